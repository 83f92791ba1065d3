package com.syroria.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A student birthday record. The {@code class} key is a Java keyword, hence the
 * mapping to {@code klass}.
 */
public class Student {
    public String name;
    public String dob;
    @SerializedName("class")
    public String klass;
    public int id;
    public boolean isToday;
    /**
     * Boxed so that a missing value stays null instead of reading as 0.
     */
    public Integer inDays;
    public Integer turning;
}

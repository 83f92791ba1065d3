package com.syroria.app.model;

/** A notice message as delivered by the server. */
public class Notice {
    /**
     * Field names follow the server's keys, so a name-based JSON mapper needs them unchanged.
     */
    public int msg_slno;
    public String messages;
    public String last_updated;
    public int deleteafterdays;
}

/*
 * Holds one timetable entry as plain public fields with no logic; both lists start empty and zone
 * starts as "AB", so a new entry has no null in those three fields.
 */
package com.syroria.app.model;

import java.util.ArrayList;
import java.util.List;

/** One timetable entry. */
public class ScheduleEntry {
    public int timerno;
    public String weekdayStr;
    public String timeFull;
    public String time;
    public String duration;
    public String mergeUrl;
    public String remark;
    public String zone = "AB";
    public String ringCode;
    public boolean isGong;
    public String description;
    public boolean isAI;
    public String aiTopic;

    public List<String> weekdays = new ArrayList<>();
    /** Sound codes, in order. */
    public List<String> soundCodes = new ArrayList<>();
    public int weekdayByte;
}

package com.syroria.app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The seven weekdays as the server keys them, with their chip and dot labels in the same order. */
public final class Weekdays {

    public static final List<String> KEYS =
            Arrays.asList("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN");
    public static final List<String> SHORT =
            Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");
    public static final List<String> LETTER =
            Arrays.asList("M", "T", "W", "T", "F", "S", "S");

    private Weekdays() {}

    /** "Every day" for all seven, "No days" for none, else the short labels in week order. */
    public static String summary(List<String> days) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < KEYS.size(); i++) {
            if (days != null && days.contains(KEYS.get(i))) labels.add(SHORT.get(i));
        }
        if (labels.isEmpty()) return "No days";
        if (labels.size() == KEYS.size()) return "Every day";
        return String.join(", ", labels);
    }
}

/*
 * Lets the user create or edit one scheduled ring: its time, description, weekdays and zone.
 * newInstance stores an entry's fields in the arguments; onViewCreated reads them back with
 * defaults for a new entry (08:00, zone AB, no days), builds one checkable chip per weekday key
 * and wires up the pickers. save gathers the chosen days and zone, posts them, and on success runs
 * onSaved and closes the sheet.
 */
package com.syroria.app.ui.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.gson.JsonObject;
import com.syroria.app.R;
import com.syroria.app.model.ScheduleEntry;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.util.Weekdays;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Add/edit a single ring: a time picker, a description, a weekday selector
 * and the sound zone.
 */
public class EditEntryBottomSheet extends BottomSheetDialogFragment {

    /**
     * Read from the arguments in onViewCreated and sent with every save.
     */
    private String ttcode;
    private int timerno = -1;   // -1 = new entry
    /**
     * Held on a 24-hour clock; changed only when the time picker is confirmed.
     */
    private int hour = 8, minute = 0;

    private TextView timeText;
    private EditText desc;
    private MaterialButtonToggleGroup zoneToggle;
    /**
     * Kept in the same order as Weekdays.KEYS; each chip's tag holds its key.
     */
    private final List<Chip> dayChips = new ArrayList<>();

    /**
     * Set by the host and not kept in the arguments, so a sheet recreated by the system has none,
     * and save then skips it.
     */
    private Runnable onSaved;

    /** Factory. Pass entry=null to add, else to edit. */
    public static EditEntryBottomSheet newInstance(String ttcode, ScheduleEntry entry) {
        EditEntryBottomSheet b = new EditEntryBottomSheet();
        Bundle a = new Bundle();
        a.putString("ttcode", ttcode);
        if (entry != null) {
            // A new entry stores no timerno, so onViewCreated reads the -1 default.
            a.putInt("timerno", entry.timerno);
            a.putString("time", entry.time);
            a.putString("description", entry.description);
            // Copied into an ArrayList because that is the type a Bundle string list requires.
            a.putStringArrayList("weekdays", new ArrayList<>(entry.weekdays));
            a.putString("zone", entry.zone);
        }
        b.setArguments(a);
        return b;
    }

    public void setOnSaved(Runnable r) { this.onSaved = r; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_edit_entry, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // Missing arguments are treated as an empty bundle, which is a new entry with defaults.
        Bundle a = getArguments() != null ? getArguments() : new Bundle();
        ttcode = a.getString("ttcode", "");
        timerno = a.getInt("timerno", -1);
        String time = a.getString("time", "08:00");
        String description = a.getString("description", "");
        String zone = a.getString("zone", "AB");
        ArrayList<String> days = a.getStringArrayList("weekdays");
        if (days == null) days = new ArrayList<>();

        try {
            // "07:45" gives hour 7 and minute 45; "9" sets hour 9 and then fails on the missing
            // part, keeping minute 0; a wholly unparsable value keeps 8:00.
            String[] t = time.split(":");
            hour = Integer.parseInt(t[0]); minute = Integer.parseInt(t[1]);
        } catch (Exception ignored) {}

        TextView title = v.findViewById(R.id.sheet_title);
        title.setText(timerno < 0 ? "Add ring" : "Edit ring");

        timeText = v.findViewById(R.id.time_text);
        desc = v.findViewById(R.id.desc_input);
        desc.setText(description);
        // Must follow the lookup of timeText, which updateTimeText writes to.
        updateTimeText();

        timeText.setOnClickListener(view -> pickTime());

        // Day chips
        ChipGroup chips = v.findViewById(R.id.weekday_chips);
        for (int i = 0; i < Weekdays.KEYS.size(); i++) {
            Chip c = new Chip(requireContext());
            c.setText(Weekdays.SHORT.get(i));
            c.setCheckable(true);
            // A chip starts checked if its key is in the saved list; keys in the list that match
            // no chip are ignored.
            c.setChecked(days.contains(Weekdays.KEYS.get(i)));
            c.setTag(Weekdays.KEYS.get(i));
            chips.addView(c);
            dayChips.add(c);
        }
        // When every day is on, the button clears them all; otherwise it turns every day on.
        v.findViewById(R.id.btn_everyday).setOnClickListener(view -> {
            boolean allOn = allChecked();
            for (Chip c : dayChips) c.setChecked(!allOn);
        });

        // Zone
        zoneToggle = v.findViewById(R.id.zone_toggle);
        // Any zone other than A or B, null included, selects the AB button.
        zoneToggle.check(zoneButtonId(zone));

        Button save = v.findViewById(R.id.btn_save);
        save.setText(timerno >= 0 ? "Save changes" : "Add ring");
        save.setOnClickListener(view -> save());
    }

    private boolean allChecked() {
        for (Chip c : dayChips) if (!c.isChecked()) return false;
        return true;
    }

    private int zoneButtonId(String zone) {
        if ("A".equalsIgnoreCase(zone)) return R.id.zone_a;
        if ("B".equalsIgnoreCase(zone)) return R.id.zone_b;
        return R.id.zone_ab;
    }

    /**
     * The inverse of zoneButtonId, so A, B and AB round-trip; with no button checked it sends AB.
     */
    private String selectedZone() {
        int id = zoneToggle.getCheckedButtonId();
        if (id == R.id.zone_a) return "A";
        if (id == R.id.zone_b) return "B";
        return "AB";
    }

    private void updateTimeText() {
        // Hour 0 shows as 12 AM, 12 as 12 PM, and 13 with minute 5 as "1:05 PM".
        String am = hour >= 12 ? "PM" : "AM";
        int h = hour % 12; if (h == 0) h = 12;
        timeText.setText(String.format("%d:%02d %s", h, minute, am));
    }

    private void pickTime() {
        MaterialTimePicker picker = new MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_12H)
                .setHour(hour).setMinute(minute)
                .setTitleText("Ring time")
                .build();
        // Only confirming updates the time; cancelling keeps the previous value.
        picker.addOnPositiveButtonClickListener(d -> {
            hour = picker.getHour(); minute = picker.getMinute();
            updateTimeText();
        });
        // Shown through the child fragment manager so the picker belongs to this sheet.
        picker.show(getChildFragmentManager(), "time");
    }

    private void save() {
        List<String> days = new ArrayList<>();
        for (Chip c : dayChips) if (c.isChecked()) days.add((String) c.getTag());
        // A ring with no days is refused before anything is sent.
        if (days.isEmpty()) {
            Toast.makeText(getContext(), "Pick at least one day", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> p = new HashMap<>();
        p.put("ttcode", ttcode);
        // Sent as 24-hour, zero-padded text in plain digits: 7:05 PM becomes "19:05".
        p.put("time", String.format(Locale.US, "%02d:%02d", hour, minute));
        p.put("description", desc.getText().toString().trim());
        // Day keys go comma-separated in chip order, not in the order they were tapped.
        p.put("weekdays", String.join(",", days));
        p.put("zone", selectedZone());
        // timerno is sent only when editing, so a new ring posts without it.
        if (timerno >= 0) p.put("timerno", String.valueOf(timerno));

        ApiClient.get(requireContext()).post("schedule_save.php", p, new ApiCallback() {
            @Override public void onSuccess(JsonObject json) {
                if (onSaved != null) onSaved.run();
                // Allowing state loss lets the sheet close even if the reply arrives after the
                // host has saved its state.
                dismissAllowingStateLoss();
            }
            @Override public void onError(String message) {
                // Skips the toast when the sheet is no longer attached.
                if (isAdded()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

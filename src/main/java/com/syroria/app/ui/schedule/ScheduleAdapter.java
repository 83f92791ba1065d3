/*
 * Shows schedule entries as cards: 12-hour time, weekday summary, description, one lettered dot
 * per weekday key, a sound line, a zone badge and action buttons. setItems replaces the entries
 * and redraws every card. Each button hands its entry to the Listener, and a tap on the card
 * itself also opens the edit.
 */
package com.syroria.app.ui.schedule;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.R;
import com.syroria.app.model.ScheduleEntry;
import com.syroria.app.util.Weekdays;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter rendering each schedule entry as a row card:
 * time · description · day dots · sound summary · zone badge · actions.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.VH> {

    public interface Listener {
        void onPlay(ScheduleEntry e);
        void onAssignSound(ScheduleEntry e);
        void onEdit(ScheduleEntry e);
        void onDelete(ScheduleEntry e);
    }

    /**
     * The adapter's own list, cleared and refilled by setItems.
     */
    private final List<ScheduleEntry> items = new ArrayList<>();
    private final Listener listener;

    public ScheduleAdapter(Listener listener) { this.listener = listener; }

    public void setItems(List<ScheduleEntry> list) {
        items.clear();
        if (list != null) items.addAll(list);
        // All cards are rebound because the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedule_entry, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        ScheduleEntry e = items.get(pos);
        h.time.setText(to12h(e.time));
        h.days.setText(Weekdays.summary(e.weekdays));
        // A null or empty description shows a placeholder so the line is never blank.
        h.description.setText(e.description == null || e.description.isEmpty()
                ? "(no label)" : e.description);

        // Day dots — lit for active weekdays
        h.dayDots.removeAllViews();
        for (int i = 0; i < Weekdays.KEYS.size(); i++) {
            boolean on = e.weekdays.contains(Weekdays.KEYS.get(i));
            TextView dot = new TextView(h.itemView.getContext());
            dot.setText(Weekdays.LETTER.get(i));
            dot.setTextSize(11f);
            dot.setGravity(Gravity.CENTER);
            // 22dp squares: on a density 3.0 screen that is 66 px, with a 12 px gap after each
            // dot.
            int dim = dp(h, 22);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dim, dim);
            lp.setMarginEnd(dp(h, 4));
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(on ? R.drawable.day_dot_on : R.drawable.day_dot_off);
            dot.setTextColor(ContextCompat.getColor(h.itemView.getContext(),
                    on ? R.color.white : R.color.text_muted));
            h.dayDots.addView(dot);
        }

        // Sound summary
        String sound;
        // Gong comes first, then AI, then assigned sounds: three codes give "♪ 3 sound(s): a, b,
        // c", and an AI entry with no topic shows "schedule".
        if (e.isGong) sound = "🔔 Gong " + e.ringCode;
        else if (e.isAI) sound = "🤖 AI: " + (e.aiTopic == null ? "schedule" : e.aiTopic);
        else if (!e.soundCodes.isEmpty())
            sound = "♪ " + e.soundCodes.size() + " sound(s): " + String.join(", ", e.soundCodes);
        else sound = "No sound set";
        h.sound.setText(sound);

        // Zone badge: A→UP, B→HSS, AB→hidden
        String zone = e.zone == null ? "AB" : e.zone.toUpperCase();
        if ("A".equals(zone) || "B".equals(zone)) {
            h.zone.setText("A".equals(zone) ? "UP" : "HSS");
            h.zone.setVisibility(View.VISIBLE);
        } else {
            h.zone.setVisibility(View.GONE);
        }

        // Play works only when the entry has a mergeUrl; otherwise the button is disabled and
        // drawn at 40% opacity.
        h.playBtn.setEnabled(e.mergeUrl != null);
        h.playBtn.setAlpha(e.mergeUrl != null ? 1f : 0.4f);
        h.playBtn.setOnClickListener(v -> listener.onPlay(e));
        h.soundBtn.setOnClickListener(v -> listener.onAssignSound(e));
        h.editBtn.setOnClickListener(v -> listener.onEdit(e));
        h.deleteBtn.setOnClickListener(v -> listener.onDelete(e));
        // A tap anywhere on the card does the same as the edit button.
        h.itemView.setOnClickListener(v -> listener.onEdit(e));
    }

    @Override
    public int getItemCount() { return items.size(); }

    private static int dp(VH h, int d) {
        // Rounded to the nearest pixel, so 4dp at density 1.5 gives 6 px.
        return Math.round(d * h.itemView.getResources().getDisplayMetrics().density);
    }

    private static String to12h(String hhmm) {
        // "13:05" gives "1:05 PM" and "00:30" gives "12:30 AM"; null or unparsable input is
        // returned unchanged.
        try {
            String[] p = hhmm.split(":");
            int h = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]);
            String am = h >= 12 ? "PM" : "AM";
            int h12 = h % 12; if (h12 == 0) h12 = 12;
            return String.format("%d:%02d %s", h12, m, am);
        } catch (Exception ex) { return hhmm; }
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView time, days, description, sound, zone;
        LinearLayout dayDots;
        ImageButton playBtn;
        Button soundBtn, editBtn, deleteBtn;
        VH(@NonNull View v) {
            super(v);
            time = v.findViewById(R.id.entry_time);
            days = v.findViewById(R.id.entry_days);
            description = v.findViewById(R.id.entry_desc);
            sound = v.findViewById(R.id.entry_sound);
            zone = v.findViewById(R.id.entry_zone);
            dayDots = v.findViewById(R.id.day_dots);
            playBtn = v.findViewById(R.id.btn_play);
            soundBtn = v.findViewById(R.id.btn_sound);
            editBtn = v.findViewById(R.id.btn_edit);
            deleteBtn = v.findViewById(R.id.btn_delete);
        }
    }
}

/*
 * Shows sound clips as checkbox rows, with name, code and language, a selection-order badge and a
 * preview button. The adapter keeps no selection state: each bind asks Listener.selectionIndex for
 * a clip's order, and every checkbox change goes to Listener.onToggle before all rows are redrawn.
 * setItems replaces the whole list, so callers pass the full data each time.
 */
package com.syroria.app.ui.sounds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.R;
import com.syroria.app.model.SoundClip;

import java.util.ArrayList;
import java.util.List;

/** Checkbox list for picking sounds. */
public class SoundPickAdapter extends RecyclerView.Adapter<SoundPickAdapter.VH> {

    public interface Listener {
        /** Selection order of the given code; values above 0 mean selected. */
        int selectionIndex(String code);
        void onToggle(SoundClip clip, boolean selected);
        void onPreview(SoundClip clip);
    }

    private final List<SoundClip> items = new ArrayList<>();
    private final Listener listener;

    /**
     * The listener is the single source of selection state and receives every toggle and preview
     * tap.
     */
    public SoundPickAdapter(Listener listener) { this.listener = listener; }

    /**
     * Copies the given list into its own, so later changes to the caller's list do not reach the
     * adapter until setItems runs again; null clears the rows.
     */
    public void setItems(List<SoundClip> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sound_pick, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        SoundClip s = items.get(pos);
        // Falls back to the code when the name is null or empty.
        h.name.setText(s.name != null && !s.name.isEmpty() ? s.name : s.code);
        // Builds text such as "c1 · en" for code "c1" with language "en", or just "c1" when the
        // language is blank.
        String meta = s.code + (s.language != null && !s.language.isEmpty() ? " · " + s.language : "");
        h.meta.setText(meta);

        int selIndex = listener.selectionIndex(s.code);
        // The recycled checkbox may still carry the previous row's listener, and setChecked below
        // would fire it, calling onToggle for the wrong clip.
        h.check.setOnCheckedChangeListener(null);
        h.check.setChecked(selIndex > 0);
        h.order.setText(selIndex > 0 ? String.valueOf(selIndex) : "");
        h.order.setVisibility(selIndex > 0 ? View.VISIBLE : View.GONE);

        h.check.setOnCheckedChangeListener((b, checked) -> {
            listener.onToggle(s, checked);
            // A toggle can shift the order numbers of other rows, so every row is rebound rather
            // than just this one.
            notifyDataSetChanged(); // refresh order numbers
        });
        h.preview.setOnClickListener(v -> listener.onPreview(s));
        // Tapping anywhere on the row toggles the checkbox, which runs the same onToggle path as a
        // direct check.
        h.itemView.setOnClickListener(v -> h.check.toggle());
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView name, meta, order;
        CheckBox check;
        ImageButton preview;
        VH(@NonNull View v) {
            super(v);
            name = v.findViewById(R.id.sound_name);
            meta = v.findViewById(R.id.sound_meta);
            order = v.findViewById(R.id.sound_order);
            check = v.findViewById(R.id.sound_check);
            preview = v.findViewById(R.id.sound_preview);
        }
    }
}

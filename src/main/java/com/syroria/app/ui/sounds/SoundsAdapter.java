/*
 * Shows stored sound clips as rows with play, replace, rename and delete buttons, and passes the
 * tapped clip to the matching Listener method. setItems replaces the entire list and redraws every
 * row, and the adapter keeps no other state.
 */
package com.syroria.app.ui.sounds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.R;
import com.syroria.app.model.SoundClip;

import java.util.ArrayList;
import java.util.List;

public class SoundsAdapter extends RecyclerView.Adapter<SoundsAdapter.VH> {

    public interface Listener {
        void onPlay(SoundClip s);
        void onReplace(SoundClip s);
        void onRename(SoundClip s);
        void onDelete(SoundClip s);
    }

    private final List<SoundClip> items = new ArrayList<>();
    private final Listener listener;

    /**
     * The listener handles all four row actions, and the adapter never changes its own list in
     * response to them.
     */
    public SoundsAdapter(Listener listener) { this.listener = listener; }

    /**
     * Copies the given list, with null clearing it, then redraws all rows.
     */
    public void setItems(List<SoundClip> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        SoundClip s = items.get(pos);
        // Shows the code when the name is null or empty.
        h.name.setText(s.name != null && !s.name.isEmpty() ? s.name : s.code);
        // Appends only the parts that are not blank, so code "c1", language "en" and category
        // "BELL" give "c1 · en · BELL", while a clip with no language gives "c1 · BELL".
        StringBuilder meta = new StringBuilder(s.code);
        if (s.language != null && !s.language.isEmpty()) meta.append(" · ").append(s.language);
        if (s.category != null && !s.category.isEmpty()) meta.append(" · ").append(s.category);
        h.meta.setText(meta.toString());

        // Each click handler captures this row's clip, so rebinding a recycled holder replaces the
        // handlers and the actions always target the clip currently shown.
        h.play.setOnClickListener(v -> listener.onPlay(s));
        h.replace.setOnClickListener(v -> listener.onReplace(s));
        h.rename.setOnClickListener(v -> listener.onRename(s));
        h.delete.setOnClickListener(v -> listener.onDelete(s));
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView name, meta;
        ImageButton play, replace, rename, delete;
        VH(@NonNull View v) {
            super(v);
            name = v.findViewById(R.id.s_name);
            meta = v.findViewById(R.id.s_meta);
            play = v.findViewById(R.id.s_play);
            replace = v.findViewById(R.id.s_replace);
            rename = v.findViewById(R.id.s_rename);
            delete = v.findViewById(R.id.s_delete);
        }
    }
}

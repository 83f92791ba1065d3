/*
 * Shows a list of CardItem objects as cards with a title, subtitle and body. It forwards taps to
 * an optional listener given at construction. Callers replace the whole list through setItems.
 */
package com.syroria.app.ui.ai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.R;
import com.syroria.app.model.CardItem;

import java.util.ArrayList;
import java.util.List;

/** Generic card adapter used by all simple text-content AI screens. */
public class SimpleCardAdapter extends RecyclerView.Adapter<SimpleCardAdapter.VH> {

    public interface Listener { void onClick(CardItem item); }

    private final List<CardItem> items = new ArrayList<>();
    private final Listener listener;

    public SimpleCardAdapter(Listener listener) { this.listener = listener; }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show; null simply clears it, and every row is redrawn.
     */
    public void setItems(List<CardItem> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        CardItem it = items.get(pos);
        h.title.setText(it.title);
        setOrHide(h.subtitle, it.subtitle);
        setOrHide(h.body, it.body);
        // The item is captured at bind time; a null listener makes taps do nothing, which is how
        // the spoken screen turns clicks off.
        h.itemView.setOnClickListener(v -> { if (listener != null) listener.onClick(it); });
    }

    private void setOrHide(TextView tv, String value) {
        // Visibility is set in both branches because rows are recycled: a view hidden for one
        // empty card would otherwise stay hidden when reused for a card that has text.
        if (value == null || value.isEmpty()) { tv.setVisibility(View.GONE); }
        else { tv.setVisibility(View.VISIBLE); tv.setText(value); }
    }

    @Override public int getItemCount() { return items.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView title, subtitle, body;
        VH(View v) {
            super(v);
            title = v.findViewById(R.id.c_title);
            subtitle = v.findViewById(R.id.c_subtitle);
            body = v.findViewById(R.id.c_body);
        }
    }
}

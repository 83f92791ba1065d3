/*
 * Shows notices as rows of a message and a meta line, and passes each row's edit and delete taps
 * to the Listener given at construction. The adapter owns its list: setItems copies the caller's
 * list into it and redraws every row.
 */
package com.syroria.app.ui.modules;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.databinding.ItemNoticeBinding;
import com.syroria.app.model.Notice;

import java.util.ArrayList;
import java.util.List;

/** Noticeboard row with edit/delete. */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.VH> {

    /**
     * Receives the notice of the tapped row; NoticeboardActivity implements it.
     */
    public interface Listener {
        void onEdit(Notice n);
        void onDelete(Notice n);
    }

    private final List<Notice> items = new ArrayList<>();
    private final Listener listener;

    public NoticeAdapter(Listener listener) { this.listener = listener; }

    public void setItems(List<Notice> list) {
        items.clear();
        // A null list leaves the adapter empty instead of throwing.
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int t) {
        return new VH(ItemNoticeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        Notice n = items.get(pos);
        h.b.nMessage.setText(n.messages);
        // With last_updated null and deleteafterdays 7 this reads "Updated - · kept 7 days".
        h.b.nMeta.setText("Updated " + (n.last_updated == null ? "-" : n.last_updated)
                + " · kept " + n.deleteafterdays + " days");
        // The listeners are set again on each bind, so a recycled row calls back with the notice
        // it now shows, not the one it showed before.
        h.b.nEdit.setOnClickListener(v -> listener.onEdit(n));
        h.b.nDelete.setOnClickListener(v -> listener.onDelete(n));
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class VH extends RecyclerView.ViewHolder {
        final ItemNoticeBinding b;
        VH(@NonNull ItemNoticeBinding b) {
            super(b.getRoot());
            this.b = b;
        }
    }
}

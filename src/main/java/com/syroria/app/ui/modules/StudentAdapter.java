/*
 * Renders students as rows with a name and a meta line built from class, date of birth and, in
 * birthday mode, how soon the birthday falls. setItems swaps the rows and the mode together, then
 * redraws every row. Edit and delete taps go to the Listener given at construction, and those
 * buttons are hidden in birthday mode.
 */
package com.syroria.app.ui.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.R;
import com.syroria.app.model.Student;

import java.util.ArrayList;
import java.util.List;

/** Student roster row with edit/delete. */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.VH> {

    public interface Listener {
        void onEdit(Student s);
        void onDelete(Student s);
    }

    /**
     * The adapter's own list: setItems clears and refills it, so later changes to the caller's
     * list object do not reach the adapter.
     */
    private final List<Student> items = new ArrayList<>();
    private final Listener listener;
    /**
     * Changed only in setItems, so the mode and the rows it applies to always change together
     * before the redraw.
     */
    private boolean birthdayMode = false;

    public StudentAdapter(Listener listener) { this.listener = listener; }

    public void setItems(List<Student> list, boolean birthdays) {
        this.birthdayMode = birthdays;
        items.clear();
        // A null list leaves the roster empty instead of failing.
        if (list != null) items.addAll(list);
        // Every row is rebound because a mode change alters button visibility and meta text even
        // on rows whose student is unchanged.
        notifyDataSetChanged();
    }

    @NonNull @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int t) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        Student s = items.get(pos);
        h.name.setText(s.name);

        // Parts are joined only when present: class "7B" with dob "2012-03-04" gives "Class 7B ·
        // DOB 2012-03-04"; a null or empty part is skipped with its separator.
        StringBuilder meta = new StringBuilder();
        if (s.klass != null && !s.klass.isEmpty()) meta.append("Class ").append(s.klass);
        if (s.dob != null && !s.dob.isEmpty()) {
            if (meta.length() > 0) meta.append(" · ");
            meta.append("DOB ").append(s.dob);
        }
        // isToday wins over inDays; inDays 3 with turning 12 appends "  •  in 3 days (turns 12)",
        // and a null inDays adds no countdown at all.
        if (birthdayMode && s.inDays != null) {
            String when = s.isToday ? "🎂 Today!" : (s.inDays == 1 ? "Tomorrow" : "in " + s.inDays + " days");
            meta.append("  •  ").append(when);
            if (s.turning != null) meta.append(" (turns ").append(s.turning).append(")");
        }
        h.meta.setText(meta.toString());

        // In birthday view the roster is read-only
        h.edit.setVisibility(birthdayMode ? View.GONE : View.VISIBLE);
        h.delete.setVisibility(birthdayMode ? View.GONE : View.VISIBLE);

        // Listeners are set again on each bind because holders are recycled; each lambda captures
        // the student of this position.
        h.edit.setOnClickListener(v -> listener.onEdit(s));
        h.delete.setOnClickListener(v -> listener.onDelete(s));
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView name, meta;
        ImageButton edit, delete;
        /**
         * Views are looked up once per holder so binding does no searching.
         */
        VH(@NonNull View v) {
            super(v);
            name = v.findViewById(R.id.st_name);
            meta = v.findViewById(R.id.st_meta);
            edit = v.findViewById(R.id.st_edit);
            delete = v.findViewById(R.id.st_delete);
        }
    }
}

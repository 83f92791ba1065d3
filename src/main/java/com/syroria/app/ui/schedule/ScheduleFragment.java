/*
 * Shows one timetable's ring schedule as a list and lets the user pick, create, duplicate and
 * activate timetables, and edit, delete, re-sound or preview single rings. Loading runs in two
 * stages: loadTimetables fetches the timetable codes and the server's current one, fills the
 * spinner, then calls loadSchedule, which fetches and shows that timetable's entries. The chosen
 * code lives in selectedTt and every request and reload reads it, while ttCodes backs the spinner
 * so spinner positions index into it. Network callbacks check isAdded before touching views, and
 * deletes, edits, sound assignments and duplicates end by reloading from the server.
 */
package com.syroria.app.ui.schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syroria.app.R;
import com.syroria.app.model.ScheduleEntry;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.net.Session;
import com.syroria.app.ui.AssignSoundActivity;
import com.syroria.app.util.AudioPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ScheduleAdapter listener, so each row's edit, delete, assign-sound and play buttons
 * arrive at the on* methods below with the tapped entry.
 */
public class ScheduleFragment extends Fragment implements ScheduleAdapter.Listener {

    private Spinner spinner;
    private SwipeRefreshLayout swipe;
    private ProgressBar progress;
    private RecyclerView recycler;
    private View emptyView;
    private ScheduleAdapter adapter;
    private ActivityResultLauncher<Intent> assignLauncher;

    /**
     * Timetable codes in spinner order; the spinner adapters are built over this list, so a
     * spinner position is also an index here.
     */
    private final List<String> ttCodes = new ArrayList<>();
    /**
     * Code of the timetable whose schedule is shown; empty means none is chosen yet, which makes
     * refresh reload the timetables, add prompt for a new timetable and set-current do nothing.
     */
    private String selectedTt = "";
    /**
     * True while the code itself replaces the spinner's adapter or selection, so the listener
     * ignores those selections instead of starting a second load.
     */
    private boolean suppressSpinner = false;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        spinner = v.findViewById(R.id.timetable_spinner);
        swipe = v.findViewById(R.id.swipe);
        progress = v.findViewById(R.id.progress);
        recycler = v.findViewById(R.id.recycler);
        emptyView = v.findViewById(R.id.empty_view);

        adapter = new ScheduleAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        v.findViewById(R.id.fab_add).setOnClickListener(x -> openEdit(null));
        v.findViewById(R.id.btn_set_current).setOnClickListener(x -> setCurrent());
        v.findViewById(R.id.btn_menu).setOnClickListener(this::showMenu);

        // Once a timetable is chosen, pull-to-refresh reloads only its schedule; before that it
        // falls back to the full timetable load.
        swipe.setOnRefreshListener(() -> {
            if (!selectedTt.isEmpty()) loadSchedule(selectedTt); else loadTimetables();
        });

        // Whatever result the sound screen returns, the schedule is reloaded so changed sounds
        // appear in the list.
        assignLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                r -> { if (!selectedTt.isEmpty()) loadSchedule(selectedTt); });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> p, View view, int pos, long id) {
                // A new adapter's selection can settle at the next layout, after the flag is
                // cleared; selectedTt is already set then, so that selection loads nothing.
                if (suppressSpinner || ttCodes.get(pos).equals(selectedTt)) return;
                selectedTt = ttCodes.get(pos);
                loadSchedule(selectedTt);
            }
            @Override public void onNothingSelected(AdapterView<?> p) {}
        });

        loadTimetables();
    }

    /**
     * Stops any preview started by onPlay so audio does not keep playing once the fragment leaves
     * the foreground.
     */
    @Override public void onPause() { super.onPause(); AudioPreview.stop(); }

    /* ---------------- data ---------------- */

    private void loadTimetables() {
        setBusy(true);
        ApiClient.get(requireContext()).get("timetables.php", null, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                // The response can arrive after the fragment has been detached, when
                // requireContext and the views can no longer be used, so the result is dropped.
                if (!isAdded()) return;
                setBusy(false);
                ttCodes.clear();
                // The codes are rebuilt from scratch so the list matches the server, for example
                // after a duplicate added one.
                r.getAsJsonArray("timetables").forEach(e -> ttCodes.add(e.getAsString()));
                // A missing or JSON-null current becomes the empty string, which the index step
                // below treats as "use the first code".
                String current = r.has("current") && !r.get("current").isJsonNull()
                        ? r.get("current").getAsString() : "";
                ArrayAdapter<String> sa = new ArrayAdapter<>(requireContext(),
                        android.R.layout.simple_spinner_dropdown_item, ttCodes);
                // With no timetables, selectedTt keeps its previous value; the spinner takes the
                // adapter over the emptied list, the list is cleared and the empty view shown.
                if (ttCodes.isEmpty()) { spinner.setAdapter(sa); adapter.setItems(null); toggleEmpty(true); return; }

                // Set before setAdapter and setSelection so any selection callback they deliver is
                // ignored; the schedule load is started explicitly below instead.
                suppressSpinner = true;
                spinner.setAdapter(sa);
                // With codes NORMAL and RAMADAN, an empty current gives indexOf(NORMAL) = 0 and
                // current RAMADAN gives 1; a current of EXAM that is not in the list gives -1,
                // which Math.max clamps to 0.
                int idx = Math.max(0, ttCodes.indexOf(current.isEmpty() ? ttCodes.get(0) : current));
                spinner.setSelection(idx);
                suppressSpinner = false;
                selectedTt = ttCodes.get(idx);
                loadSchedule(selectedTt);
            }
            @Override public void onError(String message) {
                if (!isAdded()) return;
                setBusy(false);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSchedule(String ttCode) {
        setBusy(true);
        Map<String, String> p = new HashMap<>();
        p.put("ttcode", ttCode);
        ApiClient.get(requireContext()).get("schedule.php", p, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                if (!isAdded()) return;
                setBusy(false);
                // If the response has no entries array, getAsJsonArray yields null and Gson
                // returns a null list, which is passed to setItems as is and shown as empty by the
                // check below.
                List<ScheduleEntry> items = new Gson().fromJson(r.getAsJsonArray("entries"),
                        new TypeToken<List<ScheduleEntry>>() {}.getType());
                adapter.setItems(items);
                toggleEmpty(items == null || items.isEmpty());
            }
            @Override public void onError(String message) {
                if (!isAdded()) return;
                setBusy(false);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toggleEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the finishing call touches the swipe indicator; starting a load shows the progress bar
     * and leaves the swipe spinner to the user's pull gesture.
     */
    private void setBusy(boolean b) {
        if (b) progress.setVisibility(View.VISIBLE);
        else { progress.setVisibility(View.GONE); swipe.setRefreshing(false); }
    }

    /* ---------------- row actions ---------------- */

    @Override public void onEdit(ScheduleEntry entry) { openEdit(entry); }

    @Override public void onDelete(ScheduleEntry entry) {
        new AlertDialog.Builder(requireContext())
                .setTitle("Delete ring")
                .setMessage("Delete the " + entry.time + " ring ("
                        + (entry.description == null ? "" : entry.description) + ")?")
                .setPositiveButton("Delete", (d, w) -> {
                    Map<String, String> f = new HashMap<>();
                    // The ring is identified by the selected timetable code plus its timerno; on
                    // success the same timetable is reloaded so the row disappears.
                    f.put("ttcode", selectedTt);
                    f.put("timerno", String.valueOf(entry.timerno));
                    ApiClient.get(requireContext()).post("schedule_delete.php", f, new ApiCallback() {
                        @Override public void onSuccess(JsonObject r) {
                            if (isAdded()) loadSchedule(selectedTt);
                        }
                        @Override public void onError(String m) {
                            if (isAdded()) Toast.makeText(getContext(), m, Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override public void onAssignSound(ScheduleEntry entry) {
        Intent i = new Intent(requireContext(), AssignSoundActivity.class);
        i.putExtra("ttcode", selectedTt);
        i.putExtra("timerno", entry.timerno);
        // Gong mode is requested when either the entry is marked as a gong or the session reports
        // a gong device.
        i.putExtra("isGong", entry.isGong || Session.get(requireContext()).isGongDevice());
        i.putExtra("ringCode", entry.ringCode);
        // The sound codes are copied into an ArrayList because this extra accepts only that type.
        i.putStringArrayListExtra("soundCodes", new ArrayList<>(entry.soundCodes));
        assignLauncher.launch(i);
    }

    @Override public void onPlay(ScheduleEntry entry) {
        // Entries without a merged sound URL cannot be previewed, so only a notice is shown.
        if (entry.mergeUrl == null) {
            Toast.makeText(getContext(), "No sound set", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getContext(), "Loading preview…", Toast.LENGTH_SHORT).show();
        // Start and completion need no UI here; only errors are reported, and only while the
        // fragment is attached.
        AudioPreview.play(entry.mergeUrl, new AudioPreview.Listener() {
            @Override public void onStart() { }
            @Override public void onDone() { }
            @Override public void onError(String message) {
                if (isAdded()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /* ---------------- header actions ---------------- */

    private void openEdit(ScheduleEntry entry) {
        // With no timetable chosen, adding first asks for a name; promptNewTimetable then sets
        // selectedTt and calls back here, so the sheet opens on the second pass.
        if (selectedTt.isEmpty()) { promptNewTimetable(); return; }
        // The add button passes null here, while a row's edit action passes its entry.
        EditEntryBottomSheet sheet = EditEntryBottomSheet.newInstance(selectedTt, entry);
        // After a save the selected timetable is reloaded so the list shows the change.
        sheet.setOnSaved(() -> loadSchedule(selectedTt));
        sheet.show(getChildFragmentManager(), "edit");
    }

    private void setCurrent() {
        if (selectedTt.isEmpty()) return;
        Map<String, String> f = new HashMap<>();
        f.put("ttcode", selectedTt);
        ApiClient.get(requireContext()).post("timetable_setcurrent.php", f, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                if (!isAdded()) return;
                // The session's copy of the active timetable is updated only after the server
                // accepts the change.
                Session.get(requireContext()).setCurrentSchedule(selectedTt);
                Toast.makeText(getContext(), selectedTt + " is now the active timetable", Toast.LENGTH_SHORT).show();
            }
            @Override public void onError(String m) {
                if (isAdded()) Toast.makeText(getContext(), m, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showMenu(View v) {
        PopupMenu pm = new PopupMenu(requireContext(), v);
        pm.getMenu().add("New timetable");
        pm.getMenu().add("Duplicate this timetable");
        pm.setOnMenuItemClickListener(item -> {
            // Items are told apart by title: the one starting with New prompts for a name, any
            // other duplicates the current timetable.
            if (item.getTitle().toString().startsWith("New")) promptNewTimetable();
            else duplicateTimetable();
            return true;
        });
        pm.show();
    }

    private void promptNewTimetable() {
        EditText input = new EditText(requireContext());
        input.setHint("e.g. NORMAL, RAMADAN, EXAM");
        new AlertDialog.Builder(requireContext())
                .setTitle("New timetable name")
                .setView(input)
                .setPositiveButton("Create", (d, w) -> {
                    // Names are trimmed and upper-cased, so " ramadan " becomes RAMADAN; a blank
                    // name closes the dialog without changes.
                    String name = input.getText().toString().trim().toUpperCase();
                    if (name.isEmpty()) return;
                    // The code is only added to the local list here and no request is sent; a name
                    // already present is not added twice but is still selected.
                    if (!ttCodes.contains(name)) ttCodes.add(name);
                    selectedTt = name;
                    ArrayAdapter<String> sa = new ArrayAdapter<>(requireContext(),
                            android.R.layout.simple_spinner_dropdown_item, ttCodes);
                    // Same guard as in loadTimetables: the rebuilt adapter and its selection must
                    // not start a schedule load through the listener.
                    suppressSpinner = true;
                    spinner.setAdapter(sa);
                    spinner.setSelection(ttCodes.indexOf(name));
                    suppressSpinner = false;
                    // Opens the add sheet directly for the chosen timetable.
                    openEdit(null);
                })
                .setNegativeButton("Cancel", null).show();
    }

    private void duplicateTimetable() {
        if (selectedTt.isEmpty()) return;
        EditText input = new EditText(requireContext());
        input.setHint("New timetable name");
        new AlertDialog.Builder(requireContext())
                .setTitle("Duplicate " + selectedTt + " as…")
                .setView(input)
                .setPositiveButton("Duplicate", (d, w) -> {
                    // Normalised like new names, so the destination code is trimmed and
                    // upper-case; the source is the current selectedTt.
                    String dst = input.getText().toString().trim().toUpperCase();
                    if (dst.isEmpty()) return;
                    Map<String, String> f = new HashMap<>();
                    f.put("srcttcode", selectedTt);
                    f.put("dstttcode", dst);
                    ApiClient.get(requireContext()).post("timetable_duplicate.php", f, new ApiCallback() {
                        @Override public void onSuccess(JsonObject r) {
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), "Duplicated to " + dst, Toast.LENGTH_SHORT).show();
                            // Reloading the timetables puts the new code into the spinner; the
                            // selection then goes to the server's current timetable, not
                            // necessarily the copy.
                            loadTimetables();
                        }
                        @Override public void onError(String m) {
                            if (isAdded()) Toast.makeText(getContext(), m, Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .setNegativeButton("Cancel", null).show();
    }
}

/*
 * Shows either the student roster, optionally filtered by a search term, or upcoming birthdays,
 * both fetched from the server. load picks the endpoint from birthdayMode and the search text, and
 * handle builds a callback that fills the adapter only if no newer load has started since. Adding,
 * editing, deleting and CSV import each post to the server and then call load again, so the list
 * shows what the server now holds. The mode toggle, search box, add button, menu and row buttons
 * all lead into these calls.
 */
package com.syroria.app.ui.modules;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syroria.app.R;
import com.syroria.app.model.Student;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.util.FileUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Students & Birthdays module: roster (manage) + upcoming birthdays. */
public class StudentsActivity extends AppCompatActivity implements StudentAdapter.Listener {

    private ProgressBar progress;
    private EditText search;
    private StudentAdapter adapter;
    /**
     * Also decides search box visibility; the adapter gets its own copy of the mode through the
     * birthdays argument of handle.
     */
    private boolean birthdayMode = false;
    /** Counts loads, so that a reply to an older one is dropped. */
    private int loads;

    private ActivityResultLauncher<String> csvPicker;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_students);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Students");
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.inflateMenu(R.menu.students_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            // The item is matched by its displayed title, which must read exactly "Import CSV";
            // any other item is consumed and does nothing.
            if ("Import CSV".contentEquals(item.getTitle())) csvPicker.launch("*/*");
            return true;
        });

        progress = findViewById(R.id.progress);
        search = findViewById(R.id.search);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentAdapter(this);
        list.setAdapter(adapter);

        MaterialButtonToggleGroup toggle = findViewById(R.id.toggle);
        toggle.addOnButtonCheckedListener((g, id, checked) -> {
            // The group reports both the button being unchecked and the one being checked; acting
            // only on the checked event gives one load per switch.
            if (!checked) return;
            birthdayMode = (id == R.id.btn_birthdays);
            // The search text is kept while hidden, but load ignores it in birthday mode.
            search.setVisibility(birthdayMode ? View.GONE : View.VISIBLE);
            load();
        });

        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            // Each edit starts a fetch; the loads counter in handle keeps only the latest reply,
            // so fast typing cannot leave older results on screen.
            public void afterTextChanged(Editable s) { if (!birthdayMode) load(); }
        });

        FloatingActionButton fab = findViewById(R.id.fab_add);
        fab.setOnClickListener(v -> editDialog(null));

        // Registered while the activity is being created, before it starts, as the result API
        // requires; the menu only reads csvPicker when tapped, after this line has run.
        csvPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::importCsv);

        // First load runs in roster mode with an empty search, so it asks for all students.
        load();
    }

    private void load() {
        // Hidden again only by the callbacks of the latest load, so overlapping loads keep it
        // visible until the newest one answers.
        progress.setVisibility(View.VISIBLE);
        if (birthdayMode) {
            // The birthdays request takes no parameters; its rows arrive in the reply's
            // "birthdays" array.
            ApiClient.get(this).get("birthdays.php", null, handle("birthdays", true));
        } else {
            Map<String, String> p = new HashMap<>();
            String q = search.getText().toString().trim();
            // A blank search sends no q at all instead of an empty filter.
            if (!q.isEmpty()) p.put("q", q);
            ApiClient.get(this).get("students.php", p, handle("students", false));
        }
    }

    private ApiCallback handle(String key, boolean birthdays) {
        // Each load takes the next number when its callback is built; if load 3 answers after load
        // 4 has begun, load != loads and the reply is dropped, leaving the list and spinner to
        // load 4.
        int load = ++loads;
        return new ApiCallback() {
            @Override public void onSuccess(JsonObject json) {
                if (load != loads) return;
                progress.setVisibility(View.GONE);
                // The array under the given key is parsed into Student objects; setItems also
                // accepts a null list.
                List<Student> list = new Gson().fromJson(json.getAsJsonArray(key),
                        new TypeToken<List<Student>>() {}.getType());
                adapter.setItems(list, birthdays);
            }
            @Override public void onError(String message) {
                if (load != loads) return;
                progress.setVisibility(View.GONE);
                Toast.makeText(StudentsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
    }

    // ---- edit / delete ----
    @Override
    public void onEdit(Student s) { editDialog(s); }

    @Override
    public void onDelete(Student s) {
        // Nothing is sent unless the user confirms; only the positive button posts the id.
        new AlertDialog.Builder(this)
                .setTitle("Delete student").setMessage("Delete " + s.name + "?")
                .setPositiveButton("Delete", (d, w) -> {
                    Map<String, String> p = new HashMap<>();
                    p.put("id", String.valueOf(s.id));
                    // Uses the same callback as saving, so a delete also reports "Saved" before
                    // refetching.
                    ApiClient.get(this).post("student_delete.php", p, reload());
                })
                .setNegativeButton("Cancel", null).show();
    }

    private void editDialog(Student s) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels: on a density 2.0 screen pad is 32 px, with 16 px at the top and none at
        // the bottom.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);

        EditText name = field("Name", s == null ? "" : s.name);
        EditText klass = field("Class", s == null ? "" : s.klass);
        EditText dob = field("Date of birth (YYYY-MM-DD)", s == null ? "" : s.dob);
        // Not focusable, so no keyboard opens; a tap opens the date picker, which writes the text
        // itself.
        dob.setFocusable(false);
        dob.setOnClickListener(v -> pickDate(dob));
        box.addView(name); box.addView(klass); box.addView(dob);

        new AlertDialog.Builder(this)
                .setTitle(s == null ? "Add student" : "Edit student")
                .setView(box)
                .setPositiveButton("Save", (d, w) -> {
                    String nm = name.getText().toString().trim();
                    // A blank name is refused with a toast and nothing is posted.
                    if (nm.isEmpty()) { Toast.makeText(this, "Name required", Toast.LENGTH_SHORT).show(); return; }
                    Map<String, String> p = new HashMap<>();
                    p.put("name", nm);
                    p.put("class", klass.getText().toString().trim());
                    p.put("dob", dob.getText().toString().trim());
                    // The id is added only for an existing student, so adding and editing differ
                    // only by this key.
                    if (s != null) p.put("id", String.valueOf(s.id));
                    ApiClient.get(this).post("student_save.php", p, reload());
                })
                .setNegativeButton("Cancel", null).show();
    }

    private void pickDate(EditText target) {
        Calendar c = Calendar.getInstance();
        // The picker opens at the field's date, or at 2012-01-01 while the field holds none.
        c.set(2012, 0, 1);
        try {
            // An empty or unparsable field throws here and leaves the 2012-01-01 default in place.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(target.getText().toString()));
        } catch (ParseException ignored) { }
        // The picker's month is zero-based, hence m + 1; January comes back as 0 and is written
        // "01". The format matches the YYYY-MM-DD hint, in plain digits whatever the locale.
        new DatePickerDialog(this, (view, y, m, day) ->
                target.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private EditText field(String hint, String val) {
        // Single-line input with the hint as its label and the current value prefilled.
        EditText e = new EditText(this); e.setHint(hint); e.setText(val); e.setSingleLine(true);
        return e;
    }

    /**
     * Shared by save and delete: success shows a toast and refetches the current mode, while an
     * error only shows the server's message and leaves the list as it is.
     */
    private ApiCallback reload() {
        return new ApiCallback() {
            @Override public void onSuccess(JsonObject json) {
                Toast.makeText(StudentsActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                load();
            }
            @Override public void onError(String message) {
                Toast.makeText(StudentsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
    }

    // ---- CSV import ----
    private void importCsv(Uri uri) {
        // A cancelled picker delivers a null Uri, and nothing happens.
        if (uri == null) return;
        try {
            // The picked content is copied to a local file for the multipart upload; if copying
            // fails, the catch below reports it and the spinner is never shown.
            File file = FileUtil.copyToCache(this, uri);
            progress.setVisibility(View.VISIBLE);
            ApiClient.get(this).postMultipart("students_import.php", null,
                    "csv", file, "text/csv", new ApiCallback() {
                        @Override public void onSuccess(JsonObject json) {
                            progress.setVisibility(View.GONE);
                            // A reply without "added" reports 0 students.
                            int added = json.has("added") ? json.get("added").getAsInt() : 0;
                            Toast.makeText(StudentsActivity.this, "Imported " + added + " students",
                                    Toast.LENGTH_LONG).show();
                            // Refetches so imported students appear in the list.
                            load();
                        }
                        @Override public void onError(String message) {
                            progress.setVisibility(View.GONE);
                            Toast.makeText(StudentsActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            // Covers the copy and the setup of the request; failures of the request itself arrive
            // through onError instead.
            Toast.makeText(this, "Could not read CSV", Toast.LENGTH_SHORT).show();
        }
    }
}

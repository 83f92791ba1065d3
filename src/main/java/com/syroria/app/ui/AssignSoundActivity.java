/*
 * Edits what one timer entry plays, identified by the ttcode and timerno extras, in one of three
 * ways that all finish through done(). In gong mode the picker views are hidden and a digit.digit
 * code is posted. Otherwise a searchable list lets the user tick sounds, and selectedOrder records
 * them in tick order, feeding the summary line, the numbers the adapter shows and the saved items.
 * The toolbar menu instead opens an AI dialog, which first fetches languages and then posts one
 * encoded entry to the same endpoint the picker uses. A successful save returns RESULT_OK and
 * closes the screen.
 */
package com.syroria.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syroria.app.R;
import com.syroria.app.model.SoundClip;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.ui.sounds.SoundPickAdapter;
import com.syroria.app.util.AudioPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the sound for a ring (ttcode + timerno + one or more soundcodes).
 *
 * For most rings it opens the multi-select sound picker. For a gong ring
 * it shows the gong builder instead, saved through schedule_setgong.php.
 */
public class AssignSoundActivity extends AppCompatActivity {

    private SoundPickAdapter adapter;
    /**
     * Codes of the chosen sounds in the order they were ticked, seeded from the soundCodes extra.
     * onToggle never appends a code that is already present. The list is sent unchanged as the
     * items field, so the order shown in the summary is the order that is saved.
     */
    private final List<String> selectedOrder = new ArrayList<>();

    private String ttcode;
    private int timerno;
    private boolean isGong;
    private String ringCode;
    private ProgressBar progress;
    private TextView selectedSummary;
    /** Counts sound list loads, so that a reply to an older one is dropped. */
    private int loads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_sound);

        ttcode = getIntent().getStringExtra("ttcode");
        // A missing extra gives -1, and that value is still sent as the timerno form field.
        timerno = getIntent().getIntExtra("timerno", -1);
        isGong = getIntent().getBooleanExtra("isGong", false);
        ringCode = getIntent().getStringExtra("ringCode");

        // pre-select the ring's existing sounds, keeping their order
        ArrayList<String> existing = getIntent().getStringArrayListExtra("soundCodes");
        if (existing != null) selectedOrder.addAll(existing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Set sound");
        toolbar.setNavigationOnClickListener(v -> finish());

        // Only the non-gong path calls setupSoundPicker, which is the only place progress,
        // selectedSummary and adapter are assigned. The picker methods therefore must not run in
        // gong mode.
        if (isGong) {
            setupGong();
        } else {
            setupSoundPicker();
            // Option to instead let AI generate the content of this ring
            toolbar.inflateMenu(R.menu.assign_menu);
            toolbar.setOnMenuItemClickListener(item -> {
                showAiBuilder();
                return true;
            });
        }
    }

    // ---- AI builder ----------------------------------------------------------

    private void showAiBuilder() {
        // load the languages first, then present a simple plain dialog
        ApiClient.get(this).get("languages.php", null,
                new ApiCallback() {
                    @Override public void onSuccess(JsonObject data) {
                        List<String> codes = new ArrayList<>();
                        List<String> names = new ArrayList<>();
                        // Each entry needs a code. A missing or null name falls back to the code,
                        // so names stays the same length as codes and index-aligned with it for
                        // buildAiDialog.
                        for (JsonElement e : data.getAsJsonArray("languages")) {
                            JsonObject o = e.getAsJsonObject();
                            codes.add(o.get("code").getAsString());
                            names.add(o.has("name") && !o.get("name").isJsonNull()
                                    ? o.get("name").getAsString() : o.get("code").getAsString());
                        }
                        buildAiDialog(codes, names);
                    }
                    @Override public void onError(String message) {
                        // still show the dialog, with only a default language entry
                        buildAiDialog(new ArrayList<>(), new ArrayList<>());
                    }
                });
    }

    private void buildAiDialog(List<String> codes, List<String> names) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels. At density 2.0 this is 32, giving 32px side padding and 16px
        // top padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad / 2, pad, 0);

        final String[] topics = {"Birthday Wish", "News Reading", "Custom Prompt"};
        Spinner topicSpin = new Spinner(this);
        topicSpin.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, topics));

        EditText custom = new EditText(this);
        custom.setHint("Custom prompt (for Custom Prompt topic)");
        custom.setVisibility(View.GONE);

        EditText dur = new EditText(this);
        dur.setHint("Duration (minutes, 1–15)");
        dur.setInputType(InputType.TYPE_CLASS_NUMBER);
        dur.setText("3");

        Spinner langSpin = new Spinner(this);
        langSpin.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                names.isEmpty() ? new String[]{"(default)"} : names.toArray(new String[0])));

        topicSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
                // The custom prompt field is visible only while Custom Prompt is selected. Its
                // text is still sent with every topic, as whatever was last typed.
                custom.setVisibility("Custom Prompt".equals(topics[pos]) ? View.VISIBLE : View.GONE);
            }
            @Override public void onNothingSelected(AdapterView<?> p) {}
        });

        root.addView(label("Topic")); root.addView(topicSpin);
        root.addView(custom);
        root.addView(label("Duration")); root.addView(dur);
        root.addView(label("Language")); root.addView(langSpin);

        new AlertDialog.Builder(this)
                .setTitle("AI schedule for this ring")
                .setView(root)
                .setPositiveButton("Save", (d, w) -> {
                    String topic = topics[topicSpin.getSelectedItemPosition()];
                    // With no codes the language is an empty string. Otherwise the spinner
                    // position is clamped to the last code: with three codes, position 2 gives
                    // min(2, 2) = 2.
                    String lang = codes.isEmpty() ? "" : codes.get(Math.min(langSpin.getSelectedItemPosition(), codes.size() - 1));
                    String duration = dur.getText().toString().trim();
                    // Only blank input is replaced by the default of 3; any other digits are sent
                    // exactly as typed.
                    if (duration.isEmpty()) duration = "3";

                    // items holds JSON-encoded entries; here a single AI entry
                    JsonObject item = new JsonObject();
                    item.addProperty("topic", topic);
                    item.addProperty("subtopic", "Random");
                    item.addProperty("customprompt", custom.getText().toString().trim());
                    item.addProperty("duration", duration);
                    item.addProperty("language", lang);

                    List<String> encoded = new ArrayList<>();
                    encoded.add(item.toString());

                    Map<String, String> form = new HashMap<>();
                    form.put("ttcode", ttcode);
                    form.put("timerno", String.valueOf(timerno));
                    // Gson encodes the list of strings, so items is a JSON array whose single
                    // element is the entry object's JSON text, not a nested object. This is the
                    // same string-array shape that saveSounds sends.
                    form.put("items", new Gson().toJson(encoded));
                    ApiClient.get(this).post("schedule_setsound.php", form, done());
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private TextView label(String text) {
        // Builds a muted caption with 10dp of top padding, which separates it from the field
        // above.
        TextView t = new TextView(this);
        t.setText(text);
        t.setPadding(0, (int) (10 * getResources().getDisplayMetrics().density), 0, 0);
        t.setTextColor(getResources().getColor(R.color.text_muted));
        return t;
    }

    // ---- Gong ------------------------------------------------------------------

    private void setupGong() {
        View pickerGroup = findViewById(R.id.sound_picker_group);
        View gongGroup = findViewById(R.id.gong_group);
        pickerGroup.setVisibility(View.GONE);
        gongGroup.setVisibility(View.VISIBLE);

        EditText gongInput = findViewById(R.id.gong_input);
        // pre-fill the current value when the ring is a gong code (digit.digit)
        if (ringCode != null && ringCode.matches("\\d\\.\\d")) gongInput.setText(ringCode);

        Button save = findViewById(R.id.gong_save);
        save.setOnClickListener(v -> {
            String gbrc = gongInput.getText().toString().trim();
            // Accepts exactly one digit from 1 to 9, a dot, and one digit from 1 to 9. For
            // example, 5.2 passes, while 0.5, 10.2 or 5 show the hint and nothing is posted.
            if (!gbrc.matches("[1-9]\\.[1-9]")) {
                Toast.makeText(this, "Use format like 5.2 (5-second gong, twice)", Toast.LENGTH_LONG).show();
                return;
            }
            Map<String, String> form = new HashMap<>();
            form.put("ttcode", ttcode);
            form.put("timerno", String.valueOf(timerno));
            form.put("gbrc", gbrc);
            ApiClient.get(this).post("schedule_setgong.php", form, done());
        });
    }

    // ---- Multi-select picker ----------------------------------------------------

    private void setupSoundPicker() {
        progress = findViewById(R.id.progress);
        selectedSummary = findViewById(R.id.selected_summary);

        RecyclerView list = findViewById(R.id.sound_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SoundPickAdapter(new SoundPickAdapter.Listener() {
            @Override public void onToggle(SoundClip clip, boolean isChecked) {
                if (isChecked) {
                    // The contains check stops a code from being appended twice. Unticking removes
                    // its first occurrence and shifts later codes forward, so their numbers each
                    // drop by one.
                    if (!selectedOrder.contains(clip.code)) selectedOrder.add(clip.code);
                } else {
                    selectedOrder.remove(clip.code);
                }
                updateSummary();
            }
            @Override public void onPreview(SoundClip clip) {
                Toast.makeText(AssignSoundActivity.this, "Loading…", Toast.LENGTH_SHORT).show();
                AudioPreview.play(clip.previewUrl, previewListener());
            }
            @Override public int selectionIndex(String code) {
                int i = selectedOrder.indexOf(code);
                // Gives the 1-based pick number, or 0 for an unselected code. With order [A, B], B
                // yields 2 and C yields 0.
                return i < 0 ? 0 : i + 1;
            }
        });
        list.setAdapter(adapter);

        EditText search = findViewById(R.id.sound_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            // Every edit starts a new request, so fast typing issues several; loads makes only the
            // newest reply count.
            @Override public void afterTextChanged(Editable s) { loadSounds(s.toString().trim()); }
        });

        Button save = findViewById(R.id.btn_save_sounds);
        save.setOnClickListener(v -> saveSounds());

        updateSummary();
        // This is the initial unfiltered load; an empty query leaves out the q parameter.
        loadSounds("");
    }

    private void loadSounds(String query) {
        progress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        if (!query.isEmpty()) params.put("q", query);
        // Each call captures its own number. After the initial load 1, typing a then b issues
        // loads 2 and 3, and a late reply to 2 is ignored because loads is then 3. The progress
        // bar stays visible until the newest request answers.
        int load = ++loads;
        ApiClient.get(this).get("sounds.php", params, new ApiCallback() {
            @Override public void onSuccess(JsonObject data) {
                if (load != loads) return;
                progress.setVisibility(View.GONE);
                List<SoundClip> sounds = new Gson().fromJson(
                        data.getAsJsonArray("sounds"),
                        new TypeToken<List<SoundClip>>() {}.getType());
                // selectedOrder is kept across searches, so codes chosen earlier are still saved
                // even when the new result set leaves them out.
                adapter.setItems(sounds);
            }
            @Override public void onError(String message) {
                if (load != loads) return;
                progress.setVisibility(View.GONE);
                Toast.makeText(AssignSoundActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateSummary() {
        // For example, an order of [A, B] shows Order: A → B.
        selectedSummary.setText(selectedOrder.isEmpty()
                ? "No sounds selected"
                : "Order: " + String.join(" → ", selectedOrder));
    }

    private void saveSounds() {
        Map<String, String> form = new HashMap<>();
        form.put("ttcode", ttcode);
        form.put("timerno", String.valueOf(timerno));
        // Posts the codes as a JSON string array such as ["A","B"]; an empty selection sends [].
        form.put("items", new Gson().toJson(selectedOrder));
        ApiClient.get(this).post("schedule_setsound.php", form, done());
    }

    private ApiCallback done() {
        // Shared by every save path. On success it reports, sets RESULT_OK and closes the screen.
        // On error it only shows the message, leaving the screen open for another try.
        return new ApiCallback() {
            @Override public void onSuccess(JsonObject data) {
                Toast.makeText(AssignSoundActivity.this, "Sound saved", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
            @Override public void onError(String message) {
                Toast.makeText(AssignSoundActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Stops any preview that is playing when the screen is paused or left.
     */
    @Override protected void onPause() { super.onPause(); AudioPreview.stop(); }

    /**
     * Only playback errors are shown; the start and end of playback change nothing on screen.
     */
    private AudioPreview.Listener previewListener() {
        return new AudioPreview.Listener() {
            @Override public void onStart() {}
            @Override public void onDone() {}
            @Override public void onError(String message) {
                Toast.makeText(AssignSoundActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
    }
}

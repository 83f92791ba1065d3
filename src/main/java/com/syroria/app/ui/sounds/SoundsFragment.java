/*
 * Lists sounds from the server with live search and runs the add, replace, rename and delete
 * actions, reloading the list after each one succeeds. Add and replace share a single file picker:
 * the caller first stores mode plus pendingAdd or pendingReplaceCode, then launches the picker,
 * and onFilePicked reads that state to choose the upload and resets mode. Each list request is
 * numbered through the loads counter so that only the newest reply updates the screen. Every
 * callback checks isAdded before it touches views or the context.
 */
package com.syroria.app.ui.sounds;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syroria.app.R;
import com.syroria.app.model.SoundClip;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.util.AudioPreview;
import com.syroria.app.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundsFragment extends Fragment implements SoundsAdapter.Listener {

    private SoundsAdapter adapter;
    private ProgressBar progress;
    private ActivityResultLauncher<String> picker;

    // Pending "add" inputs gathered before the file picker opens.
    private Map<String, String> pendingAdd;
    /**
     * Code of the clip being replaced, set by onReplace and read in onFilePicked.
     */
    private String pendingReplaceCode;
    private enum Mode { NONE, ADD, REPLACE }
    /**
     * Tells onFilePicked which upload to send, since the picker result arrives without that
     * context.
     */
    private Mode mode = Mode.NONE;
    /** Counts list loads, so that a reply to an older one is dropped. */
    private int loads;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sounds, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        progress = view.findViewById(R.id.progress);
        RecyclerView rv = view.findViewById(R.id.sound_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SoundsAdapter(this);
        rv.setAdapter(adapter);

        EditText search = view.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            // Each edit starts a new load with the trimmed text, and replies to earlier loads are
            // ignored.
            @Override public void afterTextChanged(Editable s) { load(s.toString().trim()); }
        });

        view.findViewById(R.id.fab_add_sound).setOnClickListener(v -> promptAdd());

        // GetContent delivers the chosen Uri to onFilePicked, or null when the user backs out.
        picker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onFilePicked);

        load("");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing preview when the screen is left.
        AudioPreview.stop();
    }

    // ---------------- Load ----------------

    private void load(String q) {
        progress.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // An empty query sends no "q" parameter at all.
        if (!q.isEmpty()) params.put("q", q);
        // The number is captured per request: typing "ab" starts loads 1 and 2, so when reply 1
        // arrives, load 1 does not equal loads 2 and the reply is dropped, while reply 2 still
        // hides the spinner.
        int load = ++loads;

        ApiClient.get(requireContext()).get("sounds.php", params, new ApiCallback() {
            @Override public void onSuccess(JsonObject body) {
                if (!isAdded() || load != loads) return;
                progress.setVisibility(View.GONE);
                // Maps the "sounds" JSON array onto SoundClip objects.
                List<SoundClip> data = new Gson().fromJson(
                        body.getAsJsonArray("sounds"),
                        new TypeToken<List<SoundClip>>() {}.getType());
                adapter.setItems(data);
            }
            @Override public void onError(String message) {
                if (!isAdded() || load != loads) return;
                progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // ---------------- List actions ----------------

    @Override
    public void onPlay(SoundClip s) {
        Toast.makeText(getContext(), "Loading…", Toast.LENGTH_SHORT).show();
        AudioPreview.play(s.previewUrl, new AudioPreview.Listener() {
            @Override public void onStart() {}
            @Override public void onDone() {}
            @Override public void onError(String message) {
                if (isAdded()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onReplace(SoundClip s) {
        // The mode and code are saved before launching because the result comes back later through
        // onFilePicked.
        mode = Mode.REPLACE;
        pendingReplaceCode = s.code;
        picker.launch("audio/*");
    }

    @Override
    public void onRename(SoundClip s) {
        EditText input = new EditText(requireContext());
        input.setText(s.name);
        new AlertDialog.Builder(requireContext())
                .setTitle("Rename sound")
                .setView(input)
                .setPositiveButton("Save", (d, w) -> {
                    Map<String, String> p = new HashMap<>();
                    p.put("code", s.code);
                    // Rename goes through a generic field update, naming the column to change and
                    // sending the trimmed new value.
                    p.put("column", "snd_Name");
                    p.put("value", input.getText().toString().trim());
                    ApiClient.get(requireContext()).post("sound_update_field.php", p, reload());
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onDelete(SoundClip s) {
        new AlertDialog.Builder(requireContext())
                .setTitle("Delete sound")
                .setMessage("Delete \"" + (s.name == null ? s.code : s.name) + "\"? This cannot be undone.")
                .setPositiveButton("Delete", (d, w) -> {
                    Map<String, String> p = new HashMap<>();
                    p.put("code", s.code);
                    ApiClient.get(requireContext()).post("sound_delete.php", p, reload());
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ---------------- Add flow: metadata -> file picker ----------------

    private void promptAdd() {
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels: at density 2.0 this gives 32 px of side padding and 16 px on
        // top.
        int p = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(p, p / 2, p, 0);

        EditText code = hint("Sound code (unique, no spaces)");
        EditText name = hint("Sound name");
        EditText category = hint("Category (e.g. BELL, PRAYER)");
        EditText language = hint("Language code (optional)");
        EditText artist = hint("Artist code (optional)");
        box.addView(code); box.addView(name); box.addView(category);
        box.addView(language); box.addView(artist);

        new AlertDialog.Builder(requireContext())
                .setTitle("Add sound — then pick an MP3")
                .setView(box)
                .setPositiveButton("Choose MP3", (d, w) -> {
                    // All spaces are removed from the code, so " my bell " becomes "mybell". On a
                    // missing code or name, the return leaves the mode and pending data unchanged,
                    // and the dialog has already closed, so the entered text is lost.
                    String c = code.getText().toString().replace(" ", "").trim();
                    String n = name.getText().toString().trim();
                    if (c.isEmpty() || n.isEmpty()) {
                        Toast.makeText(getContext(), "Code and name are required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new map is built for each add, and blank optional fields are sent as empty
                    // strings.
                    pendingAdd = new HashMap<>();
                    pendingAdd.put("code", c);
                    pendingAdd.put("name", n);
                    pendingAdd.put("category", category.getText().toString().trim());
                    pendingAdd.put("language", language.getText().toString().trim());
                    pendingAdd.put("artist", artist.getText().toString().trim());
                    mode = Mode.ADD;
                    picker.launch("audio/*");
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Builds a single-line field showing the given hint, for the add dialog.
     */
    private EditText hint(String h) {
        EditText e = new EditText(requireContext());
        e.setHint(h);
        e.setSingleLine(true);
        return e;
    }

    private void onFilePicked(Uri uri) {
        // Cancelling the picker clears the mode, so a later pick cannot reuse an old intent.
        if (uri == null) { mode = Mode.NONE; return; }
        try {
            // Copying into the cache gives a File whose length can be checked and which can be
            // uploaded.
            File file = FileUtil.copyToCache(requireContext(), uri);
            // The limit is 5,242,880 bytes, and the long literal keeps the product in long
            // arithmetic.
            if (file.length() > 5L * 1024 * 1024) {
                Toast.makeText(getContext(), "File too large (max 5MB)", Toast.LENGTH_LONG).show();
                mode = Mode.NONE;
                return;
            }
            progress.setVisibility(View.VISIBLE);
            if (mode == Mode.ADD && pendingAdd != null) {
                // The file is sent in the "soundfile" part and labelled audio/mpeg, whatever the
                // type of the picked file.
                ApiClient.get(requireContext()).postMultipart(
                        "sound_add.php", pendingAdd, "soundfile", file, "audio/mpeg", reload());
            } else if (mode == Mode.REPLACE && pendingReplaceCode != null) {
                Map<String, String> p = new HashMap<>();
                p.put("code", pendingReplaceCode);
                ApiClient.get(requireContext()).postMultipart(
                        "sound_replace.php", p, "soundfile", file, "audio/mpeg", reload());
            }
        } catch (Exception e) {
            // Any failure in copying or starting the request lands here, and the mode is still
            // reset below.
            Toast.makeText(getContext(), "Could not read file: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs on every path that reaches it. The pending fields are left as they are, but they
        // are ignored until a new add or replace sets the mode again.
        mode = Mode.NONE;
    }

    /**
     * Builds a new callback for each rename, delete, add or replace request; it hides the spinner
     * and reports the outcome.
     */
    private ApiCallback reload() {
        return new ApiCallback() {
            @Override public void onSuccess(JsonObject body) {
                if (!isAdded()) return;
                progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Done", Toast.LENGTH_SHORT).show();
                // Reloads with an empty query, so the full list is shown even if the search box
                // still holds text.
                load("");
            }
            @Override public void onError(String message) {
                if (!isAdded()) return;
                progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        };
    }
}

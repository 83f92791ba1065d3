/*
 * Lists the prayer sounds that prayers.php returns and plays one when its row's button is tapped.
 * The adapter is an anonymous field that reads the activity's items list directly, so load refills
 * items and then tells the adapter the data changed. Playback goes through AudioPreview, which
 * keeps one static player for the whole app, so onPause stops whatever is playing when the screen
 * leaves the foreground.
 */
package com.syroria.app.ui.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syroria.app.R;
import com.syroria.app.databinding.ItemPrayerBinding;
import com.syroria.app.model.SoundClip;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.util.AudioPreview;

import java.util.ArrayList;
import java.util.List;

/** Prayers module: the prayer sounds of the library, each playable. */
public class PrayersActivity extends AppCompatActivity {

    private ProgressBar progress;
    private final List<SoundClip> items = new ArrayList<>();
    /**
     * Created with the field, so it exists before onCreate hands it to the RecyclerView; it binds
     * each row by index into items.
     */
    private final RecyclerView.Adapter<PrayerVH> adapter = new RecyclerView.Adapter<PrayerVH>() {
        @NonNull @Override
        public PrayerVH onCreateViewHolder(@NonNull ViewGroup parent, int t) {
            return new PrayerVH(ItemPrayerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PrayerVH h, int pos) {
            SoundClip s = items.get(pos);
            // The name falls back to the code when null or empty; a clip with name "" and code
            // "P01" shows "P01".
            h.b.pName.setText(s.name != null && !s.name.isEmpty() ? s.name : s.code);
            // Code "P01" with language "Arabic" gives "P01 · Arabic"; with no language it is just
            // "P01".
            h.b.pMeta.setText(s.code + (s.language != null && !s.language.isEmpty() ? " · " + s.language : ""));
            h.b.pPlay.setOnClickListener(v -> play(s));
        }

        @Override
        public int getItemCount() { return items.size(); }
    };

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_prayers);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Prayers");
        toolbar.setNavigationOnClickListener(v -> finish());

        progress = findViewById(R.id.progress);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        load();
    }

    /**
     * AudioPreview's player is static and outlives this screen, so leaving the screen has to stop
     * it.
     */
    @Override protected void onPause() { super.onPause(); AudioPreview.stop(); }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        ApiClient.get(this).get("prayers.php", null, new ApiCallback() {
            @Override public void onSuccess(JsonObject json) {
                progress.setVisibility(View.GONE);
                List<SoundClip> list = new Gson().fromJson(json.getAsJsonArray("prayers"),
                        new TypeToken<List<SoundClip>>() {}.getType());
                // items is cleared and refilled in place because the adapter reads this same list;
                // a null parse result leaves it empty.
                items.clear();
                if (list != null) items.addAll(list);
                adapter.notifyDataSetChanged();
            }
            @Override public void onError(String message) {
                progress.setVisibility(View.GONE);
                Toast.makeText(PrayersActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void play(SoundClip s) {
        // Shown right away because prepareAsync streams the URL first, and playback starts only
        // once preparation finishes.
        Toast.makeText(this, "Loading…", Toast.LENGTH_SHORT).show();
        AudioPreview.play(s.previewUrl, new AudioPreview.Listener() {
            // Start and completion need no action here; only failures, including a clip with no
            // preview URL, reach the user as a toast.
            @Override public void onStart() {}
            @Override public void onDone() {}
            @Override public void onError(String message) {
                Toast.makeText(PrayersActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class PrayerVH extends RecyclerView.ViewHolder {
        final ItemPrayerBinding b;
        PrayerVH(@NonNull ItemPrayerBinding b) {
            super(b.getRoot());
            this.b = b;
        }
    }
}

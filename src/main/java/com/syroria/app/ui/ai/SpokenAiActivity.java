/*
 * Loads spoken-sentence sets and shows one read-only card per topic. The card title is the topic
 * name, the subtitle is the sentence count, and the body is a bulleted list of the sentences. The
 * adapter gets no listener, so taps do nothing.
 */
package com.syroria.app.ui.ai;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syroria.app.R;
import com.syroria.app.model.CardItem;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpokenAiActivity extends AppCompatActivity {

    private ProgressBar progress;
    private SimpleCardAdapter adapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_simple_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Spoken AI");
        toolbar.setNavigationOnClickListener(v -> finish());
        progress = findViewById(R.id.progress);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleCardAdapter(null);
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        ApiClient.get(this).get("ai_spoken.php", null, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                progress.setVisibility(View.GONE);
                JsonObject d = JsonUtil.obj(r.get("data"));
                List<CardItem> items = new ArrayList<>();
                if (d != null) {
                    // data.spoken_english_sentences = { topic: {topic, sentences[]} }
                    JsonObject topics = d.has("spoken_english_sentences")
                            && d.get("spoken_english_sentences").isJsonObject()
                            ? d.getAsJsonObject("spoken_english_sentences") : d;
                    for (Map.Entry<String, JsonElement> e : topics.entrySet()) {
                        // Entries whose value is not an object, such as plain counters or flags,
                        // are skipped rather than turned into cards.
                        if (!e.getValue().isJsonObject()) continue;
                        JsonObject t = e.getValue().getAsJsonObject();
                        // Underscores become spaces for display, and the map key is the fallback
                        // title, e.g. topic "daily_life" becomes "daily life".
                        String name = JsonUtil.str(t, "topic").replace('_', ' ');
                        if (name.isEmpty()) name = e.getKey();
                        StringBuilder sb = new StringBuilder();
                        int count = 0;
                        if (t.has("sentences") && t.get("sentences").isJsonArray()) {
                            for (JsonElement s : t.getAsJsonArray("sentences")) {
                                // Each sentence gets its own bullet line, e.g. two sentences give
                                // "• a\n• b\n".
                                sb.append("• ").append(s.getAsString()).append("\n");
                                count++;
                            }
                        }
                        // Trimming removes the final newline; a topic with no sentence array still
                        // shows, titled with "0 sentences" and an empty body that the adapter
                        // hides.
                        items.add(new CardItem(name, count + " sentences", sb.toString().trim()));
                    }
                }
                adapter.setItems(items);
                if (items.isEmpty()) Toast.makeText(SpokenAiActivity.this, "No content", Toast.LENGTH_SHORT).show();
            }
            @Override public void onError(String m) {
                progress.setVisibility(View.GONE);
                Toast.makeText(SpokenAiActivity.this, m, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

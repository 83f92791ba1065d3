/*
 * Drives a two-level news browser with a thought-of-the-day header. The topic list loads first.
 * Tapping a topic card swaps the same list to that topic's dated entries, and Back or the toolbar
 * arrow swaps it back. The atTopics flag is shared by the click handler, the navigation handlers
 * and both network callbacks. It decides what a tap does, whether Back leaves the screen, and
 * whether a late reply may still fill the list. The header text comes from its own request and
 * never touches the list.
 */
package com.syroria.app.ui.ai;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** AI News: daily thought of the day, topics list, and subtopic drill-down. */
public class AiNewsActivity extends AppCompatActivity {

    private ProgressBar progress;
    private SimpleCardAdapter adapter;
    private TextView header;
    private Toolbar toolbar;
    /**
     * True while the list shows topics, false while it shows one topic's entries; only loadTopics
     * and loadSubtopics change it.
     */
    private boolean atTopics = true;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_simple_list);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("AI News");
        toolbar.setNavigationOnClickListener(v -> {
            // The toolbar arrow behaves like Back: it leaves the screen from the topic list, and
            // from an entry list it reloads the topics instead.
            if (atTopics) finish(); else loadTopics();
        });
        progress = findViewById(R.id.progress);
        header = findViewById(R.id.header);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleCardAdapter(item -> {
            // Only topic cards carry a subtitle starting with "#", so this test tells them apart
            // from entry cards, whose subtitle is "Day …"; any other card opens the dialog.
            if (atTopics && item.subtitle != null && item.subtitle.startsWith("#")) {
                // The "#" prefix is stripped to recover the id, e.g. subtitle "#7" on card
                // "Ethics" calls loadSubtopics("7", "Ethics").
                loadSubtopics(item.subtitle.substring(1), item.title);
            } else {
                // Show full text in a dialog
                new AlertDialog.Builder(this)
                        .setTitle(item.title)
                        .setMessage((item.subtitle == null ? "" : item.subtitle + "\n\n") + item.body)
                        .setPositiveButton("Close", null)
                        .show();
            }
        });
        list.setAdapter(adapter);
        // The adapter and toolbar must be assigned before these calls, since loadTopics sets the
        // title and both callbacks write to views; the two requests run independently.
        loadDailyThought();
        loadTopics();
    }

    private void loadDailyThought() {
        ApiClient.get(this).get("ai_news_thought.php", null, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                JsonObject d = JsonUtil.obj(r.get("data"));
                if (d == null) return;
                // The payload may nest the thought inside a "data" array; when that array is
                // non-empty its first element is used, otherwise the outer object is read
                // directly.
                if (d.has("data") && d.get("data").isJsonArray() && d.getAsJsonArray("data").size() > 0) {
                    d = d.getAsJsonArray("data").get(0).getAsJsonObject();
                }
                String thought = JsonUtil.str(d, "wonder_thought");
                String name = JsonUtil.str(d, "subtopic_name");
                // With no thought text the header keeps whatever visibility the layout gave it, so
                // a missing thought leaves no empty banner.
                if (!thought.isEmpty()) {
                    header.setVisibility(View.VISIBLE);
                    header.setText("\uD83D\uDCAD " + (name.isEmpty() ? "Thought of the day" : name) + "\n" + thought);
                }
            }
            @Override public void onError(String m) { /* non-fatal */ }
        });
    }

    private void loadTopics() {
        // The flag is set before the request goes out, so the callback's check compares against
        // the screen the user is on when the reply arrives.
        atTopics = true;
        toolbar.setTitle("AI News");
        progress.setVisibility(View.VISIBLE);
        ApiClient.get(this).get("ai_news_topics.php", null, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                // A reply that arrives after a topic was opened is dropped.
                if (!atTopics) return;
                progress.setVisibility(View.GONE);
                JsonObject d = JsonUtil.obj(r.get("data"));
                List<CardItem> items = new ArrayList<>();
                for (JsonElement el : JsonUtil.firstArray(d, "topics")) {
                    JsonObject o = el.getAsJsonObject();
                    // The id is stored in the subtitle with a "#" marker, which the click handler
                    // relies on to recognise topic cards.
                    items.add(new CardItem(JsonUtil.str(o, "name"), "#" + JsonUtil.str(o, "id"),
                            JsonUtil.str(o, "intent")));
                }
                adapter.setItems(items);
                if (items.isEmpty()) Toast.makeText(AiNewsActivity.this, "No topics", Toast.LENGTH_SHORT).show();
            }
            @Override public void onError(String m) {
                progress.setVisibility(View.GONE);
                Toast.makeText(AiNewsActivity.this, m, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSubtopics(String topicId, String topicName) {
        // Clearing the flag first makes a topics reply still in flight discard itself instead of
        // overwriting these entries.
        atTopics = false;
        toolbar.setTitle(topicName);
        progress.setVisibility(View.VISIBLE);
        Map<String, String> p = new HashMap<>();
        p.put("topic_id", topicId);
        ApiClient.get(this).get("ai_news_subtopics.php", p, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                // A reply that arrives after Back returned to the topics is dropped.
                if (atTopics) return;
                progress.setVisibility(View.GONE);
                JsonObject d = JsonUtil.obj(r.get("data"));
                List<CardItem> items = new ArrayList<>();
                for (JsonElement el : JsonUtil.firstArray(d, "subtopics", "data")) {
                    JsonObject o = el.getAsJsonObject();
                    String thought = JsonUtil.str(o, "wonder_thought");
                    String heart = JsonUtil.str(o, "heart_task");
                    // The heart task is appended below the thought, e.g. thought "A" and task "B"
                    // give "A", a blank line, then "❤ B"; with no thought the body is just "❤ B".
                    if (!heart.isEmpty()) thought += (thought.isEmpty() ? "" : "\n\n") + "❤ " + heart;
                    items.add(new CardItem(JsonUtil.str(o, "subtopic_name"),
                            "Day " + JsonUtil.str(o, "date_index"), thought));
                }
                adapter.setItems(items);
                if (items.isEmpty()) Toast.makeText(AiNewsActivity.this, "No entries", Toast.LENGTH_SHORT).show();
            }
            @Override public void onError(String m) {
                progress.setVisibility(View.GONE);
                Toast.makeText(AiNewsActivity.this, m, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override public void onBackPressed() {
        // Back from an entry list returns to the topics rather than closing the screen.
        if (!atTopics) loadTopics(); else super.onBackPressed();
    }
}

/*
 * Fetches one nested payload and flattens it into a single card list. Each category holds
 * subtopics, and each subtopic holds content items. Every content item becomes one card, and a
 * subtopic with no contents still shows as one card built from its description. Tapping a card
 * shows its title and body in a dialog.
 */
package com.syroria.app.ui.ai;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syroria.app.R;
import com.syroria.app.model.CardItem;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AiWisdomActivity extends AppCompatActivity {

    private ProgressBar progress;
    private SimpleCardAdapter adapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_simple_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("AI Wisdom");
        toolbar.setNavigationOnClickListener(v -> finish());
        progress = findViewById(R.id.progress);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleCardAdapter(item -> new AlertDialog.Builder(this)
                .setTitle(item.title).setMessage(item.body)
                .setPositiveButton("Close", null).show());
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        // One request per screen open; there is no reload, so an error leaves the list empty after
        // the toast.
        ApiClient.get(this).get("ai_wisdom.php", null, new ApiCallback() {
            @Override public void onSuccess(JsonObject r) {
                progress.setVisibility(View.GONE);
                JsonObject d = JsonUtil.obj(r.get("data"));
                List<CardItem> items = new ArrayList<>();
                for (JsonElement el : JsonUtil.firstArray(d, "data")) {
                    JsonObject cat = el.getAsJsonObject();
                    String catName = JsonUtil.str(cat, "name");
                    // Every card carries its category name, so the three levels can be merged into
                    // one list and still be read.
                    for (JsonElement se : JsonUtil.firstArray(cat, "subtopics")) {
                        JsonObject sub = se.getAsJsonObject();
                        String subName = JsonUtil.str(sub, "name");
                        JsonArray contents = JsonUtil.firstArray(sub, "contents");
                        for (JsonElement ce : contents) {
                            JsonObject c = ce.getAsJsonObject();
                            String body = JsonUtil.str(c, "script");
                            String take = JsonUtil.str(c, "key_takeaways");
                            // The script is preferred as the body, and the key takeaways fill in
                            // only when the script is empty.
                            if (body.isEmpty()) body = take;
                            items.add(new CardItem(JsonUtil.str(c, "title"),
                                    catName + (subName.isEmpty() ? "" : " · " + subName),
                                    body));
                        }
                        // A subtopic with no content items still gets one card so it does not
                        // vanish, using the subtopic name as title and its description as body.
                        if (contents.size() == 0) {
                            items.add(new CardItem(subName, catName, JsonUtil.str(sub, "description")));
                        }
                    }
                }
                adapter.setItems(items);
                if (items.isEmpty()) Toast.makeText(AiWisdomActivity.this, "No content available", Toast.LENGTH_SHORT).show();
            }
            @Override public void onError(String m) {
                progress.setVisibility(View.GONE);
                Toast.makeText(AiWisdomActivity.this, m, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

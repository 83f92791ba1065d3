/*
 * Lists the noticeboard's notices from the server and lets the user add, edit and delete them
 * through dialogs. load fetches notices.php and fills the NoticeAdapter, whose row taps come back
 * here as onEdit and onDelete; the add button opens the same dialog with no notice. Each save or
 * delete posts to the server with a callback from reload, which on success shows a toast and calls
 * load again, so the list shows what the server returns rather than a local edit.
 */
package com.syroria.app.ui.modules;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syroria.app.databinding.ActivityNoticeboardBinding;
import com.syroria.app.model.Notice;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Noticeboard module: the notices the bell device shows, each kept for a number of days. */
public class NoticeboardActivity extends AppCompatActivity implements NoticeAdapter.Listener {

    private ActivityNoticeboardBinding b;
    private NoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        b = ActivityNoticeboardBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());

        b.toolbar.setTitle("Noticeboard");
        b.toolbar.setNavigationOnClickListener(v -> finish());

        b.list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter(this);
        b.list.setAdapter(adapter);

        b.fabAdd.setOnClickListener(v -> editDialog(null));
        load();
    }

    private void load() {
        b.progress.setVisibility(View.VISIBLE);
        // The spinner is hidden on both the success and the error path; the reply's "notices"
        // array is parsed by Gson into Notice objects.
        ApiClient.get(this).get("notices.php", null, new ApiCallback() {
            @Override public void onSuccess(JsonObject json) {
                b.progress.setVisibility(View.GONE);
                List<Notice> list = new Gson().fromJson(json.getAsJsonArray("notices"),
                        new TypeToken<List<Notice>>() {}.getType());
                // setItems treats a null list as empty, so a reply without the array shows no
                // rows.
                adapter.setItems(list);
            }
            @Override public void onError(String message) {
                b.progress.setVisibility(View.GONE);
                Toast.makeText(NoticeboardActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEdit(Notice n) { editDialog(n); }

    @Override
    public void onDelete(Notice n) {
        new AlertDialog.Builder(this)
                .setTitle("Delete notice").setMessage("Delete this notice?")
                .setPositiveButton("Delete", (d, w) -> {
                    Map<String, String> p = new HashMap<>();
                    // Only the notice's number is posted; the message and days are not needed to
                    // delete it.
                    p.put("msg_slno", String.valueOf(n.msg_slno));
                    ApiClient.get(this).post("notice_delete.php", p, reload());
                })
                .setNegativeButton("Cancel", null).show();
    }

    /** A null notice means add; msg_slno is posted only when editing. */
    private void editDialog(Notice n) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels: on a screen of density 2.0 the sides get 32px and the top
        // 16px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);

        EditText message = new EditText(this);
        message.setHint("Message");
        message.setText(n == null ? "" : n.messages);
        EditText days = new EditText(this);
        days.setHint("Days to keep");
        days.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A new notice starts at 7 days; an existing one shows its stored value.
        days.setText(String.valueOf(n == null ? 7 : n.deleteafterdays));
        box.addView(message); box.addView(days);

        new AlertDialog.Builder(this)
                .setTitle(n == null ? "Add notice" : "Edit notice")
                .setView(box)
                .setPositiveButton("Save", (d, w) -> {
                    String msg = message.getText().toString().trim();
                    // Returning here posts nothing, and the positive button still closes the
                    // dialog, so the typed days are dropped along with it.
                    if (msg.isEmpty()) { Toast.makeText(this, "Message required", Toast.LENGTH_SHORT).show(); return; }
                    Map<String, String> p = new HashMap<>();
                    p.put("messages", msg);
                    // The days text is posted as typed, after trimming.
                    p.put("deleteafterdays", days.getText().toString().trim());
                    if (n != null) p.put("msg_slno", String.valueOf(n.msg_slno));
                    ApiClient.get(this).post("notice_save.php", p, reload());
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * A new callback for each post: success shows a toast and reloads the whole list, so the
     * change appears as the server stored it; an error shows the server's message and leaves the
     * list unchanged.
     */
    private ApiCallback reload() {
        return new ApiCallback() {
            @Override public void onSuccess(JsonObject json) {
                Toast.makeText(NoticeboardActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                load();
            }
            @Override public void onError(String message) {
                Toast.makeText(NoticeboardActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
    }
}

/*
 * Shows a fixed list of four text-to-speech websites and makes no network request. Each card's
 * subtitle holds the site's web address, and a tap opens it in whatever app handles web links.
 */
package com.syroria.app.ui.ai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.R;
import com.syroria.app.model.CardItem;

import java.util.Arrays;
import java.util.List;

/** Text To Speech: lists external free TTS resources. */
public class TtsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_simple_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Text To Speech");
        toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The subtitle holds the web address because the tap handler parses that field as the
        // link.
        List<CardItem> items = Arrays.asList(
                new CardItem("TTSMaker", "https://ttsmaker.com", "Free, no sign-up. 50+ Indian-language voices. Good for quick bell announcements."),
                new CardItem("ElevenLabs", "https://elevenlabs.io", "Most natural AI voices; 100+ community voices with Indian accents. Free tier available."),
                new CardItem("Narakeet", "https://www.narakeet.com/languages/", "Batch mode — generate audio from Excel/Word scripts. Many Indian languages."),
                new CardItem("Luvvoice", "https://luvvoice.com", "Standard and neural voices, simple interface, free to use.")
        );
        SimpleCardAdapter adapter = new SimpleCardAdapter(it -> {
            // Opening fails with an exception when no installed app can handle the link, so the
            // failure is caught and shown as a toast instead of crashing the screen.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(it.subtitle)));
            } catch (Exception e) {
                Toast.makeText(this, "Cannot open link", Toast.LENGTH_SHORT).show();
            }
        });
        adapter.setItems(items);
        list.setAdapter(adapter);
    }
}

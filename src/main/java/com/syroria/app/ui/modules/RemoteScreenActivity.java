/*
 * Shows a picture of the bell device's current screen, fetched as raw bytes from remote_screen.php
 * and decoded into a bitmap. fetch runs once at start and again on each tap of the refresh button,
 * with the spinner and status line reporting progress; a failed or unreadable fetch leaves the
 * last good image in place.
 */
package com.syroria.app.ui.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syroria.app.R;
import com.syroria.app.net.ApiClient;

import java.text.DateFormat;
import java.util.Date;

/** Remote screen: what the bell device's display shows now, fetched as an image. */
public class RemoteScreenActivity extends AppCompatActivity {

    private ImageView img;
    private ProgressBar spinner;
    private TextView status;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_remote_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Remote screen");
        toolbar.setNavigationOnClickListener(v -> finish());

        img = findViewById(R.id.rs_img);
        spinner = findViewById(R.id.rs_spinner);
        status = findViewById(R.id.rs_status);
        findViewById(R.id.rs_refresh).setOnClickListener(v -> fetch());
        fetch();
    }

    private void fetch() {
        spinner.setVisibility(View.VISIBLE);
        status.setText("Fetching the screen…");
        ApiClient.get(this).getBytes("remote_screen.php", null, new ApiClient.BytesCallback() {
            @Override public void onBytes(byte[] bytes) {
                spinner.setVisibility(View.GONE);
                // decodeByteArray returns null for bytes it cannot read as an image, and that case
                // keeps the previous picture.
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bmp == null) {
                    status.setText("Could not read the screen image");
                    return;
                }
                img.setImageBitmap(bmp);
                // The time is when the reply arrived on the phone, formatted for the device's
                // locale, not a time sent by the server.
                status.setText("Taken at " + DateFormat.getTimeInstance().format(new Date()));
            }
            @Override public void onError(String message) {
                spinner.setVisibility(View.GONE);
                status.setText("Could not fetch the screen: " + message);
            }
        });
    }
}

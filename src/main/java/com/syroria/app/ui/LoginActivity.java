/*
 * Signs an institution in with its code and password, stores what the server returns in Session,
 * then hands off to MainActivity. When Session already reports a login, it skips straight there
 * without showing the form.
 */
package com.syroria.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.syroria.app.R;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.net.Session;

public class LoginActivity extends AppCompatActivity {

    private EditText instCode;
    private EditText password;
    private Button loginBtn;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Already logged in? Skip straight to the main screen.
        if (Session.get(this).isLoggedIn()) {
            goToMain();
            // Returning before setContentView means no views are inflated, so the fields stay null
            // on this path.
            return;
        }
        setContentView(R.layout.activity_login);

        instCode = findViewById(R.id.inst_code);
        password = findViewById(R.id.password);
        loginBtn = findViewById(R.id.login_btn);
        progress = findViewById(R.id.progress);

        loginBtn.setOnClickListener(v -> doLogin());
    }

    private void doLogin() {
        final String code = instCode.getText().toString().trim();
        // The code is trimmed, but the password is used exactly as typed, including any spaces.
        final String pwd = password.getText().toString();
        if (code.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(this, "Enter institution code and password", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while the request runs, which blocks a second submission; both
        // callbacks enable it again.
        setBusy(true);
        ApiClient.get(this).login(code, pwd, new ApiCallback() {
            @Override public void onSuccess(JsonObject data) {
                Session.get(LoginActivity.this).saveLogin(
                        stringOrDefault(data, "instcode", code),
                        stringOrDefault(data, "apikey", ""),
                        pwd,
                        stringOrDefault(data, "instname", ""),
                        stringOrDefault(data, "instaddress", ""),
                        stringOrDefault(data, "devicemodel", ""),
                        stringOrDefault(data, "currentschedule", ""));
                setBusy(false);
                goToMain();
            }
            @Override public void onError(String message) {
                setBusy(false);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Reads a string field, falling back to def if it's absent or JSON null. */
    private static String stringOrDefault(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    private void setBusy(boolean busy) {
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        loginBtn.setEnabled(!busy);
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from the main screen does not return to it.
        finish();
    }
}

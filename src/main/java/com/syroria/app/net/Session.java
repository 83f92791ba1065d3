/*
 * Keeps the login credentials, institution details, current schedule name and base URL in one
 * SharedPreferences store that is opened once per process. ApiClient reads the base URL,
 * institution code, key and password from here for every request. Each getter returns "" when its
 * key was never written, and the base URL getter falls back to the default instead.
 */
package com.syroria.app.net;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

/**
 * Persists the authenticated session.
 * Credentials are stored in {@link EncryptedSharedPreferences}; if that cannot be
 * created on a device, it falls back to ordinary preferences so login still works.
 */
public class Session {

    /**
     * The fallback store appends "_plain" to this name, so the encrypted and plain stores never
     * share a file, and values saved in one are not seen when the other is opened.
     */
    private static final String FILE = "rb_session";
    /**
     * This ends with a slash because ApiClient appends request paths to it directly.
     */
    public static final String DEFAULT_BASE_URL = "https://api.example/nativeapi/";
    private static Session instance;
    private final SharedPreferences prefs;

    private Session(Context context) {
        prefs = build(context);
    }

    public static synchronized Session get(Context context) {
        if (instance == null)
            instance = new Session(context.getApplicationContext());
        return instance;
    }

    /**
     * Key names use the deterministic AES256_SIV scheme so lookups by name still work, while
     * values use AES256_GCM under a keystore-backed master key; any exception switches to the
     * separate plain store, where earlier saved logins are absent.
     */
    private SharedPreferences build(Context context) {
        try {
            MasterKey key = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            return EncryptedSharedPreferences.create(
                    context,
                    FILE,
                    key,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            // Keystore/crypto unavailable: plain prefs so the app stays usable.
            return context.getSharedPreferences(FILE + "_plain", Context.MODE_PRIVATE);
        }
    }

    public boolean isLoggedIn() {
        // An institution code plus either a key or a password counts as logged in, e.g. a code
        // with only a password returns true.
        return !getInstCode().isEmpty() && (!getApiKey().isEmpty() || !getPassword().isEmpty());
    }

    public void saveLogin(String instCode, String apiKey, String password,
                          String instName, String instAddress, String deviceModel, String current) {
        // apply() writes in the background; a null argument removes that key, so its getter then
        // returns "".
        prefs.edit()
                .putString("instcode", instCode)
                .putString("apikey", apiKey)
                .putString("password", password)
                .putString("instname", instName)
                .putString("instaddress", instAddress)
                .putString("devicemodel", deviceModel)
                .putString("current", current)
                .apply();
    }

    public void setCurrentSchedule(String current) {
        prefs.edit().putString("current", current).apply();
    }

    public void setApiKey(String apiKey) {
        prefs.edit().putString("apikey", apiKey).apply();
    }

    /** API base URL override (falls back to the default URL). */
    public void setBaseUrl(String baseUrl) {
        prefs.edit().putString("baseurl", baseUrl).apply();
    }

    public String getBaseUrl() {
        // The default applies until setBaseUrl stores a value, and again after a null is stored.
        return prefs.getString("baseurl", DEFAULT_BASE_URL);
    }

    public String getInstCode() {
        return prefs.getString("instcode", "");
    }

    public String getApiKey() {
        return prefs.getString("apikey", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public String getInstName() {
        return prefs.getString("instname", "");
    }

    public String getInstAddress() {
        return prefs.getString("instaddress", "");
    }

    public String getDeviceModel() {
        return prefs.getString("devicemodel", "");
    }

    /** Name of the currently active schedule. */
    public String getCurrent() {
        return prefs.getString("current", "");
    }

    /** Gong devices have a device model starting with RBG. */
    public boolean isGongDevice() {
        // Upper-casing makes the prefix test case-insensitive, so "rbg-2" returns true.
        return getDeviceModel().toUpperCase().startsWith("RBG");
    }

    public void logout() {
        // clear also removes any base URL override, so after logout requests go to the default
        // URL.
        prefs.edit().clear().apply();
    }
}

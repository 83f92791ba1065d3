/*
 * Sends every request to the server asynchronously through one shared OkHttp client, and builds
 * each request the same way: url() joins the session's base URL with a path and query, then auth()
 * adds the session headers. A single instance, built from the application context, also owns the
 * Session that supplies those values. JSON calls finish in enqueue, and the raw-bytes call reads
 * its own body. Each result is posted to the main-looper Handler before any callback runs.
 */
package com.syroria.app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Thin wrapper over OkHttp that attaches the session headers, posts form data
 * and interprets the server's JSON envelope: a response with
 * {@code "success":1} is delivered as success, anything else as an error using
 * the {@code error} field when present.
 *
 * All callbacks are delivered on the main thread.
 */
public class ApiClient {

    /**
     * This is created lazily in get under the class lock and built from the application context,
     * so it never holds an Activity.
     */
    private static ApiClient instance;

    private final OkHttpClient http;
    /**
     * OkHttp runs its callbacks on its own worker threads, so every result is posted through this
     * main-looper Handler before the caller's callback runs.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Session session;

    private ApiClient(Context context) {
        this.session = Session.get(context);
        // The write timeout is the longest of the three, which bounds how long sending a request
        // body such as a multipart file may take.
        this.http = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The first call fixes the instance, and later calls return it whatever context they pass.
     */
    public static synchronized ApiClient get(Context context) {
        if (instance == null)
            instance = new ApiClient(context.getApplicationContext());
        return instance;
    }

    public Session session() {
        return session;
    }

    private HttpUrl url(String path, Map<String, String> query) {
        HttpUrl.Builder b = HttpUrl.parse(session.getBaseUrl() + path).newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                // Entries with null values are dropped, and addQueryParameter percent-encodes keys
                // and values.
                if (e.getValue() != null)
                    b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return b.build();
    }

    private Request.Builder auth(Request.Builder b) {
        // X-Inst-Code is always sent, even when empty; the key and password headers are added only
        // when non-empty, so both may go together.
        b.header("X-Inst-Code", session.getInstCode());
        if (!session.getApiKey().isEmpty())
            b.header("X-Api-Key", session.getApiKey());
        if (!session.getPassword().isEmpty())
            b.header("X-Password", session.getPassword());
        return b;
    }

    public void get(String path, Map<String, String> query, ApiCallback callback) {
        Request request = auth(new Request.Builder().url(url(path, query)).get()).build();
        enqueue(request, callback);
    }

    /** Raw-bytes GET. Not wrapped in the JSON envelope. */
    public void getBytes(String path, Map<String, String> query, BytesCallback callback) {
        Request request = auth(new Request.Builder().url(url(path, query)).get()).build();
        // Failures here carry no exception detail, unlike the messages enqueue builds.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                main.post(() -> callback.onError("Network error"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response, and the whole body is read on the worker
                // thread first, so the callback gets a complete array.
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        byte[] bytes = r.body().bytes();
                        main.post(() -> callback.onBytes(bytes));
                    } else {
                        int code = r.code();
                        main.post(() -> callback.onError("HTTP " + code));
                    }
                } catch (IOException e) {
                    main.post(() -> callback.onError("Read error"));
                }
            }
        });
    }

    public void post(String path, Map<String, String> fields, ApiCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // As with query parameters, fields with null values are left out of the form.
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getValue() != null)
                    form.add(e.getKey(), e.getValue());
            }
        }
        Request request = auth(new Request.Builder().url(url(path, null)).post(form.build())).build();
        enqueue(request, callback);
    }

    /** Login sends the credentials in the body, without the auth headers. */
    public void login(String instCode, String password, ApiCallback callback) {
        FormBody form = new FormBody.Builder()
                .add("instcode", instCode)
                .add("password", password)
                .build();
        // auth() is not applied here, so no session headers are sent.
        Request request = new Request.Builder().url(url("login.php", null)).post(form).build();
        enqueue(request, callback);
    }

    /**
     * Multipart upload of form fields and an optional file part; goes through
     * {@link #enqueue} so the response envelope is handled like every other call.
     */
    public void postMultipart(String path, Map<String, String> fields,
                              String fileField, File file, String mime, ApiCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getValue() != null)
                    body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        if (file != null) {
            // This part is added only for a non-null file, so fileField and mime are ignored
            // otherwise.
            body.addFormDataPart(fileField, file.getName(),
                    RequestBody.create(file, MediaType.parse(mime)));
        }
        Request request = auth(new Request.Builder().url(url(path, null)).post(body.build())).build();
        enqueue(request, callback);
    }

    private void enqueue(Request request, ApiCallback callback) {
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliverError(callback, "Network error: " + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String body;
                // The body is read fully and the response closed before parsing; a null body
                // becomes "", which fails to parse and falls to the generic error below.
                try (Response r = response) {
                    body = r.body() == null ? "" : r.body().string();
                } catch (IOException e) {
                    deliverError(callback, "Read error: " + e.getMessage());
                    return;
                }
                try {
                    JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
                    // getAsInt parses string values too: {"success":"1"} counts as success,
                    // {"success":0,"error":"Bad password"} gives onError("Bad password"), and
                    // {"success":true} throws and lands in the catch below.
                    boolean ok = obj.has("success") && obj.get("success").getAsInt() == 1;
                    if (ok) {
                        deliverSuccess(callback, obj);
                    } else {
                        // A failing envelope without an error field gets the fixed message
                        // "Request failed".
                        String msg = obj.has("error") ? obj.get("error").getAsString() : "Request failed";
                        deliverError(callback, msg);
                    }
                } catch (Exception e) {
                    deliverError(callback, "Unexpected server response");
                }
            }
        });
    }

    /**
     * The whole envelope, success key included, is handed to onSuccess.
     */
    private void deliverSuccess(ApiCallback callback, JsonObject data) {
        main.post(() -> callback.onSuccess(data));
    }

    private void deliverError(ApiCallback callback, String message) {
        main.post(() -> callback.onError(message));
    }

    /** Raw-bytes callback, main thread. */
    public interface BytesCallback {
        void onBytes(byte[] bytes);

        void onError(String message);
    }
}

package com.syroria.app.net;

import com.google.gson.JsonObject;

/** Delivers a parsed success payload or a user-presentable error, on the main thread. */
public interface ApiCallback {
    /**
     * data is the whole response object, including its success key.
     */
    void onSuccess(JsonObject data);

    void onError(String message);
}

package com.syroria.app.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Lenient readers for replies whose shape varies: a missing key reads as empty, never throws. */
public final class JsonUtil {

    private JsonUtil() {}

    /** The element as an object, or null when it is missing or not an object. */
    public static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The key's value as text; "" where the object, the key or its value is missing or null. */
    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first of the keys that holds an array, else an empty array (a null object too). */
    public static JsonArray firstArray(JsonObject o, String... keys) {
        if (o != null) {
            for (String k : keys) {
                if (o.has(k) && o.get(k).isJsonArray()) return o.getAsJsonArray(k);
            }
        }
        return new JsonArray();
    }
}

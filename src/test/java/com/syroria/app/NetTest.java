/*
 * Checks ApiClient's handling of replies and Session's login rules directly, without any screen.
 * envelopeRules starts a local HTTP server that returns one reply shape per path and records the
 * request headers. It then calls through ApiClient and compares what each callback delivers. call
 * blocks through waitFor until a callback writes result. result is shared with the byte callbacks,
 * so each request resets it before waiting.
 */
package com.syroria.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.net.Session;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The envelope and session rules that every screen's calls rest on. */
public class NetTest extends AppTest {

    /**
     * A one-element array, so the anonymous callbacks can write to it.
     */
    private final String[] result = new String[1];

    private ApiCallback record() {
        return new ApiCallback() {
            // Success is recorded as "ok " plus the JSON text, so assertions compare the exact
            // data passed on.
            @Override public void onSuccess(JsonObject data) { result[0] = "ok " + data; }
            @Override public void onError(String message) { result[0] = message; }
        };
    }

    private String call(String path) {
        result[0] = null;
        // An empty parameter map, so each request is just the path under the session's base URL.
        ApiClient.get(app).get(path, Map.of(), record());
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void envelopeRules() throws Exception {
        Map<String, String> headers = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", ex -> {
            // Names are lowercased so that the lookups below do not depend on how the server side
            // cases header names.
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String body = Map.of("/ok", "{\"success\":1,\"x\":2}", "/no", "{\"success\":0}",
                    "/err", "{\"success\":0,\"error\":\"Bad ring\"}", "/html", "<html>oops</html>",
                    "/bytes", "PNG").getOrDefault(ex.getRequestURI().getPath(), "");
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // An unknown path gets 404 and an empty body; length -1 tells HttpServer there is no
            // body to send.
            ex.sendResponseHeaders(body.isEmpty() ? 404 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        odd.start();
        try {
            Session s = Session.get(app);
            // An empty API key with a password, to show which credential headers are sent.
            s.saveLogin("DEMO01", "", "pw", "", "", "", "");
            s.setBaseUrl("http://127.0.0.1:" + odd.getAddress().getPort() + "/");

            assertEquals("ok {\"success\":1,\"x\":2}", call("ok"));
            assertEquals("DEMO01", headers.get("x-inst-code"));
            assertEquals("pw", headers.get("x-password"));
            // The key header is left out entirely when the stored key is empty.
            assertNull("an empty key is not sent", headers.get("x-api-key"));

            // success 0 with no error field gives a generic message, an error field is passed
            // through as is, and a non-JSON body gives its own message.
            assertEquals("Request failed", call("no"));
            assertEquals("Bad ring", call("err"));
            assertEquals("Unexpected server response", call("html"));

            byte[][] bytes = new byte[1][];
            // getBytes hands back the raw body, without reading it as an envelope.
            ApiClient.get(app).getBytes("bytes", null, new ApiClient.BytesCallback() {
                @Override public void onBytes(byte[] b) { bytes[0] = b; }
                @Override public void onError(String m) { result[0] = m; }
            });
            waitFor(() -> bytes[0] != null);
            assertArrayEquals("PNG".getBytes(StandardCharsets.UTF_8), bytes[0]);
            result[0] = null;
            ApiClient.get(app).getBytes("missing", null, new ApiClient.BytesCallback() {
                @Override public void onBytes(byte[] b) { result[0] = "bytes"; }
                @Override public void onError(String m) { result[0] = m; }
            });
            waitFor(() -> result[0] != null);
            // A failing status is reported as "HTTP " plus the code.
            assertEquals("HTTP 404", result[0]);
        } finally {
            odd.stop(0);
        }
        // After stop the same base URL refuses the connection, which is reported with the "Network
        // error: " prefix.
        assertTrue(call("ok").startsWith("Network error: "));
    }

    @Test
    public void sessionRules() {
        Session s = Session.get(app);
        // The lowercase model still counts as a gong device, so the check ignores case.
        s.saveLogin("DEMO01", "", "", "", "", "rbg-12", "");
        assertFalse("a code alone is not a login", s.isLoggedIn());
        assertTrue(s.isGongDevice());
        s.setApiKey("k");
        // Adding a key to the institution code is enough to count as logged in.
        assertTrue(s.isLoggedIn());
        s.logout();
        assertFalse(s.isLoggedIn());
        // Logout also puts the base URL back to the default.
        assertEquals(Session.DEFAULT_BASE_URL, s.getBaseUrl());
    }
}

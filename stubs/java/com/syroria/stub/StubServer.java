/*
 * Stand-in for the institution's PHP API server, which can't be had here. It answers the app's
 * calls in the same envelope ({"success":1,...} or {"success":0,"error":"..."}), keeps its data in
 * memory, seeded from stubs/data/seed.json, and listens on 127.0.0.1 only. The AI service behind
 * the AI screens is not rebuilt: their content comes from stubs/data/ai.json, served as stored.
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.args=8080   (port 0: any free port)
 */
package com.syroria.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    /** How far ahead birthdays.php looks, in days. */
    private static final int BIRTHDAY_WINDOW = 30;

    private final HttpServer http;
    private final JsonObject inst;
    private String current;
    private final Map<String, List<JsonObject>> timetables = new LinkedHashMap<>();
    private final Map<String, JsonObject> sounds = new LinkedHashMap<>();
    private final Map<String, byte[]> soundFiles = new HashMap<>();
    private final JsonArray languages;
    private final List<JsonObject> students = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final JsonObject ai;
    private int nextId = 1;

    /** The request being answered: its query and form fields, and any uploaded files. */
    private static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String k) { return p.getOrDefault(k, ""); }
    }

    private StubServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(resourceText("seed.json")).getAsJsonObject();
        ai = JsonParser.parseString(resourceText("ai.json")).getAsJsonObject();
        inst = seed.getAsJsonObject("institution");
        current = seed.get("current").getAsString();
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("timetables").entrySet()) {
            List<JsonObject> rings = new ArrayList<>();
            for (JsonElement r : t.getValue().getAsJsonArray()) rings.add(ring(r.getAsJsonObject()));
            timetables.put(t.getKey(), rings);
        }
        for (JsonElement e : seed.getAsJsonArray("sounds")) {
            JsonObject s = e.getAsJsonObject();
            String file = s.remove("file").getAsString();
            sounds.put(s.get("code").getAsString(), s);
            soundFiles.put(s.get("code").getAsString(), resourceBytes("sounds/" + file));
        }
        languages = seed.getAsJsonArray("languages");
        for (JsonElement e : seed.getAsJsonArray("students")) addStudent(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("msg_slno", nextId++);
            notices.add(n);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server stand-in listening at " + s.url());
    }

    /** The base URL to give the app's server setting; it ends with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name);
        if (in == null) throw new IOException("Missing stub data file " + name);
        return in;
    }

    private static String resourceText(String name) throws IOException {
        return new String(resourceBytes(name), StandardCharsets.UTF_8);
    }

    private static byte[] resourceBytes(String name) throws IOException {
        try (InputStream in = resource(name)) {
            return in.readAllBytes();
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            // Sound files are fetched by the media player, which sends no headers.
            if (path.equals("sound_file.php")) {
                sendSound(ex, soundFiles.get(r.get("code")));
                return;
            }
            if (path.equals("ring_sound.php")) {
                JsonObject ring = findRing(r.get("ttcode"), r.get("timerno"));
                sendSound(ex, ring == null ? null : joinedSound(ring));
                return;
            }
            if (!path.equals("login.php") && !authorised(ex)) {
                if (path.equals("remote_screen.php")) send(ex, 401, "text/plain", new byte[0]);
                else json(ex, error("Not authorised"));
                return;
            }
            if (path.equals("remote_screen.php")) {
                send(ex, 200, "image/png", RemoteScreen.render(inst.get("name").getAsString(), current));
                return;
            }
            json(ex, answer(path, r));
        } catch (Exception e) {
            json(ex, error("Server error: " + e));
        }
    }

    private boolean authorised(HttpExchange ex) {
        String code = ex.getRequestHeaders().getFirst("X-Inst-Code");
        String key = ex.getRequestHeaders().getFirst("X-Api-Key");
        String pwd = ex.getRequestHeaders().getFirst("X-Password");
        String instKey = inst.get("apikey").getAsString();
        return inst.get("code").getAsString().equals(code)
                && ((key != null && !instKey.isEmpty() && key.equals(instKey))
                || (pwd != null && pwd.equals(inst.get("password").getAsString())));
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A sound's bytes, or 404 where there are none. */
    private static void sendSound(HttpExchange ex, byte[] f) throws IOException {
        send(ex, f == null ? 404 : 200, "audio/mpeg", f == null ? new byte[0] : f);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body at its boundary: fields go to p, file parts to files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            if (head.contains("filename=")) r.files.put(name, content);
            else r.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        int i = head.indexOf(" " + param + "=\"");
        if (i < 0) i = head.indexOf(";" + param + "=\"");
        int from = i + param.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("error", message);
        return o;
    }

    // ---- Endpoints -----------------------------------------------------------------------------

    private JsonObject answer(String path, Req r) {
        switch (path) {
            case "login.php": return login(r);
            case "apikey_set.php": return setApiKey(r);
            case "timetables.php": return timetables();
            case "schedule.php": return schedule(r);
            case "schedule_save.php": return saveRing(r);
            case "schedule_delete.php": return deleteRing(r);
            case "timetable_setcurrent.php": return setCurrent(r);
            case "timetable_duplicate.php": return duplicate(r);
            case "schedule_setsound.php": return setSound(r);
            case "schedule_setgong.php": return setGong(r);
            case "sounds.php": return soundList(r.get("q"), null, "sounds");
            case "prayers.php": return soundList("", "PRAYER", "prayers");
            case "languages.php": return ok("languages", languages);
            case "sound_add.php": return addSound(r);
            case "sound_replace.php": return replaceSound(r);
            case "sound_update_field.php": return updateSoundField(r);
            case "sound_delete.php":
                return sounds.remove(r.get("code")) == null ? error("Unknown sound") : ok();
            case "students.php": return studentList(r.get("q"));
            case "student_save.php": return saveStudent(r);
            case "student_delete.php":
                return students.removeIf(s -> s.get("id").getAsString().equals(r.get("id")))
                        ? ok() : error("Unknown student");
            case "birthdays.php": return birthdays(LocalDate.now());
            case "students_import.php": return importStudents(r);
            case "notices.php": return ok("notices", new Gson().toJsonTree(notices));
            case "notice_save.php": return saveNotice(r);
            case "notice_delete.php":
                return notices.removeIf(n -> n.get("msg_slno").getAsString().equals(r.get("msg_slno")))
                        ? ok() : error("Unknown notice");
            case "ai_news_thought.php": return thought();
            case "ai_news_topics.php": return data("topics", ai.get("topics"));
            case "ai_news_subtopics.php": {
                JsonElement subs = ai.getAsJsonObject("subtopics").get(r.get("topic_id"));
                return data("subtopics", subs == null ? new JsonArray() : subs);
            }
            case "ai_wisdom.php": return data("data", ai.get("wisdom"));
            case "ai_spoken.php": return data("spoken_english_sentences", ai.get("spoken"));
            default: return error("Unknown endpoint " + path);
        }
    }

    private JsonObject login(Req r) {
        if (!inst.get("code").getAsString().equals(r.get("instcode"))
                || !inst.get("password").getAsString().equals(r.get("password"))) {
            return error("Invalid institution code or password");
        }
        JsonObject o = ok();
        o.addProperty("instcode", inst.get("code").getAsString());
        o.addProperty("apikey", inst.get("apikey").getAsString());
        o.addProperty("instname", inst.get("name").getAsString());
        o.addProperty("instaddress", inst.get("address").getAsString());
        o.addProperty("devicemodel", inst.get("devicemodel").getAsString());
        o.addProperty("currentschedule", current);
        return o;
    }

    private JsonObject setApiKey(Req r) {
        if (r.get("newapikey").isEmpty()) return error("API key required");
        inst.addProperty("apikey", r.get("newapikey"));
        return ok();
    }

    // ---- Timetables and rings ----

    /** A ring as stored: the seed's or the sheet's fields, with a new timer number. */
    private JsonObject ring(JsonObject in) {
        JsonObject ring = new JsonObject();
        ring.addProperty("timerno", nextId++);
        for (String k : new String[]{"time", "description", "zone"}) ring.add(k, in.get(k));
        ring.add("weekdays", in.get("weekdays").deepCopy());
        ring.add("soundCodes", in.has("soundCodes") ? in.get("soundCodes").deepCopy() : new JsonArray());
        ring.addProperty("isGong", in.has("isGong") && in.get("isGong").getAsBoolean());
        ring.add("ringCode", in.get("ringCode"));
        ring.addProperty("isAI", in.has("isAI") && in.get("isAI").getAsBoolean());
        ring.add("aiTopic", in.get("aiTopic"));
        return ring;
    }

    private JsonObject findRing(String ttcode, String timerno) {
        for (JsonObject ring : timetables.getOrDefault(ttcode, List.of())) {
            if (ring.get("timerno").getAsString().equals(timerno)) return ring;
        }
        return null;
    }

    private JsonObject timetables() {
        JsonObject o = ok("timetables", new Gson().toJsonTree(timetables.keySet()));
        o.addProperty("current", current);
        return o;
    }

    private JsonObject schedule(Req r) {
        JsonArray entries = new JsonArray();
        String tt = r.get("ttcode");
        for (JsonObject ring : timetables.getOrDefault(tt, List.of())) {
            JsonObject e = ring.deepCopy();
            e.addProperty("mergeUrl", ring.getAsJsonArray("soundCodes").size() == 0 ? null
                    : url() + "ring_sound.php?ttcode=" + tt + "&timerno=" + ring.get("timerno").getAsString());
            entries.add(e);
        }
        return ok("entries", entries);
    }

    private JsonObject saveRing(Req r) {
        String tt = r.get("ttcode");
        if (tt.isEmpty()) return error("Timetable required");
        if (!r.get("time").matches("([01]\\d|2[0-3]):[0-5]\\d")) return error("Invalid time");
        if (r.get("weekdays").isEmpty()) return error("Pick at least one day");
        JsonObject fields = new JsonObject();
        fields.addProperty("time", r.get("time"));
        fields.addProperty("description", r.get("description"));
        fields.addProperty("zone", r.get("zone").isEmpty() ? "AB" : r.get("zone"));
        fields.add("weekdays", new Gson().toJsonTree(r.get("weekdays").split(",")));
        JsonObject ring;
        if (!r.get("timerno").isEmpty()) {
            ring = findRing(tt, r.get("timerno"));
            if (ring == null) return error("Ring not found");
            for (String k : fields.keySet()) ring.add(k, fields.get(k));
        } else {
            ring = ring(fields);
            timetables.computeIfAbsent(tt, k -> new ArrayList<>()).add(ring);
        }
        timetables.get(tt).sort(Comparator.comparing(x -> x.get("time").getAsString()));
        return ok("timerno", ring.get("timerno"));
    }

    private JsonObject deleteRing(Req r) {
        JsonObject ring = findRing(r.get("ttcode"), r.get("timerno"));
        if (ring == null) return error("Ring not found");
        timetables.get(r.get("ttcode")).remove(ring);
        return ok();
    }

    private JsonObject setCurrent(Req r) {
        if (!timetables.containsKey(r.get("ttcode"))) return error("Unknown timetable");
        current = r.get("ttcode");
        return ok();
    }

    private JsonObject duplicate(Req r) {
        List<JsonObject> src = timetables.get(r.get("srcttcode"));
        String dst = r.get("dstttcode");
        if (src == null) return error("Unknown timetable");
        if (dst.isEmpty() || timetables.containsKey(dst)) return error("Timetable " + dst + " already exists");
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject ring : src) copy.add(ring(ring));
        timetables.put(dst, copy);
        return ok();
    }

    /** items: sound codes in play order, or JSON-encoded AI objects. */
    private JsonObject setSound(Req r) {
        JsonObject ring = findRing(r.get("ttcode"), r.get("timerno"));
        if (ring == null) return error("Ring not found");
        JsonArray codes = new JsonArray();
        String aiTopic = null;
        for (JsonElement e : JsonParser.parseString(r.get("items")).getAsJsonArray()) {
            String item = e.getAsString();
            if (item.trim().startsWith("{")) {
                aiTopic = JsonParser.parseString(item).getAsJsonObject().get("topic").getAsString();
            } else if (!sounds.containsKey(item)) {
                return error("Unknown sound " + item);
            } else {
                codes.add(item);
            }
        }
        ring.add("soundCodes", aiTopic == null ? codes : new JsonArray());
        ring.addProperty("isAI", aiTopic != null);
        ring.addProperty("aiTopic", aiTopic);
        ring.addProperty("isGong", false);
        ring.add("ringCode", null);
        return ok();
    }

    private JsonObject setGong(Req r) {
        JsonObject ring = findRing(r.get("ttcode"), r.get("timerno"));
        if (ring == null) return error("Ring not found");
        if (!r.get("gbrc").matches("[1-9]\\.[1-9]")) return error("Invalid gong code");
        ring.addProperty("isGong", true);
        ring.addProperty("ringCode", r.get("gbrc"));
        ring.add("soundCodes", new JsonArray());
        ring.addProperty("isAI", false);
        ring.add("aiTopic", null);
        return ok();
    }

    /**
     * The ring's sound files in play order, joined into one: the data of WAV files under the first
     * one's header, anything else (MP3 frames) end to end.
     */
    private byte[] joinedSound(JsonObject ring) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean wav = true;
        List<byte[]> parts = new ArrayList<>();
        for (JsonElement c : ring.getAsJsonArray("soundCodes")) {
            byte[] f = soundFiles.get(c.getAsString());
            if (f == null) continue;
            parts.add(f);
            wav &= f.length > 44 && new String(f, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF");
        }
        if (parts.isEmpty()) return null;
        if (wav) out.write(parts.get(0), 0, 44);
        for (byte[] f : parts) out.write(f, wav ? 44 : 0, f.length - (wav ? 44 : 0));
        byte[] all = out.toByteArray();
        if (wav) {
            putInt(all, 4, all.length - 8);
            putInt(all, 40, all.length - 44);
        }
        return all;
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    // ---- Sound library ----

    private JsonObject soundList(String q, String category, String key) {
        JsonArray list = new JsonArray();
        String needle = q.toLowerCase(Locale.ROOT);
        for (JsonObject s : sounds.values()) {
            String code = s.get("code").getAsString(), name = s.get("name").getAsString();
            if (category != null && !category.equalsIgnoreCase(s.get("category").getAsString())) continue;
            if (!code.toLowerCase(Locale.ROOT).contains(needle)
                    && !name.toLowerCase(Locale.ROOT).contains(needle)) continue;
            JsonObject o = s.deepCopy();
            o.addProperty("previewUrl", url() + "sound_file.php?code=" + code);
            list.add(o);
        }
        return ok(key, list);
    }

    private JsonObject addSound(Req r) {
        String code = r.get("code");
        if (code.isEmpty() || r.get("name").isEmpty()) return error("Code and name are required");
        if (sounds.containsKey(code)) return error("Sound code " + code + " already exists");
        if (!r.files.containsKey("soundfile")) return error("Sound file required");
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("name", r.get("name"));
        s.addProperty("category", r.get("category"));
        s.addProperty("language", r.get("language"));
        s.addProperty("artistCode", r.get("artist"));
        sounds.put(code, s);
        soundFiles.put(code, r.files.get("soundfile"));
        return ok();
    }

    private JsonObject replaceSound(Req r) {
        if (!sounds.containsKey(r.get("code"))) return error("Unknown sound");
        if (!r.files.containsKey("soundfile")) return error("Sound file required");
        soundFiles.put(r.get("code"), r.files.get("soundfile"));
        return ok();
    }

    private JsonObject updateSoundField(Req r) {
        JsonObject s = sounds.get(r.get("code"));
        if (s == null) return error("Unknown sound");
        if (!r.get("column").equals("snd_Name")) return error("Unknown column " + r.get("column"));
        if (r.get("value").isEmpty()) return error("Name required");
        s.addProperty("name", r.get("value"));
        return ok();
    }

    // ---- Students ----

    private JsonObject addStudent(JsonObject in) {
        JsonObject s = new JsonObject();
        s.addProperty("id", nextId++);
        for (String k : new String[]{"name", "class", "dob"}) s.add(k, in.get(k));
        students.add(s);
        return s;
    }

    private JsonObject studentList(String q) {
        JsonArray list = new JsonArray();
        String needle = q.toLowerCase(Locale.ROOT);
        for (JsonObject s : students) {
            if (s.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)
                    || s.get("class").getAsString().toLowerCase(Locale.ROOT).contains(needle)) list.add(s);
        }
        return ok("students", list);
    }

    private JsonObject saveStudent(Req r) {
        if (r.get("name").isEmpty()) return error("Name required");
        JsonObject fields = new JsonObject();
        for (String k : new String[]{"name", "class", "dob"}) fields.addProperty(k, r.get(k));
        if (r.get("id").isEmpty()) return ok("id", addStudent(fields).get("id"));
        for (JsonObject s : students) {
            if (s.get("id").getAsString().equals(r.get("id"))) {
                for (String k : fields.keySet()) s.add(k, fields.get(k));
                return ok("id", s.get("id"));
            }
        }
        return error("Unknown student");
    }

    /** Students whose birthday falls within the window from today, soonest first. */
    private JsonObject birthdays(LocalDate today) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : students) {
            LocalDate dob;
            try {
                dob = LocalDate.parse(s.get("dob").getAsString());
            } catch (Exception e) {
                continue;
            }
            LocalDate next = dob.withYear(today.getYear());
            if (next.isBefore(today)) next = dob.withYear(today.getYear() + 1);
            long inDays = ChronoUnit.DAYS.between(today, next);
            if (inDays > BIRTHDAY_WINDOW) continue;
            JsonObject b = s.deepCopy();
            b.addProperty("isToday", inDays == 0);
            b.addProperty("inDays", inDays);
            b.addProperty("turning", next.getYear() - dob.getYear());
            list.add(b);
        }
        list.sort(Comparator.comparingInt(b -> b.get("inDays").getAsInt()));
        return ok("birthdays", new Gson().toJsonTree(list));
    }

    /** csv rows of name, class, dob; a first row naming the columns is skipped. */
    private JsonObject importStudents(Req r) {
        byte[] csv = r.files.get("csv");
        if (csv == null) return error("CSV file required");
        int added = 0;
        for (String line : new String(csv, StandardCharsets.UTF_8).split("\\r?\\n")) {
            String[] f = line.split(",", -1);
            if (f[0].trim().isEmpty() || f[0].trim().equalsIgnoreCase("name")) continue;
            JsonObject s = new JsonObject();
            s.addProperty("name", f[0].trim());
            s.addProperty("class", f.length > 1 ? f[1].trim() : "");
            s.addProperty("dob", f.length > 2 ? f[2].trim() : "");
            addStudent(s);
            added++;
        }
        JsonObject o = ok();
        o.addProperty("added", added);
        return o;
    }

    // ---- Noticeboard ----

    private JsonObject saveNotice(Req r) {
        if (r.get("messages").isEmpty()) return error("Message required");
        int days;
        try {
            days = Integer.parseInt(r.get("deleteafterdays"));
        } catch (NumberFormatException e) {
            return error("Days to keep must be a number");
        }
        JsonObject n = null;
        if (r.get("msg_slno").isEmpty()) {
            n = new JsonObject();
            n.addProperty("msg_slno", nextId++);
            notices.add(n);
        } else {
            for (JsonObject x : notices) if (x.get("msg_slno").getAsString().equals(r.get("msg_slno"))) n = x;
            if (n == null) return error("Unknown notice");
        }
        n.addProperty("messages", r.get("messages"));
        n.addProperty("deleteafterdays", days);
        n.addProperty("last_updated", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return ok();
    }

    // ---- AI content ----

    private static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return ok("data", d);
    }

    /** The thought of the day, picked by today's date. */
    private JsonObject thought() {
        JsonArray all = ai.getAsJsonArray("thoughts");
        return ok("data", all.get(LocalDate.now().getDayOfYear() % all.size()));
    }
}

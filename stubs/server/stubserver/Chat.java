// Stand-in backend for tests and the start: the live-chat relay (one UTF-8 JSON object per line, routed by room).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Chat {
    private static final long PING_SECONDS = 30;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Set<Conn>> rooms = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-chat-ping");
        t.setDaemon(true);
        return t;
    });

    private static final class Conn {
        final Socket socket;
        final Writer out;
        volatile String room, uid;
        volatile long lastPong = System.currentTimeMillis();

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    Chat(Api api) {
        this.api = api;
        timer.scheduleAtFixedRate(this::ping, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS);
    }

    /** Serves one chat connection until it closes. */
    void session(Socket socket, InputStream in) throws IOException {
        Conn c = new Conn(socket);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                JsonObject msg;
                try {
                    msg = JsonParser.parseString(line).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    continue;
                }
                if (msg.has("type")) handle(c, msg);
            }
        } finally {
            leave(c);
        }
    }

    private void handle(Conn c, JsonObject msg) {
        String type = msg.get("type").getAsString();
        switch (type) {
            case "login": {
                String roomId = str(msg, "room_id"), uid = str(msg, "uid"), head = str(msg, "head_img");
                leave(c);
                c.room = roomId;
                c.uid = uid;
                synchronized (this) { rooms.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(c); }
                int hot = api.chatLogin(roomId, uid, head);
                JsonObject out = new JsonObject();
                out.addProperty("type", "login");
                out.addProperty("uid", uid);
                out.addProperty("name", str(msg, "name"));
                out.addProperty("head_img", head);
                out.addProperty("room_id", roomId);
                out.addProperty("content", str(msg, "content"));
                out.addProperty("hot", String.valueOf(hot));
                send(roomId, out, null);
                break;
            }
            case "say": case "ask": case "gift": case "share":
                if (c.room == null) return;
                msg.addProperty("room_id", c.room);
                api.store(c.room, msg);
                send(c.room, msg, null);
                break;
            case "pong":
                c.lastPong = System.currentTimeMillis();
                break;
            default:
        }
    }

    /** An admin push to a room; nospeak with a uid goes to that user only. */
    void broadcast(String roomId, String json) {
        JsonObject msg = JsonParser.parseString(json).getAsJsonObject();
        api.admin(roomId, msg);
        boolean targeted = "nospeak".equals(str(msg, "type")) && !str(msg, "uid").isEmpty();
        send(roomId, msg, targeted ? str(msg, "uid") : null);
    }

    private void send(String roomId, JsonObject msg, String onlyUid) {
        String line = gson.toJson(msg);
        for (Conn c : members(roomId)) if (onlyUid == null || onlyUid.equals(c.uid)) c.send(line);
    }

    private synchronized List<Conn> members(String roomId) {
        return new ArrayList<>(rooms.getOrDefault(roomId, new LinkedHashSet<>()));
    }

    private synchronized void leave(Conn c) {
        if (c.room != null && rooms.containsKey(c.room)) rooms.get(c.room).remove(c);
    }

    /** Sends ping to every joined client and drops those silent for three intervals. */
    private void ping() {
        List<Conn> all = new ArrayList<>();
        synchronized (this) { rooms.values().forEach(all::addAll); }
        long now = System.currentTimeMillis();
        for (Conn c : all) {
            if (now - c.lastPong > 3 * PING_SECONDS * 1000 + 5000) {
                leave(c);
                c.close();
            } else c.send("{\"type\":\"ping\"}");
        }
    }

    void stop() {
        timer.shutdownNow();
        List<Conn> all = new ArrayList<>();
        synchronized (this) { rooms.values().forEach(all::addAll); rooms.clear(); }
        all.forEach(Conn::close);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}

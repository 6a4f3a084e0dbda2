// Stand-in backend for tests and the start: the in-memory state, as read from seed.json and changed by requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Model {
    private Model() { }

    /** The whole state; Gson fills it from seed.json, the server adds to it. */
    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        JsonArray works = new JsonArray(), departments = new JsonArray(), hospitals = new JsonArray(),
                banners = new JsonArray(), partners = new JsonArray(), gifts = new JsonArray(), categories = new JsonArray();
        Map<String, JsonObject> ads = new HashMap<>();
        Map<String, String> configs = new HashMap<>(), texts = new HashMap<>();
        JsonObject version = new JsonObject(), sign_ad = new JsonObject();
        List<Note> notes = new ArrayList<>();
        List<Entry> ledger = new ArrayList<>();
        List<Income> income = new ArrayList<>();
        /** Seeded chat history: MeetingDataBean-shaped objects with room_id. */
        List<JsonObject> chat = new ArrayList<>();
        /** Seeded meeting-room requests: user_id, title, description, start, end, phone, is_handle. */
        List<JsonObject> applications = new ArrayList<>();
    }

    static final class User {
        int id, type, work_id, ycoin, income;
        String phone, name, email = "", head_img = "uploads/head/default.png", province = "", city = "", hospital = "",
                department = "", company = "", position = "", registration_id = "";
    }

    static final class Room {
        int id, is_reback, is_living, hot, price, free_time, play_time, category_id;
        /** Minutes from server start to the start of the room (negative: already started); duration in minutes. */
        int start_offset, duration = 120;
        String title, host = "", description = "", announce = "", culture = "", number = "", password = "", logo = "",
                logo_index = "", waiting = "", share = "", rtmp = "", video = "", video_size = "", video_time = "",
                corporation_lock = "0";
        List<String> content = new ArrayList<>();
        JsonObject before_ad = new JsonObject(), ad1 = new JsonObject(), ad2 = new JsonObject(), appoint_ad = new JsonObject();
        JsonArray tag_ad = new JsonArray(), pause_ad = new JsonArray(), corpor_logo = new JsonArray(), corpor_content = new JsonArray();
        List<Teacher> teachers = new ArrayList<>();
        transient long startMs;
        transient List<JsonObject> chatLog, askLog;
        /** Last viewers logged into the chat: {user_id, head_img}, newest last, at most 40. */
        transient List<Map<String, Object>> viewers;
        /** Users counted by room/viewer whose chat login is still to come (counted once per entry). */
        transient List<Integer> entering;
    }

    static final class Teacher {
        int id, amount;
        Integer user_id;
        String teacher, description = "", head_img = "";
    }

    static final class Note {
        int id, user_id, msg_type = 1, is_read;
        String content, date;
    }

    /** A Y-coin ledger line: type 1 credit, 2 replay purchase, 3 gift sent. */
    static final class Entry {
        int user_id, type, num;
        String message, date;
    }

    /** Y-coins a user received as a teacher. */
    static final class Income {
        int user_id, giver_id, room_id, num;
        String giver, room_type, date;
    }
}

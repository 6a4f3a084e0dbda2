// Stand-in backend for tests and the start: every HTTP endpoint of the app's API, computed from the in-memory state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import stubserver.Model.Entry;
import stubserver.Model.Income;
import stubserver.Model.Note;
import stubserver.Model.Room;
import stubserver.Model.Seed;
import stubserver.Model.Teacher;
import stubserver.Model.User;

final class Api {
    private static final int PER_PAGE = 10;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed st;
    private final Map<String, Object[]> codes = new HashMap<>();      // phone|type -> {code, expiry millis}
    private final Map<String, String> lastCode = new HashMap<>();     // phone -> latest code
    private final Map<String, Integer> sessions = new HashMap<>();    // token -> user id
    private final Map<String, byte[]> uploads = new HashMap<>();      // relative path -> bytes
    private final Map<Integer, Integer> bannerClicks = new HashMap<>();
    private final Set<String> appointments = new HashSet<>(), purchases = new HashSet<>(); // "user|room"
    private final List<Map<String, Object>> signs = new ArrayList<>(), orders = new ArrayList<>(), feedback = new ArrayList<>(),
            contacts = new ArrayList<>(), cooperations = new ArrayList<>(), callbacks = new ArrayList<>(), applications = new ArrayList<>();
    private int seq = 1000;

    private interface H { Object run(Req r, User u); }
    private final Map<String, H> open = new HashMap<>(), auth = new HashMap<>();

    Api(String seedJson) {
        st = gson.fromJson(seedJson, Seed.class);
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (Room room : st.rooms) {
            room.startMs = now + room.start_offset * 60000L;
            room.chatLog = new ArrayList<>();
            room.askLog = new ArrayList<>();
            room.viewers = new ArrayList<>();
            room.entering = new ArrayList<>();
        }
        for (JsonObject m : st.chat) store(m.get("room_id").getAsString(), m);
        for (JsonObject a : st.applications) applications.add(m("user_id", a.get("user_id").getAsInt(), "title", a.get("title").getAsString(),
                "description", a.get("description").getAsString(), "start", a.get("start").getAsString(), "end", a.get("end").getAsString(),
                "phone", a.get("phone").getAsString(), "is_handle", a.get("is_handle").getAsInt()));
        routes();
    }

    // ---------------------------------------------------------------- plumbing

    synchronized String handle(String inlet, Req r) {
        H h = open.get(inlet);
        Object out;
        if (h != null) out = h.run(r, null);
        else if ((h = auth.get(inlet)) != null) {
            String a = r.headers.getOrDefault("authorization", "");
            Integer uid = sessions.get(a.startsWith("Bearer ") ? a.substring(7).trim() : "");
            User u = uid == null ? null : user(uid);
            out = u == null ? fail(6, "登录已过期") : h.run(r, u);
        } else out = fail(404, "接口不存在: " + inlet);
        return gson.toJson(out);
    }

    synchronized String smsCode(String phone) { return lastCode.get(phone); }

    synchronized int ycoin(String userId) { User u = user(Integer.parseInt(userId)); return u == null ? 0 : u.ycoin; }

    synchronized byte[] file(String path) { return uploads.get(path); }

    /** What the server recorded under that name (users, orders, feedback, contacts, cooperations, notes), as JSON. */
    synchronized String records(String name) {
        return gson.toJson(m("users", st.users, "orders", orders, "feedback", feedback, "contacts", contacts,
                "cooperations", cooperations, "notes", st.notes).get(name));
    }

    synchronized int bannerClicks(int bannerId) { return bannerClicks.getOrDefault(bannerId, 0); }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object data) { return m("code", 0, "message", "", "data", data); }

    private static Map<String, Object> done(String message) { return m("code", 0, "message", message, "data", m()); }

    private static Map<String, Object> fail(int code, String message) { return m("code", code, "message", message); }

    private static Map<String, Object> paged(List<?> all, int page) {
        int last = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE), from = Math.max(0, (page - 1) * PER_PAGE);
        List<?> data = from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + PER_PAGE));
        return m("current_page", page, "data", data, "last_page", last, "per_page", PER_PAGE, "total", all.size());
    }

    private static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    private static String fmt(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    private User user(int id) { return st.users.stream().filter(u -> u.id == id).findFirst().orElse(null); }

    private User byPhone(String phone) { return st.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null); }

    private Room room(String id) { return st.rooms.stream().filter(r -> String.valueOf(r.id).equals(id)).findFirst().orElse(null); }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private String key(User u, Room r) { return u.id + "|" + r.id; }

    private String save(String dir, byte[] data) {
        String path = "uploads/" + dir + "/" + (++seq) + ".jpg";
        uploads.put(path, data);
        return path;
    }

    private void note(int userId, String content) {
        Note n = new Note();
        n.id = ++seq;
        n.user_id = userId;
        n.content = content;
        n.date = now("yyyy-MM-dd HH:mm");
        st.notes.add(n);
    }

    /** Checks and consumes an SMS code; returns the refusal or null. */
    private String checkCode(String phone, String type, String code) {
        Object[] c = codes.get(phone + "|" + type);
        if (c == null || !c[0].equals(code) || (long) c[1] < System.currentTimeMillis()) return "验证码错误";
        codes.remove(phone + "|" + type);
        return null;
    }

    private Map<String, Object> session(User u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return m("code", 0, "message", message, "token", token, "data", profile(u));
    }

    /** The user object shared by login, register, user/index and room/sign. */
    private Map<String, Object> profile(User u) {
        JsonObject hos = null;
        for (JsonElement e : st.hospitals) if (e.getAsJsonObject().get("hospital").getAsString().equals(u.hospital)) hos = e.getAsJsonObject();
        JsonObject dep = find(st.departments, "department", u.department), wo = find(st.works, "id", String.valueOf(u.work_id));
        return m("id", u.id, "type", u.type, "name", u.name, "phone", u.phone, "email", u.email, "head_img", u.head_img,
                "province", u.province, "city", u.city, "hospital", u.hospital, "hospital_id", hos == null ? "" : hos.get("id").getAsString(),
                "department", u.department, "department_id", dep == null ? "" : dep.get("id").getAsString(),
                "work", wo == null ? "" : wo.get("work").getAsString(), "work_id", u.work_id > 0 ? u.work_id : null,
                "income", u.income, "company", u.company, "position", u.position, "depart", dep, "hos", hos, "wo", wo);
    }

    private void ledger(User u, int type, int num, String message) {
        Entry e = new Entry();
        e.user_id = u.id;
        e.type = type;
        e.num = num;
        e.message = message;
        e.date = now("yyyy-MM-dd HH:mm");
        st.ledger.add(e);
    }

    private static <T> List<T> newest(List<T> all, Predicate<T> keep) {
        List<T> out = all.stream().filter(keep).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    private int appointCount(Room r) { return (int) appointments.stream().filter(k -> k.endsWith("|" + r.id)).count(); }

    private int paid(User u, Room r) { return purchases.contains(key(u, r)) ? 1 : 0; }

    private long remain(Room r) { return r.is_reback == 1 ? 0 : Math.max(0, (r.startMs - System.currentTimeMillis()) / 1000); }

    // ---------------------------------------------------------------- chat relay hooks

    /** Chat login: the viewer is counted once per entry (here unless room/viewer already did); returns the hot count. */
    synchronized int chatLogin(String roomId, String uid, String headImg) {
        Room r = room(roomId);
        if (r == null) return 0;
        Integer id = null;
        try { id = Integer.valueOf(uid); } catch (NumberFormatException ignored) { }
        if (!r.entering.remove(id)) r.hot++;
        r.viewers.removeIf(v -> v.get("user_id").equals(uid));
        r.viewers.add(m("user_id", uid, "head_img", headImg));
        if (r.viewers.size() > 40) r.viewers.remove(0);
        return r.hot;
    }

    /** Stamps id and time on a relayed message and keeps it in the room's chat or ask log. */
    synchronized void store(String roomId, JsonObject msg) {
        Room r = room(roomId);
        if (r == null) return;
        msg.addProperty("id", ++seq);
        if (!msg.has("time") || msg.get("time").getAsString().isEmpty()) msg.addProperty("time", now("HH:mm"));
        String type = msg.get("type").getAsString();
        (type.equals("ask") || type.equals("askad") ? r.askLog : r.chatLog).add(msg);
    }

    /** Admin messages change the room: open/close set is_living, corpor and corporation_lock are kept for room/info. */
    synchronized void admin(String roomId, JsonObject msg) {
        Room r = room(roomId);
        if (r == null) return;
        switch (msg.get("type").getAsString()) {
            case "open": r.is_living = 1; break;
            case "close": r.is_living = 0; break;
            case "corporation_lock": r.corporation_lock = msg.get("content").getAsString(); break;
            case "corpor":
                if (msg.has("corpor_logo")) r.corpor_logo = msg.getAsJsonArray("corpor_logo");
                if (msg.has("corpor_content")) r.corpor_content = msg.getAsJsonArray("corpor_content");
                break;
            case "chatad": case "askad": store(roomId, msg); break;
            default:
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        open.put("common/banner", (r, u) -> ok(stream(st.banners).filter(b -> b.get("position").getAsString().equals(r.s("position")))
                .collect(Collectors.toList())));
        open.put("common/banner_click", (r, u) -> {
            JsonObject b = find(st.banners, "id", r.s("banner_id"));
            if (b == null) return fail(1, "广告不存在");
            bannerClicks.merge(b.get("id").getAsInt(), 1, Integer::sum);
            return done("");
        });
        open.put("common/get_ad", (r, u) -> {
            JsonObject ad = st.ads.get(r.s("position"));
            return ad != null ? ok(ad) : r.s("position").equals("1") ? fail(2, "暂无广告") : ok(m());
        });
        open.put("common/get_config", (r, u) -> {
            String v = st.configs.get(r.s("config_id"));
            return v == null ? fail(1, "配置不存在") : ok(v);
        });
        open.put("common/get_text", (r, u) -> {
            String v = st.texts.get(r.s("text_id"));
            return v == null ? fail(1, "内容不存在") : ok(v);
        });
        open.put("common/get_version", (r, u) -> ok(st.version));
        open.put("common/get_work", (r, u) -> ok(st.works));
        open.put("common/get_department", (r, u) -> ok(stream(st.departments).map(d -> d.get("department").getAsString())
                .filter(d -> d.contains(r.s("keywords"))).collect(Collectors.toList())));
        open.put("common/get_hospital", (r, u) -> m("code", 0, "message", "", "error", false, "data", stream(st.hospitals)
                .filter(h -> (r.s("province").isEmpty() || h.get("province").getAsString().equals(r.s("province")))
                        && (r.s("city").isEmpty() || h.get("city").getAsString().equals(r.s("city"))))
                .map(h -> h.get("hospital").getAsString()).filter(h -> h.contains(r.s("keywords"))).collect(Collectors.toList())));
        open.put("common/partners", (r, u) -> ok(stream(st.partners)
                .map(p -> m("id", p.get("id").getAsInt(), "logo", p.get("logo").getAsString(), "name", p.get("name").getAsString()))
                .collect(Collectors.toList())));
        open.put("common/partner_info", (r, u) -> {
            JsonObject p = find(st.partners, "id", r.s("partner_id"));
            if (p == null) return fail(1, "合作机构不存在");
            p.addProperty("view", p.get("view").getAsInt() + 1);
            return ok(p);
        });
        open.put("common/send_code", (r, u) -> {
            String phone = r.s("phone"), type = r.s("type");
            if (!phone.matches("1\\d{10}")) return fail(1, "手机号格式有误");
            if (!type.matches("[123]")) return fail(1, "验证码类型有误");
            boolean known = byPhone(phone) != null;
            if (type.equals("2") && !known) return fail(1, "该手机号未注册");
            if (!type.equals("2") && known) return fail(1, "该手机号已注册");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone + "|" + type, new Object[]{code, System.currentTimeMillis() + 5 * 60000L});
            lastCode.put(phone, code);
            System.out.println("[stub-server] SMS code for " + phone + " (type " + type + "): " + code);
            return m("code", 0, "message", "发送成功", "data", "");
        });

        open.put("login/login", (r, u) -> {
            User user = byPhone(r.s("phone"));
            if (user == null) return fail(1, "该手机号未注册");
            String refused = checkCode(r.s("phone"), "2", r.s("msg_code"));
            if (refused != null) return fail(1, refused);
            if (r.p("registration_id") != null) user.registration_id = r.s("registration_id");
            return session(user, "登录成功");
        });
        open.put("login/register", (r, u) -> register(r, 1));
        open.put("login/register_other", (r, u) -> register(r, 2));
        open.put("login/logout", (r, u) -> {
            sessions.values().removeIf(id -> String.valueOf(id).equals(r.s("id")));
            return done("退出成功");
        });

        auth.put("user/index", (r, u) -> ok(profile(u)));
        auth.put("user/update", (r, u) -> {
            if (r.p("name") != null) {
                if (r.s("name").isEmpty()) return fail(1, "请输入姓名");
                u.name = r.s("name");
            }
            if (r.p("province") != null) u.province = r.s("province");
            if (r.p("city") != null) u.city = r.s("city");
            if (r.p("hospital") != null) u.hospital = r.s("hospital");
            if (r.p("department") != null) u.department = r.s("department");
            if (r.p("work_id") != null) u.work_id = r.i("work_id", u.work_id);
            if (r.files.containsKey("file")) u.head_img = save("head", r.files.get("file").get(0));
            return done("更新成功");
        });
        auth.put("user/rephone", (r, u) -> {
            String phone = r.s("phone");
            if (byPhone(phone) != null) return fail(1, "该手机号已注册");
            String refused = checkCode(phone, "3", r.s("msg_code"));
            if (refused != null) return fail(1, refused);
            u.phone = phone;
            return done("手机号修改成功");
        });
        auth.put("user/ycoin", (r, u) -> ok(m("ycoin", u.ycoin)));
        auth.put("user/account", (r, u) -> {
            LocalDate[] range = range(r);
            return ok(paged(newest(st.ledger, e -> e.user_id == u.id && (range == null || inRange(e.date, range)))
                    .stream().map(e -> m("date", e.date, "num", e.num, "message", e.message, "type", e.type))
                    .collect(Collectors.toList()), r.i("page", 1)));
        });
        auth.put("user/income", (r, u) -> ok(m("income", u.income, "list", paged(newest(st.income, i -> i.user_id == u.id).stream()
                .map(i -> m("create_time", i.date, "date", i.date, "num", i.num, "room_id", i.room_id, "room_type", i.room_type,
                        "user_id", i.giver_id, "username", i.giver)).collect(Collectors.toList()), r.i("page", 1)))));
        auth.put("user/pay", (r, u) -> {
            double money;
            try { money = Double.parseDouble(r.s("money")); } catch (NumberFormatException e) { money = 0; }
            if (money <= 0) return fail(1, "请选择充值金额");
            String orderNo = "WX" + now("yyyyMMddHHmmss") + (++seq);
            int coins = (int) Math.round(money * Integer.parseInt(st.configs.getOrDefault("4", "1")));
            orders.add(m("order_no", orderNo, "user_id", u.id, "money", money, "coins", coins, "status", "unpaid"));
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // In this stub, prepay_id is "wx" plus the order number, and sign is the upper-cased
            // hex of a Java hashCode over the order number and nonce; appid and mch_id are fixed
            // strings. In WeChat Pay, prepay_id comes from its unified order, and sign is an MD5
            // or HMAC-SHA256 digest of the sorted parameters with the merchant key.
            return ok(m("order_no", orderNo, "pay_data", m("appid", "wxstubappid", "mch_id", "1900000000", "nonce_str", nonce,
                    "package", "Sign=WXPay", "prepay_id", "wx" + orderNo, "sign", Integer.toHexString((orderNo + nonce).hashCode()).toUpperCase(),
                    "timestamp", (int) (System.currentTimeMillis() / 1000), "result_code", "SUCCESS", "return_code", "SUCCESS",
                    "return_msg", "OK", "trade_type", "APP")));
        });
        auth.put("user/note", (r, u) -> ok(paged(newest(st.notes, n -> n.user_id == u.id).stream()
                .map(n -> m("id", n.id, "content", n.content, "date", n.date, "is_read", n.is_read, "msg_type", n.msg_type))
                .collect(Collectors.toList()), r.i("page", 1))));
        auth.put("user/read_note", (r, u) -> {
            Note n = st.notes.stream().filter(x -> x.user_id == u.id && String.valueOf(x.id).equals(r.s("note_id"))).findFirst().orElse(null);
            if (n == null) return fail(1, "消息不存在");
            n.is_read = 1;
            return done("");
        });
        auth.put("user/read_all_note", (r, u) -> {
            st.notes.stream().filter(n -> n.user_id == u.id).forEach(n -> n.is_read = 1);
            return done("");
        });
        auth.put("user/helper", (r, u) -> {
            if (r.s("content").isEmpty()) return fail(1, "请输入反馈内容");
            List<String> images = r.files.getOrDefault("images[]", Collections.emptyList()).stream().map(b -> save("helper", b))
                    .collect(Collectors.toList());
            feedback.add(m("user_id", u.id, "type", r.s("type"), "content", r.s("content"), "images", images, "time", now("yyyy-MM-dd HH:mm")));
            return done("提交成功，感谢您的反馈");
        });
        auth.put("user/service", (r, u) -> {
            callbacks.add(m("user_id", u.id, "time", now("yyyy-MM-dd HH:mm")));
            return done("");
        });
        auth.put("user/connectus", (r, u) -> {
            if (r.s("content").isEmpty()) return fail(1, "请输入需求内容");
            contacts.add(m("user_id", u.id, "name", r.s("name"), "phone", r.s("phone"), "content", r.s("content")));
            return m("code", 0, "message", "提交成功", "error", false, "success", true);
        });
        auth.put("user/cooperate", (r, u) -> {
            if (r.s("company").isEmpty()) return fail(1, "请输入公司名称");
            cooperations.add(m("user_id", u.id, "company", r.s("company"), "industry", r.s("industry"), "truename", r.s("truename"), "phone", r.s("phone")));
            return done("提交成功");
        });

        auth.put("room/index", (r, u) -> ok(m(
                "live", st.rooms.stream().filter(x -> x.is_reback == 0 && x.is_living == 1).map(x -> m("id", x.id, "title", x.title,
                        "logo_index", x.logo_index, "hot", x.hot, "number", x.number, "password", x.password)).collect(Collectors.toList()),
                "appoint", upcoming().stream().map(x -> m("id", x.id, "title", x.title, "logo", x.logo,
                        "start", fmt(x.startMs, "MM-dd HH:mm"), "appiont_count", appointCount(x))).collect(Collectors.toList()),
                "reback", replays("").stream().limit(4).map(x -> m("id", x.id, "title", x.title, "logo", x.logo, "hot", x.hot,
                        "price", x.price, "is_paid", paid(u, x), "video_time", x.video_time)).collect(Collectors.toList()))));
        auth.put("room/info", (r, u) -> {
            Room x = room(r.s("room_id"));
            return x == null ? fail(1, "会议不存在") : ok(info(x, u));
        });
        auth.put("room/more_appoint", (r, u) -> {
            List<Map<String, Object>> all = upcoming().stream().map(x -> m("id", x.id, "title", x.title, "host", x.host, "logo", x.logo,
                    "start", fmt(x.startMs, "HH:mm"), "end", fmt(x.startMs + x.duration * 60000L, "HH:mm"),
                    "start_time", fmt(x.startMs, "yyyy-MM-dd HH:mm"), "date", fmt(x.startMs, "yyyy-MM-dd"), "is_ad", 0, "image", ""))
                    .collect(Collectors.toList());
            List<Map<String, Object>> hot = new ArrayList<>(all);
            hot.sort(Comparator.comparingInt(h -> -appointCount(room(String.valueOf(h.get("id"))))));
            return ok(m("hot", hot.subList(0, Math.min(3, hot.size())), "common", paged(all, r.i("page", 1))));
        });
        auth.put("room/more_reback", (r, u) -> {
            List<Map<String, Object>> all = replays(r.s("room_id")).stream().map(x -> m("id", x.id, "title", x.title, "host", x.host,
                    "logo", x.logo, "hot", x.hot, "price", String.valueOf(x.price), "is_paid", paid(u, x), "video_time", x.video_time,
                    "is_ad", 0, "image", "")).collect(Collectors.toList());
            List<Map<String, Object>> hot = new ArrayList<>(all);
            hot.sort(Comparator.comparingInt(h -> -(int) h.get("hot")));
            return ok(m("hot", hot.subList(0, Math.min(3, hot.size())), "common", paged(all, r.i("page", 1)), "rooms", st.categories));
        });
        auth.put("room/appoint", (r, u) -> {
            Room x = room(r.s("room_id"));
            if (x == null || remain(x) <= 0) return fail(1, "该会议不可预约");
            if (!appointments.add(key(u, x))) return fail(1, "您已经预约过了");
            note(u.id, "您已成功预约《" + x.title + "》，会议将于" + fmt(x.startMs, "yyyy-MM-dd HH:mm") + "开始，届时将提醒您进场");
            return done("预约成功");
        });
        auth.put("room/viewer", (r, u) -> {
            Room x = room(r.s("room_id"));
            if (x == null) return fail(1, "会议不存在");
            boolean ended = x.is_reback == 0 && x.is_living == 0 && System.currentTimeMillis() > x.startMs + x.duration * 60000L;
            if (r.s("type").equals("1") && ended) return fail(1, "会议已结束");
            if (r.s("type").equals("1")) {
                x.hot++;
                x.entering.add(u.id);
            } else x.entering.remove(Integer.valueOf(u.id));
            return ok(m("head_img", u.head_img, "name", u.name));
        });
        auth.put("room/is_living", (r, u) -> {
            Room x = room(r.s("room_id"));
            return x == null ? fail(1, "会议不存在") : ok(m("is_living", x.is_living));
        });
        auth.put("room/chat_log", (r, u) -> {
            Room x = room(r.s("room_id"));
            return x == null ? fail(1, "会议不存在") : m("code", 0, "message", "", "error", false, "success", true,
                    "data", before(x.chatLog, r.s("message_id")));
        });
        auth.put("room/ask_log", (r, u) -> {
            Room x = room(r.s("room_id"));
            if (x == null) return fail(1, "会议不存在");
            long count = x.askLog.stream().filter(q -> q.get("type").getAsString().equals("ask")).count();
            return ok(m("count", count, "log", before(x.askLog, r.s("message_id"))));
        });
        auth.put("room/sign", (r, u) -> {
            Room x = room(r.s("room_id"));
            if (x == null) return fail(1, "会议不存在");
            if (signs.stream().anyMatch(s -> s.get("user_id").equals(u.id) && s.get("room_id").equals(x.id))) return fail(1, "您已签到");
            Map<String, Object> p = profile(u);
            signs.add(m("room_id", x.id, "user_id", u.id, "name", u.name, "work", p.get("work"), "hospital", u.hospital,
                    "department", u.department, "date", now("yyyy-MM-dd HH:mm")));
            p.put("ad", st.sign_ad);
            return m("code", 0, "message", "签到成功", "data", p);
        });
        auth.put("room/sign_list", (r, u) -> {
            List<Map<String, Object>> list = signs.stream().filter(s -> String.valueOf(s.get("room_id")).equals(r.s("room_id")))
                    .map(s -> { Map<String, Object> c = new LinkedHashMap<>(s); c.remove("room_id"); return c; })
                    .collect(Collectors.toList());
            return ok(paged(list, r.i("page", 1)));
        });
        auth.put("room/gift", (r, u) -> ok(st.gifts));
        auth.put("room/teachers", (r, u) -> {
            Room x = room(r.s("room_id"));
            return x == null ? fail(1, "会议不存在") : ok(x.teachers);
        });
        auth.put("room/reward_gift", (r, u) -> {
            Room x = room(r.s("room_id"));
            JsonObject gift = find(st.gifts, "id", r.s("gift_id"));
            Teacher t = x == null ? null : x.teachers.stream().filter(k -> String.valueOf(k.id).equals(r.s("teacher_id"))).findFirst().orElse(null);
            if (gift == null || t == null) return fail(2, "礼物或老师不存在");
            int price = gift.get("ycoin").getAsInt();
            if (u.ycoin < price) return fail(1, "与医币不足");
            u.ycoin -= price;
            ledger(u, 3, price, "打赏" + t.teacher + gift.get("name").getAsString());
            t.amount += price;
            User receiver = t.user_id == null ? null : user(t.user_id);
            if (receiver != null) {
                receiver.income += price;
                Income in = new Income();
                in.user_id = receiver.id;
                in.giver_id = u.id;
                in.giver = u.name;
                in.room_id = x.id;
                in.room_type = x.title;
                in.num = price;
                in.date = now("yyyy-MM-dd HH:mm");
                st.income.add(in);
            }
            return done("打赏成功");
        });
        auth.put("room/buy_video", (r, u) -> {
            Room x = room(r.s("room_id"));
            if (x == null || x.is_reback != 1) return fail(2, "回放不存在");
            if (x.price <= 0 || paid(u, x) == 1) return m("code", 0, "message", "您已可观看完整回放", "data", m());
            if (u.ycoin < x.price) return fail(1, "与医币不足");
            u.ycoin -= x.price;
            purchases.add(key(u, x));
            ledger(u, 2, x.price, "购买回放《" + x.title + "》");
            return m("code", 0, "message", "购买成功", "data", m());
        });
        auth.put("room/apply", (r, u) -> {
            if (r.s("title").isEmpty() || r.s("start_time").isEmpty() || r.s("end_time").isEmpty()) return fail(1, "请填写完整的会议信息");
            applications.add(m("user_id", u.id, "title", r.s("title"), "description", r.s("description"), "start", r.s("start_time"),
                    "end", r.s("end_time"), "phone", r.s("phone"), "is_handle", 0));
            return done("提交成功");
        });
        auth.put("room/apply_list", (r, u) -> m("code", 0, "message", "", "error", false, "success", true, "data",
                newest(applications, a -> a.get("user_id").equals(u.id)).stream().map(a -> m("title", a.get("title"),
                        "description", a.get("description"), "start", a.get("start"), "end", a.get("end"), "is_handle", a.get("is_handle")))
                        .collect(Collectors.toList())));
        auth.put("room/hot", (r, u) -> {
            Room x = room(r.s("room_id"));
            return x == null ? fail(1, "会议不存在") : ok(x.hot);
        });
        auth.put("room/get_headimg", (r, u) -> {
            User z = user(r.i("zoom_user_id", -1));
            return z == null ? fail(1, "用户不存在") : ok(m("head_img", z.head_img));
        });
        auth.put("room/set_zoom_user", (r, u) -> m("code", 0, "message", ""));
    }

    private Map<String, Object> register(Req r, int type) {
        String phone = r.s("phone");
        if (byPhone(phone) != null) return fail(1, "该手机号已注册");
        String refused = checkCode(phone, "1", r.s("msg_code"));
        if (refused != null) return fail(1, refused);
        if (r.s("name").isEmpty()) return fail(1, "请输入姓名");
        User u = new User();
        u.id = st.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.type = type;
        u.phone = phone;
        u.name = r.s("name");
        u.province = r.s("province");
        u.city = r.s("city");
        u.hospital = r.s("hospital");
        u.department = r.s("department");
        u.work_id = r.i("work_id", 0);
        u.company = r.s("company");
        u.position = r.s("position");
        u.registration_id = r.s("registration_id");
        st.users.add(u);
        note(u.id, "欢迎加入与医在线，" + u.name + "！");
        return session(u, "注册成功");
    }

    private static java.util.stream.Stream<JsonObject> stream(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l.stream();
    }

    private List<Room> upcoming() {
        return st.rooms.stream().filter(x -> x.is_reback == 0 && remain(x) > 0).sorted(Comparator.comparingLong(x -> x.startMs))
                .collect(Collectors.toList());
    }

    /** Replays of one category ("" = all), newest first. */
    private List<Room> replays(String category) {
        return st.rooms.stream().filter(x -> x.is_reback == 1 && (category.isEmpty() || String.valueOf(x.category_id).equals(category)))
                .sorted(Comparator.comparingLong(x -> -x.startMs)).collect(Collectors.toList());
    }

    /** The last 20 log entries older than messageId ("" = the newest), oldest first. */
    private static List<JsonObject> before(List<JsonObject> log, String messageId) {
        List<JsonObject> older = log.stream().filter(e -> messageId.isEmpty() || e.get("id").getAsInt() < Integer.parseInt(messageId))
                .collect(Collectors.toList());
        return new ArrayList<>(older.subList(Math.max(0, older.size() - 20), older.size()));
    }

    private JsonObject info(Room x, User u) {
        JsonObject o = gson.toJsonTree(x).getAsJsonObject();
        for (String k : new String[]{"start_offset", "duration", "category_id", "teachers", "logo_index"}) o.remove(k);
        m("start_time", fmt(x.startMs, "yyyy-MM-dd HH:mm"),
                "hold_time", fmt(x.startMs, "yyyy-MM-dd HH:mm") + "-" + fmt(x.startMs + x.duration * 60000L, "HH:mm"),
                "create_time", fmt(x.startMs - 7 * 86400000L, "yyyy-MM-dd HH:mm:ss"), "update_time", fmt(x.startMs, "yyyy-MM-dd HH:mm:ss"),
                "remain", remain(x), "appointcount", appointCount(x), "is_appointed", appointments.contains(key(u, x)) ? "1" : "0",
                "is_signed", signs.stream().anyMatch(s -> s.get("user_id").equals(u.id) && s.get("room_id").equals(x.id)) ? 1 : 0,
                "is_paid", paid(u, x), "users", x.viewers).forEach((k, v) -> o.add(k, gson.toJsonTree(v)));
        return o;
    }

    private static LocalDate[] range(Req r) {
        String type = r.s("type");
        if (!type.equals("1") && !type.equals("2")) return null;
        try {
            LocalDate s = LocalDate.of(Integer.parseInt(r.s("year_s")), Integer.parseInt(r.s("month_s")), type.equals("2") ? Integer.parseInt(r.s("day_s")) : 1);
            LocalDate e = LocalDate.of(Integer.parseInt(r.s("year_e")), Integer.parseInt(r.s("month_e")), type.equals("2") ? Integer.parseInt(r.s("day_e")) : 1);
            return new LocalDate[]{s, type.equals("2") ? e : e.withDayOfMonth(e.lengthOfMonth())};
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static boolean inRange(String date, LocalDate[] range) {
        LocalDate d = LocalDate.parse(date.substring(0, 10));
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }
}

// The project's stand-in for the shop/live servers: the live API (liveApi/<path>.do), answered from
// the in-memory live state seeded from live-seed.json. Every answer is the flat envelope the live
// beans extend (app.response.Status): {"code": "0000" on success or an ErrorCodeEnum code,
// "msg": ..., plus the bean's own fields}. The header "token" names the logged-in user.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LiveApi extends Tables {

    /** An answer with a code other than "0000". */
    static class LiveError extends Exception {
        final String code;

        LiveError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Action {
        JsonObject run(HttpCall call, JsonObject user) throws LiveError;
    }

    static final String OK = "0000";
    /** Room closed (ended): the app reloads and offers the replay. */
    static final String ROOM_CLOSED = "1913";
    /** publish.do before the booked start. */
    static final String NOT_STARTED = "1921";
    static final int REPORTS_TO_CLOSE = 3;

    private final Map<String, Action> actions = new HashMap<>();
    /** Actions that need no token. */
    private final java.util.Set<String> open = new java.util.HashSet<>();
    private final Map<String, Long> tokens = new HashMap<>();

    LiveApi(String seed, ReplacementServer server) {
        super(seed, server);
        for (JsonObject u : table("users")) {
            if (!Js.s(u, "token").isEmpty()) {
                tokens.put(Js.s(u, "token"), Js.l(u, "userId"));
            }
        }
        actions.put("userlogin/loginbyuser", (c, u) -> login(c));
        open.add("userlogin/loginbyuser");
        actions.put("management/lastestversion", (c, u) -> latestVersion(c));
        open.add("management/lastestversion");
        actions.put("liveroom/categorylist", (c, u) -> categories());
        actions.put("liveroom/getroomlist", this::roomList);
        actions.put("liveroom/historyroomlist", this::historyList);
        actions.put("liveroom/getroominfo", this::roomInfo);
        actions.put("liveroom/saveroominfo", this::saveRoom);
        actions.put("liveroom/publish", this::publish);
        actions.put("liveroom/watch", this::watch);
        actions.put("liveroom/closelive", this::closeLive);
        actions.put("livecommon/getreviews", this::reviews);
        actions.put("livecommon/reportissuccess", this::report);
        actions.put("livecommon/uploadimg", this::upload);
        actions.put("visitormanage/forbid", this::forbid);
    }

    void handle(HttpCall call) throws IOException {
        String path = call.path.substring("/liveApi/".length()).toLowerCase(Locale.ROOT);
        if (path.endsWith(".do")) {
            path = path.substring(0, path.length() - 3);
        }
        String origin = call.origin();
        JsonObject answer;
        synchronized (this) {
            Action action = actions.get(path);
            try {
                if (action == null) {
                    throw new LiveError("1011", "接口已失效");
                }
                JsonObject user = null;
                if (!open.contains(path)) {
                    user = userOf(call.header("token"));
                }
                answer = action.run(call, user);
                JsonObject env = Js.obj("code", OK, "msg", "成功");
                for (Map.Entry<String, JsonElement> e : answer.entrySet()) {
                    env.add(e.getKey(), e.getValue());
                }
                answer = env;
            } catch (LiveError e) {
                answer = Js.obj("code", e.code, "msg", e.getMessage());
            }
        }
        call.sendJson(withOrigin(answer, origin));
    }

    // ------------------------------------------------------------------ state helpers

    private long nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : table(table)) {
            max = Math.max(max, Js.l(o, key));
        }
        return max + 1;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private JsonObject userOf(String token) throws LiveError {
        if (token == null || token.isEmpty()) {
            throw new LiveError("2407", "token不能为空");
        }
        Long id = tokens.get(token);
        JsonObject user = id == null ? null : find("users", "userId", id);
        if (user == null) {
            throw new LiveError("2411", "登录已失效，请重新登录");
        }
        return user;
    }

    private static long longParam(HttpCall call, String name, String code, String msg) throws LiveError {
        String v = call.param(name);
        if (v == null || v.trim().isEmpty() || v.equals("null")) {
            throw new LiveError(code, msg);
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new LiveError("1012", "参数错误");
        }
    }

    private JsonObject room(long id) throws LiveError {
        JsonObject room = find("rooms", "id", id);
        if (room == null) {
            throw new LiveError("2712", "活动ID不存在");
        }
        return room;
    }

    private JsonObject ownRoom(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = room(longParam(call, "broadcastId", "2713", "缺少活动ID"));
        if (Js.l(room, "anchorId") != Js.l(user, "userId")) {
            throw new LiveError("1014", "不是该直播间的主播");
        }
        return room;
    }

    private boolean forbidden(JsonObject room, long userId) {
        for (JsonElement e : room.getAsJsonArray("forbidden")) {
            if (e.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ beans

    /** The user bean (entity.RoomInfo): also the sender the chat messages carry. */
    private JsonObject userBean(JsonObject u) {
        return Js.obj("userId", Js.l(u, "userId"), "userType", Js.i(u, "userType"),
                "nickname", Js.s(u, "nickname"), "avatar", Js.s(u, "avatar"), "mobile", Js.s(u, "mobile"),
                "sex", Js.i(u, "sex"));
    }

    /** One room of a list (entity.LiveRoomInfo). */
    private JsonObject roomBean(JsonObject room) {
        JsonObject anchor = find("users", "userId", Js.l(room, "anchorId"));
        return Js.obj("roomId", Js.l(room, "id"), "anchorId", Js.l(room, "anchorId"),
                "status", Js.i(room, "status"), "accessType", Js.i(room, "accessType"),
                "maxLevel", Js.i(room, "showType"), "coverUrl", Js.s(room, "cover"),
                "sex", anchor == null ? 0 : Js.i(anchor, "sex"), "content", Js.s(room, "title"),
                "name", anchor == null ? "" : Js.s(anchor, "nickname"), "viewerNum", Js.i(room, "viewerNum"));
    }

    /**
     * What a room needs to be opened (EnterRoomInfo): the show type, the push and play URLs, the
     * DMS chat topic with its app id, secret and user name, the anchor, the popularity, whether the
     * caller is muted, and for replays the recorded URL.
     */
    private JsonObject enterBean(JsonObject room, JsonObject user, boolean playback) {
        JsonObject anchor = find("users", "userId", Js.l(room, "anchorId"));
        long id = Js.l(room, "id");
        List<JsonObject> segments = Js.list(room, "records");
        boolean live = Js.i(room, "status") == 1;
        return Js.obj("roomId", id, "level", Js.i(room, "showType"),
                "sessionId", "rtmp://127.0.0.1/live/room" + id,
                // the play URL only while the room is live: empty shows the not-started dialog
                "cover", live ? "{origin}/media/live/room" + id + ".m3u8" : "",
                // DmsConnection(topic = token, appId = anchorName, appSecret = ip, userName = port)
                "token", chatTopic(room),
                "anchorName", "replacement-dms",
                "ip", "replacement-dms-secret",
                "port", String.valueOf(Js.l(user, "userId")),
                "anchorId", Js.l(room, "anchorId"),
                "notice", anchor == null ? "" : Js.s(anchor, "nickname"),
                "welcome", anchor == null ? "" : Js.s(anchor, "avatar"),
                "vipLevel", Js.i(room, "popularity"),
                "onlineCount", forbidden(room, Js.l(user, "userId")) ? 1 : 0,
                "extra", formatTime(Js.l(room, "startTime")),
                "maxCount", playback ? 1 : 0,
                "chatUrl", segments.isEmpty() ? "" : Js.s(segments.get(0), "url"));
    }

    /** The room's chat topic on the broker. */
    static String chatTopic(JsonObject room) {
        return "live/room/" + Js.l(room, "id");
    }

    private static String formatTime(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date(millis));
    }

    // ------------------------------------------------------------------ actions

    private JsonObject login(HttpCall call) throws LiveError {
        String mobile = call.param("mobile", "").trim();
        String encoded = call.param("passWord", "").trim();
        if (mobile.isEmpty()) {
            throw new LiveError("2412", "请输入手机号或者用户ID");
        }
        if (encoded.isEmpty()) {
            throw new LiveError("2417", "缺少密码");
        }
        String password;
        try {
            // the app sends the password as Base64 of its UTF-8 bytes (app.charset.Codec)
            password = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new LiveError("2415", "手机号或密码错误");
        }
        for (JsonObject u : table("users")) {
            if (mobile.equals(Js.s(u, "mobile")) || mobile.equals(Js.s(u, "userId"))) {
                if (!password.equals(Js.s(u, "password"))) {
                    throw new LiveError("2415", "手机号或密码错误");
                }
                if (Js.i(u, "frozen") == 1) {
                    throw new LiveError("1930", "你的主播帐号已被冻结");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, Js.l(u, "userId"));
                return Js.obj("userInfo", userBean(u), "sessionKey", token);
            }
        }
        throw new LiveError("2415", "手机号或密码错误");
    }

    private JsonObject latestVersion(HttpCall call) throws LiveError {
        String client = call.param("clientType", "");
        String version = call.param("version", "");
        if (version.isEmpty()) {
            throw new LiveError("2718", "缺少版本号");
        }
        JsonObject latest = db.getAsJsonObject("version");
        if (!client.isEmpty() && !client.equalsIgnoreCase(Js.s(latest, "clientType"))) {
            throw new LiveError("2701", "非法的客户端类型");
        }
        if (version.equals(Js.s(latest, "version"))) {
            throw new LiveError("2702", "没有最新的app版本");
        }
        return Js.obj("version", Js.s(latest, "version"), "url", Js.s(latest, "url"));
    }

    private JsonObject categories() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : table("categories")) {
            items.add(Js.obj("uid", Js.l(c, "id"), "sign", Js.s(c, "name")));
        }
        return Js.obj("items", Js.arr(items));
    }

    private static int intParam(HttpCall call, String name, int fallback) {
        return call.intParam(name, fallback);
    }

    /** A page of rooms: page and size from readFlag/retryCount (or page/pageSize). */
    private JsonObject pageOf(HttpCall call, List<JsonObject> rooms) throws LiveError {
        int page = intParam(call, "readFlag", intParam(call, "page", 1));
        int size = intParam(call, "retryCount", intParam(call, "pageSize", 10));
        if (page < 1) {
            throw new LiveError("1007", "当前页要大于0");
        }
        if (size < 1) {
            throw new LiveError("1005", "每页显示记录数要大于1");
        }
        List<JsonObject> shown = new ArrayList<>();
        for (int i = (page - 1) * size; i < rooms.size() && i < page * size; i++) {
            shown.add(rooms.get(i));
        }
        return Js.obj("rooms", Js.arr(shown), "total", rooms.size());
    }

    /**
     * The room grid and the search (keyword in content, category in fromId), live rooms first;
     * with userId (the my-rooms list) that user's own rooms, sorted by time.
     */
    private JsonObject roomList(HttpCall call, JsonObject user) throws LiveError {
        String owner = call.param("userId", "");
        List<JsonObject> rooms = new ArrayList<>();
        if (!owner.isEmpty()) {
            long ownerId = Long.parseLong(owner);
            for (JsonObject r : table("rooms")) {
                if (Js.l(r, "anchorId") == ownerId) {
                    rooms.add(r);
                }
            }
            sortByTime(rooms, "createTime", call.param("sortOrder", "0"));
        } else {
            String keyword = call.param("content", "").trim().toLowerCase(Locale.ROOT);
            long category = call.param("fromId", "").isEmpty() ? 0 : Long.parseLong(call.param("fromId"));
            for (JsonObject r : table("rooms")) {
                JsonObject anchor = find("users", "userId", Js.l(r, "anchorId"));
                String text = (Js.s(r, "title") + " " + Js.s(r, "introduction") + " "
                        + (anchor == null ? "" : Js.s(anchor, "nickname"))).toLowerCase(Locale.ROOT);
                if ((keyword.isEmpty() || text.contains(keyword))
                        && (category == 0 || Js.l(r, "categoryId") == category)) {
                    rooms.add(r);
                }
            }
            // live (1) first, then not started (2), then ended (3); newest first within each
            rooms.sort(Comparator.comparingInt((JsonObject r) -> Js.i(r, "status"))
                    .thenComparing(Comparator.comparingLong((JsonObject r) -> Js.l(r, "createTime")).reversed()));
        }
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject r : rooms) {
            beans.add(roomBean(r));
        }
        return pageOf(call, beans);
    }

    /** sortOrder 0: newest first, 1: oldest first. */
    private static void sortByTime(List<JsonObject> rows, String key, String order) {
        Comparator<JsonObject> cmp = Comparator.comparingLong(r -> Js.l(r, key));
        rows.sort("1".equals(order) ? cmp : cmp.reversed());
    }

    private JsonObject historyList(HttpCall call, JsonObject user) throws LiveError {
        long userId = Js.l(user, "userId");
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject h : table("history")) {
            if (Js.l(h, "userId") == userId) {
                visits.add(h);
            }
        }
        sortByTime(visits, "time", call.param("sortOrder", "0"));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject h : visits) {
            JsonObject r = find("rooms", "id", Js.l(h, "roomId"));
            if (r != null) {
                beans.add(roomBean(r));
            }
        }
        return pageOf(call, beans);
    }

    /** A saved room as the create screen loads it (app.profile.Room). */
    private JsonObject roomInfo(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = room(longParam(call, "broadcastId", "2713", "缺少活动ID"));
        return Js.obj("status", Js.obj("roomId", Js.l(room, "anchorId"), "ownerId", Js.l(room, "categoryId"),
                "title", Js.s(room, "title"), "cover", Js.s(room, "cover"),
                "viewers", Js.i(room, "accessType"),
                "notice", Js.s(room, "accessCode").isEmpty() ? null : Js.s(room, "accessCode"),
                "status", Js.i(room, "showType"), "url", Js.s(room, "introduction"),
                "pushUrl", Js.l(room, "bookedStart") > 0 ? formatTime(Js.l(room, "bookedStart")) : null,
                "playUrl", formatTime(Js.l(room, "endTime")), "level", 0,
                "category", String.valueOf(Js.l(room, "id"))));
    }

    private static long parseTime(String text, String field) throws LiveError {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new LiveError(field.equals("start") ? "2706" : "2707",
                    field.equals("start") ? "活动开始时间格式错误" : "活动结束时间格式错误");
        }
    }

    /**
     * Creates a room, or edits the one named by category (the room id). Fields as app.profile.Room:
     * ownerId the category, viewers 2 with the access code in notice, status the show type, url the
     * introduction, pushUrl the booked start (none: starts now), playUrl the end.
     */
    private JsonObject saveRoom(HttpCall call, JsonObject user) throws LiveError {
        if (Js.i(user, "userType") != 1) {
            throw new LiveError("2434", "只有主播可以创建直播");
        }
        if (Js.i(user, "frozen") == 1) {
            throw new LiveError("1930", "你的主播帐号已被冻结");
        }
        String title = call.param("title", "").trim();
        if (title.isEmpty()) {
            throw new LiveError("2703", "缺少活动名称");
        }
        String end = call.param("playUrl", "");
        if (end.isEmpty()) {
            throw new LiveError("2705", "缺少活动结束时间");
        }
        long endTime = parseTime(end, "end");
        String start = call.param("pushUrl", "");
        long startTime = start.isEmpty() ? now() : parseTime(start, "start");
        if (endTime < startTime) {
            throw new LiveError("2707", "活动结束时间格式错误");
        }
        int access = call.intParam("viewers", 0) == 2 ? 2 : 0;
        String code = call.param("notice", "");
        if (access == 2 && code.length() != 6) {
            throw new LiveError("2419", "认证码不能为空");
        }
        long category = call.param("ownerId", "").isEmpty() ? 0 : Long.parseLong(call.param("ownerId"));
        if (category != 0 && find("categories", "id", category) == null) {
            throw new LiveError("1012", "参数错误");
        }
        JsonObject room;
        String editing = call.param("category", "");
        if (!editing.isEmpty() && !editing.equals("null")) {
            room = room(Long.parseLong(editing));
            if (Js.l(room, "anchorId") != Js.l(user, "userId")) {
                throw new LiveError("1014", "不是该直播间的主播");
            }
            if (Js.i(room, "status") == 3) {
                throw new LiveError(ROOM_CLOSED, "直播已结束");
            }
        } else {
            room = Js.obj("id", nextId("rooms", "id"), "anchorId", Js.l(user, "userId"), "viewerNum", 0,
                    "popularity", 0, "forbidden", new JsonArray(), "records", new JsonArray(),
                    "reports", 0, "createTime", now());
            tableArray("rooms").add(room);
        }
        room.addProperty("title", title);
        room.addProperty("cover", call.param("cover", ""));
        room.addProperty("categoryId", category);
        room.addProperty("accessType", access);
        room.addProperty("accessCode", access == 2 ? code : "");
        room.addProperty("showType", call.intParam("status", 1) == 2 ? 2 : 1);
        room.addProperty("introduction", call.param("url", ""));
        room.addProperty("bookedStart", start.isEmpty() ? 0 : startTime);
        room.addProperty("startTime", startTime);
        room.addProperty("endTime", endTime);
        // an immediate start is live at once; a booked one waits for its start
        room.addProperty("status", start.isEmpty() ? 1 : 2);
        return Js.obj("enterRoomInfo", enterBean(room, user, false));
    }

    /** The anchor opens the own room to broadcast: it becomes live. */
    private JsonObject publish(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = ownRoom(call, user);
        if (Js.i(room, "status") == 3) {
            throw new LiveError(ROOM_CLOSED, "直播已结束");
        }
        if (Js.l(room, "bookedStart") > now()) {
            throw new LiveError(NOT_STARTED, "直播还未开始");
        }
        room.addProperty("status", 1);
        if (Js.l(room, "liveSince") == 0) {
            room.addProperty("liveSince", now());
        }
        return Js.obj("enterRoomInfo", enterBean(room, user, false));
    }

    /** The room named by roomId (or broadcastId) of a watch or review request, checked for its code. */
    private JsonObject enteredRoom(HttpCall call) throws LiveError {
        String id = call.param("roomId", call.param("broadcastId", ""));
        if (id.isEmpty()) {
            throw new LiveError("2713", "缺少活动ID");
        }
        JsonObject room = room(Long.parseLong(id));
        if (Js.i(room, "accessType") == 2 && !Js.s(room, "accessCode").equals(call.param("accreditCode", ""))) {
            throw new LiveError("2427", "认证码不存在");
        }
        return room;
    }

    /** A viewer enters a room: the visit joins the history and raises the popularity. */
    private JsonObject watch(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = enteredRoom(call);
        if (Js.i(room, "status") == 3) {
            throw new LiveError(ROOM_CLOSED, "直播已结束");
        }
        long userId = Js.l(user, "userId");
        JsonArray history = tableArray("history");
        for (JsonObject h : table("history")) {
            if (Js.l(h, "userId") == userId && Js.l(h, "roomId") == Js.l(room, "id")) {
                history.remove(h);
            }
        }
        history.add(Js.obj("userId", userId, "roomId", Js.l(room, "id"), "time", now()));
        if (userId != Js.l(room, "anchorId")) {
            room.addProperty("viewerNum", Js.i(room, "viewerNum") + 1);
            room.addProperty("popularity", Js.i(room, "popularity") + 1);
        }
        return Js.obj("enterRoomInfo", enterBean(room, user, false));
    }

    /** The anchor ends the broadcast: the room is ended and its recording becomes its replay. */
    private JsonObject closeLive(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = ownRoom(call, user);
        if (Js.i(room, "status") == 3) {
            throw new LiveError(ROOM_CLOSED, "直播已结束");
        }
        endRoom(room);
        return new JsonObject();
    }

    private void endRoom(JsonObject room) {
        boolean wasLive = Js.i(room, "status") == 1;
        room.addProperty("status", 3);
        room.addProperty("endTime", now());
        if (wasLive) {
            JsonArray records = room.getAsJsonArray("records");
            int n = records.size() + 1;
            records.add(Js.obj("url", "{origin}/media/record/room" + Js.l(room, "id") + "_" + n + ".mp4",
                    "thumb", Js.s(room, "cover")));
        }
    }

    /** The recorded segments of a room (LiveReviewResponse). */
    private JsonObject reviews(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = enteredRoom(call);
        List<JsonObject> segments = Js.list(room, "records");
        if (segments.isEmpty()) {
            throw new LiveError("2717", "获取直播活动失败");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : segments) {
            list.add(Js.obj("url", Js.s(s, "url"), "anchorName", Js.s(s, "thumb")));
        }
        return Js.obj("enterRoomInfo", enterBean(room, user, true), "beforeLiveList", Js.arr(list));
    }

    /**
     * A viewer reports a room: the anchor is told on the chat (type 8); at the third report the
     * room is closed and the anchor's broadcast stopped (type 7, code 1).
     */
    private JsonObject report(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = room(longParam(call, "broadcastId", "2713", "缺少活动ID"));
        int reason = call.intParam("accusationType", 0);
        tableArray("reports").add(Js.obj("roomId", Js.l(room, "id"), "userId", Js.l(user, "userId"),
                "nickName", call.param("nickName", ""), "accusationType", reason, "time", now()));
        int count = Js.i(room, "reports") + 1;
        room.addProperty("reports", count);
        String topic = chatTopic(room);
        if (count >= REPORTS_TO_CLOSE && Js.i(room, "status") != 3) {
            endRoom(room);
            server.publishChat(topic, systemMessage(7, Js.obj("code", 1,
                    "info", encode("直播间因多次被举报已被关闭"))));
        } else {
            server.publishChat(topic, systemMessage(8, Js.obj("code", 0,
                    "info", encode("您的直播间被举报，请注意直播内容"))));
        }
        return new JsonObject();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** A chat message from the server (ChatMessage: type, user, data). */
    private String systemMessage(int type, JsonObject data) {
        return Js.write(Js.obj("type", type,
                "user", Js.obj("userId", 0, "nickname", "系统消息", "avatar", ""),
                "data", data));
    }

    private JsonObject upload(HttpCall call, JsonObject user) throws LiveError {
        String type = call.param("uploadType", "");
        if (type.isEmpty()) {
            throw new LiveError("3000", "upload_type参数缺失");
        }
        if (call.files.isEmpty()) {
            throw new LiveError("3002", "上传文件缺失");
        }
        if (call.files.size() > 1) {
            throw new LiveError("3004", "上传文件数超过系统设置");
        }
        HttpCall.Upload file = call.files.values().iterator().next();
        if (file.bytes.length == 0) {
            throw new LiveError("3003", "上传文件失败");
        }
        return Js.obj("token", "{origin}" + server.keepUpload(file));
    }

    /** The anchor mutes (action 1) or unmutes (0) a viewer of the own room. */
    private JsonObject forbid(HttpCall call, JsonObject user) throws LiveError {
        JsonObject room = ownRoom(call, user);
        long visitor = longParam(call, "visitorUserId", "2403", "缺少用户ID");
        JsonObject v = find("users", "userId", visitor);
        if (v == null) {
            throw new LiveError("2401", "用户不存在");
        }
        JsonArray list = room.getAsJsonArray("forbidden");
        boolean muted = forbidden(room, visitor);
        if (call.intParam("action", 1) == 1) {
            if (!muted) {
                list.add(visitor);
            }
        } else if (muted) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAsLong() == visitor) {
                    list.remove(i);
                    break;
                }
            }
        }
        return Js.obj("info", Js.obj("userId", String.valueOf(visitor), "altUserId", String.valueOf(visitor),
                "username", Js.s(v, "nickname"), "userIcon", Js.s(v, "avatar")));
    }
}

// Stand-in for the app's own server, which can't be had: an in-memory HTTP backend on 127.0.0.1 seeded from seed.json.
package com.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    private static final String APP_KEY = "monitor_app_key";
    private static Backend sRunning;
    private final HttpServer mServer;
    private final JsonObject mDb;
    private final Map<String, String> mSessions = new HashMap<>();
    private int mNextId = 100;

    public static synchronized Backend start(int port) {
        if (sRunning == null) {
            try {
                sRunning = new Backend(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sRunning;
    }

    public void stop() {
        synchronized (Backend.class) {
            mServer.stop(0);
            sRunning = null;
        }
    }

    private Backend(int port) throws IOException {
        mDb = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream("/com/backend/seed.json"), UTF_8)).getAsJsonObject();
        // A number as a seed time means days from now.
        for (String[] t : new String[][]{{"users", "create_time"}, {"user_permissions", "end_time"}}) {
            for (JsonElement e : table(t[0])) {
                JsonObject o = e.getAsJsonObject();
                if (o.get(t[1]).getAsJsonPrimitive().isNumber()) {
                    o.addProperty(t[1], time(System.currentTimeMillis() + o.get(t[1]).getAsLong() * 86400000L));
                }
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        read(ex.getRequestURI().getRawQuery(), p);
        read(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        JsonObject out = new JsonObject();
        int code = 200;
        try {
            JsonElement data = answer(ex, p);
            if (data == null) {
                code = 404;
                throw new IllegalStateException("not found");
            }
            out.addProperty("status", "ok");
            out.add("data", data);
        } catch (IllegalStateException e) {
            out.addProperty("status", "error");
            out.addProperty("message", e.getMessage());
        }
        byte[] b = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private JsonElement answer(HttpExchange ex, Map<String, String> p) {
        String path = ex.getRequestURI().getPath();
        String method = p.get("method");
        String token = token(ex);
        JsonObject u = find("users", "id", mSessions.get(token));
        if ((p.containsKey("appKey") || path.equals("/coll.json") || path.equals("/exchange.json"))
                && !APP_KEY.equals(p.get("appKey"))) {
            throw new IllegalStateException("appKey错误");
        }
        switch (path) {
            case "/coll.json":
                return select(method, rows("collections", "user_id", id(need(u))), "id", "title", "url");
            case "/exchange.json":
                return select(method, table("exchanges"), "id", "title", "price");
            case "/im/remoteControl/getSessionId": {
                JsonObject cam = find("cameras", "id", p.get("camera_id"));
                if (cam == null || !cam.get("user_id").getAsString().equals(id(need(u)))) {
                    throw new IllegalStateException("设备不存在");
                }
                JsonObject o = new JsonObject();
                o.addProperty("session_id", cam.get("code").getAsString() + "-" + UUID.randomUUID());
                return o;
            }
            case "/user/login": {
                String phone = p.getOrDefault("token", "");
                if (phone.isEmpty()) {
                    throw new IllegalStateException("登录失败");
                }
                JsonObject user = find("users", "phone", phone);
                boolean isNew = user == null;
                if (isNew) {
                    user = new JsonObject();
                    user.addProperty("id", mNextId++);
                    user.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                    user.addProperty("phone", phone);
                    user.addProperty("icon_url", "");
                    user.addProperty("create_time", time(System.currentTimeMillis()));
                    table("users").add(user);
                }
                String session = UUID.randomUUID().toString();
                mSessions.put(session, id(user));
                ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                JsonObject o = user.deepCopy();
                o.addProperty("is_new", isNew);
                return o;
            }
            case "/user/autoLogin":
                if (u == null) {
                    throw new IllegalStateException("未登录");
                }
                return u;
            case "/user/logout":
                mSessions.remove(token);
                return new JsonObject();
            case "/user/cancel": {
                String id = id(need(u));
                table("users").remove(u);
                for (String t : new String[]{"cameras", "user_permissions", "collections", "income_values"}) {
                    for (JsonElement e : rows(t, "user_id", id)) {
                        table(t).remove(e);
                    }
                }
                mSessions.values().removeIf(id::equals);
                return new JsonObject();
            }
            case "/user/update":
                need(u).addProperty("icon_url", p.getOrDefault("icon_url", ""));
                return u;
            case "/camera.json": {
                String id = id(need(u));
                if ("insert".equals(method)) {
                    if (find("devices", "code", p.get("code")) == null) {
                        throw new IllegalStateException("设备码不存在");
                    }
                    JsonObject cam = new JsonObject();
                    cam.addProperty("id", mNextId++);
                    cam.addProperty("user_id", id);
                    cam.addProperty("code", p.get("code"));
                    cam.addProperty("remarks", p.getOrDefault("remarks", ""));
                    table("cameras").add(cam);
                    return camera(cam);
                } else if ("delete".equals(method)) {
                    JsonObject cam = find("cameras", "id", p.get("id"));
                    if (cam == null || !cam.get("user_id").getAsString().equals(id)) {
                        throw new IllegalStateException("设备不存在");
                    }
                    table("cameras").remove(cam);
                    return camera(cam);
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : select(method, rows("cameras", "user_id", id))) {
                    list.add(camera(e.getAsJsonObject()));
                }
                return list;
            }
            case "/device.json": {
                String code = p.getOrDefault("code", "");
                only(method, "insert");
                if (code.isEmpty()) {
                    throw new IllegalStateException("设备码不存在");
                }
                JsonObject dev = find("devices", "code", code);
                if (dev == null) {
                    dev = new JsonObject();
                    table("devices").add(dev);
                }
                dev.addProperty("code", code);
                dev.addProperty("name", p.getOrDefault("name", ""));
                return dev;
            }
            case "/user_permission.json": {
                JsonArray list = new JsonArray();
                for (JsonElement e : rows("user_permissions", "user_id", id(need(u)))) {
                    JsonObject o = pick(e.getAsJsonObject(), "id", "end_time");
                    o.add("permission", find("permissions", "id", e.getAsJsonObject().get("permission_id").getAsString()));
                    list.add(o);
                }
                return select(method, list);
            }
            case "/permission.json":
                return select(method, table("permissions"));
            case "/income_value.json": {
                JsonArray list = new JsonArray();
                for (JsonElement e : rows("income_values", "user_id", id(need(u)))) {
                    if (e.getAsJsonObject().get("content_key").getAsString().equals(p.get("content_key"))) {
                        list.add(e);
                    }
                }
                return select(method, list, "income_value");
            }
            case "/head.json":
                return select(method, table("heads"));
            case "/entry.json": {
                JsonObject o = new JsonObject();
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    JsonElement list = mDb.getAsJsonObject("entries").get(id);
                    o.add(id, list == null ? new JsonArray() : list);
                }
                return o;
            }
            case "/update.json":
                return mDb.get("update");
            default:
                return null;
        }
    }

    private JsonObject camera(JsonObject cam) {
        JsonObject o = pick(cam, "id", "code", "remarks");
        JsonObject dev = find("devices", "code", cam.get("code").getAsString());
        o.addProperty("related_name", dev == null ? "" : dev.get("name").getAsString());
        return o;
    }

    private static void only(String method, String want) {
        if (!want.equals(method)) {
            throw new IllegalStateException("不支持的操作");
        }
    }

    private static JsonArray select(String method, JsonArray rows, String... keys) {
        only(method, "select");
        JsonArray list = new JsonArray();
        for (JsonElement e : rows) {
            list.add(keys.length == 0 ? e : pick(e.getAsJsonObject(), keys));
        }
        return list;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.add(k, o.get(k));
        }
        return r;
    }

    private JsonArray table(String name) {
        return mDb.getAsJsonArray(name);
    }

    private JsonArray rows(String table, String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : table(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray list = rows(table, key, value);
        return list.isEmpty() ? null : list.get(0).getAsJsonObject();
    }

    private static JsonObject need(JsonObject user) {
        if (user == null) {
            throw new IllegalStateException("请先登录");
        }
        return user;
    }

    private static String id(JsonObject o) {
        return o.get("id").getAsString();
    }

    private static String token(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            if (part.trim().startsWith("session=")) {
                return part.trim().substring(8);
            }
        }
        return null;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static void read(String s, Map<String, String> p) {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }
}

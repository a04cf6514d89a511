// Stand-in for the app's own server, which can't be had: an in-memory HTTP backend on 127.0.0.1 seeded from seed.json.
package com.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    private static final Gson GSON = new Gson();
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
        mDb = JsonParser.parseString(new String(Backend.class.getResourceAsStream("seed.json").readAllBytes(), UTF_8))
                .getAsJsonObject();
        // A number as a seed time means days from now.
        for (String[] t : new String[][]{{"users", "create_time"}, {"user_permissions", "end_time"}}) {
            for (JsonElement e : table(t[0])) {
                JsonObject o = e.getAsJsonObject();
                if (o.get(t[1]).getAsJsonPrimitive().isNumber()) {
                    o.addProperty(t[1], time(o.get(t[1]).getAsLong()));
                }
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement page = mDb.getAsJsonObject("web").get(path);
        InputStream head = path.startsWith("/head/") ? Backend.class.getResourceAsStream(path.substring(1)) : null;
        if (page != null || head != null) {
            reply(ex, 200, page != null ? "text/html; charset=utf-8" : "image/png",
                    page != null ? page.getAsString().getBytes(UTF_8) : head.readAllBytes());
            return;
        }
        Map<String, String> p = read(new HashMap<>(), ex.getRequestURI().getRawQuery(), "&");
        read(p, new String(ex.getRequestBody().readAllBytes(), UTF_8), "&");
        JsonObject out;
        int code = 200;
        try {
            JsonElement data = answer(ex, p);
            if (data == null) {
                code = 404;
                throw new IllegalStateException("not found");
            }
            out = obj("status", "ok");
            out.add("data", data);
        } catch (IllegalStateException e) {
            out = obj("status", "error", "message", e.getMessage());
        }
        reply(ex, code, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private JsonElement answer(HttpExchange ex, Map<String, String> p) {
        String path = ex.getRequestURI().getPath();
        String method = p.get("method");
        String token = read(new HashMap<>(), ex.getRequestHeaders().getFirst("Cookie"), "; *").get("session");
        JsonObject u = find("users", "id", mSessions.get(token));
        boolean keyed = p.containsKey("appKey") || path.equals("/coll.json") || path.equals("/exchange.json");
        check(!keyed || "monitor_app_key".equals(p.get("appKey")), "appKey错误");
        return switch (path) {
            case "/coll.json" ->
                    select(method, rows("collections", "user_id", id(need(u))), o -> pick(o, "id", "title", "url"));
            case "/exchange.json" -> select(method, table("exchanges"), o -> pick(o, "id", "title", "price"));
            case "/im/remoteControl/getSessionId" -> obj("session_id",
                    camera(u, p.get("camera_id")).get("code").getAsString() + "-" + UUID.randomUUID());
            case "/user/login" -> {
                String phone = p.getOrDefault("token", "");
                check(!phone.isEmpty(), "登录失败");
                JsonObject user = find("users", "phone", phone);
                boolean isNew = user == null;
                if (isNew) {
                    user = obj("id", mNextId++, "name", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                            "phone", phone, "icon_url", "", "create_time", time(0));
                    table("users").add(user);
                }
                String session = UUID.randomUUID().toString();
                mSessions.put(session, id(user));
                ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                JsonObject o = user.deepCopy();
                o.addProperty("is_new", isNew);
                yield o;
            }
            case "/user/autoLogin" -> {
                check(u != null, "未登录");
                yield u;
            }
            case "/user/logout" -> {
                mSessions.remove(token);
                yield obj();
            }
            case "/user/cancel" -> {
                String id = id(need(u));
                table("users").remove(u);
                for (String t : new String[]{"cameras", "user_permissions", "collections", "income_values"}) {
                    table(t).asList().removeAll(rows(t, "user_id", id).asList());
                }
                mSessions.values().removeIf(id::equals);
                yield obj();
            }
            case "/user/update" -> {
                need(u).addProperty("icon_url", p.getOrDefault("icon_url", ""));
                yield u;
            }
            case "/camera.json" -> {
                String id = id(need(u));
                if ("insert".equals(method)) {
                    check(find("devices", "code", p.get("code")) != null, "设备码不存在");
                    JsonObject cam = obj("id", mNextId++, "user_id", id, "code", p.get("code"),
                            "remarks", p.getOrDefault("remarks", ""));
                    table("cameras").add(cam);
                    yield shown(cam);
                }
                if ("delete".equals(method)) {
                    JsonObject cam = camera(u, p.get("id"));
                    table("cameras").remove(cam);
                    yield shown(cam);
                }
                yield select(method, rows("cameras", "user_id", id), this::shown);
            }
            case "/device.json" -> {
                String code = p.getOrDefault("code", "");
                check("insert".equals(method), "不支持的操作");
                check(!code.isEmpty(), "设备码不存在");
                JsonObject dev = obj("code", code, "name", p.getOrDefault("name", ""));
                table("devices").asList().removeAll(rows("devices", "code", code).asList());
                table("devices").add(dev);
                yield dev;
            }
            case "/user_permission.json" -> select(method, rows("user_permissions", "user_id", id(need(u))), o -> {
                JsonObject r = pick(o, "id", "end_time");
                r.add("permission", find("permissions", "id", o.get("permission_id").getAsString()));
                return r;
            });
            case "/permission.json" -> select(method, table("permissions"), o -> o);
            case "/income_value.json" -> select(method, rows("income_values", "user_id", id(need(u)),
                    "content_key", p.get("content_key")), o -> pick(o, "income_value"));
            case "/head.json" -> select(method, table("heads"), o -> o);
            case "/entry.json" -> {
                JsonObject o = obj();
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    JsonElement list = mDb.getAsJsonObject("entries").get(id);
                    o.add(id, list == null ? new JsonArray() : list);
                }
                yield o;
            }
            case "/update.json" -> mDb.get("update");
            default -> null;
        };
    }

    private JsonObject camera(JsonObject u, String id) {
        JsonObject cam = find("cameras", "id", id);
        check(cam != null && cam.get("user_id").getAsString().equals(id(need(u))), "设备不存在");
        return cam;
    }

    private JsonObject shown(JsonObject cam) {
        JsonObject o = pick(cam, "id", "code", "remarks");
        JsonObject dev = find("devices", "code", cam.get("code").getAsString());
        o.addProperty("related_name", dev == null ? "" : dev.get("name").getAsString());
        return o;
    }

    private static JsonArray select(String method, JsonArray rows, Function<JsonObject, JsonElement> shape) {
        check("select".equals(method), "不支持的操作");
        JsonArray list = new JsonArray();
        for (JsonElement e : rows) {
            list.add(shape.apply(e.getAsJsonObject()));
        }
        return list;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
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

    // The rows whose fields equal the given key, value pairs.
    private JsonArray rows(String table, String... pairs) {
        JsonArray list = new JsonArray();
        for (JsonElement e : table(table)) {
            boolean match = true;
            for (int i = 0; match && i < pairs.length; i += 2) {
                match = e.getAsJsonObject().get(pairs[i]).getAsString().equals(pairs[i + 1]);
            }
            if (match) {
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
        check(user != null, "请先登录");
        return user;
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }

    private static String id(JsonObject o) {
        return o.get("id").getAsString();
    }

    private static String time(long daysFromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + daysFromNow * 86400000L);
    }

    // Adds the key=value pairs of a query, form body or cookie header.
    private static Map<String, String> read(Map<String, String> p, String s, String separator) {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split(separator)) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return p;
    }
}

// Backend stand-in (test code only, never part of the app): a small HTTP server on 127.0.0.1 that
// keeps users, sessions and everything the app posts in memory and answers in the app's envelope
// ({"status":"ok",...} or {"status":"error","err_code",...}). Data no job of the app can create
// comes from seed.json beside this file. Its MQTT broker (Broker) starts and stops with it and
// carries the messages that its routes cause to the users' apps.
package com.pelvonor.chat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

public final class Backend {

    interface Handler {
        Map<String, Object> handle(Call call);
    }

    /** Thrown by a handler to answer with the error envelope. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        final String id;
        String phone = "", token = "", imToken = UUID.randomUUID().toString().replace("-", "");
        /** The fields user/info answers by name. */
        final Map<String, Object> p = new LinkedHashMap<>();
        final Set<String> fav = new LinkedHashSet<>(), black = new LinkedHashSet<>(), friends = new LinkedHashSet<>();
        /** Users written to; popups reported shown (AccountRoutes.seen: a name, with its day or date where it has one). */
        final Set<String> wroteTo = new HashSet<>(), popsSeen = new HashSet<>();
        /** Paths this user called with success; claimed new-user tasks. */
        final Set<String> calls = new HashSet<>(), claimed = new HashSet<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        final List<String> searches = new ArrayList<>();
        /** Fan clubs joined: owner uid -> the club card; clubPick is the owner uid of the worn badge. */
        final Map<String, Map<String, Object>> clubs = new LinkedHashMap<>();
        String clubPick = "", bottleDay = "", checkInDay = "";
        /** The other user of the current call or date (room/dating-in), told when it ends. */
        String datingWith = "";
        int bottlesThrown, bottlesFished;
        /** Gifts received: gift id -> number. */
        final Map<String, Integer> giftsIn = new LinkedHashMap<>();
        /** When the user last logged in or was reached by its IM client (milliseconds). */
        long lastSeen;
        /** When the user registered by phone (seconds; 0 for the seed's users). */
        long registered;

        User(String id) {
            this.id = id;
        }
    }

    /** Profile fields that only the server changes. */
    static final List<String> FIXED_FIELDS = List.of("", "uid", "phone", "coins", "money", "sys_money", "vip_data", "is_auth_face");
    final JSONObject seed;
    final Random random = new Random();
    final Map<String, Handler> routes = new HashMap<>();
    /** Paths whose Retrofit callers read BaseResponse<String>: their "data" is JSON text. */
    final Set<String> textData = new HashSet<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /** "type phone" -> the last SMS code sent. */
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, Object>> imQueue = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    /** Saved phrases, greetings and emoji (user-msg/create). */
    final List<Map<String, Object>> userMsgs = new ArrayList<>();
    final Map<Integer, MeRoutes.Post> dynamics = new LinkedHashMap<>();
    final List<Map<String, Object>> bottles = new ArrayList<>();
    /**
     * The files served back on GET, by address (the path after the host): each uploaded file, and
     * for each image address that seed.json names, placeholder.png (placeholder.webp, an animated
     * one, for a .webp address) until something is stored there.
     */
    final Map<String, byte[]> files = new HashMap<>();
    int nextUid = 10000, nextId = 1;
    long imSeq;
    private final HttpServer server;
    private final ServerSocket front;
    private final Broker broker;

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object item : seed.getJSONArray("users")) {
            User u = new User(((JSONObject) item).getString("uid"));
            u.phone = String.valueOf(((JSONObject) item).getOrDefault("phone", ""));
            u.p.putAll((JSONObject) item);
            users.put(u.id, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.id) + 1);
        }
        JSONPath.paths(seed).values().forEach(value -> {
            if (value instanceof String && ((String) value).matches("[\\w/.-]+\\.(png|jpe?g|webp|gif)")) {
                files.putIfAbsent((String) value, placeholder(((String) value).endsWith(".webp") ? "webp" : "png"));
            }
        });
        for (Object item : seed.getJSONArray("bottles")) {
            Map<String, Object> bottle = o("id", nextId++, "created_at", System.currentTimeMillis() / 1000);
            bottle.putAll((JSONObject) item);
            bottles.add(bottle);
        }
        AccountRoutes.add(this);
        ChatRoutes.add(this);
        PayRoutes.add(this);
        CallRoutes.add(this);
        MeRoutes.add(this);
        broker = new Broker(this);
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    Thread pipe = new Thread(() -> pipe(client));
                    pipe.setDaemon(true);
                    pipe.start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The app's clients send "|", "{" and the like unencoded in the query, which the JDK server
     * refuses (400), so each connection comes in here first: the request line gets those
     * characters percent-encoded and "Connection: close", so one request goes per connection.
     */
    private void pipe(Socket client) {
        try (client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
                line.append(c >= 128 || c > ' ' && "\"<>\\^`{|}[]".indexOf(c) >= 0 ? String.format("%%%02X", c) : (char) c);
            }
            OutputStream toInner = inner.getOutputStream();
            toInner.write((line.toString().trim() + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(toInner);
                } catch (IOException closed) {
                    // the exchange is over
                }
            });
            up.setDaemon(true);
            up.start();
            inner.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The base URL for Apis.setHosts, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The broker's address for Apis.mqttHost. */
    public String mqttUrl() {
        return "tcp://127.0.0.1:" + broker.port();
    }

    public void stop() {
        broker.stop();
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
    }

    /** The last SMS code sent to the phone (the same one printed to stdout), or null. */
    public synchronized String smsCode(String type, String phone) {
        return codes.get(type + " " + phone);
    }

    /**
     * What the server does when the billing service reports a VIP order paid. Billing here answers
     * unpaid, so only tests call this, to see a member's pages.
     */
    public synchronized void vipPaid(String uid, String level) {
        User u = user(uid);
        u.p.put("vip_data", o("level", level));
        u.p.put("vip_end", java.time.LocalDate.now().plusMonths(1).toString());
    }

    /** Publishes a newer app version; user/info's app_version answers it from then on (seed: the app's own version). */
    public synchronized void release(int versionCode, String versionName) {
        seed.getJSONObject("app_version").putAll(o("version_code", versionCode, "version_name", versionName));
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    void text(String path, Handler handler) {
        on(path, handler);
        textData.add(path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        Map<String, Object> answer;
        synchronized (this) {
            Handler handler = routes.get(path);
            byte[] file = path.startsWith("h5/") ? page(path, new Call(this, exchange)) : files.get(path);
            if (file != null) {
                if (path.startsWith("h5/")) {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                }
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(file);
                }
                return;
            } else if (handler == null) {
                System.out.println("Backend stand-in: no endpoint " + path);
                status = 404;
                answer = error("not_found", "No endpoint " + path);
            } else {
                try {
                    answer = answer(path, handler, new Call(this, exchange));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    answer = error("server_error", String.valueOf(e));
                }
            }
        }
        byte[] out = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** A placeholder image of the kind ("png", "webp"): one solid shape; the webp one moves it in two frames. */
    private static byte[] placeholder(String kind) {
        try (InputStream in = Backend.class.getResourceAsStream("/placeholder." + kind)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The plain web page at an h5/* address: its title (the page's name) and the parameters it got. */
    private static byte[] page(String path, Call call) {
        String title = path.substring(3).replaceFirst("\\.html$", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><ul>");
        call.params.forEach((key, values) -> {
            if (!key.isEmpty()) {
                html.append("<li>").append(escape(key)).append(" = ").append(escape(String.join(", ", values))).append("</li>");
            }
        });
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Map<String, Object> answer(String path, Handler handler, Call call) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "ok");
        try {
            Map<String, Object> payload = handler.handle(call);
            if (payload != null) {
                answer.putAll(payload);
            }
            User caller = call.caller();
            if (caller != null) {
                caller.calls.add(path);
            }
        } catch (Fail fail) {
            answer = error(fail.code, fail.getMessage());
        }
        answer.put("s_t_ms", System.currentTimeMillis());
        if (textData.contains(path)) {
            answer.put("data", json(answer.containsKey("data") ? answer.get("data") : new LinkedHashMap<>(answer)));
        }
        return answer;
    }

    /** The answer with a copy of its fields under "data" as well. */
    static Map<String, Object> withData(Map<String, Object> answer) {
        answer.put("data", new LinkedHashMap<>(answer));
        return answer;
    }

    static Map<String, Object> error(String code, String message) {
        return o("status", "error", "err_code", code, "err_msg", message);
    }

    /** JSON text; repeated objects are written out in full, not as references. */
    static String json(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** A map of the key/value pairs in order. */
    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static int num(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The 1-based page of the list; pages below 1 count as 1. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    User user(String uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new Fail("user_not_exist", "No such user " + uid);
        }
        return u;
    }

    User find(Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose token (the one field reads) is the given one; nobody for an empty token. */
    User byToken(String token, Function<User, String> field) {
        return token.isEmpty() ? null : find(u -> token.equals(field.apply(u)));
    }

    /** The user's VIP level (vip_data.level). */
    static Object vipLevel(User u) {
        return ((Map<?, ?>) u.p.get("vip_data")).get("level");
    }

    User newUser(String phone) {
        User u = new User(String.valueOf(nextUid++));
        u.phone = phone;
        u.registered = System.currentTimeMillis() / 1000;
        u.p.putAll(seed.getJSONObject("new_user_place"));
        u.p.putAll(o("uid", u.id, "nickname", "User" + u.id, "avatar", "", "gender", 0, "age", 0, "sign", "", "city", "",
                "coins", seed.getIntValue("new_user_coins"), "money", 0, "sys_money", 0, "wealth_level", 0, "live_level", 0,
                "vip_data", o("level", "0"), "is_stealth", "0", "is_auth_face", "0", "phone", phone));
        users.put(u.id, u);
        return u;
    }

    /** Seed users count as online when their seed says so; others when their IM polled lately. */
    boolean online(User u) {
        return Integer.valueOf(1).equals(u.p.get("is_online")) || System.currentTimeMillis() - u.lastSeen < 15_000;
    }

    /** The public part of a user's profile, as lists show it. */
    Map<String, Object> card(User u) {
        Map<String, Object> card = new LinkedHashMap<>();
        for (String key : List.of("uid", "nickname", "avatar", "gender", "age", "sign", "city", "vip_data", "wealth_level")) {
            if (u.p.containsKey(key)) {
                card.put(key, u.p.get(key));
            }
        }
        card.put("is_online", online(u) ? 1 : 0);
        return card;
    }

    /** Puts an IM record into the receiver's queue, as im/send does. */
    Map<String, Object> relay(String from, String to, String objectName, String content, long sentTime) {
        Map<String, Object> record = o("seq", ++imSeq, "uid", UUID.randomUUID().toString(), "sender_id", from, "target_id", to,
                "object_name", objectName, "content", content, "sent_time", sentTime);
        imQueue.add(record);
        return record;
    }

    /** Sends a server message of the type to the user's app through the broker. */
    void push(User to, String type, Map<String, Object> message) {
        message.put("type", type);
        broker.publish(to.id, message);
    }

    /**
     * Sends a "pop" message: PopHelper's PopBean (broad_cast, title, text, ...) as JSON text under
     * "data", shown on the pages named in position ("*": any).
     */
    void pop(User to, String position, Map<String, Object> bean) {
        bean.putAll(o("is_show", 1, "pop_position", position));
        push(to, "pop", o("data", json(bean)));
    }

    /**
     * Stores a chat message from one user to the other (the JSON the app reads as a message) and
     * relays it to the queue of reader, one of the two, as a "BT:TxtMsg" from the other whose
     * content carries the message JSON, under its chat_text_id (so that a recall can name it).
     */
    Map<String, Object> store(User from, User to, Map<String, Object> data, int push, User reader) {
        long now = System.currentTimeMillis();
        Map<String, Object> msg = o("chat_text_id", UUID.randomUUID().toString(), "uid", from.id, "nickname", from.p.get("nickname"),
                "avatar", from.p.get("avatar"), "to_uid", to.id, "to_nickname", to.p.get("nickname"), "to_avatar", to.p.get("avatar"),
                "created_at_ms", now, "state", 0, "push", push, "unread", 1, "data", data);
        messages.add(msg);
        relay(reader == to ? from.id : to.id, reader.id, "BT:TxtMsg", json(o("content", json(msg), "s_t_ms", String.valueOf(now))), now)
                .put("uid", msg.get("chat_text_id"));
        return msg;
    }

    /**
     * Stores a chat message and relays it to the receiver (store). Two users who have both written
     * to each other become close friends. The first message to someone who hasn't written back asks the receiver for a gift
     * that makes them best friends (RequireBestFriend); the reply that makes them friends tells
     * both that their friend level rose (friend_level_up). Both show on a chat screen.
     */
    Map<String, Object> message(User from, User to, Map<String, Object> data) {
        if (to.black.contains(from.id)) {
            throw new Fail("user_block", "This user does not accept your messages");
        }
        Map<String, Object> msg = store(from, to, data, 1, to);
        boolean first = from.wroteTo.add(to.id);
        if (to.wroteTo.contains(from.id)) {
            if (from.friends.add(to.id)) {
                to.friends.add(from.id);
                for (User u : List.of(from, to)) {
                    User other = u == from ? to : from;
                    pop(u, "ChatActivity", o("broad_cast", "friend_level_up", "from_uid", from.id, "to_uid", to.id,
                            "title", "You and " + other.p.get("nickname") + " are close friends now"));
                }
            }
        } else if (first) {
            pop(to, "ChatActivity", o("broad_cast", "RequireBestFriend", "from_uid", from.id, "to_uid", to.id,
                    "list", json(o("uid", from.id, "gift", seed.getJSONArray("gifts").getJSONObject(0)))));
        }
        return msg;
    }
}

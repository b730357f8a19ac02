// Backend stand-in (test code only, never part of the app): login, profile, skin, popups,
// settings and the IM relay that the start, login and main screens use.
package com.pelvonor.chat.server;

import static com.pelvonor.chat.server.Backend.o;

import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.server.Backend.Fail;
import com.pelvonor.chat.server.Backend.User;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void add(Backend b) {
        b.on("user/sms", c -> {
            String phone = c.s("phone"), code = String.format("%06d", b.random.nextInt(1_000_000));
            if (!phone.matches("\\d{11}")) {
                throw new Fail("phone_error", "Enter an 11-digit phone number");
            }
            b.codes.put((c.s("type").isEmpty() ? "login" : c.s("type")) + " " + phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        b.on("user/login", c -> {
            String phone = c.s("phone");
            if (!c.s("type").equals("phone")) {
                throw new Fail("login_type_error", "Only phone login is available");
            }
            if (!c.s("code").equals(b.codes.get("login " + phone))) {
                throw new Fail("code_error", "The verification code is wrong");
            }
            b.codes.remove("login " + phone);
            User u = b.find(user -> user.phone.equals(phone));
            boolean isNew = u == null;
            u = isNew ? b.newUser(phone) : u;
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.lastSeen = System.currentTimeMillis();
            // The new-user gift's message (user/info) answers only the login that registered the user.
            u.p.put("new_user_gift_alert", isNew ? b.seed.getJSONObject("infos").get("new_user_gift_alert") : "");
            Map<String, Object> answer = o("uid", Integer.parseInt(u.id), "token", u.token, "im_token", u.imToken,
                    "nickname", u.p.get("nickname"), "avatar", u.p.get("avatar"), "gender", u.p.get("gender"), "is_new", isNew ? "1" : "0",
                    "need_perfect_info", String.valueOf(u.p.get("nickname")).isEmpty() ? "1" : "0", "is_auth_face", u.p.get("is_auth_face"));
            return Backend.withData(answer);
        });
        b.on("user/bind-phone", c -> {
            User me = c.me();
            String phone = c.s("phone");
            if (!c.s("ext_token").equals(b.codes.get("bind " + phone))) {
                throw new Fail("code_error", "The verification code is wrong");
            }
            if (b.find(u -> u != me && u.phone.equals(phone)) != null) {
                throw new Fail("phone_used", "This phone number belongs to another account");
            }
            b.codes.remove("bind " + phone);
            me.phone = phone;
            me.p.put("phone", phone);
            return null;
        });
        b.on("user/info", c -> {
            User me = c.me(), u = c.target();
            Map<String, Object> answer = new LinkedHashMap<>();
            for (String name : c.s("infos").split("\\|")) {
                Object value = info(b, c, name.trim(), me, u);
                if (value != null) {
                    answer.put(name.trim(), value);
                }
            }
            return Backend.withData(answer);
        });
        b.on("user/set", c -> {
            User me = c.me();
            if (Backend.FIXED_FIELDS.contains(c.s("key"))) {
                throw new Fail("param_error", "This field cannot be set");
            }
            me.p.put(c.s("key"), c.s("value"));
            return null;
        });
        b.on("inviter/check-master", c -> o("data", c.me().p.containsKey("inviter")));
        b.on("system/skin", c -> Backend.withData(new LinkedHashMap<>(b.seed.getJSONObject("skin"))));
        b.on("pop/list", c -> {
            User me = c.me();
            List<Object> shown = new ArrayList<>();
            for (Object item : Objects.requireNonNullElse(b.seed.getJSONObject("pop").getJSONArray(c.s("position")), List.of())) {
                Map<String, Object> pop = new LinkedHashMap<>((JSONObject) item);
                String name = String.valueOf(pop.get("name"));
                if (c.i("is_show") == 1 || !me.popsSeen.contains(seen(me, name)) && due(b, me, name, pop)) {
                    // The app reads "list" as a string holding JSON.
                    pop.computeIfPresent("list", (key, list) -> list instanceof String ? list : Backend.json(list));
                    shown.add(pop);
                }
            }
            return o("data", shown);
        });
        b.on("pop/notify", c -> {
            c.me().popsSeen.add(seen(c.me(), c.s("name")));
            return null;
        });
        b.on("task/check-in", c -> {
            User me = c.me();
            if (me.checkInDay.equals(LocalDate.now().toString())) {
                throw new Fail("checked_in", "You have checked in today");
            }
            me.checkInDay = LocalDate.now().toString();
            me.p.put("coins", Backend.num(me.p.get("coins")) + b.seed.getIntValue("check_in_coins"));
            return null;
        });
        b.on("pop/bubble", c -> {
            c.me();
            return b.seed.getJSONObject("pop").getJSONObject("bubble");
        });
        b.text("user-setting/create", c -> {
            User me = c.me();
            String key = c.s("key"), value = c.s("value");
            if (key.equals("stealth")) {
                Object level = Backend.vipLevel(me);
                if (value.equals("1") && !"2".equals(level) && !"3".equals(level)) {
                    throw new Fail("need_vip", "Hiding needs VIP 2 or 3");
                }
                me.p.put("is_stealth", value);
            }
            me.settings.put(key, value);
            return o("key", key, "value", value);
        });
        b.on("coin/fate-accost-v2", c -> {
            User me = c.me();
            String text = b.seed.getString("accost_text");
            List<User> to = new ArrayList<>();
            for (String uid : c.s("uids").split(",")) {
                User other = b.users.get(uid.trim());
                if (other != null && other != me && !other.black.contains(me.id)) {
                    to.add(other);
                }
            }
            if (to.isEmpty()) {
                throw new Fail("param_error", "Pick someone to greet");
            }
            PayRoutes.pay(me, to.size() * b.seed.getIntValue("accost_price"));
            List<Object> accosted = new ArrayList<>(), sent = new ArrayList<>();
            for (User other : to) {
                sent.add(b.message(me, other, o("data_type", "text", "content", text)));
                accosted.add(other.id);
            }
            return o("err_code", "", "accost_uid", accosted, "content", text, "msg_data", sent);
        });
        b.on("task/claim", c -> {
            User me = c.me();
            JSONObject task = task(b, me);
            if (task == null || !task.getString("code").equals(c.s("code")) || !me.calls.contains(task.getString("done_by"))) {
                throw new Fail("task_unfinished", "Finish the task first");
            }
            me.claimed.add(c.s("code"));
            me.p.put("coins", Backend.num(me.p.get("coins")) + task.getIntValue("prize"));
            b.pop(me, "*", o("broad_cast", "TaskPrize", "title", "Task prize", "text", task.get("title") + ": " + task.get("prize") + " coins"));
            return o("type", "red_packet_income", "data", o("title", task.get("title"), "money", task.get("prize") + " coins"));
        });
        b.on("user/get-rong-token", c -> Backend.withData(o("rongyun_token", c.me().imToken)));
        b.on("im/connect", c -> {
            User me = imUser(b, c);
            me.lastSeen = System.currentTimeMillis();
            return o("user_id", me.id);
        });
        b.on("im/send", c -> {
            User me = imUser(b, c);
            long sentTime = c.s("sent_time").isEmpty() ? System.currentTimeMillis() : Long.parseLong(c.s("sent_time"));
            Map<String, Object> record = b.relay(me.id, c.s("target_id"), c.s("object_name"), c.s("content"), sentTime);
            return o("uid", record.get("uid"), "seq", record.get("seq"), "sent_time", sentTime);
        });
        b.on("im/pull", c -> {
            User me = imUser(b, c);
            me.lastSeen = System.currentTimeMillis();
            long after = c.s("after").isEmpty() ? 0 : Long.parseLong(c.s("after"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> record : b.imQueue) {
                if (me.id.equals(record.get("target_id")) && (Long) record.get("seq") > after) {
                    list.add(record);
                }
            }
            return o("list", list);
        });
    }

    private static JSONObject task(Backend b, User me) {
        for (Object item : b.seed.getJSONArray("new_user_tasks")) {
            if (!me.claimed.contains(((JSONObject) item).getString("code"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /**
     * What pop/notify records for a shown popup: its name, with the day for today's fate and
     * check-in and with the expiry date for the VIP and car notices, so those come again on the next
     * day or expiry.
     */
    private static String seen(User me, String name) {
        switch (name) {
            case "ChatAccost":
            case "CheckIn":
                return name + " " + LocalDate.now();
            case "VipExpire":
                return name + " " + me.p.get("vip_end");
            case "LimoExpire":
                return name + " " + me.p.get("car_end");
            default:
                return name;
        }
    }

    /**
     * Whether the user's state calls for the home popup: the welcome gift for a user who registered,
     * today's fate (with its users) for one who has greeted nobody, the VIP and car notices once
     * the stored end date passed, check-in until checked in today, the task card until the first
     * dynamic.
     */
    private static boolean due(Backend b, User me, String name, Map<String, Object> pop) {
        String today = LocalDate.now().toString();
        switch (name) {
            case "FirstRegister":
                return me.registered > 0;
            case "ChatAccost": {
                Map<String, Object> fate = new LinkedHashMap<>((JSONObject) pop.get("list"));
                List<Object> users = new ArrayList<>();
                for (User u : b.users.values()) {
                    if (u != me && !u.black.contains(me.id) && users.size() < 6) {
                        users.add(o("uid", u.id, "gender", String.valueOf(u.p.get("gender")), "age", String.valueOf(u.p.get("age")),
                                "nickname", u.p.get("nickname"), "tips", u.p.get("sign"), "avatar", u.p.get("avatar")));
                    }
                }
                fate.put("list", users);
                pop.put("list", fate);
                return me.wroteTo.isEmpty() && !users.isEmpty();
            }
            case "VipExpire":
                return String.valueOf(me.p.getOrDefault("vip_end", today)).compareTo(today) < 0;
            case "LimoExpire":
                return String.valueOf(me.p.getOrDefault("car_end", today)).compareTo(today) < 0;
            case "CheckIn":
                return !me.checkInDay.equals(today);
            case "TaskBottom":
                return !me.calls.contains("dynamic/create");
            default:
                return true;
        }
    }

    /**
     * The near list: the other users nearest first, by the distance between stored positions,
     * narrowed by the search filters (age, height, province, real person), 20 a page.
     */
    private static List<Object> near(Backend b, Call c, User me) {
        List<User> found = new ArrayList<>();
        for (User u : b.users.values()) {
            if (u != me && !me.black.contains(u.id) && within(c, "age", u.p.get("age")) && within(c, "height", u.p.get("detail_height"))
                    && (c.s("province").isEmpty() || c.s("province").equals(u.p.get("province")))
                    && (c.s("is_real_person").isEmpty() || "1".equals(u.p.get("is_auth_face")))) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparingDouble(u -> km(me, u)));
        List<Object> list = new ArrayList<>();
        for (User u : Backend.page(found, c.i("page"), 20)) {
            Map<String, Object> card = b.card(u);
            card.put("distance_text", String.format(Locale.ROOT, "%.1fkm", km(me, u)));
            card.put("active_text", b.online(u) ? "Online" : u.lastSeen > 0 ? MeRoutes.ago(u.lastSeen / 1000) : "");
            card.put("is_real_person", u.p.get("is_auth_face"));
            card.put("is_accost", me.wroteTo.contains(u.id) ? "1" : "0");
            list.add(card);
        }
        return list;
    }

    /** Whether the value lies between the filter's min_ and max_ bounds; with a bound, an unknown value does not. */
    private static boolean within(Call c, String filter, Object value) {
        String min = c.s("min_" + filter), max = c.s("max_" + filter), text = String.valueOf(value);
        if (min.isEmpty() && max.isEmpty()) {
            return true;
        }
        if (!text.matches("\\d+")) {
            return false;
        }
        int number = Integer.parseInt(text);
        return (min.isEmpty() || number >= Integer.parseInt(min)) && (max.isEmpty() || number <= Integer.parseInt(max));
    }

    /** The great-circle distance in km between two users' stored positions (lat, lng). */
    private static double km(User a, User b) {
        double lat1 = Math.toRadians(((Number) a.p.get("lat")).doubleValue()), lat2 = Math.toRadians(((Number) b.p.get("lat")).doubleValue());
        double lng = Math.toRadians(((Number) b.p.get("lng")).doubleValue() - ((Number) a.p.get("lng")).doubleValue());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static User imUser(Backend b, Call c) {
        User u = b.byToken(c.s("im_token"), user -> user.imToken);
        if (u == null) {
            throw new Fail("token_incorrect", "Unknown IM token");
        }
        return u;
    }

    /** One user/info name: computed ones, then the user's stored fields, then the seed's configs. */
    private static Object info(Backend b, Call c, String name, User me, User u) {
        switch (name) {
            case "is_fav":
                return me.fav.contains(u.id) ? "1" : "0";
            case "is_black":
                return me.black.contains(u.id) ? "1" : "0";
            case "is_online":
                return b.online(u) ? 1 : 0;
            case "friend_level":
                return me.friends.contains(u.id) ? 1 : 0;
            case "user_setting":
                return u.settings;
            case "new_user_task_info": {
                // The first task not yet claimed, finished once the user made its call.
                JSONObject task = task(b, me);
                return task == null ? o("can_show", "0")
                        : o("can_show", "1", "code", task.get("code"), "action", task.get("action"),
                        "title", task.get("title"), "url", task.get("url"), "get_url", "task/claim?code=" + task.get("code"),
                        "is_finish", me.calls.contains(task.getString("done_by")) ? "1" : "0",
                        "button_text", task.get("button_text"));
            }
            case "app_version":
                // The caller gets the version the server offers (Backend.release); of another user the
                // chat reads the version code of the app that user runs, taken to be the offered one.
                return u == me ? b.seed.get("app_version") : b.seed.getJSONObject("app_version").getString("version_code");
            case "vip_level_data":
                return PayRoutes.vipLevels(b, u);
            case "magisk_change":
                me.p.put("magisk_open", c.i("open_magisk"));
                return c.i("open_magisk");
            case "near_list":
                return near(b, c, me);
            case "near_count":
                return String.valueOf(b.users.size() - 1);
            case "fav_list": {
                List<Object> cards = new ArrayList<>();
                for (String uid : me.fav) {
                    cards.add(b.card(b.users.get(uid)));
                }
                return Backend.page(cards, c.i("page"), 10);
            }
            case "fans_list": {
                List<Object> cards = new ArrayList<>();
                b.users.values().stream().filter(fan -> fan.fav.contains(me.id)).forEach(fan -> cards.add(b.card(fan)));
                return Backend.page(cards, c.i("page"), 10);
            }
            case "show_msg_send_guide":
                // The guide to a first message shows until the user has written to someone.
                return o("can_show", me.wroteTo.isEmpty() ? "1" : "0", "content", b.seed.getJSONObject("infos").get("msg_send_guide"));
            case "gift_list":
                return b.seed.getJSONArray("gifts");
            case "user_list_info": {
                List<Object> list = new ArrayList<>();
                for (String uid : c.s("uids").split("\\|")) {
                    User other = b.users.get(uid.trim());
                    if (other != null) {
                        list.add(o("uid", other.id, "is_online", b.online(other) ? 1 : 0));
                    }
                }
                return list;
            }
            default:
                return u.p.containsKey(name) ? u.p.get(name) : b.seed.getJSONObject("infos").get(name);
        }
    }
}

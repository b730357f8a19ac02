// Backend stand-in (test code only, never part of the app): chat messages sent through the
// server, close friends, follows, the blacklist, search and the user's saved phrases and emoji.
package com.pelvonor.chat.server;

import static com.pelvonor.chat.server.Backend.o;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.server.Backend.Fail;
import com.pelvonor.chat.server.Backend.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void add(Backend b) {
        b.text("chat/send", c -> o("msg", b.message(c.me(), c.user("to_uid"), content(c.s("content")))));
        b.text("chat/accost", c -> o("msg_data", accost(b, c)));
        b.text("chat/auto-accost", c -> o("msg", accost(b, c).get(0)));
        b.on("chat/read", c -> {
            User me = c.me();
            for (Map<String, Object> msg : b.messages) {
                if (me.id.equals(msg.get("to_uid")) && c.s("to_uid").equals(msg.get("uid"))) {
                    msg.put("unread", 0);
                }
            }
            return null;
        });
        b.on("chat/heart-status", c -> {
            User me = c.me(), to = c.user("to_uid");
            // The heart fills by a tenth with each message the two have written to each other.
            long count = b.messages.stream().filter(msg -> me.id.equals(msg.get("uid")) && to.id.equals(msg.get("to_uid"))
                    || to.id.equals(msg.get("uid")) && me.id.equals(msg.get("to_uid"))).count();
            return o("friend_level", me.friends.contains(to.id) ? 1 : 0, "friend_level_percent", Math.min(100, count * 10));
        });
        b.on("user/get-friend-list", c -> {
            List<Object> list = new ArrayList<>();
            for (String uid : c.me().friends) {
                User friend = b.users.get(uid);
                Map<String, Object> card = b.card(friend);
                card.put("friend_level", "1");
                card.put("last_online_at", String.valueOf(friend.lastSeen / 1000));
                list.add(card);
            }
            Map<String, Object> data = o("count", list.size(), "list", Backend.page(list, c.i("page"), 50));
            return o("data", data);
        });
        b.text("user/remove-friend", c -> {
            User me = c.me(), friend = c.user("to_uid");
            me.friends.remove(friend.id);
            friend.friends.remove(me.id);
            me.wroteTo.remove(friend.id);
            friend.wroteTo.remove(me.id);
            return null;
        });
        b.on("user-fav/create", c -> {
            User me = c.me(), u = c.user("fuid");
            if (u == me) {
                throw new Fail("param_error", "You cannot follow yourself");
            }
            me.fav.add(u.id);
            return o("is_fav", "1");
        });
        b.on("user-fav/delete", c -> {
            c.me().fav.remove(c.user("fuid").id);
            return o("is_fav", "0");
        });
        b.on("user-blacklist/create", c -> {
            User me = c.me(), u = c.target();
            if (u == me) {
                throw new Fail("param_error", "You cannot block yourself");
            }
            me.black.add(u.id);
            return o("is_black", "1");
        });
        b.on("user-blacklist/delete", c -> {
            User me = c.me();
            me.black.remove(c.target().id);
            return o("is_black", "0");
        });
        b.on("search/index", c -> {
            User me = c.me();
            String keywords = c.s("keywords").isEmpty() ? c.s("keyword").trim() : c.s("keywords").trim();
            List<Object> found = new ArrayList<>();
            if (!keywords.isEmpty()) {
                me.searches.remove(keywords);
                me.searches.add(keywords);
                for (User u : b.users.values()) {
                    if (u != me && (u.id.equals(keywords) || String.valueOf(u.p.get("nickname")).toLowerCase().contains(keywords.toLowerCase()))) {
                        found.add(b.card(u));
                    }
                }
            }
            return o("search_history", me.searches, "list", Backend.page(found, c.i("page"), 20));
        });
        b.on("search/clear", c -> {
            c.me().searches.clear();
            return null;
        });
        b.text("user-msg/create", c -> {
            User me = c.me();
            if (c.s("content").isEmpty()) {
                throw new Fail("param_error", "Nothing to save");
            }
            Map<String, Object> item = o("id", String.valueOf(b.nextId++), "uid", me.id, "type", c.s("type"), "content", c.s("content"),
                    "source", c.s("source"), "state", "1", "created_at", System.currentTimeMillis() / 1000);
            b.userMsgs.add(item);
            return o("id", item.get("id"));
        });
        b.text("user-msg/list", c -> o("list", userMsgs(b, c.me(), c.s("type"))));
        b.text("user-msg/del", c -> {
            User me = c.me();
            if (!b.userMsgs.removeIf(item -> me.id.equals(item.get("uid")) && c.s("id").equals(item.get("id")))) {
                throw new Fail("not_found", "Nothing to delete");
            }
            return null;
        });
    }

    /**
     * The message data for chat/send's content: JSON with a data_type (or a "type", as the app
     * sends for gif faces, audio, pictures and videos), else plain text.
     */
    private static Map<String, Object> content(String content) {
        try {
            JSONObject json = content.startsWith("{") ? JSON.parseObject(content) : new JSONObject();
            json.putIfAbsent("data_type", json.get("type"));
            if (json.get("data_type") != null) {
                return json;
            }
        } catch (RuntimeException notJson) {
            // plain text that starts with "{"
        }
        return o("data_type", "text", "content", content);
    }

    /** Greets every user in to_uid (a JSON array or a comma list) with the seed's greeting. */
    private static List<Object> accost(Backend b, Call c) {
        User me = c.me();
        String to = c.s("to_uid");
        List<String> uids = to.startsWith("[") ? JSON.parseArray(to, String.class) : List.of(to.split(","));
        List<Object> sent = new ArrayList<>();
        for (String uid : uids) {
            if (!uid.trim().equals(me.id)) {
                sent.add(b.message(me, b.user(uid.trim()), o("data_type", "text", "content", b.seed.getString("accost_text"))));
            }
        }
        if (sent.isEmpty()) {
            throw new Fail("param_error", "Pick someone to greet");
        }
        return sent;
    }

    static List<Object> userMsgs(Backend b, User me, String type) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : b.userMsgs) {
            if (me.id.equals(item.get("uid")) && (type.isEmpty() || type.equals(item.get("type")))) {
                list.add(item);
            }
        }
        return list;
    }
}

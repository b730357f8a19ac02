// Backend stand-in (test code only, never part of the app): one-to-one calls and the RTC service's
// room registry. A call (coin/chat-to) waits for the callee, whose app hears of it through the
// message service ("chat_to") and accepts it (coin/chat-in) or refuses it (coin/chat-refuse); the
// caller may cancel it before (coin/chat-cancel, coin/pop-chat-cancel); either side ends it
// (coin/chat-end). The other side is told of each ("chat_refuse", "chat_cancel", "chat_end"), and
// a call that is over leaves a video_chat_tips message in both users' chats. The caller pays each
// begun minute from the answer on: coin/chat-in charges what is due and answers the coin state.
// The RTC stand-in keeps here who is in which room (rtc/enter, rtc/exit, rtc/room).
package com.pelvonor.chat.server;

import static com.pelvonor.chat.server.Backend.o;

import com.pelvonor.chat.server.Backend.Fail;
import com.pelvonor.chat.server.Backend.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CallRoutes {
    private static final long MINUTE_MS = 60_000;

    /** A call: who calls whom, how (video or voice), in which room, how far it got and the minutes paid. */
    private static final class Talk {
        final String id;
        final User from, to;
        final String type;
        final int room;
        String state = "calling";
        long start;
        int paid;

        Talk(Backend b, User from, User to, String type) {
            this.id = from.id + "-" + to.id + "-" + System.currentTimeMillis();
            this.from = from;
            this.to = to;
            this.type = type;
            this.room = b.nextId++;
        }
    }

    private final Backend b;
    private final Map<String, Talk> talks = new HashMap<>();
    /** Room id -> the RTC user ids in it. */
    private final Map<Integer, Set<String>> rooms = new HashMap<>();

    private CallRoutes(Backend b) {
        this.b = b;
    }

    static void add(Backend b) {
        CallRoutes calls = new CallRoutes(b);
        b.text("coin/chat-to", c -> {
            User me = c.me(), to = c.user("to_uid");
            if (to == me || to.black.contains(me.id)) {
                throw new Fail("no_auth", "This user cannot be called");
            }
            int price = calls.price(c.s("type"));
            if (Backend.num(me.p.get("coins")) < price) {
                throw new Fail("no_coin", "A minute of this call costs " + price + " coins, more than you have. Recharge to call.");
            }
            Talk t = new Talk(b, me, to, c.s("type"));
            calls.talks.put(t.id, t);
            me.p.put("is_in_dating", "1");
            b.push(to, "chat_to", o("from_uid", me.id, "nickname", me.p.get("nickname"), "avatar", me.p.get("avatar"),
                    "call_type", t.type, "chat_room_id", t.room, "coin_chat_id", t.id));
            return o("data", o("chat_room_id", t.room, "coin_chat_id", t.id, "room_background", to.p.get("avatar")));
        });
        b.on("coin/chat-in", c -> {
            // The callee's first call answers the call; each call charges the caller the minutes begun.
            User me = c.me();
            Talk t = calls.talk(c, me);
            if (t.state.equals("calling") && me == t.to) {
                t.state = "chatting";
                t.start = System.currentTimeMillis();
                me.p.put("is_in_dating", "1");
            } else if (!t.state.equals("chatting")) {
                throw new Fail("chat_over", t.state.equals("calling") ? "The call is not answered yet" : "The call is over");
            }
            int price = calls.price(t.type);
            long now = System.currentTimeMillis();
            while (t.paid <= (now - t.start) / MINUTE_MS && Backend.num(t.from.p.get("coins")) >= price) {
                PayRoutes.pay(t.from, price);
                t.paid++;
            }
            boolean low = me == t.from && Backend.num(me.p.get("coins")) < price;
            return o("coin_chat_id", t.id, "start_at", t.start / 1000, "length", (now - t.start) / 1000, "is_pay", me == t.from ? "1" : "0",
                    "magisk_open", Backend.num(me.p.get("magisk_open")), "show_mai_strong", low ? "1" : "0",
                    "show_mai_amount", String.valueOf(price), "notice_second", "30",
                    "no_coin_notice", low ? "Your coins last less than a minute" : "", "retry_mtime", MINUTE_MS);
        });
        b.on("coin/chat-refuse", c -> {
            User me = c.me();
            Talk t = calls.waiting(c, me, false);
            calls.over(t, "Call declined", t.from, "chat_refuse", me.p.get("nickname") + " declined the call");
            return null;
        });
        Backend.Handler cancel = c -> {
            User me = c.me();
            Talk t = calls.waiting(c, me, true);
            calls.over(t, "Call cancelled", t.to, "chat_cancel", me.p.get("nickname") + " cancelled the call");
            return null;
        };
        b.on("coin/chat-cancel", cancel);
        b.on("coin/pop-chat-cancel", cancel);
        b.on("coin/chat-end", c -> {
            // Both sides may end a call; the second finds it over already.
            User me = c.me();
            Talk t = calls.talk(c, me);
            if (t.state.equals("chatting")) {
                long seconds = (System.currentTimeMillis() - t.start) / 1000;
                calls.over(t, String.format("Call length %02d:%02d", seconds / 60, seconds % 60), me == t.from ? t.to : t.from,
                        "chat_end", me.p.get("nickname") + " hung up");
            }
            return null;
        });
        b.on("rtc/enter", c -> {
            calls.rooms.computeIfAbsent(c.i("room_id"), room -> new LinkedHashSet<>()).add(c.s("user_id"));
            return null;
        });
        b.on("rtc/exit", c -> {
            calls.rooms.getOrDefault(c.i("room_id"), new LinkedHashSet<>()).remove(c.s("user_id"));
            return null;
        });
        b.on("rtc/room", c -> o("members", new ArrayList<>(calls.rooms.getOrDefault(c.i("room_id"), Set.of()))));
    }

    private int price(String type) {
        return b.seed.getJSONObject("call_price").getIntValue(type);
    }

    /** The caller's or callee's call named by coin_chat_id. */
    private Talk talk(Call c, User me) {
        Talk t = talks.get(c.s("coin_chat_id"));
        if (t == null || me != t.from && me != t.to) {
            throw new Fail("chat_over", "No such call");
        }
        return t;
    }

    /** The unanswered call named by coin_chat_id, which only its caller may cancel and its callee refuse. */
    private Talk waiting(Call c, User me, boolean caller) {
        Talk t = talk(c, me);
        if (!t.state.equals("calling") || me != (caller ? t.from : t.to)) {
            throw new Fail("chat_over", t.state.equals("calling") ? "Only the other side can do that" : "The call is over");
        }
        return t;
    }

    /** Ends the call: both chats get the tip, the other user the message of the type with its text. */
    private void over(Talk t, String tip, User other, String type, String text) {
        t.state = "over";
        for (User u : List.of(t.from, t.to)) {
            u.p.put("is_in_dating", "0");
            b.store(t.from, t.to, o("data_type", "video_chat_tips", "content", tip, "direct", u == t.from ? "right" : "left"), 0, u);
        }
        b.push(other, type, o("coin_chat_id", t.id, "text", text));
    }
}

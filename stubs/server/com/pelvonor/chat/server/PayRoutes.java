// Backend stand-in (test code only, never part of the app): the date of a call (room/dating-in),
// gifts paid with coins, VIP plans and prizes, cash-back entries and device info. Coins only go
// down here: billing answers unpaid.
package com.pelvonor.chat.server;

import static com.pelvonor.chat.server.Backend.o;

import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.server.Backend.Fail;
import com.pelvonor.chat.server.Backend.User;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PayRoutes {

    private PayRoutes() {
    }

    static void add(Backend b) {
        b.on("user/set-device-info", c -> {
            c.me().p.put("device_info", String.valueOf(c.exchange.getRequestHeaders().getFirst("x-device-info")));
            return null;
        });
        b.on("room/dating-in", c -> {
            User me = c.me(), to = c.user("to_uid");
            me.datingWith = to.id;
            to.datingWith = me.id;
            JSONObject gift = b.seed.getJSONArray("gifts").getJSONObject(0);
            return o("nickname", to.p.get("nickname"), "avatar", to.p.get("avatar"), "lucky_star", o("is_show", 1, "gift_id", gift.get("id"),
                    "intro", "Lucky star: " + gift.get("name"), "intro_small", gift.get("price") + " coins", "luck", "1", "icon", gift.get("filename")));
        });
        b.on("pop/mai-coin", c -> {
            // Each cash-back entry is handed out once per user.
            User me = c.me();
            List<Object> list = new ArrayList<>();
            for (Object item : b.seed.getJSONObject("pop").getJSONArray("mai_coin")) {
                if (me.popsSeen.add(((JSONObject) item).getString("name"))) {
                    list.add(item);
                }
            }
            return o("data", list);
        });
        b.on("room/end-dating", c -> {
            // The other user of the date is told that it ended.
            User me = c.me(), other = b.users.get(me.datingWith);
            me.p.put("is_in_dating", "0");
            me.datingWith = "";
            if (other != null && other.datingWith.equals(me.id)) {
                other.datingWith = "";
                b.push(other, "end_dating", o("from_uid", me.id));
            }
            return null;
        });
        b.on("gift-log/create", c -> {
            User me = c.me(), to = c.user("to_uid");
            JSONObject gift = gift(b, c.s("gift_id"));
            int number = Math.max(1, c.i("number"));
            pay(me, gift.getIntValue("price") * number);
            to.p.put("money", Backend.num(to.p.get("money")) + gift.getIntValue("price") * number);
            to.giftsIn.merge(gift.getString("id"), number, Integer::sum);
            Map<String, Object> answer = new LinkedHashMap<>(gift);
            answer.putAll(o("number", number, "coins", me.p.get("coins"), "msg", b.message(me, to, o("data_type", "gift",
                    "prefix_text", "sent", "prefix_text_to", "received", "gift_id", gift.get("id"), "name", gift.get("name"), "filename", gift.get("filename"), "number", number))));
            return answer;
        });
        b.on("coin/demand-gift", c -> {
            JSONObject gift = gift(b, c.s("gift_id"));
            return o("msg", b.message(c.me(), c.user("to_uid"), o("data_type", "demand_gift_chat",
                    "prefix_text", "asks for", "prefix_text_to", "asks for", "gift_id", gift.get("id"),
                    "name", gift.get("name"), "filename", gift.get("filename"), "price", gift.get("price"), "number", 1)));
        });
        b.on("gift-log/list", c -> {
            User u = c.target();
            List<Object> list = new ArrayList<>();
            // Every gift, with how many the user received (0: never).
            for (Object item : b.seed.getJSONArray("gifts")) {
                JSONObject gift = (JSONObject) item;
                list.add(o("filename", gift.get("filename"), "name", gift.get("name"), "number", u.giftsIn.getOrDefault(gift.getString("id"), 0)));
            }
            return o("data", list);
        });
        b.on("user/get-vip-prize", c -> {
            User me = c.me();
            if (!c.s("level").equals(Backend.vipLevel(me))) {
                throw new Fail("not_vip", "This prize is for members of this VIP level");
            }
            if (LocalDate.now().toString().equals(me.p.get("vip_prize_day"))) {
                throw new Fail("prize_taken", "Today's prize is already taken");
            }
            me.p.put("vip_prize_day", LocalDate.now().toString());
            return null;
        });
        b.on("user/get-vip-charge", c -> {
            User me = c.me();
            if (!"99".equals(Backend.vipLevel(me))) {
                throw new Fail("not_vip", "Phone credit is for VIP 99 members");
            }
            if (!c.s("phone").matches("\\d{11}")) {
                throw new Fail("phone_error", "Enter an 11-digit phone number");
            }
            me.p.put("vip_charge_phone", c.s("phone"));
            return o("msg", "The phone credit goes to " + c.s("phone"));
        });
    }

    /** The VIP plans as this user sees them: the own level's plan with its renewal, stealth and claims. */
    static Map<String, Object> vipLevels(Backend b, User u) {
        Map<String, Object> levels = new LinkedHashMap<>();
        Object level = Backend.vipLevel(u);
        b.seed.getJSONObject("infos").getJSONObject("vip_level_data").forEach((key, value) -> {
            Map<String, Object> plan = new LinkedHashMap<>((JSONObject) value);
            if (key.equals("vip" + level)) {
                plan.putAll(o("is_renew", "1", "end_at_text", "Valid until " + u.p.get("vip_end"), "is_stealth", u.p.get("is_stealth"),
                        "can_get", LocalDate.now().toString().equals(u.p.get("vip_prize_day")) ? "0" : "1",
                        "can_charge", u.p.containsKey("vip_charge_phone") ? "0" : "1"));
            }
            levels.put(key, plan);
        });
        return levels;
    }

    private static JSONObject gift(Backend b, String id) {
        for (Object gift : b.seed.getJSONArray("gifts")) {
            if (id.equals(((JSONObject) gift).getString("id"))) {
                return (JSONObject) gift;
            }
        }
        throw new Fail("gift_not_exist", "No such gift " + id);
    }

    static void pay(User me, int coins) {
        int left = Backend.num(me.p.get("coins"));
        if (left < coins) {
            throw new Fail("no_coin", "Not enough coins");
        }
        me.p.put("coins", left - coins);
    }
}

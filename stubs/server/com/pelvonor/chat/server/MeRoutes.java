// Backend stand-in (test code only, never part of the app): dynamics with likes and comments,
// uploads, profile editing, real-name check, account closing, own emoji, fan clubs and bottles.
package com.pelvonor.chat.server;

import static com.pelvonor.chat.server.Backend.o;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.server.Backend.Fail;
import com.pelvonor.chat.server.Backend.User;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeRoutes {

    /** A dynamic: its stored fields, likes (uid -> time in seconds) and comments. */
    static final class Post {
        final Map<String, Object> p = new LinkedHashMap<>();
        final Map<String, Long> likes = new LinkedHashMap<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    private MeRoutes() {
    }

    static void add(Backend b) {
        b.on("upload/file", c -> {
            c.me();
            List<Object> names = new ArrayList<>();
            c.files.forEach((name, bytes) -> {
                String stored = "upload/" + b.nextId++ + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                b.files.put(stored, bytes);
                names.add(stored);
            });
            if (names.isEmpty()) {
                throw new Fail("param_error", "No file was sent");
            }
            return o("filename", names.get(0), "data", names);
        });
        dynamics(b);
        profile(b);
        clubs(b);
        bottles(b);
    }

    private static void dynamics(Backend b) {
        b.on("dynamic/create", c -> {
            User me = c.me();
            List<Object> photos = new ArrayList<>(), videos = new ArrayList<>();
            for (String photo : c.s("photos").split("\\|")) {
                if (!photo.isEmpty()) {
                    photos.add(o("filename", photo));
                }
            }
            if (!c.s("video_url").isEmpty()) {
                videos.add(o("filename", c.s("video_url"), "cover", c.s("video_cover"), "length", c.s("video_length")));
            }
            if (c.s("content").isBlank() && photos.isEmpty() && videos.isEmpty()) {
                throw new Fail("param_error", "Write something or add a photo");
            }
            Post post = new Post();
            post.p.putAll(o("id", b.nextId++, "uid", me.id, "content", c.s("content"), "photo_list", photos, "video_list", videos,
                    "permission", o("type", c.s("permission[type]").isEmpty() ? "public" : c.s("permission[type]")),
                    "comment_permission", c.i("comment_permission"), "width", 0, "height", 0, "rotation", 0,
                    "created_at", System.currentTimeMillis() / 1000));
            b.dynamics.put((Integer) post.p.get("id"), post);
            return Backend.withData(view(b, post, me, 1));
        });
        b.on("dynamic/list", c -> {
            User me = c.me();
            List<Object> list = new ArrayList<>();
            for (Post post : b.dynamics.values()) {
                if ((c.s("to_uid").isEmpty() || c.s("to_uid").equals(post.p.get("uid"))) && visible(b, post, me)) {
                    list.add(0, view(b, post, me, 1));
                }
            }
            return o("data", Backend.page(list, c.i("page"), 20));
        });
        b.on("dynamic/view", c -> Backend.withData(view(b, post(b, c, c.s("id")), c.me(), c.i("page"))));
        b.on("dynamic/like", c -> {
            User me = c.me();
            Post post = post(b, c, c.s("id"));
            if (post.likes.remove(me.id) == null) {
                post.likes.put(me.id, System.currentTimeMillis() / 1000);
            }
            Map<String, Object> view = view(b, post, me, 1);
            return o("like_at", view.get("like_at"), "likes", view.get("likes"), "like_count", view.get("like_count"));
        });
        b.on("dynamic/delete", c -> {
            User me = c.me();
            Post post = post(b, c, c.s("id"));
            if (!me.id.equals(post.p.get("uid"))) {
                throw new Fail("no_permission", "Only the author can delete this dynamic");
            }
            b.dynamics.remove(post.p.get("id"));
            return null;
        });
        b.on("comment/create", c -> {
            User me = c.me();
            Post post = post(b, c, c.s("created_in_id"));
            User author = b.users.get(post.p.get("uid"));
            int permission = Backend.num(post.p.get("comment_permission"));
            // 0: everyone may comment, 1: only users the author follows, 2: nobody but the author
            if (author != me && (permission == 2 || permission == 1 && !author.fav.contains(me.id))) {
                throw new Fail("comment_closed", "The author has limited comments");
            }
            if (c.s("content").isBlank()) {
                throw new Fail("param_error", "Write a comment first");
            }
            Map<String, Object> comment = o("id", b.nextId++, "content", c.s("content"), "created_at", System.currentTimeMillis() / 1000,
                    "created_by_user", o("uid", me.id, "nickname", me.p.get("nickname"), "avatar", me.p.get("avatar")), "dynamicId", post.p.get("id"));
            if (!c.s("to_uid").isEmpty()) {
                User to = c.user("to_uid");
                comment.put("to_user", o("uid", to.id, "nickname", to.p.get("nickname")));
            }
            post.comments.add(comment);
            return comment(comment);
        });
        b.on("comment/delete", c -> {
            User me = c.me();
            Post post = post(b, c, c.s("created_in_id"));
            if (!post.comments.removeIf(comment -> String.valueOf(comment.get("id")).equals(c.s("id")) && (me.id.equals(post.p.get("uid"))
                    || me.id.equals(((Map<?, ?>) comment.get("created_by_user")).get("uid"))))) {
                throw new Fail("no_permission", "Only the author of the dynamic or of the comment can delete it");
            }
            return null;
        });
    }

    private static Post post(Backend b, Call c, String id) {
        Post post = id.matches("\\d+") ? b.dynamics.get(Integer.parseInt(id)) : null;
        if (post == null || !visible(b, post, c.me())) {
            throw new Fail("not_found", "This dynamic is gone");
        }
        return post;
    }

    private static boolean visible(Backend b, Post post, User viewer) {
        User author = b.users.get(post.p.get("uid"));
        return author == viewer || !"private".equals(((Map<?, ?>) post.p.get("permission")).get("type")) && !author.black.contains(viewer.id);
    }

    /** A dynamic as the viewer sees it, with the given page (20 each) of its comments. */
    private static Map<String, Object> view(Backend b, Post post, User viewer, int page) {
        Map<String, Object> view = new LinkedHashMap<>(post.p);
        Map<String, Object> author = b.card(b.users.get(post.p.get("uid")));
        author.put("is_accost_city", viewer.wroteTo.contains(author.get("uid")) ? "1" : "0");
        view.put("created_by_user", author);
        view.put("created_at_text", ago((Long) post.p.get("created_at")));
        view.put("like_at", post.likes.getOrDefault(viewer.id, 0L));
        view.put("like_count", post.likes.size());
        List<Object> likes = new ArrayList<>(), comments = new ArrayList<>();
        post.likes.keySet().forEach(uid -> likes.add(o("uid", uid, "avatar", b.users.get(uid).p.get("avatar"))));
        post.comments.forEach(comment -> comments.add(comment(comment)));
        view.put("likes", likes);
        view.put("comment_count", comments.size());
        view.put("comment_list", Backend.page(comments, page, 20));
        return view;
    }

    private static Map<String, Object> comment(Map<String, Object> comment) {
        Map<String, Object> view = new LinkedHashMap<>(comment);
        view.put("created_at_text", ago((Long) comment.get("created_at")));
        return view;
    }

    static String ago(long seconds) {
        long passed = System.currentTimeMillis() / 1000 - seconds;
        return passed < 60 ? "just now" : passed < 3600 ? passed / 60 + " min ago" : passed < 86400 ? passed / 3600 + " h ago"
                : LocalDate.ofEpochDay(seconds / 86400).toString();
    }

    private static void profile(Backend b) {
        b.on("user/edit-data", c -> {
            User me = c.me();
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : List.of("avatar", "nickname", "avatar_list", "room_background", "gender", "birthday", "birthday_type",
                    "detail_height", "detail_weight", "mate", "year_income", "tag_list", "job", "province", "city", "sign", "voice_sign",
                    "tag_system_category", "year_income_arr")) {
                Object value = me.p.containsKey(key) ? me.p.get(key) : b.seed.getJSONObject("infos").get(key);
                data.put(key, value != null ? value : key.endsWith("_list") ? List.of() : key.startsWith("birthday") ? 0 : "");
            }
            data.remove("voice_sign", "");
            return o("data", data);
        });
        b.on("user/update", c -> {
            User me = c.me();
            c.params.forEach((key, values) -> {
                String value = values.get(values.size() - 1);
                if (key.equals("tag")) {
                    List<Object> tags = new ArrayList<>();
                    for (String tag : value.split(",")) {
                        if (!tag.isBlank()) {
                            tags.add(o("name", tag.trim()));
                        }
                    }
                    me.p.put("tag_list", tags);
                } else if (key.startsWith("birthday")) {
                    me.p.put(key, value.matches("\\d+") ? Integer.parseInt(value) : 0);
                } else if (!Backend.FIXED_FIELDS.contains(key) && !key.equals("token")) {
                    me.p.put(key.equals("height") || key.equals("weight") ? "detail_" + key : key, value);
                }
            });
            return null;
        });
        b.on("avatar/set", c -> {
            User me = c.me();
            List<JSONObject> avatars = JSON.parseArray(c.s("avatars").isEmpty() ? "[]" : c.s("avatars"), JSONObject.class);
            me.p.put("avatar_list", avatars);
            if (!avatars.isEmpty()) {
                me.p.put("avatar", avatars.get(0).getString("filename"));
            }
            return null;
        });
        b.on("auth/page", c -> {
            User me = c.me();
            String name = String.valueOf(me.p.getOrDefault("card_name", "")), card = String.valueOf(me.p.getOrDefault("card_id", ""));
            return o("is_auth_finish", card.isEmpty() ? "0" : "1", "is_auth_face", me.p.get("is_auth_face"), "card_name", name, "card_id", card,
                    "card_name_text", name.isEmpty() ? "" : name.charAt(0) + "*".repeat(name.length() - 1),
                    "card_id_text", card.isEmpty() ? "" : card.substring(0, 3) + "*".repeat(card.length() - 5) + card.substring(card.length() - 2));
        });
        b.on("auth/real-name", c -> {
            User me = c.me();
            String name = c.s("card_name").trim(), card = c.s("card_id").trim().toUpperCase();
            if (name.isEmpty() || !card.matches("\\d{17}[\\dX]|\\d{15}")) {
                throw new Fail("card_error", "The name or ID number is not valid");
            }
            int gender = (card.charAt(card.length() == 18 ? 16 : 14) - '0') % 2 == 1 ? 1 : 2;
            me.p.putAll(o("card_name", name, "card_id", card, "gender", gender));
            return o("gender", gender);
        });
        b.on("user/close", c -> {
            User me = c.me();
            me.token = "";
            me.imToken = "";
            me.phone = "";
            me.p.put("nickname", "Closed account");
            return null;
        });
        b.text("chat/expression-list", c -> {
            List<Object> emoji = new ArrayList<>();
            for (Object item : ChatRoutes.userMsgs(b, c.me(), "expression")) {
                Map<?, ?> msg = (Map<?, ?>) item;
                String content = String.valueOf(msg.get("content"));
                Object icon = content.startsWith("{") ? JSON.parseObject(content).get("icon") : content;
                emoji.add(o("id", msg.get("id"), "icon", icon, "state", msg.get("state")));
            }
            return o("data", emoji);
        });
    }

    private static void clubs(Backend b) {
        b.on("fans-club/join", c -> {
            User me = c.me(), owner = c.user("to_uid");
            if (owner == me) {
                throw new Fail("param_error", "This is your own fan club");
            }
            Map<String, Object> club = me.clubs.computeIfAbsent(owner.id, id -> o("to_uid", id, "club_name", owner.p.get("nickname") + "'s club",
                    "nickname", owner.p.get("nickname"), "field_avatar", owner.p.get("avatar"), "exp", "0", "club_level", "1",
                    "end_time", LocalDate.now().toString(), "in_room", "0", "in_room_text", "", "to_user", o("is_in_live", 0, "is_in_dating", 0)));
            LocalDate end = ended(club) ? LocalDate.now() : LocalDate.parse((String) club.get("end_time"));
            club.put("end_time", end.plusDays(30).toString());
            return o("club_pick", me.clubs.getOrDefault(me.clubPick, Map.of()));
        });
        b.on("fans-club/card-list", c -> {
            User me = c.me();
            JSONObject texts = b.seed.getJSONObject("fans_club");
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> club : me.clubs.values()) {
                Map<String, Object> card = new LinkedHashMap<>(club);
                card.putAll(o("pick", club.get("to_uid").equals(me.clubPick) ? "1" : "0",
                        "show_end", ended(club) ? "1" : "0",
                        "renew_title", texts.get("renew_title"), "renew_content", texts.get("renew_content")));
                cards.add(card);
            }
            return o("club_help", texts.get("help"), "data", Backend.page(cards, c.i("page"), 20));
        });
        b.on("fans-club/exit", c -> {
            User me = c.me();
            Map<String, Object> club = me.clubs.remove(c.s("to_uid"));
            if (club == null) {
                throw new Fail("not_member", "You are not in this fan club");
            }
            me.clubPick = me.clubPick.equals(c.s("to_uid")) ? "" : me.clubPick;
            return o("msg", "You left " + club.get("club_name"));
        });
        b.on("fans-club/pick", c -> {
            User me = c.me();
            Map<String, Object> club = me.clubs.get(c.s("to_uid"));
            if (club == null || ended(club)) {
                throw new Fail("not_member", "Join or renew this fan club first");
            }
            me.clubPick = me.clubPick.equals(c.s("to_uid")) ? "" : c.s("to_uid");
            return o("club_pick", me.clubs.getOrDefault(me.clubPick, Map.of()));
        });
    }

    /** Whether the club membership ran out before today. */
    private static boolean ended(Map<String, Object> club) {
        return LocalDate.parse((String) club.get("end_time")).isBefore(LocalDate.now());
    }

    private static void bottles(Backend b) {
        b.on("bottle/index", c -> {
            JSONObject data = (JSONObject) b.seed.getJSONObject("bottle").clone();
            User me = today(c.me());
            data.put("send", data.getIntValue("send") - me.bottlesThrown);
            data.put("fishing", data.getIntValue("fishing") - me.bottlesFished);
            return o("data", data);
        });
        b.on("bottle/throw", c -> {
            User me = today(c.me());
            if (me.bottlesThrown >= b.seed.getJSONObject("bottle").getIntValue("send")) {
                throw new Fail("no_chance", "No bottles left to throw today");
            }
            if (c.s("content").isBlank()) {
                throw new Fail("param_error", "Write something first");
            }
            me.bottlesThrown++;
            b.bottles.add(o("id", b.nextId++, "uid", me.id, "content", c.s("content"), "created_at", System.currentTimeMillis() / 1000));
            return null;
        });
        // The bottle screen reads a failed pick-up as status "err", not the "error" of other answers.
        b.on("bottle/find", c -> {
            User me = today(c.me());
            if (me.bottlesFished >= b.seed.getJSONObject("bottle").getIntValue("fishing")) {
                return o("status", "err", "err_code", "no_chance", "err_msg", "No more fishing today");
            }
            me.bottlesFished++;
            List<Map<String, Object>> floating = new ArrayList<>();
            for (Map<String, Object> bottle : b.bottles) {
                if (!me.id.equals(bottle.get("uid")) && !bottle.containsKey("picked_by")) {
                    floating.add(bottle);
                }
            }
            if (floating.isEmpty()) {
                return o("status", "err", "err_code", "no_bottle", "err_msg", "Only water this time");
            }
            Map<String, Object> bottle = floating.get(b.random.nextInt(floating.size()));
            bottle.put("picked_by", me.id);
            return Backend.withData(bottleView(b, bottle));
        });
        b.on("bottle/list", c -> {
            User me = c.me();
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> bottle : b.bottles) {
                if (me.id.equals(bottle.get("uid")) || me.id.equals(bottle.get("picked_by"))) {
                    mine.add(0, bottleView(b, bottle));
                }
            }
            return o("data", mine);
        });
    }

    /** A bottle with its thrower's card, as bottle/find and bottle/list show it. */
    private static Map<String, Object> bottleView(Backend b, Map<String, Object> bottle) {
        Map<String, Object> view = b.card(b.users.get(bottle.get("uid")));
        view.putAll(bottle);
        view.put("created_at_text", ago(((Number) bottle.get("created_at")).longValue()));
        return view;
    }

    /** Resets the user's daily bottle counts on a new day. */
    private static User today(User me) {
        if (!LocalDate.now().toString().equals(me.bottleDay)) {
            me.bottleDay = LocalDate.now().toString();
            me.bottlesThrown = 0;
            me.bottlesFished = 0;
        }
        return me;
    }
}

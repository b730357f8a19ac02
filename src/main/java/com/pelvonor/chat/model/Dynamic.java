/*
 * Holds one feed post after parsing, with nested types for its likes, author, permission and
 * videos. The lists start empty, so a post made without them reads as having none rather than
 * null. Identity rests on the id alone.
 */
package com.pelvonor.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the dynamics feed as the server sends it (dynamic/list, dynamic/view). page is set by
 * the client; two posts are equal when their ids are.
 */
public class Dynamic {
    public int id;
    public int uid;
    public int page;
    public int width;
    public int height;
    public int rotation;
    public long like_at;
    public int like_count;
    public List<Like> likes = new ArrayList<>();
    public int comment_count;
    public ArrayList<Comment> comment_list = new ArrayList<>();
    public String content = "";
    public String created_at_text;
    public Author created_by_user;
    public Permission permission;
    public ArrayList<Photo> photo_list = new ArrayList<>();
    public List<VideoItem> video_list = new ArrayList<>();

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, e.g. a reloaded post with id 42 equals the cached one even when its
        // counts differ, so list remove or contains finds it.
        return o instanceof Dynamic && ((Dynamic) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id, so equal posts share a hash as equals requires.
        return id;
    }

    public static class Like {
        public int uid;
        public String avatar;
    }

    public static class Author {
        public int uid;
        public String nickname;
        public String avatar;
        public int gender;
        public int age;
        public String distance_text = "";
        public String is_in_live;
        public String is_in_dating;
        /**
         * in_room and is_accost_city default to "0", while distance_text and accost_msg_content
         * default to empty text.
         */
        public String in_room = "0";
        public String is_online;
        public String is_accost_city = "0";
        public String accost_msg_content = "";
    }

    public static class Permission {
        public String type;
    }

    public static class VideoItem {
        public String cover;
        /** Milliseconds, as text. */
        public String length = "0";
    }
}

package com.pelvonor.chat.model;

/**
 * A comment on a dynamic (comment/create answers one, dynamic/view lists them).
 */
public class Comment {
    public int id;
    public int dynamicId;
    public String content;
    public String created_at_text;
    public User created_by_user;
    public User to_user;

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public static class User {
        public int uid;
        public String nickname = "";
        public String avatar;
    }
}

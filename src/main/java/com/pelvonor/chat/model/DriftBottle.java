package com.pelvonor.chat.model;

/** A picked-up or own bottle (bottle/find, bottle/list): its text and who threw it. */
public class DriftBottle {
    public int id;
    public int uid;
    public String nickname;
    public String avatar;
    public String content;
    public String created_at_text;
}

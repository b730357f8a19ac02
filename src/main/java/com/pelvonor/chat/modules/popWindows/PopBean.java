package com.pelvonor.chat.modules.popWindows;

/**
 * A server "pop" message's data: broad_cast names the popup, list holds its payload as JSON text,
 * pop_position the pages it may show on ("*" for any).
 */
public class PopBean {
    public int is_show;
    public int auto_hidden;
    public String pop_position = "";
    public String broad_cast;
    public String list;
    public String to_uid;
    public String from_uid;
    public String title;
    public String text;

    public String getBroad_cast() {
        return broad_cast;
    }

    public String getList() {
        return list;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}

package com.pelvonor.chat.model;

/** A red packet won with a VIP prize: its title and the text of what it holds. */
public class RedPacketMsgData {
    public String title = "";
    public String text = "";
}

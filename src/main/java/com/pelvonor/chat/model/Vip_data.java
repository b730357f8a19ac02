package com.pelvonor.chat.model;

/** The user's VIP membership: level "1", "2", "3", "99" (phone credit), other values none. */
public class Vip_data {
    public String level = "0";

    public String getLevel() {
        return level;
    }
}

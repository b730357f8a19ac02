package com.pelvonor.chat.config;

/** The app's fixed settings. */
public class Constants {
    /** The app's id with the WeChat open platform (none registered: WeChat reports it unknown). */
    public static final String _WE_CHAT_APP_ID_ = "";
}

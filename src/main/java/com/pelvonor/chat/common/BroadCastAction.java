package com.pelvonor.chat.common;

/**
 * Actions of the app's local broadcasts.
 */
public class BroadCastAction {
    /** A user has logged in: open screens run BaseActivity.loginMsgReceive. */
    public static final String ACTION_LOGIN = "com.pelvonor.chat.ACTION_LOGIN";
    /** The server's menu configuration changed: open screens run BaseActivity.reloadMenuConfig. */
    public static final String ACTION_RELOAD_MENU_CONFIG = "com.pelvonor.chat.ACTION_RELOAD_MENU_CONFIG";
}

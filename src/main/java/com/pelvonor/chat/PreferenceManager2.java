/*
 * Keeps a few flags in the separate "chat2" SharedPreferences file, reopened through the
 * application context on each call and written with apply. Since clearUser clears only the "chat"
 * file, these values stay across logouts.
 */
package com.pelvonor.chat;

/**
 * Settings that outlive a logout (PreferenceManager.clearUser does not touch them), in their own
 * SharedPreferences file. refactor.manager.PreferenceManager2 names the same class.
 */
public class PreferenceManager2 {
    public static final PreferenceManager2 instance = new PreferenceManager2();

    public static PreferenceManager2 getInstance() {
        return instance;
    }

    private android.content.SharedPreferences sp() {
        return MyApplication.applicationContext.getSharedPreferences("chat2", android.content.Context.MODE_PRIVATE);
    }

    public void setFirstPayClose(boolean close) {
        sp().edit().putBoolean("first_pay_close", close).apply();
    }

    public int getAvChatOpenMask() {
        return sp().getInt("av_chat_open_mask", 0);
    }

    public boolean getLuckyStarGiftTips() {
        // Defaults to true, so the tip keeps showing until setLuckyStarGiftTips(false) is stored.
        return sp().getBoolean("lucky_star_gift_tips", true);
    }

    public void setLuckyStarGiftTips(boolean show) {
        sp().edit().putBoolean("lucky_star_gift_tips", show).apply();
    }

    public boolean getAvChatKanTa() {
        return sp().getBoolean("av_chat_kan_ta", false);
    }
}

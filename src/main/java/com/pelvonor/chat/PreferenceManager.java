/*
 * Wraps one SharedPreferences file behind a single shared instance: private typed getters take a
 * key and a default, and put chooses putInt, putBoolean or putString from the value's runtime type
 * and saves with apply. The public methods are thin key-to-getter or key-to-put pairs, so each
 * key's default lives only in its getter. Every call reopens the file through
 * MyApplication.applicationContext, so nothing here works before the application's onCreate has
 * set that context.
 */
package com.pelvonor.chat;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's stored settings and the logged-in user, in one SharedPreferences file ("chat").
 * refactor.manager.PreferenceManager names the same class.
 */
public class PreferenceManager {
    public static final String FILE_NAME = "chat";
    /**
     * Built when the class loads, which needs no context; the context is first touched by sp().
     */
    public static final PreferenceManager instance = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return instance;
    }

    public SharedPreferences sp() {
        // Looked up on every access rather than held in a field, which is what lets the eagerly
        // built instance exist before the context does.
        return MyApplication.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    private String getString(String key, String def) {
        return sp().getString(key, def);
    }

    private boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Only Integer and Boolean get typed storage; anything else, a Long or Float included, is
        // stored as its toString text and must be read back as a string, e.g. put("k", 5L) stores
        // "5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value reaches putString as null, which SharedPreferences treats as removing
            // the key, so the getter then returns its default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    /** Stores the logged-in user; logout clears the store with clearUser(). */
    public void setLoginUser(int userId, String token, String imToken) {
        // Three separate edits, each applied on its own rather than in one batch.
        put("user_id", userId);
        put("user_token", token);
        put("im_token", imToken);
    }

    public void clearUser() {
        // Removes every key in this file, settings such as notices and the recharge choice
        // included, not only the user's; the "chat2" file of PreferenceManager2 is left untouched.
        sp().edit().clear().apply();
    }

    public int getUserId() {
        // 0 means no logged-in user; MyApplication checks this at start to decide whether to
        // reconnect IM.
        return getInt("user_id", 0);
    }

    public String getUserToken() {
        return getString("user_token", "");
    }

    public String getImToken() {
        return getString("im_token", "");
    }

    public void setImToken(String imToken) {
        put("im_token", imToken);
    }

    public String getUserNickName() {
        return getString("user_nickname", "");
    }

    public void setUserNickName(String nickName) {
        put("user_nickname", nickName);
    }

    public String getUserAvatar() {
        return getString("user_avatar", "");
    }

    public void setUserAvatar(String avatar) {
        put("user_avatar", avatar);
    }

    public String getUserVipLevel() {
        // Stored as text with default "0", the form UserHelper saves from vip_data.level.
        return getString("user_vip_level", "0");
    }

    public void setUserVipLevel(String level) {
        put("user_vip_level", level);
    }

    public int getUserGender() {
        return getInt("user_gender", 0);
    }

    public void setUserGender(int gender) {
        put("user_gender", gender);
    }

    /** Caches another user's name and avatar under "<my uid>_<uid>" for the chat screens. */
    public void setUserInfo(String userId, String nickname, String avatar) {
        try {
            // The key is scoped by the current uid, e.g. user 12 caching user 34 writes "12_34",
            // so each account keeps its own cache; with nobody logged in the prefix is "0_". The
            // value is the JSON object's text.
            put(getUserId() + "_" + userId, new JSONObject().put("userId", userId)
                    .put("nickname", nickname).put("avatar", avatar).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUserFilterParams() {
        return getString("user_filter_params", "");
    }

    public void setUserFilterParams(String params) {
        put("user_filter_params", params);
    }

    public boolean getNewBoyFirstInto() {
        return getBoolean("new_boy_first_into", false);
    }

    public void setNewBoyFirstInto(boolean value) {
        put("new_boy_first_into", value);
    }

    public boolean getShowCityGuide() {
        return getBoolean("show_city_guide", true);
    }

    public void setShowCityGuide(boolean value) {
        put("show_city_guide", value);
    }

    public boolean getOpenTeenageModel() {
        return getBoolean("open_teenage_model", false);
    }

    public boolean getShowTeenageModelDialog() {
        return getBoolean("show_teenage_model_dialog", false);
    }

    public String getShowCaptchaPhone() {
        return getString("show_captcha_phone", "0");
    }

    public int getCloseBottomTask() {
        return getInt("close_bottom_task", 0);
    }

    public void setCloseBottomTask(int value) {
        put("close_bottom_task", value);
    }

    public void setNearCount(String count) {
        put("near_count", count);
    }

    public void setNeedQueryAvchatInfo(boolean value) {
        put("need_query_avchat_info", value);
    }

    public int getChatPushNotice() {
        return getInt("chat_push_notice", 1);
    }

    public boolean getSettingVoiceNotice() {
        return getBoolean("setting_voice_notice", true);
    }

    public boolean getSettingVibrationNotice() {
        return getBoolean("setting_vibration_notice", true);
    }

    public boolean useVibration() {
        return getBoolean("use_vibration", false);
    }

    public String getGiftMusic() {
        return getString("gift_music", "");
    }

    public boolean isImServiceSend() {
        return getBoolean("im_service_send", true);
    }

    /**
     * One key per user, e.g. "im_show_vip_tip_34"; true until setImShowVipTip stores false, and
     * nothing in this class sets it back to true.
     */
    public boolean getImShowVipTip(String uid) {
        return getBoolean("im_show_vip_tip_" + uid, true);
    }

    public void setImShowVipTip(String uid) {
        put("im_show_vip_tip_" + uid, false);
    }

    public int getCommentPermission() {
        return getInt("comment_permission", 0);
    }

    public void setCommentPermission(int permission) {
        put("comment_permission", permission);
    }

    public void setFansClubPick(String pick) {
        put("fans_club_pick", pick);
    }

    public int getRechargePreSelect() {
        return getInt("recharge_pre_select", 0);
    }

    public void setRechargePreSelected(int index) {
        put("recharge_pre_select", index);
    }

    public boolean getShowFirstRecharge1YuanGift() {
        return getBoolean("show_first_recharge_1yuan_gift", true);
    }

    public void setShowFirstRecharge1YuanGift(boolean value) {
        put("show_first_recharge_1yuan_gift", value);
    }
}

package com.pelvonor.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.pelvonor.chat.common.BroadCastAction;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.User;
import com.pelvonor.chat.modules.BaseLoginActivity;
import com.pelvonor.chat.modules.im.IMManager;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.refactor.net.Apis;
import com.pelvonor.chat.refactor.net.msgservice.MsgService;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.utils.ApiUtils;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user: phone login, the user's own info from the server, and logout.
 */
public class UserHelper {
    private static final String USER_INFOS = "uid|nickname|avatar|gender|vip_data|is_auth_face|need_perfect_info";
    private static final UserHelper instance = new UserHelper();

    /** Captcha result handed on with the next SMS request. */
    public String c_appid = "";
    public String c_ticket = "";
    public String c_randstr = "";

    private final List<OnLoginListener> listeners = new ArrayList<>();
    private User user;

    public interface OnLoginListener {
        /**
         * After a phone login: isNewUser tells whether the account was just made. After a user
         * info refresh: true.
         */
        void onLogin(boolean isNewUser, String message);
    }

    public static UserHelper getInstance() {
        return instance;
    }

    public static void sendReloadMenuConfigReceive() {
        LocalBroadcastManager.getInstance(MyApplication.applicationContext)
                .sendBroadcast(new Intent(BroadCastAction.ACTION_RELOAD_MENU_CONFIG));
    }

    /**
     * Adds a listener; one set again from the same place replaces the earlier one. null removes
     * the listener added last, so a screen that clears its own leaves the others in place.
     */
    public void setOnLoginListener(OnLoginListener listener) {
        if (listener == null) {
            if (!listeners.isEmpty()) {
                listeners.remove(listeners.size() - 1);
            }
            return;
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).getClass() == listener.getClass()) {
                listeners.remove(i);
            }
        }
        listeners.add(listener);
    }

    public void removeOnLoginListener(OnLoginListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(boolean isNewUser, String message) {
        for (OnLoginListener listener : new ArrayList<>(listeners)) {
            listener.onLogin(isNewUser, message);
        }
    }

    /**
     * Logs in with the SMS code. A wrong code shows the server's error and leaves the listeners
     * uncalled.
     */
    public void loginByPhone(Activity activity, String code, String phone) {
        String url = ApiUtils.getApiUserLogin("&type=phone&phone=" + phone + "&code=" + code);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (MySingleton.showErrorCode(activity, response)) {
                PopLoading.INSTANCE.hide();
                return;
            }
            PreferenceManager.getInstance().setLoginUser(response.optInt("uid"),
                    response.optString("token"), response.optString("im_token"));
            saveUser(response);
            connectIm();
            notifyListeners("1".equals(response.optString("is_new")), response.optString("err_msg"));
        }, error -> {
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(activity, error);
        });
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private void saveUser(JSONObject json) {
        PreferenceManager pm = PreferenceManager.getInstance();
        pm.setUserNickName(json.optString("nickname"));
        pm.setUserAvatar(json.optString("avatar"));
        pm.setUserGender(json.optInt("gender"));
        JSONObject vip = json.optJSONObject("vip_data");
        if (vip != null) {
            pm.setUserVipLevel(vip.optString("level", "0"));
        }
        pm.sp().edit().putString("need_perfect_info", json.optString("need_perfect_info", "0"))
                .putString("is_auth_face", json.optString("is_auth_face", "0")).apply();
        user = new Gson().fromJson(json.toString(), User.class);
    }

    /** Reloads the user's own info from the server, then tells the listeners. */
    public void getUserInfo() {
        if (PreferenceManager.getInstance().getUserId() == 0) {
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(ApiUtils.getApiUserInfo(USER_INFOS), null, response -> {
            if (!MySingleton.showErrorCode(response)) {
                saveUser(response);
                notifyListeners(false, "");
            }
        }, error -> {
        });
        MySingleton.getInstance().addToRequestQueue(request);
    }

    public void refreshUserInfo() {
        getUserInfo();
    }

    /** Reads the device's id, which the pay and analytics requests send. */
    public void getQueryID() {
        MyApplication.OAID = String.valueOf(Settings.Secure.getString(
                MyApplication.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public User getUser() {
        return user;
    }

    public boolean isWomen() {
        return PreferenceManager.getInstance().getUserGender() == 2;
    }

    public boolean isNeedPerfectInfo() {
        return "1".equals(PreferenceManager.getInstance().sp().getString("need_perfect_info", "0"));
    }

    public boolean isAuthFace() {
        return "1".equals(PreferenceManager.getInstance().sp().getString("is_auth_face", "0"));
    }

    /**
     * Copies the user into the IM layer, points the IM client at the API host and connects it;
     * connects the message service as the user.
     */
    public static void connectIm() {
        IMManager.INSTANCE.updateUserInfo();
        RongIMClient.setServerInfo(Apis.INSTANCE.getApiHost(), Apis.INSTANCE.getAssetHost());
        RongCloudHelper.INSTANCE.login(false, null);
        PreferenceManager pm = PreferenceManager.getInstance();
        MsgService.connect(pm.getUserId(), pm.getUserToken());
    }

    /** Forgets the user and opens the login screen. */
    public void logout(Context context) {
        RongCloudHelper.INSTANCE.logout();
        MsgService.logout();
        PreferenceManager.getInstance().clearUser();
        user = null;
        listeners.clear();
        BaseLoginActivity.Companion.toLogin(context, false, true, null);
    }
}

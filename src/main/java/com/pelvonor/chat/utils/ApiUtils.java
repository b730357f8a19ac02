/*
 * Builds request URLs as strings. Each URL is the full URL of a path from Apis, then the logged-in
 * user's parameters read from PreferenceManager at each call, then the caller's tail. Most getters
 * only fix a path and pass the tail through api. The tail must begin with "&" because the query is
 * already open after the token. getMapParams goes the other way and reads a URL's query back into
 * a map.
 */
package com.pelvonor.chat.utils;

import android.net.Uri;

import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.refactor.net.Apis;

import java.util.HashMap;
import java.util.Map;

/**
 * Full URLs of the server's endpoints: host + path + the logged-in user's uid and token, then the
 * caller's query tail, which starts with "&".
 */
public class ApiUtils {

    /** "?uid=..&token=.." of the logged-in user (uid 0 and an empty token when logged out). */
    public static String getCommonParams() {
        PreferenceManager pm = PreferenceManager.getInstance();
        // The token is URL-encoded so characters such as & or = in it cannot split the query.
        return "?uid=" + pm.getUserId() + "&token=" + Uri.encode(pm.getUserToken());
    }

    private static String api(String path, String tail) {
        // A null tail adds nothing, the same as "". For example, api("user/sms", "&phone=1") gives
        // the full URL of user/sms, then ?uid=…&token=…, then &phone=1.
        return Apis.INSTANCE.getApiFullUrl(path) + getCommonParams() + (tail == null ? "" : tail);
    }

    public static String getAssetHost() {
        return Apis.INSTANCE.getAssetHost();
    }

    /** A server-given path, relative to the API host, with the caller's tail. */
    public static String getApiMiddle(String url, String params) {
        // When the given path already has a query, the common parameters must join it with &
        // rather than open a second one with ?. For example, "a/b?x=1" with params "&y=2" gives
        // …a/b?x=1&uid=…&token=…&y=2.
        return Apis.INSTANCE.getApiFullUrl(url) + (url.contains("?") ? getCommonParams().replace('?', '&') : getCommonParams()) + params;
    }

    public static Map<String, String> getMapParams(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        // Each name appears once; for a repeated name getQueryParameter gives its first value,
        // decoded.
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static String getApiUserInfo(String infos) {
        // Unlike most getters, this one and getApiAuthPage build their tail from a single value
        // appended after its name.
        return api("user/info", "&infos=" + infos);
    }

    public static String getApiUserLogin(String tail) {
        // Paths kept in Apis and paths written here as text both go through getApiFullUrl, so they
        // differ only in where the path is kept.
        return api(Apis.USER_LOGIN, tail);
    }

    public static String getApiUserSms(String tail) {
        return api("user/sms", tail);
    }

    public static String getApiBandPhone(String tail) {
        return api("user/bind-phone", tail);
    }

    public static String getApiInviterCheckMaster() {
        // Endpoints without caller parameters pass an empty tail; getApiUserGetVipPrize passes
        // null, which api treats the same way.
        return api("inviter/check-master", "");
    }

    public static String getApiUserSet(String tail) {
        return api(Apis.USER_SET, tail);
    }

    public static String getApiUserSetDeviceInfo() {
        return api(Apis.UPLOAD_DEVICE_INFO, "");
    }

    public static String getApiUserSettingCreate(String tail) {
        return api(Apis.USER_SETTING_CREATE, tail);
    }

    public static String getApiUserGetVipPrize() {
        return api("user/get-vip-prize", null);
    }

    public static String getApiUserGetVipCharge(String tail) {
        return api("user/get-vip-charge", tail);
    }

    public static String getApiUserFavCreate(String tail) {
        return api(Apis.USER_FAV_CREATE, tail);
    }

    public static String getApiUserFavDelete(String tail) {
        return api("user-fav/delete", tail);
    }

    public static String getApiUserBlacklistCreate(String tail) {
        return api("user-blacklist/create", tail);
    }

    public static String getApiUserBlacklistDelete(String tail) {
        return api("user-blacklist/delete", tail);
    }

    public static String getApiUserClose(String tail) {
        return api("user/close", tail);
    }

    public static String getApiRealName(String tail) {
        return api("auth/real-name", tail);
    }

    public static String getApiAuthPage(String type) {
        // type is appended without encoding, so it must already be fit for a query.
        return api("auth/page", "&type=" + type);
    }

    public static String getApiChatRead(String tail) {
        return api("chat/read", tail);
    }

    public static String getApiHeartStatus(String tail) {
        return api("chat/heart-status", tail);
    }

    public static String getApiPhotoSend(String tail) {
        return api("chat/send-photo", tail);
    }

    public static String getApiVideoSend(String tail) {
        return api("chat/send-video", tail);
    }

    public static String getApiGiftLogCreate(String tail) {
        return api(Apis.SEND_GIFT_SINGLE, tail);
    }

    public static String getGiftLogList(String tail) {
        return api("gift-log/list", tail);
    }

    public static String getApiCoinDemandGift(String tail) {
        return api("coin/demand-gift", tail);
    }

    public static String getApiCommentCreate(String tail) {
        return api("comment/create", tail);
    }

    public static String getApiCommentDelete(String tail) {
        return api("comment/delete", tail);
    }

    public static String getApiDynamicView(String tail) {
        return api(Apis.DYNAMIC_VIEW, tail);
    }

    public static String getApiDynamicLike(String tail) {
        return api("dynamic/like", tail);
    }

    public static String getApiDynamicDelete(String tail) {
        return api("dynamic/delete", tail);
    }

    public static String getApiDynamicCreate(String tail) {
        return api(Apis.DYNAMIC_CREATE, tail);
    }

    public static String getApiFansClubCardList(String tail) {
        return api("fans-club/card-list", tail);
    }

    public static String getApiFansClubPick(String tail) {
        return api("fans-club/pick", tail);
    }

    public static String getApiFansClubJoin(String tail) {
        return api(Apis.FANS_CLUB_JOIN, tail);
    }

    public static String exitFansClub(String tail) {
        return api("fans-club/exit", tail);
    }

    public static String getApiBottleIndex() {
        return api("bottle/index", "");
    }

    public static String getApiBottleFind() {
        return api(Apis.BOTTLE_FIND, "");
    }
}

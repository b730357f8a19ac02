/*
 * Loads a chat partner's profile, background, remark name, VIP level, coin balance and the
 * message-guide text from the user-info API, and toggles favourite and blacklist state. Every
 * network method builds a JsonObjectRequest, gives it the same retry policy and adds it to the
 * shared MySingleton queue, so results arrive asynchronously. Results come back through LiveData:
 * either a fresh LiveData of ApiResponse the method returns, or a MutableLiveData the caller
 * passes in and the success callback writes. One shared instance is reached through getInstance.
 */
package com.pelvonor.chat.modules.im.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.im.api.ApiResponse
import com.pelvonor.chat.modules.im.api.JSONObjectResponse
import com.pelvonor.chat.modules.im.vo.ChatInfo
import com.pelvonor.chat.modules.im.vo.Resource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * Holds no state of its own; every call starts an independent request, so repeated calls can
 * overlap and the last response to arrive wins.
 */
class UserRepository {
    /**
     * Seeds a LiveData with an empty ChatInfo from ChatInfo.create() and hands it, this repository
     * and the uid to GetChatInfoLoader; the caller observes the Resource that the loader exposes.
     */
    fun getChatInfo(uid: String): LiveData<Resource<ChatInfo>> {
        val data = MutableLiveData<ChatInfo>()
        data.value = ChatInfo.create()
        return GetChatInfoLoader(data, this, uid).asLiveData()
    }

    /**
     * The field list is joined with "|" and the extra query parameters follow with "&" in the same
     * string. The returned LiveData stays empty until the response or error is posted.
     */
    internal fun fetchChatInfoFromNetwork(uid: String): LiveData<ApiResponse<ChatInfo>> {
        val data = MutableLiveData<ApiResponse<ChatInfo>>()
        val chatInfoRequest = JsonObjectRequest(
                ApiUtils.getApiUserInfo("state|state_at|vip_data|uid|nickname|remark_name|avatar|gender|coins|money|ward_sign_img|is_black|is_fav|chat_background|ann|is_police|city|distance_text|is_online|app_version|is_in_live|is_in_dating|in_room|friend_level|friend_level_percent|friend_upgrade_coins|sys_money|&code=text_chat_top_ann&uid=$uid"),
                null,
                { response ->
                    data.postValue(ApiResponse.create(JSONObjectResponse.create(response, JSONUtil.fromJSON(response, ChatInfo::class.java))))
                },
                { error ->
                    data.postValue(ApiResponse.create(error))
                    // Only this request and fetchCoinAndRelationInfoFromNetwork report failures
                    // through their LiveData, and only this one also shows the error to the user.
                    MySingleton.showVolleyError(error)
                })
        // Every request in this class uses this same policy, so a change to the timeout or retry
        // count belongs in all of them.
        chatInfoRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(chatInfoRequest)
        return data
    }

    /**
     * Writes the background into both the passed ChatInfo and the bg LiveData, so they stay in
     * step. A failed request leaves both unchanged.
     */
    fun fetchBGInfoFromNetwork(uid: String, _chatInfo: ChatInfo, bg: MutableLiveData<String>) {
        val bgRequest = JsonObjectRequest(
                ApiUtils.getApiUserInfo("chat_background&uid=$uid"),
                null,
                { response ->
                    if (JSONObjectResponse.create(response, null).isSuccessful) {
                        // optString returns an empty string when the key is missing, so a
                        // successful reply without the field clears the background.
                        _chatInfo.chat_background = response.optString("chat_background").toString()
                        bg.value = response.optString("chat_background")
                    }
                },
                { error ->
                })
        bgRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(bgRequest)
    }

    /**
     * The caller's LiveData changes only when the reply has a show_msg_send_guide object whose
     * can_show is "1"; otherwise it keeps its previous value.
     */
    fun fetchTabMsgGuideFromNetwork(tabMsgGuide: MutableLiveData<String>) {
        val tabMsgGuideRequest = JsonObjectRequest(
                ApiUtils.getApiUserInfo("show_msg_send_guide"),//搭讪气泡
                null,
                { response ->
                    if (JSONObjectResponse.create(response, null).isSuccessful) {
                        if (response.has("show_msg_send_guide")) {
                            if (response.getJSONObject("show_msg_send_guide").has("can_show")) {
                                // The comparison is against the string "1", so a numeric 1 in the
                                // JSON also matches, because optString converts it to text.
                                if (response.getJSONObject("show_msg_send_guide").optString("can_show") == "1") {
                                    tabMsgGuide.value = response.getJSONObject("show_msg_send_guide").optString("content")
                                }
                            }
                        }
                    }
                },
                { error ->
                })
        tabMsgGuideRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(tabMsgGuideRequest)
    }

    /**
     * Updates remarkName only on a successful reply; failures leave it as it was.
     */
    fun getRemarkName(uid: String, remarkName: MutableLiveData<String>) {
        val remarkNameRequest = JsonObjectRequest(
                ApiUtils.getApiUserInfo("remark_name&uid=$uid"),
                null,
                { response ->
                    if (JSONObjectResponse.create(response, null).isSuccessful) {
                        // If the reply lacks remark_name, optString yields an empty string, which
                        // clears any shown remark.
                        remarkName.value = response.optString("remark_name") ?: ""
                    }
                },
                { error ->

                })
        remarkNameRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(remarkNameRequest)
    }

    /**
     * _fav holds the current state and fav receives the result. For example, if _fav is 1, the
     * delete URL is used and success sets both to 0; if _fav is 0, create is used and both become
     * 1.
     */
    fun fav(uid: String, _fav: MutableLiveData<Int>, fav: MutableLiveData<Int>) {
        val postParams = "&fuid=$uid"
        // A null state is treated like 1, so an unknown state sends a delete request.
        val url = if (_fav.value == null || _fav.value != 0) ApiUtils.getApiUserFavDelete(postParams) else ApiUtils.getApiUserFavCreate(postParams)
        val favRequest = JsonObjectRequest(
                url,
                null,
                { response ->
                    if (JSONObjectResponse.create(response, null).isSuccessful) {
                        // toggle between 0 and 1
                        _fav.value = 1 - (_fav.value ?: 1)
                        // fav is set only after _fav, so observers of fav see the already-toggled
                        // value.
                        fav.value = _fav.value
                    }
                },
                { error ->
                })
        favRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(favRequest)
    }

    /**
     * Works like fav: if _black is null or not 0, a delete request is sent, and on success both
     * LiveData objects are flipped between 0 and 1.
     */
    fun black(uid: String, _black: MutableLiveData<Int>, black: MutableLiveData<Int>) {
        val postParams = "&uid=$uid"
        val url = if (_black.value == null || _black.value != 0) ApiUtils.getApiUserBlacklistDelete(postParams) else ApiUtils.getApiUserBlacklistCreate(postParams)
        val blackRequest = JsonObjectRequest(
                url,
                null,
                { response ->
                    if (JSONObjectResponse.create(response, null).isSuccessful) {
                        // toggle between 0 and 1
                        _black.value = 1 - (_black.value ?: 1)
                        black.value = _black.value
                    }
                },
                { error ->
                })
        blackRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(blackRequest)
    }

    /**
     * Same setup as getChatInfo, but the seeded LiveData goes to GetCoinInfoLoader.
     */
    fun getCoinInfo(uid: String): LiveData<Resource<ChatInfo>> {
        val data = MutableLiveData<ChatInfo>()
        data.value = ChatInfo.create()
        return GetCoinInfoLoader(data, this, uid).asLiveData()
    }

    /**
     * Requests only the coin, money and relation fields, so the ChatInfo parsed from the reply has
     * just those fields filled in.
     */
    fun fetchCoinAndRelationInfoFromNetwork(uid: String): LiveData<ApiResponse<ChatInfo>> {
        val data = MutableLiveData<ApiResponse<ChatInfo>>()
        val infoRequest = JsonObjectRequest(
                ApiUtils.getApiUserInfo("coins|money|sys_money|relation_score&uid=$uid"),
                null,
                { response ->
                    data.postValue(ApiResponse.create(JSONObjectResponse.create(response, JSONUtil.fromJSON(response, ChatInfo::class.java))))
                },
                { error ->
                    data.postValue(ApiResponse.create(error))
                })
        infoRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(infoRequest)
        return data
    }

    /**
     * myVipData is set only when vip_data is present and contains level; otherwise it keeps its
     * previous value.
     */
    fun fetchMyVipStateFromNetwork(uid: String, myVipData: MutableLiveData<String>) {
        val request = JsonObjectRequest(
                ApiUtils.getApiUserInfo("vip_data&uid=$uid"),
                null,
                { response ->
                    if (JSONObjectResponse.create(response, null).isSuccessful) {
                        if (response.has("vip_data")) {
                            if (response.getJSONObject("vip_data").has("level")) {
                                myVipData.value = response.getJSONObject("vip_data").optString("level")
                            }
                        }
                    }
                },
                { error ->
                })
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    /**
     * Sends a fire-and-forget post that stores the key-value pair; the reply is neither read nor
     * reported.
     */
    fun setPhraseGuideState(value: Int) {
        Requester.post("user-setting/create", "ChatActivity")
                .addParam("key", "show_pm_user_msg_guide")
                .addParam("value", value)
                .start()
    }

    companion object {
        /**
         * Always returns the single instance held by SingleHolder.
         */
        fun getInstance() = SingleHolder.mInstance
    }

    /**
     * The instance is created the first time SingleHolder is accessed, which happens through
     * getInstance.
     */
    private object SingleHolder {
        val mInstance = UserRepository()
    }
}

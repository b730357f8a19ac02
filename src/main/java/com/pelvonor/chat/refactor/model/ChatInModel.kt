/*
 * Holds the flat set of fields that Gson reads from one JSON response object, each bound by its
 * SerializedName key, on top of whatever BaseResponseMode declares. The time-like fields
 * retryMTime, startAt, endAt, sTMs and surplusTime arrive as Long, three flags arrive as Int, and
 * the rest arrive as String, including values that read like flags.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Only coinChatId, videoChatJiJiaText, noCoinNotice, showMai and surplusTimeText are declared
 * nullable. Gson fills fields by reflection, so the non-null fields can still end up null when
 * their key is missing from the JSON.
 */
data class ChatInModel(
    @SerializedName("retry_mtime") val retryMTime: Long,
    @SerializedName("video_chat_status") val videoChatStatus: Int,
    @SerializedName("coin_chat_id") val coinChatId: String?,
    @SerializedName("length") val length: Int,
    @SerializedName("magisk_open") val magiskOpen: Int,
    @SerializedName("start_at") val startAt: Long,
    @SerializedName("end_at") val endAt: Long,
    @SerializedName("end_at_time") val endAtTime: String,
    @SerializedName("video_chat_ji_jia_text") val videoChatJiJiaText: String?,
    @SerializedName("s_t_ms") val sTMs: Long,
    @SerializedName("to_user_before_porn") val toUserBeforePorn: Int,
    @SerializedName("to_user_is_porn") val toUserIsPorn: Int,
    @SerializedName("user_is_porn") val userIsPorn: String,
    @SerializedName("no_coin_notice") val noCoinNotice: String?,
    @SerializedName("show_mai") val showMai: String?,
    @SerializedName("notice_second") val noticeSecond: String,
    @SerializedName("is_pay") val isPay: String,
    @SerializedName("show_mai_strong") val showMaiStrong: String,
    @SerializedName("show_mai_amount") val showMaiAmount: String,
    @SerializedName("surplus_time") val surplusTime: Long,
    @SerializedName("surplus_time_text") val surplusTimeText: String?,
    @SerializedName("is_show_fast_switch") val isShowFastSwitch: String
) : BaseResponseMode()

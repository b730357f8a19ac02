/*
 * Holds the fields of one chat message in a Kotlin data class. Most property names match the JSON
 * keys, since Gson maps JSON keys to field names when no @SerializedName is given. Four string
 * fields are read through RawStringJsonAdapter instead of Gson's default string handling. The rest
 * are plain strings, numbers and flags, and several are var so they can be changed after parsing.
 */
package com.pelvonor.chat.refactor.im

import com.google.gson.annotations.JsonAdapter
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter

/**
 * Most properties default to an empty string, null, 0, 1, true or false. item, custom, coin_log
 * and gift_log have no default, so every Kotlin call of this constructor must pass those four.
 */
data class MessageData(
    var data_type: String = "",
    val content: String? = "",
    val title: String = "",
    var direct: String? = null,
    val intro: String = "",
    val fei_intro: String = "",
    val prefix_text: String = "",
    val prefix_text_to: String = "",
    var id: String = "",
    val gift_id: String = "",
    val uid: String = "",
    val to_uid: String = "",
    var is_seen: String = "",
    val cover: String? = "",
    val cover_filename: String = "",
    val length: String = "",
    var name: String = "",
    val filename: String = "",
    val room_cover: String = "",
    val dating_id: String = "",
    val bottom_text_left: String = "",
    val bottom_text_right: String = "",
    val number: String = "",
    val price: String = "",
    val effect_audio: String = "",
    val effect_length: String = "",
    val effect_pic: String = "",
    val duration: String = "",
    val url: String = "",
    val gif_id: String = "",

    var width: Int? = 0,
    var height: Int? = 0,
    @JsonAdapter(RawStringJsonAdapter::class)
    val item: String?,
    @JsonAdapter(RawStringJsonAdapter::class)
    val custom: String?,

    @JsonAdapter(RawStringJsonAdapter::class)
    var coin_log: String?,

    @JsonAdapter(RawStringJsonAdapter::class)
    var gift_log: String?,

    var score: String  = "",
    val path: String = "",
    val nickname: String? = null,
    val bottle_content: String? = null,
    val avatar: String? = null,
    val ui_type: String? = null,
    var showAvatar: Boolean? = true,
    var chat_relation_type: Int = 1,
    var summary: String? = "",
    var formatted_content: String? = "",

    var at_uid: String?  = null,

    var jia_chat_type: String?  = null,

    var tips_content: String?  = null,

    var source: String?  = null,

    var localMsgId: String = "0",
    var isRecallMessage: Boolean? = false,
    var isShowVipTip: Boolean? = false,
    var big_img: String? = null,
    var under_img: String? = null,
    var notification_action: String? = null,
)

/*
 * Holds one speed-dating profile and room entry parsed from JSON by Gson, with each property read
 * from the key named in its SerializedName annotation; it adds no behaviour of its own.
 */
package com.pelvonor.chat.modules.index.dating

import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.model.BaseResponseMode
import java.io.Serializable

/**
 * Several keys map to different property names, such as id to uid and home_id to roomId, while
 * is_fav and detail_height stay strings. Serializable lets an instance be written with Java
 * serialization.
 */
data class SpeedDatingInfo(
    @SerializedName("id") val uid: Int,
    @SerializedName("home_id") val roomId: Int,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("city") val city: String,
    @SerializedName("job") val job: String,
    @SerializedName("is_fav") val isFav: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("detail_height") val detail_height: String,
    @SerializedName("sign") val sign: String,
    @SerializedName("gender") val gender: Int,
    @SerializedName("age") val age: Int,
    @SerializedName("country") val country: String,
    @SerializedName("dating_cover") val datingCover: String,
    @SerializedName("room_cover") val roomCover: String,
    @SerializedName("dating_next_time") val datingNextTime: Int,
    @SerializedName("dating_play_url") val datingPlayUrl: String,
    @SerializedName("dating_ann") val datingAnn: String,
    @SerializedName("video_chat_price") val videoChatPrice: Int,
    @SerializedName("dating_server_topic") val datingServerTopic: List<String>
) : BaseResponseMode(), Serializable

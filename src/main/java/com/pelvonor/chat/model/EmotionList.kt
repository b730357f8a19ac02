/*
 * Gson-mapped response that holds emoji groups. Each Data group has an icon, a name, an optional
 * type and its DataList entries. The data field defaults to an empty list in the constructor.
 */
package com.pelvonor.chat.model

import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.model.BaseResponseMode

import java.io.Serializable

/**
 * 表情
 */

data class EmotionList(
    @SerializedName("data") val `data`: List<Data> = arrayListOf(),
) : BaseResponseMode() {
    data class Data(
        @SerializedName("icon") val icon: String,
        @SerializedName("list") val list: List<DataList>,
        @SerializedName("name") val name: String,
        @SerializedName("type") val type: String?,
    ) {
        /**
         * isMine is the only mutable field and carries no SerializedName, so it is not tied to a
         * JSON key.
         */
        data class DataList(
            @SerializedName("file") val file: String,
            @SerializedName("icon") val icon: String,
            @SerializedName("id") val id: Int,
            @SerializedName("name") val name: String,
            var isMine: Boolean = false
        ): Serializable
    }
}

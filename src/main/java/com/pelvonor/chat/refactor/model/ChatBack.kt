/*
 * Maps a response whose "data" object carries a "private_photo" block into nested Kotlin types,
 * with each field bound to its JSON key through Gson's SerializedName. ChatBack, Data,
 * PrivatePhoto and ImageData nest the same way as the JSON, so callers reach the entries through
 * data.privatePhoto.list.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class ChatBack(
    @SerializedName("data") val data: Data
) : BaseResponseMode() {
    data class Data(
        @SerializedName("private_photo") val privatePhoto: PrivatePhoto
    ) {
        /**
         * Only autoHidden and isShow are typed Int; any checks on them compare numbers, while the
         * other scalars here stay strings.
         */
        data class PrivatePhoto(
            @SerializedName("auto_hidden") val autoHidden: Int,
            @SerializedName("category") val category: String,
            @SerializedName("is_show") val isShow: Int,
            @SerializedName("list") val list: List<ImageData>,
            @SerializedName("pop_position") val popPosition: List<String>,
            @SerializedName("tip") val tip: String
        ) {
            /**
             * One element of the "list" array, with three string fields.
             */
            data class ImageData(
                @SerializedName("filename") val filename: String,
                @SerializedName("filename_id") val filenameId: String,
                @SerializedName("text") val text: String
            )
        }
    }
}

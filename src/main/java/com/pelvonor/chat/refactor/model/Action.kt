/*
 * Holds one string value, read from the JSON key "to_uid".
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("to_uid") val toUid: String
)

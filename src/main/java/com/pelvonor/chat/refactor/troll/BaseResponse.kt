package com.pelvonor.chat.refactor.troll

import com.google.gson.annotations.SerializedName

/**
 * The server's answer envelope: status ("ok" or "error"), err_code and err_msg on an error, the
 * server time s_t_ms, and the payload under "data".
 */
class BaseResponse<T>(
    val status: String? = null,
    @SerializedName("err_code") val errCode: String? = null,
    @SerializedName("err_msg") val errMsg: String? = null,
    val s_t_ms: Long = 0,
    val data: T? = null
)

package com.pelvonor.chat.modules.im.api

import org.json.JSONObject

/**
 * A volley answer in the app's envelope: successful when its status is "ok"; data is what the
 * caller parsed from it.
 */
class JSONObjectResponse(val json: JSONObject, val data: Any?) {
    val err_code: String? = json.optString("err_code", null)
    val err_msg: String? = json.optString("err_msg", null)
    val s_t_ms: Long = json.optLong("s_t_ms")
    val isSuccessful: Boolean = json.optString("status") == "ok"

    companion object {
        fun create(json: JSONObject, data: Any? = null) = JSONObjectResponse(json, data)
    }
}

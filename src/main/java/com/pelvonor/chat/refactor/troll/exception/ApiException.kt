package com.pelvonor.chat.refactor.troll.exception

import org.json.JSONObject
import java.io.IOException

/**
 * A server answer whose status is not "ok". jsonString is the whole answer; the message is its
 * err_msg.
 */
class ApiException(val jsonString: String?) :
    IOException(runCatching { JSONObject(jsonString ?: "").optString("err_msg") }.getOrNull())

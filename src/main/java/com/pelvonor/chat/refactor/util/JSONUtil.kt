package com.pelvonor.chat.refactor.util

import org.json.JSONArray

/**
 * The app's JSON (Gson) with Kotlin nullability: text that is empty or does not parse gives null.
 */
object JSONUtil {

    fun <T> fromJSON(json: String?, clazz: Class<T>): T? = com.pelvonor.chat.utils.JSONUtil.fromJSON(json, clazz)

    fun <T> fromJSONArray(json: String?, clazz: Class<T>): List<T>? =
        com.pelvonor.chat.utils.JSONUtil.fromJSONArray(json, clazz)

    fun <T> fromJSONArray(json: JSONArray, clazz: Class<T>): List<T>? = fromJSONArray(json.toString(), clazz)

    fun toJSON(any: Any?): String? = com.pelvonor.chat.utils.JSONUtil.toJSON(any)
}

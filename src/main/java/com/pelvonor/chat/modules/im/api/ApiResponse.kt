package com.pelvonor.chat.modules.im.api

import com.android.lkvolley.VolleyError

/** A request's outcome: the parsed data of a successful answer, or the error's message. */
class ApiResponse<T>(val data: T?, val errorMessage: String?) {

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> create(response: JSONObjectResponse): ApiResponse<T> =
            if (response.isSuccessful) ApiResponse(response.data as T?, null) else ApiResponse(null, response.err_msg ?: "")

        fun <T> create(error: VolleyError): ApiResponse<T> = ApiResponse(null, error.message ?: "")
    }
}

package com.pelvonor.chat.modules.base

import com.android.lkvolley.VolleyError

/** The result of a request: its data, or the transport error. */
sealed class Resource<out T> {
    class Success<out T>(val data: T) : Resource<T>()

    class Error(val errorData: VolleyError) : Resource<Nothing>()
}

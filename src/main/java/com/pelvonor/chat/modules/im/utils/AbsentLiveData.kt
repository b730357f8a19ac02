package com.pelvonor.chat.modules.im.utils

import androidx.lifecycle.LiveData

/** A LiveData that holds null and never changes. */
class AbsentLiveData<T> private constructor() : LiveData<T>(null) {
    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}

package com.pelvonor.chat.modules.im.vo

/** Data being loaded, loaded, or failed to load (with the error's message). */
class Resource<T>(val status: Status, val data: T?, val message: String? = null)

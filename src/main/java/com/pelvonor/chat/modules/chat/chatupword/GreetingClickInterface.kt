package com.pelvonor.chat.modules.chat.chatupword

/** Taps on a greeting's delete and send buttons; item is the greeting as JSON. */
interface GreetingClickInterface {
    fun deleteItem(position: Int, item: String)

    fun sendItem(position: Int, item: String)
}

package com.pelvonor.chat.refactor.base.event

import androidx.lifecycle.MutableLiveData

/**
 * App-wide events by key: one LiveData per key, kept for the whole run (so a new observer gets
 * the last value posted under its key).
 */
object LiveDataBus {

    private val channels = HashMap<String, MutableLiveData<Any?>>()

    @JvmStatic
    fun get(): LiveDataBus = this

    fun with(key: String): MutableLiveData<Any?> = synchronized(channels) { channels.getOrPut(key) { MutableLiveData() } }

    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> = with(key) as MutableLiveData<T>
}

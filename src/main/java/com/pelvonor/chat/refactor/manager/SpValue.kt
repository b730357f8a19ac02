package com.pelvonor.chat.refactor.manager

import android.content.Context

/** A string from the app's settings store (PreferenceManager), or def when it is not there. */
fun Context.getSpValue(key: String, def: String): String =
    getSharedPreferences(com.pelvonor.chat.PreferenceManager.FILE_NAME, Context.MODE_PRIVATE).getString(key, def) ?: def

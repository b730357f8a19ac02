package com.pelvonor.chat.utils

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.pelvonor.chat.MyApplication

/** A string resource, read through the app context. */
fun resToString(@StringRes id: Int): String = MyApplication.applicationContext.getString(id)

/** A colour resource, read through the app context. */
fun resToColor(@ColorRes id: Int): Int = ContextCompat.getColor(MyApplication.applicationContext, id)

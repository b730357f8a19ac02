package com.pelvonor.chat.refactor.util

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.pelvonor.chat.MyApplication

/** A string resource, read through the app context. */
fun resToString(@StringRes id: Int): String = MyApplication.applicationContext.getString(id)

/** A dimension resource in whole pixels. */
fun resToPixel(@DimenRes id: Int): Int = MyApplication.applicationContext.resources.getDimensionPixelSize(id)

/** This many dp in pixels. */
fun Int.getDp(): Int = ScreenUtil.dp2px(this)

/** This many dp in pixels (the call form getDp(dp)). */
@JvmName("dpToPixel")
fun getDp(dp: Int): Int = dp.getDp()

/** The number in the text, or 0 when it is not a whole number. */
fun String.toIntFix(): Int = trim().toIntOrNull() ?: 0

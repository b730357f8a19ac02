package com.pelvonor.chat.utils

import android.graphics.Typeface
import com.pelvonor.chat.MyApplication

/**
 * The app's display font, read once from assets/fonts/century_gothic_bold.ttf (a free bold sans
 * font stands in under that name).
 */
object FontsUtil {

    private val centuryGothic: Typeface by lazy {
        Typeface.createFromAsset(MyApplication.applicationContext.assets, "fonts/century_gothic_bold.ttf")
    }

    fun getCenturyGothicBold(): Typeface = centuryGothic

    @get:JvmName("centuryGothicBoldValue")
    val centuryGothicBold: Typeface get() = centuryGothic
}

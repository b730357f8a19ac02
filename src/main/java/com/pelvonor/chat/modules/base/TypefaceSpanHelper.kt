package com.pelvonor.chat.modules.base

import android.graphics.Typeface
import com.pelvonor.chat.utils.FontsUtil

/** The typeface of the app's numbers (prices, coin amounts). */
object TypefaceSpanHelper {
    val DINSPAN: Typeface get() = FontsUtil.centuryGothicBold
}

package com.pelvonor.chat.refactor.base

import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's screens: status bar icon style and a content fragment.
 */
open class RootActivity : AppCompatActivity() {

    enum class StatusBarIconAndTextStyle { LIGHT, DARK }

    /** DARK draws dark icons and text on a light status bar, LIGHT the reverse. */
    fun setStatusBarIconAndTextStyle(style: StatusBarIconAndTextStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = window.decorView
            decor.systemUiVisibility = if (style == StatusBarIconAndTextStyle.DARK) {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /** Shows the fragment as the whole content of the screen. */
    open fun setFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}

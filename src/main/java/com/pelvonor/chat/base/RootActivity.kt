package com.pelvonor.chat.base

/**
 * The app module's name for the refactor module's RootActivity, with its own status bar style
 * names.
 */
open class RootActivity : com.pelvonor.chat.refactor.base.RootActivity() {

    enum class StatusBarIconAndTextStyle { LIGHT, DARK }

    fun setStatusBarIconAndTextStyle(style: StatusBarIconAndTextStyle) {
        setStatusBarIconAndTextStyle(com.pelvonor.chat.refactor.base.RootActivity.StatusBarIconAndTextStyle.valueOf(style.name))
    }
}

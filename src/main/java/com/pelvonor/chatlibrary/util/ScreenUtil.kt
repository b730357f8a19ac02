package com.pelvonor.chatlibrary.util

/** The chat library's name for the app's screen sizes. */
typealias ScreenUtil = com.pelvonor.chat.refactor.util.ScreenUtil

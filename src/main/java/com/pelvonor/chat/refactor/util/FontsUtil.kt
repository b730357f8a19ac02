package com.pelvonor.chat.refactor.util

/** The refactor module's name for the app's display font. */
typealias FontsUtil = com.pelvonor.chat.utils.FontsUtil

package com.pelvonor.chat.refactor.util

/** The refactor module's name for the app's press effect. */
typealias PressEffectUtil = com.pelvonor.chat.utils.PressEffectUtil

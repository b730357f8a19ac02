package com.pelvonor.chat.refactor.widget

/** The refactor module's name for the app's throttled click listener. */
abstract class NoDoubleClickListener(intervalMs: Int) : com.pelvonor.chat.customview.NoDoubleClickListener(intervalMs)

package com.pelvonor.chat.refactor.manager

/** The refactor module's name for the app's one settings store. */
typealias PreferenceManager = com.pelvonor.chat.PreferenceManager

package com.pelvonor.chat.refactor.manager

/** The refactor module's name for the app's second settings store. */
typealias PreferenceManager2 = com.pelvonor.chat.PreferenceManager2

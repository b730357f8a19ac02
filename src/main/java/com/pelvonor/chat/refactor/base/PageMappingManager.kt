package com.pelvonor.chat.refactor.base

/**
 * The name of the page showing now, as server pop-ups name their positions: "index" for the
 * main screen, otherwise the showing activity's class name; "" when none shows.
 */
object PageMappingManager {

    fun getCurrentPage(): String {
        val name = ActivityList.currentShowingActivity?.javaClass?.simpleName ?: return ""
        return if (name == "MainActivity") "index" else name
    }
}

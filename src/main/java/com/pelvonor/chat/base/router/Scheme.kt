package com.pelvonor.chat.base.router

/** The URL schemes of the app's own routes (route://host/path?query). */
object Scheme {
    val schemes = listOf("route", "pelvonor")
}

/*
 * Describes the skin answer as nested Kotlin classes whose parameters all have defaults, so an
 * instance exists without a parse and missing parts fall back to empty text, zero or null. Global
 * carries the default start page. Pages carries the live, spread and select_gender entries and one
 * URL string for each web page.
 */
package com.pelvonor.chat.model

import com.jiandanlangman.requester.ParsedData

/**
 * The server's skin (system/skin): the start page, which entries show, and the URLs of the app's
 * web pages.
 */
class SystemSkinModel(val global: Global = Global(), val pages: Pages = Pages()) : ParsedData {

    class Global(val start_info: StartInfo = StartInfo())

    class StartInfo(val default_page: String = "")

    /**
     * live always has a value; spread and select_gender are null unless set.
     */
    class Pages(
        val live: Main = Main(),
        val spread: Store? = null,
        val select_gender: Store? = null,
        val invite_friend: String = "",
        val store: String = "",
        val gold_details: String = "",
        val score_exchange: String = "",
        val task: String = "",
        val grade: String = "",
        val feedback: String = "",
        val customer: String = "",
        val recharge_task: String = "",
        val rank_fans: String = "",
        val rank_money: String = "",
        val rank_area: String = "",
        val withdraw: String = "",
        val withdraw_add_ali: String = "",
        val withdraw_add_bank: String = "",
        val receive_wages: String = "",
        val help: String = "",
        val friend_help: String = "",
        val agreement: String = "",
        val agreement_pay: String = "",
        val agreement_privacy: String = "",
        val agreement_girl: String = "",
        val notice: String = "",
        val aggregate: String = "",
        val car: String = ""
    ) {
        class Store(val main: Main = Main())

        /**
         * is_show is private and read through the function of the same name, so the field keeps
         * the answer's key while callers call is_show().
         */
        class Main(private val is_show: Int = 0, val style: Style? = null) {
            fun is_show(): Int = is_show
        }

        /** icon: the entry's picture or video URL; extend: JSON text with more settings. */
        class Style(val icon: String? = null, val extend: String? = null)
    }
}

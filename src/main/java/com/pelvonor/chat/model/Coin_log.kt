package com.pelvonor.chat.model

/** The user's coins and money after a paid action (a message's coin_log entry). */
class Coin_log(val coins: Int = 0, val money: Double = 0.0)

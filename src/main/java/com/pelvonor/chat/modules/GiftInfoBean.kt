package com.pelvonor.chat.modules

/** A prize shown in a gift row: its icon and name. */
class GiftInfoBean(var prize_icon: String? = null, var prize_name: String? = null)

package com.pelvonor.chat.modules

/** A gift of a recharge offer: its picture and name. */
class GiftInfoBean(val prize_icon: String? = null, val prize_name: String? = null)

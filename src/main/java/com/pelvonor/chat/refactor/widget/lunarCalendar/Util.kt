package com.pelvonor.chat.refactor.widget.lunarCalendar

/** Names of lunar months and days as written in Chinese. */
object Util {
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** 1 to 12. */
    @JvmStatic
    fun getLunarNameOfMonth(month: Int) = MONTHS[month - 1]

    /** 1 to 30: 初一..初十, 十一..二十, 廿一..三十. */
    @JvmStatic
    fun getLunarNameOfDay(day: Int) = when {
        day <= 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 21]
        else -> "三十"
    }
}

/*
 * Converts a Gregorian date into a lunar month and day. It counts days from the start of lunar
 * year 1900, then subtracts whole lunar years and then months, using the per-year table. The
 * companion's helpers read month lengths and the leap month from that table. The constructor does
 * all the work once; get only returns the stored fields.
 */
package com.pelvonor.chat.refactor.widget.lunarCalendar

/**
 * A Gregorian date (month zero-based) with its Chinese lunar date, for 1900-01-31 to 2049-12-31.
 * get(LUNAR_MONTH) and get(LUNAR_DATE) give the lunar month (1-12) and day (1-30).
 */
class ChineseCalendar(year: Int, month: Int, day: Int) {

    companion object {
        const val LUNAR_MONTH = 802
        const val LUNAR_DATE = 803

        /**
         * Per lunar year from 1900: bits 4-15 say which of months 1-12 have 30 days (bit 15 is
         * month 1), bits 0-3 the leap month (0: none), bit 16 whether the leap month has 30 days.
         */
        private val LUNAR_INFO = intArrayOf(
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0
        )

        /**
         * The low four bits; 0 means the year has no leap month.
         */
        private fun leapMonth(y: Int) = LUNAR_INFO[y - 1900] and 0xf

        private fun leapDays(y: Int) = if (leapMonth(y) == 0) 0 else if (LUNAR_INFO[y - 1900] and 0x10000 != 0) 30 else 29

        /**
         * 0x10000 shr m puts month 1 on bit 15 and month 12 on bit 4, matching the table's layout.
         */
        private fun monthDays(y: Int, m: Int) = if (LUNAR_INFO[y - 1900] and (0x10000 shr m) != 0) 30 else 29

        /**
         * Twelve regular months plus the leap month, which adds 0 days in a year without one.
         */
        private fun yearDays(y: Int) = (1..12).sumOf { monthDays(y, it) } + leapDays(y)
    }

    private var lunarMonth = 0
    private var lunarDay = 0

    init {
        // Days since 1900-01-31, the first day of lunar year 1900.
        var offset = (java.time.LocalDate.of(year, month + 1, day).toEpochDay() - java.time.LocalDate.of(1900, 1, 31).toEpochDay()).toInt()
        var y = 1900
        // Whole years are subtracted while the remaining offset reaches past them; the search
        // stops at 2049, the table's last year.
        while (y < 2049 && offset >= yearDays(y)) {
            offset -= yearDays(y)
            y++
        }
        val leap = leapMonth(y)
        var m = 1
        while (true) {
            val days = monthDays(y, m)
            if (offset < days) break
            offset -= days
            // The leap month follows the regular month with the same number, so it is tried right
            // after it; a date inside it keeps m and so reports that same month number.
            if (m == leap) {
                if (offset < leapDays(y)) break
                offset -= leapDays(y)
            }
            m++
        }
        lunarMonth = m
        // offset is zero-based inside the month: 1900-01-31 gives offset 0, then month 1, day 1.
        lunarDay = offset + 1
    }

    fun get(field: Int) = when (field) {
        LUNAR_MONTH -> lunarMonth
        LUNAR_DATE -> lunarDay
        else -> throw IllegalArgumentException("Unknown field $field")
    }
}

/*
 * A bottom dialog built in code from a DatePicker, a lunar CheckBox and a save text. setData
 * positions the picker and sets the box. Save dismisses the dialog and passes the picked date,
 * packed as yyyymmdd, and the lunar flag to the callback set with setSaveCallBack.
 */
package com.pelvonor.chat.modules.me.editprofile

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.R
import java.util.Calendar

/**
 * Picks a birthday (yyyymmdd) and whether it is shown as a lunar date (type 1) or not (0); save
 * hands both to the callback.
 */
class SelectBirthdayDialog(context: Context) : AppCompatDialog(context, R.style.BottomDialog) {

    private val picker = DatePicker(context)
    private val lunar = CheckBox(context)
    private var saveCallBack: ((Int, Int) -> Unit)? = null

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundResource(R.color.white)
        // The picker cannot move past today.
        picker.maxDate = System.currentTimeMillis()
        lunar.setText(R.string.birthday_show_lunar)
        val save = TextView(context)
        save.setText(R.string.save)
        save.gravity = Gravity.CENTER
        save.minHeight = (48 * context.resources.displayMetrics.density).toInt()
        save.setOnClickListener {
            dismiss()
            // DatePicker months count from 0, hence the +1. 15 March 1990 gives 1990*10000 + 3*100
            // + 15 = 19900315.
            saveCallBack?.invoke(picker.year * 10000 + (picker.month + 1) * 100 + picker.dayOfMonth, if (lunar.isChecked) 1 else 0)
        }
        layout.addView(picker)
        layout.addView(lunar)
        layout.addView(save)
        setContentView(layout)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    /** The date shown first (today when 0) and the type. */
    fun setData(date: Int, birthdayType: Int) {
        // Any value above 10000000 is read as yyyymmdd, and 0 or smaller values fall back to
        // today. For example, 19900315 splits into 1990, 3 - 1 = 2 (March) and 15.
        if (date > 10000000) {
            picker.updateDate(date / 10000, date / 100 % 100 - 1, date % 100)
        } else {
            val today = Calendar.getInstance()
            picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        }
        // Any type other than 1 leaves the box unchecked.
        lunar.isChecked = birthdayType == 1
    }

    fun setSaveCallBack(callBack: (Int, Int) -> Unit) {
        saveCallBack = callBack
    }
}

package com.pelvonor.chat.modules.me.withdraw

import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.CheckBox
import android.widget.EditText
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.common.H5

/**
 * The form helpers shared by the screens that take a person's name and ID number: input types, ID
 * number spacing, the agreement box and the customer service page.
 */
open class BaseEditWithdrawWayActivity : BaseActivity() {

    fun toCustomService() = H5.feedback()

    /** Spaces an ID number as typed: 6 digits, 8 digits, then the rest ("110101 19900307 1234"). */
    fun autoBlank(editText: EditText) {
        val digits = editText.text.toString().replace(" ", "")
        val spaced = StringBuilder(digits)
        if (digits.length > 14) spaced.insert(14, ' ')
        if (digits.length > 6) spaced.insert(6, ' ')
        if (spaced.toString() != editText.text.toString()) {
            editText.setText(spaced)
            editText.setSelection(spaced.length)
        }
    }

    fun initAgreement(checkBox: CheckBox) {
        checkBox.setText(R.string.real_name_agreement)
    }

    fun setIdCardInputType(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.keyListener = DigitsKeyListener.getInstance("0123456789Xx ")
        editText.filters = arrayOf(InputFilter.LengthFilter(20))
    }

    fun setNameInputType(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        editText.filters = arrayOf(InputFilter.LengthFilter(20))
    }

    /** A person's name: 2 to 20 letters (CJK, Latin), with dots or spaces between names. */
    fun checkIdCardName(name: String): Boolean = name.trim().matches(Regex("[\\p{L}][\\p{L}·. ]{0,18}[\\p{L}]"))
}

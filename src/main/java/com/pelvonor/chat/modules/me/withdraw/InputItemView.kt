package com.pelvonor.chat.modules.me.withdraw

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import com.pelvonor.chat.R

/** A one-line form field (its hint from android:hint) that can be locked. */
class InputItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val input = EditText(context)

    /** The text without spaces: those that autoBlank puts into an ID number only group it for reading. */
    val inputText: String
        get() = input.text.toString().replace(" ", "")

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        input.hint = a.getText(0)
        a.recycle()
        input.setSingleLine()
        input.textSize = 15f
        input.setTextColor(context.resources.getColor(R.color.black3))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: String?) = input.setText(text.orEmpty())

    /** Locks (true) or unlocks the field. */
    fun setNoEdit(noEdit: Boolean) {
        input.isEnabled = !noEdit
    }

    fun setOnTextChange(listener: OnTextChange) {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                listener.onTextChange(s?.toString(), start, before, count)

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}

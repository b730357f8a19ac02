/*
 * Styles user names as clickable text: white, without underline, and on a gray background while
 * the pressed flag is set.
 */
package com.pelvonor.chat.modules.span

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.pelvonor.chat.R

/**
 * 用户昵称的可点击样式，按下时显示背景色
 */
class TextClickSpan(private val mContext: Context, private val mUserName: String) :
    ClickableSpan() {
    /**
     * setPressed only stores the flag. updateDrawState reads it the next time the text is drawn,
     * so the background changes only on a redraw.
     */
    private var mPressed = false
    fun setPressed(isPressed: Boolean) {
        mPressed = isPressed
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.bgColor = if (mPressed) Color.parseColor("#B5B5B5") else Color.TRANSPARENT
        ds.color = ContextCompat.getColor(mContext, R.color.white)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
    }

}

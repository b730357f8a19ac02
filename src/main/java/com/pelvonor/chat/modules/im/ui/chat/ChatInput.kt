package com.pelvonor.chat.modules.im.ui.chat

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvonor.chat.R

/**
 * The chat screen's input bar: a text box and a send button. The button is enabled while the box
 * holds more than blanks; a tap hands the text to the send listener and empties the box.
 */
class ChatInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val editText = EditText(context)
    private val sendButton = TextView(context)
    private var onSendListener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.setHint(R.string.widget_chat_input_hint)
        editText.maxLines = 4
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val padding = (12 * resources.displayMetrics.density).toInt()
        sendButton.setPadding(padding, padding, padding, padding)
        sendButton.setText(R.string.widget_chat_send)
        sendButton.setTextColor(0xFFFF4D81.toInt())
        sendButton.isEnabled = false
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                sendButton.isEnabled = !s.isNullOrBlank()
                sendButton.alpha = if (sendButton.isEnabled) 1f else 0.4f
            }
        })
        sendButton.alpha = 0.4f
        sendButton.setOnClickListener {
            val text = editText.text.toString()
            if (text.isNotBlank()) {
                editText.setText("")
                onSendListener?.invoke(text)
            }
        }
    }

    fun setOnSendListener(listener: (String) -> Unit) {
        onSendListener = listener
    }

    /** Puts [text] into the box with the cursor at its end (e.g. to edit a recalled message). */
    fun setInputText(text: String) {
        editText.setText(text)
        editText.setSelection(editText.text.length)
    }

    fun getInputText(): String = editText.text.toString()
}

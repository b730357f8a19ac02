package com.pelvonor.chat.modules.im.ui.chat

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.pelvonor.chat.R

/**
 * The chat screen's input bar: a text box, a "+" that opens the panel below it, and a send
 * button. The send button is enabled while the box holds more than blanks; a tap hands the text to
 * the send listener and empties the box. The panel holds the buttons for voice, photo, video, GIF,
 * gift and phrases, whose taps the screen handles.
 */
class ChatInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val editText = EditText(context)
    private val sendButton = TextView(context)
    private val moreButton = TextView(context)
    private val panel = LinearLayout(context)
    private val padding = (12 * resources.displayMetrics.density).toInt()
    val voiceButton = panelButton(R.string.widget_chat_voice, 0)
    val photoButton = panelButton(R.string.widget_chat_photo, 0)
    val videoButton = panelButton(R.string.widget_chat_video, 0)
    val gifButton = panelButton(R.string.widget_chat_gif, 1)
    val giftButton = panelButton(R.string.widget_chat_gift, 1)
    val phraseButton = panelButton(R.string.widget_chat_phrases, 1)
    private var onSendListener: ((String) -> Unit)? = null
    /** Told each time the user changes the text to something other than blanks. */
    var onTyping: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        panel.orientation = VERTICAL
        panel.isVisible = false
        editText.setHint(R.string.widget_chat_input_hint)
        editText.maxLines = 4
        bar.addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        moreButton.setPadding(padding, padding, padding, padding)
        moreButton.setText(R.string.widget_chat_more)
        moreButton.textSize = 18f
        moreButton.setOnClickListener { panel.isVisible = !panel.isVisible }
        bar.addView(moreButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        sendButton.setPadding(padding, padding, padding, padding)
        sendButton.setText(R.string.widget_chat_send)
        sendButton.setTextColor(0xFFFF4D81.toInt())
        sendButton.isEnabled = false
        bar.addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                sendButton.isEnabled = !s.isNullOrBlank()
                sendButton.alpha = if (sendButton.isEnabled) 1f else 0.4f
                if (sendButton.isEnabled) onTyping?.invoke()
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

    /** A button of the panel's row (two rows of three). */
    private fun panelButton(text: Int, row: Int): TextView {
        while (panel.childCount <= row) panel.addView(LinearLayout(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val button = TextView(context)
        button.setText(text)
        button.gravity = Gravity.CENTER
        button.setPadding(0, padding, 0, padding)
        (panel.getChildAt(row) as LinearLayout).addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        return button
    }

    /** Closes the panel, as the screen does when it opens a panel of its own below the bar. */
    fun closePanel() {
        panel.isVisible = false
    }

    fun setOnSendListener(listener: (String) -> Unit) {
        onSendListener = listener
    }

    /** Puts [text] into the box with the cursor at its end (e.g. to edit a recalled message). */
    fun setInputText(text: String) {
        // Text put in by the screen (a draft, a recalled message) is no typing of the user.
        val typing = onTyping
        onTyping = null
        editText.setText(text)
        onTyping = typing
        editText.setSelection(editText.text.length)
    }

    fun getInputText(): String = editText.text.toString()
}

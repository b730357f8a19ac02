/*
 * Builds its layout in code, with the text field taking all the width beside the send button. A
 * tap sends only when the trimmed text is not blank and the intent carries a uid, then closes the
 * screen. Otherwise the screen stays open.
 */
package com.pelvonor.chat.refactor.pub

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.refactor.im.Message

/**
 * A one-line text box over the call screen: the text goes to the other party (extra "uid") as a
 * chat message.
 */
class InputRoomLiteDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this)
        val send = Button(this).apply { setText(R.string.send) }
        setContentView(LinearLayout(this).apply {
            addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        })
        send.setOnClickListener {
            val text = input.text.toString().trim()
            val uid = intent.getStringExtra("uid")
            if (text.isNotEmpty() && uid != null) {
                // The send's outcome lands in two new LiveData holders that nothing here observes,
                // and the activity finishes right after handing the text over.
                MessageRepository.getInstance().sendText(uid, MutableLiveData<Message>(), MutableLiveData(), text)
                finish()
            }
        }
    }
}

/*
 * A base editor screen: subclasses supply the title, the extra keys, an optional save key and the
 * length limit. save either posts to user/update first or returns at once. Both paths end in done,
 * which hands back result().
 */
package com.pelvonor.chat.modules.me

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity

/**
 * A profile field editor: the text comes in as extra inKey and goes back as extra outKey with
 * RESULT_OK. With a saveKey the editor saves it itself (user/update) before going back.
 */
abstract class EditInformationTextActivity : BaseActivity() {

    abstract val titleRes: Int
    abstract val inKey: String
    abstract val outKey: String
    open val saveKey: String? = null
    /**
     * A character limit enforced by an input filter; it is 30 unless a subclass overrides it.
     */
    open val maxLength = 30

    /**
     * Protected so that subclasses can read and refill the field after super.onCreate.
     */
    protected lateinit var text: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_information_text)
        findViewById<TextView>(R.id.title).setText(titleRes)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtnImg).visibility = View.GONE
        findViewById<TextView>(R.id.topBarRightBtnTxt).setText(R.string.save)
        findViewById<View>(R.id.topBarRightBtn).setOnClickListener { save() }
        text = findViewById(R.id.et_text)
        text.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        text.setText(intent.getStringExtra(inKey).orEmpty())
    }

    /** The result to hand back. */
    open fun result() = Intent().putExtra(outKey, text.text.toString().trim())

    private fun save() {
        val value = text.text.toString().trim()
        // With no saveKey, nothing is posted and the screen returns at once.
        val key = saveKey ?: return done()
        Requester.post("user/update", javaClass.name).addParam(key, value).start {
            // A failed update leaves the screen open with the text kept.
            if (it.requestErrorCode == ErrorCode.NO_ERROR) done()
        }
    }

    private fun done() {
        // result() is open, so subclasses can add extras such as the city or the tag list.
        setResult(RESULT_OK, result())
        finish()
    }
}

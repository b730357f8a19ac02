package com.pelvonor.chat.modules.widgets

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.pelvonor.chat.refactor.base.AppBarActivity

/** A screen with a title bar and one text: the base of screens whose service this build lacks. */
open class TextPageActivity(private val titleRes: Int, private val textRes: Int) : AppBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(titleRes)
        val text = TextView(this)
        text.gravity = Gravity.CENTER
        text.setPadding(48, 48, 48, 48)
        text.setText(textRes)
        setContentView(text)
    }
}

/*
 * Builds CustomVerificationCodeEditTextView on its own and checks how text typed into its inner
 * EditText spreads over the digit boxes and reaches the listener with the maximum length, and how
 * setLength hides the boxes past the given length.
 */
package com.pelvonor.chat.modules.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.pelvonor.chat.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomVerificationCodeEditTextViewTest {

    @Test
    fun typedDigitsFillTheBoxesAndReachTheListener() {
        val view = CustomVerificationCodeEditTextView(RuntimeEnvironment.getApplication())
        var seen: Pair<String, Int>? = null
        view.setOnTextChangedListener { text, maxLength -> seen = text to maxLength }

        (view.editTextView as EditText).setText(" 384 ")

        // The spaces are dropped, so " 384 " reaches the listener as "384", together with the
        // default maximum length of 6.
        assertEquals("384" to 6, seen)
        val third = view.findViewById<TextView>(R.id.textView3)
        // The third box shows the third digit, while the fourth box stays invisible because it is
        // still empty.
        assertEquals("4", third.text.toString())
        assertEquals(View.VISIBLE, third.visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.textView4).visibility)
        // only the slot after the typed digits is marked
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.bottom_red_line3).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bottom_red_line4).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cursor4).visibility)
    }

    @Test
    fun setLengthHidesTheBoxesPastIt() {
        val view = CustomVerificationCodeEditTextView(RuntimeEnvironment.getApplication())
        // With a length of 4, the fourth box's container stays visible and the fifth and sixth
        // become GONE.
        view.setLength(4)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_4).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_5).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_6).visibility)
    }
}

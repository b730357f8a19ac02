/*
 * Builds its layout in code: a phone field and a tappable "get code" text inside a vertical
 * LinearLayout. The tap passes the trimmed number to sendSms. On success, sendSms opens the
 * verification screen for a result, and onActivityResult closes this screen when that result is
 * success.
 */
package com.pelvonor.chat.modules.me

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.login.VerificationCodeActivity
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.OtherUtils

/**
 * Binding a phone number: sends a type=bind SMS code, then VerificationCodeActivity (from_type
 * bind) checks it; its RESULT_OK ends this screen with RESULT_OK.
 */
class BindPhoneActivity : AppBarActivity() {
    /**
     * Set in onCreate and read by the send button's click handler.
     */
    private lateinit var phone: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.bind_phone)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // These paddings are raw pixels, not dp.
        layout.setPadding(48, 48, 48, 48)
        phone = EditText(this)
        phone.inputType = InputType.TYPE_CLASS_PHONE
        phone.setHint(R.string.login_input_phone_num)
        val send = TextView(this)
        send.setPadding(0, 48, 0, 48)
        send.setText(R.string.get_code)
        send.setOnClickListener { sendSms(phone.text.toString().trim()) }
        layout.addView(phone)
        layout.addView(send)
        setContentView(layout)
    }

    private fun sendSms(number: String) {
        // Only the length is checked: exactly 11 characters pass. A 10- or 12-character entry just
        // shows the input hint as a toast.
        if (number.length != 11) {
            ToastUtils.showToast(R.string.login_input_phone_num)
            return
        }
        // The time is in seconds. The key is the MD5 of a fixed prefix, the number and this same
        // time, and both the time and the key go into the URL.
        val time = System.currentTimeMillis() / 1000
        val key = OtherUtils.md5_code("YOUR_SMS_SIGN_SALT$number$time")
        val url = ApiUtils.getApiUserSms("&type=bind&phone=$number&time=$time&key=$key")
        MySingleton.getInstance().addToRequestQueue(JsonObjectRequest(url, null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                startActivityForResult(Intent(this, VerificationCodeActivity::class.java)
                    .putExtra(VerificationCodeActivity.FROM_TYPE, VerificationCodeActivity.FROM_TYPE_BIND)
                    .putExtra(VerificationCodeActivity.PHONE_NUM, number), VerificationCodeActivity.REQUEST_CODE)
            }
        }, { error -> MySingleton.showVolleyError(this, error) }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the verification screen's RESULT_OK closes this one. A cancel leaves the user here
        // to send again.
        if (requestCode == VerificationCodeActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }
}

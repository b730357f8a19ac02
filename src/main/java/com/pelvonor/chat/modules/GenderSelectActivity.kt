/*
 * Builds two text buttons in code and, on a tap, saves the chosen gender on the server through
 * user/set. When the answer carries no error, it stores the gender locally and opens MainActivity.
 * Otherwise the activity stays, so the user can tap again.
 */
package com.pelvonor.chat.modules

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.utils.ApiUtils

/**
 * After a first login: the user picks a gender (user/set gender 1 man, 2 woman), then the main
 * screen opens as after any login.
 */
class GenderSelectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // Each pair is a label and the value sent, e.g. the woman button sends value=2.
        for ((text, gender) in listOf(R.string.gender_man to 1, R.string.gender_woman to 2)) {
            val button = TextView(this)
            button.setText(text)
            button.textSize = 18f
            // Padding is in pixels; textSize is in sp.
            button.setPadding(48, 32, 48, 32)
            button.setOnClickListener { select(gender) }
            layout.addView(button)
        }
        setContentView(layout)
    }

    private fun select(gender: Int) {
        val request = JsonObjectRequest(ApiUtils.getApiUserSet("&key=gender&value=$gender"), null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                PreferenceManager.getInstance().userGender = gender
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the screens
                // above it; login_dialog from this screen's intent is passed on as
                // startSpeedDatingActivity.
                startActivity(Intent(this, MainActivity::class.java).putExtra("from", "login")
                    .putExtra("startSpeedDatingActivity", intent.getBooleanExtra("login_dialog", false))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
            }
        }, { error -> MySingleton.showVolleyError(this, error) })
        MySingleton.getInstance().addToRequestQueue(request)
    }
}

/*
 * Shows a nickname form. Finish sends the trimmed nickname to user/set and, on success, stores it
 * locally and opens MainActivity. Skip opens MainActivity at once, and Back only closes this
 * screen. The binding is set in onCreate before any listener can use it.
 */
package com.pelvonor.chat.modules

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ActivityPerfectInformationBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.utils.ApiUtils
import java.net.URLEncoder

/**
 * After login, when the server asks for it: the user gives a nickname (user/set nickname) or
 * skips; either way the main screen opens as after any login.
 */
class PerfectInformationActivity : BaseActivity() {
    private lateinit var binding: ActivityPerfectInformationBinding

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun to(activity: Activity) {
            activity.startActivity(Intent(activity, PerfectInformationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPerfectInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.perfect_information)
        binding.tvNicknameTitle.setText(R.string.nickname)
        binding.tvBtnFinish.setText(R.string.finish)
        binding.tvBtnJump.setText(R.string.skip)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvBtnJump.setOnClickListener { toMain() }
        binding.tvBtnFinish.setOnClickListener { saveNickname(binding.etNickname.text.toString().trim()) }
    }

    private fun saveNickname(nickname: String) {
        // Blank or all-space input sends nothing and shows no message.
        if (nickname.isEmpty()) return
        // Encoding keeps the nickname a single query value, e.g. a&b goes out as a%26b.
        val url = ApiUtils.getApiUserSet("&key=nickname&value=" + URLEncoder.encode(nickname, "UTF-8"))
        MySingleton.getInstance().addToRequestQueue(JsonObjectRequest(url, null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                PreferenceManager.getInstance().setUserNickName(nickname)
                toMain()
            }
        }, { error -> MySingleton.showVolleyError(this, error) }))
    }

    private fun toMain() {
        // CLEAR_TOP with SINGLE_TOP brings back a running MainActivity instead of starting a
        // second one; finish then closes this screen.
        startActivity(Intent(this, MainActivity::class.java).putExtra("from", "login")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }
}

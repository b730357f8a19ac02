package com.pelvonor.chat.modules.protect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.modules.fav.FavFragment

/**
 * Picks one of the users the logged-in user follows, to protect: the chosen user goes back as
 * extras uid, nickname and avatar with RESULT_OK.
 */
class ProtectChooseFriendActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fav_activity)
        findViewById<TextView>(R.id.title).setText(R.string.protect_choose_friend)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtn).visibility = View.GONE
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, FavFragment()).commit()
        }
    }

    fun chooseFriend(uid: String, nickname: String?, avatar: String?) {
        setResult(RESULT_OK, Intent().putExtra("uid", uid).putExtra("nickname", nickname).putExtra("avatar", avatar))
        finish()
    }
}

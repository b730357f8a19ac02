/*
 * Shows an account-deletion warning screen. After the confirmation dialog reports success, it
 * switches to a completion panel that the user can only leave by logging out. The `back` flag
 * connects the dialog's dismiss handler to onBackPressed. It is cleared once deletion completes,
 * so the system back key does nothing and the completion button is the only way out.
 */
package com.pelvonor.chat.modules.me

import android.os.Bundle
import android.text.Html
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.databinding.ActivityLogoutAccountBinding
import com.pelvonor.chat.modules.me.widget.CloseAccountDialog
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick

class LogoutAccountActivity : AppBarActivity() {
    private lateinit var binding: ActivityLogoutAccountBinding

    private var back = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogoutAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        back = true
        showBack()
        binding.clContent.visibility = View.VISIBLE
        binding.clLogoffComplete.visibility = View.GONE
        title = getString(R.string.me_cancellation_account)
        // The warning text is HTML, with font tags colouring two of its sentences red.
        binding.tvContent.text = Html.fromHtml(
            "1、账号注销意味着账号被删除!<font color=\"#FF3D4D\">账号注销操作不是退出登录！</font><br/>" +
                    "<br/>2、注销账户后，你将失去该账户的所有聊天记录、配对、个人资料、动态等账号信息且无法恢复；<br/>" +
                    "<br/>3、您的vip特权及服务有效期将作废;您钱包内的剩余余额将作废(包含积分、聊币、金币等)；购买的增值服务将作废；<br/>" +
                    "<br/>4、<font color=\"#FF3D4D\">一旦确认注销将无法恢复，请您谨慎操作！</font>"
        )
        binding.btnSureLogout.onClick {
            closeAccount()
        }
    }

    private fun closeAccount() {
        val dialog = CloseAccountDialog(this)
        // Cleared before showing, so the dismiss listener sees true only if the dialog itself set
        // it during this showing.
        dialog.logoffComplete = false
        dialog.show()
        dialog.setOnDismissListener {
            if (dialog.logoffComplete) {
                back = false
                hideBack()
                binding.clContent.visibility = View.GONE
                binding.clLogoffComplete.visibility = View.VISIBLE
                // Logout happens here rather than at dismissal, so the completion panel stays on
                // screen until the user taps this button.
                binding.btnLogoffComplete.onClick {
                    UserHelper.getInstance().logout(this)
                    finish()
                }
            } else {
                // Any other dismissal restores the warning screen and re-enables back navigation.
                back = true
                showBack()
                binding.clContent.visibility = View.VISIBLE
                binding.clLogoffComplete.visibility = View.GONE
            }
        }
    }

    override fun onBackPressed() {
        if (back) {
            super.onBackPressed()
        }
    }


}

package com.pelvonor.chat.modules

import android.app.Activity
import android.content.Intent
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.databinding.ActivityLoginBinding
import com.pelvonor.chat.modules.login.PhoneLoginActivity
import com.pelvonor.chat.refactor.util.ToastUtils

/**
 * The login screen's view: the login ways need the agreement box checked. Phone login opens
 * PhoneLoginActivity and, when closeOnLogin, closes this screen through finishCallBack. QQ,
 * WeChat and the debug server switch have no service in this build and stay hidden; one-tap
 * login shows only on mobile data.
 */
class LoginViewHelper(
    private val activity: Activity,
    private val closeOnLogin: Boolean,
    private val finishCallBack: () -> Unit
) {
    private val binding = ActivityLoginBinding.inflate(activity.layoutInflater)

    fun init(): View = binding.root

    fun onCreate() {
        binding.btnQq.visibility = View.GONE
        binding.btnWx.visibility = View.GONE
        binding.rgSwitchForDebug.visibility = View.GONE
        val networkType = QuickLoginHelper.getNetworkType()
        binding.btnQuickLogin.visibility = if (networkType == 1 || networkType == 3) View.VISIBLE else View.GONE
        binding.btnQuickLogin.setOnClickListener {
            if (checkAgreement()) BaseLoginActivity.toLogin(activity, true, false, if (closeOnLogin) finishCallBack else null)
        }
        binding.btnPhone.setOnClickListener {
            if (checkAgreement()) {
                activity.startActivity(Intent(activity, PhoneLoginActivity::class.java).putExtra("isQuickLogin", true))
                if (closeOnLogin) finishCallBack()
            }
        }
        binding.vAgreemetBg.setOnClickListener { binding.agreementCheckBox.toggle() }
        binding.tvAgreement.setOnClickListener { H5.agreement() }
    }

    fun setCheckBoxValue(checked: Boolean) {
        binding.agreementCheckBox.isChecked = checked
    }

    private fun checkAgreement(): Boolean {
        if (!binding.agreementCheckBox.isChecked) {
            ToastUtils.showToast(R.string.login_agree_first)
        }
        return binding.agreementCheckBox.isChecked
    }
}

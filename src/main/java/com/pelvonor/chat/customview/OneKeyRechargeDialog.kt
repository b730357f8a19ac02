package com.pelvonor.chat.customview

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.refactor.base.BaseDialogFragment

/**
 * The "not enough coins" prompt: the server's message and a button to the recharge page. recharge
 * tells the screen below that the recharge page was opened, so it closes this on its next resume.
 */
class OneKeyRechargeDialog : BaseDialogFragment() {

    companion object {
        var recharge = false

        fun get(message: String, from: String): OneKeyRechargeDialog =
            OneKeyRechargeDialog().apply { arguments = bundleOf("message" to message, "from" to from) }
    }

    private lateinit var root: View

    override fun getRootView(): View {
        root = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_one_key_recharge, null)
        return root
    }

    override fun initView() {
        root.findViewById<TextView>(R.id.oneKeyRechargeMessage).text = arguments?.getString("message")
        root.findViewById<View>(R.id.oneKeyRechargeClose).setOnClickListener { dismiss() }
        root.findViewById<View>(R.id.oneKeyRechargeGo).setOnClickListener {
            recharge = true
            startActivity(Intent(requireContext(), RechargeActivity::class.java).putExtra("from", arguments?.getString("from")))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        recharge = false
    }
}

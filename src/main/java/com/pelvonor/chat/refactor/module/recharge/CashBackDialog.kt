package com.pelvonor.chat.refactor.module.recharge

import android.os.Bundle
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogCashbackBinding
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.ImageLoader

class CashBackDialog(private val coupon: PopListData.Data = PopListData.Data()) : BaseBindingDialogFragment<DialogCashbackBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system restores has lost what it shows and whom it tells.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun initView() {
        binding.cashBackIKnow.onClick { dismiss() }
        binding.cashBackClose.onClick { dismiss() }

        // autoHidden is in seconds, so 5 gives 5000 ms. Zero or negative disables auto-dismiss. It
        // may come after Home, once the state is saved.
        if (coupon.autoHidden > 0)
            binding.root.postDelayed({ dismissAllowingStateLoss() }, coupon.autoHidden * 1000L)

        binding.cashBackCount.text = coupon.title
        binding.cashBackTips.text = coupon.text

        // The context is null once the dialog is detached, and the image is then skipped.
        context?.let { context ->
            ImageLoader.displayImage(context, coupon.icon, binding.cashBackImg, false)
        }
    }

    override fun touchOutCancel() = true

}

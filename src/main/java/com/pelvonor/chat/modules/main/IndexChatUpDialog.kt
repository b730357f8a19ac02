/*
 * Presents a gift prompt built from a PopListData.Data, and its button opens TodayFateActivity
 * with the data's list. The toChatUp flag links the click handler to onDismiss, so the callback
 * runs only when the dialog closes some other way, such as the back key.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.pelvonor.chat.databinding.DialogIndexChatUpBinding
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.UploadActionUtils

/**
 * 首页-搭讪礼物
 */
class IndexChatUpDialog(
    var data: PopListData.Data?,
    var callback: (() -> Unit)?
) : BaseDialogFragment() {

    /**
     * This flag is set before dismiss in the click handler, so onDismiss skips the callback. It
     * stays false when activity is null, because the click then does nothing.
     */
    private var toChatUp = false

    /**
     * Assigned only in getRootView; initView and onDestroyView read it afterwards.
     */
    private lateinit var binding: DialogIndexChatUpBinding

    override fun getRootView(): View {
        binding = DialogIndexChatUpBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun touchOutCancel(): Boolean = true

    override fun initView() {
        PressEffectUtil.addPressEffect(binding.indexChatUpBtn)
        data?.run {
            binding.indexChatUpTitle.text = label
            binding.indexChatUpContent.text = text
            binding.indexChatUpGiftCount.text = title
            context?.let { ctx -> icon?.let { ImageLoader.displayImage(ctx, it, binding.indexChatUpGift) } }
        }
        binding.indexChatUpBtn.onClick {
            activity?.let {
                toChatUp = true
                // Started from the host activity, so the result for request code 35 goes to that
                // activity and not to this fragment.
                it.startActivityForResult(Intent(it, TodayFateActivity::class.java).putExtra("data", data?.list), 35)
                UploadActionUtils.addAction("pop:luck_accost_gift_click", "弹窗—赠送搭讪礼物—弹出-去搭讪", "click", true)
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!toChatUp)
            callback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PressEffectUtil.removePressEffect(binding.indexChatUpBtn)
    }

    override fun onKeyBack() {
        dismiss()
    }
}

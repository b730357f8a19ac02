/*
 * Shows the chat-list menu as a bottom sheet with cancel, clean and mark-read rows, plus a
 * clear-more row that appears only when clearMoreCallback is set before initView runs. initView
 * uses the binding that getRootView creates. Each action runs its optional callback and then
 * dismisses.
 */
package com.pelvonor.chat.modules.news

import android.view.LayoutInflater
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.common.util.ScreenUtil
import com.pelvonor.chat.databinding.DialogChatListMenuBinding
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.common.utils.clickWithTrigger

/**
 * 聊天列表菜单弹窗
 *
 */
class ChatMenuListDialog(var cleanCallback: (() -> Unit)? = null, var readCallback: (() -> Unit)? = null) :
    BaseDialogFragment() {
    /**
     * Assigned in getRootView, so any access before that throws.
     */
    private lateinit var binding: DialogChatListMenuBinding

    //设置后显示"清除更多"按钮
    var clearMoreCallback: (() -> Unit)? = null

    override fun getRootView(): View {
        binding = DialogChatListMenuBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun initView() {
        // The row is only made visible here, so setting the callback after initView has run leaves
        // it unchanged.
        if (clearMoreCallback != null) {
            binding.clearMoreGroup.visibility = View.VISIBLE
            binding.tvClearMore.onClick {
                clearMoreCallback?.invoke()
                dismiss()
            }
        }
        // Reuses the existing layout params and reassigns them so the sheet spans the full display
        // width.
        binding.clChatMenu.layoutParams = binding.clChatMenu.layoutParams.apply {
            width = ScreenUtil.getDisplayWidth()
        }
        binding.tvCancel.clickWithTrigger {
            dismiss()
        }
        // With a null callback the row still works and only dismisses.
        binding.tvClean.clickWithTrigger {
            cleanCallback?.invoke()
            dismiss()
        }
        binding.tvSetRead.clickWithTrigger {
            readCallback?.invoke()
            dismiss()
        }
    }

    override val animationStyle: Int get() {
        return R.style.BSheetDialog
    }

    override fun isBottomShow(): Boolean {
        return true

    }

    override fun touchOutCancel(): Boolean {
        return true
    }

}

/*
 * Shows an expired-VIP dialog with a title, a tip and a two-column privilege grid taken from the
 * popup data. The renewal button opens the store page "vip" through H5 and closes the dialog, and
 * the cancel icon only closes it. When popIndex is null, only the buttons are wired.
 * callbackDismiss runs from onDismiss on every close.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.databinding.DialogOverdueVipBinding
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.JSONUtil
import org.json.JSONArray

class OverdueVipDialog(
    private val popIndex: PopListData.Data?,
    private val callbackDismiss: () -> Unit
) :
    BaseBindingDialogFragment<DialogOverdueVipBinding>() {
    override fun initView() {
        // 续费事件
        onClick(binding.tvBtnRenewal) {
            H5.store("vip")
            dismiss()
        }

        onClick(binding.ivCancel) { dismiss() }

        popIndex?.let {
            binding.let {
                it.tvTitle.text = popIndex.title
                it.tvTip.text = popIndex.text
                it.rcPrivilege.run {
                    layoutManager = GridLayoutManager(context, 2)
                    // The adapter is set only if parsing gives a list; the decoration is added
                    // either way.
                    JSONUtil.fromJSONArray(
                        JSONArray(popIndex.list),
                        PopListData.Data.ListData::class.java
                    )?.let {
                        adapter = PrivilegeAdapter(it)
                    }
                    addItemDecoration(PrivilegeItemDecoration())
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callbackDismiss()
    }
}

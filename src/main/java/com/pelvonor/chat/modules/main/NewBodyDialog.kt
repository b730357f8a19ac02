/*
 * Shows a dialog with a tip text and a six-column gift grid parsed from the popup data's list. It
 * closes through the close button, the OK button, a tap on the dialog container, or after
 * data.autoHidden seconds. Every close path goes through doDismiss, so the caller's dismiss
 * callback runs only from onDismiss. onDismiss also removes the press effects that initView adds.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface
import androidx.recyclerview.widget.GridLayoutManager
import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.databinding.DialogNewBoyBinding
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.PressEffectUtil
import org.json.JSONArray

class NewBodyDialog(
    val data: PopListData.Data,
    var dismiss: (() -> Unit)? = null
) : BaseBindingDialogFragment<DialogNewBoyBinding>() {
    companion object {
        @JvmOverloads
        fun show(
            manager: FragmentManager,
            data: PopListData.Data,
            dismiss: (() -> Unit)? = null
        ) {
            // Calls flagged as a fast double click show nothing, so a quick second tap does not
            // stack a second dialog.
            if (!OtherUtils.isFastDoubleClick()) {
                NewBodyDialog(data, dismiss).show(manager, "NewBodyDialog")
            }
        }
    }

    override fun initView() {
        val list = data.list
        val newUserGiftAdapter = NewUserGiftAdapter()
        // The list is wrapped in a JSONArray and parsed into ListData items. If parsing gives
        // null, the adapter stays empty and the grid shows no gifts.
        JSONUtil.fromJSONArray(
            JSONArray(list),
            PopListData.Data.ListData::class.java
        )?.let {
            newUserGiftAdapter.data.addAll(it)
        }
        // Six spans per row; GridSpanSizeLookup takes the adapter so it can decide per item how
        // many of the six each cell uses.
        val gridLayoutManager = GridLayoutManager(context, 6)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup(newUserGiftAdapter)
        binding.newBodyTips.text = data.text
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = newUserGiftAdapter
        binding.recyclerView.addItemDecoration(NewBodyItemDecoration())
        // Needed because the items were added straight into the adapter's data list, which does
        // not notify by itself.
        newUserGiftAdapter.notifyDataSetChanged()
        if (data.autoHidden > 0) {
            // autoHidden is in seconds and is turned into milliseconds, for example 3 gives 3000L.
            // Zero or less means no auto-close.
            binding.root.postDelayed(
                {
                    doDismiss()
                },
                data.autoHidden * 1000L
            )
        }
        onClick(binding.close) {
            doDismiss()
        }
        onClick(binding.tvBtnOk) {
            if (data.action.roomId != null) {
                doDismiss()
            } else {
                doDismiss()
            }
        }

        onClick(binding.clDialog) { doDismiss() }

        PressEffectUtil.addPressEffect(binding.tvBtnOk, binding.close)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss?.invoke()
        // Undoes the press effects added at the end of initView on the same two views.
        PressEffectUtil.removePressEffect(binding.tvBtnOk, binding.close)
    }

    /**
     * Only closes the dialog, also after the state is saved (the auto-close may come after Home);
     * the dismiss callback is left to onDismiss.
     */
    private fun doDismiss() {
        dismissAllowingStateLoss()
    }

    override fun touchOutCancel(): Boolean {
        return true
    }
}

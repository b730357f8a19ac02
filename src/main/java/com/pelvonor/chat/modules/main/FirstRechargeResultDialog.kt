/*
 * Shows the result of a first recharge as a grid of reward items with a tip text. It can be closed
 * by an outside touch, the close button, the confirm button or a timer. The show entry point
 * creates it behind a fast-double-click guard, and initView fills and lays out the grid from the
 * PopIndex list. Every close path ends in onDismiss, which runs the caller's callback and removes
 * the press effects added in initView. Unlike the gift dialog, its confirm button only closes it.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.DialogFirstRechargeResultBinding
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.PopIndex
import com.pelvonor.chat.refactor.util.resToPixel
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.PressEffectUtil

/**
 * data defaults to an empty PopIndex, so the no-argument constructor used on a system restore
 * still works, and onCreate then closes that restored copy at once.
 */
class FirstRechargeResultDialog(
    val data: PopIndex = PopIndex(),
    var dismiss: (() -> Unit)? = null
) : BaseBindingDialogFragment<DialogFirstRechargeResultBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system restores has lost what it shows and whom it tells.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    companion object {
        @JvmOverloads
        fun show(manager: FragmentManager, data: PopIndex, dismiss: (() -> Unit)? = null) {
            // Repeated fast calls are dropped, so only one result dialog is shown per burst of
            // taps.
            if (!OtherUtils.isFastDoubleClick()) FirstRechargeResultDialog(data, dismiss).show(
                manager,
                "FirstRechargeResultDialog"
            )
        }
    }

    /**
     * An outside tap closes this dialog and still reaches onDismiss, so the callback runs.
     */
    override fun touchOutCancel(): Boolean = true

    override fun initView() {
        val adapter = FirstRechargeResultAdapter()
        // The reward list is already typed and is added directly, without a JSON conversion step.
        adapter.data.addAll(data.list)
        val layoutManager = GridLayoutManager(context, 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Any position past the reward list takes all six spans.
                if (position >= adapter.data.size) {
                    return 6
                } else {
                    return when {
                        // Counts 1 to 4 give one full-width item, one row of two, one row of
                        // three, or two rows of two.
                        adapter.data.size == 1 -> 6//1个
                        adapter.data.size == 2 -> 3//2个
                        adapter.data.size == 3 -> 2//3个
                        adapter.data.size == 4 -> 3//4个
                        // For 5 items, the rows are 0,1,2 (2 spans each) / 3,4 (3 spans each).
                        adapter.data.size == 5 -> if (position < 3) 2 else 3//5个
                        // Position 2's 4 spans do not fit after two 2-span items, so 7 items lay
                        // out as 0,1 / 2,3 / 4,5,6, and an eighth item takes its own row.
                        adapter.data.size == 7 -> if (position == 2) 4 else 2//7个
                        adapter.data.size == 8 -> if (position == 2) 4 else 2//8个
                        adapter.data.size == 9 -> 2//9个
                        else -> 2
                    }
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                position: Int,
                parent: RecyclerView
            ) {
                // Each item gets 16dp on each side, so neighbours in a row sit 32dp apart, with
                // 16dp between rows.
                outRect.left = resToPixel(R.dimen.dp_16)
                outRect.right = resToPixel(R.dimen.dp_16)
                outRect.top = resToPixel(R.dimen.dp_8)
                outRect.bottom = resToPixel(R.dimen.dp_8)
            }
        })
        adapter.notifyDataSetChanged()
        binding.tvTips.text = data.text

        if (data.autoHidden > 0) {
            // autoHidden is in seconds, so 5 becomes a 5000 ms delay; zero or less sets no timer.
            binding.root.postDelayed({ doDismiss() }, data.autoHidden * 1000L)
        }
        binding.close.onClick {
            doDismiss()
        }
        binding.tvBtnOk.onClick {
            // The confirm button here only closes the dialog.
            doDismiss()
        }
        PressEffectUtil.addPressEffect(binding.tvBtnOk, binding.close)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every close path, so the caller learns of the close however it happened.
        dismiss?.invoke()
        PressEffectUtil.removePressEffect(binding.tvBtnOk, binding.close)
    }

    private fun doDismiss() {
        // Allowed after the state is saved too (the auto-close may come after Home). The `dismiss`
        // callback is invoked in onDismiss.
        dismissAllowingStateLoss()
    }
}

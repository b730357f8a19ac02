/*
 * Shows a grid of first-recharge gift items built from a popup payload, and on confirm opens the
 * payment method dialog for the payload's price. The static show entry point creates the fragment.
 * initView then parses the item list, lays it out on a six-span grid, and wires the close button,
 * the confirm button and an optional timer. Every exit path goes through doDismiss, so the
 * caller's dismiss callback fires from onDismiss. onDismiss also removes the press effects added
 * at the end of initView.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface
import android.graphics.Rect
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.QuicklyRechargeDialog
import com.pelvonor.chat.databinding.DialogFirstRechargeBinding
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToPixel
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.PressEffectUtil
import org.json.JSONArray

class FirstRechargeDialog(
    val data: PopListData.Data,
    var dismiss: (() -> Unit)? = null
) : BaseBindingDialogFragment<DialogFirstRechargeBinding>() {

    companion object {
        @JvmOverloads
        fun show(manager: FragmentManager, data: PopListData.Data, dismiss: (() -> Unit)? = null) {
            // The fast-double-click guard stops rapid repeated calls from stacking a second copy,
            // and the browse event is logged only when a dialog is actually shown.
            if (!OtherUtils.isFastDoubleClick()) {
                FirstRechargeDialog(data, dismiss).show(manager, "FirstRechargeDialog")
                UploadActionUtils.addAction(
                    "pop:first_pay_browse",
                    "首充弹窗-弹出",
                    "browse"
                )
            }
        }
    }

    /**
     * Tapping outside does not close this dialog; only the close button, the confirm button or the
     * timer do.
     */
    override fun touchOutCancel(): Boolean = false

    override fun initView() {
        val adapter = FirstRechargeGiftAdapter()
        // The raw item list is converted as a JSON array of ListData, and if the conversion gives
        // null the grid stays empty.
        JSONUtil.fromJSONArray(JSONArray(data.list), PopListData.Data.ListData::class.java)
            ?.let {
                adapter.data.addAll(it)
            }
        // Six spans let a row hold one, two or three items, at 6, 3 or 2 spans each.
        val layoutManager = GridLayoutManager(context, 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Any position past the data list takes the whole row.
                if (position >= adapter.data.size) {
                    return 6
                } else {
                    // Counts 1 to 4 give one full-width item, one row of two, one row of three, or
                    // two rows of two.
                    if (adapter.data.size == 1) return 6
                    if (adapter.data.size == 2) return 3
                    if (adapter.data.size == 3) return 2
                    if (adapter.data.size == 4) return 3
                    // For 5 items, the rows are 0,1 (3 spans each) / 2,3,4 (2 spans each).
                    if (adapter.data.size == 5) return if (position < 2) 3 else 2
                    // Position 2 needs 4 spans, which do not fit after the two 2-span items before
                    // it. So 7 items lay out as 0,1 / 2,3 / 4,5,6, and 8 items add item 7 on a
                    // fourth row.
                    if (adapter.data.size == 7) return if (position == 2) 4 else 2
                    if (adapter.data.size == 8) return if (position == 2) 4 else 2
                    if (adapter.data.size == 9) return 2
                    // Six items and any count above nine fall through here, three to a row.
                    return 2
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
                // Every item gets 24dp on each side, so neighbours in a row sit 48dp apart, with
                // 32dp between rows.
                outRect.left = resToPixel(R.dimen.dp_24)
                outRect.right = resToPixel(R.dimen.dp_24)
                outRect.top = resToPixel(R.dimen.dp_16)
                outRect.bottom = resToPixel(R.dimen.dp_16)
            }
        })
        // Redraws the grid after the items were added straight into the adapter's list.
        adapter.notifyDataSetChanged()

        if (data.autoHidden > 0) {
            // autoHidden counts seconds, so 3 becomes a 3000 ms delay; zero or less sets no timer.
            binding.root.postDelayed({ doDismiss() }, data.autoHidden * 1000L)
        }
        binding.close.onClick {
            doDismiss()
        }
        binding.tvBtnOk.onClick {
            // The payment dialog is hosted by the app's current top activity, not by this
            // fragment's own host.
            val activity = MyApplication.getInstance().topActivityStance
            val action = data.action
            // With a price of zero or less the button only closes this dialog.
            if (action.price > 0) {
                // Only a support-fragment activity can host the payment dialog
                (activity as? AppCompatActivity)?.let { it1 ->
                    QuicklyRechargeDialog.get(
                        resToString(R.string.select_pay_method),
                        action.price,
                        CreateInType.FIRST_PAY.value
                    ).show(it1.supportFragmentManager, "QuicklyRechargeDialog")
                    UploadActionUtils.addAction(
                        "pop:first_pay_click",
                        "首充弹窗-点击领取",
                        "click"
                    )
                }
            }
            // This dialog closes whether or not the payment dialog could be opened.
            doDismiss()
        }
        PressEffectUtil.addPressEffect(binding.tvBtnOk, binding.close)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every way the dialog closes, including the timer and the confirm button.
        dismiss?.invoke()
        PressEffectUtil.removePressEffect(binding.tvBtnOk, binding.close)
    }

    private fun doDismiss() {
        // Allowed after the state is saved too (the auto-close may come after Home). The `dismiss`
        // callback runs later from onDismiss.
        dismissAllowingStateLoss()
    }
}

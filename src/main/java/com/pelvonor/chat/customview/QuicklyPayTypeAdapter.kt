/*
 * Shows payment methods as selectable rows, with one row highlighted at a time. Each bound row
 * maps its code, compared case-insensitively, to a label string and an icon. When a positive price
 * was given, the amount and a money unit are appended to the label. Tapping a row reports its
 * position to callback and moves the selection there. The whole list is then rebound, so only the
 * tapped row keeps the highlighted background.
 */
package com.pelvonor.chat.customview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ItemQuicklyPayTypeBinding
import com.pelvonor.chat.model.PayTypeListBean
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.utils.resToString

/**
 * A null payTypeList shows no rows, and a price of 0 or below leaves labels without an amount.
 * callback is a var, so it can be assigned after construction.
 */
class QuicklyPayTypeAdapter (private val payTypeList: List<PayTypeListBean>?, private val price: Int = 0, var callback: ((Int) -> Unit)? = null) : RecyclerView.Adapter<QuicklyPayTypeViewHolder>() {
    /**
     * Holds the index of the highlighted row. The first row starts selected, while an empty or
     * null list uses -1 so no position matches.
     */
    private var select = if (payTypeList.isNullOrEmpty()) -1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuicklyPayTypeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ItemQuicklyPayTypeBinding = ItemQuicklyPayTypeBinding.inflate(layoutInflater, parent, false)
        return QuicklyPayTypeViewHolder(binding)
    }

    /**
     * The highlight depends only on select each time a row binds, so changing select has no
     * visible effect until rows are rebound.
     */
    override fun onBindViewHolder(holder: QuicklyPayTypeViewHolder, position: Int) {
        val payType = payTypeList?.get(position)
        if (position == select)
            holder.binding.clPayType.setBackgroundResource(R.drawable.shape_bg_yellow_border_yellow_r8)
        else
            holder.binding.clPayType.setBackgroundResource(R.drawable.shape_bg_gray_f7_r8)


        // The listener captures the position this row was bound at. callback receives it before
        // select moves there. notifyDataSetChanged then rebinds every row, so the previously
        // highlighted row returns to the gray background.
        holder.binding.clPayType.onClick {
            callback?.invoke(position)
            select = position
            notifyDataSetChanged()
        }




        // payType is null only when the list is null, and in that case this block does nothing.
        payType?.run {
            //设置内容
            when {
                "xqt_wx_wap".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "qf_wx_qr".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx_scan)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "sheng_wx_wap".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "xqt_ali_app".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_zfb)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_zhifubao)
                }

                "alipay".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_zfb)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_zhifubao)
                }

                "qpay".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_qq)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_qq)
                }

                "aibei".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "aibei_wx".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "aibei_ali".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_zfb)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_zhifubao)
                }

                "aibei_tenpay".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_cft)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_caifutong)
                }

                "aibei_bank".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_bank_union)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_yinlian)
                }

                "aibei_jd".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_jd)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_jingdong)
                }

                "aibei_qpay".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_qq)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_qq)
                }

                "pullmi_wx".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)

                }

                "pullmi_ali".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_zfb)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_zhifubao)
                }

                "tongle_wx".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "xqt2_wx_wap".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "wx".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "xz_wx".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_wx)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_weixin)
                }

                "heli_ali".equals(code, true) -> {
                    holder.binding.tvPay.text = resToString(R.string.recharge_type_zfb)
                    holder.binding.ivPay.setImageResource(R.drawable.icon_chongzhi_zhifubao)
                }

            }

            // The amount is appended only when the label has text. For example, price 30 turns
            // label L into L + "(30" + the unit_money string + ")". For listed codes the label is
            // reset from its resource first, so rebinding does not add the suffix twice.
            if (holder.binding.tvPay.text.isNotEmpty() && price > 0) {
                holder.binding.tvPay.text = holder.binding.tvPay.text.toString() + "(" + price + resToString(R.string.unit_money) + ")"
            }

        }
    }

    /**
     * Returns 0 for a null list, so no row is ever bound in that case.
     */
    override fun getItemCount(): Int = payTypeList?.size ?: 0
}

/*
 * Lists payment methods as single-choice rows. Each row maps the server's pay code to a label and
 * an icon. It draws a checked or an empty circle from the bean's selected flag. A tap moves the
 * selection to that row, saves its position in PreferenceManager, reports the position and redraws
 * the list.
 */
package com.pelvonor.chat.modules.purchase.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.RecyclerPaymentItemBinding
import com.pelvonor.chat.model.PayTypeListBean
import com.pelvonor.common.utils.setTextWithDrawable
import java.util.Locale

class SelectPaymentAdapter(
    private val dataList: List<PayTypeListBean>,
    private val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<SelectPaymentAdapter.VH>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(RecyclerPaymentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val payTypeListBean = dataList[position]
        // Several codes share one look: wx, xz_wx and pullmi_wx use recharge_type_wx; alipay,
        // xqt_ali_app and pullmi_ali use recharge_type_zfb; qf_wx_qr uses the scan label with the
        // WeChat icon; an unmatched code leaves the text untouched.
        when (payTypeListBean.code.lowercase(Locale.getDefault())) {
            "wx" -> setPaymentText(holder, R.string.recharge_type_wx, R.drawable.icon_chongzhi_weixin)
            "qpay" -> setPaymentText(holder, R.string.recharge_type_qq, R.drawable.icon_chongzhi_qq)
            "alipay" -> setPaymentText(holder, R.string.recharge_type_zfb, R.drawable.icon_chongzhi_zhifubao)
            "qf_wx_qr" -> setPaymentText(holder, R.string.recharge_type_wx_scan, R.drawable.icon_chongzhi_weixin)
            "xz_wx" -> setPaymentText(holder, R.string.recharge_type_wx, R.drawable.icon_chongzhi_weixin)
            "pullmi_wx" -> setPaymentText(holder, R.string.recharge_type_wx, R.drawable.icon_chongzhi_weixin)
            "xqt_ali_app" -> setPaymentText(holder, R.string.recharge_type_zfb, R.drawable.icon_chongzhi_zhifubao)
            "pullmi_ali" -> setPaymentText(holder, R.string.recharge_type_zfb, R.drawable.icon_chongzhi_zhifubao)
        }
        holder.binding.checkbox.setImageDrawable(
            ContextCompat.getDrawable(
                holder.itemView.context, if (payTypeListBean.isSelected() == 1) R.drawable.charge_selected else R.drawable.gray_circle
            )
        )

        holder.itemView.setOnClickListener {
            // Clearing every bean before setting this one leaves at most one selected row;
            // notifyDataSetChanged then rebinds all rows so the old checkmark goes away.
            for (bean in dataList) {
                bean.setSelected(0)
            }
            payTypeListBean.setSelected(1)
            // position is the value captured when this row was bound.
            PreferenceManager.getInstance().setRechargePreSelected(position)
            clickListener.invoke(position)
            notifyDataSetChanged()
        }

    }

    private fun setPaymentText(holder: VH, payment: Int, drawable: Int) {
        holder.binding.payment.text = holder.itemView.context.getString(payment)
        holder.binding.payment.setTextWithDrawable(drawable)
    }

    class VH(val binding: RecyclerPaymentItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Binds recharge packages into rows showing the coin amount, an optional bonus text and a price
 * button, and passes the tapped package's rmb value to clickListener.
 */
package com.pelvonor.chat.modules.purchase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.RecyclerChargeCoinsItemBinding
import com.pelvonor.chat.model.PayConfig
import com.pelvonor.chat.modules.base.TypefaceSpanHelper
import com.pelvonor.chat.modules.span.SpanHelper
import com.pelvonor.chat.modules.span.setSpannableSize
import com.pelvonor.chat.modules.span.setSpannableTypeface
import com.pelvonor.chat.utils.OtherUtils

class ChargeCoinsAdapter(
    private val dataList: List<PayConfig.PayItem>,
    private val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<ChargeCoinsAdapter.VH>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(RecyclerChargeCoinsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        val binding = holder.binding
        val item = dataList[position]
        binding.coins.typeface = TypefaceSpanHelper.DINSPAN
        binding.coins.text = OtherUtils.format3Num(item.coin)
        // The bonus view is hidden when intro is null or empty, and its text is set only in the
        // branch below.
        binding.giveCoins.visibility = if (item.intro.isNullOrEmpty()) View.GONE else View.VISIBLE

        val priceHintText = "¥" + OtherUtils.format3Num(item.rmb.toString())
        // The first character, the ¥ sign, gets size 14, and the rest gets the DIN typeface at
        // size 20; for a 3-character text the spans are 0..1 and 1..3.
        binding.recharge.text = SpanHelper.setSpanSize(priceHintText, 0, 1, 14).setSpannableTypeface(1, priceHintText.length, TypefaceSpanHelper.DINSPAN).setSpannableSize(1, priceHintText.length, 20)

        if (!item.intro.isNullOrEmpty()) {
            // Splits intro into its first character and its last two characters, both size 10,
            // with DIN on the middle; for a 6-character intro the typeface spans 1..4 and the end
            // size spans 4..6.
            binding.giveCoins.text = SpanHelper.setSpanSize(item.intro, 0, 1, 10)
                .setSpannableSize(item.intro.length - 2, item.intro.length, 10)
                .setSpannableTypeface(1, item.intro.length - 2, TypefaceSpanHelper.DINSPAN)
        }
        binding.recharge.setOnClickListener {
            // Reads the item at the position captured when the row was bound.
            clickListener.invoke(dataList[position].rmb)
        }
    }

    class VH(val binding: RecyclerChargeCoinsItemBinding) : RecyclerView.ViewHolder(binding.root)
}

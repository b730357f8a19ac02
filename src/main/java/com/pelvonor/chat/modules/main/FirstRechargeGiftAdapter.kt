/*
 * Binds a list of gift entries to item views. Each view shows an icon and a name on a fixed
 * background, and its root gravity is chosen from the list size and the item's position.
 */
package com.pelvonor.chat.modules.main

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ItemNewUserGiftBinding
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.ImageLoader

class FirstRechargeGiftAdapter : RecyclerView.Adapter<FirstRechargeGiftViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView by itself, because getItemCount and
     * onBindViewHolder read this field directly.
     */
    var data: ArrayList<PopListData.Data.ListData> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirstRechargeGiftViewHolder {
        return FirstRechargeGiftViewHolder(
            ItemNewUserGiftBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: FirstRechargeGiftViewHolder, position: Int) {
        data[position].apply {
            ImageLoader.displayImage(holder.binding.root.context, icon, holder.binding.ivGift, false)
            holder.binding.tvGiftName.setBackgroundResource(R.drawable.bg_first_recharge_give_gift_name)
            holder.binding.tvGiftName.text = this.text
            // For 2 or 4 items, even positions lean END and odd ones START: with 4 items,
            // positions 0 and 2 are END and 1 and 3 are START. For 5 items only positions 0 and 1
            // lean that way, and 2 to 4 are centred. Any other size centres every item.
            holder.binding.root.gravity = when (data.size) {
                2, 4 -> {
                    if (position % 2 == 0) Gravity.END or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL
                }
                5 -> {
                    when (position) {
                        0 -> Gravity.END or Gravity.CENTER_VERTICAL
                        1 -> Gravity.START or Gravity.CENTER_VERTICAL
                        else -> Gravity.CENTER
                    }
                }
                else -> {
                    Gravity.CENTER
                }
            }
        }
    }
}

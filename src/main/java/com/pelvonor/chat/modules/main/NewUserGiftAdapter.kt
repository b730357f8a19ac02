/*
 * Binds a list of gift entries to item views like the first-recharge gift adapter, but without a
 * name background. Each entry gets its icon, its name and a root gravity picked from the list size
 * and its position.
 */
package com.pelvonor.chat.modules.main

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemNewUserGiftBinding
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.ImageLoader

class NewUserGiftAdapter() : RecyclerView.Adapter<NewUserGiftViewHolder>() {

   /**
    * Assigning a new list does not notify the RecyclerView by itself.
    */
   var data: ArrayList<PopListData.Data.ListData> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewUserGiftViewHolder {
        return NewUserGiftViewHolder(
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

    override fun onBindViewHolder(holder: NewUserGiftViewHolder, position: Int) {
        data[position].apply {
            ImageLoader.displayImage(holder.binding.root.context, icon, holder.binding.ivGift, false)

            holder.binding.tvGiftName.text = this.text
            // With 5 items, position 0 is END, 1 is START, and 2 to 4 are centred. With 2 or 4
            // items, even positions are END and odd ones START. Sizes 1 and 3, and 6 or more,
            // centre every item.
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

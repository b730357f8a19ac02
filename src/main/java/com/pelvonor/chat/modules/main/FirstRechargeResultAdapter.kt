/*
 * Binds a list of NewUserGift entries to item views, loading each icon and name and setting the
 * root gravity from the list size and the item's position.
 */
package com.pelvonor.chat.modules.main

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemFirstRechargeResultBinding
import com.pelvonor.chat.refactor.model.NewUserGift
import com.pelvonor.chat.refactor.util.ImageLoader

class FirstRechargeResultAdapter : RecyclerView.Adapter<FirstRechargeResultViewHolder>() {
    /**
     * Assigning a new list does not notify the RecyclerView by itself.
     */
    var data: MutableList<NewUserGift> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirstRechargeResultViewHolder {
        return FirstRechargeResultViewHolder(
            ItemFirstRechargeResultBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: FirstRechargeResultViewHolder, position: Int) {
        data[position].let { gift ->
            ImageLoader.displayImage(holder.binding.root.context, gift.icon, holder.binding.ivGift, false)
            holder.binding.tvGiftName.text = gift.text
            // With 2 or 4 items, views pair up by parity: even positions lean END and odd ones
            // START.
            holder.binding.root.gravity = when (data.size) {
                2, 4 -> {
                    if (position % 2 == 0) Gravity.END or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL
                }

                // With 5 items the last two lean together instead: position 3 is END, 4 is START,
                // and 0 to 2 are centred. The two other gift adapters lean positions 0 and 1.
                5 -> {
                    when (position) {
                        3 -> {
                            Gravity.END or Gravity.CENTER_VERTICAL
                        }

                        4 -> {
                            Gravity.START or Gravity.CENTER_VERTICAL
                        }

                        else -> {
                            Gravity.CENTER
                        }
                    }
                }

                else -> {
                    Gravity.CENTER
                }
            }
        }
    }
}

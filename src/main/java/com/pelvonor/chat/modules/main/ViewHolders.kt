package com.pelvonor.chat.modules.main

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemFirstRechargeResultBinding
import com.pelvonor.chat.databinding.ItemNewUserGiftBinding
import com.pelvonor.chat.databinding.ItemNewUserGiftProgressBinding
import com.pelvonor.chat.databinding.ItemPrivilegeBinding

class FirstRechargeGiftViewHolder(val binding: ItemNewUserGiftBinding) : RecyclerView.ViewHolder(binding.root)

class FirstRechargeResultViewHolder(val binding: ItemFirstRechargeResultBinding) : RecyclerView.ViewHolder(binding.root)

class NewUserGiftViewHolder(val binding: ItemNewUserGiftBinding) : RecyclerView.ViewHolder(binding.root)

class NewUserGiftProgressHolder(val binding: ItemNewUserGiftProgressBinding) : RecyclerView.ViewHolder(binding.root)

class PrivilegeViewHolder(val binding: ItemPrivilegeBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * Spans of the new-user gift grid (6 columns): one gift fills the row, two or four go in pairs,
 * three in a row; of five, the first two pair up and the other three share a row.
 */
class GridSpanSizeLookup(private val adapter: NewUserGiftAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = when (adapter.data.size) {
        1 -> 6
        2, 4 -> 3
        5 -> if (position < 2) 3 else 2
        else -> 2
    }
}

/*
 * Holds a close-friend row's view binding, whose root serves as the item view.
 */
package com.pelvonor.chat.modules.news

import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemCloseFriendBinding

class CloseFriendViewHolder(val binding: ItemCloseFriendBinding) : RecyclerView.ViewHolder(binding.root)

package com.pelvonor.chat.customview

import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemQuicklyPayTypeBinding

/** A pay-type row of the quick recharge dialog. */
class QuicklyPayTypeViewHolder(val binding: ItemQuicklyPayTypeBinding) : RecyclerView.ViewHolder(binding.root)

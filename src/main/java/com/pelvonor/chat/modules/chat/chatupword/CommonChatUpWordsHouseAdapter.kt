package com.pelvonor.chat.modules.chat.chatupword

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

/** The greeting lists' common part: the items (mDatas), replaced or changed one at a time. */
abstract class CommonChatUpWordsHouseAdapter<VH : RecyclerView.ViewHolder, T>(val context: Context) : RecyclerView.Adapter<VH>() {

    val mDatas = ArrayList<T>()
    val inflater: LayoutInflater = LayoutInflater.from(context)

    fun repalceData(list: MutableList<T>) {
        mDatas.clear()
        mDatas.addAll(list)
        notifyDataSetChanged()
    }

    fun notifyItemChangeds(position: Int, item: T) {
        mDatas[position] = item
        notifyItemChanged(position)
    }

    override fun getItemCount() = mDatas.size
}

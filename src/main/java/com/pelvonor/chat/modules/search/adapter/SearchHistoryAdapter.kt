package com.pelvonor.chat.modules.search.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil

/** The past search words as chips; a tap hands the word to click. */
class SearchHistoryAdapter(val list: MutableList<String>, private val click: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val chip = TextView(parent.context).apply {
            val padding = ScreenUtil.dp2px(12)
            setPadding(padding, padding / 2, padding, padding / 2)
            setBackgroundResource(R.drawable.bg_search_history)
            maxLines = 1
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(padding / 2, padding / 2, padding / 2, padding / 2) }
        }
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val word = list[position]
        (holder.itemView as TextView).text = word
        holder.itemView.setOnClickListener { click(word) }
    }
}

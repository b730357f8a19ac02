package com.pelvonor.chat.modules.search.adapter

import android.util.TypedValue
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
        // SearchFragment gives a chip its 13sp text's width plus 24dp of a list as wide as the screen less 10dp
        // (search_fragment.xml): padding and margins take 22dp of it.
        val chip = TextView(parent.context).apply {
            val padding = ScreenUtil.dp2px(8)
            setPadding(padding, padding / 2, padding, padding / 2)
            setBackgroundResource(R.drawable.bg_search_history)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            maxLines = 1
            val margin = ScreenUtil.dp2px(3)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(margin, margin, margin, margin) }
        }
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val word = list[position]
        (holder.itemView as TextView).text = word
        holder.itemView.setOnClickListener { click(word) }
    }
}

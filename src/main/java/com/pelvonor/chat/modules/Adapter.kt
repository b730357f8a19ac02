/*
 * RecyclerView adapter that shows each GiftInfoBean in list as one item_recharge_gift row with its
 * prize icon and prize name. Each holder looks up its text and image views once, when it is
 * created. Binding then only fills those views from the item at the given position.
 */
package com.pelvonor.chat.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ImageLoader

class Adapter(
    var list: List<GiftInfoBean>,
    var context: Context
) :
    RecyclerView.Adapter<Adapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the row to RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_recharge_gift, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null prize_icon or prize_name clears that view, so a recycled holder does not keep what
        // it last showed.
        ImageLoader.displayImage(context, list[position].prize_icon, holder.image)
        holder.textView.text = list[position].prize_name ?: ""
    }

    override fun getItemCount(): Int {
        // The count follows whatever list is currently assigned to the var.
        return list.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById<TextView>(R.id.text)
        val image: ImageView = itemView.findViewById(R.id.image)

    }

}

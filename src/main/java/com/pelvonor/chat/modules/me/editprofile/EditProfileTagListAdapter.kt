/*
 * Shows each tag's name in a bare TextView created for each view holder. getNameLength gives the
 * length of a tag's name by position.
 */
package com.pelvonor.chat.modules.me.editprofile

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.model.Tag

/** The profile's tags as a row of labels. */
class EditProfileTagListAdapter(private val tags: List<Tag>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    fun getNameLength(position: Int) = tags[position].name.length

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun getItemCount() = tags.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = tags[position].name
    }
}

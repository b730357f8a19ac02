/*
 * RecyclerView adapter that lists privilege entries, with each row showing the entry's text and
 * its icon loaded through ImageLoader.
 */
package com.pelvonor.chat.modules.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvonor.chat.databinding.ItemPrivilegeBinding
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * The list is read directly, so the row count always matches its current size at the time of
 * asking.
 */
class PrivilegeAdapter(val data: List<PopListData.Data.ListData>) : RecyclerView.Adapter<PrivilegeViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeViewHolder {
       return PrivilegeViewHolder(ItemPrivilegeBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: PrivilegeViewHolder, position: Int) {
        val it = data[position]
        holder.binding.apply {
            tvName.text = it.text
            // The image loads with the row's own context, so no outside context is needed.
            ImageLoader.displayImage(root.context,it.icon,ivImg,false)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}

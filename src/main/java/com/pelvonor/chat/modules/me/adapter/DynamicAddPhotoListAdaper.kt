/*
 * Backs the grid of photos picked for a new dynamic, owned by DynamicAddActivity. The list holds
 * at most MAX items, and while it is not full one add cell follows the photos. The add cell asks
 * AppHelper.pickPhotos only for the remaining room. Removing a photo refreshes the grid and then
 * calls the activity's updateImages. Both actions do nothing while the activity reports that it is
 * sending.
 */
package com.pelvonor.chat.modules.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.pelvonor.chat.AppHelper
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem

/**
 * The photo grid of a new dynamic: up to 9 photos, each with a remove button, and an add cell while
 * there is room. Nothing changes while the post is being sent.
 */
class DynamicAddPhotoListAdaper(private val activity: DynamicAddActivity) : BaseAdapter() {

    private val imageItems = ArrayList<ImageItem>()

    fun addImageItems(items: List<ImageItem>) {
        // take trims an oversized pick: with 7 photos held and 4 picked, only the first 2 are
        // added.
        imageItems.addAll(items.take(MAX - imageItems.size))
        notifyDataSetChanged()
    }

    fun getImageItems(): List<ImageItem> = imageItems

    /**
     * 9 photos give 9 cells and no add cell; 3 photos give 4 cells.
     */
    override fun getCount() = imageItems.size + if (imageItems.size < MAX) 1 else 0

    /**
     * getOrNull returns null for the position after the last photo, which is how the add cell is
     * recognised.
     */
    override fun getItem(position: Int): ImageItem? = imageItems.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.item_dynamic_add_photo, parent, false)
        val photo = view.findViewById<ImageView>(R.id.iv_photo)
        val remove = view.findViewById<View>(R.id.iv_remove)
        val item = getItem(position)
        if (item == null) {
            photo.setImageResource(R.drawable.icon_add_photo)
            remove.visibility = View.GONE
            photo.setOnClickListener {
                if (!activity.getIsSending()) {
                    AppHelper.pickPhotos(activity, MAX - imageItems.size, true, false, activity.listener)
                }
            }
        } else {
            ImageLoader.displayImage(activity, item.path, photo)
            remove.visibility = View.VISIBLE
            // A recycled add cell would keep its click listener, so a photo cell clears it.
            photo.setOnClickListener(null)
            remove.setOnClickListener {
                if (!activity.getIsSending()) {
                    // This removes the item bound to this cell, matched by equality rather than by
                    // position.
                    imageItems.remove(item)
                    notifyDataSetChanged()
                    activity.updateImages()
                }
            }
        }
        return view
    }

    private companion object {
        const val MAX = 9
    }
}

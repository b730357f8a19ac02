/*
 * Shows a paged feed of Dynamic items and measures image sizes before committing each page to the
 * list. addAll tags items with their page. handleImageSize then copies width and height from
 * cacheImageSizeList, or measures the single photo or the video cover by a blocking load on a
 * worker thread. addAllReal then appends the result on the main thread. The first page is shown at
 * once and replaced when measuring ends, while later pages appear only after measuring.
 */
package com.pelvonor.chat.modules.dynamic.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ItemDynamicBinding
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.im.utils.AppExecutors
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.image.ImageLoader
import com.pelvonor.common.image.ImageLoaderUtil

class DynamicAdapter(
    var activity: FragmentActivity,
    private val isShowAvatar: Boolean = true,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Secondary constructor for a BaseActivity, with avatars shown.
     */
    constructor(activity: BaseActivity) : this(activity as FragmentActivity, true)

    val dynamicList = ArrayList<Dynamic>()
    /**
     * Measured items; later batches copy width and height from here by id instead of loading the
     * image again.
     */
    val cacheImageSizeList = ArrayList<Dynamic>()

    var showLine = true
    var isFirstLoad = true

    /**
     * Both callbacks are passed to each holder when it is created, so they must be set before the
     * first holder is made; reassigning them later does not reach existing holders.
     */
    var stateChangeCallBack: ((Int) -> Unit)? = null
    var itemClickCallback: ((Int, String, Int, Int, Bundle?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DynamicViewHolder(
            activity,
            parent as RecyclerView,
            ItemDynamicBinding.inflate(LayoutInflater.from(activity), parent, false),
            stateChangeCallBack,
            itemClickCallback,
            isShowAvatar
        )
    }

    override fun getItemCount() = dynamicList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DynamicViewHolder) {
            val dynamic = dynamicList[position]
            holder.setData(dynamic, position)
            // showLine is applied per bind, so a change takes effect only when rows are rebound.
            holder.setShowLine(showLine)
        }
    }

    fun clear() {
        dynamicList.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: ArrayList<Dynamic>, page: Int) {
        list.forEach { it.page = page }
        if (dynamicList.isEmpty()) {
            // The first page is shown at once with unmeasured sizes, and addAllReal later clears
            // and re-adds it. For example, a 10-item first page ends as 10 rows after a full
            // refresh.
            isFirstLoad = true
            dynamicList.addAll(list)
            notifyDataSetChanged()
        } else {
            // Later pages stay hidden until measuring finishes.
            isFirstLoad = false
        }
        handleImageSize(list)
    }

    private fun addAllReal(list: ArrayList<Dynamic>) {
        if (isFirstLoad) {
            // Drops the provisional first page added in addAll so the measured items replace it.
            dynamicList.clear()
        }
        val positionStart = dynamicList.size
        run {
            list.forEach {
                // Duplicates are found with contains, i.e. equals on Dynamic, and skipped items do
                // not count toward the inserted range.
                if (dynamicList.contains(it)) {
                    return@forEach
                }
                dynamicList.add(it)
            }
        }
        if (positionStart < dynamicList.size) {
            // Starting from empty needs a full refresh; otherwise only the appended range is
            // announced, e.g. 20 rows plus 8 new gives notifyItemRangeInserted(20, 8).
            if (positionStart == 0) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeInserted(positionStart, dynamicList.size - positionStart)
            }
        }
    }

    fun remove(pos: Int) {
        dynamicList.removeAt(pos)
    }

    fun onConfigurationChanged() {
        notifyDataSetChanged()
    }

    private fun handleImageSize(list: ArrayList<Dynamic>) {
        // Runs on the caller's thread before the worker starts.
        setImageSizeCache(list)
        AppExecutors.workThread().execute {
            list.forEach {
                // Only items missing a dimension are measured, and multi-photo posts are skipped.
                // When a video exists, its cover size overwrites any photo size.
                if (it.width == 0 || it.height == 0) {
                    if (it.photo_list != null && !it.photo_list.isNullOrEmpty() && it.photo_list.size == 1) {
                        setImageSize(it, it.photo_list[0].filename)
                    }
                    if (it.video_list != null && !it.video_list.isNullOrEmpty()) {
                        setImageSize(it, it.video_list[0].cover)
                    }
                }
            }
            // Posting back keeps list changes and notify calls on the main thread.
            AppExecutors.mainThread().execute {
                addAllReal(list)
            }
        }
    }

    private fun setImageSize(dynamic: Dynamic, path: String) {
        val imageLoader = ImageLoader.Builder()
            .url(OtherUtils.getFileUrl(path))
            .build()
        try {
            val bitmap = ImageLoaderUtil.getInstance().loadImageSync(
                MyApplication.applicationContext,
                imageLoader
            )
            dynamic.width = bitmap.width
            dynamic.height = bitmap.height
        } catch (e: Exception) {
            // A failed load records 0 by 0, and that entry is still cached.
            dynamic.width = 0
            dynamic.height = 0
        }
        AppExecutors.mainThread().execute {
            // Appended on the main thread, not from the worker.
            cacheImageSizeList.add(dynamic)
        }
    }

    private fun setImageSizeCache(list: ArrayList<Dynamic>) {
        try {
            if (list.isEmpty() || cacheImageSizeList.isEmpty()) {
                return
            }
            list.forEach {
                cacheImageSizeList.forEach { cache ->
                    if (cache != null && it != null && it.id == cache.id) {
                        it.width = cache.width
                        it.height = cache.height
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }
}

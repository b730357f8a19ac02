package com.pelvonor.chat.modules.index

import android.app.Activity
import android.content.Intent
import com.pelvonor.chat.base.PagedListFragment
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.dynamic.adapter.DynamicAdapter
import com.pelvonor.chat.modules.dynamic.adapter.DynamicViewHolder
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * The dynamics feed (MainActivity's page 1): dynamic/list, 20 per page, pull to refresh, later
 * pages appended as the list reaches its end.
 */
class MainDynamicFragment : PagedListFragment(20) {

    override val adapter by lazy {
        DynamicAdapter(requireActivity()).apply {
            // A photo's tap opens the image viewer on that photo (a video's cover opens nothing).
            itemClickCallback = { id, _, index, _, _ ->
                val pos = dynamicList.indexOfFirst { it.id == id }
                (list.findViewHolderForAdapterPosition(pos) as? DynamicViewHolder)?.takeIf { !it.hasVideo() }
                    ?.let { it.previewPic(dynamicList[pos].photo_list, it.binding.photo, index) }
            }
        }
    }

    /** Back to the top and page 1 again. */
    fun backTopRefreshData() = reload()

    override fun loadData() = loadJson(ApiUtils.getApiMiddle("dynamic/list", "&page=$page")) { response ->
        val dynamics = JSONUtil.fromJSONArray(response.optString("data", "[]"), Dynamic::class.java) ?: listOf()
        if (page == 1) adapter.clear()
        adapter.addAll(ArrayList(dynamics), page)
        dynamics.size
    }

    /** The detail screen (1000) hands back its dynamic: the feed row at pos takes its counts. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            val dynamic = JSONUtil.fromJSON(data.getStringExtra("dynamic"), Dynamic::class.java) ?: return
            val pos = data.getIntExtra("pos", -1)
            if (pos in adapter.dynamicList.indices && adapter.dynamicList[pos] == dynamic) {
                dynamic.page = adapter.dynamicList[pos].page
                adapter.dynamicList[pos] = dynamic
                adapter.notifyItemChanged(pos)
            }
        }
    }
}

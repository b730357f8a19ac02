/*
 * Base of the gift panel's pages; each subclass names the list key (infos) to fetch and decides
 * what a tap does. When its view is created, it requests user/info for that key, replaces items
 * with the parsed array and redraws a 4-column grid. The selected item is tracked by id and drawn
 * with a tinted background. Subclasses may edit items and call notifyItems to redraw.
 */
package com.pelvonor.chat.modules.session.gift

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.utils.ApiUtils

/**
 * A page of the gift panel: the items of user/info (infos = the page's list) in 4 columns; a tap
 * selects one. The item preselected is currentSelectedList[index].
 */
abstract class GiftGridFragment : Fragment() {

    /** An item of a page: a gift (price in coins) or a bag item (number owned). */
    class Item(val id: String = "", val name: String = "", val filename: String = "", val price: Int = 0, var number: Int = 0)

    abstract val infos: String
    abstract fun onSelected(item: Item)
    /**
     * The default label is the price, so 99 shows as "99"; pages override it.
     */
    open fun label(item: Item) = item.price.toString()

    protected val items = ArrayList<Item>()
    /**
     * Held as an id rather than a position, so the highlight follows the item when the list
     * reloads or an item is removed. Null highlights nothing.
     */
    private var selectedId: String? = null
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_gift_grid, parent, false)
        ) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            ImageLoader.displayImage(view.context, item.filename, view.findViewById<ImageView>(R.id.iv_gift))
            view.findViewById<TextView>(R.id.tv_name).text = item.name
            view.findViewById<TextView>(R.id.tv_label).text = label(item)
            // Set on every bind, because a recycled view keeps the colour of the item it showed
            // before.
            view.setBackgroundColor(if (item.id == selectedId) Color.parseColor("#33FF4D81") else Color.TRANSPARENT)
            view.setOnClickListener {
                selectedId = item.id
                // Refreshes the whole list so the old highlight is cleared as well as the new one
                // drawn; onSelected runs after the refresh.
                notifyDataSetChanged()
                onSelected(item)
            }
        }
    }

    fun setCurrentSelectedList(list: List<String>, index: Int) {
        // An index outside the list, such as 5 in a list of 3, gives null, so nothing is
        // preselected. Only the id is stored, so call this before the items show, or call
        // notifyItems afterwards.
        selectedId = list.getOrNull(index)
    }

    fun notifyItems() = adapter.notifyDataSetChanged()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = GridLayoutManager(inflater.context, 4)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo(infos), null, { response ->
            if (!MySingleton.showErrorCode(context, response)) {
                items.clear()
                // A missing key parses as an empty array, and a null parse result becomes empty,
                // so the page empties instead of failing.
                items.addAll(JSONUtil.fromJSONArray(response.optString(infos, "[]"), Item::class.java).orEmpty())
                adapter.notifyDataSetChanged()
            }
        }, { error -> MySingleton.showVolleyError(context, error) })
        // Starts with a 5000 ms timeout and allows up to 3 retries.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}

package com.pelvonor.chat.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelvonor.chat.R

/**
 * A RecyclerView that asks its listener for the next page when its last row is scrolled into view.
 * The adapter given to setAdapter is wrapped in one that adds a footer row ("loading" /
 * "no more data"); the given adapter stays reachable as externalAdapter. While a page loads no
 * new request is made until loadingComplete(); STATUS_NO_MORE_DATA stops the requests until the
 * status is set back.
 */
class LoadMoreRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    enum class Status { STATUS_NONE, STATUS_NORMAL, STATUS_NO_MORE_DATA }

    fun interface OnLoaMoreListener {
        fun onLoadMore()
    }

    var externalAdapter: Adapter<*>? = null
        private set
    private var wrapper: FooterAdapter? = null
    private var onLoaMoreListener: OnLoaMoreListener? = null
    private var loadStatus = Status.STATUS_NONE
    private var loading = false
    private var enableLoadMore = true

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) checkLoadMore()
            }

            // Not at the top: a pull on a list shorter than the screen refreshes and asks no next page.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE && canScrollVertically(-1)) checkLoadMore()
            }
        })
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        externalAdapter = adapter
        wrapper?.observe(false)
        @Suppress("UNCHECKED_CAST")
        wrapper = (adapter as Adapter<ViewHolder>?)?.let { FooterAdapter(it) }
        super.setAdapter(wrapper)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Changes made while detached were not passed on.
        wrapper?.let { if (it.observe(true)) it.notifyDataSetChanged() }
    }

    override fun onDetachedFromWindow() {
        wrapper?.observe(false)
        super.onDetachedFromWindow()
    }

    fun setOnLoaMoreListener(listener: OnLoaMoreListener?) {
        onLoaMoreListener = listener
    }

    fun setStatus(status: Status) {
        loadStatus = status
        updateFooter()
    }

    fun loadingComplete() {
        loading = false
        updateFooter()
    }

    fun setEnableLoadMore(enable: Boolean) {
        enableLoadMore = enable
        // The footer row comes or goes with it.
        wrapper?.notifyDataSetChanged()
    }

    /** Turns the pull-to-refresh of a SwipeRefreshLayout around this list on or off. */
    fun setEnablePullToRefresh(enable: Boolean) {
        (parent as? SwipeRefreshLayout)?.isEnabled = enable
    }

    private fun checkLoadMore() {
        val listener = onLoaMoreListener ?: return
        val count = externalAdapter?.itemCount ?: 0
        // Only once the last row of the list is on screen.
        if (!enableLoadMore || loading || loadStatus == Status.STATUS_NO_MORE_DATA || count == 0 ||
            layoutManager?.findViewByPosition(count - 1) == null
        ) {
            return
        }
        loading = true
        updateFooter()
        listener.onLoadMore()
    }

    private fun footerText(): String = when {
        loading -> context.getString(R.string.widget_loading_more)
        loadStatus == Status.STATUS_NO_MORE_DATA -> context.getString(R.string.widget_no_more_data)
        else -> ""
    }

    /** Posted, as it may be called from a scroll callback, where the adapter must not change. */
    private fun updateFooter() = post {
        val footer = wrapper ?: return@post
        if (footer.itemCount > 0 && enableLoadMore) footer.notifyItemChanged(footer.itemCount - 1)
    }

    private class FooterHolder(val text: TextView) : ViewHolder(text)

    private inner class FooterAdapter(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {

        private val observer = object : AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start, count)
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(start, count, payload)
            override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start, count)
            override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start, count)
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyItemMoved(from, to)
        }
        private var observing = false

        init {
            observe(true)
        }

        /** Starts or stops passing the inner adapter's changes on; true if that changed anything. */
        fun observe(on: Boolean): Boolean {
            if (on == observing) return false
            observing = on
            if (on) inner.registerAdapterDataObserver(observer) else inner.unregisterAdapterDataObserver(observer)
            return true
        }

        override fun getItemCount() = inner.itemCount + if (enableLoadMore) 1 else 0

        override fun getItemViewType(position: Int) =
            if (position == inner.itemCount) FOOTER_TYPE else inner.getItemViewType(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType != FOOTER_TYPE) return inner.onCreateViewHolder(parent, viewType)
            val text = TextView(parent.context)
            text.gravity = Gravity.CENTER
            text.setTextColor(0xFF999999.toInt())
            text.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return FooterHolder(text)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder !is FooterHolder) return inner.onBindViewHolder(holder, position)
            val text = footerText()
            holder.text.text = text
            // An empty footer takes no room.
            val padding = if (text.isEmpty()) 0 else (12 * resources.displayMetrics.density).toInt()
            holder.text.setPadding(0, padding, 0, padding)
            holder.text.layoutParams.height = if (text.isEmpty()) 0 else LayoutParams.WRAP_CONTENT
        }

        override fun onViewRecycled(holder: ViewHolder) {
            if (holder !is FooterHolder) inner.onViewRecycled(holder)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (holder is FooterHolder) onBindViewHolder(holder, position)
            else inner.onBindViewHolder(holder, position, payloads)
        }
    }

    private companion object {
        const val FOOTER_TYPE = Int.MIN_VALUE + 7
    }
}

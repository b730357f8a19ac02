/*
 * Holds its emotions in datas and shows them in a four-column grid of fixed-height image tiles
 * built in code. Each tile's listeners are set at bind time. A click passes the emotion to
 * onEmotionClick, a long press opens one shared preview popup created on first use, and the touch
 * listener hides that popup on lift or cancel. The add entry (EMOJI_ADD_TAG) shows a local icon
 * and never opens a preview.
 */
package com.pelvonor.chat.modules.im.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * One page of the emoji panel: a grid of emotions. A tap hands the emotion to onEmotionClick;
 * holding one shows it enlarged (EmotionPreviewPopupWindow) until the finger lifts.
 */
open class BaseEmotionListFragment : Fragment() {
    /**
     * Only ever appended to, through setDatas or through the list that getDatas returns.
     */
    private val datas = mutableListOf<EmotionList.Data.DataList>()
    private val adapter = EmotionAdapter()
    /**
     * One popup per fragment, reused for every tile and dismissed along with the view.
     */
    private var preview: EmotionPreviewPopupWindow? = null
    /**
     * Also called for the add entry, so the receiver must tell it apart by its id.
     */
    var onEmotionClick: ((EmotionList.Data.DataList) -> Unit)? = null

    fun getDatas(): MutableList<EmotionList.Data.DataList> = datas

    open fun setDatas(datas: List<EmotionList.Data.DataList>) {
        // Appends, so two calls show both lists; nothing is cleared.
        this.datas.addAll(datas)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@BaseEmotionListFragment.adapter
        }

    override fun onDestroyView() {
        // A preview still showing is dismissed together with the grid it was opened from.
        preview?.dismiss()
        super.onDestroyView()
    }

    private inner class EmotionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = datas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                val padding = ScreenUtil.dp2px(10)
                setPadding(padding, padding, padding, padding)
                // Every tile is 72 dp tall with 10 dp padding on each side, leaving the icon 52 dp
                // of height.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(72))
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val emotion = datas[position]
            val image = holder.itemView as ImageView
            if (emotion.id == EMOJI_ADD_TAG) {
                image.setImageResource(R.drawable.ic_emotion_add)
            } else {
                ImageLoader.displayImage(image.context, emotion.icon, image)
            }
            // Listeners are replaced on every bind, so a recycled tile acts for the emotion it
            // shows now.
            image.setOnClickListener { onEmotionClick?.invoke(emotion) }
            image.setOnLongClickListener {
                if (emotion.id != EMOJI_ADD_TAG) {
                    preview = preview ?: EmotionPreviewPopupWindow(image.context)
                    preview?.show(image, emotion)
                }
                // Returning true consumes the long press, so no click fires when the finger lifts.
                true
            }
            image.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) preview?.takeIf { it.isShowing }?.hide()
                // Returning false lets the event go on to the click and long-click handling.
                false
            }
        }
    }
}

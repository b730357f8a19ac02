/*
 * Binds close-friend entries into rows with avatar, nickname, gender and age, friend level, online
 * dot and, for offline friends, a coarse last-login label. Callers fill data and may set
 * interfacer, which receives the item and its position on a long press. Last-login buckets are
 * measured against mCurrentTime, fixed when the adapter is created, so a long-lived adapter
 * compares against that moment rather than the time of binding.
 */
package com.pelvonor.chat.modules.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ItemCloseFriendBinding
import com.pelvonor.chat.modules.im.utils.TimeUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.common.utils.clickWithTrigger
import kotlin.math.absoluteValue

class CloseFriendAdapter : RecyclerView.Adapter<CloseFriendViewHolder>() {

    /**
     * The adapter never calls notify itself after data changes.
     */
    var data: ArrayList<CloseFriendBean> = arrayListOf()
    var interfacer: ((CloseFriendBean, Int) -> Unit)? = null
    /**
     * Captured once at construction and shared by every bind.
     */
    val mCurrentTime: Long = System.currentTimeMillis()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloseFriendViewHolder {
        return CloseFriendViewHolder(
            ItemCloseFriendBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CloseFriendViewHolder, position: Int) {
        val item = data[position]
        ImageLoader.displayImage(holder.binding.avatar.context, item.avatar, holder.binding.avatar)
        holder.binding.nickname.text = item.nickname
        // "0" counts as offline; the text is cleared first so a recycled row keeps no old label
        // when the time is blank or too recent.
        if (item.is_online == "0") {
            holder.binding.tvLastLogInTime.text = ""
            if (!item.last_online_at.isNullOrBlank()) {
                setLastLogInTime(holder.binding.tvLastLogInTime, item.last_online_at )
            }
        } else {
            holder.binding.tvLastLogInTime.text = ""
        }
        holder.binding.genderAgeView.setGenderAge(item.gender, "·${item.age}", 1)
        holder.binding.dot.visibility = if (item.is_online == "0") View.GONE else View.VISIBLE

        holder.binding.tvLevel.text = MyApplication.getInstance().resources
            .getString(R.string.close_friend_level, item.friend_level)

        holder.binding.clFriend.clickWithTrigger(action = ClickFriendAction(item))
        // Returning false leaves the long click unconsumed; the position passed is the one from
        // this bind.
        holder.binding.root.setOnLongClickListener {
            interfacer?.invoke(item, position)
            false
        }
    }

    /**
     * time is read as seconds and scaled to milliseconds; e.g. a gap of 10 gives the "7" label and
     * 45 gives "30". Non-numeric text throws inside the try, so the label stays empty.
     */
    fun setLastLogInTime(textView: TextView, time: String) {
        try {
            val gap = TimeUtil.getGapCount(time.toLong() * 1000, mCurrentTime).absoluteValue
            when (gap) {
                // Gaps below 7 show no label.
                0, 1, 2, 3, 4, 5, 6 -> {
                    textView.text = ""
                }

                7, 8, 9, 10, 11, 12, 13, 14, 15 -> {
                    textView.text = MyApplication.getInstance().resources
                        .getString(R.string.last_login_time, "7")
                }

                16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 -> {
                    textView.text = MyApplication.getInstance().resources
                        .getString(R.string.last_login_time, "15")
                }

                else -> {
                    textView.text = MyApplication.getInstance().resources
                        .getString(R.string.last_login_time, "30")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

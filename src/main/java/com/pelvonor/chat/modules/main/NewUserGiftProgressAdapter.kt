/*
 * Fills RecyclerView rows from a list of gift progress entries. Each row gets a set of visible
 * views chosen by the entry's status, a left spacer whose width follows the entry's progress, and
 * click handlers that pass claimable entries to callBack. getItemCount works out totalWidth from
 * progressWidth, and onBindViewHolder then uses it, so the spacer widths depend on the count being
 * asked for before binding. Status 1 autoplays a bundled animation, and status 2 shows the same
 * animation without playing it.
 */
package com.pelvonor.chat.modules.main

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ItemNewUserGiftProgressBinding
import com.pelvonor.chat.model.GiftProgressBean
import com.pelvonor.chat.utils.OtherUtils

import kotlin.Unit

class NewUserGiftProgressAdapter(
    val giftList: List<GiftProgressBean> = mutableListOf(),
    private val progressWidth: Int,
    val callBack: ((GiftProgressBean) -> Unit)
) : RecyclerView.Adapter<NewUserGiftProgressHolder>() {

    /**
     * Pixel width left for progress spacers after 30dp is set aside per gift. It stays 0 until
     * getItemCount runs, and until then every spacer is zero wide.
     */
    private var totalWidth: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewUserGiftProgressHolder {
        return NewUserGiftProgressHolder(ItemNewUserGiftProgressBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun getItemCount(): Int {
        // The dp total is converted once. For example, progressWidth 1000 with 3 gifts gives
        // dpToPx(90), which is 180px at density 2, so totalWidth is 820.
        totalWidth = progressWidth - OtherUtils.dpToPx(giftList.size * 30)
        return giftList.size
    }

    override fun onBindViewHolder(holder: NewUserGiftProgressHolder, position: Int) {
        val data = giftList[position]
        // Fresco resource URI whose path is the drawable's integer id.
        val uri =  Uri.Builder()
            .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
            .path(R.drawable.new_user_task_gif.toString())
            .build()
        // Any other status changes no visibility, so the row keeps whatever state the reused
        // holder last had.
        when(data.status){
            // Not yet reached: gray icon and button text are shown, with no animation or claim
            // button.
            0 -> {
                holder.binding.apply {
                    ivGiftGet.visibility = View.GONE
                    tvGiftTitle.visibility = View.VISIBLE
                    ivBtnGiftGet.visibility = View.GONE
                    newUserTaskGifIcon.visibility = View.GONE
                    tvBtnGift.visibility = View.VISIBLE
                    ivGrayIcon.visibility = View.VISIBLE
                }
            }
            // Claimable: this is the only status that giftGet lets through to callBack.
            1 -> {
                holder.binding.apply {
                    ivGiftGet.visibility = View.GONE
                    tvGiftTitle.visibility = View.VISIBLE
                    ivBtnGiftGet.visibility = View.VISIBLE
                    newUserTaskGifIcon.visibility = View.VISIBLE
                    // Passing the old controller lets Fresco reuse it when this holder is rebound.
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .setOldController(newUserTaskGifIcon.controller)
                        .build()
                    newUserTaskGifIcon.controller = controller
                    tvBtnGift.visibility = View.INVISIBLE
                    ivGrayIcon.visibility = View.INVISIBLE
                }
            }
            // Already received: the received marker takes the title's place, and the animation is
            // loaded without autoplay.
            2 -> {
                holder.binding.apply {
                    ivGiftGet.visibility = View.VISIBLE
                    tvGiftTitle.visibility = View.GONE
                    ivBtnGiftGet.visibility = View.GONE
                    newUserTaskGifIcon.visibility = View.VISIBLE
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(false)
                        .setOldController(newUserTaskGifIcon.controller)
                        .build()
                    newUserTaskGifIcon.controller = controller
                    tvBtnGift.visibility = View.VISIBLE
                    ivGrayIcon.visibility = View.INVISIBLE
                }
            }
        }
        holder.binding.apply {
            // Spacer width is progress times totalWidth, truncated. For example, 0.5 × 820 gives
            // 410px.
            spaceLeft.layoutParams.width = (data.progress * totalWidth).toInt()
            // The icon and the claim button both go through giftGet, so the status and
            // double-click checks apply to each.
            newUserTaskGifIcon.setOnClickListener {
                giftGet(data, position)
            }
            ivBtnGiftGet.setOnClickListener {
                giftGet(data, position)
            }
            tvGiftTitle.text = data.intro
            tvText.text = data.title
            tvBtnGift.text = data.button_text
        }
    }

    /**
     * Calls callBack only for status 1 and only when isFastDoubleClick returns false. Taps in any
     * other case do nothing.
     */
    private fun giftGet(giftData: GiftProgressBean, position: Int) {
        if (giftData.status == 1 && !OtherUtils.isFastDoubleClick()) {
            callBack(giftData)
        }
    }

}

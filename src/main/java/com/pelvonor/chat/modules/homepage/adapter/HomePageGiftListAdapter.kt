/*
 * Binds each GiftLog to a grid cell: it loads the gift image at 168x168, shows the name and an
 * x-prefixed count, and styles the count badge. A count of exactly "0" desaturates the image and
 * gives the badge a grey gradient, and any other value clears the filter and uses a pink gradient.
 */
package com.pelvonor.chat.modules.homepage.adapter

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil

class HomePageGiftListAdapter : BaseQuickAdapter<GiftLog, BaseViewHolder>(R.layout.item_home_page_gift) {
    override fun convert(helper: BaseViewHolder?, item: GiftLog?) {
        // A null holder or item leaves the cell as it was.
        if (helper != null && item != null) {
            val giftView = helper.getView<ImageView>(R.id.giftView)
            val tvNumber = helper.getView<BLTextView>(R.id.tv_number)

            ImageLoader.displayImage(giftView.context, item.filename, giftView, 168, 168)
            helper.setText(R.id.giftName, item.name)
            helper.setText(R.id.tv_number, "x${item.number}")
            // number is compared as text, so only the exact string "0" takes the grey branch; for
            // example, "00" gets the pink style.
            if (item.number == "0") {
                // Grey out gifts that were never received
                val colorMatrix = ColorMatrix()
                // Saturation 0 maps every pixel to its grey luminance.
                colorMatrix.setSaturation(0f)
                giftView.colorFilter = ColorMatrixColorFilter(colorMatrix)
                tvNumber.background = DrawableCreator.Builder()
                    .setCornersRadius(
                        ScreenUtil.dp2px(8).toFloat(), 0f, 0f,
                        ScreenUtil.dp2px(8).toFloat()
                    )
                    .setGradientAngle(
                        315
                    )
                    .setGradientColor(
                        Color.parseColor("#DDDDDD"),
                        Color.parseColor("#BBBBBB")
                    )
                    .build()
            } else {
                // Both branches set the filter and the background because view holders are
                // recycled, and without this reset a cell that was grey before would stay grey for
                // a received gift.
                giftView.colorFilter = null
                tvNumber.background = DrawableCreator.Builder()
                    .setCornersRadius(ScreenUtil.dp2px(8).toFloat(), 0f, 0f, ScreenUtil.dp2px(8).toFloat())
                    .setGradientAngle(315).setGradientColor(Color.parseColor("#FF739D"), Color.parseColor("#FF4D81"))
                    .build()
            }
        }
    }
}

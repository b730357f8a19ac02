/*
 * Shows a square emotion preview floating above a target view, growing and fading in from its
 * bottom centre and shrinking out before it is dismissed. show loads the image and stores the
 * clamped screen position in showX/showY. move offsets from that stored position, so it relies on
 * show having run first. hide animates the preview out and dismisses it at the end.
 */
package com.pelvonor.chat.modules.im.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.PopupWindow

import com.pelvonor.chat.R
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil

class EmotionPreviewPopupWindow(private val context: Context) : PopupWindow(context, null) {

  private val size = ScreenUtil.dp2px(128)
  private val bottomMargin = ScreenUtil.dp2px(8)
  private val screenPadding = ScreenUtil.dp2px(16)
  private val interpolator = LinearInterpolator()

  private var showX = 0
  private var showY = 0

  internal val contentView: ImageView = ImageView(context)

  init {
    width = size
    height = size

    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    isFocusable = false

    contentView.layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    contentView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    contentView.setPadding(ScreenUtil.dp2px(12), ScreenUtil.dp2px(12), ScreenUtil.dp2px(12), ScreenUtil.dp2px(12))
    val bgDrawable = GradientDrawable()
    bgDrawable.setColor(Color.argb(241, 255, 255, 255))
    bgDrawable.cornerRadius = ScreenUtil.dp2px(8).toFloat()
    bgDrawable.setStroke(ScreenUtil.dp2px(1), Color.argb(241, 241, 241, 241))
    contentView.setBackground(bgDrawable)
    setContentView(contentView)

    // The bottom-centre pivot makes the preview grow upward toward its position; zero scale and
    // alpha keep it invisible until show animates it.
    contentView.pivotX = size / 2f
    contentView.pivotY = size.toFloat()
    contentView.scaleX = 0f
    contentView.scaleY = 0f
    contentView.alpha = 0f
  }

  override fun dismiss() {
    super.dismiss()
    // Drops the image once the window is gone.
    contentView.setImageDrawable(null)
  }

  fun show(targetView: View, emotion: EmotionList.Data.DataList) {
    ImageLoader.displayAnimatedWebp(context,
            R.drawable.gif_loading_circle, contentView)
    // The loading animation stays visible until this posted load replaces it.
    contentView.post {
      if (emotion.file.contains("webp")) {
        ImageLoader.loadAnimatedWebp(context, emotion.file) { drawable ->
          contentView.setImageDrawable(drawable)
        }
      } else {
        ImageLoader.displayImage(context, emotion.file, contentView)
      }
    }

    val location = IntArray(2)
    targetView.getLocationOnScreen(location)
    showY = location[1] - size - bottomMargin

    // Centres the preview over the target, shifted 5 dp left, then keeps it screenPadding from
    // each edge; e.g. a target at x 0 that is narrower than size gives a negative x, which is
    // raised to screenPadding.
    showX = location[0] + (targetView.width - size) / 2 - ScreenUtil.dp2px(5)
    if (showX < screenPadding) {
      showX = screenPadding
    } else if (showX + size > ScreenUtil.screenWidth - screenPadding) {
      showX = ScreenUtil.screenWidth - screenPadding - size
    }
    showAtLocation(targetView.rootView, Gravity.NO_GRAVITY, showX, showY)
    // Cancelling stops a running hide, whose end action only runs when the animation completes
    // normally, so the window is not dismissed under the new show.
    contentView.animate().cancel()
    contentView.animate().scaleX(1f).scaleY(1f).alpha(1f).setInterpolator(interpolator).setDuration(128L).withEndAction { }.start()
  }

  // Returns the bottom edge of the preview on screen after moving it.
  fun move(xOffset: Int, yOffset: Int): Int {
    // Offsets apply to the position stored by show rather than the current one, so repeated calls
    // don't add up; only x is clamped.
    var x = showX + xOffset
    if (x < screenPadding) {
      x = screenPadding
    } else if (x + size > ScreenUtil.screenWidth - screenPadding) {
      x = ScreenUtil.screenWidth - screenPadding - size
    }
    // Passing -1 keeps the current width and height.
    update(x, showY + yOffset, -1, -1)
    val location = IntArray(2)
    contentView.getLocationOnScreen(location)
    return location[1] + size
  }

  fun hide() {
    contentView.animate().cancel()
    contentView.animate().scaleX(0f).scaleY(0f).alpha(0f).setInterpolator(interpolator).setDuration(128L).withEndAction { dismiss() }.start()
  }
}

/*
 * Shows the call's time and price with a recharge button, and pops up a no-coin notice above that
 * button. Once attached, it swaps its context for the current call activity and uses that activity
 * as lifecycle owner for three AVChatManager LiveData observers, which it removes on detach. The
 * observers set this view's visibility and show, update or hide the popup. The shared canShowTips
 * flag keeps a notice the user closed hidden until the message goes empty or the chat is no longer
 * video.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.AvchatNoCoinNoticePopBinding
import com.pelvonor.chat.refactor.databinding.LayoutAvchatTimePriceBinding
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil

class TimeAndPriceView @JvmOverloads constructor(
    val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private val binding = LayoutAvchatTimePriceBinding.inflate(LayoutInflater.from(mContext), this, true)

    private var popupWindow: PopupWindow? = null
    private var textView: TextView? = null

    init {
        binding.ivRecharge.onClick { UniversalDialog.showRecharge(it.context) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast below reads context after this call, and observers register only if that
        // context is an AppCompatActivity.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (context as? AppCompatActivity)?.apply {
            AVChatManager.noCoinLiveData.observe(this, noCoinObserver)
            AVChatManager.chatInLiveData.observe(this, chatInObserve)
            AVChatManager.avChatStatusLiveData.observe(this, statusObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AVChatManager.noCoinLiveData.removeObserver(noCoinObserver)
        AVChatManager.chatInLiveData.removeObserver(chatInObserve)
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserver)
        hidePop()
    }

    /**
     * An empty message or a non-video chat re-arms canShowTips and hides the popup. A non-empty
     * message shows or updates the popup only while canShowTips is still true.
     */
    private val noCoinObserver = Observer<String> {
        if (TextUtils.isEmpty(it) || !AVChatManager.isVideoChat()) {
            canShowTips = true
            hidePop()
        } else if (canShowTips)
            showPop(it)
    }

    private val chatInObserve = Observer<ChatInModel?> {
        if (it != null)
            // A null model leaves visibility unchanged. This observer and statusObserver both set
            // visibility, so the last one to fire wins.
            visibility = if (it.isPay == "1" && AVChatManager.isVideoChat() && it.showMaiStrong == "1") GONE else VISIBLE
    }

    private val statusObserver = Observer<AVChatManager.Status?> {
        if (it == AVChatManager.Status.CHATTING)
            hidePop()
        // The view is visible only while CHATTING in a video chat. Any other status, null
        // included, hides it.
        visibility = if (it == AVChatManager.Status.CHATTING && AVChatManager.isVideoChat()) VISIBLE else GONE
    }

    private var canShowTips = true

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun showPop(tips: String?) {
        // The popup is built once. Later calls only replace its text below.
        if (popupWindow == null) {
            try {
                val popBinding = AvchatNoCoinNoticePopBinding.inflate(LayoutInflater.from(mContext))
                val popView = popBinding.root
                textView = popBinding.textView.apply {
                    text = tips
                }
                popBinding.close.onClick {
                    canShowTips = false
                    hidePop()
                }
                popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                popupWindow?.run {
                    animationStyle = R.style.UniversalDialogAnimationStyle
                    // Clearing the reference on dismiss makes the next showPop build a fresh
                    // popup.
                    setOnDismissListener { popupWindow = null }
                }
                // The popup is measured first so its height can lift it above the icon.
                popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val popViewH = popView.measuredHeight

                val location = IntArray(2)
                binding.ivRecharge.getLocationOnScreen(location)

                // With END gravity, x is the gap from the right edge: width 1080, icon at 900 and
                // 60 wide gives 1080-900-78=102.
                popupWindow?.showAtLocation(binding.ivRecharge, Gravity.TOP or Gravity.END, (ScreenUtil.getScreenWidth() - location[0] - binding.ivRecharge.width * 1.3f).toInt(), location[1] - popViewH + ScreenUtil.dp2px(7))

                popView.scaleX = 0.9f
                popView.scaleY = 0.9f
                // 45 cycles over 45000 ms pulses the scale between 0.8 and 1.0 once a second.
                popView.animate().scaleX(1f).scaleY(1f).setInterpolator(CycleInterpolator(45f)).setDuration(45000).start()
            } catch (e: Exception) {
                // On failure the reference is cleared, so the next non-empty message tries again.
                popupWindow = null
                e.printStackTrace()
            }
        }

        popupWindow?.let {
            textView?.text = tips
        }
    }

    private fun hidePop() {
        popupWindow?.let {
            try {
                // Dismissing fires the listener set above, which nulls popupWindow.
                it.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}

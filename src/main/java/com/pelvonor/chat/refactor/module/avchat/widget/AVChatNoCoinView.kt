/*
 * Shows a low-balance recharge prompt over a video chat, with a ripple on the recharge button, a
 * pulsing highlight and a border countdown. Once attached, it watches the chat status; while the
 * status is CHATTING it also watches the chat-in model and shows itself only for a pay, video,
 * strong-prompt model. Showing starts the effects and the countdown. When the countdown reaches
 * zero the chat screen is closed and the model is cleared. Hiding, a non-CHATTING status or
 * detaching stops every effect.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatNoCoinBinding
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.constants.CreateInType

/**
 * 视频聊天余额不足view
 */
class AVChatNoCoinView @JvmOverloads constructor(
    private val cxt: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(cxt, attrs, defStyleAttr) {

    private val binding: LayoutAvchatNoCoinBinding = LayoutAvchatNoCoinBinding.inflate(LayoutInflater.from(cxt), this)

    /**
     * A null model is ignored. The body runs only when the computed visibility differs from the
     * current one, so a repeated model with the same flags does not restart the countdown.
     */
    private val chatInObserve = Observer<ChatInModel> {
        it?.let {
            val realShowVisible = it.isPay == "1" && AVChatManager.isVideoChat() && (it.showMaiStrong == "1")

            if (visibility != (if(realShowVisible){View.VISIBLE} else{View.GONE})){
                visibility = if(realShowVisible){View.VISIBLE} else{View.GONE}

                if (visibility == View.VISIBLE){
                    initView(it.noticeSecond)
                }else{
                    stopEffects()
                }
            }
        }
    }

    private val avChatStatusObserver = Observer<AVChatManager.Status> {
        // While CHATTING the chatIn observer decides whether to show the view, and a repeated
        // CHATTING leaves a running countdown as it is; any other status hides the view and stops
        // the countdown.
        if (it == AVChatManager.Status.CHATTING){
            (cxt as? AppCompatActivity)?.let {
                // Observation is bound to the activity's lifecycle; if the context is not an
                // AppCompatActivity, the chat-in model is never observed and the view stays
                // hidden.
                AVChatManager.chatInLiveData.observe(it, chatInObserve)
            }
        }else{
            visibility = View.GONE
            stopEffects()
            AVChatManager.chatInLiveData.removeObserver(chatInObserve)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PressEffectUtil.addPressEffect(binding.rechargeButton)
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (cxt as? AppCompatActivity)?.let {
            AVChatManager.avChatStatusLiveData.observe(it, avChatStatusObserver)
        }
        // Starts hidden until a qualifying chat-in model arrives.
        visibility = View.GONE

        initOnClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PressEffectUtil.removePressEffect(binding.rechargeButton)
        AVChatManager.avChatStatusLiveData.removeObserver(avChatStatusObserver)

        stopEffects()
        AVChatManager.privateLetterFragment = null
    }

    /** Stops the recharge button's ripple, the pulse and the countdown. */
    private fun stopEffects() {
        binding.rechargeButtonBg.stopAnimation()
        binding.noCoinEffect.animate().cancel()
        binding.borderGradientView.stop()
    }

    private fun initView(surplusTime: String){
        binding.noCoinSurplusTime.typeface = FontsUtil.centuryGothicBold

        binding.rechargeButtonBg.colors = intArrayOf(
            0xFFFF4D81.toInt(),
            0xFFFF4D81.toInt(),
        )
        binding.rechargeButtonBg.duration = 1600
        binding.rechargeButtonBg.circleCount = 3
        binding.rechargeButtonBg.startAnimation()

        // Cancels any running pulse first, so only one alternating chain runs at a time.
        binding.noCoinEffect.animate().cancel()
        // alphaTo0 and alphaTo1 start each other from their end actions, fading 250 ms each way
        // without end. The chain stops only through animate().cancel(), because a cancelled
        // animator does not run its end action.
        alphaTo0()

        binding.borderGradientView.color = Color.parseColor("#F4333C")

        // 默认倒计时30秒
        val time = (if(surplusTime.isEmpty()) { 30 } else{ surplusTime.toInt() }) * 1000L

        // The duration is noticeSecond seconds, or 30 when that is empty. For example, "12" gives
        // 12000 ms. The callback receives the remaining milliseconds, and the text shows whole
        // seconds: 9500 ms gives "00:09" and 12000 ms gives "00:12".
        binding.borderGradientView.start(binding.noCoinSurplusTime, time){
            binding.noCoinSurplusTime.text = (if(it / 1000 > 9){ "00:" } else{ "00:0" }) + (it / 1000)

            // At zero it asks the hosting AVChatNewActivity to close. It then sets the model to
            // null, which chatInObserve ignores, so the view hides itself here instead.
            if (it == 0L){
                (OtherUtil.findContextTargetActivity(this.context) as? AVChatNewActivity)?.actionCloseClick()
                AVChatManager.chatInLiveData.value = null
                visibility = View.GONE
            }
        }

        // Records one browse event, tagged with the remote uid, each time the prompt is shown.
        UploadActionUtils.addAction("video:video_chat_3_more_browse#${AVChatManager.remoteUid}", "视频聊|视频聊天-继续聊-展示", "browse")
    }

    private fun alphaTo1(){
        binding.noCoinEffect.animate()
            .alpha(1f)
            .setDuration(250)
            .withEndAction {
                alphaTo0()
            }
            .start()
    }

    private fun alphaTo0(){
        binding.noCoinEffect.animate()
            .alpha(0f)
            .setDuration(250)
            .withEndAction {
                alphaTo1()
            }
            .start()
    }

    private fun initOnClick(){
        binding.rechargeButton.onClick {
            // The amount comes from the current model's showMaiAmount, or 0 when there is no model
            // or no amount.
            RefactorLibrary.iBridgeListener?.showQuicklyRecharge(
                    resToString(R.string.select_pay_method),
                    AVChatManager.chatInLiveData.value?.showMaiAmount?.toInt() ?: 0,
                    CreateInType.CALL_VIDEO_ING.value
            )
        }
    }
}

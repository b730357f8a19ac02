/*
 * A control bar for the audio/video call screen that turns shared AVChatManager LiveData into icon
 * and visibility states, and turns clicks into requests, dialogs and fragment transactions. On
 * attach it adds press effects, observes six LiveData streams with the hosting AppCompatActivity
 * as owner, sets up views from stored preferences and binds click handlers. On detach it undoes
 * those registrations and drops the fragment references. Room info fills the lucky-gift fields,
 * call-status changes close open panels, and chat-in info can hide the whole bar. The lucky-gift
 * fields are lateinit and get values only after room info arrives with a lucky star that is shown.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.jiandanlangman.requester.BaseParsedData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Response
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.LayoutAvchatBottomControlBarBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.manager.PreferenceManager2
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.model.VideoMask
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.pub.InputRoomLiteDialogActivity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.SelectDialog

class AVChatBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the parent puts the layout's children directly under this
     * ConstraintLayout.
     */
    private val binding = LayoutAvchatBottomControlBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set only by roomDatingInObserver; the gift button reads the nickname and avatar from it.
     */
    private lateinit var roomDate: RoomDatingIn

    /**
     * Default gift id for sendGift, set only when a shown lucky star arrives.
     */
    private lateinit var luckyGiftId: String

    private lateinit var luckyGiftIntro: String
    private lateinit var luckyGiftIntroSmall: String


    /**
     * True when the stored avChatOpenMask is 0. updateCameraIconState keeps it in sync, and
     * switchMask reads it to choose the value it sends.
     */
    private var isOpen = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val pressView: Array<View> = arrayOf(
            binding.moreButton,
            binding.privateMsgButton,
            binding.mallButton,
            binding.kanTaIcon,
            binding.giftButton,
            binding.luckyGiftLayout
        )
        PressEffectUtil.addPressEffect(*pressView)
        // Runs before the context cast below, which decides whether any observers are registered.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (context as? AppCompatActivity)?.let {
            AVChatManager.avChatKanTaLiveData.observe(it, kanTaObserver)
            AVChatManager.localMaskViewStateShowLiveData.observe(it, localMaskViewObserve)
            AVChatManager.roomDatingInLiveData.observe(it, roomDatingInObserver)
            AVChatManager.avChatStatusLiveData.observe(it, statusObserve)
            AVChatManager.unreadDotLiveData.observe(it, unreadNumberObserve)
            AVChatManager.chatInLiveData.observe(it, chatInObserve)
        }
        // initView writes localMaskViewStateShowLiveData, so the camera icon also gets that value
        // through localMaskViewObserve once the owner is active.
        initView()
        initOnClick()
        isFocusable = true
        isClickable = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val pressView: Array<View> = arrayOf(
            binding.moreButton,
            binding.privateMsgButton,
            binding.mallButton,
            binding.kanTaIcon,
            binding.giftButton,
            binding.luckyGiftLayout
        )
        PressEffectUtil.removePressEffect(*pressView)
        // The owner is the activity, which can outlive this view, so the observers are removed
        // here instead of being left to its lifecycle.
        AVChatManager.avChatKanTaLiveData.removeObserver(kanTaObserver)
        AVChatManager.localMaskViewStateShowLiveData.removeObserver(localMaskViewObserve)
        AVChatManager.roomDatingInLiveData.removeObserver(roomDatingInObserver)
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserve)
        AVChatManager.unreadDotLiveData.removeObserver(unreadNumberObserve)
        AVChatManager.chatInLiveData.removeObserver(chatInObserve)
        // With the shared reference cleared, the next private-message click fetches a new fragment
        // from the bridge.
        AVChatManager.privateLetterFragment = null
        bottomMoreActionDialogFragment = null
    }

    private val unreadNumberObserve = Observer<Boolean> {
        binding.unreadNumberTip.visibility = if (it) View.VISIBLE else View.INVISIBLE
    }

    private val localMaskViewObserve =
        Observer<Boolean> {
            updateCameraIconState(it)
        }

    private val kanTaObserver =
        Observer<Boolean> {
            updateKanTaIconState(it)
        }

    private fun initView() {
        // A stored value of 0 means the mask is open. The result is pushed into the shared
        // LiveData so that observers start from the same state.
        isOpen = PreferenceManager2.getInstance().avChatOpenMask == 0
        AVChatManager.localMaskViewStateShowLiveData.value = isOpen
        // A stored gender of 2 shows the kan-ta toggle; any other value shows the camera toggle.
        // Only one of the two is ever visible.
        if (PreferenceManager.getInstance().userGender == 2) {
            binding.kanTaIcon.visibility = View.VISIBLE
            binding.cameraIcon.visibility = View.GONE
            initKanTaIcon()
        } else {
            binding.kanTaIcon.visibility = View.GONE
            binding.cameraIcon.visibility = View.VISIBLE
            initCameraIcon()
        }
        initSendGiftIcon()
    }

    @Suppress("DEPRECATION")
    private var bottomMoreActionDialogFragment: AVChatBottomMoreFragment? = null

    @Suppress("DEPRECATION")
    private fun initOnClick() {
        onClick(binding.sendMessage) {
            clickSaySomething()
        }

        onClick(binding.moreButton) {
            // Created lazily and reused until detach, so repeated clicks toggle the same instance:
            // dismiss it if visible, otherwise show it.
            if (bottomMoreActionDialogFragment == null) {
                bottomMoreActionDialogFragment = AVChatBottomMoreFragment()
            }
            if (bottomMoreActionDialogFragment!!.isVisible) {
                bottomMoreActionDialogFragment!!.dismiss()
            } else {
                bottomMoreActionDialogFragment!!.show((context as RootActivity).supportFragmentManager, MORE_ACTION_FRAGMENT_TAG)
            }
        }

        onClick(binding.privateMsgButton) {
            clickPrivateLetter()
        }

        onClick(binding.mallButton) {
        }

        onClick(binding.kanTaIcon) {
            // Inverts the shared value, with null counted as true, so on the first click null
            // becomes false.
            val isKanTa = !(AVChatManager.avChatKanTaLiveData.value ?: true)
            AVChatManager.avChatKanTaLiveData.value = isKanTa
            updateKanTaIconState(isKanTa)
        }

        onClick(binding.cameraIcon) {
            // Modes 3 and 4 are reset to 0 and logged once. Any other non-zero mode stays as it
            // is, and switchMask runs in every case.
            if (AVChatManager.answerMode != 0) {
                if (AVChatManager.answerMode == 3) {
                    AVChatManager.answerMode = 0
                    UploadActionUtils.addAction(
                        "home:pick_pick_invite_open_camera_in_close_camera#${AVChatManager.remoteUid}",
                        "首页-全屏视频邀请-弹出-开启摄像头接通-关闭摄像头",
                        "click"
                    )
                } else if (AVChatManager.answerMode == 4) {
                    AVChatManager.answerMode = 0
                    UploadActionUtils.addAction(
                        "home:pick_pick_invite_close_camera_in_open_camera#${AVChatManager.remoteUid}",
                        "首页-全屏视频邀请-弹出-关闭摄像头接通-开启摄像头",
                        "click"
                    )
                }
            }
            switchMask()
        }

        onClick(binding.luckyGiftLayout) {
            // Covers both the dialog and the send. Any exception is swallowed with no feedback.
            try {
                if (PreferenceManager2.getInstance().luckyStarGiftTips) {
                    val builder = SelectDialog.Builder(context)
                    builder.setTitle(luckyGiftIntro).setMessage(luckyGiftIntroSmall)
                        .setNegativeButtonText(context.getString(R.string.send_out))
                        .setPositiveButtonText(context.getString(R.string.dont_remind))
                        .setListener { p: Int, _: Boolean ->
                            if (p == 0) {
                                // A listener position of 0 turns the tip off for later clicks.
                                // Every choice then sends the gift.
                                PreferenceManager2.getInstance().luckyStarGiftTips = false
                            }
                            sendGift()
                        }.build().show()
                } else {
                    sendGift()
                }
            } catch (e: Exception) {
            }
        }

        @Suppress("DEPRECATION")
        onClick(binding.giftButton) {
            RefactorLibrary.iBridgeListener
                ?.showGiftPickDialog("AVChatGiftPickerDialogFragment", AVChatManager.remoteUid.toString(), roomDate.nickname, roomDate.avatar)
        }
    }

    // 点击开关
    private fun switchMask() {
        // Sends the opposite of the current state: "0" while open, "1" while closed. The LiveData
        // flips only on NO_ERROR, and localMaskViewObserve then updates the icon and isOpen. A
        // failed request changes nothing.
        post(this, "user/info")
            .addParam("infos", "magisk_change")
            .addParam("open_magisk", if (isOpen) "0" else "1")
            .start(VideoMask::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    AVChatManager.localMaskViewStateShowLiveData.value = !isOpen
                }
            }
    }

    // 私信
    private fun clickPrivateLetter() {
        // Fetched lazily from the bridge and stored on AVChatManager, so statusObserve and detach
        // see the same instance.
        if (AVChatManager.privateLetterFragment == null) {
            AVChatManager.privateLetterFragment = RefactorLibrary.iBridgeListener?.getPrivateLetterFragment()
        }
        val context = OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity
        if (context != null) {
            // Toggles the panel. If it is added and visible, hide it; if added and hidden, show
            // it; if not added, add it into avChatFragmentContainer. commitNowAllowingStateLoss
            // runs synchronously, so the isAdded check on the next click sees the result.
            val ft = context.supportFragmentManager.beginTransaction()
            if (AVChatManager.privateLetterFragment!!.isAdded) {
                if (AVChatManager.privateLetterFragment!!.isVisible) {
                    ft.hide(AVChatManager.privateLetterFragment!!).commitNowAllowingStateLoss()
                } else {
                    ft.show(AVChatManager.privateLetterFragment!!).commitNowAllowingStateLoss()
                }
            } else {
                ft.add(R.id.avChatFragmentContainer, AVChatManager.privateLetterFragment!!, PRIVATE_LETTER_FRAGMENT_TAG).commitNowAllowingStateLoss()
            }
        }
    }

    private val roomDatingInObserver =
        Observer<RoomDatingIn> {
            // Each emission replaces roomDate and refreshes the lucky-gift icon from it.
            roomDate = it
            setLuckyGiftIcon(roomDate.luckyStar)
        }

    /**
     * 通话状态监听
     */
    private val statusObserve =
        Observer<AVChatManager.Status> {
            // Any status change hides the visible private-letter panel through the activity's
            // hideRoomMessageView and dismisses a visible more-action dialog.
            if (AVChatManager.privateLetterFragment?.isAdded == true && AVChatManager.privateLetterFragment!!.isVisible) {
                val context = OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity
                context?.hideRoomMessageView()
            }
            if (bottomMoreActionDialogFragment != null) {
                if (bottomMoreActionDialogFragment!!.isVisible) {
                    bottomMoreActionDialogFragment!!.dismiss()
                }
            }
        }

    private val chatInObserve =
        Observer<ChatInModel> {
            // Hides the whole bar only when isPay is "1", the call is a video chat and
            // showMaiStrong is "1"; otherwise the bar is shown. A null value leaves visibility
            // unchanged.
            if (it != null) {
                visibility = if (it.isPay == "1" && AVChatManager.isVideoChat() && it.showMaiStrong == "1") View.GONE else View.VISIBLE
            }
        }

    // 初始化状态-看他/看我
    private fun initKanTaIcon() {
        // Reads the stored preference without writing it to avChatKanTaLiveData, so the LiveData
        // can hold a different value until the first click.
        val isKanTa = PreferenceManager2.getInstance().avChatKanTa
        updateKanTaIconState(isKanTa)
    }

    private fun initCameraIcon() {
        // This local shadows the field; updateCameraIconState then sets the field.
        val isOpen = PreferenceManager2.getInstance().avChatOpenMask == 0
        updateCameraIconState(isOpen)
    }

    private fun initSendGiftIcon() {
        ImageLoader.displayAnimatedWebp(context, R.drawable.gif_maker, binding.giftButton)
    }

    // 更新看他的icon
    private fun updateKanTaIconState(isKanTa: Boolean) {
        if (isKanTa) {
            binding.kanTaIcon.setBackgroundResource(R.drawable.ic_sp_gbdf)
        } else {
            binding.kanTaIcon.setBackgroundResource(R.drawable.ic_sp_gbdf_off)
        }
    }

    private fun updateCameraIconState(isOpen: Boolean) {
        // Because the field is set here, every observed mask change keeps the next switchMask
        // request in step.
        this.isOpen = isOpen
        if (isOpen) {
            // The open state uses the "_dis" camera background and the closed state uses the plain
            // one.
            binding.cameraIcon.setBackgroundResource(R.drawable.icon_room_bottom_action_camera_dis)
        } else {
            binding.cameraIcon.setBackgroundResource(R.drawable.icon_room_bottom_action_camera)
        }
    }

    // 赠送幸运礼物
    internal fun sendGift(giftId: String = luckyGiftId, answer: ((Response<BaseParsedData>) -> Unit)? = null) {
        // The remote uid is used as recipient, room and source id. The count is fixed at 1; the
        // response goes to answer (the gift panel's pick reads it, the lucky gift doesn't).
        val request = post(this, "gift-log/create")

        // giftId defaults to luckyGiftId, which is lateinit, so the default can be used only after
        // a shown lucky star has set it.
        request
            .addParam("gift_id", giftId)
            .addParam("to_uid", AVChatManager.remoteUid)
            .addParam("roomid", AVChatManager.remoteUid)
            .addParam("number", 1)
            .addParam("created_in", CreateInType.DATING.value)
            .addParam("created_in_id", AVChatManager.remoteUid)
            .addParam("dot_create_from", CreateInType.VIDEO_CHAT_GIVE_GIFT.value)
            .start(answer)
    }

    // 初始化幸运星
    private fun setLuckyGiftIcon(luckyStar: RoomDatingIn.LuckyStar) {
        // A non-zero is_show stores the id and texts and shows the layout. Zero hides the layout
        // but keeps the values stored earlier.
        if (luckyStar.`is_show`() != 0) {
            luckyGiftId = luckyStar.gift_id

            luckyGiftIntro = luckyStar.intro
            luckyGiftIntroSmall = luckyStar.intro_small
            binding.luckyGiftLayout.visibility = View.VISIBLE
            // The tag is shown only when luck is exactly "1". TextUtils.equals also handles a null
            // value.
            binding.luckyGiftTag.visibility = if (TextUtils.equals("1", luckyStar.luck)) View.VISIBLE else View.GONE
            ImageLoader.displayImage(context, luckyStar.icon, binding.luckyGiftIcon, false)
        } else {
            binding.luckyGiftLayout.visibility = View.GONE
        }
    }

    // 说点什么
    private fun clickSaySomething() {
        // The click time goes with the av_chat flag and the remote uid string as extras for the
        // input activity.
        val startTime = System.currentTimeMillis()

        val intent = Intent(context, InputRoomLiteDialogActivity::class.java)

        intent.putExtra("av_chat", true).putExtra("uid", AVChatManager.remoteUid.toString()).putExtra("startTime", startTime)

        context.startActivity(intent)
    }

    /**
     * Tags under which the fragments are registered with the fragment manager.
     */
    private companion object {
        const val PRIVATE_LETTER_FRAGMENT_TAG = "privateLetterFragment"

        const val MORE_ACTION_FRAGMENT_TAG = "AVChatBottomMoreActionDialogFragment"

        const val GIFT_PICK_FRAGMENT_TAG = "AVChatGiftPickerDialogFragment"
    }
}

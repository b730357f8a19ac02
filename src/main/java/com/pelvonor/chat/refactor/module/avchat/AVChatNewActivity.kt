package com.pelvonor.chat.refactor.module.avchat

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.lzf.easyfloat.EasyFloat
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.CallingUserInfo
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import org.json.JSONObject

/**
 * The call screen. It binds TRTCAVChatService and hands it to AVChatManager; action 2 places a
 * call (the server's check, then the room, CALLING until the callee enters it), 3 is a call to
 * this user (INCOMING: accept or refuse), 1 opens speed dating, 4 comes back from the float
 * window. Leaving the screen during a call shows the float window; closing ends the call and
 * tells the server (refused, cancelled or ended), as the other side's end closes it here.
 */
class AVChatNewActivity : RootActivity(), BaseDialogFragment.IDialogCancelable {

    companion object {
        fun start(context: Context) = connect(context, 1)

        fun connect(context: Context, action: Int, isReconnection: Boolean = false) {
            val intent = Intent(context, AVChatNewActivity::class.java).putExtra("action", action)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The server's call messages (MsgCenter): a call to this user ("chat_to") rings and opens
         * the screen in its incoming mode while no other call is on; the other side's refusal,
         * cancel or hang-up of this call ("chat_refuse", "chat_cancel", "chat_end") closes it.
         */
        @JvmStatic
        fun onCallMessage(type: String, text: String, message: JSONObject): Boolean {
            if (type == "chat_to" && AVChatManager.isIdle()) {
                AVChatManager.avChatType = message.optString("call_type")
                AVChatManager.remoteUid = message.optInt("from_uid")
                AVChatManager.roomId = message.optInt("chat_room_id")
                AVChatManager.coinChatId = message.optString("coin_chat_id")
                AVChatManager.callingUserInfo = CallingUserInfo(AVChatManager.remoteUid, message.optString("nickname"), message.optString("avatar"), "", null)
                AVChatManager.updateCallersId(AVChatManager.remoteUid, PreferenceManager.getInstance().userId)
                AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.INCOMING
                AVChatManager.playRingAndVibrator()
                connect(RefactorLibrary.application, 3)
            } else if (type != "chat_to" && message.optString("coin_chat_id") == AVChatManager.coinChatId && !AVChatManager.isIdle()) {
                ToastUtils.showToast(message.optString("text"))
                // Over on the server already: closing has nothing to tell it.
                AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
                val screen = AVChatManager.currentActivityInstance
                if (screen != null) screen.actionCloseClick() else AVChatManager.reset()
            }
            return true
        }
    }

    private var service: IAVChatService? = null
    private lateinit var localLayout: FrameLayout
    private lateinit var remoteLayout: FrameLayout
    private val chatInTask = Runnable { loadChatIn() }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val s = (binder as TRTCAVChatService.LocalBinder).service
            service = s
            AVChatManager.init(s)
            s.setListener(callListener)
            s.setPreviewLayouts(localLayout, remoteLayout)
            when (intent.getIntExtra("action", 0)) {
                2 -> startCall(intent.getIntExtra("toUid", 0), intent.getStringExtra("callModel") ?: AVChatManager.AV_CHAT_VIDEO,
                    intent.getStringExtra("createdFrom") ?: "")
                1 -> if (AVChatManager.isIdle()) AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.SPEED_DATING
                3 -> if (!AVChatManager.isIncoming()) finish()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    private val callListener = object : IAVChatService.Listener {
        override fun onLocalPreviewSuccess() {}

        override fun onCallSuccess() {}

        /** The other side in the room: the call is on. */
        override fun onRemoteUserEnter(userId: String) {
            if (userId != AVChatManager.remoteUid.toString() || AVChatManager.isChatting()) return
            AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.CHATTING
            service?.startRemotePreview(AVChatManager.remoteUid)
            post(this@AVChatNewActivity, "room/dating-in").addParam("to_uid", AVChatManager.remoteUid).start(RoomDatingIn::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) AVChatManager.roomDatingInLiveData.value = it.parsedData
            }
            loadChatIn()
        }

        /** The other side left the room: the call is over. */
        override fun onRemoteUserLeave(userId: String) {
            if (userId == AVChatManager.remoteUid.toString() && AVChatManager.isChatting()) actionCloseClick()
        }

        override fun onCallFailed() {
            ToastUtils.showToast(R.string.av_chat_call_failed)
            actionCloseClick()
        }

        override fun onRemotePreviewSuccess() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_av_chat_new)
        localLayout = findViewById(R.id.localPreviewLayout)
        remoteLayout = findViewById(R.id.remotePreviewLayout)
        findViewById<View>(R.id.avChatHangUp).onClick { actionCloseClick() }
        findViewById<View>(R.id.avChatAccept).onClick { accept() }
        AVChatManager.currentActivityInstance = this
        val statusTexts = resources.getStringArray(R.array.av_chat_status)
        AVChatManager.avChatStatusLiveData.observe(this) {
            findViewById<TextView>(R.id.avChatStatus).text = statusTexts[it.ordinal]
            findViewById<View>(R.id.avChatAccept).visibility = if (it == AVChatManager.Status.INCOMING) View.VISIBLE else View.GONE
        }
        AVChatManager.localMaskViewStateShowLiveData.observe(this) {
            findViewById<View>(R.id.localMaskView).visibility = if (it) View.GONE else View.VISIBLE
        }
        bindService(Intent(this, TRTCAVChatService::class.java).putExtra("isBackground", false), connection, BIND_AUTO_CREATE)
    }

    /** An outgoing call: the server's check (coins, permission), then the room it names. */
    private fun startCall(toUid: Int, callModel: String, createdFrom: String) {
        AVChatManager.avChatType = callModel
        AVChatManager.remoteUid = toUid
        AVChatManager.createdFrom = createdFrom
        AVChatManager.updateCallersId(PreferenceManager.getInstance().userId, toUid)
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.CALLING
        AVChatManager.chatToError = null
        AVChatManager.checkCall(toUid, callModel, createdFrom) { success, _, roomId, _, showRecharge ->
            runOnUiThread {
                AVChatManager.chatToCallback?.invoke(success, showRecharge, "")
                AVChatManager.chatToCallback = null
                val error = AVChatManager.chatToError
                if (success) {
                    AVChatManager.roomId = roomId
                    service?.call(roomId, PreferenceManager.getInstance().userId, "", "")
                } else if (error != null && JSONObject(error).optString("err_code") == "no_coin") {
                    // Too few coins: the server's message offers the recharge; the screen closes with it (onDialogDismiss).
                    AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
                    if (RefactorLibrary.iBridgeListener?.showErrorCode(error) != true) actionCloseClick()
                } else {
                    actionCloseClick()
                }
            }
        }
    }

    /** An incoming call accepted: the server's coin/chat-in, then the room it named, where the caller waits. */
    private fun accept() {
        AVChatSoundPlayer.instance().stop()
        post(this, Apis.COIN_CHAT_IN).addParam("to_uid", AVChatManager.remoteUid).addParam("coin_chat_id", AVChatManager.coinChatId).start {
            val answer = runCatching { JSONObject(it.responseData) }.getOrNull()
            if (answer?.optString("status") == "ok" && AVChatManager.isIncoming()) {
                service?.call(AVChatManager.roomId, PreferenceManager.getInstance().userId, "", "")
            } else if (AVChatManager.isIncoming()) {
                ToastUtils.showToast(answer?.optString("err_msg").orEmpty().ifEmpty { getString(R.string.av_chat_call_failed) })
                AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
                actionCloseClick()
            }
        }
    }

    /** The call's coin state (coin/chat-in), asked again after retry_mtime ms (30 s when none). */
    private fun loadChatIn() {
        post(this, Apis.COIN_CHAT_IN).addParam("to_uid", AVChatManager.remoteUid).addParam("coin_chat_id", AVChatManager.coinChatId).start {
            val model = if (it.requestErrorCode == ErrorCode.NO_ERROR) JSONUtil.fromJSON(it.responseData, ChatInModel::class.java) else null
            if (model != null && AVChatManager.isChatting()) {
                AVChatManager.chatInLiveData.value = model
                AVChatManager.noCoinLiveData.value = model.noCoinNotice ?: ""
                window.decorView.postDelayed(chatInTask, if (model.retryMTime > 0) model.retryMTime else 30_000L)
            }
        }
    }

    /**
     * Ends the call (or speed dating): tells the server (an incoming call refused, a call not yet
     * answered cancelled, one on ended), leaves the room, resets AVChatManager, closes the screen.
     */
    fun actionCloseClick() = close(Apis.COIN_CHAT_CANCEL)

    private fun close(cancel: String) {
        val path = when (AVChatManager.avChatStatusLiveData.value) {
            AVChatManager.Status.INCOMING -> Apis.COIN_CHAT_REFUSE
            AVChatManager.Status.CALLING -> cancel
            AVChatManager.Status.CHATTING -> Apis.COIN_CHAT_END
            else -> null
        }
        path?.let { post(this, it).addParam("to_uid", AVChatManager.remoteUid).addParam("coin_chat_id", AVChatManager.coinChatId).start() }
        AVChatSoundPlayer.instance().stop()
        if (AVChatManager.isShowFloatWindow) {
            EasyFloat.dismiss(AVChatManager.FLOAT_WINDOW_TAG)
            AVChatManager.isShowFloatWindow = false
        }
        if (AVChatManager.isSpeedDating()) {
            AVChatManager.closeSpeed()
        } else {
            AVChatManager.getAVChatService()?.hangUp()
            AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
            AVChatManager.reset()
        }
        finish()
    }

    /** Back while the call is unanswered cancels it (coin/pop-chat-cancel) or refuses one ringing here; during the call it leaves the screen as Home does. */
    override fun onBackPressed() {
        if (AVChatManager.isCalling() || AVChatManager.isIncoming()) close(Apis.POP_CHAT_CANCEL)
        else if (AVChatManager.isChatting()) moveTaskToBack(true) else super.onBackPressed()
    }

    /** The recharge offered for a call refused for coins was closed: so is the screen (a call that is on goes on). */
    override fun onDialogDismiss() {
        if (AVChatManager.isIdle()) actionCloseClick()
    }

    fun hideRoomMessageView() {
        AVChatManager.privateLetterFragment?.let { supportFragmentManager.beginTransaction().hide(it).commitNowAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        if (AVChatManager.isShowFloatWindow) {
            EasyFloat.dismiss(AVChatManager.FLOAT_WINDOW_TAG)
            AVChatManager.isShowFloatWindow = false
            service?.setPreviewLayouts(localLayout, remoteLayout)
        }
    }

    override fun onStop() {
        super.onStop()
        if (!isFinishing && AVChatManager.isChatting()) {
            AVChatManager.isShowFloatWindow = true
            service?.showFloatWindow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.removeCallbacks(chatInTask)
        if (AVChatManager.currentActivityInstance === this) AVChatManager.currentActivityInstance = null
        unbindService(connection)
    }
}

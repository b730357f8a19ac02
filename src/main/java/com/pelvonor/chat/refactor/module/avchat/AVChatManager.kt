/*
 * Holds the state of one audio or video call session in a single object: the peer and room ids,
 * the call type, a set of LiveData values that screens observe, and the entry points that start a
 * call, check a call with the server or leave speed dating. An outgoing call runs through call():
 * a one-second throttle, then checkAnswer, then a permission request, then AVChatNewActivity is
 * launched and chatToCallback is stored for it to report back through. checkCall posts the chatTo
 * request and reports the result through its callback, with checkingCall blocking a second request
 * while one is pending. init must supply the service before getAVChatService returns one, and
 * reset clears the ids and drops the service again.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.jiandanlangman.requester.Requester
import com.lzf.easyfloat.EasyFloat
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.lifecycle.DifferentValueLiveData
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.CallingUserInfo
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.model.OppositeSideTRTCNetStatistics
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.model.TRTCNetStatistics
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.exception.ApiException
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.NetSubscriber
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.widget.SelectDialog

import org.json.JSONObject

object AVChatManager {

    //语音连线
    const val AV_CHAT_AUDIO = "voice"
    //视频连线
    const val AV_CHAT_VIDEO = "video"
    //浮窗Tag
    const val FLOAT_WINDOW_TAG = "TRTC"

    const val VIDEO_CHAT_STATUS_BUSY = 1
    const val VIDEO_CHAT_STATUS_SPEED_DATING = 2
    const val VIDEO_CHAT_STATUS_OFFLINE = 3
    const val VIDEO_CHAT_STATUS_IDLE = 4
    const val VIDEO_CHAT_STATUS_CHATTING = 5
    const val VIDEO_CHAT_STATUS_BLACKLIST = 6
    const val VIDEO_CHAT_STATUS_CHAT_TO_TIME_OUT = 7
    const val VIDEO_CHAT_STATUS_CHAT_IN_PRON = 8
    const val VIDEO_CHAT_STATUS_CHAT_TO_ING = 9

    /**
     * 当前是否显示浮窗
     */
    var isShowFloatWindow = false
        set(value) {
            // The backing field is written before the LiveData, so an observer that reads
            // isShowFloatWindow during the update sees the new value.
            field = value
            isFloatWindowLiveData.value = value
        }

    //当前对方id
    var remoteUid = 0
        set(value) {
            // The LiveData is written only when the uid changes, and it is written before the
            // backing field.
            if (remoteUidLiveData.value != value) {
                remoteUidLiveData.value = value
            }
            field = value
        }
    var callerId = 0
    var beCalledId = 0
    var createdFrom = ""
    var roomId = 0
    //是否由系统停止速配
    var systemStopSpeedDating = false
    var magiskStateIsOpen = false
    // The server's answer when coin/chat-to refused the last call (status, err_code, err_msg).
    var chatToError: String? = null
    /**
     * Stored by startChatActivityWithPermissionCheck just before AVChatNewActivity starts, so the
     * activity can report the outcome of the call to whoever called call(); reset does not clear
     * it.
     */
    var chatToCallback: ((chatToSuccess: Boolean, isShowRecharge: Boolean, rechargeHintMessage: String) -> Unit)? =
        null

    var selfRoomId = 0
    var boyChanging = false
    var boyMatching = false
    //是否正在检验通话
    private var checkingCall = false
    //关闭支付时间
    var closeRechargeTime = 0L
    var floatTime = 0L
    var avWaitTime = 0L
    var coinChatId = ""
    var remoteCover = ""
    var avChatType = "video"
    var callingUserInfo: CallingUserInfo? = null

    //是否延迟展示
    var isNeedDelay = true
    //应用最后一次调用时间 用于节流
    private var lastCallTime = 0L

    var currentActivityInstance: AVChatNewActivity? = null
        set(value) {
            field = value
        }

    /**
     * Set by init and cleared by destroy, so getAVChatService returns null both before init and
     * after any reset.
     */
    private var avChatService: IAVChatService? = null

    var beautySettingsDialog: AppCompatDialog? = null

    var privateLetterFragment: Fragment? = null


    var answerMode = 0

    fun updateCallersId(callerId: Int, beCalledId: Int) {
        this.callerId = callerId
        this.beCalledId = beCalledId
    }

    /**
     * The statistics listeners are attached only when the service is a TRTCAVChatService; any
     * other IAVChatService leaves both statistics LiveData unset.
     */
    fun init(service: IAVChatService) {
        avChatService = service
        (service as? TRTCAVChatService)?.setOnStatisticsListener {
            //设置新数据
            trtcStatisticsLiveData.value = it
        }

        (avChatService as? TRTCAVChatService)?.setOnOppositeSideStatisticsListener {
            //设置新数据
            oppositeSideTrtcStatisticsLiveData.value = it
        }
        ActivityList.registerAppBackgroundStatusChangedCallback(appChangeListener)
    }

    /**
     * Clears only the ids and coinChatId before destroy. The status LiveData, avChatType,
     * remoteCover and chatToCallback keep their values.
     */
    fun reset() {
        remoteUid = 0
        callerId = 0
        beCalledId = 0
        createdFrom = ""
        roomId = 0
        coinChatId = ""
        destroy()
    }

    /**
     * Dropping avChatService means callers must hang up through the service before this runs, as
     * closeSpeed does.
     */
    private fun destroy() {
        currentActivityInstance = null
        avChatService = null
        beautySettingsDialog = null
        privateLetterFragment = null
        callingUserInfo = null
    }

    fun getAVChatService(): IAVChatService? {
        return avChatService
    }

    //是否在某房间中
    fun inRoom(roomId: Int): Boolean {
        // After reset roomId is 0, so inRoom(0) is true whenever no room has been set.
        return roomId == this.roomId
    }

    fun isVideoChat(): Boolean {
        return avChatType == AV_CHAT_VIDEO
    }

    fun isAudioChat(): Boolean {
        return avChatType == AV_CHAT_AUDIO
    }

    @JvmOverloads
    fun call(
        activity: Context,
        toUid: Int,
        avatar: String = "",
        nickname: String = "",
        callModel: String = AV_CHAT_VIDEO,
        createdFrom: String = "",
        callback: (chatToSuccess: Boolean, isShowRecharge: Boolean, rechargeHintMessage: String) -> Unit = { _, _, _ -> }
    ) {
        // Example: calls at 1000 ms and 1800 ms give a gap of 800, so the second is dropped, while
        // a call at 2001 ms gives 1001 and proceeds. A dropped call never invokes its callback.
        // The timestamp is stored before checkAnswer runs, so a call that checkAnswer refuses
        // still blocks the next one for a second.
        val currentTime = System.currentTimeMillis()
        val lastTime = lastCallTime
        if (currentTime - lastTime <= 1000) {
            //应用间隔时间 小于 1s
            return
        } else {
            lastCallTime = currentTime
        }

        // The peer is recorded as beCalledId and callingUserInfo only when checkAnswer lets the
        // call go ahead; a refusal reports (false, false, "").
        checkAnswer(activity) {

            if (it) {
                beCalledId = toUid

                callingUserInfo = CallingUserInfo(toUid, nickname, avatar, "18", null)


                startChatActivityWithPermissionCheck(toUid, callModel, createdFrom, activity, callback)
            } else {
                callback(false, false, "")
            }
        }
    }

    //退速配
    fun closeSpeed(logoutClose: Boolean = false, callback: (() -> Unit)? = null) {
        // When not speed dating there is nothing to stop, so the callback runs at once and no
        // request is sent.
        if (!isSpeedDating()) {
            callback?.invoke()
            return
        }
        AVChatStatusLogHelper.writerLog("速配流程：退到后台停止速配", 1)
        // systemStopSpeedDating is raised only for stops not caused by logout, which lets later
        // code tell the two cases apart.
        if (!logoutClose) {
            systemStopSpeedDating = true
        }
        avWaitTime = 0
        floatTime = 0
        if (isShowFloatWindow) {
            EasyFloat.dismiss(FLOAT_WINDOW_TAG)
            isShowFloatWindow = false
        }
        //结束速配
        datingStatusLiveData.value = SpeedDatingStatus.NONE
        avChatStatusLiveData.value = Status.IDLE

        // The callback runs when this request completes, which is after the synchronous reset
        // below has already cleared the session.
        Requester.post("room/end-dating", "endDating").start {
            callback?.invoke()
        }

        MsgCenter.sendIntent(Intent("speedDatingChanged").putExtra("datingRoomId", 0))

        // Hang-up has to come before reset, because reset nulls avChatService through destroy.
        avChatService?.hangUp()

        reset()
    }


    var isChangeFloatIng: Boolean = false

    /**
     * Single source of the call state; each of the is* checks below compares its current value
     * with one Status.
     */
    val avChatStatusLiveData = DifferentValueLiveData(Status.IDLE)

    fun isIdle() = avChatStatusLiveData.value == Status.IDLE

    fun isSpeedDating() = avChatStatusLiveData.value == Status.SPEED_DATING

    fun isCalling() = avChatStatusLiveData.value == Status.CALLING

    fun isChatting() = avChatStatusLiveData.value == Status.CHATTING

    fun isIncoming() = avChatStatusLiveData.value == Status.INCOMING

    val datingStatusLiveData = DifferentValueLiveData(SpeedDatingStatus.NONE)

    val remoteUidLiveData = DifferentValueLiveData(0)

    val trtcStatisticsLiveData = DifferentValueLiveData<TRTCNetStatistics>()
    val oppositeSideTrtcStatisticsLiveData = DifferentValueLiveData<List<OppositeSideTRTCNetStatistics>>()

    val localMaskViewStateShowLiveData = DifferentValueLiveData<Boolean>()

    val avChatKanTaLiveData = DifferentValueLiveData<Boolean>()
    val avChatMicLiveData = DifferentValueLiveData<Boolean>()
    val avChatMuteLiveData = DifferentValueLiveData<Boolean>()
    val avChatAudioMicLiveData = DifferentValueLiveData<Boolean>()
    val avChatSpeakerLiveData = DifferentValueLiveData<Boolean>()

    val roomDatingInLiveData = DifferentValueLiveData<RoomDatingIn>()
    val chatInLiveData = DifferentValueLiveData<ChatInModel>()
    val noCoinLiveData = DifferentValueLiveData("")
    val videoChatJiaLiveData = DifferentValueLiveData("")
    val callingVideoChatJiaLiveData = DifferentValueLiveData("")
    val unreadDotLiveData = DifferentValueLiveData<Boolean>()
    val localLayoutZoomInLiveData = DifferentValueLiveData<Boolean>()
    val remoteLayoutZoomInLiveData = DifferentValueLiveData<Boolean>()
    val isFloatWindowLiveData = DifferentValueLiveData(false)
    val isShowChangeBtnLiveData = DifferentValueLiveData(true)




    enum class Status {
        IDLE, SPEED_DATING, CALLING, INCOMING, CHATTING
    }

    enum class SpeedDatingStatus {
        NONE, BEFORE_SPEED_DATING, SPEED_DATING
    }

    //判断是否在语音或者视频 弹框提示
    private fun checkAnswer(activity: Context, callback: (isContinue: Boolean) -> Unit) {
        // Room state 1 refuses the call with a toast, 2 or 3 asks the user to leave the room
        // first, and any other value, including null when no bridge listener is set, falls through
        // to the chatting check.
        val inRoomState = RefactorLibrary.iBridgeListener?.getInRoomState()
        if (inRoomState == 1) {
            ToastUtils.showToast(activity.resources.getString(R.string.out_room_ann))
            callback(false)
        } else if (inRoomState == 2 || inRoomState == 3) {
            showSelectDialog(activity, callback)
        } else if (isChatting()) {
            // Only the audio case gets its own message; every other chat type shows the
            // speed-dating message.
            ToastUtils.showToast(if (isAudioChat()) R.string.toast_has_in_audio_chat else R.string.toast_has_in_speed_dating)
            callback(false)
        } else {
            callback(true)
        }
    }
    /**
     * @param callModel 通话类型
     * @param createdFrom 创建来源
     * @param createDotFrom 埋点来源
     */
    fun checkCall(
        toUid: Int,
        callModel: String,
        createdFrom: String,
        createDotFrom: String = "",
        callback: (chatToSuccess: Boolean, isBalanceAmount: Long, chatRoomId: Int, isDatingVoiceChat: Boolean, isShowRecharge: Boolean) -> Unit
    ) {
        // Local failures report isShowRecharge as true and a balance and room id of 0, without
        // sending any request.
        if (toUid <= 0) {
            ToastUtils.showToast(R.string.parameter_error)
            callback(false, 0, 0, false, true)
            return
        }

        if (toUid == PreferenceManager.instance.userId) {
            ToastUtils.showToast(R.string.can_not_call_myself)
            callback(false, 0, 0, false, true)
            return
        }
        // Only one chatTo request may be pending; the flag is cleared in each success and error
        // branch below.
        if (checkingCall) {
            ToastUtils.showToast(R.string.call_err_hint3)
            callback(false, 0, 0, false, true)
            return
        }
        checkingCall = true
        // chat_to_id falls back to an empty string when no device id is available.
        val param = mapOf(
            Pair("type", callModel),
            Pair("to_uid", toUid),
            Pair("created_from", createdFrom),
            Pair("chat_to_id", OtherUtil.getPsuedoUniqueID() ?: ""),
            Pair("coin_chat_id", ""),
            Pair("dot_create_from", createDotFrom),
            Pair("new", 1)
        )
        RetrofitManager.getService(AVChatApiService::class.java)?.chatTo(param)
                ?.let { observable ->
                    RetrofitManager.performRequest(
                        observable,
                        object : NetSubscriber() {
                            // A missing data field is read as an empty object, which gives a
                            // chat_room_id of 0 and empty cover and coin chat ids. The balance
                            // argument is always 500 on success.
                            override fun onNextEvent(t: Any?) { @Suppress("UNCHECKED_CAST") val response = t as BaseResponse<String>
                                val jsonObject = JSONObject(response.data ?: "{}")
                                remoteCover = jsonObject.optString("room_background", "") ?: ""
                                coinChatId = jsonObject.optString("coin_chat_id", "")
                                callback(
                                    true,
                                    500,
                                    jsonObject.optInt("chat_room_id", 0),
                                    false,
                                    false
                                )
                                checkingCall = false
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                if (e is ApiException) {
                                    // The raw error body is kept in chatToError for later readers.
                                    // An error code of dating_voice_chat sets isDatingVoiceChat.
                                    // An empty code, no_coin or no_auth calls back directly.
                                    chatToError = e.jsonString
                                    when (JSONObject(e.jsonString ?: "{}").optString("err_code")
                                            ?: "") {
                                        "dating_voice_chat" -> {
                                            callback(false, 0, 0, true, true)
                                            checkingCall = false
                                            return
                                        }
                                        "", "no_coin", "no_auth" -> {
                                            callback(false, 0, 0, false, false)
                                            checkingCall = false
                                            return
                                        }
                                        else -> {
                                            AsyncTaskUtil.executeIOIntensiveTask {
                                                callback(false, 0, 0, false, false)
                                            }
                                        }
                                    }
                                } else {
                                    AsyncTaskUtil.executeIOIntensiveTask {
                                        callback(false, 0, 0, false, false)
                                    }
                                }
                                checkingCall = false
                            }
                        },
                        true,
                        null,
                        Lifecycle.Event.ON_DESTROY
                    )
                }
    }

    /**
     * Any action other than the positive button, including cancelling the dialog, reports false.
     * On the positive button the room is exited first, and the callback runs only in the exitRoom
     * completion; with no bridge listener set, it is never called.
     */
    private fun showSelectDialog(activity: Context, callback: (isContinue: Boolean) -> Unit) {
        SelectDialog.Builder(activity)
                .setTitle(activity.getString(R.string.prompt))
                .setMessage(activity.getString(R.string.text_prompt_end_room))
                .setCancelable(true)
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .setPositiveButtonText(activity.getString(R.string.btn_exit))
                .setListener { action, _ ->
                    if (action != SelectDialog.ACTION_POSITIVE_BUTTON_CLICKED) {
                        callback(false)
                    } else {
                        // answerMode picks whether the camera is opened, closed or left alone
                        // after leaving the room, before the call goes ahead.
                        when (answerMode) {
                            ANSWER_OPEN_CAMERAE_MODE -> {
                                RefactorLibrary.iBridgeListener?.exitRoom {
                                    RefactorLibrary.iBridgeListener?.openCamera()
                                    callback(true)
                                }
                            }
                            ANSWER_CLOSE_CAMERAE_MODE -> {
                                RefactorLibrary.iBridgeListener?.exitRoom {
                                    RefactorLibrary.iBridgeListener?.closeCamera()
                                    callback(true)
                                }
                            }
                            else -> {
                                RefactorLibrary.iBridgeListener?.exitRoom {
                                    callback(true)
                                }
                            }
                        }

                    }
                }
                .build()
                .show()

    }

    private fun startChatActivityWithPermissionCheck(
        toUid: Int,
        callModel: String,
        createdFrom: String,
        activity: Context,
        callback: (chatToSuccess: Boolean, isShowRecharge: Boolean, rechargeHintMessage: String
        ) -> Unit) {
        // A video call asks for the START_VIDEO permission group and any other call type asks for
        // SEND_VOICE, each with its own denial hint.
        PermissionUtil.requestPermissions(
                if (callModel == AV_CHAT_VIDEO) R.string.start_speed_dating_permission_denied_hint else R.string.permission_audio,
                if (callModel == AV_CHAT_VIDEO) ActivityPermissionRequest.START_VIDEO else ActivityPermissionRequest.SEND_VOICE
        ) { isGranted ->
            if (isGranted) {
                // A running speed-dating session is ended on the server without waiting for the
                // reply; the local dating status is not changed here.
                if (datingStatusLiveData.value == SpeedDatingStatus.SPEED_DATING) {
                    Requester.post("room/end-dating", "endDating").start()
                }
                // The callback has to be stored before the activity starts, because the activity
                // is the one that reports the result.
                chatToCallback = callback
                // The extras tell AVChatNewActivity which peer to call and with which call type.
                // Action 2 is the value this path always sends.
                activity.startActivity(
                        Intent(activity, AVChatNewActivity::class.java)
                                .putExtra("action", 2)
                                .putExtra("toUid", toUid)
                                .putExtra("callModel", callModel)
                                .putExtra("createdFrom", createdFrom)
                )
            } else {
                callback(false, false, "")
            }
        }
    }

    private val appChangeListener: (Boolean) -> Unit = {

    }

    /**
     * Values of answerMode that showSelectDialog checks; any other value exits the room without
     * changing the camera.
     */
    const val ANSWER_OPEN_CAMERAE_MODE = 3
    const val ANSWER_CLOSE_CAMERAE_MODE = 4

    fun playRingAndVibrator() {
        // The ring plays when userGender is 2 or the app is in the background, while vibration
        // happens only when userGender is 2.
        if (PreferenceManager.instance.userGender == 2 || ActivityList.appIsBackground()) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING)
        }
        if (PreferenceManager.instance.userGender == 2) {
            OtherUtil.vibrator()
        }
    }
}

/*
 * Runs a bound Android service that owns one TRTC cloud instance and drives a one-to-one
 * audio/video call through it: joining, camera and remote previews, audio routing, CDN relay
 * pushing, a floating call window and an optional ByteDance beauty-effect pipeline on the local
 * camera texture. The cloud is fetched in init() on creation and every public operation first
 * checks it, logging and returning when it is null. Effect teardown records starDestroyTime, and
 * both call() and onLocalPreviewSuccess() compare against it so a new call or preview notification
 * waits about 4 s after teardown starts when AVChatManager.isNeedDelay is set. In float-window
 * mode destroy() and resetResource() keep all state, and binding or unbinding toggles a foreground
 * notification through an app background/foreground callback.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService

import com.bytedance.labcv.demo.model.ComposerNode
import com.bytedance.labcv.demo.presenter.EffectDataProvider
import com.bytedance.labcv.demo.v4.EffectHelper
import com.bytedance.labcv.demo.v4.effect.EffectManager
import com.bytedance.labcv.effectsdk.BytedEffectConstants
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.model.OppositeSideTRTCNetStatistics
import com.pelvonor.chat.refactor.model.TRTCNetStatistics
import com.pelvonor.chat.refactor.module.trtc.TRTCCloudProvider
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.getDp
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

import java.io.File
import java.nio.charset.Charset

import kotlinx.coroutines.delay

import org.json.JSONObject

class TRTCAVChatService : LifecycleService(), IAVChatService {
    internal var trtcCloud: TRTCCloud? = null // 视频通话房间

    internal var customVideoCapture: Boolean = false // 是否开启了自定义视频采集

    // 聊天室消息编码格式
    internal val roomMsgCharset: Charset = Charset.forName("UTF-8")
    internal var currentRoomId: Int = 0 // 当前房间ID
    /**
     * Assigned only in showNotification() from a string resource, so it is uninitialized until the
     * first notification is shown.
     */
    private lateinit var channelId: String //通知Id
    private var localPreview: TXCloudVideoView? = null
    internal var remotePreview: TXCloudVideoView? = null
    private var localPreViewOpening: Boolean = false // 本地预览是否已经开启
    /**
     * Zero means no remote user is being rendered; startRemotePreview stores the id as its decimal
     * string for TRTC calls.
     */
    internal var previewRemoteUserId: Int = 0 // 正在预览的远端用户Id
    /**
     * Set when the floating window is tapped; nothing shown here reads it back.
     */
    private var isClickDismiss: Boolean = false // 是否点击了悬浮窗

    // 远端预览相关参数
    internal val remoteRenderParams = TRTCCloudDef.TRTCRenderParams().apply {
        // Fill mode crops the remote video to cover the whole view instead of letterboxing it;
        // applied per user in startRemotePreview.
        this.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
    }
    internal var localPreviewLayout: FrameLayout? = null
    internal var remotePreviewLayout: FrameLayout? = null
    internal var listener: IAVChatService.Listener? = null
    internal var onStatisticsListener: ((stat: TRTCNetStatistics) -> Unit)? = null
    internal var onTRTCStatisticsListener: ((stat: List<OppositeSideTRTCNetStatistics>) -> Unit)? =
        null
    internal val trtcCloudListener = getTrtcCloudListener()//TRTC消息回调
    private var previewWidth: Int = 960
    private var previewHeight: Int = 540
    private val fps: Int = 15
    internal var publishing: Boolean = false//是否在发布摄像头数据
    /**
     * initFloatView appends a callback for each floating view it builds; the list is never cleared
     * here.
     */
    internal val onLocalFirstFrameListenerList: ArrayList<() -> Unit> = ArrayList()
    private var viewOutlineProvider: ViewOutlineProvider = OutlineProvider()
    /**
     * Starts as true even though muteAllRemoteAudio has not been called yet; only mute() changes
     * it.
     */
    internal var mute: Boolean = true//是否静音
    /**
     * True while the local video process listener from initBytedEffect is installed; destroyEffect
     * resets it so the listener can be installed again.
     */
    private var hasEffectListener = false//是否有美颜监听
    internal var publishingCDN: Boolean = false//是否在使用CDN旁路转推
    internal var tempPublishCDNUrl: String? = null//保存旁路转推地址
    /**
     * Holds work queued by postAfterStopPublishingCDN while a CDN push is active; entries are only
     * added here, not run.
     */
    internal val afterStopPublishingCDNRunnableList: ArrayList<() -> Unit> =
        ArrayList()//在停止CDN旁路转推后的回调列表
    internal var roomMsgReceiver: ((roomId: Int, msg: String) -> Unit)? = null//聊天室消息接收器
    private var audioFrameListener: ((byteArray: ByteArray, sampleRate: Int, channel: Int) -> Unit)? =
        null
    /**
     * Wall-clock milliseconds when effect teardown started; 0 until the first teardown, so the
     * 4000 ms checks pass right away at startup.
     */
    private var starDestroyTime: Long = 0L
    private val effectDataProvider = EffectDataProvider()

    private companion object {
        @Deprecated("context appId")
        private const val APP_ID = 0
        @Deprecated("content bizId")
        private const val BIZ_ID = 0
        @Deprecated("context sdk appId")
        private const val SDK_APP_ID = 0
        private const val ONGOING_NOTIFICATION_ID = 2
        private const val AUDIO_AGC_LEVEL = 30
        // A teardown delay of 3000 ms fits inside the 4000 ms window that call() and
        // onLocalPreviewSuccess() wait after starDestroyTime.
        private const val DESTROY_EFFECT_TIME = 3000L // 销毁美颜延迟
    }

    /**
     * Replays the beauty settings stored in RefactorLibrary onto the effect helper: composer nodes
     * first, then each node's intensity, then filter, sticker and filter strength. The setters
     * also write back into RefactorLibrary, which stores the same values again.
     */
    private fun setDefaultValue() {
        setComposeNodes(effectDataProvider.generateComposerNodes(RefactorLibrary.effectValue))
        val size = RefactorLibrary.effectValue.size()
        for (i in 0 until size) {
            // effectValue is indexed by position and each value is cast to ComposerNode; a value
            // of any other type would throw here.
            val valueAt = RefactorLibrary.effectValue.valueAt(i) as ComposerNode
            // Only nodes the data provider reports as having an intensity get an update, so nodes
            // without an adjustable strength are just enabled.
            if (effectDataProvider.hasIntensity(valueAt.getId()))
                updateComposeNode(valueAt)
        }
        setFilter(RefactorLibrary.filterFile)
        // A missing sticker is passed as an empty string rather than skipped.
        onStickerSelect(RefactorLibrary.effectSticker ?: "")
        onFilterValueChanged(RefactorLibrary.filterValue)
    }

    /**
     * Only runs when RefactorLibrary.bytedEffectEnabled is set. It first makes sure the frame
     * listener is installed, creates the helper once, then (re)initialises it and reapplies stored
     * settings.
     */
    internal fun initEffect() {
        if (RefactorLibrary.bytedEffectEnabled) {
            AVChatStatusLogHelper.writerLog("初始化美颜 initEffect $hasEffectListener", 1)
            initBytedEffect()
            if (mEffectHelper == null) {
                mEffectHelper =
                    EffectHelper(
                        RefactorLibrary.application as Context,
                        EffectManager.EffectType.PREVIEW
                    )
                // When the helper reports it is ready, the stored settings are applied again,
                // because values set before readiness may not take effect.
                mEffectHelper?.setOnEffectListener {
                    setDefaultValue()
                }
            }
            // Failures from init or recoverStatus are only printed, so setDefaultValue still runs
            // against a helper that may not be ready.
            try {
                mEffectHelper?.init()
                mEffectHelper?.recoverStatus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setDefaultValue()
        }
    }

    /**
     * Removes the frame-process listener and destroys the effect helper on a coroutine through
     * AsyncTaskUtil, optionally after a 3000 ms delay. The cloud reference is captured first
     * because destroy() sets trtcCloud to null right after calling this, and the task still has to
     * detach the listener from that instance.
     */
    private fun destroyEffect(needDelay: Boolean = true) {
        if (RefactorLibrary.bytedEffectEnabled) {
            AVChatStatusLogHelper.writerLog("销毁美颜 destroyEffect $hasEffectListener", 1)
            val cloud = trtcCloud
            if (mEffectHelper != null)
                AsyncTaskUtil.executeMainIntensiveTask {
                    // Stamped before the delay, so the 4000 ms windows in call() and
                    // onLocalPreviewSuccess() count from the start of teardown, not its end.
                    starDestroyTime = System.currentTimeMillis()
                    if (needDelay && AVChatManager.isNeedDelay)
                        delay(DESTROY_EFFECT_TIME)
                    cloud?.setLocalVideoProcessListener(
                        TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
                        TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, null
                    )
                    mEffectHelper?.destroy()
                    // Cleared only after the helper is gone, so an initBytedEffect call during the
                    // delay is still ignored.
                    hasEffectListener = false
                }
        }
    }

    override fun onCreate() {
        super.onCreate()
        init()
    }

    /**
     * Releases the cloud listener, preview views and callbacks, but does nothing while the
     * floating window is shown so the call keeps running. Effect teardown comes first so it can
     * still capture the current cloud.
     */
    override fun destroy() {
        if (!AVChatManager.isShowFloatWindow) {  //悬浮窗模式下不会销毁Service
            AVChatStatusLogHelper.writerLog("结束", 2)
            destroyEffect()
            // Detaching the listener before dropping the reference stops further SDK callbacks
            // from reaching this service.
            trtcCloud?.setListener(null)
            trtcCloud = null
            localPreview = null
            remotePreview = null
            listener = null
            previewRemoteUserId = 0
            resetResource()
        }
    }

    private fun resetResource() {
        if (!AVChatManager.isShowFloatWindow) {//悬浮窗模式下不重置数据
            localPreviewLayout?.removeAllViews()
            remotePreviewLayout?.removeAllViews()
            localPreviewLayout = null
            remotePreviewLayout = null
            listener = null
            onStatisticsListener = null
            onTRTCStatisticsListener = null
            audioFrameListener = null
            roomMsgReceiver = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroy()
    }

    /**
     * 设置高清模式和超清模式
     *
     * @param remote 是否是对方的推流质量
     * @param hdMode 高清模式
     */
    override fun setHDMode(remote: Boolean, hdMode: Boolean) {
        // Does nothing without a cloud. The encoder is reconfigured only when remote is true,
        // while the network QoS preference is always set from hdMode.
        if (trtcCloud == null)
            return
        if (remote) {
            val videoEncParam = TRTCCloudDef.TRTCVideoEncParam()
            if (hdMode) {
                // HD: 1280x720 at bitrate 4800 with adaptive resolution off, so the SDK keeps 720p
                // even when the network degrades.
                videoEncParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720 //720
                videoEncParam.videoBitrate = 4800
                videoEncParam.enableAdjustRes = false
            } else {
                // Standard: 960x540 at bitrate 1400 with adaptive resolution on, letting the SDK
                // lower resolution under poor bandwidth.
                videoEncParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540 //540
                videoEncParam.videoBitrate = 1400
                videoEncParam.enableAdjustRes = true
            }
            // Both branches share the class fps of 15 and portrait orientation.
            videoEncParam.videoFps = fps
            videoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
            trtcCloud?.setVideoEncoderParam(videoEncParam)
        }
        val netQosParam = TRTCCloudDef.TRTCNetworkQosParam()
        netQosParam.preference = if (hdMode) 2 else 1
        trtcCloud?.setNetworkQosParam(netQosParam)
    }

    override fun setAudioFrameListener(listener: ((byteArray: ByteArray, sampleRate: Int, channel: Int) -> Unit)?) {
        this.audioFrameListener = listener
    }

    override fun sendRoomMsg(msgId: Int, msg: String) {
        // Encodes the text as UTF-8 and sends it as a custom command with the reliable and ordered
        // flags both set; it is silently dropped when there is no cloud.
        trtcCloud?.sendCustomCmdMsg(msgId, msg.toByteArray(Charset.forName("UTF-8")), true, true)
    }

    override fun setRoomMsgReceiver(receiver: ((roomId: Int, msg: String) -> Unit)?) {
        this.roomMsgReceiver = receiver
    }

    internal fun onLocalPreviewSuccess() {
        // Suppresses the success callback for 4000 ms after effect teardown starts when delaying
        // is enabled. For example, a teardown at t=10000 and a preview at t=12500 gives 2500 ms,
        // so the listener is not told.
        if ((System.currentTimeMillis() - starDestroyTime) > 4000L || !AVChatManager.isNeedDelay)
            listener?.onLocalPreviewSuccess()
    }

    /**
     * params must hold at least two entries: the first is used as userSig and the second as
     * streamId. When fewer than 4000 ms have passed since teardown began and delaying is enabled,
     * it hands off on a coroutine to the call overload that takes the elapsed time. For example,
     * 1500 ms after teardown goes to the overload, while 4500 ms calls callAction directly.
     */
    override fun call(roomId: Int, userId: Int, vararg params: Any) {
        val l = System.currentTimeMillis() - starDestroyTime
        if (l <= 4000L && AVChatManager.isNeedDelay)
            AsyncTaskUtil.executeMainIntensiveTask { call(l, roomId, userId, params) }
        else callAction(roomId, userId, params[0].toString(), params[1].toString())
    }

    internal fun callAction(roomId: Int, userId: Int, userSig: String, streamId: String) {
        // The join task is wrapped so it runs immediately when no CDN push is active, or is queued
        // and a CDN stop is issued otherwise.
        postAfterStopPublishingCDN(callActionTask(roomId,userId,this,userSig, streamId))
    }

    override fun hangUp() {
        // The room id is cleared even when there is no cloud, so the service never reports a stale
        // room.
        currentRoomId = 0
        if (trtcCloud == null)
            return
        // Previews are stopped before exitRoom so the SDK views are released while still in the
        // room. stopLocalPreview may also stop a CDN push, and the flag is reset here regardless.
        if (previewRemoteUserId != 0)
            stopRemotePreview(previewRemoteUserId)
        stopLocalPreview()
        publishingCDN = false
        trtcCloud?.exitRoom()
        AVChatStatusLogHelper.writerLog("退出房间(挂断)", 2)
        // Media volume type is restored on hang-up. The cloud itself is kept, so a later call can
        // reuse it after a new listener is set.
        trtcCloud?.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia)
        trtcCloud?.setListener(null)
    }

    override fun setPreviewLayouts(
        localPreviewLayout: FrameLayout,
        remotePreviewLayout: FrameLayout
    ) {
        setPreviewLayouts(localPreviewLayout, remotePreviewLayout, false)
    }

    override fun switchCamera() {
        trtcCloud?.let {
            // The target is the opposite of the current camera. The effect helper is notified
            // before the switch, and the encoder mirrors only the front camera.
            val isFrontCamera = !it.deviceManager.isFrontCamera
            mEffectHelper?.onCameraChanged()
            it.deviceManager.switchCamera(isFrontCamera)
            it.setVideoEncoderMirror(isFrontCamera)
            AVChatStatusLogHelper.writerLog("切换相机成功", 1)
        }
    }

    /**
     * Switches the remote view to userId. Nothing happens in the SDK when that user is already
     * shown or no remote layout exists, but the id is still recorded so setPreviewLayouts can
     * start it later. For example, switching from user 12 to 34 stops view "12", applies the fill
     * params to "34", then starts "34" in remotePreview.
     */
    override fun startRemotePreview(userId: Int) {
        if (userId == 0) {
            AVChatStatusLogHelper.writerLog("开始远端视频预览失败，远端用户不存在", 1)
            return
        }
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("开始远端视频预览失败，trtcCloud为null", 1)
            return
        }
        if (remotePreviewLayout == null)
            AVChatStatusLogHelper.writerLog("开始远端视频预览失败，因为预览View为null", 1)
        if (previewRemoteUserId != userId && remotePreviewLayout != null) {
            if (previewRemoteUserId != 0)
                trtcCloud?.stopRemoteView(previewRemoteUserId.toString())
            trtcCloud?.setRemoteRenderParams(
                userId.toString(),
                TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                remoteRenderParams
            )
            trtcCloud?.startRemoteView(
                userId.toString(),
                TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                remotePreview
            )
        }
        previewRemoteUserId = userId
        AVChatStatusLogHelper.writerLog("开始远端视频预览userId: $userId", 1)
    }

    override fun stopRemotePreview(userId: Int) {
        if (userId == 0) {
            AVChatStatusLogHelper.writerLog("停止远端视频预览失败，远端用户不存在", 1)
            return
        }
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("停止远端视频预览失败，trtcCloud为null", 1)
            return
        }
        trtcCloud?.stopRemoteView(userId.toString())
        // Stopping a user other than the one being previewed leaves previewRemoteUserId unchanged.
        if (userId == previewRemoteUserId)
            previewRemoteUserId = 0
        AVChatStatusLogHelper.writerLog("停止远端视频预览", 1)
    }

    override fun startLocalPreview() {
        // Always goes to SDK camera capture; custom capture is never started here.
        startCustomVideoCapturePreview()
    }

    override fun stopLocalPreview() {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("停止本地视频预览失败，trtcCloud为null", 1)
            return
        }
        // In float-window mode the CDN push is left running across the preview restart that
        // setPreviewLayout performs.
        if(!AVChatManager.isShowFloatWindow)
            stopPublishCDNStream()
        trtcCloud?.stopLocalPreview()
        AVChatStatusLogHelper.writerLog("停止本地视频预览", 1)
        // customVideoCapture is only set to false in the shown code, so this branch depends on
        // some other place setting it.
        if (customVideoCapture) {
            trtcCloud?.enableCustomVideoCapture(false)
            AVChatStatusLogHelper.writerLog("停止自定义视频采集", 1)
        }
        localPreViewOpening = false
        publishing = false
        // Preview stop also tears down beauty effects with the default delay, which stamps
        // starDestroyTime.
        destroyEffect()
    }

    override fun startPublishCDNStream(publishCDNUrl: String) {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("未开始CDN旁路转推，trtcCloud为null", 1)
            return
        }
        // When a push is already running, the new URL is parked in tempPublishCDNUrl and only a
        // stop is issued; this method does not start the new push itself.
        if (publishingCDN) {
            AVChatStatusLogHelper.writerLog("正在停止当前的CDN旁路转推", 1)
            tempPublishCDNUrl = publishCDNUrl
            trtcCloud?.stopPublishCDNStream()
        } else {
            tempPublishCDNUrl = null
            val cdnParam = TRTCCloudDef.TRTCPublishCDNParam()
            // The request takes the URL as given, plus the class APP_ID and BIZ_ID constants.
            cdnParam.url = publishCDNUrl //设置CDN 旁路转推的地址
            cdnParam.appId = APP_ID // 腾讯云的 appId
            cdnParam.bizId = BIZ_ID // 腾讯云的 bizId
            trtcCloud?.startPublishCDNStream(cdnParam)
            AVChatStatusLogHelper.writerLog("正在开始CDN旁路转推，转推地址:$publishCDNUrl", 1)
        }
    }

    override fun stopPublishCDNStream() {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("停止CDN旁路转推失败，trtcCloud为null", 1)
            return
        }
        // Clearing the parked URL first means an explicit stop also cancels any restart queued by
        // startPublishCDNStream.
        tempPublishCDNUrl = null
        if (!publishingCDN) {
            AVChatStatusLogHelper.writerLog("无需停止CDN旁路转推，因为没有开始转推", 1)
            return
        }
        trtcCloud?.stopPublishCDNStream()
        AVChatStatusLogHelper.writerLog("正在停止CDN旁路转推", 1)
    }

    override fun mute(mute: Boolean) {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("静音设置失败，trtcCloud为null", 1)
            return
        }
        // This only silences playback of remote users; the local microphone is controlled by
        // micOff.
        trtcCloud?.muteAllRemoteAudio(mute)
        this.mute = mute
        AVChatStatusLogHelper.writerLog(if (mute) "已静音" else "已解除静音", 1)
    }

    override fun micOff(off: Boolean) {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("本地音频设置失败，trtcCloud为null", 1)
            return
        }
        if (off) {
            trtcCloud?.stopLocalAudio()
            AVChatStatusLogHelper.writerLog("关闭麦克风", 1)
        } else {
            // Reopening the microphone always uses the music audio quality.
            trtcCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
            AVChatStatusLogHelper.writerLog("开启麦克风", 1)
        }
    }

    override fun setListener(listener: IAVChatService.Listener) {
        this.listener = listener
    }

    override fun setAudioMode(audioMode: IAVChatService.AudioMode) {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("设置AudioMode失败，trtcCloud为null", 1)
            return
        }
        // Both AGC and ANS are switched on only for MUSIC mode and share AUDIO_AGC_LEVEL. For
        // MUSIC the first request is {"api":"enableAudioAGC","params":{"enable":1,"level":30}}.
        trtcCloud?.callExperimentalAPI(JSONObject().apply {
            this.put("api", "enableAudioAGC")
            this.put("params", JSONObject().apply {
                this.put("enable", if (audioMode == IAVChatService.AudioMode.MUSIC) 1 else 0)
                this.put("level", AUDIO_AGC_LEVEL)
            })
        }.toString())
        trtcCloud?.callExperimentalAPI(JSONObject().apply {
            this.put("api", "enableAudioANS")
            this.put("params", JSONObject().apply {
                this.put("enable", if (audioMode == IAVChatService.AudioMode.MUSIC) 1 else 0)
                this.put("level", AUDIO_AGC_LEVEL)
            })
        }.toString())
        AVChatStatusLogHelper.writerLog("设置AudioMode:$audioMode", 1)
    }

    override fun handsFree(handsFree: Boolean) {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("设置AudioRoute失败，trtcCloud为null", 1)
            return
        }
        if (handsFree) {
            // Speaker route for hands-free, earpiece otherwise.
            trtcCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
            AVChatStatusLogHelper.writerLog("开启免提", 1)
        } else {
            trtcCloud?.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
            AVChatStatusLogHelper.writerLog("关闭免提", 1)
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * Every bind registers the background callback and may show the foreground notification, then
     * returns the local binder.
     */
    override fun onBind(intent: Intent): IBinder {
        Log.e("dev", "onBind")
        super.onBind(intent)
        bindService(intent)
        return binder
    }

    override fun onRebind(intent: Intent?) {
        Log.e("dev", "onRebind")
        bindService(intent)
        super.onRebind(intent)
    }

    /**
     * Returning true makes Android call onRebind on later binds, so bindService runs again there.
     * Unbinding drops the foreground state and the background callback.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Log.e("dev", "onUnbind")
        resetResource()
        stopForeground(true)
        ActivityList.unRegisterAppBackgroundStatusChangedCallback(appChangeListener)
        return true
    }

    fun setOnStatisticsListener(listener: (stat: TRTCNetStatistics) -> Unit) {
        onStatisticsListener = listener
    }

    fun setOnOppositeSideStatisticsListener(listener: (stat: List<OppositeSideTRTCNetStatistics>) -> Unit) {
        onTRTCStatisticsListener = listener
    }

    /**
     * Any existing float tagged "TRTC" is dismissed first, so at most one is shown.
     * isChangeFloatIng stays true until startDefaultLocalPreview clears it. Nothing is shown when
     * there is no top activity.
     */
    override fun showFloatWindow() {
        EasyFloat.dismiss("TRTC")
        AVChatManager.isChangeFloatIng = true
        // The window snaps to the nearest horizontal edge, starts bottom-end 40 dp above the
        // bottom, is limited to the foreground and is excluded from AVChatNewActivity through
        // setFilter.
        ActivityList.topActivity?.let { act ->
            EasyFloat.with(act)
                .setLayout(R.layout.layout_dating_float_window) { initFloatView(it) }
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setTag("TRTC")
                .setDragEnable(true)
                .setImmersionStatusBar(true)
                .setAnimator(null)
                .setGravity(Gravity.END or Gravity.BOTTOM, 0, (-40).getDp())
                .setFilter(AVChatNewActivity::class.java)
                .show()
        }
    }

    /**
     * Wires the inflated float layout: a tap hides it and reopens the call activity, a chronometer
     * shows call duration, and the floatLocalView becomes the local preview layout.
     */
    private fun initFloatView(view: View?) {
        view?.let { v ->
            val layout = v as FrameLayout
            layout.clipChildren = true
            // On tap the float is hidden rather than dismissed and the local preview views are
            // removed, since the activity will attach its own layout.
            v.onClick {
                isClickDismiss = true
                EasyFloat.hide("TRTC")
                AVChatNewActivity.connect(this, 4, isReconnection = true)
                //主动关闭悬浮窗时同时关闭本地预览
                localPreviewLayout?.removeAllViews()
            }
            //计时器
            layout.findViewById<Chronometer?>(R.id.chronometer)?.let { startPlusTime(it) }
            //设置本地显示
            val ivCover = layout.findViewById<ImageView?>(R.id.ivCover)
            // Moving localPreview into this view restarts local preview when publishing or in
            // float mode. ivCover is handed to the first-frame callback list.
            layout.findViewById<TXCloudVideoView?>(R.id.floatLocalView)
                ?.let {
                    AVChatStatusLogHelper.writerLog("initFloatView - updateLocalView", 1)
                    setPreviewLayout(it, false)
                    onLocalFirstFrameListenerList.add(firstFrameCallback(ivCover))
                }
        }
    }

    /**
     * Each tick shows elapsed time since the chronometer base plus AVChatManager.avWaitTime and
     * stores it in floatTime. For example, with avWaitTime 60000 and 5000 ms since start,
     * floatTime becomes 65000.
     */
    private fun startPlusTime(timer: Chronometer) {
        timer.setOnChronometerTickListener { chronometer ->
            val l = SystemClock.elapsedRealtime() - chronometer.base + AVChatManager.avWaitTime
            AVChatManager.floatTime = l
            timer.text = OtherUtil.getElapseTimeForShow(l).toString()
        }
        timer.base = SystemClock.elapsedRealtime()
        timer.start()
    }

    private var mEffectHelper: EffectHelper? = null//美颜

    /**
     * Installs the texture-processing listener on the cloud once; hasEffectListener blocks repeats
     * until destroyEffect clears it.
     */
    private fun initBytedEffect() {
        if (RefactorLibrary.bytedEffectEnabled && !hasEffectListener) {
            AVChatStatusLogHelper.writerLog("设置美颜监听 initBytedEffect $hasEffectListener", 1)
            hasEffectListener = true
            trtcCloud?.setLocalVideoProcessListener(
                TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
                TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE,
                object : TRTCCloudListener.TRTCVideoFrameListener {
                    override fun onProcessVideoFrame(
                        srcFrame: TRTCCloudDef.TRTCVideoFrame,
                        dstFrame: TRTCCloudDef.TRTCVideoFrame
                    ): Int {
                        // The helper is created lazily on the first frame if it does not exist
                        // yet.
                        if (mEffectHelper == null)
                            initEffect()
                        mEffectHelper?.setCameraPosition(!trtcCloud!!.deviceManager.isFrontCamera)
                        // The back camera is flagged for flipping and uses a 270° rotation; the
                        // front camera uses 90°.
                        val processTexture = mEffectHelper?.processTexture(
                            srcFrame.texture.textureId,
                            BytedEffectConstants.TextureFormat.Texure2D,
                            srcFrame.width,
                            srcFrame.height,
                            srcFrame.rotation,
                            !trtcCloud?.deviceManager?.isFrontCamera!!,
                            if (!trtcCloud?.deviceManager?.isFrontCamera!!) BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270 else BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_90,
                            srcFrame.timestamp
                        )
                        // The processed texture id replaces the destination frame's texture;
                        // returning 0 tells the SDK processing succeeded.
                        dstFrame.texture.textureId = processTexture!!

                        return 0
                    }

                    override fun onGLContextCreated() {}
                    override fun onGLContextDestory() {}
                })
        }
    }

    /**
     * Opening needs a local layout and is skipped when preview is already running; closing only
     * happens when it is running.
     */
    fun switchLocalPreview(open: Boolean) {
        if (open) {
            if (!localPreViewOpening) {
                if (localPreviewLayout != null) {
                    AVChatStatusLogHelper.writerLog("开始本地视频预览", 1)
                    startDefaultLocalPreview()
                } else
                    AVChatStatusLogHelper.writerLog("未开始本地视频预览，因为预览View为null", 1)
            }
        } else if (localPreViewOpening)
            stopLocalPreview()
    }

    /**
     * 设置本地和远端显示的View
     */
    private fun setPreviewLayouts(
        localPreviewLayout: FrameLayout,
        remotePreviewLayout: FrameLayout,
        force: Boolean
    ) {
        // The local view is handled first. Then, if the remote layout changed, the current remote
        // preview is stopped, the shared remotePreview view is moved and the preview is restarted.
        setPreviewLayout(localPreviewLayout, force)
        if (this.remotePreviewLayout != remotePreviewLayout) {
            // A local copy is needed because stopRemotePreview resets the field to 0; the saved id
            // lets startRemotePreview see a change and restart rendering.
            val previewRemoteUserId = previewRemoteUserId
            if (previewRemoteUserId != 0)
                stopRemotePreview(previewRemoteUserId)
            this.remotePreviewLayout = remotePreviewLayout
            // remotePreview must already exist, which init() ensures; it is removed from any
            // previous FrameLayout because a view can have only one parent.
            val parent = remotePreview!!.parent as? FrameLayout
            parent?.removeView(remotePreview)
            remotePreviewLayout.addView(remotePreview)
            if (previewRemoteUserId != 0)
                startRemotePreview(previewRemoteUserId)
        }
    }

    /**
     * 设置本地显示的View并开启预览
     */
    private fun setPreviewLayout(
        localPreviewLayout: FrameLayout,
        force: Boolean = false
    ) {
        // Moves localPreview into the new layout unless it is already there, or when force is set.
        // A running preview, or any preview in float mode, is stopped and restarted around the
        // move.
        if (this.localPreviewLayout != localPreviewLayout || force) {
            // publishing is captured before stopLocalPreview sets the field to false, so the
            // restart decision uses the earlier state.
            val publishing = publishing
            if (publishing || AVChatManager.isShowFloatWindow)
                stopLocalPreview()
            this.localPreviewLayout = localPreviewLayout
            val parent = localPreview!!.parent as? FrameLayout
            parent?.removeView(localPreview)
            localPreviewLayout.addView(localPreview)
            AVChatStatusLogHelper.writerLog("setPreviewLayout - updateLocalView $publishing", 1)
            if (publishing || AVChatManager.isShowFloatWindow)
                startLocalPreview()
            else localPreviewLayout.post { onLocalPreviewSuccess() }
        }
    }

    /**
     * 开始本地视频预览，目前使用SDK自带视频采集
     */
    private fun startCustomVideoCapturePreview() {
        startDefaultLocalPreview()
    }

    fun setComposeNodes(nodes: Array<String>) {
        mEffectHelper?.setComposeNodes(nodes)
    }

    fun updateComposeNode(node: ComposerNode) {
        mEffectHelper?.updateComposeNode(node, true)
    }

    fun setFilter(file: File?) {
        // Stores the filter even when there is no helper, so setDefaultValue can apply it later;
        // null becomes an empty path.
        RefactorLibrary.filterFile = file
        mEffectHelper?.setFilter(file?.absolutePath ?: "")
    }

    fun onFilterValueChanged(cur: Float) {
        // Persisted in RefactorLibrary for setDefaultValue.
        RefactorLibrary.filterValue = cur
        mEffectHelper?.updateFilterIntensity(cur)
    }

    fun onStickerSelect(sticker: String) {
        RefactorLibrary.effectSticker = sticker
        //设置贴纸效果
        mEffectHelper?.setSticker(sticker)
    }

    /**
     * 开始SDK自带视频采集
     */
    private fun startDefaultLocalPreview() {
        if (trtcCloud == null) {
            AVChatStatusLogHelper.writerLog("SDK自带视频采集失败，trtcCloud为null", 1)
            return
        }
        AVChatStatusLogHelper.writerLog("开始SDK自带视频采集", 1)
        customVideoCapture = false
        trtcCloud?.enableCustomVideoCapture(false)
        trtcCloud?.setVideoEncoderMirror(true)
        trtcCloud?.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO)
        trtcCloud?.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)
        trtcCloud?.startLocalPreview(true, localPreview)
        localPreViewOpening = true
        publishing = true
        // Clearing this ends the float-window change started by showFloatWindow.
        AVChatManager.isChangeFloatIng = false
    }

    /**
     * 显示前台通知
     */
    private fun showNotification() {
        Log.e("dev", "showNotification")
        val title = getString(R.string.notification_title_talking)
        val content = getString(R.string.notification_title_video_talking_msg)
        channelId = getString(R.string.notification_id_talk)
        // Notification channels exist only from API 26. Channel id and name are the same string,
        // with high importance.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat.from(this).createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // Tapping the notification brings the existing call activity to the front; FLAG_IMMUTABLE
        // is needed for PendingIntent on recent Android versions.
        val pendingIntent = PendingIntent.getActivity(this, 1001,
            Intent(this, AVChatNewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
        // The builder is never null, so the service always enters the foreground here.
        builder?.let {
            startForeground(ONGOING_NOTIFICATION_ID, it.build())
        }
    }

    /**
     * 前台通知对应的监听
     */
    private val appChangeListener: (Boolean) -> Unit = { isBackground ->
        if (!isBackground && Build.VERSION.SDK_INT >= 26) {
            stopForeground(true)
        } else {
            showNotification()
        }
    }
    private val binder = LocalBinder()

    /**
     * Lets in-process clients reach this service instance directly after binding.
     */
    inner class LocalBinder : Binder() {
        val service: TRTCAVChatService
            get() = this@TRTCAVChatService
    }

    private fun bindService(intent: Intent?) {
        // A missing extra or a null intent counts as background, so the notification is shown by
        // default.
        val isBackground = intent?.getBooleanExtra("isBackground", true) ?: true
        ActivityList.registerAppBackgroundStatusChangedCallback(appChangeListener)
        //适配android8.0推送
        if (Build.VERSION.SDK_INT >= 26 && isBackground) {
            showNotification()
        }
    }

    /**
     * 初始化TRTC信息
     */
    private fun init() {
        // Fetches the shared cloud, creates both preview views filling their parent, picks a
        // preview size from screen width and installs the audio-frame listener. The cloud must be
        // non-null here because of the !! calls. For example, a 720-pixel-wide screen gets
        // 640x360, while 1080 or wider gets 1280x720.
        currentRoomId = 0
        trtcCloud = TRTCCloudProvider.getCloud()
        localPreview = TXCloudVideoView(this)
        remotePreview = TXCloudVideoView(this)
        if (resources.displayMetrics.widthPixels < 1080) {  //低分辨率屏幕
            previewWidth = 640
            previewHeight = 360
        } else {
            previewWidth = 1280
            previewHeight = 720
        }
        localPreview?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        remotePreview?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        trtcCloud!!.setAudioFrameListener(object : TRTCCloudListener.TRTCAudioFrameListener {
            override fun onRemoteUserAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?, userId: String?) {
            }

            // Only raw captured microphone frames are forwarded, as data, sample rate and channel
            // count, and only when a listener is set.
            override fun onCapturedRawAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
                if (this@TRTCAVChatService.audioFrameListener != null && frame != null)
                    audioFrameListener?.invoke(frame.data, frame.sampleRate, frame.channel)
            }

            override fun onLocalProcessedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
            }

            override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
            }

            override fun onMixedPlayAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
            }
        })

        // Fixed rotation with the gravity sensor disabled keeps the local view from rotating with
        // the device.
        trtcCloud!!.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0)
        trtcCloud!!.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE)
        // The status log is cleared on each service creation, before effect setup writes to it.
        AVChatStatusLogHelper.clearLog()
        initBytedEffect()
    }

    /**
     * 未在CDN旁路转推时直接执行回调，否则停止转推并在停止后执行
     * (afterStopPublishingCDNRunnableList 保存停止 TRTC CDN 旁路转推后要执行的任务)
     */
    private fun postAfterStopPublishingCDN(callback: () -> Unit) {
        // Queued callbacks are not run here; this method only adds them to
        // afterStopPublishingCDNRunnableList and requests the stop.
        if (!publishingCDN) {
            AVChatStatusLogHelper.writerLog("postAfterStopPublishingCDN  publishingCDN: $publishingCDN", 1)
            callback()
        } else {
            afterStopPublishingCDNRunnableList.add(callback)
            stopPublishCDNStream()
        }
    }
}

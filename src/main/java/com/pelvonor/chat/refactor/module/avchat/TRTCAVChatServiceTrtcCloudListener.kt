/*
 * Builds the RTC engine listener for a TRTCAVChatService and turns engine callbacks into changes
 * of the service's fields and calls to its listeners. Failed room entries and switches clear
 * currentRoomId and leave the room, and successful ones only notify. First video frames start the
 * preview callbacks on the UI thread through the preview layout's post. CDN publish callbacks
 * update the publishing flags, run the work that was deferred until publishing stopped, and
 * restart publishing to a pending URL. Quality and statistics reports are copied into the app's
 * own model types and handed to the registered listeners.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.os.Bundle

import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.OppositeSideTRTCNetStatistics
import com.pelvonor.chat.refactor.model.TRTCNetStatistics
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

/**
 * 状态监听器，获取错误信息,网络监听
 */
internal fun TRTCAVChatService.getTrtcCloudListener(): TRTCCloudListener? {
    // A new object is returned on each call. Its callbacks read the service's fields when they
    // fire, not when the object is built.
    return object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            // A positive result is the elapsed time in ms; zero or below is an error code.
            if (result > 0) {
                AVChatStatusLogHelper.writerLog("进房成功(拨号/接通成功)(enter)，耗时: ${result}ms", 1)
                // On success only the listener is told, because the room-entry task has already
                // set currentRoomId.
                listener?.onCallSuccess()
            } else {
                AVChatStatusLogHelper.writerLog("进房失败(拨号/接通失败)(enter)，错误码: $result", 1)
                // Resetting to 0 makes the next callAction do a full enterRoom rather than
                // switchRoom.
                currentRoomId = 0
                // This leaves the room before onCallFailed, so anything reacting to the failure
                // finds the engine already out of the room.
                trtcCloud!!.exitRoom()
                listener?.onCallFailed()
            }
        }
        /**
         * An errCode of 0 is success. Any other value gets the same cleanup as a failed enterRoom,
         * except that exitRoom runs before currentRoomId is cleared.
         */
        override fun onSwitchRoom(errCode: Int, errMsg: String?) {
            if (errCode == 0) {
                AVChatStatusLogHelper.writerLog("进房成功(拨号/接通成功)(switch)", 1)
                listener?.onCallSuccess()
            } else {
                trtcCloud!!.exitRoom()
                currentRoomId = 0
                AVChatStatusLogHelper.writerLog("进房失败(拨号/接通失败)(switch)，错误码: $errCode, 错误信息：$errMsg", 1)
                listener?.onCallFailed()
            }
        }
        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            // A null userId marks the local camera stream.
            if (userId == null) {
                //本地预览首帧到达
                if(!customVideoCapture) {
                    AVChatStatusLogHelper.writerLog("本地预览首帧视频画面到达(未开启自定义视频采集)，表示已接通并且预览正常，可以回调。streamType:${streamType}, width:${width}, height:${height}", 1)
                    //初始化美颜
                    initEffect()
                    // Callbacks run via the layout's post. If localPreviewLayout is null, none of
                    // them fire.
                    localPreviewLayout?.post {
                        // The list is not cleared here, so the same callbacks run again on any
                        // later local first frame.
                        onLocalFirstFrameListenerList.forEach {
                            it.invoke()
                        }
                        onLocalPreviewSuccess()
                    }
                }
            } else {
                //远端预览首帧到达
                AVChatStatusLogHelper.writerLog("远端预览首帧视频画面到达，表示已接通并且预览正常，可以回调。userId:${userId}, streamType:${streamType}, width:${width}, height:${height}", 1)
                // The remote callback is also posted through localPreviewLayout. While that layout
                // is null, onRemotePreviewSuccess is not called.
                localPreviewLayout?.post {
                    listener?.onRemotePreviewSuccess()
                }
            }
        }

        /**
         * Errors are only logged. They neither end the call nor reach the service's listener.
         */
        override fun onError(errCode: Int, errMsg: String?, extras: Bundle?) {
            super.onError(errCode, errMsg, extras)
            AVChatStatusLogHelper.writerLog("onError ${errCode} ${errMsg} ${extras} ", 1)
        }

        override fun onWarning(errCode: Int, errMsg: String?, extras: Bundle?) {
            super.onWarning(errCode, errMsg, extras)
            AVChatStatusLogHelper.writerLog("onWarning ${errCode} ${errMsg} ${extras} ", 1)
        }

        override fun onStopPublishCDNStream(err: Int, errMsg: String?) {
            // The flag is cleared first, so the queued runnables and the restart below see CDN
            // publishing as stopped.
            publishingCDN = false
            AVChatStatusLogHelper.writerLog("已停止CDN转推, err:$err, errMsg:$errMsg", 1)
            //执行之前为了停止CDN转推而暂停的执行队列
            afterStopPublishingCDNRunnableList.forEach {
                it.invoke()
            }
            // The list is cleared after running, so each queued runnable runs once, on the first
            // stop that follows.
            afterStopPublishingCDNRunnableList.clear()
            //如有待转推的CDN地址，则在停止后向其转推
            tempPublishCDNUrl?.apply {
                var url = this
                if (url == tempPublishCDNUrl) {
                    AVChatStatusLogHelper.writerLog("正在向新的CDN地址转推，url:${tempPublishCDNUrl}", 1)
                    // The pending URL is cleared before the restart, so a later stop does not
                    // publish to it again.
                    tempPublishCDNUrl = null
                    startPublishCDNStream(url)
                }
            }
        }

        override fun onStartPublishCDNStream(err: Int, errMsg: String?) {
            if (err != 0) {
                // On failure both flags drop, so the stream counts as not publishing.
                publishing = false
                publishingCDN = false
                AVChatStatusLogHelper.writerLog("CDN转推失败，err:$err, errMsg:$errMsg", 1)
            } else {
                publishingCDN = true
                AVChatStatusLogHelper.writerLog("已开始CDN转推，err:$err, errMsg:$errMsg", 1)
            }
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            AVChatStatusLogHelper.writerLog("用户${userId}已进房,正准备接通, mute:${mute}", 1)
            // Applies the current mute state to each newcomer, so users joining after a mute are
            // also muted.
            trtcCloud!!.muteRemoteAudio(userId, mute)
            listener?.onRemoteUserEnter(userId)
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            // 远端视频可用且为当前预览的用户时开始渲染播放，否则停止渲染播放
            AVChatStatusLogHelper.writerLog("远端用户${userId}视频流可用状态改变: ${available}", 1)
            // With no remote layout set, availability changes are only logged, and no view is
            // started or stopped. Example: previewRemoteUserId 1234 starts the view for "1234"
            // when it becomes available and stops the view for "5678".
            if (remotePreviewLayout != null) {
                // previewRemoteUserId 0 renders any remote user; otherwise only the matching one.
                // Every other user's view is stopped.
                if((previewRemoteUserId==0 || previewRemoteUserId.toString() == userId) && available) {
                    trtcCloud!!.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteRenderParams)
                    trtcCloud!!.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remotePreview)
                } else {
                    trtcCloud!!.stopRemoteView(userId)
                }
            }
        }

        override fun onRemoteUserLeaveRoom(userId: String?, uid: Int) {
            super.onRemoteUserLeaveRoom(userId, uid)
            AVChatStatusLogHelper.writerLog("远端用户离开房间 uid ${uid} ${userId}", 1)
            // A null userId is logged but not passed on.
            userId?.let { listener?.onRemoteUserLeave(it) }
        }

        override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, msg: ByteArray) {
            // With no receiver set, custom messages are dropped.
            if (roomMsgReceiver != null) {
                // The payload is decoded with roomMsgCharset and passed on with the command id.
                // The sender's userId and seq are not forwarded.
                roomMsgReceiver?.invoke(cmdID, String(msg, roomMsgCharset))
            }
        }

        override fun onNetworkQuality(
            localQuality: TRTCCloudDef.TRTCQuality?,
            remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
        ) {
            // Nothing is reported without remote entries, even when local quality is present.
            if(remoteQuality!=null&&remoteQuality.isNotEmpty()) {
                val list = arrayListOf<OppositeSideTRTCNetStatistics>()
                // The stored id is turned into a string so it can be compared with the SDK's
                // userId strings.
                val loginUserId = PreferenceManager.getInstance().userId.toString()
                localQuality?.apply {
                    val statistics = OppositeSideTRTCNetStatistics()
                    statistics.quality = quality
                    statistics.userId = userId
                    // The logged-in user is taken only from localQuality and filtered from the
                    // remote list, so it appears at most once.
                    if(this.userId == loginUserId) {
                        list.add(statistics)
                    }
                }
                // Example: login "100", local entry "100", remote entries "100" and "200" gives
                // the list [100 (from local), 200].
                remoteQuality.forEach {
                    val statistics = OppositeSideTRTCNetStatistics()
                    statistics.quality = it.quality
                    statistics.userId = it.userId
                    if(it.userId != loginUserId) {
                        list.add(statistics)
                    }
                }
                // The listener is called even when the list ends up empty, for example when the
                // local entry's id differs and the only remote entry is the logged-in user.
                onTRTCStatisticsListener?.invoke(list)
            }
        }

        override fun onStatistics(stats: TRTCStatistics?) {
            // A fresh object is built for each report, so a listener that keeps it won't see it
            // overwritten by later reports.
            val statistics = TRTCNetStatistics()
            stats?.run {
                statistics.appCpu = appCpu
                statistics.systemCpu = systemCpu
                statistics.rtt = rtt
                statistics.upLoss = upLoss
                statistics.downLoss = downLoss
                statistics.sendBytes = sendBytes
                statistics.receiveBytes = receiveBytes
                // Without remoteArray, statistics.remoteArray keeps its default value.
                remoteArray?.apply {
                    val remoteList = arrayListOf<TRTCNetStatistics.TRTCRemoteStatistics>()
                    // Only jitterBufferDelay and videoBitrate are copied per remote user.
                    this.forEach {
                        val remoteStatistics = TRTCNetStatistics.TRTCRemoteStatistics()
                        remoteStatistics.jitterBufferDelay = it.jitterBufferDelay
                        remoteStatistics.videoBitrate = it.videoBitrate
                        remoteList.add(remoteStatistics)
                    }
                    statistics.remoteArray = remoteList
                }
            }
            // Invoked even when stats is null, with a default TRTCNetStatistics.
            onStatisticsListener?.invoke(statistics)
        }
    }
}

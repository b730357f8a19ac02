/*
 * Builds a deferred task that puts the service into a TRTC room, and does nothing when trtcCloud
 * is null or the room is already current. When another room is active, it switches rooms using the
 * new userSig. From room 0 it registers the listener, fills TRTCParams as anchor, sets audio
 * routing by chat type and enters. currentRoomId records the target, so a repeat call for the same
 * room is skipped.
 */
package com.pelvonor.chat.refactor.module.avchat

import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.tencent.trtc.TRTCCloudDef

/**
 * 进入房间：已在其它房间时切换房间，否则直接进房
 */
internal fun callActionTask(roomId: Int, userId: Int, service: TRTCAVChatService, userSig: String?, streamId: String?): () -> Unit = { with(service) {
    AVChatStatusLogHelper.writerLog("SDK进入房间，roomId: $roomId, userId: $userId, currentRoomId: ${currentRoomId}", 1)
    if (trtcCloud!=null) {
        if(currentRoomId!=roomId) {
            publishing = false
            switchLocalPreview(AVChatManager.isVideoChat())//先切换本地预览
            // Zero means no room is joined; any other value means one is active and must be
            // switched.
            if(currentRoomId!=0) {
                val config = TRTCCloudDef.TRTCSwitchRoomConfig()
                config.roomId = roomId
                config.userSig = userSig.toString()
                trtcCloud!!.switchRoom(config)
                currentRoomId = roomId
                AVChatStatusLogHelper.writerLog("进入房间(switch) roomId: $roomId, userId: $userId", 1)
            } else {
                // The listener is set only on first entry; a switch keeps the existing one.
                trtcCloud!!.setListener(trtcCloudListener)
                val params = TRTCCloudDef.TRTCParams()
                params.sdkAppId = 1400213187
                params.roomId = roomId
                params.userId = "$userId"
                params.role = TRTCCloudDef.TRTCRoleAnchor//主播角色
                params.userSig = userSig.toString()
                params.streamId = streamId
                trtcCloud!!.setAudioQuality(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
                if (AVChatManager.isVideoChat()) {
                    trtcCloud!!.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia)//媒体音量
                    trtcCloud!!.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)//扬声器
                    trtcCloud!!.enterRoom(params, 0)//视频通话场景
                } else if (AVChatManager.isAudioChat()) {
                    trtcCloud!!.setSystemVolumeType(2)//通话音量
                    trtcCloud!!.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)//听筒
                    trtcCloud!!.enterRoom(params, 2)//语音通话场景
                }
                currentRoomId = roomId
                AVChatStatusLogHelper.writerLog("进入房间(enter) roomId: $roomId, userId: $userId", 1)
            }
        }
    }
}}

/*
 * Posts a join request to the fans-club/join endpoint for toUid, adding created_in only when it is
 * non-null. On a NO_ERROR response it runs the optional callback, and if the current non-voice
 * room belongs to toUid, it marks the room as joined and refreshes the fans-group widgets.
 */
package com.pelvonor.chat.modules.firstrecharge1yuan

import android.view.View
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.modules.room.manager.RoomController

@JvmOverloads
fun joinFansClub(toUid: String, createdIn: String? = null, success: (() -> Unit)? = null) {
    Requester.post("fans-club/join","fans-club/join")
        .addParam("to_uid", toUid).apply { createdIn?.let { addParam("created_in", it) } }.start { parsedData ->
        if (parsedData.requestErrorCode == ErrorCode.NO_ERROR) {
            try {
                success?.invoke()
                //加入成功，触发一次更新房间信息
                if (RoomController.getInstance()
                        .isRoomIn && RoomController.getInstance().roomManager.roomId == toUid && !RoomController.getInstance().isVoice
                ) {
                    RoomController.getInstance().roomManager.roomStateInfo.fans_club_isJoin = 1
                    // The flag was set to 1 just above, so this resolves to View.GONE and hides
                    // the join animation.
                    RoomController.getInstance().baseRoomHelper.liveRoomPresenter.widgetsHelper.setFansGroupJoinAnimationViewVisibility(
                        if (RoomController.getInstance().roomManager.roomStateInfo.fans_club_isJoin == 1) View.GONE else View.VISIBLE)
                    RoomController.getInstance().baseRoomHelper.liveRoomPresenter.widgetsHelper.showFansGroup()
                }
            }catch (e: Exception) {}


        }
    }
}

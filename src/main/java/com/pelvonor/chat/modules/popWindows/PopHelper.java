/*
 * Turns a pushed JSON message into one of several popups over the current top activity. show
 * parses the "data" field into a PopBean and drops it when broad_cast is empty or canShow rejects
 * it. It then switches on broad_cast: best-friend requests and friend level-ups get their own
 * helpers, red packet and task prize share one dialog, incoming calls get another, and any other
 * value is ignored. Both friend helpers skip the popup during an audio or video call and while the
 * user is in a room. Their dialog callbacks start calls, open the help page or queue a gift
 * message.
 */
package com.pelvonor.chat.modules.popWindows;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.common.util.string.StringUtil;
import com.pelvonor.chat.modules.im.repository.MessageRepository;
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.im.ui.chat.NewRequireBestFriendResultListener;
import com.pelvonor.chat.modules.im.vo.MessageAction;
import com.pelvonor.chat.modules.popWindows.bestFriend.BestFriendDialog;
import com.pelvonor.chat.modules.popWindows.bestFriend.BestFriendEnum;
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendBean;
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendDialog;
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendEnum;
import com.pelvonor.chat.modules.popWindows.incomingCall.IncomingCallDialog;
import com.pelvonor.chat.modules.popWindows.redpacket.RedPacketNewDialog;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.base.PageMappingManager;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PopHelper {

    /**
     * These are the broad_cast values compared in show's switch.
     */
    private static final String RED_PACKET_DIALOG = "RedPacket";
    private static final String INCOMING_CALL_DIALOG = "IncomingCall";
    private static final String REQUIRE_BESTFRIEND = "RequireBestFriend";
    private static final String FRIENDLEVELUP = "friend_level_up";
    private static final String TaskAutoPrize = "TaskAutoPrize";
    private static final String TASK_PRIZE = "TaskPrize";


    public static void show(JSONObject object) {
        // A message with no data field is dropped without any notice.
        if (object != null && object.has("data")) {
            try {
                // fastjson maps the data string onto PopBean. A JSONException from getString is
                // logged, and no popup is shown.
                PopBean popBean = JSON.parseObject(object.getString("data"), PopBean.class);
                if (popBean == null || StringUtil.isEmpty(popBean.getBroad_cast())) {
                    return;
                }
                if (!canShow(popBean)) {
                    return;
                }
                // Cast to AppCompatActivity because the dialogs below need its support fragment
                // manager or an AppCompatActivity host.
                AppCompatActivity topActivityStance = (AppCompatActivity) MyApplication.getInstance().getTopActivityStance();

                switch (popBean.getBroad_cast()) {
                    case REQUIRE_BESTFRIEND:
                        showBestFriendPop(popBean, topActivityStance);
                        break;
                    case FRIENDLEVELUP:
                        showFriendLevelUpPop(popBean, topActivityStance);
                        break;
                    case RED_PACKET_DIALOG:
                    // TaskPrize falls through to the red packet dialog, which receives the whole
                    // PopBean.
                    case TASK_PRIZE:
                        RedPacketNewDialog.Companion.show(topActivityStance.getSupportFragmentManager(), popBean);
                        break;
                    case INCOMING_CALL_DIALOG:
                        IncomingCallDialog.Companion.show(topActivityStance.getSupportFragmentManager(), popBean);
                        break;
                }
            } catch (JSONException e) {
                Log.e("aaaa", e.toString());
                e.printStackTrace();
            }
        }
    }

    private static void showBestFriendPop(PopBean popBean, AppCompatActivity topActivityStance) {
        // While an AVChatNewActivity is on top, the request is dropped, not held for later.
        if (ActivityList.INSTANCE.getTopActivity() instanceof AVChatNewActivity) {
            return;
        }
        boolean isInRoom = RoomController.getInstance() != null && RoomController.getInstance().isInRoom();
        if (isInRoom) {
            return;
        }
        // The list field carries the request details as JSON. If it yields no bean, nothing is
        // shown.
        NewRequireBestFriendBean bean = JSONUtil.fromJSON(popBean.getList(), NewRequireBestFriendBean.class);
        if (bean == null) {
            return;
        }
        // In the chat with the user who asks, the chat sends the gift.
        if (topActivityStance instanceof ChatActivity && ((ChatActivity) topActivityStance).getUid().equals(bean.getUid())) {
            NewRequireBestFriendDialog.Companion.show(topActivityStance, bean, new NewRequireBestFriendResultListener((ChatActivity) topActivityStance));
            return;
        }
        // Outside that chat, HELP opens the help page, and SEND_GIFT posts a MessageAction
        // carrying the chosen gift to MessageRepository. A null gift posts nothing.
        NewRequireBestFriendDialog.Companion.show(topActivityStance, bean, (giftBean, nrbfe) -> {
            if (nrbfe == NewRequireBestFriendEnum.HELP) {
                H5.INSTANCE.help();
            } else if (nrbfe == NewRequireBestFriendEnum.SEND_GIFT) {
                if (giftBean != null) {
                    MessageRepository.Companion.getInstance().setMessageAction(new MessageAction("0", null, "", "", null, null, null, null, giftBean, false));
                }
            }
        });
    }

    private static void showFriendLevelUpPop(PopBean popBean, AppCompatActivity topActivityStance) {
        if (ActivityList.INSTANCE.getTopActivity() instanceof AVChatNewActivity) {
            return;
        }
        boolean isInRoom = RoomController.getInstance() != null && RoomController.getInstance().isInRoom();
        if (isInRoom) {
            return;
        }
        BestFriendDialog.Companion.show(popBean, topActivityStance, bestFriendEnum -> {
            // The other party is whichever of to_uid and from_uid is not the signed-in user, with
            // to_uid checked first. With user 7, to_uid "7" and from_uid "12" give "12". If both
            // are null or equal the user, the callback does nothing.
            String currentUid = "";
            if (popBean.getTo_uid() != null
                    && !popBean.getTo_uid().equals(String.valueOf(PreferenceManager.getInstance().getUserId()))) {
                currentUid = popBean.getTo_uid();
            } else if (popBean.getFrom_uid() != null
                    && !popBean.getFrom_uid().equals(String.valueOf(PreferenceManager.getInstance().getUserId()))) {
                currentUid = popBean.getFrom_uid();
            }
            if (TextUtils.isEmpty(currentUid)) {
                return;
            }
            if (bestFriendEnum == BestFriendEnum.VIDEO) {
                // VIDEO and SOUND place the same call to the other party. They differ only in the
                // "video" or "voice" type, and both are tagged with the best-friend entry point.
                AVChatManager.INSTANCE.call(topActivityStance,
                        Integer.parseInt(currentUid),
                        "",
                        "",
                        "video",
                        CreateInType.BEST_FRIEND.getValue());
            } else if (bestFriendEnum == BestFriendEnum.SOUND) {
                AVChatManager.INSTANCE.call(topActivityStance,
                        Integer.parseInt(currentUid),
                        "",
                        "",
                        "voice",
                        CreateInType.BEST_FRIEND.getValue());
            } else if (bestFriendEnum == BestFriendEnum.HELP) {
                H5.INSTANCE.help();
            }
        });
    }

    /**
     * is_show equal to 1, or auto_hidden at zero or above, turns showing on. An empty
     * pop_position, or one holding neither "*" nor the current page, then turns it off again. For
     * example, is_show 0 with auto_hidden -1 is always rejected, while auto_hidden 5 with
     * pop_position containing "*" shows on any page.
     */
    private static boolean canShow(PopBean popData) {
        boolean isShow = false;
        if (popData.is_show == 1) {
            isShow = true;
        }
        if (popData.auto_hidden >= 0) {
            isShow = true;
        }
        if (popData.pop_position.isEmpty()) {
            isShow = false;
        }
        if (!popData.pop_position.contains("*") && !popData.pop_position.contains(PageMappingManager.INSTANCE.getCurrentPage())) {
            isShow = false;
        }
        return isShow;
    }
}

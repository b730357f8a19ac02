/*
 * Keeps, as one process-wide instance, the room the user is in, and opens the room screen. Every
 * start and join method ends in open, which records the anchor flag and starts BaseRoomActivity
 * with the room id and the voice flag. That screen then calls enterRoom as it is created and
 * leaveRoom when it is destroyed. The permission checks only test grants the app already holds and
 * report at once; they never request anything.
 */
package com.pelvonor.chat.modules.room.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.activities.BaseRoomActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens live and voice rooms (BaseRoomActivity) and knows the room the user is in. A user's own
 * live room has the user's id.
 */
public class RoomController {
    private static final RoomController instance = new RoomController();
    private RoomManager roomManager = new RoomManager();
    private BaseRoomHelper baseRoomHelper = new BaseRoomHelper();
    private boolean inRoom;
    private boolean voice;
    private boolean anchor;
    public String room_cover;
    public String room_enter_cover;

    public static RoomController getInstance() {
        return instance;
    }

    /** Going live needs the camera and the microphone. */
    public static void checkPushPermissions(Context context, Function1<Boolean, Unit> callback) {
        // True only when both permissions are already granted. The callback runs synchronously,
        // before this method returns.
        callback.invoke(granted(context, Manifest.permission.CAMERA) && granted(context, Manifest.permission.RECORD_AUDIO));
    }

    public static void checkPushVoicePermissions(Activity activity, Function1<Boolean, Unit> callback) {
        callback.invoke(granted(activity, Manifest.permission.RECORD_AUDIO));
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The user's own live room. */
    public void startLiveRoom(Context context) {
        // Opens the user's own room as anchor, not as a voice room.
        joinRoom(context, false, true, "", null, null);
    }

    public void startLiveRoom(Context context, String roomId) {
        open(context, roomId, false, false);
    }

    public void joinRoom(Context context, boolean voice, boolean anchor, String from, Object roomInfo, Object callback) {
        // Ignores from, roomInfo and callback and always opens the room whose id is the logged-in
        // user's id. For example, user 42 opens room "42".
        open(context, String.valueOf(PreferenceManager.getInstance().getUserId()), voice, anchor);
    }

    public void startRoom(Context context, String roomId, String type, boolean anchor) {
        // Only the exact type "voice" opens a voice room; any other string, or null, opens a live
        // room.
        open(context, roomId, "voice".equals(type), anchor);
    }

    public void startVoiceRoom(Context context, String roomId) {
        open(context, roomId, true, false);
    }

    private void open(Context context, String roomId, boolean voice, boolean anchor) {
        // Set here, before the screen exists, because enterRoom leaves it untouched; leaveRoom
        // clears it.
        this.anchor = anchor;
        // A null context falls back to the application context.
        Context from = context == null ? MyApplication.applicationContext : context;
        Intent intent = new Intent(from, BaseRoomActivity.class).putExtra("room_id", roomId).putExtra("voice", voice);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Called by the room screen when it opens and closes. */
    public void enterRoom(String roomId, boolean voice) {
        // Each entry builds a fresh manager and helper, so state such as closedMicUid or
        // previewing from an earlier room does not carry over.
        roomManager = new RoomManager();
        // A null id is stored as an empty string.
        roomManager.roomId = roomId == null ? "" : roomId;
        baseRoomHelper = new BaseRoomHelper();
        this.voice = voice;
        inRoom = true;
    }

    public void leaveRoom() {
        inRoom = false;
        anchor = false;
        // Only the manager is reset here; the helper and the voice flag keep their last values
        // after leaving.
        roomManager = new RoomManager();
    }

    public void setRoom_cover(String cover) {
        room_cover = cover;
    }

    public void setRoom_enter_cover(String cover) {
        room_enter_cover = cover;
    }

    public RoomManager getRoomManager() {
        return roomManager;
    }

    public BaseRoomHelper getBaseRoomHelper() {
        return baseRoomHelper;
    }

    public boolean isAnchor() {
        return anchor;
    }

    /** Rooms never shrink into a floating window in this build. */
    public boolean isNeedFloat() {
        return false;
    }

    /**
     * isExistRoom, isInRoom and isRoomIn all return the same flag.
     */
    public boolean isExistRoom() {
        return inRoom;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public boolean isRoomIn() {
        return inRoom;
    }

    public boolean isVoice() {
        return voice;
    }
}

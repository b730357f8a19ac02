package com.pelvonor.chat.modules.room.manager;

import android.widget.LinearLayout;

import com.chat520.roomlibrary.ViewLive;
import com.pelvonor.chat.modules.room.widgets.ViewLiveGroup;

/** The room the user is in: its id, its state and the views its streams are drawn in. */
public class RoomManager {
    public String roomId = "";
    public RoomStateInfo roomStateInfo = new RoomStateInfo();
    public ViewLive bigView;
    public boolean previewing;

    public static class RoomStateInfo {
        public int fans_club_isJoin;
        public final RoomUser user = new RoomUser();
    }

    /** The user as the room knows them. */
    public static class RoomUser {
        public String is_stealth = "0";
    }

    public void initViews(ViewLive bigView, ViewLive pkView, LinearLayout bigViewGroup, ViewLive smallViewPlay,
            ViewLive smallViewPublish, ViewLiveGroup group) {
        this.bigView = bigView;
        previewing = true;
    }

    /** Stops the camera preview of the anchor. */
    public void stopLocalPreview() {
        previewing = false;
    }
}

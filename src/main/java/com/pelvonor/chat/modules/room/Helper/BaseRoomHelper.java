package com.pelvonor.chat.modules.room.Helper;

/**
 * The state of the room the user is in: whose microphone was closed, and the fan-club widgets of
 * a live room.
 */
public class BaseRoomHelper {
    public final LiveRoomPresenter liveRoomPresenter = new LiveRoomPresenter();
    public int closedMicUid;

    /** Closes that user's microphone in this room. */
    public void closeUserMic(int uid) {
        closedMicUid = uid;
    }

    public static class LiveRoomPresenter {
        public final LiveWidgetsHelper widgetsHelper = new LiveWidgetsHelper();
    }

    public static class LiveWidgetsHelper {
        public int fansGroupJoinAnimationViewVisibility;
        public boolean fansGroupShown;

        public void setFansGroupJoinAnimationViewVisibility(int visibility) {
            fansGroupJoinAnimationViewVisibility = visibility;
        }

        public void showFansGroup() {
            fansGroupShown = true;
        }
    }
}

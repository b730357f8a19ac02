package com.pelvonor.chat.modules.room.activities;

import android.os.Bundle;

import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.databinding.ActivityBaseRoomBinding;
import com.pelvonor.chat.modules.room.Helper.BaseWidgetsHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;

/**
 * A live or voice room (extras "room_id", "voice"): its views; the streams need the RTC service
 * this build lacks, so they stay empty. RoomController knows the room while this screen lives.
 */
public class BaseRoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBaseRoomBinding binding = ActivityBaseRoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        RoomController.getInstance().enterRoom(getIntent().getStringExtra("room_id"), getIntent().getBooleanExtra("voice", false));
        new BaseWidgetsHelper().initViews(this, binding);
    }

    @Override
    protected void onDestroy() {
        RoomController.getInstance().leaveRoom();
        super.onDestroy();
    }
}

package com.pelvonor.chat.modules.room.Helper

import android.app.Activity
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.room.manager.RoomController
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The live room's widget part hands the room's views to the room manager. */
@RunWith(RobolectricTestRunner::class)
class BaseWidgetsHelperTest {

    /** The user leaves the room: a later call would otherwise ask to leave it first. */
    @After
    fun tearDown() = RoomController.getInstance().leaveRoom()

    @Test
    fun openingALiveRoomGivesTheRoomManagerTheRoomsBigView() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoomController.getInstance().startLiveRoom(host, "10001")
        val room = TestHost.next(host)
        val manager = RoomController.getInstance().roomManager
        assertSame(room.findViewById(R.id.vlBigView), manager.bigView)
        assertTrue(manager.previewing)
    }
}

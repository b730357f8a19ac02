/*
 * The "+" menu: a one-button message dialog whose button starts a live room.
 */
package com.pelvonor.chat.modules.main

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.room.manager.RoomController
import com.pelvonor.chat.modules.widgets.MessageDialogFragment
import com.pelvonor.chat.refactor.util.resToString

/** The "+" menu: going live. */
class PlusDialogFragment : MessageDialogFragment(resToString(R.string.go_live), null, resToString(R.string.go_live), {
    /**
     * The room opens on the activity the application reports as topmost at tap time.
     */
    RoomController.getInstance().startLiveRoom(com.pelvonor.chat.MyApplication.getInstance().topActivityStance)
})

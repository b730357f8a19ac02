package com.pelvonor.chat.refactor.module.trtc

import com.pelvonor.chat.MyApplication
import com.tencent.trtc.TRTCCloud

/** The app's one RTC engine. */
object TRTCCloudProvider {
    fun getCloud(): TRTCCloud = TRTCCloud.sharedInstance(MyApplication.applicationContext)
}

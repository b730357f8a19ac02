package com.pelvonor.chat.refactor.model

import com.jiandanlangman.requester.ParsedData

/** The answer to switching the camera mask (user/info infos=magisk_change). */
class VideoMask : BaseResponseMode(), ParsedData

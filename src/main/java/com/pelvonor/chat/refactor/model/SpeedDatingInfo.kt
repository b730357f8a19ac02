package com.pelvonor.chat.refactor.model

/** The refactor module's name for the speed-dating partner's info. */
typealias SpeedDatingInfo = com.pelvonor.chat.modules.index.dating.SpeedDatingInfo

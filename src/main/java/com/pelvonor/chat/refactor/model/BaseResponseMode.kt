package com.pelvonor.chat.refactor.model

import com.jiandanlangman.requester.ParsedData

/**
 * The common envelope of the server's answers; models add their payload fields.
 */
open class BaseResponseMode : ParsedData {
    var status: String? = null
    var err_code: String? = null
    var err_msg: String? = null
}

package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/**
 * Face verification with the server's token (extra "token"): it needs a face service this build
 * lacks, so it ends without RESULT_OK.
 */
class RealAuthActivity : TextPageActivity(R.string.face_verification, R.string.service_unavailable)

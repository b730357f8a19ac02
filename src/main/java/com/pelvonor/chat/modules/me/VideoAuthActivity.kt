package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/** Video verification: it needs a camera and a verification service this build lacks. */
class VideoAuthActivity : TextPageActivity(R.string.video_verification, R.string.service_unavailable)

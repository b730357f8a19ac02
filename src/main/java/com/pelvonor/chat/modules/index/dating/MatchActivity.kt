package com.pelvonor.chat.modules.index.dating

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/** Video matching: it needs the video-call service this build lacks. */
class MatchActivity : TextPageActivity(R.string.video_match, R.string.service_unavailable)

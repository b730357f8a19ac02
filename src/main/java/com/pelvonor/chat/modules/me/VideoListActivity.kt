package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/** The videos of the user given as extra "uid". */
class VideoListActivity : TextPageActivity(R.string.video_list, R.string.list_empty)

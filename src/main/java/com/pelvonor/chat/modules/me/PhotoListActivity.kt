package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/** The photos of the user given as extra "uid". */
class PhotoListActivity : TextPageActivity(R.string.photo_list, R.string.list_empty)

package com.pelvonor.chat.modules.me

import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/**
 * Face verification with the server's token (extra "token"): a plain stand-in for the face
 * service, which this build lacks. It answers "not verified" (result "0") with its message.
 */
class RealAuthActivity : TextPageActivity(R.string.face_verification, R.string.service_unavailable) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().putExtra("result", "0").putExtra("msg", getString(R.string.service_unavailable)))
    }
}

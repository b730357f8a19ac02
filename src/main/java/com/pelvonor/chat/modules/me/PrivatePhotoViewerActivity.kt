/*
 * Shows one centred TextView whose text is private_photo_title formatted with the id extra, or
 * with an empty string when that extra is absent.
 */
package com.pelvonor.chat.modules.me

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity

/** The viewer of a private photo (extra "id"). */
class PrivatePhotoViewerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = getString(R.string.private_photo_title, intent.getStringExtra("id") ?: "")
        })
    }
}

/*
 * Shows MainDynamicFragment inside the fav_activity layout's container, under a title bar with a
 * back button and no right button.
 */
package com.pelvonor.chat.modules.dynamic

import android.os.Bundle
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.modules.index.MainDynamicFragment

/** The dynamics feed on a screen of its own. */
class DynamicActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fav_activity)
        findViewById<android.widget.TextView>(R.id.title).setText(R.string.dynamic)
        findViewById<android.view.View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.topBarRightBtn).visibility = android.view.View.GONE
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack two feeds.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, MainDynamicFragment()).commit()
        }
    }
}

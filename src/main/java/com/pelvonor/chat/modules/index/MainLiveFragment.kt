package com.pelvonor.chat.modules.index

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvonor.chat.R

/**
 * Page 2 of the main screen: live rooms, which need the live-room service this build lacks, so
 * the page only says so.
 */
class MainLiveFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        text.gravity = Gravity.CENTER
        text.setText(R.string.live_unavailable)
        return text
    }

    fun backTopRefreshData() {
    }
}

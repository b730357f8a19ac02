package com.pelvonor.chat.modules.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ImageLoader

/** MainActivity's "me" page: the logged-in user's avatar, nickname and ID. */
class MeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_me, container, false)

    override fun onResume() {
        super.onResume()
        val view = view ?: return
        val user = PreferenceManager.getInstance()
        ImageLoader.displayImage(requireContext(), user.userAvatar, view.findViewById<ImageView>(R.id.iv_avatar), true)
        view.findViewById<TextView>(R.id.tv_nickname).text = user.userNickName
        view.findViewById<TextView>(R.id.tv_uid).text = getString(R.string.me_id, user.userId)
    }
}

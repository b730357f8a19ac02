package com.pelvonor.chat.modules.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.base.router.Path
import com.pelvonor.chat.modules.me.fansclub.FansClubActivity
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * MainActivity's "me" page: the logged-in user's avatar, nickname and ID, and a row for each of
 * the user's own screens: profile, fans, following, fan clubs, recharge, VIP, emoji, drift
 * bottle and settings.
 */
class MeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_me, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The context is read once here and captured by every click listener below.
        val context = requireContext()
        // Screens the router opens go through their routes; the others open directly.
        mapOf(
            R.id.me_edit_profile to Path.PATH_USER_EDIT,
            R.id.me_fans to Path.PATH_FANS_LIST,
            R.id.me_fav to Path.PATH_FOCUS_LIST,
            R.id.me_recharge to Path.PATH_PAY,
            R.id.me_bottle to Path.PATH_BOTTLE,
            R.id.me_setting to Path.PATH_SETTING
        ).forEach { (row, path) -> view.findViewById<View>(row).setOnClickListener { NAURLRouter.routeUrl(context, "route://$path") } }
        // Each Intent is built once and reused on every tap. The VIP row opens RechargeActivity
        // with page 1, which that activity makes its VIP page, and with from set to the MAIN
        // value.
        mapOf(
            R.id.me_fans_club to Intent(context, FansClubActivity::class.java),
            R.id.me_vip to Intent(context, RechargeActivity::class.java).putExtra("from", CreateInType.MAIN.value).putExtra("page", 1),
            R.id.me_emoji to Intent(context, MineEmojiActivity::class.java)
        ).forEach { (row, screen) -> view.findViewById<View>(row).setOnClickListener { startActivity(screen) } }
    }

    override fun onResume() {
        super.onResume()
        // The early return covers a fragment that has no view, leaving nothing to fill.
        val view = view ?: return
        val user = PreferenceManager.getInstance()
        ImageLoader.displayImage(requireContext(), user.userAvatar, view.findViewById<ImageView>(R.id.iv_avatar), true)
        view.findViewById<TextView>(R.id.tv_nickname).text = user.userNickName
        // me_id is a format string that takes the user ID as its one argument.
        view.findViewById<TextView>(R.id.tv_uid).text = getString(R.string.me_id, user.userId)
    }
}

/*
 * The view is a TextView built in code. setNearCount stores the count and show writes it whenever
 * the view exists, so a count set before the view is created is shown by onViewCreated.
 */
package com.pelvonor.chat.modules.im.ui.chatlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil

/** The line above the conversation list telling how many people are nearby (hidden at none). */
class ChatTopFragment : Fragment() {
    private var nearCount = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            val padding = ScreenUtil.dp2px(12)
            setPadding(padding, padding / 2, padding, padding / 2)
            setTextColor(resources.getColor(R.color.gray_3, null))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        show()
    }

    fun setNearCount(count: String) {
        nearCount = count
        show()
    }

    private fun show() {
        // Before the view exists, or after it is gone, show does nothing and the stored count
        // waits.
        val text = view as? TextView ?: return
        // Hidden for an empty string or "0"; any other value, e.g. "5", is shown through
        // chat_near_count.
        text.visibility = if (nearCount.isEmpty() || nearCount == "0") View.GONE else View.VISIBLE
        text.text = getString(R.string.chat_near_count, nearCount)
    }
}

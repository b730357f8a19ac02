package com.pelvonor.chat.modules.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R

/**
 * The results of one search (argument "keywords"): tells the server of the search (search/index,
 * which keeps it in the history SearchFragment shows), puts SearchMessageFragment for the keyword
 * into the activity's container, and takes it and its "more" pages away again with itself. A
 * touch on the results hides the keyboard (onHideKeyboard).
 */
class SearchResultFragment(private val onHideKeyboard: () -> Unit = {}) : Fragment() {

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            setOnTouchListener { _, _ ->
                onHideKeyboard()
                false
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val keyword = arguments?.getString("keywords") ?: return
        post("search/index").addParam("keywords", keyword).start()
        parentFragmentManager.beginTransaction()
            .add(R.id.container, SearchMessageFragment.newInstance(keyword), PAGES[0])
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val manager = parentFragmentManager
        val transaction = manager.beginTransaction()
        PAGES.mapNotNull { manager.findFragmentByTag(it) }.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }

    companion object {
        private val PAGES = listOf("SearchMessageFragment", "SearchContactsFragment", "SearchChatRecordFragment")
    }
}

/*
 * Runs the message search screen, where one edit box switches between two fragments in
 * R.id.container: a SearchFragment shown while the box is empty, and a SearchResultFragment tagged
 * "SearchResultFragment" that is built anew for each search. The search button, the keyboard's
 * search action and a pick inside SearchFragment all go through pressSearch and toSearch. toSearch
 * hides the SearchFragment, drops any earlier result fragment and adds a new one. Clearing the box
 * removes the results and shows the SearchFragment again. Activity results are handed on to every
 * attached fragment.
 */
package com.pelvonor.chat.modules.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivitySearchMessageBinding
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.ToastUtils

class SearchActivity : AppBarActivity() {

    companion object {
        const val REQUEST_CODE_ACCOST_SEARCH = 0
        const val REQUEST_CODE_ACCOST_SEARCH_RESULT = 1
        fun startActivity(
            context: Activity,
            options: Bundle?
        ) {
            // Starts the screen for a result with request code 4, so the caller gets the result
            // back under that code; options is passed through as launch options.
            context.startActivityForResult(
                Intent(context, SearchActivity::class.java),
                4,
                options
            )
        }
    }

    private lateinit var binding: ActivitySearchMessageBinding

    //搜索内容
    private val searchFragment = SearchFragment {
        // Runs when SearchFragment hands back a text: it fills the box, puts the cursor at its end
        // and searches as if the button were pressed. It reads the lateinit binding, so it only
        // works once onCreate has run.
        binding.etContent.setText(it)
        binding.etContent.setSelection(it.length)
        pressSearch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and initView, since both read it.
        binding = ActivitySearchMessageBinding.inflate(layoutInflater)
        setTitle("搜索")
        setContentView(binding.getRoot())
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        initView()
        UploadActionUtils.addAction("search:join", "进入搜索", "click")
    }

    private fun initView() {
        binding.searchButton.onClick {
            pressSearch()
        }

        // Returning true consumes the keyboard's search action; any other action is left to the
        // default handling.
        binding.etContent.setOnEditorActionListener { v, actionId, event -> //响应键盘上的搜索按钮
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pressSearch()
                true
            } else {
                false
            }
        }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // This runs both for manual deletion and for the clean button, which sets the text
                // to "".
                if (s.isNullOrEmpty()) {
                    binding.clean.visibility = View.GONE
                    // The SearchFragment is only hidden after a search, so the results are removed
                    // and it is shown again only in that case; otherwise the box was already empty
                    // of results.
                    if (!searchFragment.isVisible) {
                        removeSearchResultFragment()
                        supportFragmentManager.beginTransaction()
                            .show(searchFragment).commit()
                    }
                } else {
                    binding.clean.visibility = View.VISIBLE
                }
            }
        })
        binding.clean.onClick {
            binding.etContent.setText("")
            OtherUtils.showSoftInputFromWindow(binding.etContent)
        }
        // Any SearchFragment the manager already holds, such as one restored after recreation, is
        // removed in the same transaction that adds this instance, so the container holds only
        // one.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filterIsInstance<SearchFragment>()
            .forEach { transaction.remove(it) }
        transaction
            .add(R.id.container, searchFragment)
            .commit()
    }

    private fun pressSearch() {
        // Trimming means input such as "  " counts as empty and shows the toast instead of
        // searching.
        val searchText = binding.etContent.getText().trim().toString()
        if (searchText.isEmpty()) {
            ToastUtils.getInstance().showToast(getString(R.string.pls_input_nickname_or_id))
        } else {
            toSearch(searchText)
        }
    }

    private fun toSearch(searchText: String) {
        // The fragment is hidden rather than removed, so it keeps its state and afterTextChanged
        // can show it again.
        supportFragmentManager.beginTransaction().hide(searchFragment).commit()

        // At most one result fragment is kept, found by its tag.
        removeSearchResultFragment()
        val searchResultFragment =  SearchResultFragment {
            OtherUtils.hideSoftInputFromWindow(binding.etContent)
        }
        val bundle = Bundle()
        // The result fragment reads the query under the key "keywords".
        bundle.putString("keywords", searchText)
        searchResultFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .add(R.id.container, searchResultFragment, "SearchResultFragment")
            .commit()
        // The keyboard is closed once the results are added; the result fragment's callback closes
        // it again when it is triggered.
        OtherUtils.hideSoftInputFromWindow(binding.etContent)
    }
    private fun removeSearchResultFragment() {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag("SearchResultFragment")
        if(null != fragment){
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hidden fragments get the result too, so each one has to check the request code itself.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}

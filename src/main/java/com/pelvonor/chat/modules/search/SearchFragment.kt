/*
 * Runs a search-filter screen with four filters (age, height, province and real-person) and a grid
 * of search history words from the server. Each filter is picked in a bottom wheel dialog. On
 * every resume it loads the saved filter JSON from preferences into its fields and labels, then
 * requests page 1 of "search/index" to fill the history grid. Confirming writes the six fields
 * into an ordered map, saves it as JSON, returns it to the activity as the "filters" extra and
 * finishes the activity. Tapping a history word passes the word to clickCallBack.
 */
package com.pelvonor.chat.modules.search

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.SearchFragmentBinding
import com.pelvonor.chat.modules.search.adapter.ListAdapter
import com.pelvonor.chat.modules.search.adapter.SearchHistoryAdapter
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.me.task.BottomDoubleWheelDialog
import com.pelvonor.chat.refactor.util.StringUtil
import com.pelvonor.chat.utils.OtherUtils
import java.io.Serializable

/**
 * clickCallBack defaults to a no-op, so a fragment built without one ignores history taps.
 */
class SearchFragment(val clickCallBack: (String) -> Unit={}) : Fragment() {

    lateinit var binding: SearchFragmentBinding

    // The span-size lookup reads this list by position, so it is refilled in place by clear and
    // addAll instead of being reassigned.
    val searchHistoryList = mutableListOf<String>()

    lateinit var searchHistoryAdapter:SearchHistoryAdapter

    // onResume resets this to 1, and no other code shown changes it, so only the first page is
    // ever requested.
    private var page = 1

    // Null or empty means no limit in the label code of initData. min_age starts at "18", and
    // resetSelect sets it back to "18".
    var min_age:String?="18"
    var max_age: String? = null
    var min_height: String? = null
    var max_height: String?=null
    var province:String?=null
    var is_real_person: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding=SearchFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }


    // initData runs before the request on every resume. It overwrites only the fields whose saved
    // value is non-null, so fields for missing keys keep their in-memory values.
    override fun onResume() {
        super.onResume()
        initData()
        page=1
        loadDataFromServer(page)
    }

    private fun initView(){
        val paint = Paint()
        paint.textSize = OtherUtils.sp2px(13f)
        val hPadding = OtherUtils.dpToPx(24)
        // The grid gets one span per pixel of this width, which is the screen width minus 10dp.
        val width = OtherUtils.getScreenWidth(MyApplication.applicationContext)-OtherUtils.dpToPx(10)
        val gridLayoutManager = GridLayoutManager(context, width)

        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                val searchListWord  = searchHistoryList[position]  // 获取位置position对应的bean

                val textWidth = paint.measureText(searchListWord) // 计算它需要的宽度
                // A span is one pixel, so the word takes its text width plus padding, e.g. text
                // 60px wide plus 72px padding takes 132 spans, at most the full row.
                val needSpanCount = (textWidth + hPadding).toInt().coerceAtMost(width)  // 计算它占多少列
                return needSpanCount
            }
        }
        binding.searchHistory.layoutManager = gridLayoutManager
        searchHistoryAdapter = SearchHistoryAdapter(searchHistoryList){
            clickCallBack(it)
        }
        binding.searchHistory.adapter=searchHistoryAdapter
        // The list is emptied locally before "search/clear" is posted, and the empty callback
        // means the server result is never checked.
        binding.clearSearchHistory.onClick{
            searchHistoryAdapter.list.clear()
            searchHistoryAdapter.notifyDataSetChanged()
            post("search/clear")
                .start {

                }
        }
    }

    fun initListener(){
        binding.ageView.onClick {
            showAgeSelectDialog()
        }
        binding.ageView.getRightTextView().onClick {
            showAgeSelectDialog()
        }
        binding.heightView.onClick {
            showHeightSelectDialog()
        }
        binding.heightView.getRightTextView().onClick {
            showHeightSelectDialog()
        }
        binding.locationView.onClick {
            showLocationSelectDialog()
        }
        binding.locationView.getRightTextView().onClick {
            showLocationSelectDialog()
        }
        // Only the two known radio ids change is_real_person: "1" for the authenticated choice and
        // null for unlimited.
        binding.authStateRg.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == binding.filterHasAuthRb.id) {
                is_real_person = "1"
            } else if (checkedId == binding.filterUnlimitedRb.id) {
                is_real_person = null
            }
        }
        binding.tvReset.onClick { resetSelect() }
        // Confirming is the only path that saves filters. Changes in the dialogs stay in memory
        // until this runs.
        binding.tvSure.onClick {
            val filtersMap = linkedMapOf<String, String?>()
            var intent = Intent()
            filtersMap["min_height"] = min_height
            filtersMap["max_height"] = max_height
            filtersMap["min_age"] = min_age
            filtersMap["max_age"] = max_age
            // "全国" is stored as an empty string, and initData turns an empty province back into
            // the label "全国".
            if(province=="全国") {
                province = ""
            }
            filtersMap["province"] = province
            filtersMap["is_real_person"] = is_real_person
            // linkedMapOf returns a LinkedHashMap, which is Serializable, so the key order set
            // above is kept in the extra.
            intent.putExtra("filters", filtersMap as Serializable)
            PreferenceManager.getInstance().setUserFilterParams(JSON.toJSONString(filtersMap))
            LoggUtil.logInfo("BottomDoubleWheelDialog tvSure = " + JSON.toJSONString(filtersMap))
            // If the fragment is detached, the preference is still saved but no result is set.
            activity?.let {
                it.setResult(Activity.RESULT_OK, intent)
                it.finish()
            }
        }
    }

    private fun initData(){
        // When no saved JSON exists, the fields keep their current values and the labels are left
        // untouched.
        if(PreferenceManager.getInstance().getUserFilterParams().isNullOrEmpty().not()) {
            var filtersMap = JSON.parseObject(PreferenceManager.getInstance().getUserFilterParams())
            LoggUtil.logInfo("IndexNearByFragment initData2=" + filtersMap)
            // The casts expect string values, which matches what tvSure writes with
            // JSON.toJSONString.
            if (filtersMap["min_age"] != null) {
                min_age = filtersMap["min_age"] as String
            }
            if (filtersMap["max_age"] != null) {
                max_age = filtersMap["max_age"] as String
            }
            if (filtersMap["min_height"] != null) {
                min_height = filtersMap["min_height"] as String
            }
            if (filtersMap["max_height"] != null) {
                max_height = filtersMap["max_height"] as String
            }
            if (filtersMap["province"] != null) {
                province = filtersMap["province"] as String
            }
            if (filtersMap["is_real_person"] != null) {
                is_real_person = filtersMap["is_real_person"] as String
            }

            // A missing min height is shown as 150cm. For example, min null and max "180" gives
            // "150cm-180cm", and both null gives "150cm-不限".
            if (min_height.isNullOrEmpty()) {
                if (max_height.isNullOrEmpty()) {
                    binding.heightView.setRightText("150cm-不限")
                } else {
                    binding.heightView.setRightText("150cm-" + max_height + "cm")
                }

            } else {
                if (max_height.isNullOrEmpty()) {
                    binding.heightView.setRightText(min_height + "cm-不限")
                } else {
                    binding.heightView.setRightText(min_height + "cm-" + max_height + "cm")
                }
            }

            // For example, min "20" and max null gives "20岁-不限", and min empty with max "30" gives
            // "不限-30岁".
            if (max_age.isNullOrEmpty()) {
                binding.ageView.setRightText(min_age + "岁-不限")
            } else {
                if (min_age.isNullOrEmpty()) {
                    binding.ageView.setRightText("不限-" + max_age + "岁")
                } else {
                    binding.ageView.setRightText(min_age + "岁-" + max_age + "岁")
                }
            }

            if (province.isNullOrEmpty()) {
                binding.locationView.setRightText("全国")
            } else {
                binding.locationView.setRightText("" + province)
            }

            // Any non-empty value checks the authenticated button, not only "1".
            if (is_real_person.isNullOrEmpty()) {
                binding.authStateRg.check(binding.filterUnlimitedRb.id)
            } else {
                binding.authStateRg.check(binding.filterHasAuthRb.id)
            }
        }
    }

    // Resetting changes only the labels and fields. The saved preference stays until tvSure is
    // pressed.
    private fun resetSelect(){
        binding.ageView.setRightText(getString(R.string.default_age_hint))
        binding.heightView.setRightText(getString(R.string.default_height_hint))
        binding.locationView.setRightText(getString(R.string.default_location_hint))
        binding.authStateRg.check(binding.filterUnlimitedRb.id)
        min_height = null
        max_height = null
        min_age = "18"
        max_age = null
        province = null
        is_real_person = null
    }

    private fun showAgeSelectDialog() {
        val optionsLeft = resources.getStringArray(R.array.filter_left_age).toMutableList()
        val optionsRight = resources.getStringArray(R.array.filter_right_age).toMutableList()
        // The null and -1 arguments are passed as they are to the dialog, and the title prefixes
        // "筛选" to the row's left text.
        val dialog = BottomDoubleWheelDialog(
            context, R.style.BottomDialog,
            optionsLeft, optionsRight, null, -1, "筛选" + binding.ageView.getLeftText()
        )
        // The label shows the raw picked text, while the fields hold what findNumFromString
        // returns for each side.
        dialog.setOnDialogClickListener { minAge: String, maxAge: String ->
            LoggUtil.logInfo("BottomDoubleWheelDialog showAgeSelectDialog listener= " + minAge + "-" + maxAge)
            binding.ageView.setRightText(minAge + "-" + maxAge)
            min_age = StringUtil.findNumFromString(minAge)
            max_age = StringUtil.findNumFromString(maxAge)
        }
        dialog.show()
    }

    private fun showHeightSelectDialog() {
        val optionsLeft = resources.getStringArray(R.array.filter_left_height).toMutableList()
        val optionsRight = resources.getStringArray(R.array.filter_right_height).toMutableList()
        val dialog = BottomDoubleWheelDialog(
            context, R.style.BottomDialog,
            optionsLeft, optionsRight, null, -1, "筛选" + binding.heightView.getLeftText()
        )
        dialog.setOnDialogClickListener { first: String, second: String ->
            binding.heightView.setRightText(first + "-" + second)
            // An empty result from findNumFromString becomes null for min_height, so the label
            // code treats it as unlimited.
            min_height = StringUtil.findNumFromString(first).let { if (it.isNullOrEmpty()) null else it }
            max_height = StringUtil.findNumFromString(second)
            LoggUtil.logInfo("BottomDoubleWheelDialog showHeightSelectDialog listener= " + first + "-" + second + "," + min_height)
        }
        dialog.show()
    }

    private fun showLocationSelectDialog() {
        val optionsLeft = resources.getStringArray(R.array.filter_province).toMutableList()
        // This dialog is built without a right-hand option list, and the listener ignores its
        // second value.
        val dialog =
            BottomDoubleWheelDialog(context, R.style.BottomDialog, optionsLeft, null, -1, "筛选" + binding.locationView.getLeftText())
        dialog.setOnDialogClickListener { first: String, second: String? ->
            LoggUtil.logInfo("BottomDoubleWheelDialog showLocationSelectDialog listener= " + first)
            binding.locationView.setRightText(first)
            // The raw pick, including "全国", is stored here and converted only on confirm.
            province = first
        }
        dialog.show()
    }

    // Visibility of the title, the clear button and the grid follows whether the server list is
    // empty, and all three switch together.
    private fun initSearchHistoryData(searchHistories: ListAdapter.SearchListModel){
        searchHistoryList.clear()
        if (searchHistories.search_history.isNullOrEmpty()) {
            binding.tvSearchHistory.visibility = View.GONE
            binding.clearSearchHistory.visibility = View.GONE
            binding.searchHistory.visibility = View.GONE
        } else {
            binding.tvSearchHistory.visibility = View.VISIBLE
            binding.clearSearchHistory.visibility = View.VISIBLE
            binding.searchHistory.visibility = View.VISIBLE
        }
        searchHistoryList?.addAll(searchHistories.search_history?:mutableListOf())
        // The list is reversed after filling, so the server's last entry shows first:
        // ["a","b","c"] displays c, b, a.
        searchHistoryList.reverse()
        searchHistoryAdapter.notifyDataSetChanged()
    }

    // Only a NO_ERROR response updates the grid. On failure the previous history stays on screen.
    private fun loadDataFromServer(page: Int) {
        post("search/index")
                .addParam("page",page)
                .start(ListAdapter.SearchListModel::class.java) {
                    if(it.requestErrorCode == ErrorCode.NO_ERROR){
                        initSearchHistoryData(it.parsedData)
                    }
                }
    }
}

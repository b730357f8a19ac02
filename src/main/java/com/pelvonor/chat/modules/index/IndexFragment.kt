package com.pelvonor.chat.modules.index

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.FragmentIndexBinding
import com.pelvonor.chat.modules.firstrecharge1yuan.FirstRecharge1YuanHelper
import com.pelvonor.chat.modules.search.SearchActivity

/**
 * Page 0 of the main screen: the "near" and "dynamic" tabs, search, and the first-recharge gift,
 * which shows while the user may still take the 1-yuan offer.
 */
class IndexFragment : Fragment() {
    private var binding: FragmentIndexBinding? = null
    private val types = listOf("near", "dynamic")
    private val titles = listOf(R.string.index_near, R.string.index_dynamic)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentIndexBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = types.size
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
            override fun isViewFromObject(view: View, item: Any) = view == item
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = TextView(container.context)
                page.gravity = Gravity.CENTER
                page.text = getPageTitle(position)
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.searchButton.setOnClickListener { startActivity(Intent(requireContext(), SearchActivity::class.java)) }
        binding.ivRechargeGift.setOnClickListener { FirstRecharge1YuanHelper.showFirstRecharge1YuanDialog(childFragmentManager, 1) }
        FirstRecharge1YuanHelper.showFirstRecharge1YuanLiveData.observe(viewLifecycleOwner) {
            binding.ivRechargeGift.visibility = if (it) View.VISIBLE else View.GONE
        }
        FirstRecharge1YuanHelper.initFirstRechargeTips()
        FirstRecharge1YuanHelper.initFirstRechargeDialog { FirstRecharge1YuanHelper.showFirstRecharge1YuanDialog(childFragmentManager) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the tab of that type ("near" or "dynamic"). */
    fun setCurrentItemByType(type: String) {
        val index = types.indexOf(type)
        if (index >= 0) binding?.viewPager?.currentItem = index
    }

    fun reloadMenuConfig(isCurrentPage: Boolean) {
        binding?.viewPager?.adapter?.notifyDataSetChanged()
    }

    fun setMassVisibility(visibility: Int) {
        binding?.topLayout?.visibility = visibility
    }

    fun backTopRefreshData() {
        binding?.viewPager?.currentItem = 0
    }

    /** The near tab is where the guides lead. */
    fun guideNearFav() {
        setCurrentItemByType("near")
    }

    fun guideNear() {
        setCurrentItemByType("near")
    }
}

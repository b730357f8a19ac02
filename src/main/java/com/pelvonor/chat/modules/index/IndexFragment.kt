package com.pelvonor.chat.modules.index

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.pelvonor.chat.R
import com.pelvonor.chat.base.PagedListFragment
import com.pelvonor.chat.databinding.FragmentIndexBinding
import com.pelvonor.chat.modules.firstrecharge1yuan.FirstRecharge1YuanHelper
import com.pelvonor.chat.modules.search.SearchActivity

/**
 * Page 0 of the main screen: the "near" tab (IndexNearByFragment) and the "dynamic" tab (the
 * dynamics feed), search with the near list's filters, and the first-recharge gift, which shows
 * while the user may still take the 1-yuan offer. MainActivity hands it its activity results.
 */
class IndexFragment : Fragment() {
    private var binding: FragmentIndexBinding? = null
    private val types = listOf("near", "dynamic")
    private val titles = listOf(R.string.index_near, R.string.index_dynamic)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentIndexBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = types.size
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
            override fun getItem(position: Int): Fragment = if (position == 0) IndexNearByFragment() else MainDynamicFragment()
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.searchButton.setOnClickListener { SearchActivity.startActivity(requireActivity(), null) }
        binding.ivRechargeGift.setOnClickListener { FirstRecharge1YuanHelper.showFirstRecharge1YuanDialog(childFragmentManager, 1) }
        FirstRecharge1YuanHelper.showFirstRecharge1YuanLiveData.observe(viewLifecycleOwner) {
            binding.ivRechargeGift.visibility = if (it) View.VISIBLE else View.GONE
        }
        FirstRecharge1YuanHelper.initFirstRechargeTips()
        // The offer comes a second after the page: the main screen's first popups (a new user's
        // welcome gift) go first, as the two share one tap guard (OtherUtils.isFastDoubleClick).
        binding.root.postDelayed({
            // The answer may come once the page is gone (the screen turned meanwhile).
            if (isAdded) FirstRecharge1YuanHelper.initFirstRechargeDialog { if (isAdded) FirstRecharge1YuanHelper.showFirstRecharge1YuanDialog(childFragmentManager) }
        }, 1000)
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

    /** The shown tab goes back to its top and loads its first page again. */
    fun backTopRefreshData() {
        childFragmentManager.fragments.filter { it.isResumed }.forEach { (it as? PagedListFragment)?.reload() }
    }

    /** Search's filters (request 4) for the near tab, a dynamic's detail (1000) for the feed. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /** The near tab is where the guides lead. */
    fun guideNearFav() {
        setCurrentItemByType("near")
    }

    fun guideNear() {
        setCurrentItemByType("near")
    }
}

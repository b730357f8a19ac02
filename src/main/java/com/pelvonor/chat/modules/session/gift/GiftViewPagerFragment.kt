/*
 * Hosts up to three child pages in a ViewPager and passes its page-change events on to an optional
 * outside listener. newInstance stores a room id, a createdIn string and a starting page in the
 * arguments. onViewCreated attaches an adapter that reads the shared fragments list by index.
 * onActivityCreated then fills that list from the arguments and from the values given through the
 * setters, and moves to the starting page. refreshBagItem and the getter and setter for the
 * current page work only after this setup.
 */
package com.pelvonor.chat.modules.session.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.databinding.FragmentGiftViewPagerBinding
import com.pelvonor.chat.modules.session.gift.bag.BagGiftSelectedListener

/**
 * Hosts the gift, bag and action pages. The selected list and listeners must be set before
 * onActivityCreated, because pages are built only once, in initData. Added to a container it is
 * a panel (the chat's); shown, a dialog (the call's gift picker).
 */
class GiftViewPagerFragment : DialogFragment() {

    private lateinit var binding: FragmentGiftViewPagerBinding

    /**
     * Shared by the adapter and refreshBagItem, and empty until initData runs. With a selected
     * list it holds gift, bag and action in that order. Without one it holds only the action page.
     */
    private val fragments = arrayListOf<Fragment>()

    //礼物选中的列表
    private var currentSelectedList: List<String>? = null

    //礼物选中的监听
    private var giftSelectedListener: GiftSelectedListener? = null

    //背包选中的监听
    private var bagGiftSelectedListener: BagGiftSelectedListener? = null

    //viewpager滑动页面事件
    private var onPageChangeListener: ViewPager.OnPageChangeListener? = null

    companion object {

        /**
         * The three values are read back in initData. A null roomId there means no page is built,
         * and currentItemId is used as a pager index.
         */
        fun newInstance(
            roomId: String,
            createdIn: String,
            currentItemId: Int
        ): GiftViewPagerFragment {

            val fragment = GiftViewPagerFragment()

            val bundle = Bundle()
            bundle.putString("roomId", roomId)
            bundle.putString("createdIn", createdIn)
            bundle.putInt("currentItemId", currentItemId)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGiftViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {

        // With at most three pages, a limit of 2 keeps every page alive once created, whichever
        // page is shown.
        binding.viewPager.offscreenPageLimit = 2
        // getCount reads the list live, so pages added later show up after notifyDataSetChanged.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page and holds the others
        // at STARTED.
        binding.viewPager.adapter =
            object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.count()
                }
            }

        // onPageChangeListener is read when each event fires, so it can be set before or after the
        // view is built, and events are dropped while it is null.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                onPageChangeListener?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                onPageChangeListener?.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                onPageChangeListener?.onPageSelected(position)

            }
        })

    }

    /**
     * Runs after onViewCreated, so the binding and adapter exist when initData sets the page and
     * notifies the adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initData()
    }

    private fun initData() {

        // With null arguments or a null roomId the list stays empty and the pager shows nothing.
        arguments?.apply {

            val roomId = getString("roomId")
            val createdIn = getString("createdIn", "")

            val currentItemId = getInt("currentItemId")

            if (roomId != null) {

                val giftFragment = GiftFragment.newInstance("", createdIn, roomId)

                // The gift page is added only when a selected list was set. It receives 0 and the
                // bag page receives 1, which are their pager positions when both are present.
                currentSelectedList?.apply {
                    giftFragment.setCurrentSelectedList(this, 0)
                    giftSelectedListener?.apply {
                        giftFragment.setGiftSelectedListener(this)
                    }
                    fragments.add(giftFragment)
                }

                val bagFragment = BagFragment.newInstance()
                currentSelectedList?.apply {
                    bagFragment.setCurrentSelectedList(this, 1)
                    bagGiftSelectedListener?.apply {
                        bagFragment.setBagGiftSelectedListener(this)
                    }
                    fragments.add(bagFragment)
                }

                // Always added, so it sits at index 2 with a selected list and at index 0 without
                // one.
                val actionFragment = ActionFragment.newInstance(createdIn)
                fragments.add(actionFragment)

                setCurrentItem(currentItemId)
                binding.viewPager.adapter?.notifyDataSetChanged()
            }

        }
    }

    fun setCurrentSelectedList(currentSelectedList: List<String>) {
        this.currentSelectedList = currentSelectedList
    }

    fun setGiftSelectedListener(giftSelectedListener: GiftSelectedListener) {
        this.giftSelectedListener = giftSelectedListener
    }

    fun setBagGiftSelectedListener(bagGiftSelectedListener: BagGiftSelectedListener) {
        this.bagGiftSelectedListener = bagGiftSelectedListener
    }

    fun setOnPageChangeListener(onPageChangeListener: ViewPager.OnPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener
    }

    /**
     * Does nothing until onCreateView has set the binding, so an earlier call is dropped, not
     * remembered.
     */
    fun setCurrentItem(item: Int) {
        if (this::binding.isInitialized) {
            binding.viewPager.currentItem = item
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreateView, since the binding
     * is lateinit.
     */
    fun getCurrentItem(): Int {
        return binding.viewPager.currentItem
    }

    /**
     * Index 1 is the bag page only when all three pages exist. With fewer pages the refresh is
     * skipped.
     */
    fun refreshBagItem(giftId: String, number: Int) {
        if (fragments.size == 3) {
            (fragments[1] as BagFragment).refreshBagItem(giftId, number)
        }
    }

}

/*
 * Shows a coin recharge screen with the user's avatar, coin balance, a flipping ticker of recent
 * payment lines and a list of recharge options, under a header that can switch to another account
 * to pay for. Arguments from newInstance are read in onActivityCreated. Each resume then calls
 * getData, which asks ChargeCoinsViewModel for the user JSON, parses it into User and fills the
 * views and adapter. A RechargeAccount posted to the view model's accountObservable sets
 * payOtherUid and replaces the header. Tapping an option opens SelectPaymentDialog with createdIn,
 * payOtherUid and that option.
 */
package com.pelvonor.chat.modules.purchase

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.pelvonor.chat.R
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.FragmentChargeCoinsBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.User
import com.pelvonor.chat.modules.base.LazyLoadFragment
import com.pelvonor.chat.modules.base.Resource
import com.pelvonor.chat.modules.base.TypefaceSpanHelper
import com.pelvonor.chat.modules.dialog.SelectAccountDialog
import com.pelvonor.chat.modules.dialog.SelectPaymentDialog
import com.pelvonor.chat.modules.model.RechargeAccount
import com.pelvonor.chat.modules.purchase.adapter.ChargeCoinsAdapter
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class ChargeCoinsFragment : LazyLoadFragment(R.layout.fragment_charge_coins) {

    private lateinit var binding: FragmentChargeCoinsBinding
    private lateinit var viewModel: ChargeCoinsViewModel

    /**
     * Filled from the "created_in" argument and empty when it is absent. It is sent with the user
     * request and passed on to SelectPaymentDialog.
     */
    var createdIn = ""
    /**
     * Stays empty until accountObservable emits; its value then goes into every
     * SelectPaymentDialog opened afterwards.
     */
    var payOtherUid = ""
    private var user: User? = null

    private var isDialog = false
    private var isVisibleGoldCoinDetail = false
    /**
     * One dialog instance, created with the fragment and shown again on each tap of the change
     * button.
     */
    private val selectAccountDialog = SelectAccountDialog.newInstance()
    private var isLoaded = true //是否加载完成

    companion object {
        fun newInstance(created_in: String, isDialog: Boolean): ChargeCoinsFragment {
            val fragment = ChargeCoinsFragment()
            val bundle = Bundle()
            bundle.putString("created_in", created_in)
            bundle.putBoolean("isDialog", isDialog)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Unlike the two-argument overload, stores isVisibleGoldCoinDetail. Without it getBoolean
         * falls back to false, so coinsDetail stays hidden.
         */
        fun newInstance(
            created_in: String,
            isDialog: Boolean,
            isVisibleGoldCoinDetail: Boolean
        ): ChargeCoinsFragment {
            val fragment = ChargeCoinsFragment()
            val bundle = Bundle()
            bundle.putString("created_in", created_in)
            bundle.putBoolean("isDialog", isDialog)
            bundle.putBoolean("isVisibleGoldCoinDetail", isVisibleGoldCoinDetail)
            fragment.arguments = bundle
            return fragment

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentChargeCoinsBinding.bind(view)
    }

    /**
     * Order matters: arguments must be read before initView uses isVisibleGoldCoinDetail, and
     * viewModel must exist before initClickListener observes it. Binding was already set in
     * onViewCreated, which runs earlier.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        processIntentData()
        viewModel = ViewModelProvider(this)[ChargeCoinsViewModel::class.java]
        initView()
        initClickListener()
    }

    override fun lazyLoadData() {
        getData()
    }

    private fun initView() {
        binding.amount.typeface = TypefaceSpanHelper.DINSPAN
        binding.coinsDetail.visibility = if (isVisibleGoldCoinDetail) View.VISIBLE else View.GONE
        // Alpha runs 0 to 255, so 102 gives the background 40% opacity; mutate() keeps the change
        // off a drawable shared with other views.
        binding.viewFlipper.background.mutate().alpha = 102
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setHasFixedSize(true)
    }

    private fun initClickListener() {
        binding.userInfo.change.clickWithTrigger(1000) {
            selectAccountDialog.show(childFragmentManager, "SelectAccountDialog")
        }
        binding.coinsDetail.setOnClickListener {
            H5.withDraw()
        }
        // Switches the header to the emitted account and updates payOtherUid, so later payment
        // dialogs carry that uid.
        viewModel.accountObservable.observe(viewLifecycleOwner) {
            payOtherUid = it.uid
            setOtherUserInfo(it)
        }
    }

    override fun isLoaded(): Boolean {
        return isLoaded
    }

    override fun setLoaded(isLoaded: Boolean) {
        this.isLoaded = isLoaded
    }

    /**
     * Data reloads each time the fragment resumes, not only the first time, so balance and options
     * are fetched again on every return to the foreground.
     */
    override fun onResume() {
        super.onResume()
        binding.viewFlipper.startFlipping()
        lazyLoadData()
    }

    override fun onPause() {
        super.onPause()
        binding.viewFlipper.stopFlipping()
    }

    private fun processIntentData() {
        arguments?.let {
            createdIn = it.getString("created_in") ?: ""
            isDialog = it.getBoolean("isDialog")
            isVisibleGoldCoinDetail = it.getBoolean("isVisibleGoldCoinDetail")
        }
    }

    private fun getData() {
        // The loading pop-up is hidden in both the Success and the Error branch.
        PopLoading.setText(getString(R.string.pop_loading)).show(requireActivity())
        viewModel.getUser(createdIn).observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    // The catch covers parsing and view filling, for example a wealth_level
                    // outside imageWealthRes's range, so such failures are only logged. hide runs
                    // first, so the loader still closes.
                    try {
                        PopLoading.hide(requireActivity())
                        user = JSON.parseObject(resource.data.toString(), User::class.java)
                        if (user != null) {
                            setUserInfo(user!!)
                            binding.avatar.setImageURI(OtherUtils.getFileUrl(user!!.avatar))
                            binding.amount.text = OtherUtils.format3Num(user!!.coins)
                            setViewFlipperData(user!!.last_pay_list)
                            // With no pay_config the adapter is left unchanged. Each tap in the
                            // list opens a fresh SelectPaymentDialog for the tapped option.
                            user!!.pay_config?.let {
                                binding.recyclerView.adapter = ChargeCoinsAdapter(
                                    it.list
                                ) { rechargeConfig ->
                                    val selectPaymentDialog = SelectPaymentDialog.newInstance(
                                        createdIn, payOtherUid, rechargeConfig
                                    )
                                    selectPaymentDialog.show(
                                        childFragmentManager,
                                        "SelectPaymentDialog"
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                is Resource.Error -> {
                    PopLoading.hide(requireActivity())
                    MySingleton.showVolleyError(requireContext(), resource.errorData)
                }
            }
        }
        // Sent right after the user request is queued, once per getData call.
        viewModel.uploadDeviceInfo()
    }

    private fun setUserInfo(data: User) {
        binding.userInfo.userAvatar.setImageURI(OtherUtils.getFileUrl(data.avatar))
        binding.userInfo.nickname.text = data.nickname
        binding.userInfo.genderAgeView.setGenderAge(
            data.gender.toString(),
            data.age.toString(),
            1
        )
        // wealth_level is used directly as an index into imageWealthRes.
        binding.userInfo.level.setImageResource(ImageRes.imageWealthRes[data.wealth_level])
        binding.userInfo.signature.text = data.sign
    }

    /**
     * Mirrors setUserInfo for a RechargeAccount, but runs outside getData's try, so nothing here
     * catches its exceptions.
     */
    private fun setOtherUserInfo(data: RechargeAccount) {
        binding.userInfo.userAvatar.setImageURI(OtherUtils.getFileUrl(data.avatar))
        binding.userInfo.nickname.text = data.nickname
        binding.userInfo.genderAgeView.setGenderAge(
            data.gender.toString(),
            data.age.toString(),
            1
        )
        binding.userInfo.level.setImageResource(ImageRes.imageWealthRes[data.wealth_level])
        binding.userInfo.signature.text = data.sign
    }

    private fun setViewFlipperData(dataList: List<String>) {
        // Clearing first keeps repeated loads from stacking duplicate rows. An empty list leaves
        // the flipper with no children.
        binding.viewFlipper.removeAllViews()
        for (data in dataList) {
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            // Each entry is parsed as HTML and shown on a single line, ending in an ellipsis when
            // it is too long.
            textView.text = HtmlCompat.fromHtml(data, HtmlCompat.FROM_HTML_MODE_COMPACT)
            textView.gravity = Gravity.CENTER_VERTICAL
            binding.viewFlipper.addView(textView)
        }
    }
}

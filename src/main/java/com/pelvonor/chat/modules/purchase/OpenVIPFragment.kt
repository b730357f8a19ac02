/*
 * Shows the user's VIP membership screen: a row of four tier tabs, the chosen tier's price, rules
 * and buttons, plus actions for paying, renewing, claiming gifts, claiming phone credit and
 * switching stealth mode. Arguments are read and tabs and listeners are built once the activity
 * exists, and every onResume reloads the user through the view model. bindDataToView stores the
 * user and selects the tab that matches the membership level, and setVipText then fills the price,
 * rules and buttons from that user. The fields user, typeId and lastIndex are shared by these
 * steps, and the pay and gift actions send whatever typeId the last tab selection left.
 */
package com.pelvonor.chat.modules.purchase

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.databinding.FragmentOpenVipBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.RedPacketMsgData
import com.pelvonor.chat.model.User
import com.pelvonor.chat.model.Vip_level_data
import com.pelvonor.chat.modules.base.LazyLoadFragment
import com.pelvonor.chat.modules.base.Resource
import com.pelvonor.chat.modules.base.TypefaceSpanHelper
import com.pelvonor.chat.modules.dialog.InputPhoneNumberDialog
import com.pelvonor.chat.modules.dialog.SelectPaymentDialog
import com.pelvonor.chat.modules.popWindows.redpacket.RedPacketDialog
import com.pelvonor.chat.modules.room.manager.RoomController
import com.pelvonor.chat.modules.span.SpanHelper
import com.pelvonor.chat.modules.span.setSpannableSize
import com.pelvonor.chat.modules.span.setSpannableTypeface
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.ToastUtils
import com.pelvonor.common.utils.setTextWithDrawable
import org.json.JSONObject

class OpenVIPFragment : LazyLoadFragment(R.layout.fragment_open_vip) {
    companion object {
        /**
         * Delegates to the three-argument factory with an empty vip_level.
         */
        fun newInstance(created_in: String, isDialog: Boolean): OpenVIPFragment {
            return newInstance(created_in, isDialog, "")
        }

        /**
         * The bundle keys written here must match the ones processIntent reads back.
         */
        fun newInstance(created_in: String, isDialog: Boolean, vip_level: String): OpenVIPFragment {
            val args = Bundle()
            args.putString("created_in", created_in)
            args.putBoolean("isDialog", isDialog)
            args.putString("vip_level", vip_level)
            return OpenVIPFragment().apply { arguments = args }
        }
    }

    private lateinit var binding: FragmentOpenVipBinding
    private lateinit var viewModel: OpenVipViewModel
    private var user: User? = null
    /**
     * Passed to getUser when loading and to SelectPaymentDialog when paying; empty when no
     * argument was given.
     */
    private var createdIn = ""
    private var isDialog = false
    private var vipLevel = ""
    /**
     * Tier code sent with payment and gift requests: "99" for tab 0, otherwise "1" to "3" for tabs
     * 1 to 3. It stays empty until setVipText first runs.
     */
    private var typeId = ""
    // Resolved lazily: string resources need the fragment to be attached to a context.
    private val titles by lazy {
        // The array order fixes the tab index: index 0 is the phone-charge tier (code "99"), and
        // indexes 1 to 3 match levels "1" to "3".
        arrayOf(
            getString(R.string.vip_hua_fei),
            getString(R.string.vip_normal),
            getString(R.string.vip_advance),
            getString(R.string.vip_diamond)
        )
    }
    /**
     * Index of the tab that is highlighted now, so setVipText can reset that tab before
     * highlighting another.
     */
    private var lastIndex = 0
    /**
     * Kept so that a successful phone save can dismiss the dialog that collected the number.
     */
    private var phoneDialog: InputPhoneNumberDialog? = null
    /**
     * Backing value for the isLoaded and setLoaded overrides used by LazyLoadFragment; it starts
     * as true.
     */
    private var isLoaded = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here because onActivityCreated, which runs after this, builds tabs and listeners
        // through the binding.
        binding = FragmentOpenVipBinding.bind(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the same view model instance survives a configuration
        // change.
        viewModel = ViewModelProvider(this).get(OpenVipViewModel::class.java)

        // Must come first: createdIn is used by the data load and by the payment dialog.
        processIntent()
        initView()
        initListener()
    }

    override fun isLoaded(): Boolean {
        return isLoaded
    }

    override fun setLoaded(isLoaded: Boolean) {
        this.isLoaded = isLoaded
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the screen shows fresh membership data when the user comes back
        // from payment or other screens.
        lazyLoadData()
    }

    private fun initView() {
        // Each title becomes a TextView in vipLinearLayout, so child index i equals title index i;
        // setVipText depends on this through getChildAt.
        for (i in titles.indices) {
            val textView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                setTextWithDrawable(R.drawable.ic_vip_normal)
                compoundDrawablePadding = OtherUtils.dpToPx(6)
                val padding = OtherUtils.dpToPx(20)
                // Only the right padding is replaced; the other three sides keep their current
                // values.
                setPadding(paddingLeft, paddingTop, padding, paddingBottom)
                text = titles[i]
                gravity = android.view.Gravity.CENTER_VERTICAL
            }
            binding.vipLinearLayout.addView(textView)
            // Each listener captures its own i, so tapping tab 2 calls setVipText(2).
            textView.setOnClickListener { setVipText(i) }
        }
    }

    private fun initListener() {
        // Registered once for the view's lifetime. A success shows the returned message, closes
        // the phone dialog and reloads the data.
        viewModel.savePhoneObservable.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    ToastUtils.getInstance().showToast(context, result.data)

                    phoneDialog?.dismiss()

                    lazyLoadData()
                }
                is Resource.Error -> {
                    MySingleton.showVolleyError(requireContext(), result.errorData)
                }
            }
        }

        // Both pay buttons open the same dialog with the current typeId; setVipPayBtnVisible shows
        // at most one of them.
        binding.renewVip.setOnClickListener {
            SelectPaymentDialog.newInstance(createdIn, typeId, true)
                .show(childFragmentManager, "SelectPaymentDialog")
        }

        binding.openVip.setOnClickListener {
            SelectPaymentDialog.newInstance(createdIn, typeId, true)
                .show(childFragmentManager, "SelectPaymentDialog")
        }

        binding.contract.setOnClickListener { H5.agreementPay() }

        binding.getPhoneCharge.setOnClickListener { getPhoneCharge() }

        binding.receiveGifts.setOnClickListener { receiveGifts() }

        // This listener also fires when isChecked is changed from code, which is why setStealth
        // detaches it before reverting the switch.
        binding.statusSwitch.setOnCheckedChangeListener { _, isChecked ->
            setStealth(
                isChecked
            )
        }
    }

    private fun receiveGifts(){
        // Each tap starts a new request and a new observer, bound to the view lifecycle.
        viewModel.receiveGifts(typeId).observe(viewLifecycleOwner, Observer {result->
            when (result) {
                is Resource.Success -> {
                    try {
                        val jsonObject = result.data
                        // A true result is treated as a server error that has already been
                        // reported, and nothing more happens.
                        val isShowError = MySingleton.showErrorCode(
                            activity,
                            jsonObject
                        )
                        if (!isShowError) {
                            // When the response has a red_packet field, it is parsed and shown in
                            // a dialog on the activity's fragment manager. A failed parse (null)
                            // shows nothing, but the data is still reloaded.
                            if (jsonObject!= null && jsonObject.has("red_packet")){
                                val redPacketMsgData : RedPacketMsgData? =  JSONUtil.fromJSON(jsonObject.optString("red_packet"), RedPacketMsgData::class.java)
                                redPacketMsgData?.let {
                                    val dialog = RedPacketDialog()
                                    dialog.setDataSet(it)
                                    dialog.show(requireActivity().supportFragmentManager, "RedPacketDialog")
                                }
                            }
                            lazyLoadData()
                        }

                    } catch (ex: Exception) {
                        // Any parse or UI exception is printed and swallowed, so no reload happens
                        // after it.
                        ex.printStackTrace()
                    }
                }
                is Resource.Error -> {
                    MySingleton.showVolleyError(requireContext(), result.errorData)
                }
            }
        })
    }

    private fun setStealth(status: Boolean) {
        viewModel.setStealth(status).observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Success -> {
                    try {
                        val jsonObject = it.data
                        val isShowError = MySingleton.showErrorCode(
                            requireActivity(),
                            jsonObject
                        )
                        if (!isShowError) {
                            UserHelper.getInstance().refreshUserInfo()
                            // The server's "value" is the new stealth flag ("1" means on). It is
                            // copied into the local user, the switch and the room's shared user
                            // state, so they all agree.
                            val isStealth = it.data?.optString("value") ?: ""
                            user?.is_stealth = isStealth
                            binding.statusSwitch.isChecked = (user?.is_stealth=="1")
                            RoomController.getInstance().roomManager.roomStateInfo.user.is_stealth = isStealth
                        } else {
                            // On a server error the switch goes back to !status. The listener is
                            // taken off first so that reverting does not start another setStealth
                            // request, and it is put back afterwards.
                            binding.statusSwitch.setOnCheckedChangeListener(null)
                            binding.statusSwitch.isChecked = !status
                            binding.statusSwitch.setOnCheckedChangeListener { _, isChecked ->
                                setStealth(
                                    isChecked
                                )
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                is Resource.Error -> {
                    MySingleton.showVolleyError(requireContext(), it.errorData)
                }
            }
        })
    }

    private fun getPhoneCharge() {
        // Uses the vip99 phone_text as the dialog's text, which is null when no user has loaded
        // yet.
        phoneDialog = InputPhoneNumberDialog(requireContext(), this, user?.vip_level_data?.vip99?.phone_text)
        phoneDialog?.show()
    }

    private fun processIntent() {
        arguments?.let { args ->
            createdIn = args.getString("created_in") ?: ""
            isDialog = args.getBoolean("isDialog")
            vipLevel = args.getString("vip_level") ?: ""
        }
    }

    override fun lazyLoadData() {
        // The loading popup is hidden on the first result from getUser, whether it succeeds or
        // fails; only a success with non-null data is bound.
        PopLoading.setText(getString(R.string.pop_loading)).show(requireActivity())
        viewModel.getUser(createdIn).observe(viewLifecycleOwner) { result: Resource<User?> ->
            PopLoading.hide(requireActivity())
            if (result is Resource.Success) {
                result.data?.let { bindDataToView(it) }
            }
        }

        // Device info is uploaded on every load, in parallel with the user request.
        viewModel.uploadDeviceInfo()
    }

    private fun bindDataToView(user: User) {
        this.user = user
        // The agreement checkbox is checked only when pay_config.agree is exactly "1".
        binding.contractCheck.isChecked = user.pay_config.agree == "1"

        val vipData = user.vip_data
        // Also writes vip_data into the shared UserHelper user, so other screens see the level
        // just loaded.
        UserHelper.getInstance().user?.vip_data = vipData
        // Maps the level to a tab: "1" to "3" select tabs 1 to 3, and "99" selects tab 0. Any
        // other level, such as a non-member, hides the member info and opens tab 0. For example,
        // level "99" leaves typeId as "99" with the phone-charge tab highlighted.
        when (vipData.level) {
            "1" -> {
                binding.vipInfoGroup.visibility = View.VISIBLE
                setUserVipInfo(user, user.vip_level_data.vip1)
                binding.level.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_normal_vip))
                setVipText(1)
            }
            "2" -> {
                binding.vipInfoGroup.visibility = View.VISIBLE
                setUserVipInfo(user, user.vip_level_data.vip2)
                binding.level.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_advanced_vip))
                setVipText(2)
            }
            "3" -> {
                binding.vipInfoGroup.visibility = View.VISIBLE
                setUserVipInfo(user, user.vip_level_data.vip3)
                binding.level.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_diamond_vip))
                setVipText(3)
            }
            "99" -> {
                binding.vipInfoGroup.visibility = View.VISIBLE
                setUserVipInfo(user, user.vip_level_data.vip99)
                binding.level.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_phone_charge_vip))
                setVipText(0)
            }
            else -> {
                binding.vipInfoGroup.visibility = View.GONE
                binding.getPhoneCharge.visibility = View.GONE
                binding.acquiredPhoneCharge.visibility = View.GONE
                binding.status.visibility = View.GONE
                binding.statusSwitch.visibility = View.GONE
                setVipText(0)
            }
        }
    }

    /**
     * Fills the avatar, nickname and expiry from the tier data, then picks per level which extras
     * show: none for "1", the stealth switch for "2" and "3", and the phone-credit buttons for
     * "99".
     */
    private fun setUserVipInfo(user: User, vipLevelData: Vip_level_data.VipData) {
        binding.avatar.setImageURI(OtherUtils.getFileUrl(user.avatar))
        binding.nickname.text = user.nickname
        binding.validityTime.text = vipLevelData.end_at_text

        val level = user.vip_data.level
        when (level) {
            "1" -> {
                binding.getPhoneCharge.visibility = View.GONE
                binding.acquiredPhoneCharge.visibility = View.GONE

                binding.status.visibility = View.GONE
                binding.statusSwitch.visibility = View.GONE
            }
            "2", "3" -> {
                binding.getPhoneCharge.visibility = View.GONE
                binding.acquiredPhoneCharge.visibility = View.GONE

                binding.status.visibility = View.VISIBLE
                binding.statusSwitch.visibility = View.VISIBLE
                binding.statusSwitch.isChecked = vipLevelData.is_stealth == "1"
            }
            "99" -> {
                // can_charge "1" shows the claim button and hides the "acquired" label; any other
                // value does the reverse, so exactly one of the two is visible.
                binding.getPhoneCharge.visibility =  if (vipLevelData.can_charge == "1") View.VISIBLE else View.GONE
                binding.acquiredPhoneCharge.visibility = if (vipLevelData.can_charge == "1") View.GONE else View.VISIBLE

                binding.status.visibility = View.GONE
                binding.statusSwitch.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Resets the previously highlighted tab to white with the normal icon before highlighting tab
     * i. lastIndex starts at 0, so the first call resets tab 0.
     */
    private fun setVipText(i: Int) {
        setTextViewAttrs(
            binding.vipLinearLayout.getChildAt(
                lastIndex
            ), Color.parseColor("#FFFFFFFF"),
            R.drawable.ic_vip_normal
        )
        lastIndex = i
        val view = binding.vipLinearLayout.getChildAt(i)
        when (i) {
            0 -> {
                // Tab 0 is the first child and tab 3 the last, so scrolling left or right keeps
                // the selected tab in view.
                binding.vipLayout.fullScroll(View.FOCUS_LEFT)
                typeId = "99"
                setTextViewAttrs(
                    view, Color.parseColor("#FFFFEEBD"),
                    R.drawable.icon_phone_charge_vip_mark
                )
                // Only the phone-charge tab fills phoneCharge; setPayVipBtnInfo hides that view
                // for every other index.
                binding.phoneCharge.text = user?.vip_level_data?.vip99?.intro_text
                setPayVipBtnInfo(user?.vip_level_data?.vip99?.vip_rule_text, user?.vip_level_data?.vip99?.price, 0)
                setVipPayBtnVisible(user?.vip_level_data?.vip99)
            }
            1 -> {
                typeId = "1"
                setTextViewAttrs(
                    view, Color.parseColor("#FFFF3FB2"),
                    R.drawable.icon_normal_vip_mark
                )
                setPayVipBtnInfo(user?.vip_level_data?.vip1?.vip_rule_text, user?.vip_level_data?.vip1?.price, 1)
                setVipPayBtnVisible(user?.vip_level_data?.vip1)
            }
            2 -> {
                typeId = "2"
                setTextViewAttrs(
                    view, Color.parseColor("#FF1BB0F0"),
                    R.drawable.icon_advanced_vip_mark
                )
                setPayVipBtnInfo(user?.vip_level_data?.vip2?.vip_rule_text, user?.vip_level_data?.vip2?.price, 2)
                setVipPayBtnVisible(user?.vip_level_data?.vip2)
            }
            3 -> {
                typeId = "3"
                binding.vipLayout.fullScroll(View.FOCUS_RIGHT)
                setTextViewAttrs(
                    view, Color.parseColor("#FF6E42F8"),
                    R.drawable.icon_diamond_vip_mark
                )
                setPayVipBtnInfo(user?.vip_level_data?.vip3?.vip_rule_text, user?.vip_level_data?.vip3?.price, 3)
                setVipPayBtnVisible(user?.vip_level_data?.vip3)
            }
        }
    }

    /**
     * When the tier data is null, the button visibility is left unchanged. is_renew "0" shows only
     * the open button. Otherwise renew is shown, and can_get "0" shows the "acquired" label in
     * place of the gift button.
     */
    private fun setVipPayBtnVisible(vipLevelData: Vip_level_data.VipData?) {
        vipLevelData?.let {
            if (it.is_renew == "0") {
                binding.openVip.visibility = View.VISIBLE
                binding.renewVip.visibility = View.GONE
                binding.acquired.visibility = View.GONE
                binding.receiveGifts.visibility = View.GONE
            } else {
                binding.openVip.visibility = View.GONE
                binding.renewVip.visibility = View.VISIBLE
                binding.acquired.visibility = if (it.can_get == "0") View.VISIBLE else View.GONE
                binding.receiveGifts.visibility = if (it.can_get == "0") View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Example: price "30" gives "¥30 " followed by the open_immediately string. Range 0 to 1 (the
     * ¥ sign) gets size 14, and range 1 to 3 (the digits "30") gets size 20 and the DIN typeface.
     * A null price leaves the button text unchanged.
     */
    private fun setPayVipBtnInfo(vipRuleText: String?, price: String?, index: Int) {
        binding.phoneCharge.visibility = if (index == 0) View.VISIBLE else View.GONE

        price?.let {
            val buttonText = "¥$it ${getString(R.string.open_immediately)}"
            binding.openVip.text = SpanHelper.setSpanSize(buttonText, 0, 1, 14)
                .setSpannableSize(1, price.length + 1, 20)
                .setSpannableTypeface(1, price.length + 1, TypefaceSpanHelper.DINSPAN)
        }

        vipRuleText?.let {
            // The rule text is parsed as HTML in compact mode, so the server can send markup such
            // as line breaks.
            binding.vipSpecific.text = HtmlCompat.fromHtml(
                it,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }
    }

    /**
     * The colorResId argument receives a color value from Color.parseColor, and it is applied as a
     * color. A view that is not a TextView, or a null child, is left unchanged.
     */
    private fun setTextViewAttrs(textView: View, colorResId: Int, drawableResId: Int) {
        (textView as? TextView)?.setTextColor(colorResId)
        (textView as? TextView)?.setTextWithDrawable(drawableResId)
    }
}

/*
 * Shows the user's saved recharge accounts in a bottom sheet, loaded page by page from the server,
 * and hands the tapped account back to the parent charge screen. onActivityCreated gets the
 * ViewModel scoped to the parent ChargeCoinsFragment, requests page one, sizes the sheet and wires
 * up the list. Each response merges new accounts into dataList, which the adapter reads directly,
 * and tells the list whether more pages remain. The dialog must be shown as a child of
 * ChargeCoinsFragment, or the cast when fetching the ViewModel throws.
 */
package com.pelvonor.chat.modules.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.databinding.DialogSelectAccountBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.model.RechargeAccount
import com.pelvonor.chat.modules.model.RechargeAccountList
import com.pelvonor.chat.modules.purchase.ChargeCoinsFragment
import com.pelvonor.chat.modules.purchase.ChargeCoinsViewModel
import com.pelvonor.chat.modules.purchase.adapter.SelectAccountAdapter
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils

class SelectAccountDialog : BottomSheetDialogFragment() {
    private lateinit var binding: DialogSelectAccountBinding
    private lateinit var viewModel: ChargeCoinsViewModel
    /**
     * The adapter is given this same list, so changes made here appear on screen after
     * notifyDataSetChanged.
     */
    private val dataList = mutableListOf<RechargeAccount>()
    /**
     * Starts at 1. It is raised before each load-more request and lowered again on failure, so the
     * next attempt asks for the same page.
     */
    private var pageIndex = 1
    private lateinit var adapter: SelectAccountAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSelectAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(parentFragment as ChargeCoinsFragment).get(ChargeCoinsViewModel::class.java)
        loadData()
        setBottomSheetHeight()
        initRecycler()
        initListener()
    }

    private fun setBottomSheetHeight() {
        val bottomSheet = dialog?.window?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        val layoutParams = bottomSheet?.layoutParams
        // The sheet's full height is the screen minus the status bar minus 40dp. For example, a
        // 2340px screen with an 80px status bar, where 40dp is 120px, gives 2140px.
        layoutParams?.height = OtherUtils.getScreenHeight(requireContext()) - OtherUtils.getStatusBarHeight(requireContext()) - OtherUtils.dpToPx(40)
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).apply {
                // The sheet opens collapsed at 310dp and can be dragged up to the full height set
                // above.
                peekHeight = OtherUtils.dpToPx(310) // 设置初始高度
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    private fun initListener() {
        binding.close.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        return bottomSheetDialog
    }

    companion object {
        fun newInstance() = SelectAccountDialog()
    }

    private fun initRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(OtherUtils.dpToPx(12)))
        adapter = SelectAccountAdapter(dataList) { data ->
            viewModel.accountObservable.value = data
            dismiss()
        }
        binding.recyclerView.adapter = adapter
        // The end of the list asks for the next page; a failed one rolls pageIndex back.
        binding.recyclerView.setOnLoaMoreListener {
            pageIndex++
            loadData()
        }
    }

    private fun loadData() {
        val url = ApiUtils.getApiUserInfo("fav_list&page=$pageIndex")
        val request = JsonObjectRequest(
            url, null, { response ->
                val showErrorCode = MySingleton.showErrorCode(context, response)
                if (!showErrorCode) {
                    val accountList =
                        JSONUtil.fromJSON(response, RechargeAccountList::class.java) as RechargeAccountList

                    // Page 1 replaces the list; later pages only append to it.
                    if (pageIndex == 1) {
                        dataList.clear()
                    }
                    var status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                    if (accountList.fav_list != null && accountList.fav_list.isNotEmpty()) {
                        for (data in accountList.fav_list) {
                            // The contains check depends on RechargeAccount equality and skips
                            // accounts already shown from earlier pages.
                            if (!dataList.contains(data)) dataList.add(data)
                        }

                        // A page with fewer than 10 entries is treated as the last one. For
                        // example, 7 entries sets no-more-data, while exactly 10 leaves load-more
                        // enabled.
                        if (accountList.fav_list.size < 10) {
                            status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                        }
                    } else {
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    }
                    binding.recyclerView.setStatus(status)
                    adapter.notifyDataSetChanged()
                } else {
                    // A server-reported error rolls the page back, the same way a network error
                    // does.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                }
                // Runs on every response path, so the list's loading state clears whether the page
                // was accepted or rejected.
                binding.recyclerView.loadingComplete();

            }, { error ->
                if (pageIndex > 1) {
                    pageIndex--
                }
                binding.recyclerView.loadingComplete();
            })
        // The request gets a 5000 ms timeout and up to 3 retries. A backoff multiplier of 1 keeps
        // each retry at 5000 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1F)
        MySingleton.getInstance().requestQueue.add(request)
    }
}

/*
 * Shows a grid of users passed in as a JSON extra, lets the viewer tick some or all of them, and
 * sends one greeting request for the chosen uids. Three lists hold the state: userList is what the
 * grid shows, selUserList is what is ticked, and chattedUids holds the uids the server confirmed.
 * The adapter reads all three on every bind, so each change is followed by a full
 * notifyDataSetChanged. onCreate builds the views and then fills userList. chatUp posts the
 * request, moves confirmed uids from the selection into chattedUids, stores any returned messages
 * locally, and then either finishes the screen or opens a recharge dialog.
 */
package com.pelvonor.chat.modules.main

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jiandanlangman.requester.BaseParsedData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Response
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.common.im.other.LKMessageSend
import com.pelvonor.chat.customview.OneKeyRechargeDialog
import com.pelvonor.chat.databinding.ActivityTodayFateBinding
import com.pelvonor.chat.databinding.ItemTodayFateBinding
import com.pelvonor.chat.modules.im.vo.MessageSendCreateIn
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.PopListData.Data
import com.pelvonor.chat.refactor.model.PopListData.Data.ChatAccostData.User
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.utils.PressEffectUtil
import org.json.JSONObject

class TodayFateActivity : AppBarActivity() {
    private lateinit var binding: ActivityTodayFateBinding
    /**
     * Set in initView before any view holder exists; each holder reads it once in its init block
     * to size its views.
     */
    private var itemWidth = 0
    private val userList = ArrayList<User>()
    private val selUserList = ArrayList<User>()
    private lateinit var rightTextView: TextView
    /**
     * Filled only from a server response. While it is empty, nothing has been sent from this
     * screen yet, which decides the analytics keys, the two-user minimum and the button's enabled
     * state.
     */
    val chattedUids: MutableList<String> = ArrayList()
    private var todayFateListAdapter: TodayFateListAdapter? = null
    private var oneKeyRechargeDialog: OneKeyRechargeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTodayFateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the "data" extra is missing or parses to null, the title, the tips and the grid stay
        // empty.
        val json = intent.getStringExtra("data")
        val chatAccostData = if (json == null) null else JSONUtil.fromJSON(
            json,
            Data.ChatAccostData::class.java
        )
        // initView creates the adapter, so it runs before the list is filled and the refresh below
        // reaches a real adapter.
        initView()
        if (chatAccostData != null) {
            binding.todayFateTitle.text = chatAccostData.tips
            binding.todayFateTips.text = chatAccostData.buttonTips
            userList.clear()
            userList.addAll(chatAccostData.list)
            todayFateListAdapter?.notifyDataSetChanged()
        }
        PressEffectUtil.addPressEffect(binding.todayFateBtn)
    }

    override fun onResume() {
        super.onResume()
        // The dialog is closed only while it is still attached and the static recharge flag on
        // OneKeyRechargeDialog is set, which happens when the viewer comes back to this screen.
        if (null != oneKeyRechargeDialog && oneKeyRechargeDialog!!.isAdded) {
            if (OneKeyRechargeDialog.recharge) {
                oneKeyRechargeDialog!!.dismiss()
            }
        }
    }

    /**
     * The event key depends on whether any greeting has succeeded. RESULT_OK is returned either
     * way.
     */
    override fun onBackPressed() {
        if (chattedUids.isEmpty()) {
            UploadActionUtils.addAction(
                "accost:luck_accost_none_back",
                "搭讪-今日缘分降临-未搭讪-返回",
                "click"
            )
        } else {
            UploadActionUtils.addAction(
                "accost:luck_accost_done_back",
                "搭讪-今日缘分降临-已搭讪-返回",
                "click"
            )
        }
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    private fun initView() {
        setTitle(resToString(R.string.today_fate_come))
        addRightBtn()
        // The returned itemWidth and spanCount size the grid. The width passed in is the screen
        // width less 42dp.
        val params = OtherUtil.calcGridViewItemAttributes(
            ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(42),
            ScreenUtil.dp2px(159),
            0,
            2
        )
        itemWidth = params.itemWidth
        // The data arrives only through the intent, so paging and refreshing are turned off.
        binding.todayFateList.setEnableLoadMore(false)
        binding.todayFateList.setEnablePullToRefresh(false)
        binding.todayFateList.layoutManager =
            GridLayoutManager(this, params.spanCount, RecyclerView.VERTICAL, false)
        binding.todayFateList.setPadding(
            ScreenUtil.dp2px(11), 0, ScreenUtil.dp2px(11), 0
        )
        binding.todayFateList.addItemDecoration(TodayFateItemDecoration())
        todayFateListAdapter = TodayFateListAdapter()
        binding.todayFateList.setAdapter(todayFateListAdapter)
        // rightTextView exists here only because addRightBtn ran first.
        rightTextView.onClick {
            selectAll()
        }
        binding.todayFateBtn.onClick {
            val num = selUserList.size
            // Nothing is logged when nothing is ticked. The count becomes part of the key, so
            // three ticked users before any success give "accost:luck_accost_none_3_click".
            if (num > 0) {
                if (chattedUids.isEmpty()) {
                    UploadActionUtils.addAction(
                        "accost:luck_accost_none_" + num + "_click",
                        "搭讪-今日缘分降临-未搭讪-选" + num + "-搭讪",
                        "click"
                    )
                } else {
                    UploadActionUtils.addAction(
                        "accost:luck_accost_done_" + num + "_click",
                        "搭讪-今日缘分降临-已搭讪-选" + num + "-搭讪",
                        "click"
                    )
                }
            }
            // The minimum of two applies only before the first success. After that, chatUp is
            // reached with any count, because it resends the chatted uids as well.
            if (chattedUids.isEmpty()) {
                if (selUserList.size < 2) {
                    ToastUtils.showToast(R.string.today_fate_error)
                    return@onClick
                }
            }
            chatUp()
        }
        UploadActionUtils.addAction("accost:luck_accost_browse", "搭讪-今日缘分降临", "browse")
    }

    private fun addRightBtn() {
        // Builds the "select all" text view and puts it into the app bar through
        // setExtraButtonLayout.
        rightTextView = TextView(this)
        rightTextView.setPadding(
            ScreenUtil.dp2px(16),
            ScreenUtil.dp2px(14),
            ScreenUtil.dp2px(8),
            ScreenUtil.dp2px(14)
        )
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        rightTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_9))
        rightTextView.text = resToString(R.string.select_all)
        setExtraButtonLayout(rightTextView)
    }

    /**
     * 全选
     */
    private fun selectAll() {
        if (chattedUids.isEmpty()) {
            UploadActionUtils.addAction(
                "accost:luck_accost_none_all",
                "搭讪-今日缘分降临-未搭讪-全选",
                "click"
            )
        } else {
            UploadActionUtils.addAction(
                "accost:luck_accost_done_all",
                "搭讪-今日缘分降临-已搭讪-全选",
                "click"
            )
        }
        // The selection is rebuilt from scratch and skips users already greeted. The button's
        // alpha and enabled state are not touched here; only the checkbox listener changes them.
        selUserList.clear()
        for (i in userList.indices) {
            if (!chattedUids.contains(userList[i].uid)) {
                selUserList.add(userList[i])
            }
        }
        todayFateListAdapter?.notifyDataSetChanged()
    }

    /**
     * 搭讪
     */
    private fun chatUp() {
        // Builds a comma-separated uid list, with already greeted uids first and then the current
        // selection, and no uid appearing twice.
        val uidsBuffer = StringBuffer()
        // 已搭讪对象
        val chattedIterator: Iterator<*> = chattedUids.iterator()
        while (chattedIterator.hasNext()) {
            val chattedUid = chattedIterator.next() as String
            // A comma is put in front of the buffer and the check looks for ",uid,", so only whole
            // entries match. With the buffer "12,3,", the uid 3 matches ",3," while the uid 2 does
            // not match inside "12".
            if (!("," + uidsBuffer).contains(",$chattedUid,")) {
                uidsBuffer.append(chattedUid).append(",")
            }
        }
        // 本次选中搭讪对象
        for (user in selUserList) {
            if (!("," + uidsBuffer).contains("," + user.uid + ",")) {
                uidsBuffer.append(user.uid).append(",")
            }
        }
        var uids = ""
        // Drops the trailing comma. For chatted [5] and selected [7, 5], the buffer "5,7," becomes
        // "5,7". An empty buffer leaves uids empty.
        if (uidsBuffer.length > 1) {
            uids = uidsBuffer.substring(0, uidsBuffer.length - 1)
        }
        PopLoading.show(this)
        post(
            this,
            "coin/fate-accost-v2"
        )
            .addParam("uids", uids)
            .addParam("created_in", MessageSendCreateIn.QUICK_CHAT.value)
            .start { response: Response<BaseParsedData?> ->
                PopLoading.hide(this@TodayFateActivity)
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    val json = JSONObject(response.responseData)
                    // An empty err_code means full success. Any other value still lets the
                    // returned uids be processed below.
                    var resCode = json.optString("err_code")
                    if (json.has("accost_uid")) {
                        val accostUid = json.optJSONArray("accost_uid")
                        if (accostUid != null) {
                            var successCount = 0
                            // Each returned uid is added to chattedUids once. successCount counts
                            // only uids new to that list, so resent earlier uids are not counted
                            // again. If the server returns [5, 7] and 5 was already greeted, the
                            // count is 1.
                            for (i in 0 until accostUid.length()) {
                                val uid = accostUid[i].toString()
                                if (!chattedUids.contains(uid)) {
                                    chattedUids.add(uid)
                                    successCount++
                                }
                                // Removes the first selected user with a matching uid and then
                                // stops, so the index stays valid.
                                for (index in selUserList.indices) {
                                    if (selUserList[index].uid == accostUid[i].toString()) {
                                        selUserList.removeAt(index)
                                        break
                                    }
                                }
                            }
                            // Toasts appear only when an accost_uid array came back. A partial
                            // result with no new uids shows no toast.
                            if (resCode.isEmpty()) {
                                ToastUtils.showToast(R.string.today_fate_success)
                            } else if (successCount > 0) {
                                val toastText =
                                    getString(R.string.today_fate_success_tips, successCount)
                                ToastUtils.showToast(toastText)
                            }
                        }
                    }
                    // The refresh makes newly greeted items show the chatted mark in place of
                    // their checkbox.
                    todayFateListAdapter?.notifyDataSetChanged()
                    addMessageToLocal(json)
                    // Full success returns RESULT_OK and closes the screen. "no_coin" keeps the
                    // screen open and offers a recharge. Any other code leaves the screen as it
                    // is, with the updated grid.
                    if (resCode.isEmpty()) {
                        setResult(RESULT_OK)
                        finishAfterTransition()
                    } else if (resCode == "no_coin") {
                        // Kept in a field so onResume can close it after the recharge.
                        oneKeyRechargeDialog = OneKeyRechargeDialog.get(
                            getString(R.string.no_coin_recharge),
                            CreateInType.PAY_POP_LUCK_ACCOST.value
                        )
                        if (oneKeyRechargeDialog != null) {
                            oneKeyRechargeDialog!!.show(
                                supportFragmentManager,
                                "OneKeyRechargeDialog"
                            )
                        }
                    }
                }
            }
    }

    private fun addMessageToLocal(jsonObject: JSONObject) {
        try {
            // The value is thrown away. If "content" is missing, getString throws, so msg_data is
            // not stored, and the catch swallows the error.
            jsonObject.getString("content")
            if (jsonObject.has("msg_data")) {
                val msgData = jsonObject.getJSONArray("msg_data")
                LKMessageSend.getInstance().addGroupMessageInLocal(msgData)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * An inner class, so it binds straight from the activity's userList, selUserList and
     * chattedUids.
     */
    inner class TodayFateListAdapter : RecyclerView.Adapter<TodayFateListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodayFateListViewHolder {
            val itemBinding = ItemTodayFateBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return TodayFateListViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: TodayFateListViewHolder, position: Int) {
            val user = userList[position]
            holder.itemBinding.itemTodayFateGender.setGenderAge(user.gender, user.age, 1)
            holder.itemBinding.itemTodayFateNickname.text = user.nickname
            holder.itemBinding.itemTodayFateTips.text = user.tips
            ImageLoader.displayImage(
                this@TodayFateActivity,
                user.avatar,
                holder.itemBinding.itemTodayFateImg
            )
            // Alternates between two backgrounds by position parity, so neighbours in a row differ
            // when there are two columns.
            holder.itemBinding.itemTodayFateInfoImg.setImageResource(if (position % 2 == 0) R.drawable.touxiangditu_lan else R.drawable.touxiangditu_hong)
            // Rebound on every bind so the click handler gets the user and holder of the current
            // position, not of a recycled one.
            holder.itemBinding.root.onClick {
                TodayFateItemClick(this@TodayFateActivity, user, holder).invoke(it)
            }
            // A greeted user shows the chatted mark and no checkbox, so they cannot be ticked
            // again.
            if (chattedUids.contains(user.uid)) {
                holder.itemBinding.itemTodayFateCheck.visibility = View.GONE
                holder.itemBinding.itemTodayFateChatted.visibility = View.VISIBLE
            } else {
                holder.itemBinding.itemTodayFateChatted.visibility = View.GONE
                holder.itemBinding.itemTodayFateCheck.visibility = View.VISIBLE
                // Drop the listener of a recycled item before restoring the check state
                holder.itemBinding.itemTodayFateCheck.setOnCheckedChangeListener(null)
                holder.itemBinding.itemTodayFateCheck.isChecked = selUserList.contains(user)
                // Keeps selUserList in step with the checkbox. The contains checks stop a user
                // from being added twice or removed when absent.
                holder.itemBinding.itemTodayFateCheck.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (!selUserList.contains(user)) {
                            selUserList.add(user)
                        }
                    } else {
                        if (selUserList.contains(user)) {
                            selUserList.remove(user)
                        }
                    }
                    // The button dims when nothing is ticked. It stays enabled before any success,
                    // but after one it is enabled only while something is ticked.
                    binding.todayFateBtn.alpha = if (selUserList.isEmpty()) 0.4f else 1f
                    binding.todayFateBtn.isEnabled =
                        chattedUids.isEmpty() || (chattedUids.isNotEmpty() && selUserList.isNotEmpty())
                }
            }
        }

        override fun getItemCount(): Int {
            return userList.size
        }
    }

    inner class TodayFateListViewHolder(val itemBinding: ItemTodayFateBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            // Sizes are fixed from itemWidth: the cell is 209/159 of the width tall, the image is
            // square, and the info strip is 50/159 of the width tall. A width of 318 gives a
            // 418-tall cell and a 100-tall strip.
            itemBinding.root.layoutParams = RecyclerView.LayoutParams(
                itemWidth, (itemWidth * 209 / 159f).toInt()
            )
            var layoutParams = itemBinding.itemTodayFateImg.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemWidth
            itemBinding.itemTodayFateImg.layoutParams = layoutParams
            layoutParams = itemBinding.itemTodayFateInfoImg.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = (itemWidth * 50 / 159f).toInt()
            itemBinding.itemTodayFateInfoImg.layoutParams = layoutParams
        }
    }
}

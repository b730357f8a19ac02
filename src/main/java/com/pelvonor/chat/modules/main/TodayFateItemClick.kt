/*
 * A row click handler that flips the row's check box. It does nothing when the row's uid is
 * already in the activity's chattedUids, so users already chatted with cannot be toggled.
 */
package com.pelvonor.chat.modules.main

import android.view.View
import com.pelvonor.chat.refactor.model.PopListData

/*
   itemClick 事件
 */
internal class TodayFateItemClick(
    private val activity: TodayFateActivity,
    private val model: PopListData.Data.ChatAccostData.User,
    private val holder: TodayFateActivity.TodayFateListViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!activity.chattedUids.contains(model.uid)){
            holder.itemBinding.itemTodayFateCheck.isChecked = !holder.itemBinding.itemTodayFateCheck.isChecked
        }
    }
}

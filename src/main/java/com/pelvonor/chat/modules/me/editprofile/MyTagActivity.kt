/*
 * Reuses the activity_dynamic_visible_set layout with a new title and a text save button in the
 * top bar. onCreate loads the category's tags through RetrofitManager and adds one CheckBox per
 * tag. Each box is checked when is_select is 1 and carries the tag's id as its view tag. Save
 * joins the ids of the checked boxes, sends them with the type, and finishes when that request's
 * callback runs.
 */
package com.pelvonor.chat.modules.me.editprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.refactor.troll.RetrofitManager

/**
 * Picks the user's tags of one category (extra type, a TagType value): the category's tags from
 * tag/category-tags, saved with tag/set.
 */
class MyTagActivity : BaseActivity() {

    companion object {
        fun open(context: Context, type: TagType) {
            context.startActivity(Intent(context, MyTagActivity::class.java).putExtra("type", type.value))
        }
    }

    private val boxes = ArrayList<CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_visible_set)
        val type = intent.getStringExtra("type").orEmpty()
        findViewById<TextView>(R.id.title).setText(R.string.my_tags)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtnImg).visibility = View.GONE
        findViewById<TextView>(R.id.topBarRightBtnTxt).setText(R.string.save)
        val layout = findViewById<LinearLayout>(R.id.groupLayout)
        // Without a service the screen stays empty and the save button gets no listener.
        val service = RetrofitManager.getService(BaituApiService::class.java) ?: return
        RetrofitManager.performRequest(service.getTagList(mutableMapOf("type" to type))) { tags ->
            tags?.list?.forEach {
                val box = CheckBox(this)
                box.text = it.name
                box.tag = it.id
                box.isChecked = it.is_select == 1
                boxes.add(box)
                layout.addView(box)
            }
        }
        findViewById<View>(R.id.topBarRightBtn).setOnClickListener {
            // Checked boxes with ids 3 and 7 give "3,7". A save tapped before the tags arrive
            // finds boxes empty and sends no ids.
            val ids = boxes.filter { it.isChecked }.joinToString(",") { it.tag as String }
            RetrofitManager.performRequest(service.setUserTag(mutableMapOf("type" to type, "tag_ids" to ids))) { finish() }
        }
    }
}

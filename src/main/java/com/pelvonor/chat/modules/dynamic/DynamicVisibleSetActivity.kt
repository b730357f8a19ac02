/*
 * Builds the visibility choices as radio buttons and the three groups as check boxes at runtime,
 * then returns the picked choice with its checked groups. A button's id is its index in choices
 * plus one, so ids 1 and 2 are the public and private choices. Any id above 2 is a group-based
 * choice: it shows the group boxes and, on Done, adds the checked groups to the returned item.
 */
package com.pelvonor.chat.modules.dynamic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleChildItem
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleParentItem

/**
 * Who can see a new dynamic: everyone, only me, only some groups, or all but some groups. Done
 * hands the choice back (result 101, extra visibleItem).
 */
class DynamicVisibleSetActivity : BaseActivity() {

    /**
     * Lazy because getString needs the activity's resources, which are not ready while fields are
     * initialised.
     */
    private val choices by lazy {
        listOf(R.string.text_public, R.string.text_private, R.string.part_visible, R.string.let_who_cant_see)
            .map { DynamicVisibleParentItem(getString(it)) }
    }
    /**
     * Filled once in onCreate in fav, fans, friend order; each box's tag holds the group's server
     * name.
     */
    private val groups = ArrayList<CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_visible_set)
        findViewById<TextView>(R.id.title).setText(R.string.dynamic_who_can_see)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtnImg).visibility = View.GONE
        findViewById<TextView>(R.id.topBarRightBtnTxt).setText(R.string.text_finish)
        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        val groupLayout = findViewById<LinearLayout>(R.id.groupLayout)
        // Only the passed-in choice's name is used, to preselect a button; its groups are not
        // restored as checked boxes.
        val current = (intent.getSerializableExtra("visibleItem") as DynamicVisibleParentItem?)?.name
        choices.forEachIndexed { index, choice ->
            val button = RadioButton(this)
            // Offset by one so that the checked id minus one indexes choices; for example, the
            // third choice gets id 3 and maps to choices[2].
            button.id = index + 1
            button.text = choice.name
            radioGroup.addView(button)
            // With no incoming choice, the first (public) choice is checked; a name that matches
            // no choice leaves nothing checked.
            if (choice.name == current || current == null && index == 0) button.isChecked = true
        }
        listOf(R.string.visible_group_fav to "fav", R.string.visible_group_fans to "fans", R.string.visible_group_friend to "friend").forEach {
            val box = CheckBox(this)
            box.text = getString(it.first)
            box.tag = it.second
            groups.add(box)
            groupLayout.addView(box)
        }
        // Set once for the initial check, because setting isChecked above happened before the
        // listener below existed.
        groupLayout.visibility = if (radioGroup.checkedRadioButtonId > 2) View.VISIBLE else View.GONE
        radioGroup.setOnCheckedChangeListener { _, id -> groupLayout.visibility = if (id > 2) View.VISIBLE else View.GONE }
        findViewById<View>(R.id.topBarRightBtn).setOnClickListener {
            val checked = radioGroup.checkedRadioButtonId
            // With nothing checked the id is -1, so Done closes without setting a result.
            if (checked > 0) {
                val choice = choices[checked - 1]
                if (checked > 2) {
                    // Only checked boxes are added, each marked as checked; with none checked, a
                    // group choice comes back with an empty list.
                    groups.filter { it.isChecked }.forEach {
                        choice.childItems.add(DynamicVisibleChildItem(it.text.toString(), it.tag as String).apply { isCheck = true })
                    }
                }
                setResult(DynamicAddActivity.VISIBLE_SET_RESULT_CODE, Intent().putExtra("visibleItem", choice))
            }
            finish()
        }
    }
}

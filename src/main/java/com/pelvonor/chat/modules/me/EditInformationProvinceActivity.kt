package com.pelvonor.chat.modules.me

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.module.me.task.BottomDoubleWheelAreaDialogs

/**
 * The province and city (extras province and city out), picked on the area picker, which opens
 * with the screen and on a tap of either field.
 */
class EditInformationProvinceActivity : EditInformationTextActivity() {
    override val titleRes = R.string.city
    override val inKey = "province"
    override val outKey = "province"

    private lateinit var city: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text.setHint(R.string.province)
        city = findViewById(R.id.et_text2)
        city.visibility = View.VISIBLE
        city.setHint(R.string.city)
        city.setText(intent.getStringExtra("city").orEmpty())
        for (field in listOf(text, city)) {
            field.isFocusable = false
            field.setOnClickListener { pick() }
        }
        pick()
    }

    private fun pick() = BottomDoubleWheelAreaDialogs().show(this) { province, city ->
        text.setText(province)
        this.city.setText(city)
    }

    override fun result() = super.result().putExtra("city", city.text.toString().trim().ifEmpty { text.text.toString().trim() })
}

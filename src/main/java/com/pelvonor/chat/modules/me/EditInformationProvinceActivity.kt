package com.pelvonor.chat.modules.me

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.pelvonor.chat.R

/** Edits the province and city (extras province and city out). */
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
    }

    override fun result() = super.result().putExtra("city", city.text.toString().trim().ifEmpty { text.text.toString().trim() })
}

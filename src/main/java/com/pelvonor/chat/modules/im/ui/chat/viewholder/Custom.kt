/*
 * Gson maps a custom message payload to this class and reads params through RawStringJsonAdapter,
 * not the default string handling.
 */
package com.pelvonor.chat.modules.im.ui.chat.viewholder

import com.google.gson.annotations.JsonAdapter
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter

class Custom(
    val action: String? = null,
    val title: String? = null,
    val color: String? = null,
    @JsonAdapter(RawStringJsonAdapter::class)
    val params: String? = null,
)

package com.pelvonor.chat.modules.search.adapter

import com.jiandanlangman.requester.BaseParsedData

/** The search screen's lists. */
class ListAdapter {
    /** search/index: the user's past search words. */
    class SearchListModel(val search_history: List<String>? = null) : BaseParsedData()
}

package com.pelvonor.chat.modules.me.editprofile

/** The tags of one category (tag/category-tags), is_select 1 for the user's own. */
class TagListBean(val list: List<TagItem> = listOf()) {
    class TagItem(val id: String = "", val name: String = "", val is_select: Int = 0)
}

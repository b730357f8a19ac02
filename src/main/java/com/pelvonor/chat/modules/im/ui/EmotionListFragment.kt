/*
 * Loads emotion items into the list; for a customized list it marks each item as the user's own
 * and adds an EMOJI_ADD_TAG entry to the cleared list before handing the items to the base class.
 */
package com.pelvonor.chat.modules.im.ui

import com.pelvonor.chat.model.EmotionList

val EMOJI_ADD_TAG = -1

class EmotionListFragment : BaseEmotionListFragment() {

  var isCustomizeEmoji = false
    private set

  fun setDatas(datas: List<EmotionList.Data.DataList>, isCustomizeEmoji: Boolean) {
    getDatas().clear()
    this.isCustomizeEmoji = isCustomizeEmoji
    if (isCustomizeEmoji) {
      val emo = EmotionList.Data.DataList("2131231660", "2131231660", EMOJI_ADD_TAG, "")
      for (e in datas) {
        e.isMine = isCustomizeEmoji
      }
      getDatas().add(emo)
    }
    super.setDatas(datas)
  }
}

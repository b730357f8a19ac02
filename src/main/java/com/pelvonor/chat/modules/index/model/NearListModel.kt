package com.pelvonor.chat.modules.index.model

/** The answer of the near list: its users. */
class NearListModel(val list: List<NearBean> = emptyList()) {

    class NearBean
}

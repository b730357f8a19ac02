package com.pelvonor.chat.modules.me.fragment

import com.pelvonor.chat.modules.model.RechargeAccount

/** The recharge page's models: the followed users one can recharge for (fav_list). */
class RechargeCoinsFragment {
    class FavListModel {
        class FavListBean(val fav_list: List<RechargeAccount> = emptyList())
    }
}

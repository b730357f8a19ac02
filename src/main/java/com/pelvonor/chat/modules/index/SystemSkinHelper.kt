package com.pelvonor.chat.modules.index

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.model.SystemSkinModel
import com.pelvonor.chat.refactor.net.Apis

/**
 * The server's skin (system/skin), loaded once per process: null until it arrived.
 */
object SystemSkinHelper {
    private val skinLiveData = MutableLiveData<SystemSkinModel?>()
    private var loading = false

    fun getSystemSkin(): SystemSkinModel? = skinLiveData.value

    /** Starts loading the skin if it is not there yet. */
    fun getSystemSkinModeLiveData(): LiveData<SystemSkinModel?> {
        loadSystemSkin()
        return skinLiveData
    }

    fun loadSystemSkin() {
        if (loading || skinLiveData.value != null) return
        loading = true
        Requester.get(Apis.SYSTEM_SKIN, this).start(SystemSkinModel::class.java) {
            loading = false
            if (it.requestErrorCode == ErrorCode.NO_ERROR) skinLiveData.value = it.parsedData
        }
    }
}

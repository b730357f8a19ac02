/*
 * Loads and deletes the user's own emoji pictures over the network and publishes the results as
 * LiveData for a screen to observe. refreshPictureListNet fetches the list, turns each JSON entry
 * into a ChatUpWordsPictureBean and assigns the result to dataPictureList. deletePictureListNet
 * reports progress through deletePictureStates and, when asked, calls refreshPictureListNet with
 * the same isEdit flag so the list is reloaded after a delete.
 */
package com.pelvonor.chat.modules.viewmodel

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.modules.chat.chatupword.ChatUpWordsPictureBean
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.NetSubscriber
import com.pelvonor.chat.refactor.util.ToastUtils
import org.json.JSONArray

class MineEmojiViewModel : ViewModel() {

    //数据展示。
    val dataPictureList = MutableLiveData<MutableList<ChatUpWordsPictureBean>>()

    //删除。 0-开始  1-成功  2-失败
    val deletePictureStates = MutableLiveData<Int>()
    /**
     * Sets the state to 0 first; if no service is available it returns right away and the state
     * stays at 0. isEdit is only passed on to the refresh.
     */
    fun deletePictureListNet(id: String, isNeedRefresh: Boolean,isEdit: Boolean) {
        deletePictureStates.value = 0
        val request = RetrofitManager.getService(BaituApiService::class.java)
            ?.deleteGreeting(id, "", "") ?: return
        RetrofitManager.performRequest(
            request, object : NetSubscriber() {
                @SuppressLint("SuspiciousIndentation")
                override fun onNextEvent(t: Any) {
                    val baseResponse = t as BaseResponse<*>
                    // Only the refreshing path shows the success toast and hides the loading
                    // popup; both paths then set the state to 1.
                    if (isNeedRefresh){
                        refreshPictureListNet(isEdit)
                        ToastUtils.showToast("删除成功")
                        PopLoading.hide()
                    }
                    deletePictureStates.value = 1
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    deletePictureStates.value = 2
                    Log.e("TAG", "deletePictureListNet: ${e.message}")
                    PopLoading.hide()
                }
            },
            true
        )

    }
    fun refreshPictureListNet(isEdit : Boolean) {
        val request = RetrofitManager.getService(BaituApiService::class.java)?.getMineEmoji() ?: return
        RetrofitManager.performRequest(
            request, object : NetSubscriber() {
                override fun onNextEvent(t: Any) {
                    val baseResponse = t as BaseResponse<*>
                    val pictureList = mutableListOf<ChatUpWordsPictureBean>()
                    // The payload is turned back into text and parsed as a JSON array, so data
                    // must serialise to an array of objects.
                    val jsonArray = JSONArray(baseResponse.data.toString())
                    if (jsonArray.length() > 0) {
                        for (index in 0 until jsonArray.length()) {
                            val pictureBean = ChatUpWordsPictureBean()
                            // In edit mode every bean is marked to show its delete control;
                            // otherwise showDelete keeps the bean's default.
                            if (isEdit){
                                pictureBean.showDelete = true
                            }
                            // optString returns a fallback instead of throwing when a key is
                            // missing.
                            pictureBean.id = jsonArray.getJSONObject(index).optString("id")
                            pictureBean.content = jsonArray.getJSONObject(index).optString("icon")
                            pictureBean.state = jsonArray.getJSONObject(index).optString("state")
                            pictureList.add(pictureBean)
                        }

                    }
                    // An empty array still assigns an empty list, so observers are told to clear
                    // what they show.
                    dataPictureList.value = pictureList
                    PopLoading.hide()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    PopLoading.hide()
                    Log.e("TAG", "refreshPictureListNet: ${e.message}")
                }
            },
            true
        )
    }

}

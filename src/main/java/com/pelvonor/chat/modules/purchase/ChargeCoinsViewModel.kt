/*
 * Issues the two network requests behind the recharge screen and carries the chosen pay-for
 * account. getUser queues a request with no body through MySingleton's request queue and returns a
 * new LiveData per call. That LiveData later holds Success with the response JSON or Error with
 * the VolleyError. uploadDeviceInfo posts device details in a header, and the screen does not use
 * its response.
 */
package com.pelvonor.chat.modules.purchase

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.Response
import com.android.lkvolley.VolleyError
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.base.BaseViewModel
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.http.NormalPostRequest
import com.pelvonor.chat.modules.base.Resource
import com.pelvonor.chat.modules.model.RechargeAccount
import com.pelvonor.chat.utils.ApiUtils
import org.json.JSONObject

class ChargeCoinsViewModel : BaseViewModel() {

    /**
     * Only read here by the fragment, which observes it to switch the header and payOtherUid.
     */
    val accountObservable = MutableLiveData<RechargeAccount>()

    fun getUser(createdIn: String): LiveData<Resource<JSONObject>> {
        val liveData = MutableLiveData<Resource<JSONObject>>()
        // The requested fields are pipe-joined, and the string also appends created_in_action=page
        // and the raw createdIn as further query parameters.
        val apiUserInfo =
            ApiUtils.getApiUserInfo("last_pay_list|coins|pay_type_list|pay_config|pay_to_user_info|avatar|nickname|sign|gender|age|wealth_level|vip_data|vip_level_data&created_in_action=page&created_in=$createdIn")
        val objectRequest = JsonObjectRequest(apiUserInfo, null,
            { jsonObject ->
                liveData.value = Resource.Success(jsonObject)
            }, { volleyError ->
                liveData.value = Resource.Error(volleyError)
            }
        )
        // 5000 ms timeout and 3 retries; a backoff multiplier of 1.0 keeps every try at 5000 ms,
        // so there are up to 4 attempts.
        objectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().requestQueue.add(objectRequest)
        return liveData
    }

    fun uploadDeviceInfo() {
        val params = HashMap<String, String>()
        params["1"] = "1"
        val request: NormalPostRequest = object : NormalPostRequest(
            ApiUtils.getApiUserSetDeviceInfo(),
            Response.Listener { jsonObject: JSONObject? ->
            },
            Response.ErrorListener { volleyError: VolleyError? ->
            }, params
        ) {

            // All values go into one x-device-info header as a JSON string. The empty catch lets
            // the header still be sent with whatever was put before a failure.
            override fun getHeaders(): Map<String, String> {
                val header: MutableMap<String, String> = HashMap()
                val headerJson = JSONObject()
                try {
                    headerJson.put("device_id", MyApplication.getOAID())
                    headerJson.put("android_id", MyApplication.getOAID())
                    headerJson.put("oaid", MyApplication.OAID)
                    headerJson.put("device_name", Build.BRAND + " " + Build.MODEL)
                    headerJson.put("imei", MyApplication.getOAID())
                } catch (e: java.lang.Exception) {
                }
                header["x-device-info"] = headerJson.toString()
                return header
            }
        }
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}

/*
 * Wraps the network calls behind the VIP purchase page, all sent through the shared MySingleton
 * request queue. getUser, receiveGifts and setStealth each create a new MutableLiveData and
 * enqueue one request inside apply. Their response callbacks then set Resource.Success or
 * Resource.Error, so each call starts its own request and the caller observes the object it got
 * back. savePhone reports instead into the long-lived savePhoneObservable, which the caller must
 * observe beforehand. uploadDeviceInfo reports nothing back.
 */
package com.pelvonor.chat.modules.purchase

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.Response
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.http.NormalPostRequest
import com.pelvonor.chat.model.User
import com.pelvonor.chat.modules.base.GsonRequest
import com.pelvonor.chat.modules.base.Resource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.MyApplication
import org.json.JSONObject
import java.util.HashMap

class OpenVipViewModel : ViewModel() {

    /**
     * Shared by every savePhone call; LiveData keeps the last posted value, so an observer
     * attached later receives the previous result at once.
     */
    val savePhoneObservable = MutableLiveData<Resource<String>>()

    /**
     * 获取用户信息
     */
    fun getUser(createdIn: String): LiveData<Resource<User>> =
        MutableLiveData<Resource<User>>().apply {
            // The fields list is pipe-separated and followed by the page parameters, with
            // createdIn placed after created_in=; GsonRequest parses the response into a User.
            MySingleton.getInstance().addToRequestQueue(
                GsonRequest(
                    ApiUtils.getApiUserInfo("avatar|nickname|wealth_level|live_level|coins|pay_type_list|vip_data|vip_level_data|pay_config|is_stealth&created_in_action=page&created_in=$createdIn"),
                    User::class.java,
                    Response.Listener {
                        value = Resource.Success(it)
                    },
                    Response.ErrorListener {
                        value = Resource.Error(it)
                    }
                )
            )
        }


    /**
     * 激活设备信息
     */
    fun uploadDeviceInfo() {
        val parms = HashMap<String, String>()
        parms["s1"] = "s1"
        // Both listeners are empty, so neither success nor failure reaches the caller; the POST
        // body holds only the s1 entry.
        val normalPostRequest: NormalPostRequest = object :
            NormalPostRequest(ApiUtils.getApiUserSetDeviceInfo(), Response.Listener<JSONObject> { }, Response.ErrorListener { }, parms) {
            // Builds a new map without calling super, so this override returns only the
            // x-device-info header, a JSON string of the OAID-based ids plus brand and model.
            override fun getHeaders(): MutableMap<String, String> {
                val header = HashMap<String, String>()
                val jsonObject = JSONObject()
                // A JSONException is swallowed here, leaving the header with whichever keys were
                // put before the failure.
                try {
                    jsonObject.put("device_id", MyApplication.getOAID())
                    jsonObject.put("android_id", MyApplication.getOAID())
                    jsonObject.put("oaid", MyApplication.OAID)
                    jsonObject.put("device_name", Build.BRAND + " " + Build.MODEL)
                    jsonObject.put("imei", MyApplication.getOAID())

                } catch (e: Exception) {
                }
                val xDeviceInfo = jsonObject.toString()
                header["x-device-info"] = xDeviceInfo
                return header
            }
        }
        // Volley's arguments: 5000 ms initial timeout, up to 3 retries, backoff multiplier 1, so
        // the timeout stays the same on each attempt.
        normalPostRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(normalPostRequest)
    }


    fun receiveGifts(typeId: String): LiveData<Resource<JSONObject>> =
        MutableLiveData<Resource<JSONObject>>().apply {
            // level is appended with & rather than ?, so the base URL must already carry a query
            // string; the null body below makes the request a GET.
            val url =
                ApiUtils.getApiUserGetVipPrize() + "&level=${typeId}"
            val jsonObjectRequest = JsonObjectRequest(url, null,
                Response.Listener {
                    value = Resource.Success(it)
                },
                Response.ErrorListener {
                    value = Resource.Error(it)
                })
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
            MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
        }


    fun setStealth(isChecked: Boolean):LiveData<Resource<JSONObject>>  = MutableLiveData<Resource<JSONObject>>().apply {

            val param = if (isChecked) "&key=stealth&value=1" else "&key=stealth&value=0"
            val url = ApiUtils.getApiUserSettingCreate(param)
            val jsonObjectRequest = JsonObjectRequest(url, null,
                Response.Listener {
                    value = Resource.Success(it)
                },
                Response.ErrorListener {
                    value = Resource.Error(it)
                })
            // Zero retries, unlike the other calls here, so a failed toggle becomes Resource.Error
            // after a single attempt.
            jsonObjectRequest.retryPolicy =
                DefaultRetryPolicy(5 * 1000, 0, 1f)
            MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
        }


        //保存手机号码
    fun savePhone(phone: String) {
        val url = ApiUtils.getApiUserGetVipCharge("&phone=$phone")
        val jsonObjectRequest = JsonObjectRequest(url, null,
            Response.Listener {
                try {
                    // Both branches post Resource.Success: status ok gives msg, anything else
                    // gives err_msg, and if the expected key is missing nothing is posted; only
                    // the ErrorListener posts Resource.Error.
                    if (it.has("status") && it.optString("status") == "ok") {
                        if (it.has("msg")) savePhoneObservable.value = Resource.Success(it.optString("msg"))
                    } else {
                        if (it.has("err_msg")) savePhoneObservable.value = Resource.Success(it.optString("err_msg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener {
                savePhoneObservable.value = Resource.Error(it)
            })
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5 * 1000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

}

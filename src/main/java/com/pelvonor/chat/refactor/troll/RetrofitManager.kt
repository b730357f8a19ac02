package com.pelvonor.chat.refactor.troll

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.GsonBuilder
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.troll.exception.ApiException
import com.pelvonor.chat.refactor.util.NetSubscriber
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services on the API host (Apis.apiHost, checked for each service). Every request carries
 * the logged-in user's uid and token in its query; bodies are JSON (Gson), and a String field
 * takes any JSON value as its text. An answer whose status is not "ok" fails with ApiException.
 */
object RetrofitManager {

    private val client = OkHttpClient.Builder().addInterceptor(::intercept).build()

    private val gson = GsonBuilder().registerTypeAdapter(String::class.java, RawStringJsonAdapter()).create()

    private fun intercept(chain: Interceptor.Chain): Response {
        val user = PreferenceManager.getInstance()
        val url = chain.request().url().newBuilder()
            .addQueryParameter("uid", user.userId.toString())
            .addQueryParameter("token", user.userToken ?: "")
            .build()
        val response = chain.proceed(chain.request().newBuilder().url(url).build())
        if (!response.isSuccessful) return response
        val text = response.peekBody(Long.MAX_VALUE).string()
        val status = try {
            JSONObject(text).optString("status")
        } catch (e: JSONException) {
            return response
        }
        if (status != "ok") {
            response.close()
            throw ApiException(text)
        }
        return response
    }

    /** Built once per API host; a new host setting builds it anew. */
    private var retrofit: Retrofit? = null

    fun <T> getService(service: Class<T>): T? {
        val current = retrofit?.takeIf { it.baseUrl().toString() == Apis.apiHost } ?: Retrofit.Builder()
            .baseUrl(Apis.apiHost)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .also { retrofit = it }
        return current.create(service)
    }

    /**
     * Runs the request on the IO pool and hands the answer to the subscriber on the main thread
     * (or on the IO pool when onMainThread is false). With a lifecycle owner the request is
     * dropped when the owner reaches lifecycleEvent.
     */
    fun performRequest(
        observable: Observable<out BaseResponse<*>>,
        subscriber: NetSubscriber,
        onMainThread: Boolean = true,
        lifecycleOwner: LifecycleOwner? = null,
        lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
    ) {
        val disposable = observable.subscribeOn(Schedulers.io())
            .observeOn(if (onMainThread) AndroidSchedulers.mainThread() else Schedulers.io())
            .subscribe({ subscriber.onNextEvent(it) }, { subscriber.onError(it) })
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == lifecycleEvent) {
                    disposable.dispose()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /** Hands the data of an "ok" answer to onSuccess on the main thread; a failure is logged. */
    fun <T> performRequest(observable: Observable<BaseResponse<T>>, onSuccess: (T?) -> Unit) {
        performRequest(observable, object : NetSubscriber() {
            @Suppress("UNCHECKED_CAST")
            override fun onNextEvent(t: Any?) {
                onSuccess((t as BaseResponse<T>).data)
            }
        })
    }
}

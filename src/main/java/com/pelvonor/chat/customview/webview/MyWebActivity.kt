/*
 * Starts and runs an in-app WebView page. The companion functions put url, isExternal, title and
 * any extra values into an Intent and start this class or a subclass. onCreate builds the WebView,
 * turns the url extra into a full address with fullUrl and loads it. The title comes from the
 * extra, or from the page once it has loaded. Back steps through the page history before closing.
 */
package com.pelvonor.chat.customview.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.utils.ApiUtils

/**
 * The in-app web page (extras url, title, isExternal). A relative url is on the asset host; the
 * app's own pages (not isExternal) get the user's uid and token in the query, ahead of the
 * caller's "&..." parameters.
 */
open class MyWebActivity : AppBarActivity() {
    /**
     * Assigned in onCreate, so a subclass can use it only after calling super.onCreate.
     */
    lateinit var webView: WebView

    companion object {
        /**
         * Passes an empty title, so onPageFinished later shows the page's own title.
         */
        fun toWebView(context: Context?, url: String, isExternal: Boolean) = toWebView(context, "", url, null, isExternal)

        fun toWebView(context: Context?, title: String, url: String, extras: Bundle? = null, isExternal: Boolean = false) {
            start(context, Intent().putExtra("title", title), MyWebActivity::class.java, url, isExternal, extras)
        }

        internal fun start(context: Context?, intent: Intent, type: Class<*>, url: String, isExternal: Boolean, extras: Bundle?) {
            // A null context falls back to the application context; starting from anything other
            // than an Activity requires FLAG_ACTIVITY_NEW_TASK.
            val from = context ?: MyApplication.applicationContext
            intent.setClass(from, type).putExtra("url", url).putExtra("isExternal", isExternal)
            // Extras are added after url and isExternal, so extras that use the same keys replace
            // those values.
            extras?.let { intent.putExtras(it) }
            if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            from.startActivity(intent)
        }

        fun fullUrl(url: String, isExternal: Boolean): String {
            val absolute = if (url.startsWith("http://") || url.startsWith("https://")) url else ApiUtils.getAssetHost() + url
            if (isExternal) return absolute
            // The common parameters are inserted before the first '&'. With url "/p?a=1&b=2" and
            // common "?k=v" the result is host + "/p?a=1&k=v&b=2"; with "/p" it is host +
            // "/p?k=v". Any '?' in common becomes '&' when base already has a query.
            val base = absolute.substringBefore('&')
            val common = ApiUtils.getCommonParams()
            return base + (if ('?' in base) common.replace('?', '&') else common) + absolute.substring(base.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title") ?: ""
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // Only a caller that gave no title gets the page's title; otherwise the caller's
                // title stays.
                if (intent.getStringExtra("title").isNullOrEmpty()) title = view.title ?: ""
            }
        }
        setContentView(webView)
        // A missing url extra becomes "", which loads the asset host itself unless isExternal is
        // set.
        webView.loadUrl(fullUrl(intent.getStringExtra("url") ?: "", intent.getBooleanExtra("isExternal", false)))
    }

    override fun onBackPressed() {
        // Back walks the WebView history first and closes the activity only when no page is left
        // to go back to.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}

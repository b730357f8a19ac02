/*
 * A bottom sheet listing greetings. show adds the default greeting, shows the sheet, and then asks
 * the server for the user's greetings, appending only those whose state is "2". A tap on a row
 * hands that row's item to the callback; any other dismissal reports null through the dismiss
 * listener. As a lifecycle observer, it stops observing and closes itself when the observed owner
 * is destroyed.
 */
package com.pelvonor.chat.modules.widgets.hiton

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelvonor.chat.R
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.modules.chat.chatupword.ChatUpWordsHouseActivity
import com.pelvonor.chat.modules.chat.chatupword.ChatUpWordsTextBean
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.JSONUtil
import org.json.JSONObject

/**
 * Picks the words to say hello with: the default greeting and the user's own text greetings
 * (user-msg/list). The callback gets the pick, or null when the sheet is closed without one. It
 * closes with the screen it is shown on (observe that screen's lifecycle).
 */
class CommonWordsDialog(context: Context) : AppCompatDialog(context, R.style.BottomDialog), LifecycleEventObserver {

    /** A greeting; id "" is the server's default greeting. */
    class Item(val id: String, val content: String)

    private val list = LinearLayout(context)
    private var callback: ((Item?) -> Unit)? = null
    /**
     * Set before dismiss, so the dismiss listener does not also report null after a pick.
     */
    private var picked = false

    init {
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundResource(R.color.white)
        setContentView(list)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        // Runs on every dismissal, including the one a pick triggers and the one onStateChanged
        // makes.
        setOnDismissListener { if (!picked) callback?.invoke(null) }
    }

    fun show(callback: (Item?) -> Unit) {
        this.callback = callback
        addItem(Item("", context.getString(R.string.say_hello_default)))
        show()
        // Without the service, the sheet still shows, with only the default greeting.
        val service = RetrofitManager.getService(BaituApiService::class.java) ?: return
        // Rows from the response are appended after the sheet is already visible. A null body
        // parses as an empty object, which has no list and adds no rows.
        RetrofitManager.performRequest(service.getGreeting(ChatUpWordsHouseActivity.TYPE)) { data ->
            JSONUtil.fromJSONArray(JSONObject(data ?: "{}").optJSONArray("list")?.toString(), ChatUpWordsTextBean::class.java)
                ?.filter { it.state == "2" }
                ?.forEach { addItem(Item(it.id, it.content)) }
        }
    }

    private fun addItem(item: Item) {
        val row = TextView(context)
        row.text = item.content
        row.textSize = 15f
        row.setTextColor(context.resources.getColor(R.color.black3))
        // 16dp in pixels; at density 3 this is 48 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        row.setPadding(padding, padding, padding, padding)
        row.setOnClickListener {
            picked = true
            dismiss()
            // Runs after dismiss; because picked is already set, only the item is reported.
            callback?.invoke(item)
        }
        list.addView(row)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            // Dismissing here reports null when nothing was picked.
            if (isShowing) dismiss()
        }
    }
}

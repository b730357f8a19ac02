/*
 * The screen keeps no list of its own. onCreate wires the tidy toggle, the list and the add box,
 * then calls load. After each add or delete, load fetches the whole text list again and replaces
 * the adapter's data. The tidy flag is shared between the toggle and load, so a reload keeps tidy
 * mode.
 */
package com.pelvonor.chat.modules.chat.chatupword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.JSONUtil
import org.json.JSONObject

/**
 * The user's text greetings (user-msg/list, type text): add one, or in tidy mode delete them. The
 * say-hello dialog offers them.
 */
class ChatUpWordsHouseActivity : BaseActivity() {

    companion object {
        /**
         * Sent both with the list query and with each new greeting, so this screen only reads and
         * writes greetings of this type.
         */
        const val TYPE = "text"

        fun start(context: Context) {
            context.startActivity(Intent(context, ChatUpWordsHouseActivity::class.java))
        }
    }

    private lateinit var adapter: ChatUpWordsTextHouseAdapter
    private val service by lazy { RetrofitManager.getService(BaituApiService::class.java)!! }
    /**
     * True while tidy mode is on; load copies it into every fetched item's isShowDelete.
     */
    private var tidy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_up_words_house)
        findViewById<TextView>(R.id.title).setText(R.string.chat_up_words)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtnImg).visibility = View.GONE
        val tidyButton = findViewById<TextView>(R.id.topBarRightBtnTxt)
        tidyButton.setText(R.string.tidy)
        findViewById<View>(R.id.topBarRightBtn).setOnClickListener {
            tidy = !tidy
            tidyButton.setText(if (tidy) R.string.pic_finish else R.string.tidy)
            // The label switches to "finish" while tidy mode is on, and the adapter shows or hides
            // the delete buttons to match.
            adapter.showDeleteState(tidy)
        }
        adapter = ChatUpWordsTextHouseAdapter(this, false)
        adapter.greetingClickInterface = object : GreetingClickInterface {
            override fun deleteItem(position: Int, item: String) {
                // The id is read from the adapter's item at position, and the JSON string item
                // goes unused. The list is then fetched again rather than the row being removed
                // locally.
                RetrofitManager.performRequest(service.deleteGreeting(adapter.mDatas[position].id, "", "")) { load() }
            }

            override fun sendItem(position: Int, item: String) {}
        }
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val input = findViewById<EditText>(R.id.et_input)
        findViewById<View>(R.id.tv_add).setOnClickListener {
            val content = input.text.toString().trim()
            // Input is trimmed first: "  hi " is sent as "hi", and blank input sends no request.
            if (content.isNotEmpty()) {
                RetrofitManager.performRequest(service.addTextGreeting(TYPE, content)) {
                    input.setText("")
                    load()
                }
            }
        }
        load()
    }

    private fun load() {
        RetrofitManager.performRequest(service.getGreeting(TYPE)) { data ->
            val items = JSONUtil.fromJSONArray(JSONObject(data ?: "{}").optJSONArray("list")?.toString(), ChatUpWordsTextBean::class.java)
            // Fetched items start without tidy state, so the current mode is applied here. Without
            // it, adding a greeting during tidy mode would bring back a list without delete
            // buttons.
            items?.forEach { it.isShowDelete = tidy }
            // If items is null, orEmpty gives an empty list, so the screen is cleared rather than
            // keeping stale rows.
            adapter.repalceData(items.orEmpty().toMutableList())
        }
    }
}

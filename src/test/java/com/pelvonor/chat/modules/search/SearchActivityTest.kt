package com.pelvonor.chat.modules.search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.im.ui.chat.ChatInput
import com.pelvonor.chat.refactor.module.me.task.BottomDoubleWheelDialog
import com.pelvonor.chat.refactor.module.me.task.WheelView
import com.pelvonor.chat.refactor.widget.FilterItemView
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private lateinit var backend: Backend
    private lateinit var ann: ChatUsers.User

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        // Every user registered later messages ann, so the search screen below sees ann's
        // conversations.
        ann = ChatUsers.login(backend, "13800000001")
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun openSearch(): Activity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        NAURLRouter.routeUrl(home, "route://search")
        return TestHost.next(home)
    }

    private fun search(screen: Activity, keyword: String) {
        TestHost.type(screen.findViewById(R.id.et_content), keyword)
        TestHost.tap(screen.findViewById(R.id.searchButton))
    }

    /** The list of the fragment with the tag, laid out. */
    private fun list(screen: Activity, tag: String, id: Int): RecyclerView {
        // The !! fails the test at once if no fragment with that tag has been added yet.
        val fragment = (screen as SearchActivity).supportFragmentManager.findFragmentByTag(tag)!!
        val list = fragment.requireView().findViewById<RecyclerView>(id)
        // EXACTLY mode (0x40000000) at 1080 by 3000, which is tall enough for the rows these tests
        // count; rows beyond that height are not children.
        list.measure(1080 or 0x40000000, 3000 or 0x40000000)
        list.layout(0, 0, 1080, 3000)
        return list
    }

    /**
     * Reads only laid-out children, so it returns rows in screen order, not all adapter items.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text }

    @Test
    fun searchesShowInTheHistoryWhoseChipSearchesAndClearEmptiesIt() {
        val first = openSearch()
        listOf("Lina", "Kai").forEach { search(first, it) }
        // Both searches reach the server's history before a new screen loads it.
        assertTrue(TestHost.idleUntil { TestHost.call("search/index").getJSONArray("search_history").length() == 2 })
        val screen = openSearch()
        val chips = screen.findViewById<RecyclerView>(R.id.searchHistory)
        assertTrue(TestHost.idleUntil { chips.adapter!!.itemCount == 2 })
        chips.measure(1080 or 0x40000000, 600 or 0x40000000)
        chips.layout(0, 0, 1080, 600)
        // Newest first: "Kai" was searched last, so it comes before "Lina".
        assertEquals(listOf("Kai", "Lina"), (0 until 2).map { (chips.getChildAt(it) as TextView).text.toString() })
        // Tapping a chip fills the field with its text and runs that search.
        TestHost.tap(chips.getChildAt(1))
        assertEquals("Lina", screen.findViewById<EditText>(R.id.et_content).text.toString())
        assertTrue((screen as SearchActivity).supportFragmentManager.findFragmentByTag("SearchResultFragment") != null)
        // Clearing the field leaves the results and shows the history chips again.
        TestHost.tap(screen.findViewById(R.id.clean))
        assertTrue(chips.isShown)
        TestHost.tap(screen.findViewById(R.id.clearSearchHistory))
        assertEquals(0, chips.adapter!!.itemCount)
        val again = openSearch()
        // The condition is never true, so this waits out the full 2000; the new screen's empty
        // history then shows that clearing reached the server.
        TestHost.idleUntil(2000) { false }
        assertEquals(0, again.findViewById<RecyclerView>(R.id.searchHistory).adapter!!.itemCount)
    }

    @Test
    fun emptyKeywordAsksForOneAndShowsNoResults() {
        val screen = openSearch()
        // Spaces alone count as no keyword: a toast asks for one and no result fragment is added.
        search(screen, "   ")
        assertEquals(screen.getString(R.string.pls_input_nickname_or_id), ShadowToast.getTextOfLatestToast())
        assertNull((screen as SearchActivity).supportFragmentManager.findFragmentByTag("SearchResultFragment"))
    }

    /** Scrolls the wheel to the item as a finger would and lets it settle. */
    private fun pick(dialog: BottomDoubleWheelDialog, wheelId: Int, item: String) {
        val decor = dialog.window!!.decorView
        // Width is EXACTLY 1080, and Int.MIN_VALUE has only the AT_MOST mode bit set, so the
        // height is at most 2000; layout then uses the measured height, which gives the rows real
        // heights.
        decor.measure(1080 or 0x40000000, 2000 or Int.MIN_VALUE)
        decor.layout(0, 0, 1080, decor.measuredHeight)
        val wheel = dialog.findViewById<WheelView>(wheelId)
        val rows = (wheel.getChildAt(0) as android.view.ViewGroup)
        // first throws if no row has the text. The 2 is taken off the row index, so an item found
        // in row 5 gives index 3, and the wheel scrolls three row heights.
        val index = (0 until rows.childCount).first { (rows.getChildAt(it) as TextView).text == item } - 2
        // Uses row 0's height for every row, so all rows must be equally tall.
        wheel.scrollTo(0, index * rows.getChildAt(0).height)
        // Lets the wheel's settling run for 500 ms on the main looper, so its selection is final
        // before save is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun filterDialog(screen: Activity, row: Int): BottomDoubleWheelDialog {
        TestHost.tap(screen.findViewById(row))
        return ShadowDialog.getLatestDialog() as BottomDoubleWheelDialog
    }

    @Test
    fun filterWheelsRefuseAMaximumBelowTheMinimumAndSureReturnsTheFilters() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starting with null asks for a result under request code 4; the screen is then built from
        // that intent so it can return one.
        SearchActivity.startActivity(home, null)
        val asked = shadowOf(home).nextStartedActivityForResult
        assertEquals(4, asked.requestCode)
        val screen = Robolectric.buildActivity(SearchActivity::class.java, asked.intent).setup().get()
        val age = filterDialog(screen, R.id.age_view)
        pick(age, R.id.wheel_first_view_wv, "30岁")
        pick(age, R.id.wheel_second_view_wv, "24岁")
        TestHost.tap(age.findViewById(R.id.bottom_dialog_save))
        // A maximum of 24 below the minimum of 30 is refused: save leaves the dialog open.
        assertTrue(age.isShowing)
        pick(age, R.id.wheel_second_view_wv, "40岁")
        TestHost.tap(age.findViewById(R.id.bottom_dialog_save))
        assertFalse(age.isShowing)
        assertEquals("30岁-40岁", screen.findViewById<FilterItemView>(R.id.age_view).getRightText())
        val place = filterDialog(screen, R.id.location_view)
        // The location dialog uses only its first wheel.
        assertFalse(place.findViewById<View>(R.id.wheel_second_view_wv).isShown)
        pick(place, R.id.wheel_first_view_wv, "上海")
        TestHost.tap(place.findViewById(R.id.bottom_dialog_save))
        assertEquals("上海", screen.findViewById<FilterItemView>(R.id.location_view).getRightText())
        TestHost.tap(screen.findViewById(R.id.tv_sure))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val filters = shadowOf(screen).resultIntent.getSerializableExtra("filters") as Map<*, *>
        // Ages come back as bare numbers; height and real-person filters were never set and stay
        // null.
        assertEquals(mapOf("min_height" to null, "max_height" to null, "min_age" to "30", "max_age" to "40", "province" to "上海", "is_real_person" to null), filters)
    }

    @Test
    fun keywordFindsChatRecordsAndContactsWithMoreAndARowOpensTheChat() {
        // Five peers, from phone numbers ending 2 to 6, each send the same text; the first peer
        // also sends a second message.
        val peers = (2..6).map { ChatUsers.register(backend, "1380000000$it") }
        peers.forEach { ChatUsers.sendText(backend, it, ann, "pizza tonight?") }
        ChatUsers.sendText(backend, peers[0], ann, "or sushi")
        // The condition is never true, so this waits out the full 3000 for the messages to arrive
        // before searching.
        TestHost.idleUntil(3000) { false }
        val screen = openSearch() as SearchActivity
        // Fetches the fragment's view each time it is called, since a later search can replace
        // that fragment.
        val results = { screen.supportFragmentManager.findFragmentByTag("SearchMessageFragment")!!.requireView() }
        search(screen, "Pizza")
        // "Pizza" matches the lowercase text, and the summary shows three chat records with a more
        // link.
        assertTrue(TestHost.idleUntil { list(screen, "SearchMessageFragment", R.id.rv_ChatRecord).childCount == 3 })
        assertFalse(results().findViewById<View>(R.id.rv_contacts).isShown)
        val first = texts(list(screen, "SearchMessageFragment", R.id.rv_ChatRecord), R.id.tv_content).first() as Spanned
        // single fails unless exactly one highlight span exists; the span must cover just the
        // matched "pizza".
        val highlight = first.getSpans(0, first.length, ForegroundColorSpan::class.java).single()
        assertEquals("pizza", first.subSequence(first.getSpanStart(highlight), first.getSpanEnd(highlight)).toString())
        assertTrue(results().findViewById<View>(R.id.tv_ChatRecord_more).isShown)
        TestHost.tap(results().findViewById(R.id.tv_ChatRecord_more))
        assertEquals(4, list(screen, "SearchChatRecordFragment", R.id.rv_ChatRecord).childCount)

        // Peer nicknames are "User" plus the uid, so this keyword matches the peers as contacts.
        search(screen, "user1")
        assertTrue(TestHost.idleUntil { list(screen, "SearchMessageFragment", R.id.rv_contacts).childCount == 3 })
        assertTrue(results().findViewById<View>(R.id.tv_contacts_more).isShown)
        TestHost.tap(results().findViewById(R.id.tv_contacts_more))
        val contacts = list(screen, "SearchContactsFragment", R.id.rv_contacts)
        // Compared as sets, since row order is not fixed; every peer must appear in the full
        // contact list.
        assertEquals(peers.map { "User${it.uid}" }.toSet(), texts(contacts, R.id.nickname).map { it.toString() }.toSet())
        TestHost.tap(contacts.getChildAt(0))
        assertTrue(ChatUsers.chatOpenedBy(screen).getStringExtra("uid") in peers.map { it.uid })
        TestHost.tap(screen.findViewById(R.id.clean))
        val pages = listOf("SearchResultFragment", "SearchMessageFragment", "SearchContactsFragment", "SearchChatRecordFragment")
        assertEquals(emptyList<Any>(), pages.mapNotNull { screen.supportFragmentManager.findFragmentByTag(it) })
        // Clearing removes all four result pages and shows the search fragment again.
        assertTrue(screen.supportFragmentManager.fragments.single { it is SearchFragment }.isVisible)
    }

    @Test
    fun contactRowOpensThePartnersChatAlsoWhenTheLastMessageIsOwn() {
        val peers = (2..5).map { ChatUsers.register(backend, "1380000000$it") }
        peers.forEach { ChatUsers.sendText(backend, it, ann, "hi") }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("uid", peers[0].uid)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        val input = chat.get().findViewById<ChatInput>(R.id.chatInput)
        TestHost.type(input.editText, "hello there")
        // ann sends last in peers[0]'s chat, so that conversation's latest message is ann's own.
        TestHost.tap(ChatUsers.withText(input, "Send"))
        TestHost.idleUntil(3000) { false }
        // The chat screen is taken down before searching so it does not stay open beside the
        // search screen.
        chat.pause().stop().destroy()
        val screen = openSearch()
        search(screen, "user1")
        assertTrue(TestHost.idleUntil { list(screen, "SearchMessageFragment", R.id.rv_contacts).childCount == 3 })
        TestHost.tap((screen as SearchActivity).supportFragmentManager.findFragmentByTag("SearchMessageFragment")!!.requireView().findViewById(R.id.tv_contacts_more))
        val contacts = list(screen, "SearchContactsFragment", R.id.rv_contacts)
        // Finds the row by nickname because contact order is not fixed.
        val row = texts(contacts, R.id.nickname).indexOfFirst { it.toString() == "User${peers[0].uid}" }
        TestHost.tap(contacts.getChildAt(row))
        assertEquals(peers[0].uid, ChatUsers.chatOpenedBy(screen).getStringExtra("uid"))
    }

    @Test
    fun savedFiltersShowOnReturnWholeCountryGoesEmptyAndResetRestoresDefaults() {
        // Each call taps sure, which finishes the screen and returns its filters as the result.
        fun filters(screen: Activity): Map<*, *> {
            TestHost.tap(screen.findViewById(R.id.tv_sure))
            return shadowOf(screen).resultIntent.getSerializableExtra("filters") as Map<*, *>
        }
        fun rightText(screen: Activity, row: Int) = screen.findViewById<FilterItemView>(row).getRightText()
        var screen = openSearch()
        val age = filterDialog(screen, R.id.age_view)
        pick(age, R.id.wheel_first_view_wv, "30岁")
        pick(age, R.id.wheel_second_view_wv, "不限")
        TestHost.tap(age.findViewById(R.id.bottom_dialog_save))
        val place = filterDialog(screen, R.id.location_view)
        pick(place, R.id.wheel_first_view_wv, "全国")
        TestHost.tap(place.findViewById(R.id.bottom_dialog_save))
        // The no-limit maximum and the whole-country province come back as empty strings, not
        // null.
        assertEquals(mapOf("min_height" to null, "max_height" to null, "min_age" to "30", "max_age" to "", "province" to "", "is_real_person" to null), filters(screen))
        screen = openSearch()
        // A new search screen shows the saved filters as they were picked.
        assertEquals(listOf("30岁-不限", "全国"), listOf(rightText(screen, R.id.age_view), rightText(screen, R.id.location_view)))
        TestHost.tap(screen.findViewById(R.id.tv_reset))
        assertEquals(screen.getString(R.string.default_age_hint), rightText(screen, R.id.age_view))
        // After reset, the age row shows the default hint and the minimum age returns to 18.
        assertEquals("18", filters(screen)["min_age"])
    }
}

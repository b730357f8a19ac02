/*
 * Logs a seeded user in, opens the main screen and walks through the near tab of the index page.
 * It checks nearby users in order of distance, narrowing the list with the filter returned from
 * SearchActivity, opening a homepage from a row, and greeting and then chatting through a row's
 * button. The private helpers look up IndexFragment, its near child fragment and the
 * LoadMoreRecyclerView on every call, so they read the current views after each reload. Each test
 * gets its own backend, which is stopped after the IM client logs out.
 */
package com.pelvonor.chat.modules.index

import android.widget.ImageView
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.lastDialog
import com.pelvonor.chat.modules.me.tapText
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The index page's near tab. */
@RunWith(RobolectricTestRunner::class)
class IndexNearByFragmentTest {
    private lateinit var backend: Backend
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /**
     * first throws if no IndexFragment is attached yet, so this is only called after main has been
     * created.
     */
    private fun index() = main.supportFragmentManager.fragments.first { it is IndexFragment } as IndexFragment

    private fun list() = index().childFragmentManager.fragments.first { it is IndexNearByFragment }
        .requireView().findViewById<LoadMoreRecyclerView>(R.id.recyclerView)

    /**
     * Reads the text of one view id from every row the adapter reports, in adapter order; for
     * example, R.id.distance gives the three distance labels.
     */
    private fun column(id: Int) = (0 until list().externalAdapter!!.itemCount).map { UserSteps.row(list(), it).findViewById<TextView>(id).text.toString() }

    @Test
    fun nearUsersComeNearestFirstTheSavedFilterNarrowsThemARowOpensTheHomepageAndItsButtonGreets() {
        Login.quick(backend, "13800000031")
        Login.offerSeen()
        Login.skin()
        main = Login.open(MainActivity::class.java)
        // The seeded backend returns three nearby users, listed with the nearest first.
        assertTrue(idleUntil { list().externalAdapter?.itemCount == 3 })
        assertEquals(listOf("Lina", "Kai", "Mia"), column(R.id.nickname))
        assertEquals(listOf("2.9km", "673.5km", "1539.5km"), column(R.id.distance))

        // the search screen's filter: verified faces only
        TestHost.tap(index().requireView().findViewById(R.id.searchButton))
        // Drains started-for-result activities until the SearchActivity launch, whose request code
        // must be 4.
        val asked = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.component?.className == SearchActivity::class.java.name }
        assertEquals(4, asked.requestCode)
        val search = Robolectric.buildActivity(SearchActivity::class.java, asked.intent).setup().get()
        TestHost.tap(search.findViewById(R.id.filter_has_auth_rb))
        TestHost.tap(search.findViewById(R.id.tv_sure))
        // receiveResult hands the search screen's result code and intent to main as an activity
        // result for the request above.
        shadowOf(main).receiveResult(asked.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        // The verified-faces filter keeps two of the three users.
        assertTrue(idleUntil { list().externalAdapter?.itemCount == 2 })
        assertEquals(listOf("Lina", "Kai"), column(R.id.nickname))

        // Row 1 is the second user; tapping it starts HomepageActivity with that user's uid as an
        // Int extra.
        UserSteps.tap(UserSteps.row(list(), 1))
        val home = TestHost.nextIntent(main)
        assertEquals(HomepageActivity::class.java.name, home.component!!.className)
        assertEquals(10003, home.getIntExtra("uid", 0))

        // The first tap on the button offers greetings in a dialog; choosing the default one is
        // confirmed on the server when user/info reports is_accost as "1" for the first near user.
        UserSteps.tap(UserSteps.row(list(), 0).findViewById(R.id.btn))
        tapText(lastDialog(), main.getString(R.string.say_hello_default))
        assertTrue(idleUntil { TestHost.call("user/info", "&infos=near_list").getJSONArray("near_list").getJSONObject(0).getString("is_accost") == "1" })
        // After the greeting, the same button opens ChatActivity, whose uid extra is a String.
        UserSteps.tap(UserSteps.row(list(), 0).findViewById(R.id.btn))
        val chat = TestHost.nextIntent(main)
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("10001", chat.getStringExtra("uid"))
        // Lina's chat background shows behind the chat
        val screen = Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get()
        assertTrue(idleUntil { screen.findViewById<ImageView>(R.id.bg).drawable != null })
    }
}

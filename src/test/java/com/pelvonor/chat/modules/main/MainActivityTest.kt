/*
 * Exercises the main screen against a per-test backend with seeded users. It covers the chain of
 * home popups, the bottom task card, the new-user task card and its prize, the gifts and offers
 * after arriving from login, routing by intent extras, the update prompt and the unread badge.
 * start() waits for the server skin, then builds MainActivity with its window attached before
 * resume, keeping the controller so tests can pause, resume and send new intents. The helpers
 * shown and started poll with idleUntil and fail with an assertion naming the missing dialog or
 * screen. Most tests log in with Login.quick; two arrive through Login.byScreens and one logs in
 * through ChatUsers.
 */
package com.pelvonor.chat.modules.main

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity
import com.pelvonor.chat.modules.dynamic.DynamicAddActivityTest
import com.pelvonor.chat.modules.firstrecharge.NewUserGiftDialog
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.index.IndexFragment
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.login.find
import com.pelvonor.chat.modules.me.BindPhoneActivity
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.modules.widgets.MessageDialog
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The main screen: popups, task cards, arrival from login, intent extras, unread badge. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var backend: Backend
    private lateinit var controller: ActivityController<MainActivity>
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

    private fun start(intent: Intent? = null): MainActivity {
        Login.skin()
        // Uses the same lifecycle as Login.open, but keeps the controller so tests can call pause,
        // resume and newIntent on it.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).create().start().postCreate(null).visible().resume()
        main = controller.get()
        // The pager appears only after the screen's layout is set, so this wait guards every view
        // lookup that follows.
        assertTrue(idleUntil { main.findViewById<View>(R.id.viewPager) != null })
        return main
    }

    private fun <T : View> view(id: Int): T = main.findViewById(id)

    private fun pager() = view<ViewPager>(R.id.viewPager)

    /**
     * Waits until the DialogFragment under the tag has a showing dialog, then returns it; a
     * fragment that is found but not showing still fails.
     */
    private fun shown(tag: String): DialogFragment {
        assertTrue("$tag shows", idleUntil { (main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true })
        return main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    private fun tapIn(dialog: DialogFragment, id: Int) = tap(dialog.requireDialog().findViewById(id))

    /**
     * Drains main's started activities until one of the given class appears; other intents drained
     * on the way are dropped, so a later call cannot find them.
     */
    private fun started(type: Class<out Activity>): Intent {
        var found: Intent? = null
        idleUntil { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.also { found = it } != null }
        return found ?: throw AssertionError("${type.simpleName} was not opened")
    }

    @Test
    fun homePopupsShowInOrderAndOnceReportedDoNotComeBack() {
        // a user of the seed whose VIP and car have run out and who has greeted nobody yet
        Login.quick(backend, "13800000099")
        start()

        val chatUp = shown("IndexChatUpDialog")
        assertEquals("Greeting gift", chatUp.requireDialog().findViewById<TextView>(R.id.indexChatUpTitle).text.toString())
        // back to the screen while a popup is up: the chain goes on from there, not anew
        controller.pause().resume()
        idleUntil(2000) { false }
        assertEquals(listOf(chatUp), main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>())
        chatUp.dismiss()
        // Closing each popup brings up the next: overdue VIP, then overdue car, then sign-in.
        tapIn(shown("OverdueVipDialog"), R.id.ivCancel)
        tapIn(shown("OverdueLimoDialog"), R.id.ivCancel)
        tapIn(shown("SignInDialog"), R.id.tvPopBtn)

        // Each closed popup was reported to the server, so a new pause and resume shows none of
        // them, and pop/list for the index position has only TaskBottom left.
        controller.pause().resume()
        idleUntil(2000) { false }
        for (tag in listOf("IndexChatUpDialog", "OverdueVipDialog", "OverdueLimoDialog", "SignInDialog")) {
            assertNull(tag, main.supportFragmentManager.findFragmentByTag(tag))
        }
        val left = TestHost.call("pop/list", "&position=index").getJSONArray("data")
        assertEquals(listOf("TaskBottom"), (0 until left.length()).map { left.getJSONObject(it).getString("name") })
    }

    @Test
    fun bottomTaskCardRunsItsActionAndStaysClosedOnceClosed() {
        Login.quick(backend, "13800000012")
        start()
        assertTrue(idleUntil { view<View>(R.id.clPopTask).visibility == View.VISIBLE })
        val card = view<View>(R.id.clPopTask)
        assertEquals("Post your first dynamic", card.findViewById<TextView>(R.id.tvTitle).text.toString())

        // The card's button starts DynamicAddActivity; closing the card then keeps it GONE even
        // after the screen resumes.
        tap(card.findViewById(R.id.tvBtn))
        started(DynamicAddActivity::class.java)

        tap(card.findViewById(R.id.ivClose))
        controller.pause().resume()
        idleUntil(2000) { false }
        assertEquals(View.GONE, view<View>(R.id.clPopTask).visibility)
    }

    @Test
    fun newUserTaskCardOpensItsTaskAndClaimsThePrizeOnceDone() {
        Login.quick(backend, "13800000013")
        // The test calls onWindowFocusChanged(true) itself, here and again after posting, as the
        // point where the task card is expected to show and refresh.
        start().onWindowFocusChanged(true)
        val title = view<TextView>(R.id.newUserTaskTitle)
        assertTrue(idleUntil { title.isShown && title.text.toString() == "Post your first moment" })
        // The draw button stays GONE until the task is done.
        assertEquals(View.GONE, view<View>(R.id.drawBtn).visibility)

        tap(view(R.id.newUserTask))
        val add = Robolectric.buildActivity(DynamicAddActivity::class.java, started(DynamicAddActivity::class.java)).setup().get()
        TestHost.type(add.findViewById(R.id.content), "Hello")
        DynamicAddActivityTest.post(add)
        main.onWindowFocusChanged(true)
        assertTrue(idleUntil { view<View>(R.id.drawBtn).isShown })
        tap(view(R.id.drawBtn))

        // Claiming the prize shows the income dialog and a "Task prize" dialog, and then the card
        // moves on to binding the phone.
        shown("RedPacketIncomeDialogFragment")
        // the server's prize message, through the broker, shows on the screen on top
        assertTrue(idleUntil { ShadowDialog.getShownDialogs().any { find(it.window!!.decorView, TextView::class.java, "Task prize") != null } })
        assertTrue(idleUntil { title.text.toString() == "Bind your phone number" })
        tap(view(R.id.newUserTask))
        started(BindPhoneActivity::class.java)
    }

    @Test
    fun arrivalFromLoginShowsNewUserGiftAndBindsTheInviterFromClipboard() {
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard text carries the inviter that user/info later reports as "10001" for the
        // newly logged-in user.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "#liaoke10001#"))

        main = Login.byScreens(backend, "13800000014") as MainActivity

        assertTrue(idleUntil { ShadowDialog.getShownDialogs().any { it is NewUserGiftDialog } })
        assertTrue(idleUntil { TestHost.call("user/info?infos=inviter").get("inviter") == "10001" })
    }

    @Test
    fun newUsersFirstMainScreenFromLoginShowsTheWelcomeGiftThenTheOneYuanOffer() {
        main = Login.byScreens(backend, "13800000018") as MainActivity
        val index = main.supportFragmentManager.fragments.first { it is IndexFragment }
        val welcome = shown("NewBodyDialog").requireDialog()
        // The one-yuan offer belongs to IndexFragment, not to main, so it is looked up in the
        // index fragment's child manager.
        assertTrue(idleUntil { (index.childFragmentManager.findFragmentByTag("FirstRechargeDialog") as? DialogFragment)?.dialog?.isShowing == true })
        val offer = (index.childFragmentManager.findFragmentByTag("FirstRechargeDialog") as DialogFragment).requireDialog()
        val order = ShadowDialog.getShownDialogs()
        // getShownDialogs lists dialogs in the order they were shown, so the welcome dialog must
        // come before the offer.
        assertTrue(order.indexOf(welcome) < order.indexOf(offer))
    }

    @Test
    fun intentExtrasPickThePageOpenTheChatOrFollowTheRoute() {
        Login.quick(backend, "13800000015")
        start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("tab", "msg_list"))
        // The "msg_list" tab selects page 3; a newIntent with "index_me" then selects page 4 at
        // once, without waiting.
        assertTrue(idleUntil { pager().currentItem == 3 })

        controller.newIntent(Intent().putExtra("tab", "index_me"))
        assertEquals(4, pager().currentItem)

        // An identify extra switches to the message page and starts the chat with that uid.
        controller.newIntent(Intent().putExtra("identify", "10001"))
        assertEquals(3, pager().currentItem)
        assertEquals("10001", started(ChatActivity::class.java).getStringExtra("uid"))

        // A notification_action route starts the screen the route names.
        controller.newIntent(Intent().putExtra("notification_action", "route://search"))
        started(SearchActivity::class.java)
    }

    @Test
    fun aNewerAppVersionOnTheServerShowsTheUpdatePrompt() {
        Login.quick(backend, "13800000018")
        // The backend release of build 236, "2.3.6", is made before start, so the screen shows a
        // MessageDialog with the new_version text for that version.
        backend.release(236, "2.3.6")
        start()
        assertTrue(idleUntil { ShadowDialog.getShownDialogs().any { it is MessageDialog && main.getString(R.string.new_version, "2.3.6") in TestHost.texts(it.window!!.decorView) } })
    }

    @Test
    fun unreadMessagesShowOnTheMessageTabAsTheyArrive() {
        val me = ChatUsers.login(backend, "13800000016")
        // The sender is only registered, while the receiver is logged in and runs the app.
        val other = ChatUsers.register(backend, "13800000017")
        // Sends count messages, numbered from 0, from the other user to me.
        fun write(count: Int) = repeat(count) { ChatUsers.sendText(backend, other, me, "hello$it") }
        start()
        val badge = view<TextView>(R.id.msgUnread)

        write(1)
        // The first message may take up to 15000 to reach the badge, and the unread dot LiveData
        // must be true as well.
        assertTrue(idleUntil(15000) { badge.isShown && badge.text.toString() == "1" })
        assertEquals(true, AVChatManager.unreadDotLiveData.value)

        // After 100 messages in total, the badge caps its text at "99+".
        write(99)
        assertTrue(idleUntil(30000) { badge.text.toString() == "99+" })
    }
}

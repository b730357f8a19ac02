/*
 * Exercises the "me" area against a backend started for each test: profile fields, the area and
 * photo pickers, the real-name check, the me page's rows, deleting the account, own emoji and fan
 * clubs. Most tests log in with Login.quick, then open a screen either through NAURLRouter from a
 * bare host activity (open) or by building it directly. They drive it with TestHost taps and
 * typing and check the outcome both on screen and through TestHost.call against the backend.
 * Screens started for a result are obtained with TestHost.next, and their result is handed back to
 * the caller by hand with receiveResult. findAll and allViews at the end flatten a view tree so
 * views can be found by type.
 */
package com.pelvonor.chat.modules.me

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.drift_bottle.BottleActivity
import com.pelvonor.chat.modules.fav.FansActivity
import com.pelvonor.chat.modules.fav.FavActivity
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.homepage.VoiceSignActivity
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.login.LoginActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity
import com.pelvonor.chat.modules.me.fansclub.FansClubActivity
import com.pelvonor.chat.modules.me.withdraw.InputItemView
import com.pelvonor.chat.refactor.module.me.task.WheelView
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
import org.robolectric.shadows.ShadowToast

/** Profile editing, the real-name check, deleting the account, own emoji, fan clubs; the me page's rows. */
@RunWith(RobolectricTestRunner::class)
class MeScreensTest {
    private lateinit var backend: Backend
    /**
     * The bare activity from the most recent open call. The real-name test reuses it to start a
     * second screen, so it is only valid after open has run.
     */
    private lateinit var host: Activity

    @Before
    fun start() {
        // Runs before the backend starts and before any screen is built, so this test's screens
        // subscribe to an emptied channel map.
        SignIn.freshBus()
        backend = TestHost.startBackend()
    }

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /** A screen a link or button was tapped on; [open] returns the screen it started. */
    private fun open(start: (Activity) -> Unit): Activity {
        // A plain Activity with no layout, used only as a context for the router or a start call.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return TestHost.next(host)
    }

    /**
     * When the view is missing, `?.text` is null and toString() gives "null" instead of throwing,
     * so idleUntil loops keep polling.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView?>(id)?.text.toString()

    @Test
    fun editProfileShowsTheProfileAndSavesWheelBirthdayAndNicknameFields() {
        // The returned uid gives the default nickname "User<uid>" that the edit screen must show
        // before anything is changed.
        val uid = Login.quick(backend, "13800000011")
        val edit = open { NAURLRouter.routeUrl(it, "route://user/edit") } as EditProfileActivity
        assertTrue(TestHost.idleUntil { text(edit, R.id.tv_nickname) == "User$uid" })

        TestHost.tap(edit.findViewById(R.id.detail_height))
        val wheel = lastDialog().findViewById<WheelView>(R.id.wheel_view_wv)
        // Scrolls the height wheel by three item heights, measured from the first item of its
        // first child, so the selection moves three rows from where it started.
        wheel.scrollTo(0, ((wheel.getChildAt(0) as ViewGroup).getChildAt(0).height) * 3)
        // Advances the main looper's clock by 300 ms so that delayed work posted by the wheel runs
        // before seletedIndex is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // `picked` is the array entry at the wheel's index with "cm" removed. If the entry were
        // "170cm", the label would have to read "170 cm" and the saved detail_height would be
        // "170".
        val picked = edit.resources.getStringArray(R.array.edit_information_item_height)[wheel.seletedIndex].removeSuffix("cm")
        TestHost.tap(lastDialog().findViewById(R.id.bottom_dialog_save))
        assertEquals("$picked cm", text(edit, R.id.tv_detail_height))

        TestHost.tap(edit.findViewById(R.id.birthday))
        // Used twice: once for a solar date and once for a lunar date. DatePicker months start at
        // zero, so month 5 is June, which gives "1995/06/15" on screen and 19950615 in the saved
        // data.
        fun pickBirthday(lunar: Boolean) {
            lastDialog().let { dialog ->
                (dialog as ViewGroup).findAll<DatePicker>().first().updateDate(1995, 5, 15)
                // The dialog's first checkbox switches between lunar and solar, and `lunar` sets
                // it before saving.
                dialog.findAll<CheckBox>().first().isChecked = lunar
                tapText(dialog, edit.getString(R.string.save))
            }
        }
        pickBirthday(false)
        assertEquals("1995/06/15", text(edit, R.id.tv_birthday))
        TestHost.tap(edit.findViewById(R.id.birthday))
        pickBirthday(true)
        assertTrue(text(edit, R.id.tv_birthday).endsWith(edit.getString(R.string.time_lunar)))

        TestHost.tap(edit.findViewById(R.id.nickname))
        // The nickname is edited on a separate screen started from the edit screen. Its result has
        // to be passed back by hand, as done below.
        val nickname = TestHost.next(edit)
        TestHost.type(nickname.findViewById(R.id.et_text), "Neo")
        TestHost.tap(nickname.findViewById(R.id.topBarRightBtn))
        assertTrue(TestHost.idleUntil { nickname.isFinishing })
        shadowOf(edit).receiveResult(nickname.intent, shadowOf(nickname).resultCode, shadowOf(nickname).resultIntent)
        assertTrue(TestHost.idleUntil { text(edit, R.id.tv_nickname) == "Neo" })
        val saved = TestHost.call("user/edit-data").getJSONObject("data")
        // The birthday fields reflect the last save, which was the lunar one, so birthday_type is
        // the value that save produced. The height is the string picked from the wheel.
        assertEquals(listOf(picked, 19950615, 1), listOf(saved.getString("detail_height"), saved.getInt("birthday"), saved.getInt("birthday_type")))

        TestHost.tap(edit.findViewById(R.id.audio_intro_layout))
        // Only the start intent is checked; the voice screen itself is not built.
        assertEquals(VoiceSignActivity::class.java.name, shadowOf(edit).nextStartedActivity.component!!.className)
    }

    @Test
    fun aProvinceAndCityPickedOnTheAreaPickerAreSaved() {
        Login.quick(backend, "13800000017")
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        TestHost.tap(edit.findViewById(R.id.city))
        // The area screen; its wheel dialog is read through lastDialog, which returns the latest
        // dialog shown anywhere.
        val place = TestHost.next(edit)
        val wheel = lastDialog().findViewById<WheelView>(R.id.wheel_first_view_wv)
        // Moves the first (province) wheel by four item heights. The expected pair below depends
        // on this offset and on the order of the picker's data.
        wheel.scrollTo(0, ((wheel.getChildAt(0) as ViewGroup).getChildAt(0).height) * 4)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        TestHost.tap(lastDialog().findViewById(R.id.bottom_dialog_save))
        TestHost.tap(place.findViewById(R.id.topBarRightBtn))
        shadowOf(edit).receiveResult(place.intent, shadowOf(place).resultCode, shadowOf(place).resultIntent)
        // A lambda, so that each idleUntil poll fetches the saved data again instead of reusing
        // one response.
        val saved = { TestHost.call("user/edit-data").getJSONObject("data").let { it.getString("province") to it.getString("city") } }
        assertTrue(TestHost.idleUntil { saved() == ("河北" to "石家庄") })
        assertEquals("河北 石家庄", text(edit, R.id.tv_city))
    }

    @Test
    fun profilePhotosAddedFromThePickerAndMovedToTheFrontSaveThroughAvatarSet() {
        Login.quick(backend, "13800000016")
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // Every ImageView under the draggable square view, in tree order. The test takes the first
        // two as the first two photo slots.
        val slots = edit.findViewById<ViewGroup>(R.id.draggable_square_view).findAll<android.widget.ImageView>()
        // Each round fills one slot and waits until avatar_list has i + 1 entries, so the lengths
        // checked are 1 and then 2.
        for (i in 0..1) {
            TestHost.tap(slots[i])
            answerPicker(edit, "photo$i")
            assertTrue(TestHost.idleUntil { TestHost.call("user/edit-data").getJSONObject("data").getJSONArray("avatar_list").length() == i + 1 })
        }
        val second = TestHost.call("user/edit-data").getJSONObject("data").getJSONArray("avatar_list").getJSONObject(1).getString("filename")
        TestHost.tap(slots[1])
        // After "set first" on the second slot, the main avatar must equal the file uploaded
        // second.
        tapText(lastDialog(), edit.getString(R.string.photo_set_first))
        assertTrue(TestHost.idleUntil { TestHost.call("user/edit-data").getJSONObject("data").getString("avatar") == second })
    }

    @Test
    fun realNameSubmitsASpacedIdShowsTheFaceCheckFailureAndBackLogsOutOnlyInLoginMode() {
        val uid = Login.quick(backend, "13800000012")
        val auth = open { NAURLRouter.routeUrl(it, "route://auth/real") } as AuthNameActivity
        assertTrue(TestHost.idleUntil { auth.findViewById<View>(R.id.cl_real_name).visibility == View.VISIBLE })
        // The agreement box is set directly rather than tapped.
        auth.findViewById<CheckBox>(R.id.checkbox_greement).isChecked = true
        val id = auth.findViewById<InputItemView>(R.id.met_idcard).input
        TestHost.type(auth.findViewById<InputItemView>(R.id.met_name).input, "Li Ming")
        TestHost.type(id, "110105194912310021")
        // The field groups the typed digits as 6, 8 and 4, with spaces between the groups.
        assertEquals("110105 19491231 0021", id.text.toString())
        assertTrue(auth.findViewById<View>(R.id.tv_btn_submit).isEnabled)
        TestHost.tap(auth.findViewById(R.id.tv_btn_submit))
        // This first number is turned down with a toast, and the next line shows the backend's
        // card step is still unfinished.
        assertEquals(auth.getString(R.string.pls_input_right_id_num), ShadowToast.getTextOfLatestToast())
        assertEquals("0", TestHost.call("auth/page", "&type=card").getString("is_auth_finish"))

        // Retyping replaces the field's text with a number the screen accepts; submitting opens
        // the face screen and marks the card step done on the backend.
        TestHost.type(id, "11010519491231002X")
        TestHost.tap(auth.findViewById(R.id.tv_btn_submit))
        val face = TestHost.next(auth)
        assertEquals(RealAuthActivity::class.java.name, face.javaClass.name)
        assertEquals("1", TestHost.call("auth/page", "&type=card").getString("is_auth_finish"))
        // Backing out of the face screen gives a result that, once handed back, makes the auth
        // screen show the failure dialog.
        face.onBackPressed()
        shadowOf(auth).receiveResult(face.intent, shadowOf(face).resultCode, shadowOf(face).resultIntent)
        assertTrue(TestHost.texts(lastDialog()).any { it.startsWith("人脸比对失败") })
        TestHost.tap(auth.findViewById(R.id.ll_back))
        assertTrue(auth.isFinishing)
        // Going back in the normal mode only finishes the screen, and the stored user id stays the
        // same.
        assertEquals(uid, PreferenceManager.getInstance().userId)

        // Reuses `host` from the open call above, this time with isToLoginActivity set.
        AuthNameActivity.startActivity(host, isToLoginActivity = true)
        val loginMode = TestHost.next(host)
        TestHost.tap(loginMode.findViewById(R.id.ll_back))
        assertEquals(LoginActivity::class.java.name, shadowOf(loginMode).nextStartedActivity.component!!.className)
        // In login mode, going back opens LoginActivity and resets the stored user id to 0.
        assertEquals(0, PreferenceManager.getInstance().userId)
    }

    @Test
    fun mePageRowsOpenTheUsersScreens() {
        Login.quick(backend, "13800000017")
        Login.skin()
        val main = Login.open(MainActivity::class.java)
        TestHost.tap(main.findViewById(R.id.navMe))
        val page = main.supportFragmentManager.fragments.first { it is MeFragment }.requireView()
        // Row labels paired with the screen each row must open. Recharge and VIP both open
        // RechargeActivity and differ only by the "page" extra.
        val rows = listOf(R.string.edit_profile to EditProfileActivity::class.java, R.string.fans to FansActivity::class.java,
            R.string.fav to FavActivity::class.java, R.string.fans_group to FansClubActivity::class.java,
            R.string.me_recharge to RechargeActivity::class.java, R.string.vip_normal to RechargeActivity::class.java,
            R.string.mine_emoji to MineEmojiActivity::class.java, R.string.drift_bottle to BottleActivity::class.java,
            R.string.setting to SettingActivity::class.java)
        // Each tap is followed by reading the next started intent, so the intents line up with
        // `rows` one to one, in order.
        val opened = rows.map { (label, _) ->
            tapText(page, main.getString(label))
            TestHost.nextIntent(main)
        }
        assertEquals(rows.map { it.second.name }, opened.map { it.component!!.className })
        // Index 5 is the VIP row. Its "page" extra is 1; the default of 0 here would mean the
        // extra was missing.
        assertEquals(1, opened[5].getIntExtra("page", 0))
        val vip = Robolectric.buildActivity(RechargeActivity::class.java, opened[5]).setup().get()
        assertEquals(1, vip.findViewById<androidx.viewpager.widget.ViewPager>(R.id.rechargePager).currentItem)
    }

    @Test
    fun deletingTheAccountFromSettingsNeedsTheOwnIdThenTheCompletedPanelLogsOut() {
        val uid = Login.quick(backend, "13800000013")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Searches the whole window, because the delete row is found by its text rather than by an
        // id.
        tapText(settings.window.decorView, settings.getString(R.string.me_cancellation_account))
        val page = TestHost.next(settings)
        TestHost.tap(page.findViewById(R.id.btnSureLogout))
        val dialog = lastDialog()
        // One more than the user's own id is refused. For uid 10001 the dialog gets "10002" and
        // shows close_account_input_error.
        TestHost.type(dialog.findViewById(R.id.et_uid), "${uid + 1}")
        TestHost.tap(dialog.findViewById(R.id.btn_confirm))
        assertEquals(page.getString(R.string.close_account_input_error), ShadowToast.getTextOfLatestToast())
        TestHost.type(dialog.findViewById(R.id.et_uid), "$uid")
        TestHost.tap(dialog.findViewById(R.id.btn_confirm))
        assertTrue(TestHost.idleUntil { page.findViewById<View>(R.id.cl_logoff_complete).visibility == View.VISIBLE })
        // After the account is deleted, the old session no longer works: the backend answers with
        // uid_or_token_err.
        assertEquals("uid_or_token_err", TestHost.call("user/edit-data").getString("err_code"))
        TestHost.tap(page.findViewById(R.id.btn_logoff_complete))
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun myEmojiAddsAnAlbumPictureInTwoStepsAndTidyDeletesTheChecked() {
        Login.quick(backend, "13800000014")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Grants camera and storage permission first, so the add flow goes straight to the picker
        // instead of asking for permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val emoji = Robolectric.buildActivity(MineEmojiActivity::class.java).setup().get()
        val list = emoji.findViewById<RecyclerView>(R.id.chatUpWordsList)
        TestHost.tap(emoji.findViewById(R.id.chatUpWordsAdd))
        tapText(lastDialog(), emoji.getString(R.string.select_album_picture))
        answerPicker(emoji, "emoji")
        val add = TestHost.next(emoji)
        val step = add.findViewById<TextView>(R.id.topBarRightBtnTxt)
        // The add screen takes two taps on the same top-bar button: first next_step, then
        // text_finish, after which the screen finishes.
        assertTrue(TestHost.idleUntil { step.text == add.getString(R.string.next_step) })
        TestHost.tap(step)
        assertEquals(add.getString(R.string.text_finish), step.text.toString())
        TestHost.tap(step)
        assertTrue(TestHost.idleUntil { add.isFinishing })
        shadowOf(emoji).receiveResult(add.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertTrue(TestHost.idleUntil { list.adapter!!.itemCount == 1 })

        // The top-bar button switches the list into tidy mode. In that mode a tapped row is
        // checked, and the add button opens a delete confirmation.
        TestHost.tap(emoji.findViewById(R.id.topBarRightBtnTxt))
        TestHost.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        TestHost.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        TestHost.tap(emoji.findViewById(R.id.chatUpWordsAdd))
        TestHost.tap(lastDialog().findViewById(R.id.positiveButton))
        assertTrue(TestHost.idleUntil { list.adapter!!.itemCount == 0 })
        // The backend's list is empty too, so the deletion reached the server and not only the
        // adapter.
        assertEquals("[]", TestHost.call("chat/expression-list").getString("data"))
    }

    @Test
    fun fanClubsWearRenewAndExitAndARowOpensTheHomepage() {
        Login.quick(backend, "13800000015")
        // Joins the fan club of uid 10001 through the backend before the screen opens, so the list
        // starts with exactly that one row.
        TestHost.call("fans-club/join", "&to_uid=10001")
        val clubs = Robolectric.buildActivity(FansClubActivity::class.java).setup().get()
        val list = clubs.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for position 0 on every call, because taps can make the list rebind its rows.
        fun row() = list.also { TestHost.idleUntil { it.findViewHolderForAdapterPosition(0) != null } }.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(TestHost.idleUntil { text(clubs, R.id.btnFansClubPick) == clubs.getString(R.string.wearing) })
        TestHost.tap(row().findViewById(R.id.btnFansClubPick))
        assertTrue(TestHost.idleUntil { row().findViewById<TextView>(R.id.btnFansClubPick).text == clubs.getString(R.string.remove_from_wearing) })

        // The end time before renewing; after renewing it must compare greater as a string.
        val end = TestHost.call("fans-club/card-list").getJSONArray("data").getJSONObject(0).getString("end_time")
        TestHost.tap(row().findViewById(R.id.btnFansClubRenewals))
        TestHost.tap(lastDialog().findViewById(R.id.tvPopConfirmYes))
        assertTrue(TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == clubs.getString(R.string.renewal_success) })
        assertTrue(TestHost.call("fans-club/card-list").getJSONArray("data").getJSONObject(0).getString("end_time") > end)

        TestHost.tap(row().findViewById(R.id.sdv_avatar))
        val home = shadowOf(clubs).nextStartedActivity
        assertEquals(HomepageActivity::class.java.name, home.component!!.className)
        // The row's avatar opens the homepage of the club's owner, 10001, the club joined above.
        assertEquals(10001, home.getIntExtra("uid", 0))

        TestHost.tap(row().findViewById(R.id.iv_more))
        // The exit row of the more-menu is matched by its literal text.
        tapText(lastDialog(), "退出粉丝团")
        TestHost.tap(lastDialog().findViewById(R.id.positiveButton))
        assertTrue(TestHost.idleUntil { TestHost.call("fans-club/card-list").getJSONArray("data").length() == 0 })
    }
}

/** The views of type [T] under this group. */
inline fun <reified T : View> ViewGroup.findAll(): List<T> = allViews(this).filterIsInstance<T>()

/**
 * Walks the tree depth first, with each view placed before its children. For a group holding a
 * (which holds c) and b, the result is [group, a, c, b]. The root is included, so findAll can
 * return the group itself if it is a T.
 */
fun allViews(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

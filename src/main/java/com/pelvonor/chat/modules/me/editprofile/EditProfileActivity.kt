/*
 * Shows the signed-in user's profile and lets each field be edited. EditProfileViewModel holds the
 * profile as LiveData, and observe() binds each value to its view. Edits arrive in two ways:
 * bottom-sheet dialogs opened here, or other screens launched with a request code whose results
 * come back through onActivityResult. Both paths compare the new value with the current one, post
 * it so the view refreshes, and send it with userSet or userUpdate, or simply reload. initView
 * must run before observe, because the avatar observer uses the presenter that initView creates.
 */
package com.pelvonor.chat.modules.me.editprofile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.dragsquareimage.DraggablePresenterImpl
import com.pelvonor.chat.databinding.ActivityEditProfileBinding
import com.pelvonor.chat.model.Tag
import com.pelvonor.chat.modules.homepage.VoiceSignActivity
import com.pelvonor.chat.modules.im.ui.ChatBackgroundActivity
import com.pelvonor.chat.modules.me.EditInformationEditorActivity
import com.pelvonor.chat.modules.me.EditInformationJobActivity
import com.pelvonor.chat.modules.me.EditInformationLabelActivity
import com.pelvonor.chat.modules.me.EditInformationNicknameActivity
import com.pelvonor.chat.modules.me.EditInformationProvinceActivity
import com.pelvonor.chat.modules.me.SkillActivity
import com.pelvonor.chat.modules.me.editinformationfriendship.EditInformationFriendShipActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.me.task.BottomDialog
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.widget.lunarCalendar.ChineseCalendar
import com.pelvonor.chat.refactor.widget.lunarCalendar.Util
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class EditProfileActivity : RootActivity() {
    companion object {
        /**
         * Starts the screen with no extras; everything shown comes from the view model's loadData.
         */
        fun open(context: Context) {
            val intent = Intent(context, EditProfileActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * onActivityResult dispatches on these codes alone, so each must stay distinct;
         * requestCode_sign is shared by the friendship-needs screen and the sign editor, and both
         * land in the same branch that reads "editor_content".
         */
        const val requestCode_roomBackground = 101
        const val requestCode_nickname = 102
        const val requestCode_birthday = 103
        const val requestCode_detailHeight = 104
        const val requestCode_detailWeight = 105
        const val requestCode_tag = 106
        const val requestCode_skill = 107
        const val requestCode_game = 108
        const val requestCode_job = 109
        const val requestCode_city = 110
        const val requestCode_sign = 111
        const val requestCode_introduction = 112
        const val requestCode_detailMate = 113
        const val requestCode_detailLove = 114
        const val requestCode_detailMateRequire = 115

        const val requestCode_voice_intro = 116
    }

    /**
     * viewModels() scopes the view model to this activity, so its LiveData survives configuration
     * changes and is shared by every observer and click handler here.
     */
    private val viewModel: EditProfileViewModel by viewModels()

    private lateinit var binding: ActivityEditProfileBinding

    /**
     * initView assigns draggablePresenterImpl before observe registers the avatar_list observer
     * that calls it; in the reverse order an avatar update could reach an uninitialised lateinit
     * property.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(StatusBarIconAndTextStyle.DARK)

        initView()
        observe()
    }

    /**
     * Reloads every time the screen returns to the foreground, which is how edits made in screens
     * started without a result (skills, tags) show up; on first launch loadData runs twice, once
     * from observe and once here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadData()
    }

    /**
     * Assigned in initView; it renders the avatar grid and reports reorders back through its
     * callbacks.
     */
    private lateinit var draggablePresenterImpl: DraggablePresenterImpl

    /**
     * Read by the span-size lookup in initView to size each tag cell by its name length.
     */
    private lateinit var editProfileTagListAdapter: EditProfileTagListAdapter

    private fun initView() {
        (binding.title.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Pushes the title down by the status-bar height; the params are assigned back so the
            // view applies the new margin.
            topMargin = ScreenUtil.statusBarHeight
        }.let {
            binding.title.layoutParams = it
        }

        binding.backBtn.clickWithTrigger {
            onBackPressed()
        }

        binding.friendshipNeeds.onClick {
            // Passes the current sign text with requestCode_sign, so the result is handled by the
            // sign branch of onActivityResult.
            EditInformationFriendShipActivity.start(
                this,
                false,
                viewModel.sign.value,
                requestCode_sign
            )
        }

        // The first lambda reloads the whole profile; the second sends the presenter's current
        // photo list to updateAvatars.
        draggablePresenterImpl = DraggablePresenterImpl(
            this, binding.draggableSquareView, { viewModel.loadData() }, {
                viewModel.updateAvatars(draggablePresenterImpl.photos)
            }
        )
        // With 25 spans, a tag takes its name length plus 2 spans, except that length 5 is capped
        // to 4 first: length 3 gives 5 spans, length 5 gives 6, and length 7 gives 9.
        GridLayoutManager(this, 25).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    when (val width = editProfileTagListAdapter.getNameLength(position)) {
                        5 -> 4
                        else -> width
                    } + 2
            }
        }

        binding.roomBackground.clickWithTrigger { roomBackground() }
        binding.birthday.clickWithTrigger { birthday() }
        binding.detailHeight.clickWithTrigger { detailHeight() }
        binding.detailWeight.clickWithTrigger { detailWeight() }
        binding.maritalStatus.clickWithTrigger { maritalStatus() }
        binding.skill.clickWithTrigger { skill() }
        binding.job.clickWithTrigger { job() }
        binding.annualIncome.clickWithTrigger { annualIncome() }
        binding.city.clickWithTrigger { city() }
        binding.audioIntroLayout.clickWithTrigger { audioIntro() }
        // The tag screens are started without a request code, so their changes appear only through
        // the reload in onResume.
        binding.flTagOutline.clickWithTrigger { MyTagActivity.open(this, TagType.TAG_OUTLINE) }
        binding.flTagCharacter.clickWithTrigger { MyTagActivity.open(this, TagType.TAG_CHARACTER) }
        binding.flTagSkill.clickWithTrigger { MyTagActivity.open(this, TagType.TAG_SKILL) }
        binding.nickname.clickWithTrigger { nickname() }
    }

    private fun nickname() {
        // Sends the current nickname as the "nickname" extra; the edited value returns in the
        // requestCode_nickname branch.
        startActivityForResult(
            Intent(this, EditInformationNicknameActivity::class.java)
                .putExtra("nickname", viewModel.nickname.value), requestCode_nickname
        )
    }

    private fun observe() {
        viewModel.loadData()
        viewModel.avatar_list.observe(this) { draggablePresenterImpl.setImages(it) }
        viewModel.room_background.observe(this) { binding.sdvRoomBackground.setImageURI(OtherUtils.getFileUrl(it)) }
        viewModel.nickname.observe(this) { binding.tvNickname.text = it }
        // A gender value of 1 shows male; any other value, including 0, shows female.
        viewModel.gender.observe(this) { binding.tvGender.setText(if (it == 1) R.string.male else R.string.female) }
        viewModel.birthdayPair.observe(this) { binding.tvBirthday.text = getBirthday(it.first, it.second) }
        // A blank height shows the "click to set" prompt; otherwise the unit is appended, so "170"
        // becomes "170 cm". Weight below works the same way with kg.
        viewModel.detail_height.observe(this) { binding.tvDetailHeight.text = if (it.isNotBlank()) "$it cm" else getString(R.string.click_setting) }
        viewModel.detail_weight.observe(this) { binding.tvDetailWeight.text = if (it.isNotBlank()) "$it kg" else getString(R.string.click_setting) }
        viewModel.detail_mate.observe(this) { binding.tvMaritalStatus.text = it }
        viewModel.yearIncome.observe(this) { binding.tvAnnualIncome.text = it }
        // Each entry's key is matched against the TagType values; unknown keys are skipped, and a
        // null list leaves the three labels unchanged.
        viewModel.myTagList.observe(this) { tagList ->
            tagList?.forEach { item ->
                when (item.key) {
                    TagType.TAG_SKILL.value -> {
                        binding.tvSkill.text = item.value
                    }

                    TagType.TAG_CHARACTER.value -> {
                        binding.tvCharacter.text = item.value
                    }

                    TagType.TAG_OUTLINE.value -> {
                        binding.tvOutline.text = item.value
                    }
                }
            }
        }
        viewModel.job.observe(this) { binding.tvJob.text = it }
        viewModel.provinceCityPair.observe(this) {
            // When province and city are equal, the name is shown once: ("A", "A") shows "A",
            // while ("A", "B") shows "A B".
            binding.tvCity.text = if (it.first == it.second) it.second else "${it.first} ${it.second}"
        }
        viewModel.sign.observe(this) { binding.tvFriendshipNeeds.text = it }

        viewModel.voiceIntro.observe(this) {
            // The row is first reset to enabled with its arrow visible, because these views are
            // reused across updates; without the reset, the disabled state set for status 1 would
            // stay after the status changes.
            binding.audioIntroView.setVoiceData(it)
            binding.audioIntroLayout.isEnabled = true
            binding.audioIntroArrow.visibility = View.VISIBLE
            when (it.status) {
                -1 -> {
                    binding.tvAudioIntroState.visibility = View.VISIBLE
                    binding.tvAudioIntroState.text = getString(R.string.record_voice_check_failed)
                    binding.tvAudioIntroState.background = null
                    binding.tvAudioIntroState.setTextColor(Color.parseColor("#FD3E3E"))
                }

                1 -> {
                    binding.tvAudioIntroState.visibility = View.VISIBLE
                    binding.tvAudioIntroState.text = getString(R.string.checking)
                    binding.audioIntroLayout.isEnabled = false
                    binding.audioIntroArrow.visibility = View.GONE
                    binding.tvAudioIntroState.onClick { }
                }

                2 -> {
                    binding.tvAudioIntroState.visibility = View.VISIBLE
                    binding.tvAudioIntroState.text = getString(R.string.record_voice_again)
                    binding.tvAudioIntroState.background = null
                    binding.tvAudioIntroState.setTextColor(Color.parseColor("#999999"))
                }

                0 -> {
                    binding.tvAudioIntroState.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * 生日显示文本（公历或农历）
     */
    private fun getBirthday(date: Int, birthdayType: Int) =
        if (date > 10000000) {
            // The date is read as a yyyyMMdd integer, and the > 10000000 test requires eight
            // digits, otherwise the text is empty: 19950314 gives year 1995, month 3, day 14.
            val year = date.toString().substring(0, 4).toInt()
            val month = date.toString().substring(4, 6).toInt()
            val day = date.toString().substring(6, 8).toInt()

            // The month is passed as month - 1, so the constructor receives a zero-based month:
            // March is passed as 2.
            val calendar = ChineseCalendar(year, month - 1, day)
            // 802: 农历月，803: 农历日
            val lunarMonth = calendar.get(802)
            val lunarDay = calendar.get(803)

            // A birthdayType of 1 builds the lunar month and day names with their suffixes; any
            // other type gives year/month/day with month and day passed through format2Num.
            if (birthdayType == 1) {
                Util.getLunarNameOfMonth(lunarMonth) +
                        MyApplication.applicationContext.getString(R.string.time_month) +
                        Util.getLunarNameOfDay(lunarDay) +
                        MyApplication.applicationContext.getString(R.string.time_lunar)
            } else {
                "$year/${OtherUtils.format2Num(month)}/${OtherUtils.format2Num(day)}"
            }
        } else ""

    private fun roomBackground() {
        // The result branch for this code only reloads the profile, whatever the result code or
        // data.
        startActivityForResult(
            Intent(this, ChatBackgroundActivity::class.java).putExtra("type", "speek"), requestCode_roomBackground
        )
    }

    private fun birthday() {
        SelectBirthdayDialog(this).apply {
            // With no birthday loaded yet, the dialog is seeded with 0 and 0.
            val date = viewModel.birthdayPair.value?.first ?: 0
            val birthdayType = viewModel.birthdayPair.value?.second ?: 0
            setData(date, birthdayType)
            setSaveCallBack { dt, bt ->
                val pair = dt to bt
                // Pair equality is structural, so saving the same date and type sends nothing;
                // otherwise the UI is updated at once and both fields go out in one userUpdate
                // call.
                if (pair != viewModel.birthdayPair.value) {
                    viewModel.birthdayPair.postValue(pair)
                    viewModel.userUpdate("birthday", dt, "birthday_type", bt)
                }
            }
        }.show()
    }

    private fun detailHeight() {
        val data = resources.getStringArray(R.array.edit_information_item_height).toList()
        val height = viewModel.detail_height.value ?: ""
        // Options are compared by their text before "cm", so an option "170cm" matches a stored
        // "170"; the index is -1 when nothing is stored or nothing matches.
        val default = if (height.isEmpty()) -1 else data.indexOfFirst {
            it.split("cm")[0] == height
        }
        BottomDialog(
            this@EditProfileActivity,
            R.style.BottomDialog,
            data,
            height,
            default,
            getString(R.string.choose_height)
        ).apply {
            setOnDialogClickListener { equipPosition ->
                dismiss()
                // The chosen option is stripped back to the bare number, so "170cm" is stored and
                // sent as "170", and an unchanged choice sends no request.
                val dt = equipPosition.split("cm")[0]
                if (dt != viewModel.detail_height.value) {
                    viewModel.detail_height.postValue(dt)
                    viewModel.userSet("height", dt)
                }
            }
            show()
        }
    }

    private fun detailWeight() {
        val data = resources.getStringArray(R.array.edit_information_item_weight).toList()
        val weight = viewModel.detail_weight.value ?: ""
        // Same lookup as height, using the text before "kg".
        val default = if (weight.isEmpty()) -1 else data.indexOfFirst {
            it.split("kg")[0] == weight
        }
        BottomDialog(
            this@EditProfileActivity,
            R.style.BottomDialog,
            data,
            weight,
            default,
            getString(R.string.choose_weight)
        ).apply {
            setOnDialogClickListener { equipPosition ->
                dismiss()
                val dt = equipPosition.split("kg")[0]
                if (dt != viewModel.detail_weight.value) {
                    viewModel.detail_weight.postValue(dt)
                    viewModel.userSet("weight", dt)
                }
            }
            show()
        }
    }

    private fun maritalStatus() {
        // The four options are stored and sent exactly as written under "mate"; the index is -1
        // when the current value is not one of them.
        val data = mutableListOf("单身", "未婚", "离异", "丧偶")
        val mate = viewModel.detail_mate.value ?: ""
        val default = data.indexOfFirst { mate == it }
        BottomDialog(
            this@EditProfileActivity,
            R.style.BottomDialog,
            data,
            mate,
            default,
            getString(R.string.marital_status)
        ).apply {
            setOnDialogClickListener { equipPosition ->
                dismiss()
                val dt = equipPosition
                if (dt != viewModel.detail_mate.value) {
                    viewModel.detail_mate.postValue(dt)
                    viewModel.userSet("mate", dt)
                }
            }
            show()
        }
    }

    private fun tag() {
        startActivityForResult(
            Intent(this, EditInformationLabelActivity::class.java)
                .putExtra("label", viewModel.tag_list.value), requestCode_tag
        )
    }

    private fun skill() {
        // Started without a request code; the user id is sent as a string, and changes are picked
        // up by the reload in onResume.
        startActivity(Intent(this, SkillActivity::class.java).putExtra("uid", PreferenceManager.getInstance().userId.toString()))
    }

    private fun job() {
        // The current job is sent as the "job" extra; the reply returns in the requestCode_job
        // branch.
        startActivityForResult(
            Intent(this, EditInformationJobActivity::class.java).putExtra("job", viewModel.job.value), requestCode_job
        )
    }

    private fun annualIncome() {
        // Nothing opens until the view model has loaded the income list.
        val incomeList = viewModel.yearIncomeList ?: return
        val yearIncome = viewModel.yearIncome.value ?: ""
        // The index is -1 when no income is set or the value is not in the list; the chosen text
        // is stored and sent as is under "year_income".
        val default = if (yearIncome.isNotEmpty()) incomeList.indexOfFirst {
            yearIncome == it
        } else -1
        BottomDialog(
            this@EditProfileActivity,
            R.style.BottomDialog,
            incomeList,
            yearIncome,
            default,
            getString(R.string.choose_income)
        ).apply {
            setOnDialogClickListener { equipPosition ->
                dismiss()
                if (equipPosition != viewModel.yearIncome.value) {
                    viewModel.yearIncome.postValue(equipPosition)
                    viewModel.userSet("year_income", equipPosition)
                }
            }
            show()
        }
    }

    private fun city() =
        startActivityForResult(Intent(this, EditInformationProvinceActivity::class.java), requestCode_city)

    private fun sign() =
        startActivityForResult(
            Intent(this, EditInformationEditorActivity::class.java).putExtra("editor_type", "editor_sign")
                .putExtra("editor_sign", viewModel.sign.value), requestCode_sign
        )

    private fun audioIntro() {
        // The result reloads the profile only when the recorder returns RESULT_OK.
        startActivityForResult(Intent(this, VoiceSignActivity::class.java), requestCode_voice_intro)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Most branches ignore resultCode and act only when the expected extra is present; each
        // compares it with the current LiveData value, so an unchanged edit sends no request.
        when (requestCode) {
            requestCode_roomBackground -> viewModel.loadData()
            // A changed nickname is posted and the profile is reloaded; no userSet call is made
            // for it.
            requestCode_nickname -> data?.getStringExtra("nickname")?.let {
                if (it != viewModel.nickname.value) {
                    viewModel.nickname.postValue(it)
                    viewModel.loadData()
                }
            }

            requestCode_tag -> data?.getSerializableExtra("label")?.let { value ->
                value as ArrayList<Tag>
                if (value != viewModel.tag_list.value) {
                    viewModel.tag_list.postValue(value)
                    // Tag names are sent comma-joined: tags named "a" and "b" are sent as "a,b".
                    viewModel.userSet("tag", value.joinToString(",") { it.name })
                }
            }

            requestCode_job -> data?.getStringExtra("job")?.let {
                if (it != viewModel.job.value) {
                    viewModel.job.postValue(it)
                    viewModel.userSet("job", it)
                }
            }

            requestCode_city -> data?.getStringExtra("province")?.let { province ->
                data.getStringExtra("city")?.let { city ->
                    val pair = province to city
                    if (pair != viewModel.provinceCityPair.value) {
                        viewModel.provinceCityPair.postValue(pair)
                        viewModel.userUpdate("province", province, "city", city)
                    }
                }
            }

            requestCode_sign -> data?.getStringExtra("editor_content")?.let {
                if (it != viewModel.sign.value) {
                    viewModel.sign.postValue(it)
                    viewModel.userSet("sign", it)
                }
            }

            requestCode_voice_intro -> if (resultCode == RESULT_OK) {
                viewModel.loadData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops voice-intro playback so audio does not continue once the screen leaves the
        // foreground.
        binding.audioIntroView.stopPlay()
    }
}

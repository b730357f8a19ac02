/*
 * Shows the user's own emoji pictures in a three-column grid and lets them add new ones or delete
 * selected ones. Lists and delete results come from MineEmojiViewModel as LiveData, and the
 * activity redraws the title button, the empty view and the bottom button from them. The isEdit
 * flag ties it together: the title button, ViewModel delete states and an empty list all change
 * it, and refreshPictureBottomButton redraws the adapter's delete icons and the bottom button to
 * match. The bottom button starts a camera or album pick when not editing, or confirms deletion of
 * the checked pictures when editing.
 */
package com.pelvonor.chat.modules.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvonor.chat.AppHelper
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ActivityMineEmojiBinding
import com.pelvonor.chat.modules.chat.chatupword.ChatUpWordsPictureHouseAdapter
import com.pelvonor.chat.modules.viewmodel.MineEmojiViewModel
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.widget.NoDoubleClickListener
import com.pelvonor.chat.refactor.widget.SelectDialog
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.customview.NoDoubleClickListener as MenuNoDoubleClickListener
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem
import java.io.File

class MineEmojiActivity : BaseActivity() {
    lateinit var binding: ActivityMineEmojiBinding
    /**
     * The ViewModel is scoped to this activity, so the LiveData observed in initPicture survives
     * configuration changes along with it.
     */
    val viewModel: MineEmojiViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMineEmojiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    var mChatUpWordsPictureHouseAdapter: ChatUpWordsPictureHouseAdapter? = null
    private var androidImagePicker: AndroidImagePicker? = null

    /**
     * Edit mode flag; the title button toggles it, deletePictureStates sets or clears it, and an
     * empty list forces it back to false.
     */
    var isEdit = false

    private fun initView() {
        binding.titleBar.topBarRightBtnTxt.text =
            getString(if (isEdit) R.string.pic_finish else R.string.tidy)
        binding.chatUpWordsAdd.visibility = View.VISIBLE
        // The title action button stays hidden until the dataPictureList observer receives a
        // non-empty list.
        binding.titleBar.topBarRightBtnTxt.visibility = View.GONE
        binding.titleBar.topBarRightBtnImg.visibility = View.GONE
        binding.titleBar.backBtn.onClick {
            onBackPressed()
        }
        // initPicture relies on the binding set in onCreate and on the title bar state set just
        // above.
        initPicture()
    }

    private fun initPicture() {
        (findViewById<TextView>(R.id.title)).text = getString(R.string.mine_emoji)
        binding.chatUpWordsAdd.text = getString(R.string.add_emoji)
        binding.chatUpWordsAdd.setOnClickListener(pictureClickListener)
        androidImagePicker = AndroidImagePicker.getInstance()
        binding.chatUpWordsList.layoutManager =
            GridLayoutManager(this, 3)
        // The adapter must exist before the observers below call repalceData and
        // fixDeleteIConState on it; both calls go through ?. and are skipped while it is null.
        mChatUpWordsPictureHouseAdapter = ChatUpWordsPictureHouseAdapter(this, false)

        binding.chatUpWordsList.adapter = mChatUpWordsPictureHouseAdapter
        binding.titleBar.topBarRightBtnTxt.onClick {
            // Toggling only flips the flag and label; refreshPictureBottomButton then pushes the
            // new mode to the adapter and the bottom button.
            isEdit = !isEdit
            binding.titleBar.topBarRightBtnTxt.text =
                getString(if (isEdit) R.string.pic_finish else R.string.tidy)
            refreshPictureBottomButton()
        }

        viewModel.deletePictureStates.observe(this) {
            // State 1 enters edit mode and state 2 leaves it; each does nothing if the activity is
            // already in that mode, so repeated emissions don't redraw.
            when (it) {
                1 -> {
                    if (!isEdit) {
                        isEdit = true
                        binding.titleBar.topBarRightBtnTxt.text = getString(R.string.pic_finish)
                        refreshPictureBottomButton()
                    }
                }
                2 -> {
                    if (isEdit) {
                        isEdit = false
                        binding.titleBar.topBarRightBtnTxt.text = getString(if (!isEdit) R.string.tidy else R.string.pic_finish)
                        refreshPictureBottomButton()
                    }
                }
            }
        }

        viewModel.dataPictureList.observe(this) {
            // Both branches act the same way: an empty list hides the title button, shows the
            // empty view and drops out of edit mode, and a non-empty list does the reverse; either
            // way the adapter's data is replaced.
            if (isEdit) {
                if (it.isEmpty()) {
                    binding.titleBar.topBarRightBtnTxt.visibility = View.GONE
                    binding.chatUpWordsEmpty.visibility = View.VISIBLE
                    isEdit = false
                    binding.titleBar.topBarRightBtnTxt.text = getString(if (!isEdit) R.string.tidy else R.string.pic_finish)
                    refreshPictureBottomButton()
                } else {
                    binding.chatUpWordsEmpty.visibility = View.GONE
                    binding.titleBar.topBarRightBtnTxt.visibility = View.VISIBLE
                }
                mChatUpWordsPictureHouseAdapter?.repalceData(it)
            } else {
                if (it.isEmpty()) {
                    binding.titleBar.topBarRightBtnTxt.visibility = View.GONE
                    binding.chatUpWordsEmpty.visibility = View.VISIBLE
                    isEdit = false
                    binding.titleBar.topBarRightBtnTxt.text = getString(if (!isEdit) R.string.tidy else R.string.pic_finish)
                    refreshPictureBottomButton()
                } else {
                    binding.chatUpWordsEmpty.visibility = View.GONE
                    binding.titleBar.topBarRightBtnTxt.visibility = View.VISIBLE
                }
                mChatUpWordsPictureHouseAdapter?.repalceData(it)
            }
        }

        // The first fetch runs after both observers are registered, so its result is drawn; isEdit
        // is still false here.
        viewModel.refreshPictureListNet(isEdit)
        PopLoading.setText("正在加载中")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1431: photo taken with the camera in getPicture
        if (requestCode == 1431 && resultCode == Activity.RESULT_OK) {
            // The photo path comes from the picker singleton that takePicture filled in. If it is
            // null or empty, the camera result is ignored.
            if (!TextUtils.isEmpty(androidImagePicker?.currentPhotoPath)) {
                AndroidImagePicker.galleryAddPic(this, androidImagePicker!!.currentPhotoPath)
                // The ImageItem is built only to carry the path; just that single path is passed
                // to AddMineEmojiActivity.
                val name = File(androidImagePicker?.currentPhotoPath).name
                val item = ImageItem(androidImagePicker?.currentPhotoPath, name, System.currentTimeMillis())

                val list = arrayListOf(item.path)
                if (list.isNotEmpty()) {
                    AddMineEmojiActivity.start(this, list.get(0))
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 370) {
            // On RESULT_OK with request code 370 the list is fetched again, keeping the current
            // edit flag.
            viewModel.refreshPictureListNet(isEdit)
        }
    }

    /**
     * Only the label and the adapter's second flag depend on the mode: editing gives "delete" text
     * and fixDeleteIConState(false, true), otherwise "add emoji" and (false, false). The
     * background is the same drawable in both cases.
     */
    fun refreshPictureBottomButton() {
        if (isEdit) {
            mChatUpWordsPictureHouseAdapter?.fixDeleteIConState(false, true)
            binding.chatUpWordsAdd.background = ContextCompat.getDrawable(this, R.drawable.accost_chat_pink_full_shape)
            binding.chatUpWordsAdd.text = getString(R.string.pop_menu_delete)
        } else {
            mChatUpWordsPictureHouseAdapter?.fixDeleteIConState(false, false)
            binding.chatUpWordsAdd.background = ContextCompat.getDrawable(this, R.drawable.accost_chat_pink_full_shape)
            binding.chatUpWordsAdd.text = getString(R.string.add_emoji)
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called; the activity always finishes with result code 7,
        // including when the back arrow in the title bar is tapped.
        setResult(7)
        finish()
    }

    /**
     * Type 1 opens the camera with request code 1431, and onActivityResult handles the result. Any
     * other type opens the album through AppHelper, which reports back through the listener.
     */
    fun getPicture(type: Int, listener: AndroidImagePicker.OnImagePickCompleteListener) {
        if (type == 1) {
            androidImagePicker?.takePicture(this, 1431)
        } else {
            AppHelper.pickPhotos(this, 1, true, false, listener)
        }
    }

    /**
     * Clicks are filtered by NoDoubleClickListener with 400. The same button opens the add menu
     * outside edit mode and the delete confirmation inside it.
     */
    private val pictureClickListener = object : NoDoubleClickListener(400) {
        override fun onNoDoubleClick(v: View) {
            if (!isEdit) {
                // The pick menu is shown only after the permission callback reports isGranted; if
                // it is denied, nothing happens.
                PermissionUtil.requestPermissions(
                    R.string.use_camera_permission_hint,
                    ActivityPermissionRequest.PHOTO_ALBUM
                ) { isGranted ->
                    if (isGranted) {
                        PopMenuView.getInstance().setLineColor(R.color.gray_f7).setTextColor(R.color.gray_3)
                            .setHasCancelItem(true)
                            .addMenu(getString(R.string.camera2),
                                object : MenuNoDoubleClickListener(400) {
                                    override fun onNoDoubleClick(view: View) {
                                        // The camera listener is empty because the camera result
                                        // arrives through onActivityResult with code 1431, not
                                        // through this callback.
                                        getPicture(1, AndroidImagePicker.OnImagePickCompleteListener { _, _ ->
                                        })
                                    }
                                }).addMenu(getString(R.string.select_album_picture),
                                object : MenuNoDoubleClickListener(400) {
                                    override fun onNoDoubleClick(view: View) {
                                        getPicture(2, AndroidImagePicker.OnImagePickCompleteListener { items, _ ->
                                            if (items != null && items.isNotEmpty()) {
                                                // Every picked path is collected, but only the first
                                                // one is opened in AddMineEmojiActivity.
                                                val list = ArrayList<String>()
                                                for (item in items) {
                                                    list.add((item as ImageItem).path)
                                                }

                                                if (list.isNotEmpty()) {
                                                    AddMineEmojiActivity.start(this@MineEmojiActivity, list.get(0))
                                                }
                                            }
                                        })
                                    }
                                })
                            .show(this@MineEmojiActivity)
                    }
                }
            } else {
                SelectDialog.Builder(this@MineEmojiActivity)
                    .setTitle("")
                    .setMessage(getString(R.string.click_delete_tip) + "?")
                    .setCancelable(true)
                    .setNegativeButtonText(getString(R.string.pic_finish))
                    .setPositiveButtonText(getString(R.string.confirm))
                    .setListener { whichButton, _ ->
                        when (whichButton) {
                            // Button index 0 starts the deletion; any other index just closes the
                            // dialog.
                            0 -> {
                                val checked = mChatUpWordsPictureHouseAdapter?.checked
                                val lastIndex = checked?.lastIndex
                                PopLoading.setText("正在删除中").show(this@MineEmojiActivity)
                                // One delete request is sent per checked picture, and the second
                                // argument is true only for the last one. For example, with three
                                // checked, lastIndex is 2, so the flags are false, false, true. If
                                // checked is null, no request is sent.
                                checked?.forEachIndexed { index, chatUpWordsPictureBean ->
                                    viewModel.deletePictureListNet(chatUpWordsPictureBean.id, lastIndex != null && lastIndex == index, isEdit)
                                }
                            }
                        }
                    }
                    .build()
                    .show()
            }
        }
    }
}

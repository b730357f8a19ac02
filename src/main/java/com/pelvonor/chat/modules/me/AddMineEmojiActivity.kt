/*
 * Lets the user turn one local image into a custom emoji. The right title button's text acts as
 * the page state: next_step means the plain preview page and text_finish means the stroke preview
 * page. The back and right buttons switch between these pages by swapping which ImageView is
 * visible. Finishing uploads localPaths through UploadFileUtil, then posts each returned server
 * path as an "expression" entry whose content is an AddEmojiBean in JSON. PopLoading is shown
 * before the upload and hidden on an empty result, a missing service, an error or success; success
 * returns RESULT_OK.
 */
package com.pelvonor.chat.modules.me

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ActivityAddMineEmojiBinding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageUtil
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.utils.FileUtils
import java.io.File

class AddMineEmojiActivity : BaseActivity() {

    companion object {
        /**
         * Callers match this in onActivityResult; the activity sets RESULT_OK only after the
         * server accepts the emoji.
         */
        const val REQUEST_CODE = 0x172
        fun start(context: Activity, localPath: String) {
            context.startActivityForResult(
                Intent(context, AddMineEmojiActivity::class.java).putExtra(
                    "localPath",
                    localPath
                ), REQUEST_CODE
            )

        }

        /**
         * Base name of the saved first-frame image; ".jpg" is appended to the DCIM name both when
         * deleting and when loading it.
         */
        const val EMOJI_IMAGE_PATH = "emojiImage"
    }

    lateinit var binding: ActivityAddMineEmojiBinding

    /**
     * Holds at most one path; initView clears it before adding, so index 0 is always the intent's
     * image.
     */
    val localPaths = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddMineEmojiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.topBarRightBtnImg.visibility = View.GONE
        binding.titleBar.title.text = getString(R.string.mine_emoji)
        binding.titleBar.topBarRightBtnTxt.visibility = View.VISIBLE
        binding.titleBar.topBarRightBtnTxt.setTextColor(Color.BLACK)
        binding.titleBar.backBtn.onClick {
            // 返回按钮逻辑：
            // - 选择页：直接返回
            // - 制图页：返回到选择页
            val text = binding.titleBar.topBarRightBtnTxt.text
            // The right button's text decides which page is showing, so back from the stroke page
            // returns to the plain preview instead of leaving.
            when (text) {
                getString(R.string.next_step) -> {// 选择页
                    onBackPressed()
                }

                getString(R.string.text_finish) -> {// 制图页
                    // Without an image the text stays text_finish and back does nothing here.
                    if (localPaths.isNotEmpty()) {
                        binding.ivPreviewEmoji.visibility = View.VISIBLE
                        binding.ivStrokePreviewEmoji.visibility = View.GONE
                        ImageLoader.displayImage(
                            this,
                            localPaths[0],
                            binding.ivPreviewEmoji
                        )
                        binding.titleBar.topBarRightBtnTxt.text = getString(R.string.next_step)
                    }
                }

                else -> onBackPressed()
            }

        }
        initView()
    }

    private fun initView() {
        if (intent.hasExtra("localPath")) {
            // A null extra leaves localPaths empty and the right button text unchanged, so no
            // upload can start.
            intent.getStringExtra("localPath")?.let {
                if (localPaths.isNotEmpty()) {
                    localPaths.clear()
                }
                localPaths.add(it)
                if (localPaths.isNotEmpty()) {
                    ImageLoader.displayImage(
                        this,
                        localPaths[0],
                        binding.ivPreviewEmoji
                    )
                    binding.titleBar.topBarRightBtnTxt.text = getString(R.string.next_step)
                }
            }

            // Removes a first-frame jpg that updateFirstFrame may have saved earlier.
            FileUtils.deleteFile(File(ImageUtil.getDCIMFileName(EMOJI_IMAGE_PATH) + ".jpg"))
        }

        binding.titleBar.topBarRightBtnTxt.onClick {
            if (binding.titleBar.topBarRightBtnTxt.text == getString(R.string.next_step)) {
                if (localPaths.isNotEmpty()) {
                    binding.ivPreviewEmoji.visibility = View.GONE
                    binding.ivStrokePreviewEmoji.visibility = View.VISIBLE
                    ImageLoader.displayImage(
                        this,
                        localPaths[0],
                        binding.ivStrokePreviewEmoji
                    )
                    binding.titleBar.topBarRightBtnTxt.text = getString(R.string.text_finish)
                }
            } else if (binding.titleBar.topBarRightBtnTxt.text == getString(R.string.text_finish)) {
                postEmoji()
            }
        }
    }

    fun showLoading() {
        PopLoading.setText("表情包制作中...").isColours(false).show(this)
    }

    fun postEmoji() {
        // Returns before showing the loading dialog, so nothing is left to hide.
        if (localPaths.isEmpty()) return
        showLoading()
        uploadPic(localPaths)
    }

    /**
     * Reads localPaths[0] without a guard, so it throws on an empty list. For a GIF it saves the
     * first frame as a jpg and loads that into the stroke preview; other types change nothing.
     */
    fun updateFirstFrame() {
        val imagePath = localPaths[0]
        val pictureType = ImageUtil.getPictureType(imagePath)
        if (pictureType.contains("gif")) {
            // gif 生成第一帧展示预览图
            ImageUtil.getGifDrawable(this, imagePath) { drawable, _ ->
                drawable.firstFrame?.let {
                    // Loads only when the bitmap was saved, since Glide reads the file back from
                    // the DCIM path.
                    if (ImageUtil.saveBitmap(it, EMOJI_IMAGE_PATH, this)) {
                        Glide.with(this).load(ImageUtil.getDCIMFileName(EMOJI_IMAGE_PATH) + ".jpg")
                            .into(binding.ivStrokePreviewEmoji)
                    }
                }
            }
        }
    }

    fun uploadPic(localPaths: ArrayList<String>) {
        val size = localPaths.size
        UploadFileUtil.newUploadTask()
            .addFilesPathList(localPaths)
            .start {
                com.pelvonor.chat.refactor.util.Log.e(
                    "SetGreetWordsViewModel",
                    "uploadPic->serverPath=$size,${it?.data}"
                )
                // An empty or null upload result only hides the loading dialog; the activity stays
                // open so the user can tap finish again.
                if (it?.data.isNullOrEmpty()) PopLoading.isColours(true).setText("").hide()
                // Each server path is posted separately; the first successful post finishes the
                // activity.
                it?.data?.forEach {s->
                    addPictureNet(s)
                }
            }
    }

    internal fun addPictureNet(path: String) {

        // Name is left empty and icon and file share the uploaded server path, e.g. "a.gif" gives
        // {"name":"","icon":"a.gif","file":"a.gif"}.
        val emojiBean = AddEmojiBean("", path, path)
        // A null service hides the loading dialog and returns without sending a request.
        val service =
            RetrofitManager.getService(BaituApiService::class.java)
                ?.addPictureGreeting(
                    mutableMapOf(
                        "type" to "expression",
                        "content" to Gson().toJson(emojiBean)
                    )
                ) ?: run {
                    PopLoading.isColours(true).setText("").hide()
                    return
                }
        RetrofitManager.performRequest(service,
            object : com.pelvonor.chat.refactor.util.NetSubscriber() {
                // On failure the dialog is hidden and a toast is shown, but the activity stays
                // open.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    com.pelvonor.chat.refactor.util.ToastUtils.showToast(
                        "添加失败")
                    Log.e("TAG", "addPictureNet: "+e.message)
                    PopLoading.isColours(true).setText("").hide()
                }

                override fun onNextEvent(t: Any?) {
                    PopLoading.isColours(true).setText("").hide()
                    // RESULT_OK tells the caller that started this with REQUEST_CODE that an emoji
                    // was added.
                    setResult(RESULT_OK)
                    finish()
                }

            }, true, null, Lifecycle.Event.ON_DESTROY)
    }
}

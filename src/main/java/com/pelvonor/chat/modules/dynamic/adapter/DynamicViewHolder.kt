/*
 * Renders one post of a feed row and handles its taps: the author header, an online or live
 * border, a visibility badge, the text, either a video cover or a photo grid, the like count, up
 * to three comments and a greet or chat button. The init block wires the listeners and two
 * LiveDataBus comment observers once per holder. setData later stores the current Dynamic and
 * position, then bindUI redraws every part, so the listeners always act on the last bound post.
 * Likes and comments update the shared Dynamic and the row before the server answers, and undo
 * that change when the request fails. setData must run before any listener fires, because dynamic
 * is lateinit.
 */
package com.pelvonor.chat.modules.dynamic.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.GridLayout
import android.widget.GridLayout.spec
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.common.util.ScreenUtil
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.customview.dialog.CustomInputTextDialog
import com.pelvonor.chat.databinding.ItemDynamicBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.Comment
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.model.Photo
import com.pelvonor.chat.modules.dynamic.DynamicDetailActivity2
import com.pelvonor.chat.modules.dynamic.DynamicPermissionUserListActivity
import com.pelvonor.chat.modules.dynamic.DynamicVideoCommentDialog
import com.pelvonor.chat.modules.dynamic.ImageViewPool
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.im.vo.MessageSendCreateIn
import com.pelvonor.chat.modules.index.SystemSkinHelper
import com.pelvonor.chat.modules.widgets.hiton.CommonWordsDialog
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.BSheetDialog
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.ToastUtils
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils
import com.pelvonor.chat.utils.resToColor
import com.pelvonor.chat.utils.resToString
import java.net.URLEncoder

/**
 * Holds one row for whichever post is bound last. parent serves both as the scroll source and as
 * the way to reach the adapter for removal and for updates. activity starts every screen and owns
 * the observer lifecycles. itemClickCallback gets the post id, a file path, an image index, the
 * post's page and a shared-element transition bundle.
 */
class DynamicViewHolder(
    val activity: FragmentActivity,
    val parent: RecyclerView,
    val binding: ItemDynamicBinding,
    val stateChangeCallBack: ((Int) -> Unit)? = null,
    val itemClickCallback: ((id: Int, filePath: String, index: Int, page: Int, bundle: Bundle?) -> Unit)? = null,
    val isShowAvatar: Boolean = true
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set only by setData. Every click handler and observer reads it, so it must be bound before
     * the row can be tapped.
     */
    private lateinit var dynamic: Dynamic
    /**
     * Adapter position captured at the last setData. It is used for notifyItemChanged, for adapter
     * removal, for the detail intent and for the accost list update.
     */
    private var pos = 0
    private var isBig = false
    /**
     * Refreshed in bindUI from whether video_list has entries.
     */
    private var hasVideo = false
    /**
     * Computed once in init, then used to scale photo sizes, margins and grid height.
     */
    private var scale: Float = 0F
    private var changing = false
    /**
     * Read once when the holder is built. It is true only when a system skin exists and its live
     * page flag equals 1. It gates the live and room borders in setOnlineStatus.
     */
    val isShow = SystemSkinHelper.getSystemSkin() != null && SystemSkinHelper.getSystemSkin()!!.pages.live.is_show() == 1

    init {
        // Each holder adds its own scroll listener to the shared RecyclerView. Every holder
        // created therefore adds one more listener that pauses and resumes the image pipeline.
        setRecycleViewSlidingListener()

        // Ratio of the usable width (screen width minus 80 dp) to a 280 dp reference. For example,
        // 840 px usable against a reference of 840 px gives 1.0, and wider screens give values
        // above 1.
        scale = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(80)).toFloat() / ScreenUtil.dp2pxByScale(280F)

        binding.root.setOnClickListener {
        }

        binding.avatar.setOnClickListener {
            // The avatar does nothing while already inside a profile screen, so tapping it there
            // opens no second copy of the profile.
            if (binding.root.context !is HomepageActivity) {
                if (dynamic.created_by_user != null) {
                    val intent = Intent(activity, HomepageActivity::class.java)
                    intent.putExtra("uid", dynamic.created_by_user.uid)
                    activity.startActivity(intent)
                }
            }
        }

        // Unlike the avatar, the nickname opens the profile even from inside HomepageActivity.
        binding.nickname.setOnClickListener {
            if (dynamic.created_by_user != null) {
                val intent = Intent(activity, HomepageActivity::class.java)
                intent.putExtra("uid", dynamic.created_by_user.uid)
                activity.startActivity(intent)
            }
        }

        // The tap has an effect only when setPermission made the badge clickable, which happens
        // for the owner's protected and disabled posts.
        binding.permission.setOnClickListener {
            val intent = Intent(activity, DynamicPermissionUserListActivity::class.java)
            intent.putExtra("type", dynamic.permission.type)
            intent.putExtra("id", dynamic.getId())
            activity.startActivity(intent)
        }
        binding.more.setOnClickListener {
            clickMore()
        }
        binding.videoPlayerLayout.setOnClickListener {
            // The path passed is the first video's cover, with the index left at 0. This relies on
            // video_list being non-empty whenever the video layout is shown.
            photoAndVideoClick(it, dynamic.video_list.first().cover)
        }
        // Returning true consumes the long press, so no click follows once the copy/cancel menu
        // opens.
        binding.content.setOnLongClickListener { contentView ->
            val menu = PopMenuView.getInstance().setBgColor(R.color.main_bg_color)
                .setLineColor(R.color.windowBackgroundDark)
                .setTextColor(R.color.white)
            menu.addMenu(resToString(R.string.chat_copy)) {
                    val cm = it.context
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the text the TextView shows at that moment, not a fresh read of
                    // dynamic.content.
                    cm.setText((contentView as TextView).text)
                    ToastUtils.getInstance().showToast(it.context, it.context.getString(R.string.copy_success))
                }
                .addMenu(activity.getString(R.string.cancel)) {}
            menu.show(activity)
            true
        }

        binding.likeCount.setOnClickListener {
            // Records a click action tagged with the post id before any network work starts.
            UploadActionUtils.addAction("dynamic:like#${dynamic.id}", "动态-点赞", "click")

            // Optimistic update: like_at is set to the current time so the count turns red at
            // once. The old value is kept so a network failure can restore it.
            val likedBefore = dynamic.like_at
            dynamic.like_at = System.currentTimeMillis()
            updateLickCount()

            val url: String = ApiUtils.getApiDynamicLike("&id=${dynamic.id}")

            val request = JsonObjectRequest(url, null, { resp ->
                try {
                    // When no error code is shown, the server's Dynamic is the source of truth.
                    // Its like_at, likes and like_count replace the local ones, so a response with
                    // like_at 0 renders as not liked.
                    if (!MySingleton.showErrorCode(activity, resp)) {
                        val d = JSON.parseObject(resp.toString(), Dynamic::class.java)
                        dynamic.like_at = d.like_at
                        dynamic.likes = d.likes
                        dynamic.like_count = d.like_count

                        updateLickCount()
                    } else {
                        // An error code clears like_at, so the icon falls back to the not-liked
                        // state.
                        dynamic.like_at = 0
                        dynamic.like_count = dynamic.like_count - 1
                        dynamic.like_count = dynamic.like_count + 1

                        updateLickCount()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, { error ->
                MySingleton.showVolleyError(activity, error)
                // A transport failure puts back the like state from before the tap and redraws it.
                dynamic.like_at = likedBefore
                updateLickCount()
            })
            // The request has a 5000 ms timeout and no retries, since each like request toggles the
            // like on the server.
            request.retryPolicy = DefaultRetryPolicy(5000, 0, 1f)
            MySingleton.getInstance().addToRequestQueue(request)
        }

        // Opens the comment dialog with the whole post serialized to JSON, not just its id.
        binding.commentCount.onClick {
            UploadActionUtils.addAction("dynamic:comment#${dynamic.id}", "动态-评论", "click")

            val dynamicstr=JSONUtil.toJSON(dynamic)
            DynamicVideoCommentDialog.showDialog(binding.commentCount.context,dynamicstr)
        }

        // Observers are tied to the activity's lifecycle, not to this row. The isInitialized check
        // covers events that arrive before setData. The id check, with the position check that
        // skips a holder out of the list (one the change animation left in the pool), makes sure
        // only the holder currently bound to that dynamic updates it. New comments go to the head
        // of the list, so they show first.
        LiveDataBus.get().with("dynamic_comment_event", Comment::class.java).observe(activity) {
            if (it != null) {
                if (::dynamic.isInitialized && dynamic.id == it.dynamicId && adapterPosition != RecyclerView.NO_POSITION) {
                    // The count and the list are changed in place. notifyItemChanged then makes
                    // the adapter rebind this row, which reruns bindUI with the new first comment.
                    dynamic.comment_count = dynamic.comment_count + 1
                    val comments = dynamic.comment_list
                    comments.add(0, it)
                    dynamic.comment_list = comments

                    parent.adapter?.notifyItemChanged(pos)
                }
            }
        }

        LiveDataBus.get().with("dynamic_comment_event_delete", Comment::class.java).observe(activity) {
            if (it != null) {
                if (::dynamic.isInitialized && dynamic.id == it.dynamicId && adapterPosition != RecyclerView.NO_POSITION) {
                    // The count drops by one for every delete event whose dynamicId matches. The
                    // list loses only entries whose id matches the event.
                    dynamic.comment_count = dynamic.comment_count - 1
                    // The explicit iterator allows removal during the walk without a
                    // concurrent-modification error.
                    val iterator = dynamic.comment_list.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().id == it.id) {
                            iterator.remove()
                            parent.adapter?.notifyItemChanged(pos)
                        }
                    }
                }
            }
        }

        // Opens the detail screen, which toDynamicDetail skips when the row already sits inside
        // that screen.
        binding.commentNotice.setOnClickListener {
            toDynamicDetail()
        }

        binding.likeCount.typeface = FontsUtil.getCenturyGothicBold()
        binding.commentCount.typeface = FontsUtil.getCenturyGothicBold()

        // The same flag that setAccost renders picks the action here. "0" opens the greeting word
        // picker, and any other value opens a chat. The chat path throws if the author's nickname
        // or avatar is null.
        binding.tvAccost.onClick {
            if (TextUtils.equals(dynamic.created_by_user.is_accost_city, "0")) {
                cityHitOn(dynamic.created_by_user.accost_msg_content)
            } else {
                ChatActivity.toChat(
                    activity,
                    dynamic.created_by_user.uid.toString(),
                    dynamic.created_by_user.nickname!!,
                    dynamic.created_by_user.avatar!!
                )
            }
        }
    }

    /**
     * Runs only when the video layout's context is an Activity; otherwise the tap is ignored. The
     * tapped view gets the transition name "cover", so the callback's bundle can animate it as a
     * shared element into the next screen.
     */
    private fun photoAndVideoClick(view: View, filePath: String, selectPick: Int = 0) {
        if (binding.videoPlayerLayout.context is Activity) {
            view.transitionName = "cover"
            val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                binding.videoPlayerLayout.context as Activity,
                view, "cover"
            ).toBundle()
            itemClickCallback?.invoke(dynamic.id, filePath, selectPick, dynamic.page, bundle)
        }
    }

    /**
     * 点赞数量更新
     */
    private fun updateLickCount() {
        // Any like_at above 0 counts as liked: red text and the filled icon. Zero or less shows
        // grey text and the outline icon.
        binding.likeCount.setText(dynamic.like_count.toString())
        if (dynamic.like_at > 0) {
            binding.likeCount.setTextColor(resToColor(R.color.red_FF4D81))
            binding.likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dt_zan_pass, 0, 0, 0)
        } else {
            binding.likeCount.setTextColor(resToColor(R.color.gray_9))
            binding.likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dt_zan, 0, 0, 0)
        }
    }

    /**
     * 列表滑动状态：停止时恢复图片加载，滑动时暂停
     */
    private fun setRecycleViewSlidingListener() {
        // Every scroll state is first forwarded to stateChangeCallBack. Idle resumes Fresco and
        // the video view. Dragging or settling pauses both, so images don't decode during a fling.
        parent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                stateChangeCallBack?.invoke(newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume()
                    binding.videoView.onResume()
                } else {
                    Fresco.getImagePipeline().pause()

                    binding.videoView.onPause()
                    stopPlayVideo()
                }
            }
        })
    }


    /**
     * 是否存在视频
     */
    fun hasVideo() = hasVideo

    fun startPlayVideo() {
        hasVideo()
    }

    fun stopPlayVideo() {
        hasVideo()
    }

    /**
     * The only entry point for binding: it stores the post and its position, then redraws the
     * whole row.
     */
    fun setData(dynamic: Dynamic, position: Int) {
        this.dynamic = dynamic
        this.pos = position
        bindUI()
    }

    /**
     * Redraws every part in a fixed order. Everything is reset on each call because the holder is
     * reused for other posts.
     */
    fun bindUI() {
        // Recorded first so hasVideo() matches the post being drawn.
        hasVideo = dynamic.video_list.isNotEmpty()
        if (dynamic.created_by_user != null) {

            ImageLoader.displayImage(binding.avatar.context, dynamic.created_by_user.avatar, binding.avatar)
            binding.nickname.text = dynamic.created_by_user.nickname
            binding.genderAgeView.setGenderAge(dynamic.created_by_user.gender.toString(), dynamic.created_by_user.age.toString(), 1)
            // Distance and creation time are joined with a middle dot, for example "1.2km·5 min".
            binding.distanceAndTime.text = "${dynamic.created_by_user.distance_text}·${dynamic.created_at_text}"
        }
        updateLickCount()

        binding.commentCount.text = dynamic.comment_count.toString()

        setOnlineStatus() // 这里有隐藏
        setPermission() // 这里有隐藏
        setContent() // 这里有隐藏

        // Video takes priority: a post with both videos and photos shows only the video. A post
        // with neither hides both areas.
        if (dynamic.video_list?.isNotEmpty() == true) {
            setVideo()
        } else if (dynamic.photo_list?.isNotEmpty() == true) {
            setPhoto()
        } else {
            binding.photo.visibility = View.GONE
            binding.videoLayout.visibility = View.GONE
        }
        hideCommentLayout()
        setAccost()

        // The greet/chat button is hidden on the current user's own posts and shown on everyone
        // else's.
        if (dynamic.created_by_user.uid == PreferenceManager.getInstance().userId) {
            binding.tvAccost.visibility = View.GONE
        } else {
            binding.tvAccost.visibility = View.VISIBLE
        }
    }

    /**
     * Picks the button's label and icon from is_accost_city: "0" shows the greeting style, and any
     * other value shows the chat style.
     */
    internal fun setAccost() {
        if (TextUtils.equals(dynamic.created_by_user.is_accost_city, "0")) {
            binding.tvAccost.text = resToString(R.string.say_hello)
            binding.tvAccost.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_hello, 0, 0, 0)
        } else {
            binding.tvAccost.text = resToString(R.string.chat_to)
            binding.tvAccost.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_chat_to, 0, 0, 0)
        }
    }

    /**
     * Despite its name, this shows the likes/comments block whenever likes is non-empty. It hides
     * the block when likes is empty. The divider is hidden on every bind, so setShowLine must run
     * after setData to show it.
     */
    fun hideCommentLayout() {
        binding.vLine.visibility = View.GONE
        binding.likesComments.visibility = View.VISIBLE
        if (dynamic.likes.size == 0) {
            binding.likesComments.visibility = View.GONE
        } else if (dynamic.comment_list.size > 0) {
            binding.likesComments.setBackgroundResource(R.drawable.shape_dynamic_comment_top_bg)
            binding.root.setPadding(OtherUtils.dpToPx(4), 0, 0, 0)
        } else {
            binding.likesComments.setBackgroundResource(R.drawable.shape_dynamic_comment_bg)
            binding.root.setPadding(OtherUtils.dpToPx(4), 0, 0, OtherUtils.dpToPx(12))
        }
    }

    /**
     * 动态信息：在线状态和直播状态设置
     */
    private fun setOnlineStatus() {
        binding.statusLayout.visibility = View.VISIBLE
        binding.dot.visibility = View.GONE

        if (dynamic.created_by_user != null) {
            if (dynamic.created_by_user.is_in_live == "1" && isShow) {
                // 直播中
                binding.vAvatarBorder.setBackgroundResource(R.drawable.dt_zbz)
            } else {
                if (dynamic.created_by_user.is_in_dating == "1") {
                    binding.vAvatarBorder.setBackgroundResource(R.drawable.dt_spz)
                } else {
                    if (dynamic.created_by_user.in_room != "0" && isShow) {
                        binding.vAvatarBorder.setBackgroundResource(R.drawable.dt_fjz)
                    } else {
                        if (dynamic.created_by_user.is_online == "1") {
                            binding.dot.visibility = View.VISIBLE
                            binding.statusLayout.visibility = View.GONE
                        } else {
                            binding.statusLayout.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置权限
     */
    private fun setPermission() {
        // Clickability is reset each bind, so a recycled badge can't keep a previous post's
        // clickable state.
        binding.permission.isClickable = false
        // A null, empty or "public" type hides the badge. Any other type is shown only when the
        // viewer owns the post.
        if (dynamic.permission != null && !dynamic.permission.type.isNullOrEmpty() && dynamic.permission.type != "public") {
            if (PreferenceManager.getInstance().userId == dynamic.uid) {
                binding.permission.visibility = View.VISIBLE
                // "private" shows the only-me label and stays non-clickable. "protected" and
                // "disabled" become clickable to open the user list.
                if (dynamic.permission.type == "private") {
                    binding.permission.text = resToString(R.string.only_i_can_see)
                    binding.permission.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.dt_qx_private,
                        0, 0, 0
                    )
                } else {
                    binding.permission.isClickable = true
                    if (dynamic.permission.type == "protected") {
                        binding.permission.text = activity.getString(R.string.part_visible)
                        binding.permission.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.dt_qx_xianshi, 0, 0, 0
                        )
                    }
                    if (dynamic.permission.type == "disabled") {
                        binding.permission.text = resToString(R.string.part_not_visible)
                        binding.permission.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.dt_qx_xianshi, 0, 0, 0
                        )
                    }
                }
            } else {
                binding.permission.visibility = View.GONE
            }
        } else {
            binding.permission.visibility = View.GONE
        }
    }

    private fun setContent() {
        // An empty string hides the text view entirely, so it takes no space.
        if (dynamic.content.isEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            binding.content.text = dynamic.content
            binding.content.visibility = View.VISIBLE
        }
    }

    /**
     * The height is fixed at 156 dp and the width follows the video's aspect ratio. For example,
     * 1920×1080 at rotation 0 with 468 px height gives 468×1920/1080 = 832 px. At rotation 90 the
     * sides swap, giving 263 px. Missing dimensions fall back to 180 dp.
     */
    private fun setVideo() {
        binding.photo.visibility = View.GONE
        binding.videoLayout.visibility = View.VISIBLE

        val video = dynamic.video_list[0]
        // The video length is in milliseconds, so it is divided by 1000 before being formatted as
        // a duration.
        binding.videoTime.text = OtherUtils.getTimeStr2(video.length.toInt() / 1000)

        val lp = binding.videoLayout.layoutParams as ConstraintLayout.LayoutParams

        // 高度固定，按照视频比例算宽度
        lp.height = ScreenUtil.dp2px(156)
        if (dynamic.width != 0 && dynamic.height != 0) {
            if (dynamic.rotation == 0 || dynamic.rotation == 180) {
                lp.width = ((lp.height * dynamic.width).toFloat() / dynamic.height).toInt()
            } else {
                lp.width = ((lp.height * dynamic.height).toFloat() / dynamic.width).toInt()
            }
        } else {
            lp.width = ScreenUtil.dp2px(180)
        }
        binding.videoLayout.layoutParams = lp

        // Each bind starts with the cover and the state icon visible and the player hidden.
        showVideoCover(true)

        // 加载视频封面
        ImageLoader.displayImage(activity, dynamic.video_list[0].cover, binding.videoPlayerCover)
    }

    /**
     * The cover and state icon are always in the opposite visibility to the video view.
     */
    private fun showVideoCover(isShow: Boolean) {
        binding.videoPlayerCover.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.ivVideoState.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.videoView.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    /**
     * Builds the photo grid. removeAllViews runs first because a reused holder may still hold the
     * last post's images.
     */
    private fun setPhoto() {
        binding.photo.visibility = View.VISIBLE
        binding.videoLayout.visibility = View.GONE

        binding.photo.removeAllViews()

        val lp = binding.photo.layoutParams as ConstraintLayout.LayoutParams

        val list = dynamic.photo_list
        if (list.size == 0) {
            lp.height = 0
        } else if (list.size == 1) {
            lp.height = ScreenUtil.dp2px(156)
            binding.photo.rowCount = 6
            if (dynamic.width > 0 && dynamic.height > 0) {
                addImage(0, list, spec(0, 6), spec(0, 6), dynamic.width, dynamic.height, binding.photo)
            } else {
                addImage(0, list, spec(0, 6), spec(0, 6), ScreenUtil.dp2px(200), ScreenUtil.dp2px(200), binding.photo)
            }
        } else {
            // Row count is the ceiling of size/3. For example, 4 photos give 2 rows and a height
            // of dp2pxByScale((2×92 + 1×2)×scale) = 186 × scale.
            val size = if (list.size % 3 > 0) {
                list.size / 3 + 1
            } else {
                list.size / 3
            }
            // 按行数计算高度，行间距 2
            lp.height = ScreenUtil.dp2pxByScale((size * 92 + (size - 1) * 2) * scale)
            binding.photo.rowCount = 6

            // Each photo spans 2 rows and 2 columns, three per row at columns 0, 2 and 4. Only
            // indices 0 to 8 are placed, so any photo past the ninth is not shown.
            for ((index, _) in list.withIndex()) {

                if (index < 3) {
                    addImage(index,
                        list,
                        spec(0, 2),
                        spec(index * 2, 2),
                        ScreenUtil.dp2px(92),
                        ScreenUtil.dp2px(92),
                        binding.photo
                    )
                } else if (index < 6) {
                    addImage(index,
                        list,
                        spec(2, 2),
                        spec((index - 3) * 2, 2),
                        ScreenUtil.dp2px(92),
                        ScreenUtil.dp2px(92),
                        binding.photo
                    )
                } else if (index < 9) {
                    addImage(index,
                        list,
                        spec(4, 2),
                        spec((index - 6) * 2, 2),
                        ScreenUtil.dp2px(92),
                        ScreenUtil.dp2px(92),
                        binding.photo
                    )
                }
            }
        }
        binding.photo.layoutParams = lp
    }

    /**
     * Takes a view from ImageViewPool, so any state left on it must be reset here. That covers the
     * drawable, the transition name, the tag, the grid specs and the size.
     */
    private fun addImage(position: Int, images: ArrayList<Photo>, rawSpec: GridLayout.Spec, columnSpec: GridLayout.Spec, width: Int, height: Int, itemDynamicPhoto: GridLayout) {
        val imageView = ImageViewPool.getImageView(activity)
        imageView.setImageDrawable(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.transitionName = null
        }
        // The tag carries the filename that the click handler passes on as the file path.
        imageView.tag = images[position].filename

        // Grid params are created only for a fresh view. A pooled view's existing params are
        // reused, and their specs are overwritten.
        if (imageView.layoutParams == null) {
            imageView.layoutParams = GridLayout.LayoutParams(rawSpec, columnSpec)
        }
        val lp = imageView.layoutParams as GridLayout.LayoutParams
        lp.rowSpec = rawSpec
        lp.columnSpec = columnSpec

        // The base size is the given width and height times getScale360 and scale. The
        // single-photo branch below then replaces it.
        lp.width = (width * ScreenUtil.getScale360() * scale).toInt()
        lp.height = (height * ScreenUtil.getScale360() * scale).toInt()
        lp.setMargins(
            ScreenUtil.dp2pxByScale(1F * scale), ScreenUtil.dp2pxByScale(1F * scale),
            ScreenUtil.dp2pxByScale(1F * scale), ScreenUtil.dp2pxByScale(1F * scale)
        )

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.isFocusable = true
        imageView.isClickable = true
        imageView.setOnClickListener { photoAndVideoClick(it, imageView.tag.toString(), position) }

        if (images.size == 1) {
            if (width > 0 && height > 0) {
                // 横图宽度为屏幕宽度的 13/30
                if (width > height) {
                    lp.width = (ScreenUtil.screenWidth * 0.433333333F).toInt()
                    lp.height = (lp.width / width.toFloat() * height.toFloat()).toInt()
                } else { // 竖图使用最大高
                    lp.height = ScreenUtil.dp2px(156)
                    lp.width = (lp.height / height.toFloat() * width.toFloat()).toInt()
                }

                // The grid's own height is set to the image height plus 2 dp, so the container
                // hugs the single photo.
                val rootLayoutParams = itemDynamicPhoto.layoutParams
                rootLayoutParams.height = lp.height + ScreenUtil.dp2px(2)
                itemDynamicPhoto.layoutParams = rootLayoutParams
            }
            imageView.setRound(ScreenUtil.dp2px(8).toFloat())
            // Corners are rounded to 8 dp, and the image is requested at 360×360.
            ImageLoader.displayImage(activity, images[0].filename, imageView, 360, 360)
        } else {
            imageView.setRound(ScreenUtil.dp2px(8).toFloat())
            ImageLoader.displayImage(activity, images[position].filename, imageView, 360, 360)
        }

        itemDynamicPhoto.addView(imageView)
    }

    /**
     * Builds the filename list and the grid's image views in the same order, then opens a
     * multi-image preview at position. The cast throws if the grid holds a child that is not an
     * ImageView.
     */
    fun previewPic(images: ArrayList<Photo>, itemDynamicPhoto: GridLayout, position: Int) {
        val thumb = ArrayList<String>()
        for (photo in images) {
            thumb.add(photo.filename)
        }
        val iv = itemDynamicPhoto.children.map { ImageView::class.java.cast(it) }.toCollection(ArrayList())
        ImagePreviewUtils.preview.previewMulti(activity, iv, thumb, position)
    }

    /**
     * The block hides when either list is null or when both are empty. Inside the detail screen
     * only the likes are redrawn, and the comments are left to that screen.
     */
    internal fun setLikesComments() {
        if (dynamic.likes != null && dynamic.comment_list != null) {
            if (dynamic.likes.size > 0 || dynamic.comment_list.size > 0) {
                setLikes()

                if (activity !is DynamicDetailActivity2) {
                    setComments()
                }
            } else {
                binding.likesComments.visibility = View.GONE
            }
        } else {
            binding.likesComments.visibility = View.GONE
        }
    }

    /**
     * The work is posted so likeList has been measured when the avatar size is computed. Existing
     * avatars are cleared first.
     */
    private fun setLikes() {
        if (dynamic.likes.size > 0) {
            binding.likeList.post {
                binding.likeList.removeAllViews()
                binding.likeList.visibility = View.VISIBLE
                for (k in dynamic.likes.indices) {
                    val simpleDraweeView = SimpleDraweeView(activity)
                    binding.likeList.addView(simpleDraweeView)
                    // Each avatar is square, sized so seven fit after 72 dp of space. For example,
                    // 900 px width and 216 px at 3× density give (900−216)/7 = 97 px.
                    val p = (binding.likeList.measuredWidth - OtherUtils.dpToPx(72)) / 7
                    val lp = LinearLayout.LayoutParams(p, p)
                    lp.setMargins(OtherUtils.dpToPx(4), OtherUtils.dpToPx(4), OtherUtils.dpToPx(4), OtherUtils.dpToPx(4))
                    simpleDraweeView.layoutParams = lp

                    val rp = RoundingParams()
                    rp.roundAsCircle = true
                    simpleDraweeView.hierarchy.roundingParams = rp
                    simpleDraweeView.hierarchy.setPlaceholderImage(R.drawable.shape_avatar_default_oval)

                    simpleDraweeView.isFocusable = true
                    simpleDraweeView.isClickable = true
                    val likesInfo = dynamic.likes[k]
                    simpleDraweeView.setImageURI(OtherUtils.getFileUrl(likesInfo.avatar))
                    // The listener captures this like's uid, so each avatar opens its own user's
                    // profile.
                    simpleDraweeView.setOnClickListener {
                        val intent = Intent(activity, HomepageActivity::class.java)
                        intent.putExtra("uid", likesInfo.uid)
                        activity.startActivity(intent)
                    }
                }
            }
        } else {
            binding.likeList.visibility = View.GONE
        }
    }

    /**
     * Shows at most the first three comments in fixed slots and always hides slots four to six.
     * The "view all" notice appears only when comment_count is above 3.
     */
    fun setComments() {
        if (dynamic.comment_list.size > 0) {
            binding.commentLayout.visibility = View.VISIBLE
            if (dynamic.comment_list.size > 0)
                setComment(binding.commentLayout1, binding.commentAvatar1, binding.commentNickname1, binding.commentTime1, binding.commentContent1, dynamic.comment_list[0])
            else
                binding.commentLayout1.visibility = View.GONE
            if (dynamic.comment_list.size > 1)
                setComment(binding.commentLayout2, binding.commentAvatar2, binding.commentNickname2, binding.commentTime2, binding.commentContent2, dynamic.comment_list[1])
            else
                binding.commentLayout2.visibility = View.GONE
            if (dynamic.comment_list.size > 2)
                setComment(binding.commentLayout3, binding.commentAvatar3, binding.commentNickname3, binding.commentTime3, binding.commentContent3, dynamic.comment_list[2])
            else
                binding.commentLayout3.visibility = View.GONE

            binding.commentLayout4.visibility = View.GONE
            binding.commentLayout5.visibility = View.GONE
            binding.commentLayout6.visibility = View.GONE

            if (dynamic.comment_count > 3) {
                binding.commentNotice.visibility = View.VISIBLE
                // The notice is two string resources with the total count between them, with no
                // separators added.
                binding.commentNotice.text = "${resToString(R.string.dynamic_look)}${dynamic.comment_count}${resToString(R.string.dynamic_comment)}"
            } else {
                binding.commentNotice.visibility = View.GONE
            }
        } else {
            binding.commentLayout.visibility = View.GONE
        }
    }

    /**
     * Fills one fixed comment slot. Listeners are set again on each call, so they always refer to
     * the comment just passed.
     */
    private fun setComment(commentLayout: ConstraintLayout, avatarView: SimpleDraweeView, nicknameView: TextView, timeView: TextView, commentView: TextView, comment: Comment) {
        commentLayout.visibility = View.VISIBLE
        // The long press is consumed, and the delete sheet shown, only when the viewer owns the
        // post or the comment. Otherwise it returns false.
        commentLayout.setOnLongClickListener {
            if (comment.created_by_user != null) {
                // 自己的动态或者评论，可以删除评论
                if (dynamic.created_by_user.uid == PreferenceManager.getInstance().userId || comment.created_by_user.uid == PreferenceManager.getInstance().userId) {
                    BSheetDialog.Builder(activity)
                        .addItem(1, resToString(R.string.delete))
                        .setOnItemClickListener { }
                        .build()
                        .show()
                    return@setOnLongClickListener true
                }
            }
            return@setOnLongClickListener false
        }
        // A tap opens a reply box whose hint is the reply prefix plus the commenter's nickname.
        // The commenter's uid becomes the reply target.
        commentLayout.setOnClickListener {
            if (comment.created_by_user != null) {
                showInputDialog(pos, dynamic.id.toString(), resToString(R.string.reply) + comment.created_by_user.nickname + "：", comment.created_by_user.uid.toString())
            }
        }
        if (comment.created_by_user != null) {
            avatarView.setImageURI(OtherUtils.getFileUrl(comment.created_by_user.avatar))
            nicknameView.text = comment.created_by_user.nickname
        }
        timeView.text = comment.created_at_text

        if (comment.to_user != null) {
            val str = resToString(R.string.reply) + comment.to_user.nickname + ":" + comment.content
            val sb = SpannableString(str)

            // The bold and color spans cover characters 2 up to 2 plus the nickname's length. For
            // example, nickname "Ann" gives 2..5. They line up with the nickname only when the
            // reply prefix is two characters long.
            sb.setSpan(StyleSpan(Typeface.BOLD), 2, comment.to_user.nickname.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(ForegroundColorSpan(resToColor(R.color.dynamic_item_comment_content_to_user_text_color)), 2, comment.to_user.nickname.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            commentView.text = sb
        } else {
            commentView.text = comment.content
        }
    }

    fun mute(mute: Boolean) {
        if (hasVideo()) {
            binding.videoView.postDelayed({
            }, 50)
        }
    }

    /**
     * Only a post with a known author gets menu items. The owner sees delete, and anyone else sees
     * report. A post with no author still opens an empty menu.
     */
    private fun clickMore() {
        val menu = PopMenuView.getInstance()
        if (dynamic.created_by_user != null) {
            if (PreferenceManager.getInstance().userId == dynamic.created_by_user.uid) {
                menu.addMenu(resToString(R.string.delete)) {
                    PopLoading.setText(resToString(R.string.is_deleting)).show(activity)
                    val url: String = ApiUtils.getApiDynamicDelete("&id=${dynamic.id}")

                    val request = JsonObjectRequest(url, null, { response ->
                        try {
                            PopLoading.hide()

                            // Success means a "status" field equal to "ok". The post at pos is
                            // then removed from the wrapped external adapter when parent is a
                            // LoadMoreRecyclerView, otherwise from parent's own adapter.
                            if (response.has("status") && response.getString("status") == "ok") {
                                if (parent is LoadMoreRecyclerView) {
                                    (parent.externalAdapter as DynamicAdapter).remove(pos)
                                }else{
                                    (parent.adapter as DynamicAdapter).remove(pos)
                                }
                                // A full data-set refresh follows the removal, so all rows rebind.
                                parent.adapter?.notifyDataSetChanged()
                                ToastUtils.getInstance().showToast(activity, resToString(R.string.delete_success))
                            } else {
                                // On failure the server's err_msg is shown when present; otherwise
                                // nothing is shown.
                                if (response.has("err_msg")) {
                                    val error_msg = response.getString("err_msg")
                                    ToastUtils.getInstance().showToast(activity, error_msg)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                    }, { error ->
                        PopLoading.hide()
                        MySingleton.showVolleyError(activity, error)
                    })
                    // Delete uses 3 retries, unlike the no-retry like and comment requests.
                    request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
                    MySingleton.getInstance().requestQueue.add(request)
                }
            } else {
                menu.addMenu(resToString(R.string.report)) {
                    if (dynamic.created_by_user != null) {
                        // Report opens the feedback web page with the author's uid and the type of
                        // report.
                        val fid = dynamic.getId().toString()
                        val taid = dynamic.created_by_user.uid.toString()
                        val params = "type=report&report_uid=$taid&report_type=dynamic"
                        H5.feedback(params)
                    }
                }
            }
        }
        menu.show(activity)
    }

    /**
     * Empty input is ignored. Otherwise the comment count goes up on screen before the request,
     * and sendComment takes it back down if the request fails.
     */
    private fun showInputDialog(position: Int, dynamicId: String, hint: String, dynamicReplyId: String) {
        val dialog = CustomInputTextDialog(activity)
        dialog.setHint(hint)
        dialog.setOnSendListener(object : CustomInputTextDialog.OnSendListener {
            override fun onSend(inputTextDialog: CustomInputTextDialog?, content: CharSequence?) {
                if (content.toString().isNotEmpty()) {
                    dynamic.comment_count = dynamic.comment_count + 1
                    binding.commentCount.text = dynamic.comment_count.toString()

                    sendComment(position, dynamicId, content.toString(), dynamicReplyId)
                }
            }

            override fun onDismiss() {
            }

        })
        dialog.show()
    }

    private fun sendComment(position: Int, dynamicId: String, commentContent: String, dynamicReplyId: String) {
        // The comment text is URL-encoded as UTF-8. A to_uid is added only when there is a reply
        // target.
        val params = "&created_in=dynamic&created_in_id=$dynamicId&content=${URLEncoder.encode(commentContent, "UTF-8")}"
        val url: String = ApiUtils.getApiCommentCreate(if (dynamicReplyId.isNotEmpty()) "$params&to_uid=$dynamicReplyId" else params)

        val request = JsonObjectRequest(url, null, { response ->

            try {
                if (!MySingleton.showErrorCode(activity, response)) {

                    UploadActionUtils.addAction("dynamic:publish_comment#${dynamic.id}", "动态-发表评论", "click")

                    ToastUtils.getInstance().showToast(activity, resToString(R.string.send_success2))

                    val comment = JSON.parseObject(response.toString(), Comment::class.java)

                    // The row is used both in the feed and in the comment list. With a comment
                    // adapter the new comment goes to that adapter. With a feed adapter it is
                    // added at the head and the likes/comments block is redrawn. Any other parent
                    // only gets the toast.
                    if (parent is LoadMoreRecyclerView) {
                        // 动态和评论复用这个类
                        val loadMoreAdapter = (parent as LoadMoreRecyclerView).externalAdapter
                        if (loadMoreAdapter is DynamicCommentAdapter) {
                            loadMoreAdapter.addComment(comment)
                        } else if (loadMoreAdapter is DynamicAdapter) {
                            dynamic.comment_list.add(0, comment)
                            setLikesComments()
                        }
                    }
                } else {
                    // A server error code undoes the count increment made in showInputDialog.
                    dynamic.comment_count = dynamic.comment_count - 1
                    binding.commentCount.text = dynamic.comment_count.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, { error ->
            ToastUtils.getInstance().showToast(activity, resToString(R.string.send_failed))
            // A transport failure also undoes the optimistic increment, after a failure toast.
            dynamic.comment_count = dynamic.comment_count - 1
            binding.commentCount.text = dynamic.comment_count.toString()
        })
        // No retries, so a timed-out request is never sent a second time and can't post the
        // comment twice.
        request.retryPolicy = DefaultRetryPolicy(5000, 0, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun toDynamicDetail() {
        // Returns early inside the detail screen, so the detail screen never opens itself again.
        if (activity is DynamicDetailActivity2) {
            return
        }
        UploadActionUtils.addAction("dynamic:show#${dynamic.id}", "动态列表-查看", "click")

        // The whole row becomes the shared element for the scene transition.
        itemView.transitionName = "dynamicDetail"
        val activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, itemView, itemView.transitionName).toBundle()

        val intent = Intent(activity, DynamicDetailActivity2::class.java)
        intent.putExtra("id", dynamic.id)
        intent.putExtra("dynamic", JSONUtil.toJSON(dynamic))
        intent.putExtra("type", "comment")
        intent.putExtra("pos", pos)
        intent.putExtra("transitionName", itemView.transitionName)
        // The post's id, its JSON and its list position go with request code 1000, so the caller
        // can match the result to this row.
        activity.startActivityForResult(intent, 1000, activityOptions)
    }

    /**
     * Must run after bindUI, because hideCommentLayout hides the divider on every bind.
     */
    fun setShowLine(showLine: Boolean) {
        binding.vLine.visibility = if (showLine) View.VISIBLE else View.GONE
    }

    /**
     * Marks the author as greeted before the dialog opens, so the button switches style at once.
     * The adapter's copy is updated too, so a rebind keeps the new state.
     */
    private fun cityHitOn(msgContent: String) {
        // 设为已搭讪
        dynamic.created_by_user.is_accost_city = "1"
        setAccost()
        if (parent.adapter is DynamicAdapter) {
            val mList = (parent.adapter as DynamicAdapter).dynamicList
            mList[pos].created_by_user.is_accost_city = "1"
        } else if (parent.adapter is DynamicCommentAdapter) {
            (parent.adapter as DynamicCommentAdapter).dynamic?.created_by_user?.is_accost_city = "1"
        }

        UploadActionUtils.addAction("dynamic:#${dynamic.created_by_user.uid}", "动态-用户-搭讪", "click")

        val dialog = CommonWordsDialog(binding.root.context)
        // Adding the dialog as a lifecycle observer ties it to the hosting AppCompatActivity.
        if (binding.root.context is AppCompatActivity) {
            (binding.root.context as AppCompatActivity).lifecycle.addObserver(dialog)
        }
        // A chosen phrase sends the greeting with the dynamic source type. A null result means
        // nothing was chosen, so the flag goes back to "0" and the greeting style returns.
        dialog.show {
            if (it != null) {
                MessageRepository.getInstance().run {
                    accost(dynamic.created_by_user.uid.toString(), it.id, MessageSendCreateIn.DYNAMIC.value) { _, _, _ -> }
                }
            } else {
                // 设为未搭讪
                dynamic.created_by_user.is_accost_city = "0"
                setAccost()
            }
        }
    }
}

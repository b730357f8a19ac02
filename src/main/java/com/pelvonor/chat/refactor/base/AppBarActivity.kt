/*
 * Hosts every subclass screen inside a shared app-bar layout that has a title, a back button and
 * an optional extra button. onCreate inflates the binding and installs its root, and then every
 * setContentView and addContentView override routes views into contentLayout instead of the
 * window. setFragment targets the same container. The binding only exists after onCreate runs, so
 * subclasses must call super.onCreate before setting content, titles or buttons.
 */
package com.pelvonor.chat.refactor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.ActivityAppBarRefactorBinding
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil

abstract class AppBarActivity : RootActivity() {
    private lateinit var binding: ActivityAppBarRefactorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppBarRefactorBinding.inflate(layoutInflater)
        // The super call is needed because this class's own setContentView overrides write into
        // contentLayout, which does not exist until binding.root is installed.
        super.setContentView(binding.root)
        setStatusBarIconAndTextStyle(StatusBarIconAndTextStyle.DARK)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        PressEffectUtil.removePressEffect(binding.backButton)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating with a null parent drops the root's XML layout params; addContentView then
        // sizes the view to fill the container.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false))
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        // The passed params are ignored; the view always fills contentLayout.
        setContentView(view)
    }

    override fun setContentView(view: View?) {
        // Clearing first makes this a replacement, while addContentView alone stacks views on top
        // of each other.
        binding.contentLayout.removeAllViews()
        addContentView(view, null)
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        // A value of -1 is MATCH_PARENT for both width and height; a null view adds nothing.
        view?.let { binding.contentLayout.addView(it, FrameLayout.LayoutParams(-1, -1)) }
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        binding.activityTitle.text = title
    }

    override fun setTitle(titleId: Int) {
        // The cast selects the CharSequence overload, so this call does not recurse into itself.
        setTitle(getString(titleId) as CharSequence)
    }

    override fun setFragment(fragment: BaseFragment) {
        // This shares contentLayout with setContentView, so fragment views and plain views sit in
        // the same container.
        supportFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit()
    }

    fun getDefaultContentView(): FrameLayout {
        return binding.contentLayout
    }

    fun setExtraButton(resId: Int, clickListener: (View) -> Unit) {
        val button = ImageView(this).apply {
            // The button is 40 by 44 dp, and the icon is centred without scaling.
            layoutParams = ConstraintLayout.LayoutParams(ScreenUtil.dp2px(40), ScreenUtil.dp2px(44))
            scaleType = ImageView.ScaleType.CENTER
            minimumWidth = ScreenUtil.dp2px(40)
            minimumHeight = ScreenUtil.dp2px(44)
            setImageResource(resId)
            onClick { clickListener(it) }
        }
        setExtraButtonLayout(button)
    }

    open fun setExtraButtonLayout(view: View) {
        // Clearing first keeps at most one extra view in the bar, and each call replaces the
        // previous one.
        binding.extraButtonLayout.removeAllViews()
        val layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        binding.extraButtonLayout.addView(view, layoutParams)
    }

    private fun initView() {
        (binding.activityTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtil.getStatusBarHeight()
        binding.backButton.setOnClickListener(onClickListener)
        PressEffectUtil.addPressEffect(binding.backButton)
    }

    /**
     * This property initialiser runs during construction, before onCreate, so it is already set
     * when initView attaches it.
     */
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.backButton -> onBackPressed()
            else -> {}
        }
    }

    fun hideTitle() {
        // Only the bar's controls are hidden; contentLayout stays visible.
        binding.activityTitle.visibility = View.GONE
        binding.backButton.visibility = View.GONE
        binding.extraButtonLayout.visibility = View.GONE
    }

    fun hideBack() {
        binding.backButton.visibility = View.GONE
    }

    fun showBack() {
        binding.backButton.visibility = View.VISIBLE
    }
}

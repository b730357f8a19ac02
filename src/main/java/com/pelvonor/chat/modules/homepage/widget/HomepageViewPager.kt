package com.pelvonor.chat.modules.homepage.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A pager as tall as its current page: each page tells its view with setViewPosition. */
class HomepageViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val views = SparseArray<View>()

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = requestLayout()
        })
    }

    fun setViewPosition(view: View, position: Int) {
        views.put(position, view)
        requestLayout()
    }

    /** The pager's first measure makes its pages; then it takes the height the current page needs. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val page = views[currentItem] ?: return
        page.measure(MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.measuredHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY))
    }
}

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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val page = views[currentItem]
        if (page == null) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.measuredHeight, MeasureSpec.EXACTLY))
    }
}

/*
 * Lets a caller switch swipe paging off. The flag gates both touch hooks, while page changes made
 * through setCurrentItem do not use these hooks.
 */
package au.com.dortelio.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swipe paging can be switched off; setCurrentItem still works. */
class DisablePagingViewPager : ViewPager {
    private var pagingEnabled = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    /**
     * While paging is off, both methods return false, so the pager neither steals gestures from
     * its pages nor scrolls on a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onTouchEvent(ev)
}

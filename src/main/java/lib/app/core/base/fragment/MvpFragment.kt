/*
 * Gives main-screen fragments two ways to build their view, a layout id through layoutResId or
 * their own onCreateView, and a scrollToTop hook that a host can call on any of them.
 */
package lib.app.core.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.common.mvvm.fragment.BaseFragment

/**
 * A fragment of the main screen and the report host. onCreateView inflates [layoutResId] when a
 * subclass sets it; otherwise the subclass makes its own view.
 */
open class MvpFragment : BaseFragment() {

    open val layoutResId: Int
        get() = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = layoutResId
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return if (layout != 0) inflater.inflate(layout, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    /** Scrolls the fragment's list back to its first row; fragments without a list ignore it. */
    open fun scrollToTop() {}
}

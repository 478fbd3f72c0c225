/*
 * The contract AttendancePresenter drives: showChildren gets null when the load failed, and
 * onChildrenMoved gets false when the move failed.
 */
package app.main.core.ui.report.attendance

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.UserEntity

/** The attendance page: the day's children and the result of moving some to another room. */
@JvmSuppressWildcards
interface AttendanceView : BaseView {
    fun showChildren(children: List<UserEntity>?)

    fun onChildrenMoved(isSuccess: Boolean)
}

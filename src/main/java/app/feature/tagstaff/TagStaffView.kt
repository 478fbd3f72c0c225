/*
 * Contract of the staff picker; showStaffs receives a list whose isChecked flags already mark the
 * tagged staff.
 */
package app.feature.tagstaff

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.UserEntity

/** The staff tag picker. */
interface TagStaffView : BaseView {
    fun showStaffs(staffs: MutableList<UserEntity>)

    /** Returns the selected staff to the caller. */
    fun confirmSelection()

    /** Returns without a selection. */
    fun cancelSelection()
}

package app.core.main.ui.menu

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.BaseEntity

/** The side menu as MenuPresenter sees it. A null list means the request failed. */
interface MenuView : BaseView {

    /** The entries of a parent's menu. */
    fun onParentMenuLoaded(list: List<BaseEntity>?)

    /**
     * Staff rows: with [isRoom] false the rooms (with their children and the centre totals),
     * with [isRoom] true a flat list of children found by a search.
     */
    fun onStaffMenuLoaded(list: List<BaseEntity>?, isRoom: Boolean)
}

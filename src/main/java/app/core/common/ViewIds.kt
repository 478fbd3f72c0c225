/*
 * Re-exports R.id values for Java code, such as MvpFragment's toolbar button lookup. Each field is
 * static final but not a compile-time constant, so Java switch labels cannot use these fields,
 * while if-else comparisons work.
 */
package app.core.common

import au.com.dortelio.busybeeplayhouse.R

/** Aliases of the R.id values the code reads through ViewIds (static fields for Java callers). */
object ViewIds {
    /**
     * Each name matches its R.id exactly; renaming or removing an id in a layout breaks this file
     * at compile time.
     */
    @JvmField val attendance_cb_medication = R.id.attendance_cb_medication
    @JvmField val attendance_rv_medication_applied = R.id.attendance_rv_medication_applied
    @JvmField val attendance_signature_view = R.id.attendance_signature_view
    @JvmField val dialog_change_room_btn_update = R.id.dialog_change_room_btn_update
    @JvmField val dialog_change_room_multiple_spn = R.id.dialog_change_room_multiple_spn
    @JvmField val dialog_change_room_recycler_view = R.id.dialog_change_room_recycler_view
    @JvmField val dialog_update_signature_sv = R.id.dialog_update_signature_sv
    @JvmField val drawer_layout = R.id.drawer_layout
    @JvmField val fragment_home_recycler_view = R.id.fragment_home_recycler_view
    @JvmField val fragment_home_refresh_layout = R.id.fragment_home_refresh_layout
    @JvmField val fragment_home_search_view = R.id.fragment_home_search_view
    @JvmField val injury_detail_imv_left = R.id.injury_detail_imv_left
    @JvmField val injury_detail_imv_right = R.id.injury_detail_imv_right
    @JvmField val injury_detail_tv_empty = R.id.injury_detail_tv_empty
    @JvmField val injury_detail_viewpager = R.id.injury_detail_viewpager
    @JvmField val item_home_fl_ads = R.id.item_home_fl_ads
    @JvmField val item_home_imv_ads = R.id.item_home_imv_ads
    @JvmField val item_home_ll_rp = R.id.item_home_ll_rp
    @JvmField val item_home_post_view = R.id.item_home_post_view
    @JvmField val item_home_rp_imv_avatar = R.id.item_home_rp_imv_avatar
    @JvmField val item_home_rp_tv_name = R.id.item_home_rp_tv_name
    @JvmField val item_home_rp_tv_uv = R.id.item_home_rp_tv_uv
    @JvmField val item_home_view = R.id.item_home_view
    @JvmField val item_listing_imv_1 = R.id.item_listing_imv_1
    @JvmField val item_listing_imv_2 = R.id.item_listing_imv_2
    @JvmField val item_listing_imv_3 = R.id.item_listing_imv_3
    @JvmField val item_listing_lb = R.id.item_listing_lb
    @JvmField val item_listing_ll = R.id.item_listing_ll
    @JvmField val item_message_board = R.id.item_message_board
    @JvmField val newsletter_recycler_view = R.id.newsletter_recycler_view
    @JvmField val report_details_recycler_view = R.id.report_details_recycler_view
    @JvmField val report_list_ll_filter = R.id.report_list_ll_filter
    @JvmField val report_list_spn_filter = R.id.report_list_spn_filter
    @JvmField val report_list_spn_room = R.id.report_list_spn_room
    @JvmField val schooling_online_recycler_view = R.id.schooling_online_recycler_view
    @JvmField val schooling_online_refresh_layout = R.id.schooling_online_refresh_layout
    @JvmField val signature_edt_comment = R.id.signature_edt_comment
    @JvmField val signature_edt_estimate_pickup = R.id.signature_edt_estimate_pickup
    @JvmField val signature_edt_medication_name = R.id.signature_edt_medication_name
    @JvmField val signature_edt_name = R.id.signature_edt_name
    @JvmField val tag_staff_recycler_view = R.id.tag_staff_recycler_view
    /**
     * These toolbar ids are shared by many layouts; each layout decides which of them exist, and
     * findViewById returns null for the rest.
     */
    @JvmField val toolbar_btn_filter = R.id.toolbar_btn_filter
    @JvmField val toolbar_btn_left = R.id.toolbar_btn_left
    @JvmField val toolbar_btn_library = R.id.toolbar_btn_library
    /**
     * MvpFragment.showToolbarButtons looks this id up in every fragment's view; a layout without
     * it leaves the button untouched.
     */
    @JvmField val toolbar_btn_right = R.id.toolbar_btn_right
    @JvmField val toolbar_btn_video = R.id.toolbar_btn_video
    @JvmField val toolbar_txt_title = R.id.toolbar_txt_title
    @JvmField val view_pager_indicator = R.id.view_pager_indicator
}

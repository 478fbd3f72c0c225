/*
 * Exposes each view of the injury report layout as an extension property on Activity, so calling
 * code can write injury_report_edt_rp instead of calling findViewById. Every property looks its
 * view up again on each read and stores nothing. A read only works after setContentView has
 * installed a layout holding that id. If a view of another type sits under the id, the read fails
 * with a cast error.
 */
package kotlinx.android.synthetic.main.activity_injury_report

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import au.com.dortelio.busybeeplayhouse.R

/** Views of `activity_injury_report` by id (hand-written stand-in for the Kotlin synthetic accessors). */

val Activity.toolbar_btn_left: ImageButton
    get() = findViewById(R.id.toolbar_btn_left)

/**
 * These toolbar properties share their names with those in other layout packages. The import
 * decides which one a file uses, and all of them read the same ids.
 */
val Activity.toolbar_btn_right: ImageButton
    get() = findViewById(R.id.toolbar_btn_right)

val Activity.toolbar_btn_filter: ImageButton
    get() = findViewById(R.id.toolbar_btn_filter)

val Activity.toolbar_txt_title: CustomTextView
    get() = findViewById(R.id.toolbar_txt_title)

val Activity.injury_sv_input: LinearLayout
    get() = findViewById(R.id.injury_sv_input)

val Activity.injury_report_rl_tag: RelativeLayout
    get() = findViewById(R.id.injury_report_rl_tag)

val Activity.injury_report_tv_tag: TextView
    get() = findViewById(R.id.injury_report_tv_tag)

val Activity.injury_report_rl_media: RelativeLayout
    get() = findViewById(R.id.injury_report_rl_media)

val Activity.injury_report_tv_media: TextView
    get() = findViewById(R.id.injury_report_tv_media)

/**
 * Each of these edit texts is found by a separate search of the view tree. Code that reads many of
 * them, for example to gather the whole form, does one search per read, so keeping the views in
 * locals avoids repeated searches.
 */
val Activity.injury_report_edt_incident_date: CustomEditText
    get() = findViewById(R.id.injury_report_edt_incident_date)

val Activity.injury_report_edt_incident_loc: CustomEditText
    get() = findViewById(R.id.injury_report_edt_incident_loc)

val Activity.injury_report_edt_incident_activity: CustomEditText
    get() = findViewById(R.id.injury_report_edt_incident_activity)

val Activity.injury_report_edt_incident_cause: CustomEditText
    get() = findViewById(R.id.injury_report_edt_incident_cause)

val Activity.injury_report_edt_incident_surrounding: CustomEditText
    get() = findViewById(R.id.injury_report_edt_incident_surrounding)

val Activity.injury_report_edt_incident_missing: CustomEditText
    get() = findViewById(R.id.injury_report_edt_incident_missing)

val Activity.injury_report_edt_incident_removed: CustomEditText
    get() = findViewById(R.id.injury_report_edt_incident_removed)

val Activity.injury_report_edt_action_detail: CustomEditText
    get() = findViewById(R.id.injury_report_edt_action_detail)

val Activity.injury_report_edt_action_medical_step: CustomEditText
    get() = findViewById(R.id.injury_report_edt_action_medical_step)

/**
 * While the layout stays in place, each read returns the same view instance, so state such as
 * isChecked belongs to the view and survives between reads.
 */
val Activity.injury_report_cb_action_service: CheckBox
    get() = findViewById(R.id.injury_report_cb_action_service)

val Activity.injury_report_cb_action_medical: CheckBox
    get() = findViewById(R.id.injury_report_cb_action_medical)

val Activity.injury_report_edt_action_medical_details: CustomEditText
    get() = findViewById(R.id.injury_report_edt_action_medical_details)

/**
 * Each notification field has a matching _date field under its own id, and each is read through
 * its own property.
 */
val Activity.injury_report_edt_noti_parent: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_parent)

val Activity.injury_report_edt_noti_parent_date: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_parent_date)

val Activity.injury_report_edt_noti_director: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_director)

val Activity.injury_report_edt_noti_director_date: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_director_date)

val Activity.injury_report_edt_noti_other: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_other)

val Activity.injury_report_edt_noti_other_date: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_other_date)

val Activity.injury_report_edt_noti_regulatory: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_regulatory)

val Activity.injury_report_edt_noti_regulatory_date: CustomEditText
    get() = findViewById(R.id.injury_report_edt_noti_regulatory_date)

val Activity.injury_report_edt_additional_note: CustomEditText
    get() = findViewById(R.id.injury_report_edt_additional_note)

val Activity.injury_report_edt_witness_name: CustomEditText
    get() = findViewById(R.id.injury_report_edt_witness_name)

val Activity.injury_report_edt_rp: CustomEditText
    get() = findViewById(R.id.injury_report_edt_rp)

/**
 * SignatureView is a custom view, so the layout must declare it by that class for the cast on read
 * to succeed.
 */
val Activity.injury_report_witness_sign: SignatureView
    get() = findViewById(R.id.injury_report_witness_sign)

val Activity.injury_report_staff_sign: SignatureView
    get() = findViewById(R.id.injury_report_staff_sign)

val Activity.injury_report_rp_sign: SignatureView
    get() = findViewById(R.id.injury_report_rp_sign)

/*
 * Extension properties for the injury input layout, found through the activity, so they resolve
 * once that layout is part of the activity's content view.
 */
package kotlinx.android.synthetic.main.layout_injury_input

import android.app.Activity
import android.widget.LinearLayout
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.busybeeplayhouse.R

/** Views of `layout_injury_input` by id (hand-written stand-in for the Kotlin synthetic accessors). */

val Activity.injury_report_edt_nature_other: CustomEditText
    get() = findViewById(R.id.injury_report_edt_nature_other)

val Activity.injury_report_check_list_ll: LinearLayout
    get() = findViewById(R.id.injury_report_check_list_ll)

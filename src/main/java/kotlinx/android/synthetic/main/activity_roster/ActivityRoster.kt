/*
 * Extension properties for the roster layout's tabs, pager, left and right images, total label and
 * toolbar buttons. Each read runs findViewById again on the activity's current content.
 */
package kotlinx.android.synthetic.main.activity_roster

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import au.com.dortelio.ui.view.CustomTextView
import com.google.android.material.tabs.TabLayout
import au.com.dortelio.busybeeplayhouse.R

/** Views of `activity_roster` by id (hand-written stand-in for the Kotlin synthetic accessors). */

val Activity.roster_tab: TabLayout
    get() = findViewById(R.id.roster_tab)

/**
 * This is the androidx ViewPager rather than ViewPager2, so TabLayout's setupWithViewPager accepts
 * it.
 */
val Activity.roster_viewpager: ViewPager
    get() = findViewById(R.id.roster_viewpager)

val Activity.roster_imv_left: ImageView
    get() = findViewById(R.id.roster_imv_left)

val Activity.roster_imv_right: ImageView
    get() = findViewById(R.id.roster_imv_right)

val Activity.roster_tv_total: TextView
    get() = findViewById(R.id.roster_tv_total)

/**
 * Declared here under the same name as in the injury report package, and it resolves the same id.
 */
val Activity.toolbar_btn_filter: ImageButton
    get() = findViewById(R.id.toolbar_btn_filter)

val Activity.toolbar_btn_left: ImageButton
    get() = findViewById(R.id.toolbar_btn_left)

val Activity.toolbar_btn_right: ImageButton
    get() = findViewById(R.id.toolbar_btn_right)

val Activity.toolbar_txt_title: CustomTextView
    get() = findViewById(R.id.toolbar_txt_title)

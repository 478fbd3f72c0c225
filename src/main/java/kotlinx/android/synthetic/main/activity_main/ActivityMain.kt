/*
 * Gives the main layout's views (the drawer, the bottom bar buttons and the other containers) as
 * Activity extension properties. Each property runs findViewById again on every read.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import au.com.dortelio.busybeeplayhouse.R

/**
 * On a screen whose content is not this layout, the lookup finds no view.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.main_bottom_btn_calendar: ImageView get() = findViewById(R.id.main_bottom_btn_calendar)
/**
 * main_bottom_btn_center is an ImageButton while main_btn_center is an ImageView; reading either
 * one under the other's type would fail the cast.
 */
val Activity.main_bottom_btn_center: ImageButton get() = findViewById(R.id.main_bottom_btn_center)
val Activity.main_bottom_btn_clock: ImageView get() = findViewById(R.id.main_bottom_btn_clock)
val Activity.main_bottom_btn_home: ImageView get() = findViewById(R.id.main_bottom_btn_home)
val Activity.main_bottom_btn_setting: ImageView get() = findViewById(R.id.main_bottom_btn_setting)
val Activity.main_bottom_tv_unread_notification: TextView get() = findViewById(R.id.main_bottom_tv_unread_notification)
val Activity.main_btn_center: ImageView get() = findViewById(R.id.main_btn_center)
val Activity.main_ll_bottom: LinearLayout get() = findViewById(R.id.main_ll_bottom)
val Activity.main_ll_center: LinearLayout get() = findViewById(R.id.main_ll_center)
val Activity.main_rl_popup: RelativeLayout get() = findViewById(R.id.main_rl_popup)

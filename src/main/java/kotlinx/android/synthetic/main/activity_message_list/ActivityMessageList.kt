/*
 * Extension properties for the message list layout: the recycler view, the SwipeRefreshLayout
 * around it, the search view and the toolbar. Each is found again on every read.
 */
package kotlinx.android.synthetic.main.activity_message_list

import android.app.Activity
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.searchview.SearchView

val Activity.message_list_recycler_view: RecyclerView get() = findViewById(R.id.message_list_recycler_view)
val Activity.message_list_rl: SwipeRefreshLayout get() = findViewById(R.id.message_list_rl)
val Activity.message_list_search_view: SearchView get() = findViewById(R.id.message_list_search_view)
/**
 * These toolbar names repeat those in other layout packages, so which one applies depends on the
 * import; all of them resolve the same ids.
 */
val Activity.toolbar_btn_left: ImageButton get() = findViewById(R.id.toolbar_btn_left)
val Activity.toolbar_btn_right: ImageButton get() = findViewById(R.id.toolbar_btn_right)
val Activity.toolbar_txt_title: CustomTextView get() = findViewById(R.id.toolbar_txt_title)

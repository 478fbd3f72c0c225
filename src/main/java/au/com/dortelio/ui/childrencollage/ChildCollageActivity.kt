package au.com.dortelio.ui.childrencollage

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class ChildCollageActivity : PlainScreenActivity(R.string.screen_child_collage)

package au.com.dortelio.ui.checklist

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class ChecklistActivity : PlainScreenActivity(R.string.screen_checklist)

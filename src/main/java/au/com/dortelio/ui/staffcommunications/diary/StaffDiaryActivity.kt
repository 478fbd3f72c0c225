package au.com.dortelio.ui.staffcommunications.diary

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class StaffDiaryActivity : PlainScreenActivity(R.string.screen_staff_diary)

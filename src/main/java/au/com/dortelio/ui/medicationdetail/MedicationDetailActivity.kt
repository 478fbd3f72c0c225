package au.com.dortelio.ui.medicationdetail

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class MedicationDetailActivity : PlainScreenActivity(R.string.screen_medication_detail)

package au.com.dortelio.ui.forms.details

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class FormDetailsActivity : PlainScreenActivity(R.string.screen_form_details)

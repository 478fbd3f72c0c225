package au.com.dortelio.ui.employeedetails

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class EmployeeDetailsActivity : PlainScreenActivity(R.string.screen_employee_details)

package core.app.common.ui.sleepcheckdetails

import android.app.Activity
import app.main.core.ui.report.ReportDetailAdapter
import au.com.dortelio.entity.ReportEntity

/** Sleep check rows. */
class SleepCheckAdapter(activity: Activity, list: List<ReportEntity>) : ReportDetailAdapter(activity, list)

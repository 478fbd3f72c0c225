package app.core.common.ui.nappydetails

import android.app.Activity
import app.main.core.ui.report.ReportDetailAdapter
import au.com.dortelio.entity.ReportEntity

/** Nappy change rows. */
class NappyDetailAdapter(activity: Activity, list: List<ReportEntity>) : ReportDetailAdapter(activity, list)

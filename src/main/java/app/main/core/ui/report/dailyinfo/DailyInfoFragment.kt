package app.main.core.ui.report.dailyinfo

import app.main.core.ui.report.ReportListFragment

/** The daily info page: the children of the chosen room. */
class DailyInfoFragment : ReportListFragment("dailyinfo")

package app.main.core.ui.report.sleepcheck

import app.main.core.ui.report.ReportListFragment

/** The sleep check page: the children of the chosen room. */
class SleepCheckFragment : ReportListFragment("sleepcheck")

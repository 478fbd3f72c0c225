package app.main.core.ui.report.bottle

import app.main.core.ui.report.ReportListFragment

/** The bottles page: the children of the chosen room. */
class BottleReportFragment : ReportListFragment("bottle")

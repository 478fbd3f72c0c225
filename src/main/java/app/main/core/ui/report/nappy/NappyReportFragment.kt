package app.main.core.ui.report.nappy

import app.main.core.ui.report.ReportListFragment

/** The nappy changes page: the children of the chosen room. */
class NappyReportFragment : ReportListFragment("nappy")

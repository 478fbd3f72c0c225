package app.main.core.ui.report.reports

import app.main.core.base.BasePresenter

/** Presenter of ReportActivity; the room request is made by the activity itself. */
class ReportPresenter : BasePresenter<ReportView>()

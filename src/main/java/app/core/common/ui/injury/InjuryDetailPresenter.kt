package app.core.common.ui.injury

import app.main.core.base.BasePresenter

/** Holds the injury screen's view while its reports load. */
class InjuryDetailPresenter : BasePresenter<InjuryDetailView>()

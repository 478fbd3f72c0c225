package core.app.common.ui.sleepcheckdetails

import app.main.core.base.BasePresenter

/** View model of CalvoTorDetailsActivity; its requests are made by the activity with the callbacks here. */
class SleepCheckDetailsViewModel : BasePresenter<SleepCheckDetailsView>()

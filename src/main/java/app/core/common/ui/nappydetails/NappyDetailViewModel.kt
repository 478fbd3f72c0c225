package app.core.common.ui.nappydetails

import app.main.core.base.BasePresenter

/** View model of NappyDetailActivity; its requests are made by the activity with the callbacks here. */
class NappyDetailViewModel : BasePresenter<NappyDetailView>()

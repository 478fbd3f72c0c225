package app.feature.temperature

import app.main.core.base.BasePresenter

/** View model of TemperatureDetailActivity; its requests are made by the activity with the callbacks here. */
class TemperatureDetailViewModel : BasePresenter<TemperatureDetailView>()

package app.feature.tagstaff

import app.main.core.base.BasePresenter

/** Holds the tag picker's view while the staff list loads. */
class TagStaffPresenter : BasePresenter<TagStaffView>()

/*
 * Defines what every screen exposes, with no-op defaults. The loading and hide calls route to
 * showProgress and dismissProgress, so overriding those two covers all five.
 */
package app.core.common.mvvm

/**
 * What every screen offers its presenter. The defaults do nothing, so a view only overrides what it
 * shows; the loading/hide names are the same two actions.
 */
interface BaseView {

    fun getViewModelProvider(): ViewModelProvider? = null

    fun showProgress() {}

    fun dismissProgress() {}

    fun showLoading() = showProgress()

    fun hideLoading() = dismissProgress()

    fun hideProgress() = dismissProgress()
}

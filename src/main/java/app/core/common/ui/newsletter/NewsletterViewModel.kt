package app.core.common.ui.newsletter

import app.main.core.base.BasePresenter

/**
 * Holds the newsletter screen; the list request is made by the activity with NewsletterListCallback.
 */
class NewsletterViewModel : BasePresenter<NewsletterView>()

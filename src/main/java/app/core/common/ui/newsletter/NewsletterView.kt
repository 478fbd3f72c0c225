/*
 * Sets the call the newsletter screen answers so the list callback can hand it newsletters.
 */
package app.core.common.ui.newsletter

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.DiaryEntity

interface NewsletterView : BaseView {
    fun showNewsletters(newsletterList: List<DiaryEntity>)
}

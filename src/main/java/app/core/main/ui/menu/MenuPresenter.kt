/*
 * Fetches the side menu's data from the server and hands each finished list to MenuView. Staff get
 * either the rooms or a search result through onStaffMenuLoaded, and the boolean tells the two
 * apart. Parents get one list built from four requests that run in parallel, followed by fixed
 * entries switched by AppPrefs and CentreConfig flags. Every result is dropped once the activity
 * is finishing.
 */
package app.core.main.ui.menu

import android.app.Activity
import app.config.AppPrefs
import app.config.CentreConfig
import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.UserEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.functions.Function4

/**
 * Presenter of the side menu: the rooms and children for staff, a child search, and the entries
 * of a parent's menu. Results arrive on the main thread (ApiClient) and go to [view].
 */
class MenuPresenter : BasePresenter<MenuView>() {

    /** The rooms with their children and the centre totals; a failure hands over null. */
    fun loadStaffMenu(activity: Activity) {
        // The false flag marks these rows as rooms rather than search hits; the rooms are copied
        // into a new ArrayList of the base type.
        ApiClient().service.getLeftMenuRooms(CENTRE_ID, UserSession.getUserId(), UserSession.getToken())
            .subscribe({ rooms ->
                if (!activity.isFinishing) view?.onStaffMenuLoaded(ArrayList<BaseEntity>(rooms), false)
            }, {
                if (!activity.isFinishing) view?.onStaffMenuLoaded(null, false)
            })
    }

    /** The children whose name matches [filter], as a flat list; a blank filter asks for all. */
    fun searchChildren(activity: Activity, filter: String) {
        // Surrounding spaces are trimmed, so "  " sends "-" and " Ann " sends "Ann".
        val text = filter.trim()
        ApiClient().service.searchChildren(
            CENTRE_ID, UserSession.getUserId(), UserSession.getToken(), if (text.isEmpty()) "-" else text
        ).subscribe({ children ->
            if (!activity.isFinishing) view?.onStaffMenuLoaded(ArrayList<BaseEntity>(children), true)
        }, {
            // Success and failure both pass true, so the view keeps treating these rows as search
            // hits.
            if (!activity.isFinishing) view?.onStaffMenuLoaded(null, true)
        })
    }

    /**
     * A parent's menu: their children, then the diary documents, excursions and forms the centre's
     * flags turn on, then the fixed entries that MenuFragment.onItemClick routes by id. A list that
     * fails to load is left out; the fixed entries are always built.
     */
    fun loadParentMenu(activity: Activity) {
        val service = ApiClient().service
        val uid = UserSession.getUserId()
        val token = UserSession.getToken()

        // Children arrive as a raw body and are parsed here with a Gson TypeToken. A body that
        // parses to null becomes an empty list, and onErrorReturnItem comes after map, so parse
        // errors are caught as well.
        val children: Single<List<UserEntity>> = service.getChildrenByParent(CENTRE_ID, uid, token)
            .map { body ->
                Gson().fromJson<List<UserEntity>>(body.string(), object : TypeToken<List<UserEntity>>() {}.type)
                    ?: emptyList()
            }
            .onErrorReturnItem(emptyList())
        // A feature that is turned off still supplies an empty Single, because zip needs all four
        // sources to emit.
        val diaries: Single<List<DiaryEntity>> = if (CentreConfig.isDailyDiaryEnabled()) {
            // Each diary is flagged as both a diary and a document before it joins the menu.
            service.getDailyDiary(CENTRE_ID, uid, token)
                .map { list -> list.onEach { it.isDiary = true; it.setDocument(true) } }
                .onErrorReturnItem(emptyList())
        } else Single.just(emptyList())
        val excursions: Single<List<DiaryEntity>> = if (CentreConfig.isExcursionEnabled()) {
            service.getChildExcursions(CENTRE_ID, uid, token)
                .map { list -> list.onEach { it.isExcursion = true } }
                .onErrorReturnItem(emptyList())
        } else Single.just(emptyList())
        val forms: Single<List<FormBuilderEntity>> = if (CentreConfig.isFormBuilderEnabled()) {
            service.getCentreForms(CENTRE_ID, uid, token).onErrorReturnItem(emptyList())
        } else Single.just(emptyList())

        // Every source turns its errors into an empty list, so the null branch below is reached
        // only if building the list throws.
        Single.zip(children, diaries, excursions, forms,
            Function4<List<UserEntity>, List<DiaryEntity>, List<DiaryEntity>, List<FormBuilderEntity>, ArrayList<BaseEntity>>
            { childList, diaryList, excursionList, formList ->
                val menu = ArrayList<BaseEntity>()
                menu.addAll(childList)
                // A true hide pref removes its entry; the re-enrolment pref works the other way
                // and must be true to add one.
                if (!AppPrefs.getBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS")) {
                    // A checked entry opens the parenting news.
                    menu.add(entry(activity.getString(R.string.menu_parenting_news)).apply { isChecked = true })
                }
                menu.addAll(diaryList)
                menu.addAll(excursionList)
                menu.addAll(formList)
                menu.add(entry(activity.getString(R.string.library)))
                menu.add(entry(activity.getString(R.string.useful_document)))
                menu.add(entry(activity.getString(R.string.helpful_websites)))
                menu.add(entry(activity.getString(R.string.view_centre_qip)))
                if (!AppPrefs.getBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT")) {
                    menu.add(entry(activity.getString(R.string.view_centre_roster)))
                }
                if (AppPrefs.getBoolean("PREF_CONFIG_RE_ENROLMENT")) {
                    menu.add(entry(activity.getString(R.string.re_enrol_for)))
                }
                menu.add(entry(activity.getString(R.string.invite_family_members)))
                if (CentreConfig.isCurriculumProgramEnabled()) {
                    // This entry keeps the show-more string as its id for routing but shows the
                    // curriculum title.
                    menu.add(entry(activity.getString(R.string.show_more)).apply {
                        title = activity.getString(R.string.curriculum_program)
                    })
                }
                // Nothing is inserted between the base and the path, so the base must end with a
                // slash for parents/invoices/... to form a valid address.
                val base = activity.getString(R.string.api_base_url)
                if (!AppPrefs.getBoolean("PREF_CONFIG_HIDE_INVOICES")) {
                    // The centre id, user id and token become path segments, giving base +
                    // parents/invoices/C/U/T.
                    menu.add(document(activity.getString(R.string.statement_invoices),
                        "${base}parents/invoices/$CENTRE_ID/$uid/$token"))
                }
                if (!AppPrefs.getBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR")) {
                    menu.add(document(activity.getString(R.string.ccs_calculator), "${base}ccs/calculator/$CENTRE_ID"))
                }
                menu
            })
            .subscribe({ menu ->
                if (!activity.isFinishing) view?.onParentMenuLoaded(menu)
            }, {
                if (!activity.isFinishing) view?.onParentMenuLoaded(null)
            })
    }

    /** An entry routed by its id, which is also its title. */
    private fun entry(id: String): DiaryEntity = DiaryEntity().apply {
        // Because the id and the title are the same string, a click can be routed by the visible
        // text.
        this.id = id
        title = id
    }

    /** A document entry, opened in the web view by its title. */
    private fun document(title: String, url: String): DiaryEntity = entry(title).apply {
        // The two setDocument overloads first set the document flag and then store the URL.
        setDocument(true)
        setDocument(url)
    }

    private companion object {
        const val CENTRE_ID = "YOUR_CENTRE_ID"
    }
}

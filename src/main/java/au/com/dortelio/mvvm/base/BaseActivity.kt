/*
 * Serves as the shared base for the app's activities. onCreate fixes portrait orientation and pan
 * input mode, sets the subclass's layout, initialises preferences, wires the toolbar buttons,
 * calls setupViews and then logs the screen. A ViewModelProvider is carried across configuration
 * changes as the non-configuration instance and is cleared only when the activity finishes. The
 * class also keeps one toast, one progress dialog and a lazy id-to-view cache, and it adds or pops
 * fragments in activity_container, hiding rather than removing the fragment underneath.
 */
package au.com.dortelio.mvvm.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import au.com.dortelio.MyApplication
import au.com.dortelio.busybeeplayhouse.R

import app.core.common.ViewIds
import app.config.AppPrefs
import app.core.common.config.ContextHelper
import app.config.Navigator
import app.core.common.mvvm.BaseView
import app.core.common.mvvm.ViewModelProvider
import app.core.common.mvvm.fragment.BaseFragment
import app.core.common.ui.ads.AdUtil
import app.core.common.ui.dialog.LoadingDialog
import app.selecttask.SelectTaskFragment

abstract class BaseActivity : AppCompatActivity(), BaseView, View.OnClickListener {

    /**
     * Kept so showProgress can tell whether a dialog is up; it is not set to null on dismiss, so
     * the next showProgress builds a new dialog.
     */
    private var progressDialog: Dialog? = null
    lateinit var mAdUtil: AdUtil
    lateinit var mViewModelProvider: ViewModelProvider
    /**
     * Created on the first findCachedView call, and its entries last as long as the activity.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The default is the literal text "null", and that text is what gets logged when no subclass
     * sets a name.
     */
    private var currentScreen: String = "null"

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate, so anything restored during that call that asks
        // getViewModelProvider finds the lateinit field already set. After a configuration change
        // it reuses the provider returned by onRetainCustomNonConfigurationInstance.
        mViewModelProvider = (lastCustomNonConfigurationInstance as ViewModelProvider?)
            ?: ViewModelProvider(null)
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mAdUtil = AdUtil(this)
        // The layout must be set before setupToolbar, because findCachedView looks the toolbar
        // buttons up in it.
        setContentView(getLayoutId())
        // init preferences
        AppPrefs.init(applicationContext)
        // init base view
        setupToolbar()
        // setupViews runs before logging, so a setCurrentScreen call made inside it decides which
        // name is logged.
        setupViews(savedInstanceState)
        logScreenView(currentScreen)
    }

    override fun onStop() {
        super.onStop()
        // The provider is cleared only when the activity is finishing; on a configuration change
        // it survives and passes to the new instance.
        if (isFinishing) {
            synchronized(mViewModelProvider) {
                mViewModelProvider.clear()
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ContextHelper().wrap(newBase))
    }

    fun setCurrentScreen(screen: String) {
        this.currentScreen = screen
    }

    fun logScreenView(screen: String?) {
        val application = application as MyApplication
        // A null screen logs nothing.
        screen?.let {
            application.mAnalytics.setCurrentScreen(this, it, null)
        }
    }

    fun loadAds() {
        val isAdOff = AppPrefs.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF")
        if (!isAdOff) {
            mAdUtil.ads.load()
        }
    }

    private var toast: Toast? = null
    abstract fun getLayoutId(): Int

    open fun setupViews(savedInstanceState: Bundle?) {

    }

    /**
     * Both lookups are cast to a non-null ImageButton, so a subclass layout without the two
     * toolbar buttons must override this or onCreate throws. Index 0 makes the left button close
     * the activity and index 1 makes the right button show an ad.
     */
    open fun setupToolbar() {
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setOnClickListener(
            ToolbarClickListener(
                0, this
            )
        )
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).setOnClickListener(
            ToolbarClickListener(
                1, this
            )
        )
    }

    open fun afterSetup() {

    }

    fun showToast(message: String) {
        // The previous toast is cancelled first, so rapid calls replace the message instead of
        // queueing several.
        toast?.run {
            cancel()
            toast = null
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast?.run {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    fun showToastRes(resId: Int) {
        showToast(getString(resId))
    }

    override fun dismissProgress() {
        // A null dialog is skipped, and any exception from dismiss is ignored.
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {

        }
    }

    open fun closeActivity() {
        // The keyboard is hidden from the focused view before finishing; when nothing has focus
        // the activity simply finishes.
        val focusView = currentFocus
        if (focusView != null) {
            val inputManager = this
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                focusView.windowToken,
                0
            )
        }
        this.finish()
    }

    override fun showProgress() {
        // Returns early while a dialog is showing, so repeated calls never stack dialogs. The new
        // dialog cannot be cancelled by the user, so it stays until dismissProgress runs.
        if (progressDialog != null && progressDialog!!.isShowing)
            return
        progressDialog = LoadingDialog(this).also {
            it.setTitle("")
            it.setCancelable(false)
            it.addContentView(
                ProgressBar(this), ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            it.show()
        }
    }

    override fun getViewModelProvider(): ViewModelProvider {
        return mViewModelProvider
    }

    /**
     * The object returned here reaches the next instance as lastCustomNonConfigurationInstance in
     * onCreate.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return mViewModelProvider
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null lookup is stored too, but it reads back as null, so a missing id is searched
        // again on each call.
        var view: View? = viewCache!![id]
        if (view != null) {
            return view
        } else {
            view = findViewById(id)
            viewCache!![id] = view
            return view
        }
    }

    open fun showAd() {
        Navigator.showInterstitialAd(this, false)
    }

    override fun onClick(v: View) {

    }


    fun popBackStack(backStackAll: Boolean) {
        val fm = supportFragmentManager
        // An empty back stack means nothing to pop, and the activity finishes.
        if (fm.backStackEntryCount <= 0) {
            finish()
            return
        }
        // When state is already saved, nothing is popped and the call does nothing, because
        // FragmentManager rejects back stack changes after the state is saved.
        if (!fm.isStateSaved) {
            // last argument is the pop flag: 1 pops inclusive, 0 exclusive
            if (backStackAll) {
                // With a null name, the inclusive flag pops every entry, while flag 0 pops only
                // the top entry.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                fm.popBackStack(null, 0)
            }
        }
    }

    fun addFragment(fragment: BaseFragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        // This is read before the add, so it is the fragment currently shown. The cast throws for
        // a container child that is not a BaseFragment, and that happens outside the try below.
        val previousFragment = supportFragmentManager.findFragmentById(R.id.activity_container) as BaseFragment?
        transaction.add(R.id.activity_container, fragment, fragment.javaClass.name)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        if (previousFragment != null) {
            // Only a SelectTaskFragment is told that it is leaving view.
            if (previousFragment is SelectTaskFragment) {
                previousFragment.onUserVisibilityChanged(false)
            }
            // The old fragment is hidden rather than removed, so it keeps its state; with
            // addToBackStack, popping the new entry undoes the hide.
            transaction.hide(previousFragment)
        }
        // Any exception from commit() is swallowed, so addFragment never throws from here.
        try {
            transaction.commit()
        } catch (ignored: Exception) {
        }
    }
}

/*
 * Gives subclasses one lazily fetched presenter and lets them attach a view to it. It runs their
 * initView after the base setup. It routes close and right-button actions through steps a subclass
 * can override. It also swaps fragments into activity_container by replacement.
 */
package au.com.dortelio.mvvm.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import au.com.dortelio.busybeeplayhouse.R;

import app.core.common.mvvm.BaseView;
import app.main.core.base.BasePresenter;
import lib.app.core.base.fragment.MvpFragment;

/**
 * A BaseActivity with a presenter (view model) of class {@link #getViewModelClass()}, taken from
 * the activity's ViewModelProvider, so it is made once and kept across configuration changes.
 * Subclasses attach themselves as its view in {@link #initView(Bundle)}.
 * <p>
 * The toolbar's left button ends in {@link #navigateBack()} and then {@link #goBack()}; its right
 * button ends in {@link #onRightButtonClick()}.
 */
public abstract class BaseViewModelActivity<V extends BaseView, P extends BasePresenter<V>>
        extends BaseActivity {

    /**
     * Cached per activity instance; a recreated activity fetches again from the provider.
     */
    private P viewModel;

    public abstract Class<P> getViewModelClass();

    /**
     * Only the first call reaches the provider; later calls return the cached field.
     */
    public P getViewModel() {
        if (viewModel == null) {
            viewModel = getViewModelProvider().get(getViewModelClass());
        }
        return viewModel;
    }

    public P getPresenter() {
        return getViewModel();
    }

    public void attachView(V view) {
        // Overwrites the presenter's view field, so the view attached last is the one it talks to.
        getViewModel().view = view;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        // super runs first, so the layout and toolbar exist before initView runs.
        initView(savedInstanceState);
    }

    /** Sets up the screen once the layout and toolbar exist. */
    public void initView(Bundle savedInstanceState) {
    }

    /** The layout; subclasses override this or {@link #getLayoutId()}. */
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    public void showToast(int resId) {
        showToastRes(resId);
    }

    /** The window shrinks while the keyboard is shown, so the lower fields stay reachable. */
    public void setupWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setScreenName(String screenName) {
        setCurrentScreen(screenName);
    }

    @Override
    public void closeActivity() {
        // Overriding navigateBack lets a screen act first and then close by calling goBack, or
        // stay open by not calling it.
        navigateBack();
    }

    public void navigateBack() {
        goBack();
    }

    public void goBack() {
        super.closeActivity();
    }

    @Override
    public void showAd() {
        onRightButtonClick();
    }

    public void onRightButtonClick() {
        super.showAd();
    }

    public View getViewById(int id) {
        return findCachedView(id);
    }

    /** Puts the fragment in activity_container in place of the one shown. */
    public void replaceScreen(MvpFragment fragment, boolean addToBackStack) {
        // The tag is the fragment's class name, so findFragmentByTag with that name finds the one
        // shown. Replacing with the same class puts in the new instance.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_container, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit only schedules the change, and it throws IllegalStateException once the activity
        // state is saved, so call this before onSaveInstanceState.
        transaction.commit();
    }

    /** Runs once a form inflated off the main thread has been added; screens without one ignore it. */
    public void onInputInflated() {
    }
}

/*
 * Base fragment for the presenter-driven screens. It fetches one presenter per fragment from a
 * ViewModelProvider that the fragment owns. attachView hooks the presenter's view field to a view,
 * and onDestroyView unhooks it. onDestroy clears the provider. Progress, toast and screen-log
 * calls go through the host BaseActivity captured in onAttach, and they do nothing when the host
 * is some other activity. Subclasses fill in initViews and loadPosts: refresh passes false and
 * paging passes true to the same loader.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.common.ViewIds;
import app.core.common.mvvm.BaseView;
import app.core.common.mvvm.ViewModelProvider;
import app.main.core.base.BasePresenter;
import app.widget.recycler.RecyclerPagingCallback;
import au.com.dortelio.mvvm.base.BaseActivity;

/**
 * Fragment with a presenter of class {@link #getPresenterClass()} (made once per fragment).
 * After the view exists it runs {@link #initViews()}, then {@link #showToolbarButtons()}, and logs
 * {@link #getScreenName()} when one was set. Pull to refresh and {@link #getScrollListener()} (the
 * last row coming into view) both reach the one loader {@link #loadPosts(boolean)}.
 */
public abstract class MvpFragment<V extends BaseView, P extends BasePresenter<V>>
        extends lib.app.core.base.fragment.MvpFragment
        implements BaseView, SwipeRefreshLayout.OnRefreshListener {

    /** The host activity, set when the fragment attaches. */
    protected BaseActivity mAct;

    /**
     * Empty by default, so no screen view is logged unless a subclass calls setScreenName before
     * onViewCreated runs.
     */
    private String screenName = "";
    /**
     * Created on first use by getViewModelProvider and cleared in onDestroy; null until then.
     */
    private ViewModelProvider viewModelProvider;
    /**
     * Cached after the first getPresenter call, so every caller sees the same instance for the
     * fragment's life.
     */
    private P presenter;

    /**
     * One listener per fragment instance; attaching it to a RecyclerView is what turns its
     * load-more signal into loadPosts(true).
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerPagingCallback() {
        @Override
        public void onLoadMore() {
            loadPosts(true);
        }
    };

    /**
     * getPresenter asks the ViewModelProvider for this class on first use, so the provider must be
     * able to create it.
     */
    public abstract Class<P> getPresenterClass();

    /** Sets up the views; runs from onViewCreated. */
    public void initViews() {
    }

    /** Loads the fragment's list: from the start, or the next page when {@code isLoadmore}. */
    public void loadPosts(boolean isLoadmore) {
    }

    public void attachView(V view) {
        // Overwrites any earlier view. After onDestroyView sets it to null, the presenter has no
        // view until this is called again.
        getPresenter().view = view;
    }

    public P getPresenter() {
        // The first call resolves the presenter through getViewModelProvider(), creating that
        // provider too if needed; later calls skip both.
        if (presenter == null) {
            presenter = getViewModelProvider().get(getPresenterClass());
        }
        return presenter;
    }

    @NonNull
    @Override
    public ViewModelProvider getViewModelProvider() {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider;
    }

    /**
     * The cast throws ClassCastException for a host that is not a BaseActivity, and
     * requireActivity throws when detached, unlike mAct, which just stays null.
     */
    public BaseActivity requireBaseActivity() {
        return (BaseActivity) requireActivity();
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /** Shows the toolbar's right button (when the layout has one) and routes it to onToolbarRightClick. */
    public void showToolbarButtons() {
        View view = getView();
        // getView() is null before the view exists or after it is gone; then no button is touched.
        View rightButton = view == null ? null : view.findViewById(ViewIds.toolbar_btn_right);
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(clicked -> onToolbarRightClick());
        }
    }

    public void onToolbarRightClick() {
    }

    @Override
    public void onRefresh() {
        loadPosts(false);
    }

    public void showToastRes(int resId) {
        if (mAct != null) {
            mAct.showToastRes(resId);
        }
    }

    @Override
    public void showProgress() {
        if (mAct != null) {
            mAct.showProgress();
        }
    }

    @Override
    public void dismissProgress() {
        if (mAct != null) {
            mAct.dismissProgress();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host leaves mAct null, which turns the toast, progress and screen-log calls
        // into no-ops.
        if (context instanceof BaseActivity) {
            mAct = (BaseActivity) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first, so any views it sets up are in place when the toolbar's right
        // button is looked up.
        initViews();
        showToolbarButtons();
        // The null check covers a subclass passing null to setScreenName.
        if (mAct != null && screenName != null && !screenName.isEmpty()) {
            mAct.logScreenView(screenName);
        }
    }

    /** Answers that arrive after the view is gone are dropped. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls getPresenter, so if nothing asked for the presenter yet, it is created here just
        // to clear its view.
        getPresenter().view = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only a provider that was actually created; calling getViewModelProvider here
        // would build a new one.
        if (viewModelProvider != null) {
            viewModelProvider.clear();
        }
    }
}

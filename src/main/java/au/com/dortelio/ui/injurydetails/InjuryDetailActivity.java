/*
 * Shows one child's injury reports as swipeable pages. On start it reads the child id from the
 * launching intent, sets up the toolbar and starts a network request for that child's injuries.
 * The reply reaches showInjuries, which either shows an empty message or builds the pager adapter
 * and chooses the opening page. Every page change, and the first display, runs updateNavArrows,
 * which sets the arrow visibility and, for parent or unknown users, posts a viewed flag for the
 * shown report. Edits go out through openEditor and come back in onActivityResult, and all view
 * lookups pass through the getViewById cache.
 */
package au.com.dortelio.ui.injurydetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DisablePagingViewPager;

import com.google.gson.JsonObject;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.core.common.ViewIds;
import app.core.common.mvvm.BaseView;
import app.network.ApiClient;
import app.core.common.ui.injury.InjuryDetailPresenter;
import app.core.common.ui.injury.InjuryDetailView;
import app.core.common.ui.injury.InjuryFetchCallback;
import app.core.common.ui.injury.InjuryPagerAdapter;
import app.core.common.ui.injury.InjuryViewedCallback;
import app.config.AppPrefs;
import app.config.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class InjuryDetailActivity extends
	BaseViewModelActivity<InjuryDetailView, InjuryDetailPresenter>
	implements InjuryDetailView {
	
	/**
	 * Stays null until showInjuries receives a non-empty list. Its indexes match pager positions
	 * because the adapter is built from this same list.
	 */
	public ArrayList<InjuryEntity> injuries;
	/**
	 * Null until the first non-empty list arrives, which is why the send click checks it before
	 * use.
	 */
	public InjuryPagerAdapter adapter;
	
	@Override
	public void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		attachView(this);
		final String childId = getIntent().getStringExtra("intent_injury_child");
		// Nothing can be fetched without a child id, so the screen closes, and the return stops
		// the rest of the setup from running on a finishing activity.
		if (childId == null || childId.isEmpty()) {
			finish();
			return;
		}
		ImageButton toolbar_btn_right = (ImageButton) getViewById(ViewIds.toolbar_btn_right);
		// The right button stays hidden and the filter button is shown; the filter button is
		// reused as the send button, with the send icon set below.
		toolbar_btn_right.setVisibility(View.GONE);
		ImageButton toolbar_btn_filter = (ImageButton) getViewById(ViewIds.toolbar_btn_filter);
		toolbar_btn_filter.setVisibility(View.VISIBLE);
		
		((CustomTextView) getViewById(ViewIds.toolbar_txt_title))
			.setText(R.string.injury_reports);
		((ImageButton) getViewById(ViewIds.toolbar_btn_right))
			.setImageResource(R.drawable.ic_action_edit);
		((ImageButton) getViewById(ViewIds.toolbar_btn_left))
			.setImageResource(R.drawable.ic_action_back);
		((ImageButton) getViewById(ViewIds.toolbar_btn_filter))
			.setImageResource(R.drawable.ic_action_send);
		
		((ImageButton) getViewById(ViewIds.toolbar_btn_filter))
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(final View view) {
					// The report is sent from the fragment of the page currently shown, looked up
					// by the pager index; nothing is shown while the list is still loading.
					InjuryPagerAdapter adapter = InjuryDetailActivity.this.adapter;
					if (adapter == null) return;
					DisablePagingViewPager pager = (DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager);
					adapter.fragments.get(pager.getCurrentItem()).sendReport();
				}
			});
		
		((DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager))
			.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageSelected(int position) {
					// This runs on every selection, so swiping back to a page a parent has already
					// seen posts the viewed update again.
					updateNavArrows();
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		
		InjuryDetailPresenter presenter = getViewModel();
		BaseView view = presenter.view;
		// The progress indicator is shown only when the presenter has a view.
		if (view != null) {
			view.showProgress();
		}
		InjuryFetchCallback callback = new InjuryFetchCallback(presenter);
		// Subscribing starts the request, and this method carries on without waiting, so the pager
		// has no adapter until a list is shown.
		new ApiClient().service.getInjuries("YOUR_CENTRE_ID", UserSession.getUserId(), UserSession.getToken(), childId).subscribe(callback);
		
		final DisablePagingViewPager pager = (DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager);
		// Keeps up to two pages on each side of the current one alive while the user swipes.
		pager.setOffscreenPageLimit(2);
		((DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager)).setPagingEnabled(true);
	}
	
	@Override
	public void goBack() {
		// This flag is only read here; a missing extra counts as false and leads to a plain
		// finish.
		if (getIntent().getBooleanExtra("intent_open_from_push", false)) {
			// Opened from a notification: restart the main screen in a fresh task
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("intent_main_screen", 0);
			intent.putExtra("intent_open_from_push", false);
			intent.putExtra("intent_timeline_filter", "");
			// NEW_TASK with CLEAR_TASK drops the current task, this screen included, so Back from
			// the main screen does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			finish();
		}
	}
	
	/**
	 * The first pager position; updateNavArrows hides the left arrow there.
	 */
	public static final int INITIAL_PAGE = 0;
	
	@Override
	public Class<InjuryDetailPresenter> getViewModelClass() {
		
		return InjuryDetailPresenter.class;
		
	}
	
	/**
	 * Maps a view id, autoboxed to Integer, to the view found for it; it is filled lazily by
	 * getViewById.
	 */
	public HashMap viewCache;
	
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	public final void updateNavArrows() {
		// Returns early while the list is still loading, so page events that come before the data
		// do nothing.
		if (injuries == null) return;
		final int curPage = ((DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager)).getCurrentItem();
		// Reloads the shared preferences before reading the user type
		Context context = AppPrefs.context;
		// With no context both static fields are cleared, userType stays empty, and the code below
		// then treats the user as a parent.
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(AppPrefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			AppPrefs.sharedPreferences = sharedPreferences;
			AppPrefs.editor = sharedPreferences.edit();
		} else {
			AppPrefs.editor = null;
			AppPrefs.sharedPreferences = null;
		}
		String userType = "";
		SharedPreferences preferences = AppPrefs.sharedPreferences;
		if (preferences != null) {
			String string = preferences.getString("pref_user_type", "");
			if (string != null) {
				userType = string;
			}
		}
		// Parents mark the shown injury report as viewed
		if (userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
			// This bounds check keeps a current item past the end of the list from throwing.
			if (injuries.size() > curPage) {
				InjuryEntity injuryEntity = injuries.get(curPage);
				String injuryId = injuryEntity.getId();
				
				// The body is sent as {"incident": {Id, UserId, Token, CentreId, ParentName,
				// Viewed: "yes"}}, with all values as strings.
				JsonObject param = new JsonObject();
				param.addProperty("Id", injuryId);
				param.addProperty("UserId", UserSession.getUserId());
				param.addProperty("Token", UserSession.getToken());
				param.addProperty("CentreId", "YOUR_CENTRE_ID");
				param.addProperty("ParentName", UserSession.getUsername());
				param.addProperty("Viewed", "yes");
				JsonObject body = new JsonObject();
				body.add("incident", param);
				
				new ApiClient().service.updateInjury(body).subscribe(new InjuryViewedCallback());
				
			}
		}
		
		// For example, with three injuries: page 0 hides the left arrow and shows the right one,
		// page 1 shows both, and page 2 shows left and hides right; a single injury hides both.
		// INVISIBLE keeps the arrows' space, while the empty state uses GONE.
		if (injuries.size() == 1) {
			ImageView injury_detail_imv_left = (ImageView) getViewById(ViewIds.injury_detail_imv_left);
			injury_detail_imv_left.setVisibility(View.INVISIBLE);
			
			ImageView injury_detail_imv_right = (ImageView) getViewById(ViewIds.injury_detail_imv_right);
			injury_detail_imv_right.setVisibility(View.INVISIBLE);
			
		} else if (curPage == injuries.size() - 1) {
			
			ImageView injury_detail_imv_left = (ImageView) getViewById(ViewIds.injury_detail_imv_left);
			injury_detail_imv_left.setVisibility(View.VISIBLE);
			
			ImageView injury_detail_imv_right = (ImageView) getViewById(ViewIds.injury_detail_imv_right);
			injury_detail_imv_right.setVisibility(View.INVISIBLE);
			
		} else {
			if (curPage == INITIAL_PAGE) {
				ImageView injury_detail_imv_left = (ImageView) getViewById(ViewIds.injury_detail_imv_left);
				injury_detail_imv_left.setVisibility(View.INVISIBLE);
				
			} else {
				ImageView injury_detail_imv_left = (ImageView) getViewById(ViewIds.injury_detail_imv_left);
				injury_detail_imv_left.setVisibility(View.VISIBLE);
				
			}
			
			ImageView injury_detail_imv_right = (ImageView) getViewById(ViewIds.injury_detail_imv_right);
			injury_detail_imv_right.setVisibility(View.VISIBLE);
			
		}
		
	}
	
	/**
	 * A null or empty list shows the empty state; only a non-empty list shows the pages.
	 */
	@Override
	public void showInjuries(final ArrayList<InjuryEntity> injuryEntities) {
		// The empty branch hides the pager, both arrows, both toolbar buttons and the dots, and
		// leaves injuries and adapter as they were.
		if (injuryEntities == null || injuryEntities.isEmpty()) {
			String childName = getIntent().getStringExtra("intent_injury_child_name");
			
			DisablePagingViewPager injury_detail_viewpager = (DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager);
			injury_detail_viewpager.setVisibility(View.GONE);
			
			CustomTextView injury_detail_tv_empty = (CustomTextView) getViewById(ViewIds.injury_detail_tv_empty);
			injury_detail_tv_empty.setVisibility(View.VISIBLE);
			
			ImageView injury_detail_imv_left = (ImageView) getViewById(ViewIds.injury_detail_imv_left);
			injury_detail_imv_left.setVisibility(View.GONE);
			
			ImageView injury_detail_imv_right = (ImageView) getViewById(ViewIds.injury_detail_imv_right);
			injury_detail_imv_right.setVisibility(View.GONE);
			
			ImageButton toolbar_btn_right = (ImageButton) getViewById(ViewIds.toolbar_btn_right);
			toolbar_btn_right.setVisibility(View.GONE);
			
			ImageButton toolbar_btn_filter = (ImageButton) getViewById(ViewIds.toolbar_btn_filter);
			toolbar_btn_filter.setVisibility(View.GONE);
			
			DotsIndicator view_pager_indicator = (DotsIndicator) getViewById(ViewIds.view_pager_indicator);
			view_pager_indicator.setVisibility(View.GONE);
			
			CustomTextView injury_detail_tv_empty1 = (CustomTextView) getViewById(ViewIds.injury_detail_tv_empty);
			Locale locale = Locale.US;
			String string = getString(R.string.no_injury_report);
			Object[] objArr = new Object[1];
			// A missing name becomes an empty string, so the message never shows the word null.
			if (childName == null) {
				childName = "";
			}
			objArr[0] = childName;
			// Copying the one-element array gives the same result as passing childName directly;
			// Locale.US fixes how the format string is applied.
			String format = String.format(locale, string, Arrays.copyOf(objArr, 1));
			injury_detail_tv_empty1.setText(format);
			return;
		} else {
			// This is the only place the list is stored, and each later lookup by pager position
			// reads it.
			injuries = injuryEntities;
			CustomTextView injury_detail_tv_empty = (CustomTextView) getViewById(ViewIds.injury_detail_tv_empty);
			injury_detail_tv_empty.setVisibility(View.GONE);
			
			DisablePagingViewPager injury_detail_viewpager = (DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager);
			injury_detail_viewpager.setVisibility(View.VISIBLE);
			
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			// A new adapter is made on every non-empty delivery and replaces the pager's old one.
			adapter = new InjuryPagerAdapter(
				supportFragmentManager,
				injuries
			);
			
			ViewPager injury_detail_viewpager1 = (ViewPager) getViewById(ViewIds.injury_detail_viewpager);
			
			injury_detail_viewpager1.setAdapter(adapter);
			final String editId = getIntent().getStringExtra("intent_injury_edit");
			// Opens on the injury being edited, otherwise on the last one
			int currentItem = injuries.size() - 1;
			if (editId != null && editId.length() != 0) {
				int injuries_size = injuries.size();
				for (int i = 0; i < injuries_size; i++) {
					if (editId.equals(injuries.get(i).getId())) {
						currentItem = i;
						break;
					}
				}
			}
			
			((DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager)).setCurrentItem(currentItem);
			((DotsIndicator) getViewById(ViewIds.view_pager_indicator))
				.setViewPager((DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager));
			// Called directly for the opening page, since the page-change listener fires only when
			// the selection moves.
			updateNavArrows();
			
		}
		
	}
	
	@Override
	public View getViewById(int id) {
		// Created on first use, because lookups can come before any other setup.
		if (viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(id);
		// A null result from findViewById is stored but reads back as null, so that id is searched
		// again on the next call.
		if (view == null) {
			view = findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}
	
	@Override
	public int getLayoutId() {
		// Besides returning the layout, this sets the window to resize when the soft keyboard
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return R.layout.activity_injury_detail;
	}
	
	@Override
	public void setLoadingState(boolean z, boolean z2) {
	}
	
	@Override
	public void openEditor() {
		// The entity shown on the current page is sent to the editor under request code 1, the
		// code onActivityResult checks.
		int currentItem = ((DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager)).getCurrentItem();
		InjuryEntity injuryEntity = injuries.get(currentItem);
		final Intent intent = new Intent(this, InjuryReportActivity.class);
		intent.putExtra("intent_injury_edit", injuryEntity);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the request code used in openEditor. The returned entity replaces whatever page is
		// current now, so this relies on the page not changing while the editor is open.
		if (resultCode == RESULT_OK && requestCode == 1) {
			int currentItem = ((DisablePagingViewPager) getViewById(ViewIds.injury_detail_viewpager)).getCurrentItem();
			InjuryEntity injuryEntity;
			if (data != null) {
				injuryEntity = (InjuryEntity) data.getSerializableExtra("intent_injury_edit");
			} else {
				injuryEntity = null;
			}
			// When no entity comes back the list is left unchanged, but the adapter is still
			// notified.
			if (injuryEntity != null) {
				injuries.set(currentItem, injuryEntity);
			}
			adapter.notifyDataSetChanged();
		}
	}
}

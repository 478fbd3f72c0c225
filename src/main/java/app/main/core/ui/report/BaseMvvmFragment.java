/*
 * Gives every report page the same list screen: subclasses name a layout and load their list,
 * while the base wires refresh, the room spinner and the list adapter. The usual flow is
 * initViews, then setupRoomSpinner with the rooms, which loads once. Later spinner choices and
 * pulls load again, and the subclass passes its results to showReports. The spinner index doubles
 * as an index into rooms, which is how getSelectedRoomId finds the room.
 */
package app.main.core.ui.report;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.MvpFragment;
import app.config.DialogHelper;
import app.core.common.mvvm.BaseView;
import app.core.common.ui.widget.listener.ItemClickListener;
import app.main.core.base.BasePresenter;
import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

/**
 * Base of the report pages hosted by ReportActivity (layout fragment_report): a room spinner whose
 * first entry is "all rooms" (id "-"), a header with the time/value input, and a pull-to-refresh
 * list. Choosing a room or pulling the list calls {@link #loadReports(boolean)}.
 */
public abstract class BaseMvvmFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> {

    /** The spinner's rooms: "all rooms" first, then the centre's rooms in their order. */
    private final List<RoomEntity> rooms = new ArrayList<>();
    /**
     * Read when showReports builds an adapter, so it must be set before the list is shown to take
     * effect.
     */
    private ItemClickListener itemClickListener;
    /** The spinner position last loaded, so the spinner's first layout does not load twice. */
    private int loadedPosition = AdapterView.INVALID_POSITION;

    public abstract int getLayoutId();

    /** Loads the page's list for the room chosen in the spinner. */
    public abstract void loadReports(boolean isLoadMore);

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        super.initViews();
        // The unchecked cast requires each subclass to implement V itself.
        attachView((V) this);
        DialogHelper.INSTANCE.setupRecyclerView(getBaseActivity(), getRecyclerView(), false, true);
        // A pull reloads from the start, not as more items.
        getRefreshLayout().setOnRefreshListener(() -> loadReports(false));
    }

    /** Lists the children of the page; rows go to the listener set by setItemClickListener. */
    public void showReports(List<ReportEntity> reports) {
        getRefreshLayout().setRefreshing(false);
        // A fresh adapter replaces the old one on each call; null reports list nothing and count
        // as empty.
        getRecyclerView().setAdapter(new ReportListAdapter(getBaseActivity(), itemClickListener, reports));
        if (reports == null || reports.isEmpty()) {
            onListEmpty();
        }
    }

    /** Nothing to list: says so. */
    public void onListEmpty() {
        // Public and non-final, so pages can replace the toast.
        showToastRes(R.string.report_no_children);
    }

    /** A short message (string resource) for the user. */
    public void showMessage(int resId) {
        showToastRes(resId);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Fills the room spinner with "all rooms" followed by {@code rooms} and selects
     * {@code selected} (-1: the first entry), then loads that room's list. Later choices load again.
     */
    public void setupRoomSpinner(List<RoomEntity> rooms, int selected) {
        this.rooms.clear();
        if (rooms != null) {
            this.rooms.addAll(rooms);
        }
        // DialogHelper puts the "all rooms" entry (id "-") at the head of this.rooms
        DialogHelper.INSTANCE.setupRoomSpinner(getBaseActivity(), getRoomSpinner(), this.rooms, selected,
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Loads only when the position changes. For example, after a -1 selection
                        // the initial callback at position 0 is skipped, while a choice of
                        // position 2 loads.
                        if (position != loadedPosition) {
                            loadedPosition = position;
                            loadReports(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        // Recorded before the explicit load, so the spinner's own first callback for the same
        // position is skipped; -1 (nothing selected) counts as 0.
        loadedPosition = Math.max(getRoomSpinner().getSelectedItemPosition(), 0);
        loadReports(false);
    }

    /** The id of the room chosen in the spinner, "-" for all rooms. */
    public String getSelectedRoomId() {
        int position = getRoomSpinner().getSelectedItemPosition();
        // Position 0 and any position past the list fall back to all rooms.
        return position > 0 && position < rooms.size() ? rooms.get(position).getId() : "-";
    }

    public View getHeaderView() {
        return requireView().findViewById(R.id.report_list_ll_header);
    }

    public Spinner getRoomSpinner() {
        return requireView().findViewById(R.id.report_list_spn_room);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return requireView().findViewById(R.id.report_list_refresh_layout);
    }

    public RecyclerView getRecyclerView() {
        return requireView().findViewById(R.id.report_list_recycler_view);
    }

    /** The time/value input of the header. */
    public TextView getTimeView() {
        return requireView().findViewById(R.id.report_list_edt_nappy);
    }

    public List<RoomEntity> getRooms() {
        // The live list, not a copy; the next setupRoomSpinner clears it.
        return rooms;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets a new spinner, whose first selection must load again.
        loadedPosition = AdapterView.INVALID_POSITION;
    }
}

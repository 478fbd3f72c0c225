// Small stand-in for the MaterialScrollBar library, which is not served.
package com.turingtechnologies.materialscrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll bar that follows a RecyclerView (given, or else the first one found beside it): its
 * handle tracks the scroll position, dragging it scrolls the list, and while the list moves the
 * indicator shows the name of the top row.
 */
public class TouchScrollBar extends RelativeLayout {

    /**
     * A fixed grey block, 8 dp by 48 dp; the library's handle colour, bar colour and auto-hide
     * settings do not exist here.
     */
    private final View handle;
    private Indicator indicator;
    private RecyclerView recyclerView;
    private boolean draggableFromAnywhere;
    private boolean dragging;
    private final int gap;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            update();
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            update();
        }
    };

    public TouchScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        gap = (int) (8 * density);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        LayoutParams params = new LayoutParams((int) (8 * density), (int) (48 * density));
        params.addRule(ALIGN_PARENT_END);
        params.addRule(ALIGN_PARENT_TOP);
        handle.setId(View.generateViewId());
        addView(handle, params);
    }

    public TouchScrollBar(Context context, RecyclerView recyclerView, boolean hideIndicator) {
        this(context, null);
        setRecyclerView(recyclerView);
    }

    /** Follows {@code recyclerView} instead of the one found beside the bar. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /** Shows {@code indicator} left of the handle; {@code addSpace} leaves a gap between them. */
    public TouchScrollBar setIndicator(Indicator indicator, boolean addSpace) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(START_OF, handle.getId());
        params.addRule(ALIGN_PARENT_TOP);
        params.setMarginEnd(addSpace ? gap : 0);
        indicator.setVisibility(GONE);
        addView(indicator, params);
        return this;
    }

    /** When true a touch anywhere along the bar's strip drags; otherwise only a touch on the handle does. */
    public TouchScrollBar setDraggableFromAnywhere(boolean draggableFromAnywhere) {
        this.draggableFromAnywhere = draggableFromAnywhere;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findRecyclerView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        findRecyclerView();
        placeHandle();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        findRecyclerView();
        if (recyclerView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the bar's own strip at the edge takes touches (the bar may be laid out
                // wider, over the list); from anywhere means anywhere along that strip.
                boolean onStrip = event.getX() >= handle.getLeft();
                boolean onHandle = event.getY() >= handle.getTranslationY()
                        && event.getY() <= handle.getTranslationY() + handle.getHeight();
                if (!onStrip || !draggableFromAnywhere && !onHandle) {
                    return false;
                }
                dragging = true;
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                update();
                return true;
            default:
                return dragging;
        }
    }

    private void scrollTo(float y) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getHeight() == 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        update();
    }

    /** Moves the handle and refreshes the indicator for the current top row. */
    private void update() {
        placeHandle();
        if (indicator == null || recyclerView == null) {
            return;
        }
        boolean moving = dragging || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        indicator.update(firstVisiblePosition(), recyclerView.getAdapter());
        indicator.setVisibility(moving ? VISIBLE : GONE);
        indicator.setTranslationY(Math.max(0f, handle.getTranslationY() + handle.getHeight() / 2f
                - indicator.getHeight() / 2f));
    }

    private void placeHandle() {
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float fraction = range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
        handle.setTranslationY(fraction * Math.max(0, getHeight() - handle.getHeight()));
    }

    private int firstVisiblePosition() {
        if (recyclerView.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        return recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    }

    private void findRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            RecyclerView found = search((ViewGroup) parent);
            if (found != null) {
                setRecyclerView(found);
                return;
            }
            parent = parent.getParent();
        }
    }

    private RecyclerView search(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == this) {
                continue;
            }
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = search((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

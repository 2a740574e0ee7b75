package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.welnozo.sharepassport.R;

/**
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), a working replacement. The child
 * with id swipe_target is the content: pulled down past a threshold while at its top it refreshes,
 * pulled up past it while at its end it loads more. setRefreshing(true) and setLoadingMore(true)
 * start the same, unless that direction is disabled or already running. A SwipeRefreshHeaderLayout
 * child sits above the content, shows while refreshing and is told of each stage.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private final int threshold;
    private final int touchSlop;
    private View target;
    private SwipeRefreshHeaderLayout header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private boolean pullingDown;
    private float downY;
    private int offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The pull needed is fixed at 64 dp here, while the library takes its trigger offsets from
        // layout attributes or the header's height.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh) {
            if (!refreshEnabled || refreshing) {
                return;
            }
            refreshing = true;
            if (header != null && offset == 0) {
                header.onPrepare();
            }
            moveTo(header != null ? header.getMeasuredHeight() : 0, false);
            if (header != null) {
                header.onRefresh();
            }
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (refreshing) {
            refreshing = false;
            if (header != null) {
                header.onComplete();
            }
            moveTo(0, true);
            if (header != null) {
                header.onReset();
            }
        }
    }

    /**
     * Only the flag and the listener are handled here; no load-more footer is shown or moved,
     * unlike the library.
     */
    public void setLoadingMore(boolean loadMore) {
        if (loadMore) {
            if (!loadMoreEnabled || loadingMore) {
                return;
            }
            loadingMore = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            loadingMore = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only swipe_target and a SwipeRefreshHeaderLayout child are picked up; the library also
        // looks up the ids swipe_refresh_header and swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_target) {
                target = child;
            } else if (child instanceof SwipeRefreshHeaderLayout) {
                header = (SwipeRefreshHeaderLayout) child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int y = child == header ? top - child.getMeasuredHeight() : top;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = (ev.getY() - downY) / 2;
            moveTo((int) (pullingDown ? Math.max(0, dy) : Math.min(0, dy)), false);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            release();
        }
        return true;
    }

    /** Starts a drag once the finger moved past the slop towards an edge the content is at. */
    private void track(MotionEvent ev) {
        if (target == null) {
            return;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop) {
                pullingDown = dy > 0;
                dragging = pullingDown ? refreshEnabled && !target.canScrollVertically(-1)
                        : loadMoreEnabled && !target.canScrollVertically(1);
                if (dragging && pullingDown && header != null) {
                    header.onPrepare();
                }
            }
        }
    }

    private void release() {
        if (!dragging) {
            return;
        }
        dragging = false;
        int pulled = offset;
        if (pullingDown) {
            if (header != null) {
                header.onRelease();
            }
            if (pulled >= threshold) {
                setRefreshing(true);
                return;
            }
            moveTo(0, false);
            if (header != null) {
                header.onReset();
            }
        } else {
            moveTo(0, false);
            if (-pulled >= threshold) {
                setLoadingMore(true);
            }
        }
    }

    /**
     * Jumps straight to y with no animation, unlike the library, which scrolls the content there
     * over time.
     */
    private void moveTo(int y, boolean complete) {
        offset = y;
        if (target != null) {
            target.setTranslationY(y);
        }
        if (header != null) {
            header.setTranslationY(Math.max(0, y));
            header.onMove(Math.max(0, y), complete, !dragging);
        }
    }
}

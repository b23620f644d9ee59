package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library's base view. The support SwipeRefreshLayout does the
 * pull; a header set through setHeaderLayout is shown above the content while refreshing, in place
 * of the spinner.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    private final SwipeRefreshLayout swipe;
    private final T refreshableView;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private View header;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context);
        swipe = new SwipeRefreshLayout(context);
        swipe.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        swipe.setOnRefreshListener(this::setRefreshing);
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updateUIForMode();
    }

    public void setHeaderLayout(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, 0);
        updateUIForMode();
    }

    public void updateUIForMode() {
        swipe.setEnabled(mode != Mode.DISABLED);
        swipe.setRefreshing(refreshing && header == null);
        if (header != null) {
            header.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull does, firing the listener unless one is already running. */
    public void setRefreshing() {
        boolean start = !refreshing;
        refreshing = true;
        updateUIForMode();
        if (start && listener != null) {
            listener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        updateUIForMode();
    }
}

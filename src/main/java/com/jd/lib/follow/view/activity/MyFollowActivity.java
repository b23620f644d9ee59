/*
 * Shows a titled list through FollowListLoader, passing 1 where FollowActivity passes 0. Its
 * events are showJDProgressBar, refresh, loadMore and error, each handled by its own action object
 * on one lazily built Observable. requestExit sets a flag that makes the next back press call
 * RefreshController.startAllRefresh before the activity is left.
 */
package com.jd.lib.follow.view.activity;

import android.os.Bundle;
import android.view.View;

import com.jd.lib.follow.R;
import com.jd.lib.follow.feed.FollowListLoader;
import com.jd.lib.follow.feed.RefreshController;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.BaseUIRecyleView;
import com.weltetia.common.listui.ILoadMore;
import com.weltetia.common.listui.IRefresh;
import com.weltetia.common.listui.LoadMoreView;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.common.listui.TitleView;
import com.weltetia.jdsdk.utils.DPIUtil;

public class MyFollowActivity extends BaseActivity implements ILoadMore, IRefresh {
    BaseUIRecyleView listView;
    LoadMoreView loadMoreView;
    int itemSpacing;
    private FollowListLoader loader;
    private Observable eventObservable;
    private boolean exitRequested;

    public MyFollowActivity() {
        itemSpacing = DPIUtil.dip2px(8.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMoreView = new LoadMoreView(this);
        // The footer shows its own no-more text, and its retry click goes to a listener holding
        // this activity.
        loadMoreView.setNoMoreText(getResources().getString(R.string.no_more_follow_author));
        listView = new BaseUIRecyleView();
        listView.setIRefresh(this);
        listView.setILoadMore(this);
        listView.setLoadMoreView(loadMoreView);
        View contentView = listView.onCreateView(getLayoutInflater(), null);
        TitleView titleView = listView.getTitleView();
        titleView.setVisibility(View.VISIBLE);
        titleView.setBackgroundResource(com.weltetia.common.R.drawable.common_title_background);
        titleView.setLeftVisible(true);
        titleView.setTitle(getResources().getString(R.string.my_follow_title));
        titleView.setLeftResource(com.weltetia.common.R.drawable.common_navigator_back);
        titleView.setLeftOnClickListener(new MyFollowBackClickListener(this));
        loadMoreView.setRetry(new MyFollowLoadMoreClickListener(this));
        // The item decoration is given this activity.
        listView.addItemDecoration(new MyFollowItemDecoration(this));
        setContentView(contentView);
        // refresh() needs listView to be non-null, so it runs only after the list view is built.
        refresh();
        super.setPageId("DiscoverMyFollow");
    }

    private FollowListLoader getLoader() {
        if (loader == null) {
            loader = new FollowListLoader();
        }
        return loader;
    }

    /**
     * The Observable is built once and shared by refresh and load-more. No onDestroy here clears
     * it.
     */
    private Observable getEventObservable() {
        if (eventObservable != null) {
            return eventObservable;
        }
        eventObservable = new Observable()
                .subscribe("showJDProgressBar", new MyFollowProgressAction(this))
                .subscribe("refresh", new MyFollowRefreshAction(this))
                .subscribe("loadMore", new MyFollowLoadMoreAction(this))
                .subscribe("error", new MyFollowStatusAction(this));

        return eventObservable;
    }

    @Override
    public void loadMore() {
        if (loadMoreView != null) {
            loadMoreView.setStatus(ReqStatus.LOADING);
        }
        // false marks an appended page, and refresh passes true. Both pass 1 as the third
        // argument.
        getLoader().requestList(this, getEventObservable(), 1, false);
    }

    @Override
    public void refresh() {
        if (listView != null) {
            getLoader().requestList(this, getEventObservable(), 1, true);
        }
    }

    /**
     * The flag only marks the request; the refresh happens in onBackPressed. Nothing in this class
     * clears the flag.
     */
    public final void requestExit() {
        exitRequested = true;
    }

    @Override
    public void onBackPressed() {
        if (exitRequested) {
            // The refresh starts before super.onBackPressed, that is, while this activity is still
            // open.
            RefreshController.INSTANCE.startAllRefresh();
        }
        super.onBackPressed();
    }
}

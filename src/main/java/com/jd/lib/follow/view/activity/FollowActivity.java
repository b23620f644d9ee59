/*
 * Shows a pull-to-refresh list with a title bar and a retry footer. Both refresh and load-more go
 * through one lazily created FollowListLoader. Results come back as named events on a lazily built
 * Observable, which passes each event to an action object that holds this activity. onCreate
 * builds the views and starts the first refresh. onResume refreshes again when the logged-in user
 * pin has changed. onDestroy clears the Observable and drops it.
 */
package com.jd.lib.follow.view.activity;

import android.os.Bundle;
import android.view.View;

import com.jd.lib.follow.feed.FollowListLoader;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.R;
import com.weltetia.common.listui.BaseUIRecyleView;
import com.weltetia.common.listui.ILoadMore;
import com.weltetia.common.listui.IRefresh;
import com.weltetia.common.listui.LoadMoreView;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.common.listui.TitleView;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public class FollowActivity extends BaseActivity implements ILoadMore, IRefresh {
    BaseUIRecyleView listView;
    LoadMoreView loadMoreView;
    private FollowListLoader loader;
    private Observable eventObservable;
    private String userPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pin is saved before the first refresh so that onResume can compare it with the pin
        // current at that time.
        userPin = LoginUserBase.getUserPin();
        loadMoreView = new LoadMoreView(this);
        listView = new BaseUIRecyleView();
        listView.setIRefresh(this);
        listView.setILoadMore(this);
        listView.setLoadMoreView(loadMoreView);
        View contentView = listView.onCreateView(getLayoutInflater(), null);
        TitleView titleView = listView.getTitleView();
        titleView.setVisibility(View.VISIBLE);
        titleView.setBackgroundResource(R.drawable.common_title_background);
        titleView.setLeftVisible(true);
        titleView.setTitle("关注");
        titleView.setLeftResource(R.drawable.common_navigator_back);
        titleView.setLeftOnClickListener(new FollowBackClickListener(this));
        loadMoreView.setRetry(new RetryListener(this));
        setContentView(contentView);
        // refresh() returns early while listView is null, so it must run after listView is
        // assigned above.
        refresh();
        super.setPageId("DiscoverFollow");
    }

    private FollowListLoader getLoader() {
        if (loader == null) {
            loader = new FollowListLoader();
        }
        return loader;
    }

    /**
     * The Observable is built once and reused, so every request shares the same six subscriptions
     * until onDestroy sets the field back to null.
     */
    private Observable getEventObservable() {
        if (eventObservable != null) {
            return eventObservable;
        }
        eventObservable = new Observable()
                .subscribe("refresh", new FollowSetListAction(this))
                .subscribe("refresh_insert", new FollowPrependListAction(this))
                .subscribe("loadMore", new FollowAppendListAction(this))
                .subscribe("error", new FollowStatusAction(this))
                .subscribe("showTip", new FollowAuthorToastAction(this))
                .subscribe("noMore", new FollowNoMoreAction(this));

        return eventObservable;
    }

    @Override
    public void loadMore() {
        if (loadMoreView != null) {
            loadMoreView.setStatus(ReqStatus.LOADING);
        }
        // false marks an appended page, where refresh passes true. The third argument is 0 here,
        // while MyFollowActivity passes 1 to the same loader.
        getLoader().requestList(this, getEventObservable(), 0, false);
    }

    @Override
    public void refresh() {
        if (listView != null) {
            // Load-more is turned back on at the start of every refresh.
            listView.setCanLoadMore(true);
            getLoader().requestList(this, getEventObservable(), 0, true);
            // The refresh event is reported for each refresh, including the refresh that runs when
            // the pin changes.
            JDMtaUtils.onClickWithPageId(this, "Discover_FollowRefresh", getClass().getName(), "DiscoverFollow");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventObservable != null) {
            eventObservable.clear();
            eventObservable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A mismatch with the saved pin means a different user state since creation or the last
        // change. The new pin is stored before refreshing, so the next resume compares against it.
        if (!userPin.equals(LoginUserBase.getUserPin())) {
            userPin = LoginUserBase.getUserPin();
            // 用户登录登出，刷新关注页
            refresh();
        }
    }
}

/*
 * Shows one topic's article list under a custom header. Pull-to-refresh is disabled, so pages
 * arrive only from the initial refresh and from load-more through TagSetLoader. The topic id and
 * subPosition come from the launching Intent and go with every request. Results return as refresh,
 * loadMore, updateTitle, error and noMore events on a lazily built Observable, each sent to its
 * own action object. The activity also keeps the extras handed back on reenter and reports the
 * article exposure string gathered so far in onStop.
 */
package com.jd.lib.follow.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.follow.R;
import com.jd.lib.follow.feed.TagSetLoader;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.BaseUIRecyleView;
import com.weltetia.common.listui.ILoadMore;
import com.weltetia.common.listui.IRefresh;
import com.weltetia.common.listui.LoadMoreView;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.common.listui.TitleView;
import com.weltetia.common.widget.custom.ExposureUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

public class FollowTopicActivity extends BaseActivity implements View.OnClickListener, ILoadMore, IRefresh {
    BaseUIRecyleView listView;
    LoadMoreView loadMoreView;
    int itemSpacing;
    SimpleDraweeView authorBackground;
    TextView topicLabel;
    TextView authorName;
    TextView pageViewCount;
    TextView topicTitle;
    LinearLayout topBar;
    RelativeLayout topBarContainer;
    Bundle reenterExtras;
    private TagSetLoader loader;
    private Observable eventObservable;
    private LinearLayout contentContainer;
    private String topicId;
    private String subPosition;
    LinearLayoutManager layoutManager;
    private SimpleDraweeView backButton1;
    private SimpleDraweeView backButton2;

    public FollowTopicActivity() {
        itemSpacing = DPIUtil.dip2px(8.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the Lollipop-and-later
        // transition feature is requested ahead of super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follow_topic);
        contentContainer = (LinearLayout) findViewById(R.id.ll_follow_topic);
        topBar = (LinearLayout) findViewById(R.id.ll_follow_topic_top);
        topBarContainer = (RelativeLayout) findViewById(R.id.rl_follow_topic_top);
        backButton1 = (SimpleDraweeView) findViewById(R.id.bn_discover_follow_back1);
        backButton1.setOnClickListener(this);
        backButton2 = (SimpleDraweeView) findViewById(R.id.bn_discover_follow_back2);
        backButton2.setOnClickListener(this);
        authorBackground = (SimpleDraweeView) findViewById(R.id.iv_topic_author_bg);
        topicLabel = (TextView) findViewById(R.id.tv_follow_topic);
        authorName = (TextView) findViewById(R.id.tv_topic_author);
        pageViewCount = (TextView) findViewById(R.id.tv_topic_pv);
        topicTitle = (TextView) findViewById(R.id.tv_topic_title);

        loadMoreView = new LoadMoreView(this);
        // The footer gets its own no-more text; its retry click goes to a listener that holds this
        // activity.
        loadMoreView.setNoMoreText(getResources().getString(R.string.no_more_follow_topic));
        loadMoreView.setRetry(new FollowTopicLoadMoreClickListener(this));
        listView = new BaseUIRecyleView();
        listView.setILoadMore(this);
        listView.setLoadMoreView(loadMoreView);
        View contentView = listView.onCreateView(getLayoutInflater(), null);
        // Pull-to-refresh is switched off after the view is created, and no IRefresh is
        // registered. Within this class, refresh() is called only from onCreate.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        TitleView titleView = listView.getTitleView();
        titleView.setVisibility(View.GONE);
        listView.addItemDecoration(new FollowTopicItemDecoration(this));

        listView.setOnToTopClickListener(new FollowTopicToggleClickListener(this));
        listView.getRecyclerView().addOnScrollListener(new FollowTopicScrollListener(this));

        // The cast assumes any manager already set is a LinearLayoutManager. When none is set, a
        // vertical LinearLayoutManager is installed, so layoutManager is never null after this
        // block.
        layoutManager = (LinearLayoutManager) listView.getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
            listView.getRecyclerView().setLayoutManager(layoutManager);
        }
        // MATCH_PARENT LinearLayout params are needed because the list is added to the
        // LinearLayout contentContainer.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentContainer.addView(contentView);

        setExitSharedElementCallback(new FollowTopicSharedElementCallback(this));

        // getStringExtra returns null for a missing extra, and such a null is passed unchanged to
        // every load call.
        Intent intent = getIntent();
        topicId = intent.getStringExtra("id");
        subPosition = intent.getStringExtra("subPosition");

        // Base page-view reporting is turned off because onResume sends its own page view under
        // DiscoverTopic.
        setUseBasePV(false);
        // The first load comes last, after topicId and subPosition are read, because the loader
        // receives them.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMtaUtils.sendPagePv(this, this.getClass().getName(), "", "DiscoverTopic", "");
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // A null data leaves the earlier reenterExtras in place, so the field holds the last
        // extras received.
        super.onActivityReenter(resultCode, data);
        if (data != null) {
            reenterExtras = data.getExtras();
        }
    }

    private TagSetLoader getLoader() {
        if (loader == null) {
            loader = new TagSetLoader();
        }
        return loader;
    }

    /**
     * The Observable is built once, and every request shares it until onDestroy clears it and sets
     * it to null.
     */
    private Observable getEventObservable() {
        if (eventObservable != null) {
            return eventObservable;
        }
        eventObservable = new Observable()
                .subscribe("refresh", new FollowTopicSetListAction(this))
                .subscribe("loadMore", new FollowTopicAppendListAction(this))
                .subscribe("updateTitle", new FollowTopicInfoAction(this))
                .subscribe("error", new FollowTopicStatusAction(this))
                .subscribe("noMore", new FollowTopicNoMoreAction(this));
        return eventObservable;
    }

    @Override
    public void loadMore() {
        if (loadMoreView != null) {
            loadMoreView.setStatus(ReqStatus.LOADING);
        }
        // false marks an appended page, and refresh passes true with the same topicId and
        // subPosition.
        getLoader().load(this, getEventObservable(), topicId, subPosition, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The exposure string gathered under DiscoverTopic_ArticleExpo is reported only when it is
        // non-empty, so a stop with nothing gathered sends no event.
        String expose = ExposureUtil.getInstance().get("DiscoverTopic_ArticleExpo");
        if (!TextUtils.isEmpty(expose)) {
            JDMtaUtils.onClickWithPageId(this, "DiscoverTopic_ArticleExpo", this.getClass().getName(),
                    expose, "DiscoverTopic");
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
    public void onClick(View v) {
        int id = v.getId();
        // Both back buttons lead to the same back navigation.
        if (id == R.id.bn_discover_follow_back1 || id == R.id.bn_discover_follow_back2) {
            onBackPressed();
        }
    }

    @Override
    public void refresh() {
        // If this runs before listView exists, it does nothing: load-more is not re-enabled and no
        // request is made.
        if (listView != null) {
            listView.setCanLoadMore(true);
            getLoader().load(this, getEventObservable(), topicId, subPosition, true);
        }
    }
}

/*
 * Hosts the follow feed in a BaseUIRecyleView and feeds it through a FeedLoader. Each request
 * (mode 0 for refresh, 1 for load more) reports back through one shared Observable whose named
 * events are routed to action objects holding this fragment. Visibility is tracked in userVisible,
 * from setUserVisibleHint or from the isFromActivity argument. When the fragment stops being
 * visible, or pauses while visible, read ids and exposure data are flushed. RefreshController
 * holds this fragment as its refreshable from onCreate to onDestroy. Scrolling keeps the skin
 * background, the deepest visible position and video autoplay up to date.
 */
package com.jd.lib.follow.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.CountDownManager;
import com.jd.lib.follow.author.util.ReadIdCollector;
import com.jd.lib.follow.author.util.RecommendExposureTracker;
import com.jd.lib.follow.author.util.BitmapCache;
import com.jd.lib.follow.feed.FeedLoader;
import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.view.item.floor.AuthorRecItem;
import com.jd.lib.follow.view.item.floor.FollowAuthorItem;
import com.jd.lib.follow.view.card.FollowVideoItem;
import com.jd.lib.follow.view.card.FansPriceItem;
import com.jd.lib.follow.view.widget.followvideo.FollowVideoPlayer;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.BaseUIRecyleView;
import com.weltetia.common.listui.IDragPullRefresh;
import com.weltetia.common.listui.ILoadMore;
import com.weltetia.common.listui.IRefresh;
import com.weltetia.common.listui.LoadMoreView;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.common.listui.WrapBundle;
import com.weltetia.common.listui.view.LastReadHereItem;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.common.utils.ToastUtil;
import com.weltetia.common.widget.LoadingHead;
import com.weltetia.common.widget.custom.CustomRefreshStyleObservableManager;
import com.weltetia.common.widget.custom.CustomSkinObservableManager;
import com.weltetia.common.widget.custom.ExposureUtil;
import com.weltetia.common.widget.custom.IActivityReenter;
import com.weltetia.common.widget.custom.contentutils.ContentCommonUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

/**
 * 关注Fragment
 */
public class FollowFragment extends BaseFragment implements BaseUIRecyleView.OnScrollListener, IDragPullRefresh, ILoadMore, IRefresh, CustomRefreshStyleObservableManager.RefreshStyleListener, IActivityReenter {

    /**
     * Height of the bottom bar, 49dp in pixels. It is taken off the screen height when judging how
     * much of a video card is hidden at the bottom.
     */
    private static final int bottomBarHeight = DPIUtil.dip2px(49);
    /**
     * Login pin captured when the view is created; onResume compares it with the current pin to
     * detect a login or logout.
     */
    private String userPin;
    private FeedLoader dataSource;
    BaseUIRecyleView listView;
    LoadMoreView loadMoreView;
    private Observable eventObservable;
    /**
     * Set by refresh(); while false, a visible onResume triggers a refresh.
     */
    private boolean refreshRequested;
    /**
     * Marks the first visible hint, which starts a full refresh; later hints only defer to the
     * controller.
     */
    private boolean initialRefreshDone;
    LastReadHereItem lastReadHereItem;

    private CustomSkinObservableManager.SkinListener skinListener;

    boolean scrolling = false;
    Bundle reenterExtras;

    private View rootView;
    private LoadingHead loadingHead;
    int cardSpacing = DPIUtil.dip2px(8);
    boolean userVisible;
    /**
     * Deepest last-visible position reached so far; it starts at 1 and only ever grows.
     */
    int lastVisiblePosition = 1;
    /**
     * Seeded from the cached skin status and updated by SkinStatusListener; 0 means the skin
     * background may show at the top.
     */
    private int skinStatus = CustomSkinObservableManager.getInstance().getCachedStatus();

    /**
     * Counts only recommended-author floors and ignores every other item type. A
     * null or empty list gives 0.
     */
    static int countAuthorCards(List list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof AuthorRecItem) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The list argument is the incoming batch. The fans-price countdown is dropped whenever a pinned card is
     * found, even if that card stays. The card is removed only if the batch brings its own pinned
     * card. After a removal, i-- re-checks the item that shifted into the freed slot.
     */
    void removePinnedCards(List list) {
        List items = listView.getList();
        if (!ContentCommonUtil.isListEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof FansPriceItem) {
                    CountDownManager.getInstance().removeFansPrice();
                    if (containsFansPriceItem(list)) {
                        listView.removeItem((AListItem) items.get(i));
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Removes every AuthorRecItem, and removes FansPriceItem only when the incoming batch has one;
     * && binds tighter than ||, so the fans-price test never affects author cards. Unlike
     * removePinnedCards, this leaves the countdown alone. After a removal, i-- re-checks the item
     * that shifted into the freed slot.
     */
    void removeReplaceableCards(List list) {
        List items = listView.getList();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof AuthorRecItem
                        || items.get(i) instanceof FansPriceItem && containsFansPriceItem(list)) {
                    listView.removeItem((AListItem) items.get(i));
                    i--;
                }
            }
        }
    }

    /**
     * This works on the backing list directly and sends no adapter notification. Each pinned card
     * is taken out and reinserted at FeedLoader.fansPriceIndex.
     */
    void movePinnedCardsToTop() {
        if (!ContentCommonUtil.isListEmpty(listView.getList())) {
            for (int i = 0; i < listView.getList().size(); i++) {
                if (listView.getList().get(i) instanceof FansPriceItem) {
                    // List.add needs fansPriceIndex to be at most the size after removal. For
                    // example, with index 0 and [A, F, B], F moves to give [F, A, B], and the loop
                    // goes on to check B at 2.
                    AListItem item = listView.getList().remove(i);
                    listView.getList().add(FeedLoader.fansPriceIndex, item);
                }
            }
        }
    }

    /**
     * The item is built once, with a hook that forwards taps to this fragment. Its text is re-read
     * from the "browseHere" preference on every call, so a changed value shows without rebuilding
     * the item.
     */
    LastReadHereItem getLastReadHereItem() {
        if (lastReadHereItem == null) {
            lastReadHereItem = new LastReadHereItem();
            lastReadHereItem.setBackground(Color.parseColor("#f6f6f8"));
            lastReadHereItem.injectData(new WrapBundle().setItemHook(new DragRefreshHook(this)));
        }
        String browseHereText = CommonUtil.getJdSharedPreferences().getString("browseHere", "刚刚看到这里 点击刷新");
        lastReadHereItem.setData(browseHereText);
        return lastReadHereItem;
    }

    @Override
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        userPin = LoginUserBase.getUserPin();
        setIsUseBasePV(false);
        // The inflater and the load-more view are built from the application context, not the
        // activity.
        LayoutInflater newInfalter = LayoutInflater.from(getActivity().getApplicationContext());
        loadMoreView = new LoadMoreView(getActivity().getApplicationContext());
        loadMoreView.setNoMoreText("没有更多内容了");
        listView = new BaseUIRecyleView();
        listView.setBackTopYPos(DPIUtil.dip2px(60));
        listView.setIRefresh(this);
        listView.setILoadMore(this);
        listView.setOnScrollListener(this);
        listView.setLoadMoreView(loadMoreView);
        rootView = listView.onCreateView(newInfalter, null);
        // A custom pull header is installed only when the "loadingHead" argument is true. Without
        // it, loadingHead stays null and refreshStyleModel has nothing to recolour.
        if (getArguments() != null && getArguments().getBoolean("loadingHead", false)) {
            loadingHead = new LoadingHead(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingHead.setLayoutParams(layoutParams);
            String colorString = getArguments().getString("loadingHead_color", "#3d3d3d");
            int color;
            // Color.parseColor throws on an unparsable string, so a bad "loadingHead_color" falls
            // back to #3d3d3d instead of failing the view creation.
            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                color = Color.parseColor("#3d3d3d");
            }
            TextView tv = (TextView) loadingHead.findViewWithTag("com.weltetia.common.widget.LoadingHead.mTextView");
            tv.setTextColor(color);
            listView.getPullRecyclerView().setHeaderLayout(loadingHead);
            listView.getPullRecyclerView().updateUIForMode();
            listView.getTitleView().setVisibility(View.GONE);
        }
        loadMoreView.setRetry(new RetryClickListener(this));
        // FOCUS_BLOCK_DESCENDANTS keeps list children from taking focus.
        listView.getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.getRecyclerView().addOnScrollListener(new ScrollStateListener(this));
        listView.addItemDecoration(new TopOffsetDecoration(this));
        listView.getRecyclerView().addOnChildAttachStateChangeListener(new ChildAttachListener(this));
        boolean isFromActivity = false;
        if (getArguments() != null) {
            isFromActivity = getArguments().getBoolean("isFromActivity");
            // tabName is stored in a static field and travels with every exposure report in
            // reportExposures.
            AuthorViewHelper.tabName = getArguments().getString("tabName");
        }
        // When hosted directly by an activity, no visible-hint callback comes: the fragment is
        // visible from the start, and the first load is made a full refresh here as that callback
        // would, and onResume starts it (a refresh here too would make two, onResume also
        // refreshing while a full refresh is pending).
        if (isFromActivity) {
            userVisible = true;
            RefreshController.INSTANCE.startAllRefresh();
        }
        if (getActivity() != null) {
            // Guarded because getActivity() is null when the fragment is detached.
            getActivity().setExitSharedElementCallback(new SharedElementMappingCallback(this));
        }
        listView.setVisibleThreshold(6);
        return rootView;
    }

    /**
     * An empty style gives the default #3d3d3d. The colour is applied only if the custom header
     * exists and its text view is found by tag.
     */
    @Override
    public void refreshStyleModel(String refreshStyle) {
        int color;
        if (TextUtils.isEmpty(refreshStyle)) {
            color = Color.parseColor("#3d3d3d");
        } else {
            color = Color.parseColor(refreshStyle);
        }

        if (loadingHead != null && loadingHead.findViewWithTag("com.weltetia.common.widget.LoadingHead.mTextView") != null) {
            TextView tv = (TextView) loadingHead.findViewWithTag("com.weltetia.common.widget.LoadingHead.mTextView");
            tv.setTextColor(color);
        }
    }

    /**
     * Keeps the extras of the returning intent; a null intent leaves the previous extras in place.
     */
    @Override
    public void onActivityReenter(Intent data) {
        if (data != null) {
            reenterExtras = data.getExtras();
        }
    }

    /**
     * Never consumes a key, so key handling passes on.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent keyEvent) {
        return false;
    }

    private FeedLoader getDataSource() {
        if (dataSource == null) {
            dataSource = new FeedLoader();
        }

        return dataSource;
    }

    /**
     * Built once and reused, so every request from loadMore and refresh reports to the same
     * subscriptions, each event name mapped to its action.
     */
    private Observable subscribeEvents() {
        if (eventObservable != null) {
            return eventObservable;
        }
        eventObservable = new Observable()
                .subscribe("showJDProgressBar", new FollowProgressAction(this))
                .subscribe("refresh", new SetListAction(this))
                .subscribe("refresh_insert", new PrependListAction(this))
                .subscribe("loadMore", new AppendListAction(this))
                .subscribe("error", new StatusErrorAction(this))
                .subscribe("showTip", new ErrorToastAction(this))
                .subscribe("noMore", new NoMoreAction(this));
        return eventObservable;
    }

    /**
     * Runs before onCreateViews for pager-hosted fragments, which is why refresh() and
     * checkVisibleVideoItems guard against a null listView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Flushing happens only on the visible-to-hidden transition, read before userVisible is
        // overwritten, so repeated hidden hints send nothing twice.
        if (!isVisibleToUser && userVisible) {
            ReadIdCollector.getInstance().submit();
            RecommendExposureTracker.getInstance().sendExposure(getContext());
            reportExposures();
        }
        userVisible = isVisibleToUser;
        if (userVisible) {
            // The first visible hint starts a full refresh and loads at once; later hints leave
            // the decision to RefreshController.refreshIfAllRefresh.
            if (!initialRefreshDone) {
                RefreshController.INSTANCE.startAllRefresh();
                refresh();
                initialRefreshDone = true;
            } else {
                RefreshController.INSTANCE.refreshIfAllRefresh();
            }
            JDMtaUtils.sendPagePv(thisActivity, this, getPageParam(), "DiscoverFollow",
                    shop_id);
        }
        // Playback stops on every hint change; if visible, autoplay is then re-chosen from what is
        // on screen.
        FollowVideoPlayer.getInstance().stopPlay();
        if (userVisible) {
            checkVisibleVideoItems();
        }
    }

    private void reportExposures() {
        // Scroll-depth exposure is sent on a new background thread; the remaining reports run on
        // the calling thread.
        new Thread(new ScrollDepthExposureRunnable(this)).start();
        // Each id set is sent only when its joined string is non-empty and is cleared right after,
        // so the next report starts from nothing.
        if (!TextUtils.isEmpty(AuthorViewHelper.joinIds(AuthorViewHelper.brandExpoIds))) {
            JDMtaUtils.sendExposureData(thisActivity, getClass().getName(), "DiscoverFollow", AuthorViewHelper.tabName, "DiscoverFollow_BrandExpo",
                    AuthorViewHelper.joinIds(AuthorViewHelper.brandExpoIds), "", "", "");
            AuthorViewHelper.clearIds(AuthorViewHelper.brandExpoIds);
        }
        if (!TextUtils.isEmpty(AuthorViewHelper.joinIds(AuthorViewHelper.sloganCardIds))) {
            JDMtaUtils.sendExposureData(thisActivity, getClass().getName(), "DiscoverFollow", AuthorViewHelper.tabName, "DiscoverFollow_OperationExpo",
                    AuthorViewHelper.joinIds(AuthorViewHelper.sloganCardIds), "", "", "");
            AuthorViewHelper.clearIds(AuthorViewHelper.sloganCardIds);
        }
        // The two gift-card sets are sent together as their two sizes joined by an underscore. For
        // example, 3 and 0 gives "3_0". Either one being non-empty triggers the send.
        if (AuthorViewHelper.giftCardIds.size() != 0 || AuthorViewHelper.sloganGiftCardIds.size() != 0) {
            JDMtaUtils.sendExposureData(thisActivity, getClass().getName(), "DiscoverFollow", AuthorViewHelper.tabName, "DiscoverFollow_FollowGiftExpo",
                    AuthorViewHelper.giftCardIds.size() + "_" + AuthorViewHelper.sloganGiftCardIds.size(), "", "", "");
            AuthorViewHelper.clearIds(AuthorViewHelper.giftCardIds);
            AuthorViewHelper.clearIds(AuthorViewHelper.sloganGiftCardIds);
        }
        if (!TextUtils.isEmpty(AuthorViewHelper.joinIds(AuthorViewHelper.recomTopicIds))) {
            JDMtaUtils.sendExposureData(thisActivity, getClass().getName(), "DiscoverFollow", AuthorViewHelper.tabName, "DiscoverFollow_RecomTopicExpo",
                    AuthorViewHelper.joinIds(AuthorViewHelper.recomTopicIds), "", "", "");
            AuthorViewHelper.clearIds(AuthorViewHelper.recomTopicIds);
        }

        // The banner and fans-price values are read from ExposureUtil and sent, but not cleared
        // here.
        String followbannerExpo = ExposureUtil.getInstance().get("Follow_Banner_Expo");
        if (!TextUtils.isEmpty(followbannerExpo)) {
            JDMtaUtils.sendExposureDataOverLoad(thisActivity, "DiscoverFollow_BannerExpo", followbannerExpo, "", "DiscoverFollow", "关注页");
        }

        String followFanPrice = ExposureUtil.getInstance().get("DiscoverFollow_FanPriceExpo");
        if (!TextUtils.isEmpty(followFanPrice)) {
            JDMtaUtils.sendExposureDataOverLoad(thisActivity, "DiscoverFollow_FanPriceExpo", followFanPrice, "", "DiscoverFollow", "关注页");
        }
    }

    /**
     * Marks the footer as loading before requesting mode 1 (next page). RetryClickListener also
     * calls this.
     */
    public void loadMore() {
        if (loadMoreView != null) {
            loadMoreView.setStatus(ReqStatus.LOADING);
        }
        getDataSource().requestFeed(thisActivity, subscribeEvents(), 1);
    }

    /**
     * Does nothing before the view exists, and refreshRequested then stays false, so a later
     * visible onResume still refreshes.
     */
    @Override
    public void refresh() {
        if (listView != null) {
            refreshRequested = true;
            // Load-more is re-enabled and the list scrolled to the top before the mode-0 request
            // is sent.
            listView.setCanLoadMore(true);
            listView.gotoTop();
            getDataSource().requestFeed(thisActivity, subscribeEvents(), 0);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CustomSkinObservableManager.getInstance().unregisterObserver(skinListener);
        CustomRefreshStyleObservableManager.getInstance().unregisterObserver(this);
    }

    /**
     * Registers for RefreshController before any view exists; onDestroy releases it and the bitmap
     * cache.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RefreshController.INSTANCE.setRefreshable(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefreshController.INSTANCE.releaseRefreshable();
        BitmapCache.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener of an earlier resume goes first, so onDestroyView's unregister leaves none.
        CustomSkinObservableManager.getInstance().unregisterObserver(skinListener);
        skinListener = new SkinStatusListener();
        CustomSkinObservableManager.getInstance().registerObserver(skinListener);

        CustomRefreshStyleObservableManager.getInstance().registerObserver(this);

        // The skin image is used only when the cached status is 0 and the list is at its top item;
        // otherwise a plain colour is used.
        if (CustomSkinObservableManager.getInstance().getCachedStatus() == 0 && firstVisiblePosition == 0) {
            rootView.setBackgroundResource(R.drawable.follow_fragment_skin_bg);
        } else {
            rootView.setBackgroundColor(Color.parseColor("#f6f6f8"));
        }


        /**
         * 登陆 退出登陆重置数据
         */
        if (!refreshRequested && getUserVisibleHint()) {
            refresh();
        } else {
            if (!userPin.equals(LoginUserBase.getUserPin())) {
                userPin = LoginUserBase.getUserPin();
                RefreshController.INSTANCE.startAllRefresh();
                getDataSource().markNotLoaded();
                if (listView != null) {
                    listView.removeFootView(loadMoreView);
                    if (listView.getMutiTypeAdapter() != null) {
                        listView.getMutiTypeAdapter().clear();
                    }
                    listView.notifyDataSetChanged();
                }
            }
            RefreshController.INSTANCE.refreshIfAllRefresh();
        }

        // Countdowns cancelled in onStop are restarted here, but only while visible.
        if (getUserVisibleHint()) {
            JDMtaUtils.sendPagePv(thisActivity, this, getPageParam(), "DiscoverFollow", shop_id);
            CountDownManager.getInstance().refreshAll();
        }
        // VisibleRefreshRunnable is posted 200 ms later.
        post(new VisibleRefreshRunnable(this), 200);
    }

    //下拉刷新
    public void dragPullRefresh() {
        if (listView != null) {
            // Pull-to-refresh asks the loader for a refresh, then scrolls to the top and shows the
            // header's refreshing state.
            getDataSource().requestRefresh();
            listView.gotoTop();
            listView.setRefreshing();
        }
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolling (dy > 0) cancels toasts and advances lastVisiblePosition.
        if (dy > 0) {
            //向下滚动时关闭Toast
            ToastUtil.cancelToast();
            updateLastVisiblePosition();
        }
        if (listView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getRecyclerView().getLayoutManager();
            if (layoutManager != null) {
                // firstVisiblePosition is updated on every scroll. Reaching item 0 with skin
                // status 0 restores the skin image, while leaving the top changes nothing here.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition == 0 && skinStatus == 0) {
                    rootView.setBackgroundResource(R.drawable.follow_fragment_skin_bg);
                }
            }
        }

    }

    /**
     * Last first-visible position seen by onScroll; SkinStatusListener and onResume read it.
     */
    private int firstVisiblePosition = 0;

    /**
     * Walks the visible positions from top to bottom and stops at the first candidate that is
     * already playing or that starts playing. Candidates are FollowVideoItem cards and
     * FollowAuthorItem cards whose appearance is 614. The hidden-below value is the view's bottom
     * on screen minus the screen height without the bottom bar. For example, with a 2000 px
     * screen, a 147 px bar and a 400 px view at y 1700, it is 1700+400-1853 = 247 px hidden. If no
     * candidate qualifies, nothing is started.
     */
    final void checkVisibleVideoItems() {
        if (listView != null) {
            RecyclerView recyclerView = listView.getRecyclerView();
            List<AListItem> list = listView.getList();
            if (recyclerView == null || ContentCommonUtil.isListEmpty(list)) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // A missing layout manager is replaced with a vertical LinearLayoutManager so the
            // position lookups below can work.
            if (layoutManager == null) {
                //上层没有设置layoutManager
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
            }
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            // Negative positions mean there are no laid-out children.
            if (firstIndex < 0 || lastIndex < 0 || firstIndex > lastIndex) {
                return;
            }
            while (firstIndex <= lastIndex) {
                // The adapter list can be shorter than the layout's positions; the walk stops
                // there rather than index past the end.
                if (list.size() <= firstIndex) {
                    return;
                }
                View view = layoutManager.findViewByPosition(firstIndex);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (list.get(firstIndex) instanceof FollowVideoItem) {
                    FollowVideoItem item = (FollowVideoItem) list.get(firstIndex);
                    //此处要减去bottombar的高度
                    if (item.isVisibleEnough(view.getMeasuredHeight(), -view.getTop(), location[1] + view.getMeasuredHeight() - (DPIUtil.getHeight() - bottomBarHeight))) {
                        if (item.isPlaying()) {
                            //说明已经在播放
                            return;
                        } else {
                            //先执行stopPlay，再执行startAutoPlay
                            FollowVideoPlayer.getInstance().stopPlay();
                            if (item.startAutoPlay()) {
                                //开始播放
                                return;
                            }
                        }
                    }
                }

                if (list.get(firstIndex) instanceof FollowAuthorItem) {
                    FollowAuthorItem item = (FollowAuthorItem) list.get(firstIndex);
                    if (((FollowAuthorInfoEntity) item.getData()).appearance == 614) {
                        //此处要减去bottombar的高度
                        int top = -view.getTop();
                        int topFromBottom = location[1] + view.getMeasuredHeight() - (DPIUtil.getHeight() - bottomBarHeight);
                        if (item.isVisibleEnough(top, topFromBottom)) {
                            if (item.isPlaying()) {
                                //说明已经在播放
                                return;
                            } else {
                                //先执行stopPlay，再执行startAutoPlay
                                FollowVideoPlayer.getInstance().stopPlay();
                                if (item.startAutoPlay()) {
                                    //开始播放
                                    return;
                                }
                            }
                        }
                    }
                }
                firstIndex++;
            }
            return;
        }
    }

    /**
     * Keeps the maximum: with 5 stored, a new last position of 3 leaves 5, and 8 replaces it.
     */
    final void updateLastVisiblePosition() {
        if (listView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getRecyclerView().getLayoutManager();
            if (layoutManager != null) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                lastVisiblePosition = lastPosition <= lastVisiblePosition ? lastVisiblePosition : lastPosition;
            }
        }
    }

    /**
     * Returns true only if the list holds a FansPriceItem. A null or empty list gives false.
     */
    static boolean containsFansPriceItem(List<AListItem> list) {
        if (ContentCommonUtil.isListEmpty(list)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof FansPriceItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status 1 forces the plain colour anywhere in the list; any other status shows the skin image
     * only at the top item and otherwise leaves the background as it is.
     */
    private final class SkinStatusListener implements CustomSkinObservableManager.SkinListener {
        @Override
        public final void skinStatus(int skinStatus) {
            FollowFragment.this.skinStatus = skinStatus;
            if (FollowFragment.this.skinStatus == 1) {
                rootView.setBackgroundColor(Color.parseColor("#f6f6f8"));
            } else {
                if (firstVisiblePosition == 0) {
                    rootView.setBackgroundResource(R.drawable.follow_fragment_skin_bg);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same flush as on hiding, but only while visible, so a hidden fragment pausing
        // reports nothing.
        if (userVisible) {
            ReadIdCollector.getInstance().submit();
            RecommendExposureTracker.getInstance().sendExposure(getContext());
            reportExposures();
        }
        FollowVideoPlayer.getInstance().stopPlay();
        ToastUtil.cancelToast();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Countdowns are cancelled only when visible, matching the visible-only refreshAll in
        // onResume.
        if (userVisible) {
            CountDownManager.getInstance().cancelAll();
        }
    }
}

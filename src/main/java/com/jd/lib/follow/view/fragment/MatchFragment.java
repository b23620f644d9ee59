/*
 * Shows a match detail list under back, close and share buttons, using a BaseUIRecyleView with
 * pull-to-refresh turned off. onCreateViews builds the views, moves the buttons down for display
 * cutouts, reads the channel and id arguments, starts loadData and registers with EventBus;
 * onDestroy unregisters. loadData gives ArticleDetailLoader an Observable built once, whose named
 * events run the Match* actions, ShareInfoAction and BaseEventParamAction. Those actions write
 * back into listView, shareInfo, shareButton and baseEventParam. FollowEvent updates pass follow
 * state into the presenter and redraw the list.
 */
package com.jd.lib.follow.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.follow.R;
import com.jd.lib.follow.feed.ArticleDetailLoader;
import com.jd.lib.follow.model.event.FollowEvent;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.listui.BaseUIRecyleView;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.unification.uniutil.UnAndroidUtils;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.utils.DPIUtil;

import de.greenrobot.event.EventBus;

public final class MatchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so the action classes in this package can update it; it is created in
     * onCreateViews, so those actions check it for null first.
     */
    BaseUIRecyleView listView;
    /**
     * Set by ShareInfoAction only when the share URL is non-empty; onClick opens the share panel
     * only while this is non-null.
     */
    ShareInfo shareInfo;
    /**
     * Filled by BaseEventParamAction; onClick joins it with channel as baseEventParam_channel, so
     * an unset value gives the literal text null in that parameter.
     */
    String baseEventParam;
    private ArticleDetailLoader presenter;
    /**
     * Built on the first loadData call and reused, so a retry does not create a second set of
     * subscriptions.
     */
    private Observable observable;
    private String channel;
    private String itemId;
    private SimpleDraweeView backButton;
    /**
     * Package-private so ShareInfoAction can show or hide it.
     */
    SimpleDraweeView shareButton;
    private SimpleDraweeView closeButton;
    private RelativeLayout listContainer;

    @Override
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        setIsUseBasePV(false);
        View root = inflater.inflate(R.layout.fragment_match, null);
        backButton = root.findViewById(R.id.iv_match_back);
        closeButton = root.findViewById(R.id.iv_match_close);
        shareButton = root.findViewById(R.id.iv_match_share);
        listContainer = root.findViewById(R.id.layout_recycler);
        // The list is a separate BaseUIRecyleView object; its view is created here, has
        // pull-to-refresh disabled and its title hidden, then goes inside layout_recycler.
        listView = new BaseUIRecyleView();
        View recyclerView = listView.onCreateView(inflater, null);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getTitleView().setVisibility(View.GONE);
        listContainer.addView(recyclerView);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // 天窗适配
        RelativeLayout.LayoutParams backImgParams = (RelativeLayout.LayoutParams) backButton.
                getLayoutParams();
        RelativeLayout.LayoutParams closeImgParams = (RelativeLayout.LayoutParams) closeButton.
                getLayoutParams();
        RelativeLayout.LayoutParams shareImgParams = (RelativeLayout.LayoutParams) shareButton.
                getLayoutParams();
        // On a display with a cutout the three buttons sit 35dp from the top, otherwise 25dp; a
        // margin is set only when the view has RelativeLayout params.
        if (UnAndroidUtils.isDisplayCutout()) {
            if (backImgParams != null) {
                backImgParams.topMargin = DPIUtil.dip2px(35);
            }
            if (closeImgParams != null) {
                closeImgParams.topMargin = DPIUtil.dip2px(35);
            }
            if (shareImgParams != null) {
                shareImgParams.topMargin = DPIUtil.dip2px(35);
            }
        } else {
            if (backImgParams != null) {
                backImgParams.topMargin = DPIUtil.dip2px(25);
            }
            if (closeImgParams != null) {
                closeImgParams.topMargin = DPIUtil.dip2px(25);
            }
            if (shareImgParams != null) {
                shareImgParams.topMargin = DPIUtil.dip2px(25);
            }
        }
        // Setting the params again makes each view lay out with the changed top margin.
        backButton.setLayoutParams(backImgParams);
        closeButton.setLayoutParams(closeImgParams);
        shareButton.setLayoutParams(shareImgParams);

        // Without arguments, channel and itemId stay null and reach the loader as null.
        if (getArguments() != null) {
            channel = getArguments().getString("channel");
            itemId = getArguments().getString("id");
        }

        // loadData must run after listView is created above, because it does nothing while
        // listView is null.
        loadData();

        // Paired with the unregister call in onDestroy, so FollowEvent updates arrive from view
        // creation until the fragment is destroyed.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close button shows only when more than one back-stack entry exists, the same test
        // onClick uses to decide between popping and finishing.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the loader on first use, so loadData and the FollowEvent handler share one instance.
     */
    public ArticleDetailLoader getPresenter() {
        if (presenter == null) {
            presenter = new ArticleDetailLoader();
        }
        return presenter;
    }

    /**
     * Does nothing until listView exists. The first call subscribes five named events to the
     * action classes, and later calls, such as a retry from MatchRetryClickListener, reuse that
     * observable.
     */
    public void loadData() {
        if (listView != null) {
            getPresenter().load((BaseActivity) getActivity(),
                    observable != null ? observable : (observable = new Observable().subscribe("showJDProgressBar", new MatchProgressAction(this))
                            .subscribe("refresh", new MatchRefreshListAction(this))
                            .subscribe("shareInfo", new ShareInfoAction(this))
                            .subscribe("baseEventParam", new BaseEventParamAction(this))
                            .subscribe("error", new MatchErrorAction(this))), itemId, channel);
        }
    }

    //用于刷新关注状态
    @SuppressWarnings("unused")
    public void onEventMainThread(FollowEvent event) {
        // Only TYPE_MATCH_DETAIL_FOLLOW_INTERACT is handled: the follow state and follow-count
        // text go into the presenter, then the list redraws to show them; other types are ignored.
        switch (event.getType()) {
            case "TYPE_MATCH_DETAIL_FOLLOW_INTERACT":
                int followState = event.getFollowState();
                getPresenter().setFollowState(followState);
                String followNum = event.getFollowNumText();
                getPresenter().setFollowNum(followNum);
                listView.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Back pops the top fragment when more than one back-stack entry exists, and otherwise
        // finishes the activity.
        if (v.getId() == R.id.iv_match_back) {
            if (getActivity().getSupportFragmentManager()
                    .getBackStackEntryCount() > 1) {
                getActivity().getSupportFragmentManager()
                        .popBackStackImmediate();
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.iv_match_share) {
            // Sharing and its click event happen only after ShareInfoAction stored a ShareInfo
            // with a URL.
            if (shareInfo != null) {
                ShareUtil.panel(getActivity(), shareInfo);
                JDMtaUtils.onClickWithPageId(getActivity(), "DiscoverOutfit_Share", this.getClass().getName(), baseEventParam + "_" + channel, "DiscoverOutfit");
            }
        } else if (v.getId() == R.id.iv_match_close) {
            // Close always finishes the activity, whatever the back stack holds, then records the
            // close click with the same baseEventParam_channel parameter as sharing.
            getActivity().finish();
            JDMtaUtils.onClickWithPageId(thisActivity, "DiscoverOutfit_Close", thisActivity.getClass().getName(), baseEventParam + "_" + channel, "DiscoverOutfit");
        }
    }
}

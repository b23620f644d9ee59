/*
 * Consumes the follow feed response. The nested "itemList" object carries the visit and release
 * times, the tip data, a typeName and the item array, and each usable entry of that array becomes
 * one card. With typeName "followedAuthorList" every entry is an author row; otherwise its
 * appearance value picks the card. The first page, detected by the owner's offSet being 0, may get
 * extra gift, follow and topic cards and is posted as "refresh"; later pages go out as "loadMore".
 * After posting, the server's offSet and newOffSet replace the owner's values and pageCount grows
 * by one.
 */
package com.jd.lib.follow.feed;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.DiscoveryBaseEntity;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.view.card.ArticleItem;
import com.jd.lib.follow.view.card.AuthorCardItem;
import com.jd.lib.follow.view.card.AuthorGoodsItem;
import com.jd.lib.follow.view.card.AuthorItem;
import com.jd.lib.follow.view.card.BigImageAuthorItem;
import com.jd.lib.follow.view.item.floor.FollowCardItem;
import com.jd.lib.follow.view.item.floor.FollowGiftItem;
import com.jd.lib.follow.view.item.floor.FollowTopicItem;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the follow feed response into list cards and posts the outcome to the observable. The
 * owner's offSet, hasLoaded and pageCount fields carry paging state between requests.
 */
final class FollowListListener implements HttpGroup.OnAllListener {
    /**
     * When true, a network response posts "showTip", and an empty item array counts as DATA_EMPTY
     * with no "noMore" post.
     */
    private final boolean tipEnabled;
    private final Observable observable;
    private final BaseActivity activity;
    private final FollowListLoader owner;

    FollowListListener(FollowListLoader loader, Observable observable, boolean tipEnabled, BaseActivity activity) {
        this.owner = loader;
        this.observable = observable;
        this.tipEnabled = tipEnabled;
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onError(HttpError httpError) {
        observable.postMainThread("error", ReqStatus.NET_ERROR);
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        if (httpResponse == null || httpResponse.getFastJsonObject() == null) {
            observable.postMainThread("error", ReqStatus.DATA_ERROR);
        } else if (!(httpResponse.isCache() && owner.hasLoaded)) {
            List list = new ArrayList<>();
            JDJSONObject itemListJson = httpResponse.getFastJsonObject().optJSONObject("itemList");
            if (itemListJson != null) {
                JDJSONArray myFollowAuthArray = itemListJson.optJSONArray("myFollowAuth");//普通关注的作者列表
                // The visit and release times are copied to the owner before any card is built,
                // even when the item array turns out to be empty.
                owner.lastVisitTime = itemListJson.optLong("visiteTime");
                owner.releaseTime = itemListJson.optLong("releaseTime");
                String testId = itemListJson.optString("testID"); // 处理BI的testId字段
                String updateCount = itemListJson.optString("updateCount");//动态更新的个数
                // Cached responses never show the tip. An empty updateCount picks the no-more
                // text, and a count such as "3" is formatted into the author-update string.
                if (tipEnabled && !httpResponse.isCache()) {
                    // 发布提示信息：有多少作者更新了内容
                    observable.postMainThread("showTip", TextUtils.isEmpty(updateCount) ? activity.getResources().getString(R.string.follow_update_nomore) :
                            String.format(activity.getResources().getString(R.string.follow_update_author), updateCount));
                }
                //typeName的值可能为：followedAuthorList关注作者列表，feedFlowList信息流文章及关注的作者，recommendList推荐作者
                String typeName = itemListJson.optString("typeName");
                JDJSONArray itemList = itemListJson.optJSONArray("itemList");
                if (itemList == null || itemList.size() == 0) {
                    // An empty first load (tip mode) counts as empty data; otherwise it means
                    // there are no more pages: the footer shows it, and "noMore" ends the paging
                    // where the screen handles it (MyFollowActivity does not).
                    observable.postMainThread("error", tipEnabled ? ReqStatus.DATA_EMPTY : ReqStatus.NOMORE);
                    if (!tipEnabled) {
                        observable.postMainThread("noMore", ReqStatus.NOMORE);
                    }
                } else {
                    try {
                        // Card positions are i + 1, taken from the raw array index, so a skipped
                        // entry leaves a gap. For example, if entry 0 is null, entry 1 still gets
                        // position 2.
                        for (int i = 0, count = itemList.size(); i < count; i++) {
                            JDJSONObject jsonObject = itemList.getJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            FollowAuthorInfoEntity followAuthorInfoEntity = JDJSON.parseObject(jsonObject.toString(), FollowAuthorInfoEntity.class);
                            // For the followed-author list, every entry becomes the same author
                            // row with testID attached, whatever its appearance.
                            if ("followedAuthorList".equals(typeName)) {// 是否是关注作者列表
                                followAuthorInfoEntity.testID = testId;// 处理BI的testId字段
                                list.add(new AuthorItem(activity, 1, true).create(followAuthorInfoEntity));
                            } else {// 否则按appearance展示对应卡片
                                // Appearances 2 and 3 share the big-image card. Value 4 and any
                                // unlisted value produce no card.
                                switch (jsonObject.optInt("appearance")) {
                                    case 0:// 文章流
                                        list.add(new ArticleItem(activity, i + 1).create(followAuthorInfoEntity));
                                        break;
                                    case 1:// 作者信息流
                                        list.add(new AuthorCardItem(activity, i + 1).create(followAuthorInfoEntity));
                                        break;
                                    case 2://大图
                                    case 3:
                                        list.add(new BigImageAuthorItem(activity, i + 1, "DiscoverFollow").create(followAuthorInfoEntity));
                                        break;
                                    case 5://关注和推荐sku栏目
                                        list.add(new AuthorGoodsItem(activity, i + 1).create(followAuthorInfoEntity));
                                        break;
                                    case 6://关注作者列表、推荐作者列表
                                        followAuthorInfoEntity.testID = testId;
                                        list.add(new AuthorItem(activity, 0, false).create(followAuthorInfoEntity));
                                        break;
                                    default:
                                        // continue moves straight to the next entry, leaving this
                                        // item out of the list.
                                        continue;
                                }
                            }
                        }
                        // offSet still holds the value from the previous response here, because it
                        // is replaced only after posting. A value of 0 means this is the first
                        // page.
                        if (owner.offSet == 0) {//加载更多的时候不要再重复加了
                            DiscoveryBaseEntity baseEntity = new DiscoveryBaseEntity();
                            DiscoveryBaseEntity entity = new DiscoveryBaseEntity();
                            // In the recommend list, the gift card is added only for users who are
                            // not logged in, and it takes index 0, ahead of all feed cards.
                            if ("recommendList".equals(typeName)) {// 推荐列表
                                if (!LoginUserBase.hasLogin()) {
                                    //未登录的时候展示礼包
                                    baseEntity.floorType = 1543;
                                    list.add(0, new FollowGiftItem(activity).create(baseEntity));
                                }
                                // The topic card goes to index 1: after the gift card when one was
                                // added, otherwise after the first feed card, or alone when no card
                                // was added.
                                list.add(Math.min(1, list.size()), new FollowTopicItem().create(entity));
                            } else if ("feedFlowList".equals(typeName) && (myFollowAuthArray == null || (myFollowAuthArray != null && myFollowAuthArray.size() == 0))) {//没有关注的作者时
                                list.add(0, new FollowCardItem().create(baseEntity));
                                list.add(1, new FollowTopicItem().create(entity));
                            }
                        }
                        // hasLoaded is set before posting, so cached responses are ignored from
                        // now on.
                        owner.hasLoaded = true;
                        if (owner.offSet == 0) {
                            observable.postMainThread("refresh", list);
                        } else {//加载更多
                            observable.postMainThread("loadMore", list);
                        }
                        // The new offsets are stored after posting. Example: the first response
                        // posts "refresh" and returns offSet 20, so the next response sees 20 and
                        // posts "loadMore".
                        owner.offSet = itemListJson.optInt("offSet");
                        owner.newOffSet = itemListJson.optInt("newOffSet");
                        owner.pageCount++;
                        // The exposure event is sent only for the recommend list. It carries the
                        // incremented pageCount and testId joined by an underscore, e.g. page 2
                        // and testId "B" give "2_B".
                        if (typeName.equals("recommendList")) {
                            JDMtaUtils.sendExposureData(activity, activity.getClass().getName(), "DiscoverFollow", "", "Discover_FollowBIInfo", owner.pageCount + "" + "_" + testId, "", "", "");
                        }
                    } catch (Exception e) {
                        // An exception during parsing or card building posts DATA_ERROR. If it
                        // happens before hasLoaded is set, the paging state stays as it was.
                        observable.postMainThread("error", ReqStatus.DATA_ERROR);
                    }
                }
            } else {
                // A body without the nested itemList object is a DATA_ERROR rather than an empty
                // result.
                observable.postMainThread("error", ReqStatus.DATA_ERROR);
            }
        }
    }
}

/*
 * Parses one discFollowFeedExecute reply into a list of card items and writes paging and counting
 * state back into the FeedLoader that sent it. onEnd reads the optional recommendation floors
 * (topic recs, author recs, fans price) with their positions, builds head items for a refresh from
 * the user's follow state, then walks contents, skipping blank or already-seen ids and inserting
 * each floor once when displayedCount reaches its position minus one. The list is posted as
 * refresh, refresh_insert, loadMore or noMore, after which page, newPage, offSet, downwardNum and
 * upItemSize advance. Empty replies and failures post either a tip, when a refresh follows earlier
 * data, or an error status.
 */
package com.jd.lib.follow.feed;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.follow.R;
import com.jd.lib.follow.config.FollowConfig;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.AuthorRec;
import com.jd.lib.follow.model.entity.DiscoveryBaseEntity;
import com.jd.lib.follow.model.entity.FloorFansPriceEntity;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.jd.lib.follow.model.entity.TopicEntity;
import com.jd.lib.follow.model.entity.TopicFloorEntity;
import com.jd.lib.follow.view.card.ArticleItem;
import com.jd.lib.follow.view.card.AuthorCardItem;
import com.jd.lib.follow.view.card.AuthorGoodsItem;
import com.jd.lib.follow.view.card.AuthorItem;
import com.jd.lib.follow.view.card.BigImageAuthorItem;
import com.jd.lib.follow.view.card.FansPriceItem;
import com.jd.lib.follow.view.card.FollowVerticalVideoItem;
import com.jd.lib.follow.view.card.FollowVideoItem;
import com.jd.lib.follow.view.card.MatchAuthorItem;
import com.jd.lib.follow.view.card.MiaoshaItem;
import com.jd.lib.follow.view.card.NineImageItem;
import com.jd.lib.follow.view.card.TopicItem;
import com.jd.lib.follow.view.item.floor.AuthorRecItem;
import com.jd.lib.follow.view.item.floor.FollowAuthorItem;
import com.jd.lib.follow.view.item.floor.FollowCardItem;
import com.jd.lib.follow.view.item.floor.FollowGiftItem;
import com.jd.lib.follow.view.item.floor.FollowTopicItem;
import com.jd.lib.follow.view.item.floor.TopicRecItem;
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
 * One listener is made per request, and type fixes whether the reply is handled as a refresh (0)
 * or a load-more.
 */
final class FeedResponseListener implements HttpGroup.OnAllListener {
    /** 反向引用 FeedLoader，用于更新分页状态（page/offSet/displayedCount 等） */
    final FeedLoader loader; final Observable observable; final BaseActivity activity; final int type;
    public void onStart() {}
    public void onProgress(int progress, int max) {}
    FeedResponseListener(FeedLoader loader, int type, Observable observable, BaseActivity activity) {
        this.loader = loader; this.type = type; this.observable = observable; this.activity = activity;
    }
    public void onEnd(HttpResponse httpResponse) {
        // A missing body is treated as a failed request: a refresh over data already shown only
        // gets a tip so the existing cards stay, while a first load or a load-more gets
        // DATA_ERROR.
        if (httpResponse == null || httpResponse.getFastJsonObject() == null) {
            if (loader.hasLoaded && type == 0) {
                observable.postMainThread("showTip", "内容在路上，等下再来逛");
            } else {
                observable.postMainThread("error", ReqStatus.DATA_ERROR);
            }
        } else if (!httpResponse.isCache() || !loader.hasLoaded) {
            List list = new ArrayList<>();
            boolean insertedAuthorRec = false;
            JDJSONObject json = httpResponse.getFastJsonObject();
            // optInt gives 0 when a position key is missing, and displayedCount never drops below
            // 0, so a missing position never matches position minus one and that floor is not
            // placed inside the loop.
            int topicRecLoc = json.optInt("topicRecLoc");
            FollowAuthorInfoEntity topicRecEntity = new FollowAuthorInfoEntity();
            JDJSONArray topicRecs = json.optJSONArray("topicRecs");
            topicRecEntity.topicRecs = new ArrayList<>();
            if (topicRecs != null && topicRecs.size() > 0) {
                for (int idx = 0; idx < topicRecs.size(); idx++) {
                    JDJSONObject topicObj = topicRecs.optJSONObject(idx);
                    TopicFloorEntity topic = JDJSON.parseObject(topicObj.toString(), TopicFloorEntity.class);
                    topicRecEntity.topicRecs.add(topic);
                }
            }
            int authRecLoc = json.optInt("authorRecLoc");
            // The author rec entity may be null; every later use checks for null first and needs
            // at least five recAuthors before the floor is shown.
            AuthorRec authorRecEntity = JDJSON.parseObject(json.optString("authorRec"), AuthorRec.class);
            // Both values land in static fields of AuthorViewHelper, so they are shared by all its
            // users and replaced by each parsed reply, refresh or load-more.
            AuthorViewHelper.recClk = json.optString("recClk");
            AuthorViewHelper.followPlan = json.optInt("followPlan");
            int fansPriceLoc = json.optInt("fansPriceLoc");
            // The fans price floor is shown only when its items list has exactly three entries.
            FloorFansPriceEntity fansPriceEntity = JDJSON.parseObject(json.optString("fansPrice"), FloorFansPriceEntity.class);
            // Head items for a refresh depend on the user's follow and login state and go into the
            // list before any content card.
            if (type == 0) {
                ArrayList<String> follow = new ArrayList<>();
                JDJSONArray myFollowAuth = json.optJSONArray("myFollowAuth");
                if (myFollowAuth != null && myFollowAuth.size() > 0) {
                    for (int idx = 0; idx < myFollowAuth.size(); idx++) {
                        JDJSONObject followedAuthor = myFollowAuth.optJSONObject(idx);
                        follow.add(followedAuthor.optString("authorPic"));
                        // The loop stops after the fourth entry, so at most four avatar URLs are
                        // kept and myFollowCount is capped at 4; a count of 0 arises only when the
                        // array is missing or empty.
                        if (idx == 3) {
                            break;
                        }
                    }
                }
                // With no followed authors, myFollowCount becomes 0 when logged in, which makes
                // FeedLoader start a full refresh on the next refresh, or -1 when logged out.
                if (follow.size() == 0) {
                    if (LoginUserBase.hasLogin()) {
                        loader.myFollowCount = 0;
                    } else {
                        loader.myFollowCount = -1;
                    }
                    DiscoveryBaseEntity giftEntity = new DiscoveryBaseEntity();
                    DiscoveryBaseEntity topicItemEntity = new DiscoveryBaseEntity();
                    // A logged-out user gets the gift floor (floorType 1543) followed by the topic
                    // item; a logged-in user gets a single card item.
                    if (!LoginUserBase.hasLogin()) {
                        giftEntity.floorType = 1543;
                        list.add(new FollowGiftItem(activity).create(giftEntity));
                        list.add(new FollowTopicItem().create(topicItemEntity));
                    } else {
                        list.add(new FollowCardItem().create(giftEntity));
                    }
                } else {
                    loader.myFollowCount = follow.size();
                }
            }
            JDJSONArray contentsArray = json.optJSONArray("contents");
            FollowConfig.middlePageShowNew = json.optBoolean("middlePageShowNew", false);
            FollowConfig.adaptiveNineImages = json.optBoolean("adaptiveNineImages", false);
            int contentCount = 0;
            if (contentsArray != null && contentsArray.size() != 0) {
                contentCount = contentsArray.size();
            }
            // With no content cards a refresh can still show just the author rec floor; otherwise
            // a refresh over shown data gets a tip, a first load DATA_ERROR and a load-more
            // NOMORE, and these early returns leave page, offSet and the RefreshController state
            // unchanged.
            if (contentCount == 0) {
                // 无内容时，仅在刷新且推荐作者足够时继续展示推荐作者楼层
                if (type == 0 && authorRecEntity != null && authorRecEntity.recAuthors != null && authorRecEntity.recAuthors.size() >= 5) {
                    list.add(new AuthorRecItem(activity).create(authorRecEntity));
                    insertedAuthorRec = true;
                    loader.displayedCount++;
                } else if (loader.hasLoaded && type == 0) {
                    observable.postMainThread("showTip", "没有更多啦，等下再来逛");
                    return;
                } else {
                    if (type == 0) {
                        observable.postMainThread("error", ReqStatus.DATA_ERROR);
                    } else {
                        observable.postMainThread("noMore", ReqStatus.NOMORE);
                    }
                    return;
                }
            }
            try {
                boolean insertedTopicRec = false;
                boolean insertedFansPrice = false;
                int cardIdx = 0;
                // 1 表示尚未处理任何内容卡片
                int noCardAdded = 1;
                // A full refresh clears the dedupe set before ids are checked, so ids from the old
                // list do not filter the new one. A load-more keeps them.
                if (type == 0 && RefreshController.INSTANCE.isAllRefresh()) {
                    loader.seenIds.clear();
                    // The increment after the loop raises this to 2, so the request after a full
                    // refresh sends newPage 2.
                    loader.newPage = 1;
                }
                while (cardIdx < contentCount) {
                    JDJSONObject card = contentsArray.getJSONObject(cardIdx);
                    if (card != null) {
                        String cardId = card.optString("id");
                        // Cards with an empty id or an id already in seenIds are skipped entirely
                        // and add nothing to any count.
                        if (!TextUtils.isEmpty(cardId) && !loader.seenIds.contains(cardId)) {
                            // displayedCount counts both cards and inserted floors, so a floor at
                            // position loc goes in just before the item that would take that slot;
                            // e.g. authorRecLoc 3 with two items counted gives 2 == 3 - 1, the
                            // floor is added and counted, and the current card follows it. Each
                            // floor is placed at most once per reply, and the author rec only on a
                            // refresh.
                            if (type == 0 && !insertedAuthorRec && loader.displayedCount == authRecLoc - 1 && authorRecEntity != null && authorRecEntity.recAuthors != null && authorRecEntity.recAuthors.size() >= 5) {
                                list.add(new AuthorRecItem(activity).create(authorRecEntity));
                                insertedAuthorRec = true;
                                loader.displayedCount++;
                            }
                            if (!insertedTopicRec && loader.displayedCount == topicRecLoc - 1 && topicRecEntity.topicRecs.size() > 0) {
                                list.add(new TopicRecItem(activity).create(topicRecEntity));
                                insertedTopicRec = true;
                                loader.displayedCount++;
                            }
                            if (!insertedFansPrice && loader.displayedCount == fansPriceLoc - 1 && fansPriceEntity != null && fansPriceEntity.items.size() == 3) {
                                // Taken before the add, so it holds the index the fans price floor
                                // gets in this reply's list.
                                FeedLoader.fansPriceIndex = list.size();
                                list.add(new FansPriceItem(activity).create(fansPriceEntity));
                                insertedFansPrice = true;
                                loader.displayedCount++;
                            }
                            // The card is counted and its id recorded before its appearance is
                            // checked; the default branch below reverses these steps for unknown
                            // appearances.
                            loader.displayedCount++;
                            if (card.optInt("isRec") == 1) {
                                loader.recCount++;
                            }
                            loader.seenIds.add(cardId);
                            // topicList and listImages are rebuilt from the card's arrays after
                            // the bulk parse, so they are empty lists rather than null when the
                            // card has none.
                            FollowAuthorInfoEntity entity = JDJSON.parseObject(card.toString(), FollowAuthorInfoEntity.class);
                            JDJSONArray entityTopic = card.optJSONArray("topicList");
                            entity.topicList = new ArrayList<>();
                            if (entityTopic != null && entityTopic.size() > 0) {
                                for (int topicIdx = 0; topicIdx < entityTopic.size(); topicIdx++) {
                                    JDJSONObject topicJson = entityTopic.optJSONObject(topicIdx);
                                    TopicEntity topicEntity = JDJSON.parseObject(topicJson.toString(), TopicEntity.class);
                                    entity.topicList.add(topicEntity);
                                }
                            }
                            JDJSONArray listImagesArr = card.optJSONArray("listImages");
                            entity.listImages = new ArrayList<>();
                            if (listImagesArr != null && listImagesArr.size() > 0) {
                                for (int imageIdx = 0; imageIdx < listImagesArr.size(); imageIdx++) {
                                    // Images that parse to null are dropped.
                                    NineImageEntity nineImageBean = JDJSON.parseObject(listImagesArr.optString(imageIdx), NineImageEntity.class);
                                    if (nineImageBean != null) {
                                        entity.listImages.add(nineImageBean);
                                    }
                                }
                            }
                            String nFrom = "followedAuthorList";
                            if (nFrom.equals("")) {
                                entity.testID = "";
                                list.add(new AuthorItem(activity, 1, true).create(entity));
                                noCardAdded = 0;
                            } else {
                                // appearance chooses the item class; most items get cardIdx + 1,
                                // the 1-based index in the contents array, which also counts
                                // skipped and duplicate cards rather than the index in list.
                                int appearance = card.optInt("appearance");
                                switch (appearance) {
                                    case 0:
                                        list.add(new ArticleItem(activity, cardIdx + 1).create(entity));
                                        noCardAdded = 0;
                                        break;
                                    case 1:
                                        list.add(new AuthorCardItem(activity, cardIdx + 1).create(entity));
                                        noCardAdded = 0;
                                        break;
                                    case 2:
                                        // videoFlag 1 selects the video item; any other value
                                        // falls back to the big image item.
                                        if (card.optInt("videoFlag") == 1) {
                                            list.add(new FollowVideoItem(activity, cardIdx + 1, "DiscoverFollow").create(entity));
                                        } else {
                                            list.add(new BigImageAuthorItem(activity, cardIdx + 1, "DiscoverFollow").create(entity));
                                        }
                                        noCardAdded = 0;
                                        break;
                                    case 3:
                                        list.add(new BigImageAuthorItem(activity, cardIdx + 1, "DiscoverFollow").create(entity));
                                        noCardAdded = 0;
                                        break;
                                    case 5:
                                        list.add(new AuthorGoodsItem(activity, cardIdx + 1).create(entity));
                                        noCardAdded = 0;
                                        break;
                                    case 6:
                                        entity.testID = "";
                                        list.add(new AuthorItem(activity, 0, false).create(entity));
                                        noCardAdded = 0;
                                        break;
                                    // Appearances 7, 8, 24 and 10000 add nothing when their
                                    // required data is empty, yet the card stays counted and its
                                    // id stays in seenIds.
                                    case 7:
                                        if (entity.listImages != null && entity.listImages.size() > 0) {
                                            list.add(new NineImageItem(activity, cardIdx + 1, "DiscoverFollow").create(entity));
                                            noCardAdded = 0;
                                            break;
                                        }
                                        break;
                                    case 8:
                                        if (entity.articlePositionSkus == null || entity.articlePositionSkus.size() <= 0) {
                                            break;
                                        }
                                        list.add(new MatchAuthorItem(activity, cardIdx + 1, "DiscoverFollow").create(entity));
                                        noCardAdded = 0;
                                        break;
                                    case 24:
                                        if (entity.listImages != null && entity.listImages.size() > 0) {
                                            list.add(new MiaoshaItem(activity).create(entity));
                                            noCardAdded = 0;
                                            break;
                                        }
                                        break;
                                    case 25:
                                        list.add(new FollowVerticalVideoItem(activity, cardIdx + 1).create(entity));
                                        noCardAdded = 0;
                                        break;
                                    case 10000:
                                        if (!TextUtils.isEmpty(entity.title)) {
                                            list.add(new TopicItem(activity, cardIdx + 1).create(entity));
                                            noCardAdded = 0;
                                            break;
                                        }
                                        break;
                                    case 611:
                                    case 612:
                                    case 613:
                                    case 614:
                                        list.add(new FollowAuthorItem(activity, cardIdx + 1).create(entity));
                                        break;
                                    default:
                                        // Unknown appearance: the counts and the seenIds entry
                                        // made above are taken back, so the card is not reported
                                        // and is not blocked if a later reply sends it again.
                                        loader.displayedCount--;
                                        if (card.optInt("isRec") == 1) {
                                            loader.recCount--;
                                        }
                                        loader.seenIds.remove(cardId);
                                        break;
                                }
                                // Reached for every card that passed the id check, unknown
                                // appearances included, so noCardAdded stays 1 only when no card
                                // had a new non-empty id.
                                noCardAdded = 0;
                            }
                        }
                    }
                    cardIdx++;
                }
                // A refresh in which no card got through still shows the author rec floor at the
                // end, if it was not placed earlier and has five or more authors.
                if (type == 0 && noCardAdded != 0 && !insertedAuthorRec && authorRecEntity != null && authorRecEntity.recAuthors != null && authorRecEntity.recAuthors.size() >= 5) {
                    list.add(new AuthorRecItem(activity).create(authorRecEntity));
                    insertedAuthorRec = true;
                    loader.displayedCount++;
                }
                // The topic rec and author rec floors are taken out of displayedCount before the
                // tip, and the reduced value is also what upItemSize and the click event use; e.g.
                // four new cards plus the author rec floor give 5, minus 1 shows 4, while 0 shows
                // the no-more text. Cached replies get no tip.
                if (type == 0 && !httpResponse.isCache()) {
                    if (insertedTopicRec) {
                        loader.displayedCount--;
                    }
                    String tipText = "";
                    if (insertedAuthorRec) {
                        loader.displayedCount--;
                    }
                    if (loader.displayedCount == 0) {
                        tipText = activity.getResources().getString(R.string.follow_update_nomore);
                    } else {
                        tipText = String.format(activity.getResources().getString(R.string.follow_update_author), String.valueOf(loader.displayedCount));
                    }
                    observable.postMainThread("showTip", tipText);
                }
                // Set for cached replies too, so any later cached reply is ignored.
                loader.hasLoaded = true;
                loader.newPage++;
                if (type == 0) {
                    // upItemSize grows by this refresh's count only when no eligible author rec
                    // came back; a reply with five or more recommended authors resets it to 0, and
                    // the value is sent with the next refresh.
                    if (authorRecEntity == null || authorRecEntity.recAuthors == null || authorRecEntity.recAuthors.size() < 5) {
                        loader.upItemSize = loader.upItemSize + loader.displayedCount;
                    } else {
                        loader.upItemSize = 0;
                    }
                    // A full refresh replaces the whole list and restarts paging: upwardTime goes
                    // to 0 and then 1 below, downwardNum to 0 before this reply's biListSize is
                    // added, and page to 1 then 2 for the next load-more. Any other refresh
                    // inserts its items at the top and leaves page alone.
                    if (RefreshController.INSTANCE.isAllRefresh()) {
                        observable.postMainThread("refresh", list);
                        loader.upwardTime = 0;
                        loader.downwardNum = 0;
                        loader.page = 1;
                        loader.page++;
                    } else {
                        observable.postMainThread("refresh_insert", list);
                    }
                    loader.upwardTime++;
                    // The event name tells a user-started refresh from an automatic one, and
                    // clearing the flag limits it to one refresh; both events carry displayedCount
                    // and recCount joined by an underscore, e.g. "4_1".
                    if (loader.refreshRequested) {
                        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_ClickRefresh", activity.getClass().getName(), loader.displayedCount + "_" + loader.recCount, "DiscoverFollow");
                        loader.refreshRequested = false;
                    } else {
                        JDMtaUtils.onClickWithPageId(activity, "Discover_FollowRefresh", activity.getClass().getName(), loader.displayedCount + "_" + loader.recCount, "DiscoverFollow");
                    }
                } else {
                    // An empty load-more list reports NOMORE, yet page still advances below.
                    if (list.size() > 0) {
                        observable.postMainThread("loadMore", list);
                    } else {
                        observable.postMainThread("noMore", ReqStatus.NOMORE);
                    }
                    loader.page++;
                }
                // offSet is replaced by the server's value each reply, while downwardNum keeps
                // adding each reply's biListSize.
                loader.offSet = json.optString("offSet");
                loader.downwardNum = loader.downwardNum + json.optInt("biListSize");
                // Reached only when a refresh parses; on an exception this reset is skipped, and a
                // load-more leaves a pending full refresh for the next resume.
                if (type == 0) {
                    RefreshController.INSTANCE.resetToNormal();
                }
            } catch (Exception e) {
                // Any exception while building the list posts the same tip-or-error choice as a
                // missing body; counters and seenIds entries changed before the throw are kept,
                // and paging does not advance.
                if (loader.hasLoaded && type == 0) {
                    observable.postMainThread("showTip", "内容在路上，等下再来逛");
                } else {
                    observable.postMainThread("error", ReqStatus.DATA_ERROR);
                }
            }
        }
    }

    @Override
    public void onError(HttpError error) {
        // On a network error a refresh over shown data keeps the list and shows a tip; otherwise
        // NET_ERROR is posted.
        if (loader.hasLoaded && type == 0) {
            observable.postMainThread("showTip", "网络异常，请检查网络连接后重试");
        } else {
            observable.postMainThread("error", ReqStatus.NET_ERROR);
        }
    }
}

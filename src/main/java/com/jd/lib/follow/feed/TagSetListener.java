/*
 * Turns a tag set page response into cards and paging events for TagSetLoader. An optional
 * "tagShow" object fills a FollowTopicEntity that is posted as "updateTitle". Each entry of "list"
 * is parsed with its image and topic lists and appended to that entity; entries with appearance 2,
 * 7 or 8 also become a card. The loader's page decides between "refresh" and "loadMore" and
 * advances only after a non-empty page, and loaded then causes later cached responses to be
 * ignored.
 */
package com.jd.lib.follow.feed;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.FollowTopicEntity;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.jd.lib.follow.model.entity.TopicEntity;
import com.jd.lib.follow.view.card.BigImageAuthorItem;
import com.jd.lib.follow.view.card.FollowVideoItem;
import com.jd.lib.follow.view.card.MatchAuthorItem;
import com.jd.lib.follow.view.card.NineImageItem;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

final class TagSetListener implements HttpGroup.OnAllListener {
    private final Observable observable;
    private final BaseActivity activity;
    private final TagSetLoader loader;

    TagSetListener(TagSetLoader loader, Observable observable, BaseActivity baseActivity) {
        this.loader = loader;
        this.observable = observable;
        this.activity = baseActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onError(HttpError httpError) {
        // Network failures post NET_ERROR and leave page and loaded unchanged.
        observable.postMainThread("error", ReqStatus.NET_ERROR);
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        if (httpResponse == null || httpResponse.getFastJsonObject() == null) {
            observable.postMainThread("error", ReqStatus.DATA_ERROR);
        } else if (!(httpResponse.isCache() && loader.loaded)) {
            List list = new ArrayList<>();
            JDJSONObject data = httpResponse.getFastJsonObject();
            FollowTopicEntity entity = new FollowTopicEntity();
            // code is read from the top level and set on the entity whether or not tagShow is
            // present.
            entity.code = data.optString("code");
            JDJSONObject tagShow = data.optJSONObject("tagShow");
            if (tagShow != null) {
                entity.banner = tagShow.optString("banner");
                entity.context = tagShow.optString("context");
                entity.id = tagShow.optString("id");
                entity.imgUrl = tagShow.optString("imgUrl");
                entity.name = tagShow.optString("name");
                entity.position = tagShow.optString("position");
                entity.priceShow = tagShow.optString("priceShow");
                entity.subPosition = tagShow.optString("subPosition");
                entity.pv = tagShow.optString("pageViewStr");
                entity.author = tagShow.optString("author");
                // updateTitle is posted only when tagShow exists. The same entity object later
                // receives followAuthorInfoList.
                observable.postMainThread("updateTitle", entity);
            }
            JDJSONArray jsonArray = data.optJSONArray("list");
            if (jsonArray != null && jsonArray.size() > 0) {//列表数据
                entity.followAuthorInfoList = new ArrayList<FollowAuthorInfoEntity>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JDJSONObject jsonObject = jsonArray.optJSONObject(i);
                    FollowAuthorInfoEntity followAuthorInfoEntity = JDJSON.parseObject(jsonObject.toString(), FollowAuthorInfoEntity.class);
                    JDJSONArray nineImageArray = jsonObject.optJSONArray("listImages");
                    // listImages is always replaced by a fresh list, so it is empty rather than
                    // null when the entry has no images.
                    followAuthorInfoEntity.listImages = new ArrayList<>();//大图列表集合
                    if (nineImageArray != null && nineImageArray.size() > 0) {
                        for (int j = 0; j < nineImageArray.size(); j++) {
                            NineImageEntity nineImageEntity = JDJSON.parseObject(nineImageArray.optJSONObject(j).toString(), NineImageEntity.class);
                            followAuthorInfoEntity.listImages.add(nineImageEntity);
                        }
                    }
                    JDJSONArray topicList = jsonObject.optJSONArray("topicList");
                    // topicList is likewise always a non-null list, filled only from the entry's
                    // "topicList" array.
                    followAuthorInfoEntity.topicList = new ArrayList<>();
                    if (topicList != null && topicList.size() > 0) {//判断该文章是否包含话题
                        for (int n = 0; n < topicList.size(); n++) {
                            JDJSONObject topicJson = topicList.optJSONObject(n);
                            TopicEntity topicEntity = new TopicEntity();
                            topicEntity.id = topicJson.optString("id");//话题id
                            topicEntity.name = topicJson.optString("name");
                            // jump is stored as JSON text inside the topic and is parsed from that
                            // text.
                            topicEntity.jump = JDJSON.parseObject(topicJson.optString("jump"), JumpEntity.class);
                            followAuthorInfoEntity.topicList.add(topicEntity);
                        }
                    }
                    // Every parsed entry joins the entity's list, including entries whose
                    // appearance yields no card.
                    entity.followAuthorInfoList.add(followAuthorInfoEntity);
                    // Card choice: appearance 2 becomes a video card when videoFlag is 1 and a
                    // big-image card otherwise, 7 becomes a nine-image card and 8 a match card.
                    // Positions are i + 1 from the array index.
                    switch (followAuthorInfoEntity.appearance) {
                        case 2://大图
                            if (jsonObject.optInt("videoFlag") == 1) {//视频文章
                                list.add(new FollowVideoItem(activity, i + 1, "DiscoverTopic").create(followAuthorInfoEntity));
                            } else {
                                list.add(new BigImageAuthorItem(activity, i + 1, "DiscoverTopic").create(followAuthorInfoEntity));
                            }
                            break;
                        case 7://九宫格
                            list.add(new NineImageItem(activity, i + 1, "DiscoverTopic").create(followAuthorInfoEntity));
                            break;
                        case 8://搭配图
                            list.add(new MatchAuthorItem(activity, i + 1, "DiscoverTopic").create(followAuthorInfoEntity));
                            break;
                        // Other appearances add no card, so the posted list can be shorter than
                        // the array.
                        default:
                            break;
                    }
                }
                // Example: a reset load uses page 1, posts "refresh" and moves page to 2. The next
                // load posts "loadMore" and moves it to 3.
                if (loader.page > 1) {//非第一页
                    observable.postMainThread("loadMore", list);
                } else {
                    observable.postMainThread("refresh", list);
                }
                loader.page += 1;
                loader.loaded = true;
            } else {//列表无数据
                if (loader.page > 1) {//非第一页
                    observable.postMainThread("noMore", ReqStatus.NOMORE);
                } else {
                    observable.postMainThread("error", ReqStatus.DATA_EMPTY);
                }
            }
        }
    }
}

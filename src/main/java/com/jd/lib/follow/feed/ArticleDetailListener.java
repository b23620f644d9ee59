/*
 * Handles the response of the article detail request started by ArticleDetailLoader.load and turns
 * it into the cards of a detail page. onEnd parses the "data" object into a MatchEntity and copies
 * the follow state and follow count back to the loader. It then builds cards in a fixed order:
 * optional head card, the detail card, optional related goods, optional author card and optional
 * similar articles. The card list, the share info and the event parameter are posted to the
 * observable on the main thread, in that order. Failures become an "error" post carrying a
 * ReqStatus, not a thrown exception.
 */
package com.jd.lib.follow.feed;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.follow.model.entity.match.AuthorInfoEntity;
import com.jd.lib.follow.model.entity.match.FloorMatchHeadEntity;
import com.jd.lib.follow.model.entity.match.FloorRelatedArticleEntity;
import com.jd.lib.follow.model.entity.match.FloorRelatedSkuEntity;
import com.jd.lib.follow.model.entity.match.MatchEntity;
import com.jd.lib.follow.view.author.card.AuthorVerticalItem;
import com.jd.lib.follow.view.card.detail.MatchDetailItem;
import com.jd.lib.follow.view.card.detail.MatchHeadItem;
import com.jd.lib.follow.view.card.detail.RelatedArticleItem;
import com.jd.lib.follow.view.card.detail.RelatedSkuItem;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * load creates one instance per request, so each listener writes back only to the loader that
 * issued it.
 */
final class ArticleDetailListener implements HttpGroup.OnAllListener {
    private final Observable observable;
    private final BaseActivity activity;
    private final ArticleDetailLoader loader;

    ArticleDetailListener(ArticleDetailLoader loader, Observable observable, BaseActivity baseActivity) {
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
        // Any transport failure maps to NET_ERROR, and nothing is written to the loader.
        observable.postMainThread("error", ReqStatus.NET_ERROR);
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        // A missing response or body is a DATA_ERROR. This differs from the DATA_EMPTY posted when
        // only the "data" object is absent.
        if (httpResponse == null || httpResponse.getFastJsonObject() == null) {
            observable.postMainThread("error", ReqStatus.DATA_ERROR);
        } else if (!(httpResponse.isCache())) {
            try {
                List list = new ArrayList<>();
                JDJSONObject json = httpResponse.getFastJsonObject();
                // A body without a "data" object ends here with DATA_EMPTY, before any parsing or
                // loader update.
                if (json.optJSONObject("data") == null) {
                    observable.postMainThread("error", ReqStatus.DATA_EMPTY);
                    return;
                }
                // The data object is serialized back to text and parsed into MatchEntity. A parse
                // exception lands in the catch below as DATA_ERROR.
                MatchEntity matchEntity = JDJSON.parseObject(json.optJSONObject("data").toString(), MatchEntity.class);
                if (matchEntity != null) {
                    // The follow state and count are stored on the loader before any card is
                    // built. The loader's getters therefore reflect this response even if card
                    // building later throws.
                    loader.setFollowState(matchEntity.hasfollowed);
                    loader.setFollowNum(matchEntity.followNumStr);
                    // authorPageJump sits beside "data" at the top level, not inside it. It is
                    // attached to the entity here so that the author card built below can copy it.
                    if (json.optJSONObject("authorPageJump") != null) {
                        matchEntity.authorPageJump = JDJSON.parseObject(json.optJSONObject("authorPageJump").toString(), JumpEntity.class);
                    }
                    // The head card is built only when the description list is non-empty, and it
                    // gets its own CpsEntity.
                    if (matchEntity.description != null && matchEntity.description.size() > 0) {//具有”种草“文案
                        FloorMatchHeadEntity floorMatchHeadEntity = new FloorMatchHeadEntity();
                        floorMatchHeadEntity.cpsEntity = ArticleDetailLoader.buildCpsEntity(matchEntity);
                        floorMatchHeadEntity.matchDescriptionEntities = matchEntity.description;
                        floorMatchHeadEntity.anchorImg = matchEntity.anchorImg;
                        floorMatchHeadEntity.anchorDocument = matchEntity.anchorDocument;
                        // Every card gets the same event parameter, id + "_" + authorId. For id
                        // 812 and authorId 37 that is "812_37", which is also posted on its own at
                        // the end.
                        floorMatchHeadEntity.baseEventParam = matchEntity.id + "_" + matchEntity.authorId;
                        list.add(new MatchHeadItem(activity).create(floorMatchHeadEntity));
                    }
                    // The detail card is added unconditionally, so a parsed entity always yields
                    // at least one card. It is placed after the head card when there is one.
                    list.add(new MatchDetailItem(activity).create(matchEntity));
                    if (matchEntity.relatedSkus != null && matchEntity.relatedSkus.size() > 0) {//关联的sku
                        FloorRelatedSkuEntity relatedSkuEntity = new FloorRelatedSkuEntity();
                        relatedSkuEntity.relatedSkus = matchEntity.relatedSkus;
                        relatedSkuEntity.relatedSkusStyle = matchEntity.relatedSkusStyle;
                        relatedSkuEntity.cpsEntity = ArticleDetailLoader.buildCpsEntity(matchEntity);
                        relatedSkuEntity.imghost = matchEntity.imghost;
                        relatedSkuEntity.baseEventParam = matchEntity.id + "_" + matchEntity.authorId;
                        list.add(new RelatedSkuItem(activity).create(relatedSkuEntity));
                    }
                    // The author card appears only when floorAuthorInfo is exactly 1; any other
                    // value omits it. It copies the follow state, counts, jump and button images
                    // from the entity.
                    if (matchEntity.floorAuthorInfo == 1) {//作者简介卡
                        AuthorInfoEntity authorInfoEntity = new AuthorInfoEntity();
                        authorInfoEntity.authorPic = matchEntity.authorPic;
                        authorInfoEntity.authorName = matchEntity.authorName;
                        authorInfoEntity.followNumStr = matchEntity.followNumStr;
                        authorInfoEntity.authorArticleNum = matchEntity.authorArticleNum;
                        authorInfoEntity.authorArticleNumStr = matchEntity.authorArticleNumStr;
                        authorInfoEntity.hasfollowed = matchEntity.hasfollowed;
                        authorInfoEntity.authorId = matchEntity.authorId;
                        authorInfoEntity.authorPageJump = matchEntity.authorPageJump;
                        authorInfoEntity.baseEventParam = matchEntity.id + "_" + matchEntity.authorId;
                        authorInfoEntity.followButtonImg = matchEntity.followButtonImg;
                        authorInfoEntity.unfollowButtonImg = matchEntity.unfollowButtonImg;
                        authorInfoEntity.authInfoFollowButtonImg = matchEntity.authInfoFollowButtonImg;
                        authorInfoEntity.authInfoUnfollowButtonImg = matchEntity.authInfoUnfollowButtonImg;
                        authorInfoEntity.imghost = matchEntity.imghost;
                        list.add(new AuthorVerticalItem(activity).create(authorInfoEntity));//作者简介卡
                    }

                    // Similar articles come last, and this floor also takes the entity's style.
                    if (matchEntity.similarArticle != null && matchEntity.similarArticle.size() > 0) {//相似文章集合
                        FloorRelatedArticleEntity relatedArticleEntity = new FloorRelatedArticleEntity();
                        relatedArticleEntity.similarArticle = matchEntity.similarArticle;
                        relatedArticleEntity.similarArticleStyle = matchEntity.similarArticleStyle;
                        relatedArticleEntity.imghost = matchEntity.imghost;
                        relatedArticleEntity.baseEventParam = matchEntity.id + "_" + matchEntity.authorId;
                        relatedArticleEntity.style = matchEntity.style;
                        list.add(new RelatedArticleItem(activity).create(relatedArticleEntity));
                    }
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(matchEntity.title);
                    shareInfo.setSummary(matchEntity.shareDesc);
                    // The icon URL is a plain concatenation of imghost and shareImage, e.g.
                    // "img.host/" + "a.jpg" gives "img.host/a.jpg".
                    shareInfo.setIconUrl(matchEntity.imghost + matchEntity.shareImage);
                    shareInfo.setUrl(matchEntity.shareUrl);
                    // The cards are posted as "refresh" before the share info and event parameter,
                    // so a subscriber receives the cards first.
                    observable.postMainThread("refresh", list);
                    observable.postMainThread("shareInfo", shareInfo);
                    observable.postMainThread("baseEventParam", matchEntity.id + "_" + matchEntity.authorId);
                }

            } catch (Exception e) {
                // Any exception while parsing or building cards becomes DATA_ERROR. By then the
                // loader's follow fields may already hold values from this response.
                observable.postMainThread("error", ReqStatus.DATA_ERROR);
            }
        }
    }
}

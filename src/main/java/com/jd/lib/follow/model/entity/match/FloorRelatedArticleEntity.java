/*
 * Related-articles floor: an int style, title styling and the article list.
 */
package com.jd.lib.follow.model.entity.match;

import java.util.List;

public class FloorRelatedArticleEntity extends MatchBaseEntity {
    public int style;
    public FloorStyleEntity similarArticleStyle;
    public List<RelatedArticleEntity> similarArticle;
}

/*
 * Head floor of a match page: main text and image, a list of description blocks, and cps tracking
 * fields.
 */
package com.jd.lib.follow.model.entity.match;

import java.util.List;

public class FloorMatchHeadEntity extends MatchBaseEntity {
    public String anchorDocument;
    public String anchorImg;
    /* 文章描述  */
    public List<MatchDescriptionEntity> matchDescriptionEntities;
    /* cps参数  */
    public CpsEntity cpsEntity;
}

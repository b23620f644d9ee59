/*
 * Related-skus floor: title styling, the sku list and cps tracking fields.
 */
package com.jd.lib.follow.model.entity.match;

import java.util.List;

public class FloorRelatedSkuEntity extends MatchBaseEntity {
    public FloorStyleEntity relatedSkusStyle;
    public List<AnchorTagSkuEntity> relatedSkus;
    public CpsEntity cpsEntity;
}

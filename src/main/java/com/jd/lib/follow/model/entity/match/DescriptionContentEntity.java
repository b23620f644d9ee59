package com.jd.lib.follow.model.entity.match;

import java.util.List;

/**
 * Payload of one description block; which fields matter depends on its type.
 */
public class DescriptionContentEntity {
    public String img;
    /** Words of the text-only block types (1, 2, 3, 5). */
    public String text;

    /**
     * 楼层描述的标签组合
     */
    public List<AnchorTagEntity> articlePositionSkus;

}

/*
 * Title styling shared by floors: a list of icons and one text block.
 */
package com.jd.lib.follow.model.entity.match;

import java.util.List;

public class FloorStyleEntity {
    public List<FloorIconEntity> icon;
    public FloorDocEntity document;
}

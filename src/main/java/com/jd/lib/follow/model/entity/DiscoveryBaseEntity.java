/*
 * Base type holding only an int floorType, inherited by FollowAuthorInfoEntity and
 * FollowTopicEntity.
 */
package com.jd.lib.follow.model.entity;

public class DiscoveryBaseEntity {
    public int floorType;
}

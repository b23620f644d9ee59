/*
 * Plain topic reference: an id, a name and a jump target.
 */
package com.jd.lib.follow.model.entity;

import com.weltetia.common.entity.JumpEntity;

public class TopicEntity {

    public String id;
    public String name;
    public JumpEntity jump;
}

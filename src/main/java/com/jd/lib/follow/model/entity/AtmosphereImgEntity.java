/*
 * Plain holder for two image strings, top and upper-right, and one jump target.
 */
package com.jd.lib.follow.model.entity;

import com.weltetia.common.entity.JumpEntity;

public class AtmosphereImgEntity {
    public String top;
    public String upperRight;
    public JumpEntity jump;
}

/*
 * Article entry in a related-articles floor: title, cover image, jump target and author data. The
 * class declares its own authorId, which hides the inherited MatchBaseEntity.authorId, so the
 * value read depends on the declared type of the reference.
 */
package com.jd.lib.follow.model.entity.match;

import com.weltetia.common.entity.JumpEntity;

public class RelatedArticleEntity extends MatchBaseEntity {
    public String title;
    //关注 作者id
    public String authorId;
    //关注 作者名称
    public String authorName;
    //关注 作者头像
    public String authorPic;
    public JumpEntity authorPageJump;
    public String indexImage;
    public JumpEntity jump;
}

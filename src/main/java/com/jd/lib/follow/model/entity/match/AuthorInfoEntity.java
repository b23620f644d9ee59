package com.jd.lib.follow.model.entity.match;

import com.weltetia.common.entity.JumpEntity;

/**
 * 关联作者信息
 */
public class AuthorInfoEntity extends MatchBaseEntity {
    //关联作者名称
    public String authorName;
    //关联作者头像
    public String authorPic;
    //关联作者信息页跳转地址
    public JumpEntity authorPageJump;
    //已关注标识  0:未关注  1:已关注
    public int hasfollowed;
    //关注数
    public String followNumStr;
    //关联作者文章数
    public String authorArticleNum;
    //关联作者文章数展示文案
    public String authorArticleNumStr;
    //作者信息「无关注」按钮图片
    public String authInfoUnfollowButtonImg;
    //作者信息「已关注」按钮图片
    public String authInfoFollowButtonImg;
}

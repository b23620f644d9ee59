/*
 * Shows or hides a text tag with an optional icon in a list item. Empty text hides the whole tag;
 * text with no URL hides only the icon. The icon is collapsed to zero size before loading, and
 * ImageSizeListener grows it to 13dp when the image arrives, so a failed load takes no space.
 */
package com.jd.lib.follow.author.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;

/**
 * 标签处理类
 */
public final class TagViewBinder {

    public static void bindTag(ViewHolder holder, String tagText, String url) {
        View tagContent = holder.getView(R.id.tag_content);
        if (TextUtils.isEmpty(tagText)) {
            tagContent.setVisibility(View.GONE);
            return;
        }

        tagContent.setVisibility(View.VISIBLE);
        TextView tagTextView = (TextView) holder.getView(R.id.tag_text);
        tagTextView.setText(tagText);
        final SimpleDraweeView tagImageView = (SimpleDraweeView) holder.getView(R.id.tag_img);
        if (TextUtils.isEmpty(url)) {
            tagImageView.setVisibility(View.GONE);
            return;
        }

        tagImageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = tagImageView.getLayoutParams();
        // These same params are passed to the listener, which writes the final size into them.
        params.height = 0;
        params.width = 0;
        tagImageView.setLayoutParams(params);
        JDImageUtils.displayImage(url, tagImageView, JDDisplayImageOptions.createSimple(), false,
                new ImageSizeListener(tagImageView, params), null);
    }


}

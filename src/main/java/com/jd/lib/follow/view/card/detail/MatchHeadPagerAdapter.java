/*
 * Supplies the head pager's pages and listens to its page changes. instantiateItem builds one
 * FrameLayout per entry with the image filling it, plus a MatchTag for each SKU tag whose
 * percentages lie strictly between 0 and 100, placed from the screen width. destroyItem removes
 * that layout. The page layout itself is the pager's key object, which isViewFromObject relies on.
 * onPageSelected rewrites the indicator, and MatchHeadItem calls it once for page 0 after setting
 * the adapter.
 */
package com.jd.lib.follow.view.card.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.model.entity.match.AnchorTagEntity;
import com.jd.lib.follow.model.entity.match.DescriptionContentEntity;
import com.jd.lib.follow.view.widget.MatchTag;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

/**
 * Pages of the head pager: one square image per entry with a MatchTag for each of its
 * articlePositionSkus. It also keeps the "page/count" indicator up to date.
 */
final class MatchHeadPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final Context context;
    /**
     * Read for both getCount and the indicator text, so both show the same total.
     */
    private final List<DescriptionContentEntity> pages;
    private final TextView indicator;

    MatchHeadPagerAdapter(Context context, List<DescriptionContentEntity> pages, TextView indicator) {
        this.context = context;
        this.pages = pages;
        this.indicator = indicator;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the layout that instantiateItem returned, since that layout is the key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DescriptionContentEntity page = pages.get(position);
        FrameLayout layout = new FrameLayout(context);
        SimpleDraweeView image = new SimpleDraweeView(context);
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        JDImageUtils.displayImage(page.img, image);
        if (page.articlePositionSkus != null) {
            // Pages are square and as wide as the screen.
            int size = DPIUtil.getWidth();
            for (AnchorTagEntity tag : page.articlePositionSkus) {
                // As on the feed's match card, only tags with a sku strictly inside the image are
                // placed.
                if (tag != null && tag.articleSku != null && tag.xPercent > 0 && tag.xPercent < 100 && tag.yPercent > 0 && tag.yPercent < 100) {
                    MatchTag matchTag = new MatchTag(context);
                    // The tag is added to the layout before it is sized and placed.
                    layout.addView(matchTag, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    matchTag.setSmallTextSize();
                    // Multiplying before dividing keeps integer division from losing the percent.
                    // For example, width 1080 with xPercent 25 and yPercent 50 gives the anchor
                    // 270, 540.
                    int anchorX = size * tag.xPercent / 100;
                    int anchorY = size * tag.yPercent / 100;
                    // Kept inside the page's own width; MatchTag measures the text itself.
                    matchTag.positionAfterLayout(0, size, anchorY, anchorX, 0, tag.direct, tag.articleSku.title);
                }
            }
        }
        // The page has to be in the container before it is returned, since the pager shows what
        // its container holds.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same layout object that instantiateItem returned.
        container.removeView((View) object);
    }

    /**
     * Only page selection matters here, so the scroll callbacks are empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A single page needs no indicator.
        indicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        // Shown 1-based: position 0 of 3 pages reads "1/3".
        indicator.setText((position + 1) + "/" + pages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

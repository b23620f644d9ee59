/*
 * Lays out square image cells in a grid of one to three rows, with a count badge placed over the
 * ninth cell when more than nine images exist. setData must run first: it sets rows, columns,
 * imageCount and images, creates or reuses child views, then calls layoutImages. layoutImages sets
 * this view's height, positions each child and loads its image. onLayout repeats that placement,
 * at most once per 200 ms.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

/**
 * 图片九宫格控件
 */
public class NineImageGridLayout extends ViewGroup {
    /**
     * Used directly as pixels, both between cells and in the cell size.
     */
    private int gap = 5;//格子间的距离
    private int rows;
    private int columns;
    /**
     * Number of children to place: the image count, or 10 when the ninth-cell badge is added.
     */
    private int imageCount;
    private int extraCount = 0;
    private int cellSize;
    /**
     * Zero at first, so the first onLayout always lays out.
     */
    private long lastLayoutTime;
    boolean followTopic = false;
    BaseActivity activity;
    String extraTag;
    List<NineImageEntity> images;
    String source;
    FollowAuthorInfoEntity authorInfo;
    private int screenWidth = DPIUtil.getWidth();

    public NineImageGridLayout(Context context) {
        this(context, null);
    }

    public NineImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //屏幕减去两边间距 在除以每排显示个数
        cellSize = (screenWidth - gap * 2 - DPIUtil.getWidthByDesignValue720(25) * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure Children
        measureChildren(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long now = System.currentTimeMillis();
        // setLayoutParams in layoutImages requests another layout, and this 200 ms window skips
        // that repeat pass.
        if (now - lastLayoutTime > 200) {
            layoutImages();
        }
    }

    private void layoutImages() {
        LayoutParams params = getLayoutParams();
        // For 3 rows this is 3 * cellSize + 2 * gap.
        params.height = rows * cellSize + gap * (rows - 1);
        setLayoutParams(params);

        for (int i = 0; i < imageCount; i++) {
            View view = getChildAt(i);
            // The tenth child, the badge, is clamped to the ninth cell so it covers that image.
            int position = i > 8 ? 8 : i;
            int[] rc = new int[2];
            // Finds the row and column whose index columns * m + n equals position. With 4 images
            // (2 columns), i = 3 gives row 1, column 1, so l = t = cellSize + gap. If nothing
            // matches, the cell stays at 0,0.
            for (int m = 0; m < rows; m++) {
                for (int n = 0; n < columns; n++) {
                    if (columns * m + n == position) {
                        rc[0] = m;
                        rc[1] = n;
                    }
                }
            }
            int l = (cellSize + gap) * rc[1];
            int t = (cellSize + gap) * rc[0];
            int r = l + cellSize;
            int b = t + cellSize;
            if (view instanceof SimpleDraweeView) {
                // The image is reloaded on every layout pass, using the entry at the child's own
                // index.
                JDImageUtils.displayImage(images.get(i).img, (SimpleDraweeView) view);
            }
            view.layout(l, t, r, b);
        }
        lastLayoutTime = System.currentTimeMillis();
    }

    /**
     * 设置显示的图片
     *
     * @param activity    所在的activity
     * @param images      本次显示的图片
     * @param authorInfo  作者信息，其中listImageSize为图片总数
     */
    public final void setData(BaseActivity activity, List<NineImageEntity> images,
                              FollowAuthorInfoEntity authorInfo, String source, boolean followTopic) {
        // activity and authorInfo are stored even when the list is empty, and in that case the
        // existing children stay as they are.
        this.activity = activity;
        this.authorInfo = authorInfo;
        if (images == null || images.size() == 0)
            return;
        this.source = source;
        this.followTopic = followTopic;
        // 多于9张图
        if (images.size() > 9 && authorInfo.listImageSize > 9) {
            // Nine images plus one badge. For example, listImageSize 15 gives extraCount 6.
            imageCount = 10;
            extraCount = authorInfo.listImageSize - 9;
        } else {
            imageCount = images.size();
            extraCount = 0;
        }

        int total = images.size();
        // The grid shape comes from the list size: 4 gives 2x2, 5 or 6 give 2x3, and 7 or more
        // give 3x3.
        if (total <= 3) {
            rows = 1;
            columns = total;
        } else if (total <= 6) {
            rows = 2;
            columns = 3;
            if (total == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
        if (this.images == null) {
            //第一次创建控件
            for (int i = 0; i < imageCount; i++) {
                if (i == 9) {
                    MoreCountView moreCountView = new MoreCountView(this.activity.getApplicationContext(), this, extraCount);
                    addView(moreCountView);
                    break;
                } else {
                    SimpleDraweeView iv = createImageView(i);
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        } else {
            //数据替换时复用已有的子控件
            int oldSize = this.images.size() > 9 ? 10 : this.images.size();
            int newSize = images.size();
            if (oldSize > newSize) {
                // Surplus trailing children are dropped, and the first newSize children are kept
                // for reuse.
                removeViews(newSize, getChildCount() - newSize);
            } else if (oldSize < newSize) {
                for (int i = oldSize; i < newSize; ++i) {
                    if (i == 9) {
                        MoreCountView moreCountView = new MoreCountView(activity.getApplicationContext(), this, extraCount);
                        addView(moreCountView);
                        break;
                    } else {
                        SimpleDraweeView iv = createImageView(i);
                        addView(iv, generateDefaultLayoutParams());
                    }
                }
            }
        }

        //初始化完成后再赋值，是为了判断从几开始添加
        this.images = images;
        layoutImages();


        // The badge count is refreshed on each call, because a reused badge keeps the count it was
        // built with.
        if (authorInfo.listImageSize > 9) {
            final int moreNum = authorInfo.listImageSize - 9;
            //更新图片上角标
            for (int i = getChildCount() - 1; i >= 9; --i) {
                View view = getChildAt(i);
                if (view instanceof MoreCountView) {
                    ((MoreCountView) view).setMoreCount(moreNum);
                    break;
                }
            }
        }
    }

    /**
     * 创建单个图片控件
     */
    private SimpleDraweeView createImageView(int pos) {
        SimpleDraweeView iv = new SimpleDraweeView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each listener keeps the cell index it was created for, and reused views keep that index.
        iv.setOnClickListener(new ImageClickListener(this, pos));
        return iv;
    }


    public final void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
}

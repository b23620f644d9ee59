/*
 * Shows one page of a paged product image viewer for a single NineImageEntity. newInstance packs
 * the entity, the page index, the page count and tracking values into the arguments bundle, and
 * onCreateViews reads them back. onCreateViews inflates a new or an old layout depending on
 * FollowConfig.middlePageShowNew, shows a cached bitmap at once and schedules an HD load 500 ms
 * later. It then fills in the price bar and the "n/count" indicator. onResume reloads the main
 * image when its cached bitmap has been recycled. The hide, show and hit-test methods let a host
 * toggle and probe the bottom bar once the views exist.
 */
package com.jd.lib.follow.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.config.FollowConfig;
import com.jd.lib.follow.author.util.BitmapCache;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.ui.JDProgressBar;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

public final class NineImageFragment extends BaseFragment {
    /**
     * Set from the "list" argument in onCreateViews, so it stays null until the views are created;
     * NineImageClickListener reads its skuId and promotionPriceType.
     */
    NineImageEntity entity;
    JDProgressBar progressBar;
    SimpleDraweeView highImageView;
    SimpleDraweeView imageView;
    /**
     * Holds the views that hideBottomViews and showBottomViews toggle together; it is null until
     * onCreateViews runs.
     */
    private BottomViewHolder bottomHolder;

    private static final class BottomViewHolder {
        private TextView indicatorView;
        private View bottomShade;
        private View bottomLayout;
    }

    /**
     * index is zero-based (the indicator shows index + 1). topicId is stored under "eventParams"
     * and channelId under "style", the keys NineImageClickListener reads back.
     */
    public static NineImageFragment newInstance(NineImageEntity entity, int index, int size, boolean topic, String topicId, String channelId) {
        NineImageFragment fragment = new NineImageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        arguments.putInt("count", size);
        arguments.putBoolean("isFollowTopic", topic);
        arguments.putString("eventParams", topicId);
        arguments.putString("style", channelId);
        arguments.putParcelable("list", entity);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        // A new holder is made on every view creation, so it never points at views from an earlier
        // layout.
        bottomHolder = new BottomViewHolder();
        View layout;
        TextView tvDescribe = null;
        View rlTitlePrice = null;
        // Only the old layout has the title/price row and the description view; in the new layout
        // rlTitlePrice and tvDescribe stay null, and later code tests rlTitlePrice == null to tell
        // which layout is in use.
        if (FollowConfig.middlePageShowNew) {
            layout = inflater.inflate(R.layout.nine_img_mid_page_item, null);
        } else {
            layout = inflater.inflate(R.layout.nine_img_mid_page_item_old, null);
            rlTitlePrice = layout.findViewById(R.id.rl_title_price);
            tvDescribe = (TextView) layout.findViewById(R.id.tv_describe);
            bottomHolder.bottomShade = layout.findViewById(R.id.bottom_shade);
        }
        imageView = (SimpleDraweeView) layout.findViewById(R.id.iv_img);
        highImageView = (SimpleDraweeView) layout.findViewById(R.id.high_iv_img);
        bottomHolder.indicatorView = (TextView) layout.findViewById(R.id.tv_indicator);
        bottomHolder.bottomShade = layout.findViewById(R.id.bottom_shade);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) layout.findViewById(R.id.tv_price);
        FontsUtil.changeTextFont(tvPrice, 4097);
        TextView tvGoDetail = (TextView) layout.findViewById(R.id.tv_go_detail);
        // getArguments() is dereferenced without a check, so the fragment has to be built through
        // newInstance.
        entity = getArguments().getParcelable("list");
        int pos = getArguments().getInt("index", 0);
        // 点击商品跳转
        bottomHolder.bottomLayout = layout.findViewById(R.id.ll_nine_img_bottom);
        // The listener gets the zero-based page index; it adds one when it reports the click.
        bottomHolder.bottomLayout.setOnClickListener(new NineImageClickListener(this, pos));
        // In the new layout the small background image tries skuImg first, with
        // FallbackImageListener attached, and otherwise uses img with no listener. When both are
        // empty nothing is loaded.
        if (FollowConfig.middlePageShowNew) {
            SimpleDraweeView imgSmallBg = (SimpleDraweeView) layout.findViewById(R.id.small_img_bg);
            JDDisplayImageOptions options = new JDDisplayImageOptions();
            options.showImageForEmptyUri(R.mipmap.follow_transparent_placeholder);
            options.showImageOnFail(R.mipmap.follow_transparent_placeholder);
            options.showImageOnLoading(R.mipmap.follow_transparent_placeholder);
            if (!TextUtils.isEmpty(entity.skuImg)) {
                JDImageUtils.displayImage(entity.skuImg, imgSmallBg, options, false, new FallbackImageListener(this, imgSmallBg, options), null);
            } else if (!TextUtils.isEmpty(entity.img)) {
                JDImageUtils.displayImage(entity.img, imgSmallBg, options, false, null, null);
            }
        }
        progressBar = (JDProgressBar) layout.findViewById(R.id.progress_bar);
        if (entity != null) {
            // The cache is keyed by entity.img. A recycled bitmap is not drawn here; onResume
            // reloads the image in that case.
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(entity.img);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            }
            if(entity != null && !TextUtils.isEmpty(entity.imgHD)) {
                // The HD image is only scheduled when imgHD is non-empty, and ImageDisplayTask
                // runs 500 ms after posting.
                post(new ImageDisplayTask(this), 500);
            }

        }
        // Only type 1 shows the product bar and the go-to-detail text. The new layout toggles the
        // whole bottom layout, while the old layout toggles only the title/price row.
        if (entity.type == 1) {
            if(rlTitlePrice == null) {
                bottomHolder.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                rlTitlePrice.setVisibility(View.VISIBLE);
            }
            tvGoDetail.setVisibility(View.VISIBLE);
            tvTitle.setText(entity.title);
            NineImageEntity item = entity;
            View tvPromotionPriceContent = layout.findViewById(R.id.promotion_price_content);
            ImageView ivPromotionPrice = (ImageView) layout.findViewById(R.id.promotion_price_img);
            TextView tvPromotionPrice = (TextView) layout.findViewById(R.id.promotion_price);
            if (FollowConfig.middlePageShowNew) {
                // Overrides the font applied to tvPrice above, in the new layout only.
                FontsUtil.changeTextFont(tvPrice, 4099);
            }
            // Types 1 and 2 show promotionPrice as the main price with the original price struck
            // through in translucent white. Type 3 shows the regular price as the main price and
            // promotionPrice beside it in purple, with no strike. Any other positive value makes
            // the promotion row visible but sets none of its contents.
            if (item.promotionPriceType > 0) {
                tvPromotionPriceContent.setVisibility(View.VISIBLE);
                switch (item.promotionPriceType) {
                    case 1:
                        if (FollowConfig.middlePageShowNew) {
                            FontsUtil.changeTextFont(tvPromotionPrice, 4098);
                            tvPromotionPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        }
                        ivPromotionPrice.setImageResource(R.mipmap.shangou_price);
                        tvPromotionPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvPromotionPrice.setTextColor(Color.parseColor("#85ffffff"));
                        tvPrice.setText(item.promotionPrice);
                        tvPromotionPrice.setText(item.price);
                        break;
                    case 2:
                        if (FollowConfig.middlePageShowNew) {
                            FontsUtil.changeTextFont(tvPromotionPrice, 4098);
                            tvPromotionPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        }
                        ivPromotionPrice.setImageResource(R.mipmap.miaosha_price);
                        tvPromotionPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvPromotionPrice.setTextColor(Color.parseColor("#85ffffff"));
                        tvPrice.setText(item.promotionPrice);
                        tvPromotionPrice.setText(item.price);
                        break;
                    case 3:
                        if (FollowConfig.middlePageShowNew) {
                            FontsUtil.changeTextFont(tvPromotionPrice, 4099);
                            tvPromotionPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        }
                        ivPromotionPrice.setImageResource(R.mipmap.fensi_price);
                        // Clearing all paint flags removes the strike-through that types 1 and 2
                        // use.
                        tvPromotionPrice.getPaint().setFlags(0);
                        tvPromotionPrice.setTextColor(Color.parseColor("#6256fa"));
                        tvPrice.setText(item.price);
                        tvPromotionPrice.setText(item.promotionPrice);
                        break;
                }
                // The old layout applies this font to the promotion price after the switch,
                // whatever the type.
                if (!FollowConfig.middlePageShowNew) {
                    FontsUtil.changeTextFont(tvPromotionPrice, 4099);
                }
            } else {
                tvPrice.setText(item.price);
                tvPromotionPriceContent.setVisibility(View.GONE);
            }
        } else {
            if(rlTitlePrice == null) {
                bottomHolder.bottomLayout.setVisibility(View.GONE);
            } else {
                rlTitlePrice.setVisibility(View.GONE);
            }
            tvGoDetail.setVisibility(View.GONE);
        }
        // Example: index 2 with count 9 shows "3/9"; a missing count defaults to 1.
        int count = getArguments().getInt("count", 1);
        bottomHolder.indicatorView.setText((pos + 1) + "/" + count);
        // Old layout only: the description shows, scrollable, only when there is no promotion and
        // the text is non-empty. It also makes the title/price row visible for entities that are
        // not type 1.
        if (!FollowConfig.middlePageShowNew) {
            if(entity.promotionPriceType <= 0 && !TextUtils.isEmpty(entity.description)) {
                rlTitlePrice.setVisibility(View.VISIBLE);
                tvDescribe.setText(entity.description);
                tvDescribe.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                tvDescribe.setVisibility(View.GONE);
            }
        }
        return layout;
    }

    /**
     * Returns false for every key, so the fragment consumes no key events.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a cached bitmap exists but has been recycled; a missing cache entry
        // triggers no load here.
        if (entity != null) {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(entity.img);
            if (bitmap != null && bitmap.isRecycled()) {
                if (!TextUtils.isEmpty(entity.img)) {
                    JDDisplayImageOptions options = new JDDisplayImageOptions();
                    options.showImageForEmptyUri(R.mipmap.follow_transparent_placeholder);
                    options.showImageOnFail(R.mipmap.follow_transparent_placeholder);
                    options.showImageOnLoading(R.mipmap.follow_transparent_placeholder);
                    JDImageUtils.displayImage(entity.img, imageView, options, false, null, null);
                }
            }
        }
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public SimpleDraweeView getHighImageView() {
        return highImageView;
    }

    /**
     * Requires onCreateViews to have run, since bottomHolder and its views are dereferenced; the
     * shade may be absent from the layout, so it is null-checked.
     */
    public void hideBottomViews() {
        bottomHolder.bottomLayout.setVisibility(View.GONE);
        if (bottomHolder.bottomShade != null) {
            bottomHolder.bottomShade.setVisibility(View.GONE);
        }
        bottomHolder.indicatorView.setVisibility(View.GONE);
    }

    public void showBottomViews() {
        bottomHolder.bottomLayout.setVisibility(View.VISIBLE);
        if (bottomHolder.bottomShade != null) {
            bottomHolder.bottomShade.setVisibility(View.VISIBLE);
        }
        bottomHolder.indicatorView.setVisibility(View.VISIBLE);
    }

    /**
     * The bounds come from getLeft/getTop/getRight/getBottom, which are relative to the bottom
     * layout's parent, so the event has to be in that parent's coordinates. The edges count as
     * inside, and the result is false before the views exist.
     */
    public boolean isTouchOnBottom(MotionEvent event) {
        return event != null && bottomHolder != null && bottomHolder.bottomLayout != null &&
                event.getX() >= bottomHolder.bottomLayout.getLeft() && event.getX() <= bottomHolder.bottomLayout.getRight()
                && event.getY() >= bottomHolder.bottomLayout.getTop() && event.getY() <= bottomHolder.bottomLayout.getBottom();
    }
}

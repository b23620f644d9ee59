/*
 * Shows a feed item's images in a swipeable pager. It is opened by launch with a shared-element
 * transition from the tapped image. On back it returns the current index and transition name to
 * the caller before finishing after the transition. onCreate unpacks the launch bundle, sends a
 * discoveryPageView request, and builds the pager, its adapter and a draggable layout whose
 * listener holds this activity. Each selected page sends an exposure event. The shared BitmapCache
 * instance is cleared on destroy.
 */
package com.jd.lib.follow.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.BitmapCache;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.jd.lib.follow.view.adapter.NineImagePagerAdapter;
import com.jd.lib.follow.view.widget.MovableLinearLayout;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NineImgMidPageActivity extends BaseActivity {
    List<NineImageEntity> images;
    ViewPager viewPager;
    NineImagePagerAdapter pagerAdapter;
    LinearLayout rightLayout;
    String eventParams;
    boolean followTopic = false;
    private int currentPosition;
    private View backgroundView;
    MovableLinearLayout movableLayout;
    private String style = "";
    JumpEntity jumpEntity;
    private String itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turning off the window animation before super.onCreate leaves only the shared-element
        // transition visible on entry.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_img_mid_page);
        setUseBasePV(false);
        Intent intent = getIntent();
        // Without extras, every field keeps its default and no page-view request is sent.
        if (intent != null && intent.getExtras() != null) {
            Bundle data = intent.getExtras();
            currentPosition = data.getInt("curPosition");
            images = data.getParcelableArrayList("imageList");
            eventParams = data.getString("eventParams");
            followTopic = data.getBoolean("isFollowTopic", false);
            jumpEntity = (JumpEntity) data.getSerializable("jumpEntity");
            style = data.getString("style", "");
            itemId = data.getString("id", "");
            // The id is read a second time without a default, so the request gets null when the
            // extra is absent, while itemId falls back to the empty string.
            String id = data.getString("id");
            HttpSetting setting = new HttpSetting();
            setting.setUseFastJsonParser(true);
            setting.setHost(Configuration.getPortalHost());
            setting.setEffect(0);
            setting.setFunctionId("discoveryPageView");
            setting.putJsonParam("style", style);
            setting.putJsonParam("id", id);
            HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
        }
        movableLayout = (MovableLinearLayout) findViewById(R.id.ll_moveable);
        viewPager = (ViewPager) findViewById(R.id.vp_nine_img);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        backgroundView = findViewById(R.id.background);
        setEnterSharedElementCallback(new NineImgSharedElementCallback(this));
        pagerAdapter = new NineImagePagerAdapter(getSupportFragmentManager(), images, followTopic, eventParams, style);
        viewPager.setAdapter(pagerAdapter);
        // The listener holds the activity only weakly and skips the exposure once the activity has
        // been collected.
        viewPager.addOnPageChangeListener(new PageChangeListener(new WeakReference<NineImgMidPageActivity>(this)));
        movableLayout.setListener(new NineImgMidPageSwipeListener(this));
        viewPager.setCurrentItem(currentPosition);
        // ViewPager fires onPageSelected only when the item changes. A new pager already sits at
        // 0, so setCurrentItem(0) fires nothing, and the exposure for page 0 is sent here by hand.
        if( currentPosition==0) {
            sendExposure(currentPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapCache.getInstance().clearCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (movableLayout != null) {
            movableLayout.layoutChildren();
        }
        // Topic feeds report 2 and other feeds report 1; this is joined with itemId and style to
        // form the page-view key.
        String feedType = followTopic ? "2" : "1";
        JDMtaUtils.sendPagePv(this, this.getClass().getName(), CustomMtaUtil.zuhe(new Object[]{feedType, itemId, style}), "DiscoverTopicMerge", "");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("index", viewPager.getCurrentItem());
        // This reads images directly, so the list must be non-null and contain the current page.
        NineImageEntity entity = images.get(viewPager.getCurrentItem());
        // shareKey is img plus imgHD, the same string launch uses as the shared-element transition
        // name.
        intent.putExtra("shareKey", entity.img + entity.imgHD);
        // The caller's listItemPosition is sent back unchanged, or 0 if it was never set.
        intent.putExtra("listItemPosition", getIntent().getIntExtra("listItemPosition", 0));
        // The image count, for the caller's four-image grid rule.
        intent.putExtra("totalSize", images.size());
        setResult(RESULT_OK, intent);
        // Finishing after the transition plays the shared-element return animation where it is
        // supported.
        supportFinishAfterTransition();
    }

    public static void launch(BaseActivity ctx, int position, List<NineImageEntity> images, String eventParam,
                              boolean followTopic, FollowAuthorInfoEntity layerEntity, View container, int listItemPosition) {
        Intent intent = new Intent(ctx, NineImgMidPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("curPosition", position);
        bundle.putInt("listItemPosition", listItemPosition);
        // The cast requires the given List to be an ArrayList of Parcelable entities.
        bundle.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) images);
        bundle.putString("eventParams", eventParam);
        bundle.putBoolean("isFollowTopic", followTopic);
        // layerEntity must be non-null. Its style becomes text by concatenation; for example, the
        // value 3 becomes "3".
        bundle.putSerializable("jumpEntity", layerEntity.jump);
        bundle.putString("style", "" + layerEntity.style);
        bundle.putString("id", layerEntity.id);
        intent.putExtras(bundle);
        // From Jelly Bean on, the tapped container is shared under the name img plus imgHD of the
        // image at position, so position must be a valid index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NineImageEntity entity = images.get(position);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    ctx, container, entity.img + entity.imgHD);
            ctx.startActivity(intent, options.toBundle());
            // The caller's own window animation is turned off so that only the shared-element
            // transition shows.
            ctx.overridePendingTransition(0, 0);
        } else {
            ctx.startActivity(intent);
        }
    }

    private static final class PageChangeListener implements ViewPager.OnPageChangeListener {
        private final WeakReference<NineImgMidPageActivity> activityRef;

        public PageChangeListener(WeakReference<NineImgMidPageActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().sendExposure(position);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
        }
    }

    private void sendExposure(int position) {
        if (images == null || images.size() <= 0) {
            return;
        }
        NineImageEntity entity = images.get(position);
        if (entity != null) {
            // The reported index is one-based, so page 0 is sent as 1 along with the sku id, style
            // and price type.
            JDMtaUtils.sendExposureData(this, getClass().getName(), "DiscoverTopicMerge", "", "DiscoverTopicMerge_MidProductidExpo",
                    CustomMtaUtil.zuhe(new Object[]{eventParams, (position + 1), entity.skuId, style, entity.promotionPriceType}), "", "", "");
        }
    }

    /**
     * Only the background view fades; the pager and its content keep their alpha.
     */
    public final void setBackgroundAlpha(float alpha) {
        backgroundView.setAlpha(alpha);
    }
}

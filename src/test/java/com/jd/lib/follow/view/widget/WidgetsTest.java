package com.jd.lib.follow.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JumpEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The widgets as code builds them: in code rather than from a layout, and through their own calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WidgetsTest {
    private BaseActivity activity;
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        activity = Host.show(Robolectric.buildActivity(BaseActivity.class).setup().get());
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void shimmerTurnedOnAtTheViewsSizeSweepsAndSurvivesAReattach() throws Exception {
        FollowShimmerView view = new FollowShimmerView(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, 40));
        view.setShimmerText("还需要关注3个有趣的人", false);
        Host.settle(50);
        view.setShimmerText("还需要关注3个有趣的人", true);
        Host.settle(50);
        // Turned on at a size already final, the shimmer moves on at each frame, also once reattached.
        assertFalse(draw(view).sameAs(draw(view)));
        root.removeView(view);
        root.addView(view);
        Host.settle(50);
        assertFalse(draw(view).sameAs(draw(view)));
    }

    @Test
    public void ninthImageOfNineOpensTheViewer() throws Exception {
        ArrayList<NineImageEntity> images = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            NineImageEntity image = new NineImageEntity();
            image.img = "p" + i + ".png";
            images.add(image);
        }
        FollowAuthorInfoEntity author = new FollowAuthorInfoEntity();
        author.listImageSize = 9;
        author.jump = new JumpEntity();
        NineImageGridLayout grid = new NineImageGridLayout(activity);
        root.addView(grid);
        grid.setData(activity, images, author, "feed", false);
        NineImg.lastTapTime = 0;
        grid.getChildAt(8).performClick();
        assertEquals(8, shadowOf(activity).getNextStartedActivity().getIntExtra("curPosition", -1));
    }

    @Test
    public void movableLayoutBuiltInCodeTakesATap() throws Exception {
        MovableLinearLayout layout = new MovableLinearLayout(activity);
        View child = new View(activity);
        child.setClickable(true);
        layout.addView(child, new FrameLayout.LayoutParams(100, 100));
        root.addView(layout);
        Host.settle(50);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, 50, 50, 0);
            assertTrue(layout.dispatchTouchEvent(event));
            event.recycle();
        }
    }

    @Test
    public void followButtonBuiltInCodeTakesItsStyles() {
        FollowButton button = new FollowButton(activity);
        button.setNoFollow();
        button.applyRedStyle();
        assertEquals(Color.WHITE, ((TextView) button.findViewById(R.id.tv_follow_text)).getCurrentTextColor());
    }
}

/*
 * Opens NineImgMidPageActivity the way a tap on a nine-image grid does. The tests check the
 * intent, the page indicator, the product bar, the swipe on the last image and the result handed
 * back. Each test first shows a list page (the topic page from FollowTopicActivityTest, or the
 * follow channel), finds its NineImg grid, and clicks a cell's image. Robolectric records started
 * activities instead of launching them, so the test builds the viewer from the recorded intent.
 * The result intent is then passed to the topic page's onActivityReenter to check which grid cell
 * the shared element maps to.
 */
package com.jd.lib.follow.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.server.StandInServer;
import com.jd.lib.follow.view.fragment.NineImageFragment;
import com.jd.lib.follow.view.widget.NineImg;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen viewer as a tap on a nine-image card opens it: paging, the product bar, the last-page swipe and the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NineImgMidPageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("pin", "");
    }

    @Test
    public void openFromTopicPageAndPageThrough() throws Exception {
        server = Host.startServer(FollowTopicActivityTest.topicData(tmp));
        FollowTopicActivity topic = FollowTopicActivityTest.start("t1");
        // The first shown NineImg on the topic page belongs to card 2, the grid with five images.
        NineImg grid = find(topic.getWindow().getDecorView(), NineImg.class);
        // Cell 2 holds the third image, so the viewer is asked to start at position 2.
        drawee(grid.getChildAt(2)).performClick();
        Intent intent = shadowOf(topic).getNextStartedActivity();
        assertEquals(NineImgMidPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("curPosition", -1));
        assertTrue(intent.getBooleanExtra("isFollowTopic", false));

        NineImgMidPageActivity viewer = Host.show(Robolectric.buildActivity(NineImgMidPageActivity.class, intent).setup().get());
        Host.settle(100);
        // Image 3 of 5 carries product s1 without a promotion.
        assertEquals("[3/5, 风衣, ¥599.00]", texts(page(viewer)));
        page(viewer).getView().findViewById(R.id.ll_nine_img_bottom).performClick();
        // The product bar opens the product detail uri with the image's sku.
        assertEquals("weltetia://productDetail?skuId=s1", shadowOf(viewer).getNextStartedActivity().getDataString());
        // Image 1 has a flash-sale price: the promotion price leads, the regular one is struck through.
        viewer.viewPager.setCurrentItem(0, false);
        Host.settle(100);
        assertEquals("[1/5, 风衣, ¥399.00, ¥599.00]", texts(page(viewer)));

        // A swipe left on the last image runs the card's jump with the image count.
        viewer.viewPager.setCurrentItem(4, false);
        Host.settle(100);
        // The fifth image carries no product, so only the indicator shows.
        assertEquals("[5/5]", texts(page(viewer)));
        swipeLeft(viewer.movableLayout);
        Intent jump = shadowOf(viewer).getNextStartedActivity();
        assertEquals("article", jump.getStringExtra("des"));
        // The jump's params carry the image count, 5, under the key index.
        assertTrue(jump.getStringExtra("params"), jump.getStringExtra("params").contains("\"index\":5"));
        // Released, the pager springs back into place.
        Host.settle(300);
        assertEquals(0f, viewer.viewPager.getTranslationX(), 0f);

        viewer.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        // index is the page last shown (4) and totalSize is the image count. listItemPosition is
        // the card's row: the nine-image card is row 1, after the video card.
        assertEquals(4, result.getIntExtra("index", -1));
        assertEquals(5, result.getIntExtra("totalSize", -1));
        assertEquals(1, result.getIntExtra("listItemPosition", -1));
        // The share key is img and imgHD joined, and the topic page must map this same key to a
        // grid cell.
        String key = viewer.images.get(4).img + viewer.images.get(4).imgHD;
        assertEquals(key, result.getStringExtra("shareKey"));
        // Back on the topic page the returned image is mapped onto its grid cell.
        topic.onActivityReenter(Activity.RESULT_OK, result);
        Map<String, View> shared = new HashMap<>();
        new FollowTopicSharedElementCallback(topic).onMapSharedElements(new ArrayList<String>(), shared);
        assertSame(drawee(grid.getChildAt(4)), shared.get(key));
    }

    @Test
    public void fourImageCardOfTheFeed() throws Exception {
        File dir = tmp.newFolder();
        FollowTopicActivityTest.write(dir, "authors.json", "[{\"id\":\"a1\",\"name\":\"阿一\",\"pic\":\"a.png\",\"fans\":100,\"followed\":true}]");
        FollowTopicActivityTest.write(dir, "contents.json", "[{\"id\":\"c1\",\"author\":\"a1\",\"appearance\":7,\"title\":\"四图\","
                + "\"images\":[\"p1.png\",\"p2.png\",\"p3.png\",\"p4.png\"]}]");
        FollowTopicActivityTest.write(dir, "floors.json", "{\"feed\":{\"topicRecs\":[],\"adaptiveNineImages\":false},"
                + "\"authorRec\":{},\"fansPrice\":{\"items\":[]}}");
        server = Host.startServer(dir);
        System.setProperty("pin", "u1");
        FollowChannelActivity channel = Host.show(Robolectric.buildActivity(FollowChannelActivity.class).setup().get());
        Host.settle(300);
        NineImg grid = find(channel.getWindow().getDecorView(), NineImg.class);
        // Four images fill a 2x2 block: cells 0, 1, 3 and 4; the third image sits in cell 3.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Appends the index of each visible cell, so the string lists exactly which of the
            // grid's cells are in use.
            shown.append(grid.getChildAt(i).getVisibility() == View.VISIBLE ? i : "");
        }
        assertEquals("0134", shown.toString());
        drawee(grid.getChildAt(3)).performClick();
        Intent intent = shadowOf(channel).getNextStartedActivity();
        // Cell 3 holds the third image, which is position 2, so the viewer shows 3/4.
        assertEquals(2, intent.getIntExtra("curPosition", -1));
        NineImgMidPageActivity viewer = Host.show(Robolectric.buildActivity(NineImgMidPageActivity.class, intent).setup().get());
        Host.settle(100);
        assertEquals("3/4", ((TextView) page(viewer).getView().findViewById(R.id.tv_indicator)).getText().toString());
    }

    static NineImageFragment page(NineImgMidPageActivity viewer) {
        // Asks the pager adapter for the item at the current position and treats the result as the
        // fragment already shown there.
        return (NineImageFragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, viewer.viewPager.getCurrentItem());
    }

    /** Indicator, then the shown product name and prices. */
    static String texts(NineImageFragment page) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_indicator, R.id.tv_name, R.id.tv_price, R.id.promotion_price}) {
            TextView view = page.getView().findViewById(id);
            // Only shown, non-empty texts count, so a hidden price leaves no gap. The id order
            // above fixes the order in the string.
            if (view != null && view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts.toString();
    }

    static void swipeLeft(View view) {
        // Sends four events 10 ms apart at y 300: down at x 300, moves to 200 and then 100, and up
        // at 100. That is a 200 px drag to the left.
        long t = SystemClock.uptimeMillis();
        int[] xs = {300, 200, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 300, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The image view of a grid cell (the ninth cell nests it one level deeper). */
    static View drawee(View cell) {
        // Grid cells are FrameLayouts with the image at child 0; in the ninth cell the image sits
        // one FrameLayout deeper. The cast throws ClassCastException if a cell is not a
        // FrameLayout.
        View child = ((FrameLayout) cell).getChildAt(0);
        return child instanceof FrameLayout ? drawee(child) : child;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // A type match must also be shown, so a hidden NineImg is passed over and the search
        // continues into its children and later siblings.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

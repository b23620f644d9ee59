/*
 * Drives FollowActivity through Robolectric against a local server that Host.startServer builds
 * from files written by FollowListListenerTest.data. The tests cover the first page and its toast,
 * paging to the end, pull-to-refresh, the error view and its two retries, a record the card
 * rejects, and the reload after login on resume. Each test keeps its server in the server field
 * and sets the pin property itself, and tearDown clears both so nothing reaches the next test.
 * start, find and scrollToEnd are static so MyFollowActivityTest can share them. Every action that
 * sends a request is followed by Host.settle before the asserts.
 */
package com.jd.lib.follow.view.activity;

import static com.jd.lib.follow.feed.FollowListListenerTest.cards;
import static com.jd.lib.follow.feed.FollowListListenerTest.data;
import static com.jd.lib.follow.feed.FollowListListenerTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.server.StandInServer;
import com.jd.lib.follow.view.card.ArticleItem;
import com.jd.lib.follow.view.item.floor.FollowGiftItem;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.common.listui.BaseUIRecyleView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** FollowActivity's jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        // System properties are process-wide, so pin is reset here or the next test would run as
        // this one's user.
        System.setProperty("pin", "");
        // The field stays null only when a test fails before it starts a server.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * setup() runs the activity through create, start and resume. Host.show and a 200 ms
     * Host.settle then let the first page answer before the caller asserts. The controller is
     * returned rather than the activity so a test can still pause and resume it.
     */
    static <A extends android.app.Activity> ActivityController<A> start(Class<A> type) throws Exception {
        ActivityController<A> controller = Robolectric.buildActivity(type).setup();
        Host.show(controller.get());
        Host.settle(200);
        return controller;
    }

    /** The shown TextView with this text, or null. */
    static TextView find(View view, String text) {
        // The search is depth-first and returns the first match in child order. A hidden view cuts
        // off its whole subtree, so text inside a hidden error view or footer is never found.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The loop condition also checks instanceof, so for a leaf view the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void scrollToEnd(BaseUIRecyleView list) throws InterruptedException {
        // 100000 px is far past any list here, so the scroll stops at the last row, and reaching
        // the last row is what makes the list ask for its next page.
        list.getRecyclerView().scrollBy(0, 100000);
        Host.settle(200);
    }

    private static String title(FollowActivity activity, int index) {
        // The row's data is cast without a check, so an index whose item holds another entity type
        // throws ClassCastException.
        return ((FollowAuthorInfoEntity) activity.listView.getList().get(index).data).title;
    }

    @Test
    public void showsTheFeedWithItsTip() throws Exception {
        System.setProperty("pin", "u1");
        // Twelve cards and a first load of ten rows: rows 0 to 9 show before any scroll.
        server = Host.startServer(data(dir.getRoot(), 1, 1, false, cards(12, 0)));
        FollowActivity activity = start(FollowActivity.class).get();
        assertNotNull(find(activity.getWindow().getDecorView(), "关注"));
        assertEquals(10, activity.listView.getListSize());
        assertTrue(activity.listView.getList().get(0) instanceof ArticleItem);
        assertNotNull(find(activity.getWindow().getDecorView(), "内容0"));
        assertEquals("有1位作者更新了内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsMoreAtTheEndAndRefreshesOnPull() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(dir.getRoot(), 1, 1, false, cards(12, 0)));
        FollowActivity activity = start(FollowActivity.class).get();
        scrollToEnd(activity.listView);
        // The second page brings cards 10 and 11, so the list reaches 12 rows and its last title
        // is 内容11.
        assertEquals(12, activity.listView.getListSize());
        assertEquals("内容11", title(activity, 11));
        // A third scroll finds nothing left, and the footer switches to its no-more text.
        scrollToEnd(activity.listView);
        assertEquals("没有更多了", activity.loadMoreView.getText().toString());
        // At the end no further request goes out: with the server gone the footer stays.
        server.stop();
        // Scrolling up a little and back makes the list arrive at its end once more.
        activity.listView.getRecyclerView().scrollBy(0, -100);
        scrollToEnd(activity.listView);
        assertEquals("没有更多了", activity.loadMoreView.getText().toString());
        // The refresh below needs a server again, and keeping it in the field lets tearDown stop
        // it.
        server = Host.startServer(dir.getRoot());
        // A pull starts at the top.
        activity.listView.gotoTop();
        Host.settle(200);
        activity.listView.setRefreshing();
        Host.settle(200);
        // The refresh replaces all twelve rows with the first page of ten, and the pull state
        // clears once the page answers.
        assertEquals(10, activity.listView.getListSize());
        assertFalse(activity.listView.isPullRefresh());
    }

    @Test
    public void showsTheErrorViewAndRetries() throws Exception {
        File data = data(dir.getRoot(), 1, 1, false, cards(12, 0));
        // The server is started and stopped at once and never kept, so the activity's first
        // request finds nothing listening and the error view shows.
        Host.startServer(data).stop();
        FollowActivity activity = start(FollowActivity.class).get();
        View screen = activity.getWindow().getDecorView();
        assertNotNull(find(screen, "网络不给力，请稍后重试"));
        server = Host.startServer(data);
        find(screen, "重新加载").performClick();
        Host.settle(200);
        // After a successful retry the error text is hidden, and find, which skips hidden views,
        // returns null.
        assertNull(find(screen, "网络不给力，请稍后重试"));
        assertEquals(10, activity.listView.getListSize());
        // A failed next page leaves the rows and offers a retry in the footer.
        server.stop();
        scrollToEnd(activity.listView);
        assertEquals("加载失败，点击重试", activity.loadMoreView.getText().toString());
        server = Host.startServer(data);
        // The footer carries the retry itself: clicking it requests the second page again, and the
        // list goes from 10 to 12 rows.
        activity.loadMoreView.performClick();
        Host.settle(200);
        assertEquals(12, activity.listView.getListSize());
    }

    @Test
    public void showsTheErrorViewForARecordItsCardCannotTake() throws Exception {
        System.setProperty("pin", "u1");
        File data = data(dir.getRoot(), 1, 1, false);
        // contents.json is overwritten with a single record whose showLike is a string. The list
        // stays at zero rows and the retry view shows instead.
        write(data, "contents.json", "[{\"id\":\"c0\",\"author\":\"a0\",\"appearance\":0,\"showLike\":\"yes\"}]");
        server = Host.startServer(data);
        FollowActivity activity = start(FollowActivity.class).get();
        assertEquals(0, activity.listView.getListSize());
        assertNotNull(find(activity.getWindow().getDecorView(), "重新加载"));
    }

    @Test
    public void refreshesOnResumeAfterLogin() throws Exception {
        // No pin is set yet, so the first load runs without a user and its first row is a
        // FollowGiftItem.
        server = Host.startServer(data(dir.getRoot(), 3, 0, false));
        ActivityController<FollowActivity> controller = start(FollowActivity.class);
        assertTrue(controller.get().listView.getList().get(0) instanceof FollowGiftItem);
        System.setProperty("pin", "u1");
        // The reload is triggered by the pause and resume. The new pin is in place by then, and
        // the first row is no longer the gift item.
        controller.pause().resume();
        Host.settle(200);
        assertFalse(controller.get().listView.getList().get(0) instanceof FollowGiftItem);
    }
}

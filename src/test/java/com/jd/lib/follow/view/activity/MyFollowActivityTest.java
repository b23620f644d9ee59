/*
 * Drives MyFollowActivity, the list of followed authors, with FollowActivityTest's start, find and
 * scrollToEnd. The tests cover paging to the end, unfollowing through the server and the refresh
 * request this leaves for the feed, and the empty view's retry. RefreshController.INSTANCE holds
 * whether the feed should fully refresh, and onBackPressed sets it from whether a follow changed.
 * tearDown resets that flag along with pin and the server so tests stay apart.
 */
package com.jd.lib.follow.view.activity;

import static com.jd.lib.follow.feed.FollowListListenerTest.data;
import static com.jd.lib.follow.view.activity.FollowActivityTest.find;
import static com.jd.lib.follow.view.activity.FollowActivityTest.scrollToEnd;
import static com.jd.lib.follow.view.activity.FollowActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jd.lib.follow.R;
import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.server.StandInServer;
import com.jd.lib.follow.view.card.AuthorItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyFollowActivity's jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        // The flag lives in a singleton that outlives the activity. Without this reset, one test's
        // unfollow would make the next test's assertFalse fail.
        RefreshController.INSTANCE.resetToNormal();
        System.setProperty("pin", "");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showsFollowedAuthorsPageByPage() throws Exception {
        System.setProperty("pin", "u1");
        // Twelve followed authors: the first load shows 10 rows, the next page brings 12, and a
        // further request returns an empty page.
        server = Host.startServer(data(dir.getRoot(), 14, 12, false));
        MyFollowActivity activity = start(MyFollowActivity.class).get();
        View screen = activity.getWindow().getDecorView();
        assertNotNull(find(screen, "我的关注"));
        assertEquals(10, activity.listView.getListSize());
        assertTrue(activity.listView.getList().get(0) instanceof AuthorItem);
        assertNotNull(find(screen, "作者0"));
        assertNotNull(find(screen, "已关注"));
        scrollToEnd(activity.listView);
        assertEquals(12, activity.listView.getListSize());
        assertEquals("没有更多关注的作者了", activity.loadMoreView.getText().toString());
        // The empty page after the last one leaves the footer at its no-more text.
        activity.listView.getRecyclerView().scrollBy(0, -100);
        scrollToEnd(activity.listView);
        assertEquals("没有更多关注的作者了", activity.loadMoreView.getText().toString());
        // Leaving without a follow change asks the feed for no full refresh.
        activity.onBackPressed();
        assertFalse(RefreshController.INSTANCE.isAllRefresh());
    }

    @Test
    public void unfollowsThroughTheServerAndRefreshesAllOnExit() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(dir.getRoot(), 2, 2, false));
        MyFollowActivity activity = start(MyFollowActivity.class).get();
        // Clicking the follow button on the first laid-out row sends an unfollow to the server.
        View row = activity.listView.getRecyclerView().getChildAt(0);
        row.findViewById(R.id.btn_follow).performClick();
        Host.settle(200);
        // The row now offers to follow again and shows the fan count the server returned after the
        // unfollow.
        assertNotNull(find(row, "关注"));
        assertNotNull(find(row, "粉丝数99"));
        // Refreshing from the server drops the unfollowed author, leaving one of the two.
        activity.refresh();
        Host.settle(200);
        assertEquals(1, activity.listView.getListSize());
        activity.onBackPressed();
        assertTrue(RefreshController.INSTANCE.isAllRefresh());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheErrorViewAndRetries() throws Exception {
        System.setProperty("pin", "u1");
        // With no followed authors, the first load shows the empty view together with its retry.
        server = Host.startServer(data(dir.getRoot(), 2, 0, false));
        MyFollowActivity activity = start(MyFollowActivity.class).get();
        View screen = activity.getWindow().getDecorView();
        assertNotNull(find(screen, "暂无内容"));
        server.stop();
        // The new folder has two followed authors, so the retry gets a list with rows in it.
        server = Host.startServer(data(dir.newFolder(), 2, 2, false));
        find(screen, "重新加载").performClick();
        Host.settle(200);
        assertNull(find(screen, "暂无内容"));
        assertEquals(2, activity.listView.getListSize());
    }
}

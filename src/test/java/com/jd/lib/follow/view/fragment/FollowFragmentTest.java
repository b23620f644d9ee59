/*
 * Robolectric tests that drive the FollowFragment inside FollowChannelActivity against a server
 * that Host.startServer runs over JSON record files in a temporary folder. Each test sets the
 * "pin" system property as the logged-in user, then writes or edits the records and starts the
 * server. start() then builds the activity, shows it and settles before it looks up the fragment.
 * Assertions read the list through rows(), which gives each item's class name plus the content id
 * for author cards, so an expected feed is written as a list of strings. tearDown logs out and
 * stops whichever server is current, so no user or server carries over into the next test.
 */
package com.jd.lib.follow.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.server.StandInServer;
import com.jd.lib.follow.view.activity.FollowChannelActivity;
import com.jd.lib.follow.view.card.AbstractAuthorItem;
import com.jd.lib.follow.view.card.FollowVideoItem;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.widget.custom.CustomSkinObservableManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** The follow feed of FollowChannelActivity (FollowFragment) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FollowFragmentTest {
    /**
     * Each test gets its own copy of the records, so edit() and publish() never change the shipped
     * files under stubs/server/data.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * The server now running. Tests that restart it reassign this field, so tearDown stops the
     * latest instance.
     */
    private StandInServer server;
    private ActivityController<FollowChannelActivity> controller;

    @After
    public void tearDown() {
        // Several tests start logged out, so a pin left over from an earlier test would change
        // which feed they get.
        System.setProperty("pin", "");
        // A test that fails before starting a server, or that starts one without keeping it,
        // leaves this null.
        if (server != null) {
            server.stop();
        }
    }

    /** The shipped records; every author unfollowed unless following. */
    private File data(boolean following) throws Exception {
        // Only regular files are copied and subdirectories are skipped. If the directory is
        // missing, listFiles returns null and the loop throws a NullPointerException.
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(dir.getRoot(), f.getName()).toPath());
            }
        }
        // This replaces every "followed":true in authors.json, so every author becomes unfollowed
        // and the user follows nobody.
        if (!following) {
            edit("authors.json", "\"followed\":true", "\"followed\":false");
        }
        return dir.getRoot();
    }

    /**
     * Each call overwrites the whole file. UTF-8 keeps the Chinese names and titles intact.
     */
    private void write(String name, String json) throws Exception {
        Files.write(new File(dir.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** One followed author's cards prefix0.. (the first videos of them videos, then articles), no floors (no floors.json). */
    private File cards(String prefix, int count, int videos) throws Exception {
        // Every record is built with a leading comma, and substring(1) drops the first one, so
        // count must be at least 1. For cards("v", 12, 2), v0 and v1 get appearance 2 and
        // videoFlag 1, and v2 to v11 get 0 and 0. ago equals the index, and the %2$d title repeats
        // it, so v0 has title "0".
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < count; i++) {
            c.append(String.format(",{\"id\":\"%s%d\",\"author\":\"a1\",\"appearance\":%d,\"videoFlag\":%d,\"ago\":%d,\"title\":\"%2$d\"}",
                    prefix, i, i < videos ? 2 : 0, i < videos ? 1 : 0, i));
        }
        write("contents.json", "[" + c.substring(1) + "]");
        // A single followed author a1 matches the "author":"a1" that every generated card carries.
        write("authors.json", "[{\"id\":\"a1\",\"name\":\"甲\",\"followed\":true}]");
        return dir.getRoot();
    }

    /** Replaces each match of the regex from in the records file. */
    private void edit(String name, String from, String to) throws Exception {
        // from goes to replaceAll, so it is a regex and to is a replacement string in which $ and
        // \ are special. Callers must escape these, as publish() does with "^\\[".
        write(name, new String(Files.readAllBytes(new File(dir.getRoot(), name).toPath()), StandardCharsets.UTF_8).replaceAll(from, to));
    }

    /** Restarts the server on the records with a newest article added, as one published meanwhile. */
    private void publish(String id) throws Exception {
        // The server is stopped before the edit so that the new server reads the changed
        // contents.json.
        server.stop();
        // Without MULTILINE, ^ anchors at the start of the input, so only the array's opening
        // bracket matches. The new record with ago 0 goes first, followed by a comma before the
        // old records.
        edit("contents.json", "^\\[", "[{\"id\":\"" + id + "\",\"author\":\"a1\",\"appearance\":0,\"ago\":0,\"title\":\"" + id + "\"},");
        server = Host.startServer(dir.getRoot());
    }

    private FollowFragment start() throws Exception {
        // setup() takes the activity through create, start and resume. The fragment is read from
        // follow_channel_content only after Host.show and a 200 ms settle.
        controller = Robolectric.buildActivity(FollowChannelActivity.class).setup();
        Host.show(controller.get());
        Host.settle(200);
        return (FollowFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.follow_channel_content);
    }

    /** The rows: a card's class and content id, any other row's class. */
    private static List<String> rows(FollowFragment f) {
        List<String> rows = new ArrayList<>();
        for (AListItem item : f.listView.getList()) {
            String type = item.getClass().getSimpleName();
            // The cast assumes every AbstractAuthorItem holds a FollowAuthorInfoEntity. Floor rows
            // such as AuthorRecItem contribute only their class name.
            rows.add(item instanceof AbstractAuthorItem ? type + " " + ((FollowAuthorInfoEntity) item.data).id : type);
        }
        return rows;
    }

    private static void scroll(FollowFragment f, int dy) throws Exception {
        // scrollBy moves at once, and the settle afterwards gives any load the scroll starts time
        // to finish before the test asserts.
        f.listView.getRecyclerView().scrollBy(0, dy);
        Host.settle(200);
    }

    /** A shown view under root with this text, or null. */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. The
        // first match in traversal order wins.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void showsTheCardsWithTheFloorsAtTheirPlaces() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(true));
        FollowFragment f = start();
        // floors.json: authorRecLoc 3, fansPriceLoc 5, topicRecLoc 7 (1-based, floors counted).
        assertEquals(Arrays.asList("ArticleItem c01", "ArticleItem c02", "AuthorRecItem", "ArticleItem c03",
                "FansPriceItem", "AuthorCardItem c04", "TopicRecItem", "AuthorCardItem c05", "BigImageAuthorItem c06",
                "BigImageAuthorItem c07", "BigImageAuthorItem c08", "BigImageAuthorItem c09", "FollowVideoItem c10"), rows(f));
        // The page counts as shown under this host: the refresh's tip shows.
        assertEquals("有11位作者更新了内容", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void theBeanOfTheAuthorFloorStopsOnceScrolledAway() throws Exception {
        System.setProperty("pin", "u1");
        data(true);
        // Turning showCartoon on gives the author-recommendation floor the fl_rec_jingdou bean
        // that this test watches.
        edit("floors.json", "\"showCartoon\":false", "\"showCartoon\":true");
        server = Host.startServer(dir.getRoot());
        FollowFragment f = start();
        // The view is taken before the scroll, because once it is detached it can no longer be
        // found from the RecyclerView.
        View bean = ((ViewGroup) f.listView.getRecyclerView().findViewById(R.id.fl_rec_jingdou)).getChildAt(0);
        Host.settle(500);
        // A 100000 px scroll moves far past the floor. Equal translationY readings 300 ms apart
        // then show that its animation no longer runs.
        f.listView.getRecyclerView().scrollBy(0, 100000);
        assertFalse(bean.isAttachedToWindow());
        float left = bean.getTranslationY();
        Host.settle(300);
        assertEquals(left, bean.getTranslationY(), 0f);
    }

    @Test
    public void headsTheFeedOfWhoFollowsNobodyWithTheFollowFloors() throws Exception {
        // No pin is set here, and data(false) unfollows everyone, so the feed is the one for a
        // logged-out user who follows nobody.
        server = Host.startServer(data(false));
        FollowFragment f = start();
        assertEquals(Arrays.asList("FollowGiftItem", "FollowTopicItem", "ArticleItem c01"), rows(f).subList(0, 3));
        // Logging in elsewhere and coming back reloads the feed for the user.
        System.setProperty("pin", "u1");
        // The pause and resume pair stands for leaving and coming back. The resume picks up the
        // pin that was just set.
        controller.pause().resume();
        Host.settle(200);
        assertEquals(Arrays.asList("FollowCardItem", "ArticleItem c01"), rows(f).subList(0, 2));
    }

    @Test
    public void refreshPutsNewCardsAboveTheLastReadRow() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(true));
        FollowFragment f = start();
        publish("n1");
        // setRefreshing starts a pull-to-refresh against the restarted server, which now holds n1.
        f.listView.setRefreshing();
        Host.settle(200);
        assertEquals(Arrays.asList("ArticleItem n1", "LastReadHereItem", "ArticleItem c01"), rows(f).subList(0, 3));
        // The refreshed list has no author-recommendation floor.
        assertFalse(rows(f).contains("AuthorRecItem"));
        publish("n2");
        // Clicking the last-read marker refreshes again. The frequency check below shows that the
        // old marker is moved, not duplicated.
        find(f.listView.getRecyclerView(), "刚刚看到这里 点击刷新").performClick();
        Host.settle(200);
        assertEquals(Arrays.asList("ArticleItem n2", "LastReadHereItem", "ArticleItem n1"), rows(f).subList(0, 3));
        assertEquals(1, Collections.frequency(rows(f), "LastReadHereItem"));
    }

    @Test
    public void aRefreshShowsAnAuthorFloorCardOnlyOnce() throws Exception {
        System.setProperty("pin", "u1");
        File data = cards("d", 1, 0);
        // Setting appearance to 611 makes d0 show as a FollowAuthorItem, as the first assertion
        // shows.
        edit("contents.json", "\"appearance\":0", "\"appearance\":611");
        server = Host.startServer(data);
        FollowFragment f = start();
        assertEquals(Collections.singletonList("FollowAuthorItem d0"), rows(f));
        f.listView.setRefreshing();
        Host.settle(200);
        // After the refresh the list still holds the one row, so the card is not added a second
        // time.
        assertEquals(Collections.singletonList("FollowAuthorItem d0"), rows(f));
    }

    @Test
    public void showsTheErrorPageThenLoadsPageAfterPage() throws Exception {
        System.setProperty("pin", "u1");
        File data = data(true);
        // The server is started and then stopped without being kept, so the first load fails and
        // the error page shows.
        Host.startServer(data).stop();
        FollowFragment f = start();
        View screen = controller.get().getWindow().getDecorView();
        assertNotNull(find(screen, "网络不给力，请稍后重试"));
        server = Host.startServer(data);
        // The retry button on the error page reloads from the new server.
        find(screen, "重新加载").performClick();
        Host.settle(200);
        assertEquals("ArticleItem c01", rows(f).get(0));
        scroll(f, 100000);
        // The first scroll to the bottom appends the next page, which ends with c20.
        assertEquals("MatchAuthorItem c20", rows(f).get(rows(f).size() - 1));
        scroll(f, 100000);
        scroll(f, 100000);
        // Two more scrolls to the bottom reach the end, and the footer shows the no-more-content
        // text.
        assertEquals("没有更多内容了", f.loadMoreView.getText().toString());
        // At the end no further request goes out: with the server gone the footer stays.
        server.stop();
        // Scrolling up a little and back to the bottom triggers the bottom again. The footer keeps
        // its text because no request is made.
        scroll(f, -100);
        scroll(f, 100000);
        assertEquals("没有更多内容了", f.loadMoreView.getText().toString());
    }

    @Test
    public void aFollowThenLoadMoreAppendsTheNextPageAndTheResumeRefreshesInFull() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(true));
        FollowFragment f = start();
        List<String> first = rows(f);
        // btn_rec_follow is the follow button in the author-recommendation floor. Following does
        // not clear the list: the later scroll only appends c11 after the rows already there.
        f.listView.getRecyclerView().findViewById(R.id.btn_rec_follow).performClick();
        Host.settle(200);
        scroll(f, 100000);
        assertEquals(first, rows(f).subList(0, first.size()));
        assertEquals("FollowVideoItem c11", rows(f).get(first.size()));
        // The resume reloads the feed in full: c01 appears once and the appended c11 is gone.
        controller.pause().resume();
        Host.settle(200);
        assertEquals("ArticleItem c01", rows(f).get(0));
        assertEquals(1, Collections.frequency(rows(f), "ArticleItem c01"));
        assertFalse(rows(f).contains("FollowVideoItem c11"));
    }

    /** The read ids (style_id) of the cards the list shows now. */
    private static List<String> shownIds(FollowFragment f) {
        LinearLayoutManager lm = (LinearLayoutManager) f.listView.getRecyclerView().getLayoutManager();
        List<String> ids = new ArrayList<>();
        // The i < getListSize() bound skips visible positions that have no list item behind them.
        for (int i = lm.findFirstVisibleItemPosition(); i <= lm.findLastVisibleItemPosition() && i < f.listView.getListSize(); i++) {
            AListItem item = f.listView.getList().get(i);
            if (item instanceof AbstractAuthorItem) {
                // Read ids take the form style_id, for example "0_r5" if r5 had style 0.
                ids.add(((FollowAuthorInfoEntity) item.data).style + "_" + ((FollowAuthorInfoEntity) item.data).id);
            }
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    private Set<String> receivedReadIds() throws Exception {
        // StandInServer's private readIds field is read through reflection on each call, so every
        // assertion sees what the server holds at that moment.
        Field field = StandInServer.class.getDeclaredField("readIds");
        field.setAccessible(true);
        return (Set<String>) field.get(server);
    }

    @Test
    public void sendsTheReadIdsWhenThePageHides() throws Exception {
        System.setProperty("pin", "u1");
        // Ids of its own: other tests' cards may have read ids still waiting to be sent.
        server = Host.startServer(cards("r", 30, 0));
        FollowFragment f = start();
        scroll(f, 1500);
        List<String> shown = shownIds(f);
        // Before the page hides, the ids of the rows now visible have not all reached the server.
        assertFalse(receivedReadIds().containsAll(shown));
        // Leaving FollowChannelActivity sends them.
        controller.pause();
        Host.settle(200);
        assertTrue(shown + " in " + receivedReadIds(), receivedReadIds().containsAll(shown));
        // A pager host hiding the page sends them too.
        controller.resume();
        scroll(f, 1500);
        shown = shownIds(f);
        assertFalse(receivedReadIds().containsAll(shown));
        // Passing false to setUserVisibleHint is how a pager host hides the page, and it sends the
        // ids without pausing the activity.
        f.setUserVisibleHint(false);
        Host.settle(200);
        assertTrue(shown + " in " + receivedReadIds(), receivedReadIds().containsAll(shown));
    }

    /** Positions of the video cards that play. */
    private static List<Integer> playing(FollowFragment f) {
        List<Integer> playing = new ArrayList<>();
        for (AListItem item : f.listView.getList()) {
            if (item instanceof FollowVideoItem && ((FollowVideoItem) item).isPlaying()) {
                // indexOf returns the first position whose item equals this one, and that position
                // is the card's place in the list.
                playing.add(f.listView.getList().indexOf(item));
            }
        }
        return playing;
    }

    @Test
    public void playsOneVideoAtATimeWhileThePageShows() throws Exception {
        System.setProperty("pin", "u1");
        // There are 12 cards with v0 and v1 as videos at the top, and no floors, so list positions
        // 0 and 1 are the two videos.
        server = Host.startServer(cards("v", 12, 2));
        FollowFragment f = start();
        RecyclerView list = f.listView.getRecyclerView();
        // Both videos are in full view: only the first plays, the second shows its play sign.
        assertEquals(Collections.singletonList(0), playing(f));
        // Child 1 of the RecyclerView is the second video card. The first child of its
        // player_state shows while that card is not playing.
        ViewGroup state = list.getChildAt(1).findViewById(R.id.player_state);
        assertEquals(View.VISIBLE, state.getChildAt(0).getVisibility());
        // Hidden, the page stops it; shown again, its check of both starts the first alone.
        f.setUserVisibleHint(false);
        assertEquals(Collections.emptyList(), playing(f));
        f.setUserVisibleHint(true);
        assertEquals(Collections.singletonList(0), playing(f));
        // Once the list stops with the first video half out of view, the second plays instead.
        list.smoothScrollBy(0, 200);
        Host.settle(1000);
        assertEquals(Collections.singletonList(1), playing(f));
        // Pausing the activity stops playback even though the page stays visible.
        controller.pause();
        assertEquals(Collections.emptyList(), playing(f));
    }

    @Test
    public void followsTheSkinUntilItsViewIsDestroyed() throws Exception {
        server = Host.startServer(data(false));
        FollowFragment f = start();
        View root = f.getView();
        // The skin manager is a shared singleton, so the finally block puts it back to status 1
        // for the tests that follow.
        CustomSkinObservableManager skin = CustomSkinObservableManager.getInstance();
        try {
            skin.notifySkinStatus(0);
            assertTrue(root.getBackground() instanceof GradientDrawable);
            skin.notifySkinStatus(1);
            assertTrue(root.getBackground() instanceof ColorDrawable);
            // Resumed more than once, then gone: no listener of any resume is left to repaint it.
            controller.pause().resume().pause().resume().pause().stop().destroy();
            skin.notifySkinStatus(0);
            assertTrue(root.getBackground() instanceof ColorDrawable);
        } finally {
            skin.notifySkinStatus(1);
        }
    }

    @Test
    public void showsTheFeedUnderAHostThatGivesNoArguments() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(true));
        start();
        // This new fragment gets no setArguments call and replaces the one the activity created.
        FollowFragment f = new FollowFragment();
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.follow_channel_content, f).commitNow();
        Host.settle(200);
        assertNotNull(f.getView());
        assertEquals("ArticleItem c01", rows(f).get(0));
    }
}

package com.jd.lib.follow.feed;

import static org.junit.Assert.assertEquals;

import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.server.StandInServer;
import com.sun.net.httpserver.HttpServer;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** FollowListLoader's paging and FollowListListener's answers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FollowListListenerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StandInServer server;
    private BaseActivity activity;
    /**
     * Shared across the requests of one test, so its paging fields are what the later assertions
     * read.
     */
    private final FollowListLoader loader = new FollowListLoader();
    private final List<String> events = new ArrayList<>();
    private final Observable observable = new Observable();

    /** Authors a0.. (the first `followed` followed, as shops if shop) and cards c0.. by a0, one per appearance, newest first. */
    public static File data(File dir, int authors, int followed, boolean shop, int... appearances) throws IOException {
        StringBuilder a = new StringBuilder();
        for (int i = 0; i < authors; i++) {
            // An author is followed when its index is below followed, and it is a shop only when
            // shop is set and it is also followed.
            a.append(String.format(",{\"id\":\"a%d\",\"name\":\"作者%d\",\"fans\":100,\"followed\":%b,\"shop\":%b}",
                    i, i, i < followed, shop && i < followed));
        }
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < appearances.length; i++) {
            // ago grows with the index, so c0 is the newest card and the expected item lists
            // follow the order of appearances.
            c.append(String.format(",{\"id\":\"c%d\",\"author\":\"a0\",\"appearance\":%d,\"ago\":%d,\"title\":\"内容%d\",\"pv\":10}",
                    i, appearances[i], i + 60, i));
        }
        // Drops the leading comma. An empty builder gives min(1, 0) = 0, so the file holds an
        // empty array, [].
        write(dir, "authors.json", "[" + a.substring(Math.min(1, a.length())) + "]");
        write(dir, "contents.json", "[" + c.substring(Math.min(1, c.length())) + "]");
        return dir;
    }

    /**
     * Gives count cards that all have the same appearance, to pass as the varargs of data.
     */
    public static int[] cards(int count, int appearance) {
        int[] a = new int[count];
        Arrays.fill(a, appearance);
        return a;
    }

    public static void write(File dir, String name, String json) throws IOException {
        Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        for (String name : new String[]{"showJDProgressBar", "showTip", "refresh", "loadMore", "error", "noMore"}) {
            // Records a null value as the bare event name, and any other value as
            // name:describe(value).
            observable.subscribe(name, (Observable.Action<Object>) v -> events.add(name + (v == null ? "" : ":" + describe(v))));
        }
    }

    @After
    public void tearDown() {
        // An empty pin is the logged-out state, so the next test starts logged out unless it sets
        // one.
        System.setProperty("pin", "");
        if (server != null) {
            server.stop();
        }
    }

    private static String describe(Object v) {
        // A list is shown as the simple class names of its items, for example
        // ArticleItem,AuthorItem. Any other value is shown as its string form.
        if (!(v instanceof List)) {
            return String.valueOf(v);
        }
        StringBuilder s = new StringBuilder();
        for (Object item : (List<?>) v) {
            s.append(s.length() > 0 ? "," : "").append(item.getClass().getSimpleName());
        }
        return s.toString();
    }

    /** Sends one request and answers the events it posted, in order. */
    private String request(int action, boolean removeOld) throws InterruptedException {
        events.clear();
        loader.requestList(activity, observable, action, removeOld);
        // Returns once nothing is in flight and the looper has been idle for 100 ms of its clock.
        Host.settle(100);
        return String.join(" ", events);
    }

    @Test
    public void pagesByOffSetAndResetsOnRemoveOld() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(dir.getRoot(), 1, 1, false, cards(13, 0)));
        // Thirteen cards give a first page of ten, shown with the progress bar and a tip counting
        // the updated authors.
        assertEquals("showJDProgressBar showTip:有1位作者更新了内容 refresh:" + times("ArticleItem", 10),
                request(0, true));
        assertEquals(10, loader.offSet);
        // Later pages: no progress bar, no tip, the page at offSet; past the end, no more.
        assertEquals("loadMore:ArticleItem,ArticleItem,ArticleItem", request(0, false));
        assertEquals(13, loader.offSet);
        assertEquals(2, loader.pageCount);
        // The third request asks at offSet 13, past the last card. It posts NOMORE twice and
        // leaves offSet unchanged.
        assertEquals("error:NOMORE noMore:NOMORE", request(0, false));
        assertEquals(13, loader.offSet);
        // removeOld starts from the first page again; the visit time is kept, so no author counts as updated.
        assertEquals("showTip:暂无新的更新 refresh:" + times("ArticleItem", 10), request(0, true));
        assertEquals(1, loader.pageCount);
        // The recommended list pages by newOffSet.
        server.stop();
        // Twelve unfollowed authors and no cards give the recommended list. Ten authors come on
        // the first page, and two more come on the next, which moves newOffSet to 12.
        server = Host.startServer(data(dir.newFolder(), 12, 0, false));
        request(0, true);
        assertEquals("loadMore:AuthorItem,AuthorItem", request(0, false));
        assertEquals(12, loader.newOffSet);
    }

    private static String times(String name, int n) {
        return String.join(",", Collections.nCopies(n, name));
    }

    @Test
    public void choosesCardsByTypeNameAndAppearance() throws Exception {
        System.setProperty("pin", "u1");
        server = Host.startServer(data(dir.getRoot(), 2, 2, false, 0, 1, 2, 3, 5, 6, 7, 8));
        // The feed: a card per appearance (7 and 8 are not the follow list's), no header floors.
        assertEquals("refresh:ArticleItem,AuthorCardItem,BigImageAuthorItem,BigImageAuthorItem,AuthorGoodsItem,AuthorItem",
                request(0, true).replaceAll("^.*refresh", "refresh"));
        // The followed authors: an author row each.
        assertEquals("refresh:AuthorItem,AuthorItem", request(1, true).replaceAll("^.*refresh", "refresh"));
    }

    @Test
    public void addsHeaderFloorsOnTheFirstPageByLogin() throws Exception {
        // Eleven unfollowed authors fill the first page with ten author rows under two floors, and
        // the eleventh row comes on the next page.
        server = Host.startServer(data(dir.getRoot(), 11, 0, false));
        // Nobody followed: recommended authors, under the gift floor when logged out.
        assertEquals("refresh:FollowGiftItem,FollowTopicItem," + times("AuthorItem", 10),
                request(0, true).replaceAll("^.*refresh", "refresh"));
        assertEquals("loadMore:AuthorItem", request(0, false));
        System.setProperty("pin", "u1");
        // With a pin set, the first row is an AuthorItem instead of the gift floor, and nine
        // author rows follow the topic floor.
        assertEquals("refresh:AuthorItem,FollowTopicItem," + times("AuthorItem", 9),
                request(0, true).replaceAll("^.*refresh", "refresh"));
        // Only shops followed: the feed, under the floor for a user who follows no author.
        server.stop();
        // One author is followed as a shop and there are two cards of appearance 0.
        server = Host.startServer(data(dir.newFolder(), 1, 1, true, 0, 0));
        assertEquals("refresh:FollowCardItem,FollowTopicItem,ArticleItem,ArticleItem",
                request(0, true).replaceAll("^.*refresh", "refresh"));
    }

    @Test
    public void answersEmptyErrorAndNoMore() throws Exception {
        // One unfollowed author and no cards, so the followed-authors list (action 1) is empty.
        server = Host.startServer(data(dir.getRoot(), 1, 0, false));
        // An empty first page is empty data; an empty later page is the end.
        assertEquals("error:DATA_EMPTY", request(1, true).replaceAll("^.*error", "error"));
        // The progress bar shows until a page has loaded.
        assertEquals("showJDProgressBar error:NOMORE noMore:NOMORE", request(1, false));
        // A card that cannot be built fails the page and leaves the paging alone.
        server.stop();
        File bad = data(dir.newFolder(), 1, 1, false);
        // Replaces the card file with one card whose vote field is the string x.
        write(bad, "contents.json", "[{\"id\":\"c0\",\"author\":\"a0\",\"appearance\":6,\"ago\":60,\"vote\":\"x\"}]");
        server = Host.startServer(bad);
        assertEquals("error:DATA_ERROR", request(0, true).replaceAll("^.*error", "error"));
        // The failed page leaves offSet at 0.
        assertEquals(0, loader.offSet);
        server.stop();
        // With the server stopped, the request fails to connect.
        assertEquals("showJDProgressBar error:NET_ERROR", request(0, true));
    }

    @Test
    public void answersAnErrorForAnAnswerWithoutTheItemList() throws Exception {
        // Binds an HTTP server to an ephemeral loopback port that answers every path with a code
        // field and no item list.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] body = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        System.setProperty("follow.portal.host", "127.0.0.1:" + http.getAddress().getPort());
        try {
            assertEquals("showJDProgressBar error:DATA_ERROR", request(0, true));
        } finally {
            http.stop(0);
        }
    }
}

/*
 * Runs FollowTopicActivity on a 360x640 dp screen against a server built from topicData's files.
 * The tests cover the topic header and the card chosen for each record, paging to the end, the
 * header folding into a bar and back, the back button, a recycled match card, and the empty,
 * unknown-topic and network-error pages. Each test writes its data into a TemporaryFolder, keeps
 * the server for tearDown to stop, and opens the page with start, which puts the topic id into the
 * intent and waits for the first load. The helpers are static so NineImgMidPageActivityTest can
 * open the same topic page.
 */
package com.jd.lib.follow.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.jd.lib.follow.R;
import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.server.StandInServer;
import com.weltetia.common.listui.AListItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The topic page: header and cards, paging to the end, the header toggle, back and the empty/error states. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FollowTopicActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    /** Topic t1 with twelve cards: a video, a nine-image, a match card, then big images; t2 has none. */
    static File topicData(TemporaryFolder tmp) throws Exception {
        // Every call makes a new folder, so a test can take a fresh copy and overwrite one file,
        // as reboundMatchCardKeepsNoTagsOfTheLastOne does with contents.json.
        File dir = tmp.newFolder();
        StringBuilder cards = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            // The kinds are: card 1 a video; card 2 a nine-image card with five images, whose
            // first image carries product s1 with a promotion type and whose third carries s1
            // without one; card 3 a match card with one tag on s1; cards 4 to 12 big images.
            String kind = i == 1 ? "\"appearance\":2,\"videoFlag\":1" : i == 2
                    ? "\"appearance\":7,\"images\":[{\"img\":\"p1.png\",\"sku\":\"s1\",\"promotionPriceType\":1},"
                    + "\"p2.png\",{\"img\":\"p3.png\",\"sku\":\"s1\"},\"p4.png\",\"p5.png\"]"
                    : i == 3 ? "\"appearance\":8,\"img\":\"m.png\",\"tags\":[[30,40,0,\"s1\"]]" : "\"appearance\":2,\"img\":\"b.png\"";
            // Every card belongs to author a1 and topic t1. ago grows by ten per card, from 10 to
            // 120. The title is 卡片 plus the card number, which is how the paging asserts recognise
            // card 12.
            cards.append(i > 1 ? "," : "").append("{\"id\":\"c").append(i).append("\",\"author\":\"a1\",\"ago\":").append(i * 10)
                    .append(",\"title\":\"卡片").append(i).append("\",\"summary\":\"s\",\"topics\":[\"t1\"],").append(kind).append('}');
        }
        write(dir, "contents.json", cards.append(']').toString());
        write(dir, "authors.json", "[{\"id\":\"a1\",\"name\":\"阿一\",\"pic\":\"a.png\",\"fans\":100,\"followed\":false}]");
        write(dir, "products.json", "[{\"id\":\"s1\",\"title\":\"风衣\",\"img\":\"s.png\",\"price\":\"599.00\",\"promo\":\"399.00\"}]");
        // t1's pv of 23600 is what the header shows as 2.4万 (23600 / 10000 = 2.36, shown to one
        // decimal). t2 exists, but no card names it, so its page is empty.
        write(dir, "topics.json", "[{\"id\":\"t1\",\"name\":\"春日\",\"author\":\"阿一\",\"pv\":23600,\"img\":\"t.png\",\"banner\":\"banner.png\"},"
                + "{\"id\":\"t2\",\"name\":\"空\",\"author\":\"\",\"pv\":0}]");
        return dir;
    }

    static void write(File dir, String name, String text) throws Exception {
        // UTF-8 is given explicitly because the JSON holds Chinese text.
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static FollowTopicActivity start(String id) throws Exception {
        // The topic id goes in the id extra, and subPosition is passed as a string, not an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowTopicActivity.class)
                .putExtra("id", id).putExtra("subPosition", "0");
        FollowTopicActivity activity = Host.show(Robolectric.buildActivity(FollowTopicActivity.class, intent).setup().get());
        // The 300 ms wait lets the topic's first load answer before any assert.
        Host.settle(300);
        return activity;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void headerCardsPagingAndToggle() throws Exception {
        server = Host.startServer(topicData(tmp));
        FollowTopicActivity activity = start("t1");
        // The folded bar's label and the big header's title both show the topic name wrapped in #.
        assertEquals("#春日#", activity.topicLabel.getText().toString());
        assertEquals("#春日#", activity.topicTitle.getText().toString());
        assertEquals("创建者：阿一", activity.authorName.getText().toString());
        assertEquals("浏览数：2.4万", activity.pageViewCount.getText().toString());
        DraweeController banner = activity.authorBackground.getController();
        // Passing the controller as the message prints it when the check fails. Its description
        // includes the request uri, which here ends in the banner file under /img/.
        assertTrue(String.valueOf(banner), String.valueOf(banner).contains("/img/banner.png"));
        // Card choice by appearance: 2 with videoFlag 1 -> video, 7 -> nine images, 8 -> match, 2 -> big image.
        assertEquals("[FollowVideoItem, NineImageItem, MatchAuthorItem, BigImageAuthorItem]", kinds(activity).subList(0, 4).toString());
        // The first page holds ten of the twelve cards.
        assertEquals(10, activity.listView.getListSize());

        // Scrolling to the end loads the second page, then the empty third page ends the list.
        scrollToEnd(activity);
        // The second page adds cards 11 and 12, so row 11 is card 12.
        assertEquals(12, activity.listView.getListSize());
        assertEquals("卡片12", ((com.jd.lib.follow.model.entity.FollowAuthorInfoEntity) activity.listView.getList().get(11).data).title);
        scrollToEnd(activity);
        assertEquals(12, activity.listView.getListSize());
        // The empty third page leaves the count at 12 and sets the footer to the topic page's own
        // no-more string resource.
        assertEquals(activity.getString(R.string.no_more_follow_topic), activity.loadMoreView.getText().toString());
        // Scrolling down folded the big header into the bar.
        assertEquals(View.GONE, activity.topBarContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());

        // The to-top control goes back to the first row and unfolds the header; a second tap folds it.
        RecyclerView rv = activity.listView.getRecyclerView();
        // The to-top control is found by its label, and the same view is reused for both taps.
        View toTop = find(activity.getWindow().getDecorView(), "顶部");
        toTop.performClick();
        Host.settle(100);
        assertEquals(0, rv.computeVerticalScrollOffset());
        assertEquals(View.VISIBLE, activity.topBarContainer.getVisibility());
        assertEquals(View.GONE, activity.topBar.getVisibility());
        // No settle comes before these asserts, so the fold must already have happened inside the
        // click.
        toTop.performClick();
        assertEquals(View.GONE, activity.topBarContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        // Scrolling up to the first row brings the header back.
        rv.scrollBy(0, 300);
        rv.scrollBy(0, -100000);
        assertEquals(View.VISIBLE, activity.topBarContainer.getVisibility());

        activity.findViewById(R.id.bn_discover_follow_back1).performClick();
        // The back control finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reboundMatchCardKeepsNoTagsOfTheLastOne() throws Exception {
        File data = topicData(tmp);
        // c1 carries one tag and c2 none. Both are match cards, so they share a view type and one
        // holder can serve both.
        write(data, "contents.json", "[{\"id\":\"c1\",\"author\":\"a1\",\"topics\":[\"t1\"],\"appearance\":8,\"tags\":[[30,40,0,\"s1\"]]},"
                + "{\"id\":\"c2\",\"author\":\"a1\",\"topics\":[\"t1\"],\"appearance\":8}]");
        server = Host.startServer(data);
        FollowTopicActivity activity = start("t1");
        // One holder bound to the card with a tag, then to the one without, as the list recycles it.
        RecyclerView rv = activity.listView.getRecyclerView();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = activity.listView.getMutiTypeAdapter();
        // The holder is created by hand from the adapter, so the test decides which rows it is
        // bound to and in what order.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        ViewGroup tags = holder.itemView.findViewById(R.id.match_content);
        assertEquals(1, tags.getChildCount());
        adapter.bindViewHolder(holder, 1);
        // Binding the tagless c2 must clear the tag view filled for c1; a count of 1 here would
        // mean the old tag was left behind.
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void emptyTopicUnknownTopicAndNetworkError() throws Exception {
        server = Host.startServer(topicData(tmp));
        // A topic without cards and an unknown topic both show the empty page.
        for (String id : new String[]{"t2", "nope"}) {
            FollowTopicActivity activity = start(id);
            assertEquals(0, activity.listView.getListSize());
            // This find does not skip hidden views, so the result's isShown is checked here. A
            // null result fails the test with a NullPointerException.
            assertTrue(find(activity.getWindow().getDecorView(), "暂无内容").isShown());
        }
        // No server: the network error page; its retry loads the topic once the server is back.
        File data = topicData(tmp);
        server.stop();
        FollowTopicActivity activity = start("t1");
        assertTrue(find(activity.getWindow().getDecorView(), "网络不给力，请稍后重试").isShown());
        server = Host.startServer(data);
        // One retry reloads both the cards and the header: ten rows and the topic label.
        find(activity.getWindow().getDecorView(), "重新加载").performClick();
        Host.settle(300);
        assertEquals(10, activity.listView.getListSize());
        assertEquals("#春日#", activity.topicLabel.getText().toString());
    }

    /**
     * Collects simple class names in list order, so the card choice can be compared as a single
     * string.
     */
    static List<String> kinds(FollowTopicActivity activity) {
        List<String> kinds = new ArrayList<>();
        for (AListItem item : activity.listView.getList()) {
            kinds.add(item.getClass().getSimpleName());
        }
        return kinds;
    }

    /** A drag to the end of the list, as far as it goes. */
    static void scrollToEnd(FollowTopicActivity activity) throws Exception {
        // Makes the same 100000 px drag as FollowActivityTest.scrollToEnd, but settles for 300 ms.
        activity.listView.getRecyclerView().scrollBy(0, 100000);
        Host.settle(300);
    }

    /** The first view showing the text, or a TextView whose text is it. */
    static View find(View view, String text) {
        // Unlike FollowActivityTest.find, this descends into hidden subtrees too, so the caller
        // decides whether the match must be shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

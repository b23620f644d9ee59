/*
 * Checks the feed cards of FollowChannelActivity through their widgets. The tests cover likes,
 * following with the gift dialog, the vote row, the article jump, the seckill countdown, the
 * fans-price floor, the topic flipper, and holders rebound to another card as the list recycles
 * them. setUp writes authors, products, ten contents, topics and floors as JSON, starts the server
 * on that folder and shows the activity as user u1, so every test begins on the same feed. card
 * finds a row by a text it shows, row finds a row by layout, and bind binds a row into a given or
 * fresh holder the way scrolling would. ShadowLooper advances the main looper's clock for the
 * timed widgets.
 */
package com.jd.lib.follow.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.server.StandInServer;
import com.jd.lib.follow.view.activity.FollowChannelActivity;
import com.weltetia.common.listui.BaseUIRecyleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The cards' widgets on the follow channel's feed, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CardsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StandInServer server;
    /**
     * Kept so a test can pause and resume the activity to make the feed reload.
     */
    private ActivityController<FollowChannelActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("pin", "u1");
        // a1 is already followed. a2 is not followed, has 99 fans and carries a follow gift, which
        // the follow test relies on.
        write("authors.json", """
                [{"id":"a1","name":"甲","fans":100,"followed":true},
                 {"id":"a2","name":"乙","fans":99,"followed":false,
                  "gifts":[{"imgUrl":"g.png","discount":"10","prizeDesc":"关注礼券","discountDesc":"满99元可用"}]}]""");
        write("products.json", """
                [{"id":"p1","title":"壶","img":"p.png","price":"99.00","promo":"59.00"},
                 {"id":"p2","title":"杯","img":"p.png","price":"9.00","promo":"5.00"}]""");
        // There is one content per card kind: article, big image with a vote, seckill, author,
        // topic with three material titles, video, nine-image, vertical video, an author with an
        // empty followNumStr, and a topic with a banner and child tags.
        write("contents.json", """
                [{"id":"c1","author":"a1","appearance":0,"ago":1,"title":"文章","likes":128},
                 {"id":"c2","author":"a2","appearance":2,"ago":2,"title":"大图","img":"i.png","likes":5,
                  "vote":{"type":1,"id":"v1","name":"你选哪个？","jump":{"des":"vote","params":{"id":"v1"}}}},
                 {"id":"c3","author":"a1","appearance":24,"ago":3,"title":"秒杀","secKillIn":1,
                  "images":[{"img":"p.png","sku":"p1","promotionPriceType":2}]},
                 {"id":"c4","author":"a2","appearance":6,"ago":4,"title":"作者"},
                 {"id":"c5","appearance":10000,"ago":5,"topic":"t1","materialTitles":["标题一","标题二","标题三"]},
                 {"id":"c6","author":"a1","appearance":2,"videoFlag":1,"ago":6,"title":"视频","likes":7},
                 {"id":"c7","author":"a1","appearance":7,"ago":7,"title":"九图","likes":8,"images":["p.png","p.png","p.png"]},
                 {"id":"c8","author":"a1","appearance":25,"ago":8,"title":"竖视频","likes":9},
                 {"id":"c9","author":"a1","appearance":6,"ago":9,"followNumStr":""},
                 {"id":"c10","appearance":10000,"ago":10,"topic":"t2","childtags":["t3"]}]""");
        write("topics.json", """
                [{"id":"t1","name":"春日","pv":100,"img":"t.png"},
                 {"id":"t2","name":"夏日","pv":50,"img":"t.png","banner":"b.png"},
                 {"id":"t3","name":"游园"}]""");
        // The floor test expects these three items' begin and end values to yield one item in each
        // window state.
        write("floors.json", """
                {"feed":{"fansPriceLoc":1,"topicRecs":[]},"authorRec":{},
                 "fansPrice":{"title":"粉丝专享价","items":[
                  {"sku":"p1","title":"即将开抢","type":1,"begin":-1,"end":60,"isLeftStock":true},
                  {"sku":"p2","title":"即将开抢","type":1,"begin":30,"end":60,"isLeftStock":true},
                  {"sku":"p1","title":"即将开抢","type":1,"begin":-60,"end":-1,"isLeftStock":true}]}}""");
        server = Host.startServer(dir.getRoot());
        controller = Robolectric.buildActivity(FollowChannelActivity.class).setup();
        activity = Host.show(controller.get());
        Host.settle(200);
    }

    @After
    public void tearDown() {
        System.setProperty("pin", "");
        server.stop();
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(dir.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The shown TextView under root with this text, or null. */
    static TextView find(View root, String text) {
        // Hidden views and their whole subtrees are skipped, so text is found only in shown rows.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows this text. */
    private View card(String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs from the text to the RecyclerView's direct child, which is the row itself.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private void tap(View v) throws Exception {
        v.performClick();
        Host.settle(200);
    }

    /** The feed's adapter position of the nth row (from 0) with this layout. */
    private int row(int layout, int nth) {
        // The article card's row is used only to reach the feed's RecyclerView and its adapter.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) card("文章").getParent()).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Because of the short-circuit, nth is decremented only on rows of this layout. For
            // nth 1, the first match takes it from 1 to 0 and the second match returns.
            if (adapter.getItemViewType(i) == layout && nth-- == 0) {
                return i;
            }
        }
        throw new AssertionError("no row of layout " + layout);
    }

    /** Binds the row into holder, or into a new holder of its layout when null, as the list does on a scroll. */
    private RecyclerView.ViewHolder bind(RecyclerView.ViewHolder holder, int row) {
        RecyclerView list = (RecyclerView) card("文章").getParent();
        BaseUIRecyleView.MutiTypeAdapter adapter = (BaseUIRecyleView.MutiTypeAdapter) list.getAdapter();
        if (holder == null) {
            // A null holder gets a fresh one of the row's view type, as the list would create
            // after a scroll. Passing an old holder instead rebinds it, as recycling does.
            holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        }
        adapter.bindViewHolder(holder, row);
        return holder;
    }

    @Test
    public void likeButtonLikesAndUnlikesThroughTheServer() throws Exception {
        tap(card("文章").findViewById(R.id.layout_like));
        TextView count = card("文章").findViewById(R.id.tv_like_num);
        // 128 likes plus one gives 129, and the liked count turns red, #fb2020.
        assertEquals("129", count.getText().toString());
        assertEquals(Color.parseColor("#fb2020"), count.getCurrentTextColor());
        SimpleDraweeView icon = card("文章").findViewById(R.id.iv_like_icon);
        // The controller's description names the request's uri.
        assertTrue(icon.getController().toString().contains("uri=res:///" + R.mipmap.follow_card_has_liked_icon));
        // A second tap unlikes: the count returns to 128 and the plain icon comes back.
        tap(card("文章").findViewById(R.id.layout_like));
        assertEquals("128", count.getText().toString());
        assertTrue(icon.getController().toString().contains("uri=res:///" + R.mipmap.follow_card_like_icon));
    }

    @Test
    public void likeAfterTheCardMovedToAnotherHolderShowsThere() throws Exception {
        for (int layout : new int[]{R.layout.fx_item_big_img, R.layout.fx_item_video, R.layout.fx_item_nine,
                R.layout.fx_item_vertical_video}) {
            // Liked, scrolled away and back: the card comes back on another holder and is unliked there.
            int row = row(layout, 0);
            // The like is tapped on a throwaway holder; the same row is then bound into a second
            // holder, whose count must already include the like.
            tap(bind(null, row).itemView.findViewById(R.id.layout_like));
            View holder = bind(null, row).itemView;
            TextView count = holder.findViewById(R.id.tv_like_num);
            int liked = Integer.parseInt(count.getText().toString());
            tap(holder.findViewById(R.id.layout_like));
            String name = activity.getResources().getResourceEntryName(layout);
            // Unliking on the second holder must lower its shown count by one. The resource name
            // in the message tells which layout failed.
            assertEquals(name, String.valueOf(liked - 1), count.getText().toString());
            SimpleDraweeView icon = holder.findViewById(R.id.iv_like_icon);
            assertTrue(name, icon.getController().toString().contains("uri=res:///" + R.mipmap.follow_card_like_icon));
        }
    }

    @Test
    public void reboundHolderKeepsNothingOfTheLastCard() throws Exception {
        // An author without a formatted fan count after one with it.
        int author = R.layout.discovery_follow_author_item;
        // The inner bind fills a holder from the first author row, c4. Rebinding that holder to
        // the second, c9, must leave no fan count behind.
        View holder = bind(bind(null, row(author, 0)), row(author, 1)).itemView;
        assertEquals("", ((TextView) holder.findViewById(R.id.tv_follow_count)).getText().toString());
        // A topic with a background and child tags and no material titles after one with titles only.
        int topic = R.layout.fx_follow_item_topic;
        RecyclerView.ViewHolder topicHolder = bind(null, row(topic, 0));
        ViewFlipper flipper = topicHolder.itemView.findViewById(R.id.view_flipper);
        // c5's three material titles fill the flipper.
        assertEquals(3, flipper.getChildCount());
        holder = bind(topicHolder, row(topic, 1)).itemView;
        assertEquals(View.VISIBLE, holder.findViewById(R.id.follow_list_topic_item_bg_img).getVisibility());
        assertEquals(View.VISIBLE, holder.findViewById(R.id.ll_child_topics).getVisibility());
        // Rebound to c10, the same flipper is emptied and stopped, while c10's banner and
        // child-tag views show.
        assertEquals(0, flipper.getChildCount());
        assertFalse(flipper.isFlipping());
    }

    @Test
    public void cardTapStartsTheArticleJump() throws Exception {
        // Tapping layout_content, the card's body, starts an ACTION_VIEW intent with des and
        // params, and params names the content id c1.
        tap(card("文章").findViewById(R.id.layout_content));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("article", intent.getStringExtra("des"));
        assertTrue(intent.getStringExtra("params"), intent.getStringExtra("params").contains("\"id\":\"c1\""));
    }

    @Test
    public void followWithGiftsShowsTheGiftDialogAndTheNewCount() throws Exception {
        // Before the follow, a2 has 99 fans.
        assertNotNull(card("粉丝数99"));
        // The 大图 card is by a2, the author with gifts, so following from it opens the gift dialog.
        tap(card("大图").findViewById(R.id.btn_follow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertEquals("关注成功，送你关注礼", ((TextView) content.findViewById(R.id.tv_gift_title)).getText().toString());
        assertNotNull(find(content, "关注礼券"));
        assertNotNull(find(content, "满99元可用"));
        dialog.dismiss();
        assertNotNull(find(card("大图").findViewById(R.id.btn_follow), "已关注"));
        // Back on the feed it is refreshed from the server: the author is followed, with one more fan.
        controller.pause().resume();
        Host.settle(200);
        assertEquals(View.GONE, card("大图").findViewById(R.id.btn_follow).getVisibility());
        assertNotNull(card("粉丝数100"));
    }

    @Test
    public void voteRowShowsAndJumps() throws Exception {
        // c2 is the only card with a vote, so its row shows the vote view.
        View vote = card("大图").findViewById(R.id.vote);
        assertEquals(View.VISIBLE, vote.getVisibility());
        assertNotNull(find(vote, "你选哪个？"));
        tap(vote);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The tap starts the vote's own jump, whose des is vote rather than article.
        assertEquals("vote", intent.getStringExtra("des"));
    }

    @Test
    public void seckillCountdownTicksAndEnds() throws Exception {
        View card = card("秒杀");
        TextView second = card.findViewById(R.id.second);
        assertEquals(View.VISIBLE, card.findViewById(R.id.time_ing).getVisibility());
        String before = second.getText().toString();
        // Advancing the main looper's clock by one second is enough to change the seconds field.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(before, second.getText().toString());
        // After 61 more seconds the countdown has ended: the running view is gone and the ended
        // view shows.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.GONE, card.findViewById(R.id.time_ing).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.time_end).getVisibility());
    }

    @Test
    public void fansPriceFloorShowsEachWindowsState() throws Exception {
        View floor = card("粉丝专享价");
        assertNotNull(find(floor, "抢购中"));
        assertNotNull(find(floor, "即将开抢"));
        assertNotNull(find(floor, "已结束"));
    }

    @Test
    public void topicCardFlipsThroughItsMaterialTitles() throws Exception {
        ViewFlipper flipper = card("春日").findViewById(R.id.view_flipper);
        assertEquals(3, flipper.getChildCount());
        assertTrue(flipper.isFlipping());
        assertEquals(0, flipper.getDisplayedChild());
        // Two seconds on the looper move the flipper from the first title to the second.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, flipper.getDisplayedChild());
    }
}

/*
 * Robolectric tests for MatchFragment pages inside MatchDetailActivity. setUp writes a small fixed
 * record set into a fresh folder: one author, two products, one topic, three contents, article
 * bodies for c1 and c3, and the detail floor styles. It then starts the server and logs in as u1,
 * and tearDown undoes both. start() opens a page for a content id through intent(id). top() takes
 * the last fragment in the manager as the page on top, and kinds, texts and find inspect that
 * page's list and views.
 */
package com.jd.lib.follow.view.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.host.Host;
import com.jd.lib.follow.server.StandInServer;
import com.jd.lib.follow.view.activity.MatchDetailActivity;
import com.weltetia.common.listui.AListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article detail page: its floors, share, back/close, following the author, and the empty and error answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class MatchFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private File data;

    @Before
    public void setUp() throws Exception {
        // newFolder is empty, so only the files written below exist.
        data = tmp.newFolder();
        write("authors.json", "[{\"id\":\"a1\",\"name\":\"阿一\",\"pic\":\"a.png\",\"fans\":100,\"followed\":false}]");
        write("products.json", "[{\"id\":\"s1\",\"title\":\"风衣\",\"img\":\"s.png\",\"price\":\"599.00\",\"promo\":\"1\"},"
                + "{\"id\":\"s2\",\"title\":\"长裤\",\"img\":\"s.png\",\"price\":\"259.00\",\"promo\":\"1\"}]");
        write("topics.json", "[{\"id\":\"t1\",\"name\":\"春日\"}]");
        // c3's author "nobody" has no author record, and c3 has no topics or skus. With its empty
        // description this leaves only the detail floor.
        write("contents.json", "[{\"id\":\"c1\",\"author\":\"a1\",\"appearance\":8,\"title\":\"风衣三穿\",\"summary\":\"一衣多穿\","
                + "\"img\":\"m.png\",\"topics\":[\"t1\"],\"skus\":[\"s1\",\"s2\"],\"tags\":[[30,40,0,\"s1\"]]},"
                + "{\"id\":\"c2\",\"author\":\"a1\",\"appearance\":8,\"title\":\"条纹衬衫\",\"img\":\"m.png\",\"topics\":[\"t1\"]},"
                + "{\"id\":\"c3\",\"author\":\"nobody\",\"appearance\":0,\"title\":\"只有正文\"}]");
        write("articles.json", "{\"c1\":{\"anchorDocument\":\"主推风衣\",\"description\":[{\"type\":1,\"text\":\"一级标题\"},"
                + "{\"type\":3,\"text\":\"正文段落\"},{\"type\":4,\"img\":\"m.png\",\"tags\":[[30,40,0,\"s1\"]]}]},"
                + "\"c3\":{\"description\":[]}}");
        // The styles name and colour the related-products and similar-articles floors.
        // floorAuthorInfo and the two button images are for the author floor.
        write("floors.json", "{\"detail\":{\"floorAuthorInfo\":1,\"authInfoUnfollowButtonImg\":\"f.png\",\"authInfoFollowButtonImg\":\"g.png\","
                + "\"relatedSkusStyle\":{\"document\":{\"documentName\":\"文中好物\",\"color0\":\"#f2270c\",\"color1\":\"#ff6f06\"}},"
                + "\"similarArticleStyle\":{\"document\":{\"documentName\":\"相似搭配\",\"color0\":\"#333333\",\"color1\":\"#999999\"}}}}");
        server = Host.startServer(data);
        // The pin is set after the server starts, and tearDown clears it.
        System.setProperty("pin", "u1");
    }

    @After
    public void tearDown() {
        // setUp always assigns server, so no null check is needed here.
        server.stop();
        System.setProperty("pin", "");
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static Intent intent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("id", id).putExtra("channel", "follow");
    }

    static ActivityController<MatchDetailActivity> start(String id) throws Exception {
        // A new activity is built for every call, so one test can open several pages, each from a
        // fresh start.
        ActivityController<MatchDetailActivity> controller = Robolectric.buildActivity(MatchDetailActivity.class, intent(id)).setup();
        Host.show(controller.get());
        Host.settle(300);
        return controller;
    }

    static MatchFragment top(MatchDetailActivity activity) {
        List<android.support.v4.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Pages stack as fragments, so after newIntent the last fragment in the list is the page
        // on top.
        return (MatchFragment) fragments.get(fragments.size() - 1);
    }

    @Test
    public void floorsShareBackAndClose() throws Exception {
        ActivityController<MatchDetailActivity> controller = start("c1");
        MatchDetailActivity activity = controller.get();
        MatchFragment fragment = top(activity);
        assertEquals("[MatchHeadItem, MatchDetailItem, RelatedSkuItem, AuthorVerticalItem, RelatedArticleItem]", kinds(fragment));
        List<String> texts = texts(fragment.getView());
        // The author line combines fans 100 from authors.json with the two contents, c1 and c2,
        // whose author is a1.
        for (String shown : new String[]{"主推风衣", "风衣三穿", "一级标题", "正文段落", "文中好物", "风衣", "¥599.00", "长裤",
                "阿一", "100人关注 2篇内容", "相似搭配", "条纹衬衫"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The head floor shows the pager and the anchor document; the text is the detail floor's alone.
        assertEquals(1, Collections.frequency(texts, "一级标题"));
        assertEquals(1, Collections.frequency(texts, "正文段落"));
        // A product opens its detail page, a related article its own jump.
        find(fragment.getView(), "长裤").performClick();
        assertEquals("weltetia://productDetail?skuId=s2", shadowOf(activity).getNextStartedActivity().getDataString());
        find(fragment.getView(), "条纹衬衫").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("params").contains("\"id\":\"c2\""));

        fragment.getView().findViewById(R.id.iv_match_share).performClick();
        // The share goes through a chooser whose EXTRA_INTENT carries the text: the title, a
        // space, then the server's article address for c1.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("风衣三穿 http://" + server.host() + "/article/c1", share.getStringExtra(Intent.EXTRA_TEXT));

        // A second article stacks on top with a close button; back returns to the first, close leaves.
        controller.newIntent(intent("c2"));
        Host.settle(300);
        MatchFragment second = top(activity);
        assertEquals(View.VISIBLE, second.getView().findViewById(R.id.iv_match_close).getVisibility());
        second.getView().findViewById(R.id.iv_match_back).performClick();
        // Back pops the second page only: one back-stack entry remains and the activity keeps
        // running.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        // The first page's close button stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.iv_match_close).getVisibility());
        controller.newIntent(intent("c2"));
        Host.settle(300);
        top(activity).getView().findViewById(R.id.iv_match_close).performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity holding a single page finishes on back.
        MatchDetailActivity single = start("c1").get();
        top(single).getView().findViewById(R.id.iv_match_back).performClick();
        assertTrue(single.isFinishing());
    }

    @Test
    public void followTheAuthorUpdatesThePage() throws Exception {
        MatchFragment fragment = top(start("c1").get());
        View button = fragment.getView().findViewById(R.id.btn_vertical_follow);
        // The state goes from 0 (not followed) to 1, and the count goes from the record's 100 to
        // 101.
        assertEquals(0, fragment.getPresenter().getFollowState());
        button.performClick();
        Host.settle(300);
        // The FollowEvent carries the new state and count into the presenter, and the redrawn floor shows them.
        assertEquals(1, fragment.getPresenter().getFollowState());
        assertEquals("101", fragment.getPresenter().getFollowNum());
        assertEquals("101人关注 2篇内容", ((TextView) fragment.getView().findViewById(R.id.tv_vertical_author_info)).getText().toString());
        // A fresh page of the article shows the author as followed.
        MatchFragment again = top(start("c1").get());
        assertEquals(1, again.getPresenter().getFollowState());
    }

    @Test
    public void optionalFloorsEmptyAndError() throws Exception {
        // No description, products, author or related articles: only the detail floor.
        assertEquals("[MatchDetailItem]", kinds(top(start("c3").get())));
        // An id with no content record gives an empty list and the empty-content text.
        MatchFragment unknown = top(start("nope").get());
        assertEquals(0, unknown.listView.getListSize());
        assertTrue(find(unknown.getView(), "暂无内容").isShown());
        // No server: the network error page; its retry loads the floors.
        server.stop();
        MatchFragment offline = top(start("c1").get());
        assertTrue(find(offline.getView(), "网络不给力，请稍后重试").isShown());
        // The restart reuses the same folder, so the retry gets the same five floors as c1 above.
        server = Host.startServer(data);
        find(offline.getView(), "重新加载").performClick();
        Host.settle(300);
        assertEquals(5, offline.listView.getListSize());
    }

    static String kinds(MatchFragment fragment) {
        List<String> kinds = new ArrayList<>();
        for (AListItem item : fragment.listView.getList()) {
            kinds.add(item.getClass().getSimpleName());
        }
        return kinds.toString();
    }

    /** The shown texts. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown views count, and a hidden group's children are never visited. A TextView is
        // treated as a leaf even if it is also a ViewGroup.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The clickable view that holds the text (the text itself or the nearest clickable parent). */
    static View find(View view, String text) {
        // The text must match exactly, unlike findViewsWithText. Depth-first order returns the
        // first match, and null comes back when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            // The loop climbs until it finds a clickable view or reaches the root. If no clickable
            // ancestor exists, the TextView itself is returned.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.isClickable() ? v : view;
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

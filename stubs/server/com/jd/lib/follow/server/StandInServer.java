// Stand-in for the shop's API server: answers the module's functionIds from the records in stubs/server/data.
package com.jd.lib.follow.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loopback HTTP server. POST /&lt;functionId&gt; with a JSON body gets a JSON answer built from the
 * records (authors, contents, articles, topics, products, floors); GET /img/&lt;file&gt; serves
 * data/img. Follow, like and page-view requests change the records in memory. Requests are handled
 * one at a time on the server's own thread.
 */
public final class StandInServer implements HttpHandler {
    private static final int PAGE = 10;
    /** Record keys the server turns into answer fields itself; every other key is passed through. */
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList(
            "author", "ago", "img", "pv", "likes", "comments", "liked", "skus", "images", "tags", "topics",
            "topic", "childtags", "secKillIn"));
    /** Appearances the follow list (discoveryFollowList) shows. */
    private static final Set<Integer> LIST_KINDS = new HashSet<>(Arrays.asList(0, 1, 2, 3, 5, 6));
    /** Appearances the topic page (discTagSetList) shows. */
    private static final Set<Integer> TOPIC_KINDS = new HashSet<>(Arrays.asList(2, 7, 8));

    private final HttpServer http;
    private final File dataDir;
    private final JSONArray authors;
    private final JSONArray contents;
    private final JSONArray topics;
    private final JSONArray products;
    private final JSONObject articles;
    private final JSONObject floors;
    private final Set<String> readIds = new HashSet<>();

    private StandInServer(HttpServer http, File dataDir) throws IOException {
        this.http = http;
        this.dataDir = dataDir;
        authors = JSON.parseArray(read("authors.json"));
        contents = JSON.parseArray(read("contents.json"));
        topics = JSON.parseArray(read("topics.json"));
        products = JSON.parseArray(read("products.json"));
        articles = JSON.parseObject(read("articles.json"));
        floors = JSON.parseObject(read("floors.json"));
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the records in dataDir. */
    public static StandInServer start(int port, File dataDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http, dataDir);
            http.createContext("/", server);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String host() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.matches("/img/[\\w-]+\\.png")
                    && new File(dataDir, path.substring(1)).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(dataDir, path.substring(1)).toPath()));
            } else if ("POST".equals(ex.getRequestMethod())) {
                JSONObject req = null;
                try {
                    req = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                } catch (RuntimeException ignored) {
                    // A body that is not JSON is treated as no parameters.
                }
                Object answer = urls(answer(path.substring(1), req == null ? new JSONObject() : req));
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String functionId, JSONObject req) {
        switch (functionId) {
            case "discoveryFollowList":
                return followList(req);
            case "discFollowFeedExecute":
                addReadIds(req.getString("readIds"));
                // The read-id submission asks for no feed.
                return Boolean.FALSE.equals(req.getBoolean("getFeedList")) ? code("0") : feed(req);
            case "discTagSetList":
                return tagSet(req);
            case "jdDiscoveryArticleDetail":
                return detail(req.getString("id"));
            case "discoveryPageView":
                return pageView(req.getString("id"));
            case "followAuthor":
                return follow(req.getString("authorId"), req.getBooleanValue("follow"));
            case "likeContent":
                return like(req.getString("id"), req.getBooleanValue("cancel"));
            default:
                return new JSONObject();
        }
    }

    /** action 1: followed authors; action 0: the feed, or recommended authors when nobody is followed. */
    private JSONObject followList(JSONObject req) {
        List<JSONObject> followed = followedAuthors();
        List<JSONObject> items = new ArrayList<>();
        String typeName;
        int start = req.getIntValue("offSet");
        if (req.getIntValue("action") == 1) {
            typeName = "followedAuthorList";
            for (JSONObject a : followed) {
                items.add(authorItem(a));
            }
        } else if (!followed.isEmpty()) {
            typeName = "feedFlowList";
            for (JSONObject c : all(contents)) {
                if (LIST_KINDS.contains(c.getIntValue("appearance"))) {
                    items.add(card(c));
                }
            }
        } else {
            typeName = "recommendList";
            start = req.getIntValue("newOffSet");
            for (JSONObject a : all(authors)) {
                items.add(authorItem(a));
            }
        }
        JSONArray page = page(items, start);
        long since = req.getLongValue("lastVisiteTime");
        int updated = 0;
        for (JSONObject a : followed) {
            JSONObject latest = latest(a.getString("id"));
            if (latest != null && time(latest) > since) {
                updated++;
            }
        }
        JSONObject list = new JSONObject();
        list.put("typeName", typeName);
        list.put("itemList", page);
        list.put("offSet", start + page.size());
        list.put("newOffSet", start + page.size());
        list.put("myFollowAuth", myFollowAuth(followed));
        list.put("visiteTime", System.currentTimeMillis());
        list.put("releaseTime", contents.isEmpty() ? 0 : time(contents.getJSONObject(0)));
        list.put("testID", "standin");
        list.put("updateCount", updated == 0 ? "" : String.valueOf(updated));
        JSONObject o = code("0");
        o.put("itemList", list);
        return o;
    }

    /** Full refresh (direction 2) and refresh (0) answer the first page, load-more (1) the page at offSet, else page. */
    private JSONObject feed(JSONObject req) {
        int direction = req.getIntValue("direction");
        String offSet = req.getString("offSet");
        int start = 0;
        if (direction == 1) {
            start = offSet != null && offSet.matches("\\d+") ? Integer.parseInt(offSet) : (Math.max(1, req.getIntValue("page")) - 1) * PAGE;
        }
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject c : all(contents)) {
            cards.add(card(c));
        }
        JSONArray page = page(cards, start);
        int rec = 0;
        for (int i = 0; i < page.size(); i++) {
            rec += page.getJSONObject(i).getIntValue("isRec");
        }
        JSONObject f = floors.getJSONObject("feed");
        JSONObject o = code("0");
        o.put("contents", page);
        // A refresh keeps the load-more position the client holds; a client holding none gets the one after this page.
        o.put("offSet", direction == 0 && offSet != null && !offSet.isEmpty() ? offSet : String.valueOf(start + page.size()));
        o.put("biListSize", rec);
        o.put("myFollowAuth", myFollowAuth(followedAuthors()));
        for (String key : new String[]{"recClk", "followPlan", "middlePageShowNew", "adaptiveNineImages"}) {
            o.put(key, f.get(key));
        }
        if (start == 0) {
            o.put("authorRecLoc", f.get("authorRecLoc"));
            o.put("authorRec", authorRec());
            o.put("topicRecLoc", f.get("topicRecLoc"));
            JSONArray recs = new JSONArray();
            for (Object id : f.getJSONArray("topicRecs")) {
                JSONObject t = find(topics, (String) id);
                JSONObject r = new JSONObject();
                r.put("id", t.getString("id"));
                r.put("name", t.getString("name"));
                r.put("imgUrl", t.getString("img"));
                r.put("bannerImg", t.getString("banner"));
                r.put("pageViewStr", t.getLongValue("pv") > 0 ? count(t.getLongValue("pv")) : "");
                r.put("jump", jump("topic", "id", t.getString("id")));
                recs.add(r);
            }
            o.put("topicRecs", recs);
            o.put("fansPriceLoc", f.get("fansPriceLoc"));
            o.put("fansPrice", fansPrice());
        }
        return o;
    }

    private JSONObject authorRec() {
        JSONObject rec = (JSONObject) floors.getJSONObject("authorRec").clone();
        JSONArray list = new JSONArray();
        for (JSONObject a : all(authors)) {
            if (!a.getBooleanValue("followed")) {
                String id = a.getString("id");
                JSONObject r = new JSONObject();
                r.put("authorId", id);
                r.put("name", a.getString("name"));
                r.put("imgUrl", a.getString("pic"));
                r.put("followNumStr", count(a.getLongValue("fans")));
                r.put("publishCountStr", String.valueOf(posts(id)));
                r.put("shop", a.getBooleanValue("shop"));
                r.put("reason", a.getString("reason"));
                r.put("area", "");
                r.put("jump", jump("author", "authorId", id));
                r.put("clk", rec.getString("clk"));
                r.put("followed", 0);
                list.add(r);
            }
        }
        rec.put("recAuthors", list);
        return rec;
    }

    private JSONObject fansPrice() {
        JSONObject fp = (JSONObject) floors.getJSONObject("fansPrice").clone();
        JSONArray items = new JSONArray();
        long now = System.currentTimeMillis();
        for (Object o : fp.getJSONArray("items")) {
            JSONObject r = (JSONObject) o;
            JSONObject p = find(products, r.getString("sku"));
            JSONObject item = new JSONObject();
            item.put("skuId", p.getString("id"));
            item.put("title", r.getString("title"));
            item.put("skuImg", p.getString("img"));
            item.put("pPrice", p.getString("price"));
            item.put("sfPrice", p.getString("promo"));
            item.put("stageId", "st" + items.size());
            item.put("groupId", "fans");
            item.put("type", r.getIntValue("type"));
            item.put("timeBegin", now + r.getLongValue("begin") * 60000);
            item.put("timeEnd", now + r.getLongValue("end") * 60000);
            item.put("isLeftStock", r.getBooleanValue("isLeftStock"));
            items.add(item);
        }
        fp.put("items", items);
        return fp;
    }

    /** The topic header and its contents, a page at a time. Unknown tagId: no data. */
    private JSONObject tagSet(JSONObject req) {
        JSONObject o = code("0");
        JSONObject t = find(topics, req.getString("tagId"));
        if (t == null) {
            return o;
        }
        long pv = t.getLongValue("pv");
        JSONObject show = new JSONObject();
        show.put("id", t.getString("id"));
        show.put("name", t.getString("name"));
        show.put("author", t.getString("author"));
        show.put("context", t.getString("context"));
        show.put("imgUrl", t.getString("img"));
        show.put("banner", t.getString("banner"));
        show.put("pageViewStr", pv > 0 ? count(pv) : "");
        show.put("position", "1");
        show.put("subPosition", req.getString("subPosition"));
        show.put("priceShow", "");
        o.put("tagShow", show);
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject c : all(contents)) {
            if (c.getJSONArray("topics") != null && c.getJSONArray("topics").contains(t.getString("id"))
                    && TOPIC_KINDS.contains(c.getIntValue("appearance"))) {
                cards.add(card(c));
            }
        }
        o.put("list", page(cards, (Math.max(1, req.getIntValue("page")) - 1) * PAGE));
        return o;
    }

    /** The detail floors of a content: articles.json adds to or overrides what the content gives. */
    private JSONObject detail(String id) {
        JSONObject o = code("0");
        JSONObject c = find(contents, id);
        if (c == null) {
            return o;
        }
        JSONObject x = articles.getJSONObject(id) == null ? new JSONObject() : articles.getJSONObject(id);
        JSONObject a = find(authors, c.getString("author"));
        JSONObject d = (JSONObject) floors.getJSONObject("detail").clone();
        String img = c.getString("img");
        d.put("id", id);
        d.put("title", c.getString("title"));
        d.put("subTitle", or(x.getString("subTitle"), c.getString("summary")));
        d.put("anchorImg", or(x.getString("anchorImg"), img));
        d.put("anchorDocument", or(x.getString("anchorDocument"), c.getString("title")));
        d.put("style", x.getIntValue("style") == 0 ? 1 : x.getIntValue("style"));
        // Image paths are full URLs, so the host that the code puts in front of some is empty.
        d.put("imghost", "");
        d.put("shareImage", or(img, firstImage(c)));
        d.put("shareDesc", or(x.getString("shareDesc"), c.getString("summary")));
        d.put("shareUrl", "http://" + host() + "/article/" + id);
        d.put("pin", "");
        d.put("unionId", "");
        d.put("subPosition", 1);
        JSONArray blocks = x.getJSONArray("description");
        if (blocks == null) {
            blocks = new JSONArray();
            blocks.add(block(1, c.getString("title"), null, null));
            blocks.add(block(3, c.getString("summary"), null, null));
            blocks.add(block(4, null, img, c.getJSONArray("tags")));
        }
        JSONArray description = new JSONArray();
        for (Object b : blocks) {
            JSONObject r = (JSONObject) b;
            description.add(block(r.getIntValue("type"), r.getString("text"), r.getString("img"), r.getJSONArray("tags")));
        }
        d.put("description", description);
        JSONArray skus = new JSONArray();
        for (Object s : or(x.getJSONArray("relatedSkus"), or(c.getJSONArray("skus"), new JSONArray()))) {
            skus.add(sku((String) s));
        }
        d.put("relatedSkus", skus);
        JSONArray similar = new JSONArray();
        JSONArray ids = x.getJSONArray("similar");
        if (ids == null) {
            ids = new JSONArray();
            JSONArray ts = c.getJSONArray("topics");
            for (JSONObject other : all(contents)) {
                if (ts != null && other != c && other.getJSONArray("topics") != null && other.getJSONArray("topics").contains(ts.get(0)) && ids.size() < 4) {
                    ids.add(other.getString("id"));
                }
            }
        }
        for (Object s : ids) {
            JSONObject r = find(contents, (String) s);
            if (r != null) {
                JSONObject ra = find(authors, r.getString("author"));
                JSONObject e = new JSONObject();
                e.put("id", r.getString("id"));
                e.put("title", r.getString("title"));
                e.put("indexImage", or(r.getString("img"), firstImage(r)));
                e.put("jump", articleJump(r.getString("id")));
                if (ra != null) {
                    e.put("authorId", ra.getString("id"));
                    e.put("authorName", ra.getString("name"));
                    e.put("authorPic", ra.getString("pic"));
                    e.put("authorPageJump", jump("author", "authorId", ra.getString("id")));
                }
                similar.add(e);
            }
        }
        d.put("similarArticle", similar);
        if (a == null) {
            d.put("floorAuthorInfo", 0);
        } else {
            String aid = a.getString("id");
            d.put("authorId", aid);
            d.put("authorName", a.getString("name"));
            d.put("authorPic", a.getString("pic"));
            d.put("authorPageJump", jump("author", "authorId", aid));
            d.put("hasfollowed", a.getBooleanValue("followed") ? 1 : 0);
            d.put("followNumStr", count(a.getLongValue("fans")));
            d.put("authorArticleNum", String.valueOf(posts(aid)));
            d.put("authorArticleNumStr", posts(aid) + "篇内容");
            o.put("authorPageJump", jump("author", "authorId", aid));
        }
        o.put("data", d);
        return o;
    }

    private JSONObject pageView(String id) {
        JSONObject c = find(contents, id);
        if (c == null) {
            return code("1");
        }
        c.put("pv", c.getLongValue("pv") + 1);
        JSONObject o = code("0");
        o.put("pv", c.getLongValue("pv"));
        return o;
    }

    private JSONObject follow(String authorId, boolean follow) {
        JSONObject a = find(authors, authorId);
        if (a == null) {
            return code("1");
        }
        if (a.getBooleanValue("followed") != follow) {
            a.put("followed", follow);
            a.put("fans", a.getLongValue("fans") + (follow ? 1 : -1));
        }
        JSONObject o = code("0");
        o.put("followed", follow);
        o.put("followNum", a.getIntValue("fans"));
        o.put("followNumStr", count(a.getLongValue("fans")));
        if (follow && a.getJSONArray("gifts") != null) {
            o.put("gifts", a.getJSONArray("gifts"));
            o.put("giftJumpUrl", "http://" + host() + "/gift/" + authorId);
        }
        return o;
    }

    private JSONObject like(String id, boolean cancel) {
        JSONObject c = find(contents, id);
        if (c == null) {
            return code("1");
        }
        int status = cancel ? 0 : 1;
        if (c.getIntValue("liked") != status) {
            c.put("liked", status);
            c.put("likes", c.getLongValue("likes") + (cancel ? -1 : 1));
        }
        JSONObject o = code("0");
        o.put("status", status);
        o.put("likeNum", c.getIntValue("likes"));
        o.put("likeNumStr", count(c.getLongValue("likes")));
        return o;
    }

    /** A content record as a feed card (FollowAuthorInfoEntity fields). */
    private JSONObject card(JSONObject c) {
        String id = c.getString("id");
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("contentId", id);
        JSONObject a = find(authors, c.getString("author"));
        if (a != null) {
            putAuthor(o, a);
        }
        String ago = ago(c.getIntValue("ago"));
        o.put("showTime", ago);
        o.put("timeText", ago);
        o.put("indexImage", or(c.getString("img"), firstImage(c)));
        o.put("jump", articleJump(id));
        long pv = c.getLongValue("pv");
        o.put("pageViewStr", pv > 0 ? count(pv) + "浏览" : "");
        o.put("pvStr", count(pv));
        o.put("likeNumStr", count(c.getLongValue("likes")));
        o.put("commentNumStr", count(c.getLongValue("comments")));
        o.put("hasLiked", c.getIntValue("liked"));
        o.put("likeType", 1);
        o.put("showLike", 1);
        o.put("showComment", 1);
        o.put("style", c.getIntValue("videoFlag"));
        if (c.getIntValue("videoFlag") == 1) {
            o.put("playUrl", "http://" + host() + "/video/" + id + ".mp4");
        }
        JSONArray skus = c.getJSONArray("skus");
        if (skus != null && !skus.isEmpty()) {
            JSONArray imgs = new JSONArray();
            for (Object s : skus) {
                imgs.add(find(products, (String) s).getString("img"));
            }
            JSONObject first = find(products, skus.getString(0));
            o.put("skuImages", imgs);
            o.put("skuNumStr", "共" + skus.size() + "件商品");
            o.put("goodsPic", first.getString("img"));
            o.put("price", "¥" + first.getString("price"));
        }
        JSONArray images = c.getJSONArray("images");
        if (images != null) {
            JSONArray list = new JSONArray();
            for (Object e : images) {
                list.add(nineImage(e));
            }
            o.put("listImages", list);
            o.put("listImageSize", list.size());
            o.put("picNumStr", list.size() + "图");
        }
        if (c.getJSONArray("tags") != null) {
            o.put("articlePositionSkus", positionSkus(c.getJSONArray("tags")));
        }
        JSONArray ts = c.getJSONArray("topics");
        if (ts != null) {
            JSONArray list = new JSONArray();
            for (Object t : ts) {
                list.add(topicRef((String) t, "id"));
            }
            o.put("topicList", list);
            o.put("tagId", ts.get(0));
        }
        if (c.containsKey("secKillIn")) {
            o.put("secKillEndTime", System.currentTimeMillis() + c.getLongValue("secKillIn") * 60000);
        }
        JSONObject topic = find(topics, c.getString("topic"));
        if (topic != null) {
            o.put("tagId", topic.getString("id"));
            o.put("title", topic.getString("name"));
            o.put("topicImg", topic.getString("img"));
            o.put("bgImgUrl", topic.getString("banner"));
            o.put("pvStr", count(topic.getLongValue("pv")));
            o.put("jump", jump("topic", "id", topic.getString("id")));
        }
        if (c.getJSONArray("childtags") != null) {
            JSONArray list = new JSONArray();
            for (Object t : c.getJSONArray("childtags")) {
                list.add(topicRef((String) t, "tagId"));
            }
            o.put("childtags", list);
        }
        for (Map.Entry<String, Object> e : c.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) {
                o.put(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /** An author record as a list row (appearance 6). */
    private JSONObject authorItem(JSONObject a) {
        String id = a.getString("id");
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("appearance", 6);
        putAuthor(o, a);
        o.put("jump", jump("author", "authorId", id));
        JSONObject latest = latest(id);
        if (latest != null) {
            o.put("title", latest.getString("title"));
            o.put("timeText", ago(latest.getIntValue("ago")));
        }
        return o;
    }

    private void putAuthor(JSONObject o, JSONObject a) {
        String id = a.getString("id");
        boolean followed = a.getBooleanValue("followed");
        o.put("authorId", id);
        o.put("authorName", a.getString("name"));
        o.put("authorPic", a.getString("pic"));
        o.put("authorPageJump", jump("author", "authorId", id));
        o.put("authorRole", a.getString("role"));
        o.put("shop", a.getBooleanValue("shop") ? 1 : 0);
        if (a.getBooleanValue("shop")) {
            o.put("authorGoodShop", "shop_tag.png");
        }
        o.put("followedCount", a.getIntValue("fans"));
        o.put("followNumStr", count(a.getLongValue("fans")));
        o.put("releaseCount", posts(id));
        o.put("isRec", followed ? 0 : 1);
        o.put("hasFollowGift", a.getJSONArray("gifts") != null ? 1 : 0);
    }

    /** A "file" or {"img","sku","promotionPriceType"} entry as a NineImageEntity. */
    private JSONObject nineImage(Object e) {
        JSONObject r = e instanceof JSONObject ? (JSONObject) e : new JSONObject();
        String img = e instanceof String ? (String) e : r.getString("img");
        JSONObject o = new JSONObject();
        o.put("img", img);
        o.put("imgHD", img);
        JSONObject p = find(products, r.getString("sku"));
        if (p != null) {
            o.put("type", 1);
            o.put("skuId", p.getString("id"));
            o.put("skuImg", p.getString("img"));
            o.put("title", p.getString("title"));
            o.put("description", p.getString("title"));
            o.put("price", "¥" + p.getString("price"));
            int promotion = r.getIntValue("promotionPriceType");
            if (promotion > 0) {
                o.put("promotionPriceType", promotion);
                o.put("promotionPrice", "¥" + p.getString("promo"));
            }
        }
        return o;
    }

    /** [[xPercent, yPercent, direct, skuId], ...] as AnchorTagEntity list. */
    private JSONArray positionSkus(JSONArray tags) {
        JSONArray list = new JSONArray();
        for (Object t : tags) {
            JSONArray r = (JSONArray) t;
            JSONObject o = new JSONObject();
            o.put("xPercent", r.getIntValue(0));
            o.put("yPercent", r.getIntValue(1));
            o.put("direct", r.getIntValue(2));
            o.put("articleSku", sku(r.getString(3)));
            list.add(o);
        }
        return list;
    }

    private JSONObject block(int type, String text, String img, JSONArray tags) {
        JSONObject content = new JSONObject();
        content.put("text", text);
        content.put("img", img);
        if (tags != null) {
            content.put("articlePositionSkus", positionSkus(tags));
        }
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("content", content);
        return o;
    }

    private JSONObject sku(String id) {
        JSONObject p = find(products, id);
        JSONObject o = new JSONObject();
        o.put("skuId", id);
        o.put("title", p.getString("title"));
        o.put("img", p.getString("img"));
        o.put("price", p.getString("price"));
        o.put("jump", jump("productDetail", "skuId", id));
        return o;
    }

    private JSONObject topicRef(String id, String idKey) {
        JSONObject t = find(topics, id);
        JSONObject o = new JSONObject();
        o.put(idKey, id);
        o.put("name", t.getString("name"));
        o.put("jump", jump("topic", "id", id));
        return o;
    }

    /** The followed authors proper: followed shops ("shop": true) are left out. */
    private JSONArray myFollowAuth(List<JSONObject> followed) {
        JSONArray list = new JSONArray();
        for (JSONObject a : followed) {
            if (a.getBooleanValue("shop")) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("authorId", a.getString("id"));
            o.put("authorName", a.getString("name"));
            o.put("authorPic", a.getString("pic"));
            list.add(o);
        }
        return list;
    }

    private List<JSONObject> followedAuthors() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : all(authors)) {
            if (a.getBooleanValue("followed")) {
                list.add(a);
            }
        }
        return list;
    }

    /** The author's newest content (contents are kept newest first). */
    private JSONObject latest(String authorId) {
        for (JSONObject c : all(contents)) {
            if (authorId.equals(c.getString("author"))) {
                return c;
            }
        }
        return null;
    }

    private int posts(String authorId) {
        int n = 0;
        for (JSONObject c : all(contents)) {
            n += authorId.equals(c.getString("author")) ? 1 : 0;
        }
        return n;
    }

    private void addReadIds(String ids) {
        if (ids != null && !ids.isEmpty()) {
            readIds.addAll(Arrays.asList(ids.split(",")));
        }
    }

    private JSONObject articleJump(String id) {
        JSONObject j = jump("article", "id", id);
        j.getJSONObject("params").put("channel", "follow");
        return j;
    }

    private static JSONObject jump(String des, String key, String value) {
        JSONObject params = new JSONObject();
        params.put(key, value);
        JSONObject o = new JSONObject();
        o.put("des", des);
        o.put("params", params);
        return o;
    }

    private static String firstImage(JSONObject c) {
        JSONArray images = c.getJSONArray("images");
        if (images == null || images.isEmpty()) {
            return null;
        }
        Object e = images.get(0);
        return e instanceof JSONObject ? ((JSONObject) e).getString("img") : (String) e;
    }

    private static long time(JSONObject c) {
        return System.currentTimeMillis() - c.getLongValue("ago") * 60000;
    }

    private static String ago(int minutes) {
        if (minutes < 1) {
            return "刚刚";
        }
        return minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }

    /** 9870 -> "9870", 128000 -> "12.8万". */
    private static String count(long n) {
        return n < 10000 ? String.valueOf(n) : String.format("%.1f", n / 10000.0).replace(".0", "") + "万";
    }

    private static JSONArray page(List<JSONObject> items, int start) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, start); i < items.size() && page.size() < PAGE; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static List<JSONObject> all(JSONArray records) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            list.add(records.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray records, String id) {
        for (int i = 0; id != null && i < records.size(); i++) {
            if (id.equals(records.getJSONObject(i).getString("id"))) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    private static <T> T or(T value, T fallback) {
        return value != null ? value : fallback;
    }

    private static JSONObject code(String code) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        return o;
    }

    /** A copy of the answer with every bare image file name turned into http://host/img/name. */
    private Object urls(Object v) {
        if (v instanceof String && ((String) v).matches("[\\w-]+\\.png")) {
            return "http://" + host() + "/img/" + v;
        }
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put((String) e.getKey(), urls(e.getValue()));
            }
            return o;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object e : (List<?>) v) {
                a.add(urls(e));
            }
            return a;
        }
        return v;
    }

    /** A record file that is not there holds no records. */
    private String read(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.exists()) {
            return name.equals("floors.json") ? "{\"feed\":{\"topicRecs\":[]},\"authorRec\":{},\"fansPrice\":{\"items\":[]},\"detail\":{}}"
                    : name.equals("articles.json") ? "{}" : "[]";
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}

/*
 * Part of the backend stand-in (see BackendServer): articles and circles. A share user's circle id
 * is the share user id; every answer is built from server.articles and the share users.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each register method adds routes to the server; the helpers below build two body shapes: status,
 * failed and page for the api/circle routes, and BackendServer.ok or a thrown Refused for the
 * api/article and api/share routes.
 */
public class ArticleRoutes {

    /**
     * Page size of CircleMsg2, of the hot and query lists and of the user search.
     */
    static final int PAGE = 10;

    static void register(BackendServer server) {
        registerPublishing(server);
        registerDeleting(server);
        registerHot(server);
        registerPages(server);
        registerReporting(server);
        registerUserSearch(server);
        // A refusal in the api/circle routes comes back as a failed body with ErrorCode 1, not as
        // a thrown Refused.
        server.route("api/circle/CircleStat", request -> {
            BackendServer.ShareUser user = server.shareUsers.get(request.param("circle_id"));
            if (user == null) {
                return failed("共享号不存在");
            }
            // Totals cover the articles whose authorId is this share user's id; followers are the
            // share users whose following list holds that id.
            int read = 0, comment = 0, up = 0, share = 0, count = 0, followers = 0;
            for (BackendServer.Article article : server.articles) {
                if (article.authorId.equals(user.userId)) {
                    read += article.readCount;
                    comment += article.commentCount;
                    up += article.upCount;
                    share += article.shareCount;
                    count++;
                }
            }
            for (BackendServer.ShareUser other : server.shareUsers.values()) {
                followers += other.following.contains(user.userId) ? 1 : 0;
            }
            Map<String, Object> stat = status();
            stat.put("PublicCircleID", user.userId);
            stat.put("PublicCircleName", user.userName);
            stat.put("PublicCircleImg", user.avatarUrl);
            stat.put("PublicCircleDescription", user.description);
            stat.put("BackgroundImgUrl", user.backgroundImgUrl);
            stat.put("TotalReadCount", read);
            stat.put("TotalCommentCount", comment);
            stat.put("TotalUpCount", up);
            // The down count is always 0: no article field feeds it.
            stat.put("TotalDownCount", 0);
            stat.put("TotalShareCount", share);
            stat.put("TotalFollowCount", followers);
            stat.put("TotalArticleCount", count);
            return stat;
        });

        // One user's articles, newest first: end=T gives all newer than T, start=T a page older
        // than T, neither the newest page.
        server.route("api/circle/CircleMsg2", request -> {
            String circleId = request.param("circle_id");
            // Both bounds are exclusive, and 0 (an empty parameter too, through number) leaves
            // that side unbounded.
            long start = number(request.param("start"));
            long end = number(request.param("end"));
            List<BackendServer.Article> found = new ArrayList<>();
            // Walks server.articles from its last entry back, so the answer lists them in reverse
            // list order.
            for (int i = server.articles.size() - 1; i >= 0; i--) {
                BackendServer.Article article = server.articles.get(i);
                if (article.authorId.equals(circleId) && (end == 0 || article.sendTime > end)
                        && (start == 0 || article.sendTime < start)) {
                    found.add(article);
                }
            }
            // Only requests without end are capped at PAGE; an end request returns every newer
            // article with HasMore false. Example: 25 matching articles and no bounds give the
            // first 10 found and HasMore true; end=T with 25 newer articles gives all 25.
            boolean paged = end == 0;
            return page(server, paged && found.size() > PAGE ? found.subList(0, PAGE) : found,
                    paged && found.size() > PAGE, "");
        });
    }

    static void registerPublishing(BackendServer server) {
        // An image of an article being written; served back at the URL it answers.
        server.route("api/article/uploadImage", request -> {
            // The caller's share user comes from ImRoutes.me, and its id becomes part of the
            // stored path.
            BackendServer.ShareUser me = ImRoutes.me(server, request);
            byte[] image = request.files.get("imageFile");
            if (image == null || image.length == 0) {
                throw new BackendServer.Refused(1, "没有图片");
            }
            // Example: user 10001, tempId 7 and imageId 2 give files/article/10001-7-2.jpg, and
            // the answered URL is baseUrl followed by that path; the same three values give the
            // same path again.
            String path = "files/article/" + me.userId + "-" + request.param("tempId") + "-" + request.param("imageId") + ".jpg";
            server.files.put(path, image);
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("imageUrl", server.baseUrl + path);
            List<Object> list = new ArrayList<>();
            list.add(url);
            return BackendServer.ok(list);
        });

        server.route("api/article/create", request -> {
            BackendServer.ShareUser me = ImRoutes.me(server, request);
            String content = request.param("content");
            // Title and content are checked before anything is created; the summary may be empty.
            if (request.param("title").isEmpty() || content.isEmpty()) {
                throw new BackendServer.Refused(1, "标题和正文不能为空");
            }
            // The stored text is the content with tags stripped and references decoded by
            // plainText, while content keeps the HTML for ArticleView.
            BackendServer.Article article = server.newArticle(me.userId, request.param("title"), plainText(content));
            article.content = content;
            article.summary = request.param("summary");
            // Boolean.parseBoolean is true only for "true" in any letter case, so any other value,
            // the empty one included, stores 0.
            article.isOriginal = Boolean.parseBoolean(request.param("isOriginal")) ? 1 : 0;
            article.forwardFrom = request.param("forwardFrom");
            // The src of the first img tag, quoted with double quotes and preceded by whitespace,
            // becomes the article's image; without such a tag the URL is empty.
            Matcher image = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]*)\"").matcher(content);
            article.imageUrl = image.find() ? image.group(1) : "";
            return BackendServer.ok(null);
        });
    }

    /**
     * The hot list: all articles ranked by reads, then newest, Index being the rank. A first page
     * (start=0) keeps its ranking under a new Tag; start=<last Index>&tag=<Tag> pages on in it.
     */
    static void registerHot(BackendServer server) {
        // One map shared by both routes, made once per register call and captured by both lambdas:
        // it holds every ranking snapshot handed out, keyed by its Tag.
        Map<String, List<BackendServer.Article>> rankings = new HashMap<>();
        // HotNew filters with "", which every string contains, so it ranks all articles.
        server.route("api/circle/HotNew", request -> ranked(server, rankings, request, ""));
        // The hot list of the articles whose title, summary or body holds the key.
        server.route("api/circle/Query", request -> {
            if (request.param("key").trim().isEmpty()) {
                throw new BackendServer.Refused(1, "请输入搜索内容");
            }
            return ranked(server, rankings, request, request.param("key").trim());
        });
    }

    /**
     * The cast below reads back the Messages list, which page puts in as a mutable ArrayList, so
     * messages can be appended after the body is built.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> ranked(BackendServer server, Map<String, List<BackendServer.Article>> rankings,
                                      BackendServer.Request request, String key) {
        long start = number(request.param("start"));
        String tag = request.param("tag");
        // A snapshot is reused only for a nonzero start with a known tag; any other request, even
        // start=20 with an unknown tag, restarts at 0 under a new tag.
        List<BackendServer.Article> ranking = start == 0 ? null : rankings.get(tag);
        if (ranking == null) {
            start = 0;
            ranking = new ArrayList<>();
            for (BackendServer.Article article : server.articles) {
                if ((article.title + "\n" + article.summary + "\n" + article.text).contains(key)) {
                    ranking.add(article);
                }
            }
            // Most reads first, and among equal reads the later sendTime first; the order is fixed
            // in the snapshot, so reads counted afterwards do not move articles on later pages.
            ranking.sort((a, b) -> a.readCount != b.readCount ? b.readCount - a.readCount : Long.compare(b.sendTime, a.sendTime));
            tag = BackendServer.token();
            rankings.put(tag, ranking);
        }
        // HasMore is start + PAGE < size. With 23 ranked articles: start 0 shows ranks 1 to 10 (10
        // < 23), start 10 shows 11 to 20 (20 < 23), and start 20 shows 21 to 23 with HasMore
        // false. The last Index of a page equals the zero-based start of the next.
        Map<String, Object> body = page(server, new ArrayList<>(), start + PAGE < ranking.size(), tag);
        for (int i = (int) start; i < ranking.size() && i < start + PAGE; i++) {
            // Articles deleted after the snapshot keep their rank but are skipped, so a page can
            // hold fewer than PAGE messages.
            if (server.articles.contains(ranking.get(i))) {
                Map<String, Object> message = message(server, ranking.get(i));
                // The 1-based rank replaces the article.index that message put under Index.
                message.put("Index", i + 1);
                ((List<Object>) body.get("Messages")).add(message);
            }
        }
        return body;
    }

    /**
     * Prefix of the homepage, certificate and follow links in ArticleView; each link appends a
     * method name and its query.
     */
    static final String BRIDGE = "https://bridge.example/api/";

    /**
     * The pages the app's WebView shows: the article (each view counts a read) with its author's
     * homepage, certificate and follow links, and the article's certificate.
     */
    static void registerPages(BackendServer server) {
        server.route("view/ArticleView", request -> {
            // article refuses an unknown id; the read is counted before the page is built, so the
            // count shown includes this view.
            BackendServer.Article article = article(server, request.param("article_id"));
            article.readCount++;
            String author = escape(authorName(server, article));
            // Without stored HTML, the plain text is escaped and each of its lines becomes a
            // paragraph; stored HTML goes in as it was sent, unescaped.
            String body = article.content.isEmpty() ? "<p class=\"content\">" + escape(article.text).replace("\n", "</p><p class=\"content\">") + "</p>" : article.content;
            // Title, author name and forwardFrom are escaped here. The script calls follow(0) on
            // load to ask for the follow state without changing it, the button sends 1, and each
            // request names followed as the callback that sets the button text.
            return BackendServer.html(page(article.title,
                    "<h1>" + escape(article.title) + "</h1>\n"
                    + "<p class=\"meta\"><a id=\"homepage\" href=\"" + BRIDGE + "PublicCircleHomepage?PublicCircleID=" + article.authorId + "\">" + author + "</a> "
                    + time(article) + (article.isOriginal == 1 ? " 原创" : " 转载自 " + escape(article.forwardFrom)) + "</p>\n"
                    + "<div id=\"body\">" + body + "</div>\n"
                    + "<p class=\"meta\">阅读 " + article.readCount + " · 赞 " + article.upCount + " · 分享 " + article.shareCount + "</p>\n"
                    + "<p><a id=\"certificate\" href=\"" + BRIDGE + "ArticleCer?PublicCircleID=" + article.authorId + "&ArticleID=" + article.articleId + "\">查看版权证书</a></p>\n"
                    + "<p><button id=\"follow\" onclick=\"follow(1)\">关注</button></p>\n"
                    + "<script>\n"
                    + "function followed(state) { document.getElementById('follow').innerText = state == 1 ? '已关注' : '关注'; }\n"
                    + "function follow(concerns) { var s = document.createElement('script'); s.src = '" + BRIDGE + "PublicCircle?Concerns=' + concerns + '&PublicCircleID=" + article.authorId + "&callback=followed'; document.body.appendChild(s); }\n"
                    + "function taiyi_page_refresh() { follow(0); }\n"
                    + "follow(0);\n"
                    + "</script>"));
        });

        server.route("view/CertificateView", request -> {
            // Same lookup as ArticleView, but no read is counted.
            BackendServer.Article article = article(server, request.param("article_id"));
            return BackendServer.html(page("版权证书",
                    "<h1>版权证书</h1>\n"
                    + "<p>作品：" + escape(article.title) + "</p>\n"
                    + "<p>作者：" + escape(authorName(server, article)) + "</p>\n"
                    + "<p>登记时间：" + time(article) + "</p>\n"
                    + "<p>作品哈希：" + article.hash + "</p>"));
        });
    }

    static String page(String title, String body) {
        // Only the title is escaped; the body goes in as HTML, so callers escape the user text
        // inside it.
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n";
    }

    static String authorName(BackendServer server, BackendServer.Article article) {
        // An author id with no share user gives an empty name.
        BackendServer.ShareUser author = server.shareUsers.get(article.authorId);
        return author == null ? "" : author.userName;
    }

    static String time(BackendServer.Article article) {
        // sendTime is read as epoch milliseconds and formatted in the JVM's default time zone; a
        // new SimpleDateFormat, which is not thread-safe, is made per call.
        return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date(article.sendTime));
    }

    static String escape(String text) {
        // "&" is replaced first; done later, it would also hit the inserted references, turning
        // "<" into "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reports of an article, and its shares (each share counts on the article). */
    static void registerReporting(BackendServer server) {
        server.route("api/article/getAccuseType", request -> {
            // The result is unused: the call is made only for what ImRoutes.me checks or throws
            // before the types are returned.
            ImRoutes.me(server, request);
            return BackendServer.ok(server.settings.accuseTypes);
        });

        server.route("api/article/accuse", request -> {
            BackendServer.ShareUser me = ImRoutes.me(server, request);
            BackendServer.Article article = article(server, request.param("articleId"));
            BackendServer.Accusation accusation = new BackendServer.Accusation();
            accusation.articleId = article.articleId;
            accusation.reporterId = me.userId;
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric type id.
            accusation.typeId = Integer.parseInt(request.param("accuseTypeId"));
            accusation.content = request.param("accuseContent");
            boolean known = false;
            // The type id must match one in settings.accuseTypes; an unknown one is refused before
            // the accusation is stored.
            for (BackendServer.AccuseType type : server.settings.accuseTypes) {
                known |= type.id == accusation.typeId;
            }
            if (!known) {
                throw new BackendServer.Refused(1, "举报类型不存在");
            }
            server.accusations.add(accusation);
            return BackendServer.ok(null);
        });

        server.route("api/circle/ForwardArticle", request -> {
            // find rather than article, so a missing article gives a failed body instead of a
            // Refused; the circle_id must also be the author's id.
            BackendServer.Article article = find(server, request.param("article_id"));
            if (article == null || !article.authorId.equals(request.param("circle_id"))) {
                return failed("文章不存在");
            }
            // Each accepted forward adds one share; who forwarded is not recorded.
            article.shareCount++;
            return status();
        });
    }

    /**
     * Share users by phone or name. A phone with no share user gives one entry with an empty uuid
     * and the phone as its user id, to invite that person.
     */
    static void registerUserSearch(BackendServer server) {
        server.route("api/share/user/search", request -> {
            ImRoutes.me(server, request);
            String key = request.param("key").trim();
            if (key.isEmpty()) {
                throw new BackendServer.Refused(1, "请输入搜索内容");
            }
            List<Object> found = new ArrayList<>();
            // Accounts whose share user is not in shareUsers are passed over; a hit is an exact
            // phone, an exact share user id or any part of the name, so the key "an" matches both
            // "Jane" and "Dan".
            for (BackendServer.Account account : server.accounts.values()) {
                BackendServer.ShareUser user = server.shareUsers.get(account.shareUserId);
                if (user != null && (account.phone.equals(key) || user.userId.equals(key) || user.userName.contains(key))) {
                    found.add(searchBean(user.userId, user.userName, user.avatarUrl, account.uuid));
                }
            }
            // The invite entry is added only when nothing else matched and the key is 11 digits
            // starting with 1; its uuid is empty.
            if (found.isEmpty() && key.matches("1\\d{10}")) {
                found.add(searchBean(key, key, "", ""));
            }
            // start is clamped to the number found so that subList gets a valid range: 3 found and
            // start=10 give an empty page.
            int start = (int) Math.min(number(request.param("start")), found.size());
            return BackendServer.ok(found.subList(start, Math.min(start + PAGE, found.size())));
        });
    }

    static Map<String, Object> searchBean(String userId, String userName, String avatarUrl, String uuid) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userId", userId);
        bean.put("userName", userName);
        bean.put("avatarUrl", avatarUrl);
        bean.put("uuid", uuid);
        return bean;
    }

    static void registerDeleting(BackendServer server) {
        // Only the author may delete an article.
        server.route("api/article/delete", request -> {
            BackendServer.ShareUser me = ImRoutes.me(server, request);
            BackendServer.Article article = article(server, request.param("articleId"));
            // Refused when the caller's share user id differs from the author id; the article
            // leaves server.articles, so hot-list snapshots keep its rank and skip it.
            if (!article.authorId.equals(me.userId)) {
                throw new BackendServer.Refused(1, "只能删除自己的文章");
            }
            server.articles.remove(article);
            return BackendServer.ok(null);
        });
    }

    /**
     * Throws Refused with code 1 for an unknown id; routes that answer with a failed body use find
     * instead.
     */
    static BackendServer.Article article(BackendServer server, String articleId) throws BackendServer.Refused {
        BackendServer.Article article = find(server, articleId);
        if (article == null) {
            throw new BackendServer.Refused(1, "文章不存在");
        }
        return article;
    }

    static BackendServer.Article find(BackendServer server, String articleId) {
        // A linear scan that returns the first article with an equal id, or null when there is
        // none.
        for (BackendServer.Article article : server.articles) {
            if (article.articleId.equals(articleId)) {
                return article;
            }
        }
        return null;
    }

    /** The text of the app's article HTML: paragraphs on lines, character references decoded. */
    static String plainText(String html) {
        // Each "</p>" becomes a line break before all tags are dropped: "<p>a &amp; b</p><p>c</p>"
        // turns into "a &amp; b\nc\n", then into "a & b\nc" after decoding and trim.
        String text = html.replaceAll("</p>", "\n").replaceAll("<[^>]*>", "");
        StringBuffer out = new StringBuffer();
        // Only decimal numeric references and these six names are decoded; others, such as &#x41;
        // or &copy;, stay as written.
        Matcher entity = Pattern.compile("&(#\\d+|lt|gt|amp|nbsp|quot|apos);").matcher(text);
        while (entity.find()) {
            String name = entity.group(1);
            // Character.toChars throws IllegalArgumentException for a number that is not a code
            // point; the last branch is the apos case.
            String c = name.startsWith("#") ? new String(Character.toChars(Integer.parseInt(name.substring(1))))
                    : name.equals("lt") ? "<" : name.equals("gt") ? ">" : name.equals("amp") ? "&"
                    : name.equals("nbsp") ? " " : name.equals("quot") ? "\"" : "'";
            // quoteReplacement keeps a decoded "$" or "\" (from &#36; for example) from being read
            // as a group reference.
            entity.appendReplacement(out, Matcher.quoteReplacement(c));
        }
        entity.appendTail(out);
        return out.toString().trim();
    }

    static long number(String value) {
        // Empty gives 0; anything else goes to Long.parseLong, which throws NumberFormatException
        // on non-numeric text.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    static Map<String, Object> status() {
        // The api/circle body shape: Status "OK" with ErrorCode 0, where failed gives "FAIL" with
        // ErrorCode 1.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Status", "OK");
        body.put("ErrorCode", 0);
        body.put("ErrorMsg", "");
        return body;
    }

    static Map<String, Object> failed(String error) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Status", "FAIL");
        body.put("ErrorCode", 1);
        body.put("ErrorMsg", error);
        return body;
    }

    /** A CircleArticleInfo body of these articles. */
    static Map<String, Object> page(BackendServer server, List<BackendServer.Article> articles, boolean hasMore, String tag) {
        // Built on a fresh status body, with Messages as a mutable ArrayList that ranked appends
        // to.
        Map<String, Object> body = status();
        body.put("Tag", tag);
        body.put("HasMore", hasMore);
        List<Object> messages = new ArrayList<>();
        for (BackendServer.Article article : articles) {
            messages.add(message(server, article));
        }
        body.put("Messages", messages);
        return body;
    }

    static Map<String, Object> message(BackendServer server, BackendServer.Article article) {
        // A missing author gives an empty name and image; Content.Text carries the summary, not
        // the body text.
        BackendServer.ShareUser author = server.shareUsers.get(article.authorId);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("ArticleId", article.articleId);
        message.put("ArticleHash", article.hash);
        message.put("PublicCircleID", article.authorId);
        message.put("PublicCircleName", author == null ? "" : author.userName);
        message.put("PublicCircleImg", author == null ? "" : author.avatarUrl);
        message.put("Index", article.index);
        // The stored 1 or 0 becomes a boolean.
        message.put("IsOriginal", article.isOriginal == 1);
        message.put("ReadCount", article.readCount);
        message.put("ShareCount", article.shareCount);
        message.put("UpCount", article.upCount);
        message.put("CommentCount", article.commentCount);
        message.put("SendMQTime", article.sendTime);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("Title", article.title);
        content.put("Text", article.summary);
        content.put("ImageUrl", article.imageUrl);
        message.put("Content", content);
        return message;
    }
}

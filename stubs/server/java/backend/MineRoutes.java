/*
 * Part of the backend stand-in (see BackendServer): the Mine tab's requests. The share user's
 * profile edits (name, intro, avatar, background; uploaded images are kept in BackendServer.files
 * and served at the URL returned), the chain figures counted from the stored users and articles,
 * and the session user's article certificates.
 */
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineRoutes {

    /** Articles per page of api/circle/ArticleCer. */
    static final int PAGE = 20;
    static final String NAME_PATTERN = "^[A-Za-z0-9\\u4e00-\\u9fa5]{2,30}$";

    static void register(BackendServer server) {
        // Multipart with one part: userName, description or the file userLogo.
        server.route("api/share/user/update", request -> {
            BackendServer.ShareUser me = ImRoutes.me(server, request);
            if (request.files.containsKey("userLogo")) {
                me.avatarUrl = store(server, "avatar", me, request.files.get("userLogo"));
                me.thumbAvatarUrl = me.avatarUrl;
            } else if (request.params.containsKey("userName")) {
                String name = request.param("userName");
                if (!name.matches(NAME_PATTERN)) {
                    throw new BackendServer.Refused(1, "名称格式不正确");
                }
                for (BackendServer.ShareUser user : server.shareUsers.values()) {
                    if (user != me && user.userName.equals(name)) {
                        throw new BackendServer.Refused(1, "名称已被使用");
                    }
                }
                me.userName = name;
            } else if (request.params.containsKey("description")) {
                if (request.param("description").length() > 100) {
                    throw new BackendServer.Refused(1, "简介不能超过100个字符");
                }
                me.description = request.param("description");
            } else {
                throw new BackendServer.Refused(1, "没有要修改的内容");
            }
            return BackendServer.ok(reply(server, me));
        });

        server.route("api/share/user/uploadBackgroundImg", request -> {
            BackendServer.ShareUser me = ImRoutes.me(server, request);
            byte[] image = request.files.get("bgImage");
            if (image == null) {
                throw new BackendServer.Refused(1, "没有图片");
            }
            me.backgroundImgUrl = store(server, "background", me, image);
            return BackendServer.ok(reply(server, me));
        });

        // Bare: users, certified people and today's sign-ups; one block per recorded article.
        server.route("api/circle/BlockchainStat", request -> {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            int certified = 0, today = 0;
            for (BackendServer.Account account : server.accounts.values()) {
                certified += account.entityStatus == 2 ? 1 : 0;
                today += account.createdAt >= midnight.getTimeInMillis() ? 1 : 0;
            }
            Set<String> authors = new HashSet<>();
            for (BackendServer.Article article : server.articles) {
                authors.add(article.authorId);
            }
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("Status", "OK");
            stat.put("allCount", server.accounts.size());
            stat.put("PersionCount", certified);
            stat.put("TodayCount", today);
            stat.put("height", server.articles.size());
            stat.put("txs", server.articles.size() + server.shareUsers.size());
            stat.put("users", server.shareUsers.size());
            stat.put("TotalArticleCount", server.articles.size());
            stat.put("TotalAuthorCount", authors.size());
            return stat;
        });

        // Bare: the session user's articles with their hashes, newest first. end=T gives those
        // newer than T; otherwise start=T gives the page older than T (0: the newest page).
        server.route("api/circle/ArticleCer", request -> {
            String me = request.account().shareUserId;
            long start = request.param("start").isEmpty() ? 0 : Long.parseLong(request.param("start"));
            long end = request.param("end").isEmpty() ? 0 : Long.parseLong(request.param("end"));
            List<Object> messages = new ArrayList<>();
            boolean hasMore = false;
            for (int i = server.articles.size() - 1; i >= 0; i--) {
                BackendServer.Article article = server.articles.get(i);
                if (!article.authorId.equals(me) || (end != 0 ? article.sendTime <= end : start != 0 && article.sendTime >= start)) {
                    continue;
                }
                if (end == 0 && messages.size() == PAGE) {
                    hasMore = true;
                    break;
                }
                messages.add(certificate(article));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("Status", "OK");
            page.put("Messages", messages);
            page.put("HasMore", hasMore);
            return page;
        });
    }

    /** The totals of the user's articles, for AllInfo's statInfo. */
    static void articleStats(BackendServer server, String userId, Map<String, Object> stat) {
        int read = 0, comment = 0, up = 0, count = 0;
        for (BackendServer.Article article : server.articles) {
            if (article.authorId.equals(userId)) {
                read += article.readCount;
                comment += article.commentCount;
                up += article.upCount;
                count++;
            }
        }
        stat.put("totalReadCount", read);
        stat.put("totalCommentCount", comment);
        stat.put("totalUpCount", up);
        stat.put("totalArticleCount", count);
    }

    /** Keeps an uploaded image under a new name (so no stale copy is shown) and returns its URL. */
    static String store(BackendServer server, String kind, BackendServer.ShareUser user, byte[] image) {
        String path = "files/" + kind + "/" + user.userId + "-" + BackendServer.token() + ".jpg";
        server.files.put(path, image);
        return server.baseUrl + path;
    }

    /** [UserBean] whose item also carries AllInfo's flat fields, as onboarding parses it so. */
    static List<Object> reply(BackendServer server, BackendServer.ShareUser user) {
        Map<String, Object> item = ImRoutes.allInfo(server, user);
        item.putAll(ImRoutes.userBean(user));
        List<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    static Map<String, Object> certificate(BackendServer.Article article) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("Title", article.title);
        content.put("Text", article.summary);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("ArticleId", article.articleId);
        message.put("ArticleHash", article.hash);
        message.put("SendMQTime", article.sendTime);
        message.put("Content", content);
        return message;
    }
}

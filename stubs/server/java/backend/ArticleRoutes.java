/*
 * Part of the backend stand-in (see BackendServer): articles and circles. A share user's circle id
 * is the share user id; every answer is built from server.articles and the share users.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArticleRoutes {

    static final int PAGE = 10;

    static void register(BackendServer server) {
        server.route("api/circle/CircleStat", request -> {
            BackendServer.ShareUser user = server.shareUsers.get(request.param("circle_id"));
            if (user == null) {
                return failed("共享号不存在");
            }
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
            long start = number(request.param("start"));
            long end = number(request.param("end"));
            List<BackendServer.Article> found = new ArrayList<>();
            for (int i = server.articles.size() - 1; i >= 0; i--) {
                BackendServer.Article article = server.articles.get(i);
                if (article.authorId.equals(circleId) && (end == 0 || article.sendTime > end)
                        && (start == 0 || article.sendTime < start)) {
                    found.add(article);
                }
            }
            boolean paged = end == 0;
            return page(server, paged && found.size() > PAGE ? found.subList(0, PAGE) : found,
                    paged && found.size() > PAGE, "");
        });
    }

    static long number(String value) {
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    static Map<String, Object> status() {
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
        BackendServer.ShareUser author = server.shareUsers.get(article.authorId);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("ArticleId", article.articleId);
        message.put("ArticleHash", article.hash);
        message.put("PublicCircleID", article.authorId);
        message.put("PublicCircleName", author == null ? "" : author.userName);
        message.put("PublicCircleImg", author == null ? "" : author.avatarUrl);
        message.put("Index", article.index);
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

/*
 * Stand-in for the app's backend server, which cannot be had: one small in-memory program on
 * 127.0.0.1 (JDK HttpServer and Gson) that serves the requests the app makes, with users and
 * passwords, login sessions by cookie (HTTP 403 when none) and the embedded MQTT broker of the IM
 * library (ImBroker). Each area registers its requests in its own class (AccountRoutes, ImRoutes,
 * CertRoutes, …). Ports, the users and articles it starts with come from stubs/server/settings.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by Request.account() when the request carries no live session: answered with 403. */
    public static class Forbidden extends Exception {
    }

    /** Thrown by a handler to answer with a failed ApiBody of this status and error. */
    public static class Refused extends Exception {
        final int status;

        public Refused(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    public static class Settings {
        public String host;
        public int httpPort;
        public int mqttPort;
        public List<Seed> users;
        public List<ArticleSeed> articles = new ArrayList<>();
        public List<AuthRoutes.DeveloperApp> developerApps = new ArrayList<>();
        /** The app's AES key for passwords, the service agreement's text, the latest release. */
        public String aesKey, serviceAgreement = "";
        public Release release;
        /** The reasons a reader may report an article for. */
        public List<AccuseType> accuseTypes = new ArrayList<>();
        public List<MoneyRoutes.Platform> platforms = new ArrayList<>();
        public List<MoneyRoutes.Holding> holdings = new ArrayList<>();
        public List<MoneyRoutes.Trade> trades = new ArrayList<>();
    }

    public static class Release {
        public String version, title, text, qqGroup, apkPath;
    }

    public static class Seed {
        public String phone, password, shareUserId, shareUserName;
        /** Certification state: 0 none, 1 under review, 2 certified, 3 failed (with failMessage). */
        public int entityStatus;
        public String failMessage = "", name = "", idCard = "";
    }

    public static class ArticleSeed {
        public String author, title, text;
    }

    public static class AccuseType {
        public int id;
        public String text;
    }

    /** A reader's report of an article. */
    public static class Accusation {
        public String articleId, reporterId, content;
        public int typeId;
    }

    public static class Account {
        public String phone, password, uuid, address, nickName = "", avatarUrl = "";
        /** The account's share user (the IM identity); null until it has one. */
        public String shareUserId;
        /** Certification: 0 none, 1 under review, 2 certified, 3 failed; the person on record. */
        public int entityStatus;
        public String failMessage = "", realName = "", idCard = "", entityId;
        /** The pay password as the app sends it; null until set. */
        public String payPassword;
        /** When the account was registered (ms). */
        public long createdAt = System.currentTimeMillis();
        /** The transaction id of the last accepted face check (Api/IdentityCard2); null until one. */
        public String transId;
    }

    public static class Article {
        public String articleId, hash, authorId, title, summary = "", text, imageUrl = "", forwardFrom = "";
        /** The body as the app sent it (HTML); empty for a seeded article, whose body is text. */
        public String content = "";
        public int isOriginal = 1, readCount, shareCount, upCount, commentCount;
        /** When it was sent (ms), and its rank in the hot list. */
        public long sendTime, index;
    }

    /** An answer that is not JSON: its content type and bytes. */
    public static class Raw {
        public final String type;
        public final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static class ShareUser {
        public String userId, userName, avatarUrl, thumbAvatarUrl, backgroundImgUrl, description = "";
        public int type;
        public final Set<String> following = new LinkedHashSet<>();
        /** MQTT password handed out in getCurrentUser and checked by the broker. */
        public String mqttPassword;
    }

    public static final Gson GSON = new Gson();
    static final String SESSION_COOKIE = "SESSION";
    static final SecureRandom RANDOM = new SecureRandom();

    public final Settings settings;
    public final String baseUrl;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, ShareUser> shareUsers = new LinkedHashMap<>();
    /** Articles, oldest first. */
    public final List<Article> articles = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Reports of articles, in the order they came. */
    public final List<Accusation> accusations = new ArrayList<>();
    /** Uploaded files by path ("files/…"). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Third-party authorizations the users granted (Api/UserAuthorization, UserAuthorizationPro). */
    public final List<AuthRoutes.Grant> grants = new ArrayList<>();
    /** Each account's holdings on the asset platforms (seeded), and the transfers, oldest first. */
    public final List<MoneyRoutes.Holding> holdings = new ArrayList<>();
    public final List<MoneyRoutes.Trade> trades = new ArrayList<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    public ImBroker broker;

    public BackendServer(Settings settings) {
        this.settings = settings;
        this.baseUrl = "http://" + settings.host + ":" + settings.httpPort + "/";
        for (Seed seed : settings.users) {
            Account account = newAccount(seed.phone, seed.password);
            account.entityStatus = seed.entityStatus;
            account.failMessage = seed.failMessage;
            account.realName = seed.name;
            account.idCard = seed.idCard;
            if (seed.shareUserId != null) {
                newShareUser(account, seed.shareUserId, seed.shareUserName);
            }
        }
        for (ArticleSeed seed : settings.articles) {
            newArticle(seed.author, seed.title, seed.text);
        }
        route("files/*", request -> file(path(request.exchange)));
        AccountRoutes.register(this);
        ImRoutes.register(this);
        CertRoutes.register(this);
        MoneyRoutes.register(this);
        ArticleRoutes.register(this);
        MineRoutes.register(this);
        AuthRoutes.register(this);
    }

    public static BackendServer start(String settingsPath) throws Exception {
        Settings settings;
        try (Reader reader = new FileReader(settingsPath)) {
            settings = GSON.fromJson(reader, Settings.class);
        }
        BackendServer server = new BackendServer(settings);
        server.broker = new ImBroker(server);
        server.broker.start();
        server.http = HttpServer.create(new InetSocketAddress(settings.host, settings.httpPort), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        broker.stop();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? args[0] : "stubs/server/settings.json");
        log("backend at " + server.baseUrl + ", MQTT at tcp://" + server.settings.host + ":" + server.settings.mqttPort);
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public Account newAccount(String phone, String password) {
        Account account = new Account();
        account.phone = phone;
        account.password = password;
        account.uuid = UUID.randomUUID().toString().replace("-", "");
        account.address = "0x" + UUID.randomUUID().toString().replace("-", "");
        account.entityId = UUID.randomUUID().toString().replace("-", "");
        accounts.put(phone, account);
        return account;
    }

    /** The account of a wallet address (requests sent through xUtils carry no session cookie). */
    public Account accountByAddress(String address) throws Refused {
        for (Account account : accounts.values()) {
            if (account.address.equals(address)) {
                return account;
            }
        }
        throw new Refused(1, "用户不存在");
    }

    public Article newArticle(String authorId, String title, String text) {
        Article article = new Article();
        article.articleId = UUID.randomUUID().toString().replace("-", "");
        article.hash = "0x" + token();
        article.authorId = authorId;
        article.title = title;
        article.text = text;
        article.summary = text.length() > 60 ? text.substring(0, 60) : text;
        article.sendTime = Math.max(System.currentTimeMillis(), articles.isEmpty() ? 0 : articles.get(articles.size() - 1).sendTime + 1);
        article.index = articles.size() + 1;
        articles.add(article);
        return article;
    }

    public ShareUser newShareUser(Account account, String userId, String userName) {
        ShareUser user = new ShareUser();
        user.userId = userId;
        user.userName = userName;
        user.avatarUrl = baseUrl + "files/avatar/" + userId + ".png";
        user.thumbAvatarUrl = user.avatarUrl;
        user.backgroundImgUrl = baseUrl + "files/background/" + userId + ".png";
        user.mqttPassword = token();
        shareUsers.put(userId, user);
        account.shareUserId = userId;
        return user;
    }

    /** An uploaded file, or for a picture nobody uploaded a plain square in a colour of its own. */
    Object file(String path) throws Exception {
        byte[] bytes = files.get(path);
        if (bytes == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics graphics = image.getGraphics();
            graphics.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
            graphics.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
        }
        return bytes;
    }

    static String token() {
        return new java.math.BigInteger(128, RANDOM).toString(16);
    }

    /**
     * Registers a request; paths are matched case-insensitively, with "//" folded and no leading
     * "/". A path ending in "/*" takes every request under it.
     */
    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** The request's path, normalized; "//Api/x" comes in parsed as authority "Api" and path "/x". */
    static String path(HttpExchange exchange) {
        java.net.URI uri = exchange.getRequestURI();
        String authority = uri.getScheme() == null ? uri.getRawAuthority() : null;
        return normalize((authority == null ? "" : authority + "/") + uri.getRawPath());
    }

    static String normalize(String path) {
        return path.toLowerCase(Locale.ROOT).replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    /** ApiBody, the new reply envelope: status 0 is success. */
    public static Map<String, Object> ok(Object data) {
        return body(0, null, data);
    }

    public static Raw html(String page) {
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Map<String, Object> fail(int status, String error) {
        return body(status, error, null);
    }

    private static Map<String, Object> body(int status, String error, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("error", error);
        body.put("data", data);
        return body;
    }

    /** The old reply envelope: {"success":bool,"error":str,"data":…}. */
    public static Map<String, Object> oldBody(boolean success, String error, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", success);
        body.put("error", error);
        body.put("data", data);
        return body;
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = path(exchange);
            Handler handler = routes.get(path);
            for (String p = path; handler == null && p.contains("/"); p = p.substring(0, p.lastIndexOf('/'))) {
                handler = routes.get(p.substring(0, p.lastIndexOf('/')) + "/*");
            }
            int code = 200;
            Object out;
            if (handler == null) {
                code = 404;
                out = fail(404, "unknown request " + path);
            } else {
                try {
                    Request request = new Request(this, exchange);
                    synchronized (this) {
                        out = handler.handle(request);
                    }
                } catch (Forbidden e) {
                    code = 403;
                    out = fail(403, "login expired");
                } catch (Refused e) {
                    out = fail(e.status, e.getMessage());
                }
            }
            code = exchange.getResponseHeaders().containsKey("Location") ? 302 : code;
            byte[] bytes;
            if (out instanceof Raw) {
                bytes = ((Raw) out).bytes;
                exchange.getResponseHeaders().set("Content-Type", ((Raw) out).type);
            } else if (out instanceof byte[]) {
                bytes = (byte[]) out;
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // headers were already sent
            }
        } finally {
            exchange.close();
        }
    }

    public static class Request {
        public final HttpExchange exchange;
        private final BackendServer server;
        /** Query, form and JSON-object fields; names are matched ignoring case ("Mobile" and "mobile"). */
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String body;
        /** The file parts of a multipart body by field name. */
        public final Map<String, byte[]> files = new HashMap<>();

        Request(BackendServer server, HttpExchange exchange) throws Exception {
            this.server = server;
            this.exchange = exchange;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            body = out.toString("UTF-8");
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                multipart(out.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type != null && type.startsWith("application/json") && json().isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : json().getAsJsonObject().entrySet()) {
                    if (field.getValue().isJsonPrimitive()) {
                        params.put(field.getKey(), field.getValue().getAsString());
                    }
                }
            }
        }

        private void parse(String query) throws Exception {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** Splits a multipart body: text parts go to params, parts with a file name to files. */
        private void multipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            for (int at = text.indexOf(delimiter); at >= 0; ) {
                int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
                int headersEnd = text.indexOf("\r\n\r\n", at);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = text.substring(at, headersEnd);
                byte[] content = java.util.Arrays.copyOfRange(raw, headersEnd + 4, next);
                String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (headers.toLowerCase(Locale.ROOT).contains("filename=")) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public JsonElement json() {
            return new JsonParser().parse(body.isEmpty() ? "{}" : body);
        }

        /** The logged-in account of this request's session cookie. */
        public Account account() throws Forbidden {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            for (String header : cookies == null ? new ArrayList<String>() : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && server.sessions.containsKey(pair[1])) {
                        return server.accounts.get(server.sessions.get(pair[1]));
                    }
                }
            }
            throw new Forbidden();
        }

        /** Starts a session for the account and hands its cookie to the client. */
        public void login(Account account) {
            String session = token();
            server.sessions.put(session, account.phone);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
        }
    }
}

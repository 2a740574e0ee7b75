/*
 * Part of the backend stand-in (see BackendServer): the wallet and pay-password requests of the
 * session's account. The asset platforms with their coins and each account's bound platforms with
 * its balances are seeded in settings.json; transfers between share users are kept as trades, and
 * each one is told to the other side as an IM message (211 sent, 212 accepted) through ImBroker.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoneyRoutes {

    /** Pay-password states of api/money/password/check. */
    static final int PASSWORD_SET = 0, NOT_CERTIFIED = 1, PASSWORD_NOT_SET = 2, PASSWORD_WRONG = 3;
    /** Trade states: receiver has not bound the platform, waiting to be accepted, accepted. */
    static final int TRADE_UNBOUND = 0, TRADE_WAITING = 1, TRADE_ACCEPTED = 4;
    static final long DAY = 24 * 3600 * 1000L;

    /** An asset platform (seeded): its coins, the developer app that binds it, its bind page path. */
    public static class Platform {
        public String platformId, platformName, bindUri, thirdpartAppkey;
        public List<Coin> coins = new ArrayList<>();
    }

    public static class Coin {
        public String coinId, name;
        public double worthRmb, feeBalance, feeMin;
    }

    /** An account's holdings on a platform, and whether the platform is bound to it. */
    public static class Holding {
        public String phone, platformId;
        public boolean bound = true;
        public Map<String, Double> assets = new LinkedHashMap<>(), frozen = new LinkedHashMap<>();
    }

    /** A transfer between two share users; its fields are the trade of the app's messages. */
    public static class Trade {
        public String tradeNo, fromUserId, fromUserName, toUserId, toUserName, platformId, platformName, platformLogo,
                coinId, coinName, coinLogo, text;
        public double amount, fee;
        public long createTime, expireTime, acceptTime;
        public int status;
    }

    static void register(BackendServer server) {
        server.holdings.addAll(server.settings.holdings);
        for (Trade trade : server.settings.trades) {
            try {
                server.trades.add(describe(server, trade));
            } catch (BackendServer.Refused e) {
                throw new IllegalArgumentException("settings.json, trades: " + e.getMessage());
            }
        }

        // GET: the state of the account's pay password; POST {password}: whether it matches.
        server.route("api/money/password/check", request -> {
            BackendServer.Account account = request.account();
            if ("POST".equals(request.exchange.getRequestMethod())) {
                return status(request.param("password").equals(account.payPassword) ? PASSWORD_SET : PASSWORD_WRONG, "支付密码错误");
            }
            if (account.entityStatus != 2) {
                return status(NOT_CERTIFIED, "");
            }
            return status(account.payPassword == null ? PASSWORD_NOT_SET : PASSWORD_SET, "");
        });

        // Sets (or after a forgotten one, resets) the pay password with the face check's transId.
        server.route("api/money/password/set", request -> {
            BackendServer.Account account = request.account();
            if (account.transId == null || !account.transId.equals(request.param("transId"))) {
                throw new BackendServer.Refused(1, "人脸识别已失效，请重新检测");
            }
            account.transId = null;
            account.payPassword = request.param("password");
            return status(PASSWORD_SET, "");
        });

        server.route("api/money/password/modify", request -> {
            BackendServer.Account account = request.account();
            if (account.payPassword == null || !account.payPassword.equals(request.param("old"))) {
                return status(PASSWORD_WRONG, "原支付密码错误");
            }
            account.payPassword = request.param("password");
            return status(PASSWORD_SET, "");
        });

        // Every platform with the account's coins on it (balances only where it is bound).
        server.route("api/money/asset/bind", request -> {
            BackendServer.Account account = request.account();
            List<Object> list = new ArrayList<>();
            for (Platform platform : server.settings.platforms) {
                Holding holding = holding(server, account.phone, platform.platformId);
                boolean bound = holding != null && holding.bound;
                double availableRmb = 0;
                List<Object> coins = new ArrayList<>();
                for (Coin coin : platform.coins) {
                    double asset = bound ? amount(holding.assets, coin.coinId) : 0;
                    double frozen = bound ? amount(holding.frozen, coin.coinId) : 0;
                    availableRmb += Math.max(0, asset - frozen) * coin.worthRmb;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("coinId", coin.coinId);
                    item.put("name", coin.name);
                    item.put("logo", server.baseUrl + "files/coin/" + coin.coinId + ".png");
                    item.put("worthRmb", coin.worthRmb);
                    item.put("asset", asset);
                    item.put("frozen", frozen);
                    item.put("feeBalance", coin.feeBalance);
                    item.put("feeMin", coin.feeMin);
                    item.put("platformName", platform.platformName);
                    coins.add(item);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("platformId", platform.platformId);
                item.put("platformName", platform.platformName);
                item.put("platformLogo", server.baseUrl + "files/platform/" + platform.platformId + ".png");
                item.put("bindUri", server.baseUrl + platform.bindUri);
                item.put("binded", bound);
                item.put("availableRmb", availableRmb);
                item.put("thirdpartAppkey", platform.thirdpartAppkey);
                item.put("coinList", coins);
                list.add(item);
            }
            return BackendServer.ok(list);
        });

        // The account's trades, sent or received, newest first; ioType 1 received, 2 sent, else both.
        server.route("api/money/transaction/tradeHistory", request -> {
            String me = me(server, request).userId;
            long start = number(request.param("start")), end = number(request.param("end"));
            int ioType = (int) number(request.param("ioType"));
            long line = request.param("line").isEmpty() ? Long.MAX_VALUE : number(request.param("line"));
            List<Trade> found = new ArrayList<>();
            for (Trade trade : server.trades) {
                boolean in = trade.toUserId.equals(me), out = trade.fromUserId.equals(me);
                if ((ioType == 1 ? in : ioType == 2 ? out : in || out)
                        && trade.createTime > start && (end == 0 || trade.createTime <= end)
                        && (request.param("platformId").isEmpty() || request.param("platformId").equals(trade.platformId))
                        && (request.param("coinId").isEmpty() || request.param("coinId").equals(trade.coinId))) {
                    found.add(trade);
                }
            }
            Collections.reverse(found);
            return BackendServer.ok(found.subList(0, (int) Math.min(line, found.size())));
        });

        server.route("api/money/askfee", request -> {
            request.account();
            Coin coin = coin(platform(server, request.param("platformId")), request.param("coinId"));
            double amount = Double.parseDouble(request.param("amount"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("amount", amount);
            data.put("fee", fee(coin, amount));
            return BackendServer.ok(data);
        });

        // Sends amount (plus its fee) of a coin to a share user; the receiver gets the 211 message.
        server.route("api/money/transaction/postMoney", request -> {
            BackendServer.Account account = request.account();
            BackendServer.ShareUser me = me(server, request);
            BackendServer.ShareUser to = server.shareUsers.get(request.param("toUserId"));
            Platform platform = platform(server, request.param("platformId"));
            Coin coin = coin(platform, request.param("coinId"));
            double amount = Double.parseDouble(request.param("amount"));
            double fee = fee(coin, amount);
            Holding holding = holding(server, account.phone, platform.platformId);
            if (to == null || to == me) {
                throw new BackendServer.Refused(1, "收款人不存在");
            }
            if (holding == null || !holding.bound) {
                throw new BackendServer.Refused(1, "未绑定该平台");
            }
            if (amount <= 0 || amount(holding.assets, coin.coinId) - amount(holding.frozen, coin.coinId) < amount + fee) {
                throw new BackendServer.Refused(1, "余额不足");
            }
            holding.assets.put(coin.coinId, amount(holding.assets, coin.coinId) - amount - fee);
            Holding theirs = holding(server, account(server, to.userId).phone, platform.platformId);
            Trade trade = new Trade();
            trade.fromUserId = me.userId;
            trade.toUserId = to.userId;
            trade.platformId = platform.platformId;
            trade.coinId = coin.coinId;
            trade.text = request.param("text");
            trade.amount = amount;
            trade.fee = fee;
            trade.createTime = System.currentTimeMillis();
            trade.status = theirs != null && theirs.bound ? TRADE_WAITING : TRADE_UNBOUND;
            server.trades.add(describe(server, trade));
            List<Object> list = new ArrayList<>();
            list.add(message(server, 211, trade, me.userId, to.userId));
            return BackendServer.ok(list);
        });

        server.route("api/money/transaction/tradeStatus", request -> BackendServer.ok(trade(server, request)));

        // The receiver takes a waiting transfer: credited, status 4; the sender gets the 212 message.
        server.route("api/money/transaction/acceptMoney", request -> {
            BackendServer.Account account = request.account();
            Trade trade = trade(server, request);
            if (!trade.toUserId.equals(account.shareUserId) || trade.status != TRADE_WAITING) {
                throw new BackendServer.Refused(1, "该转账不能接收");
            }
            Holding holding = holding(server, account.phone, trade.platformId);
            holding.assets.put(trade.coinId, amount(holding.assets, trade.coinId) + trade.amount);
            trade.status = TRADE_ACCEPTED;
            trade.acceptTime = System.currentTimeMillis();
            List<Object> list = new ArrayList<>();
            list.add(message(server, 212, trade, trade.toUserId, trade.fromUserId));
            return BackendServer.ok(list);
        });

        // platform/<id>/bind?Code: the platform's bind page, opened with the code its developer app
        // got from Api/UserAuthorizationPro; binds the platform for that code's account.
        server.route("platform/*", request -> {
            Platform platform = platform(server, request.exchange.getRequestURI().getPath().split("/")[2]);
            AuthRoutes.Grant grant = null;
            for (AuthRoutes.Grant g : server.grants) {
                if (g.appKey.equals(platform.thirdpartAppkey) && g.code.equals(request.param("Code"))) {
                    grant = g;
                }
            }
            if (grant == null) {
                return redirect(request, "sharepassport://bind/failure?error=" + URLEncoder.encode("授权码无效", "UTF-8"));
            }
            Holding holding = holding(server, grant.phone, platform.platformId);
            if (holding == null) {
                holding = new Holding();
                holding.phone = grant.phone;
                holding.platformId = platform.platformId;
                server.holdings.add(holding);
            }
            holding.bound = true;
            for (Trade trade : server.trades) {
                if (trade.toUserId.equals(server.accounts.get(grant.phone).shareUserId)
                        && trade.platformId.equals(platform.platformId) && trade.status == TRADE_UNBOUND) {
                    trade.status = TRADE_WAITING;
                }
            }
            return redirect(request, "sharepassport://bind/success");
        });

        server.route("api/money/unbind", request -> {
            Holding holding = holding(server, request.account().phone, request.param("platformId"));
            if (holding == null || !holding.bound) {
                throw new BackendServer.Refused(1, "未绑定该平台");
            }
            holding.bound = false;
            return status(0, "");
        });
    }

    /** The bare {status, error} answer of the pay requests. */
    static Map<String, Object> status(int status, String error) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("error", status == PASSWORD_SET ? null : error);
        return body;
    }

    /** Sends the page on to the location (302), with a link to it. */
    static BackendServer.Raw redirect(BackendServer.Request request, String location) {
        request.exchange.getResponseHeaders().set("Location", location);
        return BackendServer.html("<!DOCTYPE html><html><body><a href=\"" + location + "\">继续</a></body></html>");
    }

    static double amount(Map<String, Double> amounts, String coinId) {
        Double amount = amounts.get(coinId);
        return amount == null ? 0 : amount;
    }

    static long number(String value) {
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    static double fee(Coin coin, double amount) {
        return Math.max(amount * coin.feeBalance, coin.feeMin);
    }

    static BackendServer.ShareUser me(BackendServer server, BackendServer.Request request) throws Exception {
        return ImRoutes.me(server, request);
    }

    static BackendServer.Account account(BackendServer server, String shareUserId) {
        for (BackendServer.Account account : server.accounts.values()) {
            if (shareUserId.equals(account.shareUserId)) {
                return account;
            }
        }
        return null;
    }

    public static Holding holding(BackendServer server, String phone, String platformId) {
        for (Holding holding : server.holdings) {
            if (holding.phone.equals(phone) && holding.platformId.equals(platformId)) {
                return holding;
            }
        }
        return null;
    }

    static Platform platform(BackendServer server, String platformId) throws BackendServer.Refused {
        for (Platform platform : server.settings.platforms) {
            if (platform.platformId.equals(platformId)) {
                return platform;
            }
        }
        throw new BackendServer.Refused(1, "平台不存在");
    }

    static Coin coin(Platform platform, String coinId) throws BackendServer.Refused {
        for (Coin coin : platform.coins) {
            if (coin.coinId.equals(coinId)) {
                return coin;
            }
        }
        throw new BackendServer.Refused(1, "币种不存在");
    }

    /** Completes a trade with its number, the names of its sides, platform and coin, and its expiry. */
    static Trade describe(BackendServer server, Trade trade) throws BackendServer.Refused {
        Platform platform = platform(server, trade.platformId);
        trade.tradeNo = trade.tradeNo == null ? BackendServer.token() : trade.tradeNo;
        trade.fromUserName = server.shareUsers.get(trade.fromUserId).userName;
        trade.toUserName = server.shareUsers.get(trade.toUserId).userName;
        trade.platformName = platform.platformName;
        trade.platformLogo = server.baseUrl + "files/platform/" + platform.platformId + ".png";
        trade.coinName = coin(platform, trade.coinId).name;
        trade.coinLogo = server.baseUrl + "files/coin/" + trade.coinId + ".png";
        trade.expireTime = trade.createTime + DAY;
        return trade;
    }

    /** The trade of the request's tradeNo, for one of its two sides. */
    static Trade trade(BackendServer server, BackendServer.Request request) throws Exception {
        String me = me(server, request).userId;
        for (Trade trade : server.trades) {
            if (trade.tradeNo.equals(request.param("tradeNo")) && (trade.fromUserId.equals(me) || trade.toUserId.equals(me))) {
                return trade;
            }
        }
        throw new BackendServer.Refused(1, "交易不存在");
    }

    /** The chat message (contentType 211 or 212) telling the other side of the trade, kept and sent over MQTT. */
    static JsonObject message(BackendServer server, int contentType, Trade trade, String from, String to) {
        long now = System.currentTimeMillis();
        JsonObject content = new JsonObject();
        content.add("transaction", BackendServer.GSON.toJsonTree(trade));
        JsonObject message = new JsonObject();
        message.addProperty("version", 1);
        message.addProperty("fromUserId", from);
        message.addProperty("fromClientId", "backend");
        message.addProperty("publishTime", now);
        message.addProperty("updateTime", now);
        message.addProperty("sessionType", 1);
        message.addProperty("sessionId", to);
        message.addProperty("messageType", 2);
        message.addProperty("messageId", BackendServer.token() + "_" + now);
        message.addProperty("contentType", contentType);
        message.add("content", content);
        server.broker.messages.add(message);
        JsonArray single = new JsonArray();
        single.add(message);
        server.broker.publish("downlink/message/" + to + "/" + from, single.toString());
        return message;
    }
}

/*
 * Part of the backend stand-in (see BackendServer): the IM library's requests, for the share user
 * of the logged-in account. Chat messages and share broadcasts come from ImBroker's store.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImRoutes {

    static void register(BackendServer server) {
        // The account's share user with its stats and MQTT login; [] when it has none yet.
        server.route("api/share/user/getCurrentUser", request -> {
            BackendServer.ShareUser me = server.shareUsers.get(request.account().shareUserId);
            List<Object> list = new ArrayList<>();
            if (me != null) {
                list.add(allInfo(server, me));
            }
            return BackendServer.ok(list);
        });

        server.route("api/share/user/requestMyFollowingList",
                request -> BackendServer.ok(new ArrayList<>(me(server, request).following)));

        server.route("api/share/user/requestUserInfo", request -> {
            me(server, request);
            List<Object> beans = new ArrayList<>();
            for (String userId : userIds(request)) {
                BackendServer.ShareUser user = server.shareUsers.get(userId);
                if (user != null) {
                    beans.add(userBean(user));
                }
            }
            return BackendServer.ok(beans);
        });

        server.route("api/share/user/follow", request -> {
            BackendServer.ShareUser me = me(server, request);
            BackendServer.ShareUser user = server.shareUsers.get(request.param("userId"));
            if (user == null || user == me) {
                throw new BackendServer.Refused(1, "共享号不存在");
            }
            me.following.add(user.userId);
            List<Object> beans = new ArrayList<>();
            beans.add(userBean(user));
            return BackendServer.ok(beans);
        });

        server.route("api/share/user/unfollow", request -> {
            me(server, request).following.remove(request.param("userId"));
            return BackendServer.ok(null);
        });

        // The broadcasts of the given (followed) users.
        server.route("api/share/message/requestAllSystemMessages", request -> {
            me(server, request);
            List<String> userIds = userIds(request);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : server.broker.broadcasts) {
                if (userIds.contains(item.get("fromUserId").getAsString())) {
                    found.add(item);
                }
            }
            return BackendServer.ok(found);
        });

        // The chat messages to or from me in (start, end]; end 0 is open.
        server.route("api/share/message/requestUserMessages", request -> {
            String me = me(server, request).userId;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : between(server.broker.messages, request)) {
                if (me.equals(item.get("fromUserId").getAsString()) || me.equals(item.get("sessionId").getAsString())) {
                    found.add(item);
                }
            }
            return BackendServer.ok(found);
        });

        server.route("api/share/message/requestShareGenericMessages", request -> {
            me(server, request);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : between(server.broker.broadcasts, request)) {
                if (item.get("fromUserId").getAsString().equals(request.param("userId"))) {
                    found.add(item);
                }
            }
            return BackendServer.ok(found);
        });
    }

    static BackendServer.ShareUser me(BackendServer server, BackendServer.Request request) throws Exception {
        BackendServer.ShareUser me = server.shareUsers.get(request.account().shareUserId);
        if (me == null) {
            throw new BackendServer.Refused(1, "共享号不存在");
        }
        return me;
    }

    static List<String> userIds(BackendServer.Request request) {
        List<String> ids = new ArrayList<>();
        JsonElement list = request.json().getAsJsonObject().get("userIdList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    static List<JsonObject> between(List<JsonObject> items, BackendServer.Request request) {
        long start = Long.parseLong(request.param("start").isEmpty() ? "0" : request.param("start"));
        long end = Long.parseLong(request.param("end").isEmpty() ? "0" : request.param("end"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            long time = item.get("updateTime").getAsLong();
            if (time > start && (end == 0 || time <= end)) {
                found.add(item);
            }
        }
        return found;
    }

    public static Map<String, Object> userInfo(BackendServer.ShareUser user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.userId);
        info.put("userName", user.userName);
        info.put("avatarUrl", user.avatarUrl);
        info.put("thumbAvatarUrl", user.thumbAvatarUrl);
        info.put("backgroundImgUrl", user.backgroundImgUrl);
        info.put("description", user.description);
        info.put("type", user.type);
        return info;
    }

    public static Map<String, Object> userBean(BackendServer.ShareUser user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userInfo", userInfo(user));
        return bean;
    }

    static Map<String, Object> allInfo(BackendServer server, BackendServer.ShareUser me) {
        Map<String, Object> info = userInfo(me);
        int followers = 0;
        for (BackendServer.ShareUser user : server.shareUsers.values()) {
            followers += user.following.contains(me.userId) ? 1 : 0;
        }
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("totalFollowCount", followers);
        MineRoutes.articleStats(server, me.userId, stat);
        info.put("statInfo", stat);
        Map<String, Object> mqtt = new LinkedHashMap<>();
        mqtt.put("host", server.settings.host);
        mqtt.put("port", server.settings.mqttPort);
        mqtt.put("username", me.userId);
        mqtt.put("password", me.mqttPassword);
        mqtt.put("clean", 0);
        mqtt.put("keepAlive", 60);
        info.put("mqttConfig", mqtt);
        return info;
    }
}

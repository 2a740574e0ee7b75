/*
 * Part of the backend stand-in (see BackendServer): third-party authorization. The developer apps
 * (seeded in settings.json) ask a user to log in with this app; each grant the user gives is kept
 * in BackendServer.grants, listed and removed through Api/UserBinding. The apps' service pages are
 * served as HTML under service/<appKey>, with their authorization link and phone number.
 */
package backend;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthRoutes {

    /** A developer app: the users in whose app-service list it appears, and its info scope (0-3). */
    public static class DeveloperApp {
        public String appKey, appName, company, tel;
        public int getInfoType;
        public List<String> users = new ArrayList<>();
    }

    /** An authorization a user gave an app: the entity shared, the state and the code handed on. */
    public static class Grant {
        public String phone, appKey, userEntityId, state, token, code;
    }

    static void register(BackendServer server) {
        // RandomCode of DeveloperDetail -> the grant it leads to (not yet given).
        Map<String, Grant> pending = new HashMap<>();

        // The app asking the user (found by Address) to log in, with a RandomCode to authorize it.
        server.route("Api/DeveloperDetail", request -> {
            BackendServer.Account account = server.accountByAddress(request.param("Address"));
            DeveloperApp app = app(server, request.param("ThirdpartAppkey"));
            if (app == null) {
                return BackendServer.oldBody(false, "第三方应用不存在", null);
            }
            Grant grant = new Grant();
            grant.phone = account.phone;
            grant.appKey = app.appKey;
            grant.state = request.param("State");
            String randomCode = BackendServer.token();
            pending.put(randomCode, grant);
            boolean certified = account.entityStatus == 2;
            boolean authorized = grant(server, account.phone, app.appKey) != null;
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("RandomCode", randomCode);
            detail.put("WebSiteURL", server.baseUrl + "service/" + app.appKey);
            detail.put("WebSiteCompany", app.company);
            detail.put("LogoUrl", server.baseUrl + "files/logo/" + app.appKey + ".png");
            detail.put("AppName", app.appName);
            detail.put("Authorized", authorized);
            detail.put("PublicUserEntityName", certified ? account.realName : "");
            detail.put("PublicUserEntityId", certified ? account.entityId : "");
            detail.put("DefaultUserEntityName", certified ? account.realName : "");
            detail.put("DefaultUserEntityId", certified ? account.entityId : "");
            detail.put("UrlScheme", app.appKey);
            detail.put("GetInfoType", String.valueOf(app.getInfoType));
            detail.put("Status", authorized ? 1 : 0);
            return BackendServer.oldBody(true, "", detail);
        });

        // Login with this app (outside app): records the grant.
        server.route("Api/UserAuthorization", request -> {
            Grant grant = authorize(server, pending, request);
            return grant == null ? BackendServer.oldBody(false, "授权码无效", null) : BackendServer.oldBody(true, "", null);
        });

        // Authorization from an app-service page: records the grant and hands the page its code.
        server.route("Api/UserAuthorizationPro", request -> {
            Grant grant = authorize(server, pending, request);
            if (grant == null) {
                return BackendServer.oldBody(false, "授权码无效", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Code", grant.code);
            return BackendServer.oldBody(true, "", data);
        });

        // GET ?Mobile: the user's authorized platforms; POST Token: removes that grant.
        server.route("Api/UserBinding", request -> {
            if ("POST".equals(request.exchange.getRequestMethod())) {
                for (Grant grant : server.grants) {
                    if (grant.token.equals(request.param("Token"))) {
                        server.grants.remove(grant);
                        return BackendServer.oldBody(true, "", null);
                    }
                }
                return BackendServer.oldBody(false, "授权不存在", null);
            }
            List<Object> auths = new ArrayList<>();
            for (Grant grant : server.grants) {
                if (grant.phone.equals(request.param("Mobile"))) {
                    Map<String, Object> auth = new LinkedHashMap<>();
                    auth.put("WebSiteCompany", app(server, grant.appKey).company);
                    auth.put("PublicUserEntityId", grant.userEntityId);
                    auth.put("Token", grant.token);
                    auths.add(auth);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Auths", auths);
            return BackendServer.oldBody(true, "", data);
        });

        // The app services of the session's account.
        server.route("api/share/user/getCurrentUserAppList", request -> {
            String phone = request.account().phone;
            List<Object> services = new ArrayList<>();
            for (DeveloperApp app : server.settings.developerApps) {
                if (app.users.contains(phone)) {
                    Map<String, Object> service = new LinkedHashMap<>();
                    service.put("appName", app.appName);
                    service.put("logoUrl", server.baseUrl + "files/logo/" + app.appKey + ".png");
                    service.put("appUrl", server.baseUrl + "service/" + app.appKey);
                    services.add(service);
                }
            }
            return BackendServer.ok(services);
        });

        // service/<appKey>: the app's page; service/<appKey>/back?State&Code: where it lands
        // after the authorization, showing whom the code belongs to.
        server.route("service/*", request -> {
            String[] parts = BackendServer.path(request.exchange).split("/");
            DeveloperApp app = app(server, parts[1]);
            if (app == null) {
                throw new BackendServer.Refused(404, "unknown service");
            }
            if (parts.length > 2) {
                for (Grant grant : server.grants) {
                    if (grant.appKey.equals(app.appKey) && grant.code.equals(request.param("Code"))
                            && grant.state.equals(request.param("State"))) {
                        return BackendServer.html(page(app.appName, "<p>已授权登录：" + grant.phone + "</p>"));
                    }
                }
                return BackendServer.html(page(app.appName, "<p>授权无效</p>"));
            }
            String back = URLEncoder.encode(server.baseUrl + "service/" + app.appKey + "/back", "UTF-8");
            return BackendServer.html(page(app.appName,
                    "<p><a href=\"sharepassport://thirdpartlogin2?ThirdpartAppkey=" + app.appKey + "&State="
                            + BackendServer.token() + "&Level=1&RedirectUrl=" + back + "\">授权登录</a></p>"
                            + "<p><a href=\"tel:" + app.tel + "\">联系客服 " + app.tel + "</a></p>"));
        });
    }

    static DeveloperApp app(BackendServer server, String appKey) {
        for (DeveloperApp app : server.settings.developerApps) {
            if (app.appKey.equalsIgnoreCase(appKey)) {
                return app;
            }
        }
        return null;
    }

    static Grant grant(BackendServer server, String phone, String appKey) {
        for (Grant grant : server.grants) {
            if (grant.phone.equals(phone) && grant.appKey.equals(appKey)) {
                return grant;
            }
        }
        return null;
    }

    /** Turns the pending RandomCode of the user at Address into a grant (replacing an older one). */
    static Grant authorize(BackendServer server, Map<String, Grant> pending, BackendServer.Request request) throws Exception {
        Grant grant = pending.get(request.param("RandomCode"));
        if (grant == null || !grant.phone.equals(server.accountByAddress(request.param("Address")).phone)) {
            return null;
        }
        pending.remove(request.param("RandomCode"));
        server.grants.remove(grant(server, grant.phone, grant.appKey));
        grant.userEntityId = request.param("UserEntityId");
        grant.token = BackendServer.token();
        grant.code = BackendServer.token();
        server.grants.add(grant);
        return grant;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}

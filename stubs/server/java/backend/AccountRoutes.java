/*
 * Part of the backend stand-in (see BackendServer): the account requests. No phone exists here,
 * so SMS codes are printed to the log, and tests read them from BackendServer.smsCodes.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountRoutes {

    /** ApiBody status of a login whose SMS code is missing or wrong. */
    static final int STATUS_CODE_REQUIRED = 5;

    static void register(BackendServer server) {
        // Sends a 6-digit code to the mobile: it is kept for the login and shown in the log.
        server.route("Api/SendSMSCode", request -> {
            String mobile = request.param("Mobile");
            String code = String.format("%06d", BackendServer.RANDOM.nextInt(1000000));
            server.smsCodes.put(mobile, code);
            BackendServer.log("SMS code for " + mobile + ": " + code);
            return BackendServer.oldBody(true, "", null);
        });

        // Login with mobile, password and the SMS code; starts the cookie session.
        server.route("api/user/login", request -> {
            BackendServer.Account account = server.accounts.get(request.param("mobile"));
            if (account == null || !account.password.equals(request.param("password"))) {
                return BackendServer.fail(1, "手机号或密码错误");
            }
            String code = server.smsCodes.get(account.phone);
            if (code == null || !code.equals(request.param("code"))) {
                return BackendServer.fail(STATUS_CODE_REQUIRED, "验证码错误");
            }
            server.smsCodes.remove(account.phone);
            request.login(account);
            return BackendServer.ok(basicInfo(account));
        });

        // Whether a mobile already has an account (register, first step).
        server.route("Api/Mobile", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("IsRegistered", server.accounts.containsKey(request.param("Mobile")) ? "1" : "0");
            return BackendServer.oldBody(true, "", data);
        });

        // Creates the account of a new mobile with its SMS code; starts its session as login does.
        server.route("api/user/register", request -> {
            String mobile = request.param("mobile");
            if (server.accounts.containsKey(mobile)) {
                return BackendServer.fail(1, "该手机号已注册");
            }
            String code = server.smsCodes.get(mobile);
            if (code == null || !code.equals(request.param("code"))) {
                return BackendServer.fail(STATUS_CODE_REQUIRED, "验证码错误");
            }
            server.smsCodes.remove(mobile);
            BackendServer.Account account = server.newAccount(mobile, request.param("password"));
            request.login(account);
            return BackendServer.ok(basicInfo(account));
        });

        // Checks an SMS code; the code is kept for the password change that follows.
        server.route("Api/SMSVerifyCode", request -> {
            String code = server.smsCodes.get(request.param("Mobile"));
            boolean matches = code != null && code.equals(request.param("Code"));
            return BackendServer.oldBody(matches, matches ? "" : "验证码错误", null);
        });

        // GET Mobile, Password: whether the (AES) password is the account's. POST Mobile,
        // OldPassword (AES or empty), NewPassword (AES), Code: sets the password.
        server.route("Api/Password", request -> {
            BackendServer.Account account = server.accounts.get(request.param("Mobile"));
            if (account == null) {
                return BackendServer.oldBody(false, "用户不存在", null);
            }
            if (!"POST".equals(request.exchange.getRequestMethod())) {
                boolean matches = account.password.equals(decrypt(server, request.param("Password")));
                return BackendServer.oldBody(matches, matches ? "" : "原密码错误", null);
            }
            String code = server.smsCodes.get(account.phone);
            if (code == null || !code.equals(request.param("Code"))) {
                return BackendServer.oldBody(false, "验证码错误", null);
            }
            String old = request.param("OldPassword");
            if (!old.isEmpty() && !account.password.equals(decrypt(server, old))) {
                return BackendServer.oldBody(false, "原密码错误", null);
            }
            String password = decrypt(server, request.param("NewPassword"));
            if (password == null || password.isEmpty()) {
                return BackendServer.oldBody(false, "新密码无效", null);
            }
            server.smsCodes.remove(account.phone);
            account.password = password;
            return BackendServer.oldBody(true, "", null);
        });

        server.route("web/ServiceAgreement", request -> BackendServer.html(
                AuthRoutes.page("用户服务协议", "<p>" + server.settings.serviceAgreement.replace("\n", "</p><p>") + "</p>")));

        // The update guide for the app's version (deviceType 2 is Android).
        server.route("api/system/updateCheck", request -> {
            BackendServer.Release release = server.settings.release;
            Map<String, Object> guide = new LinkedHashMap<>();
            boolean older = older(request.param("version"), release.version);
            guide.put("updateStatus", older ? 2 : 0);
            guide.put("title", older ? release.title : "");
            guide.put("text", older ? release.text : "");
            guide.put("leftButton", button("以后再说", ""));
            guide.put("rightButton", button("立即更新", server.baseUrl + release.apkPath));
            return BackendServer.ok(guide);
        });

        // The version check of the settings: the QQ group and whether the app's version is old.
        server.route("api/AppVersion", request -> {
            BackendServer.Release release = server.settings.release;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("QQGroup", release.qqGroup);
            data.put("UpdateStatus", older(request.param("Version"), release.version) ? 1 : 0);
            data.put("APKUrl", server.baseUrl + release.apkPath);
            return BackendServer.ok(data);
        });

        // Creates the share user (IM identity) of the session's account under a name nobody has.
        server.route("api/share/user/create", request -> {
            BackendServer.Account account = request.account();
            String name = request.param("userName").trim();
            if (account.shareUserId != null) {
                throw new BackendServer.Refused(1, "共享号已创建");
            }
            if (name.isEmpty()) {
                throw new BackendServer.Refused(1, "共享号名称不能为空");
            }
            int last = 10000;
            for (BackendServer.ShareUser user : server.shareUsers.values()) {
                if (user.userName.equals(name)) {
                    throw new BackendServer.Refused(1, "共享号名称已被使用");
                }
                last = Math.max(last, Integer.parseInt(user.userId));
            }
            BackendServer.ShareUser user = server.newShareUser(account, String.valueOf(last + 1), name);
            List<Object> list = new ArrayList<>();
            list.add(ImRoutes.allInfo(server, user));
            return BackendServer.ok(list);
        });

        // The face check of a certified account (no camera exists: any picture is taken as the
        // person on record); its transaction id is kept for setting the pay password.
        server.route("Api/IdentityCard2", request -> {
            BackendServer.Account account = server.accounts.get(request.param("Mobile"));
            if (account == null) {
                return BackendServer.oldBody(false, "用户不存在", null);
            }
            if (account.entityStatus != 2 || request.param("ImgData_NoSign").isEmpty()) {
                return BackendServer.oldBody(false, "人脸识别失败", null);
            }
            account.transId = BackendServer.token();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("TransId", account.transId);
            return BackendServer.oldBody(true, "", data);
        });
    }

    /** A password the app sent AES/ECB/PKCS5 encrypted with its key, as base64; null if it is not. */
    static String decrypt(BackendServer server, String base64) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    server.settings.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether version a ("1.2.0") comes before version b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    static Map<String, Object> button(String text, String url) {
        Map<String, Object> button = new LinkedHashMap<>();
        button.put("text", text);
        button.put("url", url);
        return button;
    }

    static Map<String, Object> basicInfo(BackendServer.Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mobilePhoneNumber", account.phone);
        info.put("address", account.address);
        info.put("nickName", account.nickName);
        info.put("avatarUrl", account.avatarUrl);
        info.put("uuid", account.uuid);
        info.put("entities", new ArrayList<>());
        return info;
    }
}

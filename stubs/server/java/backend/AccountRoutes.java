/*
 * Part of the backend stand-in (see BackendServer): the account requests. No phone exists here,
 * so SMS codes are printed to the log, and tests read them from BackendServer.smsCodes.
 */
package backend;

import java.util.ArrayList;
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

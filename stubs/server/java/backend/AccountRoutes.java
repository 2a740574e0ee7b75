/*
 * Part of the backend stand-in (see BackendServer): the account requests. No phone exists here,
 * so SMS codes are printed to the log, and tests read them from BackendServer.smsCodes.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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

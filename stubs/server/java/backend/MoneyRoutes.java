/*
 * Part of the backend stand-in (see BackendServer): the wallet and pay-password requests of the
 * session's account.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class MoneyRoutes {

    /** Pay-password states of api/money/password/check. */
    static final int PASSWORD_SET = 0, NOT_CERTIFIED = 1, PASSWORD_NOT_SET = 2, PASSWORD_WRONG = 3;

    static void register(BackendServer server) {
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
    }

    /** The bare {status, error} answer of the pay requests. */
    static Map<String, Object> status(int status, String error) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("error", status == PASSWORD_SET ? null : error);
        return body;
    }
}

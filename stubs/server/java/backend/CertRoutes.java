/*
 * Part of the backend stand-in (see BackendServer): the certification state of each account and
 * the person on record, in the old reply envelope. Requests carry the account's Address or Mobile.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CertRoutes {

    static final String[] STATUS_TEXTS = {"未认证", "审核中", "已认证", "认证失败"};

    static void register(BackendServer server) {
        server.route("api/RealNameAuth",
                request -> BackendServer.oldBody(true, "", state(server.accountByAddress(request.param("Address")))));

        server.route("api/RealNameAuth2", request -> {
            BackendServer.Account account = server.accounts.get(request.param("Mobile"));
            if (account == null) {
                return BackendServer.oldBody(false, "用户不存在", null);
            }
            return BackendServer.oldBody(true, "", state(account));
        });

        server.route("Api/CustomerDetailPerson", request -> {
            BackendServer.Account account = server.accountByAddress(request.param("Address"));
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("Name", account.realName);
            person.put("IDCard", account.idCard);
            person.put("EntityId", account.entityId);
            person.put("Mobile", account.phone);
            return BackendServer.oldBody(true, "", person);
        });
    }

    /** The certification state with the two ways to certify (quick and manual). */
    static Map<String, Object> state(BackendServer.Account account) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("EntityStatus", account.entityStatus);
        state.put("FailMessage", account.failMessage);
        List<Object> menus = new ArrayList<>();
        for (String title : new String[]{"快速认证", "人工认证"}) {
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("Title", title);
            menu.put("Status", STATUS_TEXTS[account.entityStatus]);
            menus.add(menu);
        }
        state.put("Menus", menus);
        return state;
    }
}

/*
 * Part of the backend stand-in (see BackendServer): the certification state of each account and
 * the person on record, in the old reply envelope. Requests carry the account's Address or Mobile.
 * Quick certification keeps the ID card's front and then certifies a plausible name and number;
 * manual certification keeps the four photos and puts the account under review.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CertRoutes {

    static final String[] STATUS_TEXTS = {"未认证", "审核中", "已认证", "认证失败"};
    /** A Chinese name (with an optional middle dot) or a Latin one. */
    static final String NAME = "[\\u4e00-\\u9fa5]{2,15}(·[\\u4e00-\\u9fa5]{1,15})*|[A-Za-z][A-Za-z .]{1,39}";
    /** 17 digits and a check character. */
    static final String ID_NUMBER = "[0-9]{17}[0-9Xx]";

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

        server.route("Api/IDCardFront", request -> {
            BackendServer.Account account = server.accountByAddress(request.param("Address"));
            byte[] front = Base64.getMimeDecoder().decode(request.param("imgBase64_NoSign"));
            if (front.length == 0) {
                return BackendServer.oldBody(false, "身份证照片为空", null);
            }
            server.files.put(frontPath(account), front);
            return BackendServer.oldBody(true, "", null);
        });

        server.route("Api/IdentityCard", request -> {
            BackendServer.Account account = server.accountByAddress(request.param("Address"));
            String name = request.param("UserName").trim();
            String number = request.param("IdentityNumber").trim();
            if (!server.files.containsKey(frontPath(account))) {
                return BackendServer.oldBody(false, "请先上传身份证正面照片", null);
            }
            if (!name.matches(NAME) || !number.matches(ID_NUMBER)) {
                return BackendServer.oldBody(false, "姓名与身份证号码不符", null);
            }
            if (Base64.getMimeDecoder().decode(request.param("ImgData_NoSign")).length == 0) {
                return BackendServer.oldBody(false, "人脸照片为空", null);
            }
            account.realName = name;
            account.idCard = number.toUpperCase(java.util.Locale.ROOT);
            account.entityStatus = 2;
            account.failMessage = "";
            return BackendServer.oldBody(true, "", null);
        });

        server.route("api/UploadInfo", request -> {
            BackendServer.Account account = server.accountByAddress(request.param("Address"));
            for (String part : new String[]{"1", "2", "3", "4"}) {
                byte[] photo = request.files.get(part);
                if (photo == null || photo.length == 0) {
                    return BackendServer.oldBody(false, "请上传四张证件照片", null);
                }
            }
            for (String part : new String[]{"1", "2", "3", "4"}) {
                server.files.put("cert/" + account.entityId + "/" + part + ".png", request.files.get(part));
            }
            account.realName = request.param("Name").trim();
            account.idCard = request.param("IDCard").trim();
            account.entityStatus = 1;
            account.failMessage = "";
            return BackendServer.oldBody(true, "", null);
        });
    }

    /** The ID photos are kept outside "files/", so they are not served. */
    static String frontPath(BackendServer.Account account) {
        return "cert/" + account.entityId + "/front.jpg";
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

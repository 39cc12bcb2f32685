/*
 * STAND-IN (part of the backend stand-in, see Backend): login, session and the accounts.
 */
package standin;

import com.google.gson.JsonObject;

public final class AccountApi {
    private AccountApi() {
    }

    static void register(final Backend b) {
        // 登录：用户名（帐号名或手机号）与密码；成功时发会话 cookie，失败 403 无正文
        b.open("POST", "api/auth", call -> {
            JsonObject account = byLogin(b, call.param("username"));
            if (account == null || !account.get("password").getAsString().equals(call.param("password"))
                    || "disabled".equals(account.get("state").getAsString())) {
                throw new Backend.Fail(403, null);
            }
            call.exchange.getResponseHeaders().add("Set-Cookie", b.login(account));
            return null;
        });
        b.get("api/profile", call -> profile(b, call.account));
    }

    static JsonObject byLogin(Backend b, String name) {
        if (name == null) {
            return null;
        }
        JsonObject a = b.find("accounts", "accountName", name.trim());
        return a != null ? a : b.find("accounts", "phone", name.trim());
    }

    /** the logged-in account as UserInfoParserBean reads it */
    static JsonObject profile(Backend b, JsonObject account) {
        JsonObject company = b.find("companies", "id", account.get("customerId").getAsString());
        JsonObject p = new JsonObject();
        p.add("id", account.get("id"));
        p.add("accountType", account.get("accountType"));
        p.add("accountName", account.get("accountName"));
        p.add("customerId", company.get("id"));
        p.add("customerName", company.get("companyName"));
        p.add("accountLimit", account.get("accountLimit"));
        return p;
    }
}

/*
 * STAND-IN (part of the backend stand-in, see Backend): login, session and the accounts.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Random;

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
        // 注册：新公司及其主帐号；帐号名即所填手机号，用手机号和密码登录
        b.open("POST", "api/register", call -> {
            String phone = call.need("telephone");
            if (b.find("accounts", "phone", phone) != null || b.find("accounts", "accountName", phone) != null) {
                throw new Backend.Fail(400, "该手机号已注册");
            }
            JsonObject company = new JsonObject();
            int id = b.nextId();
            company.addProperty("id", id);
            company.addProperty("serialNo", "KH" + id);
            company.addProperty("companyName", call.need("companyName"));
            company.addProperty("businessLicense", call.need("businessLicense"));
            company.addProperty("linkman", call.need("linkman"));
            company.addProperty("telephone", phone);
            company.addProperty("phone", phone);
            company.addProperty("email", call.need("email"));
            company.addProperty("staffAccountName", phone);
            company.addProperty("balance", 0.0);
            company.addProperty("creditLimit", 0.0);
            b.list("companies").add(company);
            JsonObject account = new JsonObject();
            account.addProperty("id", String.valueOf(b.nextId()));
            account.addProperty("accountName", phone);
            account.addProperty("password", call.need("password"));
            account.addProperty("phone", phone);
            account.addProperty("email", call.need("email"));
            account.addProperty("realName", call.need("linkman"));
            account.addProperty("accountType", "master");
            account.addProperty("customerId", id);
            account.addProperty("accountLimit", 45056);
            account.addProperty("state", "normal");
            b.list("accounts").add(account);
            return null;
        });
        // 找回密码：给已知的手机号或邮箱发验证码（打印出来，即用户收到的短信/邮件），记在 codes 里
        b.open("GET", "api/account/sendCode", call -> {
            boolean mobile = "mobile".equals(call.need("type"));
            String input = call.need("input").trim();
            if (b.find("accounts", mobile ? "phone" : "email", input) == null) {
                return result(false, mobile ? "该手机号未注册" : "该邮箱未注册");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            JsonObject old = b.find("codes", "input", input);
            if (old != null) {
                b.list("codes").remove(old);
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("type", call.param("type"));
            sent.addProperty("input", input);
            sent.addProperty("code", code);
            b.list("codes").add(sent);
            System.out.println("[" + (mobile ? "短信" : "邮件") + " -> " + input + "] 您的验证码是 " + code + "，用于重置密码。");
            return result(true, "验证码已发送");
        });
        b.open("GET", "api/account/verifyCode", call -> {
            boolean ok = sent(b, call.need("input"), call.need("code")) != null;
            return result(ok, ok ? "验证成功" : "验证码错误");
        });
        // 用验证码设新密码；验证码用过即作废
        b.open("GET", "api/account/updatePassword", call -> {
            JsonObject sent = sent(b, call.need("input"), call.need("code"));
            if (sent == null) {
                return result(false, "验证码错误");
            }
            String password = call.need("password");
            boolean mobile = "mobile".equals(sent.get("type").getAsString());
            b.find("accounts", mobile ? "phone" : "email", sent.get("input").getAsString()).addProperty("password", password);
            b.list("codes").remove(sent);
            return result(true, "密码已重置");
        });
        // 修改密码：先核对原密码
        b.post("api/system/modifyPwd", call -> {
            if (!call.account.get("password").getAsString().equals(call.param("oldPwd"))) {
                throw new Backend.Fail(400, "原密码错误");
            }
            call.account.addProperty("password", call.need("newPwd"));
            return null;
        });
    }

    /** the code sent to input, if it is code */
    private static JsonObject sent(Backend b, String input, String code) {
        JsonObject sent = b.find("codes", "input", input.trim());
        return sent != null && sent.get("code").getAsString().equals(code.trim()) ? sent : null;
    }

    /** BaseParserBean */
    private static JsonObject result(boolean status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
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

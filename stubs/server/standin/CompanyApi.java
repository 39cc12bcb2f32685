/*
 * STAND-IN (part of the backend stand-in, see Backend): the 7-day order statistics, the company and
 * "about" pages, the newest version with its package, and the Alipay payment requests.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;

public final class CompanyApi {
    private CompanyApi() {
    }

    static void register(final Backend b) {
        // 七日下单统计：本公司（或其中一个帐号）每天的下单数与金额，最早的一天在前，含今天
        b.get("api/statistics/order", call -> sevenDays(b, call, null));
        b.get("api/statistics/order/{accountId}", call -> sevenDays(b, call, call.param("accountId")));
        b.get("api/system/myCompany", call -> b.find("companies", "id", call.account.get("customerId").getAsString()));
        b.get("api/system/about", call -> b.state.get("about"));
        b.get("api/version/newest", call -> b.state.get("version"));
        // 安装包：版本记录的 url 下的一个小占位文件
        b.open("GET", "download/{name}", call -> {
            JsonObject v = b.state.getAsJsonObject("version");
            if (!v.get("url").getAsString().equals("download/" + call.param("name"))) {
                throw new Backend.Fail(404, "no such file: " + call.param("name"));
            }
            return ("xwwallpaper " + v.get("versionName").getAsString() + " package placeholder").getBytes(StandardCharsets.UTF_8);
        });
        // 支付宝充值：记下支付单，回支付单号交给客户端去付款
        b.post("api/payment/alipay/payData", call -> {
            String amount = call.need("amount").trim();
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
                throw new Backend.Fail(400, "金额不正确");
            }
            JsonObject p = new JsonObject();
            p.addProperty("orderNo", "PAY" + b.nextId());
            p.add("customerId", call.account.get("customerId"));
            p.addProperty("amount", Double.parseDouble(amount));
            p.addProperty("time", System.currentTimeMillis());
            b.list("payments").add(p);
            JsonObject reply = new JsonObject();
            reply.add("orderNo", p.get("orderNo"));
            reply.addProperty("price", amount);
            return reply;
        });
    }

    private static JsonArray sevenDays(Backend b, Backend.Call call, String accountId) {
        String company = call.account.get("customerId").getAsString();
        ZoneId zone = ZoneId.systemDefault();
        JsonArray days = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = LocalDate.now(zone).minusDays(i);
            long from = day.atStartOfDay(zone).toInstant().toEpochMilli();
            long to = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
            int count = 0;
            double price = 0;
            for (JsonElement e : b.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                long t = o.get("createTime").getAsLong();
                if (o.get("customerId").getAsString().equals(company) && t >= from && t < to
                        && (accountId == null || o.get("accountId").getAsString().equals(accountId))) {
                    count++;
                    price += OrderApi.total(o.getAsJsonArray("lines"));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("createDate", from);
            d.addProperty("orderCount", count);
            d.addProperty("price", price);
            days.add(d);
        }
        return days;
    }
}

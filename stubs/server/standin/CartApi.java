/*
 * STAND-IN (part of the backend stand-in, see Backend): the dealer's products for quick search and the
 * order builder, the cart, the default address, placing an order and appending to one.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CartApi {
    /** accountLimit 中的下单权限位 */
    static final long LIMIT_ORDER = 4096;

    private CartApi() {
    }

    static void register(final Backend b) {
        // 我的产品：本公司已开通（done）版本的货号，queryParam 匹配货号或描述，分页
        b.get("api/product/myProducts", call -> {
            String q = call.param("queryParam") == null ? "" : call.param("queryParam").trim().toUpperCase();
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : b.list("cargos")) {
                JsonObject c = e.getAsJsonObject();
                if (opened(b, call, c.get("categoryId").getAsString()) && (c.get("cargoNo").getAsString().toUpperCase().contains(q)
                        || c.get("description").getAsString().toUpperCase().contains(q))) {
                    out.add(product(b, c));
                }
            }
            return Backend.page(out, call.intParam("page", 1), call.intParam("size", 20));
        });
        // 一个版本的全部货号（下单页的版本模式）
        b.get("api/product/cargo", call -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : b.list("cargos")) {
                if (e.getAsJsonObject().get("categoryId").getAsString().equals(call.need("categoryId"))) {
                    out.add(product(b, e.getAsJsonObject()));
                }
            }
            return Backend.page(out, call.intParam("page", 1), call.intParam("size", 20));
        });
        // 货号规格与批次
        b.get("api/product/detailAndLot/{cargoId}", call -> {
            JsonObject c = cargo(b, call.param("cargoId"));
            JsonObject cargo = new JsonObject();
            cargo.add("sized", c.get("sized"));
            cargo.add("texture", c.get("texture"));
            JsonObject reply = new JsonObject();
            reply.add("cargo", cargo);
            reply.add("lots", lots(b, c));
            return reply;
        });
        // 加入购物车：同一货号累加数量，单价取最后一次
        b.post("api/order/myCart", call -> {
            orderer(call);
            JsonObject c = cargo(b, call.need("cargoId"));
            int amount = call.intParam("amount", 0);
            if (amount <= 0) {
                throw new Backend.Fail(400, "数量必须大于0");
            }
            JsonObject row = null;
            for (JsonElement e : b.list("carts")) {
                JsonObject r = e.getAsJsonObject();
                if (mine(call, r) && r.get("cargoId").getAsInt() == c.get("cargoId").getAsInt()) {
                    row = r;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", b.nextId());
                row.add("accountId", call.account.get("id"));
                row.add("cargoId", c.get("cargoId"));
                row.addProperty("amount", 0);
                b.list("carts").add(row);
            }
            row.addProperty("amount", row.get("amount").getAsInt() + amount);
            row.addProperty("price", Double.parseDouble(call.need("price")));
            return null;
        });
        // 我的购物车；客户端一次取 page=1&size=2000，即全部
        b.get("api/order/loadMyCarts", call -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : b.list("carts")) {
                JsonObject r = e.getAsJsonObject();
                if (mine(call, r)) {
                    JsonObject c = cargo(b, r.get("cargoId").getAsString());
                    JsonObject category = b.find("categories", "categoryId", c.get("categoryId").getAsString());
                    JsonArray pics = c.getAsJsonArray("infoUrl");
                    JsonObject row = new JsonObject();
                    row.add("id", r.get("id"));
                    row.add("cargoId", c.get("cargoId"));
                    row.add("cargoNo", c.get("cargoNo"));
                    row.addProperty("categoryId", c.get("categoryId").getAsString());
                    row.add("categoryName", category.get("categoryName"));
                    row.add("amount", r.get("amount"));
                    row.add("price", r.get("price"));
                    row.add("picUrl", pics != null && pics.size() > 0 ? pics.get(0) : category.get("coverUrl"));
                    out.add(row);
                }
            }
            return Backend.page(out, call.intParam("page", call.intParam("?page", 1)), call.intParam("size", 2000));
        });
        // 删除购物车行 {cartIds:[..]}
        b.post("api/order/cart/del", call -> {
            JsonArray ids = call.json().getAsJsonObject().getAsJsonArray("cartIds");
            JsonArray carts = b.list("carts");
            for (int i = carts.size() - 1; i >= 0; i--) {
                JsonObject r = carts.get(i).getAsJsonObject();
                if (mine(call, r) && ids.contains(r.get("id"))) {
                    carts.remove(i);
                }
            }
            return null;
        });
        // 本公司的默认收货地址；没有时空回复
        b.get("api/system/defaultAddress", call -> {
            for (JsonElement e : b.list("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("customerId").getAsString().equals(call.account.get("customerId").getAsString())
                        && a.has("default") && a.get("default").getAsBoolean()) {
                    return a;
                }
            }
            return null;
        });
        // 下单：订单行与 newadd 事件都由提交的 orders 算出
        b.post("api/order/addMyOrder", call -> {
            orderer(call);
            JsonObject sent = call.json().getAsJsonObject();
            JsonArray lines = lines(b, sent);
            JsonObject address = sent.has("deliveryAddressId") ? b.find("addresses", "id", sent.get("deliveryAddressId").getAsInt()) : null;
            if (address == null || !address.get("customerId").getAsString().equals(call.account.get("customerId").getAsString())) {
                throw new Backend.Fail(400, "请选择收货地址");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", "DD" + new SimpleDateFormat("yyMM").format(new Date()) + b.nextId());
            order.add("customerId", call.account.get("customerId"));
            order.add("accountId", call.account.get("id"));
            order.addProperty("createTime", System.currentTimeMillis());
            order.addProperty("state", "pending");
            order.addProperty("orderRequire", sent.has("require") ? sent.get("require").getAsString() : "");
            order.add("deliveryAddressId", address.get("id"));
            order.add("price", sent.get("price"));  // 客户端送来的总价，照存
            order.add("lines", lines);
            b.list("orders").add(order);
            newadd(b, order, lines.deepCopy(), "新增订单");
            return null;
        });
        // 追加订单：行加到订单上，另记一个 newadd 事件
        b.post("api/order/section", call -> {
            orderer(call);
            JsonObject order = b.find("orders", "id", call.need("orderId"));
            if (order == null || !order.get("customerId").getAsString().equals(call.account.get("customerId").getAsString())) {
                throw new Backend.Fail(404, "没有这个订单");
            }
            JsonArray lines = lines(b, call.json().getAsJsonObject());
            order.getAsJsonArray("lines").addAll(lines.deepCopy());
            newadd(b, order, lines, "追加订单");
            return null;
        });
    }

    /** 没有下单权限时拒绝 */
    static void orderer(Backend.Call call) {
        if ((call.account.get("accountLimit").getAsLong() & LIMIT_ORDER) == 0) {
            throw new Backend.Fail(403, "没有下单权限");
        }
    }

    static boolean mine(Backend.Call call, JsonObject cartRow) {
        return cartRow.get("accountId").getAsString().equals(call.account.get("id").getAsString());
    }

    /** 调用者的公司已开通这个版本 */
    static boolean opened(Backend b, Backend.Call call, String categoryId) {
        for (JsonElement e : b.list("categoryStates")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("customerId").getAsString().equals(call.account.get("customerId").getAsString())
                    && s.get("categoryId").getAsString().equals(categoryId) && "done".equals(s.get("state").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static JsonObject cargo(Backend b, String cargoId) {
        JsonObject c = b.find("cargos", "cargoId", cargoId);
        if (c == null) {
            throw new Backend.Fail(404, "没有这个货号");
        }
        return c;
    }

    static JsonArray lots(Backend b, JsonObject cargo) {
        JsonArray lots = new JsonArray();
        for (JsonElement e : b.list("lots")) {
            if (e.getAsJsonObject().get("cargoId").equals(cargo.get("cargoId"))) {
                lots.add(e);
            }
        }
        return lots;
    }

    /** a cargo as MyProductParserBean reads it */
    static JsonObject product(Backend b, JsonObject c) {
        JsonObject p = new JsonObject();
        p.add("cargoId", c.get("cargoId"));
        p.add("cargoNo", c.get("cargoNo"));
        p.addProperty("categoryId", c.get("categoryId").getAsString());
        p.add("categoryName", b.find("categories", "categoryId", c.get("categoryId").getAsString()).get("categoryName"));
        p.add("description", c.get("description"));
        p.add("price", c.get("price"));
        p.add("stock", c.get("stock"));
        p.add("primaryUomCode", c.get("uomCode"));
        return p;
    }

    /** the order lines of an AddOrderBean: count as amount, spot up to the cargo's stock, the rest futures */
    static JsonArray lines(Backend b, JsonObject sent) {
        JsonArray orders = sent.has("orders") ? sent.getAsJsonArray("orders") : new JsonArray();
        if (orders.size() == 0) {
            throw new Backend.Fail(400, "请添加订单");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            JsonObject c = cargo(b, o.get("cargoId").getAsString());
            int count = o.get("count").getAsInt();
            if (count <= 0) {
                throw new Backend.Fail(400, "数量必须大于0");
            }
            int spot = Math.max(0, Math.min(count, (int) Double.parseDouble(c.get("stock").getAsString())));
            JsonArray lots = lots(b, c);
            JsonObject line = new JsonObject();
            line.add("cargoId", c.get("cargoId"));
            line.addProperty("amount", count);
            line.add("price", o.get("price"));
            line.addProperty("spotAmount", spot);
            line.addProperty("futuresAmount", count - spot);
            line.addProperty("queueName", lots.size() > 0 ? lots.get(0).getAsJsonObject().get("subinventoryDesc").getAsString() : "");
            lines.add(line);
        }
        return lines;
    }

    static void newadd(Backend b, JsonObject order, JsonArray lines, String content) {
        JsonObject event = new JsonObject();
        event.addProperty("id", "E" + b.nextId());
        event.add("orderId", order.get("id"));
        event.addProperty("eventType", "newadd");
        event.addProperty("eventContent", content);
        event.addProperty("operatorDate", System.currentTimeMillis());
        event.add("lines", lines);
        b.list("events").add(event);
    }
}

/*
 * STAND-IN (part of the backend stand-in, see Backend): the orders (lists, search, detail, lines),
 * their events, audits and logistics tracking, the cancel / return of an order and the return orders.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderApi {
    private OrderApi() {
    }

    static void register(final Backend b) {
        // 订单列表：按状态，新的在前；queryParam 匹配订单号或某行的货号（不分大小写）
        b.get("api/order/all", call -> {
            String state = call.param("orderState");
            String q = call.param("queryParam") == null ? "" : call.param("queryParam").trim().toUpperCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : b.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (mine(call, o) && (state == null || state.equals(o.get("state").getAsString()))
                        && (q.isEmpty() || matches(b, o, q))) {
                    found.add(o);
                }
            }
            found.sort((x, y) -> Long.compare(y.get("createTime").getAsLong(), x.get("createTime").getAsLong()));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : found) {
                rows.add(summary(b, o.get("id"), o.get("createTime"), o.getAsJsonArray("lines")));
            }
            return Backend.page(rows, call.intParam("page", 1), call.intParam("size", 20));
        });
        // 审核结果：completed|pending|refused
        b.get("api/order/audits", call -> {
            String id = order(b, call, call.need("orderId")).get("id").getAsString();
            String type = call.need("type");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.list("audits")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("orderId").getAsString().equals(id) && a.get("type").getAsString().equals(type)) {
                    JsonObject r = line(b, a);
                    r.add("cargoOrderId", a.get("cargoOrderId"));
                    r.add("orderType", a.get("orderType"));
                    list.add(r);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("auditResultList", list);
            return reply;
        });
        // 订单基本信息
        b.get("api/order/{id}", call -> {
            JsonObject o = order(b, call, call.param("id"));
            JsonArray lines = o.getAsJsonArray("lines");
            JsonObject account = b.find("accounts", "id", o.get("accountId").getAsString());
            JsonObject r = new JsonObject();
            r.add("id", o.get("id"));
            r.add("createTime", o.get("createTime"));
            r.addProperty("accountName", account == null ? "" : account.get("accountName").getAsString());
            r.add("state", o.get("state"));
            r.addProperty("totalNo", amounts(lines).size());
            int total = 0;
            for (int n : amounts(lines).values()) {
                total += n;
            }
            r.addProperty("totalAmount", total);
            r.addProperty("totalPrice", total(lines));
            r.addProperty("returnCount", count(b, "returnOrders", "orderId", o.get("id").getAsString()));
            r.addProperty("rebateCount", events(b, o, "rebate").size());
            r.add("orderRequire", o.get("orderRequire"));
            JsonObject address = o.has("deliveryAddressId") ? b.find("addresses", "id", o.get("deliveryAddressId").getAsString()) : null;
            if (address != null) {
                JsonObject a = new JsonObject();
                a.add("contractAddress", address.get("contractAddress"));
                a.add("contractPerson", address.get("contractPerson"));
                a.add("contractPhone", address.get("contractPhone"));
                r.add("address", a);
            }
            // 客户：公司编号与名称
            JsonObject company = b.find("companies", "id", o.get("customerId").getAsString());
            JsonObject customer = new JsonObject();
            customer.add("customerId", o.get("customerId"));
            customer.add("accountName", company.get("companyName"));
            r.add("account", customer);
            return r;
        });
        // 订单的货物行（平铺），退单与整单撤销用
        b.get("api/order/detail/{id}", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement l : order(b, call, call.param("id")).getAsJsonArray("lines")) {
                out.add(line(b, l.getAsJsonObject()));
            }
            return out;
        });
        // 订单（或退货单）的货物行，包成 {orderDetail:{...}}
        b.get("api/order/OrderDetail/{id}", call -> {
            JsonObject r = b.find("returnOrders", "id", call.param("id"));
            JsonObject o = r != null && mine(call, r) ? r : order(b, call, call.param("id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement l : o.getAsJsonArray("lines")) {
                JsonObject w = new JsonObject();
                w.add("orderDetail", line(b, l.getAsJsonObject()));
                out.add(w);
            }
            return Backend.page(out, call.intParam("page", 1), call.intParam("size", 10000));
        });
        // 订单的事件，新的在前
        b.get("api/order/event/{id}", call -> {
            List<JsonObject> list = events(b, order(b, call, call.param("id")), null);
            list.sort((x, y) -> Long.compare(y.get("operatorDate").getAsLong(), x.get("operatorDate").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject e : list) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"id", "eventType", "eventContent", "operatorDate", "stackOut"}) {
                    if (e.has(k)) {
                        r.add(k, e.get(k));
                    }
                }
                out.add(r);
            }
            return out;
        });
        // 一个新增或退单事件的货物行
        b.get("api/order/new/{eventId}", call -> {
            JsonObject e = b.find("events", "id", call.param("eventId"));
            if (e == null) {
                throw new Backend.Fail(404, "事件不存在");
            }
            order(b, call, e.get("orderId").getAsString());
            JsonObject event = new JsonObject();
            event.add("operatorDate", e.get("operatorDate"));
            JsonArray details = new JsonArray();
            if (e.has("lines")) {
                for (JsonElement l : e.getAsJsonArray("lines")) {
                    details.add(line(b, l.getAsJsonObject()));
                }
            }
            JsonObject r = new JsonObject();
            r.add("orderEvent", event);
            r.add("orderDetails", details);
            return r;
        });
        // 物流跟踪：运单须属于本公司订单的发货事件
        b.get("api/order/logistics/detail/{waybill}", call -> {
            String waybill = call.param("waybill");
            boolean ours = false;
            for (JsonElement e : b.list("events")) {
                JsonObject ev = e.getAsJsonObject();
                JsonObject o = b.find("orders", "id", ev.get("orderId").getAsString());
                ours |= ev.has("stackOut") && waybill.equals(ev.getAsJsonObject("stackOut").get("waybill").getAsString()) && o != null && mine(call, o);
            }
            JsonObject w = b.find("waybills", "waybill", waybill);
            if (!ours || w == null || !w.get("expressType").getAsString().equals(call.param("expressType"))) {
                throw new Backend.Fail(404, "查不到物流信息");
            }
            JsonObject r = new JsonObject();
            r.add("logisticsDetailList", w.get("rows"));
            return r;
        });
        b.get("api/order/canDirectCancel/{id}", call -> String.valueOf(canDirectCancel(b, order(b, call, call.param("id")))));
        // 退单：可直接撤销的订单退回全部货物时整单撤销（关闭）；否则记一个退单事件和一张退货单，订单不变
        b.post("api/order/myReturn/{id}", call -> {
            JsonObject o = order(b, call, call.param("id"));
            JsonArray list = call.json().getAsJsonObject().getAsJsonArray("returnList");
            if (list == null || list.size() == 0) {
                throw new Backend.Fail(400, "没有退单数据");
            }
            Map<String, Integer> ordered = amounts(o.getAsJsonArray("lines"));
            Map<String, Integer> returned = amounts(list);
            int n = 0;
            for (Map.Entry<String, Integer> m : returned.entrySet()) {
                if (m.getValue() <= 0 || m.getValue() > ordered.getOrDefault(m.getKey(), 0)) {
                    throw new Backend.Fail(400, "退单数量不正确");
                }
                n += m.getValue();
            }
            if (canDirectCancel(b, o) && returned.equals(ordered)) {
                o.addProperty("state", "closed");
                return null;
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : list) {
                JsonObject l = new JsonObject();
                for (String k : new String[]{"cargoId", "amount", "price", "spotAmount", "futuresAmount", "queueName"}) {
                    l.add(k, e.getAsJsonObject().get(k));
                }
                lines.add(l);
            }
            long now = System.currentTimeMillis();
            JsonObject event = new JsonObject();
            event.addProperty("id", "E" + b.nextId());
            event.add("orderId", o.get("id"));
            event.addProperty("eventType", "returns");
            event.addProperty("eventContent", "退单 " + n + " 卷");
            event.addProperty("operatorDate", now);
            event.add("lines", lines);
            b.list("events").add(event);
            JsonObject r = new JsonObject();
            r.addProperty("id", "TD" + b.nextId());
            r.add("orderId", o.get("id"));
            r.add("customerId", o.get("customerId"));
            r.add("accountId", call.account.get("id"));
            r.addProperty("returnDate", now);
            r.addProperty("state", "待确认");
            r.addProperty("reason", "");
            r.add("lines", lines.deepCopy());
            b.list("returnOrders").add(r);
            return null;
        });
        // 一个订单的退货单
        b.get("api/order/returnOrders/{id}", call -> {
            String id = order(b, call, call.param("id")).get("id").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("returnOrders")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("orderId").getAsString().equals(id)) {
                    rows.add(summary(b, r.get("id"), r.get("returnDate"), r.getAsJsonArray("lines")));
                }
            }
            return Backend.page(rows, call.intParam("page", 1), call.intParam("size", 20));
        });
        // 退货单抬头
        b.get("api/order/returnOrder/{id}", call -> {
            JsonObject r = b.find("returnOrders", "id", call.param("id"));
            if (r == null || !mine(call, r)) {
                throw new Backend.Fail(404, "退货单不存在");
            }
            JsonObject account = b.find("accounts", "id", r.get("accountId").getAsString());
            JsonObject reply = new JsonObject();
            reply.add("id", r.get("id"));
            reply.add("returnDate", r.get("returnDate"));
            reply.addProperty("orderCreater", account == null ? "" : account.get("accountName").getAsString());
            reply.add("state", r.get("state"));
            return reply;
        });
    }

    /** 可直接撤销：还在审核中，且还没有审核、发货或退单事件（公司尚未处理） */
    static boolean canDirectCancel(Backend b, JsonObject order) {
        return "pending".equals(order.get("state").getAsString()) && events(b, order, "audit").isEmpty()
                && events(b, order, "logistics").isEmpty() && events(b, order, "returns").isEmpty();
    }

    private static boolean mine(Backend.Call call, JsonObject record) {
        return record.get("customerId").getAsString().equals(call.account.get("customerId").getAsString());
    }

    /** the logged-in company's order, or 404 */
    private static JsonObject order(Backend b, Backend.Call call, String id) {
        JsonObject o = b.find("orders", "id", id);
        if (o == null || !mine(call, o)) {
            throw new Backend.Fail(404, "订单不存在");
        }
        return o;
    }

    private static List<JsonObject> events(Backend b, JsonObject order, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("orderId").getAsString().equals(order.get("id").getAsString())
                    && (type == null || type.equals(ev.get("eventType").getAsString()))) {
                out.add(ev);
            }
        }
        return out;
    }

    private static int count(Backend b, String name, String key, String value) {
        int n = 0;
        for (JsonElement e : b.list(name)) {
            n += e.getAsJsonObject().get(key).getAsString().equals(value) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject cargo(Backend b, JsonObject line) {
        JsonObject c = b.find("cargos", "cargoId", line.get("cargoId").getAsString());
        return c != null ? c : new JsonObject();
    }

    /** a stored line (order, event, audit or return line) with its cargo's numbers and names, as the beans read it */
    private static JsonObject line(Backend b, JsonObject l) {
        JsonObject c = cargo(b, l);
        JsonObject category = c.has("categoryId") ? b.find("categories", "categoryId", c.get("categoryId").getAsString()) : null;
        JsonObject r = new JsonObject();
        r.add("cargoId", l.get("cargoId"));
        r.add("cargoNo", c.get("cargoNo"));
        r.add("categoryName", category == null ? null : category.get("categoryName"));
        r.add("uomCode", c.get("uomCode"));
        for (String k : new String[]{"amount", "price", "spotAmount", "futuresAmount", "queueName"}) {
            if (l.has(k)) {
                r.add(k, l.get(k));
            }
        }
        r.addProperty("totalPrice", l.get("amount").getAsInt() * l.get("price").getAsDouble());
        return r;
    }

    /** an order or return order as a row of the order lists (MainOrderParserBean) */
    private static JsonObject summary(Backend b, JsonElement id, JsonElement time, JsonArray lines) {
        JsonArray rows = new JsonArray();
        JsonArray units = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = line(b, e.getAsJsonObject());
            JsonObject row = new JsonObject();
            for (String k : new String[]{"categoryName", "cargoNo", "amount", "price"}) {
                row.add(k, l.get(k));
            }
            rows.add(row);
            JsonObject unit = new JsonObject();
            unit.add("uomCode", l.get("uomCode"));
            units.add(unit);
        }
        JsonObject r = new JsonObject();
        r.add("id", id);
        r.add("createTime", time);
        r.addProperty("totalPrice", total(lines));
        r.add("shipmentsOrderList", rows);
        r.add("cargoList", units);
        return r;
    }

    /** an order's total: amount * price over its lines */
    static double total(JsonArray lines) {
        double sum = 0;
        for (JsonElement e : lines) {
            sum += e.getAsJsonObject().get("amount").getAsInt() * e.getAsJsonObject().get("price").getAsDouble();
        }
        return sum;
    }

    /** amount by cargo id, summed over the lines */
    private static Map<String, Integer> amounts(JsonArray lines) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            m.merge(l.get("cargoId").getAsString(), l.get("amount").getAsInt(), Integer::sum);
        }
        return m;
    }

    private static boolean matches(Backend b, JsonObject order, String q) {
        if (order.get("id").getAsString().toUpperCase().contains(q)) {
            return true;
        }
        for (JsonElement l : order.getAsJsonArray("lines")) {
            JsonObject c = cargo(b, l.getAsJsonObject());
            if (c.has("cargoNo") && c.get("cargoNo").getAsString().toUpperCase().contains(q)) {
                return true;
            }
        }
        return false;
    }
}

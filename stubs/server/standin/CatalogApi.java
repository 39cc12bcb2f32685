/*
 * STAND-IN (part of the backend stand-in, see Backend): news, categories, cargo numbers, lots, the
 * version applications and the public scene albums of a category.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CatalogApi {
    private CatalogApi() {
    }

    static void register(final Backend b) {
        // 新闻：全部，新的在前；上线与否由客户端筛选
        b.get("api/message/news/latest", call -> {
            List<JsonElement> all = new ArrayList<>();
            b.list("news").forEach(all::add);
            all.sort((x, y) -> Long.compare(y.getAsJsonObject().get("createDate").getAsLong(),
                    x.getAsJsonObject().get("createDate").getAsLong()));
            JsonArray out = new JsonArray();
            all.forEach(out::add);
            return out;
        });
        // 阅读一次
        b.post("api/message/news/read/{id}", call -> {
            JsonObject news = need(b.find("news", "id", call.param("id")), "新闻");
            news.addProperty("readTimes", news.get("readTimes").getAsInt() + 1);
            return null;
        });
        // 我的品类：本公司已开通（done）的；全部品类。都可按 categoryName 查询，page/size 分页
        b.get("api/product/mycategory", call -> categories(b, call, true));
        b.get("api/product/all", call -> categories(b, call, false));
        b.get("api/product/category/{id}", call ->
                category(b, call, need(b.find("categories", "categoryId", call.param("id")), "品类")));
        // 品类的全部货号
        b.get("api/product/allcargo", call -> {
            String id = call.need("categoryId");
            JsonArray out = new JsonArray();
            for (JsonElement e : b.list("cargos")) {
                if (e.getAsJsonObject().get("categoryId").getAsString().equals(id)) {
                    out.add(cargo(b, e.getAsJsonObject()));
                }
            }
            return out;
        });
        // 申请开通版本：记下申请，本公司的状态改为 pending
        b.post("api/product/categoryApply", call -> {
            JsonObject apply = call.json().getAsJsonObject();
            JsonObject category = need(b.find("categories", "categoryId", apply.get("categoryId").getAsString()), "品类");
            JsonObject state = state(b, call.account, category);
            if (state != null && !"noapply".equals(state.get("state").getAsString())) {
                throw new Backend.Fail(400, "该版本已申请");
            }
            if (state == null) {
                state = new JsonObject();
                state.add("customerId", call.account.get("customerId"));
                state.add("categoryId", category.get("categoryId"));
                b.list("categoryStates").add(state);
            }
            state.addProperty("state", "pending");
            JsonArray cargoIds = new JsonArray();
            for (JsonElement c : apply.getAsJsonArray("cargos")) {
                cargoIds.add(c.getAsJsonObject().get("cargoId"));
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", b.nextId());
            record.add("customerId", call.account.get("customerId"));
            record.add("accountId", call.account.get("id"));
            record.add("categoryId", category.get("categoryId"));
            record.add("cargoIds", cargoIds);
            record.addProperty("createDate", System.currentTimeMillis());
            b.list("categoryApplications").add(record);
            return null;
        });
        b.get("api/product/cargo/{id}", call -> cargo(b, need(b.find("cargos", "cargoId", call.param("id")), "货号")));
        // 品类的默认图片：路径数组
        b.get("api/product/cargo/show/default", call ->
                need(b.find("categories", "categoryId", call.need("categoryId")), "品类").get("defaultPics"));
        // 货号的批次与库存
        b.get("api/product/lot", call -> {
            JsonObject cargo = b.find("cargos", "cargoNo", call.need("cargoName"));
            List<JsonElement> lots = new ArrayList<>();
            for (JsonElement e : b.list("lots")) {
                JsonObject lot = e.getAsJsonObject();
                if (cargo != null && lot.get("cargoId").equals(cargo.get("cargoId"))) {
                    lot = lot.deepCopy();
                    lot.add("cargoNo", cargo.get("cargoNo"));
                    lot.add("description", cargo.get("description"));
                    lot.add("primaryUomCode", cargo.get("uomCode"));
                    lots.add(lot);
                }
            }
            return Backend.page(lots, call.intParam("page", 1), call.intParam("size", 20));
        });
        // 品类的公开现场效果图：审核通过的相册，不论哪家公司
        b.get("api/product/localepic/category/{id}", call -> {
            List<JsonElement> albums = new ArrayList<>();
            for (JsonElement e : b.list("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("categoryId").getAsString().equals(call.param("id"))
                        && "pass".equals(a.get("examineStatus").getAsString())) {
                    albums.add(album(b, a));
                }
            }
            return Backend.page(albums, call.intParam("page", 1), call.intParam("size", 20));
        });
    }

    static JsonObject need(JsonObject o, String what) {
        if (o == null) {
            throw new Backend.Fail(404, "没有该" + what);
        }
        return o;
    }

    private static JsonArray categories(Backend b, Backend.Call call, boolean mine) {
        String name = call.param("categoryName");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : b.list("categories")) {
            JsonObject c = category(b, call, e.getAsJsonObject());
            if ((!mine || "done".equals(c.get("state").getAsString()))
                    && (name == null || c.get("categoryName").getAsString().contains(name.trim()))) {
                out.add(c);
            }
        }
        return Backend.page(out, call.intParam("page", 1), call.intParam("size", 20));
    }

    /** the caller's company's state record of the category, or null */
    private static JsonObject state(Backend b, JsonObject account, JsonObject category) {
        for (JsonElement e : b.list("categoryStates")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("customerId").equals(account.get("customerId")) && s.get("categoryId").equals(category.get("categoryId"))) {
                return s;
            }
        }
        return null;
    }

    /** the category with its state for the caller's company (noapply|pending|done) */
    private static JsonObject category(Backend b, Backend.Call call, JsonObject category) {
        JsonObject c = category.deepCopy();
        JsonObject state = state(b, call.account, category);
        c.addProperty("state", state == null ? "noapply" : state.get("state").getAsString());
        return c;
    }

    /** the cargo as CategoryListParserBean reads it: its category's name, cover and stock (amount) */
    static JsonObject cargo(Backend b, JsonObject cargo) {
        JsonObject c = cargo.deepCopy();
        JsonObject category = b.find("categories", "categoryId", cargo.get("categoryId").getAsString());
        c.add("categoryName", category.get("categoryName"));
        JsonArray pics = cargo.getAsJsonArray("infoUrl");
        c.add("coverUrl", pics != null && pics.size() > 0 ? pics.get(0) : category.get("coverUrl"));
        c.addProperty("amount", (int) Double.parseDouble(cargo.get("stock").getAsString()));
        return c;
    }

    /** a public album as SeceneEffectParserBean reads it */
    private static JsonObject album(Backend b, JsonObject album) {
        JsonObject a = album.deepCopy();
        JsonObject company = b.find("companies", "id", album.get("customerId").getAsString());
        a.add("customerName", company.get("companyName"));
        JsonArray pics = album.getAsJsonArray("pics");
        a.addProperty("picCount", pics.size());
        a.add("coverUrl", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("url") : null);
        return a;
    }
}

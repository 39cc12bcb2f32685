/*
 * STAND-IN (part of the backend stand-in, see Backend): the endpoints of the settings screens: delivery
 * addresses, sub-accounts and their permissions, feedback, my picture albums and the picture upload.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Registers on the given Backend the routes of the settings screens: delivery addresses,
 * sub-accounts and their permission bits, feedback, picture albums and file upload, and most
 * handlers read or change the Backend's JSON lists. The route handlers that read or change these
 * records go through mine, which keeps only records whose customerId matches the caller's account,
 * and most lookups by id go through own, which picks one of those or fails with 404, so they only
 * reach the caller's company; sub also rejects accounts that are not of type sub. Albums are
 * created and edited through setAlbum, which needs a done category state for the company and sets
 * the review status back to noapproved.
 */
public final class SettingsApi {
    private SettingsApi() {
    }

    static void register(final Backend b) {
        // 收货地址：本公司的；新增用 default，修改用 isDefault；设为默认时其余的取消默认
        b.get("api/system/myAddress", call -> Backend.page(mine(b, call, "addresses"),
                call.intParam("page", 1), call.intParam("size", 20)));
        b.post("api/system/addAddress", call -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", b.nextId());
            a.add("customerId", call.account.get("customerId"));
            setAddress(b, call, a, "default");
            b.list("addresses").add(a);
            return null;
        });
        b.post("api/system/modifyAddress", call -> {
            setAddress(b, call, own(b, call, "addresses", "id", call.need("deliveryAddressId")), "isDefault");
            return null;
        });
        // 删除：从列表中去掉（订单仍记着它的 deliveryAddressId）
        b.post("api/system/stopAddress", call -> {
            b.list("addresses").remove(own(b, call, "addresses", "id", call.need("deliveryAddressId")));
            return null;
        });

        // 子帐号：本公司 accountType 为 sub 的帐号
        b.get("api/system/account", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : mine(b, call, "accounts")) {
                if ("sub".equals(a.get("accountType").getAsString())) {
                    JsonObject row = a.deepCopy();
                    row.remove("password");
                    out.add(row);
                }
            }
            return Backend.page(out, call.intParam("page", 1), call.intParam("size", 20));
        });
        // 生成的帐号名：主帐号名加两位序号，未被占用的最小序号
        b.get("api/system/newaccount", call -> {
            String master = "";
            for (JsonObject a : mine(b, call, "accounts")) {
                if ("master".equals(a.get("accountType").getAsString())) {
                    master = a.get("accountName").getAsString();
                }
            }
            for (int n = 1; ; n++) {
                String name = String.format("%s_%02d", master, n);
                if (b.find("accounts", "accountName", name) == null) {
                    return name;
                }
            }
        });
        b.post("api/system/addAccount", call -> {
            String name = call.need("accountName").trim();
            if (AccountApi.byLogin(b, name) != null) {
                throw new Backend.Fail(400, "帐号名已存在");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(b.nextId()));
            a.addProperty("accountName", name);
            a.addProperty("password", call.need("password"));
            a.addProperty("phone", call.need("phone"));
            a.addProperty("email", "");
            a.addProperty("realName", call.need("realName"));
            a.addProperty("accountType", "sub");
            a.add("customerId", call.account.get("customerId"));
            a.addProperty("accountLimit", call.intParam("accountLimit", 0));
            a.addProperty("state", "normal");
            b.list("accounts").add(a);
            return null;
        });
        b.post("api/system/updateAccount/{id}", call -> {
            JsonObject a = sub(b, call, call.param("id"));
            a.addProperty("phone", call.need("phone"));
            a.addProperty("realName", call.need("realName"));
            a.addProperty("accountLimit", call.intParam("accountLimit", a.get("accountLimit").getAsInt()));
            return null;
        });
        // 关闭、打开：normal 与 disabled 互换（disabled 的帐号不能登录）
        b.post("api/system/stopAccount", call -> {
            JsonObject a = sub(b, call, call.need("accountId"));
            a.addProperty("state", "normal".equals(a.get("state").getAsString()) ? "disabled" : "normal");
            return null;
        });
        // 重置密码：新的六位数字密码，以纯文本返回
        b.post("api/system/resetPassword", call -> {
            String password = String.format("%06d", new Random().nextInt(1000000));
            sub(b, call, call.need("accountId")).addProperty("password", password);
            return password;
        });
        // 权限位：32768 看价格，8192 申请版本，4096 下订单
        b.post("api/system/limit/{id}", call -> {
            sub(b, call, call.param("id")).addProperty("accountLimit", call.intParam("limit", 0));
            return null;
        });

        // 反馈：本公司的，新的在前
        b.get("api/message/feedback", call -> Backend.page(newest(mine(b, call, "feedback")),
                call.intParam("page", 1), call.intParam("size", 20)));
        b.post("api/message/feedback/new", call -> {
            JsonObject f = new JsonObject();
            f.addProperty("id", b.nextId());
            f.add("customerId", call.account.get("customerId"));
            f.add("accountId", call.account.get("id"));
            f.addProperty("feedbackType", call.need("feedbackType"));
            f.addProperty("question", call.need("question"));
            f.addProperty("answer", "");
            f.addProperty("createDate", System.currentTimeMillis());
            b.list("feedback").add(f);
            return null;
        });

        // 我的现场效果图集：本公司的，带公司名、图片数和封面（第一张）
        b.get("api/product/localepic/my", call -> {
            JsonObject company = b.find("companies", "id", call.account.get("customerId").getAsString());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject album : newest(mine(b, call, "albums"))) {
                JsonObject row = album.deepCopy();
                JsonArray pics = album.getAsJsonArray("pics");
                row.add("customerName", company.get("companyName"));
                row.addProperty("picCount", pics.size());
                row.addProperty("coverUrl", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("url").getAsString() : "");
                out.add(row);
            }
            return Backend.page(out, call.intParam("page", 1), call.intParam("size", 20));
        });
        // 本公司已开通（done）的版本，可建图集
        b.get("api/product/mycategorys", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : mine(b, call, "categoryStates")) {
                JsonObject c = b.find("categories", "categoryId", s.get("categoryId").getAsString());
                if ("done".equals(s.get("state").getAsString()) && c != null) {
                    JsonObject row = new JsonObject();
                    for (String key : Arrays.asList("categoryId", "categoryName", "description", "texture", "coverUrl")) {
                        row.add(key, c.get(key));
                    }
                    out.add(row);
                }
            }
            return out;
        });
        b.post("api/product/localepic", call -> {
            JsonObject album = new JsonObject();
            album.addProperty("id", b.nextId());
            album.add("customerId", call.account.get("customerId"));
            album.addProperty("createDate", System.currentTimeMillis());
            album.add("pics", new JsonArray());
            setAlbum(b, call, album);
            b.list("albums").add(album);
            return null;
        });
        b.post("api/product/localepic/update/{id}", call -> {
            setAlbum(b, call, own(b, call, "albums", "id", call.param("id")));
            return null;
        });
        b.post("api/product/localepic/deleteall/{id}", call -> {
            b.list("albums").remove(own(b, call, "albums", "id", call.param("id")));
            return null;
        });
        b.post("api/product/localepic/upload", call -> {
            JsonArray pics = own(b, call, "albums", "id", call.need("picId")).getAsJsonArray("pics");
            for (String url : call.need("urls").split(",")) {
                if (!url.trim().isEmpty()) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("url", url.trim());
                    pics.add(pic);
                }
            }
            return null;
        });
        b.post("api/product/localepic/delete", call -> {
            JsonArray pics = own(b, call, "albums", "id", call.need("picId")).getAsJsonArray("pics");
            for (JsonElement pic : pics) {
                if (pic.getAsJsonObject().get("url").getAsString().equals(call.need("urls"))) {
                    pics.remove(pic);
                    return null;
                }
            }
            throw new Backend.Fail(404, "没有这张图片");
        });

        // 图片上传：NetUtil 的 multipart 正文，取出名为 file 的部分存为 upload/<新名>，回复该路径
        b.post("api/file/upload", call -> {
            String type = String.valueOf(call.exchange.getRequestHeaders().getFirst("Content-Type"));
            String boundary = "\r\n--" + type.replaceAll("^.*boundary=", "");
            String body = new String(call.raw, StandardCharsets.ISO_8859_1);
            int part = body.indexOf("name=\"file\"");
            int head = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
            int end = head < 0 || !type.contains("boundary=") ? -1 : body.indexOf(boundary, head);
            if (end < 0) {
                throw new Backend.Fail(400, "没有上传文件");
            }
            // 新名：新 id 加原文件的扩展名
            String file = body.substring(part, head).replaceAll("(?s)^.*filename=\"([^\"]*)\".*$", "$1");
            String name = b.nextId() + file.replaceAll("^.*?((\\.\\w+)?)$", "$1");
            b.uploads.put(name, Arrays.copyOfRange(call.raw, head + 4, end));
            return "upload/" + name;
        });
    }

    /** the records of state[key] that belong to the caller's company */
    private static List<JsonObject> mine(Backend b, Backend.Call call, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list(key)) {
            if (e.getAsJsonObject().get("customerId").getAsString().equals(call.account.get("customerId").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** the caller company's record of state[key] whose field is value, else 404 */
    private static JsonObject own(Backend b, Backend.Call call, String key, String field, String value) {
        for (JsonObject o : mine(b, call, key)) {
            if (o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        throw new Backend.Fail(404, "没有这条记录");
    }

    private static JsonObject sub(Backend b, Backend.Call call, String id) {
        JsonObject a = own(b, call, "accounts", "id", id);
        if (!"sub".equals(a.get("accountType").getAsString())) {
            throw new Backend.Fail(404, "没有这个子帐号");
        }
        return a;
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
        return list;
    }

    /** the address's fields from the call; flag names the default's parameter */
    private static void setAddress(Backend b, Backend.Call call, JsonObject a, String flag) {
        a.addProperty("contractPerson", call.need("contractPerson"));
        a.addProperty("contractPhone", call.need("contractPhone"));
        a.addProperty("contractAddress", call.need("contractAddress"));
        boolean isDefault = Boolean.parseBoolean(call.param(flag));
        if (isDefault) {
            for (JsonObject other : mine(b, call, "addresses")) {
                other.addProperty("default", false);
            }
        }
        a.addProperty("default", isDefault);
    }

    /** the album's fields from the call; a new or changed album waits for review again */
    private static void setAlbum(Backend b, Backend.Call call, JsonObject album) {
        String category = call.need("categoryId");
        JsonObject state = null;
        for (JsonObject s : mine(b, call, "categoryStates")) {
            if (s.get("categoryId").getAsString().equals(category) && "done".equals(s.get("state").getAsString())) {
                state = s;
            }
        }
        if (state == null) {
            throw new Backend.Fail(400, "未开通该版本");
        }
        album.add("categoryId", state.get("categoryId"));
        album.addProperty("picName", call.need("picName"));
        album.addProperty("description", call.need("description"));
        album.addProperty("examineStatus", "noapproved");
    }
}

// The project's stand-in for the shop/live servers: the shop API (index.php?m=api&c=..&a=..) and the
// other shop URLs the app names, answered from the in-memory shop state seeded from shop-seed.json.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import javax.imageio.ImageIO;

public class ShopApi extends Tables {

    /** An answer with status <= 0. */
    static class ShopError extends Exception {
        final int status;

        ShopError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    interface Action {
        JsonElement run(HttpCall call, Session session) throws ShopError;
    }

    /** The caller of one request: the user its token (or user_id without a token) names. */
    class Session {
        final JsonObject user;
        final boolean badToken;

        Session(JsonObject user, boolean badToken) {
            this.user = user;
            this.badToken = badToken;
        }

        JsonObject require() throws ShopError {
            if (user == null) {
                throw new ShopError(-1, TOKEN_ERROR);
            }
            return user;
        }

        int userId() throws ShopError {
            return Js.i(require(), "user_id");
        }
    }

    /** The app's R.string.token_exception: WHProductDetailActivity sends the user to login on it. */
    static final String TOKEN_ERROR = "Token expired, please log in again";

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    ShopApi(String seed, ReplacementServer server) {
        super(seed, server);
        for (JsonObject u : table("users")) {
            if (!Js.s(u, "token").isEmpty()) {
                tokens.put(Js.s(u, "token"), Js.i(u, "user_id"));
            }
        }
        registerActions();
    }

    synchronized void setAppVersion(String version) {
        db.getAsJsonObject("update").addProperty("version", version);
    }

    // ------------------------------------------------------------------ dispatch

    void handle(HttpCall call) throws IOException {
        String lower = call.path.toLowerCase(Locale.ROOT);
        String c = call.lowerParams.get("c");
        String a = call.lowerParams.get("a");
        String origin = call.origin();
        synchronized (this) {
            if (lower.equals("/index.php") || lower.equals("/")) {
                if (c == null || a == null) {
                    call.send(404, "text/plain", "no controller/action".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (c.equalsIgnoreCase("goods") && a.equalsIgnoreCase("goodsthumimages")) {
                    thumbnail(call);
                    return;
                }
                Action action = actions.get(c.toLowerCase(Locale.ROOT) + "/" + a.toLowerCase(Locale.ROOT));
                JsonObject answer;
                if (action == null) {
                    answer = Js.obj("status", -1, "msg", "接口不存在: " + c + "/" + a, "result", null);
                } else {
                    try {
                        JsonElement result = action.run(call, session(call));
                        answer = Js.obj("status", 1, "msg", okMessage, "result", result);
                    } catch (ShopError e) {
                        answer = Js.obj("status", e.status, "msg", e.getMessage(), "result", null);
                    } finally {
                        okMessage = "成功";
                    }
                }
                call.sendJson(withOrigin(answer, origin));
                return;
            }
            if (lower.startsWith("/api/index/test/id")) {
                JsonObject update = db.getAsJsonObject("update");
                call.sendJson(withOrigin(Js.obj("status", 1, "msg", "ok",
                        "data", "{origin}/apk/" + Js.s(update, "apk"),
                        "vender", Js.s(update, "version")), origin));
                return;
            }
            if (lower.startsWith("/apk/")) {
                String name = call.path.substring(5);
                byte[] apk = name.equals(Js.s(db.getAsJsonObject("update"), "apk"))
                        ? ReplacementServer.readResourceBytes(name) : null;
                if (apk == null) {
                    call.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    call.send(200, "application/vnd.android.package-archive", apk);
                }
                return;
            }
            if (lower.startsWith("/api/user/kd100cx")) {
                call.sendJson(logistics(call));
                return;
            }
            if (lower.startsWith("/api/index/getreturnaddress/ordersn/")) {
                String sn = call.path.substring("/api/index/getReturnAddress/orderSn/".length());
                if (sn.indexOf('&') >= 0) {
                    // the bean's GET adds "&user_id=.." to this path URL, which has no query
                    sn = sn.substring(0, sn.indexOf('&'));
                }
                call.sendJson(returnAddress(sn));
                return;
            }
            if (lower.startsWith("/public/")) {
                image(call, call.path, 200, 200);
                return;
            }
        }
        call.send(404, "text/plain", ("no such page: " + call.path).getBytes(StandardCharsets.UTF_8));
    }

    /** Message of a successful answer; an action may set another one. */
    private String okMessage = "成功";

    private Session session(HttpCall call) {
        String token = call.param("token");
        if (token != null && !token.isEmpty()) {
            Integer id = tokens.get(token);
            return id == null ? new Session(null, true) : new Session(find("users", "user_id", id), false);
        }
        String userId = call.param("user_id");
        if (userId != null && !userId.isEmpty() && !userId.equals("-1")) {
            return new Session(find("users", "user_id", parseInt(userId)), false);
        }
        return new Session(null, false);
    }

    private void registerActions() {
        // Index
        actions.put("index/getconfig", (c, s) -> Js.obj("config", copyAll(table("configs"))));
        actions.put("index/getpluginconfig", (c, s) -> pluginConfig());
        actions.put("index/homepage", (c, s) -> homePage());
        actions.put("index/favourite", (c, s) -> favourite(c));
        actions.put("index/storestreet", (c, s) -> storeStreet(c));
        actions.put("index/brandstreet", (c, s) -> copyAll(table("brands")));
        actions.put("base/getservertime", (c, s) -> Js.el(now()));
        // Goods
        actions.put("goods/goodscategorylist", (c, s) -> categoryList(c));
        actions.put("goods/goodssecandthirdcategorylist", (c, s) -> secAndThirdCategories(c));
        actions.put("goods/goodslist", (c, s) -> goodsList(c));
        actions.put("goods/search", (c, s) -> search(c));
        actions.put("goods/goodsinfo", (c, s) -> goodsInfo(c));
        actions.put("goods/getgoodscomment", (c, s) -> goodsComments(c));
        actions.put("goods/collectgoods", this::collectGoods);
        actions.put("goods/guessyoulike", (c, s) -> guessYouLike(c));
        // Cart and order
        actions.put("cart/addcart", this::addCart);
        actions.put("cart/cartlist", this::cartList);
        actions.put("cart/delcart", this::delCart);
        actions.put("cart/cart2", this::cart2);
        actions.put("cart/cart3", this::cart3);
        actions.put("cart/cart4", this::cart4);
        actions.put("cartmodel/ajax_tax_info", this::taxInfo);
        actions.put("unionpay/get_tn", this::unionPayTn);
        actions.put("wxpay/dopay", this::wxPay);
        // User
        actions.put("user/login", (c, s) -> login(c));
        actions.put("user/register", (c, s) -> register(c));
        actions.put("user/thirdlogin", (c, s) -> thirdLogin(c));
        actions.put("user/updateuserinfo", this::updateUserInfo);
        actions.put("user/getgoodscollect", this::goodsCollect);
        actions.put("user/getaddresslist", this::addressList);
        actions.put("user/addaddress", this::addAddress);
        actions.put("user/del_address", this::delAddress);
        actions.put("user/getorderlist", this::orderList);
        actions.put("user/getorderdetail", this::orderDetail);
        actions.put("user/cancelorder", this::cancelOrder);
        actions.put("user/orderconfirm", this::confirmOrder);
        actions.put("user/return_goods_status", this::returnGoodsStatus);
        actions.put("user/return_goods", this::returnGoods);
        actions.put("user/return_goods_info", this::returnGoodsInfo);
        actions.put("user/return_goods_list", this::returnGoodsList);
        actions.put("user/return_goods_logistics", this::returnGoodsLogistics);
        actions.put("user/add_comment", this::addComment);
        actions.put("user/getcouponlist", this::couponList);
        actions.put("user/account", this::account);
        actions.put("user/getusercollectstore", this::collectStores);
        actions.put("user/getcollectstoredata", this::collectStores);
        // Activities (flash sale, group buy)
        actions.put("activity/flash_sale_time", (c, s) -> flashSaleTimes());
        actions.put("activity/flash_sale_list", (c, s) -> flashSaleList(c));
        actions.put("activity/group_list", (c, s) -> groupList(c));
        actions.put("activity/group", (c, s) -> group(c));
        // Stores
        actions.put("store/index", (c, s) -> storeHome(c));
        actions.put("store/about", (c, s) -> storeAbout(c));
        actions.put("store/storegoodsclass", (c, s) -> storeGoodsClass(c));
        actions.put("store/storegoods", (c, s) -> storeGoods(c));
        actions.put("storebrifmodel/collectstoreorno", this::collectStore);
        // SMS (Home module)
        actions.put("api/send_validate_code", (c, s) -> sendValidateCode(c));
    }

    // ------------------------------------------------------------------ state helpers

    private int nextId(String table, String key) {
        int max = counters.getOrDefault(table, 0);
        for (JsonObject o : table(table)) {
            max = Math.max(max, Js.i(o, key));
        }
        counters.put(table, max + 1);
        return max + 1;
    }

    private static JsonArray copyAll(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }

    private static int parseInt(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String required(HttpCall call, String name, String msg) throws ShopError {
        String v = call.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ShopError(-1, msg);
        }
        return v.trim();
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        int p = Math.max(1, page);
        int from = (p - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Page p of a list the app pages by 10. */
    private static List<JsonObject> page(HttpCall call, List<JsonObject> all) {
        return page(all, call.intParam("p", 1), 10);
    }

    /** The rows of the table that belong to the user. */
    private List<JsonObject> rowsOf(String table, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (Js.i(o, "user_id") == userId) {
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ index

    private JsonObject pluginConfig() {
        JsonArray payment = new JsonArray();
        JsonArray login = new JsonArray();
        for (JsonObject p : table("plugins")) {
            if ("login".equals(Js.s(p, "type"))) {
                login.add(p.deepCopy());
            } else {
                payment.add(p.deepCopy());
            }
        }
        return Js.obj("payment", payment, "login", login);
    }

    private JsonObject homePage() {
        List<JsonObject> quality = new ArrayList<>();
        List<JsonObject> fresh = new ArrayList<>();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject g : onSaleGoods()) {
            if (Js.i(g, "is_recommend") == 1) {
                quality.add(goodsBrief(g));
            }
            if (Js.i(g, "is_new") == 1) {
                fresh.add(goodsBrief(g));
            }
            if (Js.i(g, "is_hot") == 1) {
                hot.add(goodsBrief(g));
            }
        }
        return Js.obj("ad", copyAll(table("banners")),
                "high_quality_goods", Js.arr(quality),
                "new_goods", Js.arr(fresh),
                "hot_goods", Js.arr(hot));
    }

    private JsonObject favourite(HttpCall call) {
        int size = call.intParam("page_size", 15);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : onSaleGoods()) {
            all.add(goodsBrief(g));
        }
        all.sort(Comparator.comparingInt((JsonObject g) -> Js.i(g, "sales_sum")).reversed());
        return Js.obj("favourite_goods", Js.arr(page(all, call.intParam("p", 1), size)));
    }

    private JsonArray storeStreet(HttpCall call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject store : table("stores")) {
            JsonObject s = store.deepCopy();
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : onSaleGoods()) {
                if (Js.i(g, "store_id") == Js.i(store, "store_id")) {
                    goods.add(goodsBrief(g));
                }
            }
            s.add("store_products", Js.arr(goods));
            s.addProperty("store_count", goods.size());
            out.add(s);
        }
        return Js.arr(page(call, out));
    }

    // ------------------------------------------------------------------ goods

    private List<JsonObject> onSaleGoods() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : table("goods")) {
            if (Js.i(g, "is_on_sale") == 1) {
                out.add(g);
            }
        }
        return out;
    }

    /** A goods row as lists show it: no specs, gallery or comments. */
    private JsonObject goodsBrief(JsonObject g) {
        JsonObject b = Js.omit(g, "gallery", "spec", "spec_goods_price", "comments", "goods_content", "attr");
        b.addProperty("comment_count", Js.list(g, "comments").size());
        b.addProperty("image_thuml_url", Js.s(g, "original_img"));
        b.addProperty("is_vp", String.valueOf(Js.i(g, "is_virtual")));
        JsonObject cat = find("categories", "id", Js.i(g, "cat_id"));
        b.addProperty("cat_id2", cat == null ? "" : Js.s(cat, "parent_id"));
        return b;
    }

    private JsonArray categoryList(HttpCall call) {
        int parent = call.intParam("parent_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : table("categories")) {
            if (Js.i(c, "parent_id") == parent) {
                out.add(c.deepCopy());
            }
        }
        return Js.arr(out);
    }

    private JsonArray secAndThirdCategories(HttpCall call) {
        int parent = call.intParam("parent_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject second : table("categories")) {
            if (Js.i(second, "parent_id") != parent) {
                continue;
            }
            JsonObject s = second.deepCopy();
            List<JsonObject> thirds = new ArrayList<>();
            for (JsonObject third : table("categories")) {
                if (Js.i(third, "parent_id") == Js.i(second, "id")) {
                    thirds.add(third.deepCopy());
                }
            }
            s.add("sub_category", Js.arr(thirds));
            out.add(s);
        }
        return Js.arr(out);
    }

    /** The category and all categories below it. */
    private TreeSet<Integer> categoryTree(int id) {
        TreeSet<Integer> ids = new TreeSet<>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : table("categories")) {
                if (ids.contains(Js.i(c, "parent_id")) && ids.add(Js.i(c, "id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    private JsonObject goodsList(HttpCall call) {
        int catId = call.intParam("id", 0);
        int brandId = call.intParam("brand_id", 0);
        List<JsonObject> found = new ArrayList<>();
        TreeSet<Integer> cats = catId > 0 ? categoryTree(catId) : null;
        for (JsonObject g : onSaleGoods()) {
            if (cats != null && !cats.contains(Js.i(g, "cat_id"))) {
                continue;
            }
            if (brandId > 0 && Js.i(g, "brand_id") != brandId) {
                continue;
            }
            found.add(goodsBrief(g));
        }
        String base = "{origin}/index.php?m=api&c=Goods&a=goodsList"
                + (catId > 0 ? "&id=" + catId : "") + (brandId > 0 ? "&brand_id=" + brandId : "");
        return listAnswer(call, found, base);
    }

    private JsonObject search(HttpCall call) {
        String q = call.param("q", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : onSaleGoods()) {
            String text = (Js.s(g, "goods_name") + " " + Js.s(g, "keywords") + " " + Js.s(g, "goods_remark"))
                    .toLowerCase(Locale.ROOT);
            if (q.isEmpty() || text.contains(q)) {
                found.add(goodsBrief(g));
            }
        }
        return listAnswer(call, found, "{origin}/index.php?m=api&c=Goods&a=search&q=" + urlEncode(q));
    }

    private static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Sorted and paged goods with the sort hrefs and the filter menu the list screens use. */
    private JsonObject listAnswer(HttpCall call, List<JsonObject> found, String base) {
        String orderBy = call.param("orderby", "goods_id");
        String desc = call.param("orderdesc", "desc").toLowerCase(Locale.ROOT);
        Comparator<JsonObject> cmp;
        switch (orderBy) {
            case "sales_sum":
                cmp = Comparator.comparingDouble(g -> Js.d(g, "sales_sum"));
                break;
            case "shop_price":
                cmp = Comparator.comparingDouble(g -> Js.d(g, "shop_price"));
                break;
            default:
                orderBy = "goods_id";
                cmp = Comparator.comparingDouble(g -> Js.d(g, "goods_id"));
        }
        if (!"asc".equals(desc)) {
            desc = "desc";
            cmp = cmp.reversed();
        }
        found.sort(cmp);
        int size = call.intParam("pagesize", 10);
        List<JsonObject> shown = page(found, call.intParam("p", 1), size);
        String priceOrder = "shop_price".equals(orderBy) && "asc".equals(desc) ? "desc" : "asc";
        JsonObject sort = Js.obj(
                "default_href", base + "&orderby=goods_id&orderdesc=desc",
                "sale_sum_href", base + "&orderby=sales_sum&orderdesc=desc",
                "price_href", base + "&orderby=shop_price&orderdesc=" + priceOrder,
                "sort", orderBy,
                "sort_asc", desc);
        // filter menu: the brands of the goods found; an item's href lists that brand's goods
        int brandId = call.intParam("brand_id", 0);
        String brandless = base.replaceAll("&brand_id=\\d+", "");
        List<JsonObject> items = new ArrayList<>();
        TreeSet<Integer> brands = new TreeSet<>();
        for (JsonObject g : found) {
            brands.add(Js.i(g, "brand_id"));
        }
        for (JsonObject brand : table("brands")) {
            int id = Js.i(brand, "brand_id");
            if (brands.contains(id)) {
                items.add(Js.obj("name", Js.s(brand, "name"), "href", brandless + "&brand_id=" + id,
                        "high_light", id == brandId));
            }
        }
        JsonArray filter = new JsonArray();
        filter.add(Js.obj("name", "品牌", "items", Js.arr(items)));
        return Js.obj("product", Js.arr(shown), "order", sort, "filter", filter,
                "total", found.size(), "page", call.intParam("p", 1));
    }

    private JsonObject goodsOrFail(int id) throws ShopError {
        JsonObject g = find("goods", "goods_id", id);
        if (g == null) {
            throw new ShopError(-1, "商品不存在");
        }
        return g;
    }

    private JsonObject goodsInfo(HttpCall call) throws ShopError {
        JsonObject g = goodsOrFail(call.intParam("id", call.intParam("goods_id", 0)));
        JsonObject product = goodsBrief(g);
        product.addProperty("goods_content", Js.s(g, "goods_content"));
        JsonArray specs = new JsonArray();
        for (JsonObject spec : Js.list(g, "spec")) {
            for (JsonObject item : Js.list(spec, "items")) {
                specs.add(Js.obj("spec_name", Js.s(spec, "spec_name"), "item_id", Js.s(item, "item_id"),
                        "item", Js.s(item, "item")));
            }
        }
        product.add("spec_arr", specs);
        product.add("attr_arr", g.has("attr") ? g.get("attr").deepCopy() : new JsonArray());
        JsonObject store = find("stores", "store_id", Js.i(g, "store_id"));
        List<JsonObject> comments = Js.list(g, "comments");
        comments.sort(Comparator.comparingLong((JsonObject c) -> Js.l(c, "add_time")).reversed());
        return Js.obj("product", product,
                "store", store == null ? null : store.deepCopy(),
                "gallery", g.has("gallery") ? g.get("gallery").deepCopy() : new JsonArray(),
                "price", g.has("spec_goods_price") ? g.get("spec_goods_price").deepCopy() : new JsonArray(),
                "comments", copyAll(page(comments, 1, 10)));
    }

    private JsonArray goodsComments(HttpCall call) throws ShopError {
        JsonObject g = goodsOrFail(call.intParam("goods_id", 0));
        List<JsonObject> comments = Js.list(g, "comments");
        comments.sort(Comparator.comparingLong((JsonObject c) -> Js.l(c, "add_time")).reversed());
        return copyAll(page(call, comments));
    }

    private JsonArray guessYouLike(HttpCall call) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : onSaleGoods()) {
            if (Js.i(g, "is_recommend") == 1 || Js.i(g, "is_hot") == 1) {
                all.add(goodsBrief(g));
            }
        }
        return Js.arr(page(call, all));
    }

    /** type 0: add to the favourites; 1: remove; none: toggle. */
    private JsonElement collectGoods(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        int goodsId = parseInt(required(call, "goods_id", "缺少商品ID"));
        goodsOrFail(goodsId);
        JsonArray collects = tableArray("collects");
        JsonObject existing = null;
        for (JsonObject c : table("collects")) {
            if (Js.i(c, "user_id") == userId && Js.i(c, "goods_id") == goodsId) {
                existing = c;
            }
        }
        // type 1 removes, type 0 adds; without a type the call toggles (the app's like button)
        String type = call.param("type", "");
        boolean remove = type.isEmpty() ? existing != null : parseInt(type) == 1;
        if (remove) {
            if (existing != null) {
                collects.remove(existing);
            }
            okMessage = "取消收藏成功";
        } else {
            if (existing != null) {
                throw new ShopError(-1, "商品已收藏");
            }
            collects.add(Js.obj("collect_id", nextId("collects", "collect_id"), "user_id", userId,
                    "goods_id", goodsId, "add_time", now()));
            okMessage = "收藏成功";
        }
        return null;
    }

    private JsonArray goodsCollect(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rowsOf("collects", userId)) {
            JsonObject g = find("goods", "goods_id", Js.i(c, "goods_id"));
            if (g == null) {
                continue;
            }
            JsonObject row = goodsBrief(g);
            row.addProperty("collect_id", Js.i(c, "collect_id"));
            row.addProperty("add_time", Js.l(c, "add_time"));
            out.add(row);
        }
        return Js.arr(out);
    }

    // ------------------------------------------------------------------ cart

    /** The spec price entry for the given item ids ("3,1" or "1_3"), or null without specs. */
    private JsonObject specPrice(JsonObject goods, String specItems) throws ShopError {
        List<JsonObject> prices = Js.list(goods, "spec_goods_price");
        if (prices.isEmpty()) {
            return null;
        }
        if (specItems == null || specItems.trim().isEmpty()) {
            throw new ShopError(-1, "请选择商品规格");
        }
        TreeSet<Integer> ids = new TreeSet<>();
        for (String id : specItems.split("[,_]")) {
            if (!id.trim().isEmpty()) {
                ids.add(parseInt(id));
            }
        }
        StringBuilder key = new StringBuilder();
        for (Integer id : ids) {
            key.append(key.length() == 0 ? "" : "_").append(id);
        }
        for (JsonObject p : prices) {
            if (key.toString().equals(Js.s(p, "key"))) {
                return p;
            }
        }
        throw new ShopError(-1, "商品规格不存在");
    }

    private int stockOf(JsonObject goods, String specKey) {
        for (JsonObject p : Js.list(goods, "spec_goods_price")) {
            if (Js.s(p, "key").equals(specKey)) {
                return Js.i(p, "store_count");
            }
        }
        return Js.i(goods, "store_count");
    }

    private int cartCount(int userId) {
        int n = 0;
        for (JsonObject c : rowsOf("carts", userId)) {
            n += Js.i(c, "goods_num");
        }
        return n;
    }

    private JsonElement addCart(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        JsonObject goods = goodsOrFail(parseInt(required(call, "goods_id", "缺少商品ID")));
        if (Js.i(goods, "is_on_sale") != 1) {
            throw new ShopError(-1, "商品已下架");
        }
        int num = Math.max(1, call.intParam("goods_num", 1));
        JsonObject spec = specPrice(goods, call.param("goods_spec"));
        String specKey = spec == null ? "" : Js.s(spec, "key");
        String begin = call.param("begindate", "");
        String end = call.param("enddate", "");
        long beginTime = 0;
        long endTime = 0;
        if (Js.i(goods, "is_virtual") == 1) {
            beginTime = parseDate(begin);
            endTime = parseDate(end);
            if (endTime <= beginTime) {
                throw new ShopError(-1, "当前日期失效");
            }
        }
        JsonObject line = null;
        for (JsonObject c : rowsOf("carts", userId)) {
            if (Js.i(c, "goods_id") == Js.i(goods, "goods_id") && Js.s(c, "spec_key").equals(specKey)
                    && Js.s(c, "begindate").equals(begin) && Js.s(c, "enddate").equals(end)) {
                line = c;
            }
        }
        int already = line == null ? 0 : Js.i(line, "goods_num");
        if (already + num > stockOf(goods, specKey)) {
            throw new ShopError(-1, "商品库存不足");
        }
        if (line == null) {
            line = Js.obj("id", nextId("carts", "id"), "user_id", userId,
                    "goods_id", Js.i(goods, "goods_id"), "store_id", Js.i(goods, "store_id"),
                    "goods_num", num, "spec_key", specKey,
                    "spec_key_name", spec == null ? "" : Js.s(spec, "key_name"),
                    "selected", 1, "begindate", begin, "enddate", end,
                    "begintime", beginTime == 0 ? "" : String.valueOf(beginTime),
                    "endtime", endTime == 0 ? "" : String.valueOf(endTime), "add_time", now());
            tableArray("carts").add(line);
        } else {
            line.addProperty("goods_num", already + num);
        }
        okMessage = "加入购物车成功";
        return Js.el(cartCount(userId));
    }

    /** A use date of virtual goods, "2024-5-1" or "2024-05-01", as unix seconds. */
    private static long parseDate(String text) throws ShopError {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(text.trim());
        if (!m.matches()) {
            throw new ShopError(-1, "请选择使用日期");
        }
        try {
            return java.time.LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3))).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (java.time.DateTimeException e) {
            throw new ShopError(-1, "请选择使用日期");
        }
    }

    /** A cart line as the cart and the order screens show it, priced from the seed. */
    private JsonObject cartProduct(JsonObject line) {
        JsonObject g = find("goods", "goods_id", Js.i(line, "goods_id"));
        JsonObject p = g == null ? new JsonObject() : goodsBrief(g);
        String specKey = Js.s(line, "spec_key");
        double price = g == null ? 0 : Js.d(g, "shop_price");
        if (g != null) {
            for (JsonObject sp : Js.list(g, "spec_goods_price")) {
                if (Js.s(sp, "key").equals(specKey)) {
                    price = Js.d(sp, "price");
                }
            }
        }
        p.addProperty("cart_id", Js.i(line, "id"));
        p.addProperty("id", Js.i(line, "id"));
        p.addProperty("goods_num", Js.i(line, "goods_num"));
        p.addProperty("spec_key", specKey);
        p.addProperty("spec_key_name", Js.s(line, "spec_key_name"));
        p.addProperty("goods_price", Js.money(price));
        p.addProperty("member_goods_price", Js.money(price));
        p.addProperty("selected", String.valueOf(Js.i(line, "selected")));
        p.addProperty("begintime", Js.s(line, "begintime"));
        p.addProperty("endtime", Js.s(line, "endtime"));
        JsonObject owner = find("users", "user_id", Js.i(line, "user_id"));
        p.addProperty("info_status", owner != null && owner.has("identify") ? "1" : "0");
        p.addProperty("store_count", g == null ? 0 : stockOf(g, specKey));
        p.addProperty("goods_state", g == null ? "0" : Js.s(g, "goods_state"));
        p.addProperty("is_on_sale", g == null ? "0" : Js.s(g, "is_on_sale"));
        return p;
    }

    private double linePrice(JsonObject line) {
        return Js.d(cartProduct(line), "goods_price");
    }

    /**
     * cart_form_data: the app's cart state, a JSON array of {cartID, goodsNum, selected, ...};
     * each named line takes that count (capped at stock) and selection before the cart is answered.
     */
    private JsonObject cartList(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        String form = call.param("cart_form_data");
        if (form != null && !form.trim().isEmpty()) {
            JsonElement state;
            try {
                state = Js.parseAny(form);
            } catch (RuntimeException e) {
                throw new ShopError(-1, "cart_form_data格式错误");
            }
            if (state.isJsonArray()) {
                for (JsonElement e : state.getAsJsonArray()) {
                    if (!e.isJsonObject()) {
                        continue;
                    }
                    JsonObject item = e.getAsJsonObject();
                    String idKey = item.has("cartID") ? "cartID" : "cart_id";
                    JsonObject line = find("carts", "id", Js.i(item, idKey));
                    if (line == null || Js.i(line, "user_id") != userId) {
                        continue;
                    }
                    JsonObject g = find("goods", "goods_id", Js.i(line, "goods_id"));
                    int stock = g == null ? 0 : stockOf(g, Js.s(line, "spec_key"));
                    if (item.has("goodsNum")) {
                        line.addProperty("goods_num", Math.max(1, Math.min(Js.i(item, "goodsNum"), Math.max(1, stock))));
                    }
                    if (item.has("selected")) {
                        line.addProperty("selected", Js.i(item, "selected") == 1 ? 1 : 0);
                    }
                }
            }
        }
        return cartAnswer(userId);
    }

    private JsonObject cartAnswer(int userId) {
        Map<Integer, JsonObject> stores = new LinkedHashMap<>();
        double total = 0;
        double cut = 0;
        int num = 0;
        for (JsonObject line : rowsOf("carts", userId)) {
            JsonObject p = cartProduct(line);
            storeOf(stores, p);
            if (Js.i(line, "selected") == 1) {
                total += Js.d(p, "goods_price") * Js.i(p, "goods_num");
                cut += Math.max(0, Js.d(p, "market_price") - Js.d(p, "goods_price")) * Js.i(p, "goods_num");
                num += Js.i(p, "goods_num");
            }
        }
        for (JsonObject store : stores.values()) {
            boolean all = true;
            for (JsonElement e : store.getAsJsonArray("store_products")) {
                all &= "1".equals(Js.s(e.getAsJsonObject(), "selected"));
            }
            store.addProperty("selected", all ? "1" : "0");
        }
        return Js.obj("stores", Js.arr(new ArrayList<>(stores.values())),
                "total_fee", Js.money(total), "cut_fee", Js.money(cut), "num", num);
    }

    private JsonElement delCart(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        String ids = required(call, "ids", "缺少购物车ID");
        JsonArray carts = tableArray("carts");
        int removed = 0;
        for (String id : ids.split(",")) {
            JsonObject line = find("carts", "id", parseInt(id));
            if (line != null && Js.i(line, "user_id") == userId) {
                carts.remove(line);
                removed++;
            }
        }
        if (removed == 0) {
            throw new ShopError(-1, "购物车商品不存在");
        }
        okMessage = "删除成功";
        return Js.el(cartCount(userId));
    }

    /** The selected cart lines grouped by store, with each store's shipping choices. */
    private List<JsonObject> selectedStores(int userId) {
        Map<Integer, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject line : rowsOf("carts", userId)) {
            if (Js.i(line, "selected") != 1) {
                continue;
            }
            JsonObject store = storeOf(stores, cartProduct(line));
            if (!store.has("shipping_list")) {
                JsonArray shipping = new JsonArray();
                for (JsonObject sh : table("shipping")) {
                    JsonObject o = sh.deepCopy();
                    o.addProperty("name", Js.s(sh, "shipping_name"));
                    o.addProperty("store_id", Js.i(store, "store_id"));
                    shipping.add(o);
                }
                store.add("shipping_list", shipping);
            }
        }
        return new ArrayList<>(stores.values());
    }

    /** Adds the cart product to its store's row in stores (a copy of the seed store on first use). */
    private JsonObject storeOf(Map<Integer, JsonObject> stores, JsonObject p) {
        int storeId = Js.i(p, "store_id");
        JsonObject store = stores.get(storeId);
        if (store == null) {
            JsonObject seedStore = find("stores", "store_id", storeId);
            store = seedStore == null ? Js.obj("store_id", storeId) : seedStore.deepCopy();
            store.add("store_products", new JsonArray());
            stores.put(storeId, store);
        }
        store.getAsJsonArray("store_products").add(p);
        return store;
    }

    private JsonObject defaultAddress(int userId) {
        JsonObject first = null;
        for (JsonObject a : rowsOf("addresses", userId)) {
            if (Js.i(a, "is_default") == 1) {
                return a;
            }
            if (first == null) {
                first = a;
            }
        }
        return first;
    }

    private JsonObject cart2(HttpCall call, Session s) throws ShopError {
        JsonObject user = s.require();
        int userId = Js.i(user, "user_id");
        List<JsonObject> stores = selectedStores(userId);
        if (stores.isEmpty()) {
            throw new ShopError(-1, "购物车没有选中商品");
        }
        JsonObject address = defaultAddress(userId);
        return Js.obj("consigneeAddress", address == null ? null : addressRow(address),
                "userInfo", Js.obj("user_id", userId, "user_money", Js.d(user, "user_money"),
                        "pay_points", Js.i(user, "pay_points")),
                "storeList", Js.arr(stores));
    }

    /** The fees of the selected cart lines for the choices of cart_form_data, pay_points, user_money. */
    private JsonObject orderFees(HttpCall call, JsonObject user, List<JsonObject> stores) throws ShopError {
        JsonObject form = new JsonObject();
        String raw = call.param("cart_form_data");
        if (raw != null && !raw.trim().isEmpty()) {
            try {
                JsonElement e = Js.parseAny(raw);
                if (e.isJsonObject()) {
                    form = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new ShopError(-1, "cart_form_data格式错误");
            }
        }
        JsonObject shippingChoice = form.has("shipping_code") && form.get("shipping_code").isJsonObject()
                ? form.getAsJsonObject("shipping_code") : new JsonObject();
        JsonObject couponChoice = form.has("coupon_id") && form.get("coupon_id").isJsonObject()
                ? form.getAsJsonObject("coupon_id") : new JsonObject();
        double goodsFee = 0;
        double postFee = 0;
        double couponFee = 0;
        JsonObject perStore = new JsonObject();
        for (JsonObject store : stores) {
            String sid = Js.s(store, "store_id");
            double storeGoods = 0;
            for (JsonObject p : Js.list(store, "store_products")) {
                storeGoods += Js.d(p, "goods_price") * Js.i(p, "goods_num");
            }
            double storePost = 0;
            String code = Js.s(shippingChoice, sid);
            String shippingName = "";
            for (JsonObject sh : table("shipping")) {
                if (Js.s(sh, "shipping_code").equals(code)) {
                    storePost = Js.d(sh, "freight");
                    shippingName = Js.s(sh, "shipping_name");
                }
            }
            double storeCoupon = 0;
            int couponId = Js.i(couponChoice, sid);
            if (couponId > 0) {
                JsonObject coupon = find("coupons", "id", couponId);
                if (coupon == null || Js.i(coupon, "user_id") != Js.i(user, "user_id") || Js.i(coupon, "status") != 0) {
                    throw new ShopError(-1, "优惠券不可用");
                }
                if (storeGoods >= Js.d(coupon, "condition")) {
                    storeCoupon = Math.min(storeGoods, Js.d(coupon, "money"));
                }
            }
            goodsFee += storeGoods;
            postFee += storePost;
            couponFee += storeCoupon;
            perStore.add(sid, Js.obj("goodsFee", Js.money(storeGoods), "shippingFee", Js.money(storePost),
                    "couponFee", Js.money(storeCoupon), "shipping_code", code, "shipping_name", shippingName,
                    "coupon_id", couponId));
        }
        double rate = pointRate();
        int points = Math.max(0, call.intParam("pay_points", 0));
        if (points > Js.i(user, "pay_points")) {
            throw new ShopError(-1, "积分不足");
        }
        double money = Math.max(0, parseDouble(call.param("user_money")));
        if (money > Js.d(user, "user_money") + 1e-9) {
            throw new ShopError(-1, "余额不足");
        }
        double due = goodsFee + postFee - couponFee;
        double pointsFee = Math.min(due, points / rate);
        due -= pointsFee;
        double balance = Math.min(due, money);
        due -= balance;
        return Js.obj("goodsFee", Js.money(goodsFee), "postFee", Js.money(postFee),
                "couponFee", Js.money(couponFee), "pointsFee", Js.money(pointsFee),
                "balance", Js.money(balance), "payables", Js.money(due),
                "pay_points", (int) Math.round(pointsFee * rate), "store", perStore,
                "user_note", form.has("user_note") ? form.get("user_note") : new JsonObject());
    }

    private static double parseDouble(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Points per yuan, from the service config "point_rate" (100 when absent). */
    private double pointRate() {
        for (JsonObject c : table("configs")) {
            if ("point_rate".equals(Js.s(c, "name")) && Js.d(c, "value") > 0) {
                return Js.d(c, "value");
            }
        }
        return 100;
    }

    private JsonElement cart3(HttpCall call, Session s) throws ShopError {
        JsonObject user = s.require();
        int userId = Js.i(user, "user_id");
        List<JsonObject> stores = selectedStores(userId);
        if (stores.isEmpty()) {
            throw new ShopError(-1, "购物车没有选中商品");
        }
        JsonObject fees = orderFees(call, user, stores);
        if (!"submit_order".equals(call.param("act"))) {
            okMessage = "计算成功";
            return fees;
        }
        JsonObject address = find("addresses", "address_id", call.intParam("address_id", 0));
        if (address == null || Js.i(address, "user_id") != userId) {
            throw new ShopError(-1, "请选择收货地址");
        }
        JsonObject perStore = fees.getAsJsonObject("store");
        for (JsonObject store : stores) {
            if (Js.s(perStore.getAsJsonObject(Js.s(store, "store_id")), "shipping_name").isEmpty()) {
                throw new ShopError(-1, "请选择配送方式");
            }
            for (JsonObject p : Js.list(store, "store_products")) {
                if (Js.i(p, "goods_num") > Js.i(p, "store_count") || !"1".equals(Js.s(p, "is_on_sale"))) {
                    throw new ShopError(-1, Js.s(p, "goods_name") + " 库存不足或已下架");
                }
            }
        }
        String master = orderSn();
        double pointsLeft = Js.d(fees, "pointsFee");
        double balanceLeft = Js.d(fees, "balance");
        for (JsonObject store : stores) {
            JsonObject sf = perStore.getAsJsonObject(Js.s(store, "store_id"));
            double goodsFee = Js.d(sf, "goodsFee");
            double due = goodsFee + Js.d(sf, "shippingFee") - Js.d(sf, "couponFee");
            double usePoints = Math.min(due, pointsLeft);
            pointsLeft -= usePoints;
            due -= usePoints;
            double useMoney = Math.min(due, balanceLeft);
            balanceLeft -= useMoney;
            due -= useMoney;
            int orderId = nextId("orders", "order_id");
            JsonArray goods = new JsonArray();
            for (JsonObject p : Js.list(store, "store_products")) {
                goods.add(Js.obj("rec_id", orderId * 100 + goods.size() + 1, "order_id", orderId,
                        "goods_id", Js.i(p, "goods_id"), "goods_name", Js.s(p, "goods_name"),
                        "goods_sn", Js.s(p, "goods_sn"), "goods_num", Js.i(p, "goods_num"),
                        "goods_price", Js.s(p, "goods_price"), "market_price", Js.s(p, "market_price"),
                        "spec_key", Js.s(p, "spec_key"), "spec_key_name", Js.s(p, "spec_key_name"),
                        "original_img", Js.s(p, "original_img"), "store_id", Js.i(p, "store_id"),
                        "is_comment", 0, "is_send", 0));
                JsonObject g = find("goods", "goods_id", Js.i(p, "goods_id"));
                reduceStock(g, Js.s(p, "spec_key"), Js.i(p, "goods_num"));
                tableArray("carts").remove(find("carts", "id", Js.i(p, "cart_id")));
            }
            String note = Js.s(fees.getAsJsonObject("user_note"), Js.s(store, "store_id"));
            JsonObject order = Js.obj("order_id", orderId, "order_sn", orderSn(), "master_order_sn", master,
                    "user_id", userId, "store_id", Js.i(store, "store_id"),
                    "order_status", 0, "pay_status", due <= 0 ? 1 : 0, "shipping_status", 0,
                    "consignee", Js.s(address, "consignee"), "mobile", Js.s(address, "mobile"),
                    "province", Js.i(address, "province"), "city", Js.i(address, "city"),
                    "district", Js.i(address, "district"), "town", Js.s(address, "town"),
                    "address", Js.s(address, "address"), "zipcode", Js.s(address, "zipcode"),
                    "shipping_code", Js.s(sf, "shipping_code"), "shipping_name", Js.s(sf, "shipping_name"),
                    "shipping_price", Js.s(sf, "shippingFee"), "goods_price", Js.money(goodsFee),
                    "coupon_price", Js.s(sf, "couponFee"), "integral", (int) Math.round(usePoints * pointRate()),
                    "integral_money", Js.money(usePoints), "user_money", Js.money(useMoney),
                    "total_amount", Js.money(goodsFee + Js.d(sf, "shippingFee")), "order_amount", Js.money(due),
                    "invoice_title", call.param("invoice_title", ""), "user_note", note,
                    "add_time", now(), "invoice_no", "", "goods_list", goods);
            tableArray("orders").add(order);
            int couponId = Js.i(sf, "coupon_id");
            if (couponId > 0) {
                JsonObject coupon = find("coupons", "id", couponId);
                coupon.addProperty("status", 1);
                coupon.addProperty("order_id", orderId);
            }
        }
        int usedPoints = Js.i(fees, "pay_points");
        double usedMoney = Js.d(fees, "balance");
        if (usedPoints > 0 || usedMoney > 0) {
            user.addProperty("pay_points", Js.i(user, "pay_points") - usedPoints);
            user.addProperty("user_money", Js.money(Js.d(user, "user_money") - usedMoney));
            walletLog(user, -usedMoney, -usedPoints, "下单消费");
        }
        okMessage = "提交订单成功";
        return Js.el(master);
    }

    private void reduceStock(JsonObject goods, String specKey, int num) {
        if (goods == null) {
            return;
        }
        for (JsonObject p : Js.list(goods, "spec_goods_price")) {
            if (Js.s(p, "key").equals(specKey)) {
                p.addProperty("store_count", Js.i(p, "store_count") - num);
            }
        }
        goods.addProperty("store_count", Js.i(goods, "store_count") - num);
        goods.addProperty("sales_sum", Js.i(goods, "sales_sum") + num);
    }

    private String orderSn() {
        int n = counters.merge("order_sn", 1, Integer::sum);
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new java.util.Date())
                + String.format(Locale.ROOT, "%04d", n);
    }

    private void walletLog(JsonObject user, double money, int points, String desc) {
        tableArray("account_log").add(Js.obj("log_id", nextId("account_log", "log_id"),
                "user_id", Js.i(user, "user_id"), "user_money", Js.money(money), "pay_points", points,
                "change_time", now(), "desc", desc));
    }

    private JsonObject cart4(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        String master = required(call, "master_order_sn", "缺少订单号");
        double amount = 0;
        JsonArray sns = new JsonArray();
        int paid = 1;
        for (JsonObject o : ordersOf(userId, master)) {
            amount += Js.d(o, "order_amount");
            sns.add(Js.s(o, "order_sn"));
            paid &= Js.i(o, "pay_status");
        }
        return Js.obj("master_order_sn", master, "order_amount", Js.money(amount), "order_sn_list", sns,
                "pay_status", paid);
    }

    /** The real-name check of cross-border goods: the app counts only the text "编辑成功" as success. */
    private JsonElement taxInfo(HttpCall call, Session s) throws ShopError {
        JsonObject user = s.require();
        String name = required(call, "read_name", "姓名不能为空");
        String card = required(call, "card_num", "身份证号不能为空");
        String phone = required(call, "phone", "手机号不能为空");
        if (!card.matches("\\d{17}[\\dXx]")) {
            throw new ShopError(-1, "身份证号格式错误");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ShopError(-1, "手机号格式错误");
        }
        user.add("identify", Js.obj("read_name", name, "card_num", card, "phone", phone,
                "goods_id", call.param("goods_id", "")));
        okMessage = "编辑成功";
        return null;
    }

    private JsonElement unionPayTn(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        String sn = required(call, "orderId", "缺少订单号");
        ordersOf(userId, sn);
        // No payment gateway issues this tn, unlike a real UnionPay tn. It is the absolute hash of
        // the order number joined with txnAmt, times 1000, plus the current second mod 1000,
        // zero-padded to 21 digits. For example, a hash of -123 at a second ending in 456 gives
        // 123000 + 456, which is "000000000000000123456". The same order and amount therefore give
        // nearly the same number on every call.
        return Js.el(String.format(Locale.ROOT, "%021d", Math.abs((sn + call.param("txnAmt", "")).hashCode()) * 1000L + now() % 1000));
    }

    private JsonElement wxPay(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        String sn = call.param("order_sn", call.param("master_order_sn", ""));
        JsonObject o = ordersOf(userId, sn).get(0);
        // No prepay order is created. The appid and partnerid are fixed, the prepayid is built
        // from the first matching order's number, and sign is empty. A real prepay answer carries
        // a signature, which the payment SDK checks before it pays.
        return Js.obj("appid", "wx-replacement", "partnerid", "replacement", "prepayid",
                "prepay-" + Js.s(o, "order_sn"), "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(now()), "package", "Sign=WXPay", "sign", "");
    }

    /** The user's orders that the order number or the master order number names; none: an error. */
    private List<JsonObject> ordersOf(int userId, String sn) throws ShopError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rowsOf("orders", userId)) {
            if (sn.equals(Js.s(o, "order_sn")) || sn.equals(Js.s(o, "master_order_sn"))) {
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            throw new ShopError(-1, "订单不存在");
        }
        return out;
    }

    // ------------------------------------------------------------------ user

    private JsonObject userRow(JsonObject u) {
        JsonObject row = Js.omit(u, "password", "identify");
        row.addProperty("collect_count", rowsOf("collects", Js.i(u, "user_id")).size());
        return row;
    }

    private JsonObject login(HttpCall call) throws ShopError {
        String name = required(call, "username", "用户名不能为空");
        String password = required(call, "password", "密码不能为空");
        for (JsonObject u : table("users")) {
            if (name.equals(Js.s(u, "username")) || name.equals(Js.s(u, "mobile"))
                    || name.equals(Js.s(u, "email")) || name.equals(Js.s(u, "user_id"))) {
                if (!password.equals(Js.s(u, "password"))) {
                    throw new ShopError(-1, "密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, Js.i(u, "user_id"));
                u.addProperty("token", token);
                u.addProperty("last_login", now());
                okMessage = "登录成功";
                return userRow(u);
            }
        }
        throw new ShopError(-1, "账号不存在");
    }

    private JsonObject register(HttpCall call) throws ShopError {
        String mobile = required(call, "mobile", "手机号不能为空");
        String password = required(call, "password", "密码不能为空");
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopError(-1, "手机号格式错误");
        }
        if (password.length() < 6) {
            throw new ShopError(-1, "密码至少6位");
        }
        for (JsonObject u : table("users")) {
            if (mobile.equals(Js.s(u, "mobile")) || mobile.equals(Js.s(u, "username"))) {
                throw new ShopError(-1, "该手机号已注册");
            }
        }
        int id = nextId("users", "user_id");
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject u = Js.obj("user_id", id, "username", mobile, "mobile", mobile, "email", call.param("email", ""),
                "password", password, "nickname", mobile, "head_pic", "", "sex", 0, "birthday", "",
                "user_money", "0.00", "pay_points", 0, "token", token, "reg_time", now());
        tableArray("users").add(u);
        tokens.put(token, id);
        okMessage = "注册成功";
        return userRow(u);
    }

    private JsonObject thirdLogin(HttpCall call) throws ShopError {
        String openid = required(call, "openid", "缺少openid");
        String from = call.param("from", "");
        for (JsonObject u : table("users")) {
            if (openid.equals(Js.s(u, "openid")) && from.equals(Js.s(u, "oauth"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, Js.i(u, "user_id"));
                u.addProperty("token", token);
                return userRow(u);
            }
        }
        int id = nextId("users", "user_id");
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject u = Js.obj("user_id", id, "username", from + "_" + openid, "mobile", "", "email", "",
                "password", "", "nickname", call.param("nickname", ""), "head_pic", call.param("head_pic", ""),
                "sex", call.intParam("sex", 0), "birthday", "", "user_money", "0.00", "pay_points", 0,
                "token", token, "openid", openid, "unionid", call.param("unionid", ""), "oauth", from,
                "reg_time", now());
        tableArray("users").add(u);
        tokens.put(token, id);
        return userRow(u);
    }

    private JsonObject sendValidateCode(HttpCall call) throws ShopError {
        String mobile = required(call, "mobile", "手机号不能为空");
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopError(-1, "手机号格式错误");
        }
        // Only the form of the number is checked. No message is sent and no code is kept, and
        // register reads no code, unlike a shop that texts a code and checks it later.
        okMessage = "发送成功";
        return null;
    }

    private JsonObject updateUserInfo(HttpCall call, Session s) throws ShopError {
        JsonObject user = s.require();
        for (String key : new String[]{"nickname", "head_pic", "sex", "birthday"}) {
            String v = call.param(key);
            if (v != null && !v.isEmpty()) {
                user.addProperty(key, v);
            }
        }
        okMessage = "修改成功";
        return userRow(user);
    }

    // ------------------------------------------------------------------ addresses

    private String regionName(int id) {
        JsonObject r = find("regions", "id", id);
        return r == null ? "" : Js.s(r, "name");
    }

    private JsonObject addressRow(JsonObject a) {
        JsonObject row = a.deepCopy();
        row.addProperty("province_name", regionName(Js.i(a, "province")));
        row.addProperty("city_name", regionName(Js.i(a, "city")));
        row.addProperty("district_name", regionName(Js.i(a, "district")));
        row.addProperty("fullAddress", regionName(Js.i(a, "province")) + regionName(Js.i(a, "city"))
                + regionName(Js.i(a, "district")) + Js.s(a, "address"));
        return row;
    }

    private JsonArray addressList(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rowsOf("addresses", userId)) {
            out.add(addressRow(a));
        }
        out.sort(Comparator.comparingInt((JsonObject a) -> Js.i(a, "is_default")).reversed());
        return Js.arr(out);
    }

    /** Adds an address, or edits the one address_id names. */
    private JsonElement addAddress(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        String consignee = required(call, "consignee", "收货人不能为空");
        String mobile = required(call, "mobile", "手机号不能为空");
        String address = required(call, "address", "详细地址不能为空");
        int province = parseInt(required(call, "province", "省份不能为空"));
        int city = parseInt(required(call, "city", "城市不能为空"));
        int district = call.intParam("district", 0);
        JsonObject row;
        int id = call.intParam("address_id", 0);
        if (id > 0) {
            row = find("addresses", "address_id", id);
            if (row == null || Js.i(row, "user_id") != userId) {
                throw new ShopError(-1, "地址不存在");
            }
            okMessage = "编辑成功";
        } else {
            row = Js.obj("address_id", nextId("addresses", "address_id"), "user_id", userId);
            tableArray("addresses").add(row);
            okMessage = "添加成功";
        }
        boolean isDefault = call.intParam("is_default", 0) == 1 || rowsOf("addresses", userId).size() == 1;
        if (isDefault) {
            for (JsonObject a : rowsOf("addresses", userId)) {
                a.addProperty("is_default", 0);
            }
        }
        row.addProperty("consignee", consignee);
        row.addProperty("mobile", mobile);
        row.addProperty("address", address);
        row.addProperty("province", province);
        row.addProperty("city", city);
        row.addProperty("district", district);
        row.addProperty("town", call.param("street", ""));
        row.addProperty("is_default", isDefault ? 1 : Js.i(row, "is_default"));
        return Js.el(Js.i(row, "address_id"));
    }

    private JsonElement delAddress(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        JsonObject row = find("addresses", "address_id", parseInt(required(call, "id", "缺少地址ID")));
        if (row == null || Js.i(row, "user_id") != userId) {
            throw new ShopError(-1, "地址不存在");
        }
        tableArray("addresses").remove(row);
        if (Js.i(row, "is_default") == 1) {
            for (JsonObject a : rowsOf("addresses", userId)) {
                a.addProperty("is_default", 1);
                break;
            }
        }
        okMessage = "删除成功";
        return null;
    }

    // ------------------------------------------------------------------ orders

    /** WAITPAY, WAITSEND, WAITRECEIVE, WAITCCOMMENT, CANCEL or FINISH, from the order's state. */
    private static String statusCode(JsonObject o) {
        int status = Js.i(o, "order_status");
        if (status == 3 || status == 5) {
            return "CANCEL";
        }
        if (Js.i(o, "pay_status") == 0) {
            return "WAITPAY";
        }
        if (Js.i(o, "shipping_status") == 0) {
            return "WAITSEND";
        }
        if (status == 0 || status == 1) {
            return "WAITRECEIVE";
        }
        if (status == 2) {
            for (JsonObject g : Js.list(o, "goods_list")) {
                if (Js.i(g, "is_comment") == 0) {
                    return "WAITCCOMMENT";
                }
            }
        }
        return "FINISH";
    }

    private static final Map<String, String> STATUS_TEXT = Map.of(
            "WAITPAY", "待支付", "WAITSEND", "待发货", "WAITRECEIVE", "待收货",
            "WAITCCOMMENT", "待评价", "CANCEL", "已取消", "FINISH", "已完成");

    /** An order with its status code, description, buttons, store contacts and goods flags. */
    private JsonObject orderRow(JsonObject o) {
        JsonObject row = o.deepCopy();
        String code = statusCode(o);
        boolean shipped = Js.i(o, "shipping_status") == 1;
        row.addProperty("order_status_code", code);
        row.addProperty("order_status_desc", STATUS_TEXT.get(code));
        row.addProperty("pay_btn", code.equals("WAITPAY") ? 1 : 0);
        row.addProperty("cancel_btn", code.equals("WAITPAY") || code.equals("WAITSEND") ? 1 : 0);
        row.addProperty("receive_btn", code.equals("WAITRECEIVE") ? 1 : 0);
        row.addProperty("comment_btn", code.equals("WAITCCOMMENT") ? 1 : 0);
        row.addProperty("shipping_btn", shipped && !code.equals("CANCEL") ? 1 : 0);
        row.addProperty("return_btn", shipped && !code.equals("CANCEL") ? 1 : 0);
        JsonObject store = find("stores", "store_id", Js.i(o, "store_id"));
        if (store != null) {
            row.addProperty("store_name", Js.s(store, "store_name"));
            row.addProperty("store_qq", Js.s(store, "store_qq"));
            row.addProperty("store_phone", Js.s(store, "store_phone"));
        }
        JsonArray goods = new JsonArray();
        for (JsonObject g : Js.list(o, "goods_list")) {
            JsonObject r = g.deepCopy();
            r.addProperty("order_status_code", code);
            r.addProperty("order_sn", Js.s(o, "order_sn"));
            r.addProperty("return_btn", row.get("return_btn").getAsInt());
            r.addProperty("is_send", shipped ? 1 : 0);
            r.addProperty("order_id", String.valueOf(Js.i(o, "order_id")));
            r.addProperty("is_comment", String.valueOf(Js.i(g, "is_comment")));
            r.addProperty("image_thuml_url", Js.s(g, "original_img"));
            JsonObject current = find("goods", "goods_id", Js.i(g, "goods_id"));
            r.addProperty("is_on_sale", current == null ? "0" : Js.s(current, "is_on_sale"));
            r.addProperty("goods_state", current == null ? "0" : Js.s(current, "goods_state"));
            goods.add(r);
        }
        row.remove("goods_list");
        row.remove("logistics");
        row.add("products", goods);
        return row;
    }

    private JsonObject ownOrder(HttpCall call, Session s, String param) throws ShopError {
        int userId = s.userId();
        JsonObject o = find("orders", "order_id", parseInt(required(call, param, "缺少订单ID")));
        if (o == null || Js.i(o, "user_id") != userId) {
            throw new ShopError(-1, "订单不存在");
        }
        return o;
    }

    private JsonArray orderList(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        String type = call.param("type", "").trim().toUpperCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rowsOf("orders", userId)) {
            if (type.isEmpty() || type.equals("ALL") || type.equals(statusCode(o))) {
                out.add(orderRow(o));
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> Js.l(o, "add_time"))
                .thenComparingInt(o -> Js.i(o, "order_id")).reversed());
        return Js.arr(page(call, out));
    }

    private JsonObject orderDetail(HttpCall call, Session s) throws ShopError {
        return orderRow(ownOrder(call, s, "id"));
    }

    private JsonElement cancelOrder(HttpCall call, Session s) throws ShopError {
        JsonObject o = ownOrder(call, s, "order_id");
        String code = statusCode(o);
        if (!code.equals("WAITPAY") && !code.equals("WAITSEND")) {
            throw new ShopError(-1, "该订单不能取消");
        }
        o.addProperty("order_status", 3);
        // goods go back to stock, points and balance back to the user
        for (JsonObject g : Js.list(o, "goods_list")) {
            reduceStock(find("goods", "goods_id", Js.i(g, "goods_id")), Js.s(g, "spec_key"), -Js.i(g, "goods_num"));
        }
        JsonObject user = s.require();
        int points = Js.i(o, "integral");
        double money = Js.d(o, "user_money");
        if (points > 0 || money > 0) {
            user.addProperty("pay_points", Js.i(user, "pay_points") + points);
            user.addProperty("user_money", Js.money(Js.d(user, "user_money") + money));
            walletLog(user, money, points, "取消订单退回");
        }
        okMessage = "取消成功";
        return null;
    }

    private JsonElement confirmOrder(HttpCall call, Session s) throws ShopError {
        JsonObject o = ownOrder(call, s, "order_id");
        if (!statusCode(o).equals("WAITRECEIVE")) {
            throw new ShopError(-1, "该订单不能确认收货");
        }
        o.addProperty("order_status", 2);
        o.addProperty("confirm_time", now());
        okMessage = "确认收货成功";
        return null;
    }

    private JsonObject orderGoods(JsonObject order, int goodsId, String specKey) throws ShopError {
        for (JsonObject g : Js.list(order, "goods_list")) {
            if (Js.i(g, "goods_id") == goodsId && (specKey == null || specKey.equals(Js.s(g, "spec_key")))) {
                return g;
            }
        }
        throw new ShopError(-1, "订单商品不存在");
    }

    private JsonObject returnOf(int orderId, int goodsId, String specKey) {
        for (JsonObject r : table("returns")) {
            if (Js.i(r, "order_id") == orderId && Js.i(r, "goods_id") == goodsId
                    && Js.s(r, "spec_key").equals(specKey == null ? "" : specKey)) {
                return r;
            }
        }
        return null;
    }

    /** The id of the return already applied for this order goods, or -1 when none. */
    private JsonElement returnGoodsStatus(HttpCall call, Session s) throws ShopError {
        JsonObject o = ownOrder(call, s, "order_id");
        int goodsId = parseInt(required(call, "goods_id", "缺少商品ID"));
        orderGoods(o, goodsId, call.param("spec_key", ""));
        JsonObject r = returnOf(Js.i(o, "order_id"), goodsId, call.param("spec_key", ""));
        return Js.el(r == null ? -1 : Js.i(r, "id"));
    }

    private JsonElement returnGoods(HttpCall call, Session s) throws ShopError {
        JsonObject o = ownOrder(call, s, "order_id");
        int goodsId = parseInt(required(call, "goods_id", "缺少商品ID"));
        String specKey = call.param("spec_key", "");
        JsonObject g = orderGoods(o, goodsId, specKey);
        if (Js.i(o, "shipping_status") != 1 || statusCode(o).equals("CANCEL")) {
            throw new ShopError(-1, "该订单不能申请售后");
        }
        if (returnOf(Js.i(o, "order_id"), goodsId, specKey) != null) {
            throw new ShopError(-1, "售后进行中，不能重复申请售后");
        }
        String reason = required(call, "reason", "请填写退换货原因");
        JsonArray imgs = new JsonArray();
        for (HttpCall.Upload up : call.files.values()) {
            imgs.add(server.keepUpload(up));
        }
        int id = nextId("returns", "id");
        tableArray("returns").add(Js.obj("id", id, "order_id", Js.i(o, "order_id"), "order_sn", Js.s(o, "order_sn"),
                "user_id", Js.i(o, "user_id"), "goods_id", goodsId, "goods_name", Js.s(g, "goods_name"),
                "spec_key", specKey, "spec_key_name", Js.s(g, "spec_key_name"), "goods_num", Js.i(g, "goods_num"),
                "type", call.intParam("type", 0), "reason", reason, "images", imgs, "status", 0,
                "remark", "",
                "addtime", now(), "store_id", Js.i(o, "store_id"), "delivery", null));
        okMessage = "申请成功";
        return Js.el(id);
    }

    private JsonObject ownReturn(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        JsonObject r = find("returns", "id", parseInt(required(call, "id", "缺少售后单ID")));
        if (r == null || Js.i(r, "user_id") != userId) {
            throw new ShopError(-1, "售后单不存在");
        }
        return r;
    }

    private JsonObject returnGoodsInfo(HttpCall call, Session s) throws ShopError {
        JsonObject r = ownReturn(call, s).deepCopy();
        JsonObject store = find("stores", "store_id", Js.i(r, "store_id"));
        r.addProperty("store_address", store == null ? "" : Js.s(store, "store_address"));
        return r;
    }

    private JsonArray returnGoodsList(HttpCall call, Session s) throws ShopError {
        return copyAll(page(call, rowsOf("returns", s.userId())));
    }

    /**
     * The buyer's parcel number for a return: the return named by id, or else the newest return of
     * goods_id that has none yet (the app sends goods_id and logistics_number).
     */
    private JsonElement returnGoodsLogistics(HttpCall call, Session s) throws ShopError {
        JsonObject r;
        if (call.intParam("id", 0) > 0) {
            r = ownReturn(call, s);
        } else {
            int userId = s.userId();
            int goodsId = parseInt(required(call, "goods_id", "缺少商品ID"));
            r = null;
            for (JsonObject x : table("returns")) {
                if (Js.i(x, "user_id") == userId && Js.i(x, "goods_id") == goodsId
                        && (!x.has("delivery") || x.get("delivery").isJsonNull())) {
                    r = x;
                }
            }
            if (r == null) {
                throw new ShopError(-1, "售后单不存在");
            }
        }
        if (r.has("delivery") && !r.get("delivery").isJsonNull()) {
            throw new ShopError(-1, "已填写过物流，不能重复填写");
        }
        String code = call.param("logistics_number", call.param("express_sn", ""));
        if (code.isEmpty()) {
            throw new ShopError(-1, "物流单号不能为空");
        }
        r.add("delivery", Js.obj("express_sn", code, "express_time", now()));
        r.addProperty("remark", "买家已寄回，快递单号 " + code);
        okMessage = "提交成功";
        return null;
    }

    private JsonElement addComment(HttpCall call, Session s) throws ShopError {
        JsonObject user = s.require();
        JsonObject o = ownOrder(call, s, "order_id");
        int goodsId = parseInt(required(call, "goods_id", "缺少商品ID"));
        String specKey = call.param("spec_key");
        JsonObject g = orderGoods(o, goodsId, specKey == null || specKey.isEmpty() ? null : specKey);
        if (Js.i(o, "order_status") != 2) {
            throw new ShopError(-1, "订单未确认收货，不能评价");
        }
        if (Js.i(g, "is_comment") == 1) {
            throw new ShopError(-1, "订单商品重复评价");
        }
        String content = required(call, "content", "评价内容不能为空");
        JsonArray imgs = new JsonArray();
        for (HttpCall.Upload up : call.files.values()) {
            imgs.add(server.keepUpload(up));
        }
        JsonObject goods = goodsOrFail(goodsId);
        if (!goods.has("comments")) {
            goods.add("comments", new JsonArray());
        }
        int id = 0;
        for (JsonObject x : table("goods")) {
            for (JsonObject c : Js.list(x, "comments")) {
                id = Math.max(id, Js.i(c, "comment_id"));
            }
        }
        goods.getAsJsonArray("comments").add(Js.obj("comment_id", id + 1, "goods_id", goodsId,
                "order_id", Js.i(o, "order_id"), "user_id", Js.i(user, "user_id"),
                "username", Js.s(user, "nickname"), "head_pic", Js.s(user, "head_pic"), "content", content,
                "goods_rank", call.intParam("goods_mark", 5), "service_rank", call.intParam("service_rank", 5),
                "deliver_rank", call.intParam("deliver_rank", 5), "spec_key_name", Js.s(g, "spec_key_name"),
                "img", imgs, "add_time", now()));
        g.addProperty("is_comment", 1);
        if (statusCode(o).equals("FINISH")) {
            o.addProperty("order_status", 4);
        }
        okMessage = "评价成功";
        return null;
    }

    /** type 0: usable, 1: used, 2: expired. */
    private JsonArray couponList(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        int type = call.intParam("type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rowsOf("coupons", userId)) {
            boolean expired = Js.l(c, "use_end_time") > 0 && Js.l(c, "use_end_time") < now();
            int state = Js.i(c, "status") == 1 ? 1 : expired ? 2 : 0;
            if (state == type) {
                JsonObject row = c.deepCopy();
                row.addProperty("coupon_id", Js.s(c, "id"));
                row.addProperty("coupon_type", Js.i(c, "type"));
                out.add(row);
            }
        }
        return Js.arr(page(call, out));
    }

    private JsonArray account(HttpCall call, Session s) throws ShopError {
        List<JsonObject> out = rowsOf("account_log", s.userId());
        out.sort(Comparator.comparingInt((JsonObject l) -> Js.i(l, "log_id")).reversed());
        return copyAll(page(call, out));
    }

    // ------------------------------------------------------------------ stores

    private JsonObject storeOrFail(HttpCall call) throws ShopError {
        JsonObject store = find("stores", "store_id", call.intParam("store_id", 0));
        if (store == null) {
            throw new ShopError(-1, "店铺不存在");
        }
        return store;
    }

    private JsonObject storeHome(HttpCall call) throws ShopError {
        JsonObject store = storeOrFail(call).deepCopy();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : onSaleGoods()) {
            if (Js.i(g, "store_id") == Js.i(store, "store_id")) {
                goods.add(goodsBrief(g));
            }
        }
        store.addProperty("store_count", goods.size());
        return Js.obj("store", store, "goods_list", Js.arr(goods));
    }

    private JsonObject storeAbout(HttpCall call) throws ShopError {
        return storeOrFail(call).deepCopy();
    }

    /** The store's goods classes: the categories its goods are in, under their parents. */
    private JsonArray storeGoodsClass(HttpCall call) throws ShopError {
        JsonObject store = storeOrFail(call);
        Map<Integer, JsonObject> parents = new LinkedHashMap<>();
        for (JsonObject g : onSaleGoods()) {
            if (Js.i(g, "store_id") != Js.i(store, "store_id")) {
                continue;
            }
            JsonObject cat = find("categories", "id", Js.i(g, "cat_id"));
            if (cat == null) {
                continue;
            }
            JsonObject parent = find("categories", "id", Js.i(cat, "parent_id"));
            int pid = parent == null ? 0 : Js.i(parent, "id");
            JsonObject p = parents.computeIfAbsent(pid, k -> Js.obj("id", k,
                    "name", parent == null ? "" : Js.s(parent, "name"), "children_goods_classes", new JsonArray()));
            boolean has = false;
            for (JsonObject child : Js.list(p, "children_goods_classes")) {
                has |= Js.i(child, "id") == Js.i(cat, "id");
            }
            if (!has) {
                p.getAsJsonArray("children_goods_classes").add(Js.obj("id", Js.i(cat, "id"), "name", Js.s(cat, "name"),
                        "parent_id", pid));
            }
        }
        return Js.arr(new ArrayList<>(parents.values()));
    }

    private JsonObject storeGoods(HttpCall call) throws ShopError {
        JsonObject store = storeOrFail(call);
        int catId = call.intParam("cat_id", 0);
        TreeSet<Integer> cats = catId > 0 ? categoryTree(catId) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : onSaleGoods()) {
            if (Js.i(g, "store_id") == Js.i(store, "store_id") && (cats == null || cats.contains(Js.i(g, "cat_id")))) {
                found.add(goodsBrief(g));
            }
        }
        return listAnswer(call, found, "{origin}/index.php?m=api&c=store&a=storeGoods&store_id="
                + Js.i(store, "store_id") + (catId > 0 ? "&cat_id=" + catId : ""));
    }

    /** type 0: collect the store, 1: cancel. */
    private JsonElement collectStore(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        JsonObject store = storeOrFail(call);
        JsonObject existing = null;
        for (JsonObject c : table("store_collects")) {
            if (Js.i(c, "user_id") == userId && Js.i(c, "store_id") == Js.i(store, "store_id")) {
                existing = c;
            }
        }
        if (call.intParam("type", 0) == 1) {
            if (existing != null) {
                tableArray("store_collects").remove(existing);
            }
            okMessage = "取消关注成功";
        } else if (existing == null) {
            tableArray("store_collects").add(Js.obj("user_id", userId, "store_id", Js.i(store, "store_id"),
                    "add_time", now()));
            okMessage = "关注成功";
        }
        return null;
    }

    private JsonArray collectStores(HttpCall call, Session s) throws ShopError {
        int userId = s.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rowsOf("store_collects", userId)) {
            JsonObject store = find("stores", "store_id", Js.i(c, "store_id"));
            if (store != null) {
                out.add(store.deepCopy());
            }
        }
        return Js.arr(out);
    }

    // ------------------------------------------------------------------ flash sale, group buy

    /** Today's flash-sale slots from the seed's start hours, as unix times. */
    private JsonArray flashSaleTimes() {
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        JsonArray out = new JsonArray();
        List<Integer> hours = new ArrayList<>();
        for (JsonElement e : db.getAsJsonObject("flash_sale").getAsJsonArray("hours")) {
            hours.add(e.getAsInt());
        }
        for (int i = 0; i < hours.size(); i++) {
            long start = today.atTime(hours.get(i), 0).atZone(zone).toEpochSecond();
            long end = i + 1 < hours.size() ? today.atTime(hours.get(i + 1), 0).atZone(zone).toEpochSecond()
                    : today.plusDays(1).atStartOfDay(zone).toEpochSecond();
            String state = now() < start ? "即将开始" : now() < end ? "抢购中" : "已结束";
            out.add(Js.obj("font", String.format(Locale.ROOT, "%02d:00", hours.get(i)), "state", state,
                    "start_time", start, "end_time", end));
        }
        return out;
    }

    private JsonArray flashSaleList(HttpCall call) {
        long from = call.intParam("start_time", 0);
        long to = call.intParam("end_time", Integer.MAX_VALUE);
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Js.list(db.getAsJsonObject("flash_sale"), "goods")) {
            long start = today.atTime(Js.i(f, "hour"), 0).atZone(zone).toEpochSecond();
            if (start < from || start >= to) {
                continue;
            }
            JsonObject g = find("goods", "goods_id", Js.i(f, "goods_id"));
            if (g == null) {
                continue;
            }
            JsonObject row = goodsBrief(g);
            row.addProperty("price", Js.s(f, "price"));
            row.addProperty("goods_num", Js.i(f, "goods_num"));
            row.addProperty("buy_num", Js.i(f, "buy_num"));
            row.addProperty("percent", Js.i(f, "goods_num") == 0 ? 0 : 100 * Js.i(f, "buy_num") / Js.i(f, "goods_num"));
            row.addProperty("start_time", start);
            out.add(row);
        }
        return Js.arr(page(call, out));
    }

    private JsonArray groupList(HttpCall call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject gb : table("group_buy")) {
            JsonObject g = find("goods", "goods_id", Js.i(gb, "goods_id"));
            if (g != null) {
                JsonObject row = goodsBrief(g);
                row.add("group", gb.deepCopy());
                out.add(row);
            }
        }
        return Js.arr(page(call, out));
    }

    private JsonObject group(HttpCall call) throws ShopError {
        JsonObject gb = find("group_buy", "id", call.intParam("id", 0));
        if (gb == null) {
            throw new ShopError(-1, "活动不存在");
        }
        JsonObject row = gb.deepCopy();
        row.add("goods", goodsBrief(goodsOrFail(Js.i(gb, "goods_id"))));
        return row;
    }

    // ------------------------------------------------------------------ other shop URLs

    /** Parcel tracking of an order: {message, status "200", com, nu, data[{time, ftime, context}]}. */
    private String logistics(HttpCall call) {
        int orderId = call.intParam("order_id", 0);
        JsonObject o = find("orders", "order_id", orderId);
        if (o == null || Js.i(o, "shipping_status") != 1) {
            return Js.write(Js.obj("message", o == null ? "订单不存在" : "订单未发货", "status", "400",
                    "data", new JsonArray()));
        }
        // Tracking rows come only from the steps stored in the order's logistics list, and no
        // carrier is asked. A shipped order without such steps therefore answers "ok" with empty
        // data, and rows are sorted newest first by their formatted time text.
        List<JsonObject> steps = Js.list(o, "logistics");
        List<JsonObject> rows = new ArrayList<>();
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (JsonObject step : steps) {
            String time = fmt.format(new java.util.Date(Js.l(step, "time") * 1000));
            rows.add(Js.obj("time", time, "ftime", time, "context", Js.s(step, "context")));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Js.s(r, "time")).reversed());
        return Js.write(Js.obj("message", "ok", "status", "200", "state", Js.i(o, "order_status") >= 2 ? "3" : "0",
                "com", Js.s(o, "shipping_code"), "nu", Js.s(o, "invoice_no"), "data", Js.arr(rows)));
    }

    private String returnAddress(String orderSn) {
        for (JsonObject o : table("orders")) {
            if (orderSn.equals(Js.s(o, "order_sn"))) {
                JsonObject store = find("stores", "store_id", Js.i(o, "store_id"));
                return Js.write(Js.obj("status", 1, "store_address", store == null ? "" : Js.s(store, "store_address")));
            }
        }
        return Js.write(Js.obj("status", -1, "msg", "订单不存在"));
    }

    /** goodsThumImages: a PNG of the requested size for the goods. */
    private void thumbnail(HttpCall call) throws IOException {
        int w = Math.max(1, Math.min(1000, call.intParam("width", 200)));
        int h = Math.max(1, Math.min(1000, call.intParam("height", 200)));
        // Width and height are clamped to 1..1000, and the goods' own picture is never read: only
        // goods_id picks the colour. Every goods therefore gets a one-colour rectangle, unlike a
        // shop that scales the goods image.
        image(call, "goods-" + call.param("goods_id", ""), w, h);
    }

    /** A plain PNG whose colour follows the name: the images of the seed are drawn, not stored. */
    private static void image(HttpCall call, String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        Color color = new Color(100 + (hash & 0x7f), 100 + ((hash >> 8) & 0x7f), 100 + ((hash >> 16) & 0x7f));
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        call.send(200, "image/png", out.toByteArray());
    }
}

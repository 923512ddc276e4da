/*
 * Stand-in for the app's real server, written for this project: the 44 REST endpoints of
 * app/network/ApiService.java. Each handler reads the parameters the way the app sends them
 * (query string, form body, or the JSON body of the address delete), works on the Store and
 * returns the `data` part of the {"code","message","data"} envelope. Business errors are thrown as
 * Fail (code + Chinese message); a missing or unknown Bearer token gives envelope code 401.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {

    /** A business error: answered with HTTP 200 and this code and message in the envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, authorization;
        Map<String, String> params = new HashMap<>();
        Store.Member member;
        String message = "success";

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** What goes back: the HTTP status and the envelope. */
    record Result(int httpStatus, JsonObject body) {
    }

    private interface Handler {
        Object handle(Req r);
    }

    private record Route(boolean needsMember, Handler handler) {
    }

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String[] STATUS_NAMES = {"待付款", "待收货", "待自提", "已完成", "已超时", "待发货", "已取消"};

    private final Store s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private KeyPair alipayKeys;

    Api(Store store) {
        this.s = store;
        // public: usable before login
        route("GET", "/api/user/markets", false, this::markets);
        route("GET", "/api/districts/provinces", false, this::provinces);
        route("GET", "/api/districts/cities", false, this::cities);
        route("GET", "/api/districts/areas", false, this::areas);
        route("GET", "/api/app-version", false, this::appVersion);
        route("PUT", "/api/app-download-times", false, this::downloadTimes);
        route("POST", "/api/app-logs", false, this::appLog);
        route("GET", "/api/sms-code", false, this::sendSms);
        route("GET", "/api/sms-code/is-valid", false, this::checkSms);
        route("POST", "/api/market-members/register", false, this::register);
        route("POST", "/api/market-members/login-for-mobile", false, this::loginByPassword);
        route("POST", "/api/market-members/mobile-sms-login", false, this::loginBySms);
        route("PUT", "/api/auth/market-members/reset-password-for-sms", false, this::resetPassword);
        // a member's
        route("GET", "/api/my-market-members", true, r -> profile(r.member));
        route("PUT", "/api/update-market-members", true, this::updateMember);
        route("GET", "/api/contact", true, r -> s.catalog.get("contact"));
        route("POST", "/api/feedback", true, this::feedback);
        route("GET", "/api/user/home", true, this::home);
        route("GET", "/api/user/shop-categories", true, this::shopCategories);
        route("GET", "/api/user/shops", true, this::shops);
        route("GET", "/api/user/shop-details", true, this::shopDetails);
        route("GET", "/api/user/category-shop-products", true, this::categoryProducts);
        route("GET", "/api/user/shop-product-show", true, this::productShow);
        route("GET", "/api/user/my-address", true, this::addresses);
        route("POST", "/api/user/my-address-store", true, this::addressStore);
        route("PUT", "/api/user/my-address-update", true, this::addressUpdate);
        route("DELETE", "/api/user/my-address-delete", true, this::addressDelete);
        route("POST", "/api/user/shop-product-orders", true, this::orderCreate);
        route("GET", "/api/user/shop-product-orders", true, r -> orderList(r, false));
        route("GET", "/api/member-center/shop-product-orders", true, r -> orderList(r, true));
        route("GET", "/api/user/shop-product-orders/show", true, r -> orderDetail(order(r)));
        route("PUT", "/api/user/shop-product-orders/set-status", true, this::orderSetStatus);
        route("DELETE", "/api/user/shop-product-orders/delete", true, this::orderDelete);
        route("POST", "/api/user/shop-product-orders/rating", true, this::orderRate);
        route("POST", "/api/user/payments/pay", true, this::payWechat);
        route("POST", "/api/user/payments/alipay", true, this::payAlipay);
        route("GET", "/api/member-center/my-points", true, r -> myPoints(r.member));
        route("POST", "/api/member-center/sign", true, this::signIn);
        route("GET", "/api/member-center/sign-logs", true, this::signLogs);
        route("GET", "/api/member-center/points-logs", true, this::pointsLogs);
        route("GET", "/api/member-center/points-products", true, this::pointsProducts);
        route("GET", "/api/member-center/points-product-show", true,
                r -> pointsProductJson(pointsProduct(r)));
        route("POST", "/api/member-center/points-product-exchange", true, this::exchange);
        route("GET", "/api/member-center/points-product-logs", true, this::exchangeLogs);
    }

    private void route(String method, String path, boolean needsMember, Handler handler) {
        routes.put(method + " " + path, new Route(needsMember, handler));
    }

    int routeCount() {
        return routes.size();
    }

    Result handle(Req r) {
        Route route = routes.get(r.method + " " + r.path);
        if (route == null) {
            boolean pathKnown = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + r.path));
            int code = pathKnown ? 405 : 404;
            return new Result(code, envelope(code, pathKnown ? "请求方式不支持" : "接口不存在", null));
        }
        synchronized (s) {
            try {
                r.member = memberForToken(r.authorization);
                if (route.needsMember && r.member == null) {
                    return new Result(200, envelope(401, "登录已失效，请重新登录", null));
                }
                Object data = route.handler.handle(r);
                return new Result(200, envelope(200, r.message, data));
            } catch (Fail f) {
                return new Result(200, envelope(f.code, f.getMessage(), null));
            }
        }
    }

    static JsonObject envelope(int code, String message, Object data) {
        return obj("code", code, "status", code == 200 ? "success" : "error", "message", message, "data", data);
    }

    private Store.Member memberForToken(String authorization) {
        if (authorization == null) return null;
        String a = authorization.trim();
        if (a.regionMatches(true, 0, "Bearer ", 0, 7)) a = a.substring(7).trim();
        Integer id = s.tokens.get(a);
        return id == null ? null : s.members.get(id);
    }

    List<Map<String, String>> appLogs() {
        synchronized (s) {
            return new ArrayList<>(s.appLogs);
        }
    }

    String lastSmsCode(String mobile) {
        synchronized (s) {
            Store.Sms sms = s.smsCodes.get(mobile);
            return sms == null ? null : sms.code;
        }
    }

    // ------------------------------------------------------------------ members and SMS

    private Object sendSms(Req r) {
        String mobile = mobile(r.p("mobile"));
        Store.Sms sms = new Store.Sms();
        sms.code = String.format("%06d", random.nextInt(1_000_000));
        sms.expiresAt = now() + 600;
        s.smsCodes.put(mobile, sms);
        // Unlike a real SMS gateway, this stub sends no message: the code goes only to standard
        // output and to the store, where lastSmsCode reads it.
        System.out.println("SMS code for " + mobile + ": " + sms.code);
        r.message = "验证码已发送";
        return obj("mobile", mobile, "expires_in", 600);
    }

    private Object checkSms(Req r) {
        checkCode(mobile(r.p("mobile")), r.p("sms_code"), false);
        r.message = "验证码正确";
        return null;
    }

    private void checkCode(String mobile, String code, boolean consume) {
        if (code.isEmpty()) throw new Fail(422, "请输入验证码");
        Store.Sms sms = s.smsCodes.get(mobile);
        if (sms == null || sms.used || sms.expiresAt < now() || !sms.code.equals(code)) {
            throw new Fail(422, "验证码错误或已过期");
        }
        if (consume) sms.used = true;
    }

    private Object register(Req r) {
        String phone = mobile(r.p("phone"));
        String password = password(r.p("password"));
        Integer marketId = toInt(r.p("market_id"));
        if (marketId == null || !s.markets.containsKey(marketId)) throw new Fail(422, "请选择商圈");
        if (s.membersByPhone.containsKey(phone)) throw new Fail(409, "该手机号已注册");
        checkCode(phone, r.p("sms_code"), true);
        Store.Member m = new Store.Member();
        m.id = s.nextId();
        m.phone = phone;
        m.marketId = marketId;
        m.name = "用户" + phone.substring(7);
        m.cardNo = String.format("WW%08d", m.id);
        m.createdAt = m.updatedAt = now();
        setPassword(m, password);
        s.members.put(m.id, m);
        s.membersByPhone.put(phone, m);
        r.message = "注册成功";
        return profile(m);
    }

    private Object loginByPassword(Req r) {
        String phone = r.p("phone");
        String password = r.p("password");
        if (phone.isEmpty()) throw new Fail(422, "请输入手机号码");
        if (password.isEmpty()) throw new Fail(422, "请输入密码");
        Store.Member m = s.membersByPhone.get(phone);
        if (m == null || !hash(m.passwordSalt, password).equals(m.passwordHash)) {
            throw new Fail(422, "账号或密码错误");
        }
        return login(r, m);
    }

    private Object loginBySms(Req r) {
        String phone = mobile(r.p("phone"));
        Store.Member m = s.membersByPhone.get(phone);
        if (m == null) throw new Fail(404, "该手机号未注册");
        checkCode(phone, r.p("code"), true);
        return login(r, m);
    }

    private Object login(Req r, Store.Member m) {
        String token = hex(16);
        s.tokens.put(token, m.id);
        JsonObject data = profile(m);
        data.addProperty("token_type", "Bearer");
        data.addProperty("token", token);
        r.message = "登录成功";
        return data;
    }

    private Object resetPassword(Req r) {
        String phone = mobile(r.p("phone"));
        String password = password(r.p("password"));
        Store.Member m = s.membersByPhone.get(phone);
        if (m == null) throw new Fail(404, "该手机号未注册");
        checkCode(phone, r.p("sms_code"), true);
        setPassword(m, password);
        m.updatedAt = now();
        s.tokens.values().removeIf(id -> id == m.id);
        r.message = "密码重置成功";
        return null;
    }

    private Object updateMember(Req r) {
        Store.Member m = r.member;
        Map<String, String> f = r.params;
        boolean any = false;
        if (f.containsKey("name")) {
            String name = r.p("name");
            if (name.isEmpty() || name.length() > 20) throw new Fail(422, "昵称长度为1~20个字符");
            m.name = name;
            any = true;
        }
        if (f.containsKey("sex")) {
            Integer sex = toInt(r.p("sex"));
            if (sex == null || sex < 0 || sex > 2) throw new Fail(422, "性别不正确");
            m.sex = sex;
            any = true;
        }
        if (f.containsKey("birthday")) {
            String birthday = r.p("birthday");
            if (!birthday.isEmpty()) {
                try {
                    if (LocalDate.parse(birthday).isAfter(LocalDate.now(ZONE))) throw new Fail(422, "生日不正确");
                } catch (java.time.format.DateTimeParseException e) {
                    throw new Fail(422, "生日格式不正确，应为yyyy-MM-dd");
                }
            }
            m.birthday = birthday;
            any = true;
        }
        if (f.containsKey("avatar")) {
            m.avatar = limit(r.p("avatar"), 500, "头像地址过长");
            any = true;
        }
        if (f.containsKey("address")) {
            m.address = limit(r.p("address"), 200, "地址过长");
            any = true;
        }
        if (f.containsKey("detailed_address")) {
            m.detailedAddress = limit(r.p("detailed_address"), 200, "详细地址过长");
            any = true;
        }
        if (f.containsKey("market_id")) {
            Integer marketId = toInt(r.p("market_id"));
            if (marketId == null || !s.markets.containsKey(marketId)) throw new Fail(422, "商圈不存在");
            m.marketId = marketId;
            any = true;
        }
        if (!any) throw new Fail(422, "没有需要修改的资料");
        m.updatedAt = now();
        r.message = "修改成功";
        return profile(m);
    }

    private JsonObject profile(Store.Member m) {
        JsonObject market = s.markets.get(m.marketId);
        int consumes = 0, amount = 0;
        for (Store.Order o : s.orders) {
            if (o.memberId == m.id && o.status == 3) {
                consumes++;
                amount += o.totalAmount;
            }
        }
        return obj("id", m.id, "phone", m.phone, "name", m.name, "sex", m.sex, "birthday", m.birthday,
                "avatar", m.avatar, "card_no", m.cardNo, "address", m.address,
                "detailed_address", m.detailedAddress, "open_id", "", "union_id", "",
                "market_id", m.marketId, "market_name", str(market, "name"),
                "market_address", str(market, "address"), "points", m.points, "consumes", consumes,
                "amount", amount, "created_at", DATE_TIME.format(Instant.ofEpochSecond(m.createdAt)),
                "updated_at", DATE_TIME.format(Instant.ofEpochSecond(m.updatedAt)));
    }

    private Object feedback(Req r) {
        String content = r.p("content");
        if (content.isEmpty()) throw new Fail(422, "请输入反馈内容");
        limit(content, 500, "反馈内容不能超过500字");
        String phone = r.p("phone").isEmpty() ? r.member.phone : mobile(r.p("phone"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(s.nextId()));
        row.put("member_id", String.valueOf(r.member.id));
        row.put("content", content);
        row.put("phone", phone);
        row.put("remark", r.p("remark"));
        row.put("created_at", String.valueOf(now()));
        s.feedback.add(row);
        r.message = "反馈成功";
        return obj("feedback_id", Integer.parseInt(row.get("id")));
    }

    // ------------------------------------------------------------------ app

    private Object appVersion(Req r) {
        JsonObject v = s.appVersions.get(r.p("app_id"));
        if (v == null) throw new Fail(404, "应用不存在");
        return obj("app_id", str(v, "app_id"), "app_name", str(v, "app_name"),
                "app_version_id", str(v, "app_version_id"), "version", v.get("version"),
                "version_name", str(v, "version_name"), "url", "{base}/files/app.apk",
                "is_force", num(v, "is_force"), "remark", str(v, "remark"));
    }

    private Object downloadTimes(Req r) {
        String appId = r.p("app_id");
        if (!s.appVersions.containsKey(appId)) throw new Fail(404, "应用不存在");
        int times = s.downloadTimes.merge(appId, 1, Integer::sum);
        return obj("app_id", appId, "download_times", times);
    }

    private Object appLog(Req r) {
        if (r.params.isEmpty()) throw new Fail(422, "日志内容不能为空");
        Map<String, String> row = new LinkedHashMap<>(r.params);
        int id = s.nextId();
        row.put("app_log_id", String.valueOf(id));
        row.put("member_id", r.member == null ? "" : String.valueOf(r.member.id));
        row.put("received_at", String.valueOf(now()));
        s.appLogs.add(row);
        return obj("app_log_id", id);
    }

    // ------------------------------------------------------------------ markets, districts, shops

    private Object markets(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject m : s.markets.values()) {
            list.add(obj("id", num(m, "id"), "market_id", num(m, "id"), "name", str(m, "name"),
                    "address", str(m, "address")));
        }
        return list;
    }

    private Object provinces(Req r) {
        return idNames(s.provinces.values());
    }

    private Object cities(Req r) {
        Integer province = toInt(r.p("province_id"));
        return idNames(s.cities.values().stream().filter(c -> province != null && num(c, "province_id") == province).toList());
    }

    private Object areas(Req r) {
        Integer city = toInt(r.p("city_id"));
        return idNames(s.areas.values().stream().filter(a -> city != null && num(a, "city_id") == city).toList());
    }

    private static List<Object> idNames(Iterable<JsonObject> rows) {
        List<Object> list = new ArrayList<>();
        for (JsonObject row : rows) list.add(obj("id", num(row, "id"), "name", str(row, "name")));
        return list;
    }

    private int marketOf(Req r) {
        String given = r.p("market_id");
        if (given.isEmpty()) return r.member.marketId;
        Integer id = toInt(given);
        if (id == null || !s.markets.containsKey(id)) throw new Fail(404, "商圈不存在");
        return id;
    }

    private Object home(Req r) {
        int market = marketOf(r);
        List<JsonObject> carousels = new ArrayList<>();
        for (JsonElement e : s.catalog.getAsJsonArray("carousels")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "market_id") == 0 || num(c, "market_id") == market) carousels.add(c);
        }
        carousels.sort(Comparator.comparingInt(c -> num(c, "sort")));
        List<Object> carouselOut = new ArrayList<>();
        for (JsonObject c : carousels) {
            carouselOut.add(obj("id", num(c, "id"), "pic", str(c, "pic"), "title", str(c, "title"),
                    "url", str(c, "url"), "sort", num(c, "sort")));
        }
        List<Object> shortcuts = new ArrayList<>();
        for (JsonElement e : s.catalog.getAsJsonArray("shortcuts")) {
            JsonObject c = e.getAsJsonObject();
            shortcuts.add(obj("id", num(c, "id"), "shortcut_id", num(c, "id"), "name", str(c, "name"),
                    "icon", str(c, "icon"), "url", str(c, "url"), "shop_category_id", num(c, "shop_category_id")));
        }
        List<JsonObject> hot = s.shops.values().stream()
                .filter(x -> num(x, "market_id") == market && num(x, "is_hot") == 1)
                .sorted(Comparator.comparingInt((JsonObject x) -> num(x, "monthly_sales")).reversed()).toList();
        List<Object> hotOut = new ArrayList<>();
        for (JsonObject x : hot) {
            hotOut.add(obj("shop_hot_id", hotOut.size() + 1, "shop_id", num(x, "id"), "shop_name", str(x, "name"),
                    "logo_url", str(x, "logo_url"), "category_name", categoryName(x),
                    "stars", x.get("stars").getAsDouble(), "monthly_sales", num(x, "monthly_sales")));
        }
        return obj("carousels", carouselOut, "shortcuts", shortcuts, "hot_shops", hotOut);
    }

    private Object shopCategories(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : s.shopCategories.values()) {
            list.add(obj("shop_categories_id", num(c, "id"), "name", str(c, "name")));
        }
        return list;
    }

    private String categoryName(JsonObject shop) {
        return str(s.shopCategories.get(num(shop, "category_id")), "name");
    }

    private List<JsonObject> productsOf(int shopId) {
        return s.products.values().stream().filter(p -> num(p, "shop_id") == shopId && num(p, "status") == 1).toList();
    }

    private Object shops(Req r) {
        String keywords = r.p("keywords").toLowerCase();
        String categoryParam = r.p("shop_categories_id");
        Integer category = categoryParam.isEmpty() || categoryParam.equals("-1") ? null : toInt(categoryParam);
        if (category == null && !categoryParam.isEmpty() && !categoryParam.equals("-1")) {
            throw new Fail(422, "店铺分类不正确");
        }
        String shipping = r.p("shipping_method");
        if (!shipping.isEmpty() && !shipping.equals("1") && !shipping.equals("2")) throw new Fail(422, "配送方式不正确");
        String salesBy = sortDirection(r.p("monthly_sales_by"));
        String starsBy = sortDirection(r.p("stars_by"));

        List<JsonObject> candidates = new ArrayList<>();
        String ids = r.p("shop_ids");
        if (!ids.isEmpty()) {
            // browse history: a JSON array of ids (strings), most recent first; any market
            List<String> wanted = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) wanted.add(e.getAsString());
            } catch (RuntimeException notJson) {
                for (String part : ids.split(",")) wanted.add(part.trim());
            }
            for (String id : wanted) {
                JsonObject shop = s.shops.get(toInt(id));
                if (shop != null && !candidates.contains(shop)) candidates.add(shop);
            }
        } else {
            int market = marketOf(r);
            for (JsonObject shop : s.shops.values()) if (num(shop, "market_id") == market) candidates.add(shop);
        }
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, List<JsonObject>> matchedProducts = new HashMap<>();
        for (JsonObject shop : candidates) {
            if (category != null && num(shop, "category_id") != category) continue;
            if (shipping.equals("1") && num(shop, "is_self_mention") != 1) continue;
            if (shipping.equals("2") && num(shop, "is_express") != 1) continue;
            List<JsonObject> products = productsOf(num(shop, "id"));
            if (!keywords.isEmpty()) {
                List<JsonObject> hits = products.stream().filter(p -> str(p, "name").toLowerCase().contains(keywords)).toList();
                boolean shopHit = str(shop, "name").toLowerCase().contains(keywords)
                        || categoryName(shop).toLowerCase().contains(keywords);
                if (!shopHit && hits.isEmpty()) continue;
                if (!hits.isEmpty()) matchedProducts.put(shop, hits);
            }
            found.add(shop);
        }
        Comparator<JsonObject> order = null;
        if (salesBy != null) {
            Comparator<JsonObject> c = Comparator.comparingInt(x -> num(x, "monthly_sales"));
            order = salesBy.equals("desc") ? c.reversed() : c;
        }
        if (starsBy != null) {
            Comparator<JsonObject> c = Comparator.comparingDouble(x -> x.get("stars").getAsDouble());
            c = starsBy.equals("desc") ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) found.sort(order);

        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject shop : found) {
            List<JsonObject> shown = matchedProducts.get(shop);
            if (shown == null) {
                shown = productsOf(num(shop, "id")).stream()
                        .sorted(Comparator.comparingInt((JsonObject p) -> num(p, "monthly_sales")).reversed())
                        .limit(3).toList();
            }
            List<Object> products = new ArrayList<>();
            for (JsonObject p : shown) {
                products.add(obj("id", num(p, "id"), "product_id", num(p, "id"), "name", str(p, "name"),
                        "image", str(p, "image"), "price", num(p, "price"), "product_category_id", num(p, "category_id"),
                        "monthly_sales", num(p, "monthly_sales"), "sales", sales(p)));
            }
            rows.add(obj("id", num(shop, "id"), "shop_id", num(shop, "id"), "name", str(shop, "name"),
                    "logo_url", str(shop, "logo_url"), "monthly_sales", num(shop, "monthly_sales"),
                    "stars", shop.get("stars").getAsDouble(), "shop_categories_id", num(shop, "category_id"),
                    "shop_categories_name", categoryName(shop), "is_express", num(shop, "is_express"),
                    "is_self_mention", num(shop, "is_self_mention"), "products", products));
        }
        return page(r, rows, 10);
    }

    private static String sortDirection(String v) {
        if (v.equalsIgnoreCase("asc")) return "asc";
        if (v.equalsIgnoreCase("desc")) return "desc";
        if (v.isEmpty()) return null;
        throw new Fail(422, "排序参数不正确");
    }

    private static int sales(JsonObject p) {
        return p.has("sales") ? num(p, "sales") : num(p, "monthly_sales");
    }

    private JsonObject shop(String id) {
        Integer shopId = toInt(id);
        JsonObject shop = shopId == null ? null : s.shops.get(shopId);
        if (shop == null) throw new Fail(404, "店铺不存在");
        return shop;
    }

    private Object shopDetails(Req r) {
        JsonObject shop = shop(r.p("shop_id"));
        JsonObject market = s.markets.get(num(shop, "market_id"));
        JsonObject owner = shop.getAsJsonObject("owner");
        int id = num(shop, "id");
        JsonObject shopOut = obj("id", id, "shop_id", id, "user_shop_id", id, "shop_name", str(shop, "name"),
                "logo_url", str(shop, "logo_url"), "no", str(shop, "no"), "phone", str(shop, "phone"),
                "address", str(shop, "address"), "business_hours", str(shop, "business_hours"),
                "market_id", num(shop, "market_id"), "market_name", str(market, "name"),
                "business_scope_id", num(shop, "category_id"), "business_scope_name", categoryName(shop),
                "sales", num(shop, "sales"), "monthly_sales", num(shop, "monthly_sales"),
                "stars", shop.get("stars").getAsDouble(), "is_express", num(shop, "is_express"),
                "is_self_mention", num(shop, "is_self_mention"), "status", num(shop, "status"));
        JsonObject userOut = obj("id", num(owner, "id"), "no", str(shop, "no"), "phone", str(owner, "phone"),
                "true_name", str(owner, "true_name"), "card_no", str(owner, "card_no"),
                "business_license", str(owner, "business_license"), "business_permit", str(owner, "business_permit"),
                "user_shop", id, "shop_id", id, "market_id", num(shop, "market_id"),
                "market_name", str(market, "name"), "status", 0);
        return obj("shop", shopOut, "user", userOut);
    }

    private Object categoryProducts(Req r) {
        // market_id is sent too, but a shop id names one shop in one market, so it is not needed
        JsonObject shop = shop(r.p("shop_id"));
        Map<Integer, List<Object>> groups = new TreeMap<>();
        for (JsonObject p : productsOf(num(shop, "id"))) {
            JsonObject cat = s.productCategories.get(num(p, "category_id"));
            groups.computeIfAbsent(num(p, "category_id"), k -> new ArrayList<>()).add(obj(
                    "shop_product_id", num(p, "id"), "id", num(p, "id"), "product_id", num(p, "id"),
                    "product_name", str(p, "name"), "spec", str(p, "spec"), "description", str(p, "description"),
                    "image", str(p, "image"), "price", num(p, "price"), "monthly_sales", num(p, "monthly_sales"),
                    "stock", num(p, "stock"), "status", num(p, "status"), "product_category_id", num(p, "category_id"),
                    "product_category_name", str(cat, "name"), "parent_category_id", num(cat, "parent_id"), "num", 0));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> g : groups.entrySet()) {
            JsonObject cat = s.productCategories.get(g.getKey());
            out.add(obj("product_category", obj("id", g.getKey(), "product_category_id", g.getKey(),
                    "product_category_name", str(cat, "name")), "shop_products", g.getValue()));
        }
        return out;
    }

    private Object productShow(Req r) {
        JsonObject shop = shop(r.p("shop_id"));
        Integer id = toInt(r.p("shop_product_id"));
        JsonObject p = id == null ? null : s.products.get(id);
        if (p == null || num(p, "shop_id") != num(shop, "id")) throw new Fail(404, "商品不存在");
        JsonArray images = p.has("images") ? p.getAsJsonArray("images").deepCopy() : new JsonArray();
        if (images.isEmpty() && !str(p, "image").isEmpty()) images.add(str(p, "image"));
        // product_id equals shop_product_id: the app puts product_id into the cart as shop_product_id
        return obj("id", id, "product_id", id, "shop_product_id", id, "shop_id", num(shop, "id"),
                "name", str(p, "name"), "spec", str(p, "spec"), "remark", str(p, "description"),
                "price", num(p, "price"), "monthly_sales", num(p, "monthly_sales"), "stock", num(p, "stock"),
                "images", images);
    }

    // ------------------------------------------------------------------ addresses

    private List<Store.Address> addressesOf(Store.Member m) {
        return s.addresses.stream().filter(a -> a.memberId == m.id).toList();
    }

    private JsonObject addressJson(Store.Address a) {
        return obj("my_address_id", a.id, "name", a.name, "phone", a.phone,
                "province_id", a.provinceId, "province_name", str(s.provinces.get(a.provinceId), "name"),
                "city_id", a.cityId, "city_name", str(s.cities.get(a.cityId), "name"),
                "district_id", a.districtId, "district_name", str(s.areas.get(a.districtId), "name"),
                "detailed_address", a.detailedAddress, "is_default", a.isDefault ? 1 : 0);
    }

    private Object addresses(Req r) {
        String filter = r.p("is_Default");
        List<Object> out = new ArrayList<>();
        addressesOf(r.member).stream()
                .filter(a -> filter.isEmpty() || (filter.equals("1") == a.isDefault))
                .sorted(Comparator.comparing((Store.Address a) -> !a.isDefault).thenComparing(a -> -a.id))
                .forEach(a -> out.add(addressJson(a)));
        return out;
    }

    private boolean readAddress(Req r, Store.Address a) {
        String name = r.p("name");
        if (name.length() < 2 || name.length() > 10) throw new Fail(422, "收货人姓名为2~10个字");
        String phone = mobile(r.p("phone"));
        Integer province = toInt(r.p("province_id")), city = toInt(r.p("city_id")), district = toInt(r.p("district_id"));
        JsonObject c = city == null ? null : s.cities.get(city);
        JsonObject d = district == null ? null : s.areas.get(district);
        if (province == null || !s.provinces.containsKey(province) || c == null || num(c, "province_id") != province
                || d == null || num(d, "city_id") != city) {
            throw new Fail(422, "请选择正确的省市区");
        }
        String detail = r.p("detailed_address");
        if (detail.isEmpty()) throw new Fail(422, "请输入详细地址");
        limit(detail, 100, "详细地址不能超过100字");
        String flag = r.p("is_default");
        if (!flag.isEmpty() && !flag.equals("0") && !flag.equals("1")) throw new Fail(422, "默认地址参数不正确");
        a.name = name;
        a.phone = phone;
        a.provinceId = province;
        a.cityId = city;
        a.districtId = district;
        a.detailedAddress = detail;
        return flag.equals("1");
    }

    /** Keeps exactly one default among the member's addresses, preferring `wanted` when given. */
    private void settleDefault(Store.Member m, Store.Address wanted) {
        List<Store.Address> mine = addressesOf(m);
        if (wanted != null) {
            for (Store.Address a : mine) a.isDefault = a == wanted;
            return;
        }
        if (mine.isEmpty() || mine.stream().anyMatch(a -> a.isDefault)) return;
        mine.stream().max(Comparator.comparingInt(a -> a.id)).get().isDefault = true;
    }

    private Object addressStore(Req r) {
        Store.Address a = new Store.Address();
        boolean makeDefault = readAddress(r, a);
        a.id = s.nextId();
        a.memberId = r.member.id;
        a.createdAt = now();
        boolean first = addressesOf(r.member).isEmpty();
        s.addresses.add(a);
        settleDefault(r.member, makeDefault || first ? a : null);
        r.message = "新增地址成功";
        return addressJson(a);
    }

    private Store.Address ownAddress(Req r, String id) {
        Integer addressId = toInt(id);
        for (Store.Address a : s.addresses) {
            if (addressId != null && a.id == addressId && a.memberId == r.member.id) return a;
        }
        throw new Fail(404, "地址不存在");
    }

    private Object addressUpdate(Req r) {
        Store.Address a = ownAddress(r, r.p("my_address_id"));
        Store.Address edited = new Store.Address();
        boolean makeDefault = readAddress(r, edited);
        a.name = edited.name;
        a.phone = edited.phone;
        a.provinceId = edited.provinceId;
        a.cityId = edited.cityId;
        a.districtId = edited.districtId;
        a.detailedAddress = edited.detailedAddress;
        if (makeDefault) {
            settleDefault(r.member, a);
        } else if (a.isDefault && addressesOf(r.member).size() > 1) {
            a.isDefault = false;
            Store.Address other = addressesOf(r.member).stream().filter(x -> x != a)
                    .max(Comparator.comparingInt(x -> x.id)).get();
            settleDefault(r.member, other);
        }
        r.message = "修改地址成功";
        return addressJson(a);
    }

    private Object addressDelete(Req r) {
        Store.Address a = ownAddress(r, r.p("my_address_id"));
        s.addresses.remove(a);
        settleDefault(r.member, null);
        r.message = "删除成功";
        return null;
    }

    // ------------------------------------------------------------------ orders

    private long payWindow() {
        JsonObject pay = s.catalog.getAsJsonObject("payment");
        return pay.has("pay_window_seconds") ? pay.get("pay_window_seconds").getAsLong() : 900;
    }

    /** An unpaid order past the payment window times out (status 4) and gives its stock back. */
    private void expire(Store.Order o) {
        if (o.status == 0 && now() - o.createdAt >= payWindow()) {
            o.status = 4;
            restock(o);
        }
    }

    private void restock(Store.Order o) {
        for (Store.Item i : o.items) {
            JsonObject p = s.products.get(i.productId);
            if (p != null) p.addProperty("stock", num(p, "stock") + i.number);
        }
    }

    private Object orderCreate(Req r) {
        JsonObject shop = shop(r.p("shop_id"));
        JsonArray lines;
        try {
            lines = JsonParser.parseString(r.p("shop_products")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(422, "请选择要购买的商品");
        }
        if (lines.isEmpty()) throw new Fail(422, "请选择要购买的商品");
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            Integer id, number;
            try {
                JsonObject line = e.getAsJsonObject();
                id = toInt(line.get("shop_product_id").getAsString());
                number = toInt(line.get("number").getAsString());
            } catch (RuntimeException bad) {
                throw new Fail(422, "商品参数不正确");
            }
            JsonObject p = id == null ? null : s.products.get(id);
            if (p == null || num(p, "shop_id") != num(shop, "id")) throw new Fail(422, "商品不存在或不属于该店铺");
            if (num(p, "status") != 1) throw new Fail(422, str(p, "name") + "已下架");
            if (number == null || number < 1 || number > 999) throw new Fail(422, "商品数量不正确");
            wanted.merge(id, number, Integer::sum);
        }
        for (Map.Entry<Integer, Integer> w : wanted.entrySet()) {
            JsonObject p = s.products.get(w.getKey());
            if (num(p, "stock") < w.getValue()) throw new Fail(422, str(p, "name") + "库存不足");
        }
        Integer paymentType = toInt(r.p("payment_type"));
        if (paymentType == null || (paymentType != 2 && paymentType != 6)) throw new Fail(422, "请选择支付方式");
        Integer expressType = toInt(r.p("express_type"));
        if (expressType == null || (expressType != 1 && expressType != 2)) throw new Fail(422, "请选择配送方式");
        Store.Order o = new Store.Order();
        o.receiverName = r.p("receiver_name");
        o.receiverPhone = r.p("receiver_phone");
        o.receiverAddress = r.p("receiver_address");
        o.selfDeliveryAt = r.p("self_delivery_at");
        o.selfDeliveryPhone = r.p("self_delivery_phone");
        if (expressType == 1) {
            if (num(shop, "is_self_mention") != 1) throw new Fail(422, "该店铺不支持自提");
            if (o.selfDeliveryAt.isEmpty()) throw new Fail(422, "请选择自提时间");
            if (!MOBILE.matcher(o.selfDeliveryPhone).matches()) throw new Fail(422, "自提手机号码格式不正确");
            if (o.receiverAddress.isEmpty()) o.receiverAddress = str(shop, "address");
        } else {
            if (num(shop, "is_express") != 1) throw new Fail(422, "该店铺不支持快递配送");
            if (o.receiverName.isEmpty() || o.receiverAddress.isEmpty()) throw new Fail(422, "请选择收货地址");
            if (!MOBILE.matcher(o.receiverPhone).matches()) throw new Fail(422, "收货人手机号码格式不正确");
        }
        o.id = s.nextId();
        o.memberId = r.member.id;
        o.shopId = num(shop, "id");
        o.marketId = num(shop, "market_id");
        o.paymentType = paymentType;
        o.expressType = expressType;
        o.createdAt = now();
        o.orderNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZONE).format(Instant.ofEpochSecond(o.createdAt))
                + String.format("%06d", o.id);
        for (Map.Entry<Integer, Integer> w : wanted.entrySet()) {
            JsonObject p = s.products.get(w.getKey());
            Store.Item i = new Store.Item();
            i.productId = w.getKey();
            i.number = w.getValue();
            i.price = num(p, "price");
            i.amount = i.price * i.number;
            i.name = str(p, "name");
            i.image = str(p, "image");
            i.spec = str(p, "spec");
            o.items.add(i);
            o.totalAmount += i.amount;
            p.addProperty("stock", num(p, "stock") - i.number);
        }
        s.orders.add(o);
        r.message = "下单成功";
        return orderListItem(o);
    }

    private JsonObject orderListItem(Store.Order o) {
        JsonObject shop = s.shops.get(o.shopId);
        List<Object> items = new ArrayList<>();
        for (Store.Item i : o.items) {
            items.add(obj("shop_product_id", i.productId, "shop_product_name", i.name, "shop_product_image", i.image,
                    "shop_product_number", i.number, "shop_product_price", i.price, "shop_product_amount", i.amount));
        }
        return obj("order_id", o.id, "order_no", o.orderNo, "market_id", o.marketId, "shop_id", o.shopId,
                "shop_name", str(shop, "name"), "shop_logo_url", str(shop, "logo_url"), "status", o.status,
                "status_name", STATUS_NAMES[o.status], "total_amount", o.totalAmount, "is_rated", o.rated ? 1 : 0,
                "rating_overall", o.ratingOverall, "rating_speed", o.ratingSpeed, "rating_quality", o.ratingQuality,
                "rating_attitude", o.ratingAttitude, "created_at", o.createdAt, "product_order_items", items);
    }

    private static final Pattern WEIGHT = Pattern.compile("^(\\d+(?:\\.\\d+)?)(kg|g|斤)$");

    /** The member-centre ("offline bill") shape: weights in grams and unit prices per 500 g. */
    private JsonObject orderOfflineItem(Store.Order o) {
        JsonObject row = orderListItem(o);
        List<Object> items = new ArrayList<>();
        for (Store.Item i : o.items) {
            Matcher m = WEIGHT.matcher(i.spec == null ? "" : i.spec.trim().toLowerCase());
            double grams = 0;
            if (m.matches()) {
                double v = Double.parseDouble(m.group(1));
                grams = m.group(2).equals("kg") ? v * 1000 : m.group(2).equals("斤") ? v * 500 : v;
            }
            long weight = Math.round(grams * i.number);
            long pricePer500g = grams > 0 ? Math.round(i.price * 500 / grams) : i.price;
            items.add(obj("shop_product_id", i.productId, "shop_product_name", i.name, "shop_product_image", i.image,
                    "shop_product_price", pricePer500g, "shop_product_number", i.number,
                    "shop_product_weight", weight, "shop_product_amount", i.amount));
        }
        row.add("product_order_items", tree(items));
        row.addProperty("reduction", 0);
        row.addProperty("pay_at", o.payAt);
        return row;
    }

    private JsonObject orderDetail(Store.Order o) {
        JsonObject shop = s.shops.get(o.shopId);
        JsonObject row = orderListItem(o);
        row.addProperty("shop_address", str(shop, "address"));
        // the detail screen shows business_hours in its pick-up time row
        row.addProperty("business_hours", o.expressType == 1 && !o.selfDeliveryAt.isEmpty()
                ? o.selfDeliveryAt : str(shop, "business_hours"));
        row.addProperty("self_delivery_at", o.selfDeliveryAt);
        row.addProperty("self_delivery_phone", o.selfDeliveryPhone);
        row.addProperty("receiver_name", o.receiverName);
        row.addProperty("receiver_phone", o.receiverPhone);
        row.addProperty("receiver_address", o.receiverAddress);
        row.addProperty("paid_amount", o.payAt > 0 ? o.totalAmount : 0);
        row.addProperty("payment_type", o.paymentType);
        row.addProperty("payment_type_name", o.paymentType == 2 ? "微信支付" : "支付宝");
        row.addProperty("express_type", o.expressType);
        row.addProperty("express_type_name", o.expressType == 1 ? "自提" : "快递");
        row.addProperty("delivery_code", o.deliveryCode);
        row.addProperty("delivery_no", o.deliveryNo);
        row.addProperty("pay_at", o.payAt);
        row.addProperty("deliver_at", o.deliverAt);
        return row;
    }

    private Object orderList(Req r, boolean offlineShape) {
        String statusParam = r.p("status");
        Integer status = statusParam.isEmpty() || statusParam.equals("-1") ? null : toInt(statusParam);
        if (status == null && !statusParam.isEmpty() && !statusParam.equals("-1")) throw new Fail(422, "订单状态不正确");
        List<JsonElement> rows = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Store.Order o = s.orders.get(i);
            if (o.memberId != r.member.id || o.deleted) continue;
            expire(o);
            if (status != null && o.status != status) continue;
            rows.add(offlineShape ? orderOfflineItem(o) : orderListItem(o));
        }
        return page(r, rows, 10);
    }

    private Store.Order order(Req r) {
        Integer id = toInt(r.p("order_id"));
        for (Store.Order o : s.orders) {
            if (id != null && o.id == id && o.memberId == r.member.id && !o.deleted) {
                expire(o);
                return o;
            }
        }
        throw new Fail(404, "订单不存在");
    }

    private Object orderSetStatus(Req r) {
        Store.Order o = order(r);
        Integer to = toInt(r.p("status"));
        if (to == null || to < 0 || to > 6) throw new Fail(422, "订单状态不正确");
        if (o.status == 3 || o.status == 4 || o.status == 6) {
            throw new Fail(422, "订单" + STATUS_NAMES[o.status] + "，不能再修改状态");
        }
        if (to == o.status) throw new Fail(422, "订单已是" + STATUS_NAMES[to] + "状态");
        if (to == 0 || to == 4) throw new Fail(422, "不能把订单改为" + STATUS_NAMES[to]);
        if (to == 6 && o.status != 0) throw new Fail(422, "只有待付款的订单可以取消");
        if (to == 2 && o.expressType != 1) throw new Fail(422, "快递订单不能改为待自提");
        if ((to == 1 || to == 5) && o.expressType != 2) throw new Fail(422, "自提订单不能改为" + STATUS_NAMES[to]);
        if (to == 5 && o.status != 0) throw new Fail(422, "订单状态不正确");
        long now = now();
        if (o.status == 0 && to != 6) o.payAt = now;   // every later state implies the order was paid
        if (to == 2 && o.deliveryCode.isEmpty()) o.deliveryCode = String.format("%06d", random.nextInt(1_000_000));
        if (to == 1) {
            o.deliverAt = now;
            if (o.deliveryNo.isEmpty()) o.deliveryNo = "SF" + (1_000_000_000L + random.nextInt(1_000_000_000));
        }
        if (to == 6) restock(o);
        if (to == 3) {
            o.completedAt = now;
            JsonObject shop = s.shops.get(o.shopId);
            shop.addProperty("monthly_sales", num(shop, "monthly_sales") + 1);
            shop.addProperty("sales", num(shop, "sales") + 1);
            for (Store.Item i : o.items) {
                JsonObject p = s.products.get(i.productId);
                p.addProperty("sales", sales(p) + i.number);
                p.addProperty("monthly_sales", num(p, "monthly_sales") + i.number);
            }
        }
        o.status = to;
        r.message = "操作成功";
        return orderListItem(o);
    }

    private Object orderDelete(Req r) {
        Store.Order o = order(r);
        if (o.status != 3 && o.status != 4 && o.status != 6) throw new Fail(422, "订单" + STATUS_NAMES[o.status] + "，不能删除");
        o.deleted = true;
        r.message = "删除成功";
        return null;
    }

    private Object orderRate(Req r) {
        Store.Order o = order(r);
        if (o.status != 3) throw new Fail(422, "订单未完成，不能评价");
        if (o.rated) throw new Fail(422, "该订单已评价");
        int[] ratings = new int[4];
        String[] keys = {"rating_overall", "rating_speed", "rating_quality", "rating_attitude"};
        for (int k = 0; k < 4; k++) {
            Integer v = toInt(r.p(keys[k]));
            if (v == null || v < 1 || v > 5) throw new Fail(422, "评分为1~5分");
            ratings[k] = v;
        }
        o.ratingOverall = ratings[0];
        o.ratingSpeed = ratings[1];
        o.ratingQuality = ratings[2];
        o.ratingAttitude = ratings[3];
        o.rated = true;
        JsonObject shop = s.shops.get(o.shopId);
        int count = num(shop, "stars_count");
        double stars = (shop.get("stars").getAsDouble() * count + o.ratingOverall) / (count + 1);
        shop.addProperty("stars", Math.round(stars * 10) / 10.0);
        shop.addProperty("stars_count", count + 1);
        r.message = "评价成功";
        return orderListItem(o);
    }

    private Store.Order payable(Req r) {
        Store.Order o = order(r);
        if (o.status == 4) throw new Fail(422, "订单支付超时，请重新下单");
        if (o.status != 0) throw new Fail(422, "订单" + STATUS_NAMES[o.status] + "，无需支付");
        return o;
    }

    private Object payWechat(Req r) {
        Store.Order o = payable(r);
        o.paymentType = 2;
        JsonObject pay = s.catalog.getAsJsonObject("payment");
        Map<String, String> p = new TreeMap<>();
        p.put("appid", str(pay, "wechat_app_id"));
        p.put("partnerid", str(pay, "wechat_partner_id"));
        // A real WeChat prepay id comes from WeChat's order API. Here it is made up from the day
        // and time plus random hex, so WeChat holds no such order. The MD5 sign below does follow
        // WeChat's rule of sorted key=value pairs with "&key=" appended, upper-cased.
        p.put("prepayid", "wx" + DateTimeFormatter.ofPattern("ddHHmmss").withZone(ZONE).format(Instant.now()) + hex(12));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", hex(16).toUpperCase());
        p.put("timestamp", String.valueOf(now()));
        String sign = md5(join(p, false) + "&key=" + str(pay, "wechat_key")).toUpperCase();
        JsonObject out = new JsonObject();
        p.forEach(out::addProperty);
        out.addProperty("sign", sign);
        return out;
    }

    private Object payAlipay(Req r) {
        Store.Order o = payable(r);
        o.paymentType = 6;
        JsonObject pay = s.catalog.getAsJsonObject("payment");
        JsonObject biz = obj("out_trade_no", o.orderNo,
                "total_amount", String.format("%d.%02d", o.totalAmount / 100, o.totalAmount % 100),
                "subject", str(s.shops.get(o.shopId), "name") + "订单", "product_code", "QUICK_MSECURITY_PAY",
                "timeout_express", "15m");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", str(pay, "alipay_app_id"));
        p.put("biz_content", biz.toString());
        p.put("charset", "utf-8");
        p.put("format", "json");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", DATE_TIME.format(Instant.now()));
        p.put("version", "1.0");
        try {
            // Alipay checks an app-pay sign against the public key the merchant registered with
            // it. This stub signs with an RSA key pair made in memory on first use and kept for
            // the life of this Api object, so the sign is well formed but nothing outside can
            // verify it.
            if (alipayKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                alipayKeys = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(alipayKeys.getPrivate());
            signature.update(join(p, false).getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(signature.sign());
            return join(p, true) + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder b = new StringBuilder();
        params.forEach((k, v) -> b.append(b.length() == 0 ? "" : "&").append(k).append('=')
                .append(encode ? URLEncoder.encode(v, StandardCharsets.UTF_8) : v));
        return b.toString();
    }

    // ------------------------------------------------------------------ points

    private static String today() {
        return LocalDate.now(ZONE).toString();
    }

    private Object myPoints(Store.Member m) {
        boolean signed = s.signLogs.stream().anyMatch(l -> l.memberId == m.id && l.day.equals(today()));
        int earnedToday = 0;
        for (Store.PointsLog l : s.pointsLogs) {
            if (l.memberId == m.id && l.points > 0
                    && LocalDate.ofInstant(Instant.ofEpochSecond(l.createdAt), ZONE).toString().equals(today())) {
                earnedToday += l.points;
            }
        }
        return obj("points", m.points, "points_today", earnedToday, "points_total", m.pointsTotal,
                "is_signed_today", signed ? 1 : 0);
    }

    private void addPoints(Store.Member m, int typeId, String typeName, int points, String remark) {
        Store.PointsLog l = new Store.PointsLog();
        l.id = s.nextId();
        l.memberId = m.id;
        l.typeId = typeId;
        l.typeName = typeName;
        l.points = points;
        l.remark = remark;
        l.createdAt = now();
        s.pointsLogs.add(l);
        m.points += points;
        if (points > 0) m.pointsTotal += points;
    }

    private Object signIn(Req r) {
        Store.Member m = r.member;
        if (s.signLogs.stream().anyMatch(l -> l.memberId == m.id && l.day.equals(today()))) {
            throw new Fail(409, "今日已签到");
        }
        int points = s.catalog.getAsJsonObject("points_rules").get("sign_in").getAsInt();
        Store.SignLog l = new Store.SignLog();
        l.id = s.nextId();
        l.memberId = m.id;
        l.points = points;
        l.day = today();
        l.createdAt = now();
        s.signLogs.add(l);
        addPoints(m, 1, "签到", points, "每日签到");
        r.message = "签到成功";
        return obj("points", points, "balance", m.points);
    }

    private Object signLogs(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        for (int i = s.signLogs.size() - 1; i >= 0; i--) {
            Store.SignLog l = s.signLogs.get(i);
            if (l.memberId == r.member.id) {
                rows.add(obj("sign_log_id", l.id, "market_member_id", l.memberId, "points", l.points, "created_at", l.createdAt));
            }
        }
        return page(r, rows, 50);
    }

    private Object pointsLogs(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        for (int i = s.pointsLogs.size() - 1; i >= 0; i--) {
            Store.PointsLog l = s.pointsLogs.get(i);
            if (l.memberId == r.member.id) {
                rows.add(obj("points_log_id", l.id, "market_member_id", l.memberId, "type_id", l.typeId,
                        "type_name", l.typeName, "points", l.points, "remark", l.remark, "created_at", l.createdAt));
            }
        }
        return page(r, rows, 50);
    }

    private JsonObject pointsProductJson(JsonObject p) {
        return obj("points_product_id", num(p, "id"), "points_product_name", str(p, "name"),
                "content", str(p, "content"), "pic_url", str(p, "pic_url"),
                "pics", p.has("pics") ? p.get("pics") : new JsonArray(), "price", num(p, "price"),
                "sales", num(p, "sales"), "stock", num(p, "stock"), "remark", str(p, "remark"));
    }

    private Object pointsProducts(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject p : s.pointsProducts.values()) rows.add(pointsProductJson(p));
        return page(r, rows, 50);
    }

    private JsonObject pointsProduct(Req r) {
        Integer id = toInt(r.p("points_product_id"));
        JsonObject p = id == null ? null : s.pointsProducts.get(id);
        if (p == null) throw new Fail(404, "积分商品不存在");
        return p;
    }

    private Object exchange(Req r) {
        JsonObject p = pointsProduct(r);
        Integer number = r.p("number").isEmpty() ? Integer.valueOf(1) : toInt(r.p("number"));
        if (number == null || number < 1 || number > 99) throw new Fail(422, "兑换数量不正确");
        if (num(p, "stock") < number) throw new Fail(422, "库存不足，兑换失败");
        int cost = num(p, "price") * number;
        Store.Member m = r.member;
        if (m.points < cost) throw new Fail(422, "积分不足，兑换失败");
        p.addProperty("stock", num(p, "stock") - number);
        p.addProperty("sales", num(p, "sales") + number);
        addPoints(m, 2, "积分兑换", -cost, "兑换 " + str(p, "name") + " x" + number);
        Store.Exchange e = new Store.Exchange();
        e.id = s.nextId();
        e.memberId = m.id;
        e.pointsProductId = num(p, "id");
        e.name = str(p, "name");
        e.picUrl = str(p, "pic_url");
        e.number = number;
        e.price = num(p, "price");
        e.status = "0";
        e.statusName = "待领取";
        e.createdAt = now();
        s.exchanges.add(e);
        r.message = "兑换成功";
        return obj("points_product_log_id", e.id, "points", m.points, "used_points", cost);
    }

    private Object exchangeLogs(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        for (int i = s.exchanges.size() - 1; i >= 0; i--) {
            Store.Exchange e = s.exchanges.get(i);
            if (e.memberId == r.member.id) {
                rows.add(obj("points_product_log_id", e.id, "points_product_id", e.pointsProductId,
                        "points_product_name", e.name, "number", e.number, "pic_url", e.picUrl, "price", e.price,
                        "total", String.valueOf(e.price * e.number), "created_at", e.createdAt,
                        "status", e.status, "status_name", e.statusName));
            }
        }
        return page(r, rows, 10);
    }

    // ------------------------------------------------------------------ helpers

    /** A Laravel-style page built from per_page and page (strings; bad or empty values fall back). */
    private static JsonObject page(Req r, List<JsonElement> all, int defaultPerPage) {
        Integer perPage = toInt(r.p("per_page"));
        if (perPage == null || perPage < 1) perPage = defaultPerPage;
        perPage = Math.min(perPage, 100);
        Integer page = toInt(r.p("page"));
        if (page == null || page < 1) page = 1;
        int total = all.size();
        int last = Math.max(1, (total + perPage - 1) / perPage);
        int from = (page - 1) * perPage;
        List<JsonElement> slice = from < total ? all.subList(from, Math.min(total, from + perPage)) : List.of();
        String url = "{base}" + r.path + "?page=";
        // Laravel's paginator gives null for from and to on an empty page and full URLs for path
        // and the page links. Here from and to are 0 on an empty page, and the links begin with
        // the literal {base}.
        return obj("current_page", page, "data", slice, "first_page_url", url + 1,
                "from", slice.isEmpty() ? 0 : from + 1, "last_page", last, "last_page_url", url + last,
                "next_page_url", page < last ? url + (page + 1) : null, "path", "{base}" + r.path,
                "per_page", perPage, "prev_page_url", page > 1 ? url + (page - 1) : null,
                "to", slice.isEmpty() ? 0 : from + slice.size(), "total", total);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof List<?> list) {
            JsonArray a = new JsonArray();
            for (Object x : list) a.add(tree(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static int num(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static Integer toInt(String v) {
        try {
            return v == null ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String mobile(String v) {
        if (v.isEmpty()) throw new Fail(422, "请输入手机号码");
        if (!MOBILE.matcher(v).matches()) throw new Fail(422, "手机号码格式不正确");
        return v;
    }

    private static String password(String v) {
        if (v.length() < 6 || v.length() > 20) throw new Fail(422, "密码长度为6~20位");
        return v;
    }

    private static String limit(String v, int max, String message) {
        if (v.length() > max) throw new Fail(422, message);
        return v;
    }

    private void setPassword(Store.Member m, String password) {
        m.passwordSalt = hex(8);
        m.passwordHash = hash(m.passwordSalt, password);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return java.util.HexFormat.of().formatHex(d);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            return java.util.HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return java.util.HexFormat.of().formatHex(b);
    }
}

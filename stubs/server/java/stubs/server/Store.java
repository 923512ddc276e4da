/*
 * Stand-in for the app's real server, written for this project: the data side.
 * Store loads the catalogue file (markets, shops, products, districts, points products, ...) into
 * indexed Gson objects that the server may change (stock, sales, stars) and keeps everything users
 * create in memory: members, SMS codes, tokens, addresses, orders, points and sign-in logs,
 * exchanges, feedback, app logs, download counts and uploaded objects. Callers lock on the Store.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    // ---- catalogue (read from the file; some fields are changed while serving) ----
    final JsonObject catalog;
    final Map<Integer, JsonObject> markets = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shopCategories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> productCategories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> pointsProducts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> provinces = new LinkedHashMap<>();
    final Map<Integer, JsonObject> cities = new LinkedHashMap<>();   // each has "province_id"
    final Map<Integer, JsonObject> areas = new LinkedHashMap<>();    // each has "city_id"
    final Map<String, JsonObject> appVersions = new LinkedHashMap<>();

    // ---- what users create ----
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Member> membersByPhone = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Sms> smsCodes = new HashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<PointsLog> pointsLogs = new ArrayList<>();
    final List<SignLog> signLogs = new ArrayList<>();
    final List<Exchange> exchanges = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> appLogs = new ArrayList<>();
    final Map<String, Integer> downloadTimes = new HashMap<>();
    final Map<String, Blob> objects = new HashMap<>();
    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    static final class Member {
        int id, marketId, sex, points, pointsTotal;
        String phone, passwordSalt, passwordHash, name, birthday = "", avatar = "", cardNo,
                address = "", detailedAddress = "";
        long createdAt, updatedAt;
    }

    static final class Sms {
        String code;
        long expiresAt;
        boolean used;
    }

    static final class Address {
        int id, memberId, provinceId, cityId, districtId;
        boolean isDefault;
        String name, phone, detailedAddress;
        long createdAt;
    }

    static final class Order {
        int id, memberId, marketId, shopId, status, paymentType, expressType;
        int totalAmount, ratingOverall, ratingSpeed, ratingQuality, ratingAttitude;
        boolean rated, deleted;
        String orderNo, selfDeliveryAt, selfDeliveryPhone, receiverName, receiverPhone, receiverAddress,
                deliveryCode = "", deliveryNo = "";
        long createdAt, payAt, deliverAt, completedAt;
        final List<Item> items = new ArrayList<>();
    }

    static final class Item {
        int productId, number, price, amount;
        String name, image, spec;
    }

    static final class PointsLog {
        int id, memberId, typeId, points;
        String typeName, remark;
        long createdAt;
    }

    static final class SignLog {
        int id, memberId, points;
        String day;
        long createdAt;
    }

    static final class Exchange {
        int id, memberId, pointsProductId, number, price;
        String name, picUrl, status, statusName;
        long createdAt;
    }

    static final class Blob {
        byte[] bytes;
        String contentType, etag;
    }

    private Store(JsonObject catalog) {
        this.catalog = catalog;
        index("markets", markets);
        index("shop_categories", shopCategories);
        index("product_categories", productCategories);
        index("shops", shops);
        index("products", products);
        index("points_products", pointsProducts);
        for (JsonElement p : catalog.getAsJsonArray("districts")) {
            JsonObject province = p.getAsJsonObject();
            provinces.put(province.get("id").getAsInt(), province);
            for (JsonElement c : province.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                city.addProperty("province_id", province.get("id").getAsInt());
                cities.put(city.get("id").getAsInt(), city);
                for (JsonElement a : city.getAsJsonArray("areas")) {
                    JsonObject area = a.getAsJsonObject();
                    area.addProperty("city_id", city.get("id").getAsInt());
                    areas.put(area.get("id").getAsInt(), area);
                }
            }
        }
        for (JsonElement e : catalog.getAsJsonArray("app_versions")) {
            JsonObject v = e.getAsJsonObject();
            appVersions.put(v.get("app_id").getAsString(), v);
            downloadTimes.put(v.get("app_id").getAsString(),
                    v.has("download_times") ? v.get("download_times").getAsInt() : 0);
        }
        for (JsonObject product : products.values()) {
            if (!shops.containsKey(product.get("shop_id").getAsInt())) {
                throw new IllegalArgumentException("product " + product.get("id") + " names an unknown shop");
            }
        }
    }

    private void index(String key, Map<Integer, JsonObject> into) {
        JsonArray array = catalog.getAsJsonArray(key);
        if (array == null) {
            throw new IllegalArgumentException("catalogue has no \"" + key + "\" list");
        }
        for (JsonElement e : array) {
            into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    /** Reads the catalogue file; the returned Store is fresh (no members, orders, ...). */
    static Store load(Path catalogPath) throws IOException {
        String text = Files.readString(catalogPath, StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }
}

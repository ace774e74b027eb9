// Server stand-in: the gift shop (shop) paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Server stand-in (stubs/server): answers the paths of the app's GiftStoreApiService from the
 * conditions, products and points of stubs/server/seed-gift-store.json. Each user has a cart and
 * orders kept in memory; an order takes its points from the user's balance and the products from
 * stock, and rejecting a new order gives both back. Refusals carry the shop's codes: 7001 product
 * not available, 7002 not enough in stock, 7003 not enough points, 7005 no such order, 7006 the
 * order can no longer be rejected.
 */
final class GiftStoreStub {

    static final String SEED = "stubs/server/seed-gift-store.json";
    private static final Pattern ID = Pattern.compile("(GET|POST) shop/(products|cart/product|order)/(\\d+)(/\\w+)?");

    private final Map<Integer, JsonObject> companies = new HashMap<>();
    private final Map<String, Integer> seededPoints = new HashMap<>();
    private final Map<Integer, Integer> points = new HashMap<>();
    /** Per user id: product id to amount, in the order the products were added. */
    private final Map<Integer, LinkedHashMap<Integer, Integer>> carts = new HashMap<>();
    private final Map<Integer, List<JsonObject>> orders = new HashMap<>();
    private int nextOrderId = 9001;

    GiftStoreStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement company : seed.getAsJsonArray("companies")) {
                companies.put(company.getAsJsonObject().get("id").getAsInt(), company.getAsJsonObject());
            }
            seed.getAsJsonObject("points").entrySet().forEach(e -> seededPoints.put(e.getKey(), e.getValue().getAsInt()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.matches("(GET|POST) shop/.*");
    }

    /** The PNG of a product's picture by its path ("files/shop/..."), or null. */
    synchronized byte[] file(String path) {
        for (JsonObject company : companies.values()) {
            byte[] png = Pictures.named(company.get("products"), path);
            if (png != null) return png;
        }
        return null;
    }

    /** The answer to the route; image URLs are answered under the base URL. */
    synchronized JsonElement answer(String route, HttpUrl url, StubData.User user, JsonObject body) {
        String base = url.resolve("/").toString();
        Map<String, String> query = new HashMap<>();
        url.queryParameterNames().forEach(name -> query.put(name, url.queryParameter(name)));
        Matcher id = ID.matcher(route);
        if (id.matches()) {
            int n = Integer.parseInt(id.group(3));
            switch (id.group(2) + (id.group(4) == null ? "" : id.group(4))) {
                case "products":
                    JsonObject details = new JsonObject();
                    details.add("product", withImages(product(user, n), base));
                    details.add("data", data(user));
                    return details;
                case "cart/product/add":
                    return changeCart(user, n, cart(user).getOrDefault(n, 0) + body.get("amount").getAsInt(), base);
                case "cart/product/edit":
                    return changeCart(user, n, body.get("amount").getAsInt(), base);
                case "cart/product/delete":
                    cart(user).remove(n);
                    return cartAnswer(user, base);
                case "order/view":
                    return order(user, n);
                case "order/reject":
                    return reject(user, order(user, n));
                default:
                    break;
            }
        }
        switch (route) {
            case "GET shop/products":
                return products(user, query, base);
            case "GET shop/conditions":
                return company(user).get("conditions");
            case "GET shop/cart":
                return cartAnswer(user, base);
            case "POST shop/order/create":
                return createOrder(user, base);
            case "GET shop/orders":
                return ordersAnswer(user, query);
            default:
                throw new StubData.Refusal(1001, "No such path: " + route);
        }
    }

    /** The user's points balance and orders, as the server keeps them. */
    synchronized int pointsOf(StubData.User user) {
        return balance(user);
    }

    synchronized List<JsonObject> ordersOf(StubData.User user) {
        return orders.getOrDefault(user.id, new ArrayList<>());
    }

    private JsonObject products(StubData.User user, Map<String, String> query, String base) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement p : company(user).getAsJsonArray("products")) {
            all.add(listed(p.getAsJsonObject(), base));
        }
        String sort = query.getOrDefault("sort", "default");
        Comparator<JsonObject> byPrice = Comparator.comparingInt(p -> p.get("price").getAsInt());
        Comparator<JsonObject> byId = Comparator.comparingInt(p -> p.get("id").getAsInt());
        if ("expensive".equals(sort)) all.sort(byPrice.reversed());
        if ("cheap".equals(sort)) all.sort(byPrice);
        if ("new".equals(sort)) all.sort(byId.reversed());
        if ("old".equals(sort)) all.sort(byId);
        JsonObject answer = new JsonObject();
        answer.add("products", page(all, query));
        answer.add("data", data(user));
        answer.add("meta", meta(all.size(), query));
        return answer;
    }

    private JsonObject changeCart(StubData.User user, int productId, int amount, String base) {
        JsonObject product = product(user, productId);
        if (!available(product)) {
            throw new StubData.Refusal(7001, "The product is not available");
        }
        if (!unlimited(product) && amount > product.get("available_count").getAsInt()) {
            throw new StubData.Refusal(7002, "Not enough of the product in stock");
        }
        if (amount <= 0) {
            cart(user).remove(productId);
        } else {
            cart(user).put(productId, amount);
        }
        return cartAnswer(user, base);
    }

    private JsonObject cartAnswer(StubData.User user, String base) {
        JsonObject answer = new JsonObject();
        JsonArray products = new JsonArray();
        cart(user).forEach((id, amount) -> products.add(inCart(product(user, id), amount, base)));
        answer.add("products", products);
        return answer;
    }

    private JsonObject createOrder(StubData.User user, String base) {
        LinkedHashMap<Integer, Integer> cart = cart(user);
        if (cart.isEmpty()) {
            throw new StubData.Refusal(7001, "The cart is empty");
        }
        JsonArray log = new JsonArray();
        int total = 0;
        JsonArray products = new JsonArray();
        for (Map.Entry<Integer, Integer> line : cart.entrySet()) {
            JsonObject product = product(user, line.getKey());
            int code = !available(product) ? 7001
                    : !unlimited(product) && line.getValue() > product.get("available_count").getAsInt() ? 7002 : 0;
            if (code != 0) {
                JsonObject error = new JsonObject();
                error.addProperty("id", line.getKey());
                error.addProperty("code", code);
                log.add(error);
            }
            total += product.get("price").getAsInt() * line.getValue();
            products.add(inCart(product, line.getValue(), base));
        }
        if (log.size() > 0) {
            throw new StubData.Refusal(1007, "Some products can not be ordered", log);
        }
        if (total > balance(user)) {
            throw new StubData.Refusal(7003, "Not enough points: the order costs " + total);
        }
        for (Map.Entry<Integer, Integer> line : cart.entrySet()) {
            takeFromStock(product(user, line.getKey()), line.getValue());
        }
        points.put(user.id, balance(user) - total);
        JsonObject order = new JsonObject();
        order.addProperty("id", nextOrderId++);
        order.addProperty("status", 0);
        order.addProperty("comment", "");
        order.addProperty("created_at", System.currentTimeMillis() / 1000);
        order.addProperty("total_price", total);
        order.addProperty("new", 0);
        order.add("products", products);
        orders.computeIfAbsent(user.id, u -> new ArrayList<>()).add(0, order);
        cart.clear();
        return order;
    }

    private JsonElement reject(StubData.User user, JsonObject order) {
        if (order.get("status").getAsInt() != 0) {
            throw new StubData.Refusal(7006, "Only a new order can be rejected");
        }
        order.addProperty("status", 3);
        points.put(user.id, balance(user) + order.get("total_price").getAsInt());
        for (JsonElement p : order.getAsJsonArray("products")) {
            takeFromStock(product(user, p.getAsJsonObject().get("id").getAsInt()), -p.getAsJsonObject().get("amount").getAsInt());
        }
        return new JsonPrimitive(order.get("id").getAsInt());
    }

    private JsonObject ordersAnswer(StubData.User user, Map<String, String> query) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : ordersOf(user)) {
            JsonObject row = order.deepCopy();
            row.remove("products");
            row.remove("comment");
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", page(rows, query));
        answer.add("meta", meta(rows.size(), query));
        return answer;
    }

    private JsonObject order(StubData.User user, int orderId) {
        for (JsonObject order : ordersOf(user)) {
            if (order.get("id").getAsInt() == orderId) return order;
        }
        throw new StubData.Refusal(7005, "No such order");
    }

    /** A page of the list; page 0 or per_page 0 means the whole list. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "0"));
        JsonArray answer = new JsonArray();
        int from = page <= 0 || perPage <= 0 ? 0 : (page - 1) * perPage;
        int to = page <= 0 || perPage <= 0 ? all.size() : Math.min(all.size(), from + perPage);
        for (int i = from; i < to; i++) answer.add(all.get(i));
        return answer;
    }

    private static JsonObject meta(int count, Map<String, String> query) {
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "0"));
        JsonObject meta = new JsonObject();
        meta.addProperty("page_count", perPage <= 0 ? 1 : Math.max(1, (count + perPage - 1) / perPage));
        return meta;
    }

    private JsonObject data(StubData.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_points", balance(user));
        return data;
    }

    /** A product as the list and the cart show it: its first image and whether it can be had. */
    private static JsonObject listed(JsonObject product, String base) {
        JsonObject row = withImages(product, base);
        JsonArray images = row.remove("images").getAsJsonArray();
        if (images.size() > 0) row.add("image", images.get(0));
        row.remove("description");
        row.remove("sku");
        row.addProperty("is_available", available(product) ? 1 : 0);
        return row;
    }

    private static JsonObject inCart(JsonObject product, int amount, String base) {
        JsonObject row = listed(product, base);
        row.addProperty("amount", amount);
        row.addProperty("enough_products", unlimited(product) || amount <= product.get("available_count").getAsInt() ? 1 : 0);
        return row;
    }

    private static JsonObject withImages(JsonObject product, String base) {
        JsonObject copy = product.deepCopy();
        for (JsonElement image : copy.getAsJsonArray("images")) {
            JsonObject origin = image.getAsJsonObject().getAsJsonObject("origin");
            origin.addProperty("url", base + origin.get("url").getAsString());
        }
        return copy;
    }

    private static boolean unlimited(JsonObject product) {
        return product.get("is_unlimited").getAsInt() == 1;
    }

    private static boolean available(JsonObject product) {
        return unlimited(product) || product.get("available_count").getAsInt() > 0;
    }

    private static void takeFromStock(JsonObject product, int amount) {
        if (!unlimited(product)) {
            product.addProperty("available_count", product.get("available_count").getAsInt() - amount);
        }
    }

    private JsonObject product(StubData.User user, int id) {
        for (JsonElement p : company(user).getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
        }
        throw new StubData.Refusal(7001, "No such product");
    }

    private JsonObject company(StubData.User user) {
        return companies.get(user.company_id);
    }

    private LinkedHashMap<Integer, Integer> cart(StubData.User user) {
        return carts.computeIfAbsent(user.id, u -> new LinkedHashMap<>());
    }

    private int balance(StubData.User user) {
        return points.computeIfAbsent(user.id, u -> seededPoints.getOrDefault(user.login, 0));
    }
}

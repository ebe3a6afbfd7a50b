/*
 * Stand-in for the store's server, which can't be had here: a small HTTP server on this machine
 * that serves the API the app's Retrofit interfaces declare, computing each answer from the
 * catalogue in catalogue.json beside it. Every answer is HTTP 200 with a BaseResponse body;
 * image URLs point back at it and are answered with placeholder.png.
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer {
    static final int PER_PAGE = 10;
    static final int RATES_PER_PAGE = 20;

    private final HttpServer server;
    private final String prefix;
    private final String imageBase;
    private final JsonObject catalogue;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new HashMap<>();
    private final Map<Integer, Integer> parents = new HashMap<>();
    private final List<JsonObject> rates = new ArrayList<>();
    /** Profiles by android id, and the android id of each token given. */
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();

    /**
     * Listens on the host and port of baseUrl (http://127.0.0.1:PORT/path/) and answers under its
     * path.
     */
    public StoreServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        prefix = uri.getPath();
        imageBase = baseUrl;
        try (InputStream in = StoreServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            indexCategory(c.getAsJsonObject(), 0);
        }
        for (JsonElement p : catalogue.getAsJsonArray("products")) {
            products.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject());
        }
        for (JsonElement r : catalogue.getAsJsonArray("rates")) {
            rates.add(r.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(prefix, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void indexCategory(JsonObject category, int parent) {
        categories.put(category.get("id").getAsInt(), category);
        parents.put(category.get("id").getAsInt(), parent);
        for (JsonElement sub : category.getAsJsonArray("sub_categories")) {
            indexCategory(sub.getAsJsonObject(), category.get("id").getAsInt());
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(prefix.length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (path.startsWith("images/")) {
            try (InputStream in = StoreServer.class.getResourceAsStream("placeholder.png")) {
                send(exchange, "image/png", in.readAllBytes());
            }
            return;
        }
        JsonObject answer;
        if (path.equals("account/create")) {
            answer = createAccount(params);
        } else {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject profile = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
            answer = profile == null ? error(401, 101, "Unauthenticated") : route(path, params, profile);
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(String path, Map<String, String> params, JsonObject profile) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        String sort = params.get("sort_type");
        Matcher m;
        if (path.equals("products")) {
            return ok(page(new ArrayList<>(products.values()), page));
        } else if (path.equals("products/sorted")) {
            List<JsonObject> list = sorted(new ArrayList<>(products.values()), sort);
            return list == null ? error(400, 110, "Unknown sort type") : ok(page(list, page));
        } else if ((m = Pattern.compile("categories/(\\d+)/products(/sorted)?").matcher(path)).matches()) {
            int id = Integer.parseInt(m.group(1));
            if (!categories.containsKey(id)) {
                return error(404, 111, "Category not found");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : products.values()) {
                if (inCategory(p.get("category_id").getAsInt(), id)) {
                    list.add(p);
                }
            }
            if (m.group(2) != null && (list = sorted(list, sort)) == null) {
                return error(400, 110, "Unknown sort type");
            }
            JsonObject data = new JsonObject();
            data.add("products", page(list, page));
            return ok(data);
        } else if ((m = Pattern.compile("products/(\\d+)(/rates)?").matcher(path)).matches()) {
            JsonObject p = products.get(Integer.parseInt(m.group(1)));
            if (p == null) {
                return error(404, 109, "Product not found");
            }
            return m.group(2) == null ? ok(details(p)) : ok(ratesPage(p.get("id").getAsInt(), page));
        } else if (path.equals("rates")) {
            return rate(params, profile);
        }
        return error(404, 100, "Not found");
    }

    private JsonObject createAccount(Map<String, String> params) {
        String androidId = params.get("android_id");
        if (androidId == null || !hash(hash(hash(hash(androidId, "MD5"), "SHA-1"), "SHA-1"), "MD5").equals(params.get("hash"))) {
            return error(200, 112, "Device not recognised");
        }
        JsonObject profile = profiles.get(androidId);
        int messageCode = 107;
        if (profile == null) {
            messageCode = 108;
            profile = new JsonObject();
            profile.addProperty("token", UUID.randomUUID().toString());
            profile.addProperty("product_notification_flag", 1);
            profile.addProperty("offer_notification_flag", 1);
            profile.addProperty("mobile_number", "");
            profile.addProperty("id", profiles.size() + 1);
            profiles.put(androidId, profile);
            tokens.put(profile.get("token").getAsString(), profile);
        }
        List<JsonObject> all = new ArrayList<>(products.values());
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject p : all) {
            if (p.get("is_offer").getAsInt() == 1) {
                offers.add(p);
            }
        }
        JsonArray specialOffers = new JsonArray();
        for (JsonElement o : catalogue.getAsJsonArray("special_offers")) {
            JsonObject offer = o.getAsJsonObject().deepCopy();
            offer.addProperty("image_url", imageBase + offer.get("image_url").getAsString());
            offer.add("images", urls(offer.getAsJsonArray("images")));
            List<JsonObject> its = new ArrayList<>();
            for (JsonElement id : offer.remove("product_ids").getAsJsonArray()) {
                its.add(products.get(id.getAsInt()));
            }
            offer.add("products", list(its));
            specialOffers.add(offer);
        }
        JsonObject data = new JsonObject();
        data.add("configs", catalogue.get("configs"));
        JsonArray slider = new JsonArray();
        for (JsonElement s : catalogue.getAsJsonArray("slider")) {
            JsonObject slide = s.getAsJsonObject().deepCopy();
            slide.addProperty("image", imageBase + slide.get("image").getAsString());
            slider.add(slide);
        }
        data.add("slider", slider);
        JsonArray cats = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            cats.add(category(c.getAsJsonObject()));
        }
        data.add("categories", cats);
        data.add("products", list(all));
        data.add("normal_offers", list(offers));
        data.add("special_offers", specialOffers);
        data.add("top_searched_products", list(top(all, p -> -p.get("searches").getAsDouble())));
        data.add("top_rated_products", list(top(all, p -> -average(p.get("id").getAsInt()))));
        data.add("top_viewed_products", list(top(all, p -> -p.get("visits").getAsDouble())));
        data.add("profile", profile);
        JsonObject answer = ok(data);
        answer.addProperty("message_code", messageCode);
        return answer;
    }

    private JsonObject rate(Map<String, String> params, JsonObject profile) {
        int productId = Integer.parseInt(params.getOrDefault("product_id", "0"));
        float value = Float.parseFloat(params.getOrDefault("rate", "0"));
        if (!products.containsKey(productId)) {
            return error(404, 109, "Product not found");
        }
        if (value < 1 || value > 5) {
            return error(422, 113, "A rate is from 1 to 5");
        }
        int userId = profile.get("id").getAsInt();
        for (JsonObject r : rates) {
            if (r.get("product_id").getAsInt() == productId && r.get("user_id").getAsInt() == userId) {
                return error(200, 106, "Already rated");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("product_id", productId);
        r.addProperty("user_id", userId);
        r.addProperty("rate", Math.round(value));
        r.addProperty("comment", params.getOrDefault("comment", ""));
        rates.add(r);
        JsonObject answer = ok(null);
        answer.addProperty("message_code", 105);
        return answer;
    }

    private boolean inCategory(int category, int ancestor) {
        for (int c = category; c != 0; c = parents.getOrDefault(c, 0)) {
            if (c == ancestor) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> sorted(List<JsonObject> list, String sort) {
        Comparator<JsonObject> order;
        if ("by_date".equals(sort)) {
            order = Comparator.comparing((JsonObject p) -> p.get("date").getAsString()).reversed();
        } else if ("by_price".equals(sort)) {
            order = Comparator.comparingDouble((JsonObject p) -> p.get("price").getAsDouble()).reversed();
        } else if ("by_name".equals(sort)) {
            order = Comparator.comparing((JsonObject p) -> p.get("name").getAsString());
        } else if ("by_average".equals(sort)) {
            order = Comparator.comparingDouble((JsonObject p) -> average(p.get("id").getAsInt())).reversed();
        } else if ("by_visiting".equals(sort)) {
            order = Comparator.comparingDouble((JsonObject p) -> p.get("visits").getAsDouble()).reversed();
        } else {
            return null;
        }
        list.sort(order);
        return list;
    }

    private List<JsonObject> top(List<JsonObject> all, Function<JsonObject, Double> key) {
        List<JsonObject> list = new ArrayList<>(all);
        list.sort(Comparator.comparing(key));
        return list.subList(0, Math.min(5, list.size()));
    }

    private JsonObject page(List<JsonObject> list, int page) {
        JsonObject data = new JsonObject();
        data.addProperty("per_page", PER_PAGE);
        int from = Math.max(0, (page - 1) * PER_PAGE);
        data.add("data", list(list.subList(Math.min(from, list.size()), Math.min(from + PER_PAGE, list.size()))));
        return data;
    }

    private JsonObject ratesPage(int productId, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = rates.size() - 1; i >= 0; i--) {
            if (rates.get(i).get("product_id").getAsInt() == productId) {
                list.add(rates.get(i));
            }
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, (page - 1) * RATES_PER_PAGE); i < Math.min(page * RATES_PER_PAGE, list.size()); i++) {
            JsonObject r = list.get(i).deepCopy();
            r.remove("product_id");
            data.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private double average(int productId) {
        double sum = 0;
        int count = 0;
        for (JsonObject r : rates) {
            if (r.get("product_id").getAsInt() == productId) {
                sum += r.get("rate").getAsDouble();
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    /** A product as the app reads it; a fetch of its details counts a visit. */
    private JsonObject product(JsonObject p) {
        JsonObject out = p.deepCopy();
        out.addProperty("image", imageBase + p.get("image").getAsString());
        out.add("images", urls(p.getAsJsonArray("images")));
        out.addProperty("category_name", categories.get(p.get("category_id").getAsInt()).get("name").getAsString());
        out.addProperty("avgRate", String.valueOf(average(p.get("id").getAsInt())));
        return out;
    }

    private JsonObject details(JsonObject p) {
        p.addProperty("visits", p.get("visits").getAsInt() + 1);
        JsonObject out = product(p);
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : products.values()) {
            if (other != p && other.get("category_id").equals(p.get("category_id"))) {
                related.add(other);
            }
        }
        out.add("related_products", list(related));
        return out;
    }

    private JsonObject category(JsonObject c) {
        JsonObject out = c.deepCopy();
        out.addProperty("image", imageBase + c.get("image").getAsString());
        out.addProperty("icon_image", imageBase + c.get("icon_image").getAsString());
        JsonArray subs = new JsonArray();
        for (JsonElement sub : c.getAsJsonArray("sub_categories")) {
            subs.add(category(sub.getAsJsonObject()));
        }
        out.add("sub_categories", subs);
        return out;
    }

    private JsonArray list(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject p : list) {
            array.add(product(p));
        }
        return array;
    }

    private JsonArray urls(JsonArray images) {
        JsonArray out = new JsonArray();
        for (JsonElement image : images) {
            out.add(imageBase + image.getAsString());
        }
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = error(200, 108, "OK");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, int messageCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message_code", messageCode);
        answer.addProperty("message", message);
        return answer;
    }

    private static String hash(String text, String algorithm) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}

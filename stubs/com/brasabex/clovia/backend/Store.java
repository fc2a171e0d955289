/*
 * Stand-in for the shop's backend: the in-memory state (catalogue, users, carts, wishlists,
 * addresses, orders, coupons, reviews, games) seeded from seed.json, and the handlers of every
 * path Backend serves. JSON keys follow the app's model classes.
 */
package com.brasabex.clovia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import com.brasabex.clovia.backend.Backend.HttpError;
import com.brasabex.clovia.backend.Backend.Req;

final class Store {

    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    static final class User {
        int id;
        String email, phone, password, firstName, lastName, gender, dob, anniv, fitSize, qStep = "step1";
        double wallet;
        boolean verified;
        final List<JsonObject> addresses = new ArrayList<>(), notes = new ArrayList<>();
        final JsonObject answers = new JsonObject();
        final Set<String> usedCoupons = new HashSet<>();
    }

    static final class Line {
        int id, product, qty;
        boolean gift;
    }

    static final class Cart {
        int id;
        String owner;
        final List<Line> lines = new ArrayList<>();
    }

    static final class Order {
        int id, cart;
        User user;
        JsonArray items;
        JsonObject address, totals;
        String mode = "", state = "PENDING", coupon, gift, reason;
        long placed;
    }

    /** Totals of a cart for given coupon, partner code and free-gift choice. */
    final class Calc {
        double mrp, sell, bundle, coupon, aff, shipping, giftValue, payable;
        boolean couponOk, affOk;
        String couponMsg, affMsg;
        final Map<String, int[]> offerUnits = new LinkedHashMap<>();
    }

    private static final String[] STAGES = {"PLACED", "PACKED", "SHIPPED", "DELIVERED"};
    private final SecureRandom random = new SecureRandom();
    final JsonObject seed, set;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>(), extras = new LinkedHashMap<>();
    final Map<String, JsonObject> bySlug = new HashMap<>(), coupons = new LinkedHashMap<>();
    final Map<Integer, Object[]> children = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Integer, Cart> carts = new HashMap<>();
    final Map<String, Cart> cartOf = new HashMap<>();
    final Map<String, LinkedHashMap<Integer, JsonObject>> wishlists = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, String> otps = new HashMap<>(), pushTokens = new HashMap<>(), fitSizes = new HashMap<>();
    final Map<String, List<Integer>> recent = new HashMap<>(), hotLists = new HashMap<>();
    final Map<String, JsonObject> boards = new HashMap<>(), devices = new HashMap<>(), whatsApp = new HashMap<>();
    final Map<String, List<String>> logins = new HashMap<>();
    final Map<String, Set<Integer>> swiped = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>(), subscribers = new HashSet<>();
    final List<JsonObject> reviews = new ArrayList<>(), ratings = new ArrayList<>(), notifyRequests = new ArrayList<>();
    int seq = 5000;
    final long started = System.currentTimeMillis();

    Store() {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the class path next to Backend");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        set = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("id").getAsInt(), i = 0;
            products.put(id, p);
            bySlug.put(s(p, "slug"), p);
            for (String size : p.getAsJsonObject("stock").keySet()) children.put(id * 100 + ++i, new Object[]{p, size});
        }
        for (JsonElement e : seed.getAsJsonArray("extras")) extras.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("coupons")) coupons.put(s(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = j.get("id").getAsInt();
            u.email = s(j, "email");
            u.phone = s(j, "phone");
            u.password = s(j, "password");
            u.firstName = s(j, "firstName");
            u.lastName = s(j, "lastName");
            u.gender = s(j, "gender");
            u.dob = s(j, "dob");
            u.wallet = j.get("wallet").getAsDouble();
            u.verified = j.get("verified").getAsBoolean();
            for (JsonElement a : j.getAsJsonArray("addresses")) u.addresses.add(a.getAsJsonObject().deepCopy());
            users.put(u.id, u);
        }
        seed.getAsJsonArray("orders").asList().stream().map(JsonElement::getAsJsonObject)
                .sorted(Comparator.comparingLong(j -> -j.get("minutesAgo").getAsLong())).forEach(this::seedOrder);
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** Whether dotted version a is older than b ("1.0" < "1.2" < "1.10"); an unknown version a is not. */
    static boolean older(String a, String b) {
        if (a == null) return false;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d < 0;
        }
        return false;
    }

    private static int part(String[] version, int i) {
        try {
            return Integer.parseInt(version[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String s(JsonObject o, String... keys) {
        for (String k : keys) if (o != null && o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static String day(int daysAhead) {
        return new SimpleDateFormat("EEE, d MMM", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + daysAhead * 86400000L));
    }

    int setting(String k) {
        return set.get(k).getAsInt();
    }

    JsonArray arr(String key) {
        return seed.getAsJsonArray(key);
    }

    static boolean validEmail(String e) {
        return e != null && e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean validPhone(String p) {
        return p != null && p.trim().matches("[6-9]\\d{9}");
    }

    static Object bad(String message) {
        throw new HttpError(400, message);
    }

    // ---------------------------------------------------------------- identity

    User user(Req r) {
        String auth = r.header("authorization");
        if (blank(auth)) auth = r.header("accesstoken");
        if (blank(auth)) return null;
        return tokens.get(auth.replaceFirst("(?i)^bearer", "").trim());
    }

    User needUser(Req r) {
        User u = user(r);
        if (u == null) throw new HttpError(401, "Authentication credentials were not provided.");
        return u;
    }

    String owner(Req r) {
        User u = user(r);
        if (u != null) return "u" + u.id;
        String app = r.header("cloviaappid");
        return "a" + (blank(app) ? "anonymous" : app);
    }

    User byLogin(String email, String phone) {
        for (User u : users.values()) {
            if (!blank(email) && email.trim().equalsIgnoreCase(u.email)) return u;
            if (blank(email) && !blank(phone) && phone.trim().equals(u.phone)) return u;
        }
        return null;
    }

    List<User> byPhone(String phone) {
        return users.values().stream().filter(u -> !blank(phone) && phone.trim().equals(u.phone)).collect(Collectors.toList());
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    void sendOtp(String to) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(to.trim().toLowerCase(Locale.ROOT), otp);
        // The one-time code is only printed to standard output here, not delivered; the shop's own
        // backend delivers it to the given phone or mailbox, as the "An OTP has been sent to"
        // replies built from this call claim.
        System.out.println("[backend] OTP for " + to.trim() + ": " + otp);
    }

    boolean checkOtp(String to, String otp) {
        return to != null && otp != null && otp.trim().equals(otps.get(to.trim().toLowerCase(Locale.ROOT)));
    }

    JsonObject session(User u, String message) {
        return o("accessToken", newToken(u), "customerId", String.valueOf(u.id), "firstName", u.firstName, "lastName", u.lastName,
                "email", u.email, "phone", u.phone, "gender", u.gender, "wallet", u.wallet, "userCppMember", false,
                "customerAge", age(u), "message", message, "status", "200");
    }

    static int age(User u) {
        try {
            return u.dob == null ? 0 : (int) ((System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(u.dob).getTime()) / 31557600000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject find(String key) {
        if (blank(key)) return null;
        key = key.trim();
        if (key.matches("\\d+")) {
            int id = Integer.parseInt(key);
            if (products.containsKey(id)) return products.get(id);
            return children.containsKey(id) ? (JsonObject) children.get(id)[0] : null;
        }
        if (bySlug.containsKey(key)) return bySlug.get(key);
        for (JsonObject p : products.values()) if (key.equalsIgnoreCase(s(p, "sku"))) return p;
        return null;
    }

    JsonObject needProduct(String key) {
        JsonObject p = find(key);
        if (p == null) throw new HttpError(400, "Product not found");
        return p;
    }

    static int id(JsonObject p) {
        return p.get("id").getAsInt();
    }

    static int unit(JsonObject p) {
        return p.has("sale") ? p.get("sale").getAsInt() : p.get("price").getAsInt();
    }

    int stock(JsonObject p, String size) {
        JsonElement e = p.getAsJsonObject("stock").get(size);
        return e == null ? 0 : e.getAsInt();
    }

    int totalStock(JsonObject p) {
        return p.getAsJsonObject("stock").entrySet().stream().mapToInt(e -> e.getValue().getAsInt()).sum();
    }

    int childId(JsonObject p, String size) {
        for (Map.Entry<Integer, Object[]> e : children.entrySet()) if (e.getValue()[0] == p && e.getValue()[1].equals(size)) return e.getKey();
        return 0;
    }

    JsonObject colour(JsonObject p) {
        for (JsonElement c : arr("colors")) if (c.getAsJsonObject().get("id").getAsInt() == p.get("color").getAsInt()) return c.getAsJsonObject();
        return o("id", 0, "name", "", "rgbcode", "#888888");
    }

    String img(JsonObject p, int n, int w, int h) {
        int rgb = Integer.parseInt(s(colour(p), "rgbcode").substring(1), 16);
        if (n == 2) rgb = (rgb & 0xfefefe) / 2 + 0x7f7f7f;
        if (n == 3) rgb = (rgb & 0xfefefe) / 2;
        return String.format("img:p/%s/%d.png?c=%06x&w=%d&h=%d", s(p, "slug"), n, rgb, w, h);
    }

    String catName(String slug) {
        JsonObject c = seed.getAsJsonObject("categories");
        return c.has(slug) ? c.get(slug).getAsString() : slug;
    }

    JsonObject offerOf(JsonObject p) {
        for (JsonElement e : arr("offers"))
            if (p.getAsJsonArray("categories").contains(e.getAsJsonObject().get("category"))) return e.getAsJsonObject();
        return null;
    }

    float rating(JsonObject p) {
        List<Double> all = new ArrayList<>();
        for (JsonObject x : reviews) if (x.get("product").getAsInt() == id(p) && !x.has("user")) all.add(x.get("rating").getAsDouble());
        for (JsonObject x : ratings) if (x.get("product").getAsInt() == id(p)) all.add(x.get("rating").getAsDouble());
        return all.isEmpty() ? 0f : (float) (Math.round(all.stream().mapToDouble(d -> d).average().orElse(0) * 10) / 10.0);
    }

    JsonObject size(JsonObject p, String size) {
        int q = stock(p, size);
        return o("label", size, "value", size, "productId", childId(p, size), "quantity", String.valueOf(q), "isChecked", false,
                "urgency_message", q > 0 && q <= 2 ? "Only " + q + " left" : null);
    }

    JsonArray sizes(JsonObject p, boolean all) {
        JsonArray a = new JsonArray();
        for (String sz : p.getAsJsonObject("stock").keySet()) if (all || stock(p, sz) > 0) a.add(size(p, sz));
        return a;
    }

    JsonObject product(JsonObject p, String owner, boolean detail) {
        String slug = s(p, "slug"), first = p.getAsJsonArray("categories").get(0).getAsString();
        JsonObject offer = offerOf(p);
        JsonArray cats = new JsonArray(), images = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("categories")) cats.add(o("cat_name", catName(c.getAsString()), "slug", c.getAsString()));
        for (int n = 1; n <= 3; n++) images.add(o("url", img(p, n, 600, 800), "type", "image", "is_direct", true));
        int price = p.get("price").getAsInt(), unit = unit(p);
        JsonObject j = o("productId", String.valueOf(id(p)), "id_product", id(p), "slug", slug, "sku", s(p, "sku"), "name", s(p, "name"),
                "displayName", s(p, "name"), "description", s(p, "description"), "price", String.valueOf(unit),
                "discountedPrice", p.has("sale") ? String.valueOf(price) : null, "soldout", totalStock(p) == 0, "newarrivals", p.has("new") && p.get("new").getAsBoolean(),
                "preorder", false, "beginner", false, "productType", "0", "action", 0, "listing_mode", 0, "is_active", true,
                "smallImage", img(p, 1, 300, 400), "smallImages", o("image", img(p, 1, 300, 400), "thumbnail", img(p, 1, 150, 200),
                        "similarProductThumbnail", img(p, 1, 150, 200)), "images", images,
                "color", s(colour(p), "name"), "color_code", s(colour(p), "rgbcode"), "category", catName(first), "categories", cats,
                "offerTag", offer == null ? null : s(offer, "title"), "category_offer_text", offer == null ? null : s(offer, "title"),
                "star_rating", rating(p), "is_in_wish_list", wishlist(owner).containsKey(id(p)),
                "price_message", unit < price ? "You save Rs." + (price - unit) : null, "max_qty_allowed", setting("maxQty"),
                "size", sizes(p, true), "offline_desc", new JsonArray(), "more_offers", new JsonArray(),
                "show_fit_test_icon", p.getAsJsonArray("categories").contains(new JsonPrimitive("bras")));
        j.add("webengage_data", o("categoryName", catName(first), "categorySlug", first, "product_color", s(colour(p), "name")));
        if (!detail) return j;
        JsonArray colours = new JsonArray(), similar = new JsonArray(), features = new JsonArray();
        for (JsonObject q : products.values()) {
            if (q != p && s(q, "group").equals(s(p, "group"))) colours.add(product(q, owner, false));
            String leaf = p.getAsJsonArray("categories").get(p.getAsJsonArray("categories").size() - 1).getAsString();
            if (q != p && q.getAsJsonArray("categories").contains(new JsonPrimitive(leaf))) similar.add(product(q, owner, false));
        }
        for (Map.Entry<String, JsonElement> st : p.getAsJsonObject("styles").entrySet())
            features.add(o("category_name", st.getKey(), "description", styleName(st.getKey(), st.getValue().getAsString()), "slug", st.getValue().getAsString(), "selected", false));
        String leaf = p.getAsJsonArray("categories").get(p.getAsJsonArray("categories").size() - 1).getAsString();
        j.add("details", j(s(p, "details")));
        j.add("large_images", images);
        j.add("moreColors", colours);
        j.add("product_feature", features);
        j.add("similar_styles", o("category", o("name", catName(leaf), "slug", leaf, "boldName", catName(leaf)), "resultData", similar));
        j.add("wash_and_care", o("product_wash", o("description", s(p, "wash"), "is_washcare_enabled", true),
                "product_suitability", o("description", s(p, "suitability"))));
        j.add("offer", o("status", offer != null, "message", offer == null ? "" : s(offer, "title")));
        j.add("product_size", o("productId", id(p), "size", sizes(p, true), "comboSizes", new JsonArray()));
        j.add("nonreturnable", j(first.equals("panties")));
        if (first.equals("panties")) j.add("nonreturnable_text", j("Panties cannot be returned"));
        j.add("cloesays", j(s(p, "suitability")));
        j.add("sizeCalculaterLinkCM", j("img:sizechart/" + first + "-cm.png?c=f4e1e8&w=800&h=1200"));
        j.add("sizeCalculaterLinkInch", j("img:sizechart/" + first + "-inch.png?c=e1e8f4&w=800&h=1200"));
        return j;
    }

    String styleName(String group, String value) {
        for (JsonElement g : arr("styles"))
            if (s(g.getAsJsonObject(), "title").equals(group))
                for (JsonElement d : g.getAsJsonObject().getAsJsonArray("data"))
                    if (s(d.getAsJsonObject(), "value").equals(value)) return s(d.getAsJsonObject(), "name");
        return value;
    }

    JsonObject listJson(List<JsonObject> list, String owner, int count, int offset, int limit) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list) a.add(product(p, owner, false));
        return o("products", a, "count", count, "offset", offset, "limit", limit, "lead", "", "is_hot_or_not_active", false);
    }

    List<JsonObject> inCategory(String slug) {
        if (blank(slug) || slug.equals("all")) return new ArrayList<>(products.values());
        for (JsonElement e : arr("offers"))
            if (s(e.getAsJsonObject(), "slug").equals(slug)) slug = s(e.getAsJsonObject(), "category");
        JsonPrimitive c = new JsonPrimitive(slug);
        return products.values().stream().filter(p -> p.getAsJsonArray("categories").contains(c)).collect(Collectors.toList());
    }

    boolean matches(JsonObject p, String text) {
        String hay = (s(p, "name") + " " + s(p, "description") + " " + s(colour(p), "name") + " "
                + p.getAsJsonArray("categories").asList().stream().map(c -> catName(c.getAsString())).collect(Collectors.joining(" "))).toLowerCase(Locale.ROOT);
        for (String w : text.toLowerCase(Locale.ROOT).split("\\s+")) if (!w.isEmpty() && !hay.contains(w.replaceAll("s$", ""))) return false;
        return true;
    }

    /** The listing: category or search, then price, colour, size and style filters, sort and page. */
    Object listing(Req r, boolean filterOnly) {
        String search = r.p("searchText"), sort = r.p("sort"), sku = r.p("sku"), price = r.p("price");
        List<JsonObject> base = inCategory(r.p("categorySlug"));
        if (!blank(search)) base.removeIf(p -> !matches(p, search));
        if (!blank(sku)) base.removeIf(p -> !sku.equalsIgnoreCase(s(p, "sku")));
        if (!blank(price) && !price.equals("all")) base.removeIf(p -> !inPrice(unit(p), price));
        Set<String> colours = sel(r.p("color")), sizes = sel(r.p("size"));
        JsonObject styleSel = styleSel(r.p("style"));
        List<JsonObject> list = new ArrayList<>(base);
        list.removeIf(p -> !colours.isEmpty() && !colours.contains(String.valueOf(p.get("color").getAsInt())));
        list.removeIf(p -> !sizes.isEmpty() && p.getAsJsonObject("stock").keySet().stream().noneMatch(sz -> sizes.contains(sz) && stock(p, sz) > 0));
        list.removeIf(p -> !styleOk(p, styleSel));
        Comparator<JsonObject> by = Comparator.comparingInt(p -> -p.get("popularity").getAsInt());
        if ("price_asc".equals(sort)) by = Comparator.comparingInt(Store::unit);
        if ("price_desc".equals(sort)) by = Comparator.comparingInt(p -> -unit(p));
        if ("new".equals(sort)) by = Comparator.comparingInt(p -> p.has("new") && p.get("new").getAsBoolean() ? -100000 - id(p) : -id(p));
        if ("discount".equals(sort)) by = Comparator.comparingDouble(p -> (double) unit(p) / p.get("price").getAsInt());
        list.sort(by);
        JsonObject filter = facets(base, colours, sizes, styleSel);
        if (filterOnly) return o("filter", filter);
        int offset = Math.max(0, r.pi(0, "offset")), limit = r.pi(20, "limit");
        if (limit <= 0) limit = 20;
        String owner = owner(r);
        JsonObject j = listJson(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())), owner, list.size(), offset, limit);
        j.add("filter", filter);
        j.add("sorting", arr("sorting"));
        JsonArray cats = new JsonArray(), tabs = new JsonArray();
        if (!blank(search))
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("categories").entrySet())
                if (c.getValue().getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT).trim()))
                    cats.add(o("name", c.getValue().getAsString(), "slug", c.getKey(), "boldName", "<b>" + c.getValue().getAsString() + "</b>"));
        j.add("categorys", cats);
        for (JsonElement g : filter.getAsJsonArray("style"))
            if (tabs.size() == 0 && g.getAsJsonObject().getAsJsonArray("data").size() > 1)
                for (JsonElement d : g.getAsJsonObject().getAsJsonArray("data"))
                    tabs.add(o("name", s(d.getAsJsonObject(), "name"), "value", s(g.getAsJsonObject(), "title") + "," + s(d.getAsJsonObject(), "name") + "," + s(d.getAsJsonObject(), "value")));
        j.add("filter_category_tab", tabs);
        for (JsonElement e : arr("offers")) { // a sale category's banner says when the sale ends, counted from the stand-in's start
            JsonObject sale = e.getAsJsonObject();
            if (s(sale, "slug").equals(r.p("categorySlug")) && sale.has("hours"))
                j.add("categoryBanner", o("title", s(sale, "title"), "categorySlug", s(sale, "slug"), "image", s(sale, "image"), "action", 0,
                        "end_date", date(started + sale.get("hours").getAsLong() * 3600000L)));
        }
        return j;
    }

    static boolean inPrice(int v, String ranges) {
        for (String range : ranges.split("[|,]")) {
            String[] ab = range.trim().split("-");
            try {
                if (ab.length == 2 && v >= Double.parseDouble(ab[0].trim()) && v <= Double.parseDouble(ab[1].trim())) return true;
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad price range");
            }
        }
        return false;
    }

    static Set<String> sel(String v) {
        Set<String> out = new LinkedHashSet<>();
        if (!blank(v) && !v.equals("all")) for (String x : v.split("[|,]")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static JsonObject styleSel(String v) {
        if (blank(v) || v.equals("all")) return new JsonObject();
        try {
            return JsonParser.parseString(v).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "Bad style filter");
        }
    }

    static boolean styleOk(JsonObject p, JsonObject styleSel) {
        for (Map.Entry<String, JsonElement> g : styleSel.entrySet()) {
            String has = s(p.getAsJsonObject("styles"), g.getKey());
            if (has == null || !g.getValue().getAsJsonObject().has(has)) return false;
        }
        return true;
    }

    JsonObject facets(List<JsonObject> base, Set<String> colours, Set<String> sizes, JsonObject styleSel) {
        JsonArray cs = new JsonArray(), ss = new JsonArray(), st = new JsonArray();
        for (JsonElement c : arr("colors")) {
            String id = c.getAsJsonObject().get("id").getAsString();
            long n = base.stream().filter(p -> p.get("color").getAsString().equals(id)).count();
            if (n > 0) cs.add(o("id", Integer.parseInt(id), "name", s(c.getAsJsonObject(), "name"), "rgbcode", s(c.getAsJsonObject(), "rgbcode"),
                    "quantity", String.valueOf(n), "isChecked", colours.contains(id)));
        }
        Map<String, Integer> sizeCount = new LinkedHashMap<>();
        for (JsonObject p : base) for (String sz : p.getAsJsonObject("stock").keySet()) if (stock(p, sz) > 0) sizeCount.merge(sz, 1, Integer::sum);
        sizeCount.forEach((sz, n) -> ss.add(o("label", sz, "value", sz, "quantity", String.valueOf(n), "isChecked", sizes.contains(sz))));
        for (JsonElement g : arr("styles")) {
            String title = s(g.getAsJsonObject(), "title");
            JsonArray data = new JsonArray();
            for (JsonElement d : g.getAsJsonObject().getAsJsonArray("data")) {
                String v = s(d.getAsJsonObject(), "value");
                long n = base.stream().filter(p -> v.equals(s(p.getAsJsonObject("styles"), title))).count();
                boolean on = styleSel.has(title) && styleSel.getAsJsonObject(title).has(v);
                if (n > 0) data.add(o("name", s(d.getAsJsonObject(), "name"), "value", v, "quantity", String.valueOf(n), "isChecked", on));
            }
            if (data.size() > 0) st.add(o("title", title, "data", data, "checked", styleSel.has(title), "expand", false));
        }
        return o("color", cs, "size", ss, "style", st, "colorCount", String.valueOf(colours.size()), "sizeCount", String.valueOf(sizes.size()),
                "styleCount", String.valueOf(styleSel.size()));
    }

    JsonObject availableSize(Req r, boolean all) {
        JsonObject p = needProduct(r.g(1));
        return o("productId", 0, "is_in_wish_list", wishlist(owner(r)).containsKey(id(p)), "size", sizes(p, all), "comboSizes", new JsonArray(),
                "auto_select_message", null);
    }

    Object detail(Req r) {
        JsonObject p = needProduct(r.g(1));
        String owner = owner(r);
        List<Integer> seen = recent.computeIfAbsent(owner, k -> new ArrayList<>());
        seen.remove((Integer) id(p));
        seen.add(0, id(p));
        return product(p, owner, true);
    }

    JsonObject similar(Req r, String kind) {
        JsonObject p = needProduct(r.g(1));
        String owner = owner(r);
        List<JsonObject> list = new ArrayList<>();
        String leaf = p.getAsJsonArray("categories").get(p.getAsJsonArray("categories").size() - 1).getAsString();
        for (JsonObject q : products.values()) {
            if (q == p || totalStock(q) == 0) continue;
            boolean sameLeaf = q.getAsJsonArray("categories").contains(new JsonPrimitive(leaf));
            boolean sameTop = q.getAsJsonArray("categories").get(0).equals(p.getAsJsonArray("categories").get(0));
            if (kind.equals("similar") ? sameLeaf : kind.equals("set") ? !sameTop : sameTop && !sameLeaf) list.add(q);
        }
        if (kind.equals("bought")) // what other shoppers ordered together with this product
            for (Order o : orders.values())
                if (o.state.equals("PLACED") && o.items.toString().contains("\"parent\":" + id(p)))
                    for (JsonElement it : o.items) {
                        JsonObject q = products.get(it.getAsJsonObject().get("parent").getAsInt());
                        if (q != null && q != p && !list.contains(q)) list.add(0, q);
                    }
        JsonObject j = listJson(list, owner, list.size(), 0, list.size());
        if ("true".equals(r.p("buy_again_flag"))) // asked from buy again: no button chosen, the size is picked on adding
            for (int i = 0; i < list.size(); i++) withButton(j.getAsJsonArray("products").get(i).getAsJsonObject(), list.get(i), null, 0, false, false, false, false, false);
        if (kind.equals("set")) return o("products", j.get("products"), "showProducts", !list.isEmpty());
        j.addProperty("Title", kind.equals("similar") ? "Similar styles" : "People also bought");
        j.addProperty("show_similar_product", kind.equals("similar") && !list.isEmpty());
        j.addProperty("show_people_also_bought", kind.equals("bought") && !list.isEmpty());
        return j;
    }

    List<JsonObject> ordered(User u) {
        List<JsonObject> out = new ArrayList<>();
        if (u != null)
            for (Order o : orders.values())
                if (o.user == u && List.of(STAGES).contains(o.state))
                    for (JsonElement it : o.items) {
                        JsonObject q = products.get(it.getAsJsonObject().get("parent").getAsInt());
                        if (q != null && !out.contains(q)) out.add(q);
                    }
        return out;
    }

    /** The user's bought products, last bought first, each with what can be done now about the size bought last. */
    Object buyAgain(Req r) {
        User u = user(r);
        Map<JsonObject, String> lastSize = new LinkedHashMap<>();
        Map<JsonObject, Integer> bought = new HashMap<>();
        orders.values().stream().filter(o -> o.user == u && u != null && List.of(STAGES).contains(o.state)).sorted((x, y) -> Long.compare(y.placed, x.placed))
                .forEach(o -> o.items.forEach(e -> {
                    JsonObject it = e.getAsJsonObject(), p = products.get(it.get("parent").getAsInt());
                    if (p == null) return;
                    lastSize.putIfAbsent(p, s(it, "size"));
                    bought.merge(p, it.get("quantity").getAsInt(), Integer::sum);
                }));
        JsonArray list = new JsonArray();
        lastSize.forEach((p, size) -> {
            String top = p.getAsJsonArray("categories").get(0).getAsString();
            boolean inStock = stock(p, size) > 0, soldOut = totalStock(p) == 0;
            boolean colour = !inStock && !soldOut && products.values().stream().anyMatch(q -> q != p && s(q, "group").equals(s(p, "group")) && stock(q, size) > 0);
            boolean similarFit = !inStock && !soldOut && !colour && products.values().stream()
                    .anyMatch(q -> q != p && q.getAsJsonArray("categories").get(0).getAsString().equals(top) && stock(q, size) > 0);
            JsonObject j = withButton(product(p, owner(r), false), p, size, bought.get(p), inStock, colour, similarFit,
                    !inStock && !soldOut && !colour && !similarFit, soldOut);
            j.addProperty("buy_again_msg", "Bought " + bought.get(p) + " in all, last in size " + size);
            list.add(j);
        });
        return o("products", list, "count", list.size());
    }

    /** A listed product with its buy-again button for the given size (the flags pick the button). */
    JsonObject withButton(JsonObject j, JsonObject p, String size, int bought, boolean again, boolean colour, boolean similarFit,
                          boolean notify, boolean recommend) {
        j.add("product_size", o("productId", id(p), "comboSizes", new JsonArray(), "size", sizes(p, true)));
        JsonArray sizes = new JsonArray();
        if (size != null) sizes.add(size);
        j.add("buy_again_products_button_details", o("product_id_to_add", size == null ? 0 : childId(p, size), "id", id(p), "name", s(p, "name"),
                "slug", s(p, "slug"), "sku", s(p, "sku"), "rounded_up_unit_price", unit(p), "old_price", p.get("price").getAsInt(),
                "buy_again", again, "buy_more_color", colour, "similar_fit", similarFit, "notify_me", notify, "view_recommendation", recommend,
                "purchased_size", size, "purchased_count", bought, "combo_sizes", sizes));
        return j;
    }

    JsonObject recommendations(Req r) {
        String owner = owner(r);
        Set<String> cats = new HashSet<>();
        List<Integer> seen = new ArrayList<>(recent.getOrDefault(owner, List.of()));
        seen.addAll(wishlist(owner).keySet());
        for (JsonObject q : ordered(user(r))) seen.add(id(q));
        for (int id : seen) if (products.containsKey(id)) cats.add(products.get(id).getAsJsonArray("categories").get(0).getAsString());
        List<JsonObject> list = products.values().stream().filter(p -> totalStock(p) > 0 && !seen.contains(id(p))
                && (cats.isEmpty() || cats.contains(p.getAsJsonArray("categories").get(0).getAsString()))).collect(Collectors.toList());
        JsonObject j = listJson(list, owner, list.size(), 0, list.size());
        j.addProperty("Title", "Recommended for you");
        j.addProperty("show_my_recommandations", !list.isEmpty());
        return j;
    }

    // ---------------------------------------------------------------- wishlist

    LinkedHashMap<Integer, JsonObject> wishlist(String owner) {
        return wishlists.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    JsonObject wishlistJson(Req r) {
        String owner = owner(r);
        List<JsonObject> all = new ArrayList<>(wishlist(owner).values());
        int offset = r.pi(0, "offset"), limit = r.pi(100, "limit");
        JsonArray a = new JsonArray();
        for (JsonObject w : all.subList(Math.min(offset, all.size()), Math.min(offset + Math.max(limit, 1), all.size()))) {
            JsonObject p = products.get(w.get("product").getAsInt());
            JsonObject item = w.deepCopy();
            item.add("product_details", product(p, owner, false));
            a.add(item);
        }
        return o("products", a, "count", all.size(), "offset", offset, "limit", limit,
                "event_data", o("itemsCount", String.valueOf(all.size())));
    }

    List<JsonObject> items(JsonElement body) {
        List<JsonObject> out = new ArrayList<>();
        if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) out.add(e.getAsJsonObject());
        else if (body.isJsonObject()) out.add(body.getAsJsonObject());
        return out;
    }

    Object wishSave(Req r) {
        LinkedHashMap<Integer, JsonObject> w = wishlist(owner(r));
        List<JsonObject> in = items(r.body);
        if (in.isEmpty()) return bad("No product given");
        for (JsonObject x : in) {
            JsonObject p = needProduct(s(x, "product"));
            w.put(id(p), o("id", ++seq, "product", id(p), "child_product", x.has("child_product") ? x.get("child_product") : j(0),
                    "first_combo_size", s(x, "first_combo_size"), "second_combo_size", s(x, "second_combo_size"), "multi_combo_size", s(x, "multi_combo_size")));
        }
        return "Product added to your wishlist";
    }

    Object wishDelete(Req r) {
        LinkedHashMap<Integer, JsonObject> w = wishlist(owner(r));
        for (JsonObject x : items(r.body)) {
            JsonObject p = find(s(x, "product"));
            if (p != null) w.remove(id(p));
        }
        return "Product removed from your wishlist";
    }

    // ---------------------------------------------------------------- cart

    Cart cartFor(String owner) {
        Cart c = cartOf.get(owner);
        if (c == null) {
            c = new Cart();
            c.id = ++seq;
            c.owner = owner;
            carts.put(c.id, c);
            cartOf.put(owner, c);
        }
        return c;
    }

    /** The cart named in the path when it is the caller's; otherwise (or for a hard-coded id) the caller's own cart. */
    Cart cart(Req r, String id) {
        String owner = owner(r);
        Cart c = id != null && id.matches("\\d+") ? carts.get(Integer.parseInt(id)) : null;
        return c != null && c.owner.equals(owner) ? c : cartFor(owner);
    }

    Line line(Cart c, String itemId) {
        for (Line l : c.lines) if (String.valueOf(l.id).equals(itemId)) return l;
        throw new HttpError(404, "Cart item not found");
    }

    Cart cartOfItem(Req r, String itemId) {
        Cart c = cartFor(owner(r));
        for (Line l : c.lines) if (String.valueOf(l.id).equals(itemId)) return c;
        throw new HttpError(404, "Cart item not found");
    }

    /** Extras (wrap, pouch, donation) and the free gift only go with a bag that holds something bought. */
    void prune(Cart c) {
        if (c.lines.stream().allMatch(l -> l.gift || extras.containsKey(l.product))) c.lines.clear();
    }

    int count(Cart c) {
        return c.lines.stream().filter(l -> !extras.containsKey(l.product)).mapToInt(l -> l.qty).sum();
    }

    JsonObject lineProduct(Line l) {
        return children.containsKey(l.product) ? (JsonObject) children.get(l.product)[0] : null;
    }

    Object addToCart(Req r) {
        String pid = r.p("product");
        if (pid == null || !pid.trim().matches("\\d+") || !children.containsKey(Integer.parseInt(pid.trim()))) return bad("Choose a size");
        Object[] ch = children.get(Integer.parseInt(pid));
        JsonObject p = (JsonObject) ch[0];
        int qty = Math.max(1, r.pi(1, "quantity"));
        Cart c = r.p("cart") != null ? cart(r, r.p("cart")) : cartFor(owner(r));
        Line l = c.lines.stream().filter(x -> x.product == Integer.parseInt(pid) && !x.gift).findFirst().orElse(null);
        int want = (l == null ? 0 : l.qty) + qty, have = stock(p, (String) ch[1]);
        if (have <= 0) return bad("This size is out of stock");
        if (l == null) {
            l = new Line();
            l.id = ++seq;
            l.product = Integer.parseInt(pid);
            c.lines.add(l);
        }
        l.qty = Math.min(Math.min(want, have), setting("maxQty"));
        JsonObject it = lineJson(c, l, new HashMap<>());
        return o("id", l.id, "cart", c.id, "product", l.product, "quantity", l.qty, "product_detail", it.get("product_detail"),
                "offer_data", it.get("offer_data"), "stock", it.get("stock"), "product_variation_sku", it.get("product_variation_sku"),
                "max_qty_allowed", it.get("max_qty_allowed"), "combo_sizes", // the combo sizes sent, empty for a single-size product
                r.body.isJsonObject() && r.body.getAsJsonObject().get("combo_sizes") instanceof JsonObject ? r.body.getAsJsonObject().get("combo_sizes") : new JsonObject());
    }

    JsonObject setQuantity(Req r, String itemId) {
        Cart c = cartOfItem(r, itemId);
        Line l = line(c, itemId);
        int q = r.pi(l.qty, "quantity");
        if (q <= 0) c.lines.remove(l);
        else l.qty = Math.min(q, setting("maxQty"));
        prune(c);
        return cartJson(r, c, null, null);
    }

    Calc calc(Cart c, User u, String code, String aff) {
        Calc k = new Calc();
        List<Integer> units = new ArrayList<>();
        for (Line l : c.lines) {
            JsonObject p = lineProduct(l);
            JsonObject x = extras.get(l.product);
            if (l.gift) {
                k.giftValue += p.get("price").getAsInt() * l.qty;
                continue;
            }
            int mrp = p != null ? p.get("price").getAsInt() : x.get("price").getAsInt(), sale = p != null ? unit(p) : mrp;
            k.mrp += mrp * l.qty;
            k.sell += sale * l.qty;
            JsonObject offer = p == null ? null : offerOf(p);
            if (offer != null) for (int i = 0; i < l.qty; i++) units.add(sale * 1000 + arr("offers").asList().indexOf(offer));
        }
        for (JsonElement e : arr("offers")) { // bundle offers: every full group of qty units costs the offer price
            JsonObject offer = e.getAsJsonObject();
            int idx = arr("offers").asList().indexOf(offer), qty = offer.get("qty").getAsInt();
            List<Integer> mine = units.stream().filter(v -> v % 1000 == idx).map(v -> v / 1000).sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            int groups = mine.size() / qty;
            double grouped = mine.subList(0, groups * qty).stream().mapToInt(v -> v).sum();
            k.bundle += Math.max(0, grouped - groups * offer.get("price").getAsDouble());
            k.offerUnits.put(s(offer, "slug"), new int[]{mine.size(), groups});
        }
        double base = k.sell - k.bundle;
        if (!blank(code)) {
            JsonObject cp = coupons.get(code.trim().toUpperCase(Locale.ROOT));
            if (cp == null) k.couponMsg = "Invalid coupon code";
            else if (date(System.currentTimeMillis()).compareTo(s(cp, "end")) > 0) k.couponMsg = "This coupon has expired";
            else if (cp.has("owner") && (u == null || u.id != cp.get("owner").getAsInt())) k.couponMsg = "This coupon is not valid for your account";
            else if (cp.has("notFor") && u != null && u.id == cp.get("notFor").getAsInt()) k.couponMsg = "You cannot use your own referral code";
            else if (u != null && u.usedCoupons.contains(s(cp, "code")) && cp.has("single")) k.couponMsg = "You have already used this coupon";
            else if (base < cp.get("min").getAsInt()) k.couponMsg = "Shop for Rs." + fmt(cp.get("min").getAsInt() - base) + " more to use this coupon";
            else {
                k.coupon = cp.has("percent") ? Math.min(base * cp.get("percent").getAsInt() / 100.0, cp.has("max") ? cp.get("max").getAsInt() : base)
                        : Math.min(cp.get("amount").getAsInt(), base);
                k.coupon = Math.round(k.coupon);
                k.couponOk = true;
                k.couponMsg = "Coupon " + s(cp, "code") + " applied. You saved Rs." + fmt(k.coupon);
            }
        }
        if (!blank(aff)) {
            JsonObject a = null;
            for (JsonElement e : arr("affiliates")) if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(aff.trim())) a = e.getAsJsonObject();
            if (a == null) k.affMsg = "Invalid partner code";
            else {
                k.aff = Math.round((base - k.coupon) * a.get("percent").getAsInt() / 100.0);
                k.affOk = true;
                k.affMsg = s(a, "text");
            }
        }
        double due = Math.max(0, base - k.coupon - k.aff);
        k.shipping = c.lines.isEmpty() || due >= setting("freeShippingAbove") ? 0 : setting("shippingCharge");
        k.payable = due + k.shipping;
        return k;
    }

    JsonObject lineJson(Cart c, Line l, Map<String, int[]> offerUnits) {
        JsonObject p = lineProduct(l), x = extras.get(l.product);
        String size = p == null ? "" : (String) children.get(l.product)[1];
        int have = p == null ? 99 : stock(p, size), price = l.gift ? 0 : p == null ? x.get("price").getAsInt() : unit(p);
        String name = p == null ? s(x, "name") : s(p, "name"), sku = p == null ? s(x, "sku") : s(p, "sku");
        String thumb = p == null ? "img:x/" + sku + ".png?c=" + s(x, "colour") + "&w=150&h=200" : img(p, 1, 150, 200);
        JsonObject offer = p == null || l.gift ? null : offerOf(p);
        String offerMsg = "";
        boolean remaining = false;
        if (offer != null && offerUnits.containsKey(s(offer, "slug"))) {
            int[] u = offerUnits.get(s(offer, "slug"));
            int q = offer.get("qty").getAsInt(), left = (q - u[0] % q) % q;
            remaining = left > 0;
            offerMsg = remaining ? "Add " + left + " more to get " + s(offer, "title") : "Offer applied: " + s(offer, "title");
        }
        boolean ok = have >= l.qty;
        String stockMsg = have == 0 ? "Out of stock" : "Only " + have + " left in stock";
        return o("id", l.id, "cart", c.id, "product", l.product, "quantity", l.qty, "QuantityValue", l.qty, "name", name, "sku", sku,
                "slug", p == null ? null : s(p, "slug"), "thumbnail", thumb, "size", size, "price", price, "totalPrice", price * l.qty,
                "couponDiscount", 0, "category", p == null ? "" : catName(p.getAsJsonArray("categories").get(0).getAsString()),
                "productType", p == null ? x.get("type").getAsInt() : 0, "offer", offer != null, "offerMessage", offerMsg,
                "message", l.gift ? "Free gift" : "", "urgency_message", p != null && have > 0 && have <= 2 ? "Only " + have + " left" : null,
                "product_variation_sku", p == null ? sku : sku + "-" + size, "max_qty_allowed", l.gift ? 1 : Math.min(setting("maxQty"), Math.max(have, 1)),
                "allow_qty_edit", !l.gift && p != null, "show_more_offers", false, "more_offers", new JsonArray(),
                "avaliableSize", p == null ? new JsonArray() : sizes(p, true),
                "product_detail", o("id", l.product, "parent_id", p == null ? null : String.valueOf(id(p)), "name", name, "sku", sku,
                        "slug", p == null ? null : s(p, "slug"), "price", String.valueOf(price), "size", size, "thumbnail", thumb,
                        "product_type", p == null ? x.get("type").getAsInt() : 0, "is_active", true,
                        "offline_msj", p != null && p.has("offline") ? s(p.getAsJsonObject("offline"), "msg") : null,
                        "offline_desc", p != null && p.has("offline") ? p.getAsJsonObject("offline").get("stores") : new JsonArray()),
                "stock", o("status", ok, "msg", ok ? null : stockMsg),
                "offer_data", o("category_name", offer == null ? "" : s(offer, "title"), "category_slug", offer == null ? "" : s(offer, "slug"),
                        "sku", sku, "is_offer_remaining", remaining, "msg", offerMsg));
    }

    JsonObject cartJson(Req r, Cart c, String code, String aff) {
        User u = user(r);
        if (code == null) code = r.p("coupon_code");
        if (aff == null) aff = r.p("affiliation_code");
        String gift = r.p("upgrade_selected_option");
        Calc k = calc(c, u, code, aff);
        JsonArray lines = new JsonArray(), remaining = new JsonArray(), events = new JsonArray();
        for (Line l : c.lines) {
            JsonObject it = lineJson(c, l, k.offerUnits);
            lines.add(it);
            events.add(o("id", l.product, "name", s(it, "name"), "size", s(it, "size"), "quantity", String.valueOf(l.qty),
                    "discountedPrice", s(it, "price"), "productImage", s(it, "thumbnail"), "categoryNames", s(it, "category")));
        }
        for (JsonElement e : arr("offers")) {
            int[] u2 = k.offerUnits.get(s(e.getAsJsonObject(), "slug"));
            int q = e.getAsJsonObject().get("qty").getAsInt();
            if (u2 != null && u2[0] % q != 0)
                remaining.add(o("msg", "Add " + (q - u2[0] % q) + " more to get " + s(e.getAsJsonObject(), "title"), "categoryName",
                        catName(s(e.getAsJsonObject(), "category")), "categorySlug", s(e.getAsJsonObject(), "slug"), "totalOfferQuantity", q, "images", new JsonArray()));
        }
        JsonObject fg = seed.getAsJsonObject("freeGift");
        double due = k.payable - k.shipping;
        boolean giftOn = !c.lines.isEmpty() && due >= setting("freeGiftAbove");
        JsonArray options = new JsonArray();
        for (JsonElement opt : fg.getAsJsonArray("options")) options.add(o("value", opt.getAsString()));
        JsonObject upgrade = giftOn ? o("cat_gift_id", s(fg, "id"), "message", "You get a free " + s(fg, "name") + ". Choose its size",
                "thumbnail", "img:gift.png?c=" + s(fg, "colour") + "&w=150&h=150", "options", options,
                "optionSelected", !blank(gift) && fg.getAsJsonArray("options").contains(new JsonPrimitive(gift)) ? gift : null) : new JsonObject();
        String upMsg = giftOn || c.lines.isEmpty() ? null : "Shop for Rs." + fmt(setting("freeGiftAbove") - due) + " more to get a free " + s(fg, "name");
        JsonObject attr = o("sub_total", fmt(k.mrp), "offer_discount", fmt(k.mrp - k.sell + k.bundle), "coupon_discount", fmt(k.coupon),
                "coupon_code", k.couponOk ? code.trim().toUpperCase(Locale.ROOT) : null, "coupon_code_status", k.couponOk, "coupon_code_msg", k.couponMsg,
                "affiliation_code", k.affOk ? aff.trim() : null, "affiliation_code_status", k.affOk, "affiliation_msg", k.affMsg,
                "affiliation_text", k.affOk ? k.affMsg : null, "affiliation_coupon_discount", fmt(k.aff), "is_coupon_emp_code", false,
                "tax_amount", "0", "is_tax_enable", false, "free_gift_amount", fmt(k.giftValue), "total", fmt(due), "cart_total", k.payable,
                "card_type", 0, "upgrade", upgrade, "upgrade_option", o("message", upMsg), "all_category_free_gifts", new JsonArray(),
                "gift_wrap_data", extraJson(c, 3), "donate_mask_data", j(List.of(extraJson(c, 5))), "optional_cart_gifts", extraJson(c, 4));
        String ship = c.lines.isEmpty() ? null : k.shipping > 0 ? "Add Rs." + fmt(setting("freeShippingAbove") - due) + " more for free delivery (Rs." + setting("shippingCharge") + " delivery charge included)" : "Your order ships free";
        Line giftLine = c.lines.stream().filter(l -> l.gift).findFirst().orElse(null);
        return o("cart_items", lines, "cart_attr", attr, "free_gift_message", giftOn, "skipGift", false, "card_type", "0",
                "user_convergence_msg", giftLine == null ? null : "Your free " + s(lineProduct(giftLine), "name") + " is in your bag",
                "shipping_info", ship == null ? null : o("titleText", ship, "dialogText", "Orders of Rs." + setting("freeShippingAbove")
                        + " or more ship free. Smaller orders carry a Rs." + setting("shippingCharge") + " delivery charge."),
                "remaining_offers", o("titleText", remaining.size() > 0 ? "Offers you are close to" : null, "result", remaining),
                "event_data", o("itemsCount", String.valueOf(count(c)), "totalValue", fmt(k.payable), "productDetails", events));
    }

    JsonObject extraJson(Cart c, int type) {
        JsonObject x = extras.values().stream().filter(e -> e.get("type").getAsInt() == type).findFirst().orElseThrow();
        int xid = x.get("id").getAsInt();
        String thumb = "img:x/" + s(x, "sku") + ".png?c=" + s(x, "colour") + "&w=150&h=150";
        if (type == 4) return o("productId", xid, "productSku", s(x, "sku"), "name", s(x, "name"), "logo", thumb, "tolTipMsg", s(x, "label"));
        return o("product_id", xid, "isActive", true, "is_available", true, "is_added", c.lines.stream().anyMatch(l -> l.product == xid),
                "lable_text", s(x, "label"), "dilog_headerText", s(x, "name"), "dilog_text", s(x, "text"), "tooltip", s(x, "text"),
                "sku", s(x, "sku"), "name", s(x, "name"), "thumbnail", thumb, "size", "");
    }

    Object extra(Req r, boolean add, String key) {
        Cart c = cart(r, r.g(1));
        JsonObject x = null;
        for (JsonObject e : extras.values())
            if (String.valueOf(e.get("type").getAsInt()).equals(key) || e.get("id").getAsString().equals(key) || s(e, "sku").equalsIgnoreCase(String.valueOf(key))) x = e;
        if (x == null) return bad("Unknown item");
        int xid = x.get("id").getAsInt();
        c.lines.removeIf(l -> l.product == xid);
        if (add) {
            if (c.lines.isEmpty()) return bad("Your bag is empty");
            Line l = new Line();
            l.id = ++seq;
            l.product = xid;
            l.qty = 1;
            c.lines.add(l);
        }
        return cartJson(r, c, null, null);
    }

    Object freeGift(Req r, boolean add) {
        User u = user(r);
        Cart c = cartFor(owner(r));
        String pid = r.p("product_id");
        if (!add) {
            c.lines.removeIf(l -> l.gift);
            return o("status", true, "error_flag", false, "added_product", pid);
        }
        JsonObject p = find(pid);
        String size = r.p("size");
        if (u == null) return o("status", false, "error_flag", true, "error_msg", "Please log in to claim your free gift");
        if (!ordered(u).isEmpty()) return o("status", false, "error_flag", true, "error_msg", "The free gift is for your first order only");
        if (p == null || !arr("convergence").contains(p.get("id")) || stock(p, String.valueOf(size)) <= 0)
            return o("status", false, "error_flag", true, "error_msg", "This gift is not available in that size");
        c.lines.removeIf(l -> l.gift);
        if (c.lines.stream().allMatch(x -> extras.containsKey(x.product)))
            return o("status", false, "error_flag", true, "error_msg", "Add an item to your bag first");
        Line l = new Line();
        l.id = ++seq;
        l.product = childId(p, size);
        l.qty = 1;
        l.gift = true;
        c.lines.add(l);
        return o("status", true, "error_flag", false, "added_product", String.valueOf(id(p)));
    }

    JsonObject freeGiftList(Req r, String rest) {
        if (rest != null) Backend.parseQuery(r.query, rest);
        User u = user(r);
        if (u == null && !blank(r.p("email"))) u = byLogin(r.p("email"), null);
        boolean ok = u == null || ordered(u).isEmpty(); // guests see the gifts; adding one asks them to log in
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("convergence")) list.add(products.get(e.getAsInt()));
        JsonObject j = listJson(list, owner(r), list.size(), 0, list.size());
        Cart c = cartFor(owner(r));
        for (JsonElement e : j.getAsJsonArray("products")) {
            e.getAsJsonObject().addProperty("discountedPrice", "0");
            e.getAsJsonObject().addProperty("selected", c.lines.stream().anyMatch(l -> l.gift && id(lineProduct(l)) == e.getAsJsonObject().get("id_product").getAsInt()));
        }
        j.addProperty("terms", "One free gift per customer on the first order. Add any item to your bag and pick your gift.");
        j.addProperty("showUserConvergence", ok);
        if (!ok) j.addProperty("error", "The free gift is for your first order only");
        return j;
    }

    // ---------------------------------------------------------------- addresses

    JsonObject address(Req r, JsonObject a) {
        String name = r.p("addressee"), street = r.p("street1"), city = r.p("city"), state = r.p("state"), pin = r.p("postal_code", "postalCode"),
                phone = r.p("phone");
        if (blank(name) || blank(street) || blank(city) || blank(state)) throw new HttpError(400, "Name, address, city and state are required");
        if (pin == null || !pin.trim().matches("\\d{6}")) throw new HttpError(400, "Enter a 6-digit pincode");
        if (!validPhone(phone)) throw new HttpError(400, "Enter a 10-digit mobile number");
        String now = date(System.currentTimeMillis());
        if (a == null) a = o("id", ++seq, "created_at", now, "isChecked", false);
        for (String[] k : new String[][]{{"addressee", name}, {"street1", street}, {"street2", r.p("street2")}, {"city", city}, {"state", state},
                {"postal_code", pin.trim()}, {"phone", phone.trim()}, {"alt_phone", r.p("alt_phone", "altPhone")},
                {"address_type", r.p("address_type", "addressType")}, {"updated_at", now}})
            if (k[1] != null) a.addProperty(k[0], k[1]);
        a.addProperty("is_default_shipping", "true".equals(r.p("is_default_shipping")));
        return a;
    }

    JsonObject addressById(User u, String id) {
        for (JsonObject a : u.addresses) if (a.get("id").getAsString().equals(id)) return a;
        throw new HttpError(404, "Address not found");
    }

    void makeDefault(User u, JsonObject a) {
        if (a.get("is_default_shipping").getAsBoolean() || u.addresses.size() == 1)
            for (JsonObject x : u.addresses) x.addProperty("is_default_shipping", x == a);
    }

    JsonObject billing(User u) {
        JsonObject a = u.addresses.stream().filter(x -> x.get("is_default_shipping").getAsBoolean()).findFirst()
                .orElse(u.addresses.isEmpty() ? null : u.addresses.get(0));
        String full = (u.firstName + " " + (u.lastName == null ? "" : u.lastName)).trim();
        if (a == null) return o("id", 0, "firstName", u.firstName, "lastName", u.lastName, "fullName", full, "email", u.email, "mobile", u.phone, "pincode", "");
        return o("id", a.get("id").getAsInt(), "firstName", u.firstName, "lastName", u.lastName, "fullName", s(a, "addressee"), "addresse", s(a, "addressee"),
                "address", s(a, "street1"), "landmark", s(a, "street2"), "city", s(a, "city"), "state", s(a, "state"), "pincode", s(a, "postal_code"),
                "mobile", s(a, "phone"), "altMobile", s(a, "alt_phone"), "email", u.email, "addressType", s(a, "address_type"), "defaultChecked", true);
    }

    JsonObject pin(String pin) {
        if (pin == null || !pin.trim().matches("\\d{6}")) throw new HttpError(400, "Enter a 6-digit pincode");
        for (JsonElement e : arr("pincodes")) if (s(e.getAsJsonObject(), "pin").equals(pin.trim())) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- orders

    String stage(Order o) {
        if (!o.state.equals("PLACED")) return o.state;
        return STAGES[(int) Math.min(3, (System.currentTimeMillis() - o.placed) / 60000 / Math.max(1, setting("statusStepMinutes")))];
    }

    Order order(User u, String id) {
        Order o = id != null && id.trim().matches("\\d+") ? orders.get(Integer.parseInt(id.trim())) : null;
        if (o == null || o.user != u) throw new HttpError(400, "Order not found");
        return o;
    }

    Object checkout(Req r) {
        User u = needUser(r);
        Cart c = r.p("cart_id") != null ? cart(r, r.p("cart_id")) : cartFor(owner(r));
        String code = r.p("coupon_code"), aff = r.p("aff_coupon_code");
        if (c.lines.stream().noneMatch(l -> !extras.containsKey(l.product) && !l.gift))
            return o("status_code", 1, "error_message", "Your bag is empty", "coupon_check", false);
        JsonObject address = null;
        String aid = r.p("address_book_id");
        for (JsonObject a : u.addresses) if (a.get("id").getAsString().equals(aid)) address = a;
        if (address == null && blank(aid) && !u.addresses.isEmpty())
            address = u.addresses.stream().filter(a -> a.get("is_default_shipping").getAsBoolean()).findFirst().orElse(u.addresses.get(0));
        if (address == null) return o("status_code", 2, "error_message", "Please choose a delivery address", "coupon_check", false);
        for (Line l : c.lines) {
            JsonObject p = lineProduct(l);
            if (p != null && stock(p, (String) children.get(l.product)[1]) < l.qty)
                return o("status_code", 3, "error_message", s(p, "name") + " is out of stock in the quantity you chose", "coupon_check", false);
        }
        Calc k = calc(c, u, code, aff);
        if (!blank(code) && !k.couponOk) return o("status_code", 0, "coupon_check", true, "couponMessage", k.couponMsg);
        if (!blank(aff) && !k.affOk) return o("status_code", 0, "coupon_check", true, "couponMessage", k.affMsg);
        orders.values().removeIf(o -> o.cart == c.id && o.state.equals("PENDING"));
        Order o = new Order();
        o.id = ++seq;
        o.cart = c.id;
        o.user = u;
        o.address = address.deepCopy();
        o.coupon = k.couponOk ? code.trim().toUpperCase(Locale.ROOT) : null;
        o.gift = r.p("free_gift_size");
        o.items = new JsonArray();
        JsonArray cartItems = cartJson(r, c, code, aff).getAsJsonArray("cart_items");
        for (Line l : c.lines) {
            JsonObject p = lineProduct(l);
            o.items.add(o("child", l.product, "parent", p == null ? 0 : id(p), "quantity", l.qty, "size", p == null ? "" : children.get(l.product)[1],
                    "price", l.gift ? 0 : p == null ? extras.get(l.product).get("price").getAsInt() : unit(p)));
        }
        JsonObject pinInfo = pin(s(address, "postal_code"));
        boolean cod = (pinInfo == null || pinInfo.get("cod").getAsBoolean()) && k.payable <= setting("codLimit");
        o.totals = o("shipping_charges", fmt(k.shipping), "sub_total", fmt(k.mrp), "free_gift_amount", fmt(k.giftValue), "total_amount", fmt(k.payable),
                "coupon_discount", fmt(k.coupon), "offer_discount", fmt(k.mrp - k.sell + k.bundle), "total", fmt(k.payable), "is_tax_enable", false,
                "affiliation_discount", fmt(k.aff), "wallet_amount", "0", "tax_amount", "0", "cart_items", cartItems,
                "shipping_tool_tip", "Orders of Rs." + setting("freeShippingAbove") + " or more ship free");
        orders.put(o.id, o);
        return o("status_code", 0, "coupon_check", false, "cart", c.id, "order", o.id, "card_type", 0, "walletOption", false, "couponOption", true,
                "is_user_convergence_order", c.lines.stream().anyMatch(l -> l.gift),
                "paymentModes", o("cod_enable", cod, "COD", cod ? "Pay in cash when your order arrives" : "Cash on delivery is not available for this order",
                        "creditcard_enable", false, "debitcard_enable", false, "netbanking_enable", false, "google_pay_enable", false,
                        "phonepe_enable", false, "amazonpay_enable", false, "WALLETS", List.of(o("name", "Paytm"), o("name", "Mobikwik"))),
                "codPin", o("status", cod), "codUser", new JsonObject(), "paymentModesNew", new JsonArray(),
                "hasess", o("amount", fmt(k.payable), "walletAmount", fmt(u.wallet), "txnId", String.valueOf(o.id)), "order_detail", o.totals);
    }

    JsonObject thanks(User u, Order o) {
        JsonObject pinInfo = pin(s(o.address, "postal_code"));
        // The thank-you page gives the day with its suffix and the year ("Sun, 21st Dec 2025"): the app reads both.
        Date when = new Date(System.currentTimeMillis() + (pinInfo == null ? setting("deliveryDays") : pinInfo.get("days").getAsInt()) * 86400000L);
        int d = Integer.parseInt(new SimpleDateFormat("d").format(when));
        String suffix = d / 10 == 1 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th";
        return o("expected_delivery", o("is_enable", true, "expected_date", new SimpleDateFormat("EEE, d'" + suffix + "' MMM yyyy", Locale.ENGLISH).format(when)),
                "anniversary_form", o("is_enable", u.anniv == null, "title_text", "Tell us your birthday and anniversary for special offers"),
                "refer_friend", referFriend(u));
    }

    JsonObject referFriend(User u) {
        JsonObject bff = seed.getAsJsonObject("bff");
        return o("coupon_worth", s(bff, "referee_coupon_value"), "is_enable", true, "refer_code", referral(u),
                "referral_min_order_amount", s(bff, "referee_min_purchase_value"), "title_text", "Share your code and your friends save on their first order");
    }

    Object afterPayment(Req r) {
        User u = needUser(r);
        Order o = order(u, r.p("order"));
        String mode = r.p("paymentMode");
        if (!o.state.equals("PENDING")) return bad("This order is already " + o.state.toLowerCase(Locale.ROOT));
        if (!"COD".equalsIgnoreCase(mode)) {
            o.state = "FAILED";
            return bad("Payment was not completed");
        }
        for (JsonElement e : o.items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = products.get(it.get("parent").getAsInt());
            if (p != null && stock(p, s(it, "size")) < it.get("quantity").getAsInt()) return bad(s(p, "name") + " just went out of stock");
        }
        for (JsonElement e : o.items) {
            JsonObject it = e.getAsJsonObject(), p = products.get(it.get("parent").getAsInt());
            if (p != null) p.getAsJsonObject("stock").addProperty(s(it, "size"), stock(p, s(it, "size")) - it.get("quantity").getAsInt());
        }
        o.state = "PLACED";
        o.mode = "Cash on Delivery";
        o.placed = System.currentTimeMillis();
        if (o.coupon != null) u.usedCoupons.add(o.coupon);
        Cart c = carts.get(o.cart);
        if (c != null) c.lines.clear();
        u.notes.add(0, placedNote(u, o));
        JsonObject out = r.body.isJsonObject() ? r.body.getAsJsonObject().deepCopy() : new JsonObject();
        out.addProperty("wallet", fmt(u.wallet));
        out.addProperty("amount", s(o.totals, "total"));
        out.addProperty("dynamicThankYouMsg", "Thank you! Order #" + o.id + " is placed. Please keep Rs." + s(o.totals, "total") + " ready to pay on delivery.");
        out.add("thank_you_screen_data", thanks(u, o));
        return out;
    }

    JsonObject placedNote(User u, Order o) {
        return o("title", "Order #" + o.id + " placed", "description", "We have received your order and will ship it soon",
                "action", 6, "orderId", String.valueOf(o.id), "email", u.email, "phone", u.phone, "image", "img:n/order.png?c=e75480&w=120&h=120");
    }

    /**
     * An order of the seed: one product, paid cash on delivery minutesAgo before the start, to the user's first address;
     * its stage moves on with time unless the seed holds it at one ("stage").
     */
    void seedOrder(JsonObject j) {
        Order o = new Order();
        JsonObject p = bySlug.get(s(j, "product"));
        String size = s(j, "size");
        int qty = j.get("qty").getAsInt(), sell = unit(p) * qty, mrp = p.get("price").getAsInt() * qty;
        int ship = sell >= setting("freeShippingAbove") ? 0 : setting("shippingCharge");
        int child = children.entrySet().stream().filter(c -> c.getValue()[0] == p && c.getValue()[1].equals(size)).findFirst().get().getKey();
        o.id = j.get("id").getAsInt();
        o.user = users.get(j.get("user").getAsInt());
        o.address = o.user.addresses.get(0).deepCopy();
        o.items = new JsonArray();
        o.items.add(o("child", child, "parent", id(p), "quantity", qty, "size", size, "price", unit(p)));
        o.totals = o("shipping_charges", fmt(ship), "sub_total", fmt(mrp), "offer_discount", fmt(mrp - sell), "coupon_discount", "0",
                "affiliation_discount", "0", "total", fmt(sell + ship));
        o.state = j.has("stage") ? s(j, "stage") : "PLACED";
        o.mode = "Cash on Delivery";
        o.placed = System.currentTimeMillis() - j.get("minutesAgo").getAsLong() * 60000;
        orders.put(o.id, o);
        o.user.notes.add(0, placedNote(o.user, o));
    }

    JsonObject myOrder(Order o) {
        JsonObject a = o.address;
        return o("id", o.id, "date", date(o.placed), "status", stage(o), "total", Double.parseDouble(s(o.totals, "total")), "items",
                o.items.asList().stream().filter(e -> e.getAsJsonObject().get("parent").getAsInt() > 0).mapToInt(e -> e.getAsJsonObject().get("quantity").getAsInt()).sum(), "mode", o.mode,
                "name", s(a, "addressee"), "address", s(a, "street1") + ", " + s(a, "city") + ", " + s(a, "state") + " - " + s(a, "postal_code"),
                "phone", s(a, "phone"), "nonreturnable", false, "nonreturnable_text", "");
    }

    Object track(Req r) {
        User u = user(r);
        String id = r.p("order");
        Order o = id != null && id.trim().matches("\\d+") ? orders.get(Integer.parseInt(id.trim())) : null;
        boolean mine = o != null && (o.user == u || (u == null && (o.user.email.equalsIgnoreCase(String.valueOf(r.p("email")).trim())
                || String.valueOf(o.user.phone).equals(String.valueOf(r.p("phone")).trim()))));
        if (!mine || o.state.equals("PENDING") || o.state.equals("FAILED")) return bad("No order found with these details");
        String st = stage(o);
        int at = List.of(STAGES).indexOf(st);
        JsonArray ps = new JsonArray();
        for (JsonElement e : o.items) {
            JsonObject it = e.getAsJsonObject(), p = products.get(it.get("parent").getAsInt());
            if (p == null) continue;
            JsonObject pj = product(p, "u" + o.user.id, false);
            pj.addProperty("selectedSize", s(it, "size"));
            pj.addProperty("price", String.valueOf(it.get("price").getAsInt()));
            ps.add(o("product", pj, "quantity", it.get("quantity").getAsInt()));
        }
        JsonObject my = myOrder(o), t = o.totals;
        String link = r.base + "/track/" + o.id;
        return o("id", o.id, "date", date(o.placed), "sub_total", s(t, "sub_total"), "tax", "0", "shipping_cost", s(t, "shipping_charges"),
                "offer_discount", s(t, "offer_discount"), "coupon_discount", s(t, "coupon_discount"), "aff_discount", s(t, "affiliation_discount"),
                "wallet", "0", "all_order_total", s(t, "total"), "total", Double.parseDouble(s(t, "total")), "payment_mode", o.mode,
                "items", my.get("items"), "expected_delivery_data", st.equals("DELIVERED") || st.equals("CANCELLED") ? null : date(o.placed + setting("deliveryDays") * 86400000L),
                "isCancelable", at >= 0 && at < 2, "isReturnable", at == 3, "is_returnable_button", at == 3, "review_status", false,
                "nonreturnable_text", "", "offer_product", "0",
                "status", o("name", s(o.address, "addressee"), "address", s(my, "address"), "orderStatus", o("status", st),
                        "trackingId", at >= 2 ? "TRK" + o.id : null, "trackingURL", at >= 2 ? link : null,
                        "returnOrderLink", at == 3 ? link + "/return" : null),
                "orderProducts", ps);
    }

    Object cancel(Req r) {
        User u = user(r);
        if (u == null) return bad("Please log in to cancel an order");
        Order o = order(u, r.p("order_id", "orderId", "order"));
        int at = List.of(STAGES).indexOf(stage(o));
        if (at < 0 || at >= 2) return bad("You can not cancel this order now");
        for (JsonElement e : o.items) {
            JsonObject it = e.getAsJsonObject(), p = products.get(it.get("parent").getAsInt());
            if (p != null) p.getAsJsonObject("stock").addProperty(s(it, "size"), stock(p, s(it, "size")) + it.get("quantity").getAsInt());
        }
        o.state = "CANCELLED";
        o.reason = r.p("reason");
        return "Order #" + o.id + " has been cancelled";
    }

    // ---------------------------------------------------------------- coupons, games, fit test

    String referral(User u) {
        String code = "REF" + u.id;
        if (!coupons.containsKey(code)) {
            JsonObject bff = seed.getAsJsonObject("bff");
            coupons.put(code, o("code", code, "amount", Integer.parseInt(s(bff, "referee_coupon_value")), "min",
                    Integer.parseInt(s(bff, "referee_min_purchase_value")), "end", "2099-12-31T23:59:59", "notFor", u.id, "single", true,
                    "desc", "Referral discount from a friend"));
        }
        return code;
    }

    JsonObject grant(User u, String prefix, int amount, int days) {
        String code = prefix + Integer.toString(u.id * 7919 + coupons.size(), 36).toUpperCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        JsonObject c = o("code", code, "amount", amount, "min", amount * 3, "start", date(now), "end", date(now + days * 86400000L),
                "owner", u.id, "single", true, "desc", "Rs." + amount + " off");
        coupons.put(code, c);
        return c;
    }

    JsonObject board(Req r) {
        return boards.computeIfAbsent(owner(r), k -> o("id", ++seq, "hot_prduct", 0, "not_prduct", 0, "total_prduct", products.size(), "point", 0,
                "swipes_done", 0, "swipes_left", setting("honSwipes"), "is_eligible_for_coupon", true, "coupon_worth", setting("honCoupon"),
                "lastPlayTime", null));
    }

    Object score(Req r) {
        String owner = owner(r);
        JsonObject b = board(r);
        Set<Integer> done = swiped.computeIfAbsent(owner, k -> new HashSet<>());
        List<Integer> hot = hotLists.computeIfAbsent(owner, k -> new ArrayList<>());
        if (!r.body.isJsonObject()) return bad("No score given");
        int hots = 0, nots = 0;
        for (String list : new String[]{"hotList", "notList"}) {
            JsonElement e = r.body.getAsJsonObject().get(list);
            if (e == null || !e.isJsonArray()) continue;
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject p = find(x.getAsString());
                if (p == null || !done.add(id(p))) continue;
                if (list.equals("hotList")) {
                    hots++;
                    if (!hot.contains(id(p))) hot.add(id(p));
                } else nots++;
            }
        }
        int swipes = b.get("swipes_done").getAsInt() + hots + nots;
        b.addProperty("hot_prduct", b.get("hot_prduct").getAsInt() + hots);
        b.addProperty("not_prduct", b.get("not_prduct").getAsInt() + nots);
        b.addProperty("point", b.get("point").getAsInt() + 10 * hots + 5 * nots);
        b.addProperty("swipes_done", swipes);
        b.addProperty("swipes_left", Math.max(0, setting("honSwipes") - swipes));
        return "Score saved";
    }

    Object honCoupon(Req r) {
        User u = user(r);
        JsonObject b = board(r);
        if (b.has("coupon")) return o("couponCode", s(b, "coupon"));
        if (u == null) return bad("Please log in to collect your coupon");
        // The app stops saving scores once its coupon screen opens, so the last swipes may not have arrived.
        if (b.get("swipes_done").getAsInt() == 0) return bad("Swipe " + b.get("swipes_left").getAsInt() + " more products to win your coupon");
        String code = s(grant(u, "HOT", setting("honCoupon"), 30), "code");
        b.addProperty("coupon", code);
        b.addProperty("is_eligible_for_coupon", false);
        return o("couponCode", code);
    }

    Object braSize(Req r) {
        double under, over;
        try {
            under = Double.parseDouble(r.p("underbust").trim());
            over = Double.parseDouble(r.p("overbust").trim());
        } catch (RuntimeException e) {
            return o("status", 400, "error", "Enter both measurements as numbers");
        }
        if (String.valueOf(r.p("selected_type")).toLowerCase(Locale.ROOT).startsWith("c")) {
            under /= 2.54;
            over /= 2.54;
        }
        int band = (int) Math.round(under);
        band += band % 2;
        int cup = (int) Math.round(over - band);
        String[] cups = seed.getAsJsonObject("fitTest").get("cups").getAsString().split(",");
        if (under < 24 || under > 50 || cup < 0 || cup >= cups.length)
            return o("status", 400, "error", "These measurements look unusual. Please measure again");
        return o("status", 200, "result", band + cups[cup]);
    }

    List<JsonObject> withSize(String size) {
        return products.values().stream().filter(p -> size != null && stock(p, size) > 0).collect(Collectors.toList());
    }

    Object fitResult(Req r) {
        String size = (blank(r.p("size1")) ? "" : r.p("size1").trim()) + (blank(r.p("size2")) ? "" : r.p("size2").trim()); // band (question 1) + cup (question 2)
        if (!size.matches("\\d{2}[A-Z]{1,2}")) return o("status", 400, "message", "Please answer the size questions first", "errorMsg", "Size missing");
        if ("1".equals(r.p("bra_issue"))) { // bra-issue option 1, the band rides up: one band smaller, one cup larger (same volume)
            String[] cups = seed.getAsJsonObject("fitTest").get("cups").getAsString().split(",");
            String cup = size.substring(2);
            int ci = List.of(cups).indexOf(cup);
            if (ci >= 0 && ci + 1 < cups.length) size = (Integer.parseInt(size.substring(0, 2)) - 2) + cups[ci + 1];
        }
        User u = user(r);
        fitSizes.put(owner(r), size);
        if (u != null) u.fitSize = size;
        List<JsonObject> list = withSize(size);
        int offset = r.pi(0, "offset"), limit = r.pi(40, "limit");
        JsonObject page = listJson(list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(limit, 1), list.size())), owner(r), list.size(), offset, limit);
        return o("status", 200, "recommandationSize", size, "message", "Your recommended size is <b>" + size + "</b>", "productCount", list.size(),
                "productList", page.get("products"));
    }

    Object fitMain(Req r) {
        String size = fitSizes.get(owner(r));
        User u = user(r);
        if (size == null && u != null) size = u.fitSize;
        JsonObject ft = seed.getAsJsonObject("fitTest");
        if (size == null) return o("status", 200, "action", 2, "secondMsg", s(ft, "secondMsg"), "fitTestMsgsList", ft.get("msgs"), "productCount", 0);
        List<JsonObject> list = withSize(size);
        int offset = r.pi(0, "offset"), limit = r.pi(40, "limit");
        JsonObject page = listJson(list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(limit, 1), list.size())), owner(r), list.size(), offset, limit);
        return o("status", 200, "action", 1, "message", "Styles in your size " + size, "recommandationSize", size, "size1", size.substring(0, 2), "size2", size.substring(2),
                "productCount", list.size(), "products", page.get("products"), "fitTestMsgsList", ft.get("msgs"));
    }

    // ---------------------------------------------------------------- login, registration, OTP

    Object checkEligible(Req r) {
        String email = r.p("email"), phone = r.p("phone");
        boolean signUp = "true".equals(r.p("isSignUp"));
        if (!validEmail(email) && !validPhone(phone)) return o("action", 17, "message", "Please enter a valid email or 10-digit mobile number");
        User u = byLogin(validEmail(email) ? email : null, phone);
        if (signUp) return u == null ? o("action", 3, "message", "Create your account") : o("action", 17, "message", "An account already exists. Please log in");
        if (u == null) return o("action", 17, "message", "No account found. Please sign up");
        if (!validEmail(email) && !u.verified) return o("action", 2, "message", "Please verify your mobile number");
        return o("action", 1, "message", "Welcome back");
    }

    Object passwordLogin(Req r) {
        String email = r.p("email"), phone = r.p("phone"), password = r.p("password"), otp = r.p("otp"), purpose = r.p("purpose");
        String to = validEmail(email) ? email.trim() : phone;
        List<User> onPhone = validEmail(email) ? List.of() : byPhone(phone);
        User u = byLogin(validEmail(email) ? email : null, phone);
        if (u == null) return o("status", "404", "message", "No account found with these details");
        if ("2".equals(purpose)) {
            sendOtp(to);
            return o("status", "200", "message", "An OTP has been sent to " + to);
        }
        if (!blank(otp)) {
            if (!checkOtp(to, otp)) return o("status", "400", "message", "The OTP is not correct");
            otps.remove(to.trim().toLowerCase(Locale.ROOT));
            if (onPhone.size() > 1 && blank(email)) {
                verifiedPhones.add(phone.trim());
                return o("status", "200", "multiUser", true, "message", "Choose the account to log in to", "maskedEmail",
                        onPhone.stream().map(x -> x.email.replaceFirst("(?<=^.{2})[^@]*", "***")).collect(Collectors.toList()));
            }
            if (!validEmail(email)) u.verified = true;
            return session(u, "Logged in");
        }
        if (blank(password) && validEmail(email) && phone != null && phone.trim().equals(u.phone) && verifiedPhones.remove(phone.trim()))
            return session(u, "Logged in");
        if (blank(password) || !password.equals(u.password)) return o("status", "401", "message", "The password is not correct");
        return session(u, "Logged in");
    }

    Object register(Req r) {
        String name = r.p("name"), email = r.p("email"), phone = r.p("phone"), password = r.p("password"), otp = r.p("otp");
        if (blank(name) || !validEmail(email) || !validPhone(phone)) return o("action", 0, "status", "400", "message", "Please enter your name, a valid email and a 10-digit mobile number");
        if (password == null || password.length() < 6) return o("action", 0, "status", "400", "message", "The password needs at least 6 characters");
        if (byLogin(email, null) != null || !byPhone(phone).isEmpty()) return o("action", 17, "status", "409", "message", "An account already exists. Please log in");
        if (blank(otp)) {
            sendOtp(phone);
            return o("action", 5, "status", "200", "message", "An OTP has been sent to " + phone.trim(), "phone", phone.trim(), "email", email.trim());
        }
        if (!checkOtp(phone, otp)) return o("action", 7, "status", "400", "message", "The OTP is not correct");
        otps.remove(phone.trim());
        User u = new User();
        u.id = ++seq;
        u.email = email.trim();
        u.phone = phone.trim();
        u.password = password;
        String[] n = name.trim().split("\\s+", 2);
        u.firstName = n[0];
        u.lastName = n.length > 1 ? n[1] : "";
        u.gender = r.p("gender");
        u.verified = true;
        u.wallet = setting("signupWallet");
        users.put(u.id, u);
        return session(u, "Your account has been created");
    }

    Object verifyMobile(Req r) {
        User u = user(r);
        String phone = r.p("phone"), otp = r.p("otp");
        if (u == null) return o("action", 7, "message", "Please log in first");
        if (blank(otp)) {
            if (blank(phone)) return o("action", 11, "phone", u.phone, "message", "Verify your mobile number");
            if (!validPhone(phone)) return o("action", 12, "phone", u.phone, "message", "Please enter a valid mobile number");
            if (byPhone(phone).stream().anyMatch(x -> x != u)) return o("action", 12, "phone", u.phone, "message", "This number belongs to another account");
            sendOtp(phone);
            return o("action", 5, "phone", phone.trim(), "message", "An OTP has been sent to " + phone.trim());
        }
        if (!checkOtp(phone, otp)) return o("action", 7, "phone", phone, "message", "The OTP is not correct");
        u.phone = phone.trim();
        u.verified = true;
        return o("action", 1, "phone", u.phone, "message", "Your mobile number is verified");
    }

    Object forgot(Req r) {
        String email = r.p("email"), phone = r.p("phone"), otp = r.p("otp");
        List<User> found = validEmail(email) ? (byLogin(email, null) == null ? List.of() : List.of(byLogin(email, null))) : byPhone(phone);
        if (found.isEmpty()) return o("status", 404, "message", "No account found with these details");
        if (found.size() > 1) return o("status", 200, "message", "Choose your email", "emails", found.stream().map(x -> x.email).collect(Collectors.toList()));
        User u = found.get(0);
        String to = validEmail(email) ? u.email : phone.trim();
        if (blank(otp)) {
            sendOtp(to);
            return o("status", 200, "message", "An OTP has been sent to " + to);
        }
        if (!checkOtp(to, otp)) return o("status", 400, "message", "The OTP is not correct");
        return o("status", 200, "otp", Integer.parseInt(otp.trim()), "message", "OTP verified. Choose a new password");
    }

    Object resetPassword(Req r) {
        String email = r.p("email"), phone = r.p("phone"), otp = r.p("otp"), password = r.p("password");
        User u = byLogin(email, phone);
        if (u == null) return bad("No account found with these details");
        String to = validEmail(email) ? u.email : phone.trim();
        if (!checkOtp(to, otp)) return bad("The OTP is not correct");
        if (password == null || password.length() < 6) return bad("The password needs at least 6 characters");
        otps.remove(to.toLowerCase(Locale.ROOT));
        u.password = password;
        return o("message", "Your password has been changed. Please log in");
    }

    Object profileUpdate(Req r) {
        User u = user(r);
        if (u == null) return o("action", 7, "message", "Please log in first");
        String phone = r.p("phone"), email = r.p("email"), otp = r.p("otp"), to = !blank(phone) ? phone : email;
        if (!blank(to)) {
            boolean isPhone = !blank(phone);
            if (isPhone ? !validPhone(phone) : !validEmail(email)) return o("action", 12, "message", "Please enter a valid " + (isPhone ? "mobile number" : "email"), "phone", u.phone, "email", u.email);
            User other = isPhone ? byPhone(phone).stream().filter(x -> x != u).findFirst().orElse(null) : byLogin(email, null);
            if (other != null && other != u) return o("action", 12, "message", "This belongs to another account", "phone", u.phone, "email", u.email);
            if (blank(otp)) {
                sendOtp(to);
                return o("action", isPhone ? 5 : 16, "message", "An OTP has been sent to " + to.trim(), "phone", isPhone ? phone.trim() : u.phone, "email", isPhone ? u.email : email.trim());
            }
            if (!checkOtp(to, otp)) return o("action", 7, "message", "The OTP is not correct");
            if (isPhone) {
                u.phone = phone.trim();
                u.verified = true;
            } else u.email = email.trim();
        }
        if (!blank(r.p("name"))) {
            String[] n = r.p("name").trim().split("\\s+", 2);
            u.firstName = n[0];
            u.lastName = n.length > 1 ? n[1] : "";
        }
        if (!blank(r.p("gender"))) u.gender = r.p("gender");
        if (!blank(r.p("dob"))) u.dob = r.p("dob");
        return o("message", "Profile updated", "firstName", u.firstName, "lastName", u.lastName, "email", u.email, "phone", u.phone, "gender", u.gender, "dob", u.dob);
    }

    Object social(Req r) {
        String email = r.p("email");
        if (!validEmail(email)) return bad("An email is needed to sign in");
        User u = byLogin(email, null);
        if (u == null) {
            u = new User();
            u.id = ++seq;
            u.email = email.trim();
            String[] n = String.valueOf(r.p("name")).trim().split("\\s+", 2);
            u.firstName = n[0];
            u.lastName = n.length > 1 ? n[1] : "";
            u.gender = r.p("gender");
            u.password = UUID.randomUUID().toString();
            users.put(u.id, u);
        }
        return accessToken(u);
    }

    JsonObject accessToken(User u) {
        return o("accessToken", newToken(u), "customer_id", String.valueOf(u.id), "email", u.email, "firstName", u.firstName, "lastName", u.lastName,
                "phone", u.phone, "gender", u.gender, "wallet", fmt(u.wallet), "is_user_cpp_member", false);
    }

    /** After login: the guest cart (path id) and the guest wishlist join the user's. */
    Object mergeCart(Req r) {
        User u = needUser(r);
        Cart guest = r.g(1).matches("\\d+") ? carts.get(Integer.parseInt(r.g(1))) : null;
        Cart mine = cartFor("u" + u.id);
        String app = r.header("cloviaappid");
        if (guest != null && guest != mine && guest.owner.equals("a" + app)) {
            for (Line l : guest.lines) {
                Line same = mine.lines.stream().filter(x -> x.product == l.product && x.gift == l.gift).findFirst().orElse(null);
                if (same == null) mine.lines.add(l);
                else same.qty = Math.min(setting("maxQty"), same.qty + l.qty);
            }
            guest.lines.clear();
        }
        if (!blank(app) && wishlists.containsKey("a" + app)) {
            wishlist("u" + u.id).putAll(wishlists.remove("a" + app));
        }
        return "Cart updated";
    }

    JsonObject profile(User u) {
        return o("email", u.email, "phone", u.phone, "firstName", u.firstName, "lastName", u.lastName, "gender", u.gender, "dob", u.dob);
    }

    // ---------------------------------------------------------------- routes

    void register(Backend b) {
        // start-up, menu, home page
        b.on("GET", "/api/v2/main-menu", r -> seed.get("menu"));
        b.on("GET", "/api/v3/homepage/brand-logo", r -> o("status", 200, "clovia_logo", s(seed, "logo")));
        b.on("*", "/api/v3/homepage/(mfilter-enable|save-other-apps)", r -> o("status", 200, "filterEnable", false));
        b.on("*", "/api/v1/app-device-id", r -> { // the install (GET), then each login or sign-up on it (PUT)
            JsonObject d = devices.computeIfAbsent(String.valueOf(r.header("cloviaappid")), k -> o("installed", date(System.currentTimeMillis())));
            for (String h : new String[]{"deviceid", "devicename", "appversion"}) if (!blank(r.header(h))) d.addProperty(h, r.header(h));
            if (user(r) != null) d.addProperty("customer", user(r).id);
            return "Device saved, installed " + s(d, "installed");
        });
        b.on("POST", "/api/v3/users/logging", r -> {
            logins.computeIfAbsent(owner(r), k -> new ArrayList<>()).add(date(System.currentTimeMillis()));
            return "Logged visit " + logins.get(owner(r)).size();
        });
        b.on("POST", "/api/v3/push-notifications/create-or-update", r -> {
            if (blank(r.p("token"))) return bad("No token given");
            pushTokens.put(owner(r), r.p("token"));
            return "Token saved";
        });
        b.on("GET", "/api/v3/users/check-verified-user", r -> {
            User u = user(r);
            boolean ok = u != null && u.verified && (blank(r.p("phone")) || r.p("phone").trim().equals(u.phone));
            return o("action", ok ? 1 : 2, "status", ok ? 200 : 400, "message", ok ? "Verified" : "Please verify your mobile number");
        });
        b.on("GET", "/api/v1/home-page", r -> {
            // The update is asked for when the app's version (its appversion header) is older than the oldest one served.
            JsonObject home = seed.getAsJsonObject("home").deepCopy();
            home.addProperty("isAppUpdate", older(r.header("appversion"), s(set, "minAppVersion")));
            return home;
        });
        b.on("GET", "/api/v1/offers", r -> {
            JsonArray secs = seed.getAsJsonObject("home").getAsJsonArray("homePageBanners").get(0).getAsJsonObject().getAsJsonArray("banners");
            return o("mainBanner", secs.get(0).getAsJsonObject().get("banner_data"), "secondaryBanner", secs.get(1).getAsJsonObject().get("banner_data"), "isAppUpdate", false);
        });
        b.on("GET", "/api/v3/homepage/testimonials", r -> o("status", 200, "testimonialData", arr("testimonials")));
        b.on("GET", "/api/v3/timer/get-current-datetime", r -> o("datetime", date(System.currentTimeMillis())));
        b.on("*", "/api/v3/homepage/subscribe", r -> {
            String email = r.p("email_address", "email");
            if (!validEmail(email)) return o("status", 400, "message", "Please enter a valid email");
            return o("status", 200, "message", subscribers.add(email.trim().toLowerCase(Locale.ROOT)) ? "Thank you for subscribing" : "You are already subscribed");
        });
        b.on("GET", "/api/v3/users/home-alert", r -> seed.getAsJsonObject("home").get("home_alert_data"));
        b.on("GET", "/api/v3/users/get-all-notifications", r -> {
            User u = user(r);
            List<JsonObject> all = new ArrayList<>(u == null ? List.of() : u.notes);
            for (JsonElement e : arr("notifications")) all.add(e.getAsJsonObject());
            int offset = r.pi(0, "offset"), limit = r.pi(10, "limit");
            return o("results", all.subList(Math.min(offset, all.size()), Math.min(offset + Math.max(limit, 1), all.size())));
        });
        b.on("GET", "/track/(\\d+)(?:/return)?", r -> {
            Order o = orders.get(Integer.parseInt(r.g(1)));
            if (o == null) throw new HttpError(404, "Not found.");
            return new Html("<html><body><h3>Order #" + o.id + "</h3><p>Status: " + stage(o) + "</p></body></html>");
        });

        // catalogue
        b.on("GET", "/api/v1/products", r -> listing(r, false));
        b.on("GET", "/api/v1/listing_webengage", r -> o("products", listing(r, false)));
        b.on("GET", "/api/v1/products_filter", r -> listing(r, true));
        b.on("GET", "/api/v1/cache-based-product/(.+)", this::detail);
        b.on("GET", "/api/v1/cache-based-more-colors/(.+)", r -> {
            JsonObject p = needProduct(r.g(1));
            JsonArray list = new JsonArray();
            for (JsonObject q : products.values())
                if (s(q, "group").equals(s(p, "group"))) list.add(o("slug", s(q, "slug"), "colorCode", s(colour(q), "rgbcode")));
            return o("moreColorsList", list);
        });
        b.on("GET", "/api/v3/products/([^/]+)/similar-products", r -> similar(r, "similar"));
        b.on("GET", "/api/v3/products/([^/]+)/people-also-bought", r -> similar(r, "bought"));
        b.on("GET", "/api/v3/products/([^/]+)/match-the-set", r -> similar(r, "set"));
        b.on("GET", "/api/v3/products/[^/]+/my-recommandations", r -> recommendations(r));
        b.on("GET", "/api/v3/products/[^/]+/buy-again-products", this::buyAgain);
        b.on("GET", "/api/v3/products/([^/]+)/get-similar-fit-products", r -> {
            String a = r.g(1), q = r.p("size");
            JsonObject p = find(a) != null ? find(a) : needProduct(q);
            String size = find(a) != null ? q : a;
            List<JsonObject> list = withSize(size);
            list.removeIf(x -> x == p || !x.getAsJsonArray("categories").get(0).equals(p.getAsJsonArray("categories").get(0)));
            JsonArray offered = new JsonArray(); // each offered in that size, like a product bought before
            for (JsonObject x : list) offered.add(withButton(product(x, owner(r), false), x, size, 0, true, false, false, false, false));
            return o("products", offered, "count", list.size());
        });
        b.on("GET", "/api/v3/products/[^/]+/user-convergence-listing(.*)", r -> freeGiftList(r, r.g(1)));
        b.on("GET", "/api/v3/products/recently-viewed", r -> {
            List<JsonObject> list = recent.getOrDefault(owner(r), List.of()).stream().map(products::get).collect(Collectors.toList());
            return listJson(list, owner(r), list.size(), 0, list.size());
        });
        b.on("GET", "/api/v3/fit-tests/fittest-products", r -> {
            String size = fitSizes.getOrDefault(owner(r), user(r) == null ? null : user(r).fitSize);
            List<JsonObject> list = size == null ? inCategory("bras") : withSize(size);
            return o("products", listJson(list, owner(r), list.size(), 0, list.size()).get("products"));
        });
        b.on("GET", "/api/v1/braSizeCalculator", r -> {
            List<JsonObject> list = withSize(r.p("form_data"));
            return listJson(list, owner(r), list.size(), 0, list.size());
        });
        b.on("GET", "/api/v1/product-sizes/(.+)", r -> availableSize(r, true)); // sold-out sizes come with quantity 0
        b.on("GET", "/api/v1/product-all-possible-sizes/(.+)", r -> availableSize(r, true));
        b.on("GET", "/api/v1/size-ordering", r -> {
            Set<String> all = new LinkedHashSet<>();
            for (JsonObject p : products.values()) all.addAll(p.getAsJsonObject("stock").keySet());
            return o("all_sizes", all.stream().map(sz -> o("label", sz, "value", sz)).collect(Collectors.toList()));
        });
        b.on("POST", "/api/v1/notifyMe", r -> {
            JsonObject p = needProduct(r.p("productSlug"));
            if (!validEmail(r.p("email")) && !validPhone(r.p("phone"))) return bad("An email or mobile number is needed");
            notifyRequests.add(o("product", id(p), "size", r.p("size"), "email", r.p("email"), "phone", r.p("phone")));
            return "We will let you know when " + s(p, "name") + " is back in stock";
        });

        // reviews and delivery
        b.on("GET", "/api/v1/reviews/product-review-status", r -> {
            JsonObject p = needProduct(r.p("sku") != null ? r.p("sku") : r.p("slug"));
            User u = user(r);
            long written = reviews.stream().filter(x -> x.get("product").getAsInt() == id(p)).count();
            long rated = reviews.stream().filter(x -> x.get("product").getAsInt() == id(p) && !x.has("user")).count() + ratings.stream().filter(x -> x.get("product").getAsInt() == id(p)).count();
            float mine = 0;
            for (JsonObject x : ratings) if (u != null && x.get("product").getAsInt() == id(p) && x.get("user").getAsInt() == u.id) mine = x.get("rating").getAsFloat();
            boolean reviewed = u != null && reviews.stream().anyMatch(x -> x.get("product").getAsInt() == id(p) && x.has("user") && x.get("user").getAsInt() == u.id);
            return o("num_of_rating", (int) written, "total_rating", (int) rated, "avg_rating", rating(p), "my_rating", mine, "review_status", u != null && !reviewed); // may this user still write one
        });
        b.on("GET", "/api/v1/reviews", r -> {
            JsonObject p = needProduct(r.p("sku") != null ? r.p("sku") : r.p("slug"));
            int limit = r.pi(100, "limit");
            return o("reviews", reviews.stream().filter(x -> x.get("product").getAsInt() == id(p)).limit(Math.max(limit, 0))
                    .map(x -> o("rating", x.get("rating"), "headline", x.get("headline"), "comment", x.get("comment"), "publicName", x.get("publicName")))
                    .collect(Collectors.toList()));
        });
        b.on("POST", "/api/v1/ratings", r -> {
            User u = needUser(r);
            JsonObject p = needProduct(r.p("product"));
            float v;
            try {
                v = Float.parseFloat(String.valueOf(r.p("rating")));
            } catch (NumberFormatException e) {
                return bad("Not a rating");
            }
            if (v < 1 || v > 5) return o("statusCode", "400", "message", "Choose 1 to 5 stars");
            ratings.removeIf(x -> x.get("product").getAsInt() == id(p) && x.get("user").getAsInt() == u.id);
            ratings.add(o("product", id(p), "user", u.id, "rating", v));
            return o("statusCode", "200", "message", "Thank you for rating this product");
        });
        b.on("POST", "/api/v1/reviews", r -> {
            User u = needUser(r);
            JsonObject p = needProduct(r.p("product"));
            if (blank(r.p("title")) || blank(r.p("comment"))) return bad("A title and a review are needed");
            float mine = 5;
            for (JsonObject x : ratings) if (x.get("product").getAsInt() == id(p) && x.get("user").getAsInt() == u.id) mine = x.get("rating").getAsFloat();
            String pub = r.p("public_name", "publicName");
            reviews.add(0, o("product", id(p), "user", u.id, "rating", mine, "headline", r.p("title"), "comment", r.p("comment"), "publicName", blank(pub) ? u.firstName : pub));
            return "Thank you for your review";
        });
        b.on("GET", "/api/v3/dispatchs/estimated-delivery-date", r -> {
            JsonObject p = pin(r.p("pincode"));
            if (p == null) return "Sorry, we do not deliver to this pincode yet";
            return "Delivery by " + day(p.get("days").getAsInt()) + (p.get("cod").getAsBoolean() ? ". Cash on delivery available" : ". Prepaid orders only");
        });

        // cart
        b.on("GET", "/api/v3/carts/cart-info", r -> {
            Cart c = cartFor(owner(r));
            return o("cart_id", c.id, "cart_item_count", count(c));
        });
        b.on("*", "/api/v1/viewCart", r -> cartJson(r, cartFor(owner(r)), null, null));
        b.on("POST", "/api/v3/cart-items", this::addToCart);
        b.on("PATCH", "/api/v3/cart-items/(\\d+)", r -> setQuantity(r, r.g(1)));
        b.on("DELETE", "/api/v3/cart-items/(\\d+)", r -> {
            Cart c = cartOfItem(r, r.g(1));
            c.lines.remove(line(c, r.g(1)));
            prune(c);
            return cartJson(r, c, null, null);
        });
        b.on("GET", "/api/v3/(?:carts-new|webengage-cart)/(\\d+)", r -> {
            JsonObject cj = cartJson(r, cart(r, r.g(1)), null, null);
            return r.path.contains("webengage") ? o("event_data", cj.get("event_data")) : cj;
        });
        b.on("DELETE", "/api/v3/carts-new/(\\d+)/delete-oos-cart-items", r -> {
            Cart c = cart(r, r.g(1));
            Set<String> ids = sel(r.p("product_ids"));
            List<Line> gone = new ArrayList<>();
            for (Line l : c.lines) {
                JsonObject p = lineProduct(l);
                boolean named = ids.contains(String.valueOf(l.product)) || (p != null && ids.contains(String.valueOf(id(p))));
                if (p != null && (named || (ids.isEmpty() && stock(p, (String) children.get(l.product)[1]) < l.qty))) gone.add(l);
            }
            c.lines.removeAll(gone);
            prune(c);
            if ("true".equals(r.p("isWishList")))
                for (Line l : gone) wishlist(owner(r)).put(id(lineProduct(l)), o("id", ++seq, "product", id(lineProduct(l)), "child_product", l.product));
            return cartJson(r, c, null, null);
        });
        b.on("POST", "/api/v3/carts-new/(\\d+)/coupon-code", r -> cartJson(r, cart(r, r.g(1)), r.p("code") == null ? "" : r.p("code"), null));
        b.on("POST", "/api/v3/carts-new/(\\d+)/aff-code", r -> cartJson(r, cart(r, r.g(1)), null, r.p("code") == null ? "" : r.p("code")));
        b.on("POST", "/api/v3/carts-new/(\\d+)/gift-wrap", r -> extra(r, true, "3"));
        b.on("DELETE", "/api/v3/carts-new/(\\d+)/delete-gift-wrap", r -> extra(r, false, "3"));
        b.on("POST", "/api/v3/carts-new/(\\d+)/(add|delete)-optional-cart-gift", r -> extra(r, r.g(2).equals("add"), blank(r.p("product_sku")) ? "4" : r.p("product_sku")));
        b.on("POST", "/api/v3/carts-new/(\\d+)/(add|delete)-addition-product", r -> extra(r, r.g(2).equals("add"), blank(r.p("sku")) ? "5" : r.p("sku")));
        b.on("*", "/api/v3/carts-new/(\\d+)/delete-all-cart-items", r -> {
            Cart c = cart(r, r.g(1));
            c.lines.clear();
            return cartJson(r, c, null, null);
        });
        b.on("GET", "/api/v3/carts/(\\d+)/product-page-cart-details", r -> {
            JsonObject p = needProduct(r.p("slug"));
            JsonObject offer = offerOf(p);
            if (offer == null) return o("showSection", false, "count", 0, "qty", 0);
            int[] u = calc(cart(r, r.g(1)), user(r), null, null).offerUnits.getOrDefault(s(offer, "slug"), new int[2]);
            int q = offer.get("qty").getAsInt(), left = (q - u[0] % q) % q;
            return o("showSection", true, "count", u[0], "qty", q, "url", s(offer, "slug"), "msg",
                    u[0] > 0 && left == 0 ? "Offer applied: " + s(offer, "title") : "Add " + (left == 0 ? q : left) + " more to get " + s(offer, "title"));
        });
        b.on("GET", "/api/v3/carts/(\\d+)/last-minute-deals", r -> {
            Cart c = cart(r, r.g(1));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("lastMinuteDeals")) {
                JsonObject p = products.get(e.getAsInt());
                if (c.lines.stream().anyMatch(l -> lineProduct(l) == p) || totalStock(p) == 0) continue;
                out.add(o("productId", String.valueOf(id(p)), "displayName", s(p, "name"), "slug", s(p, "slug"), "sku", s(p, "sku"), "description", s(p, "description"),
                        "soldout", false, "price", String.valueOf(unit(p)), "discountedPrice", String.valueOf(p.get("price").getAsInt()), "productType", 0, "action", 0,
                        "smallImages", o("image", img(p, 1, 300, 400), "cart_thumbnail", img(p, 1, 150, 200), "thumbnail", img(p, 1, 150, 200), "thumbnail_first", img(p, 1, 150, 200)),
                        "product_size", o("productId", 0, "size", sizes(p, false), "comboSizes", new JsonArray())));
            }
            return out;
        });
        b.on("GET", "/api/v3/carts-new/(\\d+)/get-view-offers-data", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : coupons.values())
                if (!c.has("owner") && !c.has("notFor") && date(System.currentTimeMillis()).compareTo(s(c, "end")) <= 0)
                    data.add(o("code", s(c, "code"), "topMsg", s(c, "desc"), "detail_1", "Minimum order Rs." + c.get("min").getAsInt(),
                            "detail_2", c.has("max") ? "Up to Rs." + c.get("max").getAsInt() + " off" : null, "detail_3", "Valid till " + s(c, "end").substring(0, 10)));
            return o("status", 200, "data", data);
        });
        b.on("GET", "/api/v3/carts-new/(\\d+)/user-convergence-add-to-cart", r -> freeGift(r, true));
        b.on("GET", "/api/v3/carts-new/(\\d+)/user-convergence-remove-from-cart", r -> freeGift(r, false));
        b.on("POST", "/api/v3/users/log-out", r -> {
            String auth = String.valueOf(r.header("authorization")).replaceFirst("(?i)^bearer", "").trim();
            tokens.remove(auth);
            return "Logged out";
        });

        // wishlist
        b.on("GET", "/api/v3/wishlist-new", this::wishlistJson);
        b.on("GET", "/api/v3/wishlist-webengage", r -> o("wishlist", wishlistJson(r)));
        b.on("POST", "/api/v3/wishlist", this::wishSave);
        b.on("POST", "/api/v3/wishlist/delete-wishlist-product", this::wishDelete);
        b.on("*", "/api/v3/wishlist/delete-all-wishlist-products?", r -> {
            int n = wishlist(owner(r)).size();
            wishlist(owner(r)).clear();
            return o("wishlist_product_deleted", n > 0, "is_ok", true, "msg_heading", "Wishlist cleared", "msg_description", n + " products removed from your wishlist");
        });

        // addresses (host D) and pin codes
        b.on("GET", "/api/v1/address-book", r -> {
            User u = needUser(r);
            int offset = r.pi(0, "offset"), limit = r.pi(20, "limit");
            List<JsonObject> all = u.addresses;
            return o("results", all.subList(Math.min(offset, all.size()), Math.min(offset + Math.max(limit, 1), all.size())), "count", all.size());
        });
        b.on("POST", "/api/v1/address-book", r -> {
            User u = needUser(r);
            JsonObject a = address(r, null);
            u.addresses.add(a);
            makeDefault(u, a);
            return a;
        });
        b.on("PUT", "/api/v1/address-book/(\\d+)", r -> {
            User u = needUser(r);
            JsonObject a = address(r, addressById(u, r.g(1)));
            makeDefault(u, a);
            return a;
        });
        b.on("DELETE", "/api/v1/address-book/(\\d+)", r -> {
            User u = needUser(r);
            JsonObject a = u.addresses.stream().filter(x -> x.get("id").getAsString().equals(r.g(1))).findFirst().orElse(null);
            if (a == null) return bad("Address not found");
            u.addresses.remove(a);
            if (a.get("is_default_shipping").getAsBoolean() && !u.addresses.isEmpty()) u.addresses.get(0).addProperty("is_default_shipping", true);
            return "Address deleted";
        });
        b.on("GET", "/api/v1/pinStateCity", r -> {
            JsonObject p = pin(r.p("pincode"));
            if (p != null) return o("state_data", List.of(o("name", s(p, "state"))), "show_state_list", false, "state", s(p, "state"), "city", s(p, "city"), "areacode", s(p, "pin"));
            JsonArray states = new JsonArray();
            for (JsonElement st : arr("states")) states.add(o("name", st.getAsString()));
            return o("state_data", states, "show_state_list", true, "state", "", "city", "", "areacode", r.p("pincode").trim());
        });
        b.on("GET", "/api/v1/userAddress", r -> billing(needUser(r)));

        // checkout and orders
        b.on("POST", "/api/v2/order", this::checkout);
        b.on("POST", "/api/v1/order", r -> {
            User u = needUser(r);
            JsonObject def = billing(u);
            r.body = o("cart_id", cartFor("u" + u.id).id, "address_book_id", def.get("id").getAsInt());
            return checkout(r);
        });
        b.on("POST", "/api/v1/afterPayment", this::afterPayment);
        b.on("POST", "/api/v1/beforePayment", r -> {
            User u = needUser(r);
            Order o = order(u, r.p("order"));
            JsonObject out = r.body.getAsJsonObject().deepCopy();
            out.addProperty("amount", s(o.totals, "total"));
            // What the wallet's SDK or page is handed: the gateway's order reference and a checksum over it and the amount.
            String ref = o.id + "-" + r.p("paymentMode"), sum = Integer.toHexString((ref + "|" + s(o.totals, "total")).hashCode());
            out.add("hasess", o("amount", s(o.totals, "total"), "paytm_unique_order_id", ref, "paytm_hash", sum));
            out.addProperty("mobikwik_checksum", sum);
            return out;
        });
        b.on("POST", "/api/v1/thankyoupage", r -> {
            User u = needUser(r);
            Order o = order(u, r.p("order_id"));
            if (!o.state.equals("PLACED")) return bad("This order is not paid");
            return o("thank_you_screen_data", thanks(u, o));
        });
        b.on("POST", "/api/v1/phonepe-order-status", r -> o("code", "PAYMENT_ERROR", "success", false));
        b.on("GET", "/api/v1/myOrders", r -> {
            User u = needUser(r);
            List<Order> mine = orders.values().stream().filter(o -> o.user == u && o.placed > 0).sorted(Comparator.comparingLong(o -> -o.placed)).collect(Collectors.toList());
            int offset = r.pi(0, "offset"), limit = r.pi(10, "limit");
            return o("results", mine.subList(Math.min(offset, mine.size()), Math.min(offset + Math.max(limit, 1), mine.size())).stream().map(this::myOrder).collect(Collectors.toList()),
                    "count", mine.size());
        });
        b.on("GET", "/api/v1/trackOrder", this::track);
        b.on("GET", "/api/v1/cancelOrder", r -> o("CancelOptions", arr("cancelReasons")));
        b.on("POST", "/api/v1/cancelOrder", this::cancel);
        b.on("GET", "/api/v1/discounts", r -> {
            User u = needUser(r);
            String now = date(System.currentTimeMillis());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : coupons.values())
                if ((!c.has("owner") || c.get("owner").getAsInt() == u.id) && !c.has("notFor"))
                    list.add(o("code", s(c, "code"), "amount", c.has("amount") ? c.get("amount").getAsInt() : null, "percentage", c.has("percent") ? s(c, "percent") : null,
                            "minOrderValue", s(c, "min"), "endDate", s(c, "end"), "expire", now.compareTo(s(c, "end")) > 0 || u.usedCoupons.contains(s(c, "code")) && c.has("single")));
            int offset = r.pi(0, "offset"), limit = r.pi(20, "limit");
            return o("results", list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(limit, 1), list.size())),
                    "refer_friend", referFriend(u));
        });
        b.on("GET", "/api/v3/users/card-info", r -> o("detail_card_hash", "", "delete_card_hash", ""));
        b.on("GET", "/api/v1/save-payu-card", r -> o("card_hash", new JsonArray()));
        b.on("POST", "/api/v1/save-payu-card", r -> bad("Saved cards are not available"));
        b.on("GET", "/api/v1/get-card", r -> new JsonObject());

        // account
        b.on("PUT", "/api/v3/carts-new/(\\d+)/update-cart", this::mergeCart);
        b.on("GET", "/api/v1/login(Facebook|Google)Connect", this::social);
        b.on("POST", "/api/v1/login", r -> {
            User u = byLogin(r.p("email"), null);
            if (u == null || !String.valueOf(u.password).equals(r.p("password"))) return bad("The email or password is not correct");
            return accessToken(u);
        });
        b.on("POST", "/api/v1/signUp", r -> {
            if (!validEmail(r.p("email")) || blank(r.p("password"))) return bad("A valid email and a password are needed");
            if (byLogin(r.p("email"), null) != null) return bad("An account already exists");
            User u = new User();
            u.id = ++seq;
            u.email = r.p("email").trim();
            u.password = r.p("password");
            u.firstName = r.p("firstName");
            u.lastName = r.p("lastName");
            u.phone = r.p("phone");
            u.gender = r.p("gender");
            u.wallet = setting("signupWallet");
            users.put(u.id, u);
            return accessToken(u);
        });
        b.on("GET", "/api/v1/userPersonalInfo", r -> profile(needUser(r)));
        b.on("PUT", "/api/v1/userPersonalInfo", r -> {
            User u = needUser(r);
            if (!blank(r.p("firstName"))) u.firstName = r.p("firstName");
            if (r.p("lastName") != null) u.lastName = r.p("lastName");
            if (!blank(r.p("gender"))) u.gender = r.p("gender");
            if (!blank(r.p("dob"))) u.dob = r.p("dob");
            return "Profile updated";
        });
        b.on("POST", "/api/v3/users/update-profile", this::profileUpdate);
        b.on("POST", "/api/v1/change-password", r -> {
            User u = needUser(r);
            if (!String.valueOf(u.password).equals(r.p("old_password"))) return bad("Your current password is not correct");
            if (r.p("password") == null || r.p("password").length() < 6) return bad("The new password needs at least 6 characters");
            u.password = r.p("password");
            return "Password change successfully.";
        });
        b.on("GET", "/api/v1/forgot", r -> {
            User u = byLogin(r.p("email"), null);
            if (u == null) return bad("E-mail ID doesn't exists");
            sendOtp(u.email);
            return "A password reset code has been sent to " + u.email;
        });
        b.on("POST", "/api/v3/users/update-password", this::resetPassword);
        b.on("POST", "/api/v3/contact-profiles/update-birthday", r -> {
            User u = needUser(r);
            if (!blank(r.p("dob"))) u.dob = r.p("dob");
            if (!blank(r.p("anniv"))) u.anniv = r.p("anniv");
            if (!blank(r.p("gender"))) u.gender = r.p("gender");
            return new JsonObject();
        });
        b.on("GET", "/api/v1/myAccount", r -> o("wallet", (int) needUser(r).wallet, "textContent", "Use your wallet balance on your next order"));
        b.on("GET", "/api/v1/refer-a-friends/bff-info", r -> seed.get("bff"));
        b.on("GET", "/api/v1/refer-a-friends/coupon-code", r -> {
            User u = user(r);
            if (u == null) return bad("Please log in to get your referral code");
            return o("couponCode", referral(u));
        });

        // login, registration, verification (Retrofit 2 / UserAgent)
        b.on("POST", "/api/v3/users/check-eligible", this::checkEligible);
        b.on("POST", "/api/v3/users/login", this::passwordLogin);
        b.on("POST", "/api/v3/users/reset-phone", r -> {
            List<User> list = byPhone(r.p("phone"));
            if (list.isEmpty()) return o("status", "404", "message", "This number is not linked to any account");
            for (User u : list) {
                u.phone = null;
                u.verified = false;
            }
            return o("status", "200", "message", "Your number has been disassociated from the old accounts");
        });
        b.on("POST", "/api/v3/users/truecaller-login", r -> o("status", "400", "message", "Truecaller login is not available"));
        b.on("POST", "/api/v3/users/register", this::register);
        b.on("POST", "/api/v3/users/verify-mobile", this::verifyMobile);
        b.on("POST", "/api/v3/users/forgot-password", this::forgot);
        b.on("POST", "/api/v3/users/whatsapp-opt-in", r -> {
            JsonObject w = o("currentOptInState", r.p("currentOptInState"), "optOutSource", r.p("optOutSource"), "updated_at", date(System.currentTimeMillis()));
            whatsApp.put(blank(r.p("phone")) ? owner(r) : r.p("phone").trim(), w);
            return o("status", 200, "message", "ACTIVE".equals(s(w, "currentOptInState")) ? "You will get updates on WhatsApp" : "You will not get updates on WhatsApp");
        });
        b.on("POST", "/api/v3/users/verify-user-otp", r -> {
            User u = user(r);
            if (u == null) return o("status", 401, "action", 2, "msg", "Please log in first");
            String otp = r.p("verify_otp");
            if (blank(otp)) {
                sendOtp(u.phone != null ? u.phone : u.email);
                return o("status", 200, "action", 3, "msg", "An OTP has been sent to your registered mobile number");
            }
            return checkOtp(u.phone != null ? u.phone : u.email, otp) ? o("status", 200, "action", 1, "msg", "Verified")
                    : o("status", 400, "action", 2, "msg", "The OTP is not correct");
        });

        // post-order questionnaire
        b.on("GET", "/api/v3/contact-profiles/get-update-questions-details", r -> {
            User u = user(r) != null ? user(r) : byLogin(r.p("email"), null);
            if (u == null) return bad("Unknown customer");
            JsonObject c = s(u.answers, "coupon") == null ? null : coupons.get(s(u.answers, "coupon"));
            return o("status", 200, "start_step", u.qStep, "amount", String.valueOf(setting("questionCoupon")), "coupon", c == null ? null : s(c, "code"),
                    "start_date", c == null ? null : s(c, "start"), "end_date", c == null ? null : s(c, "end"));
        });
        b.on("POST", "/api/v3/contact-profiles/update-user-question-details", r -> {
            User u = needUser(r);
            if (!r.body.isJsonObject()) return bad("No answers given");
            for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) u.answers.add(e.getKey(), e.getValue());
            String step = String.valueOf(r.p("step"));
            JsonObject c = null;
            if (step.matches("step[1-4]")) u.qStep = "step" + (step.charAt(4) - '0' + 1);
            if (step.equals("step5") && !u.qStep.equals("success")) {
                c = grant(u, "THANKS", setting("questionCoupon"), 30);
                u.answers.addProperty("coupon", s(c, "code"));
                u.qStep = "success";
            }
            if (c == null && s(u.answers, "coupon") != null) c = coupons.get(s(u.answers, "coupon"));
            return o("status", 200, "amount", String.valueOf(setting("questionCoupon")), "coupon", c == null ? null : s(c, "code"),
                    "start_date", c == null ? null : s(c, "start"), "end_date", c == null ? null : s(c, "end"));
        });

        // fit test
        b.on("GET", "/api/v3/fit-tests/fittest-msg-details", this::fitMain);
        b.on("POST", "/api/v3/fit-tests/bra-size-calculator", this::braSize);
        b.on("POST", "/api/v3/fit-tests/get-fittest-size-and-products", this::fitResult);

        // hot or not, hot list
        b.on("GET", "/api/v1/hotOrNot", r -> {
            Set<Integer> done = swiped.getOrDefault(owner(r), Set.of());
            List<JsonObject> list = products.values().stream().filter(p -> !done.contains(id(p)) && totalStock(p) > 0).collect(Collectors.toList());
            int offset = r.pi(0, "offset"), limit = r.pi(10, "limit");
            return listJson(list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(limit, 1), list.size())), owner(r), list.size(), offset, limit);
        });
        b.on("PUT", "/api/v1/hotOrNot", this::score);
        b.on("GET", "/api/v1/hotOrNotGameScore", this::board);
        b.on("PUT", "/api/v1/hotOrNotGameScore", r -> {
            JsonObject bd = board(r);
            bd.addProperty("lastPlayTime", date(System.currentTimeMillis()));
            return bd;
        });
        b.on("GET", "/api/v1/hot-or-not-game/[^/]+/get-hot-or-not-coupon", this::honCoupon);
        b.on("GET", "/api/v1/userHotList", r -> {
            List<JsonObject> list = hotLists.getOrDefault(owner(r), List.of()).stream().map(products::get).collect(Collectors.toList());
            int offset = r.pi(0, "offset"), limit = r.pi(20, "limit");
            JsonObject page = listJson(list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(limit, 1), list.size())), owner(r), list.size(), offset, limit);
            page.addProperty("is_hot_or_not_active", true); // the game is running: an empty hot list offers it
            return page;
        });
        b.on("PUT", "/api/v1/userHotList", r -> {
            JsonObject p = needProduct(r.p("id"));
            hotLists.getOrDefault(owner(r), new ArrayList<>()).remove((Integer) id(p));
            return "Moved to your bag";
        });
    }
}

/*
 * Backend stand-in, written for this project: a small working replacement for the app's server
 * (https://www.mealplanner.example/mobile/... and the other host names listed in stubs/server/hosts).
 * It serves the /mobile endpoints the app calls from its own catalogue (stubs/server/data.json) and
 * from state kept in memory: devices and accounts, store lists, recipe boxes, meal plans with their
 * grocery lists, and posted events. HTTPS on port 443 with the build's key store
 * (-Dstandin.keystore, else -Djavax.net.ssl.trustStore, else target/standin.jks; password changeit),
 * plain HTTP on port 80, both on the address that -Djdk.net.hosts.file gives www.mealplanner.example.
 * Tests call BackendStandIn.start(); main() runs it alone.
 */
package com.food.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn implements HttpHandler {

    static final String BASE = "https://www.mealplanner.example";

    private static BackendStandIn running;
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer https;
    private HttpServer http;
    private ExecutorService pool;

    // catalogue
    private String validThrough;
    private final Map<String, Recipe> recipes = new LinkedHashMap<String, Recipe>();
    private final Map<String, Recipe> byFdcid = new HashMap<String, Recipe>();
    private final Map<String, Store> stores = new LinkedHashMap<String, Store>();
    private final Map<String, Sale> sales = new HashMap<String, Sale>();
    private JsonArray categories;
    private JsonArray promotions;

    // state
    private int seq;
    private final List<User> users = new ArrayList<User>();
    private User guest;
    private final Map<String, Card> cards = new LinkedHashMap<String, Card>();
    private final Map<String, Folder> folders = new LinkedHashMap<String, Folder>();
    private final Map<String, String[]> filings = new LinkedHashMap<String, String[]>(); // id -> {card, folder}
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    // the catalogue's classes take data.json's names
    static class Recipe {
        String id, fdcid, title, by, note;
        int servings, prep, cook;
        List<Ingredient> ingredients;
        List<String> directions;
        List<Review> reviews;
        transient String text; // title and ingredient names, lower case, for search
    }

    static class Ingredient {
        String name, unit, dept;
        double qty;
    }

    static class Review {
        String user, text, date;
        double rating;
    }

    static class Store {
        String id, name, street, city, state, zip, color;
        double lat, lng;
        List<Sale> sales;
    }

    static class Sale {
        String id, dept, name, description, price, search;
        transient Store store;
    }

    static class User {
        String id, token, uuid, email, birthYear, gender, regToken;
        double lat = Double.NaN, lng;
        List<String[]> lists = new ArrayList<String[]>(); // list id, store id
        Set<String> planned = new LinkedHashSet<String>(); // recipe ids
        List<Item> items = new ArrayList<Item>();
    }

    static class Item {
        String id, title, unit, dept, saleId;
        Map<String, Double> byRecipe = new LinkedHashMap<String, Double>();
    }

    static class Card {
        String id, userId, recipeId;
    }

    static class Folder {
        String id, userId, title;
    }

    /** Starts the stand-in once per JVM and returns it; later calls return the running one. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            BackendStandIn s = new BackendStandIn();
            try {
                s.load(file("standin.data", "stubs/server/data.json"));
                s.listen();
            } catch (BindException e) {
                System.out.println("[standin] port in use, a stand-in is already serving: " + e.getMessage());
                s.stop();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            running = s;
        }
        return running;
    }

    public synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null;
        http = null;
        synchronized (BackendStandIn.class) {
            if (running == this) running = null;
        }
    }

    /** The events posted to event_logs.json so far, one JSON object each, oldest first. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }

    /** The requests served so far, as "METHOD host/path?query", oldest first. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<String>(REQUESTS);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[standin] serving https on port 443 and http on port 80");
        Thread.currentThread().join();
    }

    private static File file(String property, String path) {
        return new File(System.getProperty(property, path)).getAbsoluteFile();
    }

    private void listen() throws Exception {
        String ks = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore", "target/standin.jks"));
        char[] pass = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(file("standin.keystore", ks));
        try {
            store.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }
        });
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.mealplanner.example"), 443), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https = s;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.mealplanner.example"), 80), 50);
        // started from a daemon thread, so that the servers' dispatcher threads are daemons too
        Thread starter = new Thread() {
            public void run() {
                for (HttpServer server : new HttpServer[] {https, http}) {
                    server.createContext("/", BackendStandIn.this);
                    server.setExecutor(pool);
                    server.start();
                }
            }
        };
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    // ---------------------------------------------------------------- catalogue

    private void load(File f) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(f), "UTF-8");
        JsonObject root;
        try {
            root = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        validThrough = root.get("valid_through").getAsString();
        categories = root.getAsJsonArray("categories");
        promotions = root.getAsJsonArray("promotions");
        for (Recipe r : gson.fromJson(root.get("recipes"), Recipe[].class)) {
            StringBuilder text = new StringBuilder(r.title);
            for (Ingredient i : r.ingredients) text.append(' ').append(i.name);
            r.text = text.toString().toLowerCase();
            recipes.put(r.id, r);
            byFdcid.put(r.fdcid, r);
        }
        for (Store s : gson.fromJson(root.get("stores"), Store[].class)) {
            for (Sale sale : s.sales) {
                sale.store = s;
                sales.put(sale.id, sale);
            }
            stores.put(s.id, s);
        }
    }

    // ---------------------------------------------------------------- HTTP

    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        String line = method + " " + host + ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        System.out.println("[standin] " + line);
        REQUESTS.add(line);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Map<String, String> p = new HashMap<String, String>();
            params(ex.getRequestURI().getRawQuery(), "UTF-8", p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && ct != null && ct.contains("form-urlencoded")) {
                String cs = ct.contains("charset=") ? ct.substring(ct.indexOf("charset=") + 8).trim() : "ISO-8859-1";
                params(new String(body, cs), cs, p);
            }
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Object reply = null;
            if (path.startsWith("/static/img/") && path.endsWith(".png")) {
                out = image(path.substring(12, path.length() - 4));
                type = "image/png";
            } else {
                if (path.startsWith("/mobile/")) {
                    try {
                        synchronized (this) {
                            reply = route(method, path.substring(7), p);
                        }
                    } catch (RuntimeException e) {
                        // a parameter that does not parse: a number, or JSON posted in a form field
                        System.out.println("[standin] bad request: " + e);
                        reply = 400;
                    }
                }
                if (reply == null) {
                    status = 404;
                    reply = status("error", "Not found");
                } else if (reply instanceof Integer) {
                    status = (Integer) reply;
                    reply = status("error", "Bad request");
                }
                out = ascii(gson.toJson(reply)).getBytes("US-ASCII");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"status\":\"error\",\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes("US-ASCII");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    /** Query or form pairs; a name without "=" gets "". The first value of a name is kept. */
    private static void params(String raw, String charset, Map<String, String> p) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), charset);
            if (!p.containsKey(k)) p.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1), charset));
        }
    }

    private static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    /** JSON text with every non-ASCII character written as a \\uXXXX escape. */
    private static String ascii(String json) {
        StringBuilder b = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 128) b.append(c);
            else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    /** A small solid PNG, its colour taken from the name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            png = bytes.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    // ---------------------------------------------------------------- routes

    /** The reply for a /mobile path (without "/mobile"): a JSON value, an Integer status, or null. */
    private Object route(String method, String r, Map<String, String> p) {
        if (r.startsWith("/devices/")) return envelope(device(r.substring(9)));
        if (r.equals("/gigya_user")) return signUp(p);
        if (r.equals("/gigya_session")) return session(p);
        if (r.equals("/event_logs.json")) return keepEvents(p);
        User u = user(p);
        if (r.equals("/users/current")) return topPicks();
        if (r.equals("/fdc/recipes/carousels")) return carousels(u);
        if (r.equals("/fdc/recipes")) return search(p.get("q"));
        if (r.startsWith("/fdc/recipes/") && r.endsWith("/reviews.json")) {
            Recipe x = byFdcid.get(r.substring(13, r.length() - 13));
            return x == null ? null : obj("reviews", reviews(x));
        }
        if (r.startsWith("/fdc/recipes/")) return detail(byFdcid.get(r.substring(13)), null);
        if (r.startsWith("/recipes/")) {
            String x = r.substring(9);
            return detail(recipes.containsKey(x) ? recipes.get(x) : byFdcid.get(x), p.get("servings"));
        }
        if (r.equals("/fdc/recipe_cards/ids.json")) {
            List<Object> ids = new ArrayList<Object>();
            for (Card c : cards(u)) ids.add(c.recipeId);
            return obj("recipe_ids", ids);
        }
        if (r.equals("/fdc/recipe_cards/for_recipe.json")) {
            Card c = card(u, p.get("recipe_id"));
            return obj("card", c == null ? null : card(c));
        }
        if (r.equals("/recipe_cards.json")) return addCard(u, p.get("recipe_id"));
        if (r.equals("/recipe_box_folders.json")) {
            return method.equals("POST") ? addFolder(u, p.get("title"), p.get("card_id")) : folders(u);
        }
        if (r.equals("/recipe_card_filings.json")) return fileCard(p.get("recipe_card_id"), p.get("recipe_box_folder_id"));
        if (r.startsWith("/fdc/recipe_cards/")) {
            String cardId = strip(r.substring(18));
            cards.remove(cardId);
            unfile(0, cardId);
            return status("success", "Removed from the recipe box");
        }
        if (r.equals("/fdc/recipe_cards.json")) {
            List<Card> list = new ArrayList<Card>();
            if (p.get("page") == null || p.get("page").equals("1")) list = cards(u);
            return cardList(list);
        }
        if (r.startsWith("/fdc/recipe_box_folders/") && r.endsWith("/recipe_cards.json")) {
            String folderId = r.substring(24, r.length() - 18);
            List<Card> list = new ArrayList<Card>();
            for (String[] f : filings.values()) {
                if (f[1].equals(folderId) && cards.containsKey(f[0])) list.add(cards.get(f[0]));
            }
            return cardList(list);
        }
        if (r.startsWith("/recipe_box_folders/")) {
            String folderId = strip(r.substring(20));
            folders.remove(folderId);
            unfile(1, folderId);
            return status("success", "Folder deleted");
        }
        if (r.equals("/stores.json")) return stores(u, p);
        if (r.equals("/lists.json")) return addStore(u, p.get("store_id"));
        if (r.startsWith("/lists/")) {
            String listId = strip(r.substring(7));
            for (Iterator<String[]> it = u.lists.iterator(); it.hasNext(); ) {
                if (it.next()[0].equals(listId)) it.remove();
            }
            return envelope(u);
        }
        if (r.equals("/meal_plans/current")) return mealPlan(u);
        if (r.equals("/meal_plans/current/meals")) return plan(u, p.get("recipe_id"), p.get("servings"));
        if (r.startsWith("/meal_plans/current/meals/")) {
            unplan(u, r.substring(26));
            return mealPlan(u);
        }
        if (r.equals("/meal_plans/current/grocery_list_items")) return addItems(u, p);
        if (r.startsWith("/meal_plans/current/grocery_list_items/")) {
            List<String> ids = new ArrayList<String>();
            for (String id : r.substring(39).split(",")) ids.add(decode(id, "UTF-8").trim());
            for (Iterator<Item> it = u.items.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().id)) it.remove();
            }
            return mealPlan(u);
        }
        if (r.startsWith("/stores/") && r.endsWith("/sale_items.json")) {
            return sales(stores.get(r.substring(8, r.length() - 16)));
        }
        return null;
    }

    private static String strip(String name) {
        return name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> status(String status, String message) {
        return obj("status", status, "message", message);
    }

    private static String img(String name) {
        return BASE + "/static/img/" + name + ".png";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().length() == 0 || s.equals("null");
    }

    // ---------------------------------------------------------------- users

    private User newUser(String uuid) {
        User u = new User();
        u.id = String.valueOf(5001 + users.size());
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.uuid = uuid;
        users.add(u);
        return u;
    }

    private User device(String uuid) {
        for (User u : users) {
            if (uuid.equals(u.uuid)) return u;
        }
        return newUser(uuid);
    }

    /** The caller: by token, then user id, then device id; anything else is the shared guest. */
    private User user(Map<String, String> p) {
        String[] keys = {"token", "user_id", "tracking[fid]"};
        for (String k : keys) {
            String v = p.get(k);
            if (blank(v)) continue;
            for (User u : users) {
                String mine = k.equals("token") ? u.token : k.equals("user_id") ? u.id : u.uuid;
                if (v.equals(mine)) return u;
            }
        }
        if (guest == null) guest = newUser(null);
        return guest;
    }

    private Map<String, Object> envelope(User u) {
        List<Object> lists = new ArrayList<Object>();
        for (String[] l : u.lists) lists.add(obj("id", l[0], "store", store(stores.get(l[1]), u.lat, u.lng)));
        Map<String, Object> user = obj("user_id", u.id, "token", u.token, "lists", lists);
        return obj("user_id", u.id, "token", u.token, "lists", lists, "user", user);
    }

    private Object signUp(Map<String, String> p) {
        String email = p.get("email");
        if (blank(email) || blank(p.get("password"))) return status("invalid", "Email and password are required");
        if (account(email) != null) return status("error", "An account already exists for " + email.trim());
        User u = newUser(null);
        u.email = email.trim();
        profile(u, p.get("profile"));
        return login(u, "Account created");
    }

    /** Completes the profile of the sign-up that login() gave this reg_token. */
    private Object session(Map<String, String> p) {
        for (User u : users) {
            if (u.regToken != null && u.regToken.equals(p.get("reg_token"))) {
                profile(u, p.get("profile"));
                return login(u, "Profile completed");
            }
        }
        return status("error", "Registration not found");
    }

    private User account(String email) {
        for (User u : users) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private static void profile(User u, String json) {
        if (blank(json)) return;
        try {
            JsonObject o = new JsonParser().parse(json).getAsJsonObject();
            String[] fields = {"email", "birthYear", "gender"};
            for (String f : fields) {
                if (!o.has(f) || o.get(f).isJsonNull() || blank(o.get(f).getAsString())) continue;
                String v = o.get(f).getAsString().trim();
                if (f.equals("email")) u.email = v;
                else if (f.equals("birthYear")) u.birthYear = v;
                else u.gender = v;
            }
        } catch (RuntimeException e) {
            System.out.println("[standin] unreadable profile: " + json);
        }
    }

    /** Success with the account's user, or the fields its profile still lacks. */
    private Object login(User u, String message) {
        List<Object> missing = new ArrayList<Object>();
        if (blank(u.email)) missing.add("email");
        if (blank(u.gender)) missing.add("gender");
        if (blank(u.birthYear)) missing.add("birthYear");
        if (!missing.isEmpty()) {
            if (u.regToken == null) u.regToken = next("reg-");
            return obj("reg_token", u.regToken, "missing_fields", missing);
        }
        Map<String, Object> reply = obj("status", "success", "message", message);
        reply.putAll(envelope(u));
        return reply;
    }

    private Object keepEvents(Map<String, String> p) {
        for (JsonElement e : new JsonParser().parse(p.get("events")).getAsJsonArray()) EVENTS.add(e.toString());
        return status("success", "Events saved");
    }

    // ---------------------------------------------------------------- recipes

    private static String num(double d) {
        double r = Math.round(d * 100) / 100.0;
        if (r == Math.rint(r)) return String.valueOf((long) r);
        return String.valueOf(r);
    }

    private static String readyTime(int minutes) {
        int h = minutes / 60, m = minutes % 60;
        String t = h == 0 ? "" : h + (h == 1 ? " hour" : " hours");
        if (m > 0 || h == 0) t += (t.length() > 0 ? " " : "") + m + " minutes";
        return t;
    }

    private static String rating(Recipe r) {
        if (r.reviews.size() == 0) return "0";
        double sum = 0;
        for (Review v : r.reviews) sum += v.rating;
        return num(Math.round(sum / r.reviews.size() * 2) / 2.0);
    }

    private Map<String, Object> summary(Recipe r) {
        return obj("id", r.id, "fdcid", r.fdcid, "title", r.title, "average_rating", rating(r),
                "ready_time", readyTime(r.prep + r.cook), "photo_large", img("recipe-" + r.id),
                "total_time_hours", String.valueOf((r.prep + r.cook) / 60),
                "total_time_minutes", String.valueOf((r.prep + r.cook) % 60));
    }

    /** The servings asked for when they are a positive number, else the recipe's own. */
    private static int servings(Recipe r, String servings) {
        int n = blank(servings) ? 0 : Integer.parseInt(servings.trim());
        return n > 0 ? n : r.servings;
    }

    private Object detail(Recipe r, String servings) {
        if (r == null) return null;
        int n = servings(r, servings);
        List<Object> ingredients = new ArrayList<Object>();
        for (int i = 0; i < r.ingredients.size(); i++) {
            Ingredient g = r.ingredients.get(i);
            ingredients.add(obj("id", r.id + "-i" + (i + 1), "name", g.name, "quantity", num(g.qty * n / r.servings), "unit", g.unit));
        }
        List<Object> directions = new ArrayList<Object>();
        for (int i = 0; i < r.directions.size(); i++) {
            directions.add(obj("id", r.id + "-d" + (i + 1), "name", r.directions.get(i)));
        }
        Map<String, Object> d = summary(r);
        d.putAll(obj("user_rating", null, "review_count", String.valueOf(r.reviews.size()), "submitter_name", r.by,
                "servings", String.valueOf(n), "prep_time_minutes", String.valueOf(r.prep),
                "cook_time_hours", String.valueOf(r.cook / 60), "cook_time_minutes", String.valueOf(r.cook % 60),
                "description", r.note, "ingredients", ingredients, "directions", directions));
        return d;
    }

    private List<Object> reviews(Recipe r) {
        List<Object> list = new ArrayList<Object>();
        for (Review v : r.reviews) {
            list.add(obj("rating", num(v.rating), "review_text", v.text, "avatar_image_path", img("avatar-" + v.user),
                    "review_user", v.user, "formatted_review_time", v.date));
        }
        return list;
    }

    /** Recipes whose title or ingredients hold every word of the text. */
    private List<Recipe> matching(String text) {
        List<Recipe> found = new ArrayList<Recipe>();
        String[] words = (text == null ? "" : text.toLowerCase()).split("[^a-z0-9]+");
        for (Recipe r : recipes.values()) {
            boolean all = true;
            for (String w : words) {
                if (w.length() > 0 && !r.text.contains(w)) all = false;
            }
            if (all) found.add(r);
        }
        return found;
    }

    private Object search(String q) {
        List<Object> list = new ArrayList<Object>();
        for (Recipe r : matching(q)) list.add(summary(r));
        return list;
    }

    private Object topPicks() {
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : promotions) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getValue().isJsonPrimitive()) m.put(f.getKey(), f.getValue().getAsString());
            }
            if (m.containsKey("image")) m.put("image", img((String) m.get("image")));
            if (m.containsKey("recipes_image")) m.put("recipes_image", img((String) m.get("recipes_image")));
            if (e.getAsJsonObject().has("recipes")) {
                List<Object> ids = new ArrayList<Object>();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("recipes")) ids.add(obj("id", id.getAsString()));
                m.put("recipes", ids);
            }
            Recipe r = recipes.get(m.get("recipe"));
            if (r != null) {
                Map<String, Object> s = summary(r);
                m.put("fdcid", r.fdcid);
                if (!m.containsKey("title")) m.put("title", r.title);
                if (!m.containsKey("image")) m.put("image", s.get("photo_large"));
                m.put("recipe_info", obj("average_rating", s.get("average_rating"), "ready_time", s.get("ready_time")));
            }
            list.add(m);
        }
        return obj("promotions", list);
    }

    private Object carousels(User u) {
        List<Object> onSale = new ArrayList<Object>();
        for (String[] l : u.lists) {
            Store s = stores.get(l[1]);
            List<Object> items = new ArrayList<Object>();
            for (Sale sale : s.sales) {
                List<Object> ids = new ArrayList<Object>();
                for (Recipe r : matching(sale.search)) ids.add(obj("id", r.id));
                if (!ids.isEmpty()) items.add(obj("name", sale.name, "sale", sale.price, "recipes", ids));
            }
            if (!items.isEmpty()) {
                onSale.add(obj("name", s.name, "sub_head", s.name,
                        "carousel_lists", Collections.singletonList(obj("name", "On Sale at " + s.name, "items", items))));
            }
        }
        List<Object> cats = new ArrayList<Object>();
        cats.add(obj("name", "On Sale", "items", onSale));
        for (JsonElement c : categories) {
            List<Object> items = new ArrayList<Object>();
            for (JsonElement ie : c.getAsJsonObject().getAsJsonArray("items")) {
                List<Object> ids = new ArrayList<Object>();
                for (JsonElement id : ie.getAsJsonObject().getAsJsonArray("recipes")) ids.add(obj("id", id.getAsString()));
                items.add(obj("name", ie.getAsJsonObject().get("name").getAsString(), "recipes", ids));
            }
            cats.add(obj("name", c.getAsJsonObject().get("name").getAsString(), "items", items));
        }
        return obj("uuid", "carousels-" + u.id, "categories", cats);
    }

    // ---------------------------------------------------------------- recipe box

    private List<Card> cards(User u) {
        List<Card> list = new ArrayList<Card>();
        for (Card c : cards.values()) {
            if (c.userId.equals(u.id)) list.add(0, c);
        }
        return list;
    }

    private Card card(User u, String recipeId) {
        for (Card c : cards(u)) {
            if (c.recipeId.equals(recipeId)) return c;
        }
        return null;
    }

    private Map<String, Object> card(Card c) {
        List<Object> folderIds = new ArrayList<Object>();
        for (String[] f : filings.values()) {
            if (f[0].equals(c.id)) folderIds.add(f[1]);
        }
        return obj("id", c.id, "folder_ids", folderIds, "filings", filings(0, c.id));
    }

    private static Map<String, Object> filing(String id, String[] f) {
        return obj("id", id, "card_id", f[0], "folder_id", f[1]);
    }

    /** The filings whose card (side 0) or folder (side 1) is id. */
    private List<Object> filings(int side, String id) {
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, String[]> f : filings.entrySet()) {
            if (f.getValue()[side].equals(id)) list.add(filing(f.getKey(), f.getValue()));
        }
        return list;
    }

    /** Drops the filings whose card (side 0) or folder (side 1) is id. */
    private void unfile(int side, String id) {
        for (Iterator<String[]> it = filings.values().iterator(); it.hasNext(); ) {
            if (it.next()[side].equals(id)) it.remove();
        }
    }

    private Object cardList(List<Card> list) {
        List<Object> out = new ArrayList<Object>();
        for (Card c : list) out.add(obj("id", c.id, "recipe", summary(recipes.get(c.recipeId))));
        return obj("cards", out);
    }

    private Object addCard(User u, String recipeId) {
        if (!recipes.containsKey(recipeId)) return null;
        Card c = card(u, recipeId);
        if (c == null) {
            c = new Card();
            c.id = next("c");
            c.userId = u.id;
            c.recipeId = recipeId;
            cards.put(c.id, c);
        }
        return card(c);
    }

    private Object folders(User u) {
        List<Object> list = new ArrayList<Object>();
        for (Folder f : folders.values()) {
            if (f.userId.equals(u.id)) list.add(obj("id", f.id, "title", f.title, "filings", filings(1, f.id)));
        }
        return obj("folders", list);
    }

    private Object addFolder(User u, String title, String cardId) {
        if (blank(title)) return 400;
        Folder f = new Folder();
        f.id = next("f");
        f.userId = u.id;
        f.title = title.trim();
        folders.put(f.id, f);
        Card c = blank(cardId) ? null : cards.get(cardId);
        if (c != null) filings.put(next("fl"), new String[] {c.id, f.id});
        return obj("folder", obj("id", f.id, "title", f.title), "card", c == null ? null : card(c));
    }

    private Object fileCard(String cardId, String folderId) {
        if (!cards.containsKey(cardId) || !folders.containsKey(folderId)) return null;
        for (Map.Entry<String, String[]> f : filings.entrySet()) {
            if (f.getValue()[0].equals(cardId) && f.getValue()[1].equals(folderId)) return filing(f.getKey(), f.getValue());
        }
        String id = next("fl");
        String[] f = {cardId, folderId};
        filings.put(id, f);
        return filing(id, f);
    }

    // ---------------------------------------------------------------- stores

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> store(Store s, double lat, double lng) {
        String distance = Double.isNaN(lat) ? "0.0" : String.format(Locale.US, "%.1f", miles(lat, lng, s.lat, s.lng));
        return obj("id", s.id, "name", s.name, "address", s.street + ", " + s.city + ", " + s.state + " " + s.zip,
                "distance", distance, "color", s.color);
    }

    /** Nearest stores to lat/lng, or the stores of zip code q, up to limit. */
    private Object stores(User u, Map<String, String> p) {
        List<Store> found = new ArrayList<Store>();
        final double lat, lng;
        int limit = blank(p.get("limit")) ? 10 : Integer.parseInt(p.get("limit").trim());
        if (!blank(p.get("lat")) && !blank(p.get("lng"))) {
            lat = Double.parseDouble(p.get("lat").trim());
            lng = Double.parseDouble(p.get("lng").trim());
            u.lat = lat;
            u.lng = lng;
            for (Store s : stores.values()) {
                if (!("0".equals(p.get("include_current")) && listId(u, s.id) != null)) found.add(s);
            }
        } else {
            String zip = p.get("q") == null ? "" : p.get("q").trim();
            double sumLat = 0, sumLng = 0;
            for (Store s : stores.values()) {
                if (!s.zip.equals(zip)) continue;
                found.add(s);
                sumLat += s.lat;
                sumLng += s.lng;
            }
            lat = found.isEmpty() ? Double.NaN : sumLat / found.size();
            lng = found.isEmpty() ? Double.NaN : sumLng / found.size();
        }
        Collections.sort(found, new Comparator<Store>() {
            public int compare(Store a, Store b) {
                return Double.isNaN(lat) ? 0 : Double.compare(miles(lat, lng, a.lat, a.lng), miles(lat, lng, b.lat, b.lng));
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Store s : found.subList(0, Math.min(Math.max(limit, 0), found.size()))) out.add(store(s, lat, lng));
        return out;
    }

    private static String listId(User u, String storeId) {
        for (String[] l : u.lists) {
            if (l[1].equals(storeId)) return l[0];
        }
        return null;
    }

    private Object addStore(User u, String storeId) {
        if (stores.containsKey(storeId) && listId(u, storeId) == null) u.lists.add(new String[] {next("L"), storeId});
        return envelope(u);
    }

    private Object sales(Store s) {
        if (s == null) return null;
        Map<String, List<Object>> byDept = new LinkedHashMap<String, List<Object>>();
        for (Sale sale : s.sales) {
            if (!byDept.containsKey(sale.dept)) byDept.put(sale.dept, new ArrayList<Object>());
            byDept.get(sale.dept).add(obj("id", sale.id, "name", sale.name, "description", sale.description,
                    "price", sale.price, "search", sale.search, "more_price", ""));
        }
        List<Object> depts = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : byDept.entrySet()) depts.add(obj("name", e.getKey(), "sale_items", e.getValue()));
        return obj("valid_through", validThrough, "store", store(s, Double.NaN, 0), "departments", depts);
    }

    // ---------------------------------------------------------------- meal plan and grocery list

    private Object plan(User u, String recipeId, String servings) {
        Recipe r = recipes.get(recipeId);
        if (r == null) return null;
        if (!u.planned.contains(r.id)) {
            int n = servings(r, servings);
            u.planned.add(r.id);
            for (Ingredient g : r.ingredients) {
                Item item = null;
                for (Item it : u.items) {
                    if (!it.byRecipe.isEmpty() && it.title.equals(g.name) && it.unit.equals(g.unit)) item = it;
                }
                if (item == null) {
                    item = newItem(u, g.name, g.dept);
                    item.unit = g.unit;
                }
                item.byRecipe.put(r.id, g.qty * n / r.servings);
            }
        }
        return mealPlan(u);
    }

    private void unplan(User u, String recipeId) {
        u.planned.remove(recipeId);
        for (Iterator<Item> it = u.items.iterator(); it.hasNext(); ) {
            Item item = it.next();
            if (item.byRecipe.remove(recipeId) != null && item.byRecipe.isEmpty()) it.remove();
        }
    }

    private Item newItem(User u, String title, String dept) {
        Item item = new Item();
        item.id = next("g");
        item.title = title;
        item.dept = dept;
        item.unit = "";
        u.items.add(item);
        return item;
    }

    private Object addItems(User u, Map<String, String> p) {
        if (!blank(p.get("sale_item_id"))) {
            Sale sale = sales.get(p.get("sale_item_id").trim());
            if (sale == null) return null;
            boolean have = false;
            for (Item it : u.items) have |= sale.id.equals(it.saleId);
            if (!have) newItem(u, sale.name, sale.dept).saleId = sale.id;
        } else {
            for (JsonElement e : new JsonParser().parse(p.get("items")).getAsJsonArray()) {
                JsonElement text = e.getAsJsonObject().get("text");
                if (text != null && !text.isJsonNull() && text.getAsString().trim().length() > 0) {
                    newItem(u, text.getAsString().trim(), "Other");
                }
            }
        }
        return mealPlan(u);
    }

    private Object mealPlan(User u) {
        List<Object> planned = new ArrayList<Object>();
        for (String id : u.planned) planned.add(summary(recipes.get(id)));
        Map<String, List<Object>> byDept = new LinkedHashMap<String, List<Object>>();
        for (Item item : u.items) {
            double qty = 0;
            for (double q : item.byRecipe.values()) qty += q;
            String quantity = item.byRecipe.isEmpty() ? "" : (num(qty) + " " + item.unit).trim();
            List<Object> saleList = new ArrayList<Object>();
            for (Sale sale : itemSales(u, item)) {
                saleList.add(obj("store_id", sale.store.id, "sale_text", sale.price, "name", sale.name,
                        "description", sale.description, "price", sale.price));
            }
            if (!byDept.containsKey(item.dept)) byDept.put(item.dept, new ArrayList<Object>());
            byDept.get(item.dept).add(obj("id", item.id, "title", item.title, "department_id", deptId(item.dept),
                    "quantity", quantity, "recipe_ids", new ArrayList<Object>(item.byRecipe.keySet()), "sales", saleList));
        }
        List<Object> depts = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : byDept.entrySet()) {
            depts.add(obj("id", deptId(e.getKey()), "department", e.getKey(), "grocery_list_items", e.getValue()));
        }
        return obj("id", "mp-" + u.id, "recipes", planned, "grocery_list", obj("departments", depts));
    }

    private static String deptId(String dept) {
        return "dep-" + dept.toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    /** The sale the item was added from, and the sales of the user's stores whose words it holds. */
    private List<Sale> itemSales(User u, Item item) {
        List<Sale> found = new ArrayList<Sale>();
        if (item.saleId != null) found.add(sales.get(item.saleId));
        String title = item.title.toLowerCase();
        for (String[] l : u.lists) {
            for (Sale sale : stores.get(l[1]).sales) {
                boolean all = !found.contains(sale);
                for (String w : sale.search.toLowerCase().split("[^a-z0-9]+")) {
                    if (!title.contains(w)) all = false;
                }
                if (all) found.add(sale);
            }
        }
        return found;
    }
}

/*
 * Stand-in for the Woody app's real server, which can't be had: a small in-memory HTTP server on
 * loopback (127.0.0.1) for tests and local runs. It speaks the same paths, JSON shapes and answer
 * codes as the app's Retrofit interface (api.SampleClient) expects, and keeps everything in memory.
 *
 * Codes (in {"message": ...}): "010" success, "000" wrong verification code, "001" user name taken,
 * "002" bad category, "003" validation error, "004" already voted (or survey already done, or a
 * picture post whose picture did not arrive),
 * "005" not enough mell points; a call without valid credentials gets 401 {"message":"401"}.
 * Credentials: header "Authorization: Basic base64(user_name:sha256hex(password))".
 */
package com.obmefen.woody.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson JS = new Gson(); // HTML-safe string literals for inline <script>
    private static final String JSON = "application/json; charset=UTF-8";
    private static final int PAGE = 5;

    // ---- JSON shapes (field names are the JSON keys the app's Gson models read) ----
    static class User {
        String _id, user_name, full_name, phone, hashed_password, token, gender, dob, nrc, city, township,
                income, education, marital, employment, career, job_function, industry, telco, religion, race;
        boolean bank_account, drinker, smoker;
        int mell_point;
    }
    static class Author { String user_name, full_name; }
    static class Item { String _id, title; int votes; }
    static class Category { String _id, title; Category(String id, String t) { _id = id; title = t; } }
    static class Post {
        String _id, title, type, status, picture, created_on;
        Author created_by;
        List<Item> items;
        List<Category> categories;
        transient User owner;
    }
    static class Vote { Post post; Item item; }
    static class Part { String msg, sent_on; Part(String m, String s) { msg = m; sent_on = s; } }
    static class Message { String _id, msg_title, msg_body, msg_type, sent_on; List<Part> msgbody; }
    static class Article {
        String _id, posttitle, post, post_date, category, myanmar_category, categorie, reference, image;
    }
    static class Pic { String picture; Pic(String p) { picture = p; } }
    static class Reward { String _id, desc, date, profileIcon; int mp, type; List<Pic> pictures; }
    /** A user and the server-side state that belongs to them. */
    static class Account {
        final User u;
        final List<Message> notes = new ArrayList<>(), messages = new ArrayList<>();
        final Set<String> voted = new HashSet<>(), enrolled = new HashSet<>(), surveysDone = new HashSet<>();
        Account(User u) { this.u = u; }
    }
    static class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    // ---- the store ----
    private final Map<String, Account> users = new LinkedHashMap<>();       // by user_name
    private final Map<String, User> pending = new HashMap<>();              // sign-ups by user_name
    private final Map<String, String> codes = new HashMap<>();              // their codes
    private final List<Post> posts = new ArrayList<>();                     // oldest first
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final String[][] tipCategories = {
            {"Beauty", "\u1021\u101c\u103e\u1021\u1015"},
            {"House & Child", "\u1021\u102d\u1019\u103a\u1014\u103e\u1004\u1037\u103a\u1000\u101c\u1031\u1038"},
            {"Family", "\u1019\u102d\u101e\u102c\u1038\u1005\u102f"},
            {"Parenting", "\u1019\u102d\u1018\u1021\u102f\u1015\u103a\u1011\u102d\u1014\u103a\u1038\u1019\u103e\u102f"}};
    private final List<Article> articles = new ArrayList<>();
    private final List<Reward> rewards = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    public StubServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        seed();
    }

    public StubServer start() { http.start(); return this; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The port actually bound (useful when constructed with port 0). */
    public int port() { return http.getAddress().getPort(); }

    /** The verification code of a pending sign-up (the "SMS"), or null. */
    public synchronized String pendingCode(String userName) { return codes.get(userName); }

    public static void main(String[] args) {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("[stub] Woody stub server listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** Lowercase hex SHA-256, the app's password hash. */
    public static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed data ----
    private void seed() {
        for (String t : new String[]{"Health", "Food", "Travel", "Family", "Shopping"}) {
            String id = id("c");
            categories.put(id, new Category(id, t));
        }
        Account mya = addUser("mya", "09123456789", sha256("secret"), "Mya Mya", 60);
        Account aung = addUser("aung", "09987654321", sha256("secret"), "Aung Aung", 0);
        // Only mya has messages; aung's inbox, like a new user's, is empty
        mya.messages.add(message("0", "Welcome to Woody", "Thanks for joining Woody!", Arrays.asList(
                new Part("Ask questions and vote to earn mell points.", hoursAgo(3)),
                new Part("Redeem your mell points in the reward zone.", hoursAgo(2)))));
        mya.messages.add(message("1", "Take our survey", "Answer a short survey and earn 10 mell points.", null));
        mya.messages.add(message("0", "Your mell points", "You earn 5 mell points for every vote.", null));
        mya.messages.add(message("0", "Your mell points", "You earn 10 mell points for every question.", null));
        Object[][] seedPosts = {  // owner, title, picture, items, category ids
                {mya, "Which breakfast do you like most?", null, "Mohinga|Nan gyi thoke|Shan noodles", "c2"},
                {aung, "Do you exercise every day?", null, "Yes|No", "c1"},
                {mya, "Where would you go for a holiday?", "p3.png", "Bagan|Inle Lake|Ngapali|Mandalay", "c3|c4"},
                {aung, "How often do you shop online?", null, "Weekly|Monthly|Never", "c5"},
                {mya, "Do you eat dinner with your family?", null, "Always|Sometimes", "c4|c2"},
                {aung, "Which is the best season to travel?", "p6.png", "Summer|Rainy|Winter", "c3"},
                {mya, "How many hours do you sleep?", null, "Less than 6|6 to 8|More than 8|It depends", "c1"}};
        for (int i = 0; i < seedPosts.length; i++) {
            Object[] s = seedPosts[i];
            Post p = newPost((Account) s[0], (String) s[1], Arrays.asList(((String) s[3]).split("\\|")),
                    Arrays.asList(((String) s[4]).split("\\|")), hoursAgo(24 * (seedPosts.length - i)));
            p.picture = (String) s[2];
        }
        for (int i = 0; i < 3; i++) vote(aung, posts.get(i), posts.get(i).items.get(i % 2));
        for (int ci = 0; ci < tipCategories.length; ci++) {
            String[] c = tipCategories[ci];
            for (int k = 0; k < 2; k++) {
                Article a = new Article();
                a._id = id("a");
                a.image = a._id + ".png";
                a.posttitle = c[0] + " tip " + (k + 1);
                a.post = "A short " + c[0].toLowerCase() + " article number " + (k + 1) + " for busy mothers.";
                a.post_date = LocalDate.now().minusDays(k == 0 && ci < 3 ? 0 : 1 + ci).toString(); // 3 are today's
                a.category = a.categorie = c[0];
                a.myanmar_category = c[1];
                a.reference = "Source: Woody Health Team";
                articles.add(a);
            }
        }
        Object[][] seedRewards = {{"Phone top-up 1,000 Ks", 10}, {"Movie ticket for two", 50}, {"Shopping voucher 20,000 Ks", 200}};
        for (int i = 0; i < seedRewards.length; i++) {
            Reward r = new Reward();
            r._id = id("r");
            r.desc = (String) seedRewards[i][0];
            r.mp = (Integer) seedRewards[i][1];
            r.type = i + 1;  // 1, 2, 3
            r.date = LocalDate.now().plusDays(30).toString();
            r.profileIcon = r._id + "_icon.png";
            r.pictures = Arrays.asList(new Pic(r._id + "_1.png"), new Pic(r._id + "_2.png"));
            rewards.add(r);
        }
    }

    private Account addUser(String name, String phone, String hash, String fullName, int mp) {
        User u = new User();
        u._id = id("u");
        u.user_name = name; u.phone = phone; u.hashed_password = hash; u.full_name = fullName; u.mell_point = mp;
        Account a = new Account(u);
        a.notes.add(message("tips", "Today's tips are here", "New daily tips for moms are waiting for you.", null));
        a.notes.add(message("message", "You have a new message", "Check your inbox for news from Woody.", null));
        users.put(name, a);
        return a;
    }

    private Message message(String type, String title, String body, List<Part> parts) {
        Message m = new Message();
        m._id = id(type.equals("tips") || type.equals("message") ? "n" : "m");  // n = notification
        m.msg_type = type; m.msg_title = title; m.msg_body = body; m.msgbody = parts;
        m.sent_on = hoursAgo(1);
        return m;
    }

    private String id(String prefix) { return prefix + counters.merge(prefix, 1, Integer::sum); }

    private static String hoursAgo(int h) {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(h, ChronoUnit.HOURS).toString();
    }

    // ---- HTTP plumbing ----
    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                r = route(ex.getRequestMethod(), path, q, ex.getRequestHeaders(), body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = status(500);
        }
        String line = ex.getRequestURI().toString().replaceAll("auth=[^&]*", "auth=***");
        System.out.println("[stub] " + ex.getRequestMethod() + " " + line + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private Reply route(String method, String path, Map<String, String> q, Headers h, byte[] body) throws IOException {
        String[] s = path.substring(1).split("/");
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (post && path.equals("/register")) return register(parse(body, User.class));
        if (post && path.equals("/verify")) return verify(q, parse(body, User.class));
        if (get && s.length == 3 && s[0].equals("uploads")) return upload(s[1], s[2]);

        Account me = auth(h.getFirst("Authorization"), s[0].equals("mell") ? q.get("auth") : null);
        if (me == null) return json(401, code("401"));
        if (path.equals("/me")) {
            if (get) return json(200, profile(me.u));
            if (method.equals("PUT")) return updateProfile(me.u, parse(body, User.class));
        }
        if (get && path.equals("/notifications")) {
            List<Message> fresh = new ArrayList<>(me.notes);
            me.notes.clear();
            return json(200, messages(fresh));
        }
        if (s[0].equals("posts")) {
            if (get && s.length == 1) return feed(q.get("index"));
            if (get && s.length == 2) { Post p = findPost(s[1]); return p == null ? status(404) : json(200, view(p)); }
            if (post && path.equals("/posts")) return createPost(me, parse(body, Post.class));
            if (post && path.equals("/posts/image")) return createPostWithImage(me, h.getFirst("Content-Type"), body);
            if (post && s.length == 3 && s[2].equals("vote")) return voteCall(me, s[1], parse(body, Vote.class));
        }
        if (get && path.equals("/categories")) return json(200, map("categories", new ArrayList<>(categories.values())));
        if (get && s.length == 2 && s[0].equals("messages")) {
            boolean mine = s[1].equals("me") || s[1].equals(me.u.user_name) || s[1].equals(me.u._id);
            return mine ? json(200, messages(me.messages)) : status(404);
        }
        if (get && path.equals("/tips")) {
            List<Article> today = new ArrayList<>();
            for (Article a : articles) if (a.post_date.equals(LocalDate.now().toString())) today.add(a);
            return articleResult(today);
        }
        if (get && path.equals("/tips/categories")) {
            List<Article> list = new ArrayList<>();
            for (String[] c : tipCategories) {
                Article a = new Article();
                a._id = "tc" + (list.size() + 1);
                a.category = a.categorie = a.posttitle = c[0];
                a.myanmar_category = c[1];
                a.image = c[0] + ".png";
                list.add(a);
            }
            return articleResult(list);
        }
        if (get && path.equals("/tips/articles")) {
            List<Article> list = new ArrayList<>();
            for (Article a : articles) if (a.category.equals(q.get("category"))) list.add(a);
            return articleResult(list);
        }
        if (get && path.equals("/rewards")) {
            List<JsonObject> list = new ArrayList<>();
            for (Reward r : rewards) list.add(rewardJson(me, r));
            return json(200, list);
        }
        if (get && s.length == 2 && s[0].equals("main")) return html(rewardZone(me, h.getFirst("Authorization"), s[1]));
        if (post && s.length == 3 && s[0].equals("main") && s[1].equals("redeem")) return redeem(me, s[2]);
        if (s[0].equals("mell") && s.length >= 2) {
            Message m = null;
            for (Message x : me.messages) if (x._id.equals(s[1]) && "1".equals(x.msg_type)) m = x;
            if (m == null) return status(404);
            String cred = q.containsKey("auth") ? q.get("auth").replace(' ', '+') : h.getFirst("Authorization").substring(6).trim();
            if (get && s.length == 2) return html(surveyPage(m, cred));
            if (post && s.length == 3 && s[2].equals("done")) {
                if (!me.surveysDone.add(m._id)) return json(200, code("004"));
                me.u.mell_point += 10;
                return json(200, code("010"));
            }
        }
        return status(404);
    }

    private Account auth(String header, String queryToken) {
        String token = header != null && header.startsWith("Basic ") ? header.substring(6).trim()
                : queryToken == null ? null : queryToken.replace(' ', '+');  // an unencoded '+' arrives as ' '
        if (token == null) return null;
        try {
            String[] cred = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).split(":", 2);
            Account a = users.get(cred[0]);
            return a != null && cred.length == 2 && cred[1].equals(a.u.hashed_password) ? a : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- endpoints ----
    private Reply register(User u) {
        if (u == null || blank(u.user_name) || blank(u.phone) || blank(u.hashed_password)) return json(200, code("003"));
        if (users.containsKey(u.user_name)) return json(200, code("001"));
        String c = String.format("%06d", random.nextInt(1000000));
        pending.put(u.user_name, u);
        codes.put(u.user_name, c);
        System.out.println("[stub] verification code for " + u.user_name + " (" + u.phone + "): " + c);
        return json(200, code("010"));
    }

    private Reply verify(Map<String, String> q, User u) {
        User p = u == null ? null : pending.get(u.user_name);
        if (p == null || !codes.get(u.user_name).equals(q.get("code")) || users.containsKey(u.user_name)) {
            return json(200, code("000"));
        }
        pending.remove(u.user_name);
        codes.remove(u.user_name);
        addUser(p.user_name, p.phone, p.hashed_password, null, 0);
        Account referrer = q.get("referral") == null ? null : users.get(q.get("referral").trim());
        if (referrer != null && !referrer.u.user_name.equals(p.user_name)) referrer.u.mell_point += 10;
        return json(200, code("010"));
    }

    private static JsonObject profile(User u) {
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.remove("hashed_password");
        o.remove("token");
        return o;
    }

    private Reply updateProfile(User me, User in) {
        if (in == null || blank(in.full_name) || blank(in.phone)) return json(200, code("003"));
        me.full_name = in.full_name; me.phone = in.phone; me.gender = in.gender; me.dob = in.dob; me.nrc = in.nrc;
        me.city = in.city; me.township = in.township; me.income = in.income; me.education = in.education;
        me.marital = in.marital; me.employment = in.employment; me.career = in.career;
        me.job_function = in.job_function; me.industry = in.industry; me.telco = in.telco;
        me.religion = in.religion; me.race = in.race;
        me.bank_account = in.bank_account; me.drinker = in.drinker; me.smoker = in.smoker;
        return json(200, code("010"));
    }

    private Reply feed(String index) {
        int start = 0;
        try {
            int i = Integer.parseInt(index == null ? "0" : index.trim());
            start = i <= 0 ? 0 : i + 1;
        } catch (NumberFormatException ignored) {
        }
        List<Post> page = new ArrayList<>();
        for (int i = start; i < start + PAGE && i < posts.size(); i++) page.add(view(posts.get(posts.size() - 1 - i)));
        return json(200, page);
    }

    private Post findPost(String id) {
        for (Post p : posts) if (p._id.equals(id)) return p;
        return null;
    }

    /** The post with its author's current names. */
    private static Post view(Post p) {
        p.created_by = new Author();
        p.created_by.user_name = p.owner.user_name;
        p.created_by.full_name = blank(p.owner.full_name) ? p.owner.user_name : p.owner.full_name;
        return p;
    }

    private Reply createPost(Account me, Post in) {
        List<String> items = new ArrayList<>(), cats = new ArrayList<>();
        if (in != null && in.items != null) for (Item i : in.items) items.add(i == null ? null : i.title);
        if (in != null && in.categories != null) for (Category c : in.categories) cats.add(c == null ? null : c._id);
        return validateAndCreate(me, in == null ? null : in.title, items, cats, null);
    }

    private Reply createPostWithImage(Account me, String contentType, byte[] body) {
        Map<String, byte[]> parts = multipart(contentType, body);
        List<String> items = new ArrayList<>(), cats = new ArrayList<>();
        for (int i = 1; i <= 5; i++) if (parts.containsKey("item" + i)) items.add(text(parts.get("item" + i)));
        for (int i = 1; i <= 3; i++) if (parts.containsKey("category" + i)) cats.add(text(parts.get("category" + i)));
        String title = parts.containsKey("title") ? text(parts.get("title")) : null;
        byte[] picture = parts.get("picture");
        if (picture == null || picture.length == 0) return json(200, code("004"));  // the upload failed: overall error
        return validateAndCreate(me, title, items, cats, picture);
    }

    private Reply validateAndCreate(Account me, String title, List<String> items, List<String> cats, byte[] picture) {
        boolean itemsOk = items.size() >= 2 && items.size() <= 5;
        for (String i : items) itemsOk &= !blank(i);
        if (blank(title) || !itemsOk) return json(200, code("003"));
        boolean catsOk = cats.size() >= 1 && cats.size() <= 3;
        for (String c : cats) catsOk &= c != null && categories.containsKey(c.trim());
        if (!catsOk) return json(200, code("002"));
        Post p = newPost(me, title.trim(), items, cats, hoursAgo(0));
        if (picture != null && picture.length > 0) {
            p.picture = p._id + ".jpg";
            uploads.put(p.picture, picture);
        }
        return json(200, map("message", "010", "extra", view(p)));
    }

    private Post newPost(Account owner, String title, List<String> items, List<String> cats, String createdOn) {
        Post p = new Post();
        p._id = id("p");
        p.title = title; p.type = "post"; p.status = "publish"; p.created_on = createdOn; p.owner = owner.u;
        p.items = new ArrayList<>();
        for (String t : items) {
            Item i = new Item();
            i._id = id("i"); i.title = t.trim();
            p.items.add(i);
        }
        p.categories = new ArrayList<>();
        for (String c : cats) p.categories.add(categories.get(c.trim()));
        posts.add(p);
        return p;
    }

    private Reply voteCall(Account me, String postId, Vote v) {
        Post p = findPost(postId);
        Item item = null;
        if (p != null && v != null && v.item != null) for (Item i : p.items) if (i._id.equals(v.item._id)) item = i;
        if (item == null) return json(200, code("003"));
        return json(200, code(vote(me, p, item) ? "010" : "004"));
    }

    private static boolean vote(Account me, Post p, Item item) {
        if (!me.voted.add(p._id)) return false;
        item.votes++;
        me.u.mell_point += 5;
        return true;
    }

    private static Map<String, Object> messages(List<Message> list) {
        return map("total", list.size(), "messages", list);
    }

    private Reply articleResult(List<Article> list) {
        return json(200, map("message", "010", "article", list));
    }

    private static JsonObject rewardJson(Account me, Reward r) {
        JsonObject o = GSON.toJsonTree(r).getAsJsonObject();
        o.addProperty("enroll", me.enrolled.contains(r._id));
        return o;
    }

    private Reply redeem(Account me, String rewardId) {
        for (Reward r : rewards) {
            if (!r._id.equals(rewardId)) continue;
            if (me.u.mell_point < r.mp) return json(200, code("005"));
            me.u.mell_point -= r.mp;
            me.enrolled.add(r._id);
            return json(200, code("010"));
        }
        return status(404);
    }

    private Reply upload(String folder, String name) throws IOException {
        boolean seeded = false;
        if (folder.equals("post")) {
            if (uploads.containsKey(name)) return new Reply(200, "image/jpeg", uploads.get(name));
            for (Post p : posts) seeded |= name.equals(p.picture);
            for (Article a : articles) seeded |= name.equals(a.image);
            for (String[] c : tipCategories) seeded |= name.equals(c[0] + ".png");
        } else if (folder.equals("reward")) {
            for (Reward r : rewards) {
                seeded |= name.equals(r.profileIcon);
                for (Pic p : r.pictures) seeded |= name.equals(p.picture);
            }
        }
        return seeded ? new Reply(200, "image/png", placeholderPng(name)) : status(404);
    }

    // ---- the two web pages ----
    private String rewardZone(Account me, String token, String zawgyi) {
        StringBuilder rows = new StringBuilder();
        for (Reward r : rewards) {
            rows.append("<li><b>").append(esc(r.desc)).append("</b> &ndash; ").append(r.mp).append(" MP")
                    .append(me.enrolled.contains(r._id) ? " (redeemed)" : "")
                    .append(" <button onclick=\"redeem('").append(esc(r._id)).append("')\">Redeem</button></li>\n");
        }
        return page("Reward zone", "<h1>Reward zone</h1>\n<p>Zawgyi: " + esc(zawgyi) + "</p>\n"
                + "<p>My mell points: <span id=\"mp\"></span></p>\n<ul>\n" + rows + "</ul>\n<p id=\"status\"></p>\n"
                + "<script>\nvar token = " + JS.toJson(token) + ";\n"
                + "window.onload = function () { if (window.jsi) document.getElementById('mp').textContent = jsi.getMP(); };\n"
                + "function redeem(id) {\n"
                + "  fetch('/main/redeem/' + id, {method: 'POST', headers: {Authorization: token}})\n"
                + "    .then(function (r) { return r.json(); })\n"
                + "    .then(function (d) {\n"
                + "      if (d.message === '010') { document.getElementById('status').textContent = 'Redeemed'; jsi.refreshMP(); }\n"
                + "      else if (d.message === '005') { jsi.lowMP(); }\n"
                + "    });\n}\n</script>");
    }

    private String surveyPage(Message m, String auth) {
        return page(m.msg_title, "<h1>" + esc(m.msg_title) + "</h1>\n<p>" + esc(m.msg_body) + "</p>\n"
                + "<button id=\"submit\" onclick=\"submitSurvey()\">Submit</button>\n<p id=\"status\"></p>\n"
                + "<script>\nvar auth = " + JS.toJson(auth) + ";\n"
                + "function submitSurvey() {\n"
                + "  fetch('/mell/' + " + JS.toJson(m._id) + " + '/done?auth=' + encodeURIComponent(auth), {method: 'POST'})\n"
                + "    .then(function (r) { return r.json(); })\n"
                + "    .then(function (d) { document.getElementById('status').textContent = 'Thank you'; jsi.refreshMP('done'); });\n"
                + "}\n</script>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title><meta name=\"viewport\" content=\"width=device-width\"></head>\n<body>\n" + body + "\n</body></html>\n";
    }

    // ---- helpers ----
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> code(String c) { return map("message", c); }

    private static Reply json(int status, Object o) {
        return new Reply(status, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply status(int status) { return json(status, code(String.valueOf(status))); }

    private static Reply html(String s) {
        return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static <T> T parse(byte[] body, Class<T> type) {
        try {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            return null;  // malformed JSON is treated like an empty body
        }
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String text(byte[] b) { return new String(b, StandardCharsets.UTF_8); }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    /** Parts of a multipart/form-data body by name (absent parts are simply missing). */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return parts;
        String delim = "--" + bm.group(1).trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte
        int at = s.indexOf(delim);
        while (at >= 0) {
            int start = at + delim.length();
            if (s.startsWith("--", start)) break;  // closing delimiter
            int next = s.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = s.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                Matcher nm = PART_NAME.matcher(part.substring(0, split));
                if (nm.find()) parts.put(nm.group(1), part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1));
            }
            at = next + 2;
        }
        return parts;
    }

    /** A small solid-colour PNG whose colour depends on the name. */
    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

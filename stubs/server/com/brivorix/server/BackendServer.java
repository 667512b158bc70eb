// The replacement for the app's backend (https://devadmin.webapi.example/api/, see notes/backend.md) and for
// Google's token endpoint (oauth2/v4/token), for running and testing here: a JDK HTTP server on 127.0.0.1 with
// in-memory state and the seed data of seed.json (read from the class path). It is not part of the app.
package com.brivorix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The app's backend, endpoint by endpoint as the app's Retrofit interface (AppApi) calls them. Every answer is
 * a JSON object with the envelope {error, message, tokenExpired}; failures carry error:true and a message
 * (with a 4xx status, the app reads the error body the same way). An expired access token gets
 * {"tokenExpired":true}; after a successful updateAccessToken the expired token of that session is accepted
 * once more, because the app retries with the old Authorization header.
 */
public final class BackendServer {

    /** Lifetime of new access tokens in seconds (0: expired at once). Default from brivorix.server.accessTtlSeconds. */
    public volatile long accessTtlSeconds = Long.getLong("brivorix.server.accessTtlSeconds", 3600L);
    /** Lifetime of new refresh tokens in seconds. Default from brivorix.server.refreshTtlSeconds. */
    public volatile long refreshTtlSeconds = Long.getLong("brivorix.server.refreshTtlSeconds", 30L * 24 * 3600);

    static final long CODE_TTL_MILLIS = 30 * 60 * 1000L;
    static final int PAGE_SIZE = 10;
    static final String INVITE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final boolean logRequests = Boolean.getBoolean("brivorix.server.log");
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();

    // Seed data
    private final Map<String, JsonObject> products = new HashMap<>();
    private final Map<Long, JsonObject> offers = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> contents = new LinkedHashMap<>();
    private final Map<String, JsonObject> targets = new HashMap<>();
    private final Map<Integer, String> interests = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private double videoReward;
    private double inviteBonus;

    // State
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> socialLinks = new HashMap<>();
    private final Map<String, String> inviteCodes = new HashMap<>();
    private final Map<String, Code> verifyCodes = new HashMap<>();
    private final Map<String, Code> resetCodes = new HashMap<>();
    private final Set<String> verifiedEmails = new HashSet<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, String> googleTokens = new HashMap<>();

    static final class Account {
        String email;
        byte[] salt;
        byte[] passwordHash;
        String firstName;
        String lastName;
        String country;
        String city;
        String dob;
        boolean shareInterests;
        String inviteCode;
        double earned;
        double spent;
        double fromInvites;
        final Set<Integer> interests = new TreeSet<>();
        final Set<Integer> favourites = new LinkedHashSet<>();
        final Set<Long> savedOffers = new LinkedHashSet<>();
        final List<long[]> uploads = new ArrayList<>();
    }

    static final class Session {
        final String email;
        final long expiresAt;
        final String refreshToken;
        int retries;

        Session(String email, long expiresAt, String refreshToken) {
            this.email = email;
            this.expiresAt = expiresAt;
            this.refreshToken = refreshToken;
        }
    }

    static final class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    static final class ApiError extends RuntimeException {
        final int status;
        final boolean tokenExpired;

        ApiError(int status, String message) {
            this(status, message, false);
        }

        ApiError(int status, String message, boolean tokenExpired) {
            super(message);
            this.status = status;
            this.tokenExpired = tokenExpired;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class Request {
        String method;
        String path;
        Map<String, String> query;
        String contentType;
        String authorization;
        byte[] body;
    }

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    private BackendServer(HttpServer http) {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        loadSeed();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer server = new BackendServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Backend server could not bind port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/": the app API is under baseUrl() + "api/", Google's token endpoint at + "oauth2/v4/token". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Makes every access token issued so far expired (the next authenticated call answers tokenExpired). */
    public void expireAccessTokens() {
        synchronized (lock) {
            for (Map.Entry<String, Session> e : accessTokens.entrySet()) {
                Session s = e.getValue();
                Session expired = new Session(s.email, 0, s.refreshToken);
                e.setValue(expired);
            }
        }
    }

    /** The last code mailed to this address (verification or password reset), or null. */
    public String lastMailedCode(String email) {
        synchronized (lock) {
            String key = normalizeEmail(email);
            Code reset = resetCodes.get(key);
            Code verify = verifyCodes.get(key);
            if (reset == null) return verify == null ? null : verify.code;
            if (verify == null) return reset.code;
            return reset.expiresAt >= verify.expiresAt ? reset.code : verify.code;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer server = start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            req.path = exchange.getRequestURI().getPath();
            req.query = parseForm(exchange.getRequestURI().getRawQuery());
            req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            req.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            try (InputStream in = exchange.getRequestBody()) {
                req.body = in.readAllBytes();
            }
            try {
                synchronized (lock) {
                    reply = route(req);
                }
            } catch (ApiError e) {
                JsonObject o = new JsonObject();
                o.addProperty("error", true);
                o.addProperty("message", e.getMessage());
                o.addProperty("tokenExpired", e.tokenExpired);
                reply = json(e.status, o);
            }
            if (logRequests) {
                System.err.println("[backend] " + req.method + " " + req.path + " -> " + reply.status);
            }
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", true);
            o.addProperty("message", "Server error: " + e);
            o.addProperty("tokenExpired", false);
            reply = json(500, o);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(reply.status, head || reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(reply.bytes);
        }
    }

    private Reply route(Request req) {
        String path = req.path;
        if (path.equals("/oauth2/v4/token")) {
            requireMethod(req, "POST");
            return googleToken(req);
        }
        if (path.startsWith("/img/")) {
            if (!req.method.equals("HEAD")) requireMethod(req, "GET");
            return new Reply(200, "image/png", PNG);
        }
        if (!path.startsWith("/api/")) {
            throw new ApiError(404, "No such endpoint: " + path);
        }
        String p = path.substring("/api/".length());
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        String key = req.method + " " + p;
        switch (key) {
            case "POST login": return ok(login(req));
            case "POST login/social": return ok(socialLogin(req));
            case "POST register": return ok(register(req));
            case "POST sendVerifyEmail": return ok(sendVerifyEmail(req));
            case "POST confirmVerifyEmail": return ok(confirmVerifyEmail(req));
            case "POST password/forgot": return ok(forgotPassword(req));
            case "POST password/verifyCode": return ok(verifyPasswordCode(req));
            case "POST password/reset": return ok(resetPassword(req));
            case "POST updateAccessToken": return ok(updateAccessToken(req));
            case "POST checkRefreshToken": return ok(checkRefreshToken(req));
            case "GET user": return ok(getUser(auth(req)));
            case "PUT user": return ok(updateUser(auth(req), req));
            case "PUT user/shareInterests": return ok(shareInterests(auth(req), req));
            case "GET interests": return ok(getInterests(auth(req)));
            case "POST interests": return ok(saveInterests(auth(req), req));
            case "GET curatedContent": return ok(getCuratedContent(auth(req), req));
            case "POST curatedContent": return ok(setFavourite(auth(req), req));
            case "POST scan": return ok(scan(auth(req), req));
            case "POST savedOffers": return ok(saveOffer(auth(req), req));
            case "GET savedOffers": return ok(getSavedOffers(auth(req)));
            case "GET wallet": return ok(wallet(auth(req)));
            case "POST friend/invite": return ok(invite(auth(req)));
            case "GET videoReward": return ok(videoReward(auth(req)));
            case "GET scan/categories": return ok(getCategories(auth(req)));
            case "POST scan/add": return ok(uploadVideo(auth(req), req));
            case "POST deleteAccount": return ok(deleteAccount(auth(req)));
            default:
                break;
        }
        if (req.method.equals("GET") && p.startsWith("offer/") && p.indexOf('/', 6) < 0) {
            return ok(getOffer(auth(req), p.substring(6)));
        }
        if (req.method.equals("GET") && p.startsWith("content/") && p.indexOf('/', 8) < 0) {
            return ok(getContent(auth(req), p.substring(8)));
        }
        for (String known : new String[] {"login", "login/social", "register", "sendVerifyEmail", "confirmVerifyEmail",
                "password/forgot", "password/verifyCode", "password/reset", "updateAccessToken", "checkRefreshToken",
                "user", "user/shareInterests", "interests", "curatedContent", "scan", "savedOffers", "wallet",
                "friend/invite", "videoReward", "scan/categories", "scan/add", "deleteAccount"}) {
            if (known.equals(p)) throw new ApiError(405, "Method " + req.method + " not allowed on " + p);
        }
        throw new ApiError(404, "No such endpoint: " + p);
    }

    private static void requireMethod(Request req, String method) {
        if (!req.method.equals(method)) throw new ApiError(405, "Method " + req.method + " not allowed");
    }

    private Reply ok(JsonObject o) {
        if (!o.has("error")) o.addProperty("error", false);
        if (!o.has("tokenExpired")) o.addProperty("tokenExpired", false);
        return json(200, o);
    }

    private Reply json(int status, JsonObject o) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ---------------------------------------------------------------- Account and session

    private JsonObject login(Request req) {
        JsonObject in = params(req);
        String email = normalizeEmail(str(in, "email"));
        String password = str(in, "password");
        Account a = email == null ? null : accounts.get(email);
        if (a == null || a.passwordHash == null || password == null || !checkPassword(a, password)) {
            throw new ApiError(401, "Wrong e-mail or password");
        }
        JsonObject out = issueTokens(a);
        out.addProperty("message", "Signed in");
        return out;
    }

    private JsonObject socialLogin(Request req) {
        JsonObject in = params(req);
        String provider = str(in, "provider");
        String userId = trimmed(str(in, "userID"));
        String email = normalizeEmail(str(in, "email"));
        if (!"google".equals(provider) && !"fb".equals(provider)) {
            throw new ApiError(400, "Unknown provider: " + provider);
        }
        if (isEmpty(userId)) throw new ApiError(400, "userID is required");
        String link = provider + ":" + userId;
        Account a = accounts.get(socialLinks.get(link));
        if (a == null && email != null) {
            a = accounts.get(email);
            if (a != null) socialLinks.put(link, a.email);
        }
        if (a != null) {
            JsonObject out = issueTokens(a);
            out.addProperty("isRegistered", true);
            return out;
        }
        String firstName = trimmed(str(in, "first_name"));
        String lastName = trimmed(str(in, "last_name"));
        String country = trimmed(str(in, "country"));
        if (email == null || isEmpty(firstName) || isEmpty(lastName) || isEmpty(country)) {
            // Unknown social account without the profile data a registration needs: the app goes on to
            // complete the profile and comes back with it.
            JsonObject out = message("User is not registered");
            out.addProperty("isRegistered", false);
            return out;
        }
        a = createAccount(email, null, firstName, lastName, country);
        socialLinks.put(link, a.email);
        double bonus = applyInvite(a, str(in, "invite_code"));
        JsonObject out = issueTokens(a);
        out.addProperty("isRegistered", true);
        if (bonus > 0) out.addProperty("tokens_earned", bonus);
        out.addProperty("message", "Registered");
        return out;
    }

    private JsonObject register(Request req) {
        JsonObject in = params(req);
        String email = requireEmail(str(in, "email"));
        String password = str(in, "password");
        if (isEmpty(password)) throw new ApiError(400, "Password is required");
        if (accounts.containsKey(email)) throw new ApiError(409, "An account with this e-mail already exists");
        if (!verifiedEmails.contains(email)) throw new ApiError(403, "E-mail address is not verified");
        Account a = createAccount(email, password, trimmed(str(in, "first_name")), trimmed(str(in, "last_name")),
                trimmed(str(in, "country")));
        double bonus = applyInvite(a, str(in, "invite_code"));
        JsonObject out = issueTokens(a);
        if (bonus > 0) out.addProperty("tokens_earned", bonus);
        out.addProperty("message", "Registered");
        return out;
    }

    private JsonObject sendVerifyEmail(Request req) {
        String email = requireEmail(str(params(req), "email"));
        if (accounts.containsKey(email)) throw new ApiError(409, "An account with this e-mail already exists");
        Code code = newCode();
        verifyCodes.put(email, code);
        mail(email, code.code, "e-mail verification");
        return message("Verification code sent");
    }

    private JsonObject confirmVerifyEmail(Request req) {
        JsonObject in = params(req);
        String email = requireEmail(str(in, "email"));
        boolean confirmed = codeMatches(verifyCodes, email, trimmed(str(in, "code")));
        JsonObject out;
        if (confirmed) {
            verifyCodes.remove(email);
            verifiedEmails.add(email);
            out = message("E-mail confirmed");
        } else {
            out = message("Wrong verification code");
        }
        out.addProperty("isConfirmed", confirmed);
        return out;
    }

    private JsonObject forgotPassword(Request req) {
        String email = requireEmail(str(params(req), "email"));
        if (!accounts.containsKey(email)) throw new ApiError(404, "No account with this e-mail");
        Code code = newCode();
        resetCodes.put(email, code);
        mail(email, code.code, "password reset");
        return message("Reset code sent");
    }

    private JsonObject verifyPasswordCode(Request req) {
        JsonObject in = params(req);
        String email = requireEmail(str(in, "email"));
        boolean verified = codeMatches(resetCodes, email, trimmed(str(in, "code")));
        JsonObject out = message(verified ? "Code verified" : "Wrong code");
        out.addProperty("verified", verified);
        return out;
    }

    private JsonObject resetPassword(Request req) {
        JsonObject in = params(req);
        String email = requireEmail(str(in, "email"));
        String password = str(in, "password");
        Account a = accounts.get(email);
        if (a == null) throw new ApiError(404, "No account with this e-mail");
        if (!codeMatches(resetCodes, email, trimmed(str(in, "code")))) throw new ApiError(400, "Wrong or expired code");
        if (isEmpty(password)) throw new ApiError(400, "Password is required");
        resetCodes.remove(email);
        setPassword(a, password);
        revokeSessions(email);
        return message("Password changed");
    }

    private JsonObject checkRefreshToken(Request req) {
        Session s = refreshTokens.get(str(params(req), "refreshToken"));
        if (s == null || expired(s) || !accounts.containsKey(s.email)) {
            throw new ApiError(401, "Refresh token is expired", true);
        }
        return message("Refresh token is valid");
    }

    private JsonObject updateAccessToken(Request req) {
        String refresh = str(params(req), "refreshToken");
        Session s = refreshTokens.get(refresh);
        if (s == null || expired(s) || !accounts.containsKey(s.email)) {
            throw new ApiError(406, "Refresh token is expired", true);
        }
        // The app retries the failed call with its old Authorization header: let each expired access
        // token of this session through once more.
        for (Session old : accessTokens.values()) {
            if (refresh.equals(old.refreshToken) && expired(old)) old.retries = 1;
        }
        String token = newToken();
        accessTokens.put(token, new Session(s.email, expiry(accessTtlSeconds), refresh));
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", token);
        return out;
    }

    private Account auth(Request req) {
        String header = req.authorization;
        String token = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : null;
        Session s = token == null ? null : accessTokens.get(token);
        if (s == null) throw new ApiError(401, "Not signed in");
        Account a = accounts.get(s.email);
        if (a == null) throw new ApiError(401, "Account does not exist");
        if (expired(s)) {
            if (s.retries <= 0) throw new ApiError(401, "Access token expired", true);
            s.retries--;
        }
        return a;
    }

    private JsonObject issueTokens(Account a) {
        String refresh = newToken();
        String access = newToken();
        refreshTokens.put(refresh, new Session(a.email, expiry(refreshTtlSeconds), null));
        accessTokens.put(access, new Session(a.email, expiry(accessTtlSeconds), refresh));
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", access);
        out.addProperty("refreshToken", refresh);
        return out;
    }

    private void revokeSessions(String email) {
        accessTokens.values().removeIf(s -> s.email.equals(email));
        refreshTokens.values().removeIf(s -> s.email.equals(email));
    }

    private static long expiry(long ttlSeconds) {
        return System.currentTimeMillis() + ttlSeconds * 1000L;
    }

    private static boolean expired(Session s) {
        return System.currentTimeMillis() >= s.expiresAt;
    }

    // ---------------------------------------------------------------- Profile and interests

    private JsonObject getUser(Account a) {
        JsonObject out = new JsonObject();
        out.addProperty("email", a.email);
        out.addProperty("first_name", a.firstName);
        out.addProperty("last_name", a.lastName);
        out.addProperty("country", a.country);
        out.addProperty("city", a.city);
        out.addProperty("dob", a.dob);
        out.addProperty("need_share_interests", a.shareInterests);
        return out;
    }

    private JsonObject updateUser(Account a, Request req) {
        JsonObject in = params(req);
        String firstName = str(in, "first_name");
        String lastName = str(in, "last_name");
        if (firstName != null && firstName.trim().isEmpty()) throw new ApiError(400, "First name must not be empty");
        if (lastName != null && lastName.trim().isEmpty()) throw new ApiError(400, "Last name must not be empty");
        if (firstName != null) a.firstName = firstName.trim();
        if (lastName != null) a.lastName = lastName.trim();
        if (str(in, "country") != null) a.country = str(in, "country").trim();
        if (str(in, "city") != null) a.city = str(in, "city").trim();
        if (str(in, "dob") != null) a.dob = str(in, "dob").trim();
        return message("Profile updated");
    }

    private JsonObject shareInterests(Account a, Request req) {
        Boolean share = bool(params(req), "share");
        if (share == null) throw new ApiError(400, "share is required");
        a.shareInterests = share;
        return message(share ? "Interests are shared" : "Interests are not shared");
    }

    private JsonObject getInterests(Account a) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> e : interests.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", e.getKey());
            item.addProperty("title", e.getValue());
            item.addProperty("isSelected", a.interests.contains(e.getKey()));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("interests", list);
        return out;
    }

    private JsonObject saveInterests(Account a, Request req) {
        JsonElement list = params(req).get("interests");
        if (list == null || !list.isJsonArray()) throw new ApiError(400, "interests must be a list of ids");
        Set<Integer> ids = new TreeSet<>();
        for (JsonElement e : list.getAsJsonArray()) {
            int id = asInt(e, "interest id");
            if (!interests.containsKey(id)) throw new ApiError(400, "Unknown interest " + id);
            ids.add(id);
        }
        a.interests.clear();
        a.interests.addAll(ids);
        return message("Interests saved");
    }

    // ---------------------------------------------------------------- Curated content

    private JsonObject getCuratedContent(Account a, Request req) {
        int page;
        try {
            page = Integer.parseInt(req.query.getOrDefault("page", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "page must be a number");
        }
        if (page < 0) throw new ApiError(400, "page must not be negative");
        String filter = req.query.get("filter");
        List<JsonObject> all = new ArrayList<>();
        if (filter == null || filter.isEmpty() || filter.equals("curated")) {
            all.addAll(contents.values());
        } else if (filter.equals("hot")) {
            for (JsonObject c : contents.values()) {
                if (c.has("hot") && c.get("hot").getAsBoolean()) all.add(c);
            }
        } else if (filter.equals("favourite")) {
            for (Integer id : a.favourites) {
                if (contents.containsKey(id)) all.add(contents.get(id));
            }
        } else {
            throw new ApiError(400, "Unknown filter: " + filter);
        }
        JsonArray data = new JsonArray();
        for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            data.add(contentJson(a, all.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private JsonObject setFavourite(Account a, Request req) {
        JsonObject in = params(req);
        JsonElement idElement = in.get("contentID");
        if (idElement == null || idElement.isJsonNull()) throw new ApiError(400, "contentID is required");
        int id = asInt(idElement, "contentID");
        if (!contents.containsKey(id)) throw new ApiError(404, "No such content: " + id);
        String action = str(in, "action");
        if ("save".equals(action)) {
            a.favourites.add(id);
            return message("Added to favourites");
        } else if ("delete".equals(action)) {
            a.favourites.remove(id);
            return message("Removed from favourites");
        }
        throw new ApiError(400, "Unknown action: " + action);
    }

    private JsonObject getContent(Account a, String id) {
        JsonObject c = null;
        try {
            c = contents.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
            // not a content id
        }
        if (c == null) throw new ApiError(404, "No such content: " + id);
        JsonObject out = new JsonObject();
        out.add("content", contentJson(a, c));
        return out;
    }

    private JsonObject contentJson(Account a, JsonObject c) {
        JsonObject o = new JsonObject();
        int id = c.get("id").getAsInt();
        o.addProperty("id", id);
        o.add("image_url", c.get("image_url"));
        o.add("product_url", c.get("product_url"));
        o.addProperty("is_favourite", a.favourites.contains(id));
        return o;
    }

    // ---------------------------------------------------------------- Scan, offers, wallet

    private JsonObject scan(Account a, Request req) {
        String name = trimmed(str(params(req), "id"));
        if (isEmpty(name)) throw new ApiError(400, "id (the recognised target) is required");
        JsonObject target = targets.get(name);
        JsonArray offerList = new JsonArray();
        JsonArray saved = new JsonArray();
        JsonArray objects = new JsonArray();
        if (target != null) {
            for (JsonElement e : array(target, "offers")) {
                long id = e.getAsLong();
                JsonObject offer = offers.get(id);
                if (offer == null) continue;
                offerList.add(offerJson(offer));
                if (a.savedOffers.contains(id)) saved.add(offerJson(offer));
            }
            for (JsonElement e : array(target, "objects")) {
                JsonObject product = products.get(e.getAsString());
                if (product != null) objects.add(product.deepCopy());
            }
        }
        JsonObject out = target == null ? message("Nothing found for " + name) : new JsonObject();
        out.add("offers", offerList);
        out.add("saved_offers", saved);
        out.add("objects", objects);
        return out;
    }

    private JsonObject getOffer(Account a, String cardId) {
        JsonObject offer = null;
        try {
            offer = offers.get(Long.parseLong(cardId.trim()));
        } catch (NumberFormatException ignored) {
            // not an offer id
        }
        if (offer == null) throw new ApiError(404, "No such offer: " + cardId);
        JsonObject out = new JsonObject();
        out.add("offer", offerJson(offer));
        return out;
    }

    private JsonObject saveOffer(Account a, Request req) {
        JsonObject in = params(req);
        String idText = trimmed(str(in, "offerID"));
        long id;
        try {
            id = Long.parseLong(idText);
        } catch (RuntimeException e) {
            throw new ApiError(400, "offerID is required");
        }
        if (!offers.containsKey(id)) throw new ApiError(404, "No such offer: " + idText);
        String action = str(in, "action");
        if ("save".equals(action)) {
            a.savedOffers.add(id);
            return message("Offer saved");
        } else if ("delete".equals(action)) {
            a.savedOffers.remove(id);
            return message("Offer removed");
        }
        throw new ApiError(400, "Unknown action: " + action);
    }

    private JsonObject getSavedOffers(Account a) {
        JsonArray list = new JsonArray();
        for (Long id : a.savedOffers) {
            JsonObject offer = offers.get(id);
            if (offer != null) list.add(offerJson(offer));
        }
        JsonObject out = new JsonObject();
        out.add("offers", list);
        out.add("saved_offers", list.deepCopy());
        out.add("objects", new JsonArray());
        return out;
    }

    private JsonObject offerJson(JsonObject seedOffer) {
        JsonObject o = seedOffer.deepCopy();
        for (String key : new String[] {"product_one", "product_two"}) {
            JsonElement ref = o.get(key);
            if (ref != null && ref.isJsonPrimitive()) {
                JsonObject product = products.get(ref.getAsString());
                o.add(key, product == null ? JsonNull.INSTANCE : product.deepCopy());
            }
        }
        return o;
    }

    private JsonObject wallet(Account a) {
        JsonObject out = new JsonObject();
        out.addProperty("total", money(a.earned + a.fromInvites - a.spent));
        out.addProperty("earned", money(a.earned));
        out.addProperty("spent", money(a.spent));
        out.addProperty("from_invites", money(a.fromInvites));
        return out;
    }

    private JsonObject invite(Account a) {
        JsonObject out = new JsonObject();
        out.addProperty("code", a.inviteCode);
        return out;
    }

    private JsonObject videoReward(Account a) {
        JsonObject out = new JsonObject();
        out.addProperty("reward", videoReward);
        return out;
    }

    private JsonObject getCategories(Account a) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) list.add(c.deepCopy());
        JsonObject out = new JsonObject();
        out.add("categories", list);
        return out;
    }

    private JsonObject uploadVideo(Account a, Request req) {
        if (req.contentType == null || !req.contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            throw new ApiError(400, "Expected a multipart/form-data body");
        }
        Part video = null;
        List<Integer> ids = new ArrayList<>();
        for (Part part : multipart(req.body, req.contentType)) {
            if ("video".equals(part.name)) {
                video = part;
            } else if ("category_ids".equals(part.name)) {
                String text = new String(part.data, StandardCharsets.UTF_8).trim();
                int id;
                try {
                    id = asInt(new JsonParser().parse(text), "category id");
                } catch (RuntimeException e) {
                    throw new ApiError(400, "Bad category id: " + text);
                }
                if (!categories.containsKey(id)) throw new ApiError(400, "Unknown category " + id);
                ids.add(id);
            }
        }
        if (video == null || video.data.length == 0) throw new ApiError(400, "The video part is missing or empty");
        long[] upload = new long[ids.size() + 1];
        upload[0] = video.data.length;
        for (int i = 0; i < ids.size(); i++) upload[i + 1] = ids.get(i);
        a.uploads.add(upload);
        a.earned += videoReward;
        System.out.println("[upload] from=" + a.email + " video=" + video.filename + " bytes=" + video.data.length
                + " categories=" + ids);
        System.out.flush();
        return message("Thank you, your video was received");
    }

    /** Sizes of the videos this account uploaded (for tests). */
    public List<Long> uploadedVideoSizes(String email) {
        synchronized (lock) {
            List<Long> sizes = new ArrayList<>();
            Account a = accounts.get(normalizeEmail(email));
            if (a != null) for (long[] u : a.uploads) sizes.add(u[0]);
            return sizes;
        }
    }

    private JsonObject deleteAccount(Account a) {
        accounts.remove(a.email);
        socialLinks.values().removeIf(email -> email.equals(a.email));
        inviteCodes.remove(a.inviteCode);
        verifiedEmails.remove(a.email);
        verifyCodes.remove(a.email);
        resetCodes.remove(a.email);
        revokeSessions(a.email);
        return message("Account deleted");
    }

    // ---------------------------------------------------------------- Google token endpoint

    private Reply googleToken(Request req) {
        JsonObject in = params(req);
        String code = str(in, "code");
        JsonObject out = new JsonObject();
        // Only a missing or blank code is refused; any other code gets a new token. Nothing here
        // reads client_id, client_secret, redirect_uri or grant_type. Google's token endpoint
        // checks them, and it answers invalid_grant for a code that is unknown, expired or already
        // used.
        if (isEmpty(code)) {
            out.addProperty("error", "invalid_request");
            out.addProperty("error_description", "Missing required parameter: code");
            return json(400, out);
        }
        String token = "ya29." + newToken();
        googleTokens.put(token, code);
        // The scope is fixed whatever was asked for, and no id_token or refresh_token comes back.
        // Google's endpoint instead reports the scopes actually granted and adds an id_token when
        // openid was requested.
        out.addProperty("access_token", token);
        out.addProperty("expires_in", 3599);
        out.addProperty("token_type", "Bearer");
        out.addProperty("scope", "openid https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
        return json(200, out);
    }

    // ---------------------------------------------------------------- Accounts, codes, passwords

    private Account createAccount(String email, String password, String firstName, String lastName, String country) {
        Account a = new Account();
        a.email = email;
        a.firstName = firstName;
        a.lastName = lastName;
        a.country = country;
        if (password != null) setPassword(a, password);
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(INVITE_ALPHABET.charAt(random.nextInt(INVITE_ALPHABET.length())));
            a.inviteCode = sb.toString();
        } while (inviteCodes.containsKey(a.inviteCode));
        inviteCodes.put(a.inviteCode, email);
        accounts.put(email, a);
        return a;
    }

    /** Credits the inviter and the new account; an unknown code is ignored. Returns the new account's bonus. */
    private double applyInvite(Account a, String code) {
        String inviterEmail = code == null ? null : inviteCodes.get(code.trim().toUpperCase(Locale.ROOT));
        Account inviter = inviterEmail == null ? null : accounts.get(inviterEmail);
        if (inviter == null || inviter == a || inviteBonus <= 0) return 0;
        inviter.fromInvites += inviteBonus;
        a.fromInvites += inviteBonus;
        return inviteBonus;
    }

    private void setPassword(Account a, String password) {
        a.salt = new byte[16];
        random.nextBytes(a.salt);
        a.passwordHash = hash(password, a.salt);
    }

    private static boolean checkPassword(Account a, String password) {
        return MessageDigest.isEqual(a.passwordHash, hash(password, a.salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Code newCode() {
        return new Code(String.format(Locale.ROOT, "%04d", random.nextInt(10000)),
                System.currentTimeMillis() + CODE_TTL_MILLIS);
    }

    private static boolean codeMatches(Map<String, Code> codes, String email, String code) {
        Code c = codes.get(email);
        return c != null && code != null && System.currentTimeMillis() < c.expiresAt && c.code.equals(code);
    }

    private static void mail(String email, String code, String purpose) {
        System.out.println("[mail] to=" + email + " code=" + code + " (" + purpose + ")");
        System.out.flush();
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String normalizeEmail(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase(Locale.ROOT);
        return e.isEmpty() ? null : e;
    }

    private static String requireEmail(String email) {
        String e = normalizeEmail(email);
        if (e == null) throw new ApiError(400, "E-mail is required");
        int at = e.indexOf('@');
        if (at <= 0 || at == e.length() - 1 || e.indexOf('@', at + 1) >= 0 || e.contains(" ")) {
            throw new ApiError(400, "Invalid e-mail address");
        }
        return e;
    }

    // ---------------------------------------------------------------- Request bodies

    /** The request's parameters: a form body, or a JSON object body (JSON on anything else). */
    private static JsonObject params(Request req) {
        String type = req.contentType == null ? "" : req.contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : parseForm(new String(req.body, StandardCharsets.UTF_8)).entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
            return o;
        }
        String text = new String(req.body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // falls through
        }
        throw new ApiError(400, "Expected a JSON object body");
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(name, value);
        }
        return map;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new ApiError(400, name + " must be a plain value");
        return e.getAsString();
    }

    private static Boolean bool(JsonObject o, String name) {
        String s = str(o, name);
        if (s == null) return null;
        if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
        if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
        throw new ApiError(400, name + " must be true or false");
    }

    private static int asInt(JsonElement e, String what) {
        try {
            return new java.math.BigDecimal(e.getAsString().trim()).intValueExact();
        } catch (RuntimeException ex) {
            throw new ApiError(400, "Bad " + what + ": " + e);
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (isEmpty(boundary)) throw new ApiError(400, "Multipart body without boundary");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) throw new ApiError(400, "Malformed multipart body");
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-type")) {
                    part.contentType = value;
                } else if (name.equals("content-disposition")) {
                    for (String item : value.split(";")) {
                        String it = item.trim();
                        if (it.startsWith("name=")) part.name = it.substring(5).replace("\"", "");
                        if (it.startsWith("filename=")) part.filename = it.substring(9).replace("\"", "");
                    }
                }
            }
            int dataEnd = Math.max(headersEnd + 4, next - 2);
            part.data = Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- Seed data

    private void loadSeed() {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
        // Image addresses in the seed are relative to this server ("{base}img/..."), served by /img/.
        JsonObject seed = new JsonParser().parse(text.replace("{base}", baseUrl)).getAsJsonObject();
        videoReward = seed.get("videoReward").getAsDouble();
        inviteBonus = seed.get("inviteBonus").getAsDouble();
        for (JsonElement e : array(seed, "interests")) {
            JsonObject o = e.getAsJsonObject();
            interests.put(o.get("id").getAsInt(), o.get("title").getAsString());
        }
        for (JsonElement e : array(seed, "categories")) {
            JsonObject o = e.getAsJsonObject();
            categories.put(o.get("id").getAsInt(), o);
        }
        JsonObject productMap = seed.getAsJsonObject("products");
        for (Map.Entry<String, JsonElement> e : productMap.entrySet()) {
            products.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (JsonElement e : array(seed, "offers")) {
            JsonObject o = e.getAsJsonObject();
            offers.put(o.get("id").getAsLong(), o);
        }
        for (JsonElement e : array(seed, "content")) {
            JsonObject o = e.getAsJsonObject();
            contents.put(o.get("id").getAsInt(), o);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("targets").entrySet()) {
            targets.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (JsonElement e : array(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            String email = requireEmail(str(u, "email"));
            Account a = createAccount(email, str(u, "password"), str(u, "first_name"), str(u, "last_name"), str(u, "country"));
            a.city = str(u, "city");
            a.dob = str(u, "dob");
            if (u.has("earned")) a.earned = u.get("earned").getAsDouble();
            if (u.has("spent")) a.spent = u.get("spent").getAsDouble();
            for (JsonElement id : array(u, "interests")) a.interests.add(id.getAsInt());
            verifiedEmails.add(email);
        }
    }

    /** The target names the scan endpoint knows (for the camera stand-in's target collection). */
    public Set<String> targetNames() {
        synchronized (lock) {
            return new TreeSet<>(targets.keySet());
        }
    }
}

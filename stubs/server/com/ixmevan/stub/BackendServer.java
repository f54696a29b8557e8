package com.ixmevan.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * BackendServer: a small working stand-in for the app's backend (the hosts of
 * com.ixmevan.delegate.ResellerDelegate), which can't be had. It is not the vendor's server: it
 * answers the endpoints the app calls with the JSON its Detail beans read, computed from what the
 * app sends and from the seed data in stubs/server/seed.json (read relative to the working
 * directory). Accounts, sessions, favourites, wish lists and carts live in memory for the run.
 *
 * start() runs it once per JVM on 127.0.0.1 (a free port) and sets the system property
 * "egratify.host", which ResellerDelegate reads for its three hosts.
 *
 * Replies follow GSONReflection: a JSON array of beans; [{"errorMessage": …}] when a request
 * can't be satisfied; [{"successMessage": …}] for a done action without data (a reply that also
 * carries "username" is read as data). The person is the one whose authToken comes in the Cookie
 * header (KeyGen.getHeaders). The mails and SMS it would send (codes, links, new passwords) are
 * printed and kept per address: GET stub/outbox?to=<e-mail or "US@1-5551234"> lists them.
 */
public class BackendServer {

    static final String CUS = "egCustomerServices/", POR = "eg_portal_services/";
    static final String NEED_LOGIN = "Please sign in to continue.";
    static final Pattern PHONE = Pattern.compile("[A-Z]+@\\d+-\\d+");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}");

    /** One endpoint: the answer to one request. */
    interface Endpoint {
        JsonElement answer(Req r) throws Exception;
    }

    /** Endpoints by path below the base URL; the *Endpoints classes add the rest. */
    static final Map<String, Endpoint> ROUTES = new HashMap<>();

    static String base;
    static Catalog catalog;
    static final Map<String, Account> accounts = new LinkedHashMap<>();  // by username
    static final Map<String, Account> sessions = new HashMap<>();        // by authToken
    static final Map<String, Account> emailLinks = new HashMap<>();      // by verification token
    static final Map<String, JsonArray> outbox = new HashMap<>();        // by address
    static final Random random = new Random();
    static final Gson gson = new Gson();

    static {
        // home, header search, merchant page
        ROUTES.put(CUS + "merchant/search", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return search(r);
            }
        });
        ROUTES.put(POR + "v2/purchase/shoppingCart", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return shoppingCart(r);
            }
        });
        ROUTES.put(POR + "openApi/partner/merchant/info", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return merchantInfo(r);
            }
        });
        // accounts
        ROUTES.put("auth/login", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return login(r);
            }
        });
        ROUTES.put("auth/forget", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return forget(r);
            }
        });
        ROUTES.put("auth/signup", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return signUp(r);
            }
        });
        ROUTES.put("auth/resendEmailVerfication", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return resendEmail(r);
            }
        });
        ROUTES.put("auth/verifyEmail", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return verifyEmail(r);
            }
        });
        ROUTES.put("auth/verifyOtp", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return verifyOtp(r);
            }
        });
        ROUTES.put("auth/resendOtp", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return resendOtp(r);
            }
        });
        ROUTES.put("auth/sso", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return sso(r);
            }
        });
        ROUTES.put("auth/changePassword", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return changePassword(r);
            }
        });
        ROUTES.put(CUS + "customer/countryList", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return countryList(r);
            }
        });
        // merchants
        ROUTES.put(POR + "openApi/partner/country/list", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return countryListV2(r);
            }
        });
        ROUTES.put(CUS + "customer/cityListWithStates", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return citySubCity(r);
            }
        });
        ROUTES.put(CUS + "merchant/merchantList", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return merchantList(r);
            }
        });
        ROUTES.put(CUS + "offer/load", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return offers(r);
            }
        });
        ROUTES.put(POR + "openApi/customer/favourite/add", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return addTo(r, true);
            }
        });
        ROUTES.put(POR + "openApi/customer/favourite/delete", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return removeFrom(r, true);
            }
        });
        ROUTES.put(POR + "openApi/customer/wishlist/add", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return addTo(r, false);
            }
        });
        ROUTES.put(POR + "openApi/customer/wishlist/delete", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return removeFrom(r, false);
            }
        });
        ROUTES.put(CUS + "customer/getWalletWithGeo", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return geoMerchants(r);
            }
        });
        // the stand-in's own: what it would have mailed or texted to an address
        ROUTES.put("stub/outbox", new Endpoint() {
            public JsonElement answer(Req r) throws Exception {
                return outbox(r);
            }
        });
        WalletEndpoints.register();
        MyAccountEndpoints.register();
        PurchaseEndpoints.register();
        DeviceEndpoints.register();
        ContactEndpoints.register();
    }

    /** A customer account. The username is a lower-case e-mail or a number as "US@1-5551234". */
    static final class Account {
        String username, fullName, password, accountUID, accountId, facebookId, otp;
        boolean verified, resetPending;
        final Set<String> favourites = new LinkedHashSet<>(), wishlist = new LinkedHashSet<>();
        final List<JsonObject> cart = new ArrayList<>();

        boolean isPhone() {
            return PHONE.matcher(username).matches();
        }
    }

    /** One request: its parameters (query, form, or a JSON object's plain members), body and token. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        String token;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The first non-empty of the given parameters, trimmed. */
        String first(String... keys) {
            for (String k : keys) {
                if (!p(k).trim().isEmpty()) {
                    return p(k).trim();
                }
            }
            return "";
        }

        Account who() {
            return token == null ? null : sessions.get(token);
        }
    }

    /** Starts the server once per JVM and returns its base URL, "http://127.0.0.1:<port>/". */
    public static synchronized String start() {
        synchronized (System.getProperties()) {
            String running = System.getProperty("egratify.stub");
            if (running == null) {
                try {
                    running = startServer();
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in did not start", e);
                }
                System.setProperty("egratify.stub", running);
            }
            System.setProperty("egratify.host", running);
            return running;
        }
    }

    private static String startServer() throws Exception {
        try (FileReader in = new FileReader("stubs/server/seed.json", StandardCharsets.UTF_8)) {
            catalog = new Catalog(JsonParser.parseReader(in).getAsJsonObject());
        }
        for (JsonElement e : catalog.seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            newAccount(key(Catalog.s(a, "username")), Catalog.s(a, "fullName"), Catalog.s(a, "password"),
                    a.get("verified").getAsBoolean());
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                BackendServer.handle(x);
            }
        });
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Started from a daemon thread, the server's dispatcher thread is a daemon too and does not keep the JVM up.
        Thread starter = new Thread(new Runnable() {
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        log("backend stand-in listening on " + base);
        return base;
    }

    /** Runs the stand-in alone, e.g. to try it with curl. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String path = x.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("images/")) {
                out = catalog.image(path.substring("images/".length()));
                type = "image/png";
            } else {
                Req r = new Req();
                decodeForm(x.getRequestURI().getRawQuery(), r.params);
                String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    r.body = JsonParser.parseString(text);
                    if (r.body.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                r.params.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                } else {
                    decodeForm(text, r.params);
                }
                r.token = cookie(x.getRequestHeaders().getFirst("Cookie"), "authToken");
                Endpoint endpoint = ROUTES.get(path);
                JsonElement answer;
                if (endpoint == null) {
                    status = 404;
                    answer = error("No such service: " + path);
                } else {
                    synchronized (BackendServer.class) {
                        answer = endpoint.answer(r);
                    }
                }
                String json = answer.isJsonPrimitive() ? answer.getAsString() : answer.toString();
                type = answer.isJsonPrimitive() ? "text/html; charset=utf-8" : type;  // a page (gift preview, payment) is answered as one string
                log(x.getRequestMethod() + " /" + path + " " + r.params.keySet() + " -> "
                        + (json.length() > 300 ? json.substring(0, 300) + "…" : json));
                out = json.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length);
        try (OutputStream body = x.getResponseBody()) {
            body.write(out);
        }
    }

    // ---- helpers ----

    static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }

    static void decodeForm(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    static String cookie(String header, String name) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals(name) && kv.length > 1 && !kv[1].isEmpty()) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static JsonArray error(String message) {
        return arr(obj("errorMessage", message));
    }

    static JsonArray success(String message) {
        return arr(obj("successMessage", message));
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** One page (pageItemSize, pageNumber from 1) of items; past the end an error. */
    static JsonElement page(Req r, List<JsonObject> items, int defaultSize, String none) {
        int size = Math.max(1, number(r.p("pageItemSize"), defaultSize)), pageNumber = Math.max(1, number(r.p("pageNumber"), 1));
        int from = (pageNumber - 1) * size;
        if (from >= items.size()) {
            return error(pageNumber == 1 ? none : "No more records.");
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : items.subList(from, Math.min(items.size(), from + size))) {
            out.add(o);
        }
        return out;
    }

    // ---- accounts ----

    /** The username as stored: a lower-case e-mail, or a number with an upper-case country code. */
    static String key(String username) {
        String u = username.trim();
        return u.matches("[A-Za-z]+@\\d+-\\d+") ? u.toUpperCase(Locale.ROOT) : u.toLowerCase(Locale.ROOT);
    }

    /** "US@1-5551234" as "+1-5551234"; an e-mail as it is. */
    static String display(String username) {
        return PHONE.matcher(username).matches() ? "+" + username.substring(username.indexOf('@') + 1) : username;
    }

    static Account newAccount(String username, String fullName, String password, boolean verified) {
        Account a = new Account();
        a.username = username;
        a.fullName = fullName;
        a.password = password;
        a.verified = verified;
        a.accountId = String.valueOf(1001 + accounts.size());
        a.accountUID = "cus-" + UUID.randomUUID().toString().substring(0, 13);
        accounts.put(username, a);
        return a;
    }

    static String newPassword() {
        return "pw" + (100000 + random.nextInt(900000));
    }

    /** Keeps what would be mailed or texted to an address, and prints it. */
    static void send(String to, String text, String code) {
        log("message to " + to + ": " + text);
        if (!outbox.containsKey(to)) {
            outbox.put(to, new JsonArray());
        }
        outbox.get(to).add(obj("to", to, "text", text, "code", code));
    }

    /** A new one-time code (numbers) or verification link (e-mails); returns what to tell the person. */
    static String sendVerification(Account a) {
        if (a.isPhone()) {
            a.otp = String.format("%06d", random.nextInt(1000000));
            send(a.username, "Your verification code is " + a.otp, a.otp);
            return "A verification code has been sent to " + display(a.username) + ".";
        }
        emailLinks.values().remove(a);
        String token = UUID.randomUUID().toString();
        emailLinks.put(token, a);
        String link = base + "auth/verifyEmail?token=" + token;
        send(a.username, "Follow this link to verify your account: " + link, link);
        return "A verification link has been sent to " + a.username + ".";
    }

    /** CustomerDetail as SignInActivity reads it; resetLink only while a reset password is in use. */
    static JsonObject customer(Account a, String token) {
        return obj("accountUID", a.accountUID, "accountId", a.accountId, "authToken", token,
                "username", a.username, "fullName", a.fullName, "email", a.isPhone() ? null : a.username,
                "telephoneNumber", a.isPhone() ? a.username : null,
                "resetLink", a.resetPending ? base + "auth/changePassword" : null);
    }

    /** A new session for the account: its CustomerDetail with a fresh authToken. */
    static JsonArray signIn(Account a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        return arr(customer(a, token));
    }

    static JsonElement login(Req r) {
        Account a = accounts.get(key(r.p("username")));
        if (r.p("username").trim().isEmpty() || r.p("password").isEmpty()) {
            return error("E-mail or mobile number and password are required.");
        }
        if (a == null) {
            return error("No account found for " + r.p("username").trim() + ".");
        }
        if (!a.password.equals(r.p("password"))) {
            return error("The password is incorrect.");
        }
        if (!a.verified) {
            return success("Your account is not verified yet. " + sendVerification(a));
        }
        return signIn(a);
    }

    /** Sets and sends a new password, to be changed at the next sign-in (resetLink). */
    static JsonElement forget(Req r) {
        if (r.first("username").isEmpty()) {
            return error("E-mail or mobile number is required.");
        }
        Account a = accounts.get(key(r.first("username")));
        if (a == null) {
            return error("No account found for " + r.first("username") + ".");
        }
        a.password = newPassword();
        a.resetPending = true;
        send(a.username, "Your new password is " + a.password + ". Please change it after signing in.", a.password);
        if (!a.verified) {
            return success("Your account is not verified yet. " + sendVerification(a));
        }
        return arr(obj("successMessage", "A new password has been sent to " + display(a.username) + ".",
                "username", a.username));
    }

    static JsonElement signUp(Req r) {
        String username = key(r.first("username", "email", "telephoneNumber"));
        String fullName = r.first("fullName", "name");
        if (username.isEmpty() || fullName.isEmpty() || r.p("password").isEmpty()) {
            return error("Full name, e-mail or mobile number and password are required.");
        }
        if (!PHONE.matcher(username).matches() && !EMAIL.matcher(username).matches()) {
            return error("Enter a valid e-mail address or mobile number.");
        }
        if (accounts.containsKey(username)) {
            return error("An account already exists for " + display(username) + ".");
        }
        return success(sendVerification(newAccount(username, fullName, r.p("password"), false)));
    }

    static JsonElement resendEmail(Req r) {
        return resend(accounts.get(key(r.first("email", "username"))));
    }

    static JsonElement resendOtp(Req r) {
        return resend(accounts.get(key(r.first("telephoneNumber", "username"))));
    }

    static JsonElement resend(Account a) {
        if (a == null) {
            return error("No account found.");
        }
        if (a.verified) {
            return error("This account is already verified.");
        }
        return success(sendVerification(a));
    }

    /** The verification link (GET) marks the account verified. */
    static JsonElement verifyEmail(Req r) {
        Account a = emailLinks.remove(r.p("token"));
        if (a == null) {
            return error("This verification link is not valid.");
        }
        a.verified = true;
        return success("Your account " + a.username + " is verified. You can sign in now.");
    }

    /** A right one-time code verifies the number and signs the person in. */
    static JsonElement verifyOtp(Req r) {
        Account a = accounts.get(key(r.first("telephoneNumber", "username")));
        if (a == null) {
            return error("No account found.");
        }
        if (a.otp == null || !a.otp.equals(r.first("otp", "code"))) {
            return error("The verification code is not valid.");
        }
        a.otp = null;
        a.verified = true;
        return signIn(a);
    }

    /** Facebook sign-in: the account of the profile's e-mail, made (verified) the first time. */
    static JsonElement sso(Req r) {
        String email = key(r.first("email", "username"));
        String facebookId = r.first("facebookId", "ssoId", "id");
        if (!EMAIL.matcher(email).matches()) {
            return error("Facebook did not share an e-mail address.");
        }
        Account a = accounts.get(email);
        if (a == null) {
            String name = r.first("fullName", "name");
            a = newAccount(email, name.isEmpty() ? email : name, newPassword(), true);
            log("account " + email + " made from a Facebook sign-in");
        } else if (a.facebookId != null && !facebookId.isEmpty() && !a.facebookId.equals(facebookId)) {
            return error("This e-mail belongs to another Facebook account.");
        }
        if (!facebookId.isEmpty()) {
            a.facebookId = facebookId;
        }
        a.verified = true;
        return signIn(a);
    }

    static JsonElement changePassword(Req r) {
        Account a = r.who();
        if (a == null) {
            return error(NEED_LOGIN);
        }
        if (r.p("password").isEmpty()) {
            return error("Please enter new password");
        }
        if (!a.password.equals(r.p("oldPassword"))) {
            return error("The old password is incorrect.");
        }
        a.password = r.p("password");
        a.resetPending = false;
        JsonObject c = customer(a, r.token);
        c.addProperty("successMessage", "Your password has been changed.");
        return arr(c);
    }

    // ---- countries and cities ----

    static boolean hasMerchants(JsonObject country) {
        for (JsonObject m : catalog.merchants) {
            if (Catalog.s(m, "countryId").equals(Catalog.s(country, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** CountryDetail: all countries with getAllCountry=true, else those with merchants. */
    static JsonElement countryList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : catalog.countries) {
            if ("true".equalsIgnoreCase(r.p("getAllCountry")) || hasMerchants(c)) {
                out.add(obj("id", Catalog.s(c, "id"), "code", Catalog.s(c, "isd"), "name", Catalog.s(c, "iso"),
                        "countryName", Catalog.s(c, "name"), "countryUID", Catalog.s(c, "uid")));
            }
        }
        return out.size() == 0 ? error("No countries found.") : out;
    }

    /** CountryDetailV2, chosen the same way. */
    static JsonElement countryListV2(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : catalog.countries) {
            if ("true".equalsIgnoreCase(r.p("getAllCountry")) || hasMerchants(c)) {
                out.add(obj("countryUID", Catalog.s(c, "uid"), "name", Catalog.s(c, "name"), "id", Catalog.s(c, "id"),
                        "code", Catalog.s(c, "isd"), "isoCode", Catalog.s(c, "iso")));
            }
        }
        return out.size() == 0 ? error("No countries found.") : out;
    }

    /** StateDetail list of a country (countryUID), each with its cities (CityDetail). */
    static JsonElement citySubCity(Req r) {
        JsonObject c = catalog.country(r.first("countryUID", "countryId"));
        if (c == null) {
            return error("Unknown country.");
        }
        JsonArray out = new JsonArray();
        for (JsonObject st : catalog.states) {
            if (Catalog.s(st, "countryId").equals(Catalog.s(c, "id"))) {
                JsonArray cities = new JsonArray();
                for (JsonElement city : st.getAsJsonArray("cities")) {
                    cities.add(obj("name", city.getAsString(), "stateId", Catalog.s(st, "id")));
                }
                out.add(obj("id", Catalog.s(st, "id"), "name", Catalog.s(st, "name"), "countryId", Catalog.s(c, "id"),
                        "countryUID", Catalog.s(c, "uid"), "city", cities));
            }
        }
        return out.size() == 0 ? error("No cities found in " + Catalog.s(c, "name") + ".") : out;
    }

    // ---- merchants ----

    static JsonElement search(Req r) {
        String text = r.first("searchString");
        if (text.isEmpty()) {
            return error("Enter something to search for.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : catalog.merchants) {
            if (catalog.matches(m, text)) {
                found.add(catalog.giftCard(m, r.who()));
            }
        }
        return page(r, found, 10, "No record found");
    }

    /** GiftCardDetail of the merchants of a city (and countryId when given), paged. */
    static JsonElement merchantList(Req r) {
        String city = r.first("city");
        if (city.isEmpty()) {
            return error("City is required.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : catalog.merchants) {
            if (Catalog.s(m, "city").equalsIgnoreCase(city)
                    && (r.first("countryId").isEmpty() || Catalog.s(m, "countryId").equals(r.first("countryId")))) {
                found.add(catalog.giftCard(m, r.who()));
            }
        }
        return page(r, found, 10, "No merchants found in " + city + ".");
    }

    /** GiftCardDetailV2 of merchantUID, with the signed-in person's favourite and wish-list marks. */
    static JsonElement merchantInfo(Req r) {
        JsonObject m = catalog.merchant(r.first("merchantUID"));
        if (m == null) {
            return error("Unknown merchant.");
        }
        Account a = r.who();
        String uid = Catalog.s(m, "uid");
        return arr(catalog.giftCardV2(m, a != null && a.favourites.contains(uid), a != null && a.wishlist.contains(uid)));
    }

    /** DeliveryItemsDetail of the running offers of a merchant (merchantId or merchantUID), city or category; all when none given. */
    static JsonElement offers(Req r) {
        String merchantKey = r.first("merchantId", "merchantUID");
        JsonObject only = merchantKey.isEmpty() ? null : catalog.merchant(merchantKey);
        if (!merchantKey.isEmpty() && only == null) {
            return error("Unknown merchant.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : catalog.merchants) {
            if ((only == null || only == m)
                    && (r.first("city").isEmpty() || Catalog.s(m, "city").equalsIgnoreCase(r.first("city")))
                    && (r.first("categoryId").isEmpty() || m.getAsJsonArray("categories").contains(new JsonPrimitive(r.first("categoryId"))))) {
                for (JsonObject offer : catalog.liveOffers(m)) {
                    found.add(catalog.deliveryItem(m, offer));
                }
            }
        }
        return page(r, found, 100, only != null ? "No offers from " + Catalog.s(only, "name") + " right now." : "No offers right now.");
    }

    /** Favourite (kInterestSavePlace) or wish list (kWishListSave) add of placeUID; answers the ClientPlaceInterestMapV2. */
    static JsonElement addTo(Req r, boolean favourites) {
        Account a = r.who();
        if (a == null) {
            return error(NEED_LOGIN);
        }
        JsonObject m = catalog.merchant(r.first("placeUID"));
        if (m == null) {
            return error("Unknown merchant.");
        }
        (favourites ? a.favourites : a.wishlist).add(Catalog.s(m, "uid"));
        return arr(obj("placeUID", Catalog.s(m, "uid"), "clientUID", a.accountUID, "clientId", a.accountId));
    }

    static JsonElement removeFrom(Req r, boolean favourites) {
        Account a = r.who();
        if (a == null) {
            return error(NEED_LOGIN);
        }
        if (!(favourites ? a.favourites : a.wishlist).remove(r.first("placeUID"))) {
            return error(favourites ? "This merchant is not in your favourites." : "This merchant is not in your wish list.");
        }
        return success(favourites ? "Removed from your favourites." : "Removed from your wish list.");
    }

    /** GeofenceDetail of the merchants within distance (metres) of latitude/longitude, nearest first. */
    static JsonElement geoMerchants(Req r) {
        if (r.who() == null) {
            return error(NEED_LOGIN);
        }
        final double lat, lng;
        try {
            lat = Double.parseDouble(r.p("latitude"));
            lng = Double.parseDouble(r.p("longitude"));
        } catch (NumberFormatException e) {
            return error("latitude and longitude are required.");
        }
        int distance = number(r.p("distance"), 1500);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : catalog.merchants) {
            double metres = Catalog.metres(lat, lng, m.get("lat").getAsDouble(), m.get("lng").getAsDouble());
            if (metres <= distance) {
                found.add(catalog.geofence(m, metres));
            }
        }
        found.sort(new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(x.get("distance").getAsLong(), y.get("distance").getAsLong());
            }
        });
        return page(r, found, found.size(), "No merchants within " + distance + " m.");
    }

    // ---- cart ----

    /** ShoppingCartDetail of the person's cart (items kept per account; add-to-cart fills it). */
    static JsonElement shoppingCart(Req r) {
        Account a = r.who();
        if (a == null) {
            return error(NEED_LOGIN);
        }
        float subTotal = 0, discount = 0;
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonObject item : a.cart) {
            subTotal += item.has("amount") ? item.get("amount").getAsFloat() : 0;
            discount += item.has("discountAmount") ? item.get("discountAmount").getAsFloat() : 0;
            String type = Catalog.s(item, "productType");
            if (!byType.containsKey(type)) {
                byType.put(type, new JsonArray());
            }
            byType.get(type).add(item);
        }
        JsonArray products = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            products.add(obj("productType", number(e.getKey(), 0), "tempOrderDetails", e.getValue()));
        }
        int n = a.cart.size();
        return arr(obj("totalItems", n, "totalItem", n, "count", n, "subTotal", subTotal, "totalDiscount", discount,
                "taxAmount", 0, "serviceFee", 0, "totalAmount", subTotal - discount, "purchasedProducts", products));
    }

    // ---- the stand-in's own ----

    static JsonElement outbox(Req r) {
        JsonArray messages = outbox.get(key(r.first("to")));
        return messages == null ? error("No messages for " + r.first("to") + ".") : messages;
    }
}

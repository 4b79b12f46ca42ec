/*
 * Stand-in for the app's backend server, which is not here: a plain JDK HTTP server on 127.0.0.1.
 * It answers the app's XML transactions (POST <server>xml/<name>, a <request name="…"> envelope, a
 * <response status="0"> answer) and its REST calls (<server>api/<path>, JSON, Authorization: Bearer
 * <token>) from the data file stubs/server/data/backend.json, keeping what is posted in memory.
 *
 *     java -cp <classes> backend.BackendServer [port] [data file]     (default 8089, the data file above)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public final class BackendServer {

    /** The data file the server answers from when none is given. */
    public static final String DEFAULT_DATA = "stubs/server/data/backend.json";

    /** One registered device: an activation of an account (or of an anonymous device account). */
    static final class Device {
        final String activationId = UUID.randomUUID().toString();
        final String activationNumber = UUID.randomUUID().toString().replace("-", "");
        final long createdAt = System.currentTimeMillis() / 1000;
        long lastActiveAt = createdAt;
        String serviceName;
        String clientNumber = "";
        String clientName = "";
        JsonObject account;
    }

    /** Thrown by a handler for an error answer: an XML status, or an HTTP status for REST. */
    static final class Failure extends Exception {
        final int status;
        /** XML sent inside the error answer (a device limit's devices); empty for none. */
        String content = "";

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, Device> tokens = new ConcurrentHashMap<>();
    /** Every request the server got, as "METHOD path", in order: a run can read what the app asked. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private BackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/xml/", this::xml);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.createContext("/license/", this::license);
        http.createContext("/article-layout/", this::articleLayout);
        http.createContext("/app/", this::pageImage);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on 127.0.0.1:port answering from the data file. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        BackendServer server = new BackendServer(data, port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        start(port, file);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ answering from " + file);
    }

    // ---------------------------------------------------------------- XML transactions

    private void xml(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/xml/".length());
        requests.add("POST xml/" + name);
        StringBuilder answer = new StringBuilder();
        int status = 0;
        String message = null;
        try {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer.append(transaction(name, parse(raw), raw));
        } catch (Failure f) {
            status = f.status;
            message = f.getMessage();
            answer.setLength(0);
            answer.append(f.content);
        } catch (Exception e) {
            status = 500;
            message = String.valueOf(e);
            answer.setLength(0);
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response status=\"" + status + "\""
                + (message != null ? " message=\"" + escape(message) + "\"" : "") + ">" + answer + "</response>";
        send(exchange, 200, "text/xml; charset=utf-8", xml);
    }

    private String transaction(String name, Element request, String raw) throws Failure {
        switch (name) {
            case "universal-register":
            case "register-device":
                return register(request);
            case "unregister":
                return unregister(request);
            case "register-by-key":
                return registerByKey(request);
            case "get-auth-token":
            case "get-ticket": {
                Device device = device(request, raw);
                String token = UUID.randomUUID().toString();
                tokens.put(token, device);
                String element = name.equals("get-ticket") ? "ticket" : "token";
                return "<" + element + ">" + token + "</" + element + "><expires-in>3600</expires-in>";
            }
            case "get-user-info": {
                Device device = device(request, null);
                if (device.account == null) return "";
                return "<user-id>" + escape(str(device.account, "account-number")) + "</user-id>"
                        + "<profile-id>" + escape(str(device.account, "profile-id")) + "</profile-id>";
            }
            case "get-config": {
                StringBuilder out = new StringBuilder();
                JsonObject config = data.getAsJsonObject("config");
                for (Map.Entry<String, JsonElement> e : config.entrySet()) {
                    out.append("<string name=\"").append(escape(e.getKey())).append("\">")
                            .append(escape(e.getValue().getAsString())).append("</string>");
                }
                return out.toString();
            }
            case "get-activations": {
                Device device = device(request, null);
                StringBuilder out = new StringBuilder();
                for (Device d : devices.values()) {
                    if (d.account != null && d.account == device.account || d == device) {
                        out.append("<activation activation-number=\"").append(d.activationNumber)
                                .append("\" client-number=\"").append(escape(d.clientNumber))
                                .append("\" client-name=\"").append(escape(d.clientName))
                                .append("\" created-at=\"").append(d.createdAt)
                                .append("\" last-active-at=\"").append(d.lastActiveAt).append("\"/>");
                    }
                }
                return out.toString();
            }
            case "get-catalog":
                return catalog();
            case "get-latest-issues":
                return latestIssues(request);
            case "get-issue-dates":
                return issueDates(List.of(text(request, "CID")), text(request, "end-date"), 0,
                        intOr(text(request, "limit"), 0));
            case "get-multiple-issue-dates":
                return issueDates(List.of(text(request, "CIDs").split(",")), text(request, "end-date"),
                        intOr(text(request, "skip"), 0), intOr(text(request, "page-size"), 0));
            case "get-issues":
                return orderIssue(request);
            case "get-messages":
                return messages(request);
            case "delete-messages":
                return deleteMessages(request);
            case "get-subscriptions":
                return autoDeliveries(device(request, null));
            case "create-order2":
                return createOrder(device(request, null), request);
            case "delete-order":
                return deleteOrder(device(request, null), request);
            case "get-thumbnail-urls":
                device(request, null);
                return "<thumbnailUrls><thumbnailUrl>" + base() + "files/thumbnails/{cid}/{date}.png</thumbnailUrl></thumbnailUrls>";
            case "get-subscription-info":
                return subscriptionInfo(device(request, null));
            case "get-mirovik-status":
                device(request, null);
                return mirovikStatus(child(request, "location"));
            default:
                throw new Failure(404, "Unknown transaction " + name);
        }
    }

    /** The auto-delivery orders (create-order2) of each device: item id to the publication's cid. */
    private final Map<Device, Map<Long, String>> orders = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong orderIds = new java.util.concurrent.atomic.AtomicLong(300);

    /**
     * get-subscriptions: the device's auto-delivery orders (no store subscription is ever bought
     * here: billing answers unpaid), each with its publication's title, country and language.
     */
    private String autoDeliveries(Device device) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<Long, String> order : orders.getOrDefault(device, Map.of()).entrySet()) {
            for (JsonElement e : data.getAsJsonArray("publications")) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "cid").equals(order.getValue())) continue;
                out.append("<subscription item-id=\"").append(order.getKey()).append("\" cid=\"").append(escape(order.getValue()))
                        .append("\" title=\"").append(escape(str(p, "title"))).append("\" country=\"").append(escape(str(p, "country")))
                        .append("\" language=\"").append(escape(str(p, "language"))).append("\"/>");
            }
        }
        return out.toString();
    }

    /** create-order2: the device subscribes a publication of the catalog for auto-delivery. */
    private String createOrder(Device device, Element request) throws Failure {
        String cid = text(request, "CID");
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("publications")) known |= str(e.getAsJsonObject(), "cid").equals(cid);
        if (!known) throw new Failure(404, "No publication " + cid);
        Map<Long, String> own = orders.computeIfAbsent(device, d -> new java.util.concurrent.ConcurrentSkipListMap<>());
        if (!own.containsValue(cid)) own.put(orderIds.incrementAndGet(), cid);
        return "<status>AddOrder OK</status>";
    }

    /** delete-order: the device's order (item-id) ends. */
    private String deleteOrder(Device device, Element request) throws Failure {
        Map<Long, String> own = orders.get(device);
        if (own == null || own.remove(Long.parseLong(text(request, "item-id").trim())) == null) throw new Failure(404, "No order");
        return "";
    }

    /**
     * get-subscription-info: the subscription state of the device's account (its "subscription"
     * in data "accounts"), or for a device account without one data "subscription-info", as the
     * attributes of one subscription element.
     */
    private String subscriptionInfo(Device device) {
        JsonObject state = device.account != null && device.account.has("subscription")
                ? device.account.getAsJsonObject("subscription") : data.getAsJsonObject("subscription-info");
        StringBuilder out = new StringBuilder("<subscription");
        for (Map.Entry<String, JsonElement> e : state.entrySet()) {
            out.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue().getAsString())).append('"');
        }
        return out.append("/>").toString();
    }

    /**
     * get-issues: access to one issue (CID, issueDate) of a publication. A free publication's
     * issue is granted (result 0). A paid one (data "issue-sales" for its cid: price, store
     * products, bundles) is granted only for a store purchase of one of its products (sku and
     * token sent); otherwise it answers result 3 with the price and what sells the issue.
     */
    private String issueAccess(Device device, Element request) throws Failure {
        String cid = text(request, "CID"), date = text(request, "issueDate");
        JsonObject publication = null;
        for (JsonElement e : data.getAsJsonArray("publications")) {
            if (str(e.getAsJsonObject(), "cid").equals(cid)) publication = e.getAsJsonObject();
        }
        if (publication == null || !dates(publication).contains(date)) throw new Failure(404, "No issue " + cid + " " + date);
        String issue = "<issue cid=\"" + escape(cid) + "\" date=\"" + date + "\" issue-title=\""
                + escape(str(publication, "title")) + "\"";
        JsonObject sale = data.getAsJsonObject("issue-sales").getAsJsonObject(cid);
        if ("true".equals(str(publication, "free")) || sale == null) return issue + " result=\"0\"/>";
        String sku = text(request, "sku");
        StringBuilder products = new StringBuilder();
        boolean bought = false;
        for (JsonElement e : sale.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            bought |= str(p, "id").equals(sku) && !text(request, "token").isEmpty();
            products.append("<product-id id=\"").append(escape(str(p, "id"))).append("\" name=\"")
                    .append(escape(str(p, "name"))).append("\" sort-order=\"").append(str(p, "sort-order")).append("\"/>");
        }
        if (bought) return issue + " result=\"0\"/>";
        StringBuilder bundles = new StringBuilder();
        for (JsonElement e : sale.getAsJsonArray("bundles")) {
            JsonObject b = e.getAsJsonObject();
            bundles.append("<bundle product-id=\"").append(str(b, "product-id")).append("\" product-name=\"")
                    .append(escape(str(b, "product-name"))).append("\" is-subscription=\"").append(str(b, "is-subscription"))
                    .append("\" is-auto-renewable=\"").append(str(b, "is-auto-renewable")).append("\" formatted-bundle-price=\"")
                    .append(escape(str(b, "formatted-bundle-price"))).append("\"/>");
        }
        return issue + " result=\"3\" price=\"" + str(sale, "price") + "\" price-formatted=\""
                + escape(str(sale, "price-formatted")) + "\"/><products>" + products + "</products><internal-bundle-products>"
                + bundles + "</internal-bundle-products>";
    }

    /**
     * The hotspots (data "hotspots") near the device's location (within 50 km), and the sponsored
     * mirovik of the one whose radius holds the device, if any; the answer is asked again after
     * "expiration" seconds.
     */
    private String mirovikStatus(Element location) {
        double lat = Double.parseDouble(location.getAttribute("lat"));
        double lng = Double.parseDouble(location.getAttribute("lng"));
        StringBuilder near = new StringBuilder();
        String mirovik = "";
        for (JsonElement e : data.getAsJsonArray("hotspots")) {
            JsonObject h = e.getAsJsonObject();
            double distance = metres(lat, lng, h.get("lat").getAsDouble(), h.get("lng").getAsDouble());
            if (distance > 50_000) continue;
            near.append("<hotspot id=\"").append(escape(str(h, "id"))).append("\" lat=\"").append(str(h, "lat"))
                    .append("\" lng=\"").append(str(h, "lng")).append("\" radius=\"").append(str(h, "radius")).append("\"/>");
            if (mirovik.isEmpty() && distance <= h.get("radius").getAsDouble()) {
                mirovik = "<mirovik mirovik-enabled=\"1\" sponsorship=\"" + str(h, "sponsorship")
                        + "\" mirovik-id=\"" + escape(str(h, "id")) + "\" mirovik-name=\"" + escape(str(h, "name"))
                        + "\" mirovik-industry=\"" + escape(str(h, "industry")) + "\" mirovik-message=\""
                        + escape(str(h, "message")) + "\" current-country=\"" + escape(str(h, "country")) + "\"/>";
            }
        }
        return mirovik + "<expiration>" + data.get("hotspot-expiration").getAsInt() + "</expiration><hotspots>"
                + near + "</hotspots>";
    }

    /** The distance in metres between two points (haversine). */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The catalog: the category tree and one newspaper element per publication. */
    private String catalog() {
        StringBuilder out = new StringBuilder("<categories>");
        for (JsonElement e : data.getAsJsonArray("categories")) {
            category(e.getAsJsonObject(), out);
        }
        out.append("</categories><newspapers>");
        for (JsonElement e : data.getAsJsonArray("publications")) {
            JsonObject p = e.getAsJsonObject();
            out.append("<newspaper");
            for (String key : new String[]{"cid", "title", "type", "parent-cid", "country", "language", "schedule",
                    "description", "free", "category"}) {
                if (p.has(key)) out.append(' ').append(key).append("=\"").append(escape(str(p, key))).append('"');
            }
            out.append("/>");
        }
        return out.append("</newspapers>").toString();
    }

    private static void category(JsonObject c, StringBuilder out) {
        out.append("<category name=\"").append(escape(str(c, "name"))).append("\" display-name=\"")
                .append(escape(str(c, "display-name"))).append("\" order=\"").append(escape(str(c, "order"))).append("\">");
        if (c.has("children")) {
            for (JsonElement child : c.getAsJsonArray("children")) category(child.getAsJsonObject(), out);
        }
        out.append("</category>");
    }

    /** The latest issue of each publication asked for by cid (all without cids). */
    private String latestIssues(Element request) {
        List<String> cids = new ArrayList<>();
        for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals("cid")) cids.add(n.getTextContent().trim());
        }
        StringBuilder out = new StringBuilder();
        for (JsonElement e : data.getAsJsonArray("publications")) {
            JsonObject p = e.getAsJsonObject();
            if (!cids.isEmpty() && !cids.contains(str(p, "cid"))) continue;
            List<String> dates = dates(p);
            out.append("<newspaper cid=\"").append(escape(str(p, "cid"))).append("\" date-latest=\"")
                    .append(dates.isEmpty() ? "" : dates.get(0)).append("\" issue-version=\"1\" layout-version=\"1\"/>");
        }
        return out.toString();
    }

    /**
     * The issue dates of the publications, newest first: those before endDate (yyyy-MM-dd) when
     * given, skipping skip of them and at most limit (0: all).
     */
    private String issueDates(List<String> cids, String endDate, int skip, int limit) {
        List<String[]> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("publications")) {
            JsonObject p = e.getAsJsonObject();
            if (!cids.contains(str(p, "cid"))) continue;
            for (String date : dates(p)) {
                if (endDate.isEmpty() || date.compareTo(endDate) < 0) all.add(new String[]{str(p, "cid"), date});
            }
        }
        all.sort((a, b) -> b[1].compareTo(a[1]));
        StringBuilder out = new StringBuilder();
        int end = limit > 0 ? Math.min(all.size(), skip + limit) : all.size();
        for (int i = skip; i < end; i++) {
            String[] issue = all.get(i);
            out.append("<date cid=\"").append(escape(issue[0])).append("\" issue-id=\"")
                    .append(escape(issue[0] + issue[1].replace("-", ""))).append("\" issue-version=\"1\">")
                    .append(issue[1]).append("</date>");
        }
        return out.toString();
    }

    /** The issue dates of a publication, newest first. */
    private static List<String> dates(JsonObject publication) {
        List<String> dates = new ArrayList<>();
        for (JsonElement issue : publication.getAsJsonArray("issues")) dates.add(issue.getAsString());
        dates.sort(java.util.Comparator.reverseOrder());
        return dates;
    }

    private static int intOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Registers a device: with <authentication> the account whose user name and password match
     * (status 3 when none does), else an anonymous account for the service named.
     */
    private String register(Element request) throws Failure {
        Device device = new Device();
        Element auth = child(request, "authentication");
        if (auth != null) {
            device.clientNumber = text(auth, "client-number");
            device.clientName = text(request, "client-name");
        }
        // A device account (register-device) sends an empty user name: it registers the device alone.
        if (auth != null && !text(auth, "user-name").isEmpty()) {
            String user = text(auth, "user-name");
            String password = text(auth, "user-password");
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                if (str(account, "user-name").equalsIgnoreCase(user) && str(account, "password").equals(password)) {
                    device.account = account;
                }
            }
            if (device.account == null) throw new Failure(3, "Invalid user name or password");
            checkDeviceLimit(device.account);
            device.serviceName = str(device.account, "service-name");
        } else {
            device.serviceName = text(request, "service-name");
            if (device.serviceName.isEmpty()) device.serviceName = str(data.getAsJsonObject("config"), "service-name");
        }
        return registered(device);
    }

    /** A registered device's answer: its activation, service and account. */
    private String registered(Device device) {
        devices.put(device.activationId, device);
        StringBuilder out = new StringBuilder()
                .append("<activation-number>").append(device.activationNumber).append("</activation-number>")
                .append("<activation-id>").append(device.activationId).append("</activation-id>")
                .append("<service-url>").append(base()).append("xml/</service-url>")
                .append("<baseapplication-url>").append(base()).append("app/</baseapplication-url>")
                .append("<service-name>").append(escape(device.serviceName)).append("</service-name>")
                .append("<display-service-name>").append(escape(device.serviceName)).append("</display-service-name>");
        if (device.account != null) {
            JsonObject a = device.account;
            out.append("<user-name>").append(escape(str(a, "user-name"))).append("</user-name><user-profile>")
                    .append("<first-name>").append(escape(str(a, "first-name"))).append("</first-name>")
                    .append("<last-name>").append(escape(str(a, "last-name"))).append("</last-name>")
                    .append("<account-number>").append(escape(str(a, "account-number"))).append("</account-number>")
                    .append("</user-profile>");
        }
        return out.toString();
    }

    /** Request keys of external sign-ins (ExternalAuth/GetRequestKey) -> the account authorized with each, once known. */
    private final Map<String, JsonObject> externalKeys = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * External sign-in (Piano ID): GetRequestKey gives a new request key ({"Key"}); AuthorizeExtAuth
     * ({"Key", "Data": {"token", "source"}}) authorizes that key for the account whose "piano-token"
     * is the token (403 for a token no account has, 404 for an unknown key).
     */
    private JsonElement externalAuth(String call, String body) throws Failure {
        if (call.equals("GetRequestKey")) {
            String key = UUID.randomUUID().toString();
            externalKeys.put(key, new JsonObject());
            JsonObject out = new JsonObject();
            out.addProperty("Key", key);
            return out;
        }
        if (!call.equals("AuthorizeExtAuth")) throw new Failure(404, "No such resource: ExternalAuth/" + call);
        JsonObject request = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        String key = str(request, "Key");
        if (!externalKeys.containsKey(key)) throw new Failure(404, "Unknown request key");
        String token = str(request.getAsJsonObject("Data"), "token");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (!token.isEmpty() && str(e.getAsJsonObject(), "piano-token").equals(token)) {
                externalKeys.put(key, e.getAsJsonObject());
                JsonObject out = new JsonObject();
                out.addProperty("Key", key);
                return out;
            }
        }
        throw new Failure(403, "Invalid token");
    }

    /**
     * register-by-key: the device registered with the account an external sign-in authorized for
     * <authentication><ticket-key> (status 3 when the key authorized none).
     */
    private String registerByKey(Element request) throws Failure {
        Element auth = child(request, "authentication");
        JsonObject account = auth == null ? null : externalKeys.get(text(auth, "ticket-key"));
        if (account == null || account.size() == 0) throw new Failure(3, "Invalid key");
        checkDeviceLimit(account);
        Device device = new Device();
        device.clientNumber = text(auth, "client-number");
        device.clientName = text(request, "client-name");
        device.account = account;
        device.serviceName = str(account, "service-name");
        return registered(device);
    }

    /**
     * An account with "max-devices" activations already: status 201 with its devices
     * (<devices><device id="activation number" name="client name"/></devices>), which the reader
     * can deactivate first.
     */
    private void checkDeviceLimit(JsonObject account) throws Failure {
        if (!account.has("max-devices")) return;
        StringBuilder list = new StringBuilder("<devices>");
        int count = 0;
        for (Device d : devices.values()) {
            if (d.account == account) {
                count++;
                list.append("<device id=\"").append(d.activationNumber).append("\" name=\"")
                        .append(escape(d.clientName)).append("\"/>");
            }
        }
        if (count < account.get("max-devices").getAsInt()) return;
        Failure limit = new Failure(201, "The account is active on " + count + " devices, its limit");
        limit.content = list.append("</devices>").toString();
        throw limit;
    }

    /**
     * unregister: the requesting device; with <authentication><activation-number> (device
     * management) that activation of the same account, or of the account of the <user-name> for a
     * device not signed in (at the device limit), instead (status 5 when it has none such).
     */
    private String unregister(Element request) throws Failure {
        Device device = device(request, null);
        Element auth = child(request, "authentication");
        String number = auth == null ? "" : text(auth, "activation-number");
        if (number.isEmpty()) {
            devices.remove(device.activationId);
            return "";
        }
        for (Device d : devices.values()) {
            // another activation of this device's account, or (a device at its account's limit) of the user named
            boolean sameAccount = d.account != null && (d.account == device.account
                    || device.account == null && str(d.account, "user-name").equalsIgnoreCase(text(auth, "user-name")));
            if (d.activationNumber.equals(number) && (d == device || sameAccount)) {
                devices.remove(d.activationId);
                return "";
            }
        }
        throw new Failure(5, "No activation " + number + " of this account");
    }

    /**
     * The device of the request's activation-id; for a signed request (raw given) its signature, the
     * SHA-1 of name + the content after it + the activation number, must prove the activation.
     */
    private Device device(Element request, String raw) throws Failure {
        Device device = devices.get(text(request, "activation-id"));
        if (device == null) throw new Failure(2, "Unknown activation");
        if (raw != null) {
            int start = raw.indexOf("</signature>");
            String body = start < 0 ? "" : raw.substring(start + "</signature>".length(), raw.lastIndexOf("</request>"));
            if (!sha1(request.getAttribute("name") + body + device.activationNumber).equals(text(request, "signature"))) {
                throw new Failure(4, "Invalid signature");
            }
        }
        device.lastActiveAt = System.currentTimeMillis() / 1000;
        return device;
    }

    // ---------------------------------------------------------------- REST

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        requests.add(exchange.getRequestMethod() + " api/" + path);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Device device = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        try {
            JsonElement answer = rest(exchange.getRequestMethod(), path, query, device,
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer));
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", f.getMessage());
            send(exchange, f.status, "application/json; charset=utf-8", error.toString());
        }
    }

    private JsonElement rest(String method, String path, Map<String, String> query, Device device, String body)
            throws Failure {
        if (path.equals("v1/accounts/current")) {
            if (device == null) throw new Failure(401, "Not signed in");
            if (method.equals("DELETE")) return signOut(device);
            JsonObject out = new JsonObject();
            out.addProperty("activationId", device.activationId);
            out.addProperty("serviceName", device.serviceName);
            if (device.account != null) out.addProperty("userName", str(device.account, "user-name"));
            return out;
        }
        if (path.equals("v1/accounts/current/consents")) return consents(method, device, body);
        if (path.equals("auth/RecoverPassword")) return recoverPassword(body);
        if (path.startsWith("ExternalAuth/")) return externalAuth(path.substring("ExternalAuth/".length()), body);
        if (path.equals("articles/GetItems")) return articleItems(query, device);
        if (path.equals("social/vote")) return vote(query, device);
        if (path.matches("v1/radio/[^/]+/\\d{8}")) return issueRadio(path.split("/")[2], path.split("/")[3]);
        if (path.equals("client/route/publication/ResolveByCountryAndPublicationName")) return publicationByName(query);
        if (path.equals("v1/homefeed") || path.equals("v1/homefeed/")) return homeFeed(query);
        if (path.equals("user/getlatestreadissues")) return latestReadIssues();
        if (path.startsWith("books/")) return books(method, path.substring("books/".length()), query, body);
        if (path.matches("v1/articles/[^/]+/directlink/?")) return articleDirectLink(path.split("/")[2]);
        if (path.matches("articles/[^/]+/similars")) return similarArticles(path.split("/")[1], query);
        if (path.startsWith("articlecomments/")) return articleComments(path.substring("articlecomments/".length()), query, device, body);
        if (path.equals("search/articles")) return searchArticles(query);
        if (path.matches("catalog/publications/[^/]+/owner") || path.matches("user/[^/]+/collections"))
            return publicationOwner(path.split("/")[0], path.split("/")[path.startsWith("user/") ? 1 : 2]);
        if (path.matches("social/profiles/[^/]+(/follow|/unfollow)?"))
            return socialProfile(method, path.split("/")[2], path.split("/").length > 3 ? path.split("/")[3] : "", device);
        if (path.equals("mynewspapers/AddMyNewspaper") || path.equals("mynewspapers/RemoveMyNewspaper"))
            return myNewspaper(method, path.endsWith("AddMyNewspaper"), query.get("cid"), device);
        if (path.startsWith("collections/") || path.matches("v1/articles/[^/]+/collections/?")
                || path.matches("social/profiles/[^/]+/feed")) return collections(method, path, query, device, body);
        throw new Failure(404, "No such resource: " + path);
    }

    /**
     * The profiles owning publications (data's "publication-owners": cid -> {id, collections}):
     * GET catalog/publications/<cid>/owner gives the owner's profile ({id}), GET
     * user/<profile id>/collections that profile's collections ({"collections": [...]}, e.g. its
     * "latest-news", which makes the publication an RSS channel); 404 for one not in the data.
     */
    private JsonElement publicationOwner(String kind, String key) throws Failure {
        JsonObject owners = data.has("publication-owners") ? data.getAsJsonObject("publication-owners") : new JsonObject();
        for (Map.Entry<String, JsonElement> owner : owners.entrySet()) {
            JsonObject profile = owner.getValue().getAsJsonObject();
            if (kind.equals("catalog") && owner.getKey().equals(key)) {
                JsonObject out = new JsonObject();
                out.addProperty("id", str(profile, "id"));
                return out;
            }
            if (kind.equals("user") && key.equals(str(profile, "id"))) {
                JsonObject out = new JsonObject();
                out.add("collections", profile.getAsJsonArray("collections"));
                return out;
            }
        }
        throw new Failure(404, "No such profile: " + key);
    }

    /** Each account's (device's) collections: id -> {id, name, type, isPublic, articles: [ids]}. */
    private final Map<Device, Map<String, JsonObject>> collections = new ConcurrentHashMap<>();

    /**
     * The account's collections (bookmark lists), kept in memory, each account starting with the
     * data's "collections" (Read later): GET collections/ lists them; POST collections/ ({name,
     * isPublic}) creates one; POST or PUT collections/<id>/ renames it. GET, PUT ({"collections":
     * [{id}]}) and DELETE v1/articles/<id>/collections/ read, set and clear the collections an
     * article is in; GET social/profiles/<p>/feed?bookmarkId=<id>
     * gives the collection's articles (every collection's for "all"; from the data's homefeed and
     * articles) as feed items.
     */
    private JsonElement collections(String method, String path, Map<String, String> query, Device device, String body)
            throws Failure {
        if (device == null) throw new Failure(401, "Not signed in");
        Map<String, JsonObject> own = collections.computeIfAbsent(device, d -> {
            Map<String, JsonObject> start = new LinkedHashMap<>();
            if (data.has("collections")) {
                for (JsonElement e : data.getAsJsonArray("collections")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.add("articles", new JsonArray());
                    start.put(str(c, "id"), c);
                }
            }
            return java.util.Collections.synchronizedMap(start);
        });
        JsonObject in = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String[] parts = path.split("/");
        if (parts[0].equals("collections")) {
            if (parts.length == 1 && method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject c : own.values()) list.add(withoutArticles(c));
                JsonObject out = new JsonObject();
                out.add("collections", list);
                return out;
            }
            if (parts.length == 1 && method.equals("POST")) {
                if (str(in, "name").trim().isEmpty()) throw new Failure(400, "A collection needs a name");
                JsonObject c = new JsonObject();
                c.addProperty("id", "c" + (own.size() + 1) + "-" + Integer.toHexString(str(in, "name").hashCode()));
                c.addProperty("name", str(in, "name"));
                c.addProperty("type", 2);
                c.addProperty("isPublic", in.has("isPublic") && in.get("isPublic").getAsBoolean());
                c.add("articles", new JsonArray());
                own.put(str(c, "id"), c);
                return withoutArticles(c);
            }
            JsonObject c = parts.length > 1 ? own.get(parts[1]) : null;
            if (c == null) throw new Failure(404, "No such collection: " + path);
            if (in.has("name")) c.addProperty("name", str(in, "name"));
            if (in.has("isPublic")) c.addProperty("isPublic", in.get("isPublic").getAsBoolean());
            return withoutArticles(c);
        }
        if (parts[0].equals("v1")) {
            String article = parts[2];
            if (!method.equals("GET")) {
                java.util.Set<String> ids = new java.util.HashSet<>();
                if (method.equals("PUT") && in.has("collections")) {
                    for (JsonElement e : in.getAsJsonArray("collections")) ids.add(str(e.getAsJsonObject(), "id"));
                }
                for (JsonObject c : own.values()) {
                    JsonArray articles = c.getAsJsonArray("articles");
                    articles.remove(new com.google.gson.JsonPrimitive(article));
                    if (ids.contains(str(c, "id"))) articles.add(article);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : own.values()) {
                if (c.getAsJsonArray("articles").contains(new com.google.gson.JsonPrimitive(article))) list.add(withoutArticles(c));
            }
            JsonObject out = new JsonObject();
            out.add("collections", list);
            return out;
        }
        // bookmarkId "all" (the reader's bookmarks) gives the articles of every collection.
        String bookmark = query.getOrDefault("bookmarkId", "");
        JsonArray bookmarked = new JsonArray();
        for (JsonObject c : own.values()) {
            if (bookmark.equals("all") || bookmark.equals(str(c, "id"))) {
                for (JsonElement id : c.getAsJsonArray("articles")) if (!bookmarked.contains(id)) bookmarked.add(id);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonElement id : bookmarked) {
            found:
            for (String source : new String[] {"homefeed", "articles"}) {
                if (!data.has(source)) continue;
                for (JsonElement e : data.getAsJsonArray(source)) {
                    if (str(e.getAsJsonObject(), "Id").equals(id.getAsString())) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", id.getAsString());
                        item.addProperty("type", 1);
                        item.add("data", e);
                        items.add(item);
                        break found;
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /**
     * search/articles?query=&token=&pageSize=: the data's articles (homefeed, then articles) whose
     * title, summary or text holds every word of the query (any case), as {"items": [{id, type 1,
     * data}], "token": the position after the page}; an empty query finds nothing.
     */
    private JsonElement searchArticles(Map<String, String> query) {
        String[] words = query.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String source : new String[] {"homefeed", "articles"}) {
            if (!data.has(source) || words[0].isEmpty()) continue;
            for (JsonElement e : data.getAsJsonArray(source)) {
                String text = e.toString().toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) all &= text.contains(w);
                if (all && seen.add(str(e.getAsJsonObject(), "Id"))) found.add(e.getAsJsonObject());
            }
        }
        String token = query.get("token");
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : 20;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(found.get(i), "Id"));
            item.addProperty("type", 1);
            item.add("data", found.get(i));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("token", String.valueOf(Math.min(found.size(), from + size)));
        return out;
    }

    private static JsonObject withoutArticles(JsonObject collection) {
        JsonObject out = collection.deepCopy();
        out.remove("articles");
        return out;
    }

    /**
     * user/getlatestreadissues: {"Items": [{"Cid", "IssueDate"}]}, the issues the user read last; no
     * reading is reported to the stand-in, so there are none.
     */
    private JsonElement latestReadIssues() {
        JsonObject out = new JsonObject();
        out.add("Items", new JsonArray());
        return out;
    }

    // ---------------------------------------------------------------- books (REST, data "books")

    /**
     * The books services (api/books/<service>/v1/...): the catalog (search by text, category and
     * list, pages by continuation, books by id, grouped by category), the licences (the device
     * holds none: unpaid), the products of a book's prn, checkout (never paid: 402), the user's
     * library (empty) and content tickets (only for a book's free sample without a licence).
     */
    private JsonElement books(String method, String path, Map<String, String> query, String body) throws Failure {
        JsonArray all = data.has("books") ? data.getAsJsonArray("books") : new JsonArray();
        JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (path.equals("catalog/v1/books/search") && query.containsKey("continuation")) {
            return bookPage(all, Integer.parseInt(query.get("continuation")), intOr(query.getOrDefault("pageSize", "20"), 20));
        }
        if (path.equals("catalog/v1/books/search")) {
            JsonArray found = new JsonArray();
            for (JsonElement e : all) {
                JsonObject b = e.getAsJsonObject();
                if (bookMatches(b, request)) found.add(b);
            }
            return bookPage(found, 0, request.has("pageSize") ? request.get("pageSize").getAsInt() : 20);
        }
        if (path.equals("catalog/v1/books/search/grouped")) {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            JsonArray categories = new JsonArray();
            for (JsonElement e : all) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                    String id = str(c.getAsJsonObject(), "id");
                    JsonObject group = groups.get(id);
                    if (group == null) {
                        group = new JsonObject();
                        group.add("category", c);
                        group.add("books", new JsonArray());
                        groups.put(id, group);
                        categories.add(c);
                    }
                    group.getAsJsonArray("books").add(e);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject group : groups.values()) {
                group.addProperty("count", group.getAsJsonArray("books").size());
                out.add(group);
            }
            JsonObject aggregates = new JsonObject();
            aggregates.add("categories", categories);
            JsonObject answer = new JsonObject();
            answer.add("groups", out);
            answer.add("aggregates", aggregates);
            return answer;
        }
        if (path.equals("catalog/v1/books") && method.equals("POST")) {
            JsonArray ids = request.has("ids") ? request.getAsJsonArray("ids") : new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject b = book(all, id.getAsString());
                if (b != null) out.add(b);
            }
            return out;
        }
        if (path.startsWith("catalog/v1/books/")) {
            JsonObject b = book(all, path.substring("catalog/v1/books/".length()));
            if (b == null) throw new Failure(404, "No such book");
            return b;
        }
        if (path.equals("license/v1/licenses/effective")) return new JsonArray();
        if (path.startsWith("license/v1/books/") && path.endsWith("/licenses/effective")) {
            JsonObject out = new JsonObject();
            out.addProperty("hasAccess", false);
            return out;
        }
        if (path.equals("purchase/v1/purchase/products")) {
            for (JsonElement e : all) {
                if (str(e.getAsJsonObject(), "prn").equals(query.getOrDefault("prn", ""))) {
                    return e.getAsJsonObject().getAsJsonArray("products");
                }
            }
            return new JsonArray();
        }
        if (path.equals("purchase/v1/purchase/checkout")) throw new Failure(402, "Payment required");
        if (path.equals("library/v1/library")) return new JsonArray();
        if (path.startsWith("content/v1/contents/") && path.endsWith("/ticket")) {
            String content = path.substring("content/v1/contents/".length(), path.length() - "/ticket".length());
            for (JsonElement e : all) {
                JsonObject sample = e.getAsJsonObject().getAsJsonObject("sample");
                if (sample != null && str(sample, "id").equals(content)) {
                    JsonObject out = new JsonObject();
                    out.addProperty("id", content);
                    return out;
                }
            }
            throw new Failure(403, "No licence for this content");
        }
        throw new Failure(404, "No such resource: books/" + path);
    }

    /** The data's book whose cid or id is the given one; null if none. */
    private static JsonObject book(JsonArray all, String id) {
        for (JsonElement e : all) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "cid").equals(id) || str(b, "id").equals(id)) return b;
        }
        return null;
    }

    /** Whether a book answers a search: its text in title or author, its categories, its lists. */
    private static boolean bookMatches(JsonObject b, JsonObject request) {
        String text = request.has("query") ? request.get("query").getAsString().toLowerCase(Locale.ROOT) : "";
        if (!text.isEmpty() && !(str(b, "title") + " " + str(b, "authorName")).toLowerCase(Locale.ROOT).contains(text)) return false;
        if (request.has("categories")) {
            boolean in = false;
            for (JsonElement wanted : request.getAsJsonArray("categories")) {
                for (JsonElement c : b.getAsJsonArray("categories")) {
                    in |= str(c.getAsJsonObject(), "id").equals(wanted.getAsString());
                }
            }
            if (!in) return false;
        }
        if (request.has("lists")) {
            boolean in = false;
            for (JsonElement wanted : request.getAsJsonArray("lists")) {
                in |= b.has("lists") && b.getAsJsonArray("lists").contains(wanted);
            }
            if (!in) return false;
        }
        return true;
    }

    /**
     * A page of books from position start: {"books", "totalCount", "continuation" (the next
     * page's start, when there is one), "facets": {"categories"}} (the categories of all of them).
     */
    private static JsonObject bookPage(JsonArray found, int start, int size) {
        JsonArray books = new JsonArray();
        JsonArray categories = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            if (i >= start && i < start + size) books.add(found.get(i));
            for (JsonElement c : found.get(i).getAsJsonObject().getAsJsonArray("categories")) {
                if (!categories.contains(c)) categories.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.add("books", books);
        out.addProperty("totalCount", found.size());
        if (start + size < found.size()) out.addProperty("continuation", String.valueOf(start + size));
        JsonObject facets = new JsonObject();
        facets.add("categories", categories);
        out.add("facets", facets);
        return out;
    }

    /** DELETE v1/accounts/current: the account signs out on this device; its tokens stop working. */
    private JsonElement signOut(Device device) {
        tokens.values().removeIf(d -> d == device);
        return new JsonObject();
    }

    /** Each signed-in account's e-mail consents (user name -> {newsDigest, offersAndPromotions}), as last saved. */
    public final Map<String, JsonObject> consents = new ConcurrentHashMap<>();

    /**
     * v1/accounts/current/consents: GET the account's e-mail consents, PUT some of them
     * ({"newsDigest": true, ...}, kept). Consents belong to an account: a device without a
     * signed-in account is refused (403).
     */
    private JsonElement consents(String method, Device device, String body) throws Failure {
        if (device == null) throw new Failure(401, "Not signed in");
        if (device.account == null) throw new Failure(403, "A device account has no e-mail consents");
        JsonObject kept = consents.computeIfAbsent(str(device.account, "user-name"), k -> new JsonObject());
        if (method.equals("PUT")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                kept.add(e.getKey(), e.getValue());
            }
        }
        return kept;
    }

    /** Logon names a password recovery mail was sent to, in order. */
    public final List<String> recoveryMails = java.util.Collections.synchronizedList(new ArrayList<>());

    /**
     * auth/RecoverPassword {"logonName"}: the recovery mail goes to the account of that user name
     * (kept in recoveryMails); 404 when no account has it.
     */
    private JsonElement recoverPassword(String body) throws Failure {
        String logonName = str(JsonParser.parseString(body).getAsJsonObject(), "logonName").trim();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (str(e.getAsJsonObject(), "user-name").equalsIgnoreCase(logonName)) {
                recoveryMails.add(logonName);
                return new JsonObject();
            }
        }
        throw new Failure(404, "No account with the user name " + logonName);
    }

    /** articles/GetItems: {"Articles": [...]}, the data's articles whose Id is among the comma-separated articles. */
    private JsonElement articleItems(Map<String, String> query, Device device) {
        List<String> ids = Arrays.asList(query.getOrDefault("articles", "").split(","));
        JsonArray articles = new JsonArray();
        JsonArray known = data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray();
        for (JsonElement e : known) {
            if (ids.contains(str(e.getAsJsonObject(), "Id"))) articles.add(withVotes(translated(withFileUrls(e.getAsJsonObject()), query.get("language")), device));
        }
        JsonObject out = new JsonObject();
        out.add("Articles", articles);
        return out;
    }

    /** Each article's votes (article id -> voter: the account's user name or a device account's activation id -> 1 or -1). */
    private final Map<String, Map<String, Integer>> votes = new ConcurrentHashMap<>();

    private static String voter(Device device) {
        return device.account != null ? str(device.account, "user-name") : device.activationId;
    }

    /** {Vote: the asking account's, LikeItVotes, HateItVotes}: the data's LikeCount/HateCount and the votes kept. */
    private JsonObject tallies(String id, Device device) {
        JsonObject base = new JsonObject();
        for (JsonElement e : data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray()) {
            if (id.equals(str(e.getAsJsonObject(), "Id"))) base = e.getAsJsonObject();
        }
        int likes = base.has("LikeCount") ? base.get("LikeCount").getAsInt() : 0;
        int hates = base.has("HateCount") ? base.get("HateCount").getAsInt() : 0;
        Map<String, Integer> kept = votes.getOrDefault(id, Map.of());
        for (int v : kept.values()) {
            if (v > 0) likes++;
            if (v < 0) hates++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("Vote", device != null ? kept.getOrDefault(voter(device), 0) : 0);
        out.addProperty("LikeItVotes", likes);
        out.addProperty("HateItVotes", hates);
        return out;
    }

    /** The article with its tallies as GetItems gives them (Vote, LikeCount, HateCount). */
    private JsonObject withVotes(JsonObject article, Device device) {
        JsonObject t = tallies(str(article, "Id"), device);
        JsonObject out = article.deepCopy();
        out.add("Vote", t.get("Vote"));
        out.add("LikeCount", t.get("LikeItVotes"));
        out.add("HateCount", t.get("HateItVotes"));
        return out;
    }

    /**
     * GET social/vote?id=<article>&vote=<1, -1, or 0 to take it back>: the account's vote on the
     * article is kept (one per account, a new one replaces it) and the tallies answered; 401
     * without a device, 404 for an unknown article, 400 for another vote.
     */
    private JsonElement vote(Map<String, String> query, Device device) throws Failure {
        if (device == null) throw new Failure(401, "Not signed in");
        String id = query.getOrDefault("id", "");
        boolean known = false;
        for (JsonElement e : data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray()) {
            known |= id.equals(str(e.getAsJsonObject(), "Id"));
        }
        if (!known) throw new Failure(404, "No such article: " + id);
        int vote;
        try {
            vote = Integer.parseInt(query.getOrDefault("vote", ""));
        } catch (NumberFormatException e) {
            vote = 2;
        }
        if (vote < -1 || vote > 1) throw new Failure(400, "Bad vote: " + query.get("vote"));
        Map<String, Integer> kept = votes.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
        if (vote == 0) kept.remove(voter(device)); else kept.put(voter(device), vote);
        return tallies(id, device);
    }

    /**
     * The article in the language asked for: its data's "Translations" entry for that language
     * (title, blocks ...) over its own fields, with "Language" set; as it is without one.
     */
    private static JsonObject translated(JsonObject article, String language) {
        JsonObject translations = article.has("Translations") ? article.getAsJsonObject("Translations") : null;
        if (language == null || translations == null || !translations.has(language)) return article;
        JsonObject out = article.deepCopy();
        out.remove("Translations");
        for (Map.Entry<String, JsonElement> field : translations.getAsJsonObject(language).entrySet()) {
            out.add(field.getKey(), field.getValue());
        }
        out.addProperty("Language", language);
        return out;
    }

    /**
     * articles/{id}/similars: the data's articles that the article lists under "Similars" (from
     * offset, at most limit), as an array; empty for an unknown article.
     */
    private JsonElement similarArticles(String id, Map<String, String> query) {
        JsonArray known = data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray();
        List<String> similar = new ArrayList<>();
        for (JsonElement e : known) {
            JsonObject article = e.getAsJsonObject();
            if (id.equals(str(article, "Id")) && article.has("Similars")) {
                for (JsonElement ref : article.getAsJsonArray("Similars")) similar.add(ref.getAsString());
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray out = new JsonArray();
        for (String ref : similar.subList(Math.min(offset, similar.size()), Math.min(offset + limit, similar.size()))) {
            for (JsonElement e : known) {
                if (ref.equals(str(e.getAsJsonObject(), "Id"))) out.add(withFileUrls(e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** The profiles each account follows (account user name, or a device account's activation id -> profile ids). */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    /**
     * A social profile of the data's "social-profiles" (id -> {nickname}) as the asking account sees it:
     * GET social/profiles/<id> gives {profileId, nickname, following}; POST …/<id>/follow and
     * …/<id>/unfollow change whether the account follows it and give the profile so; 404 for an
     * unknown profile, 401 without a device.
     */
    private JsonElement socialProfile(String method, String id, String action, Device device) throws Failure {
        JsonObject known = data.has("social-profiles") ? data.getAsJsonObject("social-profiles") : new JsonObject();
        if (!known.has(id)) throw new Failure(404, "No such profile: " + id);
        if (device == null) throw new Failure(401, "Not signed in");
        Set<String> followed = follows.computeIfAbsent(device.account != null ? str(device.account, "user-name")
                : device.activationId, key -> ConcurrentHashMap.newKeySet());
        if (!action.isEmpty() && !method.equals("POST")) throw new Failure(405, "POST only: " + action);
        if (action.equals("follow")) followed.add(id);
        if (action.equals("unfollow")) followed.remove(id);
        JsonObject out = new JsonObject();
        out.addProperty("profileId", id);
        out.addProperty("nickname", str(known.getAsJsonObject(id), "nickname"));
        out.addProperty("following", followed.contains(id));
        return out;
    }

    /** The titles each account follows, its own newspapers (account user name, or a device account's activation id -> cids). */
    public final Map<String, Set<String>> myNewspapers = new ConcurrentHashMap<>();

    /**
     * POST mynewspapers/AddMyNewspaper?cid=… and …/RemoveMyNewspaper?cid=… put a title in the
     * account's own newspapers or take it off; 400 without a cid, 401 without a device.
     */
    private JsonElement myNewspaper(String method, boolean add, String cid, Device device) throws Failure {
        if (device == null) throw new Failure(401, "Not signed in");
        if (!method.equals("POST")) throw new Failure(405, "POST only");
        if (cid == null || cid.isEmpty()) throw new Failure(400, "No cid");
        Set<String> own = myNewspapers.computeIfAbsent(device.account != null ? str(device.account, "user-name")
                : device.activationId, key -> ConcurrentHashMap.newKeySet());
        if (add) own.add(cid); else own.remove(cid);
        return new JsonObject();
    }

    /** Each article's comments (id -> its comments), starting with the data's "article-comments". */
    private final Map<String, JsonArray> comments = new ConcurrentHashMap<>();
    private int commentNumber;

    /**
     * An article's comments: GetComments?articleId= gives the thread ({ArticleId, Comments,
     * CommentCount}); AddComment (a form: articleId, text, parentId of the comment replied to,
     * commentId of the comment edited) adds or edits one, written by the account's user name (an
     * empty text is refused, 400); DeleteComment (articleId, postId) removes one; AbuseReport
     * ({commentId, articleId, action}) is kept with the comment ("Reports").
     */
    private synchronized JsonElement articleComments(String name, Map<String, String> query, Device device, String body)
            throws Failure {
        Map<String, String> form = name.equals("AbuseReport") ? new LinkedHashMap<>() : query(body);
        if (name.equals("AbuseReport")) {
            JsonObject report = JsonParser.parseString(body).getAsJsonObject();
            form.put("articleId", str(report, "articleId"));
            form.put("commentId", str(report, "commentId"));
            form.put("action", str(report, "action"));
        }
        String articleId = query.containsKey("articleId") ? query.get("articleId") : form.getOrDefault("articleId", "");
        JsonArray thread = comments.computeIfAbsent(articleId, id -> {
            JsonObject known = data.has("article-comments") ? data.getAsJsonObject("article-comments") : new JsonObject();
            return known.has(id) ? known.getAsJsonArray(id).deepCopy() : new JsonArray();
        });
        String commentId = form.getOrDefault(name.equals("DeleteComment") ? "postId" : "commentId", "");
        JsonObject found = null;
        for (JsonElement e : thread) {
            if (str(e.getAsJsonObject(), "CommentId").equals(commentId)) found = e.getAsJsonObject();
        }
        switch (name) {
            case "GetComments": {
                JsonObject out = new JsonObject();
                out.addProperty("ArticleId", articleId);
                out.add("Comments", thread);
                out.addProperty("CommentCount", thread.size());
                return out;
            }
            case "AddComment": {
                String text = form.getOrDefault("text", "").trim();
                if (text.isEmpty()) throw new Failure(400, "Empty comment");
                if (found == null) {
                    found = new JsonObject();
                    found.addProperty("CommentId", "c" + (++commentNumber));
                    String author = device != null && device.account != null ? str(device.account, "user-name") : "";
                    found.addProperty("AuthorName", author.isEmpty() ? "Reader" : author);
                    found.addProperty("Date", java.time.LocalDate.now().toString());
                    if (!form.getOrDefault("parentId", "").isEmpty()) found.addProperty("ParentId", form.get("parentId"));
                    thread.add(found);
                }
                found.addProperty("Text", text);
                return found;
            }
            case "DeleteComment":
                if (found == null) throw new Failure(404, "No such comment: " + commentId);
                thread.remove(found);
                return new JsonObject();
            case "AbuseReport":
                if (found == null) throw new Failure(404, "No such comment: " + commentId);
                JsonArray reports = found.has("Reports") ? found.getAsJsonArray("Reports") : new JsonArray();
                reports.add(form.get("action"));
                found.add("Reports", reports);
                return new JsonObject();
            default:
                throw new Failure(404, "No such resource: articlecomments/" + name);
        }
    }

    /**
     * v1/articles/{id}/directlink/: {"url": the article's link on this server} for an article of the
     * data, as a share sends it; 404 for an unknown one.
     */
    private JsonElement articleDirectLink(String id) throws Failure {
        JsonArray known = data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray();
        for (JsonElement e : known) {
            if (id.equals(str(e.getAsJsonObject(), "Id"))) {
                JsonObject out = new JsonObject();
                out.addProperty("url", base() + "open?article_id=" + id);
                return out;
            }
        }
        throw new Failure(404, "No such article: " + id);
    }

    /**
     * A link's publication (country and name, as in /gb/morning-ledger): {"CID": ...} of the data's
     * publication of that country whose title, lower case with non-letters as '-', is the name; null if none.
     */
    private JsonElement publicationByName(Map<String, String> query) {
        String name = query.getOrDefault("publication", "").toLowerCase(Locale.ROOT);
        for (JsonElement e : data.getAsJsonArray("publications")) {
            JsonObject p = e.getAsJsonObject();
            String slug = str(p, "title").toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-");
            if (str(p, "country").equalsIgnoreCase(query.getOrDefault("country", "")) && slug.equals(name)) {
                JsonObject out = new JsonObject();
                out.addProperty("CID", str(p, "cid"));
                return out;
            }
        }
        return JsonNull.INSTANCE;
    }

    /**
     * One page of the home feed (data "homefeed"): up to count articles (at most the server's page
     * size) after the token (the
     * position of the last one sent, direction 1) or before it (direction -1), each as
     * {"id", "type": 1, "data": article}, with the tokens of the page's first and last ones.
     */
    private JsonElement homeFeed(Map<String, String> query) {
        JsonArray all = data.has("homefeed") ? data.getAsJsonArray("homefeed") : new JsonArray();
        int count = Math.min(query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20, homeFeedPageSize());
        String token = query.get("token");
        int at = token == null || token.isEmpty() ? -1 : Integer.parseInt(token);
        int from = "-1".equals(query.get("direction")) ? Math.max(0, at - count) : at + 1;
        int to = "-1".equals(query.get("direction")) ? Math.max(0, at) : Math.min(all.size(), from + count);
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject article = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(article, "Id"));
            item.addProperty("type", 1);
            item.add("data", withFileUrls(article));
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        if (from < to) {
            meta.addProperty("firstToken", String.valueOf(from));
            meta.addProperty("lastToken", String.valueOf(to - 1));
        }
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("items", items);
        return out;
    }

    /** The most articles a page of the home feed holds (data "homefeed-page-size"; 20 without it). */
    private int homeFeedPageSize() {
        return data.has("homefeed-page-size") ? data.get("homefeed-page-size").getAsInt() : 20;
    }

    /**
     * An article as sent: its images' addresses in the data ("Url": "files/...", the files served
     * under files/) made absolute on this server, as a server sends the addresses of its images.
     */
    private JsonObject withFileUrls(JsonObject article) {
        if (!article.has("Images")) return article;
        JsonObject out = article.deepCopy();
        for (JsonElement image : out.getAsJsonArray("Images")) {
            String url = str(image.getAsJsonObject(), "Url");
            if (url.startsWith("files/")) image.getAsJsonObject().addProperty("Url", base() + url);
        }
        return out;
    }

    // ---------------------------------------------------------------- files (images, pages)

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        requests.add("GET files/" + path);
        File file = new File(new File(DEFAULT_DATA).getParentFile(), path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    // ---------------------------------------------------------------- issues: order, My Library, licence

    /** Issues granted to each device and not yet sent in its My Library messages: {cid, date, message id}. */
    private final Map<Device, List<String[]>> messageQueue = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong messageIds = new java.util.concurrent.atomic.AtomicLong();

    /**
     * get-issues: access to one issue (CID, issueDate yyyy-MM-dd), as issueAccess answers it; a
     * granted issue (result 0) is queued for the device's My Library (unless skip-message-queue).
     */
    private String orderIssue(Element request) throws Failure {
        Device device = device(request, null);
        String answer = issueAccess(device, request);
        if (answer.contains(" result=\"0\"") && !"1".equals(text(request, "skip-message-queue"))) {
            messageQueue.computeIfAbsent(device, d -> java.util.Collections.synchronizedList(new ArrayList<>()))
                    .add(new String[]{text(request, "CID"), text(request, "issueDate"), String.valueOf(messageIds.incrementAndGet())});
        }
        return answer;
    }

    /**
     * get-messages: My Library's messages of the device, one per granted issue until delete-messages
     * acknowledges it: its issue id (cid + yyyyMMdd + version), title, page count and licence URL.
     */
    private String messages(Element request) throws Failure {
        List<String[]> queue = messageQueue.getOrDefault(device(request, null), new ArrayList<>());
        String sent = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new java.util.Date());
        StringBuilder out = new StringBuilder();
        synchronized (queue) {
            for (String[] issue : queue) {
                JsonObject p = publication(issue[0]);
                // cid, yyyyMMdd, six digits and the two-digit version of the issue (1)
                String issueId = issue[0] + issue[1].replace("-", "") + "00000001";
                out.append("<message type=\"newspaper\" id=\"").append(issue[2]).append("\" sent-time=\"").append(sent)
                        .append("\"><issue-id>").append(issueId).append("</issue-id><title>").append(escape(str(p, "title")))
                        .append("</title><pages>").append(issueFiles(issue[0]) == null ? 0 : issueFiles(issue[0]).getAsJsonArray("pages").size())
                        .append("</pages>").append(radioIssue(issue[0], issue[1]) ? "<enable-smart>true</enable-smart>" : "")
                        .append("<get-license-url3>").append(base()).append("license/").append(issueId)
                        .append("</get-license-url3></message>");
            }
        }
        return out.toString();
    }

    /**
     * An issue (cid, yyyy-MM-dd) with a radio programme in "issue-radio": its articles are read
     * aloud (its licence's EnableTTS) from its smart (text) layout (enable-smart, SmartLayoutUrls).
     */
    private boolean radioIssue(String cid, String date) {
        JsonObject radio = data.has("issue-radio") ? data.getAsJsonObject("issue-radio") : new JsonObject();
        return radio.has(cid) && radio.getAsJsonObject(cid).has(date);
    }

    /**
     * v1/radio/{cid}/{yyyyMMdd}: an issue's radio programme, from the data's "issue-radio" (cid ->
     * issue date -> rows of article ids): rows of tiles, each tile the ids of one article ([id]).
     */
    private JsonElement issueRadio(String cid, String day) {
        JsonArray rows = new JsonArray();
        JsonObject radio = data.has("issue-radio") ? data.getAsJsonObject("issue-radio") : new JsonObject();
        String date = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
        JsonObject issues = radio.has(cid) ? radio.getAsJsonObject(cid) : new JsonObject();
        if (issues.has(date)) {
            for (JsonElement row : issues.getAsJsonArray(date)) {
                JsonArray tiles = new JsonArray();
                for (JsonElement id : row.getAsJsonArray()) {
                    JsonArray tile = new JsonArray();
                    tile.add(id);
                    tiles.add(tile);
                }
                rows.add(tiles);
            }
        }
        return rows;
    }

    /** delete-messages: the device got these messages (<messages><message id=…/>): they leave its queue. */
    private String deleteMessages(Element request) throws Failure {
        List<String[]> queue = messageQueue.getOrDefault(device(request, null), new ArrayList<>());
        Element messages = child(request, "messages");
        for (Node n = messages == null ? null : messages.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String id = ((Element) n).getAttribute("id");
                queue.removeIf(issue -> issue[2].equals(id));
            }
        }
        return "";
    }

    /**
     * GET license/<issue id>: the activation answer of an issue, with the URLs of its files (the
     * publication's entry in "issue-files": PDF, page images, small pages; a smart issue's layout
     * and word index) and its pages.
     */
    private void license(HttpExchange exchange) throws IOException {
        String issueId = exchange.getRequestURI().getPath().substring("/license/".length());
        requests.add("GET license/" + issueId);
        JsonObject files = issueId.length() >= 12 ? issueFiles(issueId.substring(0, 4)) : null;
        if (files == null) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ActivationResponse xmlns=\"http://tempuri.org/\">")
                .append("<StatusCode>0</StatusCode><Issue>").append(escape(issueId)).append("</Issue><LayoutVersion>1</LayoutVersion>")
                .append(licenceEnd(files, issueId))
                .append("<DocumentInfo><IsRightToLeft>false</IsRightToLeft><Pages>");
        for (int i = 1; i <= files.getAsJsonArray("pages").size(); i++) out.append("<Page Number=\"").append(i).append("\"/>");
        out.append("</Pages></DocumentInfo>");
        String day = issueId.substring(4, 12);
        boolean radio = radioIssue(issueId.substring(0, 4), day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6));
        if (radio) out.append("<DocumentOptions><EnableTTS>true</EnableTTS></DocumentOptions>");
        String[][] lists = {{"DownloadUrls", "pdf"}, {"ThumbnailUrlsByWidth", "pages-zip"}, {"ThumbnailUrlsByHeight", "small-pages-zip"},
                {"SmartLayoutUrls", "smart-layout"}, {"WordIndexUrls", "word-index"}};
        for (String[] list : lists) {
            // the smart (text) layout and its word index come with an issue that has a radio programme
            if (!files.has(list[1]) || (list[1].equals("smart-layout") || list[1].equals("word-index")) && !radio) continue;
            out.append('<').append(list[0]).append("><Url>").append(base()).append("files/").append(escape(str(files, list[1])))
                    .append("</Url></").append(list[0]).append('>');
        }
        // the issue's articles with their areas on the pages, when the data places them
        if (placedArticles(issueId.substring(0, 4), day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6)) != null) {
            out.append("<SmartLayoutUrls2><Url>").append(base()).append("article-layout/").append(escape(issueId)).append("</Url></SmartLayoutUrls2>");
        }
        send(exchange, 200, "text/xml; charset=utf-8", out.append("</ActivationResponse>").toString());
    }

    /** The articles placed on the pages of an issue (cid, yyyy-MM-dd) by "issue-articles", or null. */
    private JsonObject placedArticles(String cid, String date) {
        JsonObject all = data.has("issue-articles") ? data.getAsJsonObject("issue-articles") : new JsonObject();
        return all.has(cid) && all.getAsJsonObject(cid).has(date) ? all.getAsJsonObject(cid).getAsJsonObject(date) : null;
    }

    /**
     * GET article-layout/<issue id>: the articles of an issue's pages ({"Pages": [{"Number", "Articles"}]}),
     * as "issue-articles" places them (cid -> issue date -> page number -> {"Id", "Rects"}): each
     * article of "articles" with its "Page" and its text blocks, each block with its area on the page
     * ("Rect": "x,y,width,height" in page pixels, the rects in block order).
     */
    private void articleLayout(HttpExchange exchange) throws IOException {
        String issueId = exchange.getRequestURI().getPath().substring("/article-layout/".length());
        requests.add("GET article-layout/" + issueId);
        JsonObject placed = issueId.length() < 12 ? null : placedArticles(issueId.substring(0, 4),
                issueId.substring(4, 8) + "-" + issueId.substring(8, 10) + "-" + issueId.substring(10, 12));
        if (placed == null) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        JsonArray known = data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray();
        JsonArray pages = new JsonArray();
        for (Map.Entry<String, JsonElement> page : placed.entrySet()) {
            JsonArray articles = new JsonArray();
            for (JsonElement spot : page.getValue().getAsJsonArray()) {
                String id = str(spot.getAsJsonObject(), "Id");
                for (JsonElement e : known) {
                    if (!str(e.getAsJsonObject(), "Id").equals(id)) continue;
                    JsonObject article = withFileUrls(e.getAsJsonObject()).deepCopy();
                    article.addProperty("Page", Integer.parseInt(page.getKey()));
                    JsonArray rects = spot.getAsJsonObject().getAsJsonArray("Rects");
                    JsonArray blocks = article.has("Blocks") ? article.getAsJsonArray("Blocks") : new JsonArray();
                    for (int i = 0; i < rects.size(); i++) {
                        if (i >= blocks.size()) blocks.add(new JsonObject());
                        blocks.get(i).getAsJsonObject().add("Rect", rects.get(i));
                    }
                    article.add("Blocks", blocks);
                    articles.add(article);
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("Number", Integer.parseInt(page.getKey()));
            p.add("Articles", articles);
            pages.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("Pages", pages);
        send(exchange, 200, "application/json; charset=utf-8", out.toString());
    }

    /** GET app/?cid=…&page=…: the image of an issue's page (the first page is its cover). */
    private void pageImage(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        requests.add("GET app/?cid=" + q.get("cid") + "&page=" + q.get("page"));
        JsonObject files = issueFiles(q.getOrDefault("cid", ""));
        int page = intOr(q.getOrDefault("page", "1"), 1);
        if (files == null || page < 1 || page > files.getAsJsonArray("pages").size()) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        File file = new File(new File(DEFAULT_DATA).getParentFile(), files.getAsJsonArray("pages").get(page - 1).getAsString());
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private JsonObject publication(String cid) {
        for (JsonElement e : data.getAsJsonArray("publications")) {
            if (str(e.getAsJsonObject(), "cid").equals(cid)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The end of an issue's licence (its files' "licence-ends": issue date yyyy-MM-dd to the UTC
     * time yyyy-MM-ddTHH:mm:ss), as the activation answer's ExpirationDate and ExpirationTime;
     * empty for an issue whose licence does not end.
     */
    private static String licenceEnd(JsonObject files, String issueId) {
        JsonObject ends = files.has("licence-ends") ? files.getAsJsonObject("licence-ends") : null;
        String day = issueId.substring(4, 8) + "-" + issueId.substring(8, 10) + "-" + issueId.substring(10, 12);
        if (ends == null || !ends.has(day)) return "";
        String end = ends.get(day).getAsString();
        return "<ExpirationDate>" + end.substring(0, 10) + "</ExpirationDate><ExpirationTime>" + end.substring(11) + "</ExpirationTime>";
    }

    /** The files of a publication's issues (data "issue-files"), or null when it has none. */
    private JsonObject issueFiles(String cid) {
        JsonObject all = data.getAsJsonObject("issue-files");
        return all != null && all.has(cid) ? all.getAsJsonObject(cid) : null;
    }

    // ---------------------------------------------------------------- helpers

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element parse(String raw) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(raw.getBytes(StandardCharsets.UTF_8)));
        return doc.getDocumentElement();
    }

    private static Element child(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) return (Element) n;
        }
        return null;
    }

    private static String text(Element parent, String tag) {
        Element e = child(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

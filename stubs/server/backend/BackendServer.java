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
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    private BackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/xml/", this::xml);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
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
            case "get-thumbnail-urls":
                device(request, null);
                return "<thumbnailUrls><thumbnailUrl>" + base() + "files/thumbnails/{cid}/{date}.png</thumbnailUrl></thumbnailUrls>";
            default:
                throw new Failure(404, "Unknown transaction " + name);
        }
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
        devices.put(device.activationId, device);
        StringBuilder out = new StringBuilder()
                .append("<activation-number>").append(device.activationNumber).append("</activation-number>")
                .append("<activation-id>").append(device.activationId).append("</activation-id>")
                .append("<service-url>").append(base()).append("xml/</service-url>")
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
        if (path.equals("auth/RecoverPassword")) return recoverPassword(body);
        if (path.equals("articles/GetItems")) return articleItems(query);
        if (path.equals("client/route/publication/ResolveByCountryAndPublicationName")) return publicationByName(query);
        if (path.equals("v1/homefeed") || path.equals("v1/homefeed/")) return homeFeed(query);
        throw new Failure(404, "No such resource: " + path);
    }

    /** DELETE v1/accounts/current: the account signs out on this device; its tokens stop working. */
    private JsonElement signOut(Device device) {
        tokens.values().removeIf(d -> d == device);
        return new JsonObject();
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
    private JsonElement articleItems(Map<String, String> query) {
        List<String> ids = Arrays.asList(query.getOrDefault("articles", "").split(","));
        JsonArray articles = new JsonArray();
        JsonArray known = data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray();
        for (JsonElement e : known) {
            if (ids.contains(str(e.getAsJsonObject(), "Id"))) articles.add(e);
        }
        JsonObject out = new JsonObject();
        out.add("Articles", articles);
        return out;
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
     * One page of the home feed (data "homefeed"): up to count articles after the token (the
     * position of the last one sent, direction 1) or before it (direction -1), each as
     * {"id", "type": 1, "data": article}, with the tokens of the page's first and last ones.
     */
    private JsonElement homeFeed(Map<String, String> query) {
        JsonArray all = data.has("homefeed") ? data.getAsJsonArray("homefeed") : new JsonArray();
        int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20;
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
            item.add("data", article);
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

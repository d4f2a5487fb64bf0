package stubserver;

import au.com.welvavan.evie.Models.ApiConfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the event platform's server, serving the data in stubs/data on a free local port.
 * JSON endpoints take a POSTed JSON object and answer HTTP 200 with {"response":200,...}, or
 * {"response":404} when what was asked for is not in the data. Files are plain GETs, 404 when
 * missing. The data is loaded once, into the public maps below, which tests may change. As a JUnit
 * rule it starts before each test and stops after it.
 */
public class StubServer extends ExternalResource {

    public final File dataDir;
    /** Build settings by build id (builds/<id>.json). */
    public final Map<String, JSONObject> builds = new LinkedHashMap<>();
    /** Project bundles by project id, with items-*.json appended and "files" listed. */
    public final Map<String, JSONObject> projects = new LinkedHashMap<>();
    /** Language lists by project id (projects/<id>/languages.json), for the projects that have one. */
    public final Map<String, JSONArray> languages = new LinkedHashMap<>();
    /** LinkedIn lookups by the "supplied" text (linkedin.json). */
    public JSONObject linkedIn;
    /** Bodies received on email/*, each with "endpoint" ("notes", "report", "code", "document") added. */
    public final List<JSONObject> sentEmails = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Device ids registered through push/register. */
    public final List<String> pushDevices = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        dataDir = new File("stubs/data");
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void load() throws Exception {
        for (File file : list(new File(dataDir, "builds")))
            builds.put(file.getName().replace(".json", ""), new JSONObject(read(file)));
        for (File dir : list(new File(dataDir, "projects"))) {
            JSONObject bundle = new JSONObject(read(new File(dir, "bundle.json")));
            JSONArray items = bundle.has("items") ? bundle.getJSONArray("items") : new JSONArray();
            for (File file : list(dir)) {
                if (!file.getName().startsWith("items-") || !file.getName().endsWith(".json")) continue;
                JSONArray more = new JSONObject(read(file)).getJSONArray("items");
                for (int i = 0; i < more.length(); i++) items.put(more.get(i));
            }
            bundle.put("items", items);
            JSONArray files = new JSONArray();
            for (File file : list(new File(dir, "files"))) files.put(file.getName());
            bundle.put("files", files);
            projects.put(dir.getName(), bundle);
            if (new File(dir, "languages.json").exists())
                languages.put(dir.getName(), new JSONArray(read(new File(dir, "languages.json"))));
        }
        linkedIn = new JSONObject(read(new File(dataDir, "linkedin.json")));
    }

    /**
     * Starts on a free port of this machine and points the app's ApiConfig at it.
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        for (String path : new String[]{"buildsettings", "project", "languages", "push/register", "plugins/", "email/"})
            handle(path, this::json);
        for (String path : new String[]{"images/", "icons/", "flags/", "assets/"})
            handle(path, exchange -> serveFile(exchange, dataDir));
        handle("files/", exchange -> serveFile(exchange, new File(dataDir, "projects")));
        handle("", this::root);
        InteractiveEndpoints.register(this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        ApiConfig.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Adds a handler for base + path and everything below it.
     */
    public void handle(String path, HttpHandler handler) {
        server.createContext("/" + path, handler);
    }

    /**
     * The request body as a JSON object; an empty or unreadable body gives an empty object.
     */
    public static JSONObject readJson(HttpExchange exchange) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The project whose item (1,1) field 3 (its access code) matches, ignoring case, or null.
     */
    public JSONObject projectByCode(String code) {
        for (JSONObject bundle : projects.values()) {
            JSONObject settings = item(bundle, 1, 1);
            if (settings != null && code.equalsIgnoreCase(settings.optJSONObject("fields").optString("3")))
                return bundle;
        }
        return null;
    }

    public JSONObject projectByEventCode(String eventCode) {
        for (JSONObject bundle : projects.values())
            if (bundle.optString("eventCode").equals(eventCode)) return bundle;
        return null;
    }

    /**
     * The bundle's item (templateId, moduleId), or null.
     */
    public static JSONObject item(JSONObject bundle, int templateId, int moduleId) {
        JSONArray items = bundle.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optInt("templateId") == templateId && item.optInt("moduleId") == moduleId) return item;
        }
        return null;
    }

    private void json(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring(1), query(exchange), readJson(exchange));
        } catch (Exception e) {
            reply = null;
        }
        sendJson(exchange, reply != null ? reply : response(404));
    }

    /**
     * The reply to a JSON request, or null for "not found".
     */
    private JSONObject answer(String path, Map<String, String> query, JSONObject body) throws JSONException {
        if (path.equals("buildsettings")) {
            JSONObject build = builds.get(body.optString("buildId"));
            return build == null ? null : new JSONObject(build.toString()).put("response", 200);
        }
        if (path.equals("project")) {
            JSONObject bundle = body.has("projectId") ? projects.get(body.getString("projectId")) : projectByCode(body.optString("code"));
            return bundle == null ? null : response(200).put("project", bundle);
        }
        if (path.equals("languages")) {
            JSONObject bundle = projectByEventCode(body.optString("eventCode"));
            JSONArray list = bundle == null ? null : languages.get(bundle.getString("id"));
            return list == null ? null : response(200).put("languages", list);
        }
        if (path.equals("push/register")) {
            if (body.optString("deviceId").isEmpty()) return null;
            if (!pushDevices.contains(body.getString("deviceId"))) pushDevices.add(body.getString("deviceId"));
            return response(200);
        }
        if (path.startsWith("plugins/")) {
            String[] ids = path.substring(8).split("/");
            String eventCode = query.containsKey("eventCode") ? query.get("eventCode") : body.optString("eventCode");
            JSONObject bundle = projectByEventCode(eventCode);
            JSONObject item = bundle == null || ids.length != 2 ? null : item(bundle, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
            // The sample's layouts keep a page's body markup in field 5.
            String markup = item == null ? "" : item.getJSONObject("fields").optString("5");
            return markup.isEmpty() ? null : response(200).put("content", markup);
        }
        if (path.startsWith("email/")) {
            if (!body.optString("email").contains("@")) return null;
            String kind = path.substring(6);
            if (kind.equals("code")) {
                JSONObject bundle = projectByEventCode(body.optString("eventCode"));
                if (bundle == null) return null;
                body.put("accessCode", item(bundle, 1, 1).getJSONObject("fields").optString("3"));
            }
            sentEmails.add(body.put("endpoint", kind));
            return response(200);
        }
        return null;
    }

    /**
     * POST at the base URL is the LinkedIn lookup: 200 with profileId and url when the table knows
     * the profile id, 201 with url when it only knows the url, 404 otherwise. Other paths are 404.
     */
    private void root(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/")) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        JSONObject entry = linkedIn.optJSONObject(readJson(exchange).optString("supplied"));
        try {
            JSONObject reply = entry == null || !entry.has("url") ? response(404)
                    : entry.has("profileId") ? response(200).put("profileId", entry.getInt("profileId")).put("url", entry.getString("url"))
                    : response(201).put("url", entry.getString("url"));
            sendJson(exchange, reply);
        } catch (JSONException e) {
            sendJson(exchange, response(404));
        }
    }

    /**
     * GET of a file under root at the request path; files/<id>/<name> maps to
     * projects/<id>/files/<name>.
     */
    private static void serveFile(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            String[] parts = path.substring(6).split("/", 2);
            path = parts[0] + "/files/" + (parts.length > 1 ? parts[1] : "");
        }
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()), type(file.getName()));
    }

    private static String type(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "json": case "elf": return "application/json";
            case "html": return "text/html; charset=utf-8";
            case "pdf": return "application/pdf";
            case "mp4": case "m4v": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private static JSONObject response(int code) {
        try {
            return new JSONObject().put("response", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return values;
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

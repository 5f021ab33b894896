/*
 * Stand-in for the app's backend HTTP servers (EPG, DEPG, user centre, search engine, app store,
 * app update, res/rewards, UMS, YNM, ads, help pages). One JDK HttpServer on 127.0.0.1 answers
 * every service: the request path's last segment is the method name the agents send
 * (RequestIepgUrls, RequestUserCenterUrls, ...). getPram?PramName=serverConfig hands out the
 * address of each service, all pointing at this server (base + service prefix).
 * Answers are computed from the request, the shipped catalogue (stubs/backend/catalogue.json) and
 * the in-memory state (BackendState).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class BackendServer {

    /** Service path prefixes handed out by getPram serverConfig (ServiceType value -> prefix). */
    static final String[][] SERVICES = {
            {"EPG_URL", "epg/"}, {"DEPG_URL", "depg/"}, {"FUC_URL", "fuc/"}, {"SEARCH_URL", "search/"},
            {"APP_URL", "app/"}, {"APP_UPDATE_URL", "update/"}, {"RES_URL", "res/"}, {"UMS_URL", "ums/"},
            {"YNM_URL", "ynm/"}, {"WEB3J_RES_URL", "ad/"}, {"DSC_URL", "web/stats.html"}, {"IDC_ONTIME_URL", "idc"}, {"IDC_URL", "idc"},
            {"CITY_CODE", "city/"}, {"BROWER_URL", "web/interact.html"}, {"fd_url", "help/"},
            {"connhelp_url", "help/connect.html"}, {"weixin_share_url", "share/wx.html?from=app"},
            {"weixin_share_icon", "img/share.png"}, {"belnelia_share_wiesee", "share/index.html"},
            {"baotuan_share_url", "share/baotuan.html?from=app"}};

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Catalogue catalogue;
    private final BackendState state;
    /** Extra or replaced serverConfig entries (e.g. xmpp_url, WEB3J_MINER_HOST). */
    private final Map<String, String> extraPrams = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<String> requestLog = new CopyOnWriteArrayList<String>();
    private final Map<String, Map<String, String>> lastParams = new java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>();
    private volatile boolean gzip = false;
    private volatile long clockOffsetMs = 0;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        catalogue = Catalogue.load();
        state = new BackendState();
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        catalogue.setBase(baseUrl());
        // the wallet's node stand-in on loopback; tests point them elsewhere with setPram
        extraPrams.put("WEB3J_MINER_HOST", "http://127.0.0.1:8545");
        extraPrams.put("MINING_HISTORY_URL", "http://127.0.0.1:8545/yeth/transListPage");
        extraPrams.put("xmpp_url", "127.0.0.1:5222");
        extraPrams.put("xmpp_domain", "localhost");
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Runs the stand-in on its own: java stubs.backend.BackendServer [port]; prints the SERVER_CONFIG value. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SERVER_CONFIG=" + server.baseUrl());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ : the value for the app's SERVER_CONFIG preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public BackendState getState() {
        return state;
    }

    /** True when an account with this name was registered. */
    public boolean hasAccount(String name) {
        return state.account(name) != null;
    }

    /** The last SMS code "sent" to a phone number (what the user would read on the phone). */
    public String smsCode(String phone) {
        return state.smsCode(phone);
    }

    /** Sets the client version the app update check offers (versionCode of the newest APK). */
    public void setClientVersion(int versionCode, int updateType) {
        catalogue.obj("clientVersion").addProperty("versionCode", versionCode);
        catalogue.obj("clientVersion").addProperty("updatetype", updateType);
    }

    public Catalogue getCatalogue() {
        return catalogue;
    }

    /** Adds or replaces one entry of the serverConfig answer. */
    public void setPram(String key, String value) {
        extraPrams.put(key, value);
    }

    /** When set, every answer is sent gzip-compressed with Content-Encoding: gzip. */
    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    /** Method names received so far, in order (with the HTTP method, e.g. "GET getPram"). */
    public List<String> getRequestLog() {
        return new ArrayList<String>(requestLog);
    }

    /** Parameters of the last request received for a method name (query, form or JSON body), or null. */
    public Map<String, String> lastParams(String method) {
        return lastParams.get(method);
    }

    /** Moves the server clock (getSystemTime, programme guide) by the given number of seconds. */
    public void setClockOffset(long seconds) {
        clockOffsetMs = seconds * 1000L;
    }

    java.util.Date now() {
        return new java.util.Date(System.currentTimeMillis() + clockOffsetMs);
    }

    /** Number of requests received for a method name. */
    public int countRequests(String method) {
        int n = 0;
        for (String r : requestLog) {
            if (r.endsWith(" " + method)) {
                n++;
            }
        }
        return n;
    }

    /** Addresses of all services, as getPram serverConfig returns them. */
    public Map<String, String> serverConfig() {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String[] s : SERVICES) {
            m.put(s[0], baseUrl() + s[1]);
        }
        m.putAll(extraPrams);
        return m;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = path.substring(path.lastIndexOf('/') + 1);
            Req req = new Req(ex, method);
            requestLog.add(ex.getRequestMethod() + " " + method);
            lastParams.put(method, new LinkedHashMap<String, String>(req.p));
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Catalogue.PNG, false);
                return;
            }
            if (path.startsWith("/apk/") || path.startsWith("/stream/")) {
                // installation packages and streams: a small body of fixed bytes stands in for the file
                byte[] body = ("stand-in file " + method).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, path.startsWith("/apk/") ? "application/vnd.android.package-archive" : "application/vnd.apple.mpegurl", body, false);
                return;
            }
            if (path.startsWith("/pad/")) {
                // the remote pads of H5 apps and games (catalogue opFileUrl / resourceFile)
                byte[] pad = Catalogue.pad(path.substring("/pad/".length()));
                if (pad == null) {
                    send(ex, 404, "text/plain", ("no pad " + path).getBytes(StandardCharsets.UTF_8), false);
                } else {
                    send(ex, 200, path.endsWith(".zip") ? "application/zip" : "text/html; charset=utf-8", pad, false);
                }
                return;
            }
            if (method.endsWith(".html")) {
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + method
                        + "</h3><p>帮助页面</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            Object answer = Api.handle(this, req);
            if (answer == null) {
                send(ex, 404, "text/plain", ("unknown method " + method).getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), gzip);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, boolean zip) throws IOException {
        if (zip) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(body);
            gz.close();
            body = bos.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /** Parameters of one request: query string, form body, JSON body or multipart text parts. */
    public static class Req {
        final String method;
        final String httpMethod;
        final Map<String, String> p = new LinkedHashMap<String, String>();
        /** JSON body (StringEntity posts), or null. */
        JsonElement body;

        Req(HttpExchange ex, String method) throws IOException {
            this.method = method;
            this.httpMethod = ex.getRequestMethod();
            parseQuery(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(httpMethod)) {
                byte[] raw = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String text = new String(raw, StandardCharsets.UTF_8);
                if (type != null && type.contains("multipart/form-data")) {
                    parseMultipart(text, type);
                } else if (type != null && type.contains("application/x-www-form-urlencoded")) {
                    parseQuery(text);
                } else if (text.trim().startsWith("{") || text.trim().startsWith("[")) {
                    try {
                        body = JsonParser.parseString(text);
                        if (body.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                                if (e.getValue().isJsonPrimitive()) {
                                    p.put(e.getKey(), e.getValue().getAsString());
                                }
                            }
                        }
                    } catch (RuntimeException ignored) {
                        // not JSON: nothing to read
                    }
                } else {
                    parseQuery(text);
                }
            }
        }

        /** Builds a request from plain values (used by tests of the answers). */
        public Req(String method, Map<String, String> params) {
            this.method = method;
            this.httpMethod = "GET";
            p.putAll(params);
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    p.put(k, v);
                }
            }
        }

        private void parseMultipart(String text, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!m.find()) {
                    continue;
                }
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                p.put(m.group(1), headers.contains("filename=") ? "file:" + value.length() : value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }

        public String get(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        public String get(String k, String def) {
            String v = get(k);
            return v == null ? def : v;
        }

        public int getInt(String k, int def) {
            String v = get(k);
            if (v == null) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }
}

// Stand-in for the set-top box (an SK box running the TV-side app), for tests and the start
// command. It listens on loopback only and speaks what the app's default adapter
// (SKDeviceAdapter / STBHelperManager / UrlManager) sends:
//  - the SK box HTTP API ("<action>.action?..."): status, serverPort, interactParams,
//    requestVersion, control (keys), applist, startapp, install, uninstall, progress,
//    playlive, playvod, sessionId, pushUpdateUrl, deviceinfo;
//  - the heartbeat: a UDP datagram "HTTP/1.1 200 OK\r\n\r\n{json}" to the phone's heartbeat port
//    (DeviceHeartBeatThread, 10088 in the app) every heartbeatMs;
//  - a DLNA media renderer on the same HTTP port (description /description.xml and /dmr.xml,
//    AVTransport and RenderingControl SOAP control), whose port the box reports as dlnaPort;
//  - the scanner's handshake is a plain TCP connect, which the HTTP port accepts;
//  - SSDP answers (startSsdp) and the MMK adapter's easybus UDP channel (startEasybus).
// It keeps a small state (installed apps, what plays, volume) and records everything it
// receives (keys, plays, installs, uninstalls, started apps, pushed media).
package stubs.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxServer {

    /** Package of the TV-side app (Constant.PACKAGE_NAME_TVLIVEREMOTE in the app). */
    public static final String TV_APP_PACKAGE = "com.belnelia.tvliveremote";

    /** One installed app of the box. */
    public static final class App {
        public final String packageName;
        public final String label;
        public final int versionCode;
        public final long size;

        public App(String packageName, String label, int versionCode, long size) {
            this.packageName = packageName;
            this.label = label;
            this.versionCode = versionCode;
            this.size = size;
        }
    }

    private final HttpServer http;
    private final String host;
    private final Map<String, App> apps = Collections.synchronizedMap(new LinkedHashMap<String, App>());

    private final List<Integer> keys = new CopyOnWriteArrayList<>();
    private final List<String> plays = new CopyOnWriteArrayList<>();
    private final List<String> installs = new CopyOnWriteArrayList<>();
    private final List<String> uninstalls = new CopyOnWriteArrayList<>();
    private final List<String> startedApps = new CopyOnWriteArrayList<>();
    private final List<String> rendererMedia = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private volatile boolean tvAppRunning = true;
    private volatile String model = "SK-BOX S1";
    private volatile String name = "测试盒子";
    private volatile boolean acceptsInput = true;
    private volatile int phoneServerPort = -1;
    private volatile String transportState = "NO_MEDIA_PRESENT";
    private volatile String currentUri = "";
    private volatile int volume = 20;

    private ScheduledExecutorService heartbeat;

    private BoxServer(String host, int port) throws IOException {
        if (!InetAddress.getByName(host).isLoopbackAddress()) {
            throw new IllegalArgumentException("the box stand-in listens on loopback only: " + host);
        }
        this.host = host;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "box-stand-in");
            t.setDaemon(true);
            return t;
        }));
        apps.put(TV_APP_PACKAGE, new App(TV_APP_PACKAGE, "视客TV", 25, 8_000_000L));
        apps.put("com.example.video", new App("com.example.video", "影视大全", 120, 24_000_000L));
        apps.put("com.example.music", new App("com.example.music", "音乐盒", 30, 12_000_000L));
    }

    /** Starts the box on 127.0.0.1:port (0 = any free port). */
    public static BoxServer start(int port) {
        return start("127.0.0.1", port);
    }

    /** Starts the box on a loopback address (127.x.x.x) and port (0 = any free port). */
    public static BoxServer start(String host, int port) {
        try {
            BoxServer box = new BoxServer(host, port);
            box.http.start();
            return box;
        } catch (IOException e) {
            throw new IllegalStateException("box stand-in cannot listen on " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10079;
        int hb = args.length > 1 ? Integer.parseInt(args[1]) : 10088;
        BoxServer box = start(port);
        box.startHeartbeat(hb, 3000);
        try {
            box.startEasybus(12170);
        } catch (IOException e) {
            System.out.println("easybus port 12170 busy: " + e.getMessage());
        }
        System.out.println("box stand-in on 127.0.0.1:" + box.getPort() + ", heartbeat to 127.0.0.1:" + hb);
        Thread.currentThread().join();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getHost() {
        return host;
    }

    public void stop() {
        stopHeartbeat();
        if (ssdp != null) {
            ssdp.close();
        }
        if (easybus != null) {
            easybus.close();
        }
        http.stop(0);
    }

    // ------------------------------------------------------------------ heartbeat

    /** Sends a heartbeat to 127.0.0.1:phonePort now and then every periodMs. */
    public synchronized void startHeartbeat(final int phonePort, long periodMs) {
        stopHeartbeat();
        heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "box-heartbeat");
            t.setDaemon(true);
            return t;
        });
        heartbeat.scheduleAtFixedRate(() -> sendHeartbeat(phonePort), 0, periodMs, TimeUnit.MILLISECONDS);
    }

    private DatagramSocket ssdp;

    /**
     * Answers SSDP searches (M-SEARCH) sent to host:port with the renderer's description
     * location. Returns the port (port 0 = any free port).
     */
    public synchronized int startSsdp(int port) throws IOException {
        final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
        ssdp = s;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (!s.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    s.receive(p);
                    String req = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    if (!req.startsWith("M-SEARCH")) {
                        continue;
                    }
                    requests.add("ssdp:M-SEARCH");
                    String answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: http://" + host + ":" + getPort() + "/description.xml\r\n"
                        + "SERVER: Linux/3.10 UPnP/1.0 SK-box/1.0\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n"
                        + "USN: uuid:sk-box-stand-in-0001::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
                    byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                    s.send(new DatagramPacket(data, data.length, p.getAddress(), p.getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        }, "box-ssdp");
        t.setDaemon(true);
        t.start();
        return s.getLocalPort();
    }

    private DatagramSocket easybus;
    private final List<String> easybusMessages = new CopyOnWriteArrayList<>();

    /**
     * Listens for the MMK adapter's easybus packets (UDP; the app sends to port 12170):
     * [major][minor][int type length][type][int data length][data]. Every message is recorded as
     * "type:data"; an "easykey" message's keyvalue is recorded as a key. Returns the port.
     */
    public synchronized int startEasybus(int port) throws IOException {
        final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
        easybus = s;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            while (!s.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    s.receive(p);
                    java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(p.getData(), 0, p.getLength());
                    b.get();
                    b.get();
                    byte[] type = new byte[b.getInt()];
                    b.get(type);
                    byte[] data = new byte[b.getInt()];
                    b.get(data);
                    String msgType = new String(type, StandardCharsets.UTF_8);
                    String msg = new String(data, StandardCharsets.UTF_8);
                    easybusMessages.add(msgType + ":" + msg);
                    if ("easykey".equals(msgType)) {
                        keys.add(toInt(params(msg).get("keyvalue"), -1));
                    }
                } catch (RuntimeException e) {
                    // not an easybus packet
                } catch (IOException e) {
                    return;
                }
            }
        }, "box-easybus");
        t.setDaemon(true);
        t.start();
        return s.getLocalPort();
    }

    /** Easybus messages received, as "type:data". */
    public List<String> easybusMessages() {
        return new ArrayList<>(easybusMessages);
    }

    public synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.shutdownNow();
            heartbeat = null;
        }
    }

    /** One heartbeat datagram to 127.0.0.1:phonePort. */
    public void sendHeartbeat(int phonePort) {
        String body = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n"
            + "{\"status\":\"true\",\"msg\":" + q(name) + ",\"retInfo\":{\"acessInput\":" + acceptsInput
            + ",\"channelId\":\"sk\"}}";
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), 0))) {
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), phonePort));
        } catch (IOException e) {
            // the phone may not listen yet
        }
    }

    // ------------------------------------------------------------------ state for tests

    public List<Integer> keys() {
        return new ArrayList<>(keys);
    }

    public List<String> plays() {
        return new ArrayList<>(plays);
    }

    public List<String> installs() {
        return new ArrayList<>(installs);
    }

    public List<String> uninstalls() {
        return new ArrayList<>(uninstalls);
    }

    public List<String> startedApps() {
        return new ArrayList<>(startedApps);
    }

    /** URIs the DLNA renderer was sent (SetAVTransportURI). */
    public List<String> rendererMedia() {
        return new ArrayList<>(rendererMedia);
    }

    public String rendererState() {
        return transportState;
    }

    /** Paths of every request received, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public List<String> installedPackages() {
        synchronized (apps) {
            return new ArrayList<>(apps.keySet());
        }
    }

    public int phoneServerPort() {
        return phoneServerPort;
    }

    public void setTvAppRunning(boolean running) {
        tvAppRunning = running;
    }

    public void setAcceptsInput(boolean accepts) {
        acceptsInput = accepts;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(path + (query == null ? "" : "?" + query));
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/service/")) {
                soap(ex, path, new String(body, StandardCharsets.UTF_8));
                return;
            }
            if ("/description.xml".equals(path) || "/dmr.xml".equals(path)) {
                reply(ex, 200, "text/xml; charset=utf-8", description());
                return;
            }
            String action = path.startsWith("/") ? path.substring(1) : path;
            Map<String, String> p = params(query);
            if (!tvAppRunning && !"status.action".equals(action)) {
                reply(ex, 503, "text/plain", "tv app not running");
                return;
            }
            switch (action) {
                case "status.action":
                    reply(ex, 200, json(), "{\"status\":" + (tvAppRunning && apps.containsKey(p.getOrDefault("packageName", ""))) + "}");
                    break;
                case "serverPort.action":
                    phoneServerPort = toInt(p.get("port"), -1);
                    ok(ex, null);
                    break;
                case "interactParams.action":
                    reply(ex, 200, json(), "{\"status\":\"true\",\"retInfo\":{"
                        + "\"channel\":\"sk\",\"dlnaPort\":" + q(String.valueOf(getPort()))
                        + ",\"tvModel\":" + q(model) + ",\"boxBrand\":\"SK\",\"boxSerialNumber\":\"SKBOX0001\""
                        + ",\"deviceId\":\"SKBOX0001\",\"boxAppkey\":\"box-appkey\",\"boxMac\":\"02:00:00:00:00:01\""
                        + ",\"boxIp\":" + q(host) + ",\"boxRomVersion\":\"1.0.0\",\"boxAppVersion\":\"2.1.0\",\"boxAccess\":\"wifi\"}}");
                    break;
                case "requestVersion.action":
                    App tv = apps.get(TV_APP_PACKAGE);
                    reply(ex, 200, json(), "{\"status\":\"true\",\"retInfo\":" + q((tv == null ? 0 : tv.versionCode) + ",V2.1.0,sk") + "}");
                    break;
                case "control.action":
                    keys.add(toInt(p.get("keyCode"), -1));
                    ok(ex, null);
                    break;
                case "applist.action":
                    reply(ex, 200, json(), appList());
                    break;
                case "startapp.action": {
                    String pkg = p.getOrDefault("packageName", "");
                    boolean found = apps.containsKey(pkg);
                    if (found) {
                        startedApps.add(pkg);
                    }
                    reply(ex, 200, json(), "{\"status\":" + q(String.valueOf(found)) + ",\"packageName\":" + q(pkg) + "}");
                    break;
                }
                case "install.action": {
                    String pkg = p.get("packageName");
                    if (pkg == null || pkg.isEmpty()) {
                        reply(ex, 200, json(), "{\"status\":\"false\",\"msg\":\"no packageName\"}");
                        break;
                    }
                    installs.add(pkg);
                    apps.put(pkg, new App(pkg, p.getOrDefault("appName", pkg), toInt(p.get("versionCode"), 1), 10_000_000L));
                    ok(ex, pkg);
                    // the download is done, then the install: status 1 with progress 0 is installed
                    callPhone(ex, "install.action?packageName=" + pkg + "&status=0&progress=100",
                        "install.action?packageName=" + pkg + "&status=1&progress=0");
                    break;
                }
                case "uninstall.action": {
                    String pkg = p.getOrDefault("packageName", "");
                    boolean removed = !TV_APP_PACKAGE.equals(pkg) && apps.remove(pkg) != null;
                    if (removed) {
                        uninstalls.add(pkg);
                    }
                    reply(ex, 200, json(), "{\"status\":" + q(String.valueOf(removed)) + ",\"packageName\":" + q(pkg) + "}");
                    if (removed) {
                        callPhone(ex, "uninstall.action?packageName=" + pkg + "&status=0");
                    }
                    break;
                }
                case "progress.action": {
                    String pkg = p.getOrDefault("packageName", "");
                    reply(ex, 200, json(), "{\"status\":\"true\",\"packageName\":" + q(pkg) + ",\"progress\":"
                        + q(apps.containsKey(pkg) ? "100" : "0") + "}");
                    break;
                }
                case "playlive.action":
                case "playvod.action": {
                    String kind = action.startsWith("playlive") ? "live" : "vod";
                    plays.add(kind + ":" + decode64(p.get("url")));
                    ok(ex, p.get("packageName"));
                    break;
                }
                case "sessionId.action":
                case "pushUpdateUrl.action":
                case "deviceinfo.action":
                    ok(ex, null);
                    break;
                default:
                    reply(ex, 404, "text/plain", "unknown action " + action);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * Reports to the phone's own server (the port it gave with serverPort.action, on the address
     * the request came from, which is loopback) as the TV-side app does: GET /<action>?..., one
     * report after the other in the given order (0 = success in a status).
     */
    private void callPhone(HttpExchange ex, final String... reports) {
        final int port = phoneServerPort;
        if (port <= 0) {
            return;
        }
        final String phone = ex.getRemoteAddress().getAddress().getHostAddress();
        Thread t = new Thread(() -> {
            for (String pathAndQuery : reports) {
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                        new java.net.URL("http://" + phone + ":" + port + "/" + pathAndQuery).openConnection();
                    c.setConnectTimeout(3000);
                    c.setReadTimeout(3000);
                    c.getResponseCode();
                    c.disconnect();
                    requests.add("callback:" + pathAndQuery);
                } catch (IOException e) {
                    requests.add("callback-failed:" + pathAndQuery);
                }
            }
        }, "box-callback");
        t.setDaemon(true);
        t.start();
    }

    private String appList() {
        StringBuilder sb = new StringBuilder("{\"status\":\"true\",\"appInfoData\":[");
        boolean first = true;
        synchronized (apps) {
            for (App a : apps.values()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append("{\"label\":").append(q(a.label))
                    .append(",\"appFilePackage\":").append(q(a.packageName))
                    .append(",\"versionCode\":").append(a.versionCode)
                    .append(",\"size\":").append(a.size)
                    .append(",\"apkFileDir\":").append(q("/data/app/" + a.packageName + ".apk"))
                    .append(",\"iconUrl\":").append(q("http://" + host + ":" + getPort() + "/icon?packageName=" + a.packageName))
                    .append('}');
            }
        }
        return sb.append("]}").toString();
    }

    private void ok(HttpExchange ex, String pkg) throws IOException {
        reply(ex, 200, json(), "{\"status\":\"true\"" + (pkg == null ? "" : ",\"packageName\":" + q(pkg)) + "}");
    }

    // ------------------------------------------------------------------ DLNA renderer

    private String description() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
            + "<URLBase>http://" + host + ":" + getPort() + "/</URLBase>"
            + "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
            + "<friendlyName>" + xml(name) + "</friendlyName><manufacturer>SK</manufacturer>"
            + "<modelDescription>SK box renderer</modelDescription><modelName>" + xml(model) + "</modelName>"
            + "<UDN>uuid:sk-box-stand-in-0001</UDN><serviceList>"
            + "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
            + "<SCPDURL>/service/AVTransport.xml</SCPDURL><controlURL>/service/AVTransport_control</controlURL><eventSubURL>/service/AVTransport_event</eventSubURL></service>"
            + "<service><serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType><serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>"
            + "<SCPDURL>/service/RenderingControl.xml</SCPDURL><controlURL>/service/RenderingControl_control</controlURL><eventSubURL>/service/RenderingControl_event</eventSubURL></service>"
            + "</serviceList></device></root>";
    }

    private void soap(HttpExchange ex, String path, String body) throws IOException {
        String soapAction = ex.getRequestHeaders().getFirst("SOAPACTION");
        String actionName = soapAction == null ? "" : soapAction.replace("\"", "");
        actionName = actionName.substring(actionName.indexOf('#') + 1);
        String service = path.contains("AVTransport") ? "urn:schemas-upnp-org:service:AVTransport:1"
            : "urn:schemas-upnp-org:service:RenderingControl:1";
        String out;
        switch (actionName) {
            case "SetAVTransportURI":
                currentUri = tag(body, "CurrentURI");
                rendererMedia.add(currentUri);
                transportState = "STOPPED";
                out = "";
                break;
            case "Play":
                transportState = currentUri.isEmpty() ? "NO_MEDIA_PRESENT" : "PLAYING";
                out = "";
                break;
            case "Pause":
                transportState = "PAUSED_PLAYBACK";
                out = "";
                break;
            case "Stop":
                transportState = "STOPPED";
                out = "";
                break;
            case "Seek":
                out = "";
                break;
            case "GetTransportInfo":
                out = "<CurrentTransportState>" + transportState + "</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
                break;
            case "GetPositionInfo":
                out = "<Track>1</Track><TrackDuration>00:10:00</TrackDuration><TrackMetaData></TrackMetaData><TrackURI>" + xml(currentUri)
                    + "</TrackURI><RelTime>00:00:05</RelTime><AbsTime>00:00:05</AbsTime><RelCount>0</RelCount><AbsCount>0</AbsCount>";
                break;
            case "SetVolume":
                volume = toInt(tag(body, "DesiredVolume"), volume);
                out = "";
                break;
            case "GetVolume":
                out = "<CurrentVolume>" + volume + "</CurrentVolume>";
                break;
            case "GetVolumeDBRange":
                out = "<MinValue>0</MinValue><MaxValue>100</MaxValue>";
                break;
            default:
                reply(ex, 500, "text/xml", "<error>unknown action " + xml(actionName) + "</error>");
                return;
        }
        reply(ex, 200, "text/xml; charset=\"utf-8\"", "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
            + "<u:" + actionName + "Response xmlns:u=\"" + service + "\">" + out + "</u:" + actionName + "Response></s:Body></s:Envelope>");
    }

    // ------------------------------------------------------------------ helpers

    private static String json() {
        return "application/json; charset=utf-8";
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) {
                continue;
            }
            try {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    /** The app sends URLs URL-safe Base64 encoded; anything not Base64 is kept as it is. */
    static String decode64(String s) {
        if (s == null) {
            return "";
        }
        try {
            return new String(Base64.getUrlDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            try {
                return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e2) {
                return s;
            }
        }
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String tag(String xmlText, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "[^>]*>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xmlText);
        if (!m.find()) {
            return "";
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}

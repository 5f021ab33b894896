// Stand-in for an IPFS node: the HTTP API that DalnoBex / CommandService call (POST /api/v0/add,
// and cat, version, id) and the gateway that IpfsShowActivity's stored URLs point at
// (GET /ipfs/<hash>). Loopback only; content kept in memory under its hash. The hash has the
// CIDv0 form ("Qm" + base58 of the sha2-256 multihash of the bytes); it is not the dag-pb CID a
// real node would give for the same file.
package stubs.ipfs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IpfsNode {
    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    private final int requestedPort;
    private HttpServer server;
    private final Map<String, byte[]> blocks = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();

    /** port 0 = ephemeral */
    public IpfsNode(int port) {
        this.requestedPort = port;
    }

    public synchronized IpfsNode start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/api/v0/", this::api);
        server.createContext("/ipfs/", this::gateway);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** For the IPFS_API_URL setting. */
    public String getApiUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/v0/";
    }

    /** For the IPFS_GATEWAY_URL setting (the hash is appended). */
    public String getGatewayUrl() {
        return "http://127.0.0.1:" + getPort() + "/ipfs/";
    }

    public synchronized byte[] get(String hash) {
        return blocks.get(hash);
    }

    public synchronized List<String> hashes() {
        return new ArrayList<>(blocks.keySet());
    }

    public synchronized String put(String name, byte[] content) {
        String hash = hash(content);
        blocks.put(hash, content);
        names.put(hash, name);
        return hash;
    }

    public static String hash(byte[] content) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content);
            byte[] multihash = new byte[digest.length + 2];
            multihash[0] = 0x12;
            multihash[1] = 0x20;
            System.arraycopy(digest, 0, multihash, 2, digest.length);
            return base58(multihash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base58(byte[] input) {
        BigInteger n = new BigInteger(1, input);
        StringBuilder sb = new StringBuilder();
        BigInteger base = BigInteger.valueOf(58);
        while (n.signum() > 0) {
            BigInteger[] qr = n.divideAndRemainder(base);
            sb.append(ALPHABET.charAt(qr[1].intValue()));
            n = qr[0];
        }
        for (int i = 0; i < input.length && input[i] == 0; i++) {
            sb.append('1');
        }
        return sb.reverse().toString();
    }

    private void api(HttpExchange ex) throws IOException {
        String command = ex.getRequestURI().getPath().substring("/api/v0/".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        switch (command) {
            case "add": {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                List<Part> parts = type == null ? new ArrayList<Part>() : multipart(type, body);
                StringBuilder out = new StringBuilder();
                for (Part part : parts) {
                    if (part.filename == null) {
                        continue;
                    }
                    String hash = put(part.filename, part.content);
                    out.append("{\"Name\":\"").append(json(part.filename)).append("\",\"Hash\":\"").append(hash)
                            .append("\",\"Size\":\"").append(part.content.length).append("\"}\n");
                }
                if (out.length() == 0) {
                    send(ex, 400, "{\"Message\":\"file argument 'path' is required\",\"Code\":1,\"Type\":\"error\"}", "application/json");
                } else {
                    send(ex, 200, out.toString(), "application/json");
                }
                return;
            }
            case "cat": {
                byte[] content = get(q.get("arg"));
                if (content == null) {
                    send(ex, 500, "{\"Message\":\"not found\",\"Code\":0,\"Type\":\"error\"}", "application/json");
                } else {
                    sendBytes(ex, 200, content, "application/octet-stream");
                }
                return;
            }
            case "version":
                send(ex, 200, "{\"Version\":\"0.4.0-standin\",\"Commit\":\"\",\"Repo\":\"6\",\"System\":\"\",\"Golang\":\"\"}", "application/json");
                return;
            case "id":
                send(ex, 200, "{\"ID\":\"" + hash(("node" + getPort()).getBytes(StandardCharsets.UTF_8)) + "\",\"Addresses\":[]}", "application/json");
                return;
            default:
                send(ex, 404, "{\"Message\":\"unknown command\",\"Code\":0,\"Type\":\"error\"}", "application/json");
        }
    }

    private void gateway(HttpExchange ex) throws IOException {
        String hash = ex.getRequestURI().getPath().substring("/ipfs/".length());
        byte[] content = get(hash);
        if (content == null) {
            send(ex, 404, "ipfs resolve -r /ipfs/" + hash + ": not found", "text/plain");
            return;
        }
        String name;
        synchronized (this) {
            name = names.get(hash);
        }
        sendBytes(ex, 200, content, contentType(name));
    }

    private static String contentType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".bmp")) return "image/bmp";
        return "application/octet-stream";
    }

    private static class Part {
        String filename;
        byte[] content;
    }

    private static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase().startsWith("content-disposition")) {
                    int f = h.indexOf("filename=\"");
                    if (f >= 0) {
                        part.filename = h.substring(f + 10, h.indexOf('"', f + 10));
                    }
                }
            }
            int contentEnd = next - 2; // CRLF before the delimiter
            part.content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        sendBytes(ex, code, body.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }
}

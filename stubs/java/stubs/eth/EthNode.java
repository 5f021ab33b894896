// Stand-in for the Ethereum node (geth JSON-RPC) that the wallet (WalletProxy) and the IPFS index
// (GethManager: IPFSData / Data_sol_Data contracts) talk to, plus the transaction history service
// (GET /yeth/transListPage) read by MiningHistoryActivity / WalletDetailActivity.
// Loopback only; state in memory. Accounts start at zero and nothing is minted (mining only turns a
// flag on); a test may put funds on an address with fund(). No fees are charged.
package stubs.eth;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeEncoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.rlp.RlpDecoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EthNode {
    private static final String SEL_LENGTH = selector("length()");
    private static final String SEL_GET_AT = selector("getData(uint256)");
    private static final String SEL_PUSH = selector("pushData(string)");
    private static final String SEL_CLEAR = selector("clearData()");
    private static final String SEL_GET = selector("getData()");
    private static final String SEL_SET = selector("setData(string)");

    private final int requestedPort;
    private HttpServer server;

    private final Map<String, BigInteger> balances = new HashMap<>();
    private final Map<String, Long> nonces = new HashMap<>();
    /** address -> password of the keys the node holds (personal_*) */
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, Long> unlockedUntil = new HashMap<>();
    private final Map<String, List<String>> lists = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private final List<Tx> txs = new ArrayList<>();
    private final Map<String, Tx> txByHash = new HashMap<>();
    private boolean mining;
    private long blockNumber;

    /** One mined transaction (every transaction gets its own block). */
    public static class Tx {
        public String hash;
        public String from;
        public String to;
        public BigInteger value;
        public String input;
        public long nonce;
        public long blockNumber;
        public String blockHash;
        public long timestamp;
    }

    /** port 0 = ephemeral */
    public EthNode(int port) {
        this.requestedPort = port;
    }

    public synchronized EthNode start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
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

    /** JSON-RPC address, e.g. for WEB3J_MINER_HOST / GETH_NODE_URL. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Address of the history service (MINING_HISTORY_URL). */
    public String getHistoryUrl() {
        return getUrl() + "/yeth/transListPage";
    }

    // ---- test side -------------------------------------------------------------------------

    /** Puts wei on an address (what a test does instead of mining). */
    public synchronized void fund(String address, BigInteger wei) {
        String a = norm(address);
        balances.put(a, balanceOf(a).add(wei));
    }

    public synchronized BigInteger balanceOf(String address) {
        BigInteger b = balances.get(norm(address));
        return b == null ? BigInteger.ZERO : b;
    }

    /** Makes the node hold a key for address with password (like personal_importRawKey). */
    public synchronized String addAccount(String privateKeyHex, String password) {
        String address = "0x" + Keys.getAddress(Sign.publicKeyFromPrivate(Numeric.toBigInt(privateKeyHex)));
        passwords.put(address, password);
        return address;
    }

    public synchronized List<String> accounts() {
        return new ArrayList<>(passwords.keySet());
    }

    public synchronized List<Tx> transactions() {
        return new ArrayList<>(txs);
    }

    /** Strings held by the IPFSData-style list at a contract address. */
    public synchronized List<String> listAt(String contract) {
        List<String> l = lists.get(norm(contract));
        return l == null ? Collections.<String>emptyList() : new ArrayList<>(l);
    }

    public synchronized boolean isMining() {
        return mining;
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/yeth/transListPage")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    q.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                }
                send(ex, 200, history(q).toString(), "application/json");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "", "text/plain");
                return;
            }
            JsonElement req = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JsonElement resp;
            if (req.isJsonArray()) {
                JsonArray out = new JsonArray();
                for (JsonElement e : req.getAsJsonArray()) {
                    out.add(rpc(e.getAsJsonObject()));
                }
                resp = out;
            } else {
                resp = rpc(req.getAsJsonObject());
            }
            send(ex, 200, new Gson().toJson(resp), "application/json");
        } catch (Exception e) {
            send(ex, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}", "application/json");
        }
    }

    private JsonObject rpc(JsonObject req) {
        JsonObject resp = new JsonObject();
        resp.addProperty("jsonrpc", "2.0");
        resp.add("id", req.has("id") ? req.get("id") : JsonNull.INSTANCE);
        String method = req.get("method").getAsString();
        JsonArray params = req.has("params") && req.get("params").isJsonArray() ? req.getAsJsonArray("params") : new JsonArray();
        try {
            JsonElement result;
            synchronized (this) {
                result = call(method, params);
            }
            resp.add("result", result == null ? JsonNull.INSTANCE : result);
        } catch (RpcError e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("message", e.getMessage());
            resp.add("error", err);
        }
        return resp;
    }

    private static class RpcError extends Exception {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JsonElement call(String method, JsonArray p) throws RpcError {
        switch (method) {
            case "web3_clientVersion":
                return new JsonPrimitive("EthNode-standin/1.0");
            case "net_version":
                return new JsonPrimitive("1337");
            case "eth_blockNumber":
                return quantity(BigInteger.valueOf(blockNumber));
            case "eth_gasPrice":
                return quantity(BigInteger.ZERO);
            case "eth_mining":
                return new JsonPrimitive(mining);
            case "miner_start":
                mining = true;
                return null;
            case "miner_stop":
                mining = false;
                return null;
            case "eth_accounts":
            case "personal_listAccounts": {
                JsonArray a = new JsonArray();
                for (String s : passwords.keySet()) {
                    a.add(s);
                }
                return a;
            }
            case "eth_getBalance":
                return quantity(balanceOf(address(p, 0)));
            case "eth_getTransactionCount":
                return quantity(BigInteger.valueOf(nonceOf(address(p, 0))));
            case "eth_getCode":
                return new JsonPrimitive("0x");
            case "personal_newAccount": {
                try {
                    ECKeyPair pair = Keys.createEcKeyPair();
                    return new JsonPrimitive(addAccount(Numeric.toHexStringNoPrefix(pair.getPrivateKey()), str(p, 0)));
                } catch (Exception e) {
                    throw new RpcError(-32000, e.toString());
                }
            }
            case "personal_importRawKey": {
                String key = str(p, 0);
                if (key == null || !key.replaceFirst("^0x", "").matches("[0-9a-fA-F]{64}")) {
                    throw new RpcError(-32000, "invalid private key");
                }
                String address = "0x" + Keys.getAddress(Sign.publicKeyFromPrivate(Numeric.toBigInt(key)));
                if (passwords.containsKey(address)) {
                    throw new RpcError(-32000, "account already exists");
                }
                passwords.put(address, str(p, 1) == null ? "" : str(p, 1));
                return new JsonPrimitive(address);
            }
            case "personal_unlockAccount": {
                String a = address(p, 0);
                checkPassword(a, str(p, 1));
                long seconds = p.size() > 2 && !p.get(2).isJsonNull() ? p.get(2).getAsLong() : 300;
                unlockedUntil.put(a, System.currentTimeMillis() + seconds * 1000);
                return new JsonPrimitive(true);
            }
            case "personal_sendTransaction": {
                JsonObject tx = p.get(0).getAsJsonObject();
                String from = norm(field(tx, "from"));
                checkPassword(from, str(p, 1));
                return new JsonPrimitive(apply(from, field(tx, "to"), hexQuantity(field(tx, "value")),
                        field(tx, "data"), null).hash);
            }
            case "eth_sendTransaction": {
                JsonObject tx = p.get(0).getAsJsonObject();
                String from = norm(field(tx, "from"));
                Long until = unlockedUntil.get(from);
                if (!passwords.containsKey(from)) {
                    throw new RpcError(-32000, "unknown account");
                }
                if (until == null || until < System.currentTimeMillis()) {
                    throw new RpcError(-32000, "authentication needed: password or unlock");
                }
                return new JsonPrimitive(apply(from, field(tx, "to"), hexQuantity(field(tx, "value")),
                        field(tx, "data"), null).hash);
            }
            case "eth_sendRawTransaction":
                return new JsonPrimitive(sendRaw(str(p, 0)));
            case "eth_getTransactionReceipt": {
                Tx tx = txByHash.get(str(p, 0) == null ? "" : str(p, 0).toLowerCase());
                return tx == null ? null : receipt(tx);
            }
            case "eth_call": {
                JsonObject tx = p.get(0).getAsJsonObject();
                return new JsonPrimitive(read(norm(field(tx, "to")), field(tx, "data")));
            }
            default:
                throw new RpcError(-32601, "the method " + method + " does not exist/is not available");
        }
    }

    private void checkPassword(String address, String password) throws RpcError {
        String stored = passwords.get(address);
        if (stored == null) {
            throw new RpcError(-32000, "unknown account");
        }
        if (!stored.equals(password)) {
            throw new RpcError(-32000, "could not decrypt key with given passphrase");
        }
    }

    /** Checks and applies one transaction, mining it into a new block at once. */
    private Tx apply(String from, String to, BigInteger value, String data, Long nonce) throws RpcError {
        if (to == null || to.isEmpty()) {
            throw new RpcError(-32000, "contract creation is not supported");
        }
        String toAddr = norm(to);
        if (!toAddr.matches("0x[0-9a-f]{40}")) {
            throw new RpcError(-32000, "invalid address");
        }
        if (value.signum() < 0) {
            throw new RpcError(-32000, "negative value");
        }
        long expected = nonceOf(from);
        if (nonce != null && nonce < expected) {
            throw new RpcError(-32000, "nonce too low");
        }
        if (nonce != null && nonce > expected) {
            throw new RpcError(-32000, "nonce too high");
        }
        if (balanceOf(from).compareTo(value) < 0) {
            throw new RpcError(-32000, "insufficient funds for gas * price + value");
        }
        String input = data == null ? "0x" : data;
        write(toAddr, input);
        balances.put(from, balanceOf(from).subtract(value));
        balances.put(toAddr, balanceOf(toAddr).add(value));
        nonces.put(from, expected + 1);
        blockNumber++;
        Tx tx = new Tx();
        tx.from = from;
        tx.to = toAddr;
        tx.value = value;
        tx.input = input;
        tx.nonce = expected;
        tx.blockNumber = blockNumber;
        tx.timestamp = System.currentTimeMillis() / 1000;
        tx.hash = Hash.sha3String(from + ":" + expected + ":" + toAddr + ":" + value + ":" + input).toLowerCase();
        tx.blockHash = Hash.sha3String("block:" + blockNumber + ":" + tx.hash).toLowerCase();
        txs.add(tx);
        txByHash.put(tx.hash, tx);
        return tx;
    }

    private String sendRaw(String hex) throws RpcError {
        try {
            RlpList outer = RlpDecoder.decode(Numeric.hexStringToByteArray(hex));
            List<RlpType> f = ((RlpList) outer.getValues().get(0)).getValues();
            BigInteger nonce = big(f.get(0));
            BigInteger gasPrice = big(f.get(1));
            BigInteger gasLimit = big(f.get(2));
            String to = Numeric.toHexString(((RlpString) f.get(3)).getBytes());
            BigInteger value = big(f.get(4));
            String data = Numeric.toHexString(((RlpString) f.get(5)).getBytes());
            byte[] v = ((RlpString) f.get(6)).getBytes();
            byte[] r = Numeric.toBytesPadded(big(f.get(7)), 32);
            byte[] s = Numeric.toBytesPadded(big(f.get(8)), 32);
            int vi = new BigInteger(1, v).intValue();
            RawTransaction raw = RawTransaction.createTransaction(nonce, gasPrice, gasLimit, to, value, data);
            byte[] message;
            byte recId;
            if (vi >= 35) {
                byte chainId = (byte) ((vi - 35) / 2);
                message = TransactionEncoder.encode(raw, chainId);
                recId = (byte) (27 + (vi - 35) % 2);
            } else {
                message = TransactionEncoder.encode(raw);
                recId = (byte) vi;
            }
            BigInteger pub = Sign.signedMessageToKey(message, new Sign.SignatureData(recId, r, s));
            String from = "0x" + Keys.getAddress(pub);
            Tx tx = apply(from, to, value, data, nonce.longValue());
            return tx.hash;
        } catch (RpcError e) {
            throw e;
        } catch (Exception e) {
            throw new RpcError(-32000, "invalid transaction: " + e);
        }
    }

    /** Contract writes: the IPFSData list and the Data value, kept per contract address. */
    private void write(String contract, String input) throws RpcError {
        if (input == null || input.length() < 10) {
            return;
        }
        String sel = input.substring(0, 10).toLowerCase();
        String args = input.substring(10);
        if (sel.equals(SEL_PUSH)) {
            list(contract).add(decodeString(args));
        } else if (sel.equals(SEL_CLEAR)) {
            list(contract).clear();
        } else if (sel.equals(SEL_SET)) {
            values.put(contract, decodeString(args));
        }
    }

    /** Contract reads (eth_call). */
    private String read(String contract, String input) throws RpcError {
        if (input == null || input.length() < 10) {
            return "0x";
        }
        String sel = input.substring(0, 10).toLowerCase();
        String args = input.substring(10);
        if (sel.equals(SEL_LENGTH)) {
            return "0x" + TypeEncoder.encode(new Uint256(list(contract).size()));
        } else if (sel.equals(SEL_GET_AT)) {
            BigInteger index = new BigInteger(args.substring(0, 64), 16);
            List<String> l = list(contract);
            if (index.compareTo(BigInteger.valueOf(l.size())) >= 0) {
                throw new RpcError(-32000, "execution reverted");
            }
            return encodeString(l.get(index.intValue()));
        } else if (sel.equals(SEL_GET)) {
            String v = values.get(contract);
            return encodeString(v == null ? "" : v);
        }
        return "0x";
    }

    private List<String> list(String contract) {
        List<String> l = lists.get(contract);
        if (l == null) {
            l = new ArrayList<>();
            lists.put(contract, l);
        }
        return l;
    }

    @SuppressWarnings("unchecked")
    private static String decodeString(String argsHex) throws RpcError {
        try {
            List<Type> out = FunctionReturnDecoder.decode(argsHex,
                    (List) Arrays.<TypeReference<?>>asList(new TypeReference<Utf8String>() {}));
            return out.get(0).getValue().toString();
        } catch (Exception e) {
            throw new RpcError(-32000, "bad call data");
        }
    }

    private static String encodeString(String s) {
        return "0x" + TypeEncoder.encode(new Uint256(32)) + TypeEncoder.encode(new Utf8String(s));
    }

    private JsonObject receipt(Tx tx) {
        JsonObject r = new JsonObject();
        r.addProperty("transactionHash", tx.hash);
        r.addProperty("transactionIndex", "0x0");
        r.addProperty("blockHash", tx.blockHash);
        r.addProperty("blockNumber", "0x" + Long.toHexString(tx.blockNumber));
        r.addProperty("cumulativeGasUsed", "0x5208");
        r.addProperty("gasUsed", "0x5208");
        r.add("contractAddress", JsonNull.INSTANCE);
        r.addProperty("status", "0x1");
        r.addProperty("from", tx.from);
        r.addProperty("to", tx.to);
        r.add("logs", new JsonArray());
        r.addProperty("logsBloom", "0x" + new String(new char[512]).replace('\0', '0'));
        return r;
    }

    /**
     * page (1-based), rows, account, type: 0 = all of the account's transfers, 1 = sent by it,
     * 2 = received by it. Only transfers with a value are listed, newest first.
     */
    private synchronized JsonObject history(Map<String, String> q) {
        String account = norm(q.get("account"));
        String type = q.get("type") == null ? "0" : q.get("type");
        long page = parseLong(q.get("page"), 1);
        long rows = parseLong(q.get("rows"), 10);
        List<Tx> match = new ArrayList<>();
        for (Tx tx : txs) {
            if (tx.value.signum() == 0) {
                continue;
            }
            boolean sent = tx.from.equals(account);
            boolean received = tx.to.equals(account);
            if (("1".equals(type) && sent) || ("2".equals(type) && received)
                    || (!"1".equals(type) && !"2".equals(type) && (sent || received))) {
                match.add(tx);
            }
        }
        Collections.reverse(match);
        JsonArray out = new JsonArray();
        long start = Math.max(0, (page - 1) * rows);
        for (long i = start; i < match.size() && i - start < rows; i++) {
            Tx tx = match.get((int) i);
            JsonObject o = new JsonObject();
            o.addProperty("hash", tx.hash);
            o.addProperty("blockHash", tx.blockHash);
            o.addProperty("blockNumber", tx.blockNumber);
            o.addProperty("ethFrom", tx.from);
            o.addProperty("ethTo", tx.to);
            o.addProperty("ethValue", tx.value.toString());
            o.addProperty("input", tx.input);
            o.addProperty("nonce", tx.nonce);
            o.addProperty("timestamp", tx.timestamp);
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("total", match.size());
        r.add("rows", out);
        return r;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private long nonceOf(String address) {
        Long n = nonces.get(norm(address));
        return n == null ? 0 : n;
    }

    private static String selector(String signature) {
        return Hash.sha3String(signature).substring(0, 10).toLowerCase();
    }

    private static String norm(String address) {
        return address == null ? "" : address.trim().toLowerCase();
    }

    private static String str(JsonArray p, int i) {
        return p.size() > i && !p.get(i).isJsonNull() ? p.get(i).getAsString() : null;
    }

    private static String address(JsonArray p, int i) throws RpcError {
        String a = str(p, i);
        if (a == null || !norm(a).matches("0x[0-9a-f]{40}")) {
            throw new RpcError(-32602, "invalid address");
        }
        return norm(a);
    }

    private static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static BigInteger hexQuantity(String hex) {
        return hex == null || hex.isEmpty() || "0x".equals(hex) ? BigInteger.ZERO : Numeric.toBigInt(hex);
    }

    private static JsonPrimitive quantity(BigInteger v) {
        return new JsonPrimitive("0x" + v.toString(16));
    }

    private static BigInteger big(RlpType t) {
        byte[] b = ((RlpString) t).getBytes();
        return b.length == 0 ? BigInteger.ZERO : new BigInteger(1, b);
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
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
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }
}

/*
 * In-memory state of the stand-in backend: accounts and tickets, SMS codes, favourites and
 * bookmarks, comments, likes, user-submitted sources, pursuits, messages, box bindings (UMS),
 * boxes known by their bind codes, reward (red packet) balances, and TV logins by QR code.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendState {

    /** An account. */
    public static class Account {
        public String id;
        public String name;
        public String password;
        public String ticket;
        public String nickname;
        public String phone;
        public String headPicUrl = "";
        public String userType = "WK";
        public String ethAddress = "";
        public boolean nameCanSet = true;
        public boolean passwordCanSet = false;
        public int gold;
        public int money;
        public String stbTicket;
        /** Third-party (open) user ids bound to this account. */
        public final List<String> openUserIds = new ArrayList<String>();
    }

    /** A favourite or a bookmark of one user. */
    public static class Mark {
        public String id;
        public String userId;
        public String type;
        public String objId;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public long time;
        public boolean top;
    }

    /** A comment (or a reply, when parentId is set) on a VOD resource. */
    public static class Comment {
        public String id;
        public String resourceId;
        public String parentId;
        public String userId;
        public String content;
        public String createTime;
        public final List<String> likedBy = new ArrayList<String>();
    }

    /** A play source submitted by a user for a VOD resource. */
    public static class Post {
        public String id;
        public String resourceId;
        public String userId;
        public String content;
        public String resourceUrl;
        public String time;
        public final List<String> likedBy = new ArrayList<String>();
    }

    /** A set-top box known to the UMS (bind code, address, online state). */
    public static class Box {
        public String id;
        public String code;
        public String ip;
        public String ssid = "wifi";
        public boolean online = true;
    }

    final Map<String, Account> accountsByName = new LinkedHashMap<String, Account>();
    final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    final List<Mark> favourites = new ArrayList<Mark>();
    final List<Mark> bookmarks = new ArrayList<Mark>();
    final List<Comment> comments = new ArrayList<Comment>();
    final List<Post> posts = new ArrayList<Post>();
    final List<Mark> pursuits = new ArrayList<Mark>();
    final List<String[]> reports = new ArrayList<String[]>();
    /** UMS: phone id -> (box id -> nickname). */
    final Map<String, Map<String, String>> bindings = new LinkedHashMap<String, Map<String, String>>();
    final Map<String, Box> boxes = new LinkedHashMap<String, Box>();
    /** Pending red-packet draws: drawId -> {userId, type, count}. */
    final Map<String, Object[]> draws = new LinkedHashMap<String, Object[]>();
    /** Reward history rows: {userId, type (1 cash, 2 coins), operate (1 gained, 2 spent), count, time}. */
    final List<Object[]> rewardHistory = new ArrayList<Object[]>();
    /** Temporary bookmark keys shown by a box (key -> box ticket). */
    final Map<String, String> tempKeys = new LinkedHashMap<String, String>();
    /** TV logins by QR code: box MAC -> id of the user who logged in on that box. */
    final Map<String, String> remoteLogins = new LinkedHashMap<String, String>();

    private final AtomicInteger seq = new AtomicInteger(1000);
    private final Random random = new Random();

    String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    public synchronized Account account(String name) {
        return name == null ? null : accountsByName.get(name);
    }

    public synchronized Account byTicket(String ticket) {
        if (ticket == null) {
            return null;
        }
        for (Account a : accountsByName.values()) {
            if (ticket.equals(a.ticket)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Account a : accountsByName.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byId(String id) {
        for (Account a : accountsByName.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Creates an account (name unique) with a fresh ticket. */
    public synchronized Account createAccount(String name, String password, String phone) {
        Account a = new Account();
        a.id = nextId();
        a.name = name;
        a.password = password;
        a.phone = phone;
        a.nickname = name;
        a.passwordCanSet = password == null;
        a.ticket = newTicket();
        accountsByName.put(name, a);
        return a;
    }

    String newTicket() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized void rename(Account a, String newName) {
        accountsByName.remove(a.name);
        a.name = newName;
        accountsByName.put(newName, a);
    }

    /** Sends (records) a new 6-digit SMS code for a phone number and returns it. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last SMS code sent to a phone number, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized boolean checkSms(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    /** Registers a box that can be bound with a code (as the box would show it). */
    public synchronized Box addBox(String id, String code, String ip) {
        Box b = new Box();
        b.id = id;
        b.code = code;
        b.ip = ip;
        boxes.put(id, b);
        return b;
    }

    synchronized Box boxByCode(String code) {
        for (Box b : boxes.values()) {
            if (b.code != null && b.code.equals(code)) {
                return b;
            }
        }
        return null;
    }

    /** Registers a temporary key that a box shows so a phone can fetch the box's ticket. */
    public synchronized void addTempKey(String key, String stbTicket) {
        tempKeys.put(key, stbTicket);
    }

    /** The user who logged in on a box by scanning its login code, or null. */
    public synchronized Account remoteLogin(String boxMac) {
        String id = remoteLogins.get(boxMac);
        return id == null ? null : byId(id);
    }

    public synchronized List<Mark> favourites() {
        return new ArrayList<Mark>(favourites);
    }

    public synchronized List<Mark> bookmarks() {
        return new ArrayList<Mark>(bookmarks);
    }

    public synchronized List<Comment> comments() {
        return new ArrayList<Comment>(comments);
    }
}

/*
 * Stand-in backend's catalogue: channel groups, channels with daily programme schedules, VOD
 * catalogues/assets/episodes/sources, hot searches, apps. Read from the data file
 * stubs/backend/catalogue.json on the class path; answers are built as maps for Gson in the shape
 * the app's response classes parse. The apps' remote pads are files under stubs/backend/pad/.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Catalogue {

    /** A 1x1 grey PNG served for every image URL. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final JsonObject data;
    private String base = "http://127.0.0.1/";

    private Catalogue(JsonObject data) {
        this.data = data;
    }

    static Catalogue load() {
        InputStream in = Catalogue.class.getClassLoader().getResourceAsStream("stubs/backend/catalogue.json");
        if (in == null) {
            throw new IllegalStateException("stubs/backend/catalogue.json is not on the class path");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Catalogue(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void setBase(String base) {
        this.base = base;
    }

    String url(String s) {
        return s == null ? null : s.replace("{base}", base);
    }

    JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            m.put((String) kv[n], kv[n + 1]);
        }
        return m;
    }

    static String fmt(Date d) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(d);
    }

    static Date parse(String s) {
        if (s == null) {
            return null;
        }
        for (String p : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(s.trim());
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ live

    List<JsonObject> channels() {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : arr("channels")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    JsonObject channel(String code) {
        if (code == null) {
            return null;
        }
        for (JsonObject c : channels()) {
            if (code.equals(s(c, "code"))) {
                return c;
            }
        }
        return null;
    }

    String channelLogo(JsonObject c) {
        return base + "img/channel_" + s(c, "code") + ".png";
    }

    List<Map<String, Object>> channelGroups() {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (JsonElement e : arr("channelGroups")) {
            JsonObject g = e.getAsJsonObject();
            l.add(map("areaCode", s(g, "areaCode"), "rank", i(g, "rank"), "videoTypeId", s(g, "videoTypeId"),
                    "videoTypeName", s(g, "videoTypeName"),
                    "posterInfo", map("type", 1, "shapeType", 1, "localPath", base + "img/group_" + s(g, "videoTypeId") + ".png")));
        }
        return l;
    }

    /** ChannelInfo as the app parses it (field names of transport.iepg.dto.ChannelInfo). */
    Map<String, Object> channelInfo(JsonObject c) {
        List<Object> poster = new ArrayList<Object>();
        poster.add(map("type", 1, "shapeType", 0, "localPath", channelLogo(c)));
        return map("channelID", s(c, "code"), "ResourceCode", s(c, "code"), "channelCode", s(c, "code"),
                "channelName", s(c, "name"), "description", s(c, "name"), "videoType", Integer.parseInt(s(c, "group")),
                "serviceid", i(c, "serviceId"), "TSID", i(c, "tsId"), "networkId", i(c, "networkId"),
                "logicNumber", s(c, "number"), "btvSupport", i(c, "btv"), "ttvSupport", 0,
                "customTypes", "1", "networkType", "ott", "priorNetworkType", "ott", "poster", poster,
                "dataVersion", 1, "programVersion", 1);
    }

    /** Programmes of one channel from the schedule template, for every day touching [from, to]. */
    List<Map<String, Object>> programmes(JsonObject c, Date from, Date to) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        JsonArray sched = obj("schedules").getAsJsonArray(s(c, "schedule"));
        Calendar day = Calendar.getInstance();
        day.setTime(from);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat dayFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int guard = 0; guard < 15 && !day.getTime().after(to); guard++) {
            for (int n = 0; n < sched.size(); n++) {
                JsonArray item = sched.get(n).getAsJsonArray();
                Date begin = at(day, item.get(0).getAsString());
                Date end;
                if (n + 1 < sched.size()) {
                    end = at(day, sched.get(n + 1).getAsJsonArray().get(0).getAsString());
                } else {
                    Calendar next = (Calendar) day.clone();
                    next.add(Calendar.DATE, 1);
                    end = next.getTime();
                }
                end = new Date(end.getTime() - 1000);
                if (end.before(from) || begin.after(to)) {
                    continue;
                }
                // numeric (the app parses it as an int): service id, day of year, slot
                Calendar b = Calendar.getInstance();
                b.setTime(begin);
                int programId = i(c, "serviceId") * 1000000 + b.get(Calendar.DAY_OF_YEAR) * 100 + n;
                out.add(map("programId", String.valueOf(programId),
                        "eventName", item.get(1).getAsString(), "eventDesc", item.get(2).getAsString(),
                        "eventDate", dayFmt.format(begin), "beginTime", fmt(begin), "endTime", fmt(end),
                        "channelName", s(c, "name"), "channelResourceCode", s(c, "code"), "assetID", ""));
            }
            day.add(Calendar.DATE, 1);
        }
        return out;
    }

    private static Date at(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        String[] p = hhmm.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(p[1]));
        return c.getTime();
    }

    /** The programme of a channel playing at a moment, or null. */
    Map<String, Object> programmeAt(JsonObject c, Date when) {
        for (Map<String, Object> p : programmes(c, when, when)) {
            return p;
        }
        return null;
    }

    // ------------------------------------------------------------------ VOD

    List<JsonObject> assets() {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : arr("assets")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    JsonObject asset(String code) {
        if (code == null) {
            return null;
        }
        for (JsonObject a : assets()) {
            if (code.equals(s(a, "resourceCode"))) {
                return a;
            }
        }
        return null;
    }

    List<Map<String, Object>> catalogs() {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (JsonElement e : arr("catalogs")) {
            JsonObject c = e.getAsJsonObject();
            l.add(map("columnID", s(c, "columnID"), "parentID", s(c, "parentID"), "columnName", s(c, "columnName"),
                    "alias", s(c, "alias"), "templateId", s(c, "templateId"), "sequence", i(c, "sequence")));
        }
        return l;
    }

    /** True when the asset is filed in the catalogue or in one of its sub-catalogues. */
    boolean inCatalog(JsonObject a, String catalogId) {
        if (catalogId == null) {
            return true;
        }
        for (JsonElement e : a.getAsJsonArray("catalogs")) {
            String id = e.getAsString();
            for (String c = id; c != null; c = parentOf(c)) {
                if (c.equals(catalogId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String parentOf(String columnId) {
        for (Map<String, Object> c : catalogs()) {
            if (columnId.equals(c.get("columnID"))) {
                return (String) c.get("parentID");
            }
        }
        return null;
    }

    String poster(JsonObject a) {
        return base + "img/poster_" + s(a, "resourceCode") + ".png";
    }

    List<Object> posterInfo(JsonObject a) {
        List<Object> l = new ArrayList<Object>();
        l.add(map("type", 0, "shapeType", 0, "localPath", poster(a)));
        l.add(map("type", 0, "shapeType", 1, "localPath", base + "img/poster_h_" + s(a, "resourceCode") + ".png"));
        return l;
    }

    /** AssetListVo (list item). */
    Map<String, Object> assetListVo(JsonObject a) {
        int chapters = i(a, "chapters");
        return map("assetID", s(a, "resourceCode"), "resourceCode", s(a, "resourceCode"), "assetName", s(a, "assetName"),
                "assetTypes", s(a, "assetTypes"), "director", s(a, "director"), "leadingActor", s(a, "leadingActor"),
                "year", s(a, "year"), "summaryShort", s(a, "summary"), "dbScore", s(a, "score"),
                "totalChapters", chapters, "updateInfo", chapters, "type", chapters > 1 ? 2 : 1, "customTypes", "1",
                "posterInfo", posterInfo(a));
    }

    /** AssetSimple (recommendation item). */
    Map<String, Object> assetSimple(JsonObject a) {
        int chapters = i(a, "chapters");
        return map("resourceCode", s(a, "resourceCode"), "assetName", s(a, "assetName"), "title", s(a, "assetName"),
                "remark", s(a, "summary"), "tag", s(a, "assetTypes"), "bigImg", poster(a), "linkURL", "",
                "resourceType", "1", "totalChapters", chapters, "updateInfo", chapters, "scoresInfo", s(a, "score"),
                "cornerName", "1".equals(s(a, "needPay")) ? "付费" : "", "cornerColour", "1".equals(s(a, "needPay")) ? "#E0A030" : "");
    }

    /** AssetInfo (detail). */
    Map<String, Object> assetInfo(JsonObject a) {
        int chapters = i(a, "chapters");
        return map("assetID", s(a, "resourceCode"), "resourceCode", s(a, "resourceCode"), "assetName", s(a, "assetName"),
                "originName", s(a, "assetName"), "assetTypes", s(a, "assetTypes"), "director", s(a, "director"),
                "leadingActor", s(a, "leadingActor"), "year", s(a, "year"), "publishDate", s(a, "year") + "-01-01",
                "summaryLong", s(a, "summary"), "summaryShort", s(a, "summary"), "dbScore", s(a, "score"),
                "totalChapters", chapters, "updateInfo", chapters, "type", chapters > 1 ? 2 : 1,
                "videoType", chapters > 1 ? 2 : 1, "playTime", 5400, "needPay", s(a, "needPay"), "isAuth", "1".equals(s(a, "needPay")) ? "0" : "1",
                "customTypes", "1", "networkType", "ott", "posterInfo", posterInfo(a));
    }

    /** Episodes of an asset as AssetListVo items (for getAssetListByPackageCode). */
    List<Map<String, Object>> episodes(JsonObject a) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        int chapters = i(a, "chapters");
        for (int n = 1; n <= chapters; n++) {
            Map<String, Object> m = assetListVo(a);
            m.put("resourceCode", s(a, "resourceCode") + "_" + n);
            m.put("assetName", s(a, "assetName") + " 第" + n + "集");
            m.put("totalChapters", 1);
            m.put("updateInfo", 1);
            l.add(m);
        }
        return l;
    }

    /** AssetSource list: each source of the catalogue, with episode push data for series. */
    List<Map<String, Object>> assetSources(JsonObject a) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        int chapters = i(a, "chapters");
        int rank = 1;
        for (JsonElement e : arr("sources")) {
            JsonObject src = e.getAsJsonObject();
            String cmd = "play?source=" + s(src, "source") + "&code=" + s(a, "resourceCode");
            List<Object> eps = new ArrayList<Object>();
            for (int n = 1; chapters > 1 && n <= chapters; n++) {
                eps.add(map("number", String.valueOf(n), "eTitle", s(a, "assetName") + " 第" + n + "集",
                        "desc", s(a, "summary"), "imgUrl", poster(a),
                        "data", map("cmd", cmd + "&episode=" + n, "androidDownloadUrl", base + "apk/" + s(src, "pkgName") + ".apk")));
            }
            l.add(map("name", s(src, "name"), "source", s(src, "source"), "logo", base + "img/src_" + s(src, "source") + ".png",
                    "pkgName", s(src, "pkgName"), "type", chapters > 1 ? "tv" : "movie",
                    "totalChapters", chapters, "updateInfo", chapters,
                    "data", map("cmd", cmd, "androidDownloadUrl", base + "apk/" + s(src, "pkgName") + ".apk"),
                    "episodes", eps, "androidDownloadUrl", base + "apk/" + s(src, "pkgName") + ".apk",
                    "payInfo", s(src, "payInfo"), "webPage", base + "web/" + s(a, "resourceCode") + ".html", "rank", rank++));
        }
        return l;
    }

    // ------------------------------------------------------------------ apps

    List<JsonObject> apps() {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : arr("apps")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    JsonObject app(String appId, String packageName) {
        for (JsonObject a : apps()) {
            if ((appId != null && appId.equals(s(a, "appId")))
                    || (packageName != null && packageName.equals(s(a, "appFilePackage")))) {
                return a;
            }
        }
        return null;
    }

    /** AppDetail; an H5 app has its page (opMode 0x10, opFileUrl), a game its remote pad (resourceFile). */
    Map<String, Object> appDetail(JsonObject a) {
        String id = s(a, "appId");
        JsonObject res = a.getAsJsonObject("resourceFile");
        return map("appId", id, "name", s(a, "name"), "appFilePackage", s(a, "appFilePackage"),
                "versionCode", i(a, "versionCode"), "version", s(a, "version"), "size", i(a, "size"),
                "apkFileUrl", base + "apk/" + s(a, "appFilePackage") + ".apk",
                "appLogos", new String[]{base + "img/app_" + id + ".png"},
                "appImages", new String[]{base + "img/app_" + id + "_1.png", base + "img/app_" + id + "_2.png"},
                "appDesc", s(a, "appDesc"), "description", s(a, "appDesc"), "tags", s(a, "tags"),
                "command", a.has("command") ? s(a, "command") : "", "opMode", i(a, "opMode"),
                "opFileUrl", url(s(a, "opFileUrl")),
                "resourceFile", res == null ? null : map("versionCode", i(res, "versionCode"), "fileUrl", url(s(res, "fileUrl"))),
                "categoryID", s(a, "category"));
    }

    /**
     * A file of an app's remote pad, "<package>/<file>" from stubs/backend/pad/ on the class path,
     * or "<package>.zip": the pad's page and key layout zipped as the phone downloads them; null if
     * there is no such pad.
     */
    static byte[] pad(String name) throws IOException {
        if (name.contains("..")) {
            return null;
        }
        if (!name.endsWith(".zip")) {
            return resource("stubs/backend/pad/" + name);
        }
        String pkg = name.substring(0, name.length() - ".zip".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String file : new String[]{"index.html", "configure.xml"}) {
                byte[] b = resource("stubs/backend/pad/" + pkg + "/" + file);
                if (b == null) {
                    return null;
                }
                zip.putNextEntry(new ZipEntry(file));
                zip.write(b);
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] resource(String path) throws IOException {
        try (InputStream in = Catalogue.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}

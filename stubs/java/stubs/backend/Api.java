/*
 * Answers of the stand-in backend, one per method name the app's agents call. Each answer is a
 * map serialised by Gson into the shape of the app's response class ({ret, retInfo, ...}).
 * Error codes: 3000 not logged in / ticket unknown, 3001 name taken, 3003 unknown user, 3004 wrong
 * password, 3005 bad SMS code, 3006 phone unknown, 2101 VOD asset offline, 2103 channel offline,
 * 4001 order not paid, 5001 withdrawal refused, 1 missing or bad parameter.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubs.backend.Catalogue.fmt;
import static stubs.backend.Catalogue.i;
import static stubs.backend.Catalogue.map;
import static stubs.backend.Catalogue.parse;
import static stubs.backend.Catalogue.s;

class Api {

    static Map<String, Object> ok() {
        return map("ret", 0, "retInfo", "成功");
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = ok();
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> err(int code, String info) {
        return map("ret", code, "retInfo", info);
    }

    static Map<String, Object> page(int page, int pageSize, int total) {
        int pageCount = pageSize <= 0 ? 1 : (total + pageSize - 1) / pageSize;
        return map("page", page, "pageSize", pageSize, "pageCount", pageCount, "total", total);
    }

    static <T> List<T> slice(List<T> all, int page, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static Object handle(BackendServer srv, BackendServer.Req r) {
        Catalogue c = srv.getCatalogue();
        BackendState st = srv.getState();
        synchronized (st) {
            Object live = live(srv, c, r);
            if (live != null) {
                return live;
            }
            Object vod = vod(srv, c, r);
            if (vod != null) {
                return vod;
            }
            Object user = user(srv, c, st, r);
            if (user != null) {
                return user;
            }
            Object ugc = ugc(c, st, r);
            if (ugc != null) {
                return ugc;
            }
            Object apps = apps(c, r);
            if (apps != null) {
                return apps;
            }
            return other(srv, c, st, r);
        }
    }

    // ------------------------------------------------------------------ EPG / DEPG (live)

    static Object live(BackendServer srv, Catalogue c, BackendServer.Req r) {
        Date now = srv.now();
        switch (r.method) {
            case "getPram": {
                String name = r.get("PramName");
                List<Object> datas = new ArrayList<Object>();
                if ("serverConfig".equalsIgnoreCase(name)) {
                    for (Map.Entry<String, String> e : srv.serverConfig().entrySet()) {
                        datas.add(map("pramKey", e.getKey(), "pramValue", e.getValue()));
                    }
                } else if ("terminalConfig".equalsIgnoreCase(name)) {
                    datas.add(map("pramKey", "liveVerOff", "pramValue", "0"));
                    datas.add(map("pramKey", "collectionStrategy", "pramValue", "intervalOntime=30"));
                    datas.add(map("pramKey", "livePlayOff", "pramValue", ""));
                } else {
                    return err(1, "参数不存在:" + name);
                }
                return ok("datas", datas);
            }
            case "getVersion": {
                List<Object> l = new ArrayList<Object>();
                l.add(map("type", "3", "objectID", "0755999", "version", 1));
                for (Map<String, Object> g : c.channelGroups()) {
                    l.add(map("type", "1", "objectID", g.get("videoTypeId"), "version", 1));
                }
                return ok("result", l);
            }
            case "getSystemTime":
                return ok("dateTime", fmt(now));
            case "getIpInfo.php": {
                JsonObject a = c.obj("ipArea");
                Map<String, Object> d = new java.util.LinkedHashMap<String, Object>();
                for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                    d.put(e.getKey(), e.getValue().getAsString());
                }
                d.put("ip", r.get("ip", "127.0.0.1"));
                return ok("code", "0", "data", d);
            }
            case "getCityInfo": {
                String city = r.get("cityId");
                JsonObject codes = c.obj("cityCodes");
                if (city == null || !codes.has(city)) {
                    return err(1, "未知城市");
                }
                return ok("region", map("cityCode", codes.get(city).getAsString(), "cityName", city));
            }
            case "getChannelTypes":
                return ok("groupVersion", 1, "videoTypeList", c.channelGroups());
            case "getChannels":
            case "getHotChannels": {
                int type = r.getInt("videoType", 0);
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                for (JsonObject ch : c.channels()) {
                    boolean hot = ch.has("hot") && ch.get("hot").getAsBoolean();
                    if ("getHotChannels".equals(r.method) ? hot : (type == 0 || String.valueOf(type).equals(s(ch, "group")))) {
                        all.add(c.channelInfo(ch));
                    }
                }
                int pageSize = r.getInt("pageSize", 0);
                int cur = Math.max(1, r.getInt("curPage", 1));
                Map<String, Object> pg = page(cur, pageSize, all.size());
                return ok("pageCount", pg.get("pageCount"), "curPage", cur, "totalCount", all.size(),
                        "channelVersion", 1, "channelInfo", slice(all, cur, pageSize));
            }
            case "getChannelDetail": {
                String code = r.get("channelID", r.get("objectID"));
                JsonObject ch = c.channel(code);
                if (ch == null) {
                    return err(2103, "频道已下线");
                }
                return ok("channelInfo", c.channelInfo(ch));
            }
            case "getChannelProgram": {
                JsonObject ch = c.channel(r.get("channelResourceCode"));
                if (ch == null) {
                    return err(2103, "频道已下线");
                }
                Date from = parse(r.get("beginTime"));
                Date to = parse(r.get("endTime"));
                if (from == null) {
                    from = dayStart(now, 0);
                }
                if (to == null) {
                    to = new Date(dayStart(from, 1).getTime() - 1000);
                }
                return ok("program", c.programmes(ch, from, to));
            }
            case "getChannelCurrentPrograms": {
                JsonObject ch = c.channel(r.get("channelResourceCode"));
                if (ch == null) {
                    return err(2103, "频道已下线");
                }
                return ok("currentProgram", c.programmeAt(ch, now));
            }
            case "getPlayURL": {
                JsonObject ch = c.channel(r.get("resourceCode"));
                JsonObject a = c.asset(baseCode(r.get("resourceCode")));
                if (ch == null && a == null) {
                    return err(25, "没有源");
                }
                String url = srv.baseUrl() + "stream/" + r.get("resourceCode") + ".m3u8";
                List<String> urls = new ArrayList<String>();
                urls.add(url);
                return ok("palyURL", url, "playURLList", urls);
            }
            case "getLivePlayURL": {
                JsonObject ch = c.channel(r.get("resourceCode"));
                if (ch == null) {
                    return err(2103, "频道已下线");
                }
                List<Object> l = new ArrayList<Object>();
                l.add(map("name", "高清", "playURL", srv.baseUrl() + "stream/" + s(ch, "code") + "_hd.m3u8", "definition", "hd", "rank", 1));
                l.add(map("name", "标清", "playURL", srv.baseUrl() + "stream/" + s(ch, "code") + "_sd.m3u8", "definition", "sd", "rank", 2));
                return ok("channelVersion", "1", "freshTime", "0", "playURLList", l);
            }
            case "getTopChannels": {
                List<Object> l = new ArrayList<Object>();
                int rank = 1;
                List<JsonObject> byViews = c.channels();
                byViews.sort((x, y) -> i(y, "viewNum") - i(x, "viewNum"));
                for (JsonObject ch : byViews) {
                    Map<String, Object> p = c.programmeAt(ch, now);
                    l.add(map("channelID", s(ch, "code"), "channelName", s(ch, "name"), "logo", c.channelLogo(ch),
                            "customTypes", "1", "serviceID", i(ch, "serviceId"), "tsID", i(ch, "tsId"),
                            "networkID", i(ch, "networkId"), "poster", c.channelLogo(ch),
                            "eventName", p == null ? "" : p.get("eventName"), "beginTime", p == null ? "" : p.get("beginTime"),
                            "endTime", p == null ? "" : p.get("endTime"), "rank", rank, "viewNum", i(ch, "viewNum")));
                    rank++;
                }
                return ok("channelList", l);
            }
            case "getChannelSrc": {
                JsonObject ch = c.channel(r.get("resourceCode"));
                if (ch == null) {
                    return err(2103, "频道已下线");
                }
                List<Object> l = new ArrayList<Object>();
                l.add(map("name", "直播源", "source", "BLSLive", "logo", c.channelLogo(ch), "pkgName", "com.velrevel.tvplayer",
                        "channelId", s(ch, "code"), "data", map("cmd", "live?code=" + s(ch, "code"),
                                "androidDownloadUrl", srv.baseUrl() + "apk/com.velrevel.tvplayer.apk")));
                return ok("sources", l);
            }
            case "getProgramType": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : c.arr("programTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    l.add(map("id", s(t, "id"), "name", s(t, "name")));
                }
                return ok("result", l);
            }
            case "getLivePrograms": {
                String type = r.get("typeId", "live");
                List<Object> all = new ArrayList<Object>();
                for (JsonObject ch : c.channels()) {
                    Date at = now;
                    if ("hot".equals(type) || "btv".equals(type)) {
                        if (i(ch, "btv") != 1) {
                            continue;
                        }
                        at = new Date(now.getTime() - 3 * 3600 * 1000L);
                    }
                    Map<String, Object> p = c.programmeAt(ch, at);
                    if (p == null) {
                        continue;
                    }
                    all.add(map("type", type, "name", p.get("eventName"), "poster", c.channelLogo(ch),
                            "beginTime", p.get("beginTime"), "endTime", p.get("endTime"), "channelId", s(ch, "code"),
                            "channelName", s(ch, "name"), "channelLogo", c.channelLogo(ch), "logicNumber", s(ch, "number"),
                            "customTypes", "1", "serviceID", i(ch, "serviceId"), "tsID", i(ch, "tsId"), "networkID", i(ch, "networkId")));
                }
                int pageSize = r.getInt("pageSize", 0);
                int cur = Math.max(1, r.getInt("curPage", 1));
                return ok("pageCount", page(cur, pageSize, all.size()).get("pageCount"), "curPage", cur,
                        "totalCount", all.size(), "pageSize", pageSize, "result", slice(all, cur, pageSize));
            }
            case "getCurrentProgram": {
                JsonObject ch = c.channel(r.get("channelId"));
                if (ch == null) {
                    return err(2103, "频道已下线");
                }
                Date at = parse(r.get("programTime"));
                Map<String, Object> p = c.programmeAt(ch, at == null ? now : at);
                return ok("result", map("type", "live", "name", p == null ? "" : p.get("eventName"), "poster",
                        c.channelLogo(ch), "channelId", s(ch, "code"), "channelName", s(ch, "name")));
            }
            case "getChannelRelate":
                return ok("result", new ArrayList<Object>());
            default:
                return null;
        }
    }

    static Date dayStart(Date d, int addDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, addDays);
        return cal.getTime();
    }

    /** An episode code "vod2001_3" belongs to the asset "vod2001". */
    static String baseCode(String code) {
        if (code == null) {
            return null;
        }
        int u = code.indexOf('_');
        return u < 0 ? code : code.substring(0, u);
    }

    // ------------------------------------------------------------------ EPG (VOD) and search

    static Object vod(BackendServer srv, Catalogue c, BackendServer.Req r) {
        switch (r.method) {
            case "getCatalog": {
                String parent = r.get("parentId", "60002");
                int iteration = r.getInt("iteration", 0);
                List<Map<String, Object>> all = c.catalogs();
                List<Object> out = new ArrayList<Object>();
                List<String> level = new ArrayList<String>();
                level.add(parent);
                for (int depth = 0; depth <= iteration; depth++) {
                    List<String> next = new ArrayList<String>();
                    for (Map<String, Object> cat : all) {
                        if (level.contains(cat.get("parentID"))) {
                            out.add(cat);
                            next.add((String) cat.get("columnID"));
                        }
                    }
                    level = next;
                }
                return ok("Catalog", out);
            }
            case "getRecommends":
            case "getAssetList": {
                String catalog = r.get("catalogId");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject a : c.assets()) {
                    if (c.inCatalog(a, catalog)) {
                        found.add(a);
                    }
                }
                return assetPage(c, r, found, "getRecommends".equals(r.method));
            }
            case "getRelateAsset": {
                JsonObject a = c.asset(r.get("resourceCode"));
                if (a == null) {
                    return err(2101, "影视已下线");
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject o : c.assets()) {
                    if (o != a && shareCatalog(a, o)) {
                        found.add(o);
                    }
                }
                return assetPage(c, r, found, false);
            }
            case "getAssetDetail": {
                JsonObject a = c.asset(r.get("resourceCode"));
                if (a == null) {
                    return err(2101, "影视已下线");
                }
                return ok("assetInfo", c.assetInfo(a));
            }
            case "getAssetListByPackageCode": {
                JsonObject a = c.asset(r.get("resourceCode"));
                if (a == null) {
                    return err(2101, "影视已下线");
                }
                List<Map<String, Object>> eps = c.episodes(a);
                int pageSize = r.getInt("pageSize", 0);
                int cur = Math.max(1, r.getInt("curPage", 1));
                return ok("pageCount", page(cur, pageSize, eps.size()).get("pageCount"), "curPage", cur,
                        "totalCount", eps.size(), "assetList", slice(eps, cur, pageSize));
            }
            case "getAssetSrc":
            case "getAssetWebPlayers": {
                JsonObject a = c.asset(baseCode(r.get("resourceCode")));
                if (a == null) {
                    return err(2101, "影视已下线");
                }
                return ok("sources", c.assetSources(a));
            }
            case "getSearchLabel": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : c.arr("searchLabels")) {
                    JsonObject lab = e.getAsJsonObject();
                    List<Object> vals = new ArrayList<Object>();
                    vals.add(map("name", "全部", "value", ""));
                    for (JsonElement v : lab.getAsJsonArray("values")) {
                        vals.add(map("name", v.getAsString(), "value", v.getAsString()));
                    }
                    l.add(map("labelName", s(lab, "labelName"), "searchField", s(lab, "searchField"), "subLabelList", vals));
                }
                return ok("searchLabel", l);
            }
            case "searchWords": {
                List<Object> l = new ArrayList<Object>();
                int max = r.getInt("maxSize", 10);
                List<String> wanted = r.get("type") == null ? null : java.util.Arrays.asList(r.get("type").split(";"));
                for (Map.Entry<String, JsonElement> e : c.obj("hotSearch").entrySet()) {
                    if (wanted != null && !wanted.contains(e.getKey())) {
                        continue;
                    }
                    List<String> words = new ArrayList<String>();
                    for (JsonElement w : e.getValue().getAsJsonArray()) {
                        if (words.size() < max) {
                            words.add(w.getAsString());
                        }
                    }
                    l.add(map("fieldCode", e.getKey(), "hotList", words));
                }
                return ok("words", l);
            }
            case "getNetworkVideo": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : c.arr("networkVideos")) {
                    JsonObject v = e.getAsJsonObject();
                    l.add(map("name", s(v, "name"), "logo", c.url(s(v, "logo")), "link", c.url(s(v, "link"))));
                }
                return ok("videoList", l);
            }
            case "getBatchVideoList": {
                List<Object> types = new ArrayList<Object>();
                int rank = 1;
                for (Map<String, Object> cat : c.catalogs()) {
                    if (!"60002".equals(cat.get("parentID"))) {
                        continue;
                    }
                    List<Object> items = new ArrayList<Object>();
                    for (JsonObject a : c.assets()) {
                        if (c.inCatalog(a, (String) cat.get("columnID"))) {
                            items.add(topItem(c, a, items.size() + 1));
                        }
                    }
                    List<Object> subTypes = new ArrayList<Object>();
                    for (JsonElement e : c.arr("catalogs")) {
                        JsonObject sub = e.getAsJsonObject();
                        if (!cat.get("columnID").equals(s(sub, "parentID"))) {
                            continue;
                        }
                        String poster = "";
                        for (JsonObject a : c.assets()) {
                            if (c.inCatalog(a, s(sub, "columnID"))) {
                                poster = c.poster(a);
                                break;
                            }
                        }
                        subTypes.add(map("name", s(sub, "columnName"), "type", s(sub, "columnID"), "posterUrl", poster,
                                "remark", s(sub, "remark")));
                    }
                    types.add(map("name", cat.get("columnName"), "type", cat.get("columnID"), "rank", String.valueOf(rank++),
                            "showType", 1, "itemList", items, "typeList", subTypes, "boxofficeType", 0, "posterUrl", "", "lineColor", "#E04040", "remark", ""));
                }
                return ok("resultObject", types);
            }
            case "getVideoList": {
                List<Object> items = new ArrayList<Object>();
                String type = r.get("queryType");
                for (JsonObject a : c.assets()) {
                    if (type == null || c.inCatalog(a, type)) {
                        items.add(topItem(c, a, items.size() + 1));
                    }
                }
                return ok("resultObject", items);
            }
            case "getOttProductList": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : c.arr("products")) {
                    JsonObject p = e.getAsJsonObject();
                    l.add(map("productCode", s(p, "productCode"), "productName", s(p, "productName"), "price", s(p, "price")));
                }
                return ok("productList", l);
            }
            case "searchByCategory":
                return searchByCategory(srv, c, r);
            case "prompt": {
                String kw = r.get("keyWord", "");
                int count = r.getInt("count", 10);
                List<Object> l = new ArrayList<Object>();
                for (JsonObject a : c.assets()) {
                    if (l.size() < count && !kw.isEmpty() && s(a, "assetName").contains(kw)) {
                        l.add(map("keyWord", s(a, "assetName"), "_name", "asset", "hot", s(a, "score")));
                    }
                }
                for (JsonObject ch : c.channels()) {
                    if (l.size() < count && !kw.isEmpty() && s(ch, "name").toLowerCase().contains(kw.toLowerCase())) {
                        l.add(map("keyWord", s(ch, "name"), "_name", "channel", "hot", "0"));
                    }
                }
                return ok("result", l);
            }
            case "search":
                return ok();
            default:
                return null;
        }
    }

    static boolean shareCatalog(JsonObject a, JsonObject b) {
        for (JsonElement x : a.getAsJsonArray("catalogs")) {
            for (JsonElement y : b.getAsJsonArray("catalogs")) {
                if (x.getAsString().equals(y.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    static Map<String, Object> topItem(Catalogue c, JsonObject a, int rank) {
        return map("assetID", s(a, "resourceCode"), "assetName", s(a, "assetName"), "director", s(a, "director"),
                "leadingActor", s(a, "leadingActor"), "score", s(a, "score"), "quote", s(a, "summary"),
                "posterUrl", c.poster(a), "boxOffice", String.valueOf(100000 / rank), "dayBoxOffice", String.valueOf(1000 / rank),
                "weekBoxOffice", String.valueOf(7000 / rank));
    }

    static Object assetPage(Catalogue c, BackendServer.Req r, List<JsonObject> found, boolean simple) {
        int pageSize = r.getInt("pageSize", 0);
        int cur = Math.max(1, r.getInt("curPage", 1));
        List<Object> l = new ArrayList<Object>();
        for (JsonObject a : slice(found, cur, pageSize)) {
            l.add(simple ? c.assetSimple(a) : c.assetListVo(a));
        }
        return ok("pageCount", page(cur, pageSize, found.size()).get("pageCount"), "curPage", cur,
                "totalCount", found.size(), "assetList", l);
    }

    /** Search over channels, current programmes, apps and VOD assets ("name" picks one group). */
    static Object searchByCategory(BackendServer srv, Catalogue c, BackendServer.Req r) {
        String kw = r.get("keyWord", "");
        String only = r.get("name");
        int pageSize = r.getInt("pageSize", 20);
        int page = Math.max(1, r.getInt("page", 1));
        List<Object> groups = new ArrayList<Object>();
        Date now = srv.now();
        String[][] names = {{"channel", "频道"}, {"program", "节目"}, {"appInfo", "应用"}, {"asset", "影视"}};
        for (String[] g : names) {
            if (only != null && !only.equals(g[0]) && !(g[0].equals("asset") && only.startsWith("asset"))) {
                continue;
            }
            List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
            if (g[0].equals("channel") || g[0].equals("program")) {
                for (JsonObject ch : c.channels()) {
                    Map<String, Object> p = c.programmeAt(ch, now);
                    boolean nameHit = s(ch, "name").toLowerCase().contains(kw.toLowerCase());
                    boolean progHit = p != null && ((String) p.get("eventName")).contains(kw);
                    if (g[0].equals("channel") ? nameHit : progHit) {
                        hits.add(map("resourceCode", s(ch, "code"), "channelName", s(ch, "name"),
                                "channelResourceCode", s(ch, "code"), "channelLogoUrl", c.channelLogo(ch),
                                "channelLogUrl", c.channelLogo(ch), "customTypes", "1", "btvSupport", i(ch, "btv"),
                                "programId", p == null ? "" : p.get("programId"), "eventName", p == null ? "" : p.get("eventName"),
                                "beginTime", p == null ? "" : p.get("beginTime"), "endTime", p == null ? "" : p.get("endTime")));
                    }
                }
            } else if (g[0].equals("appInfo")) {
                for (JsonObject a : c.apps()) {
                    if (s(a, "name").contains(kw)) {
                        hits.add(map("id", s(a, "appId"), "appName", s(a, "name"), "appFilePackage", s(a, "appFilePackage"),
                                "appDetail", c.appDetail(a)));
                    }
                }
            } else {
                for (JsonObject a : c.assets()) {
                    boolean hit = kw.isEmpty() ? matchesFilter(c, a, r) : (s(a, "assetName").contains(kw)
                            || s(a, "leadingActor").contains(kw) || s(a, "director").contains(kw));
                    if (hit) {
                        List<Object> posters = new ArrayList<Object>();
                        posters.add(map("shapeType", 0, "localPath", "img/poster_" + s(a, "resourceCode") + ".png"));
                        hits.add(map("resourceCode", s(a, "resourceCode"), "assetName", s(a, "assetName"),
                                "director", s(a, "director"), "leadingActor", s(a, "leadingActor"),
                                "assetTypes", s(a, "assetTypes"), "year", s(a, "year"), "customTypes", "1",
                                "posterServer", c.url("{base}"), "posterList", posters));
                    }
                }
            }
            Map<String, Object> pg = page(page, pageSize, hits.size());
            groups.add(map("name", g[0], "title", g[1], "totalCount", hits.size(), "page", page,
                    "pageCount", pg.get("pageCount"), "result", slice(hits, page, pageSize)));
        }
        return ok("result", groups);
    }

    /** Filter search (FiltrateActivity): field_categorys plus label fields such as field_year. */
    static boolean matchesFilter(Catalogue c, JsonObject a, BackendServer.Req r) {
        if (r.get("field_categorys") != null && !c.inCatalog(a, r.get("field_categorys"))) {
            return false;
        }
        String year = r.get("field_year");
        if (year != null && !year.equals(s(a, "year"))) {
            return false;
        }
        String types = r.get("field_assetTypes");
        return types == null || s(a, "assetTypes").contains(types);
    }

    // ------------------------------------------------------------------ user centre (FUC)

    static Map<String, Object> userJson(BackendState.Account a) {
        return map("id", a.id, "name", a.name, "password", null, "ticket", a.ticket, "nickname", a.nickname,
                "phone", a.phone, "headPicUrl", a.headPicUrl, "userType", a.userType, "ethAddress", a.ethAddress,
                "nameCanSet", a.nameCanSet, "passwordCanSet", a.passwordCanSet);
    }

    static Object user(BackendServer srv, Catalogue c, BackendState st, BackendServer.Req r) {
        BackendState.Account me = st.byTicket(r.get("ticket"));
        switch (r.method) {
            case "user_registerByName": {
                String name = r.get("name");
                String pwd = r.get("password");
                if (name == null || pwd == null) {
                    return err(1, "用户名或密码为空");
                }
                BackendState.Account a = st.account(name);
                if (a != null) {
                    if (!pwd.equals(a.password)) {
                        return err(3001, "用户名已存在");
                    }
                    a.ticket = st.newTicket();
                    return ok("result", userJson(a));
                }
                return ok("result", userJson(st.createAccount(name, pwd, null)));
            }
            case "user_register": {
                String phone = r.get("phone");
                if (phone != null && !st.checkSms(phone, r.get("smsActCode"))) {
                    return err(3005, "验证码错误");
                }
                String name = r.get("name", phone);
                if (name == null) {
                    return err(1, "用户名为空");
                }
                if (st.account(name) != null || (phone != null && st.byPhone(phone) != null)) {
                    return err(3001, "用户已存在");
                }
                BackendState.Account created = st.createAccount(name, r.get("password"), phone);
                if (r.get("openUserId") != null) {
                    created.openUserIds.add(r.get("openUserId"));
                }
                return ok("result", userJson(created));
            }
            case "user_login": {
                String type = r.get("userType");
                BackendState.Account a = st.account(r.get("name"));
                if (a == null && r.get("name") != null) {
                    a = st.byPhone(r.get("name"));
                }
                if (type != null && !type.isEmpty() && !"WK".equals(type) && !"PWD".equals(type) && !"ACCOUNT".equals(type)) {
                    return err(3003, "第三方账号未关联");
                }
                if (a == null) {
                    return err(3003, "用户不存在");
                }
                if (a.password == null || !a.password.equals(r.get("password"))) {
                    return err(3004, "密码错误");
                }
                a.ticket = st.newTicket();
                return ok("result", userJson(a));
            }
            case "user_getSMSActCode": {
                String phone = r.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return err(1, "手机号码不正确");
                }
                st.newSmsCode(phone);
                return ok();
            }
            case "user_verifySMSActCode":
                return st.checkSms(r.get("phone"), r.get("smsActCode")) ? ok("result", null) : err(3005, "验证码错误");
            case "user_phoneExist": {
                BackendState.Account a = st.byPhone(r.get("phone"));
                return a == null ? ok() : err(3002, "手机号已注册");
            }
            case "user_loginByPhone": {
                String phone = r.get("phone");
                if (!st.checkSms(phone, r.get("smsActCode"))) {
                    return err(3005, "验证码错误");
                }
                BackendState.Account a = st.byPhone(phone);
                if (a == null) {
                    a = st.createAccount(phone, null, phone);
                } else {
                    a.ticket = st.newTicket();
                }
                return ok("result", userJson(a));
            }
            case "user_passwordFind": {
                String phone = r.get("phone");
                BackendState.Account a = st.byPhone(phone);
                if (a == null) {
                    return err(3006, "手机号未注册");
                }
                if (!st.checkSms(phone, r.get("smsActCode"))) {
                    return err(3005, "验证码错误");
                }
                a.password = r.get("password");
                a.passwordCanSet = false;
                a.ticket = st.newTicket();
                return ok("result", userJson(a));
            }
            case "user_bindOpen": {
                // logs in by name (or phone) and password and binds the third-party account to it
                String name = r.get("name");
                BackendState.Account a = name == null ? null : (st.account(name) != null ? st.account(name) : st.byPhone(name));
                if (a == null) {
                    return err(3003, "用户不存在");
                }
                if (a.password == null || !a.password.equals(r.get("password"))) {
                    return err(3004, "密码错误");
                }
                if (!a.openUserIds.contains(r.get("openUserId"))) {
                    a.openUserIds.add(r.get("openUserId"));
                }
                a.ticket = st.newTicket();
                return ok("result", userJson(a));
            }
            case "user_remoteLogin": {
                // the ticket is the one the TV shows in its login code; the phone's user comes as velrevelID
                BackendState.Account a = st.account(r.get("velrevelID"));
                if (a == null) {
                    return err(3000, "请先登录");
                }
                if (r.get("boxMac") == null || r.get("ticket") == null) {
                    return err(1, "参数为空");
                }
                st.remoteLogins.put(r.get("boxMac"), a.id);
                return ok();
            }
            case "user_listOpen":
            case "user_unbindOpen":
            case "user_bindDevice":
            case "user_bindList":
            case "user_info":
            case "user_modify":
            case "user_modifyName":
            case "user_initPassword":
            case "user_modifyPhone":
            case "user_uploadHeadPic":
            case "user_setEthAccount":
                break;
            default:
                return null;
        }
        // every method below needs a valid ticket
        if (me == null) {
            return err(3000, "请先登录");
        }
        switch (r.method) {
            case "user_info":
                return ok("result", userJson(me));
            case "user_modify": {
                if (r.get("newPassword") != null) {
                    if (me.password != null && !me.password.equals(r.get("password"))) {
                        return err(3004, "原密码错误");
                    }
                    me.password = r.get("newPassword");
                }
                if (r.get("nickname") != null) {
                    me.nickname = r.get("nickname");
                }
                return ok("result", userJson(me));
            }
            case "user_modifyName": {
                String name = r.get("name");
                if (name == null) {
                    return err(1, "用户名为空");
                }
                if (!me.nameCanSet) {
                    return err(3007, "用户名只能修改一次");
                }
                if (st.account(name) != null) {
                    return err(3001, "用户名已存在");
                }
                st.rename(me, name);
                me.nameCanSet = false;
                return ok("result", userJson(me));
            }
            case "user_initPassword":
                me.password = r.get("password");
                me.passwordCanSet = false;
                return ok("result", userJson(me));
            case "user_modifyPhone": {
                String phone = r.get("newPhone");
                if (!st.checkSms(phone, r.get("newSmsActCode"))) {
                    return err(3005, "验证码错误");
                }
                me.phone = phone;
                return ok("result", userJson(me));
            }
            case "user_uploadHeadPic":
                // the picture comes as a multipart file part named headPic ("file:<length>")
                if (r.get("headPic") == null || !r.get("headPic").startsWith("file:") || "file:0".equals(r.get("headPic"))) {
                    return err(1, "头像文件为空");
                }
                me.headPicUrl = srv.baseUrl() + "img/head_" + me.id + ".png";
                return ok("result", userJson(me));
            case "user_setEthAccount":
                me.ethAddress = r.get("address", "");
                return ok();
            case "user_listOpen":
                return ok("result", new ArrayList<Object>());
            case "user_bindList":
                return ok("result", new ArrayList<Object>());
            default:
                return ok();
        }
    }

    // ------------------------------------------------------------------ favourites, bookmarks, comments

    /** Common parameters every request carries (BaseParameters.getBaseParamsMap), not stored in marks. */
    static final List<String> BASE_PARAMS = java.util.Arrays.asList("version", "terminalType", "resolution", "cityCode",
            "velrevelID", "ticket", "appkey", "field_channelId", "channelId");

    static Map<String, Object> markJson(BackendState.Mark m) {
        Map<String, Object> j = map("id", m.id, "objId", m.objId, "type", m.type, "time", m.time);
        for (Map.Entry<String, String> e : m.fields.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            if (k.equals("networkID") || k.equals("tsID") || k.equals("serviceID") || k.equals("playTime")) {
                j.put(k, toInt(v));
            } else if (!k.equals("ticket") && !k.equals("time")) {
                j.put(k, v);
            }
        }
        return j;
    }

    static int toInt(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BackendState.Mark findMark(List<BackendState.Mark> l, String userId, String type, String objId) {
        for (BackendState.Mark m : l) {
            if (m.userId.equals(userId) && (type == null || type.equals(m.type)) && objId != null && objId.equals(m.objId)) {
                return m;
            }
        }
        return null;
    }

    static BackendState.Mark byId(List<BackendState.Mark> l, String userId, String id) {
        for (BackendState.Mark m : l) {
            if (m.userId.equals(userId) && m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> commentJson(BackendState st, BackendState.Comment cm, BackendState.Account me) {
        BackendState.Account author = st.byId(cm.userId);
        int replys = 0;
        for (BackendState.Comment o : st.comments) {
            if (cm.id.equals(o.parentId)) {
                replys++;
            }
        }
        return map("id", cm.id, "userId", cm.userId, "userName", author == null ? "" : author.nickname,
                "userPicUrl", author == null ? "" : author.headPicUrl, "content", cm.content, "createTime", cm.createTime,
                "likeUsers", cm.likedBy.size(), "replys", replys, "isLike", me != null && cm.likedBy.contains(me.id));
    }

    static Map<String, Object> postJson(BackendState st, BackendState.Post p, BackendState.Account me) {
        BackendState.Account author = st.byId(p.userId);
        return map("id", p.id, "type", "1", "content", p.content, "resourceUrl", p.resourceUrl,
                "userName", author == null ? "" : author.nickname, "userPicUrl", author == null ? "" : author.headPicUrl,
                "time", p.time, "likeUsers", p.likedBy.size(), "isLike", me != null && p.likedBy.contains(me.id) ? 1 : 0);
    }

    static Object ugc(Catalogue c, BackendState st, BackendServer.Req r) {
        BackendState.Account me = st.byTicket(r.get("ticket"));
        boolean needsLogin = r.method.startsWith("favorite_") || (r.method.startsWith("bookmark_") && !r.method.equals("bookmark_tempGet"))
                || r.method.equals("user_topFavorite") || r.method.equals("resource_comment") || r.method.equals("resource_post")
                || r.method.equals("resource_like") || r.method.equals("resource_deleteLike") || r.method.equals("resource_report")
                || r.method.equals("resource_deleteComment") || r.method.startsWith("resource_") && r.method.contains("ursuit")
                || r.method.equals("resource_listMessage");
        if (!needsLogin && !r.method.startsWith("resource_") && !r.method.equals("bookmark_tempGet")) {
            return null;
        }
        if (needsLogin && me == null) {
            return err(3000, "请先登录");
        }
        int page = Math.max(1, r.getInt("page", 1));
        int pageSize = r.getInt("pageSize", 20);
        String now = fmt(new Date());
        switch (r.method) {
            case "favorite_create":
            case "bookmark_create": {
                List<BackendState.Mark> l = r.method.startsWith("favorite") ? st.favourites : st.bookmarks;
                String objId = r.get("objId");
                if (objId == null) {
                    return err(1, "objId不能为空");
                }
                BackendState.Mark m = findMark(l, me.id, r.get("type"), objId);
                if (m == null) {
                    m = new BackendState.Mark();
                    m.id = st.nextId();
                    m.userId = me.id;
                    m.type = r.get("type");
                    m.objId = objId;
                    l.add(0, m);
                } else {
                    l.remove(m);
                    l.add(0, m);
                }
                for (Map.Entry<String, String> e : r.p.entrySet()) {
                    if (!BASE_PARAMS.contains(e.getKey()) && !e.getKey().equals("type") && !e.getKey().equals("objId")) {
                        m.fields.put(e.getKey(), e.getValue());
                    }
                }
                m.time = System.currentTimeMillis();
                return ok("result", markJson(m));
            }
            case "favorite_get":
            case "bookmark_get": {
                List<BackendState.Mark> l = r.method.startsWith("favorite") ? st.favourites : st.bookmarks;
                BackendState.Mark m = findMark(l, me.id, r.get("type"), r.get("objId"));
                return ok("result", m == null ? null : markJson(m));
            }
            case "favorite_list":
            case "bookmark_list": {
                List<BackendState.Mark> l = r.method.startsWith("favorite") ? st.favourites : st.bookmarks;
                String type = r.get("type");
                // the history screen asks for several types at once, joined with ';'
                List<String> types = type == null ? null : java.util.Arrays.asList(type.split(";"));
                List<BackendState.Mark> mine = new ArrayList<BackendState.Mark>();
                for (BackendState.Mark m : l) {
                    if (m.userId.equals(me.id) && (types == null || types.contains(m.type)) && m.top) {
                        mine.add(m);
                    }
                }
                for (BackendState.Mark m : l) {
                    if (m.userId.equals(me.id) && (types == null || types.contains(m.type)) && !m.top) {
                        mine.add(m);
                    }
                }
                List<Object> out = new ArrayList<Object>();
                for (BackendState.Mark m : slice(mine, page, pageSize)) {
                    out.add(markJson(m));
                }
                return ok("pager", page(page, pageSize, mine.size()), "result", out);
            }
            case "favorite_delete":
            case "bookmark_delete": {
                List<BackendState.Mark> l = r.method.startsWith("favorite") ? st.favourites : st.bookmarks;
                boolean removed = false;
                String ids = r.get("id", "");
                for (String id : ids.split("[,;]")) { // the app joins ids with ';'
                    BackendState.Mark m = byId(l, me.id, id.trim());
                    if (m != null) {
                        l.remove(m);
                        removed = true;
                    }
                }
                return removed ? ok() : err(1, "记录不存在");
            }
            case "bookmark_top":
            case "user_topFavorite":
            case "bookmark_cancelTop": {
                BackendState.Mark m = byId(st.bookmarks, me.id, r.get("id", ""));
                if (m == null) {
                    m = byId(st.favourites, me.id, r.get("id", ""));
                }
                if (m == null) {
                    return err(1, "记录不存在");
                }
                m.top = !r.method.equals("bookmark_cancelTop");
                return ok();
            }
            case "bookmark_tempGet": {
                String t = st.tempKeys.get(r.get("key", ""));
                return t == null ? err(1, "无效的key") : ok("result", t);
            }
            case "resource_comment": {
                if (r.get("content") == null) {
                    return err(1, "评论内容为空");
                }
                BackendState.Comment cm = new BackendState.Comment();
                cm.id = st.nextId();
                cm.resourceId = r.get("resourceId");
                cm.parentId = r.get("commentId");
                cm.userId = me.id;
                cm.content = r.get("content");
                cm.createTime = now;
                st.comments.add(0, cm);
                return ok("result", cm.id);
            }
            case "resource_listComment":
            case "resource_listReply": {
                List<Object> out = new ArrayList<Object>();
                List<BackendState.Comment> l = new ArrayList<BackendState.Comment>();
                for (BackendState.Comment cm : st.comments) {
                    boolean hit = r.method.equals("resource_listReply") ? r.get("id", "").equals(cm.parentId)
                            : cm.parentId == null && r.get("resourceId", "").equals(cm.resourceId);
                    if (hit) {
                        l.add(cm);
                    }
                }
                for (BackendState.Comment cm : slice(l, page, pageSize)) {
                    out.add(commentJson(st, cm, me));
                }
                return ok("result", out, "pager", page(page, pageSize, l.size()));
            }
            case "resource_commentDetail": {
                for (BackendState.Comment cm : st.comments) {
                    if (cm.id.equals(r.get("id"))) {
                        return ok("result", commentJson(st, cm, me));
                    }
                }
                return err(1, "评论不存在");
            }
            case "resource_deleteComment": {
                for (Iterator<BackendState.Comment> it = st.comments.iterator(); it.hasNext(); ) {
                    BackendState.Comment cm = it.next();
                    if (cm.id.equals(r.get("id")) && cm.userId.equals(me.id)) {
                        it.remove();
                        return ok();
                    }
                }
                return err(1, "评论不存在");
            }
            case "resource_like":
            case "resource_deleteLike": {
                String target = r.get("targetId", "");
                List<String> likes = null;
                for (BackendState.Comment cm : st.comments) {
                    if (cm.id.equals(target)) {
                        likes = cm.likedBy;
                    }
                }
                for (BackendState.Post p : st.posts) {
                    if (p.id.equals(target)) {
                        likes = p.likedBy;
                    }
                }
                if (likes == null) {
                    return err(1, "目标不存在");
                }
                likes.remove(me.id);
                if (r.method.equals("resource_like")) {
                    likes.add(me.id);
                }
                return ok("result", String.valueOf(likes.size()));
            }
            case "resource_report":
                st.reports.add(new String[]{me.id, r.get("type"), r.get("targetId"), r.get("reportType")});
                return ok();
            case "resource_post": {
                if (r.get("resourceUrl") == null) {
                    return err(1, "资源地址为空");
                }
                BackendState.Post p = new BackendState.Post();
                p.id = st.nextId();
                p.resourceId = r.get("resourceId");
                p.userId = me.id;
                p.content = r.get("content");
                p.resourceUrl = r.get("resourceUrl");
                p.time = now;
                st.posts.add(0, p);
                return ok();
            }
            case "resource_list": {
                List<BackendState.Post> l = new ArrayList<BackendState.Post>();
                for (BackendState.Post p : st.posts) {
                    if (r.get("resourceId", "").equals(p.resourceId)) {
                        l.add(p);
                    }
                }
                List<Object> out = new ArrayList<Object>();
                for (BackendState.Post p : slice(l, page, pageSize)) {
                    out.add(postJson(st, p, me));
                }
                return ok("pager", page(page, pageSize, l.size()), "result", out);
            }
            case "resource_detail": {
                for (BackendState.Post p : st.posts) {
                    if (p.id.equals(r.get("id"))) {
                        return ok("result", postJson(st, p, me));
                    }
                }
                return err(1, "资源不存在");
            }
            case "resource_detailUserAction": {
                String res = r.get("resourceId", "");
                List<Object> cms = new ArrayList<Object>();
                List<Object> posts = new ArrayList<Object>();
                for (BackendState.Comment cm : st.comments) {
                    if (cm.parentId == null && res.equals(cm.resourceId) && cms.size() < r.getInt("comment", 3)) {
                        cms.add(commentJson(st, cm, me));
                    }
                }
                for (BackendState.Post p : st.posts) {
                    if (res.equals(p.resourceId) && posts.size() < r.getInt("resource", 3)) {
                        posts.add(postJson(st, p, me));
                    }
                }
                return ok("result", map("comment", cms, "resource", posts));
            }
            case "resource_getUpdateTime": {
                List<Object> out = new ArrayList<Object>();
                for (String id : r.get("resourceId", "").split(",")) {
                    JsonObject a = c.asset(id.trim());
                    if (a != null) {
                        out.add(map("resourceId", toInt(id.replaceAll("\\D", "")), "updateTime", i(a, "chapters")));
                    }
                }
                return ok("result", out);
            }
            case "resource_pursuit": {
                JsonObject a = c.asset(r.get("resourceId"));
                if (a == null) {
                    return err(2101, "影视已下线");
                }
                if (findMark(st.pursuits, me.id, null, r.get("resourceId")) == null) {
                    BackendState.Mark m = new BackendState.Mark();
                    m.id = st.nextId();
                    m.userId = me.id;
                    m.type = r.get("type");
                    m.objId = r.get("resourceId");
                    m.time = System.currentTimeMillis();
                    st.pursuits.add(0, m);
                }
                return ok();
            }
            case "resource_listPursuit": {
                List<Object> out = new ArrayList<Object>();
                for (BackendState.Mark m : st.pursuits) {
                    JsonObject a = c.asset(m.objId);
                    if (m.userId.equals(me.id) && a != null) {
                        out.add(map("id", m.id, "name", s(a, "assetName"), "updateTime", fmt(new Date(m.time)), "postUrl", c.poster(a)));
                    }
                }
                return ok("result", slice(out, page, pageSize));
            }
            case "resource_deletePursuit": {
                BackendState.Mark m = byId(st.pursuits, me.id, r.get("pursuitId", ""));
                if (m == null) {
                    return err(1, "记录不存在");
                }
                st.pursuits.remove(m);
                return ok();
            }
            case "resource_listMessage": {
                List<Object> out = new ArrayList<Object>();
                for (BackendState.Comment reply : st.comments) {
                    if (reply.parentId == null) {
                        continue;
                    }
                    for (BackendState.Comment mine : st.comments) {
                        if (mine.id.equals(reply.parentId) && mine.userId.equals(me.id) && !reply.userId.equals(me.id)) {
                            BackendState.Account from = st.byId(reply.userId);
                            JsonObject a = c.asset(mine.resourceId);
                            out.add(map("id", reply.id, "type", 1, "resourceId", mine.resourceId,
                                    "resourceName", a == null ? "" : s(a, "assetName"), "resourcePosterUrl", a == null ? "" : c.poster(a),
                                    "replyContent", reply.content, "commentContent", mine.content, "targetId", mine.id,
                                    "fromUserId", reply.userId, "fromUserName", from == null ? "" : from.nickname,
                                    "fromUserPicUrl", from == null ? "" : from.headPicUrl, "time", reply.createTime, "status", 0));
                        }
                    }
                }
                return ok("result", out);
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ app store and app update

    static Object apps(Catalogue c, BackendServer.Req r) {
        switch (r.method) {
            case "getAppTypeList": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : c.arr("appCategories")) {
                    JsonObject t = e.getAsJsonObject();
                    l.add(map("id", s(t, "id"), "name", s(t, "name"), "isPanel", i(t, "isPanel")));
                }
                return ok("resultObject", l);
            }
            case "getAppTypePanelList": {
                List<Object> banner = new ArrayList<Object>();
                List<Object> byType = new ArrayList<Object>();
                for (JsonObject a : c.apps()) {
                    banner.add(map("type", 1, "typeValue", s(a, "appId"), "showType", 1, "itemName", s(a, "name"),
                            "itemPoster", c.url("{base}img/banner_" + s(a, "appId") + ".png")));
                }
                for (JsonElement e : c.arr("appCategories")) {
                    JsonObject t = e.getAsJsonObject();
                    if (i(t, "isPanel") == 1) {
                        continue;
                    }
                    List<Object> infos = new ArrayList<Object>();
                    for (JsonObject a : c.apps()) {
                        if (s(t, "id").equals(s(a, "category"))) {
                            infos.add(c.appDetail(a));
                        }
                    }
                    byType.add(map("type", 2, "typeValue", s(t, "id"), "showType", 1, "itemName", s(t, "name"),
                            "itemPoster", c.url("{base}img/type_" + s(t, "id") + ".png"), "itemInfo", infos));
                }
                List<Object> panels = new ArrayList<Object>();
                panels.add(map("panelId", "p1", "panelType", 2, "panelName", "轮播", "itemList", banner.subList(0, Math.min(4, banner.size()))));
                panels.add(map("panelId", "p2", "panelType", 1, "panelName", "分类推荐", "itemList", byType));
                return ok("resultObject", panels);
            }
            case "getAppsByTypeId":
            case "getRecommendApps": {
                String type = r.get("typeId");
                List<Object> all = new ArrayList<Object>();
                for (JsonObject a : c.apps()) {
                    if (type == null || type.equals(s(a, "category")) || "100".equals(type)) {
                        all.add(c.appDetail(a));
                    }
                }
                int limit = r.getInt("limit", 20);
                int start = Math.max(1, r.getInt("start", 1));
                Map<String, Object> pg = page(start, limit, all.size());
                return ok("resultObject", map("totalPage", pg.get("pageCount"), "resultList", slice(all, start, limit)));
            }
            case "getAppDetailByPackageName": {
                JsonObject a = c.app(r.get("appId"), r.get("packageName"));
                if (a == null) {
                    Map<String, Object> m = err(1, "应用已下架");
                    m.put("respseStatus", "-1");
                    m.put("respseDesc", "应用已下架");
                    return m;
                }
                return ok("respseStatus", "0", "resultObject", c.appDetail(a));
            }
            case "getAppDetailByPackageNames": {
                List<Object> l = new ArrayList<Object>();
                for (String key : split(r.get("packageNames")) ) {
                    JsonObject a = c.app(null, key);
                    if (a != null) {
                        l.add(c.appDetail(a));
                    }
                }
                for (String key : split(r.get("appIds"))) {
                    JsonObject a = c.app(key, null);
                    if (a != null) {
                        l.add(c.appDetail(a));
                    }
                }
                return ok("resultObject", l);
            }
            case "getAppCheckVersion": {
                List<Object> l = new ArrayList<Object>();
                JsonElement pk = r.bodyObject().get("packageNames");
                if (pk != null && pk.isJsonArray()) {
                    for (JsonElement e : pk.getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        JsonObject a = c.app(null, s(o, "packageName"));
                        if (a != null && i(a, "versionCode") > i(o, "versionCode")) {
                            l.add(c.appDetail(a));
                        }
                    }
                }
                return ok("resultObject", l);
            }
            case "getAppMessages":
            case "submitUserOpera":
                return ok();
            case "versionUpdate": {
                String app = r.get("application", "");
                String[] parts = app.split("_");
                int local = parts.length >= 3 ? toInt(parts[parts.length - 1]) : 0;
                JsonObject v = c.obj("clientVersion");
                List<Object> l = new ArrayList<Object>();
                if (i(v, "versionCode") > local) {
                    l.add(map("updateversion", String.valueOf(i(v, "versionCode")), "updatetype", i(v, "updatetype"),
                            "updatedetail", s(v, "updatedetail"), "updateurl", c.url("{base}apk/client.apk")));
                }
                return ok("updateinfo", l);
            }
            default:
                return null;
        }
    }

    static List<String> split(String v) {
        List<String> l = new ArrayList<String>();
        if (v == null) {
            return l;
        }
        v = v.trim();
        if (v.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                l.add(e.isJsonObject() ? s(e.getAsJsonObject(), "packageName") : e.getAsString());
            }
            return l;
        }
        for (String s : v.split(",")) {
            if (!s.trim().isEmpty()) {
                l.add(s.trim());
            }
        }
        return l;
    }

    // ------------------------------------------------------------------ res, UMS, YNM, ads, misc

    static final int NOT_WAIT_GOLD = 10;
    static final int SHARE_GOLD = 5;

    static Object other(BackendServer srv, Catalogue c, BackendState st, BackendServer.Req r) {
        BackendState.Account me = st.byTicket(r.get("ticket"));
        switch (r.method) {
            // ---- rewards (res)
            case "drawConfig":
                return ok("result", map("notWaitGold", NOT_WAIT_GOLD, "shareGold", SHARE_GOLD, "withdrawMin", 1000, "withdrawMax", 20000));
            case "getJsUrl":
                return ok("result", srv.baseUrl() + "web/red.html");
            case "info":
                if (me == null) {
                    return err(3000, "请先登录");
                }
                return ok("result", map("gold", me.gold, "money", me.money));
            case "draw": {
                if (me == null) {
                    return err(3000, "请先登录");
                }
                String id = st.nextId();
                // red packet types as RedPacketTypeEnum: 1 cash (in fen), 2 coins
                int type = Integer.parseInt(id) % 2 == 0 ? 2 : 1;
                int count = type == 2 ? 10 : 50;
                st.draws.put(id, new Object[]{me.id, type, count});
                return ok("result", map("drawId", id, "needVerifyCode", false, "wait", 60, "adShowType", 1,
                        "templateType", "redpacket", "templateUrl", srv.baseUrl() + "web/ad.html?drawId=" + id,
                        "adMasterName", "视客", "adMasterLogoUrl", srv.baseUrl() + "img/admaster.png",
                        "content", map("type", type, "count", count)));
            }
            case "activeDraw": {
                Object[] d = st.draws.remove(r.get("drawId", ""));
                if (d == null) {
                    return err(1, "红包不存在或已领取");
                }
                BackendState.Account a = st.byId((String) d[0]);
                int type = (Integer) d[1];
                int count = (Integer) d[2];
                if (type == 2) {
                    a.gold += count;
                } else {
                    a.money += count;
                }
                st.rewardHistory.add(0, new Object[]{a.id, type, 1, count, fmt(new Date())});
                return ok("result", map("content", map("type", type, "count", count), "gold", a.gold, "money", a.money));
            }
            case "notWait": {
                if (me == null) {
                    return err(3000, "请先登录");
                }
                if (me.gold < NOT_WAIT_GOLD) {
                    return err(1, "金币不足");
                }
                me.gold -= NOT_WAIT_GOLD;
                st.rewardHistory.add(0, new Object[]{me.id, 2, 2, -NOT_WAIT_GOLD, fmt(new Date())});
                return ok("result", map("gold", me.gold, "wait", 0));
            }
            case "drawHistory": {
                if (me == null) {
                    return err(3000, "请先登录");
                }
                int type = r.getInt("type", 0);
                List<Object> all = new ArrayList<Object>();
                for (Object[] h : st.rewardHistory) {
                    if (h[0].equals(me.id) && (type == 0 || (Integer) h[1] == type)) {
                        all.add(map("type", h[1], "operate", h[2], "count", h[3], "time", h[4]));
                    }
                }
                int pg = Math.max(1, r.getInt("page", 1));
                int size = r.getInt("pageSize", 20);
                return ok("pager", map("page", pg, "pageSize", size, "total", all.size()), "result", slice(all, pg, size));
            }
            case "checkWithdraw":
            case "withdraw":
                return err(5001, "暂不支持提现");
            // ---- UMS
            case "getDeviceCode": {
                BackendState.Box b = st.boxByCode(r.get("verifyCode"));
                if (b == null) {
                    return err(1, "绑定码无效");
                }
                return ok("id", b.id, "status", b.online ? "online" : "offline", "ssid", b.ssid, "ip", b.ip);
            }
            case "bindingDevice": {
                String phone = r.get("id");
                BackendState.Box b = st.boxByCode(r.get("verifyCode", r.get("key")));
                if (phone == null || b == null) {
                    return err(1, "绑定码无效");
                }
                Map<String, String> mine = st.bindings.computeIfAbsent(phone, k -> new java.util.LinkedHashMap<String, String>());
                mine.put(b.id, r.get("nickName", r.get("name", b.id)));
                return ok("devices", devices(st, phone, null));
            }
            case "queryBindingDeviceList":
                return ok("devices", devices(st, r.get("id"), null));
            case "queryBindingDevice":
                return ok("devices", devices(st, r.get("id"), r.get("deviceId")));
            case "unbindDevice": {
                Map<String, String> mine = st.bindings.get(r.get("id", ""));
                if (mine == null || mine.remove(r.get("deviceId", "")) == null) {
                    return err(1, "设备未绑定");
                }
                return ok();
            }
            case "modifyNick": {
                Map<String, String> mine = st.bindings.get(r.get("id", ""));
                if (mine == null || !mine.containsKey(r.get("deviceId", ""))) {
                    return err(1, "设备未绑定");
                }
                mine.put(r.get("deviceId"), r.get("nickName", ""));
                return ok();
            }
            case "xmppStatus": {
                BackendState.Box b = st.boxes.get(r.get("id", ""));
                return ok("status", b != null && b.online ? "online" : "offline");
            }
            // ---- YNM, reports
            case "reportServiceAlarm":
                return ok("code", "A" + st.nextId());
            case "collect":
            case "closeServiceAlarm":
            case "boxInfo":
            case "reportLog":
                return ok();
            case "deviceLogReport":
                return ok("code", String.format("%06d", toInt(st.nextId())));
            case "feedback":
                return ok("message", "感谢您的反馈");
            case "getLongUrl":
                return r.get("k") == null ? err(1, "参数为空") : ok("result", srv.baseUrl() + "l/" + r.get("k"));
            case "product_weiOrderNotice":
                return err(4001, "订单未支付");
            case "user_share":
                return me == null ? err(3000, "请先登录") : ok("result", String.valueOf(SHARE_GOLD));
            case "user_getBookmark":
                return ok();
            case "getHomePageContent":
                return ok("data", null);
            // ---- ads
            case "adEventList": {
                List<Object> l = new ArrayList<Object>();
                int n = 1;
                for (JsonObject a : c.assets()) {
                    l.add(map("eventID", "ad" + s(a, "resourceCode"), "title", s(a, "assetName") + " 预告",
                            "img", c.poster(a), "score", n++, "cmd", "play?code=" + s(a, "resourceCode")));
                }
                int page = Math.max(1, r.getInt("page", 1));
                int size = r.getInt("pageSize", 20);
                return ok("pager", page(page, size, l.size()), "result", slice(l, page, size));
            }
            case "adReport":
                return ok();
            default:
                return null;
        }
    }

    static List<Object> devices(BackendState st, String phone, String onlyId) {
        List<Object> l = new ArrayList<Object>();
        Map<String, String> mine = phone == null ? null : st.bindings.get(phone);
        if (mine == null) {
            return l;
        }
        for (Map.Entry<String, String> e : mine.entrySet()) {
            if (onlyId != null && !onlyId.equals(e.getKey())) {
                continue;
            }
            BackendState.Box b = st.boxes.get(e.getKey());
            l.add(map("id", e.getKey(), "nickName", e.getValue(), "status", b != null && b.online ? "online" : "offline",
                    "ip", b == null ? "" : b.ip));
        }
        return l;
    }
}

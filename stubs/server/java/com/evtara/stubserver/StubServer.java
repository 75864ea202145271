/*
 * StubServer: a small working stand-in for the app's backend (the .../yscms/, .../fportal/ and
 * .../moserver/ services), which cannot be had. It is plain Java: the JDK's HTTP server plus
 * fastjson, no Android classes.
 *
 * Every answer is computed from the data file it ships (/stubserver/data.json on the class path)
 * and the request's parameters: filters, pages of 10 (the 1-based pageIndex is echoed with
 * hasNext), sums, counts, district trees, the login check, status changes and uploads, which are
 * kept in memory for the life of the server. It binds the loopback address only.
 *
 * Use: StubServer s = StubServer.start(0); point the app's base URLs at the loopback address and
 * s.port() (.../yscms/, .../fportal/login/httpServer, .../moserver/); s.stop(). From the command
 * line: java com.evtara.stubserver.StubServer [port] prints the port it listens on.
 */
package com.evtara.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final String VILLAGE_TABLE = "CMS_T_VILLAGEAFFAIRS";
    private static final String VILLAGE_MODULE = "5982C2C574405779E0533906A8C039BB";

    /** One endpoint. */
    private interface Route {
        void serve(Req q) throws IOException;
    }

    /** A node of the district tree: 1 province, 2 市, 3 区/县, 4 乡/镇, 5 村. */
    private static final class District {
        final String id, code, name;
        final int level;
        final District parent;
        final List<District> children = new ArrayList<>();

        District(String id, String code, String name, int level, District parent) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.level = level;
            this.parent = parent;
            if (parent != null) {
                parent.children.add(this);
            }
        }

        boolean isUnder(District d) {
            for (District x = this; x != null; x = x.parent) {
                if (x == d) {
                    return true;
                }
            }
            return false;
        }

        District up(int lvl) {
            District x = this;
            while (x != null && x.level > lvl) {
                x = x.parent;
            }
            return x;
        }

        /** Root first, this last. */
        List<District> path() {
            List<District> list = new ArrayList<>();
            for (District x = this; x != null; x = x.parent) {
                list.add(0, x);
            }
            return list;
        }

        List<District> descendants(int lvl) {
            List<District> out = new ArrayList<>();
            if (level == lvl) {
                out.add(this);
            } else if (level < lvl) {
                for (District c : children) {
                    out.addAll(c.descendants(lvl));
                }
            }
            return out;
        }
    }

    private static final class Person {
        String id, name, sex, idcard;
        District village;
        int k;

        String address() {
            StringBuilder sb = new StringBuilder();
            for (District d : village.path()) {
                sb.append(d.name);
            }
            return sb.toString();
        }
    }

    /** One payment of one fund to one person for one month. Amounts in fen. */
    private static final class Grant {
        String id, year, time, status;
        int month, spfIndex;
        long tar, act;
        Person person;
        JSONObject spf;
    }

    /** Request: path, query and form parameters (empty values read as absent), raw body. */
    private static final class Req {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        byte[] body;

        Req(HttpExchange ex) {
            this.ex = ex;
        }

        String get(String name) {
            String v = p.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int getInt(String name, int def) {
            try {
                return get(name) == null ? def : Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** http://host:port/ as the client reached this server. */
        String base() {
            String host = header("Host");
            if (host == null) {
                host = InetAddress.getLoopbackAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
            }
            return "http://" + host + "/";
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final Map<String, District> districts = new LinkedHashMap<>();
    private District root;
    private final List<JSONObject> spfs = new ArrayList<>();
    private final List<Person> persons = new ArrayList<>();
    private final List<Grant> grants = new ArrayList<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> entries = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();
    private final Set<String> readMessages = new HashSet<>();
    private boolean mobileStatus;
    private String appVersion;
    private long served;
    private int nextId = 1;

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("/stubserver/data.json is not on the class path");
            }
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        mobileStatus = data.getBooleanValue("mobileStatus");
        appVersion = data.getString("appVersion");
        loadDistricts();
        loadPersonsAndGrants();
        loadEntries();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What search/systemparams answers: true sends the home page to web mode. */
    public synchronized void setMobileStatus(boolean status) {
        mobileStatus = status;
    }

    /** The appVersion that getSPFInfo.do reports (the update check compares it). */
    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
    }

    // ------------------------------------------------------------------ data

    private void loadDistricts() {
        JSONObject p = data.getJSONObject("province");
        root = add(new District(p.getString("DISTRICTID"), p.getString("CODE"), p.getString("NAME"), 1, null));
        for (Object c : data.getJSONArray("districts")) {
            JSONArray city = (JSONArray) c;
            District cd = add(node(city.getString(1), city.getString(0), 2, root));
            for (Object x : city.getJSONArray(2)) {
                JSONArray county = (JSONArray) x;
                District xd = add(node(county.getString(1), county.getString(0), 3, cd));
                JSONArray towns = county.getJSONArray(2);
                for (int t = 0; t < towns.size(); t++) {
                    JSONArray town = towns.getJSONArray(t);
                    District td = add(node(xd.code + (100 + t), town.getString(0), 4, xd));
                    JSONArray villages = town.getJSONArray(1);
                    for (int v = 0; v < villages.size(); v++) {
                        add(node(td.code + (200 + v), villages.getString(v), 5, td));
                    }
                }
            }
        }
    }

    /** Ids are the district codes padded to 12 digits (3501 gives 350100000000). */
    private static District node(String code, String name, int level, District parent) {
        return new District(idOf(code), code, name, level, parent);
    }

    private static String idOf(String code) {
        StringBuilder id = new StringBuilder(code);
        while (id.length() < 12) {
            id.append('0');
        }
        return id.toString();
    }

    private District add(District d) {
        districts.put(d.id, d);
        return d;
    }

    private District villageNamed(String name) {
        for (District d : districts.values()) {
            if (d.level == 5 && d.name.equals(name)) {
                return d;
            }
        }
        throw new IllegalStateException("no village " + name);
    }

    /**
     * Persons: the users first (with the data's names and ID numbers), then 4 to 6 per village
     * built from the name lists. A person k receives fund s when k % s.mod == s.off, in the
     * fund's months of every grant year.
     */
    private void loadPersonsAndGrants() {
        for (Object o : data.getJSONArray("spf")) {
            spfs.add((JSONObject) o);
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("username"), u);
            Person p = person(u.getString("NAME"), u.getString("SEX"), u.getString("IDCARD"), villageNamed(u.getString("VILLAGE")));
            u.put("personId", p.id);
        }
        JSONArray surnames = data.getJSONArray("surnames"), male = data.getJSONArray("maleNames"), female = data.getJSONArray("femaleNames");
        int v = 0;
        for (District village : districts.values()) {
            if (village.level != 5) {
                continue;
            }
            for (int i = 0, n = 4 + v % 3; i < n; i++) {
                int k = persons.size();
                boolean isMale = k % 2 == 0;
                JSONArray given = isMale ? male : female;
                String name = null;
                for (int g = k / 2, t = 0; t < given.size() && (name == null || personNamed(name) != null); g++, t++) {
                    name = surnames.getString(k % surnames.size()) + given.getString(g % given.size());
                }
                String birth = String.format("%04d%02d%02d", 1940 + (k * 7) % 60, 1 + k % 12, 1 + (k * 3) % 28);
                String seq = String.format("%03d", (k % 499) * 2 + (isMale ? 1 : 0));
                person(name, isMale ? "男" : "女", withCheckDigit(village.up(3).code + birth + seq), village);
            }
            v++;
        }
        for (Person p : persons) {
            for (int s = 0; s < spfs.size(); s++) {
                JSONObject spf = spfs.get(s);
                int mod = spf.getIntValue("mod");
                if (mod == 0 || p.k % mod != spf.getIntValue("off")) {
                    continue;
                }
                for (Object y : data.getJSONArray("grantYears")) {
                    for (Object m : spf.getJSONArray("months")) {
                        Grant g = new Grant();
                        g.id = String.format("G%05d", grants.size() + 1);
                        g.person = p;
                        g.spf = spf;
                        g.spfIndex = s;
                        g.year = (String) y;
                        g.month = (Integer) m;
                        g.tar = spf.getLongValue("amount") * 100;
                        g.act = (p.k + g.month + Integer.parseInt(g.year)) % 9 == 0 ? g.tar * 8 / 10 : g.tar;
                        g.status = g.act < g.tar ? "部分发放" : "已发放";
                        g.time = String.format("%s-%02d-15", g.year, g.month);
                        grants.add(g);
                    }
                }
            }
        }
        // Notices of earlier years start read; the newest year's start unread.
        String year = data.getString("defaultYear");
        for (Grant g : grants) {
            if (g.year.compareTo(year) < 0) {
                readMessages.add("MSG-" + g.id);
            }
        }
        for (Object o : data.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("CEARTETIME").compareTo(year) < 0) {
                readMessages.add(n.getString("GUID"));
            }
        }
    }

    private Person person(String name, String sex, String idcard, District village) {
        Person p = new Person();
        p.k = persons.size();
        p.id = String.format("P%04d", p.k + 1);
        p.name = name;
        p.sex = sex;
        p.idcard = idcard;
        p.village = village;
        persons.add(p);
        return p;
    }

    private Person personNamed(String name) {
        for (Person p : persons) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    private static String withCheckDigit(String id17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id17.charAt(i) - '0') * w[i];
        }
        return id17 + "10X98765432".charAt(sum % 11);
    }

    /**
     * CMS entries: the village-affairs titles for each listed village (every 5th unpublished,
     * every 3rd shown as a web page, pictures and attachments by position), and the titles listed
     * under each information module.
     */
    private void loadEntries() {
        JSONArray fileData = data.getJSONArray("files");
        for (Object o : data.getJSONArray("modules")) {
            JSONObject m = (JSONObject) o;
            if (VILLAGE_TABLE.equals(m.getString("TABLENAME"))) {
                JSONObject va = data.getJSONObject("villageAffairs");
                JSONArray villages = va.getJSONArray("villages"), titles = va.getJSONArray("titles");
                for (int vi = 0; vi < villages.size(); vi++) {
                    District village = villageNamed(villages.getJSONObject(vi).getString("VILLAGE"));
                    for (int i = 0; i < titles.size(); i++) {
                        String id = m.getString("prefix") + String.format("%02d%02d", vi + 1, i + 1);
                        JSONObject e = entry(m, id, titles.getString(i), va.getString("content"), village,
                                villages.getJSONObject(vi).getString("PUBLISHER"),
                                String.format("2018-12-%02d %02d:00:00", 28 - i, 9 + vi));
                        e.put("ISPUBLISH", i % 5 == 4 ? "0" : "1");
                        e.put("ISAPP", i % 3 == 2 ? 0 : 1);
                        addImages(e, i % 4 == 0 ? 2 : i % 4 == 1 ? 1 : 0);
                        if (i % 3 == 0) {
                            addFile(e, fileData.getJSONObject((i / 3) % fileData.size()));
                        }
                    }
                }
            } else {
                JSONArray titles = m.getJSONArray("titles");
                for (int i = 0; i < titles.size(); i++) {
                    String id = m.getString("prefix") + String.format("%04d", i + 1);
                    JSONObject e = entry(m, id, titles.getString(i), data.getString("infoContent"), root, "省财政厅",
                            String.format("2018-%02d-%02d 10:00:00", 12 - i % 12, 10 + i % 15));
                    e.put("ISAPP", i % 2);
                    addImages(e, i % 5 == 1 ? 1 : 0);
                    if (i % 4 == 0) {
                        addFile(e, fileData.getJSONObject((i / 4 + 1) % fileData.size()));
                    }
                }
            }
        }
    }

    private JSONObject entry(JSONObject module, String id, String title, String content, District where,
                             String publisher, String date) {
        JSONObject e = obj("INFOID", id, "MODULEID", module.getString("MODULEID"), "TABLENAME", module.getString("TABLENAME"),
                "PAGEID", module.getString("PAGEID"), "TITLE", title,
                "CONTENT", content.replace("{TITLE}", title).replace("{VILLAGE}", where.name),
                "PUBLISHDATE", date, "PUBLISHUSERNAME", publisher, "DISTRICTID", where.id,
                "VILLAGEID", where.level == 5 ? where.id : null, "VILLAGENAME", where.name,
                "ISAPP", 1, "ISPUBLISH", "1", "imageList", new JSONArray(), "fileList", new JSONArray());
        entries.put(id, e);
        return e;
    }

    private void addImages(JSONObject e, int count) {
        for (int n = 1; n <= count; n++) {
            String id = "IMG-" + e.getString("INFOID") + "-" + n;
            images.put(id, png(0xFF000000 | id.hashCode()));
            e.getJSONArray("imageList").add(obj("INFOID", e.getString("INFOID"), "IMAGEID", id, "IMAGENAME", "图片" + n + ".png"));
        }
    }

    private void addFile(JSONObject e, JSONObject file) {
        String id = "ATT-" + e.getString("INFOID") + "-" + (e.getJSONArray("fileList").size() + 1);
        putFile(e, id, file.getString("FILENAME"), file.getString("text").getBytes(StandardCharsets.UTF_8));
    }

    private void putFile(JSONObject e, String id, String name, byte[] bytes) {
        files.put(id, bytes);
        fileNames.put(id, name);
        e.getJSONArray("fileList").add(obj("INFOID", e.getString("INFOID"), "ATTACHID", id, "FILENAME", name,
                "FILESIZE", bytes.length, "FILEPATH", "commons/fileserver/downloadFile.do?attachmentID=" + id, "ATTACHNAME", name));
    }

    // ------------------------------------------------------------------ routing

    private void registerRoutes() {
        routes.put("/moserver/search/systemparams", this::systemParams);
        routes.put("/fportal/login/httpServer", this::login);
        app("getSPFInfo", this::spfInfo);
        routes.put("/yscms/cms/fujianpage/getVisitCount.do", this::visitCount);
        app("getProvinceInfoList", this::allocations);
        app("getSPFandDistrict", this::allocations);
        app("getTownInfoList", this::allocations);
        app("queryPersonInfoByDS", this::villageRecords);
        app("queryPerson", this::queryPerson);
        app("queryPersonSPF", this::personFunds);
        app("queryPersonInfo", this::nameQuery);
        app("getDistrict", this::districtTwoLevels);
        app("getAllTowns", q -> districtTree(q, 4));
        app("getAllDistrict", q -> districtTree(q, 5));
        app("loadDistrictNew", this::loadDistrictNew);
        app("queryMenuList", this::menuList);
        app("queryToList", this::entryList);
        app("queryToDetail", this::entryDetail);
        app("updateStatusCWGK", this::updateStatus);
        app("saveCWGK", this::saveEntry);
        app("uploadCWGK", this::upload);
        app("listDocumentByCardId", this::messageList);
        app("getDocumentByGuid", this::messageDetail);
        routes.put("/yscms/cms/register/getRegisterURL.do", this::registerUrl);
        routes.put("/yscms/cms/register/page.do", this::registerPage);
        routes.put("/yscms/cms/fjhomepage/apptoDetail.do", this::entryPage);
        routes.put("/yscms/cms/pagemanage/imageFileServer/downloadImage.do", this::downloadImage);
        routes.put("/yscms/commons/fileserver/downloadFile.do", this::downloadFile);
    }

    private void app(String name, Route route) {
        routes.put("/yscms/app/" + name + ".do", route);
    }

    private synchronized void dispatch(HttpExchange ex) throws IOException {
        try {
            served++;
            Req q = new Req(ex);
            parseParams(q.p, ex.getRequestURI().getRawQuery());
            q.body = readAll(ex.getRequestBody());
            String type = q.header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(q.p, new String(q.body, StandardCharsets.UTF_8));
            }
            Route route = routes.get(ex.getRequestURI().getPath());
            if (route == null) {
                send(q, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                try {
                    route.serve(q);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(q, 500, "application/json; charset=UTF-8", envelope(false, "服务器内部错误：" + e, new JSONObject()));
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void parseParams(Map<String, String> into, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ------------------------------------------------------------------ replies

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static byte[] envelope(boolean ok, String errMsg, Object result) {
        JSONObject env = obj("successFlag", ok, "errCode", ok ? null : "1", "errMsg", errMsg, "result", result);
        return toJson(env);
    }

    private static byte[] toJson(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
    }

    private void ok(Req q, Object result) throws IOException {
        send(q, 200, "application/json; charset=UTF-8", envelope(true, null, result));
    }

    private void fail(Req q, String errMsg) throws IOException {
        send(q, 200, "application/json; charset=UTF-8", envelope(false, errMsg, new JSONObject()));
    }

    private void html(Req q, int code, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        send(q, code, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Req q, int code, String type, byte[] body) throws IOException {
        q.ex.getResponseHeaders().set("Content-Type", type);
        q.ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = q.ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** pageInfo of one page of 10; the requested 1-based page is echoed. */
    private static JSONObject page(List<?> all, int pageIndex) {
        int total = all.size(), index = Math.max(1, pageIndex);
        int from = Math.min(total, (index - 1) * PAGE_SIZE), to = Math.min(total, from + PAGE_SIZE);
        return obj("pageIndex", index, "pageSize", PAGE_SIZE, "total", total, "pageCount", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE),
                "start", from, "limit", PAGE_SIZE, "hasPrevious", index > 1, "hasNext", to < total,
                "dataList", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
    }

    private static String money(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONArray link(District d) {
        JSONArray a = new JSONArray();
        for (District x : d.path()) {
            a.add(obj("NAME", x.name, "DISTRICTID", x.id, "LEVELNO", String.valueOf(x.level), "CODE", x.code));
        }
        return a;
    }

    private static JSONArray villageList(District d, boolean nonEmpty) {
        JSONArray a = new JSONArray();
        if (nonEmpty) {
            for (District v : d.descendants(5)) {
                a.add(obj("VILLAGE", v.name, "VILLAGEID", v.id, "LEVELNO", 5, "ISQY", 0));
            }
        }
        return a;
    }

    /** The district named by the parameter, def when it is absent, null when it is unknown. */
    private District district(Req q, String param, District def) {
        String id = q.get(param);
        return id == null ? def : districts.get(id);
    }

    private JSONObject userOf(Req q) {
        String name = q.get("tokenid") == null ? null : tokens.get(q.get("tokenid"));
        return name == null ? null : users.get(name);
    }

    private static boolean matches(Person p, String key) {
        return key == null || p.name.contains(key) || p.idcard.equalsIgnoreCase(key);
    }

    // ------------------------------------------------------------------ home, login, register

    /** POST form hashmap=...: {mobileStatus, mobileUrl}. */
    private void systemParams(Req q) throws IOException {
        ok(q, obj("mobileStatus", mobileStatus, "mobileUrl", q.base() + data.getString("mobileUrl")));
    }

    /** ?username=&password=: LoginModel; a new token is remembered on success. */
    private void login(Req q) throws IOException {
        JSONObject u = q.get("username") == null ? null : users.get(q.get("username"));
        JSONObject reply;
        if (u == null || !u.getString("password").equals(q.p.get("password"))) {
            reply = obj("result", "error", "errmsg", "用户名或密码错误", "name", null, "token", null,
                    "username", q.get("username"), "datas", obj("successFlag", false, "result", null));
        } else {
            String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            tokens.put(token, u.getString("username"));
            District village = villageNamed(u.getString("VILLAGE"));
            reply = obj("result", "success", "errmsg", null, "name", u.getString("NAME"), "token", token,
                    "username", u.getString("username"), "datas", obj("successFlag", true, "result", obj(
                            "IDCARD", u.getString("IDCARD"), "VILLAGEID", village.id, "TOWNID", village.up(4).id,
                            "NAME", u.getString("NAME"), "DISTRICTID", village.up(3).id, "jumpURL", q.base() + "yscms/",
                            "isVillageLeader", u.getString("isVillageLeader"), "ISVILLAGELEADER", u.getString("isVillageLeader"))));
        }
        send(q, 200, "application/json; charset=UTF-8", toJson(reply));
    }

    /**
     * ?districtId=&projectId=&finYear=: the fund categories with STPCOUNT = number of grants in
     * that district and year (default year when absent; a project fixes category and year).
     */
    private void spfInfo(Req q) throws IOException {
        District d = district(q, "districtId", root);
        if (d == null) {
            fail(q, "地区不存在");
            return;
        }
        String year = q.get("finYear") == null ? data.getString("defaultYear") : q.get("finYear");
        String project = q.get("projectId");
        JSONArray list = new JSONArray();
        if (project != null && spfOfProject(project) == null) {
            fail(q, "项目不存在");
            return;
        }
        for (JSONObject s : spfs) {
            if (project != null) {
                if (spfOfProject(project) != s) {
                    continue;
                }
                year = project.substring(4, 8);
            }
            int count = 0;
            for (Grant g : grants) {
                if (g.spf == s && g.year.equals(year) && g.person.village.isUnder(d)) {
                    count++;
                }
            }
            list.add(obj("ZXZJBM", s.getString("ZXZJBM"), "SPFID", s.getString("SPFID"), "JCNAME", s.getString("JCNAME"),
                    "STPCOUNT", count, "SPFNAME", s.getString("SPFNAME"), "CODE", s.getString("CODE"), "MS", s.getString("MS")));
        }
        ok(q, obj("defaultYear", data.getString("defaultYear"), "appVersion", appVersion,
                "yearList", data.getJSONArray("yearList"), "SPFList", list));
    }

    /** {allcounts}: the data's base count plus every request this server has served. */
    private void visitCount(Req q) throws IOException {
        ok(q, obj("allcounts", String.valueOf(data.getLongValue("visitCountBase") + served)));
    }

    /** ?userType=: {registerURL} pointing at this server's register page. */
    private void registerUrl(Req q) throws IOException {
        String type = q.get("userType") == null ? "user" : q.get("userType");
        ok(q, obj("registerURL", q.base() + "yscms/cms/register/page.do?userType=" + URLEncoder.encode(type, "UTF-8")));
    }

    private void registerPage(Req q) throws IOException {
        html(q, 200, "用户注册", "<h3>用户注册</h3><p>用户类型：" + esc(q.get("userType"))
                + "</p><form><p>用户名 <input name=\"username\"></p><p>密码 <input type=\"password\" name=\"password\"></p>"
                + "<p>身份证号 <input name=\"idcard\"></p><p><button type=\"button\">注册</button></p></form>");
    }

    // ------------------------------------------------------------------ fund allocations

    /**
     * getProvinceInfoList / getSPFandDistrict / getTownInfoList: ?districtId=&spfId=&projectId=
     * &finYear=&pageIndex=&agencyId=&isQY=&cityId=. Rows are the fund batches (one document per
     * category, year and month) received by each district one level below districtId (below
     * cityId when given; agencyId alone when given), FUND = their grants' sum. isQY=1 lists the
     * enterprises there instead.
     */
    private void allocations(Req q) throws IOException {
        District d = district(q, "districtId", root), city = district(q, "cityId", null), agency = district(q, "agencyId", null);
        if (d == null || (q.get("cityId") != null && city == null) || (q.get("agencyId") != null && agency == null)) {
            fail(q, "地区不存在");
            return;
        }
        String spfId = q.get("spfId"), project = q.get("projectId"), year = q.get("finYear");
        List<District> units = agency != null ? Arrays.asList(agency) : city != null ? city.children : d.children;
        List<JSONObject> rows = new ArrayList<>();
        long sum = 0;
        if ("1".equals(q.get("isQY"))) {
            District region = agency != null ? agency : city != null ? city : d;
            JSONArray ents = data.getJSONArray("enterprises");
            for (int i = 0; i < ents.size(); i++) {
                JSONObject e = ents.getJSONObject(i);
                District county = districts.get(idOf(e.getString("COUNTY")));
                JSONObject s = spfByCode(e.getString("ZXZJBM"));
                for (Object y : data.getJSONArray("grantYears")) {
                    String prj = "PRJ-" + y + "-" + s.getString("ZXZJBM");
                    if (!county.isUnder(region) || (spfId != null && !spfId.equals(s.getString("SPFID")))
                            || (project != null && !project.equals(prj)) || (year != null && !year.equals(y))) {
                        continue;
                    }
                    long fund = e.getLongValue("FUND") * 100;
                    sum += fund;
                    rows.add(obj("AGENCYID", "QY-" + (i + 1), "AGENCYNAME", e.getString("NAME"), "DISTRICTID", county.id,
                            "DISTRICTNAME", county.name, "PROJECTID", prj, "PROJNAME", y + "年" + s.getString("SPFNAME"),
                            "SPFID", s.getString("SPFID"), "SPFNAME", s.getString("SPFNAME"), "FUND", money(fund),
                            "DOCNUM", docNum((String) y, spfs.indexOf(s), 0), "ISQY", 1, "ISLEAF", "1", "LEVELNO", 3));
                }
            }
        } else {
            List<Grant> sorted = sortedGrants();
            for (District u : units) {
                Map<String, long[]> batches = new LinkedHashMap<>();
                Map<String, Grant> first = new HashMap<>();
                for (Grant g : sorted) {
                    String prj = projectId(g);
                    if (!g.person.village.isUnder(u) || (spfId != null && !spfId.equals(g.spf.getString("SPFID")))
                            || (project != null && !project.equals(prj)) || (year != null && !year.equals(g.year))) {
                        continue;
                    }
                    String key = prj + "/" + g.month;
                    if (!batches.containsKey(key)) {
                        batches.put(key, new long[1]);
                        first.put(key, g);
                    }
                    batches.get(key)[0] += g.tar;
                }
                for (Map.Entry<String, long[]> b : batches.entrySet()) {
                    Grant g = first.get(b.getKey());
                    sum += b.getValue()[0];
                    rows.add(obj("AGENCYID", u.id, "AGENCYNAME", u.name, "DISTRICTID", u.id, "DISTRICTNAME", u.name,
                            "PROJECTID", projectId(g), "PROJNAME", g.year + "年" + g.spf.getString("SPFNAME"),
                            "SPFID", g.spf.getString("SPFID"), "SPFNAME", g.spf.getString("SPFNAME"),
                            "FUND", money(b.getValue()[0]), "DOCNUM", docNum(g.year, g.spfIndex, g.month),
                            "ISQY", 0, "ISLEAF", u.level >= 4 ? "1" : "0", "LEVELNO", u.level));
                }
            }
        }
        // The province screen (level 2) lists cities and counties (of cityId when given) for its
        // two spinners; deeper screens list the districts one level below districtId.
        List<District> agencies = new ArrayList<>(d.children);
        if (d == root) {
            agencies.addAll(city != null ? city.children : root.descendants(3));
        }
        JSONArray agencyList = new JSONArray();
        for (District a : agencies) {
            agencyList.add(obj("AGENCYID", a.id, "AGENCYNAME", a.name, "LEVELNO", a.level, "ISQY", 0, "ISLEAF", a.level >= 4 ? "1" : "0"));
        }
        ok(q, obj("fundSum", money(sum), "pageInfo", page(rows, q.getInt("pageIndex", 1)), "agencyList", agencyList,
                "districtLink", link(d)));
    }

    private List<Grant> sortedGrants() {
        List<Grant> list = new ArrayList<>(grants);
        list.sort(Comparator.comparing((Grant g) -> g.year).reversed().thenComparingInt(g -> g.spfIndex).thenComparingInt(g -> g.month));
        return list;
    }

    private static String projectId(Grant g) {
        return "PRJ-" + g.year + "-" + g.spf.getString("ZXZJBM");
    }

    private static String docNum(String year, int spfIndex, int month) {
        return "闽财指〔" + year + "〕" + (100 + spfIndex * 13 + month) + "号";
    }

    /** The category of a project id "PRJ-<year>-<ZXZJBM>", or null. */
    private JSONObject spfOfProject(String project) {
        for (JSONObject s : spfs) {
            if (project.matches("PRJ-\\d{4}-" + s.getString("ZXZJBM"))) {
                return s;
            }
        }
        return null;
    }

    private JSONObject spfByCode(String code) {
        for (JSONObject s : spfs) {
            if (s.getString("ZXZJBM").equals(code)) {
                return s;
            }
        }
        throw new IllegalStateException("no fund " + code);
    }

    // ------------------------------------------------------------------ persons

    private JSONObject grantRow(Grant g) {
        Person p = g.person;
        return obj("DATAKEY", g.id, "SPFROOTID", g.spf.getString("SPFID"), "SPFID", g.spf.getString("SPFID"),
                "SPFNAME", g.spf.getString("SPFNAME"), "PROJECTID", projectId(g), "PROJNAME", g.year + "年" + g.spf.getString("SPFNAME"),
                "ID", p.id, "NAME", p.name, "SEX", p.sex, "IDCARD", p.idcard, "VILLAGE", p.village.name, "VILLAGEID", p.village.id,
                "TOWN", p.village.up(4).name, "AGENCYID", p.village.up(4).id, "AGENCYNAME", p.village.up(4).name,
                "DISTRICTID", p.village.up(3).id, "FINYEAR", g.year, "MONTH", String.valueOf(g.month),
                "TARFUND", money(g.tar), "ACTFUND", money(g.act), "GRANTTIME", g.time, "STATUS", g.status);
    }

    /**
     * queryPersonInfoByDS: ?projectId=&districtId=&agencyId=&villageId=&queryKey=&finYear=
     * &pageIndex=. One row per grant in the village (else agency, else district), with showCols
     * keyed by the rows' SPFROOTID, the villages of the agency and the sums of all rows.
     */
    private void villageRecords(Req q) throws IOException {
        District d = district(q, "districtId", root), agency = district(q, "agencyId", d), village = district(q, "villageId", agency);
        if (d == null || agency == null || village == null) {
            fail(q, "地区不存在");
            return;
        }
        String project = q.get("projectId"), year = q.get("finYear"), key = q.get("queryKey");
        List<JSONObject> rows = new ArrayList<>();
        Set<JSONObject> roots = new LinkedHashSet<>();
        long tar = 0, act = 0;
        for (Grant g : grantsByPlace()) {
            if (g.person.village.isUnder(village) && (project == null || project.equals(projectId(g)))
                    && (year == null || year.equals(g.year)) && matches(g.person, key)) {
                rows.add(grantRow(g));
                roots.add(g.spf);
                tar += g.tar;
                act += g.act;
            }
        }
        if (roots.isEmpty()) {
            JSONObject s = project == null ? null : spfOfProject(project);
            roots.add(s == null ? spfs.get(0) : s);
        }
        JSONObject showCols = new JSONObject(true);
        for (JSONObject s : roots) {
            JSONArray cols = new JSONArray();
            String[][] c = {{"姓名", "NAME"}, {"性别", "SEX"}, {"身份证号", "IDCARD"}, {"所在村", "VILLAGE"},
                    {"发放月份", "MONTH"}, {"应发金额", "TARFUND"}, {"实发金额", "ACTFUND"}};
            for (String[] col : c) {
                cols.add(obj("NAME", col[0], "DBCOLUMNNAME", col[1], "ISSHOW", "1", "ISSUM", col[1].endsWith("FUND") ? "1" : "0"));
            }
            showCols.put(s.getString("SPFID"), cols);
        }
        JSONObject page = page(rows, q.getInt("pageIndex", 1));
        ok(q, obj("pageInfo", page, "showCols", showCols, "agencyList", villageList(agency, !page.getJSONArray("dataList").isEmpty()),
                "districtLink", link(agency), "sumFundMap", obj("SUMACTFUND", money(act), "SUMTARFUND", money(tar))));
    }

    private List<Grant> grantsByPlace() {
        List<Grant> list = new ArrayList<>(grants);
        list.sort(Comparator.comparingInt((Grant g) -> g.person.k).thenComparing(g -> g.year, Comparator.reverseOrder())
                .thenComparingInt(g -> g.spfIndex).thenComparingInt(g -> g.month));
        return list;
    }

    /**
     * queryPerson: ?agencyId=&villageId=&queryKey=&finYear=&pageIndex=. With queryKey: persons
     * whose name contains it or whose ID number equals it. Without: the persons of the area who
     * received funds in finYear. TARFUND/ACTFUND are each person's sums (for finYear if given).
     */
    private void queryPerson(Req q) throws IOException {
        District agency = district(q, "agencyId", root), village = district(q, "villageId", agency);
        if (agency == null || village == null) {
            fail(q, "地区不存在");
            return;
        }
        String key = q.get("queryKey"), year = q.get("finYear");
        List<JSONObject> rows = new ArrayList<>();
        long tarSum = 0, actSum = 0;
        for (Person p : persons) {
            if (!p.village.isUnder(village) || !matches(p, key)) {
                continue;
            }
            long tar = 0, act = 0;
            int n = 0;
            for (Grant g : grants) {
                if (g.person == p && (year == null || year.equals(g.year))) {
                    tar += g.tar;
                    act += g.act;
                    n++;
                }
            }
            if (key == null && n == 0) {
                continue;
            }
            tarSum += tar;
            actSum += act;
            rows.add(obj("ID", p.id, "NAME", p.name, "SEX", p.sex, "IDCARD", p.idcard, "ADDRESS", p.address(),
                    "VILLAGE", p.village.name, "VILLAGEID", p.village.id, "TOWN", p.village.up(4).name,
                    "AGENCYID", p.village.up(4).id, "AGENCYNAME", p.village.up(4).name, "DISTRICTID", p.village.up(3).id,
                    "FINYEAR", year, "TARFUND", money(tar), "ACTFUND", money(act)));
        }
        JSONObject page = page(rows, q.getInt("pageIndex", 1));
        ok(q, obj("pageInfo", page, "agencyList", villageList(agency, key == null && !page.getJSONArray("dataList").isEmpty()),
                "sumFundMap", obj("SUMACTFUND", money(actSum), "SUMTARFUND", money(tarSum)), "districtLink", link(agency)));
    }

    private Person personById(String id) {
        for (Person p : persons) {
            if (p.id.equals(id) || p.idcard.equalsIgnoreCase(id)) {
                return p;
            }
        }
        return null;
    }

    /**
     * queryPersonSPF: ?id=(person ID or ID number)&finYear=&pageIndex=&agencyId=&villageId=.
     * pageInfo = per fund, per year and month, NAME/VALUE lines. Everything comes on page 1.
     */
    private void personFunds(Req q) throws IOException {
        Person p = q.get("id") == null ? null : personById(q.get("id"));
        if (p == null) {
            fail(q, "未找到该人员");
            return;
        }
        String year = q.get("finYear");
        Map<JSONObject, JSONArray> byFund = new LinkedHashMap<>();
        if (q.getInt("pageIndex", 1) <= 1) {
            for (Grant g : sortedGrants()) {
                if (g.person != p || (year != null && !year.equals(g.year))) {
                    continue;
                }
                if (!byFund.containsKey(g.spf)) {
                    byFund.put(g.spf, new JSONArray());
                }
                JSONArray info = new JSONArray();
                info.add(obj("NAME", "应发金额（元）", "VALUE", money(g.tar), "DBCOLUMNNAME", "TARFUND"));
                info.add(obj("NAME", "实发金额（元）", "VALUE", money(g.act), "DBCOLUMNNAME", "ACTFUND"));
                info.add(obj("NAME", "发放时间", "VALUE", g.time, "DBCOLUMNNAME", "GRANTTIME"));
                info.add(obj("NAME", "发放状态", "VALUE", g.status, "DBCOLUMNNAME", "STATUS"));
                byFund.get(g.spf).add(obj("MONTH", String.valueOf(g.month), "FINYEAR", g.year, "INFO", info));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<JSONObject, JSONArray> e : byFund.entrySet()) {
            list.add(obj("SPFNAME", e.getKey().getString("SPFNAME"), "SPFINFO", e.getValue()));
        }
        ok(q, obj("pageInfo", list));
    }

    /** queryPersonInfo: ?queryKey=&pageIndex=: one row per grant of the matching persons. */
    private void nameQuery(Req q) throws IOException {
        String key = q.get("queryKey");
        if (key == null) {
            fail(q, "请输入姓名或身份证号");
            return;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Grant g : grantsByPlace()) {
            if (matches(g.person, key)) {
                JSONObject r = grantRow(g);
                r.put("ID", g.person.idcard);
                r.put("SPFROOTNAME", g.spf.getString("SPFNAME"));
                rows.add(r);
            }
        }
        ok(q, page(rows, q.getInt("pageIndex", 1)));
    }

    // ------------------------------------------------------------------ district trees

    private JSONObject tree(District d, int maxLevel, boolean codeInName) {
        JSONArray children = new JSONArray();
        if (d.level < maxLevel) {
            for (District c : d.children) {
                children.add(tree(c, maxLevel, codeInName));
            }
        }
        return obj("NAME", codeInName ? d.name + "[" + d.code + "]" : d.name, "DISTRICTID", d.id, "LEVELNO", d.level,
                "CODE", d.code, "SUPERGUID", d.parent == null ? null : d.parent.id, "CHILDREN", children);
    }

    /** getDistrict: ?districtId=: the district and two levels below, names carrying "[code]". */
    private void districtTwoLevels(Req q) throws IOException {
        District d = district(q, "districtId", root);
        if (d == null) {
            fail(q, "地区不存在");
            return;
        }
        ok(q, tree(d, d.level + 2, true));
    }

    /** getAllTowns (down to 乡/镇) and getAllDistrict (down to 村): ?districtId=. */
    private void districtTree(Req q, int maxLevel) throws IOException {
        District d = district(q, "districtId", root);
        if (d == null) {
            fail(q, "地区不存在");
            return;
        }
        ok(q, tree(d, maxLevel, false));
    }

    /** loadDistrictNew: ?levelNO=1|2|3&superId=: the 市, 区/县 or 乡/镇 under superId. */
    private void loadDistrictNew(Req q) throws IOException {
        int levelNo = q.getInt("levelNO", 0);
        District parent = district(q, "superId", root);
        if (levelNo < 1 || levelNo > 3 || parent == null) {
            fail(q, parent == null ? "地区不存在" : "级别错误");
            return;
        }
        JSONArray list = new JSONArray();
        for (District d : parent.descendants(levelNo + 1)) {
            list.add(obj("GUID", d.id, "NAME", d.name, "LEVELNO", d.level, "SUPERID", d.parent.id));
        }
        ok(q, obj("levelNO", levelNo, "index", 0, "districtInfo", list));
    }

    // ------------------------------------------------------------------ CMS columns and entries

    /** queryMenuList: the modules; result is an array (ColumnBean reads a list). */
    private void menuList(Req q) throws IOException {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("modules")) {
            JSONObject m = (JSONObject) o;
            list.add(obj("MODULEID", m.getString("MODULEID"), "MODULENAME", m.getString("MODULENAME"),
                    "TABLENAME", m.getString("TABLENAME"), "TYPECODE", m.getString("TYPECODE")));
        }
        ok(q, list);
    }

    /**
     * queryToList: ?moduleId=&tableName=&districtId=&level=&title=&ISPUBLISH=&queryKey=(VILLAGEID)
     * &pageIndex=. Newest first.
     */
    private void entryList(Req q) throws IOException {
        District d = district(q, "districtId", root);
        if (d == null) {
            fail(q, "地区不存在");
            return;
        }
        String module = q.get("moduleId"), table = q.get("tableName"), title = q.get("title");
        String publish = q.get("ISPUBLISH"), village = q.get("queryKey");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : entries.values()) {
            if ((module == null || module.equals(e.getString("MODULEID"))) && (table == null || table.equals(e.getString("TABLENAME")))
                    && (title == null || e.getString("TITLE").contains(title)) && (publish == null || publish.equals(e.getString("ISPUBLISH")))
                    && (village == null || village.equals(e.getString("VILLAGEID"))) && districts.get(e.getString("DISTRICTID")).isUnder(d)) {
                rows.add(obj("INFOID", e.getString("INFOID"), "MODULEID", e.getString("MODULEID"), "PAGEID", e.getString("PAGEID"),
                        "TITLE", e.getString("TITLE"), "PUBLISHDATE", e.getString("PUBLISHDATE"), "PUBLISHUSERNAME", e.getString("PUBLISHUSERNAME"),
                        "VILLAGEID", e.getString("VILLAGEID"), "VILLAGENAME", e.getString("VILLAGENAME"),
                        "ISAPP", e.getIntValue("ISAPP"), "ISPUBLISH", e.getString("ISPUBLISH")));
            }
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("PUBLISHDATE")).reversed());
        ok(q, obj("pageInfo", page(rows, q.getInt("pageIndex", 1))));
    }

    private JSONObject entryOf(Req q, String idParam) {
        JSONObject e = q.get(idParam) == null ? null : entries.get(q.get(idParam));
        String table = q.get("tableName");
        return e == null || (table != null && !table.equals(e.getString("TABLENAME"))) ? null : e;
    }

    /** queryToDetail: ?tableName=&infoId=: the entry with imageList and fileList. */
    private void entryDetail(Req q) throws IOException {
        JSONObject e = entryOf(q, "infoId");
        if (e == null) {
            fail(q, "信息不存在");
            return;
        }
        ok(q, e);
    }

    /** apptoDetail.do: ?PAGEID=&MODULEID=&INFOID=: the entry as an HTML page. */
    private void entryPage(Req q) throws IOException {
        JSONObject e = entryOf(q, "INFOID");
        if (e == null || (q.get("MODULEID") != null && !q.get("MODULEID").equals(e.getString("MODULEID")))
                || (q.get("PAGEID") != null && !q.get("PAGEID").equals(e.getString("PAGEID")))) {
            html(q, 404, "未找到", "<p>信息不存在</p>");
            return;
        }
        StringBuilder b = new StringBuilder("<h3>").append(esc(e.getString("TITLE"))).append("</h3><p>")
                .append(esc(e.getString("VILLAGENAME"))).append("  ").append(esc(e.getString("PUBLISHUSERNAME")))
                .append("  ").append(esc(e.getString("PUBLISHDATE"))).append("</p>");
        for (String line : e.getString("CONTENT").split("\n")) {
            b.append("<p>").append(esc(line)).append("</p>");
        }
        for (Object o : e.getJSONArray("imageList")) {
            b.append("<p><img width=\"100%\" src=\"/yscms/cms/pagemanage/imageFileServer/downloadImage.do?attachmentID=")
                    .append(esc(((JSONObject) o).getString("IMAGEID"))).append("\"></p>");
        }
        for (Object o : e.getJSONArray("fileList")) {
            JSONObject f = (JSONObject) o;
            b.append("<p>附件：<a href=\"/yscms/commons/fileserver/downloadFile.do?attachmentID=").append(esc(f.getString("ATTACHID")))
                    .append("\">").append(esc(f.getString("FILENAME"))).append("</a></p>");
        }
        html(q, 200, e.getString("TITLE"), b.toString());
    }

    /** The logged-in village leader of the token, or null after a failure reply. */
    private JSONObject leader(Req q) throws IOException {
        JSONObject u = userOf(q);
        if (u == null) {
            fail(q, "登录已失效，请重新登录");
        } else if (!"1".equals(u.getString("isVillageLeader"))) {
            fail(q, "无村务管理权限");
            u = null;
        }
        return u;
    }

    /** An entry of the leader's own village, or null after a failure reply. */
    private JSONObject ownEntry(Req q, JSONObject user, String id) throws IOException {
        JSONObject e = id == null ? null : entries.get(id);
        if (e == null) {
            fail(q, "信息不存在");
        } else if (!villageNamed(user.getString("VILLAGE")).id.equals(e.getString("VILLAGEID"))) {
            fail(q, "无权操作其他村的村务公开");
            e = null;
        }
        return e;
    }

    /** updateStatusCWGK: ?INFOID=&type=0 (revoke) | 1 (release) | -1 (delete)&tokenid=. */
    private void updateStatus(Req q) throws IOException {
        JSONObject u = leader(q);
        JSONObject e = u == null ? null : ownEntry(q, u, q.get("INFOID"));
        if (e == null) {
            return;
        }
        String type = q.get("type");
        if ("-1".equals(type)) {
            entries.remove(e.getString("INFOID"));
            ok(q, obj("INFOID", e.getString("INFOID"), "deleted", true));
        } else if ("0".equals(type) || "1".equals(type)) {
            e.put("ISPUBLISH", type);
            ok(q, obj("INFOID", e.getString("INFOID"), "ISPUBLISH", type));
        } else {
            fail(q, "操作类型错误");
        }
    }

    /**
     * saveCWGK (POST form): tokenid, INFOID (empty = new), TITLE, CONTENT, delImageIds,
     * delFileIds. A new entry belongs to the leader's village, unpublished, ISAPP 1.
     */
    private void saveEntry(Req q) throws IOException {
        JSONObject u = leader(q);
        if (u == null) {
            return;
        }
        String title = q.get("TITLE"), content = q.p.get("CONTENT") == null ? "" : q.p.get("CONTENT");
        if (title == null) {
            fail(q, "标题不能为空");
            return;
        }
        JSONObject e;
        if (q.get("INFOID") == null) {
            JSONObject module = null;
            for (Object o : data.getJSONArray("modules")) {
                if (VILLAGE_MODULE.equals(((JSONObject) o).getString("MODULEID"))) {
                    module = (JSONObject) o;
                }
            }
            String id = module.getString("prefix") + "N" + String.format("%04d", nextId++);
            e = entry(module, id, title, content, villageNamed(u.getString("VILLAGE")), u.getString("NAME"), dateFormat.format(new Date()));
            e.put("ISPUBLISH", "0");
            e.put("ISAPP", 1);
        } else {
            e = ownEntry(q, u, q.get("INFOID"));
            if (e == null) {
                return;
            }
            e.put("TITLE", title);
            e.put("CONTENT", content);
        }
        removeIds(e.getJSONArray("imageList"), "IMAGEID", q.get("delImageIds"));
        removeIds(e.getJSONArray("fileList"), "ATTACHID", q.get("delFileIds"));
        ok(q, obj("INFOID", e.getString("INFOID")));
    }

    private static void removeIds(JSONArray list, String key, String ids) {
        if (ids != null) {
            Set<String> drop = new HashSet<>(Arrays.asList(ids.split("\\s*,\\s*")));
            list.removeIf(o -> drop.contains(((JSONObject) o).getString(key)));
        }
    }

    /**
     * uploadCWGK (POST multipart, one part "file"): ?tokenid=&INFOID=&type=IMAGE|FILE. The bytes
     * are kept in memory and served by downloadImage.do / downloadFile.do.
     */
    private void upload(Req q) throws IOException {
        JSONObject u = leader(q);
        JSONObject e = u == null ? null : ownEntry(q, u, q.get("INFOID"));
        if (e == null) {
            return;
        }
        String type = q.get("type");
        Object[] part = multipart(q.body, q.header("Content-Type")).get("file");
        if (part == null || !("IMAGE".equals(type) || "FILE".equals(type))) {
            fail(q, part == null ? "没有上传文件" : "上传类型错误");
            return;
        }
        String name = (String) part[0], id;
        byte[] bytes = (byte[]) part[1];
        if ("IMAGE".equals(type)) {
            id = "IMG-U" + String.format("%04d", nextId++);
            images.put(id, bytes);
            e.getJSONArray("imageList").add(obj("INFOID", e.getString("INFOID"), "IMAGEID", id, "IMAGENAME", name));
        } else {
            id = "ATT-U" + String.format("%04d", nextId++);
            putFile(e, id, name == null ? id : name, bytes);
        }
        ok(q, obj("ID", id));
    }

    /** Parts of a multipart/form-data body: name to {filename, bytes}. */
    private static Map<String, Object[]> multipart(byte[] body, String contentType) {
        Map<String, Object[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) {
            return parts;
        }
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter may sit at the very start, without the leading CRLF.
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                parts.put(name.group(1), new Object[]{file.find() ? file.group(1) : null, Arrays.copyOfRange(body, headEnd + 4, next)});
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** downloadImage.do?attachmentID=: the picture's bytes. */
    private void downloadImage(Req q) throws IOException {
        byte[] b = q.get("attachmentID") == null ? null : images.get(q.get("attachmentID"));
        if (b == null) {
            send(q, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean jpeg = b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
        send(q, 200, jpeg ? "image/jpeg" : "image/png", b);
    }

    /** downloadFile.do?attachmentID=: the attachment's bytes, with its file name. */
    private void downloadFile(Req q) throws IOException {
        String id = q.get("attachmentID");
        byte[] b = id == null ? null : files.get(id);
        if (b == null) {
            send(q, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = fileNames.get(id), enc = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        q.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + enc + "\"; filename*=UTF-8''" + enc);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.startsWith("xls") ? "application/vnd.ms-excel" : ext.startsWith("doc") ? "application/msword"
                : ext.equals("pdf") ? "application/pdf" : ext.equals("txt") ? "text/plain; charset=UTF-8" : "application/octet-stream";
        send(q, 200, type, b);
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(argb >> 16);
                    raw.write(argb >> 8);
                    raw.write(argb);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        writeInt(out, content.length);
        out.write(t);
        out.write(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ------------------------------------------------------------------ messages

    /** The messages of an ID number: a notice per grant of that person, and the general notices. */
    private List<JSONObject> messages(String cardId) {
        List<JSONObject> list = new ArrayList<>();
        for (Grant g : grants) {
            if (g.person.idcard.equalsIgnoreCase(cardId)) {
                list.add(message(g));
            }
        }
        for (Object o : data.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            list.add(messageRow(n.getString("GUID"), n.getString("TITLE"), n.getString("DETAIL"), n.getString("CEARTETIME"), cardId));
        }
        list.sort(Comparator.comparing((JSONObject m) -> m.getString("CEARTETIME")).reversed());
        return list;
    }

    private JSONObject message(Grant g) {
        String fund = g.spf.getString("SPFNAME");
        JSONObject m = messageRow("MSG-" + g.id, g.year + "年" + g.month + "月" + fund + "发放通知",
                g.person.name + "：您" + g.year + "年" + g.month + "月的" + fund + "应发" + money(g.tar) + "元，实发"
                        + money(g.act) + "元，已于" + g.time + "发放到您的账户，请注意查收。", g.time + " 09:30:00", g.person.idcard);
        m.put("COLUMN1", fund);
        m.put("COLUMN2", g.year);
        m.put("COLUMN3", String.valueOf(g.month));
        m.put("COLUMN4", money(g.tar));
        m.put("COLUMN5", money(g.act));
        return m;
    }

    private JSONObject messageRow(String guid, String title, String detail, String time, String cardId) {
        JSONObject m = obj("GUID", guid, "TITLE", title, "DETAIL", detail, "CEARTETIME", time, "CARDID", cardId,
                "ISREAD", readMessages.contains(guid) ? "1" : "0", "STATUS", "1");
        for (int i = 1; i <= 10; i++) {
            m.put("COLUMN" + i, null);
        }
        return m;
    }

    /** listDocumentByCardId: ?cardId=&pageIndex=: newest first, ISREAD "0"/"1". */
    private void messageList(Req q) throws IOException {
        if (q.get("cardId") == null) {
            fail(q, "缺少身份证号");
            return;
        }
        ok(q, page(messages(q.get("cardId")), q.getInt("pageIndex", 1)));
    }

    /** getDocumentByGuid: ?guid=: the message, which is marked read from now on. */
    private void messageDetail(Req q) throws IOException {
        String guid = q.get("guid");
        JSONObject found = null;
        if (guid != null && guid.startsWith("MSG-")) {
            for (Grant g : grants) {
                if (guid.equals("MSG-" + g.id)) {
                    found = message(g);
                }
            }
        } else if (guid != null) {
            for (Object o : data.getJSONArray("notices")) {
                JSONObject n = (JSONObject) o;
                if (guid.equals(n.getString("GUID"))) {
                    found = messageRow(guid, n.getString("TITLE"), n.getString("DETAIL"), n.getString("CEARTETIME"), null);
                }
            }
        }
        if (found == null) {
            fail(q, "未找到该消息");
            return;
        }
        readMessages.add(guid);
        found.put("ISREAD", "1");
        ok(q, found);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Stand-in for the app maker's Cocoin backend (which cannot be had here), for local runs and tests:
 * the endpoint logic behind CocoinServer. Catalog rows come from catalog.json; per-user state (coins,
 * coin history, coupons, profile, certification, missions, withdrawal) is kept in memory, keyed by the
 * "sub" claim of the Firebase ID token the app sends as Authorization. All calls run one at a time.
 */
package com.zaldador.cocoin.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Backend {
    static final class Req {
        final String method, path, token;
        final Map<String, String> query;
        final JSONObject body;

        Req(String method, String path, Map<String, String> query, JSONObject body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        String q(String key) {
            return query.get(key);
        }
    }

    static final class Reply {
        final int status;
        final JSONObject body;

        Reply(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    static final class Fail extends RuntimeException {
        final int status;
        final JSONObject body;

        Fail(int status, JSONObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** One line of a user's coin history; spending is a negative amount in group "use". */
    static final class Entry {
        final int id, amount;
        final String group, title;
        final long at;
        final boolean store;

        Entry(int id, String group, String title, int amount, long at, boolean store) {
            this.id = id;
            this.group = group;
            this.title = title;
            this.amount = amount;
            this.at = at;
            this.store = store;
        }
    }

    static final class Coupon {
        int id, logId;
        boolean free;
        String code, title, company, imageKey, explain, where, expired;
    }

    static final class User {
        final String uid, cocoinId;
        String federation, tokenName, tokenEmail, name, email, gender, year, region, gcmId, adid, phone, referrer;
        String pendingNumber, pendingCode;
        boolean profileSaved, withdrawn;
        long certifiedAt, pendingAt;
        int invites;
        final List<Long> codeTimes = new ArrayList<>();
        final List<Entry> history = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final Map<Integer, JSONObject> adLog = new HashMap<>();     // ad id -> cpi installed / cpp coupon taken
        final Set<Integer> cpiClicks = new HashSet<>();
        final Map<String, List<Long>> credits = new HashMap<>();   // "ad:1", "contents:101" -> lock-screen credits
        final Map<Integer, String> attended = new HashMap<>();      // attendance mission -> last date
        final Map<Integer, String> claimed = new HashMap<>();       // recommendation mission -> claim time

        User(String uid, String cocoinId) {
            this.uid = uid;
            this.cocoinId = cocoinId;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long DAY = 86_400_000L;
    private static final List<String> TYPES = Arrays.asList("cpc", "cpm", "cpi", "cpp");

    private final JSONObject catalog, settings;
    private final Map<String, User> users = new HashMap<>(), byId = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, Integer> sold = new HashMap<>(), hits = new HashMap<>(), clicks = new HashMap<>();
    private final Map<Integer, List<JSONObject>> replies = new HashMap<>();
    private final Map<Integer, Set<String>> joiners = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    Backend(Path catalogFile) {
        JSONObject c;
        try {
            c = parse(new String(Files.readAllBytes(catalogFile), StandardCharsets.UTF_8));
        } catch (Exception e) {
            c = null;
        }
        if (c == null) throw new IllegalStateException("cannot read catalog " + catalogFile.toAbsolutePath());
        catalog = c;
        settings = c.optJSONObject("settings") != null ? c.optJSONObject("settings") : new JSONObject();
    }

    synchronized String lastCode(String number) {
        return number == null ? null : lastCodes.get(number.replaceAll("[^0-9]", ""));
    }

    /** The terms and policy pages the app shows in its web view: a title line, then the text. */
    synchronized String page(String name) {
        JSONObject pages = catalog.optJSONObject("pages");
        return pages == null ? null : pages.optString(name, null);
    }

    synchronized String cocoinId(String uid) {
        User u = users.get(uid);
        return u == null ? null : u.cocoinId;
    }

    synchronized String gcmId(String uid) {
        User u = users.get(uid);
        return u == null ? null : u.gcmId;
    }

    synchronized Reply handle(Req r) {
        try {
            return route(r);
        } catch (Fail f) {
            return new Reply(f.status, f.body);
        }
    }

    private Reply route(Req r) {
        StringBuilder key = new StringBuilder(r.method).append(' ');
        int id = -1;
        String[] seg = r.path.split("/");
        for (int i = 0; i < seg.length; i++) {
            boolean number = seg[i].matches("\\d{1,9}");
            if (number) id = Integer.parseInt(seg[i]);
            key.append(i > 0 ? "/" : "").append(number ? "#" : seg[i]);
        }
        switch (key.toString()) {
            case "POST login": return login(r);
            case "POST more/version": return version(r);
            case "GET more/info": return info(me(r));
            case "POST more/info": return saveInfo(me(r), r.body);
            case "GET more/withdraw": return balanceForWithdraw(me(r));
            case "POST more/withdraw": me(r).withdrawn = true; return ok(o("withdrawn", true));
            case "POST account/gcm-token": return gcmToken(r);
            case "GET ad": return ads(r);
            case "GET board/faq": return board(r, "faq");
            case "GET board/notice": return board(r, "notices");
            case "GET coin": return coin(me(r));
            case "POST coin/activity": return activity(r);
            case "POST coin/v2/activity": return logs(r);
            case "POST coin/recommend": return recommend(r);
            case "GET contents/v2": return contents(r, 10);
            case "GET contents": return contents(r, Integer.MAX_VALUE);
            case "POST contents/v2/hit": return hit(r);
            case "GET coupon/gift/#": return gift(r, id);
            case "GET coupon/purchase": return coupons(r, false);
            case "GET coupon/free": return coupons(r, true);
            case "GET coupon/purchase/#": return couponDetail(r, false, id);
            case "GET coupon/free/#": return couponDetail(r, true, id);
            case "DELETE coupon/purchase/#": return deleteCoupon(r, false, id);
            case "DELETE coupon/free/#": return deleteCoupon(r, true, id);
            case "GET dashboard": return dashboard(r);
            case "GET dashboard/click/#": return click(r, id);
            case "GET display": return display(r);
            case "GET event": return events(r);
            case "GET event/#": return event(r, id);
            case "POST event": return reply(r);
            case "GET mission": return missions(r);
            case "POST mission/attendance": return claim(r, true);
            case "POST mission/recommendation": return claim(r, false);
            case "GET certification": return issueCode(r, false);
            case "GET certification/v4": return issueCode(r, true);
            case "POST certification": return checkCode(r, false);
            case "POST certification/v4": return checkCode(r, true);
            case "GET store/googlePlay": return storeList(r, "googlePlay");
            case "GET store/telecom": return storeList(r, "telecom");
            case "GET store/cashout/paypal": return storeList(r, "paypal");
            case "GET store/googlePlay/#": return storeDetail(r, "googlePlay", id);
            case "GET store/telecom/#": return storeDetail(r, "telecom", id);
            case "GET store/cashout/#": return storeDetail(r, "paypal", id);
            case "POST store/googlePlay": return buy(r, "googlePlay");
            case "POST store/telecom": return buy(r, "telecom");
            case "POST store/cashout": return buy(r, "paypal");
            default: throw fail(404, "not found");
        }
    }

    // ---- JSON and small helpers (org.json as on Android: put/get throw checked JSONException) ----

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject put(JSONObject j, String key, Object value) {
        try {
            j.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            throw new IllegalArgumentException(key, e);
        }
        return j;
    }

    private static String s(JSONObject j, String key) {
        return j == null || j.isNull(key) ? null : j.optString(key);
    }

    private static int num(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static int num(JSONObject j, String key) {
        return num(s(j, key), -1);
    }

    private static List<JSONObject> rows(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optJSONObject(i));
        return list;
    }

    private static JSONArray slice(List<?> rows, int offset, int limit) {
        JSONArray a = new JSONArray();
        for (int i = Math.max(0, offset); i < rows.size() && i - offset < limit; i++) a.put(rows.get(i));
        return a;
    }

    private static JSONArray page(List<?> rows, Req r, int defaultLimit) {
        return slice(rows, num(r.q("offset"), 0), num(r.q("limit"), defaultLimit));
    }

    private static Fail fail(int status, String message) {
        return new Fail(status, o("message", message));
    }

    private static Reply ok(JSONObject body) {
        return new Reply(200, body);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String plusDays(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    private static int todayCount(List<Long> times) {
        int n = 0;
        for (long t : times) if (day(t).equals(LocalDate.now())) n++;
        return n;
    }

    private static boolean active(JSONObject row) {
        String t = today();
        return t.compareTo(row.optString("startDate", "0000")) >= 0 && t.compareTo(row.optString("endDate", "9999")) <= 0;
    }

    private JSONObject find(String list, int id) {
        for (JSONObject row : rows(catalog.optJSONArray(list))) if (row.optInt("id", -1) == id) return row;
        return null;
    }

    private static String typeOf(JSONObject ad) {
        for (String t : TYPES) if (!ad.isNull(t)) return t;
        return "";
    }

    private JSONObject ad(int id, String type) {
        JSONObject ad = find("ads", id);
        if (ad == null || !type.equals(typeOf(ad))) throw fail(404, "no such " + type + " ad: " + id);
        return ad;
    }

    /** The ad row as the app reads it: the sub-object carries ad_id, plus this user's activity log. */
    private JSONObject adJson(JSONObject ad, User u) {
        JSONObject a = parse(ad.toString());
        put(a.optJSONObject(typeOf(ad)), "ad_id", ad.optInt("id"));
        if (u != null) put(a, "adactivitylog", u.adLog.get(ad.optInt("id")));
        return a;
    }

    private JSONObject contentJson(JSONObject c) {
        return put(parse(c.toString()), "hit", hits.getOrDefault(c.optInt("id"), 0));
    }

    // ---- users and coins ----

    private User me(Req r) {
        JSONObject c = claims(r.token);
        if (c == null) throw fail(401, "unauthorized");
        User u = user(c, null);
        if (u.withdrawn) throw fail(401, "unauthorized");
        return u;
    }

    /** Claims of an unsigned JWT-shaped Firebase ID token: base64url(header).base64url(claims).[signature] */
    private static JSONObject claims(String token) {
        if (token == null) return null;
        String t = token.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        String[] part = t.split("\\.");
        if (part.length < 2) return null;
        try {
            String seg = part[1].replace('+', '-').replace('/', '_').replace("=", "");
            JSONObject c = parse(new String(Base64.getUrlDecoder().decode(seg), StandardCharsets.UTF_8));
            return c == null || s(c, "sub") == null || s(c, "sub").isEmpty() ? null : c;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private User user(JSONObject claims, String federation) {
        String uid = s(claims, "sub");
        User u = users.get(uid);
        if (u == null) {
            u = new User(uid, newCocoinId(uid));
            u.federation = federation != null ? federation : "facebook.com".equals(s(claims, "provider")) ? "f" : "g";
            users.put(uid, u);
            byId.put(u.cocoinId, u);
        }
        if (s(claims, "name") != null) u.tokenName = s(claims, "name");
        if (s(claims, "email") != null) u.tokenEmail = s(claims, "email");
        return u;
    }

    /** Six letters and digits (what RecommendationActivity2 accepts), the same for the same uid. */
    private String newCocoinId(String uid) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int n = 0; ; n++) {
            long x = ((uid + "#" + n).hashCode() * 0x9E3779B97F4A7C15L) >>> 34;
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++, x /= 32) b.append(abc.charAt((int) (x % 32)));
            if (!byId.containsKey(b.toString())) return b.toString();
        }
    }

    private static String name(User u) {
        return u.name != null ? u.name : u.tokenName;
    }

    private static String email(User u) {
        return u.email != null ? u.email : u.tokenEmail;
    }

    private Entry add(User u, String group, String title, int amount, boolean store) {
        Entry e = new Entry(++seq, group, title, amount, System.currentTimeMillis(), store);
        if (amount != 0) u.history.add(e);
        return e;
    }

    private static int balance(User u) {
        int b = 0;
        for (Entry e : u.history) b += e.amount;
        return b;
    }

    private static int sum(User u, String group) {
        int b = 0;
        for (Entry e : u.history) if (e.group.equals(group)) b += e.amount;
        return b;
    }

    private static boolean recentlyCertified(User u) {
        return u.certifiedAt > 0 && System.currentTimeMillis() - u.certifiedAt < 30 * DAY;
    }

    /** A lock-screen style credit, within the row's per-day count and minutes-between limits. */
    private boolean lockCredit(User u, String key, JSONObject limits, int amount, String title) {
        List<Long> times = u.credits.computeIfAbsent(key, k -> new ArrayList<>());
        long now = System.currentTimeMillis();
        int limit = limits == null ? 0 : limits.optInt("limitSavingCount");
        int every = limits == null ? 0 : limits.optInt("savingInterval");
        if (amount <= 0 || limit > 0 && todayCount(times) >= limit
                || every > 0 && !times.isEmpty() && now - times.get(times.size() - 1) < every * 60_000L) return false;
        times.add(now);
        add(u, "cpc", title, amount, false);
        return true;
    }

    // ---- login, version, profile ----

    private Reply login(Req r) {
        JSONObject c = claims(s(r.body, "access_token"));
        if (c == null) throw fail(404, "no account for this token");
        String fed = s(r.body, "federation");
        if (!"g".equals(fed) && !"f".equals(fed)) fed = "facebook.com".equals(s(c, "provider")) ? "f" : "g";
        User u = users.get(s(c, "sub"));
        if (u != null && u.withdrawn) throw fail(406, "withdrawn account");
        String mail = u != null ? email(u) : s(c, "email");
        User other = u != null && !fed.equals(u.federation) ? u : null;
        for (User x : users.values())
            if (other == null && x != u && !x.withdrawn && !fed.equals(x.federation) && (mail != null && !mail.isEmpty()
                    && mail.equalsIgnoreCase(email(x)) || x.adid != null && x.adid.equals(s(r.body, "adid")))) other = x;
        if (other != null)
            throw new Fail(400, o("code_federation", other.federation.equals("f") ? "003001" : "003002",
                    "email", email(other) == null ? "" : email(other)));
        u = user(c, fed);
        u.gcmId = s(r.body, "gcm_id");
        u.adid = s(r.body, "adid");
        return ok(o("cocoinId", u.cocoinId));
    }

    private Reply version(Req r) {
        String v = s(r.body, "version");
        if (v == null || v.isEmpty()) throw fail(400, "version required");
        String latest = settings.optString("latestVersion", "1.0"), minimum = settings.optString("minimumVersion", latest);
        return ok(o("version", latest, "updateType", compare(v, latest) >= 0 ? "a" : compare(v, minimum) >= 0 ? "b" : "c"));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i].replaceAll("\\D", ""), 0) : 0, q = i < y.length ? num(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private Reply info(User u) {
        JSONArray codes = new JSONArray(), labels = new JSONArray();
        for (JSONObject g : rows(catalog.optJSONArray("regions"))) {
            codes.put(g.optString("code"));
            labels.put(g.optString("label"));
        }
        return ok(o("id", u.cocoinId, "code", codes, "codeRegion", labels, "isCheckWithinOneMonth", recentlyCertified(u),
                "check", u.certifiedAt > 0, "phone", u.phone, "email", email(u), "name", name(u), "code_region", u.region,
                "gender", u.gender, "year", u.year));
    }

    private Reply saveInfo(User u, JSONObject b) {
        String gender = s(b, "gender"), year = s(b, "year"), code = s(b, "code"), mail = s(b, "email");
        if (gender != null && !gender.matches("[mf]")) throw fail(400, "gender must be m or f");
        if (year != null && (num(year, 0) < 1900 || num(year, 0) > LocalDate.now().getYear())) throw fail(400, "invalid year");
        boolean known = code == null;
        for (JSONObject g : rows(catalog.optJSONArray("regions"))) known |= g.optString("code").equals(code);
        if (!known) throw fail(400, "unknown region code");
        if (mail != null && !mail.isEmpty() && !mail.contains("@")) throw fail(400, "invalid email");
        if (s(b, "name") != null) u.name = s(b, "name");
        if (mail != null) u.email = mail;
        if (gender != null) u.gender = gender;
        if (year != null) u.year = year;
        if (code != null) u.region = code;
        if (u.profileSaved) return new Reply(208, o("coin", balance(u)));
        u.profileSaved = true;
        add(u, "offerwall", "Profile completed", settings.optInt("profileReward"), false);
        return ok(o("coin", balance(u)));
    }

    private Reply balanceForWithdraw(User u) {
        int held = 0;
        for (Coupon c : u.coupons) if (c.expired.compareTo(today()) >= 0) held++;
        return ok(o("coin", balance(u), "coupons", held));
    }

    private Reply gcmToken(Req r) {
        User u = me(r);
        String token = s(r.body, "gcmId");
        if (token == null || token.isEmpty()) throw fail(400, "gcmId required");
        u.gcmId = token;
        return ok(o("gcmId", token));
    }

    // ---- coins ----

    private Reply coin(User u) {
        JSONArray installs = new JSONArray(), bought = new JSONArray();
        int saved = 0, used = 0, old = 0;
        long cut = System.currentTimeMillis() - 335 * DAY;
        for (Entry e : u.history) {
            if (e.amount > 0) saved += e.amount;
            else used -= e.amount;
            if (e.amount > 0 && e.at < cut) old += e.amount;
            if (e.group.equals("cpi")) installs.put(o("ad_title", e.title, "coin", e.amount));
            if (e.group.equals("use")) bought.put(o("title", e.title, "price", -e.amount));
        }
        int balance = balance(u);
        JSONObject coin = o("coin", balance, "saveCoin", saved, "cpcCoin", sum(u, "cpc"), "cpaCoin", sum(u, "cpa"),
                "cpiCoin", sum(u, "cpi"), "inviteCoin", sum(u, "invite"), "eventCoin", sum(u, "event"), "useCoin", used,
                "offerwallCoin", sum(u, "offerwall"));
        // coins earned eleven months ago or more and not spent yet expire at the start of next month
        return ok(o("coin", coin, "expiredCoin", Math.max(0, Math.min(old - used, balance)),
                "expiredDate", LocalDate.now().withDayOfMonth(1).plusMonths(1).toString(), "cpiList", installs, "purchaseList", bought));
    }

    /** Lock-screen logs are only counted: the app sends them withoutCoin, its coins come from coin/activity. */
    private Reply logs(Req r) {
        me(r);
        int count = 0;
        for (String kind : new String[] {"exposeLogs", "unlockLogs", "landingLogs"}) {
            JSONArray a = r.body.optJSONArray(kind);
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject item = a.optJSONObject(i);
                boolean content = item != null && !item.isNull("contents_id");
                if (item == null || !content && item.isNull("ad_id")) throw fail(400, kind + " entry without contents_id or ad_id");
                int id = num(item, content ? "contents_id" : "ad_id");
                if (find(content ? "contents" : "ads", id) == null) throw fail(404, "unknown " + (content ? "contents_id " : "ad_id ") + id);
                count++;
            }
        }
        return ok(o("logs", count));
    }

    /** 201 = done now (coins or coupon given), 208 = already done or limit reached. */
    private Reply activity(Req r) {
        User u = me(r);
        String type = String.valueOf(s(r.body, "type"));
        boolean content = type.equals("contents");
        int id = num(r.body, content ? "contents_id" : "ad_id");
        if (id < 0) throw fail(400, (content ? "contents_id" : "ad_id") + " required");
        long now = System.currentTimeMillis();
        boolean unlock = "true".equals(s(r.body, "isUnlock"));
        // an unlock of any item pays its lockingReward; landings pay on pages only
        if (content || unlock || type.equals("cpc") || type.equals("cpm")) {
            JSONObject row = content ? find("contents", id) : ad(id, type);
            if (row == null) throw fail(404, "no such contents: " + id);
            boolean paid = lockCredit(u, (content ? "contents:" : "ad:") + id, content ? row : row.optJSONObject(type),
                    row.optInt(unlock ? "lockingReward" : "landingReward"), row.optString("title"));
            return new Reply(paid ? 201 : 208, o("coin", balance(u)));
        }
        if (!type.equals("cpi") && !type.equals("cpp")) throw fail(400, "unknown type: " + type);
        JSONObject ad = ad(id, type);
        if (u.adLog.containsKey(id)) return new Reply(208, o("coin", balance(u)));
        if (type.equals("cpi")) {
            if (!"true".equals(s(r.body, "isFinished"))) return new Reply(u.cpiClicks.add(id) ? 201 : 208, o("coin", balance(u)));
            add(u, "cpi", ad.optString("title"), ad.optInt("landingReward"), false);
            u.adLog.put(id, o("type", "install", "createdAt", time(now)));
            return new Reply(201, o("coin", balance(u)));
        }
        JSONObject cpp = ad.optJSONObject("cpp");
        int price = num(s(cpp, "price"), 0);
        if (price > balance(u)) throw fail(400, "c");
        add(u, "use", ad.optString("title"), -price, false);
        Coupon c = coupon(u, true, ad.optString("title"), s(cpp, "couponOffice"), s(cpp, "thumbnailImagekey"), s(cpp, "explain"),
                s(cpp, "whereToUse"), cpp.optInt("validDays", 30), 0);
        u.adLog.put(id, o("type", "coupon", "createdAt", time(now), "couponId", c.id));
        return new Reply(201, o("couponId", c.id, "coin", balance(u)));
    }

    private Reply recommend(Req r) {
        User u = me(r);
        String id = s(r.body, "recommendee");
        User ref = id == null ? null : byId.get(id.trim().toUpperCase());
        if (ref == null || ref.withdrawn) throw fail(400, "unknown recommendee");
        if (ref == u) throw fail(400, "you cannot recommend yourself");
        if (u.referrer != null) throw fail(400, "a recommendee was already entered");
        u.referrer = ref.cocoinId;
        ref.invites++;
        int reward = settings.optInt("recommendReward");
        add(u, "invite", "Recommended " + ref.cocoinId, reward, false);
        add(ref, "invite", "Invited " + u.cocoinId, reward, false);
        return ok(o("coin", balance(u)));
    }

    // ---- ads, contents, lock screen, home ----

    private Reply ads(Req r) {
        User u = me(r);
        String type = r.q("adType");
        if (!TYPES.contains(type)) throw fail(400, "unknown adType");
        JSONArray data = new JSONArray();
        for (JSONObject ad : rows(catalog.optJSONArray("ads"))) if (active(ad) && type.equals(typeOf(ad))) data.put(adJson(ad, u));
        return ok(o("data", data, "user_isSave", u.profileSaved ? "y" : "n"));
    }

    private Reply contents(Req r, int defaultLimit) {
        me(r);
        String title = r.q("title") == null ? "" : r.q("title").trim().toLowerCase(), category = r.q("code_category");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : rows(catalog.optJSONArray("contents")))
            if ((category == null || category.isEmpty() || category.equals(s(c, "code_category")))
                    && (c.optString("title").toLowerCase().contains(title) || c.optString("subTitle").toLowerCase().contains(title)))
                found.add(contentJson(c));
        JSONObject res = o("data", page(found, r, defaultLimit), "recordsTotal", String.valueOf(found.size()),
                "admobRate", settings.optDouble("admobRate", 0));
        if ("true".equals(r.q("hasAd"))) {
            JSONArray ads = new JSONArray();
            for (JSONObject ad : rows(catalog.optJSONArray("ads"))) if (active(ad) && typeOf(ad).equals("cpc")) ads.put(adJson(ad, null));
            put(res, "adData", o("data", ads));
        }
        if ("true".equals(r.q("hasBanner"))) {
            JSONArray banners = new JSONArray();
            for (JSONObject b : rows(catalog.optJSONArray("contentBanners"))) {
                JSONObject c = find("contents", b.optInt("contentId"));
                if (c != null) banners.put(o("id", c.optInt("id"), "title", s(c, "title"), "imageKey", s(b, "imageKey"), "landingUrl", s(c, "landingUrl")));
            }
            put(res, "contentsBannerData", o("data", banners));
        }
        return ok(res);
    }

    private final Map<Integer, Integer> adHits = new HashMap<>();

    synchronized int adHits(int id) {
        return adHits.getOrDefault(id, 0);
    }

    /** A content's id, or the ad id of a house ad that contents() put into the list (an active cpc ad). */
    private Reply hit(Req r) {
        me(r);
        int id = num(r.body, "id");
        boolean content = find("contents", id) != null;
        if (!content && !active(ad(id, "cpc"))) throw fail(404, "no such cpc ad: " + id);
        Map<Integer, Integer> count = content ? hits : adHits;
        count.merge(id, 1, Integer::sum);
        return ok(o("id", id, "hit", count.get(id)));
    }

    /** The lock-screen schedule: active ads not yet done by this user (and matching the profile) and lock-screen contents. */
    private Reply display(Req r) {
        User u = me(r);
        JSONArray list = new JSONArray();
        int sid = 0;
        for (JSONObject ad : rows(catalog.optJSONArray("ads"))) {
            sid++;
            if (active(ad) && !u.adLog.containsKey(ad.optInt("id")) && targets(u, ad)) list.put(schedule(u, ad, sid, false));
        }
        for (JSONObject c : rows(catalog.optJSONArray("contents"))) {
            sid++;
            if (active(c) && c.optBoolean("lockscreen")) list.put(schedule(u, c, sid, true));
        }
        return ok(o("list", list, "admobRate", settings.optDouble("admobRate", 0)));
    }

    private JSONObject schedule(User u, JSONObject row, int sid, boolean content) {
        int id = row.optInt("id");
        List<Long> times = u.credits.getOrDefault((content ? "contents:" : "ad:") + id, Collections.emptyList());
        JSONObject limits = content ? row : row.optJSONObject(typeOf(row));
        int limit = limits.optInt("limitSavingCount"), count = todayCount(times);
        JSONObject e = o("id", sid, "ad", content ? null : adJson(row, null), "content", content ? contentJson(row) : null,
                "startDate", row.optString("startDate", today()), "endDate", row.optString("endDate", plusDays(30)),
                "displayStartTime", row.optString("displayStartTime", "00:00"), "displayEndTime", row.optString("displayEndTime", "23:59"),
                "savingCount", count, "isExceededDailyCap", limit > 0 && count >= limit,
                "lastCreatedAt", times.isEmpty() ? null : time(times.get(times.size() - 1)));
        return put(e, content ? "contents_id" : "ad_id", id);
    }

    private static boolean targets(User u, JSONObject ad) {
        String gender = s(ad, "targetGender");
        if (gender != null && !gender.isEmpty() && u.gender != null && !gender.equals(u.gender)) return false;
        int age = LocalDate.now().getYear() - num(u.year, LocalDate.now().getYear() - 30);
        return age >= ad.optInt("targetMinAge", 0) && age <= ad.optInt("targetMaxAge", 200);
    }

    private Reply dashboard(Req r) {
        User u = me(r);
        JSONArray banners = new JSONArray();
        for (JSONObject b : rows(catalog.optJSONArray("banners")))
            banners.put(o("id", b.optInt("id"), "imageKey", s(b, "imageKey"), "type", s(b, "type"), "URI", s(b, "URI"),
                    "URL", s(b, "URL"), "clicks", clicks.getOrDefault(b.optInt("id"), 0)));
        return ok(o("coin", String.valueOf(balance(u)), "banner", banners));
    }

    private Reply click(Req r, int id) {
        me(r);
        if (find("banners", id) == null) throw fail(404, "no such banner: " + id);
        clicks.merge(id, 1, Integer::sum);
        return ok(o("id", id, "clicks", clicks.get(id)));
    }

    private Reply board(Req r, String list) {
        me(r);
        List<JSONObject> all = rows(catalog.optJSONArray(list));
        return ok(o("data", page(all, r, 15), "recordsTotal", all.size()));
    }

    // ---- events and missions ----

    private JSONObject eventJson(JSONObject e) {
        int joined = joiners.getOrDefault(e.optInt("id"), Collections.emptySet()).size();
        return put(parse(e.toString()), "participants", e.optInt("participants") + joined);
    }

    private Reply events(Req r) {
        me(r);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject e : rows(catalog.optJSONArray("events"))) all.add(eventJson(e));
        int size = settings.optInt("eventPageSize", 10);
        return ok(o("rows", slice(all, Math.max(0, num(r.q("page"), 0)) * size, size), "count", all.size()));
    }

    private Reply event(Req r, int id) {
        me(r);
        JSONObject e = find("events", id);
        if (e == null) throw fail(404, "no such event: " + id);
        List<JSONObject> all = new ArrayList<>(replies.getOrDefault(id, Collections.emptyList()));
        Collections.reverse(all);
        int size = settings.optInt("eventPageSize", 10);
        return ok(o("event", eventJson(e), "eventReply", slice(all, Math.max(0, num(r.q("page"), 0)) * size, size), "count", all.size()));
    }

    /** A reply; the first reply of a user to an event adds a participant and pays the event's reward. */
    private Reply reply(Req r) {
        User u = me(r);
        JSONObject e = find("events", num(r.body, "id"));
        String text = s(r.body, "contents");
        if (e == null) throw fail(400, "no such event");
        if (text == null || text.trim().isEmpty()) throw fail(400, "empty reply");
        if (!active(e)) throw fail(400, "the event is closed");
        int id = e.optInt("id");
        String nickname = name(u) != null && !name(u).isEmpty() ? name(u) : "User " + u.cocoinId;
        replies.computeIfAbsent(id, k -> new ArrayList<>()).add(o("nickname", nickname, "contents", text.trim(),
                "createdAt", time(System.currentTimeMillis())));
        if (joiners.computeIfAbsent(id, k -> new HashSet<>()).add(u.uid)) add(u, "event", e.optString("title"), e.optInt("reward"), false);
        return ok(o("participants", eventJson(e).optInt("participants"), "coin", balance(u)));
    }

    private JSONObject missionJson(User u, JSONObject m) {
        String type = m.optString("code_type");
        int id = m.optInt("id");
        boolean attendance = type.contains("007001"), invite = !attendance && type.contains("00701");
        int progress = attendance ? 100 : invite ? Math.min(100, u.invites * 100 / Math.max(1, m.optInt("goal", 1))) : 0;
        String done = attendance ? (today().equals(u.attended.get(id)) ? u.attended.get(id) : null) : u.claimed.get(id);
        return o("id", id, "title", s(m, "title"), "contents", s(m, "contents"), "reward", m.optInt("reward"), "code_type", type,
                "imageKey", s(m, "imageKey"), "progress", progress, "alpha", done == null ? 1.0 : 0.5,
                "missionlog", done == null ? null : o("createdAt", done));
    }

    private Reply missions(Req r) {
        User u = me(r);
        JSONArray a = new JSONArray();
        for (JSONObject m : rows(catalog.optJSONArray("missions"))) a.put(missionJson(u, m));
        return ok(o("rows", a));
    }

    private Reply claim(Req r, boolean attendance) {
        User u = me(r);
        JSONObject m = find("missions", num(r.body, "mission_id"));
        String type = m == null ? "" : m.optString("code_type");
        if (attendance ? !type.contains("007001") : type.contains("007001") || !type.contains("00701"))
            throw fail(400, "no such " + (attendance ? "attendance" : "recommendation") + " mission");
        JSONObject state = missionJson(u, m);
        if (!state.isNull("missionlog")) return new Reply(208, o("coin", balance(u)));
        if (state.optInt("progress") < 100) throw fail(400, "mission not complete");
        if (attendance) u.attended.put(m.optInt("id"), today());
        else u.claimed.put(m.optInt("id"), time(System.currentTimeMillis()));
        add(u, "event", m.optString("title"), m.optInt("reward"), false);
        return new Reply(201, o("coin", balance(u)));
    }

    // ---- phone certification ----

    /** Issues a 6-digit code. 400 "s" bad number, "f" verified within a month (v4), "d" day limit, "m" once a minute. */
    private Reply issueCode(Req r, boolean v4) {
        User u = me(r);
        String number = r.q("number") == null ? "" : r.q("number").trim(), digits = number.replaceAll("[^0-9]", "");
        if (digits.length() < 7 || digits.length() > 15) throw fail(400, "s");
        long now = System.currentTimeMillis();
        if (v4 && recentlyCertified(u)) throw fail(400, "f");
        if (todayCount(u.codeTimes) >= settings.optInt("certDailyLimit", 5)) throw fail(400, "d");
        if (!u.codeTimes.isEmpty() && now - u.codeTimes.get(u.codeTimes.size() - 1) < 60_000L) throw fail(400, "m");
        String code = String.format("%06d", random.nextInt(1_000_000));
        u.codeTimes.add(now);
        u.pendingNumber = number;
        u.pendingCode = code;
        u.pendingAt = now;
        lastCodes.put(digits, code);
        System.out.println("[cocoin-server] verification code for " + number + ": " + code);
        return ok(o("number", number, "expiresIn", settings.optInt("certCodeSeconds", 180)));
    }

    private Reply checkCode(Req r, boolean v4) {
        User u = me(r);
        String code = s(r.body, "authenticationNumber"), mail = s(r.body, "email");
        if (u.pendingCode == null || System.currentTimeMillis() - u.pendingAt > settings.optInt("certCodeSeconds", 180) * 1000L)
            throw fail(400, "no valid code, request a new one");
        if (code == null || !code.trim().equals(u.pendingCode)) throw fail(400, "wrong code");
        u.phone = u.pendingNumber;
        u.certifiedAt = System.currentTimeMillis();
        u.pendingCode = null;
        if (!v4 && mail != null && mail.contains("@") && email(u) == null) u.email = mail;
        return ok(o("check", true, "phone", u.phone));
    }

    // ---- store and coupons ----

    private int stock(JSONObject item) {
        return item.optInt("stock") - sold.getOrDefault(item.optInt("id"), 0);
    }

    private Reply storeList(Req r, String kind) {
        me(r);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject it : rows(catalog.optJSONArray(kind))) {
            int id = it.optInt("id"), price = it.optInt("price");
            if (kind.equals("paypal")) all.add(o("id", id, "title", s(it, "title"), "imageKey", s(it, "imageKey"), "price", String.valueOf(price)));
            else if (kind.equals("telecom")) all.add(o("id", id, "companyName", s(it, "companyName"), "title", s(it, "title"),
                    "imageKey", s(it, "imageKey"), "coin", price));
            else all.add(o("id", id, "companyName", s(it, "companyName"), "title", s(it, "title"), "imageKey", s(it, "imageKey"),
                    "coin", String.valueOf(price), "coupons", stock(it)));
        }
        return ok(o(kind.equals("paypal") ? "payPal" : "data", page(all, r, 15), "recordsTotal", all.size()));
    }

    private Reply storeDetail(Req r, String kind, int id) {
        User u = me(r);
        JSONObject it = find(kind, id);
        if (it == null) throw fail(404, "no such item: " + id);
        int price = it.optInt("price");
        JSONObject d = o("id", id, "title", s(it, "title"), "companyName", it.optString("companyName", "PayPal"), "price", price,
                "charge", it.optString("charge", ""), "explain", s(it, "explain"), "dueDate", plusDays(it.optInt("validDays", 30)),
                "imageKey", s(it, "imageKey"), "phoneNum", u.phone == null ? "" : u.phone, "hasMoney", balance(u) >= price,
                "check", u.certifiedAt > 0);
        if (kind.equals("googlePlay")) put(d, "coupons", stock(it));
        return ok(o("data", d));
    }

    /** 400 "m"/"d" for the monthly/daily purchase limits, "c" for the item's own limit, "n" when the coins do not cover the price. */
    private Reply buy(Req r, String kind) {
        User u = me(r);
        JSONObject it = find(kind, num(r.body, "storeitem_id"));
        boolean play = kind.equals("googlePlay");
        if (it == null) throw fail(play ? 404 : 400, "no such item");
        if (play && stock(it) <= 0) throw fail(404, "no coupon left");
        String paypal = s(r.body, "paypalId");
        if (kind.equals("paypal") && (paypal == null || paypal.trim().length() <= 2)) throw fail(400, "paypalId required");
        int month = 0, today = 0, mine = 0, price = it.optInt("price");
        for (Entry e : u.history) {
            if (e.store && e.title.equals(s(it, "title"))) mine++;
            if (!e.store || !YearMonth.from(day(e.at)).equals(YearMonth.now())) continue;
            month++;
            if (day(e.at).equals(LocalDate.now())) today++;
        }
        if (month >= settings.optInt("purchaseMonthlyLimit", 10)) throw fail(400, "m");
        if (today >= settings.optInt("purchaseDailyLimit", 3)) throw fail(400, "d");
        if (mine >= it.optInt("purchaseLimit", Integer.MAX_VALUE)) throw fail(400, "c");
        if (balance(u) < price) throw fail(400, "n");
        Entry e = add(u, "use", s(it, "title"), -price, true);
        JSONObject data = o("storeitemlog_id", e.id, "coin", balance(u), "phone", kind.equals("telecom") ? u.phone : null, "paypalId", paypal);
        if (play) {
            sold.merge(it.optInt("id"), 1, Integer::sum);
            put(data, "id", coupon(u, false, s(it, "title"), s(it, "companyName"), s(it, "imageKey"), s(it, "explain"),
                    s(it, "whereToUse"), it.optInt("validDays", 30), e.id).id);
        }
        return ok(o("data", data));
    }

    private Coupon coupon(User u, boolean free, String title, String company, String imageKey, String explain, String where, int days, int logId) {
        Coupon c = new Coupon();
        c.id = ++seq;
        c.free = free;
        c.logId = logId;
        c.title = String.valueOf(title);
        c.company = String.valueOf(company);
        c.imageKey = String.valueOf(imageKey);
        c.explain = String.valueOf(explain);
        c.where = String.valueOf(where);
        c.expired = plusDays(days);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < (free ? 12 : 16); i++) code.append(random.nextInt(10));
        c.code = code.toString();
        u.coupons.add(0, c);
        return c;
    }

    /** An operator's gift: a purchased or a free coupon put in a user's coupon box. */
    synchronized void give(String uid, boolean free, String title) {
        coupon(user(o("sub", uid), null), free, title, "Cocoin", "coupon/gift.png", "A gift from Cocoin.", "Anywhere", 30, 0);
    }

    private Reply coupons(Req r, boolean free) {
        User u = me(r);
        List<JSONObject> held = new ArrayList<>();
        for (Coupon c : u.coupons)
            if (c.free == free) held.add(o("id", c.id, "isExpired", c.expired.compareTo(today()) < 0, "title", c.title,
                    "companyName", c.company, "expiredDate", c.expired, "imageKey", c.imageKey));
        return ok(o("data", page(held, r, 15), "recordsTotal", held.size()));
    }

    private static Coupon held(User u, boolean free, int id, int status) {
        for (Coupon c : u.coupons) if (c.free == free && c.id == id) return c;
        throw fail(status, "no such coupon: " + id);
    }

    private Reply couponDetail(Req r, boolean free, int id) {
        Coupon c = held(me(r), free, id, 404);
        return ok(o("data", free
                ? o("explain", c.explain, "couponId", c.code, "whereToUse", c.where, "companyName", c.company,
                    "expiredDate", c.expired, "imageKey", c.imageKey, "title", c.title)
                : o("voucherId", c.code, "explain", c.explain, "where", c.where, "companyName", c.company, "expired", c.expired,
                    "imageKey", c.imageKey, "title", c.title, "storeitemlog_id", String.valueOf(c.logId))));
    }

    private Reply deleteCoupon(Req r, boolean free, int id) {
        User u = me(r);
        u.coupons.remove(held(u, free, id, 400));
        return ok(o("deleted", id));
    }

    private Reply gift(Req r, int id) {
        User u = me(r);
        JSONObject ad = ad(id, "cpp"), cpp = ad.optJSONObject("cpp");
        return ok(o("data", o("id", id, "title", ad.optString("title"), "imageKey", cpp.optString("thumbnailImagekey"),
                "expiredDate", plusDays(cpp.optInt("validDays", 30)), "companyName", cpp.optString("couponOffice"),
                "price", cpp.optString("price", "0"), "explain", cpp.optString("explain"), "whereToUse", cpp.optString("whereToUse"),
                "isUsed", u.adLog.containsKey(id))));
    }
}

package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server, for tests only: the JDK's HttpServer on 127.0.0.1 at a
 * free port, serving every method of the interfaces in com.evberia.syhd.api.definition with real
 * in-memory state (SMS codes, accounts, tokens, withdraw passwords, bound accounts, balances).
 * Requests are POSTs of form fields to /api/<service>/<method>; replies are
 * {"code":..,"msg":..,"data":..} with code 0 on success. Its fixed sample data (splash, ads, hot
 * words, goods, invite codes, latest version) is backend/data.json, where "{host}" stands for the
 * server's own URL. The upgrade APK is served at /files/app.apk, and every /files/*.jpg is one
 * plain 200x200 JPEG. It also answers WeChat login's code exchange (GET /sns/oauth2/access_token)
 * as WeChat does, with the token map itself as reply.
 */
public class ApiServer {
    public static final int TOKEN_INVALID = 11000;
    public static final int NOT_REGISTERED = 11001;

    public final HttpServer http;
    public final String url;
    public final JsonObject data;
    public final byte[] apk;
    public final byte[] picture;
    /** Requests served, by path. */
    public final Map<String, Integer> hits = new HashMap<>();
    /** The form fields of the last request, by path. */
    public final Map<String, Map<String, String>> params = new HashMap<>();
    /** The last SMS code sent, by phone + "/" + scene. */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<String, User> users = new HashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    /** Sign-ups waiting for an invite code, by tempToken: phone and WeChat union id. */
    public final Map<String, String[]> pending = new HashMap<>();
    public final SecureRandom random = new SecureRandom();
    public final Gson gson = new Gson();

    public static class User {
        public String id, phone, unionId, name, icon, inviteCode, password, sign;
        public int source;
        public long registerTime, passwordTime;
        public double balance, totalIncome;
        public Map<String, Object> account;
    }

    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = ApiServer.class.getResourceAsStream("/backend/data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", url)).getAsJsonObject();
        }
        // The upgrade file is a zip with one AndroidManifest.xml entry holding the plain text
        // versionName=<name>. Android's package installer would reject it, unlike a real APK,
        // whose manifest is compiled binary XML and whose archive is signed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("versionName=" + data.getAsJsonObject("upgrade").get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        apk = bytes.toByteArray();
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        picture = jpg.toByteArray();
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to phone for scene, as the user reads it. */
    public synchronized String captcha(String phone, int scene) {
        return captchas.get(phone + "/" + scene);
    }

    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        if (path.equals("/files/app.apk")) {
            send(exchange, "application/vnd.android.package-archive", apk);
            return;
        }
        if (path.startsWith("/files/") && path.endsWith(".jpg")) {
            send(exchange, "image/jpeg", picture);
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        params.put(path, p);
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object result = call(path, p);
            if (path.startsWith("/sns/")) {
                send(exchange, "application/json; charset=UTF-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply.put("code", 0);
            reply.put("msg", "ok");
            reply.put("data", result);
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", 500);
            reply.put("msg", String.valueOf(e));
        }
        send(exchange, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    Object call(String path, Map<String, String> p) {
        switch (path) {
            case "/api/startup/queryList":
                return data.get("splash");
            case "/api/ads/queryPopUp":
                return ads(need(p, "position")).get(0);
            case "/api/search/adsInfo":
                return obj("list", ads("2"));
            case "/api/search/hotWords":
                return data.get("hotWords");
            case "/api/search/getSearchAssociation": {
                String q = need(p, "q").toLowerCase();
                List<String> words = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("hotWords")) words.add(e.getAsJsonObject().get("title").getAsString());
                for (JsonElement e : data.getAsJsonArray("goods")) words.add(e.getAsJsonObject().get("title").getAsString());
                words.removeIf(w -> !w.toLowerCase().contains(q));
                return words.subList(0, Math.min(10, words.size()));
            }
            case "/api/app/upgrade": {
                JsonObject latest = data.getAsJsonObject("upgrade");
                String name = latest.get("versionName").getAsString();
                if (Integer.parseInt(need(p, "versionCode")) >= latest.get("versionCode").getAsInt()) return obj("result", 0);
                return obj("result", 1, "versionName", name, "info", obj("versionName", name, "size", apk.length, "url", url + "/files/app.apk"));
            }
            case "/api/login/getCaptcha": {
                String phone = need(p, "phone");
                int scene = Integer.parseInt(need(p, "scene"));
                need(p, "salt");
                need(p, "sign");
                if (scene == 1 && !users.containsKey(phone)) throw new Fail(NOT_REGISTERED, "该手机号未注册");
                if (scene == 3 && !phone.equals(user(p).phone)) throw new Fail(10002, "请使用绑定的手机号");
                captchas.put(phone + "/" + scene, String.format("%06d", random.nextInt(1000000)));
                return null;
            }
            case "/api/login/login": {
                String phone = need(p, "phone");
                checkCaptcha(phone, need(p, "captcha"), 1, 2);
                String unionId = null;
                if (!p.getOrDefault("tempToken", "").isEmpty()) {
                    String[] wait = pending.remove(p.get("tempToken"));
                    if (wait == null) throw new Fail(10004, "登录已过期，请重新登录");
                    unionId = wait[1];
                }
                User u = users.get(phone);
                if (u == null) return obj("tempToken", hold(phone, unionId));
                if (unionId != null) u.unionId = unionId;
                return obj("token", signIn(u));
            }
            case "/api/login/unionLogin": {
                // authInfo is the JSON of WeChat's token map; its unionid names the user.
                String auth = need(p, "authInfo");
                String unionId = auth.startsWith("{") ? JsonParser.parseString(auth).getAsJsonObject().get("unionid").getAsString() : auth;
                for (User u : users.values()) if (unionId.equals(u.unionId)) return obj("token", signIn(u));
                return obj("tempToken", hold(null, unionId));
            }
            case "/api/login/checkInviteCode": {
                String code = need(p, "code");
                String[] wait = pending.get(need(p, "tempToken"));
                if (wait == null) throw new Fail(10004, "登录已过期，请重新登录");
                boolean known = false;
                for (JsonElement e : data.getAsJsonArray("inviteCodes")) known |= e.getAsString().equals(code);
                for (User u : users.values()) known |= u.inviteCode.equals(code);
                if (!known) throw new Fail(10003, "邀请码无效");
                pending.remove(p.get("tempToken"));
                return obj("token", signIn(register(wait[0], wait[1])));
            }
            // Any non-empty code is accepted, and appid and secret are checked only for presence.
            // Each value is built from the code: code abc gives access_token at-abc, openid
            // oid-abc and unionid uid-abc. WeChat, by contrast, checks the code, appid and secret
            // against its own records and issues its own tokens.
            case "/sns/oauth2/access_token": {
                String code = need(p, "code");
                need(p, "appid");
                need(p, "secret");
                return obj("access_token", "at-" + code, "expires_in", 7200, "refresh_token", "rt-" + code,
                        "openid", "oid-" + code, "scope", "snsapi_userinfo", "unionid", "uid-" + code);
            }
            case "/api/login/logout":
                tokens.remove(need(p, "token"));
                return null;
        }
        User u = user(p);
        switch (path) {
            case "/api/user/getUserInfo":
                return obj("name", u.name, "registerTime", u.registerTime, "source", u.source, "phone", u.phone, "icon", u.icon);
            case "/api/user/currentInfo":
                return obj("name", u.name, "icon", u.icon, "balance", u.balance, "passwordTime", u.passwordTime);
            case "/api/user/incomeInfo":
                return obj("balance", u.balance, "totalIncome", u.totalIncome);
            case "/api/user/withdrawVerifyCaptcha": {
                String phone = need(p, "phone");
                if (!phone.equals(u.phone)) throw new Fail(10002, "请使用绑定的手机号");
                checkCaptcha(phone, need(p, "captcha"), 3);
                u.sign = UUID.randomUUID().toString();
                return obj("sign", u.sign);
            }
            case "/api/user/setWithdrawPassport":
            case "/api/user/modifyWithdrawPassport": {
                if (u.sign == null || !u.sign.equals(need(p, "sign"))) throw new Fail(10005, "验证已过期，请重新验证");
                boolean set = path.endsWith("setWithdrawPassport");
                if (set != (u.password == null)) throw new Fail(10010, set ? "提现密码已设置" : "尚未设置提现密码");
                u.password = need(p, "password");
                u.passwordTime = System.currentTimeMillis();
                u.sign = null;
                return null;
            }
            case "/api/user/getBindAccount":
                return u.account == null ? obj() : u.account;
            case "/api/user/addBindAccount":
            case "/api/user/modifyBindAccount": {
                need(p, "sign");
                boolean add = path.endsWith("addBindAccount");
                if (add && u.account != null) throw new Fail(10012, "已绑定提现账户");
                if (!add && (u.account == null || !u.account.get("id").equals(need(p, "id")))) throw new Fail(10012, "提现账户不存在");
                String id = u.account == null ? String.valueOf(random.nextInt(1000000)) : p.get("id");
                u.account = obj("id", id, "account", need(p, "account"), "realname", need(p, "realname"));
                return null;
            }
            case "/api/user/withdrawal": {
                double amount = Double.parseDouble(need(p, "amount"));
                if (u.password == null) throw new Fail(10010, "尚未设置提现密码");
                if (!u.password.equals(need(p, "password"))) throw new Fail(10006, "提现密码错误");
                if (u.account == null) throw new Fail(10012, "尚未绑定提现账户");
                if (amount <= 0 || amount > u.balance) throw new Fail(10007, "余额不足");
                double fee = Math.round(amount * data.get("feeRate").getAsDouble() * 100) / 100.0;
                u.balance = Math.round((u.balance - amount) * 100) / 100.0;
                return obj("amount", amount, "serviceCharge", fee, "account", u.account.get("account"), "realname", u.account.get("realname"));
            }
            case "/api/goods/shareInfo": {
                String id = need(p, "thirdId");
                for (JsonElement e : data.getAsJsonArray("goods")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e;
                }
                throw new Fail(10009, "商品不存在");
            }
        }
        throw new Fail(404, "没有这个接口: " + path);
    }

    User user(Map<String, String> p) {
        User u = tokens.get(p.get("token"));
        if (u == null) throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
        return u;
    }

    String hold(String phone, String unionId) {
        String temp = UUID.randomUUID().toString();
        pending.put(temp, new String[]{phone, unionId});
        return temp;
    }

    User register(String phone, String unionId) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.phone = phone == null ? "" : phone;
        u.unionId = unionId;
        u.source = phone == null ? 2 : 1;
        u.name = phone == null ? "微信用户" + u.id : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        u.icon = url + "/files/icon.png";
        u.inviteCode = String.format("%06d", random.nextInt(1000000));
        u.registerTime = System.currentTimeMillis();
        u.balance = u.totalIncome = data.get("newUserBalance").getAsDouble();
        users.put(phone == null ? "wx:" + unionId : phone, u);
        return u;
    }

    String signIn(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return token;
    }

    void checkCaptcha(String phone, String captcha, int... scenes) {
        for (int scene : scenes) {
            if (captcha.equals(captchas.get(phone + "/" + scene))) {
                captchas.remove(phone + "/" + scene);
                return;
            }
        }
        throw new Fail(10002, "验证码错误");
    }

    JsonArray ads(String position) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("position").getAsString().equals(position)) list.add(e);
        }
        if (list.isEmpty()) throw new Fail(10009, "没有广告");
        return list;
    }

    static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) throw new Fail(10001, "缺少参数 " + name);
        return value;
    }

    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

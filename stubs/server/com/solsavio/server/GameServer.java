/*
 * Stand-in for the game's backend, which is not rebuilt here. A small HTTP server on the JDK's
 * com.sun.net.httpserver at 127.0.0.1:18765, the address that every domain in src/main/assets
 * names. It answers the endpoints that the SDK calls (the passport, the platform token, config,
 * the /sdk/* login, phone, real-name, float menu and pay calls, activation, role and behaviour
 * reports, the register and pay reports (/sdk/report/*), heartbeat, skan, the collector's
 * /event/sdk/* posts and the few pages the SDK opens),
 * computing each answer from the requests it got: accounts, passwords, phones, real-name state,
 * tokens and orders live in memory. A phone code is "sent" only to its log and lastCode(phone).
 * Orders stay unpaid. It checks no signature. Tests and Start call start(); requests() shows what
 * the SDK sent.
 */
package com.solsavio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The running server, kept where every Robolectric sandbox's copy of this class finds it. */
    private static final String RUNNING = GameServer.class.getName();

    /** One request as it came in: query, form or JSON body fields in params. */
    public static class Request {
        public final String method, path, body;
        public final Map<String, String> params, headers;

        Request(String method, String path, String body, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.params = params;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    public static class Account {
        public final int uid;
        public final String name;
        public String password, phone, realName, idCard;
        /** A ban message the heartbeat reports while set. */
        public String banMsg;
        /** Set while the account must enter an activation code after login. */
        public boolean needsActivation;
        boolean fresh = true, resetAllowed;
        String signInType = "", bindPhone;
        final Map<String, String> gifts = new HashMap<>();

        Account(int uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    public static class Order {
        public final String orderId, userName, productId, ext;
        public final double money;
        /** Only a test sets this. */
        public boolean paid;
        /** Set once a pay or virtual-pay report has named this paid order. */
        boolean reported;

        Order(String orderId, String userName, String productId, String ext, double money) {
            this.orderId = orderId;
            this.userName = userName;
            this.productId = productId;
            this.ext = ext;
            this.money = money;
        }
    }

    /** Codes that verifyActCode accepts, each once. The game's operator hands them out. */
    public static final Set<String> activationCodes = Collections.synchronizedSet(new HashSet<String>());
    /** data.result of /sdk/sys/state/android: 1 opens the SDK's pay dialog, else the pay plugin pays. */
    public static volatile int chargeResult;

    private static final List<Request> requests = new ArrayList<>();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Session ids, tokens and access tokens, each naming the account it was issued for. */
    private static final Map<String, Account> tokens = new HashMap<>();
    /** One-use login proofs of the /sdk/* logins, exchanged at /sdk/sys/get_token. */
    private static final Map<String, Account> verifyCodes = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private static final Map<String, List<String>> history = new HashMap<>();
    private static final Map<String, Account> guests = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static JSONObject config;
    private static JSONArray notices, gifts;
    private static int nextUid, nextOrder;

    static {
        reset();
    }

    /** Starts the server once per JVM; a later call only puts this copy's handler in place. */
    public static synchronized void start() {
        try {
            HttpServer server = (HttpServer) System.getProperties().get(RUNNING);
            if (server == null) {
                server = bind();
                server.start();
                System.getProperties().put(RUNNING, server);
                log("listening on " + BASE);
            } else {
                server.removeContext("/");
            }
            server.createContext("/", GameServer::handle);
        } catch (IOException e) {
            throw new IllegalStateException("the game server stand-in can't listen on " + BASE, e);
        }
    }

    /** Another test JVM on this machine may hold the port for its run: wait for it, up to ten minutes. */
    private static HttpServer bind() throws IOException {
        for (long end = System.currentTimeMillis() + 600_000; ; ) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Answers 503 to every request until start() puts the handler back; the port stays held. */
    public static synchronized void pause() {
        HttpServer server = (HttpServer) System.getProperties().get(RUNNING);
        if (server != null) {
            server.removeContext("/");
            server.createContext("/", ex -> {
                ex.sendResponseHeaders(503, -1);
                ex.close();
            });
        }
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(RUNNING);
        if (server != null) {
            server.stop(0);
        }
    }

    /** Forgets every account, token, code, order and recorded request. */
    public static synchronized void reset() {
        requests.clear();
        accounts.clear();
        tokens.clear();
        verifyCodes.clear();
        codes.clear();
        lastCodes.clear();
        history.clear();
        guests.clear();
        orders.clear();
        activationCodes.clear();
        chargeResult = 0;
        nextUid = 10001;
        nextOrder = 1;
        JSONObject game = json("float_window", 0, "screen_type", 0, "flash_auth_status", 0,
                "protocol_pre_state", 1, "storage_permission_state", 0, "is_auth", 1, "heartbeat_interval", 30,
                "domains", new JSONArray().put(BASE), "pay_url", BASE + "/page/pay",
                "center_url", json("ios_url", "", "android_url", BASE + "/page/center", "h5_url", BASE + "/page/center"),
                "flash_auth_id", "xsdm_onelogin", "flash_pass_id", "xsdm_onepass", "target_game_version", "1.0.0");
        JSONArray buttons = new JSONArray()
                .put(button("个人中心", BASE + "/page/center", "center"))
                .put(button("客服", BASE + "/page/kefu", "service"))
                .put(button("隐藏", "", "float_switch"));
        config = json("game", game,
                "customer_service", json("url", BASE + "/page/kefu", "phone", "4000001001",
                        "xyx_info", json("game_link", BASE + "/page/minigame", "pop_time", 5)),
                "float_icon", json("can_hide", true, "buttons", buttons));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        notices = new JSONArray().put(json("id", 1, "title", "开服公告", "content", "欢迎进入游戏", "time", today));
        gifts = new JSONArray().put(json("hd", "g1001", "name", "新手礼包", "num", "100", "e_date", "2099-12-31", "had", 0, "is_bp", 0));
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request to this path, or null. */
    public static synchronized Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    /** The last code "sent" to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** An account that already exists on the backend when a test starts. */
    public static synchronized Account addAccount(String name, String password) {
        Account a = create(name, password);
        a.fresh = false;
        return a;
    }

    /** An order that already exists on the backend when a test starts (unpaid). */
    public static synchronized Order addOrder(String userName, String productId, double money) {
        String id = "GR" + System.currentTimeMillis() + String.format("%03d", nextOrder++ % 1000);
        orders.put(id, new Order(id, userName, productId, "", money));
        return orders.get(id);
    }

    public static synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public static synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The data of /sdk/sys/config; a test may change it before the SDK asks. */
    public static synchronized JSONObject config() {
        return config;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            Request r = read(ex);
            synchronized (GameServer.class) {
                requests.add(r);
                log(r.method + " " + r.path + (r.params.containsKey("do") ? " do=" + r.params.get("do") : ""));
                reply = answer(r);
            }
            if (reply == null) {
                status = 404;
                reply = json("code", 404, "msg", "unknown path " + r.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = json("code", 500, "msg", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Request read(HttpExchange ex) throws IOException, JSONException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        if (body.trim().startsWith("{")) {
            JSONObject o = new JSONObject(body);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                params.put(k, o.optString(k));
            }
        } else {
            decodeForm(body, params);
        }
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), String.join(",", h.getValue()));
        }
        return new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), body, params, headers);
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static Object answer(Request r) throws JSONException {
        Map<String, String> p = r.params;
        if (r.path.startsWith("/event/sdk/")) return new JSONObject();
        if (r.path.startsWith("/page/")) return page(r.path, p);
        switch (r.path) {
            case "/user/sdk_passport.php":
                return passport(p);
            case "/user/getToken/index.php":
                return platformToken(p);
            case "/tongji.php":
            case "/event.php":
            case "/getUserInfo.php":
                return json("ret", 1, "msg", "ok");
            case "/skan.php":
                return ok(json("done", true));
            case "/heartbeat.php": {
                Account a = accounts.get(p.get("user_name"));
                boolean ban = a != null && a.banMsg != null;
                return ok(json("ban", json("ban", ban, "msg", ban ? a.banMsg : "", "ban_rule_id", ban ? 1 : 0),
                        "red_msg", json("list", new JSONArray()), "window", new JSONArray()));
            }
            case "/user/version_update.php": {
                boolean latest = config.getJSONObject("game").optString("target_game_version").equals(p.get("version"));
                return json("state", latest ? 0 : 1, "message", latest ? "" : "发现新版本", "url", latest ? "" : BASE + "/page/download");
            }
            case "/sdk/sys/config":
                return ok(config);
            case "/sdk/sys/login_sms_code":
                if (!isPhone(p.get("phone"))) return fail(10001, "手机号格式错误");
                sendCode("login", p.get("phone"));
                return ok(new JSONObject());
            case "/sdk/sys/login/sms":
                if (!checkCode("login", p.get("phone"), p.get("sms_code"))) return fail(10003, "验证码错误");
                return users(byPhone(p.get("phone")), "sms");
            case "/sdk/sys/login/user": {
                Account a = accounts.get(p.get("user_name"));
                if (empty(p.get("user_name")) || empty(p.get("password"))) return fail(10001, "账号或密码不能为空");
                if (a == null || !p.get("password").equals(a.password)) return fail(10002, "账号或密码错误");
                return users(Collections.singletonList(a), "user");
            }
            case "/sdk/sys/login/guest": {
                String device = p.get("guest_device_id");
                if (empty(device)) return fail(10005, "设备号为空");
                Account a = guests.get(device);
                if (a == null) guests.put(device, a = create(null, null));
                return users(Collections.singletonList(a), "guest");
            }
            case "/sdk/sys/login/one_login": {
                // The operator's check can't be had: the number it vouches for is the one in the token.
                Matcher m = PHONE.matcher(String.valueOf(p.get("token")));
                if (empty(p.get("process_id")) || !m.find()) return fail(10006, "一键登录校验失败");
                return users(byPhone(m.group()), "one_login");
            }
            case "/sdk/sys/login/one_pass":
                if (!isPhone(p.get("phone")) || empty(p.get("process_id")) || empty(p.get("accesscode"))) {
                    return json("code", 0, "msg", "本机号码校验失败", "data", json("check_result", false));
                }
                return users(byPhone(p.get("phone")), "one_pass");
            case "/sdk/user/login": {
                Account a = bearer(r);
                if (a == null) return fail(10401, "登录已失效，请重新登录");
                return users(Collections.singletonList(a), a.signInType);
            }
            case "/sdk/sys/get_token":
                return accessToken(p);
            case "/sdk/user/bind_phone_code": {
                Account a = bearer(r);
                if (a == null) return fail(10401, "登录已失效，请重新登录");
                if (!isPhone(p.get("phone"))) return fail(10001, "手机号格式错误");
                a.bindPhone = p.get("phone");
                sendCode("bind", a.bindPhone);
                return ok(new JSONObject());
            }
            case "/sdk/user/bind_phone": {
                Account a = bearer(r);
                if (a == null) return fail(10401, "登录已失效，请重新登录");
                if (!bind(a, p.get("sms_code"))) return fail(10003, "验证码错误");
                return ok(new JSONObject());
            }
            case "/sdk/user/real_name_auth":
            case "/sdk/user/fcm": {
                Account a = bearer(r);
                if (a == null) return fail(10401, "登录已失效，请重新登录");
                String error = realName(a, p.containsKey("real_name") ? p.get("real_name") : p.get("true_name"), p.get("id_card"));
                return error != null ? fail(10010, error) : json("code", 0, "msg", "实名认证成功");
            }
            case "/sdk/user/service_token": {
                Account a = bearer(r);
                if (a == null) return fail(10401, "登录已失效，请重新登录");
                String t = issue(a);
                return ok(json("access_key_id", "STS." + t, "access_key_secret", t, "security_token", t));
            }
            case "/sdk/user/float_icon/user":
            case "/sdk/user/float_icon/role": {
                Account a = bearer(r);
                if (a == null) return fail(10401, "登录已失效，请重新登录");
                JSONObject item = r.path.endsWith("/user")
                        ? button("礼包中心", BASE + "/page/gift?user_name=" + enc(a.name), "gift")
                        : button("角色福利", BASE + "/page/role?server_id=" + enc(p.get("server_id")) + "&role_id=" + enc(p.get("role_id")), "role");
                return ok(json("list", new JSONArray().put(item)));
            }
            case "/sdk/pay/create":
                return createOrder(p);
            case "/sdk/sys/state/android":
                if (accounts.get(p.get("user_name")) == null) return fail(10401, "用户未登录");
                return ok(json("result", chargeResult, "ratio", 10, "game_name", "xsdm",
                        "pay_info", json("hide_alipay", 0, "hide_wx", 0, "hide_union_pay", 0, "alipay_way", 1)));
            case "/sdk/report/register": {
                Account a = accounts.get(p.get("user_name"));
                if (a == null || !String.valueOf(a.uid).equals(p.get("uid"))) return json("code", 0, "msg", "用户不存在");
                return json("code", 1, "msg", "ok", "user_name", a.name, "uid", String.valueOf(a.uid));
            }
            case "/sdk/report/pay":
                return payReport(orders.get(p.get("order_id")), false);
            case "/sdk/report/virtual": {
                // The next paid order that no report has named yet; polled again while one is left.
                Order next = null;
                for (Order o : orders.values()) {
                    if (o.paid && !o.reported) {
                        next = o;
                        break;
                    }
                }
                return payReport(next, true);
            }
            case "/sdk/pay/state": {
                Order o = orders.get(p.get("order_id"));
                if (o == null) return json("code", 10021, "ret", 0, "state", 0, "msg", "订单不存在", "data", new JSONObject());
                int paid = o.paid ? 1 : 0;
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return json("code", 0, "ret", 1, "state", paid, "msg", o.paid ? "支付成功" : "订单未支付",
                        "data", json("succ", paid, "orderid", o.orderId, "sync_date", o.paid ? now : ""));
            }
            case "/pay/sdk/index.php": {
                Order o = orders.get(p.get("orderid"));
                if (o == null) return json("ret", 0, "msg", "订单不存在");
                return json("ret", 1, "msg", "", "orderid", o.orderId, "url", BASE + "/page/pay?order_id=" + enc(o.orderId));
            }
            case "/game":
            case "/sdk/sys/protocol":
            case "/user_protocol.php":
                return page(r.path, p);
        }
        return null;
    }

    /** /user/sdk_passport.php: the passport's calls, chosen by "do". Replies carry ret 1 on success. */
    private static JSONObject passport(Map<String, String> p) {
        String u = p.get("uname"), pwd = p.get("pwd"), phone = p.get("phone");
        Account a = accounts.get(u), s = tokens.get(p.get("phpsessid"));
        switch (String.valueOf(p.get("do"))) {
            case "getuuid": {
                JSONArray list = new JSONArray();
                for (String name : history.getOrDefault(String.valueOf(p.get("uuid")), Collections.<String>emptyList())) {
                    Account h = accounts.get(name);
                    list.put(json("u", name, "p", h.password == null ? "" : md5(h.password)));
                }
                return json("ret", 1, "data", list);
            }
            case "login": {
                if (empty(u) || empty(pwd)) return json("ret", 0, "error", -5, "msg", "用户名或密码不能为空");
                if (!u.matches("\\w{4,20}")) return json("ret", 0, "error", -2, "msg", "用户名格式错误");
                boolean right = a != null && a.password != null
                        && (pwd.equals(a.password) || "2".equals(p.get("type")) && pwd.equalsIgnoreCase(md5(a.password)));
                if (!right) return json("ret", 0, "error", -1, "msg", "账号或密码错误");
                List<String> names = history.computeIfAbsent(String.valueOf(p.get("uuid")), k -> new ArrayList<>());
                names.remove(u);
                names.add(0, u);
                return json("ret", 1, "error", 0, "msg", "登录成功", "uid", a.uid, "uname", a.name, "sessionid", issue(a),
                        "fcm", a.realName != null ? "1" : "0", "bindPhone", a.phone != null ? "1" : "0",
                        "phone_number", a.phone == null ? "" : mask(a.phone), "check_verified", a.realName != null ? 1 : 0,
                        "hidewindow", config.optJSONObject("game").optInt("float_window"), "act_code_state", a.needsActivation ? 1 : 0,
                        "user_game_sign_reg", a.fresh ? 1 : 0, "is_full_screen", 0, "hide_red_button", 1);
            }
            case "reg":
                if (empty(u) || empty(pwd)) return json("ret", 0, "error", -5, "msg", "账号或密码不能为空");
                if (!u.matches("\\w{6,18}")) return json("ret", 0, "error", -2, "msg", "账号须为6~18位字母、数字或下划线");
                if (a != null) return json("ret", 0, "error", -3, "msg", "账号已存在");
                create(u, pwd);
                return json("ret", 1, "error", 0, "msg", "注册成功");
            case "fastreg": {
                String name;
                do {
                    name = "gr" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                String password = Integer.toString(0x10000000 + random.nextInt(0x70000000), 36);
                create(name, password);
                return json("ret", 1, "msg", "注册成功", "uname", name, "pwd", password);
            }
            case "get_reg_phone_code":
                if (!isPhone(phone)) return ret(0, "手机号格式错误");
                if (accounts.containsKey(phone)) return ret(0, "该手机号已注册");
                sendCode("reg", phone);
                return ret(1, "验证码已发送");
            case "reg_phone":
                if (empty(pwd)) return json("ret", 0, "error", -5, "msg", "密码不能为空");
                if (a != null) return json("ret", 0, "error", -3, "msg", "该手机号已注册");
                if (!checkCode("reg", u, p.get("code"))) return json("ret", 0, "error", -4, "msg", "验证码错误");
                create(u, pwd).phone = u;
                return json("ret", 1, "error", 0, "msg", "注册成功");
            case "getpwd_mobile_code":
                if (a == null || phone == null || !phone.equals(a.phone)) return ret(0, "账号与绑定手机不符");
                sendCode("pwd", phone);
                return ret(1, "验证码已发送");
            case "getpwd_mobile_check_back":
                if (a == null || phone == null || !phone.equals(a.phone) || !checkCode("pwd", phone, p.get("code"))) {
                    return ret(0, "验证码错误");
                }
                a.resetAllowed = true;
                return ret(1, "验证成功");
            case "getpwd_mobile_reset":
                if (a == null || !a.resetAllowed || empty(p.get("newpwd"))) return ret(0, "请先验证手机号");
                a.password = p.get("newpwd");
                a.resetAllowed = false;
                return ret(1, "密码已重置");
            case "password":
                if (s == null) return ret(0, "登录已失效");
                if (!s.name.equals(u) || !String.valueOf(pwd).equals(s.password)) return ret(0, "原密码错误");
                s.password = p.get("newpwd");
                return ret(1, "密码已修改");
            case "bind_phone_code":
                if (s == null) return ret(0, "登录已失效");
                if (!isPhone(phone)) return ret(0, "手机号格式错误");
                s.bindPhone = phone;
                sendCode("bind", phone);
                return ret(1, "验证码已发送");
            case "bind_phone":
                if (s == null) return ret(0, "登录已失效");
                return bind(s, p.get("code")) ? ret(1, "绑定成功") : ret(0, "验证码错误");
            case "unlogin": {
                Account out = accounts.get(p.get("user_name"));
                tokens.values().removeIf(t -> t == out);
                return ret(1, "已退出");
            }
            case "notice":
                if (s == null) return ret(0, "登录已失效");
                return json("ret", 1, "data", notices);
            case "gamecode": {
                if (s == null) return ret(0, "登录已失效");
                JSONArray list = new JSONArray();
                for (int i = 0; i < gifts.length(); i++) {
                    JSONObject g = json();
                    JSONObject gift = gifts.optJSONObject(i);
                    for (Iterator<String> it = gift.keys(); it.hasNext(); ) {
                        String k = it.next();
                        put(g, k, gift.opt(k));
                    }
                    put(g, "had", s.gifts.containsKey(gift.optString("hd")) ? 1 : 0);
                    list.put(g);
                }
                return json("ret", 1, "data", list);
            }
            case "get_gamecode": {
                if (s == null) return ret(0, "登录已失效");
                JSONObject gift = null;
                for (int i = 0; i < gifts.length(); i++) {
                    if (gifts.optJSONObject(i).optString("hd").equals(p.get("hd"))) gift = gifts.optJSONObject(i);
                }
                if (gift == null) return ret(0, "礼包不存在");
                String code = s.gifts.get(gift.optString("hd"));
                if (code == null) {
                    int left = Integer.parseInt(gift.optString("num"));
                    if (left == 0) return ret(0, "礼包已领完");
                    put(gift, "num", String.valueOf(left - 1));
                    code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                    s.gifts.put(gift.optString("hd"), code);
                }
                return json("ret", 1, "msg", "领取成功", "code", code);
            }
            case "setFcm": {
                if (s == null) return ret(0, "登录已失效");
                String error = realName(s, p.get("truename"), p.get("idcard"));
                return error != null ? ret(-100, error) : json("ret", 1, "status", 2, "msg", "实名认证成功");
            }
            case "verifyActCode":
                if (s == null) return ret(0, "登录已失效");
                if (!activationCodes.remove(String.valueOf(p.get("code")))) return ret(0, "激活码无效");
                s.needsActivation = false;
                return ret(1, "激活成功");
        }
        return ret(0, "unknown do " + p.get("do"));
    }

    /** /user/getToken/index.php: the platform token for the passport session that the extension carries. */
    private static JSONObject platformToken(Map<String, String> p) {
        String extension = String.valueOf(p.get("extension"));
        Account a = null;
        for (Map.Entry<String, Account> t : tokens.entrySet()) {
            if (extension.contains(t.getKey())) a = t.getValue();
        }
        if (a == null) return json("ret", 0, "data", "登录信息无效");
        int verifiedPop = config.optJSONObject("game").optInt("is_auth") == 1 && a.realName == null ? 1 : 0;
        JSONObject data = json("userID", a.uid, "sdkUserID", String.valueOf(a.uid), "sdkUserName", a.name,
                "token", issue(a), "extension", extension, "channelID", String.valueOf(p.get("channelID")), "username", a.name,
                "check_verified", a.realName != null ? 1 : 0, "verified_pop", verifiedPop,
                "isReg", a.fresh ? 1 : 0, "user_game_sign_reg", a.fresh ? 1 : 0, "red_packet_url", "", "h5_sdk_url", "",
                "hidewindow", config.optJSONObject("game").optInt("float_window"), "act_code_state", a.needsActivation ? 1 : 0,
                "fcm", a.realName != null ? "1" : "0", "bindPhone", a.phone != null ? "1" : "0", "passwd", "",
                "phone_number", a.phone == null ? "" : a.phone, "is_full_screen", 0, "hide_red_button", 1,
                "icp", "", "icp_url", "");
        a.fresh = false;
        return json("ret", 1, "data", data);
    }

    /** /sdk/sys/get_token: trades a verify_code (in extension {"code":...}) for the account's tokens. */
    private static JSONObject accessToken(Map<String, String> p) {
        Account a = null;
        try {
            a = verifyCodes.remove(new JSONObject(String.valueOf(p.get("extension"))).optString("code"));
        } catch (JSONException e) {
            // no code: a stays null
        }
        if (a == null) return fail(10004, "登录凭证无效");
        boolean noPhone = a.phone == null;
        JSONObject user = json("access_token", issue(a), "is_reg", a.fresh ? 1 : 0, "is_game_sign_reg", a.fresh ? 1 : 0,
                "phone", noPhone ? "" : a.phone, "sign_in_type", a.signInType, "fcm", a.realName != null ? 1 : 0,
                "tip_bind_phone", noPhone, "tip_force_bind_phone", false, "tip_sync_phone", noPhone);
        a.fresh = false;
        return json("code", 0, "msg", "登录成功",
                "data", json("uid", a.uid, "user_name", a.name, "nick_name", nick(a), "token", issue(a), "user", user));
    }

    private static JSONObject createOrder(Map<String, String> p) {
        if (accounts.get(p.get("user_name")) == null) return fail(10401, "用户未登录");
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (money <= 0) return fail(10020, "金额错误");
        String id = "GR" + System.currentTimeMillis() + String.format("%03d", nextOrder++ % 1000);
        String ext = p.get("ext") == null ? "" : p.get("ext");
        orders.put(id, new Order(id, p.get("user_name"), p.get("product_id"), ext, money));
        return ok(json("order_id", id, "ext", ext, "discount", "", "paid_amount", money, "notify_url", "",
                "order_id_hash", md5(id), "product_id", p.get("product_id"), "rate", 1));
    }

    /** The LoginResponse of the /sdk/* logins: one verify_code per account found. */
    private static JSONObject users(List<Account> list, String signInType) {
        JSONArray users = new JSONArray();
        for (Account a : list) {
            String code = UUID.randomUUID().toString().replace("-", "");
            verifyCodes.put(code, a);
            a.signInType = signInType;
            users.put(json("user_name", a.name, "nick_name", nick(a), "phone", a.phone == null ? "" : mask(a.phone), "verify_code", code));
        }
        return ok(json("check_result", true, "sign_in_type", signInType, "change_to_guest_login", false,
                "exist_guest_token_msg", "", "user_list", users));
    }

    /** Accounts bound to the phone; a phone new to the backend gets one. */
    private static List<Account> byPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) list.add(a);
        }
        if (list.isEmpty()) {
            Account a = create(null, null);
            a.phone = phone;
            list.add(a);
        }
        return list;
    }

    private static Account create(String name, String password) {
        int uid = nextUid++;
        Account a = new Account(uid, name == null ? "gr" + uid : name);
        a.password = password;
        accounts.put(a.name, a);
        return a;
    }

    private static String issue(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    private static Account bearer(Request r) {
        String auth = String.valueOf(r.headers.get("Authorization")).trim();
        return tokens.get(auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth);
    }

    private static void sendCode(String purpose, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        log("sms " + purpose + " code " + code + " to " + phone);
    }

    private static boolean checkCode(String purpose, String phone, String code) {
        return code != null && code.equals(codes.get(purpose + ":" + phone)) && codes.remove(purpose + ":" + phone) != null;
    }

    private static boolean bind(Account a, String code) {
        if (a.bindPhone == null || !checkCode("bind", a.bindPhone, code)) return false;
        a.phone = a.bindPhone;
        a.bindPhone = null;
        return true;
    }

    /** Checks the name and the ID number's check digit (GB 11643); null when accepted. */
    private static String realName(Account a, String name, String id) {
        if (name == null || name.trim().length() < 2 || name.trim().length() > 8) return "姓名格式错误";
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return "身份证号码格式错误";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return "身份证号码无效";
        a.realName = name.trim();
        a.idCard = id;
        return null;
    }

    private static String page(String path, Map<String, String> p) {
        StringBuilder body = new StringBuilder("<h1>").append(esc(path)).append("</h1>");
        Order o = orders.get(p.get("order_id"));
        if (o != null) body.append("<p>").append(o.paid ? "已支付" : "未支付").append(" ").append(o.money).append("</p>");
        for (Map.Entry<String, String> e : p.entrySet()) {
            body.append("<p>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>xsdm</title></head><body>" + body + "</body></html>";
    }

    private static JSONObject button(String title, String url, String key) {
        return json("title", title, "icon_url", "", "url", url, "key", key, "target", "", "orientation", -1);
    }

    /** A ReportBean reply: code 1 for a paid order, which is then reported. */
    private static JSONObject payReport(Order o, boolean virtual) {
        if (o == null) return json("code", 0, "msg", virtual ? "没有待上报订单" : "订单不存在", "is_virtual_report", 0);
        boolean paid = o.paid;
        o.reported |= paid;
        boolean more = false;
        for (Order other : orders.values()) more |= other.paid && !other.reported;
        return json("code", paid ? 1 : 0, "msg", paid ? "ok" : "订单未支付", "order_id", o.orderId, "ori_order_id", o.orderId,
                "pay_amount", paid ? o.money : 0, "is_virtual_report", virtual && more ? 1 : 0, "next_request_time", 1000);
    }

    private static JSONObject ok(JSONObject data) {
        return json("code", 0, "msg", "success", "data", data);
    }

    private static JSONObject fail(int code, String msg) {
        return json("code", code, "msg", msg);
    }

    private static JSONObject ret(int ret, String msg) {
        return json("ret", ret, "msg", msg);
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String nick(Account a) {
        return a.phone != null ? mask(a.phone) : a.name;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String msg) {
        System.out.println("[GameServer] " + msg);
    }
}

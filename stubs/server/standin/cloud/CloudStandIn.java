// Stand-in for the cloud services the app calls: the account/gateway REST service at Const.BASE_URL,
// the camera open API (videogo/hikvision) and the weather API. Written from this app's callers; it keeps
// its own state (users, SMS codes, tokens, gateways and their members, camera accounts) on loopback.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class CloudStandIn {
    static class Gateway {
        String gatewayName;
        boolean online = true;
        final Map<String, String> roles = new LinkedHashMap<>();
    }

    static class CameraAccount {
        String accessToken;
        long expireTime;
        List<?> cameras = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    private final Map<String, CameraAccount> cameraAccounts = new HashMap<>();
    /** The weather call's lives[0] entry by city code (adcode). */
    private final Map<String, Object> weather = new LinkedHashMap<>();
    private HttpServer server;

    public static CloudStandIn start(int port) throws IOException {
        CloudStandIn cloud = new CloudStandIn();
        cloud.city("110000", "北京市", "晴", "20", "北", "3", "30");
        cloud.city("310000", "上海市", "多云", "24", "东", "2", "65");
        cloud.city("440300", "深圳市", "阵雨", "28", "南", "4", "85");
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        cloud.server.createContext("/", cloud::handle);
        cloud.server.start();
        return cloud;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("cloud stand-in on " + start(8088).url());
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void city(String adcode, String city, String weather, String temperature, String winddirection, String windpower, String humidity) {
        this.weather.put(adcode, map("city", city, "adcode", adcode, "weather", weather, "temperature", temperature,
                "winddirection", winddirection, "windpower", windpower, "humidity", humidity));
    }

    public synchronized void addUser(String username, String password) {
        passwords.put(username, password);
    }

    public synchronized String passwordOf(String username) {
        return passwords.get(username);
    }

    /** A bearer token for username, as the token route gives one. */
    public synchronized String issueToken(String username) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        return token;
    }

    public synchronized String roleOf(String zigbeeId, String username) {
        return gateways.get(zigbeeId).roles.get(username);
    }

    /** Adds the gateway if new, names it when gatewayName is not null, and binds username with roleName. */
    public synchronized void addGateway(String zigbeeId, String gatewayName, String username, String roleName) {
        Gateway gateway = gateways.computeIfAbsent(zigbeeId, id -> new Gateway());
        if (gatewayName != null) gateway.gatewayName = gatewayName;
        gateway.roles.put(username, roleName);
    }

    public synchronized void setGatewayOnline(String zigbeeId, boolean online) {
        gateways.get(zigbeeId).online = online;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Opens the camera-service account of phone if needed and sets its cameras (served by method camera/list). */
    public synchronized void setCameras(String phone, List<?> cameras) {
        cameraAccounts.computeIfAbsent(phone, p -> new CameraAccount()).cameras = cameras;
    }

    private String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("cloud stand-in: SMS code for " + phone + " is " + code);
        return code;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        InputStream body = exchange.getRequestBody();
        for (int b; (b = body.read()) != -1; ) read.write(b);
        String text = read.toString("UTF-8");
        Map<String, Object> in = text.startsWith("{") ? gson.fromJson(text, Map.class) : form(text, new HashMap<>());
        form(exchange.getRequestURI().getRawQuery(), in);
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(1);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String caller = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        int status = 200;
        Object out = null;
        List<String> a;
        try {
            if ((a = match(request, "POST uaa/oauth/token")) != null) {
                String password = passwords.get((String) in.get("username"));
                if (password == null) status = 401;
                else if (!password.equals(in.get("password"))) status = 400;
                else out = map("access_token", issueToken((String) in.get("username")), "refresh_token", UUID.randomUUID().toString(), "token_type", "bearer");
            } else if ((a = match(request, "GET v2/users/*/registration-status")) != null) {
                status = passwords.containsKey(a.get(0)) ? 200 : 204;
            } else if ((a = match(request, "POST v2/messages/type/verification-code/sort/*/phone/*")) != null) {
                issueSmsCode(a.get(1));
            } else if ((a = match(request, "POST v2/users")) != null) {
                String username = (String) in.get("username");
                if (passwords.containsKey(username) || !in.get("smsCode").equals(smsCodes.get(username))) status = 400;
                else {
                    passwords.put(username, (String) in.get("password"));
                    smsCodes.remove(username);
                }
            } else if ((a = match(request, "PATCH v2/users/*")) != null) {
                if (!passwords.containsKey(a.get(0)) || !in.get("smsCode").equals(smsCodes.get(a.get(0)))) status = 400;
                else {
                    passwords.put(a.get(0), (String) in.get("password"));
                    smsCodes.remove(a.get(0));
                }
            } else if ((a = match(request, "GET v2/users/*/gateways")) != null) {
                String username = a.get(0);
                if (!username.equals(tokens.get((String) in.get("access_token")))) status = 401;
                else {
                    List<Object> list = new ArrayList<>();
                    gateways.forEach((id, gateway) -> {
                        if (gateway.roles.containsKey(username))
                            list.add(map("zigbeeId", id, "gatewayName", gateway.gatewayName, "roleName", gateway.roles.get(username)));
                    });
                    out = list;
                }
            } else if (request.startsWith("POST api/method")) {
                out = cameraMethod((String) in.get("method"), (Map<String, Object>) in.get("params"));
            } else if (request.startsWith("GET v3/weather/weatherInfo")) {
                // Only the city parameter is read here: the key that the public weather API checks
                // is ignored, and extensions=all, which asks that API for forecasts, still gets
                // the lives answer.
                Object live = weather.get(in.get("city"));
                out = live == null ? map("status", "0", "info", "INVALID_PARAMS", "infocode", "20000")
                        : map("status", "1", "infocode", "10000", "lives", new Object[]{live});
            } else if (caller == null) {
                status = 401;
            } else if ((a = match(request, "POST v2/users/*/gateways/*/bindings")) != null) {
                Gateway gateway = gateways.computeIfAbsent(a.get(1), id -> new Gateway());
                if (!a.get(0).equals(caller) || gateway.roles.containsKey(caller)) status = 400;
                else gateway.roles.put(caller, gateway.roles.isEmpty() ? "admin" : "inactive");
            } else {
                String[] segments = request.split("[ /]");
                Gateway gateway = segments.length > 3 && segments[2].equals("gateways") ? gateways.get(segments[3]) : null;
                String role = gateway == null ? null : gateway.roles.get(caller);
                String target = segments.length > 5 ? segments[5] : (String) in.get("username");
                String targetRole = gateway == null || target == null ? null : gateway.roles.get(target);
                boolean leaving = request.startsWith("DELETE") && caller.equals(target);
                if (gateway == null || role == null || "inactive".equals(role) && !leaving) status = 400;
                else if (match(request, "GET v2/gateways/*/status") != null) out = map("status", gateway.online ? "online" : "offline");
                else if (match(request, "PATCH v2/gateways/*") != null) gateway.gatewayName = (String) in.get("gatewayName");
                else if (match(request, "GET v2/gateways/*/users") != null) {
                    List<Object> list = new ArrayList<>();
                    gateway.roles.forEach((username, roleName) -> list.add(map("username", username, "roleName", roleName)));
                    out = list;
                } else if (match(request, "PATCH v2/gateways/*/users/*") != null) {
                    if (!"admin".equals(role) || targetRole == null) status = 400;
                    else gateway.roles.put(target, (String) in.get("roleName"));
                } else if (match(request, "POST v2/gateways/*/users") != null) {
                    if (!"admin".equals(role) || targetRole != null || !in.get("smsCode").equals(smsCodes.get(target))) status = 400;
                    else {
                        gateway.roles.put(target, "guest");
                        smsCodes.remove(target);
                    }
                } else if (match(request, "DELETE v2/gateways/*/users/*") != null) {
                    if (!("admin".equals(role) || leaving) || targetRole == null) status = 400;
                    else gateway.roles.remove(target);
                } else if (match(request, "POST v2/gateways/*/administrators") != null) {
                    if (!caller.equals(target) || gateway.roles.containsValue("admin")) status = 400;
                    else gateway.roles.put(caller, "admin");
                } else if (match(request, "DELETE v2/gateways/*/administrators/*") != null) {
                    if (!caller.equals(target) || !"admin".equals(role) || gateway.roles.containsValue("inactive")) status = 400;
                    else gateway.roles.put(caller, "guest");
                } else status = 404;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        byte[] bytes = out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    /** The camera open API: {"result":{"code","msg","data"}}; 1011 and 10012 are the codes its callers tell apart. */
    private Object cameraMethod(String method, Map<String, Object> params) {
        String phone = (String) params.get("phone");
        CameraAccount account = cameraAccounts.get(phone);
        Object data = null;
        String code = "200", msg = "操作成功";
        if (method.equals("msg/server/openYSService/smsCode")) {
            issueSmsCode(phone);
        } else if (method.equals("user/server/openYSService")) {
            if (!params.get("smsCode").equals(smsCodes.get(phone))) { code = "1011"; msg = "验证码错误"; }
            else if (account != null) { code = "10012"; msg = "该手机号已开通"; }
            else cameraAccounts.put(phone, new CameraAccount());
        } else {
            if (account == null) {
                for (CameraAccount each : cameraAccounts.values())
                    if (each.accessToken != null && each.accessToken.equals(params.get("accessToken"))) account = each;
            }
            if (account == null) { code = "1011"; msg = "账号未开通"; }
            else if (method.equals("camera/list")) data = account.cameras;
            else {
                if (method.equals("token/getAccessToken") && (account.accessToken == null || account.expireTime < System.currentTimeMillis() / 1000)) {
                    account.accessToken = UUID.randomUUID().toString();
                    account.expireTime = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
                }
                data = map("accessToken", account.accessToken, "expireTime", account.expireTime);
            }
        }
        return map("id", "123456", "result", map("code", code, "msg", msg, "data", data));
    }

    private static List<String> match(String request, String pattern) {
        String[] got = request.split("[ /]"), want = pattern.split("[ /]");
        if (got.length != want.length) return null;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < got.length; i++) {
            if (want[i].equals("*")) args.add(got[i]);
            else if (!want[i].equals(got[i])) return null;
        }
        return args;
    }

    private static Map<String, Object> form(String text, Map<String, Object> into) throws IOException {
        if (text != null) for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) into.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return into;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}

/*
 * Stand-in for the app's backend (the services at 203.0.113.10:8042 "...!SERVICE", the car logos,
 * the users' QR codes and the update download) and for the juhe traffic-violation API
 * (v.juhe.cn/wz/query). The JVM's proxy setting (http.proxyHost/http.proxyPort) sends the app's
 * requests here with absolute URIs. It loads stubs/backend/data.json (relative to the working
 * directory), keeps it in memory and changes it as requests come in.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

public final class StandInServer {
    public static final String DATA_FILE = "stubs/backend/data.json";

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] packageBytes; // the update package's bytes: the data file's own bytes
    private final Map<String, String> checkCodes = new HashMap<>(); // userName -> code sent
    private final Random random = new Random();

    private StandInServer(int port) throws IOException {
        packageBytes = Files.readAllBytes(Paths.get(DATA_FILE));
        data = JsonParser.parseString(new String(packageBytes, StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static StandInServer start() {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0: a free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The check code last texted to the user's phone and not yet used, or null: what the user reads. */
    public synchronized String sentCheckCode(String userName) {
        return checkCodes.get(userName);
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.contains("/CARLOGO/")) {
                logo(ex, path.substring(path.indexOf("/CARLOGO/") + 9));
            } else if (path.contains("/UpLoad/gj/")) {
                qrCode(ex, path.substring(path.indexOf("/UpLoad/gj/") + 11));
            } else if (path.contains("/download/")) {
                download(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.endsWith("/wz/query")) {
                json(ex, violations(p));
            } else {
                int bang = path.lastIndexOf('!');
                String service = bang >= 0 ? path.substring(bang + 1) : p.getOrDefault("service", "");
                json(ex, service(service, p, ex));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject service(String s, Map<String, String> p, HttpExchange ex) {
        switch (s) {
            case "check": return check(p);
            case "login": return login(p);
            case "queryUserDeatil": return userDetail(p);
            case "getCheckCode": return checkCode(p);
            case "changePassword": return changePassword(p);
            case "suggest": return suggest(p);
            case "carModels": return carModels();
            case "addAuto": return addAuto(p);
            case "carInfo": return carInfo(p);
            case "accountQuery": return accountQuery(p);
            case "useOrder": return useOrder(p);
            case "historyOrder": return historyOrder(p);
            case "orderDetailQuery": return orderDetail(p);
            case "queryServiceCity": return serviceCities();
            case "queryServiceCityArea": return cityAreas(p);
            case "queryNearBusiness": return nearBusiness(p);
            case "queryCoEnterpriseDetail": return enterpriseDetail(p);
            case "queryVersionUpdate": return versionUpdate(p, ex);
            default: return fail("NO_SUCH_SERVICE", "没有这个服务: " + s);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject check(Map<String, String> p) {
        JsonObject r = ok();
        boolean exists = user(p.get("userName")) != null;
        r.addProperty("result", String.valueOf(exists));
        if (!exists) r.addProperty("resultDesc", "该账号不存在");
        return r;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject u = user(p.get("clientUserName"));
        if (u == null || !str(u, "password").equalsIgnoreCase(p.getOrDefault("clientPassword", ""))) {
            return fail("LOGIN_FAILED", "用户名或密码错误");
        }
        JsonObject r = ok();
        for (String k : new String[] {"userId", "logo", "source"}) r.addProperty(k, str(u, k));
        return r;
    }

    private JsonObject userDetail(Map<String, String> p) {
        JsonObject u = null;
        for (JsonElement e : array("users")) {
            if (str(e.getAsJsonObject(), "userId").equals(p.get("useId"))) u = e.getAsJsonObject();
        }
        if (u == null) return fail("USER_NOT_EXIST", "用户不存在");
        JsonObject detail = new JsonObject();
        for (String k : new String[] {"userId", "userName", "realName", "mobile"}) detail.addProperty(k, str(u, k));
        detail.add("balance", u.get("balance"));
        JsonObject r = ok();
        r.add("detail", detail);
        return r;
    }

    private JsonObject checkCode(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) return fail("USER_NOT_EXIST", "该账号不存在");
        if (!str(u, "mobile").equals(p.get("mobile"))) return fail("MOBILE_NOT_MATCH", "手机号与账号绑定的号码不一致");
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(str(u, "userName"), code);
        JsonObject r = ok();
        r.addProperty("checkCode", code);
        return r;
    }

    /** password is the old password's MD5, or "null" from the reset flow after a check code was sent. */
    private JsonObject changePassword(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) return fail("USER_NOT_EXIST", "该账号不存在");
        String old = p.getOrDefault("password", "");
        if (old.equals("null")) {
            if (checkCodes.remove(str(u, "userName")) == null) return fail("CHECK_CODE_NEEDED", "请先获取验证码");
        } else if (!old.equalsIgnoreCase(str(u, "password"))) {
            return fail("PASSWORD_ERROR", "原密码错误");
        }
        String md5 = p.getOrDefault("newPassword", "");
        if (!md5.matches("[0-9a-fA-F]{32}")) return fail("PARAM_ERROR", "新密码格式不正确");
        u.addProperty("password", md5.toLowerCase(Locale.ROOT));
        return ok();
    }

    private JsonObject suggest(Map<String, String> p) {
        String text = p.getOrDefault("suggestion", "").trim();
        if (text.isEmpty()) return fail("PARAM_ERROR", "意见内容不能为空");
        JsonObject s = new JsonObject();
        s.addProperty("userName", p.getOrDefault("userName", ""));
        s.addProperty("suggestion", text);
        s.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        array("suggestions").add(s);
        return ok();
    }

    // ---------------------------------------------------------------- cars

    private JsonObject carModels() {
        JsonObject r = ok();
        r.add("list", array("brands").deepCopy());
        return r;
    }

    private JsonObject addAuto(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) return fail("USER_NOT_EXIST", "用户不存在");
        String carId = p.getOrDefault("carId", "").trim().toUpperCase(Locale.ROOT);
        if (carId.isEmpty()) return fail("PARAM_ERROR", "车牌号不能为空");
        JsonObject car = u.has("car") ? u.getAsJsonObject("car") : new JsonObject();
        car.addProperty("carId", carId);
        car.addProperty("carType", p.getOrDefault("carType", ""));
        String icon = p.get("carIcon");
        if (icon != null && !icon.isEmpty() && !icon.equals("null")) car.addProperty("carIcon", icon);
        u.add("car", car);
        return ok();
    }

    private JsonObject carInfo(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) return fail("USER_NOT_EXIST", "用户不存在");
        JsonObject car = u.has("car") ? u.getAsJsonObject("car") : new JsonObject();
        JsonObject r = ok();
        for (String k : new String[] {"carId", "carType", "carIcon"}) r.addProperty(k, str(car, k));
        return r;
    }

    // ---------------------------------------------------------------- money and orders

    private JsonObject accountQuery(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) return fail("USER_NOT_EXIST", "用户不存在");
        JsonObject r = ok();
        r.add("balance", u.get("balance"));
        return r;
    }

    private JsonObject useOrder(Map<String, String> p) {
        JsonObject u = user(p.containsKey("username") ? p.get("username") : p.get("userName"));
        if (u == null) return fail("USER_NOT_EXIST", "用户不存在");
        JsonObject shop = shop(p.get("shopid"));
        if (shop == null) return fail("SHOP_NOT_EXIST", "商户不存在");
        JsonObject act = null;
        for (JsonElement e : array("activities")) {
            if (str(e.getAsJsonObject(), "id").equals(p.get("activityid"))) act = e.getAsJsonObject();
        }
        if (act == null || shop.has("activities") && !shop.getAsJsonArray("activities").contains(act.get("id"))) {
            return fail("ACTIVITY_NOT_EXIST", "该商户没有此服务项目");
        }
        BigDecimal price = act.get("price").getAsBigDecimal();
        BigDecimal balance = u.get("balance").getAsBigDecimal();
        if (balance.compareTo(price) < 0) {
            return fail("BALANCE_NOT_ENOUGH", "余额不足,还需" + price.subtract(balance).toPlainString() + "积分");
        }
        u.addProperty("balance", balance.subtract(price).doubleValue());
        int id = 1;
        for (JsonElement e : array("orders")) id = Math.max(id, e.getAsJsonObject().get("orderId").getAsInt() + 1);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderNum", now("yyyyMMddHHmm") + String.format("%06d", id));
        o.addProperty("userName", str(u, "userName"));
        o.addProperty("relaMerchant", str(shop, "shopId"));
        o.addProperty("relaMerchantName", str(shop, "name"));
        o.addProperty("address", str(shop, "address"));
        o.addProperty("activityName", str(act, "name"));
        o.add("price", act.get("price"));
        o.addProperty("useTime", now("yyyy-MM-dd HH:mm:ss"));
        array("orders").add(o);
        JsonObject r = ok();
        r.addProperty("id", String.valueOf(id));
        r.add("orderId", o.get("orderNum"));
        r.add("balance", u.get("balance"));
        return r;
    }

    private JsonObject historyOrder(Map<String, String> p) {
        String name = p.getOrDefault("userName", "");
        if (user(name) == null) return fail("USER_NOT_EXIST", "用户不存在");
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : array("orders")) {
            if (str(e.getAsJsonObject(), "userName").equals(name)) mine.add(0, e); // newest first
        }
        JsonArray page = page(mine, p);
        JsonObject r = ok();
        r.addProperty("size", page.size());
        r.add("orders", page);
        return r;
    }

    private JsonObject orderDetail(Map<String, String> p) {
        for (JsonElement e : array("orders")) {
            JsonObject o = e.getAsJsonObject();
            String num = p.getOrDefault("orderId", "");
            if (str(o, "orderId").equals(p.get("id")) && (num.isEmpty() || num.equals(str(o, "orderNum")))) {
                JsonObject r = ok();
                r.add("id", o.get("orderId"));
                r.add("orderId", o.get("orderNum"));
                r.add("relaMerchant", o.get("relaMerchantName")); // the app shows it as the shop's name
                r.add("shopId", o.get("relaMerchant"));
                for (String k : new String[] {"relaMerchantName", "address", "activityName", "price", "useTime"}) r.add(k, o.get(k));
                return r;
            }
        }
        return fail("ORDER_NOT_EXIST", "订单不存在");
    }

    // ---------------------------------------------------------------- places

    private JsonObject serviceCities() {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("cities")) list.add(codeValue(e.getAsJsonObject()));
        JsonObject r = ok();
        r.add("addresses", list);
        return r;
    }

    private JsonObject cityAreas(Map<String, String> p) {
        JsonObject city = city(p.get("cityId"));
        if (city == null) return fail("CITY_NOT_OPEN", "该城市未开通服务");
        JsonArray list = new JsonArray();
        for (JsonElement e : city.getAsJsonArray("areas")) list.add(codeValue(e.getAsJsonObject()));
        JsonObject r = ok();
        r.add("cityCode", city.get("code"));
        r.add("addresses", list);
        return r;
    }

    private JsonObject nearBusiness(Map<String, String> p) {
        String cityId = p.getOrDefault("cityId", ""), areaId = p.getOrDefault("areaId", "");
        if (city(cityId) == null) return fail("CITY_NOT_OPEN", "该城市未开通服务");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : array("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "cityCode").equals(cityId) && (areaId.isEmpty() || str(s, "areaCode").equals(areaId))) {
                JsonObject w = new JsonObject();
                for (String k : new String[] {"shopId", "name", "address", "telephone", "latitude", "longitude"}) w.add(k, s.get(k));
                found.add(w);
            }
        }
        JsonObject r = ok();
        r.add("list", page(found, p));
        return r;
    }

    private JsonObject enterpriseDetail(Map<String, String> p) {
        JsonObject s = shop(p.get("shopid"));
        if (s == null) return fail("SHOP_NOT_EXIST", "商户不存在");
        JsonObject r = ok();
        for (String k : new String[] {"shopId", "name", "address", "telephone"}) r.add(k, s.get(k));
        r.addProperty("position", str(s, "longitude") + "," + str(s, "latitude"));
        return r;
    }

    // ---------------------------------------------------------------- version and download

    private JsonObject versionUpdate(Map<String, String> p, HttpExchange ex) {
        JsonObject v = data.getAsJsonObject("version");
        if (compareVersions(str(v, "version"), p.getOrDefault("version", "")) <= 0) {
            return fail("NO_NEW_VERSION", "当前为最新版本");
        }
        URI uri = ex.getRequestURI();
        String host = uri.getAuthority() != null ? uri.getAuthority() : ex.getRequestHeaders().getFirst("Host");
        String root = uri.getPath().split("/")[1];
        JsonObject r = ok();
        r.add("version", v.get("version"));
        r.add("description", v.get("description"));
        r.addProperty("download", "http://" + host + "/" + root + "/download/" + str(v, "file"));
        return r;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(i < x.length ? x[i] : ""), number(i < y.length ? y[i] : ""));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 9 ? digits.substring(0, 9) : digits);
    }

    private void download(HttpExchange ex, String file) throws IOException {
        if (!file.equals(str(data.getAsJsonObject("version"), "file"))) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/vnd.android.package-archive", packageBytes);
        }
    }

    // ---------------------------------------------------------------- violation API (juhe)

    private JsonObject violations(Map<String, String> p) {
        String plate = p.getOrDefault("hphm", "").trim().toUpperCase(Locale.ROOT);
        String engine = p.getOrDefault("engineno", "").trim().toUpperCase(Locale.ROOT);
        JsonArray lists = new JsonArray(); // a plate without a record has no violations
        for (JsonElement e : array("violations")) {
            JsonObject v = e.getAsJsonObject();
            if (!str(v, "hphm").equals(plate)) continue;
            if (!str(v, "engineno").toUpperCase(Locale.ROOT).endsWith(engine)) {
                JsonObject r = new JsonObject();
                r.addProperty("resultcode", "203");
                r.addProperty("reason", "车牌号与发动机号不匹配");
                return r;
            }
            lists = v.getAsJsonArray("lists").deepCopy();
        }
        JsonObject result = new JsonObject();
        result.addProperty("city", p.getOrDefault("city", ""));
        result.addProperty("hphm", plate);
        result.addProperty("hpzl", p.getOrDefault("hpzl", ""));
        result.add("lists", lists);
        JsonObject r = new JsonObject();
        r.addProperty("resultcode", "200");
        r.addProperty("reason", "查询成功");
        r.add("result", result);
        return r;
    }

    // ---------------------------------------------------------------- images

    /** A plain square in a colour of the brand's own. */
    private void logo(HttpExchange ex, String icon) throws IOException {
        for (JsonElement e : array("brands")) {
            if (str(e.getAsJsonObject(), "iconImage").equals(icon)) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((icon.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
                for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
                send(ex, 200, "image/png", encode(img, "png"));
                return;
            }
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    /** The user's QR code, which encodes the user name. */
    private void qrCode(HttpExchange ex, String file) throws IOException {
        String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        if (user(name) == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(name, BarcodeFormat.QR_CODE, 200, 200);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
        }
        send(ex, 200, "image/jpeg", encode(img, "jpg"));
    }

    private static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** The query string's parameters, then the urlencoded form body's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (type != null && type.contains("x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(k), decode(v));
        }
    }

    /** URL-decodes as UTF-8; raw UTF-8 bytes that reached the server as Latin-1 characters are restored. */
    private static String decode(String s) {
        String d;
        try {
            d = URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%' left unencoded by the app
            d = s;
        }
        if (d.chars().anyMatch(c -> c > 0x7f) && d.chars().allMatch(c -> c < 0x100)) {
            String utf8 = new String(d.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (!utf8.contains("\ufffd")) return utf8;
        }
        return d;
    }

    private JsonArray page(List<JsonElement> all, Map<String, String> p) {
        int page = Math.max(1, number(p.getOrDefault("page", "")));
        int size = number(p.getOrDefault("pageSize", ""));
        if (size <= 0) size = 10;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) out.add(all.get(i));
        return out;
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject user(String userName) {
        return find("users", "userName", userName);
    }

    private JsonObject shop(String shopId) {
        return find("shops", "shopId", shopId);
    }

    private JsonObject city(String code) {
        return find("cities", "code", code);
    }

    private JsonObject find(String array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array(array)) {
            if (str(e.getAsJsonObject(), key).equals(value.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject codeValue(JsonObject o) {
        JsonObject c = new JsonObject();
        c.add("code", o.get("code"));
        c.add("value", o.get("value"));
        return c;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", "SUCCESS");
        return r;
    }

    private static JsonObject fail(String code, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultDesc", desc);
        return r;
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}

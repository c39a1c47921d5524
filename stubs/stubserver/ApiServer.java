// Stand-in for the app's server (cafe.example and api.example), which can't be had: a small in-memory
// JDK HttpServer on port 80 and HttpsServer on port 443 (key and certificate for both names in server.p12)
// of the address stubs/hosts gives cafe.example (127.0.0.1), answering every path the app requests, with real rules (SMS codes,
// passwords, tokens, uploads, an OCR stand-in reading a QR code) and content from data.json. It never takes
// a payment: every pay path only creates an unpaid order, and pay by code passes only a code a test put in payCodes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 服务端替身. ApiServer.start() 启动 (重复调用返回同一实例), ApiServer.stop() 停止并清空数据.
 * 验证码 (短信) 打印到 System.out: "[SMS] 手机号: 验证码".
 */
public class ApiServer {

    /** 用户: 测试可直接改字段 (例如 isTrue="1", isPay=0, term=365 表示已付费认证). */
    public static class User {
        public String phone;
        public String password;
        public String uid;
        public String isTrue = "0";
        public int isPay;
        public int term;
        public String name;
        public String nation;
        public String idNum;
        public String faceImg;
    }

    /** 订单: 只会是未支付. */
    public static class Order {
        public String no;
        public String phone;
        public String item;
        public String money;
        public String channel;
        public String status = "unpaid";
    }

    private static final String API = "/admin.php/api/";
    private static ApiServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    private final File dir = new File("stubs/stubserver");
    private final JsonObject data;
    private int verCode;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sent = new HashMap<>();
    private final Map<String, User> imageOwners = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** 已发放、未用过的支付码 (年卡); 替身自己不发码, 只有测试可加入一个, 用一次即失效. */
    public final Set<String> payCodes = Collections.synchronizedSet(new HashSet<String>());
    /** 经明文 HTTP (而非 HTTPS) 收到的需登录接口, 即带会话 token 或支付数据的请求. */
    public final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());
    private int nextUid = 10001;
    private int nextImg = 1;
    private final Map<String, Function<Request, JsonObject>> open = new HashMap<>();
    private final Map<String, BiFunction<User, Request, JsonObject>> authed = new HashMap<>();

    public static synchronized ApiServer start() {
        if (running == null) {
            running = new ApiServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    public synchronized void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** 最近一次发给该手机号的验证码 (短信内容), 没有发过为 null. */
    public synchronized String lastCode(String phone) {
        return sent.get(phone);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    private ApiServer() {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
            verCode = data.getAsJsonObject("version").get("verCode").getAsInt();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("cafe.example"), 80), 0);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cafe.example"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        routes();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        https.setExecutor(pool);
        https.createContext("/", this::handle);
        // 在守护线程里启动: 分发线程随之为守护线程, 忘了 stop() 也不会拖住 JVM 退出.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** server.p12 里的密钥与证书 (测试 JVM 以它为 javax.net.ssl.trustStore). */
    private SSLContext tls() throws IOException {
        char[] password = "stubserver".toCharArray();
        try (InputStream in = Files.newInputStream(new File(dir, "server.p12").toPath())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void routes() {
        open.put("index/getcode", this::getCode);
        open.put("index/registers_gy", this::register);
        open.put("index/index", this::login);
        open.put("index/forgetpwd", this::forgetPwd);
        open.put("homepage/banners", r -> ok("data", data.get("banners"), "guanggao", data.get("guanggao")));
        open.put("homepage/aboutlist", r -> list("about"));
        open.put("homepage/abountdea", r -> detail("about", r));
        open.put("homepage/activity", r -> list("news"));
        open.put("homepage/activitydea", r -> detail("news", r));
        open.put("device/getversion", r -> {
            JsonObject v = data.getAsJsonObject("version").deepCopy();
            v.addProperty("verCode", verCode);
            return ok("data", v);
        });
        authed.put("user/getuserinfo", (u, r) -> {
            JsonObject info = new JsonObject();
            info.addProperty("is_true", u.isTrue);
            info.addProperty("is_pay", u.isPay);
            info.addProperty("term", u.term);
            return ok("userinfo", info);
        });
        authed.put("user/setuser", this::setUser);
        authed.put("user/images", this::upload);
        authed.put("indexorc/appbaiduocr", this::ocr);
        authed.put("user/renlian1", this::face);
        authed.put("user/upids", (u, r) -> msg("0", "已记录"));
        authed.put("user/getmycard", this::myCard);
        authed.put("user/getqrcode", (u, r) -> {
            JsonObject o = msg("0", "获取成功");
            o.addProperty("qrData", "uid:" + u.uid + "|" + u.phone);
            return o;
        });
        authed.put("pays/payorder", (u, r) -> order(u, r, "1", "alipay"));
        authed.put("pays/payorder_gy", (u, r) -> order(u, r, r.get("type"), "alipay"));
        authed.put("pays/payorderapp", (u, r) -> order(u, r, "cert", "alipay"));
        authed.put("pays/getordersvip", (u, r) -> order(u, r, "1", "wx"));
        authed.put("pays/getordersvip_gy", (u, r) -> order(u, r, r.get("type"), "wx"));
        authed.put("pays/getzhifuapp", (u, r) -> order(u, r, "cert", "wx"));
        authed.put("pays/getlongpay1", (u, r) -> order(u, r, "1", "ccb"));
        authed.put("pays/getlongpay_gy", (u, r) -> order(u, r, r.get("type"), "ccb"));
        authed.put("pays/zhifumsg", (u, r) -> {
            JsonObject plan = data.getAsJsonObject("plans").getAsJsonObject("1");
            JsonObject d = new JsonObject();
            d.addProperty("type", plan.get("name").getAsString());
            d.addProperty("dates", plan.get("days").getAsInt() + "天");
            d.addProperty("money", plan.get("money").getAsString());
            return ok("data", d);
        });
        authed.put("pays/yearvipcode", (u, r) -> {
            if (r.get("code").isEmpty() || !payCodes.remove(r.get("code"))) {
                return msg("1", r.get("code").isEmpty() ? "请输入支付码" : "支付码无效或已被使用");
            }
            u.term += data.getAsJsonObject("plans").getAsJsonObject("1").get("days").getAsInt();
            return msg("0", "支付成功");
        });
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/www/") && path.substring(5).matches("[\\w.-]+")) {
                File f = new File(dir, "www/" + path.substring(5));
                if (f.isFile()) {
                    Request.send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
                } else {
                    Request.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.equals("/zfshow/")) {
                Request.send(ex, 200, "text/html; charset=utf-8", payPage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = path.startsWith(API) ? path.substring(API.length()).toLowerCase(Locale.ROOT) : "";
            Request r = Request.read(ex);
            JsonObject out = null;
            if (open.containsKey(key)) {
                out = open.get(key).apply(r);
            } else if (authed.containsKey(key)) {
                if (!(ex instanceof HttpsExchange)) {
                    cleartext.add(key);
                }
                User u = r.token == null ? null : tokens.get(r.token);
                out = u == null ? msg("2", "登录已失效，请重新登录") : authed.get(key).apply(u, r);
            }
            if (out == null) {
                Request.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                Request.send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Request.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject msg(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(Object... fields) {
        JsonObject o = msg("0", "成功");
        for (int i = 0; i < fields.length; i += 2) {
            o.add((String) fields[i], (JsonElement) fields[i + 1]);
        }
        return o;
    }

    // ---- 账号 ----

    private JsonObject getCode(Request r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return msg("1", "请输入正确的手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sent.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
        return msg("0", "验证码已发送");
    }

    /** 验证码对就作废并返回 true. */
    private boolean useCode(String phone, String code) {
        if (!code.isEmpty() && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    private void logout(User u) {
        tokens.values().removeIf(t -> t == u);
    }

    private JsonObject register(Request r) {
        String phone = r.get("username");
        if (!phone.matches("1\\d{10}")) {
            return msg("1", "请输入正确的手机号");
        }
        if (r.get("password").isEmpty()) {
            return msg("1", "请输入密码");
        }
        if (users.containsKey(phone)) {
            return msg("1", "该手机号已注册");
        }
        if (!useCode(phone, r.get("code"))) {
            return msg("1", "验证码错误");
        }
        User u = new User();
        u.phone = phone;
        u.password = r.get("password");
        u.uid = String.valueOf(nextUid++);
        users.put(phone, u);
        return msg("0", "注册成功");
    }

    private JsonObject login(Request r) {
        User u = users.get(r.get("username"));
        if (u == null) {
            return msg("1", "账号不存在");
        }
        if (!u.password.equals(r.get("password"))) {
            return msg("1", "密码错误");
        }
        String token = hex(16);
        tokens.put(token, u);
        JsonObject info = new JsonObject();
        info.addProperty("sign", token);
        info.addProperty("uid", u.uid);
        JsonObject o = ok("userinfo", info);
        o.addProperty("msg", "登录成功");
        return o;
    }

    private JsonObject forgetPwd(Request r) {
        User u = users.get(r.get("phone"));
        if (u == null) {
            return msg("1", "账号不存在");
        }
        if (r.get("password").isEmpty()) {
            return msg("1", "请输入密码");
        }
        if (!useCode(u.phone, r.get("code"))) {
            return msg("1", "验证码错误");
        }
        u.password = r.get("password");
        logout(u);
        return msg("0", "密码已重置，请登录");
    }

    /** newphone + code 改手机号, 或 oldpwd + newpwd 改密码; 成功后所有登录失效. */
    private JsonObject setUser(User u, Request r) {
        if (r.params.containsKey("newphone")) {
            String phone = r.get("newphone");
            if (!phone.matches("1\\d{10}")) {
                return msg("1", "请输入正确的手机号");
            }
            if (users.containsKey(phone)) {
                return msg("1", "该手机号已被使用");
            }
            if (!useCode(phone, r.get("code"))) {
                return msg("1", "验证码错误");
            }
            users.remove(u.phone);
            u.phone = phone;
            users.put(phone, u);
            logout(u);
            return msg("0", "手机号已修改，请重新登录");
        }
        if (r.params.containsKey("newpwd")) {
            if (!u.password.equals(r.get("oldpwd"))) {
                return msg("1", "原密码错误");
            }
            if (r.get("newpwd").isEmpty()) {
                return msg("1", "请输入新密码");
            }
            u.password = r.get("newpwd");
            logout(u);
            return msg("0", "密码已修改，请重新登录");
        }
        return msg("1", "参数错误");
    }

    // ---- 认证 ----

    private JsonObject upload(User u, Request r) {
        byte[] bytes = r.files.get("icon");
        if (bytes == null || bytes.length == 0) {
            return msg("1", "请选择图片");
        }
        if (decode(bytes) == null) {
            return msg("1", "图片格式不正确");
        }
        String id = String.valueOf(nextImg++);
        images.put(id, bytes);
        imageOwners.put(id, u);
        JsonObject d = new JsonObject();
        d.addProperty("imgid", id);
        JsonObject o = ok("data", d);
        o.addProperty("msg", "上传成功");
        return o;
    }

    private byte[] image(User u, String id) {
        return imageOwners.get(id) == u ? images.get(id) : null;
    }

    private static BufferedImage decode(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** 身份证识别替身: 正面照片上的二维码内容为 "姓名|民族|身份证号". */
    private JsonObject ocr(User u, Request r) {
        if ("1".equals(u.isTrue)) {
            return msg("1", "您已实名认证过");
        }
        byte[] front = image(u, r.get("card1"));
        if (front == null || image(u, r.get("card2")) == null) {
            return msg("1", "请先上传身份证正反面照片");
        }
        String text = readQr(front);
        String[] parts = text == null ? new String[0] : text.split("\\|", -1);
        if (parts.length != 3 || parts[0].trim().isEmpty() || parts[1].trim().isEmpty()) {
            return msg("1", "未能识别身份证信息，请重新拍摄正面照片");
        }
        String idNum = parts[2].trim().toUpperCase(Locale.ROOT);
        if (birthday(idNum) == null) {
            return msg("1", "身份证号码无效，请重新拍摄正面照片");
        }
        for (User other : users.values()) {
            if (other != u && "1".equals(other.isTrue) && idNum.equals(other.idNum)) {
                return msg("4", "该身份证已被其他账号认证，请使用原账号登录");
            }
        }
        u.name = parts[0].trim();
        u.nation = parts[1].trim();
        u.idNum = idNum;
        JsonObject d = new JsonObject();
        d.addProperty("name", u.name);
        d.addProperty("id_num", u.idNum);
        JsonObject o = ok("data", d);
        o.addProperty("msg", "识别成功");
        return o;
    }

    private static String readQr(byte[] bytes) {
        BufferedImage img = decode(bytes);
        if (img == null) {
            return null;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** 18 位号码中的出生日期 "yyyy-MM-dd"; 号码格式或日期不对为 null. */
    private static String birthday(String idNum) {
        if (idNum == null || !idNum.matches("\\d{17}[\\dX]")) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        in.setLenient(false);
        try {
            Date d = in.parse(idNum.substring(6, 14));
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 人脸: 本人上传过的图片, 且已识别身份证; 之后待付认证费 (is_pay=1). */
    private JsonObject face(User u, Request r) {
        if ("1".equals(u.isTrue)) {
            return msg("1", "您已实名认证过");
        }
        if (u.idNum == null) {
            return msg("1", "请先上传身份证照片");
        }
        if (image(u, r.get("icon")) == null) {
            return msg("1", "请先上传人脸照片");
        }
        u.faceImg = r.get("icon");
        u.isPay = 1;
        return msg("0", "人脸信息已提交，请支付认证费用");
    }

    private JsonObject myCard(User u, Request r) {
        if (u.idNum == null) {
            return msg("1", "您还未上传身份证");
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", u.name);
        d.addProperty("sex", (u.idNum.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        d.addProperty("nation", u.nation);
        d.addProperty("id_num", u.idNum);
        d.addProperty("birthday", birthday(u.idNum));
        return ok("data", d);
    }

    // ---- 内容 ----

    private JsonObject list(String section) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(section)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("content");
            out.add(item);
        }
        return ok("data", out);
    }

    private JsonObject detail(String section, Request r) {
        for (JsonElement e : data.getAsJsonArray(section)) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("aid").getAsString().equals(r.get("aid"))) {
                JsonObject d = new JsonObject();
                d.add("title", item.get("title"));
                d.add("addtime", item.get("dates"));
                d.add("content", item.get("content"));
                return ok("data", d);
            }
        }
        return msg("1", "内容不存在");
    }

    // ---- 支付: 只下单, 从不付款 ----

    private JsonObject order(User u, Request r, String planKey, String channel) {
        JsonObject plan = data.getAsJsonObject("plans").getAsJsonObject(planKey);
        if (plan == null || planKey.isEmpty()) {
            return msg("1", "会员类型错误");
        }
        if (r.params.containsKey("uid") && !u.uid.equals(r.get("uid"))) {
            return msg("1", "用户信息不符，请重新登录");
        }
        if ("cert".equals(planKey) && !("0".equals(u.isTrue) && u.isPay == 1)) {
            return msg("1", "没有待支付的认证费用");
        }
        Order o = new Order();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + hex(4);
        o.phone = u.phone;
        o.item = plan.get("name").getAsString();
        o.money = plan.get("money").getAsString();
        o.channel = channel;
        orders.add(o);
        if ("wx".equals(channel)) {
            Map<String, String> p = new TreeMap<>();
            p.put("appid", "wx0000000000000000");
            p.put("noncestr", hex(16));
            p.put("package", "Sign=WXPay");
            p.put("partnerid", "1900000000");
            p.put("prepayid", "wx" + o.no);
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder s = new StringBuilder();
            JsonObject d = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
                d.addProperty(e.getKey(), e.getValue());
            }
            d.addProperty("sign", md5(s + "key=stubserver"));
            return ok("data", d);
        }
        String s;
        if ("alipay".equals(channel)) {
            s = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.no
                    + "&total_amount=" + o.money + "&subject=" + enc(o.item);
        } else {
            s = "MERCHANTID=105000000000000&POSID=000000000&BRANCHID=000000000&ORDERID=" + o.no
                    + "&PAYMENT=" + o.money + "&CURCODE=01&TXCODE=520100";
        }
        return ok("data", new Gson().toJsonTree(s));
    }

    /** ChongZhiActivity 的充值页: 按钮经 JS 桥 aa.pay(vipType, payType) 回到应用. */
    private String payPage() {
        JsonObject plans = data.getAsJsonObject("plans");
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>会员充值</title></head><body>"
                + "<h3>会员充值</h3><p><select id=\"vip\">");
        for (String[] v : new String[][]{{"0", "1"}, {"1", "2"}}) {
            JsonObject p = plans.getAsJsonObject(v[1]);
            b.append("<option value=\"").append(v[0]).append("\">").append(p.get("name").getAsString())
                    .append(" ￥").append(p.get("money").getAsString()).append("</option>");
        }
        b.append("</select></p>");
        String[] names = {"支付宝支付", "微信支付", "建设银行龙支付", "支付码支付"};
        for (int i = 0; i < names.length; i++) {
            b.append("<p><button onclick=\"aa.pay(document.getElementById('vip').value,'").append(i).append("')\">")
                    .append(names[i]).append("</button></p>");
        }
        return b.append("</body></html>").toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02X", x & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

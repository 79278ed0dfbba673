package electroserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmetra.data.ListBean;
import com.lanmetra.data.NowDetailBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the electro-web HTTP server the app talks to (base path /electro-web/api/): the same
 * form-POST protocol and BaseResult envelope, working on the seed data in seed.json.
 */
public class ElectroServer {

    private static final String BASE = "/electro-web/api/";
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "user/getlogin", "user/autoLogin", "user/checkversion", "user/getVCode", "user/checkVCode", "user/changePassword"));
    private static final int PAGE = 10;

    static class Account {
        int userid, groupid, isaccept;
        String phone, password, groupname, realName, level, token, imei;
    }

    static class Save {
        int id, userid;
        Plant.Device dev;
        Map<String, String> f;
        String addtime, title;
        int state;
    }

    /** An error answer: c "2" (or another code) with a message. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this("2", message);
        }
    }

    private final Gson gson = new Gson();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<Integer, Account> byId = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> vcodes = new HashMap<>();
    private final Map<Integer, Save> saves = new LinkedHashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final Random random = new Random(20240501L);
    private final Plant plant;
    private final Reports reports;
    private String latestVersion, newcontent;
    private int versiontype;
    private int saveSeq;
    private HttpServer http;
    private ExecutorService pool;

    private ElectroServer() {
        JsonObject seed;
        try (InputStream in = ElectroServer.class.getResourceAsStream("/electroserver/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.userid = o.get("userid").getAsInt();
            a.groupid = o.get("groupid").getAsInt();
            a.isaccept = o.get("isaccept").getAsInt();
            a.phone = o.get("phone").getAsString();
            a.password = md5x3(o.get("password").getAsString());
            a.groupname = o.get("groupname").getAsString();
            a.realName = o.get("real_name").getAsString();
            a.level = o.get("level").getAsString();
            byPhone.put(a.phone, a);
            byId.put(a.userid, a);
        }
        JsonObject v = seed.getAsJsonObject("version");
        latestVersion = v.get("latest").getAsString();
        versiontype = v.get("versiontype").getAsInt();
        newcontent = v.get("newcontent").getAsString();
        plant = new Plant(seed, LocalDateTime.now());
        reports = new Reports(plant);
    }

    public static ElectroServer start(int port) {
        ElectroServer s = new ElectroServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "electroserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext(BASE, s::exchange);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public synchronized void setLatestVersion(String version, int versiontype) {
        this.latestVersion = version;
        this.versiontype = versiontype;
    }

    public static void main(String[] args) {
        ElectroServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println(s.url());
    }

    private void event(String line) {
        events.add(line);
        System.out.println(line);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            if ("GET".equals(ex.getRequestMethod())) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                String html = null;
                if (path.equals("user/aboutPage")) {
                    html = Reports.about();
                } else if (path.equals("device/getWeaklyReportDetailPage") && str(q, "reportid").matches("\\d{1,15}")) {
                    synchronized (this) {
                        html = reports.page(Long.parseLong(q.get("reportid")));
                    }
                }
                if (html == null) {
                    send(ex, 404, "text/html; charset=utf-8", "<html><body>报告不存在</body></html>");
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html);
                }
                return;
            }
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject env = new JsonObject();
            try {
                Object r;
                synchronized (this) {
                    r = call(path, p);
                }
                env.addProperty("c", "1");
                env.addProperty("m", r instanceof Msg ? ((Msg) r).text : "成功");
                if (r instanceof Msg) {
                    r = ((Msg) r).result;
                }
                if (r != null) {
                    env.addProperty("r", gson.toJson(r));
                }
                env.addProperty("havemore", r instanceof Map && Integer.valueOf(1).equals(((Map<?, ?>) r).get("havemore")) ? 1 : 0);
            } catch (Fail f) {
                env.addProperty("c", f.code);
                env.addProperty("m", f.getMessage());
                env.addProperty("havemore", 0);
            } catch (RuntimeException e) {
                env.addProperty("c", "2");
                env.addProperty("m", "参数错误");
                env.addProperty("havemore", 0);
            }
            send(ex, 200, "application/json; charset=utf-8", env.toString());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A successful answer with its own message. */
    static class Msg {
        final String text;
        final Object result;

        Msg(String text, Object result) {
            this.text = text;
            this.result = result;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5x3(String s) {
        return md5(md5(md5(s)));
    }

    static String accesskey(Map<String, String> p) {
        List<String> kv = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("accesskey")) {
                kv.add(e.getKey() + "=" + e.getValue());
            }
        }
        Collections.sort(kv);
        return md5(p.get("accesstime") + "|" + String.join("&", kv));
    }

    private Object call(String path, Map<String, String> p) {
        if (!accesskey(p).equals(p.get("accesskey"))) {
            throw new Fail("accesskey错误");
        }
        if (!OPEN.contains(path)) {
            String token = p.get("accesstoken");
            Account a = token == null ? null : tokens.get(token);
            if (a == null) {
                throw new Fail("105", "登录已失效，请重新登录");
            }
            if (!token.equals(a.token)) {
                throw new Fail("107", "您的账号已在其他设备登录");
            }
        }
        switch (path) {
            case "user/getlogin": return login(p);
            case "user/autoLogin": return autoLogin(p);
            case "user/checkversion": return checkversion(p);
            case "user/getVCode": return getVCode(p);
            case "user/checkVCode": return checkVCode(p);
            case "user/changePassword": return changePassword(p);
            case "user/changeNewPassword": return changeNewPassword(p);
            case "user/input": return input(p);
            case "user/setFeedBack": return setFeedBack(p);
            case "user/setPush": return setPush(p);
            case "user/readMessage": return readMessage(p);
            case "device/getOverView": return getOverView(p);
            case "device/getNoteByLevel": return getNoteByLevel(p);
            case "device/searchNote": return searchNote(p);
            case "device/getWeaklyReportList": return getWeaklyReportList(p);
            case "device/getRecentAlarm": return getRecentAlarm(p);
            case "device/getHistoryData": return getHistoryData(p);
            case "device/getHistoryAlarm": return getHistoryAlarm(p);
            case "device/saveAlarmDetail": return saveAlarmDetail(p);
            case "device/getCurrentData": return getCurrentData(p);
            case "device/controlDevice": return controlDevice(p);
            case "device/saveSaveInfo": return saveSaveInfo(p);
            case "device/getMySaveList": return getMySaveList(p);
            case "device/getMySaveDetail": return getMySaveDetail(p);
            case "device/deleteSaveInfo": return deleteSaveInfo(p);
            case "device/deleteSaveInfoAll": return deleteSaveInfoAll(p);
            default: throw new Fail("接口不存在");
        }
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String k, int def) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
    }

    private Account user(Map<String, String> p) {
        Account a = byId.get(num(p, "userid", -1));
        if (a == null) {
            throw new Fail("用户不存在");
        }
        return a;
    }

    private Plant.Device device(Map<String, String> p) {
        Plant.Device d = plant.devices.get(num(p, "deviceid", -1));
        if (d == null) {
            throw new Fail("设备不存在");
        }
        return d;
    }

    private static Map<String, Object> page(String key, List<?> all, int pageIndex) {
        int from = Math.min(all.size(), (Math.max(pageIndex, 1) - 1) * PAGE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
        m.put("havemore", all.size() > from + PAGE ? 1 : 0);
        return m;
    }

    private Map<String, Object> userinfo(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userid", a.userid);
        u.put("groupid", a.groupid);
        u.put("accesstoken", a.token);
        u.put("phone", a.phone);
        u.put("real_name", a.realName);
        u.put("groupname", a.groupname);
        u.put("level", a.level);
        u.put("isaccept", a.isaccept);
        return Collections.singletonMap("userinfo", u);
    }

    private Object login(Map<String, String> p) {
        Account a = byPhone.get(str(p, "phone"));
        if (a == null || !a.password.equals(str(p, "password"))) {
            throw new Fail("账号或密码错误");
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.imei = p.get("phone_imei");
        tokens.put(a.token, a);
        return new Msg("登录成功", userinfo(a));
    }

    private Object autoLogin(Map<String, String> p) {
        String token = str(p, "accesstoken");
        Account a = tokens.get(token);
        if (a == null || !token.equals(a.token)) {
            throw new Fail("登录已失效，请重新登录");
        }
        return new Msg("登录成功", userinfo(a));
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private Object checkversion(Map<String, String> p) {
        String appid = str(p, "appid");
        String current = appid.substring(appid.lastIndexOf('_') + 1);
        if (!newer(latestVersion, current)) {
            return new Msg("已是最新版本", new HashMap<>());
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versiontype", versiontype);
        v.put("downloadurl", url() + "download/lanmetra_" + latestVersion + ".apk");
        v.put("newcontent", newcontent);
        return new Msg("发现新版本", Collections.singletonMap("versionInfo", v));
    }

    private Object getVCode(Map<String, String> p) {
        String phone = str(p, "phone");
        if (!byPhone.containsKey(phone)) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        vcodes.put(phone, code);
        event("vcode " + phone + " " + code);
        return new Msg("验证码已发送", null);
    }

    private void checkCode(Map<String, String> p) {
        String code = vcodes.get(str(p, "phone"));
        if (code == null || !code.equals(str(p, "vcode"))) {
            throw new Fail("验证码错误");
        }
    }

    private Object checkVCode(Map<String, String> p) {
        checkCode(p);
        return new Msg("验证成功", null);
    }

    private Object changePassword(Map<String, String> p) {
        checkCode(p);
        Account a = byPhone.get(str(p, "phone"));
        a.password = str(p, "newpsw");
        vcodes.remove(a.phone);
        return new Msg("密码修改成功", null);
    }

    private Object changeNewPassword(Map<String, String> p) {
        Account a = user(p);
        if (!a.password.equals(str(p, "oldpsw"))) {
            throw new Fail("原密码错误");
        }
        a.password = str(p, "newpsw");
        return new Msg("密码修改成功", null);
    }

    private Object input(Map<String, String> p) {
        if (!user(p).password.equals(str(p, "password"))) {
            throw new Fail("密码错误");
        }
        return new Msg("验证成功", null);
    }

    private Object setFeedBack(Map<String, String> p) {
        feedback.add(new String[]{str(p, "userid"), str(p, "devicetype"), str(p, "content")});
        event("feedback userid=" + str(p, "userid") + " devicetype=" + str(p, "devicetype") + " content=" + str(p, "content"));
        return new Msg("感谢您的反馈", null);
    }

    private Object setPush(Map<String, String> p) {
        Account a = user(p);
        String key = p.containsKey("push_key") ? str(p, "push_key") : str(p, "pushkey");
        if (!str(p, "isaccept").isEmpty()) {
            a.isaccept = num(p, "isaccept", a.isaccept);
        }
        event("setPush userid=" + a.userid + " push_key=" + key + " devicetype=" + str(p, "devicetype") + " isaccept=" + str(p, "isaccept"));
        return new Msg("设置成功", null);
    }

    private Object readMessage(Map<String, String> p) {
        event("readMessage userid=" + str(p, "userid") + " messageid=" + str(p, "messageid"));
        return new Msg("成功", null);
    }

    private int groupOf(Map<String, String> p) {
        return num(p, "groupid", user(p).groupid);
    }

    private List<ListBean> beans(List<Plant.Node> nodes) {
        List<ListBean> out = new ArrayList<>();
        for (Plant.Node n : nodes) {
            out.add(plant.bean(n));
        }
        return out;
    }

    private Object getOverView(Map<String, String> p) {
        int g = groupOf(p);
        Map<String, Object> r = page("groupidList", beans(plant.roots(g)), num(p, "pageIndex", 1));
        r.put("state", plant.state(plant.groupDevices(g)));
        return r;
    }

    private Plant.Node node(Map<String, String> p) {
        Plant.Node n = plant.nodes.get(num(p, "noteid", -1));
        if (n == null) {
            throw new Fail("节点不存在");
        }
        return n;
    }

    private Object getNoteByLevel(Map<String, String> p) {
        Plant.Node n = node(p);
        Map<String, Object> r = page("groupidList", beans(n.children), num(p, "pageIndex", 1));
        r.put("state", plant.state(plant.devicesUnder(n)));
        return r;
    }

    private void below(Plant.Node n, String keyword, List<Plant.Node> out) {
        for (Plant.Node c : n.children) {
            if (c.name.contains(keyword)) {
                out.add(c);
            }
            below(c, keyword, out);
        }
    }

    private Object searchNote(Map<String, String> p) {
        String keyword = str(p, "keyword");
        List<Plant.Node> found = new ArrayList<>();
        List<Plant.Device> ds = new ArrayList<>();
        if (num(p, "noteid", -1) == -1) {
            for (Plant.Node r : plant.roots(groupOf(p))) {
                if (r.name.contains(keyword)) {
                    found.add(r);
                }
                below(r, keyword, found);
                ds.addAll(plant.devicesUnder(r));
            }
        } else {
            Plant.Node n = node(p);
            below(n, keyword, found);
            ds = plant.devicesUnder(n);
        }
        Map<String, Object> r = page("groupidList", beans(found), num(p, "pageIndex", 1));
        r.put("state", plant.state(ds));
        return r;
    }

    private Object getWeaklyReportList(Map<String, String> p) {
        return page("reportList", reports.list(node(p)), num(p, "pageIndex", 1));
    }

    private Object getRecentAlarm(Map<String, String> p) {
        Set<Plant.Device> ds = new HashSet<>(plant.groupDevices(user(p).groupid));
        int type = num(p, "type", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = plant.alarms.size() - 1; i >= 0 && out.size() < 20; i--) {
            Plant.Alarm a = plant.alarms.get(i);
            if (ds.contains(a.dev) && (type == 0 || a.type == type)) {
                Map<String, Object> m = plant.detail(a.dev, a.type, a.value, a.slot, a.handled ? 2 : 1);
                m.put("dataid", a.id);
                out.add(m);
            }
        }
        return Collections.singletonMap("alarmList", out);
    }

    /** Slots [lo, hi] of a device within start_time / end_time. */
    private int[] range(Plant.Device d, Map<String, String> p) {
        int lo = str(p, "start_time").isEmpty() ? 0 : Math.max(0, plant.slotOf(str(p, "start_time"), true));
        int hi = str(p, "end_time").isEmpty() ? d.lastSlot : Math.min(d.lastSlot, plant.slotOf(str(p, "end_time"), false));
        return new int[]{lo, hi};
    }

    private Object getHistoryData(Map<String, String> p) {
        Plant.Device d = device(p);
        int type = num(p, "type", 0);
        int[] r = range(d, p);
        int per = type == 0 ? 11 : 1;
        long total = Math.max(0, r[1] - r[0] + 1) * (long) per;
        int pageIndex = Math.max(1, num(p, "pageIndex", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (long k = (pageIndex - 1L) * PAGE; k < Math.min(total, pageIndex * (long) PAGE); k++) {
            int slot = (int) (r[1] - k / per);
            out.add(plant.reading(d, type == 0 ? (int) (k % 11) + 1 : type, slot));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dataList", out);
        m.put("havemore", total > pageIndex * (long) PAGE ? 1 : 0);
        return m;
    }

    private Object getHistoryAlarm(Map<String, String> p) {
        Plant.Device d = device(p);
        int state = num(p, "state", 0);
        int[] r = range(d, p);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = d.alarms.size() - 1; i >= 0; i--) {
            Plant.Alarm a = d.alarms.get(i);
            if (a.slot >= r[0] && a.slot <= r[1] && (state == 0 || a.handled == (state == 2))) {
                out.add(plant.alarmBean(a));
            }
        }
        return page("alarmList", out, num(p, "pageIndex", 1));
    }

    private Object saveAlarmDetail(Map<String, String> p) {
        Plant.Alarm a = plant.alarmById.get(num(p, "dataid", -1));
        if (a == null) {
            throw new Fail("告警不存在");
        }
        a.handled = true;
        a.content = str(p, "content");
        return new Msg("保存成功", null);
    }

    private Object getCurrentData(Map<String, String> p) {
        return plant.current(device(p));
    }

    private Object controlDevice(Map<String, String> p) {
        Plant.Device d = device(p);
        int type = num(p, "type", 0);
        event("controlDevice deviceid=" + d.deviceid + " type=" + type + " userid=" + str(p, "userid"));
        // Type 1 resets the alarm flags of the latest reading; no later reading arrives in this stand-in.
        if (type == 1) {
            d.reset = true;
            return new Msg("复位指令已下发", null);
        }
        return new Msg("控制指令已下发", null);
    }

    private static final List<String> STATE_KEYS = Arrays.asList("overload_state", "cutting_out_state", "leakage_current_state",
            "a_temperature_state", "b_temperature_state", "c_temperature_state", "d_temperature_state");

    private Object saveSaveInfo(Map<String, String> p) {
        Save s = new Save();
        s.id = ++saveSeq;
        s.userid = user(p).userid;
        s.dev = device(p);
        s.f = new HashMap<>(p);
        s.addtime = LocalDateTime.now().format(Plant.F);
        s.title = s.dev.node.name + " " + (str(p, "createtime").isEmpty() ? s.addtime : str(p, "createtime"));
        for (String k : STATE_KEYS) {
            if ("1".equals(p.get(k))) {
                s.state = 1;
            }
        }
        saves.put(s.id, s);
        return new Msg("保存成功", null);
    }

    private Object getMySaveList(Map<String, String> p) {
        int userid = user(p).userid;
        String keyword = str(p, "keyword");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Save> all = new ArrayList<>(saves.values());
        Collections.reverse(all);
        for (Save s : all) {
            if (s.userid == userid && s.title.contains(keyword)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", s.title);
                m.put("addtime", s.addtime);
                m.put("state", s.state);
                m.put("dataid", s.id);
                out.add(m);
            }
        }
        return page("dataList", out, num(p, "pageIndex", 1));
    }

    private Object getMySaveDetail(Map<String, String> p) {
        Save s = saves.get(num(p, "dataid", -1));
        if (s == null || s.userid != num(p, "userid", s.userid)) {
            throw new Fail("记录不存在");
        }
        Map<String, String> f = s.f;
        NowDetailBean b = new NowDetailBean();
        b.setDataid(s.id);
        b.setDeviceName(s.dev.node.name);
        b.setNoteid(f.containsKey("noteid") ? f.get("noteid") : String.valueOf(s.dev.node.id));
        b.setAddtime(f.containsKey("createtime") ? f.get("createtime") : s.addtime);
        b.setA_voltage(f.get("a_voltage"));
        b.setB_voltage(f.get("b_voltage"));
        b.setC_voltage(f.get("c_voltage"));
        b.setA_current(f.get("a_current"));
        b.setB_current(f.get("b_current"));
        b.setC_current(f.get("c_current"));
        b.setLeakage_current(f.get("leakage_current"));
        b.setA_temperature(f.get("a_temperature"));
        b.setB_temperature(f.get("b_temperature"));
        b.setC_temperature(f.get("c_temperature"));
        b.setD_temperature(f.get("d_temperature"));
        plant.setUnits(b);
        b.setOverload_state(f.get("overload_state"));
        b.setCutting_out_state(f.get("cutting_out_state"));
        b.setCurrent_state(num(f, "overload_state", 0));
        b.setLeakage_current_state(num(f, "leakage_current_state", 0));
        b.setA_temperature_state(num(f, "a_temperature_state", 0));
        b.setB_temperature_state(num(f, "b_temperature_state", 0));
        b.setC_temperature_state(num(f, "c_temperature_state", 0));
        b.setD_temperature_state(num(f, "d_temperature_state", 0));
        b.setLeakage_fa_state(num(f, "leakage_fa_state", 0));
        b.setAtemperature_fa_state(num(f, "atemperature_fa_state", 0));
        b.setBtemperature_fa_state(num(f, "btemperature_fa_state", 0));
        b.setCtemperature_fa_state(num(f, "ctemperature_fa_state", 0));
        b.setDtemperature_fa_state(num(f, "dtemperature_fa_state", 0));
        return b;
    }

    private Object deleteSaveInfo(Map<String, String> p) {
        int userid = user(p).userid;
        Set<String> ids = new HashSet<>(Arrays.asList(str(p, "ids").split(",")));
        saves.values().removeIf(s -> s.userid == userid && ids.contains(String.valueOf(s.id)));
        return new Msg("删除成功", null);
    }

    private Object deleteSaveInfoAll(Map<String, String> p) {
        int userid = user(p).userid;
        saves.values().removeIf(s -> s.userid == userid);
        return new Msg("删除成功", null);
    }
}

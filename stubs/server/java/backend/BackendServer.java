// Stand-in for the app's backend, which is not part of the project: the marketing API (App.APP_URL,
// "app/..."), the robot API and help page, and the customer-service API (App.APP_URLS). It keeps its
// state in memory, seeded from /backend/seed.json, and answers {"status","message","data"}.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final String HELP = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助</title></head><body>"
            + "<h2>筋斗云营销助手 帮助</h2>"
            + "<p>设备：在功能列表中选择设备，任务会发到所选设备上执行。</p>"
            + "<p>任务：收号、通讯录、附近的人、群加、智能加粉、朋友圈等任务填写后保存，可在任务列表查看进度。</p>"
            + "<p>设置：任务数与间隔在设置中修改，所有任务表单都会使用。</p>"
            + "<p>客户：前台确认或转移待分配客户，业务经理查看自己的客户并设置在岗状态。</p>"
            + "</body></html>";

    private final HttpServer server;
    private final Path imgDir;
    private final Map<String, JSONObject> tokens = new HashMap<>(), tokens2 = new HashMap<>();
    private JSONObject db;
    private long seq;

    private BackendServer(HttpServer server, Path imgDir) {
        this.server = server;
        this.imgDir = imgDir;
    }

    /** Starts the server on 127.0.0.1:port with freshly seeded data. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer s = new BackendServer(http, Files.createTempDirectory("backend-img"));
            s.reset();
            http.createContext("/", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reloads the seed: logins, stored records and uploaded files are gone. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
            try (Stream<Path> files = Files.list(imgDir)) {
                files.forEach(f -> f.toFile().delete());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
        tokens2.clear();
        seq = 1000;
        LocalDateTime now = LocalDateTime.now();
        stamp("customers", "time", now);
        stamp("followUps", "createTime", now);
        stamp("history", "time", now);
        stamp("locations", "time", now);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Seed times are relative (daysAgo, minutesAgo, kept within that day); here they become real. */
    private void stamp(String table, String field, LocalDateTime now) {
        all(table).forEach(o -> {
            LocalDateTime day = now.minusDays(o.getIntValue("daysAgo")), t = day.minusMinutes(o.getIntValue("minutesAgo"));
            o.put(field, (t.toLocalDate().equals(day.toLocalDate()) ? t : day.toLocalDate().atStartOfDay()).format(FMT));
            o.remove("daysAgo");
            o.remove("minutesAgo");
        });
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        try {
            if (p.equals("help")) {
                send(ex, 200, "text/html; charset=utf-8", HELP.getBytes(UTF_8));
            } else if (p.startsWith("img/")) {
                Path f = imgDir.resolve(p.substring(4)).normalize();
                if (!imgDir.equals(f.getParent()) || !Files.isRegularFile(f)) throw new Refuse(404, "文件不存在");
                String type = URLConnection.guessContentTypeFromName(f.toString());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
            } else {
                sendJson(ex, 200, route(p, params(ex), ex));
            }
        } catch (Refuse e) {
            sendJson(ex, e.code, answer("1", e.getMessage(), null));
        } catch (RuntimeException e) {
            sendJson(ex, 500, answer("1", "服务器错误：" + e, null));
        }
    }

    private JSONObject route(String p, Map<String, String> q, HttpExchange ex) throws IOException {
        switch (p) {
            case "app/user/login": return login(q);
            case "app/common/getProvince": me(q, tokens); return ok(db.getJSONArray("provinces"));
            case "app/common/getCity": me(q, tokens);
                return ok(all("cities").filter(c -> c.getString("provinceId").equals(q.get("provinceId")))
                        .map(c -> pick(c, "cityId", "cityName")).collect(Collectors.toList()));
            case "app/common/getCityMobile": me(q, tokens); return ok(sections(q));
            case "app/device/tree": me(q, tokens);
                return ok(new JSONObject().fluentPut("groups", groups(q.get("companyId")).collect(Collectors.toList())));
            case "app/wxchat/system/getDeviceList": me(q, tokens);
                return ok(groups(q.get("companyId")).flatMap(g -> objs(g.getJSONArray("devices"))).map(d -> pick(d,
                        "deviceId", "wxUserId", "wxUserNumber", "wxUserLogo", "deviceOnlineStatus").fluentPut("deviceNumber", d.get("number")))
                        .collect(Collectors.toList()));
            case "app/task/add": return addTasks(q, me(q, tokens), q.get("typeId"));
            case "app/task/oneKeyTask":
                if (blank(q.get("typeIds"))) throw new Refuse("请选择发布类型");
                return addTasks(q, me(q, tokens), q.get("typeIds").split(";"));
            case "app/task/list": me(q, tokens); return tasks(q);
            case "app/common/file/upload": return upload(q, ex);
            case "app/lead/updateLocation": return saveLocations(q, me(q, tokens));
            case "app/lead/getLocationList": me(q, tokens);
                return ok(company("locations", q.get("companyId")).map(o -> pick(o, "address", "coordinate", "time")).collect(Collectors.toList()));
            case "app/hello/save": return saveGreetings(q, me(q, tokens));
            case "app/hello/list": me(q, tokens);
                return ok(company("greetings", q.get("companyId")).map(o -> pick(o, "id", "companyId", "content")).collect(Collectors.toList()));
            case "app/wxchat/customer/getFollowUpList": me(q, tokens);
                return ok(all("followUps").filter(f -> f.getString("customerId").equals(q.get("customerId")))
                        .sorted(newest("createTime", "id")).map(f -> pick(f, "id", "content", "createTime")).collect(Collectors.toList()));
            case "app/wxchat/customer/addFollowUpRecord": return addFollowUp(q, me(q, tokens));
            case "app/wxchat/customer/deleteFollowUpRecord": me(q, tokens);
                if (!db.getJSONArray("followUps").removeIf(f -> ((JSONObject) f).getString("id").equals(q.get("id")))) throw new Refuse("记录不存在");
                return ok(null);
            case "robot/customer/getDetail": return detail(customer(q.get("customerId"), me(q, tokens2)));
            case "cs/customer/all": return list(company("customers", me(q, tokens2).getString("companyId")).sorted(newest("time", "customerId")).map(this::bean));
            case "cs/customer/mine": { JSONObject u = me(q, tokens2);
                return list(company("customers", u.getString("companyId")).filter(c -> c.getLongValue("userId") == u.getLongValue("userId"))
                        .sorted(newest("time", "customerId")).map(this::bean)); }
            case "cs/customer/waitTransfer": return list(company("customers", me(q, tokens2).getString("companyId"))
                    .filter(c -> c.getLongValue("waitUserId") != 0).sorted(newest("time", "customerId").reversed()).map(this::bean));
            case "cs/customer/countWeek": return countWeek(me(q, tokens2));
            case "cs/customer/history": return list(company("history", me(q, tokens2).getString("companyId"))
                    .sorted(newest("time", "id").reversed()).map(h -> pick(h, "name", "mobile", "time", "fromName", "toName")));
            case "cs/customer/transfer": return transfer(q, me(q, tokens2));
            case "cs/consultant/list": return list(consultants(me(q, tokens2)).map(u -> pick(u, "name", "mobile", "workStatus", "sortIndex").fluentPut("id", u.get("userId"))));
            case "cs/consultant/setRules": return setRules(q, me(q, tokens2));
            case "cs/consultant/workStatus": return ok(new JSONObject().fluentPut("workStatus", me(q, tokens2).getString("workStatus")));
            case "cs/consultant/setWorkStatus": me(q, tokens2).put("workStatus", Integer.parseInt(q.get("status"))); return ok(null);
            default: throw new Refuse(404, "接口不存在：" + p);
        }
    }

    private JSONObject login(Map<String, String> q) {
        JSONObject u = all("users").filter(x -> x.getString("name").equals(q.get("name")) && x.getString("pass").equals(q.get("pass")))
                .findFirst().orElseThrow(() -> new Refuse("账号或密码错误"));
        String token = UUID.randomUUID().toString(), token2 = UUID.randomUUID().toString();
        tokens.put(token, u);
        tokens2.put(token2, u);
        JSONObject d = pick(u, "roleId", "name", "isFace", "companyId").fluentPut("userId", u.getString("userId"))
                .fluentPut("token", token).fluentPut("token2", token2);
        return answer("0", "登录成功", d).fluentPut("userId", u.getString("userId"));
    }

    private List<JSONObject> sections(Map<String, String> q) {
        JSONObject s = all("cities").filter(c -> c.getString("cityId").equals(q.get("cityId"))).findFirst()
                .map(c -> c.getJSONObject("sections")).orElse(new JSONObject());
        Stream<Object> carrier = s.containsKey(q.get("type")) ? s.getJSONArray(q.get("type")).stream()
                : s.values().stream().flatMap(a -> ((JSONArray) a).stream());
        return carrier.map(x -> new JSONObject().fluentPut("section", x)).collect(Collectors.toList());
    }

    private Stream<JSONObject> groups(String companyId) {
        return company("groups", companyId).map(g -> pick(g, "groupId", "groupName", "devices"));
    }

    private JSONObject addTasks(Map<String, String> q, JSONObject u, String... typeIds) {
        if (blank(q.get("devices"))) throw new Refuse("请选择设备");
        for (String typeId : typeIds) {
            JSONObject t = new JSONObject();
            t.put("companyId", u.getString("companyId"));
            t.putAll(q);
            t.remove("token");
            t.fluentPut("id", ++seq).fluentPut("typeId", typeId).fluentPut("type", typeId).fluentPut("time", now())
                    .fluentPut("userName", u.getString("name")).fluentPut("progress", 0);
            db.getJSONArray("tasks").add(t);
        }
        return ok(null);
    }

    private JSONObject tasks(Map<String, String> q) {
        List<JSONObject> l = company("tasks", q.get("companyId")).filter(t -> blank(q.get("type")) || q.get("type").equals(t.getString("typeId")))
                .sorted(Comparator.comparingLong((JSONObject t) -> t.getLongValue("id")).reversed()).collect(Collectors.toList());
        int size = blank(q.get("pageSize")) ? 20 : Integer.parseInt(q.get("pageSize"));
        int from = Math.min(l.size(), (blank(q.get("page")) ? 0 : Integer.parseInt(q.get("page"))) * size);
        return ok(new JSONObject().fluentPut("list", l.subList(from, Math.min(l.size(), from + size))).fluentPut("total", l.size()));
    }

    /** multipart/form-data: each part with a filename is saved; the others are parameters. */
    private JSONObject upload(Map<String, String> q, HttpExchange ex) throws IOException {
        Matcher bm = BOUNDARY.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        String path = null;
        if (bm.find()) {
            byte[] b = ex.getRequestBody().readAllBytes(), sep = ("--" + bm.group(1)).getBytes(ISO_8859_1);
            for (int i = find(b, sep, 0); i >= 0; ) {
                int h = i + sep.length + 2, e = find(b, "\r\n\r\n".getBytes(ISO_8859_1), h), next = e < 0 ? -1 : find(b, sep, e);
                if (next < 0) break;
                String head = new String(b, h, e - h, UTF_8);
                byte[] body = Arrays.copyOfRange(b, e + 4, next - 2);
                Matcher fm = FILENAME.matcher(head), nm = NAME.matcher(head);
                if (fm.find()) {
                    String name = ++seq + "_" + fm.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.-]", "_");
                    Files.write(imgDir.resolve(name), body);
                    if (path == null) path = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/" + name;
                } else if (nm.find()) {
                    q.put(nm.group(1), new String(body, UTF_8));
                }
                i = next;
            }
        }
        if (path == null) throw new Refuse("请选择上传的文件");
        return ok(new JSONObject().fluentPut("path", path));
    }

    private JSONObject saveLocations(Map<String, String> q, JSONObject u) {
        List<JSONObject> l = objs(JSON.parseArray(q.get("list"))).collect(Collectors.toList());
        if (l.isEmpty()) throw new Refuse("位置不能为空");
        l.forEach(o -> db.getJSONArray("locations").add(pick(o, "address", "coordinate", "time").fluentPut("companyId", u.getString("companyId"))));
        return ok(null);
    }

    private JSONObject saveGreetings(Map<String, String> q, JSONObject u) {
        List<JSONObject> l = objs(JSON.parseArray(q.get("list"))).collect(Collectors.toList());
        if (l.isEmpty() || l.stream().anyMatch(o -> blank(o.getString("content")))) throw new Refuse("招呼内容不能为空");
        l.forEach(o -> db.getJSONArray("greetings").add(new JSONObject().fluentPut("id", ++seq).fluentPut("content", o.getString("content"))
                .fluentPut("companyId", blank(o.getString("companyId")) ? u.getString("companyId") : o.getString("companyId"))));
        return ok(null);
    }

    private JSONObject addFollowUp(Map<String, String> q, JSONObject u) {
        if (blank(q.get("content"))) throw new Refuse("跟进内容不能为空");
        JSONObject c = customer(q.get("customerId"), u);
        db.getJSONArray("followUps").add(new JSONObject().fluentPut("id", ++seq).fluentPut("customerId", c.get("customerId"))
                .fluentPut("content", q.get("content")).fluentPut("createTime", now()));
        return ok(null);
    }

    private JSONObject detail(JSONObject c) {
        return ok(pick(c, "name", "age", "logo", "mobile", "area", "money", "firstBuy", "sex", "from", "visitNum", "address")
                .fluentPut("saler", userName(c.getLongValue("userId"))));
    }

    private JSONObject bean(JSONObject c) {
        long from = c.getLongValue("waitUserId") != 0 ? c.getLongValue("waitUserId") : c.getLongValue("userId");
        return pick(c, "customerId", "name", "mobile", "time", "isA", "visitNum").fluentPut("fromName", userName(from));
    }

    /** Customers of the user's company who came on each day of this week, Monday first. */
    private JSONObject countWeek(JSONObject u) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int[] counts = new int[7];
        company("customers", u.getString("companyId")).forEach(c -> {
            long day = ChronoUnit.DAYS.between(monday, LocalDateTime.parse(c.getString("time"), FMT).toLocalDate());
            if (day >= 0 && day < 7) counts[(int) day]++;
        });
        return ok(new JSONObject().fluentPut("list", counts));
    }

    /** userId 0 confirms the proposed consultant, another id hands the customer to that one. */
    private JSONObject transfer(Map<String, String> q, JSONObject u) {
        JSONObject c = customer(q.get("customerId"), u);
        long proposed = c.getLongValue("waitUserId"), to = Long.parseLong(q.get("userId"));
        if (to == 0 && proposed == 0) throw new Refuse("该客户没有待确认的业务经理");
        long target = to == 0 ? proposed : consultant(u, String.valueOf(to)).getLongValue("userId");
        db.getJSONArray("history").add(pick(c, "name", "mobile", "companyId").fluentPut("id", ++seq).fluentPut("time", now())
                .fluentPut("fromName", userName(proposed != 0 ? proposed : c.getLongValue("userId"))).fluentPut("toName", userName(target)));
        c.put("userId", target);
        c.put("waitUserId", 0);
        return ok(null);
    }

    private JSONObject setRules(Map<String, String> q, JSONObject u) {
        String[] ids = q.get("ids").split(","), counts = q.get("passCounts").split(",");
        if (ids.length != counts.length) throw new Refuse("接访规则参数不匹配");
        List<JSONObject> l = Arrays.stream(ids).map(id -> consultant(u, id.trim())).collect(Collectors.toList());
        for (int i = 0; i < ids.length; i++) l.get(i).put("sortIndex", Integer.parseInt(counts[i].trim()));
        return ok(null);
    }

    private Stream<JSONObject> consultants(JSONObject u) {
        return company("users", u.getString("companyId")).filter(x -> "1007".equals(x.getString("roleId")))
                .sorted(Comparator.comparingInt((JSONObject x) -> x.getIntValue("sortIndex")).thenComparingLong(x -> x.getLongValue("userId")));
    }

    private JSONObject consultant(JSONObject u, String id) {
        return consultants(u).filter(x -> x.getString("userId").equals(id)).findFirst().orElseThrow(() -> new Refuse("业务经理不存在"));
    }

    private JSONObject customer(String id, JSONObject u) {
        return company("customers", u.getString("companyId")).filter(c -> c.getString("customerId").equals(id))
                .findFirst().orElseThrow(() -> new Refuse("客户不存在"));
    }

    private String userName(long userId) {
        return all("users").filter(x -> x.getLongValue("userId") == userId).map(x -> x.getString("name")).findFirst().orElse("");
    }

    /** The user that the call's "token" belongs to, or a refusal. */
    private static JSONObject me(Map<String, String> q, Map<String, JSONObject> tokens) {
        JSONObject u = tokens.get(q.get("token"));
        if (u == null) throw new Refuse("登录已失效，请重新登录");
        return u;
    }

    private Stream<JSONObject> all(String table) {
        return objs(db.getJSONArray(table));
    }

    private Stream<JSONObject> company(String table, String companyId) {
        return all(table).filter(o -> o.getString("companyId").equals(companyId));
    }

    private static Stream<JSONObject> objs(JSONArray a) {
        return a == null ? Stream.empty() : a.stream().map(o -> (JSONObject) o);
    }

    private static Comparator<JSONObject> newest(String time, String id) {
        return Comparator.comparing((JSONObject o) -> o.getString(time)).thenComparingLong(o -> o.getLongValue(id)).reversed();
    }

    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) r.put(k, o.get(k));
        return r;
    }

    private static JSONObject list(Stream<JSONObject> s) {
        return ok(new JSONObject().fluentPut("list", s.collect(Collectors.toList())));
    }

    private static JSONObject ok(Object data) {
        return answer("0", "操作成功", data);
    }

    private static JSONObject answer(String status, String message, Object data) {
        return new JSONObject(true).fluentPut("status", status).fluentPut("message", message).fluentPut("data", data);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }

    /** Query string parameters, plus the body's when it is form-urlencoded (Retrofit's POSTs). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), q);
        return q;
    }

    private static void parse(String s, Map<String, String> q) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static int find(byte[] b, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (b[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A refused call: status "1" and a message that the app shows. */
    private static class Refuse extends RuntimeException {
        final int code;

        Refuse(String message) {
            this(200, message);
        }

        Refuse(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

/*
 * Stand-in routes of the framework part: the MobDits agent services the app's framework calls
 * (com.zaltavio.android.agents / daemon / apps, hebeizy.deamon), which cannot be had:
 *   /hbmiddleware/mobdits/logon, /validate, /logout      form logon and its session (header "authcode")
 *   /hbmiddleware/mobdits/commons/clientlog/upload       the client's exception log
 *   /hbmiddleware/mobdits/{commons|users/<uid>}/<code>/  the data provider: metadata, version,
 *       vmeta/<v>, vrange/<v>/<from>/<len>, range/<from>/<len>, id/<id>, exist/<id>, attms/<att>/<id>
 *   /hbmiddleware/mobdits/users/clientapp/{all|vmeta|<code>,<code>/pms}  the session user's client apps
 *       (data code "clientapp" of users/<uid>); pms answers each asked app's HASPMS as "hasPms"
 *   /hbmiddleware/mobdits/commons/<code>,<code>,/<data>/...  a code list: the items of each <code>/<data>
 * Everything is answered from what the store holds (users, data items, attachments), which tests fill
 * through the static methods below. A user has one session: a newer logon of the same user makes the
 * older authcode answer returncode #3007 ("logged in elsewhere").
 * Other parts may serve sub-paths of a user's data provider (users/<uid>/<segment>/...) by putting a
 * handler into USER_SEGMENTS.
 */
package stubs.server.framework;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.StubHttpServer;

public class FrameworkRoutes {
    public static final String PREFIX = "/hbmiddleware/mobdits";

    /** Handlers of other parts for users/<uid>/<segment>/..., by segment. */
    public static final Map<String, HttpHandler> USER_SEGMENTS = new ConcurrentHashMap<>();

    private static final Map<String, String[]> users = new ConcurrentHashMap<>();      // uid -> password, name, dept name, dept id, mobile
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();     // authcode -> uid
    private static final Map<String, String> currentSession = new ConcurrentHashMap<>(); // uid -> newest authcode
    private static final Map<String, DataSet> data = new ConcurrentHashMap<>();        // "commons/<code>" or "users/<uid>/<code>"
    private static final List<String> clientLogs = new ArrayList<>();
    private static final List<String> requests = new ArrayList<>();

    private static final List<String> OPS = Arrays.asList("metadata", "version", "vmeta", "vrange", "range", "id",
            "exist", "attms", "search", "post", "all", "pms");

    /** One data code's store: its message code, version and items by identity. */
    static class DataSet {
        String messageCode;
        int version;
        String identity;
        final Map<String, Map<String, String>> items = new LinkedHashMap<>();
        final Map<String, byte[]> attachments = new ConcurrentHashMap<>();
    }

    public static void install(StubHttpServer server) {
        server.route(PREFIX + "/", FrameworkRoutes::handle);
    }

    // ---------- the store ----------

    public static void addUser(String uid, String password, String name, String deptName, String deptId, String mobile) {
        users.put(uid, new String[]{password, name, deptName, deptId, mobile});
    }

    /**
     * Puts (or replaces) one item of a data code; scope is "commons" or "users/<uid>". Each call makes a
     * new version of the data.
     */
    public static synchronized void putItem(String scope, String dataCode, String messageCode, String identity,
                                            Map<String, String> item) {
        DataSet set = data.computeIfAbsent(scope + "/" + dataCode, k -> new DataSet());
        set.messageCode = messageCode;
        set.identity = identity;
        set.items.put(item.get(identity), new LinkedHashMap<>(item));
        set.version++;
    }

    public static void putAttachment(String scope, String dataCode, String attachId, String id, byte[] bytes) {
        data.computeIfAbsent(scope + "/" + dataCode, k -> new DataSet()).attachments.put(attachId + "/" + id, bytes);
    }

    public static synchronized List<String> clientLogs() {
        return new ArrayList<>(clientLogs);
    }

    /** The paths asked, oldest first. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static synchronized void clear() {
        users.clear();
        sessions.clear();
        currentSession.clear();
        data.clear();
        clientLogs.clear();
        requests.clear();
    }

    // ---------- the routes ----------

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length() + 1);
        synchronized (FrameworkRoutes.class) {
            requests.add(ex.getRequestMethod() + " " + path);
        }
        switch (path) {
            case "logon":
                logon(ex);
                return;
            case "validate":
                StubHttpServer.send(ex, sessionOf(ex) != null ? 200 : 401, sessionOf(ex) != null ? "OK" : "session expired");
                return;
            case "logout":
                String token = ex.getRequestHeaders().getFirst("authcode");
                if (token != null) sessions.remove(token);
                StubHttpServer.send(ex, 200, "OK");
                return;
            case "commons/clientlog/upload":
                Map<String, String> p = StubHttpServer.params(ex);
                String log = p.get("clientlog");
                if (log == null || log.isEmpty()) {
                    StubHttpServer.send(ex, 200, "empty log");
                    return;
                }
                synchronized (FrameworkRoutes.class) {
                    clientLogs.add(log);
                }
                StubHttpServer.send(ex, 200, "OK");
                return;
            default:
                dataProvider(ex, path);
        }
    }

    private static void logon(HttpExchange ex) throws IOException {
        Map<String, String> p = StubHttpServer.params(ex);
        String uid = p.get("username");
        String[] user = uid == null ? null : users.get(uid);
        if (user == null || !user[0].equals(p.get("password"))) {
            StubHttpServer.send(ex, 401, "用户名或密码错误");
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, uid);
        currentSession.put(uid, token);
        Map<String, String> item = new LinkedHashMap<>();
        item.put("UID", uid);
        item.put("CNAME", user[1]);
        item.put("TNAME", token);
        item.put("DNAME", user[2]);
        item.put("DPID", user[3]);
        item.put("MOBILE", user[4]);
        StubHttpServer.sendJson(ex, message("USER", 1, List.of(item)));
    }

    /** The uid of the request's session, or null. */
    private static String sessionOf(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("authcode");
        return token == null ? null : sessions.get(token);
    }

    private static void dataProvider(HttpExchange ex, String path) throws IOException {
        List<String> seg = new ArrayList<>(Arrays.asList(path.split("/")));
        String scope;
        if (seg.size() > 2 && seg.get(0).equals("users")) {
            String uid = sessionOf(ex);
            String token = ex.getRequestHeaders().getFirst("authcode");
            if (uid != null && !token.equals(currentSession.get(uid))) {
                ex.getResponseHeaders().set("returncode", "#3007");
                Map<String, String> err = new LinkedHashMap<>();
                err.put("MESSAGE", "用户在其他地方登陆,请重新登陆");
                StubHttpServer.sendJson(ex, message("ERROR", 0, List.of(err)));
                return;
            }
            boolean clientApp = seg.get(1).equals("clientapp"); // the session user's client apps, no uid in the path
            HttpHandler other = clientApp ? null : USER_SEGMENTS.get(seg.get(2));
            if (other != null) {
                other.handle(ex);
                return;
            }
            if (uid == null || !uid.equals(seg.get(1)) && !clientApp) {
                StubHttpServer.send(ex, 403, "forbidden");
                return;
            }
            scope = "users/" + uid;
            seg = seg.subList(clientApp ? 1 : 2, seg.size());
        } else if (!seg.isEmpty() && seg.get(0).equals("commons")) {
            scope = "commons";
            seg = seg.subList(1, seg.size());
        } else {
            StubHttpServer.send(ex, 404, "no such service: " + path);
            return;
        }
        int op = 1;
        while (op < seg.size() && !OPS.contains(seg.get(op))) op++;
        if (op >= seg.size()) {
            StubHttpServer.send(ex, 404, "no such service: " + path);
            return;
        }
        String code = String.join("/", seg.subList(0, op));
        List<String> args = seg.subList(op + 1, seg.size());
        if (seg.get(op).equals("pms")) {
            code = seg.get(0);
            args = seg.subList(1, op);
        }
        DataSet set = seg.get(0).contains(",") ? merged(scope, seg.get(0), String.join("/", seg.subList(1, op)))
                : data.get(scope + "/" + code);
        if (set == null) {
            StubHttpServer.send(ex, 404, "no data: " + code);
            return;
        }
        List<Map<String, String>> items;
        synchronized (FrameworkRoutes.class) {
            items = new ArrayList<>(set.items.values());
        }
        switch (seg.get(op)) {
            case "metadata":
            case "vmeta": {
                Map<String, String> meta = new LinkedHashMap<>();
                meta.put("c", set.messageCode);
                meta.put("v", String.valueOf(set.version));
                meta.put("t", String.valueOf(items.size()));
                StubHttpServer.sendJson(ex, message(set.messageCode, set.version, List.of(meta)));
                return;
            }
            case "version":
                StubHttpServer.send(ex, 200, String.valueOf(set.version));
                return;
            case "vrange":
            case "range": {
                int i = seg.get(op).equals("vrange") ? 1 : 0;
                int from = args.size() > i ? Integer.parseInt(args.get(i)) : 1;
                int len = args.size() > i + 1 ? Integer.parseInt(args.get(i + 1)) : items.size();
                int start = Math.max(0, from - 1);
                List<Map<String, String>> page = start >= items.size() ? List.of()
                        : items.subList(start, Math.min(items.size(), start + len));
                StubHttpServer.sendJson(ex, message(set.messageCode, set.version, page));
                return;
            }
            case "all":
                StubHttpServer.sendJson(ex, message(set.messageCode, set.version, items));
                return;
            case "id": {
                Map<String, String> item = args.isEmpty() ? null : set.items.get(args.get(0));
                StubHttpServer.sendJson(ex, message(set.messageCode, set.version, item == null ? List.of() : List.of(item)));
                return;
            }
            case "exist":
                StubHttpServer.send(ex, 200, String.valueOf(!args.isEmpty() && set.items.containsKey(args.get(0))));
                return;
            case "attms": {
                byte[] bytes = args.size() < 2 ? null : set.attachments.get(args.get(0) + "/" + args.get(1));
                if (bytes == null) StubHttpServer.send(ex, 404, "no attachment");
                else StubHttpServer.send(ex, 200, bytes, "application/octet-stream");
                return;
            }
            case "pms": {
                List<Map<String, String>> flags = new ArrayList<>();
                for (String c : String.join(",", args).split(",")) {
                    if (set.items.containsKey(c)) flags.add(Map.of("code", c, "hasPms", set.items.get(c).get("HASPMS")));
                }
                StubHttpServer.sendJson(ex, message(set.messageCode, set.version, flags));
                return;
            }
            default:
                StubHttpServer.send(ex, 404, "not served: " + seg.get(op));
        }
    }

    /** The sets of a code list as one ("a,b," with "channel": a/channel and b/channel), their versions added. */
    private static synchronized DataSet merged(String scope, String codes, String dataCode) {
        DataSet all = null;
        for (String c : codes.split(",")) {
            DataSet one = data.get(scope + "/" + c + "/" + dataCode);
            if (one == null) continue;
            if (all == null) all = new DataSet();
            all.messageCode = one.messageCode;
            all.version += one.version;
            all.items.putAll(one.items);
        }
        return all;
    }

    /** {"c": code, "v": version, "t": now, "data": [items]} */
    static String message(String code, int version, List<Map<String, String>> items) {
        StringBuilder sb = new StringBuilder("{\"c\":").append(quote(code)).append(",\"v\":\"").append(version)
                .append("\",\"t\":").append(System.currentTimeMillis()).append(",\"data\":[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append('{');
            int j = 0;
            for (Map.Entry<String, String> e : items.get(i).entrySet()) {
                if (j++ > 0) sb.append(',');
                sb.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}

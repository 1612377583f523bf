/*
 * Stand-in for the middleware's work-tab services (hbmiddleware/appinterface), which cannot be had: each user's
 * apps (user/power, granted by grant), the user's own order of them (customFuncSort), the click log, desktop logins
 * by QR code (a code is offered by putting it in DESKTOP_LOGINS with an empty user), friend requests and push
 * tokens, all kept in memory. The unread count of the unified to-do list is counted from the documents part's task
 * store. Paths another part's stand-in already serves (it installs first) are left to it.
 */
package stubs.server.work;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubHttpServer;
import stubs.server.documents.DocumentRoutes;

public class WorkRoutes {
    static final String API = "/hbmiddleware/appinterface/";

    /** user → system code → {systemCode, systemName, funcs: [...]}, in the order granted. */
    public static final Map<String, Map<String, JSONObject>> POWER = new ConcurrentHashMap<>();
    /** user → the HomeZdyEntity JSON of the user's shown and hidden apps. */
    public static final Map<String, String> FUNC_SORT = new ConcurrentHashMap<>();
    /** "user funcCode" per app opened. */
    public static final List<String> CLICKS = new CopyOnWriteArrayList<>();
    /** desktop login code → the user who allowed it ("" until then). */
    public static final Map<String, String> DESKTOP_LOGINS = new ConcurrentHashMap<>();
    public static final List<String> FRIEND_REQUESTS = new CopyOnWriteArrayList<>();
    public static final List<String> PUSH_INFOS = new CopyOnWriteArrayList<>();
    /** The version appversion/obj offers: {version, url}. */
    public static volatile JSONObject appVersion;

    public static void install(StubHttpServer server) {
        server.route(API + "user/power", ex -> {
            String user = StubHttpServer.params(ex).get("username");
            Map<String, JSONObject> systems = user == null ? null : POWER.get(user);
            JSONObject out = new JSONObject(true);
            if (systems == null) {
                out.put("result", "0");
                out.put("errormsg", "用户没有可用的应用");
            } else {
                JSONObject power = new JSONObject(true);
                power.put("customFuncSort", FUNC_SORT.get(user));
                power.put("appSystem", new JSONArray(new java.util.ArrayList<Object>(systems.values())));
                out.put("result", "1");
                out.put("power", power);
            }
            StubHttpServer.sendJson(ex, out.toJSONString());
        });
        server.route(API + "customFuncSort/saveInfo", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            if (p.get("userName") == null || p.get("content") == null) {
                result(ex, "0", "参数不全");
                return;
            }
            JSON.parseObject(p.get("content"));
            FUNC_SORT.put(p.get("userName"), p.get("content"));
            result(ex, "1", null);
        });
        server.route(API + "operaLog/insert", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            CLICKS.add(p.get("userName") + " " + p.get("funcCode"));
            result(ex, "1", null);
        });
        server.route(API + "user/setUserName", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            String code = p.get("randomCode");
            if (code == null || !DESKTOP_LOGINS.containsKey(code) || p.get("userName") == null) {
                result(ex, "0", "二维码已失效");
            } else {
                DESKTOP_LOGINS.put(code, p.get("userName"));
                result(ex, "1", null);
            }
        });
        server.route(API + "user/getRandomUsername", ex -> {
            String user = DESKTOP_LOGINS.get(String.valueOf(StubHttpServer.params(ex).get("randomCode")));
            if (user == null || user.isEmpty()) {
                result(ex, "0", "尚未确认登录");
            } else {
                JSONObject out = new JSONObject(true);
                out.put("result", "1");
                out.put("userName", user);
                StubHttpServer.sendJson(ex, out.toJSONString());
            }
        });
        server.route(API + "friends/add", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            FRIEND_REQUESTS.add(p.get("requestuser") + " " + p.get("frienduser"));
            result(ex, "1", null);
        });
        shared(server, API + "user/pushInfo", ex -> {
            String info = StubHttpServer.params(ex).get("PUSHINFO");
            if (info == null) {
                result(ex, "0", "缺少PUSHINFO");
                return;
            }
            JSON.parseObject(info);
            PUSH_INFOS.add(info);
            result(ex, "1", null);
        });
        shared(server, API + "unifyGtasks/queryUnReadMsgCountOfUnifyTask", ex -> {
            String user = StubHttpServer.params(ex).get("userName");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject task : DocumentRoutes.TASKS) {
                if (user != null && user.equals(task.getString("receiverAccount")) && "UNREAD".equals(task.getString("state"))) {
                    counts.merge(String.valueOf(task.getString("flatName")), 1, Integer::sum);
                }
            }
            JSONArray count = new JSONArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JSONObject c = new JSONObject(true);
                c.put("flatName", e.getKey());
                c.put("unReadCount", e.getValue());
                count.add(c);
            }
            JSONObject out = new JSONObject(true);
            out.put("result", "1");
            out.put("count", count);
            StubHttpServer.sendJson(ex, out.toJSONString());
        });
        shared(server, API + "appversion/obj", ex -> {
            if (appVersion == null) {
                result(ex, "0", "没有版本信息");
                return;
            }
            JSONObject out = new JSONObject(true);
            out.put("result", "1");
            out.put("appVersion", appVersion);
            StubHttpServer.sendJson(ex, out.toJSONString());
        });
    }

    /** Gives user the app func (funcCode, funcName, funcType, htmlUrl, ...) of system systemCode. */
    public static void grant(String user, String systemCode, String systemName, JSONObject func) {
        JSONObject system = POWER.computeIfAbsent(user, u -> new LinkedHashMap<>()).computeIfAbsent(systemCode, c -> {
            JSONObject s = new JSONObject(true);
            s.put("systemCode", systemCode);
            s.put("systemName", systemName);
            s.put("funcs", new JSONArray());
            return s;
        });
        if (func != null) {
            func.putIfAbsent("systemCode", systemCode);
            system.getJSONArray("funcs").add(func);
        }
    }

    private static void shared(StubHttpServer server, String path, HttpHandler handler) {
        try {
            server.route(path, handler);
        } catch (IllegalArgumentException servedByAnotherPart) {
            // that part's stand-in answers it from its own store
        }
    }

    private static void result(HttpExchange ex, String result, String errormsg) throws IOException {
        JSONObject out = new JSONObject(true);
        out.put("result", result);
        if (errormsg != null) out.put("errormsg", errormsg);
        StubHttpServer.sendJson(ex, out.toJSONString());
    }
}

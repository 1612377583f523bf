/*
 * Stand-in for the "dcma" servlets that the sales statistics module (com.demo) calls; the real server
 * cannot be had. Holds the devices it knows (with their user configuration), the configuration tables
 * of each configuration, the data tables and their version, the newsletters and their files, and keeps
 * the user-behaviour records posted to it. The configuration and data zips are built from those tables
 * (config.txt: one JSON object of tables; files/dcma.txt: one JSON object per table, back to back).
 */
package stubs.server.statistics;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StubHttpServer;

/**
 * install passes every /dcma/ request to handle, and any checked exception other than IOException
 * is wrapped in one. handle records the path and query in requests, then answers the named
 * servlets from devices, dataVersion, appVersion and newsletters. Otherwise it serves
 * dataZip/<name> only when the name equals the current zip name, userConfig/<config> only for a
 * known config, or a file stored by putFile, and gives 404 for anything else. CheckDataServlet
 * compares the date and time as strings. setDeviceCheck works only on a device already added.
 * clear resets everything except appVersion.
 */
public class StatisticsRoutes {
    /** deviceID -> [configName, check result ("OK", "Change", "Cancel")]. */
    static final Map<String, String[]> devices = new ConcurrentHashMap<>();
    /** configName -> table name -> rows. */
    static final Map<String, Map<String, JSONArray>> configs = new ConcurrentHashMap<>();
    /** Data table name -> rows, in the order put. */
    static final Map<String, JSONArray> data = Collections.synchronizedMap(new LinkedHashMap<>());
    /** date, time and zip name of the data held. */
    static volatile String[] dataVersion = {"1970-01-01", "00:00:00", "data.zip"};
    static volatile String[] appVersion = {"1", "1.0"};
    static final List<JSONObject> newsletters = Collections.synchronizedList(new ArrayList<>());
    /** Newsletter files, by their path under /dcma/. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The user-behaviour records received. */
    public static final List<JSONObject> behaviours = Collections.synchronizedList(new ArrayList<>());
    /** Every request path and query received, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public static void install(StubHttpServer server) {
        server.route("/dcma/", exchange -> {
            try {
                handle(exchange);
            } catch (java.io.IOException e) {
                throw e;
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        });
    }

    public static void addDevice(String deviceID, String configName) {
        devices.put(deviceID, new String[]{configName, "OK"});
    }

    public static void setDeviceCheck(String deviceID, String checkResult) {
        devices.get(deviceID)[1] = checkResult;
    }

    public static void putConfigTable(String configName, String table, JSONArray rows) {
        configs.computeIfAbsent(configName, k -> Collections.synchronizedMap(new LinkedHashMap<>())).put(table, rows);
    }

    public static void putDataTable(String table, JSONArray rows) {
        data.put(table, rows);
    }

    public static void setDataVersion(String date, String time, String zipName) {
        dataVersion = new String[]{date, time, zipName};
    }

    public static void addNewsletter(JSONObject newsletter) {
        newsletters.add(newsletter);
    }

    public static void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public static void clear() {
        devices.clear();
        configs.clear();
        data.clear();
        newsletters.clear();
        files.clear();
        behaviours.clear();
        requests.clear();
        dataVersion = new String[]{"1970-01-01", "00:00:00", "data.zip"};
    }

    static void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring("/dcma/".length());
        Map<String, String> q = StubHttpServer.params(exchange);
        requests.add(path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
        String[] device;
        switch (path) {
            case "CheckDataRightServlet":
                device = devices.get(String.valueOf(q.get("deviceID")));
                JSONObject right = new JSONObject().put("checkResult", device != null);
                if (device == null) right.put("alertInfo", "该设备未注册，请联系管理员");
                StubHttpServer.sendJson(exchange, right.toString());
                return;
            case "UserConfigServlet":
                device = devices.get(String.valueOf(q.get("deviceID")));
                StubHttpServer.sendJson(exchange, new JSONObject().put("configName",
                        device == null || device[0] == null ? "null" : device[0]).toString());
                return;
            case "CheckUserDeviServlet":
                device = devices.get(String.valueOf(q.get("userId")));
                StubHttpServer.sendJson(exchange, new JSONObject().put("checkResult",
                        device == null ? "Cancel" : device[1]).toString());
                return;
            case "CheckDataServlet": {
                String[] v = dataVersion;
                String since = q.get("date") + " " + q.get("time");
                boolean newer = (v[0] + " " + v[1]).compareTo(since) > 0;
                StubHttpServer.sendJson(exchange, new JSONObject().put("isUpdate", String.valueOf(newer))
                        .put("date", v[0]).put("time", v[1]).put("fileName", v[2]).toString());
                return;
            }
            case "UserBehaviorServlet": {
                JSONObject posted = new JSONObject(new String(StubHttpServer.body(exchange), StandardCharsets.UTF_8));
                JSONArray list = posted.getJSONArray("UserBehavior");
                for (int i = 0; i < list.length(); i++) behaviours.add(list.getJSONObject(i));
                StubHttpServer.sendJson(exchange, new JSONObject().put("result", "ok").toString());
                return;
            }
            case "GetNewsletterServlet":
                StubHttpServer.sendJson(exchange, news(q).toString());
                return;
            case "update/ver.json":
                StubHttpServer.sendJson(exchange, new JSONArray().put(new JSONObject()
                        .put("verCode", appVersion[0]).put("verName", appVersion[1])).toString());
                return;
            default:
        }
        if (path.startsWith("dataZip/") && path.substring(8).equals(dataVersion[2])) {
            StringBuilder text = new StringBuilder();
            synchronized (data) {
                for (Map.Entry<String, JSONArray> e : data.entrySet()) {
                    text.append(new JSONObject().put(e.getKey(), e.getValue()));
                }
            }
            StubHttpServer.send(exchange, 200, zip("dcma.txt", text.toString()), "application/zip");
        } else if (path.startsWith("userConfig/") && configs.containsKey(path.substring(11))) {
            JSONObject config = new JSONObject();
            for (Map.Entry<String, JSONArray> e : configs.get(path.substring(11)).entrySet()) config.put(e.getKey(), e.getValue());
            StubHttpServer.send(exchange, 200, zip("config.txt", config.toString()), "application/zip");
        } else if (files.containsKey(path)) {
            StubHttpServer.send(exchange, 200, files.get(path), "application/octet-stream");
        } else {
            StubHttpServer.send(exchange, 404, "not found: " + path);
        }
    }

    /** The newsletters of the month asked for (all when none), containing the text, 10 to a group. */
    private static JSONObject news(Map<String, String> q) throws Exception {
        String month = q.getOrDefault("requestDate", "");
        String text = java.net.URLDecoder.decode(q.getOrDefault("requestText", ""), "UTF-8");
        int group = Integer.parseInt(q.getOrDefault("groupNumber", "1"));
        List<JSONObject> matches = new ArrayList<>();
        synchronized (newsletters) {
            for (JSONObject n : newsletters) {
                if (!month.isEmpty() && !n.optString("news_release_date").startsWith(month)) continue;
                if (!text.isEmpty() && !n.optString("news_name").contains(text) && !n.optString("news_general").contains(text)) continue;
                matches.add(n);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (group - 1) * 10; i < Math.min(matches.size(), group * 10); i++) page.put(matches.get(i));
        return new JSONObject().put("DNewsletter", page);
    }

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}

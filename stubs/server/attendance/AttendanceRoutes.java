/*
 * Stand-in for the attendance back end of the public-cloud screens (sign-in with the office
 * Wi-Fi, the day's and month's records, leave requests and their approval), which cannot be had.
 * It keeps in memory what it is sent: the sign-ins, the leave requests with their approvers and
 * decisions and pictures, and the office Wi-Fi networks (seeded by tests and the start through
 * addWifi, addCheck, addPicture), and
 * answers every query from that.
 */
package stubs.server.attendance;

import com.sun.net.httpserver.HttpExchange;
import stubs.server.StubHttpServer;
import stubs.server.contacts.ContactRoutes;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the attendance paths under two prefixes from in-memory stores guarded by the class lock:
 * WIFI maps unquoted SSIDs to addresses, CHECKS holds sign-ins, LEAVES holds requests with ids L1,
 * L2 and so on, and FILES holds picture bytes. check refuses a third sign-in by one user on the
 * same day. The day and month views match sign-ins by date prefix and leave requests by their date
 * range. A request starts pending and read by its applicant; only its approver can agree (2) or
 * refuse (3) while it is pending, which records the step and makes it unread for the applicant.
 * Lists return ten entries per page.
 */
public final class AttendanceRoutes {
    private static final String HB = "/hbmiddleware/appinterface/user/";
    private static final String MW = "/middleware/appinterface/user/";
    private static final int PAGE = 10;
    /** The address the check-in stores when the network is not an office one (the app sends it). */
    private static final String ABNORMAL = "异常";

    /** One sign-in. */
    public static final class Check {
        public final String userName, time, address, wifiName, remark;

        Check(String userName, String time, String address, String wifiName, String remark) {
            this.userName = userName;
            this.time = time;
            this.address = address;
            this.wifiName = wifiName;
            this.remark = remark;
        }
    }

    /** One leave request: status 1 pending, 2 agreed, 3 refused. */
    public static final class Leave {
        public final String id, userName, type, leaveType, startDate, endDate, remark, approver, applytime;
        public volatile int status = 1;
        public final List<String[]> records = new ArrayList<>(); // {userName, operate, remark}
        public final Set<String> readBy = new LinkedHashSet<>();
        public final List<String> pictures = new ArrayList<>(); // paths under /middleware/

        Leave(String id, String userName, String type, String leaveType, String startDate, String endDate,
              String remark, String approver, String applytime) {
            this.id = id;
            this.userName = userName;
            this.type = type;
            this.leaveType = leaveType;
            this.startDate = startDate;
            this.endDate = endDate;
            this.remark = remark;
            this.approver = approver;
            this.applytime = applytime;
        }
    }

    private static final Map<String, String> WIFI = new LinkedHashMap<>();
    private static final List<Check> CHECKS = new ArrayList<>();
    private static final Map<String, Leave> LEAVES = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();
    private static int nextId = 1;

    private AttendanceRoutes() {
    }

    public static void install(StubHttpServer server) {
        server.route(HB + "wifiCheck", AttendanceRoutes::wifiCheck);
        server.route(HB + "check", AttendanceRoutes::check);
        server.route(HB + "viewCheckByDay", AttendanceRoutes::byDay);
        server.route(HB + "viewCheckByMonth", AttendanceRoutes::byMonth);
        server.route(HB + "viewMyCheckByMonth", AttendanceRoutes::myMonth);
        server.route(MW + "applyApproval", AttendanceRoutes::apply);
        server.route(HB + "applyApprovalList", AttendanceRoutes::applyList);
        server.route(HB + "reviewApprovalList", AttendanceRoutes::reviewList);
        server.route(HB + "changeIsReaded", AttendanceRoutes::changeIsReaded);
        server.route(MW + "approvalDetail", AttendanceRoutes::detail);
        server.route(MW + "checkApproval", AttendanceRoutes::checkApproval);
        server.route("/middleware/upload/leave/", AttendanceRoutes::picture);
    }

    /** An office network, by its SSID, and the place it stands for. */
    public static synchronized void addWifi(String ssid, String address) {
        WIFI.put(unquoted(ssid), address);
    }

    /** Android reports a network's name in quotes ("\"office\""); the store keeps it without. */
    private static String unquoted(String ssid) {
        return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** A sign-in already on the server (time "yyyy-MM-dd HH:mm:ss"). */
    public static synchronized void addCheck(String userName, String time, String address, String remark) {
        CHECKS.add(new Check(userName, time, address, "", remark));
    }

    /** A picture attached to a leave request (at most three are shown). */
    public static synchronized void addPicture(String approvalId, String name, byte[] bytes) {
        String path = "upload/leave/" + approvalId + "/" + name;
        FILES.put("/middleware/" + path, bytes.clone());
        LEAVES.get(approvalId).pictures.add(path);
    }

    public static synchronized List<Check> checks() {
        return new ArrayList<>(CHECKS);
    }

    public static synchronized List<Leave> leaves() {
        return new ArrayList<>(LEAVES.values());
    }

    public static synchronized void clear() {
        WIFI.clear();
        CHECKS.clear();
        LEAVES.clear();
        FILES.clear();
    }

    private static void picture(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (AttendanceRoutes.class) {
            bytes = FILES.get(exchange.getRequestURI().getPath());
        }
        if (bytes == null) StubHttpServer.send(exchange, 404, "no such file");
        else StubHttpServer.send(exchange, 200, bytes, "image/png");
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            if (c == '\n') b.append("\\n");
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static void error(HttpExchange exchange, String message) throws IOException {
        StubHttpServer.sendJson(exchange, "{\"result\":\"0\",\"errormsg\":" + q(message) + "}");
    }

    private static String realName(String userName) {
        String name = ContactRoutes.realName(userName);
        return name == null ? userName : name;
    }

    private static void wifiCheck(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String address;
        synchronized (AttendanceRoutes.class) {
            address = WIFI.get(unquoted(p.get("wifiName")));
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"flag\":" + (address == null ? 0 : 1)
                + ",\"wifiAddress\":" + q(address) + "}");
    }

    private static void check(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String user = p.get("userName");
        if (user == null || user.isEmpty()) {
            error(exchange, "缺少用户名");
            return;
        }
        String today = now("yyyy-MM-dd");
        synchronized (AttendanceRoutes.class) {
            int count = 0;
            for (Check c : CHECKS) if (c.userName.equals(user) && c.time.startsWith(today)) count++;
            if (count >= 2) {
                error(exchange, "今天已打卡两次");
                return;
            }
            CHECKS.add(new Check(user, now("yyyy-MM-dd HH:mm:ss"), p.get("checkAddress"), p.get("wifiName"), p.getOrDefault("remark", "")));
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\"}");
    }

    private static String day(String year, String month, String date) {
        return String.format("%04d-%02d-%02d", Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(date));
    }

    private static String month(String year, String month) {
        return String.format("%04d-%02d", Integer.parseInt(year), Integer.parseInt(month));
    }

    private static void byDay(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String user = p.get("userName"), day = day(p.get("year"), p.get("month"), p.get("date"));
        StringBuilder checks = new StringBuilder(), leaves = new StringBuilder();
        synchronized (AttendanceRoutes.class) {
            for (Check c : CHECKS) {
                if (!c.userName.equals(user) || !c.time.startsWith(day)) continue;
                if (checks.length() > 0) checks.append(',');
                checks.append("{\"checkDate\":").append(q(c.time)).append(",\"checkAddress\":").append(q(c.address))
                        .append(",\"remark\":").append(q(c.remark)).append('}');
            }
            for (Leave l : LEAVES.values()) {
                if (!l.userName.equals(user) || day.compareTo(l.startDate.substring(0, 10)) < 0 || day.compareTo(l.endDate.substring(0, 10)) > 0) continue;
                if (leaves.length() > 0) leaves.append(',');
                leaves.append("{\"startDate\":").append(q(l.startDate)).append(",\"endDate\":").append(q(l.endDate))
                        .append(",\"remark\":").append(q(l.remark)).append(",\"status\":").append(l.status)
                        .append(",\"approvalid\":").append(q(l.id)).append('}');
            }
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"check_list\":[" + checks + "],\"leave_list\":[" + leaves + "]}");
    }

    private static void byMonth(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String user = p.get("userName"), month = month(p.get("year"), p.get("month"));
        Set<String> checkDays = new LinkedHashSet<>(), leaveDays = new LinkedHashSet<>();
        synchronized (AttendanceRoutes.class) {
            for (Check c : CHECKS) if (c.userName.equals(user) && c.time.startsWith(month)) checkDays.add(c.time.substring(0, 10));
            for (Leave l : LEAVES.values()) {
                if (!l.userName.equals(user)) continue;
                java.time.LocalDate d = java.time.LocalDate.parse(l.startDate.substring(0, 10));
                java.time.LocalDate end = java.time.LocalDate.parse(l.endDate.substring(0, 10));
                for (; !d.isAfter(end); d = d.plusDays(1)) if (d.toString().startsWith(month)) leaveDays.add(d.toString());
            }
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"check_data\":" + days(checkDays) + ",\"leave_data\":" + days(leaveDays) + "}");
    }

    private static String days(Set<String> days) {
        StringBuilder b = new StringBuilder("[");
        for (String d : days) {
            if (b.length() > 1) b.append(',');
            b.append("{\"checkDate\":").append(q(d)).append(",\"checkFlag\":\"1\"}");
        }
        return b.append(']').toString();
    }

    private static void myMonth(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String user = p.get("userName"), month = month(p.get("year"), p.get("month"));
        StringBuilder data = new StringBuilder();
        Set<String> wrong = new LinkedHashSet<>();
        synchronized (AttendanceRoutes.class) {
            for (Check c : CHECKS) {
                if (!c.userName.equals(user) || !c.time.startsWith(month)) continue;
                if (data.length() > 0) data.append(',');
                data.append("{\"checkDate\":").append(q(c.time.substring(0, 10))).append(",\"checkTime\":").append(q(c.time.substring(11)))
                        .append(",\"checkAddress\":").append(q(c.address)).append(",\"remark\":").append(q(c.remark)).append('}');
                if (ABNORMAL.equals(c.address)) wrong.add(c.time.substring(0, 10));
            }
        }
        StringBuilder wrongDetail = new StringBuilder();
        for (String d : wrong) {
            if (wrongDetail.length() > 0) wrongDetail.append(',');
            wrongDetail.append("{\"checkDate\":").append(q(d)).append('}');
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"wrongDate\":" + wrong.size() + ",\"check_data\":[" + data
                + "],\"wrongDetail\":[" + wrongDetail + "]}");
    }

    private static void apply(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        for (String key : new String[]{"userName", "type", "startDate", "endDate", "remark", "checkuser"}) {
            if (p.get(key) == null || p.get(key).isEmpty()) {
                error(exchange, "缺少 " + key);
                return;
            }
        }
        if (p.get("endDate").compareTo(p.get("startDate")) < 0) {
            error(exchange, "结束时间早于开始时间");
            return;
        }
        Leave leave;
        synchronized (AttendanceRoutes.class) {
            leave = new Leave("L" + nextId++, p.get("userName"), p.get("type"), p.getOrDefault("leaveType", p.get("type")),
                    p.get("startDate"), p.get("endDate"), p.get("remark"), p.get("checkuser"), now("yyyy-MM-dd HH:mm"));
            leave.readBy.add(leave.userName);
            LEAVES.put(leave.id, leave);
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"approvalid\":" + q(leave.id) + "}");
    }

    private static String listEntry(Leave l, String reader) {
        return "{\"approvalid\":" + q(l.id) + ",\"status\":" + l.status + ",\"isreaded\":" + q(l.readBy.contains(reader) ? "1" : "0")
                + ",\"applytime\":" + q(l.applytime) + ",\"checkname\":" + q(l.userName) + ",\"checkrealname\":" + q(realName(l.userName))
                + ",\"startDate\":" + q(l.startDate) + ",\"endDate\":" + q(l.endDate) + ",\"leaveType\":" + q(l.leaveType) + "}";
    }

    private static void sendPage(HttpExchange exchange, List<String> entries, String pageNum) throws IOException {
        int page = pageNum == null ? 1 : Math.max(1, Integer.parseInt(pageNum));
        List<String> shown = entries.subList(Math.min(entries.size(), (page - 1) * PAGE), Math.min(entries.size(), page * PAGE));
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"list\":[" + String.join(",", shown) + "]}");
    }

    /** The applicant's requests of one status (1 pending, 2 agreed, 3 refused). */
    private static void applyList(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        List<String> entries = new ArrayList<>();
        synchronized (AttendanceRoutes.class) {
            for (Leave l : LEAVES.values()) {
                if (l.userName.equals(p.get("userName")) && String.valueOf(l.status).equals(p.get("status")))
                    entries.add(listEntry(l, l.userName));
            }
        }
        sendPage(exchange, entries, p.get("pageNum"));
    }

    /** The approver's list: 1 waiting for me, 2 decided by me; 3 (copied to me) has none here, no copy is asked for. */
    private static void reviewList(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String user = p.get("userName"), status = p.get("status");
        List<String> entries = new ArrayList<>();
        synchronized (AttendanceRoutes.class) {
            for (Leave l : LEAVES.values()) {
                if (!user.equals(l.approver)) continue;
                if (("1".equals(status) && l.status == 1) || ("2".equals(status) && l.status != 1)) entries.add(listEntry(l, user));
            }
        }
        sendPage(exchange, entries, p.get("pageNum"));
    }

    private static void changeIsReaded(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        synchronized (AttendanceRoutes.class) {
            Leave l = LEAVES.get(p.get("approvalid"));
            if (l == null) {
                error(exchange, "没有该审批单");
                return;
            }
            if ("1".equals(p.get("isreaded"))) l.readBy.add(p.get("operator"));
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\"}");
    }

    private static void detail(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        StringBuilder json = new StringBuilder();
        synchronized (AttendanceRoutes.class) {
            Leave l = LEAVES.get(p.get("approvalid"));
            if (l == null) {
                error(exchange, "没有该审批单");
                return;
            }
            json.append("{\"result\":\"1\",\"details\":{\"checkinfo\":{\"checkname\":").append(q(l.userName))
                    .append(",\"status\":").append(l.status).append(",\"type\":").append(q(l.type))
                    .append(",\"startDate\":").append(q(l.startDate)).append(",\"endDate\":").append(q(l.endDate))
                    .append(",\"remark\":").append(q(l.remark));
            for (int i = 0; i < 3; i++) json.append(",\"image").append(i + 1).append("\":").append(q(i < l.pictures.size() ? l.pictures.get(i) : ""));
            json.append("},")
                    .append("\"checkuser\":[{\"userName\":").append(q(l.approver)).append(",\"realName\":").append(q(realName(l.approver)))
                    .append(",\"role\":1}],\"record\":[");
            for (int i = 0; i < l.records.size(); i++) {
                String[] r = l.records.get(i);
                if (i > 0) json.append(',');
                json.append("{\"userName\":").append(q(r[0])).append(",\"operate\":").append(r[1]).append(",\"remark\":").append(q(r[2])).append('}');
            }
            json.append("]}}");
        }
        StubHttpServer.sendJson(exchange, json.toString());
    }

    /** operate 1 agrees, 2 refuses (only the approver, only while pending), 3 marks a copy read. */
    private static void checkApproval(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String operator = p.get("operator"), operate = p.get("operate");
        synchronized (AttendanceRoutes.class) {
            Leave l = LEAVES.get(p.get("approvalid"));
            if (l == null) {
                error(exchange, "没有该审批单");
                return;
            }
            if ("3".equals(operate)) {
                l.readBy.add(operator);
            } else if (("1".equals(operate) || "2".equals(operate)) && operator != null && operator.equals(l.approver) && l.status == 1) {
                l.status = "1".equals(operate) ? 2 : 3;
                l.records.add(new String[]{operator, operate, p.getOrDefault("remark", "")});
                l.readBy.remove(l.userName);
            } else {
                error(exchange, "不能审批该单");
                return;
            }
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\"}");
    }
}

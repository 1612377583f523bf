/*
 * Stand-in for the directory back end of the contacts part (hbmiddleware appinterface: the
 * company, department, employee and emp-dept downloads, friends, the club list), which cannot be
 * had. It keeps the directory it is given in memory (tests and the start seed it through the
 * add* methods) and answers the downloads from it in the form DownloadContacts reads (asked with
 * userName): a gzip of "INSERT INTO T VALUES (..);" with one "('v1','v2',..);" row per line; a
 * plain GET (the older sync) gets the legacy tables' rows (see legacy). The club list holds only
 * the clubs the asking username is a member of (the members the IM stand-in keeps for each club).
 */
package stubs.server.contacts;

import com.sun.net.httpserver.HttpExchange;
import stubs.im.ImServer;
import stubs.server.StubHttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class ContactRoutes {
    private static final String BASE = "/hbmiddleware/appinterface/";
    /** Rows of each table, in the column order DownloadContacts reads. */
    private static final Map<String, List<String[]>> TABLES = new LinkedHashMap<>();
    /** username -> friends, each {friendname, friendrealname, sex, mobile, picturepath}. */
    private static final Map<String, List<String[]>> FRIENDS = new LinkedHashMap<>();
    /** Clubs: {clubid, clubname, clubnote, clubtype, icon, creattime}. */
    private static final List<String[]> CLUBS = new ArrayList<>();
    /** While true the directory downloads answer 500, as a server that is down. */
    public static volatile boolean failing;
    /** The one download ("company", "department", "employee" or "emp-dept") that answers 500, or null. */
    public static volatile String failingTable;

    static {
        for (String t : new String[]{"company", "department", "employee", "emp-dept"}) TABLES.put(t, new ArrayList<>());
    }

    private ContactRoutes() {
    }

    public static void install(StubHttpServer server) {
        for (String table : TABLES.keySet()) {
            server.route(BASE + "communication/" + table + "/download", exchange -> download(exchange, table));
        }
        server.route(BASE + "friends/get", ContactRoutes::friends);
        server.route(BASE + "friends/del", ContactRoutes::deleteFriend);
        server.route(BASE + "club/list", ContactRoutes::clubs);
    }

    /** COMPANYID, COMPANYNAME, COMPANYTYPE, CODE, STATE, ENABLED, CREATETIME, UPDATETIME, PICTUREPATH */
    public static synchronized void addCompany(String... columns) {
        add("company", 9, columns);
    }

    /** DEPARTMENTID, DEPARTMENTNAME, CODE, PARENTID (null at the top), COMPANYID, SORT, STATE, ENABLED, ISDEFAULT, CREATETIME, UPDATETIME */
    public static synchronized void addDepartment(String... columns) {
        add("department", 11, columns);
    }

    /** USERID, USERNAME, PASSWORD, REALNAME, SEX, MOBILE, SHORTCODE, TELEPHONE, EMAIL, POSITIONID, POSITIONNAME,
     *  STATE, ENABLED, CREATETIME, UPDATETIME, IDET, SHOWPICTURE, PICTUREPATH, SORT */
    public static synchronized void addEmployee(String... columns) {
        add("employee", 19, columns);
    }

    /** IDSB, USERID, DEPARTMENTID, TYPE (0 default, 1 part-time), RELATION, COMPANYID */
    public static synchronized void addEmpDept(String... columns) {
        add("emp-dept", 6, columns);
    }

    public static synchronized void addFriend(String username, String friendname, String friendrealname, String sex, String mobile) {
        FRIENDS.computeIfAbsent(username, k -> new ArrayList<>()).add(new String[]{friendname, friendrealname, sex, mobile, ""});
    }

    public static synchronized List<String> friendsOf(String username) {
        List<String> names = new ArrayList<>();
        for (String[] f : FRIENDS.getOrDefault(username, new ArrayList<>())) names.add(f[0]);
        return names;
    }

    public static synchronized void addClub(String clubid, String clubname, String clubnote, String clubtype) {
        CLUBS.add(new String[]{clubid, clubname, clubnote, clubtype, "", ""});
    }

    /** The real name of an employee of the directory, or null. */
    public static synchronized String realName(String username) {
        for (String[] e : TABLES.get("employee")) {
            if (e[1].equals(username)) return e[3];
        }
        return null;
    }

    public static synchronized void clear() {
        for (List<String[]> rows : TABLES.values()) rows.clear();
        FRIENDS.clear();
        CLUBS.clear();
        failing = false;
        failingTable = null;
    }

    private static void add(String table, int count, String[] columns) {
        if (columns.length != count) throw new IllegalArgumentException(table + " has " + count + " columns");
        for (String c : columns) {
            if (c != null && (c.contains(",") || c.contains("'") || c.contains(";")))
                throw new IllegalArgumentException("the download form cannot carry , ' or ; in a value: " + c);
        }
        TABLES.get(table).add(columns.clone());
    }

    private static void download(HttpExchange exchange, String table) throws IOException {
        Map<String, String> params = StubHttpServer.params(exchange);
        if (failing || table.equals(failingTable)) {
            StubHttpServer.send(exchange, 500, "directory unavailable");
            return;
        }
        StringBuilder sql = new StringBuilder();
        synchronized (ContactRoutes.class) {
            if (params.containsKey("userName")) {
                sql.append("INSERT INTO ").append(table).append(" VALUES ");
                rows(sql, TABLES.get(table));
            } else {
                legacy(sql, table);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(sql.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (params.containsKey("userName")) {
            StubHttpServer.send(exchange, 200, bytes.toByteArray(), "application/octet-stream");
            return;
        }
        // the older sync names its file from the header ("<table>_<version>.gz") and reads the
        // body as it arrives, after the headers
        exchange.getResponseHeaders().set("Content-disposition", "attachment;filename=\"" + table + "_1.gz\"");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        out.flush();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        out.write(bytes.toByteArray());
        out.close();
    }

    private static void rows(StringBuilder sql, List<String[]> rows) {
        for (String[] row : rows) {
            sql.append('(');
            for (int i = 0; i < row.length; i++) {
                if (i > 0) sql.append(',');
                sql.append(row[i] == null ? "null" : "'" + row[i] + "'");
            }
            sql.append(");\n");
        }
    }

    private static String[] employee(String userId) {
        for (String[] e : TABLES.get("employee")) if (e[0].equals(userId)) return e;
        return null;
    }

    /**
     * The older directory sync (AgentServiceURLs' four "base" tables, fetched by a plain GET) reads
     * an "INSERT INTO table (columns) VALUES" line and then one row a line, into its own tables:
     * the company download feeds B_UNIT, department B_EMPLOYEE, employee B_POSITION and emp-dept
     * B_ORGANIZATIONAL, built here from the same directory.
     */
    private static void legacy(StringBuilder sql, String table) {
        List<String[]> rows = new ArrayList<>();
        if ("company".equals(table)) {
            sql.append("INSERT INTO B_UNIT (UNIT_ID,DPID,PDPID,CNAME,FNAME,PNAME,PARENT_DPID,STATUS,SORT,ENABLED) VALUES\n");
            for (String[] d : TABLES.get("department")) {
                String parent = d[3] == null ? d[4] : d[3];
                rows.add(new String[]{d[0], d[0], parent, d[1], d[1], d[1], parent, "1", d[5], "1"});
            }
        } else if ("department".equals(table)) {
            sql.append("INSERT INTO B_EMPLOYEE (STAFF_ID,UID,CNAME,FNAME,GENDER,MOBILE,SHORTPHONE,TELEPHONE,EMAIL,DPID,SORTNO,STATUS,ENABLED,VISIBLE) VALUES\n");
            for (String[] e : TABLES.get("employee")) {
                String dpid = "";
                for (String[] l : TABLES.get("emp-dept")) if (l[1].equals(e[0]) && "0".equals(l[3])) dpid = l[2];
                rows.add(new String[]{e[0], e[1], e[3], e[3], e[4], e[5], e[6], e[7], e[8], dpid, e[18], "1", "1", "1"});
            }
        } else if ("employee".equals(table)) {
            sql.append("INSERT INTO B_POSITION (POSITION_ID,POSITION_NAME,DPID,STATUS,SORTNO,ENABLED) VALUES\n");
            for (String[] e : TABLES.get("employee")) {
                String dpid = "";
                for (String[] l : TABLES.get("emp-dept")) if (l[1].equals(e[0]) && "0".equals(l[3])) dpid = l[2];
                rows.add(new String[]{e[9], e[10], dpid, "1", e[18], "1"});
            }
        } else {
            sql.append("INSERT INTO B_ORGANIZATIONAL (POID,STAFF_ID,UID,POSITION_ID,DPID,STATUS,IS_DEFAULT,SORTNO,ENABLED) VALUES\n");
            for (String[] l : TABLES.get("emp-dept")) {
                String[] e = employee(l[1]);
                if (e == null) continue;
                rows.add(new String[]{l[0], l[1], e[1], e[9], l[2], "1", "0".equals(l[3]) ? "1" : "0", e[18], "1"});
            }
        }
        rows(sql, rows);
    }

    private static void friends(HttpExchange exchange) throws IOException {
        String username = StubHttpServer.params(exchange).get("username");
        StringBuilder json = new StringBuilder("{\"result\":\"1\",\"friends\":[");
        synchronized (ContactRoutes.class) {
            List<String[]> list = FRIENDS.getOrDefault(username, new ArrayList<>());
            for (int i = 0; i < list.size(); i++) {
                String[] f = list.get(i);
                if (i > 0) json.append(',');
                json.append("{\"username\":").append(q(username)).append(",\"friendname\":").append(q(f[0]))
                        .append(",\"friendrealname\":").append(q(f[1])).append(",\"sex\":").append(q(f[2]))
                        .append(",\"mobile\":").append(q(f[3])).append(",\"picturepath\":").append(q(f[4])).append('}');
            }
        }
        StubHttpServer.sendJson(exchange, json.append("]}").toString());
    }

    private static void deleteFriend(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String user = p.get("requestuser"), friend = p.get("frienduser");
        if (user == null || friend == null) {
            StubHttpServer.sendJson(exchange, "{\"result\":\"0\",\"errormsg\":\"requestuser and frienduser are needed\"}");
            return;
        }
        synchronized (ContactRoutes.class) {
            List<String[]> mine = FRIENDS.getOrDefault(user, new ArrayList<>());
            mine.removeIf(f -> f[0].equals(friend));
            FRIENDS.getOrDefault(friend, new ArrayList<>()).removeIf(f -> f[0].equals(user));
        }
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\"}");
    }

    private static void clubs(HttpExchange exchange) throws IOException {
        String user = StubHttpServer.params(exchange).get("username");
        StringBuilder json = new StringBuilder("{\"result\":\"1\",\"clubs\":[");
        synchronized (ContactRoutes.class) {
            for (String[] c : CLUBS) {
                ImServer.Club club = ImServer.club(c[0]);
                if (club == null || !club.members.contains(user)) continue;
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append("{\"clubid\":").append(q(c[0])).append(",\"clubname\":").append(q(c[1]))
                        .append(",\"clubnote\":").append(q(c[2])).append(",\"clubtype\":").append(q(c[3]))
                        .append(",\"icon\":").append(q(c[4])).append(",\"creattime\":").append(q(c[5])).append('}');
            }
        }
        StubHttpServer.sendJson(exchange, json.append("]}").toString());
    }

    static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }
}

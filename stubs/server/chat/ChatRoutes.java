/*
 * Stand-in for the HTTP back ends of the chat part (hbmiddleware/middleware appinterface: chat files and pictures
 * upload/download, clubs create/rename/members/leave/shared files, friend requests, news, user type, the moments
 * pages and the work-group share), which cannot be had. Files are kept under target/chat-files, everything else in memory; clubs live in
 * the IM stand-in (stubs.im.ImServer) so that the HTTP and IM views agree, and new clubs are also added to the
 * contacts part's club list (ContactRoutes serves /club/list).
 */
package stubs.server.chat;

import com.sun.net.httpserver.HttpExchange;
import stubs.im.ImServer;
import stubs.server.StubHttpServer;
import stubs.server.contacts.ContactRoutes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatRoutes {
    private static final String HB = "/hbmiddleware/appinterface/";
    private static final String MW = "/middleware/appinterface/";
    public static final File FILES = new File("target/chat-files");

    /** fileId -> {fileName, fileType, clubId, sender, date}. */
    public static final Map<String, String[]> UPLOADS = new ConcurrentHashMap<>();
    /** randomcode -> {requestuser, frienduser, status (0 waiting, 1 agreed, 2 refused)}. */
    public static final Map<String, String[]> FRIEND_REQUESTS = new ConcurrentHashMap<>();
    /** News: {id, title, createTime, image}. */
    public static final List<String[]> NEWS = new ArrayList<>();
    /** Pages shared to the work group (moments), as the app posted them (JSON). */
    public static final List<String> SHARES = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** username -> user type answered to the moments page. */
    public static final Map<String, String> USER_TYPES = new ConcurrentHashMap<>();

    private ChatRoutes() {
    }

    public static void install(StubHttpServer server) {
        server.route(HB + "file/groupUpload", ChatRoutes::upload);
        server.route(HB + "club/file/download", ChatRoutes::download);
        server.route(MW + "club/file/download", ChatRoutes::download);
        server.route(HB + "club/create", ChatRoutes::createClub);
        server.route(HB + "club/updateInfo", ChatRoutes::renameClub);
        server.route(HB + "club/user/list", ChatRoutes::members);
        server.route(HB + "club/user/out", ChatRoutes::leave);
        server.route(MW + "club/user/add", ChatRoutes::addMembers);
        server.route(HB + "club/file/list", ChatRoutes::clubFiles);
        server.route(HB + "friends/sure", ChatRoutes::friendSure);
        server.route(MW + "friends/sure/status", ChatRoutes::friendStatus);
        // shared with the shell part's news page: whichever part installs first serves them
        try {
            server.route(HB + "news/indexnews", ChatRoutes::news);
            server.route(HB + "news/detail", ChatRoutes::newsDetail);
        } catch (IllegalArgumentException alreadyServed) {
            // served by the shell part's routes
        }
        server.route(HB + "user/type", ChatRoutes::userType);
        server.route("/InfoMG/services/workgroup/mobile/msginfo", ChatRoutes::shareToWorkGroup);
    }

    /* ---------------- seeding, for the start and the tests ---------------- */

    public static synchronized void addNews(String id, String title, String openDate, String image) {
        NEWS.add(new String[]{id, title, openDate, image});
    }

    /** A friend request as the IM FRIENDS message carries it. */
    public static void addFriendRequest(String randomcode, String requestUser, String friendUser) {
        FRIEND_REQUESTS.put(randomcode, new String[]{requestUser, friendUser, "0"});
    }

    /** Stores a file as if it had been uploaded, e.g. a picture another user sent. */
    public static void putFile(String fileId, String fileName, byte[] data) throws IOException {
        FILES.mkdirs();
        Files.write(new File(FILES, safe(fileId)).toPath(), data);
        UPLOADS.put(fileId, new String[]{fileName, "", null, "", now()});
    }

    public static byte[] file(String fileId) throws IOException {
        File f = new File(FILES, safe(fileId));
        return f.exists() ? Files.readAllBytes(f.toPath()) : null;
    }

    /* ---------------- handlers ---------------- */

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String safe(String fileId) {
        return fileId.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static void result(HttpExchange exchange, boolean ok, String error) throws IOException {
        StubHttpServer.sendJson(exchange, "{\"result\":\"" + (ok ? "1" : "0") + "\",\"errormsg\":" + q(ok ? "" : error) + "}");
    }

    /** multipart/form-data: text fields, and the file part as "file" (bytes) with its name as "file.name". */
    static Map<String, Object> multipart(HttpExchange exchange) throws IOException {
        Map<String, Object> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StubHttpServer.body(exchange);
        if (type == null || !type.contains("boundary=")) return parts;
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        boundary = boundary.replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    parts.put(name.group(1), data);
                    parts.put(name.group(1) + ".name", fileName.group(1));
                } else {
                    parts.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The IM client (fileId, fileType, file) and the club shared files (also clubId, sender). */
    private static void upload(HttpExchange exchange) throws IOException {
        Map<String, Object> parts = multipart(exchange);
        Object data = parts.get("file");
        String fileId = (String) parts.get("fileId");
        if (!(data instanceof byte[]) || fileId == null || fileId.isEmpty()) {
            StubHttpServer.send(exchange, 400, "result=\"0\" missing file or fileId");
            return;
        }
        FILES.mkdirs();
        Files.write(new File(FILES, safe(fileId)).toPath(), (byte[]) data);
        String fileName = (String) parts.getOrDefault("file.name", fileId);
        String clubId = (String) parts.get("clubId");
        UPLOADS.put(fileId, new String[]{fileName, (String) parts.getOrDefault("fileType", ""), clubId,
                (String) parts.getOrDefault("sender", ""), now()});
        StubHttpServer.send(exchange, 200, "result=\"1\"");
    }

    private static void download(HttpExchange exchange) throws IOException {
        String fileId = StubHttpServer.params(exchange).get("fileId");
        byte[] data = fileId == null ? null : file(fileId);
        if (data == null) {
            StubHttpServer.send(exchange, 404, "no such file");
            return;
        }
        StubHttpServer.send(exchange, 200, data, "application/octet-stream");
    }

    private static void createClub(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String creator = p.get("creator");
        String name = p.get("clubname");
        if (creator == null || creator.isEmpty() || name == null || name.isEmpty()) {
            result(exchange, false, "群组名称和创建者不能为空");
            return;
        }
        List<String> members = new ArrayList<>();
        Matcher m = Pattern.compile("\"username\"\\s*:\\s*\"([^\"]*)\"").matcher(p.getOrDefault("users", ""));
        while (m.find()) members.add(m.group(1));
        String type = p.getOrDefault("clubtype", "0002");
        ImServer.Club club = ImServer.createClub(name, "0001".equals(type) ? 1 : 2, creator, members);
        ContactRoutes.addClub(club.id, name, p.getOrDefault("clubnote", ""), type);
        StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"errormsg\":\"\",\"clubid\":" + q(club.id) + "}");
    }

    private static void renameClub(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        ImServer.Club club = ImServer.club(p.get("clubId"));
        String name = p.get("clubName");
        if (club == null) {
            result(exchange, false, "群组不存在");
        } else if (name == null || name.isEmpty()) {
            result(exchange, false, "名称不能为空");
        } else {
            club.name = name;
            result(exchange, true, null);
        }
    }

    private static void members(HttpExchange exchange) throws IOException {
        ImServer.Club club = ImServer.club(StubHttpServer.params(exchange).get("clubid"));
        if (club == null) {
            result(exchange, false, "群组不存在");
            return;
        }
        StringBuilder json = new StringBuilder("{\"result\":\"1\",\"clubs\":[");
        boolean first = true;
        for (String u : club.members) {
            if (!first) json.append(',');
            first = false;
            json.append("{\"USERNAME\":").append(q(u)).append(",\"CLUBROLE\":").append(q(u.equals(club.root) ? "2" : "0")).append('}');
        }
        StubHttpServer.sendJson(exchange, json.append("]}").toString());
    }

    private static void leave(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        ImServer.Club club = ImServer.club(p.get("clubid"));
        if (club == null || !club.members.remove(p.get("username"))) {
            result(exchange, false, "不是该群成员");
        } else {
            result(exchange, true, null);
        }
    }

    private static void addMembers(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        ImServer.Club club = ImServer.club(p.get("clubid"));
        if (club == null || !club.members.contains(p.get("submituser"))) {
            result(exchange, false, "不是该群成员");
            return;
        }
        for (String u : p.getOrDefault("addusers", "").split(",")) {
            if (!u.trim().isEmpty()) club.members.add(u.trim());
        }
        result(exchange, true, null);
    }

    private static void clubFiles(HttpExchange exchange) throws IOException {
        String clubId = StubHttpServer.params(exchange).get("clubId");
        StringBuilder json = new StringBuilder("{\"result\":\"1\",\"files\":[");
        boolean first = true;
        for (Map.Entry<String, String[]> e : UPLOADS.entrySet()) {
            String[] f = e.getValue();
            if (clubId == null || !clubId.equals(f[2])) continue;
            if (!first) json.append(',');
            first = false;
            byte[] data = file(e.getKey());
            json.append("{\"fileId\":").append(q(e.getKey())).append(",\"clubId\":").append(q(clubId))
                    .append(",\"fileName\":").append(q(f[0])).append(",\"fileSize\":").append(q(String.valueOf(data == null ? 0 : data.length)))
                    .append(",\"sender\":").append(q(f[3])).append(",\"createTime\":").append(q(f[4])).append('}');
        }
        StubHttpServer.sendJson(exchange, json.append("]}").toString());
    }

    private static void friendSure(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String[] req = FRIEND_REQUESTS.get(p.getOrDefault("randomcode", ""));
        String sure = p.get("issure");
        if (req == null || !("1".equals(sure) || "2".equals(sure))) {
            result(exchange, false, "好友请求不存在");
            return;
        }
        req[2] = sure;
        if ("1".equals(sure)) {
            ContactRoutes.addFriend(req[0], req[1], ContactRoutes.realName(req[1]), "", "");
            ContactRoutes.addFriend(req[1], req[0], ContactRoutes.realName(req[0]), "", "");
        }
        result(exchange, true, null);
    }

    private static void friendStatus(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubHttpServer.params(exchange);
        String status = null;
        for (String[] req : FRIEND_REQUESTS.values()) {
            if (req[0].equals(p.get("requestuser")) && req[1].equals(p.get("frienduser"))) status = req[2];
        }
        if (status == null) {
            result(exchange, false, "好友请求不存在");
        } else {
            StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"status\":" + q(status) + "}");
        }
    }

    private static void news(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{\"result\":\"1\",\"errormsg\":\"\",\"newsList\":[");
        synchronized (ChatRoutes.class) {
            for (int i = 0; i < NEWS.size(); i++) {
                String[] n = NEWS.get(i);
                if (i > 0) json.append(',');
                json.append("{\"id\":").append(n[0]).append(",\"title\":").append(q(n[1]))
                        .append(",\"createTime\":").append(q(n[2])).append(",\"image\":").append(q(n[3]))
                        .append(",\"httpUrl\":").append(q("http://news.example:8090/hbmiddleware/appinterface/news/detail?id=" + n[0])).append('}');
            }
        }
        StubHttpServer.sendJson(exchange, json.append("]}").toString());
    }

    private static void newsDetail(HttpExchange exchange) throws IOException {
        String id = StubHttpServer.params(exchange).get("id");
        synchronized (ChatRoutes.class) {
            for (String[] n : NEWS) {
                if (n[0].equals(id)) {
                    StubHttpServer.send(exchange, 200, ("<html><head><title>" + n[1] + "</title></head><body><h1>" + n[1]
                            + "</h1><p>" + n[2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                    return;
                }
            }
        }
        StubHttpServer.send(exchange, 404, "no such news");
    }

    private static void userType(HttpExchange exchange) throws IOException {
        String user = StubHttpServer.params(exchange).get("userName");
        String type = user == null ? null : USER_TYPES.get(user);
        if (type == null) {
            result(exchange, false, "用户不存在");
        } else {
            StubHttpServer.sendJson(exchange, "{\"result\":\"1\",\"identity\":" + q(type) + "}");
        }
    }

    private static void shareToWorkGroup(HttpExchange exchange) throws IOException {
        String json = new String(StubHttpServer.body(exchange), StandardCharsets.UTF_8);
        if (!json.matches("(?s).*\"uid\"\\s*:\\s*\"[^\"]+\".*") || !json.contains("\"address\"")) {
            StubHttpServer.sendJson(exchange, "{\"code\":\"1\",\"msg\":\"分享内容不完整\"}");
            return;
        }
        SHARES.add(json);
        StubHttpServer.sendJson(exchange, "{\"code\":\"0\",\"msg\":\"分享成功\"}");
    }
}

/*
 * Stand-in for the IM server of the chat part (the TCP protocol of chat/socket and chat/chatparket), which cannot
 * be had. It listens on 127.0.0.1:6699 (or -Dim.port; a free port when that one is taken, published in im.port, which
 * the app's IMConstants.IMPORT reads; the host name IMConnection dials maps here through build/hosts)
 * and speaks the client's framing: "ZYIM" + byte length + "0000" + "0000" + an XML packet of F fields
 * (R/H header, B/S body), answering in the same form. It keeps users, clubs, messages and club files in memory:
 * login (a second login of the same user kicks the first with a loginOut notice), heartbeat, one-to-one and club
 * messages relayed to the logged-in recipients, unread counts and the offline/history requests answered from what
 * was stored, read receipts, the club list and members, top settings and club files, and the user info of the
 * users that have logged in (their login status).
 */
package stubs.im;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImServer {
    /** The port IMConnection dials (IMConstants.IMPORT): 6699, or the system property im.port. */
    private static int port = Integer.getInteger("im.port", 6699);

    /** One stored message. chatType is PMSG (to a user), CMSG (to a club) or TMSG (from an app). */
    public static final class Msg {
        public final long id;
        public final String from, chatType, to, content, contentType, sendDate;
        /** Users who confirmed they have it (read receipt or offline receipt). */
        public final Set<String> received = ConcurrentHashMap.newKeySet();

        Msg(long id, String from, String chatType, String to, String content, String contentType, String sendDate) {
            this.id = id;
            this.from = from;
            this.chatType = chatType;
            this.to = to;
            this.content = content;
            this.contentType = contentType;
            this.sendDate = sendDate;
        }
    }

    /** A club: id, name, type (1 group, 2 discussion), creator, and its members. */
    public static final class Club {
        public final String id;
        public volatile String name;
        public final int type;
        public final String root;
        public final Set<String> members = ConcurrentHashMap.newKeySet();
        public final List<String[]> files = new CopyOnWriteArrayList<>(); // {fileId, name, size, sender, date}

        Club(String id, String name, int type, String root) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.root = root;
        }
    }

    private static final class Session {
        final Socket socket;
        volatile String user;
        volatile String sessionId;
        volatile String loginInfo;
        volatile long lastHeart;

        Session(Socket socket) {
            this.socket = socket;
        }
    }

    private static final List<Msg> MESSAGES = new CopyOnWriteArrayList<>();
    private static final Map<String, Club> CLUBS = new ConcurrentHashMap<>();
    private static final Map<String, Session> ONLINE = new ConcurrentHashMap<>();
    /** Valid sessions: sessionId -> user. A connection that drops may come back with its session id. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** user -> (conversation id -> setting: "top" / "default" / "noRemind"). */
    private static final Map<String, Map<String, String>> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, String> LOGIN_SITES = new ConcurrentHashMap<>();
    /** Every user that has logged in: the users whose info MGetUserInfo answers. */
    private static final Set<String> USERS = ConcurrentHashMap.newKeySet();
    /** Every packet received, oldest first, as {user, business}: what the client sent. */
    public static final List<String[]> RECEIVED = new CopyOnWriteArrayList<>();
    private static long nextId = 1000;
    private static final java.util.concurrent.atomic.AtomicInteger CONNECTIONS = new java.util.concurrent.atomic.AtomicInteger();
    private static ServerSocket server;

    private ImServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (java.net.BindException busy) {
            // another run on this machine holds the port: take a free one (the app reads it from im.port)
            try {
                server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                port = server.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException("IM stand-in", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException("IM stand-in on port " + port, e);
        }
        System.setProperty("im.port", String.valueOf(port)); // what the app's IMConstants.IMPORT reads
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    CONNECTIONS.incrementAndGet();
                    Thread t = new Thread(() -> serve(new Session(socket)), "im-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /* ---------------- store, for the start and the tests ---------------- */

    public static synchronized Club createClub(String name, int type, String root, List<String> members) {
        Club club = new Club("C" + (nextId++), name, type, root);
        club.members.add(root);
        club.members.addAll(members);
        CLUBS.put(club.id, club);
        return club;
    }

    /** The newest club the user created, or null. */
    public static Club clubOf(String root) {
        Club found = null;
        for (Club c : CLUBS.values()) {
            if (c.root.equals(root) && (found == null || c.id.compareTo(found.id) > 0)) found = c;
        }
        return found;
    }

    public static Club club(String id) {
        return CLUBS.get(id);
    }

    public static List<Msg> messages() {
        return new ArrayList<>(MESSAGES);
    }

    /** The port it listens on. */
    public static int port() {
        return port;
    }

    /** How many connections were accepted so far. */
    public static int connections() {
        return CONNECTIONS.get();
    }

    public static boolean isOnline(String user) {
        return ONLINE.containsKey(user);
    }

    /** Stores a message as if another user had sent it, and delivers it to the recipients that are logged in. */
    public static Msg send(String from, String chatType, String to, String content, String contentType) {
        Msg m = store(from, chatType, to, content, contentType);
        deliver(m);
        return m;
    }

    /** Stores a message that its recipients already have (older history), without delivering it. */
    public static Msg history(String from, String chatType, String to, String content, String contentType) {
        Msg m = store(from, chatType, to, content, contentType);
        m.received.addAll(recipients(m));
        return m;
    }

    /** Closes the connection of a logged-in user, as a network drop. */
    public static void drop(String user) {
        Session s = ONLINE.remove(user);
        if (s != null) close(s);
    }

    public static String setting(String user, String commId) {
        return CONFIGS.getOrDefault(user, new LinkedHashMap<>()).get(commId);
    }

    public static synchronized void clear() {
        MESSAGES.clear();
        CLUBS.clear();
        CONFIGS.clear();
        RECEIVED.clear();
        SESSIONS.clear();
        USERS.clear();
        for (String user : new ArrayList<>(ONLINE.keySet())) drop(user);
    }

    /* ---------------- connection ---------------- */

    private static void serve(Session s) {
        try (InputStream in = s.socket.getInputStream()) {
            String packet;
            while ((packet = readPacket(in)) != null) {
                try {
                    handle(s, packet);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            if (s.user != null) ONLINE.remove(s.user, s);
            close(s);
        }
    }

    /** Reads one frame: "ZYIM", the length (up to four characters), eight check characters, then the packet. */
    static String readPacket(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '<' || b == '{') break;
            head.write(b);
            if (head.size() > 64) throw new IOException("bad frame head");
        }
        if (b == -1) return null;
        String h = head.toString("UTF-8");
        // a frame with an empty packet (the client's packet could not be built) is passed over
        int flag = h.lastIndexOf("ZYIM");
        if (flag < 0 || h.length() < flag + 4 + 8 + 1) throw new IOException("bad frame head: " + h);
        int length = Integer.parseInt(h.substring(flag + 4, h.length() - 8).trim());
        byte[] body = new byte[length];
        body[0] = (byte) b;
        int off = 1;
        while (off < length) {
            int n = in.read(body, off, length - off);
            if (n < 0) throw new IOException("short packet");
            off += n;
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static void write(Session s, String packet) {
        byte[] body = packet.getBytes(StandardCharsets.UTF_8);
        String len = body.length < 1000 ? " " + body.length : String.valueOf(body.length);
        byte[] head = ("ZYIM" + len + "0000" + "0000").getBytes(StandardCharsets.UTF_8);
        synchronized (s) {
            try {
                OutputStream out = s.socket.getOutputStream();
                out.write(head);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close(s);
            }
        }
    }

    private static void close(Session s) {
        try {
            s.socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /* ---------------- packets ---------------- */

    private static final Pattern FIELD = Pattern.compile("<F\\s+n=[\"']([A-Z]+)[\"']\\s*(?:/>|>(.*?)</F>)", Pattern.DOTALL);

    /** The F fields of a packet, header and body together (a body field of the same name wins). */
    static Map<String, String> fields(String xml) {
        Map<String, String> f = new LinkedHashMap<>();
        Map<String, String> header = new LinkedHashMap<>();
        int b = xml.indexOf("<B>");
        Matcher m = FIELD.matcher(xml);
        while (m.find()) {
            String v = m.group(2) == null ? "" : unescape(m.group(2));
            if (b < 0 || m.start() < b) header.put(m.group(1), v);
            else f.put(m.group(1), v);
        }
        for (Map.Entry<String, String> e : header.entrySet()) f.putIfAbsent(e.getKey(), e.getValue());
        f.put("H.USERID", header.get("USERID"));
        return f;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Builds a reply: header fields, then one L record per entry of records. */
    private static String reply(Map<String, String> header, List<Map<String, String>> records) {
        StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><R><H>");
        for (Map.Entry<String, String> e : header.entrySet()) {
            sb.append("<F n=\"").append(e.getKey()).append("\">").append(esc(e.getValue())).append("</F>");
        }
        sb.append("</H><B>");
        if (records != null) {
            for (Map<String, String> r : records) {
                sb.append("<L>");
                for (Map.Entry<String, String> e : r.entrySet()) {
                    sb.append("<F n=\"").append(e.getKey()).append("\">").append(esc(e.getValue())).append("</F>");
                }
                sb.append("</L>");
            }
        }
        return sb.append("</B></R>").toString();
    }

    private static Map<String, String> header(String business, Session s, String index, int code, String info) {
        Map<String, String> h = new LinkedHashMap<>();
        h.put("SOURCE", "SERVER");
        h.put("BUSINESS", business);
        h.put("SESSIONID", s.sessionId == null ? "" : s.sessionId);
        h.put("USERID", s.user == null ? "" : s.user);
        h.put("INDEX", index == null ? "0" : index);
        h.put("RESULTCODE", String.valueOf(code));
        h.put("RESULTINFO", info);
        return h;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void handle(Session s, String packet) {
        Map<String, String> f = fields(packet);
        String business = f.getOrDefault("BUSINESS", "");
        String index = f.get("INDEX");
        RECEIVED.add(new String[]{s.user != null ? s.user : f.get("H.USERID"), business});
        if ("MLogin".equals(business)) {
            login(s, f, index);
            return;
        }
        if (s.user == null && SESSIONS.containsKey(f.getOrDefault("SESSIONID", ""))) {
            // a reconnect of a logged-in client: the session goes on over the new connection
            s.sessionId = f.get("SESSIONID");
            s.user = SESSIONS.get(s.sessionId);
            Session old = ONLINE.put(s.user, s);
            if (old != null && old != s) close(old);
        }
        if (s.user == null || !s.sessionId.equals(f.get("SESSIONID"))) {
            write(s, reply(header(business + "Ret", s, index, -3, "sessionId无效"), null));
            return;
        }
        switch (business) {
            case "MHeart":
                s.lastHeart = System.currentTimeMillis();
                write(s, reply(header("MHeartRet", s, index, 0, "OK"), null));
                break;
            case "MLogout":
                ONLINE.remove(s.user, s);
                SESSIONS.remove(s.sessionId);
                write(s, reply(header("MLogoutRet", s, index, 0, "OK"), null));
                break;
            case "MSendMsg":
            case "MSendGMsg":
            case "MSendTMsg":
                sendMsg(s, f, business, index);
                break;
            case "SendMsgRet":
            case "SendGMsgRet":
            case "SendTMsgRet":
                markReceived(s.user, f.get("COMMID"), f.get("MESSAGEID"), true);
                break;
            case "MGetMsgAReplay":
                markReceived(s.user, f.get("COMMID"), f.get("MESSAGEID"), false);
                break;
            case "MGetMsgCount":
                unreadCounts(s, index);
                break;
            case "MGetMsgA":
            case "MGetMsgHistory":
                history(s, f, business, index);
                break;
            case "MGetClubInfo":
                clubList(s, index);
                break;
            case "MGetClubUser":
                clubUsers(s, f.get("CLUBID"), index);
                break;
            case "MModifyTop":
                modifyTop(s, f, index);
                break;
            case "MGetUserConfig":
                userConfig(s, index);
                break;
            case "MGetUserInfo":
                userInfo(s, packet, index);
                break;
            case "MSetLoginSite":
                LOGIN_SITES.put(s.user, f.getOrDefault("CITY", ""));
                break;
            case "MQueryClubFile":
                clubFiles(s, f.get("CLUBID"), index);
                break;
            case "MTransClubFile":
                transClubFile(s, f, index);
                break;
            case "MDelClubFile":
                delClubFile(s, f, index);
                break;
            default:
                write(s, reply(header(business + "Ret", s, index, 103, "无数据"), null));
        }
    }

    private static void login(Session s, Map<String, String> f, String index) {
        String user = f.get("USERID");
        if (user == null || user.isEmpty()) {
            write(s, reply(header("MLoginRet", s, index, 1, "用户名不能为空"), null));
            return;
        }
        s.user = user;
        s.sessionId = UUID.randomUUID().toString();
        s.loginInfo = f.getOrDefault("LOGININFO", "{}");
        SESSIONS.values().removeIf(user::equals);
        SESSIONS.put(s.sessionId, user);
        USERS.add(user);
        Session old = ONLINE.put(user, s);
        if (old != null && old != s) {
            // the other device is told who took over, then dropped
            String info = s.loginInfo.replace("\\", "\\\\").replace("\"", "\\\"");
            write(old, "{\"loginOut\":{\"loginOutInfo\":\"" + info + "\"}}");
            old.user = null;
            close(old);
        }
        write(s, reply(header("MLoginRet", s, index, 0, "登录成功"), null));
    }

    private static synchronized Msg store(String from, String chatType, String to, String content, String contentType) {
        Msg m = new Msg(nextId++, from, chatType, to, content, contentType, now());
        m.received.add(from);
        MESSAGES.add(m);
        return m;
    }

    private static Set<String> recipients(Msg m) {
        Set<String> to = new HashSet<>();
        if ("CMSG".equals(m.chatType)) {
            Club club = CLUBS.get(m.to);
            if (club != null) to.addAll(club.members);
        } else {
            to.add(m.to);
        }
        to.remove(m.from);
        return to;
    }

    private static void deliver(Msg m) {
        String business = "CMSG".equals(m.chatType) ? "SendGMsg" : "TMSG".equals(m.chatType) ? "SendTMsg" : "SendMsg";
        for (String user : recipients(m)) {
            Session r = ONLINE.get(user);
            if (r == null) continue;
            Map<String, String> h = header(business, r, "0", 0, "");
            h.put("USERID", m.from);
            h.put("MESSAGEID", String.valueOf(m.id));
            h.put("SENDDATE", m.sendDate);
            if ("CMSG".equals(m.chatType)) h.put("TOCLUB", m.to);
            else h.put("TOUSER", user);
            h.put("CONTENTTYPE", m.contentType);
            h.put("CONTENT", m.content);
            write(r, reply(h, null));
        }
    }

    private static void sendMsg(Session s, Map<String, String> f, String business, String index) {
        String chatType;
        List<String> targets = new ArrayList<>();
        if ("MSendGMsg".equals(business)) {
            chatType = "CMSG";
            targets.add(f.get("TOCLUB"));
            Club club = CLUBS.get(f.get("TOCLUB"));
            if (club == null || !club.members.contains(s.user)) {
                write(s, reply(header("MSendGMsgRet", s, index, 104, "不是该群成员"), null));
                return;
            }
        } else if ("MSendMsg".equals(business)) {
            chatType = "PMSG";
            Matcher m = Pattern.compile("\"user\"\\s*:\\s*\"([^\"]*)\"").matcher(f.getOrDefault("TOUSER", ""));
            while (m.find()) targets.add(m.group(1));
        } else {
            chatType = "TMSG";
            targets.add(f.get("TOTHIRD"));
        }
        Msg last = null;
        for (String to : targets) {
            last = store(s.user, chatType, to, f.getOrDefault("CONTENT", ""), f.getOrDefault("CONTENTTYPE", "TXT"));
            deliver(last);
        }
        if (last == null) {
            write(s, reply(header(business + "Ret", s, index, 105, "没有接收人"), null));
            return;
        }
        Map<String, String> h = header(business + "Ret", s, index, 0, "发送成功");
        h.put("MESSAGEID", String.valueOf(last.id));
        h.put("SENDDATE", last.sendDate);
        h.put("CONTENTTYPE", last.contentType);
        h.put("TOUSER", last.to);
        write(s, reply(h, null));
    }

    /** The conversation a message belongs to, seen by user: the club, or the other user. */
    private static String commId(Msg m, String user) {
        if ("CMSG".equals(m.chatType)) return m.to;
        return user.equals(m.from) ? m.to : m.from;
    }

    private static boolean visibleTo(Msg m, String user) {
        if ("CMSG".equals(m.chatType)) {
            Club club = CLUBS.get(m.to);
            return club != null && club.members.contains(user);
        }
        return user.equals(m.from) || user.equals(m.to);
    }

    private static void markReceived(String user, String commId, String msgId, boolean onlyThis) {
        long id;
        try {
            id = Long.parseLong(msgId);
        } catch (Exception e) {
            return;
        }
        for (Msg m : MESSAGES) {
            if (visibleTo(m, user) && commId(m, user).equals(commId) && (onlyThis ? m.id == id : m.id <= id)) {
                m.received.add(user);
            }
        }
    }

    private static void unreadCounts(Session s, String index) {
        Map<String, List<Msg>> byConv = new LinkedHashMap<>();
        for (Msg m : MESSAGES) {
            if (visibleTo(m, s.user) && !m.received.contains(s.user)) {
                byConv.computeIfAbsent(commId(m, s.user), k -> new ArrayList<>()).add(m);
            }
        }
        List<Map<String, String>> records = new ArrayList<>();
        for (Map.Entry<String, List<Msg>> e : byConv.entrySet()) {
            List<Msg> list = e.getValue();
            Msg newest = list.get(list.size() - 1);
            Map<String, String> r = new LinkedHashMap<>();
            r.put("COMMID", e.getKey());
            r.put("MSGTYPE", newest.chatType);
            r.put("SENDER", "CMSG".equals(newest.chatType) ? newest.from : e.getKey());
            r.put("CONTENTTYPE", newest.contentType);
            r.put("CONTENT", newest.content);
            r.put("SENDDATE", newest.sendDate);
            r.put("ROWCOUNT", String.valueOf(list.size()));
            r.put("NEWROWCOUNT", String.valueOf(list.size()));
            r.put("MAXID", String.valueOf(newest.id));
            records.add(r);
        }
        Map<String, String> h = header("MGetMsgCountRet", s, index, 0, "");
        h.put("NOWPACKS", "1");
        h.put("TATPACKS", "1");
        write(s, reply(h, records));
    }

    /**
     * MGetMsgA: the messages of the conversation the user has not confirmed yet (after MESSAGEID when one is given);
     * MGetMsgHistory: up to COUNT messages older than MESSAGEID (or the newest ones for MAX).
     */
    private static void history(Session s, Map<String, String> f, String business, String index) {
        String commId = f.get("COMMID");
        String from = f.getOrDefault("MESSAGEID", "");
        long fromId = from.matches("\\d+") ? Long.parseLong(from) : -1;
        List<Msg> conv = new ArrayList<>();
        for (Msg m : MESSAGES) {
            if (visibleTo(m, s.user) && commId(m, s.user).equals(commId)) conv.add(m);
        }
        List<Msg> out = new ArrayList<>();
        if ("MGetMsgA".equals(business)) {
            for (Msg m : conv) {
                if (!m.received.contains(s.user) && (fromId < 0 || m.id > fromId)) out.add(m);
            }
        } else {
            int count = 10;
            try {
                count = Integer.parseInt(f.getOrDefault("COUNT", "10"));
            } catch (NumberFormatException e) {
                // default
            }
            for (Msg m : conv) {
                if (fromId < 0 || m.id < fromId) out.add(m);
            }
            if (out.size() > count) out = new ArrayList<>(out.subList(out.size() - count, out.size()));
        }
        Map<String, String> h = header(business + "Ret", s, index, 0, "");
        h.put("COMMID", commId);
        h.put("MSGTYPE", f.getOrDefault("MSGTYPE", "PMSG"));
        h.put("NOWPACKS", "1");
        h.put("TATPACKS", "1");
        List<Map<String, String>> records = new ArrayList<>();
        for (Msg m : out) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("MESSAGEID", String.valueOf(m.id));
            r.put("SENDER", m.from);
            r.put("CONTENTTYPE", m.contentType);
            r.put("CONTENT", m.content);
            r.put("SENDDATE", m.sendDate);
            records.add(r);
        }
        write(s, reply(h, records));
    }

    private static void clubList(Session s, String index) {
        List<Map<String, String>> records = new ArrayList<>();
        for (Club c : CLUBS.values()) {
            if (!c.members.contains(s.user)) continue;
            Map<String, String> r = new LinkedHashMap<>();
            r.put("CLUBID", c.id);
            r.put("CLUBNAME", c.name);
            r.put("CLUBNOTE", "");
            r.put("CLUBTYPE", String.valueOf(c.type));
            r.put("ROOTUID", c.root);
            r.put("ICON", "");
            records.add(r);
        }
        Map<String, String> h = header("MGetClubInfoRet", s, index, 0, "");
        h.put("NOWPACKS", "1");
        h.put("TATPACKS", "1");
        write(s, reply(h, records));
    }

    private static void clubUsers(Session s, String clubId, String index) {
        Club c = CLUBS.get(clubId);
        if (c == null) {
            write(s, reply(header("MGetClubUserRet", s, index, 103, "群不存在"), null));
            return;
        }
        List<Map<String, String>> records = new ArrayList<>();
        for (String u : c.members) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("CLUBUSER", u);
            r.put("USERTYPE", u.equals(c.root) ? "1" : "0");
            records.add(r);
        }
        Map<String, String> h = header("MGetClubUserRet", s, index, 0, "");
        h.put("CLUBID", clubId);
        h.put("NOWPACKS", "1");
        h.put("TATPACKS", "1");
        write(s, reply(h, records));
    }

    private static void modifyTop(Session s, Map<String, String> f, String index) {
        String topId = f.get("TOPID");
        if (topId == null || topId.isEmpty()) {
            write(s, reply(header("MModifyTopRet", s, index, 116, "置顶对象为空"), null));
            return;
        }
        Map<String, String> conf = CONFIGS.computeIfAbsent(s.user, k -> new ConcurrentHashMap<>());
        if ("SET".equals(f.get("SETTYPE"))) conf.put(topId, "top");
        else conf.remove(topId);
        Map<String, String> h = header("MModifyTopRet", s, index, 0, "设置成功");
        h.put("SENDDATE", now());
        write(s, reply(h, null));
    }

    private static void userConfig(Session s, String index) {
        List<Map<String, String>> records = new ArrayList<>();
        for (Map.Entry<String, String> e : CONFIGS.getOrDefault(s.user, new LinkedHashMap<>()).entrySet()) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("CONFIGID", e.getKey());
            r.put("CONFIGNAME", e.getKey());
            r.put("CONFIGS", e.getValue());
            r.put("CONFIGVERSION", "1");
            records.add(r);
        }
        write(s, reply(header("MGetUserConfigRet", s, index, 0, ""), records));
    }

    /** One record (ID, signature, avatar, PC and mobile status) for each user asked for (ID of each L) that it knows. */
    private static void userInfo(Session s, String packet, String index) {
        List<Map<String, String>> records = new ArrayList<>();
        Matcher m = Pattern.compile("<F\\s+n=[\"']ID[\"']\\s*>([^<]*)</F>").matcher(packet);
        while (m.find()) {
            String user = unescape(m.group(1));
            if (!USERS.contains(user)) continue;
            Map<String, String> r = new LinkedHashMap<>();
            r.put("ID", user);
            r.put("SH", "");
            r.put("IC", "");
            r.put("SS", "0");
            r.put("MS", ONLINE.containsKey(user) ? "1" : "0");
            records.add(r);
        }
        Map<String, String> h = header("MGetUserInfoRet", s, index, 0, "");
        h.put("NOWPACKS", "1");
        h.put("TATPACKS", "1");
        write(s, reply(h, records));
    }

    private static void clubFiles(Session s, String clubId, String index) {
        Club c = CLUBS.get(clubId);
        List<Map<String, String>> records = new ArrayList<>();
        if (c != null) {
            for (String[] file : c.files) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("FILEID", file[0]);
                r.put("FILENAME", file[1]);
                r.put("FILESIZE", file[2]);
                r.put("FILEUID", clubId);
                r.put("SENDUID", file[3]);
                r.put("SENDDATE", file[4]);
                records.add(r);
            }
        }
        Map<String, String> h = header("MQueryClubFileRet", s, index, 0, "");
        h.put("CLUBID", clubId);
        h.put("NOWPACKS", "1");
        h.put("TATPACKS", "1");
        write(s, reply(h, records));
    }

    private static void transClubFile(Session s, Map<String, String> f, String index) {
        Club c = CLUBS.get(f.get("CLUBID"));
        if (c == null || !c.members.contains(s.user)) {
            write(s, reply(header("MTransClubFileRet", s, index, 104, "不是该群成员"), null));
            return;
        }
        String fileId = f.getOrDefault("FILEUID", UUID.randomUUID().toString());
        c.files.add(new String[]{fileId, f.getOrDefault("FILENAME", ""), f.getOrDefault("FILESIZE", "0"), s.user, now()});
        Map<String, String> h = header("MTransClubFileRet", s, index, 0, "上传成功");
        h.put("FILEID", fileId);
        write(s, reply(h, null));
    }

    private static void delClubFile(Session s, Map<String, String> f, String index) {
        Club c = CLUBS.get(f.get("CLUBID"));
        String fileId = f.get("FILEID");
        if (c != null) {
            for (String[] file : c.files) {
                if (file[0].equals(fileId)) {
                    if (!file[3].equals(s.user) && !c.root.equals(s.user)) {
                        write(s, reply(header("MDelClubFileRet", s, index, 106, "只能删除自己上传的文件"), null));
                        return;
                    }
                    c.files.remove(file);
                    write(s, reply(header("MDelClubFileRet", s, index, 0, "删除成功"), null));
                    return;
                }
            }
        }
        write(s, reply(header("MDelClubFileRet", s, index, 103, "文件不存在"), null));
    }
}

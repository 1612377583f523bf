/*
 * Stand-in for the cloud disk server (disk-server.example:8092 and cloud.example:8092, /clouddisk/...),
 * which cannot be had: keeps each user's folder tree and the files' bytes (by MD5) in memory and answers
 * the disk calls of CloudDiskDataTask from that store, in the JSON the app's disk beans read.
 */
package stubs.server.clouddisk;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import stubs.server.StubHttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class CloudDiskRoutes {
    /** Each user's space, in bytes. */
    public static final long DISK_SIZE = 1024L * 1024 * 1024;

    /** A folder or a file of the tree. */
    public static final class Node {
        public final String id;
        public String name;
        public final boolean dir;
        public Node parent;
        public final String createtime;
        public String updatetime;
        public String md5;
        public final List<Node> children = new ArrayList<>();

        Node(String id, String name, boolean dir, Node parent) {
            this.id = id;
            this.name = name;
            this.dir = dir;
            this.parent = parent;
            this.createtime = this.updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
    }

    private static final Map<String, Node> roots = new LinkedHashMap<>();
    private static final Map<String, Node> nodes = new LinkedHashMap<>();
    /** The files' bytes by their MD5. */
    public static final Map<String, byte[]> blobs = new LinkedHashMap<>();
    private static final AtomicLong ids = new AtomicLong(1000);
    private static final Gson gson = new Gson();

    private CloudDiskRoutes() {
    }

    public static void install(StubHttpServer server) {
        server.route("/clouddisk/", CloudDiskRoutes::handle);
    }

    /** The user's root folder, made on first use. */
    public static synchronized Node root(String user) {
        Node root = roots.get(user);
        if (root == null) {
            root = new Node(String.valueOf(ids.incrementAndGet()), "我的云盘", true, null);
            roots.put(user, root);
            nodes.put(root.id, root);
        }
        return root;
    }

    /** Forgets every user's tree and every file. */
    public static synchronized void clear() {
        roots.clear();
        nodes.clear();
        blobs.clear();
    }

    /** A folder made in the user's folder of that id (the root when null). */
    public static synchronized Node mkdir(String user, String parentId, String name) {
        return add(parentId == null ? root(user) : owned(user, parentId), name, true);
    }

    /** A file with those bytes put in the user's folder of that id (the root when null). */
    public static synchronized Node put(String user, String parentId, String name, byte[] bytes) {
        Node file = add(parentId == null ? root(user) : owned(user, parentId), name, false);
        file.md5 = md5(bytes);
        blobs.put(file.md5, bytes);
        return file;
    }

    /** The names in the user's folder of that id (the root when null). */
    public static synchronized List<String> names(String user, String dirId) {
        List<String> names = new ArrayList<>();
        for (Node child : (dirId == null ? root(user) : owned(user, dirId)).children) names.add(child.name);
        return names;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/clouddisk/".length());
        if (path.startsWith("files/")) {
            byte[] bytes = blobs.get(path.substring("files/".length()));
            if (bytes == null) StubHttpServer.send(exchange, 404, "no such file");
            else StubHttpServer.send(exchange, 200, bytes, "application/octet-stream");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(StubHttpServer.body(exchange), type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            params = StubHttpServer.params(exchange);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        String error = answer(path, params, files, answer);
        answer.put("result", error == null ? "1" : "0");
        answer.put("errormsg", error == null ? "" : error);
        StubHttpServer.sendJson(exchange, gson.toJson(answer));
    }

    private static String answer(String path, Map<String, String> p, Map<String, byte[]> files, Map<String, Object> answer) {
        String user = p.get("username");
        switch (path) {
            case "disk/user/size": {
                if (user == null) return "缺少用户名";
                long used = used(root(user));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("disksize", DISK_SIZE);
                info.put("usedsize", used);
                info.put("enablesize", DISK_SIZE - used);
                answer.put("info", info);
                return null;
            }
            case "disk/directory/info": {
                if (user == null) return "缺少用户名";
                String parent = p.get("parentdir");
                Node dir = parent == null || parent.isEmpty() ? root(user) : owned(user, parent);
                if (dir == null || !dir.dir) return "文件夹不存在";
                answer.put("dirinfo", dirInfo(dir.id, dir.children));
                return null;
            }
            case "disk/directory/search": {
                if (user == null) return "缺少用户名";
                String text = p.get("searchtext") == null ? "" : p.get("searchtext");
                List<Node> found = new ArrayList<>();
                search(root(user), text.toLowerCase(Locale.ROOT), found);
                answer.put("dirinfo", dirInfo(root(user).id, found));
                return null;
            }
            case "disk/directory/create": {
                Node parent = owned(user, p.get("parentdir"));
                String name = p.get("dirname") == null ? "" : p.get("dirname").trim();
                if (parent == null || !parent.dir) return "文件夹不存在";
                if (name.isEmpty()) return "文件夹名称不能为空";
                if (child(parent, name) != null) return "已存在同名文件或文件夹";
                answer.put("dirinfo", bean(add(parent, name, true)));
                return null;
            }
            case "disk/file/verify": {
                String md5 = p.get("md5code");
                if (md5 == null || md5.isEmpty()) return "缺少MD5";
                answer.put("isexist", blobs.containsKey(md5) ? 1 : 0);
                return null;
            }
            case "disk/file/upload":
            case "disk/file/fastupload": {
                Node parent = owned(user, p.get("parentdir"));
                String md5 = p.get("md5code");
                if (parent == null || !parent.dir) return "文件夹不存在";
                String name;
                if (path.endsWith("fastupload")) {
                    if (!blobs.containsKey(md5)) return "文件不存在，请重新上传";
                    name = p.get("filename");
                } else {
                    byte[] bytes = files.get("file");
                    if (bytes == null) return "没有收到文件";
                    if (!md5(bytes).equalsIgnoreCase(md5)) return "文件校验失败";
                    blobs.put(md5.toLowerCase(Locale.ROOT), bytes);
                    md5 = md5.toLowerCase(Locale.ROOT);
                    name = p.get("file.filename");
                }
                if (name == null || name.trim().isEmpty()) return "文件名称不能为空";
                Node existing = child(parent, name);
                if (existing != null && existing.dir) return "已存在同名文件夹";
                Node file = existing != null ? existing : add(parent, name, false);
                file.md5 = md5.toLowerCase(Locale.ROOT);
                file.updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                if (DISK_SIZE < used(root(user))) {
                    remove(file);
                    return "云盘空间不足";
                }
                answer.put("fileinfo", bean(file));
                return null;
            }
            case "disk/directory/del": {
                Node node = owned(user, p.get("id"));
                if (node == null || node.parent == null) return "文件不存在";
                if (node.dir != "DIR".equals(p.get("type"))) return "类型不符";
                remove(node);
                return null;
            }
            case "disk/directory/modifyname": {
                Node node = owned(user, p.get("id"));
                String name = p.get("name") == null ? "" : p.get("name");
                if (node == null || node.parent == null) return "文件不存在";
                if (name.trim().isEmpty()) return "名称不能为空";
                Node same = child(node.parent, name);
                if (same != null && same != node) return "已存在同名文件或文件夹";
                node.name = name;
                return null;
            }
            case "disk/directory/move": {
                Node node = owned(user, p.get("id"));
                Node to = owned(user, p.get("todir"));
                if (node == null || node.parent == null) return "文件不存在";
                if (to == null || !to.dir) return "目标文件夹不存在";
                for (Node up = to; up != null; up = up.parent) {
                    if (up == node) return "不能移动到自身或其子文件夹下";
                }
                if (to == node.parent) return "文件已在该文件夹下";
                if (child(to, node.name) != null) return "目标文件夹下已存在同名文件";
                node.parent.children.remove(node);
                node.parent = to;
                to.children.add(node);
                return null;
            }
            default:
                return "unknown call " + path;
        }
    }

    /** The node of that id in the user's tree, or null. */
    private static Node owned(String user, String id) {
        if (user == null || id == null) return null;
        Node node = nodes.get(id);
        Node top = node;
        while (top != null && top.parent != null) top = top.parent;
        return top != null && top == root(user) ? node : null;
    }

    private static Node child(Node parent, String name) {
        for (Node child : parent.children) {
            if (child.name.equals(name)) return child;
        }
        return null;
    }

    private static Node add(Node parent, String name, boolean dir) {
        Node node = new Node(String.valueOf(ids.incrementAndGet()), name, dir, parent);
        parent.children.add(node);
        nodes.put(node.id, node);
        return node;
    }

    private static void remove(Node node) {
        node.parent.children.remove(node);
        List<Node> all = new ArrayList<>();
        all.add(node);
        for (int i = 0; i < all.size(); i++) all.addAll(all.get(i).children);
        for (Node each : all) nodes.remove(each.id);
    }

    private static long used(Node node) {
        if (!node.dir) return blobs.containsKey(node.md5) ? blobs.get(node.md5).length : 0;
        long size = 0;
        for (Node child : node.children) size += used(child);
        return size;
    }

    private static void search(Node dir, String text, List<Node> found) {
        for (Node child : dir.children) {
            if (child.name.toLowerCase(Locale.ROOT).contains(text)) found.add(child);
            if (child.dir) search(child, text, found);
        }
    }

    private static Map<String, Object> dirInfo(String current, List<Node> entries) {
        List<Object> dirs = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        for (Node node : entries) (node.dir ? dirs : files).add(bean(node));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("directorys", dirs);
        info.put("files", files);
        info.put("curdirectory", current);
        return info;
    }

    private static Map<String, Object> bean(Node node) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", node.id);
        bean.put("name", node.name);
        bean.put("createtime", node.createtime);
        bean.put("updatetime", node.updatetime);
        if (!node.dir) {
            bean.put("type", "FILE");
            bean.put("path", "files/" + node.md5);
            bean.put("size", blobs.containsKey(node.md5) ? blobs.get(node.md5).length : 0);
        }
        return bean;
    }

    /** A file's MD5 as the disk's clients write it: hex, without leading zeros. */
    public static String md5(byte[] bytes) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of a multipart/form-data body: values into params, file bytes into files (their names as "field.filename"). */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            if (headersStart > body.length || body[start + delimiter.length] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                files.put(name, content.toByteArray());
                params.put(name + ".filename", filename);
            } else if (name != null) {
                params.put(name, content.toString("UTF-8"));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 4;
        String value = headers.substring(from, headers.indexOf('"', from));
        return value.replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

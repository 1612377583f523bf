/*
 * Stand-in for the document and OA back ends of the "documents" part (unified to-do lists, document
 * folders and lists, OA work items with their save/commit, new-CMS search and paper details),
 * which cannot be had. Keeps what it is given (by tests through the static store methods, by the
 * app through its save/commit/status calls) in memory and answers from it.
 */
package stubs.server.documents;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import stubs.server.StubHttpServer;
import stubs.server.framework.FrameworkRoutes;

public class DocumentRoutes {
    /** The OA services' path prefix: the app's agent data provider prefix (res: agent_service_dataprovider_prefix). */
    public static String OA_PREFIX = System.getProperty("stub.documents.oaPrefix", "/hbmiddleware/mobdits");

    // ---- the store ----
    /** Unified to-do items (tId, itemId, taskName, taskType, flatName, receiverAccount, state UNDID/DID/UNREAD/READED, status 1 new 2 seen, ...). */
    public static final List<JSONObject> TASKS = new CopyOnWriteArrayList<>();
    /** Document folders (name, code) and documents (docId, title, author, createTime, detail, userName). */
    public static final List<JSONObject> DIRECTORIES = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> DOCUMENTS = new CopyOnWriteArrayList<>();
    /** OA work items: the XML the server answers for each work item id. */
    public static final Map<String, String> WORKITEMS = new LinkedHashMap<>();
    /** OA column details (history) by flowinstanceId + "/" + columnId, as work item XML. */
    public static final Map<String, String> COLUMN_DETAILS = new LinkedHashMap<>();
    /** Next branches XML by work item id, participants XML by branch id, signature XML by user id. */
    public static final Map<String, String> BRANCHES = new LinkedHashMap<>();
    public static final Map<String, String> PARTICIPANTS = new LinkedHashMap<>();
    public static final Map<String, String> SIGNATURES = new LinkedHashMap<>();
    /** OA attachments by flowinstanceId + "/" + fileId. */
    public static final Map<String, byte[]> OA_FILES = new LinkedHashMap<>();
    /** What the app sent: saveData and commitWorkItem forms, task status updates. */
    public static final List<Map<String, String>> SAVED = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> COMMITS = new CopyOnWriteArrayList<>();
    /** New-CMS papers: search results (paperid, channelid, title, time, url) and each paper's details XML. */
    public static final List<JSONObject> PAPERS = new CopyOnWriteArrayList<>();
    public static final Map<String, String> PAPER_DETAILS = new LinkedHashMap<>();
    public static final Map<String, byte[]> PAPER_ATTACHMENTS = new LinkedHashMap<>();
    /** New-CMS channel documents by channel code: T_DOCUMENTS rows (AID, PAPERID, CHANNELID, TITL, URL, CRTM, UPTM, ENABLED ...), UPTM as yyyy-MM-dd'T'HH:mm:ss.SSS. */
    public static final Map<String, List<JSONObject>> ECM_DOCS = new LinkedHashMap<>();
    /** Enterprise public numbers (third-party apps): T_THIRDAPP rows (APP_ID, APP_NAME, KEY, RECEIVE_URL, ACCESS_MODE, VISIBLE ...). */
    public static final List<JSONObject> THIRD_APPS = new CopyOnWriteArrayList<>();

    public static void clear() {
        TASKS.clear();
        DIRECTORIES.clear();
        DOCUMENTS.clear();
        WORKITEMS.clear();
        COLUMN_DETAILS.clear();
        BRANCHES.clear();
        PARTICIPANTS.clear();
        SIGNATURES.clear();
        OA_FILES.clear();
        SAVED.clear();
        COMMITS.clear();
        PAPERS.clear();
        PAPER_DETAILS.clear();
        PAPER_ATTACHMENTS.clear();
        ECM_DOCS.clear();
        THIRD_APPS.clear();
    }

    public static void install(StubHttpServer server) {
        // {prefix}/users/{uid}/oa/... comes through the framework's user services, which check the session
        FrameworkRoutes.USER_SEGMENTS.put("oa", DocumentRoutes::oaGet);
        FrameworkRoutes.USER_SEGMENTS.put("ecm", DocumentRoutes::ecm);
        FrameworkRoutes.USER_SEGMENTS.put("thirdapps", DocumentRoutes::thirdApps);
        server.route("/hbmiddleware/appinterface/unifyGtasks/selectListByUserName", DocumentRoutes::selectListByUserName);
        server.route("/hbmiddleware/appinterface/unifyGtasks/updateTaskStatus", DocumentRoutes::updateTaskStatus);
        server.route("/hbmiddleware/appinterface/unifyGtasks/selectInfoByItemId", DocumentRoutes::selectInfoByItemId);
        server.route("/hbmiddleware/appinterface/document/directoryList", DocumentRoutes::directoryList);
        server.route("/hbmiddleware/appinterface/document/documentList", DocumentRoutes::documentList);
        server.route(OA_PREFIX + "/users/oa/", DocumentRoutes::oaPost);
        server.route("/ecmapp/tecmeai/search", DocumentRoutes::search);
        server.route("/ecmapp/tecmeai/content/paper/", DocumentRoutes::paper);
    }

    // ---- unified to-do lists ----
    private static void selectListByUserName(HttpExchange ex) throws IOException {
        Map<String, String> p = StubHttpServer.params(ex);
        String user = p.get("userName");
        String state = p.get("status");
        String taskType = p.get("taskType");
        String flatName = p.get("flatName");
        int pageSize = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : Integer.MAX_VALUE;
        int pageNo = p.containsKey("pageNo") ? Integer.parseInt(p.get("pageNo")) : 1;
        List<JSONObject> matched = new ArrayList<>();
        int unDid = 0;
        int unRead = 0;
        for (JSONObject t : TASKS) {
            if (user == null || !user.equals(t.getString("receiverAccount"))) continue;
            if ("UNDID".equals(t.getString("state"))) unDid++;
            if ("UNREAD".equals(t.getString("state"))) unRead++;
            if (state != null && !state.isEmpty() && !state.equals(t.getString("state"))) continue;
            if (taskType != null && !taskType.isEmpty() && !taskType.equals(t.getString("taskType"))) continue;
            if (flatName != null && !flatName.isEmpty() && !flatName.equals(t.getString("flatName"))) continue;
            matched.add(t);
        }
        JSONArray page = new JSONArray();
        long start = (long) (pageNo - 1) * pageSize;
        for (long i = Math.max(start, 0); i < matched.size() && page.size() < pageSize; i++) {
            page.add(matched.get((int) i));
        }
        JSONObject out = new JSONObject(true);
        out.put("result", "1");
        out.put("unDidCount", unDid);
        out.put("unReadCount", unRead);
        out.put("list", page);
        StubHttpServer.sendJson(ex, out.toJSONString());
    }

    private static JSONObject findTask(String key, String value) {
        for (JSONObject t : TASKS) {
            if (value != null && value.equals(t.getString(key))) return t;
        }
        return null;
    }

    private static void updateTaskStatus(HttpExchange ex) throws IOException {
        Map<String, String> p = StubHttpServer.params(ex);
        JSONObject t = findTask("tId", p.get("tId"));
        JSONObject out = new JSONObject(true);
        if (t == null) {
            out.put("result", "0");
            out.put("errormsg", "no task " + p.get("tId"));
        } else {
            t.put("status", Integer.parseInt(p.get("status")));
            out.put("result", "1");
        }
        StubHttpServer.sendJson(ex, out.toJSONString());
    }

    private static void selectInfoByItemId(HttpExchange ex) throws IOException {
        Map<String, String> p = StubHttpServer.params(ex);
        JSONObject t = findTask("itemId", p.get("itemId"));
        JSONObject out = new JSONObject(true);
        if (t == null) {
            out.put("result", "0");
            out.put("errormsg", "no item " + p.get("itemId"));
        } else {
            out.put("result", "1");
            out.put("status", t.getString("state"));
        }
        StubHttpServer.sendJson(ex, out.toJSONString());
    }

    // ---- document folders and lists ----
    private static void directoryList(HttpExchange ex) throws IOException {
        Map<String, String> p = StubHttpServer.params(ex);
        JSONObject out = new JSONObject(true);
        if (p.get("userName") == null || p.get("userName").isEmpty()) {
            out.put("result", "0");
            out.put("errormsg", "no user");
        } else {
            out.put("result", "1");
            out.put("directoryList", new JSONArray(new ArrayList<Object>(DIRECTORIES)));
        }
        StubHttpServer.sendJson(ex, out.toJSONString());
    }

    private static void documentList(HttpExchange ex) throws IOException {
        Map<String, String> p = StubHttpServer.params(ex);
        String user = p.get("userName");
        int pageSize = Integer.parseInt(p.getOrDefault("pageSize", "15"));
        int pageNo = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject d : DOCUMENTS) {
            if (d.getString("userName") == null || d.getString("userName").equals(user)) mine.add(d);
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < mine.size() && page.size() < pageSize; i++) {
            page.add(mine.get(i));
        }
        JSONObject out = new JSONObject(true);
        out.put("result", "1");
        out.put("documentList", page);
        StubHttpServer.sendJson(ex, out.toJSONString());
    }

    // ---- OA work items ----
    /** GET {prefix}/users/{uid}/oa/{from}/{action}/{id}[/{id2}]. */
    private static void oaGet(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring((OA_PREFIX + "/users/").length());
        String[] s = path.split("/");
        // uid, "oa", from, action, id [, id2]
        String action = s[3];
        String id = URLDecoder.decode(s[4], StandardCharsets.UTF_8);
        String id2 = s.length > 5 ? URLDecoder.decode(s[5], StandardCharsets.UTF_8) : null;
        String xml;
        switch (action) {
            case "getWorkItemDetails":
            case "getWorkedItemDetails":
                xml = WORKITEMS.get(id);
                break;
            case "getColumnDetail":
            case "getHistoryRecords":
                xml = COLUMN_DETAILS.get(id2 == null ? id : id + "/" + id2);
                break;
            case "getNextBranches":
                xml = BRANCHES.get(id);
                break;
            case "getParticipants":
                xml = PARTICIPANTS.get(id2);
                break;
            case "getSignature":
                xml = SIGNATURES.get(s[0]);
                break;
            case "getFile":
                byte[] file = OA_FILES.get(id + "/" + id2);
                if (file == null) {
                    StubHttpServer.send(ex, 404, "no file");
                } else {
                    StubHttpServer.send(ex, 200, file, "application/octet-stream");
                }
                return;
            default:
                xml = null;
        }
        if (xml == null) {
            xml = "<root><returncode>no " + action + " for " + id + "</returncode></root>";
        }
        StubHttpServer.send(ex, 200, xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
    }

    /** POST {prefix}/users/oa/saveData and commitWorkItem: kept, and a save is merged into the work item. */
    private static void oaPost(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StubHttpServer.params(ex);
        if (path.endsWith("/saveData")) {
            String item = WORKITEMS.get(p.get("workitemid"));
            if (item == null) {
                StubHttpServer.send(ex, 200, "no work item " + p.get("workitemid"));
                return;
            }
            try {
                WORKITEMS.put(p.get("workitemid"), merge(item, p.get("savexml")));
            } catch (Exception e) {
                StubHttpServer.send(ex, 200, "savexml: " + e.getMessage());
                return;
            }
            SAVED.add(p);
            StubHttpServer.send(ex, 200, "OK");
        } else if (path.endsWith("/commitWorkItem")) {
            if (!WORKITEMS.containsKey(p.get("workitemid"))) {
                StubHttpServer.send(ex, 200, "no work item " + p.get("workitemid"));
                return;
            }
            COMMITS.add(p);
            JSONObject t = findTask("itemId", p.get("workitemid"));
            if (t != null) t.put("state", "DID");
            StubHttpServer.send(ex, 200, "OK");
        } else {
            StubHttpServer.send(ex, 404, "unknown " + path);
        }
    }

    /** Sets the text of each column/element of the work item that the saved XML names by id. */
    static String merge(String itemXml, String savedXml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        Document item = f.newDocumentBuilder().parse(new InputSource(new StringReader(itemXml)));
        Document saved = f.newDocumentBuilder().parse(new InputSource(new StringReader(savedXml)));
        for (String tag : new String[]{"column", "element"}) {
            NodeList changed = saved.getElementsByTagName(tag);
            for (int i = 0; i < changed.getLength(); i++) {
                Element c = (Element) changed.item(i);
                if ("mixed".equals(c.getAttribute("type"))) continue;
                NodeList all = item.getElementsByTagName(tag);
                for (int j = 0; j < all.getLength(); j++) {
                    Element e = (Element) all.item(j);
                    if (e.getAttribute("id").equals(c.getAttribute("id"))) {
                        e.setTextContent(c.getTextContent());
                    }
                }
            }
        }
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(item), new StreamResult(out));
        return out.toString();
    }

    // ---- new CMS: a channel's documents ----
    /**
     * GET {prefix}/users/{channelCode}/ecm/tupdate?queryDateTime=ms&queryType=UP|DOWN: UP gives the
     * documents updated after the time, DOWN the 50 next older ones; newest first.
     */
    private static void ecm(HttpExchange ex) throws IOException {
        String[] s = ex.getRequestURI().getPath().substring((OA_PREFIX + "/users/").length()).split("/");
        Map<String, String> p = StubHttpServer.params(ex);
        long time = Long.parseLong(p.getOrDefault("queryDateTime", "0"));
        boolean up = !"DOWN".equals(p.get("queryType"));
        List<JSONObject> docs = new ArrayList<>(ECM_DOCS.getOrDefault(s[0], new ArrayList<>()));
        docs.sort((a, b) -> b.getString("UPTM").compareTo(a.getString("UPTM")));
        JSONArray data = new JSONArray();
        for (JSONObject d : docs) {
            long uptm;
            try {
                uptm = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(d.getString("UPTM")).getTime();
            } catch (java.text.ParseException e) {
                throw new IOException(e);
            }
            if (up ? uptm > time : (time == 0 || uptm < time)) data.add(d);
            if (!up && data.size() == 50) break;
        }
        JSONObject out = new JSONObject(true);
        out.put("c", "DOCUMENTS");
        out.put("v", "0");
        out.put("t", System.currentTimeMillis());
        out.put("data", data);
        StubHttpServer.sendJson(ex, out.toJSONString());
    }

    // ---- enterprise public numbers ----
    /** GET {prefix}/users/thirdapp/thirdapps: every public number the server has. */
    private static void thirdApps(HttpExchange ex) throws IOException {
        JSONObject out = new JSONObject(true);
        out.put("c", "THIRDAPP");
        out.put("v", "1");
        out.put("t", System.currentTimeMillis());
        out.put("data", new JSONArray(new ArrayList<Object>(THIRD_APPS)));
        StubHttpServer.sendJson(ex, out.toJSONString());
    }

    // ---- new CMS: search and paper details ----
    /**
     * type 0 searches titles, 1 the full text (title and the paper's details); channelid is the
     * channel's fid list; page is the 1-based index of the first result; 20 at a time.
     */
    private static void search(HttpExchange ex) throws IOException {
        Map<String, String> p = StubHttpServer.params(ex);
        String content = p.getOrDefault("content", "");
        List<String> channels = new ArrayList<>();
        for (String c : p.getOrDefault("channelid", "").split(",")) {
            if (!c.replace("'", "").trim().isEmpty()) channels.add(c.replace("'", "").trim());
        }
        String start = p.getOrDefault("page", "1");
        int first = start.isEmpty() ? 1 : Integer.parseInt(start);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject paper : PAPERS) {
            if (!channels.isEmpty() && !channels.contains(paper.getString("channelid"))) continue;
            String text = paper.getString("title");
            if ("1".equals(p.get("type"))) {
                text += PAPER_DETAILS.getOrDefault(paper.getString("paperid"), "");
            }
            if (text.contains(content)) found.add(paper);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><return-code>0</return-code><paperlist>");
        for (int i = first - 1; i >= 0 && i < found.size() && i < first - 1 + 20; i++) {
            JSONObject d = found.get(i);
            xml.append("<paper><paperid>").append(d.getString("paperid")).append("</paperid><channelid>")
                    .append(d.getString("channelid")).append("</channelid><title>").append(d.getString("title"))
                    .append("</title><time>").append(d.getString("time")).append("</time><url>")
                    .append(d.getString("url")).append("</url></paper>");
        }
        xml.append("</paperlist></result>");
        StubHttpServer.send(ex, 200, xml.toString().getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
    }

    /** GET .../content/paper/{paperId}: its details XML; .../paper/{paperId}/{contentId}: an attachment. */
    private static void paper(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getPath().substring("/ecmapp/tecmeai/content/paper/".length());
        byte[] attachment = PAPER_ATTACHMENTS.get(rest);
        if (attachment != null) {
            StubHttpServer.send(ex, 200, attachment, "application/octet-stream");
            return;
        }
        String xml = PAPER_DETAILS.get(rest);
        if (xml == null) {
            // the paper server's answer for a paper it does not have
            StubHttpServer.send(ex, 200, "-1");
            return;
        }
        StubHttpServer.send(ex, 200, xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
    }
}

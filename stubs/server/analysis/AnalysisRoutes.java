/*
 * Stand-in for the sales SOAP services (AppConfig2.authUrl, .../hbyx/services/authorization) that the
 * sales-analysis client (com.mobile.sales.soap.client) calls; the real server cannot be had. Reads the
 * SOAP 1.1 call (method and parameters), answers mobileUserLogin and userBind from the users it holds,
 * busGetBusinessNameList from its business names and busGetSaleAnaylse from its sales rows, filtered by
 * the parameters sent. Each answer is an XML document inside the return element, as the client reads it.
 */
package stubs.server.analysis;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import stubs.server.StubHttpServer;

/**
 * Parses the posted SOAP envelope with DOM, dropping prefixes at the first colon. It takes the
 * first element under Body as the method and that element's children as parameters, logs them to
 * calls, and answers from static stores that addUser, addDevice, addBusinessName, addSaleRow and
 * failSales fill and clear empties. Login matches loginCode and the stored MD5 hex of the
 * password. Sale rows match code and, where set, tobaRange and showType. The answer XML is escaped
 * again as text inside return, within a method-named Response element. A request with no body
 * element gets 400.
 */
public class AnalysisRoutes {
    public static final String PATH = "/hbyx/services/authorization";

    /** loginCode -> user (password kept as the MD5 hex the client sends). */
    static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Devices that may be bound (their user id as the client sends it). */
    static final java.util.Set<String> devices = ConcurrentHashMap.newKeySet();
    /** Business names: rows of c (code), ic (input code), n (name), t (level). */
    static final List<Map<String, String>> businessNames = Collections.synchronizedList(new ArrayList<>());
    /** Sales rows with the query they answer: code, tobaRange (null: any), showType (null: any). */
    static final List<Object[]> saleRows = Collections.synchronizedList(new ArrayList<>());
    /** When set, busGetSaleAnaylse answers this failure message instead of rows. */
    static volatile String salesFailure;
    /** Every call received: method name and parameters, in order. */
    public static final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<>());

    public static void install(StubHttpServer server) {
        server.route(PATH, exchange -> {
            try {
                handle(exchange);
            } catch (java.io.IOException e) {
                throw e;
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        });
    }

    public static void addUser(String loginCode, String password, String personid, String personName) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("password", md5(password));
        user.put("personid", personid);
        user.put("personName", personName);
        users.put(loginCode, user);
    }

    public static void addDevice(String userId) {
        devices.add(userId);
    }

    public static void addBusinessName(String code, String inputCode, String name, String level) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("c", code);
        row.put("ic", inputCode);
        row.put("n", name);
        row.put("t", level);
        businessNames.add(row);
    }

    /**
     * A sales row answered to busGetSaleAnaylse for that code (and tobaRange / showType when not null).
     * figures: m1..m4, y1..y4, ms1, ys1, store, cxb, p, ld in that order.
     */
    public static void addSaleRow(String code, String tobaRange, String showType, String rowCode, String name,
                                  String... figures) {
        String[] keys = {"m1", "m2", "m3", "m4", "y1", "y2", "y3", "y4", "ms1", "ys1", "store", "cxb", "p", "ld"};
        Map<String, String> row = new LinkedHashMap<>();
        row.put("c", rowCode);
        row.put("n", name);
        for (int i = 0; i < keys.length; i++) row.put(keys[i], i < figures.length ? figures[i] : "");
        saleRows.add(new Object[]{code, tobaRange, showType, row});
    }

    /** The sales service fails with that message until clear(). */
    public static void failSales(String message) {
        salesFailure = message;
    }

    public static void clear() {
        salesFailure = null;
        users.clear();
        devices.clear();
        businessNames.clear();
        saleRows.clear();
        calls.clear();
    }

    static void handle(HttpExchange exchange) throws Exception {
        Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(StubHttpServer.body(exchange)));
        Element body = firstChild(byLocalName(request.getDocumentElement(), "Body"));
        if (body == null) {
            StubHttpServer.send(exchange, 400, "no SOAP body");
            return;
        }
        String method = localName(body);
        Map<String, String> params = new LinkedHashMap<>();
        for (Element p : children(body)) params.put(localName(p), p.getTextContent());
        Map<String, String> call = new LinkedHashMap<>(params);
        call.put("method", method);
        calls.add(call);
        String answer;
        switch (method) {
            case "mobileUserLogin":
                answer = login(params);
                break;
            case "userBind":
                answer = bind(params);
                break;
            case "busGetBusinessNameList":
                answer = rows(new ArrayList<>(businessNames));
                break;
            case "busGetSaleAnaylse":
                answer = salesFailure != null ? failedRow(salesFailure) : rows(sales(params));
                break;
            default:
                answer = result(false, "未知的服务: " + method);
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns:" + method + "Response xmlns:ns=\"http://service.hbyx\"><return>" + escape(answer)
                + "</return></ns:" + method + "Response></soap:Body></soap:Envelope>";
        StubHttpServer.send(exchange, 200, envelope.getBytes("UTF-8"), "text/xml; charset=utf-8");
    }

    private static String login(Map<String, String> params) {
        Map<String, String> user = users.get(String.valueOf(params.get("loginCode")));
        if (user == null || !user.get("password").equals(params.get("password"))) {
            return result(false, "用户名或密码错误");
        }
        StringBuilder xml = new StringBuilder("<root>");
        el(xml, "returnValue", "1");
        el(xml, "returnMemo", "登录成功");
        el(xml, "personid", user.get("personid"));
        el(xml, "personName", user.get("personName"));
        el(xml, "loginCode", params.get("loginCode"));
        el(xml, "issuccess", "true");
        return xml.append("</root>").toString();
    }

    private static String bind(Map<String, String> params) {
        StringBuilder xml = new StringBuilder("<root>");
        boolean known = devices.contains(String.valueOf(params.get("userId")));
        el(xml, "returnValue", known ? "1" : "0");
        el(xml, "returnMemo", known ? "绑定成功" : "该设备未绑定，请联系管理员");
        el(xml, "userId", params.get("userId"));
        return xml.append("</root>").toString();
    }

    private static List<Map<String, String>> sales(Map<String, String> params) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (saleRows) {
            for (Object[] r : saleRows) {
                if (!r[0].equals(params.get("code"))) continue;
                if (r[1] != null && !r[1].equals(params.get("tobaRange"))) continue;
                if (r[2] != null && !r[2].equals(params.get("showType"))) continue;
                @SuppressWarnings("unchecked") Map<String, String> row = (Map<String, String>) r[3];
                list.add(row);
            }
        }
        return list;
    }

    private static String rows(List<Map<String, String>> rows) {
        StringBuilder xml = new StringBuilder("<root>");
        for (Map<String, String> row : rows) {
            xml.append("<row>");
            for (Map.Entry<String, String> e : row.entrySet()) el(xml, e.getKey(), e.getValue());
            xml.append("</row>");
        }
        return xml.append("</root>").toString();
    }

    private static String result(boolean success, String message) {
        StringBuilder xml = new StringBuilder("<root>");
        el(xml, "issuccess", String.valueOf(success));
        el(xml, "message", message);
        return xml.append("</root>").toString();
    }

    /** A failure of a list service: the client reads the flags from the first row's children. */
    private static String failedRow(String message) {
        StringBuilder xml = new StringBuilder("<root><row>");
        el(xml, "issuccess", "false");
        el(xml, "message", message);
        return xml.append("</row></root>").toString();
    }

    private static void el(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>').append(escape(text == null ? "" : text)).append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String localName(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static Element byLocalName(Element root, String name) {
        if (localName(root).equals(name)) return root;
        for (Element c : children(root)) {
            Element found = byLocalName(c, name);
            if (found != null) return found;
        }
        return null;
    }

    private static Element firstChild(Element e) {
        if (e == null) return null;
        List<Element> list = children(e);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) if (nodes.item(i) instanceof Element) list.add((Element) nodes.item(i));
        return list;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the back-end calls of the app's shell (login screen, password, personal info, lock
 * screen, company page): appinterface user/validate, user/password/modify, user/info/modify,
 * user/type and user/pushInfo (the lock screen's, under /middleware), user/companyPage and the
 * company pages' images, and the other apps' items of the agent data provider
 * (commons/app/<codes>/item). Its users are also the agent logon's (FrameworkRoutes), so a changed
 * password is the one the next logon takes. Everything is kept in memory and answered from it.
 */
package stubs.server.shell;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubHttpServer;
import stubs.server.framework.FrameworkRoutes;

/**
 * Each user route looks the caller up in USERS, by userName or, for pushInfo, by the UID inside
 * the posted PUSHINFO JSON, and answers a JSON object whose result is "1" on success or "0" with
 * an errormsg. install only registers the routes, so the users, company images and other apps it
 * answers from are set through addUser, setCompanyAd and addOtherApp. A password change is also
 * copied into FrameworkRoutes. The other-app route splits the comma list in its path, skips
 * unknown codes, and returns the data and detail arrays in the same order.
 */
public class ShellRoutes {
    private static final String HB = "/hbmiddleware/appinterface/user/";
    private static final String MW = "/middleware/appinterface/user/";
    /** Where the company pages' images are served from. */
    public static final String IMAGES = "/hbmiddleware/upload/companypage/";

    private static final String OTHER_APP_ITEMS = FrameworkRoutes.PREFIX + "/commons/app/";

    /** A user of the stand-in. */
    public static class UserRecord {
        public final String userName;
        public volatile String password;
        public final String realName;
        public final String department;
        public volatile String mobile;
        public volatile String telephone;
        public volatile String email;
        /** "COMMON" or "CA" (user/type). */
        public volatile String identity = "COMMON";
        /** "1" when this user's device is to be locked (the lock screen's user/pushInfo). */
        public volatile String isLock = "0";

        UserRecord(String userName, String password, String realName, String department, String mobile) {
            this.userName = userName;
            this.password = password;
            this.realName = realName;
            this.department = department;
            this.mobile = mobile;
        }
    }

    public static final Map<String, UserRecord> USERS = new ConcurrentHashMap<>();
    /** company id -> the name of its start (ad) image, served under IMAGES */
    public static final Map<String, String> COMPANY_ADS = new ConcurrentHashMap<>();
    /** image name -> bytes */
    public static final Map<String, byte[]> IMAGE_FILES = new ConcurrentHashMap<>();
    /** the PUSHINFO bindings the lock screen sent */
    public static final List<JSONObject> PUSH_INFOS = new CopyOnWriteArrayList<>();

    /** client app code -> the other app it stands for: AID, IDENTIFIER, LOGO, CNAME, ALOC, FNAME, SIZE, SVER */
    public static final Map<String, Map<String, String>> OTHER_APPS = new ConcurrentHashMap<>();

    /** An other app (an Android app of its own) that holders of the client app's permission may install. */
    public static void addOtherApp(String code, String aid, String packageName, String name, String downloadUrl,
                                   String fileName, String size, String version) {
        Map<String, String> app = new java.util.LinkedHashMap<>();
        app.put("AID", aid);
        app.put("IDENTIFIER", packageName);
        app.put("LOGO", "");
        app.put("CNAME", name);
        app.put("ALOC", downloadUrl);
        app.put("FNAME", fileName);
        app.put("SIZE", size);
        app.put("SVER", version);
        OTHER_APPS.put(code, app);
    }

    /** A user who can log on (FrameworkRoutes) and whom the user services know. */
    public static UserRecord addUser(String userName, String password, String realName, String department, String mobile) {
        UserRecord user = new UserRecord(userName, password, realName, department, mobile);
        USERS.put(userName, user);
        FrameworkRoutes.addUser(userName, password, realName, department, "", mobile);
        return user;
    }

    /** Gives the company a start image. */
    public static void setCompanyAd(String companyId, String imageName, byte[] bytes) {
        IMAGE_FILES.put(imageName, bytes);
        COMPANY_ADS.put(companyId, imageName);
    }

    public static void install(StubHttpServer server) {
        server.route(HB + "validate", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            UserRecord user = USERS.get(String.valueOf(p.get("userName")));
            if (user != null && user.password.equals(p.get("password"))) {
                send(ex, result("1", null));
            } else {
                send(ex, result("0", "用户名或密码输入错误!"));
            }
        });
        server.route(HB + "password/modify", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            UserRecord user = USERS.get(String.valueOf(p.get("userName")));
            String newPassword = p.get("newPassword");
            if (user == null || !user.password.equals(p.get("password"))) {
                send(ex, result("0", "旧密码输入错误"));
            } else if (newPassword == null || newPassword.isEmpty()) {
                send(ex, result("0", "新密码不能为空"));
            } else {
                user.password = newPassword;
                FrameworkRoutes.addUser(user.userName, newPassword, user.realName, user.department, "", user.mobile);
                send(ex, result("1", null));
            }
        });
        server.route(HB + "info/modify", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            UserRecord user = USERS.get(String.valueOf(p.get("userName")));
            if (user == null) {
                send(ex, result("0", "用户不存在"));
                return;
            }
            user.mobile = p.get("mobile");
            user.telephone = p.get("telephone");
            user.email = p.get("email");
            send(ex, result("1", null));
        });
        server.route(MW + "type", ex -> {
            UserRecord user = USERS.get(String.valueOf(StubHttpServer.params(ex).get("userName")));
            if (user == null) {
                send(ex, result("0", "用户不存在"));
            } else {
                JSONObject out = result("1", null);
                out.put("identity", user.identity);
                send(ex, out);
            }
        });
        server.route(MW + "pushInfo", ex -> {
            String info = StubHttpServer.params(ex).get("PUSHINFO");
            JSONObject push = info == null ? new JSONObject() : JSON.parseObject(info);
            PUSH_INFOS.add(push);
            UserRecord user = USERS.get(String.valueOf(push.getString("UID")));
            JSONObject out = result("1", null);
            out.put("isLock", user == null ? "0" : user.isLock);
            send(ex, out);
        });
        server.route(HB + "companyPage", ex -> {
            String companyId = StubHttpServer.params(ex).get("companyId");
            String image = companyId == null ? null : COMPANY_ADS.get(companyId);
            if (image == null) {
                send(ex, result("0", "该公司没有广告页"));
                return;
            }
            JSONObject page = new JSONObject(true);
            page.put("companyId", companyId);
            page.put("image2", "http://portal.example:8090" + IMAGES + image);
            JSONObject out = result("1", null);
            out.put("companyPage", page);
            send(ex, out);
        });
        // the agent data provider's other-app items: commons/app/<code,code...>/item
        server.route(OTHER_APP_ITEMS, ex -> {
            String path = ex.getRequestURI().getPath().substring(OTHER_APP_ITEMS.length());
            if (!path.endsWith("/item")) {
                StubHttpServer.send(ex, 404, "no such service");
                return;
            }
            com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
            com.alibaba.fastjson.JSONArray detail = new com.alibaba.fastjson.JSONArray();
            for (String code : path.substring(0, path.length() - "/item".length()).split(",")) {
                Map<String, String> app = OTHER_APPS.get(code);
                if (app == null) continue;
                JSONObject item = new JSONObject(true);
                item.put("AID", app.get("AID"));
                item.put("IDENTIFIER", app.get("IDENTIFIER"));
                item.put("LOGO", app.get("LOGO"));
                item.put("CTYPE", "ANDROIDAPP");
                data.add(item);
                JSONObject inner = new JSONObject(true);
                for (String key : new String[]{"CNAME", "ALOC", "FNAME", "SIZE", "SVER"}) inner.put(key, app.get(key));
                detail.add(inner);
            }
            JSONObject msg = new JSONObject(true);
            msg.put("c", "APP");
            msg.put("v", "1");
            msg.put("t", System.currentTimeMillis());
            msg.put("data", data);
            msg.put("detail", detail);
            send(ex, msg);
        });
        server.route(IMAGES, ex -> {
            String name = ex.getRequestURI().getPath().substring(IMAGES.length());
            byte[] bytes = IMAGE_FILES.get(name);
            if (bytes == null) {
                StubHttpServer.send(ex, 404, "no such image");
            } else {
                StubHttpServer.send(ex, 200, bytes, name.endsWith("gif") ? "image/gif" : "image/png");
            }
        });
    }

    private static JSONObject result(String result, String errormsg) {
        JSONObject out = new JSONObject(true);
        out.put("result", result);
        if (errormsg != null) out.put("errormsg", errormsg);
        return out;
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, JSONObject json) throws java.io.IOException {
        StubHttpServer.sendJson(ex, json.toJSONString());
    }
}

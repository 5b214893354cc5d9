/*
 * Stands in for the app's backend: a small HTTP server keeping its data in memory and answering
 * every endpoint the app calls (POST {base}/{Module}/{Segment}), the files it hands out and a few
 * web pages. Start it with start(port) in tests, or run main with a port (default 18080).
 */
package net.zenvalix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CoilServer {

    /** The business codes the server answers with; names and numbers as the app's ErrorCode enum. */
    enum Code {
        OK(0), ParamInvalid(10001), InvalidOperation(10002),
        Account_EmailorPhoneNotMatch(11003), Account_UserNotExist(11008), Account_PassWordDiff(11013),
        Account_ExternalLogin_NotRegister(11016), Account_PassWordError(11019), Account_CaptchaInvalid(11022),
        Account_ValidateCodeInvalid(11025), Account_In_Blacklist(11027),
        User_NotExist(12000), User_Exist(12002),
        Coil_Common_DataNotFound(200000), Coil_Common_Exist(200003), Coil_Common_EmptyString(200004),
        Coil_Common_NotOwner(200005), Coil_Post_ErrorThemeId(200207), Coil_Post_CheckPictureVideoAndContent(200211),
        Coil_UserTag_Duplicate(201006), Coil_Tag_ErrorTagName(201007);

        final int value;

        Code(int value) {
            this.value = value;
        }
    }

    /** A business error: answered as HTTP 200 with the code. */
    static class Fail extends RuntimeException {
        final Code code;

        Fail(Code code) {
            super(code.name(), null, false, false);
            this.code = code;
        }
    }

    /** PUBLIC needs no token, BROWSE reads the caller if the token is good, USER answers 401 without one. */
    enum Access { PUBLIC, BROWSE, USER }

    interface Handler {
        Map<String, Object> handle(Req r);
    }

    private static class Route {
        Access access;
        boolean mpr;
        Handler handler;
    }

    /** One request: its JSON body or multipart parts, and the caller. */
    static class Req {
        JsonObject json = new JsonObject();
        Multipart multipart;
        Store.User user;
        String token;

        String s(String key) {
            if (multipart != null) {
                Multipart.Part p = multipart.parts.get(key);
                return p == null || p.file || "null".equals(p.text()) ? null : p.text();
            }
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int i(String key) {
            String v = s(key);
            try {
                return v == null ? 0 : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(Code.ParamInvalid);
            }
        }

        boolean b(String key) {
            return "true".equalsIgnoreCase(s(key));
        }

        /** A JSON array, or the multipart parts key[0], key[1] ... in index order (text parts). */
        List<String> list(String key) {
            List<String> list = new ArrayList<String>();
            if (multipart == null) {
                JsonElement e = json.get(key);
                if (e != null && e.isJsonArray()) {
                    for (JsonElement item : (JsonArray) e) {
                        list.add(item.getAsString());
                    }
                }
                return list;
            }
            for (Multipart.Part p : parts(key)) {
                if (!p.file && !"null".equals(p.text())) {
                    list.add(p.text());
                }
            }
            return list;
        }

        List<Integer> ints(String key) {
            List<Integer> list = new ArrayList<Integer>();
            for (String v : list(key)) {
                try {
                    list.add(Integer.parseInt(v.trim()));
                } catch (NumberFormatException e) {
                    throw new Fail(Code.ParamInvalid);
                }
            }
            return list;
        }

        List<Multipart.Part> parts(String key) {
            TreeMap<Integer, Multipart.Part> sorted = new TreeMap<Integer, Multipart.Part>();
            if (multipart != null) {
                for (Map.Entry<String, Multipart.Part> e : multipart.parts.entrySet()) {
                    String k = e.getKey();
                    if (k.startsWith(key + "[") && k.endsWith("]")) {
                        try {
                            sorted.put(Integer.parseInt(k.substring(key.length() + 1, k.length() - 1)), e.getValue());
                        } catch (NumberFormatException ignored) {
                            // Not an indexed part of this list.
                        }
                    }
                }
            }
            return new ArrayList<Multipart.Part>(sorted.values());
        }

        /** A file part with content, or null (absent, or sent as the text null). */
        Multipart.Part file(String key) {
            Multipart.Part p = multipart == null ? null : multipart.parts.get(key);
            return p == null || !p.file || p.data.length == 0 ? null : p;
        }

        List<Multipart.Part> files(String key) {
            List<Multipart.Part> list = new ArrayList<Multipart.Part>();
            for (Multipart.Part p : parts(key)) {
                if (p.file && p.data.length > 0) {
                    list.add(p);
                }
            }
            return list;
        }

        Store.User me() {
            return user;
        }

        /** The UserId sent, or the caller's own id when it is 0 and there is a caller. */
        int userIdOrMe() {
            return i("UserId") == 0 && me() != null ? me().id : i("UserId");
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    private final PlurkApi plurk = new PlurkApi();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer http;
    private ExecutorService executor;

    private CoilServer() {
    }

    public static CoilServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        CoilServer server = new CoilServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        server.store.base = "http://127.0.0.1:" + server.http.getAddress().getPort();
        server.store.seed();
        new AccountApi(server);
        new UserApi(server);
        new PostApi(server);
        new TagApi(server);
        new NotifyApi(server);
        server.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "coil-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::serve);
        server.http.createContext("/OAuth/", server.plurk);
        server.http.createContext("/APP/", server.plurk);
        server.http.start();
        log("listening on " + server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- accessors for tests ----

    /** The last SMS code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The text of the captcha currently required for the phone (or device key), or null. */
    public String captchaText(String key) {
        synchronized (store) {
            return store.captchas.get(key);
        }
    }

    /** The id of the user registered with the phone, or 0. */
    public int userId(String phone) {
        synchronized (store) {
            Store.User u = store.byPhone(phone);
            return u == null ? 0 : u.id;
        }
    }

    /** Blacklists the user of the phone: its logins and calls then answer Account_In_Blacklist. */
    public void blacklist(String phone) {
        synchronized (store) {
            store.blacklist.add(store.byPhone(phone).id);
        }
    }

    /** The LastVersion App/ServerUrl hands out (default 300). */
    public void setLastVersion(int version) {
        synchronized (store) {
            store.lastVersion = version;
        }
    }

    /** Adds an announcement for every user; returns its notify id. */
    public int addAnnouncement(String title, String content) {
        synchronized (store) {
            return store.official(1, 0, title, content).id;
        }
    }

    /** Answers a feedback and notifies its sender; returns the notify id. */
    public int addFeedbackReply(int feedbackId, String reply) {
        synchronized (store) {
            Store.Feedback f = store.feedbacks.get(feedbackId);
            if (f == null) {
                throw new IllegalArgumentException("no feedback " + feedbackId);
            }
            f.reply = reply;
            f.replyTime = new java.util.Date();
            Store.Notify n = store.official(8, f.userId, "Reply to your feedback", reply);
            n.feedbackId = f.id;
            return n.id;
        }
    }

    /** Sends a notice to one user; returns its notify id. */
    public int addNotice(int userId, String title, String content) {
        synchronized (store) {
            return store.official(9, userId, title, content).id;
        }
    }

    /** The id of the newest feedback the user sent, or 0. */
    public int lastFeedbackId(int userId) {
        synchronized (store) {
            int id = 0;
            for (Store.Feedback f : store.feedbacks.values()) {
                id = f.userId == userId ? Math.max(id, f.id) : id;
            }
            return id;
        }
    }

    /** Whether the user reported the post or comment ("post:<id>", "message:<id>") for the reason. */
    public boolean reported(int userId, String what, int reportType) {
        synchronized (store) {
            return store.reports.contains(userId + ":" + what + ":" + reportType);
        }
    }

    /** The texts posted to the Plurk stand-in's timeline, oldest first. */
    public List<String> plurks() {
        synchronized (plurk) {
            return new ArrayList<String>(plurk.plurks);
        }
    }

    public static void main(String[] args) {
        CoilServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(server.baseUrl());
    }

    static void log(String line) {
        System.out.println("[coil-server] " + line);
    }

    // ---- routing ----

    void on(String path, Access access, Handler handler) {
        Route r = new Route();
        r.access = access;
        r.handler = handler;
        routes.put(path.toLowerCase(), r);
    }

    /** A route whose answer is the multipart-style text (MPR) instead of JSON. */
    void onMpr(String path, Access access, Handler handler) {
        on(path, access, handler);
        routes.get(path.toLowerCase()).mpr = true;
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = m("ErrorCode", 0);
        map.putAll(m(keysAndValues));
        return map;
    }

    /** The text trimmed, "" for null. */
    static String key(String s) {
        return s == null ? "" : s.trim();
    }

    /** The text as sent; null or blank is Coil_Common_EmptyString. */
    static String content(String s) {
        if (s == null || s.trim().isEmpty()) {
            throw new Fail(Code.Coil_Common_EmptyString);
        }
        return s;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Route route = routes.get(path.substring(1).toLowerCase());
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(Multipart.UTF8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Req req = new Req();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                req.multipart = Multipart.parse(body, type);
            } else if (body.length > 0) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, Multipart.UTF8));
                    req.json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    send(ex, 400, "text/plain; charset=utf-8", "Bad JSON body".getBytes(Multipart.UTF8));
                    return;
                }
            }
            Map<String, Object> answer = null;
            synchronized (store) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith("Bearer ")) {
                    req.token = auth.substring(7).trim();
                    Integer userId = store.tokens.get(req.token);
                    req.user = userId == null ? null : store.users.get(userId);
                }
                try {
                    if (req.user != null && store.blacklist.contains(req.user.id)) {
                        throw new Fail(Code.Account_In_Blacklist);
                    }
                    answer = route.access == Access.USER && req.user == null ? null : route.handler.handle(req);
                } catch (Fail f) {
                    answer = m("ErrorCode", f.code.value, "ErrorMessage", f.code.name());
                }
            }
            if (answer == null) {
                send(ex, 401, "text/plain; charset=utf-8", "Please log in again.".getBytes(Multipart.UTF8));
            } else if (route.mpr) {
                send(ex, 200, "multipart/form-data; boundary=coil-mpr; charset=utf-8", mpr(answer));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(Multipart.UTF8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(Multipart.UTF8));
        }
    }

    /** The multipart-style text answer: one part per field, ErrorCode as the enum constant name. */
    private static byte[] mpr(Map<String, Object> answer) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : answer.entrySet()) {
            Object value = e.getValue();
            if (value == null) {
                continue;
            }
            if ("ErrorCode".equals(e.getKey())) {
                int number = (Integer) value;
                for (Code c : Code.values()) {
                    value = c.value == number ? c.name() : value;
                }
            }
            sb.append("--coil-mpr\r\nContent-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                    .append(String.valueOf(value).replace('\r', ' ').replace('\n', ' ')).append("\r\n");
        }
        return sb.append("--coil-mpr--\r\n").toString().getBytes(Multipart.UTF8);
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            Store.FileData f;
            synchronized (store) {
                f = store.files.get(path.substring(7));
            }
            if (f != null) {
                send(ex, 200, f.type, f.data);
                return;
            }
        } else if (path.startsWith("/web/")) {
            String html;
            synchronized (store) {
                html = WebPages.page(store, path.substring(5));
            }
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(Multipart.UTF8));
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(Multipart.UTF8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

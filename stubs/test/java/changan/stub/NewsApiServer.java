// Stand-in for the app's news API server (CommonRequestUrl: <base>ChanganService/<Name>), which cannot be had.
// A JDK HttpServer on 127.0.0.1 whose state lives in memory, seeded from stubs/news-api-data.json (read from
// the working directory, the project root). It also serves the files its answers name, <base>files/<name>:
// generated PNG pictures, and placeholder bytes for the apk and the videos.
package changan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsApiServer {
    public static final String DATA_FILE = "stubs/news-api-data.json";
    private static final String SERVICE = "/ChanganService/", FILES = "/files/";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<JSONObject> classes, news, comments, related, users;
    private final JSONObject update, push;
    private final Set<String> supports = new HashSet<>();        // "userid/newsid"
    private final Map<String, Integer> tokens = new HashMap<>();  // push token -> userid (0: nobody logged in)
    /** The requests served, in order: each one's parameters, with its service's name as "service". */
    public final List<JSONObject> asked = Collections.synchronizedList(new ArrayList<>());
    /** The name of a service that answers a server error ("3"), as a failing backend does; null: none. */
    public volatile String failing;

    private NewsApiServer(int port) throws IOException {
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
            classes = list(data, "newsclasses");
            news = list(data, "news");
            comments = list(data, "comments");
            related = list(data, "related");
            users = list(data, "users");
            update = data.getJSONObject("update");
            push = data.getJSONObject("push");
        } catch (JSONException e) {
            throw new IOException("bad " + DATA_FILE + ": " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Binds 127.0.0.1:port (0: any free port, see {@link #port()}) and serves until {@link #stop()}. */
    public static NewsApiServer start(int port) throws IOException {
        NewsApiServer s = new NewsApiServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL for this server (what CommonRequestUrl.IP must be). */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        NewsApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("News API stand-in: " + s.base() + "ChanganService/<Name>, data from " + DATA_FILE);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES)) {
                serveFile(ex, path.substring(FILES.length()));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            JSONObject answer;
            try {
                JSONObject req = params(ex);
                String service = path.substring(path.lastIndexOf('/') + 1);
                asked.add(new JSONObject(req.toString()).put("service", service));
                if (service.equals(failing)) throw new IllegalStateException(service + " is failing");
                synchronized (this) {
                    answer = path.startsWith(SERVICE) ? answer(path.substring(SERVICE.length()), req, base) : null;
                }
            } catch (Exception e) {
                answer = new JSONObject().put("result", "3").put("message", "server error: " + e);
            }
            int status = answer != null ? 200 : 404;
            if (answer == null) answer = new JSONObject().put("result", "3").put("message", "no such service: " + path);
            send(ex, status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    /** The request's parameters: the URL-encoded "json" query parameter, else the form body field "json". */
    private static JSONObject params(HttpExchange ex) throws IOException, JSONException {
        String json = formField(ex.getRequestURI().getRawQuery(), "json");
        if (json == null) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            json = body.startsWith("{") ? body : formField(body, "json");
        }
        return json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
    }

    private static String formField(String form, String name) {
        if (form == null) return null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private JSONObject answer(String service, JSONObject req, String base) throws JSONException {
        switch (service) {
        case "GetNewsclassService": {
            JSONArray list = new JSONArray();
            for (JSONObject c : classes)
                if (!req.has("typeid") || req.optString("typeid").equals(c.optString("typeid")))
                    list.put(withUrls(new JSONObject(c.toString()), base, "newsclasspicurl"));
            return ok().put("list", list);
        }
        case "GetCANewslistService": {
            String classId = req.optString("newsclassid"), topicId = req.optString("topicid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject n : news) {
                boolean in = !topicId.isEmpty() ? topicId.equals(n.optString("intopic"))
                        : n.has("newsclassid") && (classId.isEmpty() || classId.equals(n.optString("newsclassid")));
                if (in) found.add(newsOut(n, base));
            }
            return page(found, req, "news");
        }
        case "GetCARelativeNewslistService": {
            JSONArray list = new JSONArray();
            for (JSONObject r : related) {
                JSONObject other = r.getInt("newsid") == req.optInt("newsid") ? findNews(r.getInt("relativenewsid")) : null;
                if (other != null) // the related news item, plus the NRelativenewsBean fields (Id, newsid, relativenewsid)
                    list.put(newsOut(other, base).put("Id", r.getInt("id")).put("newsid", r.getInt("newsid"))
                            .put("relativenewsid", r.getInt("relativenewsid")));
            }
            return ok().put("list", list);
        }
        case "GetCACommentService": {
            if (findNews(req.optInt("newsid")) == null) return refuse("no such news");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : comments)
                if (c.getInt("newsid") == req.optInt("newsid"))
                    found.add(new JSONObject().put("name", c.getString("name"))
                            .put("createtime", c.getString("createtime")).put("content", c.getString("content")));
            return page(found, req, "comments");
        }
        case "AddCACommentService": {
            JSONObject n = findNews(req.optInt("newsid")), user = findUser(req.optInt("userid", -1));
            String content = req.optString("content").trim();
            if (user == null) return refuse("please login first");
            if (n == null) return refuse("no such news");
            if (content.isEmpty()) return refuse("comment content can not be empty");
            String name = req.optString("name").isEmpty() ? user.getString("username") : req.optString("name");
            comments.add(0, new JSONObject().put("newsid", n.getInt("id")).put("name", name).put("content", content)
                    .put("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            return ok().put("commentnum", commentCount(n.getInt("id")));
        }
        case "AddCASupportService": {
            JSONObject n = findNews(req.optInt("newsid")), user = findUser(req.optInt("userid", -1));
            if (user == null) return refuse("please login first");
            if (n == null) return refuse("no such news");
            if (!supports.add(user.getInt("id") + "/" + n.getInt("id"))) return refuse("you have already supported this news");
            n.put("supportnum", n.optInt("supportnum") + 1);
            return ok().put("supportnum", n.getInt("supportnum"));
        }
        case "CALoginService": {
            JSONObject user = findUser(req.optString("username"));
            if (user == null) return refuse("user name does not exist");
            if (!user.getString("password").equals(req.optString("password"))) return refuse("wrong password");
            return userOut(user);
        }
        case "CARegisterService": {
            String name = req.optString("username").trim(), password = req.optString("password");
            if (name.isEmpty() || password.isEmpty()) return refuse("user name and password are required");
            if (findUser(name) != null) return refuse("user name already exists");
            int id = 0;
            for (JSONObject u : users) id = Math.max(id, u.getInt("id"));
            users.add(new JSONObject().put("id", id + 1).put("username", name).put("password", password)
                    .put("nickname", name).put("sex", 1).put("point", 0).put("level", 1));
            return ok().put("userid", id + 1);
        }
        case "UpdateCAUserInfoService": {
            JSONObject user = findUser(req.optInt("userid", -1));
            if (user == null) return refuse("please login first");
            String email = req.optString("email");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return refuse("email address is not valid");
            String password = req.optString("password");
            if (!password.isEmpty() && (password.length() < 6 || password.length() > 20)) return refuse("password must have 6 to 20 characters");
            if (password.isEmpty()) req.remove("password");
            for (String key : new String[] {"password", "nickname", "realname", "email", "birthday", "phonenum",
                    "address", "street", "facepicurl", "qq", "sina", "location", "coordinate"})
                if (req.has(key)) user.put(key, req.optString(key));
            if (req.has("sex")) user.put("sex", req.optInt("sex", 1));
            return userOut(user);
        }
        case "GetUserPasswordService": {
            JSONObject user = findUser(req.optString("username"));
            if (user == null || !user.optString("email").equalsIgnoreCase(req.optString("email").trim()))
                return refuse("user name and email do not match");
            return ok().put("message", "the password has been sent to " + user.getString("email"));
        }
        case "GetDGUpdateInfoService":
            return withUrls(ok().put("versionCode", update.getInt("versionCode")).put("versionName", update.getString("versionName"))
                    .put("url", update.getString("url")).put("updateMessage", update.getString("updateMessage")), base, "url");
        case "GetDGPushServerinfoService":
            return ok().put("host", push.getString("host")).put("port", push.getInt("port")).put("domain", push.getString("domain"));
        case "AddDGAndroidtokenService":
            if (req.optString("token").isEmpty()) return refuse("token is required");
            tokens.put(req.optString("token"), req.optInt("userid", 0));
            return ok();
        default:
            return null;
        }
    }

    /** One page of a list: pageindex (from 1) and pagesize; refused past the last page. */
    private static JSONObject page(List<JSONObject> all, JSONObject req, String what) throws JSONException {
        int index = Math.max(1, req.optInt("pageindex", 1)), size = Math.max(1, req.optInt("pagesize", 8));
        int from = (index - 1) * size;
        if (index > 1 && from >= all.size()) return refuse("no more " + what);
        return ok().put("list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))))
                .put("allcount", all.size());
    }

    /** A news item as the app's NNewsBean reads it: counts as numbers, the rest as strings, URLs absolute. */
    private JSONObject newsOut(JSONObject n, String base) throws JSONException {
        JSONObject o = new JSONObject().put("id", n.getInt("id")).put("newstitle", n.getString("newstitle"))
                .put("listpicurl", n.optString("listpicurl")).put("videotime", n.optString("videotime"))
                .put("newsvideourl", n.optString("newsvideourl"))
                .put("commentnum", commentCount(n.getInt("id"))).put("supportnum", n.optInt("supportnum"));
        if (!n.optString("topicid").isEmpty()) o.put("topicid", n.optString("topicid")); // only topic items have one
        return withUrls(o, base, "listpicurl", "newsvideourl");
    }

    private static JSONObject userOut(JSONObject user) throws JSONException {
        JSONObject o = new JSONObject(user.toString()).put("result", "1");
        return o.put("userid", user.getInt("id"));
    }

    private static JSONObject withUrls(JSONObject o, String base, String... keys) throws JSONException {
        for (String k : keys)
            if (!o.optString(k).isEmpty() && !o.optString(k).contains("://")) o.put(k, base + o.getString(k));
        return o;
    }

    private int commentCount(int newsId) throws JSONException {
        int count = 0;
        for (JSONObject c : comments) if (c.getInt("newsid") == newsId) count++;
        return count;
    }

    private JSONObject findNews(int id) throws JSONException {
        for (JSONObject n : news) if (n.getInt("id") == id) return n;
        return null;
    }

    private JSONObject findUser(int id) throws JSONException {
        for (JSONObject u : users) if (u.getInt("id") == id) return u;
        return null;
    }

    private JSONObject findUser(String name) throws JSONException {
        for (JSONObject u : users) if (u.getString("username").equalsIgnoreCase(name.trim())) return u;
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", "1");
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("result", "2").put("message", message);
    }

    private static List<JSONObject> list(JSONObject data, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** Pictures (*.png) are drawn here, one colour per name; the apk and videos are placeholder bytes. */
    private static void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(140, 80, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
            g.fillRect(0, 0, 140, 80);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (name.endsWith(".apk") || name.endsWith(".mp4")) {
            byte[] bytes = new byte[4096];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + name.length());
            send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", bytes);
        } else {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}

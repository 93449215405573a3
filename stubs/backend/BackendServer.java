/*
 * Stand-in for the app's backend HTTP API (v3, v4, WAP pages, update download), for this build only.
 * Keeps its state in memory, seeded from the class path resource /backend/seed.json, and listens on
 * 127.0.0.1. It serves /api/v4/<path>/<method>, /api/v3/..., /wap/..., images (/img/..., uploaded
 * /files/...), /media/... and the update file (/download/...). The verification codes it would text
 * are written to System.out as "SMS to <mobile>: <code>".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BackendServer {

    private static final String APP_KEY = "galvatro_android_user";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** 1x1 PNG served for every /img/... path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final byte[] MEDIA = "galvatro stand-in video\n".getBytes(StandardCharsets.UTF_8);
    private static final int PAGE = 10;

    private final HttpServer server;
    private ServerSocket front;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final List<Category> categories;
    private final List<Fan> fans;
    private final List<Collect> collects;
    private final List<Comment> comments;
    private final List<Talk> talks;
    private final List<Act> activities;
    private final List<Msg> messages;
    private final List<Version> versions;
    private final List<String> feedbacks = new ArrayList<>();
    private final Map<String, Integer> apiTokens = new HashMap<>();
    private final Map<String, String> loginTokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId;
    /** http://host:port of the request being handled (from its Host header). */
    private String base;

    private BackendServer(HttpServer server, ExecutorService executor, Seed seed) {
        this.server = server;
        this.executor = executor;
        int max = 10000;
        for (User u : seed.users) {
            u.pwdMd5 = u.password == null ? null : md5(u.password);
            u.password = null;
            users.put(u.userId, u);
            max = Math.max(max, u.userId);
        }
        for (Video v : seed.videos) {
            if (v.previewImg == null) v.previewImg = "/img/replay-" + v.id + ".png";
            if (v.videoUrl == null) v.videoUrl = "/media/replay-" + v.id + ".mp4";
            videos.put(v.id, v);
            max = Math.max(max, v.id);
        }
        categories = seed.categories;
        fans = seed.fans;
        collects = seed.collects;
        comments = seed.comments;
        talks = seed.talks;
        activities = seed.activities;
        messages = seed.messages;
        versions = seed.versions;
        for (Fan f : fans) max = Math.max(max, f.id);
        for (Collect c : collects) max = Math.max(max, c.id);
        for (Comment c : comments) max = Math.max(max, c.id);
        for (Talk t : talks) max = Math.max(max, t.id);
        for (Msg m : messages) max = Math.max(max, m.id);
        nextId = max + 1;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns once it listens. */
    public static BackendServer start(int port) {
        try {
            Seed seed;
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) throw new IllegalStateException("/backend/seed.json is not on the class path");
                seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            }
            ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            });
            BackendServer backend = new BackendServer(server, executor, seed);
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            backend.front = front;
            executor.execute(() -> serveFront(front, server.getAddress().getPort(), executor));
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "texted" to this mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("galvatro.port", 7080);
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /**
     * The JDK server answers 400 to a request line that java.net.URI refuses, such as the raw braces of the
     * v4 "data" JSON, which OkHttp 3.4 leaves unescaped (the servers of the app's time took them). Clients
     * therefore talk to this front: it escapes such characters in the request line, has each connection closed
     * after one reply (on both sides), and passes every other byte through unchanged.
     */
    private static void serveFront(ServerSocket front, int serverPort, ExecutorService executor) {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> relay(client, serverPort, executor));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    private static void relay(Socket client, int serverPort, ExecutorService executor) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getByName("127.0.0.1"), serverPort)) {
            InputStream in = c.getInputStream();
            String[] lines = head(in);
            StringBuilder line = new StringBuilder();
            for (char ch : lines[0].toCharArray()) {
                if (ch >= 0x20 && ch < 0x7f && "\"<>\\^`{|}".indexOf(ch) < 0) line.append(ch);
                else line.append(String.format("%%%02X", (int) ch));
            }
            lines[0] = line.toString();
            OutputStream toServer = s.getOutputStream();
            closing(lines, toServer);
            executor.execute(() -> {
                try {
                    pipe(in, toServer);
                } catch (IOException ignored) {
                    // the exchange is over
                }
            });
            InputStream fromServer = s.getInputStream();
            closing(head(fromServer), c.getOutputStream());
            pipe(fromServer, c.getOutputStream());
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        }
    }

    /** The lines of a request or response head, read up to and including its blank line. */
    private static String[] head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b, tail = 0; tail != 0x0d0a0d0a && (b = in.read()) >= 0; tail = tail << 8 | b) head.write(b);
        String[] lines = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).split("\r\n");
        if (lines[0].isEmpty()) throw new IOException("no head");
        return lines;
    }

    /** Writes a head with "Connection: close" in place of any Connection header. */
    private static void closing(String[] lines, OutputStream out) throws IOException {
        StringBuilder b = new StringBuilder(lines[0]).append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].regionMatches(true, 0, "Connection:", 0, 11)) b.append(lines[i]).append("\r\n");
        }
        out.write(b.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private void handle(HttpExchange ex) {
        try {
            synchronized (this) {
                dispatch(ex);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the reply had already started
            }
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        System.out.println(method + " " + path);
        if (path.startsWith("/api/v4/")) {
            json(ex, call(() -> v4(method, path.substring(8), query, body)));
        } else if (path.startsWith("/api/v3/")) {
            json(ex, call(() -> v3(method, segments(path.substring(8)), query, body)));
        } else if (path.startsWith("/wap/")) {
            wap(ex, segments(path.substring(5)), P.ofQuery(query, false));
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", PNG);
        } else if (path.startsWith("/files/") && files.containsKey(path)) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path));
        } else if (path.startsWith("/media/")) {
            // Every /media/ path gets the same few bytes of plain text, whatever replay it names,
            // labelled video/mp4. A real video backend serves the recorded or live stream itself,
            // so a player given this URL receives something it cannot decode as video.
            send(ex, 200, "video/mp4", MEDIA);
        } else if (path.startsWith("/download/") && version(path.substring(10)) != null) {
            download(ex, version(path.substring(10)));
        } else {
            json(ex, new Reply(false, null).reason("unknown request"));
        }
    }

    private interface Call {
        Reply run();
    }

    private Reply call(Call c) {
        try {
            return c.run();
        } catch (Fail f) {
            return new Reply(false, f.data).reason(f.getMessage());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void json(HttpExchange ex, Reply r) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("state", r.state);
        env.put("reason", r.reason);
        env.put("count", r.count);
        env.put("data", r.data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex, Version v) throws IOException {
        // The "update package" is one line of text naming the version, though it is sent as an
        // Android package archive. A real update download delivers an installable package, so only
        // the fetch itself, including the Range handling below, can be exercised against this
        // stub, not installing what it returns.
        byte[] bytes = ("stand-in update package for " + v.app + " " + v.appVersion + " (versionCode " + v.versionCode + ")\n")
                .getBytes(StandardCharsets.UTF_8);
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "application/vnd.android.package-archive", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(bytes, from, bytes.length));
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", bytes);
    }

    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/", -1)) out.add(decode(s, true));
        // keep inner empty segments (an empty value), drop the ones a leading or trailing slash makes
        if (!out.isEmpty() && out.get(0).isEmpty()) out.remove(0);
        if (!out.isEmpty() && out.get(out.size() - 1).isEmpty()) out.remove(out.size() - 1);
        return out;
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ v4 (Retrofit)

    private Reply v4(String method, String rest, String query, String body) {
        while (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
        P p;
        if ("GET".equals(method) || "DELETE".equals(method)) {
            P q = P.ofQuery(query, false);
            p = q.o.has("data") ? P.ofJson(q.str("data")) : q;
        } else {
            p = P.ofJson(body);
        }
        switch (method + " " + rest) {
            case "GET user/loginToken": return loginToken(p.str("userName"));
            case "GET user/apiToken": return apiToken(p.str("userName"), p.str("userPwd"), p.str("deviceToken"));
            case "GET user/openId": return openId(p);
            case "POST user/info": return register(p);
            case "PUT user/info": return editInfo(p);
            case "PUT user/headPicture": return headPicture(p);
            case "PUT user/password": return password(p);
            case "PUT user/forget": return forget(p);
            case "POST user/phone": return bindPhone(p, false);
            case "PUT user/phone": return bindPhone(p, true);
            case "DELETE user/user": return logout(p);
            case "GET user/icon": return starHome(p);
            case "GET user/share": return shareStar(p.integer("iconId"));
            case "GET verifyCode/picture": return captcha(p.str("mobile"));
            case "PUT verifyCode/picture": return checkCaptcha(p);
            case "GET version/info": return versionInfo(p.str("appName"));
            case "GET replay/celebIndex": return index(p, null);
            case "GET replay/celeb": return list(p, null);
            case "GET replay/channelIndex": return index(p, p.integer("categoryId"));
            case "GET replay/channel": return list(p, p.integer("categoryId"));
            case "GET replay/communication": return communication(p);
            case "GET replay/detail": return ok(detail(video(p.integer("replayId")), p.integer("userId"), true));
            case "GET replay/play": return playList(p);
            case "PUT replay/quit": return quit(p.integer("replayId"));
            case "GET replay/list": return search(p);
            case "GET replay/icon": return starReplays(p);
            case "GET replay/share": return shareVideo(p.integer("replayId"));
            case "POST replay/live": return createLive(p);
            case "PUT replay/live": return reviseLive(p);
            case "DELETE replay/live": return deleteLive(p);
            case "GET replay/iconReplay": return ownReplays(p);
            case "PUT replay/count": return countPlay(p);
            case "GET fan/state": return ok(isFan(p.integer("userId"), p.integer("iconId")) ? "1" : "0");
            case "POST fan/icon": return follow(p, true);
            case "DELETE fan/icon": return follow(p, false);
            case "GET fan/userFan": return userFans(p);
            case "POST collection/replay": return collect(p, true);
            case "DELETE collection/replay": return collect(p, false);
            case "GET collection/list": return collectionList(p);
            case "GET message/notice": return messageList(p, 1);
            case "GET message/info": return messageList(p, 2);
            case "GET message/reply": return messageList(p, 4);
            case "GET message/video": return commentList(p, p.integer("replayId"), null);
            case "POST message/video": return postComment(p, video(p.integer("replayId")), null);
            case "GET message/talk": return commentList(p, null, p.integer("talkId"));
            case "POST message/reply": return postComment(p, null, talk(p.integer("talkId")));
            case "POST message/feedBack": return feedback(p);
            case "GET talk/list": return talkList(p);
            case "GET talk/detail": return ok(talkModel(talk(p.integer("talkId"))));
            case "GET activity/info": return activityList(p);
            case "GET activity/share": return shareActivity(p.integer("activityId"));
            case "GET icon/list": return starSearch(p);
            default: throw new Fail("unknown request");
        }
    }

    // ------------------------------------------------------------------ v3 (loopj)

    private Reply v3(String method, List<String> s, String query, String body) {
        if ("GET".equals(method)) {
            // values are path segments followed by /{platform}/{language}/{timestamp}
            if (s.size() >= 3 && s.get(s.size() - 1).matches("\\d{10,}")) s = s.subList(0, s.size() - 3);
            if (at(s, 3, "user", "loginToken")) return loginToken(s.get(2));
            if (at(s, 5, "user", "apiToken")) return apiToken(s.get(3), s.get(4), s.get(2));
            if (at(s, 3, "user", "id")) return h5Star(num(s.get(2)));
            if (at(s, 3, "version", "info")) return versionInfo(s.get(2));
            if (at(s, 4, "liveReplay", "live")) return ok(legacyPage(byState(1), num(s.get(2)), num(s.get(3))));
            if (at(s, 4, "liveReplay", "preLive")) return ok(legacyPage(byState(2), num(s.get(2)), num(s.get(3))));
            if (at(s, 4, "liveReplay", "replayPage")) return ok(legacyPage(byState(3), num(s.get(2)), num(s.get(3))));
            if (at(s, 2, "liveReplay", "replayNew")) return replayNew();
            if (at(s, 5, "liveReplay", "category")) return ok(legacyPage(inCategory(num(s.get(2)), 3), num(s.get(3)), num(s.get(4))));
            if (at(s, 4, "liveReplay", "detail")) return ok(detail(video(num(s.get(2))), num(s.get(3)), true));
            if (at(s, 6, "liveReplay", "collection")) return legacyCollections(num(s.get(2)), num(s.get(3)), num(s.get(4)), num(s.get(5)));
            if (at(s, 3, "message", "count")) return messageCount(num(s.get(2)));
            if (at(s, 5, "fan", "userFan")) return legacyFans(num(s.get(2)), num(s.get(3)), num(s.get(4)));
            if (s.size() >= 4 && at(s, 4, "activity", "one") && "share".equals(s.get(2))) return h5Activity(num(s.get(3)));
            throw new Fail("unknown request");
        }
        P p = P.ofJson(body);
        if ("DELETE".equals(method)) {
            for (Map.Entry<String, JsonElement> e : P.ofQuery(query, true).o.entrySet()) p.o.add(e.getKey(), e.getValue());
        }
        String key = method + " " + String.join("/", s);
        switch (key) {
            case "POST user/openId": return openId(p);
            case "PUT liveReplay/quit": return quit(p.integer("replayId"));
            case "POST fan": return follow(p, true);
            case "DELETE fan": return follow(p, false);
            case "POST collection": return collect(p, true);
            case "DELETE collection": return collect(p, false);
            default: throw new Fail("unknown request");
        }
    }

    private static boolean at(List<String> s, int size, String a, String b) {
        return s.size() >= size && a.equals(s.get(0)) && b.equals(s.get(1));
    }

    private static Integer num(String s) {
        return P.toInt(s);
    }

    // ------------------------------------------------------------------ accounts

    private Reply loginToken(String userName) {
        User u = byName(userName);
        if (u == null || u.pwdMd5 == null) throw new Fail("用户不存在");
        String token = hex(16);
        loginTokens.put(u.userName, token);
        return ok(map("loginToken", token));
    }

    private Reply apiToken(String userName, String userPwd, String deviceToken) {
        User u = byName(userName);
        if (u == null || u.pwdMd5 == null) throw new Fail("用户不存在");
        String token = loginTokens.remove(u.userName);
        if (token == null) throw new Fail("登录令牌已失效，请重新登录");
        if (userPwd == null || !md5(APP_KEY + token + u.pwdMd5).equalsIgnoreCase(userPwd)) throw new Fail("用户名或密码错误");
        return signIn(u, deviceToken);
    }

    private Reply signIn(User u, String deviceToken) {
        if (deviceToken != null && !"null".equals(deviceToken)) u.deviceToken = deviceToken;
        String token = hex(16);
        apiTokens.put(token, u.userId);
        u.ticket = hex(8);
        u.sigCode = "sig-" + hex(12);
        return ok(userInfo(u)).reason(token).count(unread(u.userId, 0));
    }

    private Reply openId(P p) {
        String openId = p.str("openId");
        Integer type = p.integer("type");
        if (empty(openId) || type == null) throw new Fail("第三方登录信息不完整");
        User u = null;
        for (User x : users.values()) {
            if (openId.equals(x.openId) && type == x.openType) u = x;
        }
        if (u == null) {
            u = new User();
            u.userId = nextId++;
            u.userName = (type == 1 ? "qq_" : "wx_") + openId;
            u.openId = openId;
            u.openType = type;
            String nick = p.str("nickName");
            u.nickName = empty(nick) || "-100".equals(nick) ? "用户" + u.userId : nick;
            String head = p.str("headPicture");
            u.headPicture = empty(head) || "-100".equals(head) ? "/img/user-" + u.userId + ".png" : head;
            u.sex = p.integer("sex", 1);
            users.put(u.userId, u);
        }
        return signIn(u, p.str("deviceToken"));
    }

    private Reply captcha(String mobile) {
        if (empty(mobile)) throw new Fail("请输入手机号");
        return ok(newCaptcha(mobile));
    }

    private String newCaptcha(String mobile) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        captchas.put(mobile, sb.toString());
        return sb.toString();
    }

    private Reply checkCaptcha(P p) {
        String mobile = p.str("mobile");
        String code = p.str("code");
        Integer type = p.integer("type");
        if (empty(mobile)) throw new Fail("请输入手机号");
        String expected = captchas.remove(mobile);
        if (expected == null || code == null || !expected.equalsIgnoreCase(code.trim())) {
            throw new Fail("图形验证码错误", newCaptcha(mobile));
        }
        String sms = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "#" + type, sms);
        lastSms.put(mobile, sms);
        System.out.println("SMS to " + mobile + ": " + sms);
        return ok(null);
    }

    private void checkSms(String mobile, int type, String code) {
        String expected = smsCodes.get(mobile + "#" + type);
        if (expected == null || code == null || !expected.equals(code.trim())) throw new Fail("短信验证码错误");
        smsCodes.remove(mobile + "#" + type);
    }

    private Reply register(P p) {
        String phone = p.str("bindPhone");
        String pwd = p.str("userPassword");
        if (empty(phone) || empty(pwd)) throw new Fail("请输入手机号和密码");
        if (byName(phone) != null || byPhone(phone) != null) throw new Fail("该手机号已注册");
        checkSms(phone, 1, p.str("verifyCode"));
        User u = new User();
        u.userId = nextId++;
        u.userName = phone;
        u.bindPhone = phone;
        u.pwdMd5 = pwd.toLowerCase(Locale.ROOT);
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.headPicture = "/img/user-" + u.userId + ".png";
        u.sex = 1;
        u.age = 1;
        users.put(u.userId, u);
        return signIn(u, p.str("deviceToken"));
    }

    private Reply forget(P p) {
        String phone = p.str("bindPhone");
        String pwd = p.str("userPassword");
        User u = empty(phone) ? null : byPhone(phone);
        if (u == null) throw new Fail("该手机号未注册");
        if (empty(pwd)) throw new Fail("请输入新密码");
        String confirm = p.str("passwordConfirm");
        if (confirm != null && !confirm.equalsIgnoreCase(pwd)) throw new Fail("两次输入的密码不一致");
        checkSms(phone, 4, p.str("verifyCode"));
        u.pwdMd5 = pwd.toLowerCase(Locale.ROOT);
        return ok(null);
    }

    private Reply bindPhone(P p, boolean change) {
        User u = needUser(p);
        String phone = p.str("bindPhone");
        if (empty(phone)) throw new Fail("请输入手机号");
        User other = byPhone(phone);
        if ((other != null && other != u) || (byName(phone) != null && byName(phone) != u)) throw new Fail("该手机号已被绑定");
        if (change) {
            String pwd = p.str("userPassword");
            if (u.pwdMd5 != null && u.openId == null && (pwd == null || !u.pwdMd5.equalsIgnoreCase(pwd))) throw new Fail("密码错误");
        }
        checkSms(phone, change ? 3 : 2, p.str("verifyCode"));
        if (u.userName.equals(u.bindPhone)) u.userName = phone;
        u.bindPhone = phone;
        return ok(null);
    }

    private Reply password(P p) {
        User u = needUser(p);
        String old = p.str("oldPassword");
        String pwd = p.str("userPassword");
        if (u.pwdMd5 == null || old == null || !u.pwdMd5.equalsIgnoreCase(old)) throw new Fail("原密码错误");
        if (empty(pwd)) throw new Fail("请输入新密码");
        u.pwdMd5 = pwd.toLowerCase(Locale.ROOT);
        return ok(null);
    }

    private Reply editInfo(P p) {
        User u = needUser(p);
        String nick = p.str("nickName");
        if (!empty(nick)) u.nickName = nick;
        u.age = p.integer("age", u.age);
        u.sex = p.integer("sex", u.sex);
        return ok(abs(u.headPicture));
    }

    private Reply headPicture(P p) {
        User u = needUser(p);
        String path = storeImage(p.str("headPicture"), p.str("imgType"), "head-" + u.userId);
        if (path == null) throw new Fail("头像数据无效");
        u.headPicture = path;
        return ok(abs(path));
    }

    private Reply logout(P p) {
        Integer userId = p.integer("userId");
        apiTokens.values().removeIf(id -> id.equals(userId));
        User u = user(userId);
        if (u != null) u.ticket = null;
        return ok(null);
    }

    // ------------------------------------------------------------------ videos

    private Reply index(P p, Integer categoryId) {
        Integer viewer = p.integer("userId");
        List<Video> all = inCategory(categoryId, 0);
        List<Video> hot = new ArrayList<>(all);
        hot.sort(Comparator.comparingInt((Video v) -> v.playCount).reversed());
        return ok(map("hot", items(hot.subList(0, Math.min(4, hot.size())), viewer),
                "list", items(all.subList(0, Math.min(PAGE, all.size())), viewer)));
    }

    private Reply list(P p, Integer categoryId) {
        Integer lastId = p.integer("lastId");
        return ok(items(page(inCategory(categoryId, 0), x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE)),
                p.integer("userId")));
    }

    private Reply communication(P p) {
        List<Video> all = inCategory(null, 0);
        all.sort(Comparator.comparingInt((Video v) -> messageCount(v.id)).reversed());
        Integer lastId = p.integer("lastId");
        return ok(items(page(all, x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE)), p.integer("userId")));
    }

    private Reply search(P p) {
        String q = p.str("q") == null ? "" : p.str("q").trim().toLowerCase(Locale.ROOT);
        List<Video> found = new ArrayList<>();
        for (Video v : inCategory(null, 0)) {
            String star = user(v.iconId) == null ? "" : user(v.iconId).nickName;
            if (v.replayName.toLowerCase(Locale.ROOT).contains(q) || star.toLowerCase(Locale.ROOT).contains(q)) found.add(v);
        }
        Integer lastId = p.integer("lastId");
        return ok(items(page(found, x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE)), p.integer("userId")));
    }

    private Reply starReplays(P p) {
        star(p.integer("iconId"));
        Integer lastId = p.integer("lastId");
        return ok(items(page(byStar(p.integer("iconId")), x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE)),
                p.integer("userId")));
    }

    private Reply ownReplays(P p) {
        User u = needUser(p);
        Integer lastId = p.integer("collectId");
        List<Video> own = page(byStar(u.userId), x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE));
        List<Map<String, Object>> out = items(own, u.userId);
        for (int i = 0; i < out.size(); i++) {
            // CelebItem as ReviseVideoActivity reads it: tags, and the start time as "MM-dd AM|PM hh:mm"
            out.get(i).put("collectId", own.get(i).id);
            out.get(i).put("tags", own.get(i).tags == null ? "" : own.get(i).tags);
            out.get(i).put("startTime", new SimpleDateFormat("MM-dd a hh:mm", Locale.US).format(new Date(own.get(i).startTime)));
        }
        return ok(out);
    }

    private Reply playList(P p) {
        Video first = video(p.integer("replayId"));
        Integer viewer = p.integer("userId");
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(detail(first, viewer, false));
        for (Video v : byStar(first.iconId)) {
            if (v != first && v.liveState == 3) out.add(detail(v, viewer, false));
        }
        return ok(out);
    }

    private Reply quit(Integer replayId) {
        Video v = video(replayId);
        if (v.liveState == 1 && v.viewerCount > 0) v.viewerCount--;
        return ok(null);
    }

    private Reply countPlay(P p) {
        Video v = video(p.integer("replayId"));
        v.playCount++;
        User u = user(p.integer("userId"));
        if (u != null) u.playCount++;
        return ok(null);
    }

    private Reply createLive(P p) {
        User u = needUser(p);
        String name = p.str("replayName");
        if (empty(name)) throw new Fail("请输入直播标题");
        Video v = new Video();
        v.id = nextId++;
        v.iconId = u.userId;
        v.replayName = name;
        v.liveState = p.integer("liveState", 1) == 2 ? 2 : 1;
        v.tags = p.str("tags");
        v.chatId = empty(p.str("chatId")) ? "group-" + v.id : p.str("chatId");
        v.startTime = v.liveState == 2 ? parseTime(p.str("startTime")) : System.currentTimeMillis();
        String img = storeImage(p.str("previewImg"), p.str("imgType"), "preview-" + v.id);
        v.previewImg = img != null ? img : "/img/replay-" + v.id + ".png";
        v.videoUrl = "/media/replay-" + v.id + ".mp4";
        videos.put(v.id, v);
        u.star = true;
        for (Fan f : fans) {
            if (f.iconId == u.userId) {
                tell(f.userId, 2, u.nickName + (v.liveState == 1 ? " 正在直播：" : " 发布了直播预告：") + v.replayName,
                        u.userId, v.id, null);
            }
        }
        return ok(detail(v, u.userId, false));
    }

    private Reply reviseLive(P p) {
        User u = needUser(p);
        Video v = video(p.integer("replayId"));
        if (v.iconId != u.userId) throw new Fail("无权修改该视频");
        if (!empty(p.str("replayName"))) v.replayName = p.str("replayName");
        if (p.str("tags") != null) v.tags = p.str("tags");
        if (p.integer("liveState") != null) v.liveState = p.integer("liveState");
        if (!empty(p.str("startTime"))) v.startTime = parseTime(p.str("startTime"));
        String img = storeImage(p.str("previewImg"), p.str("imgType"), "preview-" + v.id);
        if (img != null) v.previewImg = img;
        return ok(detail(v, u.userId, false));
    }

    private Reply deleteLive(P p) {
        User u = needUser(p);
        Video v = video(p.integer("replayId"));
        if (v.iconId != u.userId) throw new Fail("无权删除该视频");
        videos.remove(v.id);
        collects.removeIf(c -> c.replayId == v.id);
        comments.removeIf(c -> c.replayId != null && c.replayId == v.id);
        return ok(null);
    }

    private Reply replayNew() {
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Category c : categories) {
            if (c.id == 2) continue;
            List<Video> in = inCategory(c.id, 3);
            if (in.isEmpty()) continue;
            cats.add(map("id", c.id, "name", c.name, "imgUrl", abs("/img/category-" + c.id + ".png"),
                    "list", legacy(in.subList(0, Math.min(4, in.size())))));
        }
        List<Video> hot = byState(3);
        hot.sort(Comparator.comparingInt((Video v) -> v.playCount).reversed());
        return ok(map("category", cats, "hot", legacy(hot.subList(0, Math.min(4, hot.size())))));
    }

    private List<Map<String, Object>> legacyPage(List<Video> list, Integer page, Integer size) {
        return legacy(pageNo(list, page, size));
    }

    private Reply legacyCollections(Integer type, Integer page, Integer size, Integer userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Collect c : pageNo(collectionsOf(userId, type), page, size)) {
            Video v = videos.get(c.replayId);
            out.add(map("replayId", v.id, "replayName", v.replayName, "previewImg", abs(v.previewImg),
                    "liveState", v.liveState, "startTime", v.startTime));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ stars, fans, collections

    private Reply starHome(P p) {
        User s = star(p.integer("iconId"));
        Integer viewer = p.integer("userId");
        Map<String, Object> icon = map("userId", s.userId, "nickName", s.nickName, "headPicture", abs(s.headPicture),
                "backgroundImg", abs(s.backgroundImg), "personalSign", s.personalSign, "profile", s.profile,
                "fanState", isFan(viewer, s.userId) ? 1 : 0, "fanedCount", fanCount(s.userId), "shareCount", s.shareCount);
        List<Video> own = byStar(s.userId);
        return ok(map("icon", icon, "replay", items(own.subList(0, Math.min(p.integer("pageSize", PAGE), own.size())), viewer),
                "nullReplay", new LinkedHashMap<String, Object>()));
    }

    private Reply follow(P p, boolean on) {
        User u = needUser(p);
        User s = star(p.integer("iconId"));
        if (s == u) throw new Fail("不能关注自己");
        boolean already = isFan(u.userId, s.userId);
        if (on && !already) {
            Fan f = new Fan();
            f.id = nextId++;
            f.userId = u.userId;
            f.iconId = s.userId;
            fans.add(f);
        } else if (!on) {
            fans.removeIf(f -> f.userId == u.userId && f.iconId == s.userId);
        }
        // count: the star's fans now (SearchStarPopWindow shows it)
        return ok(null).count(fanCount(s.userId));
    }

    private Reply userFans(P p) {
        User u = needUser(p);
        List<Fan> mine = fansOf(u.userId);
        Integer lastId = p.integer("fanId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Fan f : page(mine, x -> lastId != null && (x.id == lastId || x.iconId == lastId), p.integer("pageSize", PAGE))) {
            out.add(starModel(users.get(f.iconId), u.userId, f));
        }
        return ok(out).count(mine.size());
    }

    private Reply legacyFans(Integer page, Integer size, Integer userId) {
        List<Fan> mine = fansOf(userId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Fan f : pageNo(mine, page, size)) out.add(starModel(users.get(f.iconId), userId, f));
        return ok(out).count(mine.size());
    }

    private Reply starSearch(P p) {
        String q = p.str("q") == null ? "" : p.str("q").trim().toLowerCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (User s : users.values()) {
            if (s.star && s.nickName.toLowerCase(Locale.ROOT).contains(q)) found.add(s);
        }
        int page = Math.max(0, p.integer("page", 0));
        Integer viewer = p.integer("userId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (User s : pageNo(found, page + 1, PAGE)) out.add(starModel(s, viewer, fanOf(viewer, s.userId)));
        return ok(out);
    }

    private Reply collect(P p, boolean on) {
        User u = needUser(p);
        Video v = video(p.integer("replayId"));
        if (on && collectOf(u.userId, v.id) == null) {
            Collect c = new Collect();
            c.id = nextId++;
            c.userId = u.userId;
            c.replayId = v.id;
            collects.add(c);
        } else if (!on) {
            collects.removeIf(c -> c.userId == u.userId && c.replayId == v.id);
        }
        return ok(null);
    }

    private Reply collectionList(P p) {
        User u = needUser(p);
        Integer lastId = p.integer("collectId");
        List<Video> out = new ArrayList<>();
        for (Collect c : page(collectionsOf(u.userId, null), x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE))) {
            out.add(videos.get(c.replayId));
        }
        return ok(items(out, u.userId));
    }

    // ------------------------------------------------------------------ messages, talks, activities

    private Reply messageList(P p, int type) {
        User u = needUser(p);
        List<Msg> mine = new ArrayList<>();
        for (Msg m : messages) {
            if (m.messageType == type && (m.userId == 0 || m.userId == u.userId)) mine.add(m);
        }
        mine.sort(Comparator.comparingInt((Msg m) -> m.id).reversed());
        Integer lastId = p.integer("lastId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Msg m : page(mine, x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE))) {
            User from = m.fromUserId == null ? null : users.get(m.fromUserId);
            Video v = m.replayId == null ? null : videos.get(m.replayId);
            out.add(map("id", m.id, "messageType", m.messageType, "message", m.message, "createTime", m.createTime,
                    "nickName", from == null ? "系统消息" : from.nickName, "headPicture", from == null ? null : abs(from.headPicture),
                    "replayId", m.replayId, "talkId", m.talkId, "iconId", m.fromUserId,
                    "previewImg", v == null ? null : abs(v.previewImg)));
        }
        for (Msg m : mine) m.readBy.add(u.userId);
        return ok(out);
    }

    private Reply messageCount(Integer userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int type : new int[]{1, 2, 4}) out.add(map("messageType", type, "count", unread(userId, type)));
        return ok(out);
    }

    private Reply commentList(P p, Integer replayId, Integer talkId) {
        if (replayId != null) video(replayId);
        else talk(talkId);
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (replayId != null ? replayId.equals(c.replayId) : talkId.equals(c.talkId)) list.add(c);
        }
        list.sort(Comparator.comparingInt((Comment c) -> c.id).reversed());
        Integer lastId = p.integer("lastId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : page(list, x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE))) out.add(commentModel(c));
        return ok(out);
    }

    private Reply postComment(P p, Video v, Talk t) {
        User u = needUser(p);
        String text = p.str("message");
        if (empty(text) || text.trim().isEmpty()) throw new Fail("请输入内容");
        Integer to = p.integer("toUserId");
        Integer messageId = p.integer("messageId");
        if ((to == null || user(to) == null) && messageId != null) {
            for (Comment c : comments) if (c.id == messageId) to = c.fromUserId;
        }
        if (to != null && user(to) == null) to = null;
        Comment c = new Comment();
        c.id = nextId++;
        c.replayId = v == null ? null : v.id;
        c.talkId = t == null ? null : t.id;
        c.fromUserId = u.userId;
        c.toUserId = to;
        c.message = text;
        c.createTime = System.currentTimeMillis();
        comments.add(c);
        int owner = v != null ? v.iconId : t.userId;
        if (to != null && to != u.userId) {
            tell(to, 4, u.nickName + " 回复了你：" + text, u.userId, c.replayId, c.talkId);
        } else if (to == null && owner != u.userId) {
            tell(owner, 4, u.nickName + (v != null ? " 评论了你的视频：" : " 评论了你的动态：") + text, u.userId, c.replayId, c.talkId);
        }
        return ok(commentModel(c));
    }

    private Reply feedback(P p) {
        User u = needUser(p);
        String text = p.str("message");
        if (empty(text) || text.trim().isEmpty()) throw new Fail("反馈内容不能为空");
        feedbacks.add(u.userId + ": " + text);
        return ok(null);
    }

    private Reply talkList(P p) {
        List<Talk> list = new ArrayList<>(talks);
        list.sort(Comparator.comparingLong((Talk t) -> t.createTime).reversed());
        Integer lastId = p.integer("lastId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Talk t : page(list, x -> lastId != null && x.id == lastId, p.integer("pageSize", PAGE))) out.add(talkModel(t));
        return ok(out);
    }

    private Reply activityList(P p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Act a : pageNo(activities, 1, p.integer("pageSize", PAGE))) {
            out.add(map("id", a.id, "activityName", a.activityName, "activityImg", abs(a.activityImg),
                    "activityUrl", base + "/wap/activity/" + a.id, "startTime", a.startTime, "endTime", a.endTime));
        }
        return ok(out);
    }

    private Reply versionInfo(String appName) {
        Version v = null;
        for (Version x : versions) if (x.appName.equals(appName)) v = x;
        if (v == null) throw new Fail("没有该应用的版本信息");
        return ok(map("versionCode", v.versionCode, "minVersion", v.minVersion, "appVersion", v.appVersion,
                "description", v.description, "downloadUrl", base + "/download/" + v.file, "app", v.app));
    }

    private Version version(String file) {
        for (Version v : versions) if (v.file.equals(file)) return v;
        return null;
    }

    // ------------------------------------------------------------------ share

    private Reply shareVideo(Integer replayId) {
        Video v = video(replayId);
        v.shareCount++;
        return ok(map("id", v.id, "title", v.replayName, "picture", abs(v.previewImg),
                "brief", users.get(v.iconId).nickName + "：" + v.replayName, "shareUrl", videoPageUrl(v.id)));
    }

    private Reply shareStar(Integer iconId) {
        User s = star(iconId);
        s.shareCount++;
        return ok(map("id", s.userId, "title", s.nickName, "picture", abs(s.headPicture),
                "brief", s.personalSign, "shareUrl", base + "/wap/icon/" + s.userId));
    }

    private Reply shareActivity(Integer activityId) {
        Act a = activity(activityId);
        return ok(map("id", a.id, "title", a.activityName, "picture", abs(a.activityImg),
                "brief", a.brief, "shareUrl", base + "/wap/activity/" + a.id));
    }

    private Reply h5Star(Integer iconId) {
        User s = star(iconId);
        s.shareCount++;
        return ok(map("title", s.nickName, "brief", s.personalSign, "url", base + "/wap/icon/" + s.userId,
                "picture", abs(s.headPicture)));
    }

    private Reply h5Activity(Integer id) {
        Act a = activity(id);
        return ok(map("title", a.activityName, "brief", a.brief, "url", base + "/wap/activity/" + a.id,
                "picture", abs(a.activityImg)));
    }

    private String videoPageUrl(int replayId) {
        return base + "/wap/video/detail?replayId=" + replayId;
    }

    // ------------------------------------------------------------------ WAP pages

    private void wap(HttpExchange ex, List<String> s, P q) throws IOException {
        Integer viewer = q.integer("userId");
        if (user(viewer) == null) viewer = null;
        StringBuilder b = new StringBuilder();
        String title;
        int status = 200;
        if (s.equals(Arrays.asList("api", "circle", "icon"))) {
            title = "明星榜";
            List<User> stars = new ArrayList<>();
            for (User u : users.values()) if (u.star) stars.add(u);
            stars.sort(Comparator.comparingInt((User u) -> fanCount(u.userId)).reversed());
            b.append("<ol>");
            for (User u : stars) {
                b.append("<li>").append(img(u.headPicture)).append(esc(u.nickName)).append(" · 粉丝 ").append(fanCount(u.userId)).append(' ')
                        .append(js("主页", "open", "icon", base + "/wap/icon/" + u.userId))
                        .append(js("分享", "share", "icon", String.valueOf(u.userId)));
                List<Video> own = byStar(u.userId);
                if (!own.isEmpty()) b.append(js("看 " + own.get(0).replayName, "play", String.valueOf(own.get(0).id)));
                b.append("</li>");
            }
            b.append("</ol>");
        } else if (s.equals(Arrays.asList("api", "circle", "talk"))) {
            title = "社区";
            List<Talk> list = new ArrayList<>(talks);
            list.sort(Comparator.comparingLong((Talk t) -> t.createTime).reversed());
            b.append("<ul>");
            for (Talk t : list) {
                b.append("<li><b>").append(esc(users.get(t.userId).nickName)).append("</b> ").append(esc(t.content)).append(' ')
                        .append(js("查看", "open", "talk", base + "/wap/circle/talk/" + t.id)).append("</li>");
            }
            b.append("</ul>");
        } else if (s.equals(Arrays.asList("api", "circle", "activity")) || s.equals(Arrays.asList("user", "activity"))) {
            boolean mine = "user".equals(s.get(0));
            title = mine ? "我的活动" : "活动";
            if (mine && viewer == null) b.append("<p>").append(js("登录后查看", "login")).append("</p>");
            b.append("<ul>");
            for (Act a : activities) {
                b.append("<li>").append(img(a.activityImg)).append("<b>").append(esc(a.activityName)).append("</b> ")
                        .append(time(a.startTime)).append(" ~ ").append(time(a.endTime)).append(' ');
                if (!mine) b.append(js("详情", "open", "activity", base + "/wap/activity/" + a.id));
                b.append(js("分享", "share", "activity", String.valueOf(a.id))).append("</li>");
            }
            b.append("</ul>");
            if (mine) b.append(js("返回首页", "toIndex")).append(js("返回", "back"));
        } else if (s.size() == 2 && "icon".equals(s.get(0)) && user(num(s.get(1))) != null && user(num(s.get(1))).star) {
            User u = user(num(s.get(1)));
            title = u.nickName;
            b.append(img(u.headPicture)).append("<h1>").append(esc(u.nickName)).append("</h1><p>").append(esc(u.personalSign))
                    .append("</p><p>").append(esc(u.profile)).append("</p><p>粉丝 ").append(fanCount(u.userId))
                    .append(viewer == null ? "" : isFan(viewer, u.userId) ? " · 已关注" : " · 未关注").append("</p><p>")
                    .append(js("分享", "share", "icon", String.valueOf(u.userId))).append(js("返回", "back"));
            if (viewer == null) b.append(js("登录", "login"));
            b.append("</p><ul>");
            for (Video v : byStar(u.userId)) {
                b.append("<li>").append(img(v.previewImg)).append(esc(v.replayName)).append(" [").append(stateName(v.liveState)).append("] ")
                        .append(js("播放", "play", String.valueOf(v.id))).append("</li>");
            }
            b.append("</ul>");
        } else if (s.size() == 3 && "circle".equals(s.get(0)) && "talk".equals(s.get(1)) && findTalk(num(s.get(2))) != null) {
            Talk t = findTalk(num(s.get(2)));
            User u = users.get(t.userId);
            title = u.nickName + " 的动态";
            b.append("<h1>").append(esc(u.nickName)).append("</h1><p>").append(esc(t.content)).append("</p><p>").append(time(t.createTime)).append("</p>");
            for (String i : t.images) b.append(img(i));
            b.append("<h2>评论</h2><ul>");
            for (Comment c : comments) {
                if (Integer.valueOf(t.id).equals(c.talkId)) {
                    b.append("<li><b>").append(esc(users.get(c.fromUserId).nickName)).append("</b>：").append(esc(c.message)).append("</li>");
                }
            }
            b.append("</ul>").append(js("返回", "back"));
        } else if (s.size() == 2 && "activity".equals(s.get(0)) && findActivity(num(s.get(1))) != null) {
            Act a = findActivity(num(s.get(1)));
            title = a.activityName;
            b.append(img(a.activityImg)).append("<h1>").append(esc(a.activityName)).append("</h1><p>").append(esc(a.brief))
                    .append("</p><p>").append(time(a.startTime)).append(" ~ ").append(time(a.endTime)).append("</p>")
                    .append(js("分享", "share", "activity", String.valueOf(a.id))).append(js("返回", "back"));
        } else if (s.equals(Arrays.asList("user", "order", "all"))) {
            title = "我的订单";
            b.append(viewer == null ? "<p>" + js("登录后查看", "login") + "</p>" : "<p>暂无订单</p>")
                    .append(js("返回首页", "toIndex")).append(js("返回", "back"));
        } else if (s.equals(Arrays.asList("video", "detailBlock")) && videos.get(q.integer("replayId")) != null) {
            Video v = videos.get(q.integer("replayId"));
            title = "抢购";
            b.append("<p>").append(esc(v.replayName)).append("：暂无抢购商品</p>").append(js("刷新", "reload"));
        } else if (s.equals(Arrays.asList("video", "detail")) && videos.get(q.integer("replayId")) != null) {
            Video v = videos.get(q.integer("replayId"));
            title = v.replayName;
            b.append(img(v.previewImg)).append("<h1>").append(esc(v.replayName)).append("</h1><p>")
                    .append(esc(users.get(v.iconId).nickName)).append(" · ").append(stateName(v.liveState)).append(" · 播放 ")
                    .append(v.playCount).append("</p>").append(js("播放", "play", String.valueOf(v.id)));
        } else {
            title = "页面不存在";
            status = 404;
            b.append("<p>页面不存在</p>").append(js("返回", "back"));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + b + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A button calling the app's JS bridge: window.Galvatro.method('arg', ...). */
    private static String js(String label, String method, String... args) {
        StringBuilder call = new StringBuilder("window.Galvatro&&window.Galvatro.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) call.append(',');
            call.append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        }
        call.append(')');
        return "<button onclick=\"" + esc(call.toString()) + "\">" + esc(label) + "</button> ";
    }

    private String img(String path) {
        return path == null ? "" : "<img src=\"" + esc(abs(path)) + "\" width=\"48\" height=\"48\" alt=\"\"> ";
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    private static String stateName(int liveState) {
        return liveState == 1 ? "直播中" : liveState == 2 ? "预告" : "回放";
    }

    // ------------------------------------------------------------------ JSON shapes

    /** userInfo as UserInfoModel reads it. */
    private Map<String, Object> userInfo(User u) {
        int collected = collectionsOf(u.userId, null).size();
        return map("userId", u.userId, "userName", u.userName, "nickName", u.nickName, "headPicture", abs(u.headPicture),
                "sex", u.sex, "age", u.age, "userArea", u.userArea, "bindPhone", u.bindPhone, "personalSign", u.personalSign,
                "sigCode", u.sigCode, "ticket", u.ticket, "playCount", u.playCount, "collectCount", collected,
                "shareCount", u.shareCount);
    }

    /** List item as AssetVideoItem, CelebItem and StarHomeItem.Replay read it. */
    private List<Map<String, Object>> items(List<Video> list, Integer viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Video v : list) {
            User s = users.get(v.iconId);
            Collect c = collectOf(viewer, v.id);
            out.add(map("replayId", v.id, "replayName", v.replayName, "previewImg", abs(v.previewImg), "videoUrl", abs(v.videoUrl),
                    "videoLength", v.videoLength, "playCount", v.playCount, "liveState", v.liveState, "iconId", v.iconId,
                    "iconName", s.nickName, "iconImg", abs(s.headPicture), "fanState", isFan(viewer, v.iconId),
                    "collectCount", collectCount(v.id), "messageCount", messageCount(v.id), "collectId", c == null ? 0 : c.id));
        }
        return out;
    }

    /** Detail as VideoInfoModel and ReplayVideoModelV4 read it; opening a video counts a play (and a viewer while live). */
    private Map<String, Object> detail(Video v, Integer viewer, boolean open) {
        if (open) {
            v.playCount++;
            if (v.liveState == 1) v.viewerCount++;
            User u = user(viewer);
            if (u != null) u.playCount++;
        }
        User s = users.get(v.iconId);
        return map("replayId", v.id, "replayName", v.replayName, "previewImg", abs(v.previewImg), "videoUrl", abs(v.videoUrl),
                "videoLength", v.videoLength, "liveState", v.liveState, "chatId", v.chatId, "anchorId", v.iconId,
                "startTime", v.startTime, "iconId", v.iconId, "iconName", s.nickName, "iconImg", abs(s.headPicture),
                "nickName", s.nickName, "headPicture", abs(s.headPicture), "playCount", v.playCount,
                "viewerCount", v.viewerCount, "count", v.viewerCount, "likeCount", v.likeCount, "likeState", 0,
                "collectState", collectOf(viewer, v.id) != null, "collectCount", collectCount(v.id),
                "fanState", isFan(viewer, v.iconId), "messageCount", messageCount(v.id), "shareCount", v.shareCount,
                "replayType", 0, "tags", v.tags);
    }

    /** LiveVideoModel / ReplayVideoModel item of the v3 lists. */
    private List<Map<String, Object>> legacy(List<Video> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Video v : list) {
            User s = users.get(v.iconId);
            out.add(map("replayId", v.id, "iconId", v.iconId, "liveState", v.liveState, "replayName", v.replayName,
                    "previewImg", abs(v.previewImg), "videoLength", v.videoLength, "startTime", v.startTime,
                    "nickName", s.nickName, "headPicture", abs(s.headPicture),
                    "count", v.liveState == 1 ? v.viewerCount : v.playCount, "replayType", 0));
        }
        return out;
    }

    private Map<String, Object> starModel(User s, Integer viewer, Fan f) {
        return map("userId", s.userId, "nickName", s.nickName, "headPicture", abs(s.headPicture),
                "fanId", f == null ? null : f.id, "fanState", isFan(viewer, s.userId) ? 1 : 0, "fanedCount", fanCount(s.userId));
    }

    private Map<String, Object> commentModel(Comment c) {
        User from = users.get(c.fromUserId);
        User to = c.toUserId == null ? null : users.get(c.toUserId);
        return map("id", c.id, "talkId", c.talkId, "replayId", c.replayId, "fromUserId", c.fromUserId, "toUserId", c.toUserId,
                "message", c.message, "fromNickName", from == null ? null : from.nickName,
                "toNickName", to == null ? null : to.nickName, "createTime", c.createTime);
    }

    private Map<String, Object> talkModel(Talk t) {
        User u = users.get(t.userId);
        int count = 0;
        for (Comment c : comments) if (Integer.valueOf(t.id).equals(c.talkId)) count++;
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String i : t.images) imgs.add(map("imgUrl", abs(i)));
        return map("id", t.id, "userId", t.userId, "nickName", u.nickName, "headPicture", abs(u.headPicture),
                "content", t.content, "createTime", t.createTime, "count", count, "list", imgs);
    }

    // ------------------------------------------------------------------ lookups

    private User user(Integer id) {
        return id == null ? null : users.get(id);
    }

    private User needUser(P p) {
        User u = user(p.integer("userId"));
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private User byName(String name) {
        if (name == null) return null;
        for (User u : users.values()) if (name.equals(u.userName)) return u;
        return byPhone(name);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.bindPhone)) return u;
        return null;
    }

    private User star(Integer id) {
        User s = user(id);
        if (s == null || !s.star) throw new Fail("明星不存在");
        return s;
    }

    private Video video(Integer id) {
        Video v = id == null ? null : videos.get(id);
        if (v == null) throw new Fail("视频不存在");
        return v;
    }

    private Talk findTalk(Integer id) {
        for (Talk t : talks) if (id != null && t.id == id) return t;
        return null;
    }

    private Talk talk(Integer id) {
        Talk t = findTalk(id);
        if (t == null) throw new Fail("动态不存在");
        return t;
    }

    private Act findActivity(Integer id) {
        for (Act a : activities) if (id != null && a.id == id) return a;
        return null;
    }

    private Act activity(Integer id) {
        Act a = findActivity(id);
        if (a == null) throw new Fail("活动不存在");
        return a;
    }

    /** Videos in display order (live, trailers, replays; newest first), optionally by category (2 = all) and state. */
    private List<Video> inCategory(Integer categoryId, int liveState) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) {
            boolean cat = categoryId == null || categoryId == 2 || categoryId.equals(v.categoryId);
            if (cat && (liveState == 0 || v.liveState == liveState)) out.add(v);
        }
        out.sort(Comparator.comparingInt((Video v) -> v.liveState).thenComparing(Comparator.comparingLong((Video v) -> v.startTime).reversed()));
        return out;
    }

    private List<Video> byState(int liveState) {
        return inCategory(null, liveState);
    }

    private List<Video> byStar(Integer iconId) {
        List<Video> out = inCategory(null, 0);
        out.removeIf(v -> !iconId.equals(v.iconId));
        return out;
    }

    private boolean isFan(Integer userId, Integer iconId) {
        return fanOf(userId, iconId) != null;
    }

    private Fan fanOf(Integer userId, Integer iconId) {
        for (Fan f : fans) if (userId != null && iconId != null && f.userId == userId && f.iconId == iconId) return f;
        return null;
    }

    private List<Fan> fansOf(Integer userId) {
        List<Fan> out = new ArrayList<>();
        for (Fan f : fans) if (userId != null && f.userId == userId && users.containsKey(f.iconId)) out.add(f);
        out.sort(Comparator.comparingInt((Fan f) -> f.id).reversed());
        return out;
    }

    private int fanCount(int iconId) {
        int n = 0;
        for (Fan f : fans) if (f.iconId == iconId) n++;
        return n;
    }

    private Collect collectOf(Integer userId, int replayId) {
        for (Collect c : collects) if (userId != null && c.userId == userId && c.replayId == replayId) return c;
        return null;
    }

    private List<Collect> collectionsOf(Integer userId, Integer liveState) {
        List<Collect> out = new ArrayList<>();
        for (Collect c : collects) {
            Video v = videos.get(c.replayId);
            if (userId != null && c.userId == userId && v != null && (liveState == null || v.liveState == liveState)) out.add(c);
        }
        out.sort(Comparator.comparingInt((Collect c) -> c.id).reversed());
        return out;
    }

    private int collectCount(int replayId) {
        int n = 0;
        for (Collect c : collects) if (c.replayId == replayId) n++;
        return n;
    }

    private int messageCount(int replayId) {
        int n = 0;
        for (Comment c : comments) if (Integer.valueOf(replayId).equals(c.replayId)) n++;
        return n;
    }

    /** Unread messages of a type (0 = all types) for a user. */
    private int unread(Integer userId, int type) {
        int n = 0;
        for (Msg m : messages) {
            if (userId != null && (type == 0 || m.messageType == type) && (m.userId == 0 || m.userId == userId)
                    && !m.readBy.contains(userId)) n++;
        }
        return n;
    }

    private void tell(int toUserId, int type, String text, Integer fromUserId, Integer replayId, Integer talkId) {
        Msg m = new Msg();
        m.id = nextId++;
        m.userId = toUserId;
        m.messageType = type;
        m.message = text;
        m.createTime = System.currentTimeMillis();
        m.fromUserId = fromUserId;
        m.replayId = replayId;
        m.talkId = talkId;
        messages.add(m);
    }

    /** Items after the one matching isLast (from the start when none does), at most size of them. */
    private static <T> List<T> page(List<T> list, Predicate<T> isLast, int size) {
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
            if (isLast.test(list.get(i))) {
                from = i + 1;
                break;
            }
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(0, size))));
    }

    /** Page number 1.. of the given size. */
    private static <T> List<T> pageNo(List<T> list, Integer page, Integer size) {
        int n = size == null || size <= 0 ? PAGE : size;
        int from = Math.min(list.size(), (Math.max(1, page == null ? 1 : page) - 1) * n);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    /** Stores a Base64 image and answers its path, or keeps a URL/path as sent; null if there is none. */
    private String storeImage(String data, String imgType, String name) {
        if (empty(data)) return null;
        if (data.startsWith("http://") || data.startsWith("https://") || data.startsWith("/img/") || data.startsWith("/files/")) return data;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String ext = imgType != null && imgType.matches("[A-Za-z0-9]{1,5}") ? imgType.toLowerCase(Locale.ROOT) : "jpg";
        String path = "/files/" + name + "-" + (nextId++) + "." + ext;
        files.put(path, bytes);
        return path;
    }

    private static long parseTime(String s) {
        if (!empty(s)) {
            for (String pattern : new String[]{"yyyy-MM-dd a hh:mm", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                for (Locale l : new Locale[]{Locale.US, Locale.CHINA}) {
                    try {
                        return new SimpleDateFormat(pattern, l).parse(s.trim()).getTime();
                    } catch (ParseException ignored) {
                        // try the next form
                    }
                }
            }
        }
        return System.currentTimeMillis();
    }

    private String abs(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Reply ok(Object data) {
        return new Reply(true, data);
    }

    // ------------------------------------------------------------------ small types

    /** Request parameters: a JSON object whose values may be strings or numbers. */
    static final class P {
        final JsonObject o;

        P(JsonObject o) {
            this.o = o;
        }

        static P ofJson(String json) {
            if (empty(json) || json.trim().isEmpty()) return new P(new JsonObject());
            try {
                JsonElement e = new JsonParser().parse(json);
                return new P(e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
            } catch (JsonParseException e) {
                throw new Fail("请求参数错误");
            }
        }

        static P ofQuery(String rawQuery, boolean plusIsSpace) {
            JsonObject o = new JsonObject();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    String k = decode(i < 0 ? pair : pair.substring(0, i), plusIsSpace);
                    o.addProperty(k, i < 0 ? "" : decode(pair.substring(i + 1), plusIsSpace));
                }
            }
            return new P(o);
        }

        String str(String k) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) {
                JsonPrimitive p = e.getAsJsonPrimitive();
                return p.isNumber() ? new BigDecimal(p.getAsString()).stripTrailingZeros().toPlainString() : p.getAsString();
            }
            return e.toString();
        }

        Integer integer(String k) {
            return toInt(str(k));
        }

        int integer(String k, int def) {
            Integer v = integer(k);
            return v == null ? def : v;
        }

        static Integer toInt(String s) {
            if (s == null) return null;
            try {
                return new BigDecimal(s.trim()).intValue();
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Object data;

        Fail(String reason) {
            this(reason, null);
        }

        Fail(String reason, Object data) {
            super(reason, null, false, false);
            this.data = data;
        }
    }

    static final class Reply {
        final boolean state;
        final Object data;
        String reason = "";
        int count;

        Reply(boolean state, Object data) {
            this.state = state;
            this.data = data;
        }

        Reply reason(String r) {
            reason = r;
            return this;
        }

        Reply count(int c) {
            count = c;
            return this;
        }
    }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Fan> fans = new ArrayList<>();
        List<Collect> collects = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Talk> talks = new ArrayList<>();
        List<Act> activities = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<Version> versions = new ArrayList<>();
    }

    static final class User {
        int userId;
        String userName;
        String password;
        String pwdMd5;
        String nickName;
        String headPicture;
        int sex;
        int age = 1;
        int userArea;
        String bindPhone;
        boolean star;
        String personalSign;
        String profile;
        String backgroundImg;
        String openId;
        int openType;
        String deviceToken;
        String ticket;
        String sigCode;
        int playCount;
        int shareCount;
    }

    static final class Category {
        int id;
        String name;
    }

    static final class Video {
        int id;
        String replayName;
        int iconId;
        int liveState;
        Integer categoryId;
        int videoLength;
        int playCount;
        int likeCount;
        int shareCount;
        int viewerCount;
        long startTime;
        String tags;
        String chatId;
        String previewImg;
        String videoUrl;
    }

    static final class Fan {
        int id;
        int userId;
        int iconId;
    }

    static final class Collect {
        int id;
        int userId;
        int replayId;
    }

    static final class Comment {
        int id;
        Integer replayId;
        Integer talkId;
        int fromUserId;
        Integer toUserId;
        String message;
        long createTime;
    }

    static final class Talk {
        int id;
        int userId;
        String content;
        long createTime;
        List<String> images = new ArrayList<>();
    }

    static final class Act {
        int id;
        String activityName;
        String activityImg;
        String brief;
        long startTime;
        long endTime;
    }

    static final class Msg {
        int id;
        /** recipient, 0 = everyone */
        int userId;
        int messageType;
        String message;
        long createTime;
        Integer fromUserId;
        Integer replayId;
        Integer talkId;
        transient Set<Integer> readBy = new HashSet<>();
    }

    static final class Version {
        String appName;
        int versionCode;
        int minVersion;
        String appVersion;
        String description;
        String app;
        String file;
    }
}

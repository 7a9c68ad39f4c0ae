/*
 * A small in-memory stand-in for the banye backend and SMS gateway.
 *
 * It serves what the app calls: the JSON API under /banye/api/<endpoint>, tiny H5 pages under
 * /banye/pages/<name>.html, uploaded and seed images under /banye/files/<name>, and the SMS gateway
 * /msg/HttpSendSM (plus /msg/last?mobile=..., the last message sent to a mobile, for tests).
 * Every answer is computed from the state kept here (users, tokens, friend applications, friends,
 * dynamics, files, SMS) and from seed.json beside this file (merchants, adverts, lotteries).
 * API replies are {"status":...,"message":"...","response":...} with HTTP 200.
 * Run alone: java -cp <classes>:<gson.jar> com.lorlatix.banye.server.BanyeServer [port]
 */
package com.lorlatix.banye.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BanyeServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SEED = "stubs/server/com/lorlatix/banye/server/seed.json";

    static class User {
        int id, age, memberLever, points, coin;
        String type, openId, mobile = "", pwd, nickName, avatar = "", horoscope = "", sign = "", pointXY = "";
        Set<Integer> friends = new LinkedHashSet<Integer>();
    }

    static class Dynamic {
        int id, userId;
        String discribe, vedioUrl, pic, createTime;
        List<String> urls = new ArrayList<String>();
    }

    static class Part {
        String filename;
        byte[] data;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject seed;
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final List<int[]> applications = new ArrayList<int[]>(); // pending {from, to}
    private final List<Dynamic> dynamics = new ArrayList<Dynamic>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001, nextDynamicId = 1, draws;

    private BanyeServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "banye-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    public static BanyeServer start(int port) throws IOException {
        return new BanyeServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        BanyeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("banye server stand-in on http://127.0.0.1:" + server.port()
                + "/ (API /banye/api/, pages /banye/pages/, SMS gateway /msg/HttpSendSM)");
    }

    private static JsonObject loadSeed() throws IOException {
        File file = new File(System.getProperty("user.dir"), SEED);
        InputStream in = file.isFile() ? new FileInputStream(file) : BanyeServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new FileNotFoundException(file.getPath());
        }
        Reader reader = new InputStreamReader(in, UTF8);
        try {
            return GSON.fromJson(reader, JsonObject.class);
        } finally {
            reader.close();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<String, String>();
            Map<String, Part> f = new LinkedHashMap<String, Part>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, f);
            } else if (body.length > 0) {
                parseForm(new String(body, UTF8), p);
            }
            if (path.startsWith("/banye/api/")) {
                JsonObject reply;
                synchronized (this) {
                    reply = api(path.substring("/banye/api/".length()), p, f);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "no such endpoint".getBytes(UTF8));
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(UTF8));
                }
            } else if (path.equals("/msg/HttpSendSM")) {
                send(ex, 200, "text/plain; charset=UTF-8", sendSms(p).getBytes(UTF8));
            } else if (path.equals("/msg/last")) {
                String last = lastSms(p.get("mobile"));
                send(ex, 200, "text/plain; charset=UTF-8", (last == null ? "" : last).getBytes(UTF8));
            } else if (path.startsWith("/banye/pages/") && path.endsWith(".html")) {
                String name = escape(path.substring("/banye/pages/".length(), path.length() - 5));
                String query = escape(ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery());
                String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + name + "</title></head>"
                        + "<body><h1>" + name + "</h1><p id=\"query\">" + query + "</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF8));
            } else if (path.startsWith("/banye/files/")) {
                byte[] data = file(path.substring("/banye/files/".length()));
                if (data == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "no such file".getBytes(UTF8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, Part> f) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] dashes = ("--" + m.group(1)).getBytes(LATIN1), delimiter = ("\r\n--" + m.group(1)).getBytes(LATIN1);
        int pos = indexOf(body, dashes, 0); // at "--boundary"
        while (pos >= 0) {
            int start = pos + dashes.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break; // "--boundary--": the end
            }
            start += 2; // the CRLF ending the delimiter line
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headEnd - start, UTF8);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (name.find()) {
                if (filename.find()) {
                    Part part = new Part();
                    part.filename = filename.group(1);
                    part.data = data;
                    f.put(name.group(1), part);
                } else {
                    p.put(name.group(1), new String(data, UTF8));
                }
            }
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(String endpoint, Map<String, String> p, Map<String, Part> f) {
        if (endpoint.equals("user/register")) return register(p);
        if (endpoint.equals("user/login")) return login(p);
        if (endpoint.equals("user/findPwd")) return findPwd(p);
        if (endpoint.equals("firstPage/advert")) return homeAdverts();
        if (endpoint.equals("mallGoods/advertList")) return advertList();
        if (endpoint.equals("store/list")) return storeList(p);
        if (endpoint.equals("user/information")) {
            User u = userById(p.get("userId"));
            if (u == null && !empty(p.get("mobile"))) u = userByMobile(p.get("mobile"));
            return u == null ? reply(400, "用户不存在", null) : reply(200, "成功", userJson(u));
        }
        String[] known = { "user/updatePwd", "user/myInformation", "user/modifyMyInformation", "user/friendApply",
                "user/newFriends", "user/friendAccept", "user/friends", "user/delFriend", "user/addSimDynamic",
                "user/addVideoDynamic", "user/dynamicList", "user/photoList", "user/vedioList", "lottery/add" };
        if (!Arrays.asList(known).contains(endpoint)) return null;
        Integer myId = p.get("token") == null ? null : tokens.get(p.get("token"));
        if (myId == null) return reply(400, "登录已失效，请重新登录", null);
        User me = users.get(myId);
        if (endpoint.equals("user/updatePwd")) {
            if (empty(p.get("pwd"))) return reply(400, "密码不能为空", null);
            me.pwd = p.get("pwd");
            return reply(200, "密码修改成功", null);
        }
        if (endpoint.equals("user/myInformation")) return reply(200, "成功", userJson(me));
        if (endpoint.equals("user/modifyMyInformation")) return modifyMyInformation(me, p, f);
        if (endpoint.equals("user/friendApply")) return friendApply(me, p);
        if (endpoint.equals("user/newFriends")) {
            JsonArray list = new JsonArray();
            for (int[] a : applications) {
                if (a[1] == me.id) list.add(userJson(users.get(a[0])));
            }
            return reply(200, "成功", list);
        }
        if (endpoint.equals("user/friendAccept")) return friendAccept(me, p);
        if (endpoint.equals("user/friends")) {
            JsonArray list = new JsonArray();
            for (int id : me.friends) list.add(userJson(users.get(id)));
            return reply(200, "成功", list);
        }
        if (endpoint.equals("user/delFriend")) {
            User friend = userById(p.get("id"));
            if (friend == null || !me.friends.contains(friend.id)) return reply(400, "对方不是您的好友", null);
            me.friends.remove(friend.id);
            friend.friends.remove(me.id);
            return reply(200, "删除成功", null);
        }
        if (endpoint.equals("user/addSimDynamic") || endpoint.equals("user/addVideoDynamic")) {
            return addDynamic(me, endpoint.equals("user/addVideoDynamic"), p, f);
        }
        if (endpoint.equals("lottery/add")) return lottery(p);
        return dynamicList(endpoint, me, p);
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile) || empty(p.get("pwd"))) return reply(400, "手机号和密码不能为空", null);
        if (userByMobile(mobile) != null) return reply(522, "该手机号已注册", null);
        User u = newUser("LOCAL", mobile, mobile, "");
        u.mobile = mobile;
        u.pwd = p.get("pwd");
        return reply(200, "注册成功", null);
    }

    private JsonObject login(Map<String, String> p) {
        String type = p.get("type"), openId = p.get("openId");
        User u = null;
        if ("LOCAL".equals(type)) {
            u = userByMobile(openId);
            if (u == null || u.pwd == null || !u.pwd.equals(p.get("pwd"))) return reply(400, "账号或密码错误", null);
        } else if ("QQ".equals(type) || "WX".equals(type) || "XLWB".equals(type)) {
            if (empty(openId)) return reply(400, "授权信息有误", null);
            for (User each : users.values()) {
                if (type.equals(each.type) && openId.equals(each.openId)) u = each;
            }
            if (u == null) {
                u = newUser(type, openId, p.get("nickName"), p.get("avatar"));
            }
        } else {
            return reply(400, "登录类型有误", null);
        }
        if (!empty(p.get("pointXY"))) u.pointXY = p.get("pointXY");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b & 0xff));
        tokens.put(token.toString(), u.id);
        String luckDrawId = "";
        for (JsonElement e : seed.getAsJsonArray("lotteries")) {
            if (luckDrawId.isEmpty() && e.getAsJsonObject().get("open").getAsBoolean()) {
                luckDrawId = e.getAsJsonObject().get("id").getAsString();
            }
        }
        JsonObject my = new JsonObject();
        my.addProperty("id", String.valueOf(u.id));
        my.addProperty("userId", String.valueOf(u.id));
        my.addProperty("nickname", u.nickName);
        my.addProperty("avatar", u.avatar);
        my.addProperty("rongToken", "rong-" + u.id);
        my.addProperty("token", token.toString());
        my.addProperty("luckDrawId", luckDrawId);
        my.addProperty("memberLevel", u.memberLever);
        return reply(200, "登录成功", my);
    }

    private JsonObject findPwd(Map<String, String> p) {
        User u = userByMobile(p.get("mobile"));
        if (u == null) return reply(400, "该手机号未注册", null);
        if (empty(p.get("pwd"))) return reply(400, "密码不能为空", null);
        u.pwd = p.get("pwd");
        return reply(200, "密码已重置", null);
    }

    private JsonObject modifyMyInformation(User me, Map<String, String> p, Map<String, Part> f) {
        byte[] avatar = f.containsKey("avatar") ? f.get("avatar").data : decodeBase64(p.get("avatar"));
        if (avatar == null && !empty(p.get("avatar"))) return reply(400, "头像格式有误", null);
        if (avatar != null) {
            String name = "avatar-" + me.id + ".jpg";
            files.put(name, avatar);
            me.avatar = base() + "/banye/files/" + name;
        }
        if (!empty(p.get("nickName"))) me.nickName = p.get("nickName");
        if (!empty(p.get("horoscope"))) me.horoscope = p.get("horoscope");
        if (p.containsKey("sign")) me.sign = p.get("sign");
        if (!empty(p.get("age"))) {
            try {
                me.age = Integer.parseInt(p.get("age").trim());
            } catch (NumberFormatException e) {
                return reply(400, "年龄有误", null);
            }
        }
        return reply(200, "修改成功", null);
    }

    private JsonObject friendApply(User me, Map<String, String> p) {
        User to = empty(p.get("mobile")) ? userById(p.get("id")) : userByMobile(p.get("mobile"));
        if (to == null) return reply(400, "用户不存在", null);
        if (to == me) return reply(400, "不能添加自己为好友", null);
        if (me.friends.contains(to.id)) return reply(400, "对方已经是您的好友", null);
        if (pending(me.id, to.id) == null) applications.add(new int[] { me.id, to.id });
        return reply(200, "好友申请已发送", null);
    }

    private JsonObject friendAccept(User me, Map<String, String> p) {
        User from = userById(p.get("id"));
        int[] application = from == null ? null : pending(from.id, me.id);
        if (application == null) return reply(400, "没有该好友申请", null);
        String state = p.get("state");
        if ("1".equals(state)) {
            me.friends.add(from.id);
            from.friends.add(me.id);
            applications.remove(pending(me.id, from.id));
        } else if (!"2".equals(state)) {
            return reply(400, "参数有误", null);
        }
        applications.remove(application);
        return reply(200, "1".equals(state) ? "已添加好友" : "已拒绝", null);
    }

    private JsonObject addDynamic(User me, boolean video, Map<String, String> p, Map<String, Part> f) {
        Dynamic d = new Dynamic();
        d.id = nextDynamicId;
        d.userId = me.id;
        d.discribe = p.get("discribe") == null ? "" : p.get("discribe");
        d.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (video) {
            Part media = f.get("media");
            if (media == null) return reply(400, "请上传视频", null);
            d.vedioUrl = store("video-" + d.id + extension(media.filename, ".mp4"), media.data);
            byte[] pic = decodeBase64(p.get("pic"));
            if (pic != null) d.pic = store("video-" + d.id + ".jpg", pic);
        } else {
            for (Map.Entry<String, Part> e : f.entrySet()) {
                if (e.getKey().startsWith("media")) {
                    String name = "dynamic-" + d.id + "-" + d.urls.size() + extension(e.getValue().filename, ".jpg");
                    d.urls.add(store(name, e.getValue().data));
                }
            }
            if (d.urls.isEmpty() && d.discribe.trim().isEmpty()) return reply(400, "内容不能为空", null);
        }
        nextDynamicId++;
        dynamics.add(d);
        return reply(200, "发表成功", null);
    }

    private JsonObject dynamicList(String endpoint, User me, Map<String, String> p) {
        User owner = empty(p.get("userId")) ? me : userById(p.get("userId"));
        if (owner == null) return reply(400, "用户不存在", null);
        int page = Math.max(1, number(p.get("page"), 1)), pageSize = number(p.get("pageSize"), 10);
        if (pageSize < 1) pageSize = 10;
        List<Dynamic> mine = new ArrayList<Dynamic>();
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            Dynamic d = dynamics.get(i);
            if (d.userId == owner.id && (endpoint.equals("user/dynamicList")
                    || (endpoint.equals("user/photoList") ? !d.urls.isEmpty() : d.vedioUrl != null))) {
                mine.add(d);
            }
        }
        int from = (page - 1) * pageSize;
        // Past the last page: dynamicList answers 242; photoList and vedioList an empty page (their caller reads 200 only).
        if (endpoint.equals("user/dynamicList") && page > 1 && from >= mine.size()) return reply(242, "已经是最后一页", new JsonArray());
        return reply(200, "成功", GSON.toJsonTree(mine.subList(Math.min(from, mine.size()),
                Math.min(from + pageSize, mine.size()))));
    }

    private JsonObject homeAdverts() {
        JsonArray carouse = new JsonArray(), advert = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("carousel")) {
            JsonObject o = new JsonObject();
            o.addProperty("carouselStoreId", id.getAsString());
            o.addProperty("carouselStorePage", base() + "/banye/files/store-" + id.getAsString() + ".png");
            carouse.add(o);
        }
        for (JsonElement id : seed.getAsJsonArray("homeAdverts")) {
            JsonObject o = new JsonObject();
            o.addProperty("advertStoreId", id.getAsString());
            o.addProperty("advertStorePage", base() + "/banye/files/store-" + id.getAsString() + ".png");
            advert.add(o);
        }
        JsonObject response = new JsonObject();
        response.add("carouse", carouse);
        response.add("advert", advert);
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("message", "成功");
        o.add("response", response);
        return o;
    }

    private JsonObject advertList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", a.get("id").getAsInt());
            o.addProperty("advertName", a.get("advertName").getAsString());
            o.addProperty("advertPic", base() + "/banye/files/advert-" + a.get("id").getAsString() + ".png");
            list.add(o);
        }
        return reply(200, "成功", list);
    }

    private JsonObject lottery(Map<String, String> p) {
        for (JsonElement e : seed.getAsJsonArray("lotteries")) {
            JsonObject lottery = e.getAsJsonObject();
            if (lottery.get("id").getAsString().equals(p.get("luckDrawId"))) {
                if (!lottery.get("open").getAsBoolean()) return reply(400, "抽奖活动已结束", null);
                JsonArray prizes = lottery.getAsJsonArray("prizes");
                return reply(200, "抽奖成功", prizes.get(draws++ % prizes.size()));
            }
        }
        return reply(400, "抽奖活动不存在", null);
    }

    private JsonObject storeList(Map<String, String> p) {
        double[] here = point(p.get("pointXY"));
        if (here == null) return reply(400, "坐标有误", null);
        double limit = Double.MAX_VALUE;
        try {
            if (!empty(p.get("distance"))) limit = Double.parseDouble(p.get("distance").trim());
        } catch (NumberFormatException e) {
            return reply(400, "距离有误", null);
        }
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            double[] at = point(s.get("pointXY").getAsString());
            double distance = Math.round(haversine(here, at) * 10) / 10.0;
            if (distance <= limit) {
                JsonObject o = new JsonObject();
                for (String key : new String[] { "id", "storeName", "storeType", "pointXY", "address" }) {
                    o.add(key, s.get(key));
                }
                o.addProperty("distance", distance);
                near.add(o);
            }
        }
        Collections.sort(near, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            }
        });
        return reply(200, "成功", GSON.toJsonTree(near));
    }

    private synchronized String sendSms(Map<String, String> p) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        if (empty(p.get("mobile"))) return time + ",101";
        for (String mobile : p.get("mobile").split(",")) {
            sms.put(mobile.trim(), p.get("msg") == null ? "" : p.get("msg"));
        }
        return time + ",0";
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject reply(int status, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (response != null) o.add("response", response);
        return o;
    }

    private User newUser(String type, String openId, String nickName, String avatar) {
        User u = new User();
        u.id = nextUserId++;
        u.type = type;
        u.openId = openId;
        u.nickName = empty(nickName) ? "用户" + u.id : nickName;
        u.avatar = avatar == null ? "" : avatar;
        users.put(u.id, u);
        return u;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!empty(mobile) && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    private User userById(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private int[] pending(int from, int to) {
        for (int[] a : applications) {
            if (a[0] == from && a[1] == to) return a;
        }
        return null;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userId", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile);
        o.addProperty("age", u.age);
        o.addProperty("horoscope", u.horoscope);
        o.addProperty("memberLever", u.memberLever);
        o.addProperty("points", u.points);
        o.addProperty("coin", u.coin);
        o.addProperty("sign", u.sign);
        return o;
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    private String store(String name, byte[] data) {
        files.put(name, data);
        return base() + "/banye/files/" + name;
    }

    /** An uploaded file, or a generated PNG for a seed store or advert (store-<id>.png, advert-<id>.png). */
    private synchronized byte[] file(String name) throws IOException {
        if (files.containsKey(name)) return files.get(name);
        Matcher m = Pattern.compile("(store|advert)-(\\d+)\\.png").matcher(name);
        if (!m.matches()) return null;
        for (JsonElement e : seed.getAsJsonArray(m.group(1) + "s")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(m.group(2))) {
                return png(96, 64, Integer.parseInt(o.get("color").getAsString().substring(1), 16));
            }
        }
        return null;
    }

    /** A plain one-colour PNG image. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(0);
            for (int x = 0; x < width; x++) {
                deflater.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(LATIN1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static byte[] decodeBase64(String s) {
        if (empty(s)) return null;
        int comma = s.startsWith("data:") ? s.indexOf(',') : -1;
        try {
            byte[] data = Base64.getMimeDecoder().decode(s.substring(comma + 1));
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String extension(String filename, String fallback) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 || filename.length() - dot > 5 ? fallback : filename.substring(dot).toLowerCase();
    }

    private static double[] point(String xy) {
        String[] parts = xy == null ? new String[0] : xy.split(",");
        try {
            return parts.length == 2 ? new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) } : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between two "lng,lat" points on the earth. */
    private static double haversine(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}

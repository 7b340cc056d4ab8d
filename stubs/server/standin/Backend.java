/*
 * STAND-IN BACKEND state and rules (see StandInServer). Not the product's server: an in-memory
 * model seeded from seed.json that does the work each endpoint names (accounts and tokens, lists
 * with paging, likes, favourites, comments, follows, reports, uploads, publishing, messages,
 * points, AI chat, Global Shoot) and answers in the envelopes the app parses.
 */
package server.standin;

import com.arvin.abroads.utils.PasswordEncryptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import server.standin.StandInServer.Part;
import server.standin.StandInServer.Reply;
import server.standin.StandInServer.Req;

public class Backend {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int NOT_LOGGED_IN = 10001;
    static final int PAGE = 10;

    /** A rule that refuses the request: answered as {code, msg} with no data. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(-1, msg);
        }
    }

    private final String base;
    private final JsonObject seed;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private int seq = 100;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, String> idTokens = new HashMap<>();       // id token (the web view's user agent) -> uid
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> sites = new LinkedHashMap<>();
    final Map<String, JsonObject> docs = new LinkedHashMap<>();
    final Map<String, JsonObject> subjects = new LinkedHashMap<>();
    final Map<String, JsonObject> series = new LinkedHashMap<>();
    final Map<String, JsonObject> episodes = new LinkedHashMap<>();
    final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    final Map<String, JsonObject> services = new LinkedHashMap<>();
    final Map<String, LinkedHashMap<String, Long>> likes = new HashMap<>();     // target id -> uid -> time
    final Map<String, LinkedHashMap<String, Long>> collects = new HashMap<>();  // uid -> doc id -> time
    final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<>();   // uid -> followed uid -> time
    final Map<String, List<JsonObject>> comments = new HashMap<>();             // doc id -> comments
    final Map<String, List<JsonObject>> sysMsgs = new HashMap<>();              // uid -> messages
    final Map<String, long[]> lastRead = new HashMap<>();                       // uid -> {system, follow}
    final Map<String, List<JsonObject>> points = new HashMap<>();               // uid -> points history
    final Map<String, JsonObject> auths = new HashMap<>();                      // uid -> Global Shoot verification
    final Map<String, List<JsonObject>> photoDocs = new HashMap<>();            // uid -> Global Shoot submissions
    final Map<String, List<String>> chats = new HashMap<>();                    // chat id -> questions asked
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> evaluations = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();

    Backend(String base, JsonObject seed) {
        this.base = base;
        this.seed = seed;
        load();
        routes();
    }

    // ---------------------------------------------------------------- seed

    private void load() {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("password", asSent(s(u, "password")));
            addUser(u, time("2026-12-01 00:00:00"));
        }
        for (JsonElement e : seed.getAsJsonArray("follows"))
            follows.get(e.getAsJsonArray().get(0).getAsString()).put(e.getAsJsonArray().get(1).getAsString(), time("2026-12-02 00:00:00"));
        for (JsonElement e : seed.getAsJsonArray("sites")) sites.put(s(e, "code"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("docs")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("time", time(s(d, "pubtime")));
            docs.put(s(d, "newsId"), d);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(s(c, "docId"), s(c, "uid"), s(c, "content"), time(s(c, "time")));
        }
        for (JsonElement e : seed.getAsJsonArray("likes"))
            likesOf(e.getAsJsonArray().get(0).getAsString()).put(e.getAsJsonArray().get(1).getAsString(), time("2026-12-10 00:00:00"));
        for (JsonElement e : seed.getAsJsonArray("subjects")) subjects.put(s(e, "subjectId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("series")) {
            JsonObject sr = e.getAsJsonObject();
            series.put(s(sr, "id"), sr);
            int n = 0;
            for (JsonElement ep : sr.getAsJsonArray("episodes")) {
                JsonObject x = ep.getAsJsonObject();
                x.addProperty("number", ++n);
                x.addProperty("seriesId", s(sr, "id"));
                episodes.put(s(x, "id"), x);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) tasks.put(s(e, "taskCode"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("services")) services.put(s(e, "id"), e.getAsJsonObject());
    }

    /** The password as the app sends it: the seed holds plain text, the app sends PasswordEncryptor's output. */
    static String asSent(String plain) {
        return plain.isEmpty() ? "" : PasswordEncryptor.encrypt(plain);
    }

    private void addUser(JsonObject u, long since) {
        String uid = s(u, "uid");
        users.put(uid, u);
        follows.put(uid, new LinkedHashMap<>());
        collects.put(uid, new LinkedHashMap<>());
        points.put(uid, new ArrayList<>());
        photoDocs.put(uid, new ArrayList<>());
        lastRead.put(uid, new long[]{0, since});
        List<JsonObject> inbox = new ArrayList<>();
        sysMsgs.put(uid, inbox);
        for (JsonElement m : seed.getAsJsonArray("sysMessages"))
            inbox.add(o("sysTitle", s(m, "title"), "sysContent", s(m, "content"), "time", Math.max(since, time(s(m, "time")))));
    }

    // ---------------------------------------------------------------- dispatch

    Reply handle(Req r) {
        String p = r.path;
        if (p.startsWith("/files/")) return file(p.substring(7));
        if (p.startsWith("/h5/")) synchronized (this) { return h5(r); }
        if (p.startsWith("/logstores/") && p.endsWith("/track")) synchronized (this) { return track(r); }
        Function<Req, Object> h = routes.get(r.method + " " + p);
        if (h == null && r.method.equals("GET") && p.startsWith("/api/v1/community/subject/")) h = this::subjectDetail;
        if (h == null)
            return Reply.text(404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"no endpoint " + r.method + " " + p + "\"}");
        synchronized (this) {
            try {
                Object out = h.apply(r);
                return out instanceof Reply ? (Reply) out : Reply.json(envelope(0, "success", tree(out)));
            } catch (Fail f) {
                return Reply.json(envelope(f.code, f.getMessage(), JsonNull.INSTANCE));
            }
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", data);
        return env;
    }

    private void route(String key, Function<Req, Object> h) {
        routes.put(key, h);
    }

    private void routes() {
        String u = "/api/v1/user/", c = "/api/v1/common/", n1 = "/api/v1/news/", n2 = "/api/v2/news/",
                cm = "/api/v1/community/", gp = "/api/v1/globalPhoto/", pt = "/api/v1/points/";
        route("POST " + u + "login", this::login);
        route("POST " + u + "signup", this::signup);
        route("POST " + u + "logout", this::logout);
        route("POST " + u + "sendEmail", r -> sendCode(r.json(), "email"));
        route("POST " + u + "sendSms", r -> sendCode(r.json(), "phoneNumber"));
        route("POST " + u + "forgetPassword", this::forgetPassword);
        route("POST " + u + "thirdLogin", this::thirdLogin);
        route("POST " + u + "refreshToken", this::refreshToken);
        route("GET " + u + "getProfile", r -> userInfo(uid(r)));
        route("POST " + u + "updateProfile", this::updateProfile);
        route("POST " + u + "cancelAccount", this::cancelAccount);

        route("GET " + c + "redDot", this::redDot);
        route("GET /overseas/circle/redDot", this::portalRedDot);
        route("GET " + c + "getDocCommentList", this::commentList);
        route("POST " + c + "comment", this::comment);
        route("GET " + c + "getAccuseReason", r -> seed.getAsJsonArray("reportReasons").asList().stream()
                .map(x -> o("name", x.getAsString(), "isSelected", false)).collect(Collectors.toList()));
        route("POST " + c + "accuse", this::accuse);
        route("POST " + c + "collect", this::collect);
        route("POST " + c + "batchCancelCollect", this::batchCancelCollect);
        route("GET " + c + "getCollectList", r -> {
            String me = uid(r);
            List<String> ids = new ArrayList<>(collects.get(me).keySet());
            java.util.Collections.reverse(ids);
            return page(ids.stream().filter(docs::containsKey).map(id -> news(docs.get(id))), r.qi("page", 1), PAGE);
        });
        route("POST " + c + "like", this::like);
        route("POST " + c + "follow", this::follow);
        route("GET " + c + "getBtnShow", r -> o("isShowMiniVideo", !series.isEmpty()));
        route("GET " + c + "getFollowList", this::followList);
        route("GET " + c + "myFollowerList", r -> {
            String me = uid(r);
            if (r.qi("page", 1) <= 1) lastRead.get(me)[1] = System.currentTimeMillis();
            return page(fans(me).map(f -> personal(f, me)), r.qi("page", 1), r.qi("pageSize", 20));
        });
        route("GET " + c + "mySystermMsgList", r -> {
            String me = uid(r);
            if (r.qi("page", 1) <= 1) lastRead.get(me)[0] = System.currentTimeMillis();
            return page(newest(sysMsgs.get(me)).map(m -> o("sysTitle", s(m, "sysTitle"), "sysContent", s(m, "sysContent"),
                    "sysTime", plain(m.get("time").getAsLong()))), r.qi("page", 1), r.qi("pageSize", 10));
        });
        route("GET " + c + "getDocInteraction", r -> {
            JsonObject d = doc(r.q("docId"));
            String me = viewer(r);
            return o("likeNum", likesOf(s(d, "newsId")).size(), "isLike", likesOf(s(d, "newsId")).containsKey(me),
                    "collectNum", collectCount(s(d, "newsId")), "isCollect", me != null && collects.get(me).containsKey(s(d, "newsId")),
                    "commentCount", commentsOf(s(d, "newsId")).size());
        });
        route("GET " + c + "bloggerHomePageUserInfo", r -> personal(user(r.q("bloggerUid")), viewer(r)));
        route("GET " + c + "myHomePageUserInfo", r -> personal(uid(r), viewer(r)));
        route("POST " + c + "uploadImg", r -> {
            uid(r);
            return store(filePart(r));
        });

        route("GET " + n2 + "getNewsList", r -> page(docs(d -> s(d, "site").equals(r.q("siteId")) && s(d, "channel").equals(r.q("channelCode")))
                .map(this::news), r.qi("page", 1), PAGE));
        route("GET " + n2 + "getAIKnowNodeList", r -> {
            int level = r.qi("level", 3);
            return page(docs(d -> d.has("ai") && d.getAsJsonArray("ai").size() >= level
                    && d.getAsJsonArray("ai").get(level - 1).getAsString().equals(r.q("name"))).map(this::news), r.qi("page", 1), r.qi("pageSize", PAGE));
        });
        route("GET " + n2 + "getAIKnowWordCloud", r -> wordCloud());
        route("GET " + n1 + "getIndexNewsList", r -> page(docs(d -> s(d, "menu").equals(r.q("code"))).map(this::news), r.qi("page", 1), PAGE));
        route("GET " + n1 + "getVideoList", this::videoList);
        route("GET " + n1 + "getMoviesList", r -> page(docs(d -> s(d, "menu").equals("yingshi")).map(this::news), r.qi("page", 1), PAGE));
        route("GET " + n1 + "getSearchNewsList", this::search);
        route("GET " + n1 + "getSiteList", r -> sites.values().stream().map(this::city).collect(Collectors.toList()));
        route("GET " + n1 + "getAllSiteList", r -> sites.values().stream().map(this::city).collect(Collectors.toList()));
        route("GET " + n1 + "getAllButtons", r -> site(r.q("siteId")).get("buttons"));
        route("GET " + n1 + "getIndexAdList", r -> carousel(site(r.q("siteId"))));
        route("GET " + n1 + "getOverseasList", r -> overseasMedia());
        route("GET " + n1 + "getIndexButtonList", r -> o("button", site("home").get("buttons"), "channel", site("home").get("channel")));

        route("GET " + cm + "channelList", r -> seed.get("communityChannels"));
        route("GET " + cm + "myWorks", r -> works(uid(r), r));
        route("GET " + cm + "worksList", r -> works(user(r.q("uid")), r));
        route("GET " + cm + "getCommunityNewsList", r -> {
            String ch = r.q("channelCode"), me = viewer(r);
            return page(docs(d -> community(d) && (ch.equals("recommend") || s(d, "classify").equals(ch))).map(d -> story(d, me)), r.qi("page", 1), PAGE);
        });
        route("GET " + cm + "subjectList", r -> new ArrayList<>(subjects.values()));
        route("GET " + cm + "getFollowedNewsList", r -> {
            String me = uid(r);
            return page(docs(d -> community(d) && follows.get(me).containsKey(s(d, "author"))).map(d -> story(d, me)), r.qi("page", 1), r.qi("pageSize", PAGE));
        });
        route("POST " + cm + "appPubDynamic", this::publishDynamic);
        route("POST " + cm + "appPubNormal", this::publishNormal);
        route("GET " + cm + "recommendSubjects", r -> subjects.values().stream()
                .sorted(Comparator.comparingLong((JsonObject t) -> -docs(d -> s(d, "subject").equals(s(t, "subjectId"))).count()))
                .limit(3).map(t -> {
                    // A topic card shows the pictures of its newest posts.
                    JsonObject card = t.deepCopy();
                    card.add("imgList", tree(docs(d -> s(d, "subject").equals(s(t, "subjectId"))).map(this::cover)
                            .filter(x -> !x.isEmpty()).limit(5).collect(Collectors.toList())));
                    return card;
                }).collect(Collectors.toList()));

        route("POST " + gp + "uploadFile", this::uploadShootFile);
        route("POST " + gp + "submitUserAuth", this::submitUserAuth);
        route("GET " + gp + "getAuthStatus", r -> {
            JsonObject a = auths.get(uid(r));
            return o("status", a == null ? -2 : a.get("status").getAsInt());
        });
        route("GET " + gp + "getPhotoOptions", r -> seed.get("photoOptions"));
        route("GET " + gp + "getAuthOptions", r -> seed.get("authOptions"));
        route("POST " + gp + "submitPhotoDoc", this::submitPhotoDoc);
        route("GET " + gp + "getPhotoDocList", r -> page(newest(photoDocs.get(uid(r))), r.qi("page", 1), r.qi("pageSize", PAGE)));

        route("POST " + pt + "finishTask", this::finishTask);
        route("GET " + pt + "getPoints", r -> points.get(uid(r)).stream().mapToInt(x -> x.get("points").getAsInt()).sum());
        route("GET " + pt + "getPointsTaskList", r -> {
            String me = uid(r);
            return tasks.values().stream().map(t -> {
                int done = doneToday(me, s(t, "taskCode"));
                JsonObject x = t.deepCopy();
                x.addProperty("completedNum", done);
                x.addProperty("completed", done >= t.get("totalNum").getAsInt());
                return x;
            }).collect(Collectors.toList());
        });
        route("GET " + pt + "getAutoLoginUrl", r -> {
            String me = uid(r);
            if (r.q("dbredirect").isEmpty()) throw new Fail("缺少跳转地址");
            return base + "/h5/duiba?uid=" + me + "&credits=" + totalPoints(me) + "&redirect=" + enc(r.q("dbredirect"));
        });

        route("GET /api/v1/ai/getAIQuestionList", this::aiQuestions);
        route("POST /api/v1/ai/chat", this::chat);

        route("GET /api/v1/getServiceEvaList", r -> page(evaluations.stream().filter(e -> s(e, "serviceId").equals(r.q("serviceId"))),
                r.qi("page", 1), PAGE).get("list"));
        route("GET /api/v1/getMyServiceEvaList", r -> {
            String me = uid(r);
            return page(evaluations.stream().filter(e -> s(e, "reporterId").equals(me)), r.qi("page", 1), PAGE);
        });
        route("GET /api/v1/getServiceDetail", this::serviceDetail);
        route("POST /api/v1/evaluate", this::evaluate);
        route("GET /api/v1/miniSeries/recommendList", r -> {
            String me = viewer(r);
            return page(series.values().stream().map(sr -> miniSeries(sr, me)), r.qi("page", 1), r.qi("pageSize", 5));
        });

        route("GET /qb/api/hz/getEmbassy", r -> qiaob(embassies()));
        route("POST /qb/api/hz/getDzHzList", r -> qiaob(mediaByContinent(qiaobParams(r))));
        route("POST /qb/api/hz/hzhxList", r -> qiaob(mediaByLetter(qiaobParams(r))));
    }

    // ---------------------------------------------------------------- accounts

    private String viewer(Req r) {
        String t = r.header("authorization");
        if (t.isEmpty()) t = r.header("qbToken");
        if (t.startsWith("Bearer ")) t = t.substring(7);
        String uid = accessTokens.get(t);
        return uid != null && users.containsKey(uid) ? uid : null;
    }

    private String uid(Req r) {
        String me = viewer(r);
        if (me == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
        return me;
    }

    private JsonObject session(String uid) {
        String at = "at-" + java.util.UUID.randomUUID(), rt = "rt-" + java.util.UUID.randomUUID(), it = "id-" + java.util.UUID.randomUUID();
        accessTokens.put(at, uid);
        refreshTokens.put(rt, uid);
        idTokens.put(it, uid);
        return o("access_token", at, "id_token", it, "refresh_token", rt, "qbToken", at, "profile", profile(uid));
    }

    private JsonObject profile(String uid) {
        JsonObject u = users.get(uid);
        return o("external_id", uid, "nickname", s(u, "nickname"), "phone_number", s(u, "phone"), "picture", s(u, "photo"),
                "streetAddress", s(u, "streetAddress"), "qbNumber", uid, "company", s(u, "company"), "gender", s(u, "gender"));
    }

    private JsonObject userInfo(String uid) {
        JsonObject u = users.get(uid);
        return o("photo", s(u, "photo"), "gender", s(u, "gender"), "nickname", s(u, "nickname"),
                "streetAddress", s(u, "streetAddress"), "company", s(u, "company"));
    }

    private JsonObject findUser(String field, String value) {
        if (value.isEmpty()) return null;
        return users.values().stream().filter(x -> s(x, field).equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    private Object login(Req r) {
        JsonObject b = r.json();
        switch (s(b, "connection")) {
            case "PASSWORD": {
                JsonObject p = obj(b, "passwordPayload");
                JsonObject u = findUser("email", s(p, "email"));
                if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(s(p, "password")))
                    throw new Fail("邮箱或密码错误");
                return session(s(u, "uid"));
            }
            case "PASSCODE": {
                JsonObject p = obj(b, "passCodePayload");
                String phone = s(p, "phoneCountryCode") + s(p, "phone");
                checkCode(phone, "CHANNEL_LOGIN", s(p, "passCode"));
                JsonObject u = findUser("phone", phone);
                if (u == null) {
                    if (!obj(b, "options").has("autoRegister") || !obj(b, "options").get("autoRegister").getAsBoolean())
                        throw new Fail("该手机号未注册");
                    u = newUser("用户" + s(p, "phone").substring(Math.max(0, s(p, "phone").length() - 4)));
                    u.addProperty("phone", phone);
                }
                return session(s(u, "uid"));
            }
            default:
                throw new Fail("不支持的登录方式");
        }
    }

    private JsonObject newUser(String nickname) {
        JsonObject u = o("uid", "u" + (++seq), "email", "", "password", "", "phone", "", "nickname", nickname, "photo", "",
                "gender", "", "streetAddress", "", "company", "", "background", "");
        addUser(u, System.currentTimeMillis());
        return u;
    }

    /** The stand-in's mailbox and SMS gateway: the code it "sent" last to an address (for tests and the console). */
    public synchronized String lastCode(String address) {
        return codes.entrySet().stream().filter(e -> e.getKey().startsWith(address + "|")).map(Map.Entry::getValue)
                .reduce((a, b) -> b).orElse(null);
    }

    private Object sendCode(JsonObject b, String field) {
        String channel = s(b, "channel");
        String to = field.equals("email") ? s(b, "email") : s(b, "phoneCountryCode") + s(b, "phoneNumber");
        if (field.equals("email") ? !to.contains("@") : s(b, "phoneNumber").length() < 5) throw new Fail("格式不正确");
        JsonObject u = findUser(field.equals("email") ? "email" : "phone", to);
        if (channel.equals("CHANNEL_REGISTER") && u != null) throw new Fail("该账号已注册");
        if ((channel.equals("CHANNEL_RESET_PASSWORD") || channel.equals("CHANNEL_DELETE_ACCOUNT")) && u == null)
            throw new Fail("该账号未注册");
        if (!channel.startsWith("CHANNEL_")) throw new Fail("未知用途");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.remove(to + "|" + channel);
        codes.put(to + "|" + channel, code);
        System.out.println("[stand-in] code for " + to + " (" + channel + "): " + code);
        return "验证码已发送至 " + to;
    }

    private void checkCode(String to, String channel, String code) {
        if (code.isEmpty() || !code.equals(codes.get(to + "|" + channel))) throw new Fail("验证码错误");
        codes.remove(to + "|" + channel);
    }

    private Object signup(Req r) {
        JsonObject b = r.json(), p = obj(b, "passwordPayload");
        String email = s(p, "email");
        if (!email.contains("@") || s(p, "password").isEmpty()) throw new Fail("邮箱或密码格式不正确");
        if (findUser("email", email) != null) throw new Fail("该账号已注册");
        checkCode(email, "CHANNEL_REGISTER", s(obj(b, "options"), "emailPassCodeForInformationCompletion"));
        JsonObject u = newUser(email.substring(0, email.indexOf('@')));
        u.addProperty("email", email);
        u.addProperty("password", s(p, "password"));
        return profile(s(u, "uid"));
    }

    private Object forgetPassword(Req r) {
        JsonObject b = r.json(), p = obj(b, "emailPassCodePayload");
        if (!s(b, "verifyMethod").equals("EMAIL_PASSCODE")) throw new Fail("不支持的验证方式");
        JsonObject u = findUser("email", s(p, "email"));
        if (u == null) throw new Fail("该账号未注册");
        if (s(b, "password").isEmpty()) throw new Fail("密码不能为空");
        checkCode(s(p, "email"), "CHANNEL_RESET_PASSWORD", s(p, "passCode"));
        u.addProperty("password", s(b, "password"));
        return o("email", s(u, "email"));
    }

    /** Stand-in for the WeChat/QQ/Weibo identity check: any code or access token names one account of that platform. */
    private Object thirdLogin(Req r) {
        JsonObject b = r.json();
        String conn = s(b, "connection");
        JsonObject p = obj(b, conn + "Payload");
        String cred = p.has("code") ? s(p, "code") : s(p, "access_token");
        if (!List.of("wechat", "qq", "weibo").contains(conn) || cred.isEmpty()) throw new Fail("第三方登录失败");
        JsonObject u = findUser("identity", conn + ":" + cred);
        if (u == null) {
            u = newUser(conn + "用户");
            u.addProperty("identity", conn + ":" + cred);
        }
        return session(s(u, "uid"));
    }

    private Object refreshToken(Req r) {
        JsonObject b = r.json();
        String uid = refreshTokens.remove(s(b, "refresh_token"));
        if (!s(b, "grant_type").equals("refresh_token") || uid == null || !users.containsKey(uid))
            throw new Fail(NOT_LOGGED_IN, "登录已过期，请重新登录");
        accessTokens.values().removeIf(uid::equals);
        return session(uid);
    }

    private Object logout(Req r) {
        String token = s(r.json(), "token");
        String uid = token.isEmpty() ? uid(r) : accessTokens.get(token);
        if (uid == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
        accessTokens.values().removeIf(uid::equals);
        refreshTokens.values().removeIf(uid::equals);
        return uid;
    }

    private Object cancelAccount(Req r) {
        String me = uid(r);
        accessTokens.values().removeIf(me::equals);
        refreshTokens.values().removeIf(me::equals);
        users.remove(me);
        follows.values().forEach(m -> m.remove(me));
        likes.values().forEach(m -> m.remove(me));
        return "账号已注销";
    }

    private Object updateProfile(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        if (b.size() == 0) throw new Fail("没有要修改的内容");
        for (String k : b.keySet()) {
            if (!List.of("photo", "company", "nickname", "streetAddress", "gender").contains(k)) throw new Fail("不能修改 " + k);
            if (k.equals("nickname") && s(b, k).trim().isEmpty()) throw new Fail("昵称不能为空");
            users.get(me).addProperty(k, s(b, k));
        }
        return userInfo(me);
    }

    // ---------------------------------------------------------------- people and messages

    private String user(String uid) {
        if (!users.containsKey(uid)) throw new Fail("用户不存在");
        return uid;
    }

    private java.util.stream.Stream<String> fans(String uid) {
        return follows.entrySet().stream().filter(e -> e.getValue().containsKey(uid) && users.containsKey(e.getKey()))
                .sorted(Comparator.comparingLong(e -> -e.getValue().get(uid))).map(Map.Entry::getKey);
    }

    private JsonObject personal(String uid, String viewer) {
        JsonObject u = users.get(uid);
        Long since = viewer == null ? null : follows.get(uid).containsKey(viewer) ? follows.get(uid).get(viewer)
                : follows.get(viewer).get(uid);
        return o("uid", uid, "nickName", s(u, "nickname"), "headImg", s(u, "photo"), "background", s(u, "background"),
                "myWords", s(u, "streetAddress"), "followerNum", fans(uid).count(),
                "followedByNum", follows.get(uid).keySet().stream().filter(users::containsKey).count(),
                "followFlag", viewer != null && follows.get(viewer).containsKey(uid),
                "shareUrl", base + "/h5/user/" + uid, "followTime", since == null ? "" : plain(since));
    }

    private Object follow(Req r) {
        String me = uid(r), other = user(s(r.json(), "followedByUid"));
        if (other.equals(me)) throw new Fail("不能关注自己");
        switch (s(r.json(), "type")) {
            case "1": follows.get(me).putIfAbsent(other, System.currentTimeMillis()); break;
            case "0": follows.get(me).remove(other); break;
            default: throw new Fail("type 只能是 0 或 1");
        }
        return o("followFlag", follows.get(me).containsKey(other), "followerNum", fans(other).count());
    }

    private Object followList(Req r) {
        String who = r.q("bloggerUid").isEmpty() ? uid(r) : user(r.q("bloggerUid")), me = viewer(r);
        java.util.stream.Stream<String> ids;
        if (r.q("type").equals("1")) {
            List<String> l = new ArrayList<>(follows.get(who).keySet());
            java.util.Collections.reverse(l);
            ids = l.stream().filter(users::containsKey);
        } else if (r.q("type").equals("2")) {
            ids = fans(who);
        } else {
            throw new Fail("type 只能是 1 或 2");
        }
        return page(ids.map(x -> personal(x, me)), r.qi("page", 1), r.qi("pageSize", 20));
    }

    private void notify(String uid, String title, String content) {
        if (sysMsgs.containsKey(uid)) sysMsgs.get(uid).add(o("sysTitle", title, "sysContent", content, "time", System.currentTimeMillis()));
    }

    private Object redDot(Req r) {
        String me = uid(r);
        long[] read = lastRead.get(me);
        JsonObject sys = sysMsgs.get(me).stream().max(Comparator.comparingLong(m -> m.get("time").getAsLong())).orElse(null);
        String fan = fans(me).findFirst().orElse(null);
        Map.Entry<String, Map.Entry<String, Long>> like = null;
        for (JsonObject d : docs.values()) {
            if (!s(d, "author").equals(me)) continue;
            for (Map.Entry<String, Long> l : likesOf(s(d, "newsId")).entrySet())
                if (users.containsKey(l.getKey()) && (like == null || l.getValue() > like.getValue().getValue()))
                    like = Map.entry(s(d, "newsId"), l);
        }
        JsonObject likeDoc = like == null ? new JsonObject() : docs.get(like.getKey());
        String liker = like == null ? null : like.getValue().getKey();
        return o("sysFlag", sys != null && sys.get("time").getAsLong() > read[0],
                "followFlag", fan != null && follows.get(fan).get(me) > read[1],
                "likeFlag", like != null,
                "sysDetail", o("sysTitle", sys == null ? "" : s(sys, "sysTitle"), "sysContent", sys == null ? "" : s(sys, "sysContent"),
                        "sysTime", sys == null ? "" : plain(sys.get("time").getAsLong())),
                "followDetail", o("followUid", fan == null ? "" : fan, "followNickName", fan == null ? "" : s(users.get(fan), "nickname"),
                        "headImg", fan == null ? "" : s(users.get(fan), "photo"), "followTime", fan == null ? "" : plain(follows.get(fan).get(me))),
                "likeDetail", o("likeUid", liker == null ? "" : liker, "likeNickName", liker == null ? "" : s(users.get(liker), "nickname"),
                        "likeHeadImg", liker == null ? "" : s(users.get(liker), "photo"), "img", cover(likeDoc), "title", title(likeDoc),
                        "likeTime", like == null ? "" : plain(like.getValue().getValue())));
    }

    /** The portal's raw red-dot object (no envelope): "true"/"false" strings per area. */
    private Object portalRedDot(Req r) {
        String me = viewer(r);
        JsonObject dots = me == null ? new JsonObject() : (JsonObject) tree(redDot(r));
        boolean sys = dots.has("sysFlag") && dots.get("sysFlag").getAsBoolean();
        boolean fan = dots.has("followFlag") && dots.get("followFlag").getAsBoolean();
        return Reply.json(o("siteShow", String.valueOf(sys), "friendShow", String.valueOf(fan), "communityShow",
                String.valueOf(dots.has("likeFlag") && dots.get("likeFlag").getAsBoolean()), "xqShow", "false", "mymeetingShow", "false",
                "isShowMsRedot", String.valueOf(sys || fan), "communityheadImg", "", "friendHeadImg",
                fan ? s(obj(dots, "followDetail"), "headImg") : ""));
    }

    // ---------------------------------------------------------------- documents

    private java.util.stream.Stream<JsonObject> docs(Predicate<JsonObject> p) {
        return docs.values().stream().filter(p).sorted(Comparator.comparingLong(d -> -d.get("time").getAsLong()));
    }

    private JsonObject doc(String id) {
        JsonObject d = docs.get(id);
        if (d == null) throw new Fail("内容不存在");
        return d;
    }

    private static boolean community(JsonObject d) {
        return !d.has("menu") && !d.has("channel");
    }

    private String title(JsonObject d) {
        String t = s(d, "title");
        String c = s(d, "content").replaceAll("<[^>]*>", "");
        return !t.isEmpty() ? t : c.length() > 20 ? c.substring(0, 20) : c;
    }

    private String cover(JsonObject d) {
        if (!s(d, "img").isEmpty()) return s(d, "img");
        return d.has("imgList") && d.getAsJsonArray("imgList").size() > 0 ? d.getAsJsonArray("imgList").get(0).getAsString() : "";
    }

    private String detailUrl(JsonObject d) {
        return base + "/h5/doc/" + s(d, "newsId");
    }

    private JsonObject news(JsonObject d) {
        JsonObject a = users.getOrDefault(s(d, "author"), new JsonObject());
        return o("classify", s(d, "classify"), "newsId", s(d, "newsId"), "title", title(d), "detailUrl", detailUrl(d),
                "shareUrl", detailUrl(d), "shareImg", cover(d), "img", cover(d), "authorId", s(d, "author"),
                "authorName", s(a, "nickname"), "authorHead", s(a, "photo"), "pubtime", iso(d.get("time").getAsLong()),
                "location", s(d, "location"), "labels", d.has("labels") ? d.get("labels") : new JsonArray(), "theme", s(d, "theme"),
                "content", s(d, "content"), "description", s(d, "content"), "videoUrl", s(d, "videoUrl"),
                "width", d.has("width") ? d.get("width").getAsInt() : 0, "height", d.has("height") ? d.get("height").getAsInt() : 0,
                "isVerticalVideo", d.has("height") && d.get("height").getAsInt() > d.get("width").getAsInt());
    }

    private JsonObject video(JsonObject d, String me) {
        JsonObject x = news(d);
        String id = s(d, "newsId");
        boolean vertical = x.get("isVerticalVideo").getAsBoolean();
        return o("id", id, "title", title(d), "video", s(d, "videoUrl"), "picture", cover(d), "author", s(x, "authorName"),
                // The feed and its article sheet read pubtime with RelativeTimeFormatter, which takes the plain form.
                "authorId", s(d, "author"), "authorHead", s(x, "authorHead"), "pubtime", plain(d.get("time").getAsLong()),
                "commentCount", String.valueOf(commentsOf(id).size()), "isZan", likesOf(id).containsKey(me) ? "yes" : "no",
                "zanCount", likesOf(id).size(), "isCollected", me != null && collects.get(me).containsKey(id) ? "yes" : "no",
                "collectCount", collectCount(id), "isVerticallyVideo", vertical ? "1" : "0", "shareUrl", detailUrl(d),
                "shareImg", cover(d), "contentForDetail", s(d, "content"));
    }

    private JsonObject story(JsonObject d, String me) {
        JsonObject x = news(d);
        String id = s(d, "newsId");
        JsonObject subject = subjects.getOrDefault(s(d, "subject"), new JsonObject());
        return o("newsId", id, "classify", s(d, "classify"), "title", s(d, "title"), "content", s(d, "content"), "theme", s(d, "theme"),
                // An article shows its cover as its one picture.
                "imgList", d.has("imgList") ? d.get("imgList") : cover(d).isEmpty() ? new JsonArray() : List.of(cover(d)),
                "authorId", s(d, "author"), "authorName", s(x, "authorName"), "authorHead", s(x, "authorHead"), "location", s(d, "location"),
                "pubTime", s(x, "pubtime"), "subjectId", s(subject, "subjectId"), "subjectName", s(subject, "subjectName"),
                "isLike", likesOf(id).containsKey(me), "likeNum", likesOf(id).size(), "shareUrl", detailUrl(d), "shareImg", cover(d));
    }

    private Object works(String uid, Req r) {
        String type = r.q("type");
        return page(docs(d -> s(d, "author").equals(uid) && (type.isEmpty() || type.equals("all")
                || (type.equals("dynamic") ? List.of("dynamic", "text").contains(s(d, "classify")) : s(d, "classify").equals(type))))
                .map(this::news), r.qi("page", 1), PAGE);
    }

    private Object videoList(Req r) {
        String me = viewer(r), site = r.q("siteId"), first = r.q("docId");
        boolean movies = r.q("mark").equals("movies");
        List<JsonObject> all = docs(d -> s(d, "classify").equals("video") && !s(d, "videoUrl").isEmpty()
                && (movies ? s(d, "menu").equals("yingshi") : site.isEmpty() || site.equals("home") || s(d, "site").equals(site)))
                .collect(Collectors.toList());
        if (docs.containsKey(first)) {
            all.remove(docs.get(first));
            all.add(0, docs.get(first));
        }
        return page(all.stream().map(d -> video(d, me)), r.qi("page", 1), PAGE);
    }

    private Object search(Req r) {
        String text = r.q("content").trim(), site = r.q("siteId");
        if (text.isEmpty()) throw new Fail("请输入搜索内容");
        Set<String> words = keywords(text);
        return page(docs(d -> (site.isEmpty() || site.equals("home") || s(d, "site").equals(site))
                && ((s(d, "title") + s(d, "content")).contains(text) || !words.isEmpty() && score(d, words) >= Math.min(2, words.size())))
                .map(this::news), r.qi("page", 1), PAGE);
    }

    private List<JsonObject> wordCloud() {
        Map<String, Map<String, Set<String>>> tree = new LinkedHashMap<>();
        docs(d -> d.has("ai") && d.getAsJsonArray("ai").size() == 3).forEach(d -> {
            JsonArray ai = d.getAsJsonArray("ai");
            tree.computeIfAbsent(ai.get(0).getAsString(), k -> new LinkedHashMap<>())
                    .computeIfAbsent(ai.get(1).getAsString(), k -> new LinkedHashSet<>()).add(ai.get(2).getAsString());
        });
        List<JsonObject> out = new ArrayList<>();
        tree.forEach((first, seconds) -> out.add(o("name", first, "secondLevel", seconds.entrySet().stream()
                .map(e -> o("name", e.getKey(), "thirdLevel", e.getValue())).collect(Collectors.toList()))));
        return out;
    }

    private JsonObject site(String code) {
        JsonObject s = sites.get(code);
        if (s == null) throw new Fail("站点不存在");
        return s;
    }

    private JsonObject city(JsonObject s) {
        return o("code", s(s, "code"), "name", s(s, "name"), "img", s(s, "img"), "buttons", s.get("buttons"), "channel", s.get("channel"));
    }

    private List<JsonObject> carousel(JsonObject site) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : site.getAsJsonArray("carousel")) {
            JsonObject d = docs.get(s(e, "docId"));
            if (d == null) continue;
            String type = s(e, "type");
            out.add(o("id", s(d, "newsId"), "type", type, "title", title(d), "img", cover(d),
                    "url", type.equals("video") ? s(d, "newsId") : detailUrl(d), "desc", s(d, "content")));
        }
        return out;
    }

    private List<JsonObject> overseasMedia() {
        Map<String, List<JsonObject>> byContinent = new LinkedHashMap<>();
        for (JsonObject u : users.values()) {
            if (!u.has("media")) continue;
            JsonObject m = obj(u, "media");
            byContinent.computeIfAbsent(s(m, "continent"), k -> new ArrayList<>()).add(o("uid", s(u, "uid"), "name", s(u, "nickname"),
                    "logo", s(u, "photo"), "continent", s(m, "continent"), "summary", s(m, "summary"), "website", s(m, "website"),
                    "site", s(m, "site"), "open", true, "recommend", fans(s(u, "uid")).count() > 0, "hmrkmc", s(u, "company"),
                    "backgroundImg", s(u, "background"), "address", "", "email", "", "fax", "", "telephone", "", "order", 0));
        }
        List<JsonObject> out = new ArrayList<>();
        byContinent.forEach((k, v) -> out.add(o("dz", k, "hzList", v)));
        return out;
    }

    // ---------------------------------------------------------------- interactions

    private LinkedHashMap<String, Long> likesOf(String id) {
        return likes.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    private long collectCount(String id) {
        return collects.entrySet().stream().filter(e -> users.containsKey(e.getKey()) && e.getValue().containsKey(id)).count();
    }

    private List<JsonObject> commentsOf(String id) {
        return comments.computeIfAbsent(id, k -> new ArrayList<>());
    }

    private JsonObject addComment(String docId, String uid, String content, long time) {
        JsonObject c = o("comment_id", "c" + (++seq), "docId", docId, "uid", uid, "content", content, "time", time);
        commentsOf(docId).add(c);
        return c;
    }

    private Object like(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        String id = s(b, "docId");
        if (!docs.containsKey(id) && !episodes.containsKey(id)) throw new Fail("内容不存在");
        if (s(b, "type").equals("1")) likesOf(id).putIfAbsent(me, System.currentTimeMillis());
        else if (s(b, "type").equals("0")) likesOf(id).remove(me);
        else throw new Fail("type 只能是 0 或 1");
        return o("total", likesOf(id).size(), "isLike", likesOf(id).containsKey(me));
    }

    private Object collect(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        String id = s(b, "id");
        if (!docs.containsKey(id) && !services.containsKey(id)) throw new Fail("内容不存在");
        if (s(b, "type").equals("1")) collects.get(me).putIfAbsent(id, System.currentTimeMillis());
        else if (s(b, "type").equals("0")) collects.get(me).remove(id);
        else throw new Fail("type 只能是 0 或 1");
        return o("total", collectCount(id), "isCollect", collects.get(me).containsKey(id));
    }

    private Object batchCancelCollect(Req r) {
        String me = uid(r);
        int removed = 0;
        for (String id : s(r.json(), "ids").split(","))
            if (collects.get(me).remove(id.trim()) != null) removed++;
        if (removed == 0) throw new Fail("没有可取消的收藏");
        return String.valueOf(removed);
    }

    private Object commentList(Req r) {
        String id = r.q("docId");
        if (!docs.containsKey(id) && !episodes.containsKey(id)) throw new Fail("内容不存在");
        return page(newest(commentsOf(id)).map(c -> {
            JsonObject u = users.getOrDefault(s(c, "uid"), new JsonObject());
            return o("comment_id", s(c, "comment_id"), "uid", s(c, "uid"), "username", u.size() == 0 ? "已注销用户" : s(u, "nickname"),
                    "imgUrl", s(u, "photo"), "content", s(c, "content"), "createTime", plain(c.get("time").getAsLong()),
                    "location", s(u, "location"));
        }), r.qi("page", 1), r.qi("pageSize", 20));
    }

    /** Posts a comment; with "replyId" (a comment_id of the same document) it is a reply to that comment. */
    private Object comment(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        String id = s(b, "docId"), content = s(b, "content").trim();
        if (!docs.containsKey(id) && !episodes.containsKey(id)) throw new Fail("内容不存在");
        if (content.isEmpty()) throw new Fail("评论内容不能为空");
        if (content.length() > 200) throw new Fail("评论不能超过200字");
        if (b.has("replyId")) {
            JsonObject to = commentsOf(id).stream().filter(c -> s(c, "comment_id").equals(s(b, "replyId"))).findFirst()
                    .orElseThrow(() -> new Fail("回复的评论不存在"));
            content = "回复 @" + s(users.getOrDefault(s(to, "uid"), new JsonObject()), "nickname") + "：" + content;
            if (!s(to, "uid").equals(me)) notify(s(to, "uid"), "收到回复", s(users.get(me), "nickname") + " 回复了你：" + s(b, "content"));
        }
        JsonObject c = addComment(id, me, content, System.currentTimeMillis());
        JsonObject d = docs.get(id);
        if (d != null && !s(d, "author").equals(me))
            notify(s(d, "author"), "收到评论", s(users.get(me), "nickname") + " 评论了《" + title(d) + "》：" + content);
        return s(c, "comment_id");
    }

    private Object accuse(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        String type = s(b, "accuseType"), reason = s(b, "accuseReason"), id = s(b, "contentId");
        boolean exists;
        switch (type) {
            case "doc": exists = docs.containsKey(id) || episodes.containsKey(id) || series.containsKey(id) || subjects.containsKey(id); break;
            case "docComment": exists = comments.values().stream().flatMap(List::stream).anyMatch(c -> s(c, "comment_id").equals(id)); break;
            case "service": exists = services.containsKey(id); break;
            case "serviceComment": exists = evaluations.stream().anyMatch(e -> s(e, "id").equals(id)); break;
            default: throw new Fail("未知的举报类型");
        }
        if (!exists) throw new Fail("举报的内容不存在");
        if (!seed.getAsJsonArray("reportReasons").contains(new com.google.gson.JsonPrimitive(reason))) throw new Fail("请选择举报原因");
        reports.add(o("uid", me, "accuseType", type, "accuseReason", reason, "contentId", id, "time", System.currentTimeMillis()));
        notify(me, "举报已受理", "你举报的内容（" + reason + "）已收到，我们会尽快处理。");
        return "举报成功";
    }

    // ---------------------------------------------------------------- publishing and uploads

    private Part filePart(Req r) {
        Part p = r.parts().get("file");
        if (p == null || p.data.length == 0) throw new Fail("没有收到文件");
        return p;
    }

    private String store(Part p) {
        String name = "up" + (++seq) + "-" + p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, p.data);
        return base + "/files/" + name;
    }

    private boolean ours(String url) {
        return url.startsWith(base + "/files/") && files.containsKey(url.substring(base.length() + 7));
    }

    private JsonObject newDoc(String me, String classify, JsonObject b) {
        String siteId = s(b, "siteId").isEmpty() ? "home" : s(b, "siteId");
        JsonObject d = o("newsId", "d" + (++seq), "classify", classify, "site", siteId, "author", me,
                "time", System.currentTimeMillis(), "title", s(b, "title"), "content", s(b, "content"),
                "location", sites.containsKey(siteId) ? s(sites.get(siteId), "name") : "");
        docs.put(s(d, "newsId"), d);
        return d;
    }

    private Object publishDynamic(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        String type = s(b, "linkType");
        if (!subjects.containsKey(s(b, "subjectId"))) throw new Fail("请选择话题");
        if (type.equals("dynamic")) {
            if (!b.has("picList") || b.getAsJsonArray("picList").size() == 0) throw new Fail("请至少选择一张图片");
        } else if (type.equals("text")) {
            if (s(b, "content").trim().isEmpty()) throw new Fail("内容不能为空");
        } else {
            throw new Fail("未知的动态类型");
        }
        JsonObject d = newDoc(me, type, b);
        d.addProperty("subject", s(b, "subjectId"));
        if (b.has("picList")) d.add("imgList", b.get("picList"));
        if (b.has("theme")) d.addProperty("theme", s(b, "theme"));
        return s(d, "newsId");
    }

    private Object publishNormal(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        if (s(b, "title").trim().isEmpty() || s(b, "content").trim().isEmpty()) throw new Fail("标题和正文不能为空");
        JsonObject d = newDoc(me, "normal", b);
        d.addProperty("img", s(b, "pic"));
        return s(d, "newsId");
    }

    /** The live-player helper's watch reports (com.cydarex.playsdk), in arrival order. */
    private final List<JsonObject> watchReports = new ArrayList<>();

    /** GET /logstores/<store>/track?APIVersion=...&key=value...: the log service's web-tracking call. */
    private Reply track(Req r) {
        String store = r.path.substring("/logstores/".length(), r.path.length() - "/track".length());
        if (store.isEmpty() || r.q("APIVersion").isEmpty()) return Reply.text(400, "text/plain", "store and APIVersion required");
        JsonObject report = o("logstore", store);
        r.query.forEach(report::addProperty);
        watchReports.add(report);
        return Reply.text(200, "text/plain", "");
    }

    public synchronized List<JsonObject> watchReports() {
        return new ArrayList<>(watchReports);
    }

    private Reply file(String name) {
        byte[] b = files.get(name);
        if (b == null && name.endsWith(".png")) b = placeholder(name);
        if (b == null) return Reply.text(404, "text/plain", "no such file");
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(200, type, b);
    }

    /** A seed image that nobody uploaded: one solid square whose colour follows its name. */
    private static byte[] placeholder(String name) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Small web pages the app opens: article detail, user and topic share pages, embassy page, points mall login. */
    private Reply h5(Req r) {
        String[] p = r.path.split("/");
        String kind = p.length > 2 ? p[2] : "", id = p.length > 3 ? p[3] : "";
        String title, body;
        switch (kind) {
            case "doc": {
                JsonObject d = docs.get(id);
                if (d == null) return Reply.text(404, "text/html; charset=utf-8", "<h1>内容不存在</h1>");
                title = title(d);
                body = "<p>" + esc(s(users.getOrDefault(s(d, "author"), new JsonObject()), "nickname")) + " · " + plain(d.get("time").getAsLong())
                        + "</p><div>" + (s(d, "classify").equals("normal") ? s(d, "content") : esc(s(d, "content"))) + "</div><p>点赞 "
                        + likesOf(id).size() + " · 评论 " + commentsOf(id).size() + "</p>";
                // The app's article screen waits for the page to hand it the counts and author through its bridge.
                String ua = r.header("user-agent"), me = ua.contains("hrUserToken=") ? idTokens.get(ua.substring(ua.indexOf("hrUserToken=") + 12)) : null;
                JsonObject author = users.getOrDefault(s(d, "author"), new JsonObject());
                JsonObject data = o("commentCount", commentsOf(id).size(), "likeNum", likesOf(id).size(), "isLike", likesOf(id).containsKey(me),
                        "collectNum", collectCount(id), "isCollect", me != null && collects.get(me).containsKey(id),
                        "authorId", s(d, "author"), "authorName", s(author, "nickname"), "authorHead", s(author, "photo"));
                body += "<script>function gotoComment(){location.hash='comments'}function getCommentDataFun(){location.reload()}"
                        + "if(window.CnsBridge){CnsBridge.loadData('" + data.toString().replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c")
                        + "');CnsBridge.loadComplete()}</script>";
                break;
            }
            case "user":
            case "media":
                if (!users.containsKey(id)) return Reply.text(404, "text/html; charset=utf-8", "<h1>用户不存在</h1>");
                title = s(users.get(id), "nickname");
                body = "<p>" + esc(s(users.get(id), "streetAddress")) + "</p><ul>" + docs(d -> s(d, "author").equals(id))
                        .map(d -> "<li><a href=\"" + detailUrl(d) + "\">" + esc(title(d)) + "</a></li>").collect(Collectors.joining()) + "</ul>";
                break;
            case "subject":
                if (!subjects.containsKey(id)) return Reply.text(404, "text/html; charset=utf-8", "<h1>话题不存在</h1>");
                title = "#" + s(subjects.get(id), "subjectName") + "#";
                body = "<p>" + esc(s(subjects.get(id), "introduction")) + "</p><ul>" + docs(d -> s(d, "subject").equals(id))
                        .map(d -> "<li><a href=\"" + detailUrl(d) + "\">" + esc(title(d)) + "</a></li>").collect(Collectors.joining()) + "</ul>";
                break;
            case "embassy": {
                JsonObject e = null;
                for (JsonElement x : seed.getAsJsonArray("embassies")) if (s(x, "id").equals(r.q("id"))) e = x.getAsJsonObject();
                if (e == null) return Reply.text(404, "text/html; charset=utf-8", "<h1>机构不存在</h1>");
                title = s(e, "name");
                body = "<p>" + esc(s(e, "continent")) + "</p>";
                break;
            }
            case "duiba": {
                if (!users.containsKey(r.q("uid"))) return Reply.text(403, "text/html; charset=utf-8", "<h1>未登录</h1>");
                Reply go = Reply.text(302, "text/html; charset=utf-8", "");
                go.location = r.q("redirect");
                return go;
            }
            default:
                return Reply.text(404, "text/html; charset=utf-8", "<h1>页面不存在</h1>");
        }
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private Object subjectDetail(Req r) {
        String id = r.path.substring("/api/v1/community/subject/".length()), me = viewer(r);
        JsonObject t = subjects.get(id);
        if (t == null) throw new Fail("话题不存在");
        JsonObject pg = page(docs(d -> s(d, "subject").equals(id)).map(d -> story(d, me)), r.qi("page", 1), PAGE);
        return o("subjectName", s(t, "subjectName"), "introduction", s(t, "introduction"), "shareUrl", base + "/h5/subject/" + id,
                "shareImg", docs(d -> s(d, "subject").equals(id)).map(this::cover).filter(x -> !x.isEmpty()).findFirst().orElse(""),
                "isLastPage", pg.get("isLastPage"), "list", pg.get("list"));
    }

    // ---------------------------------------------------------------- Global Shoot

    private Object uploadShootFile(Req r) {
        uid(r);
        Map<String, Part> parts = r.parts();
        Part f = filePart(r);
        // Retrofit hands a String part to the Gson converter, so it may come as a JSON string ("photo").
        String type = parts.containsKey("type") ? parts.get("type").text().replace("\"", "").trim() : "";
        if (!type.equals("photo") && !type.equals("video")) throw new Fail("type 只能是 photo 或 video");
        String url = store(f);
        return o("fileUrl", url, "fileSize", String.valueOf(f.data.length), "originalVideoUrl", type.equals("video") ? url : "",
                "transcodeJobId", type.equals("video") ? "tj-" + (++seq) : "");
    }

    /** Verification: a complete form is accepted at once (status 1); an incomplete one is refused. */
    private Object submitUserAuth(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        int type = b.has("type") ? b.get("type").getAsInt() : -1;
        if (s(b, "name").trim().isEmpty() || s(b, "phone").trim().isEmpty()) throw new Fail("请填写姓名和电话");
        if (!b.has("area") || b.getAsJsonArray("area").size() == 0) throw new Fail("请选择地区");
        if (type == 0) {
            if (!s(b, "idCard").matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
            if (!b.has("device") || b.getAsJsonArray("device").size() == 0) throw new Fail("请选择拍摄设备");
        } else if (type == 1) {
            if (s(b, "contacts").trim().isEmpty()) throw new Fail("请填写联系人");
            if (!b.has("officialLetter") || b.getAsJsonArray("officialLetter").size() == 0) throw new Fail("请上传公函");
            for (JsonElement u : b.getAsJsonArray("officialLetter")) if (!ours(u.getAsString())) throw new Fail("公函图片未上传");
        } else {
            throw new Fail("未知的认证类型");
        }
        JsonObject a = b.deepCopy();
        a.addProperty("status", 1);
        auths.put(me, a);
        notify(me, "认证通过", "你的全球拍" + (type == 0 ? "个人" : "机构") + "认证已通过。");
        return "认证已提交";
    }

    private Object submitPhotoDoc(Req r) {
        try {
            String me = uid(r);
            JsonObject b = r.json();
            JsonObject a = auths.get(me);
            if (a == null || a.get("status").getAsInt() != 1) throw new Fail("请先完成认证");
            String title = s(b, "title").trim();
            if (title.isEmpty() || title.length() > 20) throw new Fail("标题需为1-20字");
            if (s(b, "desc").length() > 1000) throw new Fail("描述不能超过1000字");
            if (!optionCodes("photoCategories").contains(s(b, "category"))) throw new Fail("请选择分类");
            if (!s(b, "topic").isEmpty() && !optionCodes("photoTopics").contains(s(b, "topic"))) throw new Fail("专题不存在"); // the app sends "" when none is chosen
            JsonArray imgs = b.has("imgArr") ? b.getAsJsonArray("imgArr") : new JsonArray();
            JsonArray videos = b.has("videoUrlArr") ? b.getAsJsonArray("videoUrlArr") : new JsonArray();
            int n = imgs.size() + videos.size();
            if (n == 0 || !b.has("fileNum") || b.get("fileNum").getAsInt() != n) throw new Fail("文件数量不符");
            boolean allOurs = true;
            for (JsonElement e : imgs) allOurs &= ours(e.getAsString());
            for (JsonElement e : videos) allOurs &= ours(e.getAsString());
            JsonObject d = b.deepCopy();
            d.addProperty("id", "g" + (++seq));
            d.addProperty("submitTime", plain(System.currentTimeMillis()));
            d.addProperty("time", System.currentTimeMillis());
            d.addProperty("docStatus", allOurs ? "1" : "2"); // 1 under review, 2 refused: a file that was never uploaded here
            photoDocs.get(me).add(d);
            JsonObject ok = envelope(0, "success", tree(s(d, "id")));
            return Reply.json(ok);
        } catch (Fail f) {
            return Reply.json(envelope(f.code, f.getMessage(), JsonNull.INSTANCE));
        }
    }

    private Set<String> optionCodes(String list) {
        return seed.getAsJsonObject("photoOptions").getAsJsonArray(list).asList().stream().map(x -> s(x, "code")).collect(Collectors.toSet());
    }

    // ---------------------------------------------------------------- points

    private int doneToday(String uid, String task) {
        long start = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
        return (int) points.get(uid).stream().filter(x -> s(x, "taskCode").equals(task) && x.get("time").getAsLong() >= start).count();
    }

    private int totalPoints(String uid) {
        return points.get(uid).stream().mapToInt(x -> x.get("points").getAsInt()).sum();
    }

    /** Completes one step of a daily task: adds its points until the day's total is reached; answers the points gained. */
    private Object finishTask(Req r) {
        String me = uid(r), code = r.form().getOrDefault("taskCode", "");
        JsonObject t = tasks.get(code);
        if (t == null) throw new Fail("任务不存在");
        if (doneToday(me, code) >= t.get("totalNum").getAsInt()) return "0";
        points.get(me).add(o("taskCode", code, "points", t.get("points").getAsInt(), "time", System.currentTimeMillis()));
        return String.valueOf(t.get("points").getAsInt());
    }

    /** Points history of a user, newest first: {taskCode, points, time}. */
    public synchronized List<JsonObject> pointsHistory(String uid) {
        return newest(points.getOrDefault(uid, List.of())).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- AI

    private Object aiQuestions(Req r) {
        JsonObject site = site(r.q("siteId").isEmpty() ? "home" : r.q("siteId"));
        List<String> out = new ArrayList<>();
        site.getAsJsonArray("questions").forEach(q -> out.add(q.getAsString()));
        docs(d -> s(d, "site").equals(s(site, "code"))).limit(2).forEach(d -> out.add("「" + title(d) + "」讲了什么？"));
        return out;
    }

    /** Words of a question: Latin words, and for Chinese runs each two-character window. */
    static Set<String> keywords(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String run : text.split("[\\s\\p{Punct}，。？！、：；“”‘’「」《》（）]+")) {
            if (run.isEmpty()) continue;
            if (run.codePoints().allMatch(Character::isIdeographic)) {
                if (run.length() == 1) out.add(run);
                for (int i = 0; i + 2 <= run.length(); i++) out.add(run.substring(i, i + 2));
            } else if (run.length() > 1) {
                out.add(run.toLowerCase());
            }
        }
        out.removeAll(List.of("什么", "怎么", "如何", "哪里", "需要", "可以", "注意", "讲了", "的最", "吗"));
        return out;
    }

    private static long score(JsonObject d, Set<String> words) {
        String hay = (d.has("title") ? d.get("title").getAsString() : "") + " " + (d.has("labels") ? d.get("labels").toString() : "")
                + " " + (d.has("ai") ? d.get("ai").toString() : "");
        return words.stream().filter(w -> hay.toLowerCase().contains(w)).count();
    }

    private Object chat(Req r) {
        JsonObject b = r.json();
        String question = s(b, "question").trim();
        if (question.isEmpty()) throw new Fail("请输入问题");
        String chatId = s(b, "chatId");
        if (chatId.isEmpty() || !chats.containsKey(chatId)) {
            chatId = "chat" + (++seq);
            chats.put(chatId, new ArrayList<>());
        }
        List<String> asked = chats.get(chatId);
        asked.add(question);
        Set<String> words = keywords(question);
        List<JsonObject> hits = docs.values().stream().filter(d -> score(d, words) > 0)
                .sorted(Comparator.comparingLong((JsonObject d) -> -score(d, words)).thenComparingLong(d -> -d.get("time").getAsLong()))
                .limit(3).collect(Collectors.toList());
        Set<String> matched = new LinkedHashSet<>();
        hits.forEach(d -> words.stream().filter(w -> (title(d) + d.get("labels") + d.get("ai")).contains(w)).forEach(matched::add));
        StringBuilder a = new StringBuilder();
        if (hits.isEmpty()) {
            a.append("暂时没有找到与「").append(String.join("、", words)).append("」相关的内容，换个说法再问问吧。");
        } else {
            a.append("关于「").append(String.join("、", matched)).append("」，为你找到").append(hits.size()).append("篇相关内容：");
            for (int i = 0; i < hits.size(); i++)
                a.append("\n").append(i + 1).append(". 《").append(title(hits.get(i))).append("》").append(snippet(s(hits.get(i), "content")));
        }
        if (asked.size() > 1) a.append("\n（这是本次对话的第").append(asked.size()).append("个问题，上一个是：").append(asked.get(asked.size() - 2)).append("）");
        return o("answer", a.toString(), "chatId", chatId);
    }

    private static String snippet(String s) {
        s = s.replaceAll("<[^>]*>", "");
        return s.isEmpty() ? "" : "：" + (s.length() > 30 ? s.substring(0, 30) + "…" : s);
    }

    // ---------------------------------------------------------------- services (merchant evaluations), mini dramas

    private Object serviceDetail(Req r) {
        JsonObject sv = services.get(r.q("id"));
        if (sv == null) throw new Fail("服务不存在");
        String me = viewer(r);
        List<JsonObject> evs = evaluations.stream().filter(e -> s(e, "serviceId").equals(s(sv, "id"))).collect(Collectors.toList());
        JsonObject x = sv.deepCopy();
        x.addProperty("isCollect", me != null && collects.get(me).containsKey(s(sv, "id")));
        x.addProperty("commentCount", evs.size());
        x.addProperty("score", evs.stream().mapToDouble(e -> e.get("score").getAsDouble()).average().orElse(0));
        return x;
    }

    private Object evaluate(Req r) {
        String me = uid(r);
        JsonObject b = r.json();
        JsonObject sv = services.get(s(b, "serviceId"));
        if (sv == null) throw new Fail("服务不存在");
        double score = b.has("score") ? b.get("score").getAsDouble() : 0;
        if (score < 1 || score > 5) throw new Fail("评分需在1到5之间");
        if (s(b, "content").trim().isEmpty()) throw new Fail("评价内容不能为空");
        JsonObject u = users.get(me);
        evaluations.add(o("id", "ev" + (++seq), "serviceId", s(sv, "id"), "serviceName", s(sv, "name"), "serviceImg", s(sv, "img"),
                "content", s(b, "content"), "score", score, "imgs", b.has("imgs") ? b.get("imgs") : new JsonArray(),
                "reporterId", me, "reporterName", s(u, "nickname"), "reporterHeaderPic", s(u, "photo"),
                "createTime", plain(System.currentTimeMillis()), "time", System.currentTimeMillis()));
        return "评价成功";
    }

    private JsonObject miniSeries(JsonObject sr, String me) {
        List<JsonObject> eps = new ArrayList<>();
        int total = 0;
        for (JsonElement e : sr.getAsJsonArray("episodes")) {
            String id = s(e, "id");
            total += likesOf(id).size();
            eps.add(o("id", id, "number", e.getAsJsonObject().get("number").getAsInt(), "introduction", s(e, "introduction"),
                    "video", base + "/files/" + id + ".mp4", "picture", s(sr, "picture"), "isLike", likesOf(id).containsKey(me),
                    "likeNum", likesOf(id).size(), "shareUrl", base + "/h5/doc/" + id));
        }
        return o("id", s(sr, "id"), "name", s(sr, "name"), "picture", s(sr, "picture"), "synopsis", s(sr, "synopsis"),
                "over", sr.get("over").getAsBoolean(), "totalNumber", eps.size(), "likeNum", total, "episodeList", eps);
    }

    // ---------------------------------------------------------------- qiaob (Base64 JSON bodies)

    /** qiaob answers: {status:"success",...} sent as Base64 text, which its JsonConverterFactory decodes. */
    private Reply qiaob(JsonObject payload) {
        payload.addProperty("status", "success");
        byte[] json = StandInServer.GSON.toJson(payload).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "text/plain; charset=utf-8", Base64.getEncoder().encode(json));
    }

    /** The form field data = Base64 of a JSON map with at least "action". */
    private JsonObject qiaobParams(Req r) {
        String data = r.form().getOrDefault("data", "");
        JsonObject p;
        try {
            p = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            p = new JsonObject();
        }
        return p;
    }

    private JsonObject embassies() {
        JsonObject data = o("url", base + "/h5/embassy");
        for (String kind : List.of("embassy", "consulateGeneral")) {
            Map<String, List<JsonObject>> byContinent = new LinkedHashMap<>();
            for (JsonElement e : seed.getAsJsonArray("embassies"))
                if (s(e, "kind").equals(kind))
                    byContinent.computeIfAbsent(s(e, "continent"), k -> new ArrayList<>()).add(o("id", s(e, "id"), "name", s(e, "name")));
            data.add(kind, tree(byContinent.entrySet().stream().map(x -> o("continent", x.getKey(), "content", x.getValue()))
                    .collect(Collectors.toList())));
        }
        return o("msg", "", "data", data);
    }

    private JsonObject subscribeBean(JsonObject u) {
        JsonObject m = obj(u, "media");
        return o("id", s(u, "uid"), "title", s(u, "nickname"), "logo", s(u, "photo"), "isOpen", "1", "shareHzUrl", base + "/h5/media/" + s(u, "uid"),
                "continent", s(m, "continent"), "category", "media", "subscribe", String.valueOf(fans(s(u, "uid")).count()),
                "firstWord", s(m, "letter").toUpperCase(), "letterType", s(m, "letter"));
    }

    private JsonObject mediaByContinent(JsonObject params) {
        if (s(params, "action").isEmpty()) return o("status", "fail", "msg", "缺少 action");
        Map<String, List<JsonObject>> by = new LinkedHashMap<>();
        users.values().stream().filter(u -> u.has("media") && (s(params, "continent").isEmpty() || s(obj(u, "media"), "continent").equals(s(params, "continent"))))
                .forEach(u -> by.computeIfAbsent(s(obj(u, "media"), "continent"), k -> new ArrayList<>()).add(subscribeBean(u)));
        return o("action", s(params, "action"), "msg", "", "contentList",
                by.entrySet().stream().map(e -> o("continent", e.getKey(), "list", e.getValue())).collect(Collectors.toList()));
    }

    private JsonObject mediaByLetter(JsonObject params) {
        if (s(params, "action").isEmpty()) return o("status", "fail", "msg", "缺少 action");
        Map<String, List<JsonObject>> by = new TreeMap<>();
        users.values().stream().filter(u -> u.has("media"))
                .forEach(u -> by.computeIfAbsent(s(obj(u, "media"), "letter").toLowerCase(), k -> new ArrayList<>()).add(subscribeBean(u)));
        return o("action", s(params, "action"), "msg", "", "contentList", by);
    }

    // ---------------------------------------------------------------- helpers

    /** One page (1-based) of a list: {isLastPage, list}. */
    static JsonObject page(java.util.stream.Stream<? extends Object> all, int page, int size) {
        List<? extends Object> l = all.collect(Collectors.toList());
        int p = Math.max(page, 1), n = size > 0 ? size : PAGE;
        int from = Math.min((p - 1) * n, l.size()), to = Math.min(from + n, l.size());
        return o("isLastPage", to >= l.size(), "list", l.subList(from, to));
    }

    private static java.util.stream.Stream<JsonObject> newest(List<JsonObject> l) {
        return l.stream().sorted(Comparator.comparingLong(x -> -x.get("time").getAsLong()));
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : StandInServer.GSON.toJsonTree(v);
    }

    static String s(JsonElement o, String k) {
        JsonElement v = o.isJsonObject() ? o.getAsJsonObject().get(k) : null;
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static long time(String plain) {
        return LocalDateTime.parse(plain, PLAIN).atZone(ZONE).toInstant().toEpochMilli();
    }

    static String plain(long t) {
        return PLAIN.format(Instant.ofEpochMilli(t).atZone(ZONE));
    }

    static String iso(long t) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.ofEpochMilli(t).atZone(ZONE).toOffsetDateTime());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

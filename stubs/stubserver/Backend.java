/*
 * Stand-in for the app's backend, which can't be had here: the in-memory state (users, sessions,
 * friends, albums, photos, comments, feed posts, requests) and the /api/ endpoints of StubServer.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import stubserver.StubServer.Req;

final class Backend {
    private static final int ALBUM = 0, PHOTO = 1, POST = 2;
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String PROVINCES = "广东:广州,深圳,珠海,佛山;北京:北京;上海:上海;浙江:杭州,宁波;江苏:南京,苏州;四川:成都";
    private static final String TAGS = "Travel:旅行:#3F8CFF;Food:美食:#FF7043;Family:家庭:#66BB6A;"
            + "Pets:宠物:#AB47BC;Sports:运动:#FFCA28;Party:聚会:#EC407A";
    private static final Pattern ID_PATH = Pattern.compile("^/(user|album|photo|timeline|friend-request/?)/(-?\\d+)$");

    static final class User {
        long id, city;
        int gender = 2;
        String name = "", phone = "", email = "", password = "", image = "", provider;
        final Set<Long> friends = new LinkedHashSet<Long>(), followTags = new LinkedHashSet<Long>();
        final Map<Long, String> remarks = new HashMap<Long, String>();
        final Map<Long, Long> favorites = new LinkedHashMap<Long, Long>();
    }

    static final class Album {
        long id, creator, created, updated, from, to, evTime, evUser, evMember, evCount, evUsid;
        int open;
        String name, desc = "", cover = "", evType = "add";
        final Set<Long> members = new LinkedHashSet<Long>(), tags = new LinkedHashSet<Long>(), likers = new LinkedHashSet<Long>();
    }

    static final class Photo {
        long id, album, owner, usid, size, time, updated;
        int open = 1;
        String url, desc = "", location = "", dimension = "";
        final Set<Long> likers = new LinkedHashSet<Long>();
    }

    static final class Comment {
        long id, target, user, reply, time;
        int kind;
        String content;
    }

    static final class Post {
        long id, album, user, usid, time;
        final List<Long> photos = new ArrayList<Long>();
        final Set<Long> likers = new LinkedHashSet<Long>();
    }

    static final class Request {
        long id, from, to, time, answered;
        int status;
        String message;
    }

    static final class FriendTag {
        long id, owner;
        String name;
        final Set<Long> users = new LinkedHashSet<Long>();
    }

    private final StubServer server;
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
    private final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
    private final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    private final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
    private final Map<Long, Request> friendRequests = new LinkedHashMap<Long, Request>();
    private final Map<Long, Request> joinRequests = new LinkedHashMap<Long, Request>();
    private final Map<Long, FriendTag> friendTags = new LinkedHashMap<Long, FriendTag>();
    private final Map<String, Long> shares = new HashMap<String, Long>();
    private final Map<String, long[]> uploads = new HashMap<String, long[]>();
    private final Map<String, String> uploadDimensions = new HashMap<String, String>();
    private final Map<Long, String[]> albumTags = new LinkedHashMap<Long, String[]>();
    private final Map<Long, String> cities = new LinkedHashMap<Long, String>();
    private final Map<String, List<Long>> provinces = new LinkedHashMap<String, List<Long>>();
    private final Random random = new Random();
    private long seq = 1, lastStamp;
    long latestVersion;
    boolean forceUpdate;

    Backend(StubServer server) {
        this.server = server;
        for (String province : PROVINCES.split(";")) {
            List<Long> ids = new ArrayList<Long>();
            for (String city : province.split(":")[1].split(",")) {
                ids.add((long) cities.size() + 1);
                cities.put((long) cities.size() + 1, city);
            }
            provinces.put(province.split(":")[0], ids);
        }
        for (String tag : TAGS.split(";")) {
            albumTags.put((long) albumTags.size() + 1, tag.split(":"));
        }
    }

    // ---- plumbing ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = m("status", "0", "message", message);
        m.putAll(m(kv));
        return m;
    }

    static Map<String, Object> err(int status, String message) {
        return m("status", String.valueOf(status), "message", message);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 * 1000;
    }

    /** Times used as paging cursors are whole seconds; keep them distinct so no page boundary drops an item. */
    private long stamp() {
        lastStamp = Math.max(now(), lastStamp + 1000);
        return lastStamp;
    }

    private static String date(long t) {
        return new SimpleDateFormat(DATE).format(new Date(t));
    }

    private static long parseDate(String s, long def) {
        try {
            return s.isEmpty() ? def : new SimpleDateFormat(DATE).parse(s.trim()).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    private static List<Long> ids(String s) {
        List<Long> out = new ArrayList<Long>();
        for (String part : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            try {
                out.add(Long.parseLong(part));
            } catch (NumberFormatException ignored) {
                // empty list or stray text
            }
        }
        return out;
    }

    private static int photoLevel(String s) {
        String v = s.trim().toUpperCase();
        return v.equals("0") || v.equals("MEMBERS") ? 0 : v.equals("2") || v.equals("PUBLIC") ? 2 : 1;
    }

    private static <T> List<T> page(List<T> list, long from, long size) {
        int a = (int) Math.max(0, Math.min(from, list.size()));
        int b = size <= 0 ? list.size() : (int) Math.min(list.size(), a + size);
        return new ArrayList<T>(list.subList(a, b));
    }

    /**
     * No text message is sent here: the code is only kept in codes and written to StubServer.log,
     * so it has to be read from the server log to finish a sign-up, a phone rebind or a password
     * reset.
     */
    private String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        StubServer.log("SMS to " + phone + ": verification code " + code);
        return code;
    }

    private String store(byte[] bytes, String fileName) {
        String ext = fileName != null && fileName.matches(".*\\.[A-Za-z]{3,4}") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = (seq++) + ext;
        try {
            Files.write(server.dir.resolve(name), bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = server.baseUrl() + "/files/" + name;
        uploadDimensions.put(url, dimension(bytes));
        return url;
    }

    private static String dimension(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return "";
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            return reader.getWidth(0) + "x" + reader.getHeight(0);
        } catch (Exception | LinkageError e) {
            return "";
        }
    }

    // ---- users and relations ----

    long addUser(String phoneOrEmail, String password, String username) {
        User u = new User();
        u.id = seq++;
        if (phoneOrEmail.contains("@")) {
            u.email = phoneOrEmail;
        } else {
            u.phone = phoneOrEmail;
        }
        u.password = password;
        u.name = username;
        users.put(u.id, u);
        return u.id;
    }

    String session(long userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    private User find(String phone, String email) {
        for (User u : users.values()) {
            if ((!phone.isEmpty() && phone.equals(u.phone)) || (!email.isEmpty() && email.equalsIgnoreCase(u.email))) {
                return u;
            }
        }
        return null;
    }

    private Request pendingFriendRequest(long from, long to) {
        for (Request q : friendRequests.values()) {
            if (q.from == from && q.to == to) {
                return q;
            }
        }
        return null;
    }

    private int relation(User v, User u) {
        return v.friends.contains(u.id) ? 2 : pendingFriendRequest(v.id, u.id) != null ? 1 : 0;
    }

    private Map<String, Object> user(User u, User v) {
        Map<String, Object> m = m("userId", u.id, "username", u.name, "phoneNumber", u.phone, "email", u.email,
                "profileImage", u.image, "gender", u.gender, "status", v == null ? 0 : relation(v, u),
                "remark", v == null || !v.remarks.containsKey(u.id) ? "" : v.remarks.get(u.id));
        if (cities.containsKey(u.city)) {
            m.put("location", m("id", u.city, "name", cities.get(u.city)));
        }
        return m;
    }

    private List<Object> users(Collection<Long> ids, User v) {
        List<Object> out = new ArrayList<Object>();
        for (Long id : ids) {
            if (users.containsKey(id)) {
                out.add(user(users.get(id), v));
            }
        }
        return out;
    }

    private Map<String, Object> loggedIn(User u) {
        return ok("Welcome", "sid", session(u.id), "user", user(u, u));
    }

    // ---- albums and photos ----

    private static boolean member(Album a, long u) {
        return a.creator == u || a.members.contains(u);
    }

    private boolean canSee(Photo p, User v) {
        Album a = albums.get(p.album);
        return member(a, v.id) || p.owner == v.id || p.open == 2 || (p.open == 1 && v.friends.contains(p.owner));
    }

    private List<Photo> visiblePhotos(Album a, User v) {
        List<Photo> out = new ArrayList<Photo>();
        for (Photo p : photos.values()) {
            if (p.album == a.id && canSee(p, v)) {
                out.add(0, p);
            }
        }
        return out;
    }

    private long count(int kind, long target) {
        long n = 0;
        for (Comment c : comments.values()) {
            if (c.kind == kind && c.target == target) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> photo(Photo p, User v) {
        return m("photoId", p.id, "albumId", p.album, "description", p.desc, "openLevel", String.valueOf(p.open),
                "commentCount", count(PHOTO, p.id), "praiseCount", p.likers.size(), "isPraised", p.likers.contains(v.id),
                "size", p.size, "usid", p.usid, "dimension", p.dimension, "praiseUsers", users(p.likers, v),
                "location", p.location, "uploadTime", date(p.time), "updateTime", date(p.updated), "photo", p.url,
                "owner", user(users.get(p.owner), v));
    }

    private List<Object> photoList(List<Photo> list, User v) {
        List<Object> out = new ArrayList<Object>();
        for (Photo p : list) {
            out.add(photo(p, v));
        }
        return out;
    }

    private List<Object> tagList(Collection<Long> ids) {
        List<Object> out = new ArrayList<Object>();
        for (Long id : ids) {
            String[] t = albumTags.get(id);
            if (t != null) {
                out.add(m("tagId", id, "name_en", t[0], "name_zh", t[1], "tagLogo", "", "background", t[2]));
            }
        }
        return out;
    }

    private List<Object> uploadInfos(Album a, User v) {
        Map<Long, Integer> counts = new LinkedHashMap<Long, Integer>();
        for (Photo p : visiblePhotos(a, v)) {
            counts.put(p.owner, counts.containsKey(p.owner) ? counts.get(p.owner) + 1 : 1);
        }
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<Long, Integer> e : counts.entrySet()) {
            User u = users.get(e.getKey());
            out.add(m("userId", u.id, "id", u.id, "photoCount", e.getValue(), "count", e.getValue(),
                    "profileImage", u.image, "username", u.name));
        }
        return out;
    }

    private Map<String, Object> album(Album a, User v, int maxPhotos) {
        List<Photo> ps = visiblePhotos(a, v);
        List<Long> likers = new ArrayList<Long>(a.likers);
        return m("albumId", a.id, "name", a.name, "description", a.desc,
                "coverURL", !a.cover.isEmpty() || ps.isEmpty() ? a.cover : ps.get(0).url,
                "creator", user(users.get(a.creator), v), "creationTime", date(a.created),
                "lastUpdateTime", date(a.updated), "fromDate", date(a.from), "toDate", a.to > 0 ? date(a.to) : null,
                "photoCount", ps.size(), "praiseCount", a.likers.size(), "commentCount", count(ALBUM, a.id),
                "praiseUsers", users(likers.subList(0, Math.min(10, likers.size())), v),
                "praised", a.likers.contains(v.id), "favorite", v.favorites.containsKey(a.id),
                "photos", photoList(maxPhotos < 0 ? ps : page(ps, 0, maxPhotos), v), "members", users(a.members, v),
                "tags", tagList(a.tags), "openLevel", String.valueOf(a.open), "uploadInfos", uploadInfos(a, v), "status", 0);
    }

    /** An album as an event item: what happened last, by whom, and the album nested under "album". */
    private Map<String, Object> albumEvent(Album a, User v) {
        Map<String, Object> actor = users.containsKey(a.evUser) ? user(users.get(a.evUser), v) : null;
        return m("type", a.evType, "time", date(a.evTime), "operator", actor, "uploader", actor,
                "member", users.containsKey(a.evMember) ? user(users.get(a.evMember), v) : null,
                "count", a.evCount, "usid", a.evUsid, "album", album(a, v, 9));
    }

    private void event(Album a, String type, long user, long member, long count, long usid) {
        a.evType = type;
        a.evUser = user;
        a.evMember = member;
        a.evCount = count;
        a.evUsid = usid;
        a.evTime = stamp();
        a.updated = now();
    }

    private Photo addPhoto(Album a, User owner, String url, long size, String dim, String desc, int open, long usid) {
        long t = now();
        if (usid <= 0) {
            usid = t;
            for (Post m : posts.values()) {
                if (m.user == owner.id && m.album == a.id && m.time > t - 120000) {
                    usid = m.usid;
                }
            }
        }
        Photo p = new Photo();
        p.id = seq++;
        p.album = a.id;
        p.owner = owner.id;
        p.url = url;
        p.size = size;
        p.dimension = dim == null ? "" : dim;
        p.desc = desc;
        p.open = open;
        p.usid = usid;
        p.time = t;
        p.updated = t;
        photos.put(p.id, p);
        Post post = null;
        for (Post m : posts.values()) {
            if (m.user == owner.id && m.album == a.id && m.usid == usid) {
                post = m;
            }
        }
        if (post == null) {
            post = new Post();
            post.id = seq++;
            post.album = a.id;
            post.user = owner.id;
            post.usid = usid;
            post.time = stamp();
            posts.put(post.id, post);
        }
        post.photos.add(p.id);
        event(a, "upload", owner.id, 0, post.photos.size(), usid);
        return p;
    }

    private void deletePhoto(Photo p) {
        photos.remove(p.id);
        comments.values().removeIf(c -> c.kind == PHOTO && c.target == p.id);
        for (Iterator<Post> it = posts.values().iterator(); it.hasNext(); ) {
            Post m = it.next();
            m.photos.remove(p.id);
            if (m.photos.isEmpty()) {
                it.remove();
                comments.values().removeIf(c -> c.kind == POST && c.target == m.id);
            }
        }
        Album a = albums.get(p.album);
        boolean coverUsed = false;
        for (Photo o : photos.values()) {
            coverUsed |= o.album == a.id && o.url.equals(a.cover);
        }
        if (p.url.equals(a.cover) && !coverUsed) {
            a.cover = "";
        }
    }

    private void deleteAlbum(Album a) {
        for (Photo p : new ArrayList<Photo>(photos.values())) {
            if (p.album == a.id) {
                deletePhoto(p);
            }
        }
        albums.remove(a.id);
        comments.values().removeIf(c -> c.kind == ALBUM && c.target == a.id);
        joinRequests.values().removeIf(q -> q.to == a.id);
        for (User u : users.values()) {
            u.favorites.remove(a.id);
        }
    }

    private Map<String, Object> comment(Comment c, User v) {
        Comment r = comments.get(c.reply);
        return m("commentId", c.id, "msgId", c.kind == POST ? c.target : 0, "user", user(users.get(c.user), v),
                "content", c.content, "replyCommentId", c.reply, "replyUserId", r == null ? 0 : r.user,
                "replyUsername", r == null ? "" : users.get(r.user).name, "createTime", date(c.time), "postTime", date(c.time));
    }

    private List<Object> commentList(int kind, long target, User v, long from, long size) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.kind == kind && c.target == target) {
                list.add(0, c);
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (Comment c : page(list, from, size)) {
            out.add(comment(c, v));
        }
        return out;
    }

    private Map<String, Object> addComment(int kind, long target, User me, Req r, long reply) {
        if (r.s("content").trim().isEmpty()) {
            return err(101, "Comment can't be empty");
        }
        Comment c = new Comment();
        c.id = seq++;
        c.kind = kind;
        c.target = target;
        c.user = me.id;
        c.content = r.s("content");
        c.reply = comments.containsKey(reply) ? reply : 0;
        c.time = now();
        comments.put(c.id, c);
        return ok("Comment posted", "comment", comment(c, me));
    }

    private Map<String, Object> post(Post m, User v) {
        Album a = albums.get(m.album);
        List<Photo> ps = new ArrayList<Photo>();
        for (Long id : m.photos) {
            if (canSee(photos.get(id), v)) {
                ps.add(photos.get(id));
            }
        }
        return m("msgId", m.id, "usid", m.usid, "user", user(users.get(m.user), v), "album", album(a, v, 0),
                "photos", photoList(ps, v), "comments", commentList(POST, m.id, v, 0, 3), "uploadCount", ps.size(),
                "commentCount", count(POST, m.id), "likeCount", m.likers.size(), "postTime", date(m.time),
                "status", 0, "liked", m.likers.contains(v.id));
    }

    private Map<String, Object> joinRequest(Request q, User v) {
        return m("reqId", q.id, "message", q.message, "status", q.status, "requestTime", date(q.time),
                "responseTime", q.answered > 0 ? date(q.answered) : null, "requester", user(users.get(q.from), v),
                "album", albums.containsKey(q.to) ? album(albums.get(q.to), v, 0) : null);
    }

    // ---- routing ----

    Object handle(Req r) {
        String path = r.path.startsWith("/api/") ? r.path.substring(4) : r.path;
        boolean post = "POST".equalsIgnoreCase(r.method);
        switch (path) {
            case "/register-veri-code":
                if (!r.s("phoneNumber").trim().matches("\\d{5,15}")) {
                    return err(101, "Invalid phone number");
                }
                newCode(r.s("phoneNumber").trim());
                return ok("Verification code sent");
            case "/register":
                return register(r);
            case "/email-register":
                return emailRegister(r);
            case "/login": {
                User u = find(r.s("phoneNumber").trim(), r.s("email").trim());
                if (u == null) {
                    return err(104, "No such account");
                }
                return u.password.equals(r.s("password")) ? loggedIn(u) : err(101, "Wrong password");
            }
            case "/oauth2-login":
                return oauth(r);
            case "/logout":
                sessions.remove(r.sid);
                return ok("Logged out");
            case "/reset-password":
                return post ? resetPassword(r) : resetCode(r.s("phoneNumber").trim());
            case "/veri-code": {
                String phone = r.s("phoneNumber").trim();
                if (!codes.containsKey(phone) || !codes.get(phone).equals(r.s("verificationCode").trim())) {
                    return err(107, "Wrong verification code");
                }
                return ok("Code verified");
            }
            case "/reset-password-email":
                return resetByEmail(r.s("email").trim());
            case "/check_update": {
                boolean newer = latestVersion > r.l("clientAppid", 0);
                return ok(newer ? "Update available" : "Up to date", "updatable", newer, "version", m("appid", "4", "detail", "",
                        "downloadURL", server.baseUrl(), "force", newer && forceUpdate, "releaseTime", date(now()),
                        "version", String.valueOf(Math.max(latestVersion, r.l("clientAppid", 0)))));
            }
            case "/get-provinces": {
                List<Object> out = new ArrayList<Object>();
                long id = 1;
                for (Map.Entry<String, List<Long>> e : provinces.entrySet()) {
                    out.add(m("id", id++, "name", e.getKey(), "cities", cityList(e.getValue())));
                }
                return out;
            }
            case "/get-cities":
                return cityList(cities.keySet());
            case "/album/tags":
                return ok("OK", "tags", tagList(albumTags.keySet()));
            default:
                break;
        }
        User me = users.get(sessions.get(r.sid == null ? "" : r.sid));
        if (me == null) {
            return err(102, "Please log in first");
        }
        Object result = userRoutes(path, r, me);
        if (result == null) {
            result = albumRoutes(path, r, me);
        }
        if (result == null) {
            result = photoRoutes(path, r, me);
        }
        if (result == null) {
            result = feedRoutes(path, r, me);
        }
        return result;
    }

    private List<Object> cityList(Collection<Long> ids) {
        List<Object> out = new ArrayList<Object>();
        for (Long id : ids) {
            out.add(m("id", id, "name", cities.get(id)));
        }
        return out;
    }

    private Object register(Req r) {
        String phone = r.s("phoneNumber").trim();
        if (!codes.containsKey(phone) || !codes.get(phone).equals(r.s("verificationCode").trim())) {
            return err(107, "Wrong verification code");
        }
        if (find(phone, "") != null) {
            return err(105, "This phone number is already registered");
        }
        if (r.s("password").isEmpty() || r.s("username").trim().isEmpty()) {
            return err(101, "User name and password are required");
        }
        codes.remove(phone);
        User u = users.get(addUser(phone, r.s("password"), r.s("username").trim()));
        return loggedIn(u);
    }

    private Object emailRegister(Req r) {
        String email = r.s("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return err(101, "Invalid e-mail address");
        }
        if (find("", email) != null) {
            return err(401, "This e-mail address is already registered");
        }
        if (r.s("password").isEmpty() || r.s("username").trim().isEmpty()) {
            return err(101, "User name and password are required");
        }
        User u = users.get(addUser(email, r.s("password"), r.s("username").trim()));
        // The welcome mail is only written to StubServer.log; nothing is mailed.
        StubServer.log("Mail to " + email + ": welcome, " + u.name);
        return ok("Registered", "user", user(u, u));
    }

    private Object oauth(Req r) {
        if (r.s("provider").isEmpty() || r.s("openId").isEmpty()) {
            return err(101, "provider and openId are required");
        }
        String key = r.s("provider") + ":" + r.s("openId");
        for (User u : users.values()) {
            if (key.equals(u.provider)) {
                return loggedIn(u);
            }
        }
        String name = r.s("username").trim();
        User u = users.get(addUser("", "", name.isEmpty() ? r.s("provider") + " user" : name));
        u.provider = key;
        u.image = r.s("profileImage");
        u.gender = (int) r.l("gender", 2);
        if (find("", r.s("email").trim()) == null) {
            u.email = r.s("email").trim();
        }
        if (find(r.s("phoneNumber").trim(), "") == null) {
            u.phone = r.s("phoneNumber").trim();
        }
        return loggedIn(u);
    }

    private Object resetCode(String phone) {
        if (find(phone, "") == null) {
            return err(104, "No account with this phone number");
        }
        newCode(phone);
        return ok("Verification code sent");
    }

    private Object resetPassword(Req r) {
        String phone = r.s("phoneNumber").trim();
        User u = find(phone, "");
        if (u == null) {
            return err(104, "No account with this phone number");
        }
        boolean codeOk = codes.containsKey(phone) && codes.get(phone).equals(r.s("verificationCode").trim());
        if (!codeOk) {
            return err(107, "Wrong verification code");
        }
        if (r.s("newPassword").isEmpty()) {
            return err(101, "The new password can't be empty");
        }
        codes.remove(phone);
        u.password = r.s("newPassword");
        return ok("Password reset");
    }

    private Object resetByEmail(String email) {
        if (!email.contains("@")) {
            return err(101, "Invalid e-mail address");
        }
        User u = find("", email);
        if (u == null) {
            return err(104, "No account with this e-mail address");
        }
        u.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        // The new password is not mailed: it exists only in this log line and on the user, so it
        // has to be read from the server log before the account can log in again.
        StubServer.log("Mail to " + email + ": new password " + u.password);
        return ok("A new password has been sent");
    }

    private Object userRoutes(String path, Req r, User me) {
        switch (path) {
            case "/password":
                if (!me.password.equals(r.s("oldPassword"))) {
                    return err(101, "The old password is wrong");
                }
                if (r.s("newPassword").isEmpty()) {
                    return err(101, "The new password can't be empty");
                }
                me.password = r.s("newPassword");
                return ok("Password changed");
            case "/rebind-email": {
                String email = r.s("email").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return err(101, "Invalid e-mail address");
                }
                User other = find("", email);
                if (other != null && other != me) {
                    return err(105, "This e-mail address is already in use");
                }
                me.email = email;
                return ok("E-mail changed");
            }
            case "/user/rebind-phone-number": {
                String phone = r.s("newPhoneNumber").trim();
                if (!codes.containsKey(phone) || !codes.get(phone).equals(r.s("verificationCode").trim())) {
                    return err(107, "Wrong verification code");
                }
                User other = find(phone, "");
                if (other != null && other != me) {
                    return err(105, "This phone number is already in use");
                }
                codes.remove(phone);
                me.phone = phone;
                me.password = r.s("password");
                return ok("Phone number changed");
            }
            case "/user/edit":
                if (r.p.containsKey("username")) {
                    if (r.s("username").trim().isEmpty()) {
                        return err(101, "User name can't be empty");
                    }
                    me.name = r.s("username").trim();
                }
                if (r.p.containsKey("gender")) {
                    me.gender = (int) r.l("gender", me.gender);
                }
                if (r.p.containsKey("email")) {
                    me.email = r.s("email").trim();
                }
                if (r.p.containsKey("locationId")) {
                    if (!cities.containsKey(r.l("locationId", 0))) {
                        return err(104, "No such city");
                    }
                    me.city = r.l("locationId", 0);
                }
                return ok("Profile saved", "user", user(me, me));
            case "/user/profileImage":
                if (r.file == null || r.file.length == 0) {
                    return err(101, "No image received");
                }
                me.image = store(r.file, r.fileName);
                return ok("Profile image saved", "url", me.image);
            case "/user/search": {
                String q = r.s("q").trim().toLowerCase();
                List<Object> out = new ArrayList<Object>();
                for (User u : users.values()) {
                    if (!q.isEmpty() && (u.name.toLowerCase().contains(q) || q.equals(u.phone) || q.equalsIgnoreCase(u.email))) {
                        out.add(user(u, me));
                    }
                }
                return out;
            }
            case "/get-users": {
                List<Object> out = new ArrayList<Object>();
                for (String phone : r.s("phoneNumbers").split(",")) {
                    User u = find(phone.trim(), "");
                    if (u != null) {
                        out.add(user(u, me));
                    }
                }
                return ok("OK", "users", out);
            }
            case "/get-recommend-friends": {
                List<User> list = new ArrayList<User>();
                for (User u : users.values()) {
                    if (u != me && !me.friends.contains(u.id)) {
                        list.add(u);
                    }
                }
                Collections.sort(list, Comparator.comparingInt((User u) -> -mutual(me, u)).thenComparingLong(u -> -u.id));
                List<Long> ids = new ArrayList<Long>();
                for (User u : page(list, r.l("fromIndex", 0), r.l("size", 10))) {
                    ids.add(u.id);
                }
                return ok("OK", "users", users(ids, me));
            }
            case "/friends":
                return users(page(new ArrayList<Long>(me.friends), r.l("fromIndex", 0), r.l("limit", 0)), me);
            case "/friend-request": {
                User to = users.get(r.l("friendId", 0));
                if (to == null) {
                    return err(104, "No such user");
                }
                if (to == me || me.friends.contains(to.id)) {
                    return err(105, "Already friends");
                }
                Request q = pendingFriendRequest(me.id, to.id);
                if (q == null) {
                    q = new Request();
                    q.id = seq++;
                    q.from = me.id;
                    q.to = to.id;
                    friendRequests.put(q.id, q);
                }
                q.time = now();
                q.message = r.s("message");
                return ok("Friend request sent");
            }
            case "/friend-requests": {
                List<Object> out = new ArrayList<Object>();
                for (Request q : friendRequests.values()) {
                    if (q.to == me.id) {
                        Map<String, Object> from = user(users.get(q.from), me);
                        out.add(0, m("requestId", q.id, "reqId", q.id, "message", q.message, "status", 0,
                                "requestTime", date(q.time), "friend", from, "requester", from));
                    }
                }
                return out;
            }
            case "/friend/del-friend": {
                long id = r.l("friendId", 0);
                if (!me.friends.remove(id)) {
                    return err(104, "Not a friend");
                }
                users.get(id).friends.remove(me.id);
                for (FriendTag t : friendTags.values()) {
                    if (t.owner == me.id) {
                        t.users.remove(id);
                    }
                }
                return ok("Friend deleted");
            }
            case "/friend/remark":
                if (!users.containsKey(r.l("friendId", 0))) {
                    return err(104, "No such user");
                }
                me.remarks.put(r.l("friendId", 0), r.s("remark").trim());
                return ok("Remark saved");
            case "/get-contacts-tags": {
                List<Object> out = new ArrayList<Object>();
                for (FriendTag t : friendTags.values()) {
                    if (t.owner == me.id) {
                        out.add(m("tagId", t.id, "tagName", t.name, "tagCount", t.users.size(), "userIds", new ArrayList<Long>(t.users)));
                    }
                }
                return ok("OK", "tags", out);
            }
            case "/set-friend-tag": {
                String name = r.s("tagName").trim();
                if (name.isEmpty()) {
                    return err(101, "Tag name can't be empty");
                }
                long id = r.l("tagId", 0);
                for (FriendTag t : friendTags.values()) {
                    if (t.owner == me.id && t.name.equals(name) && t.id != id) {
                        return err(105, "A tag with this name already exists");
                    }
                }
                FriendTag t = friendTags.get(id);
                if (r.p.containsKey("tagId") && (t == null || t.owner != me.id)) {
                    return err(104, "No such tag");
                }
                if (t == null) {
                    t = new FriendTag();
                    t.id = seq++;
                    t.owner = me.id;
                    friendTags.put(t.id, t);
                }
                t.name = name;
                t.users.clear();
                for (Long u : ids(r.s("userIds"))) {
                    if (users.containsKey(u)) {
                        t.users.add(u);
                    }
                }
                return ok("Tag saved");
            }
            case "/delete-friends-tag": {
                FriendTag t = friendTags.get(r.l("tagId", 0));
                if (t == null || t.owner != me.id) {
                    return err(104, "No such tag");
                }
                friendTags.remove(t.id);
                return ok("Tag deleted");
            }
            case "/get-friends-by-tag": {
                FriendTag t = friendTags.get(r.l("tagId", 0));
                if (t == null || t.owner != me.id) {
                    return err(104, "No such tag");
                }
                return ok("OK", "users", users(t.users, me));
            }
            default:
                break;
        }
        Matcher id = ID_PATH.matcher(path);
        if (id.matches() && id.group(1).equals("user")) {
            User u = users.get(Long.parseLong(id.group(2)));
            return u == null ? err(104, "No such user") : user(u, me);
        }
        if (id.matches() && id.group(1).startsWith("friend-request")) {
            Request q = friendRequests.get(Long.parseLong(id.group(2)));
            if (q == null || q.to != me.id) {
                return err(104, "No such friend request");
            }
            friendRequests.remove(q.id);
            if ("accept".equals(r.s("op"))) {
                User from = users.get(q.from);
                me.friends.add(from.id);
                from.friends.add(me.id);
                Request back = pendingFriendRequest(me.id, from.id);
                if (back != null) {
                    friendRequests.remove(back.id);
                }
                if (!r.s("remark").trim().isEmpty()) {
                    me.remarks.put(from.id, r.s("remark").trim());
                }
                return ok("Friend request accepted");
            }
            return ok("Friend request refused");
        }
        return null;
    }

    private int mutual(User a, User b) {
        int n = 0;
        for (Long f : a.friends) {
            n += b.friends.contains(f) ? 1 : 0;
        }
        return n;
    }

    private Object albumRoutes(String path, Req r, User me) {
        Album a = albums.get(r.l("albumId", 0));
        switch (path) {
            case "/album":
                return createAlbum(r, me);
            case "/album/edit":
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (a.creator != me.id) {
                    return err(102, "Only the creator can edit the album");
                }
                if (r.p.containsKey("name")) {
                    if (r.s("name").trim().isEmpty()) {
                        return err(101, "Album name can't be empty");
                    }
                    a.name = r.s("name").trim();
                }
                if (r.p.containsKey("description")) {
                    a.desc = r.s("description");
                }
                a.from = parseDate(r.s("fromDate"), a.from);
                a.to = parseDate(r.s("toDate"), a.to);
                a.updated = now();
                return ok("Album saved", "album", album(a, me, 9));
            case "/album/details":
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                return a.open == 1 || member(a, me.id) ? ok("OK", "album", album(a, me, 9)) : err(102, "This album is private");
            case "/album/get-photos":
            case "/album/owner-photos": {
                if (a == null) {
                    return new ArrayList<Object>();
                }
                long max = r.l("maxPhotoId", Long.MAX_VALUE);
                List<Photo> list = new ArrayList<Photo>();
                for (Photo p : visiblePhotos(a, me)) {
                    if (p.id < max && (r.s("usid").isEmpty() || r.s("usid").equals(String.valueOf(p.usid)))
                            && (path.equals("/album/get-photos") || p.owner == r.l("ownerId", 0))) {
                        list.add(p);
                    }
                }
                return photoList(page(list, 0, r.l("limit", 0)), me);
            }
            case "/album-list": {
                long owner = r.l("userId", me.id);
                List<Object> out = new ArrayList<Object>();
                List<Album> list = new ArrayList<Album>(albums.values());
                Collections.reverse(list);
                for (Album x : list) {
                    if (out.size() < r.l("size", Long.MAX_VALUE) && x.id < r.l("albumIdCursor", Long.MAX_VALUE) && member(x, owner)
                            && (x.open == 1 || member(x, me.id)) && x.name.toLowerCase().contains(r.s("q").trim().toLowerCase())) {
                        out.add(album(x, me, 9));
                    }
                }
                return out;
            }
            case "/album/cover": {
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (a.creator != me.id) {
                    return err(102, "Only the creator can set the cover");
                }
                Photo p = photos.get(r.l("photoId", 0));
                if (p != null && p.album == a.id) {
                    a.cover = p.url;
                } else if (!r.s("coverURL").isEmpty()) {
                    a.cover = r.s("coverURL");
                } else {
                    return err(104, "No such photo in this album");
                }
                a.updated = now();
                return ok("Cover set");
            }
            case "/album/add-member": {
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (a.open == 1 ? a.creator != me.id : !member(a, me.id)) {
                    return err(102, "You can't add members to this album");
                }
                for (Long u : ids(r.s("userIds"))) {
                    if (users.containsKey(u) && u != a.creator && a.members.add(u)) {
                        event(a, "add", me.id, u, 0, 0);
                    }
                }
                return ok("Members added", "members", users(a.members, me));
            }
            case "/album/remove-member":
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (a.creator != me.id) {
                    return err(102, "Only the creator can remove members");
                }
                return a.members.remove(r.l("userId", 0)) ? ok("Member removed") : err(104, "Not a member");
            case "/album/quit":
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (a.creator == me.id) {
                    return err(103, "The creator can't quit the album");
                }
                return a.members.remove(me.id) ? ok("You left the album") : err(104, "Not a member");
            case "/album/del":
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (a.creator != me.id) {
                    return err(102, "Only the creator can delete the album");
                }
                deleteAlbum(a);
                return ok("Album deleted");
            case "/send-join-album-request": {
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (member(a, me.id)) {
                    return err(101, "You are already a member");
                }
                if (a.open != 1) {
                    return err(102, "This album is private");
                }
                for (Request q : joinRequests.values()) {
                    if (q.to == a.id && q.from == me.id && q.status == 0) {
                        return err(105, "Request already sent");
                    }
                }
                Request q = new Request();
                q.id = seq++;
                q.from = me.id;
                q.to = a.id;
                q.time = now();
                q.message = r.s("message");
                joinRequests.put(q.id, q);
                return ok("Request sent");
            }
            case "/get-join-album-requests": {
                List<Object> out = new ArrayList<Object>();
                for (Request q : joinRequests.values()) {
                    Album x = albums.get(q.to);
                    if (x.creator == me.id && (a == null || a == x)) {
                        out.add(0, joinRequest(q, me));
                    }
                }
                return ok("OK", "requests", page(out, r.l("fromIndex", 0), r.l("size", 0)));
            }
            case "/join-album-request": {
                Request q = joinRequests.get(r.l("reqId", 0));
                if (q == null) {
                    return err(104, "No such request");
                }
                Album x = albums.get(q.to);
                if (x.creator != me.id) {
                    return err(102, "Only the creator can answer requests");
                }
                q.answered = now();
                if ("accept".equals(r.s("op"))) {
                    q.status = 2;
                    if (x.members.add(q.from)) {
                        event(x, "add", me.id, q.from, 0, 0);
                    }
                    return ok("Request accepted");
                }
                q.status = 1;
                return ok("Request refused");
            }
            case "/album/set-tags":
                if (a == null) {
                    return err(104, "This album has been deleted");
                }
                if (a.creator != me.id) {
                    return err(102, "Only the creator can set tags");
                }
                a.tags.clear();
                for (Long t : ids(r.s("tagIds"))) {
                    if (albumTags.containsKey(t)) {
                        a.tags.add(t);
                    }
                }
                return ok("Tags saved");
            case "/get-follow-album-tags":
                return ok("OK", "tags", tagList(me.followTags));
            case "/follow-album-tags":
                me.followTags.clear();
                for (Long t : ids(r.s("tagIds"))) {
                    if (albumTags.containsKey(t)) {
                        me.followTags.add(t);
                    }
                }
                return ok("Tags saved");
            case "/album/dolike":
            case "/album/unlike":
                if (a == null || !(a.open == 1 || member(a, me.id))) {
                    return err(104, "This album has been deleted");
                }
                if (path.endsWith("dolike")) {
                    a.likers.add(me.id);
                } else {
                    a.likers.remove(me.id);
                }
                return ok("OK");
            case "/album/get-praise-users": {
                Album x = albums.get(r.l("id", 0));
                return x == null ? err(104, "This album has been deleted")
                        : ok("OK", "users", users(page(new ArrayList<Long>(x.likers), r.l("fromIndex", 0), r.l("size", 0)), me));
            }
            case "/favorite/add-album":
                if (a == null || !(a.open == 1 || member(a, me.id))) {
                    return err(104, "This album has been deleted");
                }
                me.favorites.remove(a.id);
                me.favorites.put(a.id, now());
                return ok("Added to favorites");
            case "/favorite/del-album":
                return me.favorites.remove(r.l("albumId", 0)) != null ? ok("Removed from favorites") : err(104, "Not a favorite");
            case "/favorite/albums": {
                List<Object> out = new ArrayList<Object>();
                for (Map.Entry<Long, Long> e : me.favorites.entrySet()) {
                    out.add(0, m("collectTime", date(e.getValue()), "album", album(albums.get(e.getKey()), me, 9)));
                }
                return out;
            }
            default:
                break;
        }
        Matcher id = ID_PATH.matcher(path);
        if (id.matches() && id.group(1).equals("album")) {
            Album x = albums.get(Long.parseLong(id.group(2)));
            if (x == null) {
                return err(104, "This album has been deleted");
            }
            return x.open == 1 || member(x, me.id) ? ok("OK", "uploadInfos", uploadInfos(x, me), "album", album(x, me, -1))
                    : err(102, "This album is private");
        }
        return null;
    }

    private Object createAlbum(Req r, User me) {
        String name = r.s("name").trim();
        if (name.isEmpty()) {
            return err(101, "Album name can't be empty");
        }
        for (Album x : albums.values()) {
            if (x.creator == me.id && x.name.equals(name)) {
                return err(105, "An album with this name already exists");
            }
        }
        Album a = new Album();
        a.id = seq++;
        a.creator = me.id;
        a.name = name;
        a.desc = r.s("description");
        a.created = now();
        a.from = parseDate(r.s("fromDate"), a.created);
        a.to = parseDate(r.s("toDate"), 0);
        a.open = "1".equals(r.s("openLevel").trim()) ? 1 : 0;
        for (Long u : ids(r.s("members"))) {
            if (users.containsKey(u) && u != me.id) {
                a.members.add(u);
            }
        }
        for (Long t : ids(r.s("tagIds"))) {
            if (albumTags.containsKey(t)) {
                a.tags.add(t);
            }
        }
        albums.put(a.id, a);
        event(a, "add", me.id, 0, 0, 0);
        return ok("Album created", "album", album(a, me, 9));
    }

    private Object photoRoutes(String path, Req r, User me) {
        Photo p = photos.get(r.l("photoId", 0));
        switch (path) {
            case "/upload-photo": {
                if (r.file == null || r.file.length == 0) {
                    return err(101, "No file received");
                }
                Album a = albums.get(r.l("albumId", 0));
                if (r.p.containsKey("albumId") && (a == null || !member(a, me.id))) {
                    return err(a == null ? 104 : 102, a == null ? "This album has been deleted" : "You can't upload to this album");
                }
                String url = store(r.file, r.fileName);
                uploads.put(url, new long[] {r.file.length});
                Map<String, Object> files = m("files", m("photo", url, "thumbnailPhoto", url, "originalPhoto", url));
                if (a == null) {
                    return ok("Uploaded", "files", files);
                }
                String level = r.p.containsKey("privacy") ? r.s("privacy") : r.s("openLevel");
                Photo np = addPhoto(a, me, url, r.file.length, uploadDimensions.get(url), r.s("description"), photoLevel(level), r.l("usid", 0));
                return ok("Uploaded", "photoId", np.id, "photo", url, "files", files);
            }
            case "/photo": {
                Album a = albums.get(r.l("albumId", 0));
                if (a == null || !member(a, me.id)) {
                    return err(a == null ? 104 : 102, a == null ? "This album has been deleted" : "You can't add photos to this album");
                }
                String url = r.s(r.s("originalPhoto").isEmpty() ? "photo" : "originalPhoto");
                if (url.isEmpty()) {
                    return err(101, "photo is required");
                }
                for (Photo x : photos.values()) {
                    if (x.album == a.id && x.owner == me.id && (x.url.equals(url) || x.url.equals(r.s("photo")))) {
                        x.desc = r.s("description");
                        x.open = photoLevel(r.s("openLevel"));
                        x.location = r.s("location");
                        return ok("Photo saved", "photoId", x.id, "photo", photo(x, me));
                    }
                }
                long[] size = uploads.get(url);
                Photo np = addPhoto(a, me, url, size == null ? 0 : size[0], uploadDimensions.get(url), r.s("description"),
                        photoLevel(r.s("openLevel")), r.l("usid", 0));
                np.location = r.s("location");
                return ok("Photo saved", "photoId", np.id, "photo", photo(np, me));
            }
            case "/photo/change-openLevel":
            case "/photo/del-multiple": {
                List<Photo> list = new ArrayList<Photo>();
                for (Long id : ids(r.s("photoIds"))) {
                    Photo x = photos.get(id);
                    if (x == null || !(x.owner == me.id || albums.get(x.album).creator == me.id)) {
                        return err(102, "You can only change your own photos");
                    }
                    list.add(x);
                }
                for (Photo x : list) {
                    if (path.endsWith("del-multiple")) {
                        deletePhoto(x);
                    } else {
                        x.open = photoLevel(r.s("openLevel"));
                        x.updated = now();
                    }
                }
                return ok(path.endsWith("del-multiple") ? "Photos deleted" : "Visibility changed");
            }
            case "/photo/del":
                if (p == null) {
                    return err(104, "This photo has been deleted");
                }
                if (!(p.owner == me.id || member(albums.get(p.album), me.id))) {
                    return err(102, "You can't delete this photo");
                }
                deletePhoto(p);
                return ok("Photo deleted");
            case "/photo/praise":
                if (p == null || !canSee(p, me)) {
                    return err(104, "This photo has been deleted");
                }
                if (!p.likers.remove(me.id)) {
                    p.likers.add(me.id);
                }
                return ok(p.likers.contains(me.id) ? "Liked" : "Unliked");
            case "/photo/get-praise-users": {
                Photo x = photos.get(r.l("id", 0));
                return x == null ? err(104, "This photo has been deleted")
                        : ok("OK", "users", users(page(new ArrayList<Long>(x.likers), r.l("fromIndex", 0), r.l("size", 0)), me));
            }
            case "/photo/copy-to-album": {
                Album a = albums.get(r.l("albumId", 0));
                if (p == null || !canSee(p, me)) {
                    return err(104, "This photo has been deleted");
                }
                if (a == null || !member(a, me.id)) {
                    return err(a == null ? 104 : 102, a == null ? "This album has been deleted" : "You can't add photos to this album");
                }
                addPhoto(a, me, p.url, p.size, p.dimension, p.desc, p.open, 0);
                return ok("Photo copied");
            }
            case "/gen_share_id": {
                if (p == null || !canSee(p, me)) {
                    return err(102, "You can't share this photo");
                }
                String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                shares.put(key, p.id);
                return ok("OK", "shareId", key);
            }
            case "/album/comment": {
                Album a = albums.get(r.l("targetId", 0));
                return a == null || !(a.open == 1 || member(a, me.id)) ? err(104, "This album has been deleted")
                        : addComment(ALBUM, a.id, me, r, r.l("replyCommentId", 0));
            }
            case "/photo/comment": {
                Photo x = photos.get(r.l("targetId", 0));
                return x == null || !canSee(x, me) ? err(104, "This photo has been deleted")
                        : addComment(PHOTO, x.id, me, r, r.l("replyCommentId", 0));
            }
            case "/album_message/comment":
                return posts.containsKey(r.l("msgId", 0)) ? addComment(POST, r.l("msgId", 0), me, r, 0) : err(104, "This post has been deleted");
            case "/album_message/reply_comment": {
                Comment c = comments.get(r.l("commentId", 0));
                return c == null || c.kind != POST ? err(104, "This comment has been deleted") : addComment(POST, c.target, me, r, c.id);
            }
            case "/album/comments":
                return commentList(ALBUM, r.l("albumId", 0), me, r.l("fromIndex", 0), r.l("limit", 0));
            case "/photo/comments":
                return commentList(PHOTO, r.l("photoId", 0), me, r.l("fromIndex", 0), r.l("limit", 0));
            case "/album_message/get_comments":
                return ok("OK", "comments", commentList(POST, r.l("msgId", 0), me, r.l("fromIndex", 0), r.l("size", 0)));
            case "/album/comment/del":
            case "/photo/comment/del":
            case "/album_message/del_comment": {
                Comment c = comments.get(r.l("commentId", 0));
                if (c == null) {
                    return err(104, "This comment has been deleted");
                }
                long owner = c.kind == ALBUM ? albums.get(c.target).creator
                        : c.kind == PHOTO ? photos.get(c.target).owner : posts.get(c.target).user;
                if (c.user != me.id && owner != me.id) {
                    return err(102, "You can't delete this comment");
                }
                comments.remove(c.id);
                return ok("Comment deleted");
            }
            default:
                break;
        }
        Matcher id = ID_PATH.matcher(path);
        if (id.matches() && id.group(1).equals("photo")) {
            Photo x = photos.get(Long.parseLong(id.group(2)));
            if (x == null) {
                return err(104, "This photo has been deleted");
            }
            if (x.owner != me.id && albums.get(x.album).creator != me.id) {
                return err(102, "You can only edit your own photos");
            }
            if (r.p.containsKey("description")) {
                x.desc = r.s("description");
            }
            if (r.p.containsKey("openLevel")) {
                x.open = photoLevel(r.s("openLevel"));
            }
            if (r.p.containsKey("location")) {
                x.location = r.s("location");
            }
            x.updated = now();
            return ok("Photo saved");
        }
        return null;
    }

    private Object feedRoutes(String path, Req r, User me) {
        long before = parseDate(r.s("fromTime"), Long.MAX_VALUE);
        long limit = r.l("limit", 0);
        switch (path) {
            case "/dynamic2": {
                List<Object> out = new ArrayList<Object>();
                List<Post> list = new ArrayList<Post>(posts.values());
                Collections.sort(list, Comparator.comparingLong((Post x) -> -x.time));
                for (Post x : list) {
                    if ((limit <= 0 || out.size() < limit) && x.time < before
                            && (member(albums.get(x.album), me.id) || me.friends.contains(x.user) || x.user == me.id)) {
                        Map<String, Object> item = post(x, me);
                        if (!((List<?>) item.get("photos")).isEmpty()) {
                            out.add(item);
                        }
                    }
                }
                return out;
            }
            case "/album_message/dolike":
            case "/album_message/unlike":
            case "/album_message/get_dolike_users": {
                Post x = posts.get(r.l("msgId", 0));
                if (x == null) {
                    return err(104, "This post has been deleted");
                }
                if (path.endsWith("users")) {
                    return ok("OK", "users", users(page(new ArrayList<Long>(x.likers), r.l("fromIndex", 0), r.l("size", 0)), me));
                }
                if (path.endsWith("dolike")) {
                    x.likers.add(me.id);
                } else {
                    x.likers.remove(me.id);
                }
                return ok("OK");
            }
            case "/dynamic":
            case "/explore": {
                Set<Long> tags = new HashSet<Long>(ids(r.s("tagIds")));
                List<Album> list = new ArrayList<Album>(albums.values());
                Collections.sort(list, Comparator.comparingLong((Album x) -> -x.evTime));
                List<Object> out = new ArrayList<Object>();
                for (Album x : list) {
                    boolean wanted = path.equals("/dynamic") ? member(x, me.id)
                            : x.open == 1 && (tags.isEmpty() || !Collections.disjoint(tags, x.tags));
                    if (wanted && x.evTime < before && (limit <= 0 || out.size() < limit)) {
                        out.add(albumEvent(x, me));
                    }
                }
                return out;
            }
            default:
                break;
        }
        Matcher id = ID_PATH.matcher(path);
        if (id.matches() && id.group(1).equals("timeline")) {
            long owner = Long.parseLong(id.group(2)) > 0 ? Long.parseLong(id.group(2)) : me.id;
            long fromDate = parseDate(r.s("fromDate"), Long.MAX_VALUE);
            List<Album> list = new ArrayList<Album>();
            for (Album x : albums.values()) {
                if (member(x, owner) && (x.open == 1 || member(x, me.id)) && x.from <= fromDate) {
                    list.add(x);
                }
            }
            Collections.sort(list, Comparator.comparingLong((Album x) -> -x.from).thenComparingLong(x -> -x.created));
            List<Object> out = new ArrayList<Object>();
            for (Album x : list) {
                out.add(album(x, me, 9));
            }
            return out;
        }
        return null;
    }
}

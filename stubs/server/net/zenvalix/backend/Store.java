/*
 * Stands in for the app's backend: the in-memory state of the server stand-in (accounts, posts,
 * comments, tags, themes, notifications, files), its seed data and the JSON views built from it.
 * Every caller holds the lock on this object.
 */
package net.zenvalix.backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

class Store {
    static final int PAGE = 10;

    static class User {
        int id, gender;
        String phone, email, password, nickname, profile = "", avatar, birthday;
        boolean push = true;
        final List<Integer> themes = new ArrayList<Integer>();
        final LinkedHashSet<String> tags = new LinkedHashSet<String>();
    }

    static class Pic {
        int id;
        String url;
    }

    static class Video {
        int id, owner;
        String url;
        Pic cover;
    }

    static class Post {
        int id, userId, themeId, videoId, reads;
        String content;
        Date created, updated;
        boolean removed;
        final List<Pic> pics = new ArrayList<Pic>();
        final List<String> tags = new ArrayList<String>();
        final Map<Integer, Integer> emotions = new LinkedHashMap<Integer, Integer>();
    }

    static class Msg {
        int id, postId, userId, tagUserId;
        String content;
        Date created, updated;
        boolean removed;
        final Set<Integer> likes = new HashSet<Integer>();
    }

    /** A notification; toUser 0 reaches every user (announcements). */
    static class Notify {
        int id, type, toUser, fromUser, postId, emotion, feedbackId;
        String title, content, url, icon, postContent, postPic;
        Date created;
    }

    static class Theme {
        int id;
        String name, icon;
        Date updated;
    }

    static class Tag {
        String name, pic;
        int themeId;
    }

    static class Topic {
        int id, themeId;
        String title, tag, description, pic;
    }

    static class Feedback {
        int id, userId, parentId, questionType;
        String content, reply;
        Date replyTime;
    }

    static class Follow {
        int from, to;
    }

    static class Fav {
        int userId, postId;
        Date time;
    }

    static class FileData {
        String type;
        byte[] data;
    }

    String base = "";
    int lastVersion = 300;
    int userSeq, postSeq, picSeq, msgSeq, noteSeq, videoSeq, fileSeq;

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> tokens = new HashMap<String, Integer>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, String> captchas = new HashMap<String, String>();
    final Map<String, Integer> externals = new HashMap<String, Integer>();
    final Map<String, String> pendingExternals = new HashMap<String, String>();
    final Set<Integer> blacklist = new HashSet<Integer>();
    final TreeMap<Integer, Post> posts = new TreeMap<Integer, Post>(Collections.<Integer>reverseOrder());
    final TreeMap<Integer, Msg> msgs = new TreeMap<Integer, Msg>(Collections.<Integer>reverseOrder());
    final List<Notify> notifies = new ArrayList<Notify>();
    final Set<String> readNotifies = new HashSet<String>();
    final List<Follow> follows = new ArrayList<Follow>();
    final List<Fav> favs = new ArrayList<Fav>();
    final Map<Integer, Video> videos = new HashMap<Integer, Video>();
    final Map<String, Tag> tags = new LinkedHashMap<String, Tag>();
    final List<Theme> themes = new ArrayList<Theme>();
    final List<Topic> topics = new ArrayList<Topic>();
    final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
    final Map<Integer, Feedback> feedbacks = new HashMap<Integer, Feedback>();
    final Set<String> reports = new HashSet<String>();
    final Map<String, FileData> files = new HashMap<String, FileData>();
    private final Random random = new Random();

    // ---- seed ----

    void seed() {
        String[][] seed = {
                {"Illustration", "Watercolor", "Sketch", "Digital", "Ink"},
                {"Comics", "Manga", "Fanart", "Storyboard", "Chibi"},
                {"Photography", "Street", "Portrait", "Landscape", "Film"},
                {"Handcraft", "Knitting", "Paper", "Clay", "Embroidery"},
                {"Daily", "Food", "Pets", "Travel", "Mood"}};
        Color[] colors = {new Color(0xE57373), new Color(0x64B5F6), new Color(0x81C784),
                new Color(0xFFB74D), new Color(0xBA68C8)};
        for (int i = 0; i < seed.length; i++) {
            Theme t = new Theme();
            t.id = i + 1;
            t.name = seed[i][0];
            t.icon = saveFile(png(96, 96, colors[i], t.name.substring(0, 1)), "image/png");
            t.updated = new Date();
            themes.add(t);
            for (int j = 1; j < seed[i].length; j++) {
                tag(seed[i][j], t.id);
            }
            Topic topic = new Topic();
            topic.id = i + 1;
            topic.themeId = t.id;
            topic.title = t.name + " of the week";
            topic.tag = tag(t.name + " Challenge", t.id).name;
            topic.description = "Post your " + t.name.toLowerCase() + " work with the tag " + topic.tag + ".";
            topic.pic = saveFile(png(320, 160, colors[i].darker(), topic.title), "image/png");
            topics.add(topic);
        }
        // The official account sends announcements and owns the welcome post.
        User coil = newUser("10000000000", "coil-admin");
        coil.nickname = "Coil";
        coil.profile = "The Coil team";
        Post welcome = new Post();
        welcome.id = ++postSeq;
        welcome.userId = coil.id;
        welcome.themeId = 5;
        welcome.content = "Welcome to Coil! Share your work, follow tags and meet other makers.";
        welcome.created = welcome.updated = new Date();
        welcome.pics.add(pic(png(480, 320, new Color(0x4DB6AC), "Welcome"), "image/png"));
        welcome.tags.add(tag("Daily", 5).name);
        posts.put(welcome.id, welcome);
        Notify announce = official(1, 0, "Welcome to Coil", "Coil is open. Read the community rules before you post.");
        banners.add(CoilServer.m("Type", 1, "Parameter", announce.url,
                "PictureUrl", saveFile(png(640, 240, new Color(0x4FC3F7), "News"), "image/png")));
        banners.add(CoilServer.m("Type", 1, "Parameter", base + "/web/rules",
                "PictureUrl", saveFile(png(640, 240, new Color(0x9575CD), "Rules"), "image/png")));
        banners.add(CoilServer.m("Type", 2, "Parameter", String.valueOf(welcome.id),
                "PictureUrl", saveFile(png(640, 240, new Color(0x4DB6AC), "Welcome"), "image/png")));
        banners.add(CoilServer.m("Type", 3, "Parameter", "1",
                "PictureUrl", saveFile(png(640, 240, new Color(0xF06292), "Topic"), "image/png")));
    }

    // ---- state helpers ----

    User newUser(String phone, String password) {
        User u = new User();
        u.id = ++userSeq;
        u.phone = phone;
        u.password = password;
        u.nickname = "user" + u.id;
        u.avatar = saveFile(png(96, 96, new Color(Color.HSBtoRGB(u.id * 0.17f, 0.5f, 0.9f)), "" + u.id), "image/png");
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    String login(User u) {
        if (blacklist.contains(u.id)) {
            throw new CoilServer.Fail(CoilServer.Code.Account_In_Blacklist);
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime()) + u.id;
        tokens.put(token, u.id);
        return token;
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** A new captcha for the key (phone or device), returned as base64 PNG. */
    String newCaptcha(String key) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        captchas.put(key, sb.toString());
        CoilServer.log("captcha for " + key + ": " + sb);
        return java.util.Base64.getEncoder().encodeToString(png(120, 44, new Color(0xEEEEEE), sb.toString()));
    }

    Tag tag(String name, int themeId) {
        Tag t = tags.get(name);
        if (t == null) {
            t = new Tag();
            t.name = name;
            t.themeId = themeId;
            t.pic = saveFile(png(96, 96, new Color(Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.45f, 0.85f)),
                    name.substring(0, 1)), "image/png");
            tags.put(name, t);
        }
        return t;
    }

    Theme theme(int id) {
        for (Theme t : themes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    Post post(int id) {
        Post p = posts.get(id);
        return p == null || p.removed ? null : p;
    }

    /** The post, or Coil_Common_DataNotFound when it is missing or removed. */
    Post postOrFail(int id) {
        Post p = post(id);
        if (p == null) {
            throw new CoilServer.Fail(CoilServer.Code.Coil_Common_DataNotFound);
        }
        return p;
    }

    List<Post> livePosts() {
        List<Post> list = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if (!p.removed) {
                list.add(p);
            }
        }
        return list;
    }

    int tagUse(String name) {
        int n = 0;
        for (Post p : livePosts()) {
            if (p.tags.contains(name)) {
                n++;
            }
        }
        return n;
    }

    boolean follows(int from, int to) {
        for (Follow f : follows) {
            if (f.from == from && f.to == to) {
                return true;
            }
        }
        return false;
    }

    Fav fav(int userId, int postId) {
        for (Fav f : favs) {
            if (f.userId == userId && f.postId == postId) {
                return f;
            }
        }
        return null;
    }

    int liveMessages(int postId) {
        int n = 0;
        for (Msg m : msgs.values()) {
            if (m.postId == postId && !m.removed) {
                n++;
            }
        }
        return n;
    }

    Notify notify(int type, int toUser, int fromUser, Post post) {
        Notify n = new Notify();
        n.id = ++noteSeq;
        n.type = type;
        n.toUser = toUser;
        n.fromUser = fromUser;
        n.created = new Date();
        if (post != null) {
            n.postId = post.id;
            n.postContent = post.content;
            n.postPic = firstPicUrl(post);
        }
        notifies.add(n);
        return n;
    }

    /** A notice from the official account: an announcement to all (1), a feedback reply (8) or a notice (9). */
    Notify official(int type, int toUser, String title, String content) {
        Notify n = notify(type, toUser, 1, null);
        n.title = title;
        n.content = content;
        n.icon = users.get(1).avatar;
        n.url = type == 1 ? base + "/web/announce/" + n.id : null;
        return n;
    }

    /** The kinds a NotifyType list holds: 1 posts, 2 comments, 3 announcements, 4 emotions, 5 feedback, 6 notices. */
    static boolean inKind(int kind, int type) {
        switch (kind) {
            case 1: return type == 2 || type == 7;
            case 2: return type == 4 || type == 5 || type == 6;
            case 3: return type == 1 || type == 8 || type == 9;
            case 4: return type == 3;
            case 5: return type == 8;
            case 6: return type == 9;
            default: return false;
        }
    }

    List<Notify> notifiesFor(int userId, int kind) {
        List<Notify> list = new ArrayList<Notify>();
        for (int i = notifies.size() - 1; i >= 0; i--) {
            Notify n = notifies.get(i);
            if ((n.toUser == userId || n.toUser == 0) && inKind(kind, n.type)) {
                list.add(n);
            }
        }
        return list;
    }

    void markRead(int userId, Notify n) {
        readNotifies.add(userId + ":" + n.id);
    }

    boolean isRead(int userId, Notify n) {
        return readNotifies.contains(userId + ":" + n.id);
    }

    int unread(int userId, int kind) {
        int count = 0;
        for (Notify n : notifiesFor(userId, kind)) {
            if (!isRead(userId, n)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The page after the cursor item of a newest-first list (cursor 0 = the first page). A cursor
     * no longer in the list falls back to the items with a smaller id.
     */
    static <T> List<T> page(List<T> ordered, ToIntFunction<T> id, int cursor, int size) {
        int start = 0;
        if (cursor > 0) {
            start = ordered.size();
            for (int i = 0; i < ordered.size(); i++) {
                if (id.applyAsInt(ordered.get(i)) == cursor) {
                    start = i + 1;
                    break;
                }
            }
            for (int i = 0; start == ordered.size() && i < ordered.size(); i++) {
                if (id.applyAsInt(ordered.get(i)) < cursor) {
                    start = i;
                }
            }
        }
        return new ArrayList<T>(ordered.subList(start, start + Math.min(size, ordered.size() - start)));
    }

    // ---- files and pictures ----

    String saveFile(byte[] data, String type) {
        if (type == null) {
            type = "application/octet-stream";
        }
        String ext = type.contains("png") ? "png" : type.contains("jpeg") || type.contains("jpg") ? "jpg"
                : type.contains("gif") ? "gif" : type.contains("mp4") ? "mp4" : type.startsWith("video") ? "mp4" : "bin";
        String size = "";
        try {
            // The app reads a picture's size from a w<width>_h<height> token in its URL.
            BufferedImage image = type.startsWith("image") ? ImageIO.read(new ByteArrayInputStream(data)) : null;
            size = image == null ? "" : "_w" + image.getWidth() + "_h" + image.getHeight();
        } catch (IOException unreadable) {
            // Not a picture ImageIO reads: the name carries no size.
        }
        String name = (++fileSeq) + size + "." + ext;
        FileData f = new FileData();
        f.type = type;
        f.data = data;
        files.put(name, f);
        return base + "/files/" + name;
    }

    Pic pic(byte[] data, String type) {
        Pic p = new Pic();
        p.id = ++picSeq;
        p.url = saveFile(data, type);
        return p;
    }

    static byte[] png(int w, int h, Color color, String text) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        if (text != null) {
            try {
                Random r = new Random(text.hashCode());
                g.setColor(Color.GRAY);
                g.setStroke(new BasicStroke(1.5f));
                for (int i = 0; i < 3; i++) {
                    g.drawLine(r.nextInt(w), r.nextInt(h), r.nextInt(w), r.nextInt(h));
                }
                g.setColor(Color.DARK_GRAY);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, Math.min(h * 2 / 3, w * 3 / 2 / Math.max(1, text.length())))));
                int tw = g.getFontMetrics().stringWidth(text);
                g.drawString(text, Math.max(2, (w - tw) / 2), h / 2 + g.getFontMetrics().getAscent() / 3);
            } catch (Throwable noFonts) {
                // A host without fonts still gets the plain picture; the text is logged elsewhere.
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- JSON views ----

    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    static String date(Date d) {
        synchronized (DATE) {
            return d == null ? null : DATE.format(d);
        }
    }

    Map<String, Object> simpleUser(int userId) {
        User u = users.get(userId);
        return u == null ? CoilServer.m("UserId", userId, "Nickname", "", "UserPicutureUrl", "")
                : CoilServer.m("UserId", u.id, "Nickname", u.nickname, "UserPicutureUrl", u.avatar);
    }

    Map<String, Object> userInfo(User u) {
        Date birthday = null;
        if (u.birthday != null) {
            try {
                birthday = new SimpleDateFormat("yyyy-MM-dd").parse(u.birthday);
            } catch (java.text.ParseException ignored) {
                // An unreadable birthday is left out.
            }
        }
        return CoilServer.m("UserId", u.id, "UserName", u.phone, "Email", u.email, "Phone", u.phone,
                "Birtyday", date(birthday), "AreaCode", "86", "Nickname", u.nickname, "Profile", u.profile,
                "UserPicutureUrl", u.avatar, "Gender", u.gender);
    }

    Map<String, Object> profile(User u) {
        int following = 0, followers = 0;
        for (Follow f : follows) {
            following += f.from == u.id ? 1 : 0;
            followers += f.to == u.id ? 1 : 0;
        }
        return CoilServer.m("UserId", u.id, "Nickname", u.nickname, "Profile", u.profile,
                "UserPicutureUrl", u.avatar, "Gender", u.gender, "Follow", following, "Follower", followers,
                "Birtyday", u.birthday);
    }

    Map<String, Object> tagView(String name) {
        Tag t = tags.get(name);
        return CoilServer.m("Name", name, "PictureUrl", t == null ? "" : t.pic);
    }

    List<Map<String, Object>> tagViews(Iterable<String> names) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String name : names) {
            list.add(tagView(name));
        }
        return list;
    }

    String firstPicUrl(Post p) {
        if (!p.pics.isEmpty()) {
            return p.pics.get(0).url;
        }
        Video v = videos.get(p.videoId);
        return v != null && v.cover != null ? v.cover.url : "";
    }

    List<Map<String, Object>> videoViews(Post p) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Video v = videos.get(p.videoId);
        if (v != null) {
            list.add(CoilServer.m("VideoId", v.id, "VideoUrl", v.url, "CoverPictureId", v.cover == null ? 0 : v.cover.id,
                    "CoverPictureUrl", v.cover == null ? "" : v.cover.url));
        }
        return list;
    }

    /** Which part of the attention feed a post falls in for the viewer (EnumAttentionType). */
    int attention(Post p, User viewer) {
        if (viewer == null) {
            return 4;
        }
        if (follows(viewer.id, p.userId)) {
            return 1;
        }
        if (p.userId == viewer.id) {
            return 2;
        }
        if (viewer.themes.contains(p.themeId)) {
            return 3;
        }
        for (String t : p.tags) {
            if (viewer.tags.contains(t)) {
                return 3;
            }
        }
        return 4;
    }

    /** A list item: ThemePostInfo / SimplePostInfo, or FavoritePostInfo when fav is given. */
    Map<String, Object> postItem(Post p, User viewer, Fav fav) {
        Map<String, Object> m = CoilServer.m("Id", p.id, "ThemeId", p.themeId, "Content", p.content,
                "PictureId", p.pics.isEmpty() ? 0 : p.pics.get(0).id, "PictureUrl", firstPicUrl(p),
                "PictureNum", p.pics.size(), "ReadCount", p.reads, "FavoriteCount", favCount(p.id),
                "EmoticonCount", p.emotions.size(), "MessageCount", liveMessages(p.id),
                "IsFavorite", viewer != null && fav(viewer.id, p.id) != null,
                "SelectedEmotion", selected(p, viewer), "VisibleStatus", 1,
                "CreateTime", date(p.created), "UpdateTime", date(p.updated), "Author", simpleUser(p.userId),
                "TagList", tagViews(p.tags), "VideoList", videoViews(p));
        if (fav != null) {
            m.put("FavorityTime", date(fav.time));
        } else {
            m.put("EnumAttention", attention(p, viewer));
        }
        return m;
    }

    Map<String, Object> postDetail(Post p, User viewer) {
        Map<String, Object> m = postItem(p, viewer, null);
        m.remove("PictureId");
        m.remove("PictureUrl");
        Theme t = theme(p.themeId);
        m.put("ThemeName", t == null ? "" : t.name);
        List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
        for (Pic pic : p.pics) {
            pics.add(CoilServer.m("Id", pic.id, "Url", pic.url));
        }
        m.put("PictureList", pics);
        if (!pics.isEmpty()) {
            m.put("Cover", pics.get(0));
        }
        List<Map<String, Object>> emotions = new ArrayList<Map<String, Object>>();
        for (int type = 1; type <= 6; type++) {
            int count = Collections.frequency(p.emotions.values(), type);
            if (count > 0) {
                emotions.add(CoilServer.m("Type", type, "Count", count));
            }
        }
        m.put("EmoticonLists", emotions);
        return m;
    }

    int favCount(int postId) {
        int n = 0;
        for (Fav f : favs) {
            n += f.postId == postId ? 1 : 0;
        }
        return n;
    }

    static int selected(Post p, User viewer) {
        Integer e = viewer == null ? null : p.emotions.get(viewer.id);
        return e == null ? 0 : e;
    }

    Map<String, Object> msgView(Msg msg, User viewer) {
        return CoilServer.m("Id", msg.id, "Content", msg.content, "CreateTime", date(msg.created),
                "UpdateTime", date(msg.updated), "IsLike", viewer != null && msg.likes.contains(viewer.id),
                "LikeCount", msg.likes.size(), "Owner", simpleUser(msg.userId),
                "TagUser", msg.tagUserId == 0 ? null : simpleUser(msg.tagUserId));
    }

    Map<String, Object> notifyView(Notify n) {
        return CoilServer.m("Id", n.id, "Type", n.type, "CreateTime", date(n.created), "User", simpleUser(n.fromUser),
                "Post", CoilServer.m("Id", n.postId, "Content", n.postContent == null ? "" : n.postContent,
                        "PictureUrl", n.postPic == null ? "" : n.postPic),
                "EmotionType", n.emotion, "Title", n.title, "ExternalUrl", n.url, "ExternalIcon", n.icon);
    }
}

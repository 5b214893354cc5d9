/*
 * Stands in for the app's backend: the Post module (create/edit with pictures and videos, detail,
 * lists, emotions, special topics, theme talents), Post/Message (comments) and Video uploads.
 */
package net.zenvalix.backend;

import net.zenvalix.backend.CoilServer.Access;
import net.zenvalix.backend.CoilServer.Code;
import net.zenvalix.backend.CoilServer.Fail;
import net.zenvalix.backend.CoilServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static net.zenvalix.backend.CoilServer.content;
import static net.zenvalix.backend.CoilServer.m;
import static net.zenvalix.backend.CoilServer.ok;

class PostApi {
    private final Store store;

    PostApi(CoilServer server) {
        store = server.store;
        server.onMpr("Post/Create", Access.USER, this::create);
        server.onMpr("Post/Edit", Access.USER, this::edit);
        server.on("Post/Remove", Access.USER, r -> {
            own(r, store.postOrFail(r.i("PostId"))).removed = true;
            return ok();
        });
        server.on("Post/Detail", Access.BROWSE, r -> {
            Store.Post p = store.postOrFail(r.i("PostId"));
            p.reads++;
            return ok("Post", store.postDetail(p, r.me()), "IsFollow", r.me() != null && store.follows(r.me().id, p.userId),
                    "IsFavorited", r.me() != null && store.fav(r.me().id, p.id) != null);
        });
        server.on("Post/ListByTheme", Access.BROWSE, r -> {
            List<Store.Post> list = new ArrayList<Store.Post>();
            for (Store.Post p : store.livePosts()) {
                if (r.i("ThemeId") == 0 || p.themeId == r.i("ThemeId")) {
                    list.add(p);
                }
            }
            return ok("List", items(list, r, r.i("LastPostId")));
        });
        server.on("Post/ListByTag", Access.BROWSE, r -> ok("List", items(tagged(r.s("TagName"), r.i("SortType")), r, r.i("LastPostId"))));
        server.on("Post/ListByUser", Access.BROWSE, r -> {
            int userId = r.userIdOrMe();
            List<Store.Post> list = new ArrayList<Store.Post>();
            for (Store.Post p : store.livePosts()) {
                if (p.userId == userId) {
                    list.add(p);
                }
            }
            return ok("List", items(list, r, r.i("LastPostId")));
        });
        server.on("Post/ListByAttention", Access.BROWSE, this::listByAttention);
        server.on("Post/Emotion/Add", Access.USER, this::addEmotion);
        server.on("Post/Emotion/Remove", Access.USER, r -> {
            store.postOrFail(r.i("PostId")).emotions.remove(r.me().id);
            return ok();
        });
        server.on("Post/GetThemeTalentList", Access.BROWSE, this::talents);
        server.on("Post/GetSpecialTopicList", Access.BROWSE, this::topics);
        server.on("Post/GetSpecialTopicDetail", Access.BROWSE, r -> {
            Store.Topic t = topic(r.i("Id"));
            List<Integer> ids = new ArrayList<Integer>();
            for (Store.Post p : tagged(t.tag, 0)) {
                ids.add(p.id);
            }
            return ok("SpecialTopic", m("Id", t.id, "Title", t.title, "ThemeName", t.tag, "Count", ids.size(),
                    "Description", t.description, "PictureUrl", t.pic, "UserId", 0, "IsCreatePosts", true, "PostIdList", ids));
        });
        server.on("Post/GetSpecialTopicPostsById", Access.BROWSE, r -> {
            return ok("PostServiceModelList", items(tagged(topic(r.i("Id")).tag, r.i("SortType")), r, r.i("LastPostId"),
                    r.i("PageCount") > 0 ? r.i("PageCount") : Store.PAGE));
        });
        server.on("Post/Message/List", Access.BROWSE, r -> {
            store.postOrFail(r.i("PostId"));
            List<Store.Msg> ordered = new ArrayList<Store.Msg>();
            for (Store.Msg msg : store.msgs.values()) {
                if (msg.postId == r.i("PostId") && !msg.removed) {
                    ordered.add(msg);
                }
            }
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Store.Msg msg : Store.page(ordered, x -> x.id, r.i("LastMessageId"), Store.PAGE)) {
                list.add(store.msgView(msg, r.me()));
            }
            return ok("TotalCount", ordered.size(), "List", list);
        });
        server.on("Post/Message/Add", Access.USER, this::addMessage);
        server.on("Post/Message/Like", Access.USER, r -> {
            Store.Msg msg = message(r.i("MessageId"));
            if (msg.likes.add(r.me().id) && msg.userId != r.me().id) {
                store.notify(5, msg.userId, r.me().id, store.post(msg.postId));
            }
            return ok();
        });
        server.on("Post/Message/Unlike", Access.USER, r -> {
            message(r.i("MessageId")).likes.remove(r.me().id);
            return ok();
        });
        server.on("Post/Message/Remove", Access.USER, r -> {
            Store.Msg msg = message(r.i("MessageId"));
            if (msg.userId != r.me().id && store.post(msg.postId).userId != r.me().id) {
                throw new Fail(Code.Coil_Common_NotOwner);
            }
            msg.removed = true;
            return ok();
        });
        server.on("Post/Message/Edit", Access.USER, r -> {
            Store.Msg msg = message(r.i("MessageId"));
            if (msg.userId != r.me().id) {
                throw new Fail(Code.Coil_Common_NotOwner);
            }
            msg.content = content(r.s("Content"));
            msg.updated = new Date();
            return ok();
        });
        server.onMpr("Video/UploadVideo", Access.BROWSE, r -> ok("VideoId", video(r, null).id));
        server.onMpr("Video/ChangeVideo", Access.BROWSE, r -> ok("VideoId", video(r, video(r.i("VideoId"))).id));
        server.on("Video/RetrieveVideoUrl", Access.BROWSE, r -> ok("VideoUrl", video(r.i("VideoId")).url));
    }

    private static Store.Post own(Req r, Store.Post p) {
        if (p.userId != r.me().id) {
            throw new Fail(Code.Coil_Common_NotOwner);
        }
        return p;
    }

    private Store.Msg message(int id) {
        Store.Msg msg = store.msgs.get(id);
        if (msg == null || msg.removed || store.post(msg.postId) == null) {
            throw new Fail(Code.Coil_Common_DataNotFound);
        }
        return msg;
    }

    private Store.Topic topic(int id) {
        for (Store.Topic t : store.topics) {
            if (t.id == id) {
                return t;
            }
        }
        throw new Fail(Code.Coil_Common_DataNotFound);
    }

    private Store.Video video(int id) {
        Store.Video v = store.videos.get(id);
        if (v == null) {
            throw new Fail(Code.Coil_Common_DataNotFound);
        }
        return v;
    }

    private List<Map<String, Object>> items(List<Store.Post> ordered, Req r, int cursor) {
        return items(ordered, r, cursor, Store.PAGE);
    }

    private List<Map<String, Object>> items(List<Store.Post> ordered, Req r, int cursor, int size) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Post p : Store.page(ordered, p -> p.id, cursor, size)) {
            list.add(store.postItem(p, r.me(), null));
        }
        return list;
    }

    /** Posts with the tag, sorted by SearchSort: 0 newest, 1 most read, 2 most emotions. */
    private List<Store.Post> tagged(String tag, final int sort) {
        List<Store.Post> list = new ArrayList<Store.Post>();
        for (Store.Post p : store.livePosts()) {
            if (p.tags.contains(tag)) {
                list.add(p);
            }
        }
        if (sort != 0) {
            Collections.sort(list, new Comparator<Store.Post>() {
                @Override
                public int compare(Store.Post a, Store.Post b) {
                    int ka = sort == 1 ? a.reads : a.emotions.size(), kb = sort == 1 ? b.reads : b.emotions.size();
                    return ka != kb ? kb - ka : b.id - a.id;
                }
            });
        }
        return list;
    }

    /** The tags sent, trimmed and without repeats; new names become tags of the post's theme. */
    private void setTags(Store.Post p, List<String> names) {
        p.tags.clear();
        for (String name : names) {
            String n = name.trim();
            if (!n.isEmpty() && !p.tags.contains(n)) {
                p.tags.add(store.tag(n, p.themeId).name);
            }
        }
    }

    private void setVideo(Req r, Store.Post p) {
        int videoId = r.i("VideoId");
        Store.Video v = store.videos.get(videoId);
        if (videoId != 0 && (v == null || (v.owner != 0 && v.owner != r.me().id))) {
            throw new Fail(Code.Coil_Common_DataNotFound);
        }
        p.videoId = videoId;
    }

    private Map<String, Object> create(Req r) {
        Store.Post p = new Store.Post();
        p.userId = r.me().id;
        p.themeId = r.i("ThemeId");
        if (store.theme(p.themeId) == null) {
            throw new Fail(Code.Coil_Post_ErrorThemeId);
        }
        p.content = r.s("Content") == null ? "" : r.s("Content");
        setVideo(r, p);
        for (Multipart.Part file : r.files("PictureFiles")) {
            p.pics.add(store.pic(file.data, file.type));
        }
        if (p.content.trim().isEmpty() && p.pics.isEmpty() && p.videoId == 0) {
            throw new Fail(Code.Coil_Post_CheckPictureVideoAndContent);
        }
        List<String> tags = r.list("TagList");
        setTags(p, tags.isEmpty() ? Collections.singletonList(store.theme(p.themeId).name) : tags);
        p.id = ++store.postSeq;
        p.created = p.updated = new Date();
        store.posts.put(p.id, p);
        return ok("PostId", p.id);
    }

    private Map<String, Object> edit(Req r) {
        Store.Post p = own(r, store.postOrFail(r.i("PostId")));
        List<Integer> deleted = r.ints("DeletePictureIds");
        List<Integer> modified = r.ints("ModifiedPictureIds");
        List<Multipart.Part> modifiedFiles = r.files("ModifiedPictureFiles");
        List<Store.Pic> pics = new ArrayList<Store.Pic>();
        for (Store.Pic pic : p.pics) {
            if (deleted.contains(pic.id)) {
                continue;
            }
            int i = modified.indexOf(pic.id);
            if (i >= 0 && i < modifiedFiles.size()) {
                pic.url = store.saveFile(modifiedFiles.get(i).data, modifiedFiles.get(i).type);
            }
            pics.add(pic);
        }
        for (Multipart.Part file : r.files("AddPictureFiles")) {
            pics.add(store.pic(file.data, file.type));
        }
        setVideo(r, p);
        String content = r.s("Content") == null ? "" : r.s("Content");
        if (content.trim().isEmpty() && pics.isEmpty() && p.videoId == 0) {
            throw new Fail(Code.Coil_Post_CheckPictureVideoAndContent);
        }
        p.content = content;
        p.pics.clear();
        p.pics.addAll(pics);
        List<String> tags = r.list("TagList");
        if (!tags.isEmpty()) {
            setTags(p, tags);
        }
        p.updated = new Date();
        return ok();
    }

    /**
     * The feed runs through the AttentionType parts in order (1 followed users, 2 own posts,
     * 3 subscribed tags and chosen themes, 4 the rest), newest first in each; a page goes on into
     * the next part and answers the part of its last item as the next Type.
     */
    private Map<String, Object> listByAttention(Req r) {
        int type = Math.max(1, Math.min(4, r.i("Type")));
        Map<Integer, List<Store.Post>> parts = new LinkedHashMap<Integer, List<Store.Post>>();
        for (int t = 1; t <= 4; t++) {
            parts.put(t, new ArrayList<Store.Post>());
        }
        for (Store.Post p : store.livePosts()) {
            parts.get(store.attention(p, r.me())).add(p);
        }
        List<Store.Post> rest = new ArrayList<Store.Post>();
        for (int t = type; t <= 4; t++) {
            rest.addAll(t == type ? Store.page(parts.get(t), p -> p.id, r.i("LastPostId"), Integer.MAX_VALUE) : parts.get(t));
        }
        List<Store.Post> page = rest.subList(0, Math.min(Store.PAGE, rest.size()));
        int next = page.isEmpty() ? type : store.attention(page.get(page.size() - 1), r.me());
        return ok("List", items(page, r, 0), "Type", next, "IsEnd", rest.size() <= Store.PAGE);
    }

    private Map<String, Object> addEmotion(Req r) {
        Store.Post p = store.postOrFail(r.i("PostId"));
        int type = r.i("Type");
        if (type < 1 || type > 6) {
            throw new Fail(Code.ParamInvalid);
        }
        Integer before = p.emotions.put(r.me().id, type);
        if (before == null && p.userId != r.me().id) {
            store.notify(3, p.userId, r.me().id, p).emotion = type;
        }
        return ok("PostId", p.id, "SelectedType", type);
    }

    /** Users posting in the theme, by the emotions and favourites their posts there got. */
    private Map<String, Object> talents(Req r) {
        final Map<Integer, Integer> score = new LinkedHashMap<Integer, Integer>();
        final Map<Integer, List<Store.Post>> posts = new LinkedHashMap<Integer, List<Store.Post>>();
        for (Store.Post p : store.livePosts()) {
            if (p.themeId == r.i("ThemeId")) {
                Integer s = score.get(p.userId);
                score.put(p.userId, (s == null ? 0 : s) + 1 + p.emotions.size() + store.favCount(p.id));
                if (!posts.containsKey(p.userId)) {
                    posts.put(p.userId, new ArrayList<Store.Post>());
                }
                posts.get(p.userId).add(p);
            }
        }
        List<Integer> ids = new ArrayList<Integer>(score.keySet());
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return score.get(b) - score.get(a);
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Integer id : ids.subList(0, Math.min(Store.PAGE, ids.size()))) {
            List<Map<String, Object>> items = items(posts.get(id), r, 0, 3);
            list.add(m("IsFollow", r.me() != null && store.follows(r.me().id, id), "User", store.profile(store.users.get(id)),
                    "PostServiceModelList", items));
        }
        return ok("List", list);
    }

    private Map<String, Object> topics(Req r) {
        List<Store.Topic> ordered = new ArrayList<Store.Topic>();
        for (int i = store.topics.size() - 1; i >= 0; i--) {
            Store.Topic t = store.topics.get(i);
            if (r.i("ThemeId") == 0 || t.themeId == r.i("ThemeId")) {
                ordered.add(t);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Topic t : Store.page(ordered, t -> t.id, r.i("LastId"), r.i("PageCount") > 0 ? r.i("PageCount") : Store.PAGE)) {
            list.add(m("Id", t.id, "Title", t.title, "ThemeName", t.tag, "Count", tagged(t.tag, 0).size(), "PictureUrl", t.pic));
        }
        return ok("SpecialTopicList", list);
    }

    private Map<String, Object> addMessage(Req r) {
        Store.Post p = store.postOrFail(r.i("PostId"));
        Store.Msg msg = new Store.Msg();
        msg.content = content(r.s("Content"));
        Store.Msg target = null;
        if (r.i("TagMessageId") != 0) {
            target = message(r.i("TagMessageId"));
            if (target.postId != p.id) {
                throw new Fail(Code.Coil_Common_DataNotFound);
            }
            msg.tagUserId = target.userId;
        }
        msg.id = ++store.msgSeq;
        msg.postId = p.id;
        msg.userId = r.me().id;
        msg.created = msg.updated = new Date();
        store.msgs.put(msg.id, msg);
        if (target != null && target.userId != r.me().id) {
            store.notify(6, target.userId, r.me().id, p);
        }
        if (p.userId != r.me().id && (target == null || target.userId != p.userId)) {
            store.notify(4, p.userId, r.me().id, p);
        }
        return ok();
    }

    /** Stores the uploaded video and cover; ChangeVideo keeps the old parts not sent again. */
    private Store.Video video(Req r, Store.Video old) {
        Multipart.Part file = r.file("VideoFile");
        Multipart.Part cover = r.file("CoverPicture");
        if (old == null && file == null) {
            throw new Fail(Code.ParamInvalid);
        }
        Store.Video v = new Store.Video();
        v.id = ++store.videoSeq;
        v.owner = r.me() != null ? r.me().id : old != null ? old.owner : 0;
        v.url = file != null ? store.saveFile(file.data, file.type == null ? "video/mp4" : file.type) : old.url;
        v.cover = cover != null ? store.pic(cover.data, cover.type) : old != null ? old.cover : null;
        store.videos.put(v.id, v);
        return v;
    }
}

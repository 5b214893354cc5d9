/*
 * Stands in for the app's backend: the User module (own account, profiles, avatar upload,
 * follows, search, favourites).
 */
package net.zenvalix.backend;

import net.zenvalix.backend.CoilServer.Access;
import net.zenvalix.backend.CoilServer.Code;
import net.zenvalix.backend.CoilServer.Fail;
import net.zenvalix.backend.CoilServer.Req;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static net.zenvalix.backend.CoilServer.key;
import static net.zenvalix.backend.CoilServer.ok;

class UserApi {
    private final Store store;

    UserApi(CoilServer server) {
        store = server.store;
        server.on("User/Me", Access.USER, this::me);
        server.on("User/Profile", Access.BROWSE, r -> {
            Store.User u = user(r.userIdOrMe());
            return ok("User", store.profile(u), "IsFollow", r.me() != null && store.follows(r.me().id, u.id));
        });
        server.on("User/Edit", Access.USER, this::edit);
        server.onMpr("User/UploadPicture", Access.USER, r -> {
            Multipart.Part photo = r.file("Photo");
            if (photo == null) {
                throw new Fail(Code.ParamInvalid);
            }
            r.me().avatar = store.saveFile(photo.data, photo.type);
            return ok("UserPicutureUrl", r.me().avatar);
        });
        server.on("User/AddFollow", Access.USER, this::addFollow);
        server.on("User/RemoveFollow", Access.USER, r -> {
            for (Iterator<Store.Follow> it = store.follows.iterator(); it.hasNext(); ) {
                Store.Follow f = it.next();
                if (f.from == r.me().id && f.to == r.i("UserId")) {
                    it.remove();
                }
            }
            return ok();
        });
        server.on("User/GetFollowList", Access.BROWSE, r -> followList(r, true));
        server.on("User/GetFollowersList", Access.BROWSE, r -> followList(r, false));
        server.on("User/Search", Access.BROWSE, r -> {
            String keyword = key(r.s("Keyword")).toLowerCase();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Store.User u : store.users.values()) {
                if (!keyword.isEmpty() && (u.nickname.toLowerCase().contains(keyword) || keyword.equals(u.phone))) {
                    list.add(store.simpleUser(u.id));
                }
            }
            return ok("List", list);
        });
        server.on("User/Favorites/Add", Access.USER, this::addFavorite);
        server.on("User/Favorites/Remove", Access.USER, r -> {
            store.favs.remove(store.fav(r.me().id, r.i("PostId")));
            return ok();
        });
        server.on("User/Favorites/List", Access.USER, this::favorites);
    }

    private Store.User user(int id) {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw new Fail(Code.User_NotExist);
        }
        return u;
    }

    private Map<String, Object> me(Req r) {
        int published = 0, favorites = 0;
        for (Store.Post p : store.livePosts()) {
            published += p.userId == r.me().id ? 1 : 0;
            favorites += store.fav(r.me().id, p.id) != null ? 1 : 0;
        }
        return ok("User", store.userInfo(r.me()), "PublishPostCount", published, "FavoritePostCount", favorites);
    }

    /** Only the fields sent are changed (the app leaves null ones out). */
    private Map<String, Object> edit(Req r) {
        Store.User u = r.me();
        if (r.s("NickName") != null) {
            if (r.s("NickName").trim().isEmpty()) {
                throw new Fail(Code.Coil_Common_EmptyString);
            }
            u.nickname = r.s("NickName").trim();
        }
        if (r.s("Profile") != null) {
            u.profile = r.s("Profile");
        }
        if (r.s("Gender") != null) {
            u.gender = r.i("Gender");
        }
        if (r.s("Birthday") != null) {
            if (!r.s("Birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Fail(Code.ParamInvalid);
            }
            u.birthday = r.s("Birthday");
        }
        if (r.s("Email") != null) {
            u.email = r.s("Email");
        }
        return ok("User", store.profile(u), "IsFollow", false);
    }

    private Map<String, Object> addFollow(Req r) {
        Store.User target = user(r.i("UserId"));
        if (target.id == r.me().id) {
            throw new Fail(Code.InvalidOperation);
        }
        if (!store.follows(r.me().id, target.id)) {
            Store.Follow f = new Store.Follow();
            f.from = r.me().id;
            f.to = target.id;
            store.follows.add(f);
            Store.Post newest = null;
            for (Store.Post p : store.livePosts()) {
                if (p.userId == r.me().id) {
                    newest = p;
                    break;
                }
            }
            store.notify(7, target.id, r.me().id, newest);
        }
        return ok();
    }

    /** Newest follow first; the cursor is the last item's user id. */
    private Map<String, Object> followList(Req r, boolean following) {
        int userId = r.userIdOrMe();
        user(userId);
        List<Store.User> ordered = new ArrayList<Store.User>();
        for (int i = store.follows.size() - 1; i >= 0; i--) {
            Store.Follow f = store.follows.get(i);
            if ((following ? f.from : f.to) == userId) {
                ordered.add(store.users.get(following ? f.to : f.from));
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.User u : Store.page(ordered, u -> u.id, r.i("LastUserId"), Store.PAGE)) {
            list.add(CoilServer.m("IsFollow", r.me() != null && store.follows(r.me().id, u.id), "User", store.profile(u)));
        }
        return ok("User", list);
    }

    private Map<String, Object> addFavorite(Req r) {
        Store.Post p = store.postOrFail(r.i("PostId"));
        if (store.fav(r.me().id, p.id) != null) {
            throw new Fail(Code.Coil_Common_Exist);
        }
        Store.Fav f = new Store.Fav();
        f.userId = r.me().id;
        f.postId = p.id;
        f.time = new Date();
        store.favs.add(f);
        if (p.userId != r.me().id) {
            store.notify(2, p.userId, r.me().id, p);
        }
        return ok();
    }

    /** Newest favourite first; the cursor is the last item's post id. */
    private Map<String, Object> favorites(Req r) {
        List<Store.Fav> ordered = new ArrayList<Store.Fav>();
        for (int i = store.favs.size() - 1; i >= 0; i--) {
            Store.Fav f = store.favs.get(i);
            if (f.userId == r.me().id && store.post(f.postId) != null) {
                ordered.add(f);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Fav f : Store.page(ordered, f -> f.postId, r.i("LastPostId"), Store.PAGE)) {
            list.add(store.postItem(store.post(f.postId), r.me(), f));
        }
        return ok("List", list);
    }
}

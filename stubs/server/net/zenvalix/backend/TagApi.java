/*
 * Stands in for the app's backend: the Tag module (subscriptions, best groups per theme, popular
 * tags, search), the Theme module and App/GetBannerList.
 */
package net.zenvalix.backend;

import net.zenvalix.backend.CoilServer.Access;
import net.zenvalix.backend.CoilServer.Code;
import net.zenvalix.backend.CoilServer.Fail;
import net.zenvalix.backend.CoilServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static net.zenvalix.backend.CoilServer.key;
import static net.zenvalix.backend.CoilServer.m;
import static net.zenvalix.backend.CoilServer.ok;

class TagApi {
    /** Theme groups per Tag/Best page, and tags per group. */
    private static final int GROUPS = 3, GROUP_TAGS = 10;
    private final Store store;

    TagApi(CoilServer server) {
        store = server.store;
        server.on("App/GetBannerList", Access.PUBLIC, r -> ok("BannerList", store.banners));
        server.on("Tag/SubscribedList", Access.BROWSE, r -> {
            List<String> names = new ArrayList<String>();
            if (r.me() != null) {
                names.addAll(r.me().tags);
                Collections.reverse(names);
            }
            return ok("List", store.tagViews(names));
        });
        server.on("Tag/Subscribe", Access.USER, r -> {
            String name = key(r.s("TagName"));
            if (name.isEmpty()) {
                throw new Fail(Code.Coil_Tag_ErrorTagName);
            }
            if (!r.me().tags.add(store.tag(name, 0).name)) {
                throw new Fail(Code.Coil_UserTag_Duplicate);
            }
            return ok();
        });
        server.on("Tag/Unsubscribe", Access.USER, r -> {
            r.me().tags.remove(r.s("TagName"));
            return ok();
        });
        server.on("Tag/Best", Access.BROWSE, this::best);
        server.on("Tag/Popular", Access.BROWSE, r -> {
            int count = r.i("TagNum") > 0 ? r.i("TagNum") : 20;
            List<String> names = popular(r.i("ThemeId"));
            return ok("List", store.tagViews(names.subList(0, Math.min(count, names.size()))));
        });
        server.on("Tag/Search", Access.BROWSE, r -> {
            String keyword = key(r.s("Keyword")).toLowerCase();
            List<String> names = new ArrayList<String>();
            for (String name : popular(0)) {
                if (!keyword.isEmpty() && name.toLowerCase().contains(keyword)) {
                    names.add(name);
                }
            }
            return ok("List", store.tagViews(names));
        });
        server.on("Theme/List", Access.BROWSE, r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Store.Theme t : store.themes) {
                list.add(m("Id", t.id, "Theme", t.name, "ThemeIconUrl", t.icon, "UpdateTime", Store.date(t.updated)));
            }
            return ok("List", list, "UserThemes", r.me() == null ? new ArrayList<Integer>() : r.me().themes);
        });
        server.on("Theme/Edit", Access.USER, this::editThemes);
    }

    /**
     * Tags of a theme (0 = all) by the number of posts carrying them, then in seed order (the
     * sort is stable and the names start in seed order).
     */
    private List<String> popular(int themeId) {
        final List<String> names = new ArrayList<String>();
        final Map<String, Integer> uses = new HashMap<String, Integer>();
        for (Store.Tag t : store.tags.values()) {
            if (themeId == 0 || t.themeId == themeId) {
                names.add(t.name);
                uses.put(t.name, store.tagUse(t.name));
            }
        }
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return uses.get(b) - uses.get(a);
            }
        });
        return names;
    }

    /** Theme groups in theme order; the cursor is the last group's theme id. */
    private Map<String, Object> best(Req r) {
        List<Store.Theme> page = store.themes;
        int start = 0;
        for (int i = 0; i < page.size(); i++) {
            start = page.get(i).id == r.i("LastThemeId") ? i + 1 : start;
        }
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Store.Theme t : page.subList(Math.min(start, page.size()), Math.min(start + GROUPS, page.size()))) {
            List<String> names = popular(t.id);
            groups.add(m("ThemeId", t.id, "ThemeName", t.name,
                    "TagList", store.tagViews(names.subList(0, Math.min(GROUP_TAGS, names.size())))));
        }
        return ok("ThemeGroupList", groups, "IsEnd", start + GROUPS >= page.size());
    }

    private Map<String, Object> editThemes(Req r) {
        List<Integer> ids = r.ints("ThemeList");
        for (Integer id : ids) {
            if (store.theme(id) == null) {
                throw new Fail(Code.ParamInvalid);
            }
        }
        r.me().themes.clear();
        for (Integer id : ids) {
            if (!r.me().themes.contains(id)) {
                r.me().themes.add(id);
            }
        }
        return ok();
    }
}

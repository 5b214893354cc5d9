/*
 * Builds one explore page fragment per FragmentInfo and gives each page an id keyed by its title,
 * so a page keeps its fragment when the list is reordered. notifyDataSetChanged gives ids to new
 * titles and then runs the base refresh. During that refresh the pager calls getItemPosition,
 * which compares each fragment's title index in the titles snapshot with its index in the current
 * list. Only after the refresh is the snapshot rebuilt, so the comparison still sees the previous
 * order.
 */
package net.zenvalix.coil.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvalix.coil.entity.FragmentInfo;
import net.zenvalix.coil.ui.fragment.BaseExploreFragment;

public class ExploreFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the list reference passed in, so caller edits show up after notifyDataSetChanged.
     */
    List<FragmentInfo> fragmentInfos;
    /**
     * Title to id; never cleared, so a title that is removed and later returns gets its old id
     * back.
     */
    Map<String, Integer> titleIds = new HashMap<>();
    /**
     * Page titles in order as of the last notifyDataSetChanged; empty before the first call.
     */
    List<String> titles = new ArrayList<>();
    int nextId = 1;

    public ExploreFragmentPagerAdapter(List<FragmentInfo> infos, FragmentManager fm) {
        super(fm);
        this.fragmentInfos = infos != null ? infos : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragmentInfos == null ? 0 : fragmentInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment on each call; the page's title and id travel in its arguments
        // bundle.
        BaseExploreFragment fragment = new BaseExploreFragment();
        Bundle args = new Bundle();
        args.putString("themeTitle", fragmentInfos.get(position).getTitle());
        args.putInt("themeId", fragmentInfos.get(position).getId());
        fragment.setArguments(args);
        return fragment;
    }

    // 设置模板的itemid，如果该对象被更新，itemid也会相应更改
    @Override
    public long getItemId(int position) {
        // Ids come from titleIds and follow the title, not the position. For example, A and B get
        // 1 and 2, and reordering to B, A keeps A as 1. A title without an id gets the next one
        // here.
        String title = (String) getPageTitle(position);
        if (!titleIds.containsKey(title)) {
            titleIds.put(title, nextId++);
        }
        return titleIds.get(title);
    }

    // 模板的itemid 被更改时，返回模板的位置，如果模板已经删除，则返回POSITION_NONE
    @Override
    public int getItemPosition(Object object) {
        BaseExploreFragment item = (BaseExploreFragment) object;
        String themeTitle = item.getThemeTitle();

        // oldId is the title's index in the snapshot, or -1 if absent. With snapshot [A, B] and
        // current [B, A], A has oldId 0 and newId 1, so 1 is returned; a title no longer listed
        // gives POSITION_NONE.
        int oldId = titles.indexOf(item.getThemeTitle());
        int newId = -1;
        for (int i = 0, count = getCount(); i < count; ++i) {
            if (getPageTitle(i).equals(item.getThemeTitle())) {
                newId = i;
                break;
            }
        }
        // Each branch below overwrites this starting value.
        int ret = 0;
        if (newId == -1 || newId != oldId) {
            if (newId != -1) {
                Log.i("ExplorePager", "title=" + themeTitle + " newId=" + newId);
                ret = newId;
            } else {
                Log.i("ExplorePager", "title=" + themeTitle + " POSITION_NONE");
                ret = POSITION_NONE;
            }
        } else {
            Log.i("ExplorePager", "title=" + themeTitle + " POSITION_UNCHANGED");
            ret = POSITION_UNCHANGED;
        }

        return ret;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void notifyDataSetChanged() {
        for (FragmentInfo fragmentInfo : fragmentInfos) {
            if (!titleIds.containsKey(fragmentInfo.getTitle())) {
                titleIds.put(fragmentInfo.getTitle(), nextId++);
            }
        }

        super.notifyDataSetChanged();

        titles.clear();
        for (int i = 0, count = getCount(); i < count; ++i) {
            titles.add((String) getPageTitle(i));
        }
    }
}

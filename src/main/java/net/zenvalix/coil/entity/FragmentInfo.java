package net.zenvalix.coil.entity;

import net.zenvalix.coil.ui.fragment.BaseExploreFragment;

/**
 * One explore page: the theme id and title it shows, and the fragment made for it.
 */
public class FragmentInfo {
    private int id;
    private String title;
    private BaseExploreFragment fragment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFragment(BaseExploreFragment fragment) {
        this.fragment = fragment;
    }
}

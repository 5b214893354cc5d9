/*
 * Groups favorite posts under one date string as a Gson-mapped bean; both fields are public and
 * can also be reached through getters and setters.
 */
package net.zenvalix.coil.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.zenvalix.coil.server.model.FavoritePostInfo;

public class CollectGroupListBean {
    @Expose
    public String date;
    @Expose
    public List<FavoritePostInfo> list;

    public String getDate() {
        return date;
    }

    public List<FavoritePostInfo> getList() {
        return list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<FavoritePostInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CollectGroupListBean{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}

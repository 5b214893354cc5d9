/*
 * Groups theme posts under one date string as a Gson-mapped bean; both fields are public and can
 * also be reached through getters and setters.
 */
package net.zenvalix.coil.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.zenvalix.coil.server.model.ThemePostInfo;

public class GraffitiGroupListBean {
    @Expose
    public String date;
    @Expose
    public List<ThemePostInfo> list;

    public String getDate() {
        return date;
    }

    public List<ThemePostInfo> getList() {
        return list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<ThemePostInfo> list) {
        this.list = list;
    }

    /**
     * The list is printed through its own toString, so what each element shows depends on
     * ThemePostInfo.
     */
    @Override
    public String toString() {
        return "GraffitiGroupListBean{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}

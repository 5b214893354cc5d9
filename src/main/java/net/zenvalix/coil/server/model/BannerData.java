/*
 * Gson-mapped entry holding a picture URL, an int Type and a free-form Parameter string.
 * GetBannerListModel keeps a list of these.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class BannerData {

    @Expose
    private String Parameter;
    @Expose
    private String PictureUrl;
    /**
     * Stays 0 when unset, and this class gives no meaning to any value.
     */
    @Expose
    private int Type;

    public String getParameter() {
        return Parameter;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public int getType() {
        return Type;
    }

    public void setParameter(String Parameter) {
        this.Parameter = Parameter;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}

/*
 * Serializable pair of a public Id int and a Url string, exposed to Gson.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PictureInfo implements Serializable{

    @Expose
    public int Id;
    @Expose
    public String Url;

}

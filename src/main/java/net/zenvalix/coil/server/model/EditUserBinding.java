/*
 * Public Gson-exposed profile fields. Birthday stays a plain String, so this class imposes no date
 * format.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class EditUserBinding {

    @Expose
    public String Birthday;
    @Expose
    public String Email;
    @Expose
    public int Gender;
    @Expose
    public String NickName;
    @Expose
    public String Profile;

}

/*
 * Two public Gson-exposed strings, Email and Nickname, with no accessors.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class ForgetPasswordBinding {

    @Expose
    public String Email;
    @Expose
    public String Nickname;

}

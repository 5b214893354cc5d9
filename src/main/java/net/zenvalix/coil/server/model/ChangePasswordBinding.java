/*
 * Public Gson-exposed fields for the old, new and confirmation password; the class itself compares
 * none of them.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class ChangePasswordBinding {

    @Expose
    public String ConfirmPassword;
    @Expose
    public String NewPassword;
    @Expose
    public String OldPassword;

}

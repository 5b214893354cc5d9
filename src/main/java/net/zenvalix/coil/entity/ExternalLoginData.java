/*
 * Serializable holder for a profile obtained from an external login provider, with all fields
 * public and nothing validated.
 */
package net.zenvalix.coil.entity;

import java.io.Serializable;
import java.util.Date;

import net.zenvalix.coil.server.type.EnumExternalLoginProvider;

public class ExternalLoginData implements Serializable {
    public String mail;// 登录账户名
    public String platformName;//显示的第三方平台名称
    public String userID;// 用户id
    public String nickname;// 昵称
    public String headURL;// 头像url
    public EnumExternalLoginProvider provider;// 外登类型
    /**
     * gender is a raw int whose coding is decided by whoever fills it.
     */
    public int gender;
    public Date birthday;
    public String token;
    public String extra;
}

/*
 * One message record with text, dates, a like flag and count, and two SimpleUserInfo references,
 * Owner and TagUser. IsLike and LikeCount are independent fields with no link kept between them.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class PostMessageInfo {
    @Expose
    public Date CreateTime;
    @Expose
    public String Content;
    @Expose
    public int Id;
    @Expose
    public boolean IsLike;
    @Expose
    public int LikeCount;
    @Expose
    public SimpleUserInfo Owner;
    @Expose
    public SimpleUserInfo TagUser;
    @Expose
    public Date UpdateTime;
}

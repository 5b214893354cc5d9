/*
 * Gson-mapped holder for a message's text, the post it belongs to and a TagMessageId. All three
 * fields are private and reached only through the plain getters and setters below.
 */
package net.zenvalix.coil.server.model;

import com.google.gson.annotations.Expose;

public class AddPostMessageBinding {

    /**
     * Content : 消息内容
     * PostId : 帖子id
     */

    @Expose
    private String Content;
    @Expose
    private int PostId;
    /**
     * The comment above does not cover this field. As an int it reads 0 until set.
     */
    @Expose
    private int TagMessageId;


    public String getContent() {
        return Content;
    }

    public int getPostId() {
        return PostId;
    }

    public int getTagMessageId() {
        return TagMessageId;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setPostId(int PostId) {
        this.PostId = PostId;
    }

    public void setTagMessageId(int TagMessageId) {
        this.TagMessageId = TagMessageId;
    }
}

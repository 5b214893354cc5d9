/*
 * Wraps a post with visibility and highlight flags; the two-argument constructor leaves
 * highlighted false, and all three fields stay publicly mutable.
 */
package net.zenvalix.coil.event;

import net.zenvalix.coil.server.model.PostInfo;

public class PostWrapper {
    public PostInfo post;
    public boolean visible = false;
    public boolean highlighted = false;

    public PostWrapper(PostInfo post, boolean visible) {
        this.post = post;
        this.visible = visible;
    }

    public PostWrapper(PostInfo post, boolean visible, boolean highlighted) {
        this.post = post;
        this.visible = visible;
        this.highlighted = highlighted;
    }
}

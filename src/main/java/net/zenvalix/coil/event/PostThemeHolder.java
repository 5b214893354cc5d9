/*
 * Mutable holder exposing one public list of post theme models.
 */
package net.zenvalix.coil.event;

import java.util.List;

import net.zenvalix.coil.server.model.PostThemeServiceModel;

public class PostThemeHolder {
    public List<PostThemeServiceModel> themes;
}

/*
 * Mutable container exposing one public favorite post field for direct assignment.
 */
package net.zenvalix.coil.event;

import net.zenvalix.coil.server.model.FavoritePostInfo;

public class FavoriteHolder {
    public FavoritePostInfo favorite;
}

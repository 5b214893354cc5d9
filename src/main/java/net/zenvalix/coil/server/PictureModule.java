/*
 * Server module subclass that adds no request methods of its own.
 */
package net.zenvalix.coil.server;

import net.zenvalix.coil.server.base.MyServerModule;

public class PictureModule extends MyServerModule {




    @Override
    protected String getModulePath() {
        return null;
    }

}

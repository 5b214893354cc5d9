/*
 * Declares the local database's name and version number as constants.
 */
package net.zenvalix.coil.localdb;

import android.support.annotation.Keep;

@Keep
public class AppDatabase {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 8;
}

/*
 * Holds the app-wide DEBUG flag, a boxed Boolean set to false.
 */
package net.zenvalix.coil;

public final class AppConfig {
    public static final Boolean DEBUG = false;
}

/*
 * Callback for formatted log messages tagged with a player index and a level.
 */
package net.zenvalix.coil.video.player;

public interface EventLogger {
  void log(int playerIndex, String format, final int level, Object... args);
}

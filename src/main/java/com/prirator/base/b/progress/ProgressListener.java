/*
 * Callback receiving a running byte count and a whole-number completion percentage.
 */
package com.prirator.base.b.progress;

public interface ProgressListener {
  public void onProgress(long progress, int percent);
}

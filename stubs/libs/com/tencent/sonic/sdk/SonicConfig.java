/* Stand-in for VasSonic 3.x (com.tencent.sonic.sdk), the web page cache. */
package com.tencent.sonic.sdk;

/**
 * Stand-in for VasSonic's engine configuration (no options are used).
 */
public class SonicConfig {

    public static class Builder {

        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}

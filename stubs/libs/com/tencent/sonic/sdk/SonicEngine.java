/* Stand-in for VasSonic 3.x (com.tencent.sonic.sdk), the web page cache. */
package com.tencent.sonic.sdk;

/**
 * Stand-in for VasSonic's SonicEngine: the single engine instance that creates sessions.
 */
public class SonicEngine {

    private static SonicEngine instance;

    private SonicEngine(SonicRuntime runtime) {
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("createInstance must be called before getInstance");
        }
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        return new SonicSession(url);
    }
}

package net.zenvalix.coil.video.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for video work (frame extraction, cutting); tasks run in order.
 */
public class VideoExecutor {
    private static final VideoExecutor instance = new VideoExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static VideoExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

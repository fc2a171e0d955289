// Stands in for the AsyncService library's BackgroundExecutor (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs service calls off the main thread; calls sharing a serial key run one after another. */
public final class BackgroundExecutor {

    private static final Map<String, ExecutorService> serialQueues = new HashMap<String, ExecutorService>();

    private BackgroundExecutor() {
    }

    /** id names the call; it is not needed to run it. */
    public static synchronized void execute(Runnable task, String id, String serial) {
        ExecutorService queue = serialQueues.get(serial);
        if (queue == null) {
            queue = Executors.newSingleThreadExecutor();
            serialQueues.put(serial, queue);
        }
        queue.execute(task);
    }
}

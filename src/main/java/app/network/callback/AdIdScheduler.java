/*
 * Kicks off Adjust ad-id polling, zeroing the shared waited time and posting the first task after
 * three seconds.
 */
package app.network.callback;

import com.brirator.core.common.util.RunnableHandler;

/**
 * Adjust 广告 ID 上报调度器，只启动一次
 */
public class AdIdScheduler {
    public int waitedMs;
    public boolean started;

    /**
     * Holder
     */
    public static class InstanceHolder {
        public static AdIdScheduler INSTANCE = new AdIdScheduler();
    }

    public void start() {
        // Only the first call posts a task, since started is never cleared here.
        if (started) {
            return;
        }

        waitedMs = 0;
        started = true;

        RunnableHandler.postDelayed(new AdIdUpdateTask(this), 3 * 1000);
    }
}

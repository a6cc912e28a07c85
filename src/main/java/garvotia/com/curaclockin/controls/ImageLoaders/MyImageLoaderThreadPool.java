/*
 * A thread pool executor that acts as its own rejection handler, so the pool discards tasks it
 * cannot accept rather than failing the code that submitted them.
 */
package garvotia.com.curaclockin.controls.ImageLoaders;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyImageLoaderThreadPool extends ThreadPoolExecutor implements RejectedExecutionHandler {

    public MyImageLoaderThreadPool(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);

        // Registering this instance replaces the standard abort policy, so execute does not throw
        // RejectedExecutionException when the queue and threads are saturated or the pool is shut
        // down.
        setRejectedExecutionHandler(this);
    }

    // rejected tasks are silently dropped
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
    }
}

package garvotia.com.curaclockin.controls.ImageLoaders;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared executor for the image downloads; a download that finds the pool and its queue full is
 * dropped.
 */
public class MyThreadingConstant {

    /**
     * Threads are named from #1 upwards. AtomicInteger keeps the numbers unique when several
     * threads are created at once.
     */
    private static final ThreadFactory IMAGEDOWNLOAD_THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ImageDownload #" + count.getAndIncrement());
        }
    };

    /**
     * At most 64 downloads can wait in the queue.
     */
    public static final Executor IMAGEDOWNLOAD_THREAD_POOL_EXECUTOR = new MyImageLoaderThreadPool(3, 5, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), IMAGEDOWNLOAD_THREAD_FACTORY);
}

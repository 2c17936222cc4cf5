/*
 * Process-wide executor for SQL work with one worker thread: tasks run one at a time, in the order
 * they are submitted, on one named thread. The size getters let callers wait for it to go idle.
 */
package com.media.store;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DbExecutor {
    private static DbExecutor instance = null;
    private ExecutorService executor = null;

    private DbExecutor() {
    }

    /**
     * Creation and pool setup happen under the class lock, so concurrent first calls share one
     * pool.
     */
    public static DbExecutor getInstance() {
        synchronized(DbExecutor.class) {
            if (instance == null) {
                instance = new DbExecutor();
                NamedThreadFactory namedThreadFactory = new NamedThreadFactory("SQL-Single-thread", 10);
                instance.executor = Executors.newFixedThreadPool(1, namedThreadFactory);
            }

            return instance;
        }
    }

    public void execute(Runnable command) {
        instance.executor.execute(command);
    }

    public int getQueueSize() {
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)this.executor;
        // Counts tasks waiting behind the running one; the cast holds because newFixedThreadPool
        // returns a ThreadPoolExecutor.
        return threadPoolExecutor.getQueue().size();
    }

    public int getActiveCount2() {
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)this.executor;
        return threadPoolExecutor.getActiveCount();
    }

}

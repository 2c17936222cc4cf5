/*
 * Creates threads named prefix-N, with N counting from 0, that set their own Android scheduling
 * priority when they start running.
 */
package com.media.store;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount;
    private final String namePrefix;
    private final int priority;

    public NamedThreadFactory(String namePrefix, int priority) {
        this.threadCount = new AtomicInteger();
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, this.namePrefix + "-" + this.threadCount.getAndIncrement()) {
            @Override
            public void run() {
                // Called inside run so it applies to the new thread itself, not to the thread
                // calling newThread.
                Process.setThreadPriority(priority);
                super.run();
            }
        };
        return t;
    }

}

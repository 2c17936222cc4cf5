package com.base.net.listener;

/**
 * What a task hands its result to: the screen, page or presenter that started it.
 */
public interface RequestListener {

    /**
     * @param what  the task's result code (success or failure, as the task maps it)
     * @param obj   the payload of the reply, or null on failure
     * @param msg   the server's message
     * @param other the key the request was sent with
     */
    void onBack(int what, Object obj, String msg, String other);

    void onBackProgress(int what, String msg, String other, long total, long current);
}

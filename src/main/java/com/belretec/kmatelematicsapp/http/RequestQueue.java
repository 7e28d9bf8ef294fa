/*
 * Limits concurrent HTTP work: enqueue starts a request at once while fewer than five are active,
 * otherwise it waits in FIFO order. complete removes a finished request and starts the next
 * pending one on a new thread.
 */
package com.belretec.kmatelematicsapp.http;

import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.ArrayList;

public class RequestQueue {

    private static RequestQueue instance;
    private ArrayList<Runnable> activeRequests = new ArrayList<Runnable>();
    private ArrayList<Runnable> pendingRequests = new ArrayList<Runnable>();
    /**
     * Guards both lists; enqueue holds it while calling startNext, which Java's reentrant monitors
     * allow.
     */
    private Object lock = new Object();

    public static RequestQueue getInstance() {
        if (null == instance) instance = new RequestQueue();

        return instance;
    }

    private void startNext() {
        synchronized (lock) {
            if (!pendingRequests.isEmpty()) {
                try {
                    AppLog.logVerbose("HttpConnection::startNext##queue is not empty" + pendingRequests.size());
                    // Removes from the head, so requests start in the order they were enqueued.
                    Runnable r = pendingRequests.remove(0);
                    activeRequests.add(r);
                    AppLog.logVerbose("HttpConnection::startNext##queue pop" + pendingRequests.size());
                    new Thread(r).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void enqueue(Runnable r) {
        synchronized (lock) {
            pendingRequests.add(r);
            AppLog.logVerbose("HttpConnection::push## queue.size() : " + pendingRequests.size());

            if (activeRequests.size() < 5) {
                startNext();
            }
        }
    }


    public void complete(Runnable r) {
        synchronized (lock) {
            AppLog.logVerbose("HttpConnection::didComplete");
            activeRequests.remove(r);
            startNext();
        }
    }
}

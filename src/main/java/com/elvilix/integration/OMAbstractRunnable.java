package com.elvilix.integration;

/**
 * A task for the client's thread pool. run() calls myRun() and then cleanUp(), also when myRun
 * fails, both while holding the lock object, so tasks sharing a lock run one at a time.
 */
public abstract class OMAbstractRunnable implements Runnable {
    /** Set by myRun when its work succeeded; cleanUp reads it. */
    protected boolean success;
    private final Object lock;

    public OMAbstractRunnable(Object lock) {
        this.lock = lock;
    }

    public abstract void myRun();

    public abstract void cleanUp();

    public void run() {
        synchronized (lock) {
            success = false;
            try {
                myRun();
            } finally {
                cleanUp();
            }
        }
    }
}

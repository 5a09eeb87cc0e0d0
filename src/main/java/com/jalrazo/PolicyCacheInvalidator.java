package com.jalrazo;

/**
 * Invalidates the policy cache at a polling interval; INFINITE disables it.
 * Holds the interval it is handed; nothing is given to it to invalidate, so
 * it runs no thread.
 */
public class PolicyCacheInvalidator {

    private long _interval;

    public synchronized void setInterval(long interval) {
        _interval = interval;
    }
}

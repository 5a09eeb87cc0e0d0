package com.jalrazo;

/**
 * Relocates the client back to its primary server at an interval; INFINITE
 * disables it. Holds the interval it is handed; nothing is given to it to
 * relocate, so it runs no thread.
 */
public class AutoRelocater {

    long _interval;

    public AutoRelocater(long interval) {
        _interval = interval;
    }

    public synchronized void setInterval(long interval) {
        _interval = interval;
    }
}

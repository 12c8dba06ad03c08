/*
 * Measures elapsed time from the monotonic System.nanoTime; integer division truncates, so
 * 1,999,999 ns reads as 1 ms.
 */
package com.belsavik.talrovo.sdk.helpers;

public final class Stopwatch {

    private final long startNanos;

    private Stopwatch(final long startNanos) {
        this.startNanos = startNanos;
    }

    public static Stopwatch start() {
        return new Stopwatch(System.nanoTime());
    }

    /**
     * The milliseconds since start.
     */
    public long stop() {
        return (System.nanoTime() - startNanos) / 1_000_000L;
    }
}

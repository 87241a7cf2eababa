package com.aldavio.library.util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;

/** Replacement for the maker's library: runs tasks on the Swing event thread or on a background worker thread. */
public class SimpleExecutorServices {
    // Tasks for the event thread are always posted (SwingUtilities.invokeLater), from whichever
    // thread, so they run after the events already queued there.

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SimpleExecutorServices-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private SimpleExecutorServices() {
    }

    /** Posts the task to the Swing event thread. */
    public static void runInEDT(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** Posts the task to the Swing event thread without waiting for it. */
    public static void runAsyncInEDT(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /**
     * Runs the task on a background worker thread; with wait set, returns once it has finished
     * (an exception it throws is rethrown as a RuntimeException).
     */
    public static void runInNonEDT(Runnable task, boolean wait) {
        Future<?> future = WORKERS.submit(task);
        if (!wait) {
            return;
        }
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}

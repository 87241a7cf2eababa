package com.brirador.utils.gui;

import javax.swing.SwingUtilities;

/** Stand-in for the host platform: runs construct() on a background thread, then finished() on the event thread. */
public abstract class SwingWorker {
    // runs construct() on a background thread, then finished() on the
    // event thread; get() waits for and returns construct()'s result.

    private Object value;
    private Thread thread;

    /** The background work; its result is what get() returns. */
    public abstract Object construct();

    /** Called on the event thread after construct() has returned. */
    public void finished() {
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        }, "SwingWorker");
        thread.start();
    }

    public Object get() {
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return getValue();
    }

    private synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }
}

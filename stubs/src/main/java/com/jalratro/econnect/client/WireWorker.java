// Stand-in for econnect's WireWorker: runs the worker in the background, then the hook on the event thread, or the
// corrector on an error.
package com.jalratro.econnect.client;

import javax.swing.SwingUtilities;

public class WireWorker {
    public interface Worker {
        Object work() throws Throwable;
    }

    public interface Hook {
        void hook(Object value);
    }

    public interface Corrector {
        void correct(Throwable e);
    }

    public interface Resumer {
        void resume();
    }

    private Worker worker;
    private Hook hook;
    private Corrector corrector;
    private Thread thread;

    public void setWorker(Worker worker) {
        this.worker = worker;
    }

    public void setHook(Hook hook) {
        this.hook = hook;
    }

    public void setCorrector(Corrector corrector) {
        this.corrector = corrector;
    }

    /** What runs when the user resumes after an interruption; the stand-in's work is not resumed. */
    public void setResumer(Resumer resumer) {
    }

    protected void started() {
    }

    protected void ended() {
    }

    public void start() {
        final Worker work = worker;
        final Hook then = hook;
        final Corrector orElse = corrector;
        started();
        thread = new Thread(new Runnable() {
            public void run() {
                Object value = null;
                Throwable error = null;
                try {
                    value = work.work();
                } catch (Throwable e) {
                    error = e;
                }
                final Object result = value;
                final Throwable failure = error;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ended();
                        if (failure == null && then != null) {
                            then.hook(result);
                        } else if (failure != null && orElse != null) {
                            orElse.correct(failure);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    public void interrupt() {
        if (thread != null) {
            thread.interrupt();
        }
    }
}

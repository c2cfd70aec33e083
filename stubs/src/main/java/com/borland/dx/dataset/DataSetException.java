// Stand-in for DataExpress's DataSetException: an error of a data set; the desktop registers who shows it.
package com.borland.dx.dataset;

public class DataSetException extends RuntimeException {
    private static ExceptionListener listener;

    public DataSetException(String message) {
        super(message);
    }

    public static ExceptionListener getExceptionListeners() {
        return listener;
    }

    public static void setExceptionListener(ExceptionListener exceptionListener) {
        listener = exceptionListener;
    }

    /** Shows an error through the registered listener. */
    public interface ExceptionListener {
        void dispatch(ExceptionEvent event);
    }
}

// Stand-in for DataExpress's ExceptionEvent: an error of a data set and the control it came from.
package com.borland.dx.dataset;

import java.awt.Component;

public class ExceptionEvent {
    private final Component component;
    private final Exception exception;

    /**
     * Drops the data set in this stub; DataExpress's event keeps it.
     */
    public ExceptionEvent(DataSet dataSet, Component component, Exception exception) {
        this.component = component;
        this.exception = exception;
    }

    public Component getComponent() {
        return component;
    }

    public Exception getException() {
        return exception;
    }
}

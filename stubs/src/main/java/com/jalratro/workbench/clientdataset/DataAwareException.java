// Stand-in for the workbench's DataAwareException: an error of a column's value.
package com.jalratro.workbench.clientdataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;

public class DataAwareException extends DataSetException {
    public DataAwareException(int code, String message, Column column) {
        super(message);
    }

    public DataAwareException(int code, String message, Column column, Object value) {
        super(message);
    }
}

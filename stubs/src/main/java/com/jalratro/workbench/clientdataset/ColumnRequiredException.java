// Stand-in for the workbench's ColumnRequiredException: a column that must have a value.
package com.jalratro.workbench.clientdataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;

import java.awt.Component;

public class ColumnRequiredException extends DataSetException {
    public ColumnRequiredException(Column column, Component component) {
        super(column.getColumnName() + " is required");
    }
}

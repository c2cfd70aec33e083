// Stand-in for DataExpress's ColumnChangeListener.
package com.borland.dx.dataset;

public interface ColumnChangeListener {
    void validate(DataSet dataSet, Column column, Variant value) throws Exception;

    void changed(DataSet dataSet, Column column, Variant value);
}

// Stand-in for DataExpress's ColumnChangeAdapter.
package com.borland.dx.dataset;

public class ColumnChangeAdapter implements ColumnChangeListener {
    public void validate(DataSet dataSet, Column column, Variant value) throws Exception {
    }

    public void changed(DataSet dataSet, Column column, Variant value) {
    }
}

// Stand-in for DataExpress's ColumnCustomEditListener: picks a value for a column, or null.
package com.borland.dx.dataset;

public interface ColumnCustomEditListener {
    Variant customEdit(DataSet dataSet, Column column);
}

// Stand-in for DataExpress's EditListener: told before rows are inserted, modified, added and updated.
package com.borland.dx.dataset;

public interface EditListener {
    void inserting(DataSet dataSet) throws Exception;

    void modifying(DataSet dataSet) throws Exception;

    void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception;

    void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception;
}

// Stand-in for DataExpress's EditAdapter.
package com.borland.dx.dataset;

public class EditAdapter implements EditListener {
    public void inserting(DataSet dataSet) throws Exception {
    }

    public void modifying(DataSet dataSet) throws Exception {
    }

    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
    }

    public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {
    }
}

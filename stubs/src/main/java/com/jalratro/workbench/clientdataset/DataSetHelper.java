// Stand-in for the workbench's DataSetHelper: fills a data set from a RecordSet.
package com.jalratro.workbench.clientdataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;
import com.jalratro.econnect.dataformat.RecordSet;

public class DataSetHelper {
    public static void loadFromRecordSet(StorageDataSet dataSet, RecordSet rs) {
        String[] names = rs.getFieldNames();
        Column[] columns = new Column[names.length];
        for (int i = 0; i < names.length; i++) {
            columns[i] = new Column();
            columns[i].setModel(names[i]);
        }
        dataSet.setColumns(columns);
        dataSet.deleteAllRows();
        for (int r = 0; r < rs.recordCount(); r++) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = rs.getRecord(r).getField(names[i]).getValue();
            }
            dataSet.loadRow(values);
        }
        dataSet.open();
    }
}

// Stand-in for econnect's RecordSetHelper: loads a RecordSet from a ResultSet and takes its changes into a delta.
package com.jalratro.econnect.dataformat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class RecordSetHelper {
    public static void loadFromResultSet(ResultSet rs, RecordSet set) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        set.fields.clear();
        set.records.clear();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            set.fields.put(meta.getColumnLabel(i), meta.getColumnType(i));
        }
        while (rs.next()) {
            Record record = new Record(set.fields);
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                record.getField(meta.getColumnLabel(i)).value = rs.getObject(i);
            }
            set.records.add(record);
        }
        rs.close();
    }

    public static void saveToDeltaRecordSet(RecordSet set, DeltaRecordSet delta) {
        for (int i = 0; i < set.recordCount(); i++) {
            Record record = set.getRecord(i);
            if (record.state != 0) {
                delta.append(i, record.state, record, null);
            }
        }
    }
}

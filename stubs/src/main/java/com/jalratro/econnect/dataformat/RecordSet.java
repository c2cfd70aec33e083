// Stand-in for econnect's RecordSet: rows in memory with named, typed fields.
package com.jalratro.econnect.dataformat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordSet {
    /** Field name -> java.sql.Types code. */
    final Map<String, Integer> fields = new LinkedHashMap<String, Integer>();
    final List<Record> records = new ArrayList<Record>();

    public int recordCount() {
        return records.size();
    }

    public Record getRecord(int index) {
        return records.get(index);
    }

    /** A new row, inserted. */
    public Record append() {
        Record record = new Record(fields);
        record.state = DeltaRecordSet.INSERTED;
        records.add(record);
        return record;
    }

    /** The index of the first row from start whose field equals value, or -1. */
    public int locate(int start, String field, String value, int options) {
        for (int i = start; i < records.size(); i++) {
            if (value.equals(records.get(i).getField(field).getString())) {
                return i;
            }
        }
        return -1;
    }

    public String[] getFieldNames() {
        return fields.keySet().toArray(new String[0]);
    }
}

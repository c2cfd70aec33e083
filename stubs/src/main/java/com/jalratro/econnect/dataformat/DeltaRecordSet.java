// Stand-in for econnect's DeltaRecordSet: the rows of a RecordSet that were inserted or changed, handed to add / modify.
package com.jalratro.econnect.dataformat;

import java.util.ArrayList;
import java.util.List;

public class DeltaRecordSet {
    public static final int INSERTED = 1;
    public static final int MODIFIED = 2;

    private final List<Record> records = new ArrayList<Record>();
    private final List<Integer> states = new ArrayList<Integer>();

    public int recordCount() {
        return records.size();
    }

    public Record getRecord(int index) {
        return records.get(index);
    }

    public int getState(int index) {
        return states.get(index);
    }

    /** Whether the delta traces its own edits; the stand-in's delta has none to trace. */
    public void setTrace(boolean trace) {
    }

    public void append(int index, int state, Record record, Record oldRecord) {
        records.add(record);
        states.add(state);
    }
}

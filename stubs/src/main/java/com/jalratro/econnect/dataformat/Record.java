// Stand-in for econnect's Record: one row of a RecordSet; remembers whether it is new or changed.
package com.jalratro.econnect.dataformat;

import java.util.LinkedHashMap;
import java.util.Map;

public class Record implements Cloneable {
    final Map<String, RecordField> fields = new LinkedHashMap<String, RecordField>();
    int state;

    Record(Map<String, Integer> types) {
        for (Map.Entry<String, Integer> e : types.entrySet()) {
            fields.put(e.getKey(), new RecordField(this, e.getKey(), e.getValue()));
        }
    }

    public String[] getFieldNames() {
        return fields.keySet().toArray(new String[0]);
    }

    public RecordField getField(String name) {
        RecordField field = fields.get(name);
        if (field == null) {
            throw new IllegalArgumentException("no field " + name);
        }
        return field;
    }

    /** Ends the edit of the row; the stand-in keeps each change as it is set. */
    public void post() {
    }

    void changing() {
        if (state == 0) {
            state = DeltaRecordSet.MODIFIED;
        }
    }

    @Override
    public Record clone() {
        Record copy = new Record(new LinkedHashMap<String, Integer>());
        for (RecordField f : fields.values()) {
            RecordField c = new RecordField(copy, f.name, f.type);
            c.value = f.value;
            copy.fields.put(f.name, c);
        }
        return copy;
    }
}

// Stand-in for econnect's RecordField: a named, typed value of a Record.
package com.jalratro.econnect.dataformat;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class RecordField {
    private final Record record;
    final String name;
    /** java.sql.Types code. */
    final int type;
    Object value;

    RecordField(Record record, String name, int type) {
        this.record = record;
        this.name = name;
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    public String getString() {
        return value == null ? "" : value.toString();
    }

    /** Zero for null. */
    public BigDecimal getNumber() {
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    public long getLong() {
        return getNumber().longValue();
    }

    /** 1970-01-01 (local time) for null, as the CRM keeps an empty date. */
    public Date getDate() {
        return value == null ? java.sql.Date.valueOf("1970-01-01") : (Date) value;
    }

    public Timestamp getTimestamp() {
        return new Timestamp(getDate().getTime());
    }

    public void setString(String value) {
        set(value);
    }

    public void setNumber(BigDecimal value) {
        set(value);
    }

    public void setDate(Date value) {
        set(value);
    }

    void set(Object value) {
        record.changing();
        this.value = value;
    }
}

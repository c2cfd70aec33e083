// Stand-in for DataExpress's ReadWriteRow: also writes the values of a row by column name.
package com.borland.dx.dataset;

import java.math.BigDecimal;

public abstract class ReadWriteRow extends ReadRow {
    abstract void set(String columnName, Variant value);

    public void setString(String columnName, String value) {
        set(columnName, new Variant(value));
    }

    public void setBigDecimal(String columnName, BigDecimal value) {
        set(columnName, new Variant(value));
    }

    public void setAssignedNull(String columnName) {
        set(columnName, new Variant((Object) null));
    }
}

// Stand-in for DataExpress's ReadRow: reads the values of a row by column name.
package com.borland.dx.dataset;

import java.math.BigDecimal;

public abstract class ReadRow {
    abstract Object get(String columnName);

    public boolean isNull(String columnName) {
        return get(columnName) == null;
    }

    public String getString(String columnName) {
        Object value = get(columnName);
        return value == null ? "" : value.toString();
    }

    public BigDecimal getBigDecimal(String columnName) {
        return (BigDecimal) get(columnName);
    }
}

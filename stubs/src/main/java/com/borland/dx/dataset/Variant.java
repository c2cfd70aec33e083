// Stand-in for DataExpress's Variant: a value of a column.
package com.borland.dx.dataset;

public class Variant {
    public static final int STRING = 16;

    private Object value;

    /**
     * Ignores the type, unlike DataExpress's Variant, which stores it.
     */
    public Variant(int type) {
    }

    Variant(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }

    public String getString() {
        return value == null ? "" : value.toString();
    }

    public void setString(String value) {
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    public void setNull(int nullType) {
        value = null;
    }

    @Override
    public String toString() {
        return getString();
    }
}

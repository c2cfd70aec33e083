// Stand-in for DataExpress's Column: a column of a data set (its name is the part of its model after the dot),
// with its change listeners and custom editors.
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.List;

public class Column {
    final List<ColumnChangeListener> changeListeners = new ArrayList<ColumnChangeListener>();
    final List<ColumnCustomEditListener> customEditListeners = new ArrayList<ColumnCustomEditListener>();
    private String name;
    private int visible = 1;
    private boolean editable = true;
    private boolean customEditable;

    public void setModel(String model) {
        name = model.substring(model.indexOf('.') + 1);
    }

    public String getColumnName() {
        return name;
    }

    public void addColumnChangeListener(ColumnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addColumnCustomEditListener(ColumnCustomEditListener listener) {
        customEditListeners.add(listener);
    }

    /** The value of the first custom editor that chose one, or null. */
    public Variant customEdit(DataSet dataSet) {
        for (ColumnCustomEditListener listener : customEditListeners) {
            Variant value = listener.customEdit(dataSet, this);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getVisible() {
        return visible;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /** A custom editable column runs its custom edit listeners on a double click in a table. */
    public void setCustomEditable(boolean customEditable) {
        this.customEditable = customEditable;
    }

    public boolean isCustomEditable() {
        return customEditable;
    }

    /** A lookup into another data set; the stand-in shows the column's own value. */
    public void setPickList(PickListDescriptor pickList) {
    }
}

// Stand-in for DataExpress's DataSet: rows of columns with a current row. Editing an empty set inserts a row; a
// column change runs its listeners' validate (which may change the value or throw) and then changed; edit listeners
// are told of inserts and of the first change of a row; the controls bound to it are refreshed.
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.List;

public class DataSet extends ReadWriteRow {
    private Column[] columns = new Column[0];
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final List<Object[]> saved = new ArrayList<Object[]>();
    private final List<EditListener> editListeners = new ArrayList<EditListener>();
    private final List<Runnable> controls = new ArrayList<Runnable>();
    private int row = -1;
    private boolean open;
    private boolean newRow;
    private Object[] before;

    public void setColumns(Column[] columns) {
        this.columns = columns;
    }

    public Column[] getColumns() {
        return columns;
    }

    public Column getColumn(String name) {
        return columns[index(name)];
    }

    private int index(String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getColumnName().equals(name)) {
                return i;
            }
        }
        throw new DataSetException("no column " + name);
    }

    /** Opens the set; reset goes back to the rows it has now. */
    public void open() {
        open = true;
        saved.clear();
        for (Object[] values : rows) {
            saved.add(values.clone());
        }
    }

    public boolean isOpen() {
        return open;
    }

    /** Whether a row no one changed is posted too; the stand-in keeps every row as it is edited. */
    public void setPostUnmodifiedRow(boolean postUnmodifiedRow) {
    }

    public void addEditListener(EditListener listener) {
        editListeners.add(listener);
    }

    /** A control bound to the set, refreshed when its rows change. */
    public void addControl(Runnable refresh) {
        controls.add(refresh);
    }

    private void refresh() {
        for (Runnable control : controls) {
            control.run();
        }
    }

    public int rowCount() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public int getRow() {
        return row;
    }

    /** Makes a row current; the edit of the one before ends. */
    public void goToRow(int index) {
        row = index;
        newRow = false;
        before = null;
        refresh();
    }

    public boolean isEditingNewRow() {
        return newRow;
    }

    public void insertRow(boolean beforeCurrent) {
        for (EditListener listener : editListeners) {
            try {
                listener.inserting(this);
            } catch (DataSetException e) {
                throw e;
            } catch (Exception e) {
                throw new DataSetException(e.getMessage());
            }
        }
        row = beforeCurrent && row >= 0 ? row : rows.size();
        rows.add(row, new Object[columns.length]);
        newRow = true;
        before = null;
        refresh();
    }

    /** Adds a row as it is, not as an edit. */
    public void loadRow(Object[] values) {
        rows.add(values);
        row = rows.size() - 1;
    }

    /** The value of a column in a row, as a string. */
    public String getString(int index, String name) {
        Object value = rows.get(index)[index(name)];
        return value == null ? "" : value.toString();
    }

    @Override
    Object get(String name) {
        return row < 0 ? null : rows.get(row)[index(name)];
    }

    @Override
    void set(String name, Variant value) {
        Column column = getColumn(name);
        try {
            if (rows.isEmpty()) {
                insertRow(false);
            } else if (!newRow && before == null) {
                for (EditListener listener : editListeners) {
                    listener.modifying(this);
                }
                before = rows.get(row).clone();
            }
            for (ColumnChangeListener listener : column.changeListeners) {
                listener.validate(this, column, value);
            }
        } catch (DataSetException e) {
            throw e;
        } catch (Exception e) {
            throw new DataSetException(e.getMessage());
        }
        rows.get(row)[index(name)] = value.getValue();
        for (ColumnChangeListener listener : column.changeListeners) {
            listener.changed(this, column, value);
        }
        refresh();
    }

    /** Undoes the edit of the current row: a new row goes, a changed one gets its values back. */
    public void cancel() {
        if (newRow) {
            rows.remove(row);
            row = rows.size() - 1;
        } else if (before != null) {
            rows.set(row, before);
        }
        goToRow(row);
    }

    /** Back to the rows the set had when it was opened. */
    public void reset() {
        rows.clear();
        for (Object[] values : saved) {
            rows.add(values.clone());
        }
        goToRow(rows.size() - 1);
    }

    public void deleteRow() {
        if (row >= 0) {
            rows.remove(row);
            goToRow(Math.min(row, rows.size() - 1));
        }
    }

    public void deleteAllRows() {
        rows.clear();
        goToRow(-1);
    }
}

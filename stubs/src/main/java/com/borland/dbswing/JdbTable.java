// Stand-in for dbSwing's JdbTable: the visible columns of a data set; selecting a row makes it current, an edited cell
// writes its column, a double click on a custom editable column runs its custom editor.
package com.borland.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ExceptionEvent;
import com.borland.dx.dataset.Variant;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class JdbTable extends JTable {
    private DataSet dataSet;
    private final List<Column> columns = new ArrayList<Column>();

    /** The second press of a double click on a custom editable column runs its editor instead of the cell editor. */
    public boolean editCellAt(int row, int column, EventObject e) {
        if (e instanceof MouseEvent && ((MouseEvent) e).getClickCount() == 2 && columns.get(column).isCustomEditable()) {
            dataSet.goToRow(row);
            customEdit(dataSet, columns.get(column).getColumnName(), this);
            return false;
        }
        return super.editCellAt(row, column, e);
    }

    /** Writes the value the column's custom editor chose, if any. */
    static void customEdit(DataSet dataSet, String columnName, Component component) {
        try {
            Variant value = dataSet.getColumn(columnName).customEdit(dataSet);
            if (value != null) {
                dataSet.setString(columnName, value.getString());
            }
        } catch (DataSetException e) {
            DataSetException.getExceptionListeners().dispatch(new ExceptionEvent(dataSet, component, e));
        }
    }

    public void setDataSet(final DataSet dataSet) {
        this.dataSet = dataSet;
        for (Column column : dataSet.getColumns()) {
            if (column.getVisible() != 0) {
                columns.add(column);
            }
        }
        final AbstractTableModel model = new AbstractTableModel() {
            public int getRowCount() {
                return dataSet.rowCount();
            }

            public int getColumnCount() {
                return columns.size();
            }

            public String getColumnName(int column) {
                return columns.get(column).getColumnName();
            }

            public Object getValueAt(int row, int column) {
                return dataSet.getString(row, columns.get(column).getColumnName());
            }

            public boolean isCellEditable(int row, int column) {
                return columns.get(column).isEditable();
            }

            public void setValueAt(Object value, int row, int column) {
                if (row != dataSet.getRow()) {
                    dataSet.goToRow(row);
                }
                try {
                    dataSet.setString(columns.get(column).getColumnName(), (String) value);
                } catch (DataSetException e) {
                    DataSetException.getExceptionListeners().dispatch(new ExceptionEvent(dataSet, JdbTable.this, e));
                }
            }
        };
        setModel(model);
        dataSet.addControl(new Runnable() {
            public void run() {
                model.fireTableDataChanged();
                if (dataSet.getRow() >= 0) {
                    setRowSelectionInterval(dataSet.getRow(), dataSet.getRow());
                }
            }
        });
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (getSelectedRow() >= 0 && getSelectedRow() != dataSet.getRow()) {
                    dataSet.goToRow(getSelectedRow());
                }
            }
        });
    }
}

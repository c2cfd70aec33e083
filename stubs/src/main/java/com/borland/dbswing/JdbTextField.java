// Stand-in for dbSwing's JdbTextField: shows a column of the current row and writes it on Enter or leaving the field;
// an error goes to the data set's exception listeners and the field shows the value again.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ExceptionEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class JdbTextField extends JTextField {
    private DataSet dataSet;
    private String columnName;

    public JdbTextField() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                write();
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                write();
            }
        });
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
        dataSet.addControl(new Runnable() {
            public void run() {
                showValue();
            }
        });
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
        showValue();
    }

    private void showValue() {
        if (dataSet != null && columnName != null) {
            setText(dataSet.getString(columnName));
        }
    }

    private void write() {
        if (dataSet == null || getText().equals(dataSet.getString(columnName))) {
            return;
        }
        try {
            dataSet.setString(columnName, getText());
        } catch (DataSetException e) {
            showValue();
            DataSetException.getExceptionListeners().dispatch(new ExceptionEvent(dataSet, this, e));
        }
    }
}

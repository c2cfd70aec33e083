// Stand-in for dbSwing's JdbButton: runs the custom editor of its column and writes the value chosen.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class JdbButton extends JButton {
    private DataSet dataSet;
    private String columnName;

    public JdbButton() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JdbTable.customEdit(dataSet, columnName, JdbButton.this);
            }
        });
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}

// Stand-in for dbSwing's JdbComboBox: shows the item of a column's value and writes the item the user picks.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

@SuppressWarnings("rawtypes")
public class JdbComboBox extends JComboBox {
    private DataSet dataSet;
    private String columnName;

    public JdbComboBox() {
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                if (dataSet != null && getSelectedItem() != null) {
                    dataSet.setString(columnName, getSelectedItem().toString());
                }
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
        dataSet.addControl(new Runnable() {
            public void run() {
                for (int i = 0; i < getItemCount(); i++) {
                    if (getItemAt(i).toString().equals(JdbComboBox.this.dataSet.getString(columnName))) {
                        setSelectedIndex(i);
                    }
                }
            }
        });
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}

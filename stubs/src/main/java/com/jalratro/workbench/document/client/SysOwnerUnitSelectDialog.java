// Stand-in for the workbench's unit select dialog: lists the units of a type and returns the one chosen.
package com.jalratro.workbench.document.client;

import com.jalratro.econnect.dataformat.RecordSet;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.workbench.swing.JOptionPane;

import host.Tables;

import java.awt.Component;
import java.math.BigDecimal;

public class SysOwnerUnitSelectDialog {
    public static RecordSet select(Component parent, BigDecimal ownerId, String unitType, Object filter,
            boolean multiple, boolean valid, String privilege) {
        return choose(parent, SysUnitHelper.SQL, "UNIT_NUM", "UNIT_NAME", unitType);
    }

    /** Lists the rows of sql (number and name) and returns the one chosen, or null. */
    public static RecordSet choose(Component parent, String sql, String numField, String nameField, Object... args) {
        try {
            RecordSet rows = Tables.load(sql, args);
            String[] labels = new String[rows.recordCount()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = rows.getRecord(i).getField(numField).getString() + " "
                        + rows.getRecord(i).getField(nameField).getString();
            }
            Object chosen = JOptionPane.showInputDialog(parent, numField, "", JOptionPane.PLAIN_MESSAGE, null, labels,
                    null);
            if (chosen == null) {
                return null;
            }
            Object[] keyArgs = java.util.Arrays.copyOf(args, args.length + 1);
            keyArgs[args.length] = chosen.toString().split(" ")[0];
            return Tables.load("SELECT * FROM (" + sql + ") WHERE " + numField + " = ?", keyArgs);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, ExceptionFormat.format(e), "", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}

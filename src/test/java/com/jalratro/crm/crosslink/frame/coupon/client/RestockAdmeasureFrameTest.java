/*
 * Drives RestockAdmeasureFrame headlessly on the Swing event thread against a fresh sample
 * database. Private widgets are reached by reflection, then filled in, clicked or sent mouse
 * events as a user would. Dialogs take their answers from JOptionPane.answers and are logged in
 * JOptionPane.shown, so each answer must be queued before the action that opens its dialog. The
 * steps run in a fixed order on one frame.
 */
package com.jalratro.crm.crosslink.frame.coupon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.dbswing.JdbButton;
import com.borland.dbswing.JdbComboBox;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.StorageDataSet;
import com.jalratro.workbench.swing.JOptionPane;

import host.Crm;
import host.Desktop;

import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The screen's jobs in the desktop, without a display: dialogs answer from JOptionPane.answers. */
public class RestockAdmeasureFrameTest {
    private RestockAdmeasureFrame frame;

    private Object field(String name) throws Exception {
        Field f = RestockAdmeasureFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(frame);
    }

    /**
     * invokeAndWait blocks until the action has run, so each assertion after it sees the result;
     * it must not be called from the event thread itself.
     */
    private void onEdt(final Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    private void type(String fieldName, final String text) throws Exception {
        final JdbTextField textField = (JdbTextField) field(fieldName);
        onEdt(new Runnable() {
            public void run() {
                // postActionEvent fires the field's action listeners as pressing Enter would, and
                // that is what runs the frame's lookup.
                textField.setText(text);
                textField.postActionEvent();
            }
        });
    }

    private void click(String buttonName) throws Exception {
        final JButton button = (JButton) field(buttonName);
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    @Test
    public void screenJobs() throws Exception {
        Crm.freshDatabase();
        onEdt(new Runnable() {
            public void run() {
                frame = Desktop.show(new JDesktopPane());
            }
        });
        final JdbComboBox unitHierCombo = (JdbComboBox) field("unitHierCombo");
        // The combo fills after the frame is shown, so this polls up to 100 times at 50 ms each;
        // the empty task returns only after the events queued ahead of it have run.
        for (int i = 0; i < 100 && unitHierCombo.getItemCount() == 0; i++) {
            Thread.sleep(50);
            onEdt(new Runnable() {
                public void run() {
                }
            });
        }
        assertEquals(2, unitHierCombo.getItemCount());
        assertEquals(2, ((JComboBox<?>) field("docUnitTypeCombo")).getItemCount());

        StorageDataSet adp = (StorageDataSet) field("adpDataSet");
        // W001 resolves to warehouse id 20 and its name; an unknown W999 brings up a message
        // naming it and leaves W001 in the row; an empty code clears both id and name.
        type("warehNumField", "W001");
        assertEquals("20", adp.getString("WAREH_ID"));
        assertEquals("Warehouse One", adp.getString("WAREH_NAME"));
        type("warehNumField", "W999");
        assertTrue(JOptionPane.shown.get(JOptionPane.shown.size() - 1).toString().contains("W999"));
        assertEquals("W001", adp.getString("WAREH_NUM"));
        type("warehNumField", "");
        assertTrue(adp.isNull("WAREH_ID") && adp.isNull("WAREH_NAME"));
        // The answer is queued first because the button opens a choice dialog; picking W002 sets
        // id 21.
        JOptionPane.answers.add("W002 Warehouse Two");
        click("warehNumButton");
        assertEquals("21", adp.getString("WAREH_ID"));

        final StorageDataSet vendees = (StorageDataSet) field("adpVdeDataSet");
        final JdbTable table = (JdbTable) field("vendeeTable");
        click("vendeeNewButton");
        onEdt(new Runnable() {
            public void run() {
                // Typing a customer number into the first cell fills id 201, the name and owner 1.
                table.setValueAt("C0000201", 0, 0);
            }
        });
        assertEquals("201", vendees.getString("CUST_ID"));
        assertEquals("Han Meimei", vendees.getString("CUST_NAME"));
        assertEquals("1", vendees.getString("CUST_OWNER_ID"));
        // Queued for the lookup that the double-click below opens; picking C0000200 must replace
        // the row's customer with id 200.
        JOptionPane.answers.add("C0000200 Li Lei");
        onEdt(new Runnable() {
            public void run() {
                Rectangle cell = table.getCellRect(0, 0, true);
                // Sends press, release and click for click counts 1 and 2, forming a double-click
                // at a point just inside cell 0,0.
                for (int clicks = 1; clicks <= 2; clicks++) {
                    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                        try {
                            table.dispatchEvent(new MouseEvent(table, id, 0, id == MouseEvent.MOUSE_PRESSED
                                    ? InputEvent.BUTTON1_DOWN_MASK : 0, cell.x + 1, cell.y + 1, clicks, false, MouseEvent.BUTTON1));
                        } catch (HeadlessException e) {
                            // a press asks the toolkit for the menu shortcut key after the table's editCellAt
                        }
                    }
                }
            }
        });
        assertFalse(table.isEditing());
        assertEquals("200", vendees.getString("CUST_ID"));
        // Delete removes the only row, and a new row followed by Clear also leaves none.
        click("vendeeDeleteButton");
        assertEquals(0, vendees.rowCount());
        click("vendeeNewButton");
        click("vendeeClearButton");
        assertEquals(0, vendees.rowCount());

        click("cancelButton");
        assertTrue(((JButton) field("newButton")).isEnabled());
        assertFalse(((JButton) field("cancelButton")).isEnabled());
        assertTrue(((JButton) field("generateButton")).isEnabled());
        click("newButton");
        assertTrue(((JButton) field("saveButton")).isEnabled());
        assertFalse(((JButton) field("generateButton")).isEnabled());

        // Counting shown dialogs proves that the close asked exactly once; CANCEL_OPTION keeps the
        // frame open, while NO_OPTION on the next close lets it close.
        int asked = JOptionPane.shown.size();
        JOptionPane.answers.add(JOptionPane.CANCEL_OPTION);
        click("closeButton");
        assertEquals(asked + 1, JOptionPane.shown.size());
        assertFalse(frame.isClosed());
        JOptionPane.answers.add(JOptionPane.NO_OPTION);
        click("closeButton");
        assertTrue(frame.isClosed());
    }
}

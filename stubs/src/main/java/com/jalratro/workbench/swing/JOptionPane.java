// Stand-in for the workbench's JOptionPane. Where there is no display, a dialog keeps its message in shown and
// gives the next of answers (none: closed).
package com.jalratro.workbench.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.Icon;

public class JOptionPane extends javax.swing.JOptionPane {
    public static final Deque<Object> answers = new ArrayDeque<Object>();
    public static final List<Object> shown = new ArrayList<Object>();

    /**
     * Swing's JOptionPane dialogs throw HeadlessException when there is no display; each headless
     * branch here instead records the message in shown and returns the next queued answer, or the
     * given closed value once none are left.
     */
    private static Object headless(Object message, Object closed) {
        shown.add(message);
        return answers.isEmpty() ? closed : answers.poll();
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        if (GraphicsEnvironment.isHeadless()) {
            headless(message, null);
        } else {
            javax.swing.JOptionPane.showMessageDialog(parent, message, title, messageType);
        }
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType,
            int messageType) {
        if (GraphicsEnvironment.isHeadless()) {
            return (Integer) headless(message, CLOSED_OPTION);
        }
        return javax.swing.JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }

    public static Object showInputDialog(Component parent, Object message, String title, int messageType, Icon icon,
            Object[] values, Object initial) {
        if (GraphicsEnvironment.isHeadless()) {
            return headless(message, null);
        }
        return javax.swing.JOptionPane.showInputDialog(parent, message, title, messageType, icon, values, initial);
    }
}

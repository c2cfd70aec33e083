// Stand-in for the workbench's ContainerHelper.
package com.jalratro.workbench.clientutil;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

public class ContainerHelper {
    /** Adds to list every component of the type inside container. */
    public static void listComponents(Container container, List<Component> list, Class<?> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                list.add(c);
            }
            if (c instanceof Container) {
                listComponents((Container) c, list, type);
            }
        }
    }
}

// Stand-in for the workbench's FunctionFrame: a function screen, an internal frame of the desktop.
package com.jalratro.workbench.framebase;

import javax.swing.JInternalFrame;

public class FunctionFrame extends JInternalFrame {
}

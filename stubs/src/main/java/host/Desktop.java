// Part of the host stand-in: the workbench desktop (a JDesktopPane) with RestockAdmeasureFrame; data set errors are
// shown in a message dialog.
package host;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ExceptionEvent;
import com.jalratro.crm.crosslink.frame.coupon.client.RestockAdmeasureFrame;
import com.jalratro.econnect.util.ExceptionFormat;
import com.jalratro.workbench.swing.JOptionPane;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Desktop {
    /** Opens the screen in the desktop pane. */
    public static RestockAdmeasureFrame show(JDesktopPane desktop) {
        DataSetException.setExceptionListener(new DataSetException.ExceptionListener() {
            public void dispatch(ExceptionEvent event) {
                JOptionPane.showMessageDialog(event.getComponent(), ExceptionFormat.format(event.getException()),
                        "", JOptionPane.ERROR_MESSAGE);
            }
        });
        RestockAdmeasureFrame frame = new RestockAdmeasureFrame();
        desktop.add(frame);
        frame.setVisible(true);
        return frame;
    }

    public static void open() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame window = new JFrame("workbench");
                JDesktopPane desktop = new JDesktopPane();
                window.setContentPane(desktop);
                window.setSize(1000, 700);
                window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                window.setVisible(true);
                show(desktop);
            }
        });
    }
}

// Stand-in for the workbench's VisibleWireWorker: a WireWorker that shows a running bar on the screen and disables
// the screen's parts while it works.
package com.jalratro.workbench.clientutil;

import com.jalratro.econnect.client.WireWorker;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class VisibleWireWorker extends WireWorker {
    private final JProgressBar bar = new JProgressBar();
    private JPanel progressPanel;
    private Component[] parts = new Component[0];

    public void attachDesktop(String title, int delay, JPanel progressPanel, Component[] parts) {
        this.progressPanel = progressPanel;
        this.parts = parts;
        bar.setIndeterminate(true);
        bar.setString(title);
    }

    @Override
    protected void started() {
        enable(false);
    }

    @Override
    protected void ended() {
        enable(true);
    }

    private void enable(boolean enabled) {
        for (Component part : parts) {
            part.setEnabled(enabled);
        }
        if (progressPanel != null) {
            if (enabled) {
                progressPanel.remove(bar);
            } else {
                progressPanel.add(bar, BorderLayout.CENTER);
            }
            progressPanel.revalidate();
        }
    }
}

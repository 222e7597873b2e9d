// Stand-in for the outside modal "fetching rows" dialog: waits until the cached result set has read all the rows it is going to read; Cancel stops the fetch.
package com.sybase.resultSetTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class WaitForRowsDialog extends JDialog
{
    /** Shows the dialog, unless all rows are already read, and returns when they are. */
    public WaitForRowsDialog(Frame parent, ScrollableResultSet srs)
    {
	super(parent, "Fetching rows", true);
	if (srs == null || srs.isFetchDone()) {
	    return;
	}
	JLabel label = new JLabel("Fetching rows...");
	JProgressBar bar = new JProgressBar();
	bar.setIndeterminate(true);
	JButton cancel = new JButton("Cancel");
	JPanel p = new JPanel(new BorderLayout(8, 8));
	p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
	p.add(label, BorderLayout.NORTH);
	p.add(bar, BorderLayout.CENTER);
	JPanel buttons = new JPanel();
	buttons.add(cancel);
	p.add(buttons, BorderLayout.SOUTH);
	setContentPane(p);
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	Timer timer = new Timer(100, e -> {
	    label.setText(srs.getCachedRowCount() + " rows fetched...");
	    if (srs.isFetchDone()) {
		dispose();
	    }
	});
	cancel.addActionListener(e -> {
	    srs.setMaxRows(srs.getCachedRowCount());
	    srs.stopFetch();
	    dispose();
	});
	timer.start();
	pack();
	setLocationRelativeTo(parent);
	setVisible(true);
	timer.stop();
    }
}

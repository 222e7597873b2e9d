/*
 * Runs a SQL script file against a connection on a background thread while a document-modal dialog
 * shows progress, the statement being executed and a final status. The worker parses the file
 * twice: once only to count statements for the progress bar maximum, then again with this dialog
 * as parser listener to execute them. Per-statement callbacks arrive on the worker thread and
 * leave the latest statement text and a pending progress count in fields guarded by the dialog's
 * monitor, which the Swing thread applies at most once per 500 ms timer period. Cancel interrupts
 * the parser and the connection, and completion either hides the dialog or swaps Cancel for Close,
 * after which create tears the dialog down.
 */
package sybase.isql;

import com.sybase.central.editor.SCEditor;
import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCardLayoutPanel;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.Reader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * One object plays three roles: its run method is the worker thread body, its listener method is
 * called from that worker for each statement, and actionPerformed receives both button clicks and
 * the refresh timer's event.
 */
class RunScriptDialog extends JDialog implements ActionListener, ISQLParserListener, Runnable {

    /**
     * Card names for the show/hide details card panel; the Cancel/Close names below serve the same
     * purpose for the other card panel.
     */
    private final static String SHOW_DETAILS = "SHOW";
    private final static String HIDE_DETAILS = "HIDE";

    private final static String CANCEL_BUTTON = "CANCEL";
    private final static String CLOSE_BUTTON = "CLOSE";

    private JFrame _parent;
    private ISQLConnection _connection;
    private ISQLResource _bundle;
    private File _scriptFile;
    /**
     * Null makes the reader use its default encoding; otherwise this name is passed to it.
     */
    private String _encoding = null;

    private JProgressBar _progressBar;
    private SybCheckBox _closeWhenDone;
    private SybButton _cancel;
    private SybButton _close;
    private SybCardLayoutPanel _cancelClosePanel;

    private SybButton _showDetails;
    private SybButton _hideDetails;
    private JPanel _showHideDetailsPanel;
    private CardLayout _showHideDetailsLayout;
    private JPanel _detailsPanel;
    private SCEditor _sql;

    private JComponent _verticalGlue;
    private SybLabel _status;
    /**
     * Cleared by run when it finishes, so destroy only waits on a thread that may still be
     * running.
     */
    private Thread _worker;
    /**
     * Replaced by the second parse pass; handleCancel reads it under the dialog's lock so it
     * interrupts whichever parser is current.
     */
    private ISQLParser _parser;

    /**
     * Set only when the execution pass returns without an exception; setDone needs it to report
     * success.
     */
    private boolean _ok = false;
    /**
     * Guarded by the dialog's monitor together with _parser, so cancelling before the execution
     * parser exists still stops the run.
     */
    private boolean _cancelled = false;
    /**
     * Created lazily by updateStatus as a one-shot 500 ms timer; while it runs, statement
     * notifications only accumulate instead of posting refreshes.
     */
    private Timer _timer = null;
    /**
     * Latest statement text not yet shown, with the count of statements finished since the last
     * refresh; both are written on the worker thread and consumed on the Swing thread under the
     * same lock.
     */
    private String _deferredSQL;
    private int _deferredProgressIncrement = 0;

    /**
     * Because the dialog is modal, setVisible(true) blocks until something hides it (Cancel,
     * Close, Escape, the window close button once done, or close-when-done), and only then does
     * destroy run.
     */
    static void create(final JFrame parent, final ISQLConnection connection, final File scriptFile, final String encoding, final boolean defaultCloseWhenDone) {
        RunScriptDialog dlg = new RunScriptDialog(parent, connection, scriptFile, encoding, defaultCloseWhenDone);
        dlg.setVisible(true);
        dlg.destroy();
    }

    private RunScriptDialog(final JFrame parent, final ISQLConnection connection, final File scriptFile, final String encoding, final boolean defaultCloseWhenDone) {
        // Document-modal blocks input to the parent frame's window hierarchy while the script
        // runs.
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
        _parent = parent;
        _connection = connection;
        _scriptFile = scriptFile;
        _encoding = encoding;
        _bundle = ISQLResource.getISQLResource(GeneralResources.getName());

        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        final Insets zeroInsets = new Insets(0, 0, 0, 0);

        // The heading is the running status line; setDone later replaces its text and sets an OK
        // or error icon, and the 10 px gap spaces that icon from the text.
        _status = new SybLabel(_bundle.getFormattedString("EXECUTING_FILE", _scriptFile.getName()));
        {
            Font font = _status.getFont();
            // Scales the label font by 1.25 in bold, so for example a 12 point font becomes 15
            // point.
            Font boldFont = font.deriveFont(Font.BOLD, font.getSize2D() * 1.25f);
            _status.setFont(boldFont);
        }
        _status.setIconTextGap(10);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans every column of row
        // 0.
        panel.add(_status, new GridBagConstraints(0, // gridx
                0, 0, // gridwidth=0
                1, // gridheight
                1.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                zeroInsets, // insets
                0, 0)); // IPAD

        _progressBar = new JProgressBar();
        panel.add(_progressBar, new GridBagConstraints(0, // gridx
                1, 0, // gridwidth=0
                1, // gridheight
                1.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(10, 20, 10, 20), // insets
                0, 0)); // IPAD

        // This empty panel takes all extra vertical space (weighty 1.0) while details are hidden;
        // actionPerformed hides it when the details panel, which also has weighty 1.0, is shown.
        _verticalGlue = new JPanel();
        panel.add(_verticalGlue, new GridBagConstraints(0, // gridx
                2, 1, // gridwidth
                1, // gridheight
                0.0, // weightx
                1.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.VERTICAL, // fill
                zeroInsets, // insets
                0, 0)); // IPAD

        _closeWhenDone = new SybCheckBox(_bundle.getISQLString("CLOSE_THIS_DIALOG_WHEN_DONE"));
        if (defaultCloseWhenDone)
            _closeWhenDone.setSelected(true);
        // Row 3 holds the check box, the show/hide card and the cancel/close card in columns 0 to
        // 2; the check box's weightx of 1.0 pushes both button cards to the right.
        panel.add(_closeWhenDone, new GridBagConstraints(0, // gridx
                3, 1, // gridwidth
                1, // gridheight
                1.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.NONE, // fill
                new Insets(0, 0, 0, 10), // insets
                0, 0)); // IPAD

        _showDetails = new SybButton(_bundle.getISQLString("SHOW_DETAILS_BUTTON"));
        _showDetails.addActionListener(this);
        _hideDetails = new SybButton(_bundle.getISQLString("HIDE_DETAILS_BUTTON"));
        _hideDetails.addActionListener(this);

        // Equal widths keep the row from shifting when the card swaps from one label to the other;
        // the same is done for Cancel and Close below.
        DialogUtils.makeComponentsSameWidth(new JComponent[] { _showDetails, _hideDetails });

        _showHideDetailsLayout = new CardLayout();
        _showHideDetailsPanel = new JPanel(_showHideDetailsLayout);
        _showHideDetailsPanel.add(_showDetails, SHOW_DETAILS);
        _showHideDetailsPanel.add(_hideDetails, HIDE_DETAILS);

        _showHideDetailsLayout.show(_showHideDetailsPanel, SHOW_DETAILS);

        panel.add(_showHideDetailsPanel, new GridBagConstraints(1, // gridx
                3, 1, // gridwidth
                1, // gridheight
                0.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.NONE, // fill
                new Insets(0, 0, 0, 5), // insets
                0, 0)); // IPAD

        _cancel = new SybButton(_bundle.getISQLString("CANCEL_BUTTON"));
        _cancel.addActionListener(this);
        _close = new SybButton(_bundle.getISQLString("CLOSE_BUTTON"));
        _close.addActionListener(this);

        DialogUtils.makeComponentsSameWidth(new JComponent[] { _cancel, _close });

        _cancelClosePanel = new SybCardLayoutPanel();
        _cancelClosePanel.addCard(_cancel, CANCEL_BUTTON);
        _cancelClosePanel.addCard(_close, CLOSE_BUTTON);
        _cancelClosePanel.setSelectedCard(CANCEL_BUTTON);

        panel.add(_cancelClosePanel, new GridBagConstraints(2, // gridx
                3, 1, // gridwidth
                1, // gridheight
                0.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.NONE, // fill
                new Insets(0, 0, 0, 5), // insets
                0, 0)); // IPAD

        // Hidden at start; it spans all columns in row 4 and fills both directions when the user
        // asks for details.
        _detailsPanel = new JPanel(new GridBagLayout());
        _detailsPanel.setVisible(false);

        _detailsPanel.add(new JSeparator(), new GridBagConstraints(0, // gridx
                0, 1, // gridwidth
                1, // gridheight
                1.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(10, 0, 10, 0), // insets
                0, 0)); // IPAD

        SybLabel sqlTitle = new SybLabel(_bundle.getISQLString("EXECUTING_SQL"));
        _detailsPanel.add(sqlTitle, new GridBagConstraints(0, // gridx
                1, 1, // gridwidth
                1, // gridheight
                0.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.NONE, // fill
                new Insets(0, 0, 5, 0), // insets
                0, 0)); // IPAD

        _sql = new SCEditor() {
            public Dimension getPreferredScrollableViewportSize() {
                // The viewport height is fixed at five text lines while the width stays as
                // computed, so for a font height of 16 px the editor asks for 80 px.
                int height = 5 * getFontMetrics(getFont()).getHeight();
                Dimension orig = super.getPreferredScrollableViewportSize();
                orig.height = height;
                return orig;
            }
        };
        _sql.setEditable(false);
        _sql.setEditorType(ISQLSCEditorParser.getInstance());
        sqlTitle.setLabelFor(_sql);

        JScrollPane scroller = new JScrollPane(_sql, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        _detailsPanel.add(scroller, new GridBagConstraints(0, // gridx
                2, 1, // gridwidth
                1, // gridheight
                1.0, // weightx
                1.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.BOTH, // fill
                zeroInsets, // insets
                0, 0)); // IPAD

        panel.add(_detailsPanel, new GridBagConstraints(0, // gridx
                4, 0, // gridwidth=0
                1, // gridheight
                1.0, // weightx
                1.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.BOTH, // fill
                zeroInsets, // insets
                0, 0)); // IPAD

        setTitle(_bundle.getISQLString("RUN_SCRIPT_TITLE"));
        getRootPane().setContentPane(panel);

        // The default behavior on window close is to do nothing - we want to
        // manage this ourselves.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Packing before setLocationRelativeTo centres the dialog at its final size.
        pack();
        setLocationRelativeTo(parent);
        UIUtils.ensureWindowIsVisible(this);

        // The worker starts before the dialog is shown, but its updates to Swing components are
        // all posted with invokeLater, and every component they touch already exists at this
        // point.
        _worker = new Thread(this, "ScriptRunner");
        _worker.start();

        // This code is shared by the close and cancel buttons.
        _cancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapePressed");
        // Escape is bound on both buttons for the whole window; the shared action checks which
        // card is showing and whether that button is still enabled, so a second press after Cancel
        // or Close has disabled the button does nothing.
        _close.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapePressed");
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (_cancelClosePanel.getSelectedCard().equals(CANCEL_BUTTON)) {
                    if (_cancel != null && _cancel.isEnabled()) {
                        handleCancel();
                    }
                } else {
                    if (_close != null && _close.isEnabled()) {
                        handleClose();
                    }
                }
            }
        };
        _cancel.getActionMap().put("escapePressed", action);
        _close.getActionMap().put("escapePressed", action);
    }

    private void destroy() {
        if (_worker != null) {
            try {
                // Waits at most three seconds for the worker after the dialog is hidden; an
                // interrupted wait is ignored and teardown continues.
                _worker.join(3000);
            } catch (InterruptedException justReturn) {
            }
        }

        _parent = null;
        _scriptFile = null;
        // Once _status and _progressBar are null, late callbacks posted by the worker
        // (reportError, setDone, updateStatus) return at once instead of touching the dismantled
        // dialog.
        _status = null;
        _progressBar = null;

        _closeWhenDone = null;

        _showDetails.removeActionListener(this);
        _showDetails = null;
        _hideDetails.removeActionListener(this);
        _hideDetails = null;
        _showHideDetailsPanel = null;
        _showHideDetailsLayout = null;
        _cancel.removeActionListener(this);
        _cancel = null;
        _close.removeActionListener(this);
        _close = null;
        _cancelClosePanel = null;

        _sql = null;

        _verticalGlue = null;

        _parser = null;

        // Stopping the timer keeps a pending refresh from firing into actionPerformed after the
        // listeners are gone.
        if (_timer != null) {
            _timer.stop();
            _timer = null;
        }
    }

    private void reportError(final Throwable e) {
        if (_status == null) {
            return;
        }
        _status.setIcon(ImageUtils.getErrorIcon(24));
        // Out-of-memory failures get a fixed message box; any other failure shows its localized
        // message in a details error dialog.
        if (e instanceof OutOfMemoryError) {
            SybOptionPane.showMessageDialog(this, _bundle.getISQLString("RUN_SCRIPT_OUT_OF_MEMORY_MESSAGE"), getTitle(), JOptionPane.ERROR_MESSAGE);
        } else {
            DetailsErrorDialog.showDialog(this, _bundle.getISQLString("RUN_SCRIPT_ERROR_TITLE"), _bundle.getISQLString("RUN_SCRIPT_ERROR_MESSAGE"), e.getLocalizedMessage(), null);
        }
    }

    public void run() {
        Reader reader = null;
        try {
            try {
                final int size;
                if (_encoding == null) {
                    reader = new TerminatedFileReader(_scriptFile);
                } else {
                    reader = new TerminatedFileReader(_scriptFile, _encoding);
                }

                // This first parser serves only to count statement locations; size is final so the
                // posted Runnable can set it as the progress bar maximum on the Swing thread.
                _parser = sybase.isql.ParserUtils.getParser(null, _connection, reader);
                size = _parser.getStatementLocations().size();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setProgressBarMaximum(size);
                    }
                });
                // The counting reader is closed before a fresh reader is opened on the same file
                // for the execution pass.
                reader.close();
                reader = null;
            } catch (IOException e) {
                deferredReportError(e);
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignore) {
                    }
                    reader = null;
                }
                // Returning from here still runs the outer finally, so setDone is posted and the
                // dialog leaves its running state.
                return;
            }

            try {
                if (_encoding == null) {
                    reader = new TerminatedFileReader(_scriptFile);
                } else {
                    reader = new TerminatedFileReader(_scriptFile, _encoding);
                }
                // Pairs with handleCancel's block on the same lock: either the cancel sees this
                // new parser and interrupts it, or this code sees _cancelled and returns before
                // anything executes.
                synchronized (this) {
                    _parser = sybase.isql.ParserUtils.getParser(null, _connection, reader);
                    if (_cancelled) {
                        return;
                    }
                }
                _parser.setParserListener(this);
                _parser.setResultsProcessor(new ParserUtils.PUResultsProcessor());
                // Statements run here, each one reported through notifyStatementExecution; _ok
                // stays false if parse throws.
                _parser.parse(_connection, false);
                _ok = true;
            } catch (UserAbortedParsingError e) {
                // Fall through.
            } catch (IOException e) {
                deferredReportError(e);
            } catch (ParseException e) {
                deferredReportError(e);
            } finally {
                if (_parser != null) {
                    // Detaching the listener stops any further statement notifications from
                    // reaching the dialog.
                    _parser.setParserListener(null);
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignore) {
                        // The reader is going to be garbage-collected, so there
                        // is no point in bothering about just this
                        // condition.
                    }
                    reader = null;
                }
            }
        } catch (OutOfMemoryError e) {
            deferredReportError(e);
        } finally {
            // Posted however the run ended (success, error, cancel or early return), so the dialog
            // always reaches its finished state.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setDone();
                }
            });
            _worker = null;
        }
    }

    private void deferredReportError(final Throwable t) {
        // Errors arise on the worker thread, so the dialog is built and shown on the Swing thread
        // instead.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                reportError(t);
            }
        });
    }

    private void setProgressBarMaximum(final int maximum) {
        // The maximum is the statement count; each executed statement later adds one to the value.
        _progressBar.setMaximum(maximum);
    }

    /**
     * Runs on the Swing thread when a notification found no timer running: it applies the pending
     * increment and text, then starts the one-shot timer. For example, if three statements finish
     * while the timer runs, the timer's flush adds 3 at once and shows only the third statement's
     * text.
     */
    private void updateStatus() {
        if (_progressBar == null) {
            return;
        }

        // Keep the progress and SQL text updates together.
        synchronized (this) {
            _progressBar.setValue(_progressBar.getValue() + _deferredProgressIncrement);
            _sql.setText(_deferredSQL);
            _deferredSQL = null;
            _deferredProgressIncrement = 0;
            if (_timer == null) {
                _timer = new Timer(500, this);
                _timer.setRepeats(false);
            }
            _timer.start();
        }
    }

    private void deferredUpdateStatus() {
        // Timer callback; it flushes whatever accumulated while the timer ran and does not restart
        // the timer, so the next notification posts updateStatus again.
        if (_progressBar == null) {
            return;
        }

        // Keep the progress and SQL text updates together.
        synchronized (this) {
            // No new statement arrived during the timer period, so there is nothing to apply.
            if (_deferredSQL == null) {
                return;
            }
            _progressBar.setValue(_progressBar.getValue() + _deferredProgressIncrement);
            _sql.setText(_deferredSQL);
            _deferredSQL = null;
            _deferredProgressIncrement = 0;
        }
    }

    private void setDone() {
        if (_status == null) {
            return;
        }
        // Forces a full bar even when the run was cancelled or failed, and clears the statement
        // text.
        _progressBar.setValue(_progressBar.getMaximum());
        _sql.setText("");
        // _ok is tested first, so _parser is only read after a completed execution pass; success
        // also requires the parser to report no error start line (-1).
        if (_ok && _parser.getErrorStartLine() == -1) {
            _status.setText(_bundle.getISQLString("EXECUTION_COMPLETE"));
            _status.setIcon(ImageUtils.getOKIcon(24));
        } else {
            _status.setText(_bundle.getISQLString("EXECUTION_TERMINATED"));
            _status.setIcon(ImageUtils.getErrorIcon(24));
        }
        // With close-when-done checked, hiding the dialog releases the blocked setVisible in
        // create; otherwise Cancel turns into Close.
        if (_closeWhenDone.isSelected()) {
            setVisible(false);
        } else {
            _cancelClosePanel.setSelectedCard(CLOSE_BUTTON);
        }

        // Execution is over, so the window may now be closed normally.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void handleCancel() {
        // Disabling first makes a repeated click or Escape press ignored.
        _cancel.setEnabled(false);
        final ISQLParser parser;
        synchronized (this) {
            // The flag and the parser are read under the lock that run uses when creating the
            // execution parser; the interrupts run outside the lock.
            _cancelled = true;
            parser = _parser;
        }
        if (parser != null) {
            parser.interrupt();
        }
        _connection.interrupt();
        // Hiding returns control to create at once, which then waits up to three seconds for the
        // worker to stop.
        setVisible(false);
    }

    private void handleClose() {
        _close.setEnabled(false);
        setVisible(false);
    }

    public void actionPerformed(final ActionEvent e) {
        final Object source = e.getSource();
        if (source == _close) {
            handleClose();
        } else if (source == _cancel) {
            handleCancel();
        } else if (source == _showDetails) {
            // Showing details swaps the button card, hides the glue so the editor receives the
            // extra height, and repacks the dialog to its new preferred size.
            _showHideDetailsLayout.show(_showHideDetailsPanel, HIDE_DETAILS);
            _verticalGlue.setVisible(false);
            _detailsPanel.setVisible(true);
            pack();
        } else if (source == _hideDetails) {
            _showHideDetailsLayout.show(_showHideDetailsPanel, SHOW_DETAILS);
            _verticalGlue.setVisible(true);
            _detailsPanel.setVisible(false);
            pack();
        } else if (source == _timer) {
            deferredUpdateStatus();
        }
    }

    /**
     * ISQLParserListener interface.
     */
    public void notifyStatementExecution(final String statement, final int statementStartLine, final int statementEndLine, final int startLine, final int endLine) {
        // Called on the worker thread for each statement; only the latest text is kept while the
        // count accumulates, and a refresh is posted only when no timer period is pending.
        synchronized (this) {
            _deferredSQL = statement;
            _deferredProgressIncrement++;
            if (_timer == null || !_timer.isRunning()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        updateStatus();
                    }
                });
            }
        }
    }
}

/*
 * Shows the access plan of one SQL query in a modal dialog, optionally with the analysis's
 * recommended indexes created as virtual indexes so that the plan reflects them. create builds the
 * dialog, and its constructor creates the virtual indexes when asked and starts a background fetch
 * of the plan. show blocks until Escape or Enter hides the dialog; destroy then removes the plan
 * and drops the virtual indexes. The nested panel fetches the plan off the event thread and swaps
 * a placeholder text area for the graphical viewer. Its button drops or recreates the virtual
 * indexes and fetches the plan again.
 */
package sybase.isql;

import com.sybase.asa.planview.AccessPlanViewer;
import com.sybase.indexConsultant.IxtAnalysis;
import com.sybase.indexConsultant.IxtIndex;
import com.sybase.indexConsultant.IxtQuery;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class IndexWizardPlanViewer extends JDialog implements MouseListener, ActionListener {
  private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
  IndexTunerPlanViewerPanel _planViewer;
  /**
   * Set only in the worker's finished step, so destroy removes the plan view only after at least
   * one fetch has ended.
   */
  boolean _hasCompleted;
  IxtAnalysis _analysis;
  String _queryText;
  boolean _useVirt;
  /**
   * _useVirt says whether virtual indexes are meant to exist for this dialog now; the panel's
   * toggle can turn it on only when _virtualIndexAllowed is true.
   */
  boolean _virtualIndexAllowed;
  /**
   * Holds the set returned by createVirtualIndexes, so that the same set can later be passed to
   * dropVirtualIndexes.
   */
  private Vector _dropIndexes;
  ISQLResource _isqlResource;
  private Connection _conn;
  /**
   * Refers to this dialog itself; the panel's anonymous classes reach it as
   * owner._indexPlanViewer.
   */
  IndexWizardPlanViewer _indexPlanViewer;

  static void create(
    JDialog parent,
    String queryText,
    IxtAnalysis analysis,
    boolean useVirt,
    boolean virtualIndexAllowed,
    Connection conn
  ) {
    IndexWizardPlanViewer planViewer = new IndexWizardPlanViewer(
      parent,
      queryText,
      analysis,
      useVirt,
      virtualIndexAllowed,
      conn
    );
    // The dialog is modal, so show returns only once it is hidden; destroy then drops the virtual
    // indexes made for it.
    planViewer.show();
    planViewer.destroy();
  }

  public void destroy() {
    // Until a fetch finishes, the panel still shows its text area, so there is no plan to remove.
    if(_hasCompleted) _planViewer.removeAccessPlan();
    removeVirtualIndex();
    removeMouseListener(this);
  }

  private IndexWizardPlanViewer(
    JDialog parent,
    String queryText,
    IxtAnalysis analysis,
    boolean useVirt,
    boolean virtualIndexAllowed,
    Connection conn
  ) {
    super(parent, true);
    // Every mouse event on the dialog calls setSize.
    addMouseListener(this);

    _indexPlanViewer = this;
    _isqlResource = ISQLResource.getISQLResource(
      IndexWizardResourcesBase.getName()
    );
    _virtualIndexAllowed = virtualIndexAllowed;
    _useVirt = useVirt;
    _queryText = queryText;
    _analysis = analysis;
    _hasCompleted = false;
    _planViewer = new IndexTunerPlanViewerPanel(this, this);
    _conn = conn;

    setTitle(_isqlResource.getISQLString(IndexWizardResourcesBase.PLAN_VIEWER));
    getContentPane().add(_planViewer);

    // close the dialog on Escape or Enter
    getRootPane().registerKeyboardAction(
      this,
      ESCAPE_KEY_COMMAND,
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
      JComponent.WHEN_IN_FOCUSED_WINDOW
    );
    // Enter is bound to the same command as Escape, so actionPerformed hides the dialog for both
    // keys; the true argument makes each binding fire on key release.
    getRootPane().registerKeyboardAction(
      this,
      ESCAPE_KEY_COMMAND,
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
      JComponent.WHEN_IN_FOCUSED_WINDOW
    );

    pack();
    // pack takes the panel's 500 by 450 preferred size before the dialog is centred on its parent.
    setLocationRelativeTo(parent);

    // The virtual indexes must exist before the fetch starts, or the first plan would be computed
    // without them.
    prepareVirtualIndex();
    displayPlan();
  }

  public void actionPerformed(ActionEvent arg0) {
    // Hiding the dialog ends the modal show in create, which then calls destroy.
    this.setVisible(false);
  }

  final void prepareVirtualIndex() {
    Vector cols = null;
    Vector attr = null;
    if(!_useVirt) return;
    try {
      attr = new Vector();
      // Only the first query result is used, and its text is what getIndexesUsed is asked about.
      String question = ((IxtQuery) _analysis.getQueryResults().elementAt(0)).getText();
      cols = _analysis.getIndexesUsed(question);
      // attr runs parallel to cols: a clustered index followed by an unclustered one gives
      // ["CLUSTERED", ""].
      for(int i = 0; i < cols.size(); i++)
        attr.add(((IxtIndex) cols.elementAt(i)).isClustered() ? "CLUSTERED" : "");
      _dropIndexes = _analysis.createVirtualIndexes(cols, attr, 0);
    }

    catch(SQLException e) {
      try {
        IndexWizard.handleError(e, _indexPlanViewer);
        // After reporting the error, drops whatever _dropIndexes holds; a second failure here is
        // ignored.
        _analysis.dropVirtualIndexes(_dropIndexes);
      }

      catch(SQLException sqle) {
      }
    }
  }

  final void removeVirtualIndex() {
    // Does nothing when _useVirt is false, so a caller that changes the flag must call this first;
    // drop failures are ignored.
    if(_useVirt)
      try {
        _analysis.dropVirtualIndexes(_dropIndexes);
      }

      catch(SQLException e) {
      }
  }

  private void displayPlan() {
    _planViewer.startWorker();
    _planViewer.setFocusable(true);
  }

  public void mouseClicked(MouseEvent arg0) {
    setSize();
  }

  public void mouseEntered(MouseEvent arg0) {
    setSize();
  }

  public void mouseExited(MouseEvent arg0) {
    setSize();
  }

  public void mousePressed(MouseEvent arg0) {
    setSize();
  }

  public void mouseReleased(MouseEvent arg0) {
    setSize();
  }

  private void setSize() {
    // Copies the panel's current size into its preferred size, so the pack calls made during a
    // fetch keep a size the user dragged to instead of going back to 500 by 450.
    _planViewer.setPreferredSize(_planViewer.getSize());
  }

  /**
   * Holds the placeholder text, the graphical plan and the toggle button; owner is the enclosing
   * dialog, whose fields it reads and writes.
   */
  static class IndexTunerPlanViewerPanel extends JPanel implements ActionListener {
    final IndexWizardPlanViewer owner;
    AccessPlanViewer accessPlan;
    SybLabel statusLabel;
    SybTextArea tempText;
    private SwingWorker worker;
    SybButton showPlanButton;
    JScrollPane scrollPane;
    IndexTunerPlanViewerPanel _indexTunerPlanViewer;

    IndexTunerPlanViewerPanel(IndexWizardPlanViewer theParent, IndexWizardPlanViewer planViewer) {
      owner = theParent;
      accessPlan = null;
      setLayout(new GridBagLayout());

      int x;
      _indexTunerPlanViewer = this;
      statusLabel = new SybLabel(owner._isqlResource.getISQLString(IndexWizardResourcesBase.LOADING_PLAN));
      tempText = new SybTextArea(owner._isqlResource.getISQLString(IndexWizardResourcesBase.WORKING));
      tempText.setEditable(false);
      scrollPane = owner.makeScrollPane(tempText);
      // The text area's scroll pane takes row 2 with vertical weight 1, and the graphical plan
      // later takes the same cell.
      IndexWizard.addComponent(this, scrollPane, 0, 2, 0, 1, 0.0D, 1.0D, 10, GridBagConstraints.BOTH, IndexWizard.INSETS, 0, 0);
      showPlanButton = new SybButton(owner._isqlResource.getISQLString(IndexWizardResourcesBase.SHOW_PLAN_WITHOUT_INDEX));
      showPlanButton.addActionListener(this);
      setPlanLabel();
      IndexWizard.addComponent(this, Box.createGlue(), 0, 3, 1, 1, 0.5D, 0.0D, 10, GridBagConstraints.HORIZONTAL, IndexWizard.INSETS_NONE, 0, 0);

      // The button is always built but is added only when virtual indexes are allowed, with a
      // 100-pixel strut of weight 5 on each side and east anchoring (13).
      if(owner._virtualIndexAllowed) {
        x = 100;
        IndexWizard.addComponent(
          this,
          Box.createHorizontalStrut(x),
          0,
          3,
          1,
          1,
          5D,
          0.0D,
          10,
          GridBagConstraints.HORIZONTAL,
          IndexWizard.INSETS_NONE,
          0,
          0);
        IndexWizard.addComponent(
          this,
          showPlanButton,
          1,
          3,
          1,
          1,
          0.10000000000000001D,
          0.0D,
          13,
          GridBagConstraints.NONE,
          IndexWizard.INSETS,
          0,
          0);
        IndexWizard.addComponent(
          this,
          Box.createHorizontalStrut(x),
          3,
          3,
          1,
          1,
          5.0D,
          0.0D,
          17,
          GridBagConstraints.HORIZONTAL,
          IndexWizard.INSETS_NONE,
          0,
          0);
      }

      setPreferredSize(new Dimension(500, 450));
    }

    void setPlanLabel() {
      // The label names the action a click will take: remove while virtual indexes are in use,
      // show otherwise.
      if(owner._useVirt)
        showPlanButton.setText(owner._isqlResource.getISQLString(IndexWizardResourcesBase.REMOVE_VIRT_INDEX));
      else
        showPlanButton.setText(owner._isqlResource.getISQLString(IndexWizardResourcesBase.SHOW_VIRT_INDEX));
    }

    void removeAccessPlan() {
      if(accessPlan != null) {
        remove(accessPlan);
        accessPlan = null;
      }

      // Puts the scroll pane back into the plan's cell; AWT first removes a component that is
      // already in the container before adding it again.
      IndexWizard.addComponent(this, scrollPane, 0, 2, 0, 1, 0.0D, 1.0D, 10, GridBagConstraints.BOTH, IndexWizard.INSETS, 0, 0);
    }

    void displayAccessPlan() {
      remove(scrollPane);
      IndexWizard.addComponent(this, accessPlan, 0, 2, 0, 1, 0.0D, 1.0D, 10, GridBagConstraints.BOTH, IndexWizard.INSETS, 0, 0);
    }

    void startWorker() {
      // construct fetches the plan, and finished restores the panel and records that a fetch has
      // ended.
      worker = new SwingWorker(1, false) {
        public final Object construct() {
          // The components change on the event thread; only the plan is fetched on this one.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Cursor type 3 is WAIT_CURSOR, set on both the dialog and the panel; finished
              // resets both to type 0, DEFAULT_CURSOR.
              owner._indexPlanViewer.setCursor(new Cursor(3));
              owner._planViewer.setCursor(new Cursor(3));
              // The status label goes in row 1, above the plan's cell.
              IndexWizard.addComponent(
                _indexTunerPlanViewer,
                statusLabel,
                0,
                1,
                0,
                1,
                1.0D,
                0.0D,
                17,
                GridBagConstraints.BOTH,
                IndexWizard.INSETS,
                0,
                0);
              owner.pack();
              repaint();
            }
          });
          displayGraphicalPlan();

          return null;
        }

        public final void finished() {
          setFocusable(true);
          owner._indexPlanViewer.setCursor(new Cursor(0));
          owner._planViewer.setCursor(new Cursor(0));
          _indexTunerPlanViewer.remove(statusLabel);
          owner.pack();
          repaint();
          owner._hasCompleted = true;
        }
      };
      worker.start();
    }

    public void displayGraphicalPlan() {
      Vector plan = null;
      // The plan is fetched on the worker's thread; the components change on the event thread.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // The button stays disabled until the fetch ends, so a second switch cannot start while
          // one is running.
          showPlanButton.setEnabled(false);
        }
      });
      try {
        plan = owner._analysis.getPlan(owner._queryText);
      }

      catch(SQLException sqle) {
        // A failed fetch shows the error text instead of throwing.
        plan = null;
      }
      final Vector fetchedPlan = plan;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if(fetchedPlan != null) {
            StringBuffer buf = new StringBuffer(256);
            int len = fetchedPlan.size();
            for(int i = 0; i < len; i++) {
              // Plan rows are joined with newlines: rows a and b become a, newline, b, with no
              // trailing newline.
              if(i > 0) buf.append("\n");
              buf.append(fetchedPlan.elementAt(i).toString());
            }

            if(accessPlan != null) removeAccessPlan();
            accessPlan = new AccessPlanViewer(null, null);
            // When setPlan returns false, the text could not be shown as a plan, so accessPlan is
            // cleared and the error text is shown.
            if(accessPlan.setPlan(new StringReader(buf.toString()))) {
              accessPlan.requestFocus();
              displayAccessPlan();
            } else {
              accessPlan = null;
              tempText.setText(owner._isqlResource.getISQLString(IndexWizardResourcesBase.ERROR_PLAN_OBTAINABLE));
            }
          } else {
            tempText.setText(owner._isqlResource.getISQLString(IndexWizardResourcesBase.ERROR_PLAN_OBTAINABLE));
          }
          setPlanLabel();
          showPlanButton.setEnabled(true);
        }
      });
    }

    private void switchGraphicalPlan() {
      removeAccessPlan();
      // Order matters: the current virtual indexes are dropped while _useVirt still reports them,
      // then the flag flips, then prepareVirtualIndex creates new ones if the flag is now true.
      owner.removeVirtualIndex();
      // true becomes false; false becomes true only when virtual indexes are allowed, and
      // otherwise stays false.
      owner._useVirt = ((!owner._useVirt) && (owner._virtualIndexAllowed));
      owner.prepareVirtualIndex();
      this.startWorker();
    }

    public void actionPerformed(ActionEvent ae) {
      if(ae.getSource() == showPlanButton) switchGraphicalPlan();
    }
  }

  final JScrollPane makeScrollPane(JComponent temp) {
    return new JScrollPane(temp);
  }
}

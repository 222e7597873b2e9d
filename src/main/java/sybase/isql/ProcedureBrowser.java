/*
 * Runs a modal dialog that lets the user pick a stored procedure from the open connection and
 * returns the chosen item's text, or null. create builds the dialog, blocks in setVisible until
 * OK, Cancel, Escape or a double-click hides it, then tears it down and returns _procName. Edits
 * to the pattern field restart _timer, and the database box and option checkboxes call refreshList
 * at once; refreshList guards against overlap, and rebuildList either filters the cached
 * _ownerAndNames through FilteredListModel or queries listProcedures again. List selection changes
 * restart _sqlTimer, whose firing loads the selected procedure's SQL into a side panel that is
 * shown only after Show More. Static fields carry the checkbox states, the show-more state and the
 * window bounds from one dialog instance to the next.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.SybButton;
import com.sybase.util.SybCardLayoutPanel;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is the one listener for its buttons, checkboxes, combo box, timers, pattern document
 * and list, so actionPerformed tells the events apart by their source or action command.
 */
class ProcedureBrowser
  extends JDialog
  implements ActionListener, DocumentListener, MouseListener, ListSelectionListener
{
  private static final String SHOW_MORE_CARD = "SHOW_MORE_CARD";
  private static final String SHOW_LESS_CARD = "SHOW_LESS_CARD";
  private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
  private static final String F1_KEY = "F1_KEY";
  /**
   * Swing Timer delays are in milliseconds; the refresh timer waits 700 ms after the last
   * keystroke, so a quickly typed name causes one refresh rather than one per character.
   */
  private static final int LONG_TIMER_DELAY = 700;
  /**
   * Used as the refresh timer's initial delay once the full list has been fetched with "%",
   * because later keystrokes then only filter the cached array in memory.
   */
  private static final int SHORT_TIMER_DELAY = 50;
  private JTextField _pattern = null;
  private JList<OwnerAndName> _list = null;
  private SybCheckBox _showOwnerNamesBox = null;
  private SybCheckBox _showSystemObjectsBox = null;
  private SybButton _ok = null;
  private SybButton _cancel = null;
  private SybButton _help = null;
  private SybButton _showMore = null;
  private SybButton _showLess = null;
  private SybCardLayoutPanel _showMoreLessPanel;
  private Timer _timer = null;
  private JComboBox<String> _dbComboBox = null;
  private SQLTextComponent _sql = null;
  private JPanel _leftPanel;
  private JPanel _sqlPanel;
  private Timer _sqlTimer = null;
  /**
   * These static fields outlive each dialog, so the next dialog in the same JVM opens with the
   * same checkbox states, panel state and bounds.
   */
  private static boolean _initialShowOwnerNames = false;
  private static boolean _initialShowSystemObjects = false;
  private static boolean _initialShowMore = false;
  private static Rectangle _initialWindowRect = null;
  /**
   * Sorted result of the last database query; rebuildList filters it without a query while
   * isFetchRequired allows.
   */
  private OwnerAndName[] _ownerAndNames;
  /**
   * The _last fields record the parameters of the last query for isFetchRequired; _lastNamePattern
   * holds the name part before "%" is appended.
   */
  private String _lastCatalog;
  private String _lastOwner;
  private String _lastNamePattern;
  private boolean _lastShowSystemObjects;
  private ISQLConnection _connection = null;
  /**
   * Stays null unless OK or a double-click happens with an item selected, and is what create
   * returns.
   */
  private String _procName = null;
  /**
   * Together with _interruptPending, keeps a second refresh from starting while one is running and
   * makes it interrupt the connection at most once.
   */
  private boolean _refreshInProgress = false;
  private boolean _interruptPending = false;
  private ISQLPlugin _plugin;
  private boolean _supportProc;
  /**
   * Set while getProcedureSQL runs so that a nested call to loadProcSQL does not start a second
   * load.
   */
  private boolean _loadingSQLText = false;

  /**
   * Because the dialog is modal, setVisible(true) does not return until a handler hides the
   * dialog, so destroyUI runs only after the user is done and _procName is read afterwards.
   */
  static String create(Window window, ISQLConnection connection)
  {
    ProcedureBrowser procedureBrowser = new ProcedureBrowser(window, connection);
    
    procedureBrowser.setVisible(true);
    procedureBrowser.destroyUI();
    return procedureBrowser._procName;
  }

  private ProcedureBrowser(Window window, ISQLConnection connection)
  {
    // DOCUMENT_MODAL blocks input to the owner window's document while the dialog is showing.
    super(window, Dialog.ModalityType.DOCUMENT_MODAL);
    this._connection = connection;

    createUI(window);
  }

  private void createUI(Window window)
  {
    // row is the next GridBag row; step is the number shown before each instruction, so the list
    // step reads "2." without a database box and "3." with one.
    int row = 0;
    int step = 1;

    // Both timers fire only once per start or restart, and each is told apart from the other in
    // actionPerformed by its source.
    this._timer = new Timer(LONG_TIMER_DELAY, this);
    this._timer.setRepeats(false);

    this._sqlTimer = new Timer(LONG_TIMER_DELAY, this);
    this._sqlTimer.setRepeats(false);

    ISQLResource resource = ISQLResource.getISQLResource(ProcedureBrowserResources.getName());
    
    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    SybLabel patternStepLabel = new SybLabel(Integer.toString(step) + ".");
    mainPanel.add(patternStepLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    SybLabel patternLabel = new SybLabel(resource.getISQLString("Type the first few characters of the procedure you're looking for"));
    mainPanel.add(patternLabel, new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    row++;
    this._pattern = new JTextField();
    this._pattern.getDocument().addDocumentListener(this);
    patternLabel.setLabelFor(this._pattern);
    mainPanel.add(this._pattern, new GridBagConstraints(1, row, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    row++;
    step++;

    // The database box is built only if the connection reports at least one database; otherwise
    // _dbComboBox stays null and rebuildList takes the catalog from the third part of the typed
    // pattern.
    String[] databaseNames = this._connection.getDatabaseNames().toArray(new String[0]);
    
    if (databaseNames.length != 0)
    {
      SybLabel dbStepLabel = new SybLabel(Integer.toString(step) + ".");
      mainPanel.add(dbStepLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
      SybLabel dbLabel = new SybLabel(resource.getISQLString("SELECT_DATABASE"));
      mainPanel.add(dbLabel, new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      row++;
      this._dbComboBox = new JComboBox<String>(databaseNames);

      dbLabel.setLabelFor(this._dbComboBox);
      String catalog = this._connection.getCatalog();
      
      // With a null or empty current catalog nothing is preselected, and the combo box keeps its
      // default selection.
      if ((catalog != null) && (!catalog.isEmpty()))
        this._dbComboBox.setSelectedItem(catalog);
      
      // The listener is added after the preselection, so setting the initial item does not trigger
      // a refresh.
      this._dbComboBox.addActionListener(this);

      mainPanel.add(this._dbComboBox, new GridBagConstraints(1, row, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
      row++;
      step++;
    }

    SybLabel listStepLabel = new SybLabel(Integer.toString(step) + ".");
    mainPanel.add(listStepLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    
    SybLabel listLabel = new SybLabel(resource.getISQLString("Click the procedure you want, then click OK"));
    mainPanel.add(listLabel, new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    row++;
    this._list = new JList<OwnerAndName>()
    {
      // The tooltip shows the full item text, which matters because the list's preferred width is
      // capped further down.
      public String getToolTipText(MouseEvent event)
      {
        String tip = null;
        int index = locationToIndex(event.getPoint());
        if (index >= 0)
        {
          OwnerAndName item = getModel().getElementAt(index);
          tip = item.toString();
        }
        return tip;
      }
    };
    FontHelper.setListCellRendererForComponent(this._list);
    this._list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this._list.addMouseListener(this);
    this._list.addListSelectionListener(this);
    listLabel.setLabelFor(this._list);
    mainPanel.add(new JScrollPane(this._list), new GridBagConstraints(1, row, 1, 1, 1.0D, 1.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
    row++;
    step++;
    JPanel optionsPanel = new JPanel(new GridBagLayout());
    this._showOwnerNamesBox = new SybCheckBox(resource.getISQLString("ShowOwnerNames"));
    this._showOwnerNamesBox.setSelected(_initialShowOwnerNames);
    this._showOwnerNamesBox.addActionListener(this);
    optionsPanel.add(this._showOwnerNamesBox, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
 
    // The system-objects option exists only for DB_ASA and DB_IQ; for other types the box stays
    // null, rebuildList filters no owners, and isFetchRequired treats the option as off.
    if ((this._connection.getDatabaseType() == ISQLConnection.DB_ASA) || (this._connection.getDatabaseType() == ISQLConnection.DB_IQ))
    {
      this._showSystemObjectsBox = new SybCheckBox(resource.getISQLString("ShowSystemObjects"));
      this._showSystemObjectsBox.setSelected(_initialShowSystemObjects);
      this._showSystemObjectsBox.addActionListener(this);
      optionsPanel.add(this._showSystemObjectsBox, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
 
    mainPanel.add(optionsPanel, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    
    // The connection must be an ISQLConnectionImpl or this cast throws ClassCastException; the
    // plugin supplies both the feature check and the procedure SQL text.
    this._plugin = ((ISQLConnectionImpl)this._connection).getPlugin();
    // When this is false, _sqlPanel, _sql, _showMore, _showLess and _showMoreLessPanel stay null,
    // and the code that touches them runs only when this flag is true.
    this._supportProc = this._plugin.supportsStoredProcedures();
    if (this._supportProc)
    {
      this._sqlPanel = new JPanel(new GridBagLayout());
      this._sqlPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

      this._sqlPanel.add(new JSeparator(SwingConstants.VERTICAL), new GridBagConstraints(0, 0, 1, GridBagConstraints.REMAINDER, 0.0D, 1.0D, GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));

      SybLabel sqlLabel = new SybLabel(resource.getISQLString("SQLForProcedure"));
      this._sqlPanel.add(sqlLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      
      this._sql = SQLTextComponent.newInstance(15, 40);
      this._sql.setEditable(false);
      sqlLabel.setLabelFor(this._sql);
      JScrollPane sqlScrollPane = new JScrollPane(this._sql);
      sqlScrollPane.setRowHeaderView(new EditorRowHeader(this._sql));
      this._sqlPanel.add(sqlScrollPane, new GridBagConstraints(1, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0D, 1.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
  
    // The separator spans four grid columns so it covers the full width of the panel.
    mainPanel.add(new JSeparator(), new GridBagConstraints(0, row++, 4, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    
    this._ok = new SybButton(resource.getISQLString("OK"));
    this._ok.addActionListener(this);
    
    // OK is the default button, so Enter accepts the current selection; Enter is unbound from the
    // pattern field further down so that it reaches this button.
    getRootPane().setDefaultButton(this._ok);
    
    this._cancel = new SybButton(resource.getISQLString("Cancel"));
    this._cancel.addActionListener(this);
    
    this._help = new SybButton(resource.getISQLString("Help"));
    this._help.addActionListener(this);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    if (this._supportProc)
    {
      this._showMore = new SybButton(resource.getISQLString("ShowMore"));
      this._showMore.addActionListener(this);
      this._showLess = new SybButton(resource.getISQLString("ShowLess"));
      this._showLess.addActionListener(this);

      // Equal widths keep the card panel from changing size when it switches between Show More and
      // Show Less.
      DialogUtils.makeComponentsSameWidth(new JComponent[] { this._showMore, this._showLess });
      
      this._showMoreLessPanel = new SybCardLayoutPanel();
      this._showMoreLessPanel.addCard(this._showMore, "SHOW_MORE_CARD");
      this._showMoreLessPanel.addCard(this._showLess, "SHOW_LESS_CARD");

      // Fixing minimum and maximum size to the preferred size stops BoxLayout from stretching or
      // squeezing the card panel.
      Dimension cardSize = this._showMoreLessPanel.getPreferredSize();
      this._showMoreLessPanel.setMaximumSize(cardSize);
      this._showMoreLessPanel.setMinimumSize(cardSize);

      buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
      buttonPanel.add(this._showMoreLessPanel);
      buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    }
    buttonPanel.add(this._ok);
    buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    buttonPanel.add(this._cancel);
    buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    buttonPanel.add(this._help);
    DialogUtils.makeComponentsSameWidth(new JComponent[] { this._ok, this._cancel, this._help });

    mainPanel.add(buttonPanel, new GridBagConstraints(1, row, 3, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    row++;

    this._leftPanel = mainPanel;
    // The SQL panel starts hidden, so pack sizes the dialog for the left panel alone; setShowMore
    // adds the panel's width later.
    if (this._sqlPanel != null) {
      this._sqlPanel.setVisible(false);
    }
    JPanel contentPanel = new JPanel(new GridBagLayout());
    contentPanel.add(this._leftPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    if (this._sqlPanel != null) {
      contentPanel.add(this._sqlPanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    getContentPane().add(contentPanel);
    
    // Without this removal the text field would handle Enter itself and the default OK button
    // would not fire.
    this._pattern.getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    // F1 triggers on key release from anywhere in the window and arrives in actionPerformed with
    // the F1_KEY command.
    getRootPane().registerKeyboardAction(this, "F1_KEY", 
      KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Escape is handled on key press and routed through actionPerformed's last branch to
    // handleCancel.
    this._cancel.registerKeyboardAction(this, "EscapeKey", 
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    // Arrow and page keys in the pattern field move the list selection
    String scrollUpKey = "ScrollUp";
    String scrollDownKey = "ScrollDown";
    String pageUpKey = "PageUp";
    String pageDownKey = "PageDown";
    InputMap inputMap = this._pattern.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), scrollUpKey);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), scrollDownKey);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), pageUpKey);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), pageDownKey);
    
    ActionMap actionMap = this._pattern.getActionMap();
    actionMap.put(scrollUpKey, new AbstractAction()
    {
      public void actionPerformed(ActionEvent event)
      {
        // With nothing selected, getSelectedIndex gives -1, which becomes -2 and is clamped to 0,
        // so Up selects the first row.
        int selected = ProcedureBrowser.this._list.getSelectedIndex();
        selected--;
        if (selected < 0) {
          selected = 0;
        }
        ProcedureBrowser.this._list.setSelectedIndex(selected);
        ProcedureBrowser.this._list.ensureIndexIsVisible(selected);
      }
    });
    actionMap.put(scrollDownKey, new AbstractAction()
    {
      public void actionPerformed(ActionEvent event)
      {
        // From -1 (no selection) Down selects row 0; from the last row, for example 29 of 30, it
        // becomes 30, equals the size and is clamped back to 29.
        int selected = ProcedureBrowser.this._list.getSelectedIndex();
        selected++;
        
        int size = ProcedureBrowser.this._list.getModel().getSize();
        if (selected == size) {
          selected = size - 1;
        }
        ProcedureBrowser.this._list.setSelectedIndex(selected);
        ProcedureBrowser.this._list.ensureIndexIsVisible(selected);
      }
    });
    actionMap.put(pageUpKey, new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        int firstVisible = ProcedureBrowser.this._list.getFirstVisibleIndex();
        int target;
        // The first Page Up goes to the top visible row; a second one moves a page up, for example
        // from first visible 20 with visibleRowCount 8 to 20 - 8 + 1 = 13, clamped to 0.
        if (ProcedureBrowser.this._list.getSelectedIndex() != firstVisible) {
          target = firstVisible;
        }
        else {
          // getVisibleRowCount is the JList property used for sizing, not a count of the rows
          // currently showing.
          target = firstVisible - ProcedureBrowser.this._list.getVisibleRowCount() + 1;
          if (target < 0) {
            target = 0;
          }
        }
        ProcedureBrowser.this._list.setSelectedIndex(target);
        ProcedureBrowser.this._list.ensureIndexIsVisible(target);
      }
    });
    actionMap.put(pageDownKey, new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        int lastVisible = ProcedureBrowser.this._list.getLastVisibleIndex();
        int selected = ProcedureBrowser.this._list.getSelectedIndex();
        int visibleRows = ProcedureBrowser.this._list.getVisibleRowCount();
        int target;
        // The first Page Down goes to the last visible row; a second adds visibleRowCount, for
        // example 27 + 8 = 35, which in a 30-row list is clamped to 29.
        if (selected != lastVisible) {
          target = lastVisible;
        }
        else {
          target = selected + visibleRows;
          int size = ProcedureBrowser.this._list.getModel().getSize();
          if (target >= size) {
            target = size - 1;
          }
        }
        ProcedureBrowser.this._list.setSelectedIndex(target);
        ProcedureBrowser.this._list.ensureIndexIsVisible(target);
      }
    });
    setTitle(resource.getISQLString("Lookup Procedure Name"));
    
    // Caps the list's preferred width at 40 widths of "m" so long names do not widen the dialog;
    // the tooltip shows the truncated text.
    int maxListWidth = this._list.getFontMetrics(this._list
      .getFont()).charWidth('m') * 40;
    Dimension preferredSize = this._list.getPreferredSize();
    if (preferredSize.width > maxListWidth)
    {
      preferredSize.width = maxListWidth;
      this._list.setPreferredSize(preferredSize);
    }
    // After pack, the current sizes become minimums, so the dialog cannot shrink below its packed
    // layout and the left panel keeps its width once the SQL panel shares the space.
    pack();
    preferredSize = this._leftPanel.getPreferredSize();
    this._leftPanel.setMinimumSize(preferredSize);
    setMinimumSize(getPreferredSize());

    // Restoring Show More has to come after pack, since setShowMore widens the window from its
    // current size.
    if ((this._supportProc) && (_initialShowMore))
      setShowMore(true);
    
    // The first dialog is centred on the owner; later ones reuse the bounds destroyUI saved.
    if (_initialWindowRect == null)
      setLocationRelativeTo(window);
    else {
      setBounds(_initialWindowRect);
    }
    UIUtils.ensureWindowIsVisible(this);
    
    // The first list load happens when this timer fires, 700 ms after the dialog is built, through
    // actionPerformed and refreshList.
    this._timer.start();
  }

  /**
   * Saves the bounds, stops both timers and removes the listeners and references, leaving only
   * _procName usable; any timer or listener event after this would find null fields.
   */
  private void destroyUI()
  {
    _initialWindowRect = getBounds();
 
    if (this._timer.isRunning())
      this._timer.stop();
    this._timer.removeActionListener(this);
    this._timer = null;
    if (this._sqlTimer.isRunning())
      this._sqlTimer.stop();
    this._sqlTimer.removeActionListener(this);
    this._sqlTimer = null;
    this._sqlPanel = null;
    this._leftPanel = null;
    this._cancel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
    
    getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));
    getRootPane().setDefaultButton(null);
    this._showOwnerNamesBox.removeActionListener(this);
    this._showOwnerNamesBox = null;
    if (this._showSystemObjectsBox != null)
    {
      this._showSystemObjectsBox.removeActionListener(this);
      this._showSystemObjectsBox = null;
    }
    this._pattern.getDocument().removeDocumentListener(this);
    this._pattern = null;
    
    this._ok.removeActionListener(this);
    this._ok = null;
    this._cancel.removeActionListener(this);
    this._cancel = null;
    this._help.removeActionListener(this);
    this._help = null;
    if (this._showMore != null)
    {
      this._showMore.removeActionListener(this);
      this._showMore = null;
    }
    if (this._showLess != null)
    {
      this._showLess.removeActionListener(this);
      this._showLess = null;
    }
    this._showMoreLessPanel = null;
    if (this._dbComboBox != null)
    {
      this._dbComboBox.removeActionListener(this);
      this._dbComboBox = null;
    }
    this._list.removeMouseListener(this);
    this._list.removeListSelectionListener(this);
    this._list = null;
    this._connection = null;
    
    DialogUtils.removeComponents(this);
  }

  private void refreshList()
  {
    // A refresh requested during a running one interrupts the connection once and reschedules
    // itself on _timer instead of starting a nested query.
    if (this._refreshInProgress)
    {
      if (!this._interruptPending)
      {
        this._interruptPending = true;
        this._connection.interrupt();
      }
      this._timer.restart();
      return;
    }
    try
    {
      this._refreshInProgress = true;
      this._interruptPending = false;
      rebuildList();
    }
    finally
    {
      // The flag is cleared even if rebuildList throws, so a failed query does not block later
      // refreshes.
      this._refreshInProgress = false;
    }
  }

  private void rebuildList()
  {
    // The focus owner is saved here and asked for focus again at the end, after the list data has
    // been replaced.
    Component focusOwner = getFocusOwner();

    // Kept so the same procedure can be selected again after the list is rebuilt or filtered.
    OwnerAndName selectedValue = this._list.getSelectedValue();

    // parseNamePattern's result is used with the name at index 0, the owner at index 1 and the
    // database at index 2; a selected database in the combo box replaces index 2.
    String[] patternParts = ParserUtils.parseNamePattern(this._pattern.getText());
    
	    String namePattern = patternParts[0];		//name
	    String owner = patternParts[1];		//owner
	    String catalog;		//database
    
    	if (this._dbComboBox != null)
    	catalog = this._dbComboBox.getSelectedItem().toString();
    	else
    	catalog = patternParts[2];
    
    if (!isFetchRequired(catalog, owner, namePattern))
    {
      // The cached array is sorted again because the owner-names checkbox may have changed the
      // ordering flag since the last query.
      OwnerAndName.sortByOwnerThenName = (this._showOwnerNamesBox != null) && 
        (this._showOwnerNamesBox.isSelected());
      Arrays.sort(this._ownerAndNames);
      this._list.setModel(new FilteredListModel(owner, namePattern));
      this._list.setSelectedValue(selectedValue, true);
      // If the previous item is not among the filtered rows, the first row is selected so OK
      // always has something to take when the list is not empty.
      if ((this._list.getSelectedIndex() < 0) && (this._list.getModel().getSize() > 0))
        this._list.setSelectedIndex(0);
      return;
    }

    // Stored before "%" is appended, so _lastNamePattern keeps the typed prefix that
    // isFetchRequired compares with startsWith.
    this._lastCatalog = catalog;
    this._lastOwner = owner;
    this._lastNamePattern = namePattern;
    this._lastShowSystemObjects = ((this._showSystemObjectsBox != null) && (this._showSystemObjectsBox.isSelected()));
    
    // A pattern without "%" becomes a prefix search, for example "abc" becomes "abc%"; a pattern
    // the user wrote with "%" is passed on unchanged.
    if (namePattern.indexOf('%') == -1)
      namePattern = namePattern + '%';
    
    ArrayList owners = new ArrayList();
    ArrayList names = new ArrayList();
    
    // The wait cursor is reset even if listProcedures throws.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      this._connection.listProcedures(catalog, owner, namePattern, owners, names);
    } finally {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    // Hide procedures owned by system users
    if ((this._showSystemObjectsBox != null) && (!this._showSystemObjectsBox.isSelected()))
    {
      // Walks backwards so each removal does not shift the indexes still to be checked, and
      // removes from both lists so owners and names stay paired by index.
      for (int i = owners.size() - 1; i >= 0; i--)
      {
        Object ownerObject = owners.get(i);
        if (ownerObject != null)
        {
          String ownerName = ownerObject.toString();
          if ((ownerName.equalsIgnoreCase("DBO")) || 
            (ownerName.equalsIgnoreCase("RS_SYSTABGROUP")) || 
            (ownerName.equalsIgnoreCase("SYS")))
          {
            owners.remove(i);
            names.remove(i);
          }
        }
      }
    }

    // The static ordering flag is set before the Arrays.sort and binarySearch below, both of which
    // compare OwnerAndName elements.
    OwnerAndName.sortByOwnerThenName = this._showOwnerNamesBox.isSelected();
    OwnerAndName[] ownerAndNames = new OwnerAndName[owners.size()];
    for (int i = 0; i < owners.size(); i++)
    {
      ownerAndNames[i] = new OwnerAndName((String)owners.get(i), (String)names.get(i));
    }
    Arrays.sort(ownerAndNames);
    this._ownerAndNames = ownerAndNames;
    this._list.setListData(ownerAndNames);
    if (ownerAndNames.length > 0)
    {
      int selectIndex = 0;
      if (selectedValue != null)
      {	
        // binarySearch is valid here because the array was just sorted with the same ordering; a
        // negative result (not found) falls back to row 0.
        int found = Arrays.binarySearch(ownerAndNames, selectedValue);
        if (found < 0) {
          found = 0;
        }
        selectIndex = found;
      }
      this._list.setSelectedIndex(selectIndex);
      this._list.ensureIndexIsVisible(selectIndex);
    }

    // After a fetch for "%", the whole list is cached, so the refresh timer's first delay drops to
    // 50 ms for the in-memory filtering that follows.
    if (namePattern.equals("%")) {
      this._timer.setInitialDelay(SHORT_TIMER_DELAY);
    }

    if (focusOwner != null) {
      focusOwner.requestFocus();
    }
  }

  /**
   * Decides whether a new database query is needed or the cached _ownerAndNames can be filtered in
   * memory. A change of catalog counts only when both the old and new values are non-null; a
   * change of owner counts whenever the old value is non-null.
   */
  private boolean isFetchRequired(String catalog, String owner, String namePattern)
  {
    if ((this._lastCatalog != null) && (catalog != null) && 
      (!this._lastCatalog.equalsIgnoreCase(catalog)))
      return true;
    // For example, typing an owner and then deleting it makes owner null while _lastOwner is still
    // set, so the cached owner-filtered rows are not enough and a query is needed.
    if ((this._lastOwner != null) && ((owner == null) || 
      (!this._lastOwner.equalsIgnoreCase(owner))))
      return true;
    // Nothing cached yet, as on the first refresh, always needs a query.
    if (this._ownerAndNames == null) {
      return true;
    }
    boolean showSystemObjects = (this._showSystemObjectsBox != null) && 
      (this._showSystemObjectsBox.isSelected());
    if (showSystemObjects != this._lastShowSystemObjects) {
      return true;
    }

    // A wildcard inside a longer pattern, such as "a%b", cannot be matched by FilteredListModel's
    // prefix test, so such patterns always query; a lone "%" does not.
    if ((namePattern.indexOf('%') != -1) && (namePattern.length() > 1)) {
      return true;
    }

    // A cached full list ("%") can serve any prefix by filtering.
    if (this._lastNamePattern.equals("%"))
    {
      return false;
    }

    // A narrower pattern can be filtered from the cached list
    if (!namePattern.startsWith(this._lastNamePattern))
    {
      // For example, after a query for "ab", typing "abc" reuses the cache, but deleting back to
      // "a" reaches this return and queries again.
      return true;
    }
    return false;
  }

  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();

    if (source == this._ok)
    {
      handleOK();
    }
    else if (source == this._cancel)
    {
      handleCancel();
    }
    else if (source == this._showOwnerNamesBox)
    {
      // The checkbox branches save the option for the next dialog, cancel any pending timed
      // refresh and refresh at once.
      _initialShowOwnerNames = this._showOwnerNamesBox.isSelected();
      this._timer.stop();
      refreshList();
    }
    else if (source == this._showSystemObjectsBox)
    {
      if (this._showSystemObjectsBox != null)
        _initialShowSystemObjects = this._showSystemObjectsBox.isSelected();
      this._timer.stop();
      refreshList();
    }
    else if (source == this._dbComboBox)
    {
      this._timer.stop();
      refreshList();
    }
    else if (source == this._timer) {
      refreshList();
    }
    else if (source == this._sqlTimer)
    {
      loadProcSQL();
    }
    else if ((source == this._help) || (event.getActionCommand().equals("F1_KEY")))
    {
      handleHelp();
    }
    else if (source == this._showMore)
    {
      // The panel has to be visible first, because loadProcSQL loads nothing while the SQL panel
      // is hidden.
      setShowMore(true);
      loadProcSQL();
      _initialShowMore = true;
    }
    else if (source == this._showLess)
    {
      // Stops a pending SQL load, which would find the panel hidden anyway.
      this._sqlTimer.stop();
      setShowMore(false);
      _initialShowMore = false;
    }
    else
    {
      String actionCommand = event.getActionCommand();
      
      if ((actionCommand != null) && (actionCommand.equals("EscapeKey"))) {
        handleCancel();
      }
    }
  }

  private void handleOK() {
    // Hiding the dialog lets setVisible in create return; _procName is then the selected item's
    // toString, or stays null with no selection.
    setVisible(false);
    Object selectedValue = this._list.getSelectedValue();
    if (selectedValue != null)
      this._procName = selectedValue.toString();
  }

  private void handleCancel() {
    setVisible(false);
  }

  private void handleHelp() {
    ISQLHelpManager.showHelp((ISQLConnectionImpl)this._connection, this, "HELP_ISQL_PROCEDURE_BROWSER");
  }

  public void mouseEntered(MouseEvent event)
  {
  }

  public void mouseExited(MouseEvent event) {
  }

  public void mousePressed(MouseEvent event) {
  }

  public void mouseReleased(MouseEvent event) {
  }

  public void mouseClicked(MouseEvent event)
  {
    // A double-click selects the row under the pointer and accepts it as OK would.
    if (event.getClickCount() == 2)
    {
      int index = this._list.locationToIndex(event.getPoint());
      this._list.setSelectedIndex(index);
      handleOK();
    }
  }

  public void valueChanged(ListSelectionEvent event)
  {
    // Every selection change, including arrow-key moves from the pattern field, restarts the 700
    // ms SQL timer, so scrolling quickly loads text only for the row where it stops.
    this._sqlTimer.restart();
  }

  private void loadProcSQL()
  {
    if (this._loadingSQLText)
    {
      this._timer.restart();
      return;
    }
    // Does nothing while the SQL panel is hidden or nothing is selected; without a database box
    // the catalog passed on is null.
    if ((this._supportProc) && (this._sqlPanel.isVisible()))
    {
      OwnerAndName selectedValue = this._list.getSelectedValue();
      if (selectedValue == null)
        return;
      String catalog = null;
      if (this._dbComboBox != null) {
        catalog = this._dbComboBox.getSelectedItem().toString();
      }
      String sqlText = null;
      try {
        this._loadingSQLText = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        sqlText = this._plugin.getProcedureSQL(this._connection, catalog, 
          selectedValue.owner, selectedValue.name);
      }
      catch (SQLException e)
      {
        // After an SQLException the finally block still runs, passing null to setText and
        // restoring the cursor and the loading flag.
        return;
      } finally {
        this._sql.setText(sqlText);
        this._loadingSQLText = false;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  public void changedUpdate(DocumentEvent event)
  {
    // Every edit to the pattern restarts the refresh timer, so typing "abc" quickly produces one
    // refresh 700 ms (or 50 ms once "%" is cached) after the last key.
    this._timer.restart();
  }

  public void insertUpdate(DocumentEvent event) { this._timer.restart(); } 
  public void removeUpdate(DocumentEvent event) {
    this._timer.restart();
  }

  /**
   * The card swap shows the opposite action, so Show Less is on screen while the SQL panel is
   * open.
   */
  private void setShowMore(boolean showMore) {
    if (showMore)
      this._showMoreLessPanel.setSelectedCard("SHOW_LESS_CARD");
    else {
      this._showMoreLessPanel.setSelectedCard("SHOW_MORE_CARD");
    }
    GridBagLayout layout = (GridBagLayout)this._leftPanel.getParent().getLayout();
    GridBagConstraints constraints = layout.getConstraints(this._leftPanel);
    // While the SQL panel shows, the left panel takes no extra horizontal space, so widening the
    // window grows only the SQL panel.
    if (showMore) {
      constraints.weightx = 0.0D;
      constraints.fill = GridBagConstraints.VERTICAL;
    }
    else {
      constraints.weightx = 1.0D;
      constraints.fill = GridBagConstraints.BOTH;
    }
    layout.setConstraints(this._leftPanel, constraints);
 
    Dimension size = getSize();
    if (showMore)
    {
      // A width of zero means the panel has never been laid out, so 500 pixels are added the first
      // time; closing subtracts the width the panel currently has.
      int sqlWidth = this._sqlPanel.getWidth();
      if (sqlWidth == 0) {
        sqlWidth = 500;
      }
      size.width += sqlWidth;
    }
    else {
      size.width -= this._sqlPanel.getWidth();
    }
    // Visibility changes only after the widths are read, and the resized window is then moved to
    // stay on screen.
    this._sqlPanel.setVisible(showMore);
    setSize(size);
    UIUtils.ensureWindowIsVisible(this);
  }

  private boolean dbgEnabled() { return false; }

  /**
   * Filters the cached _ownerAndNames into a fixed snapshot taken at construction, matching owner
   * and name as case-insensitive prefixes; for example the name pattern "ab" with a null owner
   * keeps both "ABC" and "abx".
   */
  private class FilteredListModel extends AbstractListModel<OwnerAndName>
  {
    private OwnerAndName[] _elements;

    FilteredListModel(String owner, String namePattern)
    {
      ArrayList matches = new ArrayList();
      
      for (int j = 0; j < ProcedureBrowser.this._ownerAndNames.length; j++)
      {
        OwnerAndName ownerAndName = ProcedureBrowser.this._ownerAndNames[j];
        // A null owner matches every row and "%" matches every name; isFetchRequired sends any
        // other pattern containing "%" to a query, so this test never sees a longer wildcard.
        if (((owner == null) || (ownerAndName.owner.regionMatches(true, 0, owner, 
        0, owner.length()))) && 
        ((namePattern.equals("%")) || (ownerAndName.name.regionMatches(true, 0, namePattern, 0, namePattern.length())))) {
          matches.add(ownerAndName);
        }
      }
      this._elements = new OwnerAndName[matches.size()];
      matches.toArray(this._elements);
    }

    public OwnerAndName getElementAt(int index) {
      return this._elements[index];
    }

    public int getSize() { return this._elements.length; }
  }
}

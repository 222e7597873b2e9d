/*
 * Modal dialog that lets the user pick one or more tables from a database connection by typing a
 * name prefix, while a one-shot Swing timer debounces keystrokes into refreshList. refreshList
 * guards against re-entry and calls rebuildList. rebuildList either filters the cached
 * _ownerAndNames array in memory through FilteredListModel or, when isFetchRequired says the cache
 * cannot answer the new catalog, owner, pattern or type mask, asks the connection for a fresh
 * list. Checkbox and database changes refresh at once, and checkbox states are kept in static
 * fields for the next dialog. The static create methods show the dialog and block until OK,
 * Cancel, a double-click or the column browser hides it, then tear down listeners and return
 * _tableNames, which stays null when the user cancels.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements its own action, document and mouse listeners, so one instance receives events from
 * the buttons, checkboxes, combo box, timer, key bindings, pattern field and list; actionPerformed
 * tells them apart by source or action command.
 */
class TableBrowser extends JDialog implements ActionListener, DocumentListener, 
    MouseListener
{
    /**
     * Bit flags for selectMode; the constructor tests only the SINGLE_SELECTION bit, so 1 or 3
     * gives single selection and 2 gives multiple-interval selection.
     */
    static final int SINGLE_SELECTION = 1; 
    
    static final int MULTI_SELECTION  = 2;

    // DEFAULT values for checkbox states.
    private static boolean _initShowTables = true;

    /**
     * Static, so checkbox states carry over to later dialogs in the same JVM; actionPerformed
     * writes a toggled box's state back here and the constructor reads it.
     */
    private static boolean _initShowSystemTables = false;

    private static boolean _initShowViews = false;
    
    private static boolean _initShowOwnerNames = false;

    private static final int FIELD_WIDTH = 10;

    private static final int VERT_SPACING = 8;
    
    private static final int MAJOR_VERT_SPACING = 16;

    private static final int HORIZ_SPACING = 5;

    private static final int HORIZ_INDENT = 16;

    /**
     * Debounce delay in milliseconds between the last keystroke and refreshList; rebuildList
     * switches the timer's initial delay to SHORT_TIMER_DELAY after a full '%' fetch.
     */
    private static final int LONG_TIMER_DELAY = 700;

    private static final int SHORT_TIMER_DELAY = 50;

    /**
     * Action commands for the key bindings registered in the constructor; actionPerformed matches
     * them in its fallback branch.
     */
    private static final String ESCAPE_KEY_COMMAND = "EscapeKey";

    private static final String SHOW_COLUMNS_COMMAND = "ShowColumns";

    private static final String F1_KEY = "F1_KEY";

    /**
     * Result returned by create: null until OK fills it from the selection or the column browser
     * returns a name; OK with nothing selected gives an empty array.
     */
    private String[] _tableNames = null;  // SET TO RETURN VALUE(s).

    /**
     * Sorted cache of the last fetched owner/name pairs; FilteredListModel filters it in memory,
     * and null forces the next rebuild to fetch.
     */
    private OwnerAndName[] _ownerAndNames;

    private SybButton _ok = null;

    private SybButton _cancel = null;

    private SybButton _help = null;

    private SybButton _showColumns = null;

    private JList<OwnerAndName> _list = null;

    private JTextField _pattern = null;

    private SybCheckBox _tables = null;

    private SybCheckBox _systemTables = null;

    private SybCheckBox _views = null;

    private SybCheckBox _showOwnerNames = null;

    private ISQLConnection _connection;

    /**
     * One-shot timer whose listener is this dialog; each restart from the document listener pushes
     * the refresh back by the current initial delay.
     */
    private Timer _timer = null;

    private SybComboBox<String> _dbComboBox = null;
    
    /**
     * Catalog the connection reports when the dialog is built, used only to preselect the combo
     * box entry.
     */
    private String _dbName = null;
    
    // These vars will prevent the code from re-entering the refresh sequence
    // if a refresh is already in progress. 
    private boolean _refreshInProgress = false;

    /**
     * Set when a refresh request arrives during a running one, so connection.interrupt is called
     * only once per running refresh.
     */
    private boolean _interruptPending = false;

    /**
     * Catalog, owner, bare name pattern (before '%' is appended) and type mask of the last fetch;
     * isFetchRequired compares each new request against them.
     */
    private String _lastCatalog;

    private String _lastOwner;

    private String _lastTablePattern;

    private int _lastTableTypes;

    /* Creates the dialog window for the Table Browser.
     *
     * @param	owner		Frame on which this dialog is centered.
     * @param	connection	The ISQL Connection over which to List Tables
     * @param	title		Dialog Window Title
     * @param	initialPattern	Not used.
     * @param	selectMode      switch between the multiple and single row selection mode of the table 
     * 							browser.
     * 				SINGLE_SELECTION - Single Row selection mode
     * 				MULTI_SELECTION  - Multiple Row selection mode (default)
     *
     */
    private TableBrowser(JFrame owner, ISQLConnection connection, String title,
        String initialPattern, int selectMode)
    {
        // DOCUMENT_MODAL blocks input to the other windows of the owner's document and makes
        // setVisible(true) in create block until the dialog is hidden.
        super(owner, title, Dialog.ModalityType.DOCUMENT_MODAL);
        // Both constructors share the same layout and binding setup and differ only in the owner
        // type passed to the superclass.
        constructor(owner, connection, title, initialPattern, selectMode);
    }
    private TableBrowser(JDialog owner, ISQLConnection connection, String title,
        String initialPattern, int selectMode)
    {
        super(owner, title, Dialog.ModalityType.DOCUMENT_MODAL);
        constructor(owner, connection, title, initialPattern, selectMode);
    }

    /**
     * Builds the form top to bottom in a single GridBagLayout panel, using row as the running grid
     * row and step as the number shown beside each instruction label. It also wires the keyboard
     * shortcuts, starts the timer for the first list load, and sizes and places the window.
     */
    private void constructor(Component owner, ISQLConnection connection,
        String title, String initialPattern, int selectMode)
    {
        _connection = connection;

        // The timer dictates how long the delay is
        // between when user starts typing and when the list
        // updates.
        _timer = new Timer(LONG_TIMER_DELAY, this);
        // Non-repeating, so each restart yields exactly one refresh once typing pauses.
        _timer.setRepeats(false);

        ISQLResource	resource = ISQLResource.getISQLResource(
            TableBrowserResources.getName() );

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

        GridBagConstraints c;
        SybLabel l;
        int row = 0;
        int step = 1;

        //----------------
        // QUERY ELEMENT
        //----------------
        
        l = new SybLabel(Integer.toString(step) + ".");
        // Column 0 holds the step number; the instruction beside it uses gridwidth 0, which is
        // GridBagConstraints.REMAINDER, so it fills the rest of the row.
        c = new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.NONE,
            new Insets(0, 0, HORIZ_SPACING, HORIZ_SPACING), 0, 0);
        p.add(l, c);

        
        l = new SybLabel (resource.getISQLString("Type the first few " +
        		"characters of the table you're looking for"));
        
        c = new GridBagConstraints(1, row, 0, 1, 0.0, 0.0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.NONE,
            new Insets (0, 0, HORIZ_SPACING, 0), 0, 0);
        p.add(l, c);

        ++row;
        ++step;

        _pattern = new JTextField();
        new FontHelper(_pattern);
        
        // Every insert, remove or attribute change in the field restarts the debounce timer
        // through the DocumentListener methods at the end of the class.
        _pattern.getDocument().addDocumentListener(this);
        l.setLabelFor(_pattern);  // SET MNEMONIS IF APPLICABLE.
        // A weight of 1.0 with HORIZONTAL fill lets the field stretch with the dialog width.
        c = new GridBagConstraints(1, row, 0, 1, 1.0, 0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 10, 0), 0, 0);
        p.add(_pattern, c);

        ++row;       

		//----------------
		// Databases
		//----------------
		String[]	names = _connection.getDatabaseNames().toArray(new String[0]);
		
		// With no database names, the combo box is never created and _dbComboBox stays null, so
		// rebuildList takes the catalog from the typed pattern instead; step is then not advanced,
		// and the result instruction is numbered 2 rather than 3.
		if( names.length != 0 )
		{
	
		    l = new SybLabel(Integer.toString(step) + ".");
		    c = new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
		        GridBagConstraints.LINE_START,
		        GridBagConstraints.NONE,
		        new Insets(0, 0, HORIZ_SPACING, HORIZ_SPACING), 0, 0);
		    p.add(l, c);

		    
		    l = new SybLabel (resource.getISQLString("SELECT_DATABASE"));
		    c = new GridBagConstraints(1, row, 0, 1, 0.0, 0.0,
		        GridBagConstraints.LINE_START,
		        GridBagConstraints.NONE,
		        new Insets (0, 0, HORIZ_SPACING, 0), 0, 0);
		    p.add(l, c);
	
		    ++row;
		    ++step;
            
			_dbComboBox = new SybComboBox (names);

			// Preselects the connection's current catalog; because the listener is added
			// afterwards, this initial selection does not fire a refresh.
			_dbName = _connection.getCatalog();
            
			_dbComboBox.setSelectedItem( _dbName);
			_dbComboBox.addActionListener(this);
			c = new GridBagConstraints(1, row, 0, 1, 1.0, 0,
			        GridBagConstraints.LINE_START,
			        GridBagConstraints.HORIZONTAL,
			        new Insets(0, 0, 10, 0), 0, 0);
			        p.add(_dbComboBox, c);
			++row;
        }

        //----------------
		//  RESULT ELEMENT
        //----------------
        l = new SybLabel(Integer.toString(step) + ".");
        c = new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.NONE,
            new Insets(0, 0, HORIZ_SPACING, HORIZ_SPACING), 0, 0);
        p.add(l, c);

        l = new SybLabel (resource.getISQLString("Click the table you want, " +
        		"then click OK or Show Columns"));
        c = new GridBagConstraints(1, row, 0, 1, 0.0, 0.0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.HORIZONTAL,
            new Insets (0, 0, HORIZ_SPACING, 0), 0, 0);
        p.add(l, c);

        ++row;
        ++step;

        _list = new JList<OwnerAndName>();
        FontHelper.setListCellRendererForComponent(_list);
        _list.setSelectionMode ((selectMode & SINGLE_SELECTION) !=0 ?
            ListSelectionModel.SINGLE_SELECTION :
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // mouseClicked treats a double-click on a row as OK.
        _list.addMouseListener( this );
        l.setLabelFor(_list);  // SET MNEMONIS IF APPLICABLE.
        // Weights of 1.0 in both directions give the scrolled list all extra space when the dialog
        // is resized.
        c = new GridBagConstraints(1, row, 0, 1, 1.0, 1.0,
            GridBagConstraints.LINE_START,
            GridBagConstraints.BOTH,
            new Insets (0, 0, HORIZ_SPACING, 0), 0, 0);
        JScrollPane pane = new JScrollPane(_list);
        p.add(pane, c);

        ++row;
        // col advances only for each checkbox actually added, so the boxes that exist pack left to
        // right from column 1 with no gaps.
        int col = 1;


        //-----------------------
        // RESULT ELEMENT filter
        //-----------------------
        int types = _connection.getTableTypes();

        // table type bits: 1 = tables, 2 = system tables, 4 = views
        if( (types & 1) != 0 && types != 1  )
        {
            // A checkbox appears only when its bit is set and other types exist as well: types 5
            // gives Tables and Views boxes, types 1 gives none, and rebuildList treats a missing
            // Tables box as checked.
            _tables = new SybCheckBox(resource.getISQLString("Tables"));
            _tables.setSelected(_initShowTables);
            _tables.addActionListener(this);
	        c = new GridBagConstraints(col++, row, 1, 1, 0.0, 0,
	            GridBagConstraints.LINE_START,
	            GridBagConstraints.NONE,
	            new Insets(0, 0, 0, 10), 0, 0);
	        p.add(_tables, c);
        }

        if( (types & 2) != 0 && types != 2 )
        {
            _systemTables = new SybCheckBox(resource.getISQLString("System tables"));
            _systemTables.setSelected(_initShowSystemTables);
            _systemTables.addActionListener(this);
	        c = new GridBagConstraints(col++, row, 1, 1, 0.0, 0, 
	            GridBagConstraints.LINE_START,
	            GridBagConstraints.NONE,
	            new Insets(0, 0, 0, 10), 0, 0);
	        p.add(_systemTables, c);
        }

        if( (types & 4) != 0  && types != 4 )
        {
            _views = new SybCheckBox(resource.getISQLString("Views"));
            _views.setSelected(_initShowViews);
            _views.addActionListener(this);
	        c = new GridBagConstraints(col++, row, 1, 1, 0.0, 0,
	            GridBagConstraints.LINE_START,
	            GridBagConstraints.NONE,
	            new Insets(0, 0, 0, 10), 0, 0);
	        p.add(_views, c);
        }

        ++row;

        // The owner-names checkbox is added only when the database type is not DB_ULTRALITE;
        // without it, rebuildList sorts as if the box were unchecked.
        if( _connection.getDatabaseType() != ISQLConnection.DB_ULTRALITE )
        {
	        _showOwnerNames = new SybCheckBox(resource.getISQLString("Show owner names"));
	        _showOwnerNames.setSelected(_initShowOwnerNames);
	        _showOwnerNames.addActionListener(this);
	        c = new GridBagConstraints(1, row, 1, 1, 0.0, 0,
	            GridBagConstraints.LINE_START,
	            GridBagConstraints.NONE,
	            new Insets(0, 0, 0, 10), 0, 0);
	        p.add(_showOwnerNames, c);
	        ++row;        	
        }
        
        //----------------
        // BUTTONS PANEL
        //----------------
        JSeparator separator = new JSeparator();
        // The separator spans four columns from column 0, covering the step column and up to three
        // checkbox columns.
        c = new GridBagConstraints(0, row, 4, 1, 1.0, 0.0, 
            GridBagConstraints.LINE_START,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 0, 0), 
            0, 0);
        p.add(separator, c);
        ++row; 
                
        _showColumns = new SybButton(resource.getISQLString("Show Columns..."));
        _showColumns.addActionListener(this);
        _ok = new SybButton(resource.getISQLString("OK"));
        _ok.addActionListener(this);
        // Making OK the default button lets Enter in the pattern field confirm the dialog once the
        // field's own Enter binding is removed below.
        this.getRootPane().setDefaultButton(_ok);
        _cancel = new SybButton(resource.getISQLString("Cancel"));
        _cancel.addActionListener(this);
        _help = new SybButton(resource.getISQLString("Help"));
        _help.addActionListener(this); 

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(_showColumns);
        buttonPanel.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
        buttonPanel.add(_ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));        
        buttonPanel.add(_cancel);
        buttonPanel.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
        buttonPanel.add(_help);

        // Show Columns is not in the array, so only the other three buttons are given the same
        // width.
        DialogUtils.makeComponentsSameWidth(new JButton[] {_ok, _cancel, _help} );

        c = new GridBagConstraints(1, row, 3, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 0), 
                0, 0);
        
        p.add(buttonPanel, c);             
        ++row; 

        getContentPane().add (p);

        KeyStroke F1 = KeyStroke.getKeyStroke (KeyEvent.VK_F1, 0, true);
        // The F1 stroke fires on key release (the true argument), and its F1_KEY command is
        // matched in actionPerformed to open help.
        getRootPane().registerKeyboardAction(this, F1_KEY, F1, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Remove the Enter binding of this field so that Enter
        // reaches the default button.
        _pattern.getKeymap().removeKeyStrokeBinding(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));

        // since this panel is non menu, we add a short-cut for enabling the ESC button.
        KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
        // Bound on the Cancel button but active anywhere in the window; actionPerformed reaches
        // handleCancel either by source or by ESCAPE_KEY_COMMAND.
        _cancel.registerKeyboardAction(this,ESCAPE_KEY_COMMAND,ESCAPE,JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Shortcut for "Show Columns".
        KeyStroke F7 = KeyStroke.getKeyStroke(KeyEvent.VK_F7,0,false);
        // F7 works only while focus is inside the root pane's component tree, and
        // SHOW_COLUMNS_COMMAND routes it to handleBrowseColumns.
        getRootPane().registerKeyboardAction(this,SHOW_COLUMNS_COMMAND,F7,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        final String ScrollUp = "ScrollUp";
        final String ScrollDown = "ScrollDown";
        final String PageUp = "PageUp";
        final String PageDown = "PageDown";

        // Up, Down, Page Up and Page Down pressed in the pattern field move the list selection, so
        // the user can keep typing and picking without moving focus.
        InputMap inputMap = _pattern.getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), ScrollUp);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), ScrollDown);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), PageUp);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), PageDown);

        ActionMap actionMap = _pattern.getActionMap();
        actionMap.put(ScrollUp, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // From index 0 the selection stays at 0; with no selection, getSelectedIndex
                // returns -1, which is also clamped to 0.
                int index = _list.getSelectedIndex();
                index--;
                if (index < 0)
                    index = 0;

                _list.setSelectedIndex(index);
                _list.ensureIndexIsVisible(index);
            }
        });

        actionMap.put(ScrollDown, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The index is clamped only when it steps one past the end, so pressing Down on
                // the last row keeps it selected.
                int index = _list.getSelectedIndex();

                index++;

                int modelSize = _list.getModel().getSize();
                if (index == modelSize)
                    index = modelSize - 1;

                _list.setSelectedIndex(index);
                _list.ensureIndexIsVisible(index);
            }
        });

        actionMap.put(PageUp, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The first press moves to the top visible row; a second press from there jumps
                // back by the list's visibleRowCount property, not the viewport height. For
                // example, first visible 10 with a count of 8 gives 10 - 8 + 1 = 3.
                int firstVisibleIndex = _list.getFirstVisibleIndex();
                int index;
                if (_list.getSelectedIndex() != firstVisibleIndex)
                    index = firstVisibleIndex;
                else
                {
                    // We are already at the first visible index, so scroll up
                    // one page
                    index = firstVisibleIndex - _list.getVisibleRowCount() + 1;
                    if (index < 0)
                        index = 0;
                }

                _list.setSelectedIndex(index);
                _list.ensureIndexIsVisible(index);
            }
        });

        actionMap.put(PageDown, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Mirrors PageUp: the first press goes to the bottom visible row, and from there
                // it adds the visible row count, for example 17 + 8 = 25, clamped to the last
                // index.
                int lastVisibleIndex = _list.getLastVisibleIndex();
                int selectedIndex = _list.getSelectedIndex();
                int visibleRows = _list.getVisibleRowCount();
                int index;
                if (selectedIndex != lastVisibleIndex)
                    index = lastVisibleIndex;
                else
                {
                    // We are already at the last visible index, so scroll down one page
                    index = selectedIndex + visibleRows;
                    int modelSize = _list.getModel().getSize();
                    if (index >= modelSize)
                        index = modelSize - 1;
                }

                _list.setSelectedIndex(index);
                _list.ensureIndexIsVisible(index);
            }
        });

        // if dialog title was not entered, make one ...
        if(title== null)
            setTitle (resource.getISQLString("Select Table"));
        else
        	setTitle (title);
        
        // start the timer so that the list gets its initial load
        _timer.start();

        // Enforces a preferred width of at least 300 pixels before packing; the packed size then
        // becomes the minimum, so the window can grow but not shrink below its first layout.
        Dimension d = p.getPreferredSize();
        d.width = Math.max(d.width, 300);
        p.setPreferredSize(d);
        
		pack();
		
		setMinimumSize(getPreferredSize());
			
        setLocationRelativeTo(owner);

        UIUtils.ensureWindowIsVisible(this);
    }

    /**
     * Called by create after the modal dialog is hidden. It drops the key bindings, listeners and
     * component references and clears the connection, but leaves _tableNames in place for create
     * to return. It must run only after the dialog is hidden, because later events would hit the
     * nulled fields.
     */
    private void destroyGUI()
    {
        // Stopping a pending timer keeps it from firing refreshList after the list and connection
        // below are set to null.
        if(_timer.isRunning())
        {
            _timer.stop();
            _timer.removeActionListener(this);
            _timer = null;
        }
        
        _cancel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false));
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));
        this.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, false));
        this.getRootPane().setDefaultButton(null);

        _pattern.getDocument().removeDocumentListener(this);
        _pattern = null;

        if(_tables != null)
        {
            _tables.removeActionListener(this);
            _tables = null;
        }
        
        if(_systemTables != null)
        {
            _systemTables.removeActionListener(this);
            _systemTables = null;
        }
        
        if(_views != null)
        {
            _views.removeActionListener(this);
            _views = null;
        }
        
        if(_showOwnerNames != null)
        {
            _showOwnerNames.removeActionListener(this);
            _showOwnerNames = null;
        }

        _showColumns.removeActionListener(this);
        _showColumns = null;

        _ok.removeActionListener(this);
        _ok = null;
        
        _cancel.removeActionListener(this);
        _cancel = null;
        
        _help.removeActionListener(this);
        _help = null;
        
        if (_dbComboBox != null)
        {
            _dbComboBox.removeActionListener(this);
            _dbComboBox = null;
        }
        
        _list.removeMouseListener(this);
        _list = null;
        
        _connection = null;

        DialogUtils.removeComponents(this);
    }


    /**
     * Entry point for every refresh. A call that arrives while another refresh is running
     * interrupts the connection once and restarts the timer, so the request is retried after the
     * delay. The finally block clears the flag even if rebuildList throws.
     */
    private void refreshList()
    {
        if (_refreshInProgress)
        {
            if (!_interruptPending)
            {
                _interruptPending = true;
                _connection.interrupt();
            }
            _timer.restart();
            return;
        }
        try
        {
            _refreshInProgress = true;
            _interruptPending = false;
            rebuildList();           
        }
        finally
        {
            _refreshInProgress = false;
        }
    }


    /**
     * Reads the pattern, the catalog and the type checkboxes, then either re-filters the cached
     * _ownerAndNames or fetches a new list from the connection. In both cases it tries to keep the
     * previously selected entry selected.
     */
    private void rebuildList()
    {
        ArrayList<String> schemas = null;
        ArrayList<String> tables = null;
        // The focus owner is captured before the fetch, and focus is requested for it again after
        // a successful load.
        Component c = getFocusOwner();

        // save the item selected in the list.
        OwnerAndName selectedValue = _list.getSelectedValue();

        // parse the pattern: [0] = name, [1] = owner, [2] = catalog
        String text = _pattern.getText();
        String[] parse = ParserUtils.parseNamePattern(text);
                
        String catalog;
        // When the combo box exists, it overrides any catalog typed as part of the pattern.
        if (_dbComboBox != null)
            catalog = (String)_dbComboBox.getSelectedItem();
        else
            catalog = parse[2];

        String owner = parse[1];
        String name = parse[0];

        // Determine the list of table types to show
        int types = 0;
        // Type mask: Tables (also assumed when there is no Tables checkbox) adds 1 and 8, system
        // tables add 2 and views add 4; for example, Tables plus Views gives 13.
        if (_tables == null || _tables.isSelected())
        {
            types += 1;
            types += 8;
        }
        if (_systemTables != null && _systemTables.isSelected())
            types += 2;
        if (_views != null && _views.isSelected())
            types += 4;
        
        if (!isFetchRequired(catalog, owner, name, types))
        {
            // No fetch needed: just filter using our already loaded list.
            OwnerAndName.sortByOwnerThenName = 
                _showOwnerNames != null && _showOwnerNames.isSelected();
            // The static sort flag is set just before sorting because the owner-names checkbox may
            // have changed the order of the cached entries.
            Arrays.sort(_ownerAndNames);
            // The model is built from the bare name prefix, not the '%'-suffixed fetch pattern.
            _list.setModel( new FilteredListModel(owner, name) );
            // setSelectedValue matches by equality; if the previous choice is not among the
            // filtered rows, the selection stays cleared by setModel, and the first row is picked
            // instead.
            _list.setSelectedValue(selectedValue, true);
            if (_list.getSelectedIndex() < 0 && _list.getModel().getSize() > 0)
                _list.setSelectedIndex(0);
        }
        else
        {
            // OK to refresh list
        
            _lastCatalog = catalog;
            // The bare name is stored before '%' is appended, so isFetchRequired compares typed
            // prefixes.
            _lastOwner = owner;
            _lastTablePattern = name;
            _lastTableTypes = types;
            
            // A name without a wildcard becomes a prefix match; for example, 'cust' is fetched as
            // 'cust%'.
            if (name.indexOf('%') == -1)
            {
                name += "%";
            }
                
            // Only the cached pattern and types were saved here; when no type is selected the old
            // _ownerAndNames is dropped so that a later call fetches again.
            if ((types & 7) == 0)
            {
                // all types are excluded.  Don't even refresh list.
                // Clear old list to indicate that no types are selected.
                _list.setListData(new OwnerAndName[0]);
                _ownerAndNames = null;
            }
            else
            {
                _lastTableTypes = types;
                schemas = new ArrayList<String>();
                tables = new ArrayList<String>();

                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try
                {
                    // schemas and tables are filled as parallel lists, and entry i of each forms
                    // one row.
                    _connection.listTables(catalog, owner, name, types, schemas, tables);
                }
                finally
                {
                    // The finally block restores the normal cursor even when listTables throws.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                
                // For database type 0, hide the tables owned by 'dbo'
                // unless system tables are shown.
                if (_connection.getDatabaseType() == ISQLConnection.DB_ASA
                    && (_systemTables == null || !_systemTables.isSelected()))
                {
                    // Walks backwards so that removing an entry does not shift the ones still to
                    // be visited, and removes from both lists at the same index to keep them
                    // paired.
                    for (int i = schemas.size() - 1; i >= 0; i--)
                    {
                        owner = schemas.get(i);
                        if (owner != null && !owner.isEmpty() && owner.equalsIgnoreCase("dbo"))
                        {
                            schemas.remove(i);
                            tables.remove(i);
                        }
                    }
                }

                OwnerAndName.sortByOwnerThenName = 
                    _showOwnerNames != null && _showOwnerNames.isSelected();
                OwnerAndName[] elements = new OwnerAndName[schemas.size()];
                for (int i = 0; i < schemas.size(); i++)
                {
                    elements[i] = new OwnerAndName(schemas.get(i), tables.get(i));
                }
                
                // Sorting with the flag just set produces the same order that binarySearch relies
                // on below.
                Arrays.sort(elements);
                
                _ownerAndNames = elements;
                
                _list.setListData(elements);
                if (elements.length > 0)
                {
                    /* If a tablename was selected before, then 
                     * we try to re-select it. Otherwise, just select
                     * the first item in the list.
                     */
                    int selectedIndex = 0;
                    if (selectedValue != null) {
                        // binarySearch needs the array sorted under the same comparison; a
                        // previous value that is not found yields a negative index, which falls
                        // back to row 0.
                        selectedIndex = Arrays.binarySearch(elements,
                                selectedValue);
                    }
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    _list.setSelectedIndex(selectedIndex);
                    _list.ensureIndexIsVisible(selectedIndex);
                }
                
                // After a fetch of everything ('%'), later refreshes usually filter in memory, so
                // the debounce drops from 700 ms to 50 ms for the rest of this dialog's life.
                if (name.equals("%"))
                {
                    _timer.setInitialDelay(SHORT_TIMER_DELAY);
                }
                
                if (c != null)
                    c.requestFocus();
            }
        }
    }

    /**
     * Decides whether the cache can answer a request. It returns true, meaning fetch, when the
     * catalog or owner differs, nothing is cached, the type mask changed, or the name holds a
     * wildcard other than a lone '%'. Otherwise the cache is enough if it came from a full '%'
     * fetch or if the new name extends the cached prefix.
     */
    private boolean isFetchRequired(String catalog, String owner, String name, int types)
    {
        // A null on either side skips the catalog comparison, so a null catalog never by itself
        // forces a fetch. A null owner after an owner-qualified fetch does force one.
        if (_lastCatalog != null && catalog != null && ! _lastCatalog.equalsIgnoreCase(catalog))
            // catalog is different than the last request
            return true;
        
        if (_lastOwner != null && (owner == null || ! _lastOwner.equalsIgnoreCase(owner)))
            // owner is different from the last request
            return true;
        
        if (_ownerAndNames == null)
            return true;
        
        if (_lastTableTypes != types)
            return true;

        // For example, 'a%x' must be fetched because the in-memory filter compares only literal
        // prefixes, while a lone '%' can still be served from the cache.
        if (name.indexOf('%') != -1 && name.length() > 1)
            return true;

        if (_lastTablePattern.equals("%"))
            return false;

        // For example, a cache fetched for 'cu' covers 'cust' but not 'c', so shortening the
        // prefix refetches; startsWith is case-sensitive, so 'CU' after 'cu' also refetches.
        if (name.startsWith(_lastTablePattern) == false)
            return true;
        
        return false;
    }

    /**
     * Immutable ListModel over a snapshot of _ownerAndNames taken in the constructor; it never
     * fires change events because its contents never change afterwards.
     */
    private class FilteredListModel extends AbstractListModel<OwnerAndName>  {
        private OwnerAndName[] _elements;

        FilteredListModel(String owner_name, String table_first_letters) {
            ArrayList<OwnerAndName> list = new ArrayList<OwnerAndName>();

            // A null owner keeps every owner, and a name of '%' keeps every name. regionMatches
            // with ignoreCase true compares only the first prefix-length characters, so 'cu'
            // matches 'Customer', and it fails when the entry is shorter than the prefix.
            for (int i = 0; i < _ownerAndNames.length; i++)  {
                OwnerAndName ownerAndName = _ownerAndNames[i];

                // Keep entries whose owner and name start with the given prefixes.
                if ((owner_name == null
                        || ownerAndName.owner.regionMatches(true, 0, owner_name, 0, owner_name.length()))
                        && (table_first_letters.equals("%") 
                        || ownerAndName.name.regionMatches(true, 0, table_first_letters, 0, table_first_letters.length())))
                    list.add(ownerAndName);
            }

            _elements = new OwnerAndName[list.size()];

            list.toArray(_elements);
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#getElementAt(int)
         */
        public OwnerAndName getElementAt(int index) {
            return _elements[index];
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#getSize()
         */
        public int getSize() {
            return _elements.length;
        }
    }

    /**
     * Dispatches on event source first and on action command last, so key bindings whose source is
     * not one of the buttons still reach the right handler.
     */
    public void actionPerformed( ActionEvent e )
    {
        Object 	src = e.getSource();
        
        if( src == _ok )
            handleOK();
        else
        if( src == _cancel )
            handleCancel();
        else
        if( src == _tables || (_views != null && src == _views) 
                || src == _systemTables || src == _showOwnerNames )
        {
            // set static boolean for the toggled checkbox.
            if (src == _tables)
                _initShowTables = _tables.isSelected();
            else
            if (src == _views)
                _initShowViews = _views.isSelected();
            else
            if (src == _systemTables)
                _initShowSystemTables = _systemTables.isSelected();
            else
            if (src == _showOwnerNames)
                _initShowOwnerNames = _showOwnerNames.isSelected();
            
            // A checkbox change cancels any pending debounce and refreshes at once; its new state
            // has just been saved to the static default for the next dialog.
            _timer.stop();
            refreshList();
        }
        else
        if( src == _dbComboBox )
        {
            // list tables on a different database.
            _timer.stop();
            
            // rebuildList reads the combo's new selection as the catalog, so a different catalog
            // triggers a fetch through isFetchRequired.
            refreshList();
        }
        else
        if( src == _timer )
        {
            // Fires once per pause in typing, and once after construction for the first load.
            refreshList();
        }
        else
        if( src == _showColumns )
        {
            handleBrowseColumns();
        }
        else
        if( src == _help || e.getActionCommand().equals(F1_KEY))
        {
            handleHelp();
        }
        else
        {
            // Commands from the Escape and F7 bindings land here when their source is not one of
            // the components checked above.
            String cmd = e.getActionCommand();
            
            if (cmd != null)
            {
	            if( cmd.equals( ESCAPE_KEY_COMMAND ))
	                handleCancel();
	            else
	            if (cmd.equals(SHOW_COLUMNS_COMMAND))
	            	handleBrowseColumns();
            }
        }
    }
    
    /**
     * Opens the column browser for the selected row and does nothing when no row is selected. A
     * non-null string from the column browser becomes the single result, and the dialog then
     * closes itself.
     */
    private void handleBrowseColumns()
    {
        String tableName;
        OwnerAndName value = _list.getSelectedValue();
        String catalog;

        if (value != null)
        {
            if (_dbComboBox != null)
                catalog = _dbComboBox.getSelectedItem().toString();
            else
                catalog = null;

            if ((tableName = ColumnBrowser.create(this, _connection, catalog, value)) != null)
            {
                _tableNames = new String[1];
                _tableNames[0] = tableName;

                // The buttons are disabled so that no other action runs while the close is
                // pending.
                _ok.setEnabled(false);
                _cancel.setEnabled(false);
                _help.setEnabled(false);

                // close the dialog as soon as it is active again.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Re-queues itself on the event queue until this dialog is active again
                        // after the column browser closes, then clicks Cancel. Cancel is
                        // re-enabled first because doClick does nothing on a disabled button.
                        if (TableBrowser.this.isActive())
                        {
                            _cancel.setEnabled(true);
                            _cancel.doClick();
                        }
                        else
                            SwingUtilities.invokeLater(this);
                    }
                });
            }
        }
    }
    
    /**
     * Copies the toString of every selected entry into _tableNames in list order; an empty
     * selection yields an empty array rather than null.
     */
    private void handleInsert()
    {
        List<OwnerAndName> values = _list.getSelectedValuesList();
        int l = values.size();
        
        _tableNames = new String[l];
        for (int i = 0; i < l; i++)
        {
            _tableNames[i] = values.get(i).toString();
        }
    }
    
    /**
     * Hiding the dialog ends the modal setVisible call in create, which then tears down the GUI
     * and returns the result.
     */
    private void handleOK()
    {
        handleInsert();
        
        // cant fully destroy, as we return a value
        setVisible(false);
    }

    /**
     * Leaves _tableNames untouched, so a plain cancel makes create return null.
     */
    private void handleCancel()
    {
        // cant fully destroy, as we return a value
        setVisible(false); 
    }

    private void handleHelp()
    {
        // The connection is cast to ISQLConnectionImpl, so help requires that concrete type.
        ISQLHelpManager.showHelp((ISQLConnectionImpl)_connection, this,"HELP_ISQL_TABLE_BROWSER");
    }

    /**
     * Shows the dialog modally and blocks until it is hidden, then calls destroyGUI and returns
     * the chosen names: null on cancel, possibly an empty array on OK.
     */
    static String[] create(JDialog owner, ISQLConnection connect, String title,
        String initialPattern, int selectMode)
    {
        TableBrowser me = new TableBrowser(owner, connect, title, initialPattern, selectMode);
        me.setVisible(true);
        me.destroyGUI();
        return me._tableNames;
    }

    /**
     * Same show, tear down and return sequence for a frame owner.
     */
    static String[] create(JFrame owner, ISQLConnection connect, String title,
        String initialPattern, int selectMode)
    {
        TableBrowser me = new TableBrowser(owner, connect, title, initialPattern, selectMode);
        me.setVisible(true);
        me.destroyGUI();
        return me._tableNames;

    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
        // The second click of a double-click selects the row under the pointer, replacing any
        // multi-row selection, then acts as OK; locationToIndex picks the nearest row, so a
        // double-click in the empty space below the rows chooses the last one.
        if (e.getClickCount() == 2)
        {
            int pos = _list.locationToIndex(e.getPoint());

            _list.setSelectedIndex(pos);

            handleOK();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
        // nothing to do

    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e)
    {
        // nothing to do

    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e)
    {
        // nothing to do
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e)
    {
        // nothing to do

    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent e)
    {
        // Attribute changes restart the debounce just as edits do.
        _timer.restart();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e)
    {
        // Each keystroke restarts the one-shot timer, so typing 'abc' quickly yields a single
        // refresh after the last key.
        _timer.restart();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e)
    {
        // Deleting text also restarts the timer, and the shorter prefix is then refetched through
        // isFetchRequired.
        _timer.restart();
    }
    
    private boolean dbgEnabled()
    {
        return false;
    }
    
}

/*
 * Runs a modal, multi-page import wizard whose pages are WizardPanel cards in one CardLayout,
 * leading from a source-type page through file, data-source or shape-file pages to a status page
 * where the import runs. The static create() builds the dialog, blocks in setVisible until the
 * dialog is hidden, and then tears it down. Button clicks go through actionPerformed to
 * handleBack, handleNext and handleImport. These commit the visible page, check its data, and swap
 * both the page card and the Next/Import/Abort/Close button card. Pages leave their choices in
 * shared fields such as column names, types, precisions, keys and SRID, and the TableGenitor
 * methods expose those fields so the connection can create the target table from them.
 */
package sybase.isql;
import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonSource;
import com.sybase.ase.logon.ASEConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.searchfield.SearchField;
import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.Fortify;
import com.sybase.util.ImageUtils;
import com.sybase.util.KeySelectionHelper;
import com.sybase.util.MRUComboBox;
import com.sybase.util.NumericTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;
import com.sybase.util.UTLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.Document;

/**
 * Wizard that imports data from a file, a data source or a shape file into a new or an existing table.
 */
class InputStatementWizard extends JDialog implements java.awt.event.ActionListener, TableGenitor
{
    /**
     * Action command bound to the Escape key on the Cancel button in createGUI; actionPerformed
     * turns it into handleCancel.
     */
    private static final   String  ESCAPE_KEY_COMMAND               = "EscapeKey";

    /**
     * Card names for _nextOrImportPanel, where only one of these four buttons shows at a time in
     * the slot beside Back.
     */
    private static final   String  SHOW_NEXT_BUTTON                 = "Next";
    private static final   String  SHOW_IMPORT_BUTTON               = "Import";
    private static final   String  SHOW_ABORT_BUTTON                = "Abort";
    private static final   String  SHOW_CLOSE_BUTTON                = "Close";

    private static final   int     DEFAULT_COLUMN_TYPE              = Types.VARCHAR;
    /**
     * Width that getColumnWidth reports when no user precisions exist and the column is neither
     * DECIMAL nor NUMERIC.
     */
    private static final   int     DEFAULT_COLUMN_PRECISION         = 254;
    /**
     * Scale that getColumnScale reports when no per-column scales were chosen.
     */
    private static final   int     DEFAULT_COLUMN_SCALE             = 6;

    private  static final int      UNKNOWN_SRID                     = -1;
    private  static final int      AMBIGUOUS_SRID                   = -2;

    /**
     * Refers to the live dialog from the start of the constructor until destroy() sets it back to
     * null.
     */
    static InputStatementWizard TheWizard = null;

    // Return value of create().
    private static boolean             _retcode = false;
    /**
     * Set by handleAbort once an abort has been requested; nothing in this class clears it again.
     */
    private              boolean       _aborted = false;

    private ISQLResource               _bundle;
    private ISQLConnection             _connection;
    private JPanel                     _nextOrImportPanel;
    private CardLayout                 _nextOrImportPanelLayout;
    private JPanel                     _cardPanel;
    private CardLayout                 _cardPanelLayout;
    private SybButton                  _backButton;
    private SybButton                  _nextButton;
    private SybButton                  _importButton;
    private SybButton                  _cancelButton;
    private SybButton                  _abortButton;
    private SybButton                  _closeButton;
    private  InputOutputOptions        _options;
    /**
     * Token from DialogUtils.disableControls, needed to re-enable exactly those controls; it is
     * null whenever nothing is disabled, so disable and enable calls must alternate.
     */
    private Object                     _disabledControlsCookie = null;
    private boolean                    _inputFromFile = true;
    private String                     _srcConnectionParameters = null;
    private String                     _secureSrcConnectionParameters = null;
    /**
     * Connection to the source data source; destroy() closes it and ignores any error from close.
     */
    private Connection                 _srcConnection = null;
    private boolean                    _srcSQLNeedsSchema        = true;
    private boolean                    _srcSQLNeedsCatalog       = false;
    private String                     _srcSQLCatalogSeparator   = null;
    private String                     _srcIdentifierQuoteString = null;

    /**
     * Card names passed to _cardPanelLayout.show; pages return these names from getPreviousPageID
     * and getNextPageID.
     */
    private static final   String  SOURCE_TYPE_PANEL                = "sourceType";
    private static final   String  TABLE_NAME_PANEL                 = "tableName";
    private static final   String  ASCII_PANEL                      = "asciiOptions";
    private static final   String  COLWIDTH_PANEL                   = "colWidthOptions";
    private static final   String  TEXT_FORMAT_PANEL                = "textFormat";
    private static final   String  COLUMN_DETAILS_PANEL             = "columnDetails";
    private static final   String  DSN_PANEL                        = "DSN_PANEL";
    private static final   String  SOURCE_TABLE_PANEL               = "SOURCE_TABLE_PANEL";
    private static final   String  SHAPE_FILE_NAME_PANEL            = "SHAPE_FILE_NAME_PANEL";
    private static final   String  SHAPE_FILE_SRID_PANEL            = "SHAPE_FILE_SRID_PANEL";
    private static final   String  SHAPE_FILE_TABLE_PANEL           = "SHAPE_FILE_TABLE_PANEL";
    private static final   String  STATUS_PANEL                     = "STATUS_PANEL";

    /**
     * Pages kept in fields; the source-type, DSN and status pages are added to the card panel
     * without a field.
     */
    private WizardPanel                _tableNamePanel;
    private WizardPanel                _textFormatPanel;
    private WizardPanel                _colWidthPanel;
    private WizardPanel                _asciiPanel;
    private WizardPanel                _columnDetailsPanel;
    private WizardPanel                _sourceTablePanel;
    private WizardPanel                _shapeFileNamePanel;
    private WizardPanel                _shapeFileTablePanel;
    private WizardPanel                _shapeFileSRIDPanel;

    /**
     * Chooses which type array getColumnTypeMetaData reads, and whether createDatabaseTable
     * records the generated DDL in the history.
     */
    private boolean                    _isCreatingNewTable = false;
    /**
     * The per-column arrays below are indexed by column position from 0 to _columnCount - 1; the
     * count starts at -1 before any columns are set.
     */
    private String[]                   _columnNames = null;
    private DataTypeMetaData[]         _columnTypeMetaData = null;
    private int[]                      _columnWidths = null;
    private int                        _columnCount = -1;
    /**
     * Null means no user-chosen precisions, so getColumnWidth falls back to its defaults; the
     * scales array below works the same way.
     */
    private int[]                      _newTableColumnPrecisions = null;
    private int[]                      _newTableColumnScales = null;
    private DataTypeMetaData[]         _newDataTypeMetaData = null;
    private sybase.isql.TableInfo      _existingTableMetaData = null;
    /**
     * Null when no key was defined, in which case isColumnInPrimaryKey reports false for every
     * column.
     */
    private boolean[]                  _isColumnInPrimaryKey = null;
    private boolean[]                  _isNullableColumn = null;
    private boolean                    _inputFromShapeFile = false;
    /**
     * Both SRID fields start at -1, the same value as UNKNOWN_SRID.
     */
    private int                        _srid = -1;
    private String                     _srsName = null;
    private String                     _srsPrefix = null;
    private int                        _userSRID = -1;


    /**
     * Base for every card in _cardPanel; destroy() and getSelectedPage cast each card to this
     * type, so anything added to _cardPanel must extend it. A null from getPreviousPageID disables
     * Back, and a null from getNextPageID makes the wizard offer Import instead of Next. commit()
     * stores the page's input and is always called before hasValidData.
     */
    abstract class WizardPanel extends JPanel
    {
        /** Whether or not the page has been initialized. */
        protected   boolean   _initialized = false;

        /**
         * handleNext calls initialize() only while this flag is false, so a page is initialized on
         * its first forward visit and later visits reuse its state.
         */
        boolean isInitialized()                                 { return _initialized; };
        void    setInitialized( boolean initialized )           { _initialized = initialized; };

        abstract String        getPreviousPageID();
        abstract String        getNextPageID();
        abstract boolean       hasValidData();
        abstract void          commit();
        abstract void          setInitialFocus();
        abstract void          initialize();
        abstract void          destroy();

        /**
         * Hook with an empty default body; pages that need it override it.
         */
        protected void saveMRULists()                         {}

        WizardPanel()
        {
            // Matches the window-coloured background of the dialog's content panel.
            setBackground( SystemColor.window );
            setBorder( BorderFactory.createEmptyBorder( 10, 20, 10, 20 ) );
        }
        
    } // end WizardPanel



    /**
     * Resets the static _retcode first, so a result from an earlier run cannot carry over. It then
     * blocks while the dialog is shown and returns _retcode after destroy(). Being static,
     * _retcode outlives the destroyed instance.
     */
    static boolean create( JFrame parent, ISQLConnection connection, InputOutputOptions options )
    {
        _retcode = false;

        InputStatementWizard wizard = new InputStatementWizard( parent, connection, options );
        UIUtils.ensureWindowIsVisible( wizard );
        // The dialog is document-modal, so this call does not return until Close, Cancel or Escape
        // hides the dialog.
        wizard.setVisible( true );
        // Must follow the return from setVisible, because it nulls the buttons and strips the
        // components the dialog still uses while visible.
        wizard.destroy();

        return _retcode;
    }


    private InputStatementWizard( JFrame parent, ISQLConnection connection, InputOutputOptions options )
    {
        // Document-modal: blocks input to the parent's window hierarchy and makes setVisible(true)
        // in create() wait until the dialog is hidden.
        super( parent, Dialog.ModalityType.DOCUMENT_MODAL );
        TheWizard = this;
        _options = options;
        _connection = connection;
        _bundle = ISQLResource.getISQLResource( GeneralResources.getName() );

        // createGUI reads _bundle, _options and _connection, so those fields are assigned first.
        createGUI();
        // Positioned after createGUI has packed the dialog, so its final size is used for
        // placement.
        setLocationRelativeTo( parent );
    }


    /**
     * Builds every page eagerly, but initializes only the source-type page here; other pages are
     * initialized lazily by handleNext.
     */
    private void createGUI()
    {
        _cardPanelLayout = new CardLayout();
        _cardPanel = new JPanel( _cardPanelLayout );

        _sourceTablePanel = new SourceTablePage();

        _cardPanel.add( new SourceTypePanel(), SOURCE_TYPE_PANEL );
        _cardPanel.add( new DSNPage(),         DSN_PANEL         );
        _cardPanel.add( _sourceTablePanel,     SOURCE_TABLE_PANEL );

        _textFormatPanel      = new TextFormatPanel();
        _tableNamePanel       = new TableNamePanel();
        _colWidthPanel        = new ColWidthPanel();
        _asciiPanel           = new AsciiPanel();
        _columnDetailsPanel   = new ColumnDetailsPanel();
        _shapeFileNamePanel   = new ShapeFileNamePanel();
        _shapeFileSRIDPanel   = new ShapeFileSRIDPanel();
        _shapeFileTablePanel  = new ShapeFileTablePanel();

        _cardPanel.add( _textFormatPanel, TEXT_FORMAT_PANEL );
        _cardPanel.add( _tableNamePanel, TABLE_NAME_PANEL );
        _cardPanel.add( _colWidthPanel, COLWIDTH_PANEL );
        _cardPanel.add( _asciiPanel, ASCII_PANEL );
        _cardPanel.add( _columnDetailsPanel, COLUMN_DETAILS_PANEL );
        _cardPanel.add( _shapeFileNamePanel, SHAPE_FILE_NAME_PANEL );
        _cardPanel.add( _shapeFileSRIDPanel, SHAPE_FILE_SRID_PANEL );
        _cardPanel.add( _shapeFileTablePanel, SHAPE_FILE_TABLE_PANEL );
        _cardPanel.add( new StatusPanel(), STATUS_PANEL );
        // Shows the source-type card before any other lookup, because getSelectedPage finds the
        // page through card visibility.
        _cardPanelLayout.show( _cardPanel, SOURCE_TYPE_PANEL );

        getSelectedPage().initialize();
        // Marked the same way handleNext marks pages it initializes, keeping the flag consistent
        // for every page.
        getSelectedPage().setInitialized( true );

        _backButton = new SybButton( _bundle.getISQLString( "< Back" ) );
        // Disabled because the first page has no previous page.
        _backButton.setEnabled( false );
        _nextButton = new SybButton( _bundle.getISQLString( "Next >" ) );
        // Enter triggers Next here; the navigation handlers move the default button whenever the
        // visible button changes.
        getRootPane().setDefaultButton( _nextButton );
        _importButton = new SybButton( _bundle.getISQLString("IW_IMPORT_BUTTON") );
        _abortButton = new SybButton( _bundle.getISQLString("IW_ABORT_BUTTON") );
        _closeButton = new SybButton( _bundle.getISQLString("IW_CLOSE_BUTTON") );
        _cancelButton = new SybButton( _bundle.getISQLString( "Cancel" ) );

        // Second CardLayout that lets Next, Import, Abort and Close share one slot in the button
        // row.
        _nextOrImportPanelLayout = new CardLayout();
        _nextOrImportPanel = new JPanel( _nextOrImportPanelLayout );
        _nextOrImportPanel.add( _nextButton, SHOW_NEXT_BUTTON );
        _nextOrImportPanel.add( _importButton, SHOW_IMPORT_BUTTON );
        _nextOrImportPanel.add( _abortButton, SHOW_ABORT_BUTTON );
        _nextOrImportPanel.add( _closeButton, SHOW_CLOSE_BUTTON );


        // Keep the button card from growing beyond its minimum size.
        Dimension minimumSize = _nextOrImportPanel.getMinimumSize();
        _nextOrImportPanel.setMaximumSize( minimumSize );

        // Escape pressed anywhere in the focused dialog reaches actionPerformed carrying
        // ESCAPE_KEY_COMMAND, and both dispatch paths there end in handleCancel.
        _cancelButton.registerKeyboardAction( this, ESCAPE_KEY_COMMAND,
                                              KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
                                              JComponent.WHEN_IN_FOCUSED_WINDOW );

        // All buttons route through actionPerformed; destroy() removes each of these listeners
        // again.
        _backButton.addActionListener( this );
        _nextButton.addActionListener( this );
        _importButton.addActionListener( this );
        _abortButton.addActionListener( this );
        _closeButton.addActionListener( this );
        _cancelButton.addActionListener( this );

        // Give all of the buttons the same width.
        DialogUtils.makeComponentsSameWidth( new JComponent[]{ _backButton,
                                                               _nextButton, _importButton, _cancelButton,
                                                               _abortButton, _closeButton } );

        // Buttons - South portion.
        JPanel buttonPanel = new JPanel();
        // Horizontal glue added first pushes the buttons to the right edge.
        buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
        // A one-pixel top line separates the button row from the pages, with 10-pixel padding
        // inside.
        buttonPanel.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder( 1, 0, 0, 0, SystemColor.controlShadow ),
                BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) ) );
        buttonPanel.add( Box.createHorizontalGlue() );
        buttonPanel.add( _backButton );
        buttonPanel.add( Box.createHorizontalStrut( 5 ) );
        buttonPanel.add( _nextOrImportPanel );
        buttonPanel.add( Box.createHorizontalStrut( 5 ) );
        buttonPanel.add( _cancelButton );

        JPanel contentPanel = new JPanel( new BorderLayout() );
        contentPanel.add( _cardPanel, BorderLayout.CENTER );
        contentPanel.add( buttonPanel, BorderLayout.SOUTH );
        contentPanel.setBackground( SystemColor.window );
        setContentPane( contentPanel );

        setTitle( _bundle.getISQLString( "Import Wizard" ) );
        // CardLayout's preferred size is the largest among its cards, so pack fits every page; the
        // minimum size then stops the user from shrinking the dialog below that.
        pack();
        setMinimumSize( getPreferredSize() );
    }


    /**
     * Runs once after the modal wait ends. It closes the source connection, lets every page
     * release its resources, detaches listeners and the Escape binding, drops references, and
     * finally strips components. Afterward the button fields are null, so actionPerformed must not
     * run again.
     */
    private void destroy()
    {
        if ( _srcConnection != null )
        {
            // A failed close is ignored, and the field is cleared either way.
            try { _srcConnection.close(); } catch ( SQLException e ) {}
            _srcConnection = null;
        }

        // Every card, the status page included, is cast to WizardPanel and destroyed.
        Component panels[] = (_cardPanel.getComponents());
        for ( int i = 0; i < panels.length; i++ )
        {
            ((WizardPanel)panels[i]).destroy();
        }
        // Clears the static reference so the finished dialog is not kept reachable through it.
        TheWizard = null;
        _connection = null;
        _cardPanel = null;
        _closeButton.removeActionListener( this );
        _closeButton = null;
        _abortButton.removeActionListener( this );
        _abortButton = null;
        _backButton.removeActionListener( this );
        _backButton = null;
        _nextButton.removeActionListener( this );
        _nextButton = null;
        _importButton.removeActionListener( this );
        _importButton = null;
        // Uses the same keystroke that was registered in createGUI, so that binding is removed.
        _cancelButton.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ) );
        _cancelButton.removeActionListener( this );
        _cancelButton = null;
        _options = null;
        _columnNames = null;
        _columnTypeMetaData = null;
        _columnWidths = null;
        _disabledControlsCookie = null;

        _sourceTablePanel   = null;
        _shapeFileNamePanel = null;
        _shapeFileSRIDPanel = null;

        // Done last, after all listeners and bindings have been detached.
        DialogUtils.removeComponents( this );
    }


    /**
     * Dispatches on the identity of the event source. Close only hides the dialog, which ends the
     * modal wait in create().
     */
    public void actionPerformed( java.awt.event.ActionEvent e )
    {
        Object eventSource = e.getSource();

        if ( eventSource == _backButton )
        { handleBack(); }
        else if ( eventSource == _nextButton )
        { handleNext(); }
        else if ( eventSource == _importButton )
        { handleImport(); }
        else if ( eventSource == _cancelButton )
        { handleCancel(); }
        else if ( eventSource == _closeButton )
        { setVisible( false ); }
        else if ( eventSource == _abortButton )
        { handleAbort(); }
        else
        {
            // Fallback for events that do not come from one of the buttons, such as the Escape key
            // action.
            String command = e.getActionCommand();
            // The null check covers events that carry no action command.
            if ( command != null && command.equals( ESCAPE_KEY_COMMAND ) )
            { handleCancel(); }
        }
    }


    /**
     * Shape-file imports are stopped through ShapeFileImporter.abort on the target connection;
     * other imports ask the enclosing ParentFrame for an interrupt. It only requests the stop and
     * records that request in _aborted.
     */
    private void handleAbort()
    {
        _abortButton.setEnabled( false );  // prevent double clicks

        if ( _inputFromShapeFile )
        {
            ShapeFileImporter.abort( _connection );
        }
        else
        {
            // Found by walking the component ancestors, so this branch depends on the dialog
            // having a ParentFrame ancestor.
            ParentFrame parent = (ParentFrame)SwingUtilities.getAncestorOfClass(ParentFrame.class,this);
            parent.requestInterrupt( 0 );
        }

        _aborted = true;
    }


    /**
     * CardLayout hides every card except the current one, so the first visible component is the
     * page on show. Returns null when no card is visible.
     */
    private WizardPanel getSelectedPage()
    {
        WizardPanel selectedPage = null;
        Component panels[] = _cardPanel.getComponents();

        for ( int i = 0; i < panels.length; i++ )
        {
            if ( panels[i].isVisible() )
            {
                selectedPage = (WizardPanel)panels[i];
                break;
            }
        }
        return selectedPage;
    }


    /**
     * Commits the current page without validating it, so partial input is kept when going back.
     * The target page was visited before, so it is not initialized again.
     */
    private void handleBack()
    {
        WizardPanel currentPage = getSelectedPage();
        currentPage.commit();

        // Back is enabled only when the page has a previous page, so this id is expected to be
        // non-null.
        String id = currentPage.getPreviousPageID();
        _cardPanelLayout.show( _cardPanel, id );

        WizardPanel newPage = getSelectedPage();
        newPage.setInitialFocus();

        _backButton.setEnabled( newPage.getPreviousPageID() != null );
        // Always restores Next, because the page being returned to leads forward to the page just
        // left.
        _nextOrImportPanelLayout.show( _nextOrImportPanel, SHOW_NEXT_BUTTON );
        getRootPane().setDefaultButton( _nextButton );
    }


    /**
     * The current page commits and validates while the controls are disabled under a wait cursor,
     * and the controls are re-enabled before the result is acted on. Invalid data leaves the
     * wizard on the same page.
     */
    private void handleNext()
    {
        WizardPanel currentPage = getSelectedPage();
        disableDialogControls();
        currentPage.commit();
        boolean hasValidData = currentPage.hasValidData();
        enableDialogControls();

        if ( hasValidData )
        {
            String nextID = currentPage.getNextPageID();
            // A null next id leaves the wizard where it is.
            if ( nextID != null )
            {
                _cardPanelLayout.show( _cardPanel, nextID );
                _backButton.setEnabled( true );

                WizardPanel newPage = getSelectedPage();
                // Lazy one-time initialization, bracketed by the same disable and enable pair.
                if( !newPage.isInitialized() )
                {
                    disableDialogControls();
                    newPage.initialize();
                    enableDialogControls();
                    newPage.setInitialized( true );
                }

                newPage.setInitialFocus();

                // A page with no next page is the last one before the import. For example, when
                // the new page's getNextPageID returns null, Import replaces Next and becomes the
                // Enter target.
                if ( newPage.getNextPageID() != null )
                {
                    _nextOrImportPanelLayout.show( _nextOrImportPanel, SHOW_NEXT_BUTTON );
                    getRootPane().setDefaultButton( _nextButton );
                }
                else
                {
                    _nextOrImportPanelLayout.show( _nextOrImportPanel, SHOW_IMPORT_BUTTON );
                    getRootPane().setDefaultButton( _importButton );
                }
            }
        }
    }


    /**
     * Validates like handleNext, then locks navigation and shows Abort while the status page's
     * initialize() runs. It switches to Close once that call returns, and Close stays as the only
     * way out.
     */
    private void handleImport()
    {
        WizardPanel currentPage = getSelectedPage();
        disableDialogControls();
        currentPage.commit();
        boolean hasValidData = currentPage.hasValidData();
        enableDialogControls();

        if ( hasValidData )
        {
            // Disable Back before and after the import.
            _backButton.setEnabled( false );
            // Cancel stays disabled from here on, so Close (or Escape) is what hides the dialog
            // afterwards.
            _cancelButton.setEnabled( false );
            _nextOrImportPanelLayout.show( _nextOrImportPanel, SHOW_ABORT_BUTTON );
            // No default button while Abort is showing, so pressing Enter cannot trigger an abort.
            getRootPane().setDefaultButton( null );

            // Show the Status Panel
            _cardPanelLayout.show( _cardPanel, STATUS_PANEL );
            WizardPanel newPage = getSelectedPage();
            // Called on every import, without the initialized flag that handleNext checks for
            // other pages.
            newPage.initialize();

            _nextOrImportPanelLayout.show( _nextOrImportPanel, SHOW_CLOSE_BUTTON );
            getRootPane().setDefaultButton( _closeButton );

            ((StatusPanel)newPage).setFocusToMessageList();
        }
    }


    /**
     * Must be paired with enableDialogControls; a second call before enabling would overwrite the
     * stored cookie.
     */
    private void disableDialogControls()
    {
        _disabledControlsCookie = DialogUtils.disableControls( getContentPane() );
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
    }


    private void enableDialogControls()
    {
        DialogUtils.enableControls( _disabledControlsCookie );
        _disabledControlsCookie = null;
        setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }


    //--------------------------------------------------------------------------------------------
    //  UTILITY: SET TABLE PREVIEW SIZE
    //--------------------------------------------------------------------------------------------
    void setPreviewTableSize( JTable table, JScrollPane scrollPane )
    {
        // Viewport Size:
        Dimension d = table.getPreferredScrollableViewportSize();
        // Sizes the viewport for six rows; for example, a row height of 16 gives 96 pixels before
        // the header is added.
        d.height = 6 * table.getRowHeight();

        // Account for the height of the column headers, using the header's default renderer
        // to compute the height that the header will have when it is rendered.
        JTableHeader header = table.getTableHeader();
        if ( header != null )
        {
            // Renders a sample "X" header cell to measure its height; a 20-pixel header would
            // bring the 96-pixel example to 116.
            Component headerRenderer = header.getDefaultRenderer().getTableCellRendererComponent( table, "X", false, false, 0, 0 );
            d.height += headerRenderer.getPreferredSize().height;
        }
        scrollPane.getViewport().setMaximumSize( d );

        // Constrain Scroll Pane:
        // Limit the height to the preferred height, but let the width grow without bound so that
        // the preview lines up with the other components.
        d = scrollPane.getPreferredSize();
        d.width = Integer.MAX_VALUE;
        scrollPane.setMaximumSize( d );
        // Left alignment lines the preview up with the other left-aligned components in a
        // BoxLayout page.
        scrollPane.setAlignmentX( Component.LEFT_ALIGNMENT );
    }


    /**
     * Creates the target table in one of two ways. For previewing importers, the wizard itself is
     * the TableGenitor, using the columns the pages gathered. Other importers are opened and their
     * metadata read; then either the importer acts as the genitor or it creates the table itself.
     * Errors are collected in errorMsg and thrown as ImporterFailedException after the importer is
     * closed.
     */
    private void createDatabaseTable() throws ImporterFailedException
    {
        boolean        success   = false;
        String         errorMsg  = null;
        TableGenitor   generator = null;
        Importer       importer  = _options.getImporter();

        if ( importer instanceof ImporterPreviewer || importer instanceof DataPreviewer )
        {
            // We know everything we need to know to create the table.
            generator = this;

            Vector<String> columnList = new Vector<String>();
            // Only the first _columnCount names become the column list, so _columnNames must hold
            // at least that many entries.
            for(int i=0;i<_columnCount;i++)
            {
                columnList.add( _columnNames[ i ] );
            }

            _options.setColumnList( columnList );
        }
        else
        {
            try
            {
                // A false return raises ImporterFailedException, which the ImporterFailedException
                // handler below turns into errorMsg.
                if ( importer.open( _connection ) )
                {
                    importer.readMetaData( _connection );
                    if ( importer instanceof TableGenitor )
                    {
                        generator = (TableGenitor)importer;
                    }
                }
                else
                {
                    throw new ImporterFailedException( _bundle.getISQLString(
                            "IW_SOURCE_COULD_NOT_BE_OPENED" ) );
                }
            }
            catch ( IOException ex )
            {
                // Get the error message while the exception is still around.
                errorMsg = ex.getLocalizedMessage();
            }
            catch ( ImporterFileFormatException ex )
            {
                // Get the error message while the exception is still around.
                errorMsg = ex.getLocalizedMessage();
            }
            catch ( ImporterMissingMetaDataException ex )
            {
                // Missing metadata gets a fixed message from the error resources instead of the
                // exception's own text.
                errorMsg = ISQLResource.getISQLString(
                    ErrorMessages.getName(),  "ImporterMissingMetaData" );
            }
            catch ( ImporterFailedException ex )
            {
                // Get the error message while the exception is still around.
                errorMsg = ex.getLocalizedMessage();
            }
        }

        if ( generator != null )
        {
            try
            {
                // Catalog, owner and table name all come from the options the pages filled in.
                _connection.createTable( _options.getCatalog(), _options.getOwner(), _options.getTableName(), generator );

                // If this is a new table that the user is having ISQL create for them, then we will go ahead and add the DDL
                // that was used to create the new table to the History list.
                if ( _isCreatingNewTable )
                {
                    try
                    {
                        StringBuilder historyItemBuf = new StringBuilder();
                        // The assert is checked only when assertions are enabled; the casts below
                        // depend on this type regardless.
                        assert      _connection instanceof ISQLConnectionImpl;
                        String      sSQLStatement    = ((ISQLConnectionImpl)_connection).composeCreateTableStatement( _options.getCatalog(),
                                                                                                                     _options.getOwner(),
                                                                                                                     _options.getTableName(),
                                                                                                                     generator );
                        historyItemBuf.append( sSQLStatement );
                        // Appends the plugin's command delimiter preference, with ";" when it is
                        // not set.
                        historyItemBuf.append( Preferences.getPluginStringPreference( (ISQLConnectionImpl)_connection,
                                                                             "commandDelimiter",
                                                                             ";" ) );
                        historyItemBuf.append( '\n' );

                        ParentFrame parent = (ParentFrame)SwingUtilities.getAncestorOfClass(ParentFrame.class,this);
                        parent.getHistory().add( new HistoryItem( sSQLStatement ) );
                    }
                    catch ( SQLException e ) { ; } // OK if we do not have access to the original DDL.
                }
                // Reached even when recording the history failed, because that SQLException is
                // swallowed above.
                success = true;
            }
            catch ( SQLException ex )
            {
                // Get the error message while the exception is still around.
                errorMsg = ex.getLocalizedMessage();
            }
        }
        else
        {
            try
            {
                // The importer creates the table itself; failures here are swallowed, leaving
                // success false.
                importer.createTable( _connection );
                success = true;
            }
            catch ( IOException ex )
            { ; } // silently fail
            catch ( SQLException ex )
            { ; } // silently fail
            catch ( ImporterFileFormatException ex )
            { ; } // silently fail
        }

        try
        {
            // Closes the importer on every path that reaches this point, whether or not the table
            // was created.
            importer.close();
        }
        catch ( IOException ex )
        { ; } // silently fail

        if ( !success )
        {
            // A null message is replaced, so the thrown exception always carries a non-null
            // message.
            if ( errorMsg == null )
            {
                errorMsg = "";
            }
            throw new ImporterFailedException( errorMsg );
        }
    }

    /**
     * Reads in a line of input from a reader.  A line ends at LF, or at CR,
     * in which case the character after the CR is skipped as well.
     *
     * @param reader          reader to be used
     * @return the line read, or null at end of input
     * @exception IOException           any IOException thrown by reader
     */
    static String readLine( InputStreamReader reader )
        throws IOException
    {
        // The initial capacity is 512 characters; the buffer grows as needed for longer lines.
        StringBuffer lineSoFar = new StringBuffer( 512 );
        
        while( true )
        {
            int c = reader.read();
            
            if( c == -1 )
            {
                // Null is returned only when end of input comes before any character; a last line
                // without a terminator is returned as is, so "ab" then EOF yields "ab", and the
                // next call yields null.
                if( lineSoFar.length() == 0 )
                {
                    // EOF
                    lineSoFar = null;
                }
                break;
            }
            else if( c == '\r' )
            {
                // Handle case where we've read the first '\r' of a '\r\n'
                // sequence
                reader.read();
                // With the skip above, "a\r\nb" reads as "a" and then "b", so the LF does not
                // produce an extra empty line.
                break;
            }
            else if( c == '\n' )
            {
                // Case where we've just read a '\n'
                break;
            }
            else
            {
                // c is known to be between 0 and 0xFFFF here, because -1 was handled above.
                lineSoFar.append( (char) c );
            }
        }
        
        // An empty line between terminators yields "" rather than null; for example, input "\n"
        // first returns "".
        return ( lineSoFar != null ) ? lineSoFar.toString() : null;
    }

    public String[] getColumnNames()
    {
        if( _columnNames == null )
        {
            // This builds all of the per-column arrays, not only the names, and sizes them from
            // getColumnCount.
            initializeColumnMetaData();
        }

        return _columnNames;
    }    

    public int[] getColumnWidths()
    {
        if( _columnWidths == null )
        {
            // Every column defaults to width 1. Once this array exists, getColumnCount uses its
            // length, so the count stays fixed until commit clears _columnWidths.
            _columnWidths = new int[ getColumnCount() ];
            Arrays.fill( _columnWidths, 1 );
        } 
        
        return _columnWidths;
    }

    public int getColumnCount()
    {
        // Cases:   if column widths are known (Fixed format):  use the _columnWidths
        //               array that has an entry for each column.
        //          if inserting into an existing table:  use the _options
        //                   instance's list of columns from the destination table
        //          otherwise: use the column count of the import preview,
        //               determined once and cached
        
        int size;
        // The order of these checks matters: known widths win over the destination column list,
        // which wins over the previewer.
        if( _columnWidths != null )
        {
            size = _columnWidths.length;
        }
        else if( !_isCreatingNewTable && !_options.getColumnList().isEmpty() )
        {
            size = _options.getColumnList().size();
        }
        else
        {
            // The previewer is asked at most once, until _columnCount is reset to -1.
            if( _columnCount == -1 )
            {
                // Lazily determine the column count based on the preview generator
                ImporterPreviewer previewer = _options.getImporterPreviewer();

                if( previewer != null )
                {
                    try
                    {
                        _columnCount = previewer.getPreviewColumnCount();
                    }                
                    catch( ImporterFailedException ife )
                    {
                        // The count is set to 0 before the dialog is shown, so a failed preview is
                        // cached rather than retried on every call, and the column arrays come out
                        // empty.
                        _columnCount = 0;
                        SybOptionPane.showMessageDialog( InputStatementWizard.this,
                                _bundle.getFormattedString("IW_PREVIEW_COULD_NOT_BE_CREATED", ife.getLocalizedMessage() ),
                                _bundle.getISQLString("Import Wizard"), 0 );
                    }
                }
            }

            size = _columnCount;
        }        
        return size;
    }

    private DataTypeMetaData getDefaultColumnTypeMetaData()
    {
        DataTypeMetaData defaultTypeMetaData = null;
        
        // Returns the first data type whose name matches varchar in any case, or null if the
        // connection has no such type.
        DataTypeMetaData[] allTypes = _connection.getDataTypes();
        for( int i = 0; i < allTypes.length; i++ )
        {
            if( allTypes[ i ].getName().equalsIgnoreCase( "varchar") )
            {
                defaultTypeMetaData = allTypes[ i ];
                break;
            }
        }
        return defaultTypeMetaData;
    }
    
    /**
     * Initializes column metadata to some useful defaults.
     */
    private void initializeColumnMetaData()
    {
        // initialize columnNames	
        int columnCount = getColumnCount();
        // Names come from the bundle's "Column{0}" pattern filled with a 1-based index; for
        // example, i = 0 formats the argument 1.
        _columnNames = new String[columnCount];
        MessageFormat mf = new MessageFormat(_bundle.getISQLString("Column{0}"));
        for (int i = 0; i < columnCount; i++)
        {
            _columnNames[i] = mf.format(new Object[]
            { Integer.valueOf(i + 1) });
        }

        // initialize columnTypes
        // by default everything is varchar
        _columnTypeMetaData = new DataTypeMetaData[ columnCount ];
        // Every slot references the same default type object.
        Arrays.fill( _columnTypeMetaData, getDefaultColumnTypeMetaData() );
        
        _isColumnInPrimaryKey = new boolean[ columnCount ];
        Arrays.fill( _isColumnInPrimaryKey, false );
        
        _isNullableColumn = new boolean[ columnCount ];
        // Defaults: every column is nullable and none is in the primary key.
        Arrays.fill( _isNullableColumn, true );
        
        _newTableColumnPrecisions = new int[ columnCount ];
        // Default precision 254 and scale 6 apply to every column until a later page changes them.
        Arrays.fill( _newTableColumnPrecisions, 254 );
        
        _newTableColumnScales = new int[ columnCount ];
        Arrays.fill( _newTableColumnScales, 6 );
        
        _newDataTypeMetaData = new DataTypeMetaData[ columnCount ];
        // New-table types are kept apart from _columnTypeMetaData, so a column's source type and
        // its new-table type can differ.
        Arrays.fill( _newDataTypeMetaData, getDefaultColumnTypeMetaData() );
	}
    
    /**
     * Ensures that column metadata within this class is consistent.
     * Ensure that we have enough column names.
     * Ensure that there's an array entry for each column.
     * Fill in unknown column types with varchar.
     */
    private void fixupColumnMetaData()
    {
        // Ensure that we have enough column names
        if( _columnNames == null )
        {
            // When no names exist, all arrays are built fresh instead of resized.
            initializeColumnMetaData();
        }
        else
        {

            // The current count may come from widths, the destination column list or the
            // previewer, so it can differ from the length of the existing arrays.
            final int currentColumnCount = getColumnCount();
            final int oldColumnCount = _columnNames.length;

            String[] newArray = new String[ currentColumnCount ];
            // The arrays are truncated or extended. For example, with 3 old names and 5 columns, 3
            // names are copied and j = 3 and 4 get pattern arguments 4 and 5.
            if( currentColumnCount < oldColumnCount )
            {
                System.arraycopy( _columnNames, 0, newArray, 0, currentColumnCount );
            }
            else
            {
                System.arraycopy( _columnNames, 0, newArray, 0, oldColumnCount );
                MessageFormat format = new MessageFormat( _bundle.getISQLString( "Column{0}" ) );
                for( int j = oldColumnCount; j < currentColumnCount; j++ )
                {
                    newArray[ j ] = format.format( new Object[]{ Integer.valueOf( j + 1 )} );
                }
            }
            _columnNames = newArray;

            // This array has no null check; it relies on being set whenever _columnNames is, which
            // holds because initialization and TextFormatPanel.commit set or clear both together.
            int oldColumnTypeCount = _columnTypeMetaData.length;
            DataTypeMetaData[] tempColumnTypeMetaData = new DataTypeMetaData[ currentColumnCount ];
            if( currentColumnCount < oldColumnTypeCount )
            {
                System.arraycopy( _columnTypeMetaData, 0, tempColumnTypeMetaData, 0, currentColumnCount );
            }
            else
            {
                System.arraycopy( _columnTypeMetaData, 0, tempColumnTypeMetaData, 0, oldColumnTypeCount );
                // Added columns get the default varchar type, as in initializeColumnMetaData.
                Arrays.fill( tempColumnTypeMetaData, oldColumnTypeCount, currentColumnCount, getDefaultColumnTypeMetaData() );
            }
            _columnTypeMetaData = tempColumnTypeMetaData;

            // Each of the remaining arrays is resized only if present; a null array stays null
            // here.
            if( _isColumnInPrimaryKey != null )
            {
                int oldIsInPKCount = _isColumnInPrimaryKey.length;
                boolean[] inPrimaryKey = new boolean[ currentColumnCount ];
                if( currentColumnCount < oldIsInPKCount )
                {
                    System.arraycopy( _isColumnInPrimaryKey, 0, inPrimaryKey, 0, currentColumnCount );
                }
                else
                {
                    System.arraycopy( _isColumnInPrimaryKey, 0, inPrimaryKey, 0, oldIsInPKCount );
                    // Added columns are outside the primary key, matching the initial default.
                    Arrays.fill( inPrimaryKey, oldIsInPKCount, currentColumnCount, false );
                }
                _isColumnInPrimaryKey = inPrimaryKey;
            }

            if( _isNullableColumn != null )
            {
                int oldIsNullableCount = _isNullableColumn.length;
                boolean[] nullable = new boolean[ currentColumnCount ];
                if( currentColumnCount < oldIsNullableCount )
                {
                    System.arraycopy( _isNullableColumn, 0, nullable, 0, currentColumnCount );
                }
                else
                {
                    System.arraycopy( _isNullableColumn, 0, nullable, 0, oldIsNullableCount );
                    // Added columns are nullable, matching the initial default.
                    Arrays.fill( nullable, oldIsNullableCount, currentColumnCount, true );
                }
                _isNullableColumn = nullable;
            }

            if( _newTableColumnPrecisions != null )
            {
                int oldColumnPrecisionCount = _newTableColumnPrecisions.length;
                int[] columnPrecisions = new int[ currentColumnCount ];
                if( currentColumnCount < oldColumnPrecisionCount )
                {
                    System.arraycopy( _newTableColumnPrecisions, 0, columnPrecisions, 0, currentColumnCount );
                }
                else
                {
                    System.arraycopy( _newTableColumnPrecisions, 0, columnPrecisions, 0, oldColumnPrecisionCount );
                    // Added columns get precision 254, the same as the initial default.
                    Arrays.fill( columnPrecisions, oldColumnPrecisionCount, currentColumnCount, 254 );
                }
                _newTableColumnPrecisions = columnPrecisions;
            }

            if( _newTableColumnScales != null )
            {
                int oldColumnScaleCount = _newTableColumnScales.length;
                int[] columnScales = new int[ currentColumnCount ];
                if( currentColumnCount < oldColumnScaleCount )
                {
                    System.arraycopy( _newTableColumnScales, 0, columnScales, 0, currentColumnCount );
                }
                else
                {
                    System.arraycopy( _newTableColumnScales, 0, columnScales, 0, oldColumnScaleCount );
                    // Added columns get scale 6, the same as the initial default.
                    Arrays.fill( columnScales, oldColumnScaleCount, currentColumnCount, 6 );
                }
                _newTableColumnScales = columnScales;
            }

            if( _newDataTypeMetaData != null )
            {
                int oldDataTypeCount = _newDataTypeMetaData.length;
                DataTypeMetaData[] newDataTypeMetaData = new DataTypeMetaData[ currentColumnCount ];
                if( currentColumnCount < oldDataTypeCount )
                {
                    System.arraycopy( _newDataTypeMetaData, 0, newDataTypeMetaData, 0, currentColumnCount );
                }
                else
                {
                    System.arraycopy( _newDataTypeMetaData, 0, newDataTypeMetaData, 0, oldDataTypeCount );
                    // Added slots get the default varchar type, as in initializeColumnMetaData.
                    Arrays.fill( newDataTypeMetaData, oldDataTypeCount, currentColumnCount, getDefaultColumnTypeMetaData() );
                }
                _newDataTypeMetaData = newDataTypeMetaData;
            }
        }
    }


    ////////////////////////////////
    //  TableGenitor Interface Methods
    ////////////////////////////////
    public boolean knowsColumnNames()
    {
        // Always true, because names come from _columnNames.
        return true;
    }

    public String getColumnName( int columnIndex )
    {
        // The index must lie within _columnNames; there is no check beyond the array's own bounds.
        return _columnNames[ columnIndex ];
    }

    public DataTypeMetaData getColumnTypeMetaData( int columnIndex )
    {
        // A new table uses the types the user chose; an existing table uses the types read for it.
        if ( _isCreatingNewTable )
            return _newDataTypeMetaData[ columnIndex ];
        else
            return _columnTypeMetaData[ columnIndex ];
    }

    public int getColumnWidth( int columnIndex )
    {
        // User precisions win when present. Otherwise DECIMAL and NUMERIC columns get 30 and every
        // other type gets 254; for example, a VARCHAR column with no user precisions reports 254.
        int columnWidth;

        // If the user defined some preferred widths for a new table, then use those.  Otherwise, set as defaults.
        if ( _newTableColumnPrecisions != null )
            columnWidth = _newTableColumnPrecisions[ columnIndex ];
        else if ( _columnTypeMetaData[ columnIndex ].getSQLType()!= Types.DECIMAL && _columnTypeMetaData[ columnIndex ].getSQLType() != Types.NUMERIC )
            columnWidth = DEFAULT_COLUMN_PRECISION;
        else
            columnWidth = 30;

        return columnWidth;
    }

    public int getColumnScale( int columnIndex )
    {
        // Returns the user's scale for this column when scales exist, otherwise 6 for every
        // column.
        int columnScale;

        // If the user defined some preferred scales for a new table, then use those.  Otherwise, set as defaults.
        if ( _newTableColumnScales != null )
            columnScale = _newTableColumnScales[ columnIndex ];
        else
            columnScale = DEFAULT_COLUMN_SCALE;

        return columnScale;
    }

    /**
     * Both this and isNullableColumn treat a null array as false for every column.
     */
    public boolean isColumnInPrimaryKey( int columnIndex )
    {
        return ( _isColumnInPrimaryKey != null && // if primary/unique key not defined, this array will be null.
                 _isColumnInPrimaryKey[ columnIndex ] );
    }

    public boolean isNullableColumn( int columnIndex )
    {
        return ( _isNullableColumn != null && // if we didn't gather null'ability, this array will be null.
                 _isNullableColumn[ columnIndex ] );
    }

    public Vector<Object> getRowData()
    {
        // Supplies structure only: there is no row data, and moveNext below reports no rows.
        return null;
    }

    public boolean moveNext()
    {
        return false;
    }

    /**
     * Never asks the caller to stop.
     */
    public boolean keepGoing( ISQLConnection conn )
    {
        return true;
    }


    public int getSRID( int columnIndex )
    {
        // Every column gets the same SRID from the options, whatever the index.
        return _options.getSRID();
    }


    // ------------------------------------------------------------------------------------------------
    // END: Table Genitor Interface Methods
    // ------------------------------------------------------------------------------------------------


    private void handleCancel()
    {
        // Only hides the dialog; create() then destroys it and returns _retcode.
        setVisible( false );
    }

    /* Source Type panel */

    class SourceTypePanel extends WizardPanel
    {
        private SybRadioButton _rbTextFile;

        private SybRadioButton _rbODBC;

        private SybRadioButton _rbShapeFile;

        SourceTypePanel()
        {
            super();

            // Each row uses rowPosition++, so the optional shape file rows fit in before the glue
            // row without fixed indexes.
            int rowPosition = 0;

            this.setName( "sourceType" );

            this.setLayout( new GridBagLayout() );
            add( new ExportWizard.InstructionLabel( _bundle.getISQLString( "IW_SRCTYPE_PANEL_INSTRUCTION" ) ),
                    new GridBagConstraints( 0, rowPosition++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );

            this._rbTextFile = new SybRadioButton( _bundle.getISQLString( "IW_SRCTYPE_PANEL_TEXT_FILE" ) );
            this._rbTextFile.setOpaque( false );
            this._rbODBC = new SybRadioButton( _bundle.getISQLString( "IW_SRCTYPE_PANEL_ODBC_DATABASE" ) );
            this._rbODBC.setOpaque( false );
            this._rbShapeFile = new SybRadioButton( _bundle.getISQLString ( "IW_SRCTYPE_PANEL_SHAPE_FILE" ) );
            this._rbShapeFile.setOpaque( false );

            // The group makes the three choices mutually exclusive, including the shape file
            // button even when it is not added to the panel.
            ButtonGroup types = new ButtonGroup();
            types.add(this._rbTextFile);
            types.add(this._rbODBC);
            types.add(this._rbShapeFile);
            
            add( this._rbTextFile, new GridBagConstraints( 0, rowPosition++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
            add( new SybLabel( _bundle.getISQLString( "IW_SRCTYPE_PANEL_ABOUT_TEXT_FILES" ) ),
                    new GridBagConstraints( 0, rowPosition++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets( 0, 20, 0, 0 ), 0, 0 ) );
            add( this._rbODBC, new GridBagConstraints( 0, rowPosition++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets( 5, 0, 0, 0 ), 0, 0 ) );
            add( new SybLabel( _bundle.getISQLString( "IW_SRCTYPE_PANEL_ABOUT_DATABASES" ) ),
                    new GridBagConstraints( 0, rowPosition++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets( 0, 20, 0, 0 ), 0, 0 ) );
            
            // Show the shape file option only for DBS that support shape files
            ISQLPlugin plugin = ((ISQLConnectionImpl)_connection).getPlugin();
            // The cast above requires the connection to be an ISQLConnectionImpl.
            String sPluginID = plugin.getPluginID();
            boolean supportsShapeFiles = false;

            // Shape files are offered only when the plugin ID matches this string and the first
            // element of the database version array is at least 12.
            if( (sPluginID != null) && sPluginID.equals( "SQLAnywhere" ) )
            {
                int[] version = plugin.getDatabaseVersion( _connection );
                supportsShapeFiles= version[0] >= 12;
            }

            if( supportsShapeFiles )
            {
                add( this._rbShapeFile, new GridBagConstraints( 0, rowPosition++, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 0 ), 0, 0 ) );
                add( new SybLabel( _bundle.getISQLString( "IW_SRCTYPE_PANEL_ABOUT_SHAPEFILES" ) ),
                        new GridBagConstraints( 0, rowPosition++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets( 0, 20, 0, 0 ), 0, 0 ) );
            }
            // The glue row takes all extra space with weight 1.0, pushing the rows above to the
            // top.
            add( Box.createVerticalGlue(), new GridBagConstraints( 0, rowPosition++, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        }

        /**
         * Fields are nulled, so no other method of this page may run after destroy.
         */
        void destroy()
        {
            _rbTextFile = null;
            _rbODBC = null;
            _rbShapeFile = null;
        }

        String getPreviousPageID()
        {
            return null;
        }

        /**
         * The order of checks decides the page: text file first, then shape file, otherwise the
         * DSN page.
         */
        String getNextPageID()
        {
            String pageID;
            if( _inputFromFile )
            {
                pageID = "textFormat";
            }
            else if( _inputFromShapeFile )
            {
                pageID = "SHAPE_FILE_NAME_PANEL";
            }
            else
            {
                pageID = "DSN_PANEL";
            }
            return pageID;
        }

        boolean hasValidData()
        {
            return true;
        }

        /**
         * With neither the text nor the shape button selected, both flags are false and the ODBC
         * code 14 is chosen; for example, selecting the shape file gives false, true and format
         * 15.
         */
        void commit()
        {
            _inputFromFile = _rbTextFile.isSelected();
            _inputFromShapeFile = _rbShapeFile.isSelected();

            int oldFormat = _options.getFormat();
            int newFormat;
            if( _inputFromFile )
            {
                // variable-width text
                newFormat = 1;
            }
            else if( _inputFromShapeFile )
            {
                // shape file
                newFormat = 15;
            }
            else
            {
                // ODBC database
                newFormat = 14;
            }
            
            // The file name is cleared only when the format code actually changes; going back and
            // keeping the same type preserves it.
            if( oldFormat != newFormat )
            {
                // Format has changed.  Clear the file name from options.
                // If they attempt to change this and re-run the wizard,
                // they'll have to re-enter some options.
                _options.setFormat( newFormat );
                _options.setFileName( null );
            }
        }

        void setInitialFocus()
        {
            // Focus goes to the ODBC button whenever text is not selected, including when the
            // shape file button is selected.
            if( this._rbTextFile.isSelected() )
            {
                this._rbTextFile.requestFocusInWindow();
            }
            else
            {
                this._rbODBC.requestFocusInWindow();
            }
        }

        void initialize()
        {
            // Not much to initialize here.
            if( _inputFromFile )
            {
                // Only the text choice is restored; since _inputFromFile starts true, the first
                // display selects the text file.
                this._rbTextFile.setSelected( true );
            }
        }
    }

    /* Text Format Panel */

    class TextFormatPanel extends WizardPanel
        implements ActionListener
    {
        private MRUComboBox _mruFileName;
        private SybButton _pbBrowse;
        private SybCheckBox _cbFixedFormat;

        TextFormatPanel()
        {
            super();

            setName( "textFormat" );
            setLayout( new GridBagLayout() );

            ExportWizard.InstructionLabel instructionLabel = 
                new ExportWizard.InstructionLabel( _bundle.getISQLString( "IW_TEXT_FORMAT_PANEL_INSTRUCTION" ) );
            SybLabel fileNameLabel = new SybLabel( _bundle.getISQLString( "IW_TEXT_FORMAT_PANEL_FILE_NAME_LABEL" ) );
            // The list of recent names starts from the stored import wizard preferences and is
            // written back by saveMRULists.
            _mruFileName = new MRUComboBox( Preferences.getImportWizardMRUFileNameList() );
            new FontHelper(_mruFileName);
            fileNameLabel.setLabelFor( _mruFileName );
            _pbBrowse = new SybButton( _bundle.getISQLString( "IW_TEXT_FORMAT_PANEL_BROWSE_BUTTON" ) );
            _pbBrowse.addActionListener( this );
  
            _cbFixedFormat = new SybCheckBox( _bundle.getISQLString( "IW_TEXT_FORMAT_PANEL_FIXED_WIDTH_CHECKBOX" ) );
            _cbFixedFormat.setOpaque( false );

            add( instructionLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0,
                    0 ) );

            add( fileNameLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
            add( _mruFileName, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ),
                    0, 0 ) );
            add( _pbBrowse, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 5, 0 ), 0, 0 ) );
    
            // gridwidth 0 equals GridBagConstraints.REMAINDER, so the check box spans the rest of
            // its row, under the browse button column.
            add( _cbFixedFormat, new GridBagConstraints( 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

            // Row 99 keeps the glue below every content row.
            add( Box.createVerticalGlue(), new GridBagConstraints( 0, 99, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        }

        void destroy()
        {
            _mruFileName = null;
            // The listener is removed before the button reference is dropped.
            _pbBrowse.removeActionListener( this );
            _pbBrowse = null;
            _cbFixedFormat = null;
        }

        void initialize()
        {
            // check the existing options and update the form accordingly
            String fileName = _options.getFileName();
            if( fileName != null )
                _mruFileName.setSelectedItem( fileName );
            
            final int format = _options.getFormat();
            // Only format 2 sets the check box; any other format leaves it unchanged.
            if( format == 2 )
            {
                // fixed-width format: user is revisiting wizard, init their old choice
                _cbFixedFormat.setSelected( true );
            }
        }

        void setInitialFocus()
        {
            _mruFileName.requestFocusInWindow();
        }

        boolean hasValidData()
        {
            // Checks run in order, empty name and then a missing file; each failure shows a
            // message, returns focus to the name box and blocks the page.
            String warningString = "";
            String fileName = _mruFileName.getStringValue();
            if( fileName.isEmpty() )
            {
                warningString = _bundle.getISQLString( "IW_TEXT_FORMAT_PANEL_MISSING_FILE_NAME" );

                SybOptionPane.showMessageDialog( this, warningString,
                        _bundle.getISQLString( "Import Wizard" ), 0 );
                _mruFileName.requestFocusInWindow();
                return false;
            }
            
            File f = new File( fileName );
            if( !f.exists() )
            {
                warningString = _bundle.getFormattedString( "IW_TEXT_FORMAT_PANEL_MISSING_FILE", f.getName() );
                SybOptionPane.showMessageDialog( this, warningString, _bundle.getISQLString( "Import Wizard" ),
                        0 );
                _mruFileName.requestFocusInWindow();
                return false;
            }
            
            return true;
        }

        void commit()
        {
            // Save our file name in the options class
            String fileName = _mruFileName.getStringValue();
            // An empty name never overwrites a stored one, and only a different name forces the
            // ASCII panel to rebuild.
            if( !fileName.isEmpty() && !fileName.equals( _options.getFileName() ) )
            {
                _options.setFileName( fileName );

                // Since the new filename has been changed, ensure that the Ascii panel
                // reintializes itself.
                _asciiPanel.setInitialized( false );
            }

            final int oldFormat = _options.getFormat();

            // set the format: 2 is fixed-width, 1 is variable-width
            final int newFormat = ( _cbFixedFormat.isSelected() ) ? 2 : 1;
            _options.setFormat( newFormat );

            // After a format change the column state is cleared so it is rebuilt. Because
            // _columnNames is null, the next fixup or getter call runs initializeColumnMetaData,
            // which also replaces the precision, scale and new-table type arrays left here.
            if( newFormat != oldFormat )
            {
                // format has changed. We need to clear column metadata . The
                // next screen will
                // use the defaults and layout the screen correctly for the
                // separator type.
                _columnCount = -1;
                _columnWidths = null;
                _columnNames = null;
                _columnTypeMetaData = null;
                _isColumnInPrimaryKey = null;
                _isNullableColumn = null;

                // An empty column list sends getColumnCount past the destination-table case to the
                // previewer, since _columnWidths is also null.
                _options.setColumnList( new Vector<>() );

                // Ensure that we clear panels that might have information that might
                // be wrong -- such as the column widths and the columns shown.
                _colWidthPanel.setInitialized( false );
                _asciiPanel.setInitialized( false );
                _columnDetailsPanel.setInitialized( false );
            }
        }

        String getPreviousPageID()
        {
            return "sourceType";
        }

        String getNextPageID()
        {
            // Any format other than variable or fixed width text goes to the DSN page.
            final int format = _options.getFormat();
            // Text formats (variable or fixed width) continue with the table name
            if( format != 1 && format != 2 )
            {
                return "DSN_PANEL";
            }
            return "tableName";
        }

        protected void saveMRULists()
        {
            final int format = _options.getFormat();
            // Recent file names are stored only when a text format is in effect.
            if( format == 1 || format == 2 )
            {
                Preferences.setImportWizardMRUFileNameList( _mruFileName.getMRUList() );
            }
        }

        public void actionPerformed( ActionEvent e )
        {
            if( e.getSource() == _pbBrowse )
            {
                handleBrowse();
            }
        }

        private void handleBrowse()
        {
            SybFileChooser fileChooser = new SybFileChooser( 17 );
            SybFileFilter[] filters = new SybFileFilter[2];
            // The first filter matches csv and txt files and is selected by the index 0 passed to
            // setFilters; the second accepts all files.
            filters[0] = new SybFileFilter( new String[]
                    {"csv", "txt"}, _bundle.getISQLString( "ASCII/Fixed (*.{0})" ) );
            filters[1] = SybFileFilter.getAllFilesFilter();
            fileChooser.setFilters( filters, 0 );

            File directory;

            String fileName = _mruFileName.getStringValue();
            // A typed path that names a directory is used as the start folder; otherwise its
            // parent is used, which is null for a bare name such as data.csv.
            if( !fileName.isEmpty() )
            {
                directory = new File( fileName );
                if( !directory.isDirectory() )
                    directory = directory.getParentFile();
            }
            else
            {
                // With no name typed, the start folder is chosen from the last import and last
                // export folders.
                directory = ISQLPanel.getInitialBrowserFolder( Preferences.getLastImportFolder(),
                        Preferences.getLastExportFolder() );
            }

            boolean userOK = fileChooser.showDialog( InputStatementWizard.this, directory, null );

            if( userOK )
            {
                File selectedFile = fileChooser.getSelectedFile();

                // The chosen path replaces the combo box text, and its folder is remembered as the
                // last import folder for later browsing.
                _mruFileName.setSelectedItem( selectedFile.toString() );

                Preferences.setLastImportFolder( selectedFile.getParentFile() );
            }
        }

    }

/**
 * Grid model whose values can only be selected, never edited, so what commit reads back is exactly
 * the metadata that was loaded.
 */
private static class ReadOnlyTableModel extends DefaultTableModel
{
    ReadOnlyTableModel(Object [][] data, Object [] colNames)
    {
        super(data, colNames);
    }
    
    @Override
    public boolean isCellEditable(int row, int column)
    {
        // No editable cell in these tables
        return false;
    }
}

/**
 * Page for choosing the source table. It listens to the catalog combo box so that each change of
 * selection rebuilds the table list.
 */
class SourceTablePage extends WizardPanel implements ItemListener
    {
        
        private SybLabel _dbName;
        /**
         * The caption for _dbName, hidden together with it whenever the catalog combo is shown.
         */
        private SybLabel _dbNameLabel;
        private SybLabel _dbType;
        private SybLabel _dbVersion;
        /**
         * Column 0 holds the table name and, when _srcSQLNeedsSchema is set, column 1 holds the
         * owner. commit relies on these positions.
         */
        private JTable _tables;
        private KeySelectionHelper _ksh;
        
        /**
         * Its visibility also works as a flag: refreshTableList takes a catalog from the combo
         * only while this panel is visible.
         */
        private JPanel _catalogPanel;
        private SybComboBox<String> _catalogsCB;
        
        /**
         * Set by initialize and read later by the SQL Anywhere filter in refreshTableList. It
         * stays null when the driver cannot report it.
         */
        private String _dbProductName;
        
        //////////////////
        // Constructors //
        //////////////////
        
        SourceTablePage()
        {
            super();
            
            setName("SOURCE_TABLE_PANEL");
            
            setLayout(new GridBagLayout());

            ExportWizard.InstructionLabel bmlabel = new ExportWizard.InstructionLabel(
                    _bundle.getISQLString("IW_SRC_TABLE_PAGE_INSTRUCTION"));

            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the instruction spans to the
            // end of its row.
            add(bmlabel, new GridBagConstraints(0, 0, // x, y
                    0, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 0, 10, 0), // insets
                    0, 0)); // ipadx, ipady

            // Database:
            JPanel dbpanel = new JPanel(new GridBagLayout());
            dbpanel.setOpaque(false);

            SybLabel dbdlabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_LABEL"));
            // The heading also uses gridwidth 0 (REMAINDER), so it spans both the caption column
            // and the value column below it.
            dbpanel.add(dbdlabel,
                new GridBagConstraints(0, 0, // x, y
                    0, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 0, 0, 0), // insets
                    0, 0)); // ipadx, ipady
            
            // Database Name
            _dbNameLabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_NAME"));
            dbpanel.add(_dbNameLabel,
                new GridBagConstraints(0, 1, // x, y
                    1, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            // Placeholder text for all three value labels. Each label keeps it when initialize
            // gets null for its value.
            String unk = _bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_UNKNOWN");
            _dbName = new SybLabel(unk);
            new FontHelper(_dbName);
            dbpanel.add(_dbName,
                new GridBagConstraints(1, 1, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            // Database Type:
            SybLabel dbtlabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_TYPE"));
            dbpanel.add(dbtlabel,
                new GridBagConstraints(0, 2, // x, y
                    1, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            _dbType = new SybLabel(unk);
            dbpanel.add(_dbType,
                new GridBagConstraints(1, 2, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady
        
            // Database Version:
            SybLabel dbvlabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_VERSION"));
            dbpanel.add(dbvlabel,
                new GridBagConstraints(0, 3, // x, y
                    1, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            _dbVersion = new SybLabel(unk);
            dbpanel.add(_dbVersion,
                new GridBagConstraints(1, 3, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady
            
            SybLabel cl = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DATABASES"));
            // Starts with no items; initialize gives it a model only when the driver reports at
            // least one catalog.
            _catalogsCB = new SybComboBox();
            // Registered while the combo is still empty. Item events can only arrive once
            // initialize has loaded catalogs.
            _catalogsCB.addItemListener(this);
            
            _catalogPanel = new JPanel(new GridBagLayout());
            _catalogPanel.setOpaque(false);
            _catalogPanel.add(cl,
                new GridBagConstraints(0, 0, // x, y
                        1, 1, // gridWidth, gridHeight
                        0.0, 0.0, // weightx, weighty
                        GridBagConstraints.LINE_START, // anchor
                        GridBagConstraints.NONE, // fill
                        new Insets(0, 0, 5, 5), // insets
                        0, 0)); // ipadx, ipady
            _catalogPanel.add(_catalogsCB,
                new GridBagConstraints(1, 0, // x, y
                        1, 1, // gridWidth, gridHeight
                        1.0, 0.0, // weightx, weighty
                        GridBagConstraints.LINE_START, // anchor
                        GridBagConstraints.HORIZONTAL, // fill
                        new Insets(0, 0, 5, 0), // insets
                        0, 0)); // ipadx, ipady
            
            // Table selection list:
            _tables = new JTable();
            _tables.setDefaultRenderer(Object.class, FontHelper.getTableCellRenderer());
            _ksh = new KeySelectionHelper(_tables);
            // Column reordering is disabled because commit reads values by view column (0 for the
            // name, 1 for the owner). Dragging the columns would swap the two.
            _tables.getTableHeader().setReorderingAllowed(false);
            // Single selection matches commit, which reads only getSelectedRow.
            _tables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            // Enter while the grid has focus acts like the dialog's forward action, so a table can
            // be picked without the mouse.
            _tables.registerKeyboardAction(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // getNextPageID here is this page's own method. It always returns "tableName",
                    // so from this page Enter always goes to handleNext.
                    if (getNextPageID() == null)
                        handleImport();
                    else
                        handleNext();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
            // Scroll Pane:
            JScrollPane pane = new JScrollPane(_tables);
            // Preferred size of 200 by 175. Together with weighty 1.0 below, this lets the list
            // take up any extra height of the dialog.
            pane.setPreferredSize(new Dimension(200, 175));
           
            add(dbpanel, // table panel
                new GridBagConstraints(0, 1, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 0, 20, 0), // insets
                    0, 0)); // ipadx, ipady

            add(_catalogPanel, // catalogs
                    new GridBagConstraints(0, 2, // x, y
                        1, 1, // gridWidth, gridHeight
                        1.0, 0.0, // weightx, weighty
                        GridBagConstraints.LINE_START, // anchor
                        GridBagConstraints.HORIZONTAL, // fill
                        new Insets(0, 0, 10, 0), // insets
                        0, 0)); // ipadx, ipady    
            
            add(pane, // scroll panel
                new GridBagConstraints(0, 3, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 1.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.BOTH, // fill
                    new Insets(0, 0, 10, 0), // insets
                    0, 0)); // ipadx, ipady
        }
        
        /**
         * Leaves the catalog combo and its listener in place; only the table, the key helper and
         * the value labels are dropped.
         */
        @Override
        void destroy()
        {
            _tables = null;
            _ksh.destroy();
            _ksh = null;
            
            _dbVersion = null;
            _dbType = null;
            _dbName = null;
        }
        
        /**
         * Each metadata lookup has its own try block, so a driver that fails on one value still
         * shows the others. Any other SQLException leaves the page partly filled instead of
         * stopping the wizard.
         */
        @Override
        void initialize()
        {
            if (_srcConnection != null)
            {
                String ctlg = null;
                try
                {
                    DatabaseMetaData dbmd = _srcConnection.getMetaData();
                    String dbversion = null;
                    _dbProductName = null;

                    try
                    {
                        _dbProductName = dbmd.getDatabaseProductName();
                    }
                    catch (SQLException sqle)
                    {
                    }

                    try
                    {
                        dbversion = dbmd.getDatabaseProductVersion();
                    }
                    catch (SQLException sqle)
                    {
                    }
                    
                    try
                    {
                        // The catalog name goes through ExportWizard.sanitizeString before it is
                        // shown.
                        ctlg = _srcConnection.getCatalog();
                        ctlg = ExportWizard.sanitizeString(ctlg);
                    }
                    catch (SQLException sqle)
                    {
                        // Only when getCatalog throws, and only for products whose name contains
                        // "SQL Anywhere" or "Adaptive Server Anywhere", does the page ask the
                        // server for the name with select db_name(). Errors from that query are
                        // ignored, and ctlg stays null.
                        if (_dbProductName != null && 
                              ((_dbProductName.indexOf("SQL Anywhere") != -1 ) ||
                              (_dbProductName.indexOf("Adaptive Server Anywhere") != -1)))
                        {
                            Statement stmt = null;
                            ResultSet rs = null;
                            try
                            {
                                // Use db_name() for Anywhere
                                stmt = _srcConnection.createStatement();
                                rs = stmt.executeQuery("select db_name()");
                                if (rs.next())
                                    ctlg = rs.getString(1);
                            }
                            catch (SQLException ex)
                            {
                            }
                            finally
                            {
                                // The result set is closed before its statement, and each close
                                // has its own try block, so a failure in one still lets the other
                                // run.
                                if (rs != null)
                                {
                                    try
                                    {
                                        rs.close();
                                    }
                                    catch (SQLException ec)
                                    {
                                    }
                                }
                                if (stmt != null)
                                {
                                    try
                                    {
                                        stmt.close();
                                    }
                                    catch (SQLException ec)
                                    {
                                    }
                                }
                            }                       
                        }
                    }
                    // A null value leaves the placeholder text in place.
                    if (ctlg != null)
                    {
                        _dbName.setText(ctlg);
                    }
                    if (_dbProductName != null)
                        _dbType.setText(_dbProductName);
                    if (dbversion != null)
                        _dbVersion.setText(dbversion);
                    
                    
                    // The loop reads each catalog name into its own variable, so ctlg keeps the
                    // current catalog.
                    Vector<String> catalogs = new Vector<>();
                    ResultSet cats = null;
                    try
                    {
                        cats = dbmd.getCatalogs();
                        while (cats.next())
                        {
                            String catName = cats.getString(1);
                            // Null or empty catalog names are skipped, so a driver that reports
                            // only blank catalogs counts as having none.
                            if (catName == null || catName.isEmpty())
                                continue;
                            catalogs.add(catName);
                        }
                    }
                    catch (SQLException e)
                    {
                    }
                    finally
                    {
                        if (cats != null) 
                        {
                            try {
                                cats.close();
                            } catch (SQLException e) {}
                            cats = null;
                        }
                    }
                    
                    // With no catalogs, the single name label is shown and refreshTableList passes
                    // a null catalog. Otherwise the combo replaces the label, and its selected
                    // item limits the list when _srcSQLNeedsCatalog is set.
                    if (catalogs.size() == 0)
                    {
                        _catalogPanel.setVisible(false);
                        _dbNameLabel.setVisible(true);
                        _dbName.setVisible(true);
                    }
                    else
                    {
                        _catalogsCB.setModel(new DefaultComboBoxModel<String>(catalogs));
                        _catalogPanel.setVisible(true);
                        _dbNameLabel.setVisible(false);
                        _dbName.setVisible(false);
                    }
                    if ((_dbProductName != null) && (_dbProductName.equalsIgnoreCase("ACCESS")) &&
                         (ctlg != null) && (!ctlg.isEmpty()))
                    {
                        // For Access, preselect the catalog in the combo box
                        _catalogsCB.setSelectedItem(ctlg);
                    }
                    // Called unconditionally, so the grid is built even if loading the combo fired
                    // no item event.
                    refreshTableList();                    
                } 
                catch (SQLException sqle)
                {
                    // do not let the connecting fail just because of db metadata problems
                }
            }
        }
        
        // Called on init and whenever the catalog is changed        
        private void refreshTableList()
        {
            // The list is rebuilt from scratch each time: new rows, new model and new sorter.
            ResultSet rs = null;
            
            String catalog = null;
            // When the panel is hidden or the combo has no selection, catalog stays null and
            // getTables is not limited to a catalog.
            if (_catalogPanel.isVisible())
            {
                Object cat = _catalogsCB.getSelectedItem();
                
                if (cat != null)
                    catalog = cat.toString();
            }
            
            ArrayList<TableInfo> tables = new ArrayList<>();
            
            try
            {
                DatabaseMetaData dbmd = _srcConnection.getMetaData();
                String type, owner, tableName;
                
                // No schema pattern, the "%" name pattern and null types return every object the
                // driver reports. Filtering happens client side below.
                rs = dbmd.getTables( _srcSQLNeedsCatalog ? catalog : null, null, "%", null);
                
                while (rs.next())
                {
                    // Each row's own catalog overwrites the local catalog variable. It is stored
                    // only in TableInfo.database, which the grid never shows.
                    catalog = rs.getString(1);
                    owner = rs.getString(2);
                    tableName = rs.getString(3);
                    type = rs.getString(4);
                    
                    // take only tables
                    
                    if  ( type.toLowerCase().indexOf("system") != -1 || 
                          (owner != null && owner.toLowerCase().equals("sys")) ||
                          type.toLowerCase().indexOf("view") != -1 || 
                          type.toLowerCase().indexOf("local temporary") != -1 ||
                          (!(_dbProductName == null || !_dbProductName.equals("SQL Anywhere")) &&
                                   (  (owner != null && owner.equalsIgnoreCase("dbo")) ||
                                      type.toLowerCase().equals("text") ||
                                      type.toLowerCase().equals("partition") )  ))
                    {
                        // skip
                    }
                    else
                        tables.add(new TableInfo(catalog, owner, tableName, type));
                }
                // Closed and nulled here, so the finally block closes it only when an exception
                // stopped the loop early. Rows gathered before such an exception are still shown.
                rs.close();
                rs = null;
            }
            catch (SQLException e)
            {
            }
            finally
            {
                if (rs != null) 
                {
                    try {
                        rs.close();
                    } catch (SQLException e) {}
                    rs = null;
                }
            }
            
            // One column for the name, plus one for the owner when _srcSQLNeedsSchema is set. So 3
            // tables with the flag set give a 3 by 2 array of name and owner.
            int numColumns = 1;
            if (_srcSQLNeedsSchema)
                numColumns++;
            int rows = tables.size();
            Object [][] dat = new Object[rows][numColumns];
            
            for (int r = 0; r < rows; r++)
            {
                TableInfo info = tables.get(r);
                dat[r][0] = info.tableName;
                if (_srcSQLNeedsSchema)
                    dat[r][1] = info.owner;
            }
            
            ArrayList<String> cols = new ArrayList<>();
            cols.add(_bundle.getISQLString("IW_SRC_TABLE_PAGE_TABLE_NAME_COLUMN"));
            if (_srcSQLNeedsSchema)
                cols.add(_bundle.getISQLString("IW_SRC_TABLE_PAGE_OWNER_COLUMN"));
            
            Object [] colNames = new Object[cols.size()];
            cols.toArray(colNames);
            
            // Column headers come from the bundle in the same order as the data columns.
            _tables.setModel(new ReadOnlyTableModel(dat, colNames));
            TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(_tables.getModel());
            
            ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
            
            // Rows are sorted by name, and then by owner when that column exists, so two tables
            // with the same name from different owners are listed in owner order.
            sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
            if (numColumns > 1)
                sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
            if (numColumns > 2)
                sortKeys.add(new RowSorter.SortKey(2, SortOrder.ASCENDING));
            
            sorter.setSortKeys(sortKeys);
            _tables.setRowSorter(sorter);
            
            // Selects the first row as sorted on screen, so commit always has a selection unless
            // the list is empty.
            if (_tables.getRowCount() > 0)
                _tables.setRowSelectionInterval(0, 0);
        }
        
        @Override
        void setInitialFocus()
        {
            // Puts focus on the grid so that arrow keys and Enter work as soon as the page
            // appears.
            _tables.requestFocusInWindow();
        }
        
        @Override
        String getNextPageID()
        {
            return "tableName";
        }
        
        @Override
        String getPreviousPageID()
        {
            return "DSN_PANEL";
        }
        
        @Override
        void commit()
        {
            // View row index; getValueAt takes view coordinates too, so the sorted order does not
            // matter here.
            int row = _tables.getSelectedRow();
            if (row != -1)
            {
                // Owner and catalog are written only when their flags are set; with a flag off,
                // that field keeps its earlier value.
                _options.odbcTableName = _tables.getValueAt(row, 0).toString();
                if (_srcSQLNeedsSchema)
                {
                    Object owner = _tables.getValueAt(row, 1);
                    if (owner != null)
                        _options.odbcSchema = owner.toString();
                    else
                        _options.odbcSchema = null;
                }
                if (_srcSQLNeedsCatalog)
                {
                    Object cat = _catalogsCB.getSelectedItem();
                    if (cat != null)
                        _options.odbcCatalog = cat.toString();
                    else
                        _options.odbcCatalog = null;
                }
            }
            else
            {
                // With no selection, all three fields are cleared, which makes hasValidData reject
                // the page.
                _options.odbcCatalog = null;
                _options.odbcSchema = null;
                _options.odbcTableName = null;
            }
        }
        
        @Override
        boolean hasValidData()
        {
            boolean ok = false;
            // Only the table name is checked, because a null owner or catalog is allowed. The
            // error uses the dialog's title and sends focus back to the grid.
            if (_options.odbcTableName == null)
            {
                SybOptionPane.showMessageDialog(this, 
                        _bundle.getISQLString("IW_SRC_TABLE_PAGE_SELECT_A_TABLE"),
                        getTitle(), 
                        JOptionPane.ERROR_MESSAGE);
                _tables.requestFocusInWindow();
            }
            else
                ok = true;
            return ok;
        }
        
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Any item event from the catalog combo, select or deselect, rebuilds the list from
            // the current selection.
            refreshTableList();
        }    
        
        /**
         * One table row read from getTables. Only tableName and owner reach the grid; database and
         * type are stored but not displayed.
         */
        class TableInfo
        {
            String database;
            String owner;
            String tableName;
            String type;
            
            TableInfo(String db, String ow, String tab, String typ)
            {
                database = db;
                owner = ow;
                tableName = tab;
                type = typ;
            }
        }
    }

    // Page that lets the user select the source database to import from.
    class DSNPage extends WizardPanel implements
            ItemListener {

        // The panel that displays the actual DSN entry widgets.
        private CardLayout _cardLayout;
        /**
         * Holds one logon panel per plugin, keyed by that source's display name. itemStateChanged
         * shows a card using the same key.
         */
        private JPanel _cardPanel;
        private DBTypeComboBox _dbType;
        /**
         * Tracks the combo selection. It is null only when no plugins exist, in which case
         * hasValidData returns false without connecting.
         */
        private LogonSource _selectedLogonSource;

        // All the plugins available to ISQL
        private ISQLPlugin[] _plugins;

        /**
         * Layout rows: instruction 0, prompt 1, database-type label 2, combo 3, logon card panel
         * 4, and a vertical glue in row 99 that pushes everything up.
         */
        DSNPage() {
            super();

            setName("DSN_PANEL");
            setLayout(new GridBagLayout());

            ExportWizard.InstructionLabel instruction = new ExportWizard.InstructionLabel(
                        _bundle.getISQLString("IW_DSN_PAGE_INSTRUCTION"));

            SybLabel choose = new SybLabel(
                        _bundle.getISQLString("IW_DSN_PAGE_LABEL"));

            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the instruction spans the rest
            // of the row.
            this.add(instruction, new GridBagConstraints(
                        0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

            this.add (choose, new GridBagConstraints(
                        0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 15, 0), 0, 0));
            _cardLayout = new CardLayout();
            _cardPanel = new JPanel(_cardLayout);

            // Get the list of LogonSources.
            _plugins = PluginMgr.getPluginList ();
            // logonSources is kept parallel to _plugins. Index i in the combo therefore maps back
            // to _plugins[i], which hasValidData relies on to choose the class loader.
            LogonSource[] logonSources = new LogonSource[_plugins.length];
            for (int i = 0; i < _plugins.length; i++) {
                logonSources[i] = _plugins[i].getLogonSource();
                JPanel panel = logonSources[i].getPanel (1);
                panel.setBackground (SystemColor.window);  // blend with the page background

                // Add the panel to the card panel. The panel must have a unique
                // name so that it can be found when it is selected in the
                // combo box below.
                _cardPanel.add(panel, logonSources[i].getDisplayName());
            }

            // The combo lists the sources in plugin order, keeping its selected index equal to the
            // plugin index.
            _dbType = new DBTypeComboBox (logonSources);
            _dbType.addItemListener(this);
            // The selected source is also assigned directly here rather than relying on the item
            // listener to record the first selection.
            if (logonSources.length > 0) {
                _dbType.setSelectedIndex(0);
                _selectedLogonSource = logonSources[0];
            }
            else {
                _selectedLogonSource = null;
            }

            SybLabel dbTypeLabel = new SybLabel(_bundle.getISQLString(
                "IW_DSN_PAGE_DATABASE_TYPE_LABEL"));
            dbTypeLabel.setLabelFor(_dbType);

            this.add (dbTypeLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
            this.add(_dbType, new GridBagConstraints(
                        0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 10, 0), 0, 0));

                    // Weights of 1.0 in both directions let the logon card panel absorb any extra
                    // space in the dialog.
                    this.add(_cardPanel, new GridBagConstraints(
                        0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

            this.add (Box.createVerticalGlue(), new GridBagConstraints(
                        0, 99, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        }

        /**
         * Nothing to do, because all content is built in the constructor.
         */
        void initialize() {
        }

        void setInitialFocus() {
            _dbType.requestFocusInWindow();
        }

        /**
         * Removing the listener first stops the combo from keeping a reference back to this page.
         */
        void destroy() {
            _dbType.removeItemListener (this);
            _dbType = null;

            _cardLayout = null;
            _cardPanel = null;

            _plugins = null;
        }

        /**
         * Example: a URL of "JDBC:ODBC:MyDsn" matches the prefix case-insensitively, so
         * _srcConnectionParameters becomes "MyDsn". Any other URL uses the connection string
         * instead.
         */
        void commit() {
            AbstractConnectionInfo connectionInfo = _selectedLogonSource.getConnectionInfo();

            // The source parameters are computed twice: once with the real
            // password and once with the password masked.

            String url = connectionInfo.getURL();
            String url11JdbcOdbcPrefix = "jdbc:odbc:";

            if(url.regionMatches(true, 0, url11JdbcOdbcPrefix, 0,
                  url11JdbcOdbcPrefix.length())) {
                // We have been passed a JDBC connect string.
                // We need to extract the actual DSN part for use
                // elsewhere.
                String subUrl = url.substring(url11JdbcOdbcPrefix.length());
                _srcConnectionParameters = subUrl;
            } else {
                _srcConnectionParameters = connectionInfo.getConnectionString();
            }

            // The original password is kept so it can be restored after the masked copy of the
            // parameters has been built.
            String password = connectionInfo.getPassword();
            boolean hasPassword = password != null && !password.isEmpty();

            // Only a non-null, non-empty password is masked. Otherwise the connection info is left
            // exactly as it was.
            if (hasPassword) {
                connectionInfo.setPassword("***");
            }

            // The URL is read again after masking, so the secure parameters reflect the "***"
            // password.
            url = connectionInfo.getURL();

            if(url.regionMatches(true, 0, url11JdbcOdbcPrefix, 0,
                  url11JdbcOdbcPrefix.length())) {
                // We have been passed a JDBC connect string.
                // We need to extract the actual DSN part for use
                // elsewhere.
                String subUrl = url.substring(url11JdbcOdbcPrefix.length());
                _secureSrcConnectionParameters = subUrl;
            } else {
                // ASE connection info is serialized with the real password.
                if (connectionInfo instanceof ASEConnectionInfo) {
                    // The real password is restored before serializing, so for ASE the secure
                    // parameters contain the actual password.
                    connectionInfo.setPassword(password);
                    String connectionString = connectionInfo.serialize();
                    _secureSrcConnectionParameters = connectionString;
                } else {
                    _secureSrcConnectionParameters = connectionInfo.getConnectionString();
                }
            }

            // Restores the real password so the connection info is left unmasked for later
            // connects. In the ASE branch this repeats the earlier restore harmlessly.
            if (hasPassword) {
                connectionInfo.setPassword(password);
            }
        }

        /**
         * Returns true only if a source connection opens and the user accepts any character-set
         * mismatch. Any earlier connection is closed first, and errors from closing it are
         * ignored.
         */
        boolean hasValidData() {
            if (_srcConnection != null) {
                try {
                    _srcConnection.close();
                } catch (SQLException ex) {
                    // ignored
                }

                _srcConnection = null;
            }

            boolean result = false;

            if (_selectedLogonSource != null) {
                // The selected plugin's class loader is passed to connect, so the source driver is
                // loaded through that plugin. This relies on the combo index matching the _plugins
                // index.
                int privateLogonSourceIndex = _dbType.getSelectedIndex ();
                ClassLoader classLoader = _plugins[privateLogonSourceIndex].getClass().getClassLoader();
                // A null result, for example when the connect fails, leaves result false and
                // _srcConnection null.
                _srcConnection = _selectedLogonSource.connect(null, null, classLoader);

                if (_srcConnection != null) {
                    // If possible, check the character sets in the source and destination
                    // databases to verify that they are the same. This is not currently possible
                    // for databases other than ASA.

                    result = checkDatabaseCharacterSets ();

                    if (result) {
                        // Defaults used if the metadata cannot be read.
                        _srcSQLNeedsSchema = true;
                        _srcSQLNeedsCatalog = false;
                        _srcSQLCatalogSeparator = null;
                        _srcIdentifierQuoteString = "\"";

                        try {
                            DatabaseMetaData metaData =
                                _srcConnection.getMetaData();

                            _srcSQLNeedsSchema =
                                metaData.supportsSchemasInDataManipulation();
                            _srcSQLNeedsCatalog =
                                metaData.supportsCatalogsInDataManipulation();

                            // The separator is fetched only when catalogs are used in data
                            // manipulation, so it stays null otherwise.
                            if(_srcSQLNeedsCatalog) {
                                _srcSQLCatalogSeparator =
                                    metaData.getCatalogSeparator();
                            }

                            _srcIdentifierQuoteString =
                                metaData.getIdentifierQuoteString();

                            // An empty quote string is stored as null, so users of the field test
                            // a single value for "no quoting".
                            if(_srcIdentifierQuoteString != null) {
                                if(_srcIdentifierQuoteString.isEmpty()) {
                                    _srcIdentifierQuoteString = null;
                                }
                            }
                        } catch (SQLException ex) {
                        }

                        // Validation succeeds even if reading metadata threw. Fields assigned
                        // before the exception keep their read values, and the rest keep the
                        // defaults above.
                        result = true;
                    }
                }
            }

            // The source-table page is marked for rebuilding even when validation fails.
            _sourceTablePanel.setInitialized(false);

            return result;
        }

        /**
         * Runs only for format 14 with a chosen source. It reports the successful connect to the
         * logon source and then makes the logon preferences permanent.
         */
        protected void saveMRULists() {
            if ((_options.getFormat() == 14) &&
                            (_selectedLogonSource != null)) {
                _selectedLogonSource.notifyConnectOK();
                com.sybase.asa.logon.Preferences.makePermanent ();
            }
        }

        String getPreviousPageID() {
            return "sourceType";
        }

        String getNextPageID() {
            return "SOURCE_TABLE_PANEL";
        }

        /**
         * Logon dialog callback that captures the source's connection info when OK is pressed.
         * Returning true from handleOK accepts the dialog.
         */
        private class ConnectionClient implements LogonDialogClient {

            private AbstractConnectionInfo _connectionInfo = null;

            public boolean handleOK(JDialog dialog, LogonSource source) {
                _connectionInfo = source.getConnectionInfo();
                return true;
            }

            AbstractConnectionInfo getConnectionInfo() {
                return _connectionInfo;
            }
        }

        /**
         * Only SELECTED events are handled, so the DESELECTED event for the previous item does not
         * switch cards. The card is found by the same display name used when it was added.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() == _dbType &&
                    e.getStateChange() == ItemEvent.SELECTED) {
                LogonSource source = (LogonSource) _dbType.getSelectedItem();
                _cardLayout.show(_cardPanel, source.getDisplayName());
                _selectedLogonSource = source;
            }
        }

        /**
         * Returns true unless the user declines to continue after a mismatch warning. The check
         * runs only for destination database types 0 and 2 and a source whose product name is "SQL
         * Anywhere"; every other case returns true.
         */
        private boolean checkDatabaseCharacterSets () {
            boolean result = true;

            DatabaseMetaData metaData;
            Statement outStmt = null;
            Statement inStmt = null;
            String query = "select db_property('charset')";
            String inCS = null;
            String outCS = null;

            if (_connection.getDatabaseType() == ISQLConnection.DB_ASA   ||
                _connection.getDatabaseType() == ISQLConnection.DB_IQ) {

                try {
					metaData = _srcConnection.getMetaData();
					String database = metaData.getDatabaseProductName();
					// The product name is compared case-insensitively. A null name skips the check
					// and leaves the result true.
					if (database != null && database.equalsIgnoreCase("SQL Anywhere")) {
	                    outStmt = _srcConnection.createStatement();
	                    // The same db_property('charset') query runs on both connections. The
	                    // source value goes into inCS and the destination value into outCS.
	                    ResultSet rs = outStmt.executeQuery(query);

	                    if (rs.next()) {
	                        inCS = rs.getString(1);
	                    }

	                    inStmt = _connection.getJDBCConnection().createStatement();
	                    rs = inStmt.executeQuery(query);

	                    if (rs.next()) {
	                        outCS = rs.getString(1);
	                    }

	                    // A prompt appears only when both values are non-empty, they differ, and
	                    // the destination is not UTF-8. For example, cp850 versus windows-1252
	                    // prompts, while cp850 versus UTF-8 does not.
	                    if (inCS != null  &&
	                        !inCS.isEmpty()  &&
	                        outCS != null  &&
	                        !outCS.isEmpty()  &&
	                        !inCS.equals(outCS)  &&
	                        !outCS.equals("UTF-8")) {

	                        String message = ISQLResource.getFormattedString(
	                            GeneralResources.getName(),
	                            "IW_CHARSET_MISMATCH",
	                            inCS,
	                            outCS);

	                        // Any answer other than Yes, including closing the dialog, makes the
	                        // method return false and blocks the page change.
	                        if (SybOptionPane.showConfirmDialog(
	                                    this,
	                                    message,
	                                    _bundle.getISQLString("Import Wizard"),
	                                    JOptionPane.YES_NO_OPTION,
	                                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
	                            result = false;
	                        }
	                    }
					}

                } catch (SQLException ex) {
                    // ignored
                } finally {
                    // Statements are closed in finally even after an SQLException. An SQLException
                    // leaves result true, so the import continues without a character-set check.
                    if (outStmt != null) {
                        try {
                            outStmt.close();
                            outStmt = null;
                        } catch (SQLException ex1) {
                            // ignored
                        }
                    }

                    if (inStmt != null) {
                        try {
                            inStmt.close();
                            inStmt = null;
                        } catch (SQLException ex1) {
                            // ignored
                        }
                    }

                }

            }

            return result;
        }
    }

    /**
     * The renderer is created lazily on first construction and then shared by every combo, since
     * it is stored in a static field.
     */
    static class DBTypeComboBox extends SybComboBox<LogonSource> {

        static DBTypeRenderer _renderer = null;

        DBTypeComboBox (LogonSource[] items) {
           super(items);
           setEditable(false);
           if (_renderer == null)
               _renderer = new DBTypeRenderer();
            setRenderer(_renderer);
        }
    }

    /**
     * Shows each logon source by its display name and icon. The cast assumes every list value is a
     * LogonSource.
     */
    static class DBTypeRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList lst, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent (lst, value, index, isSelected, cellHasFocus);
            LogonSource logonSource = (LogonSource) value;
            setText(logonSource.getDisplayName());
            setIcon(logonSource.getIcon());
            return this;
        }
    }

    /**
     * Destination-table page. The user either picks an existing table from a database-filtered
     * list, or enters the database, owner and name for a new table.
     */
    class TableNamePanel extends WizardPanel implements ItemListener {

        private SybRadioButton _useExistingTable;
        private SybRadioButton _createTable;
        private JPanel _createTablePanel;
        private JTable _tables;
        private KeySelectionHelper _ksh;
        private SybComboBox<String> _owner;
        private SybLabel _ownerLabel;
        private JTextField _tableName;
        private Object _enablingCookie = null;

        private JPanel _existingTableDatabasesPanel = null;
        private SybComboBox<String> _existingTableDatabases = null;
        private SybLabel _existingTableDatabasesLabel = null;
        private SybComboBox<String> _newTableDatabases = null;
        private SybLabel _newTableDatabasesLabel = null;
        private ArrayList<String> _databases = null;

        TableNamePanel() {
            super();

            setName("tableName");
            setLayout(new GridBagLayout());

            this.add(new ExportWizard.InstructionLabel(
                        _bundle.getISQLString("IW_TABLE_NAME_PANEL_INSTRUCTION")),
                    new GridBagConstraints(
                        0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 10, 0), 0, 0));

            _useExistingTable =
                new SybRadioButton(_bundle.getISQLString("IW_TABLE_NAME_PANEL_EXISTING_TABLE"));
            _useExistingTable.setOpaque(false);

            _createTable =
                new SybRadioButton(_bundle.getISQLString("IW_TABLE_NAME_PANEL_NEW_TABLE"));
            _createTable.setOpaque(false);

            ButtonGroup group = new ButtonGroup();
            group.add(_useExistingTable);
            group.add(_createTable);

            // Single-row selection with fixed column order, so a selection always identifies
            // exactly one table.
            _tables = new JTable();
            _tables.setDefaultRenderer(Object.class, FontHelper.getTableCellRenderer());

            _ksh = new KeySelectionHelper(_tables);

            _tables.getTableHeader().setReorderingAllowed(false);
            _tables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            final JScrollPane tableScroll = new JScrollPane(_tables);

            // The <CR> key advances to the next wizard page, or imports
            // when there is no next page.

            _tables.registerKeyboardAction(new ActionListener() {
                    // Registered WHEN_FOCUSED, so Enter acts only while the table has focus. A
                    // null next page id triggers the import; otherwise the wizard moves to the
                    // next page.
                    public void actionPerformed(ActionEvent event) {
                        if (getNextPageID() == null) {
                            InputStatementWizard.this.handleImport();
                        } else {
                            InputStatementWizard.this.handleNext();
                        }
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_FOCUSED);

            // The scroll pane asks for 200 by 175 pixels. Its row has a weight of 1.0 both ways,
            // so it grows with the dialog.
            tableScroll.setPreferredSize(new Dimension(200, 175));

            _existingTableDatabasesLabel =
                new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_DATABASE"));

            _existingTableDatabases = new SybComboBox<>();
            // Only the existing-table database combo reports changes to this page. The new-table
            // database combo has no listener.
            _existingTableDatabases.addItemListener(this);
            _existingTableDatabasesLabel.setLabelFor(_existingTableDatabases);

            _existingTableDatabasesPanel = new JPanel(new GridBagLayout());
            _existingTableDatabasesPanel.setOpaque(false);
            _existingTableDatabasesPanel.add(
                    _existingTableDatabasesLabel, new GridBagConstraints(
                    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

            _existingTableDatabasesPanel.add(
                _existingTableDatabases, new GridBagConstraints(
                    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            _createTablePanel = new JPanel(new GridBagLayout());
            _createTablePanel.setOpaque(false);

            _newTableDatabasesLabel =
                new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_DATABASE"));

            _newTableDatabases = new SybComboBox<>();
            _newTableDatabasesLabel.setLabelFor(_newTableDatabases);

            _createTablePanel.add(
                    _newTableDatabasesLabel, new GridBagConstraints(
                        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

            _createTablePanel.add(
                    _newTableDatabases, new GridBagConstraints(
                        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

            _ownerLabel = new SybLabel (_bundle.getISQLString("IW_TABLE_NAME_PANEL_OWNER_LABEL"));

            _owner = new SybComboBox<>();
            new FontHelper(_owner);

            _ownerLabel.setLabelFor (_owner);

            _createTablePanel.add(_ownerLabel, new GridBagConstraints(
                        0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

            _createTablePanel.add(_owner, new GridBagConstraints(
                        1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            SybLabel tableNameLabel = new SybLabel(_bundle.getISQLString(
                        "IW_TABLE_NAME_PANEL_TABLE_NAME_LABEL"));

            _tableName = new JTextField(20);
            new FontHelper(_tableName);

            tableNameLabel.setLabelFor (_tableName);

            _createTablePanel.add(tableNameLabel, new GridBagConstraints(
                        2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));

            _createTablePanel.add(_tableName, new GridBagConstraints(
                        3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Rows: instruction 0, existing-table option 2, its database chooser 3, table list 4,
            // new-table option 5, new-table fields 6. The 20-pixel left insets indent each
            // option's controls under its radio button.
            this.add(_useExistingTable, new GridBagConstraints(
                        0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            this.add(_existingTableDatabasesPanel, new GridBagConstraints(
                        0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 0), 0, 0));

            this.add(tableScroll, new GridBagConstraints(
                        0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));

            this.add(_createTable, new GridBagConstraints(
                        0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

            this.add(_createTablePanel, new GridBagConstraints(
                        0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

            // React when the user clicks one of these radio buttons.
            _useExistingTable.addItemListener(this);
            _createTable.addItemListener(this);

            // Listeners are registered before this call, so the page's item handler receives the
            // initial selection of the existing-table option.
            _useExistingTable.setSelected(true);

        }

        /**
         * Item listeners are removed before the widgets are released, and the key selection helper
         * gets its own destroy call before being dropped.
         */
        void destroy() {
            _useExistingTable.removeItemListener (this);
            _useExistingTable = null;

            _existingTableDatabases.removeItemListener(this);
            _existingTableDatabases = null;
            _existingTableDatabasesLabel = null;
            _existingTableDatabasesPanel = null;

            _newTableDatabases = null;
            _newTableDatabasesLabel = null;

            _createTable.removeItemListener (this);
            _createTable = null;
            _createTablePanel = null;
            _tables = null;
            _ksh.destroy();
            _ksh = null;
            _owner = null;
            _ownerLabel = null;
            _tableName = null;
        }

		/**
		 * Both database combos are filled and preselected before the two refresh calls, because
		 * those calls read the selected database whenever the combo is visible.
		 */
		void initialize() {

			_databases = _connection.getDatabaseNames();
			// With no database names the combos are hidden, so both refresh methods work with a
			// null database.
			if (_databases.size() > 0) {
				final Vector<String> vector = new Vector<String>(_databases);
				_newTableDatabases.setModel(new DefaultComboBoxModel<String>(vector));
				_existingTableDatabases.setModel(new DefaultComboBoxModel<String>(vector));
				_newTableDatabasesLabel.setVisible(true);
				_newTableDatabases.setVisible(true);
				_existingTableDatabasesPanel.setVisible(true);
				// The current catalog is preselected only if sanitizing leaves a non-empty string;
				// otherwise each combo keeps its default first entry.
				final String sanitizeString = ExportWizard.sanitizeString(_connection
						.getCatalog());
				if (sanitizeString != null && !sanitizeString.isEmpty()) {
					_newTableDatabases.setSelectedItem((Object) sanitizeString);
					_existingTableDatabases.setSelectedItem((Object) sanitizeString);
				}
			} else {
				_newTableDatabasesLabel.setVisible(false);
				_newTableDatabases.setVisible(false);
				_existingTableDatabasesPanel.setVisible(false);
				final Object s = null;
			}

			refreshExistingTableList();

			if (((ISQLConnectionImpl) _connection).supportsSchemas()) {
				refreshSchemaList();
				_owner.setVisible(true);
				_ownerLabel.setVisible(true);
			} else {
				_owner.setVisible(false);
				_ownerLabel.setVisible(false);
			}

			// By default, we'll create a new table
			_createTable.setSelected(true);

			// Note: the text format and/or the name of the input file determines
			// what default table name (if any) gets used.

			String text;
			// Format 14 takes the default name from odbcTableName; every other format strips the
			// last extension from the input file name, e.g. "orders.backup.csv" gives
			// "orders.backup" and "orders" stays "orders".
			if (_options.getFormat() == 14) {
				text = _options.odbcTableName;

			} else {
				text = new File(_options.getFileName()).getName();

				final int lastIndex = text.lastIndexOf('.');
				if (lastIndex != -1) {
					text = text.substring(0, lastIndex);
				}
			}

			_tableName.setText(text);
			// refreshSchemaList puts the user ID at the front of the owner list when it is
			// missing, so this selection lands on a real entry when schemas are supported.
			_owner.setSelectedItem(_connection.getUserID());
		}

		private void refreshSchemaList() {

			ResultSet resultSet = null;
			final Vector<String> vector = new Vector<String>();
			// Schemas are filtered by the new-table database only when that combo is visible;
			// otherwise the filter value is null.
			String trim = _newTableDatabases.isVisible() ? _newTableDatabases
					.getSelectedItem().toString() : null;
			try {

				final int databaseType = _connection.getDatabaseType();
				resultSet = _connection.getJDBCConnection().getMetaData().getSchemas();

				while (resultSet.next()) {
					String catalog = null;
					try {
						catalog = resultSet.getString(2);
						// A row is kept only if its catalog and the filter are both null or are
						// equal, e.g. filter "db1" drops catalog "db2" and also a null catalog. If
						// reading the catalog throws, the row is kept.
						if (((catalog == null) ^ (trim == null))
								|| (catalog != null && !catalog.equals(trim))) {
							continue;
						}
					} catch (SQLException ex) {
						// Catalog (database name) may not be supported, so ignore this.

					}
					final String string = resultSet.getString(1);
					// Skip system schemas for database types 0 and 2
					if ((databaseType != ISQLConnection.DB_ASA && databaseType != ISQLConnection.DB_IQ)
							|| (!string.equalsIgnoreCase("sys")
									&& !string.regionMatches(true, 0, "sys_", 0, 4))) {
						vector.add(string);
					}
				}
			} catch (SQLException ex2) {
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException ex3) {
					}
				}
			}

			// Even if there are no other schemas in the database, the user will
			// still own their own tables. So add their user name / schema name to
			// the combox list (if it isn't there already)

			final String userID = _connection.getUserID();
			if (userID != null && !userID.isEmpty() && !vector.contains(userID)) {
				vector.insertElementAt(userID, 0);
			}

			_owner.setModel(new DefaultComboBoxModel<String>(vector));
		}

		private void refreshExistingTableList() {

			String str = null;

			if (_existingTableDatabases.isVisible()) {
				final Object selectedItem = _existingTableDatabases.getSelectedItem();
				if (selectedItem != null) {
					str = selectedItem.toString();
				}
			}

			final ArrayList<String> list = new ArrayList<String>();
			final ArrayList<String> list2 = new ArrayList<String>();
			// list2 receives table names and list receives owners, paired by index; the loop below
			// reads list at every index of list2.
			_connection.listTables(str, null, null, 1, list, list2);
			final int size = list2.size();
			final Object[][] array = new Object[size][2];
			for (int i = 0; i < size; ++i) {
				array[i][0] = list2.get(i);
				array[i][1] = list.get(i);
			}

			final Object[] array2 = new Object[2];
			array2[0] = _bundle.getISQLString("IW_TABLE_NAME_PANEL_TABLE_NAME_COLUMN");
			array2[1] = _bundle.getISQLString("IW_TABLE_NAME_PANEL_OWNER_COLUMN");

			// Read-only so the grid serves only for selection.
			_tables.setModel(new ReadOnlyTableModel(array, array2));

			// Sort the table names model
			final TableRowSorter rowSorter = new TableRowSorter(_tables.getModel());
			final ArrayList sortKeys = new ArrayList();
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			rowSorter.setSortKeys(sortKeys);
			_tables.setRowSorter(rowSorter);

			final String tableName = _options.getTableName();
			if (tableName != null && tableName.length() != 0) {
				for (int j = 0; j < size; ++j) {
					// Matches on table name only, so the first row with that name is taken
					// whatever its owner. j is a model index and must be converted, because the
					// sorter reorders the view.
					if (array[j][0].equals(tableName)) {
						final int index = _tables.convertRowIndexToView(j);
						_tables.setRowSelectionInterval(index, index);
						final Rectangle cellRect = _tables.getCellRect(index, 0, true);
						_tables.scrollRectToVisible(cellRect);
						break;
					}
				}
			}
			// Falls back to the first row in sorted order, so some table is always selected when
			// the list is non-empty.
			if (_tables.getSelectedRow() == -1 && _tables.getRowCount() > 0) {
				_tables.setRowSelectionInterval(0, 0);
			}
		}

		void setInitialFocus() {
			if (_createTable.isSelected()) {
				_tableName.requestFocusInWindow();
			} else {
				_tables.requestFocusInWindow();
			}
			// Keeps control enabling in step with whichever radio button is now selected.
			enableControls();
		}

		void commit() {

			// Set when the mode flips or when table name, owner or catalog differ from the stored
			// options; it decides whether the dependent state below is rebuilt.
			boolean changed = false;
			final boolean selected = _createTable.isSelected();
			if (selected != _isCreatingNewTable) {
				changed = true;
				_isCreatingNewTable = selected;
			}

			String owner = null;
			String tableName = null;
			String catalog = null;

			if (_isCreatingNewTable) {

				// Get owner and database values.
				Object selectedItem = _newTableDatabases.getSelectedItem();
				if (selectedItem != null) {
					catalog = selectedItem.toString();
				}
				selectedItem = _owner.getSelectedItem();
				if (selectedItem != null) {
					owner = selectedItem.toString();
					// An empty owner becomes null, so choosing an empty entry compares equal to
					// having no owner stored.
					if (owner.isEmpty()) {
						owner = null;
					}
				}
				tableName = _tableName.getText().trim();

			} else {
				// Get owner and database values.
				Object selectedItem = _existingTableDatabases.getSelectedItem();
				if (selectedItem != null) {
					catalog = selectedItem.toString();
				}

				// getValueAt takes view coordinates, so the selected view row reads the right
				// cells under sorting.
				int selectedRow = _tables.getSelectedRow();
				if (selectedRow != -1) {
					Object value = _tables.getValueAt(selectedRow, 1);
					if (value != null) {
						owner = value.toString();
					} else {
						owner = null;
					}
					tableName = _tables.getValueAt(selectedRow, 0).toString();
				} else {
					// With no row selected all three values become null, which hasValidData then
					// reports as a missing selection.
					catalog = (owner = (tableName = null));
				}
			}

			// Null-aware comparisons: a value counts as changed when exactly one side is null or
			// when both are set and differ.
			if ((tableName == null && _options.getTableName() != null)
					|| (tableName != null && _options.getTableName() == null)
					|| (tableName != null && !tableName.equals(_options.getTableName()))
					|| (owner != null && (_options.getOwner() == null))
					|| (owner == null && (_options.getOwner() != null))
					|| (owner != null && !owner.equals(_options.getOwner()))
					|| (catalog != null && (_options.getCatalog() == null))
					|| (catalog == null && (_options.getCatalog() != null))
					|| (catalog != null && !catalog.equals(_options.getCatalog()))) {
				changed = true;
			}

			if (changed) {
				// if we are creating a table, clear the table metadata
				if (_isCreatingNewTable) {
					_existingTableMetaData = null;
				} else {
					_existingTableMetaData = _connection.getTableInfo(catalog, owner, tableName);
				}

				_options.setOwnerAndTableName(catalog, owner, tableName);

				// Both dependent pages depend on the target table, so they must initialize again
				// the next time they are shown.
				_columnDetailsPanel.setInitialized(false);

				_asciiPanel.setInitialized(false);
			}
		}

		/**
		 * Checks in order: name present, no clash with an existing table, owner known, and owner
		 * supplied when a database is set and schemas are supported. Existing-table mode checks
		 * only that a table was chosen.
		 */
		boolean hasValidData() {
			final String catalog = _options.getCatalog();
			final String tableName = _options.getTableName();
			final String owner = _options.getOwner();
			if (_isCreatingNewTable) {
				if (tableName == null || tableName.length() == 0) {
					// You do not have a table selected.
					SybOptionPane
							.showMessageDialog(
									this,
									_bundle
											.getISQLString("IW_TABLE_NAME_PANEL_MISSING_TABLE_NAME"),
									getTitle(), JOptionPane.ERROR_MESSAGE);
					_tableName.requestFocusInWindow();
					return false;
				}
				if (tableName != null && _connection.tableExists(catalog, owner, tableName)) {
					SybOptionPane.showMessageDialog(this, _bundle.getFormattedString(
							"IW_TABLE_NAME_PANEL_DUPLICATE_TABLE_NAME", tableName), getTitle(),
							JOptionPane.ERROR_MESSAGE);
					_tableName.requestFocusInWindow();
					return false;
				}
				if (owner != null && owner.length() > 0) {
					// The check runs from the constructor, so ok is read right after construction.
					final OwnerNameChecker ownerNameChecker = new OwnerNameChecker(owner);
					if (!ownerNameChecker.ok) {
						SybOptionPane.showMessageDialog(this, _bundle.getFormattedString(
								"IW_TABLE_NAME_PANEL_UNKNOWN_OWNER", owner), getTitle(),
								JOptionPane.ERROR_MESSAGE);
						_owner.requestFocusInWindow();
						return false;
					}
				}

				if (catalog != null && !catalog.isEmpty()
						&& (owner == null || owner.isEmpty())
						&& ((ISQLConnectionImpl) _connection).supportsSchemas()) {
					SybOptionPane.showMessageDialog(this, _bundle.getFormattedString(
							"IW_TABLE_NAME_PANEL_NEEDS_OWNER", owner), getTitle(),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else if (tableName == null || tableName.length() == 0) {
				SybOptionPane.showMessageDialog(this, _bundle
						.getISQLString("IW_TABLE_NAME_PANEL_SELECT_A_TABLE"), getTitle(),
						JOptionPane.ERROR_MESSAGE);
				_tables.requestFocusInWindow();
				return false;
			}
			return true;
		}

		String getPreviousPageID() {
			if (_options.getFormat() == 14) {
				return "SOURCE_TABLE_PANEL";
			}
			return "textFormat";
		}

		/**
		 * Only formats 1 and 2 have a following page; any other format returns null.
		 */
		String getNextPageID() {
			final int format = _options.getFormat();
			if (format == 1) {
				return "asciiOptions";
			}
			if (format == 2) {
				return "colWidthOptions";
			}
			return null;
		}

		// ItemListener
		public void itemStateChanged(final ItemEvent itemEvent) {
			final Object source = itemEvent.getSource();
			if (source == _existingTableDatabases) {
				refreshExistingTableList();
			} else if (source == _newTableDatabases) {
				refreshSchemaList();
			} else if (source == _useExistingTable || source == _createTable) {
				enableControls();
			}
		}

		private void enableControls() {
			// Existing-table controls follow the radio directly. The create-table panel is
			// disabled at most once, and re-enabled only with the saved token.
			final boolean selected = _useExistingTable.isSelected();
			_existingTableDatabasesLabel.setEnabled(selected);
			_existingTableDatabases.setEnabled(selected);
			_tables.setEnabled(selected);
			if (selected) {
				if (_enablingCookie == null) {
					_enablingCookie = DialogUtils.disableControls(_createTablePanel);
				}
			} else if (_enablingCookie != null) {
				DialogUtils.enableControls(_enablingCookie);
				_enablingCookie = null;
			}
		}

		/**
		 * ok starts true and run clears it only when a lookup finds no match.
		 */
		class OwnerNameChecker implements Runnable {
			boolean ok;
			private String _ownerName;

			OwnerNameChecker(final String ownerName) {
				_ownerName = ownerName;
				ok = true;

				try {
					// Runtime exceptions are rethrown to the caller; checked exceptions are
					// swallowed, leaving ok as run left it.
					_connection.executeOnWorkerThread(this, true);
				} catch (Exception ex) {
					if (ex instanceof RuntimeException) {
						throw (RuntimeException) ex;
					}
				}
			}

			public void run() {
				final ISQLPlugin plugin = ((ISQLConnectionImpl) _connection).getPlugin();
				final String pluginID = plugin.getPluginID();
				// The "SQLAnywhere" plugin is checked against its system user tables; every other
				// plugin goes through JDBC schema metadata.
				if (pluginID != null && pluginID.equals("SQLAnywhere")) {
					validateWithSASystemTables(plugin);
				} else {
					validateWithJDBCMetaData();
				}
			}

			private void validateWithSASystemTables(final ISQLPlugin isqlPlugin) {
				String query = null;
				// Major version 10 and above query sys.sysuser by user_name; older versions query
				// sys.sysuserlist by name.
				if (isqlPlugin.getDatabaseVersion(_connection)[0] >= 10) {
					query = "select count(*) from sys.sysuser where user_name=?";
				} else {
					query = "select count(*) from sys.sysuserlist where name=?";
				}
				if (query != null) {
					PreparedStatement jdbcStatement = null;
					ResultSet executeQuery = null;
					try {
						jdbcStatement = _connection.getJDBCConnection().prepareStatement(query);
						jdbcStatement.setString(1, _ownerName);
						executeQuery = jdbcStatement.executeQuery();
						// ok becomes whether the count is nonzero. If no row comes back or the
						// query fails, ok stays true.
						if (executeQuery.next()) {
							ok = (executeQuery.getInt(1) != 0);
						}
					} catch (SQLException ex) {
					} finally {
						if (executeQuery != null) {
							try {
								executeQuery.close();
							} catch (SQLException ex2) {
							}
						}
						if (jdbcStatement != null) {
							try {
								jdbcStatement.close();
							} catch (SQLException ex3) {
							}
						}
					}
				} else {
					validateWithJDBCMetaData();
				}
			}

			private void validateWithJDBCMetaData() {
				ResultSet schemas = null;
				try {
					schemas = _connection.getJDBCConnection().getMetaData().getSchemas();
					// ok is cleared only after getSchemas succeeds, so a failure there leaves the
					// owner accepted. Matching ignores case and skips null or empty schema names.
					ok = false;
					while (schemas.next()) {
						final String string = schemas.getString(1);
						if (string != null && string.length() > 0
								&& string.equalsIgnoreCase(_ownerName)) {
							ok = true;
							break;
						}
					}
				} catch (SQLException ex) {
				} finally {
					if (schemas != null) {
						try {
							schemas.close();
						} catch (SQLException ex2) {
						}
					}
				}
			}
		}
    }

   class AsciiPanel extends WizardPanel implements ActionListener, ItemListener, DocumentListener
   {
       private SybRadioButton _comma;
       private SybRadioButton _semicolon;
       private SybRadioButton _tab;
       private SybRadioButton _otherDelimiter;
       private JTextField _delimiter;
       private SybCheckBox _stripTrailingBlanks;
       private SybCheckBox _enableEscapes;
       private JTextField _escapeCharacter;
       private JComboBox _encoding;
       private SybCheckBox _useSkipLineCount;
       private NumericTextField _skipLineCount;
       private SybLabel _skipLineCountLabel;
       private SybCheckBox _firstLineHasColumnNames;
       private PreviewTable _preview;

       AsciiPanel()
       {
         super();
         
         setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         
         add(new ExportWizard.InstructionLabel(_bundle
                 .getISQLString("The following options control the way the ASCII file is read.")));
         
         add(Box.createVerticalStrut(10));
         add(new SybLabel(_bundle
                 .getISQLString("Change the options to suit your file.")));
         
         add(Box.createRigidArea(new Dimension(0,10)));
         
         /* delimiters panel */
         JPanel delimiterPanel = new JPanel();
         delimiterPanel.setOpaque(false);
         delimiterPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(_bundle
                 .getISQLString("Field delimiter")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
         delimiterPanel.setLayout(new BoxLayout(delimiterPanel, BoxLayout.Y_AXIS));

         _comma = new SybRadioButton(_bundle.getISQLString("Comma ( , )"));
         _comma.setOpaque(false);
         _semicolon = new SybRadioButton(_bundle.getISQLString("Semicolon ( ; )"));
         _semicolon.setOpaque(false);
         _tab = new SybRadioButton(_bundle.getISQLString("Tab"));
         _tab.setOpaque(false);
         _otherDelimiter = new SybRadioButton(_bundle.getISQLString("Other"));
         _otherDelimiter.setOpaque(false);
         _delimiter = new JTextField(1);
         Dimension size = _delimiter.getPreferredSize();
         // A huge maximum width lets BoxLayout stretch the field sideways while its preferred
         // height stays fixed.
         size.width = Short.MAX_VALUE;
         _delimiter.setMaximumSize(size);
         // The group makes the four delimiter buttons mutually exclusive, so at most one is
         // selected and commit can test them in order.
         ButtonGroup buttonGroup = new ButtonGroup();
         buttonGroup.add(_comma);
         buttonGroup.add(_semicolon);
         buttonGroup.add(_tab);
         buttonGroup.add(_otherDelimiter);

         JPanel otherDelimiterPanel = new JPanel();
         otherDelimiterPanel.setOpaque(false);
         otherDelimiterPanel.setLayout(new BoxLayout(otherDelimiterPanel, BoxLayout.X_AXIS));
         otherDelimiterPanel.add(_otherDelimiter);
         otherDelimiterPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         otherDelimiterPanel.add(_delimiter);
         otherDelimiterPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

         delimiterPanel.add(_comma);
         delimiterPanel.add(_semicolon);
         delimiterPanel.add(_tab);
         delimiterPanel.add(otherDelimiterPanel);

         /* options panel */
         JPanel otherOptionsPanel = new JPanel();
         otherOptionsPanel.setOpaque(false);
         otherOptionsPanel.setLayout(new BoxLayout(otherOptionsPanel, BoxLayout.Y_AXIS));
         otherOptionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(_bundle
                 .getISQLString("Other options")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));


         
         _stripTrailingBlanks = new SybCheckBox(_bundle.getISQLString("Strip trailing blanks"));
         _stripTrailingBlanks.setOpaque(false);
         otherOptionsPanel.add(_stripTrailingBlanks);

         _enableEscapes = new SybCheckBox(_bundle.getISQLString("IWEnableEscapes"));
         _enableEscapes.setOpaque(false);
         otherOptionsPanel.add(_enableEscapes);
         
         _escapeCharacter = new JTextField(3);
         size = _escapeCharacter.getPreferredSize();
         // Capping the escape field at its preferred size stops BoxLayout from stretching it.
         _escapeCharacter.setMaximumSize(size);

         SybLabel escapeLabel = new SybLabel(_bundle
                 .getISQLString("Escape character:"));
         escapeLabel.setLabelFor(_escapeCharacter);
         
         JPanel escapePanel = new JPanel();
         escapePanel.setOpaque(false);
         escapePanel.setLayout(new BoxLayout(escapePanel, BoxLayout.X_AXIS));
         escapePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

         escapePanel.add(Box.createHorizontalStrut(20));
         escapePanel.add(escapeLabel);
         escapePanel.add(Box.createRigidArea(new Dimension(5, 0)));
         escapePanel.add(_escapeCharacter);
         escapePanel.setMaximumSize(escapePanel.getPreferredSize());
         otherOptionsPanel.add(escapePanel);
         
         _firstLineHasColumnNames = new SybCheckBox(_bundle.getISQLString("IW_FIRST_LINE_HAS_COLUMN_NAMES"));
         _firstLineHasColumnNames.setOpaque(false);
         otherOptionsPanel.add(_firstLineHasColumnNames);

         _useSkipLineCount = new SybCheckBox(_bundle.getISQLString("IW_SKIP_LINES"));
         _useSkipLineCount.setOpaque(false);

         _skipLineCount = new NumericTextField(5);
         // The count defaults to 1 but stays disabled until the skip-lines box is ticked, which
         // actionPerformed handles.
         _skipLineCount.setIntValue(1);
         _skipLineCount.setEnabled(false);
         _skipLineCount.setMaximumSize(_skipLineCount.getPreferredSize());

         _skipLineCountLabel = new SybLabel(_bundle.getISQLString("IW_SKIP_LINE_COUNT"));
         _skipLineCountLabel.setLabelFor(_skipLineCount);
         _skipLineCountLabel.setEnabled(false);

         JPanel skipLinesPanel = new JPanel();
         skipLinesPanel.setLayout(new BoxLayout(skipLinesPanel, BoxLayout.X_AXIS));
         skipLinesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         skipLinesPanel.setOpaque(false);
         skipLinesPanel.add(Box.createHorizontalStrut(20));
         skipLinesPanel.add(_skipLineCountLabel);
         skipLinesPanel.add(Box.createRigidArea(new Dimension(5, 0)));
         skipLinesPanel.add(_skipLineCount);
         skipLinesPanel.setMaximumSize(skipLinesPanel.getPreferredSize());
         
         otherOptionsPanel.add(_useSkipLineCount);
         otherOptionsPanel.add(skipLinesPanel);
         
         SybLabel encodingLabel = new SybLabel(_bundle.getISQLString("IWEncoding"));
         // Entry 0 of this list is treated by commit as "use the system encoding".
         _encoding = new JComboBox(InputOutputOptions.getEncodingListForDisplay());
         encodingLabel.setLabelFor(_encoding);
         size = _encoding.getPreferredSize();
         size.width = Short.MAX_VALUE;
         _encoding.setMaximumSize(size);

         JPanel encodingPanel = new JPanel();
         encodingPanel.setOpaque(false);
         encodingPanel.setLayout(new BoxLayout(encodingPanel, BoxLayout.X_AXIS));
         encodingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         encodingPanel.add(encodingLabel);
         encodingPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         encodingPanel.add(_encoding);

         otherOptionsPanel.add(Box.createVerticalStrut(5));
         otherOptionsPanel.add(encodingPanel);
         otherOptionsPanel.add(Box.createVerticalGlue());

         //wrap up
         JPanel delimiterAndOptionsPanel = new JPanel(new GridLayout(1,2));
         delimiterAndOptionsPanel.setOpaque(false);
         delimiterAndOptionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         delimiterAndOptionsPanel.add(delimiterPanel);
         delimiterAndOptionsPanel.add(otherOptionsPanel);
         
         // Only the width is unbounded, so the grid of two bordered panels widens with the dialog
         // but keeps its preferred height.
         Dimension d = delimiterAndOptionsPanel.getPreferredSize();
         d.width = Integer.MAX_VALUE;
         delimiterAndOptionsPanel.setMaximumSize(d);
         
         add(delimiterAndOptionsPanel);

         // Listeners are attached only after every control exists, because the handlers read
         // several controls at once.
         _comma.addItemListener(this);
         _semicolon.addItemListener(this);
         _tab.addItemListener(this);
         _otherDelimiter.addItemListener(this);
         // Every edit in the Other field fires a document event that commits and refreshes the
         // preview on each keystroke.
         _delimiter.getDocument().addDocumentListener(this);
         _stripTrailingBlanks.addActionListener(this);
         _enableEscapes.addItemListener(this);
         _encoding.addActionListener(this);
         _useSkipLineCount.addActionListener(this);
         // Edits to the skip count share the document handler used for the delimiter field, so
         // they also commit and refresh at once.
         _skipLineCount.getDocument().addDocumentListener(this);
         _firstLineHasColumnNames.addActionListener(this);
         
         add(Box.createRigidArea(new Dimension(0,20)));
         
         JPanel previewPanel = new JPanel();
         previewPanel.setOpaque(false);
         previewPanel.setLayout(new BoxLayout(previewPanel, BoxLayout.X_AXIS));
         previewPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         previewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(_bundle
                 .getISQLString("Preview")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
         
		 _preview = new PreviewTable(_connection);
		 _preview.setFocusable(false);

         // The preview never scrolls vertically but always shows a horizontal bar, so wide files
         // can be scrolled sideways.
         JScrollPane pane = new JScrollPane(_preview,
                 ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

         setPreviewTableSize(_preview, pane);

         previewPanel.add(pane);
         add(previewPanel);
         add(Box.createVerticalGlue());
         
         setName("asciiOptions");
       }

         /**
          * Removes each listener attached in the constructor and then drops the control
          * references; any later call to initialize, commit or refresh would hit null fields, so
          * this must be the last call made on the panel.
          */
         void destroy()
         {
           _comma.removeItemListener(this);
           _semicolon.removeItemListener(this);
           _tab.removeItemListener(this);
           _otherDelimiter.removeItemListener(this);
           _delimiter.getDocument().removeDocumentListener(this);
           _stripTrailingBlanks.removeActionListener(this);
           _enableEscapes.removeItemListener(this);
           _encoding.removeActionListener(this);
           _useSkipLineCount.removeActionListener(this);
           _skipLineCount.getDocument().removeDocumentListener(this);
           _firstLineHasColumnNames.removeActionListener(this);
           _comma = null;
           _semicolon = null;
           _tab = null;
           _otherDelimiter = null;
           _delimiter = null;
           _stripTrailingBlanks = null;
           _enableEscapes = null;
           _escapeCharacter = null;
           _encoding = null;
           _preview = null;
           _skipLineCount = null;
           _useSkipLineCount = null;
           _skipLineCountLabel = null;
           _firstLineHasColumnNames = null;
         }
        
       
        /**
         * Sets defaults, detects the encoding, and selects the delimiter from preferences, then
         * commits and refreshes so _options and the preview match the controls before the user
         * changes anything.
         */
        public void initialize()
       {
         // Selecting the escapes box fires itemStateChanged, which enables the escape-character
         // field.
         _enableEscapes.setSelected(true);
         _escapeCharacter.setText(Preferences.getStringOption(_connection, "ISQL_escape_character"));
         _stripTrailingBlanks.setSelected(true);

         // auto-detect and select encoding to be used
         EncodingDetector encodingDetector = new EncodingDetector(new File(_options.getFileName()));
         String detectedEncoding = encodingDetector.getEncoding();
         _options.setEncoding(detectedEncoding);
         // set dialog component with detected encoding.
         if (detectedEncoding == null)
         {
           // Index 0 is the entry commit maps to _options.getSystemEncoding().
           _encoding.setSelectedIndex(0); // force to System Default setup value
         }
         else
         {
           _encoding.setSelectedItem(detectedEncoding);
         }
         
         String delimiter = Preferences.getStringOption(_connection, "ISQL_field_separator");
         // The saved separator is matched against the three fixed choices; anything else, for
         // example "|", selects Other and is placed in the text field.
         if (delimiter.equals(","))
         {
           _comma.setSelected(true);
           _delimiter.setEnabled(false);
         }
         else if (delimiter.equals(";"))
         {
           _semicolon.setSelected(true);
           _delimiter.setEnabled(false);
         }
         else if (delimiter.equals("\t"))
         {
           _tab.setSelected(true);
           _delimiter.setEnabled(false);
         }
         else
         {
           // Selecting a button fires itemStateChanged, which enables or disables _delimiter; in
           // this branch setText also fires the document listener, so commit and refresh run
           // before the two calls below.
           _otherDelimiter.setSelected(true);
           _delimiter.setText(delimiter);
         }
         commit();
         refresh();
       }

       /**
        * Gives keyboard focus to the appropriate component.
        */
       void setInitialFocus()
       {
         // Focus goes to whichever delimiter button is selected, or to the text field when Other
         // is chosen.
         if (_comma.isSelected()) {
           _comma.requestFocusInWindow();
         } else if (_semicolon.isSelected()) {
           _semicolon.requestFocusInWindow();
         } else if (_tab.isSelected()) {
           _tab.requestFocusInWindow();
         } else {
           _delimiter.requestFocusInWindow();
         }
       }

       /**
        * Returns true if the user-settable option fields have valid data.
        */
       boolean hasValidData()
       {
         // The delimiter is derived the same way as in commit, so validation checks exactly the
         // value that will be stored.
         String delimiter;
         if (_comma.isSelected())
         {
           delimiter = ",";
         }
         else if (_semicolon.isSelected())
         {
           delimiter = ";";
         }
         else if (_tab.isSelected())
         {
           delimiter = "\t";
         }
         else
         {
           // The text is trimmed, so an Other entry of only spaces counts as empty and is
           // rejected.
           delimiter = _delimiter.getText().trim();
           if (delimiter.isEmpty())
           {
             SybOptionPane.showMessageDialog(this,_bundle
                             .getISQLString("IW_ASCII_PANEL_MISSING_FIELD_DELIMITER"),
                     _bundle.getISQLString("Import Wizard"),
                     JOptionPane.ERROR_MESSAGE);
             return false;
           }
         }

         // Escape checks run only when escapes are on, so an empty escape field is accepted while
         // escapes are off.
         if (_enableEscapes.isSelected())
         {
           String escapeChar = _escapeCharacter.getText().trim();
           if (escapeChar.isEmpty())
           {
               SybOptionPane.showMessageDialog(this,_bundle
                       .getISQLString("IW_ASCII_PANEL_MISSING_ESCAPE_CHAR"),
                       _bundle.getISQLString("Import Wizard"),
                       JOptionPane.ERROR_MESSAGE);
               return false;
           }
           // The whole trimmed escape text is compared with the delimiter; for example, a ","
           // escape with the Comma button fails here.
           if (escapeChar.equals(delimiter))
           {
               SybOptionPane.showMessageDialog(this,_bundle
                       .getISQLString("IW_ASCII_PANEL_DELIMITER_ESCAPE_CHAR_CONFLICT"),
                       _bundle.getISQLString("Import Wizard"),
                       JOptionPane.ERROR_MESSAGE);
               return false;
           }
         }

         return true;
       }

       /**
        * Copies the user-received options to the appropriate field in _options.
        */
       void commit()
       {
         // Becomes true when any option stored in _options actually changes, which decides whether
         // the column state is reset below.
         boolean updatePreview = false;
     
         String delimiter;
         if (_comma.isSelected())
         {
           delimiter = ",";
         }
         else if (_semicolon.isSelected())
         {
           delimiter = ";";
         }
         else if (_tab.isSelected())
         {
           delimiter = "\t";
         }
         else
         {
           delimiter = _delimiter.getText().trim();
         }
         // An empty Other field leaves the previous delimiter in _options instead of storing an
         // empty one.
         if (delimiter.length() != 0 && delimiter.equals(_options.getDelimiter()) == false)
         {
           _options.setDelimiter(delimiter);
           updatePreview = true;
         }

         boolean escapesEnabled = _enableEscapes.isSelected();
         if (escapesEnabled != _options.getEscapes())
         {
           _options.setEscapes(escapesEnabled);
           updatePreview = true;
         }

         if (escapesEnabled)
         {
           String escapeChar = _escapeCharacter.getText().trim();
           // Only the first character is stored; an entry of "ab" records 'a'.
           if (escapeChar.length() != 0 && escapeChar.charAt(0) != _options.getEscapeCharacter())
           {
             _options.setEscapeCharacter(escapeChar.charAt(0));
             updatePreview = true;
           }
         }
         
         // The header line counts as one skipped line on top of the user's count; a header plus a
         // count of 2 stores 3.
         int skipCount = 0;
         if (_firstLineHasColumnNames.isSelected()) skipCount++;
         if (_useSkipLineCount.isSelected()) skipCount += _skipLineCount.getIntValue();
         
         if (skipCount != _options.getSkipLineCount())
         {
           _options.setSkipLineCount(skipCount);
           updatePreview = true;
         }
         
         // The option is stored inverted, so ticking "Strip trailing blanks" stores false here.
         boolean noStrip = !_stripTrailingBlanks.isSelected();
         if (noStrip != _options.getNoStrip())
         {
           _options.setNoStrip(noStrip);
           updatePreview = true;
         }

         int selectedEncoding = _encoding.getSelectedIndex();
         String currentEncoding = _options.getEncoding();
         String newEncoding;
         // Index 0 means the system encoding, a positive index names an encoding, and -1 (no
         // selection) keeps the current one.
         if (selectedEncoding == 0)
         {
           newEncoding = _options.getSystemEncoding();
         }
         else if (selectedEncoding > 0)
         {
           newEncoding = _encoding.getSelectedItem().toString();
         }
         else
         {
           newEncoding = currentEncoding;
         }
            
         if (newEncoding.equals(currentEncoding) == false)
         {
           updatePreview = true;
           _options.setEncoding(newEncoding);
         }
         
         // The preview's column count is read before any refresh, so it reflects the previous
         // options.
         int currentColumnCount = _preview.getColumnCount();
         if (updatePreview)
         {
           // For a new table the column names, types, widths, key and null flags are dropped and
           // _options gets an empty column list, because they were derived from the old parse.
           if (_isCreatingNewTable)
           {
             // visually reset the table
             _columnCount = -1;
             _columnWidths = null;
             _columnNames = null;
             _columnTypeMetaData = null;
             _isColumnInPrimaryKey = null;
             _isNullableColumn = null;
             _options.setColumnList(new Vector());
         }
           // The column-details page is marked uninitialized even for an existing table, so it is
           // set up again the next time it is shown.
           _columnDetailsPanel.setInitialized(false);
         }

         // After a reset _columnCount is -1, so this check triggers a preview refresh and records
         // the new count; without a reset it triggers only if the counts already differ.
         if (_columnCount != currentColumnCount)
         {
             _preview.refresh(_options, _isCreatingNewTable);

           _columnCount = _preview.getColumnCount();
           fixupColumnMetaData();
         }
       }  // end commit()

       /**
        * Returns the ID for the previous wizard page.
        */
       String getPreviousPageID() { return "tableName"; }

       /**
        * Returns the ID for the next wizard page.
        */
       String getNextPageID() { return "columnDetails"; }

       /**
        * Called when a check-box or radio button is clicked.
        */
       public void actionPerformed(ActionEvent ae)
       {
            // handle the skip lines check box
            Object source = ae.getSource();
            // The skip-lines box enables its label and field before the initialized check, so the
            // controls respond even before the page is set up.
            if (source == _useSkipLineCount)
            {
                boolean skippingLines = _useSkipLineCount.isSelected();
                _skipLineCountLabel.setEnabled(skippingLines);
                _skipLineCount.setEnabled(skippingLines);
            }
         
         if (isInitialized())
         {
           commit();
           refresh();
         }
  
       }

       /**
        * Called when a delimiter radio button or the escapes check-box
        * changes state.
        */
       public void itemStateChanged(ItemEvent ie)
       {
            Object source = ie.getSource();
            // Only SELECTED events from delimiter buttons are handled, so the DESELECTED event of
            // the previously chosen button does not cause a second commit.
            if ((ie.getStateChange() == ItemEvent.SELECTED) && (source == _comma || source == _semicolon
                    || source == _tab || source == _otherDelimiter))
            {
                _delimiter.setEnabled(source == _otherDelimiter);
            if (isInitialized())
            {
              commit();
              refresh();
            }
          }
         else
         if (source == _enableEscapes) {
            _escapeCharacter.setEnabled(_enableEscapes.isSelected());
         }
       }

       /**
        * Insert, remove and attribute changes from both the delimiter and skip-count fields all
        * end up here.
        */
       public void changedUpdate(DocumentEvent de) { otherDelimiterChanged(); }
       public void insertUpdate(DocumentEvent de) { otherDelimiterChanged(); }
       public void removeUpdate(DocumentEvent de) { otherDelimiterChanged(); }

       /**
        * Unlike the action and item handlers, this does not check isInitialized, so text edits
        * commit even before initialize completes.
        */
       private void otherDelimiterChanged()
       {
         commit();
         refresh();
       }

       /**
        * Rebuilds the column metadata from the header line when the user is creating a table with
        * a header, then always reloads the preview.
        */
       private void refresh()
       {
         if (_firstLineHasColumnNames.isSelected() && _isCreatingNewTable)
         {
           // Header names come from the importer that _options holds, which is cast to
           // TextImporter.
           Vector headers = ((TextImporter) _options.getImporter()).getColumnNamesFromHeaderLine();
           if (headers != null)
           {
             // All four arrays are resized to the header's column count, replacing the ones commit
             // cleared.
             int numcols = headers.size();
             _columnNames = new String[numcols];
             _columnTypeMetaData = new DataTypeMetaData[numcols];
             _isColumnInPrimaryKey = new boolean[numcols];
             _isNullableColumn = new boolean[numcols];
             for (int i = 0; i < numcols; i++) {
               Object element = headers.get(i);
               if (element != null) {
                 _columnNames[i] = element.toString();
               } else {
               // A null header cell gets a numbered placeholder name using the 1-based position,
               // so the third column uses "Column{0}" with "3".
               _columnNames[i] = ISQLResource.getFormattedString(GeneralResources
                               .getName(), "Column{0}", Integer.toString(i + 1));
               }
                 // Each column starts as a nullable long varchar that is not part of the primary
                 // key.
                 _newDataTypeMetaData[i] = new DataTypeMetaData(-1,"long varchar",0,0,0,true,null);
                 _columnTypeMetaData[i] = _newDataTypeMetaData[i];
                 _isColumnInPrimaryKey[i] = false;
                 _isNullableColumn[i] = true;
               }
             }
         }
         // Runs on every call, so the preview reflects the options just committed even when commit
         // skipped its own refresh.
         _preview.refresh(_options, _isCreatingNewTable);
       } // end refresh()
       

     } // end class AsciiPanel


    /**
     *  ColWidthPanel Class.
     *  <P>
     *  Provides a GUI that allows user to visually manipulate column breaks.
     */
    class ColWidthPanel extends WizardPanel {
        /**
         * Sample lines of the file; its column count is used by commit as the total line width, so
         * the last field's width is that count minus the last break.
         */
        private ColWidthTable _preview;
        /**
         * Holds the user's column breaks; the break count plus one is the number of fields.
         */
        private Ruler         _ruler;
        private JScrollPane   _scrollPane;

        ColWidthPanel() {
            super();

            setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

            add(new ExportWizard.InstructionLabel(_bundle.getISQLString(
                                                             "Click between columns in the preview below to add/remove column breaks.")));
            add(new SybLabel(_bundle.getISQLString(
                                                    "To move a column break, drag it with the mouse.")));
            add(Box.createRigidArea(new Dimension(0,10)));

            // Create the table
            _preview     = new ColWidthTable();
            // No vertical scrollbar because only a few sample lines are shown, while wide lines
            // always get a horizontal scrollbar.
            _scrollPane = new JScrollPane(_preview, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            // The ruler and preview reference each other, and the ruler sits in the column header
            // so it scrolls sideways with the data.
            _ruler       = new Ruler(_preview);
            _scrollPane.setColumnHeaderView(_ruler);
            _preview.setRuler(_ruler);
            // Binding to an action name that has no entry in the action map overrides the table's
            // own ENTER and ESCAPE bindings, so those keys are left for the dialog.
            InputMap inputMap = _preview.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke("ENTER"),"null");
            inputMap.put(KeyStroke.getKeyStroke("ESCAPE"),"null");
            // TAB and shift-TAB leave the table instead of moving between its cells, which keeps
            // keyboard navigation between the wizard's controls.
            inputMap.put(KeyStroke.getKeyStroke("TAB"),"focusNext");
            inputMap.put(KeyStroke.getKeyStroke("shift TAB"),"focusPrevious");
            // SPACE gives keyboard users the same break toggle that a mouse click gives.
            inputMap.put(KeyStroke.getKeyStroke("SPACE"),"addColumnBreak");

            ActionMap actionMap = _preview.getActionMap();
            actionMap.put("focusNext", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocus();}
            });
            actionMap.put("focusPrevious", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocusBackward();}
            });

            actionMap.put("addColumnBreak", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    int columnIndex = _preview.getSelectedColumn();
                    // With no selected column, -1 is returned and SPACE does nothing.
                    if (columnIndex != -1)
                        _ruler.toggleColumnBreak(columnIndex);
                }
            });

            _scrollPane.setPreferredSize(new Dimension(100,40));
            add(_scrollPane);
            add(Box.createVerticalStrut(10));

            // As a validate root, this panel absorbs the relayout caused by summary text changes,
            // so the whole dialog is not laid out again.
            JPanel p = new JPanel(){
                public boolean isValidateRoot() {
                    return true;
                }
            };
            p.setOpaque(false);
            // A single space gives the label a height before the preview writes any summary into
            // it.
            SybLabel summary = new SybLabel(" ");
            p.setLayout(new FlowLayout(FlowLayout.LEFT));
            summary.setAlignmentX(0.0F);
            p.setAlignmentX(0.0F);
            p.add(summary);
            add(p);

            // The preview writes its summary text into this label.
            _preview.setSummary(summary);

            // The name is looked up when context-sensitive Help is shown for this page.
            setName("colWidthOptions");  // Used for context sensitive Help.
        }

        void initialize() {
            // Only read the sample data the first time through -- no sense
            // changing the column widths, etc. every time.
            if (_preview.getRowCount() == 0)
                readSampleData();

            // Compute column break offsets from the saved column widths.
            int startCol = 0;
            int len = _options.getColumnWidthCount();
            int[] colBreaks = new int[len];
            for (int i = 0; i < len; i++ ){
                int colWidth = _options.getColumnWidth(i);
                colBreaks[i] = startCol;
                startCol += colWidth;
            }
            // Reinstalls the ruler as the scroll pane's column header each time the page is shown.
            _scrollPane.setColumnHeaderView(_ruler);
        }

        /**
         * After this, initialize, hasValidData and commit would dereference null fields, so it
         * must be the page's last call.
         */
        void destroy() {
            _preview    = null;
            _ruler      = null;
            _scrollPane = null;
        }

        void setInitialFocus() {
            // Puts focus on the preview so its SPACE and TAB bindings work as soon as the page
            // appears.
            _preview.requestFocusInWindow();
        }

        // Load one page of raw input data.
        private void readSampleData() {
            // Read the first six lines of the file.
            String[] data = null;
            try {
                // Decodes with the platform default charset because the reader gets no charset; an
                // IOException is ignored and whatever was read is shown.
                FileInputStream stream = new FileInputStream(_options.getFileName());
                InputStreamReader reader = new InputStreamReader(stream);
                // Exactly six rows are always produced once the file opens: a file with two lines
                // gives two lines plus four empty strings, since readLine returns null at end of
                // input.
                data = new String[6];
                for (int i=0; i < 6; i++) {
                    data[i] = readLine(reader);
                    if (data[i] == null)
                        data[i] = "";
                }
                reader.close();
                stream.close();
            } catch (IOException ioe) { }

            // If the file could not be opened, data is still null and the preview gets no rows.
            if (data == null)
                data = new String[0];
            _preview.setData(data);
        }

        boolean hasValidData() {
            // Fields are the breaks plus one; for example, three breaks give four fields, and
            // against an existing table of three columns the user is asked whether to go back.
            int selectedColCount = _ruler.getColumnBreakCount() + 1;

            // The warning names the quoted owner and table, the table's column count and the
            // chosen field count; answering Yes returns false to stay on this page, and No lets
            // commit truncate the fields.
            if (_isCreatingNewTable == false && selectedColCount > _existingTableMetaData.column.length) {
                if (SybOptionPane.showConfirmDialog(this,
                                                    ISQLResource.getFormattedString(GeneralResources.getName(),
                                                                                    "IWTooManyColumns",
                                                                                    _options.getQuotedOwnerAndTableName(_connection),
                                                                                    Integer.toString(_existingTableMetaData.column.length),
                                                                                    Integer.toString(selectedColCount)),
                                                    _bundle.getISQLString("Import Wizard"),
                                                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                	return false;	
            }
            return true;

        }

        /**
         * Save preferences to options object.
         */
        void commit() {
            // Uses the same count as hasValidData, capped at the table's column count so that
            // extra breaks on the right are ignored.
            int selectedColCount = _ruler.getColumnBreakCount() + 1;
            if (_isCreatingNewTable == false && selectedColCount > _existingTableMetaData.column.length)
            	selectedColCount = _existingTableMetaData.column.length;


            // If this is the 2nd time through the wizard, then we need to clear the
            // previous set of column widths and rebuild them all.

            int oldColCount = -1;
            // On the first pass _columnWidths is null, so oldColCount stays -1 and can never equal
            // a real field count, which forces the metadata to be built.
            if (_columnWidths != null)
                oldColCount = _columnWidths.length;
            // Old widths are cleared before the new ones are added; without this, widths from an
            // earlier pass would remain in front of them.
            _options.clearColumnWidths();
            int prevBreak= 0;
            int last = selectedColCount - 1;

            // Each width is the gap to the next break; with a 20-column preview and breaks at 5
            // and 12 the widths are 5, 7 and 8; if a third break at 15 was capped away, the breaks
            // used are 5 and 12, and the last field takes 20-12=8.
            for (int i = 0; i < last; i++) {
                int nextBreak = _ruler.getColumnBreak(i);
                _options.addColumnWidth(nextBreak - prevBreak);
                prevBreak = nextBreak;
            }
            // The last column takes the remaining width.
            _options.addColumnWidth(_preview.getColumnCount() - prevBreak);

            // Fixup _columnNames, _columnCount, and _columnWidths.
            _options.setColumnList(new Vector<>());
            int startCol;
            // Rebuilds the shared _columnWidths array with the same values just written to
            // _options.
            _columnWidths = new int[selectedColCount];
            startCol   = 0;
            last = selectedColCount - 1;

            int i = 0;
            for (i = 0; i < last; i++) {
                int nextBreak = _ruler.getColumnBreak(i);
                _columnWidths[i] = nextBreak - startCol;
                startCol = nextBreak;
            }

            // After the loop i equals last, so this fills the final slot; with no breaks the loop
            // is skipped and the single field spans the whole line.
            _columnWidths[i] = _preview.getColumnCount() - startCol;

            // The column count changed, so the column metadata is rebuilt.
            if (oldColCount != ++last) {
                _columnCount = last;
                fixupColumnMetaData();

                // The column details panel has to be reinitialized.
                _columnDetailsPanel.setInitialized(false);
            }
        }

        /**
         * Previous and next page IDs are fixed because this page is always between the table name
         * page and the column details page.
         */
        String getPreviousPageID() {
            return "tableName";
        }
        String getNextPageID() {
            return "columnDetails";
        }

    }// end ColWidthPanel


    /**
     *  ColumnDetailsPanel Class.
     *  <P>
     *  Provides a GUI that allows user to select a database column, a datatype, and
     * other column specific information for each imported column.
     */
    class ColumnDetailsPanel extends WizardPanel
        implements ActionListener, DocumentListener, ListSelectionListener{
        /**
         * Names of the two cards in _cardPanel; initialize shows one of them based on
         * _isCreatingNewTable.
         */
        private final static String EXISTING_TABLE_PANEL_NAME = "existing";
        private final static String NEW_TABLE_PANEL_NAME      = "new";

        private PreviewTable          _preview;
        /**
         * Column-name editor on the new-table card; its document listener reacts to each edit.
         */
        private JTextField            _columnName;
        private JTextField            _columnType; // output column type display field
        /**
         * Created empty; initialize fills it with the existing table's column names, sorted, only
         * when importing into an existing table.
         */
        private JComboBox<String>     _columnNameCombo;
        private JComboBox<DataTypeMetaData>     _columnTypeCombo;          // List of all valid datatypes.
        /**
         * Index of the preview column being edited, -1 until initialize selects column 0 of a
         * non-empty preview.
         */
        private int                _selectedColumn     = -1;
        private boolean            _columnsWereReordered = false;

        // List of all valid datatypes.
        private DataTypeMetaData[] _typeMetaData = null;

        // Column details panel.
        private SybCheckBox           _primaryKeyCheckBox = null;
        private SybCheckBox           _allowNULLsCheckBox = null;
        private SybLabel              _maxLengthLabel = null;
        /**
         * The length, precision and scale fields each register this panel as a document listener,
         * so typing in them reaches this panel's handlers.
         */
        private NumericTextField   _maxLengthField = null;
        private SybLabel              _precisionLabel = null;
        private NumericTextField   _precisionField = null;
        private SybLabel              _scaleLabel     = null;
        private NumericTextField   _scaleField     = null;
        /**
         * Shadows the outer class's _cardPanel, so inside this class the name always means this
         * card panel.
         */
        private JPanel             _cardPanel        = null; // Switches between 2 different colum details panels.

        private boolean            _ignoreEvents     = false;

        /**
         * The instruction text is chosen from _isCreatingNewTable when the page is built, so a
         * later change of mode does not change it.
         */
        ColumnDetailsPanel() {
            super();

            setLayout(new GridBagLayout());

            String message;
            if (_isCreatingNewTable)
                message = _bundle.getISQLString(
                                                 "Use this panel to assign the name and data type to each imported column.");
            else
                message = _bundle.getISQLString(
                                                 "Use this panel to associate a database column with each imported column.");

            // Add instruction message.
            this.add(new ExportWizard.InstructionLabel(message), new GridBagConstraints(0,0,0,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));
            // Create the table
            _preview = new PreviewTable(_connection);
            // Only whole columns can be selected, one at a time, so the detail controls below
            // always describe a single imported field.
            _preview.setColumnSelectionAllowed(true);
            _preview.setRowSelectionAllowed(false);
            _preview.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            JScrollPane scrollPane = new JScrollPane(_preview,JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            setPreviewTableSize(_preview, scrollPane);
            // Same focus bindings as the column width preview, without the SPACE break toggle.
            InputMap inputMap = _preview.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke("ENTER"),"null");
            inputMap.put(KeyStroke.getKeyStroke("ESCAPE"),"null");
            inputMap.put(KeyStroke.getKeyStroke("TAB"),"focusNext");
            inputMap.put(KeyStroke.getKeyStroke("shift TAB"),"focusPrevious");

            ActionMap actionMap = _preview.getActionMap();
            actionMap.put("focusNext", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocus();}
            });
            actionMap.put("focusPrevious", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocusBackward();}
            });

            // Add preview to form.
            this.add(scrollPane, new GridBagConstraints(0,1,0,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));

            // Create column details panel used for existing tables.
            JPanel panel = new JPanel(new GridBagLayout());
            // Existing-table card: a column-name combo and a read-only data type field.
            panel.setOpaque(false);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill   = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.insets = new Insets(5,5,5,5);

            // Set up layout for 2 columns and 3 rows.
            int row = 0;
            SybLabel label = new SybLabel(_bundle.getISQLString("Column name:"));
            constraints.gridx  = 0;
            constraints.gridy  = row;
            constraints.fill   = GridBagConstraints.NONE;
            panel.add(label,constraints);

            // Create the combo box for the column name but do not populate it
            // It gets populated ONLY IF this is an existing table.
            constraints.gridx  = 1;
            constraints.fill   = GridBagConstraints.HORIZONTAL;
            _columnNameCombo   = new JComboBox<String>();
            _columnNameCombo.setEditable(false);
            label.setLabelFor(_columnNameCombo);
            _columnNameCombo.addActionListener(this);
            panel.add(_columnNameCombo,constraints);
            // Glue at gridx 3 with weight 1 takes all spare width so the fields keep their
            // preferred size; weightx is reset because the constraints object is reused for later
            // rows.
            constraints.gridx  = 3;
            constraints.weightx = 1.0;
            panel.add(Box.createGlue(),constraints);
            constraints.weightx = 0;

            ++row;
            label = new SybLabel(_bundle.getISQLString("Data type:"));
            constraints.gridx  = 0;
            constraints.gridy  = row;
            constraints.fill   = GridBagConstraints.NONE;
            panel.add(label,constraints);

            constraints.gridx  = 1;
            constraints.gridwidth = 1;
            constraints.fill   = GridBagConstraints.HORIZONTAL;

            _typeMetaData = _connection.getDataTypes();

            // Since we make the field non editable just show the type
            _columnType = new JTextField(20);
            // Read-only, so on this card the type is shown but cannot be chosen.
            _columnType.setEditable(false);
            label.setLabelFor(_columnType);
            panel.add(_columnType,constraints);

            ++row;


            // Filler that takes up the extra vertical space.
            constraints.gridx    = 0;
            // Vertical glue with weighty 1 takes the spare height, keeping the rows above at the
            // top of the card.
            constraints.gridy    = row;
            constraints.gridwidth = 1;
            constraints.weighty  = 1.0;
            constraints.fill     = GridBagConstraints.VERTICAL;
            panel.add(Box.createVerticalGlue(),constraints);


// Create column details panel used for new tables.
            JPanel newTablePanel = new JPanel(new GridBagLayout());
            // New-table card: name, type, length, precision and scale down the left, with the key
            // and null check boxes on the right.
            newTablePanel.setOpaque(false);
            GridBagConstraints c  = new GridBagConstraints();
            c.fill   = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(5,5,5,5);

            row = 0;
            label = new SybLabel(_bundle.getISQLString("Column name:"));
            c.gridx  = 0;
            c.gridy  = row;
            c.fill   = GridBagConstraints.NONE;
            newTablePanel.add(label,c);

            c.gridx  = 1;
            c.fill   = GridBagConstraints.HORIZONTAL;
            _columnName = new JTextField(20);
            new FontHelper(_columnName);
            label.setLabelFor(_columnName);
            // Each edit of the column name is reported to this panel through its document
            // listener.
            _columnName.getDocument().addDocumentListener(this);
            newTablePanel.add(_columnName,c);
            c.gridx  = 3;
            c.weightx = 1.0;
            newTablePanel.add(Box.createGlue(),c);
            c.weightx = 0;

            ++row;
            label = new SybLabel(_bundle.getISQLString("Data type:"));
            c.gridx  = 0;
            c.gridy  = row;
            c.fill   = GridBagConstraints.NONE;
            newTablePanel.add(label,c);
            c.gridx  = 1;
            c.gridwidth = 1;
            c.fill   = GridBagConstraints.HORIZONTAL;

            _typeMetaData = _connection.getDataTypes();
            // Offers every data type the connection reports.
            _columnTypeCombo = new JComboBox<DataTypeMetaData>(_typeMetaData);
            _columnTypeCombo.setEditable(false);
            label.setLabelFor(_columnTypeCombo);
            _columnTypeCombo.addActionListener(this);
            newTablePanel.add(_columnTypeCombo,c);

            ++row;
            c.gridy   = row;
            _maxLengthLabel  = new SybLabel(_bundle.getISQLString("IWColumnMaxLength"));
            c.gridx = 0;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.NONE;
            newTablePanel.add(_maxLengthLabel,c);

            _maxLengthField  = new NumericTextField();
            _maxLengthLabel.setLabelFor(_maxLengthField);
            c.gridx = 1;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            newTablePanel.add(_maxLengthField,c);
            _maxLengthField.getDocument().addDocumentListener(this);

            ++row;
            c.gridy   = row;
            _precisionLabel  = new SybLabel(_bundle.getISQLString("IWColumnPrecision"));
            c.gridx = 0;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.NONE;
            newTablePanel.add(_precisionLabel,c);
            _precisionField  = new NumericTextField();
            _precisionLabel.setLabelFor(_precisionField);
            c.gridx = 1;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            newTablePanel.add(_precisionField,c);
            _precisionField.getDocument().addDocumentListener(this);

            ++row;
            c.gridy   = row;
            _scaleLabel      = new SybLabel(_bundle.getISQLString("IWColumnScale"));
            c.gridx = 0;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.NONE;
            newTablePanel.add(_scaleLabel,c);
            _scaleField      = new NumericTextField();
            _scaleLabel.setLabelFor(_scaleField);
            _scaleField.getDocument().addDocumentListener(this);
            c.gridx = 1;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            newTablePanel.add(_scaleField,c);

            ++row;
            // The row counter restarts at 0 so the check boxes line up with the first rows of the
            // left-hand fields.
            row = 0;
            c.gridx       = 2;
            c.gridy       = 0;
            c.gridwidth   = 1;
            c.weightx     = 0;
            c.fill        = GridBagConstraints.NONE;

            // A 20-pixel strut in grid column 2 separates the field column from the check box
            // column.
            newTablePanel.add(Box.createHorizontalStrut(20),c);

            c.gridx   = 3;
            c.gridy   = row;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;

            // Primary key sits in row 0 and allows nulls in row 1, both at gridx 3.
            _primaryKeyCheckBox = new SybCheckBox(_bundle.getISQLString("IWIsPrimaryKeyColumn"));
            _primaryKeyCheckBox.setOpaque(false);
            _primaryKeyCheckBox.addActionListener(this);
            newTablePanel.add(_primaryKeyCheckBox,c);

            ++row;
            c.gridy   = row;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            _allowNULLsCheckBox = new SybCheckBox(_bundle.getISQLString("IWColumnAllowsNulls"));
            _allowNULLsCheckBox.setOpaque(false);
            _allowNULLsCheckBox.addActionListener(this);
            newTablePanel.add(_allowNULLsCheckBox,c);
            ++row;

            // Card panel switching between the new-table and existing-table details.
            _cardPanel = new JPanel(new CardLayout());
            // The new-table card is added first, so CardLayout shows it until initialize picks the
            // right card.
            _cardPanel.setOpaque(false);
            _cardPanel.setBorder(BorderFactory.createCompoundBorder(
                                                                	BorderFactory.createTitledBorder(_bundle.getISQLString("Column properties")),BorderFactory.createEmptyBorder(0,5,5,5)));
            _cardPanel.setAlignmentX(0.0F);
            _cardPanel.add(newTablePanel,NEW_TABLE_PANEL_NAME);
            _cardPanel.add(panel,EXISTING_TABLE_PANEL_NAME);

            // Add card panel to form.
            this.add(_cardPanel,new GridBagConstraints(0,2,0,1,1.0,1.0,GridBagConstraints.FIRST_LINE_START,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

            // The name is looked up when context-sensitive Help is shown for this page.
            setName("columnDetails");  // Used for context sensitive Help.
        }//end column details panel


        /**
         * Shows the card for the current mode, then builds the column metadata if no earlier
         * commit has done so.
         */
        public void initialize() {
            ((CardLayout)_cardPanel.getLayout()).show(_cardPanel,_isCreatingNewTable?NEW_TABLE_PANEL_NAME:EXISTING_TABLE_PANEL_NAME);
            if (_columnNames == null)
                initializeColumnMetaData();

            if (_isCreatingNewTable == false) {
                // Initialize _columnNames with existing table column names.
                int count = java.lang.Math.min(_existingTableMetaData.column.length,_columnCount);
                for (int i=0; i < count; i++)
                    _columnNames[i] = _existingTableMetaData.column[i].name;
                // Display column names in a sorted list.
                _columnNameCombo.setModel(new DefaultComboBoxModel<String>(getSortedColumnNames()));
            }

            // Shape files fill the preview through their importer; any other file is re-parsed
            // from _options, and the column headings are then updated.
            if (_inputFromShapeFile)
                _preview.setModelFromPreview(new ShapeFileImporter(_options));
            else {
                _preview.refresh(_options,_isCreatingNewTable);
                setColumnHeadingText();
            }

            // The listener is added before column 0 is selected, so that first selection also
            // reaches valueChanged.
            _preview.getColumnModel().getSelectionModel().addListSelectionListener(this);
            // An empty preview gets no selection and _selectedColumn keeps its previous value.
            if (_preview.getColumnCount() > 0) {
                _preview.setColumnSelectionInterval(0,0);
                _selectedColumn = 0;
            }
            enableControls();
        }


		/**
		 * Cleanup
		 */
		void destroy()	{
			// Listeners are detached before the fields are nulled, because a late event would
			// otherwise reach handlers that dereference the cleared fields; every component must
			// still exist when destroy runs.
			_columnName.getDocument().removeDocumentListener(this);
			_columnNameCombo.removeActionListener(this);
			_columnTypeCombo.removeActionListener(this);
			_preview.getColumnModel().getSelectionModel().removeListSelectionListener(this);
			_primaryKeyCheckBox.removeActionListener(this);
			_allowNULLsCheckBox.removeActionListener(this);
			_maxLengthField.getDocument().removeDocumentListener(this);
			_precisionField.getDocument().removeDocumentListener(this);
			_scaleField.getDocument().removeDocumentListener(this);

			_preview = null;
			_columnName = null;
			_columnType = null;
			_columnNameCombo = null;
			_columnTypeCombo = null;
			_primaryKeyCheckBox = null;
			_allowNULLsCheckBox = null;
			_maxLengthLabel = null;
			_maxLengthField = null;
			_precisionLabel = null;
			_precisionField = null;
			_scaleLabel = null;
			_scaleField = null;
			_cardPanel = null;
		}

		/**
		 * Set focus on the preview table.
		 */
		void setInitialFocus() {
			// Field states are brought in line with the selected column's type before focus moves;
			// in new-table mode enableControls indexes the type array by _selectedColumn, so a
			// column must already be selected.
			enableControls();
			_preview.requestFocusInWindow();
		}

		/**
		 * Sort the existing table's column names so that they can be used to populate the
		 * columns combo box
		 * @return	sorted list of column names
		 */
		private String[] getSortedColumnNames() {
			String[] retVal;	
			// Needs _existingTableMetaData to be set, so this applies only when mapping onto an
			// existing table.
			int columnCount = _existingTableMetaData.column.length;
			retVal = new String[columnCount];
			for( int idx = 0; idx < columnCount; idx++ ){
				retVal[idx] = _existingTableMetaData.column[idx].name;
			}
			// Collator orders names by the default locale's rules rather than raw character codes,
			// and one Collator instance is reused for every comparison the sort makes.
			Arrays.sort( retVal, new Comparator<String>() {
				Collator _collator = Collator.getInstance();
				public int compare( String o1, String o2 ) {
					return( _collator.compare( o1, o2 ) );
				}
			} );
			return retVal;
		}

		/**
		 *	Is the page valid
		 *  @return	true if the page would allow the user to proceed to the next page
		 */
		boolean hasValidData() {
			// Always true because each edit is stored in the shared arrays as it happens, so
			// nothing is left to check when the user moves on.
			return( true );
		}

		/**
		 * Persist the user's input in the options object 
		 */
		void commit() {
			// Only a mapping made through the name combo sets this flag, so in new-table mode
			// commit writes nothing to _options.
			if( _columnsWereReordered == true )	{
				// Signal that user wants to rearrange columns
				_options.setColumnMatchingTechnique(2);
				
				// The list follows preview order: if the columns were mapped as [C, A, B], the
				// column list sent to _options is [C, A, B].
				int len = _columnNames.length;
				Vector columns = new Vector(len);
				for( int i = 0; i < len; i++ )
					columns.addElement(_columnNames[i]);
				_options.setColumnList(columns);
			}
		}
		
		/**
		 * Set each column's heading to match the column names provided by the user
		 */
		private void setColumnHeadingText() {
			// colNames is indexed by column model position, so it must hold at least one name per
			// column in the model.
			TableColumnModel columns = _preview.getColumnModel();
			String[] colNames = getColumnNames();
			for( int i = 0, count = columns.getColumnCount(); i < count; i++ ) {
				columns.getColumn(i).setHeaderValue(colNames[i]);
			}
			// Makes the header lay out and redraw again at once, so new names of a different
			// length show without waiting for another repaint.
			_preview.getTableHeader().resizeAndRepaint();
		}

		/**
		 * Refreshes the properties panel contents to show the selected column's properties.
		 */
		private void refreshColumnProperties( int column )
		{
			// check if we're in edit or insert mode
			if( _isCreatingNewTable ) {
				// Setting the text, combo selection and check boxes below fires document and
				// action events; without this flag, selecting the type in the combo would run
				// handleColumnTypeChange and overwrite the stored sizes with the defaults 254, 30
				// and 6.
				_ignoreEvents = true;
				
				// Display the user chosen column name.
				_columnName.setText( _columnNames[column] );
	
				// The type chosen for this column, read from the new-table type array.
				DataTypeMetaData newColType = _newDataTypeMetaData[column];
				
				// For shape file input, columns 0 and 1 keep their detected type. Selecting column
				// 1 leaves the combo with a single entry; later selecting column 3 finds one item
				// and restores the full _typeMetaData list.
				if( _inputFromShapeFile ) {
					// for shape files the first two columns keep their detected data type
					boolean allowTypeChange = ( column >= 2 );
					
					// The item count is read before any model swap, and a count of 1 is how a
					// locked model is recognised.
					int cbModelLen = _columnTypeCombo.getItemCount();
					if( allowTypeChange == false ) {
						// offer only the detected type
						_columnTypeCombo.setModel( new DefaultComboBoxModel<>(new DataTypeMetaData[] {newColType }) );
					}	
					else if( ( allowTypeChange == true ) && ( cbModelLen == 1 ) ) {
						// restore the full list of types
						_columnTypeCombo.setModel( new DefaultComboBoxModel<>(_typeMetaData) );
					}
				}
				
				// choose proper data type in column's combo
				int compLen = _columnTypeCombo.getItemCount();
				// Matches by identity or by name ignoring case, so an equally named entry in the
				// combo is still selected; if nothing matches, the previous selection stays.
				for( int newTypeIdx = 0; newTypeIdx < compLen; newTypeIdx++ ) {
					DataTypeMetaData ti = _columnTypeCombo.getItemAt(newTypeIdx);
					if( ( newColType == ti )
						|| ( newColType.getName().equalsIgnoreCase(ti.getName()) ) ) {
						_columnTypeCombo.setSelectedIndex(newTypeIdx);
						break;
					}
				}
	
				// Only the size fields that the type's flags call for are filled here;
				// enableControls below empties the fields whose flag is clear.
				int annotation = newColType.getAnnotationFlags();
				
				// bit 1: max length, bit 2: precision, bit 4: scale
				if( ( annotation & 1 ) != 0 )
					_maxLengthField.setText( Integer.toString( _newTableColumnPrecisions[column] ) );
				
				if( ( annotation & 2 ) != 0 )
					_precisionField.setText( Integer.toString(_newTableColumnPrecisions[column] ) );
				
				if( ( annotation & 4 ) != 0 )
					_scaleField.setText( Integer.toString(_newTableColumnScales[column] ) );

				// enableControls then makes the primary key win: a column stored as both key and
				// nullable is shown with the key checked and allow-nulls cleared and disabled.
				_primaryKeyCheckBox.setSelected(_isColumnInPrimaryKey[column]);
				_allowNULLsCheckBox.setSelected(_isNullableColumn[column]);
				enableControls();
	
				// Cleared last, so events from the user's next edits are processed again.
				_ignoreEvents = false;
			}
			else {
				/*
				 * Find the selected column's index. This has to be done since 
				 * users selects from a sorted combo but metadata is stored in 
				 * column order
				 */
				String colName = _columnNames[column];
				// Shows the existing table column currently mapped to this preview column.
				_columnNameCombo.setSelectedItem(colName);
				
				// locate column's metadata
				int idx = -1;
				// Exact, case-sensitive search; when no column matches, the method returns and the
				// type field keeps its previous text.
				for( int i = 0; i < _existingTableMetaData.column.length; i++ ) {
					if( _existingTableMetaData.column[i].name.equals(colName) ) {
						idx = i;
						break;
					}
	
				}
				if( idx == -1 ){
					return;
				}
				int annotation = _existingTableMetaData.column[idx].type.getAnnotationFlags();
	
				// Display the user-chosen column properties
				String type = _existingTableMetaData.column[idx].type.getName();
				// A type with the scale flag shows width and scale, for example width 10 and scale
				// 2 give "name(10,2)"; any other flag shows only the width, for example
				// "name(40)".
				if( ( annotation & 4 ) != 0 )	{
					type += "("     + 
						_existingTableMetaData.column[idx].width +
						"," +
						_existingTableMetaData.column[idx].scale + 
						")";
				}
				else if( annotation != 0 ){
					type += "("     + 
						_existingTableMetaData.column[idx].width +
						")";
				}
				_columnType.setText(type);
			}
		}			

		/**
		 * Enable or disable the column properties field as appropriate. This depends on 
		 * whether the datatype requires a maximum length, precision or scale setting 
		 */
		private void enableControls() {
			// do we need to disable the metadata fields?
			if( _isCreatingNewTable ){
				// Reads the type from _columnTypeMetaData; handleColumnTypeChange writes this
				// array together with _newDataTypeMetaData.
				DataTypeMetaData newMetaData = _columnTypeMetaData[_selectedColumn];
				int annotation = newMetaData.getAnnotationFlags();
				
				// Emptying a disabled field fires a document event, but
				// handleNumericPropertyChanged ignores empty text, so the stored size is kept.
				boolean enableMaxLenField = ( ( annotation & 1 ) != 0 );
				_maxLengthLabel.setEnabled( enableMaxLenField );
				_maxLengthField.setEnabled( enableMaxLenField );
				if( !enableMaxLenField )
					_maxLengthField.setText( "" );
				
				boolean enablePrecisionField = ( ( annotation & 2 ) != 0 );
				_precisionLabel.setEnabled( enablePrecisionField );
				_precisionField.setEnabled( enablePrecisionField );
				if( !enablePrecisionField )
					_precisionField.setText( "" );
				
				boolean enableScaleField = ( ( annotation & 4 ) != 0 );
				_scaleLabel.setEnabled( enableScaleField );
				_scaleField.setEnabled( enableScaleField );
				if( !enableScaleField )
					_scaleField.setText( "" );
					
				// Checked in this order, a selected key disables allow-nulls first, so the second
				// test then finds allow-nulls disabled and leaves the key box enabled.
				if( _primaryKeyCheckBox.isEnabled() && _primaryKeyCheckBox.isSelected() ) {
					_allowNULLsCheckBox.setEnabled( false );
					_allowNULLsCheckBox.setSelected(false);
				}
				else
					_allowNULLsCheckBox.setEnabled(true);
					
				if( _allowNULLsCheckBox.isEnabled() && _allowNULLsCheckBox.isSelected() ) {
					_primaryKeyCheckBox.setEnabled( false );
					_primaryKeyCheckBox.setSelected(false);
				}
				else
					_primaryKeyCheckBox.setEnabled(true);
			}
		}

		/**
		 * Returns the name of the first type with the given SQL type code, or an empty string
		 * rather than null when none matches.
		 */
		private String getNameForSQLType( int SQLType ) {
			String retVal = null;
			for( int type = 0; type < _typeMetaData.length; type++ ) {
				if( _typeMetaData[type].getSQLType() == SQLType ) {
					retVal = _typeMetaData[type].getName();
					break;
				}
			}
			
			if( retVal == null )
				retVal = "";
			return retVal;
		}

		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Implementation of the ListSelectionListener interface 
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public void valueChanged( ListSelectionEvent evt ) {
			
			// The object that sent the event holds the index of the selected column
			// in the TableColumnModel
			int row;
			// The source is the column model's selection model; with several columns selected, the
			// lowest index is shown, and an empty selection sets _selectedColumn to -1, which
			// makes the document and type handlers return early.
			ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
	
			if( !lsm.isSelectionEmpty() ) {			// Is a column selected?
				row = lsm.getMinSelectionIndex();	// column number of the selected column
				_selectedColumn = row;
	
				refreshColumnProperties(row);		// Display the selected column's properties in the properties panel
			}
			else
				_selectedColumn = -1;
		}	 			

		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Implementation of the ActionListener interface
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		/**
		 * This method handles the events generated by the default column name combo box and the 
		 * datatypes combo box. It also handles the events generated by the primary key and allow nulls 
		 * checkboxes.
		 *
		 */
		public void actionPerformed( ActionEvent evt ) {
			// If the event was generated by refreshColumnProperties(), 
			// ignore it.
			if( _ignoreEvents == true )
				return;
			
			// Events are routed by the identity of the component that sent them.
			Object source = evt.getSource();
			if( source == _columnTypeCombo )
				handleColumnTypeChange();
			else if( source == _columnNameCombo )
				handleColumnNameChange();
			else if( source == _primaryKeyCheckBox ) {
				// Stores the choice, then lets enableControls update the other check box.
				_isColumnInPrimaryKey[_selectedColumn] = _primaryKeyCheckBox.isSelected();
				enableControls();		// if column is pk then it cannot allow nulls
			}
			else if( source == _allowNULLsCheckBox ) {
				_isNullableColumn[_selectedColumn] = _allowNULLsCheckBox.isSelected();
				enableControls();	// if column allowed nulls then it cannot be pk 
			}
		}


		/**
		 * Handle datatype changes for the selected column
		 * 
		 * In addition to setting the type, clean up invalid settings that don't apply to the 
		 * target type.
		 */
		private void handleColumnTypeChange() {
	
			// With no column selected there is no array slot to write.
			if( _selectedColumn == -1 )
				return;
			
			// get the newly selected datatype
			DataTypeMetaData newMetaData = (DataTypeMetaData) _columnTypeCombo.getSelectedItem();
			// save the user-chosen column type
			_columnTypeMetaData[_selectedColumn] =  newMetaData;
			// Both type arrays are updated together, so enableControls and refreshColumnProperties
			// see the same type.
			_newDataTypeMetaData[_selectedColumn] = newMetaData;
			int	targetAnnotation = newMetaData.getAnnotationFlags();
			// now we can enable the column properties fields or disable them if the datatype doesn't support them
			enableControls();

			// Fill in default sizes for the new type
			if( ( targetAnnotation & 1 ) != 0 )
				_maxLengthField.setText("254");
			if( ( targetAnnotation & 2 ) != 0 )
				_precisionField.setText("30");
			if( ( targetAnnotation & 4 ) != 0 )
				_scaleField.setText("6");
		}

		// Update the list of column names.
		private void handleColumnNameChange() {
			boolean needsUpdate = false;
			if( !_isCreatingNewTable ) {
				// Swaps names: with columns [A, B, C] and column 0 selected, picking C gives
				// column 2 the old name A and column 0 the name C, giving [C, B, A]. The match
				// ignores case and the first match wins.
				String colName = _columnNameCombo.getSelectedItem().toString();
				String oldName = _columnNames[_selectedColumn];
				for( int otherIdx = 0; otherIdx < _columnNames.length; otherIdx++ ) {
					if( _columnNames[otherIdx].equalsIgnoreCase(colName) ) {
						_columnNames[otherIdx] = oldName;
						_preview.getColumnModel().getColumn(otherIdx).setHeaderValue(oldName);
						break;
					}
				}
				
				_columnNames[_selectedColumn] = colName;
				_preview.getColumnModel().getColumn(_selectedColumn).setHeaderValue(colName);
				_preview.getTableHeader().resizeAndRepaint();
				_columnsWereReordered = true;
				needsUpdate = true;
			}
			else {
				// In new-table mode an empty name or one equal to the current name ignoring case
				// is ignored, so clearing the field keeps the old name; no refresh follows, so the
				// name field the user is typing in is not rewritten.
				String columnName = _columnName.getText().trim();			
				if( ( columnName != null ) && ( columnName.length() != 0 ) && 
					( !columnName.equalsIgnoreCase(_columnNames[_selectedColumn]) ) )
				{
					// Update the user chosen column name on the preview table
					_preview.getColumnModel().getColumn(_selectedColumn).setHeaderValue(columnName);
					_preview.getTableHeader().resizeAndRepaint();
					_columnNames[_selectedColumn] = columnName;
					needsUpdate = true;
				}
			}
			if( needsUpdate && !_isCreatingNewTable )
				refreshColumnProperties(_selectedColumn);
		}
		
	
		/**
		 * Handle any changes to properties of the 
		 * selected column in the DBMS table (max length, precision or scale) 
		 */
		private void handleNumericPropertyChanged( JTextField field, int[] array ) {
			// Empty or non-numeric text leaves the stored value unchanged, so a half-typed entry
			// never resets a size.
			String value = field.getText().trim();
			if( value.length() > 0 ) {
				try {
					int newVal = Integer.parseInt(value);
					array[_selectedColumn] = newVal;
				}
				catch( NumberFormatException exc ) {
					// intentionally left blank
				}
			}			
		}
		
		/**
		 * Handle column name or property changed events
		 * 
		 * This method handles the events generated by the user changing any 
		 * of the text fields for the new column.
		 *
		 */
		private void handleDocumentEvent( DocumentEvent evt ) {
			// Skips events while no column is selected and events caused by
			// refreshColumnProperties filling the fields.
			if( _selectedColumn == -1 || _ignoreEvents == true )
				return;
			
			Document source = evt.getDocument();
			// The name field is checked in both modes; the size fields are stored only in
			// new-table mode.
			if( source == _columnName.getDocument() )
				handleColumnNameChange();
			
			if( _isCreatingNewTable ) {
				if( source == _maxLengthField.getDocument() )
					handleNumericPropertyChanged( _maxLengthField, _newTableColumnPrecisions );
				else if( source == _precisionField.getDocument() )
					handleNumericPropertyChanged( _precisionField, _newTableColumnPrecisions );
				else if( source == _scaleField.getDocument() )
					handleNumericPropertyChanged( _scaleField, _newTableColumnScales );
			}
		}

		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Implementation of the DocumentListener interface for use with input 
		// text fields
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public void changedUpdate( DocumentEvent evt ) {
			handleDocumentEvent( evt );
		}

		public void insertUpdate( DocumentEvent evt ) {
			handleDocumentEvent( evt );
		}
		
		public void removeUpdate( DocumentEvent evt ) {
			handleDocumentEvent( evt );
		}

		@Override
		String getPreviousPageID() {
			// Format 1 goes back to "asciiOptions", format 15 to "SHAPE_FILE_TABLE_PANEL", and
			// every other format to "colWidthOptions".
			int inputFormat = _options.getFormat();
			
			if( inputFormat == 1 )
				return( "asciiOptions" );
			
			if( inputFormat == 15 )
				return( "SHAPE_FILE_TABLE_PANEL" );
			else 
				return( "colWidthOptions" );
		}

		@Override
		String getNextPageID() {
			// A null next page ID makes this the last page of the wizard.
			return( null );
		}
    }//end ColumnDetailsPanel

	/**
	 * First shape-file page. hasValidData checks the file set, commit derives the columns and
	 * SRID, and getNextPageID goes to the SRID page or straight to column details depending on the
	 * SRID lookup.
	 */
	class ShapeFileNamePanel extends WizardPanel implements ActionListener {

		/** The combo box that allows users to input or select the file to import */
		private MRUComboBox _mruFileName;

		/** Displays file open dialog box */
		private SybButton _pbBrowse;

		/** Encodings */
		private JComboBox<String> _encoding;

		ShapeFileNamePanel() {

			super();

			// The row index advances after each full-width row; the label, combo box and browse
			// button share one row, so only the last of them increments it.
			int row = 0;

			setName("SHAPE_FILE_NAME_PANEL");

			setLayout(new GridBagLayout());

			// create components
			ExportWizard.InstructionLabel instruction = new ExportWizard.InstructionLabel(_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_INSTRUCTION"));
			// Seeded from the saved import file-name MRU list; saveMRULists writes the list back.
			_mruFileName = new MRUComboBox(Preferences.getImportWizardMRUFileNameList());
			new FontHelper(_mruFileName);
			SybLabel label = new SybLabel(_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_FILE_LABEL"));
			label.setLabelFor(_mruFileName);
			SybMultiLineLabel ctrbLabel = new SybMultiLineLabel(_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_ABOUT_SHAPEFILES"));
			_pbBrowse = new SybButton(_bundle.getISQLString("IW_SHAPE_FILE_PANEL_BROWSE_BUTTON"));
			// The panel listens to its own browse button; destroy removes this listener.
			_pbBrowse.addActionListener(this);
			// Encoding list
			String[] encodingsames = new String[]{"ANSI_X3", "Big5", "Big5-HKSCS", "EUC-KR",
					"EUC-TW", "Extended_UNIX_Code_Packed_Format_for_Japanese", "GB18030",
					"GB2312", "GBK", "hp-roman8", "IBM437", "IBM850", "IBM852", "IBM855",
					"IBM856", "IBM857", "IBM860", "IBM861", "IBM862", "IBM863", "IBM864",
					"IBM865", "IBM866", "IBM869", "IBM949", "IBM950", "ISO-8859-15",
					"ISO-8859-1:1987", "ISO-8859-2:1987", "ISO-8859-5:1988", "ISO-8859-6:1987",
					"ISO-8859-7:1987", "ISO-8859-8:1988", "ISO-8859-9:1989", "KOI8-R",
					"macintosh", "macos-29-10.2", "macos-6-10.2", "macos-7_3-10.2", "macturk",
					"Shift_JIS", "TIS-620", "UTF-16BE", "UTF-16LE", "UTF-8", "windows-1250",
					"windows-1251", "windows-1252", "windows-1253", "windows-1254", "windows-1255",
					"windows-1256", "windows-1257", "windows-1258", "windows-31J", "windows-874-2000"};
			_encoding = new JComboBox<>(encodingsames);
			// The default is ISO-8859-1:1987, not the first entry, because commit treats index 0
			// as "no explicit encoding".
			_encoding.setSelectedItem("ISO-8859-1:1987");
			SybLabel encodinglabel = new SybLabel(_bundle.getISQLString("IWEncoding"));
			encodinglabel.setLabelFor(_encoding);

			// layout components
			add(instruction, new GridBagConstraints(0, row++, GridBagConstraints.REMAINDER, 1, 0.0,
					0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
			add(ctrbLabel, new GridBagConstraints(0, row++, GridBagConstraints.REMAINDER, 1, 1.0,
					0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
			add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
			add(_mruFileName, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
			add(_pbBrowse, new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
			add(encodinglabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			add(_encoding, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			// Glue placed at row 99, far below the real rows, takes up the extra vertical space so
			// the controls stay at the top.
			add(Box.createVerticalGlue(), new GridBagConstraints(0, 99, 1, 1, 0.0, 1.0,
					GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		} // ShapeFileNamePanel

		/**
		 * Drops the component references and unhooks the browse listener; after this call, any
		 * other method that touches these fields would fail.
		 */
		void destroy() {
			_mruFileName = null;
			_pbBrowse.removeActionListener(this);
			_pbBrowse = null;
			_encoding = null;
		}

		/**
		 * The file name is copied only when the options already hold one; otherwise the combo box
		 * keeps whatever the MRU list selected.
		 */
		void initialize() {
			// set file name from options
			String optFn = _options.getFileName();
			if (optFn != null) {
				_mruFileName.setSelectedItem(optFn);
			}
		} // initialize

		void setInitialFocus() {
			_mruFileName.requestFocusInWindow();
		} // setInitialFocus

		/**
		 * Checks run in this order: name present, .shp extension (case-insensitive), file exists,
		 * sibling files exist. The first failure shows a message, puts focus back on the combo box
		 * and returns false.
		 */
		boolean hasValidData() {

			String fileName = _mruFileName.getStringValue();

			// return false if the user did not provide a file name
			if (fileName.isEmpty()) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getISQLString("IW_TEXT_FORMAT_PANEL_MISSING_FILE_NAME"),
						_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
				_mruFileName.requestFocusInWindow();
				return false;
			}

			// check whether we have the name of a .shp file, using the file name extension
			if (!fileName.toLowerCase().endsWith(".shp")) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getISQLString("IW_TEXT_FORMAT_PANEL_NOT_A_SHAPE_FILE"),
						_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
				_mruFileName.requestFocusInWindow();
				return false;
			}

			// check whether the file exists - if not, inform the user and return false
			File file = new File(fileName);
			if (!file.exists()) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getFormattedString("IW_TEXT_FORMAT_PANEL_MISSING_FILE", file.getName()),
						_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
				_mruFileName.requestFocusInWindow();
				return false;
			}

			// if we have a Shape file, check whether there are also other associated files
			String fileWithoutExtension = file.getName();
			int lastdot = fileWithoutExtension.lastIndexOf(".");
			if (lastdot != -1) {
				fileWithoutExtension = fileWithoutExtension.substring(0, lastdot);
			}
			String[] requiredFiles = new String[]{".shp", ".shx", ".dbf"};
			for (String extension : requiredFiles) {
				// For a bare file name getParent() is null, and File then resolves the sibling
				// against the current directory, just as the original name was.
				File requiredFile = new File(file.getParent(), fileWithoutExtension + extension);
				if (!requiredFile.exists()) {
					SybOptionPane.showMessageDialog(this,
							_bundle.getFormattedString("IW_MISSING_SHAPE_FILE", requiredFile.getName()),
							_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
					_mruFileName.requestFocusInWindow();
					return false;
				}
			}

			// In case we made it this far everything is OK!
			return true;

		} // hasValidData

		/**
		 * Reads the .dbf file into the outer column arrays, looks up the SRID from the .prj file,
		 * then records the file name. Each part runs only if its file exists, so a missing .dbf
		 * still lets the .prj lookup happen.
		 */
		void commit() {

			String fileName = _mruFileName.getStringValue();

			// The length check protects the substring calls below, which replace the last four
			// characters, the ".shp" that hasValidData required. For example, "/data/roads.shp"
			// gives "/data/roads.dbf" and "/data/roads.prj".
			if (!fileName.isEmpty() && fileName.length() > 4) {

				// now prepare the set of columns based on the .dbf file
				String dbfFileName = fileName.substring(0, fileName.length() - 4) + ".dbf";
				File dbfFile = new File(dbfFileName);
				if (dbfFile.exists() && dbfFile.isFile()) {

					// reset members for a new table
					_isCreatingNewTable = true;
					_columnCount = -1;
					_columnWidths = null;
					_columnNames = null;
					_columnTypeMetaData = null;
					_isColumnInPrimaryKey = null;
					_isNullableColumn = null;
					_options.setColumnList(new Vector<>());
					_columnDetailsPanel.setInitialized(false);

					try {
						String enc;
						String encd;

						// the first entry of the list means no explicit encoding
						if (_encoding.getSelectedIndex() == 0) {
							enc = null;
						}
						else {
							enc = (String) _encoding.getSelectedItem();
						}
						encd = _options.getEncoding();
						// The condition holds whenever the chosen encoding differs from the one
						// stored in the options, including when one side is null. Only then is the
						// value passed through UTLocale.getJavaEncoding; an unchanged choice is
						// stored as it is.
						if (enc == null && encd != null || enc != null && encd == null
								|| enc != null && encd != null && !enc.equals(encd)) {
							enc = UTLocale.getJavaEncoding(enc);
						}
						_options.setEncoding(enc);
						// A null result means the .dbf header could not be used and leads to the
						// bad-file message; read failures arrive separately as IOException.
						DBaseUtil.ColumnInfo[] ci = DBaseUtil.getColumnInfo(dbfFile, enc);
						if (ci != null) {

							// two leading columns for the record number and the geometry
							_columnCount = ci.length + 2;
							_newTableColumnPrecisions = new int[_columnCount];
							_newTableColumnScales = new int[_columnCount];
							_newDataTypeMetaData = new DataTypeMetaData[_columnCount];
							_columnNames = new String[_columnCount];
							_columnTypeMetaData = new DataTypeMetaData[_columnCount];
							_isColumnInPrimaryKey = new boolean[_columnCount];
							_isNullableColumn = new boolean[_columnCount];
							_columnNames[0] = "record_number";
							_newDataTypeMetaData[0] = new DataTypeMetaData(Types.INTEGER, "integer", 0, 0, 0, true, null);
							_columnTypeMetaData[0] = _newDataTypeMetaData[0];
							_isColumnInPrimaryKey[0] = true;
							_columnNames[1] = "geometry";
							_newDataTypeMetaData[1] = new DataTypeMetaData(-1, "ST_Geometry", 0, 0, 0, true, null);
							_columnTypeMetaData[1] = _newDataTypeMetaData[1];
							for (int i = 2; i < _columnCount; i++) {
								_columnNames[i] = ci[i - 2].name;
								// Precision is the .dbf field length. Scales stay at the array
								// default of 0, and the two leading columns keep precision 0 and
								// nullable false.
								_newTableColumnPrecisions[i] = ci[i - 2].fieldLength;
								_newDataTypeMetaData[i] = ci[i - 2].getColumnTypeMetaData();
								_columnTypeMetaData[i] = _newDataTypeMetaData[i];
								_isColumnInPrimaryKey[i] = false;
								_isNullableColumn[i] = false;
							}
						}
						else {
							SybOptionPane.showMessageDialog(this,
									_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_BAD_DBF_FILE"),
									getTitle(), JOptionPane.ERROR_MESSAGE);
						}
					}
					catch (IOException ex) {
						SybOptionPane.showMessageDialog(this,
								_bundle.getFormattedString("IW_SHAPE_FILE_NAME_PANEL_IO_ERROR", ex.getLocalizedMessage()),
								getTitle(), JOptionPane.ERROR_MESSAGE);
					}
				}

				// now check for a .prj file
				String prjFileName = fileName.substring(0, fileName.length() - 4) + ".prj";
				File prjFile = new File(prjFileName);
				if (prjFile.exists() && prjFile.isFile()) {
					setSRIDFromProjectionFile(prjFile);
					// Only a value found in the catalog is stored in the options; the codes -1 and
					// -2 leave the stored SRID unchanged.
					if (_srid != -2 && _srid != -1) {
						_options.setSRID(_srid);
					}
				}

				// finally set the file name once we are done with the extraction from .dbf and .prj files
				if (!fileName.equals(_options.getFileName())) {
					_options.setFileName(fileName);
					_shapeFileSRIDPanel.setInitialized(false);
				}

			}
		} // commit

		/**
		 * Leaves its result in _srid, _srsName and _srsPrefix: -1 when the .prj file yields no
		 * name, -2 when the name is not in the catalog, otherwise the catalog's srs_id.
		 */
		private void setSRIDFromProjectionFile(File prjFile) {

			BufferedReader bfReader = null;
			ResultSet teleset = null;
			String slName = "(none)";
			Statement stmt = null;

			// reset the SRID information
			_srid = -1;
			_srsName = null;
			_srsPrefix = null;

			// read the .prj file completely into one big string
			StringBuilder fileContent = new StringBuilder();
			try {
				bfReader = new BufferedReader(new FileReader(prjFile));
				String p = null;
				while ((p = bfReader.readLine()) != null) {
					if (fileContent.length() != 0) {
						fileContent.append(' ');
					}
					fileContent.append(p);
				}
			}
			catch (IOException ioex) {
			}
			finally {
				if (bfReader != null) {
					try {
						bfReader.close();
					}
					catch (IOException ioex) {
					}
				}
			}

			// now find the parts we need
			StringTokenizer st = new StringTokenizer(fileContent.toString(), " ()[]\",");
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				if (t.equalsIgnoreCase("GEOGCS") || t.equalsIgnoreCase("PROJCS")) {
					_srsPrefix = t;
					if (st.hasMoreTokens()) {
						_srsName = st.nextToken();
					}
					break;
				}
			}
			// if we couldn't find a srsname, we exit
			if (_srsName == null) {
				return;
			}
			// assume missing srid at this stage
			_srid = -2;
			// connect to the database in order to try to find the SRID based on the srsname
			Connection conn = _connection.getJDBCConnection();
			try {
				stmt = conn.createStatement();
				// Looks for an exact match on srs_name, with the name passed through
				// ParserUtils.toSQLString.
				teleset = Fortify.checkedExecuteQuery(stmt, "select srs_id from sys.sysspatialreferencesystem where srs_name=" + ParserUtils.toSQLString(_srsName));
				if (teleset.next()) {
					_srid = teleset.getInt(1);
				}
				else {
					// Check whether the user has installed the reference systems to begin with
					boolean areInstalled = false;
					teleset = stmt.executeQuery("select count(*) from sys.sysspatialreferencesystem");
					// More than 3000 catalog rows counts as the predefined systems already being
					// installed. Otherwise the user is asked whether to install the feature, and
					// after a yes the lookup runs once more.
					if (teleset.next() && teleset.getInt(1) > 3000) {
						areInstalled = true;
					}
					teleset.close();
					if (!areInstalled) {
						if (SybOptionPane.showConfirmDialog(this, ISQLResource.getFormattedString(GeneralResources.getName(),
								"IW_SHAPE_FILE_SRID_PANEL_INSTALL_SRS_QUESTION", _srsName),
								_bundle.getISQLString("Import Wizard"), JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
							stmt.execute("call sa_install_feature('st_geometry_predefined_srs')");
							// Try again after installing just in case we got something
							teleset = Fortify.checkedExecuteQuery(stmt, "select srs_id from sys.sysspatialreferencesystem where srs_name=" + ParserUtils.toSQLString(_srsName));
							if (teleset.next()) {
								_srid = teleset.getInt(1);
							}
						}
					}
				}

			}
			catch (SQLException ex) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getFormattedString("IW_DATABASE_ERROR", isql.formatSQLExceptionMessage(ex)),
						getTitle(), JOptionPane.ERROR_MESSAGE);
			}
			finally {
				if (teleset != null) {
					try {
						teleset.close();
					}
					catch (SQLException ex) {
					}
				}
				if (stmt != null) {
					try {
						stmt.close();
					}
					catch (SQLException ex) {
					}
				}
			}
		}

		/**
		 * Returns the ID of the panel that is displayed prior to this one.
		 * 
		 * @return the ID of the previous page
		 */
		String getPreviousPageID() {
			return "sourceType";
		} // getPreviousPageID

		/**
		 * Returns the ID of the page that is displayed if the user presses the Next button.
		 *  
		 * @return the ID of the next page
		 */
		String getNextPageID() {
			// Both -1 and -2 send the user to the SRID page. _srid is reset only when a .prj file
			// is read, so without one it keeps its initial -1 or the value from an earlier file.
			if (_srid == -2 || _srid == -1) {
				// the srid was not found in the catalog, so the user needs to make a decision
				return "SHAPE_FILE_SRID_PANEL";
			}
			return "columnDetails";
		} // getNextPageID

		/**
		 * Save MRU lists.
		 */
		protected void saveMRULists() {
			// update MRU lists
			if (_options.getFormat() == 15) {
				Preferences.setImportWizardMRUFileNameList(_mruFileName.getMRUList());
			}
		} // saveMRULists

		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == _pbBrowse) {
				handleBrowse();
			}
		} // actionPerformed

		/**
		 * The chooser starts in the typed path if that is a directory, otherwise in its parent; an
		 * empty field falls back to the saved last import or export folder. A chosen file is put
		 * into the combo box and its folder is remembered as the last import folder.
		 */
		private void handleBrowse() {

			// initialize file chooser
			SybFileChooser fileChooser = new SybFileChooser(17);
			SybFileFilter[] filters = new SybFileFilter[1];
			filters[0] = new SybFileFilter(new String[]{"shp"}, _bundle.getISQLString("SHP_FILE_DESCRIPTION"));
			fileChooser.setFilters(filters, 0);

			// get initial folder for the file chooser dialog box
			File initialFolder = null;
			String currentFileName = _mruFileName.getStringValue();
			if (!currentFileName.isEmpty()) {
				initialFolder = new File(currentFileName);
				if (!initialFolder.isDirectory()) {
					initialFolder = initialFolder.getParentFile();
				}
			}
			else {
				initialFolder = ISQLPanel.getInitialBrowserFolder(Preferences.getLastImportFolder(),
						Preferences.getLastExportFolder());
			}

			// show the file chooser dialog box
			if (fileChooser.showDialog(InputStatementWizard.this, initialFolder, null)) {
				File newFile = fileChooser.getSelectedFile();
				_mruFileName.setSelectedItem(newFile.toString());
				// remember the last used import directory
				Preferences.setLastImportFolder(newFile.getParentFile());
			}
		} // handleBrowse

	} // ShapeFileNamePanel

	class ShapeFileSRIDPanel extends WizardPanel implements ActionListener {

		private SybMultiLineLabel _mll;
		private JTable _table;
		private SearchField _searchField;
		private SybCheckBox _showAllSRS;

		ShapeFileSRIDPanel() {
			super();

			// The check box and search field share one grid row, so row advances only after the
			// second of them.
			int row = 0;
			this.setName("SHAPE_FILE_SRID_PANEL");
			this.setLayout(new GridBagLayout());

			ExportWizard.InstructionLabel instruction = new ExportWizard.InstructionLabel(_bundle
					.getISQLString("IW_SHAPE_FILE_SRID_PANEL_INSTRUCTION"));

			this._mll = new SybMultiLineLabel("");
			this._searchField = new SearchField();
			this._searchField.addActionListener(this);
			this._showAllSRS = new SybCheckBox(_bundle
					.getISQLString("IW_SHAPE_FILE_SRID_PANEL_SHOW_ALL_REFERENCE_SYSTEMS"));
			this._showAllSRS.setOpaque(false);
			this._showAllSRS.addActionListener(this);
			this._table = new JTable();
			this._table.setAutoCreateRowSorter(true);

			this._table.setShowGrid(false);
			this._table.getTableHeader().setReorderingAllowed(false);
			this._table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			this._table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			JScrollPane sp = new JScrollPane(this._table);

			this.add(instruction,
					new GridBagConstraints(0, row++, 2, 1, 0, 0,
							GridBagConstraints.LINE_START,
							GridBagConstraints.NONE, new Insets(0, 0, 10,
									0), 0, 0));
			this.add(this._mll, new GridBagConstraints(0, row++, 2, 1, 1, 0,
					GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			this.add(this._showAllSRS, new GridBagConstraints(0, row, 1, 1, 0,
					0, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			// Widens the search field's minimum to at least 200 pixels so the layout never
			// squeezes it to nothing.
			Dimension minDim = this._searchField.getMinimumSize();
			if (minDim.width < 200) {
				minDim.width = 200;
				this._searchField.setMinimumSize(minDim);
			}
			this.add(this._searchField, new GridBagConstraints(1, row++, 1, 1,
					0, 0, GridBagConstraints.LINE_END,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			// This is the only component with vertical weight 1, so the table takes all spare
			// height.
			this.add(sp, new GridBagConstraints(0, row++, 2, 1, 1, 1,
					GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		}

		/**
		 * Toggling the box and pressing Enter in the search field both rebuild the whole filter
		 * from the current state of both controls.
		 */
		public void actionPerformed(ActionEvent event) {
			Object src = event.getSource();
			if (src == this._showAllSRS) {
				updateFilter();
			} else if (src == this._searchField) {
				// they pushed enter or return
				updateFilter();
			}
		}

		/**
		 * Builds up to two filters and combines them with a logical AND, so a row must pass every
		 * active filter.
		 */
		private void updateFilter() {
			RowFilter<TableModel, Integer> rf = null;
			ArrayList<RowFilter<TableModel, Integer>> fl = new ArrayList<>(2);
			try {
				if (!this._searchField.isEmpty()) {
					String key = this._searchField.getText();
					// Pattern.quote makes the text a literal, and (?i) makes it case-insensitive;
					// with no column indices the filter accepts a row if any column contains the
					// text.
					fl.add(RowFilter.<TableModel, Integer> regexFilter("(?i)"
							+ Pattern.quote(key)));
				}
				// The rank column exists only when _srsName is non-null, so model column 0 is the
				// rank exactly when this filter is added.
				if (!this._showAllSRS.isSelected()
						&& InputStatementWizard.this._srsName != null) {
					// only keep rows whose rank (column 0) is below 3
					fl.add(RowFilter.<TableModel, Integer> numberFilter(
							RowFilter.ComparisonType.BEFORE, 3, 0));
				}
				// With no active filter rf stays null, and setting a null filter shows every row.
				if (fl.size() > 0)
					rf = RowFilter.andFilter(fl);
				if (rf != null) {
					((TableRowSorter<TableModel>) this._table.getRowSorter())
							.setRowFilter(rf);
				} else {
					((TableRowSorter<TableModel>) this._table.getRowSorter())
							.setRowFilter(null);
				}
			} catch (PatternSyntaxException pse) {
				// invalid pattern: keep the current filter
			}
		}

		void initialize() {
			Statement stmt = null;
			String sql = null;
			ResultSet rs = null;
			int rank;
			String intro;

			ArrayList<SRSInfo> results = new ArrayList<>();
			// the intro text depends on whether an SRS name is known
			if (InputStatementWizard.this._srsName == null) {
				intro = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_INTRO_NO_PRJ_FILE");
			} else {
				intro = InputStatementWizard.this._bundle.getFormattedString(
						"IW_SHAPE_FILE_SRID_PANEL_INTRO_WITH_PRJ_FILE",
						InputStatementWizard.this._srsName);
			}
			this._mll.setText(intro);
			if (InputStatementWizard.this._srsName == null) {
				// srs_name not available -- hide the show-all option
				this._showAllSRS.setVisible(false);
				rank = 1;
			} else {
				this._showAllSRS.setVisible(true);
			}
			StringBuilder sb = new StringBuilder();
			sb.append("select SRS.srs_name,SRS.srs_id,SR.remarks,");
			if (InputStatementWizard.this._srsName != null) {
				int rawRankLimit = 0;
				// Splits on underscore or hyphen, so a name such as A_B-C yields three words.
				String[] words = InputStatementWizard.this._srsName
						.split("_|-");
				// This equals the highest possible RAW_RANK, which is one point per matching word
				// plus the prefix bonus of words.length+1. With 3 words the limit is 3+4=7.
				rawRankLimit = words.length + (words.length + 1);
				sb.append("case when RAW_RANK=");
				sb.append(Integer.toString(rawRankLimit));
				// Turns RAW_RANK into TK_RANK, where lower is better. With limit 7, RAW_RANK 7
				// gives 1, NULL gives 2, 6 gives 7-6+2=3 and 0 gives 9. The rank-below-3 filter
				// therefore keeps only full matches and NULL scores.
				sb.append(" then 1 when RAW_RANK IS NULL then 2 else (");
				sb.append(Integer.toString(rawRankLimit));
				sb.append("-RAW_RANK+2) END as TK_RANK,");
				// Each word found anywhere in the definition adds one point. Words are escaped
				// before being placed inside the SQL string literal.
				for (int i = 0; i < words.length; i++) {
					sb.append("(if SRS.definition like '%");
					sb.append(ParserUtils.escapeForSQLString(words[i]));
					sb.append("%' then 1 else 0 endif )+");
				}
				// A definition starting with the prefix scores words.length+1, which beats
				// matching every word without the prefix.
				sb.append("(if SRS.definition like '");
				sb
						.append(ParserUtils
								.escapeForSQLString(InputStatementWizard.this._srsPrefix));
				sb.append("%' then ");
				sb.append(Integer.toString(words.length + 1));
				sb.append(" else 0 endif ) as RAW_RANK");
			} else {
				sb.append("1 as TK_RANK");
			}
			sb
					.append(" from SYSSPATIALREFERENCESYSTEM SRS left outer join SYSREMARK SR on (SRS.object_id=SR.object_ID) ");
			// Best-ranked rows come first, and ties are ordered by name, so model row 0 is the
			// best candidate.
			sb.append(" order by TK_RANK asc,SRS.srs_name");
			sql = sb.toString();
			Connection con = InputStatementWizard.this._connection
					.getJDBCConnection();
			try {
				stmt = con.createStatement();
				rs = Fortify.checkedExecuteQuery(stmt, sql);

				while (rs.next()) {
					// Column 4 is TK_RANK in both query forms, whether computed or the constant 1.
					rank = rs.getInt(4);
					results.add(new SRSInfo(rank, rs.getString(1), rs
							.getInt(2), rs.getString(3)));
				}
			} catch (SQLException se) {
				// On failure the error is reported and the rows read so far are still shown.
				String message = InputStatementWizard.this._bundle
						.getFormattedString("IW_DATABASE_ERROR", isql
								.formatSQLExceptionMessage(se));
				SybOptionPane.showMessageDialog(this, message,
						InputStatementWizard.this.getTitle(),
						JOptionPane.ERROR_MESSAGE);
			} finally {
				// Closes the result set and then the statement, ignoring close errors so that one
				// failure does not skip the other.
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException ignore) {
					}
					rs = null;
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (SQLException ignore) {
					}
					stmt = null;
				}
			}

			// Auto-created row sorting makes JTable build a new sorter for the new model, which
			// drops any earlier filter.
			this._table.setModel(new SRSTableModel(
					InputStatementWizard.this._srsName != null, results));
			UIUtils.sizeTableColumnsToFit(this._table, results.size(),
					Integer.MAX_VALUE, 20);
			// Preselects the best-ranked row so the user can accept it straight away.
			if (results.size() > 0) {
				this._table.setRowSelectionInterval(0, 0);
			}
			// Applies the current search text and show-all state to the freshly created sorter.
			updateFilter();
		}

		String getPreviousPageID() {
			return "SHAPE_FILE_NAME_PANEL";
		}

		String getNextPageID() {
			return "SHAPE_FILE_TABLE_PANEL";
		}

		/**
		 * Reports an error and returns focus to the table when no row is selected, so the wizard
		 * stays on this page.
		 */
		boolean hasValidData() {
			boolean isOk = this._table.getSelectedRow() != -1;

			if (!isOk) {
				SybOptionPane
						.showMessageDialog(
								this,
								InputStatementWizard.this._bundle
										.getISQLString("IW_SHAPE_FILE_SRID_PANEL_ERRM_SELECT_A_SRID"),
								InputStatementWizard.this.getTitle(),
								JOptionPane.ERROR_MESSAGE);
				this._table.requestFocusInWindow();
			}

			return isOk;
		}

		void commit() {
			// if no selection, leave _userSRID as is
			if (this._table.getSelectedRow() == -1) {
				return;
			}
			// Sorting and filtering reorder the view, so the view index must be mapped to the
			// model before the SRID is read.
			int selRow = this._table.convertRowIndexToModel(this._table
					.getSelectedRow());
			SRSTableModel tm = (SRSTableModel) (this._table.getModel());
			InputStatementWizard.this._userSRID = tm.getSRID(selRow);
			// Stores the choice in the shared options as well as the dialog field.
			InputStatementWizard.this._options.setSRID(
					InputStatementWizard.this._userSRID);
		}

		void setInitialFocus() {
			this._table.requestFocusInWindow();
		}

		/**
		 * Detaches the listeners and nulls the controls, so no other method of this panel may run
		 * after it.
		 */
		public void destroy() {
			this._showAllSRS.removeActionListener(this);
			this._showAllSRS = null;
			this._table = null;
			this._searchField.removeActionListener(this);
			this._searchField = null;
		}
	}

	/**
	 * One catalog row: its computed rank, name, SRID and remark text, which may be null.
	 */
	private class SRSInfo {
		int rank;
		String name;
		String comment;
		int srid;

		SRSInfo(int rank, String name, int srid, String comment) {
			this.rank = rank;
			this.name = name;
			this.srid = srid;
			this.comment = comment;
		}
	}

	/**
	 * Shows the SRS rows with an optional leading rank column, which appears only when a name was
	 * available to rank against.
	 */
	private class SRSTableModel extends AbstractTableModel {

		private ArrayList<SRSInfo> _data;
		private boolean _showRank;

		SRSTableModel(boolean showRank, ArrayList<SRSInfo> data) {
			this._data = data;
			this._showRank = showRank;
		}

		int getSRID(int row) {
			return this._data.get(row).srid;
		}

		public int getRowCount() {
			return this._data.size();
		}

		public int getColumnCount() {
			int rv = 3;
			if (this._showRank) {
				rv++;
			}
			return rv;
		}

		public String getColumnName(int col) {
			String colName = null;

			// Without the rank column, view column c maps to logical column c+1, so column 0 shows
			// the name, 1 the SRID and 2 the comment.
			if (!this._showRank) {
				col++;
			}
			switch (col) {
			case 0:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_RANK_COLUMN");
				break;
			case 1:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_NAME_COLUMN");
				break;
			case 2:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_SRID_COLUMN");
				break;
			case 3:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_COMMENT_COLUMN");
				break;
			}
			return colName;
		}

		public Class getColumnClass(int col) {
			if (!this._showRank) {
				col++;
			}
			// Rank and SRID are reported as Integer so the sorter orders them numerically and the
			// number filter can compare rank values.
			if ((col == 0) || (col == 2)) {
				return Integer.class;
			} else {
				return String.class;
			}
		}

		public Object getValueAt(int row, int col) {
			Object value = null;
			if (!this._showRank) {
				col++;
			}
			SRSInfo map = this._data.get(row);
			switch (col) {
			case 0:
				value = map.rank;
				break;
			case 1:
				value = map.name;
				break;
			case 2:
				value = map.srid;
				break;
			case 3:
				value = map.comment;
				// A missing remark is shown as an empty string, so the column never yields null.
				if (value == null) {
					value = "";
				}
				break;
			}
			return value;
		}
	}

    /*
        This page lets the user choose the owner and the name of the table to import into.
     */
    class ShapeFileTablePanel extends WizardPanel
    {
        private KeySelectionHelper _ksh;
        private SybComboBox<String> _owner;
        private SybLabel _ownerLabel;
        private JTextField _tableName;

        /**
         * Lays the page out on a two-column GridBag: the instruction spans row 0, labels sit in
         * column 0 with no extra width, fields take all horizontal weight in column 1, and glue in
         * row 3 pushes the rows to the top.
         */
        ShapeFileTablePanel()
        {
            super();
            setName("SHAPE_FILE_TABLE_PANEL");
            setLayout(new GridBagLayout());

            add(new ExportWizard.InstructionLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_INSTRUCTION")),
                new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                  GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 0, 10, 0), 0, 0));

            // Create the owner combo box
            _ownerLabel = new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_OWNER_LABEL"));
            // The combo box starts with no model; `refreshSchemaList` installs one each time the
            // page is initialized.
            _owner = new SybComboBox();
            new FontHelper(_owner);
            _ownerLabel.setLabelFor(_owner);
            add(_ownerLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.NONE,
              new Insets(0, 0, 5, 5), 0, 0));
            add(_owner, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 5, 0), 0, 0));

            // Create the table name text field
            SybLabel label = new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_TABLE_NAME_LABEL"));
            _tableName = new JTextField(20);
            new FontHelper(_tableName);
            label.setLabelFor(_tableName);
            add(label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.NONE,
              new Insets(0, 0, 0, 5), 0, 0));
            add(_tableName, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 0, 0), 0, 0));

            // Add vertical filler below the fields
            add(Box.createVerticalGlue(),
              new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
                GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }

        void destroy()
        {
            _owner = null;
            _ownerLabel = null;
            _tableName = null;
        }

        /**
         * Runs the schema lookup before selecting the user ID, because the user ID is selected
         * from the model that lookup installs.
         */
        void initialize()
        {
            refreshSchemaList();

            // Defaults the table name to the file name without its last extension:
            // "/data/roads.shp" gives "roads", "a.b.c" gives "a.b", and a name with no dot is used
            // whole.
            String tableName = new File(_options.getFileName()).getName();
            int pos = tableName.lastIndexOf('.');
            if (pos != -1)
            {
                tableName = tableName.substring(0, pos);
            }
            _tableName.setText(tableName);
            // The user ID is always in the list when it is non-empty, because `refreshSchemaList`
            // inserts it at the head if the driver did not return it.
            _owner.setSelectedItem(_connection.getUserID());
        }

        // Fills the owner combo box with the schemas of the database
        private void refreshSchemaList()
        {
            ResultSet rs = null;
            Vector<String> schemas = new Vector<String>();
            try
            {
                // A SQLException from the metadata call is ignored. The list keeps whatever rows
                // were read before the failure, possibly none, and the user ID is still added
                // below.
                rs = _connection.getJDBCConnection().getMetaData().getSchemas();
                while (rs.next())
                {
                    schemas.add(rs.getString(1));
                }
            }
            catch (SQLException e)
            {
            }
            finally
            {
                // Closing failures are ignored so that the owner list is still built from the
                // schemas already collected.
                if (rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch (SQLException e)
                    {
                    }
                }
            }

            // Insert the current userId at the head of the list, in case the
            // driver does not enumerate the schemas
            String userID = _connection.getUserID();
            // The user ID goes in only once: if it already appears among the schemas it keeps its
            // position, otherwise it becomes item 0.
            if (userID != null && !userID.isEmpty() && !schemas.contains(userID))
            {
                schemas.insertElementAt(userID, 0);
            }

            DefaultComboBoxModel model = new DefaultComboBoxModel(schemas);
            _owner.setModel(model);
        }

        /**
         * Focus goes to the table name rather than the owner, since the owner is preselected.
         */
        void setInitialFocus()
        {
            _tableName.requestFocusInWindow();
        }

        // Save user selections into the options and reset the table information
        // when the owner or table name has changed.
        void commit()
        {
            // An empty owner string is turned into null, so "" and no selection count as the same
            // owner when comparing with the stored options.
            String owner = null;
            Object selected = _owner.getSelectedItem();
            if (selected != null)
            {
                owner = selected.toString();
                if (owner.isEmpty())
                    owner = null;
            }
            // The name is trimmed before comparison and storage, so "roads " and "roads" count as
            // the same table.
            String tableName = _tableName.getText().trim();
            boolean changed;
            // Null-aware comparison of both owner and table name with what `_options` already
            // holds. For example, stored owner "DBA" and table "t" with the same entries on the
            // page give unchanged, and nothing below is reset.
            if ((tableName == null && _options.getTableName() != null) ||
                (tableName != null && _options.getTableName() == null) ||
                (tableName != null && !tableName.equals(_options.getTableName())) ||
                (owner != null && _options.getOwner() == null) ||
                (owner == null && _options.getOwner() != null) ||
                (owner != null && !owner.equals(_options.getOwner())))
            {
                changed = true;
            }
            else
            {
                changed = false;
            }
            // On a change, any previously loaded table metadata is discarded, the new names are
            // stored with a null first argument, and the column-details page is marked
            // uninitialized so it is rebuilt for the new table.
            if (changed)
            {
                _existingTableMetaData = null;
                _options.setOwnerAndTableName(null, owner, tableName);
                _columnDetailsPanel.setInitialized(false);
            }
        }

        /**
         * Validates the values already stored by `commit`, not the raw field contents, so `commit`
         * must run before this. Each failure shows an error dialog, moves focus to the offending
         * field and returns false at the first problem found.
         */
        boolean hasValidData()
        {
            String tableName = _options.getTableName();
            String owner = _options.getOwner();
            if (tableName == null || tableName.isEmpty())
            {
                SybOptionPane.showMessageDialog(this,
                    _bundle.getISQLString("IW_TABLE_NAME_PANEL_MISSING_TABLE_NAME"),
                    getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                _tableName.requestFocusInWindow();
                return false;
            }
            // This page is only for a new table, so a name that already exists for this owner is
            // rejected.
            if (tableName != null && _connection.tableExists(null, owner, tableName))
            {
                SybOptionPane.showMessageDialog(this,
                    _bundle.getFormattedString("IW_TABLE_NAME_PANEL_DUPLICATE_TABLE_NAME", tableName),
                    getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                _tableName.requestFocusInWindow();
                return false;
            }
            // The owner is looked up only when one is given; a null owner skips the check.
            if (owner != null && !owner.isEmpty())
            {
                OwnerNameChecker checker = new OwnerNameChecker(owner);
                if (!checker.ok)
                {
                    SybOptionPane.showMessageDialog(this,
                        _bundle.getFormattedString("IW_TABLE_NAME_PANEL_UNKNOWN_OWNER", owner),
                        getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                    _owner.requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }

        // This class determines whether an owner name exists by looking at the SA system
        // tables. It runs on the connection's worker thread.
        class OwnerNameChecker implements Runnable
        {
            /**
             * Read by `hasValidData` as soon as the constructor returns; it starts true and
             * becomes false only when the lookup query returns a count of zero.
             */
            boolean ok;
            private String _ownerName;

            /**
             * Does all its work in the constructor: it stores the name, defaults `ok` to true and
             * hands itself to the connection's worker thread.
             */
            OwnerNameChecker(String ownerName)
            {
                _ownerName = ownerName;
                ok = true;  // give the user the benefit of doubt
                try
                {
                    // Checked exceptions from scheduling are dropped, leaving `ok` true. Runtime
                    // exceptions are rethrown unchanged.
                    _connection.executeOnWorkerThread(this, true);
                }
                catch (Exception e)
                {
                    if (e instanceof RuntimeException)
                        throw (RuntimeException)e;
                }
            }

            /**
             * The cast assumes the connection is an `ISQLConnectionImpl`; any other implementation
             * fails here with a ClassCastException.
             */
            public void run()
            {
                validateWithSASystemTables(((ISQLConnectionImpl)_connection).getPlugin());
            }

            private void validateWithSASystemTables(ISQLPlugin plugin)
            {
                // Only the first element of the version array is used. Version 10 or later queries
                // `sys.sysuser` by `user_name`; older servers query `sys.sysuserlist` by `name`.
                int server_vers = plugin.getDatabaseVersion(_connection)[0];
                String sql;
                if (server_vers >= 10)
                    sql = "select count(*) from sys.sysuser where user_name=" + ParserUtils.toSQLString(_ownerName);
                else
                    sql = "select count(*) from sys.sysuserlist where name=" + ParserUtils.toSQLString(_ownerName);
                Statement stmt = null;
                ResultSet rs = null;
                try
                {
                    stmt = _connection.getJDBCConnection().createStatement();
                    // The owner name is embedded in the SQL text as a literal produced by
                    // `ParserUtils.toSQLString`.
                    rs = Fortify.checkedExecuteQuery(stmt, sql);
                    // A count of zero marks the owner unknown; any non-zero count accepts it. No
                    // row, or a SQLException, leaves `ok` true.
                    if (rs.next())
                    {
                        ok = rs.getInt(1) != 0;
                    }
                }
                catch (SQLException e)
                {
                    // ok stays true
                }
                finally
                {
                    if (rs != null)
                    {
                        try
                        {
                            rs.close();
                        }
                        catch (SQLException e)
                        {
                        }
                    }
                    if (stmt != null)
                    {
                        try
                        {
                            stmt.close();
                        }
                        catch (SQLException e)
                        {
                        }
                    }
                }
            }
        }

        /**
         * Back depends on `_srid`: any value other than -1 or -2 returns to SHAPE_FILE_NAME_PANEL,
         * so 5 goes there, while the initial -1 goes to SHAPE_FILE_SRID_PANEL.
         */
        String getPreviousPageID()
        {
            if (_srid != -2 && _srid != -1)
            {
                return "SHAPE_FILE_NAME_PANEL";
            }
            return "SHAPE_FILE_SRID_PANEL";
        }

        /**
         * Forward always leads to the column details page, the page whose initialized flag
         * `commit` clears.
         */
        String getNextPageID()
        {
            return "columnDetails";
        }
    }

    /*
        This page runs the import and says whether it succeeded.
     */
    class StatusPanel extends WizardPanel
    {
        private ExportWizard.InstructionLabel _iLabel;
        private JProgressBar _progressBar;
        private SybLabel _text;
        private JTextArea _messages;
        private ExportWizard.GradientPanel _gradientPanel;

        // This class filters the IO messages and progress updates from the import procedures so
        // that they can be displayed in this page.
        class MyIOFilter extends IOFilter implements Runnable
        {
            /**
             * Pending lines, filled by the import thread and drained on the Swing thread; both
             * sides synchronize on the filter.
             */
            private Vector<String> _messages = new Vector<String>();
            private String _progress;

            MyIOFilter(IO origIO)
            {
                super(origIO);
            }

            /**
             * Queues the line and schedules `run` on the event thread. The `output_type` argument
             * is ignored, so every message is shown the same way.
             */
            public synchronized void writeln(String str, int output_type)
            {
                _messages.add(str);
                SwingUtilities.invokeLater(this);
            }

            /**
             * Only the latest progress text is kept; a newer update overwrites one not yet shown.
             */
            public synchronized void showProgress(String progress, int output_type)
            {
                _progress = progress;
                SwingUtilities.invokeLater(this);
            }

            // Updates the UI when a message or progress update arrives
            public synchronized void run()
            {
                // The progress text is cleared once shown, so a later `run` triggered by a message
                // does not repeat it.
                if (_progress != null)
                {
                    StatusPanel.this._text.setText(_progress);
                    _progress = null;
                }
                // Drains every queued line, oldest first, so several writes coalesced into one
                // event-thread call all appear in order.
                while (_messages.size() > 0)
                {
                    String msg = _messages.get(0);
                    _messages.remove(0);
                    StatusPanel.this._messages.append(msg);
                    StatusPanel.this._messages.append("\n");
                }
                // Moving the caret to the end keeps the text area scrolled to the newest message.
                StatusPanel.this._messages.setCaretPosition(StatusPanel.this._messages.getText().length());
            }
        }

        /**
         * Builds a gradient banner with the instruction label, then a status label, a progress bar
         * and a read-only message area that takes all remaining space.
         */
        StatusPanel()
        {
            super();
            setName("STATUS_PANEL");
            setLayout(new GridBagLayout());
            _iLabel = new ExportWizard.InstructionLabel(_bundle.getISQLString("IW_STATUS_PANEL_INSTRUCTION"));
            _gradientPanel = new ExportWizard.GradientPanel(new GridBagLayout());
            _gradientPanel.setGradientColor(Color.blue);
            _gradientPanel.add(_iLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 10, 10, 10), 0, 0));
            add(_gradientPanel,
                new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 0), 0, 0));

            _text = new SybLabel();
            // The label is sized with a wide sample text to fix its minimum size, then blanked, so
            // later progress strings do not shrink it in the GridBag layout.
            _text.setText("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
            new FontHelper(_text);
            Dimension d = _text.getPreferredSize();
            _text.setMinimumSize(d);
            _text.setText(" ");
            add(_text,
              new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 30, 5, 30), 0, 0));

            // Indeterminate while the import runs; `initialize` switches it to determinate and
            // full when done.
            _progressBar = new JProgressBar();
            _progressBar.setIndeterminate(true);    // we don't know how long the import will take
            add(_progressBar,
              new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 30, 0, 30), 0, 0));

            _messages = new JTextArea();
            _messages.setLineWrap(true);
            _messages.setWrapStyleWord(true);
            _messages.setEditable(false);
            // The message area takes the status label's font before `FontHelper` is applied, so
            // both show text alike.
            _messages.setFont(_text.getFont());
            new FontHelper(_messages);
            add(new JScrollPane(_messages),
              new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                new Insets(10, 30, 0, 30), 0, 0));
        }

        /**
         * Runs the whole import synchronously when the page is initialized. The filter must be
         * installed first so that messages from table creation and import reach this page, and it
         * is swapped back for the original IO once both steps have returned.
         */
        void initialize()
        {
            MyIOFilter filter = new MyIOFilter(isql.getIO(_connection));
            isql.setIO(_connection, filter);
            boolean success;
            // For format code 14 the import reads its source through the connection string kept on
            // the dialog.
            if (_options.getFormat() == 14)
            {
                _options.setConnectionString(_srcConnectionParameters);
            }
            // Create the table first if requested
            if (!_isCreatingNewTable)
            {
                // Without table creation, the import goes ahead straight away against the table
                // chosen earlier.
                success = true;
            }
            else
            {
                try
                {
                    // If table creation fails, the import is skipped and the error is written
                    // through the filter with output type 2.
                    createDatabaseTable();

                    success = true;
                }
                catch (ImporterFailedException e)
                {
                    success = false;
                    filter.writeln(ISQLResource.getFormattedString(GeneralResources.getName(),
                        "Could not create table \"{0}\"\n{1}",
                        _options.getTableName(),
                        e.getMessage()), 2);
                }
            }
            if (success)
            {
                // The history entry is added before execution, so it is recorded even when the
                // import then fails.
                addEquivalentSQLToHistory();
                try
                {
                    InputStatement.execute(_connection, _options);
                    success = true;
                }
                catch (ImporterFailedException e)
                {
                    filter.writeln(e.getLocalizedMessage(), 2);
                    success = false;
                }
            }
            // Restores the IO that was in place before this page replaced it.
            isql.setIO(_connection, filter.getOriginalIO());
            // Switching off indeterminate mode and filling the bar shows that the run has
            // finished, whatever its outcome.
            _progressBar.setIndeterminate(false);
            _progressBar.setValue(_progressBar.getMaximum());
            if (success)
            {
                // Success. Change the text at the top to say so.
                if (!_aborted)
                {
                    // `_aborted` splits success into two outcomes: green with an OK icon for a
                    // completed import, darker orange with a warning icon for an aborted one.
                    _gradientPanel.setGradientColor(Color.green);
                    _iLabel.setText(_bundle.getISQLString("IW_STATUS_PANEL_IMPORT_COMPLETED"));
                    _iLabel.setIcon(ImageUtils.getOKIcon(24));
                }
                else
                {
                    _gradientPanel.setGradientColor(Color.orange.darker());
                    _iLabel.setText(_bundle.getISQLString("IW_STATUS_PANEL_IMPORT_ABORTED"));
                    _iLabel.setIcon(ImageUtils.getWarningIcon(24));
                }

                // Cause the MRU lists to save their contents so that the history of pathnames
                // will be retained for the next import.
                Component[] c = _cardPanel.getComponents();
                // Every component of the card panel is cast to `WizardPanel`, so the card panel
                // must contain only wizard pages or this loop throws.
                for (int i = 0; i < c.length; i++)
                {
                    WizardPanel p = (WizardPanel)c[i];
                    p.saveMRULists();
                }
                // Set for aborted runs too, since only a failure in table creation or execution
                // leaves it false.
                _retcode = true;
            }
            else
            {
                // Failed.
                _gradientPanel.setGradientColor(Color.red);
                _iLabel.setText(_bundle.getISQLString("IW_STATUS_PANEL_IMPORT_FAILED"));
                _iLabel.setIcon(ImageUtils.getErrorIcon(24));
            }
            _iLabel.setIconTextGap(10);
        }

        // Adds the equivalent INPUT statement to the ISQL session history
        private void addEquivalentSQLToHistory()
        {
            // The page must sit inside a `ParentFrame` when this runs, because the frame's history
            // is used without a null check.
            ParentFrame f = (ParentFrame)SwingUtilities.getAncestorOfClass(ParentFrame.class, this);
            StringBuilder buf = new StringBuilder();
            String comment = _bundle.getISQLString("IW_STATUS_PANEL_SQL_COMMENT");
            buf.append(comment);
            // Builds the statement text from the same options the import uses. With format code 14
            // it writes a using clause with the secure parameters and a quoted
            // catalog.schema.table source, and otherwise an into-from form with clauses for
            // formats 1, 2 and 15.
            int fmt = _options.getFormat();
            buf.append("input ");
            if (fmt == 14)
            {
                buf.append("using '");
                // Apostrophes in the secure parameters are escaped so the text stays a valid
                // string literal; if it is null the literal is left empty.
                if (_secureSrcConnectionParameters != null)
                    buf.append(ParserUtils.escapeApostrophes(_secureSrcConnectionParameters));
                buf.append("' from \"");
                // Builds the qualified source name: catalog "c", schema "s" and table "t" give
                // "c.s.t". Catalog "c" with no schema gives "c..t", and no catalog with schema "s"
                // gives "s.t".
                if (_options.odbcCatalog != null)
                {
                    buf.append(_options.odbcCatalog);
                    buf.append('.');
                }
                if (_options.odbcSchema == null)
                {
                    if (_options.odbcCatalog != null)
                        buf.append('.');
                }
                else
                {
                    buf.append(_options.odbcSchema);
                    buf.append('.');
                }
                buf.append(_options.odbcTableName);
                buf.append("\" into ");
                buf.append(_options.getQuotedOwnerAndTableName(_connection));
                buf.append(" create table ");
                if (_isCreatingNewTable) // if user chose to create a table
                    buf.append("on");
                else
                    buf.append("off");
            }
            else
            {
                buf.append("into ");
                buf.append(_options.getQuotedOwnerAndTableName(_connection));
                buf.append(" from '");
                // The file name is passed through `ParserUtils.escapeFileName` before being quoted
                // with apostrophes.
                buf.append(ParserUtils.escapeFileName(_options.getFileName()));
                buf.append("'");
                if (fmt == 1)
                {
                    buf.append(" format text");
                    if (_options.getEscapes())
                    {
                        buf.append(" escapes on escape character '");
                        // A backslash escape character is written twice, so '\' appears in the
                        // statement as '\\'; any other character is written once.
                        char levelChar = _options.getEscapeCharacter();
                        buf.append(levelChar);
                        if (levelChar == '\\')
                            buf.append(levelChar);
                        buf.append("'");
                    }
                    else
                        buf.append(" escapes off");
                    // Delimiter and encoding clauses appear only when set, and skip only when the
                    // count is positive, so a zero count adds nothing.
                    if (_options.getDelimiter() != null)
                    {
                        buf.append(" delimited by '");
                        buf.append(_options.getDelimiter());
                        buf.append("'");
                    }
                    if (_options.getEncoding() != null)
                    {
                        buf.append(" encoding '");
                        buf.append(_options.getEncoding());
                        buf.append("'");
                    }
                    if (_options.getNoStrip())
                    {
                        buf.append(" nostrip");
                    }
                    if (_options.getSkipLineCount() > 0)
                    {
                        buf.append(" skip ");
                        buf.append(Integer.toString(_options.getSkipLineCount()));
                    }
                }
                else if (fmt == 2)
                {
                    buf.append(" format fixed");
                    // Widths are listed in column order, comma-separated: widths 5 and 10 give "
                    // column widths(5,10)". With no widths the clause is left out.
                    int columnCount = _options.getColumnWidthCount();
                    if (columnCount > 0)
                    {
                        buf.append(" column widths(");
                        for (int i = 0; i < columnCount; ++i)
                        {
                            if (i > 0)
                            {
                                buf.append(',');
                            }
                            buf.append(_options.getColumnWidth(i));
                        }
                        buf.append(")");
                    }
                }
                else if (fmt == 15)
                {
                    buf.append(" format shapefile");
                    // The srid clause is written only for a positive value, so 0 or any negative
                    // value produces no srid clause.
                    int srid = _options.getSRID();
                    if (srid > 0)
                    {
                        buf.append(" srid ");
                        buf.append(Integer.toString(srid));
                    }
                    if (_options.getEncoding() != null)
                    {
                        buf.append(" encoding '");
                        buf.append(_options.getEncoding());
                        buf.append("'");
                    }
                }

            }
            String sql = buf.toString();
            // Each call adds a new history item; nothing checks for an identical earlier entry.
            f.getHistory().add(new HistoryItem(sql));
        }

        /**
         * The status page has no input to save, so commit does nothing and `hasValidData` always
         * accepts.
         */
        void commit()
        {
        }

        boolean hasValidData()
        {
            return true;
        }

        void setInitialFocus()
        {
        }

        /**
         * Null in both directions: neither method names a page to move to from the status page.
         */
        String getPreviousPageID()
        {
            return null;
        }

        String getNextPageID()
        {
            return null;
        }

        /**
         * Drops the page's component references; the gradient panel field is not cleared.
         */
        void destroy()
        {
            _iLabel = null;
            _progressBar = null;
            _text = null;
            _messages = null;
        }

        /**
         * Requires that `destroy` has not run, since it uses the message area directly.
         */
        void setFocusToMessageList()
        {
            _messages.requestFocusInWindow();
        }
    }

    private static boolean dbgEnabled()
    {
        return false;
    }
}

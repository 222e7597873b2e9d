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
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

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

            Vector<Object> columnList = new Vector<Object>();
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
}

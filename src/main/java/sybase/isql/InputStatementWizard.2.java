/*
 * Builds a dialog that collects import settings and keeps the column layout that all of its pages
 * share. Each page extends WizardPanel and names its neighbours by page ID strings that match the
 * names the pages set on themselves, such as "sourceType" and "textFormat". A page checks its
 * input in hasValidData, writes it to _options or to the outer fields in commit, and rebuilds
 * itself in initialize. When an earlier page changes the file or format, it clears the column
 * state and the initialized flags of later pages so that they rebuild. The column count is worked
 * out lazily, and every per-column array is sized to it by initializeColumnMetaData and resized by
 * fixupColumnMetaData.
 */
package sybase.isql;
import com.sybase.util.FontHelper;
import com.sybase.util.MRUComboBox;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The dialog serves the column layout through the public getters below; each one builds its data
 * on first use from the shared fields.
 */
class InputStatementWizard extends JDialog 
    implements ActionListener, TableGenitor
{

    /**
     * _bundle supplies localized strings, and _connection supplies the data type list and the
     * plugin used to decide which source types are offered.
     */
    private ISQLResource _bundle;
    private ISQLConnection _connection;
    /**
     * Shared import settings that pages read and write: format code, file name, destination column
     * list and the import previewer.
     */
    private InputOutputOptions _options;

    // Source format chosen by the user
    private boolean _inputFromFile = true;
    /**
     * Checked only when _inputFromFile is false, so a text file source takes precedence in
     * getNextPageID.
     */
    private boolean _inputFromShapeFile = false;

    /**
     * TextFormatPanel.commit clears the initialized flags of these panels, so they must be
     * assigned before that commit runs.
     */
    private WizardPanel _colWidthPanel;
    private WizardPanel _asciiPanel;
    private WizardPanel _columnDetailsPanel;
    /**
     * While false, a non-empty column list in _options fixes the column count to the destination
     * table's columns.
     */
    private boolean _isCreatingNewTable = false;
    
    /**
     * Column information
     */
    private String[] _columnNames = null;
    /**
     * Parallel to _columnNames, one entry per column; the default entry is the connection's
     * varchar type.
     */
    private DataTypeMetaData[] _columnTypeMetaData = null;

    /**
     * data for Ascii Fixed format
     */
    private int[] _columnWidths = null;
    /**
     * -1 means not yet determined, and 0 is cached after a failed preview; TextFormatPanel.commit
     * resets it to -1 when the format changes.
     */
    private int _columnCount = -1;

    /**
     * New table column information
     */
    private int[] _newTableColumnPrecisions = null;
    /**
     * These arrays run parallel to _columnNames and must keep the same length; fixupColumnMetaData
     * resizes the ones that are not null.
     */
    private int[] _newTableColumnScales = null;
    private DataTypeMetaData[] _newDataTypeMetaData = null;
    private boolean[] _isColumnInPrimaryKey = null;
    private boolean[] _isNullableColumn = null;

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
                    // Added slots here are filled with null rather than the varchar default that
                    // initializeColumnMetaData uses, so readers of this array can meet null
                    // entries.
                    Arrays.fill( newDataTypeMetaData, oldDataTypeCount, currentColumnCount, null );
                }
                _newDataTypeMetaData = newDataTypeMetaData;
            }
        }
    }

    /* Panel classes */

    abstract class WizardPanel extends JPanel
    {
        /**
         * Pages read this flag to decide whether to rebuild; other pages clear it to force a
         * rebuild after an upstream change.
         */
        protected boolean _initialized = false;

        boolean isInitialized()
        {
            return _initialized;
        }

        void setInitialized( boolean initialized )
        {
            _initialized = initialized;
        }

        /**
         * Returns the page ID of the previous or next page, which must equal the name another page
         * sets with setName; SourceTypePanel returns null for the first page.
         */
        abstract String getPreviousPageID();

        abstract String getNextPageID();

        abstract boolean hasValidData();

        abstract void commit();

        abstract void setInitialFocus();

        abstract void initialize();

        abstract void destroy();

        /**
         * TextFormatPanel overrides this to store its recent file names; other pages keep the
         * no-op.
         */
        protected void saveMRULists()
        {
            // Default: no-op
        }

        WizardPanel()
        {
            super();

            // All pages share the window background and a 10-pixel top and bottom, 20-pixel side
            // empty border.
            setBackground( SystemColor.window );

            setBorder( BorderFactory.createEmptyBorder( 10, 20, 10, 20 ) );
        }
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

}

/*
 * Options-dialog page for the default import and export settings of one connection. The
 * constructor reads seven preferences into the _opt_ fields, then builds controls seeded from
 * them. The order matters: createUI copies those fields into the controls. acceptChanges reads the
 * controls back into the fields, writes all seven preferences, and asks each ParentFrame window to
 * refresh its result-set clipboard format. destroy drops the control references, so acceptChanges
 * cannot run after it.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.SybLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Page of the options dialog.
 *
 * Allows user to modify settings regarding data import and export.
 */
class ImportExportPage extends BasePage {
    // Option values
    private int _opt_importFormat;

    /**
     * Numeric format code; the export combo pairs ASCII, Fixed, HTML and XML with 1, 2, 3 and 13,
     * and the import combo offers only 1 and 2.
     */
    private int _opt_exportFormat;

    private String _opt_fieldSeparator;

    private String _opt_quote;

    private String _opt_escapeCharacter;

    /**
     * A null value stands for the localized default entry at index 0 of the encoding combo.
     */
    private String _opt_encoding;

    /**
     * Stored trimmed; unlike the quote, separator and escape strings, an empty entry is saved as
     * empty rather than ignored.
     */
    private String _opt_outputNulls;

    // GUI Controls
    private UserDataComboBox _exportFormat;

    private UserDataComboBox _importFormat;

    private JTextField _fieldSeparator;

    private JTextField _quote;

    /**
     * Created with the argument 1 in createASCIIOptionsPanel.
     */
    private LimitedTextField _escapeCharacter;

    private JComboBox<String> _encoding;

    private JTextField _outputNulls;

    // Constructor
    ImportExportPage( CustomizeDialog parent, ISQLConnection conn ) {
        super( parent, conn );
        // Must precede createUI, which copies these values into the controls.
        readSettings();
        createUI();
    }

    // Read the current settings
    private void readSettings() {
        // Each key read here is written back under the same name in acceptChanges.
        _opt_importFormat = Preferences.getFileFormatCode( _connection, "input_format", false );
        _opt_exportFormat = Preferences.getFileFormatCode( _connection, "output_format", false );
        _opt_fieldSeparator = Preferences.getStringOption( _connection, "ISQL_field_separator", false );
        _opt_quote = Preferences.getStringOption( _connection, "ISQL_quote", false );
        _opt_escapeCharacter = Preferences.getStringOption( _connection, "ISQL_escape_character", false );
        _opt_encoding = Preferences.getStringOption( _connection, "defaultISQLEncoding", false );
        _opt_outputNulls = Preferences.getStringOption( _connection, "output_nulls", false );
    }

    // Create the user interface of this class
    private void createUI() {
        ISQLResource res = ISQLResource.getISQLResource( GeneralResources.getName() );

        setLayout( new GridBagLayout() );
        setBorder( BorderFactory.createEmptyBorder( 5, 5, 0, 5 ) );

        ArrayList<JLabel> labels = new ArrayList<JLabel>();

        // ----- Upper Group -----
        SybLabel label = new SybLabel( res.getISQLString( "Default export format:" ) ); //$NON-NLS-1$
        labels.add( label );
        String[] az = { res.getISQLString( "ASCII" ), //$NON-NLS-1$
                res.getISQLString( "Fixed" ), //$NON-NLS-1$
                res.getISQLString( "HTML" ), //$NON-NLS-1$
                res.getISQLString( "XML" ) //$NON-NLS-1$
                };
        // Codes sit at the same positions as the labels in az, so acceptChanges reads index 3
        // (XML) back as 13.
        Object[] ao = { 1, 2, 3, 13 };
        _exportFormat = new UserDataComboBox( az, ao );
        _exportFormat.setSelectedByUserData( _opt_exportFormat );
        label.setLabelFor( _exportFormat );
        // Labels go in column 0 with no extra width, and controls go in column 1 with weightx 1.0,
        // so controls take the spare width. The 5 and 15 pixel bottom insets separate the rows
        // into groups.
        add( label, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 5, 5 ), 0, 0 ) );
        add( _exportFormat, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        label = new SybLabel( res.getISQLString( "OUTPUT_NULLS_LABEL" ) ); //$NON-NLS-1$
        labels.add( label );
        _outputNulls = new JTextField( 20 );
        _outputNulls.setText( _opt_outputNulls );
        label.setLabelFor( _outputNulls );
        add( label, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 15, 5 ), 0, 0 ) );
        add( _outputNulls, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 15, 0 ), 0, 0 ) );

        // ----- Import Format -----
        label = new SybLabel( res.getISQLString( "Default import format:" ) ); //$NON-NLS-1$
        labels.add( label );
        String[] az2 = { res.getISQLString( "ASCII" ), //$NON-NLS-1$
                res.getISQLString( "Fixed" ) //$NON-NLS-1$
                };
        Object[] ao2 = { 1, 2 };
        _importFormat = new UserDataComboBox( az2, ao2 );
        _importFormat.setSelectedByUserData( _opt_importFormat );
        label.setLabelFor( _importFormat );
        add( label, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 15, 5 ), 0, 0 ) );
        add( _importFormat, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 15, 0 ), 0, 0 ) );

        // ----- ASCII Options -----
        Component gap = createASCIIOptionsPanel();
        // Row 99 places the panel below rows 0 to 2, and weighty 1.0 with a SOUTHWEST anchor
        // pushes it to the bottom of the page.
        add( gap, new GridBagConstraints( 0, 99, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // Make labels line up nicely
        JLabel[] ajc = new JLabel[labels.size()];
        labels.toArray( ajc );
        // Only the three labels of this outer grid are equalised; the ASCII panel's labels share
        // their own grid column.
        DialogUtils.makeComponentsSameWidth( ajc );
    }

    /**
     * Releases the controls of this page.
     */
    @Override
    public void destroy() {
        // Once these references are nulled, acceptChanges would fail with a NullPointerException,
        // so the dialog must not apply changes after destroy.
        _exportFormat.removeAll();
        _exportFormat = null;
        _outputNulls = null;
        _importFormat.removeAll();
        _importFormat = null;
        _fieldSeparator = null;
        _quote = null;
        _escapeCharacter = null;
        super.destroy();
    }

    // Create the ASCII Options panel
    private JPanel createASCIIOptionsPanel() {
        JPanel p = new JPanel( new GridBagLayout() );

        // Set border/title
        p.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( ISQLResource.getISQLString(
                GeneralResources.getName(), "ASCII Options" ) ), //$NON-NLS-1$
                BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) ) );

        // Row index in the panel's grid, advanced after each label and control pair.
        int y = 0;

        // --- Field Separator ---
        SybLabel label = new SybLabel( ISQLResource.getISQLString( GeneralResources.getName(), "Default field separator:" ) ); //$NON-NLS-1$
        _fieldSeparator = new JTextField();
        new FontHelper( _fieldSeparator );
        // Wraps the field's current border with 2 pixels of padding on the left and right.
        _fieldSeparator.setBorder( BorderFactory.createCompoundBorder( _fieldSeparator.getBorder(), BorderFactory
                .createEmptyBorder( 0, 2, 0, 2 ) ) );
        _fieldSeparator.setText( _opt_fieldSeparator );

        label.setLabelFor( _fieldSeparator );
        p.add( label, new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        p.add( _fieldSeparator, new GridBagConstraints( 1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        y++;

        // --- Quote String ---
        label = new SybLabel( ISQLResource.getISQLString( GeneralResources.getName(), "Default quote string:" ) ); //$NON-NLS-1$
        _quote = new JTextField();
        new FontHelper( _quote );
        _quote.setBorder( BorderFactory.createCompoundBorder( _quote.getBorder(), BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) ) );
        _quote.setText( _opt_quote );

        label.setLabelFor( _quote );
        p.add( label, new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        p.add( _quote, new GridBagConstraints( 1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        y++;

        // --- Escape Character ---
        label = new SybLabel( ISQLResource.getISQLString( GeneralResources.getName(), "Default escape character:" ) ); //$NON-NLS-1$
        _escapeCharacter = new LimitedTextField( 1 );
        new FontHelper( _escapeCharacter );
        _escapeCharacter.setBorder( BorderFactory.createCompoundBorder( _escapeCharacter.getBorder(), BorderFactory
                .createEmptyBorder( 0, 2, 0, 2 ) ) );
        _escapeCharacter.setText( _opt_escapeCharacter );

        label.setLabelFor( _escapeCharacter );
        p.add( label, new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        p.add( _escapeCharacter, new GridBagConstraints( 1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        y++;

        // --- File Encoding ---
        label = new SybLabel( ISQLResource.getISQLString( GeneralResources.getName(), "DefaultEncoding" ) ); //$NON-NLS-1$
        Vector<String> encodings = new Vector<String>();
        // Index 0 is the default entry; charset names follow in the sorted key order of
        // Charset.availableCharsets().
        encodings.add( ISQLResource.getISQLString( GeneralResources.getName(), "IWDefaultEncoding" ) ); //$NON-NLS-1$
        SortedMap<String, Charset> availableCharsets = Charset.availableCharsets();
        for ( Object key : availableCharsets.keySet() ) {
            Charset cs = availableCharsets.get( key );
            encodings.add( cs.name() );
        }
        _encoding = new JComboBox<String>( encodings );
        // A JComboBox built from a Vector starts with its first item selected, and setSelectedItem
        // ignores a name that is not in a non-editable list. A stored encoding the runtime no
        // longer offers therefore shows the default entry.
        if ( _opt_encoding == null )
            _encoding.setSelectedIndex( 0 );
        else
            _encoding.setSelectedItem( _opt_encoding );

        label.setLabelFor( _encoding );
        p.add( label, new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        p.add( _encoding, new GridBagConstraints( 1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets( 0, 0, 5, 0 ), 0, 0 ) );
        y++;

        // Let the panel stretch horizontally but not vertically
        Dimension d = p.getPreferredSize();
        d.width = Integer.MAX_VALUE;
        p.setMaximumSize( d );

        return p;
    }

    // User wants to apply the options
    @Override
    public void acceptChanges() {
        // Import Format
        int selIndex = _importFormat.getSelectedIndex();
        // -1 means nothing is selected, so the value read from preferences is kept.
        if ( selIndex != -1 ) {
            // The cast holds because the user-data arrays contain autoboxed Integer values.
            _opt_importFormat = ((Integer) _importFormat.getUserData( selIndex )).intValue();
        }

        // Export Format
        selIndex = _exportFormat.getSelectedIndex();
        if ( selIndex != -1 ) {
            _opt_exportFormat = ((Integer) _exportFormat.getUserData( selIndex )).intValue();
        }

        // Output Nulls
        _opt_outputNulls = _outputNulls.getText().trim();

        // Quote, field separator and escape character
        // an empty entry keeps the previous setting
        String s = _quote.getText().trim();
        if ( s.length() != 0 ) {
            _opt_quote = s;
        }
        // Trims only if something remains, so an entry made only of whitespace is kept as typed.
        // For example, a single tab trims to "" and falls back to the raw "\t" (length 1), which
        // is stored. Only a truly empty field keeps the old separator.
        s = _fieldSeparator.getText().trim().length() != 0 ? _fieldSeparator.getText().trim() : _fieldSeparator.getText();
        if ( s.length() != 0 ) {
            _opt_fieldSeparator = s;
        }
        s = _escapeCharacter.getText().trim();
        // As with the quote, an empty trimmed entry leaves the previous escape character in place.
        if ( s.length() != 0 ) {
            _opt_escapeCharacter = s;
        }

        // File Encoding
        int idx = _encoding.getSelectedIndex();
        // Index 0 maps back to null (default encoding), a positive index stores the charset name,
        // and -1 leaves the old value.
        if ( idx == 0 )
            _opt_encoding = null;
        else if ( idx > 0 )
            _opt_encoding = _encoding.getSelectedItem().toString();

        // Write settings
        Preferences.setFileFormatCode( _connection, "input_format", _opt_importFormat );
        Preferences.setFileFormatCode( _connection, "output_format", _opt_exportFormat );
        Preferences.setStringOption( _connection, "output_nulls", _opt_outputNulls );
        Preferences.setStringOption( _connection, "ISQL_field_separator", _opt_fieldSeparator );
        Preferences.setStringOption( _connection, "ISQL_quote", _opt_quote );
        Preferences.setStringOption( _connection, "ISQL_escape_character", _opt_escapeCharacter );
        Preferences.setStringOption( _connection, "defaultISQLEncoding", _opt_encoding );

        // now make sure that all parent frames update the clipboard settings
        Object[] al = WindowManager.getParentFrames();
        // Only windows that are ParentFrame instances are told to refresh; other parent frames are
        // skipped.
        for ( int i = 0; i < al.length; i++ ) {
            if ( al[i] instanceof ParentFrame ) {
                ((ParentFrame) al[i]).updateResultSetTableClipboardFormat();
            }
        }

    }

    @Override
    public String getTitle() {
        return ISQLResource.getISQLString( GeneralResources.getName(), "Import/Export" ); //$NON-NLS-1$
    }

    public void showHelp() {
        // The cast requires the page's connection to be an ISQLConnectionImpl; any other
        // implementation throws ClassCastException here.
        ISQLHelpManager.showHelp( (ISQLConnectionImpl) _connection, _parent, "HELP_ISQL_OPTIONS_IMPORTEXPORT" );
    }

    public Component getComponent() {
        // The page is itself the panel the dialog shows.
        return this;
    }

    @Override
    public Icon getCustomizationGroupIcon() {
        return ISQLImages.getImageIcon( "import_export16" ); //$NON-NLS-1$
    }
}

package sybase.isql;

import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonSource;
import com.sybase.ase.logon.ASEConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.ImageUtils;
import com.sybase.util.KeySelectionHelper;
import com.sybase.util.MRUComboBox;
import com.sybase.util.Platform;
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

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

class ExportWizard extends JDialog implements ActionListener
{
    private static final String SHOW_NEXT_BUTTON    = "Next";
    private static final String SHOW_EXPORT_BUTTON  = "Export";
    private static final String SHOW_ABORT_BUTTON   = "Abort";
    private static final String SHOW_CLOSE_BUTTON   = "Close";

    private static final String FORMAT_PAGE         = "FORMAT_PAGE";
    private static final String FILE_PAGE           = "FILE_PAGE";
    private static final String DSN_PAGE            = "DSN_PAGE";
    private static final String TABLE_PAGE          = "TABLE_PAGE";
    private static final String STATUS_PAGE         = "STATUS_PAGE";

    private static final String ESCAPE_KEY_COMMAND    = "EscapeKey";


    private ISQLResource            _bundle;
    private ISQLConnectionImpl      _connection;

    abstract class Page extends JPanel
    {
        Page()
        {
            super(new GridBagLayout());
            setBorder( BorderFactory.createEmptyBorder(10, 20, 10, 20) );
            setBackground(SystemColor.window);
            setOpaque(true);

            add(Box.createVerticalGlue(),
                    new GridBagConstraints(0, 99, 1, 1, 0.0, 1.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL,
                        new Insets(0,0,0,0), 0, 0));
        }

        abstract void refresh();

        abstract void commit();

        abstract boolean validatePage();

        abstract String getPreviousPageID();

        abstract String getNextPageID();

        abstract void destroy();

        abstract void setInitialFocus();

        // Called after a successful export; overridden by the pages
        // whose MRU lists need to be saved in Preferences.
        protected void updateMRULists()
        {

        }

    }

    private ISQLResultSet []        _resultSets = null;

    private String                  _mruFileNameList;
    private String                  _mruDSNList;
    private String                  _mruDriverList;

    private int                     _format = 1;
    private String                  _dstFileName;
    private String                  _dstDelimiter;
    private String                  _dstEncoding;
    private String                  _dstEscapeCharacter;
    private boolean                 _dstIncludeColumnNames;

    private ISQLPlugin              _dstPlugin;
    private String                  _dstConnectionParameters;
    private String                  _secureDstConnectionParameters;
    private String                  _dstTableCatalog;
    private String                  _dstTableOwner;
    private String                  _dstTableName;
    private boolean                 _createDestinationTable;
    private String                  _dstQuoteString;
    private boolean                 _dstSQLNeedsSchema = false;
    private boolean                 _dstSQLNeedsCatalog = false;

    private Connection              _dstConnection;
    private ArrayList<TableInfo>    _dstTables;


    private JPanel                  _pagePanel;
    private CardLayout              _pagePanelLayout;

    private SybButton               _back;
    private SybButton               _next;
    private SybButton               _export;
    private SybButton               _cancel;

    private SybButton               _abort;
    private SybButton               _close;

    private CardLayout              _nextOrExportPanelLayout;
    private JPanel                  _nextOrExportPanel;

    private boolean     _aborted = false;


    static void create(JFrame parent, ISQLConnectionImpl connection)
    {
        ISQLResultSet[] resultSets = OutputStatement.getResultSetsForLastStatement(connection);

        if( resultSets == null || resultSets.length == 0 )
        {
            SybOptionPane.showMessageDialog(parent,
                    ISQLResource.getISQLString(GeneralResources.getName(), "EW_NOTHING_TO_EXPORT"),
                    ISQLResource.getISQLString(GeneralResources.getName(), "EDExportTitle"),
                    SybOptionPane.ERROR_MESSAGE);
            return;
        }

        ExportWizard wizard = new ExportWizard(parent, connection, resultSets);
        UIUtils.ensureWindowIsVisible(wizard);
        wizard.setVisible(true);
        wizard.destroy();
    }

    // This returns the input string unchanged UNLESS it contains a NULL
    // byte (U+0000).  If it does contain a NULL byte, it returns the string up
    // to, but not including, the first NULL byte.

    static String sanitizeString(String s)
    {
        if(s != null) {
            int p = s.indexOf('\u0000');
            if (p != -1) {
                s = s.substring(0, p);
            }
        }
        return s;
    }


    private ExportWizard(JFrame parent, ISQLConnectionImpl conn, ISQLResultSet[] resultSets)
    {
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL);

        _resultSets = resultSets;
        _connection = conn;

        JPanel temp;

        temp = new JPanel(new BorderLayout());

        _bundle = ISQLResource.getISQLResource(GeneralResources.getName());

        _dstDelimiter = Preferences.getStringOption(conn, "ISQL_field_separator");
        _dstEncoding = Preferences.getStringOption(conn, "defaultISQLEncoding");

        String temp2 =
            Preferences.getStringOption(conn, "ISQL_escape_character");
        if( temp2 != null && temp2.length() == 1 )
        {
            _dstEscapeCharacter = temp2;
        }
        else
        {
            _dstEscapeCharacter = null;
        }
        _dstIncludeColumnNames = false;

        _mruFileNameList = Preferences.getExportWizardMRUFileNameList();
        _mruDSNList = Preferences.getExportWizardMRUDSNList();
        _mruDriverList = Preferences.getExportWizardMRUDriverList();


        _pagePanelLayout = new CardLayout();

        _pagePanel = new JPanel(_pagePanelLayout);

        _pagePanel.add(new FormatPage(), FORMAT_PAGE);
        _pagePanel.add(new FilePage(), FILE_PAGE);
        _pagePanel.add(new DSNPage(), DSN_PAGE);
        _pagePanel.add(new TablePage(), TABLE_PAGE);
        _pagePanel.add(new StatusPage(), STATUS_PAGE);

        _pagePanelLayout.show(_pagePanel, FORMAT_PAGE);
        getSelectedPage().refresh();

        temp.add(_pagePanel, "Center");

        _cancel = new SybButton(_bundle.getISQLString("EDCancelButton"));
        _cancel.setDefaultCapable(false);
        _cancel.addActionListener(this);

        _back = new SybButton(_bundle.getISQLString("EW_BACK_BUTTON"));
        _back.setEnabled(false);
        _back.addActionListener(this);

        _next = new SybButton(_bundle.getISQLString("EW_NEXT_BUTTON"));
        _next.addActionListener(this);

        _export = new SybButton(_bundle.getISQLString("EW_EXPORT_BUTTON"));
        _export.addActionListener(this);

        _abort = new SybButton(_bundle.getISQLString("EW_ABORT_BUTTON"));
        _abort.addActionListener(this);
        _close = new SybButton(_bundle.getISQLString("EW_CLOSE_BUTTON"));
        _close.addActionListener(this);

        _nextOrExportPanelLayout = new CardLayout();
        _nextOrExportPanel = new JPanel(_nextOrExportPanelLayout);
        _nextOrExportPanel.add(_next, SHOW_NEXT_BUTTON);
        _nextOrExportPanel.add(_export, SHOW_EXPORT_BUTTON);
        _nextOrExportPanel.add(_abort, SHOW_ABORT_BUTTON);
        _nextOrExportPanel.add(_close, SHOW_CLOSE_BUTTON);

        Dimension size = _nextOrExportPanel.getMinimumSize();
        _nextOrExportPanel.setMaximumSize(size);

        DialogUtils.makeComponentsSameWidth(new JComponent[] {_back, _next, _export, _cancel});

        getRootPane().setDefaultButton(_next);

        JPanel bot = new JPanel();
        bot.setLayout( new BoxLayout(bot, BoxLayout.X_AXIS) );
        bot.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, SystemColor.controlShadow),
            BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        bot.add(Box.createHorizontalGlue());
        bot.add(_back);
        bot.add(Box.createHorizontalStrut(5));
        bot.add(_nextOrExportPanel);
        bot.add(Box.createHorizontalStrut(5));
        bot.add(_cancel);

        temp.add(bot, "South");

        getContentPane().add(temp);

        _cancel.registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        setTitle( _bundle.getISQLString("EDExportTitle") );
        pack();
        setMinimumSize( getPreferredSize() );

        setLocationRelativeTo(parent);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void destroy()
    {
        if( _dstConnection != null )
        {
            try
            {
                _dstConnection.close();
            }
            catch( SQLException exception )
            {
            }

            _dstConnection = null;
        }

        _connection = null;
        _resultSets = null;

        _back.removeActionListener(this);
        _back = null;
        _next.removeActionListener(this);
        _next = null;
        _export.removeActionListener(this);
        _export = null;

        _cancel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        _cancel.removeActionListener(this);
        _cancel = null;

        _pagePanel = null;
        _pagePanelLayout = null;

        _nextOrExportPanel = null;
        _nextOrExportPanelLayout = null;

        DialogUtils.removeComponents(this);
    }

    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();

        if( source == _back )
        {
            handleBack();
        }
        else if( source == _next )
        {
            handleNext();
        }
        else if( source == _export )
        {
            handleExport();
        }
        else if ( source == _cancel )
        {
            handleCancel();
        }
        else if( source == _abort )
        {
            handleAbort();
        }
        else if( source == _close )
        {
            setVisible(false);
        }
        else
        {
            String actionCommand = evt.getActionCommand();
            if( actionCommand != null && actionCommand.equals(ESCAPE_KEY_COMMAND) )
            {
                handleCancel();
            }
        }
    }

    private Page getSelectedPage()
    {
        Page selectedPage = null;

        Component[] panels = _pagePanel.getComponents();

        for( int i = 0; i < panels.length; i++ )
        {
            if( panels[i].isVisible() )
            {
                selectedPage = (Page)panels[i];
                break;
            }
        }

        return selectedPage;
    }

    private void handleAbort()
    {
        _abort.setEnabled(false);

        ParentFrame parent = (ParentFrame)SwingUtilities.getAncestorOfClass(ParentFrame.class, this);
        parent.requestInterrupt(1);

        _aborted = true;
    }

    private void handleBack()
    {
        Page selectedPage = getSelectedPage();

        selectedPage.commit();

        String id = selectedPage.getPreviousPageID();

        _pagePanelLayout.show(_pagePanel, id);

        selectedPage = getSelectedPage();

        selectedPage.setInitialFocus();

        _back.setEnabled( selectedPage.getPreviousPageID() != null );

        _nextOrExportPanelLayout.show(_nextOrExportPanel, SHOW_NEXT_BUTTON);
        getRootPane().setDefaultButton(_next);
    }

    private void handleNext()
    {
        Page selectedPage = getSelectedPage();

        selectedPage.commit();

        if( selectedPage.validatePage() )
        {
            String id = selectedPage.getNextPageID();
            if( id != null )
            {
                _pagePanelLayout.show(_pagePanel, id);
                _back.setEnabled(true);
                selectedPage = getSelectedPage();
                selectedPage.refresh();
                selectedPage.setInitialFocus();

                if( selectedPage.getNextPageID() != null )
                {
                    _nextOrExportPanelLayout.show(_nextOrExportPanel, SHOW_NEXT_BUTTON);
                    getRootPane().setDefaultButton(_next);
                }
                else
                {
                    _nextOrExportPanelLayout.show(_nextOrExportPanel, SHOW_EXPORT_BUTTON);
                    getRootPane().setDefaultButton(_export);
                }
            }
        }
    }

    private void handleExport()
    {
        Page selectedPage = getSelectedPage();

        selectedPage.commit();
        if( selectedPage.validatePage() )
        {
            _back.setEnabled(false);
            _cancel.setEnabled(false);

            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            _pagePanelLayout.show(_pagePanel, STATUS_PAGE);

            _nextOrExportPanelLayout.show(_nextOrExportPanel, SHOW_ABORT_BUTTON);
            selectedPage = getSelectedPage();
            selectedPage.refresh();
            _nextOrExportPanelLayout.show(_nextOrExportPanel, SHOW_CLOSE_BUTTON);

            setDefaultCloseOperation(HIDE_ON_CLOSE);
            getRootPane().setDefaultButton(_close);

            StatusPage sp = (StatusPage)selectedPage;
            sp.setFocusToMessageList();
        }
    }

    private void handleCancel()
    {
        setVisible(false);
    }

    private static boolean dbgEnabled()
    {
        return false;
    }

    class FormatPage extends Page
    {
        private SybRadioButton _ascii;
        private SybRadioButton _fixed;
        private SybRadioButton _html;
        private SybRadioButton _xml;
        private SybRadioButton _odbc;

        FormatPage()
        {
            super();

            add(new InstructionLabel(_bundle.getISQLString("EW_FORMAT_PAGE_INSTRUCTION")),
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,10,0), 0, 0));

            _ascii = new SybRadioButton(_bundle.getISQLString("EW_DELIMITED_TEXT_FILE"));
            _ascii.setOpaque(false);
            _odbc = new SybRadioButton(_bundle.getISQLString("EW_ODBC_DATABASE"));
            _odbc.setOpaque(false);
            _fixed = new SybRadioButton(_bundle.getISQLString("EW_FIXED_WIDTH_TEXT_FILE"));
            _fixed.setOpaque(false);
            _html = new SybRadioButton(_bundle.getISQLString("EW_HTML_FILE"));
            _html.setOpaque(false);
            _xml = new SybRadioButton(_bundle.getISQLString("EW_XML_FILE"));
            _xml.setOpaque(false);

            ButtonGroup group = new ButtonGroup();
            group.add(_ascii);
            group.add(_odbc);
            group.add(_fixed);
            group.add(_html);
            group.add(_xml);

            add(_ascii,
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,0,0), 0, 0));

            add(_odbc,
                    new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,0,0), 0, 0));

            add(_fixed,
                    new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,0,0), 0, 0));

            add(_html,
                    new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,0,0), 0, 0));

            add(_xml,
                    new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,0,0), 0, 0));
        }

        void setInitialFocus()
        {
            JComponent selected;

            if( _ascii.isSelected() )
            {
                selected = _ascii;
            }
            else if( _html.isSelected() )
            {
                selected = _html;
            }
            else if( _odbc.isSelected() )
            {
                selected = _odbc;
            }
            else if( _fixed.isSelected() )
            {
                selected = _fixed;
            }
            else
            {
                selected = _xml;
            }
            selected.requestFocusInWindow();
        }

        void refresh()
        {
            if( _format == 13 )
            {
                _xml.setSelected(true);
            }
            else if( _format == 2 )
            {
                _fixed.setSelected(true);
            }
            else if( _format == 14 )
            {
                _odbc.setSelected(true);
            }
            else if( _format == 3 )
            {
                _html.setSelected(true);
            }
            else
            {
                _ascii.setSelected(true);
            }
        }

        void commit()
        {
            if( _ascii.isSelected() )
                _format = 1;
            else if( _fixed.isSelected() )
                _format = 2;
            else if( _xml.isSelected() )
                _format = 13;
            else if( _html.isSelected() )
                _format = 3;
            else if( _odbc.isSelected() )
                _format = 14;
        }

        boolean validatePage()
        {
            boolean isValid = true;

            if( _resultSets.length > 1 )
            {
                SybOptionPane.showMessageDialog(
                        this,
                        _bundle.getISQLString("EW_CANT_EXPORT_MULTIPLE_RESULT_SETS"),
                        getTitle(),
                        SybOptionPane.ERROR_MESSAGE);
                isValid = false;
            }

            return isValid;
        }

        String getPreviousPageID()
        {
            return null;
        }

        String getNextPageID()
        {
            if( _format == 14 )
            {
                return DSN_PAGE;
            }
            return FILE_PAGE;
        }

        void destroy()
        {
            _odbc = null;
            _xml = null;
            _html = null;
            _fixed = null;
            _ascii = null;
        }
    }

    class FilePage extends Page implements ActionListener, ItemListener
    {
        private MRUComboBox _fileName;
        private SybButton _browse;
        private SybComboBox<String> _delimiter;
        private SybComboBox<String> _encoding;
        private SybCheckBox _escapeTextData;
        private JTextField _escapeCharacter;
        private SybLabel _escapeCharacterLabel;
        private SybCheckBox _includeColumnNames;

        private Object _enablingCookie = null;

        private JPanel _asciiPanel = null;

        FilePage()
        {
            super();

            add(
                    new InstructionLabel(_bundle.getISQLString("EW_FILE_PAGE_INSTRUCTION")),
                    new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,10,0), 0, 0));

            SybLabel label = new SybLabel(_bundle.getISQLString("EW_FILE_NAME_LABEL"));

            _fileName = new MRUComboBox(_mruFileNameList);
            new FontHelper(_fileName);
            label.setLabelFor(_fileName);

            _browse = new SybButton(_bundle.getISQLString("EW_BROWSE_BUTTON"));
            _browse.addActionListener(this);
            add(label,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0,0,5,5), 0, 0));

            add(_fileName,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,5,5), 0, 0));

            add(_browse,
                    new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0,0,5,0), 0, 0));

            _asciiPanel = new JPanel( new GridBagLayout() );
            _asciiPanel.setOpaque(false);

            label = new SybLabel(_bundle.getISQLString("EW_FIELD_SEPARATOR"));

            String []items =
            {
                _bundle.getISQLString("EW_COMMA_SEPARATOR"),
                _bundle.getISQLString("EW_TAB_SEPARATOR")
            };

            _delimiter = new SybComboBox<String>(items);
            _delimiter.setEditable(true);
            label.setLabelFor(_delimiter);

            _asciiPanel.add(label,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0,0,5,5), 0, 0));
            _asciiPanel.add(_delimiter,
                    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

            label = new SybLabel(_bundle.getISQLString("EW_ENCODING_LABEL"));
            _encoding = new SybComboBox<String>(InputOutputOptions.getEncodingListForDisplay());

            if (_dstEncoding == null)
            {
                _encoding.setSelectedIndex(0);
            }
            else
            {
                _encoding.setSelectedItem(_dstEncoding);
            }

            label.setLabelFor(_encoding);
            _asciiPanel.add(label,
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0));

            _asciiPanel.add(_encoding,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));

            _escapeTextData = new SybCheckBox( _bundle.getISQLString("EDEscapeTextData") );
            _escapeTextData.setOpaque(false);
            _escapeTextData.setSelected(true);
            _escapeTextData.addItemListener(this);

            _escapeCharacterLabel = new SybLabel( _bundle.getISQLString("EDEscapeCharacter"));

            _escapeCharacter = new LimitedTextField(1);
            _escapeCharacter.setText(" ");

            _escapeCharacterLabel.setLabelFor(_escapeCharacter);

            Dimension d = _escapeCharacter.getPreferredSize();
            d.width *= 3;   // To have room for scaling...
            _escapeCharacter.setPreferredSize(d);

            if( _dstEscapeCharacter != null )
            {
                _escapeCharacter.setText(_dstEscapeCharacter);
            }

            _asciiPanel.add(_escapeTextData,
                    new GridBagConstraints(0, 4, 0, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

            _asciiPanel.add(_escapeCharacterLabel,
                    new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 20, 0, 5), 0, 0));

            _asciiPanel.add(_escapeCharacter,
                    new GridBagConstraints(1, 5, 0, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

            _includeColumnNames =
                new SybCheckBox( _bundle.getISQLString( "EW_INCLUDE_COLUMN_NAMES" ) );
            _includeColumnNames.setOpaque(false);
            _asciiPanel.add( _includeColumnNames,
                    new GridBagConstraints( 0, 6, 0, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(5, 0, 0, 0), 0, 0 ) );

            _asciiPanel.add(Box.createHorizontalGlue(),
                    new GridBagConstraints(99, 99, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,0,0), 0, 0));

            add(_asciiPanel,
                    new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,10,0), 0, 0));
        }

        void setInitialFocus()
        {
            _fileName.requestFocusInWindow();
        }

        void refresh()
        {
            if( _dstDelimiter == null || _dstDelimiter.equals(",") )
            {
                    _delimiter.setSelectedIndex(0);
            }
            else if( _dstDelimiter.equals("\t") )
            {
                    _delimiter.setSelectedIndex(1);
            }
            else
            {
                _delimiter.setSelectedItem(_dstDelimiter);
            }

            if( _format == 1 )
            {
                if( _enablingCookie != null )
                {
                    DialogUtils.enableControls(_enablingCookie);
                    _enablingCookie =  null;
                }
            }
            else
            {
                if( _enablingCookie == null )
                {
                    _enablingCookie = DialogUtils.disableControls(_asciiPanel);
                }
            }

            _fileName.requestFocusInWindow();
        }

        void commit()
        {
            _dstFileName = _fileName.getStringValue().trim();

            if( _format == 1 )
            {
                String delimiter = _delimiter.getSelectedItem().toString();

                if( delimiter.equals( _bundle.getISQLString("EW_COMMA_SEPARATOR") ) )
                {
                    delimiter = ",";
                }
                else if( delimiter.equals( _bundle.getISQLString("EW_TAB_SEPARATOR") ) )
                {
                    delimiter = "\t";
                }

                _dstDelimiter = delimiter;

                if(_encoding.getSelectedIndex() > 0)
                {
                    _dstEncoding = _encoding.getSelectedItem().toString();
                }
                else
                {
                    _dstEncoding = null;
                }

                if( _escapeTextData.isSelected() )
                {
                    String escapeCharacter = _escapeCharacter.getText().trim();
                    _dstEscapeCharacter = escapeCharacter;
                }
                else
                {
                    _dstEscapeCharacter = null;
                }

                _dstIncludeColumnNames = _includeColumnNames.isSelected();
            }
        }

        boolean validatePage()
        {
            boolean isValid = true;

            if( _dstFileName.length() == 0 )
            {
                SybOptionPane.showMessageDialog(
                        this,
                        _bundle.getISQLString("EW_MISSING_FILE_NAME"),
                        getTitle(),
                        SybOptionPane.ERROR_MESSAGE);
                _fileName.requestFocusInWindow();
                return false;
            }

            File file = new File(_dstFileName);
            if( file.exists() )
            {
                int option = SybOptionPane.showConfirmDialog(
                        this,
                        _bundle.getFormattedString("EW_OVERWRITE_EXISTING_FILE", _dstFileName),
                        getTitle(),
                        SybOptionPane.YES_NO_OPTION,
                        SybOptionPane.WARNING_MESSAGE);
                _fileName.requestFocusInWindow();
                if( option != SybOptionPane.YES_OPTION )
                {
                    return false;
                }
            }

            if( _format == 1 )
            {
                if( _escapeTextData.isSelected() )
                {
                    if( _dstEscapeCharacter.length() == 0 )
                    {
                        SybOptionPane.showMessageDialog(
                                this,
                                _bundle.getISQLString("EW_MISSING_ESCAPE_CHARACTER"),
                                getTitle(),
                                SybOptionPane.ERROR_MESSAGE);
                        isValid = false;
                    }
                }
            }

            return isValid;
        }

        protected void updateMRULists()
        {
            if( _format != 14 )
            {
                _mruFileNameList = _fileName.getMRUList();
                Preferences.setExportWizardMRUFileNameList(_mruFileNameList);

                File file = new File(_dstFileName);
                Preferences.setLastExportFolder( file.getParentFile() );
            }
        }

        String getPreviousPageID()
        {
            return FORMAT_PAGE;
        }

        String getNextPageID()
        {
            return null;
        }

        public void actionPerformed(ActionEvent actionEvent)
        {
            handleBrowse();
        }

        private void handleBrowse()
        {
            File initialFolder = null;
            File initialFile = null;

            String path = _fileName.getStringValue();

            if( path.length() > 0 )
            {
                initialFile = new File(path);
                if( initialFile.isDirectory() )
                {
                    initialFolder = initialFile;
                    initialFile = null;
                }
            }

            if( initialFolder == null && initialFile == null )
            {
                initialFolder = ISQLPanel.getInitialBrowserFolder(
                        Preferences.getLastExportFolder(),
                        Preferences.getLastImportFolder()
                );
            }

            SybFileChooser chooser = new SybFileChooser(274);

            SybFileFilter []filters;

            switch(_format)
            {
                case 13:
                    filters = new SybFileFilter[]
                    {
                        new SybFileFilter("xml",
                            ISQLResource.getISQLString(GeneralResources.getName(), "XML (*.{0})")),
                        SybFileFilter.getAllFilesFilter()
                    };
                    break;

                case 2:
                    filters = new SybFileFilter[]
                    {
                        new SybFileFilter("txt",
                            ISQLResource.getISQLString(GeneralResources.getName(), "Fixed (*.{0})")),
                        SybFileFilter.getAllFilesFilter()
                    };
                    break;

                case 3:
                    filters = new SybFileFilter[]
                    {
                        new SybFileFilter( new String[] {"html", "htm"},
                            ISQLResource.getISQLString(GeneralResources.getName(), "HTML (*.{0})")),
                        SybFileFilter.getAllFilesFilter()
                    };
                    break;

                default:
                    filters = new SybFileFilter[]
                    {
                        new SybFileFilter( new String[] {"csv", "txt"},
                            ISQLResource.getISQLString(GeneralResources.getName(), "ASCII/Fixed (*.{0})")),
                        SybFileFilter.getAllFilesFilter()
                    };
                    break;
            }

            chooser.setFilters( filters, 0 );

            if( chooser.showDialog(ExportWizard.this, initialFolder, initialFile) )
            {
                File selectedFile = chooser.getSelectedFile();
                _fileName.setSelectedItem( selectedFile.getAbsolutePath() );
            }
        }

        public void itemStateChanged(ItemEvent evt)
        {
            boolean enabled = _escapeTextData.isSelected();

            _escapeCharacter.setEnabled(enabled);
            _escapeCharacterLabel.setEnabled(enabled);
        }

        void destroy()
        {
            _fileName = null;

            _browse.removeActionListener(this);
            _browse = null;

            _delimiter = null;
            _encoding = null;

            if( _escapeTextData != null )
            {
                _escapeTextData.removeItemListener(this);
                _escapeTextData = null;
            }

            _escapeCharacter = null;
            _escapeCharacterLabel = null;
            _includeColumnNames = null;
        }
    }

    class DSNPage extends Page implements ItemListener
    {
        private CardLayout  _cardLayout;
        private JPanel      _cardPanel;
        private InputStatementWizard.DBTypeComboBox _dbType;
        private LogonSource _selectedLogonSource;
        private ISQLPlugin[]    _plugins;

        private class ConnectionClient implements LogonDialogClient
        {
            private AbstractConnectionInfo   _connectionInfo = null;

            public boolean handleOK(JDialog dialog, LogonSource source)
            {
                _connectionInfo = source.getConnectionInfo();
                return true;
            }

            AbstractConnectionInfo  getConnectionInfo()
            {
                return _connectionInfo;
            }
        }

        DSNPage()
        {
            super();
            setName(DSN_PAGE);

            setLayout(new GridBagLayout());

            InstructionLabel instructionLabel
                = new InstructionLabel(_bundle.getISQLString("EW_DSN_PAGE_INSTRUCTION"));
            SybLabel label
                = new SybLabel(_bundle.getISQLString("EW_DSN_PAGE_LABEL"));

            add(instructionLabel, new GridBagConstraints(0, 0, 0, 1,
                1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0), 0, 0));

            add(label, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,15,0), 0, 0));

            _cardLayout = new CardLayout();
            _cardPanel = new JPanel(_cardLayout);
            _plugins = PluginMgr.getPluginList();

            // One logon panel per plugin, shown in a card layout by display name.
            LogonSource[] ls = new LogonSource[_plugins.length];
            for( int i = 0; i < _plugins.length; i++ )
            {
                ls[i] = _plugins[i].getLogonSource();

                JPanel logonPanel = ls[i].getPanel(1);
                logonPanel.setBackground(SystemColor.window);
                _cardPanel.add( logonPanel, ls[i].getDisplayName() );
            }

            _dbType = new InputStatementWizard.DBTypeComboBox(ls);
            _dbType.addItemListener(this);

            if (ls.length > 0)
            {
                _dbType.setSelectedIndex(0);
                _selectedLogonSource = ls[0];
            }
            else
            {
                _selectedLogonSource = null;
            }

            SybLabel dbTypeLabel
                = new SybLabel(_bundle.getISQLString("EW_DATABASE_TYPE_LABEL"));
            dbTypeLabel.setLabelFor(_dbType);

            add(dbTypeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0,0,5,0), 0, 0));

            add(_dbType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0,0,10,0), 0, 0));

            add(_cardPanel, new GridBagConstraints(0, 4, 0, 1, 1.0, 1.0,
                GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                new Insets(0,0,0,0), 0, 0));

            add(Box.createVerticalGlue(),
                    new GridBagConstraints(0, 99, 1, 1, 0.0, 1.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL,
                        new Insets(0,0,0,0), 0, 0));
        }

        void setInitialFocus()
        {
            _dbType.requestFocusInWindow();
        }

        void destroy()
        {
            _dbType.removeItemListener(this);
            _dbType = null;
            _cardLayout = null;
            _cardPanel = null;
            _plugins = null;
        }

        void refresh()
        {
            _dbType.requestFocusInWindow();
        }

        void commit()
        {
            String urlStub;
            String urlStart;
            AbstractConnectionInfo ci;

            ci = _selectedLogonSource.getConnectionInfo();

            urlStart = ci.getURL();

            urlStub = "jdbc:odbc:";

            if( urlStart.regionMatches(true, 0, urlStub, 0, urlStub.length()) )
            {
                _dstConnectionParameters = urlStart.substring(urlStub.length());
            }
            else
            {
                _dstConnectionParameters = ci.getConnectionString();
            }

            String pw = ci.getPassword();
            if (pw != null && !pw.isEmpty())
            {
                ci.setPassword("***");
                urlStart = ci.getURL();
                if( urlStart.regionMatches(true, 0, urlStub, 0, urlStub.length()) )
                {
                    _secureDstConnectionParameters = urlStart.substring(urlStub.length());
                }
                else
                {
                    if (ci instanceof ASEConnectionInfo)
                    {
                        ci.setPassword(pw);
                        _secureDstConnectionParameters = ci.serialize();
                    }
                    else
                    {
                        _secureDstConnectionParameters = ci.getConnectionString();
                    }
                }
                ci.setPassword(pw);
            }
            else
            {
                _secureDstConnectionParameters = _dstConnectionParameters;
            }
        }

        boolean validatePage()
        {
            if( _dstConnection != null )
            {
                try
                {
                    _dstConnection.close();
                }
                catch( SQLException exception )
                {
                }
                _dstConnection = null;
            }

            boolean success = false;
            _dstPlugin = null;

            if( _selectedLogonSource != null )
            {
                int index = _dbType.getSelectedIndex();
                final ISQLPlugin p = _plugins[index];
                ClassLoader loader = p.getClass().getClassLoader();
                _dstConnection = _selectedLogonSource.connect(null, null,loader);

                if (_dstConnection != null)
                {
                    _dstPlugin = p;
                    success = true;
                }
            }

            if( success )
            {
                try {
                    DatabaseMetaData md = _dstConnection.getMetaData();
                    String dbmsName = md.getDatabaseProductName();

                    if (dbmsName != null && dbmsName.equalsIgnoreCase("UltraLite")) {
                        int columnCount = _resultSets[0].getColumnCount();
                        for (int index = 0; index < columnCount; index++) {
                            String typeName = _resultSets[0].getColumnTypeName(index);

                            if (typeName.equalsIgnoreCase("NCHAR") || typeName.equalsIgnoreCase("NVARCHAR")) {
                                int option = SybOptionPane.showConfirmDialog(
                                        this,
                                        _bundle.getISQLString("EW_WARNING_NCHAR_AND_ULTRALITE"),
                                        getTitle(),
                                        SybOptionPane.YES_NO_OPTION,
                                        SybOptionPane.WARNING_MESSAGE);

                                return (option == SybOptionPane.YES_OPTION);
                            }
                        }
                    }
                }
                catch(SQLException e)
                {
                }
            }
            return success;
        }

        protected void updateMRULists()
        {
            if( _format == 14 )
            {
                if( _selectedLogonSource != null )
                {
                    // _selectedLogonSource may be null if the DSN page
                    // was opened when there were no plugin(s) available
                    _selectedLogonSource.notifyConnectOK();
                    com.sybase.asa.logon.Preferences.makePermanent();
                }
            }
        }

        String getPreviousPageID()
        {
            return FORMAT_PAGE;
        }

        String getNextPageID()
        {
            return TABLE_PAGE;
        }

        public void itemStateChanged( ItemEvent evt )
        {
            if( evt.getSource() == _dbType && evt.getStateChange() == ItemEvent.SELECTED )
            {
                LogonSource item = (LogonSource)_dbType.getSelectedItem();
                _cardLayout.show( _cardPanel, item.getDisplayName() );
                _selectedLogonSource = item;
            }
        }
    }

    class TablePage extends Page implements ItemListener, Runnable
    {
        private SybRadioButton  _useExistingTable;
        private SybRadioButton  _createTable;
        private JPanel          _createTablePanel;
        private JTable          _tables;
        private KeySelectionHelper _ksh;
        private Object          _cookie = null;
        private SybComboBox<String>      _newCatalogCB;
        private SybLabel        _newCatalogLabel;
        private SybComboBox<String>      _owner;
        private SybLabel        _ownerLabel;
        private JTextField      _tableName;

        private Object          _enablingCookie = null;

        private SybLabel        _dbName;
        private SybLabel        _dbType;
        private SybMultiLineLabel _dbVersion;
        private String          _dbProductName;

        private SybComboBox<String>     _catalogsCB = null;
        private SybLabel        _catalogsCBLabel = null;
        private Vector<String>          _catalogs = null;
        private String          _currentCatalog = null;
        private JPanel          _catalogPanel;

        private boolean         _refreshCatalogList;

        TablePage()
        {
            super();

            add( new InstructionLabel(_bundle.getISQLString("EW_TABLE_PAGE_INSTRUCTION")),
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,10,0), 0, 0));

            JPanel panel = new JPanel( new GridBagLayout() );
            panel.setOpaque(false);

            SybLabel label;

            label = new SybLabel(_bundle.getISQLString("EW_DB_DESCRIPTION_LABEL"));
            panel.add( label,
                    new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0) );

            label = new SybLabel(_bundle.getISQLString("EW_DB_DESCRIPTION_NAME"));
            panel.add( label,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 20, 0, 0), 0, 0) );

            _dbName = new SybLabel( _bundle.getISQLString("EW_DB_DESCRIPTION_UNKNOWN") );
            new FontHelper(_dbName);
            panel.add( _dbName,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 20, 0, 0), 0, 0) );

            label = new SybLabel(_bundle.getISQLString("EW_DB_DESCRIPTION_TYPE"));
            panel.add( label,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 20, 0, 0), 0, 0) );

            _dbType = new SybLabel( _bundle.getISQLString("EW_DB_DESCRIPTION_UNKNOWN") );
            panel.add( _dbType,
                    new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 20, 0, 0), 0, 0) );

            label = new SybLabel( _bundle.getISQLString("EW_DB_DESCRIPTION_VERSION") );
            panel.add( label,
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 20, 0, 0), 0, 0) );

            _dbVersion = new SybMultiLineLabel( _bundle.getISQLString("EW_DB_DESCRIPTION_UNKNOWN") );
            panel.add( _dbVersion,
                    new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 20, 0, 0), 0, 0) );


            _useExistingTable = new SybRadioButton(
                    _bundle.getISQLString("EW_IN_AN_EXISTING_TABLE"));
            _useExistingTable.setOpaque(false);
            _createTable = new SybRadioButton(
                    _bundle.getISQLString("EW_CREATE_A_NEW_TABLE"));
            _createTable.setOpaque(false);

            ButtonGroup group = new ButtonGroup();
            group.add(_useExistingTable);
            group.add(_createTable);

            _catalogsCB = new SybComboBox<String>();
            _catalogsCB.addItemListener(this);
            _catalogsCBLabel = new SybLabel( _bundle.getISQLString("EW_DATABASE_LABEL") );
            _catalogsCBLabel.setLabelFor(_catalogsCB);

            _catalogPanel = new JPanel( new GridBagLayout() );
            _catalogPanel.setOpaque(false);

            _catalogPanel.add( _catalogsCBLabel,
                    new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets( 0, 0, 0, 5 ), 0, 0 ) );

            _catalogPanel.add( _catalogsCB,
                    new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets( 0, 0, 0, 0 ), 0, 0 ) );

            _tables = new JTable();
            _tables.setDefaultRenderer(Object.class, FontHelper.getTableCellRenderer());
            _ksh = new KeySelectionHelper(_tables);
            _tables.getTableHeader().setReorderingAllowed(false);
            _tables.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

            JScrollPane scrollPane = new JScrollPane(_tables);

            _tables.registerKeyboardAction( new ActionListener()
                    {
                        public void actionPerformed(final ActionEvent evt)
                        {
                            handleExport();
                        }
                    },
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_FOCUSED);

            scrollPane.setPreferredSize( new Dimension(200, 175) );

            _createTablePanel = new JPanel( new GridBagLayout() );
            _createTablePanel.setOpaque(false);

            _newCatalogLabel = new SybLabel( _bundle.getISQLString("EW_DATABASE_LABEL") );

            _newCatalogCB = new SybComboBox<String>();
            _newCatalogLabel.setLabelFor(_newCatalogCB);

            _createTablePanel.add( _newCatalogLabel,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0) );

            _createTablePanel.add( _newCatalogCB,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 10), 0, 0) );


            _ownerLabel = new SybLabel( _bundle.getISQLString("EW_OWNER") );
            _owner = new SybComboBox<String>();
            new FontHelper(_owner);
            _ownerLabel.setLabelFor(_owner);

            _createTablePanel.add( _ownerLabel,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 5), 0, 0) );

            _createTablePanel.add( _owner,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 5, 10), 0, 0) );

            label =
                new SybLabel( _bundle.getISQLString("EW_TABLE_NAME") );
            _tableName = new JTextField(20);
            new FontHelper(_tableName);
            label.setLabelFor(_tableName);

            _createTablePanel.add( label,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0) );

            _createTablePanel.add( _tableName,
                    new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 10), 0, 0) );

            // Now, attach the above elements
            add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,20,0), 0, 0));

            add(_useExistingTable, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

            add(_catalogPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0,20,5,0), 0, 0));

            add(scrollPane, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0,20,0,0), 0, 0));


            add(_createTable, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(10,0,0,0), 0, 0));

            add(_createTablePanel, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0,20,0,0), 0, 0));

            _useExistingTable.addItemListener(this);
            _createTable.addItemListener(this);

            _useExistingTable.setSelected(true);
        }

        void setInitialFocus()
        {
            JComponent selected;

            if( _useExistingTable.isSelected() )
            {
                selected = _useExistingTable;
            }
            else
            {
                selected = _createTable;
            }
            selected.requestFocusInWindow();
        }

        void refresh()
        {
            if( _dstConnection != null )
            {
                String dbProductName = null;
                String dbProductVersion = null;
                _dstQuoteString = null;
                _dstSQLNeedsSchema = false;
                _dstSQLNeedsCatalog = false;

                try
                {
                    DatabaseMetaData md = _dstConnection.getMetaData();
                    try {
                        dbProductName = md.getDatabaseProductName();
                    } catch(SQLException e) {
                    }
                    try {
                        dbProductVersion = md.getDatabaseProductVersion();
                    } catch(SQLException e) {
                    }
                    _dstSQLNeedsSchema = md.supportsSchemasInDataManipulation();
                    _dstSQLNeedsCatalog = md.supportsCatalogsInDataManipulation();
                    _dstQuoteString = md.getIdentifierQuoteString();
                    if(_dstQuoteString != null && _dstQuoteString.isEmpty()) {
                        _dstQuoteString = null;
                    }
                }
                catch( SQLException exception )
                {
                }

                _dbProductName = dbProductName;

                // Connection.getCatalog() can throw for some drivers. If it
                // does and the destination is SQL Anywhere, "select db_name()"
                // is used instead to get the database name.

                String dbName = null;
                try
                {
                    dbName = _dstConnection.getCatalog();
                    dbName = sanitizeString(dbName); // sanitize before use in String.isEmpty()
                    if (dbName != null && dbName.isEmpty()) dbName = null;
                }
                catch( SQLException exception )
                {
                    // We use the dbProductName to filter
                    // the cases requiring db_name() usage.
                    dbName = null;
                    if (dbProductName != null &&
                           ((dbProductName.indexOf("SQL Anywhere") != -1) ||
                            (dbProductName.indexOf("Adaptive Server Anywhere") != -1))) {

                        Statement ste = null;
                        try {
                            ste = _dstConnection.createStatement();
                            ResultSet rse = ste.executeQuery("select db_name()");
                            if (rse.next()) dbName = rse.getString(1);
                        }
                        catch (SQLException e)
                        {
                        }
                        finally {
                            if (ste != null) {
                                try
                                {
                                    ste.close();
                                }
                                catch( SQLException e )
                                {
                                }
                            }
                        }
                    }
                }

                if (dbName != null) _dbName.setText(dbName);
                if (dbProductName != null) _dbType.setText(dbProductName);
                if (dbProductVersion != null) _dbVersion.setText(dbProductVersion);

                refreshTableList(true );

                if( _catalogs != null && _catalogs.size() > 0 )
                {
                    _catalogsCB.setModel( new DefaultComboBoxModel<String>(_catalogs) );
                    if( _currentCatalog != null )
                    {
                        _catalogsCB.setSelectedItem(_currentCatalog);
                    }
                    _catalogPanel.setVisible(true);

                    _newCatalogCB.setModel( new DefaultComboBoxModel<String>(_catalogs) );
                    if( _currentCatalog != null )
                    {
                        _newCatalogCB.setSelectedItem(_currentCatalog);
                    }
                    _newCatalogCB.setVisible(true);
                    _newCatalogLabel.setVisible(true);
                }
                else
                {
                    _catalogPanel.setVisible(false);
                    _newCatalogCB.setVisible(false);
                    _newCatalogLabel.setVisible(false);

                }
            }

            if( _createDestinationTable )
            {
                _tableName.requestFocusInWindow();
            }
            else
            {
                _tables.requestFocusInWindow();
            }
        }

        private void refreshSchemaList()
        {
            ResultSet schemas = null;
            Vector<String> schemaListV = new Vector<String>();
            String currentCatalog = null;

            // If a catalog/database is selected for the destination, only
            // the owners defined in that catalog are listed; otherwise all
            // schemas returned by getSchemas() are listed.

            if(_newCatalogCB.isVisible()) {
                Object obj = _newCatalogCB.getSelectedItem();
                if(obj != null) {
                    currentCatalog = obj.toString();
                }
            }

            try {
                schemas = _dstConnection.getMetaData().getSchemas();
                while (schemas.next() == true) {
                    try {
                        String sCat = schemas.getString(2);
                        if (sCat != null && currentCatalog != null) {
                            if (sCat.equals(currentCatalog) == false) {
                               continue;
                            }
                        }
                    }
                    catch(SQLException e) {
                       // No catalog column available; keep the schema.
                    }
                    schemaListV.add(schemas.getString(1));
                }
            } catch(SQLException e) {
            } finally {
                if(schemas != null) {
                    try{ schemas.close(); }
                    catch(SQLException e) {}
                }
            }

            _owner.setModel( new DefaultComboBoxModel<String>(schemaListV) );
        }

        private void refreshTableList(boolean refresh)
        {
            Window parent = SwingUtilities.getWindowAncestor(this);
            Object cookie = DialogUtils.disableControls(parent);
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try
            {
                _refreshCatalogList = refresh;
                _connection.executeOnWorkerThread(this, true);
            }
            catch( Exception exception )
            {
              if (exception instanceof RuntimeException) {
                throw (RuntimeException)exception;
              }
              else {
                SybOptionPane.showMessageDialog(
                        this,
                        _bundle.getFormattedString("EW_COULD_NOT_GET_TABLE_LIST", exception.getLocalizedMessage()),
                        getTitle(),
                        SybOptionPane.ERROR_MESSAGE);
              }
            }
            finally
            {
                DialogUtils.enableControls(cookie);
                parent.setCursor(Cursor.getDefaultCursor());
            }
        }

        void commit()
        {
            _createDestinationTable = _createTable.isSelected();
            if( _createDestinationTable )
            {
                if( _newCatalogCB.isVisible() )
                {
                    _dstTableCatalog = _newCatalogCB.getSelectedItem().toString();
                }
                else
                {
                    _dstTableCatalog = null;
                }
                if( _owner.isVisible() )
                {
                    String ownerName = _owner.getSelectedItem().toString();
                    if( ownerName.isEmpty() )
                    {
                        ownerName = null;
                    }
                    _dstTableOwner = ownerName;
                }
                else
                {
                    _dstTableOwner = null;
                }
                String  tableName = _tableName.getText().trim();
                _dstTableName = tableName;
            }
            else
            {
                int row = _tables.getSelectedRow();
                if( row != -1 )
                {
                    if( _catalogPanel.isVisible() )
                    {
                        _dstTableCatalog = _catalogsCB.getSelectedItem().toString();
                    }
                    else
                    {
                        _dstTableCatalog = null;
                    }

                    Object owner = _tables.getValueAt(row, 1);
                    if(owner == null) {
                        _dstTableOwner = null;
                    }
                    else {
                        _dstTableOwner = owner.toString();
                    }

                    _dstTableName = _tables.getValueAt(row, 0).toString();
                }
                else
                {
                    _dstTableCatalog = null;
                    _dstTableOwner = null;
                    _dstTableName = null;
                }
            }
        }

        boolean validatePage()
        {
            if( _createDestinationTable )
            {
                if( _dstTableName == null || _dstTableName.length() == 0  )
                {
                    SybOptionPane.showMessageDialog(this,
                            _bundle.getISQLString("EW_MISSING_TABLE_NAME"),
                            getTitle(),
                            SybOptionPane.ERROR_MESSAGE);
                    _tableName.requestFocusInWindow();
                    return false;
                }
                else if (_dstTables != null && _dstTableName != null)
                {
                    for ( int i = 0 ; i < _dstTables.size() ; i++)
                    {
                        TableInfo t = _dstTables.get(i);

                        if ( _dstTableName.equals(t.tableName) &&
                            ((_dstTableOwner == null && t.owner == null)||(_dstTableOwner != null && _dstTableOwner.equals(t.owner))))
                        {
                            SybOptionPane.showMessageDialog(this,
                                    _bundle.getFormattedString("EW_TABLE_ALREADY_EXISTS", _dstTableName),
                                    getTitle(),
                                    SybOptionPane.ERROR_MESSAGE);
                            _tableName.requestFocusInWindow();
                            return false;
                        }
                    }
                }

                // Make sure there are no duplicate column names

                HashSet<String> s = new HashSet<String>();
                for (int colnum = 0; colnum < _resultSets[0].getColumnCount(); colnum++)
                {
                    String colname = _resultSets[0].getColumnName(colnum);
                    if (s.contains(colname))
                    {
                        SybOptionPane.showMessageDialog(this,
                                _bundle.getFormattedString("EW_CANT_CREATE_TABLE_DUP_COLUMNS", colname),
                                getTitle(),
                                SybOptionPane.ERROR_MESSAGE);
                            return false;
                    }
                    s.add(colname);
                }
            }
            else
            {
                if( _dstTableName == null || _dstTableName.length() == 0 )
                {
                    SybOptionPane.showMessageDialog(this,
                            _bundle.getISQLString("EW_SELECT_A_TABLE"),
                            getTitle(),
                            SybOptionPane.ERROR_MESSAGE);
                    _tables.requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }

        String getPreviousPageID()
        {
            return DSN_PAGE;
        }

        String getNextPageID()
        {
            return null;
        }

        void destroy()
        {
            _ksh.destroy();
            _ksh = null;

            _catalogsCB.removeItemListener(this);
            _catalogsCB = null;
            _catalogPanel = null;
            _tables = null;

            _owner = null;
            _ownerLabel = null;

            _tableName = null;

            _useExistingTable.removeItemListener(this);
            _useExistingTable = null;

            _createTable.removeItemListener(this);
            _createTable = null;

            _dbVersion = null;
            _dbType = null;
            _dbName = null;
        }

        public void itemStateChanged(ItemEvent evt)
        {
            if( evt.getSource() == _catalogsCB )
            {
                _currentCatalog = _catalogsCB.getSelectedItem().toString();
                refreshTableList(false);
            }
            else if( _useExistingTable.isSelected() )
            {
                _catalogsCB.setEnabled(true);
                _catalogsCBLabel.setEnabled(true);
                _tables.setEnabled(true);

                if( _enablingCookie == null )
                {
                    _enablingCookie = DialogUtils.disableControls(_createTablePanel);
                }
            }
            else
            {
                _catalogsCB.setEnabled(false);
                _catalogsCBLabel.setEnabled(false);
                _tables.setEnabled(false);

                if( _enablingCookie != null )
                {
                    DialogUtils.enableControls( _enablingCookie );
                    _enablingCookie = null;
                }
            }
        }

        public void run()
        {
            ResultSet rs = null;

            try {
                DatabaseMetaData metaData = _dstConnection.getMetaData();

                if( _dstSQLNeedsCatalog && _refreshCatalogList )
                {
                    _catalogs = new Vector<String>();
                    try
                    {
                        rs = metaData.getCatalogs();
                        while( rs.next() )
                        {
                            String catName = rs.getString(1);
                            if( catName == null )
                            {
                                continue;
                            }
                            if( !catName.isEmpty() )
                            {
                                _catalogs.add(catName);
                            }
                        }
                        if( _catalogs.size() == 0 )
                        {
                            _catalogs = null;
                            _currentCatalog = null;
                        }
                        else
                        {
                              _currentCatalog = _dstConnection.getCatalog();
                              _currentCatalog = sanitizeString(_currentCatalog); // sanitize before use
                        }
                    }
                    catch( SQLException se )
                    {
                        _catalogs = null;
                        _currentCatalog = null;
                    }
                    finally
                    {
                        if( rs != null )
                        {
                            try
                            {
                                rs.close();
                            }
                            catch( SQLException e )
                            {
                            }
                            rs = null;
                        }
                    }
                }

                // For SQL Anywhere all tables are listed regardless of catalog.
                boolean isSybase = false;
                if(_dbProductName != null && _dbProductName.equals("SQL Anywhere")) {
                    isSybase = true;
                }

                _dstTables = new ArrayList<TableInfo>();
                rs = metaData.getTables(isSybase ? null : _currentCatalog, null, "%", null /* types */);
                while( rs.next() )
                {
                    String schema=rs.getString(2);
                    String name=rs.getString(3);
                    String type=rs.getString(4);

                    if (type.toLowerCase().indexOf("system") != -1)
                    {
                        continue;
                    }

                    if (isSybase && schema != null && schema.equalsIgnoreCase("dbo")) {
                        continue;
                    }

                    if (schema != null && schema.toLowerCase().equals("sys"))
                    {
                        continue;
                    }

                    if (type.toLowerCase().indexOf("view") != -1)
                    {
                        continue;
                    }

                    if( isSybase )
                    {
                        if( type.toLowerCase().equals("text") )
                        {
                            continue;
                        }

                        if( type.toLowerCase().equals("local temporary") )
                        {
                            continue;
                        }

                        if( type.toLowerCase().equals("partition") )
                        {
                            continue;
                        }
                    }

                    _dstTables.add(new TableInfo(schema, name, type));
                }
                rs.close();
                rs = null;
            }
            catch( SQLException e )
            {
                if( _dstTables == null )
                {
                    _dstTables = new ArrayList<TableInfo>();
                }
                final String msg = e.getLocalizedMessage();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        SybOptionPane.showMessageDialog(
                                TablePage.this,
                                _bundle.getFormattedString("EW_COULD_NOT_GET_TABLE_LIST", msg),
                                getTitle(),
                                SybOptionPane.ERROR_MESSAGE);
                    }
                });
            }
            finally
            {
                if( rs != null )
                {
                    try
                    {
                        rs.close();
                    }
                    catch( SQLException exception )
                    {
                    }
                }
            }
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    int cnt = _dstTables.size();
                    Object [][]data = new Object[cnt][2];
                    for(int i=0; i < cnt; i++)
                    {
                        TableInfo ti = _dstTables.get(i);
                        data[i][0] = ti.tableName;
                        data[i][1] = ti.owner;

                    }
                    Object []headers =
                        {
                            _bundle.getISQLString("EW_TABLE_NAME_COLUMN_HEADING"),
                            _bundle.getISQLString("EW_TABLE_OWNER_COLUMN_HEADING")
                        };
                    _tables.setModel(new MyTableModel(data, headers));
                    TableRowSorter<TableModel> rowSorter = new TableRowSorter<TableModel>(_tables.getModel());
                    ArrayList<RowSorter.SortKey> sortList = new ArrayList<RowSorter.SortKey>();
                    sortList.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
                    sortList.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
                    rowSorter.setSortKeys(sortList);
                    _tables.setRowSorter(rowSorter);

                    if (_dstTableName != null && _dstTableName.length() != 0)
                    {
                        for( int i = 0; i < cnt; i++ )
                        {
                            if (data[i][0].equals(_dstTableName))
                            {
                                int rowNumber = _tables.convertRowIndexToView(i);
                                _tables.setRowSelectionInterval(rowNumber, rowNumber);
                                Rectangle rect = _tables.getCellRect(rowNumber, 0, true);
                                _tables.scrollRectToVisible(rect);
                                break;
                            }
                        }
                    }

                    if (_tables.getSelectedRow () == -1 && _tables.getRowCount () > 0)
                        _tables.setRowSelectionInterval (0,0);

                    _owner.setVisible( _dstSQLNeedsSchema);
                    _ownerLabel.setVisible( _dstSQLNeedsSchema );
                    if (_dstSQLNeedsSchema) {
                        refreshSchemaList();
                    }
                }
            });
        }
    }

    static class MyTableModel extends DefaultTableModel
    {
        MyTableModel(Object[][] data, Object [] headers)
        {
            super(data, headers);
        }

        // The table that contains the available (destination) tables is simply
        // a way to select one - it should not allow the user to modify them
        // in any way.
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
    }

    static class TableInfo
    {
        String type;
        String tableName;
        String owner;

        TableInfo(String owner, String tableName, String type)
        {
            this.owner = owner;
            this.tableName = tableName;
            this.type = type;
        }
    }

    class StatusPage extends Page
    {
        private InstructionLabel _iLabel;
        private JProgressBar _progressBar;
        private SybLabel _text;
        private JTextArea _messages;
        private GradientPanel _gradientPanel;

        class MyIOFilter extends IOFilter implements Runnable
        {
            private Vector<String> _messages = new Vector<String>();
            private String _progress;

            MyIOFilter(IO io)
            {
                super(io);
            }

            public synchronized void writeln(String s, int flag)
            {
                _messages.add(s);
                SwingUtilities.invokeLater(this);
            }

            public synchronized void showProgress(String s, int cookie)
            {
                _progress = s;
                SwingUtilities.invokeLater(this);
            }

            public synchronized void run()
            {
                if( _progress != null )
                {
                    _text.setText(_progress);
                    _progress = null;
                }

                while( _messages.size() > 0 )
                {
                    String s = _messages.get(0);
                    _messages.remove(0);
                    StatusPage.this._messages.append(s);
                    StatusPage.this._messages.append("\n");
                }

                StatusPage.this._messages.setCaretPosition(
                        StatusPage.this._messages.getText().length()
                    );
            }
        }

        StatusPage()
        {
            super();

            _iLabel = new InstructionLabel(_bundle.getISQLString("EW_STATUS_PAGE_INSTRUCTION"));
            _gradientPanel = new GradientPanel(new GridBagLayout());
            _gradientPanel.setGradientColor(Color.blue);
            _gradientPanel.add( _iLabel,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(10,10,10,10), 0, 0) );

            add( _gradientPanel,
                    new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,0,10,0), 0, 0 ) );

            _text = new SybLabel();
            new FontHelper(_text);

            _text.setText("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
            Dimension size = _text.getPreferredSize();
            _text.setMinimumSize(size);
            _text.setText( " " );

            add(_text,
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,30,5,30), 0, 0));

            _progressBar = new JProgressBar();
            _progressBar.setIndeterminate(true);
            add(_progressBar,
                    new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0,30,0,30), 0, 0));


            _messages = new JTextArea();
            _messages.setLineWrap(true);
            _messages.setWrapStyleWord(true);
            _messages.setEditable(false);
            _messages.setFont( _text.getFont() );
            new FontHelper(_messages);

            JScrollPane sp = new JScrollPane(_messages);
            add(sp,
                    new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                        new Insets(10,30,0,30), 0, 0));
        }

        void setInitialFocus()
        {
            _messages.requestFocusInWindow();
        }

        void refresh()
        {
            IO originalIO = isql.getIO(_connection);
            MyIOFilter filter = new MyIOFilter(originalIO);
            isql.setIO(_connection, filter);

            addEquivalentSQLToHistory();

            Vector<String> messages = new Vector<String>();
            boolean success;

            if (_format == 14)
            {
                success = ODBCExporter.export(
                    _connection, _dstPlugin, _dstConnectionParameters,
                    _dstTableCatalog,
                    _dstTableOwner,
                    _dstTableName,
                    _createDestinationTable,
                    messages
                );
            }
            else
            {
                InputOutputOptions options = createOptions();
                success = OutputStatement.execute(_connection, options, messages);
            }

            isql.setIO(_connection, filter.getOriginalIO());

            _progressBar.setIndeterminate(false);
            _progressBar.setValue( _progressBar.getMaximum() );

            for(int i = 0; i < messages.size(); i++)
            {
                filter.writeln(messages.get(i), 2);
            }

            if( success )
            {
                Component[] pages = getParent().getComponents();
                for( int i = 0; i < pages.length; i++ )
                {
                    Page p = (Page)pages[i];
                    p.updateMRULists();
                }
            }


            if( success )
            {
                if (_aborted == false)
                {
                    _gradientPanel.setGradientColor(Color.green);
                    _iLabel.setText(_bundle.getISQLString("EW_EXPORT_COMPLETED"));
                    _iLabel.setIcon(ImageUtils.getOKIcon(24));
                }
                else
                {
                    _gradientPanel.setGradientColor(Color.orange.darker());
                    _iLabel.setText(_bundle.getISQLString("EW_EXPORT_ABORTED"));
                    _iLabel.setIcon(ImageUtils.getWarningIcon(24));
                }
            }
            else
            {
                _gradientPanel.setGradientColor(Color.red);
                _iLabel.setText(_bundle.getISQLString("EW_EXPORT_FAILED"));
                _iLabel.setIcon(ImageUtils.getErrorIcon(24));
            }
            _iLabel.setIconTextGap(10);
        }

        private InputOutputOptions createOptions()
        {
            InputOutputOptions options = new InputOutputOptions(_connection);
            options.setFormat(_format);
            options.setFileName(_dstFileName);

            if( _format == 1 )
            {
                if( _dstEscapeCharacter != null )
                {
                    options.setEscapes(true);
                    options.setEscapeCharacter( _dstEscapeCharacter.charAt(0) );
                }
                else
                {
                    options.setEscapes(false);
                }

                if( _dstDelimiter != null )
                {
                    options.setDelimiter(_dstDelimiter);
                }

                if( _dstEncoding != null )
                {
                    options.setEncoding(_dstEncoding);
                }

                options.setIncludeHeader(_dstIncludeColumnNames);
            }

            return options;
        }

        private void addEquivalentSQLToHistory()
        {
            StringBuilder sb = new StringBuilder();
            sb.append( _bundle.getISQLString("EW_GENERATED_SQL_COMMENT") );
            sb.append("output ");

            if( _format == 14 )
            {
                sb.append("using '");
                if( _secureDstConnectionParameters != null )
                {
                    sb.append( ParserUtils.escapeApostrophes(_secureDstConnectionParameters) );
                }
                sb.append("' into ");

                if( _dstTableCatalog != null )
                {
                    if (_dstQuoteString != null) sb.append( _dstQuoteString );
                    sb.append( _dstTableCatalog );
                    if (_dstQuoteString != null) sb.append( _dstQuoteString );
                    sb.append('.');
                }
                if( _dstTableOwner != null )
                {
                    if (_dstQuoteString != null) sb.append( _dstQuoteString );
                    sb.append( _dstTableOwner );
                    if (_dstQuoteString != null) sb.append( _dstQuoteString );
                    sb.append('.');
                }

                if (_dstQuoteString != null) sb.append( _dstQuoteString );
                sb.append( _dstTableName );
                if (_dstQuoteString != null) sb.append( _dstQuoteString );
                sb.append(" create table ");
                if( _createDestinationTable )
                {
                    sb.append("on");
                }
                else
                {
                    sb.append("off");
                }
            }
            else
            {
                sb.append("to '");
                sb.append( ParserUtils.escapeFileName(_dstFileName) );
                sb.append("' ");

                if( _format == 1 )
                {
                    sb.append("format text");

                    if( _dstEscapeCharacter != null )
                    {
                        sb.append(" escapes on escape character '");
                        sb.append( _dstEscapeCharacter.charAt(0) );
                        sb.append("'");
                    }
                    else
                    {
                        sb.append(" escapes off");
                    }

                    if( _dstDelimiter != null )
                    {
                        sb.append(" delimited by '");
                        sb.append(_dstDelimiter);
                        sb.append("'");
                    }

                    if( _dstEncoding != null)
                    {
                        sb.append(" encoding '");
                        sb.append(_dstEncoding);
                        sb.append("'");
                    }

                    if( _dstIncludeColumnNames )
                    {
                        sb.append(" with column names");
                    }
                }
                else if( _format == 2 )
                {
                    sb.append("format fixed");
                }
                else if( _format == 3 )
                {
                    sb.append("format html");
                }
                else if( _format == 13 )
                {
                    sb.append("format xml");
                }
            }

            String s = sb.toString();

            ParentFrame parent = (ParentFrame)SwingUtilities.getAncestorOfClass(ParentFrame.class, this);

            HistoryItem item = new HistoryItem(s);
            parent.getHistory().add(item);
        }

        void commit()
        {
        }

        boolean validatePage()
        {
            return true;
        }

        String getPreviousPageID()
        {
            return null;
        }

        String getNextPageID()
        {
            return null;
        }

        void destroy()
        {
            _iLabel = null;
            _progressBar = null;
            _text = null;
            _messages = null;
        }

        void setFocusToMessageList()
        {
            _messages.requestFocusInWindow();
        }
    }

    static class GradientPanel extends JPanel
    {
        private Color _color;

        GradientPanel(LayoutManager mgr)
        {
            super(mgr);
            init();
        }

        GradientPanel()
        {
            init();
        }

        private void init()
        {
            setOpaque(true);
            setBackground(SystemColor.window);
            _color = getBackground();
            setBorder( BorderFactory.createLineBorder(SystemColor.controlShadow) );
        }

        void setGradientColor(Color c)
        {
            int tint = c.getRGB();
            int red = (tint & 0x00ff0000) >>> 16;
            int green = (tint & 0x0000ff00) >>> 8;
            int blue = tint & 0x000000ff;

            int bg = getBackground().getRGB();
            int redBg = (bg & 0x00ff0000) >>> 16;
            int greenBg = (bg & 0x0000ff00) >>> 8;
            int blueBg = bg & 0x000000ff;

            final int divisor = 8;
            int stepRed = (red - redBg) / divisor;
            if( stepRed > 0 )
            {
                red = Math.min(255, redBg + stepRed);
            }
            else
            {
                red = Math.max(0, redBg + stepRed);
            }

            int stepGreen = (green - greenBg) / divisor;
            if( stepGreen > 0 )
            {
                green = Math.min(255, greenBg + stepGreen);
            }
            else
            {
                green = Math.max(0, greenBg + stepGreen);
            }

            int stepBlue = (blue - blueBg) / divisor;
            if( stepBlue > 0 )
            {
                blue = Math.min(255, blueBg + stepBlue);
            }
            else
            {
                blue = Math.max(0, blueBg + stepBlue);
            }

            _color = new Color(red, green, blue);
            repaint();
        }

        protected void paintComponent(Graphics g)
        {
            int width = getWidth();
            int height = getHeight();

            Graphics2D gc = (Graphics2D)g.create();

            Color c = getBackground();
            GradientPaint gp = new GradientPaint(0, 0, _color, width, 0, c);
            gc.setColor(c);
            gc.fillRect(0, 0, width, height);
            gc.setPaint(gp);
            gc.fillRect(0, 0, width, height);
            gc.dispose();
        }
    }

    static class InstructionLabel extends SybLabel
    {
        InstructionLabel(String s)
        {
            super(s);
            Font f = getFont();
            setFont( f.deriveFont( Font.BOLD, f.getSize2D() * 1.25f ) );
            if( !Platform.isMacOS() )
            {
                setForeground( SystemColor.textHighlight );
            }
        }
    }
}

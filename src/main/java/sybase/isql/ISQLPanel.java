package sybase.isql;

import com.sybase.asa.QueryEditor.ASEQueryEditor;
import com.sybase.asa.QueryEditor.DefaultASEQueryModel;
import com.sybase.asa.QueryEditor.DefaultQueryModel;
import com.sybase.asa.QueryEditor.ParseException;
import com.sybase.asa.QueryEditor.QueryEditor;
import com.sybase.asa.QueryEditor.QueryEditorDialog;
import com.sybase.asa.QueryEditor.QueryEditorEvent;
import com.sybase.asa.QueryEditor.QueryEditorListener;
import com.sybase.asa.QueryEditor.TokenMgrError;
import com.sybase.central.editor.AsynchronousTaskListener;
import com.sybase.central.editor.Editor;
import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizeDialog;
import com.sybase.customization.CustomizerHost;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.resultSetTable.NullAwareTable;
import com.sybase.util.DialogUtils;
import com.sybase.util.FileUtil;
import com.sybase.util.Fortify;
import com.sybase.util.ImageLoader;
import com.sybase.util.LabelBar;
import com.sybase.util.OEMSupport;
import com.sybase.util.Platform;
import com.sybase.util.SCC;
import com.sybase.util.SCCCheckInDialog;
import com.sybase.util.SCCCheckOutDialog;
import com.sybase.util.SCCDiffDialog;
import com.sybase.util.SCCException;
import com.sybase.util.SCCGetDialog;
import com.sybase.util.SCCHistoryDialog;
import com.sybase.util.SCCUndoCheckoutDialog;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybTextArea;
import com.sybase.util.UIUtils;

import ianywhere.updateService.UpdateServiceClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoundedRangeModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * The panel registers itself as the listener for its own label bar, row header, SQL text
 * component, document, backup timer and query editor dialog. Methods shared by several of these
 * sources, such as actionPerformed and mouseClicked, therefore compare the event source before
 * acting.
 */
class ISQLPanel extends JPanel implements ActionListener, FocusListener,
    KeyListener, MouseListener, CustomizerHost, AsynchronousTaskListener,
    DocumentListener, QueryEditorListener
{
    private static final int INPUT = 1;
    private static final int OUTPUT = 2;

    /**
     * Created lazily by addISQLListener and set to null by release. fireUpdateWindowTitleEvent
     * tolerates null, so title notifications after release reach nobody.
     */
    protected EventListenerList _listeners;

    /**
     * Loaded in the constructor, then saved and set to null by release. The handlers that add
     * items or move through it assume release has not run.
     */
    private History _history = new History();
    private JPanel _sqlPanel;
    /**
     * notifyPreferencesChanged can replace this with a new instance, so code must read the field
     * each time rather than keep its own reference to the panel.
     */
    private ResultsPanel _resultPanel;
    /**
     * Set through setConnection and cleared by release. Most handlers test it for null, and
     * several cast it to ISQLConnectionImpl without checking.
     */
    private ISQLConnection _connection;
    /**
     * Created once in makeSQLPanel and released in release. The document filter, document
     * listener, key, focus and asynchronous-task listeners all attach to it.
     */
    private SQLTextComponent _sql;
    private EditorRowHeader _editorRowHeader;
    private LogFile _logFile = new LogFile();
    /**
     * Set by stopTheCurrentCommand so repeated Stop requests are ignored, and cleared at the end
     * of every processMenu call.
     */
    private boolean _interruptPending = false;

    /**
     * Owner of every dialog, progress bar and cursor change the panel shows; it is also asked to
     * set the window title and the source-control indicator.
     */
    private ParentFrame _parent = null;

    /**
     * Its active state follows the permanent focus gains and losses of the SQL text. Many handlers
     * use isActive to decide whether a command targets the SQL area or the results panel.
     */
    private LabelBar _sqlStatementsLabel = null;

    /**
     * Created on first use by editQuery and then reused with a fresh JDBC connection.
     * discardConnection and release destroy it, after detaching it from this customizer host.
     */
    private QueryEditorDialog _queryEditorDialog = null;

    // is the File Print dialog currently open?
    // this variable is used to prevent multiple such dialogs from opening at
    // the same time.
    private boolean _printDialogIsOpen = false;

    /** File used to contain a temporary backup copy of the contents of the
     * {@link #_sql} text component. It is deleted when the panel is
     * released.
     * <p>The name of this temporary file will be a randomly-generated
     * string (with an extension of ".bak") in the backup directory
     * (see {@link #getBackupFileDir()}). The file itself will contain, on
     * its first line, the absolute path of the file whose contents are
     * stored in the text component ({@link #_sqlSavedFileName}). The body
     * of the file will contain the SQL statements in the text component.
     */
    private File _backupFile = null;

    /** RandomAccessFile that is used to write the contents of the
     * {@link #_backupFile} file. */
    private RandomAccessFile _backupRAF = null;

    /** FileLock used to keep the {@link #_backupFile} file locked. */
    private FileLock _backupFileLock = null;

    /** Timer used to invoke {@link #writeBackupFile()} some time after
     * the SQL text has been edited. */
    private Timer _backupTimer = null;

    /** Reader for the file whose contents are in the SQL Statements text
     * component. */
    private Reader _sqlSavedFileReader = null;
    /** Name of the file, if any, that is associated with the SQL text. */
    private File _sqlSavedFileName = null;
    /** The timestamp of the {@link #_sqlSavedFileName _sqlSavedFileName}
     * file at the time that it was last read or written. */
    private long _sqlSavedFileNameTimestamp = 0;
    /**
     * Set from File.canWrite when a file is loaded and refreshed after source-control operations;
     * a save or New sets it back to true. While false, the title shows the file as read-only, Save
     * is routed to Save As, and keyTyped may trigger an automatic check-out.
     */
    private boolean _sqlSavedFileIsEditable = true;

    /** The name of the character encoding (if other than the default
     * encoding) that was used to read or write the
     * {@link #_sqlSavedFileName _sqlSavedFileName} file. */
    private String _sqlSavedFileEncoding = null;

    /**
     * Set by the first document change after a load and cleared by both loading and saving. While
     * true, getWindowTitle appends "*" to the file name.
     */
    private boolean _sqlSavedFileIsModified = false;

    /**
     * When non-null it takes precedence over the SQL file name in getWindowTitle. Loading SQL, New
     * and executing statements all clear it.
     */
    private String _planFileName = null;

    /**
     * These four flags are package-visible and are set outside the methods shown. isInterruptable
     * reads the in-progress pair, and stopTheCurrentCommand sets the matching interrupt flag
     * because those statements cannot be interrupted through the connection.
     */
    boolean inputStatementInProgress = false;
    boolean outputStatementInProgress = false;
    boolean interruptInputStatement = false;
    boolean interruptOutputStatement = false;

    /**
     * Guards handleOpen and handleInsertFile against re-entry while their file chooser is showing;
     * every exit path of those methods resets it.
     */
    private boolean _openDialogIsOpen = false;
    /**
     * Toggled only by enablePanel and disablePanel, and read by MyDocumentFilter, which beeps and
     * drops every edit while it is false. It is separate from the Swing enabled state that
     * processMenu checks.
     */
    private boolean _enabled = true;

    /**
     * Wraps the document's existing filter; it is installed in makeSQLPanel and again after each
     * reload in loadSQL.
     */
    private MyDocumentFilter _documentFilter = null;

    /**
     * Records which editor operation is running so loadFailed can pick a matching message.
     * LEA_OPEN_FILE and LEA_INSERT_FILE are set just before the reload or insert, and LEA_DEFAULT
     * is restored once it finishes.
     */
    private static final int LEA_DEFAULT = 0;
    private static final int LEA_OPEN_FILE = 1;
    private static final int LEA_INSERT_FILE = 2;

    SQLTextComponent getTextComponent() { return _sql; }
    LogFile getLogFile() { return _logFile; }

    /**
     * The directory is recomputed on every call, so writeBackupFile and findBackupFiles agree on
     * it as long as the temp-directory property stays the same. If the subdirectory cannot be
     * created, both fall back to the temp directory itself.
     */
    private static File getBackupFileDir()
    {
        // Use a "dbisql" directory inside the system temp directory, or the
        // temp directory itself if that directory can't be created.
        String tmp = System.getProperty("java.io.tmpdir");
        tmp = Fortify.cleanse(tmp);
        // Creating backups and looking them up both use this same subdirectory name.
        File dbisqlTmp = new File(tmp, "dbisql");
        if(!dbisqlTmp.exists())
            if(dbisqlTmp.mkdir())
                return dbisqlTmp;
            else
                return new File(tmp);
        else
            return dbisqlTmp;
    }

    /**
     * Backs up only text that is bound to a file and has unsaved changes; untitled text is never
     * written. The first call creates the temp file and keeps its RandomAccessFile and lock open
     * until removeBackupFile, so a findBackupFiles scan from anywhere sees the file as in use. Any
     * IOException is swallowed, and the backup stays as it was.
     */
    private void writeBackupFile()
    {
        if( _sqlSavedFileName == null )
            return;
        if( (_sql == null) || !_sql.isChanged() )
            return;
        try
        {
            // Make sure that a temporary file exists.
            if( _backupFile == null )
            {
               // The "dbisql" prefix and ".bak" suffix are exactly what findBackupFiles filters
               // on, so changing either here requires the same change there.
               _backupFile = FileUtil.createSecureTempFile("dbisql", ".bak", getBackupFileDir());

               // set up a RandomAccessFile reference to the file.
               _backupRAF = new RandomAccessFile(_backupFile, "rws");
               // lock the file for as long as we're using it
               _backupFileLock = _backupRAF.getChannel().lock();
            }
            // If we have a temp file to write, do it.
            if( (_backupRAF != null) && (_sql != null) )
            {
                // Each backup rewrites from the start instead of appending. writeChars stores two
                // bytes per character, high byte first: a path of 8 characters takes 16 bytes, the
                // separator 2 more, and the SQL body starts at byte 18.
                _backupRAF.seek(0L);  // pointer is now at beginning of file
                // Write the absolute path of the SQL file.
                _backupRAF.writeChars(_sqlSavedFileName.getAbsolutePath());
                // Character 10 separates the path line from the SQL body and, like the rest, is
                // written as two bytes.
                _backupRAF.writeChar(10); // newline character
                // Write the contents of the file
                _backupRAF.writeChars(_sql.getText());
                _backupRAF.setLength(_backupRAF.getFilePointer());
            }
        }
        catch( IOException e )
        {
            // Ignore it.
        }
    }

    /**
     * Looks for any temporary files made by DBISQL that are in the backup
     * directory but not in use (i.e. not locked).
     * Those temp files that are not being used are added to a list that
     * is returned by this method.
     */
    static ArrayList<File> findBackupFiles()
    {
        // A missing or unreadable backup directory makes listFiles return null, and the method
        // then returns this empty list.
        ArrayList<File> list = new ArrayList<File>();
        File[] files = getBackupFileDir().listFiles();
        if( files == null )
            return list;
        RandomAccessFile raf = null;
        FileLock fl = null;
        // Each candidate is probed by opening it and trying for a lock; getting the lock means no
        // live panel owns the file.
        for( int i = 0; i < files.length; ++i )
        {
            if( files[i].isFile() )
            {
                String fileName = files[i].getName();
                if( fileName.startsWith("dbisql") && fileName.endsWith(".bak") )
                {
                    // Reset for each file so the finally block only releases and closes what this
                    // iteration opened.
                    raf = null;
                    fl = null;
                    try
                    {
                        // Try to get a file lock. If successful, the file
                        // is not being used.
                        raf = new RandomAccessFile(files[i], "rws");
                        // tryLock returns null when another process holds the lock, and throws
                        // OverlappingFileLockException when a panel in this same JVM holds it.
                        // Only a non-null lock adds the file.
                        fl = raf.getChannel().tryLock();
                        if( fl != null )
                        {
                            // The probe lock is released at once, since callers only need to know
                            // the file was free at scan time.
                            fl.release();
                            list.add(files[i]);
                        }
                    }
                    catch( OverlappingFileLockException e )
                    {
                        // This VM already holds a lock on this file, so
                        // it is in use.
                    }
                    catch( IOException e )
                    {
                        // The lock couldn't be obtained; just move on.
                    }
                    finally
                    {
                        // The finally block runs on every path so that no probe lock or open
                        // handle outlives the scan and makes the file look in use to the next
                        // scan.
                        if( fl != null )
                        {
                            try
                            {
                                fl.release();
                            }
                            catch(IOException e)
                            {
                                // Ignore it.
                            }
                            fl = null;
                        }
                        if( raf != null )
                        {
                            try
                            {
                                raf.close();
                            }
                            catch(IOException e)
                            {
                                // Ignore it.
                            }
                            raf = null;
                        }
                    } // finally clause
                } // file name matches
            } // file is a file
        } // for i
        return list;
    }

    /**
     * Releases the lock and closes the handle before deleting, because a file that is still open
     * and locked may not be deletable on some platforms.
     */
    private void removeBackupFile()
    {
        try
        {
            // Release our lock on the file.
            if( _backupFileLock != null )
            {
                _backupFileLock.release();
            }
            // Close our file reference.
            if( _backupRAF != null )
                _backupRAF.close();
            // Delete the file.
            if( _backupFile != null )
            {
                // A file that could not be deleted stays behind unlocked, so a later
                // findBackupFiles call will report it.
                if( !_backupFile.delete() )
                {
                    // The file was not deleted; nothing more is done.
                }
            } // if _backupFile is not null
        }
        catch( IOException e )
        {
            // Ignore it.
        }
        finally
        {
            // The fields are cleared even after an exception, so the next writeBackupFile starts a
            // new backup file instead of reusing a half-closed one.
            _backupFile = null;
            _backupFileLock = null;
            _backupRAF = null;
        }
    }

    /**
     * Prefers the SQL file and uses the plan file name only when no SQL file is bound; null means
     * neither exists.
     */
    File getFileName()
    {
        if (_sqlSavedFileName != null)
            return _sqlSavedFileName;
        if (_planFileName != null)
            return new File(_planFileName);
        return null;
    }

    /**
     * Only text bound to a file counts here; unsaved untitled text is handled by the separate
     * branch in canLoadQuery.
     */
    boolean needsSaving()
    {
        boolean needsSaving = _sql.isChanged() && _sqlSavedFileName != null;
        if (needsSaving && _sqlSavedFileName == null)
            if (_sql.getText().length() == 0)
                needsSaving = false;
        return needsSaving;
    }

    boolean needsReloading()
    {
        // Compares the timestamp recorded at the last load or save with the file on disk. A
        // deleted file reports 0 from lastModified, so it also counts as needing a reload unless
        // the recorded timestamp is 0.
        return _sqlSavedFileName != null && (_sqlSavedFileNameTimestamp !=
            _sqlSavedFileName.lastModified());
    }

    void saveHistory()
    {
        _history.save();
    }

    /**
     * The teardown order matters. The backup is removed and the file reader closed first, and
     * listeners are dropped before anything that could announce a title change. The text component
     * is released last because earlier steps still remove listeners from it.
     */
    void release()
    {
        removeBackupFile();


        // Closes the reader that has stayed open since the last load or save of the bound file.
        if (_sqlSavedFileReader != null)
        {
            try { _sqlSavedFileReader.close(); }
            catch (IOException e) {/*Do nothing*/}
            _sqlSavedFileReader = null;
        }

        // From here on fireUpdateWindowTitleEvent notifies nobody.
        _listeners = null;
        if (_sqlStatementsLabel != null)
            _sqlStatementsLabel.removeMouseListener(this);
        if (_sql != null)
        {
            _sql.removeAsynchronousTaskListener(this);
            _sql.removeFocusListener(this);
        }
        if (_history != null)
        {
            _history.save();
            _history = null;
        }
        if (_queryEditorDialog != null)
        {
            _queryEditorDialog.getQueryEditor().setCustomizerHost(null);
            _queryEditorDialog.destroy();
            _queryEditorDialog = null;
        }
        if (_logFile != null)
        {
            // stopLogging also clears the "isql_log" option, so if the panel is closed while
            // logging, the next connection will not restart logging.
            if (_logFile.isOpen())
                stopLogging();
            _logFile = null;
        }
        if (_connection != null)
        {
            if (_connection.isConnected())
                _connection.disconnect();
            // Drops the stored connection information so the released connection no longer carries
            // it.
            if (_connection instanceof ISQLConnectionImpl)
                ((ISQLConnectionImpl)_connection).setConnectionInfo(null, null);
            _connection = null;
        }

        _sqlStatementsLabel = null;
        _sqlPanel = null;
        if (_resultPanel != null)
        {
            _resultPanel.release();
            _resultPanel = null;
        }
        if (_editorRowHeader != null)
        {
            _editorRowHeader.removeMouseListener(this);
            _editorRowHeader.destroy();
            _editorRowHeader = null;
        }
        if (_sql != null)
        {
            _sql.removeKeyListener(this);
            _sql.setCustomizerHost(null);
            _sql.release();
            _sql = null;
        }
        DialogUtils.removeComponents(this);

        _parent = null;
    }

    void clear()
    {
        clearResultsPanel();
    }

    /**
     * Does nothing without a connection. Otherwise it empties the result display and discards the
     * connection's result sets. It also releases database locks when the connection is live and
     * the plugin preference "autoReleaseLocks" is on (its default "0" is off).
     */
    void clearResultsPanel()
    {
        if (_connection != null)
        {
            _resultPanel.clear();
            _connection.discardResultSets();
            if (_connection.isConnected() &&
                Preferences.getPluginBooleanPreference(
                    (ISQLConnectionImpl)_connection, "autoReleaseLocks", "0"))
                _connection.releaseDatabaseLocks();
        }
    }

    /**
     * Marks the text as changed so a later open or New prompts to save it.
     */
    void setSQLStatementsText(String text)
    {
        if (_sql != null)
        {
            _sql.setText(text);
            _sql.setChanged(true);
        }
    }

    /**
     * Replaces the whole text and runs it like the Execute command, without consulting
     * shouldEnableMenu, so it runs even when the Execute menu item is disabled. The assert only
     * fires when assertions are enabled.
     */
    void execute(String sql)
    {
        assert (_sql != null);
        if (_connection != null)
        {
            _sql.setText(sql);
            // Simulate a click on the Execute button.
            handleExecuteClick();
        }
    }
    
    ISQLConnection getConnection()
    {
        return _connection;
    }
    
    /**
     * Unlike release, keeps the connection object so it can be reconnected later. The query editor
     * dialog is destroyed because it was built on the old JDBC connection.
     */
    void discardConnection()
    {
        if (_connection != null)
        {
            if (_connection.isConnected())
                _connection.disconnect();
            notifyWindowTitleChange();
            if (_queryEditorDialog != null)
           {
                _queryEditorDialog.getQueryEditor().setCustomizerHost(null);
                _queryEditorDialog.destroy();
                _queryEditorDialog = null;
            }
        }
    }

    /**
     * Lays out a two-row GridBag panel: the label bar on row 0 with no vertical weight, and the
     * scrolled SQL text on row 1, which takes all spare space.
     */
    private void makeSQLPanel()
    {
        _sqlPanel = new JPanel();

        GridBagConstraints gbc = new GridBagConstraints();
        _sqlPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1;
        gbc.weighty = 0;
        _sqlStatementsLabel = new LabelBar(ISQLResource.getISQLString(
            GeneralResources.getName(), "SQL Statements"));
        _sqlStatementsLabel.setActive(false);
        _sqlStatementsLabel.addMouseListener(this);
        _sqlPanel.add(_sqlStatementsLabel, gbc);

        // Created with 6 rows and 50 columns.
        _sql = SQLTextComponent.newInstance(6, 50);
        _sql.getAccessibleContext().setAccessibleName(ISQLResource.getISQLString(
            GeneralResources.getName(), "SQL Statements"));
        _sql.setCustomizerHost(this);
        _sql.addKeyListener(this);
        _sql.addAsynchronousTaskListener(this);

        // install reads _sql's document, so the filter can only be created after _sql exists.
        _documentFilter = new MyDocumentFilter();
        _documentFilter.install();

        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1;
        gbc.weighty = 1;

        JScrollPane sqlSP = new JScrollPane(_sql);

        // The row header is given the text component and scrolls with it; its mouse events come
        // back to this panel's listener methods.
        _editorRowHeader = new EditorRowHeader(_sql);
        sqlSP.setRowHeaderView(_editorRowHeader);
        _editorRowHeader.addMouseListener(this);


        sqlSP.setBorder(new BevelBorder(BevelBorder.LOWERED));

        _sql.addFocusListener(this);

        // Make the scroll pane at least as tall as a 6-row text area.
        SybTextArea temp = new SybTextArea(6, 50);
        // Before layout the scroll pane's size is 0 by 0, so its preferred size becomes width 0
        // with the height of a 6-row text area. The horizontal fill of the GridBag supplies the
        // real width.
        Dimension tempDim = temp.getPreferredSize();
        Dimension dim = sqlSP.getSize();
        dim.height = Math.max(dim.height, tempDim.height);
        sqlSP.setPreferredSize(dim);

        _sqlPanel.add(sqlSP, gbc);
    }


    /** Invoked when the specified component has gained the focus. */
    public void focusGained(FocusEvent evt)
    {
        // Temporary focus changes, such as focus moving into a popup menu, are ignored. Commands
        // chosen from that menu therefore still see the SQL area as active.
        if (!evt.isTemporary())
            _sqlStatementsLabel.setActive(true);
    }

    /** Invoked when the specified component has lost focus. */
    public void focusLost(FocusEvent evt)
    {
        if (!evt.isTemporary())
            _sqlStatementsLabel.setActive(false);
    }

    /**
     * setConnection runs before the results panel exists, so its _resultPanel null check skips
     * that step and the ResultsPanel constructor receives the connection directly. A null
     * connection leaves _connection null, because it equals the field's initial value and
     * setConnection does nothing.
     */
    ISQLPanel(ParentFrame parent, ISQLConnection connection)
    {
        // this state information needed in constructor
        _parent = parent;
        setConnection(connection);

        // Must come before the split pane, which takes _sqlPanel as its top component.
        makeSQLPanel();
        // put the sql panel and the results panel
        // in a vertical split pane

        _resultPanel = new ResultsPanel(parent, connection);

        JSplitPane sp = new MyJSplitPane(JSplitPane.VERTICAL_SPLIT, _sqlPanel, _resultPanel);
        sp.setOneTouchExpandable(true);

        // Make the divider a little wider on Windows.
        if( Platform.isWindows() )
            sp.setDividerSize(sp.getDividerSize() + 2);

        // Remove the split pane's F8 key binding.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
        // The split pane's F8 binding sits in the parent InputMap installed by the look and feel,
        // not in the pane's own map, so it has to be removed from the parent.
        InputMap retainMap = sp.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        InputMap map = retainMap.getParent();
        map.remove(ks);

        setLayout(new BorderLayout());
        add(sp);

        // load the history of previous SQL statements
        _history.load();
    }

    /** @return Same as {@link javax.swing.JSplitPane#getDividerLocation()}. */
    int getSplitBarPosition()
    {
        // Returns -1 when the text component has been released or is not inside a split pane;
        // setSplitBarPosition treats -1 as "leave the divider alone".
        int size = -1;
        if (_sql != null)
        {
            JSplitPane sp = (JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, _sql);
            if (sp != null)
                size = sp.getDividerLocation();
        }
        return size;
    }

    /**
     * @param pos Same as {@link javax.swing.JSplitPane#setDividerLocation(int)}.
     */
    void setSplitBarPosition(int pos)
    {
        // -1 is skipped so that a position saved while no split pane existed does not move the
        // divider.
        if (_sql != null && pos != -1)
        {
            JSplitPane sp = (JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, _sql);
            if (sp != null)
                sp.setDividerLocation(pos);
        }
    }

    /**
     * Does nothing when the same connection is passed again. Otherwise the old connection is
     * disconnected but not released, and the new one must be non-null since isConnected is called
     * on it. If the new connection is live and the "isql_log" option holds a file name, logging
     * restarts into that file; the results panel and window title are updated last.
     */
    void setConnection(ISQLConnection newConnection)
    {
        if (newConnection != _connection)
        {
            if (_connection != null)
            {
                if (_connection.isConnected())
                {
                    _connection.disconnect();
                }
            }

            _connection = newConnection;
            if (_connection.isConnected())
            {
                String filename = Preferences.getStringOption(_connection,
                    "isql_log");
                if (filename != null && filename.length() != 0)
                    startLogging(filename);
            }
            if (_resultPanel != null)
                _resultPanel.setConnection(newConnection);
            notifyWindowTitleChange();
        }
    }

    private void handleUndo()
    {
        _sql.undo();
    }

    private void handleRedo()
    {
        _sql.redo();
    }

    /**
     * shouldEnableMenu allows Cut only while the SQL area is active and has a selection.
     */
    private void handleCut()
    {
        if (shouldEnableMenu("Cut"))
            _sql.cut();
    }

    /*
     * Copies from whichever component has the focus. If there is no focus
     * owner, beep. If a root pane has the focus, defer the copy until
     * later via invokeLater().
     */
    private void handleCopy()
    {
        Component focusOwner = KeyboardFocusManager.
            getCurrentKeyboardFocusManager().getPermanentFocusOwner();

        // With no permanent focus owner there is nothing to copy from, so the user hears a beep
        // instead.
        if( focusOwner == null )
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        if( focusOwner instanceof JRootPane )
        {
            // deferredHandleCopy reads the focus owner again when it runs. Posting it after the
            // pending events gives the focus a chance to move from the root pane to a real
            // component first.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    deferredHandleCopy();
                }
            });
        }
        else // not a JRootPane
            deferredHandleCopy();
    }

    /**
     * Chooses the copy source from the focus owner: the SQL text, a result table, or any other
     * Swing component that has a "copy" action.
     */
    private void deferredHandleCopy()
    {
        Component focusOwner = KeyboardFocusManager.
            getCurrentKeyboardFocusManager().getPermanentFocusOwner();

        if( focusOwner == null )
            Toolkit.getDefaultToolkit().beep();
        else if( focusOwner == _sql )
        {
            if( shouldEnableMenu("Copy") )
                _sql.copy();
        }
        else if( focusOwner instanceof NullAwareTable )
        {
            NullAwareTable rst = (NullAwareTable)focusOwner;
            // getSelectedRow returns -1 when no row is selected.
            if( rst.getSelectedRow() == -1 )
                // No rows selected: nothing to copy.
                return;  
            rst.copy();
        }
        else if( focusOwner instanceof JComponent )
        {
            // Use the component's own "copy" action, if it has one.
            JComponent jc = (JComponent)focusOwner;
            // Uses the component's own enabled "copy" action and passes its action command, so
            // text fields and similar components copy the way they normally do.
            ActionMap all2p = jc.getActionMap();
            Action ccp = all2p.get("copy");
            if( ccp != null && ccp.isEnabled() )
            {
                String cmd = (String)ccp.getValue(Action.ACTION_COMMAND_KEY);
                ccp.actionPerformed(
                    new ActionEvent(focusOwner, ActionEvent.ACTION_PERFORMED, cmd));
            }
        }   
    }

    /**
     * Walks up the parent chain and returns the nearest enclosing JFrame, or null when the panel
     * is not inside one.
     */
    private JFrame getJFrame()
    {
        JFrame jFrame = null;
        Component c = this;

        do
        {
            c = c.getParent();
            if (c == null)
                break;
            if (c instanceof JFrame)
                jFrame = (JFrame)c;
        }
        while (jFrame == null);

        return jFrame;
    }

    /**
     * Inserts a file's text at the caret. The user picks the file and, when its encoding is
     * uncertain, an encoding; empty files are refused with an error dialog. Progress is reported
     * through a progress bar model, and completion is detected from that model rather than when
     * insert returns. The model listener is where the progress bar is hidden and the stream
     * closed.
     */
    private void handleInsertFile()
    {
        FileInputStream inputStream = null;
        String fileEncodingName = null;

        // A second request while the chooser is showing is ignored.
        if (_openDialogIsOpen)
            return;
        _openDialogIsOpen = true;

        File fileToInsert = promptForOpenFileName();
        if (fileToInsert == null)
        {
            _openDialogIsOpen = false;
            return;
        }

        EncodingDetector encodingDet = new EncodingDetector(fileToInsert);
        if (!encodingDet.isDefinitelyUsingDefaultEncoding())
        {
            String defaultFileEncodingName =
                Preferences.getStringOption(_connection,
                    "defaultISQLEncoding");
            // EncodingDialog returns the chosen encoding, null for the default, or an empty string
            // when cancelled.
            fileEncodingName = EncodingDialog.create(_parent,
                ISQLResource.getFormattedString(GeneralResources.getName(),
                    "InsertFileWithFileName", fileToInsert.getName()),
                    fileToInsert, encodingDet.getEncoding(),
                    defaultFileEncodingName);
            // An empty encoding name means that the dialog was cancelled.
            if ((fileEncodingName != null) && (fileEncodingName.length() == 0))
                fileToInsert = null;
        }

        // A zero-byte file is rejected before any reader or progress bar is created.
        if ((fileToInsert != null) && (fileToInsert.length() == 0))
        {
            SybOptionPane.showMessageDialog(_parent,
                ISQLResource.getISQLString(ErrorMessages.getName(),
                "FILE_IS_EMPTY"), ISQLResource.getISQLString(
                ErrorMessages.getName(), "ISQL Error"),
                JOptionPane.ERROR_MESSAGE);
            fileToInsert = null;
        }

        if (fileToInsert != null)
        {
            // The progress bar's maximum is the file's length in
            // characters, capped to an int.
            long fileLengthInCharacters =
                getFileLengthInCharacters(fileToInsert, fileEncodingName);
            // The progress bar takes an int maximum; for example 3,000,000,000 characters would be
            // capped to 2,147,483,647.
            if (fileLengthInCharacters > Integer.MAX_VALUE)
                fileLengthInCharacters = Integer.MAX_VALUE;
            final JProgressBar progressBar = new JProgressBar(0, 0, (int)fileLengthInCharacters);
            _parent.showProgressBar(progressBar,
                ISQLResource.getFormattedString(GeneralResources.getName(),
                "Loading {0}", fileToInsert.getName()),
                ImageLoader.getImageIcon(ImageLoader.class, "save16.gif",
                1006));

            try
            {
                inputStream = new FileInputStream(fileToInsert);
                Reader reader;
                // A null encoding name reads with the platform default charset.
                if (fileEncodingName == null)
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                else
                    reader = new BufferedReader(new InputStreamReader(
                        inputStream, fileEncodingName));

                // Skip a leading byte order mark (0xFEFF) in UTF-8 files.
                if ((fileEncodingName != null) 
                        && (fileEncodingName.equalsIgnoreCase("utf8")
                        || fileEncodingName.equalsIgnoreCase("utf-8")))
                {

                    // Wrapping in a PushbackReader lets the first character be put back when it is
                    // not the byte order mark, so ordinary text loses nothing.
                    reader = new PushbackReader(reader);
                    int nextCharacter;
                    try
                    {
                        nextCharacter = reader.read();
                        // 65279 is 0xFEFF; any other first character is pushed back.
                        if( nextCharacter != 65279 )
                            ((PushbackReader)reader).unread(nextCharacter);
                    }
                    catch(IOException ioex2)
                    {
                        // Ignore the error.
                    }
                }
                // Duplicate 'final' needed
                final FileInputStream inputStream2 = inputStream;
                BoundedRangeModel brm = progressBar.getModel();
                // The listener watches for the model reaching its maximum, which marks the end of
                // the insert.
                brm.addChangeListener(new ChangeListener()
                {
                    public void stateChanged(ChangeEvent evt)
                    {
                        BoundedRangeModel model = (BoundedRangeModel)evt.getSource();
                        // Intermediate progress values are ignored.
                        if (model.getValue() != model.getMaximum())
                            return;

                        // The whole file has been inserted.
                        model.removeChangeListener(this);

                        // The cleanup is posted to the event queue rather than run inside the
                        // model's change notification.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // Later load failures are reported with the generic message again.
                                _lastEditorAction = LEA_DEFAULT;

                                _parent.hideProgressBar(progressBar, null, null);
                                _sql.requestFocus();

                                if (inputStream2 != null)
                                    try { inputStream2.close(); }
                                    catch (IOException ioex) {/*Do nothing*/}
                            }
                        });
                    }
                });

                // Set before insert so that a failure reported through loadFailed during the
                // insert is described as an insert-file failure.
                _lastEditorAction = LEA_INSERT_FILE;
                _sql.insert(reader, _sql.getCaretPosition(), brm);

                // The folder is remembered only when opening the reader did not throw.
                Preferences.setLastFileOpenFolder(fileToInsert.getParentFile());
            }
            catch (IOException ioex)
            {
                // After an IOException the model listener never completes, so the progress bar and
                // stream are cleaned up here.
                _parent.hideProgressBar(progressBar, null, null);

                String internalString = ISQLResource.getFormattedString(ErrorMessages.
                    getName(), "Could not insert file.\n{0}",
                    ioex.getMessage());
                // Written to the connection's output with style 2.
                isql.getIO(_connection).writeln(internalString, 2);

                if (inputStream != null)
                    try { inputStream.close(); }
                    catch (IOException ioex2) {/*Do nothing*/}
            }
        }
        // Reached on every path after the chooser, including a cancelled encoding dialog and an
        // empty file.
        _openDialogIsOpen = false;
    }

    private void handlePaste()
    {
        if (shouldEnableMenu("Paste"))
            _sql.paste();
    }

    /**
     * With the SQL area active, deletes the selected text. Otherwise it deletes the selected
     * result rows, which shouldEnableMenu allows only when the table is editable and a row is
     * selected.
     */
    private void handleDelete()
    {
        if (shouldEnableMenu("Delete"))
        {
            if (_sqlStatementsLabel.isActive())
                _sql.replaceSelection("");
            else
                _resultPanel.deleteSelectedRows();
        }
    }

    /**
     * Clears only the results and returns focus to the SQL area; the SQL text itself is left as it
     * is.
     */
    private void handleClearSQL()
    {
        if (shouldEnableMenu("Clear SQL"))
        {
            clearResultsPanel();
            _sql.requestFocus();
        }
    }

    private File promptForOpenFileName()
    {
        // Stays null when the chooser is cancelled.
        File fileToOpen = null;

	SybFileChooser fc = new SybFileChooser(17);
	SybFileFilter fileFilter = new SybFileFilter("sql",
            ISQLResource.getISQLString(GeneralResources.getName(),
            "SQL Statements (*.{0})"), null);
	fc.setFilters(new SybFileFilter[]{fileFilter, SybFileFilter.getAllFilesFilter()}, 0);

        // For text files, go to the last directory referenced.
        File fileOpenFolder = getInitialBrowserFolder(
            Preferences.getLastFileOpenFolder(), null);

	// A null folder, returned when initial folders are turned off, leaves the chooser at its own
	// default location.
	if (fc.showDialog(_parent, fileOpenFolder, null))
	{
            fileToOpen = fc.getSelectedFile();
	}

        return fileToOpen;
    }

    /**
     * Returns the appropriate directory to use as the initial folder in a
     * file browser.
     *
     * @param highestPriority  Highest-priority folder. May be null.
     * @param mediumPriority   Medium-priority folder. May be null.
     *
     * @return The highest-priority folder, if it's non-null; else, the
     *         medium-priority folder, if it's non-null; else, the "user.dir"
     *         system property, if it exists; else, the OS's default "files"
     *         directory.
     */
    static File getInitialBrowserFolder(File highestPriority,
        File mediumPriority)
    {
        // The preference is checked first, so when it is off null is returned whatever the
        // arguments are.
        if (!Preferences.getSetInitialFolderForFileBrowsers())
            return null;

        File initialFolder;

        if (highestPriority != null)
            initialFolder = highestPriority;
        else
            initialFolder = mediumPriority;

        // With both arguments null the working directory is used, for example /home/x when
        // "user.dir" is /home/x. The platform's user-files directory is the last resort.
        if (initialFolder == null)
        {
            String directory = System.getProperty("user.dir");
            if (directory != null)
            {
                directory = Fortify.cleanse(directory);
                initialFolder = new File(directory);
            }
            else
                initialFolder = new File(Platform.getUserFilesDirectory());
        }

        return initialFolder;
    }

    /** Unescapes the XML escape sequences &amp;lt;, &amp;gt;, &amp;amp;,
     * &amp;apos; and &amp;quot;.
     * It does not unescape any "numeric entity references" -- i.e. numeric
     * values preceded by string "&#".  */
    private static String unescapeForXML(String escaped)
    {
        // null and empty input come back unchanged.
        if (escaped == null || escaped.length() == 0)
            return escaped;

        int length = escaped.length();
        StringBuffer buff = new StringBuffer(length);

        for (int i = 0; i < length; ++i)
        {
            char ch = escaped.charAt(i);
            // Matching is case-insensitive, and an '&' that begins none of the recognized names is
            // copied as is; for example "&lt;b&gt;" becomes "<b>".
            if (ch == '&')
            {
                if (escaped.regionMatches(true, i + 1, "lt;", 0, 3))
                {
                    buff.append('<');
                    // Moves i onto the ';', and the loop's ++i then steps past it. For "&lt;"
                    // starting at 0, i becomes 3 and the next character read is at 4.
                    i += 3;
                }
                else if (escaped.regionMatches(true, i + 1, "gt;", 0, 3))
                {
                    buff.append('>');
                    i += 3;
                }
                else if (escaped.regionMatches(true, i + 1, "amp;", 0, 3))
                {
                    buff.append('&');
                    i += 4;
                }
                else if (escaped.regionMatches(true, i + 1, "apos;", 0, 3))
                {
                    buff.append('\'');
                    i += 5;
                }
                else if (escaped.regionMatches(true, i + 1, "quot;", 0, 3))
                {
                    buff.append('"');
                    i += 5;
                }
                else
                    buff.append(ch);
            }
            else
                buff.append(ch);
        }

        return buff.toString();
    }

    /**
     * Loads the given file. This is used both when we are loading a file at
     * startup and when we're loading a file in response to a user request to
     * open a window on a file.
     *
     * @param file   File to be loaded. Should not be null.
     *
     * @returns true if the load succeeded.
     */
    boolean load(File file)
    {
        String fileEncodingName = null;
        String fileName = file.getName();
        // A file with an extension is first checked against the plan viewers; a file without one
        // goes straight to SQL loading.
        int extPos = fileName.lastIndexOf('.');
        if( extPos != -1 )
        {
            // Plan files and *.xml files are loaded into a PlanFrame.
            String extension = fileName.substring(extPos + 1);
            ISQLPlugin plugins[] = PluginMgr.getPluginList();
            for( int i = 0; i < plugins.length; ++i )
            {
                // Any plugin that supports plan viewing and has a plan extension also makes ".xml"
                // files match. So "q.xml" goes to the plan viewer while "q.sql" does not.
                if( plugins[i].supportsPlanViewer() )
                {
                    String ext = plugins[i].getPlanFileExtension();
                    if( ext != null &&
                        (ext.equalsIgnoreCase(extension) ||
                        extension.equalsIgnoreCase("xml")) )
                    {
                        // Yes, it's a plan or xml file: use PlanFrame to load
                        // it and return.
                        ISQLPlugin plugin =
                            PlanFrame.getPluginForPlanViewing((ISQLConnectionImpl)_connection);
                        // The plan frame uses the plugin chosen for this connection, not
                        // necessarily the plugin whose extension matched, and the panel's own text
                        // is left untouched.
                        PlanFrame pf = new PlanFrame(_parent, plugin, "");
                        return pf.loadPlan(file);
                    }
                }
            }
        }

        EncodingDetector encodingDet = new EncodingDetector(file);
        // The encoding dialog appears only when the detector cannot confirm the default encoding.
        if (!encodingDet.isDefinitelyUsingDefaultEncoding())
        {
            String defaultFileEncodingName =
                Preferences.getStringOption(_connection,
                    "defaultISQLEncoding");
            fileEncodingName = EncodingDialog.create(_parent,
                ISQLResource.getFormattedString(GeneralResources.getName(),
                    "OpenFileWithFileName", file.getName()), file,
                    encodingDet.getEncoding(), defaultFileEncodingName);
            if ((fileEncodingName != null) && (fileEncodingName.length() == 0))
            {
                // The user has clicked on the Cancel button
                return false;
            }
        }

        // The save prompt comes after the encoding choice, so cancelling the prompt discards that
        // choice as well.
        boolean load;
        // Give the user a chance to save unsaved changes first.
        if (!canLoadQuery())
            load = false;
        else
        {
            load = loadSQL(file, fileEncodingName);
            if (load)
            {
                updateSourceControlIndicator(file);
            }
        }
        return load;
    }

    /**
     * Does nothing when no file is bound.
     */
    void updateSourceControlIndicator()
    {
        if (_sqlSavedFileName != null)
        {
            updateSourceControlIndicator(_sqlSavedFileName);
        }
    }

    private void updateSourceControlIndicator(File file)
    {
        // Maps the source-control status to the indicator value: 0 or -1 gives 0, bit 0x40 gives
        // 0, otherwise bit 2 gives 2 and anything else gives 1. For example status 3 gives 2,
        // status 1 gives 1 and status 0x41 gives 0.
        int newStatus = 0;

        if (file == null)
        {
            // A null file resets the indicator to 0.
            _parent.updateSourceControlIndicator(newStatus);
            return;
        }

        int status = getSCCFileStatus(file);
        if (status == 0)
        {
            newStatus = 0;
        }
        else if (status != -1)
        {
            if ((status & 0x40) != 0)
            {
                newStatus = 0;
            }
            else if ((status & 2) != 0)
            {
                newStatus = 2;
            }
            else
            {
                newStatus = 1;
            }
        }

        _parent.updateSourceControlIndicator(newStatus);
    }

    private int getSCCFileStatus(File file)
    {
        // Stays 0 when no source-control provider is configured, or when getStatus throws with any
        // code other than -14.
        int status = 0;
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc != null)
        {
            // getStatus takes an array of paths and returns one status per path; only the first
            // entry is used.
            String fileNames[] =
            {
                file.getAbsolutePath()
            };
            // only one
            try
            {
                status = scc.getStatus(fileNames)[0];
            }
            catch (SCCException e)
            {
                // For error code -14 the result depends on write permission: a read-only file
                // gives 1 and a writable one gives -1. shouldEnableSCCItem then treats -1 as
                // allowing every command.
                if (e.getErrorCode() == -14)
                {
                    if (!file.canWrite())
                    {
                        status = 1;
                    }
                    else
                    {
                        status = -1;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Counts characters by decoding the whole file and skipping through it, so the result depends
     * on the encoding: a UTF-8 file holding "héllo" is 6 bytes but 5 characters. The skip argument
     * caps the count at Integer.MAX_VALUE, and any failure to open or read gives 0.
     */
    private long getFileLengthInCharacters(File fileToTest, String fileEncodingName)
    {
        long fileLengthInCharacters = 0;
        BufferedReader fileReader = null;

        try
        {
            if (fileEncodingName == null)
                fileReader = new BufferedReader(new FileReader(fileToTest));
            else
                fileReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileToTest), fileEncodingName));
            fileLengthInCharacters = fileReader.skip(Integer.MAX_VALUE);

        } catch (FileNotFoundException fnfex)
        {
            // The length is reported as zero.
        } catch (IOException ioex)
        {
            // The length is reported as zero.
        } finally
        {
            if (fileReader != null)
            {
                try
                {
                    fileReader.close();
                } catch (IOException ioex)
                {
                    // Ignore it.
                }
            }
        }
        
        return fileLengthInCharacters;
    }

    /**
     * Set around reloads and inserts and read by loadFailed.
     */
    private int _lastEditorAction = LEA_DEFAULT;
    /**
     * Filled by saveSelection and read back by restoreSelection.
     */
    private int _savedSelStart, _savedSelEnd, _savedCaretPosition;
    private int _hsbValue, _vsbValue;

    /**
     * The text component calls this back when a load or insert fails, and the message is chosen
     * from _lastEditorAction. A failed open also calls handleNew to clear the text and the file
     * binding. handleNew may itself prompt to save, or do nothing if shouldEnableMenu refuses New
     * while something is running.
     */
    public void loadFailed(Throwable t, final Editor sql)
    {
        String err = null;
        if (_lastEditorAction == LEA_INSERT_FILE)
            err = ISQLResource.getISQLString(ErrorMessages.getName(),
                "NotEnoughMemoryToInsertFile");
        else if (_lastEditorAction == LEA_OPEN_FILE)
        {
            err = ISQLResource.getFormattedString(ErrorMessages.getName(),
                    "NotEnoughMemoryToOpenFile", _sqlSavedFileName.getName());
            handleNew();
        }
        else
            err = ISQLResource.getISQLString(ErrorMessages.getName(),
                "NotEnoughMemoryToAddText");
        final String errMsg = err;
        // Written to the default output with style 2.
        isql.getDefaultIO().writeln(errMsg, 2);
    }

    /*
     * Loads the SQL text from the file indicated by the given File object.
     */
    private boolean loadSQL(File file, String fileEncodingName)
    {
        // Loads a file into the SQL area and binds the panel to it. The previous reader is closed
        // and the results cleared even if this load then fails. The new reader stays open in
        // _sqlSavedFileReader until the next load, New, a save to a different file, or release.
        Reader openFileReader = null;
        boolean openedOK = false;

        // If we have a file open already, close it
        if (_sqlSavedFileReader != null)
        {
            try { _sqlSavedFileReader.close(); }
            catch (IOException ioex) {/*Do nothing*/}
            _sqlSavedFileReader = null;
        }
        _resultPanel.clear();

        try
        {
            if (fileEncodingName == null)
                openFileReader = new FileReader(file);
            else
                openFileReader = new InputStreamReader(
                    new FileInputStream(file), fileEncodingName);

            // Skip a leading byte order mark (0xFEFF) in UTF-8 files.
            if ((fileEncodingName != null) && 
                (fileEncodingName.equalsIgnoreCase("utf8")
                || fileEncodingName.equalsIgnoreCase("utf-8")))
            {
                openFileReader = new PushbackReader(openFileReader);
                int nextCharacter;
                try
                {
                    nextCharacter = openFileReader.read();

                    if( nextCharacter != 65279 )
                        ((PushbackReader)openFileReader).unread(nextCharacter);
                }
                catch(IOException ioex)
                {
                    // Ignore error
                }
            }

            // The name is set before the reload so that loadFailed can name the file if the reload
            // fails.
            _sqlSavedFileName = file;
            // _lastEditorAction is set just around the reload so that a failure reported during it
            // is treated as an open-file failure.
            _lastEditorAction = LEA_OPEN_FILE;
            _sql.reload(openFileReader, 0);
            // The listener is attached only after the reload, so loading the text does not mark
            // the file modified or start the backup timer.
            _sql.getDocument().addDocumentListener(this);
            // The filter is installed on the document again now that the new text is in place.
            _documentFilter.install();
            _lastEditorAction = LEA_DEFAULT;
            // Freshly loaded text is not an unsaved change.
            _sql.setChanged(false);
            _sql.requestFocusInWindow();
            _sqlSavedFileReader = openFileReader;
            // Recorded so that needsReloading can compare against it later.
            _sqlSavedFileNameTimestamp = file.lastModified();
            _sqlSavedFileEncoding = fileEncodingName;
            _sqlSavedFileIsEditable = file.canWrite();
            _sqlSavedFileIsModified = false;
            _planFileName = null;
            _parent.setWindowTitle();

            openedOK = true;
        }
        catch (IOException ioex)
        {
            String internalString = ISQLResource.getFormattedString(ErrorMessages.getName(),
                    "Could not load query. {0}", ioex.getMessage());
            isql.getIO(_connection).writeln(internalString, 2);
        }
        return openedOK;
    }

    private boolean canSQLBeEncoded(String encoding)
    {
        // Returns false as soon as one block contains a character the charset cannot encode. A
        // 10,000-character document is checked as blocks of 4,096, 4,096 and 1,808 characters
        // starting at 0, 4,096 and 8,192. A null encoding tests the platform default charset.
        boolean canBeEncoded = true;
        try
        {
            // Try to encode the SQL in the proposed encoding
            Charset charset = (encoding == null) ?
                Charset.defaultCharset() : Charset.forName(encoding);
            CharsetEncoder enc = charset.newEncoder();
            Document doc = _sql.getDocument();
            final int block = 4096;
            int len = doc.getLength();
            for (int i = 0; i < len; i += block)
            {
                String tmp = doc.getText(i, Math.min(block, len - i));
                if (!enc.canEncode(tmp))
                {
                    canBeEncoded = false;
                    break;
                }
            }
        } catch (BadLocationException ble)
        {
            // Treated as encodable.
        }
        return canBeEncoded;
    }

    /*
     * Saves the SQL text to the file indicated by the given File object.
     */
    private boolean saveQueryToSQLFile(File file, String fileEncodingName)
    {
        // Writes the text with the given encoding, or the platform default when null, and then
        // records the file as clean, editable and current. Saving under a new name rebinds the
        // panel to that file and opens a reader on it.
        OutputStreamWriter theFile = null;
        boolean saved;
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            if (fileEncodingName == null)
                theFile = new OutputStreamWriter(fos);
            else
                theFile = new OutputStreamWriter(fos, fileEncodingName);
            // An IOException from here on leaves the state fields untouched, reports the error
            // with style 2 and returns false.
            _sql.write(theFile);

            _sql.setChanged(false);
            _sqlSavedFileIsModified = false;
            // A successful write shows the file is writable, so any read-only state from source
            // control is dropped.
            _sqlSavedFileIsEditable = true;
            _sqlSavedFileNameTimestamp = file.lastModified();
            // File.equals compares paths, so saving to the same path keeps the existing reader.
            if (!file.equals(_sqlSavedFileName))
            {
                _sqlSavedFileName = file;
                if (_sqlSavedFileReader != null)
                {
                    try
                    {
                        _sqlSavedFileReader.close();
                    } catch (IOException ioex)
                    {/* Do nothing */}
                    _sqlSavedFileReader = null;
                }
                try
                {
                    _sqlSavedFileReader = new FileReader(file);
                } catch (IOException ioex)
                {/* Do nothing. */}
            }

            // The title changes because the "*" goes away and the file name may be new.
            fireUpdateWindowTitleEvent();

            Preferences.setLastFileSaveFolder(file.getParentFile());
            // Only successful saves reach the most-recently-used list.
            Preferences.getMRUList().addSavedFile(file);

            saved = true;
        } catch (IOException ioex)
        {
            String internalString = ISQLResource.getFormattedString(
                ErrorMessages.getName(), "Could not save query.\n{0}",
                ioex.getMessage());
            isql.getIO(_connection).writeln(internalString, 2);
            saved = false;
        } finally
        {
            // The writer is always closed, which also closes the output stream underneath it.
            if (theFile != null)
            {
                try
                {
                    theFile.close();
                } catch (IOException ioex)
                {/* Do nothing. */}
            }
        }

        return saved;
    }

    /*
     * Ask the user if she/he wants to save the window contents.
     * If so, then provide that capability and return the user's
     * decision either to go ahead and load (Yes, saved or I'm
     * sure I don't want to save) or not (Cancel).
     */
    boolean canLoadQuery()
    {
        // Returns false only when the user cancels. Changed text bound to a file gets a
        // Yes/No/Cancel prompt. Changed, non-empty untitled text gets a suppressible prompt unless
        // it has been suppressed. Anything else proceeds without a prompt.
        int answer;
        ISQLResource resource = ISQLResource.getISQLResource(
            GeneralResources.getName());

        String msg;
	if (needsSaving())
        {
            if( _sqlSavedFileName != null )
            {
                msg = resource.getFormattedString(
                    "Do you want to save the changes you made to {0}?",
                    _sqlSavedFileName.getName());
            }
            else
            {
                msg = resource.getISQLString("Do you want to save your changes?");
            }

            // Loops only when Yes was chosen but nothing was saved, as when the Save As chooser is
            // cancelled, so the question is asked again.
            for( ;; )
            {
                answer = SybOptionPane.showConfirmDialog(this, msg,
                    resource.getISQLString("Open"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
                if( answer == JOptionPane.YES_OPTION )
                {
                    boolean saved;
                    // Saving to the file already bound ends the loop.
                    if( _sqlSavedFileName != null )
                    {
                        saved = saveQueryToSQLFile(_sqlSavedFileName, _sqlSavedFileEncoding);
                    }
                    else
                    {
                        saved = handleSaveQuery();
                    }
                    // If the user cancelled the Save As dialog, ask again.
                    if( !saved )
                        continue;
                }
                else if( answer == JOptionPane.CLOSED_OPTION )
                    answer = JOptionPane.CANCEL_OPTION;

                // After Yes or No, and after closing the dialog (which counts as Cancel), the
                // changed flag is cleared only for Yes and No. That way the same text is not asked
                // about again by a later check.
                if (answer != JOptionPane.CANCEL_OPTION)
                    _sql.setChanged(false);
                break;
            }
	}
        else if (_sqlSavedFileName == null
            && !_sql.getText().isEmpty() && _sql.isChanged()
            && !Preferences.isMessageSuppressed(
                Preferences.SuppressableMessage.SAVE_SQL))
        {
            // The SQL has been typed or changed but isn't associated with
            // a file.
            answer = GUIIO.showSuppressableConfirmDialog(this,
                resource.getISQLString("SAVE_SQL_PROMPT"),
                resource.getISQLString("Interactive SQL"),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                resource.getISQLString("DO_NOT_WARN_ABOUT_UNSAVED_SQL"),
                Preferences.SuppressableMessage.SAVE_SQL);
            if (answer == JOptionPane.YES_OPTION)
            {
                // A cancelled Save As turns the answer into Cancel, so the load is abandoned
                // instead of discarding the text.
                if (handleSaveQuery())
                    _sql.setChanged(false);
                else
                    answer = JOptionPane.CANCEL_OPTION;
            }
            else if( answer == JOptionPane.CLOSED_OPTION )
                answer = JOptionPane.CANCEL_OPTION;
        }
        else
            answer = JOptionPane.NO_OPTION;

        return (answer != JOptionPane.CANCEL_OPTION);
    }

    // Handles the File --> Open menu item event.
    private void handleOpen()
    {
        // Ignored while another chooser from this panel is open.
        if (_openDialogIsOpen)
            return;

        // Give the user a chance to save unsaved changes first.
        if (!canLoadQuery())
            return;


        // The save prompt runs before the chooser, so cancelling the chooser afterwards still
        // leaves the changed flag cleared by a Yes or No answer.
        _openDialogIsOpen = true;
        File fileToOpen = promptForOpenFileName();

        // A selected file that does not exist is ignored without a message.
        if (fileToOpen != null && fileToOpen.exists())
        {
            // Cleared before processFileMenu so that the load does not prompt again about text the
            // user has already answered for.
            _sql.setChanged(false);
            // The folder and MRU entry are recorded only when the parent reports that the file was
            // processed.
            if (_parent.processFileMenu(fileToOpen.getPath()))
            {
                Preferences.setLastFileOpenFolder(fileToOpen.getParentFile());
                Preferences.getMRUList().addOpenedFile(fileToOpen);
            }
        }
        _openDialogIsOpen = false;
    }

    // Handles the File --> New menu item event.
    private void handleNew()
    {
        // Refused while a statement is running, since shouldEnableMenu then disables everything
        // except Stop.
        if (!shouldEnableMenu("New"))
            return;

        // Give the user a chance to save unsaved changes first.
        if (!canLoadQuery())
            return;

        // Clear the SQL text
        if (_sql != null)
        {
            // Removed before clearing so that the clearing neither marks the file modified nor
            // restarts the backup timer; loadSQL adds it back on the next load.
            _sql.getDocument().removeDocumentListener(this);
            _sql.setText("");
        }

        // Clear the results panel
        clearResultsPanel();

        // Forget the file that was associated with the SQL text.
        if (_sqlSavedFileReader != null)
        {
            try { _sqlSavedFileReader.close(); }
            catch (IOException ioex) {/*Do nothing*/}
            _sqlSavedFileReader = null;
        }
        // Leaves the panel unbound, so needsSaving and needsReloading return false until a file is
        // loaded or saved.
        if (_sqlSavedFileName != null)
        {
            _sqlSavedFileName = null;
            _sqlSavedFileIsEditable = true;
            // Reset timestamp - we are no longer associated with this file.
            _sqlSavedFileNameTimestamp = 0;
        }
        _planFileName = null;
        fireUpdateWindowTitleEvent();

        // A null file resets the source-control indicator.
        updateSourceControlIndicator(null);
        // Undoes any read-only state left over from a source-control file.
        _sql.setEditable(true);
    }

    private void handlePrint()
    {
        // The flag keeps a second print dialog from opening while one is showing.
        if (!_printDialogIsOpen)
        {
            _printDialogIsOpen = true;
            WhatToPrintDialog.Result defaultResult;
            // The dialog's default choice follows the focus: SQL statements when the SQL area is
            // active, result sets otherwise.
            if (_sqlStatementsLabel.isActive())
                defaultResult = WhatToPrintDialog.Result.SQL_STATEMENTS;
            else
                defaultResult = WhatToPrintDialog.Result.RESULT_SETS;

            Object result = WhatToPrintDialog.open(_parent,
                _connection.getResultSetCount(),
                defaultResult);
            // The dialog returns either a Result value or an array of chosen result-set indexes;
            // any other value prints nothing.
            if (result instanceof WhatToPrintDialog.Result)
            {
                switch ((WhatToPrintDialog.Result)result)
                {
                case SQL_STATEMENTS:
                    PrintingDialog.create(_parent, _parent.getTitle(), _sql);
                    break;
                default:
                    break;
                }
            } else if (result instanceof int[])
            {
                int[] resultSets = (int[])result;
                for (int i = 0; i < resultSets.length; ++i)
                {
                    // The second argument is true only for the first result set printed.
                    _resultPanel.printResultSet(resultSets[i], i == 0);
                }
            }
            _printDialogIsOpen = false;
        }
    }

    /*
     * Displays a 'File Save' dialog. If 'OK' is pressed, then the file is saved.
     * If 'Cancel' is pressed then no action is taken.
     **/
    private boolean handleSaveQuery()
    {
        // Returns true when the user chose a file and accepted an encoding and the write worked.
        // Returns false when the chooser or the encoding step was cancelled or the write failed.
        boolean saved = false;
	SybFileChooser fc = new SybFileChooser(18);
	SybFileFilter fileFilter = new SybFileFilter("sql",
            ISQLResource.getISQLString(GeneralResources.getName(),
            "SQL Statements (*.{0})"), null);
	fc.setFilters(new SybFileFilter[] {fileFilter, SybFileFilter.getAllFilesFilter()}, 0);
	fc.setDefaultExtension("sql");

        // For text files, go to the last directory referenced.
        File sFolder = getInitialBrowserFolder(
            Preferences.getLastFileSaveFolder(), null);

        // initial selected file name
        File selFile = _sqlSavedFileName;
        // The chooser starts with the bound file selected, or with none for untitled text.
        if (fc.showDialog(_parent, sFolder, selFile))
        {
            File fileToSave = fc.getSelectedFile();
            // setOutputFileEncoding stores the chosen encoding in _sqlSavedFileEncoding, which the
            // write below then uses.
            if (setOutputFileEncoding(fileToSave.getName()))
            {
                Preferences.setLastFileSaveFolder(fileToSave.getParentFile());

                // Save the SQL statements to a file with the specified encoding.
                saved = saveQueryToSQLFile(fileToSave,
                    _sqlSavedFileEncoding);
            }
        }
        return saved;
    }

    /*
     * Determines what character encoding to use when writing text to a file and
     * sets _sqlSavedFileEncoding accordingly.
     */
    private boolean setOutputFileEncoding(String fileName)
    {
        // Starts by testing the platform default (a null encoding) and accepts it without asking
        // when the text fits. Otherwise the user picks an encoding and each choice is retested. A
        // choice that still cannot hold the text brings a warning; the user may accept it, or
        // answer No and pick again. For example, Japanese text with an ISO-8859-1 default goes to
        // the dialog, and UTF-8 then passes without a warning.
        boolean canDataBeEncoded;
        String encoding = null;
        String title = ISQLResource.getISQLString(GeneralResources.getName(),
            "Save Query");
        boolean warnedAboutCharSets = false;

        while (true)
        {
            canDataBeEncoded = canSQLBeEncoded(encoding);
            // The warning is shown only for an encoding the user picked, never for the initial
            // default.
            if (!canDataBeEncoded && warnedAboutCharSets)
            {
                // Ask whether the user really wants to use this
                // character encoding.
                String msg = ISQLResource.getFormattedString(
                    ErrorMessages.getName(),
                    "WARNING_ENCODING_WILL_CORRUPT_DATA", encoding);

                if (SybOptionPane.showConfirmDialog(_parent,
                    msg, title, JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                    canDataBeEncoded = true;
            }

            if (canDataBeEncoded)
            {
                _sqlSavedFileEncoding = encoding;
                return canDataBeEncoded;
            }

            // Let the user specify the character encoding.
            WriteEncodingDialog encodingDialog = new WriteEncodingDialog(
                _parent, title, encoding);
            canDataBeEncoded = encodingDialog.promptForEncoding();
            if (canDataBeEncoded)
                encoding = encodingDialog.getEncoding();
            encodingDialog.destroy();
            // Cancelling the encoding dialog returns false, which makes handleSaveQuery skip the
            // save.
            if (!canDataBeEncoded)
                break;
            warnedAboutCharSets = true;
        }

        return canDataBeEncoded;
    }

    private void addFiltersForImporting(SybFileChooser fc, int defaultID)
    {
        ISQLResource resource = ISQLResource.getISQLResource(
            GeneralResources.getName());

        // The default filter is the one whose user data equals defaultID: 11 selects index 0, 0
        // selects index 1, and any other value falls back to index 0.
        int defaultIndex = 0;
        SybFileFilter[] filters = new SybFileFilter[] {
            new SybFileFilter(new String[] {"csv", "txt"},
                resource.getISQLString(
                    "ASCII/Fixed (*.{0})"), Integer.valueOf(11)),
            new SybFileFilter("*", resource.getISQLString(
                "All Files (*.{0})"), Integer.valueOf(0))
        };
        for (int i = 0; i < filters.length; ++i)
        {
            if (((Integer)filters[i].getUserData()).intValue() == defaultID)
            {
                defaultIndex = i;
                break;
            }
        }

        fc.setFilters(filters, defaultIndex);
    }

    private void handleSaveResults()
    {
        // Opens the export wizard only when ensureConnected reports the connection usable.
        if (_connection != null && isql.ensureConnected(_connection))
        {
            ExportWizard.create(_parent, (ISQLConnectionImpl)_connection);
        }
    }

    private void handleRunScript()
    {
        // Runs a script file through RunScriptDialog without touching the SQL text, so no save
        // prompt is needed. The dialog uses the parent's connection rather than this panel's
        // field.
        String fileEncodingName = null;

        File fileToOpen = promptForOpenFileName();

        if (fileToOpen != null)
        {
            EncodingDetector encodingDet = new EncodingDetector(fileToOpen);
            if (!encodingDet.isDefinitelyUsingDefaultEncoding())
            {
                String defaultFileEncodingName =
                    Preferences.getStringOption(_connection,
                        "defaultISQLEncoding");
                fileEncodingName = EncodingDialog.create(_parent,
                    ISQLResource.getFormattedString(GeneralResources.getName(),
                        "RunScriptWithFileName", fileToOpen.getName()),
                        fileToOpen, encodingDet.getEncoding(),
                        defaultFileEncodingName);
                // Ensure that the used clicked on the OK button, not Cancel
                if ((fileEncodingName != null) && (fileEncodingName.length() == 0))
                    return;
            }
            RunScriptDialog.create(_parent, _parent.getConnection(),
                fileToOpen, fileEncodingName, false);
            // The folder is remembered once the dialog returns, regardless of the script's
            // outcome.
            Preferences.setLastFileOpenFolder(fileToOpen.getParentFile());
        }
    }

    private void handleImport()
    {
        // Only allow if connected.
        if (_connection != null && isql.ensureConnected(_connection))
        {
            InputOutputOptions options = new InputOutputOptions(_connection);
            // When the wizard reports success, a SELECT on the imported table is placed in the SQL
            // area, added to history and run, so the user sees the imported rows. The existing
            // text is replaced without a save prompt.
            if (InputStatementWizard.create(_parent, _connection, options))
            {
                // Show the contents of the table that was imported into.
                StringBuilder sql = new StringBuilder(128);
                sql.append("SELECT * FROM ");
                sql.append(options.getQuotedOwnerAndTableName(_connection));
                _sql.setText(sql.toString());
                _history.add(new HistoryItem(sql.toString()));
                _resultPanel.refresh((ISQLConnectionImpl)_connection, sql.toString(), 0,
                    true);
            }
        }
    }

    /**
     * This method is called to enable window menu items and panel components
     * that allow user interaction.
     */
    void enablePanel()
    {
        // Only this flag changes; MyDocumentFilter then accepts edits again.
        _enabled = true;
    }

    /**
     * This method is called to disable window menu items and panel components
     * that allow user interaction.
     */
    void disablePanel()
    {
        // While false, MyDocumentFilter refuses every edit to the SQL text with a beep.
        _enabled = false;
    }

    private boolean executeSQLAndAddToHistory(String sql, String msg)
    {
        // Runs a fixed statement through the results panel. On success it adds the statement to
        // history and writes the message with style 0; on failure it shows an error dialog
        // instead.
        final String[] errMsg = new String[1];
        boolean wasSuccessful =
            _resultPanel.refresh((ISQLConnectionImpl)_connection, sql, 0, true);

        if (wasSuccessful)
        {
            _history.add(new HistoryItem(sql));
            _resultPanel.getMessagePanelIO().writeln(msg, 0);
        } else
        {
            SybOptionPane.showMessageDialog(_parent, errMsg[0],
                ISQLResource.getISQLString(ErrorMessages.getName(),
                    "ISQL Error"), JOptionPane.ERROR_MESSAGE);
        }
        return wasSuccessful;
    }

    private void handleCommit()
    {
        executeSQLAndAddToHistory("commit", ISQLResource.getISQLString(
            GeneralResources.getName(), "TRANSACTION_COMMITTED"));
    }

    private void handleRollback()
    {
        executeSQLAndAddToHistory("rollback", ISQLResource.getISQLString(
            GeneralResources.getName(), "TRANSACTION_ROLLED_BACK"));
    }

    /**
     * Invoked when a command, selected from a menu, has been processed.
     */
    void processMenu(String command)
    {
        // When the Swing enabled state is off only Stop gets through, so a running statement can
        // still be interrupted.
        if (!isEnabled() && !command.equals("Stop"))
            return;

        // Commands are matched by exact string. The block of commands that need a connection comes
        // last and is skipped entirely when _connection is null.
        if (command.equals("Stop"))
            stopTheCurrentCommand();
        else if (command.equals("Execute"))
            handleExecuteClick();
        else if (command.equals("Execute Selection"))
            handleExecuteSelectionClick();
        else if (command.equals("SINGLE_STEP"))
            handleSingleStep();
        else if (command.equals("COMMIT"))
            handleCommit();
        else if (command.equals("ROLLBACK"))
            handleRollback();
        else if (command.equals("OPEN_PLAN_VIEWER"))
            handleOpenPlanViewer();
        else if (command.equals("OPEN_SPATIAL_VIEWER"))
            handleOpenSpatialViewer();
        else if (command.equals("Previous SQL"))
            handlePreviousSQLClick();
        else if (command.equals("History"))
            handleSQLHistoryClick();
        else if (command.equals("Next SQL"))
            handleNextSQLClick();
        else if (command.equals("Undo"))
            handleUndo();
        else if (command.equals("Redo"))
            handleRedo();
        else if (command.equals("Cut"))
            handleCut();
        else if (command.equals("Copy"))
            handleCopy();
        else if (command.equals("Paste"))
            handlePaste();
        else if (command.equals("INDENT_TEXT_LEFT"))
            _sql.indentText(/*addIndent=*/false);
        else if (command.equals("INDENT_TEXT_RIGHT"))
            _sql.indentText(/*addIndent=*/true);
        else if (command.equals("ADD_REMOVE_DASH_UNCOMMENT"))
            _sql.addRemoveComment("--");
        else if (command.equals("ADD_REMOVE_SLASH_UNCOMMENT"))
            _sql.addRemoveComment("//");
        else if (command.equals("Insert File..."))
            handleInsertFile();
        else if (command.equals("Delete"))
        			handleDelete();
        else if (command.equals("Clear SQL"))
            handleClearSQL();
        else if (command.equals("Save"))
        {
            // Untitled text goes to Save As, a writable bound file is saved in place with its
            // encoding, and a read-only one goes to Save As.
            if( _sqlSavedFileName == null )
            {
                handleSaveQuery();
            }
            else if( _sqlSavedFileIsEditable )
            {
                saveQueryToSQLFile(_sqlSavedFileName, _sqlSavedFileEncoding);
            }
            else
            {
                handleSaveQuery();
            }
        }
        else if (command.equals("Save As..."))
        {
            handleSaveQuery();
        }
        else if (command.equals("PRINT_QUERY"))
        {
            handlePrint();
        }
        else if (command.equals("Open..."))
            handleOpen();
        else if (command.equals("Export..."))
            handleSaveResults();
        else if (command.equals("Connect"))
            handleConnect();
        else if (command.equals("SelectAll"))
            handleSelectAll();
        else if (command.equals("SELECT_LINE"))
            handleSelectLine();
        else if (command.equals("SELECT_STATEMENT"))
            handleSelectStatement();
        else if (command.equals("SELECT_NEXT_STATEMENT"))
            handleSelectNextStatement();
        else if (command.equals("SELECT_PREV_STATEMENT"))
            handleSelectPreviousStatement();
        else if (command.equals("FindReplace"))
            handleFindReplace();
        else if (command.equals("FindNext"))
            handleFindNext();
        else if (command.equals("GoToLine"))
            handleGoToLine();
        else if (command.equals("New"))
            handleNew();
        else if (command.equals("Options..."))
            isql.openPreferencesDialog(_connection);
        else if (command.equals("SCCGet"))
            handleSCCGet();
        else if (command.equals("SCCCheckOut"))
            handleSCCCheckOut();
        else if (command.equals("SCCCheckIn"))
        {
            // Save any unsaved changes before checking in.
            if (!needsSaving() || (_sqlSavedFileName != null &&
                saveQueryToSQLFile(_sqlSavedFileName, _sqlSavedFileEncoding)))
            {
                // Unsaved changes are written first. Check-in is skipped if the text needs saving
                // but the save fails.
                handleSCCCheckIn();
            }
        }
        else if (command.equals("SCCUndoCheckout"))
            handleSCCUndoCheckout();
        else if (command.equals("SCCDiff"))
            handleSCCDiff();
        else if (command.equals("SCCHistory"))
            handleSCCHistory();
        else if (command.equals("SCCProperties"))
            handleSCCProperties();
        else if( command.equals("SCCRun") )
            handleSCCRun();
        else if (command.equals("SCCOpen"))
            handleSCCOpen();
        else if (command.equals("SHOW_RESULTS_AS_GRID"))
            handleShowResults(true);
        else if (command.equals("SHOW_RESULTS_AS_TEXT"))
            handleShowResults(false);
        else if (_connection != null)
        {
            if (command.equals("Run Script..."))
                handleRunScript();
            else if (command.equals("Import..."))
                handleImport();
            else if (command.equals("Lookup Table Name"))
                handleLookupTable();
            else if (command.equals("Lookup Procedure Name"))
                handleLookupProcedure();
            else if (command.equals("IndexConsultant"))
                handleIndexWizard();
            else if (command.equals("Start Logging..."))
                handleStartLogging();
            else if (command.equals("Stop Logging"))
                stopLogging();
            else if (command.equals("Disconnect"))
                handleDisconnect();
            else if (command.equals("Edit Query"))
                editQuery();
            else if( command.equals("Open Text Completer") )
                _sql.openCompleter();
            else
            {
                // An unknown command trips this assert only when assertions are enabled; otherwise
                // it is ignored.
                assert (false) : "Unhandled menu command: " + command;
            }
        }
        // Cleared after every command, Stop included, so the guard in stopTheCurrentCommand only
        // blocks repeats that arrive before this point.
        _interruptPending = false;
    }

    private void handleShowResults(boolean showAsGrid)
    {
        // Beeps instead of acting when there is no connection.
        if (_connection == null)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // The choice is stored as the plugin preference "showResultsWithGrids", "1" for grid and
        // "0" for text, which shouldSelectMenu reads back. Preferences are saved before the view
        // switches.
        ISQLPlugin plugin = ((ISQLConnectionImpl) _connection).getPlugin();
        plugin.setPreferenceValue(_connection, false, "showResultsWithGrids",
            showAsGrid ? "1" : "0");

        Preferences.save(_connection);
        setShowResultsAsText(! showAsGrid);
    }

    private void handleSCCGet()
    {
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc == null)
            return;
        // The dialog returns true when the operation went ahead. Editability is then taken from
        // the file system and the text reloaded, so the panel shows the fetched version.
        if (SCCGetDialog.create(_parent, scc, _sqlSavedFileName))
        {
            _sql.setEditable(_sqlSavedFileName.canWrite());

            // We must reload the SQL
            loadSQL(_sqlSavedFileName, _sqlSavedFileEncoding);
            updateSourceControlIndicator(_sqlSavedFileName);
            fireUpdateWindowTitleEvent();
        }
    }

    private void handleSCCCheckOut()
    {
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc == null)
            return;
        // After a successful check-out the editable flag is reread from the file, so a file that
        // became writable can be edited and titled normally.
        if (SCCCheckOutDialog.create(_parent, scc, _sqlSavedFileName))
        {
            _sqlSavedFileIsEditable = _sqlSavedFileName.canWrite();
            _sql.setEditable(_sqlSavedFileIsEditable);
            updateSourceControlIndicator(_sqlSavedFileName);
            fireUpdateWindowTitleEvent();
        }
    }

    private void handleSCCCheckIn()
    {
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc == null)
            return;
        // Same refresh as for check-out: editability, the indicator and the title follow the
        // file's state after check-in.
        if (SCCCheckInDialog.create(_parent, scc, _sqlSavedFileName))
        {
            _sqlSavedFileIsEditable = _sqlSavedFileName.canWrite();
            _sql.setEditable(_sqlSavedFileIsEditable);
            updateSourceControlIndicator(_sqlSavedFileName);
            fireUpdateWindowTitleEvent();
        }
    }

    private void handleSCCUndoCheckout()
    {
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc == null)
            return;
        // After the check-out is undone, editability is reread and the text reloaded, since the
        // contents on disk changed.
        if (SCCUndoCheckoutDialog.create(_parent, scc, _sqlSavedFileName))
        {
            _sqlSavedFileIsEditable = _sqlSavedFileName.canWrite();
            _sql.setEditable(_sqlSavedFileIsEditable);
            // We must reload the SQL since the file has been reverted.
            loadSQL(_sqlSavedFileName, _sqlSavedFileEncoding);
            updateSourceControlIndicator(_sqlSavedFileName);
        }
    }

    private void handleSCCDiff()
    {
        // With unsaved changes the user chooses first: Yes saves, Cancel aborts, and No or closing
        // the dialog compares the version on disk.
        if (needsSaving())
        {
            ISQLResource res = ISQLResource.getISQLResource(GeneralResources.getName());
            int answer = SybOptionPane.showConfirmDialog(this,
                res.getISQLString("SaveChangesBeforeDIFF"),
                res.getISQLString("CompareVersions"),
                JOptionPane.YES_NO_CANCEL_OPTION);

            if (answer == JOptionPane.YES_OPTION)
                saveQueryToSQLFile(_sqlSavedFileName, _sqlSavedFileEncoding);
            else if (answer == JOptionPane.CANCEL_OPTION)
                return;
        }
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc == null)
            return;
        SCCDiffDialog.create(_parent, scc, _sqlSavedFileName);
    }

    private void handleSCCHistory()
    {
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc == null)
            return;
        SCCHistoryDialog.create(_parent, scc, _sqlSavedFileName);
    }

    private void handleSCCProperties()
    {
        // The path is read before the runner is built. runner.call invokes the overridden doit and
        // returns false on failure, keeping the exception for the message below.
        final String fileName = _sqlSavedFileName.getAbsolutePath();
        SCCRunner runner = new SCCRunner(this)
        {
            protected void doit() throws SCCException
            {
                _scc.showProperties(fileName);
            }
        };

        boolean ok = runner.call();
        if( ok == false )
        {
            SybOptionPane.showMessageDialog(_parent,
                ISQLResource.getFormattedString(ErrorMessages.getName(),
                "ErrorShowingSCCFileProperties",
                _sqlSavedFileName.getName(),
                runner.getException().getLocalizedMessage()),
                ISQLResource.getISQLString(GeneralResources.getName(),
                "Interactive SQL"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void handleSCCOpen()
    {
        WindowManager wm = WindowManager.getWindowManager();
        // Only opens the project when a provider is configured.
        if( wm.getSCCProvider() != null )
            wm.openSCCProject(true);
    }

    private void handleSCCRun()
    {
        // Runs the source control provider itself; this doesn't depend on
        // the file currently open in the window.
        SCCRunner runner = new SCCRunner(this)
        {
            protected void doit() throws SCCException
            {
                _scc.runSCC(null);
            }
        };
        runner.call();
    }

    private void handleSelectAll()
    {
        // With the SQL area active, selects its text; otherwise selects in the results panel.
        if (_sqlStatementsLabel.isActive())
            _sql.selectAll();
        else
            _resultPanel.selectAll();
    }

    private void handleSelectLine()
    {
        // The selection commands do nothing unless the SQL area is active.
        if (_sqlStatementsLabel.isActive())
            _sql.selectCurrentLine();
    }

    private void handleSelectStatement()
    {
        if (_sqlStatementsLabel.isActive())
            _sql.selectCurrentStatement();
    }

    private void handleSelectNextStatement()
    {
        if (_sqlStatementsLabel.isActive())
            _sql.selectNextStatement();
    }

    private void handleSelectPreviousStatement()
    {
        if (_sqlStatementsLabel.isActive())
            _sql.selectPreviousStatement();
    }

    private void handleFindReplace()
    {
        _sql.findReplaceActionPerformed();
    }

    private void handleFindNext()
    {
        // Searches the SQL area when it is active and the results panel otherwise.
        if (_sqlStatementsLabel.isActive())
            _sql.findNextActionPerformed();
        else
            _resultPanel.findNext();
    }

    private void handleGoToLine()
    {
        _sql.goToLineActionPerformed();
        // Focus returns to the editor after the dialog.
        _sql.requestFocusInWindow();
    }

    private void handleConnect()
    {
        if (_connection.isConnected())  // Defensive code
            return;

        // Use the connection's plugin, else the one from the options,
        // else the first available plugin.
        ISQLPlugin plugin = ((ISQLConnectionImpl)_connection).getPlugin();
        // Falls back to the options plugin and then to the first registered plugin, so the plugin
        // list must not be empty.
        if (plugin == null)
        {
            plugin = isql.options.getPlugin();  // may be null still
            if (plugin == null)
                plugin = PluginMgr.getPluginList()[0];
        }

        AbstractConnectionInfo connInfo = plugin.getConnectionInfo();
        AbstractConnectionInfo oldConnInfo =
            ((ISQLConnectionImpl)_connection).getConnectionInfo();
        // For example, old user "dba" with new user "DBA" merges, a new user of null also merges,
        // and new user "bob" reuses the old info unchanged.
        if (oldConnInfo != null)
        {
            String newUserName = connInfo.getUserName();
            String oldUserName = oldConnInfo.getUserName();

            // If the user names differ, use the old connection info;
            // otherwise merge the old connection string into the new one.
            if (newUserName == null ||
                newUserName.equalsIgnoreCase(oldUserName))
                connInfo.mergeConnectionString(
                    oldConnInfo.getConnectionString());
            else
                connInfo = oldConnInfo;
        }
        // The connect call always prompts. The panel checks isConnected afterwards rather than
        // relying on a return value.
        WindowManager.getWindowManager().connect(_connection, plugin, connInfo,
            FrontEnd.PromptBehavior.ALWAYS, false, null);
        if (_connection.isConnected())
            doPostConnectionHousekeeping();
    }

    void doPostConnectionHousekeeping()
    {
        // Runs after a successful connect: stale results are cleared, the results panel is bound
        // to the connection, and the connected message is printed.
        clearResultsPanel();
        if (_resultPanel != null)
            _resultPanel.setConnection(_connection);
        printConnectedMessage();
    }

    /**
     * Prints a connected message based on information returned by the
     * connection object when queried for the server name and database name.
     */
    void printConnectedMessage()
    {
        // Either name may be empty; treat that as not available.
        String serverName = _connection.getServerName();
        if( serverName != null && serverName.length() == 0 )
            serverName = null;

        String databaseName = _connection.getCatalog();
        if( databaseName != null && databaseName.length() == 0 )
            databaseName = null;

        // For example, server "srv1" with an empty database name yields the CONNECTED_TO_SERVER
        // message naming srv1.
        String message;
        if( serverName == null )
        {
            // The server name is not available. If the database name is
            // available, use it.
            if (databaseName == null)
            {
                message = ISQLResource.getISQLString(GeneralResources.
                    getName(), "CONNECTED");
            }
            else
            {
                message = ISQLResource.getFormattedString(GeneralResources.
                    getName(), "CONNECTED_TO_DATABASE_NO_SERVER", databaseName);
            }
        }
        else if( databaseName == null )
        {
            // The database name is not available. If the server name is
            // available, use it.
            message = ISQLResource.getFormattedString(GeneralResources.
                getName(), "CONNECTED_TO_SERVER", serverName);
        }
        else
        {
            // Both of the names are available. Use both.
            message = ISQLResource.getFormattedString(GeneralResources.
                getName(), "CONNECTED_TO_DATABASE", databaseName,
                serverName);
        }
        // Written with style 0 to the connection's output.
        isql.getIO(_connection).writeln(message, 0);
    }

    private void handleDisconnect()
    {
        // Runs a DISCONNECT statement through the results panel like user-executed SQL, rather
        // than calling disconnect directly. Database type 1 uses the "DISCONNECT FROM ASE" form.
        String stmt;
        switch( _connection.getDatabaseType() )
        {
            case ISQLConnection.DB_ASE: // ASE
                stmt = "DISCONNECT FROM ASE";
                break;
            default:
                stmt = "DISCONNECT";
                break;
        }

        _resultPanel.refresh((ISQLConnectionImpl)_connection, stmt, 0, true);
        _sql.requestFocus();
    }

    /**
     * Returns the SQL statement that is currently selected in the SQL
     * Statements area. If no text is selected, then the SQL Statements
     * area's text is selected and returned.
     * @postcondition If no text is selected, then the whole text is
     *    selected in the SQL Statements area.
     * @return The SQL statement selected in the SQL Statements area, with
     *    leading and trailing whitespace and a trailing command delimiter
     *    removed. If the SQL Statements area has no text then an empty
     *    string is returned.
     */
    private String getSelectedSQL()
    {
        // Example: with no selection and text "  select 1;  " (13 characters), everything is
        // selected as 0..13. Two leading spaces move the start to 2 and two trailing ones move the
        // end to 11, so the selection becomes "select 1;". The ";" delimiter is then removed and
        // the end moved to 10, so "select 1" is returned and selected.
        int selStart = _sql.getSelectionStart();
        int selEnd = _sql.getSelectionEnd();
        if (selStart == selEnd)
        {
            // No text selected. In order to provide user feedback, automatically
            // select the text.
            _sql.selectAll();
            selStart = _sql.getSelectionStart();
            selEnd = _sql.getSelectionEnd();
        }
        String SQL = _sql.getSelectedText();
        boolean trimmed = false;

        if (SQL != null)
        {
            int i, len = SQL.length();
            // Remove initial spaces
            for (i = 0; i < len; ++i)
            {
                if (Character.isWhitespace(SQL.charAt(i)))
                {
                    ++selStart;
                    trimmed = true;
                } else
                    break;
            }

            // Trim trailing whitespace
            for (i = len - 1; i >= 0; --i)
            {
                if (Character.isWhitespace(SQL.charAt(i)))
                {
                    --selEnd; // Decrement selection end
                    trimmed = true;
                } else
                    break;
            }
            if (trimmed)
            {
                // The selection is narrowed to the trimmed text so the user sees exactly what will
                // be used.
                _sql.setSelectionStart(selStart);
                _sql.setSelectionEnd(selEnd);
                SQL = _sql.getSelectedText();
                if (SQL == null)
                    SQL = "";
            }
        } else
            SQL = "";

        // Remove a trailing command delimiter.
        String delim = Preferences.getPluginStringPreference(
            (ISQLConnectionImpl) _connection,
            "commandDelimiter", ";");
        // The delimiter comes from the plugin preference "commandDelimiter", ";" by default; an
        // empty delimiter removes nothing.
        if (delim != null && delim.length() != 0 && SQL.endsWith(delim))
        {
            SQL = SQL.substring(0, SQL.length() - delim.length());
            // The selection end moves back too, so the delimiter is no longer highlighted.
            if (_sql.getSelectedText() != null)
                _sql.setSelectionEnd(_sql.getSelectionEnd() - delim.length());
        }
        return SQL;
    }

    private void editQuery()
    {
        // Does nothing unless connected and isql.shouldUseQueryEditor allows the editor for this
        // connection.
        if (_connection == null || !_connection.isConnected() ||
            !isql.shouldUseQueryEditor(_connection))
            return;

        // The original selection is kept because getSelectedSQL may change it, and the No answer
        // below restores it.
        int selStart = _sql.getSelectionStart();
        int selEnd = _sql.getSelectionEnd();
        String selectedSQL = getSelectedSQL();

        if (_queryEditorDialog == null)
        {
            // Handle case where there is no Query Editor Dialog.
            Cursor hourglass = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            // The wait cursor covers only the dialog construction and is cleared right afterwards.
            _parent.setCursor(hourglass);
            final int dbType = _connection.getDatabaseType();
            // Type 1 uses ASEQueryEditor with DatabaseType.ASE, type 2 uses DatabaseType.IQ, and
            // every other type uses DatabaseType.SQL_ANYWHERE.
            if (dbType == ISQLConnection.DB_ASE) // ASE
            {
                _queryEditorDialog = new QueryEditorDialog(_parent,
                    _connection.getJDBCConnection(),
                    ASEQueryEditor.class,
                    QueryEditor.DatabaseType.ASE);
            }
            else if (dbType == ISQLConnection.DB_IQ) // IQ
            {
                _queryEditorDialog = new QueryEditorDialog(_parent,
                    _connection.getJDBCConnection(),
                    QueryEditor.DatabaseType.IQ);
            }
            else
            {
                _queryEditorDialog = new QueryEditorDialog(_parent,
                    _connection.getJDBCConnection(),
                    QueryEditor.DatabaseType.SQL_ANYWHERE);
           }
            _queryEditorDialog.addQueryEditorListener(this);
            _parent.setCursor(null);

            ISQLResource resource = ISQLResource.getISQLResource(
                GeneralResources.getName());
            _queryEditorDialog.setTitle(resource.getISQLString("Query Editor"));
            _queryEditorDialog.getQueryEditor().setCustomizerHost(this);
        }
        else
        {
            // Handle case where there is already a Query Editor Dialog.
            _queryEditorDialog.setConnection(_connection.getJDBCConnection());
        }

        DefaultQueryModel model = null;

        // getSelectedSQL never returns null; blank text starts the editor with an empty model.
        if (selectedSQL == null || selectedSQL.trim().length() <= 0)
        {
            // There is no selected text: start with an empty query.
            model = getQueryModel();
        }
        else
        {
            // Try to parse the selected SQL into a query model.
            try
            {
                // A ParseException is caught by the Exception clause, while TokenMgrError needs
                // its own clause because it is not an Exception; either failure leaves model null.
                model = getQueryModel(selectedSQL);
            }
            catch (Exception pe) {/*Do nothing.*/}
            catch (TokenMgrError te) {/*Do nothing.*/}
            // Any parse failure lands here with a null model.
            if (model == null)
            {
                // The parse failed: notify the user, who may continue
                // with an empty query.
                final String message = ISQLResource.getISQLString(
                    ErrorMessages.getName(), "NotASelectStatement");

                ISQLResource resource = ISQLResource.getISQLResource(
                    GeneralResources.getName());
                final String title = resource.getISQLString("Query Editor");

                // Notify the user.
                final int OPTION_ABORT = 1;
                // OPTION_ABORT equals JOptionPane.NO_OPTION, so No restores the original selection
                // and abandons the edit. Yes, or closing the dialog, continues with an empty
                // model.
                int option = SybOptionPane.showOptionDialog(
                    /*owner*/	_parent,
                    /*message*/	message,
                    /*title*/	title,
                    /*type*/	JOptionPane.YES_NO_OPTION,
                    /*message*/	JOptionPane.WARNING_MESSAGE,
                    /*icon*/	null,
                    /*options*/	null,
                    /*initial*/	null);

                if (option == OPTION_ABORT)
                {
                    _sql.setSelectionStart(selStart);
                    _sql.setSelectionEnd(selEnd);
                    return;
                }

                model = getQueryModel();
            }
        }

        _queryEditorDialog.setModel(model);

        // The dialog returns 0 when OK was pressed.
        final int RETURN_OK = 0;
        int option = _queryEditorDialog.open();

        if (option == RETURN_OK)
        {
            // Replace the selection, or the whole text, with the query.
            String SQL = _queryEditorDialog.getModel().getSQLQuery();
            // An empty query leaves the text unchanged. Otherwise the query replaces the current
            // selection, or the whole text when nothing is selected.
            if (!SQL.isEmpty())
            {
                if (_sql.getSelectedText() != null)
                    _sql.replaceSelection(SQL);
                else
                    _sql.setText(SQL);
            }
            _sql.requestFocus();
        }
    }

    private DefaultQueryModel getQueryModel()
    {
        // Type 1 gets the ASE model and all other types share the default model, matching the
        // editor class chosen in editQuery.
        int dbType = _connection.getDatabaseType();
        if (dbType == ISQLConnection.DB_ASE)
            return new DefaultASEQueryModel();
        else
            return new DefaultQueryModel();
    }

    private DefaultQueryModel getQueryModel(String SQL)
        throws ParseException
    {
        // The parsing constructors throw ParseException for SQL they cannot read, which editQuery
        // turns into a null model.
        int dbType = _connection.getDatabaseType();
        if (dbType == ISQLConnection.DB_ASE)
            return new DefaultASEQueryModel(SQL);
        else
            return new DefaultQueryModel(SQL);
    }

    boolean isInterruptable()
    {
        // One running operation is enough: an input or output statement, or whatever the results
        // panel is executing.
        return inputStatementInProgress ||
            outputStatementInProgress ||
            _resultPanel.isInterruptable();
    }

    /**
     * Returns the state of the menu item corresponding to the given command.
     * Note that for checkbox menu items, the state returned should indicate
     * whether the menu item is selected or not.
     */
    boolean shouldSelectMenu(String command)
    {
        // Returns false for every command other than the two result-view items. For those it is
        // also false when there is no plugin or no stored value.
        ISQLPlugin plugin = null;
        if (_connection != null)
            plugin = ((ISQLConnectionImpl)_connection).getPlugin();

        boolean isSelected = false;
        if (command.equals("SHOW_RESULTS_AS_GRID"))
        {
            if (plugin != null)
            {
                String[] values = plugin.getPreferenceValues(_connection,
                    "showResultsWithGrids");
                // Only the first preference value is checked: "1" selects the grid item and "0"
                // the text item.
                isSelected = (values != null && values[0] != null &&
                    values[0].equals("1"));
            }
        }
        else if (command.equals("SHOW_RESULTS_AS_TEXT"))
        {
            if (plugin != null)
            {
                String[] values = plugin.getPreferenceValues(_connection,
                    "showResultsWithGrids");
                isSelected = (values != null && values[0] != null &&
                    values[0].equals("0"));
            }
        }
        return isSelected;
    }

    boolean shouldIncludeMenu(String command)
    {
        int dbType;
        // A live connection decides the database type; otherwise the default type from the options
        // is used.
        if( _connection != null && _connection.isConnected() )
            dbType = _connection.getDatabaseType();
        else
            dbType = isql.options.getDefaultDatabaseType();

        boolean include;
        // Type 0 includes everything, types 1, 2 and 3 each exclude their own commands, and any
        // other type includes everything.
        if( dbType == ISQLConnection.DB_ASA )
            include = true;
        else if( dbType == ISQLConnection.DB_IQ ) // IQ
            include = !command.equals("IndexConsultant");
        else if( dbType == ISQLConnection.DB_ASE ) // ASE
        {
            include = !command.equals("IndexConsultant") &&
                !command.equals("SQL Syntax") &&
                !command.equals("OnlineResources") &&
                !command.equals("CheckForSoftwareUpdates");
            // The plan viewer needs server version 15 or later.
            if( command.equals("OPEN_PLAN_VIEWER") )
            {
                // For type 1 the plan viewer needs a live connection whose major server version,
                // the first element of getDatabaseVersion, is 15 or more.
                if( _connection.isConnected() )
                    include = ((ISQLConnectionImpl)_connection).getPlugin()
                        .getDatabaseVersion(_connection)[0] >= 15;
                else
                    include = false;
            }
        }
        else if( dbType == ISQLConnection.DB_ULTRALITE )
            include = !command.equals("IndexConsultant") &&
                !command.equals("Lookup Procedure Name");
        else
            include = true;

        // Depends on whether the plugin supports stored procedures.
        if( command.equals("Lookup Procedure Name") )
        {
            // These two checks come last and override the per-type result: the procedure lookup
            // follows plugin support, and Edit Query follows isql.shouldUseQueryEditor.
            ISQLPlugin plugin =
                ((ISQLConnectionImpl)_connection).getPlugin();
            include = (plugin != null && plugin.supportsStoredProcedures());
        }
        if( command.equals("Edit Query") )
        {
            include = isql.shouldUseQueryEditor(getConnection());
        }
        return include;
    }

    /**
        * Returns whether the menu item corresponding to the given command
        * should be enabled or disabled.
        */
    boolean shouldEnableMenu(String command)
    {
        // Every command not named below is enabled by default.
        boolean yesno = true;

        // While anything is running only Stop is enabled; every other item waits for it to finish.
        if (this.isInterruptable())
        {
		        if (command.equals("Stop"))
		            yesno = true;
		        else
		            yesno = false;
        } else if (command.equals("Stop"))
            yesno = isInterruptable();
        else if (command.equals("Previous SQL"))
            yesno = _connection != null && _history.canMove(-1/*backwards*/);
        else if (command.equals("Next SQL"))
            yesno = _connection != null && _history.canMove( 1/*forwards*/);
        else if (command.equals("Copy"))
        {
            // Copy in the SQL area needs non-empty selected text; in the results panel the results
            // panel decides.
            if( _sqlStatementsLabel.isActive() )
            {
                // Enabled only when some text is selected.
                String selectedText = _sql.getSelectedText();
                if( selectedText == null || selectedText.length() == 0 )
                    yesno = false;
                else
                    yesno = true;
            }
            else
            {
                yesno = _resultPanel.shouldEnableCopy();
            }
        }
        else if (command.equals("Delete"))
        {
            if (_sqlStatementsLabel.isActive())
            {
                String selectedText = _sql.getSelectedText();
                if( selectedText == null || selectedText.length() == 0 )
                    yesno = false;
                else
                    yesno = true;
            }
            else
            {
                // Result rows can be deleted only from an editable table with a row selected.
                if (_resultPanel.isResultSetTableEditable() &&
                    _resultPanel.isResultSetTableRowSelected())
                    yesno = true;
                else
                    yesno = false;
            }
        }
        else if (command.equals("Cut"))
        {
            // Cut is never enabled for the results panel.
            yesno  = false;
            if( _sqlStatementsLabel.isActive() )
            {
                String selectedText = _sql.getSelectedText();
                if( selectedText == null || selectedText.length() == 0 )
                    yesno = false;
                else
                    yesno = true;
            }
        }
        else if (command.equals("Paste"))
        {
            yesno = _sqlStatementsLabel.isActive();
        }
        else if (command.equals("FindReplace") || command.equals("FindNext"))
            yesno = true;
        else if (command.equals("GoToLine"))
        {
            yesno = _sqlStatementsLabel.isActive();
        }
        else if (command.equals("Save"))
            yesno = true;  // Save menu is always enabled
        else if (command.equals("Start Logging..."))
            yesno = (_connection != null && !_logFile.isOpen());
        else if (command.equals("Stop Logging"))
            yesno = (_connection != null && _logFile.isOpen());
        else if (command.equals("Undo"))
            yesno = _sqlStatementsLabel.isActive() && _sql.canUndo();
        else if (command.equals("Redo"))
            yesno = _sqlStatementsLabel.isActive() && _sql.canRedo();
        else if (command.equals("Connect"))
            yesno = _connection == null || ! _connection.isConnected();
        else if( command.equals("IndexConsultant") )
        {
            // Needs a live connection of database type 0 or 2.
            yesno = false;
            if (_connection != null && _connection.isConnected())
            {
                int dbType = _connection.getDatabaseType();
                yesno = (dbType == ISQLConnection.DB_ASA || dbType == ISQLConnection.DB_IQ);
            }
        }
        else if( command.equals("OPEN_PLAN_VIEWER") )
        {
            // Enabled whenever a plugin is available for plan viewing with this connection.
            ISQLPlugin plugin =
                PlanFrame.getPluginForPlanViewing(
                    (ISQLConnectionImpl) _connection);
            yesno = (plugin != null);
        }
        else if( command.equals("OPEN_SPATIAL_VIEWER") )
        {
            // Needs a live connection of type 0 with major version 12 or later.
            yesno = _connection != null && _connection.isConnected()
                && _connection.getDatabaseType() == ISQLConnection.DB_ASA
                && _connection.getASAMajorVersionNumber() >= 12;
        }
        else if( command.equals("Disconnect") ||
                 command.equals("Import...") ||
                 command.equals("Export...") ||
                 command.equals("Edit Query") ||
                 command.equals("COMMIT") ||
                 command.equals("ROLLBACK") ||
                 command.equals("Lookup Table Name") ||
                 command.equals("Lookup Procedure Name") )
        {
            // Every command in this group requires a live connection.
            yesno = _connection != null && _connection.isConnected();
        }
        else if( command.equals("Execute"))
        {
            //to disable execute()
            //execute(String) still allows execution of arbitrary string
            yesno = !Preferences.isExecuteAllDisabled();
        }
        else if( command.equals("Lookup Procedure Name") &&
            _connection.getDatabaseType() == ISQLConnection.DB_ULTRALITE )
        {
            yesno = false;
        }
        else if (command.equals("SCCOpen"))
            yesno = shouldEnableSCCItem(11);
        else if (command.equals("SCCGet"))
            yesno = shouldEnableSCCItem(0);
        else if (command.equals("SCCCheckOut"))
            yesno = shouldEnableSCCItem(1);
        else if (command.equals("SCCCheckIn"))
            yesno = shouldEnableSCCItem(2);
        else if (command.equals("SCCUndoCheckout"))
            yesno = shouldEnableSCCItem(3);
        else if (command.equals("SCCHistory"))
            yesno = shouldEnableSCCItem(7);
        else if (command.equals("SCCDiff"))
            yesno = shouldEnableSCCItem(6);
        else if (command.equals("SCCProperties"))
            yesno = shouldEnableSCCItem(9);
        else if( command.equals("SCCRun") )
        {
            // Enabled when bit 0x20 of the provider's capabilities is set.
            SCC scc = WindowManager.getWindowManager().getSCC();
            if( scc != null )
                yesno = (scc.getCapabilities() & 0x20) != 0;
            else
                yesno = false;
        }
        else if (command.equals("SELECT_LINE") ||
                 command.equals("SELECT_STATEMENT") ||
                 command.equals("SELECT_PREV_STATEMENT") ||
                 command.equals("SELECT_NEXT_STATEMENT"))
            yesno = _sqlStatementsLabel.isActive();
        else if (command.equals("SHOW_RESULTS_AS_GRID") ||
                 command.equals("SHOW_RESULTS_AS_TEXT"))
        {
            // Both view items need a connection with a plugin, since the choice is stored as a
            // plugin preference.
            boolean connectedWithPlugin =
                (_connection != null && ((ISQLConnectionImpl)_connection).getPlugin() != null);
            yesno = connectedWithPlugin;
        }
        return yesno;
    }

    private boolean shouldEnableSCCItem(int what)
    {
        // Command 11 needs only provider support; every other command also needs a bound file and
        // passes a status check. Status -1 enables all of them. Otherwise bit 0x40 must be clear
        // and bit 1 set; check-in (2) and undo check-out (3) also need bit 2 set, while check-out
        // (1) needs it clear. So status 3 enables check-in but not check-out, and status 1 the
        // reverse.
        boolean yesno;
        SCC scc = WindowManager.getWindowManager().getSCC();
        if (scc == null)
            yesno = false;
        else if (what == 11)
            yesno = scc.supportsCommand(what);
        else
        {
            yesno = _sqlSavedFileName != null && scc.supportsCommand(what);
            if (yesno)
            {
                int status = getSCCFileStatus(_sqlSavedFileName);
                if (what == 2)
                    yesno = status == -1 ||
                        (((status & 1) != 0) && ((status & 2) != 0) && ((status & 0x40) == 0));
                else if (what == 3)
                    yesno = status == -1 ||
                        (((status & 1) != 0) && ((status & 2) != 0) && ((status & 0x40) == 0));
                else if (what == 0 || what == 6 || what == 9 || what == 7)
                    yesno = status == -1 || (((status & 1) != 0) && ((status & 0x40) == 0));
                else if (what == 1)
                    yesno = status == -1 ||
                        (((status & 1) != 0) && ((status & 2) == 0) && ((status & 0x40) == 0));
            }
        }
        return yesno;
    }

    private void handleStartLogging()
    {
        // A log that starts successfully is stored in the "isql_log" option, which setConnection
        // reads to restart logging on the next connection.
        SybFileChooser fc = new SybFileChooser(274);
	SybFileFilter fileFilter = new SybFileFilter("sql",
            ISQLResource.getISQLString(GeneralResources.getName(),
            "SQL Statements (*.{0})"), null);
	fc.setFilters(new SybFileFilter[]{fileFilter, SybFileFilter.getAllFilesFilter()}, 0);
	fc.setDefaultExtension("sql");

        // For text files, go to the last directory referenced.
        File logFolder = getInitialBrowserFolder(
            Preferences.getLastFileSaveFolder(), null);

        if (fc.showDialog(_parent, logFolder, null))
        {
            File logFile = fc.getSelectedFile();
            if (startLogging(logFile.toString()))
            {
                Preferences.setStringOption(_connection, "isql_log",
                    logFile.toString());
                Preferences.setLastFileSaveFolder(logFile.getParentFile());
            }
        }
    }

    boolean startLogging(String fileName)
    {
        // The result reports whether the log file actually opened.
        _logFile.open(fileName, true, isql.getIO(_connection));
        return _logFile.isOpen();
    }

    void stopLogging()
    {
        _logFile.close(isql.getIO(_connection));
        // Clearing the option keeps a later setConnection from restarting logging.
        Preferences.setStringOption(_connection, "isql_log", "");
    }

    private void handleLookupTable()
    {
        String title = ISQLResource.getISQLString(GeneralResources.getName(),
            "Lookup Table Name");
        String owner = ISQLResource.getISQLString(GeneralResources.getName(),
            "");
        // Only the first selected name is used.
        String[] selectedNames = TableBrowser.create(_parent, _connection,
            title, owner, 1);
        if (selectedNames != null && selectedNames.length != 0)
        {
            // A name containing a space is wrapped in double quotes, so my table becomes "my
            // table".
            String name = selectedNames[0];
            // If name has a space in it, then we need to quote it.
            if (name.indexOf(' ') != -1)
                name = "\"" + name + "\"";
            insertDelimitedText(name);
            _sql.requestFocus();
        }
    }

    /**
     * Inserts text that the use has selected from a object browser and places
     * spaces, if necessary, to separate the text from the identifiers
     * surrounding the current selection point. This method may be also
     * invoked if there is no current selection (i.e. _sql.getSelectedText()
     * returns null.)
     *
     * @param text The text to be inserted.
     */
    private void insertDelimitedText(String text)
    {
        // Adds a space on a side unless the neighbouring character is whitespace, '.' or '"'. At
        // either end of the document getText throws BadLocationException, so no space is added on
        // that side. With the caret at the end of "SELECT * FROM", for instance, the name t is
        // inserted as " t".
        int cp = _sql.getCaretPosition();
        Document doc = _sql.getDocument();
        try
        {
            // Check the character before cp.
            String before = doc.getText(cp - 1, 1);
            if (before != null && before.length() != 0)
            {
                char ch = before.charAt(0);
                // Add a space before the text if needed.
                if (!Character.isWhitespace(ch) && ch != '.' && ch != '"')
                    text = " " + text;
            }
        } catch (BadLocationException ble)
        {/* Do nothing */
        }
        try
        {
            // Check the character after cp.
            String after = doc.getText(cp, 1);
            if (after != null && after.length() != 0)
            {
                char ch = after.charAt(0);
                // Add a space after the text if needed.
                if (!Character.isWhitespace(ch) && ch != '.' && ch != '"')
                    text = text + " ";
            }
        } catch (BadLocationException ble)
        {/* Do nothing */
        }

        // Replaces any selection, or inserts at the caret when there is none.
        _sql.replaceSelection(text);
    }

    private void handleLookupProcedure()
    {
        String selectedText = ProcedureBrowser.create(_parent, _connection);
        // null means the browser was cancelled.
        if (selectedText != null)
        {
            _sql.replaceSelection(selectedText);
            _sql.requestFocus();
        }
    }

    private void handleIndexWizard()
    {
        // A one-element array used as an in-out path: it gives the wizard its starting directory
        // and may hold a new directory afterwards, which is saved for next time.
        final String[] lastPath = new String[1];
        File initialDir = getInitialBrowserFolder(
            Preferences.getLastFileSaveFolder(),
            Preferences.getLastFileOpenFolder());
        if (initialDir == null)
            lastPath[0] = null;
        else
            lastPath[0] = initialDir.getAbsolutePath();

        // Get the SQL from the text component.
        String sql = getSelectedSQL();
        // The delimiter must be non-null, since its length is read without a check.
        String delim = Preferences.getPluginStringPreference(
            (ISQLConnectionImpl) _connection,
            "commandDelimiter", ";");
        if (delim.length() > 0)
        {
            // Take the SQL text up the first command delimiter.
            int delimPos = sql.indexOf(delim);
            // Only the text before the first delimiter is sent, and a delimiter at position 0
            // keeps the whole text. For example "select * from t; select 2" with ";" becomes
            // "select * from t".
            if (delimPos > 0)
                sql = sql.substring(0, delimPos);
        }

        // With an empty delimiter the wizard is not opened at all.
        if (delim.length() > 0)
        {
            IndexWizard.create(_parent, this, _connection, sql);
            // Save any pathname to be used next time.
            if (lastPath[0] != null)
                Preferences.setLastFileSaveFolder(new File(lastPath[0]));
        }
    }

    /** Saves the current selection's starting and ending points. */
    private void saveSelection()
    {
        // The caret position records which end of the selection the caret was on.
        _savedSelStart = _sql.getSelectionStart();
        _savedSelEnd = _sql.getSelectionEnd();
        _savedCaretPosition = _sql.getCaretPosition();

        // Save the vertical and horizontal scroll bar positions.
        JScrollPane sp = (JScrollPane)SwingUtilities.
            getAncestorOfClass(JScrollPane.class, _sql);
        // The text component must sit inside a JScrollPane, as makeSQLPanel arranges.
        _hsbValue = sp.getHorizontalScrollBar().getValue();
        _vsbValue = sp.getVerticalScrollBar().getValue();
    }

    /**
     * Restores the saved selection and scroll bar positions.
     */
    void restoreSelection()
    {
        // Puts the caret back on the end it was on. For a selection 5..10 made backwards with the
        // caret at 5, setCaretPosition(10) followed by moveCaretPosition(5) leaves it at 5.
        // Offsets beyond the current text length throw IllegalArgumentException, and the selection
        // is then left as it is.
        try
        {
            // Put the caret back at whichever end of the selection it was.
            if (_savedCaretPosition == _savedSelStart)
            {
                _sql.setCaretPosition(_savedSelEnd);
                _sql.moveCaretPosition(_savedSelStart);
            } else
            {
                _sql.setCaretPosition(_savedSelStart);
                _sql.moveCaretPosition(_savedSelEnd);
            }
        } catch (IllegalArgumentException iae)
        {/* Do nothing. */
        }

        JScrollPane sp = (JScrollPane)SwingUtilities.
            getAncestorOfClass(JScrollPane.class, _sql);
        // Scroll positions are restored after the selection, since moving the caret can scroll the
        // view.
        sp.getHorizontalScrollBar().setValue(_hsbValue);
        sp.getVerticalScrollBar().setValue(_vsbValue);
    }

    /*
     * Executes all the text in the SQL Statements area, regardless of any
     * selection.
     */
    private void handleExecuteClick()
    {
    // The backup is written before running, so the statements about to execute are saved even if
    // the timer has not fired yet.
    writeBackupFile();
    _sql.selectAll();
    // The text is reselected only when execution succeeded.
    if( executeSelection() )
        _sql.selectAll();
    }

    /*
     * Executes the selection in the SQL Statements area. If it fails,
     * then it stops executing without an exception, but displays the error
     * in the result window. Returns whether or not the selection executed.
     */
    private boolean handleExecuteSelectionClick()
    {
        // saveSelection runs before executeSelection, which may change the selection;
        // restoreSelection runs only on success.
        writeBackupFile();
        saveSelection();
        boolean wasExecuted = executeSelection();
        if (wasExecuted)
            restoreSelection();
        return wasExecuted;
    }

    /*
     * Selects and executes the current statement, then selects the next
     * statement (or moves the caret to the end if there is none).
     */
    private void handleSingleStep()
    {
        // selectCurrentStatement returns false when there is no statement at the caret, and an
        // error dialog is then shown.
        if (!_sql.selectCurrentStatement())
        {
            SybOptionPane.showMessageDialog(_parent,
                ISQLResource.getISQLString(ErrorMessages.getName(),
                    "CANT_SINGLE_STEP"), ISQLResource.getISQLString(
                    GeneralResources.getName(), "Interactive SQL"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        boolean wasExecuted = handleExecuteSelectionClick();
        if (wasExecuted)
        {
            // On success the next statement is selected and scrolled into view, or the caret moves
            // to the end of the text when none remains, so repeated single steps walk through the
            // script.
            if (_sql.selectNextStatement())
                _sql.ensureSelectionIsVisible();
            else
            {
                // Place the caret a the end of the SQL Statements area.
                int docLen = _sql.getDocument().getLength();
                _sql.setSelectionStart(docLen);
                _sql.setSelectionEnd(docLen);
            }
        }
    }

    private void handleOpenPlanViewer()
    {
        String SQL = _sql.getSelectedText();
        // Falls back from the selection to the current statement, and then to all of the text.
        if( SQL == null || SQL.isEmpty() )
        {
            // use just the current SQL statement
            _sql.selectCurrentStatement();
            SQL = _sql.getSelectedText();
            if( SQL == null || SQL.isEmpty() )
                // If there is no selection, use all of the text.
                SQL = _sql.getText();
        }
        if (SQL != null)
            SQL = SQL.trim();
        // Without a live connection the plan frame opens with null SQL and nothing is added to
        // history.
        if (_connection == null || ! _connection.isConnected())
            SQL = null;
        if( SQL != null )
            _history.add(new HistoryItem(SQL));

        ISQLPlugin plugin =
            PlanFrame.getPluginForPlanViewing((ISQLConnectionImpl)_connection);
        PlanFrame pf = new PlanFrame(_parent, plugin, SQL);
    }

    private void handleOpenSpatialViewer()
    {
        String SQL = _sql.getSelectedText();
        if (SQL == null || SQL.isEmpty())
        {
            // use just the current SQL statement
            _sql.selectCurrentStatement();
            SQL = _sql.getSelectedText();
            if (SQL == null || SQL.isEmpty())
                // If there is no selection, use all of the text.
                SQL = _sql.getText();
        }
        if (SQL != null)
            SQL = SQL.trim();
        // History receives the text only when there is a live connection; the spatial frame gets
        // the SQL either way.
        if (_connection != null && _connection.isConnected())
            _history.add(new HistoryItem(SQL));
        SpatialFrame sf = new SpatialFrame(_parent, SQL);
    }

    /*
     * Executes the selection in the SQL Statements area. If it fails,
     * then it stops executing without an exception, but displays the error
     * in the result window. Returns whether or not the selection executed.
     */
    private boolean executeSelection()
    {
        boolean wasExecuted = false;

        // An empty selection together with empty text returns false, and nothing is added to
        // history.
        String SQL = _sql.getSelectedText();
        if ( SQL == null || SQL.length() == 0 )
        {
            // If there is no selection, use all of the text.
            SQL = _sql.getText();

            if ( SQL == null || SQL.length() == 0 )
                // If there is no text either, then silently return.
                return wasExecuted;
        }
        // Executing SQL ends any association with a plan file.
        if( _planFileName != null )
        {
            _planFileName = null;
            fireUpdateWindowTitleEvent();
        }
        // Every attempt is added to history before it runs, whether or not it then succeeds.
        _history.add(new HistoryItem(SQL));

        int start = _sql.getSelectionStart();
        int lineNumber;

        // If no text selected, then line number is 0 since we're
        // executing the contents of the whole editor window.
        if (start == _sql.getSelectionEnd())
        {
            // Whole-text runs start at line offset 0.
            _sql.selectAll();
            lineNumber = 0;
        } else
        {
            Point pt = _sql.getCaretLineAndColumn(start);
            lineNumber = pt.y - 1;
        }

        // Make sure that the SQL ends with a newline.
        if( !SQL.endsWith("\n") )
            SQL += "\n";

        // The text, now ending in a newline such as "select 1\n", is executed together with the
        // line offset computed above.
        wasExecuted = _resultPanel.refresh((ISQLConnectionImpl)_connection, SQL, lineNumber, false);
        
        // The statements may have disconnected; update the title.
        if( _connection == null || (!_connection.isBusy() && !_connection.isConnected()) )
        	fireUpdateWindowTitleEvent();
        
        // Put the focus back on the SQL Statements area.
        if (_sql != null)
            _sql.requestFocus();

        return wasExecuted;
    }

    /*
     * Displays the previous SQL statement. If the current buffer matches the
     * current history item and there is a history item before it, then the
     * history item before it is displayed instead.
     */
    private void handlePreviousSQLClick()
    {
        // Example: with history items A then B and the text showing B, the first move returns B.
        // That matches the text, so a second move shows A.
        String currentSQL = _sql.getText();

        // Look for the previous history item.
        HistoryItem item = _history.move(-1/*backwards*/);
        if (item != null)
        {
            // If the history item just retrieved has the same SQL text as
            // what is in the SQL Statements area, then look for the one
            // before that.
            if (item.sql.equals(currentSQL) && _history.canMove(-1/*backwards*/))
                item = _history.move(-1/*backwards*/);

            // The whole text is replaced, so close any completer.
            _sql.closeCompleter();
            // setText goes through the document, so a bound file is marked modified and the backup
            // timer restarts.
            _sql.setText(item.sql);
        }
    }

    /*
     * Displays the next SQL statement in the history list.
     */
    private void handleNextSQLClick()
    {
        // null means there is no later item, and the text is left alone.
        HistoryItem item = _history.move(1/*forwards*/);
        if (item != null)
        {
            // The whole text is replaced, so close any completer.
            _sql.closeCompleter();
            _sql.setText(item.sql);
        }
    }

    private void handleSQLHistoryClick()
    {
        HistoryListDialog historyDialog = new HistoryListDialog(_parent);
        // The text is replaced only when the dialog reports that an item was chosen.
        if (historyDialog.create(_history, _connection))
            _sql.setText(historyDialog.getSelectedText());
    }

    /**
     * Returns a reference to the History object that is associated with this
     * window.
     */
    History getHistory()
    {
        return _history;
    }

    /*
     * Stops the execution of the command.
     */
    void stopTheCurrentCommand()
    {
        // A second Stop that arrives before processMenu clears the flag is ignored.
        if (_interruptPending)
            return;
        _interruptPending = true;

        // Input and output statements are stopped by setting flags that their running code checks;
        // anything else is interrupted through the results panel.
        if (inputStatementInProgress) // not interruptable via the connection
            interruptInputStatement = true;
        else if (outputStatementInProgress) // not interruptable via the connection
            interruptOutputStatement = true;
        else
            _resultPanel.interrupt();
    }

    void updateResultSetTableFont()
    {
        if (_resultPanel != null)
            _resultPanel.updateResultSetTableFont();
    }

    void updateResultSetTableClipboardFormat()
    {
        if (_resultPanel != null)
            _resultPanel.updateResultSetTableClipboardFormat();
    }

    void setShowResultsAsText(boolean showAsText)
    {
        if (_resultPanel != null)
            _resultPanel.setShowResultsAsText(showAsText);
    }

    void updateResultSetTableTruncationLength()
    {
        if (_resultPanel != null)
            _resultPanel.updateResultSetTableTruncationLength();
    }

    private void notifyWindowTitleChange()
    {
        fireUpdateWindowTitleEvent();
    }

    void addISQLListener(ISQLListener l)
    {
        // null listeners are ignored, and the list is created on first use.
        if (l != null)
        {
            if (_listeners == null)
                _listeners = new EventListenerList();
            _listeners.add(ISQLListener.class, l);
        }
    }

    void removeISQLListener(ISQLListener l)
    {
        if (l != null && _listeners != null)
        {
            _listeners.remove(ISQLListener.class, l);
        }
    }

    private void fireUpdateWindowTitleEvent()
    {
        ISQLEvent evt = null;
        if (_listeners != null)
        {
            Object[] listeners = _listeners.getListenerList();
            // EventListenerList keeps class and listener pairs in one array, so i steps by 2
            // backwards from the last pair, notifying the most recently added listener first. The
            // event is built once, and only if a matching listener exists.
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == ISQLListener.class)
                {
                    if (evt == null)
                        evt = new ISQLEvent(this);
                    ((ISQLListener)listeners[i + 1]).updateWindowTitle(evt);
                }
            }
        }
    }

    String getWindowTitle()
    {
        // A plan file name comes first, followed by the connection description when connected.
        // Otherwise the SQL file name, with "*" when modified, is combined with the connection
        // description and a read-only marker as needed. With neither a file nor a connection the
        // title is null.
        String title = null;

        // First look for the plan file name.
        if (_planFileName != null)
        {
            if( _connection != null && _connection.isConnected() )
            {
                title = ISQLResource.getFormattedString(GeneralResources.
                    getName(), "{0} - {1}", _planFileName,
                    _connection.getDescription());
            }
            else
                title = _planFileName;
        }
        else
        {
            String fileName = null;

            // Then look for the SQL file name.
            if (_sqlSavedFileName != null)
            {
                if (_sqlSavedFileIsModified)
                    fileName = _sqlSavedFileName.getName() + "*";
                else
                    fileName = _sqlSavedFileName.getName();
            }

            // Now put them together, if needed.
            if( _connection != null && _connection.isConnected() )
            {
                if (fileName == null)
                {
                    // No file selected.
                    title = _connection.getDescription();
                }
                else
                {
                    // File selected. Put it first in the title and put any
                    // "connected" indication second in the title, separated
                    // by a hyphen.
	        		if(_sqlSavedFileIsEditable)
	        		{
	                    title = ISQLResource.getFormattedString(GeneralResources.
	                        getName(), "{0} - {1}", fileName,
	                        _connection.getDescription());
	        		}
	        		else
	        		{
	        			// Append (read-only) next the file name
	                    title = ISQLResource.getFormattedString(GeneralResources.
	                        getName(), "WindowTitleConnectedWithReadOnlyFile", fileName,
	                        _connection.getDescription());
	        		}
                }
            }
            else
            {
                if (fileName == null)
                {
                    // No file selected and no connection. The title will
                    // be blank.
                    title = null;
                }
                else
                {
                    // No connection. Return the file name.
	        		if(_sqlSavedFileIsEditable)
	        			title = fileName;
	        		else
	        			title = ISQLResource.getFormattedString(GeneralResources.
	                    	    getName(), "WindowTitleReadOnlyFile", fileName);
                }
            }
        }

        return title;
    }

    void notifyPreferencesChanged()
    {
        boolean prefersSeparateMessages =
            Preferences.getBooleanOption(null, "showSeparateMessagesPane");
        // The results panel is rebuilt only when the separate-messages preference no longer
        // matches the current panel, and its current results are lost.
        if (prefersSeparateMessages != _resultPanel.getShowMessagesSeparately())
        {
            // Replace the results panel with a new one.
            Container rp = _resultPanel.getParent();
            rp.remove(_resultPanel);
            _resultPanel.release();
            _resultPanel = new ResultsPanel(_parent, _connection);
            // JSplitPane.add without constraints fills the empty slot, so the new panel takes the
            // bottom position again.
            rp.add(_resultPanel);
        }
    }

    public com.sybase.customization.CustomizeDialog
        getCustomizeDialog(Window window)
    {
        CustomizeDialog dialog;
        // The window must be a Frame or a Dialog; anything else fails the cast.
        if( window instanceof Frame )
            dialog = new CustomizeDialog((Frame)window);
        else
            dialog = new CustomizeDialog((Dialog)window);

        // On macOS the dialog is titled "Preferences", elsewhere "Options".
        if (Platform.isMacOS())
            dialog.setTitle(ISQLResource.getISQLString(GeneralResources.getName(), "Preferences"));
        else
            dialog.setTitle(ISQLResource.getISQLString(GeneralResources.getName(), "Options"));

        // Pages are added in order: the options pages, the SQL text component's pages, each
        // plugin's pages, then the software-update options.
        Customizable[] components =
            OptionsPageController.getCustomizableComponents(dialog, _connection);

        for (int i = 0; i < components.length; ++i)
            dialog.addCustomizationPages(components[i]);

        // Add the SQL text component.
        dialog.addCustomizationPages(_sql);

        // Get support from the plugin objects.
        ISQLPlugin[] plugins = PluginMgr.getPluginList();
        for (int i = 0; i < plugins.length; ++i)
        {
            // Each plugin gets the connection only when it is the plugin of this panel's
            // connection, and null otherwise.
            ISQLConnection connection = null;

            // Pass the connection only to the plugin it belongs to.
            if (plugins[i] == ((ISQLConnectionImpl)_connection).getPlugin())
                connection = _connection;

            Customizable item = plugins[i].getCustomizableObject(connection);
            if (item != null)
                dialog.addCustomizationPages(item);
        }

        // Add software update options.
        if( UpdateServiceClient.canCheckForUpdates() &&
            OEMSupport.getOEMSupport().getCheckForUpdates() )
        {
            // Added only when update checks are possible and enabled in OEMSupport.
            dialog.addCustomizationPages(
                   UpdateServiceClient.getCustomizable("DBISQL " + Integer.toString(16)));
        }

        return dialog;
    }

    boolean openCustomizationDialog(JFrame owner)
    {
        // destroy and wasOKClicked follow setVisible directly. On OK the connection refreshes its
        // cached preferences, preferences are saved, and the results panel is rebuilt if needed.
        // The method always returns true.
        CustomizeDialog dialog = getCustomizeDialog(owner);

        UIUtils.ensureWindowIsVisible(dialog);

        dialog.setVisible(true);
        dialog.destroy();
        if (dialog.wasOKClicked())
        {
            // Allow the ISQLConnectionImpl to cache some preferences
            if (_connection instanceof ISQLConnectionImpl)
                ((ISQLConnectionImpl)_connection).updateCachedPreferences();

            // Commit the changes
            Preferences.save(_connection);

            notifyPreferencesChanged();
        }
        return true;
    }

    // ---------------------- MouseListener implementation ----------------

    public void mousePressed(MouseEvent e)
    {
        // The label bar and the row header both send presses here, and either press moves focus to
        // the SQL text.
        _sql.requestFocus();
    }
    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * A single left click on the editor row header moves the focus to the
     * SQL text component.
     */
    public void mouseClicked(MouseEvent e)
    {
        // Only a single left click on the row header is handled here; presses already move the
        // focus in mousePressed.
        if( e.getSource() == _editorRowHeader )
        {
            if( e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1 )
                _sql.requestFocusInWindow();
        }
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    int displaySCCMessage(int command, String message)
    {
        // Always returns 0. Command 3 messages use style 2 and all others style 0, and nothing is
        // written when there is no results panel or message output.
        int ret = 0;
        if( _resultPanel != null )
        {
            IO messageIO = _resultPanel.getMessagePanelIO();
            if( messageIO != null )
            {
                int style = 0;
                if( command == 3 )
                    style = 2;
                messageIO.writeln(message, style);
            }
        }
        return ret;
    }

    // ---------------------- KeyListener implementation ----------------

    public void keyPressed(KeyEvent evt)
    {
        switch (evt.getKeyCode())
        {
            // On macOS Escape is handled when the key is pressed; elsewhere keyTyped handles it.
            case KeyEvent.VK_ESCAPE:
                // On Mac, ESC is handled on key press.
                if (Platform.isMacOS())
                    doLegacyEscapeKeyBehavior();
                break;
        }
    }

    public void keyReleased(KeyEvent evt)
    {
    }

    /**
     * Auto check-out fires on a plain typed key, with no Alt, AltGr, Ctrl or Meta, when the bound
     * file is read-only, the "autoCheckout" option is on, and check-out is currently enabled.
     */
    public void keyTyped(KeyEvent evt)
    {
    	// If the file is read-only and Auto Checkout is on, automatically check out the SCC file
    	if( !_sqlSavedFileIsEditable && ((evt.getModifiersEx() & (InputEvent.ALT_GRAPH_DOWN_MASK
                | InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) == 0)
                && Preferences.getBooleanOption(null, "autoCheckout") && shouldEnableSCCItem(1) )
    	{
    		handleSCCCheckOut();
    	}
    	// The typed Escape character has the same code as VK_ESCAPE.
    	if (evt.getKeyChar() == KeyEvent.VK_ESCAPE)
    		doLegacyEscapeKeyBehavior();
    }

    /** Clears the SQL statements and results when the compatibility option
     * for ESC is on and no completer is open. */
    private void doLegacyEscapeKeyBehavior()
    {
        // Escape clears both the SQL text and the results only when this compatibility option is
        // on, and never while the text completer is open.
        if (Preferences.isCompatibilityOptionOn(
            Preferences.Compatibility.ESCAPE_CLEARS_SQL_STATEMENTS))
        {
            if (_sql.isCompleterOpen())
                return;
            _sql.setText("");
            clearResultsPanel();
        }
    }
    // ---------------------- DocumentListener implementation ----------------

    public void changedUpdate(DocumentEvent e)
    {
        handleDocumentEvent(e);
    }

    public void insertUpdate(DocumentEvent e)
    {
        handleDocumentEvent(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        handleDocumentEvent(e);
    }

    private void handleDocumentEvent(DocumentEvent e)
    {
        // Only the first change after a load marks the file modified. The title update is posted
        // to the event queue instead of running during the document notification.
        if( _sqlSavedFileName != null && !_sqlSavedFileIsModified )
        {
            _sqlSavedFileIsModified = true;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    fireUpdateWindowTitleEvent();
                }
            });
        }
        // A single non-repeating timer is restarted on every change, so the backup is written ten
        // seconds after the last edit: edits at 0, 4 and 7 seconds produce one backup at 17
        // seconds.
        if( _backupTimer == null )
        {
            _backupTimer = new Timer(/*10 Seconds*/10000, this);
            _backupTimer.setRepeats(false);
            _backupTimer.start();
        }
        else
        {
            _backupTimer.restart();
        }
    }

    // ------------------ MyDocumentFilter inner class --------------
    class MyDocumentFilter extends DocumentFilter
    {
        /**
         * Holds the filter that was on the document before install. Edits are passed to it only
         * while _enabled is true, and if there was no such filter, edits are not applied at all.
         */
        private DocumentFilter _filter;

        /**
         * Puts this filter on the document and keeps the old one; a document that is not an
         * AbstractDocument is left without it.
         */
        void install()
        {
            Document doc = _sql.getDocument();
            if (doc instanceof AbstractDocument)
            {
                AbstractDocument ad = (AbstractDocument)doc;
                _filter = ad.getDocumentFilter();
                ad.setDocumentFilter(this);
            }
        }

        /**
         * Restores the previous filter, if one was saved.
         */
        void uninstall()
        {
            if (_filter != null)
            {
                Document doc = _sql.getDocument();
                if (doc instanceof AbstractDocument)
                    ((AbstractDocument)doc).setDocumentFilter(_filter);
            }
        }

        public void insertString(DocumentFilter.FilterBypass bypass, int offset,
            String str, AttributeSet a) throws BadLocationException
        {
            // While the panel is disabled every insert is refused with a beep; replace and remove
            // below follow the same rule.
            if (_enabled)
            {
                if (_filter != null)
                    _filter.insertString(bypass, offset, str, a);
            }
            else
                Toolkit.getDefaultToolkit().beep();
        }

        public void replace(DocumentFilter.FilterBypass bypass, int offset,
            int length, String str, AttributeSet a) throws BadLocationException
        {
            if (_enabled)
            {
                if (_filter != null)
                    _filter.replace(bypass, offset, length, str, a);
            }
            else
                Toolkit.getDefaultToolkit().beep();
        }

        public void remove(DocumentFilter.FilterBypass bypass, int offset, int length)
            throws BadLocationException
        {
            if (_enabled)
            {
                if (_filter != null)
                    _filter.remove(bypass, offset, length);
            }
            else
                Toolkit.getDefaultToolkit().beep();
        }
    }

    // ---------------------- ActionListner implementation ----------------

    public void actionPerformed(ActionEvent evt)
    {
        // Only the backup timer's events are acted on; Swing timers fire on the event thread, so
        // writeBackupFile runs there.
        if (evt.getSource() == _backupTimer)
        {
            writeBackupFile();
        }
    }

    // ---------------- QueryEditorListener implementation ---------------

    public void helpPerformed(QueryEditorEvent evt)
    {
        // Opens the help topic requested by the query editor, for this connection.
        String helpID = evt.getHelpID();
        ISQLHelpManager.showHelp((ISQLConnectionImpl)_connection, _parent, helpID);
    }
}

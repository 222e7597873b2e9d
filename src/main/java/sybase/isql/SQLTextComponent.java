/*
 * An SQL editor built on a text-completing editor keeps undo and redo actions in step with its
 * undo manager and reports the caret's line and column to an enclosing ParentFrame. It parses the
 * whole text into statement locations only when needed and caches them until the text or the
 * document changes. The select-statement, select-line and previous/next-statement commands use
 * those locations, converting each parser line and column to a document offset with getDot.
 * Instances come from newInstance or newInstanceOnScrollPane because the constructor is private,
 * and release detaches what those factories attached.
 */
package sybase.isql;

import com.ianywhere.textCompleter.SCEditorWithTextCompleter;
import com.ianywhere.textCompleter.TextCompleterAdapter;
import com.sybase.customization.CustomizationPage;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybTextArea;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Editor that handles its own undoable-edit, document and caret events; the document and
 * undoable-edit methods call through to the superclass versions, and newInstance registers the
 * caret listener.
 */
class SQLTextComponent extends SCEditorWithTextCompleter implements
        UndoableEditListener, DocumentListener, CaretListener {
    /**
     * Keeps the editor it wraps so release(JComponent) can reach the editor when it is handed the
     * scroll pane instead.
     */
    static class MyJScrollPane extends JScrollPane {
        SQLTextComponent _c;

        MyJScrollPane(SQLTextComponent c) {
            super(c);
            _c = c;
        }
    }

    /**
     * Builds a read-only viewer: preferred size is the larger of the scroll pane's current size
     * and a SybTextArea's preferred size for the same rows and columns, plus the editor's insets.
     * Before layout the pane's size is 0 by 0, so an area preferring 400 by 160 gives 404 by 164
     * with the fixed 2-pixel insets.
     */
    static JComponent newInstanceOnScrollPane(int rows, int columns, String text) {
        SQLTextComponent c = newInstance(rows, columns);
        c.setText(text);
        c.setEditable(false);
        JScrollPane jsc = new MyJScrollPane(c);
        SybTextArea jta = new SybTextArea(rows, columns);
        Insets i = c.getInsets();
        Dimension pd = jta.getPreferredSize();
        Dimension size = jsc.getSize();
        size.height = Math.max(size.height, pd.height) + i.top + i.bottom;
        size.width = Math.max(size.width, pd.width) + i.left + i.right;
        jsc.setPreferredSize(size);
        return jsc;
    }

    /**
     * Registers the editor as its own caret listener so every caret move refreshes the status bar;
     * release removes that listener.
     */
    static SQLTextComponent newInstance(int rows, int columns) {
        SQLTextComponent c = new SQLTextComponent();
        c.setEditorType(ISQLSCEditorParser.getInstance());
        c.addCaretListener(c);
        return c;
    }

    /**
     * Accepts either a bare editor or the MyJScrollPane made by newInstanceOnScrollPane; any other
     * component is ignored.
     */
    static void release(JComponent c) {
        if (c instanceof SQLTextComponent) {
            ((SQLTextComponent) c).release();
        } else if (c instanceof MyJScrollPane) {
            ((SQLTextComponent) ((MyJScrollPane) c)._c).release();
        }
    }

    /**
     * Drops the undo and redo actions so later edit events stop changing their enabled state, then
     * lets the superclass destroy its own resources.
     */
    void release() {
        removeCaretListener(this);
        _undoAction = null;
        _redoAction = null;
        destroy();
    }

    /**
     * Completion client that supplies the JDBC connection of the ParentFrame enclosing the editor.
     */
    static class MyTextCompleterClient extends TextCompleterAdapter {
        private JTextComponent _editor;

        MyTextCompleterClient(JTextComponent e) {
            _editor = e;
        }

        public Connection getConnection() {
            Connection jdbcConnection = null;
            // Returns null when the editor is not inside a ParentFrame.
            ParentFrame parent = (ParentFrame) SwingUtilities
                    .getAncestorOfClass(ParentFrame.class, _editor);
            if (parent != null) {
                jdbcConnection = parent.getConnection().getJDBCConnection();
            }

            return jdbcConnection;
        }

    }

    private SQLTextComponent() {
        super();
        setTextCompleterClient(new MyTextCompleterClient(this));
        enableDBISQLSupport();

        // Document listeners only hear edits inside one document, so replacing the whole document
        // must clear the statement cache separately.
        this.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("document")) {
                    _statementLocations = null;
                }
            }
        });
    }

    /**
     * Always a fixed 2-pixel margin on each side, whatever border is set.
     */
    public Insets getInsets() {
        return _insets;
    }

    public void setUndoAction(Action undoAction) {
        _undoAction = undoAction;
    }

    public void setRedoAction(Action redoAction) {
        _redoAction = redoAction;
    }

    /**
     * Does nothing until setUndoAction has supplied an action, and again after release clears it.
     */
    private void updateUndoState() {
        if (_undoAction != null) {
            _undoAction.setEnabled(getUndoManager().canUndo());
        }
    }

    private void updateRedoState() {
        if (_redoAction != null) {
            _redoAction.setEnabled(getUndoManager().canRedo());
        }
    }

    public boolean canUndo() {
        return getUndoManager().canUndo();
    }

    public boolean canRedo() {
        return getUndoManager().canRedo();
    }

    /**
     * Checking canUndo first keeps the undo manager from throwing when there is nothing to undo;
     * redo is guarded the same way.
     */
    public void undo() {
        if (getUndoManager().canUndo()) {
            getUndoManager().undo();
        }
    }

    public void redo() {
        if (getUndoManager().canRedo()) {
            getUndoManager().redo();
        }
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        super.undoableEditHappened(e);

        // Keep the undo action in step with the undo manager.

        updateUndoState();

        // We also have to update the redo state.

        updateRedoState();
    }

    /**
     * Lazily fills the cache: the whole text is parsed with the enclosing frame's connection, or
     * with a null connection outside a frame, and a wait cursor is shown during the parse.
     * Non-empty text not ending in CR LF gets one appended, so "select 1" is parsed as "select
     * 1\r\n"; text ending in a bare newline still gets CR LF added, and empty text is parsed as
     * is.
     */
    private void getStatementLocations() {
        if (_statementLocations == null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String text = getText();
            if (text.length() > 0 && !text.endsWith("\r\n")) {
                text = text.concat("\r\n");
            }
            ParentFrame parent = (ParentFrame) SwingUtilities
                    .getAncestorOfClass(ParentFrame.class, this);
            ISQLConnection i = null;
            if (parent != null) {
                i = parent.getConnection();
            }
            _statementLocations = ParserUtils.getParser(null, i, new StringReader(
                    text)).getStatementLocations();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    boolean selectStatement(int line) {
        ++line; // Line counting starts with 1, not 0 as in the Document API.

        boolean foundStatement = false;

        getStatementLocations();
        for (int i = 0; i < _statementLocations.size(); ++i) {
            StatementLocation s = (StatementLocation) _statementLocations.get(i);
            if (s.startLine <= line && line <= s.endLine) {
                int start = getDot(s.startLine, s.startColumn);
                int end = getDot(s.endLine, s.endColumn);
                setCaretPosition(end);
                moveCaretPosition(start);
                foundStatement = true;
                break;
            }
        }
        return foundStatement;
    }

    /**
     * Select the statement before the caret.
     */
    void selectPreviousStatement() {
        // Walks adjacent pairs from the end and selects the earlier statement of the first pair
        // where the caret lies at or after its end and at or before the later statement's end; on
        // the first pair checked, a caret past the last statement's end selects the last
        // statement. With fewer than two cached statements the loop never runs and the method only
        // beeps.
        boolean found = false;
        int start = 0;
        int pos = 0;
        // Despite its name this is a character offset, converted to a line and column on the next
        // line, with y as line and x as column.
        int lineNo = getCaret().getDot();
        Point caretLoc = getCaretLineAndColumn(lineNo);
        getStatementLocations();

        for (int loop = _statementLocations.size() - 1; loop > 0; loop--) {
            StatementLocation prevSmtStrtLoc = (StatementLocation) _statementLocations
                    .get(loop - 1);
            StatementLocation currSmtStrtLoc = (StatementLocation) _statementLocations
                    .get(loop);

            if (((prevSmtStrtLoc.endLine < caretLoc.y) || ((prevSmtStrtLoc.endLine == caretLoc.y) && (prevSmtStrtLoc.endColumn <= caretLoc.x)))
                    && ((caretLoc.y < currSmtStrtLoc.endLine) || ((currSmtStrtLoc.endLine == caretLoc.y) && (currSmtStrtLoc.endColumn >= caretLoc.x)))) {
                found = true;
                start = getDot(prevSmtStrtLoc.startLine, prevSmtStrtLoc.startColumn);
                pos = getDot(prevSmtStrtLoc.endLine, prevSmtStrtLoc.endColumn);
                break;
            } else if ((loop == _statementLocations.size() - 1)
                    && ((currSmtStrtLoc.endLine < caretLoc.y) || ((currSmtStrtLoc.endLine == caretLoc.y) && (currSmtStrtLoc.endColumn < caretLoc.x)))) {
                found = true;
                start = getDot(currSmtStrtLoc.startLine, currSmtStrtLoc.startColumn);
                pos = getDot(currSmtStrtLoc.endLine, currSmtStrtLoc.endColumn);
                break;
            }
        }

        if (found) {
            setCaretPosition(pos);
            moveCaretPosition(start);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Uses the selection end, so after one call selects a statement the end sits at that
     * statement's end and the next call finds the following one; repeated calls step forward
     * through the script.
     */
    boolean selectNextStatement() {
        boolean found = false;
        int start = 0;
        int pos = 0;
        int end = getSelectionEnd();
        Point caretLoc = getCaretLineAndColumn(end);
        getStatementLocations();

        // Each pair tests whether the position lies from the current statement's start up to, but
        // not including, the next statement's start, and if so selects the next statement.
        for (int loop = 0; loop < _statementLocations.size() - 1; loop++) {
            StatementLocation currSmtStrtLoc = (StatementLocation) _statementLocations
                    .get(loop);
            StatementLocation nextSmtStrtLoc = (StatementLocation) _statementLocations
                    .get(loop + 1);

            if (((currSmtStrtLoc.startLine < caretLoc.y) || ((currSmtStrtLoc.startLine == caretLoc.y) && (currSmtStrtLoc.startColumn <= caretLoc.x)))
                    && ((caretLoc.y < nextSmtStrtLoc.startLine) || ((nextSmtStrtLoc.startLine == caretLoc.y) && (caretLoc.x < nextSmtStrtLoc.startColumn)))) {
                found = true;
                start = getDot(nextSmtStrtLoc.startLine, nextSmtStrtLoc.startColumn);
                pos = getDot(nextSmtStrtLoc.endLine, nextSmtStrtLoc.endColumn);
                break;
            } else if (loop == 0 && ((caretLoc.y < currSmtStrtLoc.startLine) || ((caretLoc.y == currSmtStrtLoc.startLine) && (caretLoc.x <= currSmtStrtLoc.startColumn)))) {
                found = true;
                start = getDot(currSmtStrtLoc.startLine, currSmtStrtLoc.startColumn);
                pos = getDot(currSmtStrtLoc.endLine, currSmtStrtLoc.endColumn);
                break;
            }
        }

        if (found) {
            setCaretPosition(pos);
            moveCaretPosition(start);
            ensureSelectionIsVisible();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
        return found;
    }

    /**
     * Converts a 1-based line and a 1-based display column into a character offset by scanning the
     * text from the start. Carriage returns advance neither the column nor the offset; if the
     * position is never reached the result is the count of all other characters.
     */
    private int getDot(int line, int col) {
        int dot = 0;
        String text = getText();
        int tabStop = getIndentSize();
        int currLine = 1;
        int currCol = 1;
        for (int i = 0; i < text.length(); ++i) {
            if (currLine == line && currCol == col) {
                break;
            }
            char tok = text.charAt(i);
            if (tok == '\n') {
                ++currLine;
                currCol = 1;
                ++dot;
            } else if (tok == '\t') {
                // A tab jumps to the next tab stop: with an indent size of 4, a tab at column 2
                // moves to column 2 + 4 - 1 = 5.
                currCol += tabStop - (currCol - 1) % tabStop;
                ++dot;
            } else if (tok != '\r') {
                ++currCol;
                ++dot;
            }
        }

        return dot;
    }

    /**
     * Ensure that the current selection is visible.
     */
    void ensureSelectionIsVisible() {
        // Scrolls so both ends of the selection show; a position the view cannot map raises
        // BadLocationException, which is ignored and leaves the view unchanged.
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        try {
            Rectangle startView = modelToView(selectionStart);
            Rectangle endView = modelToView(selectionEnd);
            scrollRectToVisible(startView.union(endView));
        } catch (BadLocationException e) {
        }
    }

    /**
     * Receive modification notifications.
     */
    public void changedUpdate(DocumentEvent e) {
        // Every change invalidates the cached statement locations before the superclass handles
        // the event, so the next statement command re-parses.
        _statementLocations = null;
        super.changedUpdate(e);
    }

    /**
     * Receive modification notifications.
     */
    public void insertUpdate(DocumentEvent e) {
        _statementLocations = null;
        super.insertUpdate(e);
    }

    /**
     * Receive modification notifications.
     */
    public void removeUpdate(DocumentEvent e) {
        _statementLocations = null;
        super.removeUpdate(e);
    }

    /**
     * Process CaretEvents by showing the caret's line and column in the
     * status bar of the parent frame.
     */
    public void caretUpdate(CaretEvent e) {
        int dot = e.getDot();
        updateLineAndColumnLabel(dot);
    }

    void updateStatusBarInformation() {
        int dot = getCaret().getDot();
        updateLineAndColumnLabel(dot);
    }

    /**
     * Reports nothing unless the window ancestor is a ParentFrame; the line goes in y and the
     * column in x.
     */
    private void updateLineAndColumnLabel(int dot) {
        Window parent = SwingUtilities.getWindowAncestor(this);
        if (parent != null && parent instanceof ParentFrame) {
            Point p = getCaretLineAndColumn(dot);
            ((ParentFrame) parent).updateCursorLocation(p.y, p.x);
        }
    }

    /**
     * Help entry for the word under the mark; it holds up to 256 characters of text starting at
     * that word.
     */
    private class HelpMenuItem extends SybMenuItem implements ActionListener {
        private String _editorText;

        HelpMenuItem(String text) {
            super(text);
            addActionListener(this);
        }

        void setEditorText(String text) {
            _editorText = text;
        }

        void destroy() {
            _editorText = null;
            removeActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            ParentFrame p = (ParentFrame) SwingUtilities.getAncestorOfClass(
                    ParentFrame.class, SQLTextComponent.this);
            if (p != null) {
                ISQLConnectionImpl c = (ISQLConnectionImpl) p.getConnection();
                ISQLPlugin pi = c.getPlugin();
                // Falls back to the first registered plugin when the connection has none; with no
                // plugin at all the action does nothing.
                if (pi == null) {
                    ISQLPlugin pluginList[] = PluginMgr.getPluginList();
                    if (pluginList.length > 0) {
                        pi = pluginList[0];
                    }
                }
                if (pi != null) {
                    String helpIDs[] = pi.getHelpIDForSQL(_editorText);
                    // Only the first help ID is shown; a null result gives an error dialog
                    // instead.
                    if (helpIDs != null) {
                        pi.showHelp(p, helpIDs[0]);
                    } else {
                        SybOptionPane.showMessageDialog(
                                p,
                                ISQLResource.getISQLString(
                                        ErrorMessages.getName(),
                                        "NO_HELP_FOR_TOPIC"),
                                p.getTitle(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * Popup entry that selects the caret's line.
     */
    class SelectLineMenuItem extends SybMenuItem implements ActionListener {
        SelectLineMenuItem() {
            super(
                    ISQLResource
                            .getISQLString(
                                    GeneralResources.getName(),
                                    "EDITOR_MENU_SELECT_LINE"));
            addActionListener(this);
        }

        void destroy() {
            removeActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            selectCurrentLine();
        }
    }

    /**
     * The caret line here is 1-based, so subtracting one gives the zero-based line
     * setSelectedLines expects.
     */
    void selectCurrentLine() {
        requestFocusInWindow();
        int line = getCaretLineAndColumn().y - 1;
        setSelectedLines(line, line);
    }

    class SelectStatementMenuItem extends SybMenuItem implements ActionListener {
        SelectStatementMenuItem() {
            super(
                    ISQLResource
                            .getISQLString(
                                    GeneralResources.getName(),
                                    "EDITOR_MENU_SELECT_STATEMENT"));
            addActionListener(this);
        }

        void destroy() {
            removeActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            selectCurrentStatement();
        }
    }

    boolean selectCurrentStatement() {
        boolean foundStatement = false;
        requestFocusInWindow();
        Point p = getCaretLineAndColumn(getSelectionEnd());
        int start = 0;
        int end = 0;
        getStatementLocations();
        for (int i = 0; i < _statementLocations.size(); ++i) {
            StatementLocation s = (StatementLocation) _statementLocations.get(i);
            if (s.startLine > p.y
                    || ((s.startLine < p.y) || ((s.startLine == p.y) && (s.startColumn <= p.x)))
                    && ((p.y < s.endLine) || ((s.endLine == p.y) && (p.x <= s.endColumn)))) {
                start = getDot(s.startLine, s.startColumn);
                end = getDot(s.endLine, s.endColumn);
                foundStatement = true;
                break;
            }
        }
        if (foundStatement) {
            setCaretPosition(end);
            moveCaretPosition(start);
        }
        return foundStatement;
    }

    /**
     * The first call adds the select-statement, select-line and separator entries at the top, each
     * inserted at index 0, so they appear in that order; the flag stops them being added again.
     */
    public JPopupMenu getPopupMenu() {
        JPopupMenu menu = super.getPopupMenu();
        if (_addSelectLineAndStatementMenuItems) {
            _addSelectLineAndStatementMenuItems = false;
            menu.insert(new JSeparator(), 0);
            menu.insert(new SelectLineMenuItem(), 0);
            menu.insert(new SelectStatementMenuItem(), 0);
        }
        try {
            int start, end;
            start = getCaret().getMark();
            end = start;
            // Delimiters that bound the word around the mark: whitespace, operators, brackets,
            // quotes, comma, period and semicolon.
            String tokens = " \t\r\n=+-*/|()[].,<>'\";";
            // Scans left and right from the mark to the nearest delimiter; in "SELECT * FROM t" a
            // mark inside SELECT gives start 0 and end 6.
            while (start > 0) {
                int tok = getText(start - 1, 1).charAt(0);
                if (tokens.indexOf(tok) != -1) {
                    break;
                }
                --start;
            }
            while (end < getDocument().getLength()) {
                int tok = getText(end, 1).charAt(0);
                if (tokens.indexOf(tok) != -1) {
                    break;
                }
                ++end;
            }
            String statement = null;
            if (start != end) {
                statement = getText(start, end - start);
            }
            Component c = null;
            if (menu.getComponentCount() > 0) {
                c = menu.getComponent(0);
            }
            if (statement != null) {
                String itemText = ISQLResource.getFormattedString(
                        ErrorMessages.getName(), "HelpForStatement", statement);
                HelpMenuItem m1;
                // A help entry already at the top is reused with new text, so repeated popups do
                // not stack help entries.
                if (c != null && c instanceof HelpMenuItem) {
                    m1 = (HelpMenuItem) c;
                    m1.setText(itemText);
                } else {
                    m1 = new HelpMenuItem(itemText);
                    menu.insert(new JSeparator(), 0);
                    menu.insert(m1, 0);
                }
                // Gives the help lookup up to 256 characters from the word's start, capped at the
                // document end.
                int numChars = Math.min(start + 256, getDocument().getLength());
                statement = getText(start, numChars - start);
                m1.setEditorText(statement);
            } else if (c != null && c instanceof HelpMenuItem) {
                HelpMenuItem m1 = (HelpMenuItem) c;
                m1.destroy();
                menu.remove(1);
                menu.remove(0);
            }
        } catch (BadLocationException e) {
        }
        return menu;
    }

    void setSelectedLines(int start, int end) {
        setSelectedLines(start, end, false);
    }

    /**
     * Takes zero-based lines; goTo gets 1-based numbers, and the end uses the line after the last
     * one so its offset bounds the selection. When adding, the result is the union with the
     * existing selection, whose ends are first put in order.
     */
    void setSelectedLines(int start, int end,
            boolean addToExistingSelection) {
        int existingSelectionStart = getSelectionStart();
        int existingSelectionEnd = getSelectionEnd();

        goTo(end + 1 + 1);
        int e = getCaretPosition();
        goTo(start + 1);
        start = getCaretPosition();

        if (addToExistingSelection) {
            int selStart, selEnd;
            if (existingSelectionStart < existingSelectionEnd) {
                selStart = existingSelectionStart;
                selEnd = existingSelectionEnd;
            } else {
                selStart = existingSelectionEnd;
                selEnd = existingSelectionStart;
            }
            if (selStart < start) {
                start = selStart;
            }
            if (selEnd > e) {
                e = selEnd;
            }
        }
        setCaretPosition(e);
        moveCaretPosition(start);
    }

    /**
     * Takes zero-based lines and 1-based columns. Unlike the other selection methods, this leaves
     * the caret at the end and the mark at the start.
     */
    void setSelectedText(int startLine, int startCol, int endLine,
            int endCol) {
        int start = getDot(startLine + 1, startCol);
        int end = getDot(endLine + 1, endCol);

        setCaretPosition(start);
        moveCaretPosition(end);
    }

    /**
     * Wraps each page in a dynamic proxy that implements only CustomizationPage and passes calls
     * through a handler built with the frame and its connection. Pages come back unwrapped when
     * there is no enclosing ParentFrame. A wrapped page can no longer be cast to its concrete
     * class.
     */
    public CustomizationPage[] getCustomizationPages() {
        CustomizationPage[] pages = super.getCustomizationPages();

        if (pages != null) {
            ParentFrame parent = (ParentFrame) SwingUtilities
                    .getAncestorOfClass(ParentFrame.class, this);

            if (parent != null) {
                ISQLConnectionImpl conn = (ISQLConnectionImpl) parent.getConnection();

                for (int i = 0; i < pages.length; i++) {
                    CustomizationPageProxy handler = new CustomizationPageProxy(
                            parent, conn, pages[i]);
                    pages[i] = (CustomizationPage) Proxy.newProxyInstance(pages[i]
                            .getClass().getClassLoader(),
                            new Class[] { CustomizationPage.class }, handler);
                }
            }
        }

        return pages;
    }

    private Insets _insets = new Insets(2, 2, 2, 2);

    private Action _undoAction = null;

    private Action _redoAction = null;

    /**
     * Cleared by the first getPopupMenu call once the select entries are inserted.
     */
    private boolean _addSelectLineAndStatementMenuItems = true;

    /**
     * Statement positions from the last parse, with 1-based lines; null means stale. Edits and
     * document replacement reset it, and getStatementLocations refills it.
     */
    private ArrayList<StatementLocation> _statementLocations = null;
}

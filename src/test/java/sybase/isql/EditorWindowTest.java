/*
 * Drives the real editor window through WindowFixture and checks the results in the component
 * state or in the files written. Each test starts one of two kinds of window. An unconnected
 * window has its logon dialog cancelled. A connected window uses a fresh database and has its
 * data-source warning accepted. Swing state is read and changed inside WindowFixture.onEdt blocks.
 * Clicks that open a further dialog are posted with WindowFixture.later, after which the test
 * waits for that dialog. The printing tests register a PrintServiceLookup that serves a PostScript
 * stream service held in the static _fileService field, which is null except during printToFile.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the real window (under a display, e.g. xvfb-run) through the editing, file, history,
 * favorites, printing and script jobs, reading the results from the components or the files
 * written.
 */
public class EditorWindowTest
{
	/**
	 * The window fixture of the running test. It is set by startUnconnected, startConnected or a
	 * direct WindowFixture.start, and reset to null by tests that close the window themselves.
	 */
	private WindowFixture _w;

	@After
	public void tearDown() throws Exception
	{
		// Null when the test never started a window or already closed it, so a test that closes
		// and restarts the program does not close the fixture twice.
		if (_w != null) {
			_w.close();
		}
	}

	/** Starts an unconnected window (the logon dialog it opens is cancelled). */
	private void startUnconnected() throws Exception
	{
		_w = WindowFixture.start();
		// Waiting for the logon dialog before dismissing keeps the dismiss from running before the
		// dialog exists, which would leave it open over the window.
		WindowFixture.waitForDialogWithButton("Cancel");
		WindowFixture.dismissDialogs();
	}

	private SQLTextComponent editor() throws Exception
	{
		// The one showing (the window holds others, e.g. in hidden panels).
		return WindowFixture.waitFor(() -> {
			// Picks the first showing SQLTextComponent; a null result means none is showing yet.
			for (SQLTextComponent c : WindowFixture.findAll(_w.frame, SQLTextComponent.class)) {
				if (c.isShowing()) {
					return c;
				}
			}
			return null;
		});
	}

	/** Gives the SQL editor the keyboard focus, as a click in it does (the Edit commands need it). */
	private SQLTextComponent focusEditor(String text) throws Exception
	{
		SQLTextComponent sql = editor();
		// Sets the text, raises the frame and asks for focus in one EDT step, so the text is in
		// place before any Edit command reads it.
		WindowFixture.onEdt(() -> {
			sql.setText(text);
			_w.frame.toFront();
			sql.requestFocus();
			return null;
		});
		// A short pause lets the focus request settle before checking it, since requestFocus does
		// not take effect at once.
		Thread.sleep(200);
		if (!WindowFixture.onEdt(() -> sql.isFocusOwner())) {
			// If the request did not take, a real mouse click 5 pixels inside the editor's
			// top-left corner gives it focus the way a user would; this needs a display for Robot.
			Point p = WindowFixture.onEdt(() -> sql.getLocationOnScreen());
			Robot r = new Robot();
			r.mouseMove(p.x + 5, p.y + 5);
			r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		// Every caller relies on the editor owning focus, so this blocks until it does rather than
		// returning early.
		WindowFixture.waitUntil("editor focus", () -> sql.isFocusOwner());
		return sql;
	}

	private void select(SQLTextComponent sql, int start, int end) throws Exception
	{
		// With start equal to end this only places the caret, as the callers do before Paste, Find
		// or Insert File.
		WindowFixture.onEdt(() -> {
			sql.select(start, end);
			return null;
		});
	}

	private String editorText()
	{
		// Read off the EDT because it is used inside a waitUntil condition that polls from the
		// test thread.
		return WindowFixture.find(_w.frame, ISQLPanel.class).getTextComponent().getText();
	}

	private String text(SQLTextComponent sql) throws Exception
	{
		return WindowFixture.onEdt(() -> sql.getText());
	}

	private String selected(SQLTextComponent sql) throws Exception
	{
		return WindowFixture.onEdt(() -> sql.getSelectedText());
	}

	/** Clicks the button in the dialog that has it, once it shows. */
	private static void click(String button) throws Exception
	{
		JDialog d = WindowFixture.waitForDialogWithButton(button);
		// The button is looked up on the dialog that was found to carry it, so a second dialog
		// with the same label elsewhere is not clicked.
		WindowFixture.onEdt(() -> {
			WindowFixture.button(d, button).doClick();
			return null;
		});
	}

	@Test
	public void cutPasteUndoRedoAndDelete() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = focusEditor("select 1;\nselect 2;");
		select(sql, 0, 7);
		// Cut of 0..7 removes "select ", leaving "1;\nselect 2;" with the cut text on the
		// clipboard.
		_w.menu("Cut");
		assertEquals("1;\nselect 2;", text(sql));
		select(sql, 3, 3);
		_w.menu("Paste");
		assertEquals("1;\nselect select 2;", text(sql));
		_w.menu("Undo");
		assertEquals("1;\nselect 2;", text(sql));
		_w.menu("Redo");
		assertEquals("1;\nselect select 2;", text(sql));
		// 3..10 is the pasted "select "; Copy leaves the text alone, then Delete removes the
		// selection without touching the clipboard result checked earlier.
		select(sql, 3, 10);
		_w.menu("Copy");
		_w.menu("Delete");
		assertEquals("1;\nselect 2;", text(sql));
		_w.menu("SelectAll");
		assertEquals("1;\nselect 2;", selected(sql));
	}

	@Test
	public void selectLineAndStatements() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = focusEditor("select 1;\nselect 2;\nselect 3;");
		select(sql, 12, 12);
		_w.menu("SELECT_LINE");
		// Trimmed because the line selection may take in the line break.
		assertEquals("select 2;", selected(sql).trim());
		select(sql, 12, 12);
		_w.menu("SELECT_STATEMENT");
		// The statement selection stops before the semicolon, unlike the line selection above.
		assertEquals("select 2", selected(sql));
		_w.menu("SELECT_NEXT_STATEMENT");
		assertEquals("select 3", selected(sql));
		_w.menu("SELECT_PREV_STATEMENT");
		// From "select 3" two steps back land on "select 1".
		_w.menu("SELECT_PREV_STATEMENT");
		assertEquals("select 1", selected(sql));
	}

	@Test
	public void indentAndCommentToggling() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = focusEditor("select 1;\nselect 2;");
		// All lines are selected so that the indent and comment toggles apply to both lines.
		_w.menu("SelectAll");
		_w.menu("INDENT_TEXT_RIGHT");
		// Indenting right puts one tab at the start of each selected line; indenting left removes
		// it again.
		assertEquals("\tselect 1;\n\tselect 2;", text(sql));
		_w.menu("INDENT_TEXT_LEFT");
		assertEquals("select 1;\nselect 2;", text(sql));
		_w.menu("ADD_REMOVE_DASH_UNCOMMENT");
		assertEquals("--select 1;\n--select 2;", text(sql));
		// The same dash command removes the prefixes it added, so it toggles.
		_w.menu("ADD_REMOVE_DASH_UNCOMMENT");
		assertEquals("select 1;\nselect 2;", text(sql));
		_w.menu("ADD_REMOVE_SLASH_UNCOMMENT");
		assertEquals("//select 1;\n//select 2;", text(sql));
	}

	@Test
	public void findReplaceFindNextAndEmptySearch() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = focusEditor("select a from t;\nselect b from t;");
		select(sql, 0, 0);
		_w.menu("FindReplace");
		JDialog find = WindowFixture.waitForDialogWithButton("Replace All");
		// Assumes findAll returns the search field first and the replacement field second.
		JTextField[] fields = WindowFixture.onEdt(() ->
			WindowFixture.findAll(find, JTextField.class).toArray(new JTextField[0]));
		// An empty search finds and replaces nothing.
		WindowFixture.onEdt(() -> {
			fields[0].setText("");
			fields[1].setText("x");
			// An empty search string with Replace All leaves the text unchanged, which the next
			// assertion checks.
			WindowFixture.button(find, "Replace All").doClick();
			return null;
		});
		assertEquals("select a from t;\nselect b from t;", text(sql));
		WindowFixture.onEdt(() -> {
			fields[0].setText("from");
			// From caret 0, Find Next selects the first "from" at 9; the dialog is then closed so
			// that FindNext from the menu below is tested on its own.
			WindowFixture.button(find, "Find Next").doClick();
			WindowFixture.button(find, "Close").doClick();
			return null;
		});
		assertEquals(9, (int) WindowFixture.onEdt(() -> sql.getSelectionStart()));
		_w.menu("FindNext");
		// The menu's FindNext reuses the last search and moves on to the second match at 26.
		assertEquals(26, (int) WindowFixture.onEdt(() -> sql.getSelectionStart()));
		assertEquals("from", selected(sql));
		_w.menu("FindReplace");
		// The same dialog object is shown again, so the fields found before are still the ones in
		// it.
		WindowFixture.waitUntil("find dialog", () -> find.isShowing());
		WindowFixture.onEdt(() -> {
			fields[0].setText("select");
			fields[1].setText("SELECT");
			// Replace All changes every "select", one per line, to "SELECT".
			WindowFixture.button(find, "Replace All").doClick();
			WindowFixture.button(find, "Close").doClick();
			return null;
		});
		assertEquals("SELECT a from t;\nSELECT b from t;", text(sql));
	}

	@Test
	public void goToLine() throws Exception
	{
		startUnconnected();
		// Lines start at 0, 10 and 20, since each "select n;" plus its line break is 10
		// characters.
		SQLTextComponent sql = focusEditor("select 1;\nselect 2;\nselect 3;");
		_w.menu("GoToLine");
		JDialog ask = WindowFixture.waitForDialogWithButton("OK");
		WindowFixture.onEdt(() -> {
			WindowFixture.find(ask, JTextField.class).setText("3");
			WindowFixture.button(ask, "OK").doClick();
			return null;
		});
		WindowFixture.waitUntil("caret on line 3", () -> sql.getCaretPosition() == 20);
	}

	@Test
	public void saveAsNewOpenAndRecentFiles() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = focusEditor("select 'cafe';");
		// The fixture's configuration folder is used as a scratch place for files.
		File file = new File(_w.configDir, "query.sql");
		_w.menu("Save As...");
		WindowFixture.chooseFile(file);
		WindowFixture.waitUntil("file written", () -> file.length() > 0);
		assertEquals("select 'cafe';", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// A successful save clears the changed flag and puts the file name in the title.
		assertFalse(WindowFixture.onEdt(() -> sql.isChanged()));
		assertTrue(WindowFixture.onEdt(() -> _w.frame.getTitle()).contains("query.sql"));

		_w.menu("New");
		assertEquals("", text(sql));
		_w.menu("Open...");
		WindowFixture.chooseFile(file);
		WindowFixture.waitUntil("file loaded", () -> sql.getText().equals("select 'cafe';"));
		// The file just opened becomes entry 0 of the most-recently-used list; both sides are made
		// absolute before comparing.
		assertEquals(file.getAbsolutePath(), new File(Preferences.getMRUList().getFile(0)).getAbsolutePath());

		// The File menu lists it; choosing it there opens it again.
		_w.menu("New");
		javax.swing.JMenuItem recent = WindowFixture.onEdt(() -> {
			// Selecting and unselecting the File menu lets it fill in its recent-file items before
			// they are searched.
			javax.swing.JMenu fileMenu = _w.frame.getJMenuBar().getMenu(0);
			fileMenu.setSelected(true);
			fileMenu.setSelected(false);
			for (int i = 0; i < fileMenu.getItemCount(); i++) {
				javax.swing.JMenuItem item = fileMenu.getItem(i);
				// Recent items are FileMenuItem entries labelled with their position, so "1 "
				// marks the newest one.
				if (item instanceof FileMenuItem && item.getText().startsWith("1 ") && item.getText().endsWith("query.sql")) {
					return item;
				}
			}
			return null;
		});
		assertNotNull(recent);
		WindowFixture.onEdt(() -> {
			recent.doClick();
			return null;
		});
		WindowFixture.waitUntil("file loaded from the menu", () -> sql.getText().equals("select 'cafe';"));

		// Saving before another Open fails (the file is now a folder): the edit stays, still unsaved.
		assertTrue(file.delete() && file.mkdir());
		WindowFixture.setSQL(_w.frame, "select 'edited';");
		_w.menu("Open...");
		// "Yes" answers the question whether to save the unsaved edit first; the save fails with a
		// message, and the remaining question is cancelled.
		WindowFixture.clickInOptionPane("Yes");
		assertTrue(WindowFixture.clickInOptionPane("OK").contains("Could not save"));
		WindowFixture.clickInOptionPane("Cancel");
		assertEquals("select 'edited';", text(sql));
		// After the failed save the edit is still in the editor and still marked changed.
		assertTrue(WindowFixture.onEdt(() -> sql.isChanged()));
	}

	@Test
	public void openFileOfUncertainEncodingAsksForIt() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = editor();
		File file = new File(_w.configDir, "latin.sql");
		// In ISO-8859-1, é is a single byte that does not form valid UTF-8 here, so the reader
		// cannot settle on an encoding and asks.
		Files.write(file.toPath(), "select 'caf\u00e9';".getBytes(StandardCharsets.ISO_8859_1));
		_w.menu("Open...");
		WindowFixture.chooseFile(file);
		JDialog ask = WindowFixture.waitForDialogWithButton("OK");
		WindowFixture.onEdt(() -> {
			// The short list lacks it: show them all first.
			for (javax.swing.AbstractButton b : WindowFixture.findAll(ask, javax.swing.AbstractButton.class)) {
				// Buttons whose text starts with "Show" widen the list to every encoding, since
				// the short list lacks ISO-8859-1.
				if (b.getText().startsWith("Show")) {
					b.doClick();
				}
			}
			javax.swing.JList<?> list = WindowFixture.find(ask, javax.swing.JList.class);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				// Selects the list entry whose text is exactly the charset name; OK then loads the
				// file with it.
				if (String.valueOf(list.getModel().getElementAt(i)).equals("ISO-8859-1")) {
					list.setSelectedIndex(i);
				}
			}
			WindowFixture.button(ask, "OK").doClick();
			return null;
		});
		WindowFixture.waitUntil("file loaded", () -> sql.getText().equals("select 'caf\u00e9';"));
	}

	@Test
	public void openingMissingFileLeavesEditorAlone() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = focusEditor("select 1;");
		_w.menu("Open...");
		// "No" declines to save the current text before opening.
		click("No");
		WindowFixture.chooseFile(new File(_w.configDir, "missing.sql"));
		// The chooser closing with no dialog left and the text unchanged shows that the missing
		// file was not loaded.
		WindowFixture.waitUntil("chooser closed", () -> WindowFixture.dialogs().isEmpty());
		assertEquals("select 1;", text(sql));
	}

	@Test
	public void openingFileOpenInAnotherWindowAsksFirst() throws Exception
	{
		startUnconnected();
		File file = new File(_w.configDir, "shared.sql");
		// The file is saved from the first window, so it counts as open there when the second
		// window tries to open it.
		focusEditor("select 42;");
		_w.menu("Save As...");
		WindowFixture.chooseFile(file);
		WindowFixture.waitUntil("file written", () -> file.length() > 0);
		_w.menu("New Window");
		// The new window first offers the logon dialog; it stays unconnected.
		WindowFixture.waitForDialogWithButton("Cancel");
		WindowFixture.dismissDialogs();
		// The second window is any showing frame other than the first one.
		ParentFrame second = WindowFixture.waitFor(() -> {
			for (ParentFrame f : WindowFixture.frames()) {
				if (f != _w.frame && f.isShowing()) {
					return f;
				}
			}
			return null;
		});
		WindowFixture.menu(second, "Open...");
		WindowFixture.chooseFile(file);
		// The question offers to open it anyway (chosen) or to switch to the first window.
		JDialog ask = WindowFixture.waitFor(() -> {
			for (JDialog d : WindowFixture.dialogs()) {
				if (d instanceof FileAlreadyOpenDialog) {
					return d;
				}
			}
			return null;
		});
		WindowFixture.onEdt(() -> {
			// "OK" opens the file anyway in the second window instead of switching to the first.
			WindowFixture.findAll(ask, javax.swing.AbstractButton.class).stream()
				.filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
			return null;
		});
		WindowFixture.waitUntil("file loaded in the second window",
			() -> WindowFixture.find(second, ISQLPanel.class).getTextComponent().getText().equals("select 42;"));
	}

	@Test
	public void insertFileAtCaret() throws Exception
	{
		startUnconnected();
		File file = new File(_w.configDir, "part.sql");
		Files.write(file.toPath(), "from fruit ".getBytes(StandardCharsets.UTF_8));
		// "select * " is 9 characters, so offset 9 is where "from fruit " belongs.
		SQLTextComponent sql = focusEditor("select * where 1=1;");
		select(sql, 9, 9);
		_w.menu("Insert File...");
		WindowFixture.chooseFile(file);
		// Inserting at the caret splices the file's text in: "select * " + "from fruit " + "where
		// 1=1;".
		WindowFixture.waitUntil("file inserted", () -> sql.getText().equals("select * from fruit where 1=1;"));
	}

	/** Starts a window connected to a new database. */
	private void startConnected() throws Exception
	{
		// A new database for this test, so the fruit rows and the history start the same each
		// time.
		File db = WindowFixture.createDatabase();
		_w = WindowFixture.start("-c", WindowFixture.connectionString(db));
		// The generic data source is not one of the program's own servers: it warns once.
		WindowFixture.clickInOptionPane("OK");
		assertTrue(_w.isConnected());
	}

	private void execute(String sql) throws Exception
	{
		// Each call replaces the editor text and runs it, then waits until the frame is idle so
		// the result and history are in place before the next step.
		WindowFixture.setSQL(_w.frame, sql);
		_w.menu("Execute");
		WindowFixture.waitForIdle(_w.frame);
	}

	@Test
	public void previousAndNextSqlAndHistoryKeptAcrossStarts() throws Exception
	{
		startConnected();
		SQLTextComponent sql = editor();
		// Two executes give two history entries, oldest first.
		execute("select 1 from dual");
		execute("select 2 from dual");
		assertEquals(2, (int) WindowFixture.onEdt(() -> _w.panel().getHistory().size()));
		// Previous SQL steps back to the first statement, and Next SQL returns to the second.
		_w.menu("Previous SQL");
		assertEquals("select 1 from dual", text(sql));
		_w.menu("Next SQL");
		assertEquals("select 2 from dual", text(sql));
		File config = _w.configDir;
		// Closing saves the history in the configuration folder; _w is cleared so tearDown does
		// not close it again.
		_w.close();
		_w = null;
		// A new start with the same configuration folder finds the statements again.
		System.setProperty("isql.configurationDirectory", config.getPath());
		isql.main(new String[0]);
		// Takes the first frame once there is one; it belongs to the restarted program.
		ParentFrame again = WindowFixture.waitFor(() -> WindowFixture.frames().isEmpty() ? null : WindowFixture.frames().get(0));
		WindowFixture.waitForDialogWithButton("Cancel");
		WindowFixture.dismissDialogs();
		History history = WindowFixture.onEdt(() -> WindowFixture.find(again, ISQLPanel.class).getHistory());
		assertEquals(2, history.size());
		// Item 1 is the later of the two statements, so the stored order is oldest first.
		assertEquals("select 2 from dual", history.historyItemAt(1).sql);
		WindowFixture.closeAllWindows();
	}

	/** The history dialog's icon buttons, in their order: copy, delete, save. */
	private static javax.swing.AbstractButton[] historyButtons(JDialog d)
	{
		// Keeps only buttons without text, which in this dialog are the icon buttons, in the order
		// findAll returns them.
		return WindowFixture.findAll(d, javax.swing.AbstractButton.class).stream()
			.filter(b -> b.getText() == null || b.getText().isEmpty()).toArray(javax.swing.AbstractButton[]::new);
	}

	@Test
	public void historyDialogSearchSortCopyDeleteSaveAndChoose() throws Exception
	{
		startConnected();
		execute("select name from fruit");
		execute("select id from fruit");
		execute("select 3 from dual");
		_w.menu("History");
		JDialog d = WindowFixture.waitFor(() -> WindowFixture.dialogs().stream()
			.filter(x -> x instanceof HistoryListDialog).findFirst().orElse(null));
		javax.swing.JTable list = WindowFixture.onEdt(() -> WindowFixture.find(d, javax.swing.JTable.class));
		// Three executes give three history rows.
		assertEquals(3, (int) WindowFixture.onEdt(() -> list.getRowCount()));
		// Search keeps the matching statements; an empty search shows all again.
		javax.swing.JTextField search = WindowFixture.onEdt(() -> WindowFixture.find(d, com.sybase.searchfield.SearchField.class));
		WindowFixture.onEdt(() -> {
			// "FRUIT" in upper case still keeps the two lowercase statements that mention fruit,
			// so the search ignores case.
			search.setText("FRUIT");
			search.postActionEvent();
			return null;
		});
		assertEquals(2, (int) WindowFixture.onEdt(() -> list.getRowCount()));
		WindowFixture.onEdt(() -> {
			search.setText("");
			search.postActionEvent();
			// After clearing the search, sorting column 1 ascending puts "select 3 from dual"
			// first, because '3' sorts before 'i' and 'n'.
			list.getRowSorter().toggleSortOrder(1);
			return null;
		});
		assertEquals(3, (int) WindowFixture.onEdt(() -> list.getRowCount()));
		assertEquals("select 3 from dual", WindowFixture.onEdt(() -> String.valueOf(list.getValueAt(0, 1))));
		// Copy the first (sorted) row, delete it, save the rest.
		javax.swing.AbstractButton[] buttons = WindowFixture.onEdt(() -> historyButtons(d));
		WindowFixture.onEdt(() -> {
			list.setRowSelectionInterval(0, 0);
			// With row 0 selected, copy puts its statement on the system clipboard and delete
			// removes it, leaving 2 rows.
			buttons[0].doClick();
			buttons[1].doClick();
			return null;
		});
		assertEquals("select 3 from dual", java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
			.getData(java.awt.datatransfer.DataFlavor.stringFlavor));
		assertEquals(2, (int) WindowFixture.onEdt(() -> list.getRowCount()));
		File saved = new File(_w.configDir, "history.sql");
		// Posted with later because the save button opens a file chooser that the test then
		// answers.
		WindowFixture.later(() -> buttons[2].doClick());
		WindowFixture.chooseFile(saved);
		WindowFixture.waitUntil("history saved", () -> saved.length() > 0);
		String written = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		// The saved file holds only the two remaining statements, not the deleted one.
		assertTrue(written, written.contains("select name from fruit") && written.contains("select id from fruit")
			&& !written.contains("select 3"));
		// OK puts the chosen statement in the editor.
		WindowFixture.onEdt(() -> {
			// OK takes the selected row into the editor; only the "select " prefix is checked,
			// because the row order after the delete is not pinned down here.
			list.setRowSelectionInterval(0, 0);
			WindowFixture.button(d, "OK").doClick();
			return null;
		});
		WindowFixture.waitUntil("statement chosen", () -> editorText().startsWith("select "));
	}

	@Test
	public void emptyHistoryShowsNothingAndPreviousSqlKeepsText() throws Exception
	{
		startUnconnected();
		SQLTextComponent sql = focusEditor("select 1;");
		// Nothing to go back to: the item is off and the panel leaves the text alone.
		try {
			// WindowFixture.menu fails with an AssertionError on a disabled item; that error is
			// the expected outcome here.
			_w.menu("Previous SQL");
			fail("Previous SQL is enabled");
		}
		catch (AssertionError e) {
			assertEquals("menu item disabled: Previous SQL", e.getMessage());
		}
		WindowFixture.onEdt(() -> {
			// Calling the panel directly bypasses the disabled menu item, to show the panel itself
			// leaves the text unchanged when the history is empty.
			_w.panel().processMenu("Previous SQL");
			return null;
		});
		assertEquals("select 1;", text(sql));
		_w.menu("History");
		JDialog d = WindowFixture.waitFor(() -> WindowFixture.dialogs().stream()
			.filter(x -> x instanceof HistoryListDialog).findFirst().orElse(null));
		// The history dialog opens even with no rows, and Cancel leaves the editor text as it was.
		assertEquals(0, (int) WindowFixture.onEdt(() -> WindowFixture.find(d, javax.swing.JTable.class).getRowCount()));
		WindowFixture.onEdt(() -> {
			WindowFixture.button(d, "Cancel").doClick();
			return null;
		});
		assertEquals("select 1;", text(sql));
	}

	/** The names of the favorites at the top level. */
	private static String favoriteNames() throws Exception
	{
		return WindowFixture.onEdt(() -> {
			// Returns each top-level name followed by ';', for example "Reports;", or "" when
			// there are none; this lets one equality check both the names and their count.
			StringBuilder sb = new StringBuilder();
			FavoritesListItem root = Preferences.getFavorites().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				sb.append(root.getChildAt(i).getName()).append(';');
			}
			return sb.toString();
		});
	}

	private static JDialog dialog(Class<?> type) throws Exception
	{
		// Finds the first open dialog of the given class, whatever its title.
		return WindowFixture.waitFor(() -> WindowFixture.dialogs().stream()
			.filter(x -> type.isInstance(x)).findFirst().orElse(null));
	}

	@Test
	public void addOrganizeExportDeleteAndImportFavorites() throws Exception
	{
		startUnconnected();
		focusEditor("select 7 from dual");
		_w.menu("ADD_TO_FAVORITES");
		JDialog add = dialog(AddToFavoritesDialog.class);
		WindowFixture.onEdt(() -> {
			((JTextField) WindowFixture.fieldAfterLabel(add, "Name:")).setText("seven");
			WindowFixture.button(add, "OK").doClick();
			return null;
		});
		WindowFixture.waitUntil("add dialog closed", () -> !add.isShowing());
		assertTrue(favoriteNames(), favoriteNames().contains("seven;"));
		// The sidebar (hidden at first) shows it.
		if (WindowFixture.onEdt(() -> WindowFixture.find(_w.frame, FavoritesSidebar.class)) == null) {
			_w.menu("SHOW_FAVORITES");
		}
		FavoritesSidebar sidebar = WindowFixture.waitFor(() -> WindowFixture.find(_w.frame, FavoritesSidebar.class));
		WindowFixture.waitUntil("sidebar entry", () -> {
			for (int i = 0; i < sidebar.getRowCount(); i++) {
				if (String.valueOf(sidebar.getValueAt(i, 0)).contains("seven")) {
					return true;
				}
			}
			return false;
		});

		_w.menu("ORGANIZE_FAVORITES");
		JDialog organize = dialog(OrganizeFavoritesDialog.class);
		// A new folder at the top.
		WindowFixture.onEdt(() -> {
			// Selecting row 0, the top of the tree, makes the new folder go to the top level.
			WindowFixture.find(organize, javax.swing.JTree.class).setSelectionRow(0);
			return null;
		});
		// Posted with later because the click opens an input pane that is answered next.
		WindowFixture.later(() -> WindowFixture.button(organize, "New Folder...").doClick());
		JDialog input = WindowFixture.waitForOptionPane();
		WindowFixture.onEdt(() -> {
			WindowFixture.find(input, JTextField.class).setText("Reports");
			WindowFixture.button(input, "OK").doClick();
			return null;
		});
		// Edit the statement.
		selectInTree(organize, "seven");
		// The Edit dialog changes the stored statement to "select 77 from dual", which is checked
		// after the move.
		WindowFixture.later(() -> WindowFixture.button(organize, "Edit...").doClick());
		JDialog edit = dialog(EditSQLDialog.class);
		WindowFixture.onEdt(() -> {
			WindowFixture.find(edit, SQLTextComponent.class).setText("select 77 from dual");
			WindowFixture.button(edit, "Save").doClick();
			return null;
		});
		WindowFixture.waitUntil("edit dialog closed", () -> !edit.isShowing());
		// Move it into the folder.
		selectInTree(organize, "seven");
		WindowFixture.later(() -> WindowFixture.button(organize, "Move...").doClick());
		JDialog move = dialog(MoveFavoriteDialog.class);
		// The Move dialog has its own tree, and the target folder is chosen in it.
		selectInTree(move, "Reports");
		WindowFixture.onEdt(() -> {
			WindowFixture.button(move, "OK").doClick();
			return null;
		});
		WindowFixture.waitUntil("move dialog closed", () -> !move.isShowing());
		FavoritesListItem folder = WindowFixture.onEdt(() -> Preferences.getFavorites().getRoot().getChildByName("Reports"));
		assertNotNull(favoriteNames(), folder);
		assertEquals("select 77 from dual", folder.getChildByName("seven").getStringData());
		// After the move the top level holds only the folder.
		assertEquals("Reports;", favoriteNames());

		File exported = new File(_w.configDir, "mine.fav");
		WindowFixture.onEdt(() -> {
			// Organize is closed before exporting, so the export runs from the main menu.
			WindowFixture.button(organize, "Close").doClick();
			return null;
		});
		_w.menu("EXPORT_FAVORITES");
		WindowFixture.chooseFile(exported);
		WindowFixture.waitUntil("favorites exported", () -> exported.length() > 0);
		// The file keeps blanks in its own escaped form.
		String written = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
		// Blanks in the statement are written as the file format's escape, so "select 77 from
		// dual" appears joined by that token.
		assertTrue(written, written.contains("seven") && written.contains("select&nsbp;77&nsbp;from&nsbp;dual"));

		// Organize: delete the folder (confirmed).
		_w.menu("ORGANIZE_FAVORITES");
		JDialog organize2 = dialog(OrganizeFavoritesDialog.class);
		// Deleting the folder also removes the favorite inside it, so the top level ends up empty.
		selectInTree(organize2, "Reports");
		WindowFixture.later(() -> WindowFixture.button(organize2, "Delete").doClick());
		WindowFixture.clickInOptionPane("Yes");
		WindowFixture.onEdt(() -> {
			WindowFixture.button(organize2, "Close").doClick();
			return null;
		});
		assertEquals("", favoriteNames());

		_w.menu("IMPORT_FAVORITES");
		WindowFixture.chooseFile(exported);
		WindowFixture.waitUntil("favorite imported", () -> {
			// favoriteNames can throw while the import is still running, which counts as not
			// ready.
			try { return favoriteNames().equals("Reports;"); } catch (Exception e) { return false; }
		});
		// Importing it again asks what to do: first for the folder (merge is offered first), then
		// for the statement inside it.
		_w.menu("IMPORT_FAVORITES");
		WindowFixture.chooseFile(exported);
		// The second import of the same file raises one conflict dialog for the folder and then
		// one for the statement inside it, in that order.
		for (String what : new String[] { "Reports", "seven" }) {
			JDialog conflict = dialog(ImportFavoritesDialog.class);
			String text = WindowFixture.onEdt(() -> conflict.getTitle());
			assertTrue(text, text.contains("'" + what + "'"));
			// For the folder, the default answer is kept. For the statement, the existing item is
			// replaced, so the folder still holds one child and no copy is added.
			if (what.equals("seven")) {
				WindowFixture.onEdt(() -> {
					WindowFixture.button(conflict, "Replace currently existing item").doClick();
					return null;
				});
			}
			// Posted with later, since OK can lead straight to the next conflict dialog.
			WindowFixture.later(() -> WindowFixture.button(conflict, "OK").doClick());
			WindowFixture.waitUntil("conflict answered", () -> !conflict.isShowing());
		}
		assertEquals("Reports;", favoriteNames());
		assertEquals(1, (int) WindowFixture.onEdt(() -> Preferences.getFavorites().getRoot().getChildByName("Reports").getChildCount()));
	}

	@Test
	public void runScriptShowsProgressAndRunsEveryStatement() throws Exception
	{
		startConnected();
		File script = new File(_w.configDir, "load.sql");
		// Four statements: one create and three inserts.
		Files.write(script.toPath(), ("create table t (x int);\ninsert into t values (1);\n"
			+ "insert into t values (2);\ninsert into t values (3);\n").getBytes(StandardCharsets.UTF_8));
		_w.menu("Run Script...");
		WindowFixture.chooseFile(script);
		JDialog run = WindowFixture.waitForDialogWithButton("Close");
		javax.swing.JProgressBar bar = WindowFixture.onEdt(() -> WindowFixture.find(run, javax.swing.JProgressBar.class));
		// The progress bar's maximum and final value both equal the statement count, 4, once the
		// run ends.
		assertEquals(4, (int) WindowFixture.onEdt(() -> bar.getMaximum()));
		assertEquals(4, (int) WindowFixture.onEdt(() -> bar.getValue()));
		assertTrue(WindowFixture.onEdt(() -> WindowFixture.findAll(run, javax.swing.JLabel.class).stream()
			.anyMatch(l -> "Execution complete".equals(l.getText()))));
		WindowFixture.onEdt(() -> {
			WindowFixture.button(run, "Close").doClick();
			return null;
		});
		WindowFixture.waitUntil("run script dialog closed", () -> !run.isShowing());
		execute("select count(*) from t");
		// The count of the three inserted rows appears as the only grid row, ["3"].
		assertEquals(java.util.Arrays.asList(java.util.Arrays.asList("3")), WindowFixture.gridRows(_w.frame));
	}

	@Test
	public void runScriptOfMissingFileRunsNothing() throws Exception
	{
		startConnected();
		_w.menu("Run Script...");
		WindowFixture.chooseFile(new File(_w.configDir, "missing.sql"));
		// The error names the file; the run stops and the dialog says so.
		JDialog error = WindowFixture.waitFor(() -> WindowFixture.dialogs().stream()
			.filter(d -> d.getTitle().startsWith("Error")).findFirst().orElse(null));
		// The error dialog names the missing file.
		assertTrue(WindowFixture.onEdt(() -> WindowFixture.findAll(error, javax.swing.text.JTextComponent.class).stream()
			.anyMatch(t -> t.getText().contains("missing.sql"))));
		WindowFixture.onEdt(() -> {
			WindowFixture.button(error, "OK").doClick();
			return null;
		});
		JDialog run = WindowFixture.waitForDialogWithButton("Close");
		// The run dialog then reports that execution was terminated, and the connection is kept.
		assertTrue(WindowFixture.onEdt(() -> WindowFixture.findAll(run, javax.swing.JLabel.class).stream()
			.anyMatch(l -> "Execution was terminated".equals(l.getText()))));
		WindowFixture.onEdt(() -> {
			WindowFixture.button(run, "Close").doClick();
			return null;
		});
		assertTrue(_w.isConnected());
	}

	@Test
	public void gridKeepsRowsAfterRunScriptAndCtrlHOpensHistory() throws Exception
	{
		startConnected();
		execute("select name from fruit");
		// The three fruit rows shown before the script runs.
		java.util.List<java.util.List<String>> rows = WindowFixture.gridRows(_w.frame);
		assertEquals(3, rows.size());
		File script = new File(_w.configDir, "add.sql");
		Files.write(script.toPath(), "insert into fruit values (4, 'date');\n".getBytes(StandardCharsets.UTF_8));
		_w.menu("Run Script...");
		WindowFixture.chooseFile(script);
		WindowFixture.clickInDialog("Close");
		// Running a script does not replace the grid, so the three rows are unchanged even though
		// the script adds a fourth fruit.
		assertEquals(rows, WindowFixture.gridRows(_w.frame));
		// Ctrl+H in the editor opens the History (the menu's shortcut) and leaves the text alone.
		SQLTextComponent sql = focusEditor("select 1;");
		// Posted with later because Ctrl+H opens the modal History dialog, which is waited for
		// next.
		WindowFixture.later(() -> sql.dispatchEvent(new java.awt.event.KeyEvent(sql, java.awt.event.KeyEvent.KEY_PRESSED,
			System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_H, java.awt.event.KeyEvent.CHAR_UNDEFINED)));
		WindowFixture.waitFor(() -> WindowFixture.dialogs().stream()
			.filter(x -> x instanceof HistoryListDialog).findFirst().orElse(null));
		assertEquals("select 1;", text(sql));
	}

	/** Chooses what to print and answers the print step; no printer is installed here. */
	private void printAndExpectNoPrinter(String what) throws Exception
	{
		// Called while _fileService is null, so any registered lookup offers no service.
		_w.menu("PRINT_QUERY");
		JDialog ask = dialog(WhatToPrintDialog.class);
		WindowFixture.onEdt(() -> {
			WindowFixture.button(ask, what).doClick();
			return null;
		});
		// Posted with later because OK is followed by a message box that clickInOptionPane
		// answers.
		WindowFixture.later(() -> WindowFixture.button(ask, "OK").doClick());
		// The print service lookup finds none and says so; nothing is left printing.
		String message = WindowFixture.clickInOptionPane("OK");
		assertTrue(message, message.contains("No print service found"));
		// Waits until no dialog is left open, so the next print step starts clean.
		WindowFixture.waitUntil("print dialogs closed", () -> WindowFixture.dialogs().isEmpty());
	}

	/**
	 * The file-backed PostScript service the test hands out as the default print service while
	 * it is set, so that the printer jobs the editor and the result table create find it.
	 */
	private static volatile StreamPrintService _fileService;

	/**
	 * Serves _fileService, read once per call into a local variable, as the default service and as
	 * the only one listed. Every query gets an empty answer while the field is null.
	 * Multi-document services are never offered.
	 */
	private static final PrintServiceLookup FILE_SERVICE_LOOKUP = new PrintServiceLookup()
	{
		public PrintService getDefaultPrintService()
		{
			return _fileService;
		}

		public PrintService[] getPrintServices()
		{
			StreamPrintService s = _fileService;
			return s == null ? new PrintService[0] : new PrintService[] { s };
		}

		public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
		{
			StreamPrintService s = _fileService;
			// A service is filtered out when a flavor is asked for that it does not support; a
			// null flavor matches any.
			return s == null || (flavor != null && !s.isDocFlavorSupported(flavor)) ? new PrintService[0] : new PrintService[] { s };
		}

		public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
		{
			return new MultiDocPrintService[0];
		}
	};

	/**
	 * Chooses what to print with the file-backed PostScript service as the default printer,
	 * answers the print dialog, and returns what was written to the file.
	 */
	private String printToFile(String what, File out) throws Exception
	{
		// Registering again on the second call is harmless, since the JDK's
		// registerServiceProvider returns false for a provider already registered.
		PrintServiceLookup.registerServiceProvider(FILE_SERVICE_LOOKUP);
		try (OutputStream stream = new FileOutputStream(out)) {
			// The JDK's PostScript stream factory is used; taking element 0 assumes one is
			// available. Its service writes the job into the file's stream.
			_fileService = StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(stream);
			_w.menu("PRINT_QUERY");
			JDialog ask = dialog(WhatToPrintDialog.class);
			WindowFixture.onEdt(() -> {
				WindowFixture.button(ask, what).doClick();
				return null;
			});
			WindowFixture.later(() -> WindowFixture.button(ask, "OK").doClick());
			// The print dialog titled "Print" comes up once a service is found.
			JDialog print = WindowFixture.waitForDialogWithButton("Print");
			assertEquals("Print", WindowFixture.onEdt(() -> print.getTitle()));
			WindowFixture.later(() -> WindowFixture.button(print, "Print").doClick());
			// The job ends with the document trailer; then no print dialog is left open.
			WindowFixture.waitUntil("PostScript written", () -> {
				try {
					// "%%EOF" is the PostScript trailer written at the end of a job. ISO-8859-1
					// maps every byte to one character, so the check works on any content.
					return new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1).contains("%%EOF");
				} catch (java.io.IOException e) {
					return false;
				}
			});
			WindowFixture.waitUntil("print dialogs closed", () -> WindowFixture.dialogs().isEmpty());
		} finally {
			// The try-with-resources closes the stream before this runs. Clearing the field makes
			// the lookup empty again, as printAndExpectNoPrinter needs.
			_fileService = null;
		}
		// Read after the stream is closed, so the whole job is in the file.
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void printSqlTextAndResultSetWithoutPrinterAndToAFile() throws Exception
	{
		startConnected();
		execute("select name from fruit");
		// The editor gets text again, so SQL Statements has something to print.
		focusEditor("select name from fruit");
		printAndExpectNoPrinter("SQL Statements");
		printAndExpectNoPrinter("Results");
		// With a file-backed PostScript service as the printer, both land in a file.
		String text = printToFile("SQL Statements", new File(_w.configDir, "sql.ps"));
		// "%!PS" is the header every PostScript job begins with, and "showpage" outputs a page.
		assertTrue(text.startsWith("%!PS"));
		assertTrue(text.contains("showpage"));
		String results = printToFile("Results", new File(_w.configDir, "results.ps"));
		assertTrue(results.startsWith("%!PS"));
		assertTrue(results.contains("showpage"));
		assertTrue(_w.isConnected());
	}

	@Test
	public void textCompleterOffersNamesFromTheDatabase() throws Exception
	{
		startConnected();
		// "select * from FR" is 16 characters, so the caret at 16 sits right after the prefix
		// "FR".
		SQLTextComponent sql = focusEditor("select * from FR");
		select(sql, 16, 16);
		_w.menu("Open Text Completer");
		javax.swing.JList<?> names = WindowFixture.waitFor(() -> {
			// The completer's list is in its own window, so every showing window is searched for a
			// non-empty list.
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w.isShowing()) {
					javax.swing.JList<?> l = WindowFixture.find(w, javax.swing.JList.class);
					if (l != null && l.getModel().getSize() > 0 && l.isShowing()) {
						return l;
					}
				}
			}
			return null;
		});
		assertEquals("FRUIT", WindowFixture.onEdt(() -> String.valueOf(names.getModel().getElementAt(0))));
		WindowFixture.onEdt(() -> {
			// Enter accepts the first suggestion and replaces "FR" with "FRUIT".
			sql.dispatchEvent(new java.awt.event.KeyEvent(sql, java.awt.event.KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
			return null;
		});
		assertEquals("select * from FRUIT", text(sql));
	}

	@Test
	public void unsavedEditsOfAFileAreRecoveredAfterACrash() throws Exception
	{
		// Kept so that the finally block can restore java.io.tmpdir for the other tests.
		String tmp = System.getProperty("java.io.tmpdir");
		File backups = Files.createTempDirectory("isqlbak").toFile();
		// The backups go to <temporary folder>/dbisql: a folder of this test's own.
		System.setProperty("java.io.tmpdir", backups.getPath());
		try {
			File db = WindowFixture.createDatabase();
			_w = WindowFixture.start("-c", WindowFixture.connectionString(db));
			WindowFixture.clickInOptionPane("OK");
			File file = new File(_w.configDir, "work.sql");
			focusEditor("select 1 from dual");
			_w.menu("Save As...");
			WindowFixture.chooseFile(file);
			WindowFixture.waitUntil("file written", () -> file.length() > 0);
			// An edit and an execute: the edit is backed up before it runs; a shorter one replaces it whole.
			execute("select 2, 'a longer statement' from dual");
			execute("select 2 from dual");
			File dir = new File(backups, "dbisql");
			// Exactly one backup exists for the one open file, named dbisql*.bak.
			File[] written = dir.listFiles((d, n) -> n.startsWith("dbisql") && n.endsWith(".bak"));
			assertEquals(1, written.length);
			// A crash would leave the backup behind; a normal close removes it, so keep a copy.
			byte[] backup = Files.readAllBytes(written[0].toPath());
			// The backup is UTF-16BE text whose last line is the current editor text.
			assertTrue(new String(backup, StandardCharsets.UTF_16BE).endsWith("\nselect 2 from dual"));
			_w.close();
			_w = null;
			// Puts the saved copy back under a backup name, so the restart sees what a crash would
			// have left.
			Files.write(new File(dir, "dbisqlcrash.bak").toPath(), backup);

			// The file's folder is the fixture's configuration folder, so the restart uses the
			// same settings.
			System.setProperty("isql.configurationDirectory", file.getParent());
			isql.main(new String[] { "-c", WindowFixture.connectionString(db) });
			// Two questions, in either order: the data-source warning (OK) and the offer to recover (Yes).
			for (int i = 0; i < 2; i++) {
				JDialog d = WindowFixture.waitForOptionPane();
				// A pane with a Yes button is the recovery offer, and any other is the warning
				// answered with OK.
				String answer = WindowFixture.onEdt(() -> WindowFixture.button(d, "Yes") != null ? "Yes" : "OK");
				WindowFixture.later(() -> WindowFixture.button(d, answer).doClick());
				WindowFixture.waitUntil("message box to close", () -> !d.isShowing());
			}
			ParentFrame recovered = WindowFixture.waitFor(() -> {
				for (ParentFrame f : WindowFixture.frames()) {
					ISQLPanel p = WindowFixture.find(f, ISQLPanel.class);
					// The recovered frame is the one whose editor starts with the backed-up
					// statement.
					if (f.isShowing() && p != null && p.getTextComponent().getText().startsWith("select 2 from dual")) {
						return f;
					}
				}
				return null;
			});
			// The recovered text is tied to the file it came from, as its title shows.
			assertTrue(WindowFixture.onEdt(() -> recovered.getTitle()).contains("work.sql"));
			WindowFixture.closeAllWindows();
		}
		finally {
			// Restores the temporary folder even when an assertion fails.
			System.setProperty("java.io.tmpdir", tmp);
		}
	}

	@Test
	public void runScriptCalledByAnotherProgram() throws Exception
	{
		// Started once the way the window does it, so the plug-in is registered; then closed.
		startUnconnected();
		File script = new File(_w.configDir, "api.sql");
		_w.close();
		_w = null;
		File db = WindowFixture.createDatabase();
		// Two inserts followed by commit, so a separate connection can see them afterwards.
		Files.write(script.toPath(), ("insert into fruit values (4, 'date');\n"
			+ "insert into fruit values (5, 'fig');\ncommit;\n").getBytes(StandardCharsets.UTF_8));
		com.sybase.logon.AbstractConnectionInfo ci = new com.sybase.asa.logon.GenericConnectionInfo();
		// The connection is given as a plain H2 JDBC URL with the same user and password as the
		// test database.
		ci.setParameter(com.sybase.logon.AbstractConnectionInfo.URL, "jdbc:h2:" + db.getAbsolutePath());
		ci.setUserName("sa");
		ci.setPassword("secret");
		// Runs the script with no parent window and no log target.
		isql.runScript(null, ci, script, null, true);
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath(), "sa", "secret");
			 java.sql.ResultSet rs = c.createStatement().executeQuery("select count(*) from fruit")) {
			rs.next();
			// The database starts with three fruit rows, and the script adds two, giving 5.
			assertEquals(5, rs.getInt(1));
		}
	}

	/** Selects the row of the tree whose text is the name. */
	private static void selectInTree(JDialog d, String name) throws Exception
	{
		WindowFixture.onEdt(() -> {
			javax.swing.JTree t = WindowFixture.find(d, javax.swing.JTree.class);
			// getRowCount is read again on each pass, so rows revealed by expanding are expanded
			// in turn and the whole tree opens.
			for (int i = 0; i < t.getRowCount(); i++) {
				t.expandRow(i);
			}
			for (int i = 0; i < t.getRowCount(); i++) {
				// Matches the node's string form exactly; the first match is selected.
				if (String.valueOf(t.getPathForRow(i).getLastPathComponent()).equals(name)) {
					t.setSelectionRow(i);
					return null;
				}
			}
			// Thrown from the EDT block when no row matches, so a wrong name fails the test at
			// once.
			throw new AssertionError("no " + name + " in the tree");
		});
	}
}

package sybase.isql;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Starts the real window in this JVM through the program's own start (isql.main), with the
 * configuration folder pointed at a fresh temporary folder and the generic data-source plug-in
 * registered the way -XRegister does. Finds components, runs code on the event thread and closes
 * the windows again without ending the JVM.
 *
 * Typical use:
 * <pre>
 *   WindowFixture w = WindowFixture.start("-c", WindowFixture.connectionString(db));
 *   try { ... w.onEdt(() -> ...) ... } finally { w.close(); }
 * </pre>
 * Without -c the program opens the logon dialog at start; {@link #dismissDialogs()} cancels it.
 */
public class WindowFixture
{
	public static final long TIMEOUT_MS = 20000;

	/** Set once: an extra application count, so closing the last window never calls System.exit. */
	private static boolean _exitGuard = false;

	/** The temporary configuration folder of this start. */
	public final File configDir;

	/** The first window. */
	public ParentFrame frame;

	private WindowFixture(File configDir)
	{
		this.configDir = configDir;
	}

	/**
	 * Starts the window with the given command line (e.g. "-c", "DBF=...;UID=sa;PWD=x") and waits
	 * for the first ParentFrame to show. Any window left by an earlier start is closed first.
	 */
	public static WindowFixture start(String... args) throws Exception
	{
		return start(true, args);
	}

	/**
	 * As {@link #start(String...)}; with keepJvm false closing the last window ends the process
	 * the program's way (System.exit), for tests that run the window in a child process.
	 */
	public static WindowFixture start(boolean keepJvm, String... args) throws Exception
	{
		closeAllWindows();
		WindowFixture w = new WindowFixture(Files.createTempDirectory("isqlwin").toFile());
		System.setProperty("isql.configurationDirectory", w.configDir.getPath());
		File driverJar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		PluginMgr.register("generic", "GenericODBC", "com.sybase.saisqlplugin.GenericODBCPlugin",
						   driverJar.getAbsolutePath(), null, null);
		synchronized (WindowFixture.class) {
			if (keepJvm && !_exitGuard) {
				_exitGuard = true;
				isql.AppStarted();
			}
		}
		isql.main(args);
		w.frame = waitFor(() -> {
			for (ParentFrame f : frames()) {
				if (f.isShowing()) {
					return f;
				}
			}
			return null;
		});
		return w;
	}

	/**
	 * For tests that need the whole process (File > Exit ends it with System.exit): starts the
	 * window unconnected, cancels the logon dialog and chooses the menu command given as the
	 * argument (default "Exit"). If the process is still alive after the time-out it exits with
	 * 99, so the calling test sees the difference.
	 */
	public static void main(String[] args) throws Exception
	{
		WindowFixture w = start(false);
		clickInDialog("Cancel");
		w.menu(args.length > 0 ? args[0] : "Exit");
		Thread.sleep(TIMEOUT_MS);
		System.exit(99);
	}

	/** Runs {@link #main} in a child process with the given menu command; returns its exit code. */
	public static int runInChildProcess(String command) throws Exception
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(WindowFixture.class.getName());
		cmd.add(command);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (!p.waitFor(TIMEOUT_MS * 2, java.util.concurrent.TimeUnit.MILLISECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("child process did not end");
		}
		return p.exitValue();
	}

	/** Creates an embedded database with table fruit(id, name) holding apple, banana, cherry. */
	public static File createDatabase() throws Exception
	{
		File db = new File(Files.createTempDirectory("isqldb").toFile(), "demo");
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath(), "sa", "secret");
			 Statement s = c.createStatement()) {
			s.execute("CREATE TABLE fruit (id INT PRIMARY KEY, name VARCHAR(20))");
			s.execute("INSERT INTO fruit VALUES (1, 'apple'), (2, 'banana'), (3, 'cherry')");
		}
		return db;
	}

	/** The connection string of a database made by {@link #createDatabase()}. */
	public static String connectionString(File db)
	{
		return "DBF=" + db.getAbsolutePath() + ";UID=sa;PWD=secret";
	}

	/** The program's open main windows. */
	public static List<ParentFrame> frames()
	{
		List<ParentFrame> list = new ArrayList<ParentFrame>();
		for (Window w : Window.getWindows()) {
			if (w instanceof ParentFrame && w.isDisplayable() && w.isVisible()) {
				list.add((ParentFrame) w);
			}
		}
		return list;
	}

	/** The visible dialogs. */
	public static List<JDialog> dialogs()
	{
		List<JDialog> list = new ArrayList<JDialog>();
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				list.add((JDialog) w);
			}
		}
		return list;
	}

	/** Waits for a visible dialog holding a button with the given text, and returns it. */
	public static JDialog waitForDialogWithButton(String buttonText) throws Exception
	{
		return waitFor(() -> {
			for (JDialog d : dialogs()) {
				if (button(d, buttonText) != null) {
					return d;
				}
			}
			return null;
		});
	}

	/** Waits for a visible dialog holding a button with the given text and clicks that button. */
	public static void clickInDialog(String buttonText) throws Exception
	{
		JDialog d = waitForDialogWithButton(buttonText);
		later(() -> button(d, buttonText).doClick());
		waitUntil("dialog to close after " + buttonText, () -> !d.isShowing());
	}

	/** Waits for the file chooser the program opens and approves the file in it. */
	public static void chooseFile(File file) throws Exception
	{
		JFileChooser fc = waitFor(() -> {
			for (JDialog d : dialogs()) {
				JFileChooser c = find(d, JFileChooser.class);
				if (c != null) {
					return c;
				}
			}
			return null;
		});
		onEdt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
			return null;
		});
	}

	/** Whether the first window has an open connection. */
	public boolean isConnected() throws Exception
	{
		return onEdt(() -> frame.getConnection() != null && frame.getConnection().isConnected());
	}

	/** Runs the code on the event thread (directly when already on it) and returns its result. */
	public static <T> T onEdt(Callable<T> code) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread()) {
			return code.call();
		}
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(code.call());
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException && t.getCause() instanceof Exception) {
				throw (Exception) t.getCause();
			}
			throw e;
		}
		return result.get();
	}

	/** Runs the code on the event thread without waiting (for code that opens a modal dialog). */
	public static void later(Runnable code)
	{
		SwingUtilities.invokeLater(code);
	}

	/** Polls (off the event thread) until the supplier gives a non-null value. */
	public static <T> T waitFor(Callable<T> what) throws Exception
	{
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			T t = onEdt(what);
			if (t != null) {
				return t;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	/** Polls until the condition holds; the message tells what was awaited. */
	public static void waitUntil(String message, BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + message);
			}
			Thread.sleep(50);
		}
	}

	/** The first component of the type inside the container (depth first), or null. */
	public static <T> T find(Container root, Class<T> type)
	{
		List<T> all = findAll(root, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** All components of the type inside the container, depth first. */
	public static <T> List<T> findAll(Container root, Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		collect(root, type, list);
		return list;
	}

	private static <T> void collect(Container c, Class<T> type, List<T> list)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, type, list);
			}
		}
	}

	/** The component with the given name (Component.getName) inside the container, or null. */
	public static Component findByName(Container root, String name)
	{
		for (Component c : findAll(root, Component.class)) {
			if (name.equals(c.getName())) {
				return c;
			}
		}
		return null;
	}

	/** The button with the given text (mnemonic markers ignored) inside the container, or null. */
	public static AbstractButton button(Container root, String text)
	{
		for (AbstractButton b : findAll(root, AbstractButton.class)) {
			String t = b.getText();
			if (t != null && t.replace("&", "").equals(text) && b.isShowing()) {
				return b;
			}
		}
		return null;
	}

	/** The component placed right after the label with the given text (a form's field), or null. */
	public static Component fieldAfterLabel(Container root, String labelText)
	{
		for (javax.swing.JLabel l : findAll(root, javax.swing.JLabel.class)) {
			if (labelText.equals(l.getText())) {
				if (l.getLabelFor() != null) {
					return l.getLabelFor();
				}
				Container p = l.getParent();
				for (int i = 0; i < p.getComponentCount() - 1; i++) {
					if (p.getComponent(i) == l) {
						return p.getComponent(i + 1);
					}
				}
			}
		}
		return null;
	}

	/** The message text of a visible option-pane dialog (error, warning, question), or null. */
	public static String optionPaneMessage(JDialog d)
	{
		javax.swing.JOptionPane pane = find(d, javax.swing.JOptionPane.class);
		if (pane == null) {
			return null;
		}
		if (!(pane.getMessage() instanceof Container)) {
			return String.valueOf(pane.getMessage());
		}
		// A composed message (text plus e.g. a Details button): the texts of its labels.
		StringBuilder b = new StringBuilder();
		for (Component c : findAll((Container) pane.getMessage(), Component.class)) {
			String t = c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
				: c instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) c).getText() : null;
			if (t != null && !t.isEmpty()) {
				b.append(b.length() > 0 ? "\n" : "").append(t);
			}
		}
		return b.toString();
	}

	/** Waits for a visible option-pane dialog, clicks its button with the given text, returns its message. */
	public static String clickInOptionPane(String buttonText) throws Exception
	{
		JDialog d = waitForOptionPane();
		String message = onEdt(() -> optionPaneMessage(d));
		later(() -> button(d, buttonText).doClick());
		waitUntil("message box to close", () -> !d.isShowing());
		return message;
	}

	/** Waits for a visible option-pane dialog and returns it. */
	public static JDialog waitForOptionPane() throws Exception
	{
		return waitFor(() -> {
			for (JDialog d : dialogs()) {
				if (find(d, javax.swing.JOptionPane.class) != null) {
					return d;
				}
			}
			return null;
		});
	}

	/** The rows of the visible result grids of the window: one list of cell texts per row. */
	public static List<List<String>> gridRows(ParentFrame window) throws Exception
	{
		return onEdt(() -> {
			List<List<String>> rows = new ArrayList<List<String>>();
			for (javax.swing.JTable t : findAll(window, javax.swing.JTable.class)) {
				if (!t.isShowing() || SwingUtilities.getAncestorOfClass(ResultsPanel.class, t) == null) {
					continue;
				}
				// A row-number column beside the grid is not part of the result.
				javax.swing.JScrollPane sp = (javax.swing.JScrollPane) SwingUtilities.getAncestorOfClass(
					javax.swing.JScrollPane.class, t);
				if (sp != null && sp.getRowHeader() != null && sp.getRowHeader().getView() == t) {
					continue;
				}
				for (int r = 0; r < t.getRowCount(); r++) {
					List<String> row = new ArrayList<String>();
					for (int c = 0; c < t.getColumnCount(); c++) {
						row.add(String.valueOf(t.getValueAt(r, c)));
					}
					rows.add(row);
				}
			}
			return rows;
		});
	}

	/** The lines of the window's messages pane. */
	public static List<String> messages(ParentFrame window) throws Exception
	{
		return onEdt(() -> {
			List<String> lines = new ArrayList<String>();
			for (javax.swing.JList<?> l : findAll(window, javax.swing.JList.class)) {
				if (SwingUtilities.getAncestorOfClass(ResultsPanel.class, l) == null) {
					continue;
				}
				for (int i = 0; i < l.getModel().getSize(); i++) {
					lines.add(String.valueOf(l.getModel().getElementAt(i)));
				}
			}
			return lines;
		});
	}

	/** Puts the text in the window's SQL editor. */
	public static void setSQL(ParentFrame window, String sql) throws Exception
	{
		onEdt(() -> {
			window.setSQLStatement(sql);
			return null;
		});
	}

	/** Waits until no statement of the window is running. */
	public static void waitForIdle(ParentFrame window) throws Exception
	{
		waitUntil("statement to finish", () -> {
			ISQLPanel p = find(window, ISQLPanel.class);
			return p == null || !p.isInterruptable();
		});
	}

	/** The first window's ISQLPanel. */
	public ISQLPanel panel() throws Exception
	{
		return waitFor(() -> find(frame, ISQLPanel.class));
	}

	/**
	 * Chooses the menu item of the first window whose command is the given resource key (e.g.
	 * "Execute", "Connect", "Options..."), as a click does. Returns once the event thread has
	 * handled it, or once a modal dialog it opened is showing.
	 */
	public void menu(String command) throws Exception
	{
		menu(frame, command);
	}

	/**
	 * Chooses the menu item of the window whose command is the given resource key: each menu is
	 * selected (opened) so it builds and enables its items as it does for a user, then the item is
	 * clicked. Waits up to two seconds while the window re-enables its items after a statement;
	 * fails if there is no such item or it stays disabled.
	 */
	public static void menu(ParentFrame window, String command) throws Exception
	{
		long end = System.currentTimeMillis() + 2000;
		javax.swing.JMenuItem item;
		do {
			item = onEdt(() -> {
				javax.swing.JMenuBar bar = window.getJMenuBar();
				for (int m = 0; m < bar.getMenuCount(); m++) {
					javax.swing.JMenuItem i = findItem(bar.getMenu(m), command);
					if (i != null) {
						return i;
					}
				}
				return null;
			});
			if (item == null) {
				throw new AssertionError("no menu item " + command);
			}
		} while (!isEnabled(item) && System.currentTimeMillis() < end);
		if (!isEnabled(item)) {
			throw new AssertionError("menu item disabled: " + command);
		}
		javax.swing.JMenuItem click = item;
		later(() -> click.doClick(0));
		onEdt(() -> null);
	}

	private static boolean isEnabled(javax.swing.JMenuItem item) throws Exception
	{
		if (onEdt(() -> item.isEnabled())) {
			return true;
		}
		Thread.sleep(50);
		return false;
	}

	private static javax.swing.JMenuItem findItem(javax.swing.JMenu menu, String command)
	{
		if (menu == null) {
			return null;
		}
		menu.setSelected(true);
		menu.setSelected(false);
		for (int k = 0; k < menu.getItemCount(); k++) {
			javax.swing.JMenuItem i = menu.getItem(k);
			if (i instanceof javax.swing.JMenu) {
				i = findItem((javax.swing.JMenu) i, command);
				if (i != null) {
					return i;
				}
			} else if (i != null && i.getAction() instanceof ParentFrame.ISQLAction
					   && command.equals(((ParentFrame.ISQLAction) i.getAction())._text)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Presses a key of the window's keyboard shortcuts (e.g. "F5", "ctrl shift C") as the window
	 * does when it has the focus: the action bound to the key in the window is run. Fails if the
	 * window binds nothing to the key.
	 */
	public static void key(ParentFrame window, String keyStroke) throws Exception
	{
		javax.swing.KeyStroke ks = javax.swing.KeyStroke.getKeyStroke(keyStroke);
		javax.swing.Action action = onEdt(() -> {
			javax.swing.JRootPane rp = window.getRootPane();
			Object name = rp.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).get(ks);
			return name == null ? null : rp.getActionMap().get(name);
		});
		if (action == null) {
			throw new AssertionError("no shortcut " + keyStroke);
		}
		later(() -> action.actionPerformed(new java.awt.event.ActionEvent(window.getRootPane(),
			java.awt.event.ActionEvent.ACTION_PERFORMED, null)));
		onEdt(() -> null);
	}

	/** Closes visible dialogs: a "No" or "Cancel" button is clicked if there is one. */
	public static void dismissDialogs() throws Exception
	{
		onEdt(() -> {
			for (JDialog d : dialogs()) {
				AbstractButton b = button(d, "No");
				if (b == null) {
					b = button(d, "Cancel");
				}
				if (b != null) {
					b.doClick();
				}
				if (d.isShowing()) {
					d.dispose();
				}
			}
			return null;
		});
	}

	/** Closes this start's windows the program's way (without ending the JVM); configDir stays. */
	public void close() throws Exception
	{
		closeAllWindows();
	}

	/**
	 * Closes all the program's windows the user's way (Close Window on each), answering any
	 * question on the way with No/Cancel. Closing the last one shuts the program down; the
	 * extra application count taken in start() keeps that from ending the JVM.
	 */
	public static void closeAllWindows() throws Exception
	{
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!frames().isEmpty() && System.currentTimeMillis() < end) {
			dismissDialogs();
			for (ParentFrame f : frames()) {
				later(() -> {
					if (f.isDisplayable() && f.getJMenuBar() != null) {
						f.processMenu("Close Window", new java.awt.event.ActionEvent(f, 0, "Close Window"));
					}
				});
			}
			Thread.sleep(100);
		}
		// A window that refused to close is disposed, so the next start begins clean.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ParentFrame || w instanceof Dialog) {
					w.dispose();
				}
			}
			return null;
		});
		// Let the shutdown the last close requested run before anything new starts.
		waitUntil("shutdown", () -> WindowManager.getWindowManager() == null);
	}
}

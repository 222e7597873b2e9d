/*
 * Starts the program window once for the class, with user.home pointed at a temporary folder, and
 * the tests close the plan windows they open from it. Plan files are written into that folder from
 * PLAN and opened through the frame's openFile. Every read of Swing state goes through
 * WindowFixture.onEdt. Windows and dialogs are awaited with WindowFixture.waitFor, whose lambdas
 * return null until the wanted one is showing. stop closes the window and restores user.home to
 * the value start saved before changing it.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sybase.asa.planview.PrintTreeDialog;
import com.sybase.asa.planview.TreeGraph;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plan viewer window (PlanFrame) with the plug-in's viewer and the plan library, driven in the
 * real window under a display: open a plan file, select a node, change the appearance, print to a
 * file, save, show the plan of a typed statement, and a malformed plan file.
 */
public class PlanViewerTest
{
	/**
	 * Holds three operator nodes, a join over two table scans. The join's details are escaped HTML
	 * that the pane is expected to show as "Join of a and b". Its sname JNL and name "Nested Loops
	 * Join" are the two labels the options test switches between.
	 */
	private static final String PLAN =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<asaPlan validQuery=\"true\">\n"
		+ " <query name=\"Main Query\" isSubquery=\"false\">\n"
		+ "  <originalquery>SELECT * FROM a JOIN b ON a.id = b.id</originalquery>\n"
		+ "  <operator name=\"Nested Loops Join\" lname=\"Nested loops join\" sname=\"JNL\" ltype=\"Join\""
		+ " ptype=\"NestedLoopsJoin\" percentCost=\"20\" rowCount=\"100\">\n"
		+ "   <details>&lt;b&gt;Join&lt;/b&gt; of a and b</details>\n"
		+ "   <tooltip>Join a and b</tooltip>\n"
		+ "   <operator name=\"Table a\" lname=\"Scan of a\" sname=\"a\" ltype=\"Scan\" ptype=\"SequentialScan\""
		+ " percentCost=\"50\" rowCount=\"100\">\n"
		+ "    <details>Sequential scan of a</details>\n"
		+ "    <tooltip>Scan a</tooltip>\n"
		+ "   </operator>\n"
		+ "   <operator name=\"Table b\" lname=\"Index scan of b\" sname=\"b\" ltype=\"Scan\" ptype=\"IndexScan\""
		+ " percentCost=\"30\" rowCount=\"1\">\n"
		+ "    <details>Index scan of b by b_id</details>\n"
		+ "    <tooltip>Scan b</tooltip>\n"
		+ "   </operator>\n"
		+ "  </operator>\n"
		+ " </query>\n"
		+ "</asaPlan>\n";

	private static WindowFixture _w;
	private static File _dir;
	/**
	 * Holds the home folder in force before start, which stop puts back.
	 */
	private static String _userHome;

	@BeforeClass
	public static void start() throws Exception
	{
		// The same folder holds the plan files the tests write and the appearance file that the
		// options test reads.
		_dir = Files.createTempDirectory("planview").toFile();
		// The plan library keeps its appearance settings in the user's home folder.
		_userHome = System.getProperty("user.home");
		System.setProperty("user.home", _dir.getPath());
		File db = WindowFixture.createDatabase();
		_w = WindowFixture.start("-c", WindowFixture.connectionString(db));
		// Waits for the live connection, which the typed-statement test needs, before dismissing
		// whatever dialogs the start left open.
		WindowFixture.waitUntil("connection", () -> _w.frame.getConnection() != null && _w.frame.getConnection().isConnected());
		WindowFixture.dismissDialogs();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		// _w stays null if start failed before the window came up.
		if (_w != null) {
			_w.close();
		}
		System.setProperty("user.home", _userHome);
	}

	private static File planFile(String name, String content) throws Exception
	{
		File f = new File(_dir, name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Opens the file as File > Open does after its chooser, and waits for its plan window. */
	private static PlanFrame open(File f) throws Exception
	{
		// Queued with later and then polled for, rather than run through onEdt, so a modal error
		// dialog that the open may raise does not hold up this thread.
		WindowFixture.later(() -> _w.frame.openFile(f));
		return WindowFixture.waitFor(() -> {
			for (PlanFrame pf : PlanFrame.getAllPlanFrames()) {
				// Matched by the file name in the title, so each test opens a file with its own
				// name and does not pick up another test's window.
				if (pf.isShowing() && pf.getTitle().contains(f.getName())) {
					return pf;
				}
			}
			return null;
		});
	}

	private static void close(PlanFrame pf) throws Exception
	{
		WindowFixture.onEdt(() -> {
			WindowFixture.button(pf, "Close").doClick();
			return null;
		});
	}

	private static List<String> nodeTexts(PlanFrame pf) throws Exception
	{
		return WindowFixture.onEdt(() -> {
			List<String> texts = new ArrayList<String>();
			// Each plan node is drawn as a toggle button inside the TreeGraph, and its text is the
			// node's name under the current naming setting.
			TreeGraph tree = WindowFixture.find(pf, TreeGraph.class);
			for (JToggleButton node : WindowFixture.findAll(tree, JToggleButton.class)) {
				texts.add(node.getText());
			}
			return texts;
		});
	}

	/** The text of the node details pane. */
	private static String details(PlanFrame pf) throws Exception
	{
		return WindowFixture.onEdt(() -> {
			JEditorPane pane = WindowFixture.find(pf, JEditorPane.class);
			// Returns the text of the pane's document, without the markup of the rendered details.
			return pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
		});
	}

	/** All label and text-area text of a container. */
	private static String text(Container c)
	{
		StringBuilder b = new StringBuilder();
		// Only labels and text components contribute, one line each, in the order findAll returns
		// them.
		for (Component k : WindowFixture.findAll(c, Component.class)) {
			if (k instanceof JLabel) {
				b.append(((JLabel) k).getText()).append('\n');
			} else if (k instanceof JTextComponent) {
				b.append(((JTextComponent) k).getText()).append('\n');
			}
		}
		return b.toString();
	}

	private static JDialog waitForDialogTitled(String title) throws Exception
	{
		return WindowFixture.waitFor(() -> {
			for (JDialog d : WindowFixture.dialogs()) {
				// Takes the first dialog with exactly this title; the lambda returns null until
				// one shows.
				if (title.equals(d.getTitle())) {
					return d;
				}
			}
			return null;
		});
	}

	@Test
	public void openPlanFileDrawsTreeAndSelectingNodeShowsItsDetails() throws Exception
	{
		PlanFrame pf = open(planFile("join.saplan", PLAN));
		try {
			assertEquals(3, nodeTexts(pf).size());
			// With no node clicked, the pane shows the details of the root join, with its escaped
			// HTML rendered as plain text.
			assertEquals("Join of a and b", details(pf));
			assertEquals("SELECT * FROM a JOIN b ON a.id = b.id",
				WindowFixture.onEdt(() -> WindowFixture.find(pf, com.ianywhere.textCompleter.SCEditorWithTextCompleter.class).getText()));
			WindowFixture.onEdt(() -> {
				TreeGraph tree = WindowFixture.find(pf, TreeGraph.class);
				// Clicks the third node button, which the next assertion expects to be the scan of
				// b.
				WindowFixture.findAll(tree, JToggleButton.class).get(2).doClick();
				return null;
			});
			assertEquals("Index scan of b by b_id", details(pf));
		} finally {
			close(pf);
		}
	}

	@Test
	public void malformedPlanFileGivesTheLibrarysError() throws Exception
	{
		// Truncated XML that the plan library cannot parse; openFile is queued with later because
		// the error dialog it raises is modal.
		File bad = planFile("bad.saplan", "<asaPlan><query name=\"q\" isSubquery=\"false\"><operator");
		WindowFixture.later(() -> _w.frame.openFile(bad));
		JDialog error = waitForDialogTitled("Error");
		String message = WindowFixture.onEdt(() -> text(error));
		WindowFixture.onEdt(() -> {
			WindowFixture.button(error, "OK").doClick();
			return null;
		});
		assertTrue(message, message.contains("Invalid plan."));
		// Any plan window that did open is closed, so later tests start without it.
		for (PlanFrame pf : WindowFixture.onEdt(() -> PlanFrame.getAllPlanFrames())) {
			close(pf);
		}
	}

	@Test
	public void planMarkedInvalidShowsNoPlan() throws Exception
	{
		File invalid = planFile("invalid.saplan", PLAN.replace("validQuery=\"true\"", "validQuery=\"false\""));
		int before = WindowFixture.onEdt(() -> PlanFrame.getAllPlanFrames().length);
		WindowFixture.later(() -> _w.frame.openFile(invalid));
		// The window of the invalid plan is found as the newest frame beyond the count taken
		// before, not by its title.
		PlanFrame pf = WindowFixture.waitFor(() -> {
			PlanFrame[] all = PlanFrame.getAllPlanFrames();
			return all.length > before && all[all.length - 1].isShowing() ? all[all.length - 1] : null;
		});
		try {
			assertEquals("No plan.", details(pf));
		} finally {
			close(pf);
		}
	}

	@Test
	public void helpReportsThatNoHelpIsInstalled() throws Exception
	{
		PlanFrame pf = open(planFile("help.saplan", PLAN));
		try {
			// Queued with later because the Help button raises a modal error dialog that this
			// thread must answer.
			WindowFixture.later(() -> WindowFixture.button(pf, "Help").doClick());
			JDialog error = waitForDialogTitled("Error");
			String message = WindowFixture.onEdt(() -> text(error));
			WindowFixture.onEdt(() -> {
				WindowFixture.button(error, "OK").doClick();
				return null;
			});
			assertTrue(message, message.contains("Help file not found."));
		} finally {
			close(pf);
		}
	}

	@Test
	public void optionsDialogChangesHowNodesAreNamed() throws Exception
	{
		PlanFrame pf = open(planFile("names.saplan", PLAN));
		try {
			List<String> before = nodeTexts(pf);
			WindowFixture.later(() -> WindowFixture.button(pf, "Options").doClick());
			JDialog options = waitForDialogTitled("Customize");
			WindowFixture.onEdt(() -> {
				WindowFixture.find(options, JCheckBox.class).doClick();
				WindowFixture.button(options, "OK").doClick();
				return null;
			});
			WindowFixture.waitUntil("options dialog to close", () -> !options.isShowing());
			List<String> after = nodeTexts(pf);
			assertNotEquals(before, after);
			// The checkbox switches between short and long names: if the join showed as JNL
			// before, it must read Nested Loops Join after, and the reverse.
			assertTrue(after.contains(before.contains("JNL") ? "Nested Loops Join" : "JNL"));
			// The setting is stored in .ASAPlanView under the redirected home folder; with JNL
			// shown before, the stored line is ASAPlanView.Names.Long=true.
			String stored = new String(Files.readAllBytes(new File(_dir, ".ASAPlanView").toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(stored, stored.contains("ASAPlanView.Names.Long=" + before.contains("JNL")));
		} finally {
			close(pf);
		}
	}

	@Test
	public void printDialogPrintsThePlanToAFile() throws Exception
	{
		PlanFrame pf = open(planFile("print.saplan", PLAN));
		File out = new File(_dir, "plan.ps");
		try (OutputStream stream = new FileOutputStream(out)) {
			// Takes the first PostScript stream print service, which writes into the open file
			// instead of to a printer.
			StreamPrintService service = StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(stream);
			WindowFixture.later(() -> WindowFixture.button(pf, "Print...").doClick());
			PrintTreeDialog print = WindowFixture.waitFor(() -> {
				for (JDialog d : WindowFixture.dialogs()) {
					if (d instanceof PrintTreeDialog) {
						return (PrintTreeDialog) d;
					}
				}
				return null;
			});
			assertEquals("Print Setup", WindowFixture.onEdt(() -> print.getTitle()));
			WindowFixture.onEdt(() -> {
				// Setting the dialog's printer job to that service before OK sends the printout to
				// the stream.
				print.getPrinterJob().setPrintService(service);
				WindowFixture.button(print, "OK").doClick();
				return null;
			});
			JDialog done = WindowFixture.waitForDialogWithButton("OK");
			String message = WindowFixture.onEdt(() -> text(done));
			WindowFixture.onEdt(() -> {
				WindowFixture.button(done, "OK").doClick();
				return null;
			});
			assertTrue(message, message.contains("Done printing."));
		} finally {
			close(pf);
		}
		// Read after the stream is closed; %!PS is the PostScript header and showpage ends a
		// printed page.
		String ps = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(ps.startsWith("%!PS"));
		assertTrue(ps.contains("showpage"));
	}

	/** Saves the plan as Save As does after its chooser is answered with the file. */
	private static void saveAs(PlanFrame pf, File f) throws Exception
	{
		// Queued with later because Save As opens a modal chooser, which chooseFile then answers
		// with the file.
		WindowFixture.later(() -> WindowFixture.button(pf, "Save As...").doClick());
		WindowFixture.chooseFile(f);
	}

	@Test
	public void planOfTypedStatementIsShownAndSaved() throws Exception
	{
		String sql = "SELECT name FROM fruit WHERE id = 2";
		WindowFixture.onEdt(() -> {
			_w.frame.setSQLStatement(sql);
			return null;
		});
		int before = WindowFixture.onEdt(() -> PlanFrame.getAllPlanFrames().length);
		// Opening the Tools menu fills it and sets its items' enabled state.
		WindowFixture.onEdt(() -> {
			javax.swing.JMenuBar bar = _w.frame.getJMenuBar();
			for (int m = 0; m < bar.getMenuCount(); m++) {
				bar.getMenu(m).setSelected(true);
				bar.getMenu(m).setSelected(false);
			}
			return null;
		});
		_w.menu("OPEN_PLAN_VIEWER");
		PlanFrame pf = WindowFixture.waitFor(() -> {
			PlanFrame[] all = PlanFrame.getAllPlanFrames();
			return all.length > before && all[all.length - 1].isShowing() ? all[all.length - 1] : null;
		});
		File saved = new File(_dir, "typed.saplan");
		try {
			String plan = details(pf);
			// The details hold the database's plan for the typed statement, naming the qualified
			// FRUIT table and PRIMARY_KEY.
			assertTrue(plan, plan.contains("FROM \"PUBLIC\".\"FRUIT\"") && plan.contains("PRIMARY_KEY"));
			saveAs(pf, saved);
			// The title switching to the saved file's name shows that the save finished before the
			// failing save is tried.
			WindowFixture.waitUntil("plan window titled by the saved file", () -> pf.getTitle().contains(saved.getName()));
			// A write that fails is reported, and the window keeps the file it had.
			saveAs(pf, new File(_dir, "missing/lost.saplan"));
			// The error names only the file, lost.saplan, not its folder.
			String message = WindowFixture.clickInOptionPane("OK");
			assertTrue(message, message.contains("Could not save execution plan \"lost.saplan\""));
			assertTrue(pf.getTitle(), pf.getTitle().contains(saved.getName()));
		} finally {
			close(pf);
		}
		// The saved file keeps the typed statement as its original query, along with the
		// database's plan.
		String xml = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<originalquery>" + sql + "</originalquery>") && xml.contains("PRIMARY_KEY"));
	}
}

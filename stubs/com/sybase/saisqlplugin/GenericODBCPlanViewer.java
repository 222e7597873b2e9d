// Stand-in for the outside plug-in's graphical plan viewer: draws plan files with the project's plan
// library (AccessPlanViewer, AccessPlanLoader, its print and appearance dialogs and help), and shows
// the stand-in database's own plan of a statement (the text of its EXPLAIN) as one plan node.
package com.sybase.saisqlplugin;

import com.sybase.asa.planview.AccessPlanLoader;
import com.sybase.asa.planview.AccessPlanViewer;
import com.sybase.asa.planview.PlanViewerAccess;
import com.sybase.util.SybOptionPane;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import sybase.isql.ISQLConnection;
import sybase.isql.ISQLPlanViewer;

class GenericODBCPlanViewer implements ISQLPlanViewer
{
	/** The extension of plan files, without the dot. */
	static final String PLAN_FILE_EXTENSION = "saplan";

	private final ISQLConnection _connection;
	private AccessPlanViewer _viewer;
	/** True once a plan has been drawn; the library's viewer can be destroyed only then. */
	private boolean _drawn;
	/** The plan document shown, or null. */
	private String _planXML;
	/** The statement the shown plan belongs to. */
	private String _planSQL;
	/** The current statement: that of the plan, or the one last typed in the frame. */
	private String _sql;

	GenericODBCPlanViewer(ISQLConnection connection)
	{
		_connection = connection;
		_viewer = new AccessPlanViewer(null, null);
	}

	public JComponent getComponent()
	{
		return _viewer;
	}

	/**
	 * Shows the plan of the statement as the database gives it. The plan already shown for the
	 * same statement is drawn again instead.
	 */
	public void showPlan(String sql)
	{
		if (sql == null || sql.trim().length() == 0) {
			return;
		}
		_sql = sql;
		if (_planXML != null && sql.equals(_planSQL)) {
			draw(_planXML, sql);
			return;
		}
		String planText;
		try {
			planText = explain(sql);
		} catch (SQLException ex) {
			SybOptionPane.showMessageDialog(_viewer, ex.getLocalizedMessage(), "Error",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		draw(textPlanDocument(sql, planText), sql);
	}

	public boolean loadPlan(File file) throws IOException
	{
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		AccessPlanLoader loader = new AccessPlanLoader();
		String sql = loader.read(new StringReader(xml)) ? loader.getSQLStatement() : null;
		return draw(xml, sql);
	}

	public String getSQL()
	{
		return _sql;
	}

	public boolean hasPlan()
	{
		return _planXML != null;
	}

	public void savePlan(File file) throws IOException
	{
		if (_planXML != null) {
			Files.write(file.toPath(), _planXML.getBytes(StandardCharsets.UTF_8));
		}
	}

	public boolean supportsPrinting()
	{
		return true;
	}

	public void print()
	{
		_viewer.print();
	}

	public void destroy()
	{
		if (_drawn) {
			_viewer.destroy();
		}
		_viewer = null;
		_planXML = null;
	}

	public boolean supportsHelp()
	{
		return true;
	}

	public void showHelp()
	{
		PlanViewerAccess.showHelp(SwingUtilities.getWindowAncestor(_viewer), null);
	}

	public boolean hasOptionsDialog()
	{
		return true;
	}

	public boolean showOptionsDialog(Frame owner)
	{
		return PlanViewerAccess.showCustomizeDialog(owner);
	}

	public void notifySQLChanged(String sql)
	{
		_sql = sql;
	}

	public boolean canOpenPlanFiles()
	{
		return true;
	}

	public boolean canSavePlanFiles()
	{
		return true;
	}

	/** Draws the plan document; the library reports a document it cannot read. */
	private boolean draw(String xml, String sql)
	{
		if (!_viewer.setPlan(new StringReader(xml))) {
			return false;
		}
		_drawn = true;
		_planXML = xml;
		_planSQL = sql;
		_sql = sql;
		_viewer.revalidate();
		_viewer.repaint();
		return true;
	}

	/** The plan text the database gives for the statement (H2: one row per EXPLAIN line). */
	private String explain(String sql) throws SQLException
	{
		Connection jdbc = _connection != null ? _connection.getJDBCConnection() : null;
		if (jdbc == null) {
			throw new SQLException("Not connected to a database.");
		}
		StringBuilder text = new StringBuilder();
		try (Statement stmt = jdbc.createStatement(); ResultSet rs = stmt.executeQuery("EXPLAIN " + sql)) {
			while (rs.next()) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(rs.getString(1));
			}
		}
		return text.toString();
	}

	/**
	 * A plan document in the library's format holding the statement and a single node whose
	 * details are the database's plan text.
	 */
	static String textPlanDocument(String sql, String planText)
	{
		String details = "<pre>" + escape(planText) + "</pre>";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<asaPlan validQuery=\"true\">\n"
			+ "<query name=\"Statement\" isSubquery=\"false\">\n"
			+ "<originalquery>" + escape(sql) + "</originalquery>\n"
			+ "<operator name=\"EXPLAIN\" lname=\"EXPLAIN\" sname=\"EXPLAIN\" ltype=\"Text\" ptype=\"Text\">\n"
			+ "<details>" + escape(details) + "</details>\n"
			+ "</operator>\n"
			+ "</query>\n"
			+ "</asaPlan>\n";
	}

	private static String escape(String s)
	{
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
}

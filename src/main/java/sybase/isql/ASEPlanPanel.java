/*
 * Shows a query plan in the SQL window by loading a viewer class by name through reflection and
 * placing its panel where the "Working..." text area was. The plan comes either from the
 * connection, for the last statement of the current SQL (fetchPlan), or from a Reader
 * (setGraphicalPlan). Both split the plan into an XML description and plan text and pass both to
 * the proxy's generatePlan. Call reset before fetchPlan: it brings back the text area, stores the
 * connection, and stores the SQL with trailing delimiters removed. Reflection failures go through
 * handleReflectionProxyException, which turns XML parse errors into a message in the output
 * window.
 */
package sybase.isql;

import com.sybase.asa.logon.ReflectionProxy;
import com.sybase.asa.logon.ReflectionProxyException;
import com.sybase.util.ExceptionHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.xml.sax.SAXParseException;

class ASEPlanPanel extends PlanPanel
{
	/**
	 * Plan panel
	 */
	protected ASEPlanPanelProxy _asePlanPanel = null;

	/**
	 * Cached on first use by generatePlan, so loadClass runs once per JVM rather than once per
	 * call.
	 */
	static Class stringBufferClass;

	/**
	 * Cached on first use as the constructor parameter type for the viewer; fetchPlan and
	 * setGraphicalPlan both fill it if still null.
	 */
	private static Class connectionClass;

	ASEPlanPanel(ResultsPanel parent, ISQLConnection connection,
		String sql)
	{
		super(parent, connection, sql);
	}

	ASEPlanPanel(ResultsPanel parent, Reader plan)
	{
		super(parent, plan);
	}

	/**
	 * Drops every reference and stops the timer so the panel can be collected after its results
	 * tab closes. The viewer panel stays in the component tree until reset removes it.
	 */
	void destroy()
	{
		_sql = null;
		_connection = null;
		_plan = null;
		if (_text != null)
		{
			remove(_text);
			_text = null;
		}
		if (_asePlanPanel != null)
		{
			_asePlanPanel = null;
		}
		if (_timer != null)
		{
			_timer.stop();
			_timer = null;
		}
		removeComponentListener(this);
		_parent = null;
	}

	void fetchPlan()
	{
		if (_timer != null)
		{
			_timer.stop();
			_timer = null;
		}

		// When disconnected, only the text area is cleared, so the call depends on reset having
		// created _text.
		if (_connection.isConnected())
		{
			// figure out which part of the SQL to generate a Plan for -
			// that is, the last SQL statement executed.		
			String planStatement = getLastSQLStatement(_sql);

			// get the plan
			StringBuffer xplanMsg = new StringBuffer();
			// Row 0 of the returned vector is the XML description as a StringBuffer. Later rows
			// are plan text lines. xplanMsg collects the reason when no plan comes back.
			_plan = _connection.getPlan(planStatement, 0, xplanMsg);
			if (_plan == null)
			{
				((JTextComponent)_text).setText(
					ISQLResource.getISQLString(GeneralResourcesBase.getName(),
					"No Plan"));
				String msg = ISQLResource.getFormattedString(
					ErrorMessagesBase.getName(),
					"CouldNotSavePlan",
					xplanMsg.toString());
				_parent.getParentFrame().getIO().writeln(msg, 2);
			}

			// build the formatted source document from the vector of results.		
			if (_plan != null)
			{
				StringBuffer text = new StringBuffer(256);
				int count = _plan.size();
				String line_separator = System.getProperty("line.separator");
				// Starts at row 1 because row 0 is the XML description. For example, rows [xml,
				// "A", "B"] give "A<sep>B<sep>".
				for (int rowCount = 1; rowCount < count; rowCount++)
				{
					text.append(_plan.elementAt(rowCount).toString());
					text.append(line_separator);
				}

				// generate the plan
				try
				{
					Class[] paramTypes =
					{ connectionClass == null ? (connectionClass = loadClass(
						"java.sql.Connection")) : connectionClass };
					Object[] params =
					{ _connection.getJDBCConnection()};

					_asePlanPanel =
						new ASEPlanPanelProxy(this, paramTypes, params);

					_asePlanPanel.generatePlan(
						text,
						(StringBuffer) _plan.elementAt(0));

					// The text area and scroll pane are thrown away only after generatePlan
					// returns, so "Working..." stays visible while the plan is built.
					removeAll();
					_scrollPane = null;
					_text = null;

					add(_asePlanPanel.getPanel());
					validate();
					_asePlanPanel.getPanel().requestFocusInWindow();
				}
				catch (ReflectionProxyException e)
				{
					handleReflectionProxyException(e);
				}
			}
		}
		else
		{
			((JTextComponent)_text).setText("");
		}

		// Runs on every path, including when no plan was produced.
		_parent.addFocusListeners();
	}

	/**
	 * Set the plan from the incoming Reader.	
	 *
	 * @param plan The plan to be formatted	
	 *  
	 */
	void setGraphicalPlan(Reader plan)
	{
		try
		{
			StringBuffer xmlDescription = new StringBuffer();
			StringBuffer asaPlan = new StringBuffer();
			BufferedReader reader = null;

			if (plan instanceof BufferedReader)
			{
				reader = (BufferedReader)plan;
			}
			else
			{
				reader = new BufferedReader(plan);
			}

			String line_separator = System.getProperty("line.separator");
			boolean plansFound = false;
			String line;
			// The first line read is the XML description, and every later line is plan text. For
			// example, "X\nA\nB" gives xmlDescription "X" and asaPlan "A<sep>B<sep>".
			while ((line = reader.readLine()) != null)
			{
				if (plansFound)
				{
					asaPlan.append(line);
					asaPlan.append(line_separator);
				}
				else
				{
					xmlDescription.append(line);
					plansFound = true;
				}
			}

			Class[] paramTypes =
			{ connectionClass == null ? (connectionClass = loadClass(
				"java.sql.Connection")) : connectionClass };
			Object[] params =
			{ _connection.getJDBCConnection()};

			_asePlanPanel = new ASEPlanPanelProxy(this, paramTypes, params);

			// The order is plan text first, then XML, matching the proxy's parameter order.
			_asePlanPanel.generatePlan(asaPlan, xmlDescription);

			// The scroll pane is removed only if present, so a second call does not discard
			// components that reset did not recreate.
			if (_scrollPane != null)
			{
				// get rid of the scrollpane
				removeAll();

				_scrollPane = null;
				_text = null;
			}

			add(_asePlanPanel.getPanel());

			validate();
			_asePlanPanel.getPanel().requestFocusInWindow();
		}
		catch (IOException ioe)
		{
			ExceptionHandler.handleException(ioe);
		}
		catch (ReflectionProxyException e)
		{
			handleReflectionProxyException(e);
		}
	}

	/**
	 * Reset all data for this PlanPanel.
	 *
	 * @param connection The new connection to use for this PlanPanel
	 * @param sql The new current SQL Analyzer text when resetting the panel
	 */
	void reset(ISQLConnection connection, String sql)
	{
		boolean repaintPanel = false;
		_connection = connection;
		if (_asePlanPanel != null)
		{
			remove(_asePlanPanel.getPanel());
			_asePlanPanel = null;
			repaintPanel = true;
		}

		// The text area is recreated only when fetchPlan or setGraphicalPlan removed it, so
		// repeated resets reuse one placeholder.
		if (_text == null)
		{
			_text =
				new MyTextArea(
					ISQLResource.getISQLString(
						GeneralResourcesBase.getName(),
						"Working..."));
			((JTextComponent)_text).setEditable(false);

			_scrollPane = new JScrollPane(_text);
			add(_scrollPane);

			repaintPanel = true;
		}

		if (_timer != null)
		{
			_timer.stop();
			_timer = null;
		}

		if (repaintPanel)
		{
			validate();
		}

		String cmdDelimiter =
			Preferences.getStringOption(_connection, "Command_delimiter");

		// get rid of white space at end of sql.
		_sql = sql.trim();

		// get rid of Cmd_Delimeter on end.
		if (cmdDelimiter.length() > 0)
		{
			// Strips repeatedly, trimming each time, and only while delimiterAt accepts the
			// position. With ";" as the delimiter, "select 1; ;" becomes "select 1".
			while (_sql.endsWith(cmdDelimiter)
				&& SQLScriptParser.delimiterAt(_sql, _sql.length() - cmdDelimiter.length(), cmdDelimiter))
			{
				_sql =
					_sql.substring(0, _sql.length() - cmdDelimiter.length());
				_sql = _sql.trim();
			}
		}
		// Marks the panel so the plan is fetched again for the new SQL.
		_initialized = false;
	}

	/**
	 * Returns the last non-empty statement in the given SQL text, splitting
	 * on the command delimiter outside of single-quoted strings.
	 *
	 * @param sql The SQL text
	 * @return The last statement, or the given text if none was found
	 */
	protected String getLastSQLStatement(String sql)
	{
		final char aQuote = '\'';
		String cmdDelimiter =
			Preferences.getStringOption(_connection, "Command_delimiter");
		int cmdLen = cmdDelimiter.length();

		String lastSQL = sql;

		int sqlLen = sql.length();
		int begIndex = 0;

		boolean inDoubleQuotes = false;

		// A doubled quote ('') is skipped as an escaped quote rather than toggling the quoted
		// state. Delimiters inside quotes therefore do not split statements.
		for (int i = 0; i < sqlLen; i++)
		{
			if (sql.charAt(i) == aQuote)
			{
				if (i < sqlLen - 1 && sql.charAt(i + 1) == aQuote)
				{
					i++;
				}
				else
				{
					inDoubleQuotes = !inDoubleQuotes;
				}
			}

			if (!inDoubleQuotes
				&& (cmdLen > 0 && SQLScriptParser.delimiterAt(sql, i, cmdDelimiter)
					|| i == sqlLen - 1))
			{
				// The piece includes the character at i. For example, "a;b" with ";" yields "a;"
				// and then "b" at the end of text, so the result is "b". A blank trailing piece
				// keeps the earlier statement.
				String nextSQL = sql.substring(begIndex, i + 1).trim();
				// only update if there was something left over
				if (nextSQL.length() != 0)
				{
					lastSQL = nextSQL;
				}
				i += Math.max(cmdLen - 1, 0); // to skip the remaining delimiter chars

				begIndex = i + 1;
			}
		}

		return lastSQL;
	}

	/**
	 * Handles wrapped SAX exceptions.
	 */
	final void handleReflectionProxyException(ReflectionProxyException e)
	{
		Throwable cause = e.getCause();

		// Reflection wraps the viewer's own exception in InvocationTargetException, so it is
		// unwrapped before checking for a parse error.
		if (cause instanceof InvocationTargetException)
		{
			cause = cause.getCause();
			if (cause instanceof SAXParseException)
			{
				// Nicely handle not really unexpected SAXParseException.
				// e.g. '&' in values are actually not allowed in xml document.

				String errorString = cause.getLocalizedMessage();

				String msg =
					ISQLResource.getFormattedString(
						ErrorMessagesBase.getName(),
						"CouldNotSavePlan",
						errorString);
				_parent.getParentFrame().getIO().writeln(
					msg,
					2);
			}
			else
			{
				ExceptionHandler.handleException(cause);
			}
		}
		else
		{
			ExceptionHandler.handleException(cause);
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the static field initialisers
	 * above need no try block.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			String origMessage = e.getMessage();
			NoClassDefFoundError ncdf = new NoClassDefFoundError(origMessage);
			throw ncdf;
		} // catch
	}

	/**
	 * Invokes the named viewer class by reflection. Each failure is reported through the owning
	 * panel instead of being thrown to the caller.
	 */
	static class ASEPlanPanelProxy extends ReflectionProxy
	{

		private final ASEPlanPanel planPanel;

		ASEPlanPanelProxy(ASEPlanPanel planPanel)
			throws ReflectionProxyException
		{
			super("com.sybase.ase.planviewer.ASEPlanViewer");
			this.planPanel = planPanel;
		}

		ASEPlanPanelProxy(
			ASEPlanPanel planPanel,
			Class[] paramTypes,
			Object[] params)
			throws ReflectionProxyException
		{
			super("com.sybase.ase.planviewer.ASEPlanViewer", paramTypes,
				params);
			this.planPanel = planPanel;
		}

		public void generatePlan(StringBuffer asaPlan, StringBuffer xmlPlan)
		{
			try
			{
				// Both parameters are StringBuffer. The first element fills the cache, so the
				// second reuses it.
				Class[] paramTypes =
				{ stringBufferClass == null ? (stringBufferClass = loadClass(
					"java.lang.StringBuffer")) : stringBufferClass,
					stringBufferClass == null
						? (stringBufferClass = loadClass("java.lang.StringBuffer"))
						: stringBufferClass };

				Object[] args =
				{ asaPlan, xmlPlan };

				invokeMethod("generatePlan", paramTypes, args);
			}
			catch (ReflectionProxyException e)
			{
				planPanel.handleReflectionProxyException(e);
			}
		}

		public JPanel getPanel()
		{
			try
			{
				return (JPanel)invokeMethod("getPanel", null, null);
			}
			catch (ReflectionProxyException e)
			{
				// Returns null after reporting, so callers receive no panel when the viewer fails.
				planPanel.handleReflectionProxyException(e);
				return null;
			}
		}

		public void validate()
		{
			try
			{
				invokeMethod("validate", null, null);
			}
			catch (ReflectionProxyException e)
			{
				planPanel.handleReflectionProxyException(e);
			}
		}
	}
}

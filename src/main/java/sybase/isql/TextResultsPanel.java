package sybase.isql;

import com.sybase.util.Platform;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/** 
 * Takes results from the ISQL engine and puts them into a JTextArea.
 *
 *
 */
class TextResultsPanel extends JPanel implements ResultsProcessor, Runnable
{
	/**
	 * The text area for displaying plain text.
	 */
	private JTextArea			_textArea;

	/** Buffer to add results to before display. */
	private StringBuffer		_buffer;

	/** Boolean to figure out if appending or setting the text. */
	private boolean				_append;

	/** Boolean to track interrupting of results processing. */
	private volatile boolean				_interrupt;

	/** Boolean to determine whether we need a blank line or not before
	 * printing the next set of output.
	*/
	private boolean				_printBlankLines;

	private ISQLConnectionImpl			_connection;

	/**
	 * Basic constructor -- constructs the JTextArea.
	*/
	TextResultsPanel(ISQLConnectionImpl connection)
	{
		super(new GridLayout(0, 1));
		_textArea = null;
		_buffer = null;
		_append = false;

		_interrupt = false;
		_printBlankLines = false;
		_connection = connection;

		_textArea = new JTextArea();
		_textArea.setEditable(false);
		add(new JScrollPane(_textArea));
		setOpaque(true);
		setBackground(SystemColor.window);
		setAlignmentX(Component.LEFT_ALIGNMENT);

		_buffer = new StringBuffer();
	}

	/**
	 * Reset for a new connection.
	 */
	void reset()
	{
		_textArea.setText("");
		_append = false;
		_interrupt = false;
		_printBlankLines = false;
	}

	/**
	 * Interrupt results processing.
	 */
	void interrupt()
	{
		_interrupt = true;
	}

	/**
	 * Start processing results -- nothing to do here.
	*/
	@Override
	public synchronized void startProcessingResults(ISQLConnection conn)
	{
	}

	/**
	 * End of results processing -- flush any text out to the JTextArea and
	 * cleanup.  Should not block waiting for AWT thread to execute run()
	*/
	@Override
	public void endProcessingResults(ISQLConnection conn)
	{
		// Queues run() on the AWT event thread, so the buffer reaches the JTextArea only there and
		// the calling thread never waits for it.
		SwingUtilities.invokeLater(this);
	}

	/**
	 * Invoked by endProcessingResults to perform the actual flush of the
	 * buffer to the text area.
	 */
	@Override
	public synchronized void run()
	{
		try
		{
			// The first flush after construction or reset() replaces the text area's contents;
			// every later flush appends to it.
			if (_append)
			{
				_textArea.append(_buffer.toString());
			}
			else
			{
				_textArea.setText(_buffer.toString());
				_append = true;
			}
		}
		catch (OutOfMemoryError totalMem) {
			isql.getIO(_connection).writeln(
				ISQLResource.getFormattedString(
				ErrorMessages.getName(), "NOT_ENOUGH_MEMORY_TO_DISPLAY_RESULTSET",
				(Platform.isMacOS()
				?
				ISQLResource.getISQLString(
					GeneralResources.getName(), "Preferences"
				)
				:
				ISQLResource.getISQLString(
				GeneralResources.getName(), "Options"
				))
				) + "\n", 2
   			);
		}
		// Cleared even when the append ran out of memory, so a failed batch is dropped rather than
		// retried and the next result starts from an empty buffer.
		_buffer.setLength(0);

		// Reset the view to the top for the next result.
		_textArea.setCaretPosition(0);

		try {
			Rectangle r = _textArea.modelToView(0);
			if(r != null)
				_textArea.scrollRectToVisible(r);
		} catch (BadLocationException e) {}
	}

	/**
	 * Check to see if blank lines need to be printed and do so if necessary.
	 */
	private void printBlankLines()
	{
		if (_printBlankLines)
		{
			_buffer.append("\n\n");
			_printBlankLines = false;
		}
	}

	/* Process a SQL result set.
	 */
	@Override
	public synchronized boolean processResultSet(
		ISQLConnection conn, String sql, ISQLResultSet resultSet,
		boolean showExecTime
	) throws ResultsProcessor.ResultsProcessorException
	{
		int truncate = Preferences.getPluginIntPreference(
			(ISQLConnectionImpl)conn, "truncationLength", "256"
		);
		int prevLength = _buffer.length();
		try
		{
			printBlankLines();
			printResultSet(_buffer, conn, sql, resultSet, truncate);
			// Set only after a successful print, so the next output is separated from this result
			// set by a blank line.
			_printBlankLines = true;
		}
		catch (InterruptedException e)
		{
			String interr = ISQLResource.getISQLString(
				GeneralResources.getName(), "Interrupted by user"
			);
			// Rolls the buffer back to its length before this result set, so earlier results stay
			// intact and only the message replaces the partial output.
			_buffer.setLength(prevLength);
			_buffer.append(interr);
			throw new ResultsProcessor.ResultsProcessorException(interr, e);
		}
		catch (OutOfMemoryError totalMem) {
			String OOM = ISQLResource.getFormattedString(
				ErrorMessages.getName(), "NOT_ENOUGH_MEMORY_TO_DISPLAY_RESULTSET",
				(Platform.isMacOS()
				?
				ISQLResource.getISQLString(
					GeneralResources.getName(), "Preferences"
				)
				:
				ISQLResource.getISQLString(
					GeneralResources.getName(), "Options"
				)
			));
			// Same rollback as for an interrupt: output of earlier statements survives, and this
			// result set is replaced by the memory message.
			_buffer.setLength(prevLength);
			_buffer.append(OOM);
			throw new ResultsProcessor.ResultsProcessorException(OOM, totalMem);
		}
		
		return false;
	}

	/**
	 * Process an update count.  Update counts are only shown when requested
	 * with the ISQL_show_update_count_message option; for database type 1
	 * only statements that return an update count are reported.
	*/
	@Override
	public synchronized boolean processUpdateCount(
		ISQLConnection conn, String sql, int updateCount
	) 
	{
		if	(!Preferences.getBooleanOption(conn, "ISQL_show_update_count_message",false))
		{
			return true;
		}

		// For database type 1, only statements that return an update count are reported; for other
		// types every count is.
		if ((conn.getDatabaseType() != ISQLConnection.DB_ASE) ||
			ISQLConnectionImpl.statementReturnsUpdateCount(sql)
		)
		{
			printBlankLines();
			printUpdateCount(_buffer, sql, updateCount);
		}
		
		return true;
	}

	/**
	 * Process a vector of lines -- this is a list of strings (i.e., messages)
	*/
	@Override
	public synchronized boolean processAsyncMessages(
		ISQLConnection conn, Vector messages
	)
	{
		int size = messages.size();
		for(int i=0; i<size; i++)
		{
			String str = messages.elementAt(i).toString();
			_buffer.append(str);
			_buffer.append('\n');
		}
		_printBlankLines = true;

		return true;
	}
	
	/**
	 * Writes straight to the text area without going through _buffer, and follows the same rule as
	 * run(): replace the text first, append afterwards.
	 */
	void addLines(Vector lines)
	{
		StringBuffer buffer = new StringBuffer();
		for(int i=0; i < lines.size(); i++)
		{
			buffer.append(lines.elementAt(i).toString());
			buffer.append('\n');
		}

		if (_append)
			_textArea.append(buffer.toString());
		else
		{
			_textArea.setText(buffer.toString());
			_append = true;
		}
	}

	/**
	 * Destroy all of the components in the panel.
	*/
	void destroy()
	{
		// After this, selectAll and hasSelectedText do nothing, but other methods would fail on
		// the null text area.
		_connection = null;
		_textArea = null;
	}

	/**
	 * Select all text.
	 */
	void selectAll()
	{
		if (_textArea != null)
		{
			_textArea.requestFocusInWindow();
			_textArea.selectAll();
		}
	}
	
	boolean hasSelectedText()
	{
		boolean hasSel = false;
		if (_textArea != null)
		{
			if (_textArea.getSelectionStart() != _textArea.getSelectionEnd())
				hasSel = true;
		}

		return hasSel;
	}
	/**
	 * Print the update count into a StringBuffer.
	*/

	private void printUpdateCount(
		StringBuffer buffer, String sql, int updateCount
	)
	{
		// A count of zero or less prints nothing, but a blank line from printBlankLines may still
		// have been added.
		if (updateCount > 0)
		{
			String outStr;
			// 1 = insert, 2 = update, 3 = delete
			switch (ISQLEngine.guessUpdateType(sql))
			{
				case 1:
					outStr = "{0} record(s) inserted";
					break;
				case 2:
					outStr = "{0} record(s) updated";
					break;
				case 3:
					outStr = "{0} record(s) deleted";
					break;
				default:
					outStr = "{0} record(s) affected";
					break;
			}
			buffer.append(
				ISQLResource.getFormattedString(
					GeneralResources.getName(), outStr,
					Integer.toString(updateCount)
				)
			);
			buffer.append('\n');
		}
	}

	private void printResultSet(StringBuffer output,
								ISQLConnection conn, String sql,
								ISQLResultSet rs, int maxDisplayWidth
				     	) throws InterruptedException
	{
		UnbufferedISQLResultSet resSet = null;
		int startLength = output.length();
		boolean printRowCount;
		if (ISQLConnectionImpl.statementIsProcedureCall(sql))
			printRowCount = false;
		else
			printRowCount = ISQLConnectionImpl.statementReturnsResultSet(sql);

		int maxNumRows = Preferences.getPluginIntPreference(
			(ISQLConnectionImpl)conn, "maximumDisplayedRows", "500"
		);
		int numRows = 0;		
		resSet = new UnbufferedISQLResultSet(
			rs.getScrollableResultSet().getJDBCResultSet(), conn, sql
		);
		
		/* pre-render the data to get and adjust the column widths */
		int numColumns = resSet.getColumnCount();
		int maxColumnWidth = maxDisplayWidth;
		// A truncation length of 0 means no limit, so columns are capped only by the data type
		// width and label length.
		if (maxColumnWidth == 0)	/*  0 = unlimited, don't truncate */ 
			maxColumnWidth = Integer.MAX_VALUE;

		int i;
		int[] columnWidth = new int[numColumns];
		// Each width is the larger of the type estimate and the trimmed label length, then capped.
		// For example, type 10 and label 14 with a cap of 256 gives 14.
		for (i = 0; i < numColumns; i++)
		{
			columnWidth[i] = estimateColumnDataTypeWidth(resSet, i);
			columnWidth[i] = Math.max(
				(resSet.getColumnLabel(i)).trim().length(), columnWidth[i]
			);
			columnWidth[i] = Math.min(maxColumnWidth, columnWidth[i]);

		}

		/* render the header */
		for (i = 0; i < numColumns; i++)
		{
			output.append(
				Console.padString(
					resSet.getColumnLabel(i), columnWidth[i],
					resSet.getColumnAlignment(i)
				)
			);
			output.append(' ');
		}
		output.append('\n');

		/* add underlines under each column to separate from data */
		for (i = 0; i < numColumns; i++)
		{
			for (int j = 0; j < columnWidth[i]; j++)
				output.append('-');
			output.append(' ');
		}
		output.append('\n');

		/* render the data */
		for (i = 0; ; i++)
		{
			// Checked once per row, so interrupt() takes effect between rows. Only the output of
			// this result set is discarded, and processResultSet then trims back as far as
			// prevLength.
			if (_interrupt)
			{
				// clear this result set's output before returning.
				output.setLength(startLength);
				output.trimToSize();
				throw new InterruptedException();
			}
			try
			{
				if (!resSet.rowExists(i))
					break;
			}
			catch (SQLException e)
			{
				String sqlState = e.getSQLState();
				int errorCode = e.getErrorCode();

				// For these two SQLSTATE cases this result set's output is emptied and the loop
				// ends quietly with no error written; any other SQLException is reported before
				// stopping.
				if((sqlState != null) &&
						(sqlState.equals("HY001")) &&
						(errorCode == -299)) {

					output.setLength(startLength);
					output.trimToSize();
					break;
				}
				
				if((sqlState != null) &&
	   			(sqlState.equals("JZ006"))) {

					String message = e.getMessage();
					if((message != null) &&
							(message.indexOf("JZ0PA") != -1)) {

						output.setLength(startLength);
						output.trimToSize();
						break;
					}
				}
				
				isql.getIO(rs.getConnection()).writeln(e, ISQLResource.getISQLString(
					ErrorMessages.getName(), "ErrorReadingResultSet"
					), 2
				);

				break;
			}
			// Checked before reading the row, so exactly maxNumRows rows are printed; with the
			// default of 500, the 501st row is never formatted. -1 means no limit.
			if ((maxNumRows != -1) && (numRows == maxNumRows))
			{
				// we didn't print all rows
				output.append(
					ISQLResource.getFormattedString(
						GeneralResources.getName(),
						"(First {0} rows)", Integer.toString(numRows)
					)
				);
				output.append('\n');
				break;
			}
			int rowStart = output.length();
			try
			{
				for (int j = 0; j < numColumns; j++)
				{
					output.append(
						Console.padString(
							resSet.getStringValueAt(i, j), columnWidth[j],
							resSet.getColumnAlignment(j)
						)
					);
					output.append(' ');
				}
				output.append('\n');
				numRows++;
			}
			catch(SQLException e)
			{
				output.setLength(rowStart);
				printRowCount = false;
				isql.getIO(rs.getConnection()).writeln(e, ISQLResource.getISQLString(
					ErrorMessages.getName(), "ErrorReadingResultSet"
					), 2
				);
				break;
			}
		}
		// Don't print row count if max rows reached.
		if ((printRowCount) &&
			((maxNumRows == -1) || (numRows != maxNumRows))
		)
		{
			output.append(
				ISQLResource.getFormattedString(
					GeneralResources.getName(), "({0} rows)",
					Integer.toString(numRows)
				)
			);
			output.append('\n');
		}
	}

	private static int estimateColumnDataTypeWidth(UnbufferedISQLResultSet rs,
														int column)
	{
		int width;
		width = rs.getColumnWidth(column);
		// The type width is capped at 1024 before the label and truncation limits apply. Binary
		// columns get 2 extra characters, so a binary column of width 1024 estimates to 1026.
		if (width > 1024)
           		width = 1024;
		if (rs.isColumnBinary(column))
			width += 2;
		return width;
	}
}

/*
 * Turns a script into statements and runs them in order: parse reads the whole reader into memory,
 * nextStatement finds the span of each statement while it tracks nested blocks, and runStatement
 * tokenizes that span with the dialect's token table. runStatement then either carries the
 * statement out in the client (CONNECT, SET OPTION, READ, INPUT, OUTPUT and others) or passes it
 * unchanged to the connection. The text, the scan position, the recorded locations and the error
 * span are all fields of the parser, so one parse runs at a time; interrupt is the member meant to
 * be called from another thread. READ runs a child parser of the same dialect that links back
 * through _outerParser, so stops, error marks and EXIT reach every enclosing parser.
 */
package sybase.isql;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.SybMessageFormat;

/**
 * The statement parser shared by the three dialects. It reads the whole text, splits it into
 * statements at the command delimiter and at lines holding only "go", keeps compound statements
 * (BEGIN ... END, IF ... END IF, CASE ... END, LOOP, FOR ... DO ... END FOR), comments and quoted
 * text whole, runs the statements the client handles itself and hands every other statement
 * unchanged to the connection.
 *
 * A dialect differs only by its token table: a word is a keyword of the dialect when its table
 * has it, so a client statement whose keyword the table lacks (USE, SETUSER, START ENGINE, ...)
 * goes to the server like any other statement.
 */
abstract class SQLScriptParser implements ISQLParser
{
	/**
	 * Tab stop used for columns, the SQL editor's default indent size.
	 */
	static int tabSize = 4;

	/**
	 * The parser that is parsing now, for the crash report.
	 */
	private static volatile SQLScriptParser _activeParser = null;

	// Block kinds on the nesting stack. The pending kinds are an IF or FOR that is not yet known
	// to open a block (it does once THEN or DO follows); they do not count as nesting.
	private static final int B_BLOCK = 1;
	/**
	 * depth counts only B_BLOCK entries, and popPending drops the pending ones above the top
	 * block. So an IF that never meets THEN in its own clause does not keep a delimiter from
	 * ending the statement.
	 */
	private static final int B_IF_PENDING = 2;
	/**
	 * A FOR becomes a block only if DO arrives while it is on top of the stack. A FOR that never
	 * gets DO, such as FOR UPDATE, is dropped at the next ';' or END.
	 */
	private static final int B_FOR_PENDING = 3;

	/**
	 * The dialect's token images, indexed by kind number; the constructor builds _kinds from them.
	 */
	private final String[] _tokenImage;
	/**
	 * Maps each image to its kind number. Quoted keyword images are stored without their quotes
	 * and in lower case, so kind() finds keywords whatever case the script uses.
	 */
	private final HashMap<String, Integer> _kinds = new HashMap<String, Integer>();
	/**
	 * Kind numbers of the identifier, string, quoted identifier and integer tokens, or -1 where
	 * the table has no such entry (the string kind falls back to 0 instead). tokenize gives these
	 * kinds to words and quoted text.
	 */
	private final int _identKind;
	private final int _stringKind;
	private final int _quotedIdentKind;
	private final int _numberKind;

	/**
	 * Read only once, by the first loadText after construction or ReInit.
	 */
	private Reader _reader;
	/**
	 * The whole script; null until loadText runs. ReInit sets it back to null so that the new
	 * reader is read.
	 */
	private String _text = null;
	private int _len;
	/**
	 * Offset of the next character to scan. nextStatement, isLastStatement and InlineDataReader
	 * all move it.
	 */
	private int _pos;
	/**
	 * Offset of the first character of each line. Entry 0 is 0, and each '\n' adds the offset
	 * after it: "a\nb" gives [0, 2].
	 */
	private int[] _lineStarts;
	/**
	 * Read again at each loadText, and again after SET OPTION command_delimiter, so the new value
	 * applies to the rest of the same text.
	 */
	private String _delimiter = ";";

	private boolean _debug = false;
	private ISQLParserListener _listener = null;
	private ResultsProcessor _resultsProcessor = null;
	private File _fileContext = null;
	/**
	 * Volatile because interrupt may come from another thread. checkInterrupt reads it and clears
	 * it.
	 */
	private volatile boolean _interrupted = false;
	/**
	 * Set only while a call into the connection runs, so that interrupt can cancel that call too.
	 */
	private volatile ISQLConnection _executingConnection = null;
	/**
	 * The parser of the file a READ is running; interrupt is forwarded to it.
	 */
	private volatile SQLScriptParser _subParser = null;
	/**
	 * Ends the parse loop after the current statement. Failures that on_error does not continue
	 * past set it, and EXIT sets it here and in every outer parser.
	 */
	private boolean _stop;
	private boolean _quiet;
	/**
	 * Once set, getStatementLocations returns _locations without scanning again.
	 */
	private boolean _parsed = false;
	/**
	 * One entry per statement found, in text order. isLastStatement removes the entries its
	 * look-ahead adds.
	 */
	private ArrayList<StatementLocation> _locations = new ArrayList<StatementLocation>();
	private String _currentStatement = null;

	/**
	 * The error span, -1 when there is none. It is set by syntax errors, lexical errors, Cmd.error
	 * and markError, and cleared by ReInit.
	 */
	private int _errorStartLine = -1;
	private int _errorEndLine = -1;
	private int _errorStartColumn = -1;
	private int _errorEndColumn = -1;

	// READ support: the arguments given to the file, the PARAMETERS names and their values.
	private SQLScriptParser _outerParser = null;
	/**
	 * The arguments the READ statement passed. A file that gets some arguments but runs no
	 * PARAMETERS statement fails at the end of its parse.
	 */
	private String[] _readArguments = null;
	/**
	 * Parameter names in lower case, mapped to their values. Once PARAMETERS has run, every later
	 * statement has {name} replaced before it is tokenized.
	 */
	private HashMap<String, String> _parameters = null;

	SQLScriptParser(Reader reader, String[] tokenImage)
	{
		_tokenImage = tokenImage;
		for (int i = 0; i < tokenImage.length; i++) {
			String img = tokenImage[i];
			String key;
			// A quoted image such as "\"SELECT\"" is stored under the key select. The length check
			// skips an image that is only a pair of quotes.
			if (img.length() > 2 && img.charAt(0) == '"' && img.charAt(img.length() - 1) == '"') {
				key = img.substring(1, img.length() - 1).replace("\\\\", "\\").toLowerCase();
			} else {
				key = img;
			}
			// When two kinds share an image, the lower kind number wins.
			if (!_kinds.containsKey(key)) {
				_kinds.put(key, Integer.valueOf(i));
			}
		}
		_identKind = kind("<T_IDENTIFIER>");
		// Where the table has no single-quoted string kind, string tokens get kind 0.
		_stringKind = kind("<T_SINGLE_QUOTED_STRING>") != -1 ? kind("<T_SINGLE_QUOTED_STRING>") : 0;
		_quotedIdentKind = kind("<QUOTED_IDENTIFIER>");
		_numberKind = kind("<T_INTEGER_LITERAL>");
		_reader = reader;
	}

	/**
	 * Returns the parser of the same dialect used for a file run by READ.
	 */
	abstract SQLScriptParser createParser(Reader reader);

	/**
	 * Kind number of an image ("select" style words, punctuation, or "<NAME>"), -1 if the token
	 * table of this dialect has none.
	 */
	int kind(String image)
	{
		// The lower-case lookup finds keywords. The exact lookup finds "<NAME>" entries, which are
		// stored exactly as written.
		Integer k = _kinds.get(image.toLowerCase());
		if (k == null) {
			k = _kinds.get(image);
		}
		return k == null ? -1 : k.intValue();
	}

	// ------------------------------------------------------------------ ISQLParser

	public void ReInit(Reader stream)
	{
		// A fresh location list, so a list that getStatementLocations returned earlier stays as it
		// was.
		_reader = stream;
		_text = null;
		_parsed = false;
		_locations = new ArrayList<StatementLocation>();
		clearError();
	}

	public void enableDebuggingOutput()
	{
		// Debug output is on only while the isql.parser.debug system property is set; calling this
		// without the property turns it off.
		_debug = System.getProperty("isql.parser.debug") != null;
	}

	public int getErrorStartLine()
	{
		return _errorStartLine;
	}

	public int getErrorEndLine()
	{
		return _errorEndLine;
	}

	public int getErrorStartColumn()
	{
		return _errorStartColumn;
	}

	public int getErrorEndColumn()
	{
		return _errorEndColumn;
	}

	public void setParserListener(ISQLParserListener listener)
	{
		_listener = listener;
	}

	public void setResultsProcessor(ResultsProcessor resultsProc)
	{
		_resultsProcessor = resultsProc;
	}

	public void setFileContext(File file)
	{
		_fileContext = file;
	}

	public void interrupt()
	{
		// The flag is set before the call is forwarded, so the loop stops at its next
		// checkInterrupt even if the connection call returns normally.
		_interrupted = true;
		SQLScriptParser sub = _subParser;
		if (sub != null) {
			sub.interrupt();
		}
		ISQLConnection conn = _executingConnection;
		if (conn != null) {
			conn.interrupt();
		}
	}

	public void printParserState(PrintStream out)
	{
		// Diagnostic dump for the crash report. The position is shown as line:column only once the
		// text has been read.
		out.println("Parser: " + getClass().getName() + ", database type " + getDatabaseType());
		out.println("Command delimiter: " + _delimiter);
		out.println("File: " + (_fileContext == null ? "(none)" : _fileContext.getPath()));
		out.println("Position: " + (_text == null ? "(no input read)" : (lineOf(_pos) + ":" + columnOf(_pos))));
		out.println("Statements so far: " + _locations.size());
		out.println("Current statement: " + (_currentStatement == null ? "(none)" : _currentStatement));
	}

	static void printActiveParserState(PrintStream out)
	{
		// The volatile field is copied once, so the null check and the print use the same parser.
		SQLScriptParser p = _activeParser;
		if (p == null) {
			out.println("No statements are being parsed.");
		} else {
			p.printParserState(out);
		}
	}

	/**
	 * Without a preceding parse, scans the whole input and returns the location of every
	 * statement, running nothing. After a parse, returns the statements that parse went through.
	 */
	public ArrayList<StatementLocation> getStatementLocations()
	{
		// The scan only finds spans and runs nothing. A syntax, read or lexical error ends it, and
		// the locations found up to that point are kept.
		if (!_parsed) {
			try {
				// With no connection, the delimiter comes from the client preferences, or ';' if
				// they are not available.
				loadText(null);
				while (nextStatement() != null) {
				}
			} catch (ParseException e) {
				// The statements before the error are returned.
			} catch (IOException e) {
			} catch (TokenMgrError e) {
			}
			_parsed = true;
		}
		return _locations;
	}

	public ISQLConnection parse(ISQLConnection conn, boolean quiet) throws ParseException
	{
		// The previous active parser is saved and restored in finally. A READ's child parser is
		// active only while it runs, and then the outer parser is again.
		SQLScriptParser previous = _activeParser;
		_activeParser = this;
		try {
			try {
				// The text is read only on the first call; the delimiter is read again every time.
				loadText(conn);
			} catch (IOException e) {
				throw new ParseException(e.getLocalizedMessage());
			}
			_parsed = true;
			_quiet = quiet;
			_stop = false;
			_interrupted = false;
			// Only the top-level parser signals the start of a batch; READ children share the
			// batch of their outer parser.
			if (conn instanceof ISQLConnectionImpl && _outerParser == null) {
				((ISQLConnectionImpl)conn).notifyBatchStarts();
			}
			while (!_stop) {
				checkInterrupt();
				int[] span = nextStatement();
				if (span == null) {
					break;
				}
				// nextStatement has just added this statement's location at the end of the list.
				StatementLocation loc = _locations.get(_locations.size() - 1);
				String sql = _text.substring(span[0], span[1]);
				if (_listener != null) {
					_listener.notifyStatementExecution(sql, loc.startLine, loc.endLine, loc.startColumn, loc.endColumn);
				}
				_currentStatement = sql;
				if (_debug) {
					System.out.println("parser: statement at " + loc + ": " + sql);
				}
				// CONNECT and SET CONNECTION can return another connection, and the statements
				// after them run on it.
				conn = runStatement(sql, loc, conn);
				_currentStatement = null;
			}
			// A READ file that got arguments but never ran PARAMETERS fails here, after its
			// statements have run, unless the parse was stopped.
			if (!_stop && _readArguments != null && _readArguments.length > 0 && _parameters == null) {
				fail(conn, ISQLResource.getFormattedString(ErrorMessages.getName(), "MISSING_PARAMETERS_STATEMENT", fileName()), null);
			}
			return conn;
		} finally {
			_activeParser = previous;
		}
	}

	// ------------------------------------------------------------------ reading the text

	private void loadText(ISQLConnection conn) throws IOException
	{
		// Only the first call reads the reader and builds the line table. Later calls keep the
		// text and _pos.
		if (_text == null) {
			StringBuilder sb = new StringBuilder();
			if (_reader != null) {
				char[] buf = new char[8192];
				int n;
				while ((n = _reader.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
			}
			_text = sb.toString();
			_len = _text.length();
			_pos = 0;
			ArrayList<Integer> starts = new ArrayList<Integer>();
			starts.add(Integer.valueOf(0));
			for (int i = 0; i < _len; i++) {
				if (_text.charAt(i) == '\n') {
					starts.add(Integer.valueOf(i + 1));
				}
			}
			_lineStarts = new int[starts.size()];
			for (int i = 0; i < _lineStarts.length; i++) {
				_lineStarts[i] = starts.get(i).intValue();
			}
		}
		// Read on every call because the connection, and so its plug-in preference, may differ
		// between calls.
		_delimiter = readDelimiter(conn);
	}

	private String readDelimiter(ISQLConnection conn)
	{
		String d = null;
		try {
			// The plug-in's preference, as the window reads it (-d sets it); else the client option.
			if (conn instanceof ISQLConnectionImpl) {
				// The plug-in's own preference wins. The client option Command_delimiter is used
				// only when the plug-in has none.
				d = Preferences.getPluginStringPreference((ISQLConnectionImpl)conn, ISQLPreference.COMMAND_DELIMITER, null);
			}
			if (d == null) {
				d = Preferences.getStringOption(conn, "Command_delimiter");
			}
		} catch (RuntimeException e) {
			// Preferences not loaded yet: the default applies.
		}
		// A missing or blank value gives ';'. Other values are trimmed, so " go " becomes "go".
		if (d == null || d.trim().length() == 0) {
			d = ";";
		}
		return d.trim();
	}

	private int lineOf(int pos)
	{
		int lo = 0;
		int hi = _lineStarts.length - 1;
		while (lo < hi) {
			// mid rounds up, so lo = mid always moves and the loop ends.
			int mid = (lo + hi + 1) / 2;
			if (_lineStarts[mid] <= pos) {
				lo = mid;
			} else {
				hi = mid - 1;
			}
		}
		return lo + 1;
	}

	/**
	 * Columns are 1-based, a tab moves to the next tab stop and '\r' takes no column. With tabSize
	 * 4, in "ab\tc" the tab begins at column 3 and adds 4 - 2 % 4 = 2, so c is at column 5.
	 */
	private int columnOf(int pos)
	{
		int col = 1;
		for (int i = _lineStarts[lineOf(pos) - 1]; i < pos && i < _len; i++) {
			char c = _text.charAt(i);
			if (c == '\t') {
				col += tabSize - (col - 1) % tabSize;
			} else if (c != '\r') {
				col++;
			}
		}
		return col;
	}

	// ------------------------------------------------------------------ splitting

	private static boolean isIdentChar(char c)
	{
		// '@', '#' and '$' count as word characters, so @var and #temp scan as single words.
		return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$';
	}

	private boolean at(int p, String s)
	{
		// Case-insensitive; false when s would run past the end of the text.
		return _text.regionMatches(true, p, s, 0, s.length());
	}

	private char charAt(int p)
	{
		// Returns '\0' past the end, so one-character look-ahead needs no bounds check.
		return p < _len ? _text.charAt(p) : '\0';
	}

	/**
	 * True when the line holding p holds only "go" (and blanks) and p is at the "go".
	 */
	private boolean goLineAt(int p)
	{
		// "go" directly followed by a word character, as in "goto" or "go1", is no go line.
		if (!at(p, "go") || isIdentChar(charAt(p + 2))) {
			return false;
		}
		// Everything from the start of the line up to the "go" must be blank.
		for (int i = p - 1; i >= 0 && _text.charAt(i) != '\n'; i--) {
			if (!Character.isWhitespace(_text.charAt(i))) {
				return false;
			}
		}
		for (int i = p + 2; i < _len && _text.charAt(i) != '\n'; i++) {
			if (!Character.isWhitespace(_text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private boolean delimiterAt(int p)
	{
		return delimiterAt(_text, p, _delimiter);
	}

	/**
	 * True when the delimiter occurs at p in text, ignoring case, and a delimiter that begins or
	 * ends with a word character is not part of a longer word. The plan panels split with it too.
	 */
	static boolean delimiterAt(String text, int p, String delimiter)
	{
		// Case-insensitive. A delimiter that starts or ends with a word character must not join a
		// longer word: with delimiter go, "gone" and "ergo" do not match, while ";" matches
		// wherever it appears.
		if (!text.regionMatches(true, p, delimiter, 0, delimiter.length())) {
			return false;
		}
		if (isIdentChar(delimiter.charAt(0)) && p > 0 && isIdentChar(text.charAt(p - 1))) {
			return false;
		}
		int end = p + delimiter.length();
		return !isIdentChar(delimiter.charAt(delimiter.length() - 1)) || end >= text.length() || !isIdentChar(text.charAt(end));
	}

	private void skipToEndOfLine()
	{
		while (_pos < _len && _text.charAt(_pos) != '\n') {
			_pos++;
		}
	}

	private void skipComment() throws ParseException
	{
		int start = _pos;
		int end = _text.indexOf("*/", _pos + 2);
		if (end == -1) {
			_pos = _len;
			throw syntaxError(ISQLResource.getISQLString(ErrorMessages.getName(), "UNTERMINATED_STAR_SLASH_COMMENT"), start);
		}
		_pos = end + 2;
	}

	/**
	 * A backslash skips the next character, except inside backquotes. A doubled quote stands for
	 * one quote, so 'it''s' scans as a single string.
	 */
	private void skipQuoted(char quote) throws ParseException
	{
		int start = _pos;
		_pos++;
		while (_pos < _len) {
			char c = _text.charAt(_pos);
			if (c == '\\' && quote != '`') {
				_pos += 2;
			} else if (c == quote) {
				if (charAt(_pos + 1) == quote) {
					_pos += 2;
				} else {
					_pos++;
					return;
				}
			} else {
				_pos++;
			}
		}
		// An unterminated quote moves the scan to the end; the message shows up to 20 characters
		// from the opening quote.
		_pos = _len;
		String near = _text.substring(start, Math.min(_len, start + 20)).trim();
		throw syntaxError(ISQLResource.getFormattedString(ErrorMessages.getName(), "SyntaxErrorTokenLineColumn",
			near, Integer.toString(lineOf(start)), Integer.toString(columnOf(start))).trim(), start);
	}

	/**
	 * Records a one-character error span. In a READ file, the file name and position are added to
	 * the message.
	 */
	private ParseException syntaxError(String message, int pos)
	{
		int line = lineOf(pos);
		int col = columnOf(pos);
		_errorStartLine = line;
		_errorEndLine = line;
		_errorStartColumn = col;
		_errorEndColumn = col + 1;
		if (_fileContext != null && _outerParser != null) {
			message = message + "\n" + ISQLResource.getFormattedString(ErrorMessages.getName(), "File: \"{0}\" on line {1}, column {2}",
				fileName(), Integer.toString(line), Integer.toString(col));
		}
		return new ParseException(message, line, col);
	}

	/**
	 * Skips blanks and comments without moving _pos, then returns the next word in lower case, or
	 * "" if the next character is not a word character.
	 */
	private String peekWord(int p)
	{
		while (p < _len) {
			char c = _text.charAt(p);
			if (Character.isWhitespace(c)) {
				p++;
			} else if (at(p, "--") || at(p, "//")) {
				while (p < _len && _text.charAt(p) != '\n') {
					p++;
				}
			} else if (at(p, "/*")) {
				int e = _text.indexOf("*/", p + 2);
				p = e == -1 ? _len : e + 2;
			} else {
				break;
			}
		}
		int s = p;
		while (p < _len && isIdentChar(_text.charAt(p))) {
			p++;
		}
		return _text.substring(s, p).toLowerCase();
	}

	private static void popPending(ArrayList<Integer> stack)
	{
		while (!stack.isEmpty() && stack.get(stack.size() - 1).intValue() != B_BLOCK) {
			stack.remove(stack.size() - 1);
		}
	}

	private static int depth(ArrayList<Integer> stack)
	{
		int d = 0;
		for (Integer b : stack) {
			if (b.intValue() == B_BLOCK) {
				d++;
			}
		}
		return d;
	}

	/**
	 * Maintains the nesting stack for one word. prev is the word before it, so the IF of END IF,
	 * the CASE of END CASE and similar closing words open nothing. Trace of "IF x THEN ... END
	 * IF": IF pushes a pending entry, THEN turns it into a block, END pops that block, and the IF
	 * after END is ignored.
	 */
	private void handleWord(String w, String prev, ArrayList<Integer> stack)
	{
		boolean afterEnd = "end".equals(prev);
		if (w.equals("begin")) {
			// BEGIN TRAN, BEGIN TRANSACTION, BEGIN SNAPSHOT and BEGIN DISTRIBUTED are statements,
			// not blocks, so they push nothing.
			String next = peekWord(_pos);
			if (!next.equals("tran") && !next.equals("transaction") && !next.equals("snapshot")
				&& !next.equals("distributed")) {
				stack.add(Integer.valueOf(B_BLOCK));
			}
		} else if (w.equals("case") || w.equals("loop")) {
			if (!afterEnd) {
				stack.add(Integer.valueOf(B_BLOCK));
			}
		} else if (w.equals("if")) {
			if (!afterEnd) {
				stack.add(Integer.valueOf(B_IF_PENDING));
			}
		} else if (w.equals("for")) {
			if (!afterEnd) {
				stack.add(Integer.valueOf(B_FOR_PENDING));
			}
		} else if (w.equals("then")) {
			if (!stack.isEmpty() && stack.get(stack.size() - 1).intValue() == B_IF_PENDING) {
				stack.set(stack.size() - 1, Integer.valueOf(B_BLOCK));
			}
		} else if (w.equals("do")) {
			if (!stack.isEmpty() && stack.get(stack.size() - 1).intValue() == B_FOR_PENDING) {
				stack.set(stack.size() - 1, Integer.valueOf(B_BLOCK));
			}
		} else if (w.equals("end") || w.equals("endif")) {
			popPending(stack);
			if (!stack.isEmpty()) {
				stack.remove(stack.size() - 1);
			}
		}
	}

	/**
	 * Finds the next statement, records its location and returns its start and end offsets, or
	 * null at the end of the text.
	 */
	private int[] nextStatement() throws ParseException
	{
		// Skip blanks, comments, empty statements and "go" lines before the statement.
		while (_pos < _len) {
			// The 0x1A character is skipped between statements like a blank.
			char c = _text.charAt(_pos);
			if (Character.isWhitespace(c) || c == '\u001a') {
				_pos++;
			} else if (at(_pos, "--") || at(_pos, "//") || c == '%') {
				skipToEndOfLine();
			} else if (at(_pos, "/*")) {
				skipComment();
			} else if ((c == 'g' || c == 'G') && goLineAt(_pos)) {
				skipToEndOfLine();
			} else if (delimiterAt(_pos)) {
				_pos += _delimiter.length();
			} else {
				break;
			}
		}
		if (_pos >= _len) {
			return null;
		}
		// begin marks the statement's first character. end moves only past tokens, quotes and
		// comments, so blanks never extend the span.
		int begin = _pos;
		int end = _pos;
		// A new nesting stack for each statement; blocks that are still open when the text ends
		// simply end the statement there.
		ArrayList<Integer> stack = new ArrayList<Integer>();
		String prev = null;
		while (true) {
			if (_pos >= _len) {
				break;
			}
			char c = _text.charAt(_pos);
			// A go line ends the statement whatever the nesting depth, and the go line itself is
			// consumed.
			if ((c == 'g' || c == 'G') && goLineAt(_pos)) {
				skipToEndOfLine();
				break;
			}
			// Inside a block the delimiter does not end the statement. With ";" as delimiter,
			// "BEGIN SELECT 1; END;" has depth 1 at the first ';' and depth 0 at the second, which
			// ends the statement.
			if (delimiterAt(_pos)) {
				// A ';' delimiter closes pending IF and FOR entries first, so "IF(a,b,c);" at the
				// top level still ends the statement.
				if (c == ';') {
					popPending(stack);
				}
				if (depth(stack) == 0) {
					_pos += _delimiter.length();
					break;
				}
			}
			// A ';' inside a block, or one that is not the delimiter, separates clauses: pending
			// entries are dropped and prev is reset.
			if (c == ';') {
				popPending(stack);
				prev = null;
				_pos++;
				end = _pos;
			} else if (c == '\'' || c == '"' || c == '`') {
				// Quoted text is skipped whole, so a delimiter or keyword inside quotes neither
				// splits nor nests.
				skipQuoted(c);
				prev = null;
				end = _pos;
			} else if (at(_pos, "--") || at(_pos, "//")) {
				skipToEndOfLine();
				end = _pos;
			} else if (at(_pos, "/*")) {
				skipComment();
				end = _pos;
			} else if (isIdentChar(c)) {
				// Only whole words go to handleWord, so "endif" is a single word while "end_date"
				// is neither END nor ENDIF.
				int s = _pos;
				while (_pos < _len && isIdentChar(_text.charAt(_pos))) {
					_pos++;
				}
				String w = _text.substring(s, _pos).toLowerCase();
				handleWord(w, prev, stack);
				prev = w;
				end = _pos;
			} else if (Character.isWhitespace(c) || c == '\u001a') {
				_pos++;
			} else if (c < ' ' || c == '\u007f') {
				int line = lineOf(_pos);
				int col = columnOf(_pos);
				_errorStartLine = _errorEndLine = line;
				_errorStartColumn = col;
				_errorEndColumn = col + 1;
				throw new TokenMgrError(SybMessageFormat.format(ISQLResource.getISQLString(ErrorMessages.getName(), "LexicalError"),
					new Object[] { Integer.toString(line), Integer.toString(col), String.valueOf(c), Integer.toString(c) }), line, col);
			} else {
				// Any other punctuation joins the statement and resets prev, so "x.end" is not END
				// followed by another word.
				_pos++;
				end = _pos;
				prev = null;
			}
		}
		// Removes trailing blanks, such as those before a go line; the span ends at its last
		// non-blank character.
		while (end > begin && Character.isWhitespace(_text.charAt(end - 1))) {
			end--;
		}
		_locations.add(new StatementLocation(lineOf(begin), columnOf(begin), lineOf(end), columnOf(end)));
		return new int[] { begin, end };
	}

	// ------------------------------------------------------------------ tokens of one statement

	/**
	 * A token of a statement: its kind in this dialect's table, its text, its value (quoted text
	 * without the quotes) and its offsets in the statement.
	 */
	static final class Tok
	{
		/**
		 * Kind number in this dialect's table, -1 for punctuation the table lacks.
		 */
		final int kind;
		final String image;
		/**
		 * For quoted tokens, the text without its quotes, with escapes resolved except for
		 * backquotes and brackets. For other tokens, the same as image.
		 */
		final String value;
		/**
		 * begin and end are offsets into the statement text; fileName and rest slice the raw text
		 * with them.
		 */
		final int begin;
		final int end;
		/**
		 * is and isWord never match quoted tokens, so a string such as 'connect' is not a keyword.
		 */
		final boolean quoted;

		Tok(int kind, String image, String value, int begin, int end, boolean quoted)
		{
			this.kind = kind;
			this.image = image;
			this.value = value;
			this.begin = begin;
			this.end = end;
			this.quoted = quoted;
		}
	}

	/**
	 * \\, \' and \" become the character after the backslash, \xHH becomes the character with that
	 * hex code, and a doubled quote becomes one. Any other backslash stays as it is. Example: body
	 * a\x41 becomes aA.
	 */
	private static String unescape(String s, char quote)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(i + 1);
				if (n == '\\' || n == '\'' || n == '"') {
					sb.append(n);
					i++;
					continue;
				}
				// Both hex digits must be present. If they are not hex, parseInt fails and the
				// backslash is kept as plain text.
				if ((n == 'x' || n == 'X') && i + 3 < s.length()) {
					try {
						sb.append((char)Integer.parseInt(s.substring(i + 2, i + 4), 16));
						i += 3;
						continue;
					} catch (NumberFormatException e) {
					}
				}
				sb.append(c);
			} else if (c == quote && i + 1 < s.length() && s.charAt(i + 1) == quote) {
				sb.append(c);
				i++;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits one statement into tokens and drops comments. Strings in single quotes get the string
	 * kind; double quotes, backquotes and [brackets] get the quoted identifier kind.
	 */
	ArrayList<Tok> tokenize(String s)
	{
		ArrayList<Tok> toks = new ArrayList<Tok>();
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (s.startsWith("--", i) || s.startsWith("//", i)) {
				while (i < n && s.charAt(i) != '\n') {
					i++;
				}
			} else if (s.startsWith("/*", i)) {
				int e = s.indexOf("*/", i + 2);
				i = e == -1 ? n : e + 2;
			} else if (c == '\'' || c == '"' || c == '`' || c == '[') {
				char close = c == '[' ? ']' : c;
				int j = i + 1;
				while (j < n) {
					char d = s.charAt(j);
					// Backslash escapes apply inside single and double quotes only.
					if (d == '\\' && c != '`' && c != '[') {
						j += 2;
					} else if (d == close) {
						// A doubled closing quote stays inside the token, except for ']'.
						if (close != ']' && j + 1 < n && s.charAt(j + 1) == close) {
							j += 2;
						} else {
							break;
						}
					} else {
						j++;
					}
				}
				// An unterminated quote runs to the end of the statement.
				int e = Math.min(j, n);
				String body = s.substring(i + 1, e);
				String value = (c == '[' || c == '`') ? body : unescape(body, c);
				int k = c == '\'' ? _stringKind : _quotedIdentKind;
				toks.add(new Tok(k, s.substring(i, Math.min(e + 1, n)), value, i, Math.min(e + 1, n), true));
				i = Math.min(e + 1, n);
			} else if (isIdentChar(c)) {
				int j = i;
				// A token that starts with a digit takes dots, so 1.5 is one number token; a word
				// such as a.b gives three tokens.
				while (j < n && (isIdentChar(s.charAt(j)) || (Character.isDigit(c) && s.charAt(j) == '.'))) {
					j++;
				}
				String w = s.substring(i, j);
				// A word that is not in the dialect's table becomes an identifier.
				int k = Character.isDigit(c) ? _numberKind : kind(w);
				if (k == -1) {
					k = _identKind;
				}
				toks.add(new Tok(k, w, w, i, j, false));
				i = j;
			} else {
				String img = null;
				// Longest redirection operator first, so ">>#" is not read as ">".
				for (String op : new String[] { ">>#", ">>&", ">#", ">&" }) {
					if (s.startsWith(op, i)) {
						img = op;
						break;
					}
				}
				if (img == null) {
					img = s.substring(i, i + 1);
				}
				// Kind is -1 for punctuation that the table lacks.
				toks.add(new Tok(kind(img), img, img, i, i + img.length(), false));
				i += img.length();
			}
		}
		return toks;
	}

	// ------------------------------------------------------------------ running a statement

	/**
	 * A cursor over the tokens of one client statement.
	 */
	final class Cmd
	{
		/**
		 * The statement text after parameter substitution; fileName and rest slice it.
		 */
		final String sql;
		final ArrayList<Tok> toks;
		/**
		 * Index of the next token. Statement handlers sometimes set it directly to skip words
		 * whose kind they have already checked.
		 */
		int i = 0;

		Cmd(String sql)
		{
			this.sql = sql;
			toks = tokenize(sql);
		}

		boolean more()
		{
			return i < toks.size();
		}

		Tok peek()
		{
			return i < toks.size() ? toks.get(i) : null;
		}

		/** True if the next token is the keyword (or punctuation) w of this dialect. */
		boolean is(String w)
		{
			Tok t = peek();
			// kind(w) is checked against -1 so that a keyword the dialect lacks never matches a
			// token of kind -1.
			return t != null && !t.quoted && kind(w) != -1 && t.kind == kind(w);
		}

		/** True if the next token's text is w, keyword of this dialect or not. */
		boolean isWord(String w)
		{
			Tok t = peek();
			// Matches the text even where the dialect has no such keyword, as client clauses like
			// USING or ESCAPES need.
			return t != null && !t.quoted && t.image.equalsIgnoreCase(w);
		}

		boolean accept(String w)
		{
			// Takes a keyword of the dialect or a plain matching word. Either way at most one
			// token is consumed.
			if (is(w) || isWord(w)) {
				i++;
				return true;
			}
			return false;
		}

		void expect(String w) throws ParseException
		{
			if (!accept(w)) {
				throw error();
			}
		}

		/** The next token's value (quotes removed). */
		String value() throws ParseException
		{
			Tok t = peek();
			if (t == null) {
				throw error();
			}
			i++;
			return t.value;
		}

		/** A file name: quoted, or the text up to the next blank. */
		String fileName() throws ParseException
		{
			Tok t = peek();
			if (t == null) {
				throw error();
			}
			// A quoted name is taken as its value without quotes.
			if (t.quoted) {
				i++;
				return t.value;
			}
			// An unquoted name runs over the raw text up to the next blank, and every token
			// starting before that point is consumed. Example: c:\tmp\a.sql x returns c:\tmp\a.sql
			// and leaves x as the next token.
			int e = t.begin;
			while (e < sql.length() && !Character.isWhitespace(sql.charAt(e))) {
				e++;
			}
			while (i < toks.size() && toks.get(i).begin < e) {
				i++;
			}
			return sql.substring(t.begin, e);
		}

		/** A possibly qualified name, returned as up to three parts, last part last. */
		String[] name() throws ParseException
		{
			// Parts are right-aligned into three slots: t gives [null, null, t], and a.b.c.d keeps
			// only [b, c, d].
			ArrayList<String> parts = new ArrayList<String>();
			parts.add(value());
			while (accept(".")) {
				parts.add(value());
			}
			String[] r = new String[3];
			int m = Math.min(parts.size(), 3);
			for (int k = 0; k < m; k++) {
				r[3 - m + k] = parts.get(parts.size() - m + k);
			}
			return r;
		}

		boolean onOff() throws ParseException
		{
			String v = value();
			// Any other value, including off or a misspelling, counts as false.
			return v.equalsIgnoreCase("on") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("true") || v.equals("1");
		}

		int number() throws ParseException
		{
			String v = value();
			try {
				return Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				// Steps back so the error names the token that is not a number.
				i--;
				throw error();
			}
		}

		/** The rest of the statement text from the next token on. */
		String rest()
		{
			// Consumes every remaining token and returns the raw text from the next token on,
			// trimmed, or "" when none is left.
			Tok t = peek();
			i = toks.size();
			return t == null ? "" : sql.substring(t.begin).trim();
		}

		/**
		 * The error span covers the whole statement being run, not only the offending token.
		 */
		ParseException error()
		{
			Tok t = peek();
			String msg;
			if (t == null) {
				msg = ISQLResource.getFormattedString(ErrorMessages.getName(), "UnexpectedEndOfStatement",
					Integer.toString(_loc.endLine), Integer.toString(_loc.endColumn));
			} else {
				msg = ISQLResource.getFormattedString(ErrorMessages.getName(), "SyntaxErrorUnexpectedToken", t.image);
			}
			_errorStartLine = _loc.startLine;
			_errorEndLine = _loc.endLine;
			_errorStartColumn = _loc.startColumn;
			_errorEndColumn = _loc.endColumn;
			return new ParseException(msg, _loc.startLine, _loc.startColumn);
		}
	}

	/**
	 * Location of the statement being run; Cmd.error, markError and READ's error position all use
	 * it.
	 */
	private StatementLocation _loc;

	private ISQLConnection runStatement(String sql, StatementLocation loc, ISQLConnection conn) throws ParseException
	{
		_loc = loc;
		// Substitution comes before tokenizing, so a parameter value may supply keywords, names or
		// quotes.
		if (_parameters != null) {
			sql = substituteParameters(sql);
		}
		Cmd c = new Cmd(sql);
		// Top-level statements are always passed to isql.log; statements from a READ file only
		// when echo is on.
		if (_outerParser == null || echo(conn)) {
			isql.log(conn, sql);
		}
		// -d1: each statement is printed as it is executed.
		if (isql.options != null && isql.options.userDebuggingLevel > 0) {
			isql.getIO(conn).writeln(sql, 0);
		}

		// -x: a client statement is recognised and not carried out (a server statement is checked).
		boolean run = isql.options == null || !isql.options.checkSyntaxOnly;
		// Output redirection: the statement before the operator runs, its results go to the file.
		for (int k = 1; k < c.toks.size(); k++) {
			Tok t = c.toks.get(k);
			if (!t.quoted && t.image.startsWith(">") && (t.image.endsWith("#") || t.image.endsWith("&")) && kind(t.image) != -1) {
				c.i = k + 1;
				String file = c.fileName();
				// The text before the operator is the statement that runs; the file name follows
				// the operator.
				return run ? redirect(sql.substring(0, t.begin).trim(), file, t.image.startsWith(">>"), t.image.endsWith("&"), conn) : conn;
			}
		}

		if (c.is("connect")) {
			return run ? connect(c, conn) : conn;
		} else if (c.is("disconnect")) {
			if (run) {
				disconnect(c, conn);
			}
		} else if (c.is("set") && (c.toks.size() == 1 || isSetConnection(c) || isClientSetOption(c))) {
			return run ? set(c, conn) : conn;
		} else if (c.is("exit") || c.is("quit") || c.is("bye")) {
			if (run) {
				exit(c, conn);
			}
		} else if (c.is("read")) {
			return run ? read(c, conn) : conn;
		} else if (c.is("parameters")) {
			if (run) {
				parameters(c, conn);
			}
		} else if (c.is("input")) {
			if (run) {
				input(c, conn);
			}
		} else if (c.is("output")) {
			if (run) {
				output(c, conn);
			}
		} else if (c.is("describe")) {
			if (run) {
				describe(c, conn);
			}
		} else if (c.is("help")) {
			// Quotes around the topic are stripped, so HELP 'output' and HELP output ask for the
			// same topic.
			c.i++;
			if (run) {
				isql.help(conn, ParserUtils.stripQuotes(c.rest()));
			}
		} else if (c.is("clear") && c.toks.size() == 1) {
			if (run) {
				isql.clear(conn);
			}
		} else if (c.is("configure") && c.toks.size() == 1) {
			if (run) {
				isql.openPreferencesDialog(conn);
			}
		} else if ((c.is("start") || c.is("stop")) && c.toks.size() > 1 && c.toks.get(1).kind == kind("logging")) {
			boolean start = c.is("start");
			c.i = 2;
			if (run && start) {
				isql.startLogging(conn, c.fileName());
			} else if (run) {
				isql.stopLogging(conn);
			}
		} else if (c.is("start") && c.toks.size() > 1 && c.toks.get(1).kind == kind("engine") && kind("engine") != -1) {
			if (run) {
				startEngine(c, conn);
			}
		} else if (c.is("system")) {
			c.i++;
			if (run) {
				system(c.rest(), conn);
			}
		} else {
			// Every statement that is not recognised goes to the server unchanged. A successful
			// USE then reports the database named by its second token, and a successful SETUSER
			// reports a user change.
			executeOnServer(sql, conn, null);
			if (!_stop && c.is("use") && c.toks.size() > 1) {
				c.i++;
				isql.notifyDatabaseSelected(conn, c.value());
			} else if (!_stop && c.is("setuser")) {
				isql.notifyCurrentUserChanged(conn);
			}
		}
		return conn;
	}

	/**
	 * The echo option: statements of a READ file are logged only when it is on.
	 */
	private static boolean echo(ISQLConnection conn)
	{
		try {
			// When the option cannot be read, echo counts as off.
			return Preferences.getBooleanOption(conn, "echo", false);
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Looks ahead by running nextStatement once, then restores _pos, the location list and the
	 * error span. If the rest of the text has a syntax or lexical error, this counts as not the
	 * last statement.
	 */
	private boolean isLastStatement()
	{
		int save = _pos;
		int count = _locations.size();
		int[] error = { _errorStartLine, _errorEndLine, _errorStartColumn, _errorEndColumn };
		boolean last;
		try {
			last = nextStatement() == null;
		} catch (ParseException e) {
			last = false;
		} catch (TokenMgrError e) {
			last = false;
		}
		_pos = save;
		while (_locations.size() > count) {
			_locations.remove(_locations.size() - 1);
		}
		_errorStartLine = error[0];
		_errorEndLine = error[1];
		_errorStartColumn = error[2];
		_errorEndColumn = error[3];
		return last;
	}

	/**
	 * Sends a statement to the server unchanged. A failure stops the statements (the connection
	 * has already applied the on_error option) and marks the statement as the error position.
	 */
	private boolean executeOnServer(String sql, ISQLConnection conn, ResultsProcessor processor)
	{
		if (!isql.ensureConnected(conn)) {
			// A message is written here only when there is no connection object at all.
			if (conn == null) {
				isql.getIO(conn).writeln(ISQLResource.getISQLString(ErrorMessages.getName(), "You are not connected to a database."), 2);
			}
			markError();
			_stop = true;
			return false;
		}
		SQLWarning[] warning = new SQLWarning[1];
		SQLException[] exception = new SQLException[1];
		String[] results = new String[1];
		// The last statement gets EXEC_LAST_STATEMENT, so the connection knows no statement
		// follows.
		int flags = isLastStatement() ? ISQLConnection.EXEC_LAST_STATEMENT : 0;
		boolean ok;
		// Published for the duration of the call, so that interrupt can cancel it.
		_executingConnection = conn;
		try {
			if (isql.options != null && isql.options.checkSyntaxOnly) {
				// -x: the statement's syntax is checked, and it is not executed.
				ok = conn.checkSyntax(sql, exception, results);
				if (!ok) {
					isql.getIO(conn).writeln(exception[0], results[0], 2);
				}
			} else {
				// The window's quiet statements report their own errors; the console's -q is applied
				// by its output, which still shows errors.
				ok = conn.execute(sql, containsODBCEscapeSequence(sql), !_quiet || !isql.useGUI(), flags, warning, exception, results,
					processor != null ? processor : _resultsProcessor);
			}
		} finally {
			_executingConnection = null;
		}
		// An interrupt that came during the call aborts the whole parse here, before the result is
		// looked at.
		checkInterrupt();
		if (!ok) {
			markError();
			_stop = true;
		}
		return ok;
	}

	/**
	 * True if the statement holds an ODBC escape such as {fn ...}, {call ...} or {d '...'}
	 * outside quotes; other braces go to the server without escape processing.
	 */
	private boolean containsODBCEscapeSequence(String sql)
	{
		// Looks at the word after each unquoted '{': "{fn now()}" and "{call p}" count as escapes,
		// "{x}" does not.
		ArrayList<Tok> toks = tokenize(sql);
		for (int k = 0; k + 1 < toks.size(); k++) {
			if (toks.get(k).image.equals("{") && !toks.get(k).quoted) {
				String w = toks.get(k + 1).image.toLowerCase();
				if (w.equals("fn") || w.equals("call") || w.equals("d") || w.equals("t") || w.equals("ts")
					|| w.equals("oj") || w.equals("escape") || w.equals("?") || w.equals("interval") || w.equals("guid")) {
					return true;
				}
			}
		}
		return false;
	}

	private void checkInterrupt()
	{
		// The flag is cleared before the abort, so the next parse starts uninterrupted. The error
		// span marks the interrupted statement.
		if (_interrupted) {
			_interrupted = false;
			markError();
			throw new UserAbortedParsingError(ISQLResource.getISQLString(GeneralResources.getName(), "Aborted by user"));
		}
	}

	/**
	 * Marks the current statement and then, through each outer parser, the READ statement that led
	 * to it, so the error shows in every file.
	 */
	private void markError()
	{
		if (_loc != null) {
			_errorStartLine = _loc.startLine;
			_errorEndLine = _loc.endLine;
			_errorStartColumn = _loc.startColumn;
			_errorEndColumn = _loc.endColumn;
		}
		if (_outerParser != null) {
			_outerParser.markError();
		}
	}

	private void clearError()
	{
		_errorStartLine = -1;
		_errorEndLine = -1;
		_errorStartColumn = -1;
		_errorEndColumn = -1;
	}

	private String fileName()
	{
		return _fileContext == null ? "" : _fileContext.getPath();
	}

	/**
	 * Reports a failed client statement and follows the on_error option: Continue and
	 * Notify_continue go on, Exit and Notify_exit stop and shut down, Prompt asks (showing the
	 * error), anything else stops.
	 */
	private void fail(ISQLConnection conn, String message, Exception e)
	{
		IO io = isql.getIO(conn);
		// When on_error prompts, the exception text is added to the prompt's message instead of
		// being written out.
		if (ISQLConnectionImpl.promptsOnError(conn, isLastStatement())) {
			// The prompt shows the error.
			message = e == null ? message : message + "\n" + e.getLocalizedMessage();
		} else if (e != null) {
			io.writeln(e, message, 2);
		} else {
			io.writeln(message, 2);
		}
		followOnError(conn, message);
	}

	/**
	 * Follows the on_error option after a failed client statement whose error was reported.
	 */
	private void followOnError(ISQLConnection conn, String message)
	{
		// followOnError returning false means the script stops: the statement is marked and the
		// loop ends.
		if (!ISQLConnectionImpl.followOnError(conn, message, isLastStatement())) {
			markError();
			_stop = true;
		}
	}

	private String errorText(String key)
	{
		return ISQLResource.getISQLString(ErrorMessages.getName(), key);
	}

	private String errorText(String key, String arg)
	{
		return ISQLResource.getFormattedString(ErrorMessages.getName(), key, arg);
	}

	// ------------------------------------------------------------------ connections

	/**
	 * CONNECT [TO engine] [DATABASE db] [AS name] [USER] user [IDENTIFIED BY password] and
	 * CONNECT USING 'connection string'. Connecting while connected opens a new connection in the
	 * window; the parser goes on with the connection it returns.
	 */
	private ISQLConnection connect(Cmd c, ISQLConnection conn) throws ParseException
	{
		// Builds a connection string from the clauses in the order they appear. Example: CONNECT
		// TO srv DATABASE db USER dba IDENTIFIED BY x gives ENG=srv;DBN=db;UID=dba;PWD=x;. A word
		// that matches no clause is taken as the user name.
		c.expect("connect");
		StringBuilder cs = new StringBuilder();
		while (c.more()) {
			if (c.accept("using")) {
				cs.append(c.value()).append(';');
			} else if (c.accept("to")) {
				cs.append("ENG=").append(c.value()).append(';');
			} else if (c.accept("database")) {
				cs.append("DBN=").append(c.value()).append(';');
			} else if (c.accept("as")) {
				cs.append("CON=").append(c.value()).append(';');
			} else if (c.accept("identified")) {
				c.expect("by");
				cs.append("PWD=").append(c.value()).append(';');
			} else {
				c.accept("user");
				cs.append("UID=").append(c.value()).append(';');
			}
		}
		// The plug-in is taken from the connection, then from the command-line options, then the
		// first registered plug-in.
		ISQLPlugin plugin = conn instanceof ISQLConnectionImpl ? ((ISQLConnectionImpl)conn).getPlugin() : null;
		if (plugin == null) {
			plugin = isql.options.getPlugin();
		}
		if (plugin == null && PluginMgr.getPluginList().length > 0) {
			plugin = PluginMgr.getPluginList()[0];
		}
		if (plugin == null) {
			fail(conn, errorText("Could not connect to the database."), null);
			return conn;
		}
		AbstractConnectionInfo info = plugin.getConnectionInfo();
		info.mergeConnectionString(cs.toString());

		ISQLConnection target = conn;
		boolean replaced = false;
		// Connecting while connected, or with no connection, uses a new connection. An existing
		// window switches to it, and switches back if the connect fails.
		if (conn == null || conn.isConnected()) {
			target = new ISQLConnectionImpl();
			if (conn != null) {
				isql.changeWindowConnection(conn, target);
				replaced = true;
			}
		}
		Vector<String> errors = new Vector<String>();
		if (isql.connect(target, plugin, info, true, false, errors) && target.isConnected()) {
			return target;
		}
		if (replaced) {
			isql.changeWindowConnection(target, conn);
		}
		StringBuilder msg = new StringBuilder(errorText("Could not connect to the database."));
		// Messages that are null or already in the text are left out.
		for (String s : errors) {
			if (s != null && msg.indexOf(s) == -1) {
				msg.append('\n').append(s);
			}
		}
		// The front end has already shown the failure; only on_error is followed here.
		followOnError(conn, msg.toString());
		return conn;
	}

	/**
	 * DISCONNECT [CURRENT | ALL | name].
	 */
	private void disconnect(Cmd c, ISQLConnection conn) throws ParseException
	{
		c.expect("disconnect");
		// With no argument, CURRENT or FROM ASE, the current connection is closed. Otherwise the
		// argument names the connection to close.
		if (!c.more() || c.accept("current") || (c.accept("from") && c.accept("ase"))) {
			if (conn == null || !conn.isConnected()) {
				fail(conn, errorText("You are not connected to a database."), null);
			} else {
				isql.closeConnection(conn);
			}
		} else if (c.accept("all")) {
			isql.closeAllConnections();
		} else {
			String name = c.value();
			if (isql.findNamedConnection(name) == null) {
				fail(conn, errorText("Unknown connection \"{0}\".", name), null);
			} else {
				isql.closeNamedConnection(name);
			}
		}
	}

	private boolean isSetConnection(Cmd c)
	{
		// Compares kinds, so SET CONNECTION is recognised only where the dialect has the word
		// connection.
		return c.toks.size() >= 2 && c.toks.get(1).kind == kind("connection");
	}

	/**
	 * Four entries per option: name, preference key, type and plug-in key. Beside the listed
	 * types, E takes an encoding name, L a log file (empty stops logging), and P a word or a
	 * count. A null preference key means the option is stored only through the plug-in.
	 */
	private static final String[] CLIENT_OPTIONS = {
		// option, preference key, type (S string, B boolean, I integer, F file format), plug-in key
		"auto_commit", null, "B", "autoCommit",
		"auto_refetch", "Auto_refetch", "B", "autoRefetch",
		"bell", "bell", "B", null,
		"char_oem_translation", "char_oem_translation", "S", null,
		"command_delimiter", "Command_delimiter", "S", "commandDelimiter",
		"commit_on_exit", null, "B", "commitOnExit",
		"default_isql_encoding", "defaultISQLEncoding", "E", null,
		"echo", "echo", "B", null,
		"headings", "headings", "B", null,
		"input_format", "input_format", "F", null,
		"isql_allow_read_client_file", "isql_allow_read_client_file", "B", null,
		"isql_allow_write_client_file", "isql_allow_write_client_file", "B", null,
		"isql_command_timing", "ISQL_command_timing", "B", null,
		"isql_escape_character", "ISQL_escape_character", "S", null,
		"isql_field_separator", "ISQL_field_separator", "S", null,
		"isql_log", "isql_log", "L", null,
		"isql_messages", "messages", "I", null,
		"isql_plan", "ISQL_plan", "S", null,
		"isql_maximum_displayed_rows", "maxRowsFetchedForUI", "I", "maximumDisplayedRows",
		"isql_print_result_set", "printResultSetToConsole", "P", null,
		"isql_show_multiple_result_sets", null, "B", "showMultipleResultSets",
		"isql_quote", "ISQL_quote", "S", null,
		"nulls", "NULLS", "S", "nulls",
		"on_error", "on_error", "S", null,
		"output_format", "output_format", "F", null,
		"output_length", "output_length", "I", null,
		"output_nulls", "output_nulls", "S", null,
		"statistics", "statistics", "S", null,
		"truncation_length", "Truncation_length", "I", "truncationLength",
	};

	/**
	 * Returns the index of the option's name, a multiple of 4, or -1. The dialect's table must
	 * also know the name as a word, so each dialect limits which options the client handles.
	 */
	private int clientOption(String name)
	{
		if (kind(name) == -1) {
			return -1;
		}
		for (int k = 0; k < CLIENT_OPTIONS.length; k += 4) {
			if (CLIENT_OPTIONS[k].equalsIgnoreCase(name)) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * True for SET OPTION alone and for SET [TEMPORARY | PERMANENT] OPTION [user.]name = value
	 * whose name is one of the client's own options.
	 */
	private boolean isClientSetOption(Cmd c)
	{
		// Scans token positions: SET TEMPORARY OPTION dba.echo = on has set, temporary, option,
		// dba, '.', echo, so the check reaches echo at position 5.
		int k = 1;
		if (k < c.toks.size() && (c.toks.get(k).kind == kind("temporary") || c.toks.get(k).kind == kind("permanent"))) {
			k++;
		}
		if (k >= c.toks.size() || c.toks.get(k).kind != kind("option")) {
			return false;
		}
		k++;
		// SET [TEMPORARY] OPTION with nothing after it lists the options.
		if (k == c.toks.size()) {
			return true;
		}
		if (k + 2 < c.toks.size() && c.toks.get(k + 1).image.equals(".")) {
			k += 2;
		}
		return clientOption(c.toks.get(k).value) != -1;
	}

	private ISQLConnection set(Cmd c, ISQLConnection conn) throws ParseException
	{
		c.expect("set");
		if (!c.more()) {
			if (isql.ensureConnected(conn)) {
				ParserUtils.showOptionList(conn);
			}
			return conn;
		}
		if (c.accept("connection")) {
			// SET CONNECTION with no name passes "", which is the name activateNamedConnection
			// receives.
			String name = c.more() ? c.value() : "";
			if (!isql.activateNamedConnection(name)) {
				fail(conn, errorText("Unknown connection \"{0}\".", name), null);
				return conn;
			}
			ISQLConnection named = isql.findNamedConnection(name);
			return named != null ? named : conn;
		}
		// SET OPTION keeps the value for later sessions too; SET TEMPORARY OPTION only for this
		// connection.
		boolean permanent = !c.accept("temporary");
		c.accept("permanent");
		c.expect("option");
		if (!c.more()) {
			if (isql.ensureConnected(conn)) {
				ParserUtils.showOptionList(conn);
			}
			return conn;
		}
		String name = c.value();
		// A user prefix such as dba. is dropped; only the option name matters.
		if (c.accept(".")) {
			name = c.value();
		}
		c.expect("=");
		// The value is the raw rest of the statement with its quotes stripped, so SET OPTION
		// isql_quote = '"' keeps the inner character.
		String value = c.more() ? ParserUtils.stripQuotes(c.rest()) : "";
		setClientOption(conn, clientOption(name), permanent, value);
		return conn;
	}

	private void setClientOption(ISQLConnection conn, int k, boolean permanent, String value)
	{
		String prefKey = CLIENT_OPTIONS[k + 1];
		String type = CLIENT_OPTIONS[k + 2];
		String pluginKey = CLIENT_OPTIONS[k + 3];
		// Read-only settings fail before anything is changed, including the plug-in value.
		if (prefKey != null && Preferences.isSettingReadOnly(conn, prefKey)) {
			fail(conn, errorText("CANT_CHANGE_READ_ONLY_OPTION", CLIENT_OPTIONS[k]), null);
			return;
		}
		boolean on = value.equalsIgnoreCase("on") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true")
			|| value.equals("1");
		String pluginValue = value;
		if (type.equals("B")) {
			// The plug-in receives booleans as "1" or "0", whatever word the statement used.
			pluginValue = on ? "1" : "0";
			if (prefKey != null) {
				Preferences.setOption(conn, permanent, prefKey, Boolean.valueOf(on));
			}
		} else if (type.equals("I") || type.equals("P")) {
			int n;
			try {
				if (type.equals("P")) {
					// For P, all gives 2, none gives 1, last gives 0, and any other value must be
					// a number.
					n = value.equalsIgnoreCase("all") ? 2 : value.equalsIgnoreCase("none") ? 1
						: value.equalsIgnoreCase("last") ? 0 : Integer.parseInt(value);
				} else {
					n = Integer.parseInt(value.trim());
				}
				// Negative numbers are rejected as if they were not numbers at all.
				if (n < 0) {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				if (CLIENT_OPTIONS[k].equals("truncation_length")) {
					fail(conn, errorText("\"{0}\" is not a valid value for the TRUNCATION_LENGTH option.", value), null);
				} else if (CLIENT_OPTIONS[k].equals("output_length")) {
					fail(conn, errorText("OUTPUT_LENGTH must be a non-negative number."), null);
				} else {
					fail(conn, errorText("INVALID_OPTION_VALUE", value), null);
				}
				return;
			}
			if (prefKey != null) {
				Preferences.setIntOption(conn, conn == null ? null : conn.getUserID(), permanent, prefKey, n);
			}
			// The row limit also takes effect on the open connection right away.
			if (conn != null && pluginKey != null && pluginKey.equals("maximumDisplayedRows")) {
				conn.setMaximumRowCount(n);
			}
		} else if (type.equals("F")) {
			int code = InputOutputOptions.getFormatCode(value);
			if (code == InputOutputOptions.FORMAT_UNKNOWN) {
				fail(conn, errorText("Unknown file format \"{0}\"", value), null);
				return;
			}
			// The format is stored under its canonical name, whatever spelling the statement used.
			Preferences.setOption(conn, permanent, prefKey, InputOutputOptions.getFormatName(code));
		} else if (type.equals("E")) {
			if (ParserUtils.getCanonicalEncodingName(value) == null) {
				fail(conn, errorText("EncodingNotSupported", value), null);
				return;
			}
			ParserUtils.setDefaultEncoding(conn, value);
		} else if (prefKey != null) {
			Preferences.setOption(conn, permanent, prefKey, value);
			// For an L option an empty value stops logging, and any other value starts logging to
			// that file.
			if (type.equals("L")) {
				if (value.length() == 0) {
					isql.stopLogging(conn);
				} else {
					isql.startLogging(conn, value);
				}
			}
		}
		// Options with a plug-in key are also passed to the connection's plug-in.
		if (pluginKey != null && conn instanceof ISQLConnectionImpl && ((ISQLConnectionImpl)conn).getPlugin() != null) {
			((ISQLConnectionImpl)conn).getPlugin().setPreferenceValue(conn, permanent, pluginKey, pluginValue);
		}
		if (CLIENT_OPTIONS[k].equals("command_delimiter")) {
			// Re-reading the delimiter makes the very next statement of this text split on the new
			// delimiter.
			_delimiter = readDelimiter(conn);
		}
	}

	/**
	 * EXIT | QUIT | BYE [return code].
	 */
	private void exit(Cmd c, ISQLConnection conn) throws ParseException
	{
		// One step over EXIT, QUIT or BYE; the optional return code follows.
		c.i++;
		if (c.more()) {
			String v = c.value();
			try {
				// A return code that is not a number fails the statement, and the script goes on
				// or stops as on_error says.
				isql.returnCode = Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				fail(conn, errorText("INVALID_EXIT_STATEMENT_ARGUMENT"), null);
				return;
			}
		}
		_stop = true;
		// Stops this parser and every enclosing READ parser before shutdown.
		for (SQLScriptParser p = _outerParser; p != null; p = p._outerParser) {
			p._stop = true;
		}
		isql.shutdown();
	}

	// ------------------------------------------------------------------ READ and PARAMETERS

	/**
	 * READ [ENCODING enc] file [argument ...]: runs the statements of a file with a parser of the
	 * same dialect; the arguments fill the file's PARAMETERS.
	 */
	private ISQLConnection read(Cmd c, ISQLConnection conn) throws ParseException
	{
		c.expect("read");
		String encoding = null;
		if (c.accept("encoding")) {
			encoding = c.value();
		}
		String name = c.fileName();
		ArrayList<String> args = new ArrayList<String>();
		// Each argument is read like a file name, so unquoted arguments are separated by blanks.
		while (c.more()) {
			args.add(c.fileName());
		}
		// The file is looked up using the current file's location.
		File file = ParserUtils.searchForFile(name, _fileContext);
		if (file == null) {
			fail(conn, errorText("CouldNotFindFile", name), null);
			return conn;
		}
		Reader reader = null;
		try {
			reader = encoding == null ? new TerminatedFileReader(file) : new TerminatedFileReader(file, encoding);
			SQLScriptParser sub = createParser(reader);
			// The child links back to this parser and inherits its results processor, debug
			// setting and quiet flag.
			sub._outerParser = this;
			sub._fileContext = file;
			sub._readArguments = args.toArray(new String[0]);
			sub._resultsProcessor = _resultsProcessor;
			sub._debug = _debug;
			// While the child runs, interrupts reach the connection through _subParser.
			_executingConnection = null;
			_subParser = sub;
			conn = sub.parse(conn, _quiet);
			// A child that stopped with an error span also marks this READ statement and stops
			// this parser.
			if (sub._stop && sub._errorStartLine != -1) {
				markError();
				_stop = true;
			}
		} catch (IOException e) {
			fail(conn, errorText("CouldNotFindFile", name) + "\n" + e.getLocalizedMessage(), null);
		} catch (ParseException e) {
			markError();
			throw new ParseException(e.getMessage() + "\n" + ISQLResource.getFormattedString(ErrorMessages.getName(),
				"File: \"{0}\" on line {1}, column {2}", file.getPath(), Integer.toString(e.line), Integer.toString(e.column)),
				_loc.startLine, _loc.startColumn);
		} finally {
			// The child is forgotten and the file closed, whatever the outcome.
			_subParser = null;
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return conn;
	}

	/**
	 * PARAMETERS name, ...: takes the values the READ statement gave, and prompts for the
	 * missing ones.
	 */
	private void parameters(Cmd c, ISQLConnection conn) throws ParseException
	{
		c.expect("parameters");
		ArrayList<String> names = new ArrayList<String>();
		while (c.more()) {
			names.add(c.value());
			// Commas between names are optional.
			c.accept(",");
		}
		String[] args = _readArguments == null ? new String[0] : _readArguments;
		// More arguments than names fails. Fewer are completed by a prompt.
		if (args.length > names.size()) {
			fail(conn, errorText("Too many parameters supplied to command file \"{0}\"", fileName()), null);
			return;
		}
		_parameters = new HashMap<String, String>();
		for (int k = 0; k < args.length; k++) {
			// Names are stored in lower case, and each argument has its quotes stripped.
			_parameters.put(names.get(k).toLowerCase(), ParserUtils.stripQuotes(args[k]));
		}
		// The missing names are asked for once, in a single prompt listing all of them.
		if (args.length < names.size()) {
			int missing = names.size() - args.length;
			final String[] prompted = names.subList(args.length, names.size()).toArray(new String[0]);
			Class[] types = new Class[missing];
			java.util.Arrays.fill(types, String.class);
			final Object[][] answer = new Object[1][];
			isql.getIO(conn).promptForData(
				ISQLResource.getISQLString(GeneralResources.getName(), "Enter values for the following command file parameters"),
				prompted, types, null, IO.PROMPT_ONCE, new IODataClient()
				{
					public int submitData(Object source, Object[] values)
					{
						answer[0] = values;
						return -1;
					}
				});
			for (int k = 0; k < missing; k++) {
				// A value that is not given fails the statement; if on_error continues, the
				// parameter becomes empty.
				Object v = answer[0] == null || k >= answer[0].length ? null : answer[0][k];
				if (v == null) {
					fail(conn, ISQLResource.getFormattedString(ErrorMessages.getName(), "PARAMETER_NOT_SPECIFIED",
						Integer.toString(args.length + k + 1), prompted[k]), null);
					if (_stop) {
						return;
					}
					v = "";
				}
				_parameters.put(prompted[k].toLowerCase(), v.toString());
			}
		}
	}

	/**
	 * Replaces {name} by the value of the READ parameter name.
	 */
	private String substituteParameters(String sql)
	{
		// Example: after PARAMETERS tbl, with READ f.sql T1, the statement SELECT * FROM {tbl}
		// becomes SELECT * FROM T1. An unknown name, or a '{' with no '}', is copied as it stands.
		StringBuilder sb = new StringBuilder(sql.length());
		int k = 0;
		while (k < sql.length()) {
			char ch = sql.charAt(k);
			if (ch == '{') {
				int close = sql.indexOf('}', k + 1);
				if (close != -1) {
					String value = _parameters.get(sql.substring(k + 1, close).trim().toLowerCase());
					if (value != null) {
						sb.append(value);
						k = close + 1;
						continue;
					}
				}
			}
			sb.append(ch);
			k++;
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ INPUT and OUTPUT

	/**
	 * Reads the clauses INPUT and OUTPUT share. Returns false if the next token is none of them.
	 */
	private boolean ioClause(Cmd c, InputOutputOptions o, ISQLConnection conn) throws ParseException
	{
		// Returns after one clause; INPUT and OUTPUT call it from their own loops.
		if (c.accept("format")) {
			String f = c.value();
			int code = InputOutputOptions.getFormatCode(f);
			if (code == InputOutputOptions.FORMAT_UNKNOWN) {
				// Steps back so the error refers to the unknown format name.
				c.i--;
				throw new ParseException(errorText("Unknown file format \"{0}\"", f), _loc.startLine, _loc.startColumn);
			}
			o.setFormat(code);
		} else if (c.accept("delimited")) {
			c.expect("by");
			o.setDelimiter(c.value());
		} else if (c.accept("escape")) {
			c.expect("character");
			String v = c.value();
			// Only the first character is used; an empty value gives '\0'.
			o.setEscapeCharacter(v.length() == 0 ? '\0' : v.charAt(0));
		} else if (c.accept("escapes")) {
			o.setEscapes(c.onOff());
		} else if (c.accept("quote")) {
			o.setQuote(c.value());
			if (c.accept("all")) {
				o.setQuoteAll(true);
			}
		} else if (c.accept("hexadecimal")) {
			String v = c.value();
			// asis and off are recognised; any other value turns hexadecimal on.
			o.setHexadecimal(v.equalsIgnoreCase("asis") ? InputOutputOptions.HEXADECIMAL_ASIS
				: v.equalsIgnoreCase("off") ? InputOutputOptions.HEXADECIMAL_OFF : InputOutputOptions.HEXADECIMAL_ON);
		} else if (c.accept("column")) {
			c.expect("widths");
			c.expect("(");
			o.clearColumnWidths();
			// Widths are read up to ')'; commas are optional and each width must be an integer.
			while (!c.accept(")")) {
				String w = c.value();
				try {
					o.addColumnWidth(Integer.parseInt(w));
				} catch (NumberFormatException e) {
					throw new ParseException(errorText("Invalid column width: {0}", w), _loc.startLine, _loc.startColumn);
				}
				c.accept(",");
			}
		} else if (c.accept("encoding")) {
			o.setEncoding(c.value());
		} else if (c.accept("with")) {
			c.expect("column");
			c.expect("names");
			o.setIncludeHeader(true);
		} else if (c.accept("byte")) {
			c.expect("order");
			c.expect("mark");
			o.useByteOrderMark = c.onOff();
			o.useByteOrderMarkSpecified = true;
		} else if (c.accept("create")) {
			c.expect("table");
			// CREATE TABLE OFF sets the option not to create the table.
			o.setDontCreateTable(!c.onOff());
		} else {
			return false;
		}
		return true;
	}

	private static void setTable(InputOutputOptions o, String[] name)
	{
		o.setOwnerAndTableName(name[0], name[1], name[2]);
	}

	/**
	 * INPUT INTO table [FROM file] [clauses], INPUT USING 'connection' FROM source INTO table, or
	 * INPUT with the data in the following lines up to a line holding END.
	 */
	private void input(Cmd c, ISQLConnection conn) throws ParseException
	{
		c.expect("input");
		if (!isql.ensureConnected(conn)) {
			markError();
			_stop = true;
			return;
		}
		InputOutputOptions o = new InputOutputOptions(conn);
		boolean hasFile = false;
		boolean hasTable = false;
		boolean using = false;
		String[] source = null;
		while (c.more()) {
			if (c.accept("into")) {
				setTable(o, c.name());
				hasTable = true;
			} else if (c.accept("from")) {
				// After USING, FROM names a source table; otherwise it names a file. USING must
				// come before FROM for the table form.
				if (using) {
					source = c.name();
				} else {
					o.setFileName(c.fileName());
					hasFile = true;
				}
			} else if (c.accept("using")) {
				using = true;
				o.setConnectionString(c.value());
				// USING also switches the format to ODBC, overriding any earlier FORMAT clause.
				o.setFormat(InputOutputOptions.FORMAT_ODBC);
			} else if (c.accept("by")) {
				if (c.accept("name")) {
					o.setColumnMatchingTechnique(InputOutputOptions.BY_NAME);
				} else {
					c.expect("order");
					o.setColumnMatchingTechnique(InputOutputOptions.BY_ORDER);
				}
			} else if (c.accept("nostrip")) {
				o.setNoStrip(true);
			} else if (c.accept("skip")) {
				o.setSkipLineCount(c.number());
			} else if (c.accept("srid")) {
				o.setSRID(c.number());
			} else if (c.accept("prompt")) {
				o.setPrompt(true);
			} else if (c.accept("(")) {
				Vector<String> cols = new Vector<String>();
				while (!c.accept(")")) {
					cols.add(c.value());
					c.accept(",");
				}
				o.setColumnList(cols);
			} else if (!ioClause(c, o, conn)) {
				throw c.error();
			}
		}
		// INPUT USING needs a connection string, a FROM table and an INTO table, checked in that
		// order.
		if (using) {
			if (o.getConnectionString() == null || o.getConnectionString().trim().length() == 0) {
				fail(conn, errorText("INPUT_USING_NEEDS_CONNECTION_STRING"), null);
				return;
			}
			if (source == null) {
				fail(conn, errorText("INPUT_USING_NEEDS_FROM_CLAUSE"), null);
				return;
			}
			if (!hasTable) {
				fail(conn, errorText("INPUT_USING_NEEDS_INTO_CLAUSE"), null);
				return;
			}
			// The source name's three parts map to catalog, schema and table.
			o.odbcTableName = source[2];
			o.odbcSchema = source[1];
			o.odbcCatalog = source[0];
		} else if (o.getPrompt()) {
			o.setFormat(InputOutputOptions.FORMAT_INTERACTIVE);
		} else if (!hasFile) {
			// The data follows the statement, up to a line holding END.
			if (o.getFormat() == InputOutputOptions.FORMAT_UNKNOWN) {
				int f = Preferences.getFileFormatCode(conn, "input_format");
				o.setFormat(f == InputOutputOptions.FORMAT_UNKNOWN ? InputOutputOptions.FORMAT_ASCII : f);
			}
			// The reader takes the data lines at once and moves _pos past them, so nextStatement
			// continues after the END line.
			o.setSQLReader(new InlineDataReader());
		}
		// Every format except SQL needs an INTO table.
		if (!hasTable && o.getFormat() != InputOutputOptions.FORMAT_SQL) {
			fail(conn, errorText("INPUT statement is missing a table name"), null);
			return;
		}
		if (o.getSkipLineCount() != 0 && o.getFormat() != InputOutputOptions.FORMAT_ASCII && o.getFormat() != 0) {
			fail(conn, errorText("SKIP_SUPPORTED_FOR_ASCII_ONLY"), null);
			return;
		}
		// Published so that interrupt can cancel the import.
		_executingConnection = conn;
		try {
			InputStatement.execute(conn, o);
		} catch (ImporterFailedException e) {
			fail(conn, e.getMessage(), null);
		} finally {
			_executingConnection = null;
		}
	}

	/**
	 * The lines after an INPUT statement up to a line holding END, the data to import. They are
	 * taken from the text when the statement is parsed, so that they never run as statements.
	 */
	private final class InlineDataReader implements TextImporter.Reader
	{
		/**
		 * The data lines, without their line ends and without the END line.
		 */
		private final ArrayList<String> _lines = new ArrayList<String>();
		private int _next = 0;
		private boolean _eof = false;

		InlineDataReader()
		{
			// The rest of the statement's own line is no data when it is blank.
			int eol = _text.indexOf('\n', _pos);
			if (eol != -1 && _text.substring(_pos, eol).trim().length() == 0) {
				_pos = eol + 1;
			}
			while (_pos < _len) {
				int e = _text.indexOf('\n', _pos);
				if (e == -1) {
					e = _len;
				}
				String line = _text.substring(_pos, e);
				// A last line without '\n' is still read, and _pos never passes the end of the
				// text.
				_pos = Math.min(_len, e + 1);
				if (line.endsWith("\r")) {
					line = line.substring(0, line.length() - 1);
				}
				// The END line itself is consumed. Without one, the whole rest of the text is
				// data.
				if (line.trim().equalsIgnoreCase("end")) {
					break;
				}
				_lines.add(line);
			}
		}

		/** As the file readers: the end is reached by a read that finds no line. */
		public String readLine()
		{
			// Lines come back in order; the first call past the last line sets eof.
			if (_next < _lines.size()) {
				return _lines.get(_next++);
			}
			_eof = true;
			return null;
		}

		public boolean eof()
		{
			return _eof;
		}

		public void close()
		{
		}
	}

	/**
	 * OUTPUT TO file [clauses] or OUTPUT USING 'connection' INTO table [CREATE TABLE ON|OFF]:
	 * writes the results of the last statement.
	 */
	private void output(Cmd c, ISQLConnection conn) throws ParseException
	{
		// TO, USING, INTO, APPEND and VERBOSE are OUTPUT's own clauses; everything else goes
		// through ioClause.
		c.expect("output");
		if (!isql.ensureConnected(conn)) {
			markError();
			_stop = true;
			return;
		}
		InputOutputOptions o = new InputOutputOptions(conn);
		boolean using = false;
		boolean hasFile = false;
		String[] table = null;
		while (c.more()) {
			if (c.accept("to")) {
				o.setFileName(c.fileName());
				hasFile = true;
			} else if (c.accept("using")) {
				using = true;
				o.setConnectionString(c.value());
			} else if (c.accept("into")) {
				table = c.name();
			} else if (c.accept("append")) {
				o.setAppend(true);
			} else if (c.accept("verbose")) {
				o.setVerbose(true);
			} else if (!ioClause(c, o, conn)) {
				throw c.error();
			}
		}
		Vector<String> messages = new Vector<String>();
		boolean ok;
		_executingConnection = conn;
		try {
			// OUTPUT USING requires INTO. The error is thrown inside the try, so the published
			// connection is still cleared.
			if (using) {
				if (table == null) {
					throw c.error();
				}
				ok = ODBCExporter.export((ISQLConnectionImpl)conn, null, o.getConnectionString(), table[0], table[1], table[2],
					!o.getDontCreateTable(), messages);
			} else {
				// Without USING, a non-empty file name is required.
				if (!hasFile || o.getFileName() == null || o.getFileName().length() == 0) {
					fail(conn, errorText("OUTPUT statement filename is not valid"), null);
					return;
				}
				// With no FORMAT clause, the output_format option decides, and ASCII when that is
				// unknown.
				if (o.getFormat() == InputOutputOptions.FORMAT_UNKNOWN) {
					int f = Preferences.getFileFormatCode(conn, "output_format");
					o.setFormat(f == InputOutputOptions.FORMAT_UNKNOWN ? InputOutputOptions.FORMAT_ASCII : f);
				}
				int f = o.getFormat();
				// The format checks run before any output is written: APPEND conflicts with HTML
				// and XML, VERBOSE with XML, and WITH COLUMN NAMES and BYTE ORDER MARK need ASCII.
				if (o.getAppend() && (f == InputOutputOptions.FORMAT_HTML || f == InputOutputOptions.FORMAT_XML)) {
					fail(conn, errorText("Bad OUTPUT statement. APPEND is not compatible with the selected file format."), null);
					return;
				}
				if (o.getVerbose() && f == InputOutputOptions.FORMAT_XML) {
					fail(conn, errorText("Bad OUTPUT statement. VERBOSE is not compatible with the selected file format."), null);
					return;
				}
				if (o.getIncludeHeader() && f != InputOutputOptions.FORMAT_ASCII) {
					fail(conn, errorText("WITH_COLUMN_NAMES_SUPPORTED_FOR_TEXT_ONLY"), null);
					return;
				}
				if (o.useByteOrderMarkSpecified && f != InputOutputOptions.FORMAT_ASCII) {
					fail(conn, errorText("BOM_SUPPORTED_FOR_ASCII_ONLY"), null);
					return;
				}
				ok = OutputStatement.execute((ISQLConnectionImpl)conn, o, messages);
			}
		} finally {
			_executingConnection = null;
		}
		// Messages after a failure are reported through fail; after a success they are written as
		// information.
		if (!ok || !messages.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String m : messages) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(m);
			}
			if (!ok) {
				fail(conn, sb.toString(), null);
			} else {
				isql.getIO(conn).writeln(sb.toString(), 1);
			}
		}
	}

	/**
	 * Runs a statement whose results go to a file: >#, >># (append), >&, >>& (with messages).
	 */
	private ISQLConnection redirect(String sql, String file, boolean append, boolean withMessages, ISQLConnection conn)
	{
		// The writer is held in an array so that the IO filter and the cleanup can both reach it
		// and clear it.
		final java.io.Writer[] log = new java.io.Writer[1];
		IO original = isql.getIO(conn);
		// For >& the file is opened first and the connection's IO is swapped, so messages go to
		// the file. append is then set so that the results are added after those messages.
		if (withMessages) {
			try {
				log[0] = new java.io.FileWriter(file, append);
			} catch (IOException e) {
				fail(conn, errorText("Error! Could not write statment output to file.\n{0}", e.getLocalizedMessage()), null);
				return conn;
			}
			isql.setIO(conn, new IOFilter(original)
			{
				public void writeln(String text, int type)
				{
					// Once the writer is closed, output goes back to the original IO.
					if (log[0] == null) {
						super.writeln(text, type);
						return;
					}
					try {
						log[0].write(text);
						log[0].write(System.lineSeparator());
					} catch (IOException e) {
					}
				}

				public void writeln(Exception e, String text, int type)
				{
					if (log[0] == null) {
						super.writeln(e, text, type);
					} else {
						writeln(text + System.lineSeparator() + (e instanceof SQLException
							? isql.formatSQLExceptionMessage((SQLException)e) : e.getLocalizedMessage()), type);
					}
				}
			});
			append = true;
		}
		try {
			// The results go to the file only; with >& the messages go there too, through the IO above.
			ResultsProcessor toFile = new ParserUtils.PUResultsProcessor()
			{
				// With >#, update counts are accepted and not shown. With >&, they are passed to
				// the parser's results processor, if there is one.
				public boolean processUpdateCount(ISQLConnection c, String statement, int count)
				{
					return !withMessages || _resultsProcessor == null || _resultsProcessor.processUpdateCount(c, statement, count);
				}
			};
			// Results go to the file only when the statement succeeded and left result sets. They
			// are written as ASCII with column names.
			if (executeOnServer(sql, conn, toFile) && conn instanceof ISQLConnectionImpl
				&& OutputStatement.getResultSetsForLastStatement((ISQLConnectionImpl)conn) != null) {
				// The messages writer is closed before OutputStatement writes the results to the
				// same file.
				if (log[0] != null) {
					log[0].close();
					log[0] = null;
				}
				InputOutputOptions o = new InputOutputOptions(conn);
				o.setFileName(file);
				o.setFormat(InputOutputOptions.FORMAT_ASCII);
				o.setIncludeHeader(true);
				o.setAppend(append);
				Vector<String> messages = new Vector<String>();
				if (!OutputStatement.execute((ISQLConnectionImpl)conn, o, messages)) {
					for (String m : messages) {
						original.writeln(m, 2);
					}
				}
			}
		} catch (IOException e) {
		} finally {
			// The original IO is restored and the writer closed, even when execution failed.
			if (withMessages) {
				isql.setIO(conn, original);
			}
			if (log[0] != null) {
				try {
					log[0].close();
				} catch (IOException e) {
				}
			}
		}
		return conn;
	}

	// ------------------------------------------------------------------ other client statements

	/**
	 * DESCRIBE [TABLE | PROCEDURE | INDEX | CONNECTION] [[catalog.]owner.]name.
	 */
	private void describe(Cmd c, ISQLConnection conn) throws ParseException
	{
		c.expect("describe");
		// With no object type word, any kind of object is described.
		DescribeOption option = DescribeOption.ANYTHING;
		if (c.accept("table")) {
			option = DescribeOption.TABLE;
		} else if (c.accept("procedure")) {
			option = DescribeOption.PROCEDURE;
		} else if (c.accept("index")) {
			option = DescribeOption.INDEX;
			// INDEX FOR TABLE name and INDEX name are both accepted.
			if (c.accept("for")) {
				c.accept("table");
			}
		} else if (c.accept("connection")) {
			option = DescribeOption.CONNECTION;
		}
		if (!isql.ensureConnected(conn)) {
			markError();
			_stop = true;
			return;
		}
		String[] name = new String[3];
		// DESCRIBE CONNECTION needs no name. Every other form needs a name whose last part is not
		// empty.
		if (option != DescribeOption.CONNECTION) {
			if (!c.more()) {
				fail(conn, errorText("MissingObjectName"), null);
				return;
			}
			name = c.name();
			if (name[2] == null || name[2].length() == 0) {
				fail(conn, errorText("MissingObjectName"), null);
				return;
			}
		}
		_executingConnection = conn;
		boolean ok;
		try {
			ok = conn.describe(name[0], name[1], name[2], option, conn.getMaximumRowCount(), _resultsProcessor);
		} finally {
			_executingConnection = null;
		}
		if (!ok) {
			// On failure only on_error is followed, with a message naming the object; nothing is
			// written here.
			followOnError(conn, errorText("CouldNotFindDBObject", name[2] == null ? "" : name[2]));
		}
	}

	/**
	 * START ENGINE AS name [STARTLINE 'command']: runs the command line that starts the server.
	 */
	private void startEngine(Cmd c, ISQLConnection conn) throws ParseException
	{
		// Starts after START ENGINE. The AS name and any other words are read and ignored; only
		// STARTLINE is used.
		c.i = 2;
		String startLine = null;
		while (c.more()) {
			if (c.accept("as")) {
				c.value();
			} else if (c.accept("startline")) {
				startLine = c.value();
			} else {
				c.value();
			}
		}
		if (startLine == null || startLine.trim().length() == 0) {
			fail(conn, errorText("Could not start database engine"), null);
			return;
		}
		try {
			ParserUtils.waitForProcessToComplete(Runtime.getRuntime().exec(splitCommandLine(startLine)), conn);
		} catch (IOException e) {
			fail(conn, errorText("Could not start database engine") + "\n" + e.getLocalizedMessage(), null);
		}
	}

	/**
	 * Splits at blanks outside double quotes and removes the quotes. "c:\my dir\x.exe" -n a gives
	 * [c:\my dir\x.exe, -n, a], and "" gives one empty argument.
	 */
	private static String[] splitCommandLine(String s)
	{
		ArrayList<String> parts = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		boolean inQuote = false;
		boolean any = false;
		for (int k = 0; k < s.length(); k++) {
			char ch = s.charAt(k);
			if (ch == '"') {
				inQuote = !inQuote;
				any = true;
			} else if (Character.isWhitespace(ch) && !inQuote) {
				if (any) {
					parts.add(cur.toString());
					cur.setLength(0);
					any = false;
				}
			} else {
				cur.append(ch);
				any = true;
			}
		}
		if (any) {
			parts.add(cur.toString());
		}
		return parts.toArray(new String[0]);
	}

	/**
	 * SYSTEM 'command': runs an operating system command through the shell and copies its output
	 * to the messages.
	 */
	private void system(String command, ISQLConnection conn)
	{
		command = ParserUtils.stripQuotes(command);
		// The command runs through cmd /c where the file separator is a backslash, and through
		// /bin/sh -c otherwise.
		String[] argv = File.separatorChar == '\\' ? new String[] { "cmd", "/c", command } : new String[] { "/bin/sh", "-c", command };
		try {
			ParserUtils.waitForProcessToComplete(Runtime.getRuntime().exec(argv), conn);
		} catch (IOException e) {
			fail(conn, errorText("Could not run command: {0}", command) + "\n" + e.getLocalizedMessage(), null);
		}
	}
}

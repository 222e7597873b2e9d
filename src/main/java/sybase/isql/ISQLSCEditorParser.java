/*
 * Adapts the editor's Parser interface to the parser returned by WsqlParser.getInstance(),
 * forwarding every call to it. Only getCategory adds behaviour, promoting a fixed list of twelve
 * command words to category 1. The single instance is created lazily by getInstance, and its
 * constructor also fills the static parser reference and word set that the other methods read.
 */
package sybase.isql;

import com.sybase.central.editor.Parser;
import com.sybase.central.editor.Token;
import com.sybase.central.editor.WsqlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashSet;

class ISQLSCEditorParser
		implements Parser
{
	static ISQLSCEditorParser getInstance()
	{
		// Built on the first call and reused after that; the static fields below stay null until
		// this first call runs the private constructor.
		if (_aParser == null)
		{
			_aParser = new ISQLSCEditorParser();
		}
		return _aParser;
	}

	public void ReInit(InputStream inputstream)
	{
		_wsqlParser.ReInit(inputstream);
	}

	public void ReInit(Reader reader)
	{
		_wsqlParser.ReInit(reader);
	}

	public Token getNextToken()
	{
		return _wsqlParser.getNextToken();
	}

	public int getBeginOffset()
	{
		return _wsqlParser.getBeginOffset();
	}

	public int getEndOffset()
	{
		return _wsqlParser.getEndOffset();
	}

	public int getCategory(int i)
	{
		int j = _wsqlParser.getCategory(i);
		// Treat ISQL-only commands as keywords
		if ((j == 0) && (i == 9))
		{
			Token token = _wsqlParser.getToken(0);
			// Lowercasing makes the match case-insensitive: a token "Connect" becomes "connect",
			// is found in the set, and category 0 becomes 1; any other token keeps 0.
			if (token != null && _keywords.contains(token.toString().toLowerCase()))
			{
				j = 1;
			}
		}
		return j;
	}

	public char readChar()
			throws IOException
	{
		return _wsqlParser.readChar();
	}

	public Token getToken(int i)
	{
		return _wsqlParser.getToken(i);
	}

	public String getBlockBegin()
	{
		return _wsqlParser.getBlockBegin();
	}

	public String getBlockEnd()
	{
		return _wsqlParser.getBlockEnd();
	}

	public String getStatementEnd()
	{
		return _wsqlParser.getStatementEnd();
	}

	public boolean isCaseSensitive()
	{
		return _wsqlParser.isCaseSensitive();
	}

	public boolean isScanWholeDocument()
	{
		return _wsqlParser.isScanWholeDocument();
	}

	private ISQLSCEditorParser()
	{
		_wsqlParser = WsqlParser.getInstance();
		_keywords = new HashSet<String>();
		_keywords.add("bye");
		_keywords.add("clear");
		_keywords.add("connect");
		_keywords.add("describe");
		_keywords.add("disconnect");
		_keywords.add("exit");
		_keywords.add("help");
		_keywords.add("input");
		_keywords.add("output");
		_keywords.add("parameters");
		_keywords.add("quit");
		_keywords.add("read");
	}

	private static ISQLSCEditorParser _aParser = null;
	/**
	 * Static, but assigned only in the private constructor, so it is null until getInstance has
	 * run once.
	 */
	private static WsqlParser _wsqlParser;
	private static HashSet<String> _keywords;
}

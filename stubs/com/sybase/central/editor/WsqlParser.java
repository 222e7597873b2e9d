// Stand-in for the outside SQL tokeniser used by the editor: a small hand-written SQL scanner (keywords, identifiers, strings, numbers, comments, operators).
package com.sybase.central.editor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Scans SQL text into tokens. Whitespace is skipped; comments are returned as tokens so that
 * they can be shown as such. Words in the keyword list are KEYWORD tokens, other words are
 * IDENTIFIER tokens.
 */
public class WsqlParser implements Parser
{
	public static final int EOF = 0;
	public static final int LINE_COMMENT = 2;
	public static final int BLOCK_COMMENT = 3;
	public static final int STRING = 4;
	public static final int QUOTED_IDENTIFIER = 5;
	public static final int NUMBER = 6;
	public static final int OPERATOR = 7;
	public static final int KEYWORD = 8;
	public static final int IDENTIFIER = 9;

	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
		"add", "all", "alter", "and", "any", "as", "asc", "begin", "between", "by", "call", "case",
		"cast", "check", "close", "commit", "constraint", "create", "cross", "cursor", "declare",
		"default", "delete", "desc", "distinct", "drop", "else", "elseif", "end", "escape",
		"except", "execute", "exists", "fetch", "for", "foreign", "from", "full", "function",
		"grant", "group", "having", "if", "in", "index", "inner", "insert", "intersect", "into",
		"is", "join", "key", "left", "like", "loop", "merge", "not", "null", "on", "open", "or",
		"order", "outer", "primary", "procedure", "references", "return", "returns", "revoke",
		"right", "rollback", "select", "set", "table", "then", "top", "trigger", "truncate",
		"union", "unique", "update", "using", "values", "view", "when", "where", "while", "with"));

	private static WsqlParser _instance;

	private String _text = "";
	private int _pos = 0;
	private Token _current = null;
	private final ArrayList<Token> _ahead = new ArrayList<Token>();

	public static synchronized WsqlParser getInstance()
	{
		if (_instance == null)
		{
			_instance = new WsqlParser();
		}
		return _instance;
	}

	public void ReInit(InputStream stream)
	{
		ReInit(new InputStreamReader(stream));
	}

	public void ReInit(Reader reader)
	{
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[8192];
		try
		{
			int n;
			while ((n = reader.read(buf)) > 0)
			{
				sb.append(buf, 0, n);
			}
		}
		catch (IOException e)
		{
			// Scan what could be read.
		}
		_text = sb.toString();
		_pos = 0;
		_current = null;
		_ahead.clear();
	}

	public Token getNextToken()
	{
		_current = _ahead.isEmpty() ? scan() : _ahead.remove(0);
		return _current;
	}

	public Token getToken(int index)
	{
		if (index <= 0)
		{
			return _current;
		}
		while (_ahead.size() < index)
		{
			_ahead.add(scan());
		}
		return _ahead.get(index - 1);
	}

	public int getBeginOffset()
	{
		return _current == null ? 0 : _current.beginOffset;
	}

	public int getEndOffset()
	{
		return _current == null ? 0 : _current.endOffset;
	}

	public int getCategory(int kind)
	{
		switch (kind)
		{
			case KEYWORD:
				return 1;
			case LINE_COMMENT:
			case BLOCK_COMMENT:
				return 2;
			case STRING:
				return 3;
			case NUMBER:
				return 4;
			case OPERATOR:
				return 5;
			default:
				return 0;
		}
	}

	public char readChar() throws IOException
	{
		if (_pos >= _text.length())
		{
			throw new IOException("end of text");
		}
		return _text.charAt(_pos++);
	}

	public String getBlockBegin()
	{
		return "BEGIN";
	}

	public String getBlockEnd()
	{
		return "END";
	}

	public String getStatementEnd()
	{
		return ";";
	}

	public boolean isCaseSensitive()
	{
		return false;
	}

	public boolean isScanWholeDocument()
	{
		return false;
	}

	/**
	 * Scans one token from _pos on.
	 */
	private Token scan()
	{
		String t = _text;
		int n = t.length();
		while (_pos < n && Character.isWhitespace(t.charAt(_pos)))
		{
			_pos++;
		}
		int start = _pos;
		if (start >= n)
		{
			return new Token(EOF, "", n, n);
		}
		char c = t.charAt(start);
		char next = start + 1 < n ? t.charAt(start + 1) : '\0';
		int kind;
		if ((c == '-' && next == '-') || (c == '/' && next == '/'))
		{
			kind = LINE_COMMENT;
			while (_pos < n && t.charAt(_pos) != '\n' && t.charAt(_pos) != '\r')
			{
				_pos++;
			}
		}
		else if (c == '/' && next == '*')
		{
			kind = BLOCK_COMMENT;
			int end = t.indexOf("*/", start + 2);
			_pos = end < 0 ? n : end + 2;
		}
		else if (c == '\'' || c == '"' || c == '[')
		{
			kind = c == '\'' ? STRING : QUOTED_IDENTIFIER;
			char close = c == '[' ? ']' : c;
			_pos++;
			while (_pos < n)
			{
				if (t.charAt(_pos++) == close)
				{
					// A doubled quote stands for the quote itself.
					if (_pos < n && t.charAt(_pos) == close && close != ']')
					{
						_pos++;
					}
					else
					{
						break;
					}
				}
			}
		}
		else if (Character.isDigit(c) || (c == '.' && Character.isDigit(next)))
		{
			kind = NUMBER;
			while (_pos < n && (Character.isLetterOrDigit(t.charAt(_pos)) || t.charAt(_pos) == '.'))
			{
				_pos++;
			}
		}
		else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$')
		{
			while (_pos < n && (Character.isLetterOrDigit(t.charAt(_pos)) || "_@#$".indexOf(t.charAt(_pos)) >= 0))
			{
				_pos++;
			}
			String word = t.substring(start, _pos).toLowerCase(Locale.ROOT);
			kind = KEYWORDS.contains(word) ? KEYWORD : IDENTIFIER;
		}
		else
		{
			kind = OPERATOR;
			_pos++;
			if (_pos < n && "<>=!|".indexOf(c) >= 0 && "<>=|".indexOf(t.charAt(_pos)) >= 0)
			{
				_pos++;
			}
		}
		return new Token(kind, t.substring(start, _pos), start, _pos);
	}
}

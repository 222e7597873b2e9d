// Stand-in for the outside query builder's model: holds the text of one SELECT query, checked to be a query when read from SQL.
package com.sybase.asa.QueryEditor;

import java.util.Locale;

/**
 * The query being edited, kept as its SQL text.
 */
public class DefaultQueryModel
{
	private String _sql;

	/** An empty query. */
	public DefaultQueryModel()
	{
		_sql = "";
	}

	/**
	 * Reads the SQL, which must be a query (SELECT, or WITH ... SELECT, possibly in parentheses).
	 */
	public DefaultQueryModel(String sql) throws ParseException
	{
		checkQuoting(sql);
		String s = sql.trim();
		while (s.startsWith("("))
		{
			s = s.substring(1).trim();
		}
		int end = 0;
		while (end < s.length() && Character.isLetter(s.charAt(end)))
		{
			end++;
		}
		String first = s.substring(0, end).toLowerCase(Locale.ROOT);
		if (!first.equals("select") && !first.equals("with"))
		{
			throw new ParseException("Not a SELECT statement: " + (first.length() == 0 ? s : first));
		}
		_sql = sql.trim();
	}

	/** Throws TokenMgrError when a quote or comment is left open. */
	private static void checkQuoting(String sql)
	{
		int n = sql.length();
		for (int i = 0; i < n; i++)
		{
			char c = sql.charAt(i);
			if (c == '\'' || c == '"')
			{
				int close = sql.indexOf(c, i + 1);
				if (close < 0)
				{
					throw new TokenMgrError("Lexical error: unterminated quote at offset " + i);
				}
				i = close;
			}
			else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*')
			{
				int close = sql.indexOf("*/", i + 2);
				if (close < 0)
				{
					throw new TokenMgrError("Lexical error: unterminated comment at offset " + i);
				}
				i = close + 1;
			}
			else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-')
			{
				int close = sql.indexOf('\n', i);
				i = close < 0 ? n : close;
			}
		}
	}

	public String getSQLQuery()
	{
		return _sql;
	}

	void setSQLQuery(String sql)
	{
		_sql = sql == null ? "" : sql.trim();
	}
}

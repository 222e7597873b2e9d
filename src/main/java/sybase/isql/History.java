package sybase.isql;

import com.sybase.util.FileUtil;
import com.sybase.util.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the SQL statements run in this session, in order from oldest to newest, and keeps a
 * current position used to step back and forward through them. The list is stored in a properties
 * file in the user configuration directory, and passwords and keys in known statement forms are
 * masked before it is written.
 */
class History
{
    /**
     * Use these as the argument to canMove. move also accepts them, because it simply adds its
     * argument to the current position.
     */
    static final int BACK = -1;
    static final int FORWARD = 1;

    /**
     * Name of the history file. It is appended directly to the user configuration directory, so
     * that directory path must already end with a separator.
     */
    private static final String FILENAME = ".isqlHistory16";
    /**
     * Once the list reaches this many entries, add drops the oldest entry before it appends a new
     * one.
     */
    private static final int DEFAULT_MAXIMUM_SIZE = 50;

    /**
     * Holds the actual history entries in a Vector.
     */
    private Vector<HistoryItem> _list = new Vector<HistoryItem>();

    /**
     * Holds the index of the <i>current<i> position in the _list.
     * This is the index of the next item after the most recent item
     * in the _list.
     */
    private int _current = 0;

    /**
     * Maximum number of entries to retain in this list.
     */
    private int _maximumSize = DEFAULT_MAXIMUM_SIZE;

    /**
     * Removes all entries from this history list.
     */
    void clear()
    {
        // _current is left unchanged here. After a clear it can point past the end of the empty
        // list until the next add or load resets it.
        _list.clear();
    }

    /**
     * Adds the specified item to the end of this history list.
     *
     * If the _list currently is at maximum capacity, the oldest
     * entry will be removed.
     *
     * If historyItem is a duplicate of the most recent entry in the
     * list, no item is added.
     */
    void add(HistoryItem historyItem)
    {
        // If they executed the same statement as last time, keep the
        // existing entry and add nothing.
        if ((_list.size() > 0) && historyItem.sql.equals(_list.elementAt(_list.size() - 1).sql))
        {
            // Only the newest entry is compared with the new item. A statement that repeats an
            // older entry is still appended again.
            return;
        }

        // See if we're at maximum capacity for entries to retain.
        // If so, remove the oldest entry.
        if (_list.size() == _maximumSize)
        {
            // The check is for equality, not for size greater than or equal to the limit. If the
            // list ever grew beyond _maximumSize, it would never be trimmed back down.
            _list.removeElementAt(0);
        }

        // Add the new item.
        _list.addElement(historyItem);

        // Point the current position just beyond the most recent item.
        _current = _list.size(); // size()-1 + 1
    }

    /**
     * Removes the HistoryItem at the specified index.
     *
     * @throws IllegalArgumentException if an improper index is specified.
     */
    void removeItemAt(int index)
        throws IllegalArgumentException
    {
        // Check the validity of the index.
        if ((index < 0) || (index >= _list.size()))
        {
            // An empty list gives the message "between 0 and -1".
            throw new IllegalArgumentException("Index is " + index +
                ", but must be between 0 and " + (_list.size() - 1));
        }

        // Remove the item.
        _list.remove(index);

        // Fix the _current item based upon the index.
        if (index < _current)
        {
            // The removed entry was before the current position, so every later entry moved down
            // by one index. Decrementing keeps _current on the same entry.
            _current--;
        }
        else if (index == _current)
        {
            // The current entry itself was removed. The next entry has moved into this index, so
            // the increment steps one entry further than that.
            _current++;

            // If the _current item was the most recent, prevent going
            // off the end of the _list.
            if (_current >= _list.size())
            {
                // After removing the last remaining entry this sets _current to -1, which is
                // outside the documented range of 0..size().
                _current = _list.size() - 1;
            }
        }
    }

    /**
     * Returns the current position/index in the _list.
     * This value is in the range <code>0 .. size()</code>.
     *
     * @see #size
     */
    int getPosition()
    {
        // Right after add or load this equals size(), which is one position past the newest entry.
        return _current;
    }

    /**
     * Returns the number of entries in this list.
     */
    int size()
    {
        return _list.size();
    }

    /**
     * Returns the item at the specified index.
     *
     * @param index     The index in this list. Must be in the range
     *                  <code>0..size()-1</code>.
     * @returns the item at the specified position, or null if the index
     *          is out of range.
     */
    HistoryItem historyItemAt(int index)
    {
        HistoryItem historyItem = null;
        // An index out of range gives null instead of an exception. Callers must check the result
        // for null.
        if ((index >= 0) && (index < _list.size()))
        {
            historyItem = _list.elementAt(index);
        }
        return historyItem;
    }

    /**
     * Determines whether we can move {@link #BACK} or {@link #FORWARD} in
     * this list.
     *
     * @param direction     The direction in which to test {@link #BACK} or
     *                      {@link #FORWARD}.
     * @returns true if we are not at an edge in the direction specified,
     *          and false otherwise.
     */
    boolean canMove(int direction)
    {
        // First case: if this list is empty, we can't move.
        // Second case: if we're moving forward, we can't move if the
        //  current position is pointing at or beyond the most recent item.
        // Third case: if we're moving backward, we can't move if the
        //  current position points to the first item.
        return ((_list.isEmpty()) ? false : ((direction == FORWARD)
            ? (_current < _list.size() - 1) : (_current > 0)));
    }

    /**
     * Moves the current position relative to the specified position.
     *
     * If after moving, the current position is within this list, the
     * HistoryItem at that position will be returned.
     *
     * @returns A HistoryItem, or null if the move places the current
     *          position beyond the end or the beginning of the _list.
     */
    HistoryItem move(int howMuch)
    {
        // The current position changes only if the target is inside the list. When the move would
        // fall off either end, _current stays where it was and null is returned. For example, with
        // 3 entries and _current = 3, move(-1) returns the entry at index 2 and sets _current to
        // 2.
        return moveTo(_current + howMuch);
    }

    /**
     * Moves the current position to the specified position, if possible.
     * @see #move(int)
     */
    HistoryItem moveTo(int newSpot)
    {
        HistoryItem historyItem = null;
        // The check is against size(), not size()-1. So this can never set _current to the
        // one-past-the-end position that add and load use.
        if ((newSpot >= 0) && (newSpot < _list.size()))
        {
            _current = newSpot;
            historyItem = _list.elementAt(_current);
        }
        return historyItem;
    }

    /**
     * Builds the path by plain string concatenation: the configuration directory followed by
     * FILENAME.
     */
    private String getFileName()
    {
        StringBuilder name = new StringBuilder();

        name.append(Platform.getUserConfigurationDirectory("DBISQL 16"));
        name.append(FILENAME);

        return name.toString();
    }

    /**
     * Writes each entry under the key "i" and its timestamp under the key "i_time", where i runs
     * from 0 upwards. load reads back exactly this layout. An IO failure is reported to the
     * default output and is not thrown to the caller.
     */
    void save()
    {
        BufferedOutputStream buffered = null;
        FileOutputStream stream = null;
        Properties p = new Properties();
        int i, size = _list.size();
        String sql;

        for (i = 0; i < size; i++)
        {
            // Masking happens only in the saved copy. The entries in memory keep the original
            // text.
            sql = filterPasswords(_list.elementAt(i).sql);
            p.put(Integer.toString(i), sql);

            // save the timestamp along with the statement
            p.put(Integer.toString(i) + "_time", Long.toString(_list.elementAt(i).time) );
        }

        File dest = new File(getFileName());

        try
        {
            stream = new FileOutputStream(dest);
            buffered = new BufferedOutputStream(stream);
            p.store(buffered, "");
            // File access is restricted only after the data has been written. If store throws,
            // this call is skipped.
            FileUtil.limitAccessToCurrentUser(dest);
        }
        catch (IOException e)
        {
            // The message is written at level 2 here, while load reports its failures at level 1.
            String message = ISQLResource.getFormattedString(
                                 ErrorMessages.getName(),
                                 "CouldNotSaveHistory",
                                 e.getMessage());
            isql.getDefaultIO().writeln(message, 2);
        }
        finally
        {
            try
            {
                // The buffered stream is closed first so that its data is flushed. Closing the
                // underlying stream afterwards only matters if the buffered stream was never
                // created.
                if (buffered != null)
                { buffered.close(); }
            }
            catch (IOException e)
            { }
            try
            {
                if (stream != null)
                { stream.close(); }
            }
            catch (IOException e)
            { }

        }
    }

    /**
     * A single SQL token produced by {@link SQLTokenizer}.
     *
     * Each token carries its text together with the whitespace and
     * comments that immediately precede it. If no such whitespace
     * exists, the whitespace part is null.
     */
    static class Token
    {
        private String _text;        // the _text of the _token
        private String _whitespace;    // whitespace that immediately precedes token

        Token(String text, String whitespace)
        {
            _text = text;
            // The whitespace must not be null, because isEmpty would throw. An empty string is
            // stored as null, so toString prints the text alone.
            _whitespace = (whitespace.isEmpty() ? null : whitespace);
        }

        String toLowerCase()
        {
            return _text.toLowerCase();
        }
        boolean equalsIgnoreCase(String s)
        {
            return _text.equalsIgnoreCase(s);
        }
        boolean endsWith(String s)
        {
            return _text.endsWith(s);
        }
        boolean startsWith(String s)
        {
            return _text.startsWith(s);
        }
        int length()
        {
            return _text.length();
        }
        String substring(int start, int end)
        {
            return _text.substring(start, end);
        }

        /**
         * Puts the preceding whitespace and comments back in front of the text. This lets a
         * statement be rebuilt by joining its tokens in order.
         */
        public String toString()
        {
            String result;
            if (_whitespace == null)
            {
                result = _text;
            }
            else
            {
                result = _whitespace + _text;
            }
            return result;
        }

    } // End Token

    /**
     * Splits SQL text into tokens and groups them into statements
     * terminated by ';'. Comments are kept as part of the whitespace
     * preceding a token.
     */
    static class SQLTokenizer
    {
        static final int NORMAL = 1;
        static final int IN_SINGLE_LINE_COMMENT = 2;
        static final int IN_C_COMMENT = 3;
        static final int IN_SINGLE_QUOTED_STRING = 4;
        static final int IN_DOUBLE_QUOTED_STRING = 5;
        static final int IN_BRACKETED_IDENTIFIER = 6;

        /**
         * The scan state carries over from one scanToken call to the next. An unterminated string
         * or comment at the end of one token continues in the next call.
         */
        int _state;
        boolean _eof;
        int _scanIndex;

        String _sql;

        SQLTokenizer(String sql)
        {
            _state = NORMAL;
            _eof = false;
            _scanIndex = 0;
            _sql = sql;
        }

        /**
         * Returns the tokens up to and including the next token that ends in ';', or up to the end
         * of the input. It returns null when no tokens remain. A null result is what ends the loop
         * in filterPasswords.
         */
        Token[] getStatementTokens()
        {
            Token[] output = null;
            Token token;
            ArrayList<Token> tokens = new ArrayList<Token>();

            for ( ; ; )
            {
                if (_eof)
                { break; }

                token = scanToken();

                // scanToken never returns null, so this loop always ends through _eof or a ';'.
                if (token == null)
                { break; }

                tokens.add(token);

                if (token.endsWith(";"))
                { break; }
            }

            if (tokens.size() != 0)
            {
                output = new Token[tokens.size()];
                tokens.toArray(output);
            }
            return output;
        }

        /**
         * Reads one token. Leading whitespace and comments are collected into the token's
         * whitespace part, and a token ends at whitespace, a comment, a quote, a bracket or a ';'.
         * At the end of the input the token can have empty text and only whitespace.
         */
        private Token scanToken()
        {
            char c;
            StringBuilder text = new StringBuilder();
            StringBuilder whitespace = new StringBuilder();

            scanLoop:
            while (_scanIndex < _sql.length())
            {
                c = _sql.charAt(_scanIndex);

                switch (_state)
                {
                    case NORMAL:
                        // The look-ahead check on _scanIndex avoids charAt failing when '-' is the
                        // last character. The same pattern is used for each two-character marker
                        // below.
                        if ((c == '-') && (_scanIndex < _sql.length() - 1) && _sql.charAt(_scanIndex + 1) == '-')
                        {
                            if (text.length() > 0)
                            {
                                // The comment starts right after a word, so the word is returned
                                // as it stands and the comment marker is read again on the next
                                // call.
                                break scanLoop;
                            }
                            else
                            {
                                whitespace.append("--");
                                _state = IN_SINGLE_LINE_COMMENT;
                                _scanIndex += 2;
                            }
                        }
                        else if ((c == '/') && (_scanIndex < _sql.length() - 1) && _sql.charAt(_scanIndex + 1) == '/')
                        {
                            if (text.length() > 0)
                            {
                                break scanLoop;
                            }
                            else
                            {
                                whitespace.append("//");
                                _state = IN_SINGLE_LINE_COMMENT;
                                _scanIndex += 2;
                            }
                        }
                        else if ( (c == '%') )
                        {
                            // The state changes before the check. When text is already present,
                            // the '%' is left unread but the tokenizer is already in comment
                            // state, so the next call appends the '%' to the whitespace as comment
                            // text.
                            _state = IN_SINGLE_LINE_COMMENT;
                            if (text.length() > 0)
                            {
                                break scanLoop;
                            }
                            else
                            {
                                whitespace.append(c);
                                _scanIndex++;
                            }
                        }
                        else if ( (c == '/') && (_scanIndex < _sql.length() - 1) && _sql.charAt(_scanIndex + 1) == '*')
                        {
                            if (text.length() > 0)
                            {
                                break scanLoop;
                            }
                            else
                            {
                                whitespace.append("/*");
                                _state = IN_C_COMMENT;
                                _scanIndex += 2;
                            }
                        }
                        else if (c == '\'')
                        {
                            if (text.length() > 0)
                            {
                                // we were reading chars of a word when we encountered this.
                                break scanLoop;
                            }
                            else
                            {
                                _state = IN_SINGLE_QUOTED_STRING;
                                _scanIndex++;
                                text.append(c);
                            }
                        }
                        else if (c == '"')
                        {
                            if (text.length() > 0)
                            {
                                // we were reading chars of a word when we encountered this.
                                break scanLoop;
                            }
                            else
                            {
                                _state = IN_DOUBLE_QUOTED_STRING;
                                text.append(c);
                                _scanIndex++;
                            }
                        }
                        else if (c == '[')
                        {
                            if (text.length() > 0)
                            {
                                // we were reading chars of a word when we encountered this.
                                break scanLoop;
                            }
                            else
                            {
                                _state = IN_BRACKETED_IDENTIFIER;
                                text.append(c);
                                _scanIndex++;
                            }
                        }
                        else if (c == ';')
                        {
                            // The ';' joins the current text without a break. For example, "x;"
                            // becomes a single token "x;". This is why the statement end is found
                            // with endsWith(";").
                            text.append(c);
                            _scanIndex++;
                            break scanLoop;
                        }
                        else if (Character.isWhitespace(c))
                        {
                            if (text.length() > 0)
                            {
                                break scanLoop;
                            }
                            else
                            {
                                // we are scanning whitespace
                                whitespace.append(c);
                                _scanIndex++;
                            }
                        }
                        else
                        {
                            // It's just a normal character
                            text.append(c);
                            _scanIndex++;
                        }
                        break;
                    case IN_SINGLE_LINE_COMMENT:
                        // Comment text, including the line end that closes it, is kept in the
                        // whitespace so that the rebuilt statement keeps it.
                        whitespace.append(c);

                        // An end-of-line character ends a single-line comment;
                        // it is kept as part of the whitespace.
                        if (c == '\r')
                        {
                            // Recognize either "\r" or "\r\n" as a single end-of-line.
                            if ( (_scanIndex < _sql.length() - 1) && _sql.charAt(_scanIndex + 1) == '\n')
                            {
                                // Consume both characters
                                whitespace.append('\n');
                                _scanIndex++;
                            }
                            _scanIndex++;
                            _state = NORMAL;
                        }
                        else if (c == '\n')
                        {
                            // Consume the end-of-line character.
                            _scanIndex++;
                            _state = NORMAL;
                        }
                        else
                        {
                            // Consume and pass along the character as just another
                            // comment character
                            _scanIndex++;
                        }
                        break;
                    case IN_C_COMMENT:
                        whitespace.append(c);
                        if ((c == '*') && (_scanIndex < _sql.length() - 1) && _sql.charAt(_scanIndex + 1) == '/')
                        {
                            whitespace.append('/');
                            _scanIndex += 2;
                            _state = NORMAL;
                        }
                        else
                        {
                            // Consume anything else
                            _scanIndex++;
                        }
                        break;
                    case IN_SINGLE_QUOTED_STRING:
                        // CAN HAVE EMBEDDED "DOUBLE-QUOTES" HERE !!!

                        if (c == '\'')
                        {
                            // The quotes are kept in the token text, so a string literal stays a
                            // single token with its quotes. For example, 'it''s' is one token.
                            text.append(c);

                            // Allow double-single-quotes to represent a single-
                            // quote character embedded in the string.  If so,
                            // since we're inside a single-quoted-string, we should
                            // retrieve the second single-quote of the pair.  And, we
                            // do NOT exit the string state as we would if it were just
                            // a single-quote character (and not a pair).
                            if ((_scanIndex < (_sql.length() - 1)) && _sql.charAt(_scanIndex + 1) == '\'')
                            {
                                // doubled quote character; keep in string
                                text.append(c);
                                _scanIndex += 2;
                            }
                            else
                            {
                                // single-quoted string is finished
                                _state = NORMAL;
                                _scanIndex++;
                                break scanLoop;
                            }
                        }
                        else
                        {
                            // It's just a normal character; including double quotes
                            text.append(c);
                            _scanIndex++;
                        }
                        break;
                    case IN_DOUBLE_QUOTED_STRING:
                        if (c == '\"')
                        {
                            // Allow double-double-quotes to represent a double-
                            // quote character embedded in the string.
                            text.append(c);
                            if ((_scanIndex < (_sql.length() - 1)) && _sql.charAt(_scanIndex + 1) == '\"')
                            {
                                _scanIndex += 2;
                                text.append(c);
                            }
                            else
                            {
                                _state = NORMAL;
                                _scanIndex++;
                                break scanLoop;
                            }
                        }
                        else
                        {
                            text.append(c);
                            _scanIndex++;
                        }
                        break;
                    case IN_BRACKETED_IDENTIFIER:
                        // The index is advanced before the check, so the closing ']' is consumed
                        // here. There is no doubled-bracket escape.
                        _scanIndex++;
                        if (c == ']')
                        {
                            _state = NORMAL;
                            text.append(c);
                            break scanLoop;
                        }
                        else
                        {
                            text.append(c);
                        }
                        break;
                    default:
                        // This is reachable only if _state is given a value other than the
                        // constants above.
                        throw new RuntimeException("SQLTokenizer: Unhandled parser state " + _state);
                } // end switch
            } // end while loop.

            // _eof is set only when the scan reached the end of the input. A token that ends
            // earlier leaves the rest for the next call.
            if (_scanIndex == _sql.length())
            {
                _eof = true;
            }
            return new Token(text.toString(), whitespace.toString());

        } // end scanToken()


    }

    /**
     * Splits sql into statements and rewrites any statement that filterStatement recognizes. If no
     * statement was changed, the original string is returned exactly as it was.
     */
    private String filterPasswords(String sql)
    {
        boolean passwordFound = false;

        SQLTokenizer tokenizer = new SQLTokenizer(sql);

        ArrayList<Token[]> statementTokens = new ArrayList<Token[]>();
        ArrayList<StringBuffer> statements = new ArrayList<StringBuffer>();
        Token[] tokens;
        StringBuffer stmt;

        while ((tokens = tokenizer.getStatementTokens()) != null)
        {
            statementTokens.add(tokens);

            stmt = filterStatement(tokens);
            // A non-null result from filterStatement means the statement was rewritten with its
            // secret masked.
            passwordFound |= (stmt != null);

            if (stmt == null)
            {
                stmt = new StringBuffer();
                for (int i = 0; i < tokens.length; i++)
                {
                    // Statements that are not rewritten are rebuilt from their tokens, together
                    // with their whitespace and comments.
                    stmt.append(tokens[i]);
                }
            }
            statements.add(stmt);
        }

        StringBuffer result;
        if (passwordFound)
        {
            result = new StringBuffer();
            int numberOfStatements = statementTokens.size();

            for (int i = 0; i < numberOfStatements; i++)
            {
                // A ';' is inserted between statements when the previous piece does not end with
                // one. A masked statement is cut short before its terminator. For example,
                // "connect to x identified by pw;select 1" becomes "connect to x identified by
                // ...;select 1".
                if ((result.length() > 0) && (result.charAt(result.length() - 1) != ';'))
                {
                    result.append(";");
                }

                stmt = statements.get(i);
                result.append(stmt.toString());
            }
        }
        else
        {
            result = null;    // No sensitive statements, keep the original text
        }

        return (result == null ? sql : result.toString());

    }

    /**
     * Returns a masked copy of a statement when it matches one of the known forms that carry a
     * password or key. It returns null when the statement does not match or no secret was found.
     * Token texts are compared without regard to case, and the comparison is against the whole
     * token. A word joined to punctuation, such as "by'pw'", does not match.
     */
    private StringBuffer filterStatement(Token[] statementTokens)
    {
        StringBuffer result = null;

        // Catch statements that provide protected attributes that we need to filter
        int numberOfTokens = statementTokens.length;

        // "grant connect to %1 identified by %2"
        if ((numberOfTokens > 3)
            && statementTokens[0].equalsIgnoreCase("grant")
            && statementTokens[1].equalsIgnoreCase("connect")
            && statementTokens[2].equalsIgnoreCase("to"))
        {
            boolean passwordFound = false;

            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                result.append(statementTokens[i]);
                if (statementTokens[i].equalsIgnoreCase("by") && i > 0 && statementTokens[i - 1].equalsIgnoreCase("identified"))
                {
                    // Everything after "identified by" is dropped, including any later statement
                    // text up to the ';'.
                    result.append(" ...");
                    passwordFound = true;
                    break;
                }
            }
            if (!passwordFound)
            {
                result = null;
            }

            return result;
        }

        // "connect to %1 %2 identified by %3"
        // "connect using %1" -- Can possibly have password in %1
        if ( (numberOfTokens > 2) && statementTokens[0].equalsIgnoreCase("connect"))
        {
            if (     statementTokens[1].equalsIgnoreCase("using"))
            {
                // Search contents for "pwd" or "password"
                boolean passwordFound = false;
                result = new StringBuffer();
                result.append(statementTokens[0]);
                // The tokens are appended with their own preceding whitespace, so "connect using"
                // keeps its original spacing.
                result.append(statementTokens[1]);

                for (int i = 2; i < numberOfTokens; i++)
                {
                    // From here on a blank is added before each token, on top of the token's own
                    // whitespace. This can double the spacing in the rebuilt text.
                    result.append(" ");

                    String text = statementTokens[i].toLowerCase();
                    // The test is a substring test on the lowercased token text. For example, the
                    // token 'uid=a;pwd=b' matches, and every token from it onward is replaced by
                    // '...'.
                    if ((text.indexOf("pwd") != -1) || (text.indexOf("password") != -1))
                    {
                        passwordFound = true;
                        result.append("'...'");
                        break;
                    }

                    result.append(statementTokens[i]);
                }
                if (!passwordFound)
                {
                    result = null;
                }
            }
            else
            {
                boolean passwordFound = false;

                result = new StringBuffer();

                for (int i = 0; i < numberOfTokens; i++)
                {
                    result.append(statementTokens[i]);
                    if (statementTokens[i].equalsIgnoreCase("by")
                        && i > 0 && i < numberOfTokens - 1
                        && statementTokens[i - 1].equalsIgnoreCase("identified"))
                    {
                        passwordFound = true;
                        result.append(" ...");
                        break;
                    }
                }
                if (!passwordFound)
                {
                    result = null;
                }
            }

            return result;
        }

        // "create database %1 %2 %3 %4 %5 dba password %6 key %7"
        if ((numberOfTokens > 4)
            && statementTokens[0].equalsIgnoreCase("create")
            && statementTokens[1].equalsIgnoreCase("database"))
        {
            boolean passwordFound = false;

            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                // The test i > 2 skips "create database" and the file name, and i < numberOfTokens
                // - 1 makes i + 1 a valid index.
                if (i > 2 && i < numberOfTokens - 1
                    && (statementTokens[i].equalsIgnoreCase("dba") && statementTokens[i + 1].equalsIgnoreCase("password")))
                {
                    passwordFound = true;
                    result.append(statementTokens[i]);
                    result.append(statementTokens[i + 1]);
                    result.append(" ...");
                    // Together with the loop's own i++, this skips both the "password" token,
                    // which has already been appended, and the value token that follows it.
                    i += 2;
                }
                else if (i > 2
                         && i < numberOfTokens - 1
                         && statementTokens[i].equalsIgnoreCase("key"))
                {
                    result.append(statementTokens[i]);
                    result.append(" ...");
                    passwordFound = true;
                    // Together with the loop's own i++, this skips the key value that follows
                    // "key".
                    i++;
                }
                else
                {
                    result.append(statementTokens[i]);
                }
            }
            if (!passwordFound)
            {
                result = null;
            }
            return result;
        }

        // "create externlogin %1 %2 remote login %3 %4 identified by %5"
        if ((numberOfTokens > 8)
            && statementTokens[0].equalsIgnoreCase("create")
            && statementTokens[1].equalsIgnoreCase("externlogin"))
        {
            boolean passwordFound = false;

            result = new StringBuffer();
            for (int i = 0; i < numberOfTokens; i++)
            {
                result.append(statementTokens[i]);
                if (statementTokens[i].equalsIgnoreCase("by")
                    && i > 0 && i < numberOfTokens - 1
                    && statementTokens[i - 1].equalsIgnoreCase("identified"))
                {
                    passwordFound = true;
                    result.append(" ...");
                    break;
                }
            }
            if (!passwordFound)
            {
                result = null;
            }
            return result;
        }

        // "create|alter user %1 identified by %2"
        if ((numberOfTokens >= 6)
            && (statementTokens[0].equalsIgnoreCase("create") || statementTokens[0].equalsIgnoreCase("alter"))
            && statementTokens[1].equalsIgnoreCase("user"))
        {
            boolean passwordFound = false;

            result = new StringBuffer();
            for (int i = 0; i < numberOfTokens; i++)
            {
                result.append(statementTokens[i]);
                if (statementTokens[i].equalsIgnoreCase("by")
                    && i > 0 && i < numberOfTokens - 1
                    && statementTokens[i - 1].equalsIgnoreCase("identified"))
                {
                    passwordFound = true;
                    result.append(" ...");
                    break;
                }
            }
            if (!passwordFound)
            {
                result = null;
            }
            return result;
        }

        // "grant remote dba to %1 identified by %2"
        if ((numberOfTokens > 7)
            && statementTokens[0].equalsIgnoreCase("grant")
            && statementTokens[1].equalsIgnoreCase("remote")
            && statementTokens[2].equalsIgnoreCase("dba")
            && statementTokens[3].equalsIgnoreCase("to"))
        {
            boolean passwordFound = false;

            result = new StringBuffer();
            for (int i = 0; i < numberOfTokens; i++)
            {
                result.append(statementTokens[i]);
                if (statementTokens[i].equalsIgnoreCase("by")
                    && i > 0 && i < numberOfTokens - 1
                    && statementTokens[i - 1].equalsIgnoreCase("identified"))
                {
                    passwordFound = true;
                    result.append(" ...");
                    break;
                }
            }
            if (!passwordFound)
            {
                result = null;
            }
            return result;
        }

        // "restore database %1 %2 %3 %4 %5 %6 key ..."
        if ((numberOfTokens >= 6)
            && statementTokens[0].equalsIgnoreCase("restore")
            && statementTokens[1].equalsIgnoreCase("database"))
        {
            boolean passwordFound = false;

            result = new StringBuffer();
            for (int i = 0; i < numberOfTokens; i++)
            {
                result.append(statementTokens[i]);

                // The test i >= 5 means "key" is only looked for from the sixth token onward.
                if (statementTokens[i].equalsIgnoreCase("key") && i >= 5  && i < numberOfTokens - 1)
                {
                    passwordFound = true;
                    result.append(" ...");
                    i++;
                }

            }
            // The restore branch does not return at this point, but the else-if chain below is
            // skipped and the final return gives this result.
            if (!passwordFound)
            {
                result = null;
            }
        }

        // "create decrypted database from %1 key %2"
        else if ((numberOfTokens == 8)
                 && statementTokens[0].equalsIgnoreCase("create")
                 && statementTokens[1].equalsIgnoreCase("decrypted")
                 && statementTokens[2].equalsIgnoreCase("database")
                 && statementTokens[4].equalsIgnoreCase("from")
                 && statementTokens[6].equalsIgnoreCase("key"))
        {
            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                if (i == 7)
                {
                    result.append("...");
                    break;
                }
                result.append(statementTokens[i]);
            }

        }

        // "create encrypted database %1 %2 old key %3 key %4"
        else if ((numberOfTokens > 6)
                 && statementTokens[0].equalsIgnoreCase("create")
                 && statementTokens[1].equalsIgnoreCase("encrypted")
                 && (statementTokens[2].equalsIgnoreCase("database")
                     || (statementTokens[2].equalsIgnoreCase("table") && statementTokens[3].equalsIgnoreCase("database"))))
        {
            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                // The test i < numberOfTokens - 2 makes i + 1 valid, and the i += 2 with the
                // loop's i++ skips "key" and its value. The value is not checked to exist, so the
                // last token is dropped without being checked.
                if (i >= 6 && i < numberOfTokens - 2
                    && statementTokens[i].equalsIgnoreCase("old")
                    && statementTokens[i + 1].equalsIgnoreCase("key"))
                {
                    result.append(statementTokens[i]);
                    result.append(statementTokens[i + 1]);
                    result.append(" ...");
                    i += 2;
                }
                else if (i >= 6 && statementTokens[i].equalsIgnoreCase("key") && i < numberOfTokens - 1)
                {
                    result.append(statementTokens[i]);
                    result.append(" ...");
                    i++;
                }
                else
                {
                    result.append(statementTokens[i]);
                }
            }
        }

        // "create encrypted file %1 %2 key ..."
        else if ((numberOfTokens > 3)
                 && statementTokens[0].equalsIgnoreCase("create")
                 && statementTokens[1].equalsIgnoreCase("encrypted")
                 && statementTokens[2].equalsIgnoreCase("file"))
        {
            // Unlike the other branches from here down, this one returns a non-null buffer
            // whenever the statement form matches, even if no key was found. filterPasswords then
            // counts it as masked and rebuilds the text from the tokens.
            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                // The index limits are the same as in the encrypted-database form above.
                if (i >= 6 && i < numberOfTokens - 2
                    && statementTokens[i].equalsIgnoreCase("old")
                    && statementTokens[i + 1].equalsIgnoreCase("key"))
                {
                    result.append(statementTokens[i]);
                    result.append(statementTokens[i + 1]);
                    result.append(" ...");
                    i += 2;
                }
                else if (i >= 6 && statementTokens[i].equalsIgnoreCase("key") && i < numberOfTokens - 1)
                {
                    result.append(statementTokens[i]);
                    result.append(" ...");
                    i++;
                }
                else
                {
                    result.append(statementTokens[i]);
                }
            }
        }

        // "create decrypted file %1 %2 %3 %4 key ..."
        else if ((numberOfTokens > 7)
                 && statementTokens[0].equalsIgnoreCase("create")
                 && statementTokens[1].equalsIgnoreCase("decrypted")
                 && statementTokens[2].equalsIgnoreCase("file"))
        {
            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                // The search for "key" starts at the fourth token.
                if (i >= 3 && statementTokens[i].equalsIgnoreCase("key") && i < numberOfTokens - 1)
                {
                    result.append(statementTokens[i]);
                    result.append(" ...");
                    i++;
                }
                else
                {
                    result.append(statementTokens[i]);
                }
            }
        }

        // "start database %1 %2 %3 autostop on key ...",
        // "drop database %1 %2 key ..."
        else if ((numberOfTokens > 4)
                 && (statementTokens[0].equalsIgnoreCase("start") || statementTokens[0].equalsIgnoreCase("drop"))
                 && statementTokens[1].equalsIgnoreCase("database"))
        {
            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                // The search for "key" starts after "start database" or "drop database".
                if (i >= 2 && statementTokens[i].equalsIgnoreCase("key") && i < numberOfTokens - 1)
                {
                    result.append(statementTokens[i]);
                    result.append(" ...");
                    i++;
                }
                else
                {
                    result.append(statementTokens[i]);
                }
            }
        }

        // "set temporary option %1 %2 %3 %4 %5 secure_feature_key <any char> ..."
        else if ((numberOfTokens > 3)
                 && statementTokens[0].equalsIgnoreCase("set")
                 && statementTokens[1].equalsIgnoreCase("temporary")
                 && statementTokens[2].equalsIgnoreCase("option"))
        {
            result = new StringBuffer();

            for (int i = 0; i < numberOfTokens; i++)
            {
                result.append(statementTokens[i]);
                // The value can be written in four spellings: "secure_feature_key = v",
                // "secure_feature_key= v", "secure_feature_key =v" and "secure_feature_key=v". The
                // tokenizer does not split on '=', so each spelling needs its own case.
                if (i >= 3)
                {
                    if (i < numberOfTokens - 3
                        && statementTokens[i].equalsIgnoreCase("secure_feature_key")
                        && statementTokens[i + 1].equalsIgnoreCase("="))
                    {
                        // For the spaced form "key = value" the key is already appended. This adds
                        // the "=" and skips it and the value.
                        result.append(statementTokens[i + 1]);
                        result.append(" ...");
                        i += 2;
                    }
                    else if (i < numberOfTokens - 2 && statementTokens[i].equalsIgnoreCase("secure_feature_key="))
                    {
                        result.append(" ...");
                        i++;
                    }
                    else if (i < numberOfTokens - 2
                             && statementTokens[i].equalsIgnoreCase("secure_feature_key")
                             && statementTokens[i + 1].startsWith("=")
                             && statementTokens[i + 1].length() > 1)
                    {
                        result.append("=...");
                        i++;
                    }
                    else if (i < numberOfTokens - 1
                             && statementTokens[i].startsWith("secure_feature_key=")
                             && statementTokens[i].length() > 19)
                    {
                        // drop the value that was just appended, keeping "secure_feature_key="
                        result.setLength(result.length() - (statementTokens[i].length() - 19));
                        result.append("...");
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces the whole list with the contents of the history file and moves the current position
     * past the newest entry. A missing file gives an empty list. Read errors and a malformed file
     * are reported to the default output and also leave the list empty.
     */
    void load()
    {
        BufferedInputStream buffered = null;
        FileInputStream stream = null;
        Properties p = new Properties();

        // The old list is replaced before reading, so when loading fails the history is empty
        // rather than the old entries.
        _list = new Vector<HistoryItem>();

        try
        {
            stream = new FileInputStream(getFileName());
            buffered = new BufferedInputStream(stream);
            p.load(buffered);

            // if we didn't read anything, there must not have been a history
            // file there...
            if (!p.isEmpty())
            {
                int i;
                String keyname, sql, timeStampStr;
                long timeStamp;

                // p.size() counts both the "i" keys and the "i_time" keys, so this loops about
                // twice as many times as there are entries. Missing keys are skipped by the null
                // check below. Keys are read only in the order 0, 1, 2 and so on.
                for (i = 0; i < p.size(); i++)
                {
                    keyname = Integer.toString(i);
                    sql = p.getProperty(keyname);

                    // An empty statement is skipped, so the entries that remain close up without
                    // gaps.
                    if (sql == null || (sql.isEmpty()))
                    {
                        continue;
                    }

                    // Use the timestamp saved along with the sql if it's there
                    // and valid; otherwise use the current date and time.
                    timeStampStr = p.getProperty(keyname + "_time");
                    if ( (timeStampStr == null) || (timeStampStr.isEmpty()) )
                    {
                        timeStamp = System.currentTimeMillis();
                    }
                    else
                    {
                        try
                        {
                            // A timestamp that cannot be parsed falls back to the current time
                            // instead of dropping the entry.
                            timeStamp = Long.parseLong(timeStampStr);
                        }
                        catch (NumberFormatException e)
                        {
                            timeStamp = System.currentTimeMillis();
                        }
                    }


                    _list.add(new HistoryItem(sql, timeStamp));
                }
            }
        }
        catch (FileNotFoundException e)
        {
            // If there's no file, that's fine.
            return;
        }
        catch (IOException e)
        {
            String message = ISQLResource.getFormattedString(
                                 ErrorMessages.getName(),
                                 "CouldNotLoadHistory",
                                 e.getMessage());

            isql.getDefaultIO().writeln(message, 1);
            return;
        }
        catch (IllegalArgumentException ex)
        {
            // Catch this illegalargumentexception to prevent crash when the history file
            // is corrupted.

            String shown =  ISQLResource.getISQLString(ErrorMessages.getName(),
                                                       "HISTORY_FILE_IS_CORRUPT");
            String message = ISQLResource.getFormattedString(
                                 ErrorMessages.getName(),
                                 "CouldNotLoadHistory", shown);

            isql.getDefaultIO().writeln(message, 1);
            return;
        }
        finally
        {
            try
            {
                if (buffered != null)
                { buffered.close(); }
            }
            catch (IOException e)
            { }
            try
            {
                if (stream != null)
                { stream.close(); }
            }
            catch (IOException e)
            { }

            // This runs in finally, so _current is reset even on the early returns above.
            _current = _list.size();
        }
    }

    private static boolean dbgEnabled()
    {
        return false;
    }
}

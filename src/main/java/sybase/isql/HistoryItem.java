/*
 * Pairs one SQL statement with a millisecond timestamp, taken from the current clock or supplied
 * by the caller, and renders the statement on one line for display.
 */
package sybase.isql;

class HistoryItem
{
    String sql;
    long time;

    HistoryItem(String sql)
    {
        time = System.currentTimeMillis();
        this.sql = sql;
    }

    HistoryItem(String sql, long time)
    {
        this.time = time;
        this.sql = sql;
    }

    void updateTimestamp()
    {
        time = System.currentTimeMillis();
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        int i, size;
        char c;

        size = sql.length();

        for (i = 0; i < size; i++)
        {
            c = sql.charAt(i);

            // Whitespace is tested first, so tabs and newlines, though ISO control characters,
            // become blanks; only the other control characters are dropped.
            if (Character.isWhitespace(c))
            {
                c = ' ';  // change all whitespace to a blank

            }
            else if (Character.isISOControl(c))
            {
                continue;  // strip out control characters
            }
            sb.append(c);
        }
        return sb.toString();
    }
}

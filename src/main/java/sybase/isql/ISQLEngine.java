package sybase.isql;

class ISQLEngine {
    /*
     * type of SQL statement
     */
    static final int UNKNOWN = 0;
    static final int INSERT = 1;
    static final int UPDATE = 2;
    static final int DELETE = 3;
    static final int MERGE = 4;

    /**
     * Recognize syntax to see if a statement is an update.
     */
    static int guessUpdateType(String statement) {
        // UNKNOWN is returned for anything that is not one of the four keywords, including empty
        // and short input. A null statement throws NullPointerException at trim.
        int type = ISQLEngine.UNKNOWN;
        statement = statement.trim();
        // The keyword must be followed by whitespace and then at least one more character. For
        // example, "INSERT INTO t" is length 13 and has a space at index 6, while a bare "DELETE"
        // or "INSERTX" is UNKNOWN.
        if (statement.length() > 7 && Character.isWhitespace(statement.charAt(6))) {
            String word = statement.substring(0, 6);
            if (word.equalsIgnoreCase("INSERT")) {
                type = ISQLEngine.INSERT;
            } else if (word.equalsIgnoreCase("UPDATE")) {
                type = ISQLEngine.UPDATE;
            } else if (word.equalsIgnoreCase("DELETE")) {
                type = ISQLEngine.DELETE;
            }
        } else if (statement.length() > 6 && Character.isWhitespace(statement.charAt(5))
                && statement.substring(0, 5).equalsIgnoreCase("MERGE")) {
            // MERGE is one character shorter than the other keywords
            type = ISQLEngine.MERGE;
        }
        return type;
    }
}

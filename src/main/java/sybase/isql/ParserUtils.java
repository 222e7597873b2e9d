package sybase.isql;

import com.sybase.util.Fortify;
import com.sybase.util.UTLocale;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

class ParserUtils
{
    private static Hashtable<String, String> _canonicalEncodingNameTable = null;

    private static boolean dbgEnabled()
    {
        return false;
    }

    static void waitForProcessToComplete(Process aProcess,
                                         ISQLConnection connection)
    {
        //
        // Close the output stream pipe, because we don't need to write
        // to the process.
        //
        try
        {
            aProcess.getOutputStream().close();
        }
        catch(IOException ioe)
        {
        }

        //
        // Open a buffered reader to get at text written the the process'
        // stdout and stderr
        //
        BufferedReader stdoutReader =
            new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
        BufferedReader stderrReader =
            new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));

        IO io = isql.getIO(connection);

        String line;
        boolean exited = false;
        while(true)
        {
            //
            // Empty out the streams and send their data to the UI
            //
            try
            {
                // ready() keeps each pass from blocking, so both pipes are drained in turn.
                // Otherwise a child that fills one pipe while this code blocks on the other would
                // deadlock.
                while(stdoutReader.ready())
                {
                    line = stdoutReader.readLine();
                    if(line != null)
                        io.writeln(line, 0);
                    else
                        break;
                }
                while(stderrReader.ready())
                {
                    line = stderrReader.readLine();
                    if(line != null)
                        io.writeln(line, 0);
                    else
                        break;
                }
            }
            catch(IOException ioe)
            {
            }

            if(exited)
                break;

            try
            {
                //
                // If the process is still running, this will result in an
                // IllegalThreadStateException.
                //
                aProcess.exitValue();
                exited = true;
            }
            catch(IllegalThreadStateException itse)
            {
                //
                // Sleep for some time and check again...
                //
                try
                {
                    // sleep for 0.05 of a second
                    Thread.sleep(50);
                }
                catch(InterruptedException ie)
                {
                }
            }
        }
        //
        // Close the stdout and stderr pipes
        //
        try
        {
            stderrReader.close();
            stdoutReader.close();
        }
        catch(IOException ioe)
        {
        }
    }

    static void showOptionList(ISQLConnection connection)
    {
        int dbType = connection.getDatabaseType();

        // Type 3 cannot list options, so an error is shown and no query is made.
        if(dbType == ISQLConnection.DB_ULTRALITE)
        {
            String errString =
                ISQLResource.getISQLString(ErrorMessages.getName(),
                                           "SET_NOT_SUPPORTED_BY_ULTRALITE");

            IO io = isql.getIO(connection);
            io.writeln(errString, 2);
            return;
        }



        try
        {
            Vector optionNames = new Vector();
            Vector optionValues = new Vector();
            connection.listOptions(optionNames, optionValues);

            String title;
            ISQLResource resource = ISQLResource.getISQLResource(
                GeneralResources.getName());

            // Only types 0 and 2 show a title naming the user.
            if(dbType == ISQLConnection.DB_ASA
               || dbType == ISQLConnection.DB_IQ)
                title = resource.getFormattedString("Options for {0}", connection.getUserID());
            else
                title = resource.getISQLString("Options");

            String [] headerArray = { resource.getISQLString("Option"),
                                      resource.getISQLString("Value") };

            int rowCount = optionNames.size();
            String [][] display = new String[rowCount][2];
            for(int i = 0; i < rowCount; i++)
            {
                display[i][0] = (String)optionNames.get(i);
                display[i][1] = (String)optionValues.get(i);
            }
            IO io = isql.getIO(connection);
            io.displayTable(title, headerArray, display);
        }
        catch(SQLException sqlE)
        {
            IO io = isql.getIO(connection);
            io.writeln(sqlE.getMessage(), 2);
        }
    }

    static String getCanonicalEncodingName(String encoding)
    {
        if(UTLocale.isInstalled())
        {
            encoding = UTLocale.getJavaEncoding(encoding);
        }

        // If encoding is unsupported, this should throw an exception...
        try
        {
            // Decoding zero bytes is enough to make String throw for an unknown charset name. Null
            // is returned in that case.
            new String(new byte [0], encoding);
        }
        catch(UnsupportedEncodingException uee)
        {
            encoding = null;
        }
        return encoding;
    }

    static String getDefaultEncoding(ISQLConnection connection)
    {
        String encoding = Preferences.getStringOption(connection,
                                                      "defaultISQLEncoding");

        if(encoding == null)
            encoding = System.getProperty("file.encoding");
        return encoding;
    }

    static void setDefaultEncoding(ISQLConnection connection, String encoding)
    {
        Preferences.setStringOption(connection, "defaultISQLEncoding",
                                    encoding);
    }

    private static boolean isValidEncoding(String encoding)
    {
        boolean returnValue = true;

        try
        {
            // Unlike getCanonicalEncodingName, this decodes one byte and does not map the name
            // through UTLocale first.
            String str = new String(new byte [] {(byte) 'A'}, encoding);
        }
        catch(UnsupportedEncodingException uee)
        {
            returnValue = false;
        }

        return returnValue;
    }

    //
    // This method returns an array containing pairs of help IDs and labels.
    // If we were to add more than one ID, it would be done by having the
    // array grow to contain more pairs.
    //
    static String [] getHelpIDs(ISQLConnectionImpl connectionImpl,
                                int errorCode, String sql)
    {
        if(!isql.options.useGUI)
            return new String [0];
        //
        // The two potential help IDs will be for the error number and
        // for the statement. Using a temporary array list to build up the
        // help IDs, so we don't have to guess about the number at this point.
        //
        ArrayList helpIDList = new ArrayList();

        ISQLPlugin plugin = connectionImpl.getPlugin();

        if(plugin != null)
        {
            String id = plugin.getHelpIDForError(errorCode);
            if(id != null)
            {
                String label = ISQLResource.getFormattedString(
                    ErrorMessages.getName(), "HelpForErrorCode",
                    Integer.toString(errorCode));
                // The ID and its label are added together, so the result always has an even
                // length, arranged as ID, label, ID, label.
                helpIDList.add(id);
                helpIDList.add(label);
            }
            //
            // Also look up the help ID for the SQL statement.
            //
            {
                String [] info = getHelpIDForSQLWithTimeout(plugin, sql);
                if(info != null)
                {
                    helpIDList.add(info[0]);
                    helpIDList.add(ISQLResource.getFormattedString(
                                       ErrorMessages.getName(),
                                       "HelpForStatement", info[1]));
                }
            }
        }
        // Returns null, not an empty array, when the plugin exists but finds nothing. Callers must
        // therefore handle both null and the empty array returned in non-GUI mode.
        String [] helps = null;
        if(helpIDList.size() != 0)
            helps =  (String [])helpIDList.toArray(new String[0]);
        return helps;
    }


    //
    // This method returns the help information the plugin has for the
    // given SQL statement, or null if there is no plugin or no answer.
    //
    static String [] getHelpIDs(ISQLConnectionImpl connectionImpl, String sql)
    {
        ISQLPlugin plugin = connectionImpl.getPlugin();

        String [] info = null;
        if(plugin != null)
            info = getHelpIDForSQLWithTimeout(plugin, sql);
        return info;
    }

    private static String [] getHelpIDForSQLWithTimeout(ISQLPlugin plugin,
                                                        String sql)
    {
        String [] info = null;
        //
        // We don't want to hang ISQL if we don't get a response from the
        // plugin. Use a thread to call the method, with a time limit for
        // the return.
        //
        BackgroundHelpLookup lookup = new BackgroundHelpLookup(plugin, sql);
        lookup.start();
        //
        // Joining a thread will return after a specific amount of time if it
        // hasn't completed.
        //
        try
        {
            // timeout in milliseconds
            lookup.join(3000);
            //
            // Get the IDs returned from the call to the plugin
            //
            info = lookup.getIDs();
        }
        catch(InterruptedException ie)
        {
            //
            // Someone Interrupted this thread before the time limit
            // expired. Just leave info as null.
            //
        }

        return info;
    }


    private static class BackgroundHelpLookup extends Thread
    {
        private String _sql;
        private ISQLPlugin _plugin;
        private String [] _ids;

        BackgroundHelpLookup(ISQLPlugin plugin, String sql)
        {
            _plugin = plugin;
            _sql = sql;
            _ids = null;
        }

        public void run()
        {
            String [] ids = _plugin.getHelpIDForSQL(_sql);

            // Drops the references once the call returns, so a thread that outlives its timeout
            // does not keep the plugin or the SQL text reachable.
            _plugin = null;
            _sql = null;
            // The result is published under the same monitor that getIDs reads, so the caller sees
            // either null or the complete array.
            synchronized(this)
            {
                _ids = ids;
            }
        }

        String [] getIDs()
        {
            synchronized(this)
            {
                return _ids;
            }
        }
    }

    //
    // stripQuotes will strip the outer quote characters and escape
    // characters, if any, from the input parameter.
    //
    static String stripQuotes(String parameter)
    {
        String result = parameter;
        int len = parameter.length();

        // The input must not be null. Values shorter than two characters cannot carry a pair of
        // delimiters.
        if(len < 2)
        {
            // too short to contain enclosing quotes
            return result;
        }

        // handle escape characters
        char beginChar = parameter.charAt(0);

        if(beginChar ==  '\"' || beginChar == '\'')
        {
            //
            // Drop the enclosing quotes; a doubled quote char inside
            // the parameter is kept as a single quote char.
            //
            StringBuilder parmTokens = new StringBuilder(len);

            int index;
            // The loop stops before the last character, which is assumed to be the closing quote
            // and is not checked. A doubled quote skips its second character. For example, 'it''s'
            // becomes it's.
            for(index = 1; index < (len - 1); index++)
            {
                char ch = parameter.charAt(index);

                parmTokens.append(ch);
                if(beginChar ==  ch)
                    index++;
            }
            result = parmTokens.toString();
        }
        else if(beginChar ==  '[')
        {
            // This uses the first ']' after the opening bracket, not the last one. For [a]b] the
            // result is a.
            int lastBracket = parameter.indexOf(']', 1);

            if(lastBracket != -1)
                result = parameter.substring(1, lastBracket);
        }
        else if(beginChar ==  '`')
        {
            // A backquoted value is unwrapped only if it also ends with a backquote. Otherwise it
            // is returned unchanged.
            char endChar = parameter.charAt(len-1);

            if(endChar ==  '`')
                result = parameter.substring(1, len -1);
        }

        return result;
    }

    //
    // The SQL string passed to formatSQL is formatted by finding the
    // minimum amount of leading whitespace over all lines and removing
    // that much leading white space from each line of input. Tabs are
    // expanded to eight blanks first.
    //
    // Also, if the user is not running in gui mode, only shows the first
    // five lines, and follows that with a line containing "...".
    //
    // In the event of an IOException, this method returns the original
    // SQL string.
    //
    static String formatSQL(String sql)
    {
        String retStr = sql;

        try
        {

            int minPad = Integer.MAX_VALUE;
            int i;
            boolean truncated = false;

            ArrayList lines = new ArrayList();
            
            BufferedReader in = new BufferedReader(new StringReader(sql));
            
            String line;
            while((line = in.readLine()) != null)
            {
                //
                // If we are not in GUI mode and there are more than
                // 5 lines in the SQL statement, truncate and add a
                // line with "...".
                //
                if (!isql.options.useGUI && lines.size() == 5)
                {
                    truncated = true;
                    break;
                }

                int loc = 0;
                // Each tab is replaced by eight blanks wherever it appears, not expanded to a tab
                // stop. The search continues from the same index, and it finds no tab inside the
                // inserted blanks.
                while ((loc = line.indexOf('\t', loc)) != -1)
                    line = line.substring(0, loc)
                        + "        "
                        + line.substring(loc+1);

                lines.add(line);
            
                if(line.length() < minPad)
                    minPad = line.length();

                // Counts the leading whitespace only up to the current minimum. A line that is
                // blank or all whitespace still lowers minPad to its own length, so an empty line
                // sets minPad to 0 and no indentation is removed.
                for(i = 0; i < minPad; i++)
                {
                    char c = line.charAt(i);
                    if(!Character.isWhitespace(c))
                    {
                        if(i < minPad)
                            minPad = i;
                        break;
                    }
                }
            }
            in.close();

            // minPad is still MAX_VALUE only when sql has no lines at all, for example when it is
            // empty. It is reset to 0 so the output is empty.
            if(minPad == Integer.MAX_VALUE)
                minPad = 0;
            StringBuffer buf = new StringBuffer();
            for(i = 0; i < lines.size(); i++)
            {
                if(i > 0)
                    buf.append("\n");
                // This is safe because minPad never exceeds the length of any kept line. The "..."
                // line is appended after this loop, so it is not cut.
                buf.append( ((String)lines.get(i)).substring(minPad));
            }
            if(truncated)
                buf.append("\n...");
            lines.clear();

            retStr = buf.toString();
        }
        catch (IOException ioe)
        {
        }
        return retStr;
    }
    
    static ISQLParser getParser(ISQLParser oldParser,
                                ISQLConnection connection, Reader reader)
    {
        ISQLParser parser = null;
        int dbType;
        if(connection != null)
        {
            // Database type 2 is handled by the same parser as type 0. This lets a parser be
            // reused across those two types.
            dbType = connection.getDatabaseType();
            if(dbType ==  ISQLConnection.DB_IQ)
                dbType = ISQLConnection.DB_ASA;
        }
        else
        {
            dbType = isql.options.getDefaultDatabaseType();
        }

        //
        // If there was a previous parser, check to see if the DB type for
        // the new connection is still the same.  If it is, reuse the old
        // parser rather than having to create a new one.
        //
        if((oldParser != null) && (dbType == oldParser.getDatabaseType()))
        {
            parser = oldParser;
            // A reused parser is only re-pointed at the new reader. Debugging output is enabled
            // only when a new parser is created.
            parser.ReInit(reader);
        }
        else
        {
            switch(dbType)
            {
            case ISQLConnection.DB_ASE:
                parser = new ASEParser(reader);
                break;
            case ISQLConnection.DB_HANA:
                parser = new HANAParser(reader);
                break;
            // Any type other than 1 or 4, including 3, gets the ASAParser.
            default:
                parser = new ASAParser(reader);
            }

            parser.enableDebuggingOutput();
        }
        return parser;
    }


    static String escapeFileName(String fileName)
    {
	int n = fileName.length();
	StringBuffer fb = new StringBuffer(n + 16);

	for (int i = 0; i < n; i++) {
	    char c = fileName.charAt(i);
	    if (c == '\\') {
		// Each backslash is doubled, so C:\x becomes C:\\x.
		fb.append(c);	// rat:ignore(false)
	    }
	    fb.append(c);	// rat:ignore(false)
	}

	return fb.toString();
    }


    static String escapeApostrophes(String input)
    {
	int n = input.length();
	StringBuilder fb = new StringBuilder();

	for (int i = 0; i < n; i++)
        {
	    char c = input.charAt(i);

	    if (c == '\'') {
	        // Each apostrophe is doubled, so it's becomes it''s. Backslashes are left as they are.
	        fb.append(c);	// rat:ignore(false)
	    }
	    fb.append(c);	// rat:ignore(false)
	}

	return fb.toString();
    }

    //
    // searchForFileForInput() searches for a file in this order:
    //
    // 1)  If the passed file name is an absolute file name of an existing
    //     file, it will be returned.
    // 2)  The directory location of the file that contains the START
    //     command will be searched.
    // 3)  The current directory (as determined by the "user.dir" property)
    //     will be searched.
    //
    // If any of these search steps result in a File being found, that
    // object will be returned. Otherwise the result is either null or a
    // File that does not exist. The calling method should check for
    // existence and handle non-existence, as required.
    //
    static File searchForFileForInput(String fileStr, File outerFile)
    {
        File retFile = null;

        retFile = new File(fileStr);
        //
        // If the input file String was an absolute filename, see if the file
        // exists. If it does, return the File object. If not, treat this
        // as a simple filename.
        //
        if(retFile.isAbsolute())
        {
            if(retFile.exists() && retFile.isFile())
                return retFile;
        }

        //
        // Search for this file based on the name and location of the
        // outer-level file. (i.e., the file that contains needs to
        // to use a START command to run another file).
        //
        if(outerFile != null)
        {
            String parentPath = outerFile.getParent();

            if(parentPath != null)
            {
                // Here the parent directory is checked with a direct File, not through
                // findFileInPath.
                retFile = new File(parentPath, fileStr);
                if(retFile.exists() && retFile.isFile())
                    return retFile;
            }
        }
        //
        // If we are still here, then we haven't found the file
        // yet. Next, search in the current directory if it isn't
        // null...
        //
        String curDir = System.getProperty("user.dir");
        if(curDir != null && curDir.length() != 0)
        {
            retFile = findFileInPath(fileStr, Fortify.cleanse(curDir));
            if(retFile != null)
                return retFile;
        }

        // If nothing is found, this may return the last File tried, which does not exist, rather
        // than null.
        return retFile;
    }

    //
    // searchForFile() searches for a file in this order:
    //
    // 1)  If the passed file name is an absolute file name of an existing
    //     file, it will be returned.
    // 2)  The file name as given will be checked.
    // 3)  The directory location of the file that contains the START
    //     command will be searched.
    // 4)  The current directory (as determined by the "user.dir" property)
    //     will be searched.
    // 5)  The directories listed in the value of the "sqlpath" property will
    //     be searched. If the property isn't set, it will be set from the
    //     SQLPATH environment variable on first use.
    // 6)  The directories listed in the value of the "path" property will
    //     be searched. If the property isn't set, it will be set from the
    //     PATH environment variable on first use.
    //
    // If any of these search steps result in a File being found, that
    // object will be returned. If nothing has been found, searchForFile
    // returns null.
    //
    // Files can be named with or without an extension. If the
    // filename being searched for does not include an extension, a search
    // will also be done to see if the file can be found with an
    // extension of .sql
    //
    static File searchForFile(String fileStr, File outerFile)
    {
        File retFile = null;
        File localRetFile = new File(fileStr);
        //
        // If the input file String was an absolute filename, see if the file
        // exists. If it does, return the File object. If not, treat this
        // as a simple filename.
        //
        if(localRetFile.isAbsolute())
        {
            if(localRetFile.exists() && localRetFile.isFile())
                return localRetFile;
        }
        //
        // First, try the filename given. If no extension given, also
        // search for the name with a ".sql"
        //
        boolean searchForExtension = true;
        // Any period in the name, even one in a directory name such as ./foo, turns off the retry
        // with .sql.
        if(fileStr.indexOf(".") != -1)
            searchForExtension = false;

        String origFileStr = fileStr;

        do
        {
            //
            // Check the file name as given.
            //
            retFile = findFileInPath(fileStr, null);
            if(retFile != null)
                return retFile;

            //
            // Search for this file based on the name and location of the
            // outer-level file. (i.e., the file that contains needs to
            // to use a START command to run another file).
            //
            if(outerFile != null)
            {
                String parentPath = outerFile.getParent();

                if(parentPath != null)
                {
                    retFile = findFileInPath(fileStr, parentPath);
                    if(retFile != null)
                        return retFile;
                }
            }
            //
            // If we are still here, then we haven't found the file
            // yet. Next, search in the current directory if it isn't
            // null...
            //
            String curDir = Fortify.cleanse(System.getProperty("user.dir"));
            if(curDir != null && curDir.length() != 0)
            {
                retFile = findFileInPath(fileStr, curDir);
                if(retFile != null)
                    return retFile;
            }

            //
            // If we are still here, get the sqlpath system property
            // and search there..
            //
            String sqlpathStr = Fortify.cleanse(System.getProperty("sqlpath"));
            if(sqlpathStr == null)
            {
                //
                // The sqlpath system property isn't set, so check
                // the environment
                //
                sqlpathStr = Fortify.checkedGetenv("SQLPATH");
                if(sqlpathStr == null)
                    sqlpathStr = "";
                // The value from the environment is cached as a system property, including "" when
                // the variable is unset. Later calls skip the environment, and a changed SQLPATH
                // is ignored.
                System.setProperty("sqlpath", sqlpathStr);
            }

            if(sqlpathStr != null && sqlpathStr.length() != 0)
            {
                retFile = findFileInPath(fileStr, sqlpathStr);
                if(retFile != null)
                    return retFile;
            }

            //
            // If we are still here, get the path system property
            // and search there..
            //
            String pathStr = Fortify.cleanse(System.getProperty("path"));
            if(pathStr == null)
            {
                //
                // The path system property isn't set, so check
                // the environment
                //
                pathStr = Fortify.checkedGetenv("PATH");
                if(pathStr == null)
                    pathStr = "";
                // Same caching as sqlpath, applied to PATH.
                System.setProperty("path", pathStr);
            }

            if(pathStr != null && pathStr.length() != 0)
            {
                retFile = findFileInPath(fileStr, pathStr);
                if(retFile != null)
                    return retFile;
            }


            if(searchForExtension)
            {
                searchForExtension = false;
                // get here by searching for the 1st file without
                // an extension (e.g., "foo") and getting here if the
                // file was not found. Now, put the extension on and
                // search again.
                fileStr = origFileStr.concat(".sql");
            }
            else
                break;


        }
        while(true);

        //
        // At this point retFile is null, because we were unable to
        // find the file.
        //
        return retFile;
    }

    //
    // This private method takes a simple filename and a string that
    // represents search paths (directories separated by the platform's
    // path separator). If the file exists in one of the directories, a
    // File object for that file is returned. If it can't be found, this
    // method returns a null File. If no search path is given, the file
    // name itself is checked.
    //
    private static File findFileInPath(String fileStr, String pathStr)
    {
        File retFile = null;
        if(pathStr != null)
        {
            String fileSeparator = File.pathSeparator;
            String dirSeparator = File.separator;
            // Empty entries in the path list are skipped by StringTokenizer, so "a::b" searches
            // only a and b.
            StringTokenizer st = new StringTokenizer(pathStr, fileSeparator);

            StringBuffer tmpBuf = new StringBuffer();

            while(st.hasMoreTokens())
            {
                tmpBuf.setLength(0);
                tmpBuf.append(st.nextToken());
                tmpBuf.append(dirSeparator);
                tmpBuf.append(fileStr);
                retFile = new File(tmpBuf.toString());
                if(retFile.exists() && retFile.isFile())
                {
                    return retFile;
                }
                else
                {
                    retFile = null;
                }
            }
        }
        else
        {
            retFile = new File(fileStr);
            if(!retFile.exists() || !retFile.isFile())
                retFile = null;
        }
        return retFile;
    }


    //
    // parseNamePattern() takes a name pattern String (which contains
    // identifiers separated by periods) and returns the individual
    // identifiers, working right-to-left.
    //
    // Identifiers may contain embedded periods, as long as they are
    // enclosed in double quotes or square brackets. After the closing
    // delimiter, everything up to the next period is ignored.
    //
    // When parsing the input, we construct an array of the identifiers
    // we want (table/collumn/alias) found working from right-to-left.
    // That array is then returned to the caller.
    //
    static String [] parseNamePattern(String pattern)
    {
        //
        // If the given name pattern has a period at the very end, tack
        // on a "%" to make the search work properly. In other words,
        // converting <owner>. to <owner>.% allows the proc to work
        // properly. An empty pattern becomes "%".
        //
        if (pattern.isEmpty()) {
            pattern = "%";
        }
        else if (pattern.endsWith(".")) {
            pattern += "%";
        }

        //
	// In the code below, we will be pushing separate object found
        // in the pattern onto a stack. That allows us to work our way
        // right-to-left in the pattern, and later build the resulting array
        // to realize that right-to-left ordering.
        //
        Stack tmpStack = new Stack();

        StringBuilder cumStr = new StringBuilder();

        final int IN_PATTERN =  0;
        final int IN_IDENTIFIER = 1;
        final int AT_END = 2;

        // A value of zero means the identifier is unquoted. Any other value is the character that
        // closes a quoted identifier.
        char endDelim = '\000'; // used as a flag
        int state = IN_PATTERN;

        //
        // In the loop below, we scan thru the pattern character by character
        // (starting at the left end of the pattern).
        //
        for(int i = 0; i < pattern.length(); i++)
        {
            char ch = pattern.charAt(i);
            switch(state)
            {
                case IN_PATTERN:
                    if(Character.isWhitespace(ch))
                        continue;
                    // state is still IN_PATTERN
                    if(ch == '"')
                    {
                        endDelim = ch;
                    }
                    else if(ch == '[')
                    {
                        endDelim = ']';
                    }
                    else if(ch == '.')
                    {
                        // push empty string...
                        tmpStack.push("");
                        continue;
                    }
                    else
                    {
                        cumStr.append(ch);
                        endDelim = '\000';
                    }
                    state = IN_IDENTIFIER;
                    break;

                case IN_IDENTIFIER:
                    // An unquoted identifier ends at the next period. A quoted one ignores periods
                    // until its closing delimiter, so "a.b".c yields the identifiers c and a.b.
                    if(endDelim == '\000' && ch == '.')
                    {
                        // put cumstr on the stack and clear cumblank (
                        // preserving any embedded whitespace...
                        tmpStack.push(cumStr.toString());
                        state = IN_PATTERN;
                        cumStr.setLength(0);
                    }
                    else if(endDelim != '\000' && endDelim == ch)
                    {
                        // put cumstr on the stack and clear cumblank (
                        // preserving any embedded whitespace...
                        tmpStack.push(cumStr.toString());
                        state = AT_END;
                        cumStr.setLength(0);
                    }
                    else
                    {
                        // add this char to cumstr
                        cumStr.append(ch);
                    }
                    break;
                // After a closing quote or bracket, characters are dropped until the next period.
                // For example, [x]junk.y gives y and x, and the text junk is lost.
                case AT_END:
                    // all we can look for here is the end...
                    if(ch == '.')
                    {
                        // start new pattern...
                        state = IN_PATTERN;
                    }
                    break;
            }
        }
        // A trailing unquoted identifier has no period after it to push it, so it is pushed here.
        // An empty quoted identifier ("") was already pushed at its closing delimiter.
        if(cumStr.length() > 0)
        {
            tmpStack.push(cumStr.toString());
        }

        // Only the three rightmost identifiers are returned, rightmost first. Unused slots stay
        // null, so "t" gives {"t", null, null}, while "a.b.c.d" gives {"d", "c", "b"} and a is
        // dropped.
        String [] identifiers = new String[3];
        int numFound = 0;
        while(!tmpStack.isEmpty() && numFound < identifiers.length)
        {
            identifiers[numFound] = (String)tmpStack.pop();
            numFound++;
        }

        return identifiers;
    }

    //
    // toSQLString() takes an input string and returns a string that can be
    // directly inserted in some SQL statement. The returned string is typically
    // the passed-in string with the following differences:
    //
    // - a single quotation char will be inserted at the begining and end.
    // - any apostrophe or backslash characters in the existing String will
    //   be escaped, so it is preserved intact.
    //
    // If the input is null, a null string is returned.
    //
    static String toSQLString(String input)
    {
        String returnVal = input;

        if(input != null)
        {
            returnVal = '\''+ escapeForSQLString(input) + '\'';
        }
        return returnVal;
    }

    //
    // Many ISQL SQL statements require the string to be modified to escape
    // apostrophes or backslashes. Each occurrence of a backslash or
    // apostrophe will be doubled.
    //
    static String escapeForSQLString(String input)
    {
        String returnVal = input;
        if(input != null)
        {
            StringBuilder tmpStr = new StringBuilder();
            int len = input.length();

            for(int i = 0; i < len; i++)
            {
                char ch = input.charAt(i);

                // Both characters are doubled. For example, a'b\c becomes a''b\\c.
                if(ch ==  '\'' || ch == '\\')
                {
                    // Escape the character by doubling it.
                    tmpStr.append(ch);
                }
                tmpStr.append(ch);
            }
            returnVal = tmpStr.toString();
        }
        return returnVal;
    }


    static class PUResultsProcessor implements ResultsProcessor
    {
        public void startProcessingResults(ISQLConnection connection)
        {
        }

        public boolean processResultSet(ISQLConnection connection,
                                        String sqlText,
                                        ISQLResultSet clientResult, boolean first)
            throws ResultsProcessor.ResultsProcessorException
        {
            //
            // Return true so that the calling code will process subsequent
            // result sets.
            //
            return true;
        }

        public boolean processUpdateCount(ISQLConnection connection,
                                          String sqlText, int updCount)
        {
            //
            // Return true since there are no breaks at the present time
            //
            return true;
        }

        public boolean processAsyncMessages(ISQLConnection connection, Vector<String> messages)
        {
            //
            // Return true since there are no breaks at the present time
            //
            return true;
        }


        public void endProcessingResults(ISQLConnection connection)
        {
        }
    }


}

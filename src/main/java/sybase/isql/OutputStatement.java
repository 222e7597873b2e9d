package sybase.isql;

import com.sybase.resultSetTable.LongBinaryValue;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.EventQueuePumper;
import com.sybase.util.Fortify;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.UnmappableCharacterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Implements the OUTPUT statement: writes the result sets of the last
 * executed statement to one or more files.
 */
 
class OutputStatement
{
  final static char[] hexTable = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  // Lets pending UI events run and returns false if the user has asked to cancel.
  
  static boolean keepGoing(final ISQLConnection isqlc)
  {
    boolean b = true;
    
    if (isql.options.useGUI)
    {
      final ParentFrame frame = WindowManager.findFrameByConnection(isqlc);
      if (frame != null)
      {
        EventQueuePumper.pump(new EventQueuePumper.Condition()
          {
            public boolean keepGoing()
            {
              return !frame.isInterruptRequested(1);
            }
          });
        
        if ( frame.isInterruptRequested(1) )
        {
          frame.clearInterrupt(1);
          b = false;
          isql.getIO(isqlc).showProgress(null, -1);
          isql.getIO(isqlc).writeln( ISQLResource.getISQLString
            (ErrorMessages.getName(),"Operation was cancelled"), 0);
        }
      }			  
    }
    return b;
  }
  
  static ISQLResultSet[] getResultSetsForLastStatement(ISQLConnectionImpl isqlc)
  {
    // Returns null rather than an empty array when the connection holds no result sets; callers
    // must treat null as "none".
    final int count = isqlc.getResultSetCount(true);
    if (count > 0) 
    {
      String currentSQL = null;
      int i = count-1;
      
      // walk back over the trailing result sets produced by the same statement
      for (; i>= 0; i--) 
      {
        // Only the SQL text is compared, so two consecutive executions of the identical statement
        // are grouped together as one statement's output.
        final String sql = isqlc.getResultSet(i, true).getSQLStatement();
        if (currentSQL == null) 
          currentSQL = sql;
        else if (!currentSQL.equals(sql)) 
          break;
      }
      
      // The loop exits one below the first set belonging to a different statement (or at -1), so
      // stepping forward gives the index of the first set of the last statement. With sets for A,
      // B, B this lands on 1 and returns two sets.
      i++;

      final ISQLResultSet[] ret = new ISQLResultSet[count -  i];
      int idx = 0;
      while (i < count)
        ret[idx++] = isqlc.getResultSet(i++,true);
      
      return ret;
    }
    
    return null;
  }
  
  
  static boolean execute(ISQLConnectionImpl isqlc,
                         InputOutputOptions properties,
                         Vector<String> startupMessages)
  {
    boolean result = false;
    final ISQLResultSet[] resultset = getResultSetsForLastStatement(isqlc);
    final int numSets = (resultset != null) ? resultset.length : 0;

    if (numSets != 0)
    {
      // check for user overrides
      if ((properties.getEncoding() == null) ||
          (properties.getEncoding().length() == 0))
        properties.setEncoding(properties.getSystemEncoding());

      // With escapes turned off the escape character is forced to '\0', which outputString takes
      // to mean "no escaping, only quote doubling".
      if (properties.getEscapes() == false)
        properties.setEscapeCharacter('\0');

      if (numSets == 1)
      {
        result = outputResultSet(isqlc, resultset[0], properties, startupMessages);
      } // numSets == 1
      else // numSets != 1
      {
        result = outputMultipleResultSets(isqlc, resultset, properties, startupMessages);
      } // numSets != 1
    } // result set(s) available
    else
    {
      final String errorMessage = ISQLResource.getISQLString(ErrorMessages.getName(),"Could not execute OUTPUT statement because no result set was available."); 
      startupMessages.add(errorMessage);
    }

    return result;
  }

  private static boolean outputMultipleResultSets(ISQLConnectionImpl isqlc,
                                                  ISQLResultSet[] resultset,
                                                  InputOutputOptions properties,
                                                  Vector<String> startupMessages)
  {
    boolean result = false;
    PreparedStatement pstmt = null;

    final String rawFileName = properties.getFileName();

    String extension = null;
    String fileName = rawFileName;

    // Only the last dot splits the name, so "a.b.csv" becomes "a.b" plus ".csv" and each set is
    // written to "a.b-1.csv", "a.b-2.csv" and so on. A dot inside a directory name is not taken
    // as the extension start.
    int indexOfDot = rawFileName.lastIndexOf(".");

    if (indexOfDot == -1 || indexOfDot < Math.max(rawFileName.lastIndexOf('/'), rawFileName.lastIndexOf(File.separatorChar)))
      ; // dot not found
    else
    {
      extension = rawFileName.substring(indexOfDot);
      fileName = rawFileName.substring(0, indexOfDot);
    }

    boolean compatible = false;

    // After this loop compatible is true only if every set can be exported as-is; the first set
    // that cannot stops the scan.
    for (int i = 0, n = resultset.length;  i < n;  i++)
    {
      compatible = canExportResultSetAsIs(isqlc, resultset[i]);

      if (compatible == true)
        continue;
      else // not compatible
        break;
    } // for all result sets

    // When every set is exportable from its current data, each is written from memory; otherwise
    // the whole statement is executed again and every result it yields is streamed.
    if (compatible == true)
    {
      // export each result set individually
      for (int i = 0, n = resultset.length;  i < n;  i++)
      {
        // assign a unique filename
        String outputFileName = fileName.concat("-").concat(Integer.toString(i+1));
        // append the extension
        if (extension != null)
          outputFileName = outputFileName.concat(extension);

        // get each result set
        ISQLResultSet rs = resultset[i];

        // set the new file name
        properties.setFileName(outputFileName);

        // and export as single result set
        result = outputResultSet(isqlc, rs, properties, startupMessages);

        // result will be false if the user cancelled or an error was encountered
        if (result == false)
          break; // for all result sets
      } // for all result sets
    } // compatible == true
    else // compatible == false
    {
      try
      {
        // The statement text of the first set stands for all of them, since they were grouped by
        // identical SQL.
        final String sql = resultset[0].getSQLStatement();

        try // to create a new statement in order to execute the same SQL
        {
          pstmt = Fortify.checkedPrepareStatement
           (isqlc.getJDBCConnection(),
            sql,
            java.sql.ResultSet.TYPE_FORWARD_ONLY,
            java.sql.ResultSet.CONCUR_READ_ONLY);
        }
        catch (UnsupportedOperationException e)
        {
          // Falls back to a default prepared statement if the forward-only, read-only form throws
          // UnsupportedOperationException.
          pstmt = isqlc.getJDBCConnection().prepareStatement(sql);
        }

        boolean hasMoreResults = pstmt.execute();
        // JDBC reports -1 as the update count once no results remain; the loop ends only when
        // getMoreResults is false and the last update count was -1.
        int updateCount = -1;

        // rsIndex counts only result sets, not update counts, so file numbers stay consecutive
        // even when updates are interleaved.
        for (int rsIndex = 0;  true;  /* empty */)
        {
          if (hasMoreResults)
          {
            final java.sql.ResultSet rawResultSet = pstmt.getResultSet();
            final UnbufferedISQLResultSet unbufferedResultSet = 
              new UnbufferedISQLResultSet(rawResultSet, isqlc, sql);

            // assign a unique filename
            String outputFileName = fileName.concat("-").concat(Integer.toString(rsIndex + 1));

            // append the extension
            if (extension != null)
              outputFileName = outputFileName.concat(extension);

            // set the new file name
            properties.setFileName(outputFileName);

            // and export as single result set
            result = outputResultSet(isqlc, unbufferedResultSet, properties, startupMessages);

            // result will be false if the user cancelled or an error was encountered
            if (result == false)
              break; // while there are still more result sets

            // advance to the next result set
            rsIndex++;
          }
          else // if (hasMoreResults == false)
            updateCount = pstmt.getUpdateCount();

          // getMoreResults implicitly closes the current JDBC result set, so the set must be fully
          // written before this call.
          hasMoreResults = pstmt.getMoreResults();
          if (hasMoreResults  ||  updateCount != -1)
            continue; // while there are result sets and update counts still in play
          else
            break;    // while there are result sets and update counts still in play
        } // while there are result sets and update counts still in play
      }
      catch (SQLException e)
      {
        // Any SQL failure during re-execution reports failure with a message added.
        result = false;
        startupMessages.add(ISQLResource.getFormattedString(
          ErrorMessages.getName(),"OUTPUT_STATEMENT_REEXECUTE_FAILED", isql.formatSQLExceptionMessage(e)));
      }
      finally
      {
        // Closing the statement also releases any result set still open from it.
        if (pstmt != null)
          try {pstmt.close();} catch (SQLException e1) {}
      }
    } // compatible == false

    return result;
  } // outputMultipleResultSets()

  private static boolean checkForBinaryColumns(ISQLResultSet resultset)
  {
    // Returns true when there are no binary columns or the user chose to continue; only the first
    // binary column triggers the prompt.
    boolean b = true;
    final int count = resultset.getColumnCount();
    for (int i=0; i < count; i++) 
    {
      if (resultset.isColumnBinary(i))
      {
        final String[] options = new String[2];
        final String message = ISQLResource.getISQLString(ErrorMessages.getName(),"The result set you are exporting contains binary data, but the file format you have chosen does not.\nDo you want to export the data anyway?");
        options[0] = ISQLResource.getISQLString(ErrorMessages.getName(),"Yes");
        options[1] = ISQLResource.getISQLString(ErrorMessages.getName(),"No"); 
        final int answer = isql.getIO(resultset.getConnection()).promptForOption(1, null, message , options, 0, 0);
        // Answer 1 is the second option, "No".
        if (answer == 1)
          b = false;
        break;
      }
    }
    return b;
  }

  /**
   * Returns true if the result set can be exported from its current data
   * without re-executing its query.
   */
  static boolean canExportResultSetAsIs (ISQLConnection isqlc, ISQLResultSet resultSet)
  {
    boolean isExportable = true;
    // A set counts as exportable unless it holds only part of its data, or it has spatial columns
    // that are not described as EWKT text.
    ScrollableResultSet table = resultSet.getScrollableResultSet();

    if (table != null)
    {
      final java.sql.ResultSet rawResultSet = table.getJDBCResultSet();
      // A static result set already holds all its rows, so the row limit is lifted and the method
      // returns before the spatial check.
      if (rawResultSet != null  &&  StaticResultSet.isStaticResultSet(rawResultSet) == true)
      { // This ResultSet can be exported as-is.
        if (resultSet instanceof ISQLResultSetImpl) 
        {
          // No reason to limit the maxRows for this particular result set.
          ((ISQLResultSetImpl)resultSet).setMaxRows(Integer.MAX_VALUE);
        }

        return isExportable;
      }
    }

    if (resultSet.hasPartialData() == true)
    {
      isExportable = false;

      // A partial set is still exportable if its cursor has not moved yet, because every row can
      // then be read from the start with the limits removed.
      if (table != null  &&  table.isClosed() == false)
        try
        {
          if (table.getJDBCResultSet().isBeforeFirst() == true)
          { // No rows have been fetched yet, so all of them can still be read.
            if (resultSet instanceof ISQLResultSetImpl) 
            {
              // No reason to limit the maxRows for this particular result set...
              ((ISQLResultSetImpl)resultSet).setMaxRows(Integer.MAX_VALUE);

              // ...but we should increase the remaining LOB limits as well!
              table.setMaxClobCharacters(Integer.MAX_VALUE);
              table.setMaxBlobBytes(Integer.MAX_VALUE);
              // Caching only the last row keeps memory flat while the whole set is streamed.
              table.setCacheLastRowOnly(true);

              isExportable = true;
            }
          }
        }
        catch (SQLException e) { /* drop through */ }
    }

    // Spatial columns can only be exported as-is when they are described as EWKT text.
    if ((isqlc.getDatabaseType() == ISQLConnection.DB_ASA) &&
        (isqlc.getASAMajorVersionNumber() >= 12))
    {
      for (int i = 0; i < resultSet.getColumnCount(); i++)
      {
        if (resultSet.getColumnTypeName(i).equalsIgnoreCase("ST_Geometry"))
        {
          if (isEWKTSpatialOutputOn(resultSet.getConnection()) == false)
          { isExportable = false; }

          // One ST_Geometry column decides the result for all of them, since the setting is per
          // connection.
          break;
        }
      }
      return isExportable;
    }
    else
    {
      return isExportable;
    }
  }

  /**
   * outputResultSet
   *
   * Output a result set to a file.
   */
  private static boolean outputResultSet(ISQLConnection isqlc, ISQLResultSet rs, InputOutputOptions outputProperties, 
    Vector<String> startupMessages)
  {
    // The unmappable-character warning is shown at most once per exported set; outputString clears
    // this flag after the first report.
    _reportUnmappableCharacterExceptions = true;

    boolean result;

    if (isql.options.useGUI)
    {
      ParentFrame frame = WindowManager.findFrameByConnection(isqlc);
      if (frame != null) 
      {
        // The in-progress flag is reset only on normal return; an unchecked exception from
        // writeResultSetToFile would leave it set.
        frame.setOutputStatementInProgress(true);
        result = writeResultSetToFile(isqlc, rs, outputProperties, startupMessages);
        frame.setOutputStatementInProgress(false);
        return result;
      }
    }

    result = writeResultSetToFile(isqlc, rs, outputProperties, startupMessages);
    return result;
  }

  /**
   * Determines if the connection property st_geometry_describe_type is
   * 'char' and that ST_Geometry_AsText_Format is set to EWKT.
   */
  private static boolean isEWKTSpatialOutputOn(ISQLConnection in_connection)
  {
    Statement stmt = null;
    boolean spatialOn = false;

    try
    {
      stmt = in_connection.getJDBCConnection().createStatement();

      java.sql.ResultSet rset = stmt.executeQuery("SELECT CONNECTION_PROPERTY( 'st_geometry_describe_type' ) DescribeType, CONNECTION_PROPERTY( 'ST_Geometry_AsText_Format' ) FormatType");
      // The query always returns one row, so next() is not checked; a null property value would
      // throw from trim() rather than be caught.
      rset.next();

      String describeType = rset.getString(1).trim();
      String formatType = rset.getString(2).trim();

      if (describeType.equalsIgnoreCase("char")     &&
          formatType.equalsIgnoreCase("EWKT")) 
      { spatialOn = true; }
    }
    catch(SQLException e)
    { /* whatever the reason we could not determine EWKT spatial setting.  Return false */ }
    finally
    {
      if (stmt != null)
        try { stmt.close(); } catch(SQLException ignore) {}
    }

    return spatialOn;
  }

  /**
   * Determine whether return_date_time_as_string is set to "ON".
   */
  private static boolean isReturnDateTimeAsStringOn(ISQLConnection in_connection)
  {
    Statement stmt = null;
    java.sql.ResultSet rset = null;
    boolean setOn = false;

    try
    {
      stmt = in_connection.getJDBCConnection().createStatement();
      rset = stmt.executeQuery("SELECT CONNECTION_PROPERTY('Return_date_time_as_string')");
      rset.next();

      String propValue = rset.getString(1).trim();

      if (propValue.equalsIgnoreCase("ON")  ||
          propValue.equalsIgnoreCase("1"))
        setOn = true;
    }
    catch (SQLException e)
    { /* Something went wrong; assume the setting is off. */ }
    finally
    {
      if (rset != null)
      {
        try {rset.close();} catch (SQLException e) {}
        rset = null;
      }
      if (stmt != null)
      {
        try {stmt.close();} catch (SQLException e) {}
        stmt = null;
      }
    }

    return setOn;
  }

  /** 
   * Creates a writer for the chosen encoding. For UTF-8 and UTF-16 a byte order
   * mark is written first if the user requested one.
   */
  private static OutputStreamWriter createASCIIWriter(final OutputStream os, InputOutputOptions outputProperties) throws IOException
  {
    final String encName = outputProperties.getEncoding();
    // An unknown encoding name raises UnsupportedEncodingException here, which
    // writeResultSetToFile reports as an IOException.
    final OutputStreamWriter osw = new OutputStreamWriter(os, encName);

    // "UTF-16" is not in this list, since Java's UTF-16 encoder writes its own byte order mark.
    if ( outputProperties.useByteOrderMark 
         && 
         ( encName.equalsIgnoreCase("UTF-8") || encName.equalsIgnoreCase("UTF-16LE") || encName.equalsIgnoreCase("UTF-16BE") ))
      osw.write('\uFEFF'); // the byte order mark 
      
    return osw;
  }
  
  private static boolean writeResultSetToFile(ISQLConnection isqlc, ISQLResultSet rs, InputOutputOptions outputProperties, 
    Vector<String> startupMessages)
  {
    boolean f = false;
    boolean acquiredEarlyConnection = false;
    int format = outputProperties.getFormat();

    // A set that cannot be exported from memory is replaced by an unbuffered one that executes its
    // query again; it must be closed at the end.
    if (canExportResultSetAsIs(isqlc, rs) == false)
    { // The result set can't be exported as-is; re-execute its query unbuffered.
      try
      {
        rs = new UnbufferedISQLResultSet(rs, isqlc);
        acquiredEarlyConnection = true;
      }
      catch (SQLException e)
      {
        final String errorMessage =  ISQLResource.getFormattedString(
          ErrorMessages.getName(),"OUTPUT_STATEMENT_REEXECUTE_FAILED", isql.formatSQLExceptionMessage(e)); 
        startupMessages.add(errorMessage);
        return false;
      }
    }
    
    // The ASCII (1) and XML (13) formats hold binary data; for the others ask the user first.
    if (( format == 1) || ( format == 13) || 
     (( f = checkForBinaryColumns(rs)) == true) )
    {
      String filePath;
      File file;
      FileOutputStream fos = null;
      OutputStreamWriter osw = null;
      int rowCount = 0;

      filePath = outputProperties.getFileName();
      file = new File(filePath);
      
      try
      {
        isql.enableUIForConnection(isqlc, false);
        // f is reused from here on as the success flag and is set true only after the chosen
        // format has been fully written.
        f = false;
        // Opening the stream creates or truncates the file unless appending, even if writing later
        // fails.
        fos = new FileOutputStream(file, outputProperties.getAppend());

        // The verbose header is written through the encoded writer, which the format branches
        // below reuse so the header and data share one encoding.
        if (outputProperties.getVerbose() && (startupMessages != null))
        {
          String cmd;
          osw = createASCIIWriter(fos, outputProperties);
          osw.write("-- ");
          osw.write(ISQLResource.getISQLString(GeneralResources.getName(),"Executing command:"));
          osw.write(System.getProperty("line.separator"));

          // Write each line of the command as a comment
          cmd = rs.getSQLStatement();
          // Tokenizing on CR and LF drops empty lines, so blank lines in the statement are not
          // copied into the header.
          StringTokenizer lines = new StringTokenizer(cmd, "\r\n");

          while (lines.hasMoreTokens())
          {
            cmd = lines.nextToken();
            osw.write("--   ");
            osw.write(cmd);
            osw.write(System.getProperty("line.separator"));
          }

          for (int i = 0; i < startupMessages.size(); i++)
          {
            osw.write("-- ");
            osw.write(startupMessages.get(i));
            osw.write(System.getProperty("line.separator"));
          }
        }

        String writeMessage = ISQLResource.getFormattedString(GeneralResources.getName(),
          "Exporting data to \"{0}\"", file.getAbsolutePath());
        isql.getIO(isqlc).writeln(writeMessage , 0);

        switch (format)
        {
          case 1: // ASCII
            if ( osw == null ) osw = createASCIIWriter(fos, outputProperties);
            rowCount = outputASCII(rs, outputProperties, new BufferedWriter(osw));
            break;

          case 2: // fixed
            // The fixed, HTML and SQL formats use the chosen encoding; the byte order mark is
            // written only for the ASCII format (or by the verbose header's writer).
            if ( osw == null ) osw = new OutputStreamWriter(fos, outputProperties.getEncoding());
            rowCount = outputFixed(rs, outputProperties, osw);
            break;

          case 3: // HTML
            if ( osw == null ) osw = new OutputStreamWriter(fos, outputProperties.getEncoding());
            rowCount = outputHTML(rs, osw);
            break;

          case 4: // SQL
            if ( osw == null ) osw = new OutputStreamWriter(fos, outputProperties.getEncoding());
            rowCount = outputSQL(rs, outputProperties, osw);
            break;

          case 13: // XML
            // XML writes straight to the byte stream; osw stays null there unless verbose mode
            // created it, in which case its header is flushed first.
            if ( osw != null ) osw.flush();
            rowCount = OutputXML.export(rs, fos);
            break;
        } // switch (format)

        f = true;
      }
      catch (IOException ex)
      {
        String errorMessage = ISQLResource.getFormattedString( ErrorMessages.getName(),
          "Could not save result set.\n{0}", ex.getMessage());
        isql.getIO(isqlc).writeln(errorMessage, 2);
      }
      catch (UnsupportedOperationException ex)
      {
        String errorMessage = ISQLResource.getISQLString( ErrorMessages.getName(),
          "COULD_NOT_SAVE_RESULTSET_ENCODER_FAILED");
        isql.getIO(isqlc).writeln(errorMessage, 2);
      }
      finally
      {
        // The UI is re-enabled whether or not writing succeeded.
        isql.enableUIForConnection(isqlc, true);
      }

      if (f == true)
      {
        String statusMessage = ISQLResource.getFormattedString(GeneralResources.getName(),
          "{0} rows written", Integer.toString(rowCount), file.getAbsolutePath());
        isql.getIO(isqlc).showProgress(statusMessage, -1);
        isql.getIO(isqlc).writeln(statusMessage, 0);

        // The trailer is written only when the writer exists, which in verbose mode is always
        // true.
        if (outputProperties.getVerbose() && (osw != null))
        {
          try
          {
            osw.write(System.getProperty("line.separator"));
            osw.write("-- ");
            osw.write(statusMessage);
            osw.write(System.getProperty("line.separator"));
          }
          catch (IOException ignore) {}
        }
      }

      // Closing the writer also closes the underlying file stream; when osw is null, fos is
      // closed directly.
      if (osw != null)
      {
        try
        {
          osw.flush();
          osw.close();
        }
        catch (IOException ex)
        {
          String errorMessage = ISQLResource.getFormattedString( ErrorMessages.getName(),
            "Could not save result set.\n{0}", ex.getMessage());
          isql.getIO(isqlc).writeln(errorMessage, 2);
        }
      }
      else if (fos != null)
      {
        try { fos.close(); } catch (IOException ignore) {}
      }
    }
    else
    { // The user chose not to export the binary data.
      // Only a freshly created unbuffered set is closed; a set that came from the caller stays
      // open.
      if (rs instanceof UnbufferedISQLResultSet)
        rs.close();
      return false;
    }

    // The unbuffered set created above is closed here after a finished or failed export.
    if (acquiredEarlyConnection == true)
    {
      rs.close();
      rs = null;
    }

    return f;
  }

  private static void outputStreamAsIs(Writer out, InputStream is, String quoteString) throws IOException
  {
    int b = 0;

    if (quoteString != null)
      out.write(quoteString);

    while (b != -1)
    {
      b = is.read();
      if (b == -1)
        break;
      // Each byte is written as the char with the same value, so the writer's encoding decides the
      // bytes in the file; only ISO-8859-1 keeps them unchanged.
      out.write((char) b);
    }

    if (quoteString != null)
      out.write(quoteString);
  }

  /**
   * The quote string is accepted but not written, so hex output is always bare, as in 0x412a.
   */
  private static void outputStreamAsHexString(Writer out, InputStream is, String quoteString) throws IOException
  {
    int b = 0;
    int upperNibble = 0, lowerNibble = 0;
    final int bufferSize = 4096;
    byte buffer[] = new byte[bufferSize];

    out.write('0');
    out.write('x');

    while (b != -1)
    {
      b = is.read(buffer, 0, bufferSize);
      if (b == -1)
        break;
      for (int i = 0; i < b; i++)
      {
        int value = buffer[i];
        // Java bytes are signed; adding 256 maps -1 to 255 so the nibbles index the table
        // correctly.
        if (value < 0)
          value = 256 + value;
        // Invariantly needs at least 2 digits (8 bits). Leading insignificant zeroes shouldn't be suppressed:
        //   0x41 0x2a 0x00 0x01 -> '412a0001', not '412a1'.
        upperNibble  = ((value >> 4) & 0x0F);
        lowerNibble  = (value & 0x0F);

        out.write(hexTable[upperNibble]);
        out.write(hexTable[lowerNibble]);
      }
    }
  }
  

  /**
   * Outputs a string with the specified quoting character if present and escaping of embedded
   * quotes and escape characters. Note that if the escape character is undefined and the
   * quote character is defined then embedded quote characters will simply be doubled.
   */
  private static void outputString(String data, boolean quoteIt, String quoteString, char escapeChar, Writer output, String encodingName) throws IOException
  {
    boolean isEncodingUTF16 = false;
    CharsetEncoder charsetEncoder = null;
    // One reusable buffer serves every encodability check for this call.
    CharBuffer singleCharacterBuffer = CharBuffer.allocate(1);
    // For UTF-16 encodings each control character escape is preceded by an extra "x00" escape.
    if ( ( encodingName != null )
         &&
      ( encodingName.equalsIgnoreCase("UTF-16") || 
        encodingName.equalsIgnoreCase("UTF-16BE") || 
        encodingName.equalsIgnoreCase("UTF-16LE" ) ))
      isEncodingUTF16 = true; 
      
    char quote;
    // Embedded quotes are handled only for a one-character quote string; a longer or empty one is
    // still written around the value but not escaped inside it.
    if ( quoteIt && quoteString.length() == 1)
      quote = quoteString.charAt(0);
    else
      quote = '\0';
    
    if (quoteIt)
    {
      output.write(quoteString);
    }
    
    // Without an escape character nothing else is altered, so control characters are written as
    // they are.
    if (escapeChar == '\0')
    {
      if (quote != '\0')
      {
        for (int i = 0, n = data.length();  i < n;  i++)
        {
          char c = data.charAt(i);
          // escape embedded quotation marks          
          if (c == quote)
            output.write(c);
          
          output.write(c);
        }
      }
      else
      {
        output.write(data);
      }
    }
    else
    {
      // All of the escape sequences begin with the escape character.
      
      if (encodingName != null)
      {
        try
        {
          Charset charset = Charset.forName(encodingName);
          charsetEncoder = charset.newEncoder();
        }
        catch (IllegalArgumentException suppressLogging)
        { /* drop through */ }
      }
      for (int i = 0, n = data.length(); i < n; i++)
      {
        char c = data.charAt(i);
        // control characters are written as hexadecimal escapes
        if (Character.isISOControl(c) == true)
        {
          if ( isEncodingUTF16 )
          {
            output.write(escapeChar);
            output.write("x00");
          }
          output.write(escapeChar);
          output.write('x');
          
          // Only the low 8 bits are written; the ISO control range is U+0000 to U+001F and U+007F
          // to U+009F, so nothing is lost.
          int upperNibble  = ((c >> 4) & 0x0F);
          int lowerNibble  =  (c       & 0x0F);
          
          output.write(hexTable[upperNibble]);
          output.write(hexTable[lowerNibble]);
        }
        else if (c == escapeChar || (quoteIt && c == quote))
        {
          output.write(c);
          output.write(c);
        }
        else if ((c >= 0x20) && (c < 0x80))
        { // Well within the range of printable ASCII; just write the character
          output.write(c);
        }
        else
        {
          // After the first unmappable character the flag is cleared, so the check is skipped and
          // later unmappable characters go to the writer unchanged rather than being replaced with
          // '?'.
          if (_reportUnmappableCharacterExceptions && charsetEncoder != null
              && !Character.isHighSurrogate(c) && !Character.isLowSurrogate(c))
          {
            try
            {
              singleCharacterBuffer.clear();
              // put(0, c) writes by absolute index, so after clear() the buffer holds c at
              // position 0 with limit 1 and is ready to encode.
              singleCharacterBuffer.put(0, c);

              // reset so we can remap the char buffer to bytes again
              charsetEncoder.reset();
              // check that the character can be encoded
              charsetEncoder.encode(singleCharacterBuffer);
            }
            catch (UnmappableCharacterException e)
            {
              if (_reportUnmappableCharacterExceptions)
              {
                _reportUnmappableCharacterExceptions = false;
                
                if (encodingName != null)
                  isql.getIO(null).writeln(ISQLResource.getFormattedString(ErrorMessages.getName(), "CannotWriteStringUsingEncoding", encodingName), 1);
                else
                  isql.getIO(null).writeln(ISQLResource.getISQLString(ErrorMessages.getName(), "CannotWriteStringUsingDefaultEncoding"), 1);
              }

              /* Oops; fall back to writing "?". */
              c = '?';
            }            
          }
          
          try
          {
            // A write failure here is ignored, so a character the writer cannot handle is silently
            // dropped.
            output.write(c);
          }
          catch(IOException bad)
          { /* Just forget about it */ }
        }
      }
    }
    if (quoteIt)
    {
      output.write(quoteString);
    }
  }

  
  static boolean isPrintableASCII(char c) 
  {
    final int type = Character.getType(c);
    return
    !(
    type == Character.CONTROL
    || type == Character.LINE_SEPARATOR
    || type == Character.PRIVATE_USE
    || type == Character.UNASSIGNED); 
  }
      
  /**
   * outputASCII
   * 
   */
  private static int outputASCII(ISQLResultSet rs, InputOutputOptions outputProperties, Writer file) throws IOException
  {
    final String nulls = Preferences.getStringOption(rs.getConnection(), "output_nulls");
    // An output_length of 0 means no limit; otherwise values are cut to that many characters or
    // bytes.
    final int output_length = Preferences.getIntOption(rs.getConnection(), "output_length");
    final int rowcount = rs.getRowCount();
    String delimiter = outputProperties.getDelimiter();
    int numberOfRows = 0;
    final int columnCount = rs.getColumnCount();
    long progressTimer = 0;
    InputStream inputStream = null;
    boolean isBinary[];
    boolean isUniqueIdentifier[];

    // A delimiter given as the two characters backslash and t is turned into a real tab.
    if (delimiter.equals("\\t"))
      delimiter = "\t";

    // check for user overrides
    final int hexadecimal = outputProperties.getHexadecimal();
    final char escape;

    // Format 3 writes raw bytes, so escaping is turned off for every column, including the text
    // ones.
    if (hexadecimal == 3)
      // No escape character when binary data is written as-is.
      escape = '\0';
    else
      escape = outputProperties.getEscapeCharacter();

    String rawLineSeparator = System.getProperty("line.separator");
    String lineSep = rawLineSeparator;

    // Stream the rows to output
    isBinary = new boolean[columnCount];
    isUniqueIdentifier = new boolean[columnCount];
    for (int i = 0;  i < columnCount;  i++)
    {
      isBinary[i] = rs.isColumnBinary(i);
      if (isBinary[i] == true)
      {
        final String typeName = rs.getColumnTypeName(i);
        // Only binary columns get this flag; for the rest the array keeps false.
        isUniqueIdentifier[i] =
          typeName != null && typeName.length() > 0 && typeName.equals("uniqueidentifier");
      }
    }

    // write column headers always into ASCII
    if (outputProperties.getIncludeHeader())
    {
      for (int i = 0;  i < columnCount;  i++)
      {
        String columnName = rs.getColumnName(i);
        // Headers are always quoted, whatever the quote-all setting says.
        outputString(columnName, true/*quoteIt*/, outputProperties.getQuote(), escape, file, outputProperties.getEncoding());
        if (i != columnCount - 1)
        {
          file.write(delimiter);
        }
      }
      file.write(rawLineSeparator);
    }

    for (int row = 0;  row < rowcount;  row++)
    {
      try 
      {
        // rowExists lets the loop stop early when a streamed set has fewer rows than reported.
        if ( !rs.rowExists(row) )
          break;

        if ( !keepGoing(rs.getConnection()) ) 
          break;
  		  
        final long currentTime = System.currentTimeMillis();
        // Progress is shown at most every 750 ms; progressTimer starts at 0 so the first row
        // always reports.
        if ((currentTime - progressTimer) >= 750)
        {
          progressTimer = currentTime;
          String writeMessage = ISQLResource.getFormattedString(GeneralResources.getName(), "Writing row {0}", Integer.toString(row));
          isql.getIO(rs.getConnection()).showProgress(writeMessage, -1); 
        }

        for (int column = 0;  column < columnCount;  column++)
        {
          try
          {
            if (isBinary[column])
            {
              Object fileValue = rs.getValueAt(row, column);
              if (fileValue != null)
              {
                if (isUniqueIdentifier[column])
                  file.write(getUniqueIdentifier(rs, row, column));
                else
                {
                  // A value of some other type leaves inputStream null, which makes the switch
                  // below throw.
                  if (fileValue instanceof byte[])
                    inputStream = new ByteArrayInputStream((byte[])fileValue);
                  else if (fileValue instanceof InputStream)
                    inputStream = (InputStream)fileValue;
                  else if (fileValue instanceof LongBinaryValue)
                  {
                    final LongBinaryValue lbv = (LongBinaryValue)(fileValue);
                    if (lbv.isPartialValue() == false)
                      inputStream = new ByteArrayInputStream(lbv.getTruncatedValue());
                    else
                      inputStream = new FileInputStream(lbv.getFile());
                  }

                  try
                  {
                    switch (hexadecimal)
                    {
                      case 2: // the bytes as a quoted string
                      {
                        // The stream is read until it ends, whatever available() reports.
                        // If we are limiting the output_length, then we should read no 
                        // more than output_length bytes from this blob.  
                        ByteArrayOutputStream collected = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        int count = 0;
                        while (count != -1 && (output_length == 0 || collected.size() < output_length))
                        {
                          int want = chunk.length;
                          if (output_length != 0 && output_length - collected.size() < want)
                            want = output_length - collected.size();
                          count = inputStream.read(chunk, 0, want);
                          if (count > 0)
                            collected.write(chunk, 0, count);
                        }
                        byte[] bytes = collected.toByteArray();
                        // The bytes are decoded with the platform's default charset before quoting
                        // and escaping.
                        String strValue = new String(bytes);
                        outputString(strValue, true/*quoteIt*/, outputProperties.getQuote(),
                                     escape, file, outputProperties.getEncoding());
                      }
                      break;
                      
                      case 3: // the bytes as-is
                        outputStreamAsIs(file, inputStream, outputProperties.getQuote());
                      break;
                      
                      case 1: // a hexadecimal string
                        outputStreamAsHexString(file, inputStream, outputProperties.getQuote());
                      break;
                    }
                  }
                  finally
                  {
                    // Reset to null so the next binary value never sees a stream that is already
                    // closed.
                    if (inputStream != null)
                    {
                      try { inputStream.close(); }
                      catch (IOException ignore) {}
                      inputStream = null;
                    }
                  }
                }
              }
            }
            else
            {
              String datum;
              final boolean quoteIt;
              if (rs.getValueAt(row, column) != null)
              {
                datum = rs.getStringValueAt(row,column);
                if ( output_length != 0 && datum.length() > output_length )
                {
                    datum = datum.substring(0,output_length);
                }
                // Values are quoted when quote-all is set or the column's Java class is String;
                // numbers stay bare.
                quoteIt = outputProperties.getQuoteAll() || (rs.getColumnClass(column) == String.class);
              }
              else
              {
                datum = nulls;
                // The null marker is never quoted, so it can be told apart from a quoted string
                // with the same text.
                quoteIt = false;
              }
              outputString(datum, quoteIt, outputProperties.getQuote(), escape, file, outputProperties.getEncoding()); 
            }

            if (column != columnCount - 1)
            {
              file.write(delimiter);
            }
          }
          catch (SQLException e)
          {
            // A read error in one column ends this row early, but the line separator is still
            // written and the row is counted.
            break;
          }
        }
        file.write(lineSep);
        numberOfRows++;
      }
      catch (SQLException e)
      {
        isql.getIO(rs.getConnection()).writeln(e, ISQLResource.getISQLString(ErrorMessages.getName(),"ErrorReadingResultSet"),
                                               2);
        break;
      }
    }
    file.flush();

    return numberOfRows;
  }

  private static String getUniqueIdentifier(ISQLResultSet rs, int row, int column)
  {
    Object fileValue;
    String rc;
    byte[] bytes;

    try
    {
      fileValue = rs.getValueAt(row, column);
      if (fileValue instanceof InputStream)
      {
        // Exactly 16 bytes are read in one call; a short read leaves trailing zeros.
        bytes = new byte[16];
        ((InputStream)fileValue).read(bytes);
      }
      else if (fileValue instanceof byte[])
        bytes = (byte[])fileValue;
      else if (fileValue instanceof LongBinaryValue)
      {
        final LongBinaryValue lbv = (LongBinaryValue)fileValue;
        bytes = lbv.getTruncatedValue();
      }
      else
        throw new IllegalArgumentException("Error! Unexpected object type " + fileValue.getClass().getName());

      StringBuilder id = new StringBuilder(36);
      char c;

      // Produces the 8-4-4-4-12 upper-case layout: dashes follow bytes 3, 5, 7 and 9, giving 36
      // characters.
      for (int i = 0;  i < 16;  i++)
      {
        int b = bytes[i];
        if (b < 0)
          b += 0x100;
        int upperNibble  = (b >> 4) & 0x0F;
        int lowerNibble  = (b & 0x0F);
        
        c = (upperNibble < 10) ?
          (char)('0' + upperNibble) :
          (char)('A' + upperNibble - 10);
        id.append(c);

        c = (lowerNibble < 10) ?
          (char)('0' + lowerNibble) :
          (char)('A' + lowerNibble - 10);
        id.append(c);

        // The bytes are printed in stored order, with no byte swapping.
        if (i == 3 || i == 5 || i == 7 || i == 9)
          id.append('-');
      }
      rc = id.toString();
    }
    // Return an empty string on error:
    catch (java.io.IOException e) { rc = ""; }
    catch (java.sql.SQLException e) { rc = ""; }

    return rc;
  }

  private static int outputFixed(ISQLResultSet rs, InputOutputOptions outputProperties, OutputStreamWriter file) throws IOException
  {
    final String nulls = Preferences.getStringOption(rs.getConnection(), "output_nulls");
    final int columnCount = rs.getColumnCount();
    final int rowcount = rs.getRowCount();
    long progressTimer = 0;
    int numberOfRows = 0;
    // A one-element array lets removeControlCharacters report back through its parameter; once
    // set, it is never cleared.
    final boolean[] containsControlCharacters = new boolean[1]; 
    boolean firstControlWarning = true;

    containsControlCharacters[0] = false;

    String rawLineSeparator = System.getProperty("line.separator");
    String lineSep = rawLineSeparator;

    // Warn if there are long columns, whose data will be truncated.
    for (int i = 0;  i < columnCount;  i++)
    {
      int type = rs.getColumnSQLType(i);
      if (type == Types.LONGVARCHAR || 
          type == Types.LONGVARBINARY ||
          type == Types.JAVA_OBJECT)
      {
        final String warnMessage = ISQLResource.getISQLString(ErrorMessages.getName(), 
          "Note! Data includes LONG VARCHAR and/or LONG VARBINARY columns.\nNote! Data in these columns will be truncated at 64 characters/bytes.");
        isql.getIO(rs.getConnection()).writeln(warnMessage, 1);
        break;
      }
    }

    // check if they have enough columnWidths
    if (outputProperties.getColumnWidthCount() < rs.getColumnCount())
    {
      for (int i = outputProperties.getColumnWidthCount();  i < rs.getColumnCount();  i++)
        outputProperties.addColumnWidth(rs.getColumnWidth(i));
    }

    // Stream the rows to output
    for (int row = 0;  row < rowcount;  row++)
    {
      try
      {
        if ( !rs.rowExists(row) )
          break;

        if ( !keepGoing(rs.getConnection()) ) 
          break;
  		  
        final long currentTime = System.currentTimeMillis();
        // Progress is shown at most every 500 ms.
        if (currentTime > progressTimer)
        {
          progressTimer = currentTime + 500;
          String writeMessage = ISQLResource.getFormattedString(GeneralResources.getName(), "Writing row {0}", Integer.toString(row));
          isql.getIO(rs.getConnection()).showProgress(writeMessage, -1);
        }

        for (int column = 0;  column < columnCount;  column++)
        {
          try
          {
            final int alignment = rs.getColumnAlignment(column);
            int columnWidth = outputProperties.getColumnWidth(column);
            
            // Widths are capped at 32768 characters, and object columns always get that width.
            if ((rs.getColumnSQLType(column) == Types.JAVA_OBJECT) || (columnWidth > 32 * 1024))
              columnWidth = 32 * 1024;

            final String str;
            if (rs.getValueAt(row, column) != null)
            {
              str = removeControlCharacters(rs.getStringValueAt(row,column), columnWidth, containsControlCharacters);
              if (containsControlCharacters[0] && firstControlWarning)
              {
                firstControlWarning = false;
                final String message = ISQLResource.getISQLString(ErrorMessages.getName(),"FIXED_FORMAT_DATA_CONTAINS_CONTROL_CHAR"); 
                isql.getIO(rs.getConnection()).writeln(message, 1);
              }
            }
            else{ str = nulls; }

            file.write(padString(str, alignment, columnWidth));
          }
          catch (SQLException e)
          {
            break;
          }
        }
        file.write(lineSep);
        numberOfRows++;
      }
      catch (SQLException e)
      {
        isql.getIO(rs.getConnection()).writeln(e, ISQLResource.getISQLString(ErrorMessages.getName(),"ErrorReadingResultSet"),
                                               2);
        break;
      }
    } // while (..) loop
    return numberOfRows;
  } // outputFixed ()

  /**
   * The copy stops once it has more than requestedLength characters, since padString will cut it
   * anyway; a string with no control characters is returned unchanged and untruncated.
   */
  private static String removeControlCharacters(String s, int requestedLength, boolean[] controlCharacterPresent)
  {
    final int n = s.length();
    String copy = s;
    StringBuilder result = null;
    char c;
    
    for (int i = 0;  i < n;  i++)
    {
      c = s.charAt(i);
      if (Character.isISOControl(c) == true)
      {
        if (result == null)
        {
          result = new StringBuilder(n);
          if (i > 0)
            result.append(s.substring(0, i));
        }
      } // Control character
      else if (result != null) 
      {
        result.append(c);
        // The check allows one character beyond the width; padString then trims it to exactly the
        // width.
        if (result.length() > requestedLength)
          break;
      }
    } // for all characters in the string
    
    if (result != null)
    {
      copy = result.toString();
      controlCharacterPresent[0] = true;
    }
    
    return copy;
  } // removeControlCharacters(..)
  
  /**
   * Alignment 1 pads on the right, giving left-aligned text; any other value right-aligns. Longer
   * strings are truncated, so "abcdef" at width 4 becomes "abcd".
   */
  private static String padString(String str, int alignment, int columnWidth)
  {
    final int length = str.length();
    if (columnWidth == length){ return str; }
    if (length > columnWidth){ return str.substring(0,columnWidth); }
    
    final int padLen = columnWidth - length;
    final StringBuffer ret = new StringBuffer(columnWidth);
    for (int i = 0; i < padLen; i++) { ret.append(' '); }
    
    if (alignment == 1) // left aligned
    { ret.insert(0,str);}
    else 
    { ret.append(str); }
    
    return ret.toString();
  }
  
  private static boolean canEncode(CharsetEncoder encoder, char c)
  {
    // must be reset before it can encode a new character
    encoder.reset();
    // Reporting errors rather than replacing them is what makes encode throw for a character the
    // charset cannot hold.
    encoder.onMalformedInput(CodingErrorAction.REPORT);
    encoder.onUnmappableCharacter(CodingErrorAction.REPORT);

    // Encode the single character through a buffer.
    CharBuffer tempBuffer = CharBuffer.allocate(1);
    tempBuffer.put(c);
    tempBuffer.flip();
    
    boolean canEncode;
    try 
    {
      encoder.encode(tempBuffer);
      canEncode = true;
    } catch (CharacterCodingException nope) {
      canEncode = false;
    }
    return canEncode;
  }

  private static String escapeForHTML(String src, Object /* CharsetEncoder */ encoder)
  {
    final int length = src.length();
    StringBuffer result = new StringBuffer(length + 50);
    char c;
    
    for (int i = 0;  i < length;  i++)
    {
      c = src.charAt(i);
      if (c == '&')
      {
        result.append("&amp;");
      }
      else if (c == '<')
      {
        result.append("&lt;");
      }
      else if (c == '>')
      {
        result.append("&gt;");
      }
      else if (c == '"')
      {
        result.append("&quot;");
      }
      else if (c < 127)
      {
        result.append(c);
      }
      // write the character directly only if the file's encoding can represent it
      else if (encoder != null 
               && encoder instanceof CharsetEncoder
               && canEncode((CharsetEncoder)encoder, c))
      {
        result.append(c);
      }
      else
      {
        // otherwise use a numeric character reference
        result.append("&#").append(Integer.toString(c)).append(';');
      }
    }
    return result.toString();
  }

  /**
   * Generates an HTML file.
   *
   * @return The number of rows written to the file.
   * @throws IOException
   */

  private static int outputHTML(ISQLResultSet rs, OutputStreamWriter file) throws IOException
  {
    final String nulls = Preferences.getStringOption(rs.getConnection(), "output_nulls");
    final int output_length = Preferences.getIntOption(rs.getConnection(), "output_length");
    final int rowcount = rs.getRowCount();
    int numberOfRows = 0;
    final int columnCount = rs.getColumnCount();
    long progressTimer = 0;

    final String encoding = file.getEncoding();
    Object /* CharsetEncoder */ encoder = null;
    // Without a usable encoder every non-ASCII character falls back to a numeric reference.
    if (Charset.isSupported(encoding))
    {
      try
      {
        Charset charset = Charset.forName(encoding);
        encoder = charset.newEncoder();
      }
      catch (IllegalArgumentException suppressLogging)
      { encoder = null; }
    }

    file.write("<html>\n");
    file.write("<head>\n");
    // The charset named in the page is the writer's encoding, so the file says how its own bytes
    // are encoded.
    file.write("<META content=\"text/html;charset=");
    file.write(encoding);
    file.write("\">\n");
    file.write("</head>\n");
    file.write("<body>\n");
    file.write("<table border>\n");

    final StringBuffer buffer = new StringBuffer();

    // write table columns
    file.write("<tr>");

    for (int i = 0;  i < columnCount;  i++)
    {
      file.write("<th>");
      
      String columnName = rs.getColumnName(i);
      file.write(escapeForHTML(columnName,encoder));
      file.write("</th>");
    }

    file.write("</tr>\n");

    // Stream the rows to output
    for (int row = 0;  row < rowcount;  row++)
    {
      try
      {
        if ( !rs.rowExists(row) )
          break;

        if ( !keepGoing(rs.getConnection()) ) 
          break;
  		  
        final long currentTime = System.currentTimeMillis();
        if (currentTime > progressTimer)
        {
          progressTimer = currentTime + 500;
          String writeMessage = ISQLResource.getFormattedString(GeneralResources.getName(), 
           "Writing row {0}", Integer.toString(row));
          isql.getIO(rs.getConnection()).showProgress(writeMessage, -1);
        }

        buffer.append("<tr>");
        
        for (int column = 0;  column < columnCount;  column++)
        {
          try
          {
            String str;
            if (rs.getValueAt(row, column) != null)
            {
              str = rs.getStringValueAt(row,column);
              if ( output_length != 0 && str.length() > output_length ) 
                str = str.substring(0,output_length);
            }
            else
            { str = nulls; }
  
            buffer.append("<td>");
            buffer.append(escapeForHTML(str, encoder));
            buffer.append("</td>");
          }
          catch (SQLException e)
          {
            break;
          }
        }
        // The row ends with both "\n" and the platform separator, which leaves a blank line
        // between rows.
        buffer.append("</tr>\n");
        buffer.append(System.getProperty("line.separator")); // to make it readable
        
        file.write(buffer.toString());
        buffer.setLength(0);
        numberOfRows++;
      }
      catch (SQLException e)
      {
        isql.getIO(rs.getConnection()).writeln(e, ISQLResource.getISQLString(ErrorMessages.getName(),
          "ErrorReadingResultSet"), 2);
        break;
      }
    }

    file.write("</table>\n");
    file.write("</body>\n");
    file.write("</html>\n");

    return numberOfRows;

  } // outputHTML (..)

  private static int outputSQL(ISQLResultSet rs, InputOutputOptions outputProperties, OutputStreamWriter file) throws IOException
  {
    int numberOfRows;

    file.write(rs.getSQLStatement());
    file.write(";\n");
    file.write("input format sql;\n");
    // The data uses the ASCII format settings, placed between the query with an INPUT FORMAT SQL
    // line and a closing END line.
    numberOfRows = outputASCII(rs, outputProperties, file);
    file.write("END\n");

    return numberOfRows;
  } // outputSQL()


  /**
   * Shared by every export in the process; outputResultSet resets it to true at the start of each
   * set.
   */
  private static boolean _reportUnmappableCharacterExceptions = true;
  
}

/*
 * Loads a ".wks" spreadsheet file into an in-memory grid and hands that grid to an ISQLConnection,
 * which creates a table and fills it. open() opens a buffered stream on the configured file.
 * readMetaData() then reads length-prefixed records. A beginning-of-file record comes first, then
 * a range record that sizes the grid, then cell and width records, and the type 0x01 record ends
 * the loop. createTable() passes this object to the connection, which reads column names, classes
 * and widths from the grid. populateTable() resets the row cursor so the connection can pull rows
 * through moveNext() and getRowData(), and close() drops the stream and the grid.
 */
package sybase.isql;

import com.sybase.util.Dbg;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Vector;

class LotusImporter implements Importer, TableGenitor {
  private InputStream _in = null;
  private InputOutputOptions _options = null;
  private int _rowCount = 0;
  private int _columnCount = 0;
  private int _startingRow = 0;
  private int _endingRow = 0;
  private int _startingColumn = 0;
  private int _endingColumn = 0;
  /**
   * Row cursor into _data; it stays -1 until populateTable sets it to 0, and moveNext advances it.
   */
  private int _currentRow = -1;
  /**
   * Grid indexed as [row - _startingRow][column - _startingColumn]; it stays null until a range
   * record is read, so earlier cell records are rejected by setCell.
   */
  private Object[][] _data = null;
  /**
   * Per-column widths, one entry for each grid column, filled by Window1 and Colw1 records; an
   * entry never set stays 0.
   */
  private int[] _columnWidth = null;
  private static final boolean DEBUG = false;

  /** This class represents the records in a spreadsheet file.
    */
  static class Record {
    /** Create a new record.
      *
      * @param type Record type.
      * @param data Raw data of the record.
      */
    Record(int type, byte[] data) {
      this.type = type;
      this.data = data;
    }

    /** Convert the given two bytes to a short.
      */
    static short convertBytesToShort(byte msb, byte lsb) {
      // A byte cast to int is sign-extended, so adding 256 brings it back to 0..255; for example
      // msb 0x01 and lsb 0xFF (-1) give 256 + 255 = 511.
      int msbInt = (int)msb;
      if (msbInt < 0) {
        msbInt = msbInt + 256;
      }
      int lsbInt = (int)lsb;
      if (lsbInt < 0) {
        lsbInt = lsbInt + 256;
      }
      int shortInt = (msbInt << 8) + lsbInt;
      // Folds the unsigned 16-bit value into signed range, so 0xFF 0xFF gives 65535 - 65536 = -1.
      if (shortInt > 32767) {
        shortInt = shortInt - 65536;
      }
      return (short)shortInt;
    }

    /** Convert the data in the indicated index of the given record to a double.
      */
    static double convertBytesToDouble(Record record, int index) {
      long result = 0;
      // Reads eight bytes from index+7 down to index, so the byte at index+7 ends up most
      // significant (little-endian); the 64 bits are then taken as an IEEE 754 double. Callers
      // must guarantee data holds index+8 bytes.
      for (int i = (index + 7); i >= index; --i) {
        int theByte = (int)record.data[i];
        if (theByte < 0) {
          theByte = theByte + 256;
        }
        result = (result << 8) + theByte;
      }

      return Double.longBitsToDouble(result);
    }

    /** Read and return a single record from the input stream.
      */
    static Record read(InputStream in) throws IOException {
      // The header is a type and a length, each two bytes with the low byte first; a stream
      // already at its end before the type is reported as EOFException.
      int type = in.read();
      if (type < 0) {
        throw new EOFException();
      }
      {
        int higherOrderTypeByte = in.read();
        if (higherOrderTypeByte < 0) {
          higherOrderTypeByte = higherOrderTypeByte + 256;
        }
        type = type + (higherOrderTypeByte << 8);
      }

      int length = in.read();
      if (length < 0) {
        length = length + 256;
      }
      {
        int higherOrderLengthByte = in.read();
        if (higherOrderLengthByte < 0) {
          higherOrderLengthByte = higherOrderLengthByte + 256;
        }
        length = length + (higherOrderLengthByte << 8);
      }
      // The length field is 16 bits, so a payload holds at most 65535 bytes.
      byte[] data = new byte[length];
      in.read(data);
      return new Record(type, data);
    }

    int type;
    byte[] data;
  }

  /** This class provides abstractions for spreadsheet BOFRecords.
    */
  static class BOFRecord {
    static short getRevision(Record record) {
      // The revision is the first two bytes, low byte first; readMetaData accepts only 1028.
      return Record.convertBytesToShort(record.data[1], record.data[0]);
    }
  }

  /** This class provides abstractions for spreadsheet RangeRecords.
    */
  static class RangeRecord {
    /**
     * Range payload layout: bytes 0-1 starting column, 2-3 starting row, 4-5 ending column, 6-7
     * ending row, each little-endian.
     */
    static short getStartingColumn(Record record) {
      return Record.convertBytesToShort(record.data[1], record.data[0]);
    }

    static short getEndingColumn(Record record) {
      return Record.convertBytesToShort(record.data[5], record.data[4]);
    }

    static short getStartingRow(Record record) {
      return Record.convertBytesToShort(record.data[3], record.data[2]);
    }

    static short getEndingRow(Record record) {
      return Record.convertBytesToShort(record.data[7], record.data[6]);
    }
  }

  /** This class provides abstractions for spreadsheet LabelRecords.
    */
  static class LabelRecord {
    /**
     * Cell records share a layout: bytes 1-2 column, 3-4 row; the value begins at byte 5.
     */
    static short getColumn(Record record) {
      return Record.convertBytesToShort(record.data[2], record.data[1]);
    }

    static short getRow(Record record) {
      return Record.convertBytesToShort(record.data[4], record.data[3]);
    }

    /**
     * Text starts at byte 6, is decoded with the platform default charset and trimmed of
     * surrounding whitespace.
     */
    static String getValue(Record record) {
      int length = record.data.length - 6;
      return (new String(record.data, 6, length)).trim();
    }
  }

  /** This class provides abstractions for spreadsheet IntegerRecords.
    */
  static class IntegerRecord {
    static short getColumn(Record record) {
      return Record.convertBytesToShort(record.data[2], record.data[1]);
    }

    static short getRow(Record record) {
      return Record.convertBytesToShort(record.data[4], record.data[3]);
    }

    /**
     * Integer cells hold a signed 16-bit value in bytes 5-6.
     */
    static short getValue(Record record) {
      return Record.convertBytesToShort(record.data[6], record.data[5]);
    }
  }

  /** This class provides abstractions for spreadsheet NumberRecords.
    */
  static class NumberRecord {
    static short getColumn(Record record) {
      return Record.convertBytesToShort(record.data[2], record.data[1]);
    }

    static short getRow(Record record) {
      return Record.convertBytesToShort(record.data[4], record.data[3]);
    }

    static double getValue(Record record) {
      return Record.convertBytesToDouble(record, 5);
    }
  }

  /** This class provides abstractions for spreadsheet FormulaRecords.
    */
  static class FormulaRecord {
    static short getColumn(Record record) {
      return Record.convertBytesToShort(record.data[2], record.data[1]);
    }

    static short getRow(Record record) {
      return Record.convertBytesToShort(record.data[4], record.data[3]);
    }

    /**
     * Only the stored double result at bytes 5-12 is used; no other bytes of the record are read.
     */
    static double getValue(Record record) {
      return Record.convertBytesToDouble(record, 5);
    }
  }

  /** This class provides abstractions for spreadsheet Colw1Records.
    */
  static class Colw1Record {
    static short getColumn(Record record) {
      return Record.convertBytesToShort(record.data[1], record.data[0]);
    }

    static int getWidth(Record record) {
      // The width is one unsigned byte at offset 2, so it ranges 0..255.
      int width = (int)record.data[2];
      if (width < 0) {
        width = width + 256;
      }
      return width;
    }
  }

  /** This class provides abstractions for spreadsheet Window1Records.
    */
  static class Window1Record {
    /**
     * The default width sits in bytes 6-7 of the payload.
     */
    static short getDefaultColumnWidth(Record record) {
      return Record.convertBytesToShort(record.data[7], record.data[6]);
    }
  }

  /** Create a new importer.
    */
  LotusImporter(InputOutputOptions options) {
    super();
    _options = options;
  }

  /** Returns true if this importer can handle the given input.
    */
  static boolean canImport(String ioFileName) {
    // Use the file extension to see if this file can be imported.
    boolean result = false;
    int ioFileNameLen = ioFileName.length();
    // The name must be longer than four characters, so ".wks" alone is rejected; the
    // case-insensitive match accepts "DATA.WKS".
    if ((ioFileNameLen > 4) &&
        (ioFileName.substring(ioFileNameLen - 4, ioFileNameLen)
         .equalsIgnoreCase(".wks"))) {
      result = true;
    }
    return result;
  }

  /** Open the input.
    */
  public boolean open() throws FileNotFoundException {
    if (DEBUG && dbgEnabled()) {
      Dbg.printlnEx("Opening input file: " + _options.getFileName());
    }
    // A missing file throws FileNotFoundException; otherwise the method returns true.
    _in = new BufferedInputStream(new FileInputStream(_options.getFileName()));
    return true;
  }

  /** Read the meta data from the input.
    */
  public void readMetaData(ISQLConnection con)
         throws IOException, ImporterFileFormatException {
    final int supportedVersion = 1028; // Version of the spreadsheet file.

    // Get the beginning of file record.
    Record record = Record.read(_in);
    // The first record must be type 0 or the file is refused before any grid is built.
    if (record.type != 0x0) {
      throw new ImporterFileFormatException();
    }
    // Each record's payload is length-checked before the accessors index into it, turning short
    // records into ImporterFileFormatException instead of array errors.
    checkLength(record, 2);

    // Verify that it is a recognized version.
    {
      short revision = BOFRecord.getRevision(record);
      if (revision != supportedVersion) {
        throw new ImporterFileFormatException();
      }
    }

    // Get the table information from the file.
    _rowCount = 0;
    _columnCount = 0;
    // Runs until a type 0x01 record; if the stream ends first, Record.read throws EOFException out
    // of this method.
    while (true) {
      record = Record.read(_in);
      switch (record.type) {
      case 0x06: // Range record.
        {
          checkLength(record, 8);
          _startingColumn = RangeRecord.getStartingColumn(record);
          _endingColumn = RangeRecord.getEndingColumn(record);
          // Ranges are inclusive, so columns 2 through 5 give a count of 4.
          _columnCount = _endingColumn - _startingColumn + 1;
          _startingRow = RangeRecord.getStartingRow(record);
          _endingRow = RangeRecord.getEndingRow(record);
          _rowCount = _endingRow - _startingRow + 1;
          // Fewer than two rows or no columns leaves both counts at 0 and returns at once, leaving
          // the rest of the file unread.
          if ((_rowCount < 2) ||
              (_columnCount < 1)) {
            _columnCount = 0;
            _rowCount = 0;
            return;
          }
          if (DEBUG && dbgEnabled()) {
            Dbg.printlnEx("Column range: " + _startingColumn + " - " +
                          _endingColumn + "\nRow range: " + _startingRow +
                          " - " + _endingColumn);
          }
          // The grid and width arrays are allocated here, so cell and width records must follow
          // the range record.
          _data = new Object[_rowCount][_columnCount];
          _columnWidth = new int[_columnCount];
        }
        break;
      case 0x0D: // Integer record.
        {
          checkLength(record, 7);
          short row = IntegerRecord.getRow(record);
          short column = IntegerRecord.getColumn(record);
          // Integer cells are stored as Short, which getColumnClass and getRowData later test with
          // instanceof.
          Object value = new Short(IntegerRecord.getValue(record));
          setCell(row, column, value);
          if (DEBUG && dbgEnabled()) {
            Dbg.printlnEx("Integer (" + row + "," + column + ") " + value);
          }
        }
        break;
      case 0x0E: // Number record.
        {
          checkLength(record, 13);
          short row = NumberRecord.getRow(record);
          short column = NumberRecord.getColumn(record);
          Object value = new Double(NumberRecord.getValue(record));
          setCell(row, column, value);
          if (DEBUG && dbgEnabled()) {
            Dbg.printlnEx("Number (" + row + "," + column + ") " + value);
          }
        }
        break;
      case 0x0F: // Label record.
        {
          checkLength(record, 6);
          short row = LabelRecord.getRow(record);
          short column = LabelRecord.getColumn(record);
          Object value = LabelRecord.getValue(record);
          setCell(row, column, value);
          if (DEBUG && dbgEnabled()) {
            Dbg.printlnEx("Label (" + row + "," + column + ") " + value);
          }
        }
        break;
      case 0x10: // Formula record.
        {
          checkLength(record, 13);
          short row = FormulaRecord.getRow(record);
          short column = FormulaRecord.getColumn(record);
          Object value = new Double(FormulaRecord.getValue(record));
          setCell(row, column, value);
          if (DEBUG && dbgEnabled()) {
            Dbg.printlnEx("Formula (" + row + "," + column + ") " + value);
          }
        }
        break;
      case 0x08: // Column width record.
        {
          checkLength(record, 3);
          short column = Colw1Record.getColumn(record);
          int width = Colw1Record.getWidth(record);
          if (DEBUG && dbgEnabled()) {
            Dbg.printlnEx("Column width " + column + " = " + width);
          }
          // Converts the absolute column to a grid index; a width record for a column outside the
          // range, or before any range, is a format error.
          int columnIndex = column - _startingColumn;
          if ((_columnWidth == null) ||
              (columnIndex < 0) ||
              (columnIndex >= _columnCount)) {
            throw new ImporterFileFormatException();
          }
          _columnWidth[columnIndex] = width;
        }
        break;
      case 0x07: // Window1 record.
        {
          checkLength(record, 8);
          short width = Window1Record.getDefaultColumnWidth(record);
          if (DEBUG && dbgEnabled()) {
            Dbg.printlnEx("Default column width: " + width);
          }
          // Sets every column to the default, so a Window1 record read after Colw1 records
          // overwrites their widths; before a range record _columnCount is 0 and nothing is set.
          for (int i = 0; i < _columnCount; ++i) {
            _columnWidth[i] = width;
          }
        }
        break;
      default:
        break;
      }
      // Type 0x01 falls through the switch to the default case and ends the loop here.
      if (record.type == 0x01) {
        // Reached end of file.
        break;
      }
    }
  }

  /** Create the table.
    */
  public boolean createTable(ISQLConnection con) throws SQLException {
    String tableOwner = _options.getOwner();
    String tableName = _options.getTableName();
    // Returns true if the table already exists, or if it exists after the connection builds it
    // using this object's column getters.
    boolean result = con.tableExists(tableOwner, tableName);
    if (!result) {
      if (DEBUG && dbgEnabled()) {
        Dbg.printlnEx("Creating table " + tableName);
      }
      con.createTable(tableOwner, tableName, this);
      result = con.tableExists(tableOwner, tableName);
    }
    return result;
  }

  /** Add data to the table.
    */
  public boolean populateTable(ISQLConnection con) {
    // Resets the cursor so the connection's moveNext/getRowData calls walk the grid from its top.
    _currentRow = 0;
    return con.addTableData(_options.getOwner(), _options.getTableName(),
                            this, false);
  }

  /** Close the importer.
    */
  public boolean close() throws IOException {
    if (DEBUG && dbgEnabled()) {
      Dbg.printlnEx("Closing input file");
    }
    // A second close finds _in null and skips closing the stream.
    if (_in != null) {
      _in.close();
      _in = null;
    }
    // Clearing the grid and counts makes getColumnCount report 0 after closing.
    _data = null;
    _columnWidth = null;
    _rowCount = 0;
    _columnCount = 0;
    return true;
  }

  /** Returns the number of columns to import.
    */
  public int getColumnCount() {
    return _columnCount;
  }

  /** Returns true if the importer can supply column names.
    */
  public boolean knowsColumnNames() {
    boolean result =
      _options.getColumnMatchingTechnique() == 2;
    return result;
  }

  /** Get the name of the column.
    */
  public String getColumnName(int column) {
    // Row 0 of the grid supplies the names; an empty cell yields null.
    String result = (String)_data[0][column];
    return result;
  }

  /** Get the class of the column.
    */
  public Class getColumnClass(int column) {
    Class result = String.class;
    // Scans data rows from row 1, skipping empty cells. A Short keeps the scan going, so a later
    // Double or label decides the class, and the first Double or label ends the scan. Short,
    // Short, Double gives Double; Short then empty gives Short; an all-empty column stays String.
    for (int i = 1; i < _rowCount; ++i) {
      Object data = _data[i][column];
      if (data == null) {
        continue;
      }
      if (data instanceof Short) {
        result = Short.class;
        continue;
      }
      else if (data instanceof Double) {
        result = Double.class;
      }
      else {
        result = String.class;
      }
      break;
    }
    return result;
  }

  /** Get the width of the column.
    */
  public int getColumnWidth(int column) {
    // Reflects the last Window1 or Colw1 record for this column, or 0 if neither set it.
    return _columnWidth[column];
  }

  /** Get the scale of the column.
    */
  public int getColumnScale(int column) {
    // Every column reports a scale of 6.
    int scale = 6;
    return scale;
  }

  /** Get the next row of data.
    */
  public Vector getRowData() {
    Vector rowData = new Vector();
    // The vector is presized so each column has a slot; empty cells stay null.
    rowData.setSize(_columnCount);
    for (int i = 0; i < _columnCount; ++i) {
      Object object = _data[_currentRow][i];
      if ((object != null) &&
          (object instanceof Double)) {
        Double theRealDouble = (Double)object;
        int theInt = theRealDouble.intValue();
        // Doubles with an exact int value become Integer: 3.0 becomes 3, while 3.5 stays a Double.
        // intValue saturates, so 1e12 does not compare equal and also stays a Double.
        if ((double)theInt == (double)theRealDouble.doubleValue()) {
          object = new Integer(theInt);
        }
      }
      rowData.setElementAt(object, i);
    }
    return rowData;
  }

  /** Advance to the next row of data.
    */
  public boolean moveNext() {
    ++_currentRow;
    // The cursor moves before the check, so from 0 the first call moves to row 1, and the call
    // that reaches _rowCount returns false.
    boolean result = _currentRow < _rowCount;
    return result;
  }

  /** Continue importing this file?
    */
  public boolean keepGoing(ISQLConnection con) {
    boolean result = InputStatement.keepGoing(con);
    return result;
  }

  private static void checkLength(Record record, int minimum)
          throws ImporterFileFormatException {
    // Guards every fixed-offset accessor; the minimum is the highest byte offset the accessor
    // reads plus one, e.g. 13 for a double at offsets 5-12.
    if (record.data.length < minimum) {
      throw new ImporterFileFormatException();
    }
  }

  private void setCell(int row, int column, Object value)
          throws ImporterFileFormatException {
    // Translates file coordinates to grid indices, e.g. row 5 with _startingRow 3 lands at index
    // 2; anything outside the range is a format error.
    int rowIndex = row - _startingRow;
    int columnIndex = column - _startingColumn;
    if ((_data == null) ||
        (rowIndex < 0) || (rowIndex >= _rowCount) ||
        (columnIndex < 0) || (columnIndex >= _columnCount)) {
      throw new ImporterFileFormatException();
    }
    _data[rowIndex][columnIndex] = value;
  }

  private boolean dbgEnabled() {
    // With DEBUG fixed at false this always returns false, so none of the logging blocks run.
    boolean result = DEBUG &&
      (Dbg.enabled("Importer") ||
       Dbg.isMessageTypeEnabled(LotusImporter.class.getName()));
    return result;
  }
}

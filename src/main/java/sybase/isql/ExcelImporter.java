package sybase.isql;

import com.sybase.util.Dbg;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

//--------------------------------------------------------
//
//      Microsoft Excel Importer
//
//--------------------------------------------------------
class ExcelImporter implements
	Importer, TableGenitor
{

// Static data

private static final boolean debug = false;

// Instance Data

private InputOutputOptions	_options;
private int			_columnCount;
private int			_rowCount;
private int			_firstColumn;
private int			_lastColumn;
private int			_firstRow;
private int			_lastRow;
private FileInputStream		_fis;
private Object[][]		_data;
private int			_currentRow;
private FormatHelper		_formatHelper = null;
private Class[]			_columnClass = null;

private static Class 		stringClass;


//--------------------------------------------------------
//
//      Class Constructor
//
//--------------------------------------------------------
ExcelImporter(InputOutputOptions options)
{
        _options = options;
}

//--------------------------------------------------------
//
//      Method to determine if the import filename can be
//      processed by this importer
//
//--------------------------------------------------------
static boolean canImport(String fileName)
{
        boolean retval = false;
        int length = fileName.length();
        if (length > 4)
        {
                String subStr = 
			fileName.substring(length - 4, length);

                if (subStr.equalsIgnoreCase(ExcelIO.FILE_EXTENSION))
                        retval = true;
        }

        return retval;
}

//--------------------------------------------------------
//
//      Method to open the file
//
//--------------------------------------------------------
public boolean open() throws FileNotFoundException
{
        _fis = new FileInputStream(_options.getFileName());
        _formatHelper = new FormatHelper();
        return true;
}

//--------------------------------------------------------
//
//      Method to read the next record of the file
//
//--------------------------------------------------------
private Record readRecord() throws IOException
{
	int value;
	int size;
	int opcode;
	byte[] data;

	value = _fis.read();

	if (value < 0)
		throw new EOFException();

	opcode = value;

	value = _fis.read();

	if (value < 0)
		throw new EOFException();

	opcode += (value << 8);

	value = _fis.read();

	if (value < 0)
		throw new EOFException();

	size = value;

	value = _fis.read();

	if (value < 0)
		throw new EOFException();

	size += (value << 8);

	data = new byte[size];

	_fis.read(data);

	return new Record(opcode, data);
}

//--------------------------------------------------------
//
//      Method to store a cell value within the dimensions
//
//--------------------------------------------------------
private void setCell(int row, int col, Object value) throws
	ImporterFileFormatException
{
	int r = row - _firstRow;
	int c = col - _firstColumn;

	if (r < 0 || r >= _rowCount || c < 0 || c >= _columnCount)
		throw new ImporterFileFormatException();

	_data[r][c] = value;
}

//--------------------------------------------------------
//
//      Method to read all of the metadata
//
//--------------------------------------------------------
public void readMetaData(ISQLConnection connection) throws 
	IOException, ImporterFileFormatException
{
	Record bof = readRecord();

	if (bof.type != BOFRecord.OPCODE)
	{
		if (debug && dbgEnabled())
			Dbg.printlnEx("Missing BOF record");

		throw new ImporterFileFormatException();
	}

	if (BOFRecord.getDocumentType(bof) != BOFRecord.
		WORKSHEET)
	{
		if (debug && dbgEnabled())
			Dbg.printlnEx("File is not a worksheet");

		throw new ImporterFileFormatException();
	}

	for (;;)
	{

		Record record = readRecord();

		// Format count

		if (record.type == FormatCountRecord.OPCODE)
		{
			_formatHelper.setSize(
				FormatCountRecord.
				getCount(record));
		}
		// Format 

		else if (record.type == FormatRecord.OPCODE)
		{
			_formatHelper.addFormat(
				FormatRecord.
				getFormat(record));
		}
		// Dimensions

		else if (record.type == DimensionsRecord.OPCODE)
		{
			_lastColumn = DimensionsRecord.getLastColumn(
				record);

			_firstColumn = DimensionsRecord.getFirstColumn(
				record);

			_lastRow = DimensionsRecord.getLastRow(
				record);

			_firstRow = DimensionsRecord.getFirstRow(
				record);

			_columnCount = _lastColumn - _firstColumn;

			_rowCount = _lastRow - _firstRow;

			if (_rowCount < 0 || _columnCount < 0)
				throw new ImporterFileFormatException();

			if (debug && dbgEnabled())
			Dbg.printlnEx("First row = " + _firstRow + 
					", Last row = " + _lastRow +
					", Row count = " + _rowCount + 
					", First column = " + _firstColumn + 
					", Last column = " + _lastColumn +
					", Column count = " + _columnCount);


			// Allocate the data array
			_data = new Object[_rowCount][_columnCount];

			break;
		}
		else
			continue;
	}

	// Read the data

	for (;;)
	{
		Record record = readRecord();

		if (record.type == LabelRecord.OPCODE)
		{
			int r = 
			LabelRecord.
			getRow(record);

			int c = 
			LabelRecord.
			getColumn(record);

			String s = 
			LabelRecord.
			getValue(record);

			setCell(r, c, s);

			if (debug && dbgEnabled())
			Dbg.printlnEx("(" + r + "," + c + ") " +
				s);

			// Label
		}

		else if (record.type == IntegerRecord.OPCODE)
		{
			int row = 
			IntegerRecord.
			getRow(record);

			int col = 
			IntegerRecord.
			getColumn(record);

			int val = 
			IntegerRecord.
			getValue(record);

			int fmt = 
			IntegerRecord.
			getFormat(record);

			Object obj = _formatHelper.formatValue(
				val,
				fmt);

			setCell(row, col, obj);

			if (debug && dbgEnabled())
			Dbg.printlnEx("(" + row + "," + col + ") " +
				obj);

			// Integer
		}

		else if (record.type == NumberRecord.OPCODE)
		{
			int row = 
			NumberRecord.
			getRow(record);

			int col = 
			NumberRecord.
			getColumn(record);

			double val = 
			NumberRecord.
			getValue(record);

			int fmt = 
			NumberRecord.
			getFormat(record);

			Object obj = _formatHelper.formatValue(
				val,
				fmt);

			setCell(row, col, obj);

			if (debug && dbgEnabled())
			Dbg.printlnEx("(" + row + "," + col + ") " +
				obj);

			// Number
		}

		else if (record.type == BooleanRecord.OPCODE)
		{
			if (BooleanRecord.isBoolean(record))
			{

				int row = 
				BooleanRecord.
				getRow(record);

				int col = 
				BooleanRecord.
				getColumn(record);

				Boolean val = new Boolean(BooleanRecord.
				getValue(record));

				setCell(row, col, val);
	
				if (debug && dbgEnabled())
				Dbg.printlnEx("(" + row + "," + col + ") " +
				val);
			}

			// Boolean
		}

		else if (record.type == FormulaRecord.OPCODE)
		{
			int row = 
			FormulaRecord.
			getRow(record);

			int col = 
			FormulaRecord.
			getColumn(record);

			if (FormulaRecord.isNumber(record) == true)
			{
				Double numVal = new Double(FormulaRecord.
					getDoubleValue(record));

				setCell(row, col, numVal);

				if (debug && dbgEnabled())
					Dbg.printlnEx("(" + row + "," + col + ") " +
					numVal);
			}
			else if (FormulaRecord.isString(record) == true)
			{
				Record record2 = readRecord();

				if (record2.type != StringRecord.
					OPCODE)
					throw new
					ImporterFileFormatException();

				String strVal = StringRecord.
					getValue(record2);

				setCell(row, col, strVal);

				if (debug && dbgEnabled())
					Dbg.printlnEx("(" + row + "," + col + ") " +
					strVal);
			}

			// Formula
		}

		else if (record.type == EOFRecord.OPCODE)
		{
			break;
		}

		// Skipped records

		else
		{
			if (debug && dbgEnabled())
			{
				Dbg.printlnEx("Skipping record, opcode = " + 
					record.type);
			}
		}
	}
}
	
//--------------------------------------------------------
//
//      Method to create the table
//
//--------------------------------------------------------
public boolean createTable(ISQLConnection connection) throws SQLException
{
        String owner = _options.getOwner();
        String tableName = _options.getTableName();

        // Make sure the table does not already exist.

        if ( !connection.tableExists(owner, tableName))  {

            // Now create the table

            connection.createTable( owner, tableName, this);
        }

        return true;
}

//--------------------------------------------------------
//
//      Method to populate the table
//
//--------------------------------------------------------
public boolean populateTable(ISQLConnection connection)
{
        _currentRow = 0;
        connection.addTableData( 
		_options.getOwner(), 
		_options.getTableName(), 
		this, false);

        return true;
}

//--------------------------------------------------------
//
//      Method to close the file
//
//--------------------------------------------------------
public boolean close() throws IOException
{
	_data = null;

       	if (_fis != null)
       	{
               	_fis.close();
               	_fis = null;
       	}

	if (_formatHelper != null)
	{
		_formatHelper.clear();
		_formatHelper = null;
	}

        return true;
}


//--------------------------------------------------------
//
//      Method to get the column count
//
//--------------------------------------------------------
public int getColumnCount()
{
        return _columnCount;
}

//--------------------------------------------------------
//
//      Method to determine if the column names known
//
//--------------------------------------------------------
public boolean knowsColumnNames()
{
        int technique = _options.getColumnMatchingTechnique();
        boolean retval = false;

        if (technique == 2)
        {
                retval = true;
        }

        return retval;
}

//--------------------------------------------------------
//
//      Method to get the name of the column with the
//      specified index
//
//--------------------------------------------------------
public String getColumnName(int columnIndex)
{
	String retval;

	if (_data[0][columnIndex] == null)
		retval = new StringBuffer("Column").append(columnIndex).
			toString();
	else
		retval = _data[0][columnIndex].toString();

        return retval;
}

//--------------------------------------------------------
//
//      Method to get the type of column specified by index
//
//--------------------------------------------------------
public Class getColumnClass(int columnIndex)
{
	Class clazz = null;

	// Allocate the array of class objects

	if (_columnClass == null)
	{
		_columnClass = new Class[_columnCount];
		for (int col = 0; col < _columnCount; col++)
			_columnClass[col] = null;
	}

	if (_columnClass[columnIndex] == null)
	{
		int start;
		int rowCount = _data.length;

		if (rowCount > 0)
			start = 1;
		else
			start = 0;

		for(int i = start; i < rowCount; i++)
		{
			if (_data[i][columnIndex] != null)
			{
				clazz = _data[i][columnIndex].getClass();
				break;
			}
		}

		// Value(s) of this column are all null so
		// make this a string column

		if (clazz == null)
		{
			clazz = stringClass;
			if (clazz == null)
			{
				clazz = loadClass("java.lang.String");
				stringClass = clazz;
			}
		}

		_columnClass[columnIndex] = clazz;

		if (debug && dbgEnabled())
		{
			Dbg.printlnEx("Column " + columnIndex +
				" can be represented by " +
				clazz.getName());
		}
	}
	else
	{
		clazz = _columnClass[columnIndex];
	}

	return clazz;
}

//--------------------------------------------------------
//
//      Method to get the scale of a column of type numeric
//
//--------------------------------------------------------
public int getColumnScale(int columnIndex)
{
        return 0;
}

//--------------------------------------------------------
//
//      Method to get the width of the column specified by
//      index
//
//--------------------------------------------------------
public int getColumnWidth(int columnIndex)
{
        return 255;
}

//--------------------------------------------------------
//
//      Method to get the row data
//
//--------------------------------------------------------
public Vector getRowData()
{
        Vector retval = new Vector();
        retval.setSize(_columnCount);

        for (int i = 0; i < _columnCount; i++)
                retval.setElementAt(_data[_currentRow][i], i);
        return retval;
}

//--------------------------------------------------------
//
//      Method to move to the next row
//
//--------------------------------------------------------
public boolean moveNext()
{
        _currentRow++;
        return (_currentRow < _rowCount);
}

public boolean keepGoing(ISQLConnection connection)
{
	return InputStatement.keepGoing(connection);
}

//--------------------------------------------------------
//
//      Method to determine if tracing is enabled
//
//--------------------------------------------------------
final static boolean dbgEnabled() 
{
        if (debug == false)
                return false;
        else
                return Dbg.enabled("Importer");
}

//--------------------------------------------------------
//
//      Method to map a class name to a class object
//
//--------------------------------------------------------
private static Class loadClass(String className)
{
	try
	{
		return Class.forName(className);
	}
	catch(ClassNotFoundException certainlyCantHappen)
	{
		String msg = 
			certainlyCantHappen.getMessage();

		throw new NoClassDefFoundError(msg);
	}
}

//========================================================
//
// Support classes
//
//========================================================

//--------------------------------------------------------
//
//	Private class to represent an excel formatted
//	date
//
//--------------------------------------------------------
static class ExcelDate extends Date
{
	static SimpleDateFormat _dateFormatter = new
		SimpleDateFormat("yyyy-MM-dd");

	Date _date;

	ExcelDate(Date d)
	{
		_date = d;
	}

	public String toString()
	{
		return _dateFormatter.format(_date);
	}
}

//--------------------------------------------------------
//
//	Private class to represent an excel formatted
//	time
//
//--------------------------------------------------------
static class ExcelTime extends Time
{
	// Number of milliseconds in each time unit.
	static final long MILLISECONDS_IN_A_DAY		= 86400000;
	static final long MILLISECONDS_IN_AN_HOUR	= 3600000;
	static final long MILLISECONDS_IN_A_MINUTE	= 60000;
	static final long MILLISECONDS_IN_A_SECOND	= 1000;

	double _value;

	ExcelTime(double value)
	{
		super(0);
		_value = value;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		long remaining = (long)( (double)MILLISECONDS_IN_A_DAY * 
			_value );

		int value = (int)(remaining / MILLISECONDS_IN_AN_HOUR);

		remaining %= MILLISECONDS_IN_AN_HOUR;
		int value2 = (int)(remaining / MILLISECONDS_IN_A_MINUTE);

		remaining %= MILLISECONDS_IN_A_MINUTE;
		int value3 = (int)(remaining / MILLISECONDS_IN_A_SECOND);

		remaining %= MILLISECONDS_IN_A_SECOND;
		int value4 = (int)remaining;

		buffer.append(Integer.toString(value));
		buffer.append(":");
		buffer.append(Integer.toString(value2));
		buffer.append(":");
		buffer.append(Integer.toString(value3));
		buffer.append(".");
		buffer.append(Integer.toString(value4));

		return buffer.toString();
	}
}

//--------------------------------------------------------
//
//	Private class to convert formats to java
//
//--------------------------------------------------------
static class FormatHelper
{
	private String[] _formats = null;
	private int _count;

	private static String[] _timeStampFormat =
	{
		"dd/mm/yy\\ h:mm"
	};


	void setSize(int count)
	{
		count = 32; // the count from the file is ignored

		_formats = new String[count];

		for (int i = 0; i < count; i++)
			_formats[i] = null;

		_count = 0;
	}

	void addFormat(String format)
	{
		if (debug && dbgEnabled())
		Dbg.printlnEx("Format " + _count + " = " + format);

		if (_formats == null)
			setSize(0);

		if (_count >= _formats.length)
		{
			String[] formats = new String[_formats.length * 2];
			System.arraycopy(_formats, 0, formats, 0, _count);
			_formats = formats;
		}

		_formats[_count++] = format;
	}

	Object formatValue(int value, int formatIndex)
	{
		Object retval;

		if (formatIndex >= _count)
		{
			if (debug && dbgEnabled())
			Dbg.printlnEx("Warning! Excel data has unexpected format code " +
				formatIndex);

			retval = new Integer(value);
		}
		else
		{
			String format = _formats[formatIndex];

			if ((format.equalsIgnoreCase("dd/mm/yy") == true) ||
				(format.equalsIgnoreCase("dd\\-mmm\\-yy") == true) ||
				(format.equalsIgnoreCase("dd\\-mmm") == true) ||
				(format.equalsIgnoreCase("mmm\\-yy") == true))
			{
				Calendar calendar = 
					Calendar.getInstance();

				calendar.set(1900, 0, 1);
				calendar.add(Calendar.DATE, value - 2);

				java.util.Date javaDate = 
					calendar.getTime();

				java.util.Date excelDate = 
					new ExcelDate(javaDate);

				retval = excelDate;
			}
			else
			{
				retval = new Integer(value);
			}
		}

		return retval;
	}

	Object formatValue(double value, int formatIndex)
	{
		Object retval;

		if (formatIndex >= _count)
		{
			if (debug && dbgEnabled())
			Dbg.printlnEx("Warning! Excel data has unexpected format code " +
				formatIndex);

			retval = new Double(value);
		}
		else
		{
			String format = _formats[formatIndex];

			if ((format.equalsIgnoreCase(
				"h:mm\\ AM/PM") == true) ||
				(format.equalsIgnoreCase(
				"h:mm:ss\\ AM/PM") == true) ||
				(format.equalsIgnoreCase(
				"h:mm") == true) ||
				(format.equalsIgnoreCase(
				"h:mm:ss") == true) ||
				(format.equalsIgnoreCase(
				"mm:ss") == true))
			{
				retval = new ExcelTime(value);
			}
			else
			{
				retval = new Double(value);
			}
		}

		return retval;
	}

	void clear()
	{
		_formats = null;
	}

}

//--------------------------------------------------------
//
//	Private class to hold record data
//
//--------------------------------------------------------
static class Record
{
	byte[] 	data;

	int	type;

	Record(int t, byte[] d)
	{
		type = t;
		data = d;
	}	

	// Convert 2 bytes into a 16 bit number

	static int convertBytesToInt16(int msB, int lsB)
	{
		if (lsB < 0)
			lsB += 256;

		if (msB < 0)
			msB += 256;

		return lsB +
			(msB << 8);
	}

	// Convert 8 little-endian bytes into a double

	static double convertBytesToDouble(Record record, int i)
	{
		long accum = 0;

		for (int z = 7; z >= 0; z--)
		{
			int value = record.data[i + z];

			if (value < 0)
				value += 256;

			accum = (accum << 8) + value;
		}	
						
		return Double.longBitsToDouble(accum);
	}
}

//--------------------------------------------------------
//
//	Private class to access the BOF record
//
//--------------------------------------------------------
static class BOFRecord
{
	static final int 
	EXCEL		= 0x0002,
	MULTIPLAN	= 0x0003,
	WORKSHEET	= 0x0010,
	CHART		= 0x0020,
	MACROSHEET	= 0x0040;


	static final int OPCODE	= 0x0009;

	// Get the version number

	static int getVersionNumber(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}

	// Get the type of file

	static int getDocumentType(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[3],
		record.data[2]);
	}
};

//--------------------------------------------------------
//
//	Private class to access the dimensions record
//
//--------------------------------------------------------
static class DimensionsRecord
{
	static final int OPCODE	= 0x0000;

	// Get the first row

	static int getFirstRow(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}

	// Get the last row

	static int getLastRow(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[3],
		record.data[2]);
	}

	// Get the first column

	static int getFirstColumn(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[5],
		record.data[4]);
	}

	// Get the last column

	static int getLastColumn(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[7],
		record.data[6]);
	}
};

//--------------------------------------------------------
//
//	Private class to access the Row record
//
//--------------------------------------------------------
static class RowRecord
{
	// Get the row number

	static int getRowNumber(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}
};

//--------------------------------------------------------
//
//	Private class to access the Format Count Record
//
//--------------------------------------------------------
static class FormatCountRecord
{
	static final int OPCODE	= 0x001F;

	// Get the count of formats

	static int getCount(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}
};


//--------------------------------------------------------
//
//	Private class to access the Format Record
//
//--------------------------------------------------------
static class FormatRecord
{
	static final int OPCODE	= 0x001E;

	// Get the format string

	static String getFormat(Record record)
	{
		int len = (int)record.data[0];
		if (len < 0)
			len += 256;

		return new String(record.data, 1, len);
	}
};

//--------------------------------------------------------
//
//	Private class to identify the EOF Record
//
//--------------------------------------------------------
static class EOFRecord
{
	static final int OPCODE	= 0x000A;
};

//--------------------------------------------------------
//
//	Private class to access the Label Record
//
//--------------------------------------------------------
static class LabelRecord
{
	static final int OPCODE	= 0x0004;

	// Get the row number

	static int getRow(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}

	// Get the column number

	static int getColumn(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[3],
		record.data[2]);
	}

	// Get the value

	static String getValue(Record record)
	{
		int len = record.data[7];

		if (len < 0)
			len += 256;

		return new String(record.data, 8, len);
	}

};

//--------------------------------------------------------
//
//	Private class to access the Integer Record
//
//--------------------------------------------------------
static class IntegerRecord
{
	static final int OPCODE	= 0x0002;

	// Get the row number

	static int getRow(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}

	// Get the column number

	static int getColumn(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[3],
		record.data[2]);
	}

	// Get the value

	static int getValue(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[8],
		record.data[7]);
	}

	// Get the format

	static int getFormat(Record record)
	{
		return (int)record.data[5] & 0x001F;
	}

};

//--------------------------------------------------------
//
//	Private class to access the Number Record
//
//--------------------------------------------------------
static class NumberRecord
{
	static final int OPCODE	= 0x0003;

	// Get the row number

	static int getRow(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}

	// Get the column number

	static int getColumn(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[3],
		record.data[2]);
	}

	// Get the value

	static double getValue(Record record)
	{
		return Record.
		convertBytesToDouble(
		record, 7);
	}

	// Get the format

	static int getFormat(Record record)
	{
		return (int)record.data[5] & 0x001F;
	}

};

//--------------------------------------------------------
//
//	Private class to access the Boolean Record
//
//--------------------------------------------------------
static class BooleanRecord
{
	static final int OPCODE	= 0x0005;

	// Get the row number

	static int getRow(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}

	// Get the column number

	static int getColumn(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[3],
		record.data[2]);
	}

	// Determine if this record contains a boolean 
	// (versus error code) 

	static boolean isBoolean(Record record)
	{
		return (record.data[8] == 0);	// Boolean
	}

	// Get the value

	static boolean getValue(Record record)
	{
		return (record.data[7] == 0x01);
	}

};

//--------------------------------------------------------
//
//	Private class to access the Formula Record
//
//--------------------------------------------------------
static class FormulaRecord
{
	static final int OPCODE	= 0x0006;

	// Get the row number

	static int getRow(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[1],
		record.data[0]);
	}

	// Get the column number

	static int getColumn(Record record)
	{
		return Record.
		convertBytesToInt16(
		record.data[3],
		record.data[2]);
	}

	// Determine if this is a number formula

	static boolean isNumber(Record record)
	{
		return (
		!isBoolean(record) && 
		!isErrorCode(record) &&
		!isString(record));
	}

	// Determine if this contains a boolean value

	static boolean isBoolean(Record record)
	{
		return 
		(
		(record.data[7] == 1) &&
		(record.data[8] == 0) &&
		(record.data[13] == -1) &&
		(record.data[14] == -1)
		);
	}

	// Determine if this contains an error code

	static boolean isErrorCode(Record record)
	{
		return 
		(
		(record.data[7] == 2) &&
		(record.data[8] == 0) &&
		(record.data[13] == -1) &&
		(record.data[14] == -1)
		);
	}

	// Determine if this contains a string value

	static boolean isString(Record record)
	{
		return 
		(
		(record.data[7] == 0) &&
		(record.data[8] == 0) &&
		(record.data[13] == -1) &&
		(record.data[14] == -1)
		);
	}

	// Get the value

	static double getDoubleValue(Record record)
	{
		return Record.
		convertBytesToDouble(record, 7);
	}

};

//--------------------------------------------------------
//
//	Private class to access the String Record
//
//--------------------------------------------------------
static class StringRecord
{
	static final int OPCODE	= 0x0007;


	// Get the value

	static String getValue(Record record)
	{
		int len = record.data[0];

		if (len < 0)
			len += 256;

		return new String(record.data, 1, len);
	}

};

}

package sybase.isql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

///////////////////////////////////////////////////////////////////////////////

class DBaseUtil
{
	// dBaseIII file with an accompanying memo file.
	private static final byte DBASE3_WITH_MEMO_FILE = (byte)0x83;

	// Foxpro specific constants
	private static final byte FOXPRO = (byte)0xF5;

	/**
	 * Leading byte of a dBase II file; readFileHeader dispatches on it along with the other format
	 * markers.
	 */
	private static final int DBASE2_PROGRAM_ID = 0x2;
	private static final int DBASE3_PROGRAM_ID = 0x3;

	/***************************************************************************
	 *
	 */

	static class ColumnInfo
	{
		///////////////////////////////////////////////////////////////////////

		DataTypeMetaData getColumnTypeMetaData()
		{
			DataTypeMetaData retVal = null;

			// Only the field types listed here are accepted; any other type byte throws instead of
			// returning null.
			switch(fieldType)
			{
			case 'M':
				// MEMO fields really just store pointers.
				retVal = new DataTypeMetaData(
														java.sql.Types.LONGVARCHAR,
														"long varchar",
														0,0,0,true,null);
				break;

			case 'C':
				retVal = new DataTypeMetaData(
														java.sql.Types.VARCHAR,
														"varchar",
														254,0,0,true,
														"max length");
				break;

			case 'L':
				retVal = new DataTypeMetaData(
														java.sql.Types.VARCHAR,
														"char",1,0,0,true,
														"max length");
				break;

			case 'D':
				retVal = new DataTypeMetaData(
														java.sql.Types.DATE,"date",0,0,0,
														true,null);
				break;

			case 'N':
			case 'F':
				// A numeric field with decimals maps to decimal, otherwise to bigint; length never
				// affects the mapping.
				if (fieldDecimalCount!=0)
				{
					retVal = new DataTypeMetaData(
															java.sql.Types.DECIMAL,"decimal",
															127,0,127,true,
															"precision scale");
				}
				else
				{
					retVal = new DataTypeMetaData(
															java.sql.Types.BIGINT,"bigint",
															0,0,0,true,null);
				}
				break;

			default:
				throw new IllegalArgumentException(
				"Unhandled dBase field type: " + fieldType);
			}

			return retVal;
		}

		///////////////////////////////////////////////////////////////////////
		// fields of the ColumnInfo structure
		String name;
		byte fieldType;
		int fieldLength;
		int fieldDecimalCount;
	};

	///////////////////////////////////////////////////////////////////////////

	static class HeaderInfo
	{
		ColumnInfo columns[];
		int recordSize; // indicates total size of row, including delete flag
		int rowCount; // number of rows in the file.
	};

	///////////////////////////////////////////////////////////////////////////

	static ColumnInfo[] getColumnInfo(File file, String encodingName)
				throws IOException
	{
		FileInputStream fis = null;
		HeaderInfo fileHeader = null;

		// A null encoding falls back to ISO-8859-1 so every byte maps to one character and column
		// offsets stay aligned.
		if (encodingName == null) encodingName = "ISO-8859-1";

		try
		{
			fis = new FileInputStream(file);
			fileHeader = readFileHeader(fis,encodingName);
		}
		finally
		{
			if (fis!=null)
			{
				fis.close();
			}
		}

		// readFileHeader returns null for an unrecognised first byte; null is then returned, which
		// callers report as an unusable .dbf file.
		return fileHeader == null ? null : fileHeader.columns;
	}

	///////////////////////////////////////////////////////////////////////////

	static Object[][] getData(File file, int rowCount, String encodingName)
				throws IOException
	{
		FileInputStream fis = null;
		HeaderInfo fileHeader = null;

		if (encodingName == null) encodingName = "ISO-8859-1";

		Object data[][] = null;

		try
		{
			fis = new FileInputStream(file);
			fileHeader = readFileHeader(fis,encodingName);
			if (fileHeader == null)
			{
				throw new IOException("Unsupported dBase file format");
			}

			// Sized for the requested row count up front; shrunk below if the file ends early.
			data = new Object[rowCount][fileHeader.columns.length];

			for(int i=0;i<rowCount;i++)
			{
				if (!getRowData(fis,fileHeader,data[i],encodingName))
				{
					// When the first i rows were read and the read for row i fails, only those i
					// rows are kept. Example: rowCount 10, end of file at i = 4 gives a 4-row
					// array.
					if (i<rowCount)
					{
						Object truncData[][] = new Object[i][fileHeader.columns.length];
						System.arraycopy(data,0,truncData,0,i);
						data = truncData;
					}
					break;
				}
			}
		}
		finally
		{
			if (fis!=null)
			{
				fis.close();
			}
		}

		return data;
	}

	///////////////////////////////////////////////////////////////////////////

	private static boolean getRowData(
		FileInputStream fis,
		HeaderInfo fileHeader, 
		Object data[],String encodingName) throws IOException
	{
		// One buffer per call holds a whole record, delete flag included, so each field is sliced
		// from a fixed offset.
		byte[] row = new byte[fileHeader.recordSize];

		String str = null;

		// skip deleted records: scan the first byte of each record
		// until a non deleted record is found.
		for(;;)
		{
			// A short read is not detected; only end of stream stops the scan.
			if (fis.read(row) == -1)
			{
				return false;
			}

			// 0x20 = non-deleted.
			// 0x2a = deleted.
			if (row[0]==(byte)0x20)
			{
				break;
			}
		}

		// Offset starts at 1 to step over the delete flag byte.
		int iOffset = 1;
		for(int i=0;i<fileHeader.columns.length;i++)
		{
			try
			{
				// Each field is fixed width and space padded, hence the trim below.
				str = new String(
					row,iOffset,
					fileHeader.columns[i].fieldLength,encodingName);
			}
			catch(java.io.UnsupportedEncodingException unsupported)
			{
				// An unknown encoding name falls back to the platform default charset rather than
				// failing the row.
				str = new String(
					row,iOffset,
					fileHeader.columns[i].fieldLength);
			}

			str = str.trim();
			iOffset += fileHeader.columns[i].fieldLength;

			// only strings are returned from a .dbf.
			switch(fileHeader.columns[i].fieldType)
			{
			case 'C':
				data[i] = str;
				break;
				
			case 'D':
				data[i] = parseDate(str);
				break;

			case 'F':
				data[i] = str;
				break;

			case 'L':
				data[i] = str;
				break;

			case 'M':
				// Memo contents live in a separate file, so only an empty string is returned.
				data[i] = "";
				break;

			case 'N':
				data[i] = str;
				break;
			}
		}

		return true;
	}

	///////////////////////////////////////////////////////////////////////////

	private static String parseDate(String input)
	{
		// Dates are stored as 8 digits YYYYMMDD; "19991231" becomes "1999-12-31". Blank or other
		// lengths give null.
		if ( input.length() == 8 )
		{
			StringBuilder dateBuilder = new StringBuilder(input);
			// The second insert is at 7 because the first dash already shifted the text by one.
			dateBuilder.insert(4,'-');
			dateBuilder.insert(7,'-');

			return dateBuilder.toString();
		}

		return null;
	}

	///////////////////////////////////////////////////////////////////////////

	private static HeaderInfo readFileHeader(
			FileInputStream fis,String encodingName) throws IOException
	{
		HeaderInfo retVal = null;

		// The first byte has already been consumed when the format-specific reader runs, so those
		// readers start at byte 1.
		int byteRead = fis.read();
		byte byte0 = (byte)byteRead;

		switch(byte0)
		{
		case DBASE3_PROGRAM_ID:
		case DBASE3_WITH_MEMO_FILE:
		case FOXPRO:
			retVal = readDB3OrFoxProHeader(fis,encodingName);
			break;

		case DBASE2_PROGRAM_ID:
			retVal = readDB2Header(fis,encodingName);
			break;
		}

		return retVal;
	}

	///////////////////////////////////////////////////////////////////////////

	private static HeaderInfo readDB2Header(
		FileInputStream fis, String encodingName) throws IOException
	{
		HeaderInfo retVal = new HeaderInfo();

		// In this layout the row count is 16 bits and comes before the date, unlike the dBase III
		// layout.
		retVal.rowCount = read16(fis);

		// skip date
		fis.skip(3);

		retVal.recordSize = read16(fis);

		// DBF file header description for dBase II does not seem to exist.
		// some ambiguity about column name.
		// appears to be ASCIIZ 13 bytes +3 due to date field.
		// description seems to say no year in date field.
		final int COLUMN_STRUCT_SIZE=16;
		final int MAX_COLUMNS=32; // fixed for dBase2?
		final int HEADER_SIZE = COLUMN_STRUCT_SIZE *
															MAX_COLUMNS;
		// A fixed block of 32 descriptors, 16 bytes each, is read whether or not all are used.
		byte[] header = new byte[ HEADER_SIZE ];
		
		fis.read(header);

		// count the columns.
		int lCols = 0;
		for(int i=0;i<MAX_COLUMNS;i++)
		{
			// A zero type byte at offset 11 marks an unused descriptor slot.
			if (header[COLUMN_STRUCT_SIZE*i+11] != 0x00)
			{
				lCols++;
			}
		}
		
		retVal.columns = new ColumnInfo[lCols];

		// okay, now create in the columns.
		int col = 0;
		for(int i=0;i<MAX_COLUMNS;i++)
		{
			if (header[COLUMN_STRUCT_SIZE*i+11] != 0x00)
			{
				retVal.columns[col] = new ColumnInfo();
				retVal.columns[col].name =
					unpackColumnName(header,COLUMN_STRUCT_SIZE*i,encodingName );
				// The two loops must use the same test so col never exceeds the array counted
				// above.
				retVal.columns[col].fieldType = header[COLUMN_STRUCT_SIZE*i+11];
				retVal.columns[col].fieldLength =
					convertByteToInt(header[COLUMN_STRUCT_SIZE*i+12]);
				// Decimal count is taken as a signed byte, unlike the length.
				retVal.columns[col].fieldDecimalCount =
					header[COLUMN_STRUCT_SIZE*i+15];

				col++;
			}
		}

		// skip 0x0D
		fis.skip(1);

		return retVal;
	}

	///////////////////////////////////////////////////////////////////////////

	private static HeaderInfo readDB3OrFoxProHeader(
		FileInputStream fis, String encodingName) throws IOException
	{
		HeaderInfo retVal = new HeaderInfo();

		// this is the format of the dBaseDBF file header info
		// -------------------------------------------------------
		// skip date string
		fis.skip(3);

		// access the # of rows
		retVal.rowCount = read32(fis);

		// get the header stuff.
		int bytesInHeader = read16(fis);

		// get the number of bytes per record
		// for dbase3, this counts the deleted or non-deleted flag byte.
		retVal.recordSize = read16(fis);

		// skip the 20 unused fill bytes.
		fis.skip(20);

		// we have 32 bytes columns, CR terminated
		int totalColumns = (bytesInHeader-32)/32;
		retVal.columns = new ColumnInfo[totalColumns];

		// Bytes left after the terminator are skipped. Example: 97 - 32 - 64 - 1 = 0.
		int extra = bytesInHeader-32-totalColumns*32-1;

		// prep for the maximum
		final int COLUMN_STRUCT_SIZE=32;
		byte[] column = new byte[ COLUMN_STRUCT_SIZE ];

		for(int i=0;i<totalColumns;i++)
		{
			// read the maximum # of bytes in the 
			// column entry.
			fis.read(column);

			// column name is null terminated.
			retVal.columns[i] = new ColumnInfo();
			retVal.columns[i].name = unpackColumnName(column,0,encodingName);
			retVal.columns[i].fieldType = column[11];
			// Length is unsigned, so a byte of 0xFE gives 254, not -2.
			retVal.columns[i].fieldLength = convertByteToInt(column[16]);
			retVal.columns[i].fieldDecimalCount = column[17];
		}

		// skip 0x0D
		fis.read();

		// not much to do here unless we know the field structs.
		if (extra != 0)
		{
			fis.skip(extra);
		}

		return retVal;
	}

	///////////////////////////////////////////////////////////////////////////

	private static int read16(FileInputStream fis) throws IOException
	{
		byte byte0 = (byte)fis.read();
		byte byte1 = (byte)fis.read();

		// The file stores low byte first, so the pair is swapped before the big-endian combine.
		int retVal = convertBytesToInt(byte1,byte0);

		return retVal;
	}

	///////////////////////////////////////////////////////////////////////////

	private static int read32(FileInputStream fis) throws IOException
	{
		byte data[] = new byte[4];

		fis.read(data);
		// the file stores the 32bit word little endian
		return convertBytesToInt(data[3],data[2],data[1],data[0]);
	}

	///////////////////////////////////////////////////////////////////////////

	// Bit manipulation functions for use in conversions of byte
	// arrays, JAVA signed bytes to int.
	// big endian format.
	private static int
	convertBytesToInt(byte hi0, byte hi1, byte lo0, byte lo1)
	{
		// convert each set of 2 bytes to an unsigned positive value
		// int in the range 0-65535
		int Res;
		Res = convertBytesToInt(hi0,hi1);
		// High half is shifted into the top 16 bits; values of 2^31 and up come out negative.
		Res <<= 16;
		Res += convertBytesToInt(lo0,lo1);

		return Res;
	}

	///////////////////////////////////////////////////////////////////////////

	// Bit manipulation functions for use in conversions of byte
	// arrays, JAVA signed bytes to int.
	// big endian format.
	private static int convertBytesToInt(byte hi, byte lo)
	{
		// convert the 2 bytes to an unsigned positive value
		// int in the range 0-65535
		int orig_hi = hi;
		int orig_lo = lo;

		int Res = orig_hi;

		// Adding 256 undoes Java sign extension. Example: hi = 0x81 (-127) becomes 129.
		if (orig_hi < 0)
		{
			Res += 256;
		}

		Res *= 256;
		Res += orig_lo;

		if (orig_lo < 0)
		{
			Res += 256;
		}
		return Res;
	}

	///////////////////////////////////////////////////////////////////////////

	/*===========================================================
	 * FUNCTION: convertByteToInt
	 *===========================================================
	 * purpose  : Assist with java byte conversion.
	 *            Treats parameter as unsigned byte.
	 *
	 * comments : accepts signed java byte input.
	 *
	 *===========================================================*/

	private static int convertByteToInt(byte cUnsignedByteArg)
	{
		int value = cUnsignedByteArg;
		if( value < 0 )
		{
			value += 256;
		}

		int retVal = value;
		return(retVal);
	}

	///////////////////////////////////////////////////////////////////////////

	private static String 
	unpackColumnName(byte input[],int start,String encodingName)
	{
		// columns name is null terminated.
		// but are full 11 bytes, more or less.
		int maxLen = 0;

		// Names occupy at most 11 bytes; a zero byte ends them sooner.
		for(int i=0;i<11;i++)
		{
			if (input[i+start] == 0)
			{
				maxLen = i;
				break;
			}
		}

		// No terminator found means a full 11-byte name. A zero in the first byte also lands here,
		// giving 11 bytes.
		if (maxLen == 0)
		{
			maxLen = 11;
		}

		String retVal;
		try
		{
			retVal = new String(
				input,start,maxLen,encodingName);
		}
		catch(java.io.UnsupportedEncodingException getDefault)
		{
			retVal = new String(
				input,start,maxLen);
		}

		return retVal;
	}

	///////////////////////////////////////////////////////////////////////////

	private static boolean dbgEnabled()    { return false; }
}

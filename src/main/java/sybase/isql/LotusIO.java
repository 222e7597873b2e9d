/*
 * Writes an ISQLResultSet to a Lotus 1-2-3 worksheet file as a sequence of little-endian records,
 * each a 2-byte type, a 2-byte body length and the body. output writes these in a fixed order:
 * beginning-of-file, a range record, a window description followed by column widths, a title row
 * of labels, the data cells, and end-of-file. The range record is written before the rows are
 * counted, so after the buffered stream is closed the file is reopened by name and that record is
 * overwritten in place. Each non-null cell becomes an integer, number or label record, chosen by
 * its column's class, and writeWord, getLSB and getMSB handle the byte order.
 */
package sybase.isql;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

import javax.imageio.stream.FileImageOutputStream;

/**
 * Class providing output capabilities for the Lotus 1-2-3 file format (".wks").
 */
class LotusIO {
        static final String FILE_EXTENSION = ".wks";

        /**
         * The beginning-of-file record has type 0 and a 2-byte body that holds the signature word,
         * so it is 6 bytes in all.
         */
        static final byte BOF = (byte)0x0;
        static final int BOF_LENGTH = 2;
        static final int LOTUS123_SIGNATURE = 0x0404;
        
        /**
         * The end-of-file record has an empty body, so writeEndOfFile writes only its type word
         * and a zero length word.
         */
        static final byte EOF = (byte)0x1;
        static final int EOF_LENGTH = 0;
        
        /**
         * The range body holds four words: start column, start row, end column, end row.
         * getRangeRecord fills only the end pair and leaves the start pair at zero.
         */
        static final byte RANGE = (byte)0x6;
        static final int RANGE_LENGTH = 8;
                
        static final byte WINDOW1 = (byte)0x7;
        static final byte WINDOW1_LENGTH = (byte)31;

        /**
         * A column-width body is the column word followed by a single width byte, 3 bytes in all.
         */
        static final byte COLW1 = (byte)0x8;
        static final byte COLW1_LENGTH = (byte)3;

        /**
         * An integer body is a format byte, column word, row word and a value word: 1 + 2 + 2 + 2
         * = 7 bytes.
         */
        static final byte INTEGER = (byte)0xD;
        static final byte INTEGER_LENGTH = (byte)7;
        
        /**
         * A number body is the 5-byte cell header plus an 8-byte double: 5 + 8 = 13 bytes.
         */
        static final byte NUMBER = (byte)0xE;
        static final byte NUMBER_LENGTH = (byte)13;

        static final byte LABEL = (byte)0xF;
        static final byte LABEL_LEFT_ALIGNMENT = (byte)'\'';
        /**
         * Label text is cut to 238 bytes. A maximal label body is then 6 header bytes plus 238
         * text bytes plus a terminator, which is 245.
         */
        static final int LABEL_MAX_SIZE = (int)240 - 2;
        
        static final int FORMULA = (int)0x10;
        
        /**
         * This byte is written first in each label, integer and number body. Title and data cells
         * currently use the same value.
         */
        private static final byte TITLE_CELL_FORMAT = (byte)0xFF;
        private static final byte NORMAL_CELL_FORMAT = (byte)0xFF;
        private static final byte DEFAULT_CELL_FORMAT = (byte)0x71;

        /**
         * The width is stored in one byte, so wider columns are clamped to 255.
         */
        private static final int MAX_COLUMN_WIDTH = 0xFF;
        
        /**
         * These Class objects are resolved on first use in writeRows through loadClass and then
         * reused by all later calls, because they are static.
         */
        private static Class cachedByteClass;
        private static Class cachedIntegerClass;
        private static Class cachedShortClass;
        private static Class cachedBigDecimalClass;
        private static Class cachedFloatClass;
        private static Class cachedDoubleClass;
        private static Class cachedLongClass;

        
        /**
         * Output the data in the given <code>ISQLResultSet</code> to a file
         * named <code>fileName</code>. Returns the number of rows written.
         */
        static int output(ISQLResultSet rs, FileOutputStream file, 
                          String fileName)
        throws IOException, SQLException {
                int numberOfRowsWritten = 0;

                BufferedOutputStream sfile = 
                        new BufferedOutputStream(file);
                writeBeginningOfFile(sfile);
                // The row count is not known until writeRows finishes, so this range record is
                // written with zero counts. With 0 columns the end column is -1, stored as 0xFF
                // 0xFF. The record is overwritten after the file is closed.
                writeRange(sfile, 0, 0);
                writeWindowDescription(sfile, rs);
                writeTitles(sfile, rs);
                // writeRows can stop early through cancellation, the row limit or a missing row.
                // Its returned count, not rs.getRowCount, is therefore what goes into the final
                // range record.
                numberOfRowsWritten = writeRows(sfile, rs);
                writeEndOfFile(sfile);
                if ((false || false) && dbgEnabled()) com.sybase.util.Dbg.printlnEx("Closing output file");
                // Closing flushes the buffer and the underlying FileOutputStream. The bytes must
                // reach the file before it is reopened below.
                sfile.close();
                
                // Rewrite the range record now that the row count is known
                FileImageOutputStream iOutFile = null;
                try {
                        RandomAccessFile rafOutFile = 
                                new RandomAccessFile(fileName, "rw");
                        iOutFile = new FileImageOutputStream(rafOutFile);
                        // This skips the 6-byte beginning-of-file record. The new 12-byte range
                        // record then replaces the earlier one exactly and shifts no later record.
                        // For example, 5 rows and 3 columns store end column 2 and end row 5.
                        iOutFile.seek(getBeginningOfFileRecord().length);
                        writeRange(iOutFile, numberOfRowsWritten, rs.getColumnCount());
                        iOutFile.close();
                } catch (IOException ioe) {
                        // The exception propagates unchanged, and the finally block still closes
                        // the stream.
                        throw ioe;
                } finally {
                   if (null != iOutFile) {
                           try {
                              iOutFile.close();
                           } catch (IOException ignore) {
                           }
                           iOutFile = null;
                   }
                }

                return numberOfRowsWritten;
        }

        /**
         * Each of the three words is split low byte first, giving type, length and signature in 6
         * bytes.
         */
        private static byte[] getBeginningOfFileRecord() {
                byte[] beginningOfFileRecord = {getLSB(BOF), getMSB(BOF),
                                                getLSB(BOF_LENGTH),                         
                                                getMSB(BOF_LENGTH),                             
                                                getLSB(LOTUS123_SIGNATURE),            
                                                getMSB(LOTUS123_SIGNATURE)};
                return beginningOfFileRecord;
        }
        
        /**
         * Write the Beginning of File record to the BufferedOutputStream <code>file</code>.
         */
        private static void writeBeginningOfFile(BufferedOutputStream file)
        throws IOException {
                file.write(getBeginningOfFileRecord());
        }
        
        /**
         * Write the End of File record to the BufferedOutputStream
         * <code>file</code>.
         */
        private static void writeEndOfFile(BufferedOutputStream file)
        throws IOException {
                // The byte constant widens to int, so writeWord emits it followed by a zero high
                // byte.
                writeWord(file, EOF);
                writeWord(file, EOF_LENGTH);
        }

        private static byte[] getRangeRecord(int numberOfRows, int numberOfColumns) {
                byte[] rangeRecord = {getLSB(RANGE), getMSB(RANGE),
                                      getLSB(RANGE_LENGTH), getMSB(RANGE_LENGTH),
                                      (byte)0x0,(byte) 0x0,(byte) 0x0,(byte) 0x0,
                                      (byte)0x0,(byte) 0x0,(byte) 0x0,(byte) 0x0 };
                                                
                // Columns are numbered from 0, so 3 columns give a last column index of 2.
                int maxXCoordinateOrigZero = numberOfColumns - 1;
                
                // Lotus 1-2-3 uses a scheme that the first row has index 0.
                // Row 0 holds the titles, so the last data row index equals
                // the number of data rows.
                int maxYCoordinate = numberOfRows;
                
                // Bytes 4 to 7 keep their zero initial values as the start column and start row.
                // Only bytes 8 to 11 depend on the arguments.
                rangeRecord[8] = getLSB(maxXCoordinateOrigZero);
                rangeRecord[9] = getMSB(maxXCoordinateOrigZero);    
                rangeRecord[10] = getLSB(maxYCoordinate);
                rangeRecord[11] = getMSB(maxYCoordinate);
                
                return rangeRecord;
        }
        
        /**
         * Write the Range record to the BufferedOutputStream <code>file</code>.
         */
        private static void writeRange(BufferedOutputStream file, int numberOfRows,
                                 int numberOfColumns) throws IOException {
                file.write(getRangeRecord(numberOfRows, numberOfColumns));
        }
        
        /**
         * This overload serves the in-place rewrite, where the target is a FileImageOutputStream
         * rather than a BufferedOutputStream. It writes the same bytes from getRangeRecord.
         */
        private static void writeRange(FileImageOutputStream file, int numberOfRows,
                                 int numberOfColumns) throws IOException {
                file.write(getRangeRecord(numberOfRows, numberOfColumns));
        }

        
        private static void writeLabelRecord(BufferedOutputStream file,
                                      String value, byte cellFormat,
                                      int rowNumber, int columnNumber)
        throws IOException {

            // The truncation happens before encoding, and getBytes then uses the platform default
            // charset. The record length is computed from the bytes actually written.
            String trimmedValue = OutputStatement.truncateStringToByteSize(value,
                                                        LABEL_MAX_SIZE);
            byte[] labelAsByteArray = trimmedValue.getBytes();
            int byteArrayLength = labelAsByteArray.length;
            // The 6 counts the format byte, column word, row word and alignment prefix. The extra
            // 1 is the zero terminator, so "abc" gives a body of 10.
            int recordLength = 6 + byteArrayLength + 1;

            writeWord(file, LABEL); // record id
            writeWord(file, recordLength);
            // write(int) keeps only the low 8 bits of the byte value.
            file.write(cellFormat);
            writeWord(file, columnNumber);
            writeWord(file, rowNumber);
            file.write(LABEL_LEFT_ALIGNMENT);
            file.write(labelAsByteArray, 0, byteArrayLength);
            file.write(0); // String terminator
            
        }
        
        /**
         * Only Byte columns reach this method from writeRows. A wider value would keep just its
         * low 16 bits, so 70000 (0x11170) would be stored as 0x1170, that is 4464.
         */
        private static void writeIntegerRecord(BufferedOutputStream file, Number value,
                                        int rowNumber, int columnNumber)
        throws IOException {
                int recordLength = 5 + 2;
        
                writeWord(file, INTEGER); /* Integer record tag */
                writeWord(file, recordLength);
                        
                file.write(NORMAL_CELL_FORMAT);
                writeWord(file, columnNumber);
                writeWord(file, rowNumber);
                // Integers are stored as a 16-bit word
                writeWord(file, value.intValue());
        }
        
        private static void writeNumberRecord(BufferedOutputStream file, Number value,
                                        int rowNumber, int columnNumber)
        throws IOException {
                // 5 bytes of cell header plus 8 bytes for the floating point value
                final int recordLength = 5 + 8;
                
        // The IEEE 754 bit pattern of the double is stored as-is. Long and BigDecimal values pass
        // through doubleValue first, so very large or very precise values may be rounded.
        long floatAsIntegerBits = Double.doubleToLongBits(value.doubleValue());
        
        writeWord(file, NUMBER); // type of record
        writeWord(file, recordLength);

                file.write(NORMAL_CELL_FORMAT);
                
                writeWord(file, columnNumber);
                writeWord(file, rowNumber);
                
                // For 1.0 the bits 0x3FF0000000000000 are written as 00 00 00 00 00 00 F0 3F, low
                // byte first.
                writeLong(file, floatAsIntegerBits);
        }
        
        private static void writeWindowDescription(BufferedOutputStream file,
                                             ISQLResultSet rs)
        throws IOException {
                final byte structSize = (byte)0x1F;
                final int defaultColumnWidth = 9;
                final int numberOfColumn = rs.getColumnCount();
                final int leftColumn = 0;
                final int topRow = 0;
                final byte displayMode = (byte)0x71;
                final int frozenColumns = 0;
                final int windowRows = 12;
                final int windowCols = 20;
                final byte reserved = (byte)0x00;
                final int topLeftLotusColumn = 0;
                final int topLeftLotusRow = 0;
                final int botRightLotusColumn = 4;
                final int botRightLotusRow = 4;
                final int showBackground = 72;
                
                // The window fields follow in a fixed order, and writing them out of order would
                // shift every later field.
                writeWord(file, WINDOW1); // record type
                writeWord(file, structSize);
                writeWord(file, leftColumn);                    // left column
                writeWord(file, topRow);                        // top row
                // displayMode and frozenColumns are single bytes, while the other fields are
                // words.
                file.write(displayMode);                     // display mode
                file.write(frozenColumns);              // frozen column count
                writeWord(file, defaultColumnWidth);            // column width
                writeWord(file, windowRows);           // window rows 
                writeWord(file, windowCols);           // window cols  
                
                // remaining fields unused
                writeWord(file, leftColumn);    // left col of region in split screen
                writeWord(file, topRow);        // top row of region in split screen
                writeWord(file, leftColumn);    // left column of cursor 
                writeWord(file, topRow);        // top row of cursor 
                writeWord(file,	topLeftLotusColumn);
		writeWord(file,	topLeftLotusRow); 
		writeWord(file,	botRightLotusColumn); 
		writeWord(file,	botRightLotusRow);
		writeWord(file, showBackground);
                file.write(reserved);

                // Now write out the column width modifications
                for (int column = 0; column < numberOfColumn; column++) {
                        // The returned width is used as-is as the stored width value, apart from
                        // the clamp to 255.
                        int currentColumnSize = rs.getColumnWidth(column);
                        
                        if (currentColumnSize != defaultColumnWidth) {
                                if (currentColumnSize > MAX_COLUMN_WIDTH) {
                                        currentColumnSize = MAX_COLUMN_WIDTH;
                                }
                                
                                if ((false || false) && dbgEnabled()) {
                                        com.sybase.util.Dbg.printlnEx("Column " + column + " width=" + 
                                                            currentColumnSize);
                                        
                                }
                                writeWord(file, COLW1); // width record
                                writeWord(file, COLW1_LENGTH);
                                writeWord(file, column);
                                // The cast keeps the clamped width in one byte, so 300 becomes 255
                                // before it is written as 0xFF.
                                file.write((byte)currentColumnSize);
                        }
                }       
        }
        
        private static void writeTitles(BufferedOutputStream file, ISQLResultSet rs)
        throws IOException {
                final int numberOfColumns = rs.getColumnCount();
                // Sheet row 0 holds one label per column, from the column label.
                final int rowNumber = 0;
                
                for (int column = 0; column < numberOfColumns; column++) {
                        writeLabelRecord(file,
                                   rs.getColumnLabel(column),
                                   TITLE_CELL_FORMAT, rowNumber, column);
                }
        }
        
        private static int writeRows(BufferedOutputStream file, ISQLResultSet rs)
        throws IOException, SQLException {
                int rowsWritten = 0;
                final int numberOfRows = rs.getRowCount();
                final int numberOfColumns = rs.getColumnCount();
                long then = 0;
                
                // The loop stops at the reported row count, at the first row that rowExists
                // rejects, or when OutputStatement.keepGoing returns false for the connection.
                for (int row = 0; 
                    row < numberOfRows && 
                        rs.rowExists(row) &&
                        OutputStatement.keepGoing(rs.getConnection());
                    row++) {
                        // Keep some room for the title row
                        if (row == 65534) {
                                OutputStatement.displayTooManyRowsForFileError(
                                        rs.getConnection(), 65534, "Lotus 1-2-3"); 
                                break;
                        }
                        
                        // Update the progress display at most every 1/2 second
                        long now = System.currentTimeMillis();
                        // then starts at 0, so the first row always reports progress. Later
                        // reports appear only once more than 500 ms have passed since the previous
                        // one.
                        if (now > then) {
                                isql.getIO(rs.getConnection()).showProgress(ISQLResource.getFormattedString(
                                        GeneralResourcesBase.getName(),
                                        "Writing row {0}",
                                        Integer.toString(row)), -1);
                                then = now + 500;
                        }

                        // row 0 reserved for the titles row
                        int rowNumber = row+1;
                        
                        for (int column = 0; column < numberOfColumns; column++) {
                                // A null value writes no record, so the cell is left empty. The
                                // row still counts toward rowsWritten.
                                if(rs.getValueAt(row, column) != null) {
                                // The record type follows the column's declared class, not the
                                // value's runtime class. For the numeric branches the value is
                                // cast to Number.
                                Class currentColumnClass = rs.getColumnClass(column);

                                // Only Byte columns use the 16-bit integer record. All other
                                // numeric classes listed below use the 8-byte number record.
                                if ( currentColumnClass == (cachedByteClass != null ? cachedByteClass : (cachedByteClass = loadClass("java.lang.Byte")))  ) {
                                                        writeIntegerRecord(file, 
                                                                         (Number)rs.getValueAt(row, column),
                                                                         rowNumber, 
                                                                         column );
                                } else if ( currentColumnClass == (cachedIntegerClass != null ? cachedIntegerClass : (cachedIntegerClass = loadClass("java.lang.Integer")))
                                            || currentColumnClass == (cachedShortClass != null ? cachedShortClass : (cachedShortClass = loadClass("java.lang.Short")))
                                            || currentColumnClass == (cachedBigDecimalClass != null ? cachedBigDecimalClass : (cachedBigDecimalClass = loadClass("java.math.BigDecimal")))
                                            || currentColumnClass == (cachedFloatClass != null ? cachedFloatClass : (cachedFloatClass = loadClass("java.lang.Float")))
                                            || currentColumnClass == (cachedDoubleClass != null ? cachedDoubleClass : (cachedDoubleClass = loadClass("java.lang.Double")))
                                            || currentColumnClass == (cachedLongClass != null ? cachedLongClass : (cachedLongClass = loadClass("java.lang.Long"))) ) {
                                                        writeNumberRecord(file, 
                                                                          (Number)rs.getValueAt(row, column),
                                                                          rowNumber, 
                                                                          column);
                                } else {
                                                        // Values of any other class are written as
                                                        // left-aligned text taken from getStringValueAt.
                                                        writeLabelRecord(file, 
                                                               rs.getStringValueAt(row, column),
                        		               NORMAL_CELL_FORMAT,
                                                               rowNumber, 
                                                               column );  
                                }
                        }
                        }

                        // The count rises for every row the loop visits, including rows whose
                        // cells were all null.
                        rowsWritten++;
                }

                return rowsWritten;
        }

        /**
         * The low byte comes first and bits above 15 are dropped, so 300 (0x012C) is written as
         * 0x2C 0x01.
         */
        private static void writeWord(BufferedOutputStream file, int value)
        throws IOException {
                if ((false || false) && dbgEnabled()) com.sybase.util.Dbg.printlnEx("Writing: 0x" + Integer.toHexString(getLSB(value) & 0xFF) + 
                                                           " 0x" + Integer.toHexString(getMSB(value) & 0xFF));

                file.write(getLSB(value));
                file.write(getMSB(value));
                
        }

        /**
         * The bytes are written least significant first. The arithmetic shift does not affect the
         * result because exactly 8 bytes are taken.
         */
        private static void writeLong(BufferedOutputStream file, long value)
        throws IOException {

                byte byteArray[] = new byte[8];

                for (int i = 0; i < 8; i++ ) {
                        byteArray[i] = (byte)(value & 0xFF);
                        value = (value >> 8);
                }
                
                file.write(byteArray);

        }

        /**
         * Returns the Least Significant Byte (LSB) of an int value.
         */
        private static byte getLSB(int value) {
                return (byte)(value & 0xFF);
        }
        
        /**
         * Returns the Most Significant Byte (MSB) of an int value.
         */
        private static byte getMSB(int value) {
                // This takes bits 8 to 15. Together with getLSB it covers one 16-bit word.
                return (byte)((value >> 8) & 0xFF);
        }

        /**
         * Returns true if debugging is enabled.
         */
        private static boolean dbgEnabled() {
                // The first operand is the constant false, so this returns false in every case.
                // Every Dbg call it guards in this class never runs.
                return (false) && (com.sybase.util.Dbg.enabled("Exporter") ||
                                   com.sybase.util.Dbg.isMessageTypeEnabled("sybase.isql.LotusIO"));
        }

        private static Class loadClass(String className) {
                try {
                        // The class names used by writeRows are core Java types.
                        return Class.forName(className);
                } catch (ClassNotFoundException cnfe) {
                   String message = cnfe.getMessage();
                        // The checked exception becomes an unchecked error with the same message.
                        // This lets loadClass be called inside the comparison expressions in
                        // writeRows without a throws clause.
                        throw new NoClassDefFoundError( message );
                }
        }
}

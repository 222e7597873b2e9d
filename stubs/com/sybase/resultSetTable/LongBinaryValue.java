// Stand-in for the outside holder of a long binary value: the first bytes kept in memory, the whole value spilled to a temporary file when it is longer.
package com.sybase.resultSetTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class LongBinaryValue
{
    private final byte[] _truncated;
    private final long _length;
    private final File _file;

    /** A value held whole in memory. */
    public LongBinaryValue(byte[] value)
    {
	_truncated = value;
	_length = value.length;
	_file = null;
    }

    /**
     * Reads a value from a stream: keeps the first maxBytes bytes in memory
     * and, when there are more, writes the whole value to a temporary file.
     */
    static LongBinaryValue read(InputStream in, int maxBytes) throws IOException
    {
	try {
	    byte[] head = in.readNBytes(maxBytes);
	    int next = head.length < maxBytes ? -1 : in.read();
	    if (next < 0) {
		return new LongBinaryValue(head);
	    }
	    File file = File.createTempFile("lbv", ".bin");
	    file.deleteOnExit();
	    long length = head.length + 1;
	    try (OutputStream out = new FileOutputStream(file)) {
		out.write(head);
		out.write(next);
		length += in.transferTo(out);
	    }
	    return new LongBinaryValue(head, length, file);
	} finally {
	    in.close();
	}
    }

    private LongBinaryValue(byte[] truncated, long length, File file)
    {
	_truncated = truncated;
	_length = length;
	_file = file;
    }

    /** True when only the first bytes are in memory and the whole value is in the file. */
    public boolean isPartialValue()
    {
	return _file != null;
    }

    /** Length of the whole value. */
    public long getLength()
    {
	return _length;
    }

    /** The bytes held in memory (the whole value unless partial). */
    public byte[] getTruncatedValue()
    {
	return _truncated;
    }

    /** The file holding the whole value, or null when it is all in memory. */
    public File getFile()
    {
	return _file;
    }

    /** The first length bytes of the whole value, read from the file. */
    public Object getValueFromFile(int length) throws IOException
    {
	if (_file == null) {
	    return _truncated;
	}
	byte[] b = new byte[(int) Math.min(length, _length)];
	try (RandomAccessFile f = new RandomAccessFile(_file, "r")) {
	    f.readFully(b);
	}
	return b;
    }

    public String toString()
    {
	StringBuilder sb = new StringBuilder(2 + _truncated.length * 2).append("0x");
	for (byte b : _truncated) {
	    sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
	}
	return sb.toString();
    }
}

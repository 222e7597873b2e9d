package sybase.isql;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 *  <p>
 *  Provides an InputStreamReader that will return a \n one additional time
 *  before returning EOF, so that the last statement in a file is always
 *  terminated.
 *  </p>
 */
class TerminatedFileReader extends InputStreamReader
{


	/**
	 * Construct this TerminatedFileReader.
	 *
	 * @param file the File to use.
	 */
	TerminatedFileReader(File file) throws FileNotFoundException
	{
		super(new FileInputStream(file));
		// Only Unicode encodings can produce a leading byte-order mark, so only they are checked.
		_checkForEndianIndicator = shouldCheckForEndianIndicator();
	}


	/**
	 * Construct this TerminatedFileReader with encoding.
	 *
	 * @param file the File to use.
	 * @param encoding the desired encoding.
	 */
	TerminatedFileReader(File file, String encoding) throws
		FileNotFoundException, UnsupportedEncodingException
	{
		super(openFile(file, encoding), encoding);
		_checkForEndianIndicator = shouldCheckForEndianIndicator();
	}


	private static FileInputStream openFile(File file, String encoding) throws
		FileNotFoundException, UnsupportedEncodingException
	{
		new InputStreamReader(new ByteArrayInputStream(new byte[0]), encoding);
		return new FileInputStream(file);
	}


	private boolean shouldCheckForEndianIndicator()
	{
		String encoding = super.getEncoding();
		// Compared against the historical names returned by getEncoding(), not against the
		// canonical charset names.
		return encoding.equals("UTF8")
			|| encoding.equals("UTF-16")
			|| encoding.equals("UnicodeLittleUnmarked")
			|| encoding.equals("UnicodeBigUnmarked");
	}


	/**
	 * Read a single character.
	 *
	 * @see java.io.InputStreamReader#read().
	 */
    public int read()
        throws IOException
    {
        int res = super.read();

        if ( res == -1 )
        {

            // The first EOF is turned into a single '\n', and every later call returns the real
            // -1.
            if ( _returnedFinalNewline == false )
            {
                _returnedFinalNewline = true;
                res = (int)'\n';
            }
        }
		// The decoder may return an endian indicator as the first character.
		// If it happens, remove it.
		else if ( _checkForEndianIndicator )
		{
			// Both endian indicators (U+FEFF, U+FFFE) are skipped.
			if ( res == 0xfeff || res == 0xfffe ) 
			{
				// Only one leading mark is removed; the next character is returned in its place,
				// and a file holding only the mark yields the final newline.
				res = super.read();
				if ( res == -1 )
				{
					_returnedFinalNewline = true;
					res = (int)'\n';
				}
			}

			_checkForEndianIndicator = false;
		}

        return res;
    }


	/**
	 * Read characters into a portion of an array.
	 *
	 * @param cbuf Destination buffer
	 * @param off	Offset at which to start storing characters
	 * @param len	Maximum number of characters to read
	 * @exception IOException
	 * @see java.io.InputStreamReader#read(char[],int,int).
	 */
	public int read(char[] cbuf, int off, int len)
		throws IOException
	{
		int res = super.read(cbuf, off, len);

		if ( res == -1 )
		{
			if ( _returnedFinalNewline == false )
			{
				_returnedFinalNewline = true;
				// This assumes len is at least 1; with len 0, super.read returns 0 rather than -1,
				// so this branch is not reached.
				cbuf[off] = '\n';
				res = 1;
			}
		}
		// The decoder may return an endian indicator as the first character.
		// If it happens, remove it.
		else if ( _checkForEndianIndicator )
		{
			// A read of zero characters leaves the check pending for the next read.
			if ( res > 0 )
			{
				if ( cbuf[off] == (char)0xfeff || cbuf[off] == (char)0xfffe )
				{
					--res;
					// Shifts the remaining characters left by one over the mark, so a
					// one-character read that held only the mark returns 0.
					System.arraycopy( cbuf, off + 1, cbuf, off, res );
				}

				_checkForEndianIndicator = false;
			}
		}

		return res;
	}


    //
    //  NON-PUBLIC MEMBERS
    //
    /** <code>true</code> if on a call to read() we've already returned the final
        newline.  We need to remember this, so that we can return actual EOF
        afterwards. */
    boolean _returnedFinalNewline = false;

	/** <code>true</code> to check for and remove a possible endian indicator
	 * char at the start of the input.
	 */
	boolean _checkForEndianIndicator = false;

}

/*
 * Guesses a file's character encoding once, at construction, and reports it through getEncoding
 * and isDefinitelyUsingDefaultEncoding. guessEncodingForFile runs in stages: byte order marks,
 * then a scan for any byte with the high bit set. Next it tries decoding with a multi-byte default
 * encoding, then a fixed list of multi-byte encodings, and finally it scores single-byte encodings
 * with per-byte maps. null means the default file.encoding should be used, a charset name means
 * another encoding was chosen, and "" means no stage settled. Each stage runs only while the
 * earlier ones have not finished.
 */
package sybase.isql;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Arrays;

class EncodingDetector
{
    /**
     * Tried in this order; the first whose strict decoder accepts the file wins, so an earlier
     * entry takes precedence over a later one when both decode.
     */
    private static final String[] MBCSEncodings = { "windows-31j", "x-windows-949", "x-windows-950",
    "Shift_JIS", "x-mswin-936", "GBK", "GB18030", "UTF-8" };

    /**
     * Pairs of a charset name followed by a 128-character map with one character per byte value
     * 0x80 to 0xFF; getScore gives '0' as a veto, '1' one point and any other character five
     * points.
     */
    private static final String[] SBCSEncodingMaps = { "Cp437", "22222222222222222222222222211112222222111111111111111111111111111111111111111111111111111111111122222222222221111111111111111111", 
        "Cp850", "22222222222222222222222222211112222222111111111111111222111111111111112211111111222222222111112122222222222222111111111111111111",  
        "windows-1250", "00101111012122220111111101212222111212111121111211121211122121222222222222222222222222212222222222222222222222222222222122222221",
        "windows-1251", "22121111012122222111111101212222122212112121111211222211222122222222222222222222222222222222222222222222222222222222222222222222",
        "windows-1252", "20121111112120200111111111212022111111111111111111111111111111112222222222222222222222212222222222222222222222222222222122222222",
        "windows-1253", "00121111010100000111111101010000112111111111111111111211222121222222222222222222220222222222222222222222222222222222222222222220",
        "windows-1254", "00121111112120000111111111212002111111111111111111111211111111112222222222222222222222212222222222222222222222222222222122222222",
        "windows-1255", "00121111110100000111111111010000101121111101111111111211010111101111111111011111211122200000000022222222222222222222222222200110",
        "windows-1256", "02121111110122202111111101012110111111111101111111111111111111112222222222222222222222212222222222222222222222221111211112122110",
        "windows-1257", "00101111010100000111111101010000111110111121111211111111112111122222222222222222222222212222222222222222222222222222222122222221",
        "ISO-8859-1", "00000000000000000000000000000000111111111111111111111111111111112222222222222222222222212222222222222222222222222222222122222222" 
    };

    private File _file = null;
    /**
     * Result of detection: null, a charset name, or "".
     */
    private String _encoding = null;

    EncodingDetector(File file)
    {
        _file = file;
        _encoding = guessEncodingForFile();
    }

    boolean isDefinitelyUsingDefaultEncoding()
    {
        boolean definitelyUsingDefaultEncoding;

        if (_encoding == null)
            definitelyUsingDefaultEncoding = true;
        else if (areEncodingsSame(System.getProperty("file.encoding"), _encoding)) 
            definitelyUsingDefaultEncoding = true;
        else
            definitelyUsingDefaultEncoding = false;

        return definitelyUsingDefaultEncoding;
    }

    /**
     * Only encoding1 is resolved to a Charset, so the check is one-sided; "Cp1252" against
     * "windows-1252" matches through the canonical name, and an illegal or unsupported encoding1
     * gives false unless the names are equal ignoring case.
     */
    private boolean areEncodingsSame(String encoding1, String encoding2)
    {
        boolean result = false;

        if (encoding1.equalsIgnoreCase(encoding2) )
        {
            result = true;
        }
        else
        {
            try
            {
                // Check canonical names
                Charset charset = Charset.forName(encoding1);
                if (charset.name().equalsIgnoreCase(encoding2))
                {
                    result = true;
                }
                else
                {
                    // Check aliases
                    Object[] alias = charset.aliases().toArray();
                    for (int nn = 0; nn < alias.length; ++nn)
                    {
                        if (encoding2.equalsIgnoreCase(alias[nn].toString()))
                        {
                            result = true;
                            break;
                        }
                    }
                }
            }
            catch (IllegalCharsetNameException e)
            {
            }
            catch (UnsupportedCharsetException e)
            {
            }
        }
        return result;
    }

    String getEncoding()
    {
        return _encoding;
    }

    void destroy()
    {
        _file = null;
    }

    private String guessEncodingForFile()
    {
        boolean scanningComplete = false;
        String detectedEncoding = null;

        /*
         * First, try to identify encoding using byte order marks.
         */
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(_file);
            byte[] bom = new byte[3]; // byte order marks
            // Reads up to three bytes; fewer means the file is too short for one or both byte
            // order marks.
            int numberOfBytes = in.read(bom, 0, 3);
            if (numberOfBytes >= 2)
            {
                // FF FE or FE FF marks UTF-16 in either byte order and needs at least two bytes.
                if ((bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) ||
                    (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF))
                {
                    detectedEncoding = "UTF-16";
                    scanningComplete = true;
                }
            }

            if (!scanningComplete && numberOfBytes == 3)
            {
                // EF BB BF is the UTF-8 mark and needs all three bytes.
                if ((bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF))
                {
                    detectedEncoding = "UTF-8";
                    scanningComplete = true;
                }
            }
        } catch (IOException ex)
        {
        } 
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (IOException e)
                {
                }
                in = null;
            }
        }

        if (!scanningComplete)
        {
            /*
             * Attempting to make a best guess about which encoding to use.  
             * Check whether file contains any non-ASCII character.
             * 
             */
            BufferedInputStream bis = null;
            try
            {
                // The flag is set first, so an all-ASCII file, or one that cannot be opened here,
                // finishes with null.
                scanningComplete = true;
                int ch = -1;
                bis = new BufferedInputStream(new FileInputStream(_file));
                while ((ch = bis.read()) != -1)
                {
                    // Any byte at 0x80 or above means the file needs real detection.
                    if ((ch & 0x80) != 0)
                    {
                        scanningComplete = false; 
                        break;
                    }
                }
            } catch (IOException e2)
            {
            } 
            finally
            {
                if (bis != null)
                {
                    try
                    {
                        bis.close();
                    } 
                    catch (IOException e)
                    {
                    }
                    bis = null;
                }
            }
        }

        String defaultEncoding = System.getProperty("file.encoding");

        /*
         * Determining whether default encoding is a SBCS encoding or MBCS encoding. 
         */
        boolean defaultIsMultiByteEncoding = false;
        try
        {
            // Any encoder whose maxBytesPerChar is not 1.0 counts as multi-byte; an unknown
            // default name counts as single-byte.
            float maxBytesPerChar = Charset.forName(defaultEncoding).newEncoder().maxBytesPerChar();
            if (maxBytesPerChar != 1.0F)
                defaultIsMultiByteEncoding = true;
        }
        catch (IllegalCharsetNameException e)
        {
            defaultIsMultiByteEncoding = false;
        }
        catch (UnsupportedCharsetException e)
        {
            defaultIsMultiByteEncoding = false;
        }

        if (!scanningComplete)
        {
            FileInputStream ifs = null;

            // The whole file is buffered, with its length cast to int.
            int filesize = (int) _file.length();
            byte[] finbuf = new byte[filesize];

            try
            {
                ifs = new FileInputStream(_file);
                // A single read may return fewer bytes than the buffer holds; bytesread is what
                // the decode checks use.
                int bytesread = ifs.read(finbuf, 0, filesize);

                /*
                 * First, we try if default encoding is ok
                 */
                if (defaultIsMultiByteEncoding && canReadWithEncoding(finbuf, bytesread, defaultEncoding))
                {
                    // The whole file decodes strictly with the multi-byte default, so null is
                    // kept.
                    scanningComplete = true;
                    detectedEncoding = null;
                }

                /*
                 * Second, the multi-byte encodings which fit the file are chosen. 
                 * This helps to escape easily from confusing scenarios.
                 * 
                 * If we cannot find a matching multi-byte encoding, and the file has a multi-byte character, it is probably 
                 * encoded using Windows latin encoding.
                 */
                if (!scanningComplete)
                {
                    int percentASCII = getPercentASCII(finbuf, bytesread);
                    // Multi-byte candidates are tried only when the ASCII share is strictly
                    // between 5 and 95 percent, e.g. 97 percent skips straight to single-byte
                    // scoring.
                    if (percentASCII > 5 && percentASCII < 95)
                    {
                        for (int nn = 0; nn < MBCSEncodings.length; ++nn)
                        {
                            if (canReadWithEncoding(finbuf, bytesread, MBCSEncodings[nn]))
                            {
                                scanningComplete = true;
                                detectedEncoding = MBCSEncodings[nn];
                                break;
                            }
                        }
                    }
                }

                /*
                 * Third, the single byte encodings which fit the file are chosen, preferring the default encoding
                 * to others.
                 */
                if (!scanningComplete)
                {
                    int highestScore = 0;
                    int[] scores = new int[SBCSEncodingMaps.length];
                    Arrays.fill(scores, 0);

                    // Entry ii pairs the name at 2*ii with the map at 2*ii+1; only the first half
                    // of scores is filled.
                    for (int ii = 0; ii < SBCSEncodingMaps.length / 2; ++ii)
                    {
                        scores[ii] = getScore(SBCSEncodingMaps[ii + ii + 1], finbuf);
                        highestScore = Math.max(scores[ii], highestScore);
                    }

                    for (int ii = 0; ii < scores.length; ++ii)
                    {
                        // The default encoding wins a tie for the top score, and the result is
                        // then null.
                        if (scores[ii] == highestScore && areEncodingsSame(SBCSEncodingMaps[ii + ii], defaultEncoding))
                        {
                            scanningComplete = true;
                            detectedEncoding = null;
                            break;
                        }
                    }

                    if (!scanningComplete)
                    {
                        // Otherwise the first top-scoring entry in table order is chosen.
                        for (int ii = 0; ii < scores.length; ++ii)
                        {
                            if (scores[ii] == highestScore)
                            {
                                scanningComplete = true;
                                detectedEncoding = SBCSEncodingMaps[ii + ii];
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e1)
            {
            } 
            finally
            {
                if (ifs != null)
                {
                    try
                    {
                        ifs.close();
                    } 
                    catch (IOException e)
                    {
                    }
                    ifs = null;
                }
            }
        }

        // Reached when the third stage ends early through an IOException.
        if (!scanningComplete)
            detectedEncoding = "";

        return detectedEncoding;
    }

    // scoring to find out one byte encoding which fits most
    int getScore(String encodingMap, byte[] inbuf)
    {
        int score = 0;
        for (int i = 0; i < inbuf.length; ++i)
        {
            // Java bytes are signed, so -23 becomes 233 (0xE9), which indexes map position 0x69;
            // ASCII bytes add nothing.
            int ich = inbuf[i];
            if (ich < 0)
                ich = 256 + ich;

            if (ich >= 0x80)
            {
                char one = encodingMap.charAt(ich - 0x80);
                // A '0' for any byte in the file scores the whole encoding -1 at once.
                if (one == '0')
                    return -1;
                else if (one == '1')
                    score += 1;
                else
                    score += 5;
            }
        }
        return score;
    }

    private boolean canReadWithEncoding(byte[] inbuf, int bytesread, String enc)
    {
        boolean canRead = false;
        // One char of space per input byte; an OVERFLOW result still counts as readable below.
        CharBuffer cbuf = CharBuffer.allocate(bytesread);
        ByteBuffer bbuf = ByteBuffer.allocate(bytesread);
        bbuf.put(inbuf, 0, bytesread);
        bbuf.flip();
        CharsetDecoder charDecoder = Charset.forName(enc).newDecoder();
        charDecoder.reset();
        charDecoder.onMalformedInput(CodingErrorAction.REPORT);
        charDecoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        // Malformed or unmappable input is reported as an error result, so only UNDERFLOW or
        // OVERFLOW means everything decoded.
        CoderResult result = charDecoder.decode(bbuf, cbuf, true);
        if (result == CoderResult.UNDERFLOW || result == CoderResult.OVERFLOW)
            canRead = true;

        return canRead;
    }

    private int getPercentASCII(byte[] bytes, int len)
    {
        int ascii = 0;
        for (int ii = 0; ii < len; ++ii)
        {
            if (bytes[ii] >= 0)
                ++ascii;
        }
        // Integer percent rounded down, e.g. 700 ASCII bytes out of 1000 gives 70; callers reach
        // here only with non-ASCII bytes present.
        return ascii * 100 / len;
    }

    static private boolean dbgEnabled()
    {
        return false;
    }

}

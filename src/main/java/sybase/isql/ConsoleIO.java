/*
 * Console implementation of IO that sends messages, prompts, progress lines and simple tables to
 * standard output or standard error and reads answers from standard input. Output is gated by
 * isql.options.quiet, and the level argument picks the stream: level 2 goes to System.err,
 * indented, and is followed by beep(). Every read from the keyboard goes through the single static
 * reader returned by getReaderForSTDIN, so text buffered by one prompt is still there for the
 * next. The only state kept between calls is the widest progress message shown, which showProgress
 * uses to erase its own line.
 */
package sybase.isql;

import com.sybase.util.EmbeddedMnemonic;
import com.sybase.util.Platform;
import com.sybase.util.win32.Win32Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JComponent;

/**
 * A very basic non-GUI I/O class that reads from and writes to the console.
 */
class ConsoleIO implements IO
{
    /**
     * Length (in ems) of the longest progress message we've shown since 
     * progress output was last cleared.
     * When the progress output is cleared, at least that many spaces are
     * printed over the old progress message to make sure it's been
     * completely erased.
     */
    private int _longestStatusMessage = 0;
    
    //
    // from IO...
    //
    
    /**
     * Tell the user something is going on. Messages of level 2 go to
     * System.err; levels 2 and 3 are shown even in quiet mode.
     */
    public void writeln(String message, int level)
    {
        // Quiet mode hides everything except levels 2 and 3, so a caller that needs a line to
        // appear even when quiet must pass one of those two levels.
        if(!isql.options.quiet || level == 2 || level == 3)
        {
            // Level 3 is printed to standard output unchanged; only level 2 is indented for
            // standard error.
            if(level != 2)
            {
                System.out.println(message);
            }
            else
            {
                System.err.println(indent(message));
                beep();
            }
        }
    }
    
    /**
     * Builds one message from the text and the exception, then passes it to writeln(String, int),
     * which filters it by level. For a SQLException, every exception in the getNextException chain
     * is formatted and appended, with a blank line before each one unless the buffer is still
     * empty. For example, "Could not execute" with a chain of two gives "Could not
     * execute\n\n<first>\n\n<second>". Any other exception's localized message is appended right
     * after the text with no separator, and a null exception leaves the text alone.
     */
    public void writeln(Exception ex, String message, int level)
    {
        StringBuilder buf = new StringBuilder();
        buf.append(message);
        
        if(ex != null)
        {
            if(ex instanceof SQLException)
            {
                SQLException curr = (SQLException)ex;
                while(curr != null)
                {
                    String formatted = isql.formatSQLExceptionMessage(curr);
                    if(buf.length() > 0)
                    {
                        buf.append("\n\n");
                    }
                    buf.append(formatted);
                    curr = curr.getNextException();
                }
            }
            else
            {
                buf.append(ex.getLocalizedMessage());
            }
        }
        writeln(buf.toString(), level);
    }

    /**
     * Drops empty lines and joins the rest with "\n", putting two spaces before each kept line
     * after the first. For example, "Error\n\nDetail\nMore" becomes "Error\n  Detail\n  More". If
     * no line is kept, which includes the empty string, the input is returned unchanged.
     */
    private String indent(String s)
    {
        StringBuffer retval = null;
        BufferedReader in = new BufferedReader(
                                new StringReader(s)
                               );
        int numusablelines = 0;
        while(true)
        {
            String line;
            try
            {
                line = in.readLine();
            }
            catch(IOException ex)
            {
                // A read failure is treated like end of text, so whatever has been gathered so far
                // is returned.
                line = null;
            }
            if(line == null)
            {
                break;
            }
            // we don't want empty lines to count in the "which line are we on" so skip them
            if(line.length() == 0)
            {
                continue;
            }
            if(retval == null)
            {
                retval = new StringBuffer();
            }
            else
            {
                retval.append("\n");
            }
            // The counter only counts lines that were kept, so an empty line at the start of the
            // text does not cause the first real line to be indented.
            if(numusablelines != 0)
            {
                retval.append("  ");
            }
            numusablelines++;
            retval.append(line);
        }
        try
        {
            in.close();
        }
        catch(IOException ex)
        {
        }
        return (retval != null ?
                    retval.toString() :
                    s
               );
     }
    
    /**
     * The console cannot show an accessory component, so it falls back to the plain option prompt;
     * title, flags and client are not passed on.
     */
    public int promptForOptionWithAccessory(int level, String title, String prompt, String[] options, int defaultOption, int flags, JComponent accessory, IOClient client)
    {
        return promptForOption(level, title, prompt, options, defaultOption, 0);
    }

    /** The one reader over STDIN, made on first use, so that no reader reads ahead and drops input. */
    private static BufferedReader _stdin;

    /**
     * The reader is created on the first call and returned on every later call. On Windows, when
     * Win32Util is installed, input is decoded with the console code page named as "Cp" plus its
     * number; for example, code page 437 gives "Cp437". If that charset is not supported, or on
     * any other platform, the default charset is used.
     */
    static BufferedReader getReaderForSTDIN()
    {
        if(_stdin != null)
            return _stdin;
        Reader in;
        if(Platform.isWindows() && Win32Util.isInstalled())
        {
            String cs = "Cp" + Win32Util.getConsoleCodePage();
            try
            {
                in = new InputStreamReader(System.in, cs);
            }
            catch(UnsupportedEncodingException ex)
            {
                in = new InputStreamReader(System.in);
            }
        }
        else
        {
            in = new InputStreamReader(System.in);
        }
        _stdin = new BufferedReader(in);
        return _stdin;
    }
    
    /**
     * Returns a zero-based option index, or defaultOption when nothing is read. The prompt is
     * skipped in quiet mode unless the level is 4; in quiet mode a level 2 prompt is still
     * printed, without indenting, and defaultOption is returned. With two or more options, each
     * option is listed as "n. text" with its mnemonic marker removed, and lines are read until one
     * starts with a valid option number. With one option or none, levels other than 1 wait for a
     * line before returning.
     */
    public int promptForOption(int level, String title, String prompt, String[] options, int defaultOption, int resultToFlush)
    {
        int retval = defaultOption;
        
        if(!isql.options.quiet || level == 4)
        {
            PrintStream out;
            if(level == 2)
            {
                out = System.err;
                out.println(indent(prompt));
                beep();
            }
            else
            {
                out = System.out;
                out.println(prompt);
            }
            
            int numoptions = options.length;
    
            if(numoptions > 1)
            {
                for(int ii = 0; ii < numoptions; ii++)
                {
                    // Options may contain an embedded mnemonic; only the text without it is shown,
                    // because the console has no keyboard shortcuts.
                    EmbeddedMnemonic em = EmbeddedMnemonic.getEmbeddedMnemonic(options[ii]);
                    out.println(
                        ISQLResource.getFormattedString(
                            GeneralResources.getName(),
                            "{0}. {1}",
                            Integer.toString(ii+1),
                            em.getTextWithoutMnemonic()
                           )						       
                       );																			  
                }
    
                // If reading fails, retval stays at defaultOption, because it is only reassigned
                // after the loop ends normally.
                try
                {
                    BufferedReader in = getReaderForSTDIN();
                    int input;
                    while(true)
                    {
                        out.print(
                            ISQLResource.getISQLString(
                                GeneralResources.getName(),
                                "Select an option: "
                               )
                           );
                        // Only the first character typed on the line is checked; the rest of the
                        // line, including its newline, is discarded. Any character outside '1' to
                        // the last option number reprompts; at end of input the default option is
                        // given.
                        String line = in.readLine();
                        // An empty line becomes '\n', which falls below '1' and so causes a
                        // reprompt.
                        input = (line == null) ? -1 : (line.isEmpty() ? (int)'\n' : (int)line.charAt(0));
                        if(input == -1)
                        {
                            // Encodes the default as a typed character so that the shared
                            // subtraction below turns it back into the index; for example,
                            // defaultOption 2 gives '3', and '3' minus '1' is 2.
                            input = (int)'1' + defaultOption;
                            break;
                        }
                        // The upper bound is exclusive. With 3 options, '1' to '3' are accepted
                        // and '4' reprompts. With more than nine options, the characters that come
                        // after '9' in the char table select the later ones; for example, ':'
                        // picks the tenth.
                        if(input >= (int)'1' && input < (int)('1' + numoptions))
                        {
                            break;
                        }
                    }
                    // Turns the accepted character into a zero-based index, so "2abc" with three
                    // options returns 1.
                    retval = input - (int)('1');
                }
                catch(IOException ex)
                {
                    // do nothing
                }
            }
            else if(level != 1)
            {
                // Waits for a whole line, because the shared reader is read a line at a time.
                // Level 1 skips this wait and returns defaultOption at once.
                out.print(
                    ISQLResource.getISQLString(
                        GeneralResources.getName(),
                        "Press any key to continue"
                       )
                   );
                try
                {
                    getReaderForSTDIN().readLine();
                }
                catch(IOException ex)
                {
                }
            }
        }
        else if(level == 2)
        {
            // in quiet mode errors are still reported
            System.err.println(prompt);
        }
        return retval;
    }

    /**
     * Prints the title, then shows the data prompt again and again until the private promptForData
     * accepts a submission. A failed submission repeats the data prompt straight away, without
     * asking the yes/no question. When count is 0, one accepted submission ends the call.
     * Otherwise the user is asked whether to enter another set, and the localized prompt and
     * yes/no characters are loaded only the first time that question is asked.
     */
    public void promptForData(String title, String[] names, Class[] datatypes, Object[] defaults, int count, IODataClient client)
    {
        String retmsg = null;
        char responseYes = 'y';
        char responseNo = 'n';
                
                
        System.out.println(title);

        while(true)
        {
            if(promptForData(names, datatypes, defaults, client))
            {
                if(count == 0)
                {                
                    break;
                }

                if(retmsg == null)
                {
                    retmsg = ISQLResource.getISQLString(GeneralResources.getName(), "INTERACTIVE_INPUT_PROMPT");
                    
                    // the yes/no answers are single localized characters
                    responseYes = ISQLResource.getISQLChar(GeneralResources.getName(), "INTERACTIVE_INPUT_RESPONSE_YES");

                    responseNo = ISQLResource.getISQLChar(GeneralResources.getName(), "INTERACTIVE_INPUT_RESPONSE_NO");
                }

                // Prints the prompt followed by the yes answer, then returns to the start of the
                // line and prints the prompt again, so the cursor rests on the default "yes".
                System.out.print(retmsg);
                System.out.print(responseYes);
                // return to the start of the line and reprint the prompt so the
                // cursor sits on the default answer
                System.out.print('\r');
                System.out.print(retmsg);


                // The shared reader over System.in is used on each pass.
                Reader in = getReaderForSTDIN();

                // Reads one character at a time; any character other than those tested below is
                // ignored and reading goes on. For example, "x\n" skips the 'x' and then treats
                // the newline as yes.
                while(true)
                {
                    int input;
                    try
                    {
                        input = in.read();
                    }
                    catch(IOException ex)
                    {
                        return;
                    }
                    // Carriage returns are skipped so that Windows "\r\n" line endings act like a
                    // single Enter.
                    if(input == (int)'\r')
                    {
                        continue;
                    }
                    // Enter alone or the localized yes answer repeats the data prompt; the
                    // localized no answer ends the loop, and so do a read error and end of input.
                    if(input == -1)
                    {
                        return;
                    }
                    if(input == (int)'\n' || input == (int)responseYes)
                    {
                        if(input != (int)'\n')
                        {
                            // After a typed yes, the rest of that line, including its newline, is
                            // discarded so that it is not read as the first field of the next data
                            // prompt.
                            gets(in);
                        }
                        break;
                    }
                    if(input == responseNo)
                    {
                        return;
                    }
                }
            }
        }
    }
            

    /**
     * Reads one value per name and returns true when the client accepts them or the input has
     * ended. The asserts require names and datatypes, and defaults when it is present, to have the
     * same length, and client must not be null. Every field is read, even after the input ends,
     * and the values are then submitted together through submitData. A result of -1 means the
     * values were accepted; any other result is taken as the index of the invalid field, which is
     * named in an error message before false is returned.
     */
    private boolean promptForData(String[] names, Class[] datatypes, Object[] defaults, IODataClient client)
    {
        assert(names.length == datatypes.length);
        assert(defaults == null || names.length == defaults.length);
        assert(client != null);

        int numvals = names.length;
        boolean ended = false;
        Object retvals[] = new Object[numvals];
        Arrays.fill(retvals, null);

        Reader in = getReaderForSTDIN();
        System.out.println();
        for(int ii = 0; ii < numvals; ii++)
        {
            System.out.print(names[ii]);
            System.out.print(": ");

            String currentval = null;
            if(retvals[ii] != null)
            {
                currentval = retvals[ii].toString();
            }
            else if(defaults != null && defaults[ii] != null)
            {
                currentval = defaults[ii].toString();
            }
            // Printing the value and then one backspace per character leaves the cursor at its
            // start, so what the user types is shown over it.
            if(currentval != null)
            {
                // show the current value, then back the cursor up over it
                System.out.print(currentval);
                for(int jj = 0; jj < currentval.length(); jj++)
                {
                    System.out.print("\b");
                }
            }

            String retval = gets(in);
            // An empty answer takes the field's default. A null answer means end of input and is
            // kept as null, which marks the submission as ended.
            if(retval != null && retval.isEmpty() && defaults != null && defaults[ii] != null)
            {
                retval = defaults[ii].toString();
            }
            retvals[ii] = retval;
            ended |= retval == null;
        }

        int ret = client.submitData(null, retvals);
        // At end of input nothing more can be asked, so the prompts are not repeated.
        if(ret == -1 || ended)
        {
            return true;
        }
        // ret is used as an index into names; for example, names {"User", "Password"} with ret 1
        // names "Password".
        System.out.println(
            ISQLResource.getFormattedString(ErrorMessages.getName(), "The value you gave for \"{0}\" is not valid.", names[ret])
           );
        return false;
    }



    /**
     * Reads up to the next '\n' and returns the line without its terminator, dropping any '\r';
     * for example, "ab\r\n" gives "ab". At end of input it returns null, even if some characters
     * were already read, so "abc" followed by end of input gives null. If reading fails, the
     * characters read so far are returned.
     */
    private String gets(Reader in)
    {
        StringBuilder buf = new StringBuilder();

        while(true)
        {
            int ch;
            try
            {
                ch = in.read();
            }
            catch(IOException ex)
            {
                break;
            }
            if(ch == -1)
            {
                // null tells the caller that the input has ended
                buf = null;
                break;
            }
            if(ch == '\r')
            {
                continue;
            }
            if (ch == '\n')
            {
                break;
            }
            buf.append((char)ch);
        }
        String retval;
        if(buf != null)
        {
            retval = buf.toString();
        }
        else
        {
            retval = null;
        }
        return retval;
    }

    // count the length of the string in terms of em lengths.
    // This is slightly different than just saying how many chars
    // we need to display it because full-width chars require two ems
    // instead of one.
    private int getStringLengthInEms(String msg)
    {
        // Counts one em for each character below 128 and for each other character that isFullWidth
        // rejects, and two ems for each character it accepts. For example, three ASCII letters
        // plus one accepted character give 5.
        int retval = 0;
        int len = msg.length();
        for(int ii = 0; ii < len; ii++)
        {
            char ch = msg.charAt(ii);
            // The range check comes first, so isFullWidth is never called for ASCII characters.
            if(ch >= 128 && isFullWidth(ch))
            {
                retval += 2;
            }
            else
            {
                retval++;
            }
        }
        return retval;
    }

      
    
    private boolean isFullWidth(char ch)
    {
        // A fixed test of the character against single values and closed ranges; it is true when
        // any one of them matches.
        return(ch == '\u00a1' || ch == '\u00a4' || (ch >= '\u00a7' && ch <= '\u00a8') ||
               ch == '\u00aa' || (ch >= '\u00ad' && ch <= '\u00ae') || (ch >= '\u00b0' && ch <= '\u00b4') ||
               (ch >= '\u00b6' && ch <= '\u00ba') || (ch >= '\u00bc' && ch <= '\u00bf') || ch == '\u00c6' ||
               ch == '\u00d0' || (ch >= '\u00d7' && ch <= '\u00d8') || (ch >= '\u00de' && ch <= '\u00e1') ||
               ch == '\u00e6' || (ch >= '\u00e8' && ch <= '\u00ea') || (ch >= '\u00ec' && ch <= '\u00ed') ||
               ch == '\u00f0' || (ch >= '\u00f2' && ch <= '\u00f3') || (ch >= '\u00f7' && ch <= '\u00fa') ||
               ch == '\u00fc' || ch == '\u00fe' || ch == '\u0101' || ch == '\u0111' || ch == '\u0113' || 
               ch == '\u011b' || (ch >= '\u0126' && ch <= '\u0127') || ch == '\u012b' || (ch >= '\u0131' && ch <= '\u0133') ||
               ch == '\u0138' || (ch >= '\u013f' && ch <= '\u0142') || ch == '\u0144' || (ch >= '\u0148' && ch <= '\u014b') ||
               ch == '\u014d' || (ch >= '\u0152' && ch <= '\u0153') || (ch >= '\u0166' && ch <= '\u0167') || ch == '\u016b' ||
               ch == '\u01ce' || ch == '\u01d0' || ch == '\u01d2' || ch == '\u01d4' || ch == '\u01d6' ||
               ch == '\u01d8' || ch == '\u01da' || ch == '\u01dc' || ch == '\u0251' || ch == '\u0261' ||
               ch == '\u02c4' || ch == '\u02c7' || (ch >= '\u02c9' && ch <= '\u02cb') || ch == '\u02cd' ||
               ch == '\u02d0' || (ch >= '\u02d8' && ch <= '\u02db') || ch == '\u02dd' || ch == '\u02df' ||
               (ch >= '\u0300' && ch <= '\u034f') || (ch >= '\u0360' && ch <= '\u036f') || (ch >= '\u0391' && ch <= '\u03a1') ||
               (ch >= '\u03a3' && ch <= '\u03a9') || (ch >= '\u03b1' && ch <= '\u03c1') || (ch >= '\u03c3' && ch <= '\u03c9') ||
               ch == '\u0401' || (ch >= '\u0410' && ch <= '\u044f') || ch == '\u0451' || (ch >= '\u1100' && ch <= '\u1159') ||
               ch == '\u115f' || ch == '\u2010' || (ch >= '\u2013' && ch <= '\u2016') || (ch >= '\u2018' && ch <= '\u2019') ||
               (ch >= '\u201c' && ch <= '\u201d') || (ch >= '\u2020' && ch <= '\u2022') || (ch >= '\u2024' && ch <= '\u2027') ||
               ch == '\u2030' || (ch >= '\u2032' && ch <= '\u2033') || ch == '\u2035' || ch == '\u203b' ||
               ch == '\u203e' || ch == '\u2074' || ch == '\u207f' || (ch >= '\u2081' && ch <= '\u2084') ||
               ch == '\u20ac' || ch == '\u2103' || ch == '\u2105' || ch == '\u2109' || ch == '\u2113' ||
               ch == '\u2116' || (ch >= '\u2121' && ch <= '\u2122') || ch == '\u2126' || ch == '\u212b' ||
               (ch >= '\u2153' && ch <= '\u2154') || (ch >= '\u215b' && ch <= '\u215e') || (ch >= '\u2160' && ch <= '\u216b') ||
               (ch >= '\u2170' && ch <= '\u2179') || (ch >= '\u2190' && ch <= '\u2199') || (ch >= '\u21b8' && ch <= '\u21b9') ||
               ch == '\u21d2' || ch == '\u21d4' || ch == '\u21e7' || ch == '\u2200' || (ch >= '\u2202' && ch <= '\u2203') ||
               (ch >= '\u2207' && ch <= '\u2208') || ch == '\u220b' || ch == '\u220f' || ch == '\u2211' ||
               ch == '\u2215' || ch == '\u221a' || (ch >= '\u221d' && ch <= '\u2220') || ch == '\u2223' ||
               ch == '\u2225' || (ch >= '\u2227' && ch <= '\u222c') || ch == '\u222e' || (ch >= '\u2234' && ch <= '\u2237') ||
               (ch >= '\u223c' && ch <= '\u223d') || ch == '\u2248' || ch == '\u224c' || ch == '\u2252' ||
               (ch >= '\u2260' && ch <= '\u2261') || (ch >= '\u2264' && ch <= '\u2267') || (ch >= '\u226a' && ch <= '\u226b') ||
               (ch >= '\u226e' && ch <= '\u226f') || (ch >= '\u2282' && ch <= '\u2283') || (ch >= '\u2286' && ch <= '\u2287') ||
               ch == '\u2295' || ch == '\u2299' || ch == '\u22a5' || ch == '\u22bf' || ch == '\u2312' ||
               (ch >= '\u2329' && ch <= '\u232a') || (ch >= '\u2460' && ch <= '\u24e9') || (ch >= '\u24eb' && ch <= '\u24fe') ||
               (ch >= '\u2500' && ch <= '\u254b') || (ch >= '\u2550' && ch <= '\u2573') || (ch >= '\u2580' && ch <= '\u258f') ||
               (ch >= '\u2592' && ch <= '\u2595') || (ch >= '\u25a0' && ch <= '\u25a1') || (ch >= '\u25a3' && ch <= '\u25a9') ||
               (ch >= '\u25b2' && ch <= '\u25b3') || (ch >= '\u25b6' && ch <= '\u25b7') || (ch >= '\u25bc' && ch <= '\u25bd') ||
               (ch >= '\u25c0' && ch <= '\u25c1') || (ch >= '\u25c6' && ch <= '\u25c8') || ch == '\u25cb' ||
               (ch >= '\u25ce' && ch <= '\u25d1') || (ch >= '\u25e2' && ch <= '\u25e5') || ch == '\u25ef' ||
               (ch >= '\u2605' && ch <= '\u2606') || ch == '\u2609' || (ch >= '\u260e' && ch <= '\u260f') ||
               ch == '\u261c' || ch == '\u261e' || ch == '\u2640' || ch == '\u2642' || (ch >= '\u2660' && ch <= '\u2661') || 
               (ch >= '\u2663' && ch <= '\u2665') || (ch >= '\u2667' && ch <= '\u266a') || (ch >= '\u266c' && ch <= '\u266d') ||
               ch == '\u266f' || ch == '\u273d' || (ch >= '\u2776' && ch <= '\u277f') || (ch >= '\u2e80' && ch <= '\u2e99') ||
               (ch >= '\u2e9b' && ch <= '\u2ef3') || (ch >= '\u2f00' && ch <= '\u2fd5') || (ch >= '\u2ff0' && ch <= '\u2ffb') ||
               (ch >= '\u3000' && ch <= '\u303e') || (ch >= '\u3041' && ch <= '\u3096') || (ch >= '\u3099' && ch <= '\u30ff') ||
               (ch >= '\u3105' && ch <= '\u312c') || (ch >= '\u3131' && ch <= '\u318e') || (ch >= '\u3190' && ch <= '\u31b7') ||
               (ch >= '\u31f0' && ch <= '\u321c') || (ch >= '\u3220' && ch <= '\u3243') || (ch >= '\u3251' && ch <= '\u327b') ||
               (ch >= '\u327f' && ch <= '\u32cb') || (ch >= '\u32d0' && ch <= '\u32fe') || (ch >= '\u3300' && ch <= '\u3376') ||
               (ch >= '\u337b' && ch <= '\u33dd') || (ch >= '\u33e0' && ch <= '\u33fe') || (ch >= '\u3400' && ch <= '\u4db5') ||
               (ch >= '\u4e00' && ch <= '\u9fa5') || (ch >= '\ua000' && ch <= '\ua48c') || (ch >= '\ua490' && ch <= '\ua4c6') ||
               (ch >= '\uac00' && ch <= '\ud7a3') || (ch >= '\ud800' && ch <= '\udb7f') || (ch >= '\udb80' && ch <= '\udbff') || 
               (ch >= '\udc00' && ch <= '\udfff') || (ch >= '\ue000' && ch <= '\uf8ff') || (ch >= '\uf900' && ch <= '\ufa2d') ||
               (ch >= '\ufa30' && ch <= '\ufa6a') || (ch >= '\ufe00' && ch <= '\ufe0f') || (ch >= '\ufe30' && ch <= '\ufe46') ||
               (ch >= '\ufe49' && ch <= '\ufe52') || (ch >= '\ufe54' && ch <= '\ufe66') || (ch >= '\ufe68' && ch <= '\ufe6b') ||
               (ch >= '\uff01' && ch <= '\uff60') || (ch >= '\uffe0' && ch <= '\uffe6') || ch == '\ufffd');
    }
                        

    /**
     * A non-null message is printed followed by a carriage return and no newline, so the next
     * message starts over it at the beginning of the line. A null message erases the line by
     * printing as many spaces as the widest message since the last clear, then a newline, and
     * resets that width. For example, "Fetching 10" followed by "Done" records 11, and the clear
     * prints 11 spaces. In quiet mode nothing is printed and the width is not updated.
     */
    public void showProgress(String msg, int level)
    {
        if(!isql.options.quiet)
        {
            if(msg != null)
            {
                System.out.print(msg);
                System.out.print("\r");
                // remember the longest message so it can be fully erased later
                _longestStatusMessage = Math.max(_longestStatusMessage, getStringLengthInEms(msg));
            }
            else
            {
                // overwrite the old progress message with spaces to erase it
                StringBuffer spaces = new StringBuffer(_longestStatusMessage);
                for(int ii = 0; ii < _longestStatusMessage; ii++)
                {
                    spaces.append(" ");
                }
                System.out.println(spaces.toString());
                _longestStatusMessage = 0;
            }
        }
    }
        
    public void setStatus(Object whom, String message)
    {
    }
        

    /**
     * Prints the table name, a blank line, and then one line per row, with the row's cells joined
     * by " = "; for example, the row {"timeout", "30"} prints "timeout = 30". The column names
     * only set how many cells are printed from each row, so each row needs at least that many
     * entries, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void displayTable(String tablename, String[] columnnames, String[][] data)
    {
        if(!isql.options.quiet)
        {
            System.out.println(tablename);
            System.out.println();
        
            int numrows = data.length;            
            int numcols = columnnames.length;
        
            StringBuffer line = new StringBuffer();
            for(int ii = 0; ii < numrows; ii++)
            {
                for(int jj = 0; jj  < numcols; jj++)
                {
                    line.append(data[ii][jj]);
                    if(jj < numcols - 1)
                    {
                        line.append(" = ");
                    }
                }
                System.out.println(line.toString());
                // The buffer is reused for each row, so it has to be emptied here or the next row
                // would be added after this one's text.
                line.setLength(0);    
            }
        }
    }	

    
        
    private void beep()
    {
        ISQLConnection con = isql.getConnectionFromIO(this);
        if(con != null && Preferences.getBooleanOption(con, "bell"))
        {
        	// no sound is played on the console
        }
    }
}

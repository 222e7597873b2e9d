package sybase.isql;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/* LogFile opens/closes/writes to a log file.
 *
 */

class LogFile {
    private OutputStreamWriter _file = null;
    private boolean _warnAboutLogFailures = true;

    boolean open( String name, boolean append, IO io ) {
        if( _file != null ) {
            close( io );
        }
        try {
            /* Catch I/O errors and just throw up a warning */
            // try opening new writer
            FileOutputStream fos = new FileOutputStream( name, append );
            _file = new OutputStreamWriter( fos );
        } catch( IOException e ) {
            io.writeln(ISQLResource.getFormattedString( ErrorMessages.getName(),"Could not create/open log file.\n{0}", e.getMessage() ), 2 );
            _file = null;
        }
        return _file != null;
    }

    boolean isOpen() {
        return _file != null;
    }

    void write( String buffer, IO io ) {
        if( _file != null ) {
            assert( io != null );
            /* Catch I/O errors and just throw up a warning */
            try {
                // Write the buffer
                _file.write( buffer );

                // Write new line
                _file.write( "\n" );

                /* It might be possible to leave this out, however once an
                 * exception is thrown, a writer is dead afaik.
                 */
                _file.flush();
            } catch( IOException e ) {
                if( _warnAboutLogFailures ) {
                    _warnAboutLogFailures = false;
                    io.writeln( ISQLResource.getFormattedString( ErrorMessages.getName(), "Could not write to log file.\n{0}\nFurther errors writing to this file will not be reported.", e.getMessage() ), 2 );
                }
            }
        }
    }

    void close( IO io ) {
        if( _file != null ) {
            try {
                _file.close();
                _file = null;
            } catch( IOException e ) {
                io.writeln(ISQLResource.getFormattedString( ErrorMessages.getName(), "Could not close log file.\n{0}", e.getMessage() ), 2 );
                _file = null;
            }
        }
    }
}

/*
 * Runs an INPUT statement against a connection. execute refuses to run without a connection or
 * with metadata unavailable, then resolves the format code through getFormat and stores it back in
 * the options. It picks an importer for that code and drives it through open, readMetaData,
 * createTable and populateTable, then closes it. I/O, SQL and importer-specific exceptions are
 * rethrown as ImporterFailedException with a localized message. keepGoing is a separate GUI helper
 * that waits on the connection's frame and reports false once interrupt 0 has been requested,
 * clearing that request.
 */
package sybase.isql;

import com.sybase.util.EventQueuePumper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

/** Executes the INPUT statement. */
class InputStatement {

    /**
     * Returns true unless GUI mode is on, a frame exists for the connection, and its interrupt 0
     * is set once pumping stops.
     */
    static boolean keepGoing( ISQLConnection con ) {
        boolean keepGoing = true;
        if( isql.options.useGUI ) {
            final ParentFrame f = WindowManager.findFrameByConnection( con );
            if( f != null ) {
                // The condition turns false as soon as interrupt 0 is requested on the frame,
                // which is what lets the pump return.
                EventQueuePumper.pump( new EventQueuePumper.Condition() {

                    public boolean keepGoing() {
                        return (!f.isInterruptRequested( 0 ));
                    }
                } );
                // did the above pumping get interrupted?
                if( f.isInterruptRequested( 0 ) ) {
                    // The request is cleared so the next check on this frame does not see the same
                    // cancellation again.
                    f.clearInterrupt( 0 );
                    // don't continue:
                    keepGoing = false;
                    isql.getIO( con ).showProgress( null, -1 );
                    isql.getIO( con ).writeln( ISQLResource.getISQLString( ErrorMessages.getName(),"Operation was cancelled" ), 0);
                }
            }
        }
        return keepGoing;
    }

    static void execute( ISQLConnection con, InputOutputOptions options ) throws ImporterFailedException {
        Importer importer = null;

        // With no connection, a message is written and the method returns normally without
        // throwing.
        if( con == null ) {
            isql.getIO( con ).writeln( ISQLResource.getISQLString( ErrorMessages.getName(), "You are not connected to a database."), 0);
        } else {

            // Only ISQLConnectionImpl instances are checked for metadata; other connection types
            // skip this guard.
            if( (con instanceof ISQLConnectionImpl) && (!((ISQLConnectionImpl)con).isMetaDataAvailable()) ) {
                isql.getIO( con ).writeln(ISQLResource.getISQLString( ErrorMessages.getName(), "ImporterMissingMetaData"), 1 );
                return;
            }

            // set the format *before* checking the importer.
            int format = getFormat( con, options.getFileName(), options.getFormat() );
            // The resolved code is written back before any importer is built from options. For
            // example, format 0 with an unguessable file name and no input_format preference
            // becomes 1, and TextImporter receives options holding 1.
            options.setFormat( format );

            switch( format ) {
            case 14:
                importer = new ODBCImporter( options );
                break;
            case 15:
                importer = new ShapeFileImporter( options );
                break;
            case 4:
                importer = new SQLImporter( options );
                break;
            case 1:
            case 2:
                importer = new TextImporter( options );
                break;
            case 12:
                importer = new InteractiveImporter( options );
                break;
            // Codes not listed leave importer null, and the method returns below without any
            // message.
            default:
                break;
            }

            if( importer == null ) {
                return;
            }

            // FileNotFoundException and UnsupportedEncodingException are subclasses of
            // IOException. Their catch clauses must stay ahead of the IOException one, or they
            // become unreachable.
            try {
                // open the file:
                if( !importer.open( con ) ) {
                    // open returning false means the importer declined; the finally block further
                    // down is not reached from here, so close the importer now.
                    try {
                        // Any IOException from close is ignored, so the declined open still ends
                        // quietly.
                        importer.close();
                    } catch( IOException e3 ) {
                    }
                    return;
                }
            } catch( FileNotFoundException e ) {
                throw new ImporterFailedException( ISQLResource.getFormattedString( ErrorMessages.getName(), "Could not find \"{0}\"", options.getFileName() ), e );
            } catch( UnsupportedEncodingException e2 ) {
                throw new ImporterFailedException( ISQLResource.getFormattedString( ErrorMessages.getName(), "EncodingNotSupported", options.getEncoding() ), e2 );
            } catch( IOException e2 ) {
                throw new ImporterFailedException( ISQLResource.getFormattedString( ErrorMessages.getName(), "CANT_INPUT_FROM_FILE", options.getFileName(), e2.getLocalizedMessage() ), e2 );
            }

            // Each step depends on the one before it. createTable returning false skips
            // populateTable, and nothing is reported here.
            try {

                // try to read the column info:
                importer.readMetaData( con );
                // create the table:
                if( importer.createTable( con ) ) {

                    // In GUI mode with a frame, the in-progress flag brackets the population.
                    // Without a frame, or outside GUI mode, population runs the same way without
                    // the flag.
                    if( isql.options.useGUI ) {
                        // ugly, but we need to reference the ParentFrame
                        final ParentFrame f = WindowManager.findFrameByConnection( con );
                        // populate it:
                        if( f != null ) {
                            try {
                                f.setInputStatementInProgress( true );
                                importer.populateTable( con );

                            } finally {
                                // must guarantee setInputStatementInProgress is reset.
                                f.setInputStatementInProgress( false );
                            }
                        } else {
                            importer.populateTable( con );
                        }
                    } else {
                        importer.populateTable( con );
                    }
                }
            } catch( IOException e ) {
                // The original IOException is kept as the cause.
                throw new ImporterFailedException( ISQLResource.getFormattedString( ErrorMessages.getName(), "The following file I/O error occured:\n{0}", e.getLocalizedMessage() ), e );
            } catch( SQLException e ) {
                // this exception might (probably will) have lots of good info in it.
                throw new ImporterFailedException( ISQLResource.getFormattedString( ErrorMessages.getName(), "CouldNotCreateTable", e.getLocalizedMessage() ) );
            } catch( ImporterFileFormatException ffe ) {
                throw new ImporterFailedException( ISQLResource.getFormattedString( ErrorMessages.getName(), "Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt.", options.getFileName() ) );
            } catch( ImporterMissingMetaDataException mmdme ) {
                throw new ImporterFailedException( ISQLResource.getISQLString( ErrorMessages.getName(), "ImporterMissingMetaData" ) );
            } finally {
                // Runs on every exit from the second try, including the rethrown exceptions. A
                // failing close is swallowed so it cannot replace the exception already in flight.
                try {
                    importer.close();
                } catch( IOException e2 ) {
                }
            }
        }
    }

    // static methods:

    /** If format is 0, then
        we guess based on the file type. */
    static int getFormat( ISQLConnection con, String file_name, int format ) {
        // if it was auto guess:
        if( format == 0 ) {
            // Only a format of 0 triggers guessing; any other caller-supplied code is returned
            // unchanged.
            format = TextImporter.guessFormat( file_name );
            // when it cannot be figured:
            if( format == 0 ) {
                // use the preferred format:
                format = Preferences.getFileFormatCode( con, "input_format" );
                // Fallback order: the guess from the file name, then the connection's input_format
                // preference, then 1 if both give 0.
                if( format == 0 ) {
                    // the default format when the preference cannot be found
                    format = 1;
                }
            }
        }
        // Never returns 0 when the input was 0.
        return format;
    }

}

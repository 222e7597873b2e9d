package sybase.isql;

import javax.swing.JComponent;

/**
 * This I/O filter passes all output to an original IO.
 * Sub-classes override methods to gather output and input.
 */
class IOFilter implements IO {

    /*
     * original IO
     */
    protected IO _io;

    /**
     * Constructor given original IO.
     *
     * @param io
     */
    IOFilter( IO io ) {
        // The wrapped IO is kept as given and not checked; a null here makes the first forwarded
        // call throw NullPointerException.
        _io = io;
    }

    /**
     * Get original I/O.
     */
    IO getOriginalIO() {
        // Filters can be stacked, so this returns only the IO one level down, which may itself be
        // another filter.
        return _io;
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#writeln(java.lang.String, int)
     */
    public void writeln( String text, int type ) {
        // Every method here forwards its arguments unchanged to the wrapped IO. A subclass
        // overrides only the calls it needs to capture and can still reach the wrapped IO through
        // super or _io.
        _io.writeln( text, type );
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#writeln(java.lang.Exception, java.lang.String, int)
     */
    public void writeln( Exception e, String text, int type ) {
        _io.writeln( e, text, type );
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#displayTable(java.lang.String, java.lang.String[], java.lang.String[][])
     */
    public void displayTable(
            String title,
            String[] colNames,
            String[][] cells ) {
        _io.displayTable( title, colNames, cells );
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#promptForOption(int, java.lang.String, java.lang.String, java.lang.String[], int, int)
     */
    public int promptForOption(
            int type,
            String message,
            String title,
            String[] options,
            int defaultOption,
            int style ) {
        // The wrapped IO's return value is passed back as is, so the index, or defaultOption on
        // cancel, reaches the caller exactly as the wrapped IO reported it.
        return _io.promptForOption( type, message, title, options, defaultOption, style );
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#promptForOptionWithAccessory(int, java.lang.String, java.lang.String, java.lang.String[], int, int, javax.swing.JComponent, sybase.isql.IO.IOClient)
     */
    public int promptForOptionWithAccessory(
            int type,
            String message,
            String title,
            String[] options,
            int defaultOption,
            int style,
            JComponent accessory,
            IO.IOClient ioClient ) {
        return _io.promptForOptionWithAccessory( type, message, title, options, defaultOption, style, accessory, ioClient );
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#promptForData(java.lang.String, java.lang.String[], java.lang.Class[], java.lang.Object[], int, sybase.isql.IODataClient)
     */
    public void promptForData(
            String message,
            String[] dataNames,
            Class[] dataTypes,
            Object[] dataValues,
            int style,
            IODataClient client ) {
        _io.promptForData( message, dataNames, dataTypes, dataValues, style, client );
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#showProgress(java.lang.String, int)
     */
    public void showProgress( String message, int percent ) {
        // The percent is passed through unchanged, including the value -1 that ends the progress
        // display.
        _io.showProgress( message, percent );
    }

    /* (non-Javadoc)
     * @see sybase.isql.IO#setStatus(java.lang.Object, java.lang.String)
     */
    public void setStatus( Object source, String status ) {
        _io.setStatus( source, status );
    }
}

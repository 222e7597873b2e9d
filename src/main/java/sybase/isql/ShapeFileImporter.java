/*
 * Imports a shapefile into a table by running a server-side LOAD TABLE ... FORMAT SHAPEFILE
 * statement on the connection's worker thread, and builds a preview from the companion .dbf file.
 * populateTable registers the instance in a static per-connection map so the static abort can
 * reach it, then hands run() to the worker thread. run() compares the server's machine name with
 * this host's name; when they differ it copies the .shp, .shx and .dbf parts into the server's
 * temp directory before loading and deletes them afterwards. A SQLException in run() leaves as an
 * unchecked wrapper, which populateTable turns back into ImporterFailedException. Once built, the
 * preview arrays are kept and returned again on later calls.
 */
package sybase.isql;

import com.sybase.util.Fortify;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;

class ShapeFileImporter implements Importer, DataPreviewer, Runnable
{
    /**
     * Lets an ImporterFailedException leave run(), whose Runnable signature allows no checked
     * exceptions; populateTable recovers it through getCause.
     */
    static class UncheckedImporterFailedException extends RuntimeException
    {
    	UncheckedImporterFailedException( ImporterFailedException cause )
    	{
    		super (cause);
    	}
    }
    
    /***** static methods *****/
    
    static void abort( ISQLConnection cn )
    {
	// An instance is in the map only while populateTable is running for it, so aborting a
	// connection with no import in progress does nothing.
	ShapeFileImporter instance = _connectionImporterLookup.get( cn );
	if( null != instance )
	{
	    instance.abortInstance();
	}
    }
    
    /***** instance methods *****/
    
    ShapeFileImporter( InputOutputOptions opts )
    {
	_options = opts;
    }
    
    public boolean open( ISQLConnection cn )
	throws FileNotFoundException, IOException, UnsupportedEncodingException
    {
	return true;
    }
    
    public void readMetaData( ISQLConnection cn )
	throws IOException, ImporterFileFormatException, ImporterMissingMetaDataException, ImporterFailedException
    {
    }
    
    public boolean createTable( ISQLConnection cn )
	throws IOException, SQLException, ImporterFileFormatException
    {
	return true;
    }
    
    public boolean populateTable( ISQLConnection cn )
	throws IOException, ImporterFailedException
    {
	try
	{
	    // Registering before the worker starts lets abort(cn) find this instance during the load;
	    // the finally block removes the entry whatever the outcome.
	    _connectionImporterLookup.put( cn, this );
	    _connection = cn;
	    cn.executeOnWorkerThread( this, true );
	    return true;
	}
	catch( Exception e )
	{
	    // The wrapper from run() is unwrapped to the original ImporterFailedException, other
	    // runtime exceptions pass through unchanged, and checked exceptions are wrapped with their
	    // message.
	    if( e instanceof UncheckedImporterFailedException )
	    {
		throw (ImporterFailedException) e.getCause();
	    }
	    else if( e instanceof RuntimeException )
	    {
		throw (RuntimeException) e;
	    }
	    else
	    {
		throw new ImporterFailedException( e.getLocalizedMessage(), e );
	    }
	}
	finally
	{
	    _connection = null;
	    _connectionImporterLookup.remove( cn );
	}
    }
    
    /**
     * Abort <code>ShapeFileImporter</code> instance.
     */
    private void abortInstance()
    {
	// run() checks the flag between file copies, while cancel interrupts whichever statement is
	// executing; a SQLException from cancel is ignored.
	_abort = true;
	if( null != _statement )
	{
	    try
	    {
		_statement.cancel();
	    }
	    catch( SQLException e ) {}
	}
    }
    
    /**
     * Run shapefile import;
     * Invoked via
     * <code>ISQLConnection.executeOnWorkerThread(Runnable, boolean)</code>.
     */
    public void run()
    {
	IO io = isql.getIO( _connection );
	Statement stmt = null;
	ResultSet rset;
	boolean success = false;
	boolean copied = false;
	boolean isLocal = false;
	String tempDir = null;
	String separator = null;
	String uid = null;
	String fileName = null;
	
	try
	{
	    stmt = _connection.getJDBCConnection().createStatement();
	    _statement = stmt;
	    
	    String local;
	    try
	    {
	        // If this host's name cannot be resolved, local stays null and equalsIgnoreCase(null)
	        // returns false, so the import takes the copy path.
	        local = InetAddress.getLocalHost().getHostName();
	    }
	    catch( UnknownHostException e )
	    {
	        local = null;
	    }
	    rset = stmt.executeQuery( "select property('machineName')" );
	    // A case-insensitive match with the server's machine name means the server can open the
	    // client's path directly, with no copy needed.
	    if( rset.next() && rset.getString( 1 ).equalsIgnoreCase( local ) )
	    {
	        isLocal = true;
	    }
	    rset.close();
	    
	    String path;
	    if( !isLocal )
	    {
		/*
		 * We need to copy the shapefile to the server's local disk.
		 */
	        io.writeln
	        (
	            ISQLResource.getISQLString
	            (
	                GeneralResources.getName(),
	                "SHAPEFILE_IMPORTER_COPYING_SHAPEFILES"
	            ),
	            0
	        );
		// The single row gives the server's temp directory, a path separator chosen by platform
		// (backslash on Windows, slash otherwise) and a new unique id used to name the copies.
		rset = stmt.executeQuery( "select property('TempDir'),if property('Platform') like 'Windows%' then '\\' else '/' endif,newid()" );
		if( !rset.next() )
		{
		    throw new SQLException( "Result set returned no rows" );
		}
		tempDir = rset.getString( 1 );
		separator = rset.getString( 2 );
		uid = rset.getString( 3 );
		fileName = _options.getFileName();
		// Dropping the extension leaves a base name that each required part is appended to, so
		// "roads.shp" yields "roads.shp", "roads.shx" and "roads.dbf".
		int ix = fileName.lastIndexOf( "." );
		if( -1 != ix )
		{
		    fileName = fileName.substring( 0, ix );
		}
		// The session variable holds each part's bytes between READ_CLIENT_FILE and xp_write_file;
		// the temporary option enables client file reads for this connection.
		stmt.execute( "create or replace variable @dbisqlShapeFile LONG BINARY;" +
                              "set temporary option allow_read_client_file='on'" );
		// Set before the first copy, so the finally block removes partial copies even if a copy
		// fails or an abort returns early.
		copied = true;
		for( int i = 0; i < _shapeFileExtensions.length; i++ )
		{
		    // With tempDir "/tmp", separator "/" and uid "abc", the .shx part becomes
		    // "/tmp/dbisql-abc.shx"; the shared prefix keeps the parts together for the loader and
		    // for the cleanup wildcard.
		    String f = tempDir + separator + "dbisql-" + uid + _shapeFileExtensions[ i ];
		    Fortify.checkedExecute(stmt,
			"select READ_CLIENT_FILE('" + ParserUtils.escapeFileName(fileName + _shapeFileExtensions[ i ])
			+ "') into @dbisqlShapeFile;" +
			"call xp_write_file('" + ParserUtils.escapeFileName(f) + "',@dbisqlShapeFile)"
		    );
		    // Returning here skips the load, but the finally block still deletes the copies and
		    // clears the abort flag.
		    if( _abort )
		    {
			return;
		    }
		}
		stmt.execute( "drop variable @dbisqlShapeFile" );
		path = tempDir + separator + "dbisql-" + uid + ".shp";
		rset.close();
	    }
	    else
	    {
		path = _options.getFileName();
	    }
	    
	    io.writeln
	    (
		ISQLResource.getFormattedString
		(
		    GeneralResources.getName(),
		    "SHAPEFILE_IMPORTER_LOADING_DATA",
		    _options.getQuotedOwnerAndTableName( _connection )
		),
		0
	    );
	    // The path is passed through escapeFileName before it goes into the quoted literal, and an
	    // ENCODING clause is added only when an encoding is set.
	    String query = "LOAD TABLE " + _options.getQuotedOwnerAndTableName( _connection ) + " USING FILE '" + ParserUtils.escapeFileName(path) + "' FORMAT SHAPEFILE";
	    if( _options.getEncoding() != null) 
	    {
	      query += " ENCODING '" + _options.getEncoding() +"'";
	    }
	    Fortify.checkedExecute(stmt,query);
	    success = true;
	}
	catch( SQLException e )
	{
	    throw new UncheckedImporterFailedException( new ImporterFailedException( isql.formatSQLExceptionMessage( e ), e ) );
	}
	finally
	{
	    if( null != stmt )
	    {
		if( copied )
		{
		    io.writeln
		    (
			ISQLResource.getISQLString
			(
			    GeneralResources.getName(),
			    "SHAPEFILE_IMPORTER_REMOVING_TEMP_FILES"
			),
			0
		    );
		    // The server shell deletes every file matching dbisql-<uid>.*; a failure here is
		    // ignored so it cannot replace the load's own outcome.
		    String query = "call xp_cmdshell( ( if property('Platform') like 'Windows%' then 'del' else 'rm' endif ) || ' " + ParserUtils.escapeFileName(tempDir + separator + "dbisql-" + uid + ".*") + "' )";
		    try
		    {
			Fortify.checkedExecute(stmt,query);
		    }
		    catch( SQLException ignore ) {}
		}
		try
		{
		    stmt.close();
		}
		catch( SQLException e ) {}
	    }
	    // Clearing both lets a later run start without a leftover abort request or a reference to
	    // the closed statement.
	    _abort = false;
	    _statement = null;
	}
	
	/*
	 * Show user a message when shapefile was loaded successfully.
	 */
	if( success )
	{
	    // success is set only after LOAD TABLE returns, so a failed or aborted import shows no
	    // message.
	    io.writeln
	    (
		ISQLResource.getISQLString
		(
		    GeneralResources.getName(),
		    "SHAPEFILE_IMPORTER_SHAPEFILE_LOADED"
		),
		0
	    );
	}
	
	
    }
    
    public boolean close()
	throws IOException
    {
	return false;
    }
    
    public ColumnInfo[] getPreviewColumns()
	throws ImporterFailedException
    {
	if( _previewColumns != null )
	{
	    return _previewColumns;
	}
	DBaseUtil.ColumnInfo[] columns;
	String fileName = _options.getFileName();
	// Only names ending in .shp, in any case, get preview columns; for any other name the cache
	// stays null and null is returned.
	if( fileName.toLowerCase().endsWith( ".shp" ) )
	{
	    // Swaps the last four characters, so "roads.SHP" becomes "roads.dbf".
	    String dbffileName = fileName.substring( 0, fileName.length() - 4 ) + ".dbf";
	    File dbfFile = new File( dbffileName );
	    try
	    {
		columns = DBaseUtil.getColumnInfo( dbfFile, _options.getEncoding() );
		if( columns == null )
		{
		    throw new ImporterFailedException( ISQLResource.getISQLString( GeneralResources.getName(), "IW_SHAPE_FILE_NAME_PANEL_BAD_DBF_FILE" ) );
		}
		// The two leading columns, record_number and geometry, come before the dBase columns, so
		// dBase column i lands at index i + 2.
		_previewColumns = new ColumnInfo[ columns.length + 2 ];
		_previewColumns[ 0 ] = new ColumnInfo( "record_number", new DataTypeMetaData( Types.INTEGER, "int", 0, 0, 0, true, null  ) );
		_previewColumns[ 1 ] = new ColumnInfo( "geometry", new DataTypeMetaData( Types.LONGVARCHAR, "ST_Geometry", 0, 0, 0, true, null  ) );
		for( int i = 0; i < columns.length; i++ )
		{ 
		    _previewColumns[ i + 2 ] = new ColumnInfo( columns[ i ].name, columns[ i ].getColumnTypeMetaData() );
		}
	    }
	    catch( IOException e )
	    {
		throw new ImporterFailedException( e.getLocalizedMessage(), e );
	    }
	}
	return _previewColumns;
    }
    
    public Object[][] getPreviewData( int rows )
	throws ImporterFailedException
    {
	// The cached array is returned whatever rows is, so a later call asking for a different number
	// of rows gets the first result.
	if( _previewData != null )
	{
	    return _previewData;
	}
	Object[][] data;
	String fileName = _options.getFileName();
	if( fileName.toLowerCase().endsWith( ".shp" ) )
	{
	    String dbffileName = fileName.substring( 0, fileName.length() - 4 ) + ".dbf";
	    File dbfFile = new File( dbffileName );
	    try
	    {
		data = DBaseUtil.getData( dbfFile, rows, _options.getEncoding() );
		/*
		 * Insert a column with the record number and a column with a
		 * placeholder for the geometry before the DBase columns.
		 */
		_previewData = new Object[ data.length ][ data.length == 0 ? 2 : data[ 0 ].length + 2 ];
		// Record numbers start at 1, and each dBase row is copied after the two leading cells, so
		// a row of 3 values becomes 5 cells; with no rows the result is an empty array.
		for( int i = 0; i < data.length; i++ )
		{
		    _previewData[ i ][ 0 ] = Integer.toString( i + 1 );
		    _previewData[ i ][ 1 ] = ISQLResource.getISQLString( GeneralResources.getName(), "SHAPEFILE_IMPORTER_GEOMETRY_DATA_PLACEHOLDER" );
		    System.arraycopy( data[ i ], 0, _previewData[ i ], 2, data[ i ].length );
		}
	    }
	    catch( IOException e )
	    {
		throw new ImporterFailedException( e.getLocalizedMessage(), e );
	    }
	}
	return _previewData;
    }
    
    /***** private data *****/
    
    /**
     * List of <code>ISQLConnection</code> and
     * <code>ShapeFileImporter</code> instance mapping.
     */
    private static Hashtable<ISQLConnection, ShapeFileImporter> _connectionImporterLookup = new Hashtable<ISQLConnection, ShapeFileImporter>();
    
    /**
     * Supplies the file name, encoding and target table name used by the import and both preview
     * methods.
     */
    private InputOutputOptions _options;
    
    private Object[][] _previewData = null;
    
    private ColumnInfo[] _previewColumns = null;
    
    
    /**
     * <code>ISQLConnection</code> to use.
     */
    private ISQLConnection _connection;
    
    /**
     * <code>Statement</code> to use.
     */
    private volatile Statement _statement = null;
    
    /**
     * <code>true</code> if abort request has been issued.
     */
    private volatile boolean _abort = false;
    
    /**
     * File extensions of required shapefile parts.
     */
    private String[] _shapeFileExtensions = { ".shp", ".shx", ".dbf" };
}

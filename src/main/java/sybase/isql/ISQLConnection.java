/*
 * Declares the contract for an ISQL database connection: int constants name the database family,
 * and bit flags pick object kinds to list or execution options. Its methods cover connecting,
 * running and syntax-checking SQL, reading result sets, metadata and catalog lookups, table
 * creation and data import, and worker-thread execution. ISQLExceptionHandlerClient, for one,
 * reads isConnected, getDescription and getDatabaseType on the active connection.
 */
package sybase.isql;

import com.sybase.logon.AbstractConnectionInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Vector;

/**
 * API for all connection types supported by ISQL.
 */
public interface ISQLConnection {
    
    // Supported Database types
    public static final int DB_UNKNOWN = -1;
    /**
     * DB_ASA is 0; ISQLExceptionHandlerClient falls back to it when there is neither a UI-active
     * connection nor options.
     */
    public static final int DB_ASA = 0;
    /**
     * In ISQLExceptionHandlerClient, DB_ASE is the only value that selects the ASE parser state;
     * every other value, DB_UNKNOWN included, takes the ASA branch.
     */
    public final static int DB_ASE = 1;
    public final static int DB_IQ = 2;
    public final static int DB_ULTRALITE = 3;
    public final static int DB_HANA = 4;
    /**
     * DB_OTHER is 99, outside the run 0 to 4 used by the named types and apart from DB_UNKNOWN at
     * -1.
     */
    public final static int DB_OTHER = 99;
    
    /**
     * Specifies tables should be listed.
     */
    public final static int LIST_TABLES = 0x0001;

    /**
     * Specifies system tables should be listed.
     */
    public final static int LIST_SYSTEM_TABLES = 0x0002;

    /**
     * Specifies views should be included.
     */
    public final static int LIST_VIEWS = 0x0004;

    /**
     * Specifies global temporary tables should be included.
     */
    public final static int LIST_GLOBAL_TEMP = 0x0008;

    /**
     * Specifies local temporary tables should be included.
     */
    public final static int LIST_LOCAL_TEMP = 0x0010;

    /**
     * Specifies Sybase IQ aliases should be included.
     */
    public final static int LIST_ALIAS = 0x0020;

    /**
     * Specifies Sybase IQ synonyms should be included.
     */
    public final static int LIST_SYNONYM = 0x0040;

    /**
     * Specifies system views should be included.
     */
    public final static int LIST_SYSTEM_VIEWS = 0x0080;
    
    /**
     * Specifies all tables should be included.
     */
    public final static int LIST_ALL = LIST_TABLES
            | LIST_SYSTEM_TABLES
            | LIST_VIEWS
            | LIST_GLOBAL_TEMP
            | LIST_LOCAL_TEMP
            | LIST_ALIAS
            | LIST_SYNONYM
            | LIST_SYSTEM_VIEWS;
    
    /**
     * Specifies to prefer streamed result sets if a cursor type does not
     * specify.
     */
    public final static int EXEC_DONT_CACHE_RESULTS = 0x0001;

    /**
     * Specifies that the statement is the last one to be executed.
     */
    public final static int EXEC_LAST_STATEMENT = 0x0002;

    /**
     * Specifies to exit if an exception is raised.
     */
    public final static int EXEC_FOR_EXIT = 0x0004;

    /**
     * Declared to throw Exception, so a caller must handle any checked failure, not just
     * SQLException.
     */
    public void connect( Vector<String> io ) throws Exception;    
    
    public AbstractConnectionInfo getConnectionInfo();

    /**
     * ISQLExceptionHandlerClient checks this before asking for connection info, the description or
     * the last statement.
     */
    public boolean isConnected();

    /**
     * The EXEC_ flags reuse the bit values 0x0001 to 0x0004 that LIST_TABLES through
     * LIST_GLOBAL_TEMP use, so an int's value alone cannot show which group built it; within a
     * group, flags combine by OR, e.g. EXEC_LAST_STATEMENT | EXEC_FOR_EXIT is 0x0006.
     */
    public boolean execute(
            String sql,
            boolean autocommit,
            boolean showMessageWindow,
            int flags,
            SQLWarning[] warning,
            SQLException[] warnings,
            String[] results,
            ResultsProcessor results_processor );

    public boolean checkSyntax(
            String sql,
            SQLException[] warnings,
            String[] results );

    public void interrupt();

    public int getResultSetCount();

    public ISQLResultSet getResultSet( int nth );

    public void discardResultSets();

    public void setMaximumRowCount( int rows );

    public int getMaximumRowCount();

    public void disconnect();

    public boolean tableExists( String user, String table, String field );

    public String[] disambiguateIdentifier(
            IdentifierType type,
            String user,
            String table,
            String field );

    /**
     * Each LIST_ flag is a single bit from 0x0001 to 0x0080, so LIST_TABLES | LIST_VIEWS is 0x0005
     * and LIST_ALL is 0x00FF; tables and types_out are caller-owned lists, and the method returns
     * void.
     */
    public void listTables(
            String user,
            String query,
            String table,
            int types,
            ArrayList<String> tables,
            ArrayList<String> types_out );

    public void listProcedures(
            String user,
            String query,
            String proc,
            ArrayList<String> procs,
            ArrayList<String> types );

    public void createTable(
            String schema,
            String owner,
            String table,
            TableGenitor table_genitor) throws SQLException;
    
    /**
     * Two overloads; the second also takes a column list, and both declare ImporterFailedException
     * rather than SQLException.
     */
    public boolean addTableData(String schema, 
            String owner, 
            String table, 
            TableGenitor genitor) throws ImporterFailedException;
    
    public boolean addTableData(String schema,
            String owner, 
            String table, 
            TableGenitor genitor, 
            Vector<String> columns) throws ImporterFailedException;
    
    public String[] getColumnNames( String schema, String owner, String table) throws SQLException;
    
    /**
     * Unlike getColumnNames, declares no checked exception.
     */
    public TableInfo getTableInfo( String schema, String owner, String table);

    public String getDescription();

    public String getUserID();

    public String getServerName();

    public String getCatalog();

    /**
     * Both returns a boolean and declares SQLException.
     */
    public boolean setCatalog( String catalogName ) throws SQLException;

    public ArrayList<String> getDatabaseNames();

    public int getDatabaseType();

    public String getName();

    /**
     * name and value are caller-supplied vectors, and the method returns void.
     */
    public void listOptions( Vector<String> name, Vector<String> value ) throws SQLException;

    public int getUpdateCount();

    public Connection getJDBCConnection();

    public boolean isBusy();

    public int getASAMajorVersionNumber();

    public DataTypeMetaData[] getDataTypes();
    
    public boolean describe(String schema, 
            String owner, 
            String name, 
            DescribeOption option, 
            int max_rows, 
            ResultsProcessor processor);

    public DriverType getDriverType();

    public void releaseDatabaseLocks();

    public void executeOnWorkerThread(Runnable r, boolean synchronous) throws Exception;

    /**
     * Returns an int, the same type as the LIST_ bit masks.
     */
    public int getTableTypes();

   
}

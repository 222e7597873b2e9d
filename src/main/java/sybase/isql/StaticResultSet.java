package sybase.isql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Fake JDBC ResultSet backed by an in-memory array; methods that are not handled throw
 * SQLException.
 */
class StaticResultSet implements InvocationHandler
{
    static ResultSet newInstance( ColumnInfo[] columnInfo, Object[][] data )
    {
	ClassLoader classLoader = columnInfo.getClass().getClassLoader();
	return (ResultSet) Proxy.newProxyInstance( classLoader, new Class[] { ResultSet.class }, new StaticResultSet( columnInfo, data ) );
    }
    
    /**
     * Determines whether sr is a static result set.
     * @param sr the result set to use
     */
    static boolean isStaticResultSet( ISQLResultSet sr )
    {
	return isStaticResultSet( sr.getScrollableResultSet().getJDBCResultSet() );
    }
    
    /**
     * Determines whether sr is a static result set.
     * @param sr the result set to use
     */
    static boolean isStaticResultSet( ResultSet sr )
    {
	// True for any dynamic proxy, not only instances of this class.
	return sr instanceof Proxy;
    }
    
    public Object invoke( Object proxy, Method method, Object[] args )
	throws Throwable
    {
	Object result = null;
	String methodName = method.getName();
	
	if( methodName.equals( "next" ) )
	{
	    // The cursor stops at data.length, so calling next past the end keeps returning false.
	    if( _currentRow < _data.length )
	    {
		_currentRow++;
	    }
	    result = _currentRow != _data.length;
	}
	else if( methodName.equals( "getString" ) )
	{
	    int column = ((Integer) args[ 0 ]).intValue();
	    // JDBC columns start at 1, so column 1 is array index 0.
	    _lastValue = _data[ _currentRow ][ column - 1 ];
	    if( _lastValue == null )
	    {
		result = null;
	    }
	    else
	    {
		result = _lastValue.toString();
	    }
	}
	else if( methodName.equals( "getBoolean" ) )
	{
	    int column = ((Integer) args[ 0 ]).intValue();
	    _lastValue = _data[ _currentRow ][ column - 1 ];
	    result = _lastValue;
	}
	else if( methodName.equals( "getInt" ) )
	{
	    int column = ((Integer) args[ 0 ]).intValue();
	    _lastValue = _data[ _currentRow ][ column - 1 ];
	    if( _lastValue == null )
	    {
		result = 0;
	    }
	    else
	    {
		// getInt on a null cell returns 0, as JDBC requires, so
		// callers should check wasNull to tell SQL NULL from 0.
		result = (Integer) _lastValue;
	    }
	}
	else if( methodName.equals( "getLong" ) )
	{
	    int column = ((Integer) args[ 0 ]).intValue();
	    _lastValue = _data[ _currentRow ][ column - 1 ];
	    if( _lastValue == null )
	    {
		result = 0L;
	    }
	    else if( _lastValue instanceof Integer )
	    {
		// Widens Integer cells; any other type causes a ClassCastException.
		result = ((Integer) _lastValue).longValue();
	    }
	    else
	    {
		result = (Long) _lastValue;
	    }
	}
	else if( methodName.equals( "wasNull" ) )
	{
	    // Reports on the value read most recently by a getter, as JDBC requires.
	    result = _lastValue == null;
	}
	else if( methodName.equals( "getConcurrency" ) )
	{
	    result = ResultSet.CONCUR_READ_ONLY;
	}
	else if( methodName.equals( "getStatement" ) )
	{
	    result = null;
	}
	else if( methodName.equals( "getMetaData" ) )
	{
	    if( _metaData == null )
	    {
		_metaData = StaticResultSetMetaData.newInstance( _columnInfo );
	    }
	    result = _metaData;
	}
	else if( methodName.equals( "close" ) ||
	    methodName.equals( "clearWarnings" ) ||
	    methodName.equals( "getWarnings" ) )
	{
	    // ignore
	}
	else if( methodName.equals( "hashCode" ) )
	{
	    // Uses the handler's identity hash so the proxy can be stored in hash collections.
	    result = hashCode();
	}
	else if( methodName.equals( "equals" ) )
	{
	    result = proxy == args[ 0 ];
	}
	else if( methodName.equals( "toString" ) )
	{
	    result = toString();
	}
	else if( methodName.equals( "isClosed" ) )
	{
	    // a static result set never reports itself as closed
	    result = Boolean.FALSE;
	}
	else
	{
	    throw new SQLException( methodName + " not implemented" );
	}
	return result;
    }
    
    /***** private stuff *****/
    
    private static boolean dbgEnabled()
    {
	return false;
    }
    
    private StaticResultSet( ColumnInfo[] columnInfo, Object[][] data )
    {
	_columnInfo = columnInfo;
	_data = data;
    }
    
    /***** private data *****/
    
    /**
     * The column information.
     */
    private ColumnInfo[] _columnInfo;
    
    /**
     * The first dimension represents the rows.
     * The second dimension the elements of every row.
     */
    private Object[][] _data;
    
    /**
     * The index of the last returned row (starting with 0).
     */
    private int _currentRow = -1;
    
    /**
     * The last returned value.
     */
    private Object _lastValue = null;
    
    /**
     * The metadta of this result set.
     */
    private ResultSetMetaData _metaData = null;
    
}

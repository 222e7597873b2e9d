package sybase.isql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 *  <p>
 *  StaticResultSetMetaData is a ResultSetMetaData that uses a static set of
 *  ColumnInfo objects, passed in to the constructor, to create a
 *  ResultSetMetaData through reflection.
 *  </p>
 */

class StaticResultSetMetaData implements InvocationHandler
{

	/**
	 *  Creates a new StaticResultSetMetaData.  This is static so that
	 * 	StaticResultSetMetaData can hide how we're implementing
	 *  ResultSetMetaData.
	 */
	static ResultSetMetaData newInstance( ColumnInfo[] columnInfo )
	{
		// The proxy's class loader is taken from the array's class, and it implements only
		// ResultSetMetaData, so any other interface cast on the result fails.
		return (ResultSetMetaData)Proxy.newProxyInstance( 
			columnInfo.getClass().getClassLoader(),
			new Class[] { ResultSetMetaData.class },
			new StaticResultSetMetaData( columnInfo ) );
	}


	private static boolean dbgEnabled()
	{
		return false;
	}


	/******************************************************************
	** When created through reflection, ResultSetMetaData is the proxy
	** object, and StaticResultSetMetaData has all the logic.  For the
	** most part, methods in here map directly to methods in
	** ResultSetMetaData.
	******************************************************************/


	//
	//  NON-PUBLIC MEMBERS
	//
	
	/**  The complete set of column information, provided to the constructor */
	private ColumnInfo[] _columnInfo;

	/** 
	 *  Constructs a StaticResultSetMetaData that takes it information from 
	 *  <code>columnInfo</code>.
	 */
	private StaticResultSetMetaData( ColumnInfo[] columnInfo )
	{
		super();
		_columnInfo	= columnInfo;
	}


	/**
	 *  When created through reflection, this method is to the proxy object 
	 *  what methods in ResultSetMetaData are to any real ResultSetMetaData
	 *  instance.
	 */
	public Object
	invoke( Object proxy, Method method, Object[] args ) throws Throwable
	{
		Object	retval		= null;
		String	methodName	= method.getName();

		if ( methodName.equals( "getColumnCount" ) )
		{
			// Autoboxed to Integer, which is what the proxy must return for the int method.
			retval = _columnInfo.length;
		}
		else if ( methodName.equals( "getColumnDisplaySize" ) ||
			methodName.equals( "getPrecision" ) )
		{
			// JDBC column indexes are 1-based, so column 1 reads _columnInfo[0]; 0 or a value past
			// getColumnCount() throws ArrayIndexOutOfBoundsException.
			int	column	= ((Integer)args[0]).intValue();
			// Display size and precision both report the same width.
			retval = _columnInfo[column - 1].width;
		}
		else if ( methodName.equals( "getScale" ) )
		{
			int	column	= ((Integer)args[0]).intValue();
			retval = _columnInfo[column - 1].scale;
		}
		else if ( methodName.equals( "getColumnName" ) ||
			methodName.equals( "getColumnLabel" ) )
		{
			int	column	= ((Integer)args[0]).intValue();
			// Name and label are the same value.
			retval = _columnInfo[column - 1].name;
		}
		else if ( methodName.equals( "getColumnType" ) )
		{
			int	column	= ((Integer)args[0]).intValue();
			retval = Integer.valueOf( _columnInfo[column - 1].type.getSQLType() );
		}
		else if ( methodName.equals( "getColumnTypeName" ) )
		{
			int	column	= ((Integer)args[0]).intValue();
			retval = _columnInfo[column - 1].type.getName();
		}
		else if ( methodName.equals( "getCatalogName" ) ||
			methodName.equals( "getSchemaName" ) ||
			methodName.equals( "getTableName" ) )
		{
			// No catalog, schema or table is known for these columns, so null is returned.
			retval = null;
		}
		else if ( methodName.equals( "isNullable" ) )
		{
			int	column	= ((Integer)args[0]).intValue();
			retval = _columnInfo[column - 1].nullable 				  ? 
					ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls;
		}
		else if ( methodName.equals( "isAutoIncrement" ) )
		{
			retval = Boolean.FALSE;
		}
		else if ( methodName.equals( "isReadOnly" ) )
		{
			retval = Boolean.TRUE;
		}
		else if ( methodName.equals( "isWritable" ) )
		{
			retval = Boolean.FALSE;
		}
		else if ( methodName.equals( "isSigned" ) )
		{
			retval = Boolean.FALSE;
		}
		else if ( methodName.equals( "toString" ) )
		{
			retval = "";
		}
		else
		{
			// Any method not listed here, including equals and hashCode called on the proxy, fails
			// with this exception.
			throw new SQLException( methodName + " not implemented" );
		}

		return retval;
	}

}

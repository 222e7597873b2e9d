package sybase.isql;

import com.sybase.util.ReflectionProxy;
import com.sybase.util.ReflectionProxyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A ReflectionProxy for a jConnect connection. It gives access to the driver-specific calls
 * without a compile-time dependency on the driver.
 */
class JConnectConnectionProxy extends ReflectionProxy
{
    private Connection _connection;

    /**
     * Checks whether a connection comes from the jConnect driver.
     */
    static boolean isInstance(Connection connection)
    {
        return connection != null && connection.getClass().getName().startsWith("com.sybase.jdbc");
    }

    JConnectConnectionProxy(Connection connection)
    {
        super(connection);
        _connection = connection;
    }

    /**
     * Prepares a statement. When forSyntaxChecking is true, the driver's two-argument
     * prepareStatement is used so that the statement is sent to the server at once and syntax
     * errors are reported by the prepare itself.
     */
    PreparedStatement prepareStatement(String sql, boolean forSyntaxChecking) throws SQLException
    {
        if (!forSyntaxChecking)
        {
            return _connection.prepareStatement(sql);
        }
        try
        {
            return (PreparedStatement) invokeMethod("prepareStatement",
                                                    new Class[] { String.class, boolean.class },
                                                    new Object[] { sql, Boolean.TRUE });
        } catch (ReflectionProxyException ex)
        {
            // The driver's SQLException may be wrapped more than once (reflection, proxy).
            for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause())
            {
                if (cause instanceof SQLException)
                {
                    throw (SQLException) cause;
                }
            }
            // The driver has no such call; an ordinary prepare is the next best check.
            return _connection.prepareStatement(sql);
        }
    }
}

package sybase.isql;

import com.sybase.util.ReflectionProxy;
import com.sybase.util.ReflectionProxyException;

// This is a ReflectionProxy for the com.sybase.jdbcx.EedInfo - an extended error info  
class EedInfoProxy extends ReflectionProxy
{
    /**
     * Check whether an object is the driver's extended error information object
     * of type com.sybase.jdbcx.EedInfo.
     */
    static boolean isInstance(Object obj)
    {
        boolean isEedInfo = false;
        if (obj != null)
        {
            // Only interfaces declared directly on the object's own class are checked. Ones
            // inherited through a superclass or superinterface are not seen.
            Class[] intf = obj.getClass().getInterfaces();
            for (int i = 0; i < intf.length; ++i)
                if (intf[i].getName().equals("com.sybase.jdbcx.EedInfo"))
                {
                    isEedInfo = true;
                    break;
                }
        }
        return isEedInfo;
    }
    
    /**
     * Construct and insulate me from the object you thought I was.
     */
    EedInfoProxy(Object targetObject)
    {
        super(targetObject);
    }

    /**
     * Helper for {@link #getLineNumber()}, {@link #getSeverity()}, {@link #getState()} and {@link #getTranState()}.
     */
    private int callIntMethod(String methodName)
    {
        int value = 0;
        try
        {
            value = ((Integer) invokeMethod(methodName, new Class[] {}, new Object[] {})).intValue();
        } catch (ReflectionProxyException e)
        {
        }
        return value;
    }

    int getLineNumber()
    {
        return callIntMethod("getLineNumber");
    }

    int getSeverity()
    {
        return callIntMethod("getSeverity");
    }

    int getState()
    {
        return callIntMethod("getState");
    }

    int getTranState()
    {
        return callIntMethod("getTranState");
    }
}

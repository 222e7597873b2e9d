// Stand-in for the outside ReflectionProxy: wraps an object and calls its public methods by name.
package com.sybase.util;

import java.lang.reflect.InvocationTargetException;

public class ReflectionProxy
{
	protected final Object _target;

	public ReflectionProxy(Object target)
	{
		_target = target;
	}

	public Object invokeMethod(String name, Class[] parameterTypes, Object[] args) throws ReflectionProxyException
	{
		try {
			java.lang.reflect.Method method = _target.getClass().getMethod(name, parameterTypes);
			// A public method of a non-public class is reachable only once made accessible.
			method.trySetAccessible();
			return method.invoke(_target, args);
		}
		catch (InvocationTargetException e) {
			throw new ReflectionProxyException(e.getCause());
		}
		catch (ReflectiveOperationException | RuntimeException e) {
			throw new ReflectionProxyException(e);
		}
	}
}

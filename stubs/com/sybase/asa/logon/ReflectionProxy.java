// Stand-in for the outside logon library's reflection proxy: makes an object of a class named at
// run time and calls its methods by name, wrapping every failure in ReflectionProxyException.
package com.sybase.asa.logon;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionProxy
{
	private final Object _target;

	/** Makes an object of the named class with its no-argument constructor. */
	public ReflectionProxy(String className) throws ReflectionProxyException
	{
		this(className, new Class[0], new Object[0]);
	}

	/** Makes an object of the named class with the constructor of the given parameter types. */
	public ReflectionProxy(String className, Class[] paramTypes, Object[] params)
		throws ReflectionProxyException
	{
		try {
			Class<?> c = Class.forName(className);
			Constructor<?> ctor = c.getConstructor(paramTypes);
			_target = ctor.newInstance(params);
		} catch (Exception | LinkageError e) {
			throw new ReflectionProxyException(e);
		}
	}

	/** The object made. */
	public Object getObject()
	{
		return _target;
	}

	/** Calls the public method of that name and those parameter types; returns its result. */
	public Object invokeMethod(String name, Class[] paramTypes, Object[] params)
		throws ReflectionProxyException
	{
		try {
			Method m = _target.getClass().getMethod(name, paramTypes);
			return m.invoke(_target, params);
		} catch (Exception | LinkageError e) {
			throw new ReflectionProxyException(e);
		}
	}
}

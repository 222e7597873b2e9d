// Stand-in for the outside ReflectionProxyException: a failed reflective call, or what the called method threw.
package com.sybase.util;

public class ReflectionProxyException extends Exception
{
	public ReflectionProxyException(Throwable cause)
	{
		super(cause);
	}
}

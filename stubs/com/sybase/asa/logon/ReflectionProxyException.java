// Stand-in for the outside logon library's reflection failure: wraps what a reflective call threw.
package com.sybase.asa.logon;

public class ReflectionProxyException extends Exception
{
	public ReflectionProxyException(Throwable cause)
	{
		super(cause == null ? null : cause.toString(), cause);
	}
}

/*
 * Checked exception for failed plug-in operations, with the four usual Exception constructors for
 * message and cause combinations.
 */
package sybase.isql;

@SuppressWarnings("serial")
public class ISQLPluginException
	extends Exception
{
	public ISQLPluginException()						{super();}
	public ISQLPluginException(String message)			{super(message);}
	public ISQLPluginException(String message, Throwable cause)	{super(message, cause);}
	public ISQLPluginException(Throwable cause)			{super(cause);}
}

/*
 * Callback contract for receiving option name and value pairs one at a time.
 */
package sybase.isql;

interface
    ListOptionsClient
{
    boolean
    listOption(
	String			name,
	String			value
	);
}

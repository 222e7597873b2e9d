/*
 * Enumerates five describe targets, ANYTHING being the unrestricted choice.
 */
package sybase.isql;

///////////////////////////////////////////////////////////////////////////////

enum DescribeOption
{
	TABLE,
	PROCEDURE,
	INDEX,
	CONNECTION,
	ANYTHING;
};

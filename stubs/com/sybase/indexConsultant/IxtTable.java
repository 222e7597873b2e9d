// Stand-in for the outside index consultant's table descriptor: the table an index belongs to.
package com.sybase.indexConsultant;

/**
 * A table named in a recommendation.
 */
public class IxtTable
{
	private final String _name;

	public IxtTable(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}

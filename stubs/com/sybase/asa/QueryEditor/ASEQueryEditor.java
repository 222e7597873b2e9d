// Stand-in for the outside query builder's editor for the other server dialect: the same plain query editor panel.
package com.sybase.asa.QueryEditor;

/**
 * The query editor used with that dialect.
 */
public class ASEQueryEditor extends QueryEditor
{
	public ASEQueryEditor()
	{
		super();
	}
}

// Stand-in for the outside query builder's model for the other server dialect: the same SELECT text holder.
package com.sybase.asa.QueryEditor;

/**
 * The query model used with that dialect; it reads and keeps the SQL as the default model does.
 */
public class DefaultASEQueryModel extends DefaultQueryModel
{
	public DefaultASEQueryModel()
	{
		super();
	}

	public DefaultASEQueryModel(String sql) throws ParseException
	{
		super(sql);
	}
}

package sybase.isql;

/**
 * Describes one column of a table: filled from the database meta data by
 * ISQLConnectionImpl.getTableInfo(), and used to build static result sets.
 */
class ColumnInfo
{
	String				name;
	int					width;
	int					scale;
	DataTypeMetaData	type;
	boolean				nullable;
	int					ordinal;		// position of the column in the table, starting with 1

	ColumnInfo()
	{
	}

	ColumnInfo(String name, DataTypeMetaData type, int width, int scale, boolean nullable, int ordinal)
	{
		this.name = name;
		this.type = type;
		this.width = width;
		this.scale = scale;
		this.nullable = nullable;
		this.ordinal = ordinal;
	}
}

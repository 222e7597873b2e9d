package sybase.isql;

/**
 * The columns of a table, sorted by their ordinal position. A null column array means that
 * no meta data is available for the table.
 */
class TableInfo
{
	ColumnInfo[] column;

	TableInfo()
	{
	}
}

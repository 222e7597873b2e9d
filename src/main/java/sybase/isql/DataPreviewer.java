/*
 * Declares the contract for previewing importable data: getPreviewColumns gives the column names
 * with their type metadata, and getPreviewData(maxRows) gives row values; both report failure
 * through ImporterFailedException.
 */
package sybase.isql;

///////////////////////////////////////////////////////////////////////////////

interface DataPreviewer
{
	/***************************************************************************
	 *
	 */

	class ColumnInfo
	{
		/**
		 * Pairs a column name with its DataTypeMetaData.
		 */
		ColumnInfo(String name,DataTypeMetaData meta)
		{
			this.name = name;
			this.dataTypeMetaData = meta;
		}

		///////////////////////////////////////////////////////////////////////////

		String name;
		DataTypeMetaData dataTypeMetaData;
	}

	///////////////////////////////////////////////////////////////////////////

	ColumnInfo[] getPreviewColumns() throws ImporterFailedException;

	///////////////////////////////////////////////////////////////////////////

	Object[][]
		getPreviewData(int maxRows) throws ImporterFailedException;
}

package sybase.isql;

///////////////////////////////////////////////////////////////////////////////

class DataTypeMetaData
{
	/***********************************************************************
	 * Constructor
	 * 
	 *@param sqlType - one of java.sql.Types constants
	 *@param name    - internal type name
	 *@param maxPrecision - maximum # of bytes or digits
	 *@param minScale - minimum allowable scale
	 *@param maxScale - maximum allowable sclae
	 *@param isUnsigned - whether the type is unsigned
	 *@param annotations - comma separated annotation names
	 */

	DataTypeMetaData(int sqlType,String name,int maxPrecision,
		int minScale,int maxScale,boolean isUnsigned,String annotations)
	{
		_sqlType = sqlType;
		_name = name;
		_maxPrecision = maxPrecision;
		_minScale = minScale;
		_maxScale = maxScale;
		_isUnsigned = isUnsigned;

		_annotationFlags = 0;

		// Unknown annotation words are ignored; matching is case-insensitive after trimming.
		if (annotations!=null)
		{
			String acontents[] = annotations.split( "[,]" );

			for(int i=0;i<acontents.length;i++)
			{
				String atomic = acontents[i].trim();

				if (atomic.equalsIgnoreCase("max length") ||
						atomic.equalsIgnoreCase("length"))
				{
					_annotationFlags |= MAX_LENGTH;
				}
				else if (atomic.equalsIgnoreCase("precision"))
				{
					_annotationFlags |= PRECISION;
				}
				else if (atomic.equalsIgnoreCase("scale"))
				{
					_annotationFlags |= SCALE;
				}
			}
		}

		// some of these are not really suppored for ASA.
		// if db driver does not support.
		if (name.equals("char"))
		{
			_sqlType = java.sql.Types.CHAR;
		}

		if (name.equals("time"))
		{
			_sqlType = java.sql.Types.TIME;
		}

		if (name.equals("date"))
		{
			_sqlType = java.sql.Types.DATE;
		}

		if (name.equals("timestamp"))
		{
			_sqlType = java.sql.Types.TIMESTAMP;
		}

		// Decimal and numeric always get a maximum scale of 127, overriding the argument.
		if (name.equals("decimal"))
		{
			_maxScale = 127;
		}

		if (name.equals("numeric"))
		{
			_maxScale = 127;
		}

		// Only applies when no annotation set a flag; it checks the original sqlType argument.
		if (name.equals("nvarchar") &&
				sqlType == java.sql.Types.VARCHAR &&
				_annotationFlags == 0)
		{
			// special hack to merge VARCHAR 254 entry, with 
			// NVARCHAR  display size= 255 description entry.
			_annotationFlags = MAX_LENGTH;
		}
	}

	///////////////////////////////////////////////////////////////////////////

	public String toString()
	{
		return _name;
	}

	///////////////////////////////////////////////////////////////////////////

	int getSQLType()
	{
		return _sqlType;
	}

	///////////////////////////////////////////////////////////////////////////

	String getName()
	{
		return _name;
	}

	///////////////////////////////////////////////////////////////////////////

	int getMaxPrecision()
	{
		return _maxPrecision;
	}

	///////////////////////////////////////////////////////////////////////////

	int getMinScale()
	{
		return _minScale;
	}

	///////////////////////////////////////////////////////////////////////////

	int getMaxScale()
	{
		return _maxScale;
	}

	///////////////////////////////////////////////////////////////////////////

	boolean isUnsigned()
	{
		return _isUnsigned;
	}

	///////////////////////////////////////////////////////////////////////////

	int getAnnotationFlags()
	{
		return _annotationFlags;
	}

	///////////////////////////////////////////////////////////////////////////

	// annotation bit flags
	public final static int MAX_LENGTH = 1;
	public final static int PRECISION  = 2;
	public final static int SCALE      = 4;

	///////////////////////////////////////////////////////////////////////////

	private int _sqlType;
	private String _name;
	private int _maxPrecision;
	private int _minScale;
	private int _maxScale;
	private boolean _isUnsigned;
	private int _annotationFlags;
}

/*
 * A read-only Swing table model over preview column metadata and a row-major data array; the
 * constructor keeps references to both arrays rather than copying them.
 */
package sybase.isql;

import java.sql.Types;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

class StaticPreviewModel extends AbstractTableModel
{
    StaticPreviewModel( DataPreviewer.ColumnInfo[] columnInfo, Object[][] data )
    {
	_columns = columnInfo;
	_data = data;
    }
    
    public int getRowCount()
    {
	// The outer array gives the row count, and getValueAt expects each row to hold at least as
	// many cells as there are columns.
	return _data.length;
    }
    
    public int getColumnCount()
    {
	return _columns.length;
    }
    
    public String getColumnName( int column )
    {
	return _columns[ column ].name;
    }
    
    public Class<?> getColumnClass( int column )
    {
	// The SQL type picks the column class a JTable renders with: numeric types map to Number, date
	// and time types to Date, and anything else, including geometry text, to String.
	switch( _columns[ column ].dataTypeMetaData.getSQLType() )
	{
	case Types.BIT:
	case Types.BIGINT:
	case Types.DECIMAL:
	case Types.DOUBLE:
	case Types.FLOAT:
	case Types.INTEGER:
	case Types.NUMERIC:
	case Types.REAL:
	case Types.SMALLINT:
	case Types.TINYINT:
	    return Number.class;

	case Types.DATE:
	case Types.TIME:
	case Types.TIMESTAMP:
	    return Date.class;
	default:
	    return String.class;
	}
    }
    
    public Object getValueAt( int row, int column )
    {
	return _data[ row ][ column ];
    }
    
    
    
    /***** private data *****/
    
    /**
     * The column information.
     */
    private DataPreviewer.ColumnInfo[] _columns;
    
    /**
     * The first dimension represents the rows.
     * The second dimension the elements of every row.
     */
    private Object[][] _data;
}

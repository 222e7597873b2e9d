/*
 * Shows lines of text in a grid with one character per cell, drawing a vertical line at each
 * column break of the attached Ruler. setData replaces the model and locks every column to the
 * same minimum width. paint relies on that uniform width to place the break lines, and
 * updateSummary writes the break positions into the summary label.
 */
package sybase.isql;

import com.sybase.util.SybLabel;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

class ColWidthTable extends JTable {
  Ruler _ruler = null;
  
  SybLabel _summary = null;
  
  /**
   * Models each string as a row and each character as a cell. The column count comes from the
   * first string, so in {"abc", "a"} there are 2 rows and 3 columns, and cell (1, 2) returns "".
   */
  static class TableModel extends AbstractTableModel {
    private String[] _data = null;
    
    TableModel(String[] data) {
      this._data = data;
    }
    
    @Override
    public int getRowCount() {
      return this._data.length;
    }
    
    @Override
    public int getColumnCount() {
      // An empty data array gives zero columns instead of failing on the missing first string.
      return (this._data.length > 0) ? this._data[0].length() : 0;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
      String str = null;
      if (row < this._data.length && column >= 0 && column < this._data[row].length())
        str = String.valueOf(this._data[row].charAt(column)); 
      if (str == null)
        str = ""; 
      return str;
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }
  
  ColWidthTable() {
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(false);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setRowMargin(0);
    getColumnModel().setColumnMargin(0);
    // Unregisters F2 so it does not start cell editing.
    unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
  }
  
  void setRuler(Ruler ruler) {
    this._ruler = ruler;
  }
  
  void setSummary(SybLabel summary) {
    this._summary = summary;
  }
  
  /**
   * Fixing each column's preferred and maximum width at its minimum, and disabling resizing, keeps
   * all columns the same width, which paint depends on.
   */
  void setData(String[] data) {
    setModel(new TableModel(data));
    createDefaultColumnsFromModel();
    sizeColumnsToFit(-1);
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    int columnCount = getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      TableColumn tableColumn = getColumnModel().getColumn(i);
      tableColumn.setPreferredWidth(tableColumn.getMinWidth());
      tableColumn.setMaxWidth(tableColumn.getMinWidth());
      tableColumn.setResizable(false);
    } 
  }
  
  @Override
  public void paint(Graphics graphics) {
    super.paint(graphics);
    if (this._ruler != null) {
      // Draw a vertical line at each column break of the ruler
      graphics.setColor(SystemColor.textHighlight);
      // Every column is assumed to be as wide as cell (0, 0); a break at 5 with 8-pixel cells is
      // drawn at x = 40, across the whole clip height.
      Rectangle cellRect = getCellRect(0, 0, true);
      int cellWidth = cellRect.width;
      int x = 0;
      Rectangle clipBounds = graphics.getClipBounds();
      int top = clipBounds.y;
      int bottom = clipBounds.y + clipBounds.height;
      int breakCount = this._ruler.getColumnBreakCount();
      for (int i = 0; i < breakCount; i++) {
        x = this._ruler.getColumnBreak(i) * cellWidth;
        graphics.drawLine(x, top, x, bottom);
      } 
    } 
  }
  
  /**
   * Requires setRuler to have been called whenever a summary label is set, because the ruler is
   * read without a null check. Breaks at 5 and 12 produce the label text followed by "5, 12".
   */
  void updateSummary() {
    if (this._summary != null) {
      StringBuffer stringBuffer = new StringBuffer(128);
      String resourceName = GeneralResources.getName();
      String label = ISQLResource.getISQLString(resourceName, "ColumnBreaks");
      stringBuffer.append(label);
      int breakCount = this._ruler.getColumnBreakCount();
      for (int i = 0; i < breakCount; i++) {
        if (i > 0)
          stringBuffer.append(", "); 
        stringBuffer.append(String.valueOf(this._ruler.getColumnBreak(i)));
      } 
      this._summary.setText(stringBuffer.toString());
    } 
  }
  
  @Override
  public boolean getScrollableTracksViewportHeight() {
    return true;
  }
}

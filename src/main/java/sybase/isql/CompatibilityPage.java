/*
 * Provides an options page that lists every compatibility option with a checkbox, backed by an
 * in-memory table model seeded from Preferences. Clicking a row, or pressing space on the selected
 * row, flips that row's flag in the model. Nothing is stored until acceptChanges writes the
 * checked set back to Preferences. destroy drops the table and model, so acceptChanges must come
 * before it.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import sybase.isql.Preferences.Compatibility;

/**
 * Miscellaneous compatibility options
 */
class CompatibilityPage extends BasePage
{
	private CompatibilityTable	_table;
	
	private CompatibilityTableModel	_tableModel;
	
	CompatibilityPage(CustomizeDialog parent, ISQLConnection connection)
	{
		super(parent, connection);
		createUI();
	}
	
	private void createUI()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		
		_tableModel = new CompatibilityTableModel(
			Preferences.getCompatibilityOptions());
		_table = new CompatibilityTable(_tableModel);
		JScrollPane scrollPane = new JScrollPane(_table);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// show at most 8 rows without scrolling
		Dimension tableScrollPaneSize = scrollPane.getPreferredSize();
		// Caps the viewport at eight rows; for example, a 16-pixel row height limits it to 128
		// pixels, while shorter tables keep their own preferred height.
		int max = 8 * _table.getRowHeight();
		if (tableScrollPaneSize.height > max)
		{
			tableScrollPaneSize.height = max;
			scrollPane.setPreferredSize(tableScrollPaneSize);
		}
		
		SybLabel label =
			new SybLabel(ISQLResource.getISQLString(GeneralResources.getName(),
				"COMPATIBILITY_OPTIONS_LABEL"));
		label.setLabelFor(_table);
		
		add(label);
		add(Box.createVerticalStrut(3));
		add(scrollPane);
	}
	
	public String getTitle()
	{
		return ISQLResource.getISQLString(GeneralResources.getName(),
			"COMPATIBILITY");
	}
	
	public void destroy()
	{
		_table = null;
		_tableModel = null;
		super.destroy();
	}
	
	public void showHelp()
	{
		// The cast requires the page to have been built with an ISQLConnectionImpl.
		ISQLHelpManager.showHelp((ISQLConnectionImpl) _connection, _parent,
			"HELP_ISQL_OPTIONS_COMPATIBILITY");
	}
	
	public Component getComponent()
	{
		return this;
	}
	
	public void acceptChanges()
	{
		Preferences
			.setCompatibilityOptions(_tableModel.getCompatibilityOptions());
	}
	
	public Icon getCustomizationGroupIcon()
	{
		return ISQLImages.getImageIcon("compatibilityOptions16");
	}
	
	private class CompatibilityTable extends JTable implements KeyListener,
		MouseListener
	{
		CompatibilityTable(CompatibilityTableModel model)
		{
			super(model);
			
			this.getTableHeader().setReorderingAllowed(false);
			this.setAutoResizeMode(AUTO_RESIZE_OFF);
			this.setDragEnabled(false);
			
			// Columns are sized to fit their content; with AUTO_RESIZE_OFF those widths are kept
			// rather than stretched to the viewport.
			UIUtils.sizeTableColumnsToFit(this, model.getRowCount(),
				Integer.MAX_VALUE, 20);
			
			// Tab moves focus out of the table
			UIUtils.setTabMovesFocus(this, UIUtils.FocusKey.TAB);
			
			// mouse handler - clicking a row toggles it
			this.addMouseListener(this);
			
			// key handler - space key presses
			addKeyListener(this);
		}
		
		private void toggleRow(int row)
		{
			CompatibilityTableModel model = (CompatibilityTableModel) getModel();
			model.toggleCheck(row);
		}
		
		public void keyReleased(KeyEvent e)
		{
			
		}
		
		public void keyPressed(KeyEvent e)
		{
		}
		
		/**
		 * Space is handled in keyTyped, which reports characters; it toggles the selected row and
		 * does nothing when no row is selected.
		 */
		public void keyTyped(KeyEvent e)
		{
			char ch = e.getKeyChar();
			if (ch == ' ')
			{
				int row = getSelectedRow();
				if (row != -1)
				{
					toggleRow(row);
				}
			}
		}
		
		public void mouseEntered(MouseEvent e)
		{
			// not used
		}
		
		public void mouseExited(MouseEvent e)
		{
			// not used
		}
		
		public void mousePressed(MouseEvent e)
		{
			// not used
		}
		
		public void mouseReleased(MouseEvent e)
		{
			// not used
		}
		
		public void mouseClicked(MouseEvent e)
		{
			// A click anywhere on the row, not only on the checkbox, toggles it; a click below the
			// last row gives -1 and is ignored.
			int row = rowAtPoint(e.getPoint());
			if (row != -1)
			{
				toggleRow(row);
			}
		}
	}
	
	/**
	 * Holds one row per Compatibility constant in ordinal order, keeping the checked flag, the
	 * localized description and the constant in parallel arrays of equal length. JTable cannot
	 * edit these cells because isCellEditable is not overridden, so changes come only through
	 * toggleCheck.
	 */
	private class CompatibilityTableModel extends AbstractTableModel
	{
		private boolean[] _selected;

		private String[] _description;

		private Compatibility[] _enum;

		CompatibilityTableModel(EnumSet<Compatibility> selected)
		{
			EnumSet<Compatibility> es = EnumSet.allOf(Compatibility.class);
			int size = es.size();
			_selected = new boolean[size];
			_description = new String[size];
			_enum = new Compatibility[size];
			es.toArray(_enum);
            
			for (int i = 0; i < size; ++i)
			{
				// A null set from Preferences leaves every row unchecked.
				_selected[i] = (selected != null && selected.contains(_enum[i]));

				// Every constant needs a description case here; a constant without one makes the
				// constructor throw IllegalArgumentException, and the page cannot be built.
				switch (_enum[i])
				{					
                case ESCAPE_CLEARS_SQL_STATEMENTS:
                    _description[i] = ISQLResource.getISQLString(GeneralResources.getName(), "COMPATIBILITY_OPTION_ESCAPE_CLEARS_SQL_STATEMENTS");
                    break;
                    
				default:
					throw new IllegalArgumentException("Unexpected message: "	+ _enum[i]);
				}
			}
		}
		
		EnumSet<Compatibility> getCompatibilityOptions()
		{
			ArrayList<Compatibility> list = new ArrayList<Compatibility>();
			for (int i = 0; i < _enum.length; ++i)
			{
				if (_selected[i])
				{
					list.add(_enum[i]);
				}
			}
			EnumSet<Compatibility> es;
			// EnumSet.copyOf throws on an empty collection, so an empty selection needs noneOf
			// instead.
			if (list.size() != 0)
			{
				es = EnumSet.copyOf(list);
			}
			else
			{
				es = EnumSet.noneOf(Compatibility.class);
			}
			return es;
		}
		
		public int getColumnCount()
		{
			return 2;
		}
		
		public int getRowCount()
		{
			return _description.length;
		}
		
		public String getColumnName(int column)
		{
			String name;
			if (column == 0)
			{
				name = " ";
			}
			else
			{
				name = ISQLResource.getISQLString(
					GeneralResources.getName(), "MESSAGE_DESCRIPTION_COLUMN_HEADER");
			}
			return name;
		}
		
		/**
		 * Reporting Boolean for column 0 makes JTable draw that column as checkboxes.
		 */
		public Class getColumnClass(int column)
		{
			Class type;
			if (column == 0)
			{
				type = Boolean.class;
			}
			else
			{
				type = String.class;
			}
			return type;
		}
		
		public Object getValueAt(int row, int column)
		{
			Object value;
			if (column == 0)
			{
				value = _selected[row];
			}
			else
			{
				value = _description[row];
			}
			return value;
		}
		
		void toggleCheck(int row)
		{
			_selected[row] = !_selected[row];
			// Only column 0 changes, so only that cell is repainted.
			fireTableCellUpdated(row, 0);
		}
	}
}

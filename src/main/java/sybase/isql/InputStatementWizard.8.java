/*
 * Builds a wizard dialog's page base class and the column page that shows a preview table and
 * edits one selected column at a time. Selecting a column in the preview's column model fires
 * valueChanged, which records _selectedColumn and calls refreshColumnProperties to fill the
 * controls from the dialog's per-column arrays. User edits come back through actionPerformed and
 * the document listeners and are written straight into those same arrays. In new-table mode the
 * user sets each column's name, type, sizes, primary key and nullability. Otherwise each preview
 * column is mapped onto an existing table column, and commit passes that order to _options.
 * _ignoreEvents stops the controls' own change events from being taken as user edits while
 * refreshColumnProperties fills them.
 */
package sybase.isql;

import com.sybase.util.NumericTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

/**
 * The dialog owns the per-column arrays below, all indexed by preview column position, and its
 * pages read and write them directly, so each array needs one entry per preview column before a
 * page that indexes it is shown.
 */
class InputStatementWizard extends JDialog implements ActionListener, 
	TableGenitor 
{
	/**
	 * JPanel extension for each wizard page
	 * Declares the abstract methods which allow for appropriate 
	 * notifications and page movement
	 */
	abstract class WizardPanel extends JPanel
	{
		/**
		 * Destroy the page and any components it uses
		 */
		abstract void destroy();
		
		/**
		 * Set the keyboard focus to the first user editable control on
		 * the page
		 */
		abstract void setInitialFocus();
		
		/**
		 * Initialize the page. Called before the page will be shown.
		 * If this page needs validation data from the previous page, 
		 * that data wont be available until here.
		 */
		abstract void initialize();
		
		/**
		 * Identify the next page
		 * @return	the ID of the next page
		 */
		abstract String getNextPageID();
		
		/**
		 * Identify the previous page
		 * @return	the ID of the previous page
		 */
		abstract String getPreviousPageID();
		
		/**
		 * Indicate whether the page current has valid data which can
		 * be committed
		 * @return	true if the page would allow the user to proceed to
		 *			the next page
		 */
		abstract boolean hasValidData();
		
		/**
		 * Commit the user's input on the page
		 */
		abstract void commit();					
		
		/**
		 * Indicate whether the page has been initialized or not
		 */
		protected boolean _initialized = false;
		
		boolean isInitialized( ) { 
			return( _initialized ); 
		}

		void setInitialized(boolean val) { _initialized = val; }
		
		/**
		 * WizardPanel constructor.
		 * Invoked by the subclasses of the WizardPanel class.
		 */
		WizardPanel() {
			// Gives every page the window background and a 10-pixel top and bottom, 20-pixel left
			// and right empty border, so all pages share the same margins.
			super();
			setBackground(SystemColor.window);
			setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		}
		
		/**
		 * Hook for saving combo box MRU lists; does nothing by default
		 */
		protected void saveMRULists() {
		}
	}
	
	// The main panel that will contain the wizard pages
	private JPanel _cardPanel;	
	
	/**
	 * Receives the committed column choices and supplies the input format that getPreviousPageID
	 * uses to pick the page to go back to.
	 */
	private InputOutputOptions	_options;
	
	// Indicate that a table is being created if we're in insert mode
	private boolean _isCreatingNewTable = false;	
	
	//	Names of each column (used as column heading)
	private String[] _columnNames = null;	
	
	//	Array of column datatypes
	private DataTypeMetaData[] _columnTypeMetaData = null;	
	
	// Array of column widths
	private int[] _newTableColumnPrecisions = null;
	
	//	Array of scales for the new table's columns
	private int[] _newTableColumnScales = null;		
	
	// Column types for the new table
	private DataTypeMetaData[] _newDataTypeMetaData = null;
	
	// Metadata of the target table if a table has been chosen
	private sybase.isql.TableInfo _existingTableMetaData = null;	
	
	// The column is part of the primary key for the new table
	private boolean[] _isColumnInPrimaryKey = null;	
	
	// column allows nulls
	private boolean[] _isNullableColumn = null;	
	
	// input is coming from a shape file, restricts data type editing
	private boolean _inputFromShapeFile = false;	

	/**
	 * ColumnDetailsPanel
	 *
	 * Wizard step that lets the user provide a name for each column 
	 * 
	 * This class extends WizardPanel and implements ActionListener, any ActionEvent
	 * listeners and button listeners
	 * Document listeners for the text fields
	 */
	class ColumnDetailsPanel extends WizardPanel 
		implements ActionListener, 	DocumentListener, ListSelectionListener 
	{
		/** instance components : */
		private PreviewTable _preview;
		
		// The name of the column the user has selected
		private JTextField _columnName;	
		
		// The variable type of the column the user has selected
		private JTextField _columnType;	
		
		// list of existing table column names
		private JComboBox<String> _columnNameCombo;
		
		// the metadata info of the column the user has selected
		private JComboBox<DataTypeMetaData> _columnTypeCombo;	
		
		// the column the user has selected
		private int	_selectedColumn = -1;	
		
		// if column order has changed
		private boolean	_columnsWereReordered = false;	
		
		/**
		 * The data types offered in the column type combo box
		 */
		private DataTypeMetaData[] _typeMetaData = null;		

		/**
		 * The primary key and allow-nulls boxes are kept mutually exclusive by enableControls,
		 * which runs after either one changes.
		 */
		private SybCheckBox		_primaryKeyCheckBox = null;		// SybCheckBox to indicate column is part of the new table's primary key
		private SybCheckBox		_allowNULLsCheckBox = null;		// SybCheckBox to indicate column allows nulls
		private SybLabel		_maxLengthLabel = null;			// The prompt for the maximum varchar length field
		/**
		 * Both this field and _precisionField write into _newTableColumnPrecisions, so one stored
		 * number serves as whichever size the column's type uses.
		 */
		private NumericTextField	_maxLengthField = null;		// field to display maximum varchar length
		private SybLabel		_precisionLabel = null;			// the prompt for the decimal column precision field
		private NumericTextField	_precisionField = null;		// field to display decimal column precision
		private SybLabel		_scaleLabel = null;				// label for column's scale
		private NumericTextField	_scaleField = null;			// the field to display column scale
		/**
		 * Shadows the dialog's _cardPanel, so any use of _cardPanel inside this page reaches this
		 * field and not the outer one.
		 */
		private JPanel			_cardPanel = null;

		/*
		 * Flag used to tell the actionPerformed() method that an event will 
		 * be generated only because refreshColumnProperties() was called.
		 */
		private boolean _ignoreEvents = false;		 		 

		/**
		 * Cleanup
		 */
		void destroy()	{
			// Listeners are detached before the fields are nulled, because a late event would
			// otherwise reach handlers that dereference the cleared fields; every component must
			// still exist when destroy runs.
			_columnName.getDocument().removeDocumentListener(this);
			_columnNameCombo.removeActionListener(this);
			_columnTypeCombo.removeActionListener(this);
			_preview.getColumnModel().getSelectionModel().removeListSelectionListener(this);
			_primaryKeyCheckBox.removeActionListener(this);
			_allowNULLsCheckBox.removeActionListener(this);
			_maxLengthField.getDocument().removeDocumentListener(this);
			_precisionField.getDocument().removeDocumentListener(this);
			_scaleField.getDocument().removeDocumentListener(this);

			_preview = null;
			_columnName = null;
			_columnType = null;
			_columnNameCombo = null;
			_columnTypeCombo = null;
			_primaryKeyCheckBox = null;
			_allowNULLsCheckBox = null;
			_maxLengthLabel = null;
			_maxLengthField = null;
			_precisionLabel = null;
			_precisionField = null;
			_scaleLabel = null;
			_scaleField = null;
			_cardPanel = null;
		}

		/**
		 * Set focus on the preview table.
		 */
		void setInitialFocus() {
			// Field states are brought in line with the selected column's type before focus moves;
			// in new-table mode enableControls indexes the type array by _selectedColumn, so a
			// column must already be selected.
			enableControls();
			_preview.requestFocusInWindow();
		}

		/**
		 * Sort the existing table's column names so that they can be used to populate the
		 * columns combo box
		 * @return	sorted list of column names
		 */
		private String[] getSortedColumnNames() {
			String[] retVal;	
			// Needs _existingTableMetaData to be set, so this applies only when mapping onto an
			// existing table.
			int columnCount = _existingTableMetaData.column.length;
			retVal = new String[columnCount];
			for( int idx = 0; idx < columnCount; idx++ ){
				retVal[idx] = _existingTableMetaData.column[idx].name;
			}
			// Collator orders names by the default locale's rules rather than raw character codes,
			// and one Collator instance is reused for every comparison the sort makes.
			Arrays.sort( retVal, new Comparator<String>() {
				Collator _collator = Collator.getInstance();
				public int compare( String o1, String o2 ) {
					return( _collator.compare( o1, o2 ) );
				}
			} );
			return retVal;
		}

		/**
		 *	Is the page valid
		 *  @return	true if the page would allow the user to proceed to the next page
		 */
		boolean hasValidData() {
			// Always true because each edit is stored in the shared arrays as it happens, so
			// nothing is left to check when the user moves on.
			return( true );
		}

		/**
		 * Persist the user's input in the options object 
		 */
		void commit() {
			// Only a mapping made through the name combo sets this flag, so in new-table mode
			// commit writes nothing to _options.
			if( _columnsWereReordered == true )	{
				// Signal that user wants to rearrange columns
				_options.setColumnMatchingTechnique(2);
				
				// The list follows preview order: if the columns were mapped as [C, A, B], the
				// column list sent to _options is [C, A, B].
				int len = _columnNames.length;
				Vector columns = new Vector(len);
				for( int i = 0; i < len; i++ )
					columns.addElement(_columnNames[i]);
				_options.setColumnList(columns);
			}
		}
		
		/**
		 * Set each column's heading to match the column names provided by the user
		 */
		private void setColumnHeadingText() {
			// colNames is indexed by column model position, so it must hold at least one name per
			// column in the model.
			TableColumnModel columns = _preview.getColumnModel();
			String[] colNames = getColumnNames();
			for( int i = 0, count = columns.getColumnCount(); i < count; i++ ) {
				columns.getColumn(i).setHeaderValue(colNames[i]);
			}
			// Makes the header lay out and redraw again at once, so new names of a different
			// length show without waiting for another repaint.
			_preview.getTableHeader().resizeAndRepaint();
		}

		/**
		 * Refreshes the properties panel contents to show the selected column's properties.
		 */
		private void refreshColumnProperties( int column )
		{
			// check if we're in edit or insert mode
			if( _isCreatingNewTable ) {
				// Setting the text, combo selection and check boxes below fires document and
				// action events; without this flag, selecting the type in the combo would run
				// handleColumnTypeChange and overwrite the stored sizes with the defaults 254, 30
				// and 6.
				_ignoreEvents = true;
				
				// Display the user chosen column name.
				_columnName.setText( _columnNames[column] );
	
				// The type chosen for this column, read from the new-table type array.
				DataTypeMetaData newColType = _newDataTypeMetaData[column];
				
				// For shape file input, columns 0 and 1 keep their detected type. Selecting column
				// 1 leaves the combo with a single entry; later selecting column 3 finds one item
				// and restores the full _typeMetaData list.
				if( _inputFromShapeFile ) {
					// for shape files the first two columns keep their detected data type
					boolean allowTypeChange = ( column >= 2 );
					
					// The item count is read before any model swap, and a count of 1 is how a
					// locked model is recognised.
					int cbModelLen = _columnTypeCombo.getItemCount();
					if( allowTypeChange == false ) {
						// offer only the detected type
						_columnTypeCombo.setModel( new DefaultComboBoxModel<>(new DataTypeMetaData[] {newColType }) );
					}	
					else if( ( allowTypeChange == true ) && ( cbModelLen == 1 ) ) {
						// restore the full list of types
						_columnTypeCombo.setModel( new DefaultComboBoxModel<>(_typeMetaData) );
					}
				}
				
				// choose proper data type in column's combo
				int compLen = _columnTypeCombo.getItemCount();
				// Matches by identity or by name ignoring case, so an equally named entry in the
				// combo is still selected; if nothing matches, the previous selection stays.
				for( int newTypeIdx = 0; newTypeIdx < compLen; newTypeIdx++ ) {
					DataTypeMetaData ti = _columnTypeCombo.getItemAt(newTypeIdx);
					if( ( newColType == ti )
						|| ( newColType.getName().equalsIgnoreCase(ti.getName()) ) ) {
						_columnTypeCombo.setSelectedIndex(newTypeIdx);
						break;
					}
				}
	
				// Only the size fields that the type's flags call for are filled here;
				// enableControls below empties the fields whose flag is clear.
				int annotation = newColType.getAnnotationFlags();
				
				// bit 1: max length, bit 2: precision, bit 4: scale
				if( ( annotation & 1 ) != 0 )
					_maxLengthField.setText( Integer.toString( _newTableColumnPrecisions[column] ) );
				
				if( ( annotation & 2 ) != 0 )
					_precisionField.setText( Integer.toString(_newTableColumnPrecisions[column] ) );
				
				if( ( annotation & 4 ) != 0 )
					_scaleField.setText( Integer.toString(_newTableColumnScales[column] ) );

				// enableControls then makes the primary key win: a column stored as both key and
				// nullable is shown with the key checked and allow-nulls cleared and disabled.
				_primaryKeyCheckBox.setSelected(_isColumnInPrimaryKey[column]);
				_allowNULLsCheckBox.setSelected(_isNullableColumn[column]);
				enableControls();
	
				// Cleared last, so events from the user's next edits are processed again.
				_ignoreEvents = false;
			}
			else {
				/*
				 * Find the selected column's index. This has to be done since 
				 * users selects from a sorted combo but metadata is stored in 
				 * column order
				 */
				String colName = _columnNames[column];
				// Shows the existing table column currently mapped to this preview column.
				_columnNameCombo.setSelectedItem(colName);
				
				// locate column's metadata
				int idx = -1;
				// Exact, case-sensitive search; when no column matches, the method returns and the
				// type field keeps its previous text.
				for( int i = 0; i < _existingTableMetaData.column.length; i++ ) {
					if( _existingTableMetaData.column[i].name.equals(colName) ) {
						idx = i;
						break;
					}
	
				}
				if( idx == -1 ){
					return;
				}
				int annotation = _existingTableMetaData.column[idx].type.getAnnotationFlags();
	
				// Display the user-chosen column properties
				String type = _existingTableMetaData.column[idx].type.getName();
				// A type with the scale flag shows width and scale, for example width 10 and scale
				// 2 give "name(10,2)"; any other flag shows only the width, for example
				// "name(40)".
				if( ( annotation & 4 ) != 0 )	{
					type += "("     + 
						_existingTableMetaData.column[idx].width +
						"," +
						_existingTableMetaData.column[idx].scale + 
						")";
				}
				else if( annotation != 0 ){
					type += "("     + 
						_existingTableMetaData.column[idx].width +
						")";
				}
				_columnType.setText(type);
			}
		}			

		/**
		 * Enable or disable the column properties field as appropriate. This depends on 
		 * whether the datatype requires a maximum length, precision or scale setting 
		 */
		private void enableControls() {
			// do we need to disable the metadata fields?
			if( _isCreatingNewTable ){
				// Reads the type from _columnTypeMetaData; handleColumnTypeChange writes this
				// array together with _newDataTypeMetaData.
				DataTypeMetaData newMetaData = _columnTypeMetaData[_selectedColumn];
				int annotation = newMetaData.getAnnotationFlags();
				
				// Emptying a disabled field fires a document event, but
				// handleNumericPropertyChanged ignores empty text, so the stored size is kept.
				boolean enableMaxLenField = ( ( annotation & 1 ) != 0 );
				_maxLengthLabel.setEnabled( enableMaxLenField );
				_maxLengthField.setEnabled( enableMaxLenField );
				if( !enableMaxLenField )
					_maxLengthField.setText( "" );
				
				boolean enablePrecisionField = ( ( annotation & 2 ) != 0 );
				_precisionLabel.setEnabled( enablePrecisionField );
				_precisionField.setEnabled( enablePrecisionField );
				if( !enablePrecisionField )
					_precisionField.setText( "" );
				
				boolean enableScaleField = ( ( annotation & 4 ) != 0 );
				_scaleLabel.setEnabled( enableScaleField );
				_scaleField.setEnabled( enableScaleField );
				if( !enableScaleField )
					_scaleField.setText( "" );
					
				// Checked in this order, a selected key disables allow-nulls first, so the second
				// test then finds allow-nulls disabled and leaves the key box enabled.
				if( _primaryKeyCheckBox.isEnabled() && _primaryKeyCheckBox.isSelected() ) {
					_allowNULLsCheckBox.setEnabled( false );
					_allowNULLsCheckBox.setSelected(false);
				}
				else
					_allowNULLsCheckBox.setEnabled(true);
					
				if( _allowNULLsCheckBox.isEnabled() && _allowNULLsCheckBox.isSelected() ) {
					_primaryKeyCheckBox.setEnabled( false );
					_primaryKeyCheckBox.setSelected(false);
				}
				else
					_primaryKeyCheckBox.setEnabled(true);
			}
		}

		/**
		 * Returns the name of the first type with the given SQL type code, or an empty string
		 * rather than null when none matches.
		 */
		private String getNameForSQLType( int SQLType ) {
			String retVal = null;
			for( int type = 0; type < _typeMetaData.length; type++ ) {
				if( _typeMetaData[type].getSQLType() == SQLType ) {
					retVal = _typeMetaData[type].getName();
					break;
				}
			}
			
			if( retVal == null )
				retVal = "";
			return retVal;
		}

		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Implementation of the ListSelectionListener interface 
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public void valueChanged( ListSelectionEvent evt ) {
			
			// The object that sent the event holds the index of the selected column
			// in the TableColumnModel
			int row;
			// The source is the column model's selection model; with several columns selected, the
			// lowest index is shown, and an empty selection sets _selectedColumn to -1, which
			// makes the document and type handlers return early.
			ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
	
			if( !lsm.isSelectionEmpty() ) {			// Is a column selected?
				row = lsm.getMinSelectionIndex();	// column number of the selected column
				_selectedColumn = row;
	
				refreshColumnProperties(row);		// Display the selected column's properties in the properties panel
			}
			else
				_selectedColumn = -1;
		}	 			

		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Implementation of the ActionListener interface
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		/**
		 * This method handles the events generated by the default column name combo box and the 
		 * datatypes combo box. It also handles the events generated by the primary key and allow nulls 
		 * checkboxes.
		 *
		 */
		public void actionPerformed( ActionEvent evt ) {
			// If the event was generated by refreshColumnProperties(), 
			// ignore it.
			if( _ignoreEvents == true )
				return;
			
			// Events are routed by the identity of the component that sent them.
			Object source = evt.getSource();
			if( source == _columnTypeCombo )
				handleColumnTypeChange();
			else if( source == _columnNameCombo )
				handleColumnNameChange();
			else if( source == _primaryKeyCheckBox ) {
				// Stores the choice, then lets enableControls update the other check box.
				_isColumnInPrimaryKey[_selectedColumn] = _primaryKeyCheckBox.isSelected();
				enableControls();		// if column is pk then it cannot allow nulls
			}
			else if( source == _allowNULLsCheckBox ) {
				_isNullableColumn[_selectedColumn] = _allowNULLsCheckBox.isSelected();
				enableControls();	// if column allowed nulls then it cannot be pk 
			}
		}


		/**
		 * Handle datatype changes for the selected column
		 * 
		 * In addition to setting the type, clean up invalid settings that don't apply to the 
		 * target type.
		 */
		private void handleColumnTypeChange() {
	
			// With no column selected there is no array slot to write.
			if( _selectedColumn == -1 )
				return;
			
			// get the newly selected datatype
			DataTypeMetaData newMetaData = (DataTypeMetaData) _columnTypeCombo.getSelectedItem();
			// save the user-chosen column type
			_columnTypeMetaData[_selectedColumn] =  newMetaData;
			// Both type arrays are updated together, so enableControls and refreshColumnProperties
			// see the same type.
			_newDataTypeMetaData[_selectedColumn] = newMetaData;
			int	targetAnnotation = newMetaData.getAnnotationFlags();
			// now we can enable the column properties fields or disable them if the datatype doesn't support them
			enableControls();

			// Fill in default sizes for the new type
			if( ( targetAnnotation & 1 ) != 0 )
				_maxLengthField.setText("254");
			if( ( targetAnnotation & 2 ) != 0 )
				_precisionField.setText("30");
			if( ( targetAnnotation & 4 ) != 0 )
				_scaleField.setText("6");
		}

		// Update the list of column names.
		private void handleColumnNameChange() {
			boolean needsUpdate = false;
			if( !_isCreatingNewTable ) {
				// Swaps names: with columns [A, B, C] and column 0 selected, picking C gives
				// column 2 the old name A and column 0 the name C, giving [C, B, A]. The match
				// ignores case and the first match wins.
				String colName = _columnNameCombo.getSelectedItem().toString();
				String oldName = _columnNames[_selectedColumn];
				for( int otherIdx = 0; otherIdx < _columnNames.length; otherIdx++ ) {
					if( _columnNames[otherIdx].equalsIgnoreCase(colName) ) {
						_columnNames[otherIdx] = oldName;
						_preview.getColumnModel().getColumn(otherIdx).setHeaderValue(oldName);
						break;
					}
				}
				
				_columnNames[_selectedColumn] = colName;
				_preview.getColumnModel().getColumn(_selectedColumn).setHeaderValue(colName);
				_preview.getTableHeader().resizeAndRepaint();
				_columnsWereReordered = true;
				needsUpdate = true;
			}
			else {
				// In new-table mode an empty name or one equal to the current name ignoring case
				// is ignored, so clearing the field keeps the old name; no refresh follows, so the
				// name field the user is typing in is not rewritten.
				String columnName = _columnName.getText().trim();			
				if( ( columnName != null ) && ( columnName.length() != 0 ) && 
					( !columnName.equalsIgnoreCase(_columnNames[_selectedColumn]) ) )
				{
					// Update the user chosen column name on the preview table
					_preview.getColumnModel().getColumn(_selectedColumn).setHeaderValue(columnName);
					_preview.getTableHeader().resizeAndRepaint();
					_columnNames[_selectedColumn] = columnName;
					needsUpdate = true;
				}
			}
			if( needsUpdate && !_isCreatingNewTable )
				refreshColumnProperties(_selectedColumn);
		}
		
	
		/**
		 * Handle any changes to properties of the 
		 * selected column in the DBMS table (max length, precision or scale) 
		 */
		private void handleNumericPropertyChanged( JTextField field, int[] array ) {
			// Empty or non-numeric text leaves the stored value unchanged, so a half-typed entry
			// never resets a size.
			String value = field.getText().trim();
			if( value.length() > 0 ) {
				try {
					int newVal = Integer.parseInt(value);
					array[_selectedColumn] = newVal;
				}
				catch( NumberFormatException exc ) {
					// intentionally left blank
				}
			}			
		}
		
		/**
		 * Handle column name or property changed events
		 * 
		 * This method handles the events generated by the user changing any 
		 * of the text fields for the new column.
		 *
		 */
		private void handleDocumentEvent( DocumentEvent evt ) {
			// Skips events while no column is selected and events caused by
			// refreshColumnProperties filling the fields.
			if( _selectedColumn == -1 || _ignoreEvents == true )
				return;
			
			Document source = evt.getDocument();
			// The name field is checked in both modes; the size fields are stored only in
			// new-table mode.
			if( source == _columnName.getDocument() )
				handleColumnNameChange();
			
			if( _isCreatingNewTable ) {
				if( source == _maxLengthField.getDocument() )
					handleNumericPropertyChanged( _maxLengthField, _newTableColumnPrecisions );
				else if( source == _precisionField.getDocument() )
					handleNumericPropertyChanged( _precisionField, _newTableColumnPrecisions );
				else if( source == _scaleField.getDocument() )
					handleNumericPropertyChanged( _scaleField, _newTableColumnScales );
			}
		}

		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Implementation of the DocumentListener interface for use with input 
		// text fields
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public void changedUpdate( DocumentEvent evt ) {
			handleDocumentEvent( evt );
		}

		public void insertUpdate( DocumentEvent evt ) {
			handleDocumentEvent( evt );
		}
		
		public void removeUpdate( DocumentEvent evt ) {
			handleDocumentEvent( evt );
		}

		@Override
		String getPreviousPageID() {
			// Format 1 goes back to "asciiOptions", format 15 to "SHAPE_FILE_TABLE_PANEL", and
			// every other format to "colWidthOptions".
			int inputFormat = _options.getFormat();
			
			if( inputFormat == 1 )
				return( "asciiOptions" );
			
			if( inputFormat == 15 )
				return( "SHAPE_FILE_TABLE_PANEL" );
			else 
				return( "colWidthOptions" );
		}

		@Override
		String getNextPageID() {
			// A null next page ID makes this the last page of the wizard.
			return( null );
		}
	}	// End of ColumnDetailsPanel
}

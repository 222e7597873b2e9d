/*
 * Defines the page contract for an import wizard dialog and implements its ASCII-file options
 * page. Each WizardPanel reports the IDs of its neighbouring pages, validates its input, commits
 * that input into the shared _options, sets focus, and has one-time initialize and destroy steps.
 * In AsciiPanel, every delimiter, escape, skip-line, header-line or encoding change runs commit
 * and then refresh: commit copies the controls into _options, and refresh re-reads the file into a
 * PreviewTable using those options. The outer-class column arrays describe a table being created;
 * commit clears them and marks the column-details page uninitialized whenever a parsing option
 * changes.
 */
package sybase.isql;

import com.sybase.util.NumericTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The private fields below are shared by every inner panel, which read and replace them directly,
 * so a reset made by one page is seen by the others.
 */
class InputStatementWizard extends JDialog implements ActionListener, TableGenitor {

   /**
    * Base class for all panels in the wizard.
    */
   abstract class WizardPanel extends JPanel
   {
       // NB: These are all the abstract methods that the sub-classes must override.

       abstract String getPreviousPageID();
       /**
        * Page IDs are plain strings; AsciiPanel answers "tableName" for the previous page and
        * "columnDetails" for the next.
        */
       abstract String getNextPageID();
       abstract boolean hasValidData();  // Returns true if the user entered data is valid.
       abstract void commit();           // Propagates the user-entered data into _options
       abstract void setInitialFocus();  // Gives the initial focus to the right component
       abstract void initialize();       // Configures the panel the first time it is viewed
       abstract void destroy();          // Frees any resources used by the panel


       /**
        * Does nothing by default; a page overrides it only when it has lists to save.
        */
       protected void saveMRULists() { }

       /**
        * Starts false; AsciiPanel's action and item handlers check it and skip commit and refresh
        * until it is true.
        */
       protected boolean _initialized = false;

       boolean isInitialized()
       {
         return _initialized;
       }

       void setInitialized(boolean initialized)
       {
         _initialized = initialized;
       }

       WizardPanel()
       {
           super();
           setBackground(SystemColor.window);
           // Leaves 10 pixels above and below and 20 on each side of every page's content.
           setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
       }

   }  // end abstract class WizardPanel

   private ISQLResource _bundle;
   private ISQLConnection _connection;
   private InputOutputOptions _options;
   private WizardPanel _columnDetailsPanel;
   /**
    * When true, commit wipes the column arrays below and refresh derives column names from the
    * file's header line.
    */
   private boolean _isCreatingNewTable = false;
   private String[] _columnNames = null;
   private DataTypeMetaData[] _columnTypeMetaData = null;
   private int[] _columnWidths = null;
   /**
    * A value of -1 means unknown, so the next column-count check in commit always differs from a
    * real preview count and forces a preview refresh.
    */
   private int _columnCount = -1;
   /**
    * refresh writes a default entry here for each header column and shares the same object with
    * _columnTypeMetaData.
    */
   private DataTypeMetaData[] _newDataTypeMetaData = null;
   private boolean[] _isColumnInPrimaryKey = null;
   private boolean[] _isNullableColumn = null;

   class AsciiPanel extends WizardPanel implements ActionListener, ItemListener, DocumentListener
   {
       private SybRadioButton _comma;
       private SybRadioButton _semicolon;
       private SybRadioButton _tab;
       private SybRadioButton _otherDelimiter;
       private JTextField _delimiter;
       private SybCheckBox _stripTrailingBlanks;
       private SybCheckBox _enableEscapes;
       private JTextField _escapeCharacter;
       private JComboBox _encoding;
       private SybCheckBox _useSkipLineCount;
       private NumericTextField _skipLineCount;
       private SybLabel _skipLineCountLabel;
       private SybCheckBox _firstLineHasColumnNames;
       private PreviewTable _preview;

       AsciiPanel()
       {
         super();
         
         setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         
         add(new ExportWizard.InstructionLabel(_bundle
                 .getISQLString("The following options control the way the ASCII file is read.")));
         
         add(Box.createVerticalStrut(10));
         add(new SybLabel(_bundle
                 .getISQLString("Change the options to suit your file.")));
         
         add(Box.createRigidArea(new Dimension(0,10)));
         
         /* delimiters panel */
         JPanel delimiterPanel = new JPanel();
         delimiterPanel.setOpaque(false);
         delimiterPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(_bundle
                 .getISQLString("Field delimiter")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
         delimiterPanel.setLayout(new BoxLayout(delimiterPanel, BoxLayout.Y_AXIS));

         _comma = new SybRadioButton(_bundle.getISQLString("Comma ( , )"));
         _comma.setOpaque(false);
         _semicolon = new SybRadioButton(_bundle.getISQLString("Semicolon ( ; )"));
         _semicolon.setOpaque(false);
         _tab = new SybRadioButton(_bundle.getISQLString("Tab"));
         _tab.setOpaque(false);
         _otherDelimiter = new SybRadioButton(_bundle.getISQLString("Other"));
         _otherDelimiter.setOpaque(false);
         _delimiter = new JTextField(1);
         Dimension size = _delimiter.getPreferredSize();
         // A huge maximum width lets BoxLayout stretch the field sideways while its preferred
         // height stays fixed.
         size.width = Short.MAX_VALUE;
         _delimiter.setMaximumSize(size);
         // The group makes the four delimiter buttons mutually exclusive, so at most one is
         // selected and commit can test them in order.
         ButtonGroup buttonGroup = new ButtonGroup();
         buttonGroup.add(_comma);
         buttonGroup.add(_semicolon);
         buttonGroup.add(_tab);
         buttonGroup.add(_otherDelimiter);

         JPanel otherDelimiterPanel = new JPanel();
         otherDelimiterPanel.setOpaque(false);
         otherDelimiterPanel.setLayout(new BoxLayout(otherDelimiterPanel, BoxLayout.X_AXIS));
         otherDelimiterPanel.add(_otherDelimiter);
         otherDelimiterPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         otherDelimiterPanel.add(_delimiter);
         otherDelimiterPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

         delimiterPanel.add(_comma);
         delimiterPanel.add(_semicolon);
         delimiterPanel.add(_tab);
         delimiterPanel.add(otherDelimiterPanel);

         /* options panel */
         JPanel otherOptionsPanel = new JPanel();
         otherOptionsPanel.setOpaque(false);
         otherOptionsPanel.setLayout(new BoxLayout(otherOptionsPanel, BoxLayout.Y_AXIS));
         otherOptionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(_bundle
                 .getISQLString("Other options")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));


         
         _stripTrailingBlanks = new SybCheckBox(_bundle.getISQLString("Strip trailing blanks"));
         _stripTrailingBlanks.setOpaque(false);
         otherOptionsPanel.add(_stripTrailingBlanks);

         _enableEscapes = new SybCheckBox(_bundle.getISQLString("IWEnableEscapes"));
         _enableEscapes.setOpaque(false);
         otherOptionsPanel.add(_enableEscapes);
         
         _escapeCharacter = new JTextField(3);
         size = _escapeCharacter.getPreferredSize();
         // Capping the escape field at its preferred size stops BoxLayout from stretching it.
         _escapeCharacter.setMaximumSize(size);

         SybLabel escapeLabel = new SybLabel(_bundle
                 .getISQLString("Escape character:"));
         escapeLabel.setLabelFor(_escapeCharacter);
         
         JPanel escapePanel = new JPanel();
         escapePanel.setOpaque(false);
         escapePanel.setLayout(new BoxLayout(escapePanel, BoxLayout.X_AXIS));
         escapePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

         escapePanel.add(Box.createHorizontalStrut(20));
         escapePanel.add(escapeLabel);
         escapePanel.add(Box.createRigidArea(new Dimension(5, 0)));
         escapePanel.add(_escapeCharacter);
         escapePanel.setMaximumSize(escapePanel.getPreferredSize());
         otherOptionsPanel.add(escapePanel);
         
         _firstLineHasColumnNames = new SybCheckBox(_bundle.getISQLString("IW_FIRST_LINE_HAS_COLUMN_NAMES"));
         _firstLineHasColumnNames.setOpaque(false);
         otherOptionsPanel.add(_firstLineHasColumnNames);

         _useSkipLineCount = new SybCheckBox(_bundle.getISQLString("IW_SKIP_LINES"));
         _useSkipLineCount.setOpaque(false);

         _skipLineCount = new NumericTextField(5);
         // The count defaults to 1 but stays disabled until the skip-lines box is ticked, which
         // actionPerformed handles.
         _skipLineCount.setIntValue(1);
         _skipLineCount.setEnabled(false);
         _skipLineCount.setMaximumSize(_skipLineCount.getPreferredSize());

         _skipLineCountLabel = new SybLabel(_bundle.getISQLString("IW_SKIP_LINE_COUNT"));
         _skipLineCountLabel.setLabelFor(_skipLineCount);
         _skipLineCountLabel.setEnabled(false);

         JPanel skipLinesPanel = new JPanel();
         skipLinesPanel.setLayout(new BoxLayout(skipLinesPanel, BoxLayout.X_AXIS));
         skipLinesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         skipLinesPanel.setOpaque(false);
         skipLinesPanel.add(Box.createHorizontalStrut(20));
         skipLinesPanel.add(_skipLineCountLabel);
         skipLinesPanel.add(Box.createRigidArea(new Dimension(5, 0)));
         skipLinesPanel.add(_skipLineCount);
         skipLinesPanel.setMaximumSize(skipLinesPanel.getPreferredSize());
         
         otherOptionsPanel.add(_useSkipLineCount);
         otherOptionsPanel.add(skipLinesPanel);
         
         SybLabel encodingLabel = new SybLabel(_bundle.getISQLString("IWEncoding"));
         // Entry 0 of this list is treated by commit as "use the system encoding".
         _encoding = new JComboBox(InputOutputOptions.getEncodingListForDisplay());
         encodingLabel.setLabelFor(_encoding);
         size = _encoding.getPreferredSize();
         size.width = Short.MAX_VALUE;
         _encoding.setMaximumSize(size);

         JPanel encodingPanel = new JPanel();
         encodingPanel.setOpaque(false);
         encodingPanel.setLayout(new BoxLayout(encodingPanel, BoxLayout.X_AXIS));
         encodingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         encodingPanel.add(encodingLabel);
         encodingPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         encodingPanel.add(_encoding);

         otherOptionsPanel.add(Box.createVerticalStrut(5));
         otherOptionsPanel.add(encodingPanel);
         otherOptionsPanel.add(Box.createVerticalGlue());

         //wrap up
         JPanel delimiterAndOptionsPanel = new JPanel(new GridLayout(1,2));
         delimiterAndOptionsPanel.setOpaque(false);
         delimiterAndOptionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         delimiterAndOptionsPanel.add(delimiterPanel);
         delimiterAndOptionsPanel.add(otherOptionsPanel);
         
         // Only the width is unbounded, so the grid of two bordered panels widens with the dialog
         // but keeps its preferred height.
         Dimension d = delimiterAndOptionsPanel.getPreferredSize();
         d.width = Integer.MAX_VALUE;
         delimiterAndOptionsPanel.setMaximumSize(d);
         
         add(delimiterAndOptionsPanel);

         // Listeners are attached only after every control exists, because the handlers read
         // several controls at once.
         _comma.addItemListener(this);
         _semicolon.addItemListener(this);
         _tab.addItemListener(this);
         _otherDelimiter.addItemListener(this);
         // Every edit in the Other field fires a document event that commits and refreshes the
         // preview on each keystroke.
         _delimiter.getDocument().addDocumentListener(this);
         _stripTrailingBlanks.addActionListener(this);
         _enableEscapes.addItemListener(this);
         _encoding.addActionListener(this);
         _useSkipLineCount.addActionListener(this);
         // Edits to the skip count share the document handler used for the delimiter field, so
         // they also commit and refresh at once.
         _skipLineCount.getDocument().addDocumentListener(this);
         _firstLineHasColumnNames.addActionListener(this);
         
         add(Box.createRigidArea(new Dimension(0,20)));
         
         JPanel previewPanel = new JPanel();
         previewPanel.setOpaque(false);
         previewPanel.setLayout(new BoxLayout(previewPanel, BoxLayout.X_AXIS));
         previewPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
         previewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(_bundle
                 .getISQLString("Preview")), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
         
		 _preview = new PreviewTable(_connection);
		 _preview.setFocusable(false);

         // The preview never scrolls vertically but always shows a horizontal bar, so wide files
         // can be scrolled sideways.
         JScrollPane pane = new JScrollPane(_preview,
                 ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

         setPreviewTableSize(_preview, pane);

         previewPanel.add(pane);
         add(previewPanel);
         add(Box.createVerticalGlue());
         
         setName("asciiOptions");
       }

         /**
          * Removes each listener attached in the constructor and then drops the control
          * references; any later call to initialize, commit or refresh would hit null fields, so
          * this must be the last call made on the panel.
          */
         void destroy()
         {
           _comma.removeItemListener(this);
           _semicolon.removeItemListener(this);
           _tab.removeItemListener(this);
           _otherDelimiter.removeItemListener(this);
           _delimiter.getDocument().removeDocumentListener(this);
           _stripTrailingBlanks.removeActionListener(this);
           _enableEscapes.removeItemListener(this);
           _encoding.removeActionListener(this);
           _useSkipLineCount.removeActionListener(this);
           _skipLineCount.getDocument().removeDocumentListener(this);
           _firstLineHasColumnNames.removeActionListener(this);
           _comma = null;
           _semicolon = null;
           _tab = null;
           _otherDelimiter = null;
           _delimiter = null;
           _stripTrailingBlanks = null;
           _enableEscapes = null;
           _escapeCharacter = null;
           _encoding = null;
           _preview = null;
           _skipLineCount = null;
           _useSkipLineCount = null;
           _skipLineCountLabel = null;
           _firstLineHasColumnNames = null;
         }
        
       
        /**
         * Sets defaults, detects the encoding, and selects the delimiter from preferences, then
         * commits and refreshes so _options and the preview match the controls before the user
         * changes anything.
         */
        public void initialize()
       {
         // Selecting the escapes box fires itemStateChanged, which enables the escape-character
         // field.
         _enableEscapes.setSelected(true);
         _escapeCharacter.setText(Preferences.getStringOption(_connection, "ISQL_escape_character"));
         _stripTrailingBlanks.setSelected(true);

         // auto-detect and select encoding to be used
         EncodingDetector encodingDetector = new EncodingDetector(new File(_options.getFileName()));
         String detectedEncoding = encodingDetector.getEncoding();
         _options.setEncoding(detectedEncoding);
         // set dialog component with detected encoding.
         if (detectedEncoding == null)
         {
           // Index 0 is the entry commit maps to _options.getSystemEncoding().
           _encoding.setSelectedIndex(0); // force to System Default setup value
         }
         else
         {
           _encoding.setSelectedItem(detectedEncoding);
         }
         
         String delimiter = Preferences.getStringOption(_connection, "ISQL_field_separator");
         // The saved separator is matched against the three fixed choices; anything else, for
         // example "|", selects Other and is placed in the text field.
         if (delimiter.equals(","))
         {
           _comma.setSelected(true);
           _delimiter.setEnabled(false);
         }
         else if (delimiter.equals(";"))
         {
           _semicolon.setSelected(true);
           _delimiter.setEnabled(false);
         }
         else if (delimiter.equals("\t"))
         {
           _tab.setSelected(true);
           _delimiter.setEnabled(false);
         }
         else
         {
           // Selecting a button fires itemStateChanged, which enables or disables _delimiter; in
           // this branch setText also fires the document listener, so commit and refresh run
           // before the two calls below.
           _otherDelimiter.setSelected(true);
           _delimiter.setText(delimiter);
         }
         commit();
         refresh();
       }

       /**
        * Gives keyboard focus to the appropriate component.
        */
       void setInitialFocus()
       {
         // Focus goes to whichever delimiter button is selected, or to the text field when Other
         // is chosen.
         if (_comma.isSelected()) {
           _comma.requestFocusInWindow();
         } else if (_semicolon.isSelected()) {
           _semicolon.requestFocusInWindow();
         } else if (_tab.isSelected()) {
           _tab.requestFocusInWindow();
         } else {
           _delimiter.requestFocusInWindow();
         }
       }

       /**
        * Returns true if the user-settable option fields have valid data.
        */
       boolean hasValidData()
       {
         // The delimiter is derived the same way as in commit, so validation checks exactly the
         // value that will be stored.
         String delimiter;
         if (_comma.isSelected())
         {
           delimiter = ",";
         }
         else if (_semicolon.isSelected())
         {
           delimiter = ";";
         }
         else if (_tab.isSelected())
         {
           delimiter = "\t";
         }
         else
         {
           // The text is trimmed, so an Other entry of only spaces counts as empty and is
           // rejected.
           delimiter = _delimiter.getText().trim();
           if (delimiter.isEmpty())
           {
             SybOptionPane.showMessageDialog(this,_bundle
                             .getISQLString("IW_ASCII_PANEL_MISSING_FIELD_DELIMITER"),
                     _bundle.getISQLString("Import Wizard"),
                     JOptionPane.ERROR_MESSAGE);
             return false;
           }
         }

         // Escape checks run only when escapes are on, so an empty escape field is accepted while
         // escapes are off.
         if (_enableEscapes.isSelected())
         {
           String escapeChar = _escapeCharacter.getText().trim();
           if (escapeChar.isEmpty())
           {
               SybOptionPane.showMessageDialog(this,_bundle
                       .getISQLString("IW_ASCII_PANEL_MISSING_ESCAPE_CHAR"),
                       _bundle.getISQLString("Import Wizard"),
                       JOptionPane.ERROR_MESSAGE);
               return false;
           }
           // The whole trimmed escape text is compared with the delimiter; for example, a ","
           // escape with the Comma button fails here.
           if (escapeChar.equals(delimiter))
           {
               SybOptionPane.showMessageDialog(this,_bundle
                       .getISQLString("IW_ASCII_PANEL_DELIMITER_ESCAPE_CHAR_CONFLICT"),
                       _bundle.getISQLString("Import Wizard"),
                       JOptionPane.ERROR_MESSAGE);
               return false;
           }
         }

         return true;
       }

       /**
        * Copies the user-received options to the appropriate field in _options.
        */
       void commit()
       {
         // Becomes true when any option stored in _options actually changes, which decides whether
         // the column state is reset below.
         boolean updatePreview = false;
     
         String delimiter;
         if (_comma.isSelected())
         {
           delimiter = ",";
         }
         else if (_semicolon.isSelected())
         {
           delimiter = ";";
         }
         else if (_tab.isSelected())
         {
           delimiter = "\t";
         }
         else
         {
           delimiter = _delimiter.getText().trim();
         }
         // An empty Other field leaves the previous delimiter in _options instead of storing an
         // empty one.
         if (delimiter.length() != 0 && delimiter.equals(_options.getDelimiter()) == false)
         {
           _options.setDelimiter(delimiter);
           updatePreview = true;
         }

         boolean escapesEnabled = _enableEscapes.isSelected();
         if (escapesEnabled != _options.getEscapes())
         {
           _options.setEscapes(escapesEnabled);
           updatePreview = true;
         }

         if (escapesEnabled)
         {
           String escapeChar = _escapeCharacter.getText().trim();
           // Only the first character is stored; an entry of "ab" records 'a'.
           if (escapeChar.length() != 0 && escapeChar.charAt(0) != _options.getEscapeCharacter())
           {
             _options.setEscapeCharacter(escapeChar.charAt(0));
             updatePreview = true;
           }
         }
         
         // The header line counts as one skipped line on top of the user's count; a header plus a
         // count of 2 stores 3.
         int skipCount = 0;
         if (_firstLineHasColumnNames.isSelected()) skipCount++;
         if (_useSkipLineCount.isSelected()) skipCount += _skipLineCount.getIntValue();
         
         if (skipCount != _options.getSkipLineCount())
         {
           _options.setSkipLineCount(skipCount);
           updatePreview = true;
         }
         
         // The option is stored inverted, so ticking "Strip trailing blanks" stores false here.
         boolean noStrip = !_stripTrailingBlanks.isSelected();
         if (noStrip != _options.getNoStrip())
         {
           _options.setNoStrip(noStrip);
           updatePreview = true;
         }

         int selectedEncoding = _encoding.getSelectedIndex();
         String currentEncoding = _options.getEncoding();
         String newEncoding;
         // Index 0 means the system encoding, a positive index names an encoding, and -1 (no
         // selection) keeps the current one.
         if (selectedEncoding == 0)
         {
           newEncoding = _options.getSystemEncoding();
         }
         else if (selectedEncoding > 0)
         {
           newEncoding = _encoding.getSelectedItem().toString();
         }
         else
         {
           newEncoding = currentEncoding;
         }
            
         if (newEncoding.equals(currentEncoding) == false)
         {
           updatePreview = true;
           _options.setEncoding(newEncoding);
         }
         
         // The preview's column count is read before any refresh, so it reflects the previous
         // options.
         int currentColumnCount = _preview.getColumnCount();
         if (updatePreview)
         {
           // For a new table the column names, types, widths, key and null flags are dropped and
           // _options gets an empty column list, because they were derived from the old parse.
           if (_isCreatingNewTable)
           {
             // visually reset the table
             _columnCount = -1;
             _columnWidths = null;
             _columnNames = null;
             _columnTypeMetaData = null;
             _isColumnInPrimaryKey = null;
             _isNullableColumn = null;
             _options.setColumnList(new Vector());
         }
           // The column-details page is marked uninitialized even for an existing table, so it is
           // set up again the next time it is shown.
           _columnDetailsPanel.setInitialized(false);
         }

         // After a reset _columnCount is -1, so this check triggers a preview refresh and records
         // the new count; without a reset it triggers only if the counts already differ.
         if (_columnCount != currentColumnCount)
         {
             _preview.refresh(_options, _isCreatingNewTable);

           _columnCount = _preview.getColumnCount();
           fixupColumnMetaData();
         }
       }  // end commit()

       /**
        * Returns the ID for the previous wizard page.
        */
       String getPreviousPageID() { return "tableName"; }

       /**
        * Returns the ID for the next wizard page.
        */
       String getNextPageID() { return "columnDetails"; }

       /**
        * Called when a check-box or radio button is clicked.
        */
       public void actionPerformed(ActionEvent ae)
       {
            // handle the skip lines check box
            Object source = ae.getSource();
            // The skip-lines box enables its label and field before the initialized check, so the
            // controls respond even before the page is set up.
            if (source == _useSkipLineCount)
            {
                boolean skippingLines = _useSkipLineCount.isSelected();
                _skipLineCountLabel.setEnabled(skippingLines);
                _skipLineCount.setEnabled(skippingLines);
            }
         
         if (isInitialized())
         {
           commit();
           refresh();
         }
  
       }

       /**
        * Called when a delimiter radio button or the escapes check-box
        * changes state.
        */
       public void itemStateChanged(ItemEvent ie)
       {
            Object source = ie.getSource();
            // Only SELECTED events from delimiter buttons are handled, so the DESELECTED event of
            // the previously chosen button does not cause a second commit.
            if ((ie.getStateChange() == ItemEvent.SELECTED) && (source == _comma || source == _semicolon
                    || source == _tab || source == _otherDelimiter))
            {
                _delimiter.setEnabled(source == _otherDelimiter);
            if (isInitialized())
            {
              commit();
              refresh();
            }
          }
         else
         if (source == _enableEscapes) {
            _escapeCharacter.setEnabled(_enableEscapes.isSelected());
         }
       }

       /**
        * Insert, remove and attribute changes from both the delimiter and skip-count fields all
        * end up here.
        */
       public void changedUpdate(DocumentEvent de) { otherDelimiterChanged(); }
       public void insertUpdate(DocumentEvent de) { otherDelimiterChanged(); }
       public void removeUpdate(DocumentEvent de) { otherDelimiterChanged(); }

       /**
        * Unlike the action and item handlers, this does not check isInitialized, so text edits
        * commit even before initialize completes.
        */
       private void otherDelimiterChanged()
       {
         commit();
         refresh();
       }

       /**
        * Rebuilds the column metadata from the header line when the user is creating a table with
        * a header, then always reloads the preview.
        */
       private void refresh()
       {
         if (_firstLineHasColumnNames.isSelected() && _isCreatingNewTable)
         {
           // Header names come from the importer that _options holds, which is cast to
           // TextImporter.
           Vector headers = ((TextImporter) _options.getImporter()).getColumnNamesFromHeaderLine();
           if (headers != null)
           {
             // All four arrays are resized to the header's column count, replacing the ones commit
             // cleared.
             int numcols = headers.size();
             _columnNames = new String[numcols];
             _columnTypeMetaData = new DataTypeMetaData[numcols];
             _isColumnInPrimaryKey = new boolean[numcols];
             _isNullableColumn = new boolean[numcols];
             for (int i = 0; i < numcols; i++) {
               Object element = headers.get(i);
               if (element != null) {
                 _columnNames[i] = element.toString();
               } else {
               // A null header cell gets a numbered placeholder name using the 1-based position,
               // so the third column uses "Column{0}" with "3".
               _columnNames[i] = ISQLResource.getFormattedString(GeneralResources
                               .getName(), "Column{0}", Integer.toString(i + 1));
               }
                 // Each column starts as a nullable long varchar that is not part of the primary
                 // key.
                 _newDataTypeMetaData[i] = new DataTypeMetaData(-1,"long varchar",0,0,0,true,null);
                 _columnTypeMetaData[i] = _newDataTypeMetaData[i];
                 _isColumnInPrimaryKey[i] = false;
                 _isNullableColumn[i] = true;
               }
             }
         }
         // Runs on every call, so the preview reflects the options just committed even when commit
         // skipped its own refresh.
         _preview.refresh(_options, _isCreatingNewTable);
       } // end refresh()
       

     } // end class AsciiPanel
   }

/*
 * Swing panel that shows an access plan. The left side of a split pane holds a query combo box
 * above a CardLayout with one TreeGraph per query; the right side shows the selected operator's
 * details as HTML. setPlan parses the plan and builds the trees through setupQueryTrees. A tree
 * selection reaches elementSelected, which calls setCurrentOperator to rebuild the details
 * component and notify the help manager. The divider position is a static shared by every viewer,
 * recorded by ResizeListener and restored by MyJSplitPane. destroy detaches listeners and nulls
 * the fields.
 */
package com.sybase.asa.planview;

import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.DialogUtils;
import com.sybase.util.JREUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybSplitPane;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Renders a PlanNodeTree from an access plan XML file. Enables the user
 * to select a query that was run and to view a hypertext presentation
 * of PlanNodes (e.g. Statistics, Operator etc.)
 */
public final class AccessPlanViewer extends JPanel implements KeyListener, PlanSelectionListener, FocusListener, ItemListener
{
//Private Static Members
      private static final class MyJSplitPane extends SybSplitPane
      {
         MyJSplitPane(int mode, Component leftChild, Component rightChild)
         {
            super(mode, leftChild, rightChild);
         }
            
         /**
          * Restores the shared static divider position instead of computing one from preferred
          * sizes; the viewer calls it after each new left component.
          */
         public final void resetToPreferredSizes()
         {
            setDividerLocation(splitterLocation);
         }
      }// end of MyJSplitPane
      
      private static final class ResizeListener extends ComponentAdapter
      {
         private final JSplitPane _parent;
         
         public ResizeListener(JSplitPane parent)
         {
            _parent = parent;
         }
            
         /**
          * The listener sits on the right child, which moves whenever the divider moves, so this
          * records the position into the static field that every viewer instance shares.
          */
         public final void componentMoved(ComponentEvent e)
         {
            splitterLocation = _parent.getDividerLocation();
         }
      }// end of ResizeListener
      
// Private Static Constants
      private static final String BLACK_STRING = " color=\"#000000\"";
      /**
       * In BLACK_STRING, offset 9 is the first zero after '#' and 16 is the whole length, so
       * offsets 9 to 14 cover the six hex digits replaced by setCurrentOperator.
       */
      private static final int    COLOR_OFFSET = 9;
      private static final int    BLACK_STRING_LENGTH = 16;
      private static final String _STR_HTML_ = "<HTML><body>";
      private static final String _STR_HTML_END_ = "</HTML>";
      private static final String _STR_NEW_FACE_HEAD_ = "<font face=\"";
      private static final String _STR_NEW_FACE_MID_ = "\" size=\"";
      private static final String _STR_NEW_FACE_TAIL_ = "pt\">";
      private static final String _STR_INTERNAL_ERROR_ = "Internal Error!\n";
      
// Static Members
      static int      splitterLocation = 150; // default
      
// Private Members
      private String          _currentURI;
      /**
       * Plan source for the next parse; setPlan sets it and clears _currentURI, which
       * setupQueryTrees checks first.
       */
      private Reader          _currentReader;
      /**
       * Both borders total 5 pixels per side (1 + 4 when focussed), so content does not shift when
       * focus moves.
       */
      private Border          _emptyBorder = BorderFactory.createMatteBorder(5, 5, 5, 5, SystemColor.window);
      private Border          _focussedBorder = new CompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, SystemColor.textHighlight),
      		  BorderFactory.createMatteBorder(4, 4, 4, 4, SystemColor.window));

      /**
       * Font size and name, read from a SybButton on the first setCurrentOperator; 0 and null
       * until then.
       */
      private int             _fontsize;
      private String          _fontname;
      
      private JComboBox       _queryComboBox;
     private CardLayout      _queryTreePanelLayout;
     private JPanel          _queryTreePanel;
      /**
       * One tree per query; index i matches combo box item i and card i in _queryTreePanel.
       */
      private TreeGraph []    _query_trees;
      
      private JTextComponent  _info_text; 
      private JScrollPane     _info_scroll;
      private JSplitPane      _main_split;
      
      private AccessPlan      _plan;
      
      private ResizeListener  _rl;

// Constructors
      public AccessPlanViewer(Window owner, String help_key_tag)
      {
         super(new CardLayout());
         
    	 // Properties are loaded before remakeInfoText, which reads the testing mode from them.
    	 PlanViewProperties.load();
    	 
         PlanViewHelpManager.INSTANCE.init(owner, help_key_tag);
    	 
         // The info component must exist before the scroll pane wraps it.
         remakeInfoText();
         _info_scroll = new JScrollPane(_info_text);
         _info_scroll.setPreferredSize(new Dimension(450, 450));
         
// Create the main panel using a split pane so that it can be stretched
         _main_split = new MyJSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), _info_scroll);
         
         add("SP", _main_split);
         
         // Use a ResizeListener so that we can remember the divider location
         _rl = new ResizeListener(_main_split);
         _info_scroll.addComponentListener(_rl);
         
      }

// Private
      private final void destroyInfoText()
      {
         // Clearing the text and detaching both listeners stops a discarded component from calling
         // back into this viewer.
         if(_info_text != null){
            _info_text.setText("");
            _info_text.removeFocusListener(this);
            _info_text.removeKeyListener(this);
            _info_text = null;
         }
      }
      
      /** Method used to ensure we throw away the info text buffer */
      private final void remakeInfoText()
      {
// Dispose the old text viewer
    	  destroyInfoText();
// Testing mode uses a text field, otherwise an HTML viewer is used
    	  if(PlanViewProperties.getTestingMode())
    		  _info_text = new JTextField(){
    			  public final void processKeyEvent(KeyEvent ke)
    			  {
// Ignore the TAB key
    				  if(ke.getKeyCode() != KeyEvent.VK_TAB)
    					  super.processKeyEvent(ke);
    			  }
    		  };

    	  else
    		  _info_text = new JEditorPane(){
    			  public final void processKeyEvent(KeyEvent ke)
    			  {
// Ignore the TAB key
    				  if(ke.getKeyCode() != KeyEvent.VK_TAB)
    					  super.processKeyEvent(ke);
    			  }
    		  };

    	  // Testing mode gets a plain text field without HTML, while the editor pane is switched
    	  // to HTML rendering.
    	  _info_text.setEditable(false);
    	  if(_info_text instanceof JEditorPane)
    		  ((JEditorPane)_info_text).setContentType("text/html");
    	  _info_text.setBackground(SystemColor.window);
    	  _info_text.setBorder(_emptyBorder);
    	  _info_text.addFocusListener(this);
    	  _info_text.addKeyListener(this);
    	  // With the accessibility extension, the caret is shown for navigation and keyPressed is
    	  // detached, so the up and down keys reach the component instead of scrolling the pane.
    	  if(JREUtils.isAccessibilityExtensionLoaded()){
    		  _info_text.getCaret().setVisible(true);
    		  _info_text.removeKeyListener(this); //Accessibility will use key events
    		  _info_text.getAccessibleContext().setAccessibleName(getI18NMessage("accessible_name.details"));
    	  }
      }
      
      /** Selects the named subquery and shows its tree card */
      public final void subQuerySelect(String name)
      {
         
         // Showing the card and resetting the tree is repeated here because setSelectedItem fires
         // no item event when the name is already selected.
         _queryComboBox.setSelectedItem(name);
         _queryTreePanelLayout.show(_queryTreePanel, (String)_queryComboBox.getSelectedItem());
         int curr_index = _queryComboBox.getSelectedIndex();
         if(curr_index != -1){
            // Cards are added in query order, so component i is query i's scroll pane, whose
            // viewport holds the TreeGraph.
            if(_queryTreePanel.getComponentCount() > curr_index){
               ((TreeGraph)(((JScrollPane)_queryTreePanel.getComponent(curr_index))
                             .getViewport().getComponent(0))).reset();
            }
         }
         
      }
      
      /** Resets the divider and passes the focus on to the tree
       * of the selected subquery.
       */
      public final void requestFocus()
      {
         // Returns early before any plan is loaded and after destroy, when these fields are null.
         if(_main_split == null || _queryComboBox == null || _queryTreePanel == null)
            return;
         
         _main_split.resetToPreferredSizes();
         int curr_index = _queryComboBox.getSelectedIndex();
         if(curr_index != -1){
            if(_queryTreePanel.getComponentCount() > curr_index){
               ((TreeGraph)(((JScrollPane)_queryTreePanel.getComponent(curr_index))
                             .getViewport().getComponent(0))).requestFocus();
            }
         }
      }

      /** Returns the first visible frame, or null if there is none */
      private final Frame getParentFrame()
      {
         Frame parent = null; // used as a default
         // The first visible frame in Frame.getFrames order becomes the dialog owner; null means
         // no frame is showing.
         Frame[] frames = Frame.getFrames();
         for(int i = 0; i < frames.length; i++){
            if(frames[i].isVisible()){
               parent = frames[i];
               break;
            }
         }
         
         return parent;
      }
// Package Access
      /** Parses the current plan and builds one tree per query */
      private final boolean setupQueryTrees()
      {
    	  boolean retValue = true;
    	  // A parse failure leaves _plan null, shows a details dialog with the exception, and
    	  // returns false.
    	  try{
    		  if(_currentURI != null)
    			  _plan = new AccessPlan(_currentURI);
    		  else
    			  _plan = new AccessPlan(_currentReader);
    	  }catch(AccessPlanException e4){
    		  _plan = null;
    		  DetailsErrorDialog.showDetailsErrorDialog(getParentFrame(), getI18NMessage("error"), getI18NMessage("error.invalid_plan.message"), e4, null);
    		  return false;
    	  }
         if(_plan != null && _plan.isValid()){
    		 int count = _plan.getQueryCount();
    		 _query_trees = new TreeGraph[count];
    		 
    		 // The combo box is reused across plans so its item listener is added only once; a
    		 // fresh CardLayout and panel then replace the previous trees.
    		 if(_queryComboBox == null){
    			 _queryComboBox = new JComboBox();
    			 _queryComboBox.addItemListener(this);
    			 _queryComboBox.getAccessibleContext().setAccessibleName(getI18NMessage("accessible_name.subqueries"));
    		 }
    		 else
    			 ((JComboBox)_queryComboBox).removeAllItems();
    		 
    		 _queryTreePanelLayout = new CardLayout();
             _queryTreePanel = new JPanel(_queryTreePanelLayout);
             
             PlanElement[] ops;
             PlanElementView[] views;
              for(int i = 0; i < count; i++){
            	  ops = _plan.getQueryAt(i).getElements();
            	  // A query whose element array is null aborts the whole setup with an error
            	  // dialog and returns false.
            	  if(ops == null){
    				  SybOptionPane.showMessageDialog(this,
    						  getI18NMessage("error.invalid_plan.message"),
    						  getI18NMessage("error"),
    						  JOptionPane.ERROR_MESSAGE);
    				  return false;
    			  }
            	  views = new PlanElementView[ops.length];
            	  for(int j = 0; j < ops.length; j++){
            		  views[j] = new BasicPlanElementView(ops[j]);
            	  }
            	  _query_trees[i] = new TreeGraph(views, 4, 1, 20, _plan.getQueryAt(i).getName(), this);
            	  _query_trees[i].addPlanSelectionListener(this);
            	  _query_trees[i].addFocusListener(this);
            	  _query_trees[i].getAccessibleContext().setAccessibleName(AccessPlanViewer.getI18NMessage("accessible_name.tree"));
            	  JScrollPane scrollPane = new JScrollPane(_query_trees[i]);
            	  scrollPane.setViewportBorder(_emptyBorder);
            	  // The card is added before its combo item because adding the first item to an
            	  // empty combo box selects it and fires itemStateChanged, which shows that card
            	  // by name.
            	  _queryTreePanel.add(_plan.getQueryAt(i).getName(), 
            			  scrollPane);
            	  _queryComboBox.addItem(_plan.getQueryAt(i).getName());
            }
              
              // Row 0 stretches the combo box horizontally with a 5-pixel margin, and row 1 gives
              // the tree panel all remaining space in both directions.
              if(_main_split != null){
// Add the objects to the Panel with spacing
            	  JPanel main_panel = new JPanel(new GridBagLayout());
            	  GridBagConstraints gbc = new GridBagConstraints();
            	  gbc.gridy = 0;
            	  gbc.fill = GridBagConstraints.HORIZONTAL;
            	  gbc.gridwidth = GridBagConstraints.REMAINDER;
            	  gbc.weightx = 1.0;
            	  gbc.insets = new Insets(5, 5, 5, 5);
            	  main_panel.add(_queryComboBox, gbc);
            	  
            	  gbc.gridy = 1;
            	  gbc.fill = GridBagConstraints.BOTH;
            	  gbc.gridheight = GridBagConstraints.REMAINDER;
            	  gbc.weighty = 1.0;
            	  gbc.insets = new Insets(0, 0, 0, 0);
            	  main_panel.add(_queryTreePanel, gbc);
            	  
            	  _main_split.setLeftComponent(main_panel);
            	  _main_split.resetToPreferredSizes();
                    
        		   try{
        			   // Shows the first query's first operator; zero queries makes getQueryAt(0)
        			   // throw, and an empty array throws ArrayIndexOutOfBoundsException, a
        			   // subclass, so both reach the catch.
        			   setCurrentOperator(_plan.getQueryAt(0).getElements()[0]);
        		   } catch (IndexOutOfBoundsException ioobe){
    				  SybOptionPane.showMessageDialog(this,
   						  getI18NMessage("error.invalid_plan.message"),
   						  getI18NMessage("error"),
   						  JOptionPane.ERROR_MESSAGE);
    				  return false;
        		   }
              }
    	  }
    	  else{
    		  // An invalid plan blanks the left side and puts the "no plan" message in the details
    		  // pane, replacing any earlier text.
    		  _main_split.setLeftComponent(new JPanel()); // blank
    		  _main_split.resetToPreferredSizes();
    		  _info_scroll.setViewportView(_info_text);
    		  _info_text.setText(AccessPlanViewer.getI18NMessage("error.no_plan")); // replaces any current text
    		  retValue = false;
    	  }

    	  return retValue;
      }

      public final boolean setPlan(Reader reader)
      {
         _currentURI = null;
         _currentReader = reader;
         
         // True only when every query built a tree and the first operator was shown.
         return setupQueryTrees();
      }

      private final void setCurrentOperator(PlanElement op)
      {
         if(op == null){
            throw new NullPointerException("op is null.");
         }
// build the details text and replace any black text with the window text color
         String   output = "";
         // For a window text color of 0xFF333333, the hex string is "ff333333" and substring(2)
         // gives "333333"; the OR keeps the string at eight digits even when the top byte is zero.
         String   color_string = Integer.toHexString(0x10000000|SystemColor.windowText.getRGB())
                              .substring(2); // six hex digits of the RGB value
// See if we need to get the font face and size for the hypertext panel
         if(_fontname == null || _fontsize == 0){            // we only need to do this once
            SybButton b = new SybButton();
            _fontname = b.getFont().getName();
            _fontsize = b.getFont().getSize(); 
         }
// Replace the color with one that renders correctly on affected platforms
         String content = op.getValue();
         // Empty or null content leaves output as "", so the details pane is shown blank.
         if(content != null && content.length() > 0){
            StringBuffer   fixed_content_buffer = new StringBuffer(content);
            int         hmm, lol;
            // Each match at lol has digits lol+9 to lol+14 replaced, and the search resumes at
            // lol+16; buffer and string offsets stay aligned only because the replacement is
            // always six characters.
            for(lol = content.indexOf(BLACK_STRING, 0); lol != -1; lol = content.indexOf(BLACK_STRING, lol + hmm)){
               fixed_content_buffer.replace(lol + COLOR_OFFSET, lol + BLACK_STRING_LENGTH - 1, color_string);
               hmm = BLACK_STRING_LENGTH; // continue searching after the match
            }
            // For a 12-point font named Dialog, this yields <HTML><body><font face="Dialog"
            // size="12pt"> followed by the content and the closing tags.
            output = new StringBuffer().append(_STR_HTML_)
                        .append(_STR_NEW_FACE_HEAD_).append(_fontname).append(_STR_NEW_FACE_MID_).append(_fontsize).append(_STR_NEW_FACE_TAIL_)
                           .append(fixed_content_buffer.toString())
                           .append("</font></body>")
                           .append(_STR_HTML_END_).toString();
         }
// Replace the content of the hypertext component to cause its content to change
         remakeInfoText();
         
         try{
            _info_text.setText(output);
            Document d = _info_text.getDocument();
            if(d instanceof HTMLDocument){
               HTMLDocument hd = (HTMLDocument)d;
               StyleSheet ss = hd.getStyleSheet();
               if(ss != null){
                  ss.addRule("body { font : dialog; }");
               }
            }
         }catch(Exception e){
            StringBuffer sb = new StringBuffer(1024);
            sb.append(output);
            sb.append("\n");
            sb.append(e.getLocalizedMessage());
            sb.append("\n");
            StringWriter eStackTrace = new StringWriter();
            PrintWriter streamEStackTrace = new PrintWriter(eStackTrace);
            e.printStackTrace(streamEStackTrace);
            streamEStackTrace.flush();
            sb.append(eStackTrace.getBuffer().toString());
            Frame parent = getParentFrame();
            if(parent != null)
               DetailsErrorDialog.showDetailsErrorDialog(parent,
                                                   "Internal Error",
                                                   "Error! The plan could not be shown.\n" +
                                                   "Please report the details to Example Software technical support",
                                                   sb.toString(),
                                                   null);
            else
               System.err.println(_STR_INTERNAL_ERROR_ + 
                                  "The plan could not be shown.\n" +
                                  "Please report the details to Example Software technical support" +
                                  "\n" + sb.toString());
            _info_text.setText("");
         }
         // The replaced component must be put back into the scroll pane; the caret and both scroll
         // bars then return to the start, so each operator opens at the top left.
         _info_scroll.setViewportView(_info_text);
         _info_text.setCaretPosition(0);
         
         JScrollBar viewportBar = _info_scroll.getHorizontalScrollBar();
         JScrollBar viewportVBar = _info_scroll.getVerticalScrollBar();
         if(viewportBar != null){
      		viewportBar.setValue(viewportBar.getMinimum());
         }
         if(viewportVBar != null){
        		viewportVBar.setValue(viewportVBar.getMinimum());
         }
         
         PlanViewHelpManager.INSTANCE.changeCurrentNode(op);
      }
      
// Static access to resource bundle
      static final String getI18NMessage(String key)
      {
    	  // The bundle is looked up on every call; a missing bundle or key returns the key itself,
    	  // for example "error.no_plan".
    	  ResourceBundle bundle = null;
    	  try{
    		  bundle = ResourceBundle.getBundle("com.sybase.asa.planview.PlanViewResourceBundle");
    	  }catch(MissingResourceException e5){
    	  }
    	  String message = null;
    	  if(bundle != null){
    		  try{
    			  message = bundle.getString(key);
    		  }catch(MissingResourceException e6){
    			  message = key;
    		  }
    	  }
    	  else
    		  message = key;
    	  
    	  return message;
      }
      
// Public Methods      
      /** Invoke this method to print the currently selected tree. */
      public final void print()
      {
         // Does nothing until trees exist or after destroy; otherwise it prints the tree of the
         // selected query.
         if(_main_split == null || _queryComboBox == null || _queryTreePanel == null)
            return;
         
         int curr_index = _queryComboBox.getSelectedIndex();
         if(curr_index != -1){
            if(_queryTreePanel.getComponentCount() > curr_index){
               ((TreeGraph)(((JScrollPane)_queryTreePanel.getComponent(curr_index))
                             .getViewport().getComponent(0))).printTree();
            }
         }
      }

// Interface methods
    public final void keyPressed(KeyEvent arg)
    {
       JScrollBar bar = _info_scroll.getVerticalScrollBar();
       // Up and down scroll the details pane by one unit and are consumed so the component does
       // not handle them as well.
       switch(arg.getKeyCode()){
          case KeyEvent.VK_UP:
             bar.setValue(bar.getValue() - bar.getUnitIncrement(-1));
             arg.consume();
             break;
          case KeyEvent.VK_DOWN:
             bar.setValue(bar.getValue() + bar.getUnitIncrement(1));
             arg.consume();
             break;
       }
    }

    public final void keyReleased(KeyEvent arg)
    {
    }
    
    public final void keyTyped(KeyEvent arg)
    {
    } 
    
        
// Inherited from PlanSelectionListener
    public final void elementSelected(PlanSelectionEvent e)
    {
       setCurrentOperator(e.getSelectedElement());
    }

// Inherited FocusListener methods
    public final void focusGained(FocusEvent f)
    {
       Component c = f.getComponent();
       if(f.getComponent() == _info_text){ // _info_text
          _info_text.setBorder(_focussedBorder);
          _info_text.repaint();
       }else if(c instanceof TreeGraph){              // _query_tree
          // A tree's parent is the viewport and its grandparent is the scroll pane, which receives
          // the border.
          JScrollPane pane = (JScrollPane)c.getParent().getParent();
          pane.setViewportBorder(_focussedBorder);
          pane.repaint();
       }
    }
    
    public final void focusLost(FocusEvent f)
    {
       Component c = f.getComponent();
       if(c == _info_text){ // _info_text
          _info_text.setBorder(_emptyBorder);
          _info_text.repaint();
       }else if(c instanceof TreeGraph){              // _query_tree
          JScrollPane pane = (JScrollPane)c.getParent().getParent();
          pane.setViewportBorder(_emptyBorder);
          pane.repaint();
       }
    }

/** ItemListener Interface.
    * This listener enables the cards to work in the JCombo box
    */
   public final void itemStateChanged(ItemEvent e)
   {
      // Only selection events act; the matching deselection events are ignored, and each selected
      // card is shown by query name with its tree reset.
      if(e.getStateChange() == ItemEvent.SELECTED){
         
         if(e.getItem() != null){
            _queryTreePanelLayout.show(_queryTreePanel, (String)_queryComboBox.getSelectedItem());
            int curr_index = _queryComboBox.getSelectedIndex();
            if(curr_index != -1){
               if(_queryTreePanel.getComponentCount() > curr_index){
                  ((TreeGraph)(((JScrollPane)_queryTreePanel.getComponent(curr_index))
                                .getViewport().getComponent(0))).reset();
               }
            }
         }
      }
   }

// Destroy the component
    public final void destroy()
    {
    	// Listeners are removed before the fields are nulled; after this, requestFocus and print
    	// return early and the viewer cannot show a plan again.
    	_info_scroll.removeComponentListener(_rl); 
    	_rl = null;
    	DialogUtils.removeComponents(this);
    	_currentURI = null;
    	_currentReader = null;
    	if(_queryComboBox != null)
    		_queryComboBox.removeItemListener(this);
    	_queryComboBox = null;
    	_queryTreePanelLayout = null;
    	_queryTreePanel = null;
    	for (int i = 0; _query_trees != null && i < _query_trees.length; i++){
    		if(_query_trees[i] == null)
    			continue;
    		_query_trees[i].removeFocusListener(this);
    		_query_trees[i].removePlanSelectionListener(this);
    		_query_trees[i].destroy();
    		_query_trees[i] = null;
    	}
    	_query_trees = null;
    	destroyInfoText();
    	_info_scroll = null;
    	_main_split.removeAll();
    	_main_split = null;
    	_plan = null;
    }  
}

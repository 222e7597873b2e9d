/*
 * Shows the execution plan for the last statement of a SQL batch, either as read-only text or in
 * an AccessPlanViewer. The connection constructor calls reset, which stores the connection, strips
 * trailing command delimiters and clears _initialized. The plan is then fetched lazily, only when
 * the panel is shown. componentShown and the timer's actionPerformed both go through
 * fetchPlanForUI, which retries once a second while the connection is busy and fetches once per
 * reset. The Reader constructor takes an already produced graphical plan and never asks a
 * connection; the text area and the viewer replace each other as the panel's child.
 */
package sybase.isql;

import com.sybase.asa.planview.AccessPlanViewer;
import com.sybase.util.SybTextArea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class PlanPanel extends JPanel implements ComponentListener,
                                            ActionListener
{
   /**
    * Null for panels built from a Reader; those panels never add the component listener, so
    * fetchPlan is not triggered for them.
    */
   protected ISQLConnection      _connection;
   /**
    * The trimmed batch, with trailing delimiters removed by reset.
    */
   protected String              _sql;
   protected SybTextArea         _text;
   /**
    * Set once a fetch begins, or from the start for Reader-built panels; reset clears it so that
    * the next show fetches again.
    */
   protected boolean             _initialized;
   protected JScrollPane         _scrollPane;
   protected ResultsPanel        _parent;
   protected AccessPlanViewer    _gv   = null;

   /**
    * Retry timer that exists only while a fetch is waiting on a busy connection. It is stopped and
    * cleared before fetching, in reset and in destroy.
    */
   protected javax.swing.Timer   _timer = null;
   /**
    * Raw plan tokens from the last fetch, or null if there are none.
    */
   protected Vector              _plan  = null;

   /**
    * Text area that selects all of its text when focus arrives through grabFocus alone, but not
    * when requestFocus came first.
    */
   static class MyTextArea extends SybTextArea
   {
       private boolean _requestFocusCalled;

       MyTextArea(String text)
       {
           super(text);
       }

       public void requestFocus()
       {
           _requestFocusCalled = true;
           super.requestFocus();
       }

       public void grabFocus()
       {
           super.grabFocus();
           if (!_requestFocusCalled) {
               // grabFocus() without a preceding requestFocus() selects
               // all the text
               super.selectAll();
           } else {
               // The flag is reset so that a later grabFocus on its own selects all text again.
               _requestFocusCalled = false;
           }
       }
   }

   PlanPanel(ResultsPanel parent, ISQLConnection conn, String sql)
   {
      _parent = parent;
      setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
      // reset builds the text area and normalizes sql. The listener is added afterwards, so no
      // fetch starts until the panel is shown.
      reset(conn, sql);
      addComponentListener(this);
   }

   PlanPanel (ResultsPanel parent, Reader graphicalPlan)
   {
      _parent = parent;
      _connection = null;
      setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
      // Uses a plain SybTextArea rather than MyTextArea; it remains as the placeholder if the
      // viewer rejects the plan.
      _text = new SybTextArea(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Working..."));
      _text.setEditable(false);
      _scrollPane = new JScrollPane(_text);
      add(_scrollPane);
      setGraphicalPlan(graphicalPlan);
      // Marked initialized and given no component listener, so this panel never fetches through a
      // connection.
      _initialized = true;
   }

   void destroy()
   {
      _sql = null;
      _connection = null;
      _plan = null;
      if (_text != null) {
         remove(_text);
         _text = null;
      }
      if (_gv != null) {
         _gv.destroy();
         _gv = null;
      }
      if (_timer != null) {
         _timer.stop();
         _timer = null;
      }
      // Detaching the listener stops later show events from reaching fetchPlanForUI with the
      // cleared fields.
      removeComponentListener(this);
      _parent = null;
   }

   //-------------------------------------------------------------------------
   //
   //  fetchPlan
   //
   //  Fetch the current plan and display it in the txt area.
   //
   //-------------------------------------------------------------------------
   void fetchPlan()
   {
      // Cancels any pending retry so the timer cannot start a second fetch.
      if (_timer != null) {
         _timer.stop();
         _timer = null;
      }

      // if connected, ask the connection for a plan
      // if disconnected, display a blank text area
      if (_connection.isConnected()) {

         int plantype;

         //
         // Fetch user preference for type of plan to get:
         // short, long, graphical or graphical with statistics
         //
         String str = Preferences.getStringOption(_connection, "ISQL_plan");
         // Maps the ISQL_plan option, ignoring case, to a plan type code: Graphical gives 2,
         // GraphicalWithStatistics gives 3, Long gives 1 and anything else gives 0. Codes 2 and 3
         // select the viewer below.
         if( str.equalsIgnoreCase("Graphical") ) {
            plantype = 2;
         }
         else if( str.equalsIgnoreCase("GraphicalWithStatistics") ) {
            plantype = 3;
         }
         else if( str.equalsIgnoreCase("Long") ) {
            plantype = 1;
         }
         else {
            plantype = 0;
         }

         // Only the last statement is planned
         str = getLastSQLStatement(_sql);

         // Fetch the plan
         StringBuffer err = new StringBuffer();
         _plan = _connection.getPlan(str, plantype, err);
         // On failure the message filled into err is written through the frame's IO, and the text
         // area shows No Plan.
         if( _plan == null ) {
            _text.setText(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "No Plan"));
            _parent.getParentFrame().getIO().writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "CouldNotSavePlan", err.toString()), 2);
         }
         if( _plan != null) {
            StringBuffer buf = new StringBuffer(256);
            // Joins the tokens with newlines and no trailing newline; for example, tokens A and B
            // become A, a newline, then B.
            int nToks = _plan.size();
            for( int i = 0; i < nToks; i++) {
                // Join the plan tokens with new lines
                if (i > 0) {
                    buf.append("\n");
                }
                buf.append(_plan.elementAt(i).toString());
            }

            // If graphical plan chosen, show that instead of standard text.
            if( plantype == 2 || plantype == 3 ) {
               // A new viewer is built for every graphical fetch. On success it replaces the
               // scroll pane and text area entirely, which is why reset recreates the text area
               // when _text is null.
               _gv = new AccessPlanViewer(_parent.getParentFrame(),
                                   ISQLHelpManager.getHelpFolder());
               if( _gv.setPlan( new StringReader(buf.toString()) ) ) {
                  removeAll();
                  _scrollPane = null;
                  _text = null;
                  add(_gv);
                  validate();
                  _gv.requestFocus();
               }
               else {
                 // If the viewer rejects the plan, the text area stays in place and shows No Plan.
                 _text.setText(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "No Plan"));
                 _gv = null;
               }
            } else {
                _text.setText(buf.toString());
                // Moves the caret to the start so the view opens at the top of the plan.
                _text.setCaretPosition(0);
            }
         }
      }
      else {
         // A disconnected connection gets an empty text area instead of a plan.
         _text.setText("");
      }
      // Runs on every path, after the panel's children may have been replaced.
      _parent.addFocusListeners();
   }

   /**
    * Scans the batch once, splitting it on the Command_delimiter option only outside single-quoted
    * text, and returns the last non-empty piece, trimmed. A doubled quote is skipped as one
    * literal character, and the delimiter is matched ignoring case. For example, with ';' the text
    * "select 1; select 2" gives the pieces "select 1;" and "select 2", and the method returns
    * "select 2". If no piece is non-empty, the input is returned unchanged.
    */
   protected String getLastSQLStatement(String allSQL)
   {
      boolean inQuote = false;
      String delimiter = Preferences.getStringOption(_connection, "Command_delimiter");
      int dellen = delimiter.length();
      String cmdSQL, lastCmdSQL = allSQL;
      int len = allSQL.length();
      int lastSemiPos = 0;
      int i;

      for (i = 0; i < len; i++) {
         if ( allSQL.charAt(i) == '\'' ) {
            if ( i < (len-1) && allSQL.charAt(i+1) == '\'' ) {
               i++;
            }
            else {
               inQuote = !inQuote;
            }
         }
         if( !inQuote ) {
            // A piece ends at each delimiter or at the final character, so a last statement
            // without a delimiter is still captured.
            if( (dellen > 0 && SQLScriptParser.delimiterAt(allSQL, i, delimiter)) ||
                (i == len-1) ) {
               cmdSQL = allSQL.substring(lastSemiPos, i+1).trim();
               // Empty pieces, such as those left by two delimiters in a row, do not replace the
               // last non-empty statement.
               if( cmdSQL.length() != 0 ) {
                  lastCmdSQL = cmdSQL;
               }
               if( dellen > 0 ) {
                  i += dellen-1;       // Point past delimiter
               }
               // The next piece starts just after the delimiter.
               lastSemiPos = i+1;
            }
         }
      }
      return lastCmdSQL;
   }

   /**
    * Loads an already produced graphical plan into a new viewer. On success the viewer takes over
    * the panel, and the text area is removed only if one is present. On failure _gv is cleared and
    * the existing content stays.
    */
   void setGraphicalPlan(Reader graphicalPlan)
   {
      _gv = new AccessPlanViewer(_parent.getParentFrame(),
                          ISQLHelpManager.getHelpFolder());
      if( _gv.setPlan( graphicalPlan ) ) {
         if( _scrollPane != null ) {
            removeAll();
            _scrollPane = null;
            _text = null;
         }
         add(_gv);
         validate();
         _gv.requestFocus();
      }
      else {
         _gv = null;
      }
   }

   //-------------------------------------------------------------------------
   //
   //  reset
   //
   //  Prepare the PlanPanel for reuse by resetting its internal variables
   //  and reinitializing its panels
   //-------------------------------------------------------------------------
   void reset(ISQLConnection connection, String sql)
   {
      boolean layoutChange = false;

      _connection = connection;

      // Discard any graphical plan viewer previously used
      if( _gv != null ) {
        // Removing the viewer can leave the panel with no child. In that case _text is null, and
        // the block below adds a new text area.
        remove(_gv);
        _gv.destroy();
        _gv = null;
        layoutChange = true;
      }

      // Get a fresh text component if necessary to receive plan information
      if( _text == null ) {
         // reset always uses MyTextArea, unlike the Reader constructor.
         _text = new MyTextArea(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Working..."));
         _text.setEditable(false);
         _scrollPane = new JScrollPane(_text);
         add(_scrollPane);
         layoutChange = true;
      }

      // Discard old timer if one is active for this panel
      if( _timer != null ) {
         _timer.stop();
         _timer = null;
      }
      // The layout is revalidated only when children were actually added or removed.
      if( layoutChange ) {
         validate();
      }

      // Normalize command so we can reuse it as we please
      String cmdterm = Preferences.getStringOption(_connection, "Command_delimiter");
      // Trims the batch and strips every trailing delimiter; for example, with ';' the text
      // "select 1 ; ;" becomes "select 1".
      _sql = sql.trim();
      if( cmdterm.length() > 0 ) {
         // get rid of trailing delimiters
         while( _sql.endsWith(cmdterm) && SQLScriptParser.delimiterAt(_sql, _sql.length() - cmdterm.length(), cmdterm) ) {
            _sql = _sql.substring(0, _sql.length() - cmdterm.length());
            _sql = _sql.trim();
         }
      }
      // Cleared so that the next show or timer tick fetches a plan for the new statement.
      _initialized = false;
   }


   //-------------------------------------------------------------------------
   //
   //  getPlan
   //
   //  Present the plan captured for this command.	The Vector which is
   //  returned contains tokens describing the plan.
   //
   //-------------------------------------------------------------------------
   Vector getPlan()
   {
      // May be null before the first fetch or after a failed one.
      return _plan;
   }

   //-------------------------------------------------------------------------
   //
   //  componentHidden
   //
   //  This method is invoked for the plan panel component when it is 'hidden'
   //  from the user; nothing needs to be done.
   //
   //-------------------------------------------------------------------------
   public void componentHidden(ComponentEvent ce)
   {
   }

   //-------------------------------------------------------------------------
   //
   //  componentMoved
   //
   //  This method is invoked when the user moves the plan panel component;
   //  nothing needs to be done.
   //
   //-------------------------------------------------------------------------
   public void componentMoved(ComponentEvent ce)
   {
   }

   //-------------------------------------------------------------------------
   //
   //  componentResized
   //
   //  This method is invoked when the user resizes the plan panel component;
   //  nothing needs to be done.
   //
   //-------------------------------------------------------------------------
   public void componentResized(ComponentEvent ce)
   {
   }

   //-------------------------------------------------------------------------
   //
   //  componentShown
   //
   //  Fetch the plan, or wait for the timer if the connection is busy.
   //
   //-------------------------------------------------------------------------
   public void componentShown(ComponentEvent ce)
   {
      // Showing the panel is what triggers the fetch; nothing is fetched at construction.
      fetchPlanForUI();
   }

   //-------------------------------------------------------------------------
   //
   //  actionPerformed
   //
   //  When the timer fires, try again to fetch the plan.
   //
   //-------------------------------------------------------------------------
   public void actionPerformed(ActionEvent ae)
   {
      // Each one-second tick retries until fetchPlanForUI finds the connection idle and stops the
      // timer.
      fetchPlanForUI();
   }

   //-------------------------------------------------------------------------
   //
   //  fetchPlanForUI
   //
   //  Either fetch a plan or set the timer to fetch that plan as necessary.
   //
   //-------------------------------------------------------------------------
   private void fetchPlanForUI()
   {
      // if not initialized, then we know we haven't fetched the plan
      if( !_initialized ) {
          // if this connection is busy, we must return
          if( _connection.isBusy() ) {
             // if the timer has not been set, set it
             if ( _timer == null ) {
                 // Created only once; later calls while the connection is still busy leave the
                 // running timer alone.
                 _timer = new javax.swing.Timer(1000, this);
                 _timer.start();
               }
          }
          else {
            // if the timer is set, turn it off
            if ( _timer != null ) {
               // Stopped before fetching so that no further ticks arrive.
               _timer.stop();
               _timer = null;
            }
            // we are initialized
            _initialized = true;
            // fetch the plan
            fetchPlan();
          }
      }
   }
}

/*
 * Variant of PlanPanel that asks the connection for a different set of plan type codes. It reuses
 * the base class's construction, statement extraction, lazy fetching and busy-retry logic,
 * replacing only fetchPlan. The ISQL_plan option maps to codes 4, 5 and 6; code 6 results are
 * shown in an AccessPlanViewer and the others as text.
 */
package sybase.isql;

import com.sybase.asa.planview.AccessPlanViewer;

import java.io.Reader;
import java.io.StringReader;

//
// UltraLitePlanPanel displays UltraLite plans.  It extends PlanPanel and
// fetches the UltraLite plan types.
//
class UltraLitePlanPanel extends PlanPanel
{
   UltraLitePlanPanel(ResultsPanel parent, ISQLConnection conn, String sql)
   {
      // Uses the base reset path, so fetching waits until the panel is shown.
      super(parent, conn, sql);
   }

   UltraLitePlanPanel (ResultsPanel parent, Reader graphicalPlan)
   {
      super(parent, graphicalPlan);
   }

   //-------------------------------------------------------------------------
   //
   //  fetchPlan
   //
   //  Fetch the current plan and display it in the txt area.
   //
   //-------------------------------------------------------------------------
   protected void fetchPlan()
   {
      // if connected, ask the connection for a plan
      // if disconnected, display a blank text area
      if (_connection.isConnected()) {

         int plantype;

         //
         // Fetch user preference for type of plan to get:
         // both graphical options give the graphical UltraLite plan
         //
         String str = Preferences.getStringOption(_connection, "ISQL_plan");
         // Both graphical options map to 6, Long maps to 5, and everything else, including Short,
         // maps to 4. GraphicalWithStatistics therefore asks for the same code as Graphical.
         if( !str.equalsIgnoreCase("Graphical") && !str.equalsIgnoreCase("GraphicalWithStatistics") ) {
            if( str.equalsIgnoreCase("Long") ) {
               plantype = 5;
            }
            else {
               plantype = 4;
            }
         }
         else {
            plantype = 6;
         }

         // Only the last statement is planned
         str = getLastSQLStatement(_sql);

         // Fetch the plan
         StringBuffer err = new StringBuffer();
         // As in the base class, err receives the failure reason, and a null result shows No Plan
         // and writes the message through the frame's IO.
         _plan = _connection.getPlan(str, plantype, err);
         if( _plan == null ) {
            _text.setText(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "No Plan"));
            _parent.getParentFrame().getIO().writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "CouldNotSavePlan", err.toString()), 2);
         }
         if( _plan != null) {
            // The tokens are joined with newlines and no trailing newline.
            StringBuffer buf = new StringBuffer(256);
            int nToks = _plan.size();
            for( int i = 0; i < nToks; i++) {
                // Join the plan tokens with new lines
                if (i > 0) {
                    buf.append("\n");
                }
                buf.append(_plan.elementAt(i).toString());
            }

            // If graphical plan chosen, show that instead of standard text.
            if( plantype == 6 ) {
               // Only code 6 uses the viewer. On success it replaces the text area, which reset
               // recreates later.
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
                 _text.setText(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "No Plan"));
                 _gv = null;
               }
            } else {
                _text.setText(buf.toString());
                _text.setCaretPosition(0);
            }
         }
      }
      else {
         // A disconnected connection leaves the text area empty.
         _text.setText("");
      }
      // Runs on every path, as in the base class, after the children may have changed.
      _parent.addFocusListeners();
   }
}

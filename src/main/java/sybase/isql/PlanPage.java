/*
 * Builds an options page that lets the user choose how statement plans are shown, and writes those
 * choices back to Preferences. The constructor first reads the stored options into the _opt_
 * fields, then builds the controls and seeds them from those fields, so readSettings must run
 * before createUI. acceptChanges reads the controls back into the same fields and saves them:
 * three keys are stored per connection, and the showUltraLitePlan flag is stored under a null
 * connection. The plan and cursor controls are disabled when the connection is not connected, when
 * its major version number is below 8, or when it lacks supports802Plan.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

//--------------------------------------------------------------------
//
//  PlanPage.java
//
//  Provides a UI page for options controlling the display of plans
//
//--------------------------------------------------------------------
class PlanPage extends BasePage
{
   //
   // Plan Options
   //
   private String _opt_plan;
   /**
    * Holds the inverse of the stored ISQL_plan_cursor_writability option, so true here means
    * writability is false.
    */
   private boolean _opt_readOnlyPlan;
   /**
    * Holds an untranslated key such as AsensitiveCursorForPlan, not display text, because it is
    * matched against the combo box user data.
    */
   private String _opt_planCursorSensitivity;
   /**
    * Read and written with a null connection, so unlike the other options it does not depend on
    * the current connection.
    */
   private boolean _opt_showUltraLitePlan;
   /**
    * The four plan buttons share one ButtonGroup, built in createPlanTypePanel, so at most one of
    * them is selected at a time.
    */
   private SybRadioButton _shortPlan;
   private SybRadioButton _longPlan;
   private SybRadioButton _graphicalPlan;
   private SybRadioButton _graphicalPlanWithStatistics;
   private SybCheckBox _showUltraLitePlan;
   private SybCheckBox _readOnlyPlan;
   /**
    * Pairs each translated label with its untranslated key as user data, by index.
    */
   private UserDataComboBox _cursorSensitivity;

   //--------------------------------------------------------------------
   //
   //  PlanPage   Constructor
   //
   //--------------------------------------------------------------------
   PlanPage(CustomizeDialog parent, ISQLConnection conn)
   {
      // Order matters here: createUI reads the _opt_ fields that readSettings fills. If the calls
      // were swapped, _opt_plan would still be null and the equalsIgnoreCase call in
      // createPlanTypePanel would throw.
      super(parent, conn);
      readSettings();
      createUI();
   }
   //--------------------------------------------------------------------
   //
   //  readSettings   Get current plan settings
   //
   //--------------------------------------------------------------------
   private void readSettings()
   {
      // Read whatever the connection state is, because this option is kept under a null
      // connection.
      _opt_showUltraLitePlan = Preferences.getBooleanOption(null, "showUltraLitePlan");
      // Per-connection options are only queried while connected; otherwise the fixed defaults
      // below are used.
      if (_connection.isConnected()) {
         _opt_plan = Preferences.getStringOption(_connection, "ISQL_plan");
         // The negation turns stored writability into the read-only flag. For example, a stored
         // true gives _opt_readOnlyPlan false, so the check box starts unticked.
         _opt_readOnlyPlan = !Preferences.getBooleanOption(_connection, "ISQL_plan_cursor_writability");
         _opt_planCursorSensitivity = Preferences.getStringOption(_connection, "ISQL_plan_cursor_sensitivity");
      }
      else { // disconnected - use defaults
         // These defaults match the Graphical button and the first combo entry, so the disabled
         // controls still show a valid selection.
         _opt_plan = "Graphical";
         _opt_readOnlyPlan = true;
         _opt_planCursorSensitivity = "AsensitiveCursorForPlan";
      }
   }
   //--------------------------------------------------------------------
   //
   //  createUI   Create the page user interface
   //
   //--------------------------------------------------------------------
   private void createUI()
   {
      //
      // Set this panel's layout and add sub-panels
      //
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

      // add 'How to display plans' panel
      add(createPlanTypePanel());

      // This global check box is built outside createPlanTypePanel, so it sits below the titled
      // plan border rather than inside it.
      _showUltraLitePlan = new SybCheckBox(
         ISQLResource.getISQLString(GeneralResourcesBase.getName(), "ShowUltraLitePlan"));
      if( _opt_showUltraLitePlan ) {
         _showUltraLitePlan.setSelected(true);
      }
      // For a reported major version below 8 the box is disabled but still shows the stored value.
      // acceptChanges then writes that unchanged value back.
      if( _connection.getASAMajorVersionNumber() < 8 ) {
         _showUltraLitePlan.setEnabled(false);
      }
      add(_showUltraLitePlan);

      // add spacer at the bottom
      add(Box.createVerticalGlue());
   }

   //--------------------------------------------------------------------
   //
   //  getTitle   Get the page title
   //
   //  Returns:
   //     String   page title
   //
   //--------------------------------------------------------------------
   public String getTitle()
   {
      return ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Plan");
   }

   //--------------------------------------------------------------------
   //
   //  showHelp   Show help associated with this page
   //
   //--------------------------------------------------------------------
   public void showHelp()
   {
      ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_PLAN");
   }
   /**
    * Uses the same help topic key as showHelp and passes a true flag through to ISQLHelpManager.
    */
   public void updateHelp()
   {
      ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_PLAN", true);
   }

   //--------------------------------------------------------------------
   //
   //  getComponent   Get the content of the page
   //
   //  Returns:
   //     Component   content of the page
   //
   //--------------------------------------------------------------------
   public Component getComponent()
   {
      // The page itself is the panel, so callers add it directly.
      return this;
   }

   //--------------------------------------------------------------------
   //
   //  acceptChanges   Accept changes made to options and apply them
   //
   //--------------------------------------------------------------------
   public void acceptChanges()
   {
      // get currently selected plan type and cursor information
      if( _shortPlan.isSelected() ) {
         // Since the ButtonGroup allows only one selection, the order of these tests matters only
         // when no button is selected; in that case _opt_plan keeps the value from readSettings.
         _opt_plan = "Short";
      }
      else if( _longPlan.isSelected() ) {
         _opt_plan = "Long";
      }
      else if( _graphicalPlan.isSelected() ) {
         _opt_plan = "Graphical";
      }
      else if( _graphicalPlanWithStatistics.isSelected() ) {
         _opt_plan = "GraphicalWithStatistics";
      }
      // The controls are read even when disabled, so a disabled control writes back whatever it
      // was seeded with.
      _opt_readOnlyPlan = _readOnlyPlan.isSelected();
      // Stores the user-data key of the selected row, not its translated label; for example,
      // selecting index 2 stores SensitiveCursorForPlan.
      _opt_planCursorSensitivity = _cursorSensitivity.getUserData(_cursorSensitivity.getSelectedIndex()).toString();
      _opt_showUltraLitePlan = _showUltraLitePlan.isSelected();

      // save the changes
      Preferences.setStringOption(_connection, "ISQL_plan", _opt_plan);
      Preferences.setStringOption(_connection, "ISQL_plan_cursor_sensitivity", _opt_planCursorSensitivity);
      // Inverted again on save, mirroring readSettings, so a ticked read-only box stores
      // writability as false.
      Preferences.setBooleanOption(_connection, "ISQL_plan_cursor_writability", !_opt_readOnlyPlan);
      // Saved with a null connection, matching how readSettings reads it.
      Preferences.setBooleanOption(null, "showUltraLitePlan", _opt_showUltraLitePlan);
   }

   //--------------------------------------------------------------------
   //
   //  destroy    Release the page's components
   //
   //--------------------------------------------------------------------
   public void destroy()
   {
      // acceptChanges dereferences these fields, so it must not be called after destroy.
      _shortPlan = null;
      _longPlan = null;
      _graphicalPlan = null;
      _graphicalPlanWithStatistics = null;
      _readOnlyPlan = null;
      _cursorSensitivity = null;
      _showUltraLitePlan = null;
      super.destroy();
   }

   //--------------------------------------------------------------------
   //
   //  createPlanTypePanel     Create the panel associated with plan type
   //
   //  Returns:
   //     JPanel   Panel associated with plan type
   //
   //--------------------------------------------------------------------
   private JPanel createPlanTypePanel()
   {
      // One resource lookup is reused for every label on this panel.
      ISQLResource res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      // set panel title
      panel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(res.getISQLString("Plan")),
        BorderFactory.createEmptyBorder(5,5,5,5)));
      
      // add 'how to display plans'
      JLabel panLabel = new SybLabel(
      res.getISQLString("ISQL can describe the way the database engine will execute each SQL statement."));
      // The descriptive labels are greyed out when disconnected, along with the controls disabled
      // further down.
      if (!_connection.isConnected()) {
         panLabel.setEnabled(false);
      }
      panel.add(panLabel);

      // add 'what kind of plan'
      panLabel = new SybLabel(res.getISQLString("What kind of plan do you want?"));
      if (!_connection.isConnected()) {
         panLabel.setEnabled(false);
      }
      panel.add(panLabel);

      // add radio buttons for types of plans
      panel.add(Box.createRigidArea(new Dimension(0,5))); // add in small gap before plan buttons start
      _graphicalPlan = new SybRadioButton(res.getISQLString("Graphical plan"));
      panel.add(_graphicalPlan);
      _graphicalPlanWithStatistics = new SybRadioButton(
         res.getISQLString("Graphical plan with statistics"));
      panel.add(_graphicalPlanWithStatistics);
      _shortPlan = new SybRadioButton(res.getISQLString("Short plan"));
      panel.add(_shortPlan);
      _longPlan = new SybRadioButton(res.getISQLString("Long plan"));
      panel.add(_longPlan);
      // Grouping makes the four buttons mutually exclusive; their display order comes from the
      // panel.add calls above, not from this order.
      ButtonGroup group = new ButtonGroup();
      group.add(_graphicalPlan);
      group.add(_graphicalPlanWithStatistics);
      group.add(_shortPlan);
      group.add(_longPlan);
      panel.add(Box.createVerticalStrut(10));

      // add checkbox for read-only plans
      _readOnlyPlan = new SybCheckBox(res.getISQLString("ReadOnlyPlan"));
      panel.add(_readOnlyPlan);

      // add cursor for sensitivity combo
      SybLabel label = new SybLabel(res.getISQLString("CursorForPlan"));
      if (!_connection.isConnected()) {
         label.setEnabled(false);
      }
      // The two arrays must stay parallel: label i pairs with key i, and only the keys are stored
      // in Preferences.
      String cursorSensitivities[] = new String[]{
         res.getISQLString("AsensitiveCursorForPlan"),
         res.getISQLString("InsensitiveCursorForPlan"),
         res.getISQLString("SensitiveCursorForPlan"),
         res.getISQLString("KeysetDrivenCursorForPlan")};
      Object[] userDatas = new Object[] {"AsensitiveCursorForPlan", "InsensitiveCursorForPlan", "SensitiveCursorForPlan", "KeysetDrivenCursorForPlan"};
      _cursorSensitivity = new UserDataComboBox(cursorSensitivities, userDatas);
      // Caps the height at the preferred height so the vertical BoxLayout does not stretch the
      // combo, while still allowing full width.
      _cursorSensitivity.setMaximumSize(new Dimension(Short.MAX_VALUE,
         _cursorSensitivity.getPreferredSize().height));
      // Ties the label to the combo box.
      label.setLabelFor(_cursorSensitivity);
      JPanel cursorPan = new JPanel();
      cursorPan.setLayout(new BoxLayout(cursorPan, BoxLayout.X_AXIS));
      cursorPan.add(label);
      cursorPan.add(Box.createHorizontalStrut(5));
      cursorPan.add(_cursorSensitivity);
      cursorPan.add(Box.createHorizontalGlue());
      // Gives the horizontal row a left X alignment inside the vertical BoxLayout of the panel.
      cursorPan.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      panel.add(cursorPan);

      // Assign default values.
      if (_opt_plan.equalsIgnoreCase("Graphical")) {
         _graphicalPlan.setSelected(true);
      }
      else if (_opt_plan.equalsIgnoreCase("GraphicalWithStatistics")) {
         _graphicalPlanWithStatistics.setSelected(true);
      }
      else if (_opt_plan.equalsIgnoreCase("Long")) {
         _longPlan.setSelected(true);
      }
      else {
         // This is the fallback for Short and for any unrecognised value, so exactly one button is
         // selected after seeding. Matching above ignores case, so for example "graphical" also
         // selects the graphical button.
         _shortPlan.setSelected(true);
      }
      _readOnlyPlan.setSelected(_opt_readOnlyPlan);
      // Selects the row whose user data matches the stored key.
      _cursorSensitivity.setSelectedByUserData(_opt_planCursorSensitivity);

      // Enable/disable the plan buttons based on the type of connection.
      if( _connection.getASAMajorVersionNumber() < 8 ) {
        // Disabling does not clear the selection, so a stored graphical choice stays selected
        // while greyed out.
        _graphicalPlan.setEnabled( false );
        _graphicalPlanWithStatistics.setEnabled( false );
      }
      // The cursor controls need an ISQLConnectionImpl that reports supports802Plan; any other
      // connection type disables them and their label.
      if( !(_connection instanceof ISQLConnectionImpl && ((ISQLConnectionImpl)_connection).supports802Plan()) ) {
         _readOnlyPlan.setEnabled(false);
         _cursorSensitivity.setEnabled(false);
         label.setEnabled(false);
      }

      // if not connected, disable everything
      if (!_connection.isConnected()) {
         // Applied on top of the checks above. The labels were already greyed out when they were
         // created, so only the controls are disabled here.
         _shortPlan.setEnabled(false);
         _longPlan.setEnabled(false);
         _graphicalPlan.setEnabled(false);
         _graphicalPlanWithStatistics.setEnabled(false);
         _readOnlyPlan.setEnabled(false);
         _cursorSensitivity.setEnabled(false);
      }

      return panel;
   }
   /**
    * Return the icon for this page's group.
    *
    * @return Icon
    */
   public Icon getCustomizationGroupIcon() {
      return ISQLImages.getImageIcon("plan16");
   }
}

package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;

/**
 * A property sheet page for setting the semantics of the execute toolbar
 * button.
 */
class ToolbarPage extends BasePage implements ItemListener
{
	/**
	 * Values for the executeToolbarButtonSemantics may be <code>all</code>
	 * or <code>selection</code>.
	 */
	private String		_opt_executeToolbarButtonSemantics;
	
	private SybRadioButton _executeAll = null;
	private SybRadioButton _executeSelection = null;
	private SybMultiLineLabel _executeAllDescription = null;
	private SybMultiLineLabel _executeSelectionDescription = null;
	
	/**
	 * Constructor.
	 *
	 * @param dialog is the parent dialog.
	 * @param connection is the connection governed by this dialog.
	 */
	ToolbarPage(CustomizeDialog dialog, ISQLConnection connection)
	{
		super(dialog, connection);

		_opt_executeToolbarButtonSemantics
			= Preferences.getExecuteToolbarButtonSemantics();

		createUI();
	}

	/**
	 * Create the UI for this property sheet page.
	 */
	private void createUI()
	{
		// Static onscreen strings.
		ISQLResource isqlRes =
			ISQLResource.getISQLResource(GeneralResources.getName());

		// Layout the UI components.
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Behavior label
		add(
			new SybLabel(isqlRes.getString("EXECUTE_TOOLBAR_BUTTON_BEHAVIOR")),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0
			)
		);

		
		_executeAll = 
			new SybRadioButton(isqlRes.getString("EXECUTE_ALL_STATEMENTS"));
		
		add(
			_executeAll,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0
			)
		);

		_executeAllDescription = 
			new SybMultiLineLabel(
				isqlRes.getString("EXECUTE_ALL_STATEMENTS_DESC"));
		
		add(
			_executeAllDescription,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 5, 0), 0, 0
			)
		);

		_executeSelection =
			new SybRadioButton(isqlRes.getString(
				"EXECUTE_SELECTED_STATEMENTS"));
		
		add(
			_executeSelection,
			new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0
			)
		);

		_executeSelectionDescription =
			new SybMultiLineLabel(
				isqlRes.getString("EXECUTE_SELECTED_STATEMENTS_DESC"));
		
		add(
			_executeSelectionDescription,
			new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 0, 0), 0, 0
			)
		);

		// The group makes the two buttons mutually exclusive. initialize() selects one of them, so
		// exactly one is always selected.
		ButtonGroup choices = new ButtonGroup();
		choices.add(_executeAll);
		choices.add(_executeSelection);
		
		_executeAll.addItemListener(this);
		_executeSelection.addItemListener(this);
		
		// When the preference is locked, both choices are disabled but still show the stored
		// value.
		if (Preferences.isPreferenceLocked("executeToolbarButtonSemantics"))
		{
			_executeAll.setEnabled(false);
			_executeSelection.setEnabled(false);
		}	

		// Glue to absorb excess space.
		add(
			Box.createVerticalGlue(),
			new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0
			)
		);
	}

	/**
	 * Initialize the UI after construction of all the fields.
	 */
	@Override
	public void initialize()
	{
		// Any stored value other than "selection", compared without regard to case, selects "all".
		if (_opt_executeToolbarButtonSemantics.equalsIgnoreCase("selection"))
		{
			_executeSelection.setSelected(true);
		}
		else
		{
			_executeAll.setSelected(true);
		}
	}
	
	/**
	 * Get the title string that will be displayed in the properties list.
	 */
	@Override
	public String getTitle()
	{
		return ISQLResource.getISQLString(
			GeneralResources.getName(), "TOOLBAR_PAGE_TITLE"
		);
	}

	/**
	 * Show extended help for this page.
	 */
	public void showHelp()
	{
		ISQLHelpManager.showHelp(
			(ISQLConnectionImpl)_connection, _parent, "HELP_ISQL_OPTIONS_TOOLBAR"
		);
	}
	
	/**
	 * Get the java.awt.Component implementing the target page.
	 */
	public Component getComponent()
	{
		return this;
	}

	/**
	 * Apply changes.
	 */
	@Override
	public void acceptChanges()
	{
		String behavior;
		if (_executeAll.isSelected())
		{
			behavior = "all";
		}
		else
		{
			behavior = "selection";
		}
		
		// Compared without regard to case so that a stored value differing only in case causes no
		// rewrite and no toolbar rebuild.
		if (!behavior.equalsIgnoreCase(_opt_executeToolbarButtonSemantics))
		{
			_opt_executeToolbarButtonSemantics = behavior;
			
			Preferences.setExecuteToolbarButtonSemantics
				(_opt_executeToolbarButtonSemantics);
			
			// Every open parent frame rebuilds its toolbar, so the new behavior takes effect in
			// all windows at once.
			Object[] windows = WindowManager.getParentFrames();
			
			for (int i = 0; i < windows.length; i++)
			{
				((ParentFrame)windows[i]).recreateToolBar();
			
			}
		}
	}

	/**
	 * Release UI resources and drop references so that the memory associated
	 * with this JPage can be reclaimed.
	 */
	@Override
	public void destroy()
	{
		// Listeners are removed before the fields are nulled, because itemStateChanged
		// dereferences the buttons and the descriptions.
		_executeAll.removeItemListener(this);
		_executeSelection.removeItemListener(this);
		_executeAll = null;
		_executeSelection = null;
		_executeAllDescription = null;
		_executeSelectionDescription = null;
		
		super.destroy();
	}
	
	@Override
	public void itemStateChanged(ItemEvent ir)
	{
		// Greys out the description of whichever choice is not selected. It runs on every item
		// event, including the deselect event that comes with each switch.
		if (_executeAll.isSelected())
		{
			_executeAllDescription.setEnabled(true);
			_executeSelectionDescription.setEnabled(false);	
		}
		else
		{
			_executeAllDescription.setEnabled(false);
			_executeSelectionDescription.setEnabled(true);	
			
		}
	}
	
	/**
	 * Get the icon for the customize menu.
	 */
	@Override
	public Icon getCustomizationGroupIcon()
	{
		Icon icon = ISQLImages.getImageIcon("toolbar16");

		return icon;
	}
}

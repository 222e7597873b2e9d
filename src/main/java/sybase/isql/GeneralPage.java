package sybase.isql;

import com.sybase.asa.common.ASAComponentsImageLoader;
import com.sybase.customization.CustomizeDialog;
import com.sybase.util.Launcher;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.Registry;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Customization page that provides support to modify general database
 * and tool options.
 */

class GeneralPage extends BasePage implements ActionListener {

    // options
    private boolean _opt_echoCommands;
    private boolean _opt_enableFastLoader;
    private String _opt_errorAction;
    private int _opt_fastLoaderPort;
    private int _opt_fastLoaderInactivityTimeout;
    private boolean _opt_associateISQLWithSQLFiles;
    private boolean _opt_setInitialFolderForFileBrowsers;

    // Command Files Panel
    private SybCheckBox _echoCommands;
    private UserDataComboBox _errorAction;

    // FastLoader Panel
    private SybCheckBox 	_enableFastLoader = null;
    private SybButton 		_configureFastLoader = null;

    // File Association Panel
    private SybCheckBox		_associateISQLWithSQLFiles = null;

    // File Browser Panel
    private SybRadioButton	_useCurrentFolderForFileBrowsers = null;
    private SybRadioButton	_useLastFolderForFileBrowsers = null;


    /**
     * Construct a GeneralPage
     *
     * @param parent The parent of this page
     * @param conn the Connection
     */
    GeneralPage(CustomizeDialog parent, ISQLConnection conn) {
	super(parent, conn);
	// The settings must be read before the UI is built, because createUI seeds every control from
	// the _opt_ fields.
	readSettings();
	createUI();
    }


    /**
     *  Read options from preferences.
     */
    private void readSettings() {
	_opt_echoCommands = Preferences.getBooleanOption(_connection,
							 "echo",
							 false);

	_opt_errorAction = Preferences.getStringOption(_connection,
						       "on_error",
						       false);

	_opt_enableFastLoader = Preferences.fastLauncherEnabled;
	_opt_fastLoaderPort = Preferences.fastLauncherPort;
	_opt_fastLoaderInactivityTimeout = Preferences.fastLauncherTimeout;

	// Get association of .sql to isql.exe.
	_opt_associateISQLWithSQLFiles = false;
	// The association defaults to false off Windows or when the registry helper is absent.
	// acceptChanges then never touches the registry either.
	if( onWindows() && Registry.isInstalled() ) {
	    String retval;

	    // Two-step lookup: the value at ".sql" names a file type, and that type's
	    // SHELL\OPEN\COMMAND holds the command line. The box starts checked only if that command
	    // contains this application's path, so an association to some other program reads as
	    // unchecked.
	    retval = Registry.getValue(2, ".sql", null);
	    if( retval != null ) {
		retval = Registry.getValue(2,
					   retval + "\\SHELL\\OPEN\\COMMAND", null);
		if( retval != null &&
		    (retval.indexOf(ISQLLoader.getApplicationPath()) != -1) ) {
		    _opt_associateISQLWithSQLFiles = true;
		}
	    }
	}

	_opt_setInitialFolderForFileBrowsers = Preferences.getSetInitialFolderForFileBrowsers();
    }



    /**
     *  This method handles all the UI creation code.
     */
    private void createUI() {
	setLayout(new GridBagLayout());

	GridBagConstraints cgb = new GridBagConstraints();
	cgb.fill = GridBagConstraints.HORIZONTAL;
	cgb.insets = new Insets(0, 0, 5, 0);
	setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	// add the Command Files panel
	JPanel cfp = createCommandFilePanel();
	cgb.gridx = 0;
	// gridy starts at GridBagConstraints.RELATIVE (-1), so the first increment puts the first
	// panel in row 0. Each later panel moves down one row.
	cgb.gridy += 1;
	cgb.weightx = 1.0;
	cgb.anchor = GridBagConstraints.WEST;
	add(cfp, cgb);

	// add the file browser panel
	JPanel fbp = createFoldersPanel();
	cgb.gridx = 0;
	cgb.gridy += 1;
	cgb.weightx = 1.0;
	cgb.anchor = GridBagConstraints.WEST;
	add(fbp, cgb);

	// add the FastLoader Panel
	if (onWindows()) {
	    JPanel flp = createFastLoaderPanel();
	    cgb.gridx = 0;
	    cgb.gridy += 1;
	    cgb.weightx = 1.0;
	    cgb.anchor = GridBagConstraints.WEST;
	    add(flp, cgb);
	}

	// add file type association panel
	if( onWindows() ) {
	    JPanel assocPanel = createFileAssociationPanel();
	    cgb.gridx = 0;
	    cgb.gridy += 1;
	    cgb.weightx = 1.0;
	    cgb.anchor = GridBagConstraints.WEST;
	    add( assocPanel, cgb );
	}

	// Need something to fill out remaining space.
	Component glue = Box.createVerticalGlue();
	cgb.gridx = 0;
	cgb.gridy += 1;
	cgb.weightx = 1.0;
	// Only the glue row has vertical weight. It takes all extra height, so the panels stay packed
	// at the top.
	cgb.weighty = 1.0;
	cgb.anchor = GridBagConstraints.WEST;
	add(glue, cgb);
    }


    /**
     * Cleanup resources and references.
     */
    public void destroy() {
	_echoCommands = null;
	// _errorAction is always built in the constructor, so it needs no null check here, unlike the
	// FastLoader controls.
	_errorAction.removeAllItems(); _errorAction = null;

	if (_enableFastLoader != null) {
	    // The listeners are removed so that this page is no longer referenced from the buttons
	    // after destroy.
	    _enableFastLoader.removeActionListener(this);
	    _enableFastLoader = null;
	}
	if (_configureFastLoader != null) {
	    _configureFastLoader.removeActionListener(this);
	    _configureFastLoader = null;
	}

	super.destroy();
    }


    private JPanel createFoldersPanel() {
	JPanel result = new JPanel();
	result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
	result.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(ISQLResource.getISQLString(GeneralResources.getName(), "FolderForBrowsers")),
		BorderFactory.createEmptyBorder(0, 5, 5, 5))
		);
	result.setAlignmentX(Component.LEFT_ALIGNMENT);

	SybLabel	label = new SybLabel(ISQLResource.getISQLString(GeneralResources.getName(), "FoldersForBrowsersAbout"));
	result.add(label);
	result.add(Box.createVerticalStrut(5));

	_useLastFolderForFileBrowsers = new SybRadioButton(ISQLResource.getISQLString(GeneralResources.getName(), "UseLastFolderForBrowsers"));
	result.add(_useLastFolderForFileBrowsers);

	_useCurrentFolderForFileBrowsers = new SybRadioButton(ISQLResource.getISQLString(GeneralResources.getName(), "UseCurrentFolderForBrowsers"));
	result.add(_useCurrentFolderForFileBrowsers);

	// set up a button group so the radios are mutually exclusive.
	ButtonGroup	bg = new ButtonGroup();
	bg.add(_useCurrentFolderForFileBrowsers);
	bg.add(_useLastFolderForFileBrowsers);

	if (_opt_setInitialFolderForFileBrowsers) {
	    _useLastFolderForFileBrowsers.setSelected(true);
	} else {
	    _useCurrentFolderForFileBrowsers.setSelected(true);
	}

	return result;
    }


    /**
     * Create the panel with FastLoader options.
     * The panel has the following options:
     *		o Enable FastLoader on/off.
     *		o Bring up configuration dialog.
     */
    private JPanel createFastLoaderPanel() {
	JPanel result = new JPanel();
	result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
	result.setBorder(BorderFactory.createCompoundBorder(
			 BorderFactory.createTitledBorder(ISQLResource.getISQLString(GeneralResources.getName(), "FastLoader")),
			 BorderFactory.createEmptyBorder(0, 5, 5, 5))
			 );
	result.setAlignmentX(Component.LEFT_ALIGNMENT);

	// add FastLoader enable checkbox
	_enableFastLoader = new SybCheckBox(ISQLResource.getISQLString(GeneralResources.getName(), "EnableFastLoader"));
	_enableFastLoader.addActionListener(this);
	result.add(_enableFastLoader);

	// add 10 pixels of space
	result.add(Box.createHorizontalStrut(10));

	// add glue to make the button show on the right side.
	result.add(Box.createHorizontalGlue());

	// add Configure button
	_configureFastLoader = new SybButton(ISQLResource.getISQLString(GeneralResources.getName(), "ConfigureFastLoader"));
	_configureFastLoader.addActionListener(this);
	result.add(_configureFastLoader);

	if (_opt_enableFastLoader) {
	    _enableFastLoader.setSelected(true);
	    _configureFastLoader.setEnabled(true);
	} else {
	    _configureFastLoader.setEnabled(false);
	}

	// This check runs last so that it overrides the enabled state set above from the saved option.
	// When changes are not allowed, both controls are disabled whatever the option says.
	if (!Preferences.isFastLauncherChangeAllowed()) {
	    // FastLoader settings may not be changed here.
	    _enableFastLoader.setEnabled(false);
	    _configureFastLoader.setEnabled(false);
	}

	return result;
    }


    /**
     * Create the panel to manage file type/server association.
     * The panel has the following options:
     *		o Associate .sql with DBISQL
     */
    private JPanel createFileAssociationPanel() {
	JPanel result = new JPanel();
	result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
	result.setBorder(BorderFactory.createCompoundBorder(
			 BorderFactory.createTitledBorder(ISQLResource.getISQLString(GeneralResources.getName(), "FileAssociation")),
			 BorderFactory.createEmptyBorder(0, 5, 5, 5))
			 );
	result.setAlignmentX(Component.LEFT_ALIGNMENT);

	// add Associate With Files checkbox
	_associateISQLWithSQLFiles = new SybCheckBox(ISQLResource.getISQLString(GeneralResources.getName(), "AssociateISQLWithSQLFiles"));
	if( _opt_associateISQLWithSQLFiles ) {
	    _associateISQLWithSQLFiles.setSelected(true);
	}
	result.add(_associateISQLWithSQLFiles);

	// Add shield icon for Vista
	if (Platform.isVista()) {
	    result.add(new SybLabel(
			    ASAComponentsImageLoader.getImageIcon("vistashield", 1001)));
	}

	return result;
    }


    // Handle button click events.
    public void actionPerformed(ActionEvent event) {
	Object obj = event.getSource();

	if (obj == _enableFastLoader) {
	    // The Configure button follows the checkbox state. Port and timeout can only be edited
	    // while FastLoader is enabled.
	    if (_enableFastLoader.isSelected()) {
		_configureFastLoader.setEnabled(true);
	    } else {
		_configureFastLoader.setEnabled(false);
	    }
	} else if (obj == _configureFastLoader) {
	    // Bring up configuration dialog.
	    FastLoaderConfigurationDialog fcDialog = new
		FastLoaderConfigurationDialog(_parent,
					      _opt_fastLoaderPort,
					      _opt_fastLoaderInactivityTimeout,
					      Preferences.FAST_LAUNCHER_PORT_DEFAULT,
					      30);
	    UIUtils.ensureWindowIsVisible(fcDialog);
	    fcDialog.setVisible(true);
	    // The port and timeout are kept only in this page until acceptChanges. If the dialog is
	    // cancelled, the earlier values are left as they were.
	    if (fcDialog.isOK()) {
		_opt_fastLoaderPort = fcDialog.getPort();
		_opt_fastLoaderInactivityTimeout = fcDialog.getInactivityTimeout();
	    }
	    fcDialog.destroy();
	    fcDialog = null;
	}
    }


    /**
     * Create panel with command file options.
     */
    private JPanel createCommandFilePanel() {
	ISQLResource resource = ISQLResource.getISQLResource(GeneralResources.getName());

	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	panel.setBorder(BorderFactory.createCompoundBorder(
	    BorderFactory.createTitledBorder(
		resource.getISQLString("Command Files")),
	    BorderFactory.createEmptyBorder(0, 5, 0, 5)));
	panel.setAlignmentX(Component.LEFT_ALIGNMENT);

	// setup the error action combo box.
	String[] labels = new String[] {resource.getISQLString("Continue"),
		resource.getISQLString("Exit"),
		resource.getISQLString("Notify and continue"),
		resource.getISQLString("Notify and exit"),
		resource.getISQLString("Notify and stop"),
		resource.getISQLString("Prompt"),
		resource.getISQLString("Stop")
	    };
	// This must stay index-aligned with labels, since UserDataComboBox pairs them by position.
	Object[] data = new Object[] {"Continue", "Exit",
		"Notify_continue", "Notify_exit", "Notify_stop",
		"Prompt", "Stop"
	    };

	SybLabel label = new SybLabel(resource.getISQLString("When an error occurs:"));
	_errorAction = new UserDataComboBox(labels, data);
	// This selects the entry whose user data equals the stored on_error option.
	_errorAction.setSelectedByUserData(_opt_errorAction);
	_errorAction.setAlignmentX(Component.LEFT_ALIGNMENT);
	label.setLabelFor(_errorAction);

	panel.add(label);
	panel.add(Box.createVerticalStrut(3));
	panel.add(_errorAction);
	panel.add(Box.createVerticalStrut(10));

	// create the echo commands option
	_echoCommands = new SybCheckBox(resource.getISQLString("Echo command files to log"));
	panel.add(_echoCommands);
	_echoCommands.setSelected(_opt_echoCommands);

	panel.add(_echoCommands);

	return panel;
    }


    /**
     * Apply changes made to this page.
     */
    public void acceptChanges() {
	// The value stored is the untranslated user data such as "Notify_continue", not the localized
	// label. With no selection (-1), the previously read value is kept.
	int index = _errorAction.getSelectedIndex();
	if (index != -1) {
	    _opt_errorAction = (String)_errorAction.getUserData(index);
	}

	_opt_echoCommands = _echoCommands.isSelected();

	// _enableFastLoader is null when the FastLoader panel was not built off Windows. In that case
	// the value read from Preferences is kept.
	if (_enableFastLoader != null) {
	    _opt_enableFastLoader = _enableFastLoader.isSelected();
	}

	// The "last folder" radio maps to true. Because the two radios share a group, "current folder"
	// means false.
	_opt_setInitialFolderForFileBrowsers = _useLastFolderForFileBrowsers.isSelected();

	// set the option values
	Preferences.setStringOption(_connection, "on_error", _opt_errorAction);
	Preferences.setBooleanOption(_connection, "echo", _opt_echoCommands);
	Preferences.setSetInitialFolderForFileBrowsers(_opt_setInitialFolderForFileBrowsers);

	// Do FastLoader stuff.
	if (onWindows()) {
	    // As a precaution, check to see if the FastLoader settings have
	    // changed. If they are the same, then we are finished with
	    // FastLoader. If not, then we have to decide what to do.
	    if ((Preferences.fastLauncherEnabled != _opt_enableFastLoader) ||
		(Preferences.fastLauncherPort != _opt_fastLoaderPort) ||
		(Preferences.fastLauncherTimeout !=
		 _opt_fastLoaderInactivityTimeout)) {

		int previousPort;

		// Capture the old port before Preferences is overwritten, because stopLauncher must reach
		// the launcher on the port it is actually listening on.
		previousPort = Preferences.fastLauncherPort;

		// Set the options!
		Preferences.fastLauncherEnabled = _opt_enableFastLoader;
		Preferences.fastLauncherPort = _opt_fastLoaderPort;
		Preferences.fastLauncherTimeout = _opt_fastLoaderInactivityTimeout;

		// The launcher is stopped and restarted only when the com.sybase.central package is not
		// loaded. Inside that host the new values are stored in Preferences, but the running
		// launcher is left alone.
		if (Package.getPackage("com.sybase.central") == null) {
		    Launcher.stopLauncher(previousPort);
		    if (_opt_enableFastLoader) {
			ISQLLoader.startLauncher();
		    }
		}
	    }


	    // Do file association stuff.
	    if (Registry.isInstalled()) {
		boolean associateISQLWithSQLFiles;

		associateISQLWithSQLFiles = _associateISQLWithSQLFiles.isSelected();
		// The registry is written only when the checkbox differs from the state read at startup.
		// The cached value is then updated so a second apply does not repeat the work.
		if (associateISQLWithSQLFiles != _opt_associateISQLWithSQLFiles) {
		    if( associateISQLWithSQLFiles ) {
			associateDBISQLWithSQLFiles();
		    } else {
			disassociateDBISQLWithSQLFiles();
		    }
		    _opt_associateISQLWithSQLFiles = associateISQLWithSQLFiles;
		}
	    }
	}
    }

    // Constants for file association program id's.
    private static String SCRIPT_FILE_ASSOCIATION_PROGID = "sybase.dbisql_script.16";
    private static String SAPLAN_FILE_ASSOCIATION_PROGID = "sybase.dbisql_saplan.16";
    private static String ASEPLAN_FILE_ASSOCIATION_PROGID = "sybase.dbisql_aseplan.16";

    /**
     *  Associate dbisql (isql.exe) with sql files (*.sql).
     */
    private void associateDBISQLWithSQLFiles() {
	// Format the shell open command.
	// e.g. "C:\path\dbisql.exe" -f "%1"
	StringBuilder command;

	command = new StringBuilder(256);
	// Quote the executable path so paths with spaces survive. "%1" is quoted for the same reason
	// and is replaced by the shell with the opened file. For example, "C:\p\dbisql.exe" -f "%1".
	command.append('"');
	command.append(ISQLLoader.getApplicationPath());
	command.append("\"");
	command.append(" -f \"%1\"");

	// The same command is used for all three extensions. Only the type name, program id and icon
	// index differ, and both plan types share icon -1002.
	FileAssociation.create(
		new String[] {".sql"},
		ISQLResource.getISQLString(GeneralResources.getName(), "SQL_SCRIPT_FILE_TYPE"),
		SCRIPT_FILE_ASSOCIATION_PROGID,
		ISQLLoader.getApplicationPath() + ",-1001", // icon
		command.toString());

	FileAssociation.create(
		new String[] {".saplan"},
		ISQLResource.getISQLString(GeneralResources.getName(), "SAPLAN_FILE_TYPE"),
		SAPLAN_FILE_ASSOCIATION_PROGID,
		ISQLLoader.getApplicationPath() + ",-1002", // icon
		command.toString());

	FileAssociation.create(
		new String[] {".aseplan"},
		ISQLResource.getISQLString(GeneralResources.getName(), "ASEPLAN_FILE_TYPE"),
		ASEPLAN_FILE_ASSOCIATION_PROGID,
		ISQLLoader.getApplicationPath() + ",-1002", // icon
		command.toString());
    }


    /**
     * Disassociate dbisql's (isql.exe) association with sql files (*.sql).
     */
    private void disassociateDBISQLWithSQLFiles() {
	// Simply remove dbisql's registry settings.
	recursiveDeleteKey(2, SCRIPT_FILE_ASSOCIATION_PROGID);
	recursiveDeleteKey(2, SAPLAN_FILE_ASSOCIATION_PROGID);
	recursiveDeleteKey(2, ASEPLAN_FILE_ASSOCIATION_PROGID);
    }


    /**
     * Recursively delete keys.
     * All subkeys are deleted first, then the key itself.
     */
    private void recursiveDeleteKey(int hkey, String key) {
	// Depth first: every subkey is removed before its parent. This assumes the parent cannot be
	// deleted while it still has children.
	Vector subkeys = Registry.enumerateKeys(hkey, key);

	for(int i = 0; i < subkeys.size(); ++i) {
	    recursiveDeleteKey(hkey, key + "\\" + subkeys.elementAt(i).toString() );
	}
	// A failed delete is ignored, so disassociation continues with the remaining program ids.
	if( Registry.deleteKey(hkey, key) == false ) {
	    // NYI log this.
	}
    }


    // ------------------------------------------------------------
    // CustomizationPage implementation
    // ------------------------------------------------------------

    /**
     * Returns the group icon associated with the page
     * @return Icon icon of the parent group to which this page belongs
     */
    public Icon getCustomizationGroupIcon() {
	return ISQLImages.getImageIcon("isql16");
    }


    /**
     * Returns the title
     * @return String the title associated with the page
     */
    public String getTitle() {
	return ISQLResource.getISQLString(GeneralResources.getName(), "Commands");
    }


    /**
     * Shows help for the page
     */
    public void showHelp() {
	ISQLHelpManager.showHelp((ISQLConnectionImpl)_connection, _parent, "HELP_ISQL_OPTIONS_GENERAL");
    }

    /** Returns the page component
     */
    public Component getComponent() {
	return this;
    }


    /*
     * Returns true if this application is running on a Windows platform.
     *
     * @return TRUE if running on a Windows system.
     */
    static boolean onWindows() {
	// This throws if the os.name property is null. Otherwise it matches any OS name that contains
	// "Windows".
	return System.getProperty("os.name").indexOf("Windows") != -1;
    }
}

/*
 * Builds the "Source Control" page of the customize dialog, where the user turns source control on
 * or off, picks the platform's default system or a custom one, opens the custom system's
 * configuration and sets automatic checkout. The constructor reads stored preferences into the
 * _opt_ fields and builds the controls. initialize copies those fields into the controls with
 * listeners detached. acceptChanges reads the controls back, saves them, and when the enabled
 * state or the chosen system changes it resets the stored user and project settings and replaces
 * the window manager's SCC object. Listener events only change which controls are enabled. The
 * default/custom radio buttons exist only on Windows, and only when a default system name is known
 * and differs from the custom one.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.Dbg;
import com.sybase.util.Platform;
import com.sybase.util.SCC;
import com.sybase.util.SCCException;
import com.sybase.util.SCCFactory;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;

/**
 * Represents the "Source Control" page in {@link CustomizeDialog}
 */
class SourceControlPage extends BasePage implements ActionListener, ItemListener
{
    SourceControlPage( CustomizeDialog parent, ISQLConnection connection )
    {
	super( parent, connection );
	readSettings();
	createUI();
    }
    
    private void readSettings()
    {
	String sys = Preferences.getSourceControlSystem();
	// A null or empty stored system name means source control is disabled.
	_opt_enableSourceControl = sys != null && sys.length() != 0;
	if( _opt_enableSourceControl )
	{
	    _opt_sourceControlSystem = sys;
	    // The stored auto-checkout value is read only when source control is enabled; otherwise
	    // the box starts checked.
	    _opt_autoCheckout = Preferences.getBooleanOption( _connection, "autoCheckout", false );
	}
	else
	{
	    _opt_autoCheckout = true;
	}
    }
    
    private void saveSettings()
    {
	Preferences.setSourceControlSystem( _opt_sourceControlSystem );
	Preferences.setBooleanOption( _connection, "autoCheckout", _opt_autoCheckout );
    }
    
    private void createUI()
    {
	_customSourceControlName = SCCFactory.getCustomSourceControlName();
	_defaultSourceControlName = SCCFactory.getDefaultSourceControlName();
	// When the default and custom names are equal, clearing the default leaves _win32SCC null and
	// hides the radio buttons.
	if( null != _defaultSourceControlName &&
	    _defaultSourceControlName.equals( _customSourceControlName ) )
	{
	    // The default system is the custom one,
	    // so we don't offer it as a separate option
	    _defaultSourceControlName = null;
	}
	
        ISQLResource resource = ISQLResource.getISQLResource( GeneralResources.getName() );
        setLayout( new GridBagLayout() );
        setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        // Text in top
        SybMultiLineLabel t = new SybMultiLineLabel
        (
            resource.getISQLString( "AboutSourceControl" )
        );
        // Source Control
        _enableSourceControl = new SybCheckBox( resource.getISQLString( "EnableSourceControl" ) );
        // Default source control on Windows
        if( Platform.isWindows() && null != _defaultSourceControlName )
        {
            // The radio buttons are created only in this case; everywhere else a null _win32SCC
            // means they, and the _label made with them, do not exist.
            _win32SCC = new SybRadioButton
            (
                ISQLResource.getFormattedString
                (
        	    GeneralResources.getName(),
                    "CurrentSourceControlSystem",
                    _defaultSourceControlName
                )
            );
            // Custom source control
            _customSCC = new SybRadioButton
            (
                ISQLResource.getISQLString( GeneralResources.getName(), "CustomSourceControlSystem" )
            );
            // Grouping makes the two choices mutually exclusive.
            ButtonGroup group = new ButtonGroup();
            group.add( _win32SCC );
            group.add( _customSCC );
        }
        // Configure button
        _configure = new SybButton( resource.getISQLString( "ConfigureSourceControl" ) );
        // Auto check out
        _autoCheckout = new SybCheckBox( resource.getISQLString( "AutoCheckout" ) );
        //
        // Add components to page
        //
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	// A single constraints object is reused for every component; GridBagLayout stores a copy on
	// each add, so changing it afterwards does not affect components already added.
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.insets = new java.awt.Insets( 0, 0, 5, 0 );
	// REMAINDER gives each component a whole row, and the row counter places them top to bottom.
	gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	int row = 0;
        // Text in top
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = row;
	gridBagConstraints.weightx = 1;
	// BOTH lets the wrapping text fill its row; fill is reset to NONE so later controls keep their
	// natural size.
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add( t, gridBagConstraints );
	gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        ++row;
        // _enableSourceControl button
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = row;
	gridBagConstraints.weightx = 1;
	add( _enableSourceControl, gridBagConstraints );
        ++row;
        // Indent the dependent controls
        gridBagConstraints.insets.left = 20;
        if( _win32SCC != null )
        {
            // Source control system label
            _label = new SybLabel( resource.getISQLString( "SourceControlSystem" ) );
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.weightx = 0;
            add( _label, gridBagConstraints );
            ++row;
            // Windows default option
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.weightx = 0;
            add( _win32SCC, gridBagConstraints );
            ++row;
            // Custom option
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.weightx = 0;
            add( _customSCC, gridBagConstraints );
            ++row;
            // Text below custom option on Windows
            gridBagConstraints.insets.left += 20;
            _aboutCustom = new SybMultiLineLabel
            (
                resource.getISQLString( "AboutCustomSCCOnWindows" )
            );
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
            add( _aboutCustom, gridBagConstraints );
            gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
            gridBagConstraints.weightx = 0;
            ++row;
            // _Configure button
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            add( _configure, gridBagConstraints );
            gridBagConstraints.insets.left -= 20;
            ++row;
        }
        else
        {
            _aboutCustom = new SybMultiLineLabel
            (
                resource.getISQLString( "AboutCustomSCC" )
            );
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
            add( _aboutCustom, gridBagConstraints );
            gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
            gridBagConstraints.weightx = 0;
            ++row;
            // _Configure button
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row;
            add( _configure, gridBagConstraints );
            ++row;
        }
        // _autoCheckout button
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = row;
        add( _autoCheckout, gridBagConstraints );
        ++row;
        // Filler (make page stick to top)
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = row;
	// The glue gets all the extra vertical space, so the controls above stay packed at the top.
	gridBagConstraints.weighty = 1;
        add( Box.createVerticalGlue(), gridBagConstraints );
    }
    
    /***** Implementation of CustomizationPage *****/
    
    public void initialize()
    {
	// Setting the state of the controls fires events, so
	// call removeListeners to make sure we don't get them.
	removeListeners();
	// Set the state of the controls
	_enableSourceControl.setSelected( _opt_enableSourceControl );
	_autoCheckout.setSelected( _opt_autoCheckout );
        if( null != _win32SCC )
        {
            // The custom button is selected only when the stored system equals the custom name; a
            // null or any other value selects the default.
            if( null != _opt_sourceControlSystem &&
                _opt_sourceControlSystem.equals( _customSourceControlName ) )
            {
                _customSCC.setSelected( true );
            }
            else
            {
                _win32SCC.setSelected( true );
            }
        }
	// This runs after the controls are set, so the enabled states match the stored values.
	enableControls();
	// Add back the event listeners so we'll get events
	addListeners();
    }
    
    /**
     * Only the Configure button, the enable checkbox and the radio buttons get listeners;
     * auto-checkout is read only in acceptChanges.
     */
    private void addListeners()
    {
        _configure.addActionListener( this );
        _enableSourceControl.addActionListener( this );
        if( null != _win32SCC )
        {
            _win32SCC.addItemListener( this );
            _customSCC.addItemListener( this );
        }
    }
    
    /**
     * initialize removes the listeners before adding them, so repeated calls never register this
     * page twice.
     */
    private void removeListeners()
    {
        _configure.removeActionListener( this );
        _enableSourceControl.removeActionListener( this );
        if( null != _win32SCC )
        {
            _win32SCC.removeItemListener( this );
            _customSCC.removeItemListener( this );
        }
    }
    
    public String getTitle()
    {
	return ISQLResource.getISQLString
	(
	    GeneralResources.getName(),
	    "SourceControlPageTitle"
	);
    }
    
    public void showHelp()
    {
        ISQLHelpManager.showHelp
        (
            (ISQLConnectionImpl) _connection,
            _parent,
            "HELP_ISQL_OPTIONS_SOURCE_CONTROL"
        );
    }
    
    public Component getComponent()
    {
	return this;
    }
    
    public void acceptChanges()
    {
	boolean changed = false;
	
	// Source Control page
	boolean enable = _enableSourceControl.isSelected();
	// Switching source control on or off counts as a change, even if the system name is the same.
	if( enable != _opt_enableSourceControl )
	{
	    _opt_enableSourceControl = enable;
	    changed = true;
	}
	if( _opt_enableSourceControl )
	{
	    // The custom system is used unless the default radio button exists and is selected.
	    String sys = _customSourceControlName;
	    if( null != _win32SCC && _win32SCC.isSelected() )
	    {
		sys = _defaultSourceControlName;
	    }
	    if( !sys.equals( _opt_sourceControlSystem ) )
	    {
		_opt_sourceControlSystem = sys;
		changed = true;
	    }
	}
	else 
	{
	    // A disabled page stores a null system, which readSettings later reads as disabled.
	    _opt_sourceControlSystem = null;
	}
	// Auto-checkout is saved without setting changed, so toggling it alone does not reset the
	// project settings or replace the SCC object.
	_opt_autoCheckout = _autoCheckout.isSelected();
	
	// Save global settings
	saveSettings();
	if( changed )
	{
	    // We're using a different source control system,
	    // so reset our unique user and project settings.
	    Preferences.setSourceControlUser( Preferences.DEFAULT_SOURCE_CONTROL_USER );
	    Preferences.setSourceControlProject( Preferences.DEFAULT_SOURCE_CONTROL_PROJECT );
	    Preferences.setSourceControlProjectPath( Preferences.DEFAULT_SOURCE_CONTROL_PROJPATH );
	    Preferences.setSourceControlAuxProjectPath( Preferences.DEFAULT_SOURCE_CONTROL_AUXPROJPATH );
	    // Discard the existing source control object
	    WindowManager.getWindowManager().discardSCC();
	    // Create a new SCC object if necessary
	    if( enable )
	    {
		// getSCC is called after the discard only when source control is enabled, so disabling
		// just drops the old object.
		WindowManager.getWindowManager().getSCC();
	    }
	}
    }
    
    public void destroy()
    {
	// destroy properly to avoid leaks
	removeListeners();
	// Nulling the controls after removing listeners releases them before the base class tears
	// down.
	_configure = null;
	_enableSourceControl = null;
	_autoCheckout = null;
        _win32SCC = null;
        _customSCC = null;
        _label = null;
        _aboutCustom = null;
	super.destroy();
    }
    
    public Icon getCustomizationGroupIcon()
    {
        return ISQLImages.getImageIcon( "sourcecontrol2" );
    }
    
    /***** Implementation of ActionListener *****/
    
    public void actionPerformed( ActionEvent event )
    {
	// The Configure button opens the custom options; the enable checkbox only recalculates which
	// controls are enabled.
	Object source = event.getSource();
	if( source == _configure )
	{
	    handleConfigure();
	}
	else if( source == _enableSourceControl )
	{
	    enableControls();
	}
    }
    
    /***** Implementation of ItemListener *****/
    
    public void itemStateChanged( ItemEvent event )
    {
	// Any select or deselect of a radio button recalculates enabling, because Configure depends on
	// which one is chosen.
	enableControls();
    }
    
    /***** private stuff *****/
    
    private void handleConfigure()
    {
	SCC scc = null;
	int[] options = { 0, 1, 2, 3, 6, 7, 9 };
	try
	{
	    // Initialize the SCC object.
	    scc = SCCFactory.getSCC( null, _customSourceControlName, "dbisql" );
	    // The button stays disabled while the custom options dialog is open, and the finally block
	    // enables it again even when getSCC or the dialog throws.
	    _configure.setEnabled( false );
	    // Tell it to access the custom options dialog
	    scc.getCommandOptions( 10, _parent, options );
	}
	catch( SCCException e )
	{
	    // A failure is only logged and the page stays usable.
	    Dbg.printlnEx( e, "Could not call getCommandOptions" );
	}
	finally
	{
	    // Destroy the SCC object
	    if( scc != null )
	    {
		scc.destroy();
	    }
	    // Re-enable button
	    _configure.setEnabled( true );
	}
    }
    
    private void enableControls()
    {
	// Enable/disable items based on whether source control is enabled
	boolean enable = _enableSourceControl.isSelected();
        if( null != _win32SCC )
        {
            // The label and radio buttons exist only when _win32SCC does.
            _label.setEnabled( enable );
            _win32SCC.setEnabled( enable );
            _customSCC.setEnabled( enable );
        }
	_aboutCustom.setEnabled( enable );
	_autoCheckout.setEnabled( enable );
	
        // Configure acts only on the custom system: with source control on and the default
        // selected it is disabled, with custom selected it is enabled, and with source control off
        // it is disabled too.
        if( enable && null != _win32SCC && _win32SCC.isSelected() )
        {
            enable = false;
        }
	_configure.setEnabled( enable );
    }
    
    /***** private data *****/
    
    // Values stored in global UI checkboxes
    private boolean _opt_enableSourceControl;
    /**
     * Holds the chosen system's name, or null while source control is disabled.
     */
    private String _opt_sourceControlSystem;
    private boolean _opt_autoCheckout;
    
    // UI controls
    private SybCheckBox _enableSourceControl = null;
    private SybButton _configure = null;
    private SybLabel _label = null;
    private SybRadioButton _win32SCC = null;
    private SybRadioButton _customSCC = null;
    private SybCheckBox _autoCheckout = null;
    private SybMultiLineLabel _aboutCustom = null;
    
    private SCC 		_scc = null;
    private boolean		_eventListenersAdded = false;
    
    // Non-UI controls
    private String		_customSourceControlName;
    /**
     * Null when no default is known or when it equals the custom name; in either case the radio
     * buttons are not built.
     */
    private String		_defaultSourceControlName;
    
}

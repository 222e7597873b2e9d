/*
 * Provides one shared help controller for the plan viewer; it lazily opens a help viewer and turns
 * it to pages keyed by operator type or to a general page. init must run first to set the parent
 * window and help folder. The viewer is created on the first page request, and a failed lookup is
 * remembered, so later requests skip it until init is called again. When no viewer is available
 * for an opened page, an error dialog is shown at most once.
 */
package com.sybase.asa.planview;

import com.sybase.helpManager.FactoryHelp;
import com.sybase.helpManager.HelpErrorListener;
import com.sybase.helpManager.HelpNotFoundException;
import com.sybase.helpManager.HelpViewer;
import com.sybase.helpManager.HelpViewerException;
import com.sybase.helpManager.PageException;
import com.sybase.util.SybOptionPane;

import java.awt.Window;

import javax.swing.JOptionPane;

final class PlanViewHelpManager implements IPlanViewHelpConstants, HelpErrorListener
{
    public static PlanViewHelpManager INSTANCE = new PlanViewHelpManager();

    private Window _parentWindow;
    private HelpViewer _helpViewer;
    /**
     * Set when the viewer lookup throws HelpNotFoundException; only init clears it.
     */
    private boolean _notfound;
    private String _helpFolder;

    /**
     * Set once the error dialog has been shown and never cleared here, so the dialog appears at
     * most once for the shared instance.
     */
    private boolean _showAsDisabled;

    private PlanViewHelpManager() {
    }

    public final void init(Window parent, String helpfolder) {
        _parentWindow = parent;
        _helpFolder = helpfolder;
        _notfound = false;
    }

    
    private final void initHelpViewer() {
        if (!_notfound) {
            try {
                _helpViewer = FactoryHelp.getViewer(_helpFolder,
                        "dbma", Long.toString(9));
            }
            catch (HelpNotFoundException e) {
                _notfound = true;
            }
        }
    }
    

    final void showHelpIndex(String page, boolean show)
    {
        // Creates the viewer lazily; if an earlier lookup failed, initHelpViewer does nothing and
        // the request is dropped.
        if(_helpViewer==null)
            initHelpViewer();

        if (_helpViewer != null) {
            // A true show brings the page up for the user; false only moves the viewer's page, as
            // when the selected node changes.
            if (show)
                _helpViewer.turnPage(page, _parentWindow);
            else
                _helpViewer.turnPageSilent(page, _parentWindow);
        }
    }

    /**
     * Silently turns the help page to the operator of the given element.
     */
    public final void changeCurrentNode(PlanElement element)
    {
        // Builds the page key from the physical type, so a type "Sort" gives
        // HELP_PLANVIEW_OPERATOR_SORT.
        String operator = "HELP_PLANVIEW_OPERATOR_" + element.getPhysicalType().toUpperCase();

        showHelpIndex(operator, false);
    }

    /**
     * Shows the help page for the operator of the given element.
     * @param element the plan element whose physical type selects the page
     */
    public final void openNode(PlanElement element)
    {
        String operator = "HELP_PLANVIEW_OPERATOR_" + element.getPhysicalType().toUpperCase();
        showHelpIndex(operator, true);
        // The viewer is still null only if it could not be created, so the user is told.
        if (_helpViewer == null)
            showErrorWindow();

    }

    public final void openGeneralHelp() {
        showHelpIndex("HELP_PLANVIEW_GENERAL", true);
        if (_helpViewer == null)
            showErrorWindow();
    }



    private final void showErrorWindow() {
        if (!_showAsDisabled) {
            SybOptionPane.showMessageDialog(_parentWindow,
                                            AccessPlanViewer.getI18NMessage("help.error.message"),
                                            AccessPlanViewer.getI18NMessage("error"),
                                            JOptionPane.ERROR_MESSAGE
            );
            _showAsDisabled = true;
        }
    }

    public final boolean getShowAsDisabled() {
        return _showAsDisabled;
    }
    
    
    //HelpErrorListener
    public final void HelpViewerError(HelpViewerException event) {
    }
    
    public final void TurnPageError(PageException event)
    {
    }
}

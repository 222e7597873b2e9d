package sybase.isql;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * This is an interface that classes wishing to support a graphical plan viewer inside Interactive SQL must implement.
 * 
 * 
 * 
 */
public interface ISQLPlanViewer
{
	/**
	 * Get the base component of this plan viewer that will be added to the Interactive SQL UI. This should not be null,
	 * unless it was set to null via {@link #destroy()}.
	 */
	JComponent getComponent();

	/**
	 * Show the specified SQL statement.
	 */
	void showPlan(String sql);

	/**
	 * Load the specified plan file.
	 * 
	 * @return true if the plan file was loaded, false if the operation was cancelled by the user
	 */
	boolean loadPlan(File file) throws IOException;

	/**
	 * Get the SQL statement.
	 * 
	 * @return Current SQL statement, or null if no plan is currently shown.
	 */
	String getSQL();

	/**
	 * True if there is a plan showing.
	 */
	boolean hasPlan();

	/**
	 * Save the current plan to a specified file.
	 */
	void savePlan(File file) throws IOException;

	/**
	 * Returns true if the plan viewer supports printing.
	 */
	boolean supportsPrinting();

	/**
	 * Print the plan.
	 */
	void print();

	/**
	 * Implementors can unregister listeners, clean up resources, etc. The object should not be reused after this call.
	 */
	void destroy();

	/**
	 * Returns true if the plan viewer supports help.
	 */
	boolean supportsHelp();

	/**
	 * Show help for the plan viewer.
	 */
	void showHelp();

	/**
	 * Returns true if the plan viewer supports user preferences via an options dialog.
	 */
	boolean hasOptionsDialog();

	/**
	 * Show a dialog for controling the plan viewer user preferences. If this method returns false, it indicates that
	 * some of the preferences are locked and Interactive SQL should report to the user that some preferences cannot be
	 * modified.
	 * 
	 * @return true if all preferences were shown false otherwise
	 */
	boolean showOptionsDialog(Frame owner);

	/**
	 * Called if the SQL statement of the plan viewer has changed due to an external event (e.g. the user executed a
	 * statement in the SQL window but did not use the Plan button).
	 */
	void notifySQLChanged(String sql);

	/**
	 * Returns true if the plan viewer can load plans from a file via loadPlan(), false otherwise. This is used to
	 * determine menu item enablement/disablement.
	 */
	public boolean canOpenPlanFiles();

	/**
	 * Returns true if the plan viewer can save plans to a file via savePlan(), false otherwise. This is used to
	 * determine menu item enablement/disablement.
	 */
	public boolean canSavePlanFiles();
}

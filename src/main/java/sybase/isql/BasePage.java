package sybase.isql;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizeDialog;

import javax.swing.JPanel;

/**
 * Base of the pages of the options dialog. Each page is its own Customizable, contributing
 * itself as the only page.
 */
abstract class BasePage extends JPanel implements Customizable, CustomizationPage {

    /** The options dialog the page is shown in. */
    protected CustomizeDialog _parent;

    /** The connection whose options the page shows. */
    protected ISQLConnection _connection;

    /**
     * @param parent The options dialog
     * @param conn the Connection
     */
    BasePage(CustomizeDialog parent, ISQLConnection conn) {
	_parent = parent;
	_connection = conn;
    }

    // Customizable implementation

    public CustomizationPage[] getCustomizationPages() {
	return new CustomizationPage[] { this };
    }

    // CustomizationPage implementation

    /**
     * The pages read their settings when they are built, so there is nothing more to do here.
     */
    public void initialize() {
    }

    /**
     * Drop the references to the dialog and the connection.
     */
    public void destroy() {
	_parent = null;
	_connection = null;
    }
}

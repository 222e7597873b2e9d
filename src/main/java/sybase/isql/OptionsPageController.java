/*
 * Builds the pages shown by a `CustomizeDialog`, in a fixed order, each page given the same dialog
 * and connection.
 */
package sybase.isql;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizeDialog;

class OptionsPageController
{
	static Customizable [] getCustomizableComponents(CustomizeDialog dialog, ISQLConnection connection)
	{
		// A new array of new page objects is created on every call, and the array order is the
		// page order.
		return new Customizable [] { new GeneralPage(dialog, connection),
											 new ImportExportPage(dialog, connection),
											 new MessagesPage(dialog, connection),
											 new SourceControlPage(dialog, connection),
											 new ToolbarPage(dialog, connection),
                                             new CompatibilityPage(dialog, connection)
		 									 };
	}
}

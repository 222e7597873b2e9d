/*
 * Holds the metadata for one entry of a DynamicMenu: its kind, the Action and accelerator for item
 * kinds, and for a submenu a localized title and its child entries. Each of the three constructors
 * fills only the fields its shape needs, leaving the rest at their defaults.
 */
package sybase.isql;

import javax.swing.Action;

///////////////////////////////////////////////////////////////////////////////

	/**
		Menu item, separator or submenu for a dynamic menu.  See DynamicMenu class.
	*/

class DynamicMenuInfo
{
	/**
	 * Type codes that DynamicMenu switches on to choose which Swing component to build.
	 */
	static final int MENU_ITEM        = 1;
	static final int SEPARATOR        = 2;
	static final int GUARD_SEPARATOR  = 3;
	static final int SUBMENU          = 4;
	static final int CHECKBOX_MENU_ITEM      = 5;
	static final int RADIOBUTTON_MENU_ITEM   = 6;

	///////////////////////////////////////////////////////////////////////////

	int type = -1;
	Action action;
	int command = -1;
	String text = null;
	/**
	 * Zero means no key binding; DynamicMenu then neither registers nor displays an accelerator.
	 */
	int accelerator = 0;
	int modifiers = 0;
	DynamicMenuInfo [] items=null;

	///////////////////////////////////////////////////////////////////////////

	/**
		Create a simple menu item.	
	*/

	DynamicMenuInfo(
			int type, Action action, int command, int accelerator, int modifiers)
	{
		this.type = type;
		this.action = action;
		this.command = command;
		this.accelerator = accelerator;
		this.modifiers = modifiers;
	}

	///////////////////////////////////////////////////////////////////////////

	/**
		Create a submenu.	
	*/
	DynamicMenuInfo(String menuString, DynamicMenuInfo [] menuTree)
	{
		type = SUBMENU;

		// menuString is the resource key in the menu bundle; DynamicMenu passes the resulting text
		// as both the menu key and the name.
		text =
				ISQLResource.getISQLString(
					MenuResources.getName(), menuString);

		items = menuTree;
	}

	///////////////////////////////////////////////////////////////////////////

	/**
		Create a separator.	
	*/

	DynamicMenuInfo(int type)
	{
		this.type = type;
	}

	///////////////////////////////////////////////////////////////////////////
}

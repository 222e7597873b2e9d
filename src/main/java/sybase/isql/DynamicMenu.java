package sybase.isql;

import com.sybase.util.SybCheckBoxMenuItem;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybRadioButtonMenuItem;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

///////////////////////////////////////////////////////////////////////////////

	/**
		A menu that is populated lazily from DynamicMenuInfo metadata
		the first time it is selected.

		<P>All UI presentation aspects of the menu item (such as the name, icon,
		etc) must be specified by the action.  Accelerators of plain menu
		items are registered with the parent frame when the menu is created.
	*/

class DynamicMenu extends ISQLJMenu
{
	// metadata for the DynamicMenuInfo we own.
	private DynamicMenuInfo []	_items;
	private ParentFrame parent;
	private boolean				_populated = false;

	///////////////////////////////////////////////////////////////////////////

	DynamicMenu(
			ParentFrame parent,
			String menuKey,
			String menuName,
			DynamicMenuInfo _items[])
	{
		// The items array is kept by reference, not copied, and destroy nulls its entries.
		super(menuName,menuKey);
		this.parent = parent;
		this._items = _items;

		if (this._items !=null)
		{
			// Accelerators are registered at construction, before any items exist, so shortcuts
			// work before the menu is first opened.
			installAccelerators(_items);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/*===========================================================
	 * METHOD: installAccelerators
	 *===========================================================
	 * purpose  : 
	 *		Installs accelerators from menu definition
	 *		to the ParentFrame as a whole.
	 *
	 * Parameters : 
	 *	menuItems - the menu items to search for accelerators
	 *
	 * Returns : 
	 *		nothing
	 *
	 * Effects : 
	 *		modifies accelerator information for parent frame.
	 *
	 * Called From : 
	 *		constructor
	 *
	 *===========================================================*/

	private void installAccelerators(DynamicMenuInfo menuItems[])
	{
		// we assume the frame is created by the time this function executes.

		JRootPane rootPane = parent.getRootPane();

		// Recurses into submenus so nested shortcuts are registered on the same root pane.
		for(int i = 0; i < menuItems.length; i++)
		{
			DynamicMenuInfo item = menuItems[i];

			if (item.type == DynamicMenuInfo.MENU_ITEM)
			{
				if (item.accelerator != 0)
				{
					KeyStroke keyStroke =
						KeyStroke.getKeyStroke(item.accelerator,item.modifiers);

					// Registered on the root pane with window focus scope so the key fires without
					// the menu being open.
					rootPane.registerKeyboardAction(
							new AcceleratorFirer(item.action),
							keyStroke,
							JComponent.WHEN_IN_FOCUSED_WINDOW);
				}
			}
			else if (item.type == DynamicMenuInfo.SUBMENU)
			{
				installAccelerators(item.items);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////

	/**
		Destroy any actions and menu resources.
	*/

	void destroy()
	{
		if (_items != null)
		{
			JRootPane rootPane = parent.getRootPane();

			// Top-level items are unregistered here; submenu accelerators registered by
			// recursion are removed by uninstallAccelerators.
			for (int i = 0; i < _items.length; i++)
			{
				if (_items[i].type == DynamicMenuInfo.MENU_ITEM && _items[i].accelerator != 0)
				{
					rootPane.unregisterKeyboardAction(
						KeyStroke.getKeyStroke(_items[i].accelerator, _items[i].modifiers));
				}
				else if (_items[i].type == DynamicMenuInfo.SUBMENU)
				{
					uninstallAccelerators(rootPane, _items[i].items);
				}

				_items[i] = null;
			}

			_items = null;
		}
		parent = null;
	}

	private void uninstallAccelerators(JRootPane rootPane, DynamicMenuInfo menuItems[])
	{
		if (menuItems == null)
		{
			return;
		}
		for (int i = 0; i < menuItems.length; i++)
		{
			DynamicMenuInfo item = menuItems[i];

			// entries of shared arrays may already have been nulled by a submenu's destroy.
			if (item == null)
			{
				continue;
			}
			if (item.type == DynamicMenuInfo.MENU_ITEM && item.accelerator != 0)
			{
				rootPane.unregisterKeyboardAction(
					KeyStroke.getKeyStroke(item.accelerator, item.modifiers));
			}
			else if (item.type == DynamicMenuInfo.SUBMENU)
			{
				uninstallAccelerators(rootPane, item.items);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////

	/**
		Handle populating menu, if not populated.
	*/

	protected void fireMenuSelected()
	{
		// The flag is set before populate so a re-entrant selection cannot add items twice.
		if (!_populated)
		{
			_populated = true;
			populate();
		}
		super.fireMenuSelected();
	}

	///////////////////////////////////////////////////////////////////////////

	/**	
		Populate from the menu item metadata for this menu.
	*/

	private void populate()
	{
		/*
		 * Loop through action metadata, adding menu items.
		 */
		ButtonGroup buttonGroup = null;

		DynamicMenuInfo[] items = _items;

		// Assumes non-null items; a menu built with null items fails on first selection.
		for (int i = 0; i < items.length; i++)
		{
			DynamicMenuInfo info = items[i];
			DynamicMenu menu;

			switch (info.type)
			{
				case DynamicMenuInfo.SEPARATOR :
				{
					addSeparator();
					// Separators end the current radio group, so radio items on either side are
					// exclusive only within their own run.
					buttonGroup = null;
					break;
				}

				case DynamicMenuInfo.GUARD_SEPARATOR :
				{
					add(new GuardSeparator());
					buttonGroup = null;
					break;
				}

				case DynamicMenuInfo.MENU_ITEM :
				{
					Action action = info.action;

					SybMenuItem mi =
							new SybMenuItem(
												(String)action.getValue(Action.NAME),
												(Icon)action.getValue(Action.SMALL_ICON));

					mi.setAction(action);

					if (info.accelerator != 0)
					{
						mi.setAccelerator(
							KeyStroke.getKeyStroke(info.accelerator, info.modifiers));
					}

					parent.registerMenuItem(mi, action);

					add(mi);

					break;
				}

				case DynamicMenuInfo.CHECKBOX_MENU_ITEM :
				{
					Action action = info.action;

					SybCheckBoxMenuItem mi =
						new SybCheckBoxMenuItem((String)action.getValue(Action.NAME));

					mi.setAction(action);

					// Icon cleared after setAction, which would otherwise copy the action's icon
					// onto the item.
					mi.setIcon(null);

					if (info.accelerator != 0)
					{
						mi.setAccelerator(
							KeyStroke.getKeyStroke(info.accelerator, info.modifiers));
					}

					parent.registerMenuItem(mi, action);

					add(mi);

					break;
				}

				case DynamicMenuInfo.RADIOBUTTON_MENU_ITEM :
				{
					Action action = info.action;

					SybRadioButtonMenuItem mi =
						new SybRadioButtonMenuItem((String)action.getValue(Action.NAME));

					mi.setAction(action);

					mi.setIcon(null);

					if (info.accelerator != 0)
					{
						mi.setAccelerator(
							KeyStroke.getKeyStroke(info.accelerator, info.modifiers));
					}

					parent.registerMenuItem(mi, action);

					add(mi);

					if (buttonGroup == null)
					{
						buttonGroup = new ButtonGroup();
					}

					buttonGroup.add(mi);

					break;
				}

				case DynamicMenuInfo.SUBMENU :
				{	
					// Submenu uses its text as both key and name and populates itself lazily on
					// its own first selection.
					menu =
						new DynamicMenu(
								parent,
								info.text,
								info.text,
								info.items);

					parent.registerMenu(menu);

					add(menu);

					break;
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
}

// Stand-in for the outside SybDropDownButton widget: a button that drops down a list of items (their
// toString() is shown); listeners hear the opening of the list and the item clicked.
package com.sybase.util;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

public class SybDropDownButton extends SybButton
{
	private Object[] _items;
	private final EventListenerList _dropDownListeners = new EventListenerList();

	public SybDropDownButton(String text, Object[] items)
	{
		super(text);
		_items = items;
	}

	public void setListData(Object[] items)
	{
		_items = items;
	}

	public void addDropDownButtonListener(DropDownButtonListener l)
	{
		_dropDownListeners.add(DropDownButtonListener.class, l);
	}

	public void removeDropDownButtonListener(DropDownButtonListener l)
	{
		_dropDownListeners.remove(DropDownButtonListener.class, l);
	}

	/** Tells the listeners the list is opening (they may set its items), then shows it below the button. */
	public void showDropDown()
	{
		for (DropDownButtonListener l : _dropDownListeners.getListeners(DropDownButtonListener.class))
			l.dropDownOpening(new DropDownButtonEvent(this, -1));
		if (_items == null || _items.length == 0)
			return;
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < _items.length; i++) {
			final int index = i;
			JMenuItem item = new JMenuItem(String.valueOf(_items[i]));
			item.addActionListener(e -> {
				for (DropDownButtonListener l : _dropDownListeners.getListeners(DropDownButtonListener.class))
					l.dropDownItemClicked(new DropDownButtonEvent(this, index));
			});
			menu.add(item);
		}
		menu.show(this, 0, getHeight());
	}
}

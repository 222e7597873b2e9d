/*
 * A favorites tree node that is both a Swing MutableTreeNode and a drag-and-drop Transferable
 * carrying itself. Each node has a type code, name, string data, optional plugin ID, parent link
 * and ordered child list. save and load convert children recursively to and from tokens, with
 * folder contents written between "FOLDER name" and "ENDFOLDER". escape replaces spaces and
 * control characters in each field, so each field stays one token when load splits the text on
 * whitespace.
 */
package sybase.isql;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

class FavoritesListItem implements MutableTreeNode, Transferable
{
	/**
	 * Type codes; ROOT marks the top node, which save never writes, and only FOLDER reports that
	 * it allows children.
	 */
	static final int ROOT 			= 0;
	static final int CONNECTION 	= 1;
	static final int FILE 			= 2;
	static final int SQL 			= 3;
	static final int FOLDER 		= 4;
	/**
	 * Flavor keyed on this class; getTransferData hands back the item itself instead of a copy of
	 * its fields.
	 */
	public static final DataFlavor DATA_FLAVOR =
		new DataFlavor(FavoritesListItem.class, "FavoritesListItem");

	private FavoritesListItem _parent = null;
	private ArrayList<FavoritesListItem> _children = null;
	private int _type = ROOT;
	private String _name = null;
	private String _stringData = null;
	private String _myString = null;
	private String _pluginID = null;

FavoritesListItem(int type, String name, String stringData, String pluginID)
{
	_type = type;
	_name = name;
	_stringData = stringData;
	_pluginID = pluginID;
	_children = new ArrayList<FavoritesListItem>();
}

/**
 * The ROOT node always shows a localized resource string and ignores _name.
 */
String getName()
{
	String name;
	
	if (_type == ROOT)
		name =ISQLResource.getISQLString(GeneralResources.getName()
			, "FAVORITES_LIST_ROOT_NAME");
	else
		name = _name;

	return name;
}

void setName(String name)
{
	_name = name;
}

public String toString()
{
	return getName();
}

int getType()
{
	return _type;
}

String getStringData()
{
	return _stringData;
}

String getPluginID()
{
	return _pluginID;
}

public void add(FavoritesListItem newChild)
{
	insert(newChild, _children.size());
}

/**
 * An index past the end is clamped to append, and a negative index throws
 * IndexOutOfBoundsException from ArrayList.add; the child's old parent is not detached here, so
 * callers remove it first, as FavoritesList.move does.
 */
public void insert(MutableTreeNode child, int index)
{
	int size = _children.size();
	if (index > size)
		index = size;
	_children.add(index, (FavoritesListItem)child);
	child.setParent(this);
}

public void remove(int index)
{
	FavoritesListItem item = _children.get(index);
	remove(item);
}

/**
 * The parent link is cleared only when the node was really one of the children, so removing a
 * stranger changes nothing.
 */
public void remove(MutableTreeNode node)
{
	if (_children.remove(node))
		node.setParent(null);
}

/**
 * Throws NullPointerException when the node has no parent.
 */
public void removeFromParent()
{
	_parent.remove(this);
}

public void setParent(MutableTreeNode newParent)
{
	_parent = (FavoritesListItem)newParent;
}

public void setUserObject(Object object)
{
	_stringData = object.toString();
}

/**
 * The enumeration reads the live child list, so children added or removed while it is in use are
 * seen.
 */
public Enumeration children()
{
	return new Enumeration()
	{
		private int index = 0;
		
		public boolean hasMoreElements() 
		{
			return index < _children.size();
		}

		public Object nextElement() 
		{
			return _children.get(index++);
		}
	};
}

public boolean getAllowsChildren()
{
	// Only folders allow children, while isLeaf goes by the child count, so an empty folder counts
	// as a leaf.
	return (_type == FOLDER) ? true : false;
}

public FavoritesListItem getChildAt(int childIndex)
{
	return _children.get(childIndex);
}

public int getChildCount()
{
	return _children.size();
}

public int getIndex(TreeNode node)
{
	return _children.indexOf(node);
}

public FavoritesListItem getParent()
{
	return _parent;
}

public boolean isLeaf()
{
	return _children.isEmpty();
}

/**
 * Looks only at direct children, matching getName exactly and case-sensitively; the first match
 * wins and null means none was found.
 */
FavoritesListItem getChildByName(String name)
{
	FavoritesListItem retval = null;
	
	int size = _children.size();
	for (int i = 0; i < size; i++)
	{
		FavoritesListItem item = _children.get(i);
		if (item.getName().equals(name))
		{
			retval = item;
			break;
		}
	}
	
	return retval;
}

/**
 * Writes only the children, not this node, and skips any type other than the four handled. For
 * example, folder "My Q" holding SQL item "a" with text "select 1" gives "FOLDER My&nsbp;Q SQL a
 * select&nsbp;1  ENDFOLDER "; the double space is harmless because load splits on runs of
 * whitespace.
 */
void save(final StringBuilder sb)
{
	final int size = _children.size();
	
	for (int i = 0; i < size; i++)
	{
		final FavoritesListItem item = _children.get(i);
		 
		switch (item.getType())
		{
		case CONNECTION:
			sb.append("CONNECTION "); 
			sb.append(escape(item.getName()));
			sb.append(' ');
			sb.append(escape(item.getPluginID()));
			sb.append(' ');
			sb.append(escape(item.getStringData()));
			sb.append(' ');
			break;
			
		case FILE:
			sb.append("FILE ");
			sb.append(escape(item.getName()));
			sb.append(' ');
			sb.append(escape(item.getStringData()));
			sb.append(' ');
			break;
			
		case SQL:
			sb.append("SQL ");
			sb.append(escape(item.getName()));
			sb.append(' ');
			sb.append(escape(item.getStringData()));
			sb.append(' ');
			break;
			
		case FOLDER:
			sb.append("FOLDER ");
			sb.append(escape(item.getName()));
			sb.append(' ');
			item.save(sb);
			sb.append(" ENDFOLDER ");
			break;
		}
	}
}

/*******************************************************
 * Returns the number of tokens consumed, starting at offset.
 *******************************************************
 */
int load(final String[] lines, final int offset)
{
	// Clears the children first and stops at an unknown token, a record cut short, or ENDFOLDER.
	// Trace from the root with tokens FOLDER X SQL a b ENDFOLDER: the nested load starts at offset
	// 2, reads the SQL record, takes ENDFOLDER, and returns 4; the outer i becomes 1 + 4 = 5, the
	// loop moves it to 6, and 6 is returned.
	int i = offset;
	
	_children.clear();
	
	for (i = offset; i < lines.length; i++)
	{
		final String lineNUm = unescape(lines[i]);
		if (lineNUm == null)
			break;
		
		String name;
		String pluginID;
		String data;

		if (lineNUm.equalsIgnoreCase("CONNECTION"))
		{
			// A CONNECTION record needs three more tokens (name, plugin ID, data); when too few
			// remain, loading stops rather than reading past the array.
			if (i + 3 >= lines.length)
				break;
			
			name = unescape(lines[i + 1]);
			pluginID = unescape(lines[i + 2]);
			data = unescape(lines[i + 3]);
			i += 3;
			
			add(new FavoritesListItem(CONNECTION, name, data, pluginID));
		}
		else if (lineNUm.equalsIgnoreCase("FILE"))
		{
			if (i + 2 >= lines.length)
				break;
			
			name = unescape(lines[i + 1]);
			data = unescape(lines[i + 2]);
			i += 2;
			add(new FavoritesListItem(FILE, name, data, null));
		}
		else if (lineNUm.equalsIgnoreCase("SQL"))
		{			
			if (i + 2 >= lines.length)
				break;
			
			name = unescape(lines[i + 1]);
			// Carriage returns are removed, so SQL text comes back with bare newline line endings.
			data = unescape(lines[i + 2]).replaceAll("\r", "");
			i += 2;
			add(new FavoritesListItem(SQL, name, data, null));
		}
		else if (lineNUm.equalsIgnoreCase("FOLDER"))
		{
			if (i + 1 >= lines.length)
				break;
			
			name = unescape(lines[i + 1]);
			i++;
			
			final FavoritesListItem item = new FavoritesListItem(FOLDER, name, null, null);
			add(item);
			
			// Adds the number of tokens the folder consumed, including its ENDFOLDER; the loop's
			// i++ then moves past that last token.
			i += item.load(lines, i + 1);
		}
		else if (lineNUm.equalsIgnoreCase("ENDFOLDER"))
		{
			// Counts the ENDFOLDER token as consumed, so the parent's offset arithmetic skips it.
			i++;
			break;
		}
		else
			break;
	}
	
	return (i - offset);
}

/**
 * Uses regex replaceAll, but none of the patterns contain regex metacharacters; unescape applies
 * the reverse mappings.
 */
private String escape(final String s)
{
	return s.replaceAll(" ", "&nsbp;").replaceAll("\r", "&#13;")
		.replaceAll("\n", "&#10;").replaceAll("\t", "&#09;");
}

private String unescape(final String s)
{
	return s.replaceAll("&nsbp;", " ").replaceAll("&#13;", "\r")
		.replaceAll("&#10;", "\n").replaceAll("&#09;", "\t");
}
/*******************************************************
 * From interface Transferable.
 *******************************************************
 */
public Object getTransferData(DataFlavor flavor)
{
	// Any other flavor returns null instead of throwing UnsupportedFlavorException.
	Object retval;
	
	if (flavor.equals(DATA_FLAVOR))
		retval = this;
	else
		retval = null;

	return retval;
}

public DataFlavor[] getTransferDataFlavors() 
{
	return new DataFlavor[] {DATA_FLAVOR};
}

public boolean isDataFlavorSupported(DataFlavor flavor) 
{
	return flavor.equals(DATA_FLAVOR);
}



}

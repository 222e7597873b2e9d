package sybase.isql;

import com.sybase.util.SybComboBox;

/**
 * Combo box whose items each carry a value (user data) besides the text shown; the labels and
 * the values are paired by position.
 */
class UserDataComboBox extends SybComboBox<String>
{
	private final Object[] _userData;

	/**
	 * @param labels the texts shown
	 * @param userData one value per label, in the same order
	 */
	UserDataComboBox(String[] labels, Object[] userData)
	{
		super(labels);
		_userData = userData;
	}

	/** The value of the item at index, or null if there is none. */
	Object getUserData(int index)
	{
		return index >= 0 && index < _userData.length ? _userData[index] : null;
	}

	/**
	 * Selects the item whose value equals data. When none does, nothing is selected, so a caller
	 * that reads back only a selected item keeps the value it had.
	 */
	void setSelectedByUserData(Object data)
	{
		int index = -1;
		for (int i = 0; i < _userData.length && i < getItemCount(); ++i) {
			if (_userData[i] == null ? data == null : _userData[i].equals(data)) {
				index = i;
				break;
			}
		}
		setSelectedIndex(index);
	}
}

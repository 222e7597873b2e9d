// Stand-in for the outside logon library's connection info of the main server type: the common
// parameters plus the database encryption key and the new password of a password change.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class ASAConnectionInfo extends AbstractConnectionInfo
{
	/** Key of the database encryption key. */
	public static final String DATABASE_KEY = "DBKEY";
	/** Key of the new password sent to change an expired one at logon. */
	public static final String NEW_PASSWORD = "NEWPWD";

	public ASAConnectionInfo()
	{
	}

	/** Sets the encryption key; null removes it. */
	public void setDatabaseEncryptionKey(String key)
	{
		setParameter(DATABASE_KEY, key);
	}

	public String getNewPassword()
	{
		return getParameter(NEW_PASSWORD);
	}

	/** Sets the new password for the next connect; null removes it. */
	public void setNewPassword(String password)
	{
		setParameter(NEW_PASSWORD, password);
	}
}

package sybase.isql;

import com.sybase.util.SybMessageFormat;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource bundle for a plug-in. They are arranged hierarchically by package name.
 * All resource bundles must be in the sybase.isql package.
 */
class ISQLResource
	extends ListResourceBundle
{
	// bundleName is the identifier of the bundle not including the sybase.isql prefix
	static ISQLResource getISQLResource(String bundleName)
	{
		// Bundles are looked up by their full name, so every bundle class has to live in this
		// package.
		String _bundleName = "sybase.isql." + bundleName;					// resource names must be in sybase.isql package
	    ISQLResource bundle;
		try
			{bundle = (ISQLResource) ResourceBundle.getBundle(_bundleName);}
		catch (MissingResourceException e)
		{
			// When asserts are off the caller gets null, so callers must check for it.
			bundle = null;
			assert (false):"Could not find resource bundle \"" + _bundleName + "\"";
		}
		return bundle;
	}

	String getISQLString(String key) {
		String result;
		try {result = getString(key);}
		catch (MissingResourceException e) {
			// Falling back to the key keeps the UI usable and shows which key is missing.
			result = key;		// if not found, use key as string
		}
		return result;
	}

	static String getISQLString(String bundleName, String key) {
		// Starts as the key so a missing bundle gives the same fallback as a missing key.
		String result = key;
		ISQLResource bundle = ISQLResource.getISQLResource(bundleName);
		if (bundle != null)
			result = bundle.getISQLString(key);
		return result;
	}
	
	static String getFormattedString(String bundleName, String key, String param1) {
		return SybMessageFormat.format(ISQLResource.getISQLString(bundleName, key), new Object[] {param1});
	}
	
	String getFormattedString(String key, String param1) {
		String result = getISQLString(key);
		String[] params = { param1 };
		result = SybMessageFormat.format(result, (Object[]) params);
		params = null;
		return result;
	}
	
	static String getFormattedString(String bundleName, String key, String param1, String param2) {
		String result = ISQLResource.getISQLString(bundleName, key);
		String[] params = { param1, param2 };
		result = SybMessageFormat.format(result, (Object[]) params);
		params = null;
		return result;
	}
	
	static String getFormattedString(String bundleName, String key, String param1, String param2, String param3) {
		String result = ISQLResource.getISQLString(bundleName, key);
		String[] params = { param1, param2, param3 };
		result = SybMessageFormat.format(result, (Object[]) params);
		params = null;
		return result;
	}

	char getISQLChar(String key) {
		char result;
		// Only the first character is used; an empty resource string throws
		// StringIndexOutOfBoundsException, which is not caught here.
		try {result = getString(key).charAt(0);				// multiple characters not supported yet
		}
		catch (MissingResourceException e) {
			assert (false) : "Could not find resource char \"" + key + "\"";
			result = key.charAt(0);			// use first character of key as default
		}
		return result;
	}

	static char getISQLChar(String bundleName, String key) {
		char result;
		// getISQLString already returns the key on a missing entry, so the catch here is a
		// fallback of last resort.
		try {result = getISQLString(bundleName, key).charAt(0);}
		catch (MissingResourceException e) {
			result = key.charAt(0);			// use first character of key as default
		}
		return result;
	}

	// subclasses supply the actual contents
	public Object [][] getContents() {return null;}
}

/*
 * Entry point that chooses console or windowed startup, handles installer registration switches,
 * and then starts the main isql class by reflection. On Windows in windowed mode it may re-exec
 * the native executable, hand the arguments to an already running fast launcher, or run normally
 * and then start a launcher itself. On other platforms it always runs normally. SQLCONNECT and
 * ULSQLCONNECT environment values are prepended to the arguments before the main class sees them.
 * getApplicationPath separately locates the executable once and caches the result.
 */
package sybase.isql;

import com.sybase.util.DLLLoader;
import com.sybase.util.FeatureTracker;
import com.sybase.util.Fortify;
import com.sybase.util.Launcher;
import com.sybase.util.Loader;
import com.sybase.util.Platform;
import com.sybase.util.win32.Win32Util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class provides the backwards compatibility code to handle delayed loading of isql.class. By controlling the
 * loading of sybase.isql.isql it is possible for SQLAnywhere to support plugins and other features that ISQL has.
 * 
 */
public class ISQLLoader
{
	public static final String	APP_NAME			= "DBISQL";
	private static final String	MAIN_CLASS_NAME		= "sybase.isql.isql";
	/**
	 * Passed to the fast launcher as the class it runs, whereas main itself always invokes
	 * MAIN_CLASS_NAME.
	 */
	private static final String	ALT_MAIN_CLASS_NAME	= "sybase.isql.isql2";

	/** The path to the currently running application, or the name of the application if not known. Null until determined. */
	static String				_applicationPath	= null;

	/**
	 * Start the fast launcher.
	 */
	static void startLauncher()
	{
		// create the version string
		StringBuilder version = new StringBuilder();
		// The tooltip version text is built as "16.0", with a space and a localized suffix
		// appended on 64-bit platforms.
		version.append(Integer.toString(16));
		version.append(".");
		version.append(Integer.toString(0));
		if( Platform.is64Bit() )
		{
			version.append(' ');
			version.append(ISQLResource.getISQLString(GeneralResources.getName(), "SYSTEM_TRAY_64_BIT_SUFFIX"));
		}
		String tt = ISQLResource.getFormattedString(GeneralResources.getName(), "SYSTEM_TRAY_TOOLTIP", version.toString());
		// Port and timeout are read from Preferences, so Preferences.load must run first; main
		// calls this only after loading them.
		Launcher.startLauncher(APP_NAME, Preferences.fastLauncherPort, Preferences.fastLauncherTimeout, ALT_MAIN_CLASS_NAME, "dbisql.cls",
				ISQLImages.getImage(ISQLImages.ISQL_16), tt);
		FeatureTracker.increment("isql.fastlauncher");
	}

	/**
	 * Returns the path to the currently running application, or the name of the application as known by the system
	 * installer. It is guaranteed to not be <code>null</code>. This method is used when an absolute path to either the
	 * dbisql command line or application is required.
	 */
	static String getApplicationPath()
	{
		// return the application path if we have already determined it
		if( _applicationPath != null )
			return _applicationPath;

		// array of executable names to check
		String[] resps = { "dbisql.exe", "dbisql.com", "dbisql.bat", "dbisql.cmd", "dbisql" };

		// if Win32 is installed, try to get the process name
		String path = null;
		// First choice is the current process's file name from the native helper. It is kept only
		// if it ends in one of the names in resps, because any other name means the JVM itself was
		// launched directly.
		if( Win32Util.isInstalled() )
		{
			path = Win32Util.getCurrentProcessFileName();
			boolean isCurrent = true;

			// check to see if we ended up with one of our executables or java
			String lowerPath = path.toLowerCase();
			for( int i = 0; i < resps.length; ++i )
			{
				if( lowerPath.endsWith(resps[i]) )
				{
					isCurrent = false;
					break;
				}
			}

			// if we ended up with java, null out path
			if( isCurrent )
				path = null;

			// otherwise, we should be the executable name
			else
			{
				// make sure it really exists and is a file
				File file = new File(path);
				// The empty branch keeps path, while a matching name that is not an existing
				// regular file is discarded.
				if( file.exists() && file.isFile() )
					;
				else
					path = null;
			}

		}

		// if we have no path yet, check the current working directory and java.library.path
		if( path == null )
		{
			// check the current working directory
			ArrayList<String> paths = new ArrayList<String>();
			// Fallback search order is the working directory, then each java.library.path entry;
			// within a directory the names are tried in resps order, so the first name in resps
			// wins over later ones.
			paths.add(System.getProperty("user.dir"));

			// check the java.library.path
			StringTokenizer tokens = new StringTokenizer(System.getProperty("java.library.path"), File.pathSeparator);
			while( tokens.hasMoreTokens() )
				paths.add(tokens.nextToken());

			// check each path
			iterPath: for( int i = 0; i < paths.size(); ++i )
			{
				String prefix = Fortify.cleanse((String) paths.get(i));

				// iterate over the executable names until we find one
				for( int i2 = 0; i2 < resps.length; ++i2 )
				{
					File file = new File(prefix, resps[i2]);
					if( file.exists() && file.isFile() )
					{
						// we found it!
						path = file.getAbsolutePath();
						// The labeled break leaves both loops at the first existing file and keeps
						// its absolute path.
						break iterPath;
					}
				}
			}

		}

		// if we have no path yet, assume the executable exists on the system path
		if( path == null )
		{
			// The last resort is the bare name, relying on the system path. The result is
			// therefore never null, and caching it in _applicationPath means the search runs only
			// once.
			path = "dbisql";
		}

		// save the path
		_applicationPath = path;

		return path;
	}

	/**
	 * This is called with some unsupported internal options when the installer runs to perform certain actions. We
	 * hook into these calls here.
	 * 
	 * @return a flag to indicate if whether or not the options were processed.
	 */
	private static boolean processInstallerOptions(String[] args)
	{
		// Every argument is scanned, so several installer switches on one command line are all
		// processed in order; the method returns true if any was seen, even when its parameters
		// were missing.
		boolean optionsHit = false;
		for( int i = 0; i < args.length; i++ )
		{
			if( args[i].equalsIgnoreCase("-XRegister") )
			{
				optionsHit = true;
				// there must be at least 4 parameters following the option
				if( args.length - i - 1 >= 4 )
				{
					// these must come in this order: productID, pluginName, domainName, path and plugin must come in this order
					String productID = stripQuotes(args[i + 1]);
					String pluginName = stripQuotes(args[i + 2]);
					String domainName = stripQuotes(args[i + 3]);
					String clientPath = stripQuotes(args[i + 4]);
					// osID and pluginPath are the optional fifth and sixth values; with args
					// "-XRegister a b c d", args.length - i - 1 is 4, so both stay null.
					String osID = null;
					String pluginPath = null;
					if( args.length - i - 1 >= 5 )
					{
						osID = stripQuotes(args[i + 5]);
					}
					if( args.length - i - 1 >= 6 )
					{
						pluginPath = stripQuotes(args[i + 6]);
					}

					// call the register command in PluginMgr
					PluginMgr.register(productID, pluginName, domainName, clientPath, osID, pluginPath);
				}
				else
				{
					System.err.println("Error! Not enough parameters for " + args[i]);
				}
			}
			else if( args[i].equalsIgnoreCase("-XRegister_SQLAnywhere") )
			{
				optionsHit = true;
				// in this case just call a function to do it
				PluginMgr.registerSQLAnywherePlugins();
			}
			else if( args[i].equalsIgnoreCase("-XUnregister") )
			{
				optionsHit = true;
				// there must be at least 1 parameter following the option
				if( args.length - i - 1 >= 1 )
				{
					// these must come in this order: domainName
					String domainName = stripQuotes(args[i + 1]);
					PluginMgr.unregister(domainName);
				}
				else
				{
					System.err.println("Error! Not enough parameters for " + args[i]);
				}
			}

		}
		return optionsHit;
	}

	private static String stripQuotes(String s)
	{
		// Removes every double quote anywhere in the string, not only surrounding ones, so "C:\x"
		// becomes C:\x.
		StringBuilder sb = new StringBuilder(s.length());
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt(i);
			if( c != '"' )
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void main(String[] args)
	{
		Object tmp = null;

		// Decided first because the result controls both the DISPLAY check and which native UI
		// support DLLLoader initialises.
		boolean useConsole = shouldRunInConsole(args);
		// Error and exit if in a graphical user-interface mode and need to run
		// under X and DISPLAY is not set.
		if( !Platform.isWindows() && !Platform.isMacOS() && !useConsole )
		{
			// Directly use System.getenv instead of our getEnvVar.
			// The DISPLAY environment variable is UPPERCASE by
			// accepted standard.
			String env = System.getenv("DISPLAY");
			// Must be set and not empty; whitespace is accepted.
			if( null == env || env.isEmpty() )
			{
				String msg = ISQLResource.getISQLString(ErrorMessages.getName(), "DISPLAY_ENV_VAR_NOT_SET");
				System.err.println(msg);
				System.err.flush();
				// Stops a windowed start with exit code 1 on systems other than Windows and macOS
				// when DISPLAY is unset or empty.
				System.exit(1);
			}
		}

		// initialize native support for either console or windowed mode
		DLLLoader.initialize(useConsole ? DLLLoader.UIType.CONSOLE : DLLLoader.UIType.WINDOWED);

		Platform.installJREFixes();

		// check to see if we have just been called with installer options
		if( processInstallerOptions(args) )
		{
			// terminate any running copy
			Loader.terminate(Preferences.fastLauncherPort);
			// Installer runs never start the application: any launcher on the configured port is
			// terminated and the process exits with 0.
			System.exit(0);
		}

		// use a fast launcher
		if( Platform.isWindows() && !useConsole )
		{
			// determine the absolute path to the native executable
			String nei = System.getProperty("sybase.native.executable");
			if( nei != null && nei.length() > 4 )
			{
				int dot = nei.lastIndexOf('.');
				// A native executable path ending in .com (any case) is rewritten to the matching
				// .exe, so C:\bin\tool.com becomes C:\bin\tool.exe. That executable is then run
				// with the same arguments and this JVM exits.
				if( dot != -1 && nei.regionMatches(true, dot + 1, "com", 0, 3) )
				{
					nei = nei.substring(0, dot) + ".exe";

					// extend the args with the quoted executable path
					String[] execArgs = new String[args.length + 1];
					StringBuilder sb = new StringBuilder(nei.length() + 2);
					sb.append('"');
					sb.append(nei);
					sb.append('"');
					execArgs[0] = sb.toString();
					// The quoted executable path goes first, and the original arguments shift
					// right by one.
					System.arraycopy(args, 0, execArgs, 1, args.length);

					// exec the command
					try
					{
						Fortify.checkedExec(execArgs);
						// Only a successful exec ends this process; an IOException falls through
						// to normal Java startup.
						System.exit(0);
					}
					catch( IOException e )
					{
						// continue as java command
					}
				}
			}

			// determine if we were asked to terminate the launcher
			boolean forTerminate = Loader.isForTerminate(args);

			// load the isql preferences
			Preferences.load(null);

			// if terminating, shutdown an existing launcher
			if( forTerminate )
			{
				// Termination uses the port read from the preferences just loaded, and in that
				// case no main class is started.
				Loader.terminate(Preferences.fastLauncherPort);
			}
			else
			{

				// add SQLCONNECT environment variable parameters onto the argument list
				args = addSQLConnectToArgs(args);

				boolean launched = false;

				// check to see if we have a running launcher, send the args and exit
				if( Preferences.fastLauncherEnabled )
				{
					// When the launcher is enabled, the arguments, including any prepended
					// environment values, are sent to a running launcher. A false result means
					// none answered, so startup continues here.
					launched = Loader.launch(Preferences.fastLauncherPort, args);
				}

				// if no launcher was running, run isql normally
				if( !launched )
				{
					// call sybase.isql.isql.main
					callISQLMethod(MAIN_CLASS_NAME, "main", new Class[] { String[].class }, new Object[] { args });

					// start up the launcher as a result of this
					if( Preferences.fastLauncherEnabled )
					{
						// The launcher is started only after callISQLMethod has returned.
						startLauncher();
					}
				}
			}

		}
		else
		{
			// add SQLCONNECT environment variable parameters onto the argument list
			args = addSQLConnectToArgs(args);

			// call sybase.isql.isql.main
			callISQLMethod(MAIN_CLASS_NAME, "main", new Class[] { String[].class }, new Object[] { args });
		}
	}

	/**
	 * Returns the trimmed value for a given environment variable. If no value can be found or the value is null or
	 * empty, returns null. This will look for both upper and then lower case.
	 */
	private static String getEnvVar(String varName)
	{
		// all caps first
		String value = System.getenv(varName);
		// Each variable is tried in uppercase first, then lowercase. A value that is blank after
		// trimming counts as missing, so a blank SQLCONNECT falls through to sqlconnect.
		if( value != null )
		{
			value = value.trim();
			if( value.isEmpty() )
			{
				value = null;
			}
		}
		if( value == null )
		{
			// try again, all lower case
			value = System.getenv(varName.toLowerCase());
		}
		if( value != null )
		{
			value = value.trim();
			if( value.isEmpty() )
			{
				value = null;
			}
		}
		return value;
	}

	/**
	 * If the SQLCONNECT environment variable is set then overlay it on top of the SQLCONNECT properties specified on
	 * the command line. ie. the command line SQLCONNECT options take precedence.
	 */
	private static String[] addSQLConnectToArgs(String[] args)
	{
		String sqlconnect = getEnvVar("SQLCONNECT");
		if( sqlconnect != null )
		{
			String[] temp = new String[args.length + 2];
			// Each value found is inserted at the front as an option pair. When both are set,
			// ULSQLCONNECT is inserted last and so comes first: args a b become -ulsqlconnect U
			// -sqlconnect S a b.
			System.arraycopy(args, 0, temp, 2, args.length);
			temp[0] = "-sqlconnect";
			temp[1] = sqlconnect;
			args = temp;
		}

		// Check if there is an ulsqlconnect environment variable setting
		String ulsqlconnect = getEnvVar("ULSQLCONNECT");
		if( ulsqlconnect != null )
		{
			// Create a temporary array, insert ulsqlconnect info to front of the
			// array and copy in rest of the command line args.
			String[] temp = new String[args.length + 2];
			System.arraycopy(args, 0, temp, 2, args.length);
			temp[0] = "-ulsqlconnect";
			temp[1] = ulsqlconnect;
			args = temp;
		}

		return args;

	}

	/**
	 * Determines if the application should run in console mode. This is the case when a non-option argument or one of
	 * the console-only options is given.
	 */
	private static boolean shouldRunInConsole(String[] args)
	{
		boolean requiresConsoleModeOnly = false;
		for( int i = 0; i < args.length; i++ )
		{
			// An argument starting with - or / is treated as an option.
			if( args[i].isEmpty() )
				continue;
			char ch = args[i].charAt(0);
			if( ch == '-' || ch == '/' )
			{
				String name = args[i].substring(1);
				if( name.equalsIgnoreCase("nogui") || name.equalsIgnoreCase("version") || name.equals("?")
						|| name.equalsIgnoreCase("XRegister") || // Undocumented start
						name.equalsIgnoreCase("XUnregister") || name.equalsIgnoreCase("XRegister_SQLAnywhere") ) // Undocumented end
				{
					// One console-only switch is enough, so the scan stops here.
					requiresConsoleModeOnly = true;
					break;
				}
				else if( name.equalsIgnoreCase("c") || name.equalsIgnoreCase("dataSource") || name.equalsIgnoreCase("f")
						|| name.equalsIgnoreCase("host") || name.equalsIgnoreCase("locale") || name.equalsIgnoreCase("port")
						|| name.equalsIgnoreCase("onerror") || name.equalsIgnoreCase("sqlconnect") || name.equalsIgnoreCase("ulsqlconnect") )
				{
					// skip over next argument
					i++;
				}
			}
			else
			{
				// Reached for a bare argument that is not the value of a value-taking option such
				// as -c, because the loop skips those values by advancing i. For example, "-c
				// dsn=x" stays windowed, while a lone "script.sql" forces console mode.
				requiresConsoleModeOnly = true;
				break;
			}
		}

		return requiresConsoleModeOnly;
	}

	/**
	 * This method makes the actual connection to the class and runs the given method. The result is the value returned
	 * by the method. The return object is null if no value is specified.
	 */
	private static Object callISQLMethod(String className, String methodName, Class[] parmTypes, Object[] args)
	{
		Object result = null;
		try
		{
			// attempt to load the specified class name
			Class newClass = Class.forName(className);
			// The method is looked up as a public method with exactly parmTypes and invoked with
			// the Class object as target, which is ignored for static methods such as main.
			Method theMethod = newClass.getMethod(methodName, parmTypes);
			result = theMethod.invoke(newClass, args);
		}
		catch( Exception e )
		{
			// a failure is reported and ends startup, like the other startup errors above
			System.err.println("Error! Unable to run " + className + "." + methodName);
			e.printStackTrace();
			System.exit(1);
		}

		return result;
	}

}

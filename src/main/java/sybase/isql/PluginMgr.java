/*
 * Keeps a static list of database plugins that are read from a repository profile file, with each
 * plugin loaded through a class loader it owns or shares with others. load() compares the file's
 * modification time with the one it last saw. If the time has changed or nothing is loaded, it
 * unloads everything and feeds each profile section through processProfileSection into loadPlugin.
 * If that yields no plugins, it falls back to the built-in plugin set. register and unregister
 * rewrite sections of the same file, so the next load sees a new timestamp and reloads. The lookup
 * methods scan the list in load order and return the first match or null, and errors go to a
 * dialog or standard error through reportError.
 */
package sybase.isql;

import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.FileLocator;
import com.sybase.util.Fortify;
import com.sybase.util.Platform;
import com.sybase.util.Profile;
import com.sybase.util.SybClassLoader;
import com.sybase.util.SybOptionPane;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

class PluginMgr {

  private static boolean dbgEnabled() {
    return false;
  }

  /**
   * Record for one loaded plugin: the instance, the class loader that defined its main class, the
   * name under which that loader can be shared, and the section's extra keys.
   */
  private static class Plugin {
    ISQLPlugin _plugin;
    SybClassLoader _classLoader;
    Properties _installerProperties;
    String _classLoaderName;

    Plugin(ISQLPlugin plugin,
           SybClassLoader classLoader,
           String classLoaderName,
           Properties properties) {
      _plugin = plugin;
      _classLoader = classLoader;
      _classLoaderName = classLoaderName;
      _installerProperties = properties;
    }

    /**
     * Called by unload on every entry, so a class loader shared by several entries receives
     * releaseResources once per entry that holds it.
     */
    void releaseResources() {
      _plugin = null;
      _classLoader.releaseResources();
      if (_installerProperties != null) {
        _installerProperties.clear();
        _installerProperties = null;
      }
      _classLoaderName = null;
    }
  }

  /**
   * Holds plugins in load order; every lookup method returns the first match, so earlier sections
   * win ties.
   */
  private static ArrayList<Plugin> _pluginList = new ArrayList<Plugin>();
  /**
   * Cleared by loadOrRegisterSQLAnywherePlugins before the built-in plugins are loaded or
   * registered.
   */
  private static boolean _reportErrors = true;
  /**
   * lastModified of the repository file at the last reload. A missing file also reports 0.
   */
  private static long _repositoryFileTimestamp = 0;

  /**
   * Writes one plugin section to the repository, replacing any earlier one. other is a semicolon
   * list such as "a=1;b=x=y;junk", which stores a=1 and b="x=y" (split at the first '=') and drops
   * junk because it has no '='.
   */
  static void register(String classLoaderName,
                       String pluginID,
                       String mainClass,
                       String classPath,
                       String paths,
                       String other) {

    if (pluginID == null || pluginID.isEmpty()) {
      reportError(ISQLResource.getISQLString(ErrorMessages.getName(), "CANNOT_REGISTER_PLUGIN_BAD_ID"));
      return;
    }

    if (mainClass == null || mainClass.isEmpty()) {
      reportError(ISQLResource.getISQLString(ErrorMessages.getName(), "CANNOT_REGISTER_PLUGIN_NO_MAIN_CLASS"));
      return;
    }

    if (classPath == null || classPath.isEmpty()) {
      reportError(ISQLResource.getISQLString(ErrorMessages.getName(), "CANNOT_REGISTER_PLUGIN_BAD_CLASSPATH"));
      return;
    }

    File repository = getRepositoryFile();
    Profile profile = new Profile();

    try {
      profile.open(repository.getAbsolutePath());
      // Both the bare and the quoted section name are removed, so a section saved in either form
      // is replaced rather than duplicated.
      profile.removeSection(pluginID);
      profile.removeSection('"' + pluginID + '"');

      // Sections that carry the same classLoaderName share one class loader when loadPlugin runs.
      if (classLoaderName != null) {
        profile.addValue(pluginID, "classLoaderName", classLoaderName);

      }

      // Add mainclass
      profile.addValue(pluginID, "mainclass", mainClass);

      // Add classpath
      profile.addValue(pluginID, "classpath", classPath);

      // Add path, if needed
      if (paths != null)
        profile.addValue(pluginID, "path", paths);

      // Add everything else
      if (other != null) {
        String[] parts = other.split(";");
        for (int i = 0; i < parts.length; i++) {
          int sep = parts[i].indexOf("=");
          if (sep != -1) {
            profile.addValue(pluginID, parts[i].substring(0, sep), parts[i].substring(sep + 1));
          }
        }
      }

      // Saved inside the try; an IOException from open, addValue or save is reported, not thrown,
      // and close runs either way.
      profile.save();
    }
    catch (IOException ioException) {
      reportError(ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                  "CANNOT_REGISTER_PLUGIN",
                                                  ioException.getLocalizedMessage()));
    }
    finally {
      profile.close();
    }
  }

  /**
   * Removes both the bare and the quoted form of the section; the change takes effect at the next
   * load, because the file timestamp moves.
   */
  static void unregister(String pluginID) {

    if (pluginID == null || pluginID.length() == 0) {
      reportError(ISQLResource.getISQLString(ErrorMessages.getName(), "CANNOT_UNREGISTER_PLUGIN_BAD_ID"));
      return;
    }

    File repository = getRepositoryFile();
    Profile profile = new Profile();

    try {
      profile.open(repository.getAbsolutePath());
      profile.removeSection(pluginID);
      profile.removeSection('"' + pluginID + '"');
      profile.save();
    }
    catch (IOException ioException) {
      reportError(ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                  "CANNOT_UNREGISTER_PLUGIN",
                                                  ioException.getLocalizedMessage()));
    }
    finally {
      profile.close();
    }
  }

  /**
   * Tears down every loaded plugin. First it uses reflection to empty the private nativeLibraries
   * list of each plugin's class loader. Then it releases each entry and empties the list.
   */
  private static void unload() {
    // Clear out the nativeLibraries field of each plugin's class loader.
    try {
      Field loadedLibraryNames = ClassLoader.class.getDeclaredField("nativeLibraries");
      loadedLibraryNames.setAccessible(true);
      for (int i = 0; i < _pluginList.size(); i++) {
        Object nativeLibraries = loadedLibraryNames.get(_pluginList.get(i)._classLoader);
        // The field is cleared only when its value is a Vector; any other type is left alone.
        // Reflection failures are swallowed so the release loop below still runs.
        if (nativeLibraries != null && nativeLibraries instanceof Vector<?>) {
          synchronized (nativeLibraries) {
            ((Vector<?>) nativeLibraries).clear();
          }
        }
      }
    }
    catch (IllegalAccessException accessException) {
    }
    catch (NoSuchFieldException noSuchField) {
      // This may happen if the field goes away in the class loader class.
    }
    catch (SecurityException securityException) {
      // With non-default SecurityManagers, this might happen and might prevent this from working.
    }

    for (int i = 0; i < _pluginList.size(); i++) {
      _pluginList.get(i).releaseResources();
    }
    _pluginList.clear();
  }

  /**
   * Initialize the provider list with providers found in the configuration file.
   */
  static boolean load() {
    boolean success = true;
    boolean checkForSASPlugins = true;
    File repository = null;
    Profile profile = null;

    repository = getRepositoryFile();

    // Returns 0 when the file does not exist.
    long timestamp = repository.lastModified();
    // For example, with three plugins loaded and the same timestamp as last time, nothing is
    // reread. An empty list always forces a reload.
    if (_pluginList.size() != 0 && _repositoryFileTimestamp == timestamp) {
      return true;
    }
    // Recorded before reading, so a partial read that loaded some plugins is not retried until the
    // file changes again.
    _repositoryFileTimestamp = timestamp;
    unload();

    if (repository.exists()) {
      profile = new Profile();
      try {
        profile.open(repository.getAbsolutePath());
        String[] sections = profile.getSections();
        if (sections != null) {
          for (int sectionNum = 0; sectionNum < sections.length; sectionNum++)
            processProfileSection(profile, sections[sectionNum]);
        }
      }
      catch (IOException ioException) {
        // If some sections loaded before the failure, this is only a warning. Otherwise load
        // fails, and checkForSASPlugins suppresses the second "no plugins" message; the built-in
        // fallback below still runs.
        String cause;
        if (_pluginList.size() != 0)
          cause = ISQLResource.getFormattedString(ErrorMessages.getName(), "IO_ERROR_READING_REPOSITORY_FILE", repository.getName());
        else {
          cause = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                  "CANNOT_START_WITHOUT_PLUGINS",
                                                  repository.getName());
          success = false;
          checkForSASPlugins = false;
        }
        reportError(cause);
      }
      finally {
        if (profile != null)
          profile.close();
      }

    }

    // The fallback runs both when the file is missing and when every section failed to load.
    if (_pluginList.size() == 0) {
      // Since no providers found, attempt to add the SA plug-ins.
      loadSQLAnywherePlugins();
      if (_pluginList.size() == 0 && checkForSASPlugins) {
        String message = ISQLResource.getISQLString(ErrorMessages.getName(), "CANNOT_START_NO_PLUGINS_REGISTERED");
        reportError(message);
        success = false;
      }
    }

    return success;
  }

  private static void loadSQLAnywherePlugins() {
    loadOrRegisterSQLAnywherePlugins(true);
  }

  static void registerSQLAnywherePlugins() {
    loadOrRegisterSQLAnywherePlugins(false);
  }

  /**
   * Loads or registers the built-in plugins in a fixed order. They all use the class loader name
   * "sa16", so the first one loaded creates the shared class loader and the rest reuse it.
   */
  private static void loadOrRegisterSQLAnywherePlugins(boolean loadOnly) {
    String COMPONENT_NAME = "sa16";
    String mainclass = null;
    String classpath = null;
    String path = null;

    _reportErrors = false;

    String separator = File.pathSeparator;

    // The trailing separator leaves an empty last token, which String.split drops, so loadPlugin
    // checks exactly three jars.
    classpath = "saip16.jar" + separator + "jodbc4.jar" + separator + "ngdbc.jar" + separator;

    String pluginName = "SQLAnywhere";
    mainclass = "com.sybase.saisqlplugin.SAISQLPlugin";

    if (loadOnly)
      loadPlugin(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
    else
      register(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);

    pluginName = "SybaseIQ";
    mainclass = "com.sybase.saisqlplugin.IQISQLPlugin";

    if (loadOnly)
      loadPlugin(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
    else
      register(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);

    // UltraLite is offered only on Windows, Linux or 64-bit macOS, only in an installed layout,
    // and only when the uleng16 executable is found.
    if (Platform.isWindows() ||
        Platform.isLinux() ||
        (Platform.isMacOS() && Platform.is64Bit())) {

      if (FileLocator.isInstalled()) {

        // If uleng is not present, don't try to register.
        if (FileLocator.findSAExecutable("uleng16") != null) {
          pluginName = "UltraLite";
          mainclass = "com.sybase.saisqlplugin.ULISQLPlugin";


          if (loadOnly)
            loadPlugin(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
          else
            register(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
        }
        else {
          // When registering and the executable is absent, any stale UltraLite section is removed
          // instead.
          if (!loadOnly)
            unregister("UltraLite");
        }
      }
    }

    pluginName = "HANA";
    mainclass = "com.sybase.saisqlplugin.HANAPlugin";

    if (loadOnly) {
      loadPlugin(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
    }
    else {
      register(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
    }


    pluginName = "GenericODBC";
    mainclass = "com.sybase.saisqlplugin.GenericODBCPlugin";

    if (loadOnly) {
      loadPlugin(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
    }
    else {
      register(COMPONENT_NAME, pluginName, mainclass, classpath, path, null);
    }
  }

  /**
   * Returns a new array each call, in load order.
   */
  static ISQLPlugin[] getPluginList() {
    ISQLPlugin[] pluginList = new ISQLPlugin[_pluginList.size()];
    for (int i = 0; i < _pluginList.size(); i++)
      pluginList[i] = _pluginList.get(i)._plugin;
    return pluginList;
  }

  static ISQLPlugin getPlugin(String pluginID) {
    ISQLPlugin returnPlugin = null;
    ISQLPlugin plugin;

    for (int i = 0; i < _pluginList.size(); i++) {
      plugin = _pluginList.get(i)._plugin;
      // IDs are compared case-sensitively; a null pluginID matches no plugin.
      if (plugin.getPluginID().equals(pluginID)) {
        returnPlugin = plugin;
        break;
      }
    }
    return returnPlugin;
  }

  static ISQLPlugin getPluginForODBCDriver(String driverName) {
    ISQLPlugin returnPlugin = null;
    ISQLPlugin plugin;

    for (int i = 0; i < _pluginList.size(); i++) {
      plugin = _pluginList.get(i)._plugin;
      // The first plugin that claims the driver name wins, even if later plugins also support it.
      if (plugin.supportsODBCDriver(driverName)) {
        returnPlugin = plugin;
        break;
      }
    }
    return returnPlugin;
  }

  static ISQLPlugin getPluginForODBCDSN(String dsn) {
    ISQLPlugin returnPlugin = null;
    ISQLPlugin plugin;

    for (int i = 0; i < _pluginList.size(); i++) {
      plugin = _pluginList.get(i)._plugin;
      if (plugin.supportsODBCDSN(dsn)) {
        returnPlugin = plugin;
        break;
      }
    }
    return returnPlugin;
  }

  /**
   * Picks a plan-viewer plugin from the file's last extension and returns null when the name has
   * no dot. Only fileext.length() characters after the dot are compared, so with extension
   * "saplan", "q.SAPLAN" matches on Windows only.
   */
  static ISQLPlugin getPluginForPlanFile(String filename) {
    ISQLPlugin returnPlugin = null;
    ISQLPlugin plugin;
    int extLoc = -1;

    extLoc = filename.lastIndexOf(".");
    if (extLoc == -1)
      return returnPlugin;

    String fileext;
    boolean ignoreCase = false;

    // The extension comparison ignores case on Windows only.
    if (Platform.isWindows()) {
      ignoreCase = true;
    }

    for (int i = 0; i < _pluginList.size(); i++) {
      plugin = _pluginList.get(i)._plugin;
      if (plugin.supportsPlanViewer()) {
        fileext = plugin.getPlanFileExtension();
        if (fileext != null && !fileext.isEmpty()) {

          if (fileext.regionMatches(ignoreCase, 0, filename, extLoc + 1, fileext.length())) {
            returnPlugin = plugin;
            break;
          }
          // A plan saved as .xml can be opened by any plan viewer (as in the plan window's file filters).
          else if (filename.substring(extLoc + 1).equalsIgnoreCase("xml")) {
            returnPlugin = plugin;
            break;
          }
        }
      }
    }
    return returnPlugin;
  }

  /**
   * Splits a section into the four known keys, compared without case, and collects any other keys
   * into a Properties object that is created on first use. A missing mainclass or classpath is
   * left null, and loadPlugin then reports CANNOT_LOAD_PLUGIN.
   */
  private static void processProfileSection(Profile profile, String pluginID) {
    String className = null;
    String classPath = null;
    String pathLocation = null;
    String classLoaderName = null;
    Properties otherProps = null;
    String value;

    String[] keys = profile.getKeys(pluginID);
    for (int keyNum = 0; keyNum < keys.length; ++keyNum) {
      value = profile.getValue(pluginID, keys[keyNum]);

      if (value == null) {
        continue;
      }

      if (keys[keyNum].equalsIgnoreCase("mainclass")) {
        className = value;
      }
      else if (keys[keyNum].equalsIgnoreCase("classpath")) {
        classPath = value;
      }
      else if (keys[keyNum].equalsIgnoreCase("path")) {
        pathLocation = value;
      }
      else if (keys[keyNum].equalsIgnoreCase("classLoaderName")) {
        classLoaderName = value;
      }
      else {
        if (otherProps == null) {
          otherProps = new Properties();
        }
        otherProps.setProperty(keys[keyNum], value);
      }
    }
    loadPlugin(classLoaderName, pluginID, className, classPath, pathLocation, otherProps);
  }

  /**
   * Validates the files, gets or creates a class loader, then instantiates mainclass with its
   * no-argument constructor. Every failure is reported and the plugin is skipped, never thrown.
   */
  private static void loadPlugin(String classLoaderName,
                                 String pluginID,
                                 String mainclass,
                                 String classpath,
                                 String paths,
                                 Properties otherProps) {

    if (mainclass == null || mainclass.isEmpty() || classpath == null || classpath.isEmpty()) {
      String message = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                       "CANNOT_LOAD_PLUGIN",
                                                       pluginID);
      reportError(message);
      return;
    }

    boolean modifiedPath = false;

    // Verify all the classpath entries are valid.
    // Note all entries must be valid for this to work.
    File[] temp;
    // Relative entries are resolved through FileLocator when the product is installed. The first
    // entry that is not an existing regular file aborts the whole load.
    String[] tokens = classpath.split(File.pathSeparator);
    temp = new File[tokens.length];
    for (int i = 0; i < tokens.length; i++) {
      temp[i] = new File(tokens[i]);
      if (!temp[i].isAbsolute() && FileLocator.isInstalled()) {
        File f = FileLocator.find(temp[i].getPath());
        if (f != null) {
          temp[i] = f;
          modifiedPath = true;
        }
      }
      if (!temp[i].exists() || !temp[i].isFile()) {
        String message = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                         "CANNOT_LOAD_PLUGIN_MISSING_FILES",
                                                         pluginID,
                                                         temp[i].getName());
        reportError(message);
        return;
      }
    }

    // The classpath is rebuilt from absolute paths only when some entry was resolved; otherwise
    // the original string is used as given.
    if (modifiedPath) {
      StringBuilder fixedClasspath = new StringBuilder();
      int cpEntryCount = temp.length;

      for (int cp = 0; cp < cpEntryCount; cp++) {
        if (cp > 0) {
          fixedClasspath.append(File.pathSeparator);
        }
        fixedClasspath.append(temp[cp].getAbsolutePath());
      }
      classpath = fixedClasspath.toString();
    }

    // Path entries are only checked for existence here; they are not added to the class loader.
    if (paths != null && paths.length() > 0) {
      tokens = paths.split(File.pathSeparator);
      for (int i = 0; i < tokens.length; i++) {
        File f = new File(tokens[i]);
        // Each entry of the path list must exist.
        if (!f.exists()) {
          String message = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                           "CANNOT_LOAD_PLUGIN_MISSING_DIRS",
                                                           pluginID,
                                                           f.getName());
          reportError(message);
          return;
        }
      }
    }

    // Check to see if an existing classloader has been used.
    SybClassLoader sybClassLoader = null;
    // When a loader is reused, this call's classpath is not added to it, so the shared loader
    // keeps the classpath of the first plugin that created it.
    if (classLoaderName != null) {
      for (int i = 0; i < _pluginList.size(); i++) {
        Plugin plugin = _pluginList.get(i);
        if (classLoaderName.equals(plugin._classLoaderName)) {
          sybClassLoader = plugin._classLoader;
          break;
        }
      }
    }

    // Create a new classloader if no existing one was found.
    if (sybClassLoader == null) {
      // The new loader delegates to the loader of PluginMgr itself.
      ClassLoader finalClassLoader = PluginMgr.class.getClassLoader();
      sybClassLoader = new SybClassLoader(finalClassLoader);
      sybClassLoader.addToClasspath(classpath);
    }

    try {
      Class<?> clazz = sybClassLoader.loadClass(mainclass);
      // Looks up the public no-argument constructor up front, so a missing one raises
      // NoSuchMethodException and gets its own message.
      clazz.getConstructor();
      ISQLPlugin plugin = (ISQLPlugin) clazz.newInstance();
      // A plugin whose setISQLHost returns false is dropped without any message.
      if (plugin.setISQLHost(ISQLHostImpl.getISQLHost())) {
        Plugin tmp = new Plugin(plugin, sybClassLoader, classLoaderName, otherProps);
        _pluginList.add(tmp);
      }
    }
    catch (NoClassDefFoundError error) {
      // NoClassDefFoundError is an Error, so it needs its own catch; catch Exception below would
      // miss it.
      String message = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                       "CANNOT_LOAD_PLUGIN_MISSING_COMPONENTS",
                                                       pluginID,
                                                       error.getLocalizedMessage() + "");
      reportError(message);
    }
    catch (ClassNotFoundException classNotFound) {
      String message = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                       "CANNOT_LOAD_PLUGIN_MISSING_MAIN_CLASS",
                                                       pluginID,
                                                       classNotFound.getLocalizedMessage() + "");
      reportError(message);
    }
    catch (NoSuchMethodException noZeroArgConstructor) {
      String message = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                       "CANNOT_LOAD_PLUGIN_MISSING_ENTRY_POINT",
                                                       pluginID,
                                                       noZeroArgConstructor.getLocalizedMessage() + "");
      reportError(message);
    }
    catch (Exception exception) {
      String message = ISQLResource.getFormattedString(ErrorMessages.getName(),
                                                       "CANNOT_LOAD_PLUGIN_UNEXPECTED_ERROR",
                                                       pluginID,
                                                       exception.getLocalizedMessage() + "");
      reportError(message);
    }
  }

  /**
   * Shows a dialog only when sybase.native.executable names a file whose extension starts with
   * "exe", ignoring case. "dbisql.EXE" gets a dialog, while "run.sh" or an unset property prints
   * to standard error.
   */
  private static void reportError(String message) {
    // Use a dialog when launched from a native .exe, otherwise standard error
    boolean useStdErr = true;

    String executable = System.getProperty("sybase.native.executable");
    if (executable != null && executable.length() > 4) {
      int extLoc = executable.lastIndexOf('.');
      if (extLoc != -1) {
        // Compares just three characters after the last dot, so "tool.exec" also counts.
        if (executable.regionMatches(true, extLoc + 1, "exe", 0, 3))
          useStdErr = false;
      }
    }

    if (useStdErr) {
      System.err.println(message);
    }
    else {
      SybOptionPane.showMessageDialog(null,
                                      message,
                                      ISQLResource.getISQLString(ErrorMessages.getName(), "ISQL Error"),
                                      0);
    }
  }

  /**
   * The isql.repositoryDirectory property, when non-empty, overrides the per-user configuration
   * directory. The file name differs between 32- and 64-bit JVMs.
   */
  private static File getRepositoryFile() {
    String repName;
    // Separate repository files are used for 32- and 64-bit installations.
    if (Platform.is64Bit())
      repName = "dbisql_64.rep";
    else
      repName = "dbisql_32.rep";

    String folder = Fortify.cleanse(System.getProperty("isql.repositoryDirectory"));
    File folderFile = null;
    if (folder != null && !folder.isEmpty()) {
      folderFile = new File(folder, repName);
    }
    else {
      final File settingsDir = Platform.getApplicationConfigurationDirectory("DBISQL 16.0.0");
      folderFile = new File(settingsDir, repName);
    }

    // On Windows, mark the configuration directory hidden.
    if (Platform.isWindows()) {
      File configDir = folderFile.getParentFile();
      if (configDir.exists() && !configDir.isHidden()) {
        try {
          Fortify.checkedExec("attrib +h \"" + configDir.getPath() + "\"");
        }
        catch (IOException ignore) {
        }
      }
    }

    return folderFile;
  }

  /**
   * Maps a plugin ID to a database type by exact, case-sensitive comparison; any other ID gives
   * DB_OTHER.
   */
  static int getDatabaseTypeForPlugin(ISQLPlugin plugin) {
    int dbType;
    String pluginID = plugin.getPluginID();
    if (pluginID.equals("SQLAnywhere")) {
      dbType = ISQLConnection.DB_ASA;
    }
    else if (pluginID.equals("Ultralite")) {
      dbType = ISQLConnection.DB_ULTRALITE;
    }
    else if (pluginID.equals("ASE")) {
      dbType = ISQLConnection.DB_ASE;
    }
    else if (pluginID.equals("SybaseIQ")) {
      dbType = ISQLConnection.DB_IQ;
    }
    else {
      dbType = ISQLConnection.DB_OTHER;
    }
    return dbType;
  }

  /**
   * Reverse of getDatabaseTypeForPlugin over the loaded list; returns null when no loaded plugin
   * has the matching ID.
   */
  static ISQLPlugin getPluginForDatabaseType(int dbType) {
    ISQLPlugin wantedPlugin = null;

    // Check to make sure the list is non-null
    if ((_pluginList == null)) {
      return wantedPlugin;
    }

    for (int i = 0; i < _pluginList.size(); i++) {
      ISQLPlugin plugin = _pluginList.get(i)._plugin;
      String pluginID = plugin.getPluginID();
      if ((dbType == ISQLConnection.DB_ASA && pluginID.equals("SQLAnywhere")) ||
          (dbType == ISQLConnection.DB_ULTRALITE && pluginID.equals("Ultralite")) ||
          (dbType == ISQLConnection.DB_ASE && pluginID.equals("ASE")) ||
          (dbType == ISQLConnection.DB_IQ && pluginID.equals("SybaseIQ"))) {
        wantedPlugin = plugin;
        break;
      }
    }

    return wantedPlugin;
  }

  /**
   * Matches on the exact runtime class of the connection info, so a subclass does not match.
   * Plugins that return null connection info are skipped.
   */
  static ISQLPlugin getPluginForConnectionInfo(AbstractConnectionInfo connInfo) {
    ISQLPlugin wantedPlugin = null;

    // Check to make sure the list is non-null
    if ((_pluginList == null)) {
      return wantedPlugin;
    }

    for (int i = 0; i < _pluginList.size(); i++) {
      ISQLPlugin plugin = _pluginList.get(i)._plugin;
      AbstractConnectionInfo pluginConnectionInfo = plugin.getConnectionInfo();
      if ((pluginConnectionInfo != null) && (pluginConnectionInfo.getClass().equals(connInfo.getClass()))) {
        wantedPlugin = plugin;
        break;
      }
    }
    return wantedPlugin;
  }
}

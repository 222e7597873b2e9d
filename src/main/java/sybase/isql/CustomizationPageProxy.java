package sybase.isql;

import com.sybase.customization.CustomizationPage;

import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The CustomizationPanel proxy interface passes through everything to the
 * CustomizationPage object, _except_ when showHelp is called. When showHelp
 * is called for a known page we intercept the method and show our help instead.
 */
public class CustomizationPageProxy implements InvocationHandler {
    // The actual CustomizationPage object which implements the showHelp method.
    private CustomizationPage _passthru;

    // The window that contains the CustomizationPage components.
    private Window _window;
    
    // An ISQL connection.
    private ISQLConnectionImpl _connection;

    public CustomizationPageProxy(Window window, ISQLConnection connection, CustomizationPage cust) {
        _window = window;
        _connection = (ISQLConnectionImpl)connection;
        _passthru = cust;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        Object ret = null;

        if (m.getName().equals("showHelp")) {
            // Determine which help page to show from the class of the
            // wrapped customization page.

            assert args == null;
            
            String helpPage = null;
            // The page is matched on its exact class name, so a subclass of one of these pages
            // does not get the mapped help and is passed through instead.
            String customizationPageClass = _passthru.getClass().getName();
            if (customizationPageClass.equals("com.sybase.central.editor.TabsCustomizationPage")) {
            	helpPage = "HELP_SCEDITOR_TAB_CUSTOMIZATION";
            }
            else if (customizationPageClass.equals("com.sybase.central.editor.FormatCustomizationPage")) {
            	helpPage = "HELP_SCEDITOR_FORMAT_CUSTOMIZATION";
            }
            else if (customizationPageClass.equals("com.sybase.central.editor.PrintCustomizationPage")) {
            	helpPage = "HELP_SCEDITOR_PRINT_CUSTOMIZATION";
            }
            else if (customizationPageClass.equals("com.ianywhere.textCompleter.TextCompleterCustomizationPage")) {
            	helpPage = "HELP_TEXT_COMPLETER_CUSTOMIZATION";
            }
            else {
            	// No help page known, pass the call through.
            	return callPassthru(m, args);
            }

            // This intercepted call returns null and never reaches the wrapped page.
            ISQLHelpManager.showHelp(_connection, _window, helpPage);
        } else {
            ret = callPassthru(m, args);
        }
        return ret;
    }

    private Object callPassthru(Method m, Object[] args) throws Throwable {
        Object ret = null;
        try {
            // Any failure of the reflective call, including an exception thrown by the wrapped
            // page, is passed on to the caller of the proxy, which wraps a checked exception the
            // page's interface does not declare.
            ret = m.invoke(_passthru, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        return ret;
    }
}

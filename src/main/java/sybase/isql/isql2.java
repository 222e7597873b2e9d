package sybase.isql;

import javax.swing.SwingUtilities;

/**
 * This class is the same as isql with the exception that it runs isql on the Swing event-dispatching thread.
 * isql2 ensures that the constructor of ISQL is invoked on the Swing event-dispatching thread.
 */
public class isql2 extends isql {
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
			public void run() {        
                // _frontEnd is inherited state. A first launch runs the full isql main, and a
                // later launch hands the re-parsed options to the front end that is already
                // running.
                if (_frontEnd == null) {
                    isql.main(args);
                } else {
                    options = parseCommandLine(args);
                    _frontEnd.run(options);
                }
            }
        });
    }

    public static boolean isRunning() {
        return _frontEnd != null;
    }
}

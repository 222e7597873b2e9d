package sybase.isql;

import javax.swing.JComponent;

/**
 * API for a user communications channel
 */
public interface IO {
    /*
     * message types for writeln and promptForOption
     */
    /**
     * Informational message.
     */
    public static final int INFORMATION_MESSAGE = 0;

    /**
     * Warning message.
     */
    public static final int WARNING_MESSAGE = 1;

    /**
     * Error message.
     */
    public static final int ERROR_MESSAGE = 2;

    /**
     * Informational message from database.
     */
    public static final int DATABASE_MESSAGE = 3;

    /**
     * Informational message prompts the user for input.
     */
    public static final int DATABASE_PROMPT = 4;

    /*
     * style for promptForData dialogs
     */
    /**
     * labels and text fields lined up one at a time.
     */
    public static final int PROMPT_ONCE = 0;

    /**
     * allows multiple input lines with labels across top.
     */
    public static final int PROMPT_MULTIPLE = 1;

    /*
     * style for promptForOption dialogs
     */
    /**
     * Buttons.
     */
    public static final int BUTTON = 0;

    /**
     * Radio buttons.
     */
    public static final int RADIO_BUTTON = 1;

    /**
     * Write a message to the user.
     *
     * @param text Text of message
     * @param type Type of message
     */
    public void writeln( String text, int type );

    /**
     * Write a message to the user.
     *
     * @param e    Exception
     * @param text Text of message
     * @param type Type of message
     */
    public void writeln( Exception e, String text, int type );

    /**
     * Display the given tabular output to the user.
     *
     * @param title    Header for the table
     * @param colNames Names of the columns
     * @param cells    table contents
     */
    public void displayTable( String title, String[] colNames, String[][] cells );

    /**
     * Prompt for user choice among option buttons or radio buttons.
     *
     * @param type		Type of message
     * @param message	Prompt message
     * @param title	Title of dialog
     * @param options	Display text of options
     * @param defaultOption	Default option
     * @param style		BUTTON or RADIO_BUTTON
     * @return Index of the option selected by the user, or defaultOption if cancelled
     */
    public int promptForOption(
            int type,
            String message,
            String title,
            String[] options,
            int defaultOption,
            int style );

    /**
     * Prompt for user choice among option buttons or radio buttons.
     *
     * @param type		Type of message
     * @param message	Prompt message
     * @param title		Title of dialog
     * @param options	Display text of options
     * @param defaultOption	Default option
     * @param style		BUTTON or RADIO_BUTTON
     * @param accessory component to be displayed in the dialog
     * @param ioClient helps to manage the IO state between the accessory component (ex. panel) and the handling of those components
     * @return Index of the option selected by the user, or defaultOption if cancelled
     */
    public int promptForOptionWithAccessory(
            int type,
            String message,
            String title,
            String[] options,
            int defaultOption,
            int style,
            JComponent accessory,
            IOClient ioClient );
    /**
     * Prompt for user input of some data.
     *
     * @param message		Prompt message
     * @param dataNames	Display text of data to be supplied
     * @param dataTypes	Java types of data to be supplied
     * @param dataValues	Default values to be returned.
     * @param style PROMPT_ONCE or PROMPT_MULTIPLE
     * @param client	Client that will get the entered data
     */
    public void promptForData(
            String message,
            String[] dataNames,
            Class[] dataTypes,
            Object[] dataValues,
            int style,
            IODataClient client );

    /**
     * Update a progress meter, if it has been turned on.
     *
     * @param message Progress message to display to the user. Has no effect if progress
     * meter display is turned off.
     * @param percent An integer from 0 - 100 to indicate the percent done of
     * the current operation, or -1 to finish the progress meter display and
     * remove it from the screen.
     */
    public void showProgress( String message, int percent );

    /**
     * Update the status to the user.
     *
     * @param source A source component that can be used to obtain one or more of the
     * target device (usually a JtextComponent/JTable or JFrame)
     * @param status String to show to the user.
     */
    public void setStatus( Object source, String status );
    
    /**
     * A caller uses this interface to supply help IDs when promptForOption or
     * promptForOptionWithAccessory shows its help button. The IDs come from IISQLHelpConstants.
     */
    public interface IOClient{
        /**
         * Returns a list of the IDs to pass to the IISQLHelpRegistry
         * For use with the help button on the main dialog of
         * promptForOption(WithAccessory) 
         */
        public String[] getHelpIDsForIO();
    }
}
